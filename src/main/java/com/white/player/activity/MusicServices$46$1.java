/*
 * Shows a loading progress dialog for the activity reached through this$1.musicServices unless one
 * is already on screen, storing the new dialog in UiHelper.progressDialog.
 */
package com.white.player.activity;

import com.white.player.R;

import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.BoomService;

class MusicServices$46$1 implements Runnable
{
    final YouTubePlaylistFetcher this$1;

    MusicServices$46$1(YouTubePlaylistFetcher this$1)
    {
        this.this$1 = this$1;
    }

    @Override
    public void run()
    {
        try
        {
            // The test reduces to a non-null dialog that is showing; a null or hidden dialog is
            // replaced by a new one.
            if ((UiHelper.progressDialog == null || UiHelper.progressDialog.isShowing()) && UiHelper.progressDialog != null)
            {
                return;
            }
            UiHelper.progressDialog = UiHelper.showProgressDialog(this.this$1.musicServices.globalContext, "", this.this$1.musicServices.getString(R.string.activity__dialog__loading_please_wait_), true, true);
        }
        catch (Exception e)
        {
            if (!BoomService.isLoggable)
            {
                e.printStackTrace();
            }
        }
    }
}
