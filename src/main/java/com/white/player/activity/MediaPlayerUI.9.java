package com.white.player.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Collections;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

public class MediaPlayerUI extends AppCompatActivity implements
		SurfaceHolder.Callback, GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {

	/** Set once the delayed startup work has run */
	public static boolean surfaceCreated = false;

	/** Shared preferences */
	public static SharedPreferences sharedMediaPrefs;
	
	public int surfParentWidth = 0;
	/** Width applied to the surface view in landscape */
	public static int speakerWidth_dp = 0;
	/** Height applied to the surface view in landscape */
	public static int speakerHeight_dp = 0;
	
	public View landscapeView = null, portraitView = null;
	/** Media Player UI Layouts */
	public ViewGroup linMain, linMediaArt, linPlayerUI, linMiniButtons;
	
	/** Surface view of the player */
	public SurfaceView surf;

	/** Handler for posting work to the UI thread */
	public Handler mHandler = null;
	/** Displays media information */
	public TextView txtMediaInfo = null;
	/** Duration elapsed for current track playback */
	public TextView txtDurationInfo = null, txtDurationInfo_v2 = null;
	/** Play and Pause Buttons */
	public Button btnPlay = null, btnPause = null;

	/** Toggle Shuffle Button on Media Player UI */
	public ImageButton btnShuffle = null;
	/** Level drawable of the shuffle button, its level follows the shuffle setting */
	public LevelListDrawable shuffleDrawable;

	/** Toggle Repeat Button on Media Player UI */
	public ImageButton btnRepeat = null;

	/** Level drawable of the repeat button, its level follows the repeat setting */
	public LevelListDrawable repeatDrawable;
	
	public RecyclerView lstNowPlaying;

	@SuppressLint("NewApi")
	public void configureScreenDimensions(SurfaceHolder holder) {
		// Runs the whole startup off the UI thread. The holder parameter is never read, and only
		// the runOnUiThread and mHandler posts below touch views directly.
		new Thread() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(-11);
				// Holds BoomService.UIThreadSync for the whole body, including the two-second
				// sleep, so any other code locking the same object waits that long. The UI
				// runnable and the delayed post are only queued here, so they run after the lock
				// is released.
				synchronized (BoomService.UIThreadSync) {
					try {
						try {
							if (UiHelper.getAppContext() != null) {
								MediaArtHelper.globalMetrics = new DisplayMetrics();
								((Activity) UiHelper.getAppContext()).getWindowManager().getDefaultDisplay()
										.getMetrics(MediaArtHelper.globalMetrics);
							}
							configureButtons("");
							/** Configure UI Theming */
							configureUITheming();
							// Blocks this worker thread for two seconds before measuring the
							// surface. Work queued after it, such as the content view swap, waits
							// the same two seconds.
							Thread.sleep(2000L);

							try {
								/** Surface View, screen dimensions */
								drawSurfaceTexture(UiHelper.getAppContext());
							} catch (Exception exc) {
								exc.printStackTrace();
							}
							new Thread() {
								@Override
								public void run() {
									try {

										/** Mini Buttons */
										UiHelper.initMiniButtons(UiHelper.getAppContext(), linMiniButtons,
												"");

										/** Configure menu elements */
										configureMenuButtons();
										// CPU_ABI must both contain "armeabi-v6" and equal
										// "armeabi" ignoring case, and no string does both. So
										// this priority drop never runs.
										if (Build.CPU_ABI.contains("armeabi-v6") &&
												Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
											android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
										}
										UiHelper.initNowPlayingList(UiHelper.getAppContext(), lstNowPlaying);
									} catch (Exception exc) {
										exc.printStackTrace();
									}
								}
							}.start();
						} catch (Exception exc) {
							exc.printStackTrace();
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									// Landscape branch: sizes the surface and the media art
									// column. Portrait only reads the surface layout params, and a
									// RuntimeException there is swallowed without a trace.
									if (UiHelper.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
											&& surf != null) {
										try {
											// surfParentWidth is checked, but speakerWidth_dp is
											// the value applied, so a zero width can still be set
											// when the height passes. The params are changed in
											// place without requestLayout, so they only show after
											// a later layout pass.
											if (surfParentWidth > 10 && speakerHeight_dp > 10) {
												RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) surf
														.getLayoutParams();
												rp.width = speakerWidth_dp;
												rp.height = speakerHeight_dp;
											}

											int customImageWidth = 0;
											// These two bounds are computed but never used below.
											int minImageWidth = (int) (MediaArtHelper.globalMetrics.widthPixels * 0.35);
											int maxImageWidth = (int) (MediaArtHelper.globalMetrics.widthPixels * 0.40);

											// The border and transparent-frame flags are looked up
											// per active theme, keyed as "<theme>_show_border" and
											// "<theme>_use_transparent_frame", with "Default" as
											// the theme when none is stored. Example: width 1280
											// and speakerWidth_dp 400 give 1280 - 428 = 852 with a
											// border, 1280 - 416 = 864 without one, and 880 with
											// no transparent frame.
											if (BoomService.sharedMediaPrefs.getBoolean(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default") + "_show_border", true) && BoomService.sharedMediaPrefs.getBoolean(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default") + "_use_transparent_frame",
													false)) {
												customImageWidth = (int) (MediaArtHelper.globalMetrics.widthPixels - (speakerWidth_dp * 1.07f));

												BoomService.appLogger.d(
														"UI Engine",
														"Surface Column Width Method: (globalMetrics.widthPixels - speakerWidth_dp) = "
																+ (MediaArtHelper.globalMetrics.widthPixels - (speakerWidth_dp * 1.07f)), false, true);

											} else if (!BoomService.sharedMediaPrefs.getBoolean(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default") + "_show_border", true) && BoomService.sharedMediaPrefs.getBoolean(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default") + "_use_transparent_frame",
													 false)) {
												customImageWidth = (int) (MediaArtHelper.globalMetrics.widthPixels - (speakerWidth_dp * 1.04f));

												BoomService.appLogger.d(
														"UI Engine",
														"Surface Column Width Method: (globalMetrics.widthPixels - speakerWidth_dp) = "
																+ (MediaArtHelper.globalMetrics.widthPixels - (speakerWidth_dp * 1.04f)), false, true);
											} else {
												customImageWidth = MediaArtHelper.globalMetrics.widthPixels - speakerWidth_dp;
												BoomService.appLogger.d(
														"UI Engine",
														"Surface Column Width Method: (globalMetrics.widthPixels - speakerWidth_dp) = "
																+ (MediaArtHelper.globalMetrics.widthPixels - speakerWidth_dp), false, true);
											}

											/**
											 * Ensure Media Art Container Conforms to Image Column
											 * Width
											 */
											linMain.getLayoutParams().width = customImageWidth;
											// linMetaInfo is looked up by name in
											// AppConstants.SYNERGY_PROJECT_PACKAGE rather than
											// through R. A missing id throws, and the
											// RuntimeException catch below takes it, skipping the
											// density check.
											RelativeLayout linMetaInfo = (RelativeLayout) landscapeView
													.findViewById(UiHelper.getAppContext().getResources()
															.getIdentifier("linMetaInfo", "id", AppConstants.SYNERGY_PROJECT_PACKAGE));

											RelativeLayout.LayoutParams relLayout1 = (RelativeLayout.LayoutParams) linMetaInfo
													.getLayoutParams();
											/** For low density devices */
											if (MediaArtHelper.globalMetrics != null
													&& MediaArtHelper.globalMetrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
												MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
											}
										} catch (final RuntimeException e) {
											e.printStackTrace();
										} catch (final OutOfMemoryError oEom) {
											if (!BoomService.isLoggable)
												oEom.printStackTrace();
										}
										catch (final Exception e) {
											if (!BoomService.isLoggable)
												e.printStackTrace();
										}
									} else {
										try {
											RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) surf
													.getLayoutParams();
										} catch (final RuntimeException ibcEX) {

										} catch (final OutOfMemoryError oEom) {
											if (BoomService.isLoggable)
												oEom.printStackTrace();
										}
										catch (final Exception e) {
											if (!BoomService.isLoggable)
												e.printStackTrace();
										}
									}
									BoomService.appLogger.d("UI Engine", "UI runnable called", false, true);
									// Detaches the chosen root from any old parent before
									// setContentView. Without that, re-adding a view that still
									// has a parent throws IllegalStateException. If the view for
									// the current orientation is null, the content view is left as
									// it is.
									UI_RUNNABLE: {

										if (UiHelper.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
											if (landscapeView != null) {
												try {
													if (landscapeView.getParent() != null &&
															landscapeView.getParent() instanceof ViewGroup)
														((ViewGroup) landscapeView.getParent())
																.removeAllViews();
												} catch (Exception exc) {
													exc.printStackTrace();
												}
												setContentView(landscapeView);
											}
										} else {
											if (portraitView != null) {
												try {
													if (portraitView.getParent() != null &&
															portraitView.getParent() instanceof ViewGroup)
														((ViewGroup) portraitView.getParent())
																.removeAllViews();
												} catch (Exception exc) {
													exc.printStackTrace();
												}
												setContentView(portraitView);
											}
										}
									}
									BoomService.appLogger.d("UI Engine", "UI content view set", false, true);
								} catch (final RuntimeException e) {
									e.printStackTrace();
								} catch (final OutOfMemoryError oEom) {
									if (!BoomService.isLoggable)
										oEom.printStackTrace();
								} catch (final Exception e) {
									e.printStackTrace();
								}
								try {
									shuffleDrawable = (LevelListDrawable) btnShuffle.getDrawable();
									repeatDrawable = (LevelListDrawable) btnRepeat.getDrawable();
									// Sets repeat to level 1 first. The toggle_repeat check
									// further down may then change it. A value outside 1 to 3
									// leaves level 1 and keeps the old BoomService.repeatStatus.
									repeatDrawable.setLevel(1);

									/** Toggle shuffle off and on according to the preference */
									BoomService.isShuffleOn = sharedMediaPrefs.getBoolean(
											"toggle_shuffle", false);
									// With shuffle on, the playlist is cloned and shuffled, and
									// the iterator restarts at index 0. If the playlist is null,
									// the drawable keeps its current level even though isShuffleOn
									// is true.
									if (!BoomService.isShuffleOn) {
										shuffleDrawable.setLevel(1);
									} else		 {
										 if (MediaArtHelper.playlist!=null) {
										 MediaArtHelper.shuffledPlaylist = (ArrayList)
										 MediaArtHelper.playlist.clone();
										 Collections.shuffle(MediaArtHelper.shuffledPlaylist);
										 
										 MediaArtHelper.playlistIterator =
										 MediaArtHelper.shuffledPlaylist.listIterator(0);
										 
										 if (MediaArtHelper.playlistAdapter!=null)
										 MediaArtHelper.playlistAdapter.notifyDataSetChanged();
										 	shuffleDrawable.setLevel(2);
										 }
										
									}
								} catch (final RuntimeException e) {
									e.printStackTrace();
								} catch (final OutOfMemoryError oEom) {
									if (!BoomService.isLoggable)
										oEom.printStackTrace();
								}
								try {

									// These "00:00" values are overwritten with "--:--" at the end
									// of this same block, so only the text color lasts.
									txtDurationInfo.setText("00:00");
									txtDurationInfo.setTextColor(Color.WHITE);

									txtDurationInfo_v2.setText("00:00");
									txtDurationInfo_v2.setTextColor(Color.WHITE);
									btnPlay.setVisibility(View.GONE);
									btnPause.setVisibility(View.VISIBLE);
									txtMediaInfo.setSelected(true);
									try {
										UiHelper.applyTextStyle(txtMediaInfo, 7, "general");
									} catch (Exception exc) {
										exc.printStackTrace();
									}
									txtMediaInfo.setSingleLine(true);

									if (linPlayerUI != null)
										linPlayerUI.setVisibility(View.VISIBLE);

									// No audio task or a paused state shows Play. Otherwise Pause
									// stays visible and the duration animation runs with false.
									if (BoomService.droidAudioTask == null || BoomService.isPaused) {
										btnPlay.setVisibility(View.VISIBLE);
										btnPause.setVisibility(View.GONE);
										startDurationAnim(true);
									} else {
										btnPlay.setVisibility(View.GONE);
										btnPause.setVisibility(View.VISIBLE);

										startDurationAnim(false);
									}
									if (sharedMediaPrefs.getInt("toggle_repeat", 1) == 2) {
										/** Repeat all */
										repeatDrawable.setLevel(2);
										BoomService.repeatStatus = BoomService.Repeat.All;
									} else if (sharedMediaPrefs.getInt(
											"toggle_repeat", 1) == 3) {
										/** Repeat one */
										repeatDrawable.setLevel(3);
										BoomService.repeatStatus = BoomService.Repeat.One;
									} else if (sharedMediaPrefs.getInt(
											"toggle_repeat", 1) == 1) {
										/** Repeat off */
										repeatDrawable.setLevel(1);
										BoomService.repeatStatus = BoomService.Repeat.Off;
									}
									linMediaArt.setVisibility(View.VISIBLE);
									lstNowPlaying.setVisibility(View.VISIBLE);
									((MediaPlayerUI) UiHelper.getAppContext()).txtDurationInfo
											.setText("--:--");
									((MediaPlayerUI) UiHelper.getAppContext()).txtDurationInfo_v2
											.setText("--:--");
								} catch (final Exception e) {
									if (!BoomService.isLoggable)
										e.printStackTrace();
								}

								try {
									ViewGroup mContent = (ViewGroup) getWindow()
											.getDecorView();
									// Slides the content in from nearly one window width to the
									// left, ending 10 px short. Example: a 720 px decor view
									// starts at -710 and reaches 0 over 300 ms.
									TranslateAnimation trans = new TranslateAnimation(
											10 - (mContent.getWidth()), 0, 0, 0);
									trans.setDuration(300);
									try {
										trans.setAnimationListener(new Animation.AnimationListener() {

											@Override
											public void onAnimationStart(
													Animation animation) {
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {
											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												// The hardware layer set before the animation is
												// dropped only after it ends, so the layer exists
												// just for the slide. The options menu is then
												// rebuilt.
												try {
													((MediaPlayerUI) UiHelper.getAppContext()).mHandler
															.post(new Runnable() {
																@Override
																public void run() {

																	try {
																		if (UiHelper.getAppContext()
																				.getResources()
																				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
																			if (Build.VERSION.SDK_INT >= 11) {
																				landscapeView
																						.setLayerType(
																								View.LAYER_TYPE_NONE,
																								new Paint());
																			}
																		} else {

																			if (Build.VERSION.SDK_INT >= 11) {
																				portraitView
																						.setLayerType(
																								View.LAYER_TYPE_NONE,
											 													new Paint());
																			}
																		}
																	} catch (Exception exc) {
																		exc.printStackTrace();
																	}
																	try {
																		((MediaPlayerUI) UiHelper.getAppContext())
																				.invalidateOptionsMenu();
																	} catch (Exception exc) {
																		exc.printStackTrace();
																	}
																}
															});

												} catch (final Exception exc) {
													exc.printStackTrace();
												}
											}
										});
									} catch (Exception exc) {
										exc.printStackTrace();
									}
									// Orientation is read again here, not reused from above. If
									// the view for that orientation is null, the
									// NullPointerException skips the action bar and decor
									// visibility step.
									if (UiHelper.getAppContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
										if (Build.VERSION.SDK_INT >= 11) {
											landscapeView.setLayerType(
													View.LAYER_TYPE_HARDWARE,
													new Paint());

										}
										landscapeView.startAnimation(trans);
									} else {

										if (Build.VERSION.SDK_INT >= 11) {
											portraitView.setLayerType(
													View.LAYER_TYPE_HARDWARE,
													new Paint());
										}
										portraitView.startAnimation(trans);
									}
									try {
										((MediaPlayerUI) UiHelper.getAppContext())
												.getSupportActionBar().show();
										mContent.setVisibility(View.VISIBLE);
									} catch (Exception exc) {
										exc.printStackTrace();
									}
								} catch (final Exception exc) {
									exc.printStackTrace();
								}

							}
						});
					} catch (final RuntimeException e) {
						e.printStackTrace();
					} catch (final OutOfMemoryError oEom) {
						if (!BoomService.isLoggable)
							oEom.printStackTrace();
					} finally {
						/** Delay before the remaining startup work runs on the UI thread */
						int delayWhenExecuteOnUIThread = 1000;
						if (Build.CPU_ABI.contains("armeabi-v6")) {
							if (Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
								delayWhenExecuteOnUIThread = 6000;
							}
						}

						try {
							// mHandler must already be set or this throws, and the exception is
							// only printed, so the surfaceCreated flags never get set.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {

										BoomService.isMediaActivity_Visible = true;
										surfaceCreated = true;
										BoomService.surfaceCreated = true;

										// This test uses OR, so it does match plain "armeabi"
										// devices and turns on toggle_visual there before
										// enableVisual runs.
										if (Build.CPU_ABI.contains("armeabi-v6")
												|| Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
											AppConstants.prefs.edit()
													.putBoolean("toggle_visual",
															true).apply();
										}
										enableVisual();
										mHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												try {
													// Startup tips come five seconds after the visual is
													// enabled.
													configShowStartupTips(true);
												} catch (Exception exc) {
													exc.printStackTrace();
												}
											}
										}, 5000);
									} catch (final Exception exc) {
										exc.printStackTrace();
									} finally {
										try {
											// Runs in finally, so the crash-report prompt appears
											// even when the steps above fail.
											AppResourceUtils.promptCrashReport(UiHelper.getAppContext());
										} catch (Exception exc2) {
											exc2.printStackTrace();
										}
									}
								}
							}, delayWhenExecuteOnUIThread);
						} catch (Exception exc) {
							exc.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
}
