/*
 * Runnable that dismisses the shared progress dialog if it is still showing when the runnable
 * runs, then shows the request-timed-out message through mHandler.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$49$2 implements Runnable {
    final MusicServices$49 this$1;

    MusicServices$49$2(MusicServices$49 outer) {
        this$1 = outer;
    }

    @Override
    public void run() {
        try {


            // When no dialog is showing nothing happens, so a run after the dialog has closed has
            // no visible effect.
            if(UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                UiHelper.progressDialog.dismiss();
                UiHelper.showMessage(this$1.this$0.mHandler, this$1.this$0.getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__), false);
            }
        }
        catch(IllegalStateException illEx)
        {
            illEx.printStackTrace();
        }
        catch(RuntimeException runtimeEx)
        {
            runtimeEx.printStackTrace();

        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
