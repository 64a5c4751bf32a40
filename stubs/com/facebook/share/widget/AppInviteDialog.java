// Stand-in for the Facebook SDK's AppInviteDialog, which can't be had here: there is no Facebook app or login,
// so the dialog can't show.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    private final Activity activity;

    public AppInviteDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow() {
        return false;
    }

    public void show(AppInviteContent content) {
    }
}
