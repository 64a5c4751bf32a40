/*
 * Joins an event name and its parameters into one line and passes it to BoomService.AppLogger
 * under the "Analytics" tag; one lazily created instance is shared.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import dorroLor.beatbox.media.flash.BoomService;

/** App-wide event log: each event goes to the app log under its name, with its parameters. */
public class AnalyticsTracker {

    private static AnalyticsTracker instance;

    /**
     * Synchronized, so two first calls at once still create only one instance.
     */
    public static synchronized AnalyticsTracker getInstance(Context context) {
        if (instance == null) instance = new AnalyticsTracker();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(name);
        // For example, event "play" with a bundle holding id=5 logs "play id=5"; a null bundle
        // logs the name alone.
        if (params != null) for (String key : params.keySet()) sb.append(' ').append(key).append('=').append(params.get(key));
        BoomService.AppLogger.logEvent("Analytics", sb.toString(), false, true);
    }
}
