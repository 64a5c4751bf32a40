/*
 * Click listener for the list header entries. It picks a feed from the id of the clicked view's
 * parent layout, resets the shared static page counter to 1, sets any static filter that feed
 * uses, and calls the matching discover method with two empty strings and false. An id that
 * matches no header does nothing.
 */
package com.white.player.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.white.player.R;

class MusicServices$56$4$2 implements View.OnClickListener {
   final MusicServices$56$4 this$2;

   MusicServices$56$4$2(MusicServices$56$4 this$2) {
      this.this$2 = this$2;
   }

   @Override
   public void onClick(View v) {
      try {
         // The parent is cast to RelativeLayout. Any other parent type throws ClassCastException,
         // which is caught below, so nothing loads.
         if(((RelativeLayout)v.getParent()).getId() == R.id.lstHeader_1) {
            MusicServices.pageNumTracker = 1L;
            this.this$2.this$1.this$0.discoverNewVideos("", "", false);
         } else if(((RelativeLayout)v.getParent()).getId() == R.id.lstHeader_2) {
            // Only this header sets musicType, so the other headers leave whatever value it
            // already has.
            MusicServices.musicType = "latest";
            MusicServices.pageNumTracker = 1L;
            this.this$2.this$1.this$0.discoverNewMusic("", "", false);
         } else if(((RelativeLayout)v.getParent()).getId() == R.id.lstHeader_3) {
            MusicServices.pageNumTracker = 1L;
            this.this$2.this$1.this$0.discoverBestMusic("", "", false);
         } else if(((RelativeLayout)v.getParent()).getId() == R.id.lstHeader_4) {
            MusicServices.pageNumTracker = 1L;
            // Headers 4 to 6 share one discover method and differ only in the currentGenre set
            // just before the call.
            MusicServices.currentGenre = "Pop";
            this.this$2.this$1.this$0.discoverGenreMusic("", "", false);
         } else if(((RelativeLayout)v.getParent()).getId() == R.id.lstHeader_5) {
            MusicServices.pageNumTracker = 1L;
            MusicServices.currentGenre = "Hip-Hop";
            this.this$2.this$1.this$0.discoverGenreMusic("", "", false);
         } else if(((RelativeLayout)v.getParent()).getId() == R.id.lstHeader_6) {
            MusicServices.pageNumTracker = 1L;
            MusicServices.currentGenre = "DanceHall";
            this.this$2.this$1.this$0.discoverGenreMusic("", "", false);
         } else if(((RelativeLayout)v.getParent()).getId() == R.id.lstHeader_7) {
            // The mix tape header also clears the static action and search query, so the load uses
            // only the popular filter.
            MusicServices.mixTapeFilter = "popular";
            MusicServices.mixTapeAction = "";
            MusicServices.mixTapeSearchQuery = "";
            MusicServices.pageNumTracker = 1L;
            this.this$2.this$1.this$0.discoverMixTapes("", "", false);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }
}
