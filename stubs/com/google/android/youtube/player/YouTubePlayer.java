// Stand-in for the YouTube Android Player API, which can't be had here: the player interface and its listeners.
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    void loadVideos(List<String> videoIds);

    void cueVideo(String videoId);

    void play();

    void pause();

    void release();

    boolean isPlaying();

    boolean hasNext();

    void seekToMillis(int milliSeconds);

    int getCurrentTimeMillis();

    int getDurationMillis();

    void setPlayerStyle(PlayerStyle style);

    void setFullscreenControlFlags(int flags);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    enum PlayerStyle { MINIMAL }

    enum ErrorReason { UNAUTHORIZED_OVERLAY, PLAYER_VIEW_TOO_SMALL, UNKNOWN }
}
