package com.white.player.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.google.android.youtube.player.YouTubePlayer;
import com.white.player.R;
import java.lang.ref.WeakReference;

import cw.LocaleContextWrapper;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppLogger2;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Activity that shows video; it handles its own configuration changes and rebuilds thumbnail
 * sizing, the shared activity reference and the media controller here instead of being recreated.
 */
public class MediaVideoScreen extends BaseMediaActivity implements GestureDetector.OnGestureListener, YouTubePlayer.OnInitializedListener {

    public Button btnSenary = null;

    public String logTag = "MediaVideoScreen Log Tag";
    public MediaListAdapter adapter;
    public Handler handler;
    public SharedPreferences preferences;
    public DisplayMetrics displayMetrics;
    public ImageView albumArt;
    public LevelListDrawable levelDrawable;
    public AppLogger2 controlsView;

    private static boolean initialized = false;

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            BoomService.AppLogger.debug(logTag, "onConfigurationChanged called.",
                    false, true);
        } catch (final Exception e) {
            e.printStackTrace();
            // If logging fails, the whole handler stops here and none of the steps below run.
            return;
        }

        // Set new context
        try {
            // The activity is held weakly so the static helper does not keep the old activity
            // alive after it is destroyed.
            UiHelper.activityRef = new WeakReference<>(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        try {
            // Each step has its own try so a failure in one does not skip the rest.
            UiHelper.setActivity(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        try {
            // The frame is looked up by name under AppConstants.PACKAGE_NAME; it is resolved but
            // not used below.
            final int resID = getResources().getIdentifier("videoFrame", "id",
                    AppConstants.PACKAGE_NAME);
            RelativeLayout v = (RelativeLayout) findViewById(resID);
            // Footer background work runs off the main thread; every view and adapter change is
            // posted back through handler, which must already be set or the post throws and is
            // only logged.
            new Thread() {
                @Override
                public void run() {

                    try {
                        applyFooterBackground(UiHelper.getContext());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // Shows the loading dialog only when none exists or the
                                    // existing one is hidden, so repeated rotations never stack
                                    // dialogs.
                                    if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing())
                                            || UiHelper.progressDialog == null) {
                                        UiHelper.progressDialog = UiHelper.showProgressDialog(
                                                UiHelper.getContext(),
                                                "",
                                                getString(R.string.activity__dialog__loading_please_wait_),
                                                true, true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    if (UiHelper.getContext().getResources()
                                            .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                                        adapter.screenSize = UiHelper.getContext()
                                                .getResources().getDisplayMetrics().widthPixels;

                                        if (UiHelper.isTablet()) {
                                            // Sizes are fractions of the larger of screenSize and
                                            // actionBarOffset, so a small screen dimension never
                                            // yields thumbnails smaller than that offset allows.
                                            // Example: 1920 px wide on a tablet gives 518 by 768.
                                            adapter.thumbWidth = (int) (Math
                                                    .max(adapter.screenSize,
                                                            adapter.actionBarOffset) * 0.27f);
                                            adapter.thumbHeight = (int) (Math
                                                    .max(adapter.screenSize,
                                                            adapter.actionBarOffset) * 0.4f);
                                        } else {
                                            adapter.thumbWidth = (int) (Math
                                                    .max(adapter.screenSize,
                                                            adapter.actionBarOffset) * 0.25f);
                                            adapter.thumbHeight = (int) (Math
                                                    .max(adapter.screenSize,
                                                            adapter.actionBarOffset) * 0.38f);
                                        }
                                    } else {
                                        // In portrait the height is used as the reference
                                        // dimension, so thumbnails scale from the long side in
                                        // both orientations.
                                        adapter.screenSize = UiHelper.getContext()
                                                .getResources().getDisplayMetrics().heightPixels;
                                        adapter.thumbWidth = (int) (Math
                                                .max(adapter.screenSize,
                                                        adapter.actionBarOffset) * 0.27f);
                                        adapter.thumbHeight = (int) (Math
                                                .max(adapter.screenSize,
                                                        adapter.actionBarOffset) * 0.4f);
                                    }

                                    // The adapter must be told to redraw, or rows keep the sizes
                                    // from the previous orientation.
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // Dismissed in its own try so a failure while resizing still
                                    // closes the dialog.
                                    if (UiHelper.progressDialog != null
                                            && UiHelper.progressDialog.isShowing()) {
                                        UiHelper.progressDialog.dismiss();
                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }

        catch (Exception e) {
            e.printStackTrace();
        }

        // reset media controller
        try {
            // Runs 8000 ms later, after the layout change has settled; it only has an effect when
            // the current media is a video with enable_video on, or the intent came from an
            // external VIEW or facebook action.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (BoomService.CurrentMediaObject != null
                                && BoomService.CurrentMediaObject.isVideo()
                                && AppConstants.preferences.getBoolean(
                                "enable_video", true)) {
                            showMediaController(false);
                        }
                        // video from external sources
                        else if ((getIntent() != null
                                && getIntent().getAction() != null && getIntent()
                                .getAction().contains("VIEW"))
                                || (getIntent() != null
                                && getIntent().getAction() != null && getIntent()
                                .getAction().contains("facebook"))) {
                            showMediaController(false);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 8000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void attachBaseContext(Context base) {
        // The application context is wrapped, so the locale wrapper applies to that context rather
        // than to the base passed in.
        super.attachBaseContext(LocaleContextWrapper.wrap(base.getApplicationContext()));
    }

}
