// Stand-in for the device's media library (Android's MediaStore provider), which a device has and this host
// lacks: the start registers it for the "media" authority. It answers MediaStore audio, album, artist and video
// queries from the media files in the folder that the setting player.media.dir names, with each file's title,
// artist, album and length read from the file by jaudiotagger (a video's length from its MP4 movie header). Files
// handed to the media scanner (MediaStore.scanFile, which MediaScannerConnection calls) are listed beside them, as
// a device's library lists what its scanner found.
package device.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaStoreProvider extends ContentProvider {

    public static final String FOLDER_SETTING = "player.media.dir";

    /** Files the scanner was handed since this library started (kept in memory, like the rest of it). */
    private static final Set<File> SCANNED = ConcurrentHashMap.newKeySet();

    private SQLiteDatabase db;
    private String scanned;

    @Override
    public boolean onCreate() {
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
        SCANNED.clear();
        return true;
    }

    /** The media files of the folder and those the scanner was handed, sorted by name. */
    public static List<File> files() {
        String dir = System.getProperty(FOLDER_SETTING);
        File[] found = dir == null ? null : new File(dir).listFiles(File::isFile);
        List<File> files = new ArrayList<>(found == null ? List.of() : Arrays.asList(found));
        for (File f : SCANNED) {
            if (f.isFile() && !files.contains(f)) {
                files.add(f);
            }
        }
        files.sort(null);
        return files;
    }

    /** Length in milliseconds read from the file (a video's from its movie header), or 0 when it tells none. */
    public static long duration(File file) {
        try {
            return Math.round(AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength() * 1000);
        } catch (Exception e) {
            return movieDuration(file);
        }
    }

    /** Length in milliseconds from an MP4 file's movie header (moov/mvhd), which jaudiotagger reads only for audio. */
    private static long movieDuration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long end = in.length();
            while (in.getFilePointer() + 8 <= end) {
                long start = in.getFilePointer();
                long size = in.readInt() & 0xFFFFFFFFL;
                byte[] type = new byte[4];
                in.readFully(type);
                String name = new String(type, StandardCharsets.US_ASCII);
                if (size == 1) {
                    size = in.readLong();
                }
                if (name.equals("moov")) {
                    end = start + size; // its boxes follow its header
                } else if (name.equals("mvhd")) {
                    int version = in.readInt() >>> 24;
                    in.skipBytes(version == 1 ? 16 : 8);
                    long scale = in.readInt() & 0xFFFFFFFFL;
                    long length = version == 1 ? in.readLong() : in.readInt() & 0xFFFFFFFFL;
                    return scale == 0 ? 0 : length * 1000 / scale;
                } else if (size < 8) {
                    return 0;
                } else {
                    in.seek(start + size);
                }
            }
        } catch (Exception e) {
            // not an MP4 file
        }
        return 0;
    }

    private synchronized SQLiteDatabase database() {
        List<File> files = files();
        StringBuilder key = new StringBuilder();
        for (File f : files) {
            key.append(f.getPath()).append(f.lastModified()).append('\n');
        }
        if (db != null && key.toString().equals(scanned)) {
            return db;
        }
        if (db != null) {
            db.close();
        }
        // The library lives in an in-memory database, rebuilt whenever any file's path or
        // modification time changes. Rows are numbered from 1 in name order, so adding a file
        // whose name sorts earlier shifts the _id of the later ones, where a device's MediaStore
        // keeps each row's id.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, duration INTEGER, mime_type TEXT,"
                + " size INTEGER, track INTEGER, year INTEGER, date_added INTEGER, is_music INTEGER)");
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, title TEXT,"
                + " duration INTEGER, mime_type TEXT, size INTEGER, date_added INTEGER)");
        List<String> albums = new ArrayList<>();
        List<String> artists = new ArrayList<>();
        long id = 0;
        for (File f : files) {
            String mime = mime(f.getName());
            if (mime == null) {
                continue;
            }
            ContentValues v = new ContentValues();
            v.put("_id", ++id);
            v.put("_data", f.getAbsolutePath());
            v.put("_display_name", f.getName());
            v.put("mime_type", mime);
            v.put("size", f.length());
            // date_added is the file's modification time in seconds, where a device records when
            // its scanner added the file.
            v.put("date_added", f.lastModified() / 1000);
            v.put("duration", duration(f));
            String name = f.getName().replaceFirst("\\.[^.]*$", "");
            if (mime.startsWith("video/")) {
                v.put("title", name);
                db.insert("video", null, v);
                continue;
            }
            String title = name, artist = "<unknown>", album = "<unknown>";
            int track = 0, year = 0;
            try {
                AudioFile audio = AudioFileIO.read(f);
                Tag tag = audio.getTag();
                if (tag != null) {
                    title = or(tag.getFirst(FieldKey.TITLE), title);
                    artist = or(tag.getFirst(FieldKey.ARTIST), artist);
                    album = or(tag.getFirst(FieldKey.ALBUM), album);
                    track = number(tag.getFirst(FieldKey.TRACK));
                    year = number(tag.getFirst(FieldKey.YEAR));
                }
            } catch (Exception e) {
                // a file without readable tags keeps its file name as title
            }
            if (!albums.contains(album)) {
                albums.add(album);
            }
            if (!artists.contains(artist)) {
                artists.add(artist);
            }
            v.put("title", title);
            v.put("artist", artist);
            v.put("artist_id", artists.indexOf(artist) + 1);
            v.put("album", album);
            v.put("album_id", albums.indexOf(album) + 1);
            v.put("track", track);
            v.put("year", year);
            // Every audio file counts as music, where a device's scanner leaves out ringtones,
            // alarms and notifications.
            v.put("is_music", 1);
            db.insert("audio", null, v);
        }
        // album_art is always null, where older Android releases give the path of the album's
        // cached cover.
        db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, artist, COUNT(*) AS numsongs,"
                + " NULL AS album_art, MIN(year) AS minyear, MAX(year) AS maxyear FROM audio GROUP BY album_id");
        db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, COUNT(DISTINCT album_id) AS"
                + " number_of_albums, COUNT(*) AS number_of_tracks FROM audio GROUP BY artist_id");
        scanned = key.toString();
        return db;
    }

    private static String or(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static int number(String value) {
        try {
            return Integer.parseInt(value.replaceFirst("[^0-9].*$", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    static String mime(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        switch (ext) {
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/x-wav";
            case "ogg": return "audio/ogg";
            case "flac": return "audio/flac";
            case "m4a": return "audio/mp4";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "webm": return "video/webm";
            default: return null;
        }
    }

    /** The table a MediaStore URI names, such as content://media/external/audio/media/3. */
    private static String table(Uri uri) {
        List<String> path = uri.getPathSegments();
        if (path.contains("albums")) {
            return "albums";
        }
        if (path.contains("artists")) {
            return "artists";
        }
        // The volume segment is not looked at, so external and internal URIs read the same rows.
        // Any path other than albums, artists or video, such as genres or playlists, reads the
        // audio table.
        return path.contains("video") ? "video" : "audio";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            selection = (selection == null ? "" : "(" + selection + ") AND ") + "_id = ?";
            List<String> args = new ArrayList<>(selectionArgs == null ? List.of() : Arrays.asList(selectionArgs));
            args.add(last);
            selectionArgs = args.toArray(new String[0]);
        }
        return database().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    /** MediaStore.scanFile: the file joins the library; answers its content URI. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method) || arg == null) {
            return null;
        }
        File file = new File(arg).getAbsoluteFile();
        SCANNED.add(file);
        String mime = mime(file.getName());
        String table = mime != null && mime.startsWith("video/") ? "video" : "audio";
        Bundle out = new Bundle();
        try (Cursor c = database().query(table, new String[]{"_id"}, "_data = ?", new String[]{file.getPath()},
                null, null, null)) {
            if (c.moveToFirst()) {
                out.putParcelable("android.intent.extra.STREAM",
                        Uri.parse("content://media/external/" + table + "/media/" + c.getLong(0)));
            }
        }
        return out;
    }

    /**
     * Always a directory type, even for a URI ending in an id, where MediaStore answers an item
     * type for a single row.
     */
    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri);
    }

    /**
     * Nothing is written: insert answers null and delete and update answer 0, where MediaStore
     * adds, removes and changes rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
