// Stand-in for the YouTube Android Player API, which can't be had here: initialization always succeeds, so no result is reported.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
