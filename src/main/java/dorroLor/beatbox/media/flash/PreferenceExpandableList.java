package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list of the preference screens whose groups open and close with their rows sliding
 * in and out.
 */
public class PreferenceExpandableList extends ExpandableListView {

    private static final int DURATION = 250;

    /** Adapter of the list: subclasses give the rows of a group through the getReal* methods. */
    public static abstract class ExpandableAdapterBase extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                              View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }

    public PreferenceExpandableList(Context context) {
        super(context);
    }

    public boolean expandGroupAnimated(final int groupPosition) {
        boolean expanded = expandGroup(groupPosition);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                getViewTreeObserver().removeOnPreDrawListener(this);
                for (View row : visibleRows(groupPosition)) {
                    row.startAnimation(slide(true));
                }
                return true;
            }
        });
        return expanded;
    }

    /** Slides the group's rows out, then collapses the group. */
    public boolean collapseGroupAnimated(final int groupPosition) {
        List<View> rows = visibleRows(groupPosition);
        if (rows.isEmpty()) {
            return collapseGroup(groupPosition);
        }
        for (View row : rows) {
            row.startAnimation(slide(false));
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPosition);
            }
        }, DURATION);
        return true;
    }

    private List<View> visibleRows(int groupPosition) {
        List<View> rows = new ArrayList<>();
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (adapter == null || !isGroupExpanded(groupPosition)) {
            return rows;
        }
        for (int i = 0; i < adapter.getChildrenCount(groupPosition); i++) {
            View row = getChildAt(getFlatListPosition(getPackedPositionForChild(groupPosition, i))
                    - getFirstVisiblePosition());
            if (row != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static Animation slide(boolean in) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(in ? 0f : 1f, in ? 1f : 0f));
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, in ? -0.5f : 0f, Animation.RELATIVE_TO_SELF, in ? 0f : -0.5f));
        set.setDuration(DURATION);
        return set;
    }
}
