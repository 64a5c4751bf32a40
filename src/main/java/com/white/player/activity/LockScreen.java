/*
 * Shows a full-screen black activity that can appear over the keyguard, locked to the orientation
 * given by ScreenStateReceiver.isLandscape, and copies its visibility into
 * BoomService.isUiActivity_Visible. The static instance field lets other code reach the live
 * activity, and it is cleared on stop and on destroy. The resumed flag links onPause and
 * onDestroy: a second pause in a row finishes the activity, and a destroy that arrives while the
 * flag is false schedules ShutdownHelper with an empty callback.
 */
package com.white.player.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.ScreenStateReceiver;
import dorroLor.beatbox.media.flash.ShutdownHelper;

public class LockScreen extends Activity
{

    /**
     * Static handle to the current activity, set in onCreate and nulled in onStop and onDestroy,
     * so readers must check it for null.
     */
    public static LockScreen instance = null;
    Context context = null;
    /**
     * Set by onCreate and onResume and toggled by onPause; its value when onDestroy runs decides
     * whether ShutdownHelper is scheduled.
     */
    boolean resumed = false;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        BoomService.isUiActivity_Visible = true;
        resumed = true;
        try
        {
            LinearLayout linearLayout = new LinearLayout(LockScreen.this);

            // Orientation is fixed once, at creation, from the receiver's static flag; later
            // changes to that flag do not affect a screen that is already open.
            if (ScreenStateReceiver.isLandscape)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            linearLayout.setBackgroundColor(Color.BLACK);

            // Lets this window be shown on top of the keyguard.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            setContentView(linearLayout);
            if (BoomService.isLoggingEnabled)
            {
                BoomService.AppLogger.logEvent("Screen Status", "LockScreen Activated", false, true);
            }
        } catch (Exception e)
        {
            if (BoomService.isLoggable)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // The first pause after a create or resume only clears the flag; a second one closes the screen
        if (resumed)
        {
            resumed = false;
        } else
        {
            // The flag is set back to true before finishing, so the onDestroy that follows this
            // path does not schedule a shutdown.
            resumed = true;
            finish();
        }
        BoomService.isUiActivity_Visible = false;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        BoomService.isUiActivity_Visible = false;
        instance = null;
        // Any stop ends the activity, so this screen never stays alive in the background.
        finish();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        resumed = true;
        BoomService.isUiActivity_Visible = true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        instance = null;
        context = null;
        BoomService.testHomeScreen = false;

        // Example: create sets true, a first pause sets false, the stop then finishes the
        // activity, and destroy sees false and schedules the shutdown; when a second pause
        // finished it instead, the flag is true and nothing is scheduled.
        if (!resumed)
        {
            ShutdownHelper.schedule(new ShutdownHelper.Callback()
            {
                @Override
                public void onComplete()
                {

                }
            });
        }
    }
}
