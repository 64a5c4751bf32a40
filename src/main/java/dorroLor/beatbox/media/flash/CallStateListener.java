/*
 * Maps telephony call-state callbacks onto BoomService's shared isPaused flag, so playback is held
 * while a call rings or is in progress and released once the line goes idle.
 */
package dorroLor.beatbox.media.flash;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallStateListener extends PhoneStateListener {
    static int pendingState = TelephonyManager.CALL_STATE_IDLE;
    public static String lastNumber = null;
    public static boolean isCallActive = false;

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);

        try {
            // States other than the three handled leave isPaused unchanged; any exception is
            // swallowed and printed only when BoomService.isLoggable is set.
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:

                    BoomService.isPaused = false;
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:

                    BoomService.isPaused = true;
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    BoomService.isPaused = true;
                    break;
            }
        } catch (Exception e) { if (BoomService.isLoggable) e.printStackTrace(); }
    }


}
