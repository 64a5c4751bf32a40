/*
 * Click listener that re-runs playlist discovery with empty strings and false, picking public or
 * other playlists from the type string captured at construction.
 */
package com.white.player.activity;

import android.view.View;

class MusicServices$47$4$3
  implements View.OnClickListener
{
  final PlaylistRestoreTask this$2;
  final String type;

  MusicServices$47$4$3(PlaylistRestoreTask o, String type)
  {
    this$2 = o;
    this.type = type;
  }

  @Override
  public void onClick(View v)
  {
    try
    {
      // The match ignores case, and any other value falls through to discoverPlaylists; a null
      // type throws and is only printed.
      if (type.equalsIgnoreCase("discoverPublicPlaylists"))
      {
        this$2.this$1.this$0.discoverPublicPlaylists("", "", false);
        return;
      }
      this$2.this$1.this$0.discoverPlaylists("", "", false);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
