/*
 * Static state the rest of the app reads and writes directly, with no locking or setters. Billing
 * fills ownedProducts and ownedSubscriptions, and getEdition matches them against the SKU names
 * from BoomService.getVersionString to name the edition. getAddonVersion joins that edition to the
 * installed version name. The package lookups wrap PackageManager calls so that a failure returns
 * null or false instead of throwing.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.List;

/**
 * Shared application state: the resource package, the preference store, what billing reports as
 * owned and the edition that follows from it.
 */
public class AppConstants {

    /** Package that getIdentifier looks resource names up in (the package of R). */
    public static String packageName = com.white.player.R.class.getPackage().getName();

    /** The app's preference store, normally a JsonPreferences. */
    public static SharedPreferences preferences = null;

    /** Products and subscriptions billing lists as owned; null until billing has answered. */
    public static List<String> ownedProducts = null;
    public static List<String> ownedSubscriptions = null;

    /** Package of the skin chosen in the store ("Default" for none) and its loaded resources. */
    public static String activeSkin = null;
    public static Resources skinResources = null;

    public static final String mProtocolHTTPS = "https";
    /** Arguments: playlist id, protocol, YouTube domain (further arguments are not used). */
    public static final String YOUTUBE_PLAYLIST_URL = "%2$s://%3$s/playlist?list=%1$s";

    /**
     * The edition follows from what billing lists as owned: a premium product or the subscription
     * gives "Premium", the pro product "Professional", anything else "Lite".
     */
    public static String getEdition(Context context, SharedPreferences prefs) {
        // The checks run from the highest edition down, so owning both the pro and the premium
        // product gives "Premium". Before billing answers, both lists are null and the result is
        // "Lite".
        if (owns(ownedSubscriptions, 4) || owns(ownedProducts, 2))
            return "Premium";
        if (owns(ownedProducts, 1))
            return "Professional";
        return "Lite";
    }

    /**
     * True only when the list exists and contains the SKU that BoomService names for this level; a
     * null SKU counts as not owned.
     */
    private static boolean owns(List<String> owned, int level) {
        if (owned == null)
            return false;
        String sku = BoomService.getVersionString(level);
        return sku != null && owned.contains(sku);
    }

    /** Installed version name and edition, for example "2.1 Lite". */
    public static String getAddonVersion(Context context, SharedPreferences prefs) {
        String version = "";
        // If the own package cannot be found, version stays empty and only the edition is
        // returned, for example "Lite".
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + " ";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version + getEdition(context, prefs);
    }

    /** Package of the store that installed packageName, or null when unknown. */
    @SuppressWarnings("deprecation")
    public static String getInstallerPackage(Context context, String packageName) {
        // Any exception, such as a package the PackageManager does not know, is turned into null.
        try {
            return context.getPackageManager().getInstallerPackageName(packageName);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * throw is the only way false is returned.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Same check with the arguments in the other order.
     */
    public static boolean isPackageInstalled(String packageName, Context context) {
        return isAppInstalled(context, packageName);
    }
}
