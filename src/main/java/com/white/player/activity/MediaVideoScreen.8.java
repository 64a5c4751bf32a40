package com.white.player.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amazon.device.associates.NotInitializedException;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.white.player.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppContextHolder;
import dorroLor.beatbox.media.flash.AppLogger2;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

public class MediaVideoScreen extends BaseMediaActivity implements GestureDetector.OnGestureListener, YouTubePlayer.OnInitializedListener {

	public ImageView albumArt;
	public FFmpegPlayerView listAdapter;
	
	public SharedPreferences preferences;
	public Handler handler;
	public Button firstButton = null, nextButton = null,
			actionButton = null, shuffleButton = null, btnSenary = null;
	
	public TextView titleView;

	public DisplayMetrics dm;

	public AppLogger2 controlsView;

	public SeekBar seekBar = null;

	private static boolean isForeground = false;

	public String logTag = "MediaVideoScreen Log Tag";

	int retryAttempts = 0;
	boolean isAdReady = false;
	
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		
		try {
			// When a playlist with more entries exists, the new player replaces it and reloads the
			// current item as a one-element list.
			if(FFmpegPlayer.youTubePlayer != null && FFmpegPlayer.youTubePlayer.hasNext()){

			    FFmpegPlayer.youTubePlayer = player;
				FFmpegPlayer.youTubePlayer.setFullscreenControlFlags(8);
				FFmpegPlayer.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

				PlayerStateListener c_ = new PlayerStateListener();
				PlaybackListener b_ = new PlaybackListener();

				FFmpegPlayer.youTubePlayer.setPlayerStateChangeListener(c_);
		        FFmpegPlayer.youTubePlayer.setPlaybackEventListener(b_);
				List<String> list = new ArrayList<>();
				list.add(BoomService.CurrentMediaObject.getArtUrl());
				FFmpegPlayer.youTubePlayer.loadVideos(list);
			} else {
			    
			    FFmpegPlayer.youTubePlayer = player;
				FFmpegPlayer.youTubePlayer.setFullscreenControlFlags(8);
				FFmpegPlayer.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
				
				PlayerStateListener c_ = new PlayerStateListener();
				PlaybackListener b_ = new PlaybackListener();
				
				FFmpegPlayer.youTubePlayer.setPlayerStateChangeListener(c_);
		        FFmpegPlayer.youTubePlayer.setPlaybackEventListener(b_);
		
		        // A single video is loaded only while a media task is running and the current
		        // media is active; otherwise the player is only configured.
		        if(BoomService.droidAudioTask != null && !BoomService.droidAudioTask.cancelled && FFmpegPlayerView.currentMedia != null &&  FFmpegPlayerView.currentMedia.isActive()){
					try {
						FFmpegPlayer.youTubePlayer.loadVideo(BoomService.CurrentMediaObject.getArtUrl());
					} catch(IllegalStateException ise){
						ise.printStackTrace();
					}
		        }
				
			}
			
			// The ffmpeg view is hidden while active media plays in the YouTube player.
			if(FFmpegPlayerView.currentMedia != null &&  FFmpegPlayerView.currentMedia.isActive()){
				FFmpegPlayerView.instance.setVisibility(View.INVISIBLE);
			}
			
			BoomService.AppLogger.logDebug(logTag, "YouTube onInitializationSuccess done", false, true);

		} catch(Exception e){
			e.printStackTrace();
		}
	}

	private final class PlaybackListener implements YouTubePlayer.PlaybackEventListener {

		@Override
		public void onBuffering(boolean arg0) {
		}

		@Override
		public void onPaused() {
		}

		@Override
		public void onPlaying() {
			
			 BoomService.AppLogger.logDebug("FFMPEG", "YouTube video onPlaying (Seek Progress: " + retryAttempts + ")", false, true);
			 
			 try {
					// onError stores these reasons so the next onPlaying can resume from the saved
					// position.
					if((BoomService.errorReason == ErrorReason.UNAUTHORIZED_OVERLAY)
						|| (BoomService.errorReason == ErrorReason.UNKNOWN)){
				
						 try {
							
							 BoomService.AppLogger.logDebug("FFMPEG", "YouTube seel to resume from error (UNAUTHORIZED_OVERLAY/UNKNOWN): " + retryAttempts, false, true);
							 // retryAttempts holds a position in seconds, so 95 seeks to 95000 ms.
							 FFmpegPlayer.youTubePlayer.seekToMillis((retryAttempts * 1000));
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(BoomService.errorReason == ErrorReason.PLAYER_VIEW_TOO_SMALL){
						try {
							
							BoomService.AppLogger.logDebug("FFMPEG", "YouTube seel to resume from error (PLAYER_VIEW_TOO_SMALL): " + retryAttempts, false, true);
							FFmpegPlayer.youTubePlayer.seekToMillis((retryAttempts * 1000));
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					} else {
						// isAdReady makes this error-free resume seek happen only once for this
						// screen instance.
						if(BoomService.droidAudioTask != null && !BoomService.droidAudioTask.cancelled && isAdReady == false){
							BoomService.AppLogger.logDebug("FFMPEG", "YouTube: no errors detect but seek to resume anyway: " + retryAttempts, false, true);
							FFmpegPlayer.youTubePlayer.seekToMillis((retryAttempts * 1000));
							isAdReady = true;
						}
					}
			 } catch(Exception e){
				e.printStackTrace();
			 }
			 
			 // Cleared after the seek so a later onPlaying does not repeat the error-recovery
			 // seek.
			 BoomService.errorReason = null;
			
			new Thread(new Runnable(){
				public void run(){
							
								// Runs off the player callback thread because tryLock may block
								// for up to 30 seconds; the lock is released in finally only when
								// it was actually acquired.
								try {
									if(BoomService.pauseLocker.tryLock(30, TimeUnit.SECONDS)){
										try {
											// Clearing isPaused while the lock is held means a
											// worker woken by signalAll sees the new value.
											BoomService.pauseCondition.signalAll(); // Awake all worker threads that are currently waiting on this hold
											BoomService.isPaused = false;
										}  catch (RuntimeException e){ 
											e.printStackTrace();
										} catch (Exception e){
											e.printStackTrace();
										} finally {
											try {
												BoomService.pauseLocker.unlock();
											}catch(Exception e){
												e.printStackTrace();
											}
										}
									}
								}catch(Exception e){
									e.printStackTrace();
								}
				}
			}).start();
		}

		@Override
		public void onSeekTo(int seekToPos) {
		}

		@Override
		public void onStopped() {
			
			BoomService.AppLogger.logDebug("FFMPEG", "YouTube video onStopped", false, true);
			
			try {
			
				if(BoomService.droidAudioTask != null && !BoomService.droidAudioTask.cancelled && FFmpegPlayerView.currentMedia != null &&  FFmpegPlayerView.currentMedia.isActive()){
					
					if(BoomService.errorReason == ErrorReason.PLAYER_VIEW_TOO_SMALL){
						
						AppContextHolder.showMessage(handler, getString(R.string.activity__dialog__this_video_only_supports_fullscreen_playback_double_tap_the_video_to_make_it_fullscreen__), false);
						
					} else {
						
						// Minutes that must pass before the purchase dialog is shown again
						int show_after_x_minutes = 30;
						// On the very first stop only the timestamp is stored, so elapsed time is
						// near zero and the purchase dialog is skipped.
						if(!AppConstants.prefs.contains("BuyTrackLastShownAt")){
							AppConstants.prefs.edit().putLong("BuyTrackLastShownAt", System.currentTimeMillis()).apply();
						} else {
							// Once a timestamp exists the gap is 180 minutes, i.e. 10,800,000 ms.
							show_after_x_minutes = 180;	
						}
						
						long elapsedAppViews = (System.currentTimeMillis() - AppConstants.prefs.getLong("BuyTrackLastShownAt",0));
						
						int app_donation_reminder = (int) (Math.random() * 4) + 1;
						// The threshold is in minutes and the elapsed value is in milliseconds, so
						// 30 minutes becomes 1,800,000 ms.
						if(elapsedAppViews > show_after_x_minutes * 60 * 1000){
							
							// The timestamp is reset before the dialog is shown, so the interval
							// runs from this showing.
							AppConstants.prefs.edit().putLong("BuyTrackLastShownAt", System.currentTimeMillis()).apply();
							
							BoomService.AppLogger.logInfo("WhitePlayer","Elapsed Advert Time: " +  elapsedAppViews, false, true);
							
							final Dialog dlg = AppContextHolder.createDialog(getString(R.string.activity__dialog__background_playback_),
									getString(R.string.activity__dialog__due_to_restrictions_from_you_tube_this_media_is_not_permitted_for_background_playback_would_you_like_to_purchase_a_digital_copy_for_hassle_free_listening__)
									          , AppContextHolder.getCurrentActivity() );
								
								Button button_ok = (Button) dlg.findViewById(AppContextHolder.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
								Button button_cancel = (Button) dlg.findViewById(AppContextHolder.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
								
								button_ok.setText(getString(R.string.activity__dialog__yes));
								button_cancel.setText(getString(R.string.activity__dialog__no));
								
								button_ok.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
										try {
											String sContentTitle;
											// If the artist contains "unknown" in any case, it is
											// left out and only the title is searched.
											if(BoomService.CurrentMediaObject.getArtist().toLowerCase().contains("unknown")){
												sContentTitle = BoomService.CurrentMediaObject.getTitle();
											} else {
												sContentTitle = BoomService.CurrentMediaObject.getArtist() + " " +  BoomService.CurrentMediaObject.getTitle();
											}
											
											final com.amazon.device.associates.e_2 searchSpec = new com.amazon.device.associates.e_2("Digital Music", sContentTitle);
											try {
												com.amazon.device.associates.a_2.a().a(searchSpec);
											} catch (NotInitializedException e) {
												e.printStackTrace();
											}
											
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											// The dialog is dismissed even when the search throws.
											dlg.dismiss();
										}
									}
								});
								
								button_cancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								});
								
								// The dialog layout only exists once it is shown, so the lookup
								// and animation must come after show().
								dlg.show();
							
							    LinearLayout ll = (LinearLayout) dlg.findViewById(AppContextHolder.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
								Animation fadeInAnimation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
								ll.startAnimation(fadeInAnimation);
							
						} else {
							
							// The cast yields 0, 1 or 2, so the restriction dialog appears about
							// two times in three and the short message otherwise.
							if((int) (Math.random() * 3) <= 1){
								AppContextHolder.showRestrictionDialog(
										  "Unfortunately due to restrictions from YouTube this media is not permitted for background playback :(\n\n" 
										+ "However if you would like to listen to this track in the background then please consider purchasing a digital copy by selecting the 'Buy Track' option from the menu top of this screen."
										,"hide_background_playback",AppContextHolder.getCurrentActivity(),AppConstants.prefs, false, true, true);
							} else {
								AppContextHolder.showMessage(handler, getString(R.string.activity__dialog__this_video_does_not_support_background_playback__), true);
							}
							
						}
					
				}
				}
			
				// Re-reads the saved position in seconds so the next onPlaying seeks to where
				// playback stopped; a non-numeric value keeps the previous count.
				retryAttempts = Integer.parseInt(BoomService.sharedMediaPrefs.getString("last_file_position", "0"));
				
			
			} catch(NumberFormatException nfe){
				nfe.printStackTrace();
			}
			
			try {
				if(BoomService.droidAudioTask != null && !BoomService.droidAudioTask.cancelled && FFmpegPlayerView.currentMedia != null &&  FFmpegPlayerView.currentMedia.isActive()){
					// Marks the service paused only while a media task is still running and the
					// current media is active.
					BoomService.isPaused = true;
				}
			}catch(Exception e2){
				e2.printStackTrace();		
			}
			
		}
	}
	
	private final class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {

		@Override
		public void onAdStarted() {

		}

		@Override
		public void onError(ErrorReason arg0) {
			try {
				// Stored on the service so onPlaying and onStopped can branch on the last error.
				BoomService.errorReason = arg0;
				if((BoomService.errorReason == ErrorReason.UNAUTHORIZED_OVERLAY)
						|| (BoomService.errorReason == ErrorReason.UNKNOWN)){
					relayYouTubeView(); 
				}
			} catch (Exception e){
				e.printStackTrace();
			} finally {
				try {
					// Playback controls are disabled only when the player still has further
					// entries queued.
					if(FFmpegPlayer.youTubePlayer != null && FFmpegPlayer.youTubePlayer.hasNext()){
						BoomService.disablePlayBackControls(true);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
				BoomService.AppLogger.logDebug("FFMPEG", "YouTube video onError", false, true);
			}
		}

		@Override
		public void onLoaded(String arg0) {
		}

		@Override
		public void onLoading() {
			
			try {
				// Caches the saved position in seconds before the video loads so onPlaying can
				// seek to it.
				retryAttempts = Integer.parseInt(BoomService.sharedMediaPrefs.getString("last_file_position", "0"));
			} catch(NumberFormatException nfe){
				nfe.printStackTrace();
			}
			
		}

		@Override
		public void onVideoEnded() {
			
			try {
				// With nothing left in the list, completion runs on a new thread and the media
				// task is cancelled and dropped.
				if(!FFmpegPlayer.youTubePlayer.hasNext()){
					
					new Thread(){
						public void run(){
							BoomService.onCompletion();
						}
					}.start();					
					
					if(BoomService.droidAudioTask != null){
						BoomService.droidAudioTask.cancelled = true;
						BoomService.droidAudioTask = null;
					}
					
				} else {

					try {
						// Cues rather than plays, and sets isPaused until the delayed block starts
						// playback.
						FFmpegPlayer.youTubePlayer.cueVideo(BoomService.CurrentMediaObject.getArtUrl());
						BoomService.isPaused = true;
					} catch(Exception e) {
						if(BoomService.isLoggable == false){
							e.printStackTrace();
						}
					}
					
					// The 3000 ms delay gives the cued video time to report its duration.
					BoomService.mHandler.postDelayed(new Runnable(){
						public void run(){

								try {
										int  duration = 0;

										BoomService.setDSPEQValues();
										
										BoomService.globalTrackPos = 0;
										BoomService.currentPosTrack1 = 0;
										BoomService.mPlayerCurrentPos = 0;
										
										BoomService.isaudioTrack1Playing = true;
										
										try {
											// getDurationMillis is converted to seconds, so 245000
											// becomes 245; all three duration fields and the seek
											// bar use that unit.
											duration = FFmpegPlayer.youTubePlayer.getDurationMillis()/1000;
										} catch(NumberFormatException nfe){
										}
										
										BoomService.AppLogger.logDebug("FFMPEG", "YouTube Player Duration: " + duration, false, true);
										
										BoomService.mDuration = duration;
										BoomService.mDuration1 = duration;
										BoomService.mDuration2 = duration;
										
										
										// The seek bar is updated only when this screen type is in
										// front.
										if(AppContextHolder.getCurrentActivity() instanceof MediaVideoScreen){
											MediaVideoScreen mediaScreen = ((MediaVideoScreen) AppContextHolder.getCurrentActivity());
											mediaScreen.seekBar.setMax(BoomService.mDuration);
										}
										
										if(FFmpegPlayer.youTubePlayer.isPlaying() == false){
											FFmpegPlayer.youTubePlayer.play();
										}
										
								} catch(IllegalStateException ise){
									ise.printStackTrace();
								} catch(RuntimeException re){
									re.printStackTrace();
								} catch(Exception e){
									e.printStackTrace();
								}
						}
					}, 3000);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onVideoStarted() {
			
			BoomService.AppLogger.logDebug("FFMPEG", "YouTube video started", false, true);
			
			try {
				// The loading dialog is closed once the first video frame starts.
				if(AppContextHolder.progressDialog != null && AppContextHolder.progressDialog.isShowing()){
					AppContextHolder.progressDialog.dismiss();
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}

	}
}
