/*
 * Click handler for the list section headers. It picks a section by the id of the clicked view's
 * parent and reloads that section starting from page 1. Header 2 also switches the music type to
 * "latest". Headers 4 to 6 share discoverGenreMusic and differ only in the currentGenre value set
 * first (Pop, Hip-Hop, DanceHall). Header 7 resets the mixtape filter to "popular" and clears the
 * mixtape action and search query.
 */
package com.white.player.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.white.player.R;

class MusicServices$57$4$2 implements View.OnClickListener {
    final MusicServices$57$4 this$2;

    MusicServices$57$4$2(MusicServices$57$4 this$2) {
        this.this$2 = this$2;
    }

    @Override
    public void onClick(View v) {
        try {
            // The parent must be a RelativeLayout; any other parent throws ClassCastException,
            // which the catch absorbs. A parent whose id matches no header does nothing.
            if (((RelativeLayout) v.getParent()).getId() == R.id.lstHeader_1) {
                // The shared page counter is reset before each discover call, so the reload starts
                // again from the first page.
                MusicServices.pageNumTracker = 1;
                this.this$2.this$1.this$0.discoverNewVideos("", "", false);
            } else if (((RelativeLayout) v.getParent()).getId() == R.id.lstHeader_2) {
                MusicServices.musicType = "latest";
                MusicServices.pageNumTracker = 1;
                this.this$2.this$1.this$0.discoverNewMusic("", "", false);
            } else if (((RelativeLayout) v.getParent()).getId() == R.id.lstHeader_3) {
                MusicServices.pageNumTracker = 1;
                this.this$2.this$1.this$0.discoverBestMusic("", "", false);
            } else if (((RelativeLayout) v.getParent()).getId() == R.id.lstHeader_4) {
                MusicServices.pageNumTracker = 1;
                MusicServices.currentGenre = "Pop";
                this.this$2.this$1.this$0.discoverGenreMusic("", "", false);
            } else if (((RelativeLayout) v.getParent()).getId() == R.id.lstHeader_5) {
                MusicServices.pageNumTracker = 1;
                MusicServices.currentGenre = "Hip-Hop";
                this.this$2.this$1.this$0.discoverGenreMusic("", "", false);
            } else if (((RelativeLayout) v.getParent()).getId() == R.id.lstHeader_6) {
                MusicServices.pageNumTracker = 1;
                MusicServices.currentGenre = "DanceHall";
                this.this$2.this$1.this$0.discoverGenreMusic("", "", false);
            } else if (((RelativeLayout) v.getParent()).getId() == R.id.lstHeader_7) {
                MusicServices.mixTapeFilter = "popular";
                MusicServices.mixTapeAction = "";
                MusicServices.mixTapeSearchQuery = "";
                MusicServices.pageNumTracker = 1;
                this.this$2.this$1.this$0.discoverMixTapes("", "", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
