package com.white.player.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.caverock.androidsvg.SVG;
import com.mopub.mobileads.MoPubView;
import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BitmapTransforms;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Media player screen that plays and controls media.
 */
public class MediaPlayerUI extends AppCompatActivity implements
        GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, SurfaceHolder.Callback {

    public static SharedPreferences sharedMediaPrefs;
    public MoPubView adView;
    public Handler mHandler = null;
    public View viewTipsAnchor = null;
    public Button btnCurrentPlayilist = null;
    public Button btnCurrentSong = null;
    public ImageButton btnLikeHeart = null;
    public ImageButton btnMiniContextMenu = null;
    public ImageButton imgBtnSlidePanel = null;
    public ImageButton imgBtn_Unlock = null;
    public View landscapeView = null;
    public View portraitView = null;
    public FFmpegPlayerView playerView;
    public RecyclerView lstNowPlaying;
    public RelativeLayout metaInfoParent;
    public RelativeLayout linMediaVideo;
    public ViewGroup linNowList;
    public ViewGroup linFooter;
    public ViewGroup linMiniButtons;
    public ViewGroup linMediaArt;
    public ImageView imgSurfaceRipple;

    /**
     * Displays current play queue. This animates the "slide up panel", retrieves it's contents asynch and updates the adapter.
     */
    public void showCurrentQueue() {
        try {
            // This raises the priority of the calling thread, which is the UI thread here, so it
            // affects all later work on that thread. A negative value means a higher priority.
            android.os.Process.setThreadPriority(-11);

            disableVisual();
            // The animation and visibility work runs on a background thread. Every view change
            // inside it is posted through mHandler, because views may only be touched on the UI
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(-11);

                    try {
                        ((MediaPlayerUI) UiHelper.getActivity()).mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // An empty or null playlist, or an empty adapter queue, skips
                                    // binding entirely. The panel is still shown below, just with
                                    // no list contents.
                                    if (MediaArtHelper.playlist != null && (MediaArtHelper.playlist.size() > 0)) {
                                        if ((MediaArtHelper.nowPlayingAdapter != null) && (MediaArtHelper.nowPlayingAdapter.getQueueCount() > 0)) {
                                            //If the queue list is not yet assigned to the UI's list view....
                                            if (((MediaPlayerUI) UiHelper.getActivity()).lstNowPlaying.getAdapter() == null) {
                                                try {
                                                    if (MediaArtHelper.touchAttacher != null) {
                                                        // The old attacher is detached first so that two
                                                        // touch helpers never act on the same list at once
                                                        // when a new one is attached below.
                                                        MediaArtHelper.touchAttacher.attach(null);
                                                    }

                                                    ((MediaPlayerUI) UiHelper.getActivity()).lstNowPlaying.setAdapter(MediaArtHelper.nowPlayingAdapter); //And finally, set the adapter.

                                                    // The drag callback wraps the same adapter instance
                                                    // that was just set on the list, so drag and move
                                                    // events change the data that the list shows.
                                                    dragcallback.AdapterCallbackWrapper nwpCallback = new dragcallback.AdapterCallbackWrapper(MediaArtHelper.nowPlayingAdapter);

                                                    MediaArtHelper.touchAttacher = new itemtouch.ItemTouchAttacher(nwpCallback);
                                                    MediaArtHelper.touchAttacher.attach(((MediaPlayerUI) UiHelper.getActivity()).lstNowPlaying);
                                                } catch (IllegalStateException illState) {
                                                    illState.printStackTrace();
                                                }
                                                // indexOf returns -1 when the current media is not
                                                // in the playlist, so the index becomes 0 and
                                                // iteration starts from the head. Otherwise the
                                                // iterator is positioned just after the current
                                                // item, so the next call to next() yields the
                                                // following track.
                                                UiHelper.currentIndex = MediaArtHelper.playlist.indexOf(BoomService.CurrentMediaObject) + 1; //Determines which index to start the playlist from.
                                                // The iterator is rebuilt from the live playlist
                                                // here, so any iterator taken before this point no
                                                // longer tracks the position used by the queue view.
                                                MediaArtHelper.playlistIterator = MediaArtHelper.playlist.listIterator(UiHelper.currentIndex);

                                                ((MediaPlayerUI) UiHelper.getActivity()).lstNowPlaying.scrollToPosition((UiHelper.currentIndex - 1));

                                                MediaArtHelper.nowPlayingAdapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // When toggle animation is on, playback rendering is suspended and the panel
                    // is flipped. When it is off, the views are swapped directly with no
                    // animation.
                    if (sharedMediaPrefs.getBoolean("toggle_animation", BoomService.enableToggleAnim)) {
                        // Rendering is suspended before the last frame is captured, so the frame
                        // used as the background below stays fixed.
                        FFmpegPlayerView.suspended = true;
                        if ((FFmpegPlayerView.currentMedia != null) && (FFmpegPlayerView.currentMedia.isReady())) {
                            if (!FFmpegPlayerView.currentMedia.isFavorite()) {
                                ((MediaPlayerUI) UiHelper.getActivity()).mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The live player view is hidden and its last frame is
                                            // used as the container background. This keeps the
                                            // video image in place while the flip runs.
                                            playerView.setVisibility(View.INVISIBLE);

                                            @SuppressWarnings("deprecation")
                                            BitmapDrawable bmVidFrame = new BitmapDrawable(UiHelper.getActivity().getResources(), playerView.frameBitmap);
                                            linMediaVideo.setBackgroundDrawable(bmVidFrame);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });

                                BoomService.appLogger.log("FFMPEG", "Animation Loop Ended", false, true);
                            }
                        }

                        // The flip is started from the background thread right after the posts
                        // above. The posted view changes may therefore not have run yet when the
                        // flip begins.
                        FlipAnimator.startFlip(1, 0, 180);
                    } else {
                        ((MediaPlayerUI) UiHelper.getActivity()).mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (linNowList != null) {
                                        linNowList.setVisibility(View.VISIBLE);
                                    }
                                    if (linMediaArt != null) {
                                        linMediaArt.setVisibility(View.INVISIBLE);
                                    }

                                    if (adView != null) {
                                        // The ad view is brought to the front after the list is
                                        // shown, so the now-playing list does not cover it.
                                        adView.bringToFront();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }).start();

            // These two buttons swap: while the queue is shown, the current-song button replaces
            // the playlist button.
            btnCurrentSong.setVisibility(View.VISIBLE);
            btnCurrentPlayilist.setVisibility(View.GONE);

            displayRestoreProgress();
        } catch (IllegalArgumentException illArg) {
            illArg.printStackTrace();
        } catch (SecurityException secExc) {
            secExc.printStackTrace();
        }
    }

    /**
     * Called to recreate and apply new themes.
     */
    public void refreshThemes() {
        // Theme regeneration runs off the UI thread. The finally block always refreshes the info
        // panel and re-enables visuals, even when a step above fails.
        new Thread() {
            @Override
            public void run() {
                try {
                    disableVisual();

                    // All cached art bitmaps are dropped so they are regenerated in the new theme
                    // colours the next time they are needed.
                    BitmapUtils.cachedArtW = null;
                    BitmapUtils.cachedArtX = null;
                    BitmapUtils.cachedArtC = null;
                    BitmapUtils.cachedArtD = null;
                    BitmapUtils.cachedArtF = null;
                    BitmapUtils.cachedArtG = null;
                    BitmapUtils.cachedArtH = null;
                    BitmapUtils.cachedArtI = null;
                    BitmapUtils.cachedArtJ = null;
                    BitmapUtils.cachedArtK = null;
                    BitmapUtils.cachedArtE = null;
                    BitmapUtils.cachedArtZ = null;
                    BitmapUtils.cachedArtY = null;
                    try {
                        // This only reads the cached SVG into a local variable. The cache field
                        // itself is left as it was.
                        SVG cachedSvg = BitmapUtils.cachedSvg;
                    } catch (Exception exSVG) {
                        exSVG.printStackTrace();
                    }

                    // Each call goes through the activity returned by UiHelper, not through this
                    // instance, so the changes land on whichever activity is current.
                    try {
                        ((MediaPlayerUI) UiHelper.getActivity()).configureUITheming();
                        ((MediaPlayerUI) UiHelper.getActivity()).configureButtons("");
                        ((MediaPlayerUI) UiHelper.getActivity()).configureMenuButtons(); //Also configure the menu buttons to the new theme colour.
                        ((MediaPlayerUI) UiHelper.getActivity()).invalidateOptionsMenu();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    //Only generate new art blobs on theme change.
                    try {
                        Resources r = UiHelper.getActivity().getResources();
                        int designated_height = (int) r.getDimension(R.dimen.blank_album_art_size);
                        int designated_width = (int) r.getDimension(R.dimen.blank_album_art_size);
                        // The width and height come from the same dimension, so the radial art is
                        // always square.
                        MediaArtHelper.blankArtRadial = BitmapUtils.loadSvgBitmap(UiHelper.getActivity().getApplicationContext(), "drawables/blank_art_large.svg", "radial", designated_width, designated_height, false);

                        // The unknown-art blob uses the secondary context's resources and
                        // dimension, so its size can differ from the radial art.
                        r = UiHelper.getSecondaryContext().getResources();
                        designated_height = (int) r.getDimension(R.dimen.eq_layout_height_land);
                        designated_width = (int) r.getDimension(R.dimen.eq_layout_height_land);
                        MediaArtHelper.blankArtUnknown = BitmapUtils.loadSvgBitmap(UiHelper.getSecondaryContext().getApplicationContext(), "drawables/blank_art_large.svg", "unknownart", designated_width, designated_height, false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // The default blank art points to the same Bitmap object as the radial
                        // one. Recycling either one invalidates both.
                        MediaArtHelper.blankArtDefault = MediaArtHelper.blankArtRadial;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception exReset) {
                    exReset.printStackTrace();
                } finally {
                    try {
                        // Forces the info panel to redraw with the newly themed art for the
                        // current media.
                        MediaPlayerUI.updateMediaInfoPanel(BoomService.CurrentMediaObject, true, true, true);
                    } catch (Exception exUpdateInfo) {
                        exUpdateInfo.printStackTrace();
                    }
                    enableVisual();
                }
            }
        }.start();
    }

    /**
     * Make sure to recycle and clean-up all icon bitmaps!
     */
    public void cleanUpIconBitmaps() {
        try {
            try {
                // A null icon array throws inside the outer try. It is logged, and the field is
                // still set to null below.
                for (Bitmap bm : BitmapUtils.iconsLarge) {
                    try {
                        // A recycled bitmap must never be drawn again. Any view still showing one
                        // of these icons has to be given a new bitmap before it draws.
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Recycling stops early once the activity is gone. Any bitmaps not yet reached
                    // are left unrecycled, but the array is still released.
                    if (UiHelper.getActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            // Setting the array to null makes the next ensureIcons() call, as in
            // drawSurfaceTexture, rebuild the icons.
            BitmapUtils.iconsLarge = null;

            try {
                for (Bitmap bm : BitmapUtils.iconsMedium) {
                    try {
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (UiHelper.getActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            BitmapUtils.iconsMedium = null;

            try {
                for (Bitmap bm : BitmapUtils.iconsSmall) {
                    try {
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (UiHelper.getActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            BitmapUtils.iconsSmall = null;

            try {
                for (Bitmap bm : BitmapUtils.iconsTiny) {
                    try {
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (UiHelper.getActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            BitmapUtils.iconsTiny = null;

            try {
                for (Bitmap bm : BitmapUtils.iconsXs) {
                    try {
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (UiHelper.getActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            BitmapUtils.iconsXs = null;

            try {
                for (Bitmap bm : BitmapUtils.iconsXxs) {
                    try {
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (UiHelper.getActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            BitmapUtils.iconsXxs = null;

            try {
                for (Bitmap bm : BitmapUtils.iconsExtra) {
                    try {
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (UiHelper.getActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            BitmapUtils.iconsExtra = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies the background textures to the media player layout.
     *
     * @param context - Context.
     */
    @SuppressWarnings("deprecation")
    public void drawSurfaceTexture(Context context) {
        int desiredArcWidth;
        try {
            BitmapUtils.ensureIcons();

            Resources r = context.getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();

            //Measure first to get accurate height.
            linMiniButtons.measure(0, 0);

            try {
                // The arc is 2.2 times the width of the first extra-small icon, for example 40 px
                // gives 88. If the icons are missing, it falls back to half the screen width.
                desiredArcWidth = (int) (BitmapUtils.iconsXs[0].getWidth() * 2.2f);
            } catch (Exception exVal) {
                desiredArcWidth = (int) (metrics.widthPixels * 0.5f);

                exVal.printStackTrace();
            }
            // The top background is generated once and cached. The bottom one reuses the same
            // Bitmap unless it was already set.
            if (BitmapUtils.lockBgTop == null) {
                BitmapUtils.lockBgTop = BitmapUtils.loadSvgBitmap(context.getApplicationContext(), "drawables/lock_misc_bg.svg", "theme_target_gradient", metrics.widthPixels, 0, desiredArcWidth, false);
            }
            if (BitmapUtils.lockBgBottom == null) {
                BitmapUtils.lockBgBottom = BitmapUtils.lockBgTop;
            }
            final Bitmap topBitmap = BitmapUtils.lockBgTop;
            final Bitmap bottomBitmap = BitmapUtils.lockBgBottom;

            int relAdViewWidth = metrics.widthPixels;
            int relAdViewHeight = metrics.widthPixels / 2;
            int bottomBitmapHeight = bottomBitmap.getHeight();

            BoomService.appLogger.log("UI Images", "desiredArcWidth: " + Integer.toString(desiredArcWidth), false, true);
            BoomService.appLogger.log("UI Images", "relAdView Width: " + Integer.toString(relAdViewWidth), false, true);
            BoomService.appLogger.log("UI Images", "relAdView Height: " + Integer.toString(relAdViewHeight), false, true);
            BoomService.appLogger.log("UI Images", "relAdView Bitmap Height: " + Integer.toString(bottomBitmapHeight), false, true);

            // Integer division: a 301 px bitmap gives a 150 px target height, and the crop starts
            // at that row.
            int targetHeight = bottomBitmapHeight / 2;
            BoomService.appLogger.log("UI Images", "new targetHeight: " + Integer.toString(targetHeight), false, true);

            Matrix trans = new Matrix();

            // The footer is built only once, and only in portrait. A first call made in landscape
            // leaves it null until a later portrait call.
            if (BitmapUtils.footerBitmap == null) {
                if (UiHelper.getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    // The crop takes the lower half of the bitmap, from row targetHeight down for
                    // targetHeight rows.
                    Bitmap target = Bitmap.createBitmap(bottomBitmap, 0, targetHeight, bottomBitmap.getWidth(), targetHeight, trans, true);
                    float ch = ((float) targetHeight / target.getHeight());
                    float cw = ((float) relAdViewWidth / target.getWidth());
                    // Using the smaller of the two ratios keeps the aspect ratio while fitting
                    // both the target width and height. The height ratio here is 1, so the scale
                    // never enlarges past the crop height.
                    float scalefactor = Math.min(cw, ch);
                    target = BitmapTransforms.scaleBitmap(target, scalefactor, scalefactor);

                    // The cropped half is rotated 180 degrees so it reads as a footer that mirrors
                    // the top background.
                    BitmapUtils.footerBitmap = BitmapTransforms.rotateBitmap(target, 180.0f);
                }
            }

            // The drawable is built before the UI-thread post, so every view that uses this single
            // instance shares its alpha.
            final BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.rippleBitmap);
            runOnUiThread(new Runnable() {
                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    try {
                        drawable.setAlpha(200);
                        // The dimension is already converted to pixels by getDimension and is then
                        // passed through the dip conversion a second time. The result is in scaled
                        // pixels.
                        float footerPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, UiHelper.getActivity().getResources().getDimension(R.dimen.media_actionbar_height), MediaArtHelper.screenMetrics);
                        metaInfoParent.measure(0, 0);
                        linNowList.setBackgroundDrawable(drawable);
                        // Full textures are used for size class 2 and above above the default
                        // density, or for size class 3 and above at any density. All other devices
                        // get the simpler preview layout in the else branch.
                        if (((MediaArtHelper.getScreenSizeClass(UiHelper.getActivity().getApplicationContext()) >= 2) && (metrics.densityDpi > DisplayMetrics.DENSITY_DEFAULT)) || (MediaArtHelper.getScreenSizeClass(UiHelper.getActivity().getApplicationContext()) >= 3)) {
                            imgSurfaceRipple.setImageBitmap(BitmapUtils.rippleBitmap);
                            imgSurfaceRipple.invalidate();

                            if (UiHelper.getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                metaInfoParent.setBackgroundDrawable(new BitmapDrawable(topBitmap));
                                metaInfoParent.invalidate();
                                ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels - (footerPx + metaInfoParent.getMeasuredHeight()));

                                linFooter.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.footerBitmap));
                                linFooter.invalidate();
                            } else {
                                @SuppressWarnings("ResourceType")
                                RelativeLayout linMetaInfo = ((RelativeLayout) (landscapeView.findViewById(UiHelper.getActivity().getResources().getIdentifier("linMetaInfo", "id", AppConstants.packageName))));

                                // The colour is #25000000, which is black at about 15% opacity
                                // (0x25 out of 0xFF).
                                MediaPlayerUI.this.metaInfoParent.setBackgroundColor(Color.parseColor("#25000000"));

                                // Screens above 240 dpi give the info panel half the screen width,
                                // and lower-density screens give it 40%.
                                if (metrics.densityDpi > 240) {
                                    MediaPlayerUI.this.metaInfoParent.getLayoutParams().width = (int) (metrics.widthPixels * 0.5f);
                                } else {
                                    MediaPlayerUI.this.metaInfoParent.getLayoutParams().width = (int) (metrics.widthPixels * 0.4f);
                                }

                                try {
                                    // The list height follows the queue size: 10 or more items get
                                    // 70% of the screen, 4 to 9 get 50%, and fewer than 4 get 40%.
                                    // For example, 6 items on a 1080 px screen gives 540 px.
                                    if (MediaArtHelper.nowPlayingAdapter.getQueueCount() >= 10) {
                                        ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.7f);
                                    } else if ((MediaArtHelper.nowPlayingAdapter.getQueueCount() >= 4) && (MediaArtHelper.nowPlayingAdapter.getQueueCount() < 10)) {
                                        ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.5f);
                                    } else if (MediaArtHelper.nowPlayingAdapter.getQueueCount() < 4) {
                                        ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.4f);
                                    }
                                } catch (Exception ex) {
                                    ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.7f);
                                    // If the adapter is null or fails, the list falls back to the
                                    // largest height.
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            //Config preview layout.
                            if (UiHelper.getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                portraitView.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.rippleBitmap));

                                ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels - (footerPx + metaInfoParent.getMeasuredHeight()));
                            } else {
                                landscapeView.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.rippleBitmap));

                                if (metrics.densityDpi > 240) {
                                    MediaPlayerUI.this.metaInfoParent.getLayoutParams().width = (int) (metrics.widthPixels * 0.5f);
                                } else {
                                    MediaPlayerUI.this.metaInfoParent.getLayoutParams().width = (int) (metrics.widthPixels * 0.4f);
                                }

                                try {
                                    //Handle resizing of list, if oversized.
                                    if (MediaArtHelper.nowPlayingAdapter.getQueueCount() >= 10) {
                                        ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.7f);
                                    } else if ((MediaArtHelper.nowPlayingAdapter.getQueueCount() >= 4) && (MediaArtHelper.nowPlayingAdapter.getQueueCount() < 10)) {
                                        ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.5f);
                                    } else if (MediaArtHelper.nowPlayingAdapter.getQueueCount() < 4) {
                                        ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.4f);
                                    }
                                } catch (Exception ex) {
                                    ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.7f);
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Configures the startup tool tips.
     *
     * @param useTimer - Passed on to each tool tip.
     */
    public void configShowStartupTips(boolean useTimer) {
        // Each tip is keyed by its own preference name, which decides whether that tip is hidden.
        // All five tips share the same flags, with useTimer passed through to each one.
        UiHelper.showTip(getString(R.string.activity__dialog__access_library_), getString(R.string.media_player_ui__config_show_startup_tips_touch_this_blinking_icon_at_anytime_to_navigate_to_your_music_library_), "hide_library_tips", UiHelper.getActivity(), sharedMediaPrefs, false, true, useTimer, false, imgBtn_Unlock);

        UiHelper.showTip(getString(R.string.activity__dialog__favourites_), getString(R.string.media_player_ui__string_compare___adds_the_current_track_to_your_favourites_list_), "hide_favourites_tips", UiHelper.getActivity(), sharedMediaPrefs, false, true, useTimer, false, btnLikeHeart);

        UiHelper.showTip(getString(R.string.activity__dialog__context_menu_), getString(R.string.media_player_ui__config_show_startup_tips_access_context_menu_for_the_current_track_), "hide_context_menu_tips", UiHelper.getActivity(), sharedMediaPrefs, false, true, useTimer, false, btnMiniContextMenu);

        UiHelper.showTip(getString(R.string.activity__dialog__playback_queue_), getString(R.string.media_player_ui__config_show_startup_tips_touch_here_to_access_the_current_playback_queue_from_the_slide_up_panel_), "hide_queue_list_tips", UiHelper.getActivity(), sharedMediaPrefs, false, true, useTimer, false, imgBtnSlidePanel);

        UiHelper.showTip(getString(R.string.activity__dialog__cd_interation_), getString(R.string.media_player_ui__config_show_startup_tips_you_can_rewind_fast_forward_or_even_replicate_a_scratching_effect_by_interacting_with_the_cd_), "hide_cd_tips", UiHelper.getActivity(), sharedMediaPrefs, false, true, useTimer, false, viewTipsAnchor);
    }
}
