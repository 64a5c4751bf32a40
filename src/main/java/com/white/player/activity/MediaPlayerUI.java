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

/**
 * Player screen activity. It wires the seek bar to the playback and visualizer engine in
 * BoomService, and wires the sliding now-playing panel. It also receives gesture and surface
 * callbacks.
 */
public class MediaPlayerUI extends AppCompatActivity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback {

    static boolean homePressed = false;
    static int AnimPosition;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private static String mArtist;
    private static String mAlbum;
    private static String mTitle;
    private static String mFilename;
    public static File mFile;
    public static int lstscrollState;
    public static SharedPreferences sharedMediaPrefs;
    /**
     * This matches the (Context, AttributeSet) constructor signature that layout inflation uses to
     * create views.
     */
    private static final Class[] standard_inflater_constructor_signature = new Class[]{Context.class, AttributeSet.class};
    public static boolean surfaceCreated = false;
    public static Cursor globalCursor;
    public static int globalSeekProgress = 0;
    public static int viz_seek_progress = 0;
    public static boolean barMoved = false;
    public static int speakerWidth_dp = 0;
    public static int speakerHeight_dp = 0;
    public static String LastAlbumID = "";
    public Intent globalIntent;
    public SeekBar mediaSeekbar = null;
    public TextView txtMediaInfo = null, txtMediaControls = null, txtArtist = null, txtAlbumInfo = null, txtSampleRate = null, txtChannels = null, txtDurationInfo_v2 = null, txtEmptyNowPlaying, txtUITitle;
    public Canvas canvas = null;
    public SurfaceView surf;
    public ViewGroup linFooter, linMain, linNowList, linPlayerUI;
    public ViewGroup linMediaArt, linMiniButtons;
    public RelativeLayout linMediaVideo;
    public RelativeLayout metaInfoParent;
    public ImageView imgSurfaceRipple;
    public SurfaceHolder surfHolder;
    public Paint mBgPaint = new Paint();
    public Bitmap unknownAlbumArt;
    public View mediaImageBorder;
    public View nowListBackground;
    public LevelListDrawable likeHeartDrawable;
    public LevelListDrawable repeatDrawable;
    public LevelListDrawable shuffleDrawable;
    public Bitmap Viz_Speaker0;
    public Bitmap Viz_Speaker1;
    public Bitmap Viz_Speaker2;
    public Bitmap Viz_Speaker3;
    public Bitmap Viz_Speaker4;
    public Bitmap Viz_Speaker5;
    public Bitmap Viz_Speaker6;
    static Class IconMenuItemView_class = null;
    static Constructor IconMenuItemView_constructor = null;
    static long processTime;
    public TextView txtDurationInfo = null;
    public View landscapeView = null;
    public View portraitView = null;
    public View tempClassView = null;
    public int surfParentWidth = 0;
    public int surfParentHeight = 0;
    public int lastArtIndex = 0;
    public Handler mHandler = null;
    public LayoutAnimationController videoAnimationController = null;
    public Animation videoSurfAnim = null;
    public FFmpegPlayerView playerView;
    public MoPubView adView;
    boolean isThemeingMode = false;
    boolean hashStillBuilding = false;
    boolean isFromFolder = false;
    public String TAG = "MediaPlayerUI";
    public RotaryKnobView imgAlbumArt = null;
    public ImageView imgTagAlbumArt = null;
    public View viewTipsAnchor = null;
    public Button btnPrev = null, btnPlay = null, btnPause = null, btnNext = null, btnLibrary = null, btnDSP_EQ = null, btnCurrentPlayilist = null, btnCurrentSong = null;
    public ImageButton btnShuffle = null, btnRepeat = null, btnLikeHeart = null;
    public ImageButton btnMiniContextMenu = null, imgBtnSlidePanel = null, imgBtn_Unlock = null;
    public HorizontalScrollView horSViewFooter;
    public SlidingUpPanelLayout sothreeSlideUpMenu = null;
    private GestureDetector gestureDetector;
    boolean isActivityPortrait = true;
    float scrollY = 0.0F;
    public Bitmap AlbumCover, AlbumCover_Reflected, BackGroundfornow;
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
                            .getUrl() != null
                            && !BoomService.CurrentMediaObject
                            .isLocal()
                            && BoomService.ytDownloadTasker != null
                            && !BoomService.CurrentMediaObject
                            .isSoundCloud()) {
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
                            .getUrl() != null
                            && !BoomService.CurrentMediaObject
                            .isLocal()
                            && BoomService.ytAudioDownloadTasker != null
                            && BoomService.CurrentMediaObject
                            .isSoundCloud()) {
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
                            IconCache.upIcon = IconCache.createIcon(getApplicationContext(), getString(R.string.ftel_icon_up_open_big), "ftel_icon_up_open_big", optionIcon, false, true, widthDimension, heightDimension, true, false);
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
                            IconCache.downIcon = IconCache.createIcon(getApplicationContext(), getString(R.string.ftel_icon_down_open_big), "ftel_icon_down_open_big", optionIcon, false, true, widthDimension, heightDimension, true, false);
                        imgBtnSlidePanel.setImageBitmap(IconCache.downIcon);
                        BoomService.AppLogger.warn("slideUpPanelListener", "PanelExpanded: True", false, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        BoomService.AppLogger.warn("slideUpPanelListener", "PanelExpanded: Error", false, true);
                    } finally {
                        try {
                            // This sits in finally, so the list scrolls to the playing item even
                            // if the icon update failed.
                            lstNowPlaying.scrollToPosition(UiHelper.nowPlayingIndex);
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

}
