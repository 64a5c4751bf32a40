/*
 * Session-wide equalizer preset names shared statically across screens; both start as null.
 */
package dorroLor.beatbox.media.flash;

/**
 * The equalizer presets in use this session; cleared when the app restores its previous screen.
 */
public class AppSettings {
    public static String currentPreset = null;
    public static String savedPreset = null;
}
