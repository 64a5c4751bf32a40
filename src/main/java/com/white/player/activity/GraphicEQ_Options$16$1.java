/*
 * UI-thread step of the settings menu setup. It sets the submenu's own icon from the bitmap built
 * by GraphicEQ_Options$16. Then, for each item, it sets the prebuilt icon when the heap check
 * passes and attaches a new GraphicEQ_Options$16$1$1 click handler. A failure on one item is
 * logged and the loop moves on to the next.
 */
package com.white.player.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import dorroLor.beatbox.media.flash.BoomService;

class GraphicEQ_Options$16$1
 implements Runnable
{
  final GraphicEQ_Options$16 this$1;
  final Bitmap val$bitmap;

  GraphicEQ_Options$16$1(GraphicEQ_Options$16 paramSlide, Bitmap paramBitmap)
  {
    this.this$1 = paramSlide;
    this.val$bitmap = paramBitmap;
  }
  
  public void run()
  {
    int i;
    try
    {
      this.this$1.val$menu.getItem().setIcon(new BitmapDrawable(this.val$bitmap));
      i = 0;
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      // If the submenu icon cannot be set, no item gets an icon or a click handler.
      return;
    }
    try
    {
      for (; i < this.this$1.val$menu.size(); i++)
      {
        // item icons are only set when enough heap is available
        if (BoomService.applicationHeapSize >= 50) {
          try
          {
            this.this$1.val$menu.getItem(i).setIcon(new BitmapDrawable(this.this$1.val$icons[i]));
          }
          catch (Exception localException2)
          {
            localException2.printStackTrace();
          }
        }
        try
        {
          this.this$1.val$menu.getItem(i).setOnMenuItemClickListener(new GraphicEQ_Options$16$1$1(this));
        }
        catch (RuntimeException localRuntimeException)
        {
          localRuntimeException.printStackTrace();
        }
        catch (Exception localException4)
        {
          localException4.printStackTrace();
        }
      }
    }
    catch (Exception localException3)
    {
      localException3.printStackTrace();
    }
  }
}
