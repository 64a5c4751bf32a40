/*
 * Each receiver instance compares the intent's target component with its own class and runs the
 * normal receive path only on a match.
 */
package com.white.player;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An explicit broadcast (one that names its component) reaches that component alone, as on a device. Robolectric
 * also hands it to every other receiver whose filter matches its action: the small widget's provider heard each
 * update sent to the large one.
 */
@Implements(BroadcastReceiver.class)
public class BroadcastShadow extends ShadowBroadcastReceiver {

    @RealObject
    private BroadcastReceiver realReceiver;

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        ComponentName target = intent.getComponent();
        // No component means an implicit broadcast, which still goes to every matching receiver. A
        // named component must equal this receiver's class name exactly.
        if (target == null || target.getClassName().equals(realReceiver.getClass().getName())) {
            super.onReceive(context, intent, abort);
        } else if (realReceiver.getPendingResult() != null) {
            realReceiver.getPendingResult().finish();
        }
    }
}
