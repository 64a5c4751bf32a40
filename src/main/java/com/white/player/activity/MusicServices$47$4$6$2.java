/*
 * Cancel handler for the dialog that asks before the queue is replaced: it only closes the dialog
 * and starts no playback.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.view.View;

class MusicServices$47$4$6$2
  implements View.OnClickListener
{
  final MusicServices$47$4$6 this$3;
  final Dialog dialog;

  MusicServices$47$4$6$2(MusicServices$47$4$6 o, Dialog dialog)
  {
    this$3 = o;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View clickedView)
  {
    try
    {
      dialog.dismiss();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return;
    }
    finally
    {
      // The finally block calls dismiss again, after both a normal first call and a failed one.
      dialog.dismiss();
    }
  }
}
