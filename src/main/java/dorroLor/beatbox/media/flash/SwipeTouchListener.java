/*
 * Feeds every touch event of the view into one GestureDetector that is built on first use. Its
 * listener turns a tap into onSingleTap and a fling into one of the four swipe callbacks. The
 * fling's larger axis picks the direction, and both the distance along that axis and the fling
 * speed must pass the thresholds.
 */
package dorroLor.beatbox.media.flash;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports a single tap on the view and flings in the four directions; each
 * swipe passes the distance covered in pixels. Short moves count as neither.
 */
public abstract class SwipeTouchListener implements View.OnTouchListener {

    /**
     * Pixels and pixels per second; a fling must pass both to count as a swipe.
     */
    static final int SWIPE_DISTANCE = 60, SWIPE_VELOCITY = 100;

    private GestureDetector detector;
    private View touchedView;

    public abstract void onSingleTap(View view);

    public abstract void onSwipeLeft(float distance);

    public abstract void onSwipeRight(float distance);

    public abstract void onSwipeUp(float distance);

    public abstract void onSwipeDown(float distance);

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Updated on every event, so a tap reports the view touched last even when one listener
        // serves several views.
        touchedView = view;
        // Built on the first event with that view's context and reused afterwards.
        if (detector == null) {
            detector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Claiming the down event makes onTouch return true, so the view keeps sending
                    // the move and up events that taps and flings need.
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    onSingleTap(touchedView);
                    return true;
                }

                @Override
                public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
                    // The first event can be null when the detector never saw the down, and then
                    // no direction can be worked out.
                    if (start == null)
                        return false;
                    float dx = end.getX() - start.getX(), dy = end.getY() - start.getY();
                    // E.g. dx -150, dy 30 and velocityX -800 is horizontal, long enough and fast
                    // enough, so onSwipeLeft(150) runs; a dx of 40 fails the 60 px test.
                    if (Math.abs(dx) > Math.abs(dy)) {
                        if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY)
                            return false;
                        // Callbacks always get a positive distance; the sign only picks the side.
                        if (dx > 0)
                            onSwipeRight(dx);
                        else
                            onSwipeLeft(-dx);
                    } else {
                        if (Math.abs(dy) < SWIPE_DISTANCE || Math.abs(velocityY) < SWIPE_VELOCITY)
                            return false;
                        if (dy > 0)
                            onSwipeDown(dy);
                        else
                            onSwipeUp(-dy);
                    }
                    return true;
                }
            });
        }
        return detector.onTouchEvent(event);
    }
}
