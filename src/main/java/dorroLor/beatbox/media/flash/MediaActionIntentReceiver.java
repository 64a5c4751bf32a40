/*
 * Handles media-button broadcasts by mapping each key press onto the shared playback state held in
 * static fields of BoomService. Each broadcast is handed to a fresh worker thread, which reads the
 * KeyEvent and checks the headset-controls preference before switching on the key code. Pausing
 * only sets the shared isPaused flag, while resuming also takes pauseLocker and signals
 * pauseCondition to wake a waiting decoder. When no decoder task exists, a new DecodeThread is
 * started for the current media object instead. Next and previous are passed on to MediaPlayerUI.
 */
package dorroLor.beatbox.media.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;

import com.white.player.activity.MediaPlayerUI;

import java.util.concurrent.TimeUnit;

public class MediaActionIntentReceiver extends BroadcastReceiver {

    /**
     * Created on the first broadcast and then kept for later ones; the no-argument Handler binds
     * to the looper of the thread that runs onReceive.
     */
    public Handler handler = null;

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (handler == null) {
            handler = new Handler();
        }

        // Everything below runs off the receiving thread, so the lock wait of up to 30 seconds and
        // the decoder startup happen on the worker.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any action other than ACTION_MEDIA_BUTTON falls through every branch and the
                    // worker ends without doing anything.
                    String intentAction = intent.getAction();
                    if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
                        KeyEvent event = (KeyEvent) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                        if (event.toString() == null) return;
                        // Creates the context store from the receiver's context on first use,
                        // before any playback fields are read.
                        if(SharedObjects.contextStore == null) SharedObjects.contextStore = new ContextStore(context);
                        // The preference defaults to true, so headset keys stay active until the
                        // setting is saved as false.
                        if (BoomService.sharedMediaPrefs.getBoolean("toggle_headset_controls", true) == true) {
                            // Only the down half of a press is handled; the matching ACTION_UP
                            // event in the same press does nothing.
                            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                                try {BoomService.AppLogger.log("UI Engine", "Media Button intent received: " + event.toString(), false, true);} catch (Exception e) {e.printStackTrace();}
                                // Without the service context nothing can be started or notified,
                                // so the key is dropped.
                                if (BoomService.globalContext == null) return;
                                int keyCode = event.getKeyCode();
                                switch (keyCode) {
                                    // Toggles playback; example: isPaused is false, so the first
                                    // press sets it true and stops, and a second press with a
                                    // decoder running takes the lock, signals, and sets it false
                                    // again.
                                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                                        // With no player at all there is nothing to toggle.
                                        if (BoomService.AudioMusicPlayer == null && BoomService.AudioMusicPlayer2 == null) {
                                            break;
                                        }
                                        try {
                                            if (BoomService.isPaused == false) {
                                                BoomService.isPaused = true;
                                                break;
                                            }
                                            if (BoomService.AudioMusicPlayer == null && BoomService.AudioMusicPlayer2 == null) {
                                                break;
                                            }
                                            try {
                                                // No decoder task means nothing is waiting on the
                                                // condition, so only the album id is taken from the
                                                // current media object and a decoder is started
                                                // further down.
                                                if (BoomService.droidAudioTask == null) {
                                                    BoomService.AlbumID = BoomService.CurrentMediaObject.getAlbumId();
                                                } else {
                                                    boolean acquired;
                                                    try {
                                                        // Waits up to 30 seconds for the lock; if it is not
                                                        // acquired in time, nothing is signalled and
                                                        // isPaused stays true.
                                                        acquired = BoomService.pauseLocker.tryLock(30, TimeUnit.SECONDS);
                                                        if (acquired) {
                                                            // wake up the paused decoder
                                                            try {
                                                                // Condition.signalAll must be called while holding
                                                                // pauseLocker, which is why the signal and the flag
                                                                // change sit inside the acquired branch.
                                                                BoomService.pauseCondition.signalAll();
                                                                BoomService.isPaused = false;
                                                            } catch (RuntimeException e) {e.printStackTrace();} catch (Exception e) {e.printStackTrace();} finally {
                                                                try {
                                                                    // Unlocking in finally releases the lock even when
                                                                    // signalling throws.
                                                                    BoomService.pauseLocker.unlock();
                                                                } catch (Exception ex) {ex.printStackTrace();}
                                                            }
                                                        }
                                                    } catch (Exception ex) {ex.printStackTrace();}
                                                }
                                                // no decoder running: start decoding the current track
                                                if (BoomService.droidAudioTask == null) {
                                                    // InitAudio runs before the DecodeThread is built,
                                                    // and the thread starts at position 0 of the current
                                                    // source.
                                                    BoomService.InitAudio(BoomService.CurrentMediaObject.getSource(), false);
                                                    BoomService.mDecodeThread = new BoomService.DecodeThread(BoomService.globalContext,
                                                            BoomService.CurrentMediaObject.getSource(), false, 0, BoomService.CurrentMediaObject);
                                                    BoomService.mDecodeThread.start();
                                                    // The log call only runs when isLoggable is set.
                                                    if (BoomService.isLoggable) {
                                                        BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);
                                                    }
                                                }
                                            } catch (Exception e) {if(BoomService.isLoggable) e.printStackTrace();}
                                        } catch (Exception e) {if(BoomService.isLoggable) e.printStackTrace();}
                                        break;
                                    case KeyEvent.KEYCODE_MEDIA_STOP:
                                        // Since && binds tighter than ||, this reads as "first
                                        // player exists and plays, or second player exists and
                                        // plays"; when neither plays, stop does nothing.
                                        if (BoomService.AudioMusicPlayer != null && BoomService.AudioMusicPlayer.isPlaying() == true || BoomService.AudioMusicPlayer2 != null && BoomService.AudioMusicPlayer2.isPlaying() == true) {
                                            try {
                                                // Stop only raises the pause flag; no player is
                                                // released here.
                                                BoomService.isPaused = true;
                                            } catch (Exception e) {if (BoomService.isLoggable) e.printStackTrace();}
                                        }
                                        break;

                                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                                        // Runs on the worker thread, so MediaPlayerUI.PlayNextSync
                                        // is not called on the receiving thread.
                                        playNext();
                                        break;

                                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                                        playPrevious();
                                        break;
                                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                                        // A play key with no player builds one from scratch, but
                                        // only when there is a context, no decoder task, and a
                                        // current media object.
                                        if (BoomService.AudioMusicPlayer == null && BoomService.AudioMusicPlayer2 == null) {
                                            if (BoomService.globalContext != null && BoomService.droidAudioTask == null && BoomService.CurrentMediaObject != null) {
                                                BoomService.InitAudio(BoomService.CurrentMediaObject.getSource(), false);
                                                BoomService.mDecodeThread = new BoomService.DecodeThread(BoomService.globalContext,
                                                        BoomService.CurrentMediaObject.getSource(), false, 0, BoomService.CurrentMediaObject);
                                                BoomService.mDecodeThread.start();
                                                if (BoomService.isLoggable) {
                                                    BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);
                                                }
                                            }
                                            // Ends the play case here whether or not a decoder was
                                            // started, so the resume path below only runs when a
                                            // player exists.
                                            break;
                                        }
                                        try {
                                            // Unlike play/pause, a play key while not paused leaves
                                            // the playback as it is.
                                            if (BoomService.isPaused == false) {
                                                break;
                                            }

                                            if (BoomService.AudioMusicPlayer == null && BoomService.AudioMusicPlayer2 == null) break;

                                            try {
                                                // As in play/pause, a missing decoder task only
                                                // records the album id and leaves starting playback
                                                // to the block further down.
                                                if (BoomService.droidAudioTask == null) {
                                                    BoomService.AlbumID = BoomService.CurrentMediaObject.getAlbumId();
                                                } else {
                                                    boolean acquired;
                                                    try {
                                                        acquired = BoomService.pauseLocker.tryLock(30, TimeUnit.SECONDS);
                                                        if (acquired) {
                                                            // wake up the paused decoder
                                                            try {
                                                                BoomService.pauseCondition.signalAll();
                                                                BoomService.isPaused = false;
                                                            } catch (RuntimeException e) {e.printStackTrace();} catch (Exception e) {e.printStackTrace();} finally {
                                                                try {
                                                                    BoomService.pauseLocker.unlock();
                                                                } catch (Exception ex) {ex.printStackTrace();}
                                                            }
                                                        }
                                                    } catch (Exception ex) {ex.printStackTrace();}
                                                    // After a resume attempt the foreground notification
                                                    // is redrawn with the title and artist separated by
                                                    // a blank line, passing false as the last flag; the
                                                    // pause case passes true.
                                                    try {
                                                        ((BoomService) BoomService.globalContext).displayForegroudNotification(BoomService.CurrentMediaObject.getTitle() +
                                                                "\n\n" + BoomService.CurrentMediaObject.getArtist(), BoomService.CurrentMediaObject.getArtUrl(), BoomService.CurrentMediaObject.getSource(), 1, BoomService.globalContext, false);
                                                    } catch (Exception e) {e.printStackTrace();}
                                                }
                                                // no decoder running: start decoding the current track
                                                if (BoomService.droidAudioTask == null) {
                                                    // Reached only when no decoder task existed, so at
                                                    // most one of resuming and starting fresh happens
                                                    // per press.
                                                    BoomService.InitAudio(BoomService.CurrentMediaObject.getSource(), false);
                                                    BoomService.mDecodeThread = new BoomService.DecodeThread(BoomService.globalContext,
                                                            BoomService.CurrentMediaObject.getSource(), false, 0, BoomService.CurrentMediaObject);
                                                    BoomService.mDecodeThread.start();
                                                    if (BoomService.isLoggable) {
                                                        BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);
                                                    }
                                                }
                                            } catch (Exception e) {if(BoomService.isLoggable) e.printStackTrace();}
                                        } catch (Exception e) {if(BoomService.isLoggable) e.printStackTrace();}
                                        break;
                                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                                        // Pause uses the same "either player is playing" test as
                                        // stop, so a key arriving while nothing plays changes
                                        // neither the flag nor the notification.
                                        if (BoomService.AudioMusicPlayer != null && BoomService.AudioMusicPlayer.isPlaying() == true || BoomService.AudioMusicPlayer2 != null && BoomService.AudioMusicPlayer2.isPlaying() == true) {
                                            try {
                                                BoomService.isPaused = true;
                                            } catch (Exception e) {if (BoomService.isLoggable) e.printStackTrace();}
                                            // Refreshes the notification with the last flag set to
                                            // true after the pause flag is raised; a failure here
                                            // is printed and does not undo the pause.
                                            try {
                                                ((BoomService) BoomService.globalContext).displayForegroudNotification(BoomService.CurrentMediaObject.getTitle() +
                                                        "\n\n" + BoomService.CurrentMediaObject.getArtist(), BoomService.CurrentMediaObject.getArtUrl(), BoomService.CurrentMediaObject.getSource(), 1, BoomService.globalContext, true);
                                            } catch (Exception e) {e.printStackTrace();}
                                        }
                                        break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the worker, including one from a missing KeyEvent or
                    // media object, is printed here and ends only this worker thread.
                    e.printStackTrace();
                }
            }
        });
        worker.start();
    }

    /**
     * Passes next-track handling straight to MediaPlayerUI.PlayNextSync on the calling thread.
     */
    public void playNext() {
        MediaPlayerUI.PlayNextSync();
    }

    /**
     * Passes previous-track handling straight to MediaPlayerUI.PlayPreviousSync on the calling
     * thread.
     */
    public void playPrevious() {
        MediaPlayerUI.PlayPreviousSync();
    }
}
