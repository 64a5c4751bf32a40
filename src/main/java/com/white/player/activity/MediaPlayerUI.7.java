package com.white.player.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.white.player.R;
import java.io.IOException;

import palette.Palette;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

public class MediaPlayerUI extends AppCompatActivity implements SurfaceHolder.Callback, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
    public View landscapeView = null;
    public View portraitView = null;
    public Handler mHandler = null;
    public static SharedPreferences sharedMediaPrefs;
    public String TAG = "MediaPlayerUI";
    public ImageButton imgBtnSlidePanel = null;
    public SlidingUpPanelLayout sothreeSlideUpMenu = null;
    public SeekBar mediaSeekbar = null;

    /**
     * Loads the shared artwork into static BitmapUtils caches, then wires views for the current
     * orientation on the UI thread. Each cache is filled only while null, so later calls reuse the
     * bitmaps already built.
     */
    public void configureUITheming() {
        // Get a bitmap of one of our background gradients for the albumArt background
        try {
                // The gradient SVG is parsed once and kept in a static field for every later
                // caller. A parse or IO failure is only logged, and the field stays null.
                if (BitmapUtils.backgroundGradientsSvg == null) {
                    BitmapUtils.backgroundGradientsSvg = SVG.getFromAsset(UiHelper.getActivity(), UiHelper.getActivity().getAssets(), "drawables/background_gradients.svg");
                }
        } catch (SVGParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The default theme name is written only when no value exists, so an existing choice
            // is kept.
            if (AppConstants.defaultPrefs.getString("boomcap_music_themes", null) == null) {
                AppConstants.defaultPrefs.edit().putString("boomcap_music_themes",  UiHelper.defaultThemeName).apply();
            }
            //always set the active theme to pure white
            BoomService.sharedMediaPrefs.edit().putString("theme_currently_active", "Pure White").apply();
            BoomService.AppLogger.log(TAG, "App Startup: Randomize Theme: " + "Pure White", false, true);

            // The same fixed theme name is stored above and applied here, so both always match at
            // startup.
            UiHelper.applyTheme(UiHelper.getActivity(), "Pure White", false, false, true);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        final BitmapFactory.Options usedOptions = new BitmapFactory.Options();
        // 13 dp converted to pixels for the slide icons. For example, density 2.0 gives 26 px.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, UiHelper.getActivity().getResources().getDisplayMetrics());
        int px13 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, UiHelper.getActivity().getResources().getDisplayMetrics());
        // getDimension already returns pixels, and this value is scaled by density again. For
        // example, 56 px at density 2.0 becomes 112.
        float pxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, UiHelper.getActivity().getResources().getDimension(R.dimen.media_actionbar_height), MediaArtHelper.displayMetrics);

        if (BitmapUtils.currentGradientBitmap == null) {
            BitmapUtils.currentGradientBitmap = BitmapUtils.loadSvgBitmapLite(UiHelper.getActivity().getApplicationContext(), "drawables/background_gradients_lite.svg", "current_gradient", MediaArtHelper.displayMetrics.widthPixels, 0, false);
        }

        // The CD background is built at a quarter of the screen width. For example, 1080 px wide
        // gives 270 px.
        if (BitmapUtils.cdBackgroundBitmap == null) {
            BitmapUtils.cdBackgroundBitmap = BitmapUtils.loadSvgBitmap(UiHelper.getActivity().getApplicationContext(), "drawables/menu_bg.svg", "cd_background", MediaArtHelper.displayMetrics.widthPixels / 4, 0, false);
        }
        if (BitmapUtils.mediaInfoBitmap == null) {
            BitmapUtils.mediaInfoBitmap = BitmapUtils.loadSvgBitmap(UiHelper.getActivity().getApplicationContext(), "drawables/action_bar_display.svg", "mediaInfo", MediaArtHelper.displayMetrics.widthPixels, MediaArtHelper.displayMetrics.heightPixels, false);
        }

        // With enough heap, always regenerate the top cover
        if (BoomService.applicationHeapSize >= 50) {
            // Clearing the cache here forces the load just below to rebuild the top cover on every
            // call.
            BitmapUtils.topCoverBitmap = null;
        }

        if (BitmapUtils.topCoverBitmap == null) {
            // The cover height is the pxSize derived above, and its width is the full screen.
            BitmapUtils.topCoverBitmap = BitmapUtils.loadSvgCoverBitmap(UiHelper.getActivity().getApplicationContext(), "drawables/media_ui_top_cover_circle_arc_only.svg", "no_change_landscape", MediaArtHelper.displayMetrics.widthPixels, (int) pxSize, null);
        }

        if (BitmapUtils.angleDoubleDownBitmap == null) {
            BitmapUtils.angleDoubleDownBitmap = BitmapUtils.loadIconBitmap(getApplicationContext(), getString(R.string.fa_angle_double_down), "fa_angle_double_down", usedOptions, false, true, px13, iconSize, true, false);
        }
        if (BitmapUtils.angleDoubleUpBitmap == null) {
            BitmapUtils.angleDoubleUpBitmap = BitmapUtils.loadIconBitmap(getApplicationContext(), (getString(R.string.fa_angle_double_up)), "fa_angle_double_up", usedOptions, false, true, px13, iconSize, true, false);
        }

        // Holds the current gradient as it stands now, even if the static field is replaced later.
        final Bitmap currentGradientSnapshot = BitmapUtils.currentGradientBitmap;

        // Create a rotated Bitmap drawable for display over the media art after swiping up the menu
        final BitmapDrawable infoBitmapDrawable = new BitmapDrawable(BitmapUtils.mediaInfoBitmap);
        final Bitmap mediaInfoBitmapRotated;
        // Both orientations rotate with the same angles, 270 and 180.
        if (UiHelper.getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mediaInfoBitmapRotated = BitmapUtils.rotateBitmap(BitmapUtils.mediaInfoBitmap, true, 270.0f, 180.0f);

        } else {
            mediaInfoBitmapRotated = BitmapUtils.rotateBitmap(BitmapUtils.mediaInfoBitmap, true, 270.0f, 180.0f);
        }

        final BitmapDrawable rotatedInfoBitmapDrawable = new BitmapDrawable(mediaInfoBitmapRotated);

        final BitmapDrawable topCoverDrawable = new BitmapDrawable((BitmapUtils.topCoverBitmap));

        // The view lookups and drawable changes below must run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Portrait works on portraitView and landscape on landscapeView, so the view
                    // for the active orientation must already be inflated.
                    if (UiHelper.getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        //Find the info display background view for our portrait orientation
                        final View infoDisplayBackground = portraitView.findViewById(UiHelper.getActivity().getResources().getIdentifier("metaInfoBackground", "id", AppConstants.packageName));
                        final ViewGroup relActionBar = (ViewGroup)
                                portraitView.findViewById(UiHelper.getActivity().getResources().getIdentifier("relSurfaceLayout", "id", AppConstants.packageName));

                        // Find and set the initial slide button drawable
                        imgBtnSlidePanel = (ImageButton) portraitView.findViewById(UiHelper.getActivity().getResources().getIdentifier("imgBtnSlidePanel", "id", AppConstants.packageName));
                        // The panel starts collapsed, so the button shows the up arrow first.
                        imgBtnSlidePanel.setImageBitmap(BitmapUtils.angleDoubleUpBitmap);

                        infoDisplayBackground.setBackgroundDrawable(infoBitmapDrawable);
                        try
                        {
                            // A missing panel or a failed registration is only logged, and the
                            // glass setup below still runs.
                            sothreeSlideUpMenu = (SlidingUpPanelLayout) portraitView.findViewById(R.id.sothreeSlideUpMenu);

                            //Register for SlideUpPanel events.
                            sothreeSlideUpMenu.a(slideUpPanelListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            View metaInfoMask = portraitView.findViewById(UiHelper.getActivity().getResources().getIdentifier("metaInfoGlass", "id", AppConstants.packageName));
                            // The glass overlay gets the rotated copy, while the background uses
                            // the unrotated one.
                            metaInfoMask.setBackgroundDrawable(rotatedInfoBitmapDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ((MediaPlayerUI) UiHelper.getActivity()).mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Runs 4000 ms later. Text colors, fonts and the seekbar tint
                                    // are applied after that delay, not at once.
                                    AppResourceUtils.applyTextColorToViews((ViewGroup) portraitView, AppResourceUtils.loadFont(UiHelper.getActivity(), 0));
                                    String[] themesList = null;

                                    // The preference is read as "<kind>_<c1>_<c2>_<c3>". With
                                    // "simple", the colors are given stops 0, 0.5 and 1. With
                                    // "gradient", they get stops 0.3, 0.7 and 1.
                                    if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() > 5) {
                                        final String seekBarColors = BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", null);
                                        final String seekBarGradient = seekBarColors.split("_")[0];

                                        if (seekBarGradient.toLowerCase().contains("simple")) {
                                            // For example, "simple_A_B_C" becomes {"A_0", "B_0.5",
                                            // "C_1"}.
                                            themesList = new String[]{seekBarColors.split("_")[1] + "_0", seekBarColors.split("_")[2] + "_0.5", seekBarColors.split("_")[3] + "_1"};
                                        } else if (seekBarGradient.toLowerCase().contains("gradient")) {
                                            themesList = new String[]{seekBarColors.split("_")[1] + "_0.3", seekBarColors.split("_")[2] + "_0.7", seekBarColors.split("_")[3] + "_1"};
                                        }
                                    }
                                    // A gradient preference or the album-art toggle selects a
                                    // computed color. Otherwise the theme color is used at 60%
                                    // alpha.
                                    if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() > 5 || BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false)) {
                                        String seekBarColor;
                                        // Without album-art coloring, the seekbar takes the color
                                        // of the last stop, the part before "_".
                                        if (!BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false))
                                            seekBarColor = themesList[themesList.length - 1].split("_")[0];
                                        else {
                                            // A blurred art bitmap that is recycled or absent
                                            // cannot feed Palette, so the theme list or the theme
                                            // color is used instead.
                                            if (MediaArtHelper.blurBitmapB != null && !MediaArtHelper.blurBitmapB.isRecycled()) {
                                                // The Palette result is stored in a static string
                                                // and reused until something resets it to null. Its
                                                // fallback is the theme color at 60% alpha.
                                                if (BoomService.pallatteColorString == null) {
                                                    BoomService.pallatteColorString = String.valueOf(Palette.from(MediaArtHelper.blurBitmapB).generate().getSwatchColor(BitmapUtils.applyAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f)));
                                                    seekBarColor = BoomService.pallatteColorString;
                                                } else
                                                    seekBarColor = BoomService.pallatteColorString;
                                            } else {
                                                if (themesList != null) seekBarColor = themesList[themesList.length - 1].split("_")[0];
                                                else seekBarColor = String.valueOf(BitmapUtils.applyAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f));
                                            }
                                        }
                                        // SRC_ATOP paints the color only where the drawable
                                        // already has pixels, so its shape and transparency are
                                        // kept.
                                        final PorterDuffColorFilter colorFilterBehind = new PorterDuffColorFilter(BitmapUtils.parseColor(seekBarColor), PorterDuff.Mode.SRC_ATOP);
                                        mediaSeekbar.getProgressDrawable().setColorFilter(colorFilterBehind);
                                        // Thumb tinting and the redraw are limited to API 16 and
                                        // above. Below that, only the progress track is tinted.
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            mediaSeekbar.getThumb().setColorFilter(colorFilterBehind);
                                            ((MediaPlayerUI) UiHelper.getActivity()).mediaSeekbar.postInvalidate();
                                        }
                                    } else {
                                        // Default tint: the theme color at 60% alpha.
                                        final PorterDuffColorFilter colorFilterBehind = new PorterDuffColorFilter(BitmapUtils.applyAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f), PorterDuff.Mode.SRC_ATOP);
                                        mediaSeekbar.getProgressDrawable().setColorFilter(colorFilterBehind);
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            mediaSeekbar.getThumb().setColorFilter(colorFilterBehind);
                                            ((MediaPlayerUI) UiHelper.getActivity()).mediaSeekbar.postInvalidate();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 4000);

                
                
                }
                else
                {
                        //Find the info display background view for our landscape orientation
                        final View infoDisplayBackground = landscapeView.findViewById(UiHelper.getActivity().getResources().getIdentifier("metaInfoBackground", "id", AppConstants.packageName));
                        // Find and set the initial slide button drawable
                        ((ImageButton) landscapeView.findViewById(UiHelper.getActivity().getResources().getIdentifier("imgBtnSlidePanel", "id", AppConstants.packageName))).setImageBitmap(BitmapUtils.angleDoubleUpBitmap);

                        // The landscape branch repeats the portrait setup. The button is looked up
                        // and set without keeping a reference in imgBtnSlidePanel.
                        infoDisplayBackground.setBackgroundDrawable(infoBitmapDrawable);
                        final ViewGroup relSurfaceLayoutColumn = (ViewGroup) landscapeView.findViewById(UiHelper.getActivity().getResources().getIdentifier("relSurfaceViewColumn", "id", AppConstants.packageName));
                        try
                        {
                            sothreeSlideUpMenu = (SlidingUpPanelLayout) landscapeView.findViewById(R.id.sothreeSlideUpMenu);

                            //Register for SlideUpPanel events.
                            sothreeSlideUpMenu.a(slideUpPanelListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            View metaInfoMask = landscapeView.findViewById(UiHelper.getActivity().getResources().getIdentifier("metaInfoGlass", "id", AppConstants.packageName));
                            metaInfoMask.setBackgroundDrawable(rotatedInfoBitmapDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ((MediaPlayerUI) UiHelper.getActivity()).mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Same 4000 ms delayed theming as in portrait, applied to
                                    // landscapeView.
                                    AppResourceUtils.applyTextColorToViews((ViewGroup) landscapeView, AppResourceUtils.loadFont(UiHelper.getActivity(), 0));
                                    String[] themesList = null;

                                    // Same "<kind>_<c1>_<c2>_<c3>" parsing and stop values as in
                                    // portrait.
                                    if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() > 5) {
                                        final String seekBarColors = BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", null);
                                        final String seekBarGradient = seekBarColors.split("_")[0];

                                        if (seekBarGradient.toLowerCase().contains("simple")) {
                                            themesList = new String[]{seekBarColors.split("_")[1] + "_0", seekBarColors.split("_")[2] + "_0.5", seekBarColors.split("_")[3] + "_1"};
                                        } else if (seekBarGradient.toLowerCase().contains("gradient")) {
                                            themesList = new String[]{seekBarColors.split("_")[1] + "_0.3", seekBarColors.split("_")[2] + "_0.7", seekBarColors.split("_")[3] + "_1"};
                                        }
                                    }
                                    if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() > 5 || BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false)) {
                                        String seekBarColor;
                                        if (!BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false))
                                            seekBarColor = themesList[themesList.length - 1].split("_")[0];
                                        else {
                                            if (MediaArtHelper.blurBitmapB != null && !MediaArtHelper.blurBitmapB.isRecycled()) {
                                                // The Palette color is shared with the portrait path
                                                // through the same static field.
                                                if (BoomService.pallatteColorString == null) {
                                                    BoomService.pallatteColorString = String.valueOf(Palette.from(MediaArtHelper.blurBitmapB).generate().getSwatchColor(BitmapUtils.applyAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f)));
                                                    seekBarColor = BoomService.pallatteColorString;
                                                } else
                                                    seekBarColor = BoomService.pallatteColorString;
                                            } else {
                                                if (themesList != null) seekBarColor = themesList[themesList.length - 1].split("_")[0];
                                                else seekBarColor = String.valueOf(BitmapUtils.applyAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f));
                                            }
                                        }
                                        final PorterDuffColorFilter colorFilterBehind = new PorterDuffColorFilter(BitmapUtils.parseColor(seekBarColor), PorterDuff.Mode.SRC_ATOP);
                                        mediaSeekbar.getProgressDrawable().setColorFilter(colorFilterBehind);
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            mediaSeekbar.getThumb().setColorFilter(colorFilterBehind);
                                            ((MediaPlayerUI) UiHelper.getActivity()).mediaSeekbar.postInvalidate();
                                        }
                                    } else {
                                        final PorterDuffColorFilter colorFilterBehind = new PorterDuffColorFilter(BitmapUtils.applyAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f), PorterDuff.Mode.SRC_ATOP);
                                        mediaSeekbar.getProgressDrawable().setColorFilter(colorFilterBehind);
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            mediaSeekbar.getThumb().setColorFilter(colorFilterBehind);
                                            ((MediaPlayerUI) UiHelper.getActivity()).mediaSeekbar.postInvalidate();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 4000);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try

                {
                    ((MediaPlayerUI) UiHelper.getActivity()).getSupportActionBar().setBackgroundDrawable(topCoverDrawable);
                    // The adapter is created only once, when a now-playing list exists and no
                    // adapter is set yet.
                    if (MediaArtHelper.nowPlayingList != null && MediaArtHelper.nowPlayingAdapter == null)
                        MediaArtHelper.nowPlayingAdapter = new MediaArtHelper.NowPlayingAdapter(BoomService.globalContext.getApplicationContext(), MediaArtHelper.nowPlayingList);
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }

                // Show the native ad dialog unless the installed version is newer than the server's
                try {
                    // If no server version is stored, the default of 0 lets the dialog flow run
                    // only for a versionCode of 0 or less.
                    if (UiHelper.getActivity() != null &&
                            UiHelper.getActivity()
                                    .getPackageManager()
                                    .getPackageInfo(UiHelper.getActivity().getPackageName(), 0).
                                            versionCode <= AppConstants.defaultPrefs.getInt("server_version_code", 0)) {

                        // The waiting happens on a background thread so the UI thread is not
                        // blocked by the sleeps.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    int i = 0;
                                    BoomService.AppLogger.logInfo("Adverts", "Get ready to show Native Ad Dialog", false, true);
                                    // Wait up to about ten seconds for a usable native ad dialog
                                    while (UiHelper.nativeAdDialog == null || (UiHelper.nativeAdDialog != null && UiHelper.nativeAdDialog.isDestroyed())) {
                                        BoomService.AppLogger.logInfo("Adverts", "Waiting for Native Ad Dialog", false, true);

                                        try {
                                            // Polls once per second for a dialog that exists and
                                            // is not destroyed.
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // The break check follows each sleep, so the loop stops
                                        // after at most 12 sleeps, about 12 seconds.
                                        if (i > 10) break;
                                        i++;
                                    }

                                    // A further 3 seconds pass before the UI refresh, whether or
                                    // not a dialog appeared.
                                    Thread.sleep(3000);

                                    try {
                                        // The dialog can still be null after the timeout. The try
                                        // keeps that from stopping the refresh.
                                        BoomService.AppLogger.logInfo("Adverts", "Native Ad Destroyed: " + UiHelper.nativeAdDialog.isDestroyed(), false, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // refreshUi touches views, so it is posted back to the UI
                                    // thread.
                                    MediaPlayerUI.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UiHelper.refreshUi(UiHelper.getActivity(), false, true);

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    });
                                    return;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }    catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
}
