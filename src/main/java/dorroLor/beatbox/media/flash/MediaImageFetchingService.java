package dorroLor.beatbox.media.flash;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.IBinder;

import com.squareup.picasso.Transformation;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches album and feed art, and scans media folders so that the media library lists their files.
 */
public class MediaImageFetchingService extends Service {

    public static Context globalContext;
    public static boolean isPrefScan = false;

    public static Bitmap loadImageFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try (InputStream in = connection.getInputStream()) {
                return loadImageFromInputStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadImageFromInputStream(InputStream in) {
        return in == null ? null : BitmapFactory.decodeStream(in);
    }

    /** Picasso transformation that fits art to the size asked for; art of a known artist is cached under its name. */
    public static class BeautifyTransform implements Transformation {
        public boolean fullSize = false, cacheEnabled = true, artistKey = false;
        public String artist = "", title = "";
        public int svgSize = 0;

        @Override
        public Bitmap transform(Bitmap source) {
            if (fullSize || svgSize <= 0 || (source.getWidth() == svgSize && source.getHeight() == svgSize)) {
                return source;
            }
            Bitmap scaled = Bitmap.createScaledBitmap(source, svgSize, svgSize, true);
            source.recycle();
            return scaled;
        }

        @Override
        public String key() {
            String name = artistKey ? artist : artist + "/" + title;
            return "beautify:" + name + ":" + (fullSize ? "full" : svgSize) + (cacheEnabled ? "" : ":" + System.nanoTime());
        }
    }

    /** Walks the folders and hands every media file found to the media scanner. */
    public static class FolderScanThread extends Thread {
        private final String[] folders;

        public FolderScanThread(String[] folders) {
            this.folders = folders;
        }

        @Override
        public void run() {
            List<String> found = new ArrayList<>();
            for (String folder : folders) {
                collect(new File(folder), found);
            }
            Context context = globalContext != null ? globalContext : UiHelper.getContext();
            if (!found.isEmpty() && context != null) {
                MediaScannerConnection.scanFile(context, found.toArray(new String[0]), null, null);
            }
            if (isPrefScan && context != null) {
                AppConstants.preferences.edit().putBoolean("folder_scan_needed", false).apply();
            }
            isPrefScan = false;
        }

        private static void collect(File file, List<String> found) {
            File[] children = file.listFiles();
            if (children == null) {
                String name = file.getName().toLowerCase();
                if (name.matches(".*\\.(mp3|wav|ogg|flac|m4a|mp4|3gp|webm)")) {
                    found.add(file.getAbsolutePath());
                }
                return;
            }
            for (File child : children) {
                if (!child.getName().startsWith(".")) {
                    collect(child, found);
                }
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        globalContext = getApplicationContext();
        new FolderScanThread(new String[]{getExternalFilesDir(null) == null ? getFilesDir().getPath()
                : getExternalFilesDir(null).getPath()}).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
