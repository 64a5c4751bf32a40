/*
 * Runnable that handles a request that took too long. If the shared progress dialog is still
 * showing, it dismisses it and posts a message through the activity's handler asking the user to
 * check the data or Wi‑Fi connection.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$46$2 implements Runnable {
    final YouTubePlaylistFetcher parent;

    MusicServices$46$2(YouTubePlaylistFetcher musicServices$46$) {
        parent = musicServices$46$;
    }

    @Override
    public void run() {
        try {
            // If the dialog is already gone, nothing is shown, so a late call after a normal
            // finish stays silent.
            if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                UiHelper.progressDialog.dismiss();
                UiHelper.showMessage(parent.musicServices.mHandler, parent.musicServices.getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__), false);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
