/*
 * Runs on the UI thread after MusicServices$56 has filled its seven lists. It first has
 * MusicServicesDiscoverTask lay out the discover screen from those lists, the load's search
 * string, page token and restore flag, and the saved row. It then walks the children of relLists
 * and wires each one by its view type. This screen's own click and scroll classes take over from
 * any listeners attached earlier.
 */
package com.white.player.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.white.player.R;

import dorroLor.beatbox.media.flash.ItemClickSupport;

/**
 * Posted when MusicServices$56 has loaded: MusicServicesDiscoverTask lays out the discover screen
 * from this thread's seven lists, then the logo, the headers' "view more" and the lists get this
 * screen's own listeners.
 */
class MusicServices$56$4 implements Runnable {
    final MusicServices$56 this$1;
    final int val$position;

    MusicServices$56$4(MusicServices$56 outer, int position) {
        this$1 = outer;
        val$position = position;
    }

    @Override
    public void run() {
        MusicServices services = this$1.this$0;
        // The layout is built first because the loop below attaches listeners to whatever relLists
        // holds once it returns.
        new MusicServicesDiscoverTask(services, this$1.val$searchString, this$1.val$pageToken, this$1.val$shouldRestore, this$1.val$featuredList,
                this$1.val$topList, this$1.val$soundCloudList, this$1.val$popList, this$1.val$hipHopList, this$1.val$danceList, this$1.val$offlineList, val$position).run();
        try {
            services.customActionBarLogo.setOnClickListener(new MusicServices$56$4$1(this));
            LinearLayout lists = (LinearLayout) services.findViewById(R.id.relLists);
            // Children are told apart by type: a RelativeLayout is a section header holding
            // txtViewMore, a RecyclerView is a list, and any other child is skipped.
            for (int i = 0; i < lists.getChildCount(); i++) {
                View child = lists.getChildAt(i);
                if (child instanceof RelativeLayout) {
                    child.findViewById(R.id.txtViewMore).setOnClickListener(new MusicServices$56$4$2(this));
                } else if (child instanceof RecyclerView) {
                    RecyclerView list = (RecyclerView) child;
                    ItemClickSupport clickSupport = ItemClickSupport.addTo(list);
                    clickSupport.setOnItemClickListener(new MusicServices$56$4$3(this));
                    // The long-press listener is given the list itself, while the click listener
                    // gets only this runnable.
                    clickSupport.setOnItemLongClickListener(new MusicServices$56$4$4(this, list));
                    list.setOnScrollListener(new MusicServices$56$4$5(this));
                }
            }
        } catch (Exception e) {
            // Any failure is logged and stops the loop, so the children after it get no listeners.
            // A header without txtViewMore, for example, throws a NullPointerException here.
            e.printStackTrace();
        }
    }
}
