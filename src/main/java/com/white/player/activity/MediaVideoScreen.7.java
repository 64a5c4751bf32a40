package com.white.player.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.mopub.mobileads.MoPubInterstitial;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.white.player.BoomApplication;
import com.wooplr.spotlight.SpotlightView;

import java.io.File;
import java.lang.ref.WeakReference;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppLogger2;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.MediaImageFetchingService;
import dorroLor.beatbox.media.flash.UiHelper;

public class MediaVideoScreen extends BaseMediaActivity implements GestureDetector.OnGestureListener, YouTubePlayer.OnInitializedListener {
    public Handler handler;
    public FFmpegPlayerView listAdapter;
    public String logTag = "MediaVideoScreen Log Tag";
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
    public SeekBar seekBar = null;
    public LinearLayout controllerLayout = null;
    public LevelListDrawable levelDrawable;
    public LevelListDrawable repeatDrawable;
    public MediaListAdapter adapter;
    public DisplayMetrics displayMetrics;
    public ImageView albumArt;
    private GestureDetector gestureDetector;
    public SharedPreferences preferences;
    public AppLogger2 controlsView;
    private MoPubInterstitial interstitial;
    private boolean forwardDirection = true;
    int lastLeft = 0;
    public static long lastInteractionTime = 0;
    private boolean userInteracting = false;
    Thread adThread = null;

    public void relayYouTubeView() {
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Waits 3 seconds when the media screen is not yet visible, so layout has
                    // settled before the margins are read.
                    if (!BoomService.isMediaActivity_Visible) {
                        Thread.sleep(3000);
                    }
                    BoomService.AppLogger.debug("YouTube", "relayYouTubeView called", false, true);
                    // Margins are changed on the UI thread through the handler. If releaseViews
                    // has already nulled the handler, the NullPointerException is caught by the
                    // outer try.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Invisible controls let the video fill the frame. Visible
                                // controls inset it by 40 px on the sides and by the controller
                                // height plus 40 at the bottom, so the player stays clear of them.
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
                                        // The margins are set on the existing params object
                                        // without a new layout request, so they take effect on the
                                        // next layout pass.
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
        // Each touch records the time of the last interaction and marks the media screen visible
        // for the service. UiHelper receives this activity only when nothing is set, and only as a
        // weak reference, so the activity can still be collected.
        super.onUserInteraction();
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
            userInteracting = true;
            BoomService.mIsUserInteracting = true;
            BoomService.isMediaActivity_Visible = true;
            lastInteractionTime = System.currentTimeMillis();
            try {
                if (UiHelper.getCurrentActivity() == null) {
                    try {
                        UiHelper.activityRef = new WeakReference<>(this);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                if (UiHelper.getAppContext() == null) {
                    UiHelper.setAppContext(this);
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
            // Back is swallowed while an interstitial is ready in the Lite edition, or in advert
            // test mode on a debug account, or when the media list is null or empty. In those
            // cases the activity is not popped here, though the cleanup below still runs.
            if (AppConstants.getEdition(UiHelper.getCurrentActivity(), AppConstants.sharedPrefs).equalsIgnoreCase("Lite")
                    && UiHelper.moPubInterstitial != null && UiHelper.moPubInterstitial.isReady()
                    || AppConstants.sharedPrefs.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount()
                    && UiHelper.moPubInterstitial != null && UiHelper.moPubInterstitial.isReady()
                    || MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.size() <= 0
                    || MediaArtHelper.mediaItems == null) {
                BoomService.AppLogger.debug("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
            } else {
                BoomService.AppLogger.info("onBackPressed", "super.onBackPressed(): called", false, true);
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only the first spotlight builder is checked. A new view is built from it just to
            // read dismissOnBackPress, so the dismiss acts on that fresh instance.
            if (UiHelper.spotlightBuilders != null && UiHelper.spotlightBuilders.size() > 0 && UiHelper.spotlightBuilders.get(0) != null) {
                SpotlightView spot = ((SpotlightView.Builder) UiHelper.spotlightBuilders.get(0)).build();
                if (spot.dismissOnBackPress) {
                    spot.dismiss();
                    BoomService.AppLogger.info("showStartUpTips", "SpotlightView dismissed: " + spot.toString(), false, true);
                }
            } else {
                // With no spotlight tips pending, back tears down global state and leaves. Screens
                // opened through a VIEW or facebook intent finish directly; all others are
                // finished through the service.
                try {
                    if (BoomService.isScreenOn) {
                        BoomService.CleanUp_Global_Statics();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
            BoomService.overridePendingTransition(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            GoogleAnalytics.getInstance(MediaVideoScreen.this).a(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            UiHelper.markStarted(MediaVideoScreen.this);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            GoogleAnalytics.getInstance(MediaVideoScreen.this).c(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BoomService.isMediaActivity_Visible = true;
        try {
            // Calling isReady here throws on a null interstitial before the null checks below. The
            // catch then skips the forced dismissal for this resume.
            BoomService.AppLogger.info("Adverts", "Is MoPub Interstitial ready? " + UiHelper.moPubInterstitial.isReady(), false, true);
            // A pending delayed start or finish means an interstitial was left open across the
            // pause, so it is dismissed by force to release those actions.
            if ((UiHelper.moPubInterstitial != null && UiHelper.moPubInterstitial.startDelayedActivity) || (UiHelper.moPubInterstitial != null && UiHelper.moPubInterstitial.finishDelayedActivity)) {
                BoomService.AppLogger.info("Adverts", "MoPub force Interstitial dismissal", false, true);
                UiHelper.moPubInterstitial.onCustomEventInterstitialDismissed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Estimated transfer rate: kilobytes times 8 gives kilobits, and dividing by whole
            // elapsed seconds gives kilobits per second. For example, a 2048 KB file after 4000 ms
            // gives 16384 / 4 = 4096. Under one second elapsed, the divisor is 0 and the
            // ArithmeticException is caught below, leaving the secondary progress unchanged.
            final long getLength = (BoomService.ytDownloadTasker.outputFile.length() / 1024) * 8;
            final long calculateSeconds = (BoomService.ytDownloadTasker.elapsedMillis / 1000);
            final long result = getLength / calculateSeconds;

            if (UiHelper.getCurrentActivity() != null && UiHelper.getCurrentActivity() instanceof MediaVideoScreen) {
                SeekBar s = ((MediaVideoScreen) UiHelper.getCurrentActivity()).seekBar;
                if (s != null) {
                    // The rate is cast to int and used directly as secondary progress, so it is
                    // clamped by the seek bar's own maximum.
                    s.setSecondaryProgress((int) result);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // Intent-launched playback (VIEW or facebook) never starts the background list load.
            // Other launches start it once, while the adapter is still null.
            if ((this.getIntent() != null && this.getIntent().getAction() != null && this.getIntent().getAction().contains("VIEW"))
                    || (this.getIntent() != null && this.getIntent().getAction() != null && this.getIntent().getAction().contains("facebook"))) {
            } else if (adapter == null) {
                RelativeLayout c = (RelativeLayout) MediaVideoScreen.this.findViewById(UiHelper.getAppContext().getResources()
                        .getIdentifier("videoFrame", "id", AppConstants.packageName));
                startBackgroundLoad(UiHelper.getCurrentActivity(), c, controlsView, adapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            ((BoomApplication) getApplication()).eventLogger.logEvent("Activity Viewed: " + this.getClass().getSimpleName());
            BoomService.AppLogger.verbose("AppEventLogger", "FaceBook Event Logged.", false, true);
        } catch (Exception e) {
            BoomService.AppLogger.info("AppEventLogger", "FaceBook Event Logging Failed.", false, true);
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // The interstitial is destroyed before super.onDestroy. Views are released afterwards, so
        // listeners torn down by the superclass still see valid fields.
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
            // Releases the list adapter's cached views and placeholder bitmap. Any null along the
            // way stops the rest silently, because the catch is empty.
            MediaListAdapter m = (MediaListAdapter) controlsView.getAdapter();
            m.template = null;
            m.placeholderBitmap.recycle();
            m.viewCache.clear();
            m.pendingCache.clear();
        } catch (Exception e) {
        }
    }

    public void loadImageViaPicasso(String cacheTag, long tagID, ImageView imageView, int position, String entry, String category, String albumArtPath, boolean fromError) {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
        File Path = null;
        Path = AppResourceUtils.getImagesDir(UiHelper.getCurrentActivity(), "BoomCap Images");
        File innerPath = AppResourceUtils.getInnerImagesDir(UiHelper.getCurrentActivity(), "BoomCap Images");
        File file = null;
        // A local file is picked only when no error fallback is requested and the path is null or
        // not a URL. tagID 9999 means albumArtPath itself is the file, otherwise the cached PNG
        // named after tagID is used. If albumArtPath is null with tagID 9999, new File throws a
        // NullPointerException.
        if ((file == null && albumArtPath != null && !albumArtPath.toLowerCase().contains("http") || albumArtPath == null) && fromError == false) {
            if (tagID == 9999) {
                file = new File(albumArtPath);
            } else {
                file = new File(Path + File.separator + tagID + ".png");
            }
        }
        // The Picasso instance is built once and shared through UiHelper. Later calls reuse it, so
        // the cache size is fixed by whichever activity created it first.
        if (UiHelper.picasso == null) {
            Picasso.Builder picassoBuilder = new Picasso.Builder(UiHelper.getCurrentActivity());
            picassoBuilder.defaultBitmapConfig(Bitmap.Config.RGB_565);
            ActivityManager am = (ActivityManager) UiHelper.getCurrentActivity().getSystemService(Context.ACTIVITY_SERVICE);
            boolean largeHeap = (UiHelper.getCurrentActivity().getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
            int memoryClass = am.getMemoryClass();
            // Apps declaring largeHeap get the larger memory class. The API check guards
            // getLargeMemoryClass, which first appeared at API 11.
            if (largeHeap && android.os.Build.VERSION.SDK_INT >= 11) {
                memoryClass = am.getLargeMemoryClass();
            }
            // 1/7th of the available memory, only logged.
            int cacheSize = 1024 * 1024 * memoryClass / 7;
            BoomService.AppLogger.info("RecycleView\u00a0Adapter", "prefetchImageViaPicasso memory size: " + cacheSize / (1024), true, true);
            // Use 0.2 of the available memory for this memory cache.
            cacheSize = (int) (1024 * 1024 * memoryClass * 0.20f);
            BoomService.AppLogger.debug("RecycleView\u00a0Adapter", "prefetchImageViaPicasso final memory size: " + cacheSize / (1024), true, true);
            picassoBuilder.a(false).b(false).memoryCache(new LruCache(cacheSize));
            UiHelper.picasso = picassoBuilder.build();
        }
        MediaImageFetchingService.BeautifyTransform transform = new MediaImageFetchingService.BeautifyTransform();
        PicassoCallback callback = new PicassoCallback();
        callback.useBlank = fromError;
        // URL art falls back to the bundled blank image only on error or for the unknown-art
        // marker. Local art falls back when no file was chosen or the chosen file is missing.
        if (albumArtPath != null && albumArtPath.toLowerCase().contains("http")) {
            if (fromError || albumArtPath.toLowerCase().contains("_mp_unknown")) {
                file = new File(innerPath + File.separator + "_blank.png");
                // When even the blank image is missing, the load is marked as an error and the
                // callback is told not to substitute the blank again, so a missing blank cannot
                // loop.
                if (!file.exists()) {
                    fromError = true;
                    callback.useBlank = false;
                } else {
                    transform.fullSize = true;
                }
            }
        } else if (file == null || (file != null && file.exists() == false && albumArtPath != null && !albumArtPath.toLowerCase().contains("http")) || albumArtPath == null) {
            file = new File(innerPath + File.separator + "_blank.png");
            if (!file.exists()) {
                fromError = true;
                callback.useBlank = false;
            } else {
                transform.fullSize = true;
            }
        }
        if (imageView != null && imageView.getDrawable() != null) {
            // The cast assumes the view already holds a BitmapDrawable. Any other drawable type
            // throws ClassCastException, which is not caught in this method.
            BitmapDrawable d = (BitmapDrawable) imageView.getDrawable();
            BoomService.AppLogger.debug(logTag + " - Picasso", "View (" + position + ") - Bitmap hascode: " + d.getBitmap().hashCode(), false, true);
        }

        String tag;
        if (cacheTag != null && cacheTag.length() > 0) {
            tag = cacheTag;
        } else {
            tag = String.valueOf(tagID);
        }
        long heapSize = BoomService.applicationHeapSize;
        // On heaps of at least 60 with CD-style art enabled, the key gets an "_1" suffix, so the
        // styled and plain images are cached under separate entries.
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
        // The view is measured unconstrained so a width exists before layout. That width sets the
        // transform's rendered size and may be 0 for an empty view. A null imageView fails here
        // even though it was null-checked earlier.
        imageView.measure(0, 0);
        transform.svgSize = imageView.getMeasuredWidth();
        BoomService.AppLogger.info(logTag + " - Picasso Transform", "mediaArt Width: " + imageView.getMeasuredWidth(), false, true);
        if((albumArtPath != null && !albumArtPath.toLowerCase().contains("http")) || albumArtPath == null){
            BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "Get Art via Local File path: " + file.getAbsolutePath(), false, true);
            BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "fromError: " + fromError, false, true);
            BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "tagID: " + tag, false, true);
            if(!fromError){
                // Both branches load the same source. An error load only forces fullSize first.
                UiHelper.picasso.load(file).a().a(transform).into(imageView, callback);
            }else{
                transform.fullSize = true;
                UiHelper.picasso.load(file).a().a(transform).into(imageView, callback);
            }
        }else{
            BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "Get Art via URL: " + albumArtPath, false, true);
            BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "fromError: " + fromError, false, true);
            BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "tagID: " + tag, false, true);
            if(!fromError){
                UiHelper.picasso.load(albumArtPath).a().a(transform).into(imageView, callback);
            }else{
                transform.fullSize = true;
                UiHelper.picasso.load(albumArtPath).a().a(transform).into(imageView, callback);
            }
        }
        BoomService.AppLogger.info(logTag + " - getImageViaPicasso", "Track Details: " + entry + " - " + category, false, true);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean result = false;
        if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        }
        try {
            // Swipes with more than 250 px vertical travel are ignored as horizontal gestures and
            // report unhandled.
            if (Math.abs(e1.getY() - e2.getY()) > 250) {
                return result;
            }
            // right to left swipe
            if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
                if (BoomService.CurrentMediaObject != null) {
                    forwardDirection = true;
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
                        // The first swipe starts the thread. Later swipes call run() directly,
                        // which executes the body on the calling UI thread rather than on a new
                        // thread.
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
        // Every fling other than a large vertical drift reports handled, even when no branch
        // acted.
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

            // A tap shows the controls only while the video surface or YouTube view is visible,
            // and only for video media with video enabled or for intent-launched playback.
            if (listAdapter.getVisibility() == View.VISIBLE || listAdapter.youTubeView.getVisibility() == View.VISIBLE) {
                if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isVideo()
                        && AppConstants.sharedPrefs.getBoolean("enable_video", true)) {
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The superclass receives every event first, so child views still get touches. The gesture
        // detector's result is what gets returned, and true is returned if it throws.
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
}
