/*
 * Shared behaviour of full-screen player activities: closing when playback is idle, and releasing
 * the drawables their views hold.
 */
package dorroLor.beatbox.media.flash;

import android.support.v7.app.AppCompatActivity;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * Common base of the full-screen players (lock-screen player, video screen).
 */
public class BaseMediaActivity extends AppCompatActivity {

	/** A player screen with nothing playing or paused has nothing to show, so it closes. */
	public void finishIfIdle() {
		// Closes only when the engine, the service's playing flag and its paused flag all report
		// idle.
		if (!FFmpegPlayer.isMusicActive() && !BoomService.isPlaying && !BoomService.isPaused)
			finish();
	}

	/** Lets go of the drawables and bitmaps the screen's views still hold. */
	public void releaseResources() {
		BoomService.unbindDrawables(findViewById(android.R.id.content));
	}
}
