package com.white.player.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubePlayer;
import com.mopub.mobileads.MoPubView;
import com.white.player.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppContextHolder;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.RotaryKnobView;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;
import touchcallback.AdapterCallbackWrapper;
import touchhelper.ItemTouchAttacher;

@SuppressWarnings({ "static-access" })
public class MediaPlayerUI_LockScreen extends BaseMediaActivity implements
		GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
		YouTubePlayer.OnInitializedListener {

	public static SharedPreferences crossFadePrefs;
	static boolean created = false;
	/**
	 * Rotary knob listener. When user touches the rotary knob, songs are
	 * switched accordingly.
	 */
	RotaryKnobView.KnobPositionListener knobListener;
	public ViewGroup buttonsLayout;
	/** Level drawables of the shuffle and repeat buttons. */
	public LevelListDrawable shuffleIconLevels, repeatIconLevels;
	public ViewGroup nowListLayout;
	public MoPubView adView;
	public FFmpegPlayerView playbackListener;
	/**
	 * Layouts for general user interface
	 */
	public View baseView;
	public ViewGroup container, bottomContainer;
	public RelativeLayout rootLayout;
	public DisplayMetrics localDisplayMetrics;
	public Handler handler = null;
	int counter = 0;
	public TextView titleText, artistText, albumText, durationText,
	elapsedText, blinkView, unlockText;
	/**
	 * Buttons for playback controls
	 */
	public Button actionButton, previousButton, nextButton, pauseButton,
	playButton;

	public ViewGroup mediaImageLayout;

	public View lockScreenView;
	public SeekBar seekBar;
	public Context context;
	public ImageButton shuffleButton, repeatButton;
	public Intent launchIntent;
	private GestureDetector gestureDetector;
	public RotaryKnobView cdKnob;
	public View contentView, contentView2;
	public RecyclerView playlistView;
	public Object lock;
	public FlipAnimator rotationAnimator;

	private void initializeUi(final Bundle savedInstanceState) {

		BoomService.AppLogger.log("UI Engine", "onCreate called", false, true);

		try {
			// The YouTube player is released only once it has no next item; if any step of the
			// release throws, the static reference is still dropped so a half-released player is
			// never used again.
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

		// Cleared before any view is built so the shared player view is treated as active again
		// for this screen.
		FFmpegPlayerView.suspended = false;

		// This changes the priority of the calling thread, which here is the UI thread, not a
		// playback thread.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

		// This activity is passed as both the gesture listener and the double-tap listener, so it
		// must keep implementing both interfaces.
		gestureDetector = new GestureDetector(this);

		this.handler = new AppContextHolder.UiHandler();

		localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(
				localDisplayMetrics);
		// Reset on every initialization; it is static, so it is shared with any other instance of
		// this screen.
		created = false;

		launchIntent = getIntent();

		try {
			// Lets this activity appear above the keyguard. A failure is only logged, and setup
			// carries on without it.
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		
		try {

			// The current activity may be an earlier instance of this screen. Its list is detached
			// from the shared static adapter before this instance attaches the same adapter. If
			// the current activity is another class or null, the cast or call throws and the
			// exception is caught.
			if (((MediaPlayerUI_LockScreen) AppContextHolder.getCurrentActivity()).playlistView != null) {

				((MediaPlayerUI_LockScreen) AppContextHolder.getCurrentActivity()).playlistView
						.setAdapter(null);
			}
		} catch (final Exception e1) {
			e1.printStackTrace();
		}

		// Global statics are reset only while the screen is on.
		if (BoomService.isScreenOn) {
			BoomService.CleanUp_Global_Statics();
		}

		// The JSON preferences are created once and shared. crossFadePrefs below points at the
		// same object, so edits made through either name reach the same store.
		if (AppConstants.jsonPrefs == null) {
			AppConstants.jsonPrefs = new JsonPreferences(this);
		}

		try {
			// If wrapping fails, context keeps its previous value. Every resource lookup below
			// uses context, so a null there causes exceptions later in setup.
			context = AppContextHolder.wrapContext(this);
		} catch (Exception e1) {

			e1.printStackTrace();
		}
		crossFadePrefs = AppConstants.jsonPrefs;
		try {
			// Sensor portrait needs API 9 or later. Older devices get fixed portrait.
			if (Build.VERSION.SDK_INT >= 9) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		final LayoutInflater inflater = (LayoutInflater) AppContextHolder
				.getAppContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		try {

			getSupportActionBar().setDisplayOptions(
					ActionBar.DISPLAY_SHOW_CUSTOM);
			getSupportActionBar().setDisplayShowCustomEnabled(true);
			
			
			getSupportActionBar().show();
			// Custom action bar layout
			final View customNav = inflater.inflate(AppContextHolder.getAppContext()
					.getResources().getLayout(AppContextHolder.getAppContext()
							.getResources().getIdentifier("action_bar",
									"layout", AppConstants.appPackage)),
					null);

			final LinearLayout customNavLayout = ((LinearLayout) customNav
					.findViewById(AppContextHolder.getAppContext().getResources()
							.getIdentifier("linActionBarBG", "id",
									AppConstants.appPackage)));

			artistText = (TextView) customNav.findViewById(AppContextHolder
					.getAppContext().getResources()
					.getIdentifier("txtActionBarTitle", "id",
							AppConstants.appPackage));
			final TextView actionBarText = (TextView) customNav
					.findViewById(AppContextHolder.getAppContext().getResources()
							.getIdentifier("txtActionBarInfo", "id",
									AppConstants.appPackage));
			final ImageView imageView1 = (ImageView) customNav
					.findViewById(AppContextHolder.getAppContext().getResources()
							.getIdentifier("logo", "id",
									AppConstants.appPackage)),
							imageView2 = (ImageView) customNav
									.findViewById(AppContextHolder.getAppContext()
											.getResources().getIdentifier(
													"imageBackIndicator", "id",
													AppConstants.appPackage));
			try {
				// The bar is measured once with unspecified specs so it has a size before it is
				// set as the custom view.
				customNav.setLayoutParams(new ActionBar.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				customNav.measure(0, 0);
			} catch (final Exception e) {
				e.printStackTrace();
			}

			getSupportActionBar().setCustomView(customNav);
			artistText.setText("Unknown Track");
			artistText
			.setTypeface(AppResourceUtils.loadFont(
					AppContextHolder.getAppContext(),
					Typeface.NORMAL));

			try {
				AppContextHolder.applyTextStyle(artistText,
						Typeface.BOLD_ITALIC, "general");
			} catch (final Exception e1) {
				e1.printStackTrace();
			}

			artistText.setFocusable(true);
			artistText.setFocusableInTouchMode(true);
			// A repeat limit of -1 lets the marquee scroll forever.
			artistText.setMarqueeRepeatLimit(-1);
			// With a small heap (below 60) the title is selected at once so the marquee runs, but
			// it is held to 4 repeats.
			if (BoomService.applicationHeapSize < 60) {
				artistText.setSelected(true);
				artistText.setMarqueeRepeatLimit(4);
			}

			try {

				@SuppressWarnings("deprecation")
				Drawable actionBarBG = getResources().getDrawable(
						R.drawable.lock_screen_shade_bg);

				getSupportActionBar().setBackgroundDrawable(actionBarBG);
				customNavLayout.setBackgroundDrawable(null);

				artistText.setTextColor(BitmapUtils.withAlpha(
						BitmapUtils
						.getThemeTextColor(BoomService.globalContext),
						0.70f));
				actionBarText.setTextColor(BitmapUtils.withAlpha(
						BitmapUtils
						.getThemeTextColor(BoomService.globalContext),
						0.70f));

				final BitmapFactory.Options options = new BitmapFactory.Options();

				final int iconSize = getResources().getDimensionPixelSize(
						R.dimen.abc_action_button_min_height_material);
				final float width = getResources()
						.getDimensionPixelSize(
								R.dimen.abc_action_button_min_width_material);
				final Bitmap icon_big = BitmapUtils
						.loadIconBitmap(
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
			imageView1.setImageResource(AppContextHolder.getAppContext()
					.getResources()
					.getIdentifier("icon_stateful", "drawable", AppConstants.appPackage));
			imageView1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View arg0) {
					try {
						// When the extra is missing it counts as true, so the launcher activity is
						// opened.
						if (launchIntent.getBooleanExtra("isMediaPlayerUI",
								true)) {
							final Intent i = new Intent(
									AppContextHolder.getCurrentActivity(),
									AppContextHolder.getLauncherClass());

							// CLEAR_TOP returns to an existing launcher instance instead of
							// stacking a new one above this screen.
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							// The current activity is finished first. If that throws, the activity
							// owning the clicked view is finished instead.
							try {
								if (AppContextHolder.getCurrentActivity() != null)
									if (AppContextHolder.getCurrentActivity() instanceof MediaPlayerUI_LockScreen)
										((MediaPlayerUI_LockScreen) AppContextHolder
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

							// Resources are released only on the path that opens the launcher. The
							// other path passes the activity to the service to finish.
							releaseResources();
						} else
							((BoomService) BoomService.globalContext)
							.finishCurrentActivity(AppContextHolder
									.getCurrentActivity());
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			});

		} catch (final Exception e) {
			e.printStackTrace();

		}

		// This inflater comes from the current activity. Below it is swapped for one from the
		// wrapped context, so the lock screen layout is inflated through context's resources.
		LayoutInflater inflater2 = (LayoutInflater) AppContextHolder
				.getCurrentActivity().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		try {

			// The base layout is inflated only when no view is cached. It is cleared again after
			// the lock screen view is set, so each initialization inflates it anew.
			if (baseView == null) {
				baseView = inflater2.inflate(AppContextHolder
						.getCurrentActivity().getResources().getLayout(AppContextHolder.getCurrentActivity().getResources().getIdentifier("media_ui_base", "layout", AppContextHolder.getCurrentActivity().getPackageName())), null);
			}

			inflater2 = (LayoutInflater) this.context.getSystemService(context.LAYOUT_INFLATER_SERVICE);

		} catch (final OutOfMemoryError e) {
			e.printStackTrace();
		} catch (final RuntimeException i) {
			i.printStackTrace();
		}

		try {
			if (this.lockScreenView == null) {

				this.lockScreenView = inflater2.inflate(context.getResources()
						.getLayout(
								context.getResources().getIdentifier(
										"media_widget_lockscreen", "layout",
										AppConstants.appPackage)), null);
			}

			if (this.lockScreenView != null) {

				try {

					// The lock screen view may be reused from an earlier setup and still attached.
					// Clearing its old parent lets setContentView attach it again without an
					// "already has a parent" error.
					if (this.lockScreenView.getParent() != null) {

						if (this.lockScreenView.getParent() instanceof ViewGroup) {

							((ViewGroup) this.lockScreenView.getParent())
							.removeAllViews();
						}
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}

				// The system wallpaper becomes the background, so the player sits over the user's
				// own lock image.
				final WallpaperManager wpm = WallpaperManager.getInstance(this);
				final Drawable wallpaperDrawable = wpm.getDrawable();

				this.lockScreenView.setBackgroundDrawable(wallpaperDrawable);

				this.setContentView(this.lockScreenView);

			}

			// The base view is dropped whether or not the lock screen view was set.
			baseView = null;
		} catch (final OutOfMemoryError e) {
			e.printStackTrace();
		} catch (final RuntimeException i) {
			i.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		try {

			// The cast assumes the root of the lock screen layout is a ViewGroup. Otherwise the
			// exception is caught and the default fonts stay.
			AppResourceUtils.applyTypefaceToViews((ViewGroup) this.lockScreenView,
					AppResourceUtils.loadFont(context,
							Typeface.NORMAL));
		} catch (final Exception e) {

			e.printStackTrace();
		}

		try {

			bottomContainer = ((ViewGroup) this.findViewById(context
					.getResources().getIdentifier("linContent", "id",
							AppConstants.appPackage)));
		} catch (final RuntimeException i) {
			i.printStackTrace();
		} catch (final OutOfMemoryError e) {
			e.printStackTrace();
		}

		this.nowListLayout = ((ViewGroup) this.findViewById(context
				.getResources()
				.getIdentifier("linNowList", "id", AppConstants.appPackage)));

		((TextView) this.findViewById(context.getResources().getIdentifier("txtMediaInfo", "id", AppConstants.appPackage))).setVisibility(View.INVISIBLE);

		this.cdKnob = ((RotaryKnobView) this.findViewById(context
				.getResources()
				.getIdentifier("mediaImage", "id", AppConstants.appPackage)));

		this.unlockText = ((TextView) this.findViewById(context
				.getResources()
				.getIdentifier("txtUnlock", "id", AppConstants.appPackage)));

		// Hidden with INVISIBLE, so it still takes space. Its parent is set to GONE further down.
		this.unlockText.setVisibility(View.INVISIBLE);

		this.blinkView = ((TextView) this.findViewById(context.getResources()
				.getIdentifier("txtDurationInfo", "id",
						AppConstants.appPackage)));

		this.contentView = this.findViewById(context.getResources()
				.getIdentifier("nowListBackground", "id",
						AppConstants.appPackage));
		this.contentView2 = this.findViewById(context.getResources()
				.getIdentifier("mediaImageBorder", "id",
						AppConstants.appPackage));

		try {

			blinkView.setText("00:00");
			blinkView.setTextColor(Color.WHITE);
			// Space for the clock text plus 6dp on each side. At density 2.0 the padding is 12px,
			// so a text measured at 80px gives a width of 80 + 24 = 104px. The view must sit in a
			// LinearLayout, or the cast throws and the width is left as laid out.
			final int padding_in_px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 6, getResources()
					.getDisplayMetrics());
			// Measuring with 0,0 (unspecified) gives the natural width of "00:00", which the width
			// above is based on.
			blinkView.measure(0, 0);
			blinkView.setGravity(Gravity.CENTER);

			((LinearLayout.LayoutParams) blinkView.getLayoutParams()).width = blinkView
					.getMeasuredWidth() + 2 * padding_in_px;

		} catch (Exception e) {
			e.printStackTrace();
		}

		this.playButton = (Button) this.findViewById(context.getResources()
				.getIdentifier("btnPlayPause", "id", AppConstants.appPackage));

		this.pauseButton = (Button) this.findViewById(context.getResources()
				.getIdentifier("btnPause", "id", AppConstants.appPackage));

		this.previousButton = (Button) this.findViewById(context.getResources()
				.getIdentifier("btnPrev", "id", AppConstants.appPackage));

		this.nextButton = (Button) this.findViewById(context
				.getResources()
				.getIdentifier("btnNext", "id", AppConstants.appPackage));

		this.shuffleButton = (ImageButton) this.findViewById(context
				.getResources().getIdentifier("btnShuffle", "id",
						AppConstants.appPackage));

		this.repeatButton = (ImageButton) this.findViewById(context
				.getResources().getIdentifier("btnRepeat", "id",
						AppConstants.appPackage));

		this.mediaImageLayout = ((ViewGroup) this
				.findViewById(context.getResources().getIdentifier(
						"linMediaImage", "id", AppConstants.appPackage)));

		this.playlistView = ((RecyclerView) this.findViewById(context
				.getResources()
				.getIdentifier("lstNowPlaying", "id", AppConstants.appPackage)));
		try {
			final LinearLayoutManagerWrapper lm = new LinearLayoutManagerWrapper(
					AppContextHolder.getCurrentActivity());
			this.playlistView.setHasFixedSize(true);
			this.playlistView.setLayoutManager(lm);
		} catch (Exception i) {
			i.printStackTrace();
		}
		this.container = ((ViewGroup) this.findViewById(context.getResources()
				.getIdentifier("container", "id", AppConstants.appPackage)));
		this.buttonsLayout = ((ViewGroup) this.findViewById(context
				.getResources().getIdentifier("linButtons", "id",
						AppConstants.appPackage)));

		try {

			rootLayout = ((RelativeLayout) this.findViewById(context
					.getResources().getIdentifier("linMediaVideo", "id",
							AppConstants.appPackage)));
			try {
				AppContextHolder.setCurrentMedia(BoomService.CurrentMediaObject);
			} catch (final Exception e1) {
				e1.printStackTrace();
			}

			// This listener removes itself on the first layout pass, so it runs once.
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

		// Control setup runs on a worker thread. It reaches this screen through the current
		// activity, so if another activity is current by then, the casts throw and are caught. The
		// wake lock is released in finally whatever happens. View changes are posted to the UI
		// handler.
		new Thread(new Runnable() {

			@Override
			public void run() {

				try {
					try {
						((MediaPlayerUI_LockScreen) AppContextHolder
								.getCurrentActivity())
								.configureControls("");

						((MediaPlayerUI_LockScreen) AppContextHolder
								.getCurrentActivity())
								.configureSlideArrow();

						// Called with true and then false, so both variants of the control buttons
						// are configured.
						MediaPlayerUI_LockScreen.this
						.configureControlButtons(true);

						MediaPlayerUI_LockScreen.this
						.configureControlButtons(false);

						try {
							MediaPlayerUI_LockScreen.this
							.applyThemeBackground(AppContextHolder
									.getCurrentActivity());
						} catch (final Exception e) {
							e.printStackTrace();

						}
					} catch (final Exception e) {
						e.printStackTrace();
					}

				} finally {
					try {
						AppContextHolder.releaseWakeLock();

					} catch (final Exception e) {
						e.printStackTrace();

					}
				}

				try {
					MediaPlayerUI_LockScreen.this.handler
					.post(new Runnable() {
						@Override
						public void run() {

							try {

								// Set to "00:00" here and replaced with "--:--" at the end of the
								// same runnable. Only the final value is shown.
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

								// The paused flag decides which of play or pause is shown and
								// whether the clock blinks. The defaults set just above are
								// overwritten here.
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

		this.nowListLayout.setVisibility(View.VISIBLE);

		// The unlock text's parent must be a ViewGroup. Hiding it hides the unlock text together
		// with its siblings.
		final ViewGroup persistantViewGroup = (ViewGroup) this.unlockText
				.getParent();

		persistantViewGroup
		.setVisibility(View.GONE);

		this.unlockText
		.setText("Tap here to Unlock");

		this.unlockText
		.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				try {

					// run() is called directly, so this runs on the UI thread at once and no new
					// thread is started.
					new Runnable() {

						@Override
						public void run() {
							try {

								// A visible art area means the tap unlocks by leaving the screen.
								// Otherwise the tap brings the art back, by a flip or by making it
								// visible directly.
								if (MediaPlayerUI_LockScreen.this.mediaImageLayout
										.getVisibility() == View.VISIBLE)

								{

									// Launch from here
									if (MediaPlayerUI_LockScreen.this.launchIntent
											.getBooleanExtra("isMediaPlayerUI",
													true)) {
										final Intent i = new Intent(
												AppContextHolder.getCurrentActivity(),
												AppContextHolder.getLauncherClass());

										i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(i);
										try {
											if (AppContextHolder.getCurrentActivity() != null)
												if (AppContextHolder.getCurrentActivity() instanceof MediaPlayerUI_LockScreen)
													((MediaPlayerUI_LockScreen) AppContextHolder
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
										.finishCurrentActivity(AppContextHolder
												.getCurrentActivity());
								}
								// Flip to album icon
								else {
									// The stored preference wins. The service default is used only
									// when no value is stored.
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
			cdKnob.setOnKnobPositionChangeListener(knobListener);
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// This replaces the layout manager set earlier in the guarded block. Here playlistView is
		// used before its null check, so a missing view throws out of initialization.
		final LinearLayoutManagerWrapper lm = new LinearLayoutManagerWrapper(
				AppContextHolder.getCurrentActivity());
		this.playlistView.setHasFixedSize(true);

		this.playlistView.setLayoutManager(lm);

		try {

			if (this.playlistView != null) {

				// The adapter is static and built only once, from the playlist present at that
				// time. Later screens reuse it, and it stays null while there is no playlist.
				if (MediaArtHelper.playlist != null
						&& MediaArtHelper.adapter == null) {
					MediaArtHelper.adapter = new MediaArtHelper.NowPlayingAdapter(
							BoomService.globalContext.getApplicationContext(),
							MediaArtHelper.playlist);
				}
				// Detach the previous drag helper before attaching a new one
				if (MediaArtHelper.itemTouchAttacher != null)
					MediaArtHelper.itemTouchAttacher.attachToRecyclerView(null);
				// A new drag helper is built per screen around the shared adapter, and the static
				// reference is replaced, so only the newest list responds to drags.
				final AdapterCallbackWrapper callbacks = new AdapterCallbackWrapper(
						MediaArtHelper.adapter);
				MediaArtHelper.itemTouchAttacher = new ItemTouchAttacher(callbacks);
				MediaArtHelper.itemTouchAttacher.attachToRecyclerView(this.playlistView);

				this.playlistView.setAdapter(MediaArtHelper.adapter);
			}
		} catch (final Exception e2) {
			e2.printStackTrace();
		}

		ItemClickSupport.from(this.playlistView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {

			@Override
			public void onItemClick(final RecyclerView recyclerView,
					final int position, final View v) {
				try {
					new Thread() {

						@Override
						public void run() {
							try {
								// A nice value of -11 is a higher priority than the default of 0,
								// so the track switch is favored over normal work.
								android.os.Process.setThreadPriority(-11);

								// Resume a paused decoder before switching tracks
								try {

									// Waits up to 30 seconds for the pause lock. If it is not
									// acquired, the paused decoder is not signalled and the switch
									// goes ahead anyway.
									if (BoomService.pauseLocker
											.tryLock(30, TimeUnit.SECONDS))
										try {

											try {

												BoomService.pauseCondition
												.signalAll();
												// The flag is cleared while the lock is still held,
												// so threads woken by the signal read it as false.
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
								return;
							}

							try {

								// The position indexes the unshuffled playlist, even when shuffle
								// is on. An index out of range is caught and nothing plays.
								final MediaArtHelper.Media item = MediaArtHelper.playlist
										.get(position);
								final String _data = item.getSource();
								BoomService.CurrentMediaObject = item;

								// Play a selected song
								BoomService.InitAudio(_data, false);

								// The decoder starts at position 0 with the resume flag false, so
								// the chosen track plays from its start.
								BoomService.mDecodeThread = new BoomService.DecodeThread(
										AppContextHolder
										.getCurrentActivity(), item
										.getSource(),
										false,
										0, item);

								BoomService.mDecodeThread
								.start();

								try {
									AppContextHolder.currentPosition = position;

									// The iterator is placed so that next() returns the clicked
									// item. Example: position 3 gives listIterator(3), and next()
									// yields index 3.
									MediaArtHelper.playIterator = MediaArtHelper.playlist
											.listIterator(AppContextHolder.currentPosition);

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

		playlistView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {

			}

			@Override
			public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
				switch (newState) {
					case RecyclerView.SCROLL_STATE_IDLE:
						try {
							MediaArtHelper.isScrolling = false;

							// Refresh the list once scrolling has stayed idle for a while
							new Thread() {
								@Override
								public void run() {
									try {
										// The list refreshes 3406 ms after scrolling stops, and
										// only if no new scroll is in progress at that moment. A
										// scroll that started and ended within that window still
										// leads to a refresh.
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
					// Dragging and settling both mark the list as scrolling, so a pending refresh
					// is skipped.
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

		this.shuffleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				try {

					// Level 1 means shuffle is off, so the click turns it on. Any other level
					// turns it off.
					if (MediaPlayerUI_LockScreen.this.shuffleIconLevels.getLevel() == 1) {

						if (MediaArtHelper.shuffledList != null)
							MediaArtHelper.shuffledList.clear();
						else
							MediaArtHelper.shuffledList = new ArrayList<MediaArtHelper.Media>();

						// Dupe the list
						MediaArtHelper.shuffledList = (ArrayList<MediaArtHelper.Media>) MediaArtHelper.playlist
								.clone();
						// Shuffle the list
						Collections.shuffle(MediaArtHelper.shuffledList);

						// Shuffled playback starts again from the first shuffled item every time
						// shuffle is turned on.
						MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledList.listIterator(0);

						if (MediaArtHelper.adapter != null)
							MediaArtHelper.adapter.notifyDataSetChanged();


						BoomService.isShuffleOn = true;
						MediaPlayerUI_LockScreen.this.shuffleIconLevels.setLevel(2);
						crossFadePrefs.edit().putBoolean("toggle_shuffle", true).apply();

					} else {
						// Turning shuffle off keeps the shuffled list and its iterator. Only the
						// flag, icon and preference change.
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
								// The paused flag is set only while an audio task exists. The
								// buttons switch to play either way.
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

		this.playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {

				/**
				 * Play button for media player. Continues media playback
				 * when paused.
				 */

				try {

					// When a player exists, the paused decoder is woken on a worker thread, since
					// tryLock can block for up to 30 seconds. The buttons flip at once, without
					// waiting for the lock.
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

						// The saved position is stored as a string with "0" as default. A value
						// that is not a number, or null prefs, throws here, after the buttons have
						// already flipped, and the outer catch handles it.
						final int lastKnownPosition = Integer
								.parseInt(BoomService.sharedMediaPrefs
										.getString("last_file_position", "0"));

						if (BoomService.CurrentMediaObject != null) {

							BoomService.InitAudio(
									BoomService.CurrentMediaObject.getSource(),
									true);

							// The resume flag true and the saved position make the decoder
							// continue where playback stopped, rather than at 0.
							BoomService.mDecodeThread = new BoomService.DecodeThread(
									AppContextHolder.getCurrentActivity(),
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
							// Previous-skips are serialized on lock, which must be assigned before
							// the click. If it is null, synchronized throws and is caught, and no
							// skip happens. Next-skips do not take this lock.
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

		// The playback queue is set up only after all listeners are attached. The visibility and
		// interaction flags are set only once initialization has finished.
		initPlaybackQueue();

		BoomService.isMediaActivity_Visible = true;

		BoomService.mIsUserInteracting = false;

		BoomService.AppLogger.info("FFMPEG",
				"Media Player Lockscreen loaded.", false, true);
	}

}
