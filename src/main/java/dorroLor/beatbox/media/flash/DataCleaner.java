package dorroLor.beatbox.media.flash;

import android.content.Context;

import java.io.File;

/**
 * Clears what is left of the media cache once its files are gone: the external cache folder and
 * the list of offline (cached) tracks, whose files no longer exist.
 */
public class DataCleaner {

    public static void clearCache(Context context) {
        File external = context.getExternalCacheDir();
        if (external != null)
            AppResourceUtils.deleteDirectoryContents(external);
        if (BoomService.sharedMediaPrefs != null)
            BoomService.sharedMediaPrefs.edit().remove("boomcap_cache_jsonqueue").apply();
    }
}
