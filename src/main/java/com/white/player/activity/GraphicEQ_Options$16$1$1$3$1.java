/*
 * Runnable that the reset worker posts to the UI thread, so refreshSliders runs there after the
 * defaults are stored and applied; exceptions are only logged.
 */
package com.white.player.activity;

class GraphicEQ_Options$16$1$1$3$1
 implements Runnable
{
  final GraphicEQ_Options$16$1$1$3 this$4;

  GraphicEQ_Options$16$1$1$3$1(GraphicEQ_Options$16$1$1$3 paramRunnable)
  {
    this.this$4 = paramRunnable;
  }
  
  public void run()
  {
    try
    {
      this.this$4.this$3.this$2.this$1.this$0.refreshSliders();
      return;
    }
    catch (Exception localException)
    {
        localException.printStackTrace();
    }
  }
}
