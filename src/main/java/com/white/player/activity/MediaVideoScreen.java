package com.white.player.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubePlayer;
import com.mopub.mobileads.MoPubInterstitial;
import com.white.player.R;
import java.util.ArrayList;
import java.util.Collections;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BitmapTransforms;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.IconCache;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.AppLogger2;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;
import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import dorroLor.beatbox.media.flash.AppLogger2;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BitmapUtils;
import android.widget.RelativeLayout;
import java.lang.ref.WeakReference;
import locale.LocaleContextWrapper;
import dorroLor.beatbox.media.flash.UiHelper;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ProgressBar;
import com.white.player.BoomApplication;
import java.util.concurrent.TimeUnit;
import dorroLor.beatbox.media.flash.JsonPreferences;
import android.database.Cursor;
import android.graphics.Paint;
import android.view.animation.AnimationSet;
import java.io.File;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import dorroLor.beatbox.media.flash.HashUtils;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.wooplr.spotlight.SpotlightView;
import dorroLor.beatbox.media.flash.MediaImageFetchingService;
import com.amazon.device.associates.NotInitializedException;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import java.util.List;
import android.content.res.Resources;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import com.squareup.picasso.Callback;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import dorroLor.beatbox.media.flash.ListLayouts;


/**
 * Video screen for the current media item. Views, handler and playback state are read and written
 * from static methods through UiHelper.getCurrentActivity(), so that activity must be a MediaVideoScreen
 * or those calls throw ClassCastException.
 */

@SuppressWarnings("deprecation")
public class MediaVideoScreen extends BaseMediaActivity implements GestureDetector.OnGestureListener,
		YouTubePlayer.OnInitializedListener {

	/**
	 * Static, so every instance of the screen shares it. onUserInteraction stores
	 * System.currentTimeMillis() here on each touch or key, so it holds the wall-clock
	 * milliseconds of the latest interaction.
	 */
	public static long lastInteractionTime = 0;

	/**
	 * Resume position in seconds, the seek bar's unit. The seek listener copies a dragged position
	 * here only while both BoomService audio players are null. The play button's branch for that
	 * same case reads it. That branch falls back to the last_file_position preference when the
	 * value is 0, forces 0 for items that have a stream URL, and then hands the value to a new
	 * DecodeThread.
	 */
	public static int savedPosition = 0;

	private static boolean isRunning = false;
	public static boolean fullScreen = false;
	public static int currentIndex = 0;

	View rootView;
	private MoPubInterstitial interstitial;
	private GestureDetector gestureDetector;
	public DisplayMetrics displayMetrics;
	public Handler handler;
	public SharedPreferences preferences;
	/**
	 * The video surface. onCreate creates it with the display's pixel size and hangs the YouTube
	 * view and the spinner on it as fields. The seek listener and the pause button call its seekTo
	 * and pause, passing milliseconds to seekTo. releaseViews sets it to null.
	 */
	public FFmpegPlayerView listAdapter;
	/**
	 * Created in onCreate only when BoomService.applicationHeapSize exceeds 60, so on smaller
	 * heaps it stays null. The previous and next handlers check that same threshold before calling
	 * update on it. The fling handler, heapCheckTask and releaseViews read its adapter back as a
	 * MediaListAdapter.
	 */
	public AppLogger2 controlsView;
	public MediaVideoScreen.MediaListAdapter mediaListAdapter;
	public ImageView artImage;
	public TextView infoText;
	/**
	 * Drawable of shuffleButton2 once configureRepeatButtons has replaced it. Level 1 shows the
	 * default image and means shuffle is off; level 2 shows the activated image and means it is
	 * on. The shuffle click handler reads the current level to decide which way to toggle, so the
	 * level itself is the toggle state.
	 */
	public LevelListDrawable levelDrawable;
	/**
	 * Drawable of repeatButton. Its three levels mirror the toggle_repeat preference and
	 * BoomService.repeatStatus: 1 is Repeat.Off, 2 is Repeat.All and 3 is Repeat.One. The repeat
	 * click handler advances the level from 1 to 2 to 3 and back to 1, saving each new value.
	 */
	public LevelListDrawable repeatDrawable;

	//Track touch-screen interaction.
	private boolean userInteracting = false;
	private int hideDelayMs = 5000;
	private Thread updateThread = null;
	public String logTag = "MediaVideoScreen Log Tag";

	// Views used in the menu controls portion of the screen

	public Button firstButton = null;
	/**
	 * Bound to btnPause, while firstButton is bound to btnPlayPause. onCreate makes one of the two
	 * VISIBLE and the other GONE, according to whether an audio task is running and not paused.
	 * The pause and play click handlers then swap the two, so only one transport button shows at a
	 * time.
	 */
	public Button pauseButton = null;
	/**
	 * Bound to btnPrev. Its click clears playbackSkippedManually and runs
	 * MediaPlayerUI.PlayPreviousSync on a new thread. It then refreshes controlsView on the UI
	 * thread when the heap is above 60. nextButton does the same with PlayNextSync.
	 */
	public Button btnSecondary = null;
	public Button nextButton = null;
	public Button actionButton = null;
	public Button shuffleButton = null;
	public Button browseButton = null;
	public Button btnSenary = null;

	/**
	 * ImageButtons bound to btnShuffle and btnRepeat. configureRepeatButtons replaces their
	 * drawables with LevelListDrawables built from IconCache bitmaps, posting the change from a
	 * worker thread. onCreate casts the current drawables to LevelListDrawable right away, so the
	 * layout's own drawables need to be of that type for the early restore to succeed.
	 */
	public ImageButton shuffleButton2 = null;
	public ImageButton repeatButton = null;

	/**
	 * Both sit in the custom action bar view inflated from action_bar_video, not in the content
	 * layout. showNowPlaying writes the title-cased media title and resets the time to 00:00. The
	 * seek listener writes the dragged position through formatDuration.
	 */
	public TextView titleText = null;
	public TextView currentTimeText = null;

	public View controlsView2 = null;
	/**
	 * Bound to seekVideoControl. Progress and max are in seconds: showNowPlaying sets the max from
	 * the item's duration and onVideoEnded sets it from the YouTube player. onResume puts a
	 * download-rate figure into the secondary progress.
	 */
	public SeekBar seekBar = null;
	/**
	 * Bound to mcVideoController. Its visibility is the shown or hidden state that
	 * showMediaController toggles and that relayYouTubeView reads to size the YouTube frame's
	 * margins.
	 */
	public LinearLayout controllerLayout = null;

	/**
	 * Set by onFling to true for a right-to-left swipe and to false for a left-to-right one.
	 */
	private boolean forwardDirection = true;

	// This Listener is used to detect when a user is dragging/releasing the
	// slider that allows users to seek to a position in the video stream

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

		// Last progress the bar reported, in seconds. It is kept as a listener field because every
		// seek route below reads this value rather than the method parameter.
		int lastProgress = 0;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			try {
				if (fromUser){
					BoomService.AppLogger.logDebug(logTag, "seekBarChangeListener progress: " + progress, false, true);
				}

				try{
				lastProgress = progress;
				}catch(Exception ex){
					ex.printStackTrace();
				}
				// Programmatic progress updates only record the value and stop here. Only drags by
				// the user go on to seek a player.
				if (!fromUser)
					return;

				try{
				
				// Three seek routes follow, tried in order. First, when the item has an art URL,
				// is not a favorite, is not selected and a video download task exists, both audio
				// players seek within the downloaded files. Second, for selected items with an
				// audio download task, they seek the same way. Otherwise the YouTube player or the
				// video surface takes the seek.
				if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.getArtUrl() != null
						&& !BoomService.CurrentMediaObject.isFavorite() && BoomService.ytDownloadTasker != null && !BoomService.CurrentMediaObject.isSelected()) {

					if (!BoomService.isLoggingEnabled){
					BoomService.AppLogger.log("FFMPEG", "Seeking Youtube", false, true);
					}
					
					// Estimates the playable seconds of a download from its size and bit rate: KiB
					// times 8, divided by kbit/s. Example: a 2,048,000-byte file is 2000 KiB,
					// times 8 is 16000, and at a bitRate of 128000 (128) that gives 125 s. A
					// bitRate below 1000 makes the divisor 0, which throws ArithmeticException
					// into the catch below and skips the seek.
					long durationA = ((BoomService.ytDownloadTasker.outputFile.length() / 1024) * 8) / (BoomService.ytDownloadTasker.bitRate / 1000);
					long durationB = ((BoomService.ytAudioDownloadTasker.outputFile.length() / 1024) * 8) / (BoomService.ytAudioDownloadTasker.bitRate / 1000);
					// Takes the shorter of the video and audio estimates, so the target lies
					// within both downloaded files.
					long duration = Math.min(durationA, durationB);
					
					// Seeks into the final five seconds of the estimate are dropped: with a
					// duration of 125, any progress of 120 or more does nothing. The target passed
					// to seekTo is progress times 1000, and both players get the same value so
					// that they stay together.
					if (lastProgress < duration - 5) {
						if (BoomService.AudioMusicPlayer != null) {

							BoomService.AudioMusicPlayer.seekTo(lastProgress * 1000);
						}

						if (BoomService.AudioMusicPlayer2 != null) {

							BoomService.AudioMusicPlayer2.seekTo(lastProgress * 1000);
						}
					}
					
				} else		
				if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.getArtUrl() != null
						&& !BoomService.CurrentMediaObject.isFavorite() && BoomService.ytAudioDownloadTasker != null && BoomService.CurrentMediaObject.isSelected()) {

					if (!BoomService.isLoggingEnabled){
					BoomService.AppLogger.log("FFMPEG", "Seeking SoundCloud", false, true);
					}
					// Same size-and-bit-rate estimate as above, using only the audio download
					// because this route has no video file.
					long duration = ((BoomService.ytAudioDownloadTasker.outputFile.length() / 1024) * 8) / (BoomService.ytAudioDownloadTasker.bitRate / 1000);
					
					if (lastProgress < duration - 5) {
						if (BoomService.AudioMusicPlayer != null) {

							BoomService.AudioMusicPlayer.seekTo(lastProgress * 1000);
						}

						if (BoomService.AudioMusicPlayer2 != null) {

							BoomService.AudioMusicPlayer2.seekTo(lastProgress * 1000);
						}
					}
					
				} else
					// If the progress bar was dragged, move the song to the selected
					// position (converting seconds to milliseconds)
					if (FFmpegPlayer.youTubePlayer != null
					&& FFmpegPlayer.youTubePlayer.hasNext()
					&& FFmpegPlayer.youTubePlayer.isPlaying()) {

						// Only backward seeks reach the YouTube player. A target at or past its
						// current time in milliseconds is ignored: after 90 s of play, dragging to
						// 60 seeks to 60000, while dragging to 120 does nothing.
						if (lastProgress * 1000 < FFmpegPlayer.youTubePlayer.getCurrentTimeMillis())
							FFmpegPlayer.youTubePlayer.seekToMillis(lastProgress * 1000);
					} else {

								// Otherwise the video surface seeks, again in milliseconds; for
								// example a drag to 75 seeks it to 75000.
								listAdapter.seekTo(lastProgress * 1000);
					}

				// The time label changes on every route that did not throw, including seeks
				// skipped near the end. formatDuration(75) shows 01:15.
				currentTimeText.setText("" + formatDuration(lastProgress));
				
				// Matches the play button's branch for the case with no audio player: that branch
				// starts a fresh DecodeThread from savedPosition, so a later press resumes from
				// the dragged point.
				if (BoomService.AudioMusicPlayer == null && BoomService.AudioMusicPlayer2 == null)
				savedPosition = lastProgress;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// While the thumb is held, fromUserSeekBar stays true, and onFling checks this flag
			// before touching its worker thread. The FFmpeg player switches to write type 1 and
			// video mode 1. Both decode caches are cleared and decoding stops, so frames decoded
			// before the drag are discarded.
			BoomService.fromUserSeekBar = true;
			FFmpegPlayer.setWriteType(1);;
			FFmpegPlayer.setVideoMode(1);
			if (UiHelper.videoDecodeBuffer != null)
				UiHelper.videoDecodeBuffer.clear();

			if (UiHelper.videoDecodeCache != null)
				UiHelper.videoDecodeCache.clear();
			
			BoomService.stopDecoding();
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// On release the flag clears. For video media the write type stays 1 and video mode
			// returns to 0; for anything else only the write type goes back to 0.
			BoomService.fromUserSeekBar = false;
				if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isVideo())
				{
					FFmpegPlayer.setWriteType(1);;
					FFmpegPlayer.setVideoMode(0);
				} else
					FFmpegPlayer.setWriteType(0);
		}
	};

	/**
	 * Capture Key Events for Controlling the Media Player UI
	 */
	int lastLeft = 0;
	/**
	 * D-pad up and down reset this to 0. lastLeft above alternates between 0 and 1 as the menu key
	 * moves focus between the options menu view and the transport buttons.
	 */
	int keyNavPosition = 0;

	/**
	 * Runs 2 s after a horizontal fling. onFling removes any pending copy before posting it again,
	 * so a burst of flings leaves one run, 2 s after the last one. When the heap is above 60 it
	 * sets controlsView.heapWarning, marks the adapter loaded and redraws it.
	 */
	private Runnable heapCheckTask = new Runnable() {

		@Override
		public void run() {
			try {
			 if (BoomService.applicationHeapSize > 60){
				 controlsView.heapWarning = true;
				 ((MediaListAdapter)controlsView.getAdapter()).loaded = true;
				 ((MediaListAdapter)controlsView.getAdapter()).notifyDataSetChanged(); 
			 }
			
			} catch (final IllegalStateException e) {
				e.printStackTrace();

			} catch (final RuntimeException e) {
				e.printStackTrace();
			}
			 catch (final Exception e) {
				e.printStackTrace();
			}
		}
	};

	Thread loaderThread = null;
	int loadCount = 0;
	boolean loadStarted = false;
	private static boolean debugEnabled = false;
	/**
	 * Created in onCreate without a parent. The first global layout pass adds it to the content
	 * view at child index 0, so it draws behind the other children. refreshVideoViews hides it and
	 * showNowPlaying fills it with the blurred art.
	 */
	public ImageView albumArt;
	public TextView titleView;
	/**
	 * Set 2000 ms after the options menu is built, by looking up the menu's item id in the current
	 * activity. onKeyUp focuses it on the first menu key press, and the tip dialogs in onCreate
	 * receive it as an anchor. Until then it is null.
	 */
	View menuView;
    /**
     * Its thumbnail sizes are recomputed on rotation in onConfigurationChanged. onResume starts
     * startBackgroundLoad while it is still null, unless the screen was opened by a VIEW or
     * facebook intent.
     */
    public MediaListAdapter adapter;

    private static boolean initialized = false;
    private static boolean immersiveEnabled = false;
    public Button auxButton = null;
    public Button extraButton = null;
    public Button optionButton = null;
    public FFmpegPlayerView playerView;

    private static boolean ready = false;

	private static boolean isInitialized = false;
    /**
     * Created by the first qualifying fling and started. Later flings call its run() directly,
     * which runs the body on the calling UI thread rather than starting the thread again.
     */
    Thread adThread = null;

	public DisplayMetrics dm;

	private static boolean isForeground = false;

	/**
	 * Seconds parsed from the last_file_position preference in onLoading and onStopped. onPlaying
	 * seeks the YouTube player to this value times 1000: a stored "95" seeks to 95000 ms.
	 */
	int retryAttempts = 0;
	/**
	 * Set after the first error-free resume seek in onPlaying, so later onPlaying calls with no
	 * error skip that seek.
	 */
	boolean isAdReady = false;

	/**
	 * Static and only written to the log in PicassoCallback.onSuccess.
	 */
	private static boolean wasFling = false;

	public TextView leftTime = null;

/**
 * Builds the footer background. It makes sure IconCache holds the gradient and the lock bitmap for
 * the current orientation, takes the lower half of the footer bitmap, scales it and turns it by
 * 180, and sets it as widgetFooter's background at alpha 140. Callers run it off the UI thread
 * (the onCreate and onConfigurationChanged workers and the surface debug command), and only the
 * final assignment is posted to the UI thread.
 */
public void applyFooterBackground(final Context context) {

	try {

		    IconCache.clearCache();
		    
			DisplayMetrics 	metrics = context.getResources().getDisplayMetrics();

		    final ViewGroup footer = (ViewGroup) findViewById(context
					.getResources().getIdentifier("widgetFooter", "id", AppConstants.packageName));
		    
		    final ViewGroup footerFrame = (ViewGroup) findViewById(context
					.getResources().getIdentifier("linAudioControls", "id", AppConstants.packageName));
		    
		    final ViewGroup buttonLayout = (ViewGroup) findViewById(context
					.getResources().getIdentifier("linButtons", "id", AppConstants.packageName));
		    
		    // An unspecified measure gives the row's natural content width. The lock bitmaps
		    // receive 0.65 of it; a 400 px row yields 260.
		    buttonLayout.measure(0, 0);
		    
		    int buttonWidthToPaddWrapper = (int)(buttonLayout.getMeasuredWidth() *  .65f);
		    
		    int vizHeight = 0;
		    
		    // Loaded once and kept in IconCache, with half the screen width as its width argument;
		    // later calls reuse it.
		    if (IconCache.vizGradient == null){
		    	
		    IconCache.vizGradient = IconCache.loadSvgBitmap(getBaseContext(), 
					"drawables/widget_viz_1.svg","surface_gradient", getBaseContext().getResources().getDisplayMetrics().widthPixels / 2, vizHeight, false);
}
		    
		    // Each orientation keeps its own lock bitmap, built only while that orientation's slot
		    // is empty. The footer slot of the same orientation then refers to the same Bitmap
		    // object rather than to a copy.
		    if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
		    	
		    	if (IconCache.lockBgPortrait == null){
		    	IconCache.lockBgPortrait = IconCache.loadSvgBitmap(getBaseContext(), 
						"drawables/lock_misc_bg.svg","theme_target_gradient", getBaseContext().getResources().getDisplayMetrics().widthPixels, vizHeight, buttonWidthToPaddWrapper, false);
				}
		    	
		    	if (IconCache.footerBgPortrait == null){
		    	IconCache.footerBgPortrait = IconCache.lockBgPortrait;
		    	}
		    	
		    } else{
		    	
		    	if (IconCache.lockBgLandscape == null){
		    		IconCache.lockBgLandscape = IconCache.loadSvgBitmap(getBaseContext(), 
							"drawables/lock_misc_bg.svg","theme_target_gradient", getBaseContext().getResources().getDisplayMetrics().widthPixels, vizHeight, buttonWidthToPaddWrapper, false);
			    	}
		    	
		    	
		    	if (IconCache.footerBgLandscape == null){
		    	IconCache.footerBgLandscape = IconCache.lockBgLandscape;
		    	}
		    
		    }
		
		Bitmap bg = null;
		
		// The bitmap is picked by the orientation of UiHelper's current activity, not by the
		// context argument. If that slot was never filled, bg is null; getHeight then throws into
		// the outer catch and the footer keeps its old background.
		if (UiHelper.getCurrentActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
			bg = IconCache.footerBgPortrait;
		else
			bg = IconCache.footerBgLandscape;
		
	    final int width = metrics.widthPixels; 
	    
	    final int width2 = metrics.widthPixels / 2;
	    int height = bg.getHeight();
	    
	    BoomService.AppLogger.log("UI Images", "relAdView Bitmap Height: " + height, false, true);
	    
	    // For a 301 px tall bitmap, halfHeight is 150, and the crop takes rows 150 to 299. Integer
	    // halving leaves out the last row when the height is odd.
	    int halfHeight = height / 2;
	    

		Matrix matrix = new Matrix();
		
		Bitmap bitmap = null;
		
		// take the lower half of the background
		bitmap = Bitmap.createBitmap(bg, 0, halfHeight, bg.getWidth(), halfHeight, matrix, true);
		
		// The crop above uses an identity matrix, so its height equals halfHeight and Vratio is 1.
		// resizeScale is therefore width over bitmap width, capped at 1: a 1440 px bitmap on a
		// 1080 px screen scales by 0.75, while a narrower bitmap keeps its size and is never
		// enlarged.
		float Vratio = (float) halfHeight / bitmap.getHeight();

		float Hratio = (float) width / bitmap.getWidth();
		
		float resizeScale = Math.min(Hratio, Vratio);
		
		// Passed through BitmapTransforms.scale with the same factor on both axes, then through
		// BitmapTransforms.rotate with 180.
		final Bitmap blurred = BitmapTransforms.rotate(BitmapTransforms.scale(bitmap, resizeScale, resizeScale),180);

		BoomService.AppLogger.log("UI Images", "relAdView Width: " + width, false, true);
		BoomService.AppLogger.log("UI Images", "relAdView Height: " + halfHeight, false, true);
		BoomService.AppLogger.log("UI Images", "relAdView Bitmap Height: " + height, false, true);
		

		// Only the drawable assignment goes to the UI thread. All the bitmap work above runs on
		// the caller's thread, which is what allows the worker-thread callers.
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	
		    	try {
		    		// 140 of 255 is about 55 percent opacity, so the window background shows
		    		// through the footer.
		    		BitmapDrawable bd = new BitmapDrawable(blurred);
			    	
		    		bd.setAlpha(140);
			    	footer.setBackgroundDrawable(bd);
					footer.invalidate();
				
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }
		});
		
	} catch (Exception ex) {
		ex.printStackTrace();
	}

}

/**
 * Decodes the five repeat and shuffle bitmaps into IconCache on every call. It then builds either
 * a three-level repeat drawable or a two-level shuffle drawable, and on the UI thread installs it
 * and restores the saved state. onCreate's worker calls it once with true and once with false, so
 * both buttons are set up.
 */
public void configureRepeatButtons(final Context context, boolean repeatButtons) {
	try {
	
		BitmapFactory.Options options = new BitmapFactory.Options();
	
		if (MediaArtHelper.getScreenSizeClass(BoomService.globalContext) >= 3 ||
			context.getResources().getDisplayMetrics().densityDpi < 640){
		}
	
		int scaledWidth = (int) (shuffleButton2.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);
		float scaledHeight = (int) (shuffleButton2.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);
		
		
		// Decoded unconditionally, replacing the IconCache fields each time; both branches below
		// read the bitmaps from there.
		IconCache.repeatDefault = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_repeat_default, options);
		IconCache.repeatActivated = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_repeat_activated, options);
		IconCache.repeat1 = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_repeat_1, options);
		IconCache.shuffleDefault = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_shuffle_default, options);
		IconCache.shuffleActivated = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_shuffle_activated, options);
	
		// create button components
		
		if (repeatButtons){
	
		Bitmap repeatDefaultBitmap = IconCache.repeatDefault;
		Bitmap repeatActivatedBitmap = IconCache.repeatActivated;
		Bitmap repeat1Bitmap = IconCache.repeat1;
		
		BoomService.AppLogger.logInfo("configureRepeatButtons", "Width: " + repeatDefaultBitmap.getWidth(), false, true);
		
		final BitmapDrawable d1 = new BitmapDrawable(repeatDefaultBitmap);
		final BitmapDrawable d2 = new BitmapDrawable(repeatActivatedBitmap);
		BitmapDrawable d3 = new BitmapDrawable(repeat1Bitmap);
		final LevelListDrawable b = new LevelListDrawable();
		// Each image occupies a single level: 1 is the default image, 2 the activated one, 3 the
		// repeat-one image. Any level outside 1 to 3 matches none of them.
		b.addLevel(1, 1, d1);
		b.addLevel(2, 2, d2);
		b.addLevel(3, 3, d3);
	
		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	try {
		    	
		        repeatButton.setImageDrawable(b);
		        repeatDrawable = (LevelListDrawable) repeatButton.getDrawable();
		        repeatDrawable.setLevel(1);

				// toggle_repeat maps 2 to Repeat.All, 3 to Repeat.One and 1 to Repeat.Off. Any
				// other stored value keeps the level 1 set just above and leaves
				// BoomService.repeatStatus unchanged.
				if (preferences.getInt("toggle_repeat", 1) == 2) {
					
					repeatDrawable.setLevel(2);
					BoomService.repeatStatus = BoomService.Repeat.All;
					
					}
					 
					else if (preferences.getInt("toggle_repeat", 1) == 3) {
						
						repeatDrawable.setLevel(3);
						BoomService.repeatStatus = BoomService.Repeat.One;
							
						}
							
					else if (preferences.getInt("toggle_repeat", 1) == 1) {
						
						repeatDrawable.setLevel(1);
						
						BoomService.repeatStatus = BoomService.Repeat.Off;
		
				}
			
		    	} catch (Exception e) {
					e.printStackTrace();
				}
		    }
		});
	
		} else { 
			
			Bitmap repeatDefaultBitmap = IconCache.shuffleDefault;
			Bitmap repeatActivatedBitmap = IconCache.shuffleActivated;

			BoomService.AppLogger.logInfo("configureRepeatButtons", "Width: " + repeatDefaultBitmap.getWidth(), false, true);
		
			// create button components
			
			final BitmapDrawable d1 = new BitmapDrawable(repeatDefaultBitmap);
			final BitmapDrawable d2 = new BitmapDrawable(repeatActivatedBitmap);
			
			final LevelListDrawable b = new LevelListDrawable();
			b.addLevel(1, 1, d1);
			b.addLevel(2, 2, d2);
		
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			    	try {
					    
			    	shuffleButton2.setImageDrawable(b);
			    	levelDrawable = (LevelListDrawable) shuffleButton2.getDrawable();
			    	// The shuffle flag is reloaded from toggle_shuffle here. When it is on, the
			    	// now-playing list is cloned and shuffled into shuffledList. Level 2 is set
			    	// only when nowPlayingList exists; with no list the new drawable keeps its
			    	// initial level.
			    	BoomService.isShuffleOn = preferences.getBoolean("toggle_shuffle", false);

					if (!BoomService.isShuffleOn) { 

						levelDrawable.setLevel(1);
					
					} else {
						
						if (MediaArtHelper.nowPlayingList != null){
							// This path resets MediaArtHelper.shuffleIterator, while onCreate and
							// the shuffle click handler reset MediaArtHelper.queueIterator.
							MediaArtHelper.shuffledList = (ArrayList) MediaArtHelper.nowPlayingList.clone();
							
							Collections.shuffle(MediaArtHelper.shuffledList);
							MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledList.listIterator(0);
							
							if  (MediaArtHelper.adapter != null)
							MediaArtHelper.adapter.notifyDataSetChanged();
							
							levelDrawable.setLevel(2); 
						}
						
						}
			    	} catch (Exception e) {
						e.printStackTrace();
					}
			    }
			});
		
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Sizes the transport icons from the screen, builds a pressed/normal StateListDrawable for each
 * child of linButtons according to its tag, and caches the bitmaps in IconCache by child index. On
 * the UI thread it then resizes each button and sets its background. Its finally block starts a
 * thread that waits for the native ad and shows its dialog, whether or not the styling succeeded.
 */
public void setupButtonIcons(final Context context, final String iconColor) {
		int buttonWidth;
		float scaledWidth;
		float buttonHeight;

		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		// Large screens use a quarter of the height. Example: heightPixels 2048 at density 2 gives
		// 2048/4 = 512, times 0.55 is 281.6, divided by 2 is 140.8, and the height equals the
		// width.
		if (UiHelper.isLargeScreen()) {

			scaledWidth = .55f * ((context.getResources().getDisplayMetrics().heightPixels) / 4) / context.getResources().getDisplayMetrics().density;

			buttonHeight = scaledWidth * 1f;

		} else {

			// Other screens use the height in landscape and the width in portrait. Example: 1080
			// px portrait, screen class below 3 (factor 0.8) and density 3 gives 1080/4 = 270,
			// times 0.8 is 216, divided by 3 is 72; the height is 72 × 0.75 = 54. The division by
			// 4 is integer division.
			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				buttonWidth = context.getResources().getDisplayMetrics().heightPixels;
			else
				buttonWidth = screenWidth;

			int screenClass = MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
			float scale = (screenClass >= 3) ? .7f : .8f;

			scaledWidth = (buttonWidth / 4) * scale / context.getResources().getDisplayMetrics().density;

			buttonHeight = scaledWidth * .75f;

		}
	
		BitmapFactory.Options options = new BitmapFactory.Options();

		int largeScreenPadYou = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
		int largeScreenPadMe = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

		// The four entries fix the size of both the cache arrays and the state-list array. A fifth
		// child of linButtons indexes past their end; that throws inside the per-child try, and
		// the child gets no drawable.
		String iconPaths[] = { "ftel_icon_media_icon_skip_backwards", "ftel_icon_media_icon_play", "ftel_icon_media_icon_pause",
				"ftel_icon_media_icon_skip_next" };

		final StateListDrawable stateLists[] = new StateListDrawable[iconPaths.length];

		// The arrays are allocated once and filled by child index, so once an icon exists it is
		// reused. Later calls with another iconColor or size do not regenerate it.
		if (IconCache.normalIcons == null)
			IconCache.normalIcons = new Bitmap[iconPaths.length];
		if (IconCache.pressedIcons == null)
			IconCache.pressedIcons = new Bitmap[iconPaths.length];

		final ViewGroup buttonLayout = (ViewGroup) findViewById(context
				.getResources().getIdentifier("linButtons", "id", AppConstants.packageName));

		buttonLayout.measure(0, 0);
		buttonLayout.getMeasuredWidth();

		// pick the icon pair for each button by its tag
		for (int i = 0; i < buttonLayout.getChildCount(); i++) {
			try {
				StateListDrawable stateList = new StateListDrawable();
				Button btn = (Button) buttonLayout.getChildAt(i);

				// The tag is matched by substring in the order play, pause, next, previous. The
				// play branch uses the default SVG for both the normal and the pressed bitmap. A
				// child without a tag throws here and is skipped.
				if (btn.getTag().toString().contains("play")) {
					if (IconCache.normalIcons[i] == null)
						IconCache.normalIcons[i] = IconCache.createIconBitmap(context, "drawables/media_button_generic_default.svg", "play", scaledWidth, buttonHeight, iconColor);
					if (IconCache.pressedIcons[i] == null)
						IconCache.pressedIcons[i] = IconCache.createIconBitmap(context, "drawables/media_button_generic_default.svg", "play", scaledWidth, buttonHeight, iconColor);
				} else if (btn.getTag().toString().contains("pause")) {
					if (IconCache.normalIcons[i] == null)
						IconCache.normalIcons[i] = IconCache.createIconBitmap(context, "drawables/media_button_generic_default.svg", "pause", scaledWidth, buttonHeight, iconColor);
					if (IconCache.pressedIcons[i] == null)
						IconCache.pressedIcons[i] = IconCache.createIconBitmap(context, "drawables/media_button_generic_pressed.svg", "pause", scaledWidth, buttonHeight, iconColor);
				} else if (btn.getTag().toString().contains("next")) {
					if (IconCache.normalIcons[i] == null)
						IconCache.normalIcons[i] = IconCache.createIconBitmap(context, "drawables/media_button_next_default.svg", "SVGID_1_", scaledWidth, buttonHeight, iconColor);
					if (IconCache.pressedIcons[i] == null)
						IconCache.pressedIcons[i] = IconCache.createIconBitmap(context, "drawables/media_button_next_pressed.svg", "SVGID_1_", scaledWidth, buttonHeight, iconColor);
				} else if (btn.getTag().toString().contains("previous")) {
					if (IconCache.normalIcons[i] == null)
						IconCache.normalIcons[i] = IconCache.createIconBitmap(context, "drawables/media_button_prev_default.svg", "SVGID_1_", scaledWidth, buttonHeight, iconColor);
					if (IconCache.pressedIcons[i] == null)
						IconCache.pressedIcons[i] = IconCache.createIconBitmap(context, "drawables/media_button_prev_pressed.svg", "SVGID_1_", scaledWidth, buttonHeight, iconColor);
				}

				// StateListDrawable picks the first state that matches, so the pressed, selected
				// and focused entries take precedence. The WILD_CARD entry is added last and
				// serves as the fallback.
				if (IconCache.normalIcons[i] != null) {
					BitmapDrawable pressed = new BitmapDrawable(IconCache.pressedIcons[i]);
					stateList.addState(new int[] { android.R.attr.state_pressed }, pressed);
					// The same pressed drawable object is used for all three states. The alpha of
					// 100 (about 39 percent) set after the first addState therefore applies to all
					// of them.
					pressed.setAlpha(100);
					stateList.addState(new int[] { android.R.attr.state_selected }, pressed);
					stateList.addState(new int[] { android.R.attr.state_focused }, pressed);
					stateList.addState(StateSet.WILD_CARD, new BitmapDrawable(IconCache.normalIcons[i]));
					stateLists[i] = stateList;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	runOnUiThread(new Runnable() {
	    @Override
	    public void run() {
	    	try {

				Animation anim = new AlphaAnimation(0.5f, 1.0f);
	
				anim.setDuration(1000); // duration of half of one complete
										// blink cycle
	
				anim.setStartOffset(20);
	
				anim.setRepeatMode(Animation.REVERSE);
	
				anim.setRepeatCount(Animation.INFINITE);
	
				// Each button takes the intrinsic size of its drawable treated as dp, so it is
				// multiplied by the density: a 72 px icon at density 3 makes a 216 px button. A
				// null entry throws for that button only.
				for (int i = 0; i < stateLists.length; i++) {
					try {
	
					Button btn = (Button) buttonLayout.getChildAt(i);

						btn.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stateLists[i].getIntrinsicWidth(),
								MediaArtHelper.displayMetrics);
						btn.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stateLists[i].getIntrinsicHeight(),
								MediaArtHelper.displayMetrics);
	
						btn.invalidate();
						
						btn.setBackgroundDrawable(stateLists[i]);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
	
			} catch (Exception ex) {
				ex.printStackTrace();
				// Returning here still runs the finally block, so the native ad wait starts even
				// when styling the buttons failed.
				return;
			} finally {
				// wait up to about ten seconds for the native ad dialog, then show it
				new Thread(){
					@Override
					public void run(){
					
					try {
					// Polls once a second while nativeAd is missing or destroyed. The counter is
					// checked after each sleep, so the loop gives up after 12 sleeps. The dialog
					// is requested whether or not an ad arrived.
					int connectionAttempts = 0;
					
					BoomService.AppLogger.log("Adverts", "Get ready to show Native Ad Dialog", false, true);
					
						while (UiHelper.nativeAd == null || 
								(UiHelper.nativeAd != null && UiHelper.nativeAd.isDestroyed())){

							BoomService.AppLogger.log("Adverts", "Waiting for Native Ad Dialog", false, true);
								 try {
								  Thread.sleep(1000);
								 } catch (InterruptedException e){
								 e.printStackTrace();
								 }
							
							if (connectionAttempts>10)
								break;
					       
							connectionAttempts++;
						}
						
								   MediaVideoScreen.this.runOnUiThread(new Runnable() {
								         @Override
								         public void run() {
								        	 try {
													// Uses whichever activity is current when the post
													// runs, which may no longer be this screen.
													UiHelper.showNativeAdDialog(UiHelper.getCurrentActivity(), true, false);
								        	 } catch (Exception e) {
													e.printStackTrace();
												}
								         }
								   });
								   return;
					} catch (Exception e) {
						e.printStackTrace();
					}
					}

				}.start();
			}
	    }
	});

}


	/**
	 * The menu key alternates focus between the options menu view and the transport buttons. D-pad
	 * left and right go to UiHelper.onDpadHorizontal, and up and down reset keyNavPosition. The
	 * event is passed to super in every case.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		try {
			try {
				BoomService.AppLogger.logDebug("onKeyUp", "Menu KeyCode: " + keyCode, false, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				try {
					BoomService.AppLogger.logDebug("onKeyUp", "Menu Key Position: " + lastLeft,
							false, true);

					// If menuView is still null, requestFocus throws before lastLeft changes, so
					// the next press tries the menu again.
					if (lastLeft == 0) {
						menuView.requestFocus();
						lastLeft = 1;
					} else if (lastLeft >= 1) {
						try {

							if (firstButton.getVisibility() == View.VISIBLE) {
								firstButton.requestFocus(); // move focus to the
															// visible control
															// button
							} else {
								pauseButton.requestFocus();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The finally block resets the toggle even when focusing failed, so
							// the next press targets the menu.
							lastLeft = 0;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
					|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				try {

					UiHelper.onDpadHorizontal();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				try {
					keyNavPosition = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				try {

					keyNavPosition = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			if (BoomService.isLoggable == false) {
				e.printStackTrace();
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Create the Options Menu for the Media Player UI
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String prefix = "ftel_icon_";
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The notification large-icon dimensions serve as the size of every menu icon bitmap.
			int height = getResources().getDimensionPixelSize(
					R.dimen.notification_large_icon_height);
			float width = getResources().getDimensionPixelSize(
					R.dimen.notification_large_icon_width);

			// The entries line up by index with menuMain's items in the order they are added:
			// library submenu (music), Equalizer (sliders), Share (share), options submenu (cog)
			// and Quit (question circle). An added item would index past the array; that fails
			// only its icon step, and its listener is still set.
			String[] idArray = { prefix + "music", "fa_sliders",
					"ftel_icon_share", "fa_cog", "fa_question_circle", };
			final SubMenu menuMain = menu.addSubMenu(0, 1678, 0, "Master Menu");

			try {
				// The item's view is looked up by id 2000 ms later in whatever activity
				// UiHelper.getContext() returns. Until that post runs, menuView keeps its previous
				// value.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							menuView = ((Activity) UiHelper.getContext())
									.findViewById(menuMain
											.getItem()
											.getItemId());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, 2000);

			} catch (Exception e) {
				e.printStackTrace();
			}

			/**
			 * Library Menu
			 */
			final SubMenu menuMusic = menuMain
					.addSubMenu(
							1,
							16,
							0,
							getString(R.string.media_player_ui__actionbar__menu___library));
			MenuItem cdItem = menuMusic
					.add(0,
							0,
							0,
							getString(R.string.activity__dialog__local_library));
			MenuItem onlineItem = menuMusic.add(1, 1, 1,
					getString(R.string.activity__dialog__online_library));

			cdItem.setIcon(
					new BitmapDrawable((BitmapUtils.createIconBitmap(
							UiHelper.getContext(),
							getString(R.string.ftel_icon_cd), prefix + "cd",
							options, false, true, width, height, true, false))));
			onlineItem.setIcon(
					new BitmapDrawable((BitmapUtils.createIconBitmap(
							UiHelper.getContext(),
							getString(R.string.ftel_icon_cd), prefix + "cd",
							options, false, true, width, height, true, false))));

			// Item 0 opens MediaLibraryUI with CLEAR_TOP and loadPlayerUI false; item 1 opens the
			// online library. Activities start through BoomService.startActivity when
			// globalContext is set, and through this activity otherwise.
			for (int x = 0; x < menuMusic.size(); x++) {
				menuMusic.getItem(x).setOnMenuItemClickListener(
						new MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {
								try {
									if (item.getItemId() == 0) {

										Intent oni = new Intent(UiHelper
												.getContext(), MediaLibraryUI.class);
										oni.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										oni.putExtra("loadPlayerUI", false);
										if (BoomService.globalContext != null) {
											((BoomService) BoomService.globalContext)
													.startActivity(
															oni,
															UiHelper.getContext());
										} else {
											startActivity(oni);
										}

									} else if (item.getItemId() == 1) {

										String currentLocale = UiHelper
												.getContext()
												.getResources()
												.getConfiguration().locale
												.getLanguage().toLowerCase();
										BoomService.AppLogger.logInfo(
												"Locale",
												"currentLocale Language Code: "
														+ currentLocale, false,
												true);

										// The language code is lower-cased and tested with
										// contains, so "en" goes to the genre check. A locale
										// without a stored preferredUserGenre shows the genre
										// picker first; every other case opens MusicServices.
										if (currentLocale.contains("en")) {

											if (AppConstants.preferences.contains("preferredUserGenre") == false) {
												UiHelper
														.showGenrePicker(UiHelper.getContext());
											} else {

												Intent intent = new Intent(
														UiHelper.getContext(),
														MusicServices.class);
												if (BoomService.globalContext != null) {
													((BoomService) BoomService.globalContext)
															.startActivity(
																	intent,
																	UiHelper.getContext());
												} else {
													startActivity(intent);
												}
											}
										} else {
											Intent intent = new Intent(
													UiHelper.getContext(),
													MusicServices.class);
											if (BoomService.globalContext != null) {
												((BoomService) BoomService.globalContext)
														.startActivity(
																intent,
																UiHelper.getContext());
											} else {
												startActivity(intent);
											}
										}
									}

								} catch (Exception e1) {
									e1.printStackTrace();
									return false;

								}

								return true;
							}
						});
			}

			menuMain.add(getString(R.string.media_player_ui__actionbar__menu___equalizer));
			menuMain.add("Share Socially");

			/**
			 * Ask Menu
			 */

			final SubMenu menuAsk = menuMain
					.addSubMenu(
							0,
							17,
							0,
							getString(R.string.media_player_ui__actionbar__menu____options_));

			MenuItem privacyItem = null;
			// The test item (id 0) exists only for debug accounts. Account has id 1 and Settings
			// id 2, and the listener below dispatches on these ids.
			if (AppResourceUtils.isDebugAccount()) {
				privacyItem = menuAsk.add(0, 0, 0, "Execute Test");
			}
			final MenuItem settingsItem = menuAsk.add(0, 1, 1,
					getString(R.string.music_services__sidebar___my_account));
			final MenuItem preferencesItem = menuAsk.add(
					1,
					2,
					2,
					getString(R.string.media_player_ui__actionbar__menu___settings));

			if (privacyItem != null) {
				if (AppResourceUtils.isDebugAccount()) {
					privacyItem.setIcon(new BitmapDrawable(BitmapUtils.createIconBitmap(
							UiHelper.getContext(),
							getString(R.string.ftel_icon_tools), prefix
									+ "tools", options, false, true, width,
							height, true, false)));
				}
			}

			settingsItem.setIcon(new BitmapDrawable(BitmapUtils.createIconBitmap(
					UiHelper.getContext(),
					getString(R.string.ftel_icon_user), prefix + "user",
					options, false, true, width, height, true, false)));
			preferencesItem.setIcon(new BitmapDrawable(BitmapUtils.createIconBitmap(
					UiHelper.getContext(),
					getString(R.string.fa_cog),
					"fa_cog", options, false, true, width, height, true, false)));

			// Id 0 opens the test dialog and id 1 opens the account page. Any other id, which here
			// is Settings, starts Preferences from a new thread, and only through BoomService, so
			// nothing opens when globalContext is null.
			for (int x = 0; x < menuAsk.size(); x++) {
				menuAsk.getItem(x).setOnMenuItemClickListener(
						new MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(
									MenuItem selectedItem) {

								try {
									if (selectedItem.getItemId() == 0) {

										final Dialog dialog = UiHelper.createDialog(
												"Execute A Test", "",
												UiHelper.getContext());

										final EditText text = (EditText) dialog
												.findViewById(UiHelper
														.getContext()
														.getResources()
														.getIdentifier(
																"txtEnterText",
																"id",
																AppConstants.packageName));

										final Button button = (Button) dialog
												.findViewById(UiHelper
														.getContext()
														.getResources()
														.getIdentifier("btnOK", "id",
																AppConstants.packageName));

										final Button stopTaskButton = (Button) dialog
												.findViewById(UiHelper
														.getContext()
														.getResources()
														.getIdentifier(
																"btnCancel",
																"id",
																AppConstants.packageName));

										text.setHint("Enter A Parameter");
										button.setText(UiHelper
												.getContext()
												.getString(
														R.string.activity__dialog__yes));
										stopTaskButton.setText(UiHelper
												.getContext()
												.getString(
														R.string.activity__dialog__no));

										button.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												try {

													Thread thread = new Thread() {
														@Override
														public void run() {
															try {
																// The command runs on its own thread, and the dialog
																// is dismissed in the finally block whether or not
																// the thread started.
																runDebugCommand(text
																		.getText()
																		.toString());
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													};
													thread.start();

												} catch (Exception e) {
													e.printStackTrace();
												} finally {

													dialog.dismiss();
												}

											}
										});

										stopTaskButton
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														try {

															dialog.dismiss();

														} catch (Exception e) {
															e.printStackTrace();
														}

													}
												});

										dialog.show();

										// Register View
										LinearLayout viewRoot = (LinearLayout) dialog
												.findViewById(UiHelper
														.getContext()
														.getResources()
														.getIdentifier(
																"dialogParent",
																"id",
																AppConstants.packageName));
										// Animate Dialog
										Animation animation = AnimationUtils
												.loadAnimation(
														BoomService.globalContext,
														R.anim.push_in_diag);

										viewRoot.startAnimation(animation);

									} else if (selectedItem.getItemId() == 1) {
										UiHelper.openAccountPage(UiHelper.getContext(), AppResourceUtils.accountInfo);
									} else {

										Thread runThread = new Thread(new Runnable() {

											@Override
											public void run() {

												try {

													Intent intent = new Intent(
															UiHelper
																	.getContext(),
															Preferences.class);

													if (BoomService.globalContext != null) {

														((BoomService) BoomService.globalContext)
																.startActivity(
																		intent,
																		UiHelper.getContext());
													}

												} catch (Exception e) {
													e.printStackTrace();
												}

											}
										});

										runThread.start();
									}
								} catch (Exception e) {
									e.printStackTrace();
									return false;
								}
								return true;
							}
						});
			}

			// Quit is added last. SubMenu.getItem() then returns the item that stands for Master
			// Menu in the action bar, which receives the menu icon and is shown as an action when
			// there is room.
			menuMain.add(getString(R.string.media_library__actionbar___quit));
			final MenuItem menuItemOptions = menuMain.getItem();

			menuItemOptions
					.setIcon(new BitmapDrawable(BitmapUtils.createIconBitmap(
							UiHelper.getContext(),
							getString(R.string.ftel_icon_menu), prefix + "menu",
							options, false, true, width, height, true, false)));
			MenuItemCompat.setShowAsAction(menuItemOptions, MenuItem.SHOW_AS_ACTION_IF_ROOM);

			Class<?> holderClass = com.white.player.AppResources.Entries.class;

			holderClass.getFields();

			for (int i = 0; i < menuMain.size(); i++) {
				try {

					// Top-level icons are replaced only when the heap is at least 50. The Default
					// theme passes false as the ninth flag to createIconBitmap; other themes pass
					// true.
					if (BoomService.applicationHeapSize >= 50) {
						// Resource ID of the icon glyph string for this item
						int constantNameInteger = UiHelper.appContext
								.getResources()
								.getIdentifier(idArray[i], "string",
										AppConstants.packageName);

						if ("Default".equals(BoomService.sharedMediaPrefs.getString(
								"theme_currently_active", "Default"))) {

							menuMain.getItem(i).setIcon(new BitmapDrawable(
									BitmapUtils.createIconBitmap(
											UiHelper.getContext(),
											getString(constantNameInteger),
											idArray[i], options, false, true,
											width, height, false, true)));

						} else {
							menuMain.getItem(i).setIcon(new BitmapDrawable(
									BitmapUtils.createIconBitmap(
											UiHelper.getContext(),
											getString(constantNameInteger),
											idArray[i], options, false, true,
											width, height, true, true)));

						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					// Titles are matched by substring. The Equalizer branch therefore fires only
					// when the localized string contains that English word, and the quit branch
					// compares against its own resource string.
					menuMain.getItem(i).setOnMenuItemClickListener(
							new MenuItem.OnMenuItemClickListener() {

								@Override
								public boolean onMenuItemClick(MenuItem item) {

									try {

										if (item.getTitle().toString()
												.contains("Share")) {

											try {
												AppResourceUtils.showShareDialog(
														UiHelper.getContext(),
														BoomService.CurrentMediaObject,
														((MediaVideoScreen) UiHelper.getContext()).albumArt);
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else if (item.getTitle().toString()
												.contains("Equalizer")) {
											try {
												Intent optionsIntent = new Intent(
														UiHelper.getContext(),
														GraphicEQ_Options.class);
												optionsIntent.putExtra(
														"LayoutType", "Filters");
												if (BoomService.globalContext != null) {
													((BoomService) BoomService.globalContext)
															.startActivity(
																	optionsIntent,
																	UiHelper.getContext());
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else if (item.getTitle().toString()
												.contains("Playlist")) {
											if (BoomService.CurrentMediaObject
													.isVideo()
													&& AppConstants.preferences.getBoolean(
															"enable_video",
															true) == true) {
												try {

													// If the video surface or the YouTube frame is
													// showing, the controls and title views are brought
													// forward and both video views are hidden. Otherwise
													// the video returns. When currentMedia is playing,
													// the YouTube player is told to play at once and
													// again 2000 ms later; otherwise only the surface is
													// shown.
													if (listAdapter
															.getVisibility() == View.VISIBLE
															|| (listAdapter.youTubeView != null && ((ViewGroup) listAdapter.youTubeView
																	.getParent()).getVisibility() == View.VISIBLE)) {
														try {
															BoomService.isMediaActivity_Visible = false;
															BoomService.isWidgetVisible = false;
															controlsView
																	.setVisibility(View.VISIBLE);
															titleView
																	.setVisibility(View.VISIBLE);
															controlsView
																	.bringToFront();
															titleView
																	.bringToFront();
															try {
																((ViewGroup) listAdapter.youTubeView
																		.getParent()).setVisibility(View.INVISIBLE);
																listAdapter.setVisibility(View.INVISIBLE);
															} catch (Exception e) {
																e.printStackTrace();
															}

														} catch (Exception e) {
															e.printStackTrace();
														}
													} else {

														try {
															BoomService.isMediaActivity_Visible = true;
															BoomService.isWidgetVisible = true;
															controlsView
																	.setVisibility(View.INVISIBLE);
															titleView
																	.setVisibility(View.INVISIBLE);
															if (FFmpegPlayerView.currentMedia != null
																	&& FFmpegPlayerView.currentMedia
																			.isPlaying()) {

																((ViewGroup) listAdapter.youTubeView
																		.getParent())
																		.setVisibility(View.VISIBLE);
																listAdapter.youTubeView
																		.setVisibility(View.VISIBLE);

																try {
																	FFmpegPlayer.youTubePlayer
																			.play();
																} catch (Exception e) {
																	e.printStackTrace();
																}
																handler.postDelayed(
																		new Runnable() {

																			@Override
																			public void run() {
																				try {
																					FFmpegPlayer.youTubePlayer
																							.play();
																				} catch (Exception e) {
																					e.printStackTrace();
																				}

																			}
																		}, 2000);
															} else {

																listAdapter
																		.setVisibility(View.VISIBLE);

															}
														} catch (Exception e) {
															e.printStackTrace();
														}

													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else {
												BoomService.isMediaActivity_Visible = true;
												BoomService.isWidgetVisible = true;
												UiHelper
														.showMessage(handler,
																getString(R.string.activity__dialog__no_video_available__),
																false);
											}
										} else {
											if (item.getTitle().toString()
													.contains("Settings")) {

											} else if (item
													.getTitle()
													.toString()
													.contains(
															getString(R.string.media_library__actionbar___quit))) {
												try {

													try {
														BoomService.UpdateAppWidget(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
													} catch (Exception e) {
														e.printStackTrace();
													}
													// The Lite edition exits the app; other editions
													// stop the foreground service through
													// stopForegroundCompat(1).
													if (AppConstants
															.getEdition(
																	UiHelper.getContext(),
																	AppConstants.preferences)
															.equalsIgnoreCase(
																	"Lite")) {
														UiHelper
																.exitApplication(
																		UiHelper
																				.getContext(),
																		true);

													} else {
														BoomService.stopForegroundCompat(1);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}

											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									return true;
								}
							});
				} catch (RuntimeException e2) {

					e2.printStackTrace();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return super.onCreateOptionsMenu(menu);
	}


    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            BoomService.AppLogger.debug(logTag, "onConfigurationChanged called.",
                    false, true);
        } catch (final Exception e) {
            e.printStackTrace();
            // If the log call fails, the method ends here, before the activity is registered
            // again.
            return;
        }

        // Set new context
        try {
            UiHelper.activityRef = new WeakReference<>(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        try {
            UiHelper.setCurrentActivity(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        try {
            // The frame is looked up by name under AppConstants.packageName; it is resolved but
            // not used below.
            final int resID = getResources().getIdentifier("videoFrame", "id",
                    AppConstants.packageName);
            RelativeLayout v = (RelativeLayout) findViewById(resID);
            new Thread() {
                @Override
                public void run() {

                    try {
                        applyFooterBackground(UiHelper.getContext());

                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                try {
                                    // A new progress dialog is shown only when there is none or
                                    // the existing one is hidden, so a dialog that is already
                                    // visible is kept.
                                    if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing())
                                            || UiHelper.progressDialog == null) {
                                        UiHelper.progressDialog = UiHelper.showProgressDialog(
                                                UiHelper.getContext(),
                                                "",
                                                getString(R.string.activity__dialog__loading_please_wait_),
                                                true, true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    if (UiHelper.getContext().getResources()
                                            .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

                                        // Uses the long side of the screen in both orientations:
                                        // widthPixels in landscape, heightPixels in portrait. A
                                        // 1920x1080 landscape screen that is not large gives 0.25
                                        // × 1920 = 480 wide and 0.38 × 1920 = 729 high; in
                                        // portrait 1920 gives 518 by 768. These factors match the
                                        // MediaListAdapter constructor.
                                        adapter.screenSize = UiHelper.getContext()
                                                .getResources().getDisplayMetrics().widthPixels;

                                        if (UiHelper.isLargeScreen()) {
                                            adapter.thumbWidth = (int) (Math
                                                    .max(adapter.screenSize,
                                                            adapter.actionBarOffset) * 0.27f);
                                            adapter.thumbHeight = (int) (Math
                                                    .max(adapter.screenSize,
                                                            adapter.actionBarOffset) * 0.4f);
                                        } else {
                                            adapter.thumbWidth = (int) (Math
                                                    .max(adapter.screenSize,
                                                            adapter.actionBarOffset) * 0.25f);
                                            adapter.thumbHeight = (int) (Math
                                                    .max(adapter.screenSize,
                                                            adapter.actionBarOffset) * 0.38f);
                                        }
                                    } else {
                                        adapter.screenSize = UiHelper.getContext()
                                                .getResources().getDisplayMetrics().heightPixels;
                                        adapter.thumbWidth = (int) (Math
                                                .max(adapter.screenSize,
                                                        adapter.actionBarOffset) * 0.27f);
                                        adapter.thumbHeight = (int) (Math
                                                .max(adapter.screenSize,
                                                        adapter.actionBarOffset) * 0.4f);
                                    }

                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // The dismissal runs in the same posted runnable, so the
                                    // dialog covers only the resize above.
                                    if (UiHelper.progressDialog != null
                                            && UiHelper.progressDialog.isShowing()) {
                                        UiHelper.progressDialog.dismiss();
                                    }

                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();

        }

        catch (Exception e) {
            e.printStackTrace();
        }

        // reset media controller
        try {
            // After 8000 ms the controller is shown for video media with video enabled, or for
            // VIEW and facebook intents. Other media leaves it alone.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (BoomService.CurrentMediaObject != null
                                && BoomService.CurrentMediaObject.isVideo()
                                && AppConstants.preferences.getBoolean(
                                "enable_video", true)) {
                            showMediaController(false);
                        }
                        // video from external sources
                        else if ((getIntent() != null
                                && getIntent().getAction() != null && getIntent()
                                .getAction().contains("VIEW"))
                                || (getIntent() != null
                                && getIntent().getAction() != null && getIntent()
                                .getAction().contains("facebook"))) {
                            showMediaController(false);

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 8000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void attachBaseContext(Context base) {
        // The application context, not the base passed in, is wrapped by LocaleContextWrapper, so
        // the activity's resources come from that wrapped context.
        super.attachBaseContext(LocaleContextWrapper.wrap(base.getApplicationContext()));
    }


    /**
     * Setup order matters. The handler, UiHelper's activity references and the theme come before
     * super.onCreate, since setTheme has to precede the content view and later code reaches this
     * screen through UiHelper.getCurrentActivity(). After that the action bar, content layout,
     * controls, video views and saved toggles are set up. The finally block then runs
     * refreshVideoViews and, for VIEW or facebook intents, loads the intent's media.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            // When the Origin extra contains "blank", it is cleared and the splash screen is
            // started with a fade, but creation of this screen continues. A missing extra makes
            // getStringExtra return null; the call throws into the catch and nothing is started.
            if ((getIntent().getStringExtra("Origin")).toLowerCase().contains("blank"))
            {
                try
                {
                    getIntent().putExtra("Origin", "");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                startActivity(new Intent(MediaVideoScreen.this, SplashScreen.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Created before any worker thread can post to it; releaseViews sets it back to null.
        if (handler == null)
        {
            handler = new UiHelper.UiHandler();
        }
        try
        {
            UiHelper.activityRef = new WeakReference<>(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            UiHelper.setCurrentActivity(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // The window background comes from BitmapUtils.backgroundBitmap, a shared bitmap set
            // elsewhere.
            BitmapDrawable myBackgroundDrawable = new BitmapDrawable(BitmapUtils.backgroundBitmap);
            getWindow().setBackgroundDrawable(myBackgroundDrawable);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // Any active theme other than "Default" switches to MyUITheme. This must happen before
            // super.onCreate and setContentView for the theme to take effect.
            if (!"Default".equals(BoomService.sharedMediaPrefs.getString("theme_currently_active",
                    "Default")))
            {
                setTheme(R.style.MyUITheme);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                BoomService.AppLogger.error(
                        "UI Engine",
                        "Current Theme: "
                                + BoomService.sharedMediaPrefs.getString(
                                "theme_currently_active", "Default"), false,
                        true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
        try
        {
            try
            {
                UiHelper.setupActivity(UiHelper.getCurrentActivity(), true, null, false, false, false, false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Obtain the shared Tracker instance.
            try
            {
                BoomApplication application = (BoomApplication) getApplication();
                application.getTracker(BoomApplication.TrackerName.APP_TRACKER);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // A YouTube player left over from an earlier screen is released when it has no
                // next item. If any step throws, the reference is cleared anyway, so
                // onInitializationSuccess later sees null.
                if (FFmpegPlayer.youTubePlayer != null)
                {
                    if (FFmpegPlayer.youTubePlayer != null
                            && !FFmpegPlayer.youTubePlayer.hasNext())
                    {
                        BoomService.AppLogger.debug("FFMPEG", "YouTube player destroyed.", false, true);
                        FFmpegPlayer.youTubePlayer.pause();
                        FFmpegPlayer.youTubePlayer.setPlayerStateChangeListener(null);
                        FFmpegPlayer.youTubePlayer.setPlaybackEventListener(null);
                        FFmpegPlayer.youTubePlayer.release();
                        FFmpegPlayer.youTubePlayer = null;
                    }
                }
            }
            catch (Exception e)
            {
                FFmpegPlayer.youTubePlayer = null;
                e.printStackTrace();
            }
            // Raises the calling thread, here the main thread, to audio priority.
            // onUserInteraction, onFling and dispatchTouchEvent raise it again.
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            try
            {
                if (!BoomService.isNativeLibraryLoaded)
                {
                    BoomService.loadNativeLibraries(this);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            gestureDetector = new GestureDetector(this);
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            boolean enableImmerse = BoomService.sharedMediaPrefs
                    .getBoolean("enable_immersive_mode", true);
            // enable_immersive_mode defaults to true, so the window goes fullscreen unless the
            // user has turned the option off.
            if (enableImmerse == true)
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // get the window values
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // check preferences
            if (AppConstants.preferences == null)
            {
                AppConstants.preferences = new JsonPreferences(this);
            }
            preferences = AppConstants.preferences;
            // Shows only the custom view, replacing the default title and icon with the inflated
            // action_bar_video layout.
            final ActionBar action = getSupportActionBar();
            // set the display options to custom to use the supplied layout
            action.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            action.setDisplayShowCustomEnabled(true);
            // inflate the custom view of the action bar
            final LayoutInflater inflater = (LayoutInflater) UiHelper
                    .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            final View customActionBarView = inflater
                    .inflate(UiHelper
                            .getContext()
                            .getResources()
                            .getLayout(
                                    UiHelper.getContext().getResources()
                                            .getIdentifier(
                                                    "action_bar_video",
                                                    "layout", AppConstants.packageName)), null);
            // get the elements of the custom action bar
            final LinearLayout background = (LinearLayout) customActionBarView
                    .findViewById(UiHelper
                            .getContext()
                            .getResources()
                            .getIdentifier(
                                    "linActionBarBG", "id", AppConstants.packageName));
            titleText = (TextView) customActionBarView
                    .findViewById(UiHelper
                            .getContext()
                            .getResources()
                            .getIdentifier(
                                    "txtActionBarTitle", "id", AppConstants.packageName));
            currentTimeText = (TextView) customActionBarView
                    .findViewById(UiHelper
                            .getContext()
                            .getResources()
                            .getIdentifier(
                                    "txtActionBarInfo", "id", AppConstants.packageName));
            controlsView2 = customActionBarView.findViewById(UiHelper
                    .getContext().getResources()
                    .getIdentifier("viewTipsRef", "id", AppConstants.packageName));
            final ImageView logoView = (ImageView) customActionBarView
                    .findViewById(UiHelper
                            .getContext()
                            .getResources()
                            .getIdentifier(
                                    "logo", "id",
                                    AppConstants.packageName));
            final ImageView backButton = (ImageView) customActionBarView
                    .findViewById(UiHelper
                            .getContext()
                            .getResources()
                            .getIdentifier(
                                    "imageBackIndicator", "id",
                                    AppConstants.packageName));
            try
            {
                final ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT);
                customActionBarView.setLayoutParams(params);
                customActionBarView.measure(0, 0);
            }
            catch (Exception fe)
            {
                fe.printStackTrace();
            }
            action.setCustomView(customActionBarView);
            action.show();
            try
            {
                Drawable gradientDrawable = getResources().getDrawable(
                        R.drawable.video_screen_shade_bg);
                action.setBackgroundDrawable(gradientDrawable);
                background.setBackgroundDrawable(null);
                titleText.setTextColor(BitmapUtils.getTextColor(BoomService.globalContext));
                // text view marquee
                titleText.setFocusable(true);
                titleText.setFocusableInTouchMode(true);
                // TV devices get text style 7 and other devices style 3. Selection is turned on in
                // both cases so the title marquee can scroll.
                if (UiHelper.isTvDevice() == true)
                {
                    titleText.setSelected(true);
                    try
                    {
                        UiHelper.applyTextStyle(titleText, 7, "general");
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }
                else
                {
                    try
                    {
                        UiHelper.applyTextStyle(titleText, 3, "general");
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    titleText.setSelected(true);
                }
                currentTimeText.setTextColor(BitmapUtils
                        .getTextColor(BoomService.globalContext));
                currentTimeText.setTypeface(AppResourceUtils.loadFont(UiHelper.getContext(), 0));
                currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // Reserves roughly the last 15 percent of the width for the time text, using
                // integer division: 1080 px gives 1080/100 = 10, 10 × 85 = 850, so the minimum
                // width is 230.
                currentTimeText
                        .setMinWidth((displayMetrics.widthPixels)
                                - ((displayMetrics.widthPixels / 100) * 85));
                titleText.setTypeface(AppResourceUtils.loadFont(UiHelper.getContext(), 0));
                final BitmapFactory.Options optionsHighQuality = new BitmapFactory.Options();
                final String stringName = getString(R.string.ftel_icon_left_open_big);
                // set the icon of the back indicator
                final int minHeightId = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
                final float minWidthId = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
                // The back indicator glyph is drawn at the minimum action button size from the
                // support library dimensions.
                final Bitmap bitmap = BitmapUtils.createIconBitmap(
                        getApplicationContext(), stringName,
                        "ftel_icon_left_open_big",
                        optionsHighQuality, false, true, minWidthId, minHeightId,
                        false, false);
                backButton.setImageBitmap(bitmap);
            }
            catch (Exception ee)
            {
                ee.printStackTrace();
            }
            // The logo acts as a close button: the current activity is finished through
            // BoomService, global statics are cleared when the screen is on, and this screen
            // finishes.
            logoView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        ((BoomService) BoomService.globalContext).finishCurrentActivity(UiHelper.getCurrentActivity());
                        if (BoomService.isScreenOn == true)
                        {
                            BoomService.CleanUp_Global_Statics();
                        }
                        MediaVideoScreen.this.finish();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            LayoutInflater inflt = (LayoutInflater) UiHelper.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View convertView = inflt.inflate(
                    UiHelper
                            .getContext()
                            .getResources()
                            .getLayout(
                                    UiHelper
                                            .getContext()
                                            .getResources()
                                            .getIdentifier(
                                                    "media_ui_atl", "layout",
                                                    AppConstants.packageName)), null);

            controllerLayout = (LinearLayout) convertView.findViewById(UiHelper.getContext().getResources().getIdentifier("mcVideoController", "id", AppConstants.packageName));
            albumArt = new ImageView(this);
            final RelativeLayout videoFrame = (RelativeLayout) convertView
                    .findViewById(UiHelper.getContext().getResources()
                            .getIdentifier("videoFrame", "id", AppConstants.packageName));
            // Views are found on convertView before it becomes the content view. The later
            // findViewById calls on the activity, for the seek bar and buttons, depend on this
            // call having run.
            setContentView(convertView);
            // Runs on the first layout pass. It schedules the tips and inserts albumArt at index 0
            // so that it sits behind the video views.
            convertView.getViewTreeObserver().addOnGlobalLayoutListener(
                    (new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            try
                            {
                                // TV devices get the library tip and other devices the screen
                                // elements tip, 6000 ms after layout. Each tip has its own hide
                                // preference.
                                handler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            if (UiHelper.isTvDevice() == true)
                                            {
                                                UiHelper.showTipDialog(
                                                        getString(R.string.activity__dialog__access_music_library_),
                                                        getString(R.string.activity__dialog__access_the_master_menu_to_add_songs_from_the_music_library_tv__),
                                                        "hide_tv_screen_tips", UiHelper.getCurrentActivity(),
                                                        AppConstants.preferences, false, true, true, true, menuView);
                                            }
                                            else
                                            {
                                                UiHelper.showTipDialog(
                                                        "Accessing Screen Elements",
                                                        getString(R.string.activity__dialog__access_the_master_menu_to_add_songs_from_the_music_library__),
                                                        "hide_tv_access_elements", UiHelper.getCurrentActivity(),
                                                        AppConstants.preferences, false, true, true, true, menuView);
                                            }
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 6000); // show the screen tips after a delay
                            }
                            catch (Exception el)
                            {

                            }
                            try
                            {
                                RelativeLayout.LayoutParams strLP = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);
                                // Fills the parent and centres the image; showNowPlaying later
                                // switches the scale type depending on whether blurred art was
                                // found.
                                strLP.addRule(RelativeLayout.CENTER_IN_PARENT);
                                albumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                ((ViewGroup) convertView).addView(albumArt, 0,
                                        strLP);
                                BoomService.AppLogger.info("UI Engine",
                                        "imgAlbumArt added to content view", false, true);
                            }
                            catch (Exception es)
                            {
                                es.printStackTrace();
                            }
                            finally
                            {
                                try
                                {
                                    // Removing the listener in the finally block limits this body
                                    // to one run. Otherwise albumArt would be added on every
                                    // layout, and addView throws for a child that already has a
                                    // parent.
                                    convertView
                                            .getViewTreeObserver()
                                            .removeGlobalOnLayoutListener(
                                                    this);
                                }
                                catch (Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }));
            seekBar = (SeekBar) findViewById(UiHelper.getContext()
                    .getResources()
                    .getIdentifier(
                            "seekVideoControl", "id", AppConstants.packageName));
            // The listener is attached before any media loads, so the programmatic max and
            // progress updates from showNowPlaying also reach it; it ignores those.
            seekBar.setOnSeekBarChangeListener(seekBarListener);

            firstButton = (Button) findViewById(UiHelper.getContext()
                    .getResources()
                    .getIdentifier(
                            "btnPlayPause", "id", AppConstants.packageName));
            pauseButton = (Button) findViewById(UiHelper.getContext()
                    .getResources().getIdentifier("btnPause", "id", AppConstants.packageName));
            btnSecondary = (Button) findViewById(UiHelper.getContext()
                    .getResources()
                    .getIdentifier(
                            "btnPrev", "id", AppConstants.packageName));
            nextButton = (Button) findViewById(UiHelper.getContext()
                    .getResources()
                    .getIdentifier(
                            "btnNext", "id", AppConstants.packageName));
            shuffleButton2 = (ImageButton) findViewById(UiHelper.getContext()
                    .getResources().getIdentifier("btnShuffle", "id", AppConstants.packageName));
            repeatButton = (ImageButton) findViewById(UiHelper.getContext()
                    .getResources().getIdentifier("btnRepeat", "id", AppConstants.packageName));
            // set the visibility of the layout
            try
            {
                // The play button shows when no audio task exists or playback is paused; otherwise
                // the pause button shows.
                if (BoomService.droidAudioTask == null
                        || BoomService.isPaused == true)
                {
                    // set the states of the play pause backgrounds
                    firstButton.setVisibility(View.VISIBLE);
                    pauseButton.setVisibility(View.GONE);
                }
                else
                {
                    // set the states of the play pause backgrounds
                    firstButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                }
                // The icon and footer work runs on a worker thread. Each of these methods posts
                // its view changes to the UI thread itself. Repeat is configured before shuffle.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            setupButtonIcons(UiHelper.getCurrentActivity(), "");
                            configureRepeatButtons(UiHelper.getCurrentActivity(), true);
                            configureRepeatButtons(UiHelper.getCurrentActivity(), false);
                            try
                            {
                                applyFooterBackground(UiHelper.getCurrentActivity());
                            }
                            catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            controllerLayout.measure(0, 0);
            // create the view to place the video into
            listAdapter = null;
            // Sized to the full display in pixels. It is created after setContentView because it
            // is added into the videoFrame found in that layout.
            listAdapter = new FFmpegPlayerView(UiHelper.getCurrentActivity(), displayMetrics.widthPixels, displayMetrics.heightPixels);
            // Set new progressbar
            listAdapter.progressBar = new ProgressBar(
                    UiHelper.getCurrentActivity());
            // The video view, the YouTube view (in a frame of its own) and the spinner fill the video frame.
            listAdapter.youTubeView = new com.google.android.youtube.player.YouTubePlayerView(this);
            final android.widget.FrameLayout youTubeFrame = new android.widget.FrameLayout(this);
            youTubeFrame.addView(listAdapter.youTubeView);
            // Child order sets the z-order: the YouTube frame draws over the surface and the
            // spinner over both. refreshVideoViews uses bringToFront when the YouTube view has to
            // come first.
            videoFrame.addView(listAdapter, new RelativeLayout.LayoutParams(-1, -1));
            videoFrame.addView(youTubeFrame, new RelativeLayout.LayoutParams(-1, -1));
            final RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(-2, -2);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoFrame.addView(listAdapter.progressBar, progressParams);
            listAdapter.progressBar.setVisibility(View.INVISIBLE);
            try
            {
                // Only large heaps get the controls view. Every later use either checks the same
                // threshold or sits inside a try block.
                if (BoomService.applicationHeapSize > 60)
                {
                    controlsView = new AppLogger2(MediaVideoScreen.this);
                    controlsView.setFocusable(true);
                    controlsView
                            .setBackgroundResource(R.drawable.white_color_states);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // For video items that are not selected and have video enabled, the controls, the
            // controller and the action bar start hidden. showMediaController brings them back on
            // a tap.
            if (BoomService.CurrentMediaObject != null
                    && BoomService.CurrentMediaObject.isVideo()
                    && !BoomService.CurrentMediaObject.isSelected()
                    && AppConstants.preferences
                    .getBoolean("enable_video", true) == true)
            {
                if (BoomService.applicationHeapSize > 60)
                {
                    controlsView.setVisibility(View.INVISIBLE);
                }
                controllerLayout.setVisibility(View.INVISIBLE);
                getSupportActionBar().hide();
            }
            else if (((this).getIntent() != null
                    && (this).getIntent().getAction() != null && (this)
                    .getIntent().getAction().contains("VIEW")) || ((this)
                    .getIntent() != null && (this)
                    .getIntent().getAction() != null && (this)
                    .getIntent().getAction().contains("facebook")))
            {
                // For VIEW or facebook intents the controls and controller are hidden as well, but
                // the action bar stays visible.
                if (BoomService.applicationHeapSize > 60)
                {
                    controlsView.setVisibility(View.INVISIBLE);
                }
                controllerLayout
                        .setVisibility(View.INVISIBLE);
            }
            try
            {
                // Reads the layout's own drawables right away, before the worker above replaces
                // them. A drawable of another type throws ClassCastException into the
                // RuntimeException catch, and the toggles are not restored here.
                levelDrawable = (LevelListDrawable) shuffleButton2
                        .getDrawable();
                repeatDrawable = (LevelListDrawable) repeatButton
                        .getDrawable();
                repeatDrawable.setLevel(1);
                BoomService.isShuffleOn = preferences
                        .getBoolean("toggle_shuffle", false);
                // When shuffle was saved as on, a shuffled clone of the now-playing list replaces
                // shuffledList and queueIterator starts at its head. Without a list the level is
                // left untouched.
                if (BoomService.isShuffleOn == true)
                {
                    if (MediaArtHelper.nowPlayingList != null)
                    {
                        MediaArtHelper.shuffledList = (ArrayList) MediaArtHelper.nowPlayingList
                                .clone();
                        Collections.shuffle(MediaArtHelper.shuffledList);
                        MediaArtHelper.queueIterator = MediaArtHelper.shuffledList
                                .listIterator(0);
                        if (MediaArtHelper.adapter != null)
                        {
                            MediaArtHelper.adapter.notifyDataSetChanged();
                        }
                        levelDrawable.setLevel(2);
                    }
                }
                else
                {
                    levelDrawable.setLevel(1);
                }
                // load repeat preference
                if (preferences.getInt(
                        "toggle_repeat", 1) == 2)
                {
                    // Same preference mapping as in configureRepeatButtons. When the worker's
                    // runnable later runs, it reapplies the mapping on the new drawable.
                    repeatDrawable.setLevel(2);
                    BoomService.repeatStatus = BoomService.Repeat.All;
                }
                else if (preferences.getInt(
                        "toggle_repeat", 1) == 3)
                {
                    repeatDrawable.setLevel(3);
                    BoomService.repeatStatus = BoomService.Repeat.One;
                }
                else if (preferences.getInt(
                        "toggle_repeat", 1) == 1)
                {
                    repeatDrawable.setLevel(1);
                    BoomService.repeatStatus = BoomService.Repeat.Off;
                }
            }
            catch (RuntimeException e)
            {
                e.printStackTrace();
            }
            catch (java.lang.OutOfMemoryError ee)
            {
                // An OutOfMemoryError while restoring the toggles is caught here, so the rest of
                // onCreate still runs.
                if (BoomService.isLoggable == false)
                {
                    ee.printStackTrace();
                }
            }
            // On small heaps, where controlsView does not exist, tapping the album art shows the
            // controller. The call goes through a new thread because showMediaController starts
            // its own worker and posts back anyway.
            if (BoomService.applicationHeapSize <= 60)
            {
                albumArt
                        .setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(final View v)
                            {
                                try
                                {
                                    if (AppResourceUtils.isDebugAccount() == true)
                                    {
                                        UiHelper.showMessage(handler,
                                                "imgAlbumArt clicked", false);
                                    }
                                    new Thread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            MediaVideoScreen.this
                                                    .showMediaController(false);
                                        }
                                    }).start();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
            // A tap on the video surface shows the controller with userAction false, which gives
            // the 10 s auto-hide.
            listAdapter
                    .addTapListener(new FFmpegPlayerView.TapListener()
                    {
                        @Override
                        public void onSingleTap(
                                final MotionEvent e)
                        {
                            try
                            {
                                if (AppResourceUtils.isDebugAccount() == true)
                                {
                                    UiHelper.showMessage(
                                            handler, "playerView clicked",
                                            false);
                                }
                                new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        MediaVideoScreen.this
                                                .showMediaController(false);
                                    }
                                }).start();
                            }
                            catch (Exception ec)
                            {
                                ec.printStackTrace();
                            }
                        }
                    });
            // cycle through the repeat modes
            repeatButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // This runnable's run() is called directly on the UI thread. The actual
                        // change is posted to handler and is applied on a later pass of the main
                        // loop.
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    handler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                // The cycle goes from 1 (All next) to 2, then 3
                                                // (One), then back to 1 (Off). Any level other than
                                                // 1 or 2 falls to Off. Each step writes the matching
                                                // value to toggle_repeat.
                                                if (repeatDrawable.getLevel() == 1)
                                                {
                                                    repeatDrawable.setLevel(2);
                                                    BoomService.repeatStatus = BoomService.Repeat.All;

                                                    preferences
                                                            .edit().putInt("toggle_repeat", 2).apply();
                                                }
                                                else if (repeatDrawable.getLevel() == 2)
                                                {
                                                    repeatDrawable.setLevel(3);
                                                    BoomService.repeatStatus = BoomService.Repeat.One;

                                                    preferences
                                                            .edit().putInt("toggle_repeat", 3).apply();
                                                }
                                                else
                                                {
                                                    repeatDrawable.setLevel(1);
                                                    BoomService.repeatStatus = BoomService.Repeat.Off;

                                                    preferences
                                                            .edit().putInt("toggle_repeat", 1).apply();
                                                }
                                                // change the view of the repeat button
                                                repeatDrawable.invalidateDrawable(repeatDrawable.getCurrent());
                                            }
                                            catch (Exception eq)
                                            {
                                                if (BoomService.isLoggable == false)
                                                {
                                                    eq.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }
                                catch (Exception eii)
                                {
                                    if (BoomService.isLoggable == false)
                                    {
                                        eii.printStackTrace();
                                    }
                                }
                            }
                        }.run();
                    }
                    catch (Exception ee)
                    {
                        if (BoomService.isLoggable == false)
                        {
                            ee.printStackTrace();
                        }
                    }
                }
            });
            shuffleButton2.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // shuffle the queue and call notifyDataSetChanged
                        if (levelDrawable.getLevel() == 1)
                        {
                            // Turning shuffle on clears the old shuffledList and then replaces it
                            // with a fresh shuffled clone of nowPlayingList. If nowPlayingList is
                            // null, the clone throws after the clear, and the level and preference
                            // stay unchanged.
                            if (MediaArtHelper.shuffledList != null)
                            {
                                MediaArtHelper.shuffledList
                                        .clear();
                            }
                            else
                            {
                                MediaArtHelper.shuffledList = new ArrayList<>();
                            }
                            MediaArtHelper.shuffledList = (ArrayList) MediaArtHelper.nowPlayingList
                                    .clone();
                            // shuffle the data
                            Collections.shuffle(MediaArtHelper.shuffledList);

                            MediaArtHelper.queueIterator = MediaArtHelper.shuffledList
                                    .listIterator(0);
                            if (MediaArtHelper.adapter != null)
                            {
                                MediaArtHelper.adapter
                                        .notifyDataSetChanged();
                            }
                            // toggle the state of the shuffle button
                            BoomService.isShuffleOn = true;

                            // set the level of the drawable element
                            levelDrawable.setLevel(2);
                            preferences
                                    .edit()
                                    .putBoolean("toggle_shuffle",
                                            true).apply();
                        }
                        else
                        {
                            // Turning shuffle off leaves shuffledList and queueIterator as they
                            // are; only the flag, the drawable level and the toggle_shuffle
                            // preference change.
                            levelDrawable.setLevel(1);

                            // toggle the state of the shuffle button
                            BoomService.isShuffleOn = false;
                            preferences
                                    .edit()
                                    .putBoolean("toggle_shuffle",
                                            false).apply();
                        }
                    }
                    catch (Exception fe)
                    {
                        if (BoomService.isLoggable == false)
                        {
                            fe.printStackTrace();
                        }
                    }
                }
            });
            pauseButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                try
                                {
                                    // Pausing only raises BoomService.isPaused, and only while an
                                    // audio task exists. The play handler and onPlaying clear the
                                    // flag again under pauseLocker.
                                    if (BoomService.droidAudioTask != null)
                                    {
                                        try
                                        {
                                            BoomService.isPaused = true;
                                        }
                                        catch (Exception exp)
                                        {
                                            if (BoomService.isLoggable == false)
                                            {
                                                exp.printStackTrace();
                                            }
                                        }
                                    }
                                    handler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                // set the playpause visibility
                                                firstButton
                                                        .setVisibility(View.VISIBLE);
                                                pauseButton.setVisibility(View.GONE);
                                                // Swapping the buttons and pausing the surface are
                                                // posted together, so the UI and the surface change
                                                // in the same step.
                                                listAdapter.pause();
                                            }
                                            catch (Exception ireq)
                                            {
                                                if (BoomService.isLoggable == false)
                                                {
                                                    ireq.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                }
                                catch (Exception ea)
                                {
                                    if (BoomService.isLoggable == false)
                                    {
                                        ea.printStackTrace();
                                    }
                                }
                            }
                        }.run();
                    }
                    catch (Exception ee)
                    {
                        if (BoomService.isLoggable == false)
                        {
                            ee.printStackTrace();
                        }
                    }
                }
            });

            // starts or resumes playback
            firstButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // When either audio player exists: a paused session resumes on a worker
                        // thread, and a session with no audio task starts decoding the current
                        // item from position 0. When neither player exists, the else branch below
                        // starts decoding from savedPosition.
                        if (BoomService.AudioMusicPlayer != null
                                || BoomService.AudioMusicPlayer2 != null)
                        {
                            try
                            {
                                // resume playback
                                if (BoomService.isPaused == true)
                                {
                                    new Thread(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                // The signal and the reset of isPaused happen only
                                                // while pauseLocker is held. If tryLock times out
                                                // after 30 s, neither happens and isPaused stays
                                                // true.
                                                if (BoomService.pauseLocker
                                                        .tryLock(
                                                                30,
                                                                TimeUnit.SECONDS))
                                                {
                                                    try
                                                    {
                                                        BoomService.pauseCondition
                                                                .signalAll();

                                                        BoomService.isPaused = false;
                                                    }
                                                    catch (RuntimeException eq)
                                                    {
                                                        eq.printStackTrace();
                                                    }
                                                    catch (Exception e7)
                                                    {
                                                        e7.printStackTrace();
                                                    }
                                                    finally
                                                    {
                                                        try
                                                        {
                                                            BoomService.pauseLocker
                                                                    .unlock();
                                                        }
                                                        catch (Exception ei)
                                                        {
                                                            ei.printStackTrace();
                                                        }
                                                    }
                                                }
                                            }
                                            catch (Exception eNN)
                                            {
                                                try
                                                {
                                                    eNN.printStackTrace();
                                                }
                                                catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }).start();
                                }
                                else if (!BoomService.isPaused && BoomService.droidAudioTask == null
                                        && BoomService.CurrentMediaObject != null)
                                {
                                    // Starts fresh decoding of the current item: InitAudio first,
                                    // then a new DecodeThread at position 0. The DecodeThread is
                                    // kept in BoomService.mDecodeThread.
                                    BoomService.InitAudio(BoomService.CurrentMediaObject.getSource(), false);
                                    BoomService.mDecodeThread = new BoomService.DecodeThread(UiHelper.getCurrentActivity(),
                                            BoomService.CurrentMediaObject.getSource(), false, 0,
                                            BoomService.CurrentMediaObject);
                                    BoomService.mDecodeThread.start();
                                }
                                // The buttons swap at once, before the worker thread has resumed
                                // playback.
                                firstButton.setVisibility(View.GONE);
                                pauseButton.setVisibility(View.VISIBLE);
                                pauseButton.requestFocus();
                            }
                            catch (Exception eee)
                            {
                                eee.printStackTrace();
                                BoomService.AppLogger.info(logTag, "Synchronize didnt work",
                                        false, true);
                            }
                        }
                        else
                        {
                            // With && binding tighter than ||, this is true whenever
                            // sharedMediaPrefs is set and no task exists, or whenever a task
                            // exists.
                            if (BoomService.sharedMediaPrefs != null
                                    && BoomService.droidAudioTask == null
                                    || BoomService.droidAudioTask != null)
                            {
                                // set the playpause visibility
                                firstButton.setVisibility(View.GONE);
                                pauseButton.setVisibility(View.VISIBLE);
                                pauseButton.requestFocus();
                                // A position of 0 is replaced by last_file_position. A non-numeric
                                // value throws there, after the buttons were already swapped, and
                                // no playback starts. Items with a stream URL always start at 0.
                                if (savedPosition == 0)
                                {
                                    savedPosition = Integer.parseInt(BoomService.sharedMediaPrefs.getString("last_file_position", "0"));
                                }
                                if ((BoomService.CurrentMediaObject != null)
                                        && (BoomService.CurrentMediaObject.getStreamUrl() != null))
                                {
                                    savedPosition = 0;
                                }
                                if (BoomService.CurrentMediaObject != null)
                                {
                                    BoomService.InitAudio((BoomService.CurrentMediaObject.getSource()), true);
                                    BoomService.mDecodeThread = new BoomService.DecodeThread(UiHelper.getCurrentActivity(), BoomService.CurrentMediaObject.getSource(),
                                            true, savedPosition, BoomService.CurrentMediaObject);
                                    BoomService.mDecodeThread.start();
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        if (BoomService.isLoggable == false)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            });
            // play a previous song
            btnSecondary.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    // Both previous and next clear playbackSkippedManually before the synchronous
                    // skip runs on its own thread.
                    BoomService.playbackSkippedManually = false;
                    new Thread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                MediaPlayerUI.PlayPreviousSync();
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            if (BoomService.applicationHeapSize > 60)
                                            {
                                                controlsView.update(MediaArtHelper.currentItem, true);
                                            }
                                        }
                                        catch (Exception ec)
                                        {
                                            ec.printStackTrace();
                                        }
                                    }
                                });
                            }
                            catch (Exception e)
                            {
                                if (BoomService.isLoggable == false)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                }
            });
            // play next song
            nextButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View arg0)
                {
                    BoomService.playbackSkippedManually = false;
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                MediaPlayerUI.PlayNextSync();
                                runOnUiThread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            if (BoomService.applicationHeapSize > 60)
                                            {
                                                controlsView.update(MediaArtHelper.currentItem, true);
                                            }
                                        }
                                        catch (Exception ec)
                                        {
                                            ec.printStackTrace();
                                        }
                                    }
                                });
                            }
                            catch (Exception e)
                            {
                                if (BoomService.isLoggable == false)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                            .start();
                }
            });
        }
        catch (Exception el)
        {
            if (BoomService.isLoggable == false)
            {
                el.printStackTrace();
            }
        }
        finally
        {
            BoomService.mIsUserInteracting = false;
            try
            {
                refreshVideoViews();
            }
            catch (Exception ef)
            {
                ef.printStackTrace();
            }
            BoomService.AppLogger.info("UI Engine", "imgAlbumArt visible", false, true);
            // check when browsing from intent
            try
            {
                if (((this).getIntent() != null
                        && (this).getIntent().getAction() != null && (this)
                        .getIntent().getAction().contains("VIEW")) || ((this)
                        .getIntent() != null && (this)
                        .getIntent().getAction() != null && (this)
                        .getIntent().getAction().contains("facebook")))
                {
                    loadIntentMedia((this)
                            .getIntent());
                    refreshVideoViews();
                }
            }
            catch (Exception efm)
            {
                efm.printStackTrace();
            }
        }
    }

    /**
     * Picks the visible video view from the current item and the enable_video preference.
     * Favorites with video enabled use the YouTube frame; video items use the surface; non-video
     * items, or any item when video is disabled, use the controls view. The finally block then
     * shows the controller where needed and refreshes the now-playing details.
     */
    private void refreshVideoViews() {
        try{
            try{
                albumArt.setVisibility(View.INVISIBLE);

                // YouTube media is shown through the YouTube player view
                if(BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isFavorite() && AppConstants.preferences.getBoolean("enable_video",true)) {

                    try {
                        ((ViewGroup)listAdapter.youTubeView.getParent()).setVisibility(View.VISIBLE);
                        listAdapter.setVisibility(View.INVISIBLE);
                        listAdapter.youTubeView.setVisibility(View.VISIBLE);
                        listAdapter.youTubeView.bringToFront();
                        ((MediaVideoScreen) UiHelper.getCurrentActivity()).controlsView.setVisibility(View.INVISIBLE);
                        ((MediaVideoScreen) UiHelper.getCurrentActivity()).titleView.setVisibility(View.INVISIBLE);

                    } catch (Exception e) {
                    }

                    relayYouTubeView();

                    // The YouTube view is initialised only while FFmpegPlayer holds no player. The
                    // result comes back to onInitializationSuccess or onInitializationFailure on
                    // the current activity.
                    if(FFmpegPlayer.youTubePlayer == null)listAdapter.youTubeView.initialize("YOUR_YOUTUBE_API_KEY", (MediaVideoScreen) UiHelper.getCurrentActivity());

                } else if(BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isVideo() && AppConstants.preferences.getBoolean("enable_video",true)) {
                    listAdapter.setVisibility(View.VISIBLE);
                    albumArt.setVisibility(View.INVISIBLE);
                    listAdapter.youTubeView.setVisibility(View.INVISIBLE);
                    ((ViewGroup)listAdapter.youTubeView.getParent()).setVisibility(View.INVISIBLE);
                    ((MediaVideoScreen) UiHelper.getCurrentActivity()).controlsView.setVisibility(View.INVISIBLE);
                    ((MediaVideoScreen) UiHelper.getCurrentActivity()).titleView.setVisibility(View.INVISIBLE);
                } else if(BoomService.CurrentMediaObject != null && !BoomService.CurrentMediaObject.isVideo() || !AppConstants.preferences.getBoolean("enable_video",true)) {
                    albumArt.setVisibility(View.INVISIBLE);
                    listAdapter.setVisibility(View.INVISIBLE);
                    listAdapter.youTubeView.setVisibility(View.INVISIBLE);
                    ((ViewGroup)listAdapter.youTubeView.getParent()).setVisibility(View.INVISIBLE);
                    ((MediaVideoScreen) UiHelper.getCurrentActivity()).controlsView.setVisibility(View.VISIBLE);
                    ((MediaVideoScreen) UiHelper.getCurrentActivity()).titleView.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            try{
                // The controller is shown for video items or intent launches. showNowPlaying then
                // runs for any item, and returns at once when the item is null.
                if(BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isVideo() && AppConstants.preferences.getBoolean("enable_video",true)) {
                    showMediaController(false);
                } else if((getIntent() != null && getIntent().getAction() != null && getIntent().getAction().contains("VIEW")) || (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().contains("facebook")) ) {
                    showMediaController(false);
                }
                showNowPlaying(BoomService.CurrentMediaObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Plays what a VIEW intent points at. http, https and youtube-scheme links are only flagged,
     * and nothing is played here. Other URIs are played from the media store when the path matches
     * a row there, and as a plain file otherwise.
     */
    private void loadIntentMedia(Intent hold) {

        try{

            boolean isYoutube = false;

            // A null URI or scheme throws here into the catch, and nothing is played.
            if((hold.getData() != null && hold.getData().getScheme().equalsIgnoreCase("http")) ||
                    (hold.getData() != null && hold.getData().getScheme().equalsIgnoreCase("https")) ||
                    (hold.getData() != null && hold.getData().getScheme().contains("youtube"))) {
                isYoutube = true;
            } else {
                // Each single quote in the path is doubled, the escape a single-quoted SQL literal
                // uses: Bob's.mp4 is passed as Bob''s.mp4.
                Cursor c = UiHelper.queryMedia(UiHelper.getCurrentActivity(), "Specific", hold.getData().getPath().replaceAll("'", "''"), "", "", "", false);
                if (c != null && c.getCount() > 0) {
                    UiHelper.playFromCursor(UiHelper.getCurrentActivity(), null, c, 0, true);
                } else {
                    File fileToAdd = new File(hold.getData().getPath());
                    UiHelper.playFile(UiHelper.getCurrentActivity(), fileToAdd, false);
                }
                // A video of the intent starts playing here, after the layout chose Play or Pause, so the
                // controls switch to the playing state as the play handler does.
                if (BoomService.CurrentMediaObject.isVideo()) {
                    firstButton.setVisibility(View.GONE);
                    pauseButton.setVisibility(View.VISIBLE);
                }
            }
            
            // For VIEW or facebook intents that are not web or YouTube links, this message is
            // shown when what was loaded above is not a video.
            if(((getIntent() != null && getIntent().getAction() != null && getIntent().getAction().contains("VIEW")) || (getIntent() != null && getIntent().getAction() != null && getIntent().getAction().contains("facebook")) ) && isYoutube == false
                    && !BoomService.CurrentMediaObject.isVideo()) {
                UiHelper.showMessage(handler, getString(R.string.activity__dialog__could_not_load_video__), false);
            }


        } catch (Exception e) {
            if(BoomService.isLoggable)e.printStackTrace();
        }

    }

    /**
     * Static, and synchronized on the class only while it posts. The title, time and seek bar are
     * set on the handler. Art loading then runs on a separate thread, which posts the finished
     * drawable back. Every view is reached through UiHelper.getCurrentActivity(), so the work
     * follows whichever screen is current.
     */
    public synchronized static void showNowPlaying(final MediaArtHelper.MediaItem item) {
        if(item == null)return;
        try {
        ((MediaVideoScreen)UiHelper.getCurrentActivity()).handler.post(new Runnable() { public void run() {
            try {
                int duration = 0;

                try{
                    // The duration string is in seconds. "245" sets the seek bar max to 245; a
                    // non-numeric string leaves the max at 0.
                    duration = Integer.valueOf(item.getDurationSeconds());
                } catch(NumberFormatException e) {
                    e.printStackTrace();
                } catch(Exception e) {
                    e.printStackTrace();
                }

                try{

                    if(((MediaVideoScreen)UiHelper.getCurrentActivity()).seekBar != null)((MediaVideoScreen)UiHelper.getCurrentActivity()).seekBar.setMax(duration);
                    ((MediaVideoScreen)UiHelper.getCurrentActivity()).titleText.setText(toTitleCase(item.getTitle()));
                    ((MediaVideoScreen)UiHelper.getCurrentActivity()).currentTimeText.setText(("00:00"));

                    ((MediaVideoScreen)UiHelper.getCurrentActivity()).titleText.measure(0, 0);
                    ((MediaVideoScreen)UiHelper.getCurrentActivity()).currentTimeText.measure(0, 0);
                    int titleTW = ((MediaVideoScreen)UiHelper.getCurrentActivity()).titleText.getMeasuredWidth();
                    int timeTW = ((MediaVideoScreen)UiHelper.getCurrentActivity()).currentTimeText.getMeasuredWidth();
                    LinearLayout.LayoutParams titleParam = (LinearLayout.LayoutParams)((MediaVideoScreen)UiHelper.getCurrentActivity()).titleText.getLayoutParams();
                    LinearLayout.LayoutParams timeParam = (LinearLayout.LayoutParams)((MediaVideoScreen)UiHelper.getCurrentActivity()).currentTimeText.getLayoutParams();


                } catch(Exception e) {
                    e.printStackTrace();
                }


                new Thread() { public void run() {

                    BitmapDrawable drawable = null;

                    try {

                        // The blurred source is cached in MediaArtHelper.blurBitmapB and loaded
                        // only when that field is null: from the media file when there is no art
                        // URL, and from the URL otherwise. Once it is set, later items reuse it
                        // until something else clears it. useDefaultArt is raised when loading
                        // yields nothing.
                        if(item.getArtUrl() == null) {
                            try {
                                if(MediaArtHelper.blurBitmapB == null)MediaArtHelper.blurBitmapB = MediaArtHelper.getMediaArt(item.getSource(), Long.parseLong(item.getDurationSeconds()), "MediaPlayerUI","MediaPlayerUI",false);
                            } catch(Exception e) {
                            }
                            try {
                                if(MediaArtHelper.blurBitmapB == null)MediaArtHelper.useDefaultArt = true;

                            } catch(RuntimeException e) {
                                e.printStackTrace();
                            } catch (OutOfMemoryError ee) {
                            }  catch(Exception ee) {
                            }
                        } else {

                            try {
                                if(MediaArtHelper.blurBitmapB == null)MediaArtHelper.blurBitmapB = MediaArtHelper.loadBlurredImageFromUrl( item.getArtUrl() );
                            } catch(Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if(MediaArtHelper.blurBitmapB == null)MediaArtHelper.useDefaultArt = true;

                            } catch(RuntimeException e) {
                                e.printStackTrace();
                            } catch (OutOfMemoryError ee) {
                            }  catch(Exception ee) {
                            }
                        }


                        if(MediaArtHelper.blurBitmapB != null) {

                            // Works on a mutable copy, so blurBitmapB itself is left as loaded.
                            // The copy is blurred and then passed to BitmapUtils.scaleBitmap with
                            // its width and 640.
                            Bitmap sourceCopy = MediaArtHelper.blurBitmapB.copy(MediaArtHelper.blurBitmapB.getConfig(), true);
                            sourceCopy = BitmapUtils.applyBlur(UiHelper.getCurrentActivity(), sourceCopy, false, false, 255, false);
                            sourceCopy = BitmapUtils.scaleBitmap(sourceCopy, sourceCopy.getWidth(), 640);
                            drawable = new BitmapDrawable(sourceCopy);

                            ((MediaVideoScreen) UiHelper.getCurrentActivity()).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        ((MediaVideoScreen) UiHelper.getCurrentActivity()).albumArt.setScaleType(ImageView.ScaleType.FIT_XY);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else {
                            // Without blurred art the blank default is used with FIT_CENTER
                            // instead of FIT_XY, so it keeps its aspect ratio.
                            drawable = new BitmapDrawable(MediaArtHelper.blankArtDefault);

                            ((MediaVideoScreen) UiHelper.getCurrentActivity()).runOnUiThread(new Runnable() {
                                public void run() {
                                    try {
                                        ((MediaVideoScreen) UiHelper.getCurrentActivity()).albumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        }

                        final BitmapDrawable drawable1 = drawable;

                        ((MediaVideoScreen)UiHelper.getCurrentActivity()).handler.post(new Runnable() { public void run() {

                            try {
                                // Layer types 2 and 0 are the hardware layer and no layer. The
                                // hardware layer lasts only for the rotator animation and is
                                // dropped in onAnimationEnd. When albumArt is hidden, as
                                // refreshVideoViews leaves it, the drawable is set directly
                                // without animation.
                                if(android.os.Build.VERSION.SDK_INT >= 11 && ((MediaVideoScreen)UiHelper.getCurrentActivity()).albumArt.getVisibility() == View.VISIBLE) {
                                    ((MediaVideoScreen)UiHelper.getCurrentActivity()).albumArt.setLayerType(2, new Paint());

                                    AnimationSet set = (AnimationSet) AnimationUtils.loadAnimation(UiHelper.getCurrentActivity(), R.anim.image_rotator);
                                    ((MediaVideoScreen)UiHelper.getCurrentActivity()).albumArt.setAnimation(set);
                                    set.start();

                                    try {
                                        ((MediaVideoScreen)UiHelper.getCurrentActivity()).handler.postDelayed(new Runnable() { public void run() {
                                            try {
                                                if(drawable1 != null)((MediaVideoScreen)UiHelper.getCurrentActivity()).albumArt.setImageDrawable(drawable1);
                                            } catch(Exception e) {
                                                e.printStackTrace();
                                            }
                                        }}, 200);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        set.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                try {
                                                    if(android.os.Build.VERSION.SDK_INT >= 11 && ((MediaVideoScreen)UiHelper.getCurrentActivity()).albumArt != null)((MediaVideoScreen)UiHelper.getCurrentActivity()).albumArt.setLayerType(0, new Paint());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            @Override
                                            public void onAnimationStart(Animation arg0) {}
                                            @Override
                                            public void onAnimationRepeat(Animation arg0) {}
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }


                                } else {
                                    if(drawable1 != null)((MediaVideoScreen)UiHelper.getCurrentActivity()).albumArt.setImageDrawable(drawable1);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }});


                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }}.start();


            } catch(RuntimeException  e) {
                e.printStackTrace();
            } catch(OutOfMemoryError ee) {
                if(!BoomService.isLoggable)ee.printStackTrace();
            }  catch(Exception ee) {
                if(!BoomService.isLoggable)ee.printStackTrace();
            }


        }});
        } catch(Exception e) {
            try{
                if(!BoomService.isLoggable)e.printStackTrace();
            } catch(Exception ee) {
                if(!BoomService.isLoggable)ee.printStackTrace();
            }
        }

    }



	/**
	 * Hours appear only when non-zero; minutes and seconds are zero-padded to two digits. 65 gives
	 * 01:05 and 3725 gives 1:02:05. Hours are not padded, so 36000 gives 10:00:00.
	 */
	public static String formatDuration(int durationInSeconds) {
		int hours = durationInSeconds / 3600;
		int minutes = (durationInSeconds % 3600) / 60;
		int seconds = durationInSeconds % 60;

		return (hours > 0 ? hours + ":" : "") + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
	}

	/**
	 * Lower-cases the whole string, then upper-cases a letter at the start or after any non-word
	 * character: "hey JUDE" becomes "Hey Jude". An apostrophe also counts, so "rock'n'roll"
	 * becomes "Rock'N'Roll". A null argument throws.
	 */
	static String toTitleCase(String uncapper) {
		Pattern p = Pattern.compile("(^|\\W)([a-z])");
		Matcher m = p.matcher(uncapper.toLowerCase());
		StringBuffer sb = new StringBuffer(uncapper.length());
		while (m.find()) {
			// quoteReplacement is needed because the preceding non-word character may be $ or \,
			// which appendReplacement would otherwise treat as group references or escapes.
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2).toUpperCase()));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Runs a test command chosen by substring in a fixed if-else order, and the first match wins.
	 * "quicktips" therefore takes the quicktips branch, not tips. "cd_svg" toggles the SVG flag
	 * instead of parsing a CD type, and "background_default" is handled before "background".
	 * Branches that cast the current activity to MediaPlayerUI need that screen to be current.
	 */
	public void runDebugCommand(String toRunTest) {
		// An empty command repeats the last one that was run.
		if (null != toRunTest && toRunTest.length() > 0) {
			// A non-empty command is stored before dispatch, so one that throws is still the
			// command an empty entry repeats.
			BoomService.sharedMediaPrefs.edit().putString("lastDebugTest", toRunTest).apply();
		} else {
			toRunTest = BoomService.sharedMediaPrefs.getString("lastDebugTest", "");
		}

		if (toRunTest.toLowerCase().contains("logo")) {
			// The command text itself is passed as the last argument to renderSvgBitmap; the
			// result becomes the action bar background, posted to the UI thread.
			final String testThis = toRunTest;
			((MediaPlayerUI) UiHelper.getCurrentActivity()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						((MediaPlayerUI) UiHelper.getCurrentActivity()).getSupportActionBar().setBackgroundDrawable(
								new BitmapDrawable(BitmapUtils.renderSvgBitmap(UiHelper.getCurrentActivity()
										.getApplicationContext(), "drawables/media_ui_top_cover_circle_arc_only.svg", "action_bar_items", MediaArtHelper.displayMetrics.widthPixels, 144,
										testThis)));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else if (toRunTest.toLowerCase().contains("button_save")) {
			try {
				// Writes every default and pressed button bitmap to a file through
				// AppResourceUtils.saveToFile and logs each saved path. A failed bitmap is skipped
				// and the others are still written.
				for (int i = 0; i < BitmapUtils.defaultButtons.length; i++) {
					try {
						BoomService.AppLogger.log("runDebugTest", "Media Button (Default) Saved Path: " + AppResourceUtils.saveToFile(UiHelper.getCurrentActivity(), BitmapUtils.defaultButtons[i], "button_default" + i + "_"), false, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				for (int i = 0; i < BitmapUtils.pressedButtons.length; i++) {
					try {
						BoomService.AppLogger.log("runDebugTest", "Media Button (Pressed) Saved Path: "
								+ AppResourceUtils.saveToFile(UiHelper.getCurrentActivity(), BitmapUtils.pressedButtons[i], "button_pressed" + i + "_"), false, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, "Button Save Completed!", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (toRunTest.toLowerCase().contains("qualifier")) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					try {
						final Dialog dialog = UiHelper.createDialog("Resource Qualifier", UiHelper.getCurrentActivity().getString(R.string.device_qualifier_text),
								UiHelper.getCurrentActivity());
						Button okBtn = (Button) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
						Button cancelBtn = (Button) dialog.findViewById(UiHelper.getCurrentActivity().getResources()
								.getIdentifier("btnCancel", "id", AppConstants.packageName));
						okBtn.setText(UiHelper.getCurrentActivity().getString(R.string.activity__dialog__ok_));
						cancelBtn.setText(UiHelper.getCurrentActivity().getString(R.string.activity__dialog__no));
						okBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try {
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						cancelBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try {
									dialog.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						dialog.show();
						((LinearLayout) dialog.findViewById(UiHelper.getCurrentActivity().getResources()
								.getIdentifier("dialogParent", "id", AppConstants.packageName)))
								.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext,
										R.anim.contextmenu_anim));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else if (toRunTest.toLowerCase().contains("actionbar_title")) {
			try {
				titleText.setText("Video");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (toRunTest.toLowerCase().contains("visible")) {

		} else if (toRunTest.toLowerCase().contains("startupreset")) {
			BoomService.sharedMediaPrefs.edit().putBoolean("slideMenuIndicatorFirstStart_ML", true).apply();
			BoomService.sharedMediaPrefs.edit().putBoolean("hide_lists_tips", false).apply();
			BoomService.sharedMediaPrefs.edit().putBoolean("hide_slideMenuIndicatorFirstStart_ML", false).apply();
		} else if (toRunTest.toLowerCase().contains("quicktips")) {

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 500);
		} else if (toRunTest.toLowerCase().contains("signature")) {
			try {
				UiHelper.runSignatureDialog((MediaPlayerUI) UiHelper.getCurrentActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		} else if (toRunTest.toLowerCase().contains("dump")) {
			try {

				// Writes a heap dump to external storage, named with the current time; only
				// IOException is caught here.
				android.os.Debug.dumpHprofData("/sdcard/"+ AppResourceUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd hh.mm.ss") + "_white_player_dump.hprof");
			} catch (IOException e) {
				 
				e.printStackTrace();
			}
		} else if (toRunTest.toLowerCase().contains("tips")) {

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						// (int)(Math.random() × 3) is 0, 1 or 2, so the tip dialog shows two times
						// in three and the rating dialog one time in three, 6000 ms later.
						if (((int) (0 + (Math.random() * 3))) <= 1) {
							UiHelper.showTipDialog(getString(R.string.activity__dialog__tip_1_you_can_enter_cover_flow_mode_by_double_tapping_the_album_art_tip_2_you_can_enable_or_disable_video_playback_from_the_settings_section_disabling_video_can_sometimes_help_to_reduce_your_device_s_processor_load_which_helps_to_save_battery_life_and_improves_audio_playback_you_can_also_disable_if_you_only_want_to_hear_the_audio_from_a_video__), "hide_media_screen_tips2", UiHelper.getCurrentActivity(), preferences, true, true, true);
						} else {
							UiHelper.createRatingDialog(
									UiHelper.getCurrentActivity().getString(R.string.activity__dialog__rate_boom_cap_music_),
									UiHelper.getCurrentActivity().getString(R.string.activity__dialog__if_you_like_boom_cap_music_so_far_then_please_don_t_forget_to_support_us_by_rating_boom_cap_music_5_stars_on_google_play__),
									UiHelper.getCurrentActivity()).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 6000);

		} else if (toRunTest.toLowerCase().contains("cd_svg")) {
			// Toggles on each run, so entering cd_svg twice restores the previous state.
			BitmapUtils.disableCDSvg = !BitmapUtils.disableCDSvg;

		} else if (toRunTest.toLowerCase().contains("cd")) {
			// The number after the first underscore becomes the CD type: cd_2 sets USE_CD_TYPE to
			// 2. A bare "cd" has no second part and throws, which the caller's thread catches.
			BitmapUtils.USE_CD_TYPE = Integer.parseInt(toRunTest.split("_")[1]);
		} 
		else if (toRunTest.toLowerCase().contains("surface")) {
				applyFooterBackground(UiHelper.getCurrentActivity());
			} 
		else if (toRunTest.toLowerCase().contains("logo")) {

		} else if (toRunTest.toLowerCase().contains("loadsvg")) {
			BitmapUtils.isUsingSVG_UI = !BitmapUtils.isUsingSVG_UI;

		} else if (toRunTest.toLowerCase().contains("background_default")) {
			BitmapUtils.svgGlobal = null;
			UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, "svgGlobal: " + BitmapUtils.svgGlobal, false);
		} else if (toRunTest.toLowerCase().contains("background")) {
			// Splits the original text on underscores: background_name_true sets backgroundName to
			// "name" and testIt to true. A command with fewer than three parts throws. If the text
			// also contains "reset", svgGlobal is cleared.
			BitmapUtils.backgroundName = toRunTest.split("_")[1];

			BitmapUtils.testIt = Boolean.parseBoolean(toRunTest.split("_")[2]);

			if (toRunTest.toLowerCase().contains("reset")) {

				BitmapUtils.svgGlobal = null;

			}
		} else if (toRunTest.toLowerCase().contains("install_1")) {
			// Broadcasts the referrer intent action with a fixed referrer extra, so the app's
			// referrer handling can be tested on the device.
			Intent referrerIntent = new Intent(
					"com.android.vending.INSTALL_REFERRER");
			referrerIntent.putExtra("referrer",
					"utm_source%3DHDEI0QVS%26utm_campaign%3Daffiliate");
			UiHelper.getCurrentActivity().sendBroadcast(referrerIntent);
		}

		else if (toRunTest.toLowerCase().contains("install_2")) {
			Intent referrerIntent = new Intent(
					"com.android.vending.INSTALL_REFERRER");
			referrerIntent.putExtra("referrer", "HDEI0QVS");
			UiHelper.getCurrentActivity().sendBroadcast(referrerIntent);
		}

		else if (toRunTest.toLowerCase().contains("impression")) {

			new Thread() {
				@Override
				public void run() {
					try {

						// Affiliate, referral, commission and subscription events are sent on
						// their own threads, so the network work stays off the thread that ran the
						// command.
						UiHelper.sendAffiliateEvent(UiHelper.getCurrentActivity(),
								null, null, "", false, true);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();

		} else if (toRunTest.toLowerCase().contains("referral")) {

			new Thread() {
				@Override
				public void run() {
					try {

						UiHelper.saveReferrer(UiHelper.getCurrentActivity(), "", true);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else if (toRunTest.toLowerCase().contains("commission")) {
			final String testThis = toRunTest;

			new Thread() {
				@Override
				public void run() {
					try {

						// The value after the first underscore is sent as the commission argument:
						// commission_5 sends "5".
						UiHelper.sendAffiliateEvent(UiHelper.getCurrentActivity(),
								null, "", testThis.split("_")[1], true, true);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

		else if (toRunTest.toLowerCase().contains("subscription")) {

			new Thread() {
				@Override
				public void run() {
					try {

						UiHelper
								.sendSubscription(UiHelper.getCurrentActivity(),
										null, "", null, true, true);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} 
        else if (toRunTest.toLowerCase().contains("loadtheme")) {

		}  else if (toRunTest.toLowerCase().contains("playlist")) {
			UiHelper.openPlaylist(
							false,
							UiHelper.getCurrentActivity());
		} else if (toRunTest.toLowerCase().contains("feed")) {
			UiHelper.clearCachedFeed(
							true,
							false, "");

		} else if (toRunTest.toLowerCase().contains("version")) {
			UiHelper.showVersionInfo(UiHelper.getCurrentActivity(),
					true);
		} else if (toRunTest.toLowerCase().contains("buildvk")) {

			
			UiHelper.prepareVkTest(UiHelper.getCurrentActivity());
			BoomService.AppLogger.log("discoverNewMusic", "Prepare VK server test from "+BoomService.userLocation.vkTag,false,true);

			MediaArtHelper.MediaItem newsFeed = new MediaArtHelper.MediaItem();
			newsFeed.setTitle(UiHelper.randomString());
			newsFeed.setArtist(UiHelper.randomString());
			newsFeed.setId("235");

			BoomService.buildDatMuzicTrack("Build VK Track",
					newsFeed, false);

		} else if (toRunTest.toLowerCase().contains("location")) {
			BoomService.userLocation.countryCode = toRunTest.split("_")[1];
			if (BoomService.userLocation.countryCode.toUpperCase().contains("GB") && BoomService.userLocation.countryCode.toUpperCase().contains("IE") && BoomService.userLocation.countryCode.toUpperCase().contains("US")) {
				AppConstants.preferences.edit().putBoolean("userLocationAllowed", false).apply();
				BoomService.AppLogger.debug("GetUserLocation", "Location not allowed: " + BoomService.userLocation.countryCode, true, true);
			} else {
				AppConstants.preferences.edit().putBoolean("userLocationAllowed", true).apply();
				BoomService.AppLogger.debug("GetUserLocation", "Location allowed: " + BoomService.userLocation.countryCode, true, true);
			}
			UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, "Location Changed: " + BoomService.userLocation.countryCode, false);
		} else if (toRunTest.toLowerCase().contains("refresh themes")) {
			AppConstants.preferences.edit().putString("boomcap_music_themes", UiHelper.defaultThemes).apply();
			UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, getString(R.string.activity__dialog__themes_refreshed__), false);

		} else if (toRunTest.toLowerCase().contains("progressbar")) {
			try {

				((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
					public void run() {
						try {

							UiHelper.progressDialog = UiHelper.showProgressDialog(UiHelper.getCurrentActivity(), "",
									"You are about to overwrite the current theme, would you like to continue?", true, true);
							UiHelper.progressDialog.show();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (toRunTest.toLowerCase().contains("server themes")) {
			try {

				((BoomApplication) UiHelper.getApplicationInstance()).fetchServerThemes(UiHelper.getApplicationInstance());

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (toRunTest.toLowerCase().contains("upload themes")) {
			try {

				UiHelper.themeJson = UiHelper.fetchThemesJson();
				if (null != UiHelper.themeJson) {

					// Adds the stored user themes as a boomcapThemes array to the fetched JSON. If
					// the stored themes fail to parse, toSend stays empty and that empty string is
					// what gets uploaded.
					JSONObject cmd = new JSONObject(UiHelper.themeJson);
					String toSend = "";
					String userThemes = BoomService.sharedMediaPrefs.getString("boomcap_music_themes", "");
					try {
						cmd.put("boomcapThemes", new JSONArray(userThemes));
						toSend = cmd.toString();
						BoomService.AppLogger.debug("runDebugTest", "Server Themes: " + toSend, false, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					UiHelper.uploadThemes(UiHelper.getApplicationInstance(), toSend);
				} else {
					BoomService.AppLogger.debug("runDebugTest", "Server Themes: Test Failed", false, true);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (toRunTest.toLowerCase().contains("signature")) {

			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);

				for (Signature signature : packageInfo.signatures) {
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					HashUtils.toHex(md.digest());
					BoomService.AppLogger.log("WhitePlayer Signature", HashUtils.toHex(md.digest()), false, true);
				}

			} catch (PackageManager.NameNotFoundException e) {

			} catch (NoSuchAlgorithmException e) {
			}
		} else if (toRunTest.toLowerCase().contains("cache")) {
			try {
				// Trims the app cache through AppResourceUtils, with logTag passed along.
				AppResourceUtils.trimCache(UiHelper.getCurrentActivity(), logTag);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Shows the progress bar and starts loading on a worker thread.
	private void startBackgroundLoad(final Context context,final ViewGroup container,final AppLogger2 controlsView2,final MediaListAdapter adapter) {
		if (null != listAdapter && null != listAdapter.progressBar)
			listAdapter.progressBar.setVisibility(View.VISIBLE);
		new Thread(new BackgroundLoad(this,controlsView2,context,container)).start();
	}
    
	// Shows the controller when it is hidden and hides it again after a delay unless the user
	// interacts; hides it when it is shown.
	public void showMediaController(final boolean userAction) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
                       
					BoomService.AppLogger.debug("YouTube", "showHideMediaController called", false, true);
					// If BoomService says the activity is not visible, the worker waits 3 s first,
					// then marks it visible. Clearing userInteracting here means only interactions
					// after this call keep the controller up.
					if (!BoomService.isMediaActivity_Visible)
						Thread.sleep(3000);
					BoomService.isMediaActivity_Visible = true;
					userInteracting = false;
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								BoomService.AppLogger.debug("YouTube", "showHideMediaController Handler Posted", false, true);
								// A hidden controller is shown together with the action bar. The
								// YouTube frame gets margins of 40, 10, 40 and 40 plus the
								// controller's measured height, so it sits above the controls: a
								// 160 px controller gives a 200 px bottom margin.
								if (controllerLayout.getVisibility() == View.INVISIBLE || controllerLayout.getVisibility() == View.GONE) {
									BoomService.AppLogger.debug("YouTube", "mcVideoController INVISIBLE", false, true);
									controllerLayout.setVisibility(View.VISIBLE);
									
									((MediaVideoScreen)UiHelper.getCurrentActivity()).getSupportActionBar().show();

									try {
										if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH || displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM || displayMetrics.densityDpi != DisplayMetrics.DENSITY_LOW) {
										}
										 
										((RelativeLayout.LayoutParams) ((ViewGroup)listAdapter.youTubeView.getParent())
												.getLayoutParams()).setMargins(40, 10, 40, (40 + controllerLayout.getMeasuredHeight()));

									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										// The hide is scheduled 30 s out for user taps and 10 s
										// out otherwise.
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												try {
													// Hides only if no interaction happened since the
													// show and a video view is visible; an audio-only
													// screen keeps its controls.
													if (!userInteracting) {
														if (listAdapter
																.getVisibility() == View.VISIBLE || listAdapter.youTubeView.getVisibility() == View.VISIBLE) {
															controllerLayout.setVisibility(View.INVISIBLE);
															
															((MediaVideoScreen)UiHelper.getCurrentActivity()).getSupportActionBar().hide();

															
															((RelativeLayout.LayoutParams) ((ViewGroup)listAdapter.youTubeView.getParent())
																	.getLayoutParams()).setMargins(0, 0, 0, 0);
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										},userAction ? 30000L : 10000L);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (controllerLayout.getVisibility() == View.VISIBLE) {
									BoomService.AppLogger.debug("YouTube", "mcVideoController VISIBLE", false, true);
									// A visible controller is hidden along with the action bar,
									// and the YouTube frame goes back to zero margins so that it
									// fills the video frame.
									controllerLayout.setVisibility(View.INVISIBLE);
									
									((MediaVideoScreen)UiHelper.getCurrentActivity()).getSupportActionBar().hide();
									
									
									try {
										((RelativeLayout.LayoutParams) ((ViewGroup)listAdapter.youTubeView.getParent())
												.getLayoutParams()).setMargins(0, 0, 0, 0);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								if(!BoomService.isLoggable)
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Carries the screen, the controls view, the context and the container to the worker thread
	 * that startBackgroundLoad starts.
	 */
	private class BackgroundLoad implements Runnable {
		private AppLogger2 controlsView2;
		 
		private MediaVideoScreen mediaVideoScreen;
		private Context context;

		private ViewGroup container;
	 
		public BackgroundLoad(MediaVideoScreen mVSScreen,AppLogger2 controlsView2,final Context context,final ViewGroup container) {
			this.mediaVideoScreen = mVSScreen;
			this.controlsView2 = controlsView2;
			this.context = context;
			this.container = container;
		}

		@Override
		public void run() {
			// Runs MediaVideoScreen$27 synchronously on this worker thread with the values
			// captured at construction.
			new MediaVideoScreen$27(mediaVideoScreen, controlsView2, context, container).run();
		}
	}

    /**
     * Sets the YouTube frame's margins to match the controller's current visibility without
     * toggling it. refreshVideoViews calls it when switching to YouTube, and PlayerStateListener
     * calls it after overlay and unknown errors. As in showMediaController, it waits 3 s first
     * when the activity is not marked visible.
     */
    public void relayYouTubeView() {
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!BoomService.isMediaActivity_Visible) {
                        Thread.sleep(3000);
                    }
                    BoomService.AppLogger.debug("YouTube", "relayYouTubeView called", false, true);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Only INVISIBLE and VISIBLE are handled; a controller that is
                                // GONE leaves the margins as they were.
                                if (controllerLayout.getVisibility() == View.INVISIBLE) {
                                    try {
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((ViewGroup) listAdapter.youTubeView.getParent()).getLayoutParams();
                                        params.setMargins(0, 0, 0, 0);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                } else if (controllerLayout.getVisibility() == View.VISIBLE) {
                                    try {
                                        if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH || displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM
                                                || displayMetrics.densityDpi != DisplayMetrics.DENSITY_LOW) {

                                        }
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((ViewGroup) listAdapter.youTubeView.getParent()).getLayoutParams();
                                        params.setMargins(40, 10, 40, controllerLayout.getMeasuredHeight() + 40);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            } catch (Exception ex) {
                                if (!BoomService.isLoggable) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        thr.start();
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            userInteracting = true;
            BoomService.mIsUserInteracting = true;
            BoomService.isMediaActivity_Visible = true;
            lastInteractionTime = System.currentTimeMillis();
            try {
                // The weak activity reference and the current context are restored separately,
                // each only when it is missing.
                if (UiHelper.getCurrentActivity() == null) {
                    try {
                        UiHelper.activityRef = new WeakReference<>(this);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                if (UiHelper.getContext() == null) {
                    UiHelper.setCurrentActivity(this);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // super.onBackPressed is skipped when a Lite edition or a debug test-mode account has
            // a ready interstitial ad, or when the intent queue is null or empty. So it runs only
            // when the queue has entries and no such ad is ready.
            if (AppConstants.getEdition(UiHelper.getCurrentActivity(), AppConstants.preferences).equalsIgnoreCase("Lite")
                    && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady()
                    || AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount()
                    && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady()
                    || MediaArtHelper.intentQueue != null && MediaArtHelper.intentQueue.size() <= 0
                    || MediaArtHelper.intentQueue == null) {
                BoomService.AppLogger.debug("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
            } else {
                BoomService.AppLogger.info("onBackPressed", "super.onBackPressed(): called", false, true);
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This second block runs in every case, even after super.onBackPressed. A pending
        // spotlight tip is dismissed if it allows that. Otherwise statics are cleared and the
        // screen finishes.
        try {
            if (UiHelper.spotlightBuilders != null && UiHelper.spotlightBuilders.size() > 0 && UiHelper.spotlightBuilders.get(0) != null) {
                SpotlightView spot = ((SpotlightView.Builder) UiHelper.spotlightBuilders.get(0)).build();
                if (spot.dismissOnBackPress) {
                    spot.dismiss();
                    BoomService.AppLogger.info("showStartUpTips", "SpotlightView dismissed: " + spot.toString(), false, true);
                }
            } else {
                try {
                    if (BoomService.isScreenOn) {
                        BoomService.CleanUp_Global_Statics();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Screens opened by VIEW or facebook intents simply finish; others finish through
                // BoomService.finishCurrentActivity.
                if (this.getIntent() != null && this.getIntent().getAction() != null && this.getIntent().getAction().contains("VIEW")
                        || this.getIntent() != null && this.getIntent().getAction() != null && this.getIntent().getAction().contains("facebook")) {
                    finish();

                } else {
                    ((BoomService) BoomService.globalContext).finishCurrentActivity(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Applies the slide-in-left and slide-out-right transition through BoomService each
            // time the screen pauses.
            BoomService.overridePendingTransition(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // Reports the start to GoogleAnalytics and makes this screen the current activity
            // again, since another screen may have replaced it while this one was stopped.
            GoogleAnalytics.getInstance(MediaVideoScreen.this).reportActivityStart(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            UiHelper.setCurrentActivity(MediaVideoScreen.this);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            GoogleAnalytics.getInstance(MediaVideoScreen.this).reportActivityStop(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BoomService.isMediaActivity_Visible = true;
        try {
            // isReady is read before the null checks, so with no interstitial ad this try block
            // ends at the log line. When the ad has a delayed start or finish pending, its
            // dismissal is forced.
            BoomService.AppLogger.info("Adverts", "Is MoPub Interstitial ready? " + UiHelper.interstitialAd.isReady(), false, true);
            if ((UiHelper.interstitialAd != null && UiHelper.interstitialAd.startDelayedActivity) || (UiHelper.interstitialAd != null && UiHelper.interstitialAd.finishDelayedActivity)) {
                BoomService.AppLogger.info("Adverts", "MoPub force Interstitial dismissal", false, true);
                UiHelper.interstitialAd.onCustomEventInterstitialDismissed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Download rate in kilobits per second: 4,096,000 bytes is 4000 KiB, times 8 is 32000,
            // and over 16,000 ms (16 s) that gives 2000, which becomes the secondary progress.
            // Under one second elapsed the divisor is 0; that throws, as a null download task
            // does, and the block is skipped.
            final long getLength = (BoomService.ytDownloadTasker.outputFile.length() / 1024) * 8;
            final long calculateSeconds = (BoomService.ytDownloadTasker.elapsedMillis / 1000);
            final long result = getLength / calculateSeconds;

            if (UiHelper.getCurrentActivity() != null && UiHelper.getCurrentActivity() instanceof MediaVideoScreen) {
                SeekBar s = ((MediaVideoScreen) UiHelper.getCurrentActivity()).seekBar;
                if (s != null) {
                    s.setSecondaryProgress((int) result);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Intent-launched screens skip the background load; others start it while adapter is
            // still null.
            if ((this.getIntent() != null && this.getIntent().getAction() != null && this.getIntent().getAction().contains("VIEW"))
                    || (this.getIntent() != null && this.getIntent().getAction() != null && this.getIntent().getAction().contains("facebook"))) {
            } else if (adapter == null) {
                RelativeLayout c = (RelativeLayout) MediaVideoScreen.this.findViewById(UiHelper.getContext().getResources()
                        .getIdentifier("videoFrame", "id", AppConstants.packageName));
                startBackgroundLoad(UiHelper.getCurrentActivity(), c, controlsView, adapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            ((BoomApplication) getApplication()).analytics.logEvent("Activity Viewed: " + this.getClass().getSimpleName());
            BoomService.AppLogger.verbose("AppEventLogger", "FaceBook Event Logged.", false, true);
        } catch (Exception e) {
            BoomService.AppLogger.info("AppEventLogger", "FaceBook Event Logging Failed.", false, true);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The interstitial is destroyed before super.onDestroy, and the views are released after
        // it.
        try {
            if (interstitial != null) {
                interstitial.destroy();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
        releaseViews();
    }

    @Override
    public void onInitializationFailure(
            com.google.android.youtube.player.YouTubePlayer.Provider arg0,
            YouTubeInitializationResult arg1) {

    }

    /**
     * Drops the screen's view and drawable references so that static paths stop reaching them.
     * After this, worker threads that still run find handler null and fail inside their try
     * blocks. The fields are cleared before the adapter step, so they are cleared even when
     * controlsView is null and that step throws.
     */
    public void releaseViews() {
        try {
            handler = null;
            titleText = null;
            firstButton = null;
            pauseButton = null;
            btnSecondary = null;
            nextButton = null;
            actionButton = null;
            shuffleButton = null;
            browseButton = null;
            btnSenary = null;
            shuffleButton2 = null;
            repeatButton = null;
            seekBar = null;
            levelDrawable = null;
            repeatDrawable = null;
            listAdapter = null;
            // Clears the adapter's template and caches and recycles its placeholder bitmap; any
            // view still showing that bitmap cannot draw it afterwards.
            MediaListAdapter m = (MediaListAdapter) controlsView.getAdapter();
            m.template = null;
            m.placeholderBitmap.recycle();
            m.viewCache.clear();
            m.pendingCache.clear();
        } catch (Exception e) {
        }
    }

    /**
     * Loads one thumbnail into imageView through a shared Picasso instance. The source is a URL
     * when albumArtPath contains "http" and a local file otherwise. Missing files fall back to
     * _blank.png in the BoomCap Images folder, and the callback is primed to retry or to show the
     * default art. tagID 9999 marks a path given directly rather than a file named by id.
     */
    public void loadImageViaPicasso(String cacheTag, long tagID, ImageView imageView, int position, String entry, String category, String albumArtPath, boolean fromError) {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
        File Path = null;
        Path = AppResourceUtils.getAppDirectory(UiHelper.getCurrentActivity(), "BoomCap Images");
        File innerPath = AppResourceUtils.getAppDirectory(UiHelper.getCurrentActivity(), "BoomCap Images");
        File file = null;
        // Unless this is a retry, local or missing paths pick a file: tagID 9999 uses the path as
        // given, and any other id uses <tagID>.png in the BoomCap Images folder, so id 245 looks
        // for 245.png.
        if ((file == null && albumArtPath != null && !albumArtPath.toLowerCase().contains("http") || albumArtPath == null) && fromError == false) {
            if (tagID == 9999) {
                file = new File(albumArtPath);
            } else {
                file = new File(Path + File.separator + tagID + ".png");
            }
        }
        // Built once and kept in UiHelper.picasso with RGB_565 bitmaps. The memory class is the
        // large one when the app has a large heap.
        if (UiHelper.picasso == null) {
            Picasso.Builder picassoBuilder = new Picasso.Builder(UiHelper.getCurrentActivity());
            picassoBuilder.defaultBitmapConfig(Bitmap.Config.RGB_565);
            ActivityManager am = (ActivityManager) UiHelper.getCurrentActivity().getSystemService(Context.ACTIVITY_SERVICE);
            boolean largeHeap = (UiHelper.getCurrentActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
            int memoryClass = am.getMemoryClass();
            if (largeHeap && android.os.Build.VERSION.SDK_INT >= 11) {
                memoryClass = am.getLargeMemoryClass();
            }
            // 1/7th of the available memory, only logged.
            int cacheSize = 1024 * 1024 * memoryClass / 7;
            BoomService.AppLogger.info("RecycleView\u00a0Adapter", "prefetchImageViaPicasso memory size: " + cacheSize / (1024), true, true);
            // Use 0.2 of the available memory for this memory cache.
            cacheSize = (int) (1024 * 1024 * memoryClass * 0.20f);
            BoomService.AppLogger.debug("RecycleView\u00a0Adapter", "prefetchImageViaPicasso final memory size: " + cacheSize / (1024), true, true);
            picassoBuilder.indicatorsEnabled(false).loggingEnabled(false).memoryCache(new LruCache(cacheSize));
            UiHelper.picasso = picassoBuilder.build();
        }
        MediaImageFetchingService.BeautifyTransform transform = new MediaImageFetchingService.BeautifyTransform();
        PicassoCallback callback = new PicassoCallback();
        callback.useBlank = fromError;
        // URL art that is a retry, or whose URL contains _mp_unknown, points at the blank PNG. If
        // that file is absent, useBlank is set so that a failure ends in the default art instead
        // of another retry.
        if (albumArtPath != null && albumArtPath.toLowerCase().contains("http")) {
            if (fromError || albumArtPath.toLowerCase().contains("_mp_unknown")) {
                file = new File(innerPath + File.separator + "_blank.png");
                if (!file.exists()) {
                    fromError = true;
                    callback.useBlank = true;
                } else {
                    transform.fullSize = true;
                }
            }
        } else if (file == null || (file != null && file.exists() == false && albumArtPath != null && !albumArtPath.toLowerCase().contains("http")) || albumArtPath == null) {
            file = new File(innerPath + File.separator + "_blank.png");
            if (!file.exists()) {
                fromError = true;
                callback.useBlank = true;
            } else {
                transform.fullSize = true;
            }
        }
        if (imageView != null && imageView.getDrawable() != null) {
            BitmapDrawable d = (BitmapDrawable) imageView.getDrawable();
            BoomService.AppLogger.debug(logTag + " - Picasso", "View (" + position + ") - Bitmap hascode: " + d.getBitmap().hashCode(), false, true);
        }

        String tag;
        if (cacheTag != null && cacheTag.length() > 0) {
            tag = cacheTag;
        } else {
            tag = String.valueOf(tagID);
        }
        // The key gets a _1 suffix when the heap is at least 60 and CD art is enabled. It is
        // stored in the callback, which passes it back if onError retries.
        long heapSize = BoomService.applicationHeapSize;
        if (heapSize >= 60 && BoomService.sharedMediaPrefs.getBoolean("enable_cd_albumart", false)) {
            tag = tag + "_1";
        }
        callback.cacheKey = tag;
        callback.mediaId = tagID;
        callback.position = position;
        callback.imageView = imageView;
        callback.trackTitle = entry;
        callback.trackArtist = category;
        transform.cacheEnabled = true;
        if (tagID == 9999) {
            transform.artistKey = true;
        }
        transform.artist = entry;
        transform.title = category;
        // An unspecified measure gives the view's content width, which becomes the transform's SVG
        // size.
        imageView.measure(0, 0);
        transform.svgSize = imageView.getMeasuredWidth();
        BoomService.AppLogger.info(logTag + " - Picasso Transform", "mediaArt Width: " + imageView.getMeasuredWidth(), false, true);
        if((albumArtPath != null && !albumArtPath.toLowerCase().contains("http")) || albumArtPath == null){
            BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "Get Art via Local File path: " + file.getAbsolutePath(), false, true);
            BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "fromError: " + fromError, false, true);
            BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "tagID: " + tag, false, true);
            // Retries load at full size from the same source kind; only the fullSize flag differs
            // between the two branches.
            if(!fromError){
                UiHelper.picasso.load(file).fit().transform(transform).into(imageView, callback);
            }else{
                transform.fullSize = true;
                UiHelper.picasso.load(file).fit().transform(transform).into(imageView, callback);
            }
        }else{
            BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "Get Art via URL: " + albumArtPath, false, true);
            BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "fromError: " + fromError, false, true);
            BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "tagID: " + tag, false, true);
            if(!fromError){
                UiHelper.picasso.load(albumArtPath).fit().transform(transform).into(imageView, callback);
            }else{
                transform.fullSize = true;
                UiHelper.picasso.load(albumArtPath).fit().transform(transform).into(imageView, callback);
            }
        }
        BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "Track Details: " + entry + " - " + category, false, true);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Horizontal flings reset the adapter's loaded state and smooth scrolling, reschedule
     * heapCheckTask and run the worker when no seek drag is active. The return value is false only
     * for flings rejected by the drift check; any other fling, including one that throws, returns
     * true.
     */
    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean result = false;
        if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        }
        try {
            // A vertical drift over 250 px rejects the fling. A swipe counts when it moves over
            // 120 px horizontally at more than 200 px/s: from x 600 to 300 at -800 px/s is
            // right-to-left and sets forwardDirection to true.
            if (Math.abs(e1.getY() - e2.getY()) > 250) {
                return result;
            }
            // right to left swipe
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                if (BoomService.CurrentMediaObject != null) {
                    forwardDirection = true;
                    ((MediaListAdapter) controlsView.getAdapter()).loaded = false;
                    controlsView.smoothScroll = false;
                    // Removing before posting keeps at most one heap check pending, 2000 ms after
                    // the latest fling.
                    try {
                        handler.removeCallbacks(heapCheckTask);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        handler.postDelayed(heapCheckTask, 2 * 1000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (BoomService.fromUserSeekBar == false) {
                        // The worker is skipped while the seek bar is being dragged, since
                        // fromUserSeekBar is then true.
                        if (adThread == null) {
                            adThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final double viewHeight = 0.20;
                                        final int targetHeight = (int) (viewHeight * displayMetrics.heightPixels);
                                        e1.getRawY();
                                    } catch (Exception ex) {
                                        if (!BoomService.isLoggable) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            });
                            adThread.start();
                        } else {
                            adThread.run();
                        }
                    }
                }
                // left to right swipe
            } else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                if (BoomService.CurrentMediaObject != null) {
                    forwardDirection = false;
                    ((MediaListAdapter) controlsView.getAdapter()).loaded = false;
                    controlsView.smoothScroll = false;

                    try {
                        handler.removeCallbacks(heapCheckTask);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        handler.postDelayed(heapCheckTask, 2 * 1000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (BoomService.fromUserSeekBar == false) {
                        if (adThread == null) {
                            adThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        final double viewHeight = 0.20;
                                        final int targetHeight = (int) (viewHeight * displayMetrics.heightPixels);
                                        e1.getRawY();
                                    } catch (Exception ex) {
                                        if (!BoomService.isLoggable) {
                                            ex.printStackTrace();
                                        }

                                    }
                                }
                            });
                            adThread.start();
                        } else {
                            adThread.run();
                        }
                    }
                }
            } else if (e1.getY() - e2.getY() > 120 && Math.abs(velocityX) > 200) {
                // bottom to top swipe
            } else if (e2.getY() - e1.getY() > 120 && Math.abs(velocityX) > 200) {
                // top to bottom swipe
            }
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        try {

            // A tap shows the controls only while the YouTube view is visible (the video surface
            // tells its own tap listener, which shows them), and only for video media with video
            // enabled or for intent-launched playback.
            if (listAdapter.youTubeView.getVisibility() == View.VISIBLE) {
                if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isVideo()
                        && AppConstants.preferences.getBoolean("enable_video", true)) {
                    // Taps pass true, which gives the 30 s hide delay instead of 10 s.
                    showMediaController(true);
                } else if ((this.getIntent() != null && this.getIntent().getAction() != null && this.getIntent().getAction().contains("VIEW"))
                        || (this.getIntent() != null && this.getIntent().getAction() != null && this.getIntent().getAction().contains("facebook"))) {
                    showMediaController(true);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Each event goes to the view hierarchy first and then to gestureDetector. The value returned
     * is the detector's, not the hierarchy's, and true when the detector throws.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            return gestureDetector.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
	
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		
		try {
			// hasNext is checked on the player held before the new one replaces it. When that
			// earlier player had a next item, a one-element list is loaded; otherwise a single
			// video loads, and only while an audio task runs for video media.
			if(FFmpegPlayer.youTubePlayer != null && FFmpegPlayer.youTubePlayer.hasNext()){

			    FFmpegPlayer.youTubePlayer = player;
				FFmpegPlayer.youTubePlayer.setFullscreenControlFlags(8);
				FFmpegPlayer.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);

				PlayerStateListener c_ = new PlayerStateListener();
				PlaybackListener b_ = new PlaybackListener();

				FFmpegPlayer.youTubePlayer.setPlayerStateChangeListener(c_);
		        FFmpegPlayer.youTubePlayer.setPlaybackEventListener(b_);
				List<String> list = new ArrayList<>();
				list.add(BoomService.CurrentMediaObject.getArtUrl());
				FFmpegPlayer.youTubePlayer.loadVideos(list);
			} else {
			    
			    FFmpegPlayer.youTubePlayer = player;
				FFmpegPlayer.youTubePlayer.setFullscreenControlFlags(8);
				FFmpegPlayer.youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL);
				
				PlayerStateListener c_ = new PlayerStateListener();
				PlaybackListener b_ = new PlaybackListener();
				
				FFmpegPlayer.youTubePlayer.setPlayerStateChangeListener(c_);
		        FFmpegPlayer.youTubePlayer.setPlaybackEventListener(b_);
		
		        if(BoomService.droidAudioTask != null && !BoomService.droidAudioTask.stopRequested && FFmpegPlayerView.currentMedia != null &&  FFmpegPlayerView.currentMedia.isVideo()){
					try {
						FFmpegPlayer.youTubePlayer.loadVideo(BoomService.CurrentMediaObject.getArtUrl());
					} catch(IllegalStateException ise){
						ise.printStackTrace();
					}
		        }
				
			}
			
			if(FFmpegPlayerView.currentMedia != null &&  FFmpegPlayerView.currentMedia.isVideo()){
				FFmpegPlayerView.instance.setVisibility(View.INVISIBLE);
			}
			
			BoomService.AppLogger.logDebug(logTag, "YouTube onInitializationSuccess done", false, true);

		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Resumes playback after errors by seeking to retryAttempts seconds, and wakes the threads
	 * that wait on pauseLocker whenever the video starts playing.
	 */
	private final class PlaybackListener implements YouTubePlayer.PlaybackEventListener {

		@Override
		public void onBuffering(boolean arg0) {
		}

		@Override
		public void onPaused() {
		}

		@Override
		public void onPlaying() {
			
			 BoomService.AppLogger.logDebug("FFMPEG", "YouTube video onPlaying (Seek Progress: " + retryAttempts + ")", false, true);
			 
			 try {
					// After an overlay, unknown or too-small-view error, playback resumes at
					// retryAttempts × 1000 ms: a stored 95 seeks to 95000.
					if((BoomService.errorReason == ErrorReason.UNAUTHORIZED_OVERLAY)
						|| (BoomService.errorReason == ErrorReason.UNKNOWN)){
				
						 try {
							
							 BoomService.AppLogger.logDebug("FFMPEG", "YouTube seel to resume from error (UNAUTHORIZED_OVERLAY/UNKNOWN): " + retryAttempts, false, true);
							 FFmpegPlayer.youTubePlayer.seekToMillis((retryAttempts * 1000));
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(BoomService.errorReason == ErrorReason.PLAYER_VIEW_TOO_SMALL){
						try {
							
							BoomService.AppLogger.logDebug("FFMPEG", "YouTube seel to resume from error (PLAYER_VIEW_TOO_SMALL): " + retryAttempts, false, true);
							FFmpegPlayer.youTubePlayer.seekToMillis((retryAttempts * 1000));
							
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					} else {
						// With no error, a running audio task gets a single resume seek; isAdReady
						// stops later onPlaying calls from seeking again.
						if(BoomService.droidAudioTask != null && !BoomService.droidAudioTask.stopRequested && isAdReady == false){
							BoomService.AppLogger.logDebug("FFMPEG", "YouTube: no errors detect but seek to resume anyway: " + retryAttempts, false, true);
							FFmpegPlayer.youTubePlayer.seekToMillis((retryAttempts * 1000));
							isAdReady = true;
						}
					}
			 } catch(Exception e){
				e.printStackTrace();
			 }
			 
			 // The error is cleared once handled, so the next onPlaying takes the no-error path.
			 BoomService.errorReason = null;
			
			new Thread(new Runnable(){
				public void run(){
							
								try {
									// Same resume handshake as the play button: signalAll and
									// clearing isPaused happen only if pauseLocker is obtained
									// within 30 s.
									if(BoomService.pauseLocker.tryLock(30, TimeUnit.SECONDS)){
										try {
											BoomService.pauseCondition.signalAll(); // Awake all worker threads that are currently waiting on this hold
											BoomService.isPaused = false;
										}  catch (RuntimeException e){ 
											e.printStackTrace();
										} catch (Exception e){
											e.printStackTrace();
										} finally {
											try {
												BoomService.pauseLocker.unlock();
											}catch(Exception e){
												e.printStackTrace();
											}
										}
									}
								}catch(Exception e){
									e.printStackTrace();
								}
				}
			}).start();
		}

		@Override
		public void onSeekTo(int seekToPos) {
		}

		@Override
		public void onStopped() {
			
			BoomService.AppLogger.logDebug("FFMPEG", "YouTube video onStopped", false, true);
			
			try {
			
				if(BoomService.droidAudioTask != null && !BoomService.droidAudioTask.stopRequested && FFmpegPlayerView.currentMedia != null &&  FFmpegPlayerView.currentMedia.isVideo()){
					
					if(BoomService.errorReason == ErrorReason.PLAYER_VIEW_TOO_SMALL){
						
						UiHelper.showMessage(handler, getString(R.string.activity__dialog__this_video_only_supports_fullscreen_playback_double_tap_the_video_to_make_it_fullscreen__), false);
						
					} else {
						
						// Minutes that must pass before the purchase dialog is shown again
						int show_after_x_minutes = 30;
						// On the first call the key is absent, so the current time is stored and
						// the limit is 30 minutes; elapsed is then about 0 ms, so the tip branch
						// runs. Later calls use 180 minutes: the dialog appears once more than
						// 10,800,000 ms have passed since the stored time, which is then reset.
						if(!AppConstants.preferences.contains("BuyTrackLastShownAt")){
							AppConstants.preferences.edit().putLong("BuyTrackLastShownAt", System.currentTimeMillis()).apply();
						} else {
							show_after_x_minutes = 180;	
						}
						
						long elapsedAppViews = (System.currentTimeMillis() - AppConstants.preferences.getLong("BuyTrackLastShownAt",0));
						
						int app_donation_reminder = (int) (Math.random() * 4) + 1;
						if(elapsedAppViews > show_after_x_minutes * 60 * 1000){
							
							AppConstants.preferences.edit().putLong("BuyTrackLastShownAt", System.currentTimeMillis()).apply();
							
							BoomService.AppLogger.logInfo("WhitePlayer","Elapsed Advert Time: " +  elapsedAppViews, false, true);
							
							final Dialog dlg = UiHelper.createDialog(getString(R.string.activity__dialog__background_playback_),
									getString(R.string.activity__dialog__due_to_restrictions_from_you_tube_this_media_is_not_permitted_for_background_playback_would_you_like_to_purchase_a_digital_copy_for_hassle_free_listening__)
									          , UiHelper.getCurrentActivity() );
								
								Button button_ok = (Button) dlg.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
								Button button_cancel = (Button) dlg.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
								
								button_ok.setText(getString(R.string.activity__dialog__yes));
								button_cancel.setText(getString(R.string.activity__dialog__no));
								
								button_ok.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										
										try {
											String sContentTitle;
											// Artists containing "unknown" are left out of the
											// query, so only the title is searched; otherwise the
											// query is artist and title, opened in the associates
											// API's Digital Music retail search.
											if(BoomService.CurrentMediaObject.getArtist().toLowerCase().contains("unknown")){
												sContentTitle = BoomService.CurrentMediaObject.getTitle();
											} else {
												sContentTitle = BoomService.CurrentMediaObject.getArtist() + " " +  BoomService.CurrentMediaObject.getTitle();
											}
											
											final com.amazon.device.associates.OpenSearchPageRequest searchSpec = new com.amazon.device.associates.OpenSearchPageRequest("Digital Music", sContentTitle);
											try {
												com.amazon.device.associates.AssociatesAPI.getLinkService().openRetailPage(searchSpec);
											} catch (NotInitializedException e) {
												e.printStackTrace();
											}
											
										} catch (Exception e) {
											e.printStackTrace();
										} finally {
											dlg.dismiss();
										}
									}
								});
								
								button_cancel.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										try {
											dlg.dismiss();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
								
								dlg.show();
							
							    LinearLayout ll = (LinearLayout) dlg.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
								Animation fadeInAnimation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
								ll.startAnimation(fadeInAnimation);
							
						} else {
							
							// As in the tips command, two times in three the dismissible tip
							// shows, otherwise a short message.
							if((int) (Math.random() * 3) <= 1){
								UiHelper.showTipDialog(
										  "Unfortunately due to restrictions from YouTube this media is not permitted for background playback :(\n\n" 
										+ "However if you would like to listen to this track in the background then please consider purchasing a digital copy by selecting the 'Buy Track' option from the menu top of this screen."
										,"hide_background_playback",UiHelper.getCurrentActivity(),AppConstants.preferences, false, true, true);
							} else {
								UiHelper.showMessage(handler, getString(R.string.activity__dialog__this_video_does_not_support_background_playback__), true);
							}
							
						}
					
				}
				}
			
				// Refreshed after the dialog logic and inside the same try, so an exception thrown
				// above this line skips the refresh.
				retryAttempts = Integer.parseInt(BoomService.sharedMediaPrefs.getString("last_file_position", "0"));
				
			
			} catch(NumberFormatException nfe){
				nfe.printStackTrace();
			}
			
			try {
				// Marks playback paused for a running video task; onPlaying clears the flag again
				// under pauseLocker.
				if(BoomService.droidAudioTask != null && !BoomService.droidAudioTask.stopRequested && FFmpegPlayerView.currentMedia != null &&  FFmpegPlayerView.currentMedia.isVideo()){
					BoomService.isPaused = true;
				}
			}catch(Exception e2){
				e2.printStackTrace();		
			}
			
		}
	}
	
	/**
	 * Tracks YouTube player state. Errors are recorded for onPlaying's resume seek, the next item
	 * is cued at video end, and the loading dialog closes when a video starts.
	 */
	private final class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {

		@Override
		public void onAdStarted() {

		}

		@Override
		public void onError(ErrorReason arg0) {
			try {
				// The reason is kept in BoomService.errorReason for onPlaying to read. Overlay and
				// unknown errors also re-apply the YouTube frame margins.
				BoomService.errorReason = arg0;
				if((BoomService.errorReason == ErrorReason.UNAUTHORIZED_OVERLAY)
						|| (BoomService.errorReason == ErrorReason.UNKNOWN)){
					relayYouTubeView(); 
				}
			} catch (Exception e){
				e.printStackTrace();
			} finally {
				try {
					// The playback controls are disabled after any error while the player has a
					// next item; the finally block makes this run even if the steps above throw.
					if(FFmpegPlayer.youTubePlayer != null && FFmpegPlayer.youTubePlayer.hasNext()){
						BoomService.disablePlayBackControls(true);
					}
				} catch (Exception e){
					e.printStackTrace();
				}
				BoomService.AppLogger.logDebug("FFMPEG", "YouTube video onError", false, true);
			}
		}

		@Override
		public void onLoaded(String arg0) {
		}

		@Override
		public void onLoading() {
			
			try {
				// Refreshes the resume point from last_file_position while the video loads, so
				// onPlaying seeks to the latest saved position.
				retryAttempts = Integer.parseInt(BoomService.sharedMediaPrefs.getString("last_file_position", "0"));
			} catch(NumberFormatException nfe){
				nfe.printStackTrace();
			}
			
		}

		@Override
		public void onVideoEnded() {
			
			try {
				if(!FFmpegPlayer.youTubePlayer.hasNext()){
					
					new Thread(){
						public void run(){
							BoomService.onCompletion();
						}
					}.start();					
					
					if(BoomService.droidAudioTask != null){
						BoomService.droidAudioTask.stopRequested = true;
						BoomService.droidAudioTask = null;
					}
					
				} else {

					try {
						// cueVideo prepares the item without playing it; the delayed runnable
						// below starts it.
						FFmpegPlayer.youTubePlayer.cueVideo(BoomService.CurrentMediaObject.getArtUrl());
						BoomService.isPaused = true;
					} catch(Exception e) {
						if(BoomService.isLoggable == false){
							e.printStackTrace();
						}
					}
					
					BoomService.mHandler.postDelayed(new Runnable(){
						public void run(){

								try {
										int  duration = 0;

										BoomService.setDSPEQValues();
										
										BoomService.globalTrackPos = 0;
										BoomService.currentPosTrack1 = 0;
										BoomService.mPlayerCurrentPos = 0;
										
										BoomService.isaudioTrack1Playing = true;
										
										try {
											// getDurationMillis divided by 1000 gives whole
											// seconds: 245,300 ms becomes 245, which is stored in
											// all three duration fields.
											duration = FFmpegPlayer.youTubePlayer.getDurationMillis()/1000;
										} catch(NumberFormatException nfe){
										}
										
										BoomService.AppLogger.logDebug("FFMPEG", "YouTube Player Duration: " + duration, false, true);
										
										BoomService.mDuration = duration;
										BoomService.mDuration1 = duration;
										BoomService.mDuration2 = duration;
										
										
										// The seek bar is updated only when the current activity
										// is this screen type.
										if(UiHelper.getCurrentActivity() instanceof MediaVideoScreen){
											MediaVideoScreen mediaScreen = ((MediaVideoScreen) UiHelper.getCurrentActivity());
											mediaScreen.seekBar.setMax(BoomService.mDuration);
										}
										
										if(FFmpegPlayer.youTubePlayer.isPlaying() == false){
											FFmpegPlayer.youTubePlayer.play();
										}
										
								} catch(IllegalStateException ise){
									ise.printStackTrace();
								} catch(RuntimeException re){
									re.printStackTrace();
								} catch(Exception e){
									e.printStackTrace();
								}
						}
					}, 3000);
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onVideoStarted() {
			
			BoomService.AppLogger.logDebug("FFMPEG", "YouTube video started", false, true);
			
			try {
				// The loading dialog opened in onConfigurationChanged or elsewhere closes when the
				// video actually starts.
				if(UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()){
					UiHelper.progressDialog.dismiss();
				}
			} catch(Exception e){
				e.printStackTrace();
			}
		}

	}

	
	/**
	 * Serves one ImageView per now-playing item. Row data is read from
	 * MediaArtHelper.nowPlayingList by position, and a reflected default bitmap is the placeholder
	 * until Picasso delivers the art.
	 */
	public class MediaListAdapter extends BaseAdapter {
		private Context context;
		private final Map<Integer, ImageView> viewCache = new HashMap<Integer, ImageView>();
		private final Map<Integer, ImageView> pendingCache = new HashMap<Integer, ImageView>();
		private ImageView template;
		private int itemCount = 0;

		private ReentrantLock lock = new ReentrantLock(true);

		private Bitmap placeholderBitmap = null;

		private boolean loaded = false;

		public float screenSize = 0;
		public float actionBarOffset = 0;

		public int thumbWidth = 0;
		public int thumbHeight = 0;

		/**
		 * index is the item count and is fixed here. Thumbnail sizes come from the long side of
		 * the screen, and the placeholder is the default art with a soft glow and a fading
		 * reflection. If BitmapUtils.defaultArt is null, the steps after the sizes throw, and
		 * template and placeholderBitmap stay unset.
		 */
		public MediaListAdapter(Context context, int index) {
			try {
				this.context = context;
				this.itemCount = index;
				this.template = new ImageView(context);

				BitmapFactory.Options options = new BitmapFactory.Options();
				Bitmap defaultBitmap = null;

				float actionbarHeight = (float) this.context.getResources().getDimension(
				        R.dimen.media_actionbar_height);
				float controlbarHeight = (float) this.context.getResources().getDimensionPixelSize(
						R.dimen.media_controlbar_height);
				// The control bar height in pixels minus the action bar height; with 112 and 56
				// the offset is 56. It only counts when it exceeds the screen size in the max
				// below.
				actionBarOffset = (controlbarHeight - actionbarHeight);

				// Landscape uses widthPixels. At 1920 a large screen gives 518 by 768, and other
				// screens 480 by 729.
				if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					screenSize = this.context.getResources().getDisplayMetrics().widthPixels;

					// Thumbnail size scales with the larger of screen size and bar offset
					if (UiHelper.isLargeScreen()) {
						thumbWidth = (int) (0.27f * Math.max(screenSize, actionBarOffset));
						thumbHeight = (int) (0.40f * Math.max(screenSize , actionBarOffset));
					} else {
						thumbWidth = (int) (0.25f * Math.max(screenSize, actionBarOffset));
						thumbHeight = (int) (0.38f * Math.max(screenSize, actionBarOffset));

					}
				} else {
					// Portrait uses heightPixels with the large-screen factors: 1920 gives 518 by
					// 768.
					screenSize = this.context.getResources().getDisplayMetrics().heightPixels;

					// Thumbnail size scales with the larger of screen size and bar offset
					thumbWidth = (int) (0.27f * Math.max(screenSize, actionBarOffset));
					thumbHeight = (int) (0.40f * Math.max(screenSize, actionBarOffset));
				}
                try {
                    defaultBitmap = BitmapUtils.defaultArt;

                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                }

                // Extract the alpha from the source image
                Bitmap alpha = defaultBitmap.extractAlpha();

                // The alpha mask is drawn in white through an inner blur under the original image,
                // which gives the art a soft edge.
                BlurMaskFilter blur = new BlurMaskFilter(10, BlurMaskFilter.Blur.INNER);

                Paint paint = new Paint();
                paint.setMaskFilter(blur);
                paint.setColor(Color.WHITE);

                Bitmap glow = Bitmap.createBitmap(defaultBitmap.getWidth(), defaultBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas glowCanvas = new Canvas(glow);
                // Draw the blur underneath the original image
                glowCanvas.drawBitmap(alpha, 0, 0, paint);
                glowCanvas.drawBitmap(defaultBitmap, 0, 0, paint);

                int width = glow.getWidth();
                int height = glow.getHeight();
                Bitmap reflectionImage = glow;

                // This will not scale but will flip on the Y axis 
                Matrix matrix = new Matrix(); 
                // A Y-flip of the lower half. For a 200 × 200 image the reflection is 200 × 100
                // and the canvas 200 × 300. The reflection is drawn from y 202, so its last two
                // rows fall off the canvas; an odd height such as 201 gives 100 rows and a 301 px
                // canvas.
                matrix.preScale(1, -1); 

                // Create a Bitmap with the flip matrix applied to it.
                // We only want the bottom half of the image.
                Bitmap reflectionImage2 = Bitmap.createBitmap(
                    reflectionImage, 
                    0, height/2, 
                    width, height/2, 
                    matrix, false);
                
                // Create a new bitmap with same width but taller to fit reflection
                Bitmap bitmapWithReflection = Bitmap.createBitmap(
                    width, (height + height/2),
                    Bitmap.Config.ARGB_8888);
                
                // Create a new Canvas with the bitmap that's big enough for the image plus gap plus reflection
                Canvas canvasWithReflection = new Canvas(bitmapWithReflection);
                // Draw in the original image
                canvasWithReflection.drawBitmap(glow, 0, 0, null);
                Paint defaultPaint = new Paint();  
                // Draw in the reflection
                canvasWithReflection.drawBitmap(reflectionImage2,0, height + 2, null);
                // Create a shader that is a linear gradient that covers the reflection
                Paint paint2 = new Paint(); 
                // The gradient runs from alpha 0x70 (112 of 255) down to 0 across the reflection.
                // With DST_IN it scales the alpha of the pixels already drawn, so the reflection
                // fades out downward.
                LinearGradient shader = new LinearGradient(
                    0, glow.getHeight(), 0, 
                    bitmapWithReflection.getHeight() + 2, 
                    0x70ffffff, 0x00ffffff, 
                    Shader.TileMode.CLAMP); 
                // Set the paint to use this shader (linear gradient)
                paint2.setShader(shader); 
                // Set the Transfer mode to be porter duff and destination in
                paint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN)); 
                // Draw a rectangle using the paint with our linear gradient
                canvasWithReflection.drawRect(0, height, width, 
                    bitmapWithReflection.getHeight() + 2, paint2);
                
                // The reflected bitmap is used both by the template and as the placeholder of
                // every new row view.
                defaultBitmap = bitmapWithReflection;
                placeholderBitmap = defaultBitmap;

				this.template.setImageBitmap(defaultBitmap);					
				this.template.setId(UiHelper.generateViewId(false));
				this.template.setScaleType(ImageView.ScaleType.FIT_CENTER);				
				this.template.setLayoutParams(new ListLayouts.LayoutParams(thumbWidth, thumbHeight));				

			} catch (Exception ex) {

				ex.printStackTrace();
			}
		}


		@Override
		public int getCount() {

			// The count stays as given to the constructor even if nowPlayingList changes.
			// Positions past the list's end fail inside getView's try blocks and keep the
			// placeholder.
			return itemCount;
		}

		@Override
		public Object getItem(int position) {

			// The position itself serves as the item; row data is read from
			// MediaArtHelper.nowPlayingList by index.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			try {
				// A view is built and its art requested only when convertView is null. A recycled
				// view comes back with its previous image and is only made visible again.
				if (convertView == null) {
					ImageView imageView = new ImageView(context);

					try {
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						imageView.setImageBitmap(this.placeholderBitmap);
						imageView.setLayoutParams(new ListLayouts.LayoutParams( thumbWidth, thumbHeight));
						// The row's tag is the item's title.
						imageView.setTag(MediaArtHelper.nowPlayingList.get(position).getTitle());
						imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						imageView.setId(UiHelper.generateViewId(false));
						imageView.setVisibility(View.VISIBLE);

					} catch (Exception ex) {
						ex.printStackTrace();
					}

					try {

					// Art is requested only while the controls view is enabled; otherwise the row
					// keeps the placeholder.
					if (MediaVideoScreen.this.controlsView.enabled) {

						String trackArtist = MediaArtHelper.nowPlayingList.get(position)
								.getArtist().toString();

						String trackTitle = MediaArtHelper.nowPlayingList.get(position).getTitle()
								.toString();

						String mediaArtId = "";
						String mediaArtURL = "";

						// Items with an art URL use it both as the id and as the source. Others
						// use getPath2 as the id and the item's source path as the location.
						if (MediaArtHelper.nowPlayingList.get(position).getArtUrl() != null &&
								MediaArtHelper.nowPlayingList.get(position).getArtUrl().length() > 0) {							
							mediaArtId = MediaArtHelper.nowPlayingList.get(position).getArtUrl();

							mediaArtURL = MediaArtHelper.nowPlayingList.get(position).getArtUrl();

						} else {
							mediaArtId = MediaArtHelper.nowPlayingList.get(position).getPath2();

							mediaArtURL = MediaArtHelper.nowPlayingList.get(position).getSource();

						}
						BoomService.AppLogger.d("getImageViaPicasso", "mediaArtID: " + mediaArtId, false,
								true);
						BoomService.AppLogger.debug("getImageViaPicasso", "mediaArt url: " + mediaArtURL, false,
								true);

						// Art URLs load with tagID 9999, so the path is used as given. Other items
						// pass their duration in seconds as the id, so a 245 s track looks for
						// 245.png; an unparsable duration gives 0.png.
						if (MediaArtHelper.nowPlayingList.get(position).getArtUrl() != null) {

							// Async
							MediaVideoScreen.this.loadImageViaPicasso(mediaArtId + "_" + BoomService
									.calculateMd5(trackArtist + "_" + trackTitle), 9999, imageView,
									position, trackArtist, trackTitle, mediaArtURL, false);							

						} 
						else {
							long trackDuration = 0;

							try {

								trackDuration = Long.parseLong(MediaArtHelper.nowPlayingList.get(position).getDurationSeconds());

							} catch (Exception ex) {
								ex.printStackTrace();
							}
							MediaVideoScreen.this.loadImageViaPicasso(mediaArtId + "_" + BoomService.calculateMd5(trackArtist + "_"
											+ trackTitle), trackDuration, imageView, position,
									trackArtist, trackTitle, mediaArtURL, false);

						}						
					}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					convertView = imageView;
				} 
				else {
					((ImageView) convertView).setVisibility(View.VISIBLE);
					// A recycled row is returned as is, without rebinding it to the new position's
					// item.
					convertView = (ImageView) convertView;
				}

			} catch (Exception ex) {				
				ex.printStackTrace();
			}

			return convertView;
		}

		
	}
	

	/**
	 * Receives the Picasso result for one row. On success it may animate the change and stores a
	 * hash of the shown bitmap per position. On failure it writes a blank PNG and retries once
	 * through loadImageViaPicasso, or, with useBlank set, shows the default art.
	 */
	public class PicassoCallback implements Callback {
		public ImageView imageView;
		public String trackTitle = "";
		public String trackArtist = "";
		public String cacheKey = "";
		public long mediaId = 0;
		public int position = 0;
		private MediaArtHelper.MediaItem mediaItem;
		public boolean loaded = false;
		public boolean useBlank = false;


		@Override
		public void onSuccess() {
			try {
				if (imageView != null) {
					try {
						// Animation applies only on heaps of at least 60 with CD art enabled;
						// other cases just set FIT_CENTER.
						if (BoomService.applicationHeapSize >= 60 &&
								BoomService.sharedMediaPrefs.getBoolean("enable_cd_albumart",
										false)) {

							BoomService.AppLogger.debug("PicassoCallback", "View (" + this.position
									+ ") - Bitmap hascode: " + ((BitmapDrawable)imageView
									.getDrawable()).getBitmap().hashCode(), false, true);
							BoomService.AppLogger.debug("PicassoCallback onSuccess", "mWasFling: " + wasFling, false,
									true);
							BoomService.AppLogger.debug("PicassoCallback onSuccess",
									"Track Details: " + this.trackTitle + " - " + this.trackArtist,
									false, true);

							// Animate only when the art stored for this position has changed
							if (this.mediaId != 9999
									&& BoomService.sharedMediaPrefs
											.getInt("cd_albumart_tag_" + this.position,
													0) != ((BitmapDrawable)imageView.getDrawable())
															.getBitmap().hashCode())
							{
								// Reached only for items without tagID 9999 whose bitmap hash
								// differs from the one stored for this position, so an unchanged
								// image does not spin again.
								try {
									if (android.os.Build.VERSION.SDK_INT >= 11) {
										imageView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
									}

									AnimationSet rotatorIn = (AnimationSet) AnimationUtils
											.loadAnimation(UiHelper.getContext(), R.anim.image_rotator);

									imageView.setAnimation(rotatorIn);

									rotatorIn
											.setAnimationListener(new Animation.AnimationListener() {
												public void onAnimationStart(Animation animation) {
												}

												public void onAnimationRepeat(Animation animation) {
												}

												public void onAnimationEnd(Animation animation) {
													try {
														if (android.os.Build.VERSION.SDK_INT >= 11) {
															imageView.setLayerType(View.LAYER_TYPE_NONE,
																	new Paint());
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});

									rotatorIn.start();

								} catch (Exception e) {
									try {
										if (android.os.Build.VERSION.SDK_INT >= 11) {
											imageView.setLayerType(View.LAYER_TYPE_NONE, new Paint());
										}
									} catch (Exception ex) {
										ex.printStackTrace();
									}

									e.printStackTrace();
								}
							}
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						} else {
							imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						}

					} catch (Exception ex) {
						ex.printStackTrace();
					} finally {
						// The hash is stored on every success with a view, inside the finally
						// block, so the next load of this position compares against it.
						BoomService.sharedMediaPrefs
								.edit()
								.putInt(
										"cd_albumart_tag_" + this.position,
										((BitmapDrawable)imageView.getDrawable()).getBitmap()
												.hashCode()).apply();
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		
		/**
		 * Without useBlank, a background task makes sure the shared _blank.png exists and then
		 * reloads through loadImageViaPicasso as a retry with an empty path, which takes the local
		 * blank file route. With useBlank, the default art is shown centred and its hash is
		 * stored.
		 */
		@Override
		public void onError() {
			final PicassoCallback self = this;

			try {
				if (!this.useBlank) {
					new AsyncTask<Void, Void, Boolean>() {
						int size = 0;

						@Override
						protected void onPreExecute() {
							try {
								// The blank image is 50 px square.
								this.size = 50;
							} catch (Exception e) {
								this.size = 50;
								e.printStackTrace();
							}
						}

						@Override
						protected Boolean doInBackground(Void... params) {
							Boolean cached = false;

							try {

								File cacheDir = AppResourceUtils.getAppDirectory(
										UiHelper.getContext(), "BoomCap Images");
								// One blank file with a fixed name is shared by all positions, so
								// a later failure finds it already written.
								File file = new File(cacheDir + File.separator + "_blank" + ".png");

								Bitmap blankAlbumArt = Bitmap.createBitmap(this.size, this.size,
										Bitmap.Config.RGB_565);

								if (!file.exists()) {
									try {
										FileOutputStream out = new FileOutputStream(
												file.getAbsolutePath());
										blankAlbumArt.compress(Bitmap.CompressFormat.PNG, 100, out);

										out.close();

										cached = true;
									} catch (FileNotFoundException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								// True when the file already existed or this call wrote it. A
								// failed write is caught inside and still reaches this line, so
								// the retry runs in that case as well.
								cached = true;
							} catch (Exception ex) {
								ex.printStackTrace();
							}

							return cached;

						}

						@Override
						protected void onPostExecute(Boolean success) {
							if (success) {
								try {

									// The retry keeps the original cache key, id and position and
									// passes fromError true, so loadImageViaPicasso takes the
									// blank file route.
									loadImageViaPicasso(self.cacheKey, self.mediaId, self.imageView,
											self.position, self.trackTitle, self.trackArtist, "",
											true);

								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						}

					}.execute();

				} else {
					// CENTER_INSIDE shrinks the default art to fit without enlarging it; both
					// branches below set the same bitmap.
					this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

					if (this.mediaItem != null && this.mediaItem.isSelected()) {

						this.imageView.setImageBitmap(BitmapUtils.defaultArt);
					} else {
						this.imageView.setImageBitmap(BitmapUtils.defaultArt);
					}

					BoomService.sharedMediaPrefs
							.edit()
							.putInt(
									"cd_albumart_tag_" + this.position,
									((BitmapDrawable)imageView.getDrawable()).getBitmap()
											.hashCode()).apply();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}
}
