/*
 * Runs the playback engine as a started, sticky Android service whose state lives in public static
 * fields that screens, the widget and receivers read and write directly. A caller gets a player
 * from InitAudio, which stops the running DecodeThread and replaces AudioMusicPlayer, and then
 * starts a new DecodeThread. That thread opens the source (caching http streams through a
 * DownloadTasker), starts MediaPlayer, applies the equalizer and virtualizer, and polls pause,
 * position and completion until it is stopped. Pauses go through isPaused with pauseLocker and
 * pauseCondition, and a finished track goes to MediaPlayerUI.PlayNextSync through onCompletion.
 * Around this sit the foreground notification, widget broadcasts, saved position, repeating alarms
 * and helpers for tags, notifications, points and screen history.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.android.youtube.player.YouTubePlayer;
import com.mopub.mobileads.MoPubInterstitial;
import com.white.player.activity.FFmpegPlayerView;
import com.white.player.activity.MediaPlayerUI;
import com.white.player.activity.MediaPlayerUI_LockScreen;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * Playback service: holds the shared player state, plays the current item on a DecodeThread
 * through MediaPlayer, and keeps the foreground notification, widget and history in step.
 */
public class BoomService extends Service {

    /**
     * onCreate maps the stored toggle_repeat value 2 to All and 3 to One; any other value,
     * including the default 1, gives Off.
     */
    public enum Repeat { Off, One, All }

    /**
     * Set to the running service in onCreate and set back to null in onDestroy, so helpers that
     * use it check for null or fall back to another context.
     */
    public static Context globalContext;
    /**
     * Bound to the main looper; the player thread and helpers post view and lock-screen updates
     * through it, because views may only be touched on the main thread.
     */
    public static final Handler mHandler = new Handler(Looper.getMainLooper());
    public static SharedPreferences sharedMediaPrefs;
    public static ObsPreferences mObsPreferences;
    public static DisplayMetrics globalMetrics;
    public static AudioManager audioManager;
    /**
     * isLoggable comes from the debuggable flag of the app in onCreate; AppLogger prints only when
     * it is true, unless a call passes always.
     */
    public static boolean isLoggable, isLoggingEnabled, isNativeLibraryLoaded;
    public static int applicationHeapSize;
    public static long applicationTotalMemorySize;
    /**
     * CPUInfo is 0 on armeabi and armeabi-v6 ABIs and 1 otherwise; musicBufferSize is computed by
     * setDynamicSampleSize.
     */
    public static int CPUInfo, musicBufferSize, mSleeperTime;

    public static MediaArtHelper.MediaItem CurrentMediaObject;
    public static String AlbumID, mFilename, pallatteColorString;
    public static Repeat repeatStatus;
    public static boolean isShuffleOn;
    /**
     * These are volatile because the player thread and the main thread both write them.
     * restartTrack is read and cleared when a DecodeThread starts, and willPlayBackTerminate stops
     * a track that reached its end from counting as completed.
     */
    public static volatile boolean isPaused, isPlaying, IsSongCompleted, restartTrack, willPlayBackTerminate;
    public static boolean isMethodUserInitiated, hasMethodExecutedBeforeFinish, playbackSkipped, playbackSkippedManually;
    /**
     * waitWhilePaused waits on this condition in 500 ms slices and wakeWaiters signals it, so a
     * resume is seen at once or within half a second at worst.
     */
    public static final ReentrantLock pauseLocker = new ReentrantLock();
    public static final Condition pauseCondition = pauseLocker.newCondition();
    public static final ReentrantLock globalLock = new ReentrantLock();
    /**
     * metadataRetrieverObject allows one MediaMetadataRetriever at a time across readTags and the
     * notification art lookup.
     */
    public static final Object metadataRetrieverObject = new Object(), stopPlaySync = new Object(),
            audioInitLock = new Object(), UIThreadSync = new Object();

    /**
     * droidAudioTask is the DecodeThread that owns playback: it is set in DecodeThread.start and
     * cleared by InitAudio or by the thread's own finally block. mDecodeThread holds the last one
     * that buildDatMuzicTrack started.
     */
    public static DecodeThread mDecodeThread, droidAudioTask;
    /**
     * AudioMusicPlayer is the player that InitAudio made last; a DecodeThread reuses it only when
     * its source string matches the thread's own.
     */
    public static AudioPlayer AudioMusicPlayer, AudioMusicPlayer2;
    public static AudioTrack mAudio, mAudio2;
    public static volatile boolean isaudioTrack1Playing, isaudioTrack2Playing;
    /**
     * Playback position in milliseconds, written together by the play loop; InitAudio zeroes all
     * three unless resume is set.
     */
    public static volatile int globalTrackPos, mPlayerCurrentPos, currentPosTrack1;
    /**
     * mDuration and mDuration1 hold the track length in whole seconds.
     */
    public static int mDuration, mDuration1, mDuration2;
    /**
     * ytAudioDownloadTasker is the most recent stream download; ytDownloadTasker points to the
     * same task only while the item is a video, and is null otherwise.
     */
    public static DownloadTasker ytDownloadTasker, ytAudioDownloadTasker;
    public static YouTubePlayer.ErrorReason errorReason;
    public static MoPubInterstitial interstitialFBAd;

    /**
     * isScreenOn is read from PowerManager in onCreate; setDynamicSampleSize and the visual thread
     * decide on it.
     */
    public static volatile boolean isScreenOn = true, ScreenMethodRan;
    public static boolean isUiActivity_Visible, isMediaActivity_Visible, isWidgetVisible, mIsUserInteracting,
            fromUserSeekBar, surfaceCreated, surfaceReady, isOpeningEQ, testHomeScreen, enableToggleAnim = true;
    public static Thread VisualBitmapThread;
    public static float[] mBarPoints;
    public static int fpsAvg, avgCounter, cdRotationValue;

    public static final UserLocation userLocation = new UserLocation();

    /**
     * A value of 1 makes the play loop sleep 1000 ms between polls instead of 250 ms.
     */
    private static volatile int screenVar;
    /**
     * Application context kept by the first loadNativeLibraries call; getStrings falls back to it
     * when the service is not running.
     */
    private static Context engineContext;
    /**
     * Ten bar levels centred on 60, used with eqPreamp centred on 10; null until setEQParams runs
     * or the saved equalizer settings are loaded.
     */
    private static int[] eqValues;
    // effectsType -1: not known yet since the engine started, so it comes from the equalizer's saved settings.
    private static int eqPreamp, effectsType = -1, effectsSession;
    /**
     * setDSPEQValues multiplies this by 100 to get the virtualizer strength.
     */
    private static double effectsValue;
    /**
     * Both effects are tied to the audio session in effectsSession; setDSPEQValues releases them
     * and makes new ones when the player's session changes.
     */
    private static Equalizer equalizer;
    private static Virtualizer virtualizer;
    /**
     * Notification channel ids; createChannel makes them once, with low importance, on API 26 and
     * later.
     */
    private static final String PLAYBACK_CHANNEL = "playback", UPDATES_CHANNEL = "updates";

    /**
     * Registered in onCreate and removed in onDestroy, together with the call-state listener
     * below.
     */
    private final BroadcastReceiver screenReceiver = new ScreenStateReceiver();
    private final PhoneStateListener callListener = new CallStateListener();

    public static class UserLocation {
        /**
         * Filled from the default locale when the object is created and not updated afterwards by
         * this class.
         */
        public String countryCode = Locale.getDefault().getCountry();
        public String vkTag = "";
    }

    public static class ServerConfig {
        /**
         * Base address for buildDatMuzicTrack, which appends ?searchSource= and the encoded query;
         * the reply body is itself an address that is fetched next.
         */
        public static String datMusicSource = "https://api.media-feed.example/Code/BoomWCFService.svc/GetDatMusicUrl";
    }

    public static class PriceConfig {
        public static float proPrice, premiumPrice, subscriptionPrice, commissionPercentage, taxPercentage,
                affiliatePercentage, affiliateImpressionAmount;
    }

    public static class VersionInfo {
        public static String versionName, accessToken;
        public static int versionCode, advertInterval;
    }

    /** The one logger: tag, message, log even when logging is off, write to the log. */
    public static class AppLogger {
        /**
         * Nothing is printed unless toLog is set, and then only when always is set or isLoggable
         * is true. String.valueOf turns a null tag or message into "null" instead of throwing. For
         * example, log("A", "m", false, true) prints nothing in a non-debuggable build.
         */
        private static void write(int level, String tag, String msg, boolean always, boolean toLog) {
            if (toLog && (always || isLoggable)) Log.println(level, String.valueOf(tag), String.valueOf(msg));
        }
        /**
         * The methods below differ only in priority: verbose and logTrace use VERBOSE; log, debug,
         * d, logDebug and logMessage use DEBUG; info, logInfo and logEvent use INFO; the warn
         * group uses WARN; and error, e and logError use ERROR.
         */
        public static void verbose(String t, String m, boolean a, boolean l) { write(Log.VERBOSE, t, m, a, l); }
        public static void logTrace(String t, String m, boolean a, boolean l) { write(Log.VERBOSE, t, m, a, l); }
        public static void log(String t, String m, boolean a, boolean l) { write(Log.DEBUG, t, m, a, l); }
        public static void debug(String t, String m, boolean a, boolean l) { write(Log.DEBUG, t, m, a, l); }
        public static void d(String t, String m, boolean a, boolean l) { write(Log.DEBUG, t, m, a, l); }
        public static void logDebug(String t, String m, boolean a, boolean l) { write(Log.DEBUG, t, m, a, l); }
        public static void logMessage(String t, String m, boolean a, boolean l) { write(Log.DEBUG, t, m, a, l); }
        public static void info(String t, String m, boolean a, boolean l) { write(Log.INFO, t, m, a, l); }
        public static void logInfo(String t, String m, boolean a, boolean l) { write(Log.INFO, t, m, a, l); }
        public static void logEvent(String t, String m, boolean a, boolean l) { write(Log.INFO, t, m, a, l); }
        public static void warn(String t, String m, boolean a, boolean l) { write(Log.WARN, t, m, a, l); }
        public static void warning(String t, String m, boolean a, boolean l) { write(Log.WARN, t, m, a, l); }
        public static void logWarn(String t, String m, boolean a, boolean l) { write(Log.WARN, t, m, a, l); }
        public static void logWarning(String t, String m, boolean a, boolean l) { write(Log.WARN, t, m, a, l); }
        public static void error(String t, String m, boolean a, boolean l) { write(Log.ERROR, t, m, a, l); }
        public static void e(String t, String m, boolean a, boolean l) { write(Log.ERROR, t, m, a, l); }
        public static void logError(String t, String m, boolean a, boolean l) { write(Log.ERROR, t, m, a, l); }
    }

    /** Reward and unlock flags and the points tally, kept apart from the settings. */
    public static class ObsPreferences {
        private final SharedPreferences prefs;
        /**
         * Created on the first putBoolean and reused afterwards; synchronized access keeps two
         * threads from creating two editors.
         */
        private SharedPreferences.Editor editor;

        public ObsPreferences(Context context) {
            // A separate private preferences file named after the package with "_obs" appended, so
            // these flags and points are stored apart from the main settings.
            prefs = context.getSharedPreferences(context.getPackageName() + "_obs", Context.MODE_PRIVATE);
        }

        public boolean getBoolean(String key, boolean defValue) {
            // Reads go straight to the file's preferences, so values already applied by putBoolean
            // are visible here.
            return prefs.getBoolean(key, defValue);
        }

        public synchronized void putBoolean(String key, boolean value) {
            if (editor == null) editor = prefs.edit();
            // Each put is applied at once and written to disk asynchronously.
            editor.putBoolean(key, value).apply();
        }

        public synchronized void apply() {
            // Has an effect only after at least one putBoolean has created the editor.
            if (editor != null) editor.apply();
        }
    }

    /** Plays one track: prepares the source, starts it, waits out pauses and reports the end. */
    public static class DecodeThread extends Thread {
        /**
         * stopRequested is set by InitAudio and onDestroy and ends the loop on its next pass;
         * isFinished is set in the finally block of either play path.
         */
        public volatile boolean stopRequested, isFinished;
        private final Context context;
        private final String source;
        private final boolean resume;
        /**
         * Seek target in seconds; 0 or less plays from the start.
         */
        private final int startSeconds;
        private final MediaArtHelper.MediaItem item;
        /**
         * The MediaPlayerUI that last had its info panel filled, so the panel is refreshed once
         * per screen instance rather than on every poll.
         */
        private MediaPlayerUI shownOn;

        public DecodeThread(Context context, String source, boolean resume, int startSeconds, MediaArtHelper.MediaItem item) {
            super("DecodeThread");
            // Keeps the application context when one is given, so the thread never holds an
            // activity; with a null argument it uses globalContext.
            this.context = context != null ? context.getApplicationContext() : globalContext;
            this.source = source;
            this.resume = resume;
            this.startSeconds = startSeconds;
            this.item = item;
        }

        @Override
        public synchronized void start() {
            // Registers as the owner before the thread runs, so an InitAudio call made right
            // afterwards finds this thread and stops it, and the finally block in run can tell
            // whether it is still the owner.
            droidAudioTask = this;
            super.start();
        }

        @Override
        public void run() {
            // Gives the thread audio priority so polling and position updates are not delayed
            // behind background work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            // Items whose isFavorite() returns true skip MediaPlayer entirely and are followed
            // through the YouTube player.
            if (item != null && item.isFavorite()) {
                playYouTube();
                return;
            }
            AudioPlayer player = AudioMusicPlayer;
            // Reuses the player InitAudio prepared for this exact source; otherwise InitAudio is
            // called here, and because it skips the current thread it does not stop this one.
            if (player == null || !TextUtils.equals(player.source, source)) player = InitAudio(source, resume);
            // The owner link lets the completion and error listeners interrupt this thread,
            // cutting its sleep short so the loop notices the end at once.
            player.owner = this;
            // restart is captured before the next line clears restartTrack, and streamSource needs
            // it to decide whether to keep the running download.
            boolean completed = false, restart = restartTrack;
            // Clears the per-track flags so values left from the previous track cannot end or skip
            // this one.
            restartTrack = willPlayBackTerminate = isMethodUserInitiated = hasMethodExecutedBeforeFinish = playbackSkipped = false;
            mFilename = source;
            try {
                // For an http source, a finished download of the same URL is played from the cache
                // file; otherwise the URL is played directly while a DownloadTasker copies it.
                player.open(context, isStream(source) ? streamSource(restart) : source);
                // Opening can block for a long time on a stream, and a newer track may be
                // requested meanwhile; returning here keeps this one from ever making a sound.
                if (stopRequested) return;
                // MediaPlayer seeks in milliseconds, so 90 seconds becomes seekTo(90000).
                if (startSeconds > 0) player.seekTo(startSeconds * 1000);
                // Stored in whole seconds: a 215400 ms track gives 215.
                mDuration = mDuration1 = player.getDuration() / 1000;
                player.start();
                isPlaying = isaudioTrack1Playing = true;
                // The equalizer and virtualizer attach to the player's audio session, so they are
                // set up only once the player has been prepared and started.
                setDSPEQValues();
                // Releases any thread waiting on pauseCondition now that playback is running.
                wakeWaiters();
                showState(false);
                // The lock screen update goes through the main-thread handler and runs only if the
                // lock-screen activity is in front at that moment.
                mHandler.post(() -> {
                    if (UiHelper.getCurrentActivity() instanceof MediaPlayerUI_LockScreen) ((MediaPlayerUI_LockScreen) UiHelper.getCurrentActivity()).updateMediaInfo(item, true, true);
                });
                // Time of the last position save; starting at 0 makes the first pass save at once.
                long saved = 0;
                while (!stopRequested) {
                    if (isPaused) {
                        // Blocks until the pause ends or a stop is requested; continue then checks
                        // both flags again before polling the player.
                        waitWhilePaused(player);
                        continue;
                    }
                    // Reached when the listener set completed, or when the player stopped on its
                    // own or was paused outside the isPaused path.
                    if (player.completed || !player.isPlaying()) {
                        // Also treats playback as finished when the position is within the last
                        // second: with a 200000 ms duration, a position of 199500 is at least
                        // 199000, so it counts as completed.
                        completed = player.completed || player.getCurrentPosition() >= player.getDuration() - 1000;
                        // paused short of its end, the pause undone before this loop saw it: it plays on
                        if (!completed && !player.failed) {
                            player.start();
                            continue;
                        }
                        // Leaves the loop on a real end or after a player error; the finally block
                        // decides whether this counts as completion.
                        break;
                    }
                    // One read of the position feeds all three shared position fields.
                    globalTrackPos = mPlayerCurrentPos = currentPosTrack1 = player.getCurrentPosition();
                    showOnPlayer();
                    // the widget rebuilds at most once in 2 s: a change inside that window shows once it has passed
                    if (isWidgetVisible && System.currentTimeMillis() - MediaWidgetProvider.lastUpdateTime > 2000) UpdateAppWidget(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    // Saves at most once per second of elapsed real time, rounded down to whole
                    // seconds.
                    if (SystemClock.elapsedRealtime() - saved > 1000) {
                        savePosition(globalTrackPos / 1000);
                        saved = SystemClock.elapsedRealtime();
                    }
                    try {
                        // An interrupt from a listener, InitAudio or onDestroy ends the sleep
                        // early; the loop then checks the flags again.
                        sleep(screenVar == 1 ? 1000 : 250);
                    } catch (InterruptedException e) {
                        // woken to look at the state again
                    }
                }
            } catch (Exception e) {
                // Any failure ends this track and is always logged; a stream that cannot be
                // prepared lands here.
                AppLogger.logError("Engine", "Playback failed for " + source + ": " + e, true, true);
            } finally {
                isFinished = true;
                // The track counts as completed only if the loop saw its end and nobody asked for
                // a stop or set willPlayBackTerminate, so a stopped track keeps its position.
                completed = completed && !stopRequested && !willPlayBackTerminate;
                // A completed track saves 0, so the next resume starts from the beginning;
                // otherwise the last position in seconds is kept.
                savePosition(completed ? 0 : globalTrackPos / 1000);
                player.release();
                // The shared player is cleared only if it is still this one, because InitAudio may
                // already have put a newer player there.
                if (AudioMusicPlayer == player) AudioMusicPlayer = null;
                // If another thread has taken over, this one leaves the shared flags alone, does
                // not advance the queue and does not remove the notification.
                boolean last = droidAudioTask == this;
                if (last) {
                    droidAudioTask = null;
                    isPlaying = isaudioTrack1Playing = false;
                }
                // onCompletion runs on this thread, so the next track's InitAudio and DecodeThread
                // start from here after droidAudioTask was cleared.
                if (completed && last) onCompletion();
                // droidAudioTask is checked again because onCompletion may have started a new
                // track; the notification and widget are reset only when nothing took over.
                if (last && droidAudioTask == null) {
                    stopForegroundCompat(1);
                    if (isWidgetVisible) UpdateAppWidget(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                }
            }
        }

        /**
         * A YouTube item plays in the video screen's YouTube player: this task loads its video into a player
         * already there (a new player loads it as it initialises), then follows pause and position.
         */
        private void playYouTube() {
            FFmpegPlayerView.currentMedia = item;
            isPlaying = isaudioTrack1Playing = true;
            YouTubePlayer shown = FFmpegPlayer.youTubePlayer;
            if (shown != null) shown.loadVideo(item.getArtUrl());
            try {
                // Every 250 ms the YouTube player is steered toward isPaused.
                // FFmpegPlayer.youTubePlayer is read again on each pass because it may appear or
                // be replaced while this runs.
                while (!stopRequested) {
                    YouTubePlayer yt = FFmpegPlayer.youTubePlayer;
                    if (yt != null) {
                        if (isPaused && yt.isPlaying()) yt.pause();
                        else if (!isPaused && !yt.isPlaying()) yt.play();
                        // isPlaying and the position follow the YouTube player only while one
                        // exists; without one they keep their last values.
                        isPlaying = !isPaused;
                        globalTrackPos = mPlayerCurrentPos = yt.getCurrentTimeMillis();
                    }
                    try {
                        sleep(250);
                    } catch (InterruptedException e) {
                        // woken to look at the state again
                    }
                }
            } finally {
                // Same ownership rule as run, but with no position save, completion handling or
                // notification change.
                isFinished = true;
                if (droidAudioTask == this) {
                    droidAudioTask = null;
                    isPlaying = isaudioTrack1Playing = false;
                }
            }
        }

        private String streamSource(boolean restart) {
            DownloadTasker t = ytAudioDownloadTasker;
            // The running download is kept only for a restart of the same URL; any other case
            // interrupts the old download and starts a new one.
            if (!(restart && t != null && t.url.equals(source))) {
                if (t != null) t.interrupt();
                // The cache file is named by the MD5 of the URL inside cacheDir/BoomCache, so the
                // same URL always maps to the same file.
                File dir = new File(context.getCacheDir(), "BoomCache");
                dir.mkdirs();
                t = new DownloadTasker(source, new File(dir, calculateMd5(source)), item);
                ytAudioDownloadTasker = t;
                t.start();
            }
            // ytDownloadTasker is set only for video items; for audio it is reset to null.
            ytDownloadTasker = item != null && item.isVideo() ? t : null;
            // The cache path is returned only after the download has finished and its tags have
            // been read; until then playback uses the URL.
            return t.finished ? t.outputFile.getPath() : source;
        }

        private void waitWhilePaused(AudioPlayer player) {
            // Order matters: the player is paused and the position saved before the notification
            // shows the paused state, and only then does the thread block.
            player.pause();
            isPlaying = false;
            savePosition(player.getCurrentPosition() / 1000);
            showState(true);
            pauseLocker.lock();
            try {
                while (isPaused && !stopRequested) {
                    try {
                        // The 500 ms timeout means a resume or stop is noticed within half a
                        // second even if no signal arrives, for example when wakeWaiters could not
                        // take the lock.
                        pauseCondition.await(500, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // woken to look at the state again
                    }
                }
            } finally {
                pauseLocker.unlock();
            }
            // After a stop the player is not restarted; the loop in run exits on its next check.
            if (stopRequested) return;
            player.start();
            isPlaying = true;
            wakeWaiters();
            showState(false);
        }

        /** The player screen in front shows this track once its views are there, and follows the position. */
        private void showOnPlayer() {
            // The screen is captured on this thread, so the posted update goes to that screen even
            // if another has come to the front in the meantime.
            final Activity current = UiHelper.getCurrentActivity();
            if (!(current instanceof MediaPlayerUI)) return;
            final int seconds = globalTrackPos / 1000;
            mHandler.post(() -> {
                MediaPlayerUI screen = (MediaPlayerUI) current;
                // A null seek bar means the screen's views are not ready yet; shownOn stays
                // unchanged, so the next poll tries again.
                if (screen.mediaSeekbar == null) return;
                if (shownOn != screen) {
                    shownOn = screen;
                    MediaPlayerUI.updateMediaInfoPanel(item, true, true, true);
                }
                // The bar is not moved while the user is dragging it; its progress is counted in
                // seconds.
                if (!fromUserSeekBar) screen.mediaSeekbar.setProgress(seconds);
            });
        }

        private void showState(boolean paused) {
            try {
                // The notification is shown only when globalContext is the running service and the
                // item is known; errors are printed and ignored so playback goes on.
                if (globalContext instanceof BoomService && item != null) {
                    ((BoomService) globalContext).displayForegroudNotification(item.getTitle() + "\n\n" + item.getArtist(),
                            item.getArtUrl(), source, 1, globalContext, paused);
                }
                if (isWidgetVisible) UpdateAppWidget(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** MediaPlayer that knows its source and the sample rate of what it plays. */
    public static class AudioPlayer extends MediaPlayer {
        /**
         * The path or URL this player was made for; DecodeThread compares it to decide whether to
         * reuse the player.
         */
        final String source;
        /**
         * Set on the listener thread and read by the play loop, which is why they are volatile.
         */
        volatile boolean completed, failed;
        volatile DecodeThread owner;
        private int sampleRate;

        AudioPlayer(String source) {
            this.source = source;
            setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The flag is set before the interrupt so that the woken loop already sees the
                    // track as completed.
                    completed = true;
                    DecodeThread t = owner;
                    if (t != null) t.interrupt();
                }
            });
            setOnErrorListener(new OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    failed = true;
                    AppLogger.logError("Engine", "Player error " + what + "/" + extra + " for " + AudioPlayer.this.source, true, true);
                    DecodeThread t = owner;
                    if (t != null) t.interrupt();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener; the loop sees failed and stops instead of
                    // restarting.
                    return true;
                }
            });
        }

        void open(Context context, String path) throws Exception {
            // Holds a partial wake lock during playback so the CPU keeps running while the screen
            // is off.
            if (context != null) setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            // Paths with a scheme other than http or https, such as content URIs, go through Uri;
            // plain paths and http URLs are passed as strings.
            if (context != null && path.contains("://") && !isStream(path)) setDataSource(context, Uri.parse(path));
            else setDataSource(path);
            // prepare is synchronous and can block for a long time on streams, which is why run
            // checks stopRequested right after open.
            prepare();
            // Streams skip the sample-rate read and keep 0; an empty tag also gives 0.
            if (!isStream(path)) {
                Object rate = readTags(path, context, MediaMetadataRetriever.METADATA_KEY_SAMPLERATE)[0];
                sampleRate = rate.toString().isEmpty() ? 0 : Integer.parseInt(rate.toString());
            }
        }

        /** Sample rate in kHz, 0 while unknown. */
        public float getPlaybackRate() {
            // For example, a stored 44100 returns 44.1.
            return sampleRate / 1000f;
        }
    }

    /** Copies a stream into the cache while it plays; the sizes tell how far one can seek. */
    public static class DownloadTasker extends Thread {
        public final String url;
        public final File outputFile;
        public volatile long durationMs, bitRate, elapsedMillis;
        public volatile boolean finished;
        private final MediaArtHelper.MediaItem item;

        DownloadTasker(String url, File outputFile, MediaArtHelper.MediaItem item) {
            super("DownloadTasker");
            this.url = url;
            this.outputFile = outputFile;
            this.item = item;
            try {
                // The item's duration string in seconds becomes milliseconds; a null item or text
                // that is not a number leaves 0, and bitRate then waits for the finished file.
                durationMs = Long.parseLong(item.getDurationSeconds()) * 1000;
            } catch (Exception e) {
                durationMs = 0;
            }
        }

        @Override
        public void run() {
            long start = SystemClock.elapsedRealtime();
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                long length = connection.getContentLength();
                // Content length is -1 when the server does not send it, so the estimate needs
                // both values. For example, 3600000 bytes over 180000 ms gives 3600000 × 8000 /
                // 180000 = 160000 bits per second.
                if (length > 0 && durationMs > 0) bitRate = length * 8000 / durationMs;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(outputFile)) {
                    byte[] buffer = new byte[16384];
                    int n;
                    // Copying stops at the end of the stream, where read returns -1, or when the
                    // thread is interrupted.
                    while (!isInterrupted() && (n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        // Milliseconds since the download started, updated after every chunk so
                        // others can see how far it has come.
                        elapsedMillis = SystemClock.elapsedRealtime() - start;
                    }
                }
                // An interrupted download leaves a partial file and finished stays false, so
                // streamSource keeps playing from the URL.
                if (isInterrupted()) return;
                // Duration and bitrate read from the complete file replace the estimates; empty
                // tags leave the estimates in place.
                Object[] tags = readTags(outputFile.getPath(), null, MediaMetadataRetriever.METADATA_KEY_DURATION,
                        MediaMetadataRetriever.METADATA_KEY_BITRATE);
                if (!tags[0].toString().isEmpty()) durationMs = Long.parseLong(tags[0].toString());
                if (!tags[1].toString().isEmpty()) bitRate = Long.parseLong(tags[1].toString());
                finished = true;
                // finished is set before the item gets the cache path, and both happen only after
                // a full copy.
                if (item != null) item.setCachePath(outputFile.getPath());
            } catch (Exception e) {
                // A failed download is logged only when logging is on and leaves finished false.
                AppLogger.logError("Engine", "Download failed for " + url + ": " + e, false, true);
            } finally {
                if (connection != null) connection.disconnect();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // globalContext is set first because the helpers called later in onCreate, such as
        // stopForegroundCompat, rely on it.
        globalContext = this;
        MediaArtHelper.service = this;
        isLoggable = isLoggingEnabled = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // A prefs object that already exists is kept, since static fields outlive the service
        // inside the same process.
        if (sharedMediaPrefs == null) sharedMediaPrefs = new JsonPreferences(this);
        mObsPreferences = new ObsPreferences(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        applicationHeapSize = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryClass();
        // Maximum heap in megabytes.
        applicationTotalMemorySize = Runtime.getRuntime().maxMemory() / (1024 * 1024);
        CPUInfo = Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi") ? 0 : 1;
        if (globalMetrics == null) globalMetrics = getResources().getDisplayMetrics();
        // Read before setDynamicSampleSize below, which sizes the buffer from it.
        isScreenOn = ((PowerManager) getSystemService(POWER_SERVICE)).isInteractive();
        isShuffleOn = sharedMediaPrefs.getBoolean("toggle_shuffle", false);
        // The stored value defaults to 1, which maps to Off.
        int repeat = sharedMediaPrefs.getInt("toggle_repeat", 1);
        repeatStatus = repeat == 2 ? Repeat.All : repeat == 3 ? Repeat.One : Repeat.Off;
        setDynamicSampleSize();
        // Registration failures are printed and ignored, so the service still starts without
        // screen, call or media-button events.
        try {
            IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
            screen.addAction(Intent.ACTION_SCREEN_OFF);
            registerReceiver(screenReceiver, screen);
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
            audioManager.registerMediaButtonEventReceiver(new ComponentName(this, MediaActionIntentReceiver.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on every onCreate; FLAG_UPDATE_CURRENT reuses the same PendingIntents, so the
        // alarms are replaced rather than stacked.
        scheduleAlarms();
        loadNativeLibraries(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it; the start intent itself is ignored.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        DecodeThread task = droidAudioTask;
        // Stops the playing thread so playback ends with the service; the thread's finally block
        // still saves the position and releases the player.
        if (task != null) {
            task.stopRequested = true;
            task.interrupt();
        }
        try {
            unregisterReceiver(screenReceiver);
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_NONE);
            audioManager.unregisterMediaButtonEventReceiver(new ComponentName(this, MediaActionIntentReceiver.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The notification is removed while globalContext is still set, because
        // stopForegroundCompat needs it.
        stopForegroundCompat(1);
        globalContext = null;
        MediaArtHelper.service = null;
        super.onDestroy();
    }

    /** GlobalAlarmReceiver's periodic jobs: new-content checks and the prompts. */
    private void scheduleAlarms() {
        // Each action gets request code i, so every action has its own PendingIntent.
        String[] actions = {"Notify_Music", "Notify_Video", "Share", "Facebook", "Rate"};
        long[] every = {AlarmManager.INTERVAL_HALF_DAY, AlarmManager.INTERVAL_HALF_DAY, 3 * AlarmManager.INTERVAL_HOUR,
                AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY};
        AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
        for (int i = 0; i < actions.length; i++) {
            PendingIntent pending = PendingIntent.getBroadcast(this, i, new Intent(this, GlobalAlarmReceiver.class).setAction(actions[i]),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // ELAPSED_REALTIME alarms do not wake the device, and the first one fires one interval
            // from now; for example Share first fires about 3 hours after creation and then about
            // every 3 hours, inexactly.
            alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + every[i], every[i], pending);
        }
    }

    /** Stops the task that plays and gets a fresh player ready for source. */
    public static synchronized AudioPlayer InitAudio(String source, boolean resume) {
        // Synchronized on the class, so two callers cannot interleave stopping the old task and
        // installing a new player.
        DecodeThread old = droidAudioTask;
        // The check against the current thread lets DecodeThread.run call this without stopping
        // itself.
        if (old != null && old != Thread.currentThread()) {
            old.stopRequested = true;
            // droidAudioTask is cleared before the interrupt, so the old thread's finally block
            // sees it is no longer the owner and neither calls onCompletion nor clears the shared
            // flags.
            droidAudioTask = null;
            old.interrupt();
            wakeWaiters();
        }
        AudioPlayer previous = AudioMusicPlayer;
        // A player whose owner thread is still alive is left alone, because that thread releases
        // it in its own finally block.
        if (previous != null && (previous.owner == null || !previous.owner.isAlive())) previous.release();
        isPaused = false;
        IsSongCompleted = false;
        // With resume set, the old position is kept so a seek can use it.
        if (!resume) globalTrackPos = mPlayerCurrentPos = currentPosTrack1 = 0;
        return AudioMusicPlayer = new AudioPlayer(source);
    }

    /** The track came to its end: the player screen's queue logic picks the next one. */
    public static void onCompletion() {
        // IsSongCompleted is true only while PlayNextSync runs; the finally block resets it even
        // if that call throws.
        IsSongCompleted = true;
        try {
            MediaPlayerUI.PlayNextSync();
        } finally {
            IsSongCompleted = false;
        }
    }

    /** Frame decoding stops; the render loop marks the video active again when it resumes. */
    public static void stopDecoding() {
        FFmpegPlayer.isVideoActive = false;
    }

    private static void wakeWaiters() {
        // tryLock keeps the caller from ever blocking; if the lock is busy the signal is skipped
        // and the waiter's 500 ms timeout covers it.
        if (pauseLocker.tryLock()) {
            try {
                pauseCondition.signalAll();
            } finally {
                pauseLocker.unlock();
            }
        }
    }

    private static boolean isStream(String path) {
        // Only http and https count as streams; content and file URIs are read as local sources.
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    private static void savePosition(int seconds) {
        // Stored as a string of seconds under last_file_position; nothing is saved before onCreate
        // has created the prefs.
        if (sharedMediaPrefs != null) sharedMediaPrefs.edit().putString("last_file_position", String.valueOf(seconds)).apply();
    }

    private static Object[] readTags(String path, Context context, int... keys) {
        Object[] tags = new Object[keys.length];
        // Every slot starts as "" and is replaced only by a non-null value, so callers test
        // isEmpty() and never see null, even when the source cannot be opened.
        java.util.Arrays.fill(tags, "");
        synchronized (metadataRetrieverObject) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // Streams go through the header-map overload with no headers; other URIs use the
                // context when one is given.
                if (isStream(path)) retriever.setDataSource(path, new HashMap<String, String>());
                else if (context != null && path.contains("://")) retriever.setDataSource(context, Uri.parse(path));
                else retriever.setDataSource(path);
                for (int i = 0; i < keys.length; i++) {
                    String value = retriever.extractMetadata(keys[i]);
                    if (value != null) tags[i] = value;
                }
            } catch (Exception e) {
                AppLogger.logDebug("Engine", "No tags for " + path + ": " + e, false, true);
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return tags;
    }

    /** Title, artist, album, genre, year, album artist, track, duration, bitrate, composer. */
    public static Object[] getMetaFromTagLib(String path, Context context) {
        // The result follows this key order, with "" for each tag that is missing.
        return readTags(path, context, MediaMetadataRetriever.METADATA_KEY_TITLE, MediaMetadataRetriever.METADATA_KEY_ARTIST,
                MediaMetadataRetriever.METADATA_KEY_ALBUM, MediaMetadataRetriever.METADATA_KEY_GENRE,
                MediaMetadataRetriever.METADATA_KEY_YEAR, MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST,
                MediaMetadataRetriever.METADATA_KEY_CD_TRACK_NUMBER, MediaMetadataRetriever.METADATA_KEY_DURATION,
                MediaMetadataRetriever.METADATA_KEY_BITRATE, MediaMetadataRetriever.METADATA_KEY_COMPOSER);
    }

    public static synchronized void setEQParams(int preamp, int... bands) {
        eqPreamp = preamp;
        // The array is kept as passed, not copied, and applied right away.
        eqValues = bands;
        setDSPEQValues();
    }

    public static synchronized void toggleEffects(int type, double value) {
        // A type of 0 turns the virtualizer off; any other type enables it with value as the
        // strength.
        effectsType = type;
        effectsValue = value;
        setDSPEQValues();
    }

    /** Applies the stored graphic EQ (bars around 60, preamp around 10) and effects to the player. */
    public static synchronized void setDSPEQValues() {
        AudioPlayer player = AudioMusicPlayer;
        if (player == null) return;
        int session = player.getAudioSessionId();
        try {
            // After a restart the engine starts from the levels and the stereo effect the equalizer saved.
            SharedPreferences saved = UiHelper.getContext().getSharedPreferences("eq_prefs", 0);
            // Saved bar levels are loaded only while no levels are set and the graphic EQ toggle
            // is on; missing entries default to 60 for bars and 10 for the preamp.
            if (eqValues == null && saved.getBoolean("toggle_graphic_eq", false)) {
                eqPreamp = Integer.parseInt(saved.getString("preamp_value", "10"));
                eqValues = new int[10];
                for (int i = 0; i < eqValues.length; i++) eqValues[i] = Integer.parseInt(saved.getString("eq_bar" + (i + 1) + "_value", "60"));
            }
            if (effectsType < 0) {
                effectsType = saved.getInt("effects_type", 1);
                // Type 1 reads stereo_virt and any other type reads stereo_angle; a saved value of
                // 0 turns the effect off.
                effectsValue = Double.parseDouble(saved.getString(effectsType == 1 ? "stereo_virt" : "stereo_angle", "0"));
                if (effectsValue == 0) effectsType = 0;
            }
            // New effects are created only on first use or when the player's audio session has
            // changed, with the old ones released first.
            if (equalizer == null || effectsSession != session) {
                if (equalizer != null) equalizer.release();
                if (virtualizer != null) virtualizer.release();
                equalizer = new Equalizer(0, session);
                virtualizer = new Virtualizer(0, session);
                effectsSession = session;
            }
            if (eqValues != null && eqValues.length > 0) {
                short max = equalizer.getBandLevelRange()[1], min = equalizer.getBandLevelRange()[0];
                for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                    // getCenterFreq returns milliHertz; frequencies below 31.25 Hz are raised to
                    // it so the logarithm below cannot go negative.
                    double hz = Math.max(31.25, equalizer.getCenterFreq(band) / 1000.0);
                    // Each device band takes the bar one octave step above 31.25 Hz, capped at the
                    // last bar: a 1000 Hz band gives log2(32) = 5, so bar 5.
                    int bar = (int) Math.min(eqValues.length - 1, Math.round(Math.log(hz / 31.25) / Math.log(2)));
                    // Level in millibels relative to the band's maximum: bar 90 with preamp 10 and
                    // a maximum of 1500 gives (30 + 0) × 1500 / 60 = 750; bar 60 with preamp 10 is
                    // flat at 0.
                    int level = (eqValues[bar] - 60 + eqPreamp - 10) * max / 60;
                    equalizer.setBandLevel(band, (short) Math.max(min, Math.min(max, level)));
                }
                // The equalizer is enabled only once levels exist; without levels it is left
                // untouched.
                equalizer.setEnabled(true);
            }
            virtualizer.setEnabled(effectsType != 0);
            // Strength is value × 100 clamped to 0..1000, so 7.5 becomes 750.
            if (effectsType != 0) virtualizer.setStrength((short) Math.max(0, Math.min(1000, effectsValue * 100)));
        } catch (Exception e) {
            // Devices or sessions without these effects end up here; the failure is logged only
            // and playback goes on.
            AppLogger.logDebug("Engine", "Audio effects unavailable: " + e, false, true);
        }
    }

    public static void setWakeMode(Context context, int mode) {
        // Applies to whichever of the two players exists.
        if (AudioMusicPlayer != null) AudioMusicPlayer.setWakeMode(context, mode);
        if (AudioMusicPlayer2 != null) AudioMusicPlayer2.setWakeMode(context, mode);
    }

    /** 1 while the screen is off: the play loop looks at the player less often. */
    public static void setScreenVar(int value) {
        screenVar = value;
    }

    /** Larger buffers while the screen is off. */
    public static void setDynamicSampleSize() {
        // Minimum buffer for 44.1 kHz 16-bit stereo, with 4096 used when the query returns an
        // error code.
        int min = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        // Doubled with the screen on and multiplied by eight with it off: a minimum of 3528 gives
        // 7056 or 28224.
        musicBufferSize = (min > 0 ? min : 4096) * (isScreenOn ? 2 : 8);
    }

    public static synchronized void startstopVisualEngine(boolean start) {
        // A new thread is created only if none is running; the loop goes on while
        // VisualBitmapThread still points to it, so replacing or clearing the field ends it.
        if (start && (VisualBitmapThread == null || !VisualBitmapThread.isAlive())) {
            VisualBitmapThread = new Thread("VisualBitmapThread") {
                @Override
                public void run() {
                    while (VisualBitmapThread == this) {
                        try {
                            // While the screen is off the thread waits in one-second slices on
                            // stopPlaySync and checks again.
                            if (!isScreenOn) {
                                synchronized (stopPlaySync) {
                                    stopPlaySync.wait(1000);
                                }
                                continue;
                            }
                            synchronized (audioInitLock) {
                                // With the screen on it waits on audioInitLock until it is
                                // notified or interrupted, and counts each wake in avgCounter.
                                audioInitLock.wait();
                            }
                            avgCounter++;
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            };
            VisualBitmapThread.start();
        } else if (!start && VisualBitmapThread != null) {
            Thread visual = VisualBitmapThread;
            // The field is cleared before the interrupt, so the woken thread finds it is no longer
            // current, or returns from the InterruptedException.
            VisualBitmapThread = null;
            visual.interrupt();
            mBarPoints = null;
        }
    }

    public static void CleanUp_Global_Statics() {
        // Drops the shared bitmaps, bar points and palette colour, then stops the visual thread.
        MediaArtHelper.blurBitmapB = MediaArtHelper.bitmapC = MediaArtHelper.bitmapD = null;
        MediaArtHelper.bitmapE = MediaArtHelper.bitmapF = MediaArtHelper.bitmapG = null;
        mBarPoints = null;
        pallatteColorString = null;
        startstopVisualEngine(false);
    }

    public static synchronized void loadNativeLibraries(Context context) {
        // Only the first call has any effect; later calls keep the first application context.
        if (isNativeLibraryLoaded) return;
        engineContext = context.getApplicationContext();
        isNativeLibraryLoaded = true;
        AppLogger.logInfo("FFMPEG", "Audio engine ready", false, true);
    }

    /** Billing licence key from the manifest meta-data "billing_license_key"; empty when none is set. */
    public static String getStrings() {
        // When neither context is set, the exception is caught and an empty string is returned.
        Context context = globalContext != null ? globalContext : engineContext;
        try {
            Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String key = meta != null ? meta.getString("billing_license_key") : null;
            return key != null ? key : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** Store product id of an upgrade: 1 Pro, 2 Premium, 4 subscription. */
    public static String getVersionString(int tier) {
        // Tiers other than 1, 2 and 4 return an empty string.
        switch (tier) {
            case 1: return "pro_upgrade";
            case 2: return "premium_upgrade";
            case 4: return "subscription";
            default: return "";
        }
    }

    public static int getPoint(ObsPreferences prefs) {
        // Points are an int under "points" in the _obs preferences file and default to 0.
        return prefs.prefs.getInt("points", 0);
    }

    public static void putPoint(ObsPreferences prefs, int points) {
        // The new total replaces the old one and is written asynchronously.
        prefs.prefs.edit().putInt("points", points).apply();
    }

    /** Reward tiers of the points tally (2000 points a star): 1 five stars, 2 three, 3 two. */
    public static boolean getAppVersionBool(ObsPreferences prefs, int tier) {
        int[] needed = {0, 10000, 6000, 4000};
        // Tier 0 or tier 4 and above is always false. With 7000 points, tier 2 (6000) is true and
        // tier 1 (10000) is false.
        return tier > 0 && tier < needed.length && getPoint(prefs) >= needed[tier];
    }

    /** Credits partner apps that are installed and not yet credited, through InstallReferrer. */
    public static void executeRewardsScanner(Context context, boolean silent) {
        String[] partners = {"Action_App_SpeakerBox", "Action_App_BoomCap", "Action_App_Equalizer_Ultra",
                "Action_App_RadioPlex", "Action_App_ComboLock"};
        for (String partner : partners) {
            // Partners already flagged true in mObsPreferences are skipped, so each is offered
            // only until its flag is set; mObsPreferences must exist, which onCreate ensures.
            if (mObsPreferences.getBoolean(partner, false)) continue;
            // InstallReferrer.onReceive is called directly on the calling thread, with the partner
            // name as the referrer extra, rather than through a broadcast.
            new InstallReferrer().onReceive(context, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", partner));
        }
        if (!silent) AppLogger.logInfo("Billing", "Rewards scanner ran, points: " + getPoint(mObsPreferences), false, true);
    }

    public static String properCase(String input) {
        // The whole input is lowercased first, then each letter at the start or after a non-word
        // character is capitalised: "hELLO wORLD-x" becomes "Hello World-X", and "don't" becomes
        // "Don'T".
        Matcher match = Pattern.compile("(^|\\W)([a-z])").matcher(input.toLowerCase());
        StringBuffer sb = new StringBuffer(input.length());
        while (match.find()) match.appendReplacement(sb, Matcher.quoteReplacement(match.group(1) + match.group(2).toUpperCase()));
        return match.appendTail(sb).toString();
    }

    public static String calculateMd5(String input) {
        try {
            StringBuilder hex = new StringBuilder();
            // Gives 32 lowercase hex characters from the UTF-8 bytes; any failure returns an empty
            // string.
            for (byte b : MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void displayStackTraceInformation() {
        // The printed trace also includes the frames of getStackTrace and of this method.
        for (StackTraceElement element : Thread.currentThread().getStackTrace()) {
            AppLogger.logError("StackTrace", element.toString(), false, true);
        }
    }

    public static void unbindDrawables(View view) {
        if (view == null) return;
        // The background's callback is cleared so the drawable no longer refers to the view.
        if (view.getBackground() != null) view.getBackground().setCallback(null);
        if (view instanceof ImageView) ((ImageView) view).setImageDrawable(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) unbindDrawables(group.getChildAt(i));
            // AdapterView children are cleared but not removed, because AdapterView does not
            // support removeAllViews.
            if (!(view instanceof AdapterView)) group.removeAllViews();
        }
    }

    public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    public static void UpdateAppWidget(String action) {
        Context context = globalContext != null ? globalContext : UiHelper.getContext();
        if (context == null) return;
        // An explicit broadcast to MediaWidgetProvider; nothing is sent when no context is
        // available.
        context.sendBroadcast(new Intent(context, MediaWidgetProvider.class).setAction(action));
    }

    public static void stopForegroundCompat(int id) {
        // stopForeground(true) also removes the notification, and cancel removes one posted with
        // notify when foreground start was not possible.
        if (globalContext instanceof Service) ((Service) globalContext).stopForeground(true);
        if (globalContext != null) ((NotificationManager) globalContext.getSystemService(NOTIFICATION_SERVICE)).cancel(id);
    }

    /** Play and pause buttons of the screen in front show the stopped state. */
    public static void showStoppedUIButtonStates() {
        // btnPlayPause is shown and btnPause hidden.
        setViewsOfCurrentScreen(new String[]{"btnPlayPause", "btnPause"}, new int[]{View.VISIBLE, View.GONE}, null);
    }

    /** Previous and next are left to the YouTube player while its playlist has more items. */
    public static void disablePlayBackControls(boolean disable) {
        // Only the enabled state changes; visibility is left as it is.
        setViewsOfCurrentScreen(new String[]{"btnPrev", "btnNext"}, null, !disable);
    }

    private static void setViewsOfCurrentScreen(final String[] ids, final int[] visibility, final Boolean enabled) {
        // The activity is captured when the call is made; views are looked up by resource name in
        // its package on the main thread, and missing ones are skipped.
        final Context current = UiHelper.getCurrentActivity();
        if (!(current instanceof Activity)) return;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < ids.length; i++) {
                    View view = ((Activity) current).findViewById(current.getResources().getIdentifier(ids[i], "id", current.getPackageName()));
                    if (view == null) continue;
                    if (visibility != null) view.setVisibility(visibility[i]);
                    if (enabled != null) view.setEnabled(enabled);
                }
            }
        });
    }

    public static Intent getOpenFacebookIntent(Context context) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.example/" + context.getPackageName()));
    }

    public static void sendContentUpdateNotification(String title, String message, String ticker, Context context,
                                                     Intent intent, String imageUrl, String subText) {
        // Fixed id 2, so each content update replaces the previous one; genericNotification below
        // uses id 3 in the same way.
        postNotification(context, 2, title, message, ticker, intent, imageUrl, subText);
    }

    public static void genericNotification(String title, String message, String ticker, Context context, Intent intent) {
        postNotification(context, 3, title, message, ticker, intent, null, null);
    }

    private static void postNotification(Context context, int id, String title, String message, String ticker,
                                         Intent intent, String imageUrl, String subText) {
        NotificationManager manager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        createChannel(manager, UPDATES_CHANNEL, "Updates");
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, UPDATES_CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon).setContentTitle(title).setContentText(message)
                .setTicker(ticker).setSubText(subText).setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(PendingIntent.getActivity(context, id, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The image is fetched on the calling thread, so this must not be called on the main
        // thread with an image URL; a failed fetch only omits the large icon.
        if (imageUrl != null) {
            try (InputStream in = new URL(imageUrl).openStream()) {
                builder.setLargeIcon(BitmapFactory.decodeStream(in));
            } catch (Exception e) {
                AppLogger.logDebug("Notification", "No image: " + e, false, true);
            }
        }
        // Posting with the same id replaces an earlier notification of the same kind.
        manager.notify(id, builder.build());
    }

    private static void createChannel(NotificationManager manager, String id, String name) {
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(id) == null) {
            manager.createNotificationChannel(new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW));
        }
    }

    /** DatMusic stream for the item's artist and title; played at once when play is set. */
    public static void buildDatMuzicTrack(final String reason, final MediaArtHelper.MediaItem item, final boolean play) {
        // The network work runs on its own thread; the caller returns at once and gets no result
        // back.
        new Thread("DatMuzicTrack") {
            @Override
            public void run() {
                try {
                    String query = URLEncoder.encode(item.getArtist() + " " + item.getTitle(), "UTF-8");
                    // The first reply is an address in which "searchSource" is replaced by the
                    // encoded query before it is fetched.
                    String search = readUrl(ServerConfig.datMusicSource + "?searchSource=" + query).trim().replace("searchSource", query);
                    JSONArray data = new JSONObject(readUrl(search)).getJSONArray("data");
                    // The first entry of the reply's "data" array supplies the stream; an empty
                    // array changes nothing.
                    if (data.length() == 0) return;
                    String stream = data.getJSONObject(0).getString("download");
                    item.setStreamUrl(stream);
                    item.setSource(stream);
                    AppLogger.logDebug("DatMuzic", reason + ": " + stream, false, true);
                    if (play) {
                        // The item becomes current before InitAudio stops the track that was
                        // playing and the new DecodeThread starts.
                        CurrentMediaObject = item;
                        InitAudio(stream, false);
                        mDecodeThread = new DecodeThread(globalContext, stream, false, 0, item);
                        mDecodeThread.start();
                    }
                } catch (Exception e) {
                    AppLogger.logError("DatMuzic", reason + " failed: " + e, false, true);
                }
            }
        }.start();
    }

    private static String readUrl(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the whole body a single token; an empty body returns "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    /** Looks the track up on the other source and switches to it (at once when it plays). */
    public void changeTrackSource(MediaArtHelper.MediaItem item, boolean play) {
        // A track that is the current one is always switched at once, even when play is false.
        buildDatMuzicTrack("Change Source", item, play || item == CurrentMediaObject);
    }

    /** Sends the current track to the user's online playlist, a new one when createNew is set. */
    public void addToOnlinePlaylist(final boolean createNew, final String playlistName, final Context context) {
        final MediaArtHelper.MediaItem item = CurrentMediaObject;
        // Does nothing when no track is current; the request carries the user id stored under
        // userFBID.
        if (item == null) return;
        new Thread("OnlinePlaylist") {
            @Override
            public void run() {
                try {
                    JSONObject track = new JSONObject().put("artist", item.getArtist()).put("title", item.getTitle())
                            .put("sourceUrl", item.getSource() != null ? item.getSource() : "");
                    String userId = sharedMediaPrefs.getString("userFBID", "");
                    readUrl("https://playlists.example/Code/PlaylistService.svc/UserPlaylists?userID=" + URLEncoder.encode(userId, "UTF-8")
                            + "&pageNum=1&action=" + (createNew ? "create" : "add") + "&playlistName="
                            + URLEncoder.encode(playlistName != null ? playlistName : "", "UTF-8")
                            + "&playlistDetails=" + URLEncoder.encode(track.toString(), "UTF-8"));
                    // The reply body is not checked: any completed request shows the success
                    // message, and any exception shows the failure message.
                    UiHelper.showMessage(mHandler, "Added to your online playlist.", false);
                } catch (Exception e) {
                    UiHelper.showMessage(mHandler, "Could not reach the playlist service.", false);
                }
            }
        }.start();
    }

    /** Foreground notification of the track: text is "title\n\nartist". */
    public void displayForegroudNotification(String text, String artUrl, String path, int id, Context context, boolean paused) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        createChannel(manager, PLAYBACK_CHANNEL, "Playback");
        // Splits only at the first blank line; text without one gives a title and an empty content
        // line.
        String[] lines = text.split("\n\n", 2);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, PLAYBACK_CHANNEL)
                .setSmallIcon(getApplicationInfo().icon).setContentTitle(lines[0])
                .setContentText(lines.length > 1 ? lines[1] : "").setOngoing(!paused).setOnlyAlertOnce(true)
                .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, UiHelper.getMainActivityClass())
                        .putExtra("Action", "Resume"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .addAction(android.R.drawable.ic_media_previous, "Previous", mediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS))
                .addAction(paused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause,
                        paused ? "Play" : "Pause", mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE))
                .addAction(android.R.drawable.ic_media_next, "Next", mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT));
        // Art comes from a local image path first, then from the picture embedded in a local
        // track, under the same lock as readTags; streams get no art.
        Bitmap art = artUrl != null && !isStream(artUrl) ? BitmapFactory.decodeFile(artUrl) : null;
        if (art == null && path != null && !isStream(path)) {
            synchronized (metadataRetrieverObject) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    byte[] picture = retriever.getEmbeddedPicture();
                    if (picture != null) art = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                } catch (Exception e) {
                    AppLogger.logDebug("Notification", "No embedded art: " + e, false, true);
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (art != null) builder.setLargeIcon(art);
        Notification notification = builder.build();
        try {
            // API 29 and later need the media playback type for a foreground service that plays
            // media.
            if (Build.VERSION.SDK_INT >= 29) startForeground(id, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            else startForeground(id, notification);
            // While paused, the service leaves the foreground state but keeps the notification on
            // screen.
            if (paused) stopForeground(false);
        } catch (Exception e) {
            // If foreground start is refused, the same notification is posted as an ordinary one.
            manager.notify(id, notification);
        }
    }

    private PendingIntent mediaKey(int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(this, MediaActionIntentReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        // The key code is used as the request code, so the three buttons get distinct
        // PendingIntents; each sends only an ACTION_DOWN key event.
        return PendingIntent.getBroadcast(this, keyCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Starts a screen and remembers the one it was started from, for finishCurrentActivity. */
    public void startActivity(Intent intent, Context from) {
        // Only an activity source is remembered: a copy of its intent with its component set is
        // queued in MediaArtHelper.intentQueue before the new screen starts.
        if (from instanceof Activity) {
            Activity activity = (Activity) from;
            if (MediaArtHelper.intentQueue == null) MediaArtHelper.intentQueue = new LinkedList<Intent>();
            MediaArtHelper.intentQueue.add(new Intent(activity.getIntent()).setComponent(activity.getComponentName()));
            activity.startActivity(intent);
        } else {
            // A context that is not an activity needs NEW_TASK to start a screen, and nothing is
            // queued.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            (from != null ? from : this).startActivity(intent);
        }
    }

    /** Closes the given screen and brings back the previous one of the history. */
    public void finishCurrentActivity(Context context) {
        new BoomService$3(this, context).start();
    }
}
