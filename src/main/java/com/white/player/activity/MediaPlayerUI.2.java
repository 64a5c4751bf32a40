package com.white.player.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.mopub.mobileads.MoPubView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import java.lang.ref.WeakReference;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.RotaryKnobView;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * Activity that shows the player screen and handles surface, double-tap and gesture callbacks.
 * Static helpers reach the live instance through UiHelper.getActivity() and cast it, so they only
 * work while that activity is a MediaPlayerUI.
 */
public class MediaPlayerUI extends AppCompatActivity implements 
            SurfaceHolder.Callback, GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener{
	
	public static boolean surfaceCreated = false;
    public static int globalSeekProgress = 0;
	public static String LastAlbumID = "";

    public   Bitmap AlbumCover, AlbumCover_Reflected, unknownAlbumArt;
    public   Bitmap Viz_Speaker0, Viz_Speaker1, Viz_Speaker2, Viz_Speaker3, Viz_Speaker4;

	public  View landscapeView = null, portraitView = null, tempClassView = null;
    public Handler mHandler = null;
    public  RotaryKnobView imgAlbumArt = null;
    public   TextView txtMediaControls = null, txtMediaInfo = null,
            txtArtist = null, txtAlbumInfo = null,
            txtSampleRate = null, txtChannels = null, txtDurationInfo = null, txtDurationInfo_v2 = null;
    public   Button btnPlay = null, btnPause = null, btnPrev = null,
            btnNext = null, btnLibrary = null,
            btnDSP_EQ = null, btnCurrentPlayilist = null, btnCurrentSong = null;
    public   ImageButton btnShuffle = null, btnRepeat = null,
            btnLikeHeart = null, btnMiniContextMenu = null;
	private GestureDetector gestureDetector;
    public   ViewGroup linNowList = null, linFooter = null, linPlayerUI = null, linMain = null,
            linMediaArt = null;
    public   HorizontalScrollView horSViewFooter = null;
    public   SlidingUpPanelLayout sothreeSlideUpMenu = null;
    public   RecyclerView lstNowPlaying = null;
    public   SeekBar mediaSeekbar = null;
    public   LevelListDrawable shuffleDrawable = null, repeatDrawable = null;
    public   MoPubView adView = null;

    public   RelativeLayout linMediaVideo = null;
   public   FFmpegPlayerView playerView = null;

    Runnable UserInteractingCallback = null;
    
	
	/**
	 * Shows the banner for every license tier except "Professional", "Premium" and "LiteNoAds",
	 * which hide it. The tier is looked up again in each branch. Any failure, such as a null
	 * adView after cleanup, is only printed, so the banner keeps its last visibility.
	 */
	public static void configureAppPermissions(final SharedPreferences sharedMediaPrefs) {

		try {

            if (AppConstants.getLicenseTier(UiHelper.getActivity(), sharedMediaPrefs).equalsIgnoreCase("Professional")) {

                ((MediaPlayerUI) UiHelper.getActivity()).adView.setVisibility(View.GONE);

            } else if (AppConstants.getLicenseTier(UiHelper.getActivity(), sharedMediaPrefs).equalsIgnoreCase("Premium")) {

                ((MediaPlayerUI) UiHelper.getActivity()).adView.setVisibility(View.GONE);

            } else if (AppConstants.getLicenseTier(UiHelper.getActivity(), sharedMediaPrefs).equalsIgnoreCase("LiteNoAds")) {

                ((MediaPlayerUI) UiHelper.getActivity()).adView.setVisibility(View.GONE);

            } else {

                ((MediaPlayerUI) UiHelper.getActivity()).adView.setVisibility(View.VISIBLE);

            }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sets the service sleep time from orientation and CPU ABI. Old "armeabi" and "armeabi-v6"
	 * devices get 10 in landscape and 11 in portrait, and all other devices get 20. Both SDK
	 * branches give the same value.
	 */
	public void setVizWaittime() {
		
		
		  try {
				if( UiHelper.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					
					if( (android.os.Build.CPU_ABI.contains("armeabi-v6")) ||  (android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))) {
						
						BoomService.mSleeperTime = 10;
						
					} else  {
						
						// Build.VERSION.SDK is a string. If it cannot be parsed, the catch skips
						// the assignment and mSleeperTime keeps its previous value.
						if(Integer.parseInt(android.os.Build.VERSION.SDK) >= 8) {
							BoomService.mSleeperTime = 20;
						} else {
							BoomService.mSleeperTime = 20;
						}
					}
					   
					
				} else {
					
					if( (android.os.Build.CPU_ABI.contains("armeabi-v6")) ||  (android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))) {
						
						
						BoomService.mSleeperTime = 11;
						
					} else  {
						
						if(Integer.parseInt(android.os.Build.VERSION.SDK) >= 8) {
							BoomService.mSleeperTime = 20;
						} else {
							BoomService.mSleeperTime = 20;
						}
					}
					 
				} 
			  } catch (Exception e) {
				  e.printStackTrace();
			  }
	}
	
	
    /**
     * Releases list, slide panel and ad objects on the UI thread. The art cache fields in the
     * finally block are cleared at once on the calling thread, before the posted Runnable has run.
     */
    public void activityStopCleanUp() {

        BoomService.logger.log("UI Engine", "MediaPlayerUI activityStopCleanUp",false,true );

        try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            gestureDetector = null;

                            // The listener is removed before both references are dropped, so the
                            // panel keeps no callback into this activity.
                            if (slideUpPanelListener != null)
                                sothreeSlideUpMenu.b(slideUpPanelListener);

                            slideUpPanelListener = null;
                            sothreeSlideUpMenu = null;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {

                            // The adapter is detached before the reference is dropped, so the list
                            // no longer holds it.
                            if (lstNowPlaying != null) {
                                lstNowPlaying.setAdapter(null);
                                lstNowPlaying = null;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Each release step has its own try, so one failure does not stop the
                        // later steps.
                        try {

                            if (linNowList != null)
                                linNowList.removeAllViews();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            try {
                                System.gc();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        // Each ad's listener is cleared before destroy(), so no callback arrives
                        // during teardown.
                        try {

                            if (UiHelper.interstitialAd != null) {
                                UiHelper.interstitialAd.setInterstitialAdListener(null);
                                UiHelper.interstitialAd.destroy();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            if (UiHelper.bannerAd != null) {
                                UiHelper.bannerAd.setAdListener(null);
                                UiHelper.bannerAd.destroy();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {

                            if (BoomService.interstitialFBAd != null) {
                                BoomService.interstitialFBAd.setInterstitialAdListener(null);
                                BoomService.interstitialFBAd.destroy();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // This runs even if posting the Runnable throws. Exceptions here are swallowed.
            try {
                MediaArtHelper.artCache  = null;
                MediaArtHelper.thread  = null;
                MediaArtHelper.currentArt = null;
                System.gc();
            } catch (Exception e) {
            }

        }
    }


    /**
     * Tears down view state. cleanUpSpeakerBitmaps also recycles the visualizer bitmaps.
     * isConfigurationChanged=true skips hiding the views, activityStopCleanUp() and drawable
     * unbinding, yet every field below is still nulled in both cases.
     */
    public void activityCleanUp(boolean cleanUpSpeakerBitmaps, boolean isConfigurationChanged) {

        BoomService.logger.log("UI Engine", "MediaPlayerUI activityCleanUp",false,true );

        try {
            disableVisual();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The posted Runnable runs after this method returns, by which time portraitView and
        // landscapeView have already been nulled. A null view then throws, and the catch only
        // prints it.
        if (!isConfigurationChanged) {

            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            if (UiHelper.getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                portraitView.setVisibility(View.INVISIBLE);
                            } else {
                                landscapeView.setVisibility(View.INVISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            activityStopCleanUp();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        try {
                try {

                            // Each animation is cancelled, then cleared and detached, so it cannot
                            // go on touching a view whose references are being dropped.
                            if (imgAlbumArt != null && imgAlbumArt.getAnimation() != null) {
                                try {
                                    imgAlbumArt.getAnimation().cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imgAlbumArt.clearAnimation();
                                imgAlbumArt.setAnimation(null);
                            }

                        if (txtDurationInfo != null && txtDurationInfo.getAnimation() != null) {
                            try {
                                txtDurationInfo.getAnimation().cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            txtDurationInfo.clearAnimation();
                            txtDurationInfo.setAnimation(null);
                        }

                        if (txtMediaInfo != null) {
                            try {
                                txtMediaInfo.setEllipsize(TextUtils.TruncateAt.END);
                                // getAnimation() may be null here because it is not checked. The
                                // resulting exception is caught and the clear calls still run.
                                txtMediaInfo.getAnimation().cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            txtMediaInfo.clearAnimation();
                            txtMediaInfo.setAnimation(null);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            // One recycle() that throws skips the rest, but all five references are still nulled
            // afterwards.
            if (cleanUpSpeakerBitmaps) {
                try {
                    Viz_Speaker0.recycle();
                    Viz_Speaker1.recycle();
                    Viz_Speaker2.recycle();
                    Viz_Speaker3.recycle();
                    Viz_Speaker4.recycle();
                } catch (Exception ex) {

                }

                Viz_Speaker0 = null;
                Viz_Speaker1 = null;
                Viz_Speaker2 = null;
                Viz_Speaker3 = null;
                Viz_Speaker4 = null;
            }

            if (!isConfigurationChanged) {

                try {
                    BoomService.unbindDrawables(landscapeView);
                    BoomService.unbindDrawables(portraitView);
                    BoomService.unbindDrawables(tempClassView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // LastAlbumID becomes null, not "", so code reading it afterwards must allow for null.
            LastAlbumID = null;
            AlbumCover = null;
            unknownAlbumArt = null;
            AlbumCover_Reflected = null;

            landscapeView = null;
            portraitView = null;
            tempClassView = null;
            imgAlbumArt = null;
            linNowList = null;
            linFooter = null;
            linPlayerUI = null;
            horSViewFooter = null;
            linMain = null;
            linMediaArt = null;
            adView = null;

            txtMediaControls = null;
            txtMediaInfo = null;
            txtArtist = null;
            txtAlbumInfo = null;
            txtSampleRate = null;
            txtChannels = null;
            txtDurationInfo = null;
            txtDurationInfo_v2 = null;
            btnPlay = null;
            btnPause = null;
            btnPrev = null;
            btnNext = null;
            btnLibrary = null;
            btnDSP_EQ = null;
            btnCurrentPlayilist = null;
            btnCurrentSong = null;
            btnShuffle = null;
            btnRepeat = null;
            btnLikeHeart = null;
            btnMiniContextMenu = null;

            mediaSeekbar = null;
            shuffleDrawable = null;
            repeatDrawable = null;
            // linFooter and horSViewFooter are nulled twice. The repeat changes nothing.
            linFooter = null;
            horSViewFooter = null;

            playerView = null;
            linMediaVideo = null;


            MediaArtHelper.thread  = null;
            MediaArtHelper.currentArt = null;

            System.gc();
            } catch (Exception e) {
            }
        }

    /**
     * Converts dp to pixels using densityDpi/160, truncated toward zero. For example, 10 dp at 240
     * dpi gives 10*1.5 = 15 px. ctx must be an Activity, or the cast throws and 0 is returned.
     */
    public static int DP_to_pixel(int DP, Context ctx) {

            int pixel = 0;

			try {
	    
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) ctx) .getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int density = metrics.densityDpi;

		    pixel = (int) (DP * ((double)density / 160.0));
		    
		    // The result of this call is discarded.
		    Float.toString(metrics.density); 
			} catch (Exception e) {
				if (BoomService.isLoggable)
				  e.printStackTrace();
			}
		    return pixel;
	}
	
	/**
	 * Inverse of DP_to_pixel: pixel*160/densityDpi, truncated. For example, 15 px at 240 dpi gives
	 * 10 dp, and 16 px also gives 10. Any failure returns 0.
	 */
	public static int pixel_to_DP(int pixel, Context ctx) {

            int DP = 0;

			try {
	    
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) ctx) .getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int density = metrics.densityDpi;

		    DP = (int) (pixel * ((double)160 / (double)density));
		    
		    Float.toString(metrics.density); 
			} catch (Exception e) {
				if (BoomService.isLoggable)
				  e.printStackTrace();
			}
		    return DP;
	}
	
	
	/**
	 * Converts a bitmap's pixel size to dp at the bitmap's own density, then to pixels at the
	 * screen density. For example, 100 px at 320 gives 50 dp, which is 75 px on a 240 dpi screen.
	 * Rounding happens twice. A bitmapDensity of 0 makes the double division infinite, and the int
	 * cast turns that into Integer.MAX_VALUE.
	 */
	public static int pixel_to_DP_Bitmap(int pixel, int bitmapDensity) {
		
		int DP = (int) (pixel * ((double)160 / (double)bitmapDensity));
		
		int pixels = 0;
		
		try {
			pixels = DP_to_pixel(DP, UiHelper.getActivity());
		} catch (Exception e) {
			if (BoomService.isLoggable)
			  e.printStackTrace();
		}
	   
		return pixels;
	}


    /**
     * Every touch marks the activity as visible and interacting with the service. If the static
     * references to it have been dropped, they are set again.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        try {

                BoomService.mIsUserInteracting = true;
            BoomService.isMediaActivity_Visible = true;
            BoomService.surfaceCreated = true;

                try {

                    if (UiHelper.getActivity() == null) {
                        try {
                            UiHelper.activityWeakRef = new WeakReference<>(MediaPlayerUI.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (UiHelper.getActivityRef() == null) {
                        UiHelper.setActivityRef(MediaPlayerUI.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any pending interaction callback is removed before more work is scheduled.
                try {

                    if (UserInteractingCallback != null)
                        ((MediaPlayerUI) UiHelper.getActivity()).mHandler.removeCallbacks(UserInteractingCallback);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Dismiss a dialog that is still showing after 20 seconds.
                if (MediaArtHelper.currentArt != null && UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {

                    ((MediaPlayerUI) UiHelper.getActivity()).mHandler.postDelayed(new Runnable() {
                        // By the time this delayed task runs, the dialog may already be gone. It
                        // is checked again and dismiss errors are caught.
                        @Override
                        public void run() {
                            try {

                                if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                                    UiHelper.progressDialog.dismiss();
                                }

                            } catch (IllegalStateException ex) {
                                ex.printStackTrace();
                            } catch (RuntimeException ex) {
                                ex.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    }, 20000);
                }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Turns album art rotation into seeking. It only works while the knob reports it is being
     * touched. hapticCount lasts across calls, so feedback fires on every sixth slow step.
     */
    RotaryKnobView.KnobPositionListener cdKnobPositionChangeListener = new RotaryKnobView.KnobPositionListener() {
        int hapticCount = 0;

        @Override
        public void onKnobPositionChanged(RotaryKnobView rotaryKnobView, float angle,
                                          boolean isBeingTouchedByHuman, boolean switchOff) {

            try {

                // Positions are handled in whole seconds here and multiplied by 1000 again for
                // seekTo.
                int currentTrackPosition = BoomService.mPlayerCurrentPos / 1000;

                try {

                    if (!((MediaPlayerUI) UiHelper.getActivity()).imgAlbumArt.beingTouched) {
                        return;
                    }

                    // This test is always true, because the opposite case returned above.
                    if (((MediaPlayerUI) UiHelper.getActivity()).imgAlbumArt.beingTouched) {

                            BoomService.logger.log("cdKnobPositionChangeListener", "IsBeingTouchedByHuman: " + ((MediaPlayerUI) UiHelper.getActivity()).imgAlbumArt.beingTouched, false, true );

                        boolean initiateSeek = false;

                        if (!switchOff) {

                            BoomService.logger.log("cdKnobPositionChangeListener", "current rotation: " + angle, false, true );

                            ((MediaPlayerUI) UiHelper.getActivity()).imgAlbumArt.rotating = true;

                            BoomService.cdRotationValue = (int) angle;

                            // Seconds to jump per step; fast spins jump further.
                            int hopSize = 1;

                            // Integer division of the angle by 1000 sets the jump, and beyond 4 it
                            // is doubled. For example, an angle of 5500 gives a hop of 5, doubled
                            // to 10 seconds. Between -1000 and 1000 the hop stays at 1.
                            if (angle > 1000) {

                                hopSize = (int) angle / 1000;

                                if (hopSize > 4)
                                    hopSize = hopSize * 2;

                            } else if (angle < -1000) {

                                hopSize = (int) angle / 1000;

                                if (hopSize < -4)
                                    hopSize = hopSize * 2;
                            } else {
                                if (hapticCount > 4) {
                                    try {
                                        hapticCount = 0;
                                        rotaryKnobView.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                hapticCount++;
                            }


                            // The hop is only added near the 0/360 wrap, at 1 or below or at 358
                            // or above. Other angles seek to the current position.
                            if (angle <= 1) {

                                currentTrackPosition = hopSize + currentTrackPosition;

                                // A negative hop can give a negative position, which is clamped to
                                // 0. There is no upper clamp to the track length.
                                if (currentTrackPosition < 0)
                                    currentTrackPosition = 0;

                                BoomService.logger.log("cdKnobPositionChangeListener", "currentTrackPosition: " + currentTrackPosition, false, true );

                                initiateSeek = true;

                            } else if (angle >= 358) {

                                currentTrackPosition = hopSize + currentTrackPosition;

                                if (currentTrackPosition < 0)
                                    currentTrackPosition = 0;

                                BoomService.logger.log("cdKnobPositionChangeListener", "currentTrackPosition: " + currentTrackPosition, false, true );

                                initiateSeek = true;

                            } else {

                                initiateSeek = true;

                            }

                        }

                        // While the touch lasts, the writer is switched to mode 1 and the now
                        // playing and queue lists are cleared. Decoding is stopped before any
                        // seek.
                        if (!switchOff) {

                            BoomService.logger.log("cdKnobPositionChangeListener", "touchUp: " + switchOff, false, true );

                            FFmpegPlayer.setWriteType(1);
                            FFmpegPlayer.setVideoMode(1);

                            if (UiHelper.nowPlayingList != null) {
                                UiHelper.nowPlayingList.clear();
                            }

                            if (UiHelper.queueList != null) {
                                UiHelper.queueList.clear();
                            }


                            BoomService.stopDecoding();

                            if (initiateSeek) {

                                BoomService.logger.log("cdKnobPositionChangeListener", "initiateSeek: " + initiateSeek, false, true );

                                ((MediaPlayerUI) UiHelper.getActivity()).txtDurationInfo.setText("" + MediaPlayerUI.
                                        formatIntoHHMMSS(currentTrackPosition));

                                try {

                                    if (BoomService.CurrentMediaObject != null &&
                                            BoomService.CurrentMediaObject.getSourceUrl() != null &&
                                            !BoomService.CurrentMediaObject.isStream() &&
                                            BoomService.ytDownloadTasker != null &&
                                            !BoomService.CurrentMediaObject.isSoundCloud()) {

                                        if (!BoomService.isLoggingEnabled)
                                            BoomService.logger.log("FFMPEG", "Seeking Youtube",false,true);

                                            // Only seek inside the part that has already been downloaded.
                                            if (currentTrackPosition < Math.min(((BoomService.ytDownloadTasker.file.length() / 1024 * 8) / (BoomService.ytDownloadTasker.durationMs / 1000)),
                                                    ((BoomService.ytAudioDownloadTasker.file.length() / 1024 * 8) / (BoomService.ytAudioDownloadTasker.durationMs / 1000))) - 5) {

                                                if (BoomService.AudioMusicPlayer != null) {
                                                    BoomService.AudioMusicPlayer.seekTo(currentTrackPosition * 1000);
                                                }

                                                if (BoomService.AudioMusicPlayer2 != null) {
                                                    BoomService.AudioMusicPlayer2.seekTo(currentTrackPosition * 1000);
                                                }
                                        }

                                    } else if (BoomService.CurrentMediaObject != null &&
                                            BoomService.CurrentMediaObject.getSourceUrl() != null &&
                                            !BoomService.CurrentMediaObject.isStream() &&
                                            BoomService.ytAudioDownloadTasker != null &&
                                            BoomService.CurrentMediaObject.isSoundCloud()) {

                                        if (!BoomService.isLoggingEnabled)
                                            BoomService.logger.log("FFMPEG", "Seeking SoundCloud",false,true);

                                            // The same download estimate and 5 second margin are
                                            // applied, using only the audio file.
                                            if (currentTrackPosition < (((BoomService.ytAudioDownloadTasker.file.length() / 1024 * 8) / (BoomService.ytAudioDownloadTasker.durationMs / 1000)) - 5)) {

                                                if (BoomService.AudioMusicPlayer != null) {
                                                    BoomService.AudioMusicPlayer.seekTo(currentTrackPosition * 1000);
                                                }

                                                if (BoomService.AudioMusicPlayer2 != null) {
                                                    BoomService.AudioMusicPlayer2.seekTo(currentTrackPosition * 1000);
                                                }
                                        }

                                    } else if (FFmpegPlayer.youTubePlayer != null &&
                                            FFmpegPlayer.youTubePlayer.hasNext() && FFmpegPlayer.youTubePlayer.isPlaying()) {

                                        // The embedded player is only sought backwards, to
                                        // positions before its current time.
                                        if ((currentTrackPosition*1000) <  FFmpegPlayer.youTubePlayer.getCurrentTimeMillis()) {
                                            FFmpegPlayer.youTubePlayer.seekToMillis(currentTrackPosition * 1000);
                                        }

                                    } else {

                                        if (BoomService.AudioMusicPlayer != null) {
                                            BoomService.AudioMusicPlayer.seekTo(currentTrackPosition * 1000);
                                        }

                                        if (BoomService.AudioMusicPlayer2 != null) {
                                            BoomService.AudioMusicPlayer2.seekTo(currentTrackPosition * 1000);
                                        }

                                    }

                                    // With no local player present, the position is stored for
                                    // whoever starts playback next.
                                    if (BoomService.AudioMusicPlayer == null && BoomService.AudioMusicPlayer2 == null) {
                                        MediaPlayerUI.globalSeekProgress = currentTrackPosition;
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }



                        } else {

                            BoomService.logger.log("cdKnobPositionChangeListener", "touchUp: " + switchOff, false, true );


                            // On release, video keeps write type 1 and switches to mode 0. Other
                            // media go back to write type 0.
                            if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isVideo()) {
                                FFmpegPlayer.setWriteType(1);
                                FFmpegPlayer.setVideoMode(0);

                            } else {
                                FFmpegPlayer.setWriteType(0);
                            }

                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };



}
