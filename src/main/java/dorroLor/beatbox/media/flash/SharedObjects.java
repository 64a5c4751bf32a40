/*
 * Gives receivers one static ContextStore slot, null until something assigns it.
 */
package dorroLor.beatbox.media.flash;

/**
 * Objects shared by the broadcast receivers.
 */
public class SharedObjects {
    public static ContextStore contextStore = null;
}
