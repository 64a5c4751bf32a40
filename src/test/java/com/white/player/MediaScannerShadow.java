/*
 * Replaces Robolectric's scanFile shadow with a call back into the framework's own static method,
 * reached through a reflector interface.
 */
package com.white.player;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * MediaScannerConnection.scanFile as on a device: Android's own code runs and hands each path to the media
 * provider (MediaStore.scanFile), where Robolectric's default shadow only records the paths.
 */
@Implements(MediaScannerConnection.class)
public class MediaScannerShadow {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        // @Direct makes the reflector call the original, unshadowed method. Without it, the call
        // would enter this shadow again and recurse.
        reflector(Framework.class).scanFile(context, paths, mimeTypes, callback);
    }

    @ForType(MediaScannerConnection.class)
    interface Framework {
        @Static
        @Direct
        void scanFile(Context context, String[] paths, String[] mimeTypes,
                      MediaScannerConnection.OnScanCompletedListener callback);
    }
}
