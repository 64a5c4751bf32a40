/*
 * Holds the resource package name the store uses, copied from AppConstants.
 */
package dorroLor.beatbox.media.flash;

/** Settings the store reads: the package that resource names are looked up in. */
public class AppConfig {
    public static String packageName = AppConstants.packageName;
}
