package com.white.player.activity;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.graphics.drawable.LevelListDrawable;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.mopub.mobileads.MoPubView;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.RotaryKnobView;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Player screen that binds its widgets through resource ids resolved by name at runtime, and that
 * keeps the shared playback state (shuffle, repeat, pause, current item) in step with the static
 * fields of BoomService and MediaArtHelper.
 */
public class MediaPlayerUI extends AppCompatActivity
        implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback{

    public Handler mHandler = null;

    //surface
    public ImageView imgSurfaceRipple;
    public SurfaceHolder surfHolder;
    public SurfaceView surf;
    public RelativeLayout metaInfoParent;

    //Layouts
    public ViewGroup linMain = null;
    public ViewGroup linPlayerUI = null;
    public RelativeLayout linMediaVideo = null;
    public ViewGroup linMediaArt = null;
    public ViewGroup linMiniButtons = null;
    public ViewGroup linFooter = null;

    //UI Elements
    public View viewTipsAnchor = null;
    public RotaryKnobView imgAlbumArt = null;
    public TextView txtMediaControls = null;
    public TextView txtMediaInfo = null;
    public TextView txtArtist = null;
    public TextView txtAlbumInfo = null;
    public TextView txtSampleRate = null;
    public TextView txtChannels = null;
    public TextView txtDurationInfo = null;
    public TextView txtDurationInfo_v2 = null;
    public Button btnPlay = null;
    public Button btnPause = null;
    public Button btnPrev = null;
    public Button btnNext = null;
    public Button btnLibrary = null;
    public Button btnDSP_EQ = null;
    public Button btnCurrentPlayilist = null;
    public Button btnCurrentSong = null;
    public ImageButton btnShuffle = null;
    public ImageButton btnRepeat = null;
    public ImageButton btnLikeHeart = null;
    public ImageButton btnMiniContextMenu = null;
    public ImageButton imgBtn_Unlock = null;
    public LevelListDrawable repeatDrawable;
    public LevelListDrawable shuffleDrawable;

    //Seekbar
    public SeekBar mediaSeekbar = null;

    public static SharedPreferences sharedMediaPrefs;

    private static String mFilename;
    public MoPubView adView;
    public static int globalSeekProgress=0;
    public RecyclerView lstNowPlaying;
    public ViewGroup linNowList;
    public TextView txtEmptyNowPlaying;
    public HorizontalScrollView horSViewFooter;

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
                    if(AppConstants.sharedPrefs==null) {
                        AppConstants.sharedPrefs = new JsonPreferences(this);
                    }
                    sharedMediaPrefs = AppConstants.sharedPrefs;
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
                        if (!AppConstants.getLicenseType(UiHelper.getContext(), sharedMediaPrefs).equalsIgnoreCase("Professional")
                                && !AppConstants.getLicenseType(UiHelper.getContext(), sharedMediaPrefs).equalsIgnoreCase("Premium")) {
                            AppConstants.getLicenseType(UiHelper.getContext(), sharedMediaPrefs).equalsIgnoreCase("LiteNoAds");
                        }
                    }catch(RuntimeException e){
                        e.printStackTrace();
                    }catch(OutOfMemoryError e){
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                        // Set Application Permissions
                        configureAppPermissions(AppConstants.sharedPrefs);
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
                    UiHelper.updateMediaItem(BoomService.CurrentMediaObject);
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
                    }else if(MediaArtHelper.playlist!=null) {
                        // Cloning keeps the playlist order intact, because only the copy is
                        // shuffled.
                        MediaArtHelper.shuffledPlaylist = (ArrayList<MediaArtHelper.MediaItem>) MediaArtHelper.playlist.clone();
                        Collections.shuffle(MediaArtHelper.shuffledPlaylist);
                        MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledPlaylist.listIterator(0);

                        if(MediaArtHelper.nowPlayingAdapter!=null){
                            MediaArtHelper.nowPlayingAdapter.notifyDataSetChanged();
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
                            if ((MediaArtHelper.nowPlayingAdapter != null) && (MediaArtHelper.nowPlayingAdapter.getItemCountInternal() > 0)) {
                                // Inside this branch the adapter is always null, so the first
                                // condition is always true and the cast on the right never runs.
                                if ((lstNowPlaying.getAdapter() == null) || ((MediaArtHelper.NowPlayingAdapter) lstNowPlaying.getAdapter()).items != MediaArtHelper.playlist) {
                                    // The previous attacher is detached first so two item-touch
                                    // helpers never act on the same list.
                                    if (MediaArtHelper.touchAttacher != null) {
                                        MediaArtHelper.touchAttacher.attachToRecyclerView(null);
                                    }
                                    final swipe.AdapterCallbackWrapper adapterCallback = new swipe.AdapterCallbackWrapper(MediaArtHelper.nowPlayingAdapter);
                                    MediaArtHelper.touchAttacher = new itemtouch.ItemTouchAttacher(adapterCallback);
                                    MediaArtHelper.touchAttacher.attachToRecyclerView(lstNowPlaying);
                                    lstNowPlaying.setAdapter(MediaArtHelper.nowPlayingAdapter);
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
                ItemClickSupport.from(lstNowPlaying).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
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
                                            // The position indexes MediaArtHelper.playlist, not
                                            // the shuffled list, so a tap always picks from
                                            // playlist order.
                                            MediaArtHelper.MediaItem mediaItem = MediaArtHelper.playlist.get(position);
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
                                                MediaArtHelper.playlistIterator = MediaArtHelper.playlist.listIterator(UiHelper.currentIndex);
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
                                                                if (MediaArtHelper.nowPlayingAdapter != null) {
                                                                    MediaArtHelper.nowPlayingAdapter.notifyDataSetChanged();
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
                       if(MediaArtHelper.shuffledPlaylist!=null){
                           MediaArtHelper.shuffledPlaylist.clear();
                       }else{
                           MediaArtHelper.shuffledPlaylist = new ArrayList<>();
                       }
                       //Add all playlist objects to shuffledplaylist
                       MediaArtHelper.shuffledPlaylist = (ArrayList<MediaArtHelper.MediaItem>)MediaArtHelper.playlist.clone();
                       Collections.shuffle(MediaArtHelper.shuffledPlaylist);
                       MediaArtHelper.shuffleIterator = MediaArtHelper.shuffledPlaylist.listIterator(0);
                       if(MediaArtHelper.nowPlayingAdapter!=null){
                           MediaArtHelper.nowPlayingAdapter.notifyDataSetChanged();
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
            if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isActive()) {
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

}
