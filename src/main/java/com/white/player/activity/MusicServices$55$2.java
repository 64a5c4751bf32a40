/*
 * Makes a progress dialog that is still showing cancelable by the back key and by touching outside
 * it. For a search it rewrites the message to say "Searching" and adds a hint about touching
 * outside. Nothing changes when no dialog is stored or it is hidden.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

	    class MusicServices$55$2 implements Runnable {
	    	final MusicServices$55 owner;

			MusicServices$55$2(MusicServices$55 owner) {
			this.owner = owner;
			}

		@Override
        public void run()
        {
        	try {
        		if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
        			UiHelper.progressDialog.setCancelable(true);
        			UiHelper.progressDialog.setCanceledOnTouchOutside(true);
        			UiHelper.progressDialog.cancelOnTouch = true;
        			if (!owner.val$searchString.equalsIgnoreCase(""))
        				UiHelper.progressDialog.setMessage(owner.this$0.getString(R.string.activity__dialog__loading_please_wait_).replace("Loading", "Searching") + "\n(You may touch outside to cancel)");
        		}
        	}catch (Exception e) {
        		e.printStackTrace();
        	}
        }
	    }
