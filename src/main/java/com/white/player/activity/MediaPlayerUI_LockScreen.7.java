package com.white.player.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.mopub.mobileads.MoPubView;

import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.Rotate3dAnimation;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * Lock-screen player activity; FlipAnimations swaps the bottom container between the playback view
 * and the playlist/ad side with a two-stage 3D rotation.
 */
public class MediaPlayerUI_LockScreen extends BaseMediaActivity implements YouTubePlayer.OnInitializedListener,
		GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {

	public Handler handler = null;
	public MoPubView adView;
	public View contentView;
	public View contentView2;
	public RecyclerView playlistView;
	public RelativeLayout rootLayout;
	public ViewGroup adContainer;
	public ViewGroup controlsContainer;
	public FFmpegPlayerView playbackListener;
	public ViewGroup bottomContainer;
	public Context con;
	int counter = 0;
	public TextView blinkView;
	public TextView elapsedText;

	static int flipDirection;
	static long lastInteractionTime;

	public class FlipAnimations {

		/**
		 * First half of a flip: rotates bottomContainer from "from" to "to", then
		 * FlipStartListener chains the second half. Interaction flags set here stay set until
		 * FlipEndListener's finally block clears them, so every path through the chain must reach
		 * that listener.
		 */
		private void startFlip(final int direction, final float from, final float to) {

			try {
				BoomService.mIsUserInteracting = true;
				FFmpegPlayerView.holdRender = true;
				// Raises this thread's priority (-11 is above the default 0) so the flip runs
				// smoothly while rendering is held.
				Process.setThreadPriority(-11);

				// Stored statically so the time of the last flip is visible outside any activity
				// instance.
				lastInteractionTime = System.currentTimeMillis();

				// Views are read through UiHelper.getCurrentActivity() at run time rather than
				// through this instance, so the flip always targets whichever lock-screen activity
				// is current; the cast throws if another activity is current, and the catch
				// swallows it.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {

							// Pivot is the container centre, e.g. 720x400 gives (360, 200).
							float centerX = ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer.getWidth() / 2.0f;
							float centerY = ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer.getHeight() / 2.0f;

							// 310 is the depth passed to Rotate3dAnimation; true selects the
							// reverse variant for the first half, while the second half passes
							// false.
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
		 * Starts itself in the constructor. It only posts to the handler, so the rotation still
		 * runs on the handler's thread. Posting it as a Runnable to bottomContainer also calls
		 * run() a second time on the UI thread, so the second half can be queued twice.
		 */
		private class FlipStartThread extends Thread {
			private final int direction;

			public FlipStartThread(int direction) {
				this.direction = direction;
				// The end listener reads this static value to decide which side to show, so the
				// most recent flip wins.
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

							// Any direction of 0 or above finishes the turn at 360; negative
							// directions swing back to 0, so the end position encodes which side
							// faces out.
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

				// Deferred via the handler so the next animation is not started inside the current
				// animation's end callback.
				try {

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

		private class FlipEndListener implements Animation.AnimationListener {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				try {

					((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer.clearAnimation();
					((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).bottomContainer.setAnimation(null);

					// Non-negative: playlist and ad side. The controls and the video root are
					// hidden rather than removed, so their layout is kept.
					if (flipDirection > -1) {
						((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).adContainer.setVisibility(View.VISIBLE);
						((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playlistView.setVisibility(View.VISIBLE);
						((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).controlsContainer.setVisibility(View.INVISIBLE);
						((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).rootLayout.setVisibility(View.INVISIBLE);

						if (((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).adView != null)
							((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).adView.bringToFront();
					} else {
						// Restore all removed items to the UI.
						if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isActive()) {
							// Only rebuilt when media is active. The old playback view is
							// discarded and a new one is sized from the controls container's last
							// measured size, which is 0 if it was never measured.
							try {

								// Re-initialize playerView state and size...
								FFmpegPlayerView.suspended = false;
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).rootLayout.setBackgroundColor(Color.BLACK);
								((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).rootLayout.setVisibility(View.VISIBLE);
								RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.WRAP_CONTENT,
										RelativeLayout.LayoutParams.WRAP_CONTENT);
								// Spinner stays centred at its natural size.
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
								// A fresh params object is required because a LayoutParams
								// instance is already attached to the playback view.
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

								// Exactly one of the two surfaces is brought to the front,
								// depending on whether the current media is YouTube.
								if (FFmpegPlayerView.currentMedia != null && !FFmpegPlayerView.currentMedia.isYouTube())
									((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener.bringToFront();
								else {
									// The active player is a YouTube player, bring it back to front...
									if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isYouTube())
										((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).playbackListener.youTubeView
												.bringToFront();
								}

								// Re-initialize YouTube player view if it is active...
								if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isYouTube()) {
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

						// The ad view is brought to the front on both sides so it stays above the
						// other children.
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
					// Wakes every thread waiting on interactionLock for the interaction flag to
					// clear; notifyAll must be called while holding the monitor.
					synchronized (UiHelper.interactionLock) {
						UiHelper.interactionLock.notifyAll();
					}
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		}
	}

}
