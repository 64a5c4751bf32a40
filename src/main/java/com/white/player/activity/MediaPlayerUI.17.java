package com.white.player.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.white.player.R;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.ContextHolder;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.RotaryKnobView;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

public class MediaPlayerUI extends AppCompatActivity implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, SurfaceHolder.Callback {

	public static Cursor globalCursor; // Used across nested classes to access the db cursor.
	private static String mFilename; // Used to decode file.
	public static SharedPreferences sharedMediaPrefs;
	static boolean homePressed = false; // Determines action after the onPause event.
	public static int globalSeekProgress = 0; // Used globally, for seek.

	// Visualization bitmaps.
	public Bitmap Viz_Speaker0;
	public Bitmap Viz_Speaker1;
	public Bitmap Viz_Speaker2;
	public Bitmap Viz_Speaker3;
	public Bitmap Viz_Speaker4;

	private GestureDetector gestureDetector;
	public Intent globalIntent;
	public HorizontalScrollView horSViewFooter;
	public ImageView imgSurfaceRipple;
	public LevelListDrawable likeHeartDrawable;
	public ViewGroup linFooter;
	public ViewGroup linMain;
	public ViewGroup linMediaArt;
	public RelativeLayout linMediaVideo;
	public ViewGroup linMiniButtons;
	public ViewGroup linNowList;
	public ViewGroup linPlayerUI;
	public RecyclerView lstNowPlaying;
	public View mediaImageBorder;
	public RelativeLayout metaInfoParent;
	public View nowListBackground;
	public LevelListDrawable repeatDrawable;
	public LevelListDrawable shuffleDrawable;
	public SurfaceView surf;
	public SurfaceHolder surfHolder;
	public TextView txtEmptyNowPlaying;

	public View landscapeView = null;
	public View portraitView = null;
	public View tempClassView = null;
	public Handler mHandler = null;
	public View viewTipsAnchor = null;

	// Album art and media information views.
	public RotaryKnobView imgAlbumArt = null;
	public TextView txtMediaControls = null;
	public TextView txtMediaInfo = null;
	public TextView txtArtist = null;
	public TextView txtAlbumInfo = null;
	public TextView txtSampleRate = null;
	public TextView txtChannels = null;
	public TextView txtDurationInfo = null;
	public TextView txtDurationInfo_v2 = null;
	public Button btnPlay = null;
	public Button btnPause = null;
	public Button btnPrev = null;
	public Button btnNext = null;
	public Button btnLibrary = null;
	public Button btnDSP_EQ = null;
	public Button btnCurrentPlayilist = null;
	public Button btnCurrentSong = null;
	public ImageButton btnShuffle = null;
	public ImageButton btnRepeat = null;
	public ImageButton btnLikeHeart = null;
	public ImageButton btnMiniContextMenu = null;
	public ImageButton imgBtn_Unlock = null;
	public SeekBar mediaSeekbar = null;

	boolean isActivityPortrait = true;

	/**
	 * Builds the player screen. The views are inflated and bound, and the
	 * controls are wired up, from two delayed handler posts.
	 */
	private void constructUI(Bundle savedInstanceState) {
		try {
			int controlsSetupDelay = 300;
			BoomService.AppLogger.logMessage("UI Engine", "onCreate called", false, true);

			// Set the thread priority for main UI.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

			// Reset HOME button listener.
			homePressed = false;

			gestureDetector = new GestureDetector(this);
			globalIntent = this.getIntent();

			// Get display metrics of current context.
			MediaArtHelper.displayMetrics = new DisplayMetrics();

			// These flags are reset before any view exists. Visibility is set elsewhere.
			FFmpegPlayerView.suspended = false;
			BoomService.isUiActivity_Visible = false;

			// The shared metrics object is replaced above and filled here before the delayed setup
			// reads it.
			getWindowManager().getDefaultDisplay().getMetrics(MediaArtHelper.displayMetrics);

			/** Release a finished YouTube player **/
			try {
				// A YouTube player with nothing left to play is treated as finished. Its listeners
				// are cleared before release, and if any step throws, the reference is still
				// dropped.
				if (FFmpegPlayer.youTubePlayer != null && !FFmpegPlayer.youTubePlayer.hasNext()) {
					BoomService.AppLogger.logDebug("FFMPEG", "YouTube player destroyed.", false, true);
					FFmpegPlayer.youTubePlayer.pause();

					// Save System resources
					FFmpegPlayer.youTubePlayer.setPlayerStateChangeListener(null);
					FFmpegPlayer.youTubePlayer.setPlaybackEventListener(null);
					FFmpegPlayer.youTubePlayer.release();
					FFmpegPlayer.youTubePlayer = null;
				}
			} catch (Exception e2) {
				FFmpegPlayer.youTubePlayer = null;
				e2.printStackTrace();
			}

			/** Garbage Collector **/
			try {
				// Recycle visualization bitmaps.
				((MediaPlayerUI) ContextHolder.getActivity()).Viz_Speaker0.recycle();
				((MediaPlayerUI) ContextHolder.getActivity()).Viz_Speaker1.recycle();
				((MediaPlayerUI) ContextHolder.getActivity()).Viz_Speaker2.recycle();
				((MediaPlayerUI) ContextHolder.getActivity()).Viz_Speaker3.recycle();
				((MediaPlayerUI) ContextHolder.getActivity()).Viz_Speaker4.recycle();
			} catch (Exception e2) {
			}

			try {
				((MediaPlayerUI) ContextHolder.getActivity()).Viz_Speaker0 = null;
				((MediaPlayerUI) ContextHolder.getActivity()).Viz_Speaker1 = null;
				((MediaPlayerUI) ContextHolder.getActivity()).Viz_Speaker2 = null;
				((MediaPlayerUI) ContextHolder.getActivity()).Viz_Speaker3 = null;
				((MediaPlayerUI) ContextHolder.getActivity()).Viz_Speaker4 = null;
			} catch (Exception e2) {
			}

			// Detaching the adapter lets the old list release its item views before a new list is
			// bound.
			try {
				if (((MediaPlayerUI) ContextHolder.getActivity()).lstNowPlaying != null) {
					((MediaPlayerUI) ContextHolder.getActivity()).lstNowPlaying.setAdapter(null);
				}
			} catch (Exception e2) {
			}
			// End Garbage Collector.

			if (BoomService.isScreenOn) {
				// Global static state is reset only while the screen is on.
				BoomService.CleanUp_Global_Statics();
			}

			// Initialize shared preference engine.
			if (AppConstants.sharedPrefs == null) {
				AppConstants.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MediaPlayerUI.this);
			}

			// Get Shared Preferences.
			try {
				try {
					// JsonPreferences is used only if the default preferences came back null.
					if (AppConstants.sharedPrefs == null) {
						AppConstants.sharedPrefs = new JsonPreferences(MediaPlayerUI.this);
					}

					sharedMediaPrefs = AppConstants.sharedPrefs;

					// The landscape lock takes precedence over the portrait lock. With neither
					// lock set, the requested orientation is left unchanged.
					if (sharedMediaPrefs.getBoolean("enable_lock_landscape", false)) {
						this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} else {
						if (sharedMediaPrefs.getBoolean("enable_lock_portrait", false)) {
							this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// End preference setter.

				int showInitialUIDelay = 100;
				// On ARMv6 or plain armeabi CPUs, the view setup waits 300 ms instead of 100 ms.
				try {
					/** Check ARM configuration **/
					if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi"))
						showInitialUIDelay = 300;
				} catch (Exception e1) {
					e1.printStackTrace();
					showInitialUIDelay = 100;
				}

				// Handle to setup delayed initialization of UI.
				try {
					((MediaPlayerUI) ContextHolder.getActivity()).mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								/** Orientation **/
								if (ContextHolder.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
									setVizWaittime();
									isActivityPortrait = false;
								} else {
									setVizWaittime();
									isActivityPortrait = true;
								}
								/** Pack the UI as per Orientation - Starts **/
								LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

								TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ContextHolder.getActivity().getResources()
										.getDimension(R.dimen.abc_action_bar_content_inset_material), MediaArtHelper.displayMetrics);

								if (ContextHolder.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
									((MediaPlayerUI) ContextHolder.getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
								else
									((MediaPlayerUI) ContextHolder.getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);

								try {
									// The base layout is looked up in the app's own package, but
									// the orientation layouts and ids below are looked up in
									// AppConstants.resourcePackage.
									if (tempClassView == null)
										tempClassView = inflater.inflate(ContextHolder.getActivity().getResources()
												.getLayout(ContextHolder.getActivity().getResources().getIdentifier("media_ui_base", "layout", ContextHolder.getActivity().getPackageName())), null);

									inflater = (LayoutInflater) ContextHolder.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								} catch (OutOfMemoryError e2) {
									e2.printStackTrace();
								} catch (RuntimeException e2) {
									e2.printStackTrace();
								}

								View activeView = null;

								/** Init UI View Orientation Type **/
								try {
									if (ContextHolder.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
										// The landscape view is cleared and inflated again on
										// every run, while the portrait view and the base view are
										// inflated only once per activity instance and then
										// reused.
										landscapeView = null;
										setVizWaittime();
										if (landscapeView == null) {
											landscapeView = inflater.inflate(
													ContextHolder
															.getActivity()
															.getResources()
															.getLayout(
																	ContextHolder.getActivity().getResources()
																			.getIdentifier("media_ui_land", "layout", AppConstants.resourcePackage)),
													null);
										}
										activeView = landscapeView;
									} else {
										setVizWaittime();
										if (portraitView == null) {
											portraitView = inflater.inflate(
													ContextHolder.getActivity().getResources()
															.getLayout(ContextHolder.getActivity().getResources().getIdentifier("media_ui", "layout", AppConstants.resourcePackage)), null);
										}
										activeView = portraitView;
									}
								} catch (OutOfMemoryError e1) {
									e1.printStackTrace();
								} catch (RuntimeException e1) {
									e1.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}

								try {
									// Setup background.
									try {
										AppResourceUtils.applyBackgroundTheme((ViewGroup) activeView,
												AppResourceUtils.getThemeBackground(ContextHolder.getActivity(), 0));
										// Redraw the now playing list once the layout is in place.
										((MediaPlayerUI) ContextHolder.getActivity()).mHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												try {
													MediaArtHelper.mediaAdapter.notifyDataSetChanged();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}, 3000);
									} catch (Exception e) {
										e.printStackTrace();
									}

									surf = (SurfaceView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("SurfaceView01", "id", AppConstants.resourcePackage));

									surfHolder = surf.getHolder();
									surfHolder.addCallback(MediaPlayerUI.this);
									// A transparent format combined with setZOrderOnTop lets the
									// surface draw above the window while the views underneath
									// stay visible.
									surfHolder.setFormat(PixelFormat.TRANSPARENT);
									surf.setZOrderOnTop(true);

									// Instantiate the info layout.
									linMain = (ViewGroup) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("linContent", "id", AppConstants.resourcePackage));

									mediaSeekbar = (SeekBar) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("mediaPlayBar", "id", AppConstants.resourcePackage));
									mediaSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);

									txtMediaInfo = (TextView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("txtMediaInfo", "id", AppConstants.resourcePackage));
									txtArtist = (TextView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("txtArtist", "id", AppConstants.resourcePackage));
									txtAlbumInfo = (TextView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("txtAlbumInfo", "id", AppConstants.resourcePackage));
									txtSampleRate = (TextView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("txtSampleRate", "id", AppConstants.resourcePackage));
									txtChannels = (TextView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("txtChannels", "id", AppConstants.resourcePackage));

									// Instantiate Album Art holder.
									imgAlbumArt = (RotaryKnobView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("mediaImage", "id", AppConstants.resourcePackage));

									viewTipsAnchor = activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("viewTipsAnchor", "id", AppConstants.resourcePackage));

									try {
										((ViewGroup) imgAlbumArt.getParent()).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
											@SuppressWarnings("deprecation")
											@Override
											public void onGlobalLayout() {
												try {
													BoomService.AppLogger.logDebug("ViewTreeObserver",
															"Pre Widths: " + imgAlbumArt.getWidth(), false,
															true);
													BoomService.AppLogger.logDebug("ViewTreeObserver",
															"Pre Heights: " + imgAlbumArt.getHeight(), false,
															true);

													// The halved sizes are only logged. They are
													// computed after layout, when getWidth() and
													// getHeight() are no longer 0.
													int width = imgAlbumArt.getWidth() / 2;
													int height = imgAlbumArt.getHeight() / 2;

													BoomService.AppLogger.logTrace("ViewTreeObserver",
															"Post Widths: " + width, false, true);
													BoomService.AppLogger.logTrace("ViewTreeObserver",
															"Post Heights: " + height, false, true);
												} catch (Exception e) {
													e.printStackTrace();
												} finally {
													// The listener removes itself in finally, so it runs
													// for the first layout pass only, even if logging
													// fails.
													try {
														((ViewGroup) imgAlbumArt.getParent()).getViewTreeObserver().removeGlobalOnLayoutListener(this);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
										});
									} catch (Exception e) {
										e.printStackTrace();
									}

									// Instantiate the bottom section.
									txtMediaControls = (TextView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("txtMediaControls", "id", AppConstants.resourcePackage));

									txtDurationInfo = (TextView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("txtDurationInfo", "id", AppConstants.resourcePackage));

									txtDurationInfo_v2 = (TextView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("txtDurationInfo_v2", "id", AppConstants.resourcePackage));

									btnPlay = (Button) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("btnPlayPause", "id", AppConstants.resourcePackage));
									btnPause = (Button) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("btnPause", "id", AppConstants.resourcePackage));
									btnPrev = (Button) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("btnPrev", "id", AppConstants.resourcePackage));
									btnNext = (Button) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("btnNext", "id", AppConstants.resourcePackage));
									btnLibrary = (Button) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("btnLibrary", "id", AppConstants.resourcePackage));
									btnDSP_EQ = (Button) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("btnDSP", "id", AppConstants.resourcePackage));
									btnCurrentPlayilist = (Button) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("btnPlaylistView", "id", AppConstants.resourcePackage));
									btnCurrentSong = (Button) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("btnSongView", "id", AppConstants.resourcePackage));

									btnShuffle = (ImageButton) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("btnShuffle", "id", AppConstants.resourcePackage));
									btnRepeat = (ImageButton) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("btnRepeat", "id", AppConstants.resourcePackage));

									imgBtn_Unlock = (ImageButton) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("imgBtn_Unlock", "id", AppConstants.resourcePackage));
									btnLikeHeart = (ImageButton) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("btnLikeHeart", "id", AppConstants.resourcePackage));
									btnMiniContextMenu = (ImageButton) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("btnMiniContextMenu", "id", AppConstants.resourcePackage));

									linNowList = (ViewGroup) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("linNowList", "id", AppConstants.resourcePackage));
									nowListBackground = activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("nowListBackground", "id", AppConstants.resourcePackage));
									mediaImageBorder = activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("mediaImageBorder", "id", AppConstants.resourcePackage));
									linFooter = (ViewGroup) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("linFooter", "id", AppConstants.resourcePackage));
									horSViewFooter = (HorizontalScrollView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("horSViewFooter", "id", AppConstants.resourcePackage));
									linMiniButtons = (ViewGroup) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("linButtons", "id", AppConstants.resourcePackage));
									metaInfoParent = (RelativeLayout) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("metaInfoParent", "id", AppConstants.resourcePackage));
									imgSurfaceRipple = (ImageView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("imgSurfaceRipple", "id", AppConstants.resourcePackage));

									linMediaArt = (ViewGroup) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("linMediaImage", "id", AppConstants.resourcePackage));

									lstNowPlaying = (RecyclerView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("lstNowPlaying", "id", AppConstants.resourcePackage));
									try {
										LinearLayoutManagerWrapper llm = new LinearLayoutManagerWrapper(ContextHolder.getActivity());

										lstNowPlaying.setHasFixedSize(true);
										lstNowPlaying.setLayoutManager(llm);
									} catch (Exception e) {
										e.printStackTrace();
									}

									txtEmptyNowPlaying = (TextView) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("txtEmptyNowPlaying", "id", AppConstants.resourcePackage));

									linPlayerUI = (ViewGroup) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("container", "id", AppConstants.resourcePackage));

									// Setup media real estate area
									linMediaVideo = (RelativeLayout) activeView.findViewById(ContextHolder.getActivity().getResources()
											.getIdentifier("linMediaVideo", "id", AppConstants.resourcePackage));

									try {
										configureScreenDimensions(surfHolder);
									} catch (Exception e) {
										if (BoomService.isLoggable)
											e.printStackTrace();
									}

									// While a stream plays with video enabled, the album art is
									// hidden and gets no knob listener.
									if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isStreaming()
											&& AppConstants.sharedPrefs.getBoolean("enable_video", true)) {
										imgAlbumArt.setVisibility(View.GONE);
									} else {
										imgAlbumArt.setOnKnobPositionChangeListener(cdKnobPositionChangeListener);
									}

									if (BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)) {
										imgAlbumArt.setBackgroundResource(R.drawable.black_inset_border_album_art);
										imgAlbumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);

										if (ContextHolder.getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
											RelativeLayout.LayoutParams layoutPar = (RelativeLayout.LayoutParams) txtDurationInfo
													.getLayoutParams();
											// removeRule is not available before API 17.
											try {
												// removeRule exists only from API 17. On older
												// versions, adding the rule with anchor 0 clears it
												// instead. NoSuchMethodError is caught in case the
												// check and the runtime disagree.
												if (Build.VERSION.SDK_INT >= 17)
													layoutPar.removeRule(RelativeLayout.ABOVE);
												else
													layoutPar.addRule(RelativeLayout.ABOVE, 0);
											} catch (NoSuchMethodError e) {
												e.printStackTrace();
											}

											// In the classic art style, the duration text sits
											// above the art and the art sits below the audio
											// controls, padded on all four sides by the video
											// area's top padding.
											layoutPar.addRule(RelativeLayout.ABOVE, imgAlbumArt.getId());

											RelativeLayout linAudioControls = (RelativeLayout) activeView.findViewById(ContextHolder.getActivity().getResources()
													.getIdentifier("linAudioControls", "id", AppConstants.resourcePackage));

											int paddingInDPAsPixel = linMediaVideo.getPaddingTop();

											RelativeLayout.LayoutParams artLayoutPar = (RelativeLayout.LayoutParams) imgAlbumArt.getLayoutParams();
											artLayoutPar.addRule(RelativeLayout.BELOW, linAudioControls.getId());
											artLayoutPar.topMargin = 0;
											imgAlbumArt.setPadding(paddingInDPAsPixel, paddingInDPAsPixel, paddingInDPAsPixel, paddingInDPAsPixel);
										}
									}
								} catch (RuntimeException e) {
									e.printStackTrace();
								} catch (OutOfMemoryError e) {
									e.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								try {
									// Track metadata is pushed into whichever views were bound,
									// even after a partial failure above.
									ContextHolder.updateMetaMediaData(BoomService.CurrentMediaObject);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// This runs even if building the views failed. With no current
									// track, the video area is hidden and the art is shown. If the
									// views were never bound, the resulting exception is caught.
									if (BoomService.CurrentMediaObject == null) {
										try {
											linMediaVideo.setVisibility(View.GONE);
											imgAlbumArt.setVisibility(View.VISIBLE);
										} catch (Exception e) {
											if (!BoomService.isLoggable)
												e.printStackTrace();
										}
									}
								}
							}
						}
					}, showInitialUIDelay);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					// The controls delay (300 ms, or 600 ms on slower ARM) must stay longer than
					// the view setup delay. The controls runnable uses fields that the first
					// runnable binds, and a null field would abort wiring at the first use.
					if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi"))
						controlsSetupDelay = 600;
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Wire up the player controls once the views are bound.
				((MediaPlayerUI) ContextHolder.getActivity()).mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							txtMediaInfo.setSelected(true);
							try {
								ContextHolder.applyFont(txtMediaInfo, 3, "general");
							} catch (Exception e) {
								e.printStackTrace();
							}
							txtMediaInfo.setSingleLine(true);
							mediaSeekbar.setProgress(0);

							// The initial button state and duration animation follow the engine:
							// pause is shown only if a task exists and is not paused.
							if (BoomService.droidAudioTask != null && !BoomService.isPaused) {
								btnPlay.setVisibility(View.GONE);
								btnPause.setVisibility(View.VISIBLE);
								startDurationAnim(false);
							} else {
								btnPlay.setVisibility(View.VISIBLE);
								btnPause.setVisibility(View.GONE);
								startDurationAnim(true);
							}

							try {
								imgAlbumArt.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										try {
											// Tag 1 marks that the user touched the art. Returning
											// false lets the knob view still receive the touch.
											imgAlbumArt.setTag(Integer.valueOf(1));
										} catch (Exception e) {
											e.printStackTrace();
										}
										return false;
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}

							// The layout manager is set again here, replacing the one set during
							// view binding.
							LinearLayoutManagerWrapper llm = new LinearLayoutManagerWrapper(ContextHolder.getActivity());
							lstNowPlaying.setHasFixedSize(true);
							lstNowPlaying.setLayoutManager(llm);

							ItemClickSupport itemClickSupport = ItemClickSupport.addTo(lstNowPlaying);
							itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
								@Override
								public void onItemClicked(RecyclerView recyclerView, final int position, View view) {
									try {
										new Thread() {
											@Override
											public void run() {
												try {
													android.os.Process.setThreadPriority(-11);
													// Resume a paused audio engine before switching track.
													try {
														// The Condition contract requires the lock to be
														// held around signalAll(), or it throws
														// IllegalMonitorStateException. If the lock is not
														// acquired within 30 seconds the engine is not
														// woken, but the track switch below still runs.
														if (BoomService.pauseLocker.tryLock(30L, TimeUnit.SECONDS)) {
															try {
																BoomService.pauseCondition.signalAll();
																BoomService.isPaused = false;
															} catch (RuntimeException e) {
																e.printStackTrace();
															} catch (Exception e) {
																e.printStackTrace();
															} finally {
																try {
																	BoomService.pauseLocker.unlock();
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												} catch (Exception e) {
													e.printStackTrace();
													// This return only happens if the priority call or
													// the outer block fails. A failed lock attempt is
													// caught inside and does not stop the switch.
													return;
												}

												try {
													// The position comes from the list adapter, so
													// MediaArtHelper.playlist must still match the
													// adapter's order when this thread runs.
													MediaArtHelper.MediaItem item = MediaArtHelper.playlist.get(position);
													MediaPlayerUI.mFilename = item.getSource();
													BoomService.CurrentMediaObject = item;
													BoomService.InitAudio(MediaPlayerUI.mFilename, false);
													BoomService.mDecodeThread = new BoomService.DecodeThread(ContextHolder.getActivity(), item.getSource(),
															false, 0, item);
													BoomService.mDecodeThread.start();
													try {
														ContextHolder.currentPlayingIndex = position;
														// listIterator(position) places the cursor so that
														// the next call to next() returns the item after the
														// clicked one. An out-of-range position throws
														// IndexOutOfBoundsException, which is caught here,
														// after playback has already started.
														MediaArtHelper.playlistIterator = MediaArtHelper.playlist.listIterator(ContextHolder.currentPlayingIndex);
													} catch (Exception e) {
														e.printStackTrace();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}.start();
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									}
								}
							});
							itemClickSupport.setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
								@Override
								public boolean onItemLongClicked(RecyclerView recyclerView, int position, View view) {
									return true;
								}
							});

							lstNowPlaying.setOnScrollListener(new RecyclerView.OnScrollListener() {
								@Override
								public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
								}

								@Override
								public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
									try {
										switch (newState) {
										case RecyclerView.SCROLL_STATE_IDLE:
											MediaArtHelper.isListScrolling = false;
											// Refresh the list once scrolling has settled for a while.
											new Thread() {
												@Override
												public void run() {
													try {
														// After about 3.4 seconds idle, the list refreshes
														// only if no new drag or fling has started in the
														// meantime. Each idle state starts its own thread,
														// so several refreshes can be queued after repeated
														// scrolls.
														Thread.sleep(3406L);
														if (!MediaArtHelper.isListScrolling) {
															((MediaPlayerUI) ContextHolder.getActivity()).mHandler.post(new Runnable() {
																@Override
																public void run() {
																	try {
																		if (MediaArtHelper.mediaAdapter != null) {
																			MediaArtHelper.mediaAdapter.notifyDataSetChanged();
																		}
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
											break;
										// Dragging and settling both count as scrolling, which
										// suppresses the delayed refresh.
										case RecyclerView.SCROLL_STATE_DRAGGING:
											MediaArtHelper.isListScrolling = true;
											break;
										case RecyclerView.SCROLL_STATE_SETTLING:
											MediaArtHelper.isListScrolling = true;
											break;
										default:
											break;
										}
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnLikeHeart.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										likeHeartDrawable = (LevelListDrawable) btnLikeHeart.getDrawable();
										// Heart levels are 0 = empty and 1 = full. The icon
										// changes at once, and the like state and favourites are
										// updated afterwards on a worker thread. addToFavourites
										// or removeFromFavourites runs even if setTrackLiked
										// fails.
										if (likeHeartDrawable.getLevel() == 0) {
											btnLikeHeart.setImageLevel(1);
											BoomService.AppLogger.logTrace("btnLikeHeart", "likeHeartDrawable: Full Heart", true, true);
											new Thread() {
												@Override
												public void run() {
													try {
														ContextHolder.setTrackLiked(ContextHolder.getActivity(), BoomService.CurrentMediaObject, true);
													} catch (Exception e) {
														e.printStackTrace();
													} finally {
														addToFavourites();
													}
												}
											}.start();
										} else {
											btnLikeHeart.setImageLevel(0);
											BoomService.AppLogger.logTrace("btnLikeHeart", "likeHeartDrawable: Empty Heart", true, true);
											new Thread() {
												@Override
												public void run() {
													try {
														ContextHolder.setTrackLiked(ContextHolder.getActivity(), BoomService.CurrentMediaObject, false);
													} catch (Exception e) {
														e.printStackTrace();
													} finally {
														removeFromFavourites();
													}
												}
											}.start();
										}
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnMiniContextMenu.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Context context = new ContextThemeWrapper(ContextHolder.getActivity(), R.style.MyPopupMenuInfoMaster);
										context.setTheme(R.style.MyPopupMenuInfoMaster);
										PopupMenu popupMenu;
										// The popup opens toward the right in landscape and toward
										// the left otherwise.
										if (ContextHolder.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
											popupMenu = new PopupMenu(context, v, Gravity.TOP | Gravity.RIGHT);
										} else {
											popupMenu = new PopupMenu(context, v, Gravity.TOP | Gravity.LEFT);
										}

										try {
											if (!AppConstants.sharedPrefs.contains("userTrackComments")) {
												int commentCount = (int) (Math.random() * 4000) + 100;
												int trackId = Integer.parseInt(BoomService.CurrentMediaObject.getId());
												AppConstants.sharedPrefs.edit().putInt("userTrackComments" + trackId, commentCount).apply();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

										// && binds tighter than ||, so this reads (rating non-null
										// and contains a star) or (rating non-null and contains
										// "unrated"). In that case the rating text is shown as
										// item 0,0. Otherwise the tags entry (group 1, id 1) is
										// added, which opens the tag editor below.
										if (BoomService.CurrentMediaObject.getRating() != null
												&& BoomService.CurrentMediaObject.getRating().toLowerCase().contains("\u2605")
												|| BoomService.CurrentMediaObject.getRating() != null
												&& BoomService.CurrentMediaObject.getRating().toLowerCase().contains("unrated")) {
											popupMenu.getMenu().add(0, 0, 0, BoomService.CurrentMediaObject.getRating());
										} else {
											popupMenu.getMenu().add(1, 1, 0, getString(R.string.media_player_ui__menu__tags));
										}
										popupMenu.getMenu().add(1, 2, 0,
												getString(R.string.media_player_ui__menu__plays_) + BoomService.CurrentMediaObject.playCount);

										if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.getSourceProvider() != null
												&& !BoomService.CurrentMediaObject.isLocal()) {
											popupMenu.getMenu().add(1, 6, 0, getString(R.string.music_services__context_menu___change_source));
										}

										SubMenu shareMenu = popupMenu.getMenu().addSubMenu(0, 5, 0,
												getString(R.string.music_services__context_menu___share));
										try {
											shareMenu.clearHeader();
										} catch (Exception e) {
											e.printStackTrace();
										}

										// Both are captured when the menu opens, so a share uses
										// the track shown at that moment even if playback moves on
										// before the click.
										final MediaArtHelper.MediaItem shareItem = BoomService.CurrentMediaObject;
										final ImageView shareArt = ((MediaPlayerUI) ContextHolder.getActivity()).imgAlbumArt;

										// Instagram
										SubMenu instagramMenu = shareMenu.addSubMenu(0, 2, 0, "Instagram");
										MenuItem instagramAnimated = instagramMenu.add(getString(R.string.media_player_ui__actionbar__menu___use_animation));
										MenuItem instagramClassic = instagramMenu.add(getString(R.string.media_player_ui__actionbar__menu___classic));
										instagramMenu.add("");
										instagramAnimated.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
													AppResourceUtils.shareMedia(ContextHolder.getActivity(), "Instagram", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});
										instagramClassic.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
													AppResourceUtils.shareMedia(ContextHolder.getActivity(), "Instagram", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});

										// YouTube
										SubMenu youTubeMenu = shareMenu.addSubMenu(0, 2, 0, "YouTube");
										MenuItem youTubeAnimated = youTubeMenu.add(getString(R.string.media_player_ui__actionbar__menu___use_animation));
										MenuItem youTubeClassic = youTubeMenu.add(getString(R.string.media_player_ui__actionbar__menu___classic));
										youTubeMenu.add("");
										youTubeAnimated.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
													AppResourceUtils.shareMedia(ContextHolder.getActivity(), "youtube", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});
										youTubeClassic.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
													AppResourceUtils.shareMedia(ContextHolder.getActivity(), "youtube", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});

										// WhatsApp
										SubMenu whatsAppMenu = shareMenu.addSubMenu(0, 3, 0, "WhatsApp");
										MenuItem whatsAppAnimated = whatsAppMenu.add(getString(R.string.media_player_ui__actionbar__menu___use_animation));
										MenuItem whatsAppClassic = whatsAppMenu.add(getString(R.string.media_player_ui__actionbar__menu___classic));
										whatsAppMenu.add("");
										whatsAppAnimated.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
													AppResourceUtils.shareMedia(ContextHolder.getActivity(), "WhatsApp", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});
										whatsAppClassic.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
													AppResourceUtils.shareMedia(ContextHolder.getActivity(), "WhatsApp", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});

										// Facebook
										SubMenu facebookMenu = shareMenu.addSubMenu(0, 4, 0, "Facebook");
										SubMenu shareTrackMenu = facebookMenu.addSubMenu(0, 1, 0, "Share Track");
										if (AppResourceUtils.canShareBatch()) {
											SubMenu batchMenu = facebookMenu.addSubMenu(0, 2, 1, "Share Batch");
											MenuItem batchStart = batchMenu.add(0, 1, 0, "Start");
											MenuItem batchCancel = batchMenu.add(0, 2, 0, "Cancel");
											batchMenu.add(0, 6, 0, "");
											batchCancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
												@Override
												public boolean onMenuItemClick(MenuItem item) {
													try {
														if (AppResourceUtils.exportTask != null
																&& AppResourceUtils.exportTask.getStatus() != AsyncTask.Status.FINISHED) {
															AppResourceUtils.exportTask.cancel(true);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
													return false;
												}
											});
											batchStart.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
												@Override
												public boolean onMenuItemClick(MenuItem item) {
													// Export each listed track in turn, waiting for the running export to finish.
													new Thread() {
														@Override
														public void run() {
															try {
																// getItemCount() is read again on every pass, so
																// items added to or removed from the adapter during
																// a batch change how many tracks are exported.
																for (int i = 0; i < MediaArtHelper.mediaAdapter.getItemCount(); i++) {
																	final MediaArtHelper.MediaItem batchItem = MediaArtHelper.mediaAdapter.getItem(i);
																	((MediaPlayerUI) ContextHolder.getActivity()).mHandler.post(new Runnable() {
																		@Override
																		public void run() {
																			try {
																				// Streaming items are skipped, but the 30-second
																				// wait below still applies to them.
																				if (!batchItem.isStreaming()) {
																					BoomService.AppLogger.logTrace("FFMPEG_Export",
																							"Prepare Track for Video Conversion: "
																									+ batchItem.getArtist() + " - " + batchItem.getTitle(), false, true);
																					AppResourceUtils.shareMedia(ContextHolder.getActivity(), "Facebook_Video_GraphAPI_Page",
																							batchItem, shareArt, false);
																				}
																			} catch (Exception e) {
																				e.printStackTrace();
																			}
																		}
																	});
																	try {
																		// This waits 30 seconds so the export started above
																		// has time to create AppResourceUtils.exportTask
																		// before it is polled. Polling too early could find
																		// the previous task finished and move straight on to
																		// the next track.
																		Thread.sleep(30000L);
																	} catch (InterruptedException e) {
																		e.printStackTrace();
																	}
																	// This polls once a second until the running export
																	// finishes or is cancelled. If the task is
																	// cancelled, the loop ends here and the return below
																	// stops the whole batch.
																	while (AppResourceUtils.exportTask != null
																			&& AppResourceUtils.exportTask.getStatus() != AsyncTask.Status.FINISHED) {
																		BoomService.AppLogger.logTrace("FFMPEG_Export",
																				"Prepare Track for Video Conversion: "
																						+ batchItem.getArtist() + " - " + batchItem.getTitle(), false, true);
																		if (AppResourceUtils.exportTask != null && AppResourceUtils.exportTask.isCancelled()) {
																			break;
																		}
																		try {
																			Thread.sleep(1000L);
																		} catch (InterruptedException e) {
																			e.printStackTrace();
																		}
																	}
																	if (AppResourceUtils.exportTask != null && AppResourceUtils.exportTask.isCancelled()) {
																		return;
																	}
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													}.start();
													return false;
												}
											});
										}
										SubMenu shareLinkMenu = facebookMenu.addSubMenu(0, 0, 2, "Share Link");
										facebookMenu.addSubMenu(0, 0, 3, "");
										shareTrackMenu.addSubMenu(0, 1, 0, "To Wall");
										shareTrackMenu.addSubMenu(0, 2, 0, "To Friends");
										shareTrackMenu.addSubMenu(0, 3, 0, "Other");
										shareTrackMenu.addSubMenu(0, 4, 0, "");
										shareLinkMenu.getItem().setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													AppResourceUtils.shareMedia(ContextHolder.getActivity(), "Facebook_Link", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});

										// Every "Share Track" target gets an animated and a classic option.
										for (int i = 0; i < shareTrackMenu.size(); i++) {
											try {
												final int itemId = shareTrackMenu.getItem(i).getItemId();
												MenuItem animatedItem = shareTrackMenu.getItem(i).getSubMenu()
														.add(0, itemId, 0, getString(R.string.media_player_ui__actionbar__menu___use_animation));
												MenuItem classicItem = shareTrackMenu.getItem(i).getSubMenu()
														.add(0, itemId, 0, getString(R.string.media_player_ui__actionbar__menu___classic));
												shareTrackMenu.getItem(i).getSubMenu().add(0, itemId, 0, "");
												animatedItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
													@Override
													public boolean onMenuItemClick(MenuItem item) {
														try {
															BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
															if (itemId == 1) {
																AppResourceUtils.shareMedia(ContextHolder.getActivity(), "Facebook_Video_GraphAPI", shareItem, shareArt, false);
															} else if (itemId == 2) {
																AppResourceUtils.shareMedia(ContextHolder.getActivity(), "Facebook_Video_Native", shareItem, shareArt, false);
															} else {
																AppResourceUtils.shareMedia(ContextHolder.getActivity(), "Facebook_Video_Intent", shareItem, shareArt, false);
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
														return false;
													}
												});
												classicItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
													@Override
													public boolean onMenuItemClick(MenuItem item) {
														try {
															BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
															if (itemId == 1) {
																AppResourceUtils.shareMedia(ContextHolder.getActivity(), "Facebook_Video_GraphAPI", shareItem, shareArt, false);
															} else if (itemId == 2) {
																AppResourceUtils.shareMedia(ContextHolder.getActivity(), "Facebook_Video_Native", shareItem, shareArt, false);
															} else {
																AppResourceUtils.shareMedia(ContextHolder.getActivity(), "Facebook_Video_Intent", shareItem, shareArt, false);
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
														return false;
													}
												});
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										shareMenu.add(0, 5, 0, getString(R.string.media_player_ui__actionbar__menu___other));
										shareMenu.add(0, 6, 0, "");
										try {
											for (int i = 0; i < shareMenu.size(); i++) {
												shareMenu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
													@Override
													public boolean onMenuItemClick(MenuItem item) {
														try {
															// This listener is attached to every shareMenu
															// entry, but only group 0, id 5 ("Other") acts. It
															// shares without album art (null). The other entries
															// return false so their own listeners or submenus
															// handle the click.
															if (item.getGroupId() == 0 && item.getItemId() == 5) {
																AppResourceUtils.shareMedia(ContextHolder.getActivity(), "Other", shareItem, null, false);
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
														return false;
													}
												});
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

										popupMenu.getMenu().add(1, 7, 0, "");
										popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													if (item.getGroupId() == 1 && item.getItemId() == 1) {
														// Open the tag editor for the current track.
														new Thread(new Runnable() {
															@Override
															public void run() {
																try {
																	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
																	// Single quotes in the path are doubled so the path
																	// can sit inside a quoted SQL literal.
																	MediaPlayerUI.globalCursor = ContextHolder.queryMedia(ContextHolder.getActivity(), "Specific",
																			BoomService.CurrentMediaObject.getSource().replaceAll("'", "''"), "", "", "", false);
																	((MediaPlayerUI) ContextHolder.getActivity()).mHandler.post(new Runnable() {
																		@Override
																		public void run() {
																			try {
																				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
																				// A null or empty cursor means the file is not in
																				// the media store, so a message is shown instead of
																				// the editor.
																				if (MediaPlayerUI.globalCursor != null && MediaPlayerUI.globalCursor.getCount() > 0) {
																					MediaPlayerUI.globalCursor.moveToFirst();
																					String filePath = MediaPlayerUI.getStringFromColumn(MediaPlayerUI.globalCursor, "_data");
																					ContextHolder.openTagEditor(ContextHolder.getActivity(), MediaPlayerUI.globalCursor, filePath);
																				} else {
																					try {
																						ContextHolder.showMessage(((MediaPlayerUI) ContextHolder.getActivity()).mHandler,
																								getString(R.string.activity__dialog__not_available_for_this_media_format__), false);
																					} catch (Exception e) {
																						e.printStackTrace();
																					}
																				}
																			} catch (Exception e) {
																				if (!BoomService.isLoggable)
																					e.printStackTrace();
																			}
																		}
																	});
																} catch (RuntimeException e) {
																	e.printStackTrace();
																} catch (OutOfMemoryError e) {
																	if (!BoomService.isLoggable)
																		e.printStackTrace();
																}
															}
														}).start();
													} else if (item.getGroupId() == 1 && item.getItemId() == 6) {
														((BoomService) BoomService.globalContext).changeTrackSource(BoomService.CurrentMediaObject, false);
													} else if (item.getGroupId() == 1 && item.getItemId() == 8778) {
														String artist = BoomService.CurrentMediaObject.getArtist();
														String title = BoomService.CurrentMediaObject.getTitle();
														Intent intent = new Intent(Intent.ACTION_VIEW,
																Uri.parse("http://ringtones.example/?cid=CAMPAIGN_ID&artist=" + artist + "&song=" + title));
														startActivity(intent);
													} else if (item.getGroupId() == 1 && item.getItemId() == 4) {
														new Thread() {
															@Override
															public void run() {
																try {
																	String trackUrl = "http://tracks.example/Home/TrackDetails/"
																			+ Integer.parseInt(BoomService.CurrentMediaObject.getId());
																	final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
																	viewIntent.setData(Uri.parse(trackUrl));
																	Runnable openTrackPage = new Runnable() {
																		@Override
																		public void run() {
																			try {
																				ContextHolder.getActivity().startActivity(viewIntent);
																			} catch (Exception e) {
																				e.printStackTrace();
																			}
																		}
																	};
																	((Activity) ContextHolder.getActivity()).runOnUiThread(openTrackPage);
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														}.start();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												// Returning true marks every popup click as handled,
												// including ids that match no branch.
												return true;
											}
										});
										popupMenu.show();
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnRepeat.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// Cycle Off -> All -> One.
										if (repeatDrawable.getLevel() == 1) {
											repeatDrawable.setLevel(2);
											BoomService.repeatStatus = BoomService.Repeat.All;
											MediaPlayerUI.sharedMediaPrefs.edit().putInt("toggle_repeat", 2).apply();
										} else if (repeatDrawable.getLevel() == 2) {
											repeatDrawable.setLevel(3);
											BoomService.repeatStatus = BoomService.Repeat.One;
											MediaPlayerUI.sharedMediaPrefs.edit().putInt("toggle_repeat", 3).apply();
										} else {
											repeatDrawable.setLevel(1);
											BoomService.repeatStatus = BoomService.Repeat.Off;
											MediaPlayerUI.sharedMediaPrefs.edit().putInt("toggle_repeat", 1).apply();
										}
										repeatDrawable.invalidateDrawable(repeatDrawable.getCurrent());
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnShuffle.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// Level 1 means shuffle is off. Turning it on replaces
										// shuffledPlaylist with a shuffled shallow copy of
										// playlist and restarts its iterator at 0, so the clear()
										// above has no effect on the new list.
										if (shuffleDrawable.getLevel() == 1) {
											if (MediaArtHelper.shuffledPlaylist != null) {
												MediaArtHelper.shuffledPlaylist.clear();
											} else {
												MediaArtHelper.shuffledPlaylist = new ArrayList<>();
											}
											if (MediaArtHelper.playlist != null) {
												MediaArtHelper.shuffledPlaylist = (ArrayList) MediaArtHelper.playlist.clone();
												Collections.shuffle(MediaArtHelper.shuffledPlaylist);
												MediaArtHelper.shuffledPlaylistIterator = MediaArtHelper.shuffledPlaylist.listIterator(0);
												if (MediaArtHelper.mediaAdapter != null) {
													MediaArtHelper.mediaAdapter.notifyDataSetChanged();
												}
												BoomService.isShuffleOn = true;
												shuffleDrawable.setLevel(2);
												MediaPlayerUI.sharedMediaPrefs.edit().putBoolean("toggle_shuffle", true).apply();
											} else {
												// With no playlist, the level stays at 1 and the
												// preference is unchanged.
												ContextHolder.showMessage(mHandler, "No Playing list to shuffle.", false);
											}
										} else {
											shuffleDrawable.setLevel(1);
											BoomService.isShuffleOn = false;
											MediaPlayerUI.sharedMediaPrefs.edit().putBoolean("toggle_shuffle", false).apply();
										}
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnPause.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// run() is called directly, so this executes on the UI
										// thread and is not a background task. isPaused is set
										// only when an audio task exists, but the buttons are
										// swapped either way.
										new Runnable() {
											@Override
											public void run() {
												try {
													if (BoomService.droidAudioTask != null) {
														BoomService.isPaused = true;
													}
													((MediaPlayerUI) ContextHolder.getActivity()).mHandler.post(new Runnable() {
														@Override
														public void run() {
															try {
																btnPlay.setVisibility(View.VISIBLE);
																btnPause.setVisibility(View.GONE);
																txtMediaInfo.setSelected(true);
															} catch (Exception e) {
																if (!BoomService.isLoggable)
																	e.printStackTrace();
															}
														}
													});
												} catch (Exception e) {
													if (!BoomService.isLoggable)
														e.printStackTrace();
												}
											}
										}.run();
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnPlay.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// Neither player exists, so playback is started from
										// scratch. The condition reduces to (prefs present and no
										// task) or (a task exists).
										if (BoomService.AudioMusicPlayer == null && BoomService.AudioMusicPlayer2 == null) {
											if (BoomService.sharedMediaPrefs != null && BoomService.droidAudioTask == null
													|| BoomService.droidAudioTask != null) {
												btnPlay.setVisibility(View.GONE);
												btnPause.setVisibility(View.VISIBLE);
												// A progress of 0 is treated as "not set", and the
												// last saved position is restored. That value is
												// stored as a string. A non-numeric value throws
												// NumberFormatException, which is caught by the
												// outer handler before decoding starts, with the
												// buttons already swapped.
												if (MediaPlayerUI.globalSeekProgress == 0) {
													MediaPlayerUI.globalSeekProgress = Integer.parseInt(BoomService.sharedMediaPrefs.getString("last_file_position", "0"));
												}
												// Streams always start from the beginning, whatever
												// position was saved.
												if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isStreaming()) {
													MediaPlayerUI.globalSeekProgress = 0;
												}
												if (BoomService.CurrentMediaObject != null) {
													BoomService.InitAudio(BoomService.CurrentMediaObject.getSource(), true);
													BoomService.mDecodeThread = new BoomService.DecodeThread(ContextHolder.getActivity(),
															BoomService.CurrentMediaObject.getSource(), true, 0, BoomService.CurrentMediaObject);
													BoomService.mDecodeThread.start();
												}
											}
										} else {
											try {
												// The resume runs on its own thread because tryLock
												// can block for up to 30 seconds, which must not
												// happen on the UI thread.
												if (BoomService.isPaused) {
													// Resume the paused audio engine.
													new Thread(new Runnable() {
														@Override
														public void run() {
															try {
																if (BoomService.pauseLocker.tryLock(30L, TimeUnit.SECONDS)) {
																	try {
																		BoomService.pauseCondition.signalAll();
																		BoomService.isPaused = false;
																	} catch (RuntimeException e) {
																		e.printStackTrace();
																	} catch (Exception e) {
																		e.printStackTrace();
																	} finally {
																		try {
																			BoomService.pauseLocker.unlock();
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																	}
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													}).start();
												} else if (!BoomService.isPaused && BoomService.droidAudioTask == null
														&& BoomService.CurrentMediaObject != null) {
													BoomService.InitAudio(BoomService.CurrentMediaObject.getSource(), false);
													BoomService.mDecodeThread = new BoomService.DecodeThread(ContextHolder.getActivity(),
															BoomService.CurrentMediaObject.getSource(), false, 0, BoomService.CurrentMediaObject);
													BoomService.mDecodeThread.start();
												}
												btnPlay.setVisibility(View.GONE);
												btnPause.setVisibility(View.VISIBLE);
											} catch (Exception e) {
												if (!BoomService.isLoggable)
													e.printStackTrace();
												// The lock-related failure is logged whether or not
												// the stack trace is printed.
												BoomService.AppLogger.logMessage("Synchronize Error", "Synchronize didnt work", false, true);
											}
										}
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnPrev.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Play previous media file.
									BoomService.playbackSkippedManually = false;
									// Skipping runs off the UI thread at raised priority (-11).
									// The flags are set before the call so the service treats the
									// skip as user-initiated.
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												android.os.Process.setThreadPriority(-11);
												BoomService.isMethodUserInitiated = true;
												BoomService.hasMethodExecutedBeforeFinish = true;
												MediaPlayerUI.PlayPreviousSync();
											} catch (Exception e) {
												if (!BoomService.isLoggable)
													e.printStackTrace();
											}
										}
									}).start();
								}
							});

							btnNext.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									BoomService.playbackSkippedManually = false;
									new Thread() {
										@Override
										public void run() {
											try {
												android.os.Process.setThreadPriority(-11);
												BoomService.isMethodUserInitiated = true;
												BoomService.hasMethodExecutedBeforeFinish = true;
												MediaPlayerUI.PlayNextSync();
											} catch (Exception e) {
												if (!BoomService.isLoggable)
													e.printStackTrace();
											}
										}
									}.start();
								}
							});

							// Wiring ends by clearing the interaction flag and recording this
							// screen as the current activity.
							BoomService.mIsUserInteracting = false;

							try {
								AppConstants.sharedPrefs.edit().putString("currentActivity", "MediaPlayerUI").apply();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, controlsSetupDelay);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
