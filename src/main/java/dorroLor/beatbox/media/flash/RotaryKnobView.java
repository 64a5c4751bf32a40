package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that can be turned like a knob (the album art disc). Dragging a finger around its
 * centre turns the image by the same angle; the listener hears the angle (0-360) on every step
 * while touched, and once more with switchOff set when the finger lifts.
 */
public class RotaryKnobView extends ImageView {

    public interface KnobPositionListener {
        void onKnobPositionChanged(RotaryKnobView view, float angle, boolean isBeingTouchedByHuman, boolean switchOff);
    }

    /** True while a finger is on the knob. */
    public boolean beingTouched = false;
    /** Set by the listener while the turn drives playback; cleared when the finger lifts. */
    public boolean rotating = false;

    private KnobPositionListener listener;
    private float angle = 0f;
    private float lastTouchAngle;

    public RotaryKnobView(Context context) {
        super(context);
    }

    public RotaryKnobView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotaryKnobView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnKnobPositionChangeListener(KnobPositionListener listener) {
        this.listener = listener;
    }

    private float touchAngle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beingTouched = true;
                lastTouchAngle = touchAngle(event);
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float now = touchAngle(event);
                float delta = now - lastTouchAngle;
                if (delta > 180)
                    delta -= 360;
                else if (delta < -180)
                    delta += 360;
                lastTouchAngle = now;
                angle = ((angle + delta) % 360 + 360) % 360;
                invalidate();
                if (listener != null)
                    listener.onKnobPositionChanged(this, angle, true, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null)
                    listener.onKnobPositionChanged(this, angle, true, true);
                beingTouched = false;
                rotating = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP)
                    performClick();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(angle, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
