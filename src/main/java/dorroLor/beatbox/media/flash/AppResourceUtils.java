/*
 * Static helpers that screens and the service call directly. They find app folders, apply the font
 * and theme text colour across view trees, build the menu dialog, and hand text, logs or shared
 * tracks to other apps through ACTION_SEND intents. A helper given a null context falls back to
 * BoomService.globalContext through appContext. A share runs in an AsyncTask kept in exportTask,
 * so starting a new share cancels the one before it. Every outgoing intent passes through start,
 * which adds FLAG_ACTIVITY_NEW_TASK for non-activity contexts. The crash flow pairs
 * promptCrashReport with sendCrashLogs around one crash.log file in internal storage.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.white.player.R;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;

/**
 * App files and folders, fonts, sharing a track to other apps, the small menu dialog and the
 * developer-account checks.
 */
public class AppResourceUtils {

    /** The running share task; the batch share polls it. */
    public static AsyncTask<Void, Void, Intent> exportTask = null;
    /** Pixels taken off list text sizes. */
    public static float fontSizeOffset = 0f;
    /** The Google sign-in credential for the YouTube account (built by the screens that need it). */
    public static GoogleAccountCredential googleAccount = null, credential = null, accountInfo = null;

    /**
     * Lower-case target prefixes, each paired with the package it should open. startShareTask
     * tests every row against the lower-cased target with startsWith. So "Facebook_Link" becomes
     * "facebook_link", matches "facebook" and opens com.facebook.katana, while "Other" matches no
     * row and falls through to the chooser.
     */
    static final String[][] SHARE_TARGETS = {{"instagram", "com.instagram.android"},
            {"promoshareinsta", "com.instagram.android"}, {"whatsapp", "com.whatsapp"},
            {"youtube", "com.google.android.youtube"}, {"facebook", "com.facebook.katana"},
            {"promoshareface", "com.facebook.katana"}};

    /**
     * A helper that takes a context may be given null. It then uses the service's global context,
     * which must already be set or the caller fails with a NullPointerException.
     */
    static Context appContext(Context context) {
        return context != null ? context : BoomService.globalContext;
    }

    // ---- developer account ----

    /** True only for a developer account: the signed-in account name must pass the engine's check. */
    public static boolean isDebugAccount() {
        // With no preferences loaded, or no stored account name, the result is false and the
        // engine is never asked.
        String account = AppConstants.preferences != null ? AppConstants.preferences.getString("accountName", null) : null;
        return account != null && FFmpegPlayer.checkDebugAccount(account);
    }

    /** Offline playback of online tracks belongs to the Premium edition. */
    public static boolean isOfflineAccessAvailable() {
        // The comparison ignores case, so "premium" or "PREMIUM" from getEdition also counts.
        return AppConstants.getEdition(BoomService.globalContext, AppConstants.preferences).equalsIgnoreCase("Premium");
    }

    // ---- fonts and theming of view trees ----

    /** The app font in the given Typeface style (NORMAL, BOLD, ...). */
    public static Typeface loadFont(Context context, int style) {
        // The context is not read: the family is always the system sans-serif and only the style
        // varies.
        return Typeface.create(Typeface.SANS_SERIF, style);
    }

    public static void applyTypefaceToViews(ViewGroup group, Typeface typeface) {
        // A null colour tells the walk to change typefaces only and leave each text colour as it
        // is.
        applyToTextViews(group, typeface, null);
    }

    /** The typeface and the theme text colour on every TextView below group. */
    public static void applyTextColorToViews(ViewGroup group, Typeface typeface) {
        // The colour is read once from the group's context and then applied to every TextView
        // found.
        applyToTextViews(group, typeface, BitmapUtils.getTextColor(group.getContext()));
    }

    /**
     * Depth-first walk over the whole view tree. The colour is boxed so that null can mean "keep
     * the current colour".
     */
    private static void applyToTextViews(ViewGroup group, Typeface typeface, Integer color) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Containers are descended into before the TextView test, so TextViews in nested
            // layouts at any depth are reached.
            if (child instanceof ViewGroup) {
                applyToTextViews((ViewGroup) child, typeface, color);
            } else if (child instanceof TextView) {
                ((TextView) child).setTypeface(typeface);
                if (color != null)
                    ((TextView) child).setTextColor(color);
            }
        }
    }

    /** The skin background (index 0: the generic background art), or the plain dark colour. */
    public static Drawable getThemeBackground(Context context, int index) {
        // The background art is rendered once at screen width, with height 0 keeping the SVG's
        // aspect, and cached in BitmapUtils. It stays null when SVG rendering is off or the asset
        // fails, and then every call tries again.
        if (BitmapUtils.backgroundBitmap == null)
            BitmapUtils.backgroundBitmap = BitmapUtils.loadSvgBitmap(context, "drawables/generic_background.svg",
                    "skinnable_bg", context.getResources().getDisplayMetrics().widthPixels, 0, false);
        // Only index 0 gets the art. Any other index, or a failed render, gets the opaque dark
        // colour below.
        if (index == 0 && BitmapUtils.backgroundBitmap != null)
            return new BitmapDrawable(context.getResources(), BitmapUtils.backgroundBitmap);
        return new ColorDrawable(0xFF101820);
    }

    @SuppressWarnings("deprecation")
    public static void applyBackgroundTheme(ViewGroup group, Drawable background) {
        group.setBackgroundDrawable(background);
    }

    // ---- folders and files ----

    /** A folder of the app's own storage (external when mounted), created when missing. */
    public static File getAppDirectory(Context context, String name) {
        // The null fallback happens before any storage call, so a null context works once the
        // service has started.
        context = appContext(context);
        // getExternalFilesDir returns null when external storage is unavailable, and the folder
        // then goes under internal files instead.
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), name);
        // The result of mkdirs is ignored: it is false for a folder that already exists, and the
        // File is returned either way.
        dir.mkdirs();
        return dir;
    }

    /** A folder in the public Downloads folder. */
    public static File getPublicDownloadsDirectory(Context context, String name) {
        // Unlike getAppDirectory, this folder is outside the app's own storage, so writing there
        // depends on the storage access the platform grants.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        dir.mkdirs();
        return dir;
    }

    /** The stream cache the service downloads into. */
    public static File getBoomCacheDirectory() {
        // The folder lives under the internal cache directory, so trimCache, which starts from
        // getCacheDir, also walks this tree.
        File dir = new File(BoomService.globalContext.getCacheDir(), "BoomCache");
        dir.mkdirs();
        return dir;
    }

    public static File getBoomCacheSubdirectory(String name) {
        // Unlike its parent, the subdirectory is not created here, so callers must call mkdirs on
        // it before writing.
        return new File(getBoomCacheDirectory(), name);
    }

    public static long getDirectorySize(File dir) {
        // Recursive total of file lengths in bytes; a directory adds only its contents. A path
        // that is not a directory, or cannot be listed, makes listFiles return null and counts as
        // 0.
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null)
            for (File file : files)
                size += file.isDirectory() ? getDirectorySize(file) : file.length();
        return size;
    }

    /**
     * Deletes depth-first so each subfolder is empty before its own delete. The dir itself is
     * kept, and failed deletes are ignored.
     */
    public static void deleteDirectoryContents(File dir) {
        File[] files = dir.listFiles();
        if (files != null)
            for (File file : files) {
                if (file.isDirectory())
                    deleteDirectoryContents(file);
                file.delete();
            }
    }

    /** Deletes cache files not touched for a day. */
    public static void trimCache(Context context, String tag) {
        // The cutoff is now minus 24 hours: 24 * 3600 * 1000 = 86,400,000 ms, computed as a long
        // because of 24L. Any file whose lastModified is older than the cutoff is removed.
        int deleted = trim(context.getCacheDir(), System.currentTimeMillis() - 24L * 3600 * 1000);
        BoomService.AppLogger.debug(tag, "trimCache: " + deleted + " files deleted", false, true);
    }

    /**
     * Counts only files whose delete succeeded. Folders are walked but never removed, even when
     * left empty.
     */
    private static int trim(File dir, long before) {
        int deleted = 0;
        File[] files = dir.listFiles();
        if (files != null)
            for (File file : files) {
                if (file.isDirectory())
                    deleted += trim(file, before);
                else if (file.lastModified() < before && file.delete())
                    deleted++;
            }
        return deleted;
    }

    /** Copies an asset into the app's image folder as prefix + its file name; returns the copy's path. */
    public static String copyAssetWithPrefix(Context context, String asset, String prefix) throws java.io.IOException {
        // The target name is the prefix plus the asset's last path part. For example, asset
        // "covers/a.png" with prefix "x_" gives "BoomCap Images/x_a.png". An existing file of that
        // name is overwritten.
        File target = new File(getAppDirectory(context, "BoomCap Images"), prefix + new File(asset).getName());
        // Try-with-resources closes both streams even when reading or writing throws; the
        // IOException then reaches the caller.
        try (InputStream in = context.getAssets().open(asset); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the asset, and the loop also stops on 0.
            while ((n = in.read(buffer)) > 0)
                out.write(buffer, 0, n);
        }
        return target.getAbsolutePath();
    }

    public static String saveToFile(Context context, String asset, String prefix) throws java.io.IOException {
        return copyAssetWithPrefix(context, asset, prefix);
    }

    // ---- text ----

    public static String formatDate(long millis, String pattern) {
        // Locale.US keeps digits and month names the same on every device. A new SimpleDateFormat
        // is built per call because instances are not thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** Edits (insert, delete, replace) that turn one text into the other, ignoring case. */
    public static int getLevenshteinDistance(String a, String b) {
        // Lower-casing both strings first makes "ABC" against "abc" a distance of 0.
        a = a.toLowerCase();
        b = b.toLowerCase();
        // Two rows of the edit table are enough. previous holds distances for a's first i-1
        // characters, and current is the row being filled. Row 0 is 0..len(b), the cost of
        // inserting each prefix of b.
        int[] previous = new int[b.length() + 1], current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++)
            previous[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                // Takes the minimum of insertion (left + 1), deletion (above + 1) and substitution
                // or match (diagonal + cost). For example, "kitten" against "sitting" ends at 3: k
                // to s, e to i, and one inserted g.
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            // The rows are swapped rather than copied, so after the last pass previous holds the
            // final row.
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        // An empty a returns b.length() straight from row 0; for example, "" against "abc" gives
        // 3.
        return previous[b.length()];
    }

    /** Links are shared as they are: no shortening service is configured. */
    public static String shortenUrl(String url) {
        return url;
    }

    /** Referrer added to store links of the partner apps: this app as source, with the user's affiliate id. */
    public static String getReferrerQuery() {
        // Missing preferences or a missing id give an empty utm_content rather than leaving it
        // out.
        String affiliate = AppConstants.preferences != null ? AppConstants.preferences.getString("userAffiliateID", "") : "";
        try {
            // The whole inner query is URL-encoded, so its & and = stay inside the single referrer
            // parameter as %26 and %3D.
            return "&referrer=" + URLEncoder.encode("utm_source=" + AppConstants.packageName
                    + "&utm_medium=app&utm_campaign=affiliate&utm_content=" + affiliate, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch only satisfies
            // the checked exception.
            return "";
        }
    }

    /** True when the URL answers 200 to a HEAD request. */
    public static boolean isUrlAvailable(String url) {
        // This is a blocking network call. On Android's main thread it throws
        // NetworkOnMainThreadException, which the catch turns into false, so callers must run it
        // off the UI thread.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // HEAD fetches only the status line and headers. Connecting and reading are each
            // capped at 5 seconds, and a timeout ends in false.
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            // Only 200 counts; 204, 404, 500 and any other status give false.
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        } finally {
            // disconnect runs on every path, including the return inside try and any exception.
            if (connection != null)
                connection.disconnect();
        }
    }

    // ---- menu dialog ----

    /** The menu dialog (title txtContextTitle, list lstMenuItems) on the current activity; not shown yet. */
    public static Dialog createContextMenu() {
        // The dialog is bound to the activity UiHelper reports as current. The layout must contain
        // txtContextTitle and lstMenuItems for callers to fill.
        Dialog dialog = new Dialog(UiHelper.getCurrentActivity());
        // The no-title feature must be requested before setContentView; requesting it after
        // content is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.context_menu_dialog);
        return dialog;
    }

    /** Rows of the menu dialog: one line of text per entry. */
    public static class MenuListAdapter extends ArrayAdapter<String> {
        public MenuListAdapter(Context context, String[] entries) {
            super(context, android.R.layout.simple_list_item_1, entries);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The root of simple_list_item_1 is a single TextView, so the cast holds. super reuses
            // convertView when one is given.
            TextView row = (TextView) super.getView(position, convertView, parent);
            // Colour and font are applied again on every bind because recycled rows come back with
            // whatever they had before.
            row.setTextColor(BitmapUtils.getTextColor(getContext()));
            row.setTypeface(loadFont(getContext(), Typeface.NORMAL));
            return row;
        }
    }

    // ---- crash reports ----

    static File crashLog(Context context) {
        // The file is in the internal files dir and resolved through appContext, so a null context
        // still finds the same file.
        return new File(appContext(context).getFilesDir(), "crash.log");
    }

    /** Asks to send the report of the last crash, when one was written. */
    public static void promptCrashReport(final Context context) {
        // No file means no crash was recorded, so no dialog is shown.
        if (!crashLog(context).exists())
            return;
        // OK sends the report, and sendCrashLogs deletes the file. Cancel deletes it directly.
        // Dismissing with Back keeps the file, so the question comes back next time.
        new AlertDialog.Builder(context).setMessage("The player stopped unexpectedly last time. Send the crash report?")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendCrashLogs(context);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        crashLog(context).delete();
                    }
                }).show();
    }

    /** Sends the crash report, or else this process's recent log, to an app the user picks. */
    public static void sendCrashLogs(Context context) {
        String text;
        File log = crashLog(context);
        try {
            if (log.exists()) {
                try (Scanner scanner = new Scanner(log, "UTF-8")) {
                    // The "\\A" delimiter (start of input) makes the whole file one token. An
                    // empty file has no token and gives "".
                    text = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
                }
                // The file is deleted after reading so the same crash is not offered twice. An
                // exception while reading skips this delete and leaves the file in place.
                log.delete();
            } else {
                // With no crash file, logcat dumps (-d) the last 500 lines (-t 500) of this
                // process only (--pid), then exits so the Scanner reaches end of input.
                Process process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", "500",
                        "--pid=" + android.os.Process.myPid()});
                try (Scanner scanner = new Scanner(process.getInputStream(), "UTF-8")) {
                    text = scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unreadable file or logcat not running, sends the exception's
            // text instead, so the chooser still opens.
            text = String.valueOf(e);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, context.getPackageName() + " logs").putExtra(Intent.EXTRA_TEXT, text);
        // Logs always go through the chooser, so the user picks the receiving app.
        startChooser(context, send, "Send logs");
    }

    // ---- sharing ----

    public static boolean canShareBatch() {
        // Batch sharing needs both the loaded native library and a developer account.
        return BoomService.isNativeLibraryLoaded && isDebugAccount();
    }

    /** Lets the user pick where to share the track. */
    public static void showShareDialog(final Context context, final MediaArtHelper.MediaItem item, final ImageView art) {
        // targets is index-parallel to the labels shown below: which picks the same position, so
        // the visible "Facebook" is passed on as "Facebook_Link". Both arrays must keep the same
        // order and length.
        final String[] targets = {"Instagram", "YouTube", "WhatsApp", "Facebook_Link", "Other"};
        new AlertDialog.Builder(context).setItems(new String[]{"Instagram", "YouTube", "WhatsApp", "Facebook", "Other"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startShareTask(context, targets[which], item, art, false);
                    }
                }).show();
    }

    /**
     * Shares the track (or promotion) to the target app: the text names the track and its link, and
     * the shown art goes along as an image. An unknown or missing target app gets the chooser.
     * Replaces a share still running.
     */
    public static void startShareTask(final Context context, final String target, final Object item, ImageView art,
                                      boolean batch) {
        // A previous share that is still pending or running is cancelled with interruption. A
        // cancelled AsyncTask skips onPostExecute, so only the newest share starts an activity.
        if (exportTask != null && exportTask.getStatus() != AsyncTask.Status.FINISHED)
            exportTask.cancel(true);
        // The art bitmap is taken here, on the calling thread, because views may only be touched
        // from the UI thread. doInBackground sees only the captured Bitmap.
        Bitmap artBitmap = null;
        if (art != null && art.getDrawable() instanceof BitmapDrawable)
            artBitmap = ((BitmapDrawable) art.getDrawable()).getBitmap();
        final Bitmap shownArt = artBitmap;
        exportTask = new AsyncTask<Void, Void, Intent>() {
            @Override
            protected Intent doInBackground(Void... nothing) {
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
                String text = "";
                if (item instanceof MediaArtHelper.MediaItem) {
                    MediaArtHelper.MediaItem media = (MediaArtHelper.MediaItem) item;
                    // The text is "Title - Artist". A space and the source are added only when the
                    // source starts with http, so local paths are not shared.
                    text = media.getTitle() + " - " + media.getArtist();
                    if (media.getSource() != null && media.getSource().startsWith("http"))
                        text += " " + media.getSource();
                } else if (item instanceof CharSequence) {
                    // A promotion passed as text is shared as it is. Any other item type leaves
                    // the text empty.
                    text = item.toString();
                }
                send.putExtra(Intent.EXTRA_TEXT, text);
                // A recycled bitmap cannot be written, so it is skipped. insertImage stores the
                // art in the shared MediaStore and returns its content URI as a string.
                if (shownArt != null && !shownArt.isRecycled()) {
                    String image = android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            shownArt, "share_" + System.currentTimeMillis(), text);
                    // On a null URI the share stays plain text. With an image the type becomes
                    // image/png, and the text still travels as EXTRA_TEXT.
                    if (image != null)
                        send.setType("image/png").putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse(image));
                }
                String lower = target.toLowerCase();
                // The loop never stops early, so when several prefixes match, the last row wins.
                // For example, "promoshareinsta" matches only its own row and opens Instagram.
                for (String[] app : SHARE_TARGETS)
                    if (lower.startsWith(app[0]))
                        send.setPackage(app[1]);
                return send;
            }

            @Override
            protected void onPostExecute(Intent send) {
                // Runs on the UI thread. A named app that is not installed resolves to null, so
                // the package is cleared and the share falls back to the chooser instead of
                // failing.
                if (send.getPackage() != null && send.resolveActivity(context.getPackageManager()) == null)
                    send.setPackage(null);
                if (send.getPackage() == null)
                    startChooser(context, send, "Share");
                else
                    start(context, send);
            }
        }.execute();
    }

    static void startChooser(Context context, Intent send, String title) {
        // The chooser wraps the send intent, and start then applies the new-task flag to the
        // chooser itself.
        start(context, Intent.createChooser(send, title));
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context, such as the service or the
        // application, requires FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // When no app handles the intent, the error is only printed and the user sees nothing.
            e.printStackTrace();
        }
    }
}
