package com.white.player.activity;

import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import com.mopub.mobileads.MoPubView;

import dorroLor.beatbox.media.flash.AppContextHolder;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.RotaryKnobView;
import dorroLor.beatbox.media.flash.Rotate3dAnimation;

public class MediaPlayerUI extends AppCompatActivity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback {
    public com.white.player.activity.FFmpegPlayerView playerView;
    public Handler mHandler = null;
    public RotaryKnobView imgAlbumArt = null;
    public MoPubView adView;
    static int AnimPosition;
    static long processTime;
    private GestureDetector gestureDetector;
    public ViewGroup linMain, linMediaArt, linNowList;

    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        BoomService.appLogger.log("---onDoubleTapEvent---", motionEvent.toString(), false, true);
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
        BoomService.appLogger.log("---onSingleTapConfirmed---", motionEvent.toString(), false, true);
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
                ((MediaPlayerUI) AppContextHolder.get()).mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            final float centerX = ((MediaPlayerUI) AppContextHolder.get()).linMain.getWidth() / 2.0f;
                            final float centerY = ((MediaPlayerUI) AppContextHolder.get()).linMain.getHeight() / 2.0f;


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
                                ((MediaPlayerUI) AppContextHolder.get()).linMain.setLayerType(View.LAYER_TYPE_NONE, null);
                            }
                            ((MediaPlayerUI) AppContextHolder.get()).linMain.startAnimation(rotation);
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
                    ((MediaPlayerUI) AppContextHolder.get()).mHandler.post(new Runnable() {
                        public void run() {

                            try {
                                ((MediaPlayerUI) AppContextHolder.get()).linMain.post(new FlipBackThread(position));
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

                ((MediaPlayerUI) AppContextHolder.get()).mHandler.post(new Runnable() {
                    public void run() {
                        try {
                            final float centerX = ((MediaPlayerUI) AppContextHolder.get()).linMain.getWidth() / 2.0f;
                            final float centerY = ((MediaPlayerUI) AppContextHolder.get()).linMain.getHeight() / 2.0f;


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
                                ((MediaPlayerUI) AppContextHolder.get()).linMain.startAnimation(rotation);
                            } else {
                                rotation = new Rotate3dAnimation(180.0f, 0.0f, centerX, centerY, 310.0f, false);
                                rotation.setDuration(500);
                                rotation.setFillAfter(true);
                                rotation.setAnimationListener(new FlipEndListener());
                                ((MediaPlayerUI) AppContextHolder.get()).linMain.startAnimation(rotation);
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
                    ((MediaPlayerUI) AppContextHolder.get()).mHandler.post(new Runnable() {

                        public void run() {
                            try {

                                try {
                                    ((MediaPlayerUI) AppContextHolder.get()).linMain.clearAnimation();
                                    ((MediaPlayerUI) AppContextHolder.get()).linMain.setAnimation(null);

                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                        ((MediaPlayerUI) AppContextHolder.get()).linMain.setLayerType(View.LAYER_TYPE_NONE, null);
                                    }
                                    // At the edge-on midpoint the page swap is invisible. Here it
                                    // is done after the whole flip, once the animation is cleared,
                                    // so the view is shown flat again before the visible page
                                    // changes.
                                    if (AnimPosition > -1) {
                                        ((MediaPlayerUI) AppContextHolder.get()).linNowList.setVisibility(View.VISIBLE);
                                        ((MediaPlayerUI) AppContextHolder.get()).linMediaArt.setVisibility(View.INVISIBLE);
                                        // The ad view is raised after each swap so the newly
                                        // visible panel never covers it.
                                        if (((MediaPlayerUI) AppContextHolder.get()).adView != null)
                                            ((MediaPlayerUI) AppContextHolder.get()).adView.bringToFront();

                                    } else {

                                        try {
                                            // The video surface is shown again only for non-audio
                                            // media. Errors here are caught on their own so the
                                            // panel swap below still happens.
                                            if (com.white.player.activity.FFmpegPlayerView.currentMedia != null
                                                    && !com.white.player.activity.FFmpegPlayerView.currentMedia.isAudioOnly()) {
                                                ((MediaPlayerUI) AppContextHolder.get()).playerView.setVisibility(View.VISIBLE);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        ((MediaPlayerUI) AppContextHolder.get()).linNowList.setVisibility(View.INVISIBLE);
                                        ((MediaPlayerUI) AppContextHolder.get()).linMediaArt.setVisibility(View.VISIBLE);
                                        if (((MediaPlayerUI) AppContextHolder.get()).adView != null)
                                            ((MediaPlayerUI) AppContextHolder.get()).adView.bringToFront();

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
                                synchronized (AppContextHolder.lock) {
                                    AppContextHolder.lock.notifyAll();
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
