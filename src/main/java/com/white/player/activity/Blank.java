/*
 * Shows a full-screen splash with a small indeterminate progress indicator while the application
 * initializes on a background thread, then starts the main activity. onCreate stores display
 * metrics in static fields of BoomService and MediaArtHelper that other screens read, registers
 * itself with UiHelper, and lays out the splash views. The worker thread calls
 * BoomApplication.initialize before startMainActivity, so the main activity starts only after
 * initialization returns without throwing.
 */
package com.white.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.white.player.BoomApplication;
import com.white.player.R;

import java.lang.ref.WeakReference;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Splash Screen, that shows loading progress activity.
 */
public class Blank extends Activity {

	public ImageView splashImage = null;

	@Override
	protected void onPause() {
		// Sets the fade animations before super.onPause so they apply when this screen gives way
		// to the next one.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Show the splash screen in full screen
		try {
			// The full-screen flags are set before super.onCreate and before any content is added.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		super.onCreate(savedInstanceState);

		try {
			// Both metric objects are filled from the default display. If that fails,
			// globalMetrics is set to null rather than left partly filled.
			BoomService.globalMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(
					BoomService.globalMetrics);
			MediaArtHelper.displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(
					MediaArtHelper.displayMetrics);
		} catch (Exception e) {
			try {
				BoomService.globalMetrics = null;
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
				return;
			}
		}
		try {
			try {
				UiHelper.activityRef = new WeakReference<>(Blank.this);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			try {
				UiHelper.setCurrentActivity(this);
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			RelativeLayout mainLayout = new RelativeLayout(this);
			RelativeLayout.LayoutParams mainParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			mainParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			splashImage = new ImageView(this);
			final ImageView splashImageX = new ImageView(this);
			splashImageX.setId(UiHelper.generateViewId(true));
			splashImageX.setLayoutParams(mainParams);
			try {
				splashImageX.setBackgroundResource(R.drawable.splash_layout_bg);
				splashImageX.setVisibility(View.INVISIBLE);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			try {
				mainLayout.addView(splashImageX);
			} catch (IllegalStateException ex) {
				ex.printStackTrace();
			}
			ProgressBar progress = new ProgressBar(this, null,
					android.R.attr.progressBarStyleSmall);
			progress.setIndeterminate(true);
			progress.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			@SuppressWarnings("unused")
			int mWidth = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 50, getResources()
							.getDisplayMetrics());
			// Places the progress bar inside the splash image, 80% of half the background's
			// intrinsic height below its top. For example, a 300px drawable gives 300 / 2 = 150 in
			// integer division, then 150 * .8 = 120px.
			layout.topMargin = (int) (((splashImageX.getBackground()
					.getIntrinsicHeight() / 2) * .8f));
			layout.addRule(RelativeLayout.ALIGN_TOP, splashImageX.getId());
			layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
			progress.setLayoutParams(layout);
			progress.setVisibility(View.INVISIBLE);
			// The progress bar is shown only when the intent queue is null or holds fewer than
			// four entries; with three entries it is visible, with four it stays hidden.
			if (MediaArtHelper.intentQueue == null
					|| (MediaArtHelper.intentQueue != null && MediaArtHelper.intentQueue
							.size() < 4)) {
				progress.setVisibility(View.VISIBLE);
			}
			setContentView(mainLayout,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));

			try {
				// Launch actions are handled on every ABI except those containing armeabi-v6 and
				// plain armeabi.
				if (!(Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI
						.equalsIgnoreCase("armeabi"))) {
					UiHelper.handleLaunchAction(
							getIntent().getAction(),
							getApplicationContext());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Run a thread to start a new activity
			new Thread() {

				@Override
				public void run() {
					try {
						// Initialize main application object and functionalities
						((BoomApplication) getApplication()).initialize();
						// This runs on the worker thread, so startMainActivity calls startActivity
						// off the main thread.
						splashImage = null;
						startMainActivity();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
			BoomService.AppLogger.logDebug("AppStart",
					"Blank Screen loaded", false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startMainActivity() {
		try {
			// Creates the preferences here if they were not created earlier, because other screens
			// read this static field.
			if (AppConstants.preferences == null) {
				AppConstants.preferences = new JsonPreferences(Blank.this);
			}
			Intent intent = new Intent(this, UiHelper.getMainActivityClass());
			// Tags the intent with Origin set to Blank so the started activity can tell where it
			// was launched from.
			intent.putExtra("Origin", "Blank");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
