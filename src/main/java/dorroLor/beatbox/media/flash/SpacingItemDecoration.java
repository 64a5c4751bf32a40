/*
 * Gives every RecyclerView item equal left, right and bottom spacing, and top spacing only at
 * layout position 0.
 */
package dorroLor.beatbox.media.flash;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration  {

    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;

        // Add top margin only for the first item
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = spacing;
        } else {
            // With spacing 8, item 1 gets top 0, so the gap above it is item 0's bottom 8, not 16.
            outRect.top = 0;
        }
    }
}
