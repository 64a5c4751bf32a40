/*
 * Worker thread that renders menu icons as bitmaps and hands them to the UI thread. It builds a
 * cog icon for the submenu itself. When BoomService.applicationHeapSize is at least 50, it also
 * builds one icon per submenu item into the shared icons array. It then posts
 * GraphicEQ_Options$16$1, which sets the icons on the menu, so this thread only creates bitmaps.
 */
package com.white.player.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SubMenu;

import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.UiHelper;

class GraphicEQ_Options$16
        extends Thread
{
    final GraphicEQ_Options this$0;
    final BitmapFactory.Options val$textOptions;
    final float val$sizePx;
    final int val$iconPadding;
    final SubMenu val$menu;
    /**
     * Per-item string resource names, indexed like the submenu items; each is resolved to a string
     * id by name, and its text and name are passed to BitmapUtils.createIconBitmap.
     */
    final String[] val$resNames;
    /**
     * Filled here and read by GraphicEQ_Options$16$1 at the same indexes; a slot whose creation
     * failed keeps its previous value.
     */
    final Bitmap[] val$icons;

    GraphicEQ_Options$16(GraphicEQ_Options paramEq, BitmapFactory.Options paramOptions, float paramFloat, int paramInt, SubMenu paramSubMenu, String[] paramArrayOfString, Bitmap[] paramArrayOfBitmap) {
        this.this$0 = paramEq;
        this.val$textOptions = paramOptions;
        this.val$sizePx = paramFloat;
        this.val$iconPadding = paramInt;
        this.val$menu = paramSubMenu;
        this.val$resNames = paramArrayOfString;
        this.val$icons = paramArrayOfBitmap;
    }

    @Override
    public void run()
    {
        try
        {
            int i = 0;
            Bitmap localBitmap = BitmapUtils.createIconBitmap(this.this$0.activityContext, this.this$0.getString(R.string.fa_cog), "fa_cog", this.val$textOptions, false, true, this.val$sizePx, this.val$iconPadding, true, false);
            if (BoomService.applicationHeapSize >= 50) {
                for (; i < this.val$menu.size(); i++) {
                    try
                    {
                        int j = UiHelper.getContext().getResources().getIdentifier(this.val$resNames[i], "string", AppConstants.packageName);
                        this.val$icons[i] = BitmapUtils.createIconBitmap(this.this$0.activityContext, this.this$0.getString(j), this.val$resNames[i], this.val$textOptions, false, true, this.val$sizePx, this.val$iconPadding, true, true);
                    }
                    catch (Exception localException2)
                    {
                        localException2.printStackTrace();
                    }
                }
            }
            this.this$0.runOnUiThread(new GraphicEQ_Options$16$1(this, localBitmap));
        }
        catch (Exception localException1)
        {
            localException1.printStackTrace();
        }
    }
}
