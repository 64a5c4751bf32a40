package com.white.player.activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.mopub.mobileads.MoPubView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.white.player.R;
import java.io.File;
import java.lang.reflect.Constructor;

import dorroLor.beatbox.media.flash.AnalyzerHub;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.IconCache;
import dorroLor.beatbox.media.flash.RotaryKnobView;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;
import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import java.lang.ref.WeakReference;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.white.player.BoomApplication;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.MediaImageFetchingService;
import dorroLor.beatbox.media.flash.MediaWidgetProvider;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ListView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.wooplr.spotlight.SpotlightView;
import java.lang.reflect.InvocationTargetException;
import org.json.JSONException;
import org.json.JSONObject;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Debug;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import org.json.JSONArray;
import dorroLor.beatbox.media.flash.HashUtils;
import android.content.res.Resources;
import android.graphics.Matrix;
import com.caverock.androidsvg.SVG;
import dorroLor.beatbox.media.flash.BitmapTransforms;
import android.graphics.PorterDuffColorFilter;
import com.caverock.androidsvg.SVGParseException;
import android.support.v7.graphics.Palette;
import android.view.animation.AlphaAnimation;
import java.util.Collections;
import android.annotation.SuppressLint;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import network.HttpResponseReader;
import android.content.ActivityNotFoundException;
import android.net.Uri;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.appwidget.AppWidgetManager;
import android.os.AsyncTask;
import com.amazon.device.associates.NotInitializedException;
import dorroLor.beatbox.media.flash.MediaFileUtils;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import locale.LocaleContextWrapper;
import menu.ContextMenu;
import android.graphics.PixelFormat;
import java.util.concurrent.TimeUnit;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.ItemTouchSupport;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.ViewTreeObserver;
import dorroLor.beatbox.media.flash.UiHelper;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Process;
import dorroLor.beatbox.media.flash.AppConstants;
import android.view.animation.AnimationSet;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import dorroLor.beatbox.media.flash.MediaArtHelper.MediaItem;
import android.view.animation.AccelerateInterpolator;
import dorroLor.beatbox.media.flash.Rotate3dAnimation;

/**
 * Activity that shows the player screen and handles surface, double-tap and gesture callbacks.
 * Static helpers reach the live instance through UiHelper.getCurrentActivity() and cast it, so they only
 * work while that activity is a MediaPlayerUI.
 */

/**
 * Player activity; each lifecycle method wraps its steps in separate try blocks so one failure
 * does not skip the steps after it.
 */

/**
 * Media player screen that plays and controls media.
 */

/**
 * Player activity that also receives gesture and surface callbacks. Several members are static, so
 * they are shared by every instance and read from worker threads.
 */

/**
 * Activity that plays media and also handles gestures and surface callbacks; the methods here
 * cover popup icons, launching the 7digital store and sharing.
 */

/**
 * Player screen that binds its widgets through resource ids resolved by name at runtime, and that
 * keeps the shared playback state (shuffle, repeat, pause, current item) in step with the static
 * fields of BoomService and MediaArtHelper.
 */

/**
 * Base activity which holds Media playback properties
 */

/**
 * Player screen activity. It wires the seek bar to the playback and visualizer engine in
 * BoomService, and wires the sliding now-playing panel. It also receives gesture and surface
 * callbacks.
 */
@SuppressWarnings("deprecation")
public class MediaPlayerUI extends AppCompatActivity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback {

	static boolean homePressed = false; // Determines action after the onPause event.
    static int AnimPosition;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private static String mArtist;
    private static String mAlbum;
    /**
     * Misc variables
     */
    private static String mTitle;
	private static String mFilename; // Used to decode file.
    public static File mFile;
    public static int lstscrollState;
	/** Shared preferences */
    /**
     * Main Media Panel
     */
    public static SharedPreferences sharedMediaPrefs;
    /**
     * This matches the (Context, AttributeSet) constructor signature that layout inflation uses to
     * create views.
     */
    private static final Class[] standard_inflater_constructor_signature = new Class[]{Context.class, AttributeSet.class};
	/** Set once the delayed startup work has run */
    public static boolean surfaceCreated = false;
    /**
     * Written by the local-playlist branches and read later inside a runnable posted to the
     * handler. The posted code sees whatever cursor was assigned last, not necessarily the one
     * that existed when it was posted.
     */
	public static Cursor globalCursor; // Used across nested classes to access the db cursor.
	public static int globalSeekProgress = 0; // Used globally, for seek.
    public static int viz_seek_progress = 0;
    public static boolean barMoved = false;
	/** Width applied to the surface view in landscape */
    public static int speakerWidth_dp = 0;
	/** Height applied to the surface view in landscape */
    public static int speakerHeight_dp = 0;
    public static String LastAlbumID = "";
    //activity non-config fields
    public Intent globalIntent;
    //Seekbar
    public SeekBar mediaSeekbar = null;
	/** Displays media information */
    public TextView txtMediaInfo = null, txtMediaControls = null, txtArtist = null, txtAlbumInfo = null, txtSampleRate = null, txtChannels = null, txtDurationInfo_v2 = null, txtEmptyNowPlaying, txtUITitle;
    public Canvas canvas = null;
	/** Surface view of the player */
    public SurfaceView surf;
	/** Media Player UI Layouts */
    //Layouts
    public ViewGroup linFooter, linMain, linNowList, linPlayerUI;
    public ViewGroup linMediaArt, linMiniButtons;
    public RelativeLayout linMediaVideo;
    public RelativeLayout metaInfoParent;
    //surface
    public ImageView imgSurfaceRipple;
    public SurfaceHolder surfHolder;
    public Paint mBgPaint = new Paint();
    public Bitmap unknownAlbumArt;
    public View mediaImageBorder;
    public View nowListBackground;
    // heart toggle drawable
    public LevelListDrawable likeHeartDrawable;
	/** Level drawable of the repeat button, its level follows the repeat setting */
    public LevelListDrawable repeatDrawable;
	/** Level drawable of the shuffle button, its level follows the shuffle setting */
    public LevelListDrawable shuffleDrawable;
	// Visualization bitmaps.
    public Bitmap Viz_Speaker0;
    public Bitmap Viz_Speaker1;
    public Bitmap Viz_Speaker2;
    public Bitmap Viz_Speaker3;
    public Bitmap Viz_Speaker4;
    public Bitmap Viz_Speaker5;
    public Bitmap Viz_Speaker6;
    /**
     * Cached across instances so the class lookup and constructor lookup happen at most once per
     * process.
     */
    static Class IconMenuItemView_class = null;
    static Constructor IconMenuItemView_constructor = null;
    static long processTime;
	/** Duration elapsed for current track playback */
    public TextView txtDurationInfo = null;
    public View landscapeView = null;
    public View portraitView = null;
    public View tempClassView = null;
    public int surfParentWidth = 0;
    public int surfParentHeight = 0;
    public int lastArtIndex = 0;
    //basics fields
	/** Handler for posting work to the UI thread */
    /**
     * Worker threads post all UI work through this handler. Callers reach it by casting the
     * current activity to MediaPlayerUI, so that activity must be the one in front when a worker
     * thread posts.
     */
    public Handler mHandler = null;
    public LayoutAnimationController videoAnimationController = null;
    public Animation videoSurfAnim = null;
    public FFmpegPlayerView playerView;
    public MoPubView adView;
    boolean isThemeingMode = false;
    boolean hashStillBuilding = false;
    boolean isFromFolder = false;
    public String TAG = "MediaPlayerUI";
    //UI Components
	// Album art and media information views.
    public RotaryKnobView imgAlbumArt = null;
    public ImageView imgTagAlbumArt = null;
    //UI Elements
    public View viewTipsAnchor = null;
	/** Play and Pause Buttons */
    public Button btnPrev = null, btnPlay = null, btnPause = null, btnNext = null, btnLibrary = null, btnDSP_EQ = null, btnCurrentPlayilist = null, btnCurrentSong = null;
	/** Toggle Shuffle Button on Media Player UI */
	/** Toggle Repeat Button on Media Player UI */
    public ImageButton btnShuffle = null, btnRepeat = null, btnLikeHeart = null;
    public ImageButton btnMiniContextMenu = null, imgBtnSlidePanel = null, imgBtn_Unlock = null;
    public HorizontalScrollView horSViewFooter;
    public SlidingUpPanelLayout sothreeSlideUpMenu = null;
    private GestureDetector gestureDetector;
    boolean isActivityPortrait = true;
    float scrollY = 0.0F;
    public Bitmap AlbumCover, AlbumCover_Reflected, BackGroundfornow;
    //activity config fields
    public RecyclerView lstNowPlaying;
    public SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // Holds the last position set by touch, in seconds, and is used for every seek in this
        // listener.
        int lastProgress = 0;

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (BoomService.isLoggable) {
                    BoomService.AppLogger.log("Engine", "Progress: " + progress, false,
                            true);
                    BoomService.AppLogger.log("Engine",
                            "avgCounter: " + BoomService.avgCounter, false,
                            true);
                }
                // The inner try keeps a visualizer failure from skipping the seek handling that
                // follows.
                try {
                    // Get Frame progress
                    if (AnalyzerHub.visualizerValues != null) {
                        // The progress value is used directly as an index into visualizerValues. A
                        // position past the end of that array throws and lands in the inner catch,
                        // so the user seek below still runs.
                        BoomService.fpsAvg = AnalyzerHub.visualizerValues[progress];
                        if (BoomService.sharedMediaPrefs != null) {
                            if (BoomService.sharedMediaPrefs
                                    .getInt("visual_sync_timing",
                                            -800) == 0) {
                                // A stored timing of exactly 0 still applies the -800 ms default.
                                // With progress 5: (5000 - 800) / 1000 = 4, because integer
                                // division drops the remainder.
                                viz_seek_progress = (progress * 1000 - 800) / 1000;
                            } else {
                                // The stored timing is a millisecond offset, added before
                                // converting back to seconds. With progress 10 and -800: 9200 /
                                // 1000 = 9. With +300: 10300 / 1000 = 10.
                                viz_seek_progress = (progress
                                        * 1000 + BoomService.sharedMediaPrefs
                                        .getInt("visual_sync_timing",
                                                -800)) / 1000;
                            }
                        } else {
                            viz_seek_progress = progress;
                        }
                        if (!barMoved) {
                            barMoved = true;
                        }

                        if (BoomService.VisualBitmapThread != null) {
                            // The visual bitmap thread is woken only when it is parked in WAITING.
                            // notifyAll must be called while holding audioInitLock, or it throws
                            // IllegalMonitorStateException.
                            if (BoomService.VisualBitmapThread.getState() == Thread.State.WAITING) {
                                synchronized (BoomService.audioInitLock) {
                                    if (BoomService.isLoggable)
                                        BoomService.AppLogger.log("Engine",
                                                "Visual Progress Changed", false,
                                                true);
                                    BoomService.audioInitLock.notifyAll();
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Only a failure outside the inner try ends the callback here, before any seek is
                // attempted.
                return;
            }
            // Progress set from code, not by touch, still syncs the visualizer above, but it never
            // seeks the players.
            if (!fromUser) {
                return;
            }
            try {
                lastProgress = progress;
                BoomService.fromUserSeekBar = true;
                ((MediaPlayerUI) UiHelper.getContext()).txtDurationInfo
                        .setText("" + formatIntoHHMMSS(progress));
                try {
                    if (BoomService.CurrentMediaObject != null
                            && BoomService.CurrentMediaObject
                            .getSource() != null
                            && !BoomService.CurrentMediaObject
                            .isLocal()
                            && BoomService.ytDownloadTasker != null
                            && !BoomService.CurrentMediaObject
                            .isSelected()) {
                        if (!BoomService.isLoggingEnabled) {
                            BoomService.AppLogger.log("FFMPEG", "Seeking Youtube",
                                    false, true);
                        }
                        // This value is file size in KB times 8, divided by duration in seconds,
                        // so the buffered amount is compared against the target second. Example: a
                        // 2,048,000 byte file is 2000 KB, times 8 gives 16000; divided by 200 s
                        // gives 80. A seek is then allowed only below second 75. All terms are
                        // long, so the product does not overflow int.
                        long currentBitrateAudio = BoomService.ytDownloadTasker.outputFile.length()
                                / 1024
                                * 8
                                / (BoomService.ytDownloadTasker.durationMs / 1000);
                        // The second value comes from the audio download tasker, and the seek is
                        // gated by the smaller of the two values.
                        long currentBitrateVideo = BoomService.ytAudioDownloadTasker.outputFile.length()
                                / 1024
                                * 8
                                / (BoomService.ytAudioDownloadTasker.durationMs / 1000);
                        // Check buffer state before seeking.
                        if (lastProgress < Math.min(currentBitrateAudio,
                                currentBitrateVideo) - 5) {
                            if (BoomService.AudioMusicPlayer != null) {
                                // Seek bar progress is in seconds, while the players take
                                // milliseconds. Both players get the same position so they stay
                                // aligned.
                                BoomService.AudioMusicPlayer.seekTo(
                                        lastProgress * 1000);
                            }
                            if (BoomService.AudioMusicPlayer2 != null) {
                                BoomService.AudioMusicPlayer2.seekTo(
                                        lastProgress * 1000);
                            }
                        }
                    } else if (BoomService.CurrentMediaObject != null
                            && BoomService.CurrentMediaObject
                            .getSource() != null
                            && !BoomService.CurrentMediaObject
                            .isLocal()
                            && BoomService.ytAudioDownloadTasker != null
                            && BoomService.CurrentMediaObject
                            .isSelected()) {
                        if (!BoomService.isLoggingEnabled) {
                            BoomService.AppLogger
                                    .log("FFMPEG", "Seeking SoundCloud", false, true);
                        }
                        long currentBitrateAudio = BoomService.ytAudioDownloadTasker.outputFile.length()
                                / 1024
                                * 8
                                / (BoomService.ytAudioDownloadTasker.durationMs / 1000);
                        // Check buffer state before seeking.
                        if (lastProgress < currentBitrateAudio - 5) {
                            if (BoomService.AudioMusicPlayer != null) {
                                BoomService.AudioMusicPlayer.seekTo(
                                        lastProgress * 1000);
                            }
                            if (BoomService.AudioMusicPlayer2 != null) {
                                BoomService.AudioMusicPlayer2.seekTo(
                                        lastProgress * 1000);
                            }
                        }
                    } else if (FFmpegPlayer.youTubePlayer != null
                            && FFmpegPlayer.youTubePlayer.hasNext() && FFmpegPlayer.youTubePlayer
                            .isPlaying()) {
                        // The YouTube player is moved only backwards, to a point before its
                        // current time. A forward drag is ignored in this branch.
                        if (lastProgress * 1000 < FFmpegPlayer.youTubePlayer
                                .getCurrentTimeMillis()) {
                            FFmpegPlayer.youTubePlayer
                                    .seekToMillis(lastProgress * 1000);
                        }
                    } else {
                        // Local media and any other case seek both players without a buffer check.
                        if (BoomService.AudioMusicPlayer != null) {
                            BoomService.AudioMusicPlayer.seekTo(
                                    lastProgress * 1000);
                        }
                        if (BoomService.AudioMusicPlayer2 != null) {
                            BoomService.AudioMusicPlayer2.seekTo(
                                    lastProgress * 1000);
                        }
                    }
                    // Without an active player, keep the position for later.
                    if (BoomService.AudioMusicPlayer == null
                            && BoomService.AudioMusicPlayer2 == null) {
                        globalSeekProgress = lastProgress;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Grabbing the thumb marks the seek as user-driven and switches the write and video modes.
        // It also empties the decode buffer and cache and stops decoding, so frames decoded for
        // the old position are not shown after the jump.
        public void onStartTrackingTouch(SeekBar seekBar) {
            BoomService.fromUserSeekBar = true;
            FFmpegPlayer.setWriteType(1);
            FFmpegPlayer.setVideoMode(1);
            if(UiHelper.videoDecodeBuffer != null)
            UiHelper.videoDecodeBuffer.clear();
            if(UiHelper.videoDecodeCache != null)
            UiHelper.videoDecodeCache.clear();
            BoomService.stopDecoding();
        }

        // Releasing the thumb restores the write mode by media type. Video keeps write type 1 with
        // video mode 0, and anything else, including a null current media, goes back to write type
        // 0.
        public void onStopTrackingTouch(SeekBar seekBar) {
            BoomService.fromUserSeekBar = false;

            if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isVideo()) {
                FFmpegPlayer.setWriteType(1);
                FFmpegPlayer.setVideoMode(0);
            } else {
                FFmpegPlayer.setWriteType(0);
            }

        }
    };


    Runnable UserInteractingCallback = null;
    private SlidingUpPanelLayout.PanelSlideListener slideUpPanelListener = new SlidingUpPanelLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View panel, float slideOffset) {
        }

        @Override
        public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            try {

                // The slide button icon follows the panel state: an up arrow when collapsed, a
                // down arrow when expanded. Other states leave it unchanged.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    try {
                        BitmapFactory.Options optionIcon = new BitmapFactory.Options();
                        ImageButton imgBtnSlidePanel = null;
                        // Portrait and landscape layouts each hold their own button with the same
                        // id name, so the lookup must use the view for the current orientation.
                        if (UiHelper.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            imgBtnSlidePanel = (ImageButton) portraitView.findViewById(UiHelper.getContext().getResources().getIdentifier("imgBtnSlidePanel", "id", AppConstants.packageName));
                        } else {
                            imgBtnSlidePanel = (ImageButton) landscapeView.findViewById(UiHelper.getContext().getResources().getIdentifier("imgBtnSlidePanel", "id", AppConstants.packageName));
                        }
                        int heightDimension = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
                        float widthDimension = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
                        // Icons are built once and cached in IconCache, then reused on later state
                        // changes.
                        if (IconCache.upIcon == null)
                            IconCache.upIcon = IconCache.createIconBitmap(getApplicationContext(), getString(R.string.ftel_icon_up_open_big), "ftel_icon_up_open_big", optionIcon, false, true, widthDimension, heightDimension, true, false);
                        imgBtnSlidePanel.setImageBitmap(IconCache.upIcon);
                        // The collapsed icon is tinted with a semi-transparent black.
                        imgBtnSlidePanel.setColorFilter(Color.parseColor("#9C000000"), PorterDuff.Mode.SRC_ATOP);
                        BoomService.AppLogger.warn("slideUpPanelListener", "PanelCollapsed: True", false, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BoomService.AppLogger.warn("slideUpPanelListener", "PanelCollapsed: Error", false, true);
                    }
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    try {
                        BitmapFactory.Options optionIcon = new BitmapFactory.Options();
                        ImageButton imgBtnSlidePanel = null;
                        if (UiHelper.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            imgBtnSlidePanel = (ImageButton) portraitView.findViewById(UiHelper.getContext().getResources().getIdentifier("imgBtnSlidePanel", "id", AppConstants.packageName));
                        } else {
                            imgBtnSlidePanel = (ImageButton) landscapeView.findViewById(UiHelper.getContext().getResources().getIdentifier("imgBtnSlidePanel", "id", AppConstants.packageName));
                        }
                        int heightDimension = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
                        float widthDimension = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
                        if (IconCache.downIcon == null)
                            IconCache.downIcon = IconCache.createIconBitmap(getApplicationContext(), getString(R.string.ftel_icon_down_open_big), "ftel_icon_down_open_big", optionIcon, false, true, widthDimension, heightDimension, true, false);
                        imgBtnSlidePanel.setImageBitmap(IconCache.downIcon);
                        BoomService.AppLogger.warn("slideUpPanelListener", "PanelExpanded: True", false, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BoomService.AppLogger.warn("slideUpPanelListener", "PanelExpanded: Error", false, true);
                    } finally {
                        try {
                            // This sits in finally, so the list scrolls to the playing item even
                            // if the icon update failed.
                            lstNowPlaying.scrollToPosition(UiHelper.currentIndex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                BoomService.AppLogger.warn("slideUpPanelListener", "PanelCollapsed: Error", false, true);

            }
        }
    };
    /**
     * The click handler picks a branch by matching substrings of these labels ("Online", "Queue to
     * Local Playlist", "Song to Local Playlist"). Renaming a label changes which branch runs.
     */
    /**
     * Labels for the playlist-saving context menu, listed in display order.
     */
    public String[] contextPlaylistSaving = {"Add Queue to Online Playlist",
            "Add Queue to Local Playlist", "Add Song to Local Playlist"};
    /**
     * Labels for the help context menu, listed in display order.
     */
    public String[] contextHelp = {"Editing Media Tags (Video)",
            "Sharing To Instagram (Video)", "How To Buy Songs (Video)",
            "View Help Page"};
    PopupMenu contextPopupMenu = null;

    private FFmpegPlayerView.TapListener onTap = new FFmpegPlayerView.TapListener() {
        @Override
        public void onSingleTap(MotionEvent event) {
        }

    };
    int lastSeekProgress = 0;
    boolean hasSeeked = false;


    /**
     * Turns album art rotation into seeking. It only works while the knob reports it is being
     * touched. hapticCount lasts across calls, so feedback fires on every sixth slow step.
     */
    static RotaryKnobView.KnobPositionListener cdKnobPositionChangeListener = new RotaryKnobView.KnobPositionListener() {
        int hapticCount = 0;

        @Override
        public void onKnobPositionChanged(RotaryKnobView rotaryKnobView, float angle,
                                          boolean isBeingTouchedByHuman, boolean switchOff) {

            try {

                // Positions are handled in whole seconds here and multiplied by 1000 again for
                // seekTo.
                int currentTrackPosition = BoomService.mPlayerCurrentPos / 1000;

                try {

                    if (!rotaryKnobView.beingTouched) {
                        return;
                    }

                    // This test is always true, because the opposite case returned above.
                    if (rotaryKnobView.beingTouched) {

                            BoomService.AppLogger.log("cdKnobPositionChangeListener", "IsBeingTouchedByHuman: " + rotaryKnobView.beingTouched, false, true );

                        boolean initiateSeek = false;

                        if (!switchOff) {

                            BoomService.AppLogger.log("cdKnobPositionChangeListener", "current rotation: " + angle, false, true );

                            rotaryKnobView.rotating = true;

                            BoomService.cdRotationValue = (int) angle;

                            // Seconds to jump per step; fast spins jump further.
                            int hopSize = 1;

                            // Integer division of the angle by 1000 sets the jump, and beyond 4 it
                            // is doubled. For example, an angle of 5500 gives a hop of 5, doubled
                            // to 10 seconds. Between -1000 and 1000 the hop stays at 1.
                            if (angle > 1000) {

                                hopSize = (int) angle / 1000;

                                if (hopSize > 4)
                                    hopSize = hopSize * 2;

                            } else if (angle < -1000) {

                                hopSize = (int) angle / 1000;

                                if (hopSize < -4)
                                    hopSize = hopSize * 2;
                            } else {
                                if (hapticCount > 4) {
                                    try {
                                        hapticCount = 0;
                                        rotaryKnobView.performHapticFeedback(android.view.HapticFeedbackConstants.VIRTUAL_KEY);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                hapticCount++;
                            }


                            // The hop is only added near the 0/360 wrap, at 1 or below or at 358
                            // or above. Other angles seek to the current position.
                            if (angle <= 1) {

                                currentTrackPosition = hopSize + currentTrackPosition;

                                // A negative hop can give a negative position, which is clamped to
                                // 0. There is no upper clamp to the track length.
                                if (currentTrackPosition < 0)
                                    currentTrackPosition = 0;

                                BoomService.AppLogger.log("cdKnobPositionChangeListener", "currentTrackPosition: " + currentTrackPosition, false, true );

                                initiateSeek = true;

                            } else if (angle >= 358) {

                                currentTrackPosition = hopSize + currentTrackPosition;

                                if (currentTrackPosition < 0)
                                    currentTrackPosition = 0;

                                BoomService.AppLogger.log("cdKnobPositionChangeListener", "currentTrackPosition: " + currentTrackPosition, false, true );

                                initiateSeek = true;

                            } else {

                                initiateSeek = true;

                            }

                        }

                        // While the touch lasts, the writer is switched to mode 1 and the now
                        // playing and queue lists are cleared. Decoding is stopped before any
                        // seek.
                        if (!switchOff) {

                            BoomService.AppLogger.log("cdKnobPositionChangeListener", "touchUp: " + switchOff, false, true );

                            FFmpegPlayer.setWriteType(1);
                            FFmpegPlayer.setVideoMode(1);

                            if (UiHelper.videoDecodeBuffer != null) {
                                UiHelper.videoDecodeBuffer.clear();
                            }

                            if (UiHelper.videoDecodeCache != null) {
                                UiHelper.videoDecodeCache.clear();
                            }


                            BoomService.stopDecoding();

                            if (initiateSeek) {

                                BoomService.AppLogger.log("cdKnobPositionChangeListener", "initiateSeek: " + initiateSeek, false, true );

                                if (UiHelper.getCurrentActivity() instanceof MediaPlayerUI) ((MediaPlayerUI) UiHelper.getCurrentActivity()).txtDurationInfo.setText("" + MediaPlayerUI.
                                        formatIntoHHMMSS(currentTrackPosition));

                                try {

                                    if (BoomService.CurrentMediaObject != null &&
                                            BoomService.CurrentMediaObject.getSource() != null &&
                                            !BoomService.CurrentMediaObject.isLocal() &&
                                            BoomService.ytDownloadTasker != null &&
                                            !BoomService.CurrentMediaObject.isSelected()) {

                                        if (!BoomService.isLoggingEnabled)
                                            BoomService.AppLogger.log("FFMPEG", "Seeking Youtube",false,true);

                                            // Only seek inside the part that has already been downloaded.
                                            if (currentTrackPosition < Math.min(((BoomService.ytDownloadTasker.outputFile.length() / 1024 * 8) / (BoomService.ytDownloadTasker.durationMs / 1000)),
                                                    ((BoomService.ytAudioDownloadTasker.outputFile.length() / 1024 * 8) / (BoomService.ytAudioDownloadTasker.durationMs / 1000))) - 5) {

                                                if (BoomService.AudioMusicPlayer != null) {
                                                    BoomService.AudioMusicPlayer.seekTo(currentTrackPosition * 1000);
                                                }

                                                if (BoomService.AudioMusicPlayer2 != null) {
                                                    BoomService.AudioMusicPlayer2.seekTo(currentTrackPosition * 1000);
                                                }
                                        }

                                    } else if (BoomService.CurrentMediaObject != null &&
                                            BoomService.CurrentMediaObject.getSource() != null &&
                                            !BoomService.CurrentMediaObject.isLocal() &&
                                            BoomService.ytAudioDownloadTasker != null &&
                                            BoomService.CurrentMediaObject.isSelected()) {

                                        if (!BoomService.isLoggingEnabled)
                                            BoomService.AppLogger.log("FFMPEG", "Seeking SoundCloud",false,true);

                                            // The same download estimate and 5 second margin are
                                            // applied, using only the audio file.
                                            if (currentTrackPosition < (((BoomService.ytAudioDownloadTasker.outputFile.length() / 1024 * 8) / (BoomService.ytAudioDownloadTasker.durationMs / 1000)) - 5)) {

                                                if (BoomService.AudioMusicPlayer != null) {
                                                    BoomService.AudioMusicPlayer.seekTo(currentTrackPosition * 1000);
                                                }

                                                if (BoomService.AudioMusicPlayer2 != null) {
                                                    BoomService.AudioMusicPlayer2.seekTo(currentTrackPosition * 1000);
                                                }
                                        }

                                    } else if (FFmpegPlayer.youTubePlayer != null &&
                                            FFmpegPlayer.youTubePlayer.hasNext() && FFmpegPlayer.youTubePlayer.isPlaying()) {

                                        // The embedded player is only sought backwards, to
                                        // positions before its current time.
                                        if ((currentTrackPosition*1000) <  FFmpegPlayer.youTubePlayer.getCurrentTimeMillis()) {
                                            FFmpegPlayer.youTubePlayer.seekToMillis(currentTrackPosition * 1000);
                                        }

                                    } else {

                                        if (BoomService.AudioMusicPlayer != null) {
                                            BoomService.AudioMusicPlayer.seekTo(currentTrackPosition * 1000);
                                        }

                                        if (BoomService.AudioMusicPlayer2 != null) {
                                            BoomService.AudioMusicPlayer2.seekTo(currentTrackPosition * 1000);
                                        }

                                    }

                                    // With no local player present, the position is stored for
                                    // whoever starts playback next.
                                    if (BoomService.AudioMusicPlayer == null && BoomService.AudioMusicPlayer2 == null) {
                                        MediaPlayerUI.globalSeekProgress = currentTrackPosition;
                                    }

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }

                            }



                        } else {

                            BoomService.AppLogger.log("cdKnobPositionChangeListener", "touchUp: " + switchOff, false, true );


                            // On release, video keeps write type 1 and switches to mode 0. Other
                            // media go back to write type 0.
                            if (FFmpegPlayerView.currentMedia != null && FFmpegPlayerView.currentMedia.isVideo()) {
                                FFmpegPlayer.setWriteType(1);
                                FFmpegPlayer.setVideoMode(0);

                            } else {
                                FFmpegPlayer.setWriteType(0);
                            }

                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    
	
	/**
	 * Shows the banner for every license tier except "Professional", "Premium" and "LiteNoAds",
	 * which hide it. The tier is looked up again in each branch. Any failure, such as a null
	 * adView after cleanup, is only printed, so the banner keeps its last visibility.
	 */
	public static void configureAppPermissions(final SharedPreferences sharedMediaPrefs) {

		try {

            if (AppConstants.getEdition(UiHelper.getCurrentActivity(), sharedMediaPrefs).equalsIgnoreCase("Professional")) {

                ((MediaPlayerUI) UiHelper.getCurrentActivity()).adView.setVisibility(View.GONE);

            } else if (AppConstants.getEdition(UiHelper.getCurrentActivity(), sharedMediaPrefs).equalsIgnoreCase("Premium")) {

                ((MediaPlayerUI) UiHelper.getCurrentActivity()).adView.setVisibility(View.GONE);

            } else if (AppConstants.getEdition(UiHelper.getCurrentActivity(), sharedMediaPrefs).equalsIgnoreCase("LiteNoAds")) {

                ((MediaPlayerUI) UiHelper.getCurrentActivity()).adView.setVisibility(View.GONE);

            } else {

                ((MediaPlayerUI) UiHelper.getCurrentActivity()).adView.setVisibility(View.VISIBLE);

            }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Sets the service sleep time from orientation and CPU ABI. Old "armeabi" and "armeabi-v6"
	 * devices get 10 in landscape and 11 in portrait, and all other devices get 20. Both SDK
	 * branches give the same value.
	 */
	public void setVizWaittime() {
		
		
		  try {
				if( UiHelper.getCurrentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					
					if( (android.os.Build.CPU_ABI.contains("armeabi-v6")) ||  (android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))) {
						
						BoomService.mSleeperTime = 10;
						
					} else  {
						
						// Build.VERSION.SDK is a string. If it cannot be parsed, the catch skips
						// the assignment and mSleeperTime keeps its previous value.
						if(Integer.parseInt(android.os.Build.VERSION.SDK) >= 8) {
							BoomService.mSleeperTime = 20;
						} else {
							BoomService.mSleeperTime = 20;
						}
					}
					   
					
				} else {
					
					if( (android.os.Build.CPU_ABI.contains("armeabi-v6")) ||  (android.os.Build.CPU_ABI.equalsIgnoreCase("armeabi"))) {
						
						
						BoomService.mSleeperTime = 11;
						
					} else  {
						
						if(Integer.parseInt(android.os.Build.VERSION.SDK) >= 8) {
							BoomService.mSleeperTime = 20;
						} else {
							BoomService.mSleeperTime = 20;
						}
					}
					 
				} 
			  } catch (Exception e) {
				  e.printStackTrace();
			  }
	}
	
	
    /**
     * Releases list, slide panel and ad objects on the UI thread. The art cache fields in the
     * finally block are cleared at once on the calling thread, before the posted Runnable has run.
     */
    public void activityStopCleanUp() {

        BoomService.AppLogger.log("UI Engine", "MediaPlayerUI activityStopCleanUp",false,true );

        try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            gestureDetector = null;

                            // The listener is removed before both references are dropped, so the
                            // panel keeps no callback into this activity.
                            if (slideUpPanelListener != null)
                                sothreeSlideUpMenu.removePanelSlideListener(slideUpPanelListener);

                            slideUpPanelListener = null;
                            sothreeSlideUpMenu = null;

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {

                            // The adapter is detached before the reference is dropped, so the list
                            // no longer holds it.
                            if (lstNowPlaying != null) {
                                lstNowPlaying.setAdapter(null);
                                lstNowPlaying = null;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Each release step has its own try, so one failure does not stop the
                        // later steps.
                        try {

                            if (linNowList != null)
                                linNowList.removeAllViews();

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        } finally {
                            try {
                                System.gc();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        // Each ad's listener is cleared before destroy(), so no callback arrives
                        // during teardown.
                        try {

                            if (UiHelper.interstitialAd != null) {
                                UiHelper.interstitialAd.setInterstitialAdListener(null);
                                UiHelper.interstitialAd.destroy();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            if (UiHelper.bannerAd != null) {
                                UiHelper.bannerAd.setAdListener(null);
                                UiHelper.bannerAd.destroy();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        try {

                            if (BoomService.interstitialFBAd != null) {
                                BoomService.interstitialFBAd.setInterstitialAdListener(null);
                                BoomService.interstitialFBAd.destroy();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // This runs even if posting the Runnable throws. Exceptions here are swallowed.
            try {
                MediaArtHelper.artCache  = null;
                MediaArtHelper.thread  = null;
                MediaArtHelper.currentArt = null;
                System.gc();
            } catch (Exception e) {
            }

        }
    }


    /**
     * Tears down view state. cleanUpSpeakerBitmaps also recycles the visualizer bitmaps.
     * isConfigurationChanged=true skips hiding the views, activityStopCleanUp() and drawable
     * unbinding, yet every field below is still nulled in both cases.
     */
    public void activityCleanUp(boolean cleanUpSpeakerBitmaps, boolean isConfigurationChanged) {

        BoomService.AppLogger.log("UI Engine", "MediaPlayerUI activityCleanUp",false,true );

        try {
            disableVisual();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The posted Runnable runs after this method returns, by which time portraitView and
        // landscapeView have already been nulled. A null view then throws, and the catch only
        // prints it.
        if (!isConfigurationChanged) {

            try {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        try {

                            if (UiHelper.getCurrentActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                portraitView.setVisibility(View.INVISIBLE);
                            } else {
                                landscapeView.setVisibility(View.INVISIBLE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            activityStopCleanUp();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        try {
                try {

                            // Each animation is cancelled, then cleared and detached, so it cannot
                            // go on touching a view whose references are being dropped.
                            if (imgAlbumArt != null && imgAlbumArt.getAnimation() != null) {
                                try {
                                    imgAlbumArt.getAnimation().cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                imgAlbumArt.clearAnimation();
                                imgAlbumArt.setAnimation(null);
                            }

                        if (txtDurationInfo != null && txtDurationInfo.getAnimation() != null) {
                            try {
                                txtDurationInfo.getAnimation().cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            txtDurationInfo.clearAnimation();
                            txtDurationInfo.setAnimation(null);
                        }

                        if (txtMediaInfo != null) {
                            try {
                                txtMediaInfo.setEllipsize(TextUtils.TruncateAt.END);
                                // getAnimation() may be null here because it is not checked. The
                                // resulting exception is caught and the clear calls still run.
                                txtMediaInfo.getAnimation().cancel();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            txtMediaInfo.clearAnimation();
                            txtMediaInfo.setAnimation(null);
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            // One recycle() that throws skips the rest, but all five references are still nulled
            // afterwards.
            if (cleanUpSpeakerBitmaps) {
                try {
                    Viz_Speaker0.recycle();
                    Viz_Speaker1.recycle();
                    Viz_Speaker2.recycle();
                    Viz_Speaker3.recycle();
                    Viz_Speaker4.recycle();
                } catch (Exception ex) {

                }

                Viz_Speaker0 = null;
                Viz_Speaker1 = null;
                Viz_Speaker2 = null;
                Viz_Speaker3 = null;
                Viz_Speaker4 = null;
            }

            if (!isConfigurationChanged) {

                try {
                    BoomService.unbindDrawables(landscapeView);
                    BoomService.unbindDrawables(portraitView);
                    BoomService.unbindDrawables(tempClassView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // LastAlbumID becomes null, not "", so code reading it afterwards must allow for null.
            LastAlbumID = null;
            AlbumCover = null;
            unknownAlbumArt = null;
            AlbumCover_Reflected = null;

            landscapeView = null;
            portraitView = null;
            tempClassView = null;
            imgAlbumArt = null;
            linNowList = null;
            linFooter = null;
            linPlayerUI = null;
            horSViewFooter = null;
            linMain = null;
            linMediaArt = null;
            adView = null;

            txtMediaControls = null;
            txtMediaInfo = null;
            txtArtist = null;
            txtAlbumInfo = null;
            txtSampleRate = null;
            txtChannels = null;
            txtDurationInfo = null;
            txtDurationInfo_v2 = null;
            btnPlay = null;
            btnPause = null;
            btnPrev = null;
            btnNext = null;
            btnLibrary = null;
            btnDSP_EQ = null;
            btnCurrentPlayilist = null;
            btnCurrentSong = null;
            btnShuffle = null;
            btnRepeat = null;
            btnLikeHeart = null;
            btnMiniContextMenu = null;

            mediaSeekbar = null;
            shuffleDrawable = null;
            repeatDrawable = null;
            // linFooter and horSViewFooter are nulled twice. The repeat changes nothing.
            linFooter = null;
            horSViewFooter = null;

            playerView = null;
            linMediaVideo = null;


            MediaArtHelper.thread  = null;
            MediaArtHelper.currentArt = null;

            System.gc();
            } catch (Exception e) {
            }
        }

    /**
     * Converts dp to pixels using densityDpi/160, truncated toward zero. For example, 10 dp at 240
     * dpi gives 10*1.5 = 15 px. ctx must be an Activity, or the cast throws and 0 is returned.
     */
    public static int DP_to_pixel(int DP, Context ctx) {

            int pixel = 0;

			try {
	    
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) ctx) .getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int density = metrics.densityDpi;

		    pixel = (int) (DP * ((double)density / 160.0));
		    
		    // The result of this call is discarded.
		    Float.toString(metrics.density); 
			} catch (Exception e) {
				if (BoomService.isLoggable)
				  e.printStackTrace();
			}
		    return pixel;
	}
	
	/**
	 * Inverse of DP_to_pixel: pixel*160/densityDpi, truncated. For example, 15 px at 240 dpi gives
	 * 10 dp, and 16 px also gives 10. Any failure returns 0.
	 */
	public static int pixel_to_DP(int pixel, Context ctx) {

            int DP = 0;

			try {
	    
                DisplayMetrics metrics = new DisplayMetrics();
                ((Activity) ctx) .getWindowManager().getDefaultDisplay().getMetrics(metrics);
                int density = metrics.densityDpi;

		    DP = (int) (pixel * ((double)160 / (double)density));
		    
		    Float.toString(metrics.density); 
			} catch (Exception e) {
				if (BoomService.isLoggable)
				  e.printStackTrace();
			}
		    return DP;
	}
	
	
	/**
	 * Converts a bitmap's pixel size to dp at the bitmap's own density, then to pixels at the
	 * screen density. For example, 100 px at 320 gives 50 dp, which is 75 px on a 240 dpi screen.
	 * Rounding happens twice. A bitmapDensity of 0 makes the double division infinite, and the int
	 * cast turns that into Integer.MAX_VALUE.
	 */
	public static int pixel_to_DP_Bitmap(int pixel, int bitmapDensity) {
		
		int DP = (int) (pixel * ((double)160 / (double)bitmapDensity));
		
		int pixels = 0;
		
		try {
			pixels = DP_to_pixel(DP, UiHelper.getCurrentActivity());
		} catch (Exception e) {
			if (BoomService.isLoggable)
			  e.printStackTrace();
		}
	   
		return pixels;
	}


    /**
     * Every touch marks the activity as visible and interacting with the service. If the static
     * references to it have been dropped, they are set again.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        try {

                BoomService.mIsUserInteracting = true;
            BoomService.isMediaActivity_Visible = true;
            BoomService.surfaceCreated = true;

                try {

                    if (UiHelper.getCurrentActivity() == null) {
                        try {
                            UiHelper.activityRef = new WeakReference<>(MediaPlayerUI.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (UiHelper.getCurrentActivity() == null) {
                        UiHelper.setCurrentActivity(MediaPlayerUI.this);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any pending interaction callback is removed before more work is scheduled.
                try {

                    if (UserInteractingCallback != null)
                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.removeCallbacks(UserInteractingCallback);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Dismiss a dialog that is still showing after 20 seconds.
                if (MediaArtHelper.currentArt != null && UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {

                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.postDelayed(new Runnable() {
                        // By the time this delayed task runs, the dialog may already be gone. It
                        // is checked again and dismiss errors are caught.
                        @Override
                        public void run() {
                            try {

                                if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                                    UiHelper.progressDialog.dismiss();
                                }

                            } catch (IllegalStateException ex) {
                                ex.printStackTrace();
                            } catch (RuntimeException ex) {
                                ex.printStackTrace();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                        }
                    }, 20000);
                }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // Request 0 reports sign-in success or cancellation.
                        UiHelper.handleSignIn(UiHelper.getCurrentActivity(),
                                AppResourceUtils.googleAccount);
                    } else {
                        UiHelper.handleSignInCancelled(UiHelper.getCurrentActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    // Request 1 reports a failure only; RESULT_OK does nothing.
                    if (resultCode != RESULT_OK) {
                        UiHelper.handleSignInFailure(UiHelper.getCurrentActivity(),
                                AppResourceUtils.googleAccount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {

                        String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);

                        // The name is ignored until the credential exists, which onResume makes.
                        if (accountName != null && AppResourceUtils.googleAccount != null) {
                            AppResourceUtils.googleAccount.setSelectedAccountName(accountName);
                            SharedPreferences settings = AppConstants.preferences;

                            // Remember the chosen account name
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("accountName", accountName);
                            editor.apply();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

        try {
            // This check runs after the switch for every request code, so codes 0, 1 and 2 also
            // fall into the else branch and reach activityResultHandler unless one of them equals
            // REQUEST_ALBUM_ART with RESULT_OK.
            if (requestCode == UiHelper.REQUEST_ALBUM_ART && resultCode == RESULT_OK) {
                if (data == null) {
                    // Returning here skips the else branch, so activityResultHandler never sees an
                    // album-art result.
                    return;
                }
                final InputStream inputStream;
                // The stream is opened on the calling thread but read and decoded on the worker
                // thread below; nothing in this method closes it.
                inputStream = getContentResolver().openInputStream(data.getData());

                // With no cursor the stream stays open and no art is saved, since the album id and
                // file path both come from the cursor's current row.
                if (globalCursor != null) {
                    final long albumID;
                    final String filePath;

                    albumID = Long.parseLong(getStringFromColumn(globalCursor, MediaStore.Audio.Media.ALBUM_ID));
                    // The parsed _ID is discarded; the call still throws NumberFormatException
                    // when the column is null or not numeric, which aborts the album-art save
                    // before any thread starts.
                    Long.parseLong(getStringFromColumn(globalCursor, MediaStore.Audio.Media._ID));
                    filePath = getStringFromColumn(globalCursor, MediaStore.Audio.Media.DATA);

                    // Decoding, caching and rendering the CD bitmap run off the UI thread; the
                    // progress dialog is posted to mHandler, and the dismissal in finally is
                    // posted at the front of the queue, so it runs even when decoding throws.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {

                                Bitmap bitmap0 = null;

                                try {

                                    try {
                                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Only a new dialog is created, and only when none
                                                    // exists or the existing one is hidden, so repeated
                                                    // saves do not stack dialogs.
                                                    if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null) {
                                                        UiHelper.progressDialog = UiHelper.showProgressDialog(UiHelper.getCurrentActivity(), "", getString(R.string.activity__dialog__saving_album_art_please_wait__), true, true);
                                                    }
                                                } catch (Exception e) {
                                                    if (!BoomService.isLoggable) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    bitmap0 = MediaImageFetchingService.loadImageFromInputStream(inputStream);
                                    UiHelper.cacheAlbumArt(bitmap0, albumID, filePath);

                                    try {
                                        // This view update runs on the worker thread; any
                                        // exception is caught so the cache write above still
                                        // stands.
                                        imgTagAlbumArt.setImageBitmap(bitmap0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The default (non-classic) style wraps the art in a CD
                                    // graphic sized to the knob's current width; the classic style
                                    // sets the raw bitmap.
                                    if (!BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)) {
                                        if (UiHelper.getCurrentActivity() != null
                                                && UiHelper.getCurrentActivity() instanceof MediaPlayerUI
                                                && ((MediaPlayerUI) UiHelper.getCurrentActivity()).imgAlbumArt != null) {
                                            final Bitmap bitmap1 = BitmapUtils.renderSvgBitmap(UiHelper.getCurrentActivity(),
                                                    "drawables/albumart_view_full.svg",
                                                    "defaultCDBitmap",
                                                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).imgAlbumArt.getWidth(), 0,
                                                    false, MediaArtHelper.useDefaultArt, false, bitmap0, "", "");
                                            ((MediaPlayerUI) UiHelper.getCurrentActivity()).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).imgAlbumArt.setImageBitmap(bitmap1);
                                                }
                                            });

                                        }
                                    } else {
                                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).imgAlbumArt.setImageBitmap(bitmap0);
                                    }

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } finally {
                                try {
                                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.postAtFrontOfQueue(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UiHelper.progressDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    };

                    thread.start();
                }
            } else {
                try {
                    UiHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
                    // Clearing the action stops the launching intent's action from being acted on
                    // again once the result has been handled.
                    getIntent().setAction(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            try {
                // Both the weak reference and the current activity are refreshed on every resume,
                // so code that casts getActivity() to MediaPlayerUI sees this instance.
                UiHelper.activityRef = new WeakReference<>(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                UiHelper.setCurrentActivity(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // interstitial is dereferenced here before the null checks below, so a null
                // interstitial throws and skips the forced dismissal; the catch keeps onResume
                // going.
                BoomService.AppLogger.logWarning("Adverts", "Is MoPub Interstitial ready? " + UiHelper.interstitialAd.isReady(), false, true);

                // A pending start or finish delayed by the interstitial is cleared by forcing its
                // dismissed callback when the activity comes back.
                if ((UiHelper.interstitialAd != null && UiHelper.interstitialAd.startDelayedActivity)
                        || (UiHelper.interstitialAd != null && UiHelper.interstitialAd.finishDelayedActivity)) {
                    BoomService.AppLogger.logWarning("Adverts", "MoPub force Interstitial dismissal", false, true);
                    UiHelper.interstitialAd.onCustomEventInterstitialDismissed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Visibility is restored only when the service already reports a created surface; a
            // first resume waits for the surface callback or the Viz_Speaker0 check below.
            if (BoomService.surfaceCreated) {
                BoomService.isMediaActivity_Visible = true;

                BoomService.surfaceCreated = true;

                surfaceCreated = true;
            }

            try {
                if (lstNowPlaying != null) {
                    lstNowPlaying.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                if (!BoomService.isLoggable) {
                    e.printStackTrace();
                }
            }

            try {
                globalIntent = getIntent();

                if (mHandler == null) {
                    // The handler is created once and kept across resumes, because worker threads
                    // post to it through getActivity().
                    mHandler = new UiHelper.UiHandler();
                }

                if (BoomService.globalContext == null) {
                    // The service is started only when it has not yet set its global context.
                    startService(new Intent(MediaPlayerUI.this, BoomService.class));
                }

                if (((MediaPlayerUI) UiHelper.getCurrentActivity()).Viz_Speaker0 != null) {
                    BoomService.isMediaActivity_Visible = true;

                    BoomService.surfaceCreated = true;

                    surfaceCreated = true;
                }
            } catch (Exception e) {
                if (!BoomService.isLoggable) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    // Interrupting the art thread on each resume cancels loading left from before;
                    // a null thread throws, and that is ignored.
                    MediaArtHelper.thread.interrupt();
                } catch (Exception ignored) {
                }

                try {
                    // Secondary progress here is the file size in kilobytes times 8 (kilobits)
                    // divided by duration in seconds: a 2048 KB file lasting 64000 ms gives
                    // 2048*8/64 = 256. A durationMs under 1000 makes the divisor zero and throws
                    // ArithmeticException, which the empty catch swallows, so the seekbar is left
                    // unchanged.
                    long target = ((BoomService.ytDownloadTasker.outputFile.length() / 1024) * 8) / (BoomService.ytDownloadTasker.durationMs / 1000);

                    if (UiHelper.getCurrentActivity() != null
                            && UiHelper.getCurrentActivity() instanceof MediaPlayerUI
                            && ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler != null
                            && ((MediaPlayerUI) UiHelper.getCurrentActivity()).mediaSeekbar != null) {
                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).mediaSeekbar.
                                setSecondaryProgress((int) target);
                    }
                } catch (Exception ignored) {
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                try {
                    // The credential is built once per process with the profile and YouTube
                    // scopes; the account name is set later from request code 2.
                    if (AppResourceUtils.googleAccount == null) {
                        ArrayList<String> scopes = new ArrayList<>();
                        scopes.add("profile");
                        scopes.add("https://www.googleapis.com/auth/youtube");
                        scopes.add("https://www.googleapis.com/auth/youtube.upload");
                        scopes.add("https://www.googleapis.com/auth/youtubepartner");

                        AppResourceUtils.googleAccount = GoogleAccountCredential.usingOAuth2(
                                getApplicationContext(), scopes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((BoomApplication) getApplication()).analytics.logEvent("Activity Viewed: " + this.getClass().getSimpleName());
                BoomService.AppLogger.logInfo("AppEventLogger", "FaceBook Event Logged.", false, true);
            } catch (Exception e) {
                BoomService.AppLogger.logWarning("AppEventLogger", "FaceBook Event Logging Failed.", false, true);
                e.printStackTrace();
            }
        }
    }

    private String readTxt(int RawResource) {
        InputStream inputStream = null;
        try {
            inputStream = getResources().openRawResource(RawResource);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int i;
            try {
                // Reads one byte at a time until -1 (end of stream); toString decodes with the
                // platform default charset.
                i = inputStream.read();
                while (i != -1) {
                    byteArrayOutputStream.write(i);
                    i = inputStream.read();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return byteArrayOutputStream.toString();
        } catch (Exception e) {
            if (BoomService.isLoggable) {
                e.printStackTrace();
            }

            // Any failure opening the resource returns an empty string instead of throwing.
            return "";
        }
    }

    private void showWhatsNewDialog(String WHATS_NEW) {
        try {
            final Dialog dlgAbout = UiHelper.createDialog(getString(R.string.activity__dialog__whats_new_), WHATS_NEW, UiHelper.getCurrentActivity());

            Button button = (Button) dlgAbout.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier
                    ("btnOK",
                            "id", AppConstants.packageName));
            // The button's id is looked up by name under AppConstants.packageName, so the dialog
            // layout must define btnOK there or the lookup returns 0 and findViewById gives null.
            button.setText("Close");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        try {
                            // Saving the installed version code marks this release's notes as
                            // seen.
                            BoomService.sharedMediaPrefs.edit().putInt("app_version_code", UiHelper.getCurrentActivity().getPackageManager().getPackageInfo(UiHelper
                                    .getCurrentActivity().getPackageName(), 0).versionCode).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // server_version_code is set to the installed version as well, not to
                            // a value from a server.
                            BoomService.sharedMediaPrefs.edit().putInt("server_version_code", UiHelper.getCurrentActivity().getPackageManager().getPackageInfo(UiHelper
                                    .getCurrentActivity().getPackageName(), 0).versionCode).apply();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        dlgAbout.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            ((Activity) UiHelper.getCurrentActivity()).setRequestedOrientation(ActivityInfo
                                    .SCREEN_ORIENTATION_UNSPECIFIED);
                            // unlock screen orientation
                            dlgAbout.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });

            dlgAbout.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        try {
                            // Dismissing by any path, such as back or an outside touch, also
                            // records the version, so the notes are not shown again.
                            BoomService.sharedMediaPrefs.edit().putInt("app_version_code", UiHelper.getCurrentActivity().getPackageManager().getPackageInfo(UiHelper
                                    .getCurrentActivity().getPackageName(), 0).versionCode).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            ((Activity) UiHelper.getCurrentActivity()).setRequestedOrientation(ActivityInfo
                                    .SCREEN_ORIENTATION_UNSPECIFIED);
                            // unlock screen orientation
                            dialog.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });

            // The dialog is shown before its parent layout is looked up and animated.
            dlgAbout.show();
            LinearLayout linearLayout = (LinearLayout) dlgAbout.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("dialogParent", "id",
                    AppConstants.packageName));
            Animation animation = AnimationUtils.loadAnimation(UiHelper.getCurrentActivity(), R.anim.push_in_diag);
            linearLayout.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Sets the exit transition for this activity as it leaves the foreground.
            BoomService.overridePendingTransition(this,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            // The visualiser is turned off on ARMv6 and plain armeabi devices whenever the
            // activity pauses.
            if (Build.CPU_ABI.contains("armeabi-v6")
                    || Build.CPU_ABI.equalsIgnoreCase("armeabi")) // old ARM CPUs
            {
                disableVisual();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is cleared on every pause; onResume sets it again only when a surface or speaker
        // bitmap exists.
        BoomService.isMediaActivity_Visible = false;

        boolean shouldShow = false;

        try {
            // The widget counts as visible only when both its context and its manager are set; a
            // false result leaves isWidgetVisible unchanged.
            shouldShow = MediaWidgetProvider.appContext != null;
            shouldShow &= MediaWidgetProvider.widgetManager != null;
            if (shouldShow) {
                BoomService.isWidgetVisible = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    
    @Override
    protected void onStart(){
	super.onStart();
	try{ GoogleAnalytics.getInstance((Context)this).reportActivityStart(this); }catch(Exception e){ e.printStackTrace(); }
	
	new Thread(){
	    public void run(){
		try{
        		    // Runs on a worker thread because it reads package info and a raw resource. If
        		    // the installed build is newer than the stored server version, the bundled
        		    // whats-new log is shown; otherwise the server version info decides.
        		    if(UiHelper.getCurrentActivity() != null && UiHelper.getCurrentActivity().getPackageManager().getPackageInfo(UiHelper.getCurrentActivity().getPackageName(), 0).versionCode > AppConstants.preferences.getInt("server_version_code", 0)){
                            // Preparing whatsNew dialog's component
                            final String whatsNewText;
                            try{
                                String readTxt = readTxt(R.raw.whatsnewlog);
				whatsNewText = readTxt;
				
				runOnUiThread(new Runnable(){
				    public void run(){
				        try{ showWhatsNewDialog(whatsNewText); }catch(Exception e){ e.printStackTrace(); }
				    }
				});
                            }catch(final Exception e){ e.printStackTrace(); }
        		    }else{
		                final Context context = UiHelper.getCurrentActivity();
        		        // The flag is cleared before the check so the new-version dialog is
        		        // attempted at most once per time it is set, even when the server data
        		        // fails to parse.
        		        if(AppConstants.preferences.getBoolean("check_new_version_dialog", false)){
        		            try{ AppConstants.preferences.edit().putBoolean("check_new_version_dialog", false).apply(); }catch(Exception e){ e.printStackTrace(); }
        		            
        		            // Local version name and code stay as fallbacks if the JSON lacks
        		            // these keys; a missing key throws JSONException after the earlier
        		            // fields have already been set.
        		            JSONObject checkVersion = UiHelper.getVersionInfo();
        		            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        		            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

        		            try{
        		                versionName = checkVersion.getString("VersionName");
        		                versionCode = checkVersion.getInt("VersionCode");
        		                UiHelper.advertInterval = checkVersion.getInt("AdvertIntervals"); 
    
        		                BoomService.AppLogger.error("Version Check (MusicServices)", "Screen Status: ADVERT_INTERVAL >> "+ UiHelper.advertInterval, false, true);
    
        		                BoomService.VersionInfo.versionName = versionName;
        		                BoomService.VersionInfo.versionCode = versionCode;
        		                BoomService.VersionInfo.advertInterval = UiHelper.advertInterval;
        		                BoomService.VersionInfo.accessToken = checkVersion.getString("AccessToken");
    
        		                BoomService.sharedMediaPrefs.edit().putInt("advertInterval", BoomService.VersionInfo.advertInterval).apply();
        		                BoomService.sharedMediaPrefs.edit().putString("vkAccessToken", BoomService.VersionInfo.accessToken).apply();
        		                try{
        		                    // Each price falls back to its default when the key is absent;
        		                    // the doubles are narrowed to float.
        		                    BoomService.PriceConfig.proPrice = (float)checkVersion.optDouble("boom_pro_price", 5.69f);
        		                    BoomService.PriceConfig.premiumPrice = (float)checkVersion.optDouble("boom_premium_price", 3f);
        		                    BoomService.PriceConfig.subscriptionPrice = (float)checkVersion.optDouble("boom_subscription_price", 0.6f);
        		                    BoomService.PriceConfig.commissionPercentage = (float)checkVersion.optDouble("google_commission_percentage", 0.7f);
        		                    BoomService.PriceConfig.taxPercentage = (float)checkVersion.optDouble("google_tax_percentage", 0.8f);
        		                    BoomService.PriceConfig.affiliatePercentage = (float)checkVersion.optDouble("affiliate_percentage", 0.1f);
        		                    BoomService.PriceConfig.affiliateImpressionAmount = (float)checkVersion.optDouble("affiliate_impression_amount", 0.003f);
        		                }catch(Exception e){ e.printStackTrace(); }
        		            }catch(JSONException e){
        		                e.printStackTrace();
        		            }catch(Exception e){
        		                e.printStackTrace();
        		            }finally{
        		                // Empty edit; the two apply calls above already queued the writes.
        		                try{ BoomService.sharedMediaPrefs.edit().apply();
        		                }catch(Exception ee){ ee.printStackTrace(); }
        		            }
        		            
        		            // Read outside the inner try: a null checkVersion or missing WhatsNew
        		            // throws and is caught by the outer handler, so no dialog is shown.
        		            String whatsNew = checkVersion.getString("WhatsNew");
        		            final String whatsNew2 = whatsNew;
        		            // versionCode here is the server value when parsing succeeded, else
        		            // the installed one.
        		            if(versionCode > AppConstants.preferences.getInt("server_version_code", 0)){ 
        		                final int versionCode2 = versionCode;
        		                final int appVersionCode = AppConstants.preferences.getInt("app_version_code", 0);
            		            runOnUiThread(new Runnable(){
            		                public void run(){
            		                    try{
                		                    boolean isHtmlFormat = true;
                                
                		                    String whatsNewContent = "";
                		                    if(whatsNew2 != null){ whatsNewContent = whatsNew2; }
                				    // Stored app versions at or below 180 get plain text: double
                				    // breaks become blank lines and underline tags are stripped.
                				    if(appVersionCode <= 180){
                                                    isHtmlFormat = false;
                                                    whatsNewContent = whatsNewContent.replaceAll("<br/><br/>", "\n\n").replaceAll("<u>", "").replaceAll("</u>", "");
                                                }
                                
                                                BoomService.AppLogger.debug("Version Check (MusicServices)", "isHtmlFormat: "+ isHtmlFormat, true, true);
                                
                		                    UiHelper.showNewVersionDialog(context, whatsNewContent, versionCode2, isHtmlFormat);
            		                    }catch(Exception e){ e.printStackTrace(); }
            		                }
            		            });
        		            }
        		        }
        		    }
		}catch(Exception e){ e.printStackTrace(); }
	    }
	}.start();
    }

    @Override
    protected void onStop(){
	super.onStop();
	// Cleared whenever the activity stops.
	try{ BoomService.testHomeScreen =  false; }catch(Exception e){}
	try{ GoogleAnalytics.getInstance((Context)this).reportActivityStop(this); }catch(Exception e){ e.printStackTrace(); }
    }
    
    @Override
    public void onBackPressed(){
	try{
	    // While a startup tip is queued, back only dismisses the first tip and none of the
	    // teardown below runs.
	    if(UiHelper.spotlightBuilders != null && UiHelper.spotlightBuilders.size() > 0 && UiHelper.spotlightBuilders.get(0) != null){
		// A new view is built from the first builder here, so dismiss acts on that fresh instance.
		SpotlightView spotLight = ((SpotlightView.Builder) UiHelper.spotlightBuilders.get(0)).build();
		if(spotLight.dismissOnBackPress){
		    spotLight.dismiss();
		    BoomService.AppLogger.info("showStartUpTips", "SpotlightView dismissed: "+ spotLight.toString(), false, true);
		}
	    }else{
		try{
		    // Back press is swallowed (activity stays open) when an interstitial is ready for the
		    // Lite edition or for a test device in advert test mode, or when the navigation stack
		    // is null or empty; only otherwise is the default back handling run.
		    if((AppConstants.getEdition(UiHelper.getCurrentActivity(), AppConstants.preferences).equalsIgnoreCase("Lite") && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady()) || (AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount() && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady()) || (MediaArtHelper.intentQueue != null && MediaArtHelper.intentQueue.size() <= 0) || MediaArtHelper.intentQueue == null){
			BoomService.AppLogger.warn("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
		    }else{
			BoomService.AppLogger.info("onBackPressed", "super.onBackPressed(): called", false, true);
			super.onBackPressed();
		    }
		}catch(Exception e){ e.printStackTrace(); }
		    
		// Teardown runs off the UI thread; finish calls are posted back with runOnUiThread because
		// activity finishing must happen on the UI thread.
		new Thread(){ public void run(){ try{
		    // Locks on the current activity's surfHolder so this teardown does not run while other
		    // code holds that holder's lock; a null holder throws here and the whole teardown is
		    // skipped.
		    synchronized(((MediaPlayerUI) UiHelper.getCurrentActivity()).surfHolder){
			try{
			    BoomService.isMediaActivity_Visible = false;
			    disableVisual();
			}catch(Exception e){ try{ e.printStackTrace(); }catch(Exception ee){ ee.printStackTrace(); return; } }
			try{
			    // Activities opened with a VIEW-style action finish themselves; others are
			    // finished through the service. Global statics are cleaned only while the screen
			    // is on.
			    if(globalIntent != null && globalIntent.getAction() != null && globalIntent.getAction().contains("VIEW")){
				if(BoomService.isScreenOn){ BoomService.CleanUp_Global_Statics(); }
				runOnUiThread(new Runnable(){ public void run(){ try{ finish(); }catch(Exception e){ e.printStackTrace(); } }});
			    }else{
				runOnUiThread(new Runnable(){ public void run(){ try{ ((BoomService) BoomService.globalContext).finishCurrentActivity((MediaPlayerUI) UiHelper.getCurrentActivity()); }catch(Exception e){ e.printStackTrace(); } }});
				if(BoomService.isScreenOn){ BoomService.CleanUp_Global_Statics(); }
			    }
			}catch(Exception e){ e.printStackTrace(); }
		    }
		}catch(Exception e){ e.printStackTrace(); }}}.start();
	    }
	}catch(Exception e){ e.printStackTrace(); }
    }
    
    @Override
    protected void onRestart(){
        super.onRestart();
        // Restores the list that may have been hidden while the activity was stopped.
        if(lstNowPlaying != null){
            lstNowPlaying.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	try{ UiHelper.setActivityRunning(false); }catch(Exception e){ e.printStackTrace(); }
	try{ BoomService.isMediaActivity_Visible = false; }catch(Exception e){ e.printStackTrace(); }
	try{ disableVisual(); }catch(Exception e){ e.printStackTrace(); }
	try{
	    BoomService.AppLogger.verbose("UI Engine", "onDestroy called", false, true);
    
	    // The shared static cursor is closed and nulled so later users see null rather than a
	    // closed cursor.
	    if(globalCursor != null){
		try{ globalCursor.close(); }catch(Exception e){}
		globalCursor = null;
	    }
	}catch(Exception e){ e.printStackTrace(); }finally{
	    // Runs in finally so cleanup happens even when logging or closing the cursor throws.
	    activityCleanUp(true, false);
	}
    }
    
    /**
     * Inflater factory that builds only the internal IconMenuItemView itself through reflection
     * and recolours its text; returning null for every other name leaves inflation to the default
     * path.
     */
    protected void addOptionsMenuHackerInflaterFactory() {
        getLayoutInflater().setFactory(new LayoutInflater.Factory(){
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs){
                View view = null;
                if(name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")){
                        if(IconMenuItemView_class == null){
                                try { IconMenuItemView_class = getClassLoader().loadClass(name);
                                }catch(ClassNotFoundException e){ return view; }
                        }
                        if(IconMenuItemView_class == null) return view;
                        if(IconMenuItemView_constructor == null){
                                try { IconMenuItemView_constructor = IconMenuItemView_class.getConstructor(standard_inflater_constructor_signature);
                                }catch(SecurityException | NoSuchMethodException e){ return view; }
                        }
                        if(IconMenuItemView_constructor == null) return view;
                        
                        try {
                                Object[] params = { context, attrs };
                                final View menuItemView = (View)IconMenuItemView_constructor.newInstance(params);
                                if(menuItemView == null) return null;
                                view = menuItemView;
                                ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable(){
                                        public void run(){
                                                // Views that are not TextView keep their colour.
                                                try{ ((TextView)menuItemView).setTextColor(Color.DKGRAY);
                                                }catch(ClassCastException e){}
                                        }
                                });
                        }catch (IllegalArgumentException | InstantiationException | IllegalAccessException | InvocationTargetException e){ return view; }
                }
                return view;
            }
        });
    }
    
    // customize listViews select/touch behavior
    public void configureListViewImages(final ListView listView){
	final Context context = UiHelper.getCurrentActivity();
	final float width = context.getResources().getDisplayMetrics().widthPixels;
	// Fixed 82.8 px row height; it is truncated to 82 when the bitmaps are created.
	final float height = 82.8f;
	
	// Blank full-width bitmap used as the default state, so unfocused rows show nothing.
	final Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
	final StateListDrawable[] arr = new StateListDrawable[1]; 
	
	Bitmap deco = BitmapUtils.loadSvgBitmap(context, "drawables/preference_header_bg.svg", "SVGID_1_", (int)width, (int)height, false);
	BitmapDrawable renderBg = new BitmapDrawable(deco);
	renderBg.setAlpha(100);
	
	StateListDrawable states = new StateListDrawable();
	states.addState(new int[] { android.R.attr.state_focused }, renderBg); 
	states.addState(new int[] { android.R.attr.state_selected }, renderBg); 
	states.addState(new int[] { android.R.attr.state_pressed }, renderBg); 
	// Wildcard is added last because StateListDrawable takes the first matching state; placed
	// earlier it would hide the focused, selected and pressed states.
	states.addState(StateSet.WILD_CARD, new BitmapDrawable(bitmap));
	
	arr[0] = states;
	
	// schedule task with handler
	((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable(){
	  public void run(){
	      try{
		  listView.setSelector(arr[0]);
	      }catch(Exception e){ e.printStackTrace(); }
	  }
      });
    }
	
    // configure seekbar specific images
    public void configureSeekBarImages(final SeekBar seekbar){
		Context context = UiHelper.getCurrentActivity();
		
		// Result unused; this call has no effect.
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, MediaArtHelper.displayMetrics);
		int gotWidth = context.getResources().getDisplayMetrics().widthPixels;
		float insetPadding = 1.0f;
		float insetFactor;
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
		    //landscape size version
		    gotWidth = context.getResources().getDisplayMetrics().widthPixels;
		    insetPadding = -1.0f;
		    insetFactor = 0.04f;
		}else{
		    //potrait size version
		    insetFactor = 0.009f;
		}
		// Computed for logging only; it does not feed the inset below.
		float calcInsetPadding = -(insetFactor * (int)(context.getResources().getDimensionPixelSize(R.dimen.media_seek_thumb_width) * MediaArtHelper.displayMetrics.density));
		BoomService.AppLogger.verbose(TAG, "configureSeekBarImages insetPadding: "+ calcInsetPadding, false, true);
		
		// horizontal inset of the progress layers
		if(Build.VERSION.SDK_INT == 23){
		    if(context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
			insetPadding = context.getResources().getDimensionPixelSize(R.dimen.seekbar_inset_padding) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, MediaArtHelper.displayMetrics);
		    }else{
			insetPadding = context.getResources().getDimensionPixelSize(R.dimen.seekbar_inset_padding) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, MediaArtHelper.displayMetrics);
		    }
		}else{
		    insetPadding += context.getResources().getDimensionPixelSize(R.dimen.seekbar_inset_padding);
		}
		
		BoomService.AppLogger.verbose(TAG, "configureSeekBarImages insetPadding (final): "+ insetPadding, false, true);
		
		// Bitmaps are cached statically and rendered only on first use, so a rotation keeps the
		// width of the first render.
		if(BitmapUtils.seekBaseBitmap == null){ BitmapUtils.seekBaseBitmap = BitmapUtils.renderSvgFitted(context, "drawables/dsp_slider_default_alt2.svg", "base", false, context.getResources().getDisplayMetrics().widthPixels, 0); }
		if(BitmapUtils.seekSecondaryProgressBitmap == null){ BitmapUtils.seekSecondaryProgressBitmap = BitmapUtils.renderSvgFitted(context, "drawables/dsp_slider_secondary_progress.svg", "sec_progress", false, gotWidth, 0); }
		if(BitmapUtils.seekProgressBitmap == null){ BitmapUtils.seekProgressBitmap = BitmapUtils.renderSvgFitted(context, "drawables/dsp_slider_progress.svg", "progress", false, gotWidth, 0); }
		
		// configure base
		final Drawable baseLayer = new BitmapDrawable(BitmapUtils.seekBaseBitmap);
		
		// On API 23 the progress layers shift up 3 dp with no bottom padding; elsewhere they are
		// padded 0.3 dp at top and bottom.
		int paddingTop = (Build.VERSION.SDK_INT == 23) ? (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -3f, MediaArtHelper.displayMetrics)) : (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.3f, MediaArtHelper.displayMetrics));
		int paddingBottom = (Build.VERSION.SDK_INT == 23) ? 0 : (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.3f, MediaArtHelper.displayMetrics));
		int insetPx = (int)insetPadding;
		
		// configure secondaryProgress
		BitmapDrawable secondProgLayer = new BitmapDrawable(BitmapUtils.seekSecondaryProgressBitmap);
		InsetDrawable insetSecProg = new InsetDrawable(secondProgLayer, insetPx, paddingTop, insetPx, paddingBottom);
		// Clipped from the left so the visible part grows with the level the SeekBar sets.
		final ClipDrawable secondaryScaleDrawable = new ClipDrawable(insetSecProg, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		
		// configure progress
		BitmapDrawable progressLayer = new BitmapDrawable(BitmapUtils.seekProgressBitmap);
		InsetDrawable insetProg = new InsetDrawable(progressLayer, insetPx, paddingTop, insetPx, paddingBottom);
		final ClipDrawable progressScaleDrawable = new ClipDrawable(insetProg, Gravity.LEFT, ClipDrawable.HORIZONTAL);

		/// normalize seekbar thumb to the same size on different device's screen density
		BoomService.AppLogger.verbose(TAG, "globalMetrics.density: "+ MediaArtHelper.displayMetrics.density, false, true);
		BoomService.AppLogger.verbose(TAG, "globalMetrics.densityDpi: "+ MediaArtHelper.displayMetrics.densityDpi, false, true);
		BoomService.AppLogger.verbose(TAG, "globalMetrics.scaledDensity: "+ MediaArtHelper.displayMetrics.scaledDensity, false, true);
		float density = MediaArtHelper.displayMetrics.density;
		
		// The dimension is already in pixels and is scaled by density again, then by 0.9. Example:
		// 20 px at density 2 gives 36 px.
		int timePassed_width = (int)(UiHelper.getContext().getResources().getDimensionPixelSize(R.dimen.media_seek_thumb_width) * density * 0.9f);
		int timePassed_height = (int)(UiHelper.getContext().getResources().getDimensionPixelSize(R.dimen.media_seek_thumb_height) * density * 0.9f);
		int timePassed_offset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics());
		
		if(BitmapUtils.seekThumbBitmap == null){ BitmapUtils.seekThumbBitmap = BitmapUtils.renderSvgSized(context, "drawables/eq_scroller_thumb_small.svg", "eq_thumb_small", timePassed_width, timePassed_height); }
		final BitmapDrawable d = new BitmapDrawable(BitmapUtils.seekThumbBitmap);
		
		// schedule task with handler
		this.runOnUiThread(new Runnable() {
		  public void run() {
		      try{
			  // Requires the progress drawable to be a LayerDrawable with at least three layers:
			  // base, secondary progress, progress.
			  LayerDrawable layerDrawable = (LayerDrawable) seekbar.getProgressDrawable();
			  try{
			      // The base layer is replaced only when a seekbar gradient theme is set and the
			      // part before its first underscore does not contain "default".
			      if(BoomService.sharedMediaPrefs.getString("theme_seekbar_background_gradient", null) != null && !BoomService.sharedMediaPrefs.getString("theme_seekbar_background_gradient", null).split("_")[0].toLowerCase().contains("default")){
				  layerDrawable.setDrawableByLayerId(layerDrawable.getId(0), baseLayer);
			      }
			  }catch(Exception e){ e.printStackTrace(); }
			  layerDrawable.setDrawableByLayerId(layerDrawable.getId(1), secondaryScaleDrawable);
			  layerDrawable.setDrawableByLayerId(layerDrawable.getId(2), progressScaleDrawable);
			  seekbar.setThumb(d);
			  seekbar.setThumbOffset(timePassed_offset);
			  // The seekbar is left hidden; a caller must show it.
			  seekbar.setVisibility(View.GONE);
			  try{
			      // With split track off, the track is drawn continuously under the thumb instead
			      // of being cut around it.
			      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){ seekbar.setSplitTrack(false); }
			  }catch(Exception e){ e.printStackTrace(); }
			  BoomService.AppLogger.verbose(TAG, "configureSeekBarImages completed ", false, true);
		      }catch(Exception e){ e.printStackTrace(); }
		  }});
    }


    //region *** VARIABLE DECLARATION ***

    //endregion

    //region *** DEBUG & TEST ***

    public void runDebugTest(String test_param_temp) {
        int sweepAngle;
        int startAngle;
        final BitmapDrawable drawable;

        // A non-empty parameter is stored as the last test. A null or empty one replays the stored
        // test instead, so the same test can be repeated without typing it again. If nothing was
        // stored, the parameter becomes "" and matches no keyword, so it reaches the final arc
        // branch.
        if (test_param_temp != null && test_param_temp.length() > 0){
            BoomService.sharedMediaPrefs.edit().putString("lastDebugTest", test_param_temp).apply();
        }else{
            test_param_temp = BoomService.sharedMediaPrefs.getString("lastDebugTest", "");
        }
        if (test_param_temp.toLowerCase().contains("logo")) {
            // Copied into a final local so the anonymous Runnable can capture it.
            final String s = test_param_temp;
            ((MediaPlayerUI) UiHelper.getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((MediaPlayerUI) UiHelper.getContext()).getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(BitmapUtils.renderSvgBitmap(UiHelper.getContext().getApplicationContext(), "drawables/media_ui_top_cover_circle_arc_only.svg", "action_bar_items", MediaArtHelper.displayMetrics.widthPixels, 144, s)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (test_param_temp.toLowerCase().contains("nativead")) {
            try {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UiHelper.requestNativeAd(UiHelper.getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("button_save")) {
            try {
                // Each asset is copied on its own, so a failure on one button is logged and does
                // not stop the remaining copies. The loop index goes into the file prefix so each
                // copy gets a distinct name.
                for (int i = 0; i < BitmapUtils.defaultButtonNames.length; i++) {
                    try {
                        BoomService.AppLogger.log("runDebugTest", "Media Button (Default) Saved Path: " + AppResourceUtils.copyAssetWithPrefix(UiHelper.getContext(), BitmapUtils.defaultButtonNames[i], "button_default" + i + "_"), false, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                for (int i = 0; i < BitmapUtils.pressedButtonNames.length; i++) {
                    try {
                        BoomService.AppLogger.log("runDebugTest", "Media Button (Pressed) Saved Path: " + AppResourceUtils.copyAssetWithPrefix(UiHelper.getContext(), BitmapUtils.pressedButtonNames[i], "button_pressed" + i + "_"), false, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reported only after both loops finish, even if some individual copies failed.
                UiHelper.showMessage(((MediaPlayerUI) UiHelper.getContext()).mHandler, "Button Save Completed!", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("qualifier")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Dialog dialog = UiHelper.createDialog("Resource Qualifier", UiHelper.getContext().getString(R.string.device_qualifier_text), UiHelper.getContext());
                        Button btnPositive = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                        Button btnNegative = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));

                        btnPositive.setText(UiHelper.getContext().getString(R.string.activity__dialog__ok_));
                        btnNegative.setText(UiHelper.getContext().getString(R.string.activity__dialog__no));

                        btnPositive.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        btnNegative.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    dialog.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // The dialog is shown before its parent layout is animated, because the
                        // animation runs on a view that must be attached.
                        dialog.show();

                        LinearLayout layout = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
                        layout.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }else if (test_param_temp.toLowerCase().contains("testmode2")) {
            // Must be checked before the plain "testmode" branch, because "testmode2" also
            // contains "testmode".
            UiHelper.testMode = 2;
            // Refreshes the panel and the playlist so the new test mode shows at once.
            MediaPlayerUI.updateMediaInfoPanel(BoomService.CurrentMediaObject, false, true, false);

            try {
                MediaArtHelper.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("testmode")) {
            UiHelper.testMode = 1;
            MediaPlayerUI.updateMediaInfoPanel(BoomService.CurrentMediaObject, false, true, false);

            try {
                MediaArtHelper.adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("visible")) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Only the view for the current orientation is made visible. Any
                        // orientation other than landscape is treated as portrait.
                        if (UiHelper.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            portraitView.setVisibility(View.VISIBLE);
                        } else {
                            landscapeView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (test_param_temp.toLowerCase().contains("startupreset")) {
            // These flags are cleared so that first-start hints and list tips appear again.
            BoomService.sharedMediaPrefs.edit().putBoolean("slideMenuIndicatorFirstStart_ML", true).apply();
            BoomService.sharedMediaPrefs.edit().putBoolean("hide_lists_tips", false).apply();
            BoomService.sharedMediaPrefs.edit().putBoolean("hide_slideMenuIndicatorFirstStart_ML", false).apply();
        } else if (test_param_temp.toLowerCase().contains("tipsreset")) {
            try {
                // The collections may not exist yet, so each one is null-checked before it is
                // cleared.
                if (UiHelper.tipsShown != null) {
                    UiHelper.tipsShown.clear();
                }
                if (UiHelper.tipsDismissed != null) {
                    UiHelper.tipsDismissed.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("quicktips")) {
            // Delayed by 500 ms so the tips are shown after the current message handling finishes.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        configShowStartupTips(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500L);
        } else if (test_param_temp.toLowerCase().contains("signature")) {
            try {
                UiHelper.runSignatureDialog((MediaPlayerUI) UiHelper.getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("dump")) {
            try {
                Debug.dumpHprofData("/sdcard/" + AppResourceUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd hh.mm.ss") + "_white_player_dump.hprof");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("tips")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The value from Math.random() * 3 is truncated to 0, 1 or 2. Values 0 and
                        // 1 show the tip dialog, so that happens about two thirds of the time.
                        // Value 2 shows the rating dialog instead.
                        int tip1 = 0;

                        tip1 = (int) (Math.random() * 3);
                        if (tip1 + 0 <= 1) {
                            UiHelper.showTipDialog(getString(R.string.activity__dialog__tip_1_you_can_enter_cover_flow_mode_by_double_tapping_the_album_art_tip_2_you_can_enable_or_disable_video_playback_from_the_settings_section_disabling_video_can_sometimes_help_to_reduce_your_device_s_processor_load_which_helps_to_save_battery_life_and_improves_audio_playback_you_can_also_disable_if_you_only_want_to_hear_the_audio_from_a_video__), "hide_media_screen_tips2", UiHelper.getContext(), sharedMediaPrefs, true, true, true);
                        } else {
                            UiHelper.createRatingDialog(UiHelper.getContext().getString(R.string.activity__dialog__rate_boom_cap_music_), UiHelper.getContext().getString(R.string.activity__dialog__if_you_like_boom_cap_music_so_far_then_please_don_t_forget_to_support_us_by_rating_boom_cap_music_5_stars_on_google_play__), UiHelper.getContext()).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 6000);
        } else if (test_param_temp.toLowerCase().contains("cd_svg")) {
            // Must stay ahead of "cd", because "cd_svg" also contains "cd".
            BitmapUtils.cdSvgEnabled = !BitmapUtils.cdSvgEnabled;
        } else if (test_param_temp.toLowerCase().contains("cd")) {
            // Expects the form "cd_<n>", for example "cd_3" sets the index to 3. With no
            // underscore the [1] index throws, and a non-numeric part throws
            // NumberFormatException. Neither is caught here, so both leave this method.
            BitmapUtils.cdIndex = Integer.parseInt(test_param_temp.split("_")[1]);
        } else if (test_param_temp.toLowerCase().contains("surface")) {
            drawSurfaceTexture(UiHelper.getContext());
        } else if (test_param_temp.toLowerCase().contains("logo")) {
            configureButtons(test_param_temp);
        } else if (test_param_temp.toLowerCase().contains("loadsvg")) {
            BitmapUtils.loadSvgEnabled = !BitmapUtils.loadSvgEnabled;
        } else if (test_param_temp.toLowerCase().contains("background_default")) {
            // Must stay ahead of "background", which "background_default" also contains.
            BitmapUtils.backgroundSvg = null;
            UiHelper.showMessage(((MediaPlayerUI) UiHelper.getContext()).mHandler, "svgGlobal: " + BitmapUtils.backgroundSvg, false);
        } else if (test_param_temp.toLowerCase().contains("background")) {
            // Expects "background_<key>_<flag>", for example "background_wood_true". Fewer than
            // three underscore parts throws outside any try. Boolean.parseBoolean gives true only
            // for "true" in any case, and false for anything else.
            BitmapUtils.backgroundKey = test_param_temp.split("_")[1];
            BitmapUtils.backgroundFlag = Boolean.parseBoolean(test_param_temp.split("_")[2]);

            //*** RESET SVG
            if (test_param_temp.toLowerCase().contains("reset")) {
                BitmapUtils.backgroundSvg = null;
            }
        } else if (test_param_temp.toLowerCase().contains("install_1")) {
            // Sends the install-referrer broadcast locally, with an extra that has the same shape
            // as the one sent at install time. The referral handling can then be run without a
            // real install.
            Intent intent = new Intent ("com.android.vending.INSTALL_REFERRER");
            intent.putExtra ("referrer", "utm_source%3DHDEI0QVS%26utm_campaign%3Daffiliate");

            UiHelper.getContext().sendBroadcast(intent);
        } else if (test_param_temp.toLowerCase().contains("install_2")) {
            Intent intent = new Intent ("com.android.vending.INSTALL_REFERRER");
            intent.putExtra ("referrer", "HDEI0QVS");

            UiHelper.getContext().sendBroadcast(intent);
        } else if (test_param_temp.toLowerCase().contains("impression")) {
            // Network events are sent on their own thread so they never block the UI thread.
            new Thread () {
                @Override
                public void run () {
                    try {
                        UiHelper.sendAffiliateEvent (UiHelper.getContext(), null, null, "", false, true);
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
            }.start ();
        }else if (test_param_temp.toLowerCase().contains("referral")) {
            new Thread () {
                @Override
                public void run () {
                    try {
                        UiHelper.saveReferrer(UiHelper.getContext(), "", true);
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
            }.start ();
        }else if (test_param_temp.toLowerCase().contains("commission")) {
            final String s = test_param_temp;
            new Thread () {
                @Override
                public void run () {
                    try {
                        // Expects "commission_<value>". The split runs inside the thread's try, so
                        // a missing part is only logged.
                        UiHelper.sendAffiliateEvent (UiHelper.getContext(), null, "", s.split("_")[1], true, true);
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
            }.start ();
        } else if (test_param_temp.toLowerCase().contains("subscription")) {
            new Thread () {
                @Override
                public void run () {
                    try {
                        UiHelper.sendSubscription (UiHelper.getContext(), null, "", null, true, true);
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
            }.start ();
        } else if (test_param_temp.toLowerCase().contains("loadtheme")) {
            // All alternative theme flags are cleared before the textured blue theme is applied,
            // so no earlier theme takes precedence.
            BoomService.sharedMediaPrefs.edit().putBoolean("enable_pink_theme", false).apply();
            BoomService.sharedMediaPrefs.edit().putBoolean("enable_gold_theme", false).apply();
            BoomService.sharedMediaPrefs.edit().putBoolean("enable_turquoise_theme", false).apply();

            UiHelper.applyTheme(UiHelper.getContext(), "Blue (Textured)", false, false, false);
            // Reloads the views so the newly applied theme becomes visible.
            refreshThemes();
        } else if (test_param_temp.toLowerCase().contains("playlist")) {
            UiHelper.openPlaylist(false, UiHelper.getContext());
        } else if (test_param_temp.toLowerCase().contains("feed")) {
            UiHelper.clearCachedFeed(true, false, "");
        } else if (test_param_temp.toLowerCase().contains("version")) {
            UiHelper.showVersionInfo(UiHelper.getContext(), true);
        } else if (test_param_temp.toLowerCase().contains("buildvk")) {
            UiHelper.prepareVkTest(UiHelper.getContext());
            BoomService.AppLogger.log("discoverNewMusic", "Prepare VK server test from " + BoomService.userLocation.vkTag, false, true);

            // A minimal media item is built from the test track name to drive one track build.
            MediaArtHelper.MediaItem item = new MediaArtHelper.MediaItem();
            item.setPath(UiHelper.randomString());
            item.setAlbum(UiHelper.randomString());
            item.setArtUrl("235");

            BoomService.buildDatMuzicTrack("Build VK Track", item, false);
        } else if (test_param_temp.toLowerCase().contains("location")) {
            // Expects "location_<code>". The stored permission flag follows the comparison below
            // and is then reported on screen.
            BoomService.userLocation.countryCode = test_param_temp.split("_")[1];
            if (BoomService.userLocation.countryCode.toUpperCase().contains("GB") && BoomService.userLocation.countryCode.toUpperCase().contains("IE") && BoomService.userLocation.countryCode.toUpperCase().contains("US")) {
                AppConstants.preferences.edit().putBoolean("userLocationAllowed", false).apply();
                BoomService.AppLogger.logDebug("GetUserLocation", "Location not allowed: " + BoomService.userLocation.countryCode, true, true);
            } else {
                AppConstants.preferences.edit().putBoolean("userLocationAllowed", true).apply();
                BoomService.AppLogger.logDebug("GetUserLocation", "Location allowed: " + BoomService.userLocation.countryCode, true, true);
            }
            UiHelper.showMessage(((MediaPlayerUI) UiHelper.getContext()).mHandler, "Location Changed: " + BoomService.userLocation.countryCode, false);
        } else if (test_param_temp.toLowerCase().contains("refresh themes")) {
            // Replaces the stored theme list with the built-in defaults.
            AppConstants.preferences.edit().putString("boomcap_music_themes", UiHelper.defaultThemes).apply();
            UiHelper.showMessage(((MediaPlayerUI) UiHelper.getContext()).mHandler, getString(R.string.activity__dialog__themes_refreshed__), false);
        } else if (test_param_temp.toLowerCase().contains("progressbar")) {
            try {
                ((MediaPlayerUI) UiHelper.getContext()).mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UiHelper.progressDialog = UiHelper.showProgressDialog(UiHelper.getContext(), "", "You are about to overwrite the current theme, would you like to continue?", true, true);

                            UiHelper.progressDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("server themes")) {
            try {
                ((BoomApplication) UiHelper.getApplicationInstance()).fetchServerThemes(UiHelper.getApplicationInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("upload themes")) {
            try {
                // The fetch may return null. In that case nothing is posted and only a failure
                // message is logged.
                UiHelper.themeJson = UiHelper.fetchThemesJson();
                if (UiHelper.themeJson != null) {
                    JSONObject json_themes = new JSONObject(UiHelper.themeJson);

                    String json_themes_local = "";
                    String string_local = BoomService.sharedMediaPrefs.getString("boomcap_music_themes", "");
                    JSONArray array_local = null;
                    // The local theme array is added under "boomcapThemes". If the stored string
                    // is not valid JSON, json_themes_local stays "" and that empty string is still
                    // posted.
                    try  {
                        array_local = new JSONArray(string_local);

                        json_themes.put("boomcapThemes", array_local);

                        json_themes_local = json_themes.toString();

                        BoomService.AppLogger.logDebug("runDebugTest", "Server Themes: " +  json_themes_local, false, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    UiHelper.uploadThemes(UiHelper.getApplicationInstance(), json_themes_local);
                } else {
                    BoomService.AppLogger.logDebug("runDebugTest", "Server Themes: " + "Test Failed" , false, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("signature")) {
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    // Logs a SHA digest, written as hex, of each signing certificate of this
                    // package.
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    HashUtils.toHex(md.digest());
                    BoomService.AppLogger.log("WhitePlayer Signature", HashUtils.toHex(md.digest()), false, true);
                }
            } catch (PackageManager.NameNotFoundException e) {
            } catch (NoSuchAlgorithmException ex) {
            }
        } else if (test_param_temp.toLowerCase().contains("cache")){
            try {
                // TAG is passed so the cache trim is logged under this activity's name.
                AppResourceUtils.trimCache(UiHelper.getContext(), TAG);
            } catch (Exception e) {
                e.printStackTrace ();
            }
        } else if (test_param_temp.toLowerCase().contains("cpu")) {
            try {
                UiHelper.showMessage(((MediaPlayerUI)UiHelper.getContext()).mHandler, "CPU Architechture: " + Build.CPU_ABI, false);
                UiHelper.showMessage(((MediaPlayerUI)UiHelper.getContext()).mHandler, "Device Memory: " + BoomService.applicationHeapSize, false);
            } catch (Exception e) {
                e.printStackTrace ();
            }
        } else if (test_param_temp.toLowerCase().contains("memory")) {
            try {
                UiHelper.showMessage(((MediaPlayerUI)UiHelper.getContext()).mHandler, "Device Memory: " + BoomService.applicationHeapSize, false);
            } catch (Exception e) {
                e.printStackTrace ();
            }
        }
        else {
            // The seek position is turned into a fraction of the duration, then into degrees. For
            // example, progress 30000 with duration "120000" gives 0.25 × 360 = 90. The duration
            // string must parse as a number. If it is "0", the result is Infinity, and casting
            // that to int gives Integer.MAX_VALUE.
            sweepAngle = (int) (360 * (mediaSeekbar.getProgress() / Float.parseFloat(BoomService.CurrentMediaObject.getDurationSeconds())));
            // This centres the arc on 270°, so it grows equally on both sides of the top. For
            // example, a sweep of 90 starts at 225 and ends at 315.
            startAngle = 270 - sweepAngle / 2;

            BoomService.AppLogger.logDebug("runDebugTest", "Sweep Angle: " + sweepAngle, false, true);
            BoomService.AppLogger.logDebug("runDebugTest", "Start Angle: " + startAngle, false, true);

            // The bitmap is built on the calling thread. Only the view update is handed to the UI
            // thread.
            drawable = new BitmapDrawable(BitmapUtils.createArcBitmap(BitmapUtils.arcBaseBitmap, true, startAngle, sweepAngle));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        View text = portraitView.findViewById(UiHelper.getContext().getResources().getIdentifier("metaInfoGlass", "id", AppConstants.packageName));
                        text.setBackgroundDrawable(drawable);
                        // The view is invalidated and laid out again so the new background shows
                        // at once.
                        text.invalidate();
                        text.requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //endregion


    /**
     * Displays current play queue. This animates the "slide up panel", retrieves it's contents asynch and updates the adapter.
     */
    public void showCurrentQueue() {
        try {
            // This raises the priority of the calling thread, which is the UI thread here, so it
            // affects all later work on that thread. A negative value means a higher priority.
            android.os.Process.setThreadPriority(-11);

            disableVisual();
            // The animation and visibility work runs on a background thread. Every view change
            // inside it is posted through mHandler, because views may only be touched on the UI
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    android.os.Process.setThreadPriority(-11);

                    try {
                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // An empty or null playlist, or an empty adapter queue, skips
                                    // binding entirely. The panel is still shown below, just with
                                    // no list contents.
                                    if (MediaArtHelper.nowPlayingList != null && (MediaArtHelper.nowPlayingList.size() > 0)) {
                                        if ((MediaArtHelper.adapter != null) && (MediaArtHelper.adapter.getItemCountInternal() > 0)) {
                                            //If the queue list is not yet assigned to the UI's list view....
                                            if (((MediaPlayerUI) UiHelper.getCurrentActivity()).lstNowPlaying.getAdapter() == null) {
                                                try {
                                                    if (MediaArtHelper.touchAttacher != null) {
                                                        // The old attacher is detached first so that two
                                                        // touch helpers never act on the same list at once
                                                        // when a new one is attached below.
                                                        MediaArtHelper.touchAttacher.attachToRecyclerView(null);
                                                    }

                                                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).lstNowPlaying.setAdapter(MediaArtHelper.adapter); //And finally, set the adapter.

                                                    // The drag callback wraps the same adapter instance
                                                    // that was just set on the list, so drag and move
                                                    // events change the data that the list shows.
                                                    ItemTouchSupport.TouchCallback nwpCallback = new ItemTouchSupport.TouchCallback(MediaArtHelper.adapter);

                                                    MediaArtHelper.touchAttacher = new ItemTouchHelper(nwpCallback);
                                                    MediaArtHelper.touchAttacher.attachToRecyclerView(((MediaPlayerUI) UiHelper.getCurrentActivity()).lstNowPlaying);
                                                } catch (IllegalStateException illState) {
                                                    illState.printStackTrace();
                                                }
                                                // indexOf returns -1 when the current media is not
                                                // in the playlist, so the index becomes 0 and
                                                // iteration starts from the head. Otherwise the
                                                // iterator is positioned just after the current
                                                // item, so the next call to next() yields the
                                                // following track.
                                                UiHelper.currentIndex = MediaArtHelper.nowPlayingList.indexOf(BoomService.CurrentMediaObject) + 1; //Determines which index to start the playlist from.
                                                // The iterator is rebuilt from the live playlist
                                                // here, so any iterator taken before this point no
                                                // longer tracks the position used by the queue view.
                                                MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList.listIterator(UiHelper.currentIndex);

                                                ((MediaPlayerUI) UiHelper.getCurrentActivity()).lstNowPlaying.scrollToPosition((UiHelper.currentIndex - 1));

                                                MediaArtHelper.adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // When toggle animation is on, playback rendering is suspended and the panel
                    // is flipped. When it is off, the views are swapped directly with no
                    // animation.
                    if (sharedMediaPrefs.getBoolean("toggle_animation", BoomService.enableToggleAnim)) {
                        // Rendering is suspended before the last frame is captured, so the frame
                        // used as the background below stays fixed.
                        FFmpegPlayerView.suspended = true;
                        if ((FFmpegPlayerView.currentMedia != null) && (FFmpegPlayerView.currentMedia.isVideo())) {
                            if (!FFmpegPlayerView.currentMedia.isFavorite()) {
                                ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // The live player view is hidden and its last frame is
                                            // used as the container background. This keeps the
                                            // video image in place while the flip runs.
                                            playerView.setVisibility(View.INVISIBLE);

                                            @SuppressWarnings("deprecation")
                                            BitmapDrawable bmVidFrame = new BitmapDrawable(UiHelper.getCurrentActivity().getResources(), playerView.frameBitmap);
                                            linMediaVideo.setBackgroundDrawable(bmVidFrame);
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                });

                                BoomService.AppLogger.log("FFMPEG", "Animation Loop Ended", false, true);
                            }
                        }

                        // The flip is started from the background thread right after the posts
                        // above. The posted view changes may therefore not have run yet when the
                        // flip begins.
                        FlipAnimator.startFlip(1, 0, 180);
                    } else {
                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (linNowList != null) {
                                        linNowList.setVisibility(View.VISIBLE);
                                    }
                                    if (linMediaArt != null) {
                                        linMediaArt.setVisibility(View.INVISIBLE);
                                    }

                                    if (adView != null) {
                                        // The ad view is brought to the front after the list is
                                        // shown, so the now-playing list does not cover it.
                                        adView.bringToFront();
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }).start();

            // These two buttons swap: while the queue is shown, the current-song button replaces
            // the playlist button.
            btnCurrentSong.setVisibility(View.VISIBLE);
            btnCurrentPlayilist.setVisibility(View.GONE);

            displayRestoreProgress();
        } catch (IllegalArgumentException illArg) {
            illArg.printStackTrace();
        } catch (SecurityException secExc) {
            secExc.printStackTrace();
        }
    }

    /**
     * Called to recreate and apply new themes.
     */
    public void refreshThemes() {
        // Theme regeneration runs off the UI thread. The finally block always refreshes the info
        // panel and re-enables visuals, even when a step above fails.
        new Thread() {
            @Override
            public void run() {
                try {
                    disableVisual();

                    // All cached art bitmaps are dropped so they are regenerated in the new theme
                    // colours the next time they are needed.
                    BitmapUtils.cachedArtW = null;
                    BitmapUtils.cachedArtX = null;
                    BitmapUtils.cachedArtC = null;
                    BitmapUtils.cachedArtD = null;
                    BitmapUtils.cachedArtF = null;
                    BitmapUtils.cachedArtG = null;
                    BitmapUtils.cachedArtH = null;
                    BitmapUtils.cachedArtI = null;
                    BitmapUtils.cachedArtJ = null;
                    BitmapUtils.cachedArtK = null;
                    BitmapUtils.cachedArtE = null;
                    BitmapUtils.cachedArtZ = null;
                    BitmapUtils.cachedArtY = null;
                    try {
                        // This only reads the cached SVG into a local variable. The cache field
                        // itself is left as it was.
                        SVG cachedSvg = BitmapUtils.cachedSvg;
                    } catch (Exception exSVG) {
                        exSVG.printStackTrace();
                    }

                    // Each call goes through the activity returned by UiHelper, not through this
                    // instance, so the changes land on whichever activity is current.
                    try {
                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).configureUITheming();
                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).configureButtons("");
                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).configureMenuButtons(); //Also configure the menu buttons to the new theme colour.
                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).invalidateOptionsMenu();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    //Only generate new art blobs on theme change.
                    try {
                        Resources r = UiHelper.getCurrentActivity().getResources();
                        int designated_height = (int) r.getDimension(R.dimen.blank_album_art_size);
                        int designated_width = (int) r.getDimension(R.dimen.blank_album_art_size);
                        // The width and height come from the same dimension, so the radial art is
                        // always square.
                        MediaArtHelper.blankArtRadial = BitmapUtils.loadSvgBitmap(UiHelper.getCurrentActivity().getApplicationContext(), "drawables/blank_art_large.svg", "radial", designated_width, designated_height, false);

                        // The unknown-art blob uses the secondary context's resources and
                        // dimension, so its size can differ from the radial art.
                        r = UiHelper.appContext.getResources();
                        designated_height = (int) r.getDimension(R.dimen.eq_layout_height_land);
                        designated_width = (int) r.getDimension(R.dimen.eq_layout_height_land);
                        MediaArtHelper.blankArtUnknown = BitmapUtils.loadSvgBitmap(UiHelper.appContext.getApplicationContext(), "drawables/blank_art_large.svg", "unknownart", designated_width, designated_height, false);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    try {
                        // The default blank art points to the same Bitmap object as the radial
                        // one. Recycling either one invalidates both.
                        MediaArtHelper.blankArtDefault = MediaArtHelper.blankArtRadial;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Exception exReset) {
                    exReset.printStackTrace();
                } finally {
                    try {
                        // Forces the info panel to redraw with the newly themed art for the
                        // current media.
                        MediaPlayerUI.updateMediaInfoPanel(BoomService.CurrentMediaObject, true, true, true);
                    } catch (Exception exUpdateInfo) {
                        exUpdateInfo.printStackTrace();
                    }
                    enableVisual();
                }
            }
        }.start();
    }

    /**
     * Make sure to recycle and clean-up all icon bitmaps!
     */
    public void cleanUpIconBitmaps() {
        try {
            try {
                // A null icon array throws inside the outer try. It is logged, and the field is
                // still set to null below.
                for (Bitmap bm : BitmapUtils.iconsLarge) {
                    try {
                        // A recycled bitmap must never be drawn again. Any view still showing one
                        // of these icons has to be given a new bitmap before it draws.
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Recycling stops early once the activity is gone. Any bitmaps not yet reached
                    // are left unrecycled, but the array is still released.
                    if (UiHelper.getCurrentActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            // Setting the array to null makes the next ensureIcons() call, as in
            // drawSurfaceTexture, rebuild the icons.
            BitmapUtils.iconsLarge = null;

            try {
                for (Bitmap bm : BitmapUtils.iconsMedium) {
                    try {
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (UiHelper.getCurrentActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            BitmapUtils.iconsMedium = null;

            try {
                for (Bitmap bm : BitmapUtils.iconsSmall) {
                    try {
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (UiHelper.getCurrentActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            BitmapUtils.iconsSmall = null;

            try {
                for (Bitmap bm : BitmapUtils.iconsTiny) {
                    try {
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (UiHelper.getCurrentActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            BitmapUtils.iconsTiny = null;

            try {
                for (Bitmap bm : BitmapUtils.iconsXs) {
                    try {
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (UiHelper.getCurrentActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            BitmapUtils.iconsXs = null;

            try {
                for (Bitmap bm : BitmapUtils.iconsXxs) {
                    try {
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (UiHelper.getCurrentActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            BitmapUtils.iconsXxs = null;

            try {
                for (Bitmap bm : BitmapUtils.iconsExtra) {
                    try {
                        bm.recycle();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    if (UiHelper.getCurrentActivity() == null) { //If this context isn't available, abort!
                        break;
                    }
                }
            } catch (Exception exIc) {
                exIc.printStackTrace();
            }
            BitmapUtils.iconsExtra = null;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies the background textures to the media player layout.
     *
     * @param context - Context.
     */
    @SuppressWarnings("deprecation")
    public void drawSurfaceTexture(Context context) {
        int desiredArcWidth;
        try {
            BitmapUtils.ensureIcons();

            Resources r = context.getResources();
            DisplayMetrics metrics = r.getDisplayMetrics();

            //Measure first to get accurate height.
            linMiniButtons.measure(0, 0);

            try {
                // The arc is 2.2 times the width of the first extra-small icon, for example 40 px
                // gives 88. If the icons are missing, it falls back to half the screen width.
                desiredArcWidth = (int) (BitmapUtils.iconsXs[0].getWidth() * 2.2f);
            } catch (Exception exVal) {
                desiredArcWidth = (int) (metrics.widthPixels * 0.5f);

                exVal.printStackTrace();
            }
            // The top background is generated once and cached. The bottom one reuses the same
            // Bitmap unless it was already set.
            if (BitmapUtils.lockBgTop == null) {
                BitmapUtils.lockBgTop = BitmapUtils.loadSvgBitmap(context.getApplicationContext(), "drawables/lock_misc_bg.svg", "theme_target_gradient", metrics.widthPixels, 0, desiredArcWidth, false);
            }
            if (BitmapUtils.lockBgBottom == null) {
                BitmapUtils.lockBgBottom = BitmapUtils.lockBgTop;
            }
            final Bitmap topBitmap = BitmapUtils.lockBgTop;
            final Bitmap bottomBitmap = BitmapUtils.lockBgBottom;

            int relAdViewWidth = metrics.widthPixels;
            int relAdViewHeight = metrics.widthPixels / 2;
            int bottomBitmapHeight = bottomBitmap.getHeight();

            BoomService.AppLogger.log("UI Images", "desiredArcWidth: " + Integer.toString(desiredArcWidth), false, true);
            BoomService.AppLogger.log("UI Images", "relAdView Width: " + Integer.toString(relAdViewWidth), false, true);
            BoomService.AppLogger.log("UI Images", "relAdView Height: " + Integer.toString(relAdViewHeight), false, true);
            BoomService.AppLogger.log("UI Images", "relAdView Bitmap Height: " + Integer.toString(bottomBitmapHeight), false, true);

            // Integer division: a 301 px bitmap gives a 150 px target height, and the crop starts
            // at that row.
            int targetHeight = bottomBitmapHeight / 2;
            BoomService.AppLogger.log("UI Images", "new targetHeight: " + Integer.toString(targetHeight), false, true);

            Matrix trans = new Matrix();

            // The footer is built only once, and only in portrait. A first call made in landscape
            // leaves it null until a later portrait call.
            if (BitmapUtils.footerBitmap == null) {
                if (UiHelper.getCurrentActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    // The crop takes the lower half of the bitmap, from row targetHeight down for
                    // targetHeight rows.
                    Bitmap target = Bitmap.createBitmap(bottomBitmap, 0, targetHeight, bottomBitmap.getWidth(), targetHeight, trans, true);
                    float ch = ((float) targetHeight / target.getHeight());
                    float cw = ((float) relAdViewWidth / target.getWidth());
                    // Using the smaller of the two ratios keeps the aspect ratio while fitting
                    // both the target width and height. The height ratio here is 1, so the scale
                    // never enlarges past the crop height.
                    float scalefactor = Math.min(cw, ch);
                    target = BitmapTransforms.scale(target, scalefactor, scalefactor);

                    // The cropped half is rotated 180 degrees so it reads as a footer that mirrors
                    // the top background.
                    BitmapUtils.footerBitmap = BitmapTransforms.rotate(target, 180.0f);
                }
            }

            // The drawable is built before the UI-thread post, so every view that uses this single
            // instance shares its alpha.
            final BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.rippleBitmap);
            runOnUiThread(new Runnable() {
                @SuppressWarnings("deprecation")
                @Override
                public void run() {
                    try {
                        drawable.setAlpha(200);
                        // The dimension is already converted to pixels by getDimension and is then
                        // passed through the dip conversion a second time. The result is in scaled
                        // pixels.
                        float footerPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, UiHelper.getCurrentActivity().getResources().getDimension(R.dimen.media_actionbar_height), MediaArtHelper.displayMetrics);
                        metaInfoParent.measure(0, 0);
                        linNowList.setBackgroundDrawable(drawable);
                        // Full textures are used for size class 2 and above above the default
                        // density, or for size class 3 and above at any density. All other devices
                        // get the simpler preview layout in the else branch.
                        if (((MediaArtHelper.getScreenSizeClass(UiHelper.getCurrentActivity().getApplicationContext()) >= 2) && (metrics.densityDpi > DisplayMetrics.DENSITY_DEFAULT)) || (MediaArtHelper.getScreenSizeClass(UiHelper.getCurrentActivity().getApplicationContext()) >= 3)) {
                            imgSurfaceRipple.setImageBitmap(BitmapUtils.rippleBitmap);
                            imgSurfaceRipple.invalidate();

                            if (UiHelper.getCurrentActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                metaInfoParent.setBackgroundDrawable(new BitmapDrawable(topBitmap));
                                metaInfoParent.invalidate();
                                ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels - (footerPx + metaInfoParent.getMeasuredHeight()));

                                linFooter.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.footerBitmap));
                                linFooter.invalidate();
                            } else {
                                @SuppressWarnings("ResourceType")
                                RelativeLayout linMetaInfo = ((RelativeLayout) (landscapeView.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("linMetaInfo", "id", AppConstants.packageName))));

                                // The colour is #25000000, which is black at about 15% opacity
                                // (0x25 out of 0xFF).
                                MediaPlayerUI.this.metaInfoParent.setBackgroundColor(Color.parseColor("#25000000"));

                                // Screens above 240 dpi give the info panel half the screen width,
                                // and lower-density screens give it 40%.
                                if (metrics.densityDpi > 240) {
                                    MediaPlayerUI.this.metaInfoParent.getLayoutParams().width = (int) (metrics.widthPixels * 0.5f);
                                } else {
                                    MediaPlayerUI.this.metaInfoParent.getLayoutParams().width = (int) (metrics.widthPixels * 0.4f);
                                }

                                try {
                                    // The list height follows the queue size: 10 or more items get
                                    // 70% of the screen, 4 to 9 get 50%, and fewer than 4 get 40%.
                                    // For example, 6 items on a 1080 px screen gives 540 px.
                                    if (MediaArtHelper.adapter.getItemCountInternal() >= 10) {
                                        ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.7f);
                                    } else if ((MediaArtHelper.adapter.getItemCountInternal() >= 4) && (MediaArtHelper.adapter.getItemCountInternal() < 10)) {
                                        ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.5f);
                                    } else if (MediaArtHelper.adapter.getItemCountInternal() < 4) {
                                        ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.4f);
                                    }
                                } catch (Exception ex) {
                                    ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.7f);
                                    // If the adapter is null or fails, the list falls back to the
                                    // largest height.
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            //Config preview layout.
                            if (UiHelper.getCurrentActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                                portraitView.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.rippleBitmap));

                                ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels - (footerPx + metaInfoParent.getMeasuredHeight()));
                            } else {
                                landscapeView.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.rippleBitmap));

                                if (metrics.densityDpi > 240) {
                                    MediaPlayerUI.this.metaInfoParent.getLayoutParams().width = (int) (metrics.widthPixels * 0.5f);
                                } else {
                                    MediaPlayerUI.this.metaInfoParent.getLayoutParams().width = (int) (metrics.widthPixels * 0.4f);
                                }

                                try {
                                    //Handle resizing of list, if oversized.
                                    if (MediaArtHelper.adapter.getItemCountInternal() >= 10) {
                                        ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.7f);
                                    } else if ((MediaArtHelper.adapter.getItemCountInternal() >= 4) && (MediaArtHelper.adapter.getItemCountInternal() < 10)) {
                                        ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.5f);
                                    } else if (MediaArtHelper.adapter.getItemCountInternal() < 4) {
                                        ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.4f);
                                    }
                                } catch (Exception ex) {
                                    ((ViewGroup) (linNowList.getParent())).getLayoutParams().height = (int) (metrics.heightPixels * 0.7f);
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Configures the startup tool tips.
     *
     * @param useTimer - Passed on to each tool tip.
     */
    public void configShowStartupTips(boolean useTimer) {
        // Each tip is keyed by its own preference name, which decides whether that tip is hidden.
        // All five tips share the same flags, with useTimer passed through to each one.
        UiHelper.showTipDialog(getString(R.string.activity__dialog__access_library_), getString(R.string.media_player_ui__config_show_startup_tips_touch_this_blinking_icon_at_anytime_to_navigate_to_your_music_library_), "hide_library_tips", UiHelper.getCurrentActivity(), sharedMediaPrefs, false, true, useTimer, false, imgBtn_Unlock);

        UiHelper.showTipDialog(getString(R.string.activity__dialog__favourites_), getString(R.string.media_player_ui__string_compare___adds_the_current_track_to_your_favourites_list_), "hide_favourites_tips", UiHelper.getCurrentActivity(), sharedMediaPrefs, false, true, useTimer, false, btnLikeHeart);

        UiHelper.showTipDialog(getString(R.string.activity__dialog__context_menu_), getString(R.string.media_player_ui__config_show_startup_tips_access_context_menu_for_the_current_track_), "hide_context_menu_tips", UiHelper.getCurrentActivity(), sharedMediaPrefs, false, true, useTimer, false, btnMiniContextMenu);

        UiHelper.showTipDialog(getString(R.string.activity__dialog__playback_queue_), getString(R.string.media_player_ui__config_show_startup_tips_touch_here_to_access_the_current_playback_queue_from_the_slide_up_panel_), "hide_queue_list_tips", UiHelper.getCurrentActivity(), sharedMediaPrefs, false, true, useTimer, false, imgBtnSlidePanel);

        UiHelper.showTipDialog(getString(R.string.activity__dialog__cd_interation_), getString(R.string.media_player_ui__config_show_startup_tips_you_can_rewind_fast_forward_or_even_replicate_a_scratching_effect_by_interacting_with_the_cd_), "hide_cd_tips", UiHelper.getCurrentActivity(), sharedMediaPrefs, false, true, useTimer, false, viewTipsAnchor);
    }

    /**
     * Loads the shared artwork into static BitmapUtils caches, then wires views for the current
     * orientation on the UI thread. Each cache is filled only while null, so later calls reuse the
     * bitmaps already built.
     */
    public void configureUITheming() {
        // Get a bitmap of one of our background gradients for the albumArt background
        try {
                // The gradient SVG is parsed once and kept in a static field for every later
                // caller. A parse or IO failure is only logged, and the field stays null.
                if (BitmapUtils.backgroundGradientsSvg == null) {
                    BitmapUtils.backgroundGradientsSvg = SVG.getFromAsset(UiHelper.getCurrentActivity().getAssets(), "drawables/background_gradients.svg");
                }
        } catch (SVGParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            // The default theme name is written only when no value exists, so an existing choice
            // is kept.
            if (AppConstants.preferences.getString("boomcap_music_themes", null) == null) {
                AppConstants.preferences.edit().putString("boomcap_music_themes",  UiHelper.defaultThemes).apply();
            }
            //always set the active theme to pure white
            BoomService.sharedMediaPrefs.edit().putString("theme_currently_active", "Pure White").apply();
            BoomService.AppLogger.log(TAG, "App Startup: Randomize Theme: " + "Pure White", false, true);

            // The same fixed theme name is stored above and applied here, so both always match at
            // startup.
            UiHelper.applyTheme(UiHelper.getCurrentActivity(), "Pure White", false, false, true);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        final BitmapFactory.Options usedOptions = new BitmapFactory.Options();
        // 13 dp converted to pixels for the slide icons. For example, density 2.0 gives 26 px.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, UiHelper.getCurrentActivity().getResources().getDisplayMetrics());
        int px13 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13, UiHelper.getCurrentActivity().getResources().getDisplayMetrics());
        // getDimension already returns pixels, and this value is scaled by density again. For
        // example, 56 px at density 2.0 becomes 112.
        float pxSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, UiHelper.getCurrentActivity().getResources().getDimension(R.dimen.media_actionbar_height), MediaArtHelper.displayMetrics);

        if (BitmapUtils.currentGradientBitmap == null) {
            BitmapUtils.currentGradientBitmap = BitmapUtils.loadSvgBitmap(UiHelper.getCurrentActivity().getApplicationContext(), "drawables/background_gradients_lite.svg", "current_gradient", MediaArtHelper.displayMetrics.widthPixels, 0, false);
        }

        // The CD background is built at a quarter of the screen width. For example, 1080 px wide
        // gives 270 px.
        if (BitmapUtils.cdBackgroundBitmap == null) {
            BitmapUtils.cdBackgroundBitmap = BitmapUtils.loadSvgBitmap(UiHelper.getCurrentActivity().getApplicationContext(), "drawables/menu_bg.svg", "cd_background", MediaArtHelper.displayMetrics.widthPixels / 4, 0, false);
        }
        if (BitmapUtils.mediaInfoBitmap == null) {
            BitmapUtils.mediaInfoBitmap = BitmapUtils.loadSvgBitmap(UiHelper.getCurrentActivity().getApplicationContext(), "drawables/action_bar_display.svg", "mediaInfo", MediaArtHelper.displayMetrics.widthPixels, MediaArtHelper.displayMetrics.heightPixels, false);
        }

        // With enough heap, always regenerate the top cover
        if (BoomService.applicationHeapSize >= 50) {
            // Clearing the cache here forces the load just below to rebuild the top cover on every
            // call.
            BitmapUtils.topCoverBitmap = null;
        }

        if (BitmapUtils.topCoverBitmap == null) {
            // The cover height is the pxSize derived above, and its width is the full screen.
            BitmapUtils.topCoverBitmap = BitmapUtils.loadSvgCoverBitmap(UiHelper.getCurrentActivity().getApplicationContext(), "drawables/media_ui_top_cover_circle_arc_only.svg", "no_change_landscape", MediaArtHelper.displayMetrics.widthPixels, (int) pxSize, null);
        }

        if (BitmapUtils.angleDoubleDownBitmap == null) {
            BitmapUtils.angleDoubleDownBitmap = BitmapUtils.createIconBitmap(getApplicationContext(), getString(R.string.fa_angle_double_down), "fa_angle_double_down", usedOptions, false, true, px13, iconSize, true, false);
        }
        if (BitmapUtils.angleDoubleUpBitmap == null) {
            BitmapUtils.angleDoubleUpBitmap = BitmapUtils.createIconBitmap(getApplicationContext(), (getString(R.string.fa_angle_double_up)), "fa_angle_double_up", usedOptions, false, true, px13, iconSize, true, false);
        }

        // Holds the current gradient as it stands now, even if the static field is replaced later.
        final Bitmap currentGradientSnapshot = BitmapUtils.currentGradientBitmap;

        // Create a rotated Bitmap drawable for display over the media art after swiping up the menu
        final BitmapDrawable infoBitmapDrawable = new BitmapDrawable(BitmapUtils.mediaInfoBitmap);
        final Bitmap mediaInfoBitmapRotated;
        // Both orientations rotate with the same angles, 270 and 180.
        if (UiHelper.getCurrentActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mediaInfoBitmapRotated = BitmapUtils.rotateBitmap(BitmapUtils.mediaInfoBitmap, true, 270.0f, 180.0f);

        } else {
            mediaInfoBitmapRotated = BitmapUtils.rotateBitmap(BitmapUtils.mediaInfoBitmap, true, 270.0f, 180.0f);
        }

        final BitmapDrawable rotatedInfoBitmapDrawable = new BitmapDrawable(mediaInfoBitmapRotated);

        final BitmapDrawable topCoverDrawable = new BitmapDrawable((BitmapUtils.topCoverBitmap));

        // The view lookups and drawable changes below must run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Portrait works on portraitView and landscape on landscapeView, so the view
                    // for the active orientation must already be inflated.
                    if (UiHelper.getCurrentActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        //Find the info display background view for our portrait orientation
                        final View infoDisplayBackground = portraitView.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("metaInfoBackground", "id", AppConstants.packageName));
                        final ViewGroup relActionBar = (ViewGroup)
                                portraitView.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("relSurfaceLayout", "id", AppConstants.packageName));

                        // Find and set the initial slide button drawable
                        imgBtnSlidePanel = (ImageButton) portraitView.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("imgBtnSlidePanel", "id", AppConstants.packageName));
                        // The panel starts collapsed, so the button shows the up arrow first.
                        imgBtnSlidePanel.setImageBitmap(BitmapUtils.angleDoubleUpBitmap);

                        infoDisplayBackground.setBackgroundDrawable(infoBitmapDrawable);
                        try
                        {
                            // A missing panel or a failed registration is only logged, and the
                            // glass setup below still runs.
                            sothreeSlideUpMenu = (SlidingUpPanelLayout) portraitView.findViewById(R.id.sothreeSlideUpMenu);

                            //Register for SlideUpPanel events.
                            sothreeSlideUpMenu.addPanelSlideListener(slideUpPanelListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            View metaInfoMask = portraitView.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("metaInfoGlass", "id", AppConstants.packageName));
                            // The glass overlay gets the rotated copy, while the background uses
                            // the unrotated one.
                            metaInfoMask.setBackgroundDrawable(rotatedInfoBitmapDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Runs 4000 ms later. Text colors, fonts and the seekbar tint
                                    // are applied after that delay, not at once.
                                    AppResourceUtils.applyTextColorToViews((ViewGroup) portraitView, AppResourceUtils.loadFont(UiHelper.getCurrentActivity(), 0));
                                    String[] themesList = null;

                                    // The preference is read as "<kind>_<c1>_<c2>_<c3>". With
                                    // "simple", the colors are given stops 0, 0.5 and 1. With
                                    // "gradient", they get stops 0.3, 0.7 and 1.
                                    if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() > 5) {
                                        final String seekBarColors = BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", null);
                                        final String seekBarGradient = seekBarColors.split("_")[0];

                                        if (seekBarGradient.toLowerCase().contains("simple")) {
                                            // For example, "simple_A_B_C" becomes {"A_0", "B_0.5",
                                            // "C_1"}.
                                            themesList = new String[]{seekBarColors.split("_")[1] + "_0", seekBarColors.split("_")[2] + "_0.5", seekBarColors.split("_")[3] + "_1"};
                                        } else if (seekBarGradient.toLowerCase().contains("gradient")) {
                                            themesList = new String[]{seekBarColors.split("_")[1] + "_0.3", seekBarColors.split("_")[2] + "_0.7", seekBarColors.split("_")[3] + "_1"};
                                        }
                                    }
                                    // A gradient preference or the album-art toggle selects a
                                    // computed color. Otherwise the theme color is used at 60%
                                    // alpha.
                                    if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() > 5 || BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false)) {
                                        String seekBarColor;
                                        // Without album-art coloring, the seekbar takes the color
                                        // of the last stop, the part before "_".
                                        if (!BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false))
                                            seekBarColor = themesList[themesList.length - 1].split("_")[0];
                                        else {
                                            // A blurred art bitmap that is recycled or absent
                                            // cannot feed Palette, so the theme list or the theme
                                            // color is used instead.
                                            if (MediaArtHelper.blurBitmapB != null && !MediaArtHelper.blurBitmapB.isRecycled()) {
                                                // The Palette result is stored in a static string
                                                // and reused until something resets it to null. Its
                                                // fallback is the theme color at 60% alpha.
                                                if (BoomService.pallatteColorString == null) {
                                                    BoomService.pallatteColorString = String.valueOf(Palette.from(MediaArtHelper.blurBitmapB).generate().getVibrantColor(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f)));
                                                    seekBarColor = BoomService.pallatteColorString;
                                                } else
                                                    seekBarColor = BoomService.pallatteColorString;
                                            } else {
                                                if (themesList != null) seekBarColor = themesList[themesList.length - 1].split("_")[0];
                                                else seekBarColor = String.valueOf(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f));
                                            }
                                        }
                                        // SRC_ATOP paints the color only where the drawable
                                        // already has pixels, so its shape and transparency are
                                        // kept.
                                        final PorterDuffColorFilter colorFilterBehind = new PorterDuffColorFilter(BitmapUtils.colorFromString(seekBarColor), PorterDuff.Mode.SRC_ATOP);
                                        mediaSeekbar.getProgressDrawable().setColorFilter(colorFilterBehind);
                                        // Thumb tinting and the redraw are limited to API 16 and
                                        // above. Below that, only the progress track is tinted.
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            mediaSeekbar.getThumb().setColorFilter(colorFilterBehind);
                                            ((MediaPlayerUI) UiHelper.getCurrentActivity()).mediaSeekbar.postInvalidate();
                                        }
                                    } else {
                                        // Default tint: the theme color at 60% alpha.
                                        final PorterDuffColorFilter colorFilterBehind = new PorterDuffColorFilter(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f), PorterDuff.Mode.SRC_ATOP);
                                        mediaSeekbar.getProgressDrawable().setColorFilter(colorFilterBehind);
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            mediaSeekbar.getThumb().setColorFilter(colorFilterBehind);
                                            ((MediaPlayerUI) UiHelper.getCurrentActivity()).mediaSeekbar.postInvalidate();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 4000);

                
                
                }
                else
                {
                        //Find the info display background view for our landscape orientation
                        final View infoDisplayBackground = landscapeView.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("metaInfoBackground", "id", AppConstants.packageName));
                        // Find and set the initial slide button drawable
                        ((ImageButton) landscapeView.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("imgBtnSlidePanel", "id", AppConstants.packageName))).setImageBitmap(BitmapUtils.angleDoubleUpBitmap);

                        // The landscape branch repeats the portrait setup. The button is looked up
                        // and set without keeping a reference in imgBtnSlidePanel.
                        infoDisplayBackground.setBackgroundDrawable(infoBitmapDrawable);
                        final ViewGroup relSurfaceLayoutColumn = (ViewGroup) landscapeView.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("relSurfaceViewColumn", "id", AppConstants.packageName));
                        try
                        {
                            sothreeSlideUpMenu = (SlidingUpPanelLayout) landscapeView.findViewById(R.id.sothreeSlideUpMenu);

                            //Register for SlideUpPanel events.
                            sothreeSlideUpMenu.addPanelSlideListener(slideUpPanelListener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            View metaInfoMask = landscapeView.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("metaInfoGlass", "id", AppConstants.packageName));
                            metaInfoMask.setBackgroundDrawable(rotatedInfoBitmapDrawable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    // Same 4000 ms delayed theming as in portrait, applied to
                                    // landscapeView.
                                    AppResourceUtils.applyTextColorToViews((ViewGroup) landscapeView, AppResourceUtils.loadFont(UiHelper.getCurrentActivity(), 0));
                                    String[] themesList = null;

                                    // Same "<kind>_<c1>_<c2>_<c3>" parsing and stop values as in
                                    // portrait.
                                    if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() > 5) {
                                        final String seekBarColors = BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", null);
                                        final String seekBarGradient = seekBarColors.split("_")[0];

                                        if (seekBarGradient.toLowerCase().contains("simple")) {
                                            themesList = new String[]{seekBarColors.split("_")[1] + "_0", seekBarColors.split("_")[2] + "_0.5", seekBarColors.split("_")[3] + "_1"};
                                        } else if (seekBarGradient.toLowerCase().contains("gradient")) {
                                            themesList = new String[]{seekBarColors.split("_")[1] + "_0.3", seekBarColors.split("_")[2] + "_0.7", seekBarColors.split("_")[3] + "_1"};
                                        }
                                    }
                                    if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() > 5 || BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false)) {
                                        String seekBarColor;
                                        if (!BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false))
                                            seekBarColor = themesList[themesList.length - 1].split("_")[0];
                                        else {
                                            if (MediaArtHelper.blurBitmapB != null && !MediaArtHelper.blurBitmapB.isRecycled()) {
                                                // The Palette color is shared with the portrait path
                                                // through the same static field.
                                                if (BoomService.pallatteColorString == null) {
                                                    BoomService.pallatteColorString = String.valueOf(Palette.from(MediaArtHelper.blurBitmapB).generate().getVibrantColor(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f)));
                                                    seekBarColor = BoomService.pallatteColorString;
                                                } else
                                                    seekBarColor = BoomService.pallatteColorString;
                                            } else {
                                                if (themesList != null) seekBarColor = themesList[themesList.length - 1].split("_")[0];
                                                else seekBarColor = String.valueOf(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f));
                                            }
                                        }
                                        final PorterDuffColorFilter colorFilterBehind = new PorterDuffColorFilter(BitmapUtils.colorFromString(seekBarColor), PorterDuff.Mode.SRC_ATOP);
                                        mediaSeekbar.getProgressDrawable().setColorFilter(colorFilterBehind);
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            mediaSeekbar.getThumb().setColorFilter(colorFilterBehind);
                                            ((MediaPlayerUI) UiHelper.getCurrentActivity()).mediaSeekbar.postInvalidate();
                                        }
                                    } else {
                                        final PorterDuffColorFilter colorFilterBehind = new PorterDuffColorFilter(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f), PorterDuff.Mode.SRC_ATOP);
                                        mediaSeekbar.getProgressDrawable().setColorFilter(colorFilterBehind);
                                        if (Build.VERSION.SDK_INT >= 16) {
                                            mediaSeekbar.getThumb().setColorFilter(colorFilterBehind);
                                            ((MediaPlayerUI) UiHelper.getCurrentActivity()).mediaSeekbar.postInvalidate();
                                        }
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 4000);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 3000);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try

                {
                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).getSupportActionBar().setBackgroundDrawable(topCoverDrawable);
                    // The adapter is created only once, when a now-playing list exists and no
                    // adapter is set yet.
                    if (MediaArtHelper.nowPlayingList != null && MediaArtHelper.adapter == null)
                        MediaArtHelper.adapter = new MediaArtHelper.NowPlayingAdapter(BoomService.globalContext.getApplicationContext(), MediaArtHelper.nowPlayingList);
                } catch (
                        Exception e) {
                    e.printStackTrace();
                }

                // Show the native ad dialog unless the installed version is newer than the server's
                try {
                    // If no server version is stored, the default of 0 lets the dialog flow run
                    // only for a versionCode of 0 or less.
                    if (UiHelper.getCurrentActivity() != null &&
                            UiHelper.getCurrentActivity()
                                    .getPackageManager()
                                    .getPackageInfo(UiHelper.getCurrentActivity().getPackageName(), 0).
                                            versionCode <= AppConstants.preferences.getInt("server_version_code", 0)) {

                        // The waiting happens on a background thread so the UI thread is not
                        // blocked by the sleeps.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    int i = 0;
                                    BoomService.AppLogger.logInfo("Adverts", "Get ready to show Native Ad Dialog", false, true);
                                    // Wait up to about ten seconds for a usable native ad dialog
                                    while (UiHelper.nativeAd == null || (UiHelper.nativeAd != null && UiHelper.nativeAd.isDestroyed())) {
                                        BoomService.AppLogger.logInfo("Adverts", "Waiting for Native Ad Dialog", false, true);

                                        try {
                                            // Polls once per second for a dialog that exists and
                                            // is not destroyed.
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        // The break check follows each sleep, so the loop stops
                                        // after at most 12 sleeps, about 12 seconds.
                                        if (i > 10) break;
                                        i++;
                                    }

                                    // A further 3 seconds pass before the UI refresh, whether or
                                    // not a dialog appeared.
                                    Thread.sleep(3000);

                                    try {
                                        // The dialog can still be null after the timeout. The try
                                        // keeps that from stopping the refresh.
                                        BoomService.AppLogger.logInfo("Adverts", "Native Ad Destroyed: " + UiHelper.nativeAd.isDestroyed(), false, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // refreshUi touches views, so it is posted back to the UI
                                    // thread.
                                    MediaPlayerUI.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                UiHelper.showNativeAdDialog(UiHelper.getCurrentActivity(), false, true);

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
                }    catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Builds the like-heart toggle and the mini context-menu button from cached icons, then
     * applies both on the UI thread. It reads sharedMediaPrefs and BoomService.CurrentMediaObject
     * inside the posted runnable, so both must be set before that runnable runs. Any exception is
     * printed and the buttons keep their previous drawables.
     */
    public void configureMenuButtons() {
        try {
            int minIconSize;
            BitmapFactory.Options numberIconOpts = new BitmapFactory.Options();

            // Generates Icon path and make Love button bmp with Density Size.
            float toggleLove_scale = 0.6f;
            int screenSize = MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {// If the device screen size is Large
                toggleLove_scale = 0.7f;
            } else {
                if (UiHelper.getContext().getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXXHIGH) {
                    // XXXHIGH density keeps the default scale
                }
            }

            // The icon size follows the shuffle button's intrinsic width, so btnShuffle must
            // already hold a drawable. For example, a width of 48 with scale 0.6 and density 2.0
            // gives 57.6, which is cut to 57.
            minIconSize = (int) (btnShuffle.getDrawable().getIntrinsicWidth() * toggleLove_scale * MediaArtHelper.displayMetrics.density);

            float toggleLoveResizeFactor;
            // The (int) cast truncates before the value is widened back to float, so this always
            // equals minIconSize (57.0 in the example above).
            toggleLoveResizeFactor = (int) (toggleLove_scale * btnShuffle.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);
            // Icons live in static IconCache fields and are built only when null. Later calls,
            // including after rotation, reuse the first size computed.
            if (IconCache.heartEmptyIcon == null) {
                IconCache.heartEmptyIcon = IconCache.createIconBitmap(this, getString(R.string.ftel_icon_heart_empty), "ftel_icon_heart_empty", numberIconOpts, false, true, toggleLoveResizeFactor, minIconSize, true, true);
            }
            if (IconCache.heartIcon == null) {
                IconCache.heartIcon = IconCache.createIconBitmap(this, getString(R.string.ftel_icon_heart), "ftel_icon_heart", numberIconOpts, false, true, toggleLoveResizeFactor, minIconSize, true, true);
            }

            final Bitmap likeHeartBmp = IconCache.heartEmptyIcon;
            final Bitmap likedHeartBmp = IconCache.heartIcon;

            // This dereferences the heart bitmap, so a null result from createIcon throws here and
            // the whole method stops before anything is applied.
            BoomService.AppLogger.d("configureMenuButtons", "likeHeartBmp Width: " + likeHeartBmp.getWidth(), false, true);

            // Button with LevelListDrawable.
            final LevelListDrawable levelDrawable = new LevelListDrawable();
            StateListDrawable stateDrawable = new StateListDrawable();

            // Unliked state.
            BitmapDrawable stateUnliked = new BitmapDrawable(likeHeartBmp);
            // The wildcard state matches every state set, so the unliked heart shows whether or
            // not the button is pressed.
            stateDrawable.addState(StateSet.WILD_CARD, stateUnliked);

            // Level 0 shows the unliked heart and level 1 the liked one. The level is the only
            // thing that switches the toggle.
            levelDrawable.addLevel(0, 0, stateDrawable);

            // level 1 means enabled state.
            levelDrawable.addLevel(1, 1, new BitmapDrawable(likedHeartBmp));

            // UI Thread.
            UiHelper.setCurrentTask("configureMenuButtons Likes");
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        try {
                            btnLikeHeart.setImageDrawable(levelDrawable);
                            btnLikeHeart.invalidate();

                            // Button as Toggle button.
                            likeHeartDrawable = (LevelListDrawable) btnLikeHeart.getDrawable();

                            // A media id of "0" is treated as having no usable id, and the
                            // alternate id keys the like instead.
                            String mediaId = BoomService.CurrentMediaObject.getMediaId();

                            if (mediaId.equalsIgnoreCase("0")) {
                                try {
                                    mediaId = BoomService.CurrentMediaObject.getMediaId();
                                } catch (NumberFormatException ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // The preference key is "userTrackLikes" followed by the id with no
                            // separator. A missing key reads as not liked.
                            boolean isLiked = sharedMediaPrefs.getBoolean("userTrackLikes" + mediaId, false);

                            if (isLiked) {
                                likeHeartDrawable.setLevel(1);
                                BoomService.AppLogger.d("configureMenuButtons", "userTrackLikes_" + mediaId + " Liked: " + isLiked, false, true);
                            } else {
                                likeHeartDrawable.setLevel(0);
                                BoomService.AppLogger.d("configureMenuButtons", "userTrackLikes_" + mediaId + " Liked: " + isLiked, false, true);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Generates Icon path and make Mini Menu button bmp.

            if (IconCache.infoIcon == null) {
                IconCache.infoIcon = IconCache.createIconBitmap(this, getString(R.string.ftel_icon_info_circled), "ftel_icon_info_circled", numberIconOpts, false, true, toggleLoveResizeFactor, minIconSize, true, true);
            }

            if (IconCache.infoPressedIcon == null) {
                // Pressed Icon.
                IconCache.infoPressedIcon = IconCache.createIconBitmap(this, getString(R.string.ftel_icon_info_circled), "ftel_icon_info_circled", numberIconOpts, false, true, toggleLoveResizeFactor, minIconSize, true, true);
            }

            // This makes a translucent copy of the info icon. Paint alpha runs from 0 to 255, so
            // landscape draws at about 39% opacity and other orientations at about 63%.
            Bitmap infoMenuBmp = Bitmap.createBitmap(IconCache.infoIcon.getWidth(), IconCache.infoIcon.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(infoMenuBmp);
            Paint paint = new Paint();

            Configuration configuration = UiHelper.getContext().getResources().getConfiguration();
            switch (configuration.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    paint.setAlpha(100);
                    break;
                default:
                    paint.setAlpha(160);
            }

            canvas.drawBitmap(IconCache.infoIcon, 0, 0, paint);

            BitmapDrawable infoMenuBitmap = new BitmapDrawable(infoMenuBmp);
            BoomService.AppLogger.d("configureMenuButtons", "infoMenuBitmap: " + infoMenuBitmap.getIntrinsicWidth(), false, true);

            final StateListDrawable stateListDrawable = new StateListDrawable();

            // State Pressed.
            BitmapDrawable gridBmd = new BitmapDrawable(IconCache.infoPressedIcon);
            // StateListDrawable uses the first state that matches, so the pressed entry has to be
            // added before the wildcard. Otherwise the wildcard would always win.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gridBmd);
            stateListDrawable.addState(StateSet.WILD_CARD, infoMenuBitmap);

            // UI Thread.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        btnMiniContextMenu.setImageDrawable(stateListDrawable);
                        btnMiniContextMenu.invalidate();
                    } catch (Exception ex) {
                        try {
                            ex.printStackTrace();
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Caches both the repeat and the shuffle icon sets. Only one button is rebuilt, depending on
     * renderRepeatButton: true rebuilds repeat, false rebuilds shuffle.
     */
    public void configureRepeatButtons(boolean renderRepeatButton) {
        try {
            BitmapFactory.Options numberIconOpts = new BitmapFactory.Options();
            int screenSize = MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {// If the device screen size is Large
            } else {
                if (UiHelper.getContext().getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXXHIGH) {
                    // XXXHIGH density keeps the default scale
                }
            }

            // Unlike the heart and aperture icons, no scale factor is applied here, so these icons
            // come out at the shuffle button's width times density.
            int minIconSize = (int) (btnShuffle.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);
            int defMinIconSize = (int) (btnShuffle.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);

            final float defResizeFactor = defMinIconSize;

            if (IconCache.repeatDefaultIcon == null) {
                IconCache.repeatDefaultIcon = IconCache.loadSvgBitmap(UiHelper.getContext().getApplicationContext(), "drawables/media_button_repeat_default.svg", "repeat_button", defMinIconSize, minIconSize, false);
            }
            if (IconCache.repeatActivatedIcon == null) {
                IconCache.repeatActivatedIcon = IconCache.loadSvgBitmap(UiHelper.getContext().getApplicationContext(), "drawables/media_button_repeat_activated.svg", "repeat_button", defMinIconSize, minIconSize, false);
            }
            if (IconCache.repeatOneIcon == null) {
                IconCache.repeatOneIcon = IconCache.loadSvgBitmap(UiHelper.getContext().getApplicationContext(), "drawables/media_button_repeat_1.svg", "repeat_button", defMinIconSize, minIconSize, false);
            }

            if (IconCache.shuffleDefaultIcon == null) {
                IconCache.shuffleDefaultIcon = IconCache.loadSvgBitmap(UiHelper.getContext().getApplicationContext(), "drawables/media_button_shuffle_default.svg", "shuffle_button", defMinIconSize, minIconSize, false);
            }
            if (IconCache.shuffleActivatedIcon == null) {
                IconCache.shuffleActivatedIcon = IconCache.loadSvgBitmap(UiHelper.getContext().getApplicationContext(), "drawables/media_button_shuffle_activated.svg", "shuffle_button", defMinIconSize, minIconSize, false);
            }

            if (renderRepeatButton) {
                final Bitmap normalRepeatBmp = IconCache.repeatDefaultIcon;
                final Bitmap pressedRepeatBmp = IconCache.repeatActivatedIcon;
                final Bitmap seekTimeRepeatBmp = IconCache.repeatOneIcon;
                BoomService.AppLogger.d("configureRepeatButtons", "Width: " + normalRepeatBmp.getWidth(), false, true);

                final LevelListDrawable levelDrawable = new LevelListDrawable();

                // Levels start at 1. Level 0 matches no entry, so the button draws nothing until a
                // level from 1 to 3 is set.
                levelDrawable.addLevel(1, 1, new BitmapDrawable(normalRepeatBmp));
                levelDrawable.addLevel(2, 2, new BitmapDrawable(pressedRepeatBmp));
                levelDrawable.addLevel(3, 3, new BitmapDrawable(seekTimeRepeatBmp));

                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            btnRepeat.setImageDrawable(levelDrawable);
                            repeatDrawable = (LevelListDrawable) btnRepeat.getDrawable();
                            // Repeat always starts at level 1, the default icon, each time it is
                            // rebuilt. The stored repeat mode is not consulted here.
                            repeatDrawable.setLevel(1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                });
            } else {
                final Bitmap normalShuffleBmp = IconCache.shuffleDefaultIcon;
                final Bitmap pressedShuffleBmp = IconCache.shuffleActivatedIcon;
                BoomService.AppLogger.d("configureRepeatButtons", "Width: " + normalShuffleBmp.getWidth(), false, true);

                final LevelListDrawable levelDrawable = new LevelListDrawable();

                levelDrawable.addLevel(1, 1, new BitmapDrawable(normalShuffleBmp));
                levelDrawable.addLevel(2, 2, new BitmapDrawable(pressedShuffleBmp));

                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            btnShuffle.setImageDrawable(levelDrawable);

                            shuffleDrawable = (LevelListDrawable) btnShuffle.getDrawable();

                            // Shuffle state is reloaded from preferences on every rebuild and
                            // written into the shared BoomService flag.
                            BoomService.isShuffleOn = sharedMediaPrefs.getBoolean("toggle_shuffle", false);

                            if (!BoomService.isShuffleOn) {
                                shuffleDrawable.setLevel(1);
                            } else {
                                // Level 2 is set only after a shuffled copy of a non-null playlist
                                // exists.
                                if (MediaArtHelper.nowPlayingList != null) {

                                    // Clone the playlist
                                    MediaArtHelper.shuffledList = (ArrayList) MediaArtHelper.nowPlayingList.clone();

                                    // Shuffle the cloned playlist and apply the loop playlist iterator
                                    Collections.shuffle(MediaArtHelper.shuffledList);
                                    // The iterator restarts at the first entry of the new shuffled
                                    // order.
                                    MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledList.listIterator(0);


                                    if (MediaArtHelper.adapter != null) {
                                        MediaArtHelper.adapter.notifyDataSetChanged();
                                    }

                                    shuffleDrawable.setLevel(2);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Returns the unlock/aperture selector, or null if building it fails. The pressed and normal
     * states use separately cached bitmaps of the same icon.
     */
    public StateListDrawable configureCDButton() {
        StateListDrawable selector = null;
        try {

            // Generates Icon path and make aperture button bmp with Density Size.
            BitmapFactory.Options numberIconOpts = new BitmapFactory.Options();
            // Default screens use 0.4, large screens 0.9, and XXXHIGH-density screens that are not
            // large use 0.6.
            float albumLove_scale = 0.4f;
            int screenSize = MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {// If the device screen size is Large.
                albumLove_scale = 0.9f;
            } else {
                if (UiHelper.getContext().getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXXHIGH) {
                    // XXXHIGH density
                    albumLove_scale = 0.6f;
                }
            }

            int minIconSize = (int) (btnShuffle.getDrawable().getIntrinsicWidth() * albumLove_scale * MediaArtHelper.displayMetrics.density);
            // This is truncated to int like minIconSize, so the two values are always equal.
            float albumLoveResizeFactor = (int) (albumLove_scale * btnShuffle.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);

            if (IconCache.apertureIcon == null) {
                IconCache.apertureIcon = IconCache.createIconBitmap(this, getString(R.string.ftel_icon_aperture), "ftel_icon_aperture", numberIconOpts, false, true, albumLoveResizeFactor,
                        minIconSize, true, false);
            }

            if (IconCache.aperturePressedIcon == null) {
                IconCache.aperturePressedIcon = IconCache.createIconBitmap(this, getString(R.string.ftel_icon_aperture), "ftel_icon_aperture", numberIconOpts, false, true, albumLoveResizeFactor,
                        minIconSize, true, false);
            }
            final Bitmap lockScreenApertureBmp = IconCache.apertureIcon;
            final Bitmap lockScreenApertureAlbumLoveBmp = IconCache.aperturePressedIcon;

            BoomService.AppLogger.d("configureMenuButtons", "lockScreenApertureBmp Width: " + lockScreenApertureBmp.getWidth(), false, true);

            selector = new StateListDrawable();

            BitmapDrawable rippleAperture = new BitmapDrawable(lockScreenApertureAlbumLoveBmp);
            selector.addState(new int[]{android.R.attr.state_pressed}, rippleAperture);

            BitmapDrawable typeArtBitmap = new BitmapDrawable(lockScreenApertureBmp);
            selector.addState(StateSet.WILD_CARD, typeArtBitmap);
            // The alpha applies to the whole selector, so the pressed and normal states are both
            // drawn at 150 of 255.
            selector.setAlpha(150);

        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure, null is returned, and the caller passes it to setImageDrawable, which
            // leaves the unlock button without an image.
            selector = null;
        }

        return selector;
    }

    /**
     * Builds the mini player button drawables and applies them together with the unlock button.
     */
    public void configureButtons(String customHeight) {
        float buttonSize = 0.75f;

        int displaySize = UiHelper.getContext().getResources().getDisplayMetrics().widthPixels;

        float autoSize;
        float buttonSizeFactor;

        final int orientation = UiHelper.getContext().getResources().getConfiguration().orientation;

        // Landscape sizes the buttons from a quarter of the screen height, and portrait from a
        // quarter of the width. Both results are converted to dp by dividing by density.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            int screenSize = MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {// If the device screen size is Large.
                buttonSize = 0.65f;
            }

            int baseHeight = UiHelper.getContext().getResources().getDisplayMetrics().heightPixels / 4;
            float z = baseHeight * buttonSize / UiHelper.getContext().getResources().getDisplayMetrics().density;

            // Height factor.
            float buttonFactorScale = 1.0f;
            // Landscape uses the same value for both width and height factors.
            buttonSizeFactor = z * buttonFactorScale;

            autoSize = buttonSizeFactor;

        } else {
            int screenSize = MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
            if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE) {// If the device screen size is smaller than Large.
                buttonSize = 0.85f;
            }

            int baseWidth = displaySize / 4;
            // For example, a portrait width of 1080 px at density 3.0 with scale 0.85 gives 270 *
            // 0.85 / 3 = 76.5 dp.
            float z = baseWidth * buttonSize / UiHelper.getContext().getResources().getDisplayMetrics().density;

            // Height factor.
            float buttonFactorScale = 1.2f;
            // The height factor is 20% larger than the width in portrait, so 76.5 becomes 91.8 in
            // the example above.
            buttonSizeFactor = z * buttonFactorScale;
            autoSize = z;

        }

        BitmapFactory.Options numberIconOpts = new BitmapFactory.Options();
        int minIconHeightSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.00f, UiHelper.getContext().getResources().getDisplayMetrics());
        int minIconWidthSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.00f, UiHelper.getContext().getResources().getDisplayMetrics());
        float iconResizeFactorWidth = autoSize;
        float iconResizeFactorHeight = buttonSizeFactor;


        final StateListDrawable cdSelector = this.configureCDButton();

        final StateListDrawable[] mimButtonsSelector;
        // Only the length of this list is used. It sizes the cache arrays to 4, while the icons
        // themselves are chosen from each button's tag.
        String[] buttonsIconList = {"ftel_icon_media_icon_skip_backwards", "ftel_icon_media_icon_play", "ftel_icon_media_icon_pause", "ftel_icon_media_icon_skip_next"};

        mimButtonsSelector = new StateListDrawable[buttonsIconList.length];

        // The cache arrays are indexed by child position in linMiniButtons. A child at index 4 or
        // higher throws ArrayIndexOutOfBoundsException, which is caught for that child only.
        if (IconCache.miniButtonIcons == null) {
            IconCache.miniButtonIcons = new Bitmap[buttonsIconList.length];
        }

        if (IconCache.miniButtonPressedIcons == null) {
            IconCache.miniButtonPressedIcons = new Bitmap[buttonsIconList.length];
        }

        if (IconCache.miniButtonLandscapeIcons == null) {
            IconCache.miniButtonLandscapeIcons = new Bitmap[buttonsIconList.length];
        }

        if (IconCache.miniButtonLandscapePressedIcons == null) {
            IconCache.miniButtonLandscapePressedIcons = new Bitmap[buttonsIconList.length];
        }

        // Measuring with 0, 0 uses UNSPECIFIED specs, giving the content's natural width.
        linMiniButtons.measure(0, 0);
        int widthLinear = linMiniButtons.getMeasuredWidth();

        for (int count = 0; count < linMiniButtons.getChildCount(); count++) {

            try {
                final StateListDrawable selector = new StateListDrawable();

                // Every child must be a Button with a non-null tag. Otherwise the cast or
                // getTag().toString() throws, and that child is skipped.
                Button childButton = (Button) linMiniButtons.getChildAt(count);

                // Tags are matched by substring in a fixed order, so a tag containing both "play"
                // and "pause" is treated as play.
                if (childButton.getTag().toString().contains("play")) {
                    // Generate MimPlay Button.
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        if (IconCache.miniButtonIcons[count] == null) {
                            IconCache.miniButtonIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_generic_default.svg", "play", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                        if (IconCache.miniButtonPressedIcons[count] == null) {
                            // The play button's pressed icon is built from the same default SVG,
                            // so it differs from the normal icon only through the alpha applied
                            // below.
                            IconCache.miniButtonPressedIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_generic_default.svg", "play", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                    } else {
                        // Portrait and landscape icons are cached in separate arrays. Rotating
                        // builds the other set once and then reuses both.
                        if (IconCache.miniButtonLandscapeIcons[count] == null) {
                            IconCache.miniButtonLandscapeIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_generic_default.svg", "play", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                        if (IconCache.miniButtonLandscapePressedIcons[count] == null) {
                            IconCache.miniButtonLandscapePressedIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_generic_default.svg", "play", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                    }

                } else if (childButton.getTag().toString().contains("pause")) {
                    // Generate MimPause Button.
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        if (IconCache.miniButtonIcons[count] == null) {
                            IconCache.miniButtonIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_generic_default.svg", "pause", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                        if (IconCache.miniButtonPressedIcons[count] == null) {
                            IconCache.miniButtonPressedIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_generic_pressed.svg", "pause", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                    } else {
                        if (IconCache.miniButtonLandscapeIcons[count] == null) {
                            IconCache.miniButtonLandscapeIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_generic_default.svg", "pause", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                        if (IconCache.miniButtonLandscapePressedIcons[count] == null) {
                            IconCache.miniButtonLandscapePressedIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_generic_pressed.svg", "pause", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                    }
                } else if (childButton.getTag().toString().contains("next")) {
                    // Generate MimNext Button.
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        if (IconCache.miniButtonIcons[count] == null) {
                            IconCache.miniButtonIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_next_default.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                        if (IconCache.miniButtonPressedIcons[count] == null) {
                            IconCache.miniButtonPressedIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_next_pressed.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                    } else {
                        if (IconCache.miniButtonLandscapeIcons[count] == null) {
                            IconCache.miniButtonLandscapeIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_next_default.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                        if (IconCache.miniButtonLandscapePressedIcons[count] == null) {
                            IconCache.miniButtonLandscapePressedIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_next_pressed.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                    }

                } else if (childButton.getTag().toString().contains("previous")) {
                    // Generate MimPrevious Button.
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        if (IconCache.miniButtonIcons[count] == null) {
                            IconCache.miniButtonIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_prev_default.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                        if (IconCache.miniButtonPressedIcons[count] == null) {
                            IconCache.miniButtonPressedIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_prev_pressed.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                    } else {
                        if (IconCache.miniButtonLandscapeIcons[count] == null) {
                            IconCache.miniButtonLandscapeIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_prev_default.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                        if (IconCache.miniButtonLandscapePressedIcons[count] == null) {
                            IconCache.miniButtonLandscapePressedIcons[count] = IconCache.createIconBitmap(UiHelper.getContext(), "drawables/media_button_prev_pressed.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                    }
                }

                // A child whose tag matched none of the four names gets no icons, leaving its
                // selector entry null.
                if (IconCache.miniButtonIcons[count] != null || IconCache.miniButtonLandscapeIcons[count] != null) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE && IconCache.miniButtonIcons[count] != null) {
                        final BitmapDrawable gridBmd = new BitmapDrawable(IconCache.miniButtonPressedIcons[count]);

                        selector.addState(new int[]{android.R.attr.state_pressed}, gridBmd);

                        // The pressed, selected and focused states share this one drawable
                        // instance, so setting alpha after adding it still makes the pressed state
                        // draw at 100 as well.
                        gridBmd.setAlpha(100);
                        selector.addState(new int[]{android.R.attr.state_selected}, gridBmd);
                        selector.addState(new int[]{android.R.attr.state_focused}, gridBmd);
                        // The wildcard is added last so it acts only as the fallback.
                        selector.addState(StateSet.WILD_CARD, new BitmapDrawable(IconCache.miniButtonIcons[count]));

                    } else {
                        final BitmapDrawable gridBmd = new BitmapDrawable(IconCache.miniButtonLandscapePressedIcons[count]);

                        // State Pressed.
                        selector.addState(new int[]{android.R.attr.state_pressed}, gridBmd);

                        gridBmd.setAlpha(100);
                        selector.addState(new int[]{android.R.attr.state_selected}, gridBmd);

                        selector.addState(new int[]{android.R.attr.state_focused}, gridBmd);

                        selector.addState(StateSet.WILD_CARD, new BitmapDrawable(IconCache.miniButtonLandscapeIcons[count]));
                    }
                    mimButtonsSelector[count] = selector;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // This copy of the array reference makes it usable inside the runnable, which can only
        // capture final variables.
        final StateListDrawable[] stateListDrawable = mimButtonsSelector;

        // Run on UI Thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    imgBtn_Unlock.invalidate();
                    imgBtn_Unlock.setImageDrawable(cdSelector);

                    // The unlock button pulses forever between half and full opacity. Each fade
                    // takes 1000 ms, and the animation starts after a 20 ms delay.
                    Animation animation = new AlphaAnimation(0.5f, 1.0f);
                    animation.setDuration(1000);
                    animation.setStartOffset(20);
                    animation.setRepeatMode(Animation.REVERSE);
                    animation.setRepeatCount(Animation.INFINITE);
                    imgBtn_Unlock.startAnimation(animation);

                    imgBtn_Unlock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // When the intent has no "isFromLibrary" extra, the default of
                                // true sends the user to the library. globalIntent must be set
                                // before the click, otherwise the exception is caught and nothing
                                // opens.
                                if (globalIntent.getBooleanExtra("isFromLibrary", true)) {
                                    Intent libIntent = new Intent(UiHelper.getContext(), MediaLibraryUI.class);
                                    // CLEAR_TOP returns to an existing library activity in the
                                    // task instead of stacking a new one. "loadPlayerUI" set to
                                    // false keeps it from reopening this player.
                                    libIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    libIntent.putExtra("loadPlayerUI", false);

                                    // BoomService.globalContext is cast to BoomService, so it must
                                    // be that type whenever it is non-null.
                                    if (BoomService.globalContext != null) {
                                        ((BoomService) BoomService.globalContext).startActivity(libIntent, UiHelper.getContext());
                                    } else {
                                        startActivity(libIntent);
                                    }
                                } else {
                                    Intent semIntent = new Intent(UiHelper.getContext(), MusicServices.class);
                                    if (BoomService.globalContext != null) {
                                        ((BoomService) BoomService.globalContext).startActivity(semIntent, UiHelper.getContext());
                                    } else {
                                        startActivity(semIntent);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                    // This walks all four array slots by child index. A null selector, or a
                    // missing child, throws and skips only that button.
                    for (int j = 0; j < stateListDrawable.length; j++) {
                        try {
                            Button childButton = (Button) linMiniButtons.getChildAt(j);
                            // The drawable's intrinsic size, already in pixels, is treated as dp
                            // and multiplied by density again. At density 3.0, a 100 px icon makes
                            // a 300 px button.
                            childButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stateListDrawable[j].getIntrinsicWidth(), MediaArtHelper.displayMetrics);
                            childButton.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stateListDrawable[j].getIntrinsicHeight(), MediaArtHelper.displayMetrics);

                            childButton.invalidate();
                            // The layout params are changed in place without requestLayout, so the
                            // new size takes effect on the next layout pass.
                            childButton.setBackgroundDrawable(stateListDrawable[j]);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        // The progress indicator is hidden in finally, so it closes even when
                        // applying the buttons fails.
                        UiHelper.hideLoadingIndicator();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

    }

	@SuppressLint("NewApi")
	public void configureScreenDimensions(SurfaceHolder holder) {
		// Runs the whole startup off the UI thread. The holder parameter is never read, and only
		// the runOnUiThread and mHandler posts below touch views directly.
		new Thread() {
			@Override
			public void run() {
				android.os.Process.setThreadPriority(-11);
				// Holds BoomService.UIThreadSync for the whole body, including the two-second
				// sleep, so any other code locking the same object waits that long. The UI
				// runnable and the delayed post are only queued here, so they run after the lock
				// is released.
				synchronized (BoomService.UIThreadSync) {
					try {
						try {
							if (UiHelper.getContext() != null) {
								MediaArtHelper.displayMetrics = new DisplayMetrics();
								((Activity) UiHelper.getContext()).getWindowManager().getDefaultDisplay()
										.getMetrics(MediaArtHelper.displayMetrics);
							}
							configureButtons("");
							/** Configure UI Theming */
							configureUITheming();
							// Blocks this worker thread for two seconds before measuring the
							// surface. Work queued after it, such as the content view swap, waits
							// the same two seconds.
							Thread.sleep(2000L);

							try {
								/** Surface View, screen dimensions */
								drawSurfaceTexture(UiHelper.getContext());
							} catch (Exception exc) {
								exc.printStackTrace();
							}
							new Thread() {
								@Override
								public void run() {
									try {

										/** Mini Buttons */
										UiHelper.initMiniButtons(UiHelper.getContext(), linMiniButtons,
												"");

										/** Configure menu elements */
										configureMenuButtons();
										// CPU_ABI must both contain "armeabi-v6" and equal
										// "armeabi" ignoring case, and no string does both. So
										// this priority drop never runs.
										if (Build.CPU_ABI.contains("armeabi-v6") &&
												Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
											android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
										}
										UiHelper.initNowPlayingList(UiHelper.getContext(), lstNowPlaying);
									} catch (Exception exc) {
										exc.printStackTrace();
									}
								}
							}.start();
						} catch (Exception exc) {
							exc.printStackTrace();
						}
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								try {
									// Landscape branch: sizes the surface and the media art
									// column. Portrait only reads the surface layout params, and a
									// RuntimeException there is swallowed without a trace.
									if (UiHelper.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
											&& surf != null) {
										try {
											// surfParentWidth is checked, but speakerWidth_dp is
											// the value applied, so a zero width can still be set
											// when the height passes. The params are changed in
											// place without requestLayout, so they only show after
											// a later layout pass.
											if (surfParentWidth > 10 && speakerHeight_dp > 10) {
												RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) surf
														.getLayoutParams();
												rp.width = speakerWidth_dp;
												rp.height = speakerHeight_dp;
											}

											int customImageWidth = 0;
											// These two bounds are computed but never used below.
											int minImageWidth = (int) (MediaArtHelper.displayMetrics.widthPixels * 0.35);
											int maxImageWidth = (int) (MediaArtHelper.displayMetrics.widthPixels * 0.40);

											// The border and transparent-frame flags are looked up
											// per active theme, keyed as "<theme>_show_border" and
											// "<theme>_use_transparent_frame", with "Default" as
											// the theme when none is stored. Example: width 1280
											// and speakerWidth_dp 400 give 1280 - 428 = 852 with a
											// border, 1280 - 416 = 864 without one, and 880 with
											// no transparent frame.
											if (BoomService.sharedMediaPrefs.getBoolean(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default") + "_show_border", true) && BoomService.sharedMediaPrefs.getBoolean(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default") + "_use_transparent_frame",
													false)) {
												customImageWidth = (int) (MediaArtHelper.displayMetrics.widthPixels - (speakerWidth_dp * 1.07f));

												BoomService.AppLogger.d(
														"UI Engine",
														"Surface Column Width Method: (globalMetrics.widthPixels - speakerWidth_dp) = "
																+ (MediaArtHelper.displayMetrics.widthPixels - (speakerWidth_dp * 1.07f)), false, true);

											} else if (!BoomService.sharedMediaPrefs.getBoolean(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default") + "_show_border", true) && BoomService.sharedMediaPrefs.getBoolean(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default") + "_use_transparent_frame",
													 false)) {
												customImageWidth = (int) (MediaArtHelper.displayMetrics.widthPixels - (speakerWidth_dp * 1.04f));

												BoomService.AppLogger.d(
														"UI Engine",
														"Surface Column Width Method: (globalMetrics.widthPixels - speakerWidth_dp) = "
																+ (MediaArtHelper.displayMetrics.widthPixels - (speakerWidth_dp * 1.04f)), false, true);
											} else {
												customImageWidth = MediaArtHelper.displayMetrics.widthPixels - speakerWidth_dp;
												BoomService.AppLogger.d(
														"UI Engine",
														"Surface Column Width Method: (globalMetrics.widthPixels - speakerWidth_dp) = "
																+ (MediaArtHelper.displayMetrics.widthPixels - speakerWidth_dp), false, true);
											}

											/**
											 * Ensure Media Art Container Conforms to Image Column
											 * Width
											 */
											linMain.getLayoutParams().width = customImageWidth;
											// linMetaInfo is looked up by name in
											// AppConstants.packageName rather than
											// through R. A missing id throws, and the
											// RuntimeException catch below takes it, skipping the
											// density check.
											RelativeLayout linMetaInfo = (RelativeLayout) landscapeView
													.findViewById(UiHelper.getContext().getResources()
															.getIdentifier("linMetaInfo", "id", AppConstants.packageName));

											RelativeLayout.LayoutParams relLayout1 = (RelativeLayout.LayoutParams) linMetaInfo
													.getLayoutParams();
											/** For low density devices */
											if (MediaArtHelper.displayMetrics != null
													&& MediaArtHelper.displayMetrics.densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
												MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
											}
										} catch (final RuntimeException e) {
											e.printStackTrace();
										} catch (final OutOfMemoryError oEom) {
											if (!BoomService.isLoggable)
												oEom.printStackTrace();
										}
										catch (final Exception e) {
											if (!BoomService.isLoggable)
												e.printStackTrace();
										}
									} else {
										try {
											RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) surf
													.getLayoutParams();
										} catch (final RuntimeException ibcEX) {

										} catch (final OutOfMemoryError oEom) {
											if (BoomService.isLoggable)
												oEom.printStackTrace();
										}
										catch (final Exception e) {
											if (!BoomService.isLoggable)
												e.printStackTrace();
										}
									}
									BoomService.AppLogger.d("UI Engine", "UI runnable called", false, true);
									// Detaches the chosen root from any old parent before
									// setContentView. Without that, re-adding a view that still
									// has a parent throws IllegalStateException. If the view for
									// the current orientation is null, the content view is left as
									// it is.
									UI_RUNNABLE: {

										if (UiHelper.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
											if (landscapeView != null) {
												try {
													if (landscapeView.getParent() != null &&
															landscapeView.getParent() instanceof ViewGroup)
														((ViewGroup) landscapeView.getParent())
																.removeAllViews();
												} catch (Exception exc) {
													exc.printStackTrace();
												}
												setContentView(landscapeView);
											}
										} else {
											if (portraitView != null) {
												try {
													if (portraitView.getParent() != null &&
															portraitView.getParent() instanceof ViewGroup)
														((ViewGroup) portraitView.getParent())
																.removeAllViews();
												} catch (Exception exc) {
													exc.printStackTrace();
												}
												setContentView(portraitView);
											}
										}
									}
									BoomService.AppLogger.d("UI Engine", "UI content view set", false, true);
								} catch (final RuntimeException e) {
									e.printStackTrace();
								} catch (final OutOfMemoryError oEom) {
									if (!BoomService.isLoggable)
										oEom.printStackTrace();
								} catch (final Exception e) {
									e.printStackTrace();
								}
								try {
									shuffleDrawable = (LevelListDrawable) btnShuffle.getDrawable();
									repeatDrawable = (LevelListDrawable) btnRepeat.getDrawable();
									// Sets repeat to level 1 first. The toggle_repeat check
									// further down may then change it. A value outside 1 to 3
									// leaves level 1 and keeps the old BoomService.repeatStatus.
									repeatDrawable.setLevel(1);

									/** Toggle shuffle off and on according to the preference */
									BoomService.isShuffleOn = sharedMediaPrefs.getBoolean(
											"toggle_shuffle", false);
									// With shuffle on, the playlist is cloned and shuffled, and
									// the iterator restarts at index 0. If the playlist is null,
									// the drawable keeps its current level even though isShuffleOn
									// is true.
									if (!BoomService.isShuffleOn) {
										shuffleDrawable.setLevel(1);
									} else		 {
										 if (MediaArtHelper.nowPlayingList!=null) {
										 MediaArtHelper.shuffledList = (ArrayList)
										 MediaArtHelper.nowPlayingList.clone();
										 Collections.shuffle(MediaArtHelper.shuffledList);
										 
										 MediaArtHelper.shuffleIterator =
										 MediaArtHelper.shuffledList.listIterator(0);
										 
										 if (MediaArtHelper.adapter!=null)
										 MediaArtHelper.adapter.notifyDataSetChanged();
										 	shuffleDrawable.setLevel(2);
										 }
										
									}
								} catch (final RuntimeException e) {
									e.printStackTrace();
								} catch (final OutOfMemoryError oEom) {
									if (!BoomService.isLoggable)
										oEom.printStackTrace();
								}
								try {

									// These "00:00" values are overwritten with "--:--" at the end
									// of this same block, so only the text color lasts.
									txtDurationInfo.setText("00:00");
									txtDurationInfo.setTextColor(Color.WHITE);

									txtDurationInfo_v2.setText("00:00");
									txtDurationInfo_v2.setTextColor(Color.WHITE);
									btnPlay.setVisibility(View.GONE);
									btnPause.setVisibility(View.VISIBLE);
									txtMediaInfo.setSelected(true);
									try {
										UiHelper.applyTextStyle(txtMediaInfo, 7, "general");
									} catch (Exception exc) {
										exc.printStackTrace();
									}
									txtMediaInfo.setSingleLine(true);

									if (linPlayerUI != null)
										linPlayerUI.setVisibility(View.VISIBLE);

									// No audio task or a paused state shows Play. Otherwise Pause
									// stays visible and the duration animation runs with false.
									if (BoomService.droidAudioTask == null || BoomService.isPaused) {
										btnPlay.setVisibility(View.VISIBLE);
										btnPause.setVisibility(View.GONE);
										startDurationAnim(true);
									} else {
										btnPlay.setVisibility(View.GONE);
										btnPause.setVisibility(View.VISIBLE);

										startDurationAnim(false);
									}
									if (sharedMediaPrefs.getInt("toggle_repeat", 1) == 2) {
										/** Repeat all */
										repeatDrawable.setLevel(2);
										BoomService.repeatStatus = BoomService.Repeat.All;
									} else if (sharedMediaPrefs.getInt(
											"toggle_repeat", 1) == 3) {
										/** Repeat one */
										repeatDrawable.setLevel(3);
										BoomService.repeatStatus = BoomService.Repeat.One;
									} else if (sharedMediaPrefs.getInt(
											"toggle_repeat", 1) == 1) {
										/** Repeat off */
										repeatDrawable.setLevel(1);
										BoomService.repeatStatus = BoomService.Repeat.Off;
									}
									linMediaArt.setVisibility(View.VISIBLE);
									lstNowPlaying.setVisibility(View.VISIBLE);
									((MediaPlayerUI) UiHelper.getContext()).txtDurationInfo
											.setText("--:--");
									((MediaPlayerUI) UiHelper.getContext()).txtDurationInfo_v2
											.setText("--:--");
								} catch (final Exception e) {
									if (!BoomService.isLoggable)
										e.printStackTrace();
								}

								try {
									ViewGroup mContent = (ViewGroup) getWindow()
											.getDecorView();
									// Slides the content in from nearly one window width to the
									// left, ending 10 px short. Example: a 720 px decor view
									// starts at -710 and reaches 0 over 300 ms.
									TranslateAnimation trans = new TranslateAnimation(
											10 - (mContent.getWidth()), 0, 0, 0);
									trans.setDuration(300);
									try {
										trans.setAnimationListener(new Animation.AnimationListener() {

											@Override
											public void onAnimationStart(
													Animation animation) {
											}

											@Override
											public void onAnimationRepeat(
													Animation animation) {
											}

											@Override
											public void onAnimationEnd(
													Animation animation) {
												// The hardware layer set before the animation is
												// dropped only after it ends, so the layer exists
												// just for the slide. The options menu is then
												// rebuilt.
												try {
													((MediaPlayerUI) UiHelper.getContext()).mHandler
															.post(new Runnable() {
																@Override
																public void run() {

																	try {
																		if (UiHelper.getContext()
																				.getResources()
																				.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
																			if (Build.VERSION.SDK_INT >= 11) {
																				landscapeView
																						.setLayerType(
																								View.LAYER_TYPE_NONE,
																								new Paint());
																			}
																		} else {

																			if (Build.VERSION.SDK_INT >= 11) {
																				portraitView
																						.setLayerType(
																								View.LAYER_TYPE_NONE,
											 													new Paint());
																			}
																		}
																	} catch (Exception exc) {
																		exc.printStackTrace();
																	}
																	try {
																		((MediaPlayerUI) UiHelper.getContext())
																				.invalidateOptionsMenu();
																	} catch (Exception exc) {
																		exc.printStackTrace();
																	}
																}
															});

												} catch (final Exception exc) {
													exc.printStackTrace();
												}
											}
										});
									} catch (Exception exc) {
										exc.printStackTrace();
									}
									// Orientation is read again here, not reused from above. If
									// the view for that orientation is null, the
									// NullPointerException skips the action bar and decor
									// visibility step.
									if (UiHelper.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
										if (Build.VERSION.SDK_INT >= 11) {
											landscapeView.setLayerType(
													View.LAYER_TYPE_HARDWARE,
													new Paint());

										}
										landscapeView.startAnimation(trans);
									} else {

										if (Build.VERSION.SDK_INT >= 11) {
											portraitView.setLayerType(
													View.LAYER_TYPE_HARDWARE,
													new Paint());
										}
										portraitView.startAnimation(trans);
									}
									try {
										((MediaPlayerUI) UiHelper.getContext())
												.getSupportActionBar().show();
										mContent.setVisibility(View.VISIBLE);
									} catch (Exception exc) {
										exc.printStackTrace();
									}
								} catch (final Exception exc) {
									exc.printStackTrace();
								}

							}
						});
					} catch (final RuntimeException e) {
						e.printStackTrace();
					} catch (final OutOfMemoryError oEom) {
						if (!BoomService.isLoggable)
							oEom.printStackTrace();
					} finally {
						/** Delay before the remaining startup work runs on the UI thread */
						int delayWhenExecuteOnUIThread = 1000;
						if (Build.CPU_ABI.contains("armeabi-v6")) {
							if (Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
								delayWhenExecuteOnUIThread = 6000;
							}
						}

						try {
							// mHandler must already be set or this throws, and the exception is
							// only printed, so the surfaceCreated flags never get set.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									try {

										BoomService.isMediaActivity_Visible = true;
										surfaceCreated = true;
										BoomService.surfaceCreated = true;

										// This test uses OR, so it does match plain "armeabi"
										// devices and turns on toggle_visual there before
										// enableVisual runs.
										if (Build.CPU_ABI.contains("armeabi-v6")
												|| Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
											AppConstants.preferences.edit()
													.putBoolean("toggle_visual",
															true).apply();
										}
										enableVisual();
										mHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												try {
													// Startup tips come five seconds after the visual is
													// enabled.
													configShowStartupTips(true);
												} catch (Exception exc) {
													exc.printStackTrace();
												}
											}
										}, 5000);
									} catch (final Exception exc) {
										exc.printStackTrace();
									} finally {
										try {
											// Runs in finally, so the crash-report prompt appears
											// even when the steps above fail.
											AppResourceUtils.promptCrashReport(UiHelper.getContext());
										} catch (Exception exc2) {
											exc2.printStackTrace();
										}
									}
								}
							}, delayWhenExecuteOnUIThread);
						} catch (Exception exc) {
							exc.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
				
		BoomService.AppLogger.logInfo("Speaker Surface", "Surface Create", false, true);
		
		// Marks the surface as ready in shared state before the click listener and the delayed
		// load are set up.
		BoomService.surfaceReady=true;	
		
	    try{
	    	surf.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				try{
					// Inverts the shared flag rather than setting it, so two taps return it to its
					// earlier state.
					BoomService.surfaceReady=!BoomService.surfaceReady;
					
					// Locks and at once posts the canvas unchanged, so the surface shows whatever
					// was last drawn; the toggle above flips BoomService.surfaceReady on every
					// tap.
					MediaPlayerUI.this.canvas = ((MediaPlayerUI)UiHelper.getCurrentActivity()).surfHolder.lockCanvas();
					((MediaPlayerUI)UiHelper.getCurrentActivity()).surfHolder.unlockCanvasAndPost(MediaPlayerUI.this.canvas);
				}
				catch(Exception ex){ex.printStackTrace();}				
			}
			
		});
	    }
	    catch(Exception e){e.printStackTrace();}	   
	   
	    Thread t=	new Thread(){
			public void run()
			{
				try{
				
					// Waits three seconds before loading media; loadMedia then runs on the UI
					// thread through mHandler, which is read from whatever activity
					// UiHelper.getCurrentActivity() returns at that moment, not from this instance.
					Thread.sleep(3000);
					
					((MediaPlayerUI)UiHelper.getCurrentActivity()).mHandler.post(new Runnable(){

						public void run() 
						{			
							try{
								loadMedia();
							}
							catch(Exception e){e.printStackTrace();}
						}							
					}); 
				
				}
				catch(RuntimeException ex){if(!BoomService.isLoggable) ex.printStackTrace();}
				catch(OutOfMemoryError me){if(!BoomService.isLoggable) me.printStackTrace();}
				catch(Exception e){if(!BoomService.isLoggable) e.printStackTrace();}
			}
		};		
		t.start();
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
		BoomService.AppLogger.logInfo("Speaker Surface", "Surface Changed", false, true);
			
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		BoomService.AppLogger.logInfo("Speaker Surface", "Surface Destroyed", false, true);
		
		// Clears the visibility and readiness flags before the bar points so that shared state
		// reads as inactive once the surface is gone.
		BoomService.isMediaActivity_Visible=false;
		surfaceCreated=false;
		
		BoomService.surfaceCreated = false;
		BoomService.surfaceReady = false;
		
		// Drops the stored bar points along with the surface.
		BoomService.mBarPoints = null;
		
		stopAndDestroyDrawingThread(holder);
	}

	private void stopAndDestroyDrawingThread(SurfaceHolder holder) {
		BoomService.AppLogger.logDebug("Speaker Surface", "Drawing thread stoppped.", false, true);		
	}
	
	/*
	 * Temporarily reports a large screen layout so the options menu opens on extra-large screens.
	 */
	@Override
	public void openOptionsMenu() {
	    Configuration config = getResources().getConfiguration();
	    // Only screen sizes above large (such as xlarge) are rewritten; large and smaller call the
	    // base menu directly.
	    if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
	        int originalScreenLayout = config.screenLayout;
	        // Assigning the size constant also clears the long and layout-direction bits of
	        // screenLayout; they come back with the saved value afterwards.
	        config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
	        super.openOptionsMenu();
	        // Restores the saved layout after the menu has opened, so the shared Configuration
	        // does not keep the altered size.
	        config.screenLayout = originalScreenLayout;
	    } else {
	        super.openOptionsMenu();
	    }
	}

	
	
	/** Shows the help topics in a dialog menu **/
	private static void getHelpContextMenu(final String[] contextHelp, final MediaArtHelper.MediaItem selectedYouTubeItem){
		
		try{
			//Create the context menu dialog at run-time
			Dialog d = AppResourceUtils.createContextMenu();
			
			// View ids are looked up by name within AppConstants.packageName at run time.
			final ListView li = (ListView)d.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("lstMenuItems", "id", AppConstants.packageName));
		
			TextView contextTitle = (TextView)d.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("txtContextTitle", "id", AppConstants.packageName));
			
			contextTitle.setText("Help Topics");
				
			// prepare the list with action options			
			AppResourceUtils.MenuListAdapter adapterML = new AppResourceUtils.MenuListAdapter(UiHelper.getCurrentActivity(),contextHelp);			
			li.setAdapter(adapterML);							
			
			//set up click listener
			li.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				public void onItemClick(AdapterView adapter, View parent, int itemClickPosition,long l) 
				{
					try{	
						
						// Topics are matched by a word in their label, checked in this order, so a
						// label containing more than one of these words takes the first branch.
						if(contextHelp[itemClickPosition].contains("Editing"))
						{
							Intent helpIntent = new Intent(UiHelper.getCurrentActivity(), NativeWebView.class);
							helpIntent.setAction("ShowVideo");	
							helpIntent.putExtra("HelpVideoID", "Rdqj2MG1KTY");					
							UiHelper.getCurrentActivity().startActivity(helpIntent);					
						}
						else if(contextHelp[itemClickPosition].contains("Sharing"))
						{
							Intent helpIntent = new Intent(UiHelper.getCurrentActivity(), NativeWebView.class);
							helpIntent.setAction("ShowVideo");	
							helpIntent.putExtra("HelpVideoID", "hSGmoEJ4FuA");					
							UiHelper.getCurrentActivity().startActivity(helpIntent);						
							
						}	
						else if(contextHelp[itemClickPosition].contains("Buy"))
						{
							Intent helpIntent = new Intent(UiHelper.getCurrentActivity(), NativeWebView.class);
							helpIntent.setAction("ShowVideo");	
							helpIntent.putExtra("HelpVideoID", "zdWoE-5qA9E");					
							UiHelper.getCurrentActivity().startActivity(helpIntent);							
						}

						else if(contextHelp[itemClickPosition].contains("Page"))
						{
							// Starts Help without an action or video extra, unlike the video
							// topics.
							Intent helpIntent = new Intent(UiHelper.getCurrentActivity(), NativeWebView.class);					
							UiHelper.getCurrentActivity().startActivity(helpIntent);							
						}				
						
					}
					catch(Exception ex){ex.printStackTrace();}
					
				}				
			});
			
			d.show();	
			
			// Looked up after show(), then animated into view.
			LinearLayout setParent = (LinearLayout)d.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
			
			setParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext,R.anim.push_in_diag));			
		}
		catch(Exception ex){ex.printStackTrace();}
		
	}
	


    /**
     * Shows the playlist options menu for saving the queue or the current song
     * to an online or a local playlist.
     */
    private static void getPlaylistOperationContextMenu(final String[] contextPlaylistSaving, final MediaArtHelper.MediaItem selectedYouTubeItem) {
        // Any failure while building the menu is printed and the menu is never shown.
        try {
            final Dialog dialog = AppResourceUtils.createContextMenu();
            // View ids are looked up by name at run time against the package name. A renamed id
            // resolves to 0, findViewById then returns null, and the resulting exception ends up
            // in the outer catch.
            final ListView mListView = (ListView) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("lstMenuItems", "id", dorroLor.beatbox.media.flash.AppConstants.packageName));


            final TextView title = (TextView) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("txtContextTitle", "id", dorroLor.beatbox.media.flash.AppConstants.packageName));

            selectedYouTubeItem.getTitle();

            title.setText("Playlist Options");

            // The adapter shows the same array that onItemClick indexes, so a click position maps
            // straight back to its label.
            AppResourceUtils.MenuListAdapter mAdapter = new AppResourceUtils.MenuListAdapter(UiHelper.getCurrentActivity(), contextPlaylistSaving);
            mListView.setAdapter(mAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    try {
                        // "Online" is tested first. A label containing it never reaches the local
                        // branches.
                        if (contextPlaylistSaving[position].contains("Online")) {
                            // Saving online needs a current item that has a song id. Otherwise
                            // nothing happens and the finally block only closes the menu.
                            if (BoomService.CurrentMediaObject != null) {
                                if (BoomService.CurrentMediaObject.getSongId() != null) {
                                    // The work starts on a new thread and comes back to the UI
                                    // thread through mHandler for every dialog.
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {

                                                // CurrentMediaObject is static and can change
                                                // between the click and the moment this thread runs,
                                                // so the song id is checked again here.
                                                if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.getSongId() == null) {
                                                    return;
                                                }

                                                ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Choosing Yes asks for a name and creates a new
                                                            // online playlist. Choosing No passes false to
                                                            // addToOnlinePlaylist, which uses the other path.
                                                            final Dialog newPlaylistDialog = UiHelper.createDialog(
                                                                    UiHelper.getCurrentActivity().getString(R.string.activity__dialog__new_playlist_), UiHelper.getCurrentActivity().getString(R.string.activity__dialog__would_you_like_to_create_a_new_online_playlist__), UiHelper.getCurrentActivity());
                                                            final Button btnOK = (Button) newPlaylistDialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("btnOK", "id", dorroLor.beatbox.media.flash.AppConstants.packageName));
                                                            final Button btnCancel = (Button) newPlaylistDialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("btnCancel", "id", dorroLor.beatbox.media.flash.AppConstants.packageName));

                                                            btnOK.setText(UiHelper.getCurrentActivity().getString(R.string.activity__dialog__yes));
                                                            btnCancel.setText(UiHelper.getCurrentActivity().getString(R.string.activity__dialog__no));

                                                            btnOK.setOnClickListener(new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {
                                                                    try {
                                                                        // Second dialog, which collects the name of the new
                                                                        // playlist.
                                                                        final Dialog dialog = UiHelper.createDialog(
                                                                                UiHelper.getCurrentActivity().getString(R.string.activity__dialog__create_a_new_online_playlist_), "", UiHelper.getCurrentActivity());
                                                                        final EditText text = (EditText) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("txtEnterText", "id", dorroLor.beatbox.media.flash.AppConstants.packageName));
                                                                        final Button btnOK = (Button) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("btnOK", "id", dorroLor.beatbox.media.flash.AppConstants.packageName));
                                                                        final Button btnCancel = (Button) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("btnCancel", "id", dorroLor.beatbox.media.flash.AppConstants.packageName));

                                                                        text.setHint("Enter a playlist name.");


                                                                        btnOK.setText(UiHelper.getCurrentActivity().getString(R.string.activity__dialog__yes));
                                                                        btnCancel.setText(UiHelper.getCurrentActivity().getString(R.string.activity__dialog__no));

                                                                        btnOK.setOnClickListener(new View.OnClickListener() {

                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                try {
                                                                                    // The name is read on the UI thread before the
                                                                                    // worker starts, because views are not touched off
                                                                                    // the main thread. An empty name is sent exactly as
                                                                                    // typed.
                                                                                    final String x = text.getText().toString();

                                                                                    new Thread() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            try {
                                                                                                ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        try {
                                                                                                            if (UiHelper.progressDialog == null || UiHelper.progressDialog.isShowing() == false) {
                                                                                                                UiHelper.progressDialog = UiHelper.showProgressDialog(UiHelper.getCurrentActivity(), "", UiHelper.getCurrentActivity().getString(R.string.activity__dialog__adding_track_s_please_wait__), true, true);
                                                                                                            }
                                                                                                        } catch (Exception e) {
                                                                                                            if (!BoomService.isLoggable) {
                                                                                                                e.printStackTrace();
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                });
                                                                                                // Set only when building the queue JSON throws. In
                                                                                                // that case no request is made and the generic
                                                                                                // playlist error is shown instead.
                                                                                                Boolean hasFailed = false;
                                                                                                StringBuilder sb2 = new StringBuilder();
                                                                                                // The array text is built by hand. A comma follows
                                                                                                // every element, so two tracks give "[{...},{...},]"
                                                                                                // and an empty queue gives "[]".
                                                                                                sb2.append("[");

                                                                                                try {
                                                                                                    int i = 0;
                                                                                                    // Only queue items that have a song id are included.
                                                                                                    // Items without one are skipped silently.
                                                                                                    for (i = 0; i < MediaArtHelper.adapter.getItemCountInternal(); i++) {
                                                                                                        if (MediaArtHelper.adapter.getItem(i).getSongId() != null) {
                                                                                                            MediaArtHelper.MediaItem x = MediaArtHelper.adapter.getItem(i);


                                                                                                            Map<String, Object> toJSON = new HashMap<String, Object>();

                                                                                                            toJSON.put("ID", x.getId());
                                                                                                            toJSON.put("songID", x.getSongId());
                                                                                                            toJSON.put("artist", x.getArtist());
                                                                                                            toJSON.put("title", x.getTitle());
                                                                                                            toJSON.put("rating", x.getRating());
                                                                                                            // Stored as the text "true" or "false", not as a
                                                                                                            // JSON boolean.
                                                                                                            toJSON.put("isvideo", x.isVideo() + "");
                                                                                                            toJSON.put("mediaArt", x.getArtUrl());

                                                                                                            // Cached tracks fall back to the public stream URL of the song.
                                                                                                            if (x.isVideo() == false && x.getSource() != null) {
                                                                                                                // For non-cached sources, the client_id query string
                                                                                                                // is stripped before the URL is sent.
                                                                                                                if (!x.getSource().contains("BoomCache")) {
                                                                                                                    toJSON.put("sourceUrl", x.getSource().replace("?client_id=YOUR_SOUNDCLOUD_CLIENT_ID", ""));
                                                                                                                } else {
                                                                                                                    toJSON.put("sourceUrl", "https://api.soundcloud.com/tracks/" + x.getSongId() + "/stream");
                                                                                                                }
                                                                                                            } else {
                                                                                                                // Videos and items without a source URL are sent
                                                                                                                // with an empty sourceUrl.
                                                                                                                toJSON.put("sourceUrl", "");
                                                                                                            }

                                                                                                            // Gson serialises the HashMap, so the key order in
                                                                                                            // each element follows the map and not the order of
                                                                                                            // the put calls.
                                                                                                            Gson gson = new GsonBuilder().create();
                                                                                                            String json = gson.toJson(toJSON, Map.class);

                                                                                                            sb2.append(json);

                                                                                                            sb2.append(",");
                                                                                                        }
                                                                                                    }
                                                                                                } catch (Exception e2) {
                                                                                                    hasFailed = true;
                                                                                                    e2.printStackTrace();
                                                                                                }
                                                                                                if (hasFailed == false) {
                                                                                                    sb2.append("]");

                                                                                                    URLEncoder.encode(sb2.toString(), "utf-8");
                                                                                                    HttpResponse response = null;

                                                                                                    // The token is reloaded only when it is exactly the
                                                                                                    // empty string. A null token is left as it is.
                                                                                                    if ("".equals(UiHelper.userFBAccessToken)) { // Load the access token if none is set.
                                                                                                        UiHelper.loadFBAccessToken(UiHelper.getCurrentActivity());
                                                                                                    }

                                                                                                    try {
                                                                                                        // Only whether the token is set is logged, never its
                                                                                                        // value.
                                                                                                        BoomService.AppLogger.logDebug("Facebook Access Token", "UserFBAccessTokenString: " + (UiHelper.userFBAccessToken == null || UiHelper.userFBAccessToken.length() == 0 ? "(empty)" : "(set)"), true, true);
                                                                                                    } catch (Exception e2) {
                                                                                                        e2.printStackTrace();
                                                                                                    }

                                                                                                    DefaultHttpClient httpClient = new DefaultHttpClient();
                                                                                                    HttpPost httppost = new HttpPost("https://service.example/Code/PlaylistService.svc/CreateUserPlaylist");

                                                                                                    // songQueue carries the array as a string value, not
                                                                                                    // as a nested JSON array, so it reaches the server
                                                                                                    // as escaped text inside the object.
                                                                                                    JSONObject playlistObj = new JSONObject();
                                                                                                    playlistObj.put("accessToken", UiHelper.userFBAccessToken);
                                                                                                    playlistObj.put("playListName", x);
                                                                                                    playlistObj.put("IsPrivate", true);
                                                                                                    playlistObj.put("songQueue", sb2.toString());

                                                                                                    // The body is encoded as UTF-8 so that non-ASCII
                                                                                                    // playlist names reach the server intact.
                                                                                                    StringEntity entity = new StringEntity(playlistObj.toString(), "UTF-8");
                                                                                                    entity.setContentType("application/json");
                                                                                                    httppost.setEntity(entity);

                                                                                                    // Make the request.
                                                                                                    response = httpClient.execute(httppost);

                                                                                                    // Process the results.
                                                                                                    int statusCode = response.getStatusLine().getStatusCode();
                                                                                                    // Only status 200 is read. Any other status shows no
                                                                                                    // message unless the account is a debug account.
                                                                                                    if (statusCode == 200) {
                                                                                                        String result = HttpResponseReader.readBody(response);
                                                                                                        // Success means the body contains "true" or "True"
                                                                                                        // anywhere in it.
                                                                                                        if (result.contains("true") || result.contains("True")) {
                                                                                                            UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__songs_successfully_added_to_playlist__), false);
                                                                                                        } else {
                                                                                                            UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__operation_failed_to_update_playlist_please_try_again__) + " - " + result, false);
                                                                                                            BoomService.AppLogger.logError("UpdateUserPlaylist", "Result: " + result.replaceAll("\"", ""), true, true);
                                                                                                        }
                                                                                                        try {
                                                                                                            // The discover playlists section is refreshed after
                                                                                                            // every 200 response, whether the server reported
                                                                                                            // success or not.
                                                                                                            UiHelper.clearCachedFeed(false, true, "discoverPlaylists");
                                                                                                        } catch (Exception e) {
                                                                                                            e.printStackTrace();
                                                                                                        }
                                                                                                    } else if (AppResourceUtils.isDebugAccount()) {
                                                                                                        UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, "Operation has failed (Status Code): " + response.getStatusLine().getStatusCode(), false);
                                                                                                    }


                                                                                                } else {
                                                                                                    UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__an_error_has_occurred_while_attempting_to_update_this_playlist_please_try_again__), false);
                                                                                                }

                                                                                            } catch (Exception e) {
                                                                                                e.printStackTrace();
                                                                                            } finally {
                                                                                                // Cleanup runs whatever the outcome. It is posted
                                                                                                // only while the progress dialog is showing, so when
                                                                                                // that dialog never appeared the name dialog stays
                                                                                                // open.
                                                                                                try {
                                                                                                    if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing() == true) {
                                                                                                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {

                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                // The handler runs this on the main thread, so this
                                                                                                                // raises the priority of the UI thread itself.
                                                                                                                android.os.Process.setThreadPriority(-11);

                                                                                                                try {
                                                                                                                    if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing() == true) {
                                                                                                                        UiHelper.progressDialog.dismiss();
                                                                                                                    }
                                                                                                                } catch (Exception e) {
                                                                                                                    e.printStackTrace();
                                                                                                                } finally {
                                                                                                                    // Closes the name dialog whether or not the progress
                                                                                                                    // dialog could be dismissed.
                                                                                                                    dialog.dismiss();
                                                                                                                }
                                                                                                            }
                                                                                                        });
                                                                                                    }
                                                                                                } catch (Exception e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }.start();
                                                                                } catch (Exception ex) {
                                                                                    ex.printStackTrace();
                                                                                }
                                                                            }
                                                                        });

                                                                        btnCancel.setOnClickListener(new View.OnClickListener() {

                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                try {
                                                                                    dialog.dismiss();
                                                                                } catch (Exception ex) {
                                                                                    ex.printStackTrace();
                                                                                }
                                                                            }
                                                                        });

                                                                        dialog.show();
                                                                        final LinearLayout ll = (LinearLayout) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("dialogParent", "id", dorroLor.beatbox.media.flash.AppConstants.packageName));
                                                                        ll.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                                                                    } catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    } finally {
                                                                        try {
                                                                            // The confirm dialog is closed as soon as the name
                                                                            // dialog has been set up, and also when setup fails.
                                                                            newPlaylistDialog.dismiss();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            });

                                                            btnCancel.setOnClickListener(new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {
                                                                    try {
                                                                        ((BoomService) BoomService.globalContext).addToOnlinePlaylist(false, null, UiHelper.getCurrentActivity());
                                                                    } catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    } finally {
                                                                        try {
                                                                            newPlaylistDialog.cancel();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            });

                                                            newPlaylistDialog.show();
                                                            final LinearLayout ll = (LinearLayout) newPlaylistDialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("dialogParent", "id", dorroLor.beatbox.media.flash.AppConstants.packageName));
                                                            ll.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                                                        } catch (Resources.NotFoundException ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                });
                                            } catch (RuntimeException re) {
                                                re.printStackTrace();
                                            } catch (OutOfMemoryError e) {
                                                if (!BoomService.isLoggable) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }).start();
                                }
                            }
                        } else if (contextPlaylistSaving[position].contains("Queue to Local Playlist")) {
                            if (BoomService.CurrentMediaObject == null && (BoomService.CurrentMediaObject == null || BoomService.CurrentMediaObject.isLocal() == false)) {
                                UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__oops_the_current_track_queue_cannot_be_transferred_to_a_local_playlist__), false);
                            } else {
                                // Single quotes are doubled for the SQL literal. For example,
                                // O'Brien.mp3 becomes O''Brien.mp3.
                                globalCursor = UiHelper.queryMedia(
                                        UiHelper.getCurrentActivity(), "Specific", BoomService.CurrentMediaObject.getSource().replaceAll("'", "''"), "", "", "", false);

                                if (globalCursor != null) {
                                    // Positions the cursor on the first matching row. The _ID is
                                    // read later, in the posted runnable, through the static
                                    // field.
                                    globalCursor.moveToFirst();

                                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                // The third argument is true in the queue branch and
                                                // false in the single-song branch.
                                                UiHelper.addToLocalPlaylist(UiHelper.getCurrentActivity(), getStringFromColumn(globalCursor, MediaStore.Audio.Media._ID), true);
                                            } catch (Exception e) {
                                                if (!BoomService.isLoggable) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });


                                } else {
                                    UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__oops_this_song_was_not_found_in_local_library_and_therefore_cannot_be_added_to_a_local_playlist__), false);
                                }
                            }
                        } else if (contextPlaylistSaving[position].contains("Song to Local Playlist")) {
                            // A single song can be added locally when it has no song id or when it
                            // is a local item.
                            if ((BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.getSongId() == null) || (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isLocal() == true)) {
                                globalCursor = UiHelper.queryMedia(
                                        UiHelper.getCurrentActivity(), "Specific", BoomService.CurrentMediaObject.getSource().replaceAll("'", "''"), "", "", "", false);

                                if (globalCursor != null) {
                                    globalCursor.moveToFirst();

                                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                UiHelper.addToLocalPlaylist(UiHelper.getCurrentActivity(), getStringFromColumn(globalCursor, MediaStore.Audio.Media._ID), false);
                                            } catch (Exception e) {
                                                if (!BoomService.isLoggable) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });


                                } else {
                                    UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__oops_this_song_was_not_found_in_local_library_and_therefore_cannot_be_added_to_a_local_playlist__), false);
                                }
                            } else {
                                UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__oops_the_current_track_cannot_be_added_to_a_local_playlist__), false);
                            }
                        } else if (contextPlaylistSaving[position].equalsIgnoreCase("Other")) {
                            ;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        try {
                            // The menu closes after every choice. Failures while closing it are
                            // ignored.
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // The dialog is shown before dialogParent is looked up, because the animation is
            // applied to the layout on screen.
            dialog.show();
            final LinearLayout ll = (LinearLayout) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("dialogParent", "id", dorroLor.beatbox.media.flash.AppConstants.packageName));
            ll.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.push_in_diag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setForceShowIcon(PopupMenu popupMenu) {
        try {
            // Uses reflection because PopupMenu does not expose its helper. If no declared field
            // is named "mPopup", the loop ends and nothing changes.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // The class is looked up from the helper's runtime class, so getMethod finds
                    // "setForceShowIcon" on whatever helper type this support library version
                    // uses.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);

                    // Only the first "mPopup" field is used.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    protected void start7digitalActivity(Intent i) {
        try {
            startActivity(i);
        } catch (ActivityNotFoundException activityNotFoundEx) {
            // Reached only when no activity can handle the intent. The dialog then offers the
            // store listing in its place.
            final Dialog d = UiHelper.createDialog("7 Digital Not Installed", "The 7 Digital Music Store is not available on your device, would you like to install it and gain access to millions of high fidelity tracks from as little $0.99?", UiHelper.getContext());
            // Button ids are resolved by name under AppConstants.packageName. If the dialog
            // layout lacks "btnOK" or "btnCancel", findViewById returns null and the setText calls
            // below throw.
            int btnOK = UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName);
            Button ok = (Button) d.findViewById(btnOK);
            int btnCancel = UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName);
            Button cancel = (Button) d.findViewById(btnCancel);
            ok.setText(UiHelper.getContext().getString(R.string.activity__dialog__yes));
            cancel.setText(UiHelper.getContext().getString(R.string.activity__dialog__no));
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=uk.co.sevendigital.android"));
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException noAppsEx) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        d.dismiss();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            // show() must come before finding "dialogParent", since the view tree is only built
            // once the dialog is shown.
            d.show();

            int dialogParent = UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName);
            LinearLayout mLayout = (LinearLayout) d.findViewById(dialogParent);


            Animation a = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.push_in_diag);
            //start the animation
            mLayout.startAnimation(a);
        }
    }

    public static void actionBarShareAtl(Context context, MediaArtHelper.MediaItem selectedYouTubeItem) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // A video with a non-null art URL is shared as a YouTube watch link, where getArtUrl
            // supplies the video id.
            if (selectedYouTubeItem.getArtUrl() != null && selectedYouTubeItem.isVideo()) {
                sendIntent.setType("text/plain");
                String msg = "Check out this Track: " + selectedYouTubeItem.getArtist() + " - " + selectedYouTubeItem.getTitle() + "\n'http://www.youtube.com/watch?v=" + selectedYouTubeItem.getArtUrl() + "\n\n" + context.getString(R.string.music_services___social_sharing_text_ticks);
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            } else if (selectedYouTubeItem.getPath2() != null) {
                String link = AppResourceUtils.shortenUrl("http://www.trackpage.example/Home/TrackDetails/" + selectedYouTubeItem.getPath2() + "?isPlaylistMember=false&trackDetails=&AutoPlay=true");
                String msg = "Check out this Track: " + selectedYouTubeItem.getArtist() + " - " + selectedYouTubeItem.getTitle();
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg + "\n\n" + link + "\n\n" + context.getString(R.string.music_services___social_sharing_text_ticks));

            } else {
                // The metadata map is serialized and wrapped in brackets, giving a one-element
                // JSON array such as [{"artist":"A","title":"T",...}].
                String trackDetails = "[";
                Map<String, Object> metaData = new HashMap<>();
                metaData.put("ID", selectedYouTubeItem.getPath2());
                metaData.put("songID", selectedYouTubeItem.getArtUrl());
                metaData.put("artist", selectedYouTubeItem.getArtist());
                metaData.put("title", selectedYouTubeItem.getTitle());
                metaData.put("rating", selectedYouTubeItem.getAlbum());
                metaData.put("isvideo", String.valueOf(selectedYouTubeItem.isVideo()));
                metaData.put("mediaArt", selectedYouTubeItem.getArtUrl());
                if (!selectedYouTubeItem.isVideo()) {
                    // Removes the client id query from the source URL before sharing. For
                    // non-video items getSourceUrl must be non-null, or the outer catch swallows
                    // the error and nothing is shared.
                    metaData.put("sourceUrl", selectedYouTubeItem.getSource().replace("?client_id=YOUR_SOUNDCLOUD_CLIENT_ID", ""));
                } else {
                    metaData.put("sourceUrl", "");
                }
                trackDetails += new GsonBuilder().create().toJson(metaData, Map.class) + "]";
                // The JSON is URL-encoded as UTF-8 so its brackets, quotes and commas survive as a
                // single query parameter.
                String link = AppResourceUtils.shortenUrl("http://www.trackpage.example/Home/TrackDetails/0?isPlaylistMember=false&trackDetails=" + URLEncoder.encode(trackDetails, "utf-8") + "&AutoPlay=true");
                String msg = "Check out this Track: " + selectedYouTubeItem.getArtist() + " - " + selectedYouTubeItem.getTitle();
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg + "\n\n" + link + "\n\n" + context.getString(R.string.music_services___social_sharing_text_ticks));
            }
            // Any failure, including shortening or encoding, is only logged, so the share sheet
            // does not appear.
            context.startActivity(Intent.createChooser(sendIntent, "Share this media via"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    // Builds the theme editing menu (elements and actions) and wires up the click handlers for its items.
    public boolean onCreateThemeModeMenu(Menu menu) {

        // Nothing is added unless theming mode is on. The method still returns true, so the caller
        // treats the menu as handled and shows whatever other items it holds.
        if (isThemeingMode) {

            // One default Options instance is shared by every createIcon call below, so all icons
            // are decoded with the same settings.
            BitmapFactory.Options options = new BitmapFactory.Options();
            int actionIconSize = getResources().getDimensionPixelSize(
                    R.dimen.media_actionbar_icon_size);
            // The glyph text is drawn 1.5 times the icon box size. For example, a 32px icon
            // dimension gives a text size of 48f.
            float textSize = getResources().getDimensionPixelSize(
                    R.dimen.media_actionbar_icon_size) * 1.5f;

            // The elements submenu holds the per-element gradient pickers. The actions submenu
            // holds save, delete, reset and exit commands.
            SubMenu themeMenuA = menu.addSubMenu(
                    getString(R.string.media_player_ui__actionbar__menu___elements));
            SubMenu themeMenuB = menu.addSubMenu(
                    getString(R.string.media_player_ui__actionbar__menu___actions));

            themeMenuA.setIcon(new BitmapDrawable(BitmapUtils.createIconBitmap(UiHelper.getContext(),
                    getString(R.string.ftel_icon_gauge), "ftel_icon_gauge",
                    options, false, true, textSize, actionIconSize, true, false)));
            // The value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps this submenu as an action
            // bar icon instead of folding it into the overflow.
            MenuItemCompat.setShowAsAction(themeMenuA.getItem(), 2);

            themeMenuB.setIcon(new BitmapDrawable(BitmapUtils.createIconBitmap(UiHelper.getContext(),
                    getString(R.string.ftel_icon_cog), "ftel_icon_cog",
                    options, false, true, textSize, actionIconSize, true, false)));
            // The value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so the actions submenu is also always
            // shown as an icon.
            MenuItemCompat.setShowAsAction(themeMenuB.getItem(), 2);

            // Item id 12 is matched by the elements listener below, which opens the seekbar
            // gradient picker. Changing this id breaks that link.
            MenuItem themeMenuSeekbar = themeMenuA.add(0, 12, 0,
                    getString(R.string.media_player_ui__actionbar__menu___seekbar));
            themeMenuSeekbar.setIcon(new BitmapDrawable(BitmapUtils.createIconBitmap(UiHelper.getContext(),
                    getString(R.string.ftel_icon_progress_0), "ftel_icon_progress_0",
                    options, false, true, textSize, actionIconSize, true, false)));

            // The group 4, id 13 pair puts this entry in the group-4 branch of the elements
            // listener. Only ids 7, 8 and 9 act there, so the entry works through its own child
            // submenus.
            SubMenu spectrumMenu = themeMenuA.addSubMenu(4, 13, 0,
                    getString(R.string.media_player_ui__actionbar__menu___visual_bars));
            spectrumMenu.setIcon(new BitmapDrawable(BitmapUtils.createIconBitmap(
                    UiHelper.getContext(), getString(R.string.ftel_icon_chart_bar),
                    "ftel_icon_chart_bar", options, false, true, textSize, actionIconSize,
                    true, false)));

            // The spectrum child submenus reuse ids 0, 1 and 2, and so do their items. Each one
            // therefore needs its own listener, because one shared id check could not tell them
            // apart.
            SubMenu spectrumLineMenu = spectrumMenu.addSubMenu(0, 0, 0, "Line Effect");
            SubMenu spectrumGradientMenu = spectrumMenu.addSubMenu(1, 1, 0,
                    "Gradient Priority");
            SubMenu spectrumExtrasMenu = spectrumMenu.addSubMenu(2, 2, 0, "Extras");

            // Item id 0 turns the dashed spectrum line off and item id 1 turns it on. The listener
            // reads these ids, not the titles.
            spectrumLineMenu.add(0, 0, 0, "No Effect");
            spectrumLineMenu.add(1, 1, 0, "Dashed Effect");

            // The ids 0, 1 and 2 here are the exact integers stored under
            // "spectrum_gradient_priority". Reordering or renumbering them changes the saved
            // meaning.
            spectrumGradientMenu.add(0, 0, 0, "Top");
            spectrumGradientMenu.add(1, 1, 0, "Center");
            spectrumGradientMenu.add(2, 2, 0, "Bottom");

            // Id 0 stores toggle_album_art_color as false, which means themed color. Id 1 stores
            // true, which means album color.
            spectrumExtrasMenu.add(0, 0, 0, "Use Themed Color");
            spectrumExtrasMenu.add(1, 1, 0, "Use Album Color");

            // The listener is attached per item after all items exist. Items added after this loop
            // would get no handler.
            for (int i = 0; i < spectrumLineMenu.size(); i++) {

                spectrumLineMenu.getItem(i).setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                // A preference write failure is logged and false is returned, so
                                // the click is reported as not consumed.
                                try {

                                    // Ids other than 0 and 1 write nothing but still return true,
                                    // which marks the click as consumed.
                                    if (item.getItemId() == 0) {

                                        BoomService.sharedMediaPrefs.edit()
                                                .putBoolean("toggle_spectrum_dash", false)
                                                .apply();

                                    } else if (item.getItemId() == 1) {

                                        BoomService.sharedMediaPrefs.edit()
                                                .putBoolean("toggle_spectrum_dash", true)
                                                .apply();

                                    }

                                    return true;


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                            }
                        });
            }

            // Every gradient item gets the same listener. It stores the clicked id directly as the
            // priority value.
            for (int i = 0; i < spectrumGradientMenu.size(); i++) {

                spectrumGradientMenu.getItem(i).setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                try {

                                    // An id outside 0–2 leaves the stored priority unchanged and
                                    // still reports the click as handled.
                                    if (item.getItemId() == 0) {

                                        BoomService.sharedMediaPrefs.edit().putInt(
                                                "spectrum_gradient_priority",
                                                0).apply();

                                    } else if (item.getItemId() == 1) {

                                        BoomService.sharedMediaPrefs.edit().putInt(
                                                "spectrum_gradient_priority",
                                                1).apply();

                                    } else if (item.getItemId() == 2) {

                                        BoomService.sharedMediaPrefs.edit().putInt(
                                                "spectrum_gradient_priority",
                                                2).apply();

                                    }

                                    return true;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                            }
                        });
            }

            // These listeners only write the preference. Any redraw depends on whoever reads
            // toggle_album_art_color.
            for (int i = 0; i < spectrumExtrasMenu.size(); i++) {

                spectrumExtrasMenu.getItem(i).setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                try {

                                    // Unknown ids fall through without a write. The click is still
                                    // consumed.
                                    if (item.getItemId() == 0) {

                                        BoomService.sharedMediaPrefs.edit().putBoolean(
                                                "toggle_album_art_color", false).apply();

                                    } else if (item.getItemId() == 1) {

                                        BoomService.sharedMediaPrefs.edit().putBoolean(
                                                "toggle_album_art_color", true).apply();

                                    }

                                    return true;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                            }
                        });
            }

            // Declared final so the anonymous listeners below can keep checked states in step
            // after a click.
            final SubMenu discStyleMenu = themeMenuA.addSubMenu(4, 15, 0, "Disc Style");

            discStyleMenu.setIcon(new BitmapDrawable(BitmapUtils.createIconBitmap(
                    UiHelper.getContext(), getString(R.string.ftel_icon_cd),
                    "ftel_icon_cd", options, false, true, textSize, actionIconSize, true, false)));

            // Normal and With Logo sit in different groups, 0 and 1. Their checked states are
            // therefore set by hand as a pair instead of by a single-choice group.
            final MenuItem themeCDstandard = discStyleMenu.add(0, 0, 0, "Normal");
            final MenuItem themeCDlogo = discStyleMenu.add(1, 1, 1, "With Logo");

            // Checkable setup and initial state are guarded together. If it fails, the items still
            // appear, just unchecked, and menu building carries on.
            try {

                themeCDstandard.setCheckable(true);
                themeCDlogo.setCheckable(true);

                // A missing "toggle_cd_style" counts as true, so on first use "With Logo" shows as
                // checked.
                if (!BoomService.sharedMediaPrefs.getBoolean(
                        "toggle_cd_style", true)) {

                    themeCDstandard.setChecked(true);
                    themeCDlogo.setChecked(false);

                } else {

                    themeCDstandard.setChecked(false);
                    themeCDlogo.setChecked(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each click writes the preference and flips both checkmarks right away. The menu
            // reflects the choice without being rebuilt.
            for (int i = 0; i < discStyleMenu.size(); i++) {

                discStyleMenu.getItem(i).setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                try {

                                    // Id 0 means the normal disc, stored as false. Both items are
                                    // updated so exactly one stays checked.
                                    if (item.getItemId() == 0) {

                                        BoomService.sharedMediaPrefs.edit().putBoolean(
                                                "toggle_cd_style", false).apply();

                                        themeCDstandard.setChecked(true);
                                        themeCDlogo.setChecked(false);

                                    } else if (item.getItemId() == 1) {

                                        BoomService.sharedMediaPrefs.edit().putBoolean(
                                                "toggle_cd_style", true).apply();

                                        themeCDstandard.setChecked(false);
                                        themeCDlogo.setChecked(true);

                                    }

                                    return true;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                            }
                        });
            }

            // Id 4 in the actions submenu is the exit command. The actions listener clears theming
            // mode when it sees this id.
            themeMenuB.add(0, 4, 0,
                    getString(R.string.media_player_ui__actionbar__menu___exit_themeing_mode))
                    .setIcon(new BitmapDrawable(BitmapUtils.createIconBitmap(UiHelper.getContext(),
                            getString(R.string.ftel_icon_back), "ftel_icon_back",
                            options, false, true, textSize, actionIconSize, true, false)));

            // One listener is attached to every direct item of the elements submenu. It dispatches
            // on item id and, for some ranges, on group id. Nested submenu items are not covered
            // by this loop.
            for (int i = 0; i < themeMenuA.size(); i++) {

                // If attaching a listener fails, the whole method returns false straight away.
                // Items after the failing one are left without handlers and the actions submenu is
                // never wired.
                try {

                    themeMenuA.getItem(i).setOnMenuItemClickListener(
                            new MenuItem.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    try {

                                        // Branches are tested in order, so an id test always wins
                                        // over a later group test. For example, an item with id 3
                                        // in group 2 takes the group-2 branch, while id 3 in any
                                        // other group reaches the menu background branch.
                                        if (item.getItemId() == 0) {

                                            // The item title becomes the title of the picker, so
                                            // renaming a menu entry renames the dialog.
                                            String title = item.getTitle().toString();
                                            String keyName = "theme_logo_gradient";
                                            // The current stored value, possibly null, is passed
                                            // with its key. The helper receives both the
                                            // preference name and its starting value as a
                                            // two-element array.
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString("theme_logo_gradient", null);

                                            // "rotation" and the two false flags are passed the
                                            // same way for every plain element. Only some
                                            // background-style keys pass true, true.
                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue},
                                                    "rotation",
                                                    false, false);

                                        } else if (item.getItemId() == 1) {

                                            String title = item.getTitle().toString();
                                            String keyName = "theme_logo_background_gradient";
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString("theme_logo_background_gradient",
                                                            null);

                                            // This background gradient passes true, true, unlike
                                            // the logo gradient above, so the helper gets a
                                            // different option set for the same key and value
                                            // shape.
                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue},
                                                    "rotation",
                                                    true, true);

                                        } else if (item.getGroupId() == 2) {

                                            if (item.getItemId() == 2) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_text_colored";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString("theme_text_colored", null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        false, false);

                                            } else if (item.getItemId() == 3) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_text_whites";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString("theme_text_whites", null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        false, false);
                                            }

                                        } else if (item.getItemId() == 3) {

                                            String title = item.getTitle().toString();
                                            String keyName = "theme_menu_bg_gradient";
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString("theme_menu_bg_gradient", null);

                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue},
                                                    "rotation",
                                                    false, false);

                                        } else if (item.getGroupId() == 3) {

                                            if (item.getItemId() == 4) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_colored_icons_gradient";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_colored_icons_gradient",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        false, false);

                                            } else if (item.getItemId() == 5) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_white_icons_gradient";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString("theme_white_icons_gradient",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        false, false);
                                            }

                                        } else if (item.getGroupId() == 4) {

                                            if (item.getItemId() == 7) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_visual_display_gradient";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_visual_display_gradient",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        true, true);

                                            } else if (item.getItemId() == 8) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_visual_bars_gradient";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_visual_bars_gradient",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        true, true);

                                            } else if (item.getItemId() == 9) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_visual_outline_color";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_visual_outline_color",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        false, false);
                                            }

                                        } else if (item.getItemId() == 10) {

                                            String title = item.getTitle().toString();
                                            String keyName = "theme_speaker_background_gradient";
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString(
                                                            "theme_speaker_background_gradient",
                                                            null);

                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue}, "rotation",
                                                    true, true);

                                        } else if (item.getItemId() == 11) {

                                            // The key is a variable here because it is read again
                                            // below, both for the length check and for the stored
                                            // value.
                                            String title = item.getTitle().toString();
                                            String keyName = "theme_info_display_gradient";
                                            String[] paramSet;

                                            // Falls back to the visual display gradient when no info display gradient is stored
                                            if (BoomService.sharedMediaPrefs
                                                    .getString(keyName, "").length() < 10) {

                                                // The fallback passes the info display key but the
                                                // visual display value. Saving from the picker
                                                // therefore writes under the info display key while
                                                // starting from the visual display gradient.
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_visual_display_gradient",
                                                                null);

                                                paramSet = new String[]{keyName,
                                                        defaultValue};

                                            } else {

                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(keyName, null);

                                                paramSet = new String[]{keyName,
                                                        defaultValue};
                                            }

                                            // Both branches produce the same two-element layout of
                                            // key then value, so this single call handles either
                                            // case.
                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    paramSet, "rotation",
                                                    false, false);

                                        } else if (item.getItemId() == 12) {

                                            String title = item.getTitle().toString();
                                            String keyName = "theme_seekbars_gradient";
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString("theme_seekbars_gradient", null);

                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue},
                                                    "rotation",
                                                    true, true);

                                        } else if (item.getGroupId() == 5) {

                                            if (item.getItemId() == 13) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_seekbars_thumb_surface_gradient";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_seekbars_thumb_surface_gradient",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        true, true);

                                            } else if (item.getItemId() == 14) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_seekbars_thumb_background_gradient";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_seekbars_thumb_background_gradient",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        true, true);
                                            }

                                        } else if (item.getItemId() == 15) {

                                            String title = item.getTitle().toString();
                                            String keyName = "theme_media_buttons_surface_gradient";
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString(
                                                            "theme_media_buttons_surface_gradient",
                                                            null);

                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue},
                                                    "rotation",
                                                    true, true);

                                        } else if (item.getItemId() == 16) {

                                            String title = item.getTitle().toString();
                                            String keyName = "theme_media_buttons_background_gradient";
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString(
                                                            "theme_media_buttons_background_gradient",
                                                            null);

                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue},
                                                    "rotation",
                                                    true, true);
                                        }

                                        // Every path that did not throw reports the click as
                                        // consumed, including ids that match no branch.
                                        return true;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return false;
                                    }
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            // The action listener is shared by every direct item of the actions submenu and
            // dispatches purely on item id.
            for (int i = 0; i < themeMenuB.size(); i++) {

                try {

                    themeMenuB.getItem(i).setOnMenuItemClickListener(
                            new MenuItem.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    try {

                                        // Id 0 asks for a name and saves the current theme under
                                        // it.
                                        if (item.getItemId() == 0) {

                                            // The dialog's views are looked up by resource name at
                                            // runtime against AppConstants.packageName. The
                                            // layout made by createEditDialog must contain ids
                                            // named txtEnterText, btnOK, btnCancel and
                                            // dialogParent, or the casts below get null.
                                            final Dialog dialog = UiHelper.createDialog(
                                                    getString(
                                                            R.string.activity__dialog__save_theme_),
                                                    "", UiHelper.getContext());

                                            // The text field is captured as final so the worker
                                            // thread can read what the user typed when OK is
                                            // pressed.
                                            final EditText text = (EditText) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("txtEnterText", "id",
                                                                    AppConstants.packageName));

                                            final Button btnOk = (Button) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("btnOK", "id",
                                                                    AppConstants.packageName));
                                            final Button btnCancel = (Button) dialog
                                                    .findViewById(
                                                            UiHelper.getContext().getResources()
                                                                    .getIdentifier("btnCancel", "id",
                                                                            AppConstants.packageName));

                                            text.setHint(getString(R.string
                                                    .activity__dialog__enter_a_theme_title_));

                                            btnOk.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__yes));
                                            btnCancel.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__no));

                                            btnOk.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    try {

                                                        // Saving runs on a new thread so the click handler
                                                        // returns at once. The menu is rebuilt from that
                                                        // thread after saveTheme finishes.
                                                        Thread thread = new Thread() {
                                                            public void run() {

                                                                try {

                                                                    // The name is read at the moment OK is pressed, not
                                                                    // when the dialog opened. An empty field passes an
                                                                    // empty string.
                                                                    UiHelper.saveTheme(
                                                                            UiHelper.getContext(),
                                                                            text.getText().toString());

                                                                    ((MediaPlayerUI) UiHelper.getContext()).invalidateOptionsMenu();

                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        };
                                                        thread.start();

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        // Dismissal sits in finally, so the dialog closes
                                                        // even if the thread fails to start. It closes
                                                        // before the save has finished.
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });

                                            btnCancel.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    try {
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            // The dialog must be shown before its parent layout is
                                            // animated, since the animation runs on a view inside
                                            // the shown window.
                                            dialog.show();

                                            LinearLayout dialogParentLayout = (LinearLayout) dialog
                                                    .findViewById(UiHelper.getContext().getResources()
                                                            .getIdentifier("dialogParent", "id",
                                                                    AppConstants.packageName));

                                            // The animation is loaded from
                                            // BoomService.globalContext, not the activity. That
                                            // context must be set before this menu is used.
                                            Animation slideUpIn = AnimationUtils.loadAnimation(
                                                    BoomService.globalContext, R.anim.push_in_diag);
                                            dialogParentLayout.startAnimation(slideUpIn);

                                        } else if (item.getItemId() == 1) {

                                            // The active theme name is read once and captured. The
                                            // confirmation text and the later save always use the
                                            // same name, even if the preference changes while the
                                            // dialog is open. A missing preference gives "", which
                                            // is then appended to the message and passed to
                                            // saveTheme.
                                            final String themeToOverwrite = BoomService.sharedMediaPrefs.getString("theme_currently_active", "");

                                            final Dialog dialog = UiHelper.createDialog(
                                                    getString(R.string.activity__dialog__save_current_theme_),
                                                    getString(R.string.activity__dialog__you_are_about_to_overwrite_the_current_theme_would_you_like_to_continue__)
                                                            + themeToOverwrite,
                                                    UiHelper.getContext());

                                            // The text field and buttons come from the confirm
                                            // layout, which must define the same resource names as
                                            // the edit dialog.
                                            EditText text = (EditText) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("txtEnterText", "id",
                                                                    AppConstants.packageName));

                                            Button btnOk = (Button) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("btnOK", "id",
                                                                    AppConstants.packageName));
                                            Button btnCancel = (Button) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("btnCancel", "id",
                                                                    AppConstants.packageName));

                                            btnOk.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__yes));
                                            btnCancel.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__no));

                                            btnOk.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    try {

                                                        // The overwrite runs off the UI thread like a fresh
                                                        // save, and the menu is rebuilt afterwards so theme
                                                        // entries reflect the change.
                                                        Thread thread = new Thread() {
                                                            public void run() {

                                                                try {

                                                                    UiHelper.saveTheme(
                                                                            UiHelper.getContext(),
                                                                            themeToOverwrite);

                                                                    ((MediaPlayerUI) UiHelper.getContext()).invalidateOptionsMenu();

                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        };
                                                        thread.start();

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        // The dialog closes whether or not the thread
                                                        // started. Completion of the overwrite is not
                                                        // awaited.
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });

                                            btnCancel.setOnClickListener(new View.OnClickListener() {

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

                                            LinearLayout dialogParentLayout = (LinearLayout) dialog
                                                    .findViewById(UiHelper.getContext().getResources()
                                                            .getIdentifier("dialogParent", "id",
                                                                    AppConstants.packageName));

                                            // Confirm dialogs use contextmenu_anim, while the edit
                                            // dialogs use push_in_diag.
                                            Animation slideUpIn = AnimationUtils.loadAnimation(
                                                    BoomService.globalContext, R.anim.contextmenu_anim);
                                            dialogParentLayout.startAnimation(slideUpIn);

                                        } else if (item.getItemId() == 2) {

                                            // Captured up front for the same reason as the
                                            // overwrite name: the message shows it and deleteTheme
                                            // receives it, so both always match.
                                            final String themeToDelete = BoomService.sharedMediaPrefs.getString("theme_currently_active", "");

                                            final Dialog dialog = UiHelper.createDialog(
                                                    getString(R.string.activity__dialog__delete_theme_),
                                                    getString(R.string.activity__dialog__are_you_sure_you_want_to_delete_the_current_theme__)
                                                            + themeToDelete,
                                                    UiHelper.getContext());

                                            EditText text = (EditText) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("txtEnterText", "id",
                                                                    AppConstants.packageName));

                                            Button btnOk = (Button) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("btnOK", "id",
                                                                    AppConstants.packageName));
                                            Button btnCancel = (Button) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("btnCancel", "id",
                                                                    AppConstants.packageName));

                                            btnOk.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__yes));
                                            btnCancel.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__no));

                                            btnOk.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    try {

                                                        // Deletion runs on a worker thread, and the options
                                                        // menu is invalidated after it so removed themes
                                                        // disappear.
                                                        Thread thread = new Thread() {
                                                            public void run() {

                                                                try {

                                                                    UiHelper.deleteTheme(
                                                                            UiHelper.getContext(),
                                                                            themeToDelete);

                                                                    ((MediaPlayerUI) UiHelper.getContext()).invalidateOptionsMenu();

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

                                            btnCancel.setOnClickListener(new View.OnClickListener() {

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

                                            LinearLayout dialogParentLayout = (LinearLayout) dialog
                                                    .findViewById(UiHelper.getContext().getResources()
                                                            .getIdentifier("dialogParent", "id",
                                                                    AppConstants.packageName));

                                            Animation slideUpIn = AnimationUtils.loadAnimation(
                                                    BoomService.globalContext, R.anim.contextmenu_anim);
                                            dialogParentLayout.startAnimation(slideUpIn);

                                        } else if (item.getItemId() == 3) {

                                            // Each flag is written with its own edit and apply.
                                            // The three writes are queued one after another rather
                                            // than committed as a single batch.
                                            BoomService.sharedMediaPrefs.edit().putBoolean("enable_pink_theme", false).apply();
                                            BoomService.sharedMediaPrefs.edit().putBoolean("enable_gold_theme", false).apply();
                                            BoomService.sharedMediaPrefs.edit().putBoolean("enable_turquoise_theme", false).apply();

                                            // "Blue (Default)" is passed as the theme color name.
                                            // It is applied only after the flags above are
                                            // cleared.
                                            UiHelper.applyTheme(UiHelper.getContext(), "Blue (Default)", false, false, false);

                                            // refreshThemes runs last so it sees both the cleared
                                            // flags and the applied default color.
                                            refreshThemes();

                                        } else if (item.getItemId() == 4) {

                                            isThemeingMode = false;

                                            // The menu is rebuilt through the activity returned by
                                            // UiHelper.getContext, which must be this
                                            // MediaPlayerUI instance or the cast fails and is only
                                            // logged.
                                            try {
                                                ((MediaPlayerUI) UiHelper.getContext()).invalidateOptionsMenu();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // The confirmation message is posted through that
                                            // activity's mHandler. If posting fails, the mode has
                                            // already been switched off.
                                            try {
                                                UiHelper.showMessage(((MediaPlayerUI) UiHelper.getContext()).mHandler,
                                                        getString(R.string.activity__dialog__normal_mode_resumed__), true, 1000, true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else if (item.getItemId() == 7) {

                                            final Dialog dialog = UiHelper.createDialog(
                                                    "Execute A Test",
                                                    "", UiHelper.getContext());

                                            final EditText text = (EditText) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("txtEnterText", "id",
                                                                    AppConstants.packageName));

                                            final Button btnOk = (Button) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("btnOK", "id",
                                                                    AppConstants.packageName));
                                            final Button btnCancel = (Button) dialog
                                                    .findViewById(
                                                            UiHelper.getContext().getResources()
                                                                    .getIdentifier("btnCancel", "id",
                                                                            AppConstants.packageName));

                                            text.setHint("Enter A Parameter");

                                            btnOk.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__yes));
                                            btnCancel.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__no));

                                            btnOk.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    try {

                                                        Thread thread = new Thread() {
                                                            public void run() {

                                                                try {

                                                                    // The typed text is read when OK is pressed and
                                                                    // passed as is. An empty field gives an empty
                                                                    // string.
                                                                    runDebugTest(text.getText().toString());

                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        };
                                                        thread.start();

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        // The prompt is dismissed as soon as the test thread
                                                        // is started, without waiting for runDebugTest to
                                                        // return.
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });

                                            btnCancel.setOnClickListener(new View.OnClickListener() {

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

                                            LinearLayout dialogParentLayout = (LinearLayout) dialog
                                                    .findViewById(UiHelper.getContext().getResources()
                                                            .getIdentifier("dialogParent", "id",
                                                                    AppConstants.packageName));

                                            Animation slideUpIn = AnimationUtils.loadAnimation(
                                                    BoomService.globalContext, R.anim.push_in_diag);
                                            dialogParentLayout.startAnimation(slideUpIn);
                                        }

                                        // Every handled or unmatched action id reports the click
                                        // as consumed unless an exception was thrown.
                                        return true;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return false;
                                    }
                                }
                            });

                } catch (Exception e) {
                    // A failure while attaching an action listener ends the method with false.
                    // Action items after it stay without handlers.
                    e.printStackTrace();
                    return false;
                }
            }
        }

        // Returning true keeps the menu visible whether or not theming mode added anything.
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try{
            // The whole menu is built only while the action bar of the activity held by
            // UiHelper is showing. Any failure here, including a context that is not a
            // MediaPlayerUI, is logged and falls through to the default menu.
            if(((MediaPlayerUI) UiHelper.getContext()).getSupportActionBar().isShowing()){

                // In theming mode the theme menu replaces the whole normal menu, and nothing below
                // is built.
                if(isThemeingMode){
                    onCreateThemeModeMenu(menu);
                    return super.onCreateOptionsMenu(menu);
                }

                final String[] rewardMenuIconDefinitions = new String[]{"ftel_icon_basket","fa_gift"};
                final String[] sharingMenuIconDefinions = new String[]{"ftel_icon_share","fa_youtube_play","fa_whatsapp","fa_facebook","fa_rss"};
                final String[] submenuIconDefinitions = new String[] { "ftel_icon_picture_1","ftel_icon_music","fa_sliders","ftel_icon_menu_open_store","ftel_icon_doc_text","fa_cog","fa_power_off" };

                final BitmapFactory.Options builderOps = new BitmapFactory.Options();
                final int iconSizeActionbar = getResources().getDimensionPixelSize(R.dimen.media_actionbar_icon_size);
                // Despite its name, this is the action-bar icon size scaled by 1.5. For example, a
                // 32 px dimension gives 48.0.
                final float density = getResources().getDimensionPixelSize(R.dimen.media_actionbar_icon_size) * 1.5f;

                // The three top-level submenus start with empty titles. Their titles and icons are
                // filled in later on the UI thread by the icon-loading thread.
                final SubMenu rewardMenu = menu.addSubMenu("");
                final SubMenu sharingMenu = menu.addSubMenu("");
                final SubMenu optionsSubMenu = menu.addSubMenu("");

                //Seting up Reward Menu
                MenuItem rewardSubMenuDummyItem = rewardMenu.getItem();
                // The value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS. Hiding the reward header right
                // after keeps it out of the action bar even though it is marked to show.
                MenuItemCompat.setShowAsAction(rewardSubMenuDummyItem,2);
                rewardSubMenuDummyItem.setVisible(false);

                // Only the options header is left visible as a permanent action-bar button. The
                // share header below is hidden like the reward header.
                MenuItemCompat.setShowAsAction(optionsSubMenu.getItem(), 2);

                //Setting Up Share Menu
                MenuItem shareSubMenuDummyItem = sharingMenu.getItem();
                MenuItemCompat.setShowAsAction(shareSubMenuDummyItem,2);
                shareSubMenuDummyItem.setVisible(false);

                //Add Buy This Track Option
                MenuItem.OnMenuItemClickListener menuBuyToLowerCase = new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean isSuccess = false;
                        try{
                            String amazonSearchTerm = "";
                            // When the artist contains "unknown" in any case, only the title is
                            // searched. For example, the artist "Unknown Artist" with the title
                            // "Song" gives "Song", while the artist "A" with "Song" gives "A
                            // Song". A null current item or artist throws, and the catch leaves
                            // isSuccess false.
                            if(BoomService.CurrentMediaObject.getArtist().toLowerCase().contains("unknown")){
                                amazonSearchTerm = BoomService.CurrentMediaObject.getTitle();
                            }else{
                                amazonSearchTerm = BoomService.CurrentMediaObject.getArtist() + " " + BoomService.CurrentMediaObject.getTitle();
                            }
                            final com.amazon.device.associates.OpenSearchPageRequest ad = new com.amazon.device.associates.OpenSearchPageRequest("Digital Music",  amazonSearchTerm);
                            try {
                                // NotInitializedException is caught on its own, so isSuccess is
                                // still set to true even though nothing was opened.
                                com.amazon.device.associates.AssociatesAPI.getLinkService().openRetailPage(ad);
                            } catch (NotInitializedException e) {
                                e.printStackTrace();
                            }
                            isSuccess = true;
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        return isSuccess;
                    }
                };

                // The reward menu has ids 0 and 1. These ids are local to that submenu and do not
                // collide with the option ids handled further down.
                rewardMenu.add(0, 0, 0, getString(R.string.media_player_ui__actionbar__menu___buy_this_track)).setOnMenuItemClickListener(menuBuyToLowerCase);

                MenuItem.OnMenuItemClickListener mainBoomShareSongLowerCaseMenu = new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        try{
                            // Loyalty rewards are shown on the first click only, and the flag is
                            // saved as false so later clicks run the rewards scanner instead. When
                            // BoomService.sharedMediaPrefs is null, the scanner path is always
                            // taken.
                            if(BoomService.sharedMediaPrefs!=null && BoomService.mObsPreferences.getBoolean("isLoyaltyRewardFirstClick", true)){
                                BoomService.mObsPreferences.putBoolean("isLoyaltyRewardFirstClick", false);
                                BoomService.mObsPreferences.apply();
                                UiHelper.showLoyaltyDialog(UiHelper.getContext(), false);
                            }else{
                                BoomService.executeRewardsScanner(UiHelper.getContext(), false);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        return false;
                    }
                };

                rewardMenu.add(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___loyalty_rewards)).setOnMenuItemClickListener(mainBoomShareSongLowerCaseMenu);

                /// INSTAGRAM SHARING OPERATION
                final SubMenu instagramMenu = sharingMenu.addSubMenu(0, 2, 0, "Instagram");
                SubMenu instagramSubMenu1 = instagramMenu.addSubMenu(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___share_track));
                // The queue-sharing entries (start and cancel) are only added for the debug
                // account. Other accounts see only single-track sharing.
                if(MediaFileUtils.isDebugAccount()){
                    SubMenu instagramSubMenu2 = instagramMenu.addSubMenu(0, 2, 1, getString(R.string.media_player_ui__actionbar__menu___share_track_queue));

                    final SubMenu instagramSubMenu3 = instagramSubMenu2.addSubMenu(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___start));
                    SubMenu instagramSubMenu4 = instagramSubMenu2.addSubMenu(0, 2, 0, getString(R.string.media_player_ui__actionbar__menu___cancel));

                    instagramSubMenu4.getItem().setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            try{
                                // Cancel only acts on a task that is not already finished.
                                // cancel(true) asks the running task to be interrupted, and the
                                // queue loop above sees isCancelled() and stops.
                                if(MediaFileUtils.exportTask!=null){
                                    if(MediaFileUtils.exportTask.getStatus()!= AsyncTask.Status.FINISHED){
                                        MediaFileUtils.exportTask.cancel(true);
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                            return false;
                        }
                    });

                    instagramSubMenu3.getItem().setOnMenuItemClickListener(
                            new MenuItem.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    new Thread(){
                                        public void run(){
                                            try{
                                                // This runs the queued export one item at a time off
                                                // the UI thread. Each item's share task is posted to
                                                // the UI handler, so it starts on the UI thread. An
                                                // item that is already converted posts a runnable
                                                // that does nothing.
                                                for(int i=0; i<MediaArtHelper.nowPlayingList.size(); i++){
                                                    final MediaArtHelper.MediaItem a_ = MediaArtHelper.nowPlayingList.get(i);
                                                    ((MediaPlayerUI) UiHelper.getContext()).mHandler.post(
                                                            new Runnable(){
                                                                public void run(){
                                                                    try{
                                                                        if(!a_.isVideo()){
                                                                            BoomService.AppLogger.log("FFMPEG_Export","Prepare Track for Video Conversion: " + a_.getArtist() + " - " + a_.getTitle(), false,true);
                                                                            MediaFileUtils.startShareTask(UiHelper.getContext(), "Instagram", a_,((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);
                                                                        }

                                                                    }catch(Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                    );
                                                    try{
                                                        // The fixed 30 s wait gives the share task time to
                                                        // create exportTask before polling starts. If
                                                        // exportTask is still null after the wait, the while
                                                        // loop is skipped and the next item is posted at
                                                        // once.
                                                        Thread.sleep(30000);
                                                    }catch(InterruptedException e){
                                                        e.printStackTrace();
                                                    }

                                                    // After that, exportTask is polled once a second and
                                                    // the wait ends when it is finished, cancelled or
                                                    // null. Each poll while it runs adds another log
                                                    // line.
                                                    while(MediaFileUtils.exportTask!=null){
                                                        if(MediaFileUtils.exportTask.getStatus()== AsyncTask.Status.FINISHED){
                                                            break;
                                                        }else{
                                                            BoomService.AppLogger.log("FFMPEG_Export","Prepare Track for Video Conversion: " + a_.getArtist() + " - " + a_.getTitle(), false,true);
                                                        }

                                                        if(MediaFileUtils.exportTask!=null){
                                                            if(MediaFileUtils.exportTask.isCancelled()){
                                                                break;
                                                            }
                                                        }

                                                        try{
                                                            Thread.sleep(1000);
                                                        }catch(InterruptedException e){
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    // A cancelled export stops the whole queue, not only
                                                    // the current item. This is how the Cancel entry
                                                    // ends a running queue.
                                                    if(MediaFileUtils.exportTask!=null){
                                                        if(MediaFileUtils.exportTask.isCancelled()){
                                                            break;
                                                        }
                                                    }
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();

                                    return false;
                                }
                            });

                }

                MenuItem instagramSubMenuUseGIF = instagramSubMenu1.add( getString(R.string.media_player_ui__actionbar__menu___use_animation));
                MenuItem instagramSubMenuDontUseGIF = instagramSubMenu1.add(getString(R.string.media_player_ui__actionbar__menu___classic));
                // Icons for the animation and classic choices are only loaded when the heap figure
                // is at least 50. Otherwise these items stay text-only.
                if(BoomService.applicationHeapSize>=50){
                    instagramSubMenuUseGIF.setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_cd), "ftel_icon_cd",builderOps, false, true , density, iconSizeActionbar, true,false)));
                    instagramSubMenuDontUseGIF.setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_picture), "ftel_icon_picture",builderOps, false, true , density, iconSizeActionbar, true,false)));
                }
                instagramSubMenuUseGIF.setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    // The animation choice is saved to preferences before the
                                    // share task starts, so the export uses the setting just
                                    // picked. The classic choice below stores false the same way.
                                    BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
                                    MediaFileUtils.startShareTask(UiHelper.getContext(), "Instagram", BoomService.CurrentMediaObject,((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);


                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );

                instagramSubMenuDontUseGIF.setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
                                    MediaFileUtils.startShareTask(UiHelper.getContext(), "Instagram", BoomService.CurrentMediaObject, ((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);

                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );

                /// YOUTUBE SUBMENU
                final SubMenu youTubeMenu = sharingMenu.addSubMenu(0, 6, 0, "YouTube");
                SubMenu youtubeSub1 = youTubeMenu.addSubMenu(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___share_track));
                if(MediaFileUtils.isDebugAccount()){
                    SubMenu youtubeSub2 = youTubeMenu.addSubMenu(0, 2, 1, getString(R.string.media_player_ui__actionbar__menu___share_track_queue));
                    final SubMenu youtubeSub3 = youtubeSub2.addSubMenu(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___start));
                    SubMenu youtubeSub4 = youtubeSub2.addSubMenu(0, 2, 0, getString(R.string.media_player_ui__actionbar__menu___cancel));
                    youtubeSub4.getItem().setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            try{
                                if(MediaFileUtils.exportTask!=null){
                                    if(MediaFileUtils.exportTask.getStatus()!= AsyncTask.Status.FINISHED){
                                        MediaFileUtils.exportTask.cancel(true);
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                            return false;
                        }
                    });

                    youtubeSub3.getItem().setOnMenuItemClickListener(
                            new MenuItem.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    new Thread(){
                                        public void run(){
                                            try{
                                                for(int i=0; i<MediaArtHelper.nowPlayingList.size(); i++){
                                                    final MediaArtHelper.MediaItem a_ = MediaArtHelper.nowPlayingList.get(i);
                                                    ((MediaPlayerUI) UiHelper.getContext()).mHandler.post(
                                                            new Runnable(){
                                                                public void run(){
                                                                    try{
                                                                        if(!a_.isVideo()){
                                                                            BoomService.AppLogger.log("FFMPEG_Export","Prepare Track for Video Conversion: " + a_.getArtist() + " - " + a_.getTitle(), false,true);
                                                                            MediaFileUtils.startShareTask(UiHelper.getContext(), "youtube", a_,((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);
                                                                        }

                                                                    }catch(Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                    );
                                                    try{
                                                        Thread.sleep(30000);
                                                    }catch(InterruptedException e){
                                                        e.printStackTrace();
                                                    }

                                                    while(MediaFileUtils.exportTask!=null){
                                                        if(MediaFileUtils.exportTask.getStatus()== AsyncTask.Status.FINISHED){
                                                            break;
                                                        }else{
                                                            BoomService.AppLogger.log("FFMPEG_Export","Prepare Track for Video Conversion: " + a_.getArtist() + " - " + a_.getTitle(), false,true);
                                                        }

                                                        if(MediaFileUtils.exportTask!=null){
                                                            if(MediaFileUtils.exportTask.isCancelled()){
                                                                break;
                                                            }
                                                        }

                                                        try{
                                                            Thread.sleep(1000);
                                                        }catch(InterruptedException e){
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    if(MediaFileUtils.exportTask!=null){
                                                        if(MediaFileUtils.exportTask.isCancelled()){
                                                            break;
                                                        }
                                                    }
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();

                                    return false;
                                }
                            });

                }

                MenuItem youtubeSubMenuUseGIF = youtubeSub1.add( getString(R.string.media_player_ui__actionbar__menu___use_animation));
                MenuItem youtubeSubMenuDontUseGIF = youtubeSub1.add(getString(R.string.media_player_ui__actionbar__menu___classic));
                if(BoomService.applicationHeapSize>=50){
                    youtubeSubMenuUseGIF.setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_cd), "ftel_icon_cd",builderOps, false, true , density, iconSizeActionbar, true,false)));
                    youtubeSubMenuDontUseGIF.setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_picture), "ftel_icon_picture",builderOps, false, true , density, iconSizeActionbar, true,false)));
                }
                youtubeSubMenuUseGIF.setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
                                    MediaFileUtils.startShareTask(UiHelper.getContext(), "youtube", BoomService.CurrentMediaObject,((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);

                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );

                youtubeSubMenuDontUseGIF.setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
                                    MediaFileUtils.startShareTask(UiHelper.getContext(), "youtube", BoomService.CurrentMediaObject, ((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);

                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );


                /////////////////////////

                /// WHATSAPP SUBMENU
                final SubMenu whatsAppMenu = sharingMenu.addSubMenu(0, 3, 0, "WhatsApp");

                MenuItem whatsAppMenuUseGIF = whatsAppMenu.add( getString(R.string.media_player_ui__actionbar__menu___use_animation));
                MenuItem whatsAppMenuDontUseGIF = whatsAppMenu.add(getString(R.string.media_player_ui__actionbar__menu___classic));
                if(BoomService.applicationHeapSize>=50){
                    whatsAppMenuUseGIF.setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_cd), "ftel_icon_cd",builderOps, false, true , density, iconSizeActionbar, true,false)));
                    whatsAppMenuDontUseGIF.setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_picture), "ftel_icon_picture",builderOps, false, true , density, iconSizeActionbar, true,false)));
                }
                whatsAppMenuUseGIF.setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
                                    MediaFileUtils.startShareTask(UiHelper.getContext(), "WhatsApp", BoomService.CurrentMediaObject,((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);


                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );

                whatsAppMenuDontUseGIF.setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
                                    MediaFileUtils.startShareTask(UiHelper.getContext(), "WhatsApp", BoomService.CurrentMediaObject, ((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);

                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );

                ////////////////////////////////

                final SubMenu facebookMenu = sharingMenu.addSubMenu(0, 4, 0, "Facebook");
                SubMenu facebookSub1 = facebookMenu.addSubMenu(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___share_track));

                if(MediaFileUtils.isDebugAccount()){
                    SubMenu facebookSub2 = facebookMenu.addSubMenu(0, 2, 1, getString(R.string.media_player_ui__actionbar__menu___share_track_queue));
                    final SubMenu facebookSub3 = facebookSub2.addSubMenu(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___start));
                    SubMenu facebookSub4 = facebookSub2.addSubMenu(0, 2, 0, getString(R.string.media_player_ui__actionbar__menu___cancel));
                    facebookSub4.getItem().setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            try{
                                if(MediaFileUtils.exportTask!=null){
                                    if(MediaFileUtils.exportTask.getStatus()!= AsyncTask.Status.FINISHED){
                                        MediaFileUtils.exportTask.cancel(true);
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                            return false;
                        }
                    });

                    facebookSub3.getItem().setOnMenuItemClickListener(
                            new MenuItem.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    new Thread(){
                                        public void run(){
                                            try{
                                                for(int i=0; i<MediaArtHelper.nowPlayingList.size(); i++){
                                                    final MediaArtHelper.MediaItem a_ = MediaArtHelper.nowPlayingList.get(i);
                                                    ((MediaPlayerUI) UiHelper.getContext()).mHandler.post(
                                                            new Runnable(){
                                                                public void run(){
                                                                    try{
                                                                        if(!a_.isVideo()){
                                                                            BoomService.AppLogger.log("FFMPEG_Export","Prepare Track for Video Conversion: " + a_.getArtist() + " - " + a_.getTitle(), false,true);
                                                                            MediaFileUtils.startShareTask(UiHelper.getContext(), "Facebook_Video_GraphAPI_Page", a_,((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);
                                                                        }

                                                                    }catch(Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                    );
                                                    try{
                                                        Thread.sleep(30000);
                                                    }catch(InterruptedException e){
                                                        e.printStackTrace();
                                                    }

                                                    while(MediaFileUtils.exportTask!=null){
                                                        if(MediaFileUtils.exportTask.getStatus()== AsyncTask.Status.FINISHED){
                                                            break;
                                                        }else{
                                                            BoomService.AppLogger.log("FFMPEG_Export","Prepare Track for Video Conversion: " + a_.getArtist() + " - " + a_.getTitle(), false,true);
                                                        }

                                                        if(MediaFileUtils.exportTask!=null){
                                                            if(MediaFileUtils.exportTask.isCancelled()){
                                                                break;
                                                            }
                                                        }

                                                        try{
                                                            Thread.sleep(1000);
                                                        }catch(InterruptedException e){
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    if(MediaFileUtils.exportTask!=null){
                                                        if(MediaFileUtils.exportTask.isCancelled()){
                                                            break;
                                                        }
                                                    }
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();

                                    return false;
                                }
                            });

                }

                // This local shadows the debug-only facebookSub2 above. It is the Share Link item
                // at order 2, after the track and queue entries.
                SubMenu facebookSub2 = facebookMenu.addSubMenu(0, 0, 2, "Share Link");

                facebookSub1.addSubMenu(0, 1, 0, "To Wall");
                facebookSub1.addSubMenu(0, 2, 0, "To Friends");
                facebookSub1.addSubMenu(0, 3, 0, "Other");

                facebookSub2.getItem().setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    MediaFileUtils.startShareTask(UiHelper.getContext(), "Facebook_Link", BoomService.CurrentMediaObject,((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );

                // Each Facebook target (1 To Wall, 2 To Friends, 3 Other) gets its own animation
                // and classic children. These children reuse the parent's id, so the captured a
                // picks the share mode: 1 is Graph API, 2 is native, anything else is the intent
                // share.
                for(int i=0; i<facebookSub1.size(); i++){
                    try{
                        final int a = facebookSub1.getItem(i).getItemId();
                        MenuItem facebookMenuUseGIF2 = facebookSub1.getItem(i).getSubMenu().add( 0, a,0,getString(R.string.media_player_ui__actionbar__menu___use_animation));
                        MenuItem facebookMenuDontUseGIF2 = facebookSub1.getItem(i).getSubMenu().add(0, a,0,getString(R.string.media_player_ui__actionbar__menu___classic));
                        if(BoomService.applicationHeapSize>=50){
                            facebookMenuUseGIF2.setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_cd), "ftel_icon_cd",builderOps, false, true , density, iconSizeActionbar, true,false)));
                            facebookMenuDontUseGIF2.setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_picture), "ftel_icon_picture",builderOps, false, true , density, iconSizeActionbar, true,false)));
                        }


                        facebookMenuUseGIF2.setOnMenuItemClickListener(
                                new MenuItem.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {

                                        try{
                                            BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
                                            if(a ==1){
                                                MediaFileUtils.startShareTask(UiHelper.getContext(), "Facebook_Video_GraphAPI", BoomService.CurrentMediaObject,((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);
                                            }else if(a==2){
                                                MediaFileUtils.startShareTask(UiHelper.getContext(), "Facebook_Video_Native", BoomService.CurrentMediaObject,((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);
                                            }else{
                                                MediaFileUtils.startShareTask(UiHelper.getContext(), "Facebook_Video_Intent", BoomService.CurrentMediaObject,((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);
                                            }

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }

                                        return false;
                                    }
                                }
                        );

                        facebookMenuDontUseGIF2.setOnMenuItemClickListener(
                                new MenuItem.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {

                                        try{
                                            BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();

                                            if(a ==1){
                                                MediaFileUtils.startShareTask(UiHelper.getContext(), "Facebook_Video_GraphAPI", BoomService.CurrentMediaObject, ((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);
                                            }else if(a==2){
                                                MediaFileUtils.startShareTask(UiHelper.getContext(), "Facebook_Video_Native", BoomService.CurrentMediaObject, ((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);
                                            }else{
                                                MediaFileUtils.startShareTask(UiHelper.getContext(), "Facebook_Video_Intent", BoomService.CurrentMediaObject, ((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);
                                            }

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }

                                        return false;
                                    }
                                }
                        );
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }

                ////////////////////////////////

                sharingMenu.add(0, 5, 0, getString(R.string.media_player_ui__actionbar__menu___other));

                optionsSubMenu.add(0, 6, 0, getString(R.string.media_player_ui__actionbar__menu___look_feel));

                //Library Submenu
                SubMenu librarySubMenu1 = optionsSubMenu.addSubMenu(1, 16, 0, getString(R.string.media_player_ui__actionbar__menu___library));

                MenuItem servicesMenuLowerCase = librarySubMenu1.add(0, 0, 0, getString(R.string.activity__dialog__local_library));
                MenuItem mediaServicesMenuLowerCase = librarySubMenu1.add(1, 1, 1, getString(R.string.activity__dialog__online_library));
                servicesMenuLowerCase.setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_cd), "ftel_icon_cd",builderOps, false, true , density, iconSizeActionbar, true,false)));
                mediaServicesMenuLowerCase.setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_cd), "ftel_icon_cd",builderOps, false, true , density, iconSizeActionbar, true,false)));
                //////////////////////

                MenuItem.OnMenuItemClickListener menuLibToLowerCase = new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean isSuccess = false;
                        try{

                            // Id 0 opens the local library and id 1 opens the online library. When
                            // the service context exists, activities are started through it;
                            // otherwise this activity starts them.
                            if(item.getItemId()==0){
                                final Intent activity_intent_browser = new Intent(UiHelper.getContext(), MediaLibraryUI.class);
                                activity_intent_browser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity_intent_browser.putExtra("loadPlayerUI", false);

                                if(BoomService.globalContext!=null){
                                    ((BoomService)BoomService.globalContext).startActivity(activity_intent_browser,UiHelper.getContext());
                                }else{
                                    startActivity(activity_intent_browser);
                                }

                            }else if(item.getItemId()==1){
                                String currentLocale = UiHelper.getContext().getResources().getConfiguration().locale.getLanguage().toLowerCase();
                                BoomService.AppLogger.logInfo("Locale", "currentLocale Language Code: " + currentLocale, false,true);
                                // Locales other than English go straight to the music services
                                // screen. English ones first ask for a genre until
                                // preferredUserGenre has been saved.
                                if(!currentLocale.contains("en")){
                                    Intent activity_intent_services = new Intent(UiHelper.getContext(), MusicServices.class);
                                    if(BoomService.globalContext!=null){
                                        ((BoomService)BoomService.globalContext).startActivity(activity_intent_services,UiHelper.getContext());
                                    }else{
                                        startActivity(activity_intent_services);
                                    }
                                }else{
                                    if(!AppConstants.preferences.contains("preferredUserGenre")){
                                        UiHelper.showGenrePicker(UiHelper.getContext());
                                    }else{
                                        Intent activity_intent_services = new Intent(UiHelper.getContext(), MusicServices.class);
                                        if(BoomService.globalContext!=null){
                                            ((BoomService)BoomService.globalContext).startActivity(activity_intent_services,UiHelper.getContext());
                                        }else{
                                            startActivity(activity_intent_services);
                                        }
                                    }
                                }
                            }

                            isSuccess = true;
                        }catch(Exception e){
                            e.printStackTrace();

                        }

                        return isSuccess;
                    }
                };

                // One listener is shared by both library items, and it tells them apart by item
                // id.
                for(int i=0; i<librarySubMenu1.size(); i++){
                    librarySubMenu1.getItem(i).setOnMenuItemClickListener(menuLibToLowerCase);
                }
                ///////////////////////////////////

                optionsSubMenu.add(1, 7, 0, getString(R.string.media_player_ui__actionbar__menu___equalizer));
                optionsSubMenu.add(0,8,0,getString(R.string.media_player_ui__actionbar__menu___upgrade_store));
                optionsSubMenu.add(0,10,0,getString(R.string.media_player_ui__actionbar__menu___save_queue));


                /////////////////////
                SubMenu optionSubMenu1 = optionsSubMenu.addSubMenu(0, 17, 0, getString(R.string.media_player_ui__actionbar__menu____options_));

                MenuItem testMenu = null;
                // The test entry exists only for the debug account, so the options submenu may
                // hold two or three items. The shared listener tells them apart by id, not by
                // position.
                if(MediaFileUtils.isDebugAccount()){
                    testMenu = optionSubMenu1.add(0, 0, 0, "Execute Test");
                }

                MenuItem myAccountMenu = optionSubMenu1.add(0, 1, 1, getString(R.string.music_services__sidebar___my_account));
                MenuItem settingsMenu =  optionSubMenu1.add(1, 2, 2, getString(R.string.media_player_ui__actionbar__menu___settings));

                if(testMenu!=null && MediaFileUtils.isDebugAccount()){
                    testMenu.setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_tools), "ftel_icon_tools", builderOps, false, true, density, iconSizeActionbar, true, false)));
                }
                myAccountMenu.setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_user), "ftel_icon_user", builderOps, false, true, density, iconSizeActionbar, true, false)));
                settingsMenu.setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.fa_cog), "fa_cog", builderOps, false, true, density, iconSizeActionbar, true, false)));

                for(int i=0; i<optionSubMenu1.size(); i++){
                    optionSubMenu1.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            boolean isSuccess = false;
                            try{
                                // Id 0 is the debug test, id 1 opens the account page, and
                                // anything else (settings, id 2) opens Preferences.
                                if(item.getItemId()==0){
                                    final Dialog dialog = UiHelper.createDialog("Execute A Test", "", UiHelper.getContext());
                                    final EditText txtParam = (EditText) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("txtEnterText", "id", AppConstants.packageName));
                                    final Button btnOK = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                                    final Button btnCancel = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                                    txtParam.setHint("Enter A Parameter");
                                    btnOK.setText(UiHelper.getContext().getString(R.string.activity__dialog__yes));
                                    btnCancel.setText(UiHelper.getContext().getString(R.string.activity__dialog__no));

                                    btnOK.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            try{
                                                new Thread(){
                                                    public void run(){
                                                        try{
                                                            // The test runs on its own thread with whatever text
                                                            // was typed. The dialog is dismissed in finally,
                                                            // even if starting the thread fails.
                                                            runDebugTest(txtParam.getText().toString());
                                                        }catch(Exception e){
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }.start();

                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }finally{
                                                dialog.dismiss();
                                            }
                                        }
                                    });

                                    btnCancel.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            try{
                                                dialog.dismiss();
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                    dialog.show();
                                    // The dialog's views are looked up by name in this package
                                    // after show(). A layout without dialogParent would throw
                                    // here, and the outer catch would log it.
                                    LinearLayout dialogParent = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
                                    dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.push_in_diag));

                                }else if(item.getItemId()==1){
                                    UiHelper.openAccountPage(UiHelper.getContext(), MediaFileUtils.googleAccount);
                                }else{

                                    // Preferences opens from a background thread and only through
                                    // the service context. If that context is null, nothing opens.
                                    new Thread(new Runnable(){
                                        public void run(){
                                            try{
                                                Intent activity_intent_browser = new Intent(UiHelper.getContext(), Preferences.class);
                                                if(BoomService.globalContext!=null){
                                                    ((BoomService)BoomService.globalContext).startActivity(activity_intent_browser,UiHelper.getContext());
                                                }

                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }

                                        }
                                    }).start();

                                }

                                isSuccess = true;
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                            return isSuccess;
                        }

                    });
                }
                /////////////////////

                optionsSubMenu.add(0,14,0,getString(R.string.media_player_ui__actionbar__menu___quit));

                // Loads the menu icons off the UI thread, then applies icons, titles and listeners on it
                new Thread(){
                    public void run(){
                        try{
                            final Bitmap rewardsMenuBitmap =  IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.fa_gift), "fa_gift", builderOps, false, true, density, iconSizeActionbar, true, false);
                            final  Bitmap shareMenuBitmap =  IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.ftel_icon_share), "ftel_icon_share", builderOps, false, true, density, iconSizeActionbar, true, false);
                            final Bitmap masterMenuBitmap = IconCache.createIconBitmap(UiHelper.getContext(), getString(R.string.fa_cog), "fa_cog", builderOps, false, true , density, iconSizeActionbar, true,false);



                            // Per-item submenu icons are only loaded when the heap figure is at
                            // least 50. Below that, each submenu item keeps only its title, and
                            // only the three header icons set further down are applied.
                            if(BoomService.applicationHeapSize>=50){
                                // Each icon array must have one name per item, in menu order. The
                                // reward menu has 2 items and 2 names, the sharing menu has 5 of
                                // each, and the options submenu has 7 of each. Adding an item
                                // without adding a name makes that index throw, and the catch then
                                // skips only that item's icon.
                                for(int i=0; i<rewardMenu.size(); i++){
                                    try {
                                        // The drawable name is looked up as a string resource in
                                        // this package. The text of that resource is then passed
                                        // to the icon cache together with the name, which the
                                        // cache uses as its key.
                                        final int r = UiHelper.getContext().getResources().getIdentifier(rewardMenuIconDefinitions[i],"string",AppConstants.packageName);
                                        final int ii=i;
                                        // Menu items may only be changed on the UI thread. The
                                        // resource id and index are copied into final locals so
                                        // the posted runnable sees this iteration's values rather
                                        // than the loop counter.
                                        runOnUiThread(new Runnable(){
                                            public void run(){
                                                rewardMenu.getItem(ii).setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(r), rewardMenuIconDefinitions[ii],builderOps, false, true , density, iconSizeActionbar, true,true)));
                                            }
                                        });

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                for(int i=0; i<sharingMenu.size(); i++){
                                    try {
                                        final int r = UiHelper.getContext().getResources().getIdentifier(sharingMenuIconDefinions[i],"string",AppConstants.packageName);
                                        final int ii=i;
                                        runOnUiThread(new Runnable(){
                                            public void run(){
                                                sharingMenu.getItem(ii).setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(r), sharingMenuIconDefinions[ii],builderOps, false, true , density, iconSizeActionbar, true,true)));
                                            }
                                        });

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                for(int i=0; i<optionsSubMenu.size(); i++){
                                    try {
                                        final int r = UiHelper.getContext().getResources().getIdentifier(submenuIconDefinitions[i],"string",AppConstants.packageName);
                                        final int ii=i;
                                        runOnUiThread(new Runnable(){
                                            public void run(){
                                                optionsSubMenu.getItem(ii).setIcon(new BitmapDrawable(IconCache.createIconBitmap(UiHelper.getContext(), getString(r), submenuIconDefinitions[ii],builderOps, false, true , density, iconSizeActionbar, true,true)));
                                            }
                                        });

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            }

                            // Header icons, titles and the top-level listeners are applied in one
                            // UI-thread pass once the three header bitmaps exist. Until this runs,
                            // the three submenu headers have no icon or title.
                            runOnUiThread(new Runnable(){
                                public void run(){

                                    try{
                                        rewardMenu.getItem().setIcon(new BitmapDrawable(rewardsMenuBitmap));
                                        sharingMenu.getItem().setIcon(new BitmapDrawable(shareMenuBitmap));
                                        optionsSubMenu.getItem().setIcon(new BitmapDrawable(masterMenuBitmap));

                                        rewardMenu.getItem().setTitle("Rewards Menu");
                                        sharingMenu.getItem().setTitle("Sharing Menu");
                                        optionsSubMenu.getItem().setTitle("Master Menu");
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }


                                    // These listeners replace any that were set earlier on the
                                    // sharing items. Only ids 4 and 5 are acted on; the other
                                    // sharing entries open their own submenus.
                                    for(int i=0; i<sharingMenu.size(); i++){
                                        try{
                                            sharingMenu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                                                @Override
                                                public boolean onMenuItemClick(MenuItem item) {

                                                    boolean isSuccess = false;
                                                    try{

                                                        // Id 4 is the Facebook entry. It does nothing here
                                                        // because its choices sit in its own submenu.
                                                        if(item.getItemId()==4){
                                                            //FACEBOOK
                                                        }else if(item.getItemId()==5){
                                                            // The result is an int from 1 to 6. A value of 1 or
                                                            // 2 is a 2-in-6 chance, and it only takes the
                                                            // share-task path when the current item is selected.
                                                            int random = (int) (Math.random() * 6 + 1);
                                                            if(BoomService.CurrentMediaObject.isSelected() && random<=2){
                                                                MediaFileUtils.startShareTask(UiHelper.getContext(), "Other", BoomService.CurrentMediaObject,((MediaPlayerUI) UiHelper.getContext()).imgAlbumArt, false);
                                                            }else if(!BoomService.CurrentMediaObject.isPlaying() && BoomService.CurrentMediaObject.getArtUrl()!=null && random>2){
                                                                actionBarShareAtl(UiHelper.getContext(), BoomService.CurrentMediaObject);
                                                            }else if(BoomService.CurrentMediaObject.getArtUrl()!=null){
                                                                actionBarShareAtl(UiHelper.getContext(), BoomService.CurrentMediaObject);
                                                            }else{
                                                                UiHelper.showMessage(((MediaPlayerUI) UiHelper.getContext()).mHandler,getString(R.string.activity__dialog__not_available_for_this_media_format__),false);
                                                            }

                                                        }

                                                        isSuccess = true;
                                                    }catch(Exception e){
                                                        e.printStackTrace();

                                                    }

                                                    return isSuccess;

                                                }
                                            });
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                    // One listener is put on every options item, including the
                                    // library and options submenu headers (16 and 17). Those two
                                    // ids fall through every branch below and do nothing.
                                    for(int i=0; i<optionsSubMenu.size(); i++){
                                        try{
                                            optionsSubMenu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                                                @Override
                                                public boolean onMenuItemClick(MenuItem item) {

                                                    try{

                                                        // Id 6 turns on theming mode. Invalidating the menu
                                                        // makes the next onCreateOptionsMenu build the
                                                        // theme-mode menu instead of this one. The flag is
                                                        // never cleared in this method.
                                                        if(item.getItemId()==6){

                                                            isThemeingMode = true;
                                                            try{
                                                                ((MediaPlayerUI)UiHelper.getContext()).invalidateOptionsMenu();
                                                            }catch(Exception e){
                                                                e.printStackTrace();
                                                            }

                                                            try{
                                                                UiHelper.showTipDialog(getString(R.string.activity__dialog__you_have_just_activated_themeing_mode_this_mode_allows_you_to_customize_the_look_and_feel_of_user_interface_elements_to_create_your_very_own_unique_boom_cap_music_player_you_can_access_all_themeing_controls_at_the_top_of_the_screen_in_the_action_bar__)
                                                                        , "hide_themeing_mode_tips", UiHelper.getContext(), AppConstants.preferences, false, true, true);
                                                            }catch(Exception is){
                                                                is.printStackTrace();
                                                            }
                                                        }else if(item.getGroupId()==1 && item.getItemId()==7){


                                                            try{
                                                                // The visualiser is turned off and the service flags
                                                                // are set before the equalizer screen is opened. The
                                                                // 200 ms delay gives that state time to apply before
                                                                // the new activity starts.
                                                                disableVisual();
                                                                BoomService.surfaceReady = false;
                                                                BoomService.isOpeningEQ = true;
                                                                BoomService.isMediaActivity_Visible = false;
                                                                ((MediaPlayerUI) UiHelper.getContext()).mHandler.postDelayed(
                                                                        new Runnable(){
                                                                            public void run(){
                                                                                try{

                                                                                    Intent myIntent = new Intent(UiHelper.getContext(), GraphicEQ_Options.class);
                                                                                    myIntent.putExtra("LayoutType","Filters");
                                                                                    if(BoomService.globalContext!=null){
                                                                                        ((BoomService)BoomService.globalContext).startActivity(myIntent,UiHelper.getContext());
                                                                                    }


                                                                                }catch(Exception e){
                                                                                    e.printStackTrace();
                                                                                }

                                                                            }
                                                                        },200
                                                                );
                                                            }catch(Exception e){
                                                                e.printStackTrace();
                                                            }



                                                        }else{
                                                            // This branch repeats the debug test dialog. Items
                                                            // are matched by id, so an id reused elsewhere in
                                                            // this menu would open it.
                                                            if(item.getItemId()==7){
                                                                final Dialog dialog = UiHelper.createDialog("Execute A Test", "", UiHelper.getContext());
                                                                final EditText txtParam = (EditText) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("txtEnterText", "id", AppConstants.packageName));
                                                                final Button btnOK = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                                                                final Button btnCancel = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                                                                txtParam.setHint("Enter A Parameter");
                                                                btnOK.setText(UiHelper.getContext().getString(R.string.activity__dialog__yes));
                                                                btnCancel.setText(UiHelper.getContext().getString(R.string.activity__dialog__no));

                                                                btnOK.setOnClickListener(new View.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        try{
                                                                            new Thread(){
                                                                                public void run(){
                                                                                    try{
                                                                                        runDebugTest(txtParam.getText().toString());
                                                                                    }catch(Exception e){
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            }.start();

                                                                        }catch(Exception e){
                                                                            e.printStackTrace();
                                                                        }finally{
                                                                            dialog.dismiss();
                                                                        }
                                                                    }
                                                                });

                                                                btnCancel.setOnClickListener(new View.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        try{
                                                                            dialog.dismiss();
                                                                        }catch(Exception e){
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });

                                                                dialog.show();
                                                                LinearLayout dialogParent = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
                                                                dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.push_in_diag));
                                                            }else if(item.getItemId()==8){
                                                                try{
                                                                    Intent temp = new Intent(UiHelper.getContext(),UpgradeStore.class);
                                                                    temp.setAction("store");
                                                                    if(BoomService.globalContext!=null){
                                                                        ((BoomService)BoomService.globalContext).startActivity(temp,UiHelper.getContext());
                                                                    }

                                                                }catch(Exception e){
                                                                    e.printStackTrace();
                                                                }
                                                            }else if(item.getItemId()==9){
                                                                try{
                                                                    Intent videoIntent = new Intent(UiHelper.getContext(),MediaVideoScreen.class);
                                                                    if(BoomService.globalContext!=null){
                                                                        ((BoomService)BoomService.globalContext).startActivity(videoIntent,UiHelper.getContext());
                                                                    }


                                                                }catch(Exception e){
                                                                    e.printStackTrace();
                                                                }
                                                            }else if(item.getItemId()==10){
                                                                // Id 10, "save queue", shows the playlist-saving
                                                                // choices built from contextPlaylistSaving for the
                                                                // current item.
                                                                getPlaylistOperationContextMenu(contextPlaylistSaving, BoomService.CurrentMediaObject);
                                                            }else if(item.getItemId()==11){

                                                                new Thread(new Runnable(){
                                                                    public void run(){
                                                                        try{
                                                                            // -16 is the platform's audio thread priority. The
                                                                            // same call is made again inside the posted
                                                                            // runnable, so it also applies to the UI thread.
                                                                            android.os.Process.setThreadPriority(-16);

                                                                            // Single quotes in the source are doubled so the
                                                                            // value can sit inside a quoted SQL literal. For
                                                                            // example, Don't becomes Don''t. The result goes
                                                                            // into the static globalCursor, which the posted
                                                                            // runnable reads.
                                                                            globalCursor = UiHelper.queryMedia(UiHelper.getContext(), "Specific", BoomService.CurrentMediaObject.getSource().replaceAll("'", "''"), "", "", "",false);

                                                                            ((MediaPlayerUI) UiHelper.getContext()).mHandler.post(new Runnable(){
                                                                                public void run(){
                                                                                    try{
                                                                                        android.os.Process.setThreadPriority(-16);

                                                                                        // A null or empty cursor shows the "not available"
                                                                                        // toast rather than trying to play. Otherwise the
                                                                                        // first row's DATA column picks the entry to play.
                                                                                        if(globalCursor!=null && globalCursor.getCount()>0){
                                                                                            globalCursor.moveToFirst();
                                                                                            String entry =getStringFromColumn(globalCursor, MediaStore.Audio.Media.DATA);
                                                                                            UiHelper.openTagEditor(UiHelper.getContext(), globalCursor,entry);
                                                                                        }else{
                                                                                            try{
                                                                                                UiHelper.showMessage(((MediaPlayerUI) UiHelper.getContext()).mHandler,getString(R.string.activity__dialog__not_available_for_this_media_format__),false);
                                                                                            }catch(Exception e){
                                                                                                e.printStackTrace();
                                                                                            }
                                                                                        }

                                                                                    }catch(Exception e){
                                                                                        if(!BoomService.isLoggable){
                                                                                            e.printStackTrace();
                                                                                        }

                                                                                    }
                                                                                }
                                                                            });

                                                                        }catch(RuntimeException e){
                                                                            e.printStackTrace();

                                                                        }catch(OutOfMemoryError e){
                                                                            if(!BoomService.isLoggable){
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }
                                                                }).start();
                                                            }else if(item.getItemId()==12){
                                                                new Thread(new Runnable(){
                                                                    public void run(){
                                                                        try{
                                                                            Intent activity_intent_browser = new Intent(UiHelper.getContext(), Preferences.class);
                                                                            if(BoomService.globalContext!=null){
                                                                                ((BoomService)BoomService.globalContext).startActivity(activity_intent_browser,UiHelper.getContext());
                                                                            }

                                                                        }catch(Exception e){
                                                                            e.printStackTrace();
                                                                        }

                                                                    }
                                                                }).start();

                                                            }else if(item.getItemId()==13){
                                                                getHelpContextMenu(contextHelp, BoomService.CurrentMediaObject);
                                                            }else if(item.getItemId()==15){
                                                                try{

                                                                    Uri uri = Uri.parse("http://instagram.com/_u/example_profile");
                                                                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);


                                                                    // Pinning the intent to the Instagram app package
                                                                    // makes startActivity throw
                                                                    // ActivityNotFoundException when that app is absent.
                                                                    // The catch then opens the plain web address
                                                                    // instead.
                                                                    likeIng.setPackage("com.instagram.android");

                                                                    try {
                                                                        startActivity(likeIng);

                                                                    } catch (ActivityNotFoundException e) {
                                                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                                                Uri.parse("http://instagram.com/example_profile")));
                                                                        e.printStackTrace();
                                                                    }



                                                                }catch(Exception e){
                                                                    e.printStackTrace();
                                                                }

                                                            }else if(item.getItemId()==14){
                                                                // The widget is updated first, in its own try, so
                                                                // quitting still goes ahead if the widget update
                                                                // fails.
                                                                try {
                                                                    BoomService.UpdateAppWidget(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }

                                                                try{
                                                                    // Lite installs get the Lite restriction screen
                                                                    // instead of stopping the foreground service.
                                                                    if(AppConstants.getEdition(UiHelper.getContext(), AppConstants.preferences).equalsIgnoreCase("Lite")){
                                                                        UiHelper.exitApplication(UiHelper.getContext(), true);
                                                                    }else{
                                                                        BoomService.stopForegroundCompat(1);
                                                                    }
                                                                }catch(Exception e){
                                                                    e.printStackTrace();
                                                                }


                                                            }
                                                        }

                                                    }catch(Exception e){
                                                        e.printStackTrace();

                                                    }

                                                    // Always returns true, so every option is reported
                                                    // as handled, even when it failed or its id matched
                                                    // no branch.
                                                    return true;

                                                }
                                            });
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }

                                    }

                                }
                            });



                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        // Both paths end in the default handling, which returns whether the menu should be shown.
        return super.onCreateOptionsMenu(menu);
    }


	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);	

		
		
		try {
			

			
		BoomService.AppLogger.log("UI Engine" , "onConfigurationChanged" , false , true);
		
		BoomService.mIsUserInteracting = true;


		BoomService.isMediaActivity_Visible = false;

		BoomService.isOpeningEQ = true;
		disableVisual();
		
		
		
		
		try {
			// The reference is refreshed here because later steps reach this activity through
			// UiHelper.getCurrentActivity().
			UiHelper.activityRef = new WeakReference<Activity>(this);
			
		} catch (Exception e1) {           
			e1.printStackTrace();
		}
		
		try {
			UiHelper.setCurrentActivity(this);
		} catch (Exception e1) {           
			e1.printStackTrace();
		}

		try {
			
			// Each open ContextMenu is closed before the lists are cleared, so no menu is left
			// showing with its entry gone.
			for(int i=0; i<UiHelper.contextMenus.size(); i++) {
				
				if(UiHelper.contextMenus.get(i) instanceof ContextMenu) {
					((ContextMenu) UiHelper.contextMenus.get(i)).close();
				}
				
			}

			

		} catch (Exception e) {}	

		
		try {
			
			if(UiHelper.menuItems != null) {
				UiHelper.menuItems.clear();
			}

			
			if(UiHelper.contextMenus != null) {

				UiHelper.contextMenus.clear();
			}


		} catch (Exception e1) {           
			e1.printStackTrace();
		}

		
		try {
			activityCleanUp(false, true);
		} catch (Exception e1) {           
			e1.printStackTrace();
		}
				 
		
		
		try {

			// Removes a pending callback that would otherwise fire against the state being rebuilt
			// by constructUI.
			if(UserInteractingCallback != null){	
				((MediaPlayerUI)UiHelper.getCurrentActivity()).mHandler.removeCallbacks(UserInteractingCallback);	
			}

			
		} catch (Exception e) {           
			e.printStackTrace();
		}
		
		
		try {
			// Display metrics are read again because a configuration change such as rotation swaps
			// the width and height.
			MediaArtHelper.displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(MediaArtHelper.displayMetrics);
		} catch (Exception e1) {    			
			e1.printStackTrace();
		}
		
		
		

		
		
		ViewGroup decorView;			 	
		decorView = (ViewGroup) getWindow().getDecorView();
		// The decor view is hidden while constructUI rebuilds the layout, and the action bar is
		// shown again after the delay.
		decorView.setVisibility(View.INVISIBLE);

		decorView.invalidate();
		
		
		
		

		
		  // The handler is created before the delayed action-bar runnable below is posted through
		  // it.
		  if(mHandler==null){
					mHandler = new UiHelper.UiHandler();	
				}

		  
		// Shows the action bar again after a delay
		try {
			((MediaPlayerUI)UiHelper.getCurrentActivity()).mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
				try {
					((MediaPlayerUI)UiHelper.getCurrentActivity()).getSupportActionBar().show();
				} catch (IllegalStateException e) {
					e.printStackTrace();  
				} catch (Exception e) {
					e.printStackTrace();  
				}


					
				}
			}, 40000);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
		
		
		try {
			// Passing null rebuilds the UI from scratch because there is no saved state on a
			// configuration change.
			constructUI(null);
		} catch (Exception e) {
			e.printStackTrace();  
		}

		
		} catch (RuntimeException e1) {  			
			e1.printStackTrace();  

		} catch (OutOfMemoryError e1) {			 			
			e1.printStackTrace();  

		} catch (Exception e1) {			 
			e1.printStackTrace();  
		}
		
		
		
	}
	
	@Override  
	protected void attachBaseContext(Context newBase) {  
		 // The application context is wrapped so resources resolve with the locale chosen by
		 // LocaleContextWrapper.
		 super.attachBaseContext(LocaleContextWrapper.wrap(newBase.getApplicationContext()));  
	}  
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	



		
		
		try {
			// getStringExtra returns null when "Origin" is absent, so the call throws and is
			// caught, and the splash screen is skipped. Clearing the extra keeps a later read of
			// this intent from reopening the splash screen.
			if(getIntent().getStringExtra("Origin").toLowerCase().contains("blank")){	
				try {
					getIntent().putExtra("Origin", "");
				} catch (Exception e) {           
					e.printStackTrace();
				}
				startActivity(new Intent(MediaPlayerUI.this, SplashScreen.class));
				overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			}		

		} catch (Exception e) {           
			e.printStackTrace();
		}
	
	
		
		
	    if(mHandler==null){
			mHandler = new UiHelper.UiHandler();	
		}
	    
	    
		try {
			UiHelper.activityRef = new WeakReference<Activity>(this);

		} catch (Exception e1) {           
			e1.printStackTrace();
		}
		
		try {
			UiHelper.setCurrentActivity(this);
		} catch (Exception e1) {     
			e1.printStackTrace();
		}
		
		try {
			// Relies on UiHelper.getCurrentActivity() already returning this instance, which is why the
			// reference and registration are set first.
			UiHelper.setupActivity(UiHelper.getCurrentActivity(), true, null, false, false, false, false);
		} 
		catch (Exception e1) {
			try {
				e1.printStackTrace();
			} catch (Exception e) {         
				e.printStackTrace();
			}

		}			

		
		
		try {
			UiHelper.setCurrentActivity(this);
		} catch (Exception e1) {     
			e1.printStackTrace();
		}

		
		  try {

			  // Window features such as FEATURE_NO_TITLE must be requested before content is
			  // added, so this runs ahead of super.onCreate and constructUI.
			  if(BoomService.sharedMediaPrefs.getBoolean("enable_immersive_mode", true)){	 
				  requestWindowFeature(Window.FEATURE_NO_TITLE);
				  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						  WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			  }


		  } catch (Exception e1) {            
			  e1.printStackTrace();
		  }

		
		  try {
			  // The custom theme applies to every theme name that lacks "(Default)", including the
			  // fallback "Default" itself, since "Default" does not contain the parenthesised
			  // form.
			  if (!BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default").contains("(Default)")) {		   
				  
					try {
						// setTheme only takes effect when called before super.onCreate inflates
						// any views, which is why the theme is chosen here.
						setTheme(R.style.MyMediaCustomTheme);
					} catch (Exception e1) {    			
						e1.printStackTrace();
					}
				  
			  }		  
		  } catch (Exception e1) {    			
			  e1.printStackTrace();
		  }	finally{
			
				// Runs in finally so the inflater factory is installed and the theme is logged
				// even when reading the theme preference throws.
				try {
					addOptionsMenuHackerInflaterFactory();
					BoomService.AppLogger.logEvent("UI Engine" , "Current Theme: "+BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default"), false , true);
				} catch (Exception e1) {    
					e1.printStackTrace();
				}
				
		  }
		

		  super.onCreate(savedInstanceState);
		  
		try {
		  
			try {
				((BoomApplication) getApplication()).getTracker(BoomApplication.TrackerName.APP_TRACKER); 
			} catch (Exception e) {
				e.printStackTrace();
			}		  

		  
		  
		try {
			MediaArtHelper.displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(MediaArtHelper.displayMetrics);
		} catch (Exception e1) {    			
			e1.printStackTrace();
		}
		

		
		
		
	    try {
	    	
	    	
	    	  getSupportActionBar().setDisplayShowTitleEnabled(false);   	  
	    	  getSupportActionBar().setDisplayShowHomeEnabled(false);
	    	  getSupportActionBar().setDisplayShowCustomEnabled(true); 
	    	  getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    	
		
		} catch (Exception e) {           
			e.printStackTrace();
		}
	    
	    
	   	BoomService.AppLogger.log("UI Engine" , "onCreate Called" , false , true); 	  	
		
	
		ViewGroup decorView;			 	
		decorView = (ViewGroup) getWindow().getDecorView();
		
	
		// Shows the action bar again after a delay
		try {
			((MediaPlayerUI)UiHelper.getCurrentActivity()).mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
				try {
					((MediaPlayerUI)UiHelper.getCurrentActivity()).getSupportActionBar().show();

				} catch (IllegalStateException e) {
					e.printStackTrace();   
				} catch (Exception e) {
					e.printStackTrace();    
				}
					
				}
			}, 40000);
		} catch (Exception e1) {
			e1.printStackTrace(); 
		}
		
		
		
		try {
			// Native libraries are loaded only once per process, guarded by the
			// isNativeLibraryLoaded flag.
			if (!BoomService.isNativeLibraryLoaded) {
				BoomService.loadNativeLibraries(this);
			}
		}
		
		catch (Exception e1) {           
			e1.printStackTrace();
		}
		

		constructUI(savedInstanceState);
		
		
		// The "playMediaIntent" extra marks an intent as already played, so a VIEW intent is only
		// played once even if onCreate runs again with the same intent.
		if (globalIntent!=null) {
			if(globalIntent.getAction()!=null){
				if(globalIntent.getAction().contains("VIEW") && !globalIntent.getBooleanExtra("playMediaIntent", false)){ 		

					AlbumCover = null;
					playMediaIntent(globalIntent);
					globalIntent.putExtra("playMediaIntent", true);
				}
			}
		}
		
		} catch (RuntimeException e1) {
			e1.printStackTrace();
		} catch (OutOfMemoryError e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	


		
		
	 }
	
	private void showUpgradeDialog() {
		
		try {
			// Users who are not marked as fans get the upgrade prompt, while fans go straight to
			// the filter options.
			if (!BoomService.mObsPreferences.getBoolean("userIsFan", false)) {
				
				final Dialog dialog = UiHelper.createDialog(getString(R.string.activity__dialog__upgrade_),
						getString(R.string.activity__dialog__all_audio_effects_bass_treble_equalizer_will_operate_in_trial_mode_while_in_trial_mode_the_equalizer_will_reset_after_a_few_songs_have_played_full_functionality_can_be_unlocked_by_earning_points_in_the_upgrade_store_or_by_purchasing_the_pro_or_premium_packages_would_you_like_to_visit_the_store_now__), 
						UiHelper.getCurrentActivity());

				final Button btnOK = (Button) dialog
						.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
				
				final Button btnCancel = (Button) dialog
						.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
				
				btnOK.setText(UiHelper.getCurrentActivity().getString(R.string.activity__dialog__yes));
				// "Later" does not merely close the dialog: it also opens the filter options
				// screen, just as the fan path does.
				btnCancel.setText("Later");

				btnOK.setOnClickListener(new OnClickListener() {			

					@Override
					public void onClick(View arg0) {
						
						try {			
						
						Intent Store = new Intent(
								UiHelper.getCurrentActivity(),
								UpgradeStore.class);
						Store.setAction("store");  
						
						
						try {
							
							 // Activities are started through the service's startActivity, and
							 // nothing is opened when globalContext is null.
							 if(BoomService.globalContext != null){((BoomService) BoomService.globalContext).startActivity(Store,UiHelper.getCurrentActivity());} 
							dialog.dismiss();                	
						} catch (Exception e) {         
							e.printStackTrace();                	
						}
						
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});    

				btnCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {       


						try {
							MediaPlayerUI.disableVisual();
							BoomService.isMediaActivity_Visible = false;
							Intent Store = new Intent(
									UiHelper.getCurrentActivity(),
									GraphicEQ_Options.class);
							Store.putExtra("LayoutType", "Filters");

							
							
							try {
								 if(BoomService.globalContext != null){((BoomService) BoomService.globalContext).startActivity(Store,UiHelper.getCurrentActivity());} 
								dialog.dismiss();

							} catch (Exception e) {         
								e.printStackTrace();                	
							}	
							
						} catch (Exception e) {         
							e.printStackTrace();                	
						}	
				
						
					}
				});

				dialog.setOnKeyListener(new Dialog.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface arg0, int keyCode,
							KeyEvent event) {

						if(keyCode == KeyEvent.KEYCODE_BACK)
						{   
							try {
								UiHelper.handleBackKey();
								dialog.dismiss();	
							} catch (Exception e) {         
								e.printStackTrace();                	
							}
                    	
						}
						// Returning true consumes every key, so only BACK closes the dialog and it
						// is never closed through the default cancel.
						return true;	


					}
				});
				
				// Set before the dialog is shown so other code sees that the EQ screen is being
				// opened while the dialog is up.
				BoomService.isOpeningEQ = true;

				dialog.show();
				
				

				
				// The container with id "dialogParent" is animated only after show(), once the
				// dialog's views exist.
				LinearLayout contextMenu_LinearLayout = (LinearLayout)dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName)); 
				Animation hyperspaceJump = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);	
				contextMenu_LinearLayout.startAnimation(hyperspaceJump);
								
				
			}
			
			
				else {
				
				
					MediaPlayerUI.disableVisual();
					BoomService.isOpeningEQ = true;
		
					BoomService.isMediaActivity_Visible = false;
					Intent Store = new Intent(
							UiHelper.getCurrentActivity(),
							GraphicEQ_Options.class);
					Store.putExtra("LayoutType", "Filters");

					
					
					try {
						
						 if(BoomService.globalContext != null){((BoomService) BoomService.globalContext).startActivity(Store,UiHelper.getCurrentActivity());} 

					} catch (Exception e) {         
						e.printStackTrace();                	
					}	
	
				}
				
			} catch (Exception e) {            
				e.printStackTrace();
			}
	}
	
	
	@Override
	protected void onNewIntent (final Intent intent) { 


		try {
			super.onNewIntent(intent);
			setIntent(intent);	
			
				
			// Clears the cover so the art from the previous media is not shown for the new intent.
			AlbumCover = null;
			
			
			if (intent!=null) {
				// getAction() may be null, which throws here and is caught by the outer handler,
				// so such intents are ignored.
				if(intent.getAction().contains("VIEW")){ 

					// Playback starts on a separate thread so onNewIntent returns without waiting
					// on playMediaIntent.
					new Thread() {
						public void run() {

							playMediaIntent(intent);
						}
					}.start();

						

				}
			}
			
			
		} catch (Exception e) {
			if(BoomService.isLoggable) { 
			e.printStackTrace();
			}
		} 


	}
			
	   

	

    /**
     * Looks up every widget and attaches its listeners. Nearly every step sits in its own try
     * block, so a single missing view or cast failure is printed and later steps still run. A null
     * from an early lookup, such as mediaSeekbar, throws at first use and skips the rest of the
     * outer block.
     */
    private void reInstaniateUIElements(){
        try {
            try {
                // Other code reaches this activity through UiHelper.getContext(), so this
                // reference must be set before any lookup below uses it.
                UiHelper.activityRef = new WeakReference<>(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a context no id can be resolved, so the whole binding is skipped and only
            // the finally block runs.
            if(UiHelper.getContext()!=null) {
                try {
                    // The JSON-backed preferences are created once and shared, so this activity
                    // and AppConstants read the same store.
                    if(AppConstants.preferences==null) {
                        AppConstants.preferences = new JsonPreferences(this);
                    }
                    sharedMediaPrefs = AppConstants.preferences;
                    surf = (SurfaceView)this.findViewById(
                            UiHelper.getContext().getResources().getIdentifier("SurfaceView01", "id", AppConstants.packageName));
                    surfHolder = surf.getHolder();
                    surfHolder.addCallback(this);
                    // The transparent format together with z-order on top lets the surface draw
                    // above the window without hiding the views behind it.
                    surfHolder.setFormat(PixelFormat.TRANSPARENT);
                    surf.setZOrderOnTop(true);
                    linMain =  (ViewGroup) this.findViewById(UiHelper.getContext().getResources().getIdentifier("linContent", "id", AppConstants.packageName));
                }catch(RuntimeException e){
                    e.printStackTrace();
                }catch(OutOfMemoryError e){
                    e.printStackTrace();
                }
                if(adView!=null) {
                    try {
                        // The result of these license checks is not used for anything here. Only
                        // the exception path has an effect, and it reconfigures permissions.
                        if (!AppConstants.getEdition(UiHelper.getContext(), sharedMediaPrefs).equalsIgnoreCase("Professional")
                                && !AppConstants.getEdition(UiHelper.getContext(), sharedMediaPrefs).equalsIgnoreCase("Premium")) {
                            AppConstants.getEdition(UiHelper.getContext(), sharedMediaPrefs).equalsIgnoreCase("LiteNoAds");
                        }
                    }catch(RuntimeException e){
                        e.printStackTrace();
                    }catch(OutOfMemoryError e){
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                        // Set Application Permissions
                        configureAppPermissions(AppConstants.preferences);
                    }
                }
                // Each id is resolved by its name in AppConstants.packageName. A name that is not
                // found gives id 0, and findViewById then returns null.
                mediaSeekbar = (SeekBar)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("mediaPlayBar", "id", AppConstants.packageName));
                txtMediaInfo = (TextView)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("txtMediaInfo", "id", AppConstants.packageName));

                txtArtist = (TextView)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("txtArtist", "id", AppConstants.packageName));

                txtAlbumInfo= (TextView)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("txtAlbumInfo", "id", AppConstants.packageName));

                txtSampleRate= (TextView)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("txtSampleRate", "id", AppConstants.packageName));

                txtChannels= (TextView)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("txtChannels", "id", AppConstants.packageName));

                mediaSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);

                imgAlbumArt = (RotaryKnobView)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("mediaImage", "id", AppConstants.packageName));

                viewTipsAnchor = findViewById(
                        UiHelper.getContext().getResources().getIdentifier("viewTipsAnchor", "id", AppConstants.packageName));

                txtMediaControls = (TextView)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("txtMediaControls", "id", AppConstants.packageName));

                txtDurationInfo = (TextView)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("txtDurationInfo", "id", AppConstants.packageName));

                txtDurationInfo_v2 = (TextView)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("txtDurationInfo_v2", "id", AppConstants.packageName));

                // The play button field is bound to the layout id "btnPlayPause", while pause has
                // its own separate id.
                btnPlay = (Button)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("btnPlayPause", "id", AppConstants.packageName));

                btnPause = (Button)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("btnPause", "id", AppConstants.packageName));

                btnPrev = (Button)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("btnPrev", "id", AppConstants.packageName));

                btnNext = (Button)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("btnNext", "id", AppConstants.packageName));

                btnLibrary = (Button)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("btnLibrary", "id", AppConstants.packageName));

                btnDSP_EQ = (Button)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("btnDSP", "id", AppConstants.packageName));

                btnCurrentPlayilist = (Button)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("btnPlaylistView", "id", AppConstants.packageName));

                btnCurrentSong = (Button)findViewById(
                        UiHelper.getContext().getResources().getIdentifier("btnSongView", "id", AppConstants.packageName));

                btnShuffle = (ImageButton) findViewById(
                        UiHelper.getContext().getResources().getIdentifier("btnShuffle","id",AppConstants.packageName));

                btnRepeat = (ImageButton) findViewById(UiHelper.getContext().getResources().getIdentifier("btnRepeat", "id", AppConstants.packageName));

                imgBtn_Unlock = (ImageButton) findViewById(UiHelper.getContext().getResources().getIdentifier("imgBtn_Unlock", "id", AppConstants.packageName));


                btnLikeHeart = (ImageButton) findViewById(UiHelper.getContext().getResources().getIdentifier("btnLikeHeart", "id", AppConstants.packageName));

                btnMiniContextMenu = (ImageButton) findViewById(UiHelper.getContext().getResources().getIdentifier("btnMiniContextMenu", "id", AppConstants.packageName));

                linNowList = (ViewGroup) findViewById(UiHelper.getContext().getResources().getIdentifier("linNowList", "id", AppConstants.packageName));

                linFooter = (ViewGroup) findViewById(UiHelper.getContext().getResources().getIdentifier("linFooter", "id", AppConstants.packageName));

                horSViewFooter = (HorizontalScrollView) findViewById(UiHelper.getContext().getResources().getIdentifier("horSViewFooter", "id", AppConstants.packageName));

                linMiniButtons = (ViewGroup) findViewById(UiHelper.getContext().getResources().getIdentifier("linButtons", "id", AppConstants.packageName));

                metaInfoParent  = (RelativeLayout) findViewById(UiHelper.getContext().getResources().getIdentifier("metaInfoParent", "id", AppConstants.packageName));

                imgSurfaceRipple = (ImageView) findViewById(UiHelper.getContext().getResources().getIdentifier("imgSurfaceRipple", "id", AppConstants.packageName));

                linMediaArt = (ViewGroup) findViewById(UiHelper.getContext().getResources().getIdentifier("linMediaImage", "id", AppConstants.packageName));

                lstNowPlaying = (RecyclerView) findViewById(UiHelper.getContext().getResources().getIdentifier("lstNowPlaying", "id", AppConstants.packageName));

                try {
                    // The same layout manager setup appears again after the touch listener. The
                    // later call replaces this manager, but this earlier copy is not guarded by a
                    // null check on the list.
                    LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                    lstNowPlaying.setHasFixedSize(true);
                    lstNowPlaying.setLayoutManager(layoutManager);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                txtEmptyNowPlaying = (TextView) findViewById(UiHelper.getContext().getResources().getIdentifier("txtEmptyNowPlaying", "id", AppConstants.packageName));

                linPlayerUI = (ViewGroup) findViewById(UiHelper.getContext().getResources().getIdentifier("container", "id", AppConstants.packageName));
                linMediaVideo = (RelativeLayout) findViewById(UiHelper.getContext().getResources().getIdentifier("linMediaVideo", "id", AppConstants.packageName));

                //Update Media object
                try {
                    UiHelper.refreshNowPlaying(BoomService.CurrentMediaObject);
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The seek bar starts at 0 on every rebind, and playback progress overwrites it
                // later.
                mediaSeekbar.setProgress(0);
                // Marking the text view selected is what lets a single-line TextView scroll its
                // marquee.
                txtMediaInfo.setSelected(true);
                try {
                    UiHelper.applyTextStyle(txtMediaInfo, 3, "general");
                }catch (Exception e){
                    e.printStackTrace();
                }
                txtMediaInfo.setSingleLine(true);
                // The song-view button is hidden whenever the widgets are bound.
                btnCurrentSong.setVisibility(View.GONE);

                try {
                    // Both button images must be LevelListDrawables, otherwise the cast throws and
                    // the shuffle restore is skipped. Levels: shuffle 1 means off and 2 means on.
                    // Repeat 1 means off, 2 means all, 3 means one.
                    shuffleDrawable =  (LevelListDrawable)btnShuffle.getDrawable();
                    repeatDrawable =  (LevelListDrawable)btnRepeat.getDrawable();
                    // Repeat is reset to off here, then restored from preferences in the next
                    // block.
                    repeatDrawable.setLevel(1);
                    BoomService.isShuffleOn = sharedMediaPrefs.getBoolean("toggle_shuffle", false);
                    // A stored shuffle of true rebuilds a fresh random order from the whole
                    // playlist and restarts its iterator at position 0. The old shuffled order is
                    // not kept across rebinds.
                    if(BoomService.isShuffleOn==false){
                        shuffleDrawable.setLevel(1);
                    }else if(MediaArtHelper.nowPlayingList!=null) {
                        // Cloning keeps the playlist order intact, because only the copy is
                        // shuffled.
                        MediaArtHelper.shuffledList = (ArrayList<MediaArtHelper.MediaItem>) MediaArtHelper.nowPlayingList.clone();
                        Collections.shuffle(MediaArtHelper.shuffledList);
                        MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledList.listIterator(0);

                        if(MediaArtHelper.adapter!=null){
                            MediaArtHelper.adapter.notifyDataSetChanged();
                        }

                        shuffleDrawable.setLevel(2);
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    if (!BoomService.isLoggable) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Pause is shown only while an audio task exists and it is not paused.
                    // Otherwise play is shown. The flag passed to startDurationAnim is the inverse
                    // of the playing state.
                    if((BoomService.droidAudioTask!=null) && (BoomService.isPaused==false)) {
                        btnPlay.setVisibility(View.GONE);
                        btnPause.setVisibility(View.VISIBLE);
                        startDurationAnim(false);
                    }
                    else{
                        btnPlay.setVisibility(View.VISIBLE);
                        btnPause.setVisibility(View.GONE);
                        startDurationAnim(true);
                    }
                    // The stored repeat value maps straight to the drawable level, with 1 (off) as
                    // the default. Any value other than 1 to 3 leaves the level and repeatStatus
                    // as they were.
                    if(sharedMediaPrefs.getInt("toggle_repeat", 1)==2){
                        repeatDrawable.setLevel(2);
                        BoomService.repeatStatus = BoomService.Repeat.All;
                    }else if(sharedMediaPrefs.getInt("toggle_repeat", 1)==3){
                        repeatDrawable.setLevel(3);
                        BoomService.repeatStatus = BoomService.Repeat.One;
                    }else if(sharedMediaPrefs.getInt("toggle_repeat", 1)==1){
                        repeatDrawable.setLevel(1);
                        BoomService.repeatStatus = BoomService.Repeat.Off;
                    }
                }
                catch(Exception e){
                    if (!BoomService.isLoggable) {
                        e.printStackTrace();
                    }
                }

                try {
                    imgAlbumArt.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            try {
                                // The tag 1 marks that the user has touched the album art.
                                // Returning false lets the view still handle the touch itself.
                                imgAlbumArt.setTag(1);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            return false;
                        }
                    });
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper(UiHelper.getContext());
                lstNowPlaying.setHasFixedSize(true);
                lstNowPlaying.setLayoutManager(layoutManager);

                // Attach the now playing adapter and its drag/swipe support only once
                try {
                    if (lstNowPlaying != null) {
                        // The adapter and its touch attacher are only wired when the list has none
                        // yet. A rebind after the first one therefore keeps the existing adapter
                        // and leaves the empty-list text unchanged.
                        if (lstNowPlaying.getAdapter() == null) {
                            if ((MediaArtHelper.adapter != null) && (MediaArtHelper.adapter.getItemCountInternal() > 0)) {
                                // Inside this branch the adapter is always null, so the first
                                // condition is always true and the cast on the right never runs.
                                if ((lstNowPlaying.getAdapter() == null) || ((MediaArtHelper.NowPlayingAdapter) lstNowPlaying.getAdapter()).items != MediaArtHelper.nowPlayingList) {
                                    // The previous attacher is detached first so two item-touch
                                    // helpers never act on the same list.
                                    if (MediaArtHelper.touchAttacher != null) {
                                        MediaArtHelper.touchAttacher.attachToRecyclerView(null);
                                    }
                                    final ItemTouchSupport.TouchCallback adapterCallback = new ItemTouchSupport.TouchCallback(MediaArtHelper.adapter);
                                    MediaArtHelper.touchAttacher = new ItemTouchHelper(adapterCallback);
                                    MediaArtHelper.touchAttacher.attachToRecyclerView(lstNowPlaying);
                                    lstNowPlaying.setAdapter(MediaArtHelper.adapter);
                                }
                                txtEmptyNowPlaying.setVisibility(View.GONE);
                            } else {
                                txtEmptyNowPlaying.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                // Playing the tapped row is done off the UI thread, because taking the pause lock
                // can wait for up to 30 seconds.
                ItemClickSupport.addTo(lstNowPlaying).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, final int position, View v) {
                        try {
                            new Thread() {
                                @Override
                                public void run() {
                                    try {
                                        // -11 is a priority above normal, in the range that
                                        // Android uses for audio threads.
                                        android.os.Process.setThreadPriority(-11);
                                        try {
                                            // The paused audio thread is woken while pauseLocker
                                            // is held, as Condition.signalAll requires. If the
                                            // lock is not taken within 30 seconds, the thread is
                                            // not woken, but the new item still loads.
                                            if (BoomService.pauseLocker.tryLock(30, TimeUnit.SECONDS)) {
                                                try {
                                                    BoomService.pauseCondition.signalAll();
                                                    BoomService.isPaused = false;
                                                } catch (RuntimeException e) {
                                                    e.printStackTrace();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                } finally {
                                                    try {
                                                        BoomService.pauseLocker.unlock();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            // The position indexes MediaArtHelper.nowPlayingList, not
                                            // the shuffled list, so a tap always picks from
                                            // playlist order.
                                            MediaArtHelper.MediaItem mediaItem = MediaArtHelper.nowPlayingList.get(position);
                                            mFilename = mediaItem.getSource();
                                            BoomService.CurrentMediaObject = mediaItem;

                                            // InitAudio runs before the decode thread is started.
                                            // The false argument and the seek of 0 mean that
                                            // playback starts from the beginning.
                                            BoomService.InitAudio(mFilename, false);
                                            BoomService.mDecodeThread = new BoomService.DecodeThread(UiHelper.getContext(), mediaItem.getSource(), false, 0, mediaItem);
                                            BoomService.mDecodeThread.start();
                                            try {
                                                UiHelper.currentIndex = position;
                                                // The playlist iterator is reset to the tapped index
                                                // so that next and previous carry on from there.
                                                MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList.listIterator(UiHelper.currentIndex);
                                            }
                                            catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }

                            }.start();
                        }
                        catch (IllegalArgumentException e){
                            e.printStackTrace();
                        }
                    }

                });


                // Adapter refreshes are held back while the list is scrolling, so the rows do not
                // jump under the user's finger.
                lstNowPlaying.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        switch (newState) {
                            case RecyclerView.SCROLL_STATE_IDLE:
                                // The RecyclerView is not currently scrolling.
                                try {
                                    MediaArtHelper.isScrolling = false;
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                // After the list goes idle, the refresh waits 3406
                                                // ms and runs only if no drag or fling has set
                                                // isScrolling since then. Several idle events can
                                                // each queue their own refresh.
                                                Thread.sleep(3406);
                                                if (MediaArtHelper.isScrolling == false) {
                                                    ((MediaPlayerUI) UiHelper.getContext()).mHandler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                if (MediaArtHelper.adapter != null) {
                                                                    MediaArtHelper.adapter.notifyDataSetChanged();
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
                                    }.start();
                                }
                                catch (Exception e){
                                    if (!BoomService.isLoggable) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case RecyclerView.SCROLL_STATE_DRAGGING:
                                // The user is currently dragging the RecyclerView
                                try {
                                    MediaArtHelper.isScrolling = true;
                                }
                                catch (Exception e){
                                    if (!BoomService.isLoggable) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            case RecyclerView.SCROLL_STATE_SETTLING:
                                // The RecyclerView is automatically scrolling
                                try {
                                    MediaArtHelper.isScrolling = true;
                                }
                                catch (Exception e){
                                    if (!BoomService.isLoggable) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    }
                });



        // A tap cycles repeat through off, all, one and back to off. Each step stores 1, 2 or 3
        // under "toggle_repeat", which the restore code above reads back.
        btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Runnable mRunner = new Runnable() {
                       @Override
                       public void run() {
                        try {
                            ((MediaPlayerUI) UiHelper.getContext()).mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (repeatDrawable.getLevel() == 1) {
                                            //Repeat All
                                            repeatDrawable.setLevel(2);
                                            BoomService.repeatStatus = BoomService.Repeat.All;
                                            sharedMediaPrefs.edit().putInt("toggle_repeat", 2).apply();

                                        } else if (repeatDrawable.getLevel() == 2) {
                                            //Repeat One
                                            repeatDrawable.setLevel(3);
                                            BoomService.repeatStatus = BoomService.Repeat.One;
                                            sharedMediaPrefs.edit().putInt("toggle_repeat", 3).apply();

                                        } else {
                                            //Repeat Off
                                            repeatDrawable.setLevel(1);
                                            BoomService.repeatStatus = BoomService.Repeat.Off;
                                            sharedMediaPrefs.edit().putInt("toggle_repeat", 1).apply();
                                        }

                                        repeatDrawable.invalidateDrawable(repeatDrawable.getCurrent());
                                    } catch (Exception e1) {
                                        if (!BoomService.isLoggable) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            if (!BoomService.isLoggable) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                    // run() is called directly, so this is not a background thread. The work still
                    // reaches the UI thread through mHandler.post.
                    mRunner.run();
                } catch (Exception e) {
                    if (!BoomService.isLoggable) {
                        e.printStackTrace();
                    }
                }
            }
        });

        btnShuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                   // Turning shuffle on always builds a new random order from the current
                   // playlist. A null playlist throws here, and the exception leaves shuffle off.
                   if(shuffleDrawable.getLevel()==1){
                      //shuffle on
                       //clear existing shuffledplaylist
                       if(MediaArtHelper.shuffledList!=null){
                           MediaArtHelper.shuffledList.clear();
                       }else{
                           MediaArtHelper.shuffledList = new ArrayList<>();
                       }
                       //Add all playlist objects to shuffledplaylist
                       MediaArtHelper.shuffledList = (ArrayList<MediaArtHelper.MediaItem>)MediaArtHelper.nowPlayingList.clone();
                       Collections.shuffle(MediaArtHelper.shuffledList);
                       MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledList.listIterator(0);
                       if(MediaArtHelper.adapter!=null){
                           MediaArtHelper.adapter.notifyDataSetChanged();
                       }
                       BoomService.isShuffleOn =true;
                       shuffleDrawable.setLevel(2);
                       sharedMediaPrefs.edit().putBoolean("toggle_shuffle", true).apply();

                   } else{
                      //shuffle off
                       shuffleDrawable.setLevel(1);
                       BoomService.isShuffleOn =false;
                       sharedMediaPrefs.edit().putBoolean("toggle_shuffle", false).apply();

                   }

                } catch (Exception e) {
                    if (!BoomService.isLoggable) {
                        e.printStackTrace();
                    }
                }
            }
        });

             // Pause only sets the flag that the audio task reads. It does not stop any player
             // directly, and the buttons are swapped on the UI thread whatever the state is.
             btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Runnable mRunner = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(BoomService.droidAudioTask!=null) {
                                    try {
                                        BoomService.isPaused = true;
                                    }catch (Exception e){
                                        if (!BoomService.isLoggable) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                                ((MediaPlayerUI) UiHelper.getContext()).mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            btnPlay.setVisibility(View.VISIBLE);
                                            btnPause.setVisibility(View.GONE);
                                        }catch (Exception e1){
                                            if (!BoomService.isLoggable) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }catch (Exception e){
                                if (!BoomService.isLoggable) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    mRunner.run();
                }catch (Exception e){
                    if (!BoomService.isLoggable) {
                        e.printStackTrace();
                    }
                }
            }
        });


        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With no player object in existence, play cold-starts the current item from
                    // the saved position. Otherwise it wakes the paused audio thread.
                    if ((BoomService.AudioMusicPlayer == null) && (BoomService.AudioMusicPlayer2== null)) {
                        if(BoomService.sharedMediaPrefs!=null){

                            Runnable mRunner2 = new Runnable() {
                                @Override
                                public void run() {
                                    btnPlay.setVisibility(View.GONE);
                                    btnPause.setVisibility(View.VISIBLE);

                                }
                            };
                           mRunner2.run();

                            // A progress of 0 is taken to mean that nothing has been sought yet,
                            // so the position stored as "last_file_position" is used. A value that
                            // is not numeric throws NumberFormatException, which the outer catch
                            // prints.
                            if(globalSeekProgress==0){
                                globalSeekProgress = Integer.parseInt(BoomService.sharedMediaPrefs.getString("last_file_position","0"));
                            }

                            if(BoomService.CurrentMediaObject!=null) {
                                BoomService.InitAudio(BoomService.CurrentMediaObject.getSource(), true);
                                BoomService.mDecodeThread = new BoomService.DecodeThread(UiHelper.getContext(), BoomService.CurrentMediaObject.getSource(), true, globalSeekProgress, BoomService.CurrentMediaObject);
                                BoomService.mDecodeThread.start();
                            }

                        }
                    } else {
                            try {
                                // The wake-up runs on its own thread, because tryLock can block
                                // for up to 30 seconds and must not hold up the click handler.
                                new Thread(new Runnable() {
                                    public void run() {
                                        try {

                                        if (BoomService.pauseLocker.tryLock(30, TimeUnit.SECONDS)) {
                                        try {
                                            BoomService.pauseCondition.signalAll();
                                            BoomService.isPaused = false;
                                        }
                                        catch (RuntimeException e) {
                                            e.printStackTrace();
                                        }
                                        catch (Exception e) {
                                        e.printStackTrace();
                                        } finally {
                                            try {
                                                BoomService.pauseLocker.unlock();
                                            }catch (Exception e){
                                                e.printStackTrace();
                                            }
                                        }

                                        }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    }
                                }).start();

                                Runnable mRunner2 = new Runnable() {
                                    @Override
                                    public void run() {
                                        btnPlay.setVisibility(View.GONE);
                                        btnPause.setVisibility(View.VISIBLE);

                                    }
                                };
                                 mRunner2.run();

                            } catch (Exception e) {
                                if (!BoomService.isLoggable) {
                                    e.printStackTrace();
                                }
                                // This event is logged only if starting the thread or swapping the
                                // buttons throws. A failed tryLock inside the thread does not
                                // reach this catch.
                                BoomService.AppLogger.logEvent("Synchronize Error", "Synchronize didnt work", false, true);
                            }
                        }
                } catch (Exception e) {
                    if (!BoomService.isLoggable) {
                        e.printStackTrace();
                    }
                }
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both skip buttons clear playbackSkippedManually and set the user-initiated flags
                // before the synchronous skip runs on a high-priority background thread.
                BoomService.playbackSkippedManually = false;
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            android.os.Process.setThreadPriority(-11);
                            BoomService.isMethodUserInitiated = true;
                            BoomService.hasMethodExecutedBeforeFinish = true;
                            PlayPreviousSync();
                        } catch (Exception e) {
                            if (!BoomService.isLoggable) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoomService.playbackSkippedManually = false;
                new Thread() {
                    public void run() {
                        try {
                            android.os.Process.setThreadPriority(-11);
                            BoomService.isMethodUserInitiated = true;
                            BoomService.hasMethodExecutedBeforeFinish = true;
                            PlayNextSync();
                        } catch (Exception e) {
                            if (!BoomService.isLoggable) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
        });
            }
        } catch (RuntimeException e) {
            if (!BoomService.isLoggable) {
                e.printStackTrace();
            }
        } catch (OutOfMemoryError e) {
            if (!BoomService.isLoggable) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            if (!BoomService.isLoggable) {
                e.printStackTrace();
            }
        } finally {
            // Wake a sleeping audio task so it picks up the current media object
            if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isVideo()) {
                try {
                    if (BoomService.droidAudioTask != null
                            && BoomService.droidAudioTask.getState() == Thread.State.TIMED_WAITING) {
                        BoomService.droidAudioTask.interrupt();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


	/**
	 * Builds the player screen. The views are inflated and bound, and the
	 * controls are wired up, from two delayed handler posts.
	 */
	private void constructUI(Bundle savedInstanceState) {
		try {
			int controlsSetupDelay = 300;
			BoomService.AppLogger.logMessage("UI Engine", "onCreate called", false, true);

			// Set the thread priority for main UI.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

			// Reset HOME button listener.
			homePressed = false;

			gestureDetector = new GestureDetector(this);
			globalIntent = this.getIntent();

			// Get display metrics of current context.
			MediaArtHelper.displayMetrics = new DisplayMetrics();

			// These flags are reset before any view exists. Visibility is set elsewhere.
			FFmpegPlayerView.suspended = false;
			BoomService.isUiActivity_Visible = false;

			// The shared metrics object is replaced above and filled here before the delayed setup
			// reads it.
			getWindowManager().getDefaultDisplay().getMetrics(MediaArtHelper.displayMetrics);

			/** Release a finished YouTube player **/
			try {
				// A YouTube player with nothing left to play is treated as finished. Its listeners
				// are cleared before release, and if any step throws, the reference is still
				// dropped.
				if (FFmpegPlayer.youTubePlayer != null && !FFmpegPlayer.youTubePlayer.hasNext()) {
					BoomService.AppLogger.logDebug("FFMPEG", "YouTube player destroyed.", false, true);
					FFmpegPlayer.youTubePlayer.pause();

					// Save System resources
					FFmpegPlayer.youTubePlayer.setPlayerStateChangeListener(null);
					FFmpegPlayer.youTubePlayer.setPlaybackEventListener(null);
					FFmpegPlayer.youTubePlayer.release();
					FFmpegPlayer.youTubePlayer = null;
				}
			} catch (Exception e2) {
				FFmpegPlayer.youTubePlayer = null;
				e2.printStackTrace();
			}

			/** Garbage Collector **/
			try {
				// Recycle visualization bitmaps.
				((MediaPlayerUI) UiHelper.getCurrentActivity()).Viz_Speaker0.recycle();
				((MediaPlayerUI) UiHelper.getCurrentActivity()).Viz_Speaker1.recycle();
				((MediaPlayerUI) UiHelper.getCurrentActivity()).Viz_Speaker2.recycle();
				((MediaPlayerUI) UiHelper.getCurrentActivity()).Viz_Speaker3.recycle();
				((MediaPlayerUI) UiHelper.getCurrentActivity()).Viz_Speaker4.recycle();
			} catch (Exception e2) {
			}

			try {
				((MediaPlayerUI) UiHelper.getCurrentActivity()).Viz_Speaker0 = null;
				((MediaPlayerUI) UiHelper.getCurrentActivity()).Viz_Speaker1 = null;
				((MediaPlayerUI) UiHelper.getCurrentActivity()).Viz_Speaker2 = null;
				((MediaPlayerUI) UiHelper.getCurrentActivity()).Viz_Speaker3 = null;
				((MediaPlayerUI) UiHelper.getCurrentActivity()).Viz_Speaker4 = null;
			} catch (Exception e2) {
			}

			// Detaching the adapter lets the old list release its item views before a new list is
			// bound.
			try {
				if (((MediaPlayerUI) UiHelper.getCurrentActivity()).lstNowPlaying != null) {
					((MediaPlayerUI) UiHelper.getCurrentActivity()).lstNowPlaying.setAdapter(null);
				}
			} catch (Exception e2) {
			}
			// End Garbage Collector.

			if (BoomService.isScreenOn) {
				// Global static state is reset only while the screen is on.
				BoomService.CleanUp_Global_Statics();
			}

			// Initialize shared preference engine.
			if (AppConstants.preferences == null) {
				AppConstants.preferences = PreferenceManager.getDefaultSharedPreferences(MediaPlayerUI.this);
			}

			// Get Shared Preferences.
			try {
				try {
					// JsonPreferences is used only if the default preferences came back null.
					if (AppConstants.preferences == null) {
						AppConstants.preferences = new JsonPreferences(MediaPlayerUI.this);
					}

					sharedMediaPrefs = AppConstants.preferences;

					// The landscape lock takes precedence over the portrait lock. With neither
					// lock set, the requested orientation is left unchanged.
					if (sharedMediaPrefs.getBoolean("enable_lock_landscape", false)) {
						this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					} else {
						if (sharedMediaPrefs.getBoolean("enable_lock_portrait", false)) {
							this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// End preference setter.

				int showInitialUIDelay = 100;
				// On ARMv6 or plain armeabi CPUs, the view setup waits 300 ms instead of 100 ms.
				try {
					/** Check ARM configuration **/
					if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi"))
						showInitialUIDelay = 300;
				} catch (Exception e1) {
					e1.printStackTrace();
					showInitialUIDelay = 100;
				}

				// Handle to setup delayed initialization of UI.
				try {
					((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							try {
								/** Orientation **/
								if (UiHelper.getCurrentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
									setVizWaittime();
									isActivityPortrait = false;
								} else {
									setVizWaittime();
									isActivityPortrait = true;
								}
								/** Pack the UI as per Orientation - Starts **/
								LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

								TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, UiHelper.getCurrentActivity().getResources()
										.getDimension(R.dimen.abc_action_bar_content_inset_material), MediaArtHelper.displayMetrics);

								if (UiHelper.getCurrentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
									((MediaPlayerUI) UiHelper.getCurrentActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
								else
									((MediaPlayerUI) UiHelper.getCurrentActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);

								try {
									// The base layout is looked up in the app's own package, but
									// the orientation layouts and ids below are looked up in
									// AppConstants.packageName.
									if (tempClassView == null)
										tempClassView = inflater.inflate(UiHelper.getCurrentActivity().getResources()
												.getLayout(UiHelper.getCurrentActivity().getResources().getIdentifier("media_ui_base", "layout", UiHelper.getCurrentActivity().getPackageName())), null);

									inflater = (LayoutInflater) UiHelper.getCurrentActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
								} catch (OutOfMemoryError e2) {
									e2.printStackTrace();
								} catch (RuntimeException e2) {
									e2.printStackTrace();
								}

								View activeView = null;

								/** Init UI View Orientation Type **/
								try {
									if (UiHelper.getCurrentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
										// The landscape view is cleared and inflated again on
										// every run, while the portrait view and the base view are
										// inflated only once per activity instance and then
										// reused.
										landscapeView = null;
										setVizWaittime();
										if (landscapeView == null) {
											landscapeView = inflater.inflate(
													UiHelper
															.getCurrentActivity()
															.getResources()
															.getLayout(
																	UiHelper.getCurrentActivity().getResources()
																			.getIdentifier("media_ui_land", "layout", AppConstants.packageName)),
													null);
										}
										activeView = landscapeView;
									} else {
										setVizWaittime();
										if (portraitView == null) {
											portraitView = inflater.inflate(
													UiHelper.getCurrentActivity().getResources()
															.getLayout(UiHelper.getCurrentActivity().getResources().getIdentifier("media_ui", "layout", AppConstants.packageName)), null);
										}
										activeView = portraitView;
									}
								} catch (OutOfMemoryError e1) {
									e1.printStackTrace();
								} catch (RuntimeException e1) {
									e1.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}

								try {
									// Setup background.
									try {
										AppResourceUtils.applyBackgroundTheme((ViewGroup) activeView,
												AppResourceUtils.getThemeBackground(UiHelper.getCurrentActivity(), 0));
										// Redraw the now playing list once the layout is in place.
										((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.postDelayed(new Runnable() {
											@Override
											public void run() {
												try {
													MediaArtHelper.adapter.notifyDataSetChanged();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}, 3000);
									} catch (Exception e) {
										e.printStackTrace();
									}

									surf = (SurfaceView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("SurfaceView01", "id", AppConstants.packageName));

									surfHolder = surf.getHolder();
									surfHolder.addCallback(MediaPlayerUI.this);
									// A transparent format combined with setZOrderOnTop lets the
									// surface draw above the window while the views underneath
									// stay visible.
									surfHolder.setFormat(PixelFormat.TRANSPARENT);
									surf.setZOrderOnTop(true);

									// Instantiate the info layout.
									linMain = (ViewGroup) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("linContent", "id", AppConstants.packageName));

									mediaSeekbar = (SeekBar) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("mediaPlayBar", "id", AppConstants.packageName));
									mediaSeekbar.setOnSeekBarChangeListener(seekBarChangeListener);

									txtMediaInfo = (TextView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("txtMediaInfo", "id", AppConstants.packageName));
									txtArtist = (TextView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("txtArtist", "id", AppConstants.packageName));
									txtAlbumInfo = (TextView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("txtAlbumInfo", "id", AppConstants.packageName));
									txtSampleRate = (TextView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("txtSampleRate", "id", AppConstants.packageName));
									txtChannels = (TextView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("txtChannels", "id", AppConstants.packageName));

									// Instantiate Album Art holder.
									imgAlbumArt = (RotaryKnobView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("mediaImage", "id", AppConstants.packageName));

									viewTipsAnchor = activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("viewTipsAnchor", "id", AppConstants.packageName));

									try {
										((ViewGroup) imgAlbumArt.getParent()).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
											@SuppressWarnings("deprecation")
											@Override
											public void onGlobalLayout() {
												try {
													BoomService.AppLogger.logDebug("ViewTreeObserver",
															"Pre Widths: " + imgAlbumArt.getWidth(), false,
															true);
													BoomService.AppLogger.logDebug("ViewTreeObserver",
															"Pre Heights: " + imgAlbumArt.getHeight(), false,
															true);

													// The halved sizes are only logged. They are
													// computed after layout, when getWidth() and
													// getHeight() are no longer 0.
													int width = imgAlbumArt.getWidth() / 2;
													int height = imgAlbumArt.getHeight() / 2;

													BoomService.AppLogger.logTrace("ViewTreeObserver",
															"Post Widths: " + width, false, true);
													BoomService.AppLogger.logTrace("ViewTreeObserver",
															"Post Heights: " + height, false, true);
												} catch (Exception e) {
													e.printStackTrace();
												} finally {
													// The listener removes itself in finally, so it runs
													// for the first layout pass only, even if logging
													// fails.
													try {
														((ViewGroup) imgAlbumArt.getParent()).getViewTreeObserver().removeGlobalOnLayoutListener(this);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											}
										});
									} catch (Exception e) {
										e.printStackTrace();
									}

									// Instantiate the bottom section.
									txtMediaControls = (TextView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("txtMediaControls", "id", AppConstants.packageName));

									txtDurationInfo = (TextView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("txtDurationInfo", "id", AppConstants.packageName));

									txtDurationInfo_v2 = (TextView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("txtDurationInfo_v2", "id", AppConstants.packageName));

									btnPlay = (Button) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("btnPlayPause", "id", AppConstants.packageName));
									btnPause = (Button) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("btnPause", "id", AppConstants.packageName));
									btnPrev = (Button) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("btnPrev", "id", AppConstants.packageName));
									btnNext = (Button) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("btnNext", "id", AppConstants.packageName));
									btnLibrary = (Button) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("btnLibrary", "id", AppConstants.packageName));
									btnDSP_EQ = (Button) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("btnDSP", "id", AppConstants.packageName));
									btnCurrentPlayilist = (Button) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("btnPlaylistView", "id", AppConstants.packageName));
									btnCurrentSong = (Button) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("btnSongView", "id", AppConstants.packageName));

									btnShuffle = (ImageButton) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("btnShuffle", "id", AppConstants.packageName));
									btnRepeat = (ImageButton) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("btnRepeat", "id", AppConstants.packageName));

									imgBtn_Unlock = (ImageButton) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("imgBtn_Unlock", "id", AppConstants.packageName));
									btnLikeHeart = (ImageButton) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("btnLikeHeart", "id", AppConstants.packageName));
									btnMiniContextMenu = (ImageButton) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("btnMiniContextMenu", "id", AppConstants.packageName));

									linNowList = (ViewGroup) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("linNowList", "id", AppConstants.packageName));
									nowListBackground = activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("nowListBackground", "id", AppConstants.packageName));
									mediaImageBorder = activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("mediaImageBorder", "id", AppConstants.packageName));
									linFooter = (ViewGroup) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("linFooter", "id", AppConstants.packageName));
									horSViewFooter = (HorizontalScrollView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("horSViewFooter", "id", AppConstants.packageName));
									linMiniButtons = (ViewGroup) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("linButtons", "id", AppConstants.packageName));
									metaInfoParent = (RelativeLayout) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("metaInfoParent", "id", AppConstants.packageName));
									imgSurfaceRipple = (ImageView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("imgSurfaceRipple", "id", AppConstants.packageName));

									linMediaArt = (ViewGroup) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("linMediaImage", "id", AppConstants.packageName));

									lstNowPlaying = (RecyclerView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("lstNowPlaying", "id", AppConstants.packageName));
									try {
										LinearLayoutManagerWrapper llm = new LinearLayoutManagerWrapper(UiHelper.getCurrentActivity());

										lstNowPlaying.setHasFixedSize(true);
										lstNowPlaying.setLayoutManager(llm);
									} catch (Exception e) {
										e.printStackTrace();
									}

									txtEmptyNowPlaying = (TextView) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("txtEmptyNowPlaying", "id", AppConstants.packageName));

									linPlayerUI = (ViewGroup) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("container", "id", AppConstants.packageName));

									// Setup media real estate area
									linMediaVideo = (RelativeLayout) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
											.getIdentifier("linMediaVideo", "id", AppConstants.packageName));

									try {
										configureScreenDimensions(surfHolder);
									} catch (Exception e) {
										if (BoomService.isLoggable)
											e.printStackTrace();
									}

									// While a stream plays with video enabled, the album art is
									// hidden and gets no knob listener.
									if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isVideo()
											&& AppConstants.preferences.getBoolean("enable_video", true)) {
										imgAlbumArt.setVisibility(View.GONE);
									} else {
										imgAlbumArt.setOnKnobPositionChangeListener(cdKnobPositionChangeListener);
									}

									if (BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)) {
										imgAlbumArt.setBackgroundResource(R.drawable.black_inset_border_album_art);
										imgAlbumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);

										if (UiHelper.getCurrentActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
											RelativeLayout.LayoutParams layoutPar = (RelativeLayout.LayoutParams) txtDurationInfo
													.getLayoutParams();
											// removeRule is not available before API 17.
											try {
												// removeRule exists only from API 17. On older
												// versions, adding the rule with anchor 0 clears it
												// instead. NoSuchMethodError is caught in case the
												// check and the runtime disagree.
												if (Build.VERSION.SDK_INT >= 17)
													layoutPar.removeRule(RelativeLayout.ABOVE);
												else
													layoutPar.addRule(RelativeLayout.ABOVE, 0);
											} catch (NoSuchMethodError e) {
												e.printStackTrace();
											}

											// In the classic art style, the duration text sits
											// above the art and the art sits below the audio
											// controls, padded on all four sides by the video
											// area's top padding.
											layoutPar.addRule(RelativeLayout.ABOVE, imgAlbumArt.getId());

											RelativeLayout linAudioControls = (RelativeLayout) activeView.findViewById(UiHelper.getCurrentActivity().getResources()
													.getIdentifier("linAudioControls", "id", AppConstants.packageName));

											int paddingInDPAsPixel = linMediaVideo.getPaddingTop();

											RelativeLayout.LayoutParams artLayoutPar = (RelativeLayout.LayoutParams) imgAlbumArt.getLayoutParams();
											artLayoutPar.addRule(RelativeLayout.BELOW, linAudioControls.getId());
											artLayoutPar.topMargin = 0;
											imgAlbumArt.setPadding(paddingInDPAsPixel, paddingInDPAsPixel, paddingInDPAsPixel, paddingInDPAsPixel);
										}
									}
								} catch (RuntimeException e) {
									e.printStackTrace();
								} catch (OutOfMemoryError e) {
									e.printStackTrace();
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								try {
									// Track metadata is pushed into whichever views were bound,
									// even after a partial failure above.
									UiHelper.refreshNowPlaying(BoomService.CurrentMediaObject);
								} catch (Exception e) {
									e.printStackTrace();
								} finally {
									// This runs even if building the views failed. With no current
									// track, the video area is hidden and the art is shown. If the
									// views were never bound, the resulting exception is caught.
									if (BoomService.CurrentMediaObject == null) {
										try {
											linMediaVideo.setVisibility(View.GONE);
											imgAlbumArt.setVisibility(View.VISIBLE);
										} catch (Exception e) {
											if (!BoomService.isLoggable)
												e.printStackTrace();
										}
									}
								}
							}
						}
					}, showInitialUIDelay);
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					// The controls delay (300 ms, or 600 ms on slower ARM) must stay longer than
					// the view setup delay. The controls runnable uses fields that the first
					// runnable binds, and a null field would abort wiring at the first use.
					if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi"))
						controlsSetupDelay = 600;
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				// Wire up the player controls once the views are bound.
				((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							txtMediaInfo.setSelected(true);
							try {
								UiHelper.applyTextStyle(txtMediaInfo, 3, "general");
							} catch (Exception e) {
								e.printStackTrace();
							}
							txtMediaInfo.setSingleLine(true);
							mediaSeekbar.setProgress(0);

							// The initial button state and duration animation follow the engine:
							// pause is shown only if a task exists and is not paused.
							if (BoomService.droidAudioTask != null && !BoomService.isPaused) {
								btnPlay.setVisibility(View.GONE);
								btnPause.setVisibility(View.VISIBLE);
								startDurationAnim(false);
							} else {
								btnPlay.setVisibility(View.VISIBLE);
								btnPause.setVisibility(View.GONE);
								startDurationAnim(true);
							}

							try {
								imgAlbumArt.setOnTouchListener(new View.OnTouchListener() {
									@Override
									public boolean onTouch(View v, MotionEvent event) {
										try {
											// Tag 1 marks that the user touched the art. Returning
											// false lets the knob view still receive the touch.
											imgAlbumArt.setTag(Integer.valueOf(1));
										} catch (Exception e) {
											e.printStackTrace();
										}
										return false;
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
							}

							// The layout manager is set again here, replacing the one set during
							// view binding.
							LinearLayoutManagerWrapper llm = new LinearLayoutManagerWrapper(UiHelper.getCurrentActivity());
							lstNowPlaying.setHasFixedSize(true);
							lstNowPlaying.setLayoutManager(llm);

							ItemClickSupport itemClickSupport = ItemClickSupport.addTo(lstNowPlaying);
							itemClickSupport.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
								@Override
								public void onItemClicked(RecyclerView recyclerView, final int position, View view) {
									try {
										new Thread() {
											@Override
											public void run() {
												try {
													android.os.Process.setThreadPriority(-11);
													// Resume a paused audio engine before switching track.
													try {
														// The Condition contract requires the lock to be
														// held around signalAll(), or it throws
														// IllegalMonitorStateException. If the lock is not
														// acquired within 30 seconds the engine is not
														// woken, but the track switch below still runs.
														if (BoomService.pauseLocker.tryLock(30L, TimeUnit.SECONDS)) {
															try {
																BoomService.pauseCondition.signalAll();
																BoomService.isPaused = false;
															} catch (RuntimeException e) {
																e.printStackTrace();
															} catch (Exception e) {
																e.printStackTrace();
															} finally {
																try {
																	BoomService.pauseLocker.unlock();
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
												} catch (Exception e) {
													e.printStackTrace();
													// This return only happens if the priority call or
													// the outer block fails. A failed lock attempt is
													// caught inside and does not stop the switch.
													return;
												}

												try {
													// The position comes from the list adapter, so
													// MediaArtHelper.nowPlayingList must still match the
													// adapter's order when this thread runs.
													MediaArtHelper.MediaItem item = MediaArtHelper.nowPlayingList.get(position);
													MediaPlayerUI.mFilename = item.getSource();
													BoomService.CurrentMediaObject = item;
													BoomService.InitAudio(MediaPlayerUI.mFilename, false);
													BoomService.mDecodeThread = new BoomService.DecodeThread(UiHelper.getCurrentActivity(), item.getSource(),
															false, 0, item);
													BoomService.mDecodeThread.start();
													try {
														UiHelper.currentIndex = position;
														// listIterator(position) places the cursor so that
														// the next call to next() returns the item after the
														// clicked one. An out-of-range position throws
														// IndexOutOfBoundsException, which is caught here,
														// after playback has already started.
														MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList.listIterator(UiHelper.currentIndex);
													} catch (Exception e) {
														e.printStackTrace();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}.start();
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									}
								}
							});
							itemClickSupport.setOnItemLongClickListener(new ItemClickSupport.OnItemLongClickListener() {
								@Override
								public boolean onItemLongClicked(RecyclerView recyclerView, int position, View view) {
									return true;
								}
							});

							lstNowPlaying.setOnScrollListener(new RecyclerView.OnScrollListener() {
								@Override
								public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
								}

								@Override
								public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
									try {
										switch (newState) {
										case RecyclerView.SCROLL_STATE_IDLE:
											MediaArtHelper.isScrolling = false;
											// Refresh the list once scrolling has settled for a while.
											new Thread() {
												@Override
												public void run() {
													try {
														// After about 3.4 seconds idle, the list refreshes
														// only if no new drag or fling has started in the
														// meantime. Each idle state starts its own thread,
														// so several refreshes can be queued after repeated
														// scrolls.
														Thread.sleep(3406L);
														if (!MediaArtHelper.isScrolling) {
															((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
																@Override
																public void run() {
																	try {
																		if (MediaArtHelper.adapter != null) {
																			MediaArtHelper.adapter.notifyDataSetChanged();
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
											}.start();
											break;
										// Dragging and settling both count as scrolling, which
										// suppresses the delayed refresh.
										case RecyclerView.SCROLL_STATE_DRAGGING:
											MediaArtHelper.isScrolling = true;
											break;
										case RecyclerView.SCROLL_STATE_SETTLING:
											MediaArtHelper.isScrolling = true;
											break;
										default:
											break;
										}
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnLikeHeart.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										likeHeartDrawable = (LevelListDrawable) btnLikeHeart.getDrawable();
										// Heart levels are 0 = empty and 1 = full. The icon
										// changes at once, and the like state and favourites are
										// updated afterwards on a worker thread. addToFavourites
										// or removeFromFavourites runs even if setTrackLiked
										// fails.
										if (likeHeartDrawable.getLevel() == 0) {
											btnLikeHeart.setImageLevel(1);
											BoomService.AppLogger.logTrace("btnLikeHeart", "likeHeartDrawable: Full Heart", true, true);
											new Thread() {
												@Override
												public void run() {
													try {
														UiHelper.setTrackLiked(UiHelper.getCurrentActivity(), BoomService.CurrentMediaObject, true);
													} catch (Exception e) {
														e.printStackTrace();
													} finally {
														addToFavourites();
													}
												}
											}.start();
										} else {
											btnLikeHeart.setImageLevel(0);
											BoomService.AppLogger.logTrace("btnLikeHeart", "likeHeartDrawable: Empty Heart", true, true);
											new Thread() {
												@Override
												public void run() {
													try {
														UiHelper.setTrackLiked(UiHelper.getCurrentActivity(), BoomService.CurrentMediaObject, false);
													} catch (Exception e) {
														e.printStackTrace();
													} finally {
														removeFromFavourites();
													}
												}
											}.start();
										}
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnMiniContextMenu.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										Context context = new ContextThemeWrapper(UiHelper.getCurrentActivity(), R.style.MyPopupMenuInfoMaster);
										context.setTheme(R.style.MyPopupMenuInfoMaster);
										PopupMenu popupMenu;
										// The popup opens toward the right in landscape and toward
										// the left otherwise.
										if (UiHelper.getCurrentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
											popupMenu = new PopupMenu(context, v, Gravity.TOP | Gravity.RIGHT);
										} else {
											popupMenu = new PopupMenu(context, v, Gravity.TOP | Gravity.LEFT);
										}

										try {
											if (!AppConstants.preferences.contains("userTrackComments")) {
												int commentCount = (int) (Math.random() * 4000) + 100;
												int trackId = Integer.parseInt(BoomService.CurrentMediaObject.getId());
												AppConstants.preferences.edit().putInt("userTrackComments" + trackId, commentCount).apply();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

										// && binds tighter than ||, so this reads (rating non-null
										// and contains a star) or (rating non-null and contains
										// "unrated"). In that case the rating text is shown as
										// item 0,0. Otherwise the tags entry (group 1, id 1) is
										// added, which opens the tag editor below.
										if (BoomService.CurrentMediaObject.getRating() != null
												&& BoomService.CurrentMediaObject.getRating().toLowerCase().contains("\u2605")
												|| BoomService.CurrentMediaObject.getRating() != null
												&& BoomService.CurrentMediaObject.getRating().toLowerCase().contains("unrated")) {
											popupMenu.getMenu().add(0, 0, 0, BoomService.CurrentMediaObject.getRating());
										} else {
											popupMenu.getMenu().add(1, 1, 0, getString(R.string.media_player_ui__menu__tags));
										}
										popupMenu.getMenu().add(1, 2, 0,
												getString(R.string.media_player_ui__menu__plays_) + BoomService.CurrentMediaObject.playCount);

										if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.getSourceProvider() != null
												&& !BoomService.CurrentMediaObject.isLocal()) {
											popupMenu.getMenu().add(1, 6, 0, getString(R.string.music_services__context_menu___change_source));
										}

										SubMenu shareMenu = popupMenu.getMenu().addSubMenu(0, 5, 0,
												getString(R.string.music_services__context_menu___share));
										try {
											shareMenu.clearHeader();
										} catch (Exception e) {
											e.printStackTrace();
										}

										// Both are captured when the menu opens, so a share uses
										// the track shown at that moment even if playback moves on
										// before the click.
										final MediaArtHelper.MediaItem shareItem = BoomService.CurrentMediaObject;
										final ImageView shareArt = ((MediaPlayerUI) UiHelper.getCurrentActivity()).imgAlbumArt;

										// Instagram
										SubMenu instagramMenu = shareMenu.addSubMenu(0, 2, 0, "Instagram");
										MenuItem instagramAnimated = instagramMenu.add(getString(R.string.media_player_ui__actionbar__menu___use_animation));
										MenuItem instagramClassic = instagramMenu.add(getString(R.string.media_player_ui__actionbar__menu___classic));
										instagramMenu.add("");
										instagramAnimated.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
													AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "Instagram", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});
										instagramClassic.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
													AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "Instagram", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});

										// YouTube
										SubMenu youTubeMenu = shareMenu.addSubMenu(0, 2, 0, "YouTube");
										MenuItem youTubeAnimated = youTubeMenu.add(getString(R.string.media_player_ui__actionbar__menu___use_animation));
										MenuItem youTubeClassic = youTubeMenu.add(getString(R.string.media_player_ui__actionbar__menu___classic));
										youTubeMenu.add("");
										youTubeAnimated.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
													AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "youtube", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});
										youTubeClassic.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
													AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "youtube", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});

										// WhatsApp
										SubMenu whatsAppMenu = shareMenu.addSubMenu(0, 3, 0, "WhatsApp");
										MenuItem whatsAppAnimated = whatsAppMenu.add(getString(R.string.media_player_ui__actionbar__menu___use_animation));
										MenuItem whatsAppClassic = whatsAppMenu.add(getString(R.string.media_player_ui__actionbar__menu___classic));
										whatsAppMenu.add("");
										whatsAppAnimated.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
													AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "WhatsApp", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});
										whatsAppClassic.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
													AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "WhatsApp", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});

										// Facebook
										SubMenu facebookMenu = shareMenu.addSubMenu(0, 4, 0, "Facebook");
										SubMenu shareTrackMenu = facebookMenu.addSubMenu(0, 1, 0, "Share Track");
										if (AppResourceUtils.canShareBatch()) {
											SubMenu batchMenu = facebookMenu.addSubMenu(0, 2, 1, "Share Batch");
											MenuItem batchStart = batchMenu.add(0, 1, 0, "Start");
											MenuItem batchCancel = batchMenu.add(0, 2, 0, "Cancel");
											batchMenu.add(0, 6, 0, "");
											batchCancel.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
												@Override
												public boolean onMenuItemClick(MenuItem item) {
													try {
														if (AppResourceUtils.exportTask != null
																&& AppResourceUtils.exportTask.getStatus() != AsyncTask.Status.FINISHED) {
															AppResourceUtils.exportTask.cancel(true);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}
													return false;
												}
											});
											batchStart.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
												@Override
												public boolean onMenuItemClick(MenuItem item) {
													// Export each listed track in turn, waiting for the running export to finish.
													new Thread() {
														@Override
														public void run() {
															try {
																// getItemCount() is read again on every pass, so
																// items added to or removed from the adapter during
																// a batch change how many tracks are exported.
																for (int i = 0; i < MediaArtHelper.adapter.getItemCount(); i++) {
																	final MediaArtHelper.MediaItem batchItem = MediaArtHelper.adapter.getItem(i);
																	((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
																		@Override
																		public void run() {
																			try {
																				// Streaming items are skipped, but the 30-second
																				// wait below still applies to them.
																				if (!batchItem.isVideo()) {
																					BoomService.AppLogger.logTrace("FFMPEG_Export",
																							"Prepare Track for Video Conversion: "
																									+ batchItem.getArtist() + " - " + batchItem.getTitle(), false, true);
																					AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "Facebook_Video_GraphAPI_Page",
																							batchItem, shareArt, false);
																				}
																			} catch (Exception e) {
																				e.printStackTrace();
																			}
																		}
																	});
																	try {
																		// This waits 30 seconds so the export started above
																		// has time to create AppResourceUtils.exportTask
																		// before it is polled. Polling too early could find
																		// the previous task finished and move straight on to
																		// the next track.
																		Thread.sleep(30000L);
																	} catch (InterruptedException e) {
																		e.printStackTrace();
																	}
																	// This polls once a second until the running export
																	// finishes or is cancelled. If the task is
																	// cancelled, the loop ends here and the return below
																	// stops the whole batch.
																	while (AppResourceUtils.exportTask != null
																			&& AppResourceUtils.exportTask.getStatus() != AsyncTask.Status.FINISHED) {
																		BoomService.AppLogger.logTrace("FFMPEG_Export",
																				"Prepare Track for Video Conversion: "
																						+ batchItem.getArtist() + " - " + batchItem.getTitle(), false, true);
																		if (AppResourceUtils.exportTask != null && AppResourceUtils.exportTask.isCancelled()) {
																			break;
																		}
																		try {
																			Thread.sleep(1000L);
																		} catch (InterruptedException e) {
																			e.printStackTrace();
																		}
																	}
																	if (AppResourceUtils.exportTask != null && AppResourceUtils.exportTask.isCancelled()) {
																		return;
																	}
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													}.start();
													return false;
												}
											});
										}
										SubMenu shareLinkMenu = facebookMenu.addSubMenu(0, 0, 2, "Share Link");
										facebookMenu.addSubMenu(0, 0, 3, "");
										shareTrackMenu.addSubMenu(0, 1, 0, "To Wall");
										shareTrackMenu.addSubMenu(0, 2, 0, "To Friends");
										shareTrackMenu.addSubMenu(0, 3, 0, "Other");
										shareTrackMenu.addSubMenu(0, 4, 0, "");
										shareLinkMenu.getItem().setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "Facebook_Link", shareItem, shareArt, false);
												} catch (Exception e) {
													e.printStackTrace();
												}
												return false;
											}
										});

										// Every "Share Track" target gets an animated and a classic option.
										for (int i = 0; i < shareTrackMenu.size(); i++) {
											try {
												final int itemId = shareTrackMenu.getItem(i).getItemId();
												MenuItem animatedItem = shareTrackMenu.getItem(i).getSubMenu()
														.add(0, itemId, 0, getString(R.string.media_player_ui__actionbar__menu___use_animation));
												MenuItem classicItem = shareTrackMenu.getItem(i).getSubMenu()
														.add(0, itemId, 0, getString(R.string.media_player_ui__actionbar__menu___classic));
												shareTrackMenu.getItem(i).getSubMenu().add(0, itemId, 0, "");
												animatedItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
													@Override
													public boolean onMenuItemClick(MenuItem item) {
														try {
															BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
															if (itemId == 1) {
																AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "Facebook_Video_GraphAPI", shareItem, shareArt, false);
															} else if (itemId == 2) {
																AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "Facebook_Video_Native", shareItem, shareArt, false);
															} else {
																AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "Facebook_Video_Intent", shareItem, shareArt, false);
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
														return false;
													}
												});
												classicItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
													@Override
													public boolean onMenuItemClick(MenuItem item) {
														try {
															BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
															if (itemId == 1) {
																AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "Facebook_Video_GraphAPI", shareItem, shareArt, false);
															} else if (itemId == 2) {
																AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "Facebook_Video_Native", shareItem, shareArt, false);
															} else {
																AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "Facebook_Video_Intent", shareItem, shareArt, false);
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
														return false;
													}
												});
											} catch (Exception e) {
												e.printStackTrace();
											}
										}

										shareMenu.add(0, 5, 0, getString(R.string.media_player_ui__actionbar__menu___other));
										shareMenu.add(0, 6, 0, "");
										try {
											for (int i = 0; i < shareMenu.size(); i++) {
												shareMenu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
													@Override
													public boolean onMenuItemClick(MenuItem item) {
														try {
															// This listener is attached to every shareMenu
															// entry, but only group 0, id 5 ("Other") acts. It
															// shares without album art (null). The other entries
															// return false so their own listeners or submenus
															// handle the click.
															if (item.getGroupId() == 0 && item.getItemId() == 5) {
																AppResourceUtils.startShareTask(UiHelper.getCurrentActivity(), "Other", shareItem, null, false);
															}
														} catch (Exception e) {
															e.printStackTrace();
														}
														return false;
													}
												});
											}
										} catch (Exception e) {
											e.printStackTrace();
										}

										popupMenu.getMenu().add(1, 7, 0, "");
										popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
											@Override
											public boolean onMenuItemClick(MenuItem item) {
												try {
													if (item.getGroupId() == 1 && item.getItemId() == 1) {
														// Open the tag editor for the current track.
														new Thread(new Runnable() {
															@Override
															public void run() {
																try {
																	android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
																	// Single quotes in the path are doubled so the path
																	// can sit inside a quoted SQL literal.
																	MediaPlayerUI.globalCursor = UiHelper.queryMedia(UiHelper.getCurrentActivity(), "Specific",
																			BoomService.CurrentMediaObject.getSource().replaceAll("'", "''"), "", "", "", false);
																	((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
																		@Override
																		public void run() {
																			try {
																				android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
																				// A null or empty cursor means the file is not in
																				// the media store, so a message is shown instead of
																				// the editor.
																				if (MediaPlayerUI.globalCursor != null && MediaPlayerUI.globalCursor.getCount() > 0) {
																					MediaPlayerUI.globalCursor.moveToFirst();
																					String filePath = MediaPlayerUI.getStringFromColumn(MediaPlayerUI.globalCursor, "_data");
																					UiHelper.openTagEditor(UiHelper.getCurrentActivity(), MediaPlayerUI.globalCursor, filePath);
																				} else {
																					try {
																						UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler,
																								getString(R.string.activity__dialog__not_available_for_this_media_format__), false);
																					} catch (Exception e) {
																						e.printStackTrace();
																					}
																				}
																			} catch (Exception e) {
																				if (!BoomService.isLoggable)
																					e.printStackTrace();
																			}
																		}
																	});
																} catch (RuntimeException e) {
																	e.printStackTrace();
																} catch (OutOfMemoryError e) {
																	if (!BoomService.isLoggable)
																		e.printStackTrace();
																}
															}
														}).start();
													} else if (item.getGroupId() == 1 && item.getItemId() == 6) {
														((BoomService) BoomService.globalContext).changeTrackSource(BoomService.CurrentMediaObject, false);
													} else if (item.getGroupId() == 1 && item.getItemId() == 8778) {
														String artist = BoomService.CurrentMediaObject.getArtist();
														String title = BoomService.CurrentMediaObject.getTitle();
														Intent intent = new Intent(Intent.ACTION_VIEW,
																Uri.parse("http://ringtones.example/?cid=CAMPAIGN_ID&artist=" + artist + "&song=" + title));
														startActivity(intent);
													} else if (item.getGroupId() == 1 && item.getItemId() == 4) {
														new Thread() {
															@Override
															public void run() {
																try {
																	String trackUrl = "http://tracks.example/Home/TrackDetails/"
																			+ Integer.parseInt(BoomService.CurrentMediaObject.getId());
																	final Intent viewIntent = new Intent(Intent.ACTION_VIEW);
																	viewIntent.setData(Uri.parse(trackUrl));
																	Runnable openTrackPage = new Runnable() {
																		@Override
																		public void run() {
																			try {
																				UiHelper.getCurrentActivity().startActivity(viewIntent);
																			} catch (Exception e) {
																				e.printStackTrace();
																			}
																		}
																	};
																	((Activity) UiHelper.getCurrentActivity()).runOnUiThread(openTrackPage);
																} catch (Exception e) {
																	e.printStackTrace();
																}
															}
														}.start();
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
												// Returning true marks every popup click as handled,
												// including ids that match no branch.
												return true;
											}
										});
										popupMenu.show();
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnRepeat.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// Cycle Off -> All -> One.
										if (repeatDrawable.getLevel() == 1) {
											repeatDrawable.setLevel(2);
											BoomService.repeatStatus = BoomService.Repeat.All;
											MediaPlayerUI.sharedMediaPrefs.edit().putInt("toggle_repeat", 2).apply();
										} else if (repeatDrawable.getLevel() == 2) {
											repeatDrawable.setLevel(3);
											BoomService.repeatStatus = BoomService.Repeat.One;
											MediaPlayerUI.sharedMediaPrefs.edit().putInt("toggle_repeat", 3).apply();
										} else {
											repeatDrawable.setLevel(1);
											BoomService.repeatStatus = BoomService.Repeat.Off;
											MediaPlayerUI.sharedMediaPrefs.edit().putInt("toggle_repeat", 1).apply();
										}
										repeatDrawable.invalidateDrawable(repeatDrawable.getCurrent());
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnShuffle.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// Level 1 means shuffle is off. Turning it on replaces
										// shuffledPlaylist with a shuffled shallow copy of
										// playlist and restarts its iterator at 0, so the clear()
										// above has no effect on the new list.
										if (shuffleDrawable.getLevel() == 1) {
											if (MediaArtHelper.shuffledList != null) {
												MediaArtHelper.shuffledList.clear();
											} else {
												MediaArtHelper.shuffledList = new ArrayList<>();
											}
											if (MediaArtHelper.nowPlayingList != null) {
												MediaArtHelper.shuffledList = (ArrayList) MediaArtHelper.nowPlayingList.clone();
												Collections.shuffle(MediaArtHelper.shuffledList);
												MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledList.listIterator(0);
												if (MediaArtHelper.adapter != null) {
													MediaArtHelper.adapter.notifyDataSetChanged();
												}
												BoomService.isShuffleOn = true;
												shuffleDrawable.setLevel(2);
												MediaPlayerUI.sharedMediaPrefs.edit().putBoolean("toggle_shuffle", true).apply();
											} else {
												// With no playlist, the level stays at 1 and the
												// preference is unchanged.
												UiHelper.showMessage(mHandler, "No Playing list to shuffle.", false);
											}
										} else {
											shuffleDrawable.setLevel(1);
											BoomService.isShuffleOn = false;
											MediaPlayerUI.sharedMediaPrefs.edit().putBoolean("toggle_shuffle", false).apply();
										}
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnPause.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// run() is called directly, so this executes on the UI
										// thread and is not a background task. isPaused is set
										// only when an audio task exists, but the buttons are
										// swapped either way.
										new Runnable() {
											@Override
											public void run() {
												try {
													if (BoomService.droidAudioTask != null) {
														BoomService.isPaused = true;
													}
													((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
														@Override
														public void run() {
															try {
																btnPlay.setVisibility(View.VISIBLE);
																btnPause.setVisibility(View.GONE);
																txtMediaInfo.setSelected(true);
															} catch (Exception e) {
																if (!BoomService.isLoggable)
																	e.printStackTrace();
															}
														}
													});
												} catch (Exception e) {
													if (!BoomService.isLoggable)
														e.printStackTrace();
												}
											}
										}.run();
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnPlay.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// Neither player exists, so playback is started from
										// scratch. The condition reduces to (prefs present and no
										// task) or (a task exists).
										if (BoomService.AudioMusicPlayer == null && BoomService.AudioMusicPlayer2 == null) {
											if (BoomService.sharedMediaPrefs != null && BoomService.droidAudioTask == null
													|| BoomService.droidAudioTask != null) {
												btnPlay.setVisibility(View.GONE);
												btnPause.setVisibility(View.VISIBLE);
												// A progress of 0 is treated as "not set", and the
												// last saved position is restored. That value is
												// stored as a string. A non-numeric value throws
												// NumberFormatException, which is caught by the
												// outer handler before decoding starts, with the
												// buttons already swapped.
												if (MediaPlayerUI.globalSeekProgress == 0) {
													MediaPlayerUI.globalSeekProgress = Integer.parseInt(BoomService.sharedMediaPrefs.getString("last_file_position", "0"));
												}
												// Streams always start from the beginning, whatever
												// position was saved.
												if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isVideo()) {
													MediaPlayerUI.globalSeekProgress = 0;
												}
												if (BoomService.CurrentMediaObject != null) {
													BoomService.InitAudio(BoomService.CurrentMediaObject.getSource(), true);
													BoomService.mDecodeThread = new BoomService.DecodeThread(UiHelper.getCurrentActivity(),
															BoomService.CurrentMediaObject.getSource(), true, 0, BoomService.CurrentMediaObject);
													BoomService.mDecodeThread.start();
												}
											}
										} else {
											try {
												// The resume runs on its own thread because tryLock
												// can block for up to 30 seconds, which must not
												// happen on the UI thread.
												if (BoomService.isPaused) {
													// Resume the paused audio engine.
													new Thread(new Runnable() {
														@Override
														public void run() {
															try {
																if (BoomService.pauseLocker.tryLock(30L, TimeUnit.SECONDS)) {
																	try {
																		BoomService.pauseCondition.signalAll();
																		BoomService.isPaused = false;
																	} catch (RuntimeException e) {
																		e.printStackTrace();
																	} catch (Exception e) {
																		e.printStackTrace();
																	} finally {
																		try {
																			BoomService.pauseLocker.unlock();
																		} catch (Exception e) {
																			e.printStackTrace();
																		}
																	}
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													}).start();
												} else if (!BoomService.isPaused && BoomService.droidAudioTask == null
														&& BoomService.CurrentMediaObject != null) {
													BoomService.InitAudio(BoomService.CurrentMediaObject.getSource(), false);
													BoomService.mDecodeThread = new BoomService.DecodeThread(UiHelper.getCurrentActivity(),
															BoomService.CurrentMediaObject.getSource(), false, 0, BoomService.CurrentMediaObject);
													BoomService.mDecodeThread.start();
												}
												btnPlay.setVisibility(View.GONE);
												btnPause.setVisibility(View.VISIBLE);
											} catch (Exception e) {
												if (!BoomService.isLoggable)
													e.printStackTrace();
												// The lock-related failure is logged whether or not
												// the stack trace is printed.
												BoomService.AppLogger.logMessage("Synchronize Error", "Synchronize didnt work", false, true);
											}
										}
									} catch (Exception e) {
										if (!BoomService.isLoggable)
											e.printStackTrace();
									}
								}
							});

							btnPrev.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Play previous media file.
									BoomService.playbackSkippedManually = false;
									// Skipping runs off the UI thread at raised priority (-11).
									// The flags are set before the call so the service treats the
									// skip as user-initiated.
									new Thread(new Runnable() {
										@Override
										public void run() {
											try {
												android.os.Process.setThreadPriority(-11);
												BoomService.isMethodUserInitiated = true;
												BoomService.hasMethodExecutedBeforeFinish = true;
												MediaPlayerUI.PlayPreviousSync();
											} catch (Exception e) {
												if (!BoomService.isLoggable)
													e.printStackTrace();
											}
										}
									}).start();
								}
							});

							btnNext.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									BoomService.playbackSkippedManually = false;
									new Thread() {
										@Override
										public void run() {
											try {
												android.os.Process.setThreadPriority(-11);
												BoomService.isMethodUserInitiated = true;
												BoomService.hasMethodExecutedBeforeFinish = true;
												MediaPlayerUI.PlayNextSync();
											} catch (Exception e) {
												if (!BoomService.isLoggable)
													e.printStackTrace();
											}
										}
									}.start();
								}
							});

							// The footer: Queue opens the slide-up panel with the queue, Song
							// brings the album art back, Library opens what the menu's Local
							// Library opens, EQ the equalizer through its trial prompt.
							btnCurrentPlayilist.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showCurrentQueue();
									sothreeSlideUpMenu.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
								}
							});

							btnCurrentSong.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									sothreeSlideUpMenu.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
									linMediaArt.setVisibility(View.VISIBLE);
									btnCurrentSong.setVisibility(View.GONE);
									btnCurrentPlayilist.setVisibility(View.VISIBLE);
								}
							});

							btnLibrary.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									((BoomService) BoomService.globalContext).startActivity(new Intent(UiHelper.getContext(), MediaLibraryUI.class)
											.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("loadPlayerUI", false), UiHelper.getContext());
								}
							});

							btnDSP_EQ.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showUpgradeDialog();
								}
							});

							// Wiring ends by clearing the interaction flag and recording this
							// screen as the current activity.
							BoomService.mIsUserInteracting = false;

							try {
								AppConstants.preferences.edit().putString("currentActivity", "MediaPlayerUI").apply();
							} catch (Exception e) {
								e.printStackTrace();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, controlsSetupDelay);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	// Focus changes need no handling here
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {}

	/**
	 * The fade animation is created once and then reused, so repeated starts do not stack new
	 * animations. It fades from full to clear over 900 ms, repeats forever, and waits 700 ms
	 * before the first run.
	 */
	public static void startTextViewAnim(TextView txtMultiLine, boolean startAnim) {
		try {
			if (startAnim) {
				if (txtMultiLine.getAnimation() == null) {
					AlphaAnimation animation1 = new AlphaAnimation( 1.0f, 0.0f );
					animation1.setDuration( 900 );
					animation1.setRepeatCount( Animation.INFINITE );
					animation1.setRepeatMode( Animation.RESTART );
					animation1.setStartOffset( 700 );
					txtMultiLine.setAnimation( animation1 );
				}
				txtMultiLine.startAnimation( txtMultiLine.getAnimation() );
			}
			else {
				txtMultiLine.clearAnimation();
			}
		}
		catch ( Exception e ) {
			if (BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same blink as startTextViewAnim, applied to the duration label of the activity currently
	 * shown. If that activity is not a MediaPlayerUI, the cast throws and the exception is caught.
	 */
	public static void startDurationAnim(boolean startAnim) {
		try {
			if (startAnim) {
				if (((MediaPlayerUI)UiHelper.getCurrentActivity()).txtDurationInfo.getAnimation() == null) {
					AlphaAnimation animation1 = new AlphaAnimation( 1.0f, 0.0f );
					animation1.setDuration( 900 );
					animation1.setRepeatCount( Animation.INFINITE );
					animation1.setRepeatMode( Animation.RESTART );
					animation1.setStartOffset( 700 );
					((MediaPlayerUI)UiHelper.getCurrentActivity()).txtDurationInfo.setAnimation( animation1 );
				}
				((MediaPlayerUI)UiHelper.getCurrentActivity()).txtDurationInfo.startAnimation( ((MediaPlayerUI)UiHelper.getCurrentActivity()).txtDurationInfo.getAnimation() );
			}
			else {
				((MediaPlayerUI)UiHelper.getCurrentActivity()).txtDurationInfo.clearAnimation();
			}
		}
		catch ( Exception e ) {
			if (BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}

	public static void enableVisual() {
		// The calling thread is raised to audio priority before the visual engine is toggled. The
		// priority stays raised after this returns.
		Process.setThreadPriority( Process.THREAD_PRIORITY_AUDIO );
		BoomService.startstopVisualEngine( true );
	}

	public static void disableVisual() {
		Process.setThreadPriority( Process.THREAD_PRIORITY_AUDIO );
		BoomService.startstopVisualEngine( false );
	}

	/**
	 * Decoding is stopped and the audio task is flagged to stop before playback is marked as
	 * ending, so the next track can be started.
	 */
	public static void stopBeforeSkip() {
		BoomService.stopDecoding();
		if (BoomService.droidAudioTask != null) {
			BoomService.droidAudioTask.stopRequested = true;
		}
		BoomService.willPlayBackTerminate = true;
	}

	/**
	 * Returns "" rather than null when the column is missing, null or empty, so callers can
	 * compare without a null check.
	 */
	static String getStringFromColumn(final Cursor query_media, String columnName) {
		String sReturn = "";
		try {
			int columnIndex = query_media.getColumnIndexOrThrow( columnName );
			sReturn = query_media.getString( columnIndex );

			if (sReturn == null || sReturn.length() <= 0) {
				sReturn = "";
			}
		}
		catch ( Exception e ) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
		return sReturn;
	}

	public void rearrangePlaylist(int origPosition, int newPositionTemp, Cursor cursor, long playListID) {
		try {
			// Nothing is written when the row is dropped where it started.
			if (origPosition == newPositionTemp) {
				return;
			}
			int count;

			// Required Objects
			cursor.moveToPosition( newPositionTemp );
			final ContentResolver Resolver = UiHelper.getCurrentActivity().getContentResolver();
			// This projection is never passed to a query in this method.
			final String[] proj = { "count(*)" };
			Uri uri = android.provider.MediaStore.Audio.Playlists.Members.getContentUri( "external", playListID );

			// Logic
			final String newPlayOrder = getStringFromColumn( cursor, MediaStore.Audio.Playlists.Members.PLAY_ORDER );
			final String newAudioId = getStringFromColumn( cursor, MediaStore.Audio.Playlists.Members.AUDIO_ID );

			count = cursor.getCount( );
			ContentValues values = new ContentValues( );
			// Moving down: the target row keeps its own play order and the moved row takes the
			// next number. Moving up: the moved row takes the target's number and the target
			// shifts one place later. For a target at order 5, moving up gives moved=5 and
			// target=6; moving down gives target=5 and moved=6.
			if (origPosition < newPositionTemp) {
				values.put( MediaStore.Audio.Playlists.Members.PLAY_ORDER,
					Integer.parseInt( newPlayOrder ) );
			}
			else {
				values.put( MediaStore.Audio.Playlists.Members.PLAY_ORDER,
					Integer.parseInt( newPlayOrder ) + 1 );
			}

			// Rows are matched by audio id, so every row of the playlist sharing that id gets the
			// same play order.
			Resolver.update( uri, values, MediaStore.Audio.Playlists.Members.AUDIO_ID + "='" + newAudioId
				+ "'", null );

			ContentValues values2 = new ContentValues( );
			// The moved row's audio id is read only after the first update. The cursor still holds
			// the values from its query, so the update does not change what is read here.
			cursor.moveToPosition( origPosition );
			final String oldAudioId = getStringFromColumn( cursor, MediaStore.Audio.Playlists.Members.AUDIO_ID );
			if (origPosition < newPositionTemp) {
				values2.put( MediaStore.Audio.Playlists.Members.PLAY_ORDER,
					Integer.parseInt( newPlayOrder ) + 1 );
			}
			else {
				values2.put( MediaStore.Audio.Playlists.Members.PLAY_ORDER,
					Integer.parseInt( newPlayOrder ) );
			}

			Resolver.update( uri, values2, MediaStore.Audio.Playlists.Members.AUDIO_ID + "='" + oldAudioId
				+ "'", null );

			// Shift the play order of the following entries
			{
				int i = newPositionTemp + 1;
				// Every row after the target is shifted: with 10 rows and a target at 2, rows 3 to
				// 9. It returns at once when the playlist has no rows.
				do {
					if (count <= 0) {
						return;
					}
					cursor.moveToPosition( i );
					// A failure on one row is caught here, so the remaining rows are still
					// shifted.
					try {
						String audioID = getStringFromColumn( cursor, MediaStore.Audio.Playlists.Members.AUDIO_ID );
						String playOrder = getStringFromColumn( cursor, MediaStore.Audio.Playlists.Members.PLAY_ORDER );
						int newAudioOrder = Integer.parseInt( playOrder );

						// Audio ids are compared as strings, without case, as the cursor returned
						// them.
						if (!oldAudioId.equalsIgnoreCase( audioID )) {
							ContentValues tempO = new ContentValues( );
							tempO.put( MediaStore.Audio.Playlists.Members.PLAY_ORDER, newAudioOrder + 1 );
							Resolver.update( uri, tempO, MediaStore.Audio.Playlists.Members.AUDIO_ID
								+ "='" + audioID + "'", null );
						}
					}
					catch ( Exception ex ) {
						ex.printStackTrace( );
					}
					i++;
				}
				while (i < count);
				BoomService.AppLogger.logInfo( "PLAY ORDER", "BREAK", false, true );
			}
		}
		catch ( Exception ex ) {
			ex.printStackTrace( );
		}
	}

	public void addToFavourites() {
		try {
			// The like is stored off the UI thread. The heart icon is then updated on the UI
			// thread from the saved preference, so it shows the stored state even if the update
			// failed.
			new Thread() {
				@Override
				public void run() {
					try {
						UiHelper.updateTrackLike( BoomService.globalContext,
							BoomService.CurrentMediaObject.getPath2( ),
							BoomService.CurrentMediaObject.getArtUrl( ),
							BoomService.CurrentMediaObject.getArtist( ),
							BoomService.CurrentMediaObject.getTitle( ),
							BoomService.CurrentMediaObject.getAlbum( ),
							BoomService.CurrentMediaObject.getGenre( ),
							BoomService.CurrentMediaObject.getDurationSeconds( ),
							BoomService.CurrentMediaObject.getSource( ), "", BoomService.CurrentMediaObject.getCodec( ), false, false, false,
							BoomService.CurrentMediaObject.getSourceType( ) );
					}
					catch ( Exception e2 ) {
						e2.printStackTrace();
					}
					try {
						runOnUiThread( new Runnable() {
							@Override
							public void run() {
								try {
									LevelListDrawable mBuffer = ((LevelListDrawable)((MediaPlayerUI)UiHelper.getCurrentActivity()).btnLikeHeart.getDrawable());
									String tempTrackID = BoomService.CurrentMediaObject.getPath2( );
									// A path id of "0" means the track is keyed by its art URL
									// instead. The same key is used for the preference lookup.
									if (tempTrackID.equalsIgnoreCase( "0" ) ) {
										try {
											tempTrackID = BoomService.CurrentMediaObject.getArtUrl( );
										}
										catch ( NumberFormatException e ) {
											e.printStackTrace( );
										}
									}

									// Level 1 of the heart drawable shows liked and level 0 shows
									// not liked.
									if (sharedMediaPrefs.getBoolean( "userTrackLikes" + tempTrackID, false )) {
										mBuffer.setLevel( 1 );
										BoomService.AppLogger.logDebug( "Favourites", "userTrackLikes_" + tempTrackID + " Liked: " + true, false, true );
									}
									else {
										mBuffer.setLevel( 0 );
										BoomService.AppLogger.logDebug( "Favourites", "userTrackLikes_" + tempTrackID + " Liked: " + false , false, true );
									}
								} catch ( Exception e ) { e.printStackTrace( ); }
							}
						} ); } catch ( Exception ex ) { ex.printStackTrace( ); }
				}
			}.start(); } catch ( Exception ex ) { ex.printStackTrace( ); }
	}

	public void removeFromFavourites() {
		try {
			new Thread() {
				@Override
				public void run() {
					try {
						// Same as adding to favourites, except the third flag is true.
						UiHelper.updateTrackLike( BoomService.globalContext,
							BoomService.CurrentMediaObject.getPath2( ),
							BoomService.CurrentMediaObject.getArtUrl( ),
							BoomService.CurrentMediaObject.getArtist( ),
							BoomService.CurrentMediaObject.getTitle( ),
							BoomService.CurrentMediaObject.getAlbum( ),
							BoomService.CurrentMediaObject.getGenre( ),
							BoomService.CurrentMediaObject.getDurationSeconds( ),
							BoomService.CurrentMediaObject.getSource( ), "", BoomService.CurrentMediaObject.getCodec( ), false, false, true,
							BoomService.CurrentMediaObject.getSourceType( ) );
					}
					catch ( Exception e2 ) {
						e2.printStackTrace();
					}
					try {
						runOnUiThread( new Runnable() {
							@Override
							public void run() {
								try {
									LevelListDrawable mBuffer = ((LevelListDrawable)((MediaPlayerUI)UiHelper.getCurrentActivity()).btnLikeHeart.getDrawable());
									String tempTrackID = BoomService.CurrentMediaObject.getPath2( );
									if (tempTrackID.equalsIgnoreCase( "0" ) ) {
										try {
											tempTrackID = BoomService.CurrentMediaObject.getArtUrl( );
										}
										catch ( NumberFormatException e ) {
											e.printStackTrace( );
										}
									}

									if (sharedMediaPrefs.getBoolean( "userTrackLikes" + tempTrackID, false )) {
										mBuffer.setLevel( 1 );
										BoomService.AppLogger.logDebug( "Favourites", "userTrackLikes_" + tempTrackID + " Liked: " + true, false, true );
									}
									else {
										mBuffer.setLevel( 0 );
										BoomService.AppLogger.logDebug( "Favourites", "userTrackLikes_" + tempTrackID + " Liked: " + false , false, true );
									}
								} catch ( Exception e ) { e.printStackTrace( ); }
							}
						} ); } catch ( Exception ex ) { ex.printStackTrace( ); }
				}
			}.start(); } catch ( Exception ex ) { ex.printStackTrace( ); }

	}

	/**
	 * Each int is matched against AUDIO_ID, so all entries of that track are removed from the
	 * playlist. A null array only logs.
	 */
	public static void removeFromPlaylist(Context context, int[] position, long playListID) {
		try {
			if (position == null) {
				if (BoomService.isLoggable) {
					BoomService.AppLogger.logInfo( "MusicBase", "ListSelection null", false, true );
				}
			}
			else {
				Uri uri = android.provider.MediaStore.Audio.Playlists.Members.getContentUri( "external", playListID );
				for (int particular : position) {
					context.getContentResolver( ).delete( uri, MediaStore.Audio.Playlists.Members.AUDIO_ID + "='" + particular + "'", null );
				}
				UiHelper.showMessage( ((MediaPlayerUI)UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(
					R.string.activity__dialog__song_removed_successfully_ ), false );
			}
		}
		catch ( Exception ex ) {
			ex.printStackTrace( );
		}
	}

	private void playMediaIntent(Intent incoming) {
		try {
			// Non-http data is looked up in the media store by path first. Single quotes are
			// doubled for the query string. If nothing matches, the path is played directly as a
			// file.
			if (incoming.getData() == null || !incoming.getData().getScheme().equalsIgnoreCase("http") ) {
				final Cursor buffer = UiHelper.queryMedia(UiHelper.getCurrentActivity(), "Specific", incoming.getData().getPath().replaceAll("'", "''"), "","", "", false);
				if (buffer != null && buffer.getCount() > 0) {
					UiHelper.playFromCursor(UiHelper.getCurrentActivity(), null, buffer, 0, true);
				}
				else {
					File tempSong = new File(incoming.getData().getPath());
					UiHelper.playFile(UiHelper.getCurrentActivity(), tempSong, false);
				}
			}
			return;
		}
		catch ( Exception ex ) {
			if (BoomService.isLoggable) {
				ex.printStackTrace( );
			}
		}
	}

	public void loadMedia() {
		try {
			if (MediaArtHelper.nowPlayingList != null && MediaArtHelper.nowPlayingList.size( ) > 0) {

				try {
					try {
						if (MediaArtHelper.adapter == null) {
							MediaArtHelper.adapter = new MediaArtHelper.NowPlayingAdapter(BoomService.globalContext.getApplicationContext(),
								MediaArtHelper.nowPlayingList);
						}

						// Refresh the list
						if (MediaArtHelper.adapter != null &&
								MediaArtHelper.adapter.getItemCountInternal() > 0) {

							// The adapter and touch helper are attached only once per list. An
							// older attacher is detached first, so two helpers never handle the
							// same drag.
							if (((MediaPlayerUI)UiHelper.getCurrentActivity()).lstNowPlaying.getAdapter() == null) {

								try {
									if (MediaArtHelper.touchAttacher != null) {
										MediaArtHelper.touchAttacher.attachToRecyclerView(null);
									}

									ItemTouchSupport.TouchCallback mCallback = new ItemTouchSupport.TouchCallback(MediaArtHelper.adapter);
									MediaArtHelper.touchAttacher = new ItemTouchHelper(mCallback);
									MediaArtHelper.touchAttacher.attachToRecyclerView(lstNowPlaying);
									((MediaPlayerUI)UiHelper.getCurrentActivity()).lstNowPlaying.setAdapter(MediaArtHelper.adapter);
								} catch (IllegalStateException ex) {
									ex.printStackTrace();
								}
							}

							if (BoomService.CurrentMediaObject == null) {
								// With no current track, the saved playlist position is used as an
								// index. It defaults to 0, the first entry.
								BoomService.CurrentMediaObject = MediaArtHelper.nowPlayingList.get(AppConstants.preferences.getInt("last_playlist_position", 0));
								try {
									// playlistPosition is 1-based. The track at index 0 gives 1,
									// and indexOf's -1 for a missing item gives 0.
									UiHelper.currentIndex = MediaArtHelper.nowPlayingList.indexOf(BoomService.CurrentMediaObject) + 1;
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}

							// The iterator starts just after the current track, so its next() is
							// the following entry. Scrolling uses the 0-based index, position - 1.
							MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList.listIterator( UiHelper.currentIndex );
							((MediaPlayerUI)UiHelper.getCurrentActivity()).lstNowPlaying.scrollToPosition(UiHelper.currentIndex - 1);

							MediaArtHelper.adapter.notifyDataSetChanged();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				finally {
					try {
						updateMediaInfoPanel(BoomService.CurrentMediaObject, false, true, false);
					} catch ( Exception e11 ) { e11.printStackTrace(); }
					try {
						UiHelper.refreshNowPlaying(BoomService.CurrentMediaObject);
					} catch ( Exception e11 ) { e11.printStackTrace(); }
				}
			}
			else {
				// An empty or null playlist shows the empty label and hands off to the no-media
				// handling.
				try {
					txtEmptyNowPlaying.setVisibility(View.VISIBLE);
				}
				catch ( Exception ex ) { ex.printStackTrace( ); }
				UiHelper.handleNoMedia(false, this );
			}
		} catch (Exception e10) {
			e10.printStackTrace();
		}
	}

	public void displayRestoreProgress() {
		if (UiHelper.loaderThread != null && UiHelper.loaderThread.isAlive()) {
			// The dialog is only raised while a restore thread is alive and no dialog is already
			// on screen.
			if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							((MediaPlayerUI)UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										// Checked again on the UI thread, because another post may
										// have shown a dialog since the background check.
										if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null) {
											((MediaPlayerUI)UiHelper.getCurrentActivity()).lstNowPlaying.setVisibility(View.GONE);
											UiHelper.progressDialog = UiHelper.showProgressDialog(UiHelper.getCurrentActivity(), "",
												"Loading Queue\n(touch outside to cancel).\nPlease wait... ", true, true);
											UiHelper.progressDialog.setCanceledOnTouchOutside(true);
											UiHelper.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(DialogInterface arg0) {
													try {
														linNowList.setVisibility(View.INVISIBLE);
														linMediaArt.setVisibility(View.VISIBLE);
														if (adView != null) {
															adView.bringToFront();
														}
														btnCurrentSong.setVisibility(View.GONE);
														btnCurrentPlayilist.setVisibility(View.VISIBLE);
													}
													catch ( Exception ex ) {
														if (!BoomService.isLoggable) {
															ex.printStackTrace( );
														}
													}
												}
											});
										}
									} catch (Exception e) {
										if (!BoomService.isLoggable) {
											e.printStackTrace();
										}
									}
								}
							});
							int intCounter = 0;
							// Polls once a second for at most 61 rounds, about one minute, and
							// then hides the dialog even if the restore is still running.
							while (UiHelper.loaderThread != null && UiHelper.loaderThread.isAlive() && intCounter <= 60) {
								intCounter++;
								Thread.sleep(1000);
							}
							((MediaPlayerUI)UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										if ((UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing())) {
											UiHelper.progressDialog.dismiss();
										}
										((MediaPlayerUI)UiHelper.getCurrentActivity()).lstNowPlaying.setVisibility(View.VISIBLE);
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							if (!BoomService.isLoggable) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			}
		}
	}

	public static void loadNextMedia() {
		try {
			if (!BoomService.isLoggable) {
				System.out.println("Loading Next Media");
			}

			if (BoomService.CurrentMediaObject != null) {
				BoomService.InitAudio(BoomService.CurrentMediaObject.getSource(), false);
				// A fresh decode thread is created for each track. It starts at offset 0 for the
				// current media object.
				BoomService.mDecodeThread = new BoomService.DecodeThread(UiHelper.getCurrentActivity(), BoomService.CurrentMediaObject.getSource(), false, 0, BoomService.CurrentMediaObject);
				BoomService.mDecodeThread.start();
			}
			else {
				UiHelper.handleNoMedia(false, UiHelper.getCurrentActivity());
			}
			((MediaPlayerUI)UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// The scroll is guarded because the current activity may have changed by
						// the time this post runs.
						if (UiHelper.getCurrentActivity() instanceof MediaPlayerUI)
							((MediaPlayerUI)UiHelper.getCurrentActivity()).lstNowPlaying.scrollToPosition(UiHelper.currentIndex - 1);
						if (MediaArtHelper.adapter != null) {
							MediaArtHelper.adapter.notifyDataSetChanged();
						}
					}
					catch ( Exception ex ) {
						ex.printStackTrace( );
					}
				}
			});

			return;
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}


    public static synchronized void updateMediaInfoPanel(MediaArtHelper.MediaItem tempPlaylistItemTemp, final boolean mediaArtChanged, final boolean updateImageView, final boolean useAnimation) {
        int musicduration = 0;
        try {
            try {
                // Parsing the duration comes first so both the placeholder path and the track path
                // can size the seekbar. A null item or a non-numeric duration is caught here and
                // leaves the duration at 0, so the seekbar max becomes 0.
                musicduration = Integer.valueOf(tempPlaylistItemTemp.getDurationSeconds());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Mode 1 discards the item, so the placeholder path below runs even when a real track
            // was passed in.
            if (UiHelper.testMode == 1) {
                tempPlaylistItemTemp = null;
            }
            // Returns early when there is no item or no activity. Placeholder work only starts
            // when the item is null. A present item with a missing activity does nothing and
            // returns.
            if (tempPlaylistItemTemp == null || UiHelper.getCurrentActivity() == null) {
                if (tempPlaylistItemTemp == null) {
                    final int finalMusicduration = musicduration;
                    // This is always null here, since this branch is only entered for a null item.
                    // The log line inside the animation listener checks for that before reading
                    // the title.
                    final MediaArtHelper.MediaItem item = tempPlaylistItemTemp;
                    // Bitmap work for the placeholder runs on a background thread. View changes
                    // are posted back to the UI thread through runOnUiThread or mHandler.
                    new Thread() {
                        public void run() {
                            try {
                                BoomService.AppLogger.info("UI Engine", "updateMediaInfoPanel called: tempPlaylistItem null", false, true);
                                final BitmapDrawable cdEffectBitmap;
                                try {
                                    // If there is no activity, this throws a NullPointerException.
                                    // The inner catch swallows it, and the rest of the thread then
                                    // fails on the next activity cast.
                                    UiHelper.getCurrentActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                // Text and seekbar updates are wrapped in separate
                                                // try blocks, so a missing duration view cannot stop
                                                // the placeholder texts from being set.
                                                BoomService.AppLogger.debug("FFMPEG", "mediaSeekbar.setMax (Duration): " + finalMusicduration, false, true);
                                                if (((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar != null) {
                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.setMax(finalMusicduration);
                                                }
                                                if (((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtDurationInfo_v2 != null) {
                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtDurationInfo_v2.setText(formatIntoHHMMSS(finalMusicduration));
                                                }
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                            try {
                                                ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtMediaInfo.setText("WhitePlayer");
                                                ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtArtist.setText("Select a Track to start listening");
                                                ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtAlbumInfo.setText("★★★★★");
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // This flag is set to true before the art branch, so the "heap <
                                // 60 && !useDefaultArt" test below is always false on this path. A
                                // disc graphic is therefore rendered only when the heap size is
                                // above 60.
                                MediaArtHelper.useDefaultArt = true;
                                // Classic style shows the cached art itself with FIT_XY scaling,
                                // or nothing with FIT_CENTER when no art is cached. Otherwise a
                                // disc graphic is rendered from the SVG, 800 px wide.
                                if (BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)) {
                                    if (MediaArtHelper.blurBitmapB != null) {
                                        cdEffectBitmap = new BitmapDrawable(MediaArtHelper.blurBitmapB);
                                        ((MediaPlayerUI) (UiHelper.getCurrentActivity())).runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    } else {
                                        ((MediaPlayerUI) (UiHelper.getCurrentActivity())).runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                        cdEffectBitmap = null;
                                    }
                                } else {
                                    if (BoomService.applicationHeapSize < 60 && !MediaArtHelper.useDefaultArt) {
                                        String svgFile;

                                        svgFile = "drawables/albumart_view_full.svg";
                                        cdEffectBitmap = new BitmapDrawable(BitmapUtils.renderSvgBitmap(UiHelper.getCurrentActivity(), svgFile, "defaultCDBitmap", 800, 0, false, MediaArtHelper.useDefaultArt, false, MediaArtHelper.blurBitmapB, "", ""));
                                    } else {
                                        // A heap size of exactly 60 matches neither branch and
                                        // leaves no disc drawable.
                                        if (BoomService.applicationHeapSize > 60) {
                                            String svgFile;
                                            svgFile = "drawables/albumart_view_full.svg";
                                            cdEffectBitmap = new BitmapDrawable(BitmapUtils.renderSvgBitmap(UiHelper.getCurrentActivity(), svgFile, "defaultCDBitmap", 800, 0, false, MediaArtHelper.useDefaultArt, false, MediaArtHelper.blurBitmapB, "", ""));
                                        } else {
                                            cdEffectBitmap = null;
                                        }
                                    }
                                }

                                // Clearing the cached palette color makes the seekbar color below
                                // get recomputed from the current art instead of reusing the
                                // previous track's value.
                                BoomService.pallatteColorString = null;
                                //Finally set bitmap changes to the views
                                ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mHandler.post(new Runnable() {
                                    public void run() {
                                        try {
                                            // The spin animation is skipped while a video is the
                                            // current media and video playback is enabled.
                                            boolean continueThread = (BoomService.CurrentMediaObject == null || !BoomService.CurrentMediaObject.isVideo() || !AppConstants.preferences.getBoolean("enable_video", true));
                                            //Start animation code
                                            if (Build.VERSION.SDK_INT >= 11) {
                                                if (!BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false) && continueThread) {
                                                    try {
                                                        ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
                                                        AnimationSet firstSet = (AnimationSet) AnimationUtils.loadAnimation(UiHelper.getCurrentActivity(), R.anim.image_rotator);
                                                        firstSet.setAnimationListener(new Animation.AnimationListener() {
                                                            @Override
                                                            public void onAnimationStart(Animation animation) {
                                                                try {
                                                                    // The image is swapped when the spin starts, so the
                                                                    // change of art is hidden by the rotation.
                                                                    if (cdEffectBitmap != null) {
                                                                        BoomService.AppLogger.debug("updateMediaInfoPanel", "updateMediaInfo setimage bitmap Title: " + (item != null ? properCase(item.getTitle()) : null), true, true);
                                                                        ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setImageDrawable(cdEffectBitmap);
                                                                    } else {
                                                                        BoomService.AppLogger.debug("updateMediaInfoPanel", "updateMediaInfo cdEffectBitmap null", true, true);
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation) {
                                                                try {
                                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setLayerType(View.LAYER_TYPE_NONE, new Paint());
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation) {

                                                            }
                                                        });
                                                        ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.startAnimation(firstSet);
                                                        BoomService.AppLogger.warning("updateMediaInfoPanel", "updateMediaInfo start animation for CD", true, true);
                                                    } catch (Exception e) {
                                                        // If the animation cannot run, the drawable is still
                                                        // applied without it.
                                                        if (cdEffectBitmap != null) {
                                                            ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setImageDrawable(cdEffectBitmap);
                                                        }
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    if (cdEffectBitmap != null) {
                                                        ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setImageDrawable(cdEffectBitmap);
                                                    }
                                                }
                                            } else {
                                                if (cdEffectBitmap != null) {
                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setImageDrawable(cdEffectBitmap);
                                                }
                                            }

                                            try {
                                                //Refresh seekbar theme
                                                String[] seekbarThemeValues = null;

                                                //Check if seekbar theme from Theme manager has value
                                                if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() > 5) {
                                                    String themeValues = BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", null);

                                                    String themeId = themeValues.split("_")[0];
                                                    if (themeId.toLowerCase().contains("simple")) {
                                                        seekbarThemeValues = new String[]{themeValues.split("_")[1] + "_" + 0, themeValues.split("_")[2] + "_" + 0.5f, themeValues.split("_")[3] + "_" + 1};
                                                    } else if (themeId.toLowerCase().contains("gradient")) {
                                                        seekbarThemeValues = new String[]{themeValues.split("_")[1] + "_" + 0.3f, themeValues.split("_")[2] + "_" + .7f, themeValues.split("_")[3] + "_" + 1};
                                                    }
                                                }

                                                //If seekbar theme has no value and album based color is not ON
                                                if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() <= 5 && !BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false)) {
                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f), PorterDuff.Mode.SRC_ATOP));
                                                    // Thumb tinting is limited to API 16 and above.
                                                    if (Build.VERSION.SDK_INT >= 16) {
                                                        ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.getThumb().setColorFilter(new PorterDuffColorFilter(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f), PorterDuff.Mode.SRC_ATOP));
                                                        ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.postInvalidate();
                                                    }
                                                } else {
                                                    //Else color is either based on Seekbar theme or simple album art based color
                                                    String colorCode = null;
                                                    // This branch is reached only when a theme exists or
                                                    // album coloring is on. With album coloring off, a
                                                    // theme must exist, but seekbarThemeValues stays
                                                    // null if the id contains neither "simple" nor
                                                    // "gradient". Only the last stop's color is used.
                                                    if (!BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false)) {
                                                        colorCode = seekbarThemeValues[seekbarThemeValues.length - 1].split("_")[0];
                                                    } else if (MediaArtHelper.blurBitmapB != null && !MediaArtHelper.blurBitmapB.isRecycled()) {
                                                        // The palette-derived color is cached in
                                                        // pallatteColorString until the next art change
                                                        // resets it. The adjusted theme color is passed as
                                                        // the fallback.
                                                        if (BoomService.pallatteColorString == null) {
                                                            colorCode = String.valueOf(Palette.from(MediaArtHelper.blurBitmapB).generate().getVibrantColor(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f)));
                                                            BoomService.pallatteColorString = colorCode;
                                                        } else {
                                                            colorCode = BoomService.pallatteColorString;
                                                        }
                                                    } else {
                                                        // Album coloring is on but the art is missing or
                                                        // recycled, so the theme is used if there is one,
                                                        // otherwise the adjusted theme color.
                                                        if (seekbarThemeValues != null) {
                                                            colorCode = seekbarThemeValues[seekbarThemeValues.length - 1].split("_")[0];
                                                        } else {
                                                            colorCode = String.valueOf(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f));
                                                        }
                                                    }

                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(BitmapUtils.colorFromString(colorCode), PorterDuff.Mode.SRC_ATOP));
                                                    if (Build.VERSION.SDK_INT >= 16) {
                                                        ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.getThumb().setColorFilter(new PorterDuffColorFilter(BitmapUtils.colorFromString(colorCode), PorterDuff.Mode.SRC_ATOP));
                                                        ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.postInvalidate();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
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
                return;
            }
            //Process regular media items
            mTitle = properCase(tempPlaylistItemTemp.getTitle());
            mArtist = tempPlaylistItemTemp.getArtist();
            mAlbum = tempPlaylistItemTemp.getAlbum();

            try {
                final MediaArtHelper.MediaItem item = tempPlaylistItemTemp;
                final int durationValue = musicduration;
                ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mHandler.post(new Runnable() {
                    public void run() {
                        try {
                            BoomService.AppLogger.info("UI Engine", "updateMediaInfoPanel called", false, true);

                            //Initialize Like drawable
                            try {
                                // "-1" is used as the like key whenever the item's path2 cannot be
                                // read.
                                String id = "-1";
                                LevelListDrawable likeHeartDrawable = (LevelListDrawable) (((MediaPlayerUI) (UiHelper.getCurrentActivity())).btnLikeHeart).getDrawable();

                                try {
                                    //update like drawable
                                    id = item.getPath2();
                                    // A path2 of "0" means the art URL field is used as the track
                                    // id for the like key instead.
                                    if (id.equalsIgnoreCase("0")) {
                                        try {
                                            id = item.getArtUrl();
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Likes are stored per track as booleans under "userTrackLikes"
                                // plus the id. Level 1 of the level-list drawable shows the liked
                                // state.
                                if (sharedMediaPrefs.getBoolean("userTrackLikes" + id, false)) {
                                    likeHeartDrawable.setLevel(1);
                                    BoomService.AppLogger.warning("updateMediaInfoPanel", "likeHeartDrawable set to level 1 for musicID: " + id, false, true);
                                } else {
                                    likeHeartDrawable.setLevel(0);
                                    BoomService.AppLogger.debug("updateMediaInfoPanel", "likeHeartDrawable set to level 0 for musicID: " + id, false, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // The like control's parent container is hidden for video items.
                                if (!item.isVideo()) {
                                    ((ViewGroup) ((MediaPlayerUI) (UiHelper.getCurrentActivity())).btnLikeHeart.getParent()).setVisibility(View.VISIBLE);
                                } else {
                                    ((ViewGroup) ((MediaPlayerUI) (UiHelper.getCurrentActivity())).btnLikeHeart.getParent()).setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                BoomService.AppLogger.debug("FFMPEG", "mediaSeekbar.setMax (Duration): " + durationValue, false, true);
                                if (((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar != null) {
                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.setMax(durationValue);
                                }
                                if (((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtDurationInfo_v2 != null) {
                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtDurationInfo_v2.setText(formatIntoHHMMSS(durationValue));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Each setText replaces the previous one, so the last match wins. A
                            // non-empty album gives "title - artist - album", and a null artist
                            // prints as "null" in that form.
                            try {
                                ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtMediaInfo.setText(mTitle);

                                if (mArtist != null && mArtist.length() > 0) {
                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtMediaInfo.setText(mTitle + " - " + mArtist);
                                } else {
                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtMediaInfo.setText(mTitle + " - " + "Unknown Artist");
                                }

                                if (mAlbum != null && mAlbum.length() > 0) {
                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtMediaInfo.setText(mTitle + " - " + mArtist + " - " + mAlbum);

                                }

                                // Mode 2 overrides the track text with the placeholder texts,
                                // although the track data above is still applied.
                                if (UiHelper.testMode == 2) {
                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtMediaInfo.setText("WhitePlayer");
                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtArtist.setText("Select a Track to start listening");
                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtAlbumInfo.setText("★★★★★");
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String sample = item.getSampleRate();
                            String chanel = item.getChannels();

                            try {
                                // An all-digit sample rate, including an empty string, is shown
                                // with a "-KHZ" suffix. Otherwise the rate is read from whichever
                                // player exists, and "--" is shown when neither exists.
                                if (sample != null && sample.matches("([0-9]*)")) {
                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtSampleRate.setText(item.getSampleRate() + "-KHZ");
                                } else {
                                    String sampleText = "--";

                                    if (BoomService.AudioMusicPlayer != null) {
                                        sampleText = BoomService.AudioMusicPlayer.getPlaybackRate() + "-KHZ";
                                        // This marks playback as active whenever the rate is read
                                        // from the first player.
                                        BoomService.isPlaying = true;
                                    } else if (BoomService.AudioMusicPlayer2 != null) {
                                        sampleText = BoomService.AudioMusicPlayer2.getPlaybackRate() + "-KHZ";
                                    }

                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtSampleRate.setText(sampleText);
                                }
                            } catch (Exception e) {
                                try {
                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtSampleRate.setText("--");
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                            try {
                                // Any channel value other than "1" is shown as "Stereo", and so is
                                // a null value.
                                if (chanel != null && chanel.equalsIgnoreCase("2")) {
                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtChannels.setText("Stereo");
                                } else if (chanel != null && chanel.equalsIgnoreCase("1")) {
                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtChannels.setText("Mono");
                                } else {
                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).txtChannels.setText("Stereo");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            BoomService.AppLogger.info("UI Engine", "Process Album Art", false, true);

                            // Loading art is slow, so it happens off the UI thread and only when
                            // the caller asks for the image to be updated.
                            if (updateImageView) {
                                new Thread() {
                                    public void run() {
                                        try {
                                            BoomService.AppLogger.debug("UI Engine", "Start set image Thread", false, true);
                                            MediaArtHelper.useDefaultArt = false;
                                            // Clearing the cached art when the art has changed
                                            // forces a reload below. Otherwise the cached bitmap
                                            // is reused.
                                            if (mediaArtChanged && MediaArtHelper.blurBitmapB != null) {
                                                MediaArtHelper.blurBitmapB = null;
                                                BoomService.AppLogger.debug("UI Engine", "updateMediaInfo Title (null): " + (MediaPlayerUI.properCase(item.getTitle())), false, true);
                                            }

                                            // Art is loaded from the image URL when an art URL
                                            // exists and the item is not a stream that is playing,
                                            // and not a stream whose URL contains "mp3?extra". All
                                            // other items are loaded from the media source.
                                            if (item.getArtUrl() != null && (!item.isLocal() || !item.isPlaying()) && (!item.isLocal() || item.getSource() == null || !item.getSource().toLowerCase().contains("mp3?extra"))) {
                                                try {
                                                    if (MediaArtHelper.blurBitmapB == null) {
                                                        MediaArtHelper.useDefaultArt = false;
                                                        MediaArtHelper.blurBitmapB = MediaArtHelper.loadBlurredImageFromUrl(item.getArtUrl());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    if (MediaArtHelper.blurBitmapB == null) {
                                                        // When no art could be loaded, the default-art flag
                                                        // is set. The disc render then uses the default art,
                                                        // and on a heap below 60 nothing is rendered.
                                                        MediaArtHelper.useDefaultArt = true;
                                                    }
                                                } catch (RuntimeException e) {
                                                    e.printStackTrace();
                                                } catch (OutOfMemoryError e) {
                                                } catch (Exception e) {
                                                }
                                            } else {
                                                try {
                                                    if (MediaArtHelper.blurBitmapB == null) {
                                                        MediaArtHelper.useDefaultArt = false;
                                                        // The numeric id passed to getMediaArt comes from
                                                        // the length text for idle items and from the art
                                                        // URL otherwise. A non-numeric value throws an
                                                        // exception that is silently dropped here.
                                                        if (!item.isPlaying() && (item.getSource() == null || !item.getSource().toLowerCase().contains("mp3?extra"))) {
                                                            MediaArtHelper.blurBitmapB = MediaArtHelper.getMediaArt(item.getSource(), Long.parseLong(item.getDurationSeconds()), "MediaPlayerUI", "MediaPlayerUI", false);
                                                        } else {
                                                            MediaArtHelper.blurBitmapB = MediaArtHelper.getMediaArt(item.getSource(), Long.parseLong(item.getArtUrl()), "MediaPlayerUI", "MediaPlayerUI", false);
                                                        }
                                                        BoomService.AppLogger.debug("UI Engine", "updateMediaInfo Title: " + (MediaPlayerUI.properCase(item.getTitle())), false, true);
                                                    }
                                                } catch (Exception e) {
                                                }

                                                try {
                                                    if (MediaArtHelper.blurBitmapB == null) {
                                                        MediaArtHelper.useDefaultArt = true;
                                                        BitmapFactory.Options options = new BitmapFactory.Options();

                                                    }
                                                } catch (RuntimeException e) {
                                                    e.printStackTrace();
                                                } catch (OutOfMemoryError e) {

                                                } catch (Exception e) {

                                                }
                                            }

                                            BitmapDrawable cdEffectBitmap;
                                            if (BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)) {
                                                if (MediaArtHelper.blurBitmapB != null) {
                                                    cdEffectBitmap = new BitmapDrawable(MediaArtHelper.blurBitmapB);
                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                } else {
                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                    cdEffectBitmap = null;
                                                }
                                            } else {
                                                // The disc render uses the view's current width,
                                                // which is 0 if the view has not been laid out yet.
                                                if (BoomService.applicationHeapSize < 60 && !MediaArtHelper.useDefaultArt) {

                                                    String svgFile;

                                                    svgFile = "drawables/albumart_view_full.svg";
                                                    cdEffectBitmap = new BitmapDrawable(BitmapUtils.renderSvgBitmap(UiHelper.getCurrentActivity(), svgFile, "defaultCDBitmap", ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.getWidth(), 0, false, MediaArtHelper.useDefaultArt, false, MediaArtHelper.blurBitmapB, "", ""));

                                                } else {
                                                    if (BoomService.applicationHeapSize > 60) {
                                                        String svgFile;
                                                        svgFile = "drawables/albumart_view_full.svg";
                                                        cdEffectBitmap = new BitmapDrawable(BitmapUtils.renderSvgBitmap(UiHelper.getCurrentActivity(), svgFile, "defaultCDBitmap", ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.getWidth(), 0, false, MediaArtHelper.useDefaultArt, false, MediaArtHelper.blurBitmapB, "", ""));
                                                    } else {
                                                        cdEffectBitmap = null;
                                                    }
                                                }
                                            }

                                            // This video check has an empty body and changes
                                            // nothing.
                                            if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isVideo() && AppConstants.preferences.getBoolean("enable_video", true)) {

                                            }

                                            //In classic art style, use a blurred copy of the art as background
                                            if (Build.VERSION.SDK_INT >= 11) {
                                                // In classic style, cdEffectBitmap is non-null
                                                // exactly when the cached art is non-null, so
                                                // getBitmap() here is guarded by the same test.
                                                if (BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)) {
                                                    if (MediaArtHelper.blurBitmapB != null) {
                                                        // A blurred copy of the art is darkened with black,
                                                        // scaled by 100 and used as the view background
                                                        // behind the art.
                                                        Bitmap duplicateArt = BitmapUtils.scaleBitmap(BitmapUtils.blurWithColor((cdEffectBitmap).getBitmap(), 5.0F, Color.parseColor("#000000")), 100);
                                                        ((MediaPlayerUI) (UiHelper.getCurrentActivity())).runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                try {
                                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setBackgroundDrawable(new BitmapDrawable(duplicateArt));
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        //No art: use a translucent black background
                                                        ((MediaPlayerUI) (UiHelper.getCurrentActivity())).runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                try {
                                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setBackgroundColor(Color.parseColor("#af000000"));
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            // The palette cache is reset so the seekbar color
                                            // follows the newly loaded art.
                                            BoomService.pallatteColorString = null;
                                            // A final copy is needed for use inside the posted
                                            // runnable and the animation listener.
                                            final BitmapDrawable drawable2 = cdEffectBitmap;
                                            ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mHandler.post(new Runnable() {
                                                public void run() {
                                                    try {

                                                        // This repeats the placeholder path's rules: no spin
                                                        // while video playback of a video is active, and the
                                                        // swap happens at the start of the animation.
                                                        boolean continueThread = (BoomService.CurrentMediaObject == null || !BoomService.CurrentMediaObject.isVideo() || !AppConstants.preferences.getBoolean("enable_video", true));
                                                        //Start animation code
                                                        if (Build.VERSION.SDK_INT >= 11) {
                                                            if (!BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false) && continueThread) {
                                                                try {
                                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());

                                                                    AnimationSet firstSet = (AnimationSet) AnimationUtils.loadAnimation(UiHelper.getCurrentActivity(), R.anim.image_rotator);
                                                                    firstSet.setAnimationListener(new Animation.AnimationListener() {
                                                                        @Override
                                                                        public void onAnimationStart(Animation animation) {
                                                                            try {
                                                                                if (drawable2 != null) {
                                                                                    BoomService.AppLogger.debug("updateMediaInfoPanel", "updateMediaInfo setimage bitmap Title: " + MediaPlayerUI.properCase(item.getTitle()), true, true);
                                                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setImageDrawable(drawable2);
                                                                                } else {
                                                                                    BoomService.AppLogger.debug("updateMediaInfoPanel", "updateMediaInfo cdEffectBitmap null", true, true);
                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onAnimationEnd(Animation animation) {
                                                                            try {
                                                                                ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setLayerType(View.LAYER_TYPE_NONE, new Paint());
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onAnimationRepeat(Animation animation) {

                                                                        }
                                                                    });
                                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.startAnimation(firstSet);
                                                                    BoomService.AppLogger.warning("updateMediaInfoPanel", "updateMediaInfo start animation for CD", true, true);

                                                                } catch (Exception e) {
                                                                    if (drawable2 != null) {
                                                                        ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setImageDrawable(drawable2);
                                                                    }
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                if (drawable2 != null) {
                                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setImageDrawable(drawable2);
                                                                }
                                                            }
                                                        } else {
                                                            //Set on image view
                                                            if (drawable2 != null) {
                                                                ((MediaPlayerUI) (UiHelper.getCurrentActivity())).imgAlbumArt.setImageDrawable(drawable2);
                                                            }
                                                        }


                                                        try {
                                                            //Refresh seekbar theme
                                                            String[] seekbarThemeValues = null;

                                                            //Check if seekbar theme from Theme manager has value
                                                            if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() > 5) {
                                                                String themeValues = BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", null);

                                                                String themeId = themeValues.split("_")[0];
                                                                if (themeId.toLowerCase().contains("simple")) {
                                                                    seekbarThemeValues = new String[]{themeValues.split("_")[1] + "_" + 0, themeValues.split("_")[2] + "_" + 0.5f, themeValues.split("_")[3] + "_" + 1};
                                                                } else if (themeId.toLowerCase().contains("gradient")) {
                                                                    seekbarThemeValues = new String[]{themeValues.split("_")[1] + "_" + 0.3f, themeValues.split("_")[2] + "_" + .7f, themeValues.split("_")[3] + "_" + 1};
                                                                }
                                                            }

                                                            //If seekbar theme has no value and album based color is not ON
                                                            if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() <= 5 && !BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false)) {
                                                                ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f), PorterDuff.Mode.SRC_ATOP));
                                                                if (Build.VERSION.SDK_INT >= 16) {
                                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.getThumb().setColorFilter(new PorterDuffColorFilter(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f), PorterDuff.Mode.SRC_ATOP));
                                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.postInvalidate();
                                                                }
                                                            } else {
                                                                //Else color is either based on Seekbar theme or simple album art based color
                                                                String colorCode = null;
                                                                if (!BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false)) {
                                                                    colorCode = seekbarThemeValues[seekbarThemeValues.length - 1].split("_")[0];
                                                                } else if (MediaArtHelper.blurBitmapB != null && !MediaArtHelper.blurBitmapB.isRecycled()) {
                                                                    if (BoomService.pallatteColorString == null) {
                                                                        colorCode = String.valueOf(Palette.from(MediaArtHelper.blurBitmapB).generate().getVibrantColor(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f)));
                                                                        BoomService.pallatteColorString = colorCode;
                                                                    } else {
                                                                        colorCode = BoomService.pallatteColorString;
                                                                    }
                                                                } else {
                                                                    if (seekbarThemeValues != null) {
                                                                        colorCode = seekbarThemeValues[seekbarThemeValues.length - 1].split("_")[0];
                                                                    } else {
                                                                        colorCode = String.valueOf(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f));
                                                                    }
                                                                }

                                                                ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(BitmapUtils.colorFromString(colorCode), PorterDuff.Mode.SRC_ATOP));
                                                                if (Build.VERSION.SDK_INT >= 16) {
                                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.getThumb().setColorFilter(new PorterDuffColorFilter(BitmapUtils.colorFromString(colorCode), PorterDuff.Mode.SRC_ATOP));
                                                                    ((MediaPlayerUI) (UiHelper.getCurrentActivity())).mediaSeekbar.postInvalidate();
                                                                }
                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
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
                        } catch (RuntimeException e) {
                            // OutOfMemoryError and other exceptions are printed only when
                            // BoomService.isLoggable is false.
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            if (!BoomService.isLoggable) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            if (!BoomService.isLoggable) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (!BoomService.isLoggable) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (!BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
    }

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
                    Matcher.quoteReplacement(match.group(1) + match.group(2).toUpperCase()));

        return match.appendTail(sb).toString();
    }

    public static void PlayNextSync() {
        try {
            BoomService.globalLock.lock();

            if (UiHelper.loaderThread == null || !(UiHelper.loaderThread.isAlive())) {
                if (BoomService.isShuffleOn) {
                    if (MediaArtHelper.shuffledList != null) {
                        if (BoomService.repeatStatus == BoomService.Repeat.All) {//repeat queue button selected
                            if (!MediaArtHelper.shuffleIterator.hasNext()) {
                                mFilename = MediaArtHelper.shuffledList.get(0).getSource();
                                BoomService.AlbumID = MediaArtHelper.shuffledList.get(0).getAlbumId();
                                UiHelper.currentIndex = 0;
                                MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledList.listIterator(0);

                                BoomService.CurrentMediaObject = MediaArtHelper.shuffledList.get(0);
                            } else {
                                UiHelper.currentIndex = MediaArtHelper.shuffleIterator.nextIndex();
                                MediaItem meta = MediaArtHelper.shuffleIterator.next();

                                if (BoomService.CurrentMediaObject == meta) {//skip the item that is already playing
                                    try {
                                        meta = MediaArtHelper.shuffleIterator.next();
                                    } catch (NoSuchElementException e) {
                                    }
                                }

                                mFilename = meta.getSource();
                                BoomService.AlbumID = meta.getAlbumId();

                                BoomService.CurrentMediaObject = meta;
                            }
                            loadNextMedia();

                            if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                                BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);

                        } else if (BoomService.repeatStatus == BoomService.Repeat.One) {//repeat current song button selected

                            if (!MediaArtHelper.shuffleIterator.hasNext()) {
                                mFilename = MediaArtHelper.shuffledList.get(0).getSource();
                                BoomService.AlbumID = MediaArtHelper.shuffledList.get(0).getAlbumId();

                                UiHelper.currentIndex = 0;
                                MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledList.listIterator(0);
                                BoomService.CurrentMediaObject = MediaArtHelper.shuffledList.get(0);
                            } else {
                                UiHelper.currentIndex = MediaArtHelper.shuffleIterator.nextIndex();
                                MediaItem meta = MediaArtHelper.shuffleIterator.next();

                                if (BoomService.CurrentMediaObject == meta) {//skip the item that is already playing
                                    try {
                                        meta = MediaArtHelper.shuffleIterator.next();
                                    } catch (NoSuchElementException e) {
                                    }
                                }

                                mFilename = meta.getSource();
                                BoomService.AlbumID = meta.getAlbumId();

                                BoomService.CurrentMediaObject = meta;
                            }

                            loadNextMedia();

                            if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                                BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);

                        } else if (BoomService.repeatStatus == BoomService.Repeat.Off) {//repeat off button selected
                            if (!MediaArtHelper.shuffleIterator.hasNext()) {
                                Runnable run1 = new Runnable() {
                                    @Override
                                    public void run() {

                                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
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
                                                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).btnPlay.setVisibility(View.VISIBLE);
                                                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).btnPause.setVisibility(View.GONE);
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
                                UiHelper.currentIndex = MediaArtHelper.shuffleIterator.nextIndex();
                                MediaItem meta = MediaArtHelper.shuffleIterator.next();

                                if (BoomService.CurrentMediaObject == meta) {//skip the item that is already playing
                                    try {
                                        meta = MediaArtHelper.shuffleIterator.next();
                                    } catch (NoSuchElementException e) {
                                        if (BoomService.isLoggable == false)
                                            e.printStackTrace();
                                    }
                                }

                                if (BoomService.CurrentMediaObject == meta && !MediaArtHelper.shuffleIterator.hasNext()) {
                                    Runnable run1 = new Runnable() {
                                        @Override
                                        public void run() {
                                            ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).btnPlay.setVisibility(View.VISIBLE);
                                                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).btnPause.setVisibility(View.GONE);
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
                                    mFilename = meta.getSource();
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
                        if (!MediaArtHelper.queueIterator.hasNext() || (MediaArtHelper.nowPlayingList.indexOf(BoomService.CurrentMediaObject) == MediaArtHelper.nowPlayingList.size() - 1)) {
                            mFilename = MediaArtHelper.nowPlayingList.get(0).getSource();
                            BoomService.AlbumID = MediaArtHelper.nowPlayingList.get(0).getAlbumId();
                            UiHelper.currentIndex = 0;
                            MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList.listIterator(0);

                            BoomService.CurrentMediaObject = MediaArtHelper.nowPlayingList.get(0);
                        } else {
                            UiHelper.currentIndex = MediaArtHelper.queueIterator.nextIndex();
                            MediaItem meta = MediaArtHelper.nowPlayingList.get(UiHelper.currentIndex);
                            MediaArtHelper.queueIterator.next();

                            if (UiHelper.currentIndex <= MediaArtHelper.nowPlayingList.indexOf(BoomService.CurrentMediaObject)) {//move past the item that is already playing
                                try {
                                    UiHelper.currentIndex = MediaArtHelper.nowPlayingList.indexOf(BoomService.CurrentMediaObject) + 1;
                                    meta = MediaArtHelper.nowPlayingList.get(UiHelper.currentIndex);
                                    MediaArtHelper.queueIterator.next();
                                } catch (NoSuchElementException e) {

                                } catch (Exception e) {

                                }
                            }

                            mFilename = meta.getSource();
                            BoomService.AlbumID = meta.getAlbumId();

                            BoomService.CurrentMediaObject = meta;
                        }
                        loadNextMedia();

                        if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                            BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);

                    } else if (BoomService.repeatStatus == BoomService.Repeat.One) {//repeat current song button selected

                        if (BoomService.IsSongCompleted == true) {
                            if (BoomService.CurrentMediaObject != null) {
                                mFilename = BoomService.CurrentMediaObject.getSource();
                                BoomService.AlbumID = BoomService.CurrentMediaObject.getAlbumId();
                            }

                            loadNextMedia();

                            if (BoomService.isLoggable == false)
                                BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);
                        } else {
                            if (!MediaArtHelper.queueIterator.hasNext()) {
                                mFilename = MediaArtHelper.nowPlayingList.get(0).getSource();
                                BoomService.AlbumID = MediaArtHelper.nowPlayingList.get(0).getAlbumId();

                                UiHelper.currentIndex = 0;
                                MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList.listIterator(0);
                                BoomService.CurrentMediaObject = MediaArtHelper.nowPlayingList.get(0);
                            } else {
                                UiHelper.currentIndex = MediaArtHelper.queueIterator.nextIndex();
                                MediaItem meta = MediaArtHelper.nowPlayingList.get(UiHelper.currentIndex);
                                MediaArtHelper.queueIterator.next();

                                if (UiHelper.currentIndex <= MediaArtHelper.nowPlayingList.indexOf(BoomService.CurrentMediaObject)) {//move past the item that is already playing
                                    try {
                                        UiHelper.currentIndex = MediaArtHelper.nowPlayingList.indexOf(BoomService.CurrentMediaObject) + 1;
                                        meta = MediaArtHelper.nowPlayingList.get(UiHelper.currentIndex);
                                        MediaArtHelper.queueIterator.next();
                                    } catch (NoSuchElementException e) {

                                    } catch (Exception e) {

                                    }
                                }

                                mFilename = meta.getSource();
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
                            UiHelper.currentIndex = MediaArtHelper.queueIterator.nextIndex();
                            MediaItem meta = MediaArtHelper.nowPlayingList.get(UiHelper.currentIndex);
                            MediaArtHelper.queueIterator.next();

                            if (UiHelper.currentIndex <= MediaArtHelper.nowPlayingList.indexOf(BoomService.CurrentMediaObject)) {//move past the item that is already playing
                                try {
                                    UiHelper.currentIndex = MediaArtHelper.nowPlayingList.indexOf(BoomService.CurrentMediaObject) + 1;
                                    meta = MediaArtHelper.nowPlayingList.get(UiHelper.currentIndex);
                                    MediaArtHelper.queueIterator.next();
                                } catch (NoSuchElementException e) {

                                } catch (Exception e) {

                                }
                            }

                            if (BoomService.CurrentMediaObject == meta && !MediaArtHelper.queueIterator.hasNext()) {
                                BoomService.showStoppedUIButtonStates();
                            } else {
                                mFilename = meta.getSource();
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

                meta.setGenre(properCase(String.valueOf(metaReturned[3])));
                meta.setSampleRate(properCase(String.valueOf(metaReturned[4])));
                meta.setBitsPerSample(properCase(String.valueOf(metaReturned[5])));
                meta.setYear(properCase(String.valueOf(metaReturned[6])));
                meta.setFileSize(properCase(String.valueOf(metaReturned[8])));
                meta.setMimeType(properCase(String.valueOf(metaReturned[9])));

                int durationInMs = Integer.valueOf(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.DURATION));

                meta.setDurationSeconds("" + durationInMs / 1000);

                meta.setSource(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.DATA));

                BoomService.CurrentMediaObject = meta;

                BoomService.AlbumID = BoomService.CurrentMediaObject.getAlbumId();

                loadNextMedia();

                if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                    BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);

                if (MediaArtHelper.nowPlayingList.size() > UiHelper.cursorPosition) {
                    MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList.listIterator(UiHelper.cursorPosition);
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
            } else if (UiHelper.loaderThread == null || !(UiHelper.loaderThread.isAlive())) {
                if (!MediaArtHelper.queueIterator.hasPrevious()) {
                    mFilename = MediaArtHelper.nowPlayingList.get(MediaArtHelper.nowPlayingList.size() - 1).getSource();
                    BoomService.AlbumID = MediaArtHelper.nowPlayingList.get(MediaArtHelper.nowPlayingList.size() - 1).getAlbumId();

                    UiHelper.currentIndex = MediaArtHelper.nowPlayingList.size() - 1;
                    BoomService.CurrentMediaObject = MediaArtHelper.nowPlayingList.get(MediaArtHelper.nowPlayingList.size() - 1);
                    MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList.listIterator(UiHelper.currentIndex);
                } else {
                    UiHelper.currentIndex = MediaArtHelper.queueIterator.previousIndex();
                    MediaItem meta = MediaArtHelper.nowPlayingList.get(UiHelper.currentIndex);
                    MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList.listIterator(UiHelper.currentIndex);

                    if (UiHelper.currentIndex >= MediaArtHelper.nowPlayingList.indexOf(BoomService.CurrentMediaObject)) {
                        try {
                            UiHelper.currentIndex = MediaArtHelper.nowPlayingList.indexOf(BoomService.CurrentMediaObject) - 1;
                            meta = MediaArtHelper.nowPlayingList.get(UiHelper.currentIndex);
                            MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList.listIterator(UiHelper.currentIndex);
                        } catch (NoSuchElementException e) {

                        } catch (Exception e) {

                        }
                    }

                    mFilename = meta.getSource();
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

                meta.setGenre(properCase(String.valueOf(metaReturned[3])));
                meta.setSampleRate(properCase(String.valueOf(metaReturned[4])));
                meta.setBitsPerSample(properCase(String.valueOf(metaReturned[5])));
                meta.setYear(properCase(String.valueOf(metaReturned[6])));
                meta.setFileSize(properCase(String.valueOf(metaReturned[8])));
                meta.setMimeType(properCase(String.valueOf(metaReturned[9])));

                int durationInMs = Integer.valueOf(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.DURATION));

                meta.setDurationSeconds("" + durationInMs / 1000);

                meta.setSource(getStringFromColumn(UiHelper.cursor, MediaStore.Audio.Media.DATA));


                BoomService.CurrentMediaObject = meta;

                BoomService.AlbumID = BoomService.CurrentMediaObject.getAlbumId();

                loadNextMedia();

                if (BoomService.isLoggable == false && BoomService.isLoggable == false)
                    BoomService.AppLogger.log("Next Track called", "Should be skipping", false, true);

                if (MediaArtHelper.nowPlayingList.size() > UiHelper.cursorPosition) {
                    MediaArtHelper.queueIterator = MediaArtHelper.nowPlayingList.listIterator(UiHelper.cursorPosition);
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
                    final float heightDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, UiHelper.getCurrentActivity().getResources().getDimension(R.dimen.media_actionbar_height), MediaArtHelper.displayMetrics) + speakerHeight_dp;
                    final float leftSwipeBound = UiHelper.getCurrentActivity().getResources().getDisplayMetrics().heightPixels - (heightDP * (.64f));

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
                    final float heightDP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, UiHelper.getCurrentActivity().getResources().getDimension(R.dimen.media_actionbar_height), MediaArtHelper.displayMetrics) + speakerHeight_dp;
                    final float rightSwipeBound = UiHelper.getCurrentActivity().getResources().getDisplayMetrics().heightPixels - (heightDP * (.64f));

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

    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        BoomService.AppLogger.log("---onDoubleTapEvent---", motionEvent.toString(), false, true);
        try {
            // A double tap clears any tag on the album art knob. An exception here is printed only
            // when BoomService.isLoggable is false.
            if (imgAlbumArt.getTag() != null) {
                imgAlbumArt.setTag(null);
            }

        } catch (Exception exception) {
            if (!BoomService.isLoggable)
                exception.printStackTrace();
        }

        // Returning false leaves the double-tap event unconsumed.
        return false;
    }

    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event always reaches the views first. The gesture detector's result is what gets
        // returned, and true is returned if it throws.
        super.dispatchTouchEvent(ev);
        try {
            // Every touch raises the UI thread to audio priority.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            return gestureDetector.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        BoomService.AppLogger.log("---onSingleTapConfirmed---", motionEvent.toString(), false, true);
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return super.onKeyUp(keyCode, event);
    }

    // Flips the main layout in 3D between the album art and the now-playing list.
    public static class FlipAnimator {
        private static void startFlip(final int position, final float fromDegrees, final float toDegrees) {
            try {
                // These two flags stay set for the whole flip. Only the finally block in
                // FlipEndListener clears them, so any path that starts a flip must reach that
                // listener or rendering stays held.
                BoomService.mIsUserInteracting = true;
                com.white.player.activity.FFmpegPlayerView.holdRender = true;
                // Raises the calling thread to priority -11 before posting the flip, so the first
                // half-turn is set up without waiting behind lower-priority work.
                android.os.Process.setThreadPriority(-11);
                processTime = System.currentTimeMillis();
                ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            final float centerX = ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMain.getWidth() / 2.0f;
                            final float centerY = ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMain.getHeight() / 2.0f;


                            final Rotate3dAnimation rotation;
                            // First half-turn from fromDegrees to toDegrees around the centre of
                            // linMain with depth 310. For a 1080x1920 layout the pivot is (540,
                            // 960). The last argument true means depth grows toward the edge-on
                            // midpoint.
                            rotation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, 310.0f, true);

                            rotation.setDuration(500);
                            // Fill-after keeps linMain at the end angle of this half until the
                            // second half starts. Without it the view would snap back for a frame
                            // before the flip back begins.
                            rotation.setFillAfter(true);
                            rotation.setInterpolator(new AccelerateInterpolator());
                            // The second half is chained from this listener, so position goes
                            // along with it to pick the direction of the return turn.
                            rotation.setAnimationListener(new FlipHalfListener(position));

                            // Layer type is reset before each flip, and again in FlipEndListener,
                            // so linMain always runs the animation with no offscreen layer.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMain.setLayerType(View.LAYER_TYPE_NONE, null);
                            }
                            ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMain.startAnimation(rotation);
                        } catch (Exception exception) {
                            if (!BoomService.isLoggable)
                                exception.printStackTrace();
                        }

                    }
                });
            } catch (Exception exception) {
                if (!BoomService.isLoggable)
                    exception.printStackTrace();
            }

        }

        /**
         * Runs when the first half-turn ends and schedules the second half through mHandler, then
         * through linMain.post.
         */
        private static class FlipHalfListener implements Animation.AnimationListener {
            private final int position;

            private FlipHalfListener(final int position) {
                this.position = position;
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                try {
                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
                        public void run() {

                            try {
                                ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMain.post(new FlipBackThread(position));
                            } catch (Exception exception) {
                                if (!BoomService.isLoggable)
                                    exception.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }

        /**
         * The constructor starts the thread itself and records position in the static
         * AnimPosition, which FlipEndListener reads later. A second flip begun before this one
         * ends overwrites that value. run() only posts the real work back to mHandler, so all view
         * changes stay on the handler's thread.
         */
        private static class FlipBackThread extends Thread {
            private final int position;

            public FlipBackThread(final int position) {
                this.position = position;
                AnimPosition = position;
                start();
            }

            public void run() {

                ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
                    public void run() {
                        try {
                            final float centerX = ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMain.getWidth() / 2.0f;
                            final float centerY = ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMain.getHeight() / 2.0f;


                            final Rotate3dAnimation rotation;

                            // A position of 0 or more turns on through 180 to 360 and ends on the
                            // list. A negative position turns back from 180 to 0 and ends on the
                            // media art. The depth flag is false so depth shrinks from the edge-on
                            // midpoint back to flat.
                            if (position > -1) {
                                rotation = new Rotate3dAnimation(180.0f, 360.0f, centerX, centerY, 310.0f, false);
                                rotation.setDuration(500);
                                rotation.setFillAfter(true);
                                rotation.setAnimationListener(new FlipEndListener());
                                ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMain.startAnimation(rotation);
                            } else {
                                rotation = new Rotate3dAnimation(180.0f, 0.0f, centerX, centerY, 310.0f, false);
                                rotation.setDuration(500);
                                rotation.setFillAfter(true);
                                rotation.setAnimationListener(new FlipEndListener());
                                ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMain.startAnimation(rotation);
                            }
                        } catch (Exception exception) {
                            if (!BoomService.isLoggable)
                                exception.printStackTrace();
                        }

                    }
                });
            }
        }

        private static class FlipEndListener implements Animation.AnimationListener {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                try {
                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {

                        public void run() {
                            try {

                                try {
                                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMain.clearAnimation();
                                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMain.setAnimation(null);

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMain.setLayerType(View.LAYER_TYPE_NONE, null);
                                    }
                                    // At the edge-on midpoint the page swap is invisible. Here it
                                    // is done after the whole flip, once the animation is cleared,
                                    // so the view is shown flat again before the visible page
                                    // changes.
                                    if (AnimPosition > -1) {
                                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).linNowList.setVisibility(View.VISIBLE);
                                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMediaArt.setVisibility(View.INVISIBLE);
                                        // The ad view is raised after each swap so the newly
                                        // visible panel never covers it.
                                        if (((MediaPlayerUI) UiHelper.getCurrentActivity()).adView != null)
                                            ((MediaPlayerUI) UiHelper.getCurrentActivity()).adView.bringToFront();

                                    } else {

                                        try {
                                            // The video surface is shown again only for non-audio
                                            // media. Errors here are caught on their own so the
                                            // panel swap below still happens.
                                            if (com.white.player.activity.FFmpegPlayerView.currentMedia != null
                                                    && !com.white.player.activity.FFmpegPlayerView.currentMedia.isSelected()) {
                                                ((MediaPlayerUI) UiHelper.getCurrentActivity()).playerView.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).linNowList.setVisibility(View.INVISIBLE);
                                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).linMediaArt.setVisibility(View.VISIBLE);
                                        if (((MediaPlayerUI) UiHelper.getCurrentActivity()).adView != null)
                                            ((MediaPlayerUI) UiHelper.getCurrentActivity()).adView.bringToFront();

                                    }
                                } catch (Exception exception) {
                                    if (!BoomService.isLoggable)
                                        exception.printStackTrace();
                                }


                            } finally {
                                BoomService.mIsUserInteracting = false;
                                com.white.player.activity.FFmpegPlayerView.suspended = false;
                                com.white.player.activity.FFmpegPlayerView.holdRender = false;
                                // wake threads waiting for the flip to finish
                                synchronized (UiHelper.uiMonitor) {
                                    UiHelper.uiMonitor.notifyAll();
                                }
                            }


                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        }
    }

}
