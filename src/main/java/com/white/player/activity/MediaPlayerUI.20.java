package com.white.player.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import com.white.player.R;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.MediaArtHelper.MediaItem;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

public class MediaPlayerUI extends AppCompatActivity implements
        GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback {

    private static String mFilename;
    public static int speakerHeight_dp = 0;
    public static SharedPreferences sharedMediaPrefs;
    public ViewGroup linMediaArt;
    public Handler mHandler = null;
    public Button btnPlay = null;
    public Button btnPause = null;
    float scrollY = 0;

    private String getExtensionFromFilename(String filename) {
        return filename.substring(filename.lastIndexOf('.'), filename.length());
    }

    public static String formatIntoHHMMSS(int secsIn) {
        try {
            if (FFmpegPlayer.youTubePlayer != null && FFmpegPlayer.youTubePlayer.hasNext()) {
                secsIn = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int hours = secsIn / 3600, remainder = secsIn % 3600, minutes = remainder / 60, seconds = remainder % 60;

        String hoursStr = (hours > 0 ? hours + (":") : "");

        return hoursStr + ((minutes < 10) ? "0" : "") + minutes + (":")
                + ((seconds < 10) ? "0" : "") + seconds;
    }

    static String properCase(String inputVal) {
        Matcher match = Pattern.compile("(^|\\W)([a-z])").matcher(
                inputVal.toLowerCase());
        StringBuffer sb = new StringBuffer(inputVal.length());
        while (match.find())
            match.appendReplacement(sb,
                    match.group(1) + match.group(2).toUpperCase());

        return match.appendTail(sb).toString();
    }

    public static void PlayNextSync() {
        try {
            BoomService.globalLock.lock();

            if (UiHelper.cursorThread == null || !(UiHelper.cursorThread.isAlive())) {
                if (BoomService.isShuffleOn) {
                    if (MediaArtHelper.shuffledQueue != null) {
                        if (BoomService.repeatStatus == BoomService.Repeat.All) {//repeat queue button selected
                            if (!MediaArtHelper.shuffledIterator.hasNext()) {
                                mFilename = MediaArtHelper.shuffledQueue.get(0).getFilePath();
                                BoomService.AlbumID = MediaArtHelper.shuffledQueue.get(0).getAlbumId();
                                UiHelper.queuePosition = 0;
                                MediaArtHelper.shuffledIterator = MediaArtHelper.shuffledQueue.listIterator(0);

                                BoomService.CurrentMediaObject = MediaArtHelper.shuffledQueue.get(0);
                            } else {
                                UiHelper.queuePosition = MediaArtHelper.shuffledIterator.nextIndex();
                                MediaItem meta = MediaArtHelper.shuffledIterator.next();

                                if (BoomService.CurrentMediaObject == meta) {//skip the item that is already playing
                                    try {
                                        meta = MediaArtHelper.shuffledIterator.next();
                                    } catch (NoSuchElementException e) {
                                    }
                                }

                                mFilename = meta.getFilePath();
                                BoomService.AlbumID = meta.getAlbumId();

                                BoomService.CurrentMediaObject = meta;
                            }
                            loadNextMedia();

                            if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                                BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);

                        } else if (BoomService.repeatStatus == BoomService.Repeat.One) {//repeat current song button selected

                            if (!MediaArtHelper.shuffledIterator.hasNext()) {
                                mFilename = MediaArtHelper.shuffledQueue.get(0).getFilePath();
                                BoomService.AlbumID = MediaArtHelper.shuffledQueue.get(0).getAlbumId();

                                UiHelper.queuePosition = 0;
                                MediaArtHelper.shuffledIterator = MediaArtHelper.shuffledQueue.listIterator(0);
                                BoomService.CurrentMediaObject = MediaArtHelper.shuffledQueue.get(0);
                            } else {
                                UiHelper.queuePosition = MediaArtHelper.shuffledIterator.nextIndex();
                                MediaItem meta = MediaArtHelper.shuffledIterator.next();

                                if (BoomService.CurrentMediaObject == meta) {//skip the item that is already playing
                                    try {
                                        meta = MediaArtHelper.shuffledIterator.next();
                                    } catch (NoSuchElementException e) {
                                    }
                                }

                                mFilename = meta.getFilePath();
                                BoomService.AlbumID = meta.getAlbumId();

                                BoomService.CurrentMediaObject = meta;
                            }

                            loadNextMedia();

                            if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                                BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);

                        } else if (BoomService.repeatStatus == BoomService.Repeat.Off) {//repeat off button selected
                            if (!MediaArtHelper.shuffledIterator.hasNext()) {
                                Runnable run1 = new Runnable() {
                                    @Override
                                    public void run() {

                                        ((MediaPlayerUI) UiHelper.getActivity()).mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (BoomService.mObsPreferences != null && BoomService.mObsPreferences.getBoolean("allow_crossfading", false) && sharedMediaPrefs.getBoolean("toggle_cross_fade", false)) {//crossfading: stop whichever track is playing

                                                        if (BoomService.isaudioTrack2Playing == false) {
                                                            if (BoomService.mAudio != null) {
                                                                BoomService.mAudio.stop();
                                                                BoomService.mAudio.flush();
                                                            }
                                                        } else {
                                                            if (BoomService.mAudio2 != null) {
                                                                BoomService.mAudio2.stop();
                                                                BoomService.mAudio2.flush();
                                                            }
                                                        }
                                                    } else {
                                                        if (BoomService.mAudio != null) {
                                                            BoomService.mAudio.stop();
                                                            BoomService.mAudio.flush();
                                                        }
                                                    }
                                                    ((MediaPlayerUI) UiHelper.getActivity()).btnPlay.setVisibility(View.VISIBLE);
                                                    ((MediaPlayerUI) UiHelper.getActivity()).btnPause.setVisibility(View.GONE);
                                                } catch (Exception e) {
                                                    if (BoomService.isLoggable == false)
                                                        e.printStackTrace();
                                                }
                                            }
                                        });
                                    }
                                };

                                run1.run();
                            } else {
                                UiHelper.queuePosition = MediaArtHelper.shuffledIterator.nextIndex();
                                MediaItem meta = MediaArtHelper.shuffledIterator.next();

                                if (BoomService.CurrentMediaObject == meta) {//skip the item that is already playing
                                    try {
                                        meta = MediaArtHelper.shuffledIterator.next();
                                    } catch (NoSuchElementException e) {
                                        if (BoomService.isLoggable == false)
                                            e.printStackTrace();
                                    }
                                }

                                if (BoomService.CurrentMediaObject == meta && !MediaArtHelper.shuffledIterator.hasNext()) {
                                    Runnable run1 = new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MediaPlayerUI) UiHelper.getActivity()).mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((MediaPlayerUI) UiHelper.getActivity()).btnPlay.setVisibility(View.VISIBLE);
                                                        ((MediaPlayerUI) UiHelper.getActivity()).btnPause.setVisibility(View.GONE);
                                                    } catch (Exception e) {
                                                        if (BoomService.isLoggable == false)
                                                            e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    };

                                    run1.run();
                                } else {
                                    mFilename = meta.getFilePath();
                                    BoomService.AlbumID = meta.getAlbumId();
                                    BoomService.CurrentMediaObject = meta;
                                    loadNextMedia();

                                    if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                                        BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);


                                }
                            }
                        }
                    }
                } else {//shuffle off
                    if (BoomService.repeatStatus == null) {
                        if (BoomService.sharedMediaPrefs.getInt("toggle_repeat", 1) == 2) {
                            BoomService.repeatStatus = BoomService.Repeat.All;
                        } else if (BoomService.sharedMediaPrefs.getInt("toggle_repeat", 1) == 3) {
                            BoomService.repeatStatus = BoomService.Repeat.One;
                        } else if (BoomService.sharedMediaPrefs.getInt("toggle_repeat", 1) == 1) {
                            BoomService.repeatStatus = BoomService.Repeat.Off;
                        }
                    }

                    if (BoomService.repeatStatus == BoomService.Repeat.All) {//repeat queue button selected
                        if (!MediaArtHelper.queueIterator.hasNext() || (MediaArtHelper.queue.indexOf(BoomService.CurrentMediaObject) == MediaArtHelper.queue.size() - 1)) {
                            mFilename = MediaArtHelper.queue.get(0).getFilePath();
                            BoomService.AlbumID = MediaArtHelper.queue.get(0).getAlbumId();
                            UiHelper.queuePosition = 0;
                            MediaArtHelper.queueIterator = MediaArtHelper.queue.listIterator(0);

                            BoomService.CurrentMediaObject = MediaArtHelper.queue.get(0);
                        } else {
                            UiHelper.queuePosition = MediaArtHelper.queueIterator.nextIndex();
                            MediaItem meta = MediaArtHelper.queue.get(UiHelper.queuePosition);
                            MediaArtHelper.queueIterator.next();

                            if (UiHelper.queuePosition <= MediaArtHelper.queue.indexOf(BoomService.CurrentMediaObject)) {//move past the item that is already playing
                                try {
                                    UiHelper.queuePosition = MediaArtHelper.queue.indexOf(BoomService.CurrentMediaObject) + 1;
                                    meta = MediaArtHelper.queue.get(UiHelper.queuePosition);
                                    MediaArtHelper.queueIterator.next();
                                } catch (NoSuchElementException e) {

                                } catch (Exception e) {

                                }
                            }

                            mFilename = meta.getFilePath();
                            BoomService.AlbumID = meta.getAlbumId();

                            BoomService.CurrentMediaObject = meta;
                        }
                        loadNextMedia();

                        if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                            BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);

                    } else if (BoomService.repeatStatus == BoomService.Repeat.One) {//repeat current song button selected

                        if (BoomService.IsSongCompleted == true) {
                            if (BoomService.CurrentMediaObject != null) {
                                mFilename = BoomService.CurrentMediaObject.getFilePath();
                                BoomService.AlbumID = BoomService.CurrentMediaObject.getAlbumId();
                            }

                            loadNextMedia();

                            if (BoomService.isLoggable == false)
                                BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);
                        } else {
                            if (!MediaArtHelper.queueIterator.hasNext()) {
                                mFilename = MediaArtHelper.queue.get(0).getFilePath();
                                BoomService.AlbumID = MediaArtHelper.queue.get(0).getAlbumId();

                                UiHelper.queuePosition = 0;
                                MediaArtHelper.queueIterator = MediaArtHelper.queue.listIterator(0);
                                BoomService.CurrentMediaObject = MediaArtHelper.queue.get(0);
                            } else {
                                UiHelper.queuePosition = MediaArtHelper.queueIterator.nextIndex();
                                MediaItem meta = MediaArtHelper.queue.get(UiHelper.queuePosition);
                                MediaArtHelper.queueIterator.next();

                                if (UiHelper.queuePosition <= MediaArtHelper.queue.indexOf(BoomService.CurrentMediaObject)) {//move past the item that is already playing
                                    try {
                                        UiHelper.queuePosition = MediaArtHelper.queue.indexOf(BoomService.CurrentMediaObject) + 1;
                                        meta = MediaArtHelper.queue.get(UiHelper.queuePosition);
                                        MediaArtHelper.queueIterator.next();
                                    } catch (NoSuchElementException e) {

                                    } catch (Exception e) {

                                    }
                                }

                                mFilename = meta.getFilePath();
                                BoomService.AlbumID = meta.getAlbumId();

                                BoomService.CurrentMediaObject = meta;
                            }
                            loadNextMedia();

                            if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                                BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);
                        }
                    } else if (BoomService.repeatStatus == BoomService.Repeat.Off) {//repeat off button selected
                        if (!MediaArtHelper.queueIterator.hasNext()) {
                            BoomService.showStoppedUIButtonStates();
                        } else {
                            UiHelper.queuePosition = MediaArtHelper.queueIterator.nextIndex();
                            MediaItem meta = MediaArtHelper.queue.get(UiHelper.queuePosition);
                            MediaArtHelper.queueIterator.next();

                            if (UiHelper.queuePosition <= MediaArtHelper.queue.indexOf(BoomService.CurrentMediaObject)) {//move past the item that is already playing
                                try {
                                    UiHelper.queuePosition = MediaArtHelper.queue.indexOf(BoomService.CurrentMediaObject) + 1;
                                    meta = MediaArtHelper.queue.get(UiHelper.queuePosition);
                                    MediaArtHelper.queueIterator.next();
                                } catch (NoSuchElementException e) {

                                } catch (Exception e) {

                                }
                            }

                            if (BoomService.CurrentMediaObject == meta && !MediaArtHelper.queueIterator.hasNext()) {
                                BoomService.showStoppedUIButtonStates();
                            } else {
                                mFilename = meta.getFilePath();
                                BoomService.AlbumID = meta.getAlbumId();
                                BoomService.CurrentMediaObject = meta;

                                loadNextMedia();

                                if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                                    BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);
                            }
                        }
                    }
                }
            } else if (UiHelper.cursor != null) {
                UiHelper.cursorPosition = UiHelper.cursorPosition + 1;
                UiHelper.cursor.moveToPosition(UiHelper.cursorPosition);

                String file = getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.DATA);

                Object[] metaReturned = BoomService.getMetaFromTagLib(file, BoomService.globalContext);

                MediaArtHelper.MediaItem meta = new MediaArtHelper.MediaItem();

                meta.setArtist(properCase(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.ARTIST)));
                meta.setTitle(properCase(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.TITLE)));
                meta.setAlbum(properCase(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.ALBUM)));
                meta.setAlbumId(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.ALBUM_ID));

                meta.setTagLibField3(properCase(String.valueOf(metaReturned[3])));
                meta.setTagLibField4(properCase(String.valueOf(metaReturned[4])));
                meta.setTagLibField5(properCase(String.valueOf(metaReturned[5])));
                meta.setTagLibField6(properCase(String.valueOf(metaReturned[6])));
                meta.setTagLibField8(properCase(String.valueOf(metaReturned[8])));
                meta.setTagLibField9(properCase(String.valueOf(metaReturned[9])));

                int durationInMs = Integer.valueOf(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.DURATION));

                meta.setDuration("" + durationInMs / 1000);

                meta.setFilePath(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.DATA));

                BoomService.CurrentMediaObject = meta;

                BoomService.AlbumID = BoomService.CurrentMediaObject.getAlbumId();

                loadNextMedia();

                if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                    BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);

                if (MediaArtHelper.queue.size() > UiHelper.cursorPosition) {
                    MediaArtHelper.queueIterator = MediaArtHelper.queue.listIterator(UiHelper.cursorPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BoomService.globalLock.unlock();
        }
    }

    public static void PlayPreviousSync() {
        try {
            BoomService.globalLock.lock();

            int delayThreshold = BoomService.CurrentMediaObject.isLocal() ? 8 : 22;

            if (BoomService.droidAudioTask != null && BoomService.globalTrackPos / 1000 > delayThreshold) {//past the threshold, restart the current track instead of going back
                if (!BoomService.CurrentMediaObject.isLocal()) {//not a local track
                    BoomService.restartTrack = true;
                }

                loadNextMedia();
            } else if (UiHelper.cursorThread == null || !(UiHelper.cursorThread.isAlive())) {
                if (!MediaArtHelper.queueIterator.hasPrevious()) {
                    mFilename = MediaArtHelper.queue.get(MediaArtHelper.queue.size() - 1).getFilePath();
                    BoomService.AlbumID = MediaArtHelper.queue.get(MediaArtHelper.queue.size() - 1).getAlbumId();

                    UiHelper.queuePosition = MediaArtHelper.queue.size() - 1;
                    BoomService.CurrentMediaObject = MediaArtHelper.queue.get(MediaArtHelper.queue.size() - 1);
                } else {
                    UiHelper.queuePosition = MediaArtHelper.queueIterator.previousIndex();
                    MediaItem meta = MediaArtHelper.queue.get(UiHelper.queuePosition);
                    MediaArtHelper.queueIterator = MediaArtHelper.queue.listIterator(UiHelper.queuePosition);

                    if (UiHelper.queuePosition >= MediaArtHelper.queue.indexOf(BoomService.CurrentMediaObject)) {
                        try {
                            UiHelper.queuePosition = MediaArtHelper.queue.indexOf(BoomService.CurrentMediaObject) - 1;
                            meta = MediaArtHelper.queue.get(UiHelper.queuePosition);
                            MediaArtHelper.queueIterator = MediaArtHelper.queue.listIterator(UiHelper.queuePosition);
                        } catch (NoSuchElementException e) {

                        } catch (Exception e) {

                        }
                    }

                    mFilename = meta.getFilePath();
                    BoomService.AlbumID = meta.getAlbumId();

                    BoomService.CurrentMediaObject = meta;
                }

                loadNextMedia();

                if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                    BoomService.AppLogger.log("Next Track "
                            + "called", "Should be skipping", false, true);

            } else if (UiHelper.cursor != null) {
                UiHelper.cursorPosition = UiHelper.cursorPosition - 1;
                UiHelper.cursor.moveToPosition(UiHelper.cursorPosition);

                String file = getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.DATA);

                Object[] metaReturned = BoomService.getMetaFromTagLib(file, BoomService.globalContext);

                MediaArtHelper.MediaItem meta = new MediaArtHelper.MediaItem();

                meta.setArtist(properCase(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.ARTIST)));
                meta.setTitle(properCase(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.TITLE)));
                meta.setAlbum(properCase(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.ALBUM)));
                meta.setAlbumId(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.ALBUM_ID));

                meta.setTagLibField3(properCase(String.valueOf(metaReturned[3])));
                meta.setTagLibField4(properCase(String.valueOf(metaReturned[4])));
                meta.setTagLibField5(properCase(String.valueOf(metaReturned[5])));
                meta.setTagLibField6(properCase(String.valueOf(metaReturned[6])));
                meta.setTagLibField8(properCase(String.valueOf(metaReturned[8])));
                meta.setTagLibField9(properCase(String.valueOf(metaReturned[9])));

                int durationInMs = Integer.valueOf(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.DURATION));

                meta.setDuration("" + durationInMs / 1000);

                meta.setFilePath(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.DATA));


                BoomService.CurrentMediaObject = meta;

                BoomService.AlbumID = BoomService.CurrentMediaObject.getAlbumId();

                loadNextMedia();

                if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                    BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);

                if (MediaArtHelper.queue.size() > UiHelper.cursorPosition) {
                    MediaArtHelper.queueIterator = MediaArtHelper.queue.listIterator(UiHelper.cursorPosition);
                }
            }
        } catch (Exception e) {
            if (BoomService.isLoggable == false)
                e.printStackTrace();
        } finally {
            BoomService.globalLock.unlock();
        }
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        scrollY = distanceY;
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        BoomService.AppLogger.log("---onDoubleTap---", e.toString(), false, true);

        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        }

        return false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX,
                           float velocityY) {
        if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        }

        try {
            if (Math.abs(e1.getY() - e2.getY()) > 250)
                return false;
            if (e1.getX() - e2.getX() > 120
                    && Math.abs(velocityX) > 200) {

                if (!(BoomService.mObsPreferences == null) && !(!BoomService.mObsPreferences.getBoolean("allow_swipe_gestures", true)) && BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false) && linMediaArt.getVisibility() == View.VISIBLE && !BoomService.fromUserSeekBar) {
                    final float heightDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, UiHelper.getActivity().getResources().getDimension(R.dimen.media_actionbar_height), MediaArtHelper.displayMetrics) + speakerHeight_dp;
                    final float leftSwipeBound = UiHelper.getActivity().getResources().getDisplayMetrics().heightPixels - (heightDP * (.64f));

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                float rawY = e1.getRawY();
                                BoomService.AppLogger.log("onFling", "topSwipeBound: " + heightDP, false, true);
                                BoomService.AppLogger.log("onFling", "bottomSwipeBound: " + leftSwipeBound, false, true);
                                BoomService.AppLogger.log("onFling", "rawY: " + rawY, false, true);

                                if (rawY > heightDP && rawY < leftSwipeBound) {
                                    BoomService.isMethodUserInitiated = true;
                                    BoomService.hasMethodExecutedBeforeFinish = true;

                                    stopBeforeSkip();

                                    PlayPreviousSync();
                                }
                            } catch (Exception e) {
                                if (BoomService.isLoggable == false)
                                    e.printStackTrace();
                            }
                        }
                    });

                    thread.start();
                }
            } else if (e2.getX() - e1.getX() > 120
                    && Math.abs(velocityX) > 200) {

                if (!(BoomService.mObsPreferences == null) && !(!BoomService.mObsPreferences.getBoolean("allow_swipe_gestures", true)) && BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false) && linMediaArt.getVisibility() == View.VISIBLE && !BoomService.fromUserSeekBar) {
                    final float heightDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, UiHelper.getActivity().getResources().getDimension(R.dimen.media_actionbar_height), MediaArtHelper.displayMetrics) + speakerHeight_dp;
                    final float rightSwipeBound = UiHelper.getActivity().getResources().getDisplayMetrics().heightPixels - (heightDP * (.64f));

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                float rawY = e1.getRawY();
                                BoomService.AppLogger.log("onFling", "topSwipeBound: " + heightDP, false, true);
                                BoomService.AppLogger.log("onFling", "bottomSwipeBound: " + rightSwipeBound, false, true);
                                BoomService.AppLogger.log("onFling", "rawY: " + rawY, false, true);

                                if (rawY > heightDP && rawY < rightSwipeBound) {
                                    BoomService.isMethodUserInitiated = true;
                                    BoomService.hasMethodExecutedBeforeFinish = true;

                                    stopBeforeSkip();

                                    PlayNextSync();
                                }
                            } catch (Exception e) {
                                if (BoomService.isLoggable == false)
                                    e.printStackTrace();
                            }
                        }
                    });

                    thread.start();
                }

            } else if (e1.getY() - e2.getY() > 120
                    && Math.abs(velocityX) > 200) {
                // top swipe: no action
            } else if (e2.getY() - e1.getY() > 120
                    && Math.abs(velocityX) > 200) {
                // bottom swipe: no action
            }

        } catch (Exception e) {
            // ignored
        }
        return true;
    }

    public int secondsToFrames(int aSeconds, int aSamplerate, int aSamplesPerFrame) {
        final double lSamplesPerSecond = 1.0 * aSeconds * aSamplerate;
        return (int) ((lSamplesPerSecond / aSamplesPerFrame) + 0.5);
    }
}
