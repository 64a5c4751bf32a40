package dorroLor.beatbox.media.flash;

import java.io.File;

/**
 * The media-file side of AppResourceUtils (sharing, the running share task, the account): its
 * statics are the same ones, reached under this name too.
 */
public class MediaFileUtils extends AppResourceUtils {

    /** The media file being worked on; cleared when the player quits. */
    public static File currentFile = null;
}
