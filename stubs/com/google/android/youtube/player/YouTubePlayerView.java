// Stand-in for the YouTube Android Player API, which can't be had here: a view without a renderer. initialize()
// succeeds; its player keeps the cued/loaded video ids, the playing state and the position, and calls its listeners.
package com.google.android.youtube.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Success is reported before initialize returns, with a new Player each call; the real
        // view reports it asynchronously.
        listener.onInitializationSuccess(this, new Player(), false);
    }

    /** The player initialize() hands out; getVideoId() tells which video it holds. */
    public static final class Player implements YouTubePlayer {
        private List<String> videoIds = new ArrayList<>();
        private boolean playing;
        private int positionMillis;
        private PlayerStyle style;
        private int fullscreenControlFlags;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;

        public String getVideoId() {
            return videoIds.isEmpty() ? null : videoIds.get(0);
        }

        public void loadVideo(String videoId) {
            loadVideos(Collections.singletonList(videoId));
        }

        public void loadVideos(List<String> ids) {
            open(ids);
            play();
            // Started is reported at once, with no buffering or ad callbacks first.
            if (stateListener != null) stateListener.onVideoStarted();
        }

        public void cueVideo(String videoId) {
            open(Collections.singletonList(videoId));
        }

        private void open(List<String> ids) {
            videoIds = new ArrayList<>(ids);
            playing = false;
            positionMillis = 0;
            if (stateListener != null) {
                stateListener.onLoading();
                stateListener.onLoaded(videoIds.get(0));
            }
        }

        public void play() {
            playing = true;
            if (playbackListener != null) playbackListener.onPlaying();
        }

        public void pause() {
            playing = false;
            if (playbackListener != null) playbackListener.onPaused();
        }

        public void release() {
            playing = false;
            stateListener = null;
            playbackListener = null;
            videoIds.clear();
        }

        public boolean isPlaying() {
            return playing;
        }

        public boolean hasNext() {
            // True for any list of two or more ids, since playback never moves past the first.
            return videoIds.size() > 1;
        }

        public void seekToMillis(int milliSeconds) {
            positionMillis = milliSeconds;
            if (playbackListener != null) playbackListener.onSeekTo(milliSeconds);
        }

        public int getCurrentTimeMillis() {
            // Changes only by seekToMillis or a new video, never while playing.
            return positionMillis;
        }

        public int getDurationMillis() {
            return 0; // no renderer reads the video, so its length is unknown
        }

        public void setPlayerStyle(PlayerStyle style) {
            this.style = style;
        }

        public void setFullscreenControlFlags(int flags) {
            fullscreenControlFlags = flags;
        }

        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
