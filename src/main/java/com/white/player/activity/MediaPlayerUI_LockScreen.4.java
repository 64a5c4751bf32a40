package com.white.player.activity;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubePlayer;
import com.white.player.R;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorroLor.beatbox.media.flash.AppContextHolder;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.RotaryKnobView;

/**
 * Lock-screen player screen. Its static helpers reach views through the current activity from
 * AppContextHolder, so they assume that activity is an instance of this class.
 */
public class MediaPlayerUI_LockScreen extends BaseMediaActivity implements
        GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
        YouTubePlayer.OnInitializedListener {

    private boolean panelLocked;
    public ViewGroup rootLayout;
    public RecyclerView playlistView;
    public TextView titleText, artistText, albumText, albumView;
    public TextView durationText;
    public TextView elapsedText;
    public TextView blinkView;

    public Button playButton;
    public Button pauseButton;
    public Button nextButton;
    public Button previousButton;
    public ImageButton shuffleButton;
    public RotaryKnobView cdKnob;
    public Button nextButton3;

    public SeekBar seekBar;
    public FFmpegPlayerView playbackListener;
    public File albumArtFile;

    public DisplayMetrics displayMetrics;
    public Context context;
    public View contentView, contentView2;
    public Handler handler = null;
    int counter = 0;
    private String pendingAlbum, artistName, albumName;
    public static boolean hasFocus = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The focus argument is ignored. Any focus change, gained or lost, marks the panel as
        // locked.
        panelLocked = true;
    }

    /**
     * With true, a 900 ms fade from opaque to transparent repeats forever after a 700 ms start
     * offset. The animation is created once and reused on later calls. With false, the animation
     * is cleared. Failures, such as a non-lockscreen current activity, are swallowed.
     */
    public static void setBlinking(boolean loadStream) {
        try {
            if (loadStream) {
                if (((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).blinkView.getAnimation() == null) {
                    AlphaAnimation fadeIn = new AlphaAnimation(1.0f, 0.0f);
                    fadeIn.setDuration(900);
                    fadeIn.setRepeatCount(Animation.INFINITE);
                    fadeIn.setRepeatMode(Animation.RESTART);
                    fadeIn.setStartOffset(700);
                    ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).blinkView.setAnimation(fadeIn);
                }

                ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).blinkView.startAnimation(((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).blinkView.getAnimation());
            } else {
                ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).blinkView.clearAnimation();
            }
        } catch (Exception e) {
            if (BoomService.isLoggable)
                e.printStackTrace();
        }
    }

    /**
     * Returns null when the column is missing, throws, or holds an empty string, so callers only
     * need a null check.
     */
    static String getCursorString(Cursor cursor, String column) {
        String result = null;
        int index;
        try {
            index = cursor.getColumnIndexOrThrow(column);
            String temp = cursor.getString(index);
            if (temp != null && temp.length() > 0) {
                result = temp;
            } else {
                return null;
            }
        } catch (Exception errorTitle) {
            if (!BoomService.isLoggable)
                errorTitle.printStackTrace();
        }

        return result;
    }


    public void initPlaybackQueue() {
        try {
            boolean isPlayable = false;

            if (MediaArtHelper.playlist != null
                    && MediaArtHelper.playlist.size() > 0) {
                if (MediaArtHelper.playlistAdapter != null
                        && MediaArtHelper.playlistAdapter.getMediaCount() > 0) {
                    // The adapter is attached only once. Later calls just refresh it below.
                    if (((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).playlistView.getAdapter() == null)
                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).playlistView.setAdapter(MediaArtHelper.playlistAdapter);

                    // With no current item, playback defaults to the first playlist entry.
                    if (BoomService.CurrentMediaObject == null)
                        BoomService.CurrentMediaObject = MediaArtHelper.playlist
                                .get(0);

                    // The position is stored one past the current item's index. The iterator
                    // created from it then returns the following item on next(), and the scroll
                    // call subtracts one to land on the current row. Example: current item at
                    // index 0 gives position 1, the iterator yields index 1 next, and the list
                    // scrolls to row 0. If the current item is not in the playlist, indexOf gives
                    // -1, so the position is 0 and the iterator starts at the head.
                    AppContextHolder.playlistPosition = MediaArtHelper.playlist
                            .indexOf(BoomService.CurrentMediaObject) + 1;

                    MediaArtHelper.queueIterator = MediaArtHelper.playlist
                            .listIterator(AppContextHolder.playlistPosition);

                    ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).playlistView
                            .scrollToPosition(AppContextHolder.playlistPosition - 1);

                    MediaArtHelper.playlistAdapter.notifyDataSetChanged();
                }

                // This runs whenever the playlist is non-empty, even if the adapter is null or
                // empty, so the current item may be null here. That case does nothing.
                updateMediaInfo(BoomService.CurrentMediaObject,
                        true, true);
                isPlayable = true;


                try {
                    AppContextHolder.refreshMediaState(BoomService.CurrentMediaObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reached when the playlist is null or empty, or when an exception stops execution
            // before the flag is set.
            if (!isPlayable) {
                handleNoMedia();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // These flags are set even when the queue setup above throws or finds no media.
            BoomService.isMediaActivity_Visible = true;
            hasFocus = true;
            BoomService.surfaceCreated = true;
        }
    }


    synchronized public void handleNoMedia() {
    }


    public void playNextMedia() {
        try {
            if (!BoomService.isLoggable)
                System.out.println("Loading Next Media");

            if (BoomService.CurrentMediaObject != null) {
                BoomService

                        .InitAudio(
                                BoomService.CurrentMediaObject

                                        .getSource(), false);
                // The decode thread starts from position 0 of the current item's source. InitAudio
                // has to run first so the audio output exists before decoding starts.
                BoomService.mDecodeThread = new BoomService.DecodeThread(

                        AppContextHolder.getActivity(),
                        BoomService.CurrentMediaObject
                                .getSource(), false, 0,
                        BoomService.CurrentMediaObject);
                BoomService.mDecodeThread.start();
            } else {
                handleNoMedia();
            }

            // The list refresh is posted to the handler so view changes run on the handler's
            // thread. A null handler throws here, and the outer catch absorbs it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).playlistView
                                .scrollToPosition(AppContextHolder.playlistPosition - 1);
                        if (MediaArtHelper.playlistAdapter != null)
                            MediaArtHelper.playlistAdapter.notifyDataSetChanged();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            if (!BoomService.isLoggable)
                e.printStackTrace();
        }
    }

    /**
     * Updates the text fields on the handler's thread, then, if processArt is set, loads art on a
     * worker thread and posts the CD image back. A null item or no current activity does nothing.
     */
    synchronized public void updateMediaInfo(final MediaArtHelper.MediaItem item, final boolean processArt, boolean checkSource) {
        try {
            if (item != null) {
                if (AppContextHolder.getActivity() == null) {
                    return;
                }

                // These fields are filled here but read later inside the posted runnable. If
                // another call runs before that runnable, the runnable shows the newer values.
                pendingAlbum = capitalizeWords(item.getTitle());
                artistName = item.getArtist();
                albumName = item.getAlbum();

                try {
                    this.handler.post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                String channelCount = null;
                                String channelString = null;
                                String samplingRate = null;
                                String sValue = null;
                                int duration = 0;
                                BoomService.AppLogger.info("UI Engine", "Set Media Details", false, true);
                                try {
                                    // Non-numeric durations leave 0, so the seek bar max becomes
                                    // 0.
                                    duration = Integer.valueOf(item.getDuration());
                                } catch (NumberFormatException ex) {
                                    //not mandatory
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                try {
                                    if (((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).seekBar != null)
                                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).seekBar.setMax(duration);

                                } catch (Exception ex) {
                                    //non mandatory.
                                }

                                try {
                                    ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).artistText
                                            .setText(pendingAlbum);
                                    if (artistName != null && artistName.length() > 0)
                                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).albumText
                                                .setText(artistName);
                                    else
                                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).albumText
                                                .setText("Unknown Artist");
                                    if (albumName != null && albumName.length() > 0)
                                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).albumView
                                                .setText(albumName);
                                    else
                                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).albumView
                                                .setText("Unknown Album");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                samplingRate = item.getSampleRate();
                                channelCount = item.getChannels();
                                // start media detail change

                                try {
                                    // Only an all-digit rate is shown from the item. Otherwise the
                                    // rate comes from whichever player exists, checked in order,
                                    // or "--" if there is none.
                                    if (samplingRate != null && samplingRate.matches("([0-9]*)")) {
                                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).durationText
                                                .setText(item.getSampleRate() + "-KHZ");
                                    } else {
                                        if (BoomService.AudioMusicPlayer != null) {
                                            sValue = (BoomService.AudioMusicPlayer.getPlaybackRate()) + "-KHZ";
                                            BoomService.isPlaying = true;
                                        } else if (BoomService.AudioMusicPlayer2 != null) {
                                            sValue = (BoomService.AudioMusicPlayer2.getPlaybackRate()) + "-KHZ";
                                        } else {
                                            sValue = "--";
                                        }

                                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).durationText
                                                .setText(sValue);
                                    }
                                } catch (Exception ex2) {
                                    try {
                                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).durationText
                                                .setText("--");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                try {
                                    // "2" shows Stereo and "1" shows Mono, ignoring case. Any
                                    // other value, including null, shows "--".
                                    if (channelCount != null && channelCount.equalsIgnoreCase("2")) {
                                        channelString = "Stereo";
                                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).elapsedText
                                                .setText(channelString);
                                    } else if (channelCount != null && channelCount.equalsIgnoreCase("1")) {
                                        channelString = "Mono";
                                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).elapsedText
                                                .setText(channelString);
                                    } else {
                                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).elapsedText
                                                .setText("--");
                                    }
                                } catch (Exception eMessage) {
                                    eMessage.printStackTrace();
                                }
                               // start image load/set
                                BoomService.AppLogger.info("UI Engine", "Process Album Art", false, true);
                                if (processArt) {

                                    // Art decoding and SVG rendering run off the UI thread. The
                                    // result reaches the views only through the handler post
                                    // below.
                                    new Thread() {
                                        public void run() {
                                            try {
                                                BoomService.AppLogger.debug("UI Engine", "Start set image Thread", false, true);
                                                Bitmap cdEffectBitmap = null;
                                                MediaArtHelper.artMissing = false;
                                                if (item.getArtUrl() == null) {
                                                    try {
                                                        // An existing blurred bitmap is kept as it is and
                                                        // not reloaded for the new item. Lookup failures are
                                                        // swallowed, and the null check that follows marks
                                                        // the art as missing.
                                                        if (MediaArtHelper.blurBitmapB == null) {
                                                            MediaArtHelper.artMissing = false;
                                                            MediaArtHelper.blurBitmapB = MediaArtHelper.getMediaArt(
                                                                    item.getSource(),
                                                                    Long.parseLong(item.getMediaId()),
                                                                    "MediaPlayerUI", "MediaPlayerUI", false);
                                                        }
                                                    } catch (Exception ec) {

                                                    }

                                                    try {
                                                        if (MediaArtHelper.blurBitmapB == null) {
                                                            MediaArtHelper.artMissing = true;
                                                        }
                                                    } catch (RuntimeException errorRegular) {
                                                        errorRegular
                                                                .printStackTrace();
                                                    } catch (OutOfMemoryError errorD) {
                                                    } catch (Exception ec) {
                                                    }
                                                } else {
                                                    try {
                                                        if (MediaArtHelper.blurBitmapB == null) {
                                                            MediaArtHelper.artMissing = false;
                                                            MediaArtHelper.blurBitmapB = MediaArtHelper
                                                                    .loadBlurredImageFromUrl(item
                                                                            .getLocalArtPath());
                                                        }
                                                    } catch (Exception ef) {
                                                        ef.printStackTrace();
                                                    }

                                                    try {
                                                        if (MediaArtHelper.blurBitmapB == null) {
                                                            MediaArtHelper.artMissing = true;
                                                        }
                                                    } catch (RuntimeException errorRegular) {
                                                        errorRegular
                                                                .printStackTrace();
                                                    } catch (OutOfMemoryError errorD) {
                                                    } catch (Exception ec) {
                                                    }
                                                }


                                                // Below 60 the CD image is rendered only when art
                                                // was found. Above 60 it is rendered whether or not
                                                // art is missing. At exactly 60 neither branch runs,
                                                // so the bitmap stays null and the knob keeps its
                                                // current image.
                                                if ((BoomService.applicationHeapSize < 60)
                                                        && MediaArtHelper.artMissing == false)
                                                    cdEffectBitmap = BitmapUtils.renderSvgBitmap(
                                                            AppContextHolder
                                                                    .getActivity(),
                                                            "drawables/albumart_view_full.svg",
                                                            "defaultCDBitmap",
                                                            displayMetrics.widthPixels,
                                                            0, false,
                                                            MediaArtHelper.artMissing,
                                                            false,
                                                            MediaArtHelper.blurBitmapB,
                                                            "", "");
                                                else if (BoomService.applicationHeapSize > 60) {
                                                    cdEffectBitmap = BitmapUtils
                                                            .renderSvgBitmap(AppContextHolder
                                                                            .getActivity(),
                                                                    "drawables/albumart_view_full.svg",
                                                                    "defaultCDBitmap",
                                                                    displayMetrics.widthPixels,
                                                                    0, false,
                                                                    MediaArtHelper.artMissing,
                                                                    false,
                                                                    MediaArtHelper.blurBitmapB,
                                                                    "", "");
                                                }


                                                final Bitmap fcdEffectBitmap = cdEffectBitmap;


                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {

                                                            // setLayerType needs API 11. The hardware layer is
                                                            // kept only while the rotation runs and is set back
                                                            // to none in onAnimationEnd. The new bitmap is
                                                            // swapped in at animation start, so the change
                                                            // happens while the knob is turning.
                                                            if (Build.VERSION.SDK_INT >= 11
                                                                    && ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).cdKnob.getVisibility() == View.VISIBLE) {
                                                                try {
                                                                    ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).cdKnob
                                                                            .setLayerType(
                                                                                    View.LAYER_TYPE_HARDWARE,
                                                                                    new Paint());
                                                                    AnimationSet rotateAnim = (AnimationSet) AnimationUtils
                                                                            .loadAnimation(
                                                                                    AppContextHolder
                                                                                            .getActivity(),
                                                                                    R.anim.image_rotator);

                                                                    rotateAnim
                                                                            .setAnimationListener(new Animation.AnimationListener() {

                                                                                @Override
                                                                                public void onAnimationStart(
                                                                                        Animation animation) {
                                                                                    try {
                                                                                        if (fcdEffectBitmap != null)
                                                                                            ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).cdKnob
                                                                                                    .setImageBitmap(fcdEffectBitmap);
                                                                                        else
                                                                                            BoomService.AppLogger
                                                                                                    .debug("updateMediaInfoPanel",
                                                                                                            "updateMediaInfo cdEffectBitmap null",
                                                                                                            true,
                                                                                                            true);
                                                                                    } catch (Exception ex) {
                                                                                        ex.printStackTrace();
                                                                                    }
                                                                                }

                                                                                public void onAnimationRepeat(
                                                                                        Animation animation) {

                                                                                }

                                                                                public void onAnimationEnd(
                                                                                        Animation animation) {

                                                                                    try {

                                                                                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).cdKnob
                                                                                                .setLayerType(
                                                                                                        View.LAYER_TYPE_NONE,
                                                                                                        new Paint());
                                                                                    } catch (Exception ex) {
                                                                                        ex.printStackTrace();
                                                                                    }
                                                                                }
                                                                            });
                                                                    ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).cdKnob
                                                                            .startAnimation(rotateAnim);

                                                                    BoomService.AppLogger
                                                                            .verbose("updateMediaInfoPanel",
                                                                                    "updateMediaInfo start animation for CD",
                                                                                    true,
                                                                                    true);
                                                                } catch (Exception ex) {
                                                                    // If the animation cannot be set up, the bitmap is
                                                                    // still applied without rotation, so the art update
                                                                    // is not lost.
                                                                    if (fcdEffectBitmap != null)
                                                                        ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).cdKnob
                                                                                .setImageBitmap(fcdEffectBitmap);
                                                                    ex.printStackTrace();
                                                                }
                                                            } else {
                                                                if (fcdEffectBitmap != null)
                                                                    ((MediaPlayerUI_LockScreen) AppContextHolder.getActivity()).cdKnob
                                                                            .setImageBitmap(fcdEffectBitmap);
                                                            }
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();
                                }
                            } catch (RuntimeException ex) {
                                ex.printStackTrace();
                            } catch (OutOfMemoryError oomException) {
                                if (!BoomService.isLoggable)
                                    oomException.printStackTrace();

                            } catch (Exception ex) {
                                if (!BoomService.isLoggable) ex.printStackTrace();
                            }
                        }
                    });
                } catch (Exception ex) {
                    if (!BoomService.isLoggable)
                        ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            if (!BoomService.isLoggable)
                ex.printStackTrace();

        }
    }

    /**
     * Decoding is stopped first. Then the audio task is flagged to stop, and then termination is
     * flagged.
     */
    public static void stopPlayback() {
        BoomService.stopDecoding();
        if (BoomService.droidAudioTask != null)
            BoomService.droidAudioTask.stopRequested = true;
        BoomService.willPlayBackTerminate = true;
    }

    /**
     * Formats a time in seconds as [H:]MM:SS.
     *
     * @param time The time in seconds to be formatted.
     * @return the formatted time.
     */
    public static String formatTime(int time) {
        int hrs, min, sec;
        String prefix = "";
        String secs = "", mins = "";
        // Example: 3725 s gives hrs 1, then 125 left, min 2, sec 5, returning "1:02:05". An input
        // of 65 gives "01:05". Hours are never zero-padded and appear only when nonzero.
        hrs = (time / 3600);
        time -= (hrs * 3600);
        min = (time / 60);
        time -= (min * 60);
        sec = time;
        if (hrs > 0)
            prefix = hrs + ":";
        if (min <= 9)
            mins = "0";
        if (sec <= 9)
            secs = "0";
        return prefix + mins + min + ":" + secs + sec;
    }

    static String capitalizeWords(String str) {
        // The whole string is lowercased first, then each a-z letter at the start or after a
        // non-word character is uppercased. Example: "hello WORLD-foo" becomes "Hello World-Foo".
        // Digits count as word characters, so "3rd" stays "3rd". Letters outside a-z are only
        // lowercased. A null argument throws inside this method.
        Pattern pattern = Pattern.compile("(^|\\W)([a-z])");
        Matcher matcher = pattern.matcher(str.toLowerCase());
        // Initial capacity matches the input. Lowercasing and uppercasing keep the length for
        // ASCII text.
        StringBuffer result = new StringBuffer(str.length());
        while (matcher.find())
            matcher.appendReplacement(result,
                    matcher.group(1) + matcher.group(2).toUpperCase());
        matcher.appendTail(result);
        return result.toString();
    }
}
