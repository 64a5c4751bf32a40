package com.white.player.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubePlayer;
import com.white.player.R;

import java.io.File;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppLogger2;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * Video screen for the current media item. Views, handler and playback state are read and written
 * from static methods through UiHelper.getActivity(), so that activity must be a MediaVideoScreen
 * or those calls throw ClassCastException.
 */
public class MediaVideoScreen extends BaseMediaActivity implements GestureDetector.OnGestureListener, YouTubePlayer.OnInitializedListener {

    public ImageView albumArt;
    public TextView titleView;
    public FFmpegPlayerView playerView;

    public DisplayMetrics displayMetrics;
    public SharedPreferences preferences;
    public AppLogger2 controlsView;
    View menuView;

    public Handler handler;

    public LevelListDrawable levelDrawable;

	public Button firstButton = null;
	public Button nextButton = null;
	public Button actionButton = null;
	public Button btnSenary = null;

	public TextView titleText = null;
	public TextView currentTimeText = null;
	
	public SeekBar seekBar = null;
	public static int savedPosition = 0;

	public LinearLayout controllerLayout = null;

    private static boolean ready = false;

    /**
     * Chooses one of three layouts: the YouTube view, the FFmpeg player view, or the audio layout
     * with controls and title. Each branch sets the visibility of all of these views so no earlier
     * layout stays on screen.
     */
    private void refreshVideoViews() {
        try{
            // Any failure while switching views is only printed, and the finally block below still
            // refreshes the controller and now-playing info.
            try{
                albumArt.setVisibility(View.INVISIBLE);

                // YouTube media is shown through the YouTube player view
                if(BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isFavorite() && AppConstants.preferences.getBoolean("enable_video",true)) {

                    // Failures in this block are swallowed so that relayYouTubeView and
                    // initialization still run even if the YouTube view has no parent yet.
                    try {
                        ((ViewGroup)playerView.youTubeView.getParent()).setVisibility(View.VISIBLE);
                        playerView.setVisibility(View.INVISIBLE);
                        playerView.youTubeView.setVisibility(View.VISIBLE);
                        playerView.youTubeView.bringToFront();
                        ((MediaVideoScreen) UiHelper.getActivity()).controlsView.setVisibility(View.INVISIBLE);
                        ((MediaVideoScreen) UiHelper.getActivity()).titleView.setVisibility(View.INVISIBLE);

                    } catch (Exception e) {
                    }

                    relayYouTubeView();

                    // Initialization runs only while FFmpegPlayer.youTubePlayer is null, so
                    // repeated refreshes do not initialize the view again.
                    if(FFmpegPlayer.youTubePlayer == null)playerView.youTubeView.initialize("YOUR_YOUTUBE_API_KEY", (MediaVideoScreen) UiHelper.getActivity());

                } else if(BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isVideo() && AppConstants.preferences.getBoolean("enable_video",true)) {
                    playerView.setVisibility(View.VISIBLE);
                    albumArt.setVisibility(View.INVISIBLE);
                    playerView.youTubeView.setVisibility(View.INVISIBLE);
                    ((ViewGroup)playerView.youTubeView.getParent()).setVisibility(View.INVISIBLE);
                    ((MediaVideoScreen) UiHelper.getActivity()).controlsView.setVisibility(View.INVISIBLE);
                    ((MediaVideoScreen) UiHelper.getActivity()).titleView.setVisibility(View.INVISIBLE);
                } else if(BoomService.CurrentMediaObject != null && !BoomService.CurrentMediaObject.isVideo() || !AppConstants.preferences.getBoolean("enable_video",true)) {
                    albumArt.setVisibility(View.INVISIBLE);
                    playerView.setVisibility(View.INVISIBLE);
                    playerView.youTubeView.setVisibility(View.INVISIBLE);
                    ((ViewGroup)playerView.youTubeView.getParent()).setVisibility(View.INVISIBLE);
                    ((MediaVideoScreen) UiHelper.getActivity()).controlsView.setVisibility(View.VISIBLE);
                    ((MediaVideoScreen) UiHelper.getActivity()).titleView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // The controller is hidden for local video and for intents whose action contains
            // "VIEW" or "facebook". Now-playing info is refreshed in every case, and
            // showNowPlaying returns at once on a null item.
            try{
                if(BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isVideo() && AppConstants.preferences.getBoolean("enable_video",true)) {
                    showMediaController(false);
                } else if((getIntent() != null && getIntent().getAction() != null && getIntent().getAction().contains("VIEW")) || (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().contains("facebook")) ) {
                    showMediaController(false);
                }
                showNowPlaying(BoomService.CurrentMediaObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the media named by an incoming intent. http, https and scheme names containing
     * "youtube" are only flagged here, while other URIs go through the media store or are loaded
     * as a file.
     */
    private void loadIntentMedia(Intent hold) {

        try{

            boolean isYoutube = false;

            // A null scheme makes these calls throw NullPointerException, which the outer catch
            // absorbs, so nothing is loaded.
            if((hold.getData() != null && hold.getData().getScheme().equalsIgnoreCase("http")) ||
                    (hold.getData() != null && hold.getData().getScheme().equalsIgnoreCase("https")) ||
                    (hold.getData() != null && hold.getData().getScheme().contains("youtube"))) {
                isYoutube = true;
            } else {
                // Single quotes are doubled so the path can appear inside a quoted SQL literal.
                // For example, it's.mp4 becomes it''s.mp4.
                Cursor c = UiHelper.queryMedia(UiHelper.getActivity(), "Specific", hold.getData().getPath().replaceAll("'", "''"), "", "", "", false);
                // A media store match is loaded from the cursor at index 0. Otherwise the raw path
                // is loaded as a file.
                if (c != null && c.getCount() > 0) {
                    UiHelper.loadFromCursor(UiHelper.getActivity(), null, c, 0, true);
                } else {
                    File fileToAdd = new File(hold.getData().getPath());
                    UiHelper.loadFile(UiHelper.getActivity(), fileToAdd, false);
                }
            }
            
            // For VIEW or facebook intents that are not web or YouTube links, this message is
            // shown even after a local file was loaded above.
            if(((getIntent() != null && getIntent().getAction() != null && getIntent().getAction().contains("VIEW")) || (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().contains("facebook")) ) && isYoutube == false) {
                UiHelper.showMessage(handler, getString(R.string.activity__dialog__could_not_load_video__), false);
            }


        } catch (Exception e) {
            if(BoomService.isLoggable)e.printStackTrace();
        }

    }

    /**
     * Shows the title, seek range and background art for an item. The synchronized lock only
     * covers posting the update; the work itself runs later on the handler, and the art is loaded
     * on a separate thread.
     */
    public synchronized static void showNowPlaying(final MediaArtHelper.MediaItem item) {
        if(item == null)return;
        try {
        ((MediaVideoScreen)UiHelper.getActivity()).handler.post(new Runnable() { public void run() {
            try {
                int duration = 0;

                try{
                    // The length text must parse as a plain integer. Anything else, or null,
                    // leaves duration at 0, and the seek bar max becomes 0.
                    duration = Integer.valueOf(item.getLengthText());
                } catch(NumberFormatException e) {
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                }

                try{

                    if(((MediaVideoScreen)UiHelper.getActivity()).seekBar != null)((MediaVideoScreen)UiHelper.getActivity()).seekBar.setMax(duration);
                    ((MediaVideoScreen)UiHelper.getActivity()).titleText.setText(toTitleCase(item.getTitle()));
                    ((MediaVideoScreen)UiHelper.getActivity()).currentTimeText.setText(("00:00"));

                    ((MediaVideoScreen)UiHelper.getActivity()).titleText.measure(0, 0);
                    ((MediaVideoScreen)UiHelper.getActivity()).currentTimeText.measure(0, 0);
                    // These measured widths and layout params are computed but not applied to
                    // anything.
                    int titleTW = ((MediaVideoScreen)UiHelper.getActivity()).titleText.getMeasuredWidth();
                    int timeTW = ((MediaVideoScreen)UiHelper.getActivity()).currentTimeText.getMeasuredWidth();
                    LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams)((MediaVideoScreen)UiHelper.getActivity()).titleText.getLayoutParams();
                    LinearLayout.LayoutParams timeParam = (LinearLayout.LayoutParams)((MediaVideoScreen)UiHelper.getActivity()).currentTimeText.getLayoutParams();


                } catch(Exception e) {
                    e.printStackTrace();
                }


                // Art is decoded and blurred on a worker thread. All view changes are posted back
                // through runOnUiThread or the handler.
                new Thread() { public void run() {

                    BitmapDrawable drawable = null;

                    try {

                        if(item.getArtUrl() == null) {
                            try {
                                // blurBitmapB is a shared cache. Once it is set, later items reuse
                                // it and no new art is fetched for them.
                                if(MediaArtHelper.blurBitmapB == null)MediaArtHelper.blurBitmapB = MediaArtHelper.getMediaArt(item.getArtSource(), Long.parseLong(item.getDuration()), "MediaPlayerUI","MediaPlayerUI",false);
                            } catch(Exception e) {
                            }
                            try {
                                // blurFailed is set when neither the cache nor the fetch produced
                                // a bitmap. It is never cleared here.
                                if(MediaArtHelper.blurBitmapB == null)MediaArtHelper.blurFailed = true;

                            } catch(RuntimeException e) {
                                e.printStackTrace();
                            } catch (OutOfMemoryError ee) {
                            }  catch(Exception ee) {
                            }
                        } else {

                            try {
                                if(MediaArtHelper.blurBitmapB == null)MediaArtHelper.blurBitmapB = MediaArtHelper.loadBlurredImageFromUrl( item.getImageUrl() );
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if(MediaArtHelper.blurBitmapB == null)MediaArtHelper.blurFailed = true;

                            } catch(RuntimeException e) {
                                e.printStackTrace();
                            } catch (OutOfMemoryError ee) {
                            }  catch(Exception ee) {
                            }
                        }


                        if(MediaArtHelper.blurBitmapB != null) {

                            // The cached bitmap is copied as mutable so the blur and scale steps
                            // work on the copy and leave the shared cache unchanged.
                            Bitmap sourceCopy = MediaArtHelper.blurBitmapB.copy(MediaArtHelper.blurBitmapB.getConfig(), true);
                            sourceCopy = BitmapUtils.applyBlur(UiHelper.getActivity(), sourceCopy, false, false, 255, false);
                            // Scales to a height of 640 while keeping the original width. For
                            // example, 1280x720 becomes 1280x640, not proportional.
                            sourceCopy = BitmapUtils.scaleBitmap(sourceCopy, sourceCopy.getWidth(), 640);
                            drawable = new BitmapDrawable(sourceCopy);

                            ((MediaVideoScreen) UiHelper.getActivity()).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        ((MediaVideoScreen) UiHelper.getActivity()).albumArt.setScaleType(ImageView.ScaleType.FIT_XY);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else {
                            // Without art, the default bitmap is shown centered rather than
                            // stretched like the blurred art.
                            drawable = new BitmapDrawable(MediaArtHelper.defaultBitmap);

                            ((MediaVideoScreen) UiHelper.getActivity()).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        ((MediaVideoScreen) UiHelper.getActivity()).albumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }

                        final BitmapDrawable drawable1 = drawable;

                        ((MediaVideoScreen)UiHelper.getActivity()).handler.post(new Runnable() { public void run() {

                            try {
                                // Layer type 2 is hardware and 0 is none. The hardware layer
                                // exists only for the rotate animation and is removed in
                                // onAnimationEnd. When the art is not visible, the drawable is
                                // swapped in with no animation.
                                if(android.os.Build.VERSION.SDK_INT >= 11 && ((MediaVideoScreen)UiHelper.getActivity()).albumArt.getVisibility() == View.VISIBLE) {
                                    ((MediaVideoScreen)UiHelper.getActivity()).albumArt.setLayerType(2, new Paint());

                                    AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(UiHelper.getActivity(), R.anim.image_rotator);
                                    ((MediaVideoScreen)UiHelper.getActivity()).albumArt.setAnimation(set);
                                    set.start();

                                    try {
                                        ((MediaVideoScreen)UiHelper.getActivity()).handler.postDelayed(new Runnable() { public void run() {
                                            try {
                                                if(drawable1 != null)((MediaVideoScreen)UiHelper.getActivity()).albumArt.setImageDrawable(drawable1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }}, 200);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // The listener is attached after start(). This still works
                                        // because onAnimationEnd fires on a later frame.
                                        set.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                try {
                                                    if(android.os.Build.VERSION.SDK_INT >= 11 && ((MediaVideoScreen)UiHelper.getActivity()).albumArt != null)((MediaVideoScreen)UiHelper.getActivity()).albumArt.setLayerType(0, new Paint());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            @Override
                                            public void onAnimationStart(Animation arg0) {}
                                            @Override
                                            public void onAnimationRepeat(Animation arg0) {}
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    if(drawable1 != null)((MediaVideoScreen)UiHelper.getActivity()).albumArt.setImageDrawable(drawable1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }});


                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }}.start();


            } catch(RuntimeException  e) {
                e.printStackTrace();
            } catch(OutOfMemoryError ee) {
                if(!BoomService.isLoggable)ee.printStackTrace();
            }  catch(Exception ee) {
                if(!BoomService.isLoggable)ee.printStackTrace();
            }


        }});
        } catch(Exception e) {
            try{
                if(!BoomService.isLoggable)e.printStackTrace();
            } catch(Exception ee) {
                if(!BoomService.isLoggable)ee.printStackTrace();
            }
        }

    }


}
