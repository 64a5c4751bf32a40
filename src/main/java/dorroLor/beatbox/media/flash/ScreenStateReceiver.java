/*
 * Reacts to screen-off and screen-on broadcasts by updating BoomService's shared screen and
 * visibility flags on a new foreground-priority thread each time, then deciding whether to open a
 * lock-screen activity. Screen-off may start MediaPlayerUI_LockScreen, and screen-on wakes threads
 * waiting on BoomService.stopPlaySync and, under the keep-screen-on preference, starts or finishes
 * LockScreen. Both branches record the current orientation in isLandscape.
 */
package dorroLor.beatbox.media.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Process;

import com.white.player.activity.LockScreen;
import com.white.player.activity.MediaPlayerUI_LockScreen;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

public class ScreenStateReceiver extends  BroadcastReceiver {
    /**
     * Static and written from the worker threads, so readers see the orientation captured at the
     * most recent screen change.
     */
    public static boolean isLandscape = false;
    public void onReceive(Context context, Intent intent)
    {

        try {
            // A null action makes equals throw, which the outer catch only prints; actions other
            // than the two screen broadcasts do nothing.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                // The work runs on its own thread so onReceive returns at once; the thread uses
                // the context passed to onReceive.
                Thread thread_screenOff = new Thread(){
                    public void run(){
                        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                        BoomService.isScreenOn = false;
                        BoomService.isUiActivity_Visible = false;
                        BoomService.isMediaActivity_Visible = false;


                        // Called after the flags above are updated; setScreenVar takes 1 here and
                        // 0 in the screen-on branch.
                        BoomService.setDynamicSampleSize();
                        BoomService.setScreenVar(1);

                        if (context.getResources() != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                            isLandscape = true;
                        else
                            isLandscape = false;



                        // The lock-screen preference defaults to true when unset, while
                        // keep-screen-on below defaults to false.
                        if (BoomService.sharedMediaPrefs != null && BoomService.sharedMediaPrefs.getBoolean("toggle_lock_screen_widget", true)) {


                            if (MediaArtHelper.getScreenSizeClass(UiHelper.getCurrentActivity()) < 3 && !UiHelper.isLockScreenSuppressed() && FFmpegPlayer.isMusicActive()) {
                                BoomService.AppLogger.logDebug("Lock Screen", "Preparing to show Lock Screen", false, true);
                                // Starts the activity only when a current activity exists and is
                                // either not MediaPlayerUI_LockScreen or is one whose
                                // lockScreenView is still null.
                                if ((UiHelper.getCurrentActivity() != null && !(UiHelper.getCurrentActivity() instanceof MediaPlayerUI_LockScreen)) || (UiHelper.getCurrentActivity() != null && UiHelper.getCurrentActivity() instanceof MediaPlayerUI_LockScreen && ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).lockScreenView == null)) {

                                    Intent i = new Intent(UiHelper.getCurrentActivity(), MediaPlayerUI_LockScreen.class);
                                    if (BoomService.globalContext != null) ((BoomService) BoomService.globalContext).startActivity(i, UiHelper.getCurrentActivity());


                                }

                            }

                        }

                        if (BoomService.sharedMediaPrefs != null && BoomService.sharedMediaPrefs.getBoolean("toggle_keep_screen_on", false)) {

                            if (BoomService.droidAudioTask != null && !BoomService.droidAudioTask.isFinished) {
                                // The mode argument 1 + 1 + 4 evaluates to 6, applied only while
                                // droidAudioTask exists and has not finished.
                                BoomService.setWakeMode(context, 1 + 1 + 4);
                            }

                        }

                        if (BoomService.isLoggable)
                            BoomService.AppLogger.log("Screen Status", "Off" + BoomService.musicBufferSize, false, true);
                    }};
                thread_screenOff.start();




            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                Thread thread_screenOn = new Thread(){
                    public void run(){
                        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
                        BoomService.isScreenOn = true;
                        BoomService.ScreenMethodRan = false;
                        BoomService.setScreenVar(0);



                        BoomService.setDynamicSampleSize();
                        // Wakes every thread waiting on stopPlaySync; holding its monitor is
                        // required, since notifyAll otherwise throws IllegalMonitorStateException.
                        synchronized (BoomService.stopPlaySync){BoomService.stopPlaySync.notifyAll();}
                        if (context.getResources() != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                            isLandscape = true;
                        else
                            isLandscape = false;



                        if (BoomService.sharedMediaPrefs != null && BoomService.sharedMediaPrefs.getBoolean("toggle_keep_screen_on", false)) {


                            if (BoomService.droidAudioTask != null && !BoomService.droidAudioTask.isFinished) {
                                // With no LockScreen instance, waits 50 ms and starts one as a new
                                // single-top task with an empty "Key" extra; an existing instance
                                // is finished instead.
                                if (LockScreen.instance == null) {

                                    try {
                                        sleep(50);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    Intent i = new Intent(context, LockScreen.class);
                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    i.putExtra("Key", "");
                                    if (BoomService.globalContext != null) ((BoomService) BoomService.globalContext).startActivity(i, context);

                                } else {
                                    LockScreen.instance.finish();
                                }

                            }

                        }

                        if (BoomService.isLoggable)
                            BoomService.AppLogger.log("Screen Status", "On" + BoomService.musicBufferSize, false, true);
                    }};
                thread_screenOn.start();



            }

        }catch (Exception e)
        { e.printStackTrace(); }
    }
}
