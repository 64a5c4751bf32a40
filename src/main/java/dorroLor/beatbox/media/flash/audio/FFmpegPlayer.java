/*
 * Holds the player engine's shared settings in static fields and answers its queries. The setters
 * store the write type, video mode, streaming flag and screen size in volatile fields. The frame,
 * size and account queries return fixed zero or false values whatever they are given.
 * isMusicActive and getCurrentAudioSessionID look at BoomService's two audio players and at the
 * YouTube player held here.
 */
package dorroLor.beatbox.media.flash.audio;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import com.google.android.youtube.player.YouTubePlayer;

import dorroLor.beatbox.media.flash.BoomService;

/**
 * The player engine's switches and state. Its native part (frame decoding, codec size, the
 * account checks) is not to be had: it answers plainly, with no frames, no size and no grant.
 */
public class FFmpegPlayer {
    /**
     * Set from outside; isMusicActive counts music as playing when this player reports isPlaying.
     */
    public static YouTubePlayer youTubePlayer;
    public static volatile boolean isVideoActive;

    /**
     * Volatile, so a value set on one thread is seen by a thread that reads it later.
     */
    private static volatile int writeType, videoMode, isStreaming, screenWidth, screenHeight;

    public static void setWriteType(int type) {
        writeType = type;
    }

    public static void setVideoMode(int mode) {
        videoMode = mode;
    }

    public static void setIsStreaming(int streaming) {
        isStreaming = streaming;
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public static void prepareResources() {
    }

    public static int getWidth() {
        return 0;
    }

    public static int getHeight() {
        return 0;
    }

    /** Writes the next video frame into bitmap; 0 means no frame. */
    public static int getNextDecodedFrame(Bitmap bitmap, int mode) {
        return 0;
    }

    public static boolean isMusicActive() {
        // Any exception thrown while asking a player counts as no music playing, so false can also
        // mean a failed check.
        try {
            return (BoomService.AudioMusicPlayer != null && BoomService.AudioMusicPlayer.isPlaying())
                    || (BoomService.AudioMusicPlayer2 != null && BoomService.AudioMusicPlayer2.isPlaying())
                    || (youTubePlayer != null && youTubePlayer.isPlaying());
        } catch (Exception e) {
            return false;
        }
    }

    public static int getCurrentAudioSessionID() {
        // Copied to a local first, so the null check and the call use the same player even if
        // another thread replaces the static field in between.
        BoomService.AudioPlayer player = BoomService.AudioMusicPlayer;
        // Only the first music player's session is reported, and 0 when it is null.
        return player != null ? player.getAudioSessionId() : 0;
    }

    public static boolean AppManager(int check, String account, PackageManager packageManager) {
        return false;
    }

    public static boolean VersionApp(int check, String account, PackageManager packageManager) {
        return false;
    }

    public static boolean checkDebugAccount(String account) {
        return false;
    }
}
