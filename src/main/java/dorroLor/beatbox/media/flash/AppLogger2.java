/*
 * Lays out the adapter's views around a fractional position, current, that dragging, animations
 * and selections all move. Each move goes through moveTo, which clamps current and calls
 * layoutCovers. layoutCovers creates or reuses views only for the positions near the middle,
 * places them, turns and shrinks the side ones, and rebuilds drawOrder, which getChildDrawingOrder
 * then follows. Views leaving the window go into recycled and come back as convertView in
 * adapter.getView. An adapter data change goes through refresh, which detaches every cover and
 * rebuilds them from the same pool.
 */
package dorroLor.beatbox.media.flash;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Cover flow of the video screen: the adapter's views side by side, the selected one in the
 * middle and the others turned away from it. Dragging or flinging scrolls it, a tap selects and
 * clicks a cover.
 */
public class AppLogger2<T extends Adapter> extends ViewGroup {

	public interface OnItemSelectedListener {
		void onItemSelected(AppLogger2<?> parent, View view, int position, long id);

		void onNothingSelected(AppLogger2<?> parent);
	}

	public interface OnItemClickListener {
		void onItemClick(AppLogger2<?> parent, View view, int position, long id);
	}

	/** While set, selections the code makes (selectPosition, update, data refresh) are not reported; the user's always are. */
	public boolean ignoreSelection = false;
	/** The next move slides over the animation duration; when cleared, it jumps once. */
	public boolean smoothScroll = true;
	/** Covers load their art while set (follows setEnabled). */
	public boolean enabled = true;
	/** Set to drop the kept covers on the next refresh, so every cover is built (and its art loaded) anew. */
	public boolean heapWarning = false;

	private T adapter;
	private OnItemSelectedListener selectedListener;
	private OnItemClickListener clickListener;
	/**
	 * selected is -1 while nothing is selected, for example with an empty or missing adapter.
	 */
	private int spacing, gravity = Gravity.CENTER_VERTICAL, animationDuration = 400, selected = -1;
	/**
	 * current is the position at the middle, for example 2.5 is halfway between covers 2 and 3.
	 * step is the pixels per position and stays 0 until the first layout, so gestures do nothing
	 * before then.
	 */
	private float current, step;
	/**
	 * Set when a fling or tap has already chosen a target, so that the release does not snap a
	 * second time; cleared on every touch down.
	 */
	private boolean settled;
	private ValueAnimator animator;
	/**
	 * shown maps an adapter position to its attached view; recycled is the pool of detached views;
	 * drawOrder lists the attached covers from farthest to nearest the centre.
	 */
	private final SparseArray<View> shown = new SparseArray<View>();
	private final LinkedList<View> recycled = new LinkedList<View>();
	private final ArrayList<View> drawOrder = new ArrayList<View>();
	private final GestureDetector gestures;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			refresh();
		}

		@Override
		public void onInvalidated() {
			refresh();
		}
	};

	public AppLogger2(Context context) {
		super(context);
		// Without this, getChildDrawingOrder is never consulted and the middle cover could be
		// drawn under its neighbours.
		setChildrenDrawingOrderEnabled(true);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stops a running slide so the drag continues from where the covers are now.
				if (animator != null)
					animator.cancel();
				settled = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is the pixels the finger moved leftwards, so with step 200, a 50-pixel drag
				// to the left adds 0.25 to current.
				if (step > 0)
					moveTo(current + dx / step);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				settled = true;
				if (step > 0)
					select(Math.round(current - vx / (4f * step)), true, true);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				View hit = null;
				Rect r = new Rect();
				// Scans from the end of drawOrder, so where covers overlap, the one drawn on top
				// wins.
				for (int i = drawOrder.size() - 1; i >= 0 && hit == null; i--) {
					drawOrder.get(i).getHitRect(r);
					if (r.contains((int) e.getX(), (int) e.getY()))
						hit = drawOrder.get(i);
				}
				// Maps the hit view back to its adapter position; a tap that misses every cover is
				// not consumed.
				int index = hit == null ? -1 : shown.indexOfValue(hit);
				int position = index < 0 ? -1 : shown.keyAt(index);
				if (position < 0)
					return false;
				settled = true;
				select(position, true, true);
				if (clickListener != null)
					clickListener.onItemClick(AppLogger2.this, hit, position, adapter.getItemId(position));
				return true;
			}
		});
	}

	public T getAdapter() {
		return adapter;
	}

	/**
	 * Detaches all views because they came from the old adapter. Selection restarts at 0 (or -1
	 * when empty) without being reported.
	 */
	public void setAdapter(T adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		removeAllViewsInLayout();
		shown.clear();
		recycled.clear();
		selected = adapter == null || adapter.getCount() == 0 ? -1 : 0;
		current = Math.max(selected, 0);
		requestLayout();
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		selectedListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		clickListener = listener;
	}

	/** Pixels between neighbouring covers (negative overlaps them). */
	public void setSpacing(int spacing) {
		this.spacing = spacing;
		requestLayout();
	}

	/** Vertical placement of the covers (Gravity.TOP, CENTER_VERTICAL or BOTTOM). */
	public void setGravity(int gravity) {
		this.gravity = gravity;
		requestLayout();
	}

	/** Milliseconds a slide to another cover takes. */
	public void setAnimationDuration(int duration) {
		animationDuration = duration;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.enabled = enabled;
	}

	/** Brings the cover of the given item (an entry of the now-playing list) to the middle. */
	public void update(MediaArtHelper.MediaItem item, boolean animate) {
		if (MediaArtHelper.nowPlayingList != null)
			selectPosition(MediaArtHelper.nowPlayingList.indexOf(item), animate);
	}

	/** Brings the cover at position to the middle; positions outside the adapter are ignored. */
	public void selectPosition(int position, boolean animate) {
		select(position, animate, false);
	}

	private void select(int position, boolean animate, boolean fromUser) {
		if (adapter == null || adapter.getCount() == 0)
			return;
		// User gestures are clamped, code requests are not: with 10 items, the user's 12 becomes
		// 9, while selectPosition(12) is ignored.
		if (fromUser)
			position = Math.max(0, Math.min(position, adapter.getCount() - 1));
		else if (position < 0 || position >= adapter.getCount())
			return;
		if (animator != null)
			animator.cancel();
		// A slide is only started when current is not already at the target; otherwise the move
		// happens at once.
		if (animate && smoothScroll && animationDuration > 0 && position != current) {
			animator = ValueAnimator.ofFloat(current, position);
			animator.setDuration(animationDuration);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator a) {
					moveTo((Float) a.getAnimatedValue());
				}
			});
			animator.start();
		} else {
			moveTo(position);
		}
		// Reset after every select, so clearing smoothScroll affects only one move.
		smoothScroll = true;
		if (position != selected) {
			selected = position;
			if (fromUser || !ignoreSelection)
				reportSelection();
		}
	}

	/**
	 * Passes the attached view for selected, which is null when that cover is not currently shown.
	 */
	private void reportSelection() {
		if (selectedListener == null)
			return;
		if (selected < 0)
			selectedListener.onNothingSelected(this);
		else
			selectedListener.onItemSelected(this, shown.get(selected), selected, adapter.getItemId(selected));
	}

	/**
	 * Pools every attached view so the adapter rebuilds each cover from it. selected and current
	 * are clamped to the new count: shrinking to 4 items turns selected 7 into 3, and with 0 items
	 * selected becomes -1 and current 0.
	 */
	private void refresh() {
		for (int i = 0; i < shown.size(); i++)
			recycled.add(shown.valueAt(i));
		shown.clear();
		removeAllViewsInLayout();
		if (heapWarning) {
			recycled.clear();
			heapWarning = false;
		}
		int count = adapter == null ? 0 : adapter.getCount();
		selected = count == 0 ? -1 : Math.max(0, Math.min(selected, count - 1));
		current = Math.max(0, Math.min(current, count - 1));
		layoutCovers();
		if (!ignoreSelection)
			reportSelection();
	}

	private void moveTo(float position) {
		int count = adapter == null ? 0 : adapter.getCount();
		// With an empty adapter, min gives -1 and max raises it to 0.
		current = Math.max(0, Math.min(position, count - 1));
		layoutCovers();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null)
			return false;
		gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		// A release after a drag snaps to the nearest cover, for example from 2.6 to 3.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !settled)
			select(Math.round(current), true, true);
		// Keeps an enclosing scrolling parent from taking over the drag.
		if (action == MotionEvent.ACTION_DOWN && getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutCovers();
	}

	/**
	 * Returns the attached view or builds one, passing a pooled view when there is one (poll gives
	 * null when the pool is empty). It measures the view exactly when its layout params give a
	 * size, otherwise up to the padded size of this view.
	 */
	private View cover(int position) {
		View v = shown.get(position);
		if (v == null) {
			v = adapter.getView(position, recycled.poll(), this);
			LayoutParams lp = v.getLayoutParams();
			if (lp == null)
				lp = generateDefaultLayoutParams();
			addViewInLayout(v, -1, lp, true);
			int w = getWidth() - getPaddingLeft() - getPaddingRight(), h = getHeight() - getPaddingTop() - getPaddingBottom();
			v.measure(lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST),
					lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
			shown.put(position, v);
		}
		return v;
	}

	/** Places the covers around the current (fractional) position and turns the side ones away. */
	private void layoutCovers() {
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0 || getWidth() == 0) {
			if (shown.size() > 0) {
				removeAllViewsInLayout();
				shown.clear();
			}
			return;
		}
		// step is the width of the middle cover plus the spacing, at least 1, for example 200 + 20
		// = 220.
		step = Math.max(1, cover(Math.round(current)).getMeasuredWidth() + spacing);
		// The number of covers needed to fill half the width, plus one. With a width of 1080 and
		// step 220, reach is ceil(2.45) + 1 = 4, so at current 5.3 positions 1 to 10 are laid out
		// (capped at count - 1).
		int reach = (int) Math.ceil(getWidth() / 2f / step) + 1;
		int first = Math.max(0, (int) Math.floor(current) - reach), last = Math.min(count - 1, (int) Math.ceil(current) + reach);
		// Runs backwards because removeAt shifts the later entries down.
		for (int i = shown.size() - 1; i >= 0; i--) {
			int position = shown.keyAt(i);
			if (position < first || position > last) {
				View v = shown.valueAt(i);
				removeViewInLayout(v);
				recycled.add(v);
				shown.removeAt(i);
			}
		}
		drawOrder.clear();
		int centre = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2;
		for (int position = first; position <= last; position++) {
			View v = cover(position);
			int w = v.getMeasuredWidth(), h = v.getMeasuredHeight();
			int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
			int top = vertical == Gravity.TOP ? getPaddingTop() : vertical == Gravity.BOTTOM ? getHeight() - getPaddingBottom() - h
					: getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
			// side caps the distance at one position, so all covers beyond a neighbour turn the
			// full 45 degrees and shrink to 0.8. At d = 0.5 the turn is -22.5 degrees and the
			// scale 0.9.
			float d = position - current, side = Math.max(-1, Math.min(1, d));
			// Puts the cover's centre d steps from the middle: centre 540, d -1, step 220 and w
			// 200 give left 220.
			int left = Math.round(centre + d * step - w / 2f);
			v.layout(left, top, left + w, top + h);
			v.setRotationY(-45 * side);
			v.setScaleX(1 - 0.2f * Math.abs(side));
			v.setScaleY(1 - 0.2f * Math.abs(side));
			// Inserts the cover after all covers that lie farther from the centre, keeping
			// drawOrder sorted from farthest to nearest.
			int at = 0;
			while (at < drawOrder.size() && Math.abs(drawOrder.get(at).getLeft() + drawOrder.get(at).getWidth() / 2f - centre) > Math.abs(left + w / 2f - centre))
				at++;
			drawOrder.add(at, v);
		}
		invalidate();
	}

	/** Farthest covers first, so the middle one is drawn on top. */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Falls back to the plain child order whenever drawOrder does not match the attached
		// children.
		return drawOrder.size() == childCount ? indexOfChild(drawOrder.get(i)) : i;
	}
}
