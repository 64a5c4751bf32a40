/*
 * Looks up AudioManager's remote-control registration methods by reflection once, at class load,
 * and forwards registration calls only when that lookup succeeded. The client class comes from
 * RemoteControlHolder, and registerClient hands the holder's client object to the cached Method.
 */
package dorroLor.beatbox.media.flash;

import android.media.AudioManager;

import java.lang.reflect.Method;

public class RemoteControlCompat {
    private static Method registerMethod;
    private static Method unregisterMethod;

    private static boolean isSupported = false;

    static {
        try {
            Class<?> audioManagerClass = AudioManager.class;
            Class<?> remoteControlClass = RemoteControlHolder.getRemoteControlClientClass(RemoteControlCompat.class.getClassLoader());

            registerMethod = audioManagerClass.getMethod("registerRemoteControlClient", remoteControlClass);
            unregisterMethod = AudioManager.class.getMethod("unregisterRemoteControlClient", remoteControlClass);

            isSupported = true;
        } catch (ClassNotFoundException classNotFoundException) {
        } catch (SecurityException securityException) {
        } catch (NoSuchMethodException noSuchMethodException) {
        } catch (IllegalArgumentException illegalArgumentException) {
        }
    }

    public static void registerClient(AudioManager am, RemoteControlHolder remoteControlHolder) {
        if (isSupported) {
            try {
                // Exceptions from the reflective call are printed and not rethrown.
                registerMethod.invoke(am, remoteControlHolder.getRemoteControlClient());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
