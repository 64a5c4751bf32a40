package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;

/**
 * Bitmaps of the player, video and mini-player controls, kept between layouts and made with
 * BitmapUtils' renderers.
 */
public class IconCache extends BitmapUtils {

    public static Bitmap[] miniButtonIcons, miniButtonPressedIcons, miniButtonLandscapeIcons,
            miniButtonLandscapePressedIcons, normalIcons, pressedIcons;
    public static Bitmap upIcon, downIcon, infoIcon, infoPressedIcon, heartIcon, heartEmptyIcon, apertureIcon,
            aperturePressedIcon, repeatDefaultIcon, repeatActivatedIcon, repeatOneIcon, shuffleDefaultIcon,
            shuffleActivatedIcon, repeatDefault, repeatActivated, repeat1, shuffleDefault, shuffleActivated,
            lockBgPortrait, lockBgLandscape, footerBgPortrait, footerBgLandscape, vizGradient, labelBackground;

    /** A control button: the SVG asset with its element tinted in the given colour. */
    public static Bitmap createIconBitmap(Context context, String asset, String id, float width, float height, String tint) {
        return loadButtonBitmap(context, asset, id, width, height, tint);
    }

    /** Drops the cached footer and visualiser backgrounds so they are made again in the current theme. */
    public static void clearCache() {
        lockBgPortrait = lockBgLandscape = footerBgPortrait = footerBgLandscape = vizGradient = null;
    }
}
