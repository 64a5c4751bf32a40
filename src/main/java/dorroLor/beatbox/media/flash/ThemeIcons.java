/*
 * Holds static bitmap slots for the list and menu icons, and maps the light-theme check to 1 or
 * -1.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Icons of the now playing list and its action menu, made once in the theme colours and shared by
 * every row; the colour and glyph helpers are BitmapUtils'.
 */
public class ThemeIcons extends BitmapUtils {

    /**
     * Static and null until assigned; nothing in this class fills them.
     */
    public static Bitmap albumIconBitmap, playIconBitmap, shareIconBitmap, tagIconBitmap, exchangeIconBitmap,
            downloadIconBitmap;

    /** 1 for a light theme, -1 for the dark (default) themes. */
    public static int getThemeMode(Context context) {
        return isLightTheme(context) ? 1 : -1;
    }
}
