/*
 * On start, creates the Facebook event logger, then fills the static state the rest of the app
 * reads: preferences, media preferences, observer preferences and display metrics, each only while
 * still null, and creates the app tracker. Trackers are cached one per TrackerName in an EnumMap,
 * so repeated getTracker calls return the same object. fetchServerThemes writes the server's
 * "boomcapThemes" array into AppConstants.preferences, so it needs initialize to have run first.
 */
package com.white.player;

import android.app.Application;
import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * The application: app-wide set-up, the analytics trackers and the app event logger.
 */
public class BoomApplication extends Application {

    public enum TrackerName { APP_TRACKER }

    public AppEventsLogger analytics;
    private final Map<TrackerName, Tracker> trackers = new EnumMap<>(TrackerName.class);

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = AppEventsLogger.newLogger(this);
        // A cold process may start with any screen, receiver or service, and each reads this set-up.
        initialize();
    }

    /** App-wide set-up, run as the application starts; the launcher's call again finds it done. */
    public void initialize() {
        // The null checks let initialize run twice without replacing objects other code already
        // holds.
        if (AppConstants.preferences == null) {
            AppConstants.preferences = new JsonPreferences(this);
        }
        // The screens read the media preferences before the playback service has started.
        if (BoomService.sharedMediaPrefs == null) {
            // Both fields then refer to the same JsonPreferences object, so a write through either
            // one is seen through the other.
            BoomService.sharedMediaPrefs = AppConstants.preferences;
        }
        if (BoomService.mObsPreferences == null) {
            BoomService.mObsPreferences = new BoomService.ObsPreferences(this);
        }
        // The screens size their art and buttons by the display that the launcher measures.
        if (MediaArtHelper.displayMetrics == null) {
            MediaArtHelper.displayMetrics = getResources().getDisplayMetrics();
        }
        if (BoomService.globalMetrics == null) {
            BoomService.globalMetrics = getResources().getDisplayMetrics();
        }
        getTracker(TrackerName.APP_TRACKER);
    }

    /**
     * Synchronized around the EnumMap, so two threads asking for the same tracker share one
     * instance.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        Tracker tracker = trackers.get(trackerId);
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker("YOUR_TRACKING_ID");
            trackers.put(trackerId, tracker);
        }
        return tracker;
    }

    /** Stores the server's theme list as the local one; nothing changes when the server gives none. */
    public void fetchServerThemes(Context context) throws JSONException {
        String json = UiHelper.fetchThemesJson();
        if (json != null) {
            // optJSONArray yields null when the key is missing or not an array, which leaves the
            // stored themes alone; a body that is not a JSON object throws JSONException to the
            // caller instead.
            JSONArray themes = new JSONObject(json).optJSONArray("boomcapThemes");
            if (themes != null) {
                AppConstants.preferences.edit().putString("boomcap_music_themes", themes.toString()).apply();
            }
        }
    }
}
