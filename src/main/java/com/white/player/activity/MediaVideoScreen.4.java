package com.white.player.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubePlayer;
import com.white.player.BoomApplication;
import com.white.player.R;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppContextHolder;
import dorroLor.beatbox.media.flash.AppLogger2;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

public class MediaVideoScreen extends BaseMediaActivity implements
        GestureDetector.OnGestureListener,
        YouTubePlayer.OnInitializedListener
{
    public LevelListDrawable levelDrawable;
    public LevelListDrawable repeatDrawable;
    public MediaListAdapter adapter;
    public ImageView albumArt;
    public static int savedPosition = 0;
    public SharedPreferences preferences;
    public DisplayMetrics displayMetrics;
    private static boolean immersiveEnabled = false;
    public Handler handler;
    public String logTag = "MediaVideoScreen Log Tag";
    private GestureDetector gestureDetector;
    View menuView;
    public FFmpegPlayerView listAdapter;
    public AppLogger2 controlsView;
    public Button firstButton = null;
    public Button pauseButton = null;
    public Button btnSecondary = null;
    public Button nextButton = null;
    public Button auxButton = null;
    public Button extraButton = null;
    public Button optionButton = null;
    public ImageButton shuffleButton2 = null;
    public ImageButton repeatButton = null;
    public TextView titleText = null;
    public TextView currentTimeText = null;
    public View controlsView2 = null;
    public SeekBar seekBar = null;
    public LinearLayout controllerLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            // getStringExtra returns null when no "Origin" extra is present, so toLowerCase throws
            // and the outer catch swallows it; a plain launch with no extra therefore skips the
            // splash redirect instead of failing.
            if ((getIntent().getStringExtra("Origin")).toLowerCase().contains("blank"))
            {
                try
                {
                    // Clearing the extra means a later read of this same intent no longer contains
                    // "blank", so the redirect to the splash screen does not fire a second time.
                    getIntent().putExtra("Origin", "");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // This activity is not finished here: the splash screen is started on top of it
                // and the rest of onCreate still runs.
                startActivity(new Intent(MediaVideoScreen.this, SplashScreen.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // The handler is created only when absent, so any handler already assigned to this field
        // is kept rather than replaced.
        if (handler == null)
        {
            handler = new AppContextHolder.UiHandler();
        }
        try
        {
            // Only a weak reference is stored, so this static holder does not keep a destroyed
            // activity alive; readers must expect it to be cleared.
            AppContextHolder.activityRef = new WeakReference<>(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            AppContextHolder.attach(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // The window background is set before super.onCreate and setContentView, so it shows
            // behind the layout while that layout is still being inflated.
            BitmapDrawable myBackgroundDrawable = new BitmapDrawable(BitmapUtils.backgroundBitmap);
            getWindow().setBackgroundDrawable(myBackgroundDrawable);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            // setTheme must be called before super.onCreate for the theme to apply to this
            // activity. Any value other than "Default", including a missing preference read back
            // as "Default", picks the custom style.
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
            // The active theme is logged in finally, so it is recorded even when the theme lookup
            // above threw.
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
                // Past saves are restored through the current activity from the holder, which
                // attach(this) above has just set.
                AppContextHolder.loadPastSaves(AppContextHolder.getCurrentActivity(), true, null, false, false, false, false);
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
                // The outer null check repeats the inner one; the player is released only when it
                // has no next item queued.
                if (FFmpegPlayer.youTubePlayer != null)
                {
                    if (FFmpegPlayer.youTubePlayer != null
                            && !FFmpegPlayer.youTubePlayer.hasNext())
                    {
                        BoomService.AppLogger.debug("FFMPEG", "YouTube player destroyed.", false, true);
                        FFmpegPlayer.youTubePlayer.pause();
                        // Listeners are cleared before release so that no callback reaches this
                        // screen from a player that is being torn down.
                        FFmpegPlayer.youTubePlayer.setPlayerStateChangeListener(null);
                        FFmpegPlayer.youTubePlayer.setPlaybackEventListener(null);
                        FFmpegPlayer.youTubePlayer.release();
                        FFmpegPlayer.youTubePlayer = null;
                    }
                }
            }
            catch (Exception e)
            {
                // If any release step throws, the static reference is still dropped, so the next
                // screen never reuses a half-released player.
                FFmpegPlayer.youTubePlayer = null;
                e.printStackTrace();
            }
            // Raising the priority affects the calling thread, which here is the UI thread, not a
            // decoder thread.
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
            // The single-argument GestureDetector constructor is deprecated but still works; this
            // activity is its listener.
            gestureDetector = new GestureDetector(this);
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            // Immersive mode is on by default; when the preference is missing the window goes
            // fullscreen.
            boolean enableImmerse = BoomService.sharedMediaPrefs
                    .getBoolean("enable_immersive_mode", true);
            if (enableImmerse == true)
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // get the window values
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // check preferences
            if (AppConstants.mediaPrefs == null)
            {
                AppConstants.mediaPrefs = new JsonPreferences(this);
            }
            preferences = AppConstants.mediaPrefs;
            // getSupportActionBar returns null when the theme has no action bar; in that case the
            // next line throws and the outer catch skips the rest of setup, including every button
            // listener.
            final ActionBar action = getSupportActionBar();
            // set the display options to custom to use the supplied layout
            action.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            action.setDisplayShowCustomEnabled(true);
            // inflate the custom view of the action bar
            final LayoutInflater inflater = (LayoutInflater) AppContextHolder
                    .getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Layouts and ids are looked up by name at runtime, so renaming "action_bar_video" or
            // any id below makes getIdentifier return 0 and the lookup fail.
            final View customActionBarView = inflater
                    .inflate(AppContextHolder
                            .getAppContext()
                            .getResources()
                            .getLayout(
                                    AppContextHolder.getAppContext().getResources()
                                            .getIdentifier(
                                                    "action_bar_video",
                                                    "layout", AppConstants.packageName)), null);
            // get the elements of the custom action bar
            final LinearLayout background = (LinearLayout) customActionBarView
                    .findViewById(AppContextHolder
                            .getAppContext()
                            .getResources()
                            .getIdentifier(
                                    "linActionBarBG", "id", AppConstants.packageName));
            titleText = (TextView) customActionBarView
                    .findViewById(AppContextHolder
                            .getAppContext()
                            .getResources()
                            .getIdentifier(
                                    "txtActionBarTitle", "id", AppConstants.packageName));
            currentTimeText = (TextView) customActionBarView
                    .findViewById(AppContextHolder
                            .getAppContext()
                            .getResources()
                            .getIdentifier(
                                    "txtActionBarInfo", "id", AppConstants.packageName));
            controlsView2 = customActionBarView.findViewById(AppContextHolder
                    .getAppContext().getResources()
                    .getIdentifier("viewTipsRef", "id", AppConstants.packageName));
            final ImageView logoView = (ImageView) customActionBarView
                    .findViewById(AppContextHolder
                            .getAppContext()
                            .getResources()
                            .getIdentifier(
                                    "logo", "id",
                                    AppConstants.packageName));
            final ImageView backButton = (ImageView) customActionBarView
                    .findViewById(AppContextHolder
                            .getAppContext()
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
                // measure(0, 0) passes UNSPECIFIED specs, so the view reports its natural size
                // before it is attached.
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
                // The inner background is cleared so that the gradient set on the action bar shows
                // through it.
                background.setBackgroundDrawable(null);
                titleText.setTextColor(BitmapUtils.getTextColor(BoomService.globalContext));
                // text view marquee
                titleText.setFocusable(true);
                titleText.setFocusableInTouchMode(true);
                // On TV the title is selected before the text style is applied; on other devices
                // it is selected after. Both branches end with the marquee running.
                if (AppContextHolder.isTvDevice() == true)
                {
                    titleText.setSelected(true);
                    try
                    {
                        AppContextHolder.applyTextStyle(titleText, 7, "general");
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
                        AppContextHolder.applyTextStyle(titleText, 3, "general");
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }
                    titleText.setSelected(true);
                }
                currentTimeText.setTextColor(BitmapUtils
                        .getTextColor(BoomService.globalContext));
                currentTimeText.setTypeface(AppResourceUtils.loadFont(AppContextHolder.getAppContext(), 0));
                currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // The minimum width is 15% of the screen width, computed in integer steps. For
                // example, with a width of 1080: 1080/100 = 10, 10*85 = 850, and 1080-850 = 230
                // instead of an exact 162. Integer division rounds the 85% down, so the result is
                // always at least 15%.
                currentTimeText
                        .setMinWidth((displayMetrics.widthPixels)
                                - ((displayMetrics.widthPixels / 100) * 85));
                titleText.setTypeface(AppResourceUtils.loadFont(AppContextHolder.getAppContext(), 0));
                final BitmapFactory.Options optionsHighQuality = new BitmapFactory.Options();
                final String stringName = getString(R.string.ftel_icon_left_open_big);
                // set the icon of the back indicator
                final int minHeightId = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
                // The back icon bitmap is sized to the material action button minimum width and
                // height.
                final float minWidthId = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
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
            // The logo works as a close control. Global statics are cleaned up only while the
            // screen is on, and the activity finishes in every case.
            logoView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        ((BoomService) BoomService.globalContext).finishCurrentActivity(AppContextHolder.getCurrentActivity());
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
            LayoutInflater inflt = (LayoutInflater) AppContextHolder.getAppContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View convertView = inflt.inflate(
                    AppContextHolder
                            .getAppContext()
                            .getResources()
                            .getLayout(
                                    AppContextHolder
                                            .getAppContext()
                                            .getResources()
                                            .getIdentifier(
                                                    "media_ui_atl", "layout",
                                                    AppConstants.packageName)), null);

            // The controller and video frame are found in convertView before setContentView,
            // because the activity-level findViewById only works after the view has been set.
            controllerLayout = (LinearLayout) convertView.findViewById(AppContextHolder.getAppContext().getResources().getIdentifier("mcVideoController", "id", AppConstants.packageName));
            albumArt = new ImageView(this);
            final RelativeLayout videoFrame = (RelativeLayout) convertView
                    .findViewById(AppContextHolder.getAppContext().getResources()
                            .getIdentifier("videoFrame", "id", AppConstants.packageName));
            setContentView(convertView);
            // This listener runs after the first layout pass and then removes itself in finally,
            // so both the album art insertion and the tips dialog happen only once.
            convertView.getViewTreeObserver().addOnGlobalLayoutListener(
                    (new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            try
                            {
                                // The tips dialog is shown 6000 ms after the first layout. TV
                                // devices and other devices use different preference keys, so each
                                // remembers separately whether its tips were hidden.
                                handler.postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            if (AppContextHolder.isTvDevice() == true)
                                            {
                                                // menuView is never assigned in this class, so it is
                                                // null here unless set elsewhere.
                                                AppContextHolder.showTipsDialog(
                                                        getString(R.string.activity__dialog__access_music_library_),
                                                        getString(R.string.activity__dialog__access_the_master_menu_to_add_songs_from_the_music_library_tv__),
                                                        "hide_tv_screen_tips", AppContextHolder.getCurrentActivity(),
                                                        AppConstants.mediaPrefs, false, true, true, true, menuView);
                                            }
                                            else
                                            {
                                                AppContextHolder.showTipsDialog(
                                                        "Accessing Screen Elements",
                                                        getString(R.string.activity__dialog__access_the_master_menu_to_add_songs_from_the_music_library__),
                                                        "hide_tv_access_elements", AppContextHolder.getCurrentActivity(),
                                                        AppConstants.mediaPrefs, false, true, true, true, menuView);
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
            // These views are looked up on the activity, so they must be part of the layout passed
            // to setContentView above.
            seekBar = (SeekBar) findViewById(AppContextHolder.getAppContext()
                    .getResources()
                    .getIdentifier(
                            "seekVideoControl", "id", AppConstants.packageName));
            seekBar.setOnSeekBarChangeListener(seekBarListener);

            firstButton = (Button) findViewById(AppContextHolder.getAppContext()
                    .getResources()
                    .getIdentifier(
                            "btnPlayPause", "id", AppConstants.packageName));
            pauseButton = (Button) findViewById(AppContextHolder.getAppContext()
                    .getResources().getIdentifier("btnPause", "id", AppConstants.packageName));
            btnSecondary = (Button) findViewById(AppContextHolder.getAppContext()
                    .getResources()
                    .getIdentifier(
                            "btnPrev", "id", AppConstants.packageName));
            nextButton = (Button) findViewById(AppContextHolder.getAppContext()
                    .getResources()
                    .getIdentifier(
                            "btnNext", "id", AppConstants.packageName));
            shuffleButton2 = (ImageButton) findViewById(AppContextHolder.getAppContext()
                    .getResources().getIdentifier("btnShuffle", "id", AppConstants.packageName));
            repeatButton = (ImageButton) findViewById(AppContextHolder.getAppContext()
                    .getResources().getIdentifier("btnRepeat", "id", AppConstants.packageName));
            // set the visibility of the layout
            try
            {
                // The play button shows when no audio task exists or playback is paused; otherwise
                // the pause button shows. Exactly one of the two is visible.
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
                // Icons, the two repeat-button variants and the footer background are set up on a
                // background thread so inflation is not held up. Whatever these calls do to views
                // must be posted back to the UI thread.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            setupButtonIcons(AppContextHolder.getCurrentActivity(), "");
                            configureRepeatButtons(AppContextHolder.getCurrentActivity(), true);
                            configureRepeatButtons(AppContextHolder.getCurrentActivity(), false);
                            try
                            {
                                applyFooterBackground(AppContextHolder.getCurrentActivity());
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
            // The controller is measured up front so its size is known before the first layout
            // pass.
            controllerLayout.measure(0, 0);
            // create the view to place the video into
            listAdapter = null;
            // The player view is sized to the full display in pixels, as read into displayMetrics
            // above.
            listAdapter = new FFmpegPlayerView(AppContextHolder.getCurrentActivity(), displayMetrics.widthPixels, displayMetrics.heightPixels);
            // Set new progressbar
            listAdapter.progressBar = new ProgressBar(
                    AppContextHolder.getCurrentActivity());
            try
            {
                // The AppLogger2 view is built only when the heap is larger than 60. Every later
                // use of controlsView is guarded by the same check, because below it controlsView
                // stays null.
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
            // When actual video is playing and video is enabled, all controls and the action bar
            // start hidden so the video is shown full frame.
            if (BoomService.CurrentMediaObject != null
                    && BoomService.CurrentMediaObject.isVideo()
                    && !BoomService.CurrentMediaObject.isAudioOnly()
                    && AppConstants.mediaPrefs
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
                if (BoomService.applicationHeapSize > 60)
                {
                    controlsView.setVisibility(View.INVISIBLE);
                }
                controllerLayout
                        .setVisibility(View.INVISIBLE);
            }
            try
            {
                // These casts require both buttons' drawables to be level-lists. Level 1 means
                // off; for repeat, 2 means All and 3 means One.
                levelDrawable = (LevelListDrawable) shuffleButton2
                        .getDrawable();
                repeatDrawable = (LevelListDrawable) repeatButton
                        .getDrawable();
                repeatDrawable.setLevel(1);
                BoomService.isShuffleOn = preferences
                        .getBoolean("toggle_shuffle", false);
                // Restoring shuffle rebuilds the shuffled queue from the play queue and restarts
                // the iterator at position 0. If the play queue is null, the shuffle flag stays on
                // while the icon is left unchanged.
                if (BoomService.isShuffleOn == true)
                {
                    if (MediaArtHelper.playQueue != null)
                    {
                        MediaArtHelper.shuffledQueue = (ArrayList) MediaArtHelper.playQueue
                                .clone();
                        Collections.shuffle(MediaArtHelper.shuffledQueue);
                        MediaArtHelper.queueIterator = MediaArtHelper.shuffledQueue
                                .listIterator(0);
                        if (MediaArtHelper.queueAdapter != null)
                        {
                            MediaArtHelper.queueAdapter.notifyDataSetChanged();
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
                if (BoomService.isLoggable == false)
                {
                    ee.printStackTrace();
                }
            }
            // On small heaps, where controlsView does not exist, tapping the album art is what
            // brings up the media controller.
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
                                        AppContextHolder.showDebugMessage(handler,
                                                "imgAlbumArt clicked", false);
                                    }
                                    // showMediaController is called off the UI thread here and
                                    // from the player tap below, so it must post any view changes
                                    // itself.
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
                                    AppContextHolder.showDebugMessage(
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
                        // This Runnable is run inline, not on a thread; the real work is the
                        // handler post, which runs on the UI thread.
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
                                                // Each tap cycles Off to All to One and back to Off.
                                                // The state, the icon level and the stored
                                                // preference are updated together so they stay in
                                                // step.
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
                            if (MediaArtHelper.shuffledQueue != null)
                            {
                                MediaArtHelper.shuffledQueue
                                        .clear();
                            }
                            else
                            {
                                MediaArtHelper.shuffledQueue = new ArrayList<>();
                            }
                            MediaArtHelper.shuffledQueue = (ArrayList) MediaArtHelper.playQueue
                                    .clone();
                            // shuffle the data
                            Collections.shuffle(MediaArtHelper.shuffledQueue);

                            // After a reshuffle the iterator restarts at position 0 of the
                            // shuffled list, not at the current track.
                            MediaArtHelper.queueIterator = MediaArtHelper.shuffledQueue
                                    .listIterator(0);
                            if (MediaArtHelper.queueAdapter != null)
                            {
                                MediaArtHelper.queueAdapter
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
                                    if (BoomService.droidAudioTask != null)
                                    {
                                        try
                                        {
                                            // The pause flag is set only while an audio task
                                            // exists; the button swap and the player view pause
                                            // happen in either case.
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
                        // Resume path: a player instance exists, so a paused playback is woken up
                        // instead of being restarted.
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
                                                // The pause condition is signalled while holding
                                                // pauseLocker, as a Condition requires. If the lock
                                                // is not obtained within 30 s, nothing is signalled
                                                // and isPaused stays true.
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
                                    BoomService.InitAudio(BoomService.CurrentMediaObject.getPath(), false);
                                    BoomService.mDecodeThread = new BoomService.DecodeThread(AppContextHolder.getCurrentActivity(),
                                            BoomService.CurrentMediaObject.getPath(), false, 0,
                                            BoomService.CurrentMediaObject);
                                    BoomService.mDecodeThread.start();
                                }
                                // The buttons switch to the playing state even if the resume
                                // thread above has not yet obtained its lock.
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
                            // Because && binds tighter than ||, this condition is true when either
                            // the prefs exist and no task runs, or any task is running.
                            if (BoomService.sharedMediaPrefs != null
                                    && BoomService.droidAudioTask == null
                                    || BoomService.droidAudioTask != null)
                            {
                                // set the playpause visibility
                                firstButton.setVisibility(View.GONE);
                                pauseButton.setVisibility(View.VISIBLE);
                                pauseButton.requestFocus();
                                // A savedPosition of 0 is treated as "no position", so the stored
                                // "last_file_position" is read. A non-numeric stored value makes
                                // parseInt throw, and that is swallowed below.
                                if (savedPosition == 0)
                                {
                                    savedPosition = Integer.parseInt(BoomService.sharedMediaPrefs.getString("last_file_position", "0"));
                                }
                                // Streams always restart from 0, whatever position was saved.
                                if ((BoomService.CurrentMediaObject != null)
                                        && (BoomService.CurrentMediaObject.getStreamUrl() != null))
                                {
                                    savedPosition = 0;
                                }
                                if (BoomService.CurrentMediaObject != null)
                                {
                                    BoomService.InitAudio((BoomService.CurrentMediaObject.getPath()), true);
                                    BoomService.mDecodeThread = new BoomService.DecodeThread(AppContextHolder.getCurrentActivity(), BoomService.CurrentMediaObject.getPath(),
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
                    // Both skip buttons reset this flag before skipping. The previous/next step
                    // runs synchronously on a worker thread, and the controls view is then
                    // refreshed on the UI thread.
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
                                                controlsView.update(AppContextHolder.currentItem, true);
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
                                                controlsView.update(AppContextHolder.currentItem, true);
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
            // The finally block always runs, so the user-interaction flag is cleared and the video
            // views are refreshed even when setup failed part way.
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
                // Media from a VIEW or "facebook" intent is loaded last, after every view and
                // listener it may touch has been set up.
                if (((this).getIntent() != null
                        && (this).getIntent().getAction() != null && (this)
                        .getIntent().getAction().contains("VIEW")) || ((this)
                        .getIntent() != null && (this)
                        .getIntent().getAction() != null && (this)
                        .getIntent().getAction().contains("facebook")))
                {
                    loadIntentMedia((this)
                            .getIntent());
                }
            }
            catch (Exception efm)
            {
                efm.printStackTrace();
            }
        }
    }
}
