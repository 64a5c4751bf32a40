package com.white.player.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Process;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.mopub.mobileads.MoPubView;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * Lock-screen player activity: routes double taps from its own gesture detector and hosts the
 * YouTube player callbacks that keep the shared BoomService playback state in step.
 */
public class MediaPlayerUI_LockScreen extends BaseMediaActivity implements
        GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, YouTubePlayer.OnInitializedListener {

    public Button playButton;
    public static SharedPreferences crossFadePrefs;
    public SeekBar seekBar;
    public Handler handler=null;
    public RelativeLayout rootLayout;
    private GestureDetector gestureDetector;  
    public View contentView2;
    public MoPubView adView;
    int counter=0;
    boolean hasSeeked;
    public ViewGroup bottomContainer;
    public ViewGroup controlContainer;
    public ViewGroup adContainer;
    public RecyclerView playlistView;
    public Context context;
    public TextView durationText;
    public TextView durationView;
    public TextView artistText;
    public View contentView;
	public  FFmpegPlayerView playbackListener;
	/**
	 * Despite the name, holds the resume position in seconds, read from "last_file_position";
	 * seeks multiply it by 1000 to get milliseconds, so 42 becomes seekToMillis(42000).
	 */
	int pendingRetries;
	YouTubePlayer.ErrorReason errorReason;
	public  FlipAnimations rotationAnimator;
    
 
    
	@Override
    public boolean onDoubleTapEvent(final MotionEvent e) {
    	BoomService.AppLogger.log("---onDoubleTapEvent---", e.toString(), false, true);
    	// Work leaves the UI thread, so every view change inside goes through handler.post; the
    	// setText calls on durationView here are the exception and run off the UI thread.
    	new Thread(new Runnable() {
    	  @Override
          public void run() {
        		try {
        	       	Process.setThreadPriority(-11);
	                	// A double tap released above the bottom container's height switches the view
	                	if (e.getAction() == MotionEvent.ACTION_UP && e.getRawY() < bottomContainer.getHeight()){
		                				durationView.setText("Tap here to switch from playist view");
			                			if (crossFadePrefs.getBoolean("toggle_animation",BoomService.enableToggleAnim)){
			                				 // Marks the frame loop as suspended before the flip
			                				 // so the last frame can be frozen as the background.
			                				 FFmpegPlayerView.suspended = true;
			                				 if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isAnimating()) {
				                					 handler.post(new Runnable(){
						                				 @Override
						                				 public void run() {
						                					 try {
						                	     				 playbackListener.setVisibility(View.INVISIBLE);
						    				    		 		 // The current frame bitmap replaces the hidden
						    				    		 		 // player view as the layout background, so the flip
						    				    		 		 // animates a still image instead of live video.
						    				    		 		 BitmapDrawable image = new BitmapDrawable(context.getResources(),playbackListener.frameBitmap);
						    				    		 		 rootLayout.setBackgroundDrawable(image);
						                					 }catch (Exception e)
						                					 {e.printStackTrace();}
														}
						                 			}); 
				                					 BoomService.AppLogger.log("FFMPEG", "Animation Loop Ended", false, true);
			                				}
			                				 // Flips from 0 to 180 degrees; this runs whether or
			                				 // not the media was animating.
			                				 rotationAnimator.startFlip(1, 0.0F, 180.0F);
				                     		}else{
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
            // Always reports the double tap as handled, before the background thread has done its
            // work.
            return true;
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
	@Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The event is always handed to the normal view hierarchy first; the gesture detector then
        // sees the same event, so taps reach both child views and the double-tap logic.
        super.dispatchTouchEvent(event);
        try {
          	Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            return gestureDetector.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        } catch (Exception e) {
			e.printStackTrace();
		} 
        // Reached only when the detector threw; the event is still reported as consumed.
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
			 // Both branches install the new player and its listeners; they differ only in
			 // loading: with a queue pending the current item's id goes through loadVideos,
			 // otherwise loadVideo is called only while the audio task runs and the media is
			 // active.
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
							// A failure to prepare the media is printed and loading still goes
							// ahead with the current media object.
							UiHelper.prepareMedia(BoomService.CurrentMediaObject);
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
						UiHelper.prepareMedia(BoomService.CurrentMediaObject);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				if (BoomService.droidAudioTask != null && !BoomService.droidAudioTask.stopped){
				 if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isActive()){ 
			      		      try {
									FFmpegPlayer.youTubePlayer.loadVideo(BoomService.CurrentMediaObject.getVideoId());
								}catch (IllegalStateException d) {
									d.printStackTrace();
								}
		      		}
		      	 }
			 }
			 // Hides the frame view once YouTube owns playback so the two surfaces do not overlap.
			 if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isActive())FFmpegPlayerView.instance.setVisibility(View.INVISIBLE);
			 BoomService.AppLogger.d("FFMPEG", "YouTube onInitializationSuccess done", false, true);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}

	private final class PlaybackListener implements YouTubePlayer.PlaybackEventListener {
		@Override
		public void onBuffering(boolean isBuffering) {
		 
			}
		 
		@Override
		public void onPaused() {
		 
			}
		 
		@Override
		public void onPlaying() {
			BoomService.AppLogger.d("FFMPEG", "YouTube video onPlaying (Seek Progress: " + pendingRetries + ")", false, true);
			 try {
				 	try {
						// After an overlay or unknown error playback restarts from zero, so this
						// seeks back to the stored position.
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
							 if (BoomService.droidAudioTask != null && !BoomService.droidAudioTask.stopped){
								 // With no error recorded the seek happens once per activity
								 // instance; hasSeeked is never reset here, so later onPlaying
								 // calls leave the position alone.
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
				 // The error is cleared after one recovery attempt so later onPlaying calls do not
				 // seek again.
				 BoomService.errorReason = null;
			 }catch (Exception e) {
				e.printStackTrace();
			}
			 // Waking paused threads happens on a new thread because tryLock may block up to 30
			 // seconds, which must not stall the player callback.
			 new Thread(new Runnable() {
		          @Override
		          public void run() {
		          try {
	   				    if (BoomService.pauseLocker.tryLock(30L, TimeUnit.SECONDS)) {
	               			 try {
	               				// signalAll requires the lock to be held, which is why it sits
	               				// inside the successful tryLock; if the lock is not acquired
	               				// within 30 seconds nothing is signalled and isPaused stays as it
	               				// was.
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
			BoomService.AppLogger.d("FFMPEG", "YouTube video onStopped", false, true);
			try {
				if (BoomService.droidAudioTask != null  && !BoomService.droidAudioTask.stopped){
					if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isActive()){
						// Reads this activity's errorReason set in onError, not
						// BoomService.errorReason, which onPlaying clears.
						if (errorReason == YouTubePlayer.ErrorReason.PLAYER_VIEW_TOO_SMALL) UiHelper.showMessage(handler, "This video only supports fullscreen playback, double tap the video to make it fullscreen.", false);
						else UiHelper.showMessage(handler, "This video does not support background playback.", true);
					}
				}				
				// Refreshes the resume position so the next onPlaying seeks to where playback
				// stopped; a non-numeric stored value keeps the previous pendingRetries.
				pendingRetries = Integer.parseInt(BoomService.sharedMediaPrefs.getString("last_file_position", "0"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			try {
				if (BoomService.droidAudioTask != null && !BoomService.droidAudioTask.stopped){
				 if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isActive())
				 BoomService.isPaused = true;
				 }
			}catch (Exception e1){e1.printStackTrace();}
		}
	}
 
	private final class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {
		 
		@Override
		public void onAdStarted() {
			 
			}
		 
		@Override
		public void onError(YouTubePlayer.ErrorReason reason) {
			BoomService.AppLogger.d("FFMPEG", "YouTube video onError", false, true);
			try{
				errorReason = reason;
				// Overlay and unknown errors show no message; onPlaying handles them by seeking
				// back to the saved position.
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
					// Playback controls are disabled only while a queue is loaded and more items
					// remain.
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
					// On the last item completion runs on its own thread and the audio task is
					// stopped and dropped so its loop ends.
					if (!FFmpegPlayer.youTubePlayer.hasNext()) {
							Thread failedThread = new Thread() {
						         @Override
						         public void run() {
						            BoomService.onCompletion();
						         }
						        };failedThread.start();
						        if (BoomService.droidAudioTask != null){
						      	  BoomService.droidAudioTask.stopped = true;
						      	  BoomService.droidAudioTask = null;
						        }
					} else {
						try {
							// cueVideo loads without starting; the delayed task below resets
							// positions and starts play.
							FFmpegPlayer.youTubePlayer.cueVideo(BoomService.CurrentMediaObject.getVideoId());
							BoomService.isPaused = true;
						} catch (Exception e) {
							if (!BoomService.isLoggable) e.printStackTrace();
						}
						// The 3 second delay gives the cued video time to report a duration; an
						// earlier read may return 0, leaving the seek bar max at 0.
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
										  // Duration is in whole seconds, matching the seek bar
										  // scale: 215500 ms gives 215.
										  duration2 = FFmpegPlayer.youTubePlayer.getDurationMillis()/1000;
									}catch (NumberFormatException i) {}
									BoomService.AppLogger.d("FFMPEG", "YouTube Player Duration: " + duration2, false, true);
									BoomService.mDuration = duration2;
									BoomService.mDuration1 = duration2;
									BoomService.mDuration2 = duration2;
									// The seek bar is updated only if this screen is still the
									// current activity, because the task runs later and the
									// activity may have changed.
									if (UiHelper.getCurrentActivity() instanceof MediaPlayerUI_LockScreen) {
										((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).seekBar.setMax(BoomService.mDuration);
									}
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
				if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing())UiHelper.progressDialog.dismiss();
			}catch (Exception d) {
				d.printStackTrace();
			}
			}
		}
	

}
