/*
 * Runnable that does what the MusicServices$47$4$3 click listener does: it calls
 * discoverPublicPlaylists when type equals "discoverPublicPlaylists" ignoring case, and otherwise
 * calls discoverPlaylists.
 */
package com.white.player.activity;

class MusicServices$47$4$4
  implements Runnable
{
  final PlaylistRestoreTask this$2;
  final String type;

  MusicServices$47$4$4(PlaylistRestoreTask o, String type)
  {
    this$2 = o;
    this.type = type;
  }

  @Override
  public void run()
  {
    try
    {
      // A null type throws here and is printed, so neither discovery runs.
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
