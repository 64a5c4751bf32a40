package com.white.player.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.youtube.player.YouTubePlayer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.white.player.R;
import java.lang.ref.WeakReference;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BitmapTransforms;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.RotaryKnobView;
import dorroLor.beatbox.media.flash.UiHelper;

public class MediaPlayerUI_LockScreen extends BaseMediaActivity implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
		YouTubePlayer.OnInitializedListener {

	public static boolean hasFocus = false;
	public static int counterOne = 0;
	public static int actionBarOffset = 0;

	public ViewGroup footerLayout;
	public ViewGroup adContainer;
	public ViewGroup buttonsLayout;
	public RecyclerView playlistView; // list view to hold the playlist
	public Cursor cursor;
	public FFmpegPlayerView playbackListener;
	public Context context;

	public View baseView;
	public View contentView;
	public Handler handler = null;
	int counter = 0;
	public RotaryKnobView cdKnob;

	public TextView titleText; // media title text view
	public TextView artistText;
	public TextView albumText;
	public TextView elapsedText;
	public TextView albumView;
	public Button nextButton;
	public Button nextButton2;
	public ImageButton shuffleButton;
	public Canvas canvas;

	// Main UI Elements
	public SlidingUpPanelLayout slidingPanel;
	public boolean panelLocked;
	public AnimationController rotationAnimator;
	public View lockScreenView;
	public View lockView;
	private SlidingUpPanelLayout.c_2 panelListener;

	@Override
	protected void onResume() {
		super.onResume();

		// Closing an idle activity is tried first. A failure there must not stop the visibility
		// flags and bindings below from being set.
		try {
			finishIfIdle();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// The flags are set before the adapter steps so they still hold if rebinding throws.
			// They are set again below after a successful rebind.
			BoomService.isMediaActivity_Visible = true;
			MediaPlayerUI_LockScreen.hasFocus = true;
			BoomService.surfaceCreated = true;
		} catch (Exception e1) {
			if (!BoomService.isLoggable)
				e1.printStackTrace();
		}

		try {
			// Only a weak reference is kept, so the static UiHelper does not hold this activity
			// alive after it is destroyed.
			UiHelper.activityRef = new WeakReference<>(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			UiHelper.bindActivity(this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// If a handler doesn't yet exist then create one
			if (handler == null) {
				// configureSlideArrow posts to this handler, so it must run after this point or it
				// throws on a null handler.
				handler = new UiHelper.UiHandler();
			}
			// Is the art adapter valid? Then notify it for changes that may be
			// required on resume
			if (MediaArtHelper.artAdapter != null)
				MediaArtHelper.artAdapter.notifyDataSetChanged();
			// Re-bind the adapter to the view for the list
			rebindListAdapter();
			BoomService.isMediaActivity_Visible = true;
			MediaPlayerUI_LockScreen.hasFocus = true;
			BoomService.surfaceCreated = true;
		} catch (Exception e) {
			if (!BoomService.isLoggable)
				e.printStackTrace();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			// The slide-out transition is applied when pausing so that leaving this screen
			// animates to the right.
			BoomService.overridePendingTransition(this, android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared on pause so the service knows the player UI is hidden. onResume and
		// onUserInteraction set it back.
		BoomService.isMediaActivity_Visible = false;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// register the onStart() intent with Analytics
		try {
			GoogleAnalytics.getInstance(this).reportActivityStart(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// If there's an advert on display then dismiss it
			if (UiHelper.interstitialAd != null) {
				UiHelper.interstitialAd.setInterstitialAdListener(null);
				UiHelper.interstitialAd.destroy();
				UiHelper.interstitialAd.mInterstitialView.removeAllViews();
				UiHelper.interstitialAd.mInterstitialView.destroy();
				UiHelper.interstitialAd.mInterstitialView = null;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Is there an ad showing and does it need to be dismissed?
		try {
			if (UiHelper.adDialog != null) {
				UiHelper.adDialog.dismiss();
			}
			// Destroy any pre-loaded native ad
			if (UiHelper.nativeAd != null) {
				UiHelper.nativeAd.setAdListener(null);
				UiHelper.nativeAd.destroy();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Stop Analytics reporting
			GoogleAnalytics.getInstance(this).reportActivityStop(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (playlistView != null) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
			BoomService.appLogger
					.log("UI Engine", "onDestroy called", false, true);

			// Now clean up the Cursor
			try {
				// The cursor is closed before releaseResources. It is nulled even if close throws,
				// so it is never closed twice.
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception closeEx) {
					}
					cursor = null;
				}
			} catch (Exception e) {
			}

			// Release the remaining resources
			releaseResources();

		} catch (Exception e) {
		}
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		try {

			// Raise the thread priority on older ARM cores
			if (Build.CPU_ABI.contains("armeabi-v6")
					|| Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
				android.os.Process
						.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
			}

			BoomService.mIsUserInteracting = true;
			BoomService.isMediaActivity_Visible = true;
			panelLocked = true;

			try {
				// The activity is rebound only when the weak reference or binding has been lost.
				// Otherwise an existing binding is kept.
				if (UiHelper.getActivity() == null) {
					try {
						UiHelper.activityRef = new WeakReference<>(this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (UiHelper.getBoundActivity() == null)
					UiHelper.bindActivity(this);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void applyThemeBackground(final Context context) {

		try {
			BitmapUtils.prepare();
			final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			final ViewGroup relAdView = (ViewGroup) findViewById(this.context
					.getResources().getIdentifier("widgetFooter", "id",
							AppConstants.packageName));
			final ViewGroup linAudioControls = (ViewGroup) findViewById(this.context
					.getResources().getIdentifier("linAudioControls", "id",
							AppConstants.packageName));

			buttonsLayout.measure(0, 0);
			int intendedSize = 0;
			// The background height is 2.2 times the first portrait button bitmap's width. For
			// example, a width of 100 gives 220. If that cache is null or empty, it falls back to
			// half the screen width. This means configureControls should run first to get the
			// button-based size.
			try {
				intendedSize = BitmapUtils.portraitButtonBitmaps[0].getWidth();
				intendedSize = (int) (intendedSize * 2.2f);
			} catch (Exception e) {
				intendedSize = (int) (metrics.widthPixels * 0.5f);
				e.printStackTrace();
			}

			// Load the gradient background bitmap
			if (BitmapUtils.lockBackgroundBitmap == null) {
				BitmapUtils.lockBackgroundBitmap = BitmapUtils.loadSvgBitmap(context.getApplicationContext(), "drawables/lock_misc_bg.svg", "theme_target_gradient", context
								.getResources().getDisplayMetrics().widthPixels,
						0, intendedSize, false);
			}

			if (BitmapUtils.footerSourceBitmap == null) {
				BitmapUtils.footerSourceBitmap = BitmapUtils.lockBackgroundBitmap;
			}
			final Bitmap rawBmp = BitmapUtils.lockBackgroundBitmap;
			Bitmap rawBmp2 = BitmapUtils.footerSourceBitmap;

			int _w = metrics.widthPixels;
			int _h = metrics.widthPixels / 2;
			int _mh = rawBmp2.getHeight();

			BoomService.appLogger.log("UI Images",
					"relAdView Width: " + String.valueOf(_w), false, true);
			BoomService.appLogger.log("UI Images",
					"relAdView Height: " + String.valueOf(_h), false, true);
			BoomService.appLogger.log("UI Images",
					"relAdView Bitmap Height: " + String.valueOf(_mh), false,
					true);

			// Only the lower half of the source bitmap is cropped: it starts at y = targetHeight
			// and is targetHeight tall. For example, a height of 301 gives 150, and rows 150 to
			// 299 are kept. An odd height never reads past the bottom.
			int targetHeight = _mh / 2;

			BoomService.appLogger.log("UI Images",
					"new targetHeight: " + String.valueOf(targetHeight), false,
					true);

			Matrix matrix = new Matrix(); 

			// The footer bitmap is built only in portrait and then cached. If the first run is in
			// landscape, it stays null and the footer gets a drawable with no bitmap.
			if (BitmapUtils.footerBitmap == null) {
				if(UiHelper.getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					final Bitmap newBmp = Bitmap.createBitmap(rawBmp2,
							0, targetHeight, rawBmp2.getWidth(), targetHeight,
							matrix, true);

					// newScaleY is always 1 because the crop is exactly targetHeight tall. So
					// scaleToFit only shrinks the bitmap to the screen width and never enlarges
					// it.
					float newScaleY = (float) targetHeight
							/ (float) newBmp.getHeight();
					float newScaleX = (float) _w / (float) newBmp.getWidth();
					float scaleToFit = Math.min(newScaleX, newScaleY);

					// Scale to fit, then flip upside down
					final Bitmap newBmp2 = BitmapTransforms.rotate(
							BitmapTransforms.scale(newBmp, scaleToFit, scaleToFit),
							180);

					BitmapUtils.footerBitmap = newBmp2;
				}
			}
			final BitmapDrawable newZonesDrawable2 = new BitmapDrawable(BitmapUtils.zonesBitmap);

			// Views are changed on the UI thread because this method may be called from elsewhere.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {

						BitmapDrawable buttonBg = new BitmapDrawable(rawBmp);
						// 255 * 0.08 = 20.4, which truncates to an alpha of 20, so the backgrounds
						// are faint tints.
						buttonBg.setAlpha((int) (255 * 0.08F));

						linAudioControls.setBackgroundDrawable(buttonBg);
						linAudioControls.invalidate();

						BitmapDrawable newZonesDrawable1 = new BitmapDrawable(BitmapUtils.footerBitmap);
						newZonesDrawable1.setAlpha((int) (255 * 0.08F));

						relAdView.setBackgroundDrawable(newZonesDrawable1);
						relAdView.invalidate();

						newZonesDrawable2.setAlpha((int) (255 * 0.08F));

						float convertedAdViewHeight = TypedValue
								.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP,
										MediaPlayerUI_LockScreen.this.context.getResources()
												.getDimension(
														R.dimen.media_actionbar_height),
										MediaArtHelper.displayMetrics);

						ViewGroup relParent = (ViewGroup) adContainer
								.getParent();

						// The ad container's parent is sized to 80% of the screen height minus the
						// converted action bar height.
						relParent.getLayoutParams().height = (int) (metrics.heightPixels * 0.8f - convertedAdViewHeight);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Configures the slide arrow bitmap
	 */
	public void configureSlideArrow() {
		BitmapFactory.Options options = new BitmapFactory.Options();

		// Both arrows are 13 dp square. The bitmaps load only once and then stay cached in
		// BitmapUtils.
		int arrowBmpSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				13,
				context.getResources().getDisplayMetrics());
		int arrowBmpHeight = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				13,
				context.getResources().getDisplayMetrics());

		TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				context.getResources().getDimension(R.dimen.media_actionbar_height),
				MediaArtHelper.displayMetrics);
		if (BitmapUtils.arrowDownBitmap == null)
			BitmapUtils.arrowDownBitmap = BitmapUtils.loadIconBitmap(getApplicationContext(), getString(R.string.ftel_icon_down_open_big), "ftel_icon_down_open_big", options, false, true, arrowBmpHeight, arrowBmpSize, true, false);

		if (BitmapUtils.arrowUpBitmap == null)
			BitmapUtils.arrowUpBitmap = BitmapUtils.loadIconBitmap(getApplicationContext(), getString(R.string.ftel_icon_up_open_big), "ftel_icon_up_open_big", options, false, true, arrowBmpHeight, arrowBmpSize, true, false);

			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						ImageButton slidePanelArrow = (ImageButton) lockScreenView
								.findViewById(context
										.getResources()
										.getIdentifier("imgBtnSlidePanel",
												"id", AppConstants.packageName));
						slidePanelArrow.setImageBitmap(BitmapUtils.arrowUpBitmap);
						// SRC_ATOP tints only the arrow's opaque pixels with a translucent black.
						slidePanelArrow.setColorFilter(Color.parseColor("#9C000000"),
								PorterDuff.Mode.SRC_ATOP);

						// Set listener for dragging the sliding panel
						try {
							slidingPanel = (SlidingUpPanelLayout) lockScreenView
									.findViewById(R.id.sothreeSlideUpMenu);
							slidingPanel.setCoveredFadeColor(BitmapUtils.adjustAlpha(Color.BLACK, 0.8f));
							slidingPanel
									.a(panelListener);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

	}

	public StateListDrawable buildApertureDrawable() {
		// Show unlock screen button
		try {
			float lockSizeScaling = 0.6f;

			BitmapFactory.Options options = new BitmapFactory.Options();

			// The icon is 0.6 times the shuffle icon width, or 0.9 on size category 3 and up, then
			// multiplied by density. Example: 48 * 0.6 * 3 = 86.4, which truncates to 86.
			if(MediaArtHelper.getScreenSizeCategory(BoomService.globalContext) >= 3) {
				lockSizeScaling = 0.9f;
			}
			else if (context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXXHIGH) {
			}

			int bmpSize = (int) (shuffleButton.getDrawable()
					.getIntrinsicWidth()
					* lockSizeScaling * MediaArtHelper.displayMetrics.density);
			float bmpSize2 = (int) (shuffleButton.getDrawable()
					.getIntrinsicWidth()
					* lockSizeScaling * MediaArtHelper.displayMetrics.density);
			if (BitmapUtils.apertureBitmap == null)
				BitmapUtils.apertureBitmap = BitmapUtils.loadIconBitmap(this, getString(R.string.ftel_icon_aperture), "ftel_icon_aperture", options, false, true, bmpSize2, bmpSize, true, false);

			// The pressed bitmap uses the same icon as the normal one, so both states look the
			// same.
			if (BitmapUtils.aperturePressedBitmap == null)
				BitmapUtils.aperturePressedBitmap = BitmapUtils.loadIconBitmap(this, getString(R.string.ftel_icon_aperture), "ftel_icon_aperture", options, false, true, bmpSize2, bmpSize, true, false);

			Bitmap lockScreenApertureBmp = BitmapUtils.apertureBitmap;
			Bitmap lockScreenApertureBmpActiveOverlay = BitmapUtils.aperturePressedBitmap;

			BoomService.appLogger.debug(
					"configureMenuButtons",
					"lockScreenApertureBmp Width: "
							+ lockScreenApertureBmp.getWidth(), false, true);

			// Create the statelists for the menu buttons
			StateListDrawable lockScreenListDrawable = new StateListDrawable();
			lockScreenListDrawable.addState(
					new int[] { android.R.attr.state_pressed }, new BitmapDrawable(
							lockScreenApertureBmpActiveOverlay));
			lockScreenListDrawable.addState(StateSet.WILD_CARD, new BitmapDrawable(
					lockScreenApertureBmp));

			return lockScreenListDrawable;
		}
		catch(Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Builds the bitmaps and button states for the control buttons
	 * also configures the unlock button and aperture drawable
	 *
	 * @param colorTint
	 */
	public void configureControls(final String colorTint) {
		// Button size is in dp: a quarter of the screen's short side, times a factor, divided by
		// density. The quarter uses integer division before scaling. Example for landscape with
		// heightPixels 1080 and density 3: 1080/4 = 270, times 0.75 = 202.5, divided by 3 gives
		// 67.5 wide and 67.5 high.
		float scaleFactor = 0.75f;
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;

		float btnWidth;
		float btnHeight;
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			btnWidth = (MediaArtHelper.getScreenSizeCategory(BoomService.globalContext) >= 3 ? 0.65f
					: scaleFactor)
					* (context.getResources().getDisplayMetrics().heightPixels / 4)
					/ context.getResources().getDisplayMetrics().density;

			btnHeight = btnWidth * 1.0f;
		} else {
			// Portrait uses 0.85 on screens below size category 3 and 0.75 otherwise. Landscape
			// uses 0.65 on category 3 and up. Example for a small portrait screen with widthPixels
			// 1080 and density 3: 0.85 * 270 / 3 = 76.5 wide, and 76.5 * 1.2 = 91.8 high.
			btnWidth = (MediaArtHelper.getScreenSizeCategory(BoomService.globalContext) < 3 ? 0.85f
					: scaleFactor)
					* (widthPixels / 4) / context.getResources()
					.getDisplayMetrics().density;
			btnHeight = btnWidth * 1.2f;
		}

		new BitmapFactory.Options();

		int bmpSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				13,
				context.getResources().getDisplayMetrics());
		int bmpSize2 = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				13,
				context.getResources().getDisplayMetrics());

		final ImageButton btnUnlockScreen = (ImageButton) findViewById(context
				.getResources().getIdentifier("imgBtn_Unlock", "id",
						AppConstants.packageName));

		final StateListDrawable lockScreenListDrawable = buildApertureDrawable();

		String[] imageNames = {
				"ftel_icon_media_icon_skip_backwards",
				"ftel_icon_media_icon_play",
				"ftel_icon_media_icon_pause",
				"ftel_icon_media_icon_skip_next" };

		final StateListDrawable mediaButtons[] = new StateListDrawable[imageNames.length];

		if (BitmapUtils.portraitButtonBitmaps == null)
			BitmapUtils.portraitButtonBitmaps = new Bitmap[imageNames.length];

		if (BitmapUtils.portraitPressedBitmaps == null)
			BitmapUtils.portraitPressedBitmaps = new Bitmap[imageNames.length];

		if (BitmapUtils.landscapeButtonBitmaps == null)
			BitmapUtils.landscapeButtonBitmaps = new Bitmap[imageNames.length];

		if (BitmapUtils.landscapePressedBitmaps == null)
			BitmapUtils.landscapePressedBitmaps = new Bitmap[imageNames.length];

		buttonsLayout.measure(0, 0);
		buttonsLayout.getMeasuredWidth();
		// Slot i in every cache matches child i of buttonsLayout. The child order must stay in
		// step with the caches, and the child count must not exceed imageNames.length, or the
		// index throws.
		for (int i = 0; i < buttonsLayout.getChildCount(); i++) {
			try {

				StateListDrawable playButtonStateList = new StateListDrawable();
				Button mediaButton = (Button) buttonsLayout.getChildAt(i);
				// The bitmap is chosen by testing the tag with contains(), in this order. A tag
				// containing both "play" and "pause" takes the play branch.
				if (mediaButton.getTag().toString().contains("play")) {
					// The double negation reads as "orientation is landscape".
					if (!(context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)) {
						// Landscape
						// Shared play/pause button
						if (BitmapUtils.landscapeButtonBitmaps[i] == null)
							BitmapUtils.landscapeButtonBitmaps[i] = BitmapUtils.loadButtonBitmap(
									context,
									"drawables/media_button_generic_default.svg",
									"play",
									btnWidth, btnHeight, colorTint);
						// The pressed play bitmap is loaded from the same default asset as the
						// normal one, so the play button looks the same when pressed.
						if (BitmapUtils.landscapePressedBitmaps[i] == null)
							BitmapUtils.landscapePressedBitmaps[i] = BitmapUtils.loadButtonBitmap(
									context,
									"drawables/media_button_generic_default.svg",
									"play",
									btnWidth, btnHeight, colorTint);


					} else {
						// Portrait
						// Shared play/pause button
						if (BitmapUtils.portraitButtonBitmaps[i] == null)
							BitmapUtils.portraitButtonBitmaps[i] = BitmapUtils
									.loadButtonBitmap(context,
											"drawables/media_button_generic_default.svg",
											"play",
											btnWidth,
											btnHeight, colorTint);
						if (BitmapUtils.portraitPressedBitmaps[i] == null)
							BitmapUtils.portraitPressedBitmaps[i] = BitmapUtils
									.loadButtonBitmap(context,
											"drawables/media_button_generic_default.svg", "play", btnWidth,
											btnHeight, colorTint);

					}
				} else if (mediaButton.getTag().toString().contains("pause")) {
					if (!(context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)) {
						// Landscape
						// Shared play/pause button
						if (BitmapUtils.landscapeButtonBitmaps[i] == null)
							BitmapUtils.landscapeButtonBitmaps[i] = BitmapUtils.loadButtonBitmap(
									context,
									"drawables/media_button_generic_default.svg",
									"pause",
									btnWidth, btnHeight, colorTint);
						if (BitmapUtils.landscapePressedBitmaps[i] == null)
							BitmapUtils.landscapePressedBitmaps[i] = BitmapUtils
									.loadButtonBitmap(context,
											"drawables/media_button_generic_pressed.svg", "pause", btnWidth,
											btnHeight, colorTint);

					} else {
						// Portrait
						// Shared play/pause button
						if (BitmapUtils.portraitButtonBitmaps[i] == null)
							BitmapUtils.portraitButtonBitmaps[i] = BitmapUtils
									.loadButtonBitmap(context,
											"drawables/media_button_generic_default.svg", "pause",
											btnWidth,
											btnHeight, colorTint);
						if (BitmapUtils.portraitPressedBitmaps[i] == null)
							BitmapUtils.portraitPressedBitmaps[i] = BitmapUtils
									.loadButtonBitmap(context,
											"drawables/media_button_generic_pressed.svg", "pause",
											btnWidth,
											btnHeight, colorTint);

					}
				} else if (mediaButton.getTag().toString().contains("next")) {
					if (!(context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)) {
						// Landscape
						if (BitmapUtils.landscapeButtonBitmaps[i] == null)
							BitmapUtils.landscapeButtonBitmaps[i] = BitmapUtils.loadButtonBitmap(
									context,
									"drawables/media_button_next_default.svg",
									"SVGID_1_",
									btnWidth, btnHeight, colorTint);
						if (BitmapUtils.landscapePressedBitmaps[i] == null)
							BitmapUtils.landscapePressedBitmaps[i] = BitmapUtils
									.loadButtonBitmap(context,
											"drawables/media_button_next_pressed.svg", "SVGID_1_",
											btnWidth,
											btnHeight, colorTint);

					} else {
						// Portrait
						if (BitmapUtils.portraitButtonBitmaps[i] == null)
							BitmapUtils.portraitButtonBitmaps[i] = BitmapUtils
									.loadButtonBitmap(context,
											"drawables/media_button_next_default.svg", "SVGID_1_",
											btnWidth,
											btnHeight, colorTint);
						if (BitmapUtils.portraitPressedBitmaps[i] == null)
							BitmapUtils.portraitPressedBitmaps[i] = BitmapUtils
									.loadButtonBitmap(context,
											"drawables/media_button_next_pressed.svg", "SVGID_1_",
											btnWidth,
											btnHeight, colorTint);

					}
				} else if (mediaButton.getTag().toString().contains("previous")) {
					if (!(context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)) {
						// Landscape
						if (BitmapUtils.landscapeButtonBitmaps[i] == null)
							BitmapUtils.landscapeButtonBitmaps[i] = BitmapUtils.loadButtonBitmap(
									context,
									"drawables/media_button_prev_default.svg",
									"SVGID_1_",
									btnWidth, btnHeight, colorTint);
						if (BitmapUtils.landscapePressedBitmaps[i] == null)
							BitmapUtils.landscapePressedBitmaps[i] = BitmapUtils
									.loadButtonBitmap(context,
											"drawables/media_button_prev_pressed.svg", "SVGID_1_",
											btnWidth,
											btnHeight, colorTint);
					} else {
						// Portrait
						if (BitmapUtils.portraitButtonBitmaps[i] == null)
							BitmapUtils.portraitButtonBitmaps[i] = BitmapUtils
									.loadButtonBitmap(context,
											"drawables/media_button_prev_default.svg", "SVGID_1_",
											btnWidth,
											btnHeight, colorTint);
						if (BitmapUtils.portraitPressedBitmaps[i] == null)
							BitmapUtils.portraitPressedBitmaps[i] = BitmapUtils
									.loadButtonBitmap(context,
											"drawables/media_button_prev_pressed.svg", "SVGID_1_",
											btnWidth,
											btnHeight, colorTint);
					}
				}

				// If no bitmap loaded for this slot, mediaButtons[i] stays null. The per-button
				// catch in the UI loop then skips that button.
				if (BitmapUtils.portraitButtonBitmaps[i] == null
						&& BitmapUtils.landscapeButtonBitmaps[i] == null) {
					continue;
				}

				// Landscape uses the landscape set. Portrait also falls back to it when the
				// portrait bitmap is missing, so a button is still drawn from whichever set
				// exists.
				if (!(context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
						|| BitmapUtils.portraitButtonBitmaps[i] == null) {
					// The pressed state must be added before WILD_CARD. StateListDrawable uses the
					// first matching entry, and WILD_CARD matches every state.
					playButtonStateList.addState(
							new int[] { android.R.attr.state_pressed },
							new BitmapDrawable(BitmapUtils.landscapePressedBitmaps[i]));
					playButtonStateList.addState(StateSet.WILD_CARD,
							new BitmapDrawable(BitmapUtils.landscapeButtonBitmaps[i]));
				} else {
					playButtonStateList.addState(
							new int[] { android.R.attr.state_pressed },
							new BitmapDrawable(BitmapUtils.portraitPressedBitmaps[i]));
					playButtonStateList.addState(StateSet.WILD_CARD,
							new BitmapDrawable(BitmapUtils.portraitButtonBitmaps[i]));
				}

				mediaButtons[i] = playButtonStateList;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Now we have the highlighted, and normal images for each button
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {

					btnUnlockScreen.invalidate();
					btnUnlockScreen.setImageDrawable(lockScreenListDrawable);

					Animation animation = new AlphaAnimation(0.5f, 1.0f);
					animation.setDuration(1000);
					animation.setStartOffset(20);
					animation.setRepeatMode(Animation.REVERSE);
					animation.setRepeatCount(Animation.INFINITE);
					// The unlock button pulses between half and full opacity for as long as the
					// view lives, since the repeat count is INFINITE.
					btnUnlockScreen.startAnimation(animation);

					btnUnlockScreen
							.setOnClickListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										@SuppressWarnings("rawtypes")
									Class intentClass = null;

										intentClass = MediaLibraryUI.class;

										Intent intent = new Intent(
												UiHelper.getActivity(),
												intentClass);
										// CLEAR_TOP brings back an existing MediaLibraryUI
										// instance and finishes the activities above it. The
										// loadPlayerUI extra is false so the library does not
										// reopen the player.
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("loadPlayerUI", false);

										// If global context isn't null then
										// launch the activity using it.
										if (BoomService.globalContext != null)
											((BoomService) BoomService.globalContext)
													.startActivity(

													intent, UiHelper.getActivity());
										else
											startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

					for (int i = 0; i < mediaButtons.length; i++) {
						try {
							Button mediaButton = (Button) buttonsLayout
									.getChildAt(i);
							// The drawable's intrinsic size is treated as dp and converted to
							// pixels with MediaArtHelper.displayMetrics before it sets the
							// button's layout size.
							mediaButton.getLayoutParams().width = (int) TypedValue
									.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP,
											mediaButtons[i].getIntrinsicWidth(),
											MediaArtHelper.displayMetrics);
							mediaButton.getLayoutParams().height = (int) TypedValue
									.applyDimension(
											TypedValue.COMPLEX_UNIT_DIP,
											mediaButtons[i]
													.getIntrinsicHeight(),
											MediaArtHelper.displayMetrics);
							mediaButton.invalidate();

							// Add the button to the screen
							mediaButton.setBackgroundDrawable(mediaButtons[i]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Show the native advert dialog once it is ready
					new Thread() {
						@Override
						public void run() {
							try {
								int adDelayCount = 0;

								BoomService.appLogger.log("Adverts",
										"Get ready to show Native Ad Dialog",
										false, true);
								while (UiHelper.nativeAdDialog == null
										|| (UiHelper.nativeAdDialog != null && UiHelper.nativeAdDialog.isDestroyed())) {

									BoomService.appLogger.log("Adverts",
											"Waiting for Native Ad Dialog",
											false, true);
									// Wait for the native ad dialog to be created
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {

										e.printStackTrace();
									}

									if (adDelayCount > 10) {
										break;
									}

									adDelayCount++;
								}

								// The show call runs whether the wait found a dialog or timed out.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											UiHelper.showNativeAdDialog(UiHelper.getActivity(), true,
													false);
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
			}
		});
	}
}
