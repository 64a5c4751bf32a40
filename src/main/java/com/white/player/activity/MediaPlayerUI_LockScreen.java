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
import android.content.SharedPreferences;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.mopub.mobileads.MoPubView;
import com.white.player.BoomApplication;
import java.util.ArrayList;
import java.util.Collections;
import locale.LocaleContextWrapper;
import android.app.WallpaperManager;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import java.util.concurrent.TimeUnit;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;
import dorroLor.beatbox.media.flash.ItemTouchSupport.TouchCallback;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.graphics.Paint;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.provider.MediaStore;
import android.view.MotionEvent;
import java.util.NoSuchElementException;
import com.google.android.youtube.player.YouTubeInitializationResult;
import java.util.List;
import android.view.animation.AccelerateInterpolator;
import android.widget.ProgressBar;
import com.google.android.youtube.player.YouTubePlayerView;
import dorroLor.beatbox.media.flash.Rotate3dAnimation;


/**
 * Lock-screen player screen. Its static helpers reach views through the current activity from
 * UiHelper, so they assume that activity is an instance of this class.
 */

/**
 * Lock-screen player activity. It takes swipe gestures and moves playback forward or back through
 * the shared playlist state kept in BoomService, MediaArtHelper and UiHelper.
 */



@SuppressWarnings({ "static-access" })
public class MediaPlayerUI_LockScreen extends BaseMediaActivity implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
		YouTubePlayer.OnInitializedListener {

	// Static, so it is shared by every instance of this screen. onResume and initPlaybackQueue set
	// it true. The boolean parameter of onWindowFocusChanged shadows it there.
	public static boolean hasFocus = false;
	public static int counterOne = 0;
	// Added to the top swipe bound in onFling. At its initial 0 the bound is just the action bar
	// height after the dip conversion.
	public static int actionBarOffset = 0;

	public ViewGroup footerLayout;
	/**
	 * Ad container.
	 */
	public ViewGroup adContainer;
	// Holds the media buttons. configureControls picks each child's bitmaps by a substring of its
	// tag and stores them in the static bitmap arrays at the child's position. Reordering the
	// children therefore changes which cached bitmap each button gets.
	public ViewGroup buttonsLayout;
	/** Playlist view **/
	public RecyclerView playlistView; // list view to hold the playlist
	/** Current cursor **/
	public Cursor cursor;
	// Rebuilt by FlipEndListener when a video was on screen. onDoubleTapEvent shows its
	// frameBitmap as the rootLayout background while the view itself is hidden for the flip.
	public FFmpegPlayerView playbackListener;
	/** Application Context **/
	public Context context;

	/**
	 * Layouts for general user interface
	 */
	public View baseView;
	public View contentView;
	/** Handler to transfer the UI Management to the Main Thread **/
	public Handler handler = null;
	/** Sequential Counter **/
	int counter = 0;
	/** Knob View **/
	public RotaryKnobView cdKnob;

	/** Various Interactive Views **/
	public TextView titleText; // media title text view
	// Bound to the custom action bar's title view, not to a layout field. updateMediaInfo writes
	// the capitalized track title here. Selecting it while paused starts the marquee, and clearing
	// its focus when playing stops it.
	public TextView artistText;
	public TextView albumText;
	/** Duration and Elapsed View **/
	public TextView elapsedText;
	public TextView albumView;
	/** Button References **/
	public Button nextButton;
	public Button nextButton2;
	// buildApertureDrawable and configureControlButtons size their bitmaps from this button's
	// drawable, so it must be bound and have an image before they run.
	public ImageButton shuffleButton;
	public Canvas canvas;

	// Main UI Elements
	public SlidingUpPanelLayout slidingPanel;
	// Set true on every user interaction and on every window focus change, whether focus is gained
	// or lost.
	public boolean panelLocked;
	// One instance per activity. The unlock text and the double-tap gesture call startFlip on it
	// with opposite directions.
	public  FlipAnimations rotationAnimator = new FlipAnimations();
	// Root view inflated from media_widget_lockscreen and used as the content view. It is inflated
	// once per instance, and any parent it still has is emptied before it is attached again.
	public View lockScreenView;
	public View lockView;
	private SlidingUpPanelLayout.PanelSlideListener panelListener;
	// Its LevelListDrawable is shared with repeatIconLevels and pauseIconLevels after
	// configureControlButtons(true) has run.
	public ImageButton repeatButton;
	/** Content View **/
	public View contentView2;

	public TextView durationView;

	/** Playlist container **/
	public ViewGroup listContainer;

	/**
	 * Level drawables of the shuffle and repeat buttons.
	 */
	public LevelListDrawable playIconLevels;
	// After configureControlButtons(true) this points at the same LevelListDrawable as
	// repeatIconLevels, so a level set through either name shows on the repeat button.
	public LevelListDrawable pauseIconLevels;
	public MoPubView adView;

	/**
	 * Root RelativeLayout for Layout fitting.
	 */
	public RelativeLayout rootLayout;

	/** Shared preferences for cross the application usages. **/
	public static SharedPreferences crossFadePrefs;
	// Static. initializeUi resets it to false on every creation.
	static boolean created = false;
	/**
	 * Rotary knob listener. When user touches the rotary knob, songs are
	 * switched accordingly.
	 */
	RotaryKnobView.KnobPositionListener knobListener = MediaPlayerUI.cdKnobPositionChangeListener;
	/** Level drawables of the shuffle and repeat buttons. */
	public LevelListDrawable shuffleIconLevels, repeatIconLevels;
	// The now-playing list panel. initializeUi and the unlock tap force it visible.
	public ViewGroup nowListLayout;
	// bottomContainer is bound to linContent. It is the view the 3D flip turns around its center,
	// and its height is the upper bound for a double tap that switches views.
	public ViewGroup container, bottomContainer;
	// Filled from the default display in initializeUi. displayMetrics points at the same object.
	public DisplayMetrics localDisplayMetrics;
	// blinkView is bound to txtDurationInfo. setBlinking fades it in and out while playback is
	// paused. unlockText's parent is hidden at creation.
	public TextView durationText, blinkView, unlockText;
	/**
	 * Buttons for playback controls
	 */
	public Button actionButton, previousButton, pauseButton, playButton;

	public ViewGroup mediaImageLayout;
	// updateMediaInfo and onVideoEnded set its maximum in whole seconds of track duration.
	public SeekBar seekBar;
	// Read by the logo and unlock handlers. An intent without the isMediaPlayerUI extra counts as
	// true.
	public Intent launchIntent;
	// Created in initializeUi with this activity as listener. dispatchTouchEvent feeds every touch
	// into it.
	private GestureDetector gestureDetector;
	// Monitor taken by the previous-button thread around skipToPrevious, so rapid previous presses
	// run one at a time. The next button and the fling gestures do not take it. Every skip is also
	// serialized by BoomService.globalLock.
	public Object lock = new Object();
    public Button nextButton3;
    public File albumArtFile;

    public DisplayMetrics displayMetrics;
    // updateMediaInfo writes these on the caller's thread, and its posted runnable reads them
    // later. If a second call happens before the first runnable runs, both runnables show the
    // newer values.
    private String pendingAlbum, artistName, albumName;
	// Alias of mediaImageLayout. onFling acts only while this view is VISIBLE.
	public ViewGroup panelView;
	// Holds the vertical distance of the most recent scroll step reported by the gesture detector.
	float panelOffset;
	// Despite its name, skipToNext and skipToPrevious store the chosen item's source path here.
	private String currentArtist;
	public  PlayerUiHelper uiHelper;
    // Lets onPlaying perform its no-error resume seek only once per activity instance.
    boolean hasSeeked;
    public ViewGroup controlContainer;
	// A resume position in seconds, read from the last_file_position preference. YouTube seeks
	// multiply it by 1000 to get milliseconds.
	int pendingRetries;
	// Set by PlayerStateListener.onError and read by onStopped. This is separate from
	// BoomService.errorReason, which onPlaying reads and clears.
	YouTubePlayer.ErrorReason errorReason;
	// Shown when the flip ends on the controls side and hidden on the playlist side. Its measured
	// size also sizes a rebuilt FFmpegPlayerView.
	public ViewGroup controlsContainer;
	public Context con;

	// Static copy of the latest flip direction. The FlipStartThread constructor writes it, and
	// FlipEndListener reads it to choose which side to reveal.
	static int flipDirection;
	// Wall-clock milliseconds at which the most recent flip began.
	static long lastInteractionTime;

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// Runs before the visibility flags are set. A failure here is logged, and the rest of
			// onResume still runs.
			finishIfIdle();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// These flags are set again at the end of the next block. Each block sets them on its
			// own, so an exception in the other block still leaves them true.
			BoomService.isMediaActivity_Visible = true;
			MediaPlayerUI_LockScreen.hasFocus = true;
			BoomService.surfaceCreated = true;
		} catch (Exception e1) {
			if (!BoomService.isLoggable)
				e1.printStackTrace();
		}

		try {
			// Makes this instance the one that static helpers and posted runnables cast
			// UiHelper.getCurrentActivity() to. It must happen before any of them run for this
			// screen.
			UiHelper.activityRef = new WeakReference<>(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			UiHelper.setCurrentActivity(this);
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		try {
			// If a handler doesn't yet exist then create one
			if (handler == null) {
				// onCreate already creates a handler. This only covers an instance that reaches
				// onResume without one.
				handler = new UiHelper.UiHandler();
			}
			// Is the art adapter valid? Then notify it for changes that may be
			// required on resume
			if (MediaArtHelper.adapter != null)
				MediaArtHelper.adapter.notifyDataSetChanged();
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
			// BoomService applies the slide transition as the activity leaves. The visibility flag
			// below is cleared even if that call throws, because it sits outside the try.
			BoomService.overridePendingTransition(this, android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		} catch (Exception e) {
			e.printStackTrace();
		}
		BoomService.isMediaActivity_Visible = false;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// register the onStart() intent with Analytics
		try {
			// Paired with reportActivityStop in onStop so that Analytics sees a matching start and
			// stop for this screen.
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
			// Destroying the native ad here makes it count as missing to the wait loop in
			// configureControls. That loop then polls for up to about twelve seconds before it
			// shows the native ad dialog anyway.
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
			// Each cleanup step has its own catch, so a failure while closing the cursor still
			// lets releaseResources run.
			BoomService.AppLogger
					.log("UI Engine", "onDestroy called", false, true);

			// Now clean up the Cursor
			try {
				if (cursor != null) {
					try {
						// The field is nulled after close whether or not close threw, so later
						// code cannot reuse a closed cursor.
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

			// Marks a user interaction in progress and the player as visible. panelLocked is set
			// on every interaction.
			BoomService.mIsUserInteracting = true;
			BoomService.isMediaActivity_Visible = true;
			panelLocked = true;

			try {
				// This activity is registered again only when the slot is empty, which lets it
				// recover after the weak reference has been cleared. A different registered
				// activity is left in place.
				if (UiHelper.getCurrentActivity() == null) {
					try {
						UiHelper.activityRef = new WeakReference<>(this);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// Checked a second time after the weak reference is assigned. If that alone did
				// not make getCurrentActivity non-null, the activity is registered explicitly.
				if (UiHelper.getCurrentActivity() == null)
					UiHelper.setCurrentActivity(this);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Builds faint theme backgrounds for the audio controls row and the footer, and resizes the ad
	// container's parent. initializeUi calls it from its worker thread after configureControls, so
	// the bitmap work runs off the UI thread and every view change is pushed into runOnUiThread.
	public void applyThemeBackground(final Context context) {

		try {
			BitmapUtils.prepare();
			final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Both views are looked up by name through the wrapped context field, not through the
			// context parameter. A missing id gives null, and the later background calls then
			// throw and are caught.
			final ViewGroup relAdView = (ViewGroup) findViewById(this.context
					.getResources().getIdentifier("widgetFooter", "id",
							AppConstants.packageName));
			final ViewGroup linAudioControls = (ViewGroup) findViewById(this.context
					.getResources().getIdentifier("linAudioControls", "id",
							AppConstants.packageName));

			// A MeasureSpec of 0 means UNSPECIFIED with size 0, so the layout measures at the size
			// it wants.
			buttonsLayout.measure(0, 0);
			int intendedSize = 0;
			// Height hint for the gradient, 2.2 times the width of the first portrait button
			// bitmap, so a 200 px button gives 440. If configureControls left that array or entry
			// null, the hint falls back to half the screen width, 540 on a 1080 px display.
			try {
				intendedSize = BitmapUtils.portraitButtonBitmaps[0].getWidth();
				intendedSize = (int) (intendedSize * 2.2f);
			} catch (Exception e) {
				intendedSize = (int) (metrics.widthPixels * 0.5f);
				e.printStackTrace();
			}

			// Load the gradient background bitmap
			if (BitmapUtils.lockBackgroundBitmap == null) {
				// Cached in a static field, so only the first instance renders the SVG. Later
				// instances reuse it even if the screen size or the button size has changed since.
				BitmapUtils.lockBackgroundBitmap = BitmapUtils.loadSvgBitmap(context.getApplicationContext(), "drawables/lock_misc_bg.svg", "theme_target_gradient", context
								.getResources().getDisplayMetrics().widthPixels,
						0, intendedSize, false);
			}

			// When no separate footer source exists, the footer is cut from the same gradient
			// bitmap.
			if (BitmapUtils.footerSourceBitmap == null) {
				BitmapUtils.footerSourceBitmap = BitmapUtils.lockBackgroundBitmap;
			}
			final Bitmap rawBmp = BitmapUtils.lockBackgroundBitmap;
			Bitmap rawBmp2 = BitmapUtils.footerSourceBitmap;

			// _w bounds the horizontal scale below. _h is only logged.
			int _w = metrics.widthPixels;
			int _h = metrics.widthPixels / 2;
			int _mh = rawBmp2.getHeight();

			BoomService.AppLogger.log("UI Images",
					"relAdView Width: " + String.valueOf(_w), false, true);
			BoomService.AppLogger.log("UI Images",
					"relAdView Height: " + String.valueOf(_h), false, true);
			BoomService.AppLogger.log("UI Images",
					"relAdView Bitmap Height: " + String.valueOf(_mh), false,
					true);

			// Half of the source height. The crop below takes rows from targetHeight to twice
			// targetHeight, so a 600 px source gives rows 300 to 599.
			int targetHeight = _mh / 2;

			BoomService.AppLogger.log("UI Images",
					"new targetHeight: " + String.valueOf(targetHeight), false,
					true);

			Matrix matrix = new Matrix(); 

			// Built once and only in portrait. In landscape nothing is built here, so the footer
			// background wraps whatever footerBitmap already holds.
			if (BitmapUtils.footerBitmap == null) {
				if(UiHelper.getCurrentActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
					// Cuts the lower half of the source at full width, with an identity matrix. An
					// odd height, such as 601 with a target of 300, still fits because 300 + 300
					// is less than or equal to 601.
					final Bitmap newBmp = Bitmap.createBitmap(rawBmp2,
							0, targetHeight, rawBmp2.getWidth(), targetHeight,
							matrix, true);

					// The crop is exactly targetHeight tall, so newScaleY is always 1 and
					// scaleToFit is min(width ratio, 1). A 1440 px wide crop on a 1080 px screen
					// scales by 0.75. A 720 px crop stays at 1, so the bitmap is never enlarged.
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
			// Wraps the cached zones bitmap now, on the worker thread. Its alpha is set later on
			// the UI thread.
			final BitmapDrawable newZonesDrawable2 = new BitmapDrawable(BitmapUtils.zonesBitmap);

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {

						BitmapDrawable buttonBg = new BitmapDrawable(rawBmp);
						// 255 × 0.08 is 20.4, which truncates to 20, so the gradient shows at
						// about 8 percent opacity behind the controls.
						buttonBg.setAlpha((int) (255 * 0.08F));

						linAudioControls.setBackgroundDrawable(buttonBg);
						linAudioControls.invalidate();

						BitmapDrawable newZonesDrawable1 = new BitmapDrawable(BitmapUtils.footerBitmap);
						newZonesDrawable1.setAlpha((int) (255 * 0.08F));

						relAdView.setBackgroundDrawable(newZonesDrawable1);
						relAdView.invalidate();

						newZonesDrawable2.setAlpha((int) (255 * 0.08F));

						// getDimension already returns pixels, and applyDimension multiplies by
						// density again. A 56dp dimension at density 3 gives 168 from getDimension
						// and 504 here.
						float convertedAdViewHeight = TypedValue
								.applyDimension(
										TypedValue.COMPLEX_UNIT_DIP,
										MediaPlayerUI_LockScreen.this.context.getResources()
												.getDimension(
														R.dimen.media_actionbar_height),
										MediaArtHelper.displayMetrics);

						// Resizes the parent of the ad container, not the container itself. The
						// parent's layout params must already exist.
						ViewGroup relParent = (ViewGroup) adContainer
								.getParent();

						// 80 percent of the screen height minus the converted action bar height.
						// Continuing the example on a 1920 px tall screen: 1536 - 504 = 1032 px.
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
		// Default decode options, passed unchanged to the icon renderer.
		BitmapFactory.Options options = new BitmapFactory.Options();

		// Both sides of the arrow are 13dp, which is 26 px at density 2.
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
		// Cached statics. The first instance in the process fixes the arrow size, and later
		// instances reuse the same bitmaps.
		if (BitmapUtils.arrowDownBitmap == null)
			BitmapUtils.arrowDownBitmap = BitmapUtils.createIconBitmap(getApplicationContext(), getString(R.string.ftel_icon_down_open_big), "ftel_icon_down_open_big", options, false, true, arrowBmpHeight, arrowBmpSize, true, false);

		if (BitmapUtils.arrowUpBitmap == null)
			BitmapUtils.arrowUpBitmap = BitmapUtils.createIconBitmap(getApplicationContext(), getString(R.string.ftel_icon_up_open_big), "ftel_icon_up_open_big", options, false, true, arrowBmpHeight, arrowBmpSize, true, false);

			// Needs handler to be non-null. initializeUi creates it before it starts the worker
			// thread that calls this method.
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// Looked up inside lockScreenView by name. The up arrow is tinted with a
						// translucent black through SRC_ATOP, which keeps the glyph's shape.
						ImageButton slidePanelArrow = (ImageButton) lockScreenView
								.findViewById(context
										.getResources()
										.getIdentifier("imgBtnSlidePanel",
												"id", AppConstants.packageName));
						slidePanelArrow.setImageBitmap(BitmapUtils.arrowUpBitmap);
						slidePanelArrow.setColorFilter(Color.parseColor("#9C000000"),
								PorterDuff.Mode.SRC_ATOP);

						// Set listener for dragging the sliding panel
						try {
							// The sliding panel is bound here, on the UI thread, rather than in
							// initializeUi. panelListener is registered on it as the slide
							// listener.
							slidingPanel = (SlidingUpPanelLayout) lockScreenView
									.findViewById(R.id.sothreeSlideUpMenu);
							slidingPanel.setCoveredFadeColor(BitmapUtils.adjustAlpha(Color.BLACK, 0.8f));
							slidingPanel
									.addPanelSlideListener(panelListener);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

	}

	// Returns a pressed/default state list for the unlock button, built from cached aperture glyph
	// bitmaps. It returns null if anything fails, for example when shuffleButton has no drawable
	// yet.
	public StateListDrawable buildApertureDrawable() {
		// Show unlock screen button
		try {
			// Glyph size factor of 0.6, raised to 0.9 for screen size class 3 and above. The
			// very-high-density branch changes nothing.
			float lockSizeScaling = 0.6f;

			BitmapFactory.Options options = new BitmapFactory.Options();

			if(MediaArtHelper.getScreenSizeClass(BoomService.globalContext) >= 3) {
				lockSizeScaling = 0.9f;
			}
			else if (context.getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXXHIGH) {
			}

			// Width of the shuffle drawable × factor × density. A 48 px drawable at density 3 with
			// factor 0.6 gives 86.4, truncated to 86.
			int bmpSize = (int) (shuffleButton.getDrawable()
					.getIntrinsicWidth()
					* lockSizeScaling * MediaArtHelper.displayMetrics.density);
			// Also truncated through the int cast, so it holds the same value as bmpSize, only as
			// a float.
			float bmpSize2 = (int) (shuffleButton.getDrawable()
					.getIntrinsicWidth()
					* lockSizeScaling * MediaArtHelper.displayMetrics.density);
			// The normal and pressed bitmaps are rendered the same way from the same glyph and
			// cached in statics. The first size rendered is kept for later instances.
			if (BitmapUtils.apertureBitmap == null)
				BitmapUtils.apertureBitmap = BitmapUtils.createIconBitmap(this, getString(R.string.ftel_icon_aperture), "ftel_icon_aperture", options, false, true, bmpSize2, bmpSize, true, false);

			if (BitmapUtils.aperturePressedBitmap == null)
				BitmapUtils.aperturePressedBitmap = BitmapUtils.createIconBitmap(this, getString(R.string.ftel_icon_aperture), "ftel_icon_aperture", options, false, true, bmpSize2, bmpSize, true, false);

			Bitmap lockScreenApertureBmp = BitmapUtils.apertureBitmap;
			Bitmap lockScreenApertureBmpActiveOverlay = BitmapUtils.aperturePressedBitmap;

			BoomService.AppLogger.debug(
					"configureMenuButtons",
					"lockScreenApertureBmp Width: "
							+ lockScreenApertureBmp.getWidth(), false, true);

			// Create the statelists for the menu buttons
			StateListDrawable lockScreenListDrawable = new StateListDrawable();
			// StateListDrawable uses the first state that matches, so the pressed entry must come
			// before the WILD_CARD entry, which matches any state.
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
		// Used in landscape on smaller screens and in portrait on screen size class 3 and above.
		// The other cases use 0.65 and 0.85.
		float scaleFactor = 0.75f;
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels;

		float btnWidth;
		float btnHeight;
		// The size is a quarter of the relevant screen side divided by density. In portrait on a
		// 1080 px, density 3, class-2 device: 0.85 × 270 / 3 = 76.5 wide and 76.5 × 1.2 = 91.8
		// tall. Landscape buttons are square. heightPixels / 4 and widthPixels / 4 are integer
		// divisions.
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			btnWidth = (MediaArtHelper.getScreenSizeClass(BoomService.globalContext) >= 3 ? 0.65f
					: scaleFactor)
					* (context.getResources().getDisplayMetrics().heightPixels / 4)
					/ context.getResources().getDisplayMetrics().density;

			btnHeight = btnWidth * 1.0f;
		} else {
			btnWidth = (MediaArtHelper.getScreenSizeClass(BoomService.globalContext) < 3 ? 0.85f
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

		// The unlock button is looked up by name. The aperture drawable is attached to it later on
		// the UI thread.
		final ImageButton btnUnlockScreen = (ImageButton) findViewById(context
				.getResources().getIdentifier("imgBtn_Unlock", "id",
						AppConstants.packageName));

		final StateListDrawable lockScreenListDrawable = buildApertureDrawable();

		// Only the count of four is used: it sizes the cached bitmap arrays, which are indexed by
		// child position in buttonsLayout. A fifth child would throw for its index and be skipped
		// by the per-child catch.
		String[] imageNames = {
				"ftel_icon_media_icon_skip_backwards",
				"ftel_icon_media_icon_play",
				"ftel_icon_media_icon_pause",
				"ftel_icon_media_icon_skip_next" };

		final StateListDrawable mediaButtons[] = new StateListDrawable[imageNames.length];

		// The four static arrays are created once per process and then filled lazily, one entry
		// per child position.
		if (BitmapUtils.portraitButtonBitmaps == null)
			BitmapUtils.portraitButtonBitmaps = new Bitmap[imageNames.length];

		if (BitmapUtils.portraitPressedBitmaps == null)
			BitmapUtils.portraitPressedBitmaps = new Bitmap[imageNames.length];

		if (BitmapUtils.landscapeButtonBitmaps == null)
			BitmapUtils.landscapeButtonBitmaps = new Bitmap[imageNames.length];

		if (BitmapUtils.landscapePressedBitmaps == null)
			BitmapUtils.landscapePressedBitmaps = new Bitmap[imageNames.length];

		// The measured width is not used. The call only runs a measure pass before the loop.
		buttonsLayout.measure(0, 0);
		buttonsLayout.getMeasuredWidth();
		// Each child must be a Button with a tag. A null tag or another view type throws, and that
		// child is skipped.
		for (int i = 0; i < buttonsLayout.getChildCount(); i++) {
			try {

				StateListDrawable playButtonStateList = new StateListDrawable();
				Button mediaButton = (Button) buttonsLayout.getChildAt(i);
				// Tags are tested as substrings in the order play, pause, next, previous. A tag
				// containing both play and pause gets the play bitmaps.
				if (mediaButton.getTag().toString().contains("play")) {
					// The double negation means "is landscape". For play, the pressed bitmap comes
					// from the same default SVG as the normal one, so pressing the button shows no
					// change.
					if (!(context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)) {
						// Landscape
						// Shared play/pause button
						if (BitmapUtils.landscapeButtonBitmaps[i] == null)
							BitmapUtils.landscapeButtonBitmaps[i] = BitmapUtils.loadButtonBitmap(
									context,
									"drawables/media_button_generic_default.svg",
									"play",
									btnWidth, btnHeight, colorTint);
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

				// With neither orientation's bitmap present, mediaButtons[i] stays null. The UI
				// loop later throws for that child and its catch leaves the button unchanged.
				if (BitmapUtils.portraitButtonBitmaps[i] == null
						&& BitmapUtils.landscapeButtonBitmaps[i] == null) {
					continue;
				}

				// Landscape bitmaps are used in landscape, and also in portrait when no portrait
				// bitmap exists for this position, for example when only landscape ones were
				// cached earlier.
				if (!(context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
						|| BitmapUtils.portraitButtonBitmaps[i] == null) {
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

					// Pulses the unlock button's alpha between 0.5 and 1 every second, reversing
					// direction each time, so a full cycle takes two seconds. It repeats without
					// end.
					Animation animation = new AlphaAnimation(0.5f, 1.0f);
					animation.setDuration(1000);
					animation.setStartOffset(20);
					animation.setRepeatMode(Animation.REVERSE);
					animation.setRepeatCount(Animation.INFINITE);
					btnUnlockScreen.startAnimation(animation);

					// Opens MediaLibraryUI with CLEAR_TOP and loadPlayerUI false. When
					// BoomService.globalContext is set, BoomService starts the activity; otherwise
					// this activity starts it.
					btnUnlockScreen
							.setOnClickListener(new android.view.View.OnClickListener() {

								@Override
								public void onClick(View v) {
									try {
										@SuppressWarnings("rawtypes")
									Class intentClass = null;

										intentClass = MediaLibraryUI.class;

										Intent intent = new Intent(
												UiHelper.getCurrentActivity(),
												intentClass);
										intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("loadPlayerUI", false);

										// If global context isn't null then
										// launch the activity using it.
										if (BoomService.globalContext != null)
											((BoomService) BoomService.globalContext)
													.startActivity(

													intent, UiHelper.getCurrentActivity());
										else
											startActivity(intent);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});

					// The intrinsic pixel size of each drawable goes through a dip conversion, so
					// the layout size becomes that size multiplied by the display density.
					for (int i = 0; i < mediaButtons.length; i++) {
						try {
							Button mediaButton = (Button) buttonsLayout
									.getChildAt(i);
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

								BoomService.AppLogger.log("Adverts",
										"Get ready to show Native Ad Dialog",
										false, true);
								// Polls once a second while no live native ad exists. adDelayCount
								// only passes 10 after the eleventh increment, so the loop breaks
								// after at most twelve one-second sleeps.
								while (UiHelper.nativeAd == null
										|| (UiHelper.nativeAd != null && UiHelper.nativeAd.isDestroyed())) {

									BoomService.AppLogger.log("Adverts",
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

								// The dialog is requested whether or not an ad arrived during the
								// wait.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											UiHelper.showNativeAdDialog(UiHelper.getCurrentActivity(), true,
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

	// Builds the level drawables for the repeat button (true) or the shuffle button (false) and
	// restores the saved mode from crossFadePrefs. initializeUi calls it once with each value.
	public void configureControlButtons(final boolean isRepeat)
	{
		try
		{
			final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			// Neither branch of this test changes anything.
			if (MediaArtHelper.getScreenSizeClass(BoomService.globalContext) >= 3 || context.getResources().getDisplayMetrics().densityDpi < 640)
			{
				// No adjustment is made for either screen class.
			}
			int Width = (int) (shuffleButton.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);
			float scaledWidth = (int) (shuffleButton.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);
			// Decode and create bitmaps per request.
			BitmapUtils.repeatDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_repeat_default, bitmapOptions);
			BitmapUtils.repeatActivatedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_repeat_activated, bitmapOptions);
			BitmapUtils.repeatOneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_repeat_1, bitmapOptions);
			BitmapUtils.shuffleDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_shuffle_default, bitmapOptions);
			BitmapUtils.shuffleActivatedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_shuffle_activated, bitmapOptions);
			if(isRepeat)
			{
				final Bitmap repeatOffBitmap = BitmapUtils.repeatDefaultBitmap;
				final Bitmap repeatAllBitmap = BitmapUtils.repeatActivatedBitmap;
				final Bitmap repeatSingleBitmap = BitmapUtils.repeatOneBitmap;
				BoomService.AppLogger.d("configureRepeatButtons", "Width: " + repeatOffBitmap.getWidth(), false, true);
				// Despite the names, on holds the repeat-off artwork, tinted translucent black.
				// off holds repeat-all, and single holds repeat-one, both tinted white.
				final BitmapDrawable on = new BitmapDrawable(repeatOffBitmap);
				final BitmapDrawable off = new BitmapDrawable(repeatAllBitmap);
				final BitmapDrawable single = new BitmapDrawable(repeatSingleBitmap);
				on.setColorFilter(Color.parseColor("#9C000000"), PorterDuff.Mode.SRC_ATOP);
				off.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
				single.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
				// Level 1 means off, level 2 means repeat all and level 3 means repeat one. The
				// repeat click handler cycles through the same numbers.
				final LevelListDrawable levels = new LevelListDrawable();
				levels.addLevel(1, 1, on);
				levels.addLevel(2, 2, off);
				levels.addLevel(3, 3, single);
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						try
						{
							repeatButton.setImageDrawable(levels);
							// getDrawable returns the level list just set, so pauseIconLevels and
							// repeatIconLevels end up as two names for one drawable.
							pauseIconLevels = repeatIconLevels = (LevelListDrawable) repeatButton.getDrawable();
							pauseIconLevels.setLevel(1);
							// toggle_repeat defaults to 1. Any stored value other than 1, 2 or 3
							// keeps level 1 and leaves BoomService.repeatStatus unchanged.
							if (crossFadePrefs.getInt("toggle_repeat", 1) == 2)
							{
								pauseIconLevels.setLevel(2);
								BoomService.repeatStatus = BoomService.Repeat.All;
							}
							else if (crossFadePrefs.getInt("toggle_repeat", 1) == 3)
							{
								pauseIconLevels.setLevel(3);
								BoomService.repeatStatus = BoomService.Repeat.One;
							}
							else if (crossFadePrefs.getInt("toggle_repeat", 1) == 1)
							{
								pauseIconLevels.setLevel(1);
								BoomService.repeatStatus = BoomService.Repeat.Off;
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
			else
			{
				final Bitmap shuffleOffBitmap = BitmapUtils.shuffleDefaultBitmap;
				final Bitmap shuffleOnBitmap = BitmapUtils.shuffleActivatedBitmap;
				BoomService.AppLogger.d("configureRepeatButtons", "Width: " + shuffleOffBitmap.getWidth(), false, true);
				final BitmapDrawable on = new BitmapDrawable(shuffleOffBitmap);
				final BitmapDrawable off = new BitmapDrawable(shuffleOnBitmap);
				on.setColorFilter(Color.parseColor("#9C000000"), PorterDuff.Mode.SRC_ATOP);
				off.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
				final LevelListDrawable levels = new LevelListDrawable();
				levels.addLevel(1, 1, on);
				levels.addLevel(2, 2, off);
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						try
						{
							shuffleButton.setImageDrawable(levels);
							// Update Queue if Shuffling is enabled!
							playIconLevels = shuffleIconLevels = (LevelListDrawable) shuffleButton.getDrawable();
							// When shuffle is saved as on and a queue exists, a new shuffled copy
							// replaces the shared shuffled list and its iterator restarts at 0. If
							// the queue is null, no level is set here.
							BoomService.isShuffleOn = crossFadePrefs.getBoolean("toggle_shuffle", false);
							if (!BoomService.isShuffleOn)
								playIconLevels.setLevel(1);
							else if (MediaArtHelper.nowPlayingList != null)
							{
								// Shuffle!
								MediaArtHelper.shuffledList = (ArrayList) MediaArtHelper.nowPlayingList.clone();
								Collections.shuffle(MediaArtHelper.shuffledList);
								MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledList.listIterator(0);
								if (MediaArtHelper.adapter != null)
								{
									MediaArtHelper.adapter.notifyDataSetChanged();
								}
								playIconLevels.setLevel(2);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Adds one always-visible menu icon whose submenu holds the unlock entry. mIsUserInteracting
	// is held true only while the menu is built.
	@Override
	public boolean onCreateOptionsMenu(final Menu pMenu)
	{
		try
		{
			BoomService.mIsUserInteracting = true;
			// -11 is a stronger priority than THREAD_PRIORITY_URGENT_DISPLAY (-8) and weaker than
			// THREAD_PRIORITY_AUDIO (-16). It applies to the UI thread, which builds the menu.
			Process.setThreadPriority(-11);
			final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			int Height = getResources().getDimensionPixelSize(R.dimen.notification_large_icon_height);
			float Width = getResources().getDimensionPixelSize(R.dimen.notification_large_icon_width);
			// The submenu gets one item. Its text comes from the unlock string resource.
			final SubMenu menu = pMenu.addSubMenu(getString(R.string.media_player_ui_lock_screen__actionbar__menu___master_menu));
			menu.add(getString(R.string.media_player_ui_lock_screen__actionbar__menu___unlock));
			// SubMenu.getItem() with no argument returns the item that represents the submenu in
			// the parent bar. That item gets the white menu glyph and is always shown as an
			// action.
			final MenuItem mymenu = menu.getItem();
			final int finalHeight = Height;
			final float finalWidth = Width;
			final BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_menu), "ftel_icon_menu", bitmapOptions, false, true, finalWidth, finalHeight, true, false));
			drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
			mymenu.setIcon(drawable);
			MenuItemCompat.setShowAsAction(mymenu, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
			// The submenu has one item, so the loop runs once and only fa_unlock is used. The
			// other two names are read only if more items are added.
			String[] icons =
					{ "fa_unlock", "ftel_icon_doc_text", "fa_question_circle" };
			for (int iterator = 0; iterator < menu.size(); iterator++)
			{
				try
				{
					// The glyph string is looked up by name through the current activity's
					// resources. A missing name throws, and the item keeps no icon.
					int stringIdentifier = UiHelper.getCurrentActivity().getResources().getIdentifier(icons[iterator], "string", AppConstants.packageName);
					final BitmapDrawable drawableNew = new BitmapDrawable(BitmapUtils.createIconBitmap(UiHelper.getContext(), getString(stringIdentifier), icons[iterator], bitmapOptions, false, true, finalWidth, finalHeight, true, false));
					drawableNew.setColorFilter(Color.parseColor("#9FFFFFFF"), PorterDuff.Mode.SRC_ATOP);
					menu.getItem(iterator).setIcon(drawableNew);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					// Items are matched by English substrings of their titles. A translation of
					// the unlock string without "Unlock" in it falls through every branch, and the
					// click is still consumed.
					menu.getItem(iterator).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
					{
						public boolean onMenuItemClick(MenuItem pItem)
						{
							try
							{
								if (pItem.getTitle().toString().contains("Unlock"))
								{
									try
									{
										finish();
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
								else if (pItem.getTitle().toString().contains("Toggle Playlist"))
								{
									// Both branches make the ad and list containers visible. Only
									// the branch for a container that is not visible (VISIBLE is
									// 0) also shows playlistView. The worker thread posts the view
									// changes to handler.
									new Thread(new Runnable()
									{
										public void run()
										{
											try
											{
												if (adContainer.getVisibility() != 0)
												{
													Process.setThreadPriority(-11);
													handler.post(new Runnable()
													{
														public void run()
														{
															try
															{
																adContainer.setVisibility(View.VISIBLE);
																listContainer.setVisibility(View.VISIBLE);
																playlistView.setVisibility(View.VISIBLE);
																if (adView != null)
																{
																	adView.bringToFront();
																}
															}
															catch (Exception e)
															{
																if (!BoomService.isLoggable)
																{
																	e.printStackTrace();
																}
															}
														}
													});
												}
												else
												{
													handler.post(new Runnable()
													{
														public void run()
														{
															try
															{
																adContainer.setVisibility(View.VISIBLE);
																listContainer.setVisibility(View.VISIBLE);
																if (adView != null)
																{
																	adView.bringToFront();
																}
															}
															catch (Exception e)
															{
																if (!BoomService.isLoggable)
																{
																	e.printStackTrace();
																}
															}
														}
													});
												}
											}
											catch (Exception e)
											{
												if (!BoomService.isLoggable)
												{
													e.printStackTrace();
												}
											}
										}
									}).start();
								}
								else if (pItem.getTitle().toString().contains("Settings"))
								{
									// Settings and Help open only through BoomService. With a null
									// globalContext nothing starts.
									Intent i = new Intent(UiHelper.getContext(), Preferences.class);
									if (BoomService.globalContext != null)
									{
										((BoomService) BoomService.globalContext).startActivity(i, UiHelper.getContext());
									}
								}
								else if (pItem.getTitle().toString().contains("Help"))
								{
									Intent i = new Intent(UiHelper.getContext(), NativeWebView.class);
									i.setAction("Lock");
									if (BoomService.globalContext != null)
									{
										((BoomService) BoomService.globalContext).startActivity(i, UiHelper.getContext());
									}
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							// Always returns true, so the framework does no further handling for
							// any item.
							return true;
						}
					});
				}
				catch (Exception e)
				{
					// Ignored: the item keeps no click listener.
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			BoomService.mIsUserInteracting = false;
		}
		return super.onCreateOptionsMenu(pMenu);
	}

	@Override
	protected void attachBaseContext(final Context newBase)
	{
		// The base context is the application context wrapped for locale, not newBase itself.
		// Resources resolved through this activity follow the wrapper's locale.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase.getApplicationContext()));
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		// The manifest presumably keeps the activity alive across these changes. This handler
		// re-lays out nothing; it only marks the player visible and logs.
		super.onConfigurationChanged(newConfig);
		// Top Level Crash Guard try/catch block.
		try
		{
			BoomService.isMediaActivity_Visible = true;
			BoomService.AppLogger.d("FFMPEG", "onConfigurationChanged called.", false, true);
		}
		catch (final RuntimeException e)
		{
			e.printStackTrace();
		}
		catch (final OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		try
		{
			// A window feature must be requested before any content view is set. That happens
			// later, in initializeUi.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		try
		{
			// setTheme runs before super.onCreate and before any view is inflated. Only the
			// "Default" theme keeps the manifest theme; every other value switches to the
			// lock-screen theme.
			if (!"Default".equals(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default")))
				setTheme(R.style.MyMediaLockScreenTheme);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		finally
		{

			try
			{
				BoomService.AppLogger.e("UI Engine", "Current Theme: " + BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default"), false, true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Called after the theme and window setup, whether or not those steps threw.
		super.onCreate(savedInstanceState);
		try
		{
			// Keep a weak reference to this activity.
			try
			{
				// Registered before initializeUi because that method, and the worker thread it
				// starts, cast UiHelper.getCurrentActivity() to this class.
				UiHelper.activityRef = new WeakReference(this);
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
			// Update the last used activity
			try
			{
				UiHelper.setCurrentActivity(this);
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
			// Get tracker.
			try
			{
				((BoomApplication) getApplication()).getTracker(BoomApplication.TrackerName.APP_TRACKER);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			try
			{
				// Tracking is set up with UiHelper's context, not with this activity.
				UiHelper.initTracking(UiHelper.getContext());
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			// Init ui.
			initializeUi(savedInstanceState);
		}
		catch (final RuntimeException e)
		{
			e.printStackTrace();
		}
		catch (final OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		// Finally, let's set the Media Player Activity to true
		BoomService.isMediaActivity_Visible = true;
	}

	// Builds the whole screen. It tears down a finished YouTube player, sets up window, action bar
	// and content, binds views by resource name, starts the bitmap worker thread, and wires every
	// listener. It ends by preparing the queue. Most view lookups go through the wrapped context
	// field.
	private void initializeUi(final Bundle savedInstanceState) {

		BoomService.AppLogger.log("UI Engine", "onCreate called", false, true);

		try {
			// A YouTube player with no further video is paused, detached from its listeners,
			// released and cleared. If that fails, the reference is cleared anyway so it is not
			// reused.
			if (FFmpegPlayer.youTubePlayer != null) {
				if (FFmpegPlayer.youTubePlayer != null
						&& !FFmpegPlayer.youTubePlayer.hasNext()) {
					BoomService.AppLogger.debug("FFMPEG",
							"YouTube player destroyed.", false, true);

					FFmpegPlayer.youTubePlayer.pause();
					FFmpegPlayer.youTubePlayer.setPlayerStateChangeListener(null);
					FFmpegPlayer.youTubePlayer.setPlaybackEventListener(null);
					FFmpegPlayer.youTubePlayer.release();

					FFmpegPlayer.youTubePlayer = null;
				}
			}
		} catch (final Exception e1) {
			FFmpegPlayer.youTubePlayer = null;
			e1.printStackTrace();
		}

		// Lets the video view render again. The double-tap flip suspends it.
		FFmpegPlayerView.suspended = false;

		// Raises the UI thread to audio priority while the screen is set up.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

		// This activity also implements OnDoubleTapListener, and GestureDetector registers the
		// listener for double taps as well when it implements that interface.
		gestureDetector = new GestureDetector(this);

		// Replaces any earlier handler. The worker thread, the listeners and the skip methods all
		// post to this one.
		this.handler = new UiHelper.UiHandler();

		localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				localDisplayMetrics);
		displayMetrics = localDisplayMetrics;
		created = false;

		launchIntent = getIntent();

		try {
			// Lets this window appear above the keyguard.
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		
		try {

			// The current activity is normally this instance here, and its list is still null. If
			// registration failed, it can be an earlier instance, whose list is detached from the
			// shared adapter. Another activity type makes the cast throw, which is caught.
			if (((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playlistView != null) {

				((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playlistView
						.setAdapter(null);
			}
		} catch (final Exception e1) {
			e1.printStackTrace();
		}

		// Shared statics are cleared through BoomService only while the screen is on.
		if (BoomService.isScreenOn) {
			BoomService.CleanUp_Global_Statics();
		}

		// Created once per process and shared through AppConstants.
		if (AppConstants.preferences == null) {
			AppConstants.preferences = new JsonPreferences(this);
		}

		try {
			// Most view lookups below use this wrapped context. If wrapping throws, those lookups
			// fail.
			context = UiHelper.wrapContext(this);
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		// The same JsonPreferences object serves as crossFadePrefs for the repeat, shuffle,
		// animation and crossfade toggles.
		crossFadePrefs = AppConstants.preferences;
		try {
			// Sensor portrait allows both the upright and the upside-down portrait orientations.
			if (Build.VERSION.SDK_INT >= 9) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		final LayoutInflater inflater = (LayoutInflater) UiHelper
				.getContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		try {

			// Only the custom view is displayed, so the title and logo come from the inflated
			// action_bar layout.
			getSupportActionBar().setDisplayOptions(
					ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			
			
			getSupportActionBar().show();
			// Custom action bar layout
			final View customNav = inflater.inflate(UiHelper.getContext()
					.getResources().getLayout(UiHelper.getContext()
							.getResources().getIdentifier("action_bar",
									"layout", AppConstants.packageName)),
					null);

			final LinearLayout customNavLayout = ((LinearLayout) customNav
					.findViewById(UiHelper.getContext().getResources()
							.getIdentifier("linActionBarBG", "id",
									AppConstants.packageName)));

			// The action bar title view doubles as the track title field for the rest of the
			// class.
			artistText = (TextView) customNav.findViewById(UiHelper
					.getContext().getResources()
					.getIdentifier("txtActionBarTitle", "id",
							AppConstants.packageName));
			final TextView actionBarText = (TextView) customNav
					.findViewById(UiHelper.getContext().getResources()
							.getIdentifier("txtActionBarInfo", "id",
									AppConstants.packageName));
			final ImageView imageView1 = (ImageView) customNav
					.findViewById(UiHelper.getContext().getResources()
							.getIdentifier("logo", "id",
									AppConstants.packageName)),
							imageView2 = (ImageView) customNav
									.findViewById(UiHelper.getContext()
											.getResources().getIdentifier(
													"imageBackIndicator", "id",
													AppConstants.packageName));
			try {
				// Full width, so the custom bar spans the action bar before it is measured.
				customNav.setLayoutParams(new ActionBar.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				customNav.measure(0, 0);
			} catch (final Exception e) {
				e.printStackTrace();
			}

			getSupportActionBar().setCustomView(customNav);
			// Placeholder until updateMediaInfo writes the real title.
			artistText.setText("Unknown Track");
			artistText
			.setTypeface(AppResourceUtils.loadFont(
					UiHelper.getContext(),
					Typeface.NORMAL));

			try {
				UiHelper.applyTextStyle(artistText,
						Typeface.BOLD_ITALIC, "general");
			} catch (final Exception e1) {
				e1.printStackTrace();
			}

			artistText.setFocusable(true);
			artistText.setFocusableInTouchMode(true);
			// -1 repeats the marquee forever. When the heap figure is below 60, the text is
			// selected at once and the marquee stops after four runs.
			artistText.setMarqueeRepeatLimit(-1);
			if (BoomService.applicationHeapSize < 60) {
				artistText.setSelected(true);
				artistText.setMarqueeRepeatLimit(4);
			}

			try {

				// The bar gets the shade drawable, and the inner layout's own background is
				// removed so the shade shows through.
				@SuppressWarnings("deprecation")
				Drawable actionBarBG = getResources().getDrawable(
						R.drawable.lock_screen_shade_bg);

				getSupportActionBar().setBackgroundDrawable(actionBarBG);
				customNavLayout.setBackgroundDrawable(null);

				// Both texts use the theme text colour at 70 percent alpha.
				artistText.setTextColor(BitmapUtils.adjustAlpha(
						BitmapUtils
						.getThemeTextColor(BoomService.globalContext),
						0.70f));
				actionBarText.setTextColor(BitmapUtils.adjustAlpha(
						BitmapUtils
						.getThemeTextColor(BoomService.globalContext),
						0.70f));
				// Both sit on a backdrop that their colour reads on: the bar's shade is dark in every
				// theme, and a light theme's text is dark.
				UiHelper.applyTextBackdrop(artistText);
				UiHelper.applyTextBackdrop(actionBarText);

				final BitmapFactory.Options options = new BitmapFactory.Options();

				// The back glyph is sized from the support library's minimum action button
				// dimensions.
				final int iconSize = getResources().getDimensionPixelSize(
						R.dimen.abc_action_button_min_height_material);
				final float width = getResources()
						.getDimensionPixelSize(
								R.dimen.abc_action_button_min_width_material);
				final Bitmap icon_big = BitmapUtils
						.createIconBitmap(
								getApplicationContext(),
								this.getString(R.string.ftel_icon_left_open_big),
								"ftel_icon_left_open_big", options, false,
								true, width,
								iconSize,
								false, false);

				imageView2.setImageBitmap(icon_big);
			} catch (final Exception e1) {
				e1.printStackTrace();
			}
			imageView1.setImageResource(UiHelper.getContext()
					.getResources()
					.getIdentifier("icon_stateful", "drawable", AppConstants.packageName));
			// Leaving from the logo opens the main activity with CLEAR_TOP and finishes this
			// screen. If finishing through UiHelper throws, the view's own context is tried. When
			// launchIntent carries isMediaPlayerUI false, BoomService finishes the current
			// activity instead.
			imageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View arg0) {
					try {
						if (launchIntent.getBooleanExtra("isMediaPlayerUI",
								true)) {
							final Intent i = new Intent(
									UiHelper.getCurrentActivity(),
									UiHelper.getMainActivityClass());

							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							try {
								if (UiHelper.getCurrentActivity() != null)
									if (UiHelper.getCurrentActivity() instanceof MediaPlayerUI_LockScreen)
										((MediaPlayerUI_LockScreen) UiHelper
												.getCurrentActivity()).finish();
							} catch (final Exception e1) {
								e1.printStackTrace();
								try {
									if (arg0.getContext() != null)
										if (arg0.getContext() instanceof MediaPlayerUI_LockScreen)
											((MediaPlayerUI_LockScreen) arg0
													.getContext()).finish();
								} catch (final Exception e) {
									e.printStackTrace();
								}
							}

							// Runs after the main activity has started and this screen has been
							// asked to finish.
							releaseResources();
						} else
							((BoomService) BoomService.globalContext)
							.finishCurrentActivity(UiHelper
									.getCurrentActivity());
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});

		} catch (final Exception e) {
			e.printStackTrace();

		}

		// Uses the current activity's inflater, which is normally this instance.
		LayoutInflater inflater2 = (LayoutInflater) UiHelper
				.getCurrentActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		try {

			// baseView is only temporary here. It is cleared once the lock-screen view has been
			// installed.
			if (baseView == null) {
				baseView = inflater2.inflate(UiHelper
						.getCurrentActivity().getResources().getLayout(UiHelper.getCurrentActivity().getResources().getIdentifier("media_ui_base", "layout", UiHelper.getCurrentActivity().getPackageName())), null);
			}

			// Later inflation uses the wrapped context, so layouts pick up its locale and
			// resources.
			inflater2 = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		} catch (final OutOfMemoryError e) {
			e.printStackTrace();
		} catch (final RuntimeException i) {
			i.printStackTrace();
		}

		try {
			// Inflated at most once per instance.
			if (this.lockScreenView == null) {

				this.lockScreenView = inflater2.inflate(context.getResources()
						.getLayout(
								context.getResources().getIdentifier(
										"media_widget_lockscreen", "layout",
										AppConstants.packageName)), null);
			}

			if (this.lockScreenView != null) {

				try {

					// removeAllViews clears every child of the old parent, not only this view.
					if (this.lockScreenView.getParent() != null) {

						if (this.lockScreenView.getParent() instanceof ViewGroup) {

							((ViewGroup) this.lockScreenView.getParent())
							.removeAllViews();
						}
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}

				// The system wallpaper becomes the backdrop of the whole lock-screen layout.
				final WallpaperManager wpm = WallpaperManager.getInstance(this);
				final Drawable wallpaperDrawable = wpm.getDrawable();

				this.lockScreenView.setBackgroundDrawable(wallpaperDrawable);

				// From here on findViewById searches lockScreenView.
				this.setContentView(this.lockScreenView);

			}

			baseView = null;
		} catch (final OutOfMemoryError e) {
			e.printStackTrace();
		} catch (final RuntimeException i) {
			i.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		try {

			// Applies the app font to every view under the lock-screen root.
			AppResourceUtils.applyTypefaceToViews((ViewGroup) this.lockScreenView,
					AppResourceUtils.loadFont(context,
							Typeface.NORMAL));
		} catch (final Exception e) {

			e.printStackTrace();
		}

		try {

			// The flip animations turn this container, and the double-tap test compares the touch
			// position against its height.
			bottomContainer = ((ViewGroup) this.findViewById(context
					.getResources().getIdentifier("linContent", "id",
							AppConstants.packageName)));
		} catch (final RuntimeException i) {
			i.printStackTrace();
		} catch (final OutOfMemoryError e) {
			e.printStackTrace();
		}

		this.nowListLayout = ((ViewGroup) this.findViewById(context
				.getResources()
				.getIdentifier("linNowList", "id", AppConstants.packageName)));

		((TextView) this.findViewById(context.getResources().getIdentifier("txtMediaInfo", "id", AppConstants.packageName))).setVisibility(View.INVISIBLE);

		// The album-art image is a RotaryKnobView. Its knob listener is the shared one from
		// MediaPlayerUI.
		this.cdKnob = ((RotaryKnobView) this.findViewById(context
				.getResources()
				.getIdentifier("mediaImage", "id", AppConstants.packageName)));

		this.unlockText = ((TextView) this.findViewById(context
				.getResources()
				.getIdentifier("txtUnlock", "id", AppConstants.packageName)));

		// The unlock text is hidden at this point, and its parent is hidden too, further down.
		this.unlockText.setVisibility(View.INVISIBLE);

		this.blinkView = ((TextView) this.findViewById(context.getResources()
				.getIdentifier("txtDurationInfo", "id",
						AppConstants.packageName)));

		this.contentView = this.findViewById(context.getResources()
				.getIdentifier("nowListBackground", "id",
						AppConstants.packageName));
		this.contentView2 = this.findViewById(context.getResources()
				.getIdentifier("mediaImageBorder", "id",
						AppConstants.packageName));

		try {

			// The width is fixed from the measured "00:00" plus 6dp on each side, so later values
			// such as "--:--" keep the same width. At density 3, a text measured at 100 px gives a
			// 136 px view. The parent must be a LinearLayout for the cast.
			blinkView.setText("00:00");
			blinkView.setTextColor(Color.WHITE);
			final int padding_in_px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
					.getDisplayMetrics());
			blinkView.measure(0, 0);
			blinkView.setGravity(Gravity.CENTER);

			((LinearLayout.LayoutParams) blinkView.getLayoutParams()).width = blinkView
					.getMeasuredWidth() + 2 * padding_in_px;

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.playButton = (Button) this.findViewById(context.getResources()
				.getIdentifier("btnPlayPause", "id", AppConstants.packageName));

		this.pauseButton = (Button) this.findViewById(context.getResources()
				.getIdentifier("btnPause", "id", AppConstants.packageName));

		this.previousButton = (Button) this.findViewById(context.getResources()
				.getIdentifier("btnPrev", "id", AppConstants.packageName));

		this.nextButton = (Button) this.findViewById(context
				.getResources()
				.getIdentifier("btnNext", "id", AppConstants.packageName));

		this.shuffleButton = (ImageButton) this.findViewById(context
				.getResources().getIdentifier("btnShuffle", "id",
						AppConstants.packageName));

		this.repeatButton = (ImageButton) this.findViewById(context
				.getResources().getIdentifier("btnRepeat", "id",
						AppConstants.packageName));

		this.mediaImageLayout = ((ViewGroup) this
				.findViewById(context.getResources().getIdentifier(
						"linMediaImage", "id", AppConstants.packageName)));
		// The art panel that swipes need on screen, as the player's linMediaArt
		this.panelView = this.mediaImageLayout;

		// The list gets a layout manager here, and a fresh one again after the listeners are set.
		this.playlistView = ((RecyclerView) this.findViewById(context
				.getResources()
				.getIdentifier("lstNowPlaying", "id", AppConstants.packageName)));
		try {
			final LinearLayoutManagerWrapper lm = new LinearLayoutManagerWrapper(
					UiHelper.getCurrentActivity());
			this.playlistView.setHasFixedSize(true);
			this.playlistView.setLayoutManager(lm);
		} catch (Exception i) {
			i.printStackTrace();
		}
		this.container = ((ViewGroup) this.findViewById(context.getResources()
				.getIdentifier("container", "id", AppConstants.packageName)));
		this.buttonsLayout = ((ViewGroup) this.findViewById(context
				.getResources().getIdentifier("linButtons", "id",
						AppConstants.packageName)));

		try {

			// rootLayout is linMediaVideo, where the flip rebuilds the video player views.
			rootLayout = ((RelativeLayout) this.findViewById(context
					.getResources().getIdentifier("linMediaVideo", "id",
							AppConstants.packageName)));
			try {
				// Pushes the current item to UiHelper's now-playing display before the controls
				// are configured.
				UiHelper.refreshNowPlaying(BoomService.CurrentMediaObject);
			} catch (final Exception e1) {
				e1.printStackTrace();
			}

			// Removes itself at the first layout pass and does nothing else.
			this.mediaImageLayout.getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {

							try {
								MediaPlayerUI_LockScreen.this.mediaImageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

							} catch (final Exception i) {
								i.printStackTrace();
							}

						}
					});

		} catch (final Exception i) {
			i.printStackTrace();
		}

		// The order matters here. configureControls fills the portrait button bitmaps that
		// applyThemeBackground reads for its size hint, and the two configureControlButtons calls
		// build repeat and then shuffle. The first two calls go through the registered current
		// activity, not through this.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					try {
						((MediaPlayerUI_LockScreen) UiHelper
								.getCurrentActivity())
								.configureControls("");

						((MediaPlayerUI_LockScreen) UiHelper
								.getCurrentActivity())
								.configureSlideArrow();

						MediaPlayerUI_LockScreen.this
						.configureControlButtons(true);

						MediaPlayerUI_LockScreen.this
						.configureControlButtons(false);

						try {
							MediaPlayerUI_LockScreen.this
							.applyThemeBackground(UiHelper
									.getCurrentActivity());
						} catch (final Exception e) {
							e.printStackTrace();

						}
					} catch (final Exception e) {
						e.printStackTrace();
					}

				} finally {
					try {
						// Releases UiHelper's wake lock when setup ends, whether it succeeded or
						// not.
						UiHelper.releaseWakeLock();

					} catch (final Exception e) {
						e.printStackTrace();

					}
				}

				try {
					// Shows the pause button first. When BoomService.isPaused is set, it switches
					// to play, selects and focuses the title for its marquee, and starts the time
					// blink. The time then reads "--:--" until playback updates it.
					MediaPlayerUI_LockScreen.this.handler
					.post(new Runnable() {
						@Override
						public void run() {

							try {

								MediaPlayerUI_LockScreen.this.blinkView
								.setText("00:00");

								MediaPlayerUI_LockScreen.this.playButton
								.setVisibility(View.GONE);
								MediaPlayerUI_LockScreen.this.pauseButton
								.setVisibility(View.VISIBLE);

								if (MediaPlayerUI_LockScreen.this.container != null)
									MediaPlayerUI_LockScreen.this.container
									.setVisibility(View.VISIBLE);

								if (MediaPlayerUI_LockScreen.this.artistText
										.isSelected()
										|| MediaPlayerUI_LockScreen.this.artistText
										.hasFocus())
									MediaPlayerUI_LockScreen.this.artistText
									.clearFocus();

								if (BoomService.isPaused) {
									MediaPlayerUI_LockScreen.this.playButton
									.setVisibility(View.VISIBLE);
									MediaPlayerUI_LockScreen.this.pauseButton
									.setVisibility(View.GONE);

									MediaPlayerUI_LockScreen.this.artistText
									.setSelected(true);
									MediaPlayerUI_LockScreen.this.artistText
									.requestFocus();

									MediaPlayerUI_LockScreen
									.setBlinking(true);

								} else {
									MediaPlayerUI_LockScreen.this.playButton
									.setVisibility(View.GONE);
									MediaPlayerUI_LockScreen.this.pauseButton
									.setVisibility(View.VISIBLE);
									MediaPlayerUI_LockScreen.this.artistText
									.clearFocus();
									MediaPlayerUI_LockScreen
									.setBlinking(false);
								}
								MediaPlayerUI_LockScreen.this.artistText
								.setPadding(3, 0, 0, 3);
								MediaPlayerUI_LockScreen.this.nowListLayout
								.setVisibility(View.VISIBLE);
								MediaPlayerUI_LockScreen.this.mediaImageLayout
								.setVisibility(View.VISIBLE);

								MediaPlayerUI_LockScreen.this.playlistView
								.setVisibility(View.VISIBLE);

								MediaPlayerUI_LockScreen.this.blinkView
								.setText("--:--");

							} catch (final Exception e) {
								if (!BoomService.isLoggable)
									e.printStackTrace();
							}
						}
					});
				} catch (final Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

		// Shown here on the UI thread as well, ahead of the worker thread's post.
		this.nowListLayout.setVisibility(View.VISIBLE);

		// Hides the row holding the unlock text, so the unlock tap handler below only works after
		// something shows that row.
		final ViewGroup persistantViewGroup = (ViewGroup) this.unlockText
				.getParent();

		persistantViewGroup
		.setVisibility(View.GONE);

		this.unlockText
		.setText("Tap here to Unlock");

		// The Runnable is run inline on the UI thread. With the art panel visible, the tap leaves
		// for the main activity the same way the logo does. Otherwise it flips back to the art
		// side, or just shows the panels when toggle_animation is off.
		this.unlockText
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				try {

					new Runnable() {

						@Override
						public void run() {
							try {

								if (MediaPlayerUI_LockScreen.this.mediaImageLayout
										.getVisibility() == View.VISIBLE)

								{

									// Launch from here
									if (MediaPlayerUI_LockScreen.this.launchIntent
											.getBooleanExtra("isMediaPlayerUI",
													true)) {
										final Intent i = new Intent(
												UiHelper.getCurrentActivity(),
												UiHelper.getMainActivityClass());

										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
										try {
											if (UiHelper.getCurrentActivity() != null)
												if (UiHelper.getCurrentActivity() instanceof MediaPlayerUI_LockScreen)
													((MediaPlayerUI_LockScreen) UiHelper
															.getCurrentActivity()).finish();
										} catch (final Exception e1) {
											e1.printStackTrace();
											try {
												if (v.getContext() != null)
													if (v.getContext() instanceof MediaPlayerUI_LockScreen)
														((MediaPlayerUI_LockScreen) v
																.getContext())
																.finish();
											} catch (final Exception e) {
												e.printStackTrace();
											}
										}

										releaseResources();
									} else
										((BoomService) BoomService.globalContext)
										.finishCurrentActivity(UiHelper
												.getCurrentActivity());
								}
								// Flip to album icon
								else {
									// toggle_animation defaults to BoomService.enableToggleAnim. A
									// flip with direction -1 ends on the controls side.
									if (crossFadePrefs.getBoolean("toggle_animation", BoomService.enableToggleAnim))
										MediaPlayerUI_LockScreen.this.rotationAnimator
										.startFlip(-1, 360, 180);
									else {
										MediaPlayerUI_LockScreen.this.handler
										.post(new Runnable() {

											@Override
											public void run() {
												try {

													MediaPlayerUI_LockScreen.this.nowListLayout
													.setVisibility(View.VISIBLE);

													MediaPlayerUI_LockScreen.this.mediaImageLayout
													.setVisibility(View.VISIBLE);

													if (MediaPlayerUI_LockScreen.this.adView != null)
														MediaPlayerUI_LockScreen.this.adView
														.bringToFront();
												} catch (final Exception e) {
													if (!BoomService.isLoggable)
														e.printStackTrace();
												}
											}
										});
									}
									MediaPlayerUI_LockScreen.this.unlockText
									.setText("Tap here to Unlock");

								}
							} catch (final Exception e) {
								if (!BoomService.isLoggable)
									e.printStackTrace();
							}
						}

					}.run();
				}

				catch (final java.lang.Exception e) {
					if (!BoomService.isLoggable)
						e.printStackTrace();
				}

			}
		});

		try {
			// The knob listener is the static one from MediaPlayerUI, so turning the art switches
			// tracks the same way on both screens.
			cdKnob.setOnKnobPositionChangeListener(knobListener);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Replaces the layout manager set earlier with a new wrapper bound to the current
		// activity.
		final LinearLayoutManagerWrapper lm = new LinearLayoutManagerWrapper(
				UiHelper.getCurrentActivity());
		this.playlistView.setHasFixedSize(true);

		this.playlistView.setLayoutManager(lm);

		try {

			if (this.playlistView != null) {

				// One shared adapter per process, created from nowPlayingList the first time a
				// list exists. With no list, the adapter stays null and the list is left empty.
				if (MediaArtHelper.nowPlayingList != null
						&& MediaArtHelper.adapter == null) {
					MediaArtHelper.adapter = new MediaArtHelper.NowPlayingAdapter(
							BoomService.globalContext.getApplicationContext(),
							MediaArtHelper.nowPlayingList);
				}
				// Detach the previous drag helper before attaching a new one
				if (MediaArtHelper.touchAttacher != null)
					MediaArtHelper.touchAttacher.attachToRecyclerView(null);
				// Drag and swipe handling goes through a callback over the shared adapter. The
				// helper is kept in a static field so the next screen can detach it.
				final TouchCallback callbacks = new TouchCallback(
						MediaArtHelper.adapter);
				MediaArtHelper.touchAttacher = new ItemTouchHelper(callbacks);
				MediaArtHelper.touchAttacher.attachToRecyclerView(this.playlistView);

				this.playlistView.setAdapter(MediaArtHelper.adapter);
			}
		} catch (final Exception e2) {
			e2.printStackTrace();
		}

		// A tap plays the item at that position in nowPlayingList, not in the shuffled list, on a
		// new thread. The thread first wakes a paused decoder, then starts a DecodeThread from
		// position 0 and points the queue iterator at the tapped row.
		ItemClickSupport.addTo(this.playlistView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

			@Override
			public void onItemClick(final RecyclerView recyclerView,
					final int position, final View v) {
				try {
					new Thread() {

						@Override
						public void run() {
							try {
								android.os.Process.setThreadPriority(-11);

								// Resume a paused decoder before switching tracks
								try {

									// Waits up to 30 seconds for pauseLocker. On timeout the
									// wake-up is skipped and the track still starts. The condition
									// is signalled only while the lock is held.
									if (BoomService.pauseLocker
											.tryLock(30, TimeUnit.SECONDS))
										try {

											try {

												BoomService.pauseCondition
												.signalAll();
												BoomService.isPaused = false;
											} catch (final RuntimeException e) {
												e.printStackTrace();
											} catch (final Exception e) {
												e.printStackTrace();
											}
										} finally {
										try {
											BoomService.pauseLocker
											.unlock();
										} catch (final Exception e) {
											e.printStackTrace();
										}
									}
								} catch (final Exception e1) {
									e1.printStackTrace();
								}
							}

							catch (final Exception e1) {
								e1.printStackTrace();
								// Returns only if raising the thread priority throws. A failed
								// wake-up still lets the track start.
								return;
							}

							try {

								final MediaArtHelper.MediaItem item = MediaArtHelper.nowPlayingList
										.get(position);
								final String _data = item.getSource();
								BoomService.CurrentMediaObject = item;

								// Play a selected song
								BoomService.InitAudio(_data, false);

								BoomService.mDecodeThread = new BoomService.DecodeThread(
										UiHelper
										.getCurrentActivity(), item
										.getSource(),
										false,
										0, item);

								BoomService.mDecodeThread
								.start();

								try {
									// The iterator's next() is the tapped item itself. skipToNext
									// spots this lag: for row 4, next() returns row 4, which is
									// not after the current index 4, so it moves on to row 5.
									UiHelper.currentIndex = position;

									MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList
											.listIterator(UiHelper.currentIndex);

								}

								catch (final Exception e1) {
									e1.printStackTrace();
								}

							}

							catch (final Exception e1) {
								e1.printStackTrace();

							}
						}

					}.start();
				} catch (final IllegalArgumentException ex) {
					ex.printStackTrace();
				}
			}
		});

		// Tracks scrolling in the shared flag and refreshes the adapter only once the list has
		// stayed idle.
		playlistView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {

			}

			@Override
			public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
				switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						try {
							// Shared static, so scrolling in any list that uses this listener
							// holds back the delayed refresh.
							MediaArtHelper.isScrolling = false;

							// Refresh the list once scrolling has stayed idle for a while
							new Thread() {
								@Override
								public void run() {
									try {
										// Each time scrolling stops, a new thread sleeps 3406 ms
										// and then refreshes only if no drag or fling has started
										// since. Several stops in a row leave several such threads
										// pending.
										sleep(3406);

										if (!MediaArtHelper.isScrolling) {
											handler.post(new Runnable() {
												@Override
												public void run() {
													try {
														if (MediaArtHelper.adapter != null)
															MediaArtHelper.adapter.notifyDataSetChanged();
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}.start();

						} catch (Exception e) {
							if (!BoomService.isLoggable)
								e.printStackTrace();
						}
						break;
					case RecyclerView.SCROLL_STATE_DRAGGING:
						try {
							MediaArtHelper.isScrolling = true;
						} catch (Exception e) {
							if (!BoomService.isLoggable)
								e.printStackTrace();
						}
						break;
					case RecyclerView.SCROLL_STATE_SETTLING:
						try {
							MediaArtHelper.isScrolling = true;
						} catch (Exception e) {
							if (!BoomService.isLoggable)
								e.printStackTrace();
						}
						break;
				}
			}
		});


		// Runs inline and posts to handler. Each tap moves the level from 1 to 2 to 3 and back to
		// 1, sets BoomService.repeatStatus to Off, All or One, and saves toggle_repeat so
		// configureControlButtons can restore the mode.
		this.repeatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				try {
					new Runnable() {
						@Override
						public void run() {
							try {
								MediaPlayerUI_LockScreen.this.handler
								.post(new Runnable() {
									@Override
									public void run() {
										try {

											// Cycle through the three repeat modes
											if (MediaPlayerUI_LockScreen.this.repeatIconLevels
													.getLevel() == 1) {
												MediaPlayerUI_LockScreen.this.repeatIconLevels
												.setLevel(2);

												BoomService.repeatStatus = BoomService.Repeat.All;

												crossFadePrefs.edit().putInt("toggle_repeat", 2).apply();

											} else if (MediaPlayerUI_LockScreen.this.repeatIconLevels
													.getLevel() == 2) {
												MediaPlayerUI_LockScreen.this.repeatIconLevels
												.setLevel(3);

												BoomService.repeatStatus = BoomService.Repeat.One;
												crossFadePrefs.edit().putInt("toggle_repeat", 3).apply();

											} else {
												MediaPlayerUI_LockScreen.this.repeatIconLevels
												.setLevel(1);

												BoomService.repeatStatus = BoomService.Repeat.Off;
												crossFadePrefs.edit().putInt("toggle_repeat", 1).apply();

											}

											// Asks the level list to redraw its current child
											// after the level change.
											MediaPlayerUI_LockScreen.this.repeatIconLevels
											.invalidateDrawable(MediaPlayerUI_LockScreen.this.repeatIconLevels
													.getCurrent());

										} catch (final Exception e) {
											if (!BoomService.isLoggable)
												e.printStackTrace();
										}
									}
								});
							} catch (final Exception e) {
								if (!BoomService.isLoggable)
									e.printStackTrace();
							}
						}
					}.run();

				}

				catch (final java.lang.Exception e) {
					if (!BoomService.isLoggable)
						e.printStackTrace();
				}
			}
		});

		// Runs directly on the UI thread. With a null nowPlayingList the clone throws, and the
		// level stays at 1.
		this.shuffleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				try {

					if (MediaPlayerUI_LockScreen.this.shuffleIconLevels.getLevel() == 1) {

						// The old shuffled list is emptied in place and then replaced by a
						// shuffled shallow clone, so both lists hold the same item objects.
						// Anything still holding the old list sees it empty.
						if (MediaArtHelper.shuffledList != null)
							MediaArtHelper.shuffledList.clear();
						else
							MediaArtHelper.shuffledList = new ArrayList<MediaArtHelper.MediaItem>();

						// Dupe the list
						MediaArtHelper.shuffledList = (ArrayList<MediaArtHelper.MediaItem>) MediaArtHelper.nowPlayingList
								.clone();
						// Shuffle the list
						Collections.shuffle(MediaArtHelper.shuffledList);

						// Shuffle playback starts from the top of the new order.
						MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledList.listIterator(0);

						if (MediaArtHelper.adapter != null)
							MediaArtHelper.adapter.notifyDataSetChanged();


						// Turning shuffle off keeps the shuffled list and only clears the flag and
						// the saved toggle.
						BoomService.isShuffleOn = true;
						MediaPlayerUI_LockScreen.this.shuffleIconLevels.setLevel(2);
						crossFadePrefs.edit().putBoolean("toggle_shuffle", true).apply();

					} else {
						MediaPlayerUI_LockScreen.this.shuffleIconLevels.setLevel(1);
						BoomService.isShuffleOn = false;
						crossFadePrefs.edit().putBoolean("toggle_shuffle", false).apply();
					}
				}

				catch (final java.lang.Exception e) {
					if (!BoomService.isLoggable)
						e.printStackTrace();
				}
			}
		});

		// BoomService.isPaused is set only when a decode task exists, but the buttons swap and the
		// marquee starts either way.
		this.pauseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				/**
				 * Pause button for media player. Marks playback as paused
				 * and shows the play button.
				 */
				try {
					new Runnable() {
						@Override
						public void run() {
							try {
								if (BoomService.droidAudioTask != null) {
									try {
										BoomService.isPaused = true;

									} catch (final Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}

								MediaPlayerUI_LockScreen.this.handler
								.post(new Runnable() {
									@Override
									public void run() {
										try {
											MediaPlayerUI_LockScreen.this.playButton
											.setVisibility(View.VISIBLE);
											MediaPlayerUI_LockScreen.this.pauseButton
											.setVisibility(View.GONE);
											MediaPlayerUI_LockScreen.this.artistText
											.setSelected(true);

										} catch (final Exception e) {
											if (!BoomService.isLoggable)
												e.printStackTrace();
										}
									}
								});
							} catch (final Exception e) {
								if (!BoomService.isLoggable)
									e.printStackTrace();
							}
						}
					}.run();

				} catch (final java.lang.Exception e) {
					if (!BoomService.isLoggable)
						e.printStackTrace();
				}

			}
		});

		// With an audio player alive, a background thread wakes the paused decoder under
		// pauseLocker while the buttons swap at once. Otherwise the branch below restarts the
		// current item from the saved position.
		this.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				/**
				 * Play button for media player. Continues media playback
				 * when paused.
				 */

				try {

					// The else-if below reads as (sharedMediaPrefs present and no task) or (task
					// present), because && binds before ||. With no task and null preferences,
					// nothing happens at all.
					if (BoomService.AudioMusicPlayer != null
							|| BoomService.AudioMusicPlayer2 != null) {
						try {
							new Thread(new Runnable() {

								@Override
								public void run() {
									try {
										if (BoomService.pauseLocker
												.tryLock(30, TimeUnit.SECONDS)) {
											try {
												try {
													BoomService.pauseCondition
													.signalAll();
													BoomService.isPaused = false;
												} catch (final RuntimeException e) {
													e.printStackTrace();
												} catch (final Exception e) {
													e.printStackTrace();
												}
											} finally {
												try {
													BoomService.pauseLocker
													.unlock();
												} catch (final Exception e2) {
													e2.printStackTrace();
												}
											}
										}
									} catch (final Exception e1) {
										try {
											e1.printStackTrace();
										} catch (final Exception e) {
											e.printStackTrace();
										}
									}
								}
							}).start();

							MediaPlayerUI_LockScreen.this.playButton
							.setVisibility(View.GONE);
							MediaPlayerUI_LockScreen.this.pauseButton
							.setVisibility(View.VISIBLE);

							MediaPlayerUI_LockScreen.this.artistText.clearFocus();

							} catch (final Exception e) {
								 if (!BoomService.isLoggable)
									 e.printStackTrace();
								 BoomService.AppLogger
								 .log("Synchronize Error",
										 "Synchronize didnt work", false, true);
							 }
					} else if (BoomService.sharedMediaPrefs != null
							&& BoomService.droidAudioTask == null
							|| BoomService.droidAudioTask != null) {
						// Resume playback
						MediaPlayerUI_LockScreen.this.playButton
						.setVisibility(View.GONE);
						MediaPlayerUI_LockScreen.this.pauseButton
						.setVisibility(View.VISIBLE);

						MediaPlayerUI_LockScreen.this.artistText.clearFocus();

						// The saved position is a string preference. A non-numeric value throws
						// after the buttons have already swapped, and that exception is caught.
						final int lastKnownPosition = Integer
								.parseInt(BoomService.sharedMediaPrefs
										.getString("last_file_position", "0"));

						if (BoomService.CurrentMediaObject != null) {

							BoomService.InitAudio(
									BoomService.CurrentMediaObject.getSource(),
									true);

							BoomService.mDecodeThread = new BoomService.DecodeThread(
									UiHelper.getCurrentActivity(),
									BoomService.CurrentMediaObject.getSource(),
									true, lastKnownPosition,
									BoomService.CurrentMediaObject);

							BoomService.mDecodeThread
							.start();
						}
					}
				} catch (final Exception e) {
					if (!BoomService.isLoggable)
						e.printStackTrace();
				}
			}
		});

		// Clears the manual-skip flag and runs skipToPrevious off the UI thread, holding the
		// activity's lock object.
		this.previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {

				/**
				 * Back button for media player. Moves backwards through the
				 * list of songs.
				 */

				BoomService.playbackSkippedManually = false;

				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							synchronized (MediaPlayerUI_LockScreen.this.lock) {

								BoomService.isMethodUserInitiated = true;
								BoomService.hasMethodExecutedBeforeFinish = true;

								MediaPlayerUI_LockScreen.this.skipToPrevious();
							}
						} catch (final Exception e) {
							if (!BoomService.isLoggable)
								e.printStackTrace();
						}
					}
				}).start();
			}
		});

		// Same as the previous button but without the activity's lock object;
		// BoomService.globalLock inside skipToNext is the only serialization.
		this.nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				/**
				 * Next button for media player. Moves forwards through the
				 * list of songs.
				 */

				BoomService.playbackSkippedManually = false;

				new Thread() {
					@Override
					public void run() {
						try {
							BoomService.isMethodUserInitiated = true;
							BoomService.hasMethodExecutedBeforeFinish = true;

							MediaPlayerUI_LockScreen.this.skipToNext();

						} catch (final Exception e) {
							if (!BoomService.isLoggable)
								e.printStackTrace();
						}
					}
				}.start();
			}
		});

		// Runs after every listener is wired, so queue preparation can refresh the list and the
		// media info.
		initPlaybackQueue();

		BoomService.isMediaActivity_Visible = true;

		// Clears the interaction flag raised while the screen was built.
		BoomService.mIsUserInteracting = false;

		BoomService.AppLogger.info("FFMPEG",
				"Media Player Lockscreen loaded.", false, true);
	}


    // Does not call super and ignores whether focus was gained or lost; panelLocked is set either
    // way.
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        panelLocked = true;
    }

    // Static helper that reaches blinkView through the current activity. The fade from 1 to 0
    // lasts 900 ms, starts after 700 ms and restarts forever. It is created once and reused, and
    // passing false clears it.
    public static void setBlinking(boolean loadStream) {
        try {
            if (loadStream) {
                if (((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).blinkView.getAnimation() == null) {
                    AlphaAnimation fadeIn = new AlphaAnimation(1.0f, 0.0f);
                    fadeIn.setDuration(900);
                    fadeIn.setRepeatCount(Animation.INFINITE);
                    fadeIn.setRepeatMode(Animation.RESTART);
                    fadeIn.setStartOffset(700);
                    ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).blinkView.setAnimation(fadeIn);
                }

                ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).blinkView.startAnimation(((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).blinkView.getAnimation());
            } else {
                ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).blinkView.clearAnimation();
            }
        } catch (Exception e) {
            if (BoomService.isLoggable)
                e.printStackTrace();
        }
    }

    // Returns null for a missing column, a null value or an empty string. Any exception is
    // swallowed, and the result is then still null.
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


    // Attaches the shared adapter, chooses the current item, positions the queue iterator one past
    // it, and fills the media info. It falls back to handleNoMedia when the queue is null or
    // empty.
    public void initPlaybackQueue() {
        try {
            boolean isPlayable = false;

            if (MediaArtHelper.nowPlayingList != null
                    && MediaArtHelper.nowPlayingList.size() > 0) {
                if (MediaArtHelper.adapter != null
                        && MediaArtHelper.adapter.getItemCountInternal() > 0) {
                    if (((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playlistView.getAdapter() == null)
                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playlistView.setAdapter(MediaArtHelper.adapter);

                    // With no current item, playback points at the first entry of the queue.
                    if (BoomService.CurrentMediaObject == null)
                        BoomService.CurrentMediaObject = MediaArtHelper.nowPlayingList
                                .get(0);

                    // One past the current item, so the iterator's next() is the following track.
                    // A current item at index 3 gives index 4, and the list scrolls to row 3. An
                    // item missing from the queue gives indexOf -1, so the index becomes 0.
                    UiHelper.currentIndex = MediaArtHelper.nowPlayingList
                            .indexOf(BoomService.CurrentMediaObject) + 1;

                    MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList
                            .listIterator(UiHelper.currentIndex);

                    ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playlistView
                            .scrollToPosition(UiHelper.currentIndex - 1);

                    MediaArtHelper.adapter.notifyDataSetChanged();
                }

                // Runs whenever the queue has items, even when the adapter is empty. It loads art
                // and checks the source.
                updateMediaInfo(BoomService.CurrentMediaObject,
                        true, true);
                isPlayable = true;


                try {
                    UiHelper.refreshNowPlaying(BoomService.CurrentMediaObject);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (!isPlayable) {
                handleNoMedia();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the screen counts as visible even if preparation failed.
            BoomService.isMediaActivity_Visible = true;
            hasFocus = true;
            BoomService.surfaceCreated = true;
        }
    }


    // Called when no playable item is found. Its body is empty, so those paths just return.
    synchronized public void handleNoMedia() {
    }


    // Restarts whatever BoomService.CurrentMediaObject is, from position 0. Skip methods therefore
    // set that field first and call this second. The list then scrolls to currentIndex - 1 and the
    // adapter is refreshed.
    public void playNextMedia() {
        try {
            if (!BoomService.isLoggable)
                System.out.println("Loading Next Media");

            if (BoomService.CurrentMediaObject != null) {
                BoomService

                        .InitAudio(
                                BoomService.CurrentMediaObject

                                        .getSource(), false);
                BoomService.mDecodeThread = new BoomService.DecodeThread(

                        UiHelper.getCurrentActivity(),
                        BoomService.CurrentMediaObject
                                .getSource(), false, 0,
                        BoomService.CurrentMediaObject);
                BoomService.mDecodeThread.start();
            } else {
                handleNoMedia();
            }

            // Posted whether or not a track started, so the list always follows currentIndex.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playlistView
                                .scrollToPosition(UiHelper.currentIndex - 1);
                        if (MediaArtHelper.adapter != null)
                            MediaArtHelper.adapter.notifyDataSetChanged();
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

    // Stores the text fields, then posts the view updates to handler. When processArt is set, it
    // renders the art on another thread. A null item does nothing, and a null title makes
    // capitalizeWords throw before anything is posted.
    synchronized public void updateMediaInfo(final MediaArtHelper.MediaItem item, final boolean processArt, boolean checkSource) {
        try {
            if (item != null) {
                if (UiHelper.getCurrentActivity() == null) {
                    return;
                }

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
                                    // Integer.valueOf of a null or non-numeric string throws
                                    // NumberFormatException, which leaves the duration at 0.
                                    duration = Integer.valueOf(item.getDurationSeconds());
                                } catch (NumberFormatException ex) {
                                    //not mandatory
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                try {
                                    if (((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).seekBar != null)
                                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).seekBar.setMax(duration);

                                } catch (Exception ex) {
                                    //non mandatory.
                                }

                                try {
                                    ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).artistText
                                            .setText(pendingAlbum);
                                    // An empty or null artist or album shows "Unknown Artist" or
                                    // "Unknown Album".
                                    if (artistName != null && artistName.length() > 0)
                                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).albumText
                                                .setText(artistName);
                                    else
                                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).albumText
                                                .setText("Unknown Artist");
                                    if (albumName != null && albumName.length() > 0)
                                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).albumView
                                                .setText(albumName);
                                    else
                                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).albumView
                                                .setText("Unknown Album");
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                                samplingRate = item.getSampleRate();
                                channelCount = item.getChannels();
                                // start media detail change

                                try {
                                    // The pattern also matches an empty string, which then shows
                                    // as "-KHZ". "44100" shows as "44100-KHZ". Anything else falls
                                    // back to the live player's playback rate, or "--" when no
                                    // player exists.
                                    if (samplingRate != null && samplingRate.matches("([0-9]*)")) {
                                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).durationText
                                                .setText(item.getSampleRate() + "-KHZ");
                                    } else {
                                        if (BoomService.AudioMusicPlayer != null) {
                                            // Reading the first player's rate also marks playback
                                            // as playing.
                                            sValue = (BoomService.AudioMusicPlayer.getPlaybackRate()) + "-KHZ";
                                            BoomService.isPlaying = true;
                                        } else if (BoomService.AudioMusicPlayer2 != null) {
                                            sValue = (BoomService.AudioMusicPlayer2.getPlaybackRate()) + "-KHZ";
                                        } else {
                                            sValue = "--";
                                        }

                                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).durationText
                                                .setText(sValue);
                                    }
                                } catch (Exception ex2) {
                                    try {
                                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).durationText
                                                .setText("--");
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                try {
                                    // "2" shows Stereo and "1" shows Mono. Any other value, or
                                    // null, shows "--".
                                    if (channelCount != null && channelCount.equalsIgnoreCase("2")) {
                                        channelString = "Stereo";
                                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).elapsedText
                                                .setText(channelString);
                                    } else if (channelCount != null && channelCount.equalsIgnoreCase("1")) {
                                        channelString = "Mono";
                                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).elapsedText
                                                .setText(channelString);
                                    } else {
                                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).elapsedText
                                                .setText("--");
                                    }
                                } catch (Exception eMessage) {
                                    eMessage.printStackTrace();
                                }
                               // start image load/set
                                BoomService.AppLogger.info("UI Engine", "Process Album Art", false, true);
                                if (processArt) {

                                    new Thread() {
                                        public void run() {
                                            try {
                                                BoomService.AppLogger.debug("UI Engine", "Start set image Thread", false, true);
                                                Bitmap cdEffectBitmap = null;
                                                MediaArtHelper.useDefaultArt = false;
                                                // Art is fetched only while the shared blurBitmapB
                                                // is null. A bitmap already stored there is reused
                                                // as it is.
                                                if (item.getArtUrl() == null) {
                                                    try {
                                                        if (MediaArtHelper.blurBitmapB == null) {
                                                            MediaArtHelper.useDefaultArt = false;
                                                            // A non-numeric media id makes parseLong throw. The
                                                            // catch leaves the bitmap null, so default art is
                                                            // chosen next.
                                                            MediaArtHelper.blurBitmapB = MediaArtHelper.getMediaArt(
                                                                    item.getSource(),
                                                                    Long.parseLong(item.getMediaId()),
                                                                    "MediaPlayerUI", "MediaPlayerUI", false);
                                                        }
                                                    } catch (Exception ec) {

                                                    }

                                                    try {
                                                        if (MediaArtHelper.blurBitmapB == null) {
                                                            MediaArtHelper.useDefaultArt = true;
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
                                                            MediaArtHelper.useDefaultArt = false;
                                                            MediaArtHelper.blurBitmapB = MediaArtHelper
                                                                    .loadBlurredImageFromUrl(item
                                                                            .getArtUrl());
                                                        }
                                                    } catch (Exception ef) {
                                                        ef.printStackTrace();
                                                    }

                                                    try {
                                                        if (MediaArtHelper.blurBitmapB == null) {
                                                            MediaArtHelper.useDefaultArt = true;
                                                        }
                                                    } catch (RuntimeException errorRegular) {
                                                        errorRegular
                                                                .printStackTrace();
                                                    } catch (OutOfMemoryError errorD) {
                                                    } catch (Exception ec) {
                                                    }
                                                }


                                                // A heap figure below 60 renders only when real art
                                                // exists, and a figure above 60 always renders. At
                                                // exactly 60, or below 60 with default art, no
                                                // bitmap is made and the knob keeps its current
                                                // image.
                                                if ((BoomService.applicationHeapSize < 60)
                                                        && MediaArtHelper.useDefaultArt == false)
                                                    cdEffectBitmap = BitmapUtils.renderSvgBitmap(
                                                            UiHelper
                                                                    .getCurrentActivity(),
                                                            "drawables/albumart_view_full.svg",
                                                            "defaultCDBitmap",
                                                            displayMetrics.widthPixels,
                                                            0, false,
                                                            MediaArtHelper.useDefaultArt,
                                                            false,
                                                            MediaArtHelper.blurBitmapB,
                                                            "", "");
                                                else if (BoomService.applicationHeapSize > 60) {
                                                    cdEffectBitmap = BitmapUtils
                                                            .renderSvgBitmap(UiHelper
                                                                            .getCurrentActivity(),
                                                                    "drawables/albumart_view_full.svg",
                                                                    "defaultCDBitmap",
                                                                    displayMetrics.widthPixels,
                                                                    0, false,
                                                                    MediaArtHelper.useDefaultArt,
                                                                    false,
                                                                    MediaArtHelper.blurBitmapB,
                                                                    "", "");
                                                }


                                                final Bitmap fcdEffectBitmap = cdEffectBitmap;


                                                handler.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {

                                                            // On SDK 11 and later, with the knob visible, a
                                                            // hardware layer is used during the rotate
                                                            // animation. The new bitmap is set when the
                                                            // animation starts, and the layer is dropped when it
                                                            // ends.
                                                            if (Build.VERSION.SDK_INT >= 11
                                                                    && ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).cdKnob.getVisibility() == View.VISIBLE) {
                                                                try {
                                                                    ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).cdKnob
                                                                            .setLayerType(
                                                                                    View.LAYER_TYPE_HARDWARE,
                                                                                    new Paint());
                                                                    // image_rotator must load as an AnimationSet. Any
                                                                    // other type makes the cast throw, and the catch
                                                                    // then just sets the bitmap.
                                                                    AnimationSet rotateAnim = (AnimationSet) AnimationUtils
                                                                            .loadAnimation(
                                                                                    UiHelper
                                                                                            .getCurrentActivity(),
                                                                                    R.anim.image_rotator);

                                                                    rotateAnim
                                                                            .setAnimationListener(new Animation.AnimationListener() {

                                                                                @Override
                                                                                public void onAnimationStart(
                                                                                        Animation animation) {
                                                                                    try {
                                                                                        if (fcdEffectBitmap != null)
                                                                                            ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).cdKnob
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

                                                                                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).cdKnob
                                                                                                .setLayerType(
                                                                                                        View.LAYER_TYPE_NONE,
                                                                                                        new Paint());
                                                                                    } catch (Exception ex) {
                                                                                        ex.printStackTrace();
                                                                                    }
                                                                                }
                                                                            });
                                                                    ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).cdKnob
                                                                            .startAnimation(rotateAnim);

                                                                    BoomService.AppLogger
                                                                            .verbose("updateMediaInfoPanel",
                                                                                    "updateMediaInfo start animation for CD",
                                                                                    true,
                                                                                    true);
                                                                } catch (Exception ex) {
                                                                    if (fcdEffectBitmap != null)
                                                                        ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).cdKnob
                                                                                .setImageBitmap(fcdEffectBitmap);
                                                                    ex.printStackTrace();
                                                                }
                                                            } else {
                                                                if (fcdEffectBitmap != null)
                                                                    ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).cdKnob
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

    // Stops decoding, flags the running task to stop, and marks playback as ending. The fling
    // gestures call it right before they skip.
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
        // 3725 seconds gives 1 hour, then 125 seconds left, 2 minutes and 5 seconds, so the result
        // is "1:02:05". Without hours, 59 gives "00:59".
        int hrs, min, sec;
        String prefix = "";
        String secs = "", mins = "";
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

    // Lowercases the whole string, then uppercases each letter at the start or after a non-word
    // character. "the BEATLES" becomes "The Beatles", and "don't" becomes "Don'T" because the
    // apostrophe counts as a non-word character. A null string throws NullPointerException.
    static String capitalizeWords(String str) {
        // Only ASCII a to z are matched, so a word starting with an accented letter stays
        // lowercase.
        Pattern pattern = Pattern.compile("(^|\\W)([a-z])");
        Matcher matcher = pattern.matcher(str.toLowerCase());
        // quoteReplacement keeps a "$" or "\" in the matched text from being read as a replacement
        // group reference.
        StringBuffer result = new StringBuffer(str.length());
        while (matcher.find())
            matcher.appendReplacement(result,
                    Matcher.quoteReplacement(matcher.group(1) + matcher.group(2).toUpperCase()));
        matcher.appendTail(result);
        return result.toString();
    }



	// Under BoomService.globalLock, picks the next item and plays it with playNextMedia. While the
	// loader thread runs, it steps the cursor. Otherwise it walks the shuffled list or the queue
	// according to repeatStatus. The finally block releases the lock even when a step throws.
	public void skipToNext() {

		try {
			BoomService.globalLock.lock();

			if (UiHelper.loaderThread != null
					&& UiHelper.loaderThread.isAlive()) {

				if (UiHelper.cursor != null) {
					// Steps the cursor forward by one. Past the last row the column reads return
					// null, capitalizeWords throws on null, and the outer catch ends the skip
					// without playing anything.
					UiHelper.cursorPosition += 1;
					UiHelper.cursor.moveToPosition(
							UiHelper.cursorPosition);
					// Only entries 3 to 6, 8 and 9 of the returned array are used. A null entry
					// becomes the text "Null" after String.valueOf and capitalizeWords.
					Object[] metadata = BoomService.getMetaFromTagLib(
							getCursorString(UiHelper.cursor,
									MediaStore.Audio.Media.DATA),
							BoomService.globalContext);
					MediaArtHelper.MediaItem CurrentMediaItem2 = new MediaArtHelper.MediaItem();
					CurrentMediaItem2
							.setArtist(capitalizeWords(getCursorString(
									UiHelper.cursor,
									MediaStore.Audio.Media.ARTIST)));
					CurrentMediaItem2
							.setTitle(capitalizeWords(getCursorString(
									UiHelper.cursor,
									MediaStore.Audio.Media.TITLE)));
					CurrentMediaItem2.setAlbum(capitalizeWords(getCursorString(
							UiHelper.cursor,
							MediaStore.Audio.Media.ALBUM)));
					CurrentMediaItem2.setAlbumId(getCursorString(
							UiHelper.cursor,
							MediaStore.Audio.Media.ALBUM_ID));
					CurrentMediaItem2.setGenre(capitalizeWords(String
							.valueOf(metadata[3])));
					CurrentMediaItem2.setSampleRate(capitalizeWords(String
							.valueOf(metadata[4])));
					CurrentMediaItem2.setBitsPerSample(capitalizeWords(String
							.valueOf(metadata[5])));
					CurrentMediaItem2.setYear(capitalizeWords(String
							.valueOf(metadata[6])));
					CurrentMediaItem2.setFileSize(capitalizeWords(String
							.valueOf(metadata[8])));
					CurrentMediaItem2.setMimeType(capitalizeWords(String
							.valueOf(metadata[9])));
					// The cursor's duration is in milliseconds and is divided as an int: 215000
					// becomes "215".
					CurrentMediaItem2.setDurationSeconds(""
							+ (Integer.valueOf(getCursorString(
									UiHelper.cursor,
									MediaStore.Audio.Media.DURATION)))
							/ 1000);
					CurrentMediaItem2.setPath(getCursorString(
							UiHelper.cursor,
							MediaStore.Audio.Media.DATA));
					BoomService.CurrentMediaObject = CurrentMediaItem2;
					BoomService.AlbumID = BoomService.CurrentMediaObject
							.getAlbumId();

					playNextMedia();

					if (BoomService.isLoggable == false) {
						BoomService.AppLogger.log("Next Track called",
								"Should be skipping", false, true);
					}

					// Lines the queue iterator up with the cursor row when that row lies within
					// the queue.
					if (MediaArtHelper.nowPlayingList.size() > UiHelper.cursorPosition) {

						MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList
								.listIterator(UiHelper.cursorPosition);
					}

				}

			} else {

				// With shuffle on but no shuffled list, none of the branches runs and nothing
				// plays.
				if (BoomService.isShuffleOn) {

					if (MediaArtHelper.shuffledList != null) {

						if (BoomService.repeatStatus == BoomService.Repeat.All) {

							// At the end of the shuffled order it wraps to the first entry with a
							// fresh iterator. On the next skip, next() returns that same entry,
							// which equals the current item, so the step below moves on to the
							// second entry.
							if (MediaArtHelper.shuffleIterator.hasNext() == false) {

								currentArtist = MediaArtHelper.shuffledList
										.get(0).getSource();
								BoomService.AlbumID = MediaArtHelper.shuffledList
										.get(0).getAlbumId();
								UiHelper.currentIndex = 0;
								MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledList
										.listIterator(0);
								BoomService.CurrentMediaObject = MediaArtHelper.shuffledList
										.get(0);

							} else {

								// When next() returns the item already playing, it steps once
								// more. At the end of the list that second step throws and is
								// ignored, so the current item is played again.
								UiHelper.currentIndex = MediaArtHelper.shuffleIterator
										.nextIndex();
								MediaArtHelper.MediaItem item2 = MediaArtHelper.shuffleIterator
										.next();

								if (BoomService.CurrentMediaObject == item2) {

									try {
										item2 = MediaArtHelper.shuffleIterator
												.next();
									} catch (NoSuchElementException e) {
										// called when at end of list
									}

								}

								currentArtist = item2.getSource();
								BoomService.AlbumID = item2.getAlbumId();
								BoomService.CurrentMediaObject = item2;
							}

							playNextMedia();

							if (BoomService.isLoggable == false) {
								if (BoomService.isLoggable == false) {
									BoomService.AppLogger.log("Next Track called",
											"Should be skipping", false, true);
								}
							}

						} else if (BoomService.repeatStatus == BoomService.Repeat.One) {

							// In shuffle mode, Repeat.One walks the shuffled order exactly like
							// Repeat.All.
							if (MediaArtHelper.shuffleIterator.hasNext() == false) {

								currentArtist = MediaArtHelper.shuffledList
										.get(0).getSource();
								BoomService.AlbumID = MediaArtHelper.shuffledList
										.get(0).getAlbumId();
								UiHelper.currentIndex = 0;
								MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledList
										.listIterator(0);
								BoomService.CurrentMediaObject = MediaArtHelper.shuffledList
										.get(0);

							} else {

								UiHelper.currentIndex = MediaArtHelper.shuffleIterator
										.nextIndex();
								MediaArtHelper.MediaItem item2 = MediaArtHelper.shuffleIterator
										.next();

								if (BoomService.CurrentMediaObject == item2) {

									try {
										item2 = MediaArtHelper.shuffleIterator
												.next();
									} catch (NoSuchElementException e) {
										// called when at end of list
									}

								}

								currentArtist = item2.getSource();
								BoomService.AlbumID = item2.getAlbumId();
								BoomService.CurrentMediaObject = item2;
							}

							playNextMedia();

							if (BoomService.isLoggable == false) {
								if (BoomService.isLoggable == false) {
									BoomService.AppLogger.log("Next Track called",
											"Should be skipping", false, true);
								}
							}

						} else if (BoomService.repeatStatus == BoomService.Repeat.Off) {

							// With repeat off and no entry left, the audio tracks are stopped and
							// the play button shown instead of wrapping.
							if (MediaArtHelper.shuffleIterator.hasNext() == false) {

								// There is no song after this one in shuffle
								// mode, so stop instead of repeating the shuffle.

								new Runnable() {

									@Override
									public void run() {
										// The Runnable is run inline, so only the handler post is
										// deferred to the UI thread.
										handler
												.post(new Runnable() {

													@Override
													public void run() {

														try {

															// With crossfading allowed and toggled on, only the
															// track currently playing is stopped: mAudio2 when
															// the second track plays, mAudio otherwise. Without
															// crossfade, mAudio is stopped.
															if (BoomService.mObsPreferences != null
																	&& (BoomService.mObsPreferences
																	.getBoolean(
																			"allow_crossfading",
																			false) == true)
																	&& (crossFadePrefs
																	.getBoolean(
																			"toggle_cross_fade",
																			false) == true)) {

																if (!BoomService.isaudioTrack2Playing) {

																	if (BoomService.mAudio != null) {
																		BoomService.mAudio
																				.stop();
																		BoomService.mAudio
																				.flush();
																	}

																} else {
																	if (BoomService.mAudio2 != null) {
																		BoomService.mAudio2
																				.stop();
																		BoomService.mAudio2
																				.flush();
																	}
																}
															} else {

																if (BoomService.mAudio != null) {
																	BoomService.mAudio
																			.stop();
																	BoomService.mAudio
																			.flush();
																}

															}

															((MediaPlayerUI_LockScreen) UiHelper
																	.getCurrentActivity())
																	.playButton
																	.setVisibility(
																			View.VISIBLE);
															((MediaPlayerUI_LockScreen) UiHelper
																	.getCurrentActivity())
																	.pauseButton
																	.setVisibility(
																			View.GONE);

															((MediaPlayerUI_LockScreen) UiHelper
																	.getCurrentActivity())
																	.artistText
																	.setSelected(
																			true);
															((MediaPlayerUI_LockScreen) UiHelper
																	.getCurrentActivity())
																	.artistText
																	.requestFocus();

														} catch (Exception mE) {
															if (BoomService.isLoggable == false) {
																mE.printStackTrace();
															}
														}

													}
												});
									}
								}.run();

							} else {

								UiHelper.currentIndex = MediaArtHelper.shuffleIterator
										.nextIndex();
								MediaArtHelper.MediaItem item2 = MediaArtHelper.shuffleIterator
										.next();

								if (BoomService.CurrentMediaObject == item2) {

									try {
										item2 = MediaArtHelper.shuffleIterator
												.next();
									} catch (NoSuchElementException e) {
										// called when at end of list
										if (BoomService.isLoggable == false) {
											e.printStackTrace();
										}
									}

								}

								// Reached when the extra step at the end failed and left the
								// current item. The buttons switch to play, but the audio tracks
								// are not stopped in this path.
								if (BoomService.CurrentMediaObject == item2
										&& MediaArtHelper.shuffleIterator
										.hasNext() == false) {

									new Runnable() {

										@Override
										public void run() {
											handler.post(
													new Runnable() {

														@Override
														public void run() {

															try {

																((MediaPlayerUI_LockScreen) UiHelper
																		.getCurrentActivity())
																		.playButton
																		.setVisibility(
																				View.VISIBLE);
																((MediaPlayerUI_LockScreen) UiHelper
																		.getCurrentActivity())
																		.pauseButton
																		.setVisibility(
																				View.GONE);

																((MediaPlayerUI_LockScreen) UiHelper
																		.getCurrentActivity())
																		.artistText
																		.setSelected(
																				true);
																((MediaPlayerUI_LockScreen) UiHelper
																		.getCurrentActivity())
																		.artistText
																		.requestFocus();

															} catch (Exception mE) {
																if (BoomService.isLoggable == false) {
																	mE.printStackTrace();
																}
															}

														}
													});
										}
									}.run();

								} else {

									currentArtist = item2.getSource();
									BoomService.AlbumID = item2.getAlbumId();
									BoomService.CurrentMediaObject = item2;

									playNextMedia();

									if (BoomService.isLoggable == false) {
										if (BoomService.isLoggable == false) {
											BoomService.AppLogger.log(
													"Next Track called",
													"Should be skipping",
													false, true);
										}
									}
								}
							}

						}
					}

				} else {

					// With shuffle off, the queue iterator over nowPlayingList drives the order.
					if (BoomService.repeatStatus == BoomService.Repeat.All) {

						// The end of the queue wraps to index 0 with a fresh iterator, so the next
						// skip meets the same lag check and moves on to index 1.
						if (MediaArtHelper.queueIterator.hasNext() == false) {

							// Reached END of PlayList, so will start over

							currentArtist = MediaArtHelper.nowPlayingList.get(0)
									.getSource();
							BoomService.AlbumID = MediaArtHelper.nowPlayingList
									.get(0).getAlbumId();
							UiHelper.currentIndex = 0;
							MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList
									.listIterator(0);
							BoomService.CurrentMediaObject = MediaArtHelper.nowPlayingList
									.get(0);

						} else {

							UiHelper.currentIndex = MediaArtHelper.queueIterator
									.nextIndex();
							// The item is read by index before next() moves the iterator. Both
							// must stay in step, because the later lag check compares this index
							// with the current item's index.
							MediaArtHelper.MediaItem item2 = MediaArtHelper.nowPlayingList
									.get(UiHelper.currentIndex);
							MediaArtHelper.queueIterator.next();

							if (UiHelper.currentIndex <= MediaArtHelper.nowPlayingList
									.indexOf(BoomService.CurrentMediaObject)) {

								// The iterator lags behind the current item,
								// so jump to the one after it.

								try {

									// When the current item is the last entry, get(size) throws
									// and is caught, so item2 stays the lagging entry and that
									// track plays again. For a current index of 9 in a 10-item
									// queue, get(10) fails.
									UiHelper.currentIndex = MediaArtHelper.nowPlayingList
											.indexOf(BoomService.CurrentMediaObject) + 1;
									item2 = MediaArtHelper.nowPlayingList
											.get(UiHelper.currentIndex);
									MediaArtHelper.queueIterator.next();

								} catch (NoSuchElementException e) {
									// called when at end of list
								} catch (Exception e) {

								}

							}

							currentArtist = item2.getSource();
							BoomService.AlbumID = item2.getAlbumId();
							BoomService.CurrentMediaObject = item2;
						}

						playNextMedia();

						if (BoomService.isLoggable == false) {
							if (BoomService.isLoggable == false) {
								BoomService.AppLogger.log("Next Track called",
										"Should be skipping", false, true);
							}
						}

					} else if (BoomService.repeatStatus == BoomService.Repeat.One) {

						// When the song finished by itself, Repeat.One replays the current item. A
						// manual skip (IsSongCompleted false) advances just like Repeat.All.
						if (BoomService.IsSongCompleted) {

							if (BoomService.CurrentMediaObject != null) {
								currentArtist = BoomService.CurrentMediaObject
										.getSource();
								BoomService.AlbumID = BoomService.CurrentMediaObject
										.getAlbumId();
							}

							playNextMedia();

							if (BoomService.isLoggable == false) {
								BoomService.AppLogger.log("Next Track called",
										"Should be skipping", false, true);
							}

						} else {

							if (MediaArtHelper.queueIterator.hasNext() == false) {

								// Reached END of PlayList, so will start over

								currentArtist = MediaArtHelper.nowPlayingList.get(0)
										.getSource();
								BoomService.AlbumID = MediaArtHelper.nowPlayingList
										.get(0).getAlbumId();
								UiHelper.currentIndex = 0;
								MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList
										.listIterator(0);
								BoomService.CurrentMediaObject = MediaArtHelper.nowPlayingList
										.get(0);

							} else {

								UiHelper.currentIndex = MediaArtHelper.queueIterator
										.nextIndex();
								MediaArtHelper.MediaItem item2 = MediaArtHelper.nowPlayingList
										.get(UiHelper.currentIndex);
								MediaArtHelper.queueIterator.next();

								if (UiHelper.currentIndex <= MediaArtHelper.nowPlayingList
										.indexOf(BoomService.CurrentMediaObject)) {

									// The iterator lags behind the current item,
									// so jump to the one after it.
									try {

										UiHelper.currentIndex = MediaArtHelper.nowPlayingList
												.indexOf(BoomService.CurrentMediaObject) + 1;
										item2 = MediaArtHelper.nowPlayingList
												.get(UiHelper.currentIndex);
										MediaArtHelper.queueIterator.next();

									} catch (NoSuchElementException e) {
										// called when at end of list
									} catch (Exception e) {

									}

								}

								currentArtist = item2.getSource();
								BoomService.AlbumID = item2.getAlbumId();
								BoomService.CurrentMediaObject = item2;
							}

							playNextMedia();

							if (BoomService.isLoggable == false) {
								if (BoomService.isLoggable == false) {
									BoomService.AppLogger.log(
											"Next Track called",
											"Should be skipping", false, true);
								}
							}

						}
					} else if (BoomService.repeatStatus == BoomService.Repeat.Off) {

						// With repeat off, the end of the queue only switches the UI to the
						// stopped state and starts nothing.
						if (MediaArtHelper.queueIterator.hasNext() == false) {

							// Reached END of PlayList, so stop

							BoomService.showStoppedUIButtonStates();

						} else {

							UiHelper.currentIndex = MediaArtHelper.queueIterator
									.nextIndex();
							MediaArtHelper.MediaItem item2 = MediaArtHelper.nowPlayingList
									.get(UiHelper.currentIndex);
							MediaArtHelper.queueIterator.next();

							if (UiHelper.currentIndex <= MediaArtHelper.nowPlayingList
									.indexOf(BoomService.CurrentMediaObject)) {

								// The iterator lags behind the current item,
								// so jump to the one after it.

								try {

									UiHelper.currentIndex = MediaArtHelper.nowPlayingList
											.indexOf(BoomService.CurrentMediaObject) + 1;
									item2 = MediaArtHelper.nowPlayingList
											.get(UiHelper.currentIndex);
									MediaArtHelper.queueIterator.next();

								} catch (NoSuchElementException e) {
									// called when at end of list
								} catch (Exception e) {

								}

							}

							// The lag step failed at the last entry, so the current item would
							// repeat. The UI shows the stopped state instead.
							if (BoomService.CurrentMediaObject == item2
									&& MediaArtHelper.queueIterator.hasNext() == false) {

								BoomService.showStoppedUIButtonStates();

							} else {

								currentArtist = item2.getSource();
								BoomService.AlbumID = item2.getAlbumId();
								BoomService.CurrentMediaObject = item2;

								playNextMedia();

								if (BoomService.isLoggable == false) {
									if (BoomService.isLoggable == false) {
										BoomService.AppLogger.log(
												"Next Track called",
												"Should be skipping", false,
												true);
									}
								}

							}

						}

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Always releases globalLock, including after a caught exception.
			BoomService.globalLock.unlock();
		}
	}

	// Under BoomService.globalLock, either restarts the current track or moves back one item, from
	// the cursor or from the queue iterator, wrapping from the front to the last entry. The
	// finally block releases the lock.
	public void skipToPrevious() {

		try {

			BoomService.globalLock.lock();

			// If the track has played past this many seconds, restart it
			// instead of moving to the previous one.

			int toMoveBack;

			// Back presses restart the track once more than 8 seconds of a favorite, or more than
			// 22 seconds of any other track, have played. A null current item throws here, and the
			// lock is still released.
			if (BoomService.CurrentMediaObject.isFavorite()) {
				toMoveBack = 8;
			} else {
				toMoveBack = 22;
			}

			// globalTrackPos is in milliseconds. 30000 on a non-favorite is 30 seconds, more than
			// 22, so the track restarts instead of moving back. A favorite replays without the
			// restartTrack flag.
			if (BoomService.droidAudioTask != null
					&& (BoomService.globalTrackPos / 1000) > toMoveBack) {

				if (BoomService.CurrentMediaObject.isFavorite() == false) {

					BoomService.restartTrack = true;
				}

				playNextMedia();

			} else {

				if (UiHelper.loaderThread != null
						&& UiHelper.loaderThread.isAlive()) {

					if (UiHelper.cursor != null) {

						// One row back from the cursor's actual position, not from cursorPosition.
						// From row 0 this gives -1, the column reads return null, and the outer
						// catch ends the skip.
						UiHelper.cursorPosition = UiHelper
								.cursor.getPosition() - 1;
						UiHelper.cursor.moveToPosition(
								UiHelper.cursorPosition);

						Object[] metadata = BoomService.getMetaFromTagLib(
								getCursorString(UiHelper.cursor,
										MediaStore.Audio.Media.DATA),
								BoomService.globalContext);
						MediaArtHelper.MediaItem CurrentMediaItem2 = new MediaArtHelper.MediaItem();
						CurrentMediaItem2
								.setArtist(capitalizeWords(getCursorString(
										UiHelper.cursor,
										MediaStore.Audio.Media.ARTIST)));
						CurrentMediaItem2
								.setTitle(capitalizeWords(getCursorString(
										UiHelper.cursor,
										MediaStore.Audio.Media.TITLE)));
						CurrentMediaItem2
								.setAlbum(capitalizeWords(getCursorString(
										UiHelper.cursor,
										MediaStore.Audio.Media.ALBUM)));
						CurrentMediaItem2.setAlbumId(getCursorString(
								UiHelper.cursor,
								MediaStore.Audio.Media.ALBUM_ID));
						CurrentMediaItem2.setGenre(capitalizeWords(String
								.valueOf(metadata[3])));
						CurrentMediaItem2.setSampleRate(capitalizeWords(String
								.valueOf(metadata[4])));
						CurrentMediaItem2.setBitsPerSample(capitalizeWords(String
								.valueOf(metadata[5])));
						CurrentMediaItem2.setYear(capitalizeWords(String
								.valueOf(metadata[6])));
						CurrentMediaItem2.setFileSize(capitalizeWords(String
								.valueOf(metadata[8])));
						CurrentMediaItem2.setMimeType(capitalizeWords(String
								.valueOf(metadata[9])));
						CurrentMediaItem2.setDurationSeconds(""
								+ (Integer.valueOf(getCursorString(
										UiHelper.cursor,
										MediaStore.Audio.Media.DURATION)))
								/ 1000);
						CurrentMediaItem2.setPath(getCursorString(
								UiHelper.cursor,
								MediaStore.Audio.Media.DATA));

						BoomService.CurrentMediaObject = CurrentMediaItem2;
						BoomService.AlbumID = BoomService.CurrentMediaObject
								.getAlbumId();

						playNextMedia();

						if (BoomService.isLoggable == false) {
							BoomService.AppLogger.log("Next Track called",
									"Should be skipping", false, true);
						}

						if (MediaArtHelper.nowPlayingList.size() > UiHelper.cursorPosition) {

							MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList
									.listIterator(UiHelper.cursorPosition);
						}

					}

				} else {

					// At the front of the list, playback wraps to the last item. The list iterator
					// is moved to the end of the list.
					if (MediaArtHelper.queueIterator.hasPrevious() == false) {

						// Reached START (front) of PlayList, so wrap to the last item

						currentArtist = MediaArtHelper.nowPlayingList.get(
								MediaArtHelper.nowPlayingList.size() - 1)
								.getSource();
						BoomService.AlbumID = MediaArtHelper.nowPlayingList.get(
								MediaArtHelper.nowPlayingList.size() - 1)
								.getAlbumId();
						// The iterator is set to the end of the queue, so the next previous()
						// returns the last entry.
						UiHelper.currentIndex = MediaArtHelper.nowPlayingList
								.size() - 1;
						BoomService.CurrentMediaObject = MediaArtHelper.nowPlayingList
								.get(MediaArtHelper.nowPlayingList.size() - 1);
						// Positioned at size, so the next back press gets previousIndex size - 1.
						// Because that entry is the current item, it steps once more: in a 5-item
						// queue, the next press plays index 3.
						MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList
								.listIterator(MediaArtHelper.nowPlayingList.size());

					} else {

						// currentIndex takes the index before previous() moves. If the extra step
						// below happens, the index is not updated to match it.
						UiHelper.currentIndex = MediaArtHelper.queueIterator
								.previousIndex();
						MediaArtHelper.MediaItem item2 = MediaArtHelper.queueIterator
								.previous();

						// If previous() returns the item already playing, the iterator steps back
						// once more. At the front it wraps to the last item instead.
						if (BoomService.CurrentMediaObject == item2) {

							if (MediaArtHelper.queueIterator.hasPrevious()) {
								item2 = MediaArtHelper.queueIterator.previous();
							} else {
								UiHelper.currentIndex = MediaArtHelper.nowPlayingList.size() - 1;
								item2 = MediaArtHelper.nowPlayingList.get(UiHelper.currentIndex);
								MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList
										.listIterator(MediaArtHelper.nowPlayingList.size());
							}
						}

						// The chosen item becomes current and is played by the playNextMedia call
						// after this block.
						currentArtist = item2.getSource();
						BoomService.AlbumID = item2.getAlbumId();
						BoomService.CurrentMediaObject = item2;
					}

					playNextMedia();

					if (BoomService.isLoggable == false) {
						if (BoomService.isLoggable == false) {
							BoomService.AppLogger.log("Next Track called",
									"Should be skipping", false, true);
						}
					}

				}

			}

		} catch (Exception e) {

			if (BoomService.isLoggable == false) {
				e.printStackTrace();
			}

		} finally {
			BoomService.globalLock.unlock();
		}
	}

	/**
	 * Attaches the shared list adapter to playlistView only when it has songs and no adapter is
	 * attached yet.
	 */
	public void rebindListAdapter() {

		try {

			if (MediaArtHelper.adapter != null) {

				if (MediaArtHelper.adapter.getItemCountInternal() > 0) {

					// View.setTag refuses key 0, so the tag read here is always absent, and an
					// absent tag counts as swappable.
					boolean isSwappable = !Boolean.FALSE.equals(playlistView
							.getTag(0));

					if (playlistView.getAdapter() == null
							&& isSwappable == true) {

						playlistView.setAdapter(MediaArtHelper.adapter);

						BoomService.AppLogger.debug("Engine",
								"List adapter rebinded", false, true);

					}

				}

			}

		} catch (Exception mE) {
			if (BoomService.isLoggable) {
				mE.printStackTrace();
			}
		}

	}



	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {

		// Only swipes that are mostly horizontal switch tracks. They must cover at least 120 px at
		// more than 200 px per second. The swipe must also start between the bottom of the action
		// bar and a bottom margin, and the classic art style must be enabled.
		boolean result = false;

		try {


			float diffY = e1.getY() - e2.getY();

			// More than 250 px of vertical travel counts as a vertical gesture, and the method
			// returns false.
			if (Math.abs(diffY) > 250) {
				// In this case: inactive area so no action to be taken, and we
				// return.
				return result;
			}

			float diffX = e1.getX() - e2.getX();

			// A positive diffX means the finger moved left, from a larger x to a smaller one. A
			// leftward swipe goes to the previous track, and a rightward one goes to the next.
			if (diffX > 120 && Math.abs(velocityX) > 200) {

				// Swipes need allow_swipe_gestures (default true) and enable_classic_art_style
				// (default false), the art panel visible, and no seek-bar drag in progress.
				if (BoomService.mObsPreferences != null
						&& (BoomService.mObsPreferences
						.getBoolean("allow_swipe_gestures", true) == true)
						&& BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)
						&& panelView.getVisibility() == View.VISIBLE && BoomService.fromUserSeekBar == false) {

					// Top bound: the action bar dimension after the dip conversion, plus
					// actionBarOffset. At density 3 with a 56dp dimension, this is 504 px.
					final float topSwipeBound = TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,
							context.getResources().getDimension(
									R.dimen.media_actionbar_height),
							MediaArtHelper.displayMetrics) + actionBarOffset;

					// The bottom margin is 0.64 of the top bound. On a 1920 px screen with a 504
					// px top bound, the start point must lie below 504 and above 1597.44.
					final float bottomSwipeBound = context.getResources()
							.getDisplayMetrics().heightPixels
							- (topSwipeBound * (2 - 1.36f));

					// The skip runs on a new thread because it locks and starts decoding. Current
					// playback is stopped before the previous track is chosen.
					new Thread((new Runnable() {

						@Override
						public void run() {

							try {

								float rawY = e1.getRawY();
								BoomService.AppLogger.log("onFling",
										"topSwipeBound: " + topSwipeBound,
										false, true);
								BoomService.AppLogger.log("onFling",
										"bottomSwipeBound: " + bottomSwipeBound,
										false, true);
								BoomService.AppLogger.log("onFling",
										"rawY: " + rawY, false, true);

								if (rawY > topSwipeBound
										&& rawY < bottomSwipeBound) {

									BoomService.isMethodUserInitiated = true;
									BoomService.hasMethodExecutedBeforeFinish = true;

									stopPlayback();

									skipToPrevious();
								}

							} catch (Exception mE) {
								if (BoomService.isLoggable == false) {
									mE.printStackTrace();
								}
							}

						}
					})).start();

				}

			} else if (diffX < -120 && Math.abs(velocityX) > 200) {

				if (BoomService.mObsPreferences != null
						&& (BoomService.mObsPreferences
						.getBoolean("allow_swipe_gestures", true) == true)
						&& BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)
						&& panelView.getVisibility() == View.VISIBLE && BoomService.fromUserSeekBar == false) {

					final float topSwipeBound = TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,
							context.getResources().getDimension(
									R.dimen.media_actionbar_height),
							MediaArtHelper.displayMetrics) + actionBarOffset;

					final float bottomSwipeBound = context.getResources()
							.getDisplayMetrics().heightPixels
							- (topSwipeBound * (2 - 1.36f));

					new Thread((new Runnable() {

						@Override
						public void run() {

							try {

								float rawY = e1.getRawY();
								BoomService.AppLogger.log("onFling",
										"topSwipeBound: " + topSwipeBound,
										false, true);
								BoomService.AppLogger.log("onFling",
										"bottomSwipeBound: " + bottomSwipeBound,
										false, true);
								BoomService.AppLogger.log("onFling",
										"rawY: " + rawY, false, true);

								if (rawY > topSwipeBound
										&& rawY < bottomSwipeBound) {

									BoomService.isMethodUserInitiated = true;
									BoomService.hasMethodExecutedBeforeFinish = true;

									stopPlayback();

									skipToNext();
								}

							} catch (Exception mE) {
								if (BoomService.isLoggable == false) {
									mE.printStackTrace();
								}
							}

						}
					})).start();

				}

			}

			else if (diffY > 120 && Math.abs(velocityX) > 200) {
				// vertical swipes are ignored

			} else if (diffY < -120 && Math.abs(velocityX) > 200) {
				// vertical swipes are ignored
			}

		} catch (Exception e) {
		}

		// Any fling that is not rejected for vertical travel reports true, whether or not a skip
		// started.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {

	}

	@Override
	public boolean onScroll(MotionEvent event, MotionEvent mE2,
							float distanceX, float distanceY) {

		// Only records the latest vertical scroll step. Returning false leaves the event
		// unconsumed.
		panelOffset = distanceY;

		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		BoomService.AppLogger.log("---onDoubleTap---", event.toString(), false,
				true);

		return false;
	}
    
 
    
	// Called for each event inside a double tap. Only the release above the height of
	// bottomContainer acts. The work runs on a new thread, with view changes posted to handler.
	@Override
    public boolean onDoubleTapEvent(final MotionEvent e) {
    	BoomService.AppLogger.log("---onDoubleTapEvent---", e.toString(), false, true);
    	new Thread(new Runnable() {
    	  @Override
          public void run() {
        		try {
        	       	Process.setThreadPriority(-11);
	                	// A double tap released above the bottom container's height switches the view
	                	if (e.getAction() == MotionEvent.ACTION_UP && e.getRawY() < bottomContainer.getHeight()){
		                				durationView.setText("Tap here to switch from playist view");
			                			if (crossFadePrefs.getBoolean("toggle_animation",BoomService.enableToggleAnim)){
			                				 // Suspends video rendering during the flip. For a
			                				 // video, the last decoded frame replaces the hidden
			                				 // player as the rootLayout background.
			                				 FFmpegPlayerView.suspended = true;
			                				 if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isVideo()) {
				                					 handler.post(new Runnable(){
						                				 @Override
						                				 public void run() {
						                					 try {
						                	     				 playbackListener.setVisibility(View.INVISIBLE);
						    				    		 		 BitmapDrawable image = new BitmapDrawable(context.getResources(),playbackListener.frameBitmap);
						    				    		 		 rootLayout.setBackgroundDrawable(image);
						                					 }catch (Exception e)
						                					 {e.printStackTrace();}
														}
						                 			}); 
				                					 BoomService.AppLogger.log("FFMPEG", "Animation Loop Ended", false, true);
			                				}
			                				 // Direction 1 turns from 0 to 180 degrees, and the
			                				 // second half then ends on the playlist side.
			                				 rotationAnimator.startFlip(1, 0.0F, 180.0F);
				                     		}else{
				                     			// With animations off, the containers are simply
				                     			// shown without any flip.
				                     			handler.post(new Runnable(){
			                 				 @Override
			                 				 public void run() {
			                 					 try {
			                 						 adContainer.setVisibility(View.VISIBLE);
			                 						 controlContainer.setVisibility(View.VISIBLE);
			                 							playlistView.setVisibility(View.VISIBLE);
				                                 		 if (adView != null) adView.bringToFront();
				                     				} catch (Exception e) {
				            	    					 if (!BoomService.isLoggable) e.printStackTrace();
				     								}
													}
													}); 
		                		}
		                		durationView.setText("Tap here to switch from playist view");
                	}
                }catch (Exception d) {
                	 if (!BoomService.isLoggable) d.printStackTrace();
				}
           }
    	}).start();
            // Reports every double-tap event as handled, including ones the release test ignores.
            return true;
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super runs first so views still receive the touch. The detector's result is returned
        // instead of super's, and true is returned if the detector throws.
        super.dispatchTouchEvent(event);
        try {
          	// Runs on the UI thread at every touch event.
          	Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            return gestureDetector.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        } catch (Exception e) {
			e.printStackTrace();
		} 
        return true;
    }
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}
	@Override
	public void onInitializationFailure(
			YouTubePlayer.Provider provider,
			YouTubeInitializationResult result) {
	}
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
			boolean wasRestored) {
		try {
			BoomService.AppLogger.d("FFMPEG", "YouTube onInitializationSuccess", false, true);
			 // hasNext is asked of the player stored from before, which is then replaced by the
			 // new one. If the old player had more videos queued, the new player loads a one-entry
			 // list with the current video id.
			 if (FFmpegPlayer.youTubePlayer != null && FFmpegPlayer.youTubePlayer.hasNext()){ 
					  FFmpegPlayer.youTubePlayer = player;
					  FFmpegPlayer.youTubePlayer.setFullscreenControlFlags(8);
					  FFmpegPlayer.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
				      PlayerStateListener playerStateListener = new PlayerStateListener();
				      PlaybackListener playbackEventListener = new PlaybackListener();
				      FFmpegPlayer.youTubePlayer.setPlayerStateChangeListener(playerStateListener);
				      FFmpegPlayer.youTubePlayer.setPlaybackEventListener(playbackEventListener); 
				      // Load the video and play it from the beginning
						try{
							UiHelper.refreshNowPlaying(BoomService.CurrentMediaObject);
						} catch (Exception e) {
							e.printStackTrace();
						}
			           List<String> vids = new ArrayList<String>();
			           vids.add(BoomService.CurrentMediaObject.getVideoId());
			  FFmpegPlayer.youTubePlayer.loadVideos(vids);
			 }else {
				  FFmpegPlayer.youTubePlayer = player;
				  FFmpegPlayer.youTubePlayer.setFullscreenControlFlags(8);
				  FFmpegPlayer.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
			      PlayerStateListener playerStateListener = new PlayerStateListener();
			      PlaybackListener playbackEventListener = new PlaybackListener();
			      FFmpegPlayer.youTubePlayer.setPlayerStateChangeListener(playerStateListener);
			      FFmpegPlayer.youTubePlayer.setPlaybackEventListener(playbackEventListener); 
					try{
						UiHelper.refreshNowPlaying(BoomService.CurrentMediaObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				// Without a queued follow-up, the current video loads only while a decode task is
				// running and the current media is a video.
				if (BoomService.droidAudioTask != null && !BoomService.droidAudioTask.stopRequested){
				 if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isVideo()){ 
			      		      try {
									FFmpegPlayer.youTubePlayer.loadVideo(BoomService.CurrentMediaObject.getVideoId());
								}catch (IllegalStateException d) {
									d.printStackTrace();
								}
		      		}
		      	 }
			 }
			 // Hides the decoder view for video items, so the YouTube view is what shows.
			 if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isVideo())FFmpegPlayerView.instance.setVisibility(View.INVISIBLE);
			 BoomService.AppLogger.d("FFMPEG", "YouTube onInitializationSuccess done", false, true);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	// Resumes a video from the saved position after errors, and otherwise once per screen. It also
	// keeps BoomService's pause state in step with YouTube playback events.
	private final class PlaybackListener implements YouTubePlayer.PlaybackEventListener {
		@Override
		public void onBuffering(boolean isBuffering) {
		 
			}
		 
		@Override
		public void onPaused() {
		 
			}
		 
		@Override
		public void onPlaying() {
			// The seek target is pendingRetries seconds, so a saved 95 seeks to 95000 ms.
			BoomService.AppLogger.d("FFMPEG", "YouTube video onPlaying (Seek Progress: " + pendingRetries + ")", false, true);
			 try {
				 	try {
						// After an overlay, unknown or view-too-small error, it seeks on every
						// onPlaying. Without an error it seeks once, and only while a decode task
						// runs. The error is then cleared, so the next onPlaying needs a new error
						// to seek again.
						if (BoomService.errorReason == YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY || BoomService.errorReason == YouTubePlayer.ErrorReason.UNKNOWN) {
								try{
									BoomService.AppLogger.d("FFMPEG", "YouTube seel to resume from error (UNAUTHORIZED_OVERLAY/UNKNOWN): " + pendingRetries, false, true);
									FFmpegPlayer.youTubePlayer.seekToMillis(pendingRetries*1000);
								}catch (Exception e) {
									e.printStackTrace();
								}									
						 } else if (BoomService.errorReason == YouTubePlayer.ErrorReason.PLAYER_VIEW_TOO_SMALL) {
							 try{
								 BoomService.AppLogger.d("FFMPEG", "YouTube seel to resume from error (PLAYER_VIEW_TOO_SMALL): " + pendingRetries, false, true);
								 FFmpegPlayer.youTubePlayer.seekToMillis(pendingRetries*1000);
							}catch (Exception e) {
								e.printStackTrace();
							} 
						 }else {
							 if (BoomService.droidAudioTask != null && !BoomService.droidAudioTask.stopRequested){
								 if (!hasSeeked){
									 BoomService.AppLogger.d("FFMPEG", "YouTube: no errors detect but seek to resume anyway: " + pendingRetries, false, true);
									 FFmpegPlayer.youTubePlayer.seekToMillis(pendingRetries*1000);
									 hasSeeked = true;
								 }
							 }
						 }
					} catch (Exception e) {
						e.printStackTrace();
					}
				 BoomService.errorReason = null;
			 }catch (Exception e) {
				e.printStackTrace();
			}
			 // Wakes any thread waiting on pauseCondition and clears isPaused, in the same way as
			 // the play button, on a new thread so the callback is not blocked.
			 new Thread(new Runnable() {
		          @Override
		          public void run() {
		          try {
	   				    if (BoomService.pauseLocker.tryLock(30L, TimeUnit.SECONDS)) {
	               			 try {
	               				BoomService.pauseCondition.signalAll();
	               				BoomService.isPaused = false;
	               			}catch (RuntimeException e) {
	            				e.printStackTrace();
	            			} catch (Exception d) {
	            				d.printStackTrace();
	            			}finally{
	            				try {
		   				    		BoomService.pauseLocker.unlock();
		   				    	}catch (Exception g) {
		   				    		g.printStackTrace();
		   				    	}   				    	
	            			}
	           		 }			        
	            }catch (Exception e) {
			    		e.printStackTrace();
			    	} 
		      }
		}).start();
		}

		 
		@Override
		public void onSeekTo(int newPositionMillis) {
		}
 
		@Override
		public void onStopped() {
			// Uses this activity's errorReason from onError, not BoomService's. With an active
			// decode task and a video item, a view-too-small error asks for fullscreen. Any other
			// stop says background playback is not supported.
			BoomService.AppLogger.d("FFMPEG", "YouTube video onStopped", false, true);
			try {
				if (BoomService.droidAudioTask != null  && !BoomService.droidAudioTask.stopRequested){
					if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isVideo()){
						if (errorReason == YouTubePlayer.ErrorReason.PLAYER_VIEW_TOO_SMALL) UiHelper.showMessage(handler, "This video only supports fullscreen playback, double tap the video to make it fullscreen.", false);
						else UiHelper.showMessage(handler, "This video does not support background playback.", true);
					}
				}				
				// Refreshes the resume position in seconds from last_file_position. A non-numeric
				// value keeps the old one.
				pendingRetries = Integer.parseInt(BoomService.sharedMediaPrefs.getString("last_file_position", "0"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			try {
				if (BoomService.droidAudioTask != null && !BoomService.droidAudioTask.stopRequested){
				 if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isVideo())
				 BoomService.isPaused = true;
				 }
			}catch (Exception e1){e1.printStackTrace();}
		}
	}
 
	// Records YouTube errors, resets the resume position while loading, and handles the end of a
	// video: it either completes the track or cues the same video and restarts it after three
	// seconds.
	private final class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {
		 
		@Override
		public void onAdStarted() {
			 
			}
		 
		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {
			BoomService.AppLogger.d("FFMPEG", "YouTube video onError", false, true);
			try{
				// Stored for onStopped. Only a view-too-small error shows a message here.
				errorReason = reason;
				if (errorReason == YouTubePlayer.ErrorReason.UNAUTHORIZED_OVERLAY) {
					} else {
					 	  if (errorReason == YouTubePlayer.ErrorReason.UNKNOWN) {
					 	  } else {
					 		  if (errorReason == YouTubePlayer.ErrorReason.PLAYER_VIEW_TOO_SMALL) UiHelper.showMessage(handler, "This video only supports fullscreen playback, double tap the video to make it fullscreen.", false);
					 	  } 
					}
				}
			catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					// The playback controls are disabled only while the player reports another
					// video queued.
					if (FFmpegPlayer.youTubePlayer != null && FFmpegPlayer.youTubePlayer.hasNext()) {
						BoomService.disablePlayBackControls(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		@Override
		public void onLoaded(String videoId) {
		}
		@Override
		public void onLoading() {
			try{
				pendingRetries = Integer.parseInt(BoomService.sharedMediaPrefs.getString("last_file_position", "0"));
			}catch (NumberFormatException s){s.printStackTrace();}
		}
		@Override
		public void onVideoEnded() {
			try {
				BoomService.AppLogger.d("FFMPEG", "YouTube video ended", false, true);
					// With nothing queued, BoomService's completion handler runs on its own
					// thread, and the decode task is stopped and dropped.
					if (!FFmpegPlayer.youTubePlayer.hasNext()) {
							Thread failedThread = new Thread() {
						         @Override
						         public void run() {
						            BoomService.onCompletion();
						         }
						        };failedThread.start();
						        if (BoomService.droidAudioTask != null){
						      	  BoomService.droidAudioTask.stopRequested = true;
						      	  BoomService.droidAudioTask = null;
						        }
					} else {
						try {
							// With more queued, the current video is cued again and marked paused.
							// Three seconds later the track positions are reset and playback
							// restarts.
							FFmpegPlayer.youTubePlayer.cueVideo(BoomService.CurrentMediaObject.getVideoId());
							BoomService.isPaused = true;
						} catch (Exception e) {
							if (!BoomService.isLoggable) e.printStackTrace();
						}
						BoomService.mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								 try {
									BoomService.setDSPEQValues();
									BoomService.globalTrackPos = 0;
									BoomService.currentPosTrack1 = 0;
									BoomService.mPlayerCurrentPos = 0;
									BoomService.isaudioTrack1Playing = true;
									int duration2 = 0;
									try {
										  // The duration is whole seconds, so 245300 ms becomes
										  // 245. All three duration fields and the seek bar
										  // maximum use it.
										  duration2 = FFmpegPlayer.youTubePlayer.getDurationMillis()/1000;
									}catch (NumberFormatException i) {}
									BoomService.AppLogger.d("FFMPEG", "YouTube Player Duration: " + duration2, false, true);
									BoomService.mDuration = duration2;
									BoomService.mDuration1 = duration2;
									BoomService.mDuration2 = duration2;
									if (UiHelper.getCurrentActivity() instanceof MediaPlayerUI_LockScreen) {
										((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).seekBar.setMax(BoomService.mDuration);
									}
									// play is called only when the cued video is not already
									// playing.
									if (!FFmpegPlayer.youTubePlayer.isPlaying()){
											FFmpegPlayer.youTubePlayer.play();
									}
								 } catch (IllegalStateException f) {
									  f.printStackTrace();
								 }catch (RuntimeException g){
								   g.printStackTrace();;
								 }catch (Exception h) {
									h.printStackTrace();
								}
						 }
					}, 3000);
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onVideoStarted() {
			BoomService.AppLogger.d("FFMPEG", "YouTube video started", false, true);
			try {
				// Dismisses UiHelper's progress dialog once a video actually starts.
				if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing())UiHelper.progressDialog.dismiss();
			}catch (Exception d) {
				d.printStackTrace();
			}
			}
		}
	


	// Two-stage 3D flip of bottomContainer. startFlip runs the first half. FlipStartListener then
	// starts FlipStartThread, which runs the second half toward the side chosen by direction.
	// FlipEndListener swaps the visible panels and releases the interaction and render holds.
	public class FlipAnimations {

		private void startFlip(final int direction, final float from, final float to) {

			try {
				// Holds user interaction and video rendering until FlipEndListener's finally block
				// runs at the end of the second half.
				BoomService.mIsUserInteracting = true;
				FFmpegPlayerView.holdRender = true;
				Process.setThreadPriority(-11);

				// Time the flip began, in wall-clock milliseconds.
				lastInteractionTime = System.currentTimeMillis();

				handler.post(new Runnable() {
					@Override
					public void run() {
						try {

							// Rotates around the container's center, as read from the registered
							// current activity.
							float centerX = ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer.getWidth() / 2.0f;
							float centerY = ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer.getHeight() / 2.0f;

							// The first half turns from the given angle to the other over 500 ms
							// at depth 310 and keeps its end state. It passes true as its last
							// argument, while the second half passes false.
							Rotate3dAnimation rotate = new Rotate3dAnimation(from, to, centerX, centerY, 310.0f, true);
							rotate.setDuration(500);
							rotate.setFillAfter(true);
							rotate.setInterpolator(new AccelerateInterpolator());
							rotate.setAnimationListener(new FlipStartListener(direction));
							((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer.startAnimation(rotate);
						} catch (Exception e) {
							if (!BoomService.isLoggable)
								e.printStackTrace();
						}
					}
				});
			} catch (Exception e1) {
				if (!BoomService.isLoggable)
					e1.printStackTrace();
			}

		}

		/**
		 * Starts itself in its constructor and records the direction in the static flipDirection.
		 * FlipStartListener also posts the same object to the container, so run() executes once on
		 * this thread and once on the UI thread; each posts the second-half animation.
		 */
		private class FlipStartThread extends Thread {
			private final int direction;

			public FlipStartThread(int direction) {
				this.direction = direction;
				flipDirection = direction;
				start();
			}

			public void run() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {

							float centerX = ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer.getWidth() / 2.0f;
							float centerY = ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer.getHeight() / 2.0f;

							// Directions 0 and 1 finish by turning from 180 to 360 degrees.
							// Direction -1 turns from 180 back to 0.
							if (direction > -1) {
								Rotate3dAnimation rotate = new Rotate3dAnimation(180, 360, centerX, centerY, 310.0f,
										false);
								rotate.setDuration(500);
								rotate.setFillAfter(true);
								rotate.setAnimationListener(new FlipEndListener());
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer.startAnimation(rotate);
							} else {
								Rotate3dAnimation rotate = new Rotate3dAnimation(180, 0, centerX, centerY, 310.0f,
										false);
								rotate.setDuration(500);
								rotate.setFillAfter(true);
								rotate.setAnimationListener(new FlipEndListener());
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer.startAnimation(rotate);
							}
						} catch (Exception e) {
							if (!BoomService.isLoggable)
								e.printStackTrace();
						}
					}
				});
			}
		}

		/**
		 * Carries the flip direction from startFlip to the second half once the first half ends.
		 */
		private class FlipStartListener implements Animation.AnimationListener {

			private final int direction;

			private FlipStartListener(final int direction) {
				this.direction = direction;
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {

				try {

					// Posts to handler, which then posts the thread object to the container.
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer
										.post(new FlipStartThread(direction));
							} catch (Exception e) {
								if (!BoomService.isLoggable)
									e.printStackTrace();
							}
						}
					});

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

		}

		/**
		 * Ends the flip. A non-negative flipDirection reveals the playlist side, and -1 reveals
		 * the controls side, rebuilding the video views first when the current item is a video.
		 */
		private class FlipEndListener implements Animation.AnimationListener {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				try {

					((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer.clearAnimation();
					((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer.setAnimation(null);

					// On the playlist side, the ad and list show while the controls and video
					// layout hide. The ad view is raised on both sides.
					if (flipDirection > -1) {
						((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).adContainer.setVisibility(View.VISIBLE);
						((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playlistView.setVisibility(View.VISIBLE);
						((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).controlsContainer.setVisibility(View.INVISIBLE);
						((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).rootLayout.setVisibility(View.INVISIBLE);

						if (((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).adView != null)
							((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).adView.bringToFront();
					} else {
						// Restore all removed items to the UI.
						if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isVideo()) {
							// For a video item, the decoder view and its progress spinner are
							// rebuilt at the controls container's measured size, and a new YouTube
							// view is added over them.
							try {

								// Re-initialize playerView state and size...
								FFmpegPlayerView.suspended = false;
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).rootLayout.setBackgroundColor(Color.BLACK);
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).rootLayout.setVisibility(View.VISIBLE);
								RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
								RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT);
								layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

								// Playback was active before we flipped: recreate the playback view...
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).rootLayout.removeAllViews();
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener = null;
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener = new FFmpegPlayerView(
										UiHelper.getCurrentActivity(), ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).controlsContainer
												.getMeasuredWidth(),
										((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).controlsContainer.getMeasuredHeight());
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener.progressBar = new ProgressBar(
										UiHelper.getCurrentActivity());
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).rootLayout
										.addView(((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener,
												layoutParams);
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).rootLayout
										.addView(((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener.progressBar,
												progressParams);
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener.progressBar
										.setVisibility(View.INVISIBLE);
								// New params for the YouTube view, so it is not given the object
								// already attached to the decoder view.
								layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
										RelativeLayout.LayoutParams.MATCH_PARENT);

								// Destroy the player if no more tracks are left...
								if (FFmpegPlayer.youTubePlayer != null && !FFmpegPlayer.youTubePlayer.hasNext()) {
									BoomService.AppLogger.d("FFMPEG", "YouTube player destroyed.", false, true);
									FFmpegPlayer.youTubePlayer.pause();
									FFmpegPlayer.youTubePlayer.setPlayerStateChangeListener(null);
									FFmpegPlayer.youTubePlayer.setPlaybackEventListener(null);
									FFmpegPlayer.youTubePlayer.release();
									FFmpegPlayer.youTubePlayer = null;
								}
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener.youTubeView = new YouTubePlayerView(
										UiHelper.getCurrentActivity());
								layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).rootLayout
										.addView(((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener.youTubeView,
												layoutParams);
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener.youTubeView
										.setVisibility(View.INVISIBLE);

								// A non-video item raises the decoder view, and a video raises the
								// YouTube view.
								if (FFmpegPlayerView.currentMedia != null && !FFmpegPlayerView.currentMedia.isVideo())
									((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener.bringToFront();
								else {
									// The active player is a YouTube player, bring it back to front...
									if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isVideo())
										((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener.youTubeView
												.bringToFront();
								}

								// Re-initialize YouTube player view if it is active...
								if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isVideo()) {
									((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener.youTubeView
											.initialize("YOUR_YOUTUBE_API_KEY",
													(MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).controlsContainer.setVisibility(View.VISIBLE);
						((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).adContainer.setVisibility(View.INVISIBLE);
						((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playlistView.setVisibility(View.INVISIBLE);

						if (((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).adView != null)
							((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).adView.bringToFront();
					}
				} catch (Exception e) {
					if (!BoomService.isLoggable)
						e.printStackTrace();
				} finally {

					// Unlock all interaction
					FFmpegPlayerView.suspended = false;
					BoomService.mIsUserInteracting = false;
					FFmpegPlayerView.holdRender = false;
					// notifyAll must be called while holding the monitor's lock.
					synchronized (UiHelper.uiMonitor) {
						UiHelper.uiMonitor.notifyAll();
					}
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		}
	}

}
