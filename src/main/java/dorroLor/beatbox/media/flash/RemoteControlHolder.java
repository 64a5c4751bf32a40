package dorroLor.beatbox.media.flash;

import android.app.PendingIntent;

/**
 * Holds a lock-screen remote-control client, looked up by name so RemoteControlCompat can
 * register it through reflection.
 */
public class RemoteControlHolder {
    private final Object remoteControlClient;

    public RemoteControlHolder(PendingIntent mediaButtonIntent) throws ReflectiveOperationException {
        remoteControlClient = getRemoteControlClientClass(RemoteControlHolder.class.getClassLoader())
                .getConstructor(PendingIntent.class).newInstance(mediaButtonIntent);
    }

    public static Class<?> getRemoteControlClientClass(ClassLoader classLoader) throws ClassNotFoundException {
        return classLoader.loadClass("android.media.RemoteControlClient");
    }

    public Object getRemoteControlClient() {
        return remoteControlClient;
    }
}
