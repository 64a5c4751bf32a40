/*
 * Draws video frames decoded by the native FFmpegPlayer onto this SurfaceView from a background
 * render thread, and routes MediaController playback calls to whichever of BoomService's two audio
 * players is marked active. surfaceCreated and renderVideo2 start that thread, and
 * setRenderDefaults runs first so the frame bitmap, scale matrix and surface buffer size match the
 * codec dimensions. The loop in run fills frameBitmap through getNextDecodedFrame, draws it with
 * scaleMatrix and calls notifyAll on UiHelper.uiMonitor after each decoded frame. It blocks on
 * BoomService.pauseCondition while no music plays and on uiMonitor while holdRender is set. Most
 * state is static and shared with other classes, and posted UI work reaches the view through
 * instance, which points at the most recently constructed view.
 */
package com.white.player.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.ProgressBar;

import com.google.android.youtube.player.YouTubePlayerView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

public class FFmpegPlayerView extends SurfaceView implements SurfaceHolder.Callback, MediaController.MediaPlayerControl, Runnable {
	// Status values
	public static int frameMode = 0;
		 /**
		  * Set in the constructor; posted UI runnables and surfaceCreated use it to reach the view
		  * and to build the render thread.
		  */
		 public static  FFmpegPlayerView instance;
	public static boolean active = true;
	public static boolean suspended = false;
	/**
	 * While true, the render loop waits on UiHelper.uiMonitor before decoding the next frame.
	 */
	public static boolean holdRender = false;
	public static MediaArtHelper.MediaItem currentMedia = null;
	public static boolean videoRunning = false;
	public static boolean surfaceReady = false;
	/**
	 * The one render thread; callers start a new one only when this is null or dead, and it is
	 * cleared when the loop ends or when lockCanvas returns null.
	 */
	public static Thread renderThread;
	public YouTubePlayerView youTubeView;
	public ProgressBar progressBar;
	public   Canvas canvas;
    public Matrix scaleMatrix;
	/**
	 * Static, so the size from the last setRenderDefaults call is shared by every instance and by
	 * the posted runnables that size the surface buffer.
	 */
	private static int renderWidth;
	static int renderHeight;
	private int videoWidth;
	private int videoHeight;
	private Paint bitmapPaint;
	private Paint blackPaint;
	public Bitmap frameBitmap;
	private DisplayMetrics displayMetrics;
	/**
	 * Set true in surfaceCreated and false in surfaceDestroyed unless suspended; renderVideo2
	 * starts a thread only while it is true.
	 */
	public    boolean hasSurface = false;
	/**
	 * Size given to the constructor; setRenderDefaults uses it to clamp the render size and to fit
	 * the layout to the video's aspect ratio.
	 */
	public int viewWidth;
	public int viewHeight;
	public Handler uiHandler;

	/**
	 * Result of the last getNextDecodedFrame call; zero ends the render loop.
	 */
	public int decodedFrame = 0;
	public String logTag = "PlayerView";


	private ArrayList<TapListener> tapListeners = new ArrayList<TapListener>();

	/**
	 * The context must be an Activity, since it is cast to get the display metrics. The static
	 * flags are reset so that state left by an earlier view does not carry over.
	 */
	public FFmpegPlayerView(Context context, int w, int h) {
		super(context);

		BoomService.AppLogger.log("FFMPEG", "PlayerView Created", false, true);
		displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		active = true;
		suspended = false;
		holdRender = false;
		videoRunning = false;
		surfaceReady = false;

		viewWidth = w;
		viewHeight = h;

		uiHandler = new UiHelper.UiHandler();
			instance = this;
		SurfaceHolder holder = getHolder();
		// The surface lifecycle callbacks below are what start and stop rendering.
		holder.addCallback(this);

		BoomService.AppLogger.log("FFMPEG", "PlayerView surface callback set", false, true);

		// Create paint for drawing bitmap, effectively sets scaling mode to nearest neighbor
		bitmapPaint = new Paint();
		// Create paint to clear the canvas
		blackPaint = new Paint();
		// Opaque black, used for the shrinking letterbox bars drawn over the first frames.
		blackPaint.setColor(0xFF000000);
		blackPaint.setStyle(Paint.Style.FILL);
		setKeepScreenOn(true);
	}

	/**
	 * Does work only for a video item whose isFavorite() is false. For example, on a large display
	 * with a 640x360 video, a 1080x720 view and no MediaVideoScreen, renderWidth becomes 630 and
	 * renderHeight 355, so the scale is about 0.984 by 0.986, and letterboxHeight is (360+20)/2 =
	 * 190. Non-video items hide the view on the UI thread instead.
	 */
	public void setRenderDefaults() {
		try {
			if (currentMedia != null && currentMedia.isVideo()) {

				if (!currentMedia.isFavorite()) {

					BoomService.AppLogger.log("FFMPEG", "Setting render defaults", false, true);

					 videoWidth = FFmpegPlayer.getWidth();
					 videoHeight = FFmpegPlayer.getHeight();

					// Init default values for the screen size and scaling
					renderWidth = videoWidth;
					renderHeight =videoHeight;

					// Computed from the unpadded height; the render loop shrinks it by 3 per pass
					// and draws bars of this height at the top and bottom until it reaches zero.
					letterboxHeight = (renderHeight + 20) / 2;
					// The native side gets the render size before prepareResources runs.
					FFmpegPlayer.setScreenSize(renderWidth, renderHeight);

					FFmpegPlayer.prepareResources();

					// Create bitmap (for rendering) and a matrix (for scaling).
					frameBitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.RGB_565);
					scaleMatrix = new Matrix();

					// Larger screens get padding and a scaled matrix
					if ((displayMetrics.widthPixels + displayMetrics.heightPixels) > 1000) {

						if (videoWidth > viewWidth) {
							// For a 1920-wide video in a 1280-wide view this gives renderWidth
							// 1130.
							renderWidth = viewWidth - 150;
						} else {

							if (UiHelper.getCurrentActivity()instanceof MediaVideoScreen){
								// no padding on the video screen
							}else {
								renderWidth -= 10;
							}
						}

						// leave a small margin
						if ( videoHeight > viewHeight) {
							renderHeight = viewHeight -  5;
						} else {
							renderHeight = renderHeight -  5;
						}


						// Maps the codec-sized bitmap onto the padded render size, so drawing with
						// this matrix fills the reduced buffer.
						float scaleY = (float) renderHeight / videoHeight;
						float scaleX = (float) (renderWidth) / videoWidth;
						scaleMatrix.setScale(scaleX, scaleY);
					} else {
						if (videoWidth > viewWidth) {
							// video's width is large, then set 0 as margin from left
							renderWidth += 0;
						}
						else {
							renderWidth = renderWidth - 10;
						}

					}

					// Visibility, buffer size and layout changes are posted to the UI thread; the
					// runnable reads the static render size when it runs, not when it is posted.
					uiHandler.post(new Runnable() {
						public void run() {
							try {

								// Fix the surface buffer size to the render size
								if (!(UiHelper.getCurrentActivity() instanceof MediaVideoScreen)) {
									getHolder().setFixedSize(renderWidth, renderHeight);

									((ViewGroup) instance.getParent()).setVisibility(VISIBLE);
								} else {

									getHolder().setFixedSize(renderWidth, renderHeight);

								 // On the video screen the view is only made visible here when the
								 // controls overlay is not showing.
								 if( ((MediaVideoScreen) UiHelper.getCurrentActivity()).controlsView!=null){
									if(	((MediaVideoScreen) UiHelper.getCurrentActivity()).controlsView.getVisibility()!=VISIBLE){
										instance.setVisibility(VISIBLE);
									}
								 }else {
									 instance.setVisibility(VISIBLE);
									 ((ViewGroup) instance.getParent()).setVisibility(VISIBLE);
								 }

								}

								// Fits the layout to the video's aspect ratio. Example: a 1280x720
								// video (1.778) in a 1080x1920 view (0.5625) is wider than the
								// view, so lp becomes 1080 by 1080/1.778 = 607.
								if (UiHelper.getCurrentActivity() instanceof MediaVideoScreen) {
									((MediaVideoScreen) UiHelper.getCurrentActivity()).albumArt.setVisibility(GONE);

									float videoProportion = (float) FFmpegPlayer.getWidth() / (float) FFmpegPlayer.getHeight();
									int screenWidth = viewWidth;
									int screenHeight = viewHeight;
									float screenProportion = (float) screenWidth / (float) screenHeight;
									android.view.ViewGroup.LayoutParams lp = instance.getLayoutParams();

									if (videoProportion > screenProportion) {
										lp.width = screenWidth;
										lp.height = (int) ((float) screenWidth / videoProportion);
									} else {
										lp.width = (int) (videoProportion * (float) screenHeight);
										lp.height = screenHeight;
									}
									instance.invalidate();

								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

					BoomService.AppLogger.log("FFMPEG", "rendering defaults in place", false, true);
				}

			} else {
				BoomService.AppLogger.log("FFMPEG", "Current song null or is not a video", false, true);
				uiHandler.post(new Runnable() {
					public void run() {
						try {

							if (!(UiHelper.getCurrentActivity() instanceof MediaVideoScreen)) {
								((ViewGroup) instance.getParent()).setVisibility(GONE);
							} else {
								instance.setVisibility(GONE);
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

	/**
	 * Starts a render thread only when none is alive and the surface exists, and sets render
	 * defaults first so the loop finds a bitmap and matrix.
	 */
	public void renderVideo2() {
		BoomService.AppLogger.log("FFMPEG", "renderVideo() called", false, true);
		try {


			if (renderThread == null || !renderThread.isAlive()) {

				if (hasSurface) {

					setRenderDefaults();
					renderThread = new Thread(this);
					renderThread.start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	int letterboxHeight = 0;

	@Override
	public void run() {
		try {

			// Select the native write mode for video or audio-only playback
			if (currentMedia != null && currentMedia.isVideo()) {
				FFmpegPlayer.setVideoMode(0);
				FFmpegPlayer.setWriteType(1);

			} else {
				FFmpegPlayer.setWriteType(0);
			}

			if (currentMedia != null && currentMedia.getStreamUrl() != null) {
				FFmpegPlayer.setIsStreaming(1);
			} else {
				FFmpegPlayer.setIsStreaming(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Wait while no music is playing
			if (!BoomService.audioManager.isMusicActive()) {
				if (BoomService.pauseLocker.tryLock(30, TimeUnit.SECONDS)) {
					try {
						try {
							BoomService.AppLogger.log("FFMPEG", "Video Thread paused", false, true);
							FFmpegPlayer.isVideoActive = false;

							BoomService.pauseCondition.await();

						} catch (RuntimeException puse) {
							puse.printStackTrace();
						} catch (Exception ue) {
							ue.printStackTrace();
						}
					} finally {
						try {
							BoomService.pauseLocker.unlock();
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}


		FFmpegPlayer.isVideoActive = true;
		BoomService.AppLogger.log("FFMPEG", "Start rendering video", false, true);
		try {

			// The lock is held for the whole loop and released in the outer finally. If it is not
			// free within 5 seconds the method ends without rendering.
			if (UiHelper.uiLock.tryLock(5, TimeUnit.SECONDS)) {

				try {
					// Render loop until interrupted
					while (!Thread.currentThread().isInterrupted()) {
						// Unless the high-priority video preference is on, each pass yields the
						// CPU to other threads.
						if (!AppConstants.preferences.getBoolean("toggle_high_priority_video", false)) {
							Thread.yield();
						}
						// While the user is interacting, both branches yield, and on armeabi or
						// armeabi-v6 devices they also sleep 100 ms per pass to leave CPU time for
						// the UI.
						if (BoomService.isUiActivity_Visible && !BoomService.isMediaActivity_Visible) {
							if (BoomService.mIsUserInteracting) {
								try {
									Thread.yield();
									if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
										Thread.sleep(100);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						} else
						{
							if (BoomService.mIsUserInteracting) {
								try {
									Thread.yield();
									if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
										Thread.sleep(100);
									}
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}


						FFmpegPlayer.isVideoActive = true;
						videoRunning = true;

						// Wait while no music is playing
						if (!FFmpegPlayer.isMusicActive()) {
							try {
								if (BoomService.pauseLocker.tryLock(30, TimeUnit.SECONDS)) {
									try {
										try {
											BoomService.AppLogger.log("FFMPEG", "Video Thread paused", false, true);
											FFmpegPlayer.isVideoActive = false;

											BoomService.pauseCondition.await();

										} catch (RuntimeException puse) {
											puse.printStackTrace();
										} catch (Exception ue) {
											ue.printStackTrace();
										}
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


						// Wait while rendering is held
						if (holdRender) {
							synchronized (UiHelper.uiMonitor) {
								UiHelper.uiMonitor.wait();
							}
						}

						// When the enable_video preference is off, the view is hidden on the UI
						// thread and the loop ends.
						boolean activated = AppConstants.preferences.getBoolean("enable_video", true);

						if (!activated) {
							try {
								uiHandler.post(new Runnable() {
									public void run() {
										try {

											if (!(UiHelper.getCurrentActivity() instanceof MediaVideoScreen)) {
												((ViewGroup) instance.getParent()).setVisibility(GONE);
											} else {
												instance.setVisibility(GONE);
											}

										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}

							break;
						} else {
							// Wait while the decode thread is not running
							try {
								// Retries once per second until the decode thread runs. On
								// interrupt the flag is restored so that the while condition ends
								// the loop.
								if (!BoomService.mDecodeThread.isAlive()) {
									try {
										Thread.sleep(1000);
										continue;
									} catch (InterruptedException e) {
										e.printStackTrace();
										Thread.currentThread().interrupt();
										continue;
									}
								}
							} catch (RuntimeException e) {
								e.printStackTrace();
								continue;
							} catch (Exception e) {
								e.printStackTrace();
								continue;
							}

							try {
								// The loop stops once the player screen's video container or the
								// lock screen's root layout is not visible.
								if (UiHelper.getCurrentActivity() instanceof MediaPlayerUI) {
									if (((MediaPlayerUI) UiHelper.getCurrentActivity()).linMediaVideo.getVisibility() != VISIBLE) {
										break;
									}
								} else if (UiHelper.getCurrentActivity() instanceof MediaPlayerUI_LockScreen) {
									if (((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).rootLayout.getVisibility() != VISIBLE) {
										break;
									}
								}
							} catch (Exception e) {
								// rendering goes on when the check fails
							}

							// Proceed only while the media activity is visible
							if (BoomService.isMediaActivity_Visible && instance != null && (renderThread != null)) {
								// Render only when the current item is a video or unknown
								try {
									if (currentMedia == null || currentMedia.isVideo()) {
										if (surfaceReady) {
											frameMode = 1;
										} else {
											frameMode = 0;
										}

										// With no bitmap yet, one is created when a render size is
										// known, and the thread sleeps a second; drawing starts on
										// a later pass.
										if (frameBitmap == null) {

											if (currentMedia != null && currentMedia.isVideo()) {
												if (frameBitmap == null && renderWidth > 0) {
													frameBitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.RGB_565);
												}

												BoomService.AppLogger.logError("FFMPEG", "Rendering bitmap is null, Codec width: " + FFmpegPlayer.getWidth() + " Codec height: " + FFmpegPlayer.getHeight(), false, true);
												try {
													Thread.sleep(1000);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
											}
										} else {
											// We have bitmap now

											// Decode a frame and write it to bitmap if successful
											decodedFrame = FFmpegPlayer.getNextDecodedFrame(frameBitmap, frameMode);

											if (decodedFrame != 0) {
												// Make canvas cover screen and draw it
												if (!suspended) {
													// Runs once after each setRenderDefaults. The same
													// frame is redrawn with black bars that shrink by 3
													// each pass. Example: starting at 190, the passes
													// use 190, 187, … 1, which is 64 draws, and then the
													// value is set to 0.
													if (letterboxHeight > 0) {
														while (letterboxHeight > 0) {
															canvas = getHolder().lockCanvas(null);
															if (canvas != null) {
																try {
																	if (frameBitmap != null) {
																		canvas.drawBitmap(frameBitmap, scaleMatrix, bitmapPaint);
																		canvas.drawRect(0, 0, renderWidth, letterboxHeight, blackPaint);
																		canvas.drawRect(0, renderHeight - letterboxHeight, renderWidth, renderHeight, blackPaint);
																	}
																} catch (Exception e) {
																	e.printStackTrace();
																} finally {
																	getHolder().unlockCanvasAndPost(canvas);
																}
															} else {
																// A null canvas means the surface is gone; clearing
																// renderThread makes the check above end the loop on
																// the next pass.
																renderThread = null;
															}
															letterboxHeight = letterboxHeight - 3;
															try {
																Thread.sleep(1);
															} catch (InterruptedException e) {
																e.printStackTrace();
															}
														}
														letterboxHeight = 0;
													}

													if (surfaceReady) {
														canvas = getHolder().lockCanvas(null);
														if (canvas != null) {
															try {
																if (frameBitmap != null) {
																	canvas.drawBitmap(frameBitmap, scaleMatrix, bitmapPaint);
																}
															} catch (Exception e) {
																e.printStackTrace();
															} finally {
																getHolder().unlockCanvasAndPost(canvas);
															}
														} else {
															renderThread = null;
														}
													}
												}

												// Notify threads waiting on the monitor that a frame was drawn
												synchronized (UiHelper.uiMonitor) {
													UiHelper.uiMonitor.notifyAll();
												}

											} else {
												break;
											}
										}
									} else {
										break;
									}
								} catch (RuntimeException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								break;
							}


						}

					}
				} catch (Exception loopError) {
					// An exception may leave the canvas locked, so an unlock is tried before the
					// stack trace is printed.
					try {
						getHolder().unlockCanvasAndPost(canvas);
					} catch (IllegalArgumentException iae) {
						iae.printStackTrace();
					} catch (RuntimeException re) {
						re.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					loopError.printStackTrace();
				} finally {
					try {
						// Clearing renderThread lets surfaceCreated or renderVideo2 start a fresh
						// thread later.
						videoRunning = false;
						renderThread = null;
						BoomService.AppLogger.log("FFMPEG", "Video Thread interrupted", false, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}


		} catch (InterruptedException ie) {
			// Reached when tryLock on uiLock or the wait on uiMonitor is interrupted; the canvas
			// is unlocked in case it was held.
			try {
				getHolder().unlockCanvasAndPost(canvas);
			} catch (IllegalArgumentException iae) {
				iae.printStackTrace();
			} catch (RuntimeException re) {
				re.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			ie.printStackTrace();
		} finally {
			try {
				videoRunning = false;
				// The lock is released only if this thread took it, since tryLock may have failed.
				if (UiHelper.uiLock.isHeldByCurrentThread()) {
					UiHelper.uiLock.unlock();
				}
			} catch (IllegalMonitorStateException mse) {
				mse.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Size changes are ignored; the buffer size is set only in setRenderDefaults.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;

		new Thread() {
			@Override
			public void run() {
				try {

					// armeabi and armeabi-v6 devices wait 4 seconds before the restart.
					if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
						try {
							Thread.sleep(4000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					if (renderThread != null && renderThread.isAlive()) {
						renderThread.interrupt();
						renderThread = null;
					}
				} catch (RuntimeException r) {
					r.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {

					if (UiHelper.uiLock.tryLock(5, TimeUnit.SECONDS)) {

						if (currentMedia != null && currentMedia.isVideo()) {
							// Both branches start a new thread, one when none exists and one when
							// the old thread has died.
							if (renderThread == null) {

								BoomService.AppLogger.log("FFMPEG", "Lets set defaults, then start video thread.", false, true);
								setRenderDefaults();
								renderThread = new Thread(instance);
								renderThread.start();


								BoomService.AppLogger.log("FFMPEG", "drawing thread started", false, true);
							} else if (renderThread != null && !renderThread.isAlive()) {

								BoomService.AppLogger.log("FFMPEG", "Lets set defaults, then start video thread.", false, true);
								setRenderDefaults();
								renderThread = new Thread(instance);
								renderThread.start();


								BoomService.AppLogger.log("FFMPEG", "drawing thread started", false, true);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					BoomService.AppLogger.log("FFMPEG", "Surface created", false, true);
					surfaceReady = true;
					try {
						Thread.sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}


					try {
						if (UiHelper.uiLock.isHeldByCurrentThread()) {
							UiHelper.uiLock.unlock();
						}
					} catch (IllegalMonitorStateException i) {
						i.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}


				}
			}
		}.start();

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		BoomService.AppLogger.log("FFMPEG", "Surface destroyed", false, true);
		// While suspended the flags are kept, so rendering state survives the surface going away.
		if (!suspended) {

			hasSurface = false;

			surfaceReady = false;
			videoRunning = false;

			}
	}

	/**
	 * Each MediaController method here routes to AudioMusicPlayer when isaudioTrack1Playing is set
	 * and to AudioMusicPlayer2 otherwise. A null player makes the call a no-op, or return false or
	 * 0.
	 */
	@Override
	public void start() {
		// Sets playback to play
		BoomService.AppLogger.log(logTag, "start() ", false, true);
		if (BoomService.isaudioTrack1Playing) {
			if (BoomService.AudioMusicPlayer != null)
				BoomService.AudioMusicPlayer.start();
		} else {

			if (BoomService.AudioMusicPlayer2 != null)
				BoomService.AudioMusicPlayer2.start();
		}
	}

	@Override
	public void seekTo(int msec) {
		BoomService.AppLogger.log(logTag, "seek to " + msec, false, true);
		if (BoomService.isaudioTrack1Playing) {
			if (BoomService.AudioMusicPlayer != null)
				BoomService.AudioMusicPlayer.seekTo(msec);
		} else {

			if (BoomService.AudioMusicPlayer2 != null)
				BoomService.AudioMusicPlayer2.seekTo(msec);
		}


	}

	@Override
	public void pause() {

		BoomService.AppLogger.log(logTag, "pause() ", false, true);
		if (BoomService.isaudioTrack1Playing) {
			if (BoomService.AudioMusicPlayer != null)
				BoomService.AudioMusicPlayer.pause();
		} else {

			if (BoomService.AudioMusicPlayer2 != null)
				BoomService.AudioMusicPlayer2.pause();
		}

	}

	@Override
	public boolean isPlaying() {

		if (BoomService.isaudioTrack1Playing) {
			if (BoomService.AudioMusicPlayer != null)
				return BoomService.AudioMusicPlayer.isPlaying();
			else
				return false;
		} else {

			if (BoomService.AudioMusicPlayer2 != null)
				return BoomService.AudioMusicPlayer2.isPlaying();
			else
				return false;
		}

	}

	@Override
	public int getDuration() {
		if (BoomService.isaudioTrack1Playing) {
			if (BoomService.AudioMusicPlayer != null)
				return BoomService.AudioMusicPlayer.getDuration();
			else
				return 0;
		} else {

			if (BoomService.AudioMusicPlayer2 != null)
				return BoomService.AudioMusicPlayer2.getDuration();
			else
				return 0;
		}

	}

	@Override
	public int getCurrentPosition() {
		if (BoomService.isaudioTrack1Playing) {
			if (BoomService.AudioMusicPlayer != null)
				return BoomService.AudioMusicPlayer.getCurrentPosition();
			else
				return 0;
		} else {

			if (BoomService.AudioMusicPlayer2 != null)
				return BoomService.AudioMusicPlayer2.getCurrentPosition();
			else
				return 0;
		}

	}

	/**
	 * Always reports 0, so no buffering progress is shown.
	 */
	@Override
	public int getBufferPercentage() {
		return 0;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	/**
	 * Returns 0 rather than a real audio session id.
	 */
	@Override
	public int getAudioSessionId() {
		 
		return 0;
	}

	/**
	 * Called directly from onTouchEvent rather than through a GestureDetector, so every ACTION_UP
	 * counts as a tap, including the end of a drag.
	 */
	private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			for (TapListener l : tapListeners) {
				l.onSingleTap(e);
			}


			return true;
		}
	};

	/**
	 * Returns true for every event so the gesture stays with this view and its ACTION_UP arrives
	 * here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		if ( event.getAction()==MotionEvent.ACTION_UP) {
			gestureListener.onSingleTapUp(event);
		}
		return true;
	}
	/**
	 * Listeners are kept in the order added; one added twice is called twice per tap.
	 */
	public void addTapListener(TapListener listener)
	{

		tapListeners.add(listener);
	}


	/**
	 * Receives the ACTION_UP event of each touch on the video surface.
	 */
	public interface TapListener {
		public void onSingleTap(MotionEvent event);
	}
}
