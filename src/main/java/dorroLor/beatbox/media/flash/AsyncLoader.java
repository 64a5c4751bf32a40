package dorroLor.beatbox.media.flash;

/**
 * Loader of a preference header's content; Preferences keeps one reference to it and uses no
 * member of it.
 */
public class AsyncLoader {
}
