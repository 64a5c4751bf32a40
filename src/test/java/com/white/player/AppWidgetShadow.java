/*
 * Redirects a provider-wide widget update to the application's widget manager. The views then
 * reach every widget id that manager holds for the provider, whichever context's manager was
 * called.
 */
package com.white.player;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The launcher's side of the widgets: views the app pushes for its provider (updateAppWidget(ComponentName,
 * RemoteViews)) reach every widget of that provider, as on a device, whose one widget service serves every
 * context. Robolectric's own shadow drops these pushes, and keeps the widgets apart for each context's manager:
 * the launcher's widgets are those of the application's manager.
 */
@Implements(AppWidgetManager.class)
public class AppWidgetShadow extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        // The application's manager is looked up on each call because Host.widget places the
        // launcher's widgets there. If the provider has no widgets, the id array is empty and the
        // update reaches none.
        AppWidgetManager launcher = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        launcher.updateAppWidget(launcher.getAppWidgetIds(provider), views);
    }
}
