/*
 * Gives WallpaperManager.getDrawable a fixed answer, a new black ColorDrawable on every call. No
 * other WallpaperManager method is given an implementation here.
 */
package com.white.player;

import android.app.WallpaperManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's wallpaper: a plain black one. Robolectric's own wallpaper shadow names a class that this SDK's
 * android-all lacks (android.app.wallpaper.WallpaperDescription), so any use of it fails with NoClassDefFoundError.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {

    @Implementation
    protected Drawable getDrawable() {
        return new ColorDrawable(Color.BLACK);
    }
}
