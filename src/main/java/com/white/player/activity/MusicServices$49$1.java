/*
 * Runnable that shows the loading dialog through UiHelper when no dialog exists or the current one
 * is hidden, storing it in the shared UiHelper.progressDialog field.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$49$1 implements Runnable {
    final MusicServices$49 this$1;

    MusicServices$49$1(MusicServices$49 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        try{
            // A dialog that is already showing is left as it is, so repeated posts do not stack
            // dialogs.
            if((UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing() == false) || UiHelper.progressDialog==null) {
                UiHelper.progressDialog = UiHelper.showProgressDialog(this$1.this$0.globalContext, "", this$1.this$0.getString(R.string.activity__dialog__loading_please_wait_), true, true);
            }
        }
        catch (Exception e)
        {
            if(!BoomService.isLoggable)
                e.printStackTrace();
        }
    }
}
