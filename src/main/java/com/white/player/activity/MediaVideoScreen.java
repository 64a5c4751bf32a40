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
import dorroLor.beatbox.media.flash.AppContextHolder;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BitmapTransforms;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.IconCache;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.MediaListView;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

@SuppressWarnings("deprecation")
public class MediaVideoScreen extends BaseMediaActivity implements GestureDetector.OnGestureListener,
		YouTubePlayer.OnInitializedListener {

	/**
	 * These statics are shared by every instance and outlive the activity.
	 */
	public static long lastInteractionTime = 0;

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
	public FFmpegPlayerView listAdapter;
	public MediaListView controlsView;
	public MediaVideoScreen.MediaListAdapter mediaListAdapter;
	public ImageView artImage;
	public TextView infoText;
	public LevelListDrawable levelDrawable;
	public LevelListDrawable repeatDrawable;

	private boolean userInteracting = false;
	private int hideDelayMs = 5000;
	private Thread updateThread = null;
	public String logTag = "MediaVideoScreen Log Tag";

	// Views used in the menu controls portion of the screen

	public Button firstButton = null;
	public Button pauseButton = null;
	public Button btnSecondary = null;
	public Button nextButton = null;
	public Button actionButton = null;
	public Button shuffleButton = null;
	public Button browseButton = null;
	public Button btnSenary = null;

	public ImageButton shuffleButton2 = null;
	public ImageButton repeatButton = null;

	public TextView titleText = null;
	public TextView currentTimeText = null;

	public View controlsView2 = null;
	public SeekBar seekBar = null;
	public LinearLayout controllerLayout = null;

	private boolean forwardDirection = true;

	// This Listener is used to detect when a user is dragging/releasing the
	// slider that allows users to seek to a position in the video stream

	private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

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
				// lastProgress is updated even for programmatic changes, but only user drags go on
				// to seek.
				if (!fromUser)
					return;

				try{
				
				if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.getArtUrl() != null
						&& !BoomService.CurrentMediaObject.isFavorite() && BoomService.ytDownloadTasker != null && !BoomService.CurrentMediaObject.isSelected()) {

					if (!BoomService.isLoggingEnabled){
					BoomService.AppLogger.log("FFMPEG", "Seeking Youtube", false, true);
					}
					
					// Estimates the playable seconds already downloaded: kilobytes × 8 ÷ kilobits
					// per second. For example, a 2048 KB file at a bitRate of 128000 gives 2048 ×
					// 8 / 128 = 128 seconds. A bitRate under 1000 gives a divisor of 0, which
					// throws, and the catch below then skips the whole seek.
					long durationA = ((BoomService.ytDownloadTasker.downloadFile.length() / 1024) * 8) / (BoomService.ytDownloadTasker.bitRate / 1000);
					long durationB = ((BoomService.ytAudioDownloadTasker.downloadFile.length() / 1024) * 8) / (BoomService.ytAudioDownloadTasker.bitRate / 1000);
					// Takes the shorter of the video and audio downloads, so a seek never lands
					// past what either stream holds.
					long duration = Math.min(durationA, durationB);
					
					// Stays 5 seconds short of the downloaded end; requests beyond that are
					// dropped, not clamped.
					if (lastProgress < duration - 5) {
						if (BoomService.AudioMusicPlayer != null) {

							// Progress is in seconds and the players take milliseconds, so 90
							// becomes 90000.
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
					// Same estimate as above, from the audio download alone, because this branch
					// has no separate video stream.
					long duration = ((BoomService.ytAudioDownloadTasker.downloadFile.length() / 1024) * 8) / (BoomService.ytAudioDownloadTasker.bitRate / 1000);
					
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

						// The player is only moved when the target is earlier than the current
						// time, so dragging forward leaves it where it is.
						if (lastProgress * 1000 < FFmpegPlayer.youTubePlayer.getCurrentTimeMillis())
							FFmpegPlayer.youTubePlayer.seekToMillis(lastProgress * 1000);
					} else {

								listAdapter.seekTo(lastProgress * 1000);
					}

				currentTimeText.setText("" + formatDuration(lastProgress));
				
				// The position is kept for later only when neither audio player exists; otherwise
				// those players hold it.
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
			// The flag stays true until onStopTrackingTouch, which marks the whole drag as a user
			// seek.
			BoomService.fromUserSeekBar = true;
			FFmpegPlayer.setWriteType(1);;
			FFmpegPlayer.setVideoMode(1);
			// Queued updates and requests are dropped and decoding is stopped before the drag, so
			// stale frames are not applied after the jump.
			if (AppContextHolder.pendingUpdates != null)
				AppContextHolder.pendingUpdates.clear();

			if (AppContextHolder.pendingRequests != null)
				AppContextHolder.pendingRequests.clear();
			
			BoomService.stopDecoding();
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			BoomService.fromUserSeekBar = false;
				// On release, video mode is chosen by whether the current media is still running
				// video; otherwise only the write type is reset.
				if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isVideoRunning())
				{
					FFmpegPlayer.setWriteType(1);;
					FFmpegPlayer.setVideoMode(0);
				} else
					FFmpegPlayer.setWriteType(0);
		}
	};

	int lastLeft = 0;
	int keyNavPosition = 0;

	private Runnable heapCheckTask = new Runnable() {

		@Override
		public void run() {
			try {
			 // Above a heap size of 60, the list is marked loaded and redrawn with the heap
			 // warning set.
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

/**
 * Builds the footer background from a cached themed bitmap for the current orientation. Cached
 * bitmaps are created only when null and reused afterwards. The drawable is attached on the UI
 * thread.
 */
public void applyFooterBackground(final Context context) {

	try {

		    // Clearing the cache first means the null checks below rebuild every bitmap on each
		    // call.
		    IconCache.clearCache();
		    
			DisplayMetrics 	metrics = context.getResources().getDisplayMetrics();

		    final ViewGroup footer = (ViewGroup) findViewById(context
					.getResources().getIdentifier("widgetFooter", "id", AppConstants.packageName));
		    
		    final ViewGroup footerFrame = (ViewGroup) findViewById(context
					.getResources().getIdentifier("linAudioControls", "id", AppConstants.packageName));
		    
		    final ViewGroup buttonLayout = (ViewGroup) findViewById(context
					.getResources().getIdentifier("linButtons", "id", AppConstants.packageName));
		    
		    buttonLayout.measure(0, 0);
		    
		    // The themed bitmap is padded by 65% of the button row's measured width.
		    int buttonWidthToPaddWrapper = (int)(buttonLayout.getMeasuredWidth() *  .65f);
		    
		    int vizHeight = 0;
		    
		    if (IconCache.vizGradient == null){
		    	
		    IconCache.vizGradient = IconCache.createGradientBitmap(((MediaLibraryUI)AppContextHolder.getActivity()).getBaseContext(), 
					"drawables/widget_viz_1.svg","surface_gradient", getBaseContext().getResources().getDisplayMetrics().widthPixels / 2, vizHeight, false);
}
		    
		    if (context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
		    	
		    	if (IconCache.lockBgPortrait == null){
		    	IconCache.lockBgPortrait = IconCache.createThemedBitmap(getBaseContext(), 
						"drawables/lock_misc_bg.svg","theme_target_gradient", getBaseContext().getResources().getDisplayMetrics().widthPixels, vizHeight, buttonWidthToPaddWrapper, false);
				}
		    	
		    	if (IconCache.footerBgPortrait == null){
		    	// The footer shares the lock background bitmap rather than getting its own copy.
		    	IconCache.footerBgPortrait = IconCache.lockBgPortrait;
		    	}
		    	
		    } else{
		    	
		    	if (IconCache.lockBgLandscape == null){
		    		IconCache.lockBgLandscape = IconCache.createThemedBitmap(getBaseContext(), 
							"drawables/lock_misc_bg.svg","theme_target_gradient", getBaseContext().getResources().getDisplayMetrics().widthPixels, vizHeight, buttonWidthToPaddWrapper, false);
			    	}
		    	
		    	
		    	if (IconCache.footerBgLandscape == null){
		    	IconCache.footerBgLandscape = IconCache.lockBgLandscape;
		    	}
		    
		    }
		
		Bitmap bg = null;
		
		// Orientation is read from the holder activity here, and from the passed context above.
		if (AppContextHolder.getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
			bg = IconCache.footerBgPortrait;
		else
			bg = IconCache.footerBgLandscape;
		
	    final int width = metrics.widthPixels; 
	    
	    final int width2 = metrics.widthPixels / 2;
	    int height = bg.getHeight();
	    
	    BoomService.AppLogger.log("UI Images", "relAdView Bitmap Height: " + height, false, true);
	    
	    int halfHeight = height / 2;
	    

		Matrix matrix = new Matrix();
		
		Bitmap bitmap = null;
		
		// take the lower half of the background
		bitmap = Bitmap.createBitmap(bg, 0, halfHeight, bg.getWidth(), halfHeight, matrix, true);
		
		// The crop height equals halfHeight, so this ratio is always 1. The scale therefore only
		// ever shrinks to fit the width. For example, a 1080×400 crop on a 720-wide screen gives
		// 0.667 and about 720×133.
		float Vratio = (float) halfHeight / bitmap.getHeight();

		float Hratio = (float) width / bitmap.getWidth();
		
		float resizeScale = Math.min(Hratio, Vratio);
		
		// The scaled crop is turned 180° so its lower edge faces up in the footer.
		final Bitmap blurred = BitmapTransforms.rotate(BitmapTransforms.scale(bitmap, resizeScale, resizeScale),180);

		BoomService.AppLogger.log("UI Images", "relAdView Width: " + width, false, true);
		BoomService.AppLogger.log("UI Images", "relAdView Height: " + halfHeight, false, true);
		BoomService.AppLogger.log("UI Images", "relAdView Bitmap Height: " + height, false, true);
		

		runOnUiThread(new Runnable() {
		    @Override
		    public void run() {
		    	
		    	try {
		    		BitmapDrawable bd = new BitmapDrawable(blurred);
			    	
		    		// An alpha of 140 out of 255 lets the content behind show through.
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
 * With repeatButtons true, this sets up the three-level repeat icon; otherwise it sets up the
 * two-level shuffle icon. Each starts from the state saved in preferences.
 */
public void configureRepeatButtons(final Context context, boolean repeatButtons) {
	try {
	
		BitmapFactory.Options options = new BitmapFactory.Options();
	
		if (MediaArtHelper.getScreenSizeClass(BoomService.globalContext) >= 3 ||
			context.getResources().getDisplayMetrics().densityDpi < 640){
		}
	
		int scaledWidth = (int) (shuffleButton2.getDrawable().getIntrinsicWidth() * MediaArtHelper.screenMetrics.density);
		float scaledHeight = (int) (shuffleButton2.getDrawable().getIntrinsicWidth() * MediaArtHelper.screenMetrics.density);
		
		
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
		// Levels 1 to 3 match the stored toggle_repeat values 1 to 3: off, all, one.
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

				// A missing preference reads as 1 (off). A value outside 1 to 3 keeps level 1 and
				// leaves repeatStatus unchanged.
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
			    	BoomService.isShuffleOn = preferences.getBoolean("toggle_shuffle", false);

					if (!BoomService.isShuffleOn) { 

						levelDrawable.setLevel(1);
					
					} else {
						
						if (MediaArtHelper.mediaList != null){
							// Shuffling a clone leaves mediaList in its order. The clone is a new
							// list over the same elements.
							MediaArtHelper.shuffledList = (ArrayList) MediaArtHelper.mediaList.clone();
							
							Collections.shuffle(MediaArtHelper.shuffledList);
							MediaArtHelper.shuffledIterator = MediaArtHelper.shuffledList.listIterator(0);
							
							if  (MediaArtHelper.mediaAdapter != null)
							MediaArtHelper.mediaAdapter.notifyDataSetChanged();
							
							// The activated icon is shown only when there was a list to shuffle.
							// With a null mediaList, shuffle is on but the icon keeps its default
							// level.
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

public void setupButtonIcons(final Context context, final String iconColor) {
		int buttonWidth;
		float scaledWidth;
		float buttonHeight;

		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		if (AppContextHolder.isLargeScreen()) {

			// Large screens size icons from a quarter of the height. For example, 1920 px at
			// density 3 gives 0.55 × 480 / 3 = 88 dp, with a square height.
			scaledWidth = .55f * ((context.getResources().getDisplayMetrics().heightPixels) / 4) / context.getResources().getDisplayMetrics().density;

			buttonHeight = scaledWidth * 1f;

		} else {

			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
				buttonWidth = context.getResources().getDisplayMetrics().heightPixels;
			else
				buttonWidth = screenWidth;

			int screenClass = MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
			float scale = (screenClass >= 3) ? .7f : .8f;

			// For example, a 1080 px width at density 3 in screen class 2 gives 270 × 0.8 / 3 = 72
			// dp wide and 54 dp tall.
			scaledWidth = (buttonWidth / 4) * scale / context.getResources().getDisplayMetrics().density;

			buttonHeight = scaledWidth * .75f;

		}
	
		BitmapFactory.Options options = new BitmapFactory.Options();

		int largeScreenPadYou = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
		int largeScreenPadMe = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());

		String iconPaths[] = { "ftel_icon_media_icon_skip_backwards", "ftel_icon_media_icon_play", "ftel_icon_media_icon_pause",
				"ftel_icon_media_icon_skip_next" };

		final StateListDrawable stateLists[] = new StateListDrawable[iconPaths.length];

		// The cache arrays are created once with four slots and are indexed by child position.
		// Icons from an earlier call are reused even if size or colour differ. A fifth child
		// throws and is skipped by the catch.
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

				// The tag is tested in this order, so a tag containing both "play" and another
				// word gets the play icon. A child without a tag throws and is skipped.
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

				// Children whose tag matches none of the words get no state list, and their slot
				// stays null.
				if (IconCache.normalIcons[i] != null) {
					BitmapDrawable pressed = new BitmapDrawable(IconCache.pressedIcons[i]);
					stateList.addState(new int[] { android.R.attr.state_pressed }, pressed);
					// The same drawable backs the pressed, selected and focused states, so the
					// alpha of 100 applies to all three.
					pressed.setAlpha(100);
					stateList.addState(new int[] { android.R.attr.state_selected }, pressed);
					stateList.addState(new int[] { android.R.attr.state_focused }, pressed);
					// The wildcard must come last; a StateListDrawable picks the first matching
					// entry.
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

				// The fade runs from half to full opacity and reverses forever. It is built here
				// but not attached in this method.
				Animation anim = new AlphaAnimation(0.5f, 1.0f);
	
				anim.setDuration(1000); // duration of half of one complete
										// blink cycle
	
				anim.setStartOffset(20);
	
				anim.setRepeatMode(Animation.REVERSE);
	
				anim.setRepeatCount(Animation.INFINITE);
	
				// A null slot throws on getIntrinsicWidth, and the catch skips that button.
				for (int i = 0; i < stateLists.length; i++) {
					try {
	
					Button btn = (Button) buttonLayout.getChildAt(i);

						// The intrinsic pixel size is treated as dp, so the button grows by the
						// display density.
						btn.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stateLists[i].getIntrinsicWidth(),
								MediaArtHelper.screenMetrics);
						btn.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stateLists[i].getIntrinsicHeight(),
								MediaArtHelper.screenMetrics);
	
						btn.invalidate();
						
						btn.setBackgroundDrawable(stateLists[i]);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
	
			} catch (Exception ex) {
				ex.printStackTrace();
				// Returning here still runs the finally block, so the ad wait starts even after a
				// failure.
				return;
			} finally {
				// wait up to about ten seconds for the native ad dialog, then show it
				new Thread(){
					@Override
					public void run(){
					
					try {
					int connectionAttempts = 0;
					
					BoomService.AppLogger.log("Adverts", "Get ready to show Native Ad Dialog", false, true);
					
						// Loops while there is no dialog or it has been destroyed. The count is
						// checked before it is raised, so it gives up after 12 one-second sleeps.
						// The ad is then requested either way.
						while (AppContextHolder.nativeAdDialog == null || 
								(AppContextHolder.nativeAdDialog != null && AppContextHolder.nativeAdDialog.isDestroyed())){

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
						
								   // Showing the dialog has to happen on the UI thread, not on
								   // this waiting thread.
								   MediaVideoScreen.this.runOnUiThread(new Runnable() {
								         @Override
								         public void run() {
								        	 try {
													AppContextHolder.showNativeAd(AppContextHolder.getActivity(), true, false);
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

}
