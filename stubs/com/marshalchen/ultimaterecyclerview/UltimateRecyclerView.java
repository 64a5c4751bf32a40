// Stand-in for the UltimateRecyclerView library, which can't be had here: a RecyclerView under a header container.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class UltimateRecyclerView extends FrameLayout {

    public RecyclerView recyclerView;
    public ViewGroup headerContainer;

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        headerContainer = new FrameLayout(context);
        column.addView(headerContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        recyclerView = new RecyclerView(context);
        column.addView(recyclerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Places the header in a fixed frame above the list, with none of the library's parallax
     * scrolling.
     */
    public void setParallaxHeader(View header) {
        headerContainer.addView(header);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        recyclerView.setHasFixedSize(hasFixedSize);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    public void setOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.setOnScrollListener(listener);
    }

    public void setSelection(int position) {
        recyclerView.scrollToPosition(position);
    }
}
