/*
 * Cancel listener for the shared progress dialog; when the user cancels it, a timeout message
 * asking them to check the data or Wi-Fi connection is posted through the activity's mHandler.
 */
package com.white.player.activity;

import android.content.DialogInterface;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$34$2$1
implements DialogInterface.OnCancelListener {
    final MusicServices$34$2 this$2;

    MusicServices$34$2$1(MusicServices$34$2 outer) {
        this$2 = outer;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        UiHelper.showMessage(this$2.this$1.this$0.mHandler, this$2.this$1.this$0.getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__), false);
    }
}
