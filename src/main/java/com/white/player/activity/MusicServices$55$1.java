/*
 * Shows the loading progress dialog when none is stored or the stored one is hidden. An empty
 * search string gets the standard loading text; a search swaps "Loading" for "Searching" and
 * passes false as the last showProgressDialog argument. The dialog is kept in
 * UiHelper.progressDialog for MusicServices$55$2.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

	    class MusicServices$55$1 implements Runnable {
    			final MusicServices$55 owner;

			MusicServices$55$1(MusicServices$55 owner) {
			this.owner = owner;
			}

		@Override
        public void run()
        {
        	try {
    			if (UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing() || UiHelper.progressDialog == null) {
    				if (owner.val$searchString.equalsIgnoreCase(""))
    					UiHelper.progressDialog = UiHelper.showProgressDialog(owner.this$0.globalContext, "",owner.this$0.getString(R.string.activity__dialog__loading_please_wait_), true, true);
    				else
    					UiHelper.progressDialog = UiHelper.showProgressDialog(owner.this$0.globalContext, "",owner.this$0.getString(R.string.activity__dialog__loading_please_wait_).replace("Loading", "Searching"), true, false);
    			}
    			
    		} catch (Exception e) {
    			if (!BoomService.isLoggable)
    				e.printStackTrace();
    		}
        }
	    }
