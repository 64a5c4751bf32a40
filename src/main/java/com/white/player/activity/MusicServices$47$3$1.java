/*
 * Runnable that closes the shared progress dialog held in UiHelper, then clears the outer
 * MusicServices handler's queue.
 */
package com.white.player.activity;

import dorroLor.beatbox.media.flash.UiHelper;

class MusicServices$47$3$1
  implements Runnable
{
  final MusicServices$47$3 this$2;

  MusicServices$47$3$1(MusicServices$47$3 o)
  {
    this$2 = o;
  }

  @Override
  public void run()
  {
    try
    {
      UiHelper.progressDialog.dismiss();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    finally
    {
      try
      {
        // This runs in finally so the queue is cleared even if dismissing throws; null removes
        // every pending callback and message.
        this$2.this$1.this$0.mHandler.removeCallbacksAndMessages(null);
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }
}
