/*
 * Receives the install-referrer broadcast and handles its referrer string in one of two ways. Five
 * fixed keys, matched without regard to case, each grant a one-time point bonus through
 * BoomService's shared preferences when the matching package is installed, and log an event to two
 * analytics trackers. Any other referrer goes to a background thread. That thread makes sure
 * BoomService is running, rewrites or parses the referrer into a campaign source, saves it through
 * UiHelper, and then hands the intent on to the analytics library's CampaignTrackingReceiver. All
 * of this relies on BoomService's static fields (mObsPreferences, mHandler, globalContext and the
 * readiness flags) being reachable from a receiver.
 */
package dorroLor.beatbox.media.flash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.analytics.HitBuilders;
import com.white.player.BoomApplication;

/**
 * Registered as a broadcast receiver; it holds no state of its own and keeps everything in
 * BoomService's static fields and preferences.
 */
public class InstallReferrer extends BroadcastReceiver {
    /**
     * Every exception in this method ends at the outer catch. A bad broadcast is therefore dropped
     * without a crash, and its stack trace is printed only when BoomService.isLoggable is set.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {

        try {
            BoomService.AppLogger.debug("Billing", "InstallReferrer has received a broadcast.", false, true);
            BoomService.AppLogger.debug("Affiliate", "InstallReferrer has received a broadcast.", false, true);

            // If the intent has no extras, getExtras returns null and the next line throws. That
            // throw lands in the outer catch, so nothing is awarded or forwarded.
            final Bundle extras = intent.getExtras();
            final String referrer = extras.getString("referrer");
            BoomService.AppLogger.debug("Billing", "InstallReferrer String: " + referrer, false, true);

            // A broadcast without a "referrer" extra is only logged; neither the reward path nor
            // the affiliate path runs.
            if (referrer != null) {

                // equalsIgnoreCase lets any letter case select this key. The analytics action
                // below strips the prefix only in its exact case, though, so
                // "action_app_speakerbox" would be logged unchanged.
                if (referrer.equalsIgnoreCase("Action_App_SpeakerBox")) {
                    // The boolean preference named after the key makes the award one-time: once it
                    // is true, repeated broadcasts for the same referrer do nothing.
                    if (!BoomService.mObsPreferences.getBoolean("Action_App_SpeakerBox", false)) {
                        // The bonus is paid only if the referred package is actually present. If
                        // it is not, the flag stays false and a later broadcast can still grant
                        // it.
                        if (AppConstants.isAppInstalled(context, "com.dorroLor.wallpaper.speaker.box")) {
                            // The flag is written before the points are added, so a failure
                            // further down in this branch cannot lead to a second payout on the
                            // next broadcast.
                            BoomService.mObsPreferences.putBoolean("Action_App_SpeakerBox", true);
                            // Read-modify-write of the stored total. For example, a balance of
                            // 1000 becomes 1300.
                            BoomService.putPoint(BoomService.mObsPreferences, BoomService.getPoint(BoomService.mObsPreferences) + 300);
                            // The message goes through BoomService's handler, so it shows on that
                            // handler's thread rather than on the receiver's.
                            UiHelper.showMessage(BoomService.mHandler, "You have gained 300 points for installing Speaker-Box", false);
                            BoomService.AppLogger.debug("Billing", "User gained points for installing Speaker Box", false, true);

                            // The analytics calls sit in their own try, so a failing tracker
                            // cannot undo or block the points that were already saved.
                            try {
                                BoomApplication application = (BoomApplication) context.getApplicationContext();
                                // The event action is the referrer without its prefix, for example
                                // "Action_App_SpeakerBox" becomes "SpeakerBox".
                                application.getTracker(BoomApplication.TrackerName.APP_TRACKER)
                                        .send(new HitBuilders.EventBuilder()
                                        .setCategory("App Referral Statistics")
                                        .setAction(referrer.replace("Action_App_", ""))
                                        .build());

                                // The same category and action are sent a second time through the
                                // app's own AnalyticsTracker singleton, as a "ga_event" bundle.
                                analytics.AnalyticsTracker analyticsLogger = analytics.AnalyticsTracker.getInstance(context.getApplicationContext());

                                Bundle bundle = new Bundle();
                                bundle.putString("category", "App Referral Statistics");
                                bundle.putString("action", referrer.replace("Action_App_", ""));
                                analyticsLogger.logEvent("ga_event", bundle);
                            } catch (Exception e) {
                                // Only the tracking step is abandoned; the points and the flag
                                // stay written.
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (referrer != null && referrer.equalsIgnoreCase("Action_App_BoomCap")) {
                    // Same one-time pattern as above, keyed and flagged by "Action_App_BoomCap",
                    // worth 300 points.
                    if (!BoomService.mObsPreferences.getBoolean("Action_App_BoomCap", false)) {
                        if (AppConstants.isAppInstalled(context, "dorroLor.beatbox.media.flash")) {
                            BoomService.mObsPreferences.putBoolean("Action_App_BoomCap", true);
                            BoomService.putPoint(BoomService.mObsPreferences, BoomService.getPoint(BoomService.mObsPreferences) + 300);
                            UiHelper.showMessage(BoomService.mHandler, "You have gained 300 points for installing BoomCap Music", false);
                            BoomService.AppLogger.debug("Billing", "User gained points for installing BoomCap Music", false, true);

                            try {
                                BoomApplication application = (BoomApplication) context.getApplicationContext();
                                application.getTracker(BoomApplication.TrackerName.APP_TRACKER)
                                        .send(new HitBuilders.EventBuilder()
                                        .setCategory("App Referral Statistics")
                                        .setAction(referrer.replace("Action_App_", ""))
                                        .build());

                                analytics.AnalyticsTracker analyticsLogger = analytics.AnalyticsTracker.getInstance(context.getApplicationContext());

                                Bundle bundle = new Bundle();
                                bundle.putString("category", "App Referral Statistics");
                                bundle.putString("action", referrer.replace("Action_App_", ""));
                                analyticsLogger.logEvent("ga_event", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (referrer != null && referrer.equalsIgnoreCase("Action_App_Equalizer_Ultra")) {
                    // Same pattern for "Action_App_Equalizer_Ultra", worth 300 points.
                    if (!BoomService.mObsPreferences.getBoolean("Action_App_Equalizer_Ultra", false)) {
                        if (AppConstants.isAppInstalled(context, "com.dorroLor.global.dsp")) {
                            BoomService.mObsPreferences.putBoolean("Action_App_Equalizer_Ultra", true);
                            BoomService.putPoint(BoomService.mObsPreferences, BoomService.getPoint(BoomService.mObsPreferences) + 300);
                            UiHelper.showMessage(BoomService.mHandler, "You have gained 300 points for installing Equalizer Ultra", false);
                            BoomService.AppLogger.debug("Billing", "User gained points for installing Equalizer Ultra", false, true);

                            try {
                                BoomApplication application = (BoomApplication) context.getApplicationContext();
                                application.getTracker(BoomApplication.TrackerName.APP_TRACKER)
                                        .send(new HitBuilders.EventBuilder()
                                        .setCategory("App Referral Statistics")
                                        .setAction(referrer.replace("Action_App_", ""))
                                        .build());

                                analytics.AnalyticsTracker analyticsLogger = analytics.AnalyticsTracker.getInstance(context.getApplicationContext());

                                Bundle bundle = new Bundle();
                                bundle.putString("category", "App Referral Statistics");
                                bundle.putString("action", referrer.replace("Action_App_", ""));
                                analyticsLogger.logEvent("ga_event", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (referrer != null && referrer.equalsIgnoreCase("Action_App_RadioPlex")) {
                    // Same pattern for "Action_App_RadioPlex"; this key pays 400 points instead of
                    // 300.
                    if (!BoomService.mObsPreferences.getBoolean("Action_App_RadioPlex", false)) {
                        if (AppConstants.isAppInstalled(context, "com.radio.equalizer")) {
                            BoomService.mObsPreferences.putBoolean("Action_App_RadioPlex", true);
                            // For example, a balance of 1000 becomes 1400.
                            BoomService.putPoint(BoomService.mObsPreferences, BoomService.getPoint(BoomService.mObsPreferences) + 400);
                            UiHelper.showMessage(BoomService.mHandler, "You have gained 400 points for installing RadioPlex", false);
                            BoomService.AppLogger.debug("Billing", "User gained points for installing RadioPlex", false, true);

                            try {
                                BoomApplication application = (BoomApplication) context.getApplicationContext();
                                application.getTracker(BoomApplication.TrackerName.APP_TRACKER)
                                        .send(new HitBuilders.EventBuilder()
                                        .setCategory("App Referral Statistics")
                                        .setAction(referrer.replace("Action_App_", ""))
                                        .build());

                                analytics.AnalyticsTracker analyticsLogger = analytics.AnalyticsTracker.getInstance(context.getApplicationContext());

                                Bundle bundle = new Bundle();
                                bundle.putString("category", "App Referral Statistics");
                                bundle.putString("action", referrer.replace("Action_App_", ""));
                                analyticsLogger.logEvent("ga_event", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (referrer != null && referrer.equalsIgnoreCase("Action_App_ComboLock")) {
                    // Same pattern for "Action_App_ComboLock", the largest bonus at 600 points.
                    if (!BoomService.mObsPreferences.getBoolean("Action_App_ComboLock", false)) {
                        if (AppConstants.isAppInstalled(context, "com.dorrolor.combination.lock")) {
                            BoomService.mObsPreferences.putBoolean("Action_App_ComboLock", true);
                            // For example, a balance of 1000 becomes 1600.
                            BoomService.putPoint(BoomService.mObsPreferences, BoomService.getPoint(BoomService.mObsPreferences) + 600);
                            UiHelper.showMessage(BoomService.mHandler, "You have gained 600 points for installing Combination Lock", false);
                            BoomService.AppLogger.debug("Billing", "User gained points for installing Combination Lock", false, true);

                            try {
                                BoomApplication application = (BoomApplication) context.getApplicationContext();
                                application.getTracker(BoomApplication.TrackerName.APP_TRACKER)
                                        .send(new HitBuilders.EventBuilder()
                                        .setCategory("App Referral Statistics")
                                        .setAction(referrer.replace("Action_App_", ""))
                                        .build());

                                analytics.AnalyticsTracker analyticsLogger = analytics.AnalyticsTracker.getInstance(context.getApplicationContext());

                                Bundle bundle = new Bundle();
                                bundle.putString("category", "App Referral Statistics");
                                bundle.putString("action", referrer.replace("Action_App_", ""));
                                analyticsLogger.logEvent("ga_event", bundle);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Any other referrer is treated as an affiliate campaign once the service is running
                    new Thread() {
                        // The work runs on its own thread because it sleeps for many seconds while
                        // waiting on BoomService; onReceive returns as soon as the thread is
                        // started.
                        @Override
                        public void run() {
                            // Counts the one-second polls below and bounds how long the thread
                            // waits.
                            int total = 0;
                            try {
                                // A null globalContext is taken to mean the service is not running
                                // yet, so it is started here. The wait loop then watches for its
                                // fields to be filled in.
                                if (BoomService.globalContext == null) {
                                    Intent i = new Intent(context, BoomService.class);
                                    context.startService(i);
                                }
                            } catch (RuntimeException ignored) {
                                try {
                                    ignored.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // The thread exits only if printing the stack trace itself
                                    // throws. Otherwise it carries on to the wait loop even though
                                    // the service did not start.
                                    return;
                                }
                            } catch (Exception ignored) {
                                try {
                                    ignored.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return;
                                }
                            }

                            try {
                                // Polls once per second until the native library is loaded and
                                // both globalContext and sharedMediaPrefs are set.
                                while (!BoomService.isNativeLibraryLoaded || BoomService.globalContext == null || BoomService.sharedMediaPrefs == null) {
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException ignored) {
                                        ignored.printStackTrace();
                                    }

                                    // The bound is checked after each sleep and before the
                                    // increment, so the loop gives up on the 22nd pass, about 22
                                    // seconds in. It then carries on even if the service never
                                    // became ready.
                                    if (total > 20) {
                                        break;
                                    }

                                    total++;
                                    BoomService.AppLogger.verbose("Affiliate", "Waiting for BoomService to start.", false, true);
                                }

                                try {
                                    // Gives a further fixed five-second pause after the wait,
                                    // whether the loop ended because the service was ready or
                                    // because it timed out.
                                    Thread.sleep(5000);
                                } catch (InterruptedException ignored) {
                                    ignored.printStackTrace();
                                }

                                try {
                                    // The referrer is already known to be non-null here, so the
                                    // branch depends only on whether the intent carries an action.
                                    // Both branches only log.
                                    if (intent.getAction() != null && referrer != null) {
                                        BoomService.AppLogger.debug("Affiliate", "Intent Received: " + intent.getAction(), false, true);
                                        BoomService.AppLogger.info("Affiliate", "Referrer: " + referrer, false, true);
                                    } else {
                                        BoomService.AppLogger.debug("Affiliate", "Campaign Intent Received:", false, true);
                                        BoomService.AppLogger.info("Affiliate", "Referrer: " + referrer, false, true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A referrer without "utm" in any case is taken as a bare
                                // affiliate id. It is wrapped in URL-encoded campaign form so the
                                // analytics receiver can parse it.
                                if (referrer != null && !referrer.toLowerCase().contains("utm")) {
                                    // For example, "abc123" becomes
                                    // "utm_source%3Dabc123%26utm_medium%3D%26utm_campaign%3Daffiliate".
                                    String referrerID = "utm_source%3D" + referrer + "%26utm_medium%3D%26utm_campaign%3Daffiliate";
                                    BoomService.AppLogger.info("Affiliate", "Referrer Custom Formatted: " + referrerID, false, true);

                                    // Overwrites the intent's extra in place, so the
                                    // CampaignTrackingReceiver call at the end sees the wrapped
                                    // string instead of the bare id.
                                    intent.putExtra("referrer", referrerID);

                                    // The raw id, not the wrapped string, is what gets saved.
                                    UiHelper.saveReferrer(context, referrer, false);
                                } else {
                                    try {
                                        // Referrers that already contain "utm" are saved only if
                                        // they also mention "affiliate". All other campaign
                                        // referrers are forwarded to analytics without being
                                        // saved.
                                        if (referrer != null && referrer.toLowerCase().contains("affiliate")) {
                                            String referrerID = "";
                                            try {
                                                // Chooses the parse by form: a decoded string uses &
                                                // and =, an encoded one uses %26 and %3D. In both
                                                // cases the value of the first parameter is taken.
                                                if (referrer != null && referrer.toLowerCase().contains("utm_source=")) {
                                                    // For example,
                                                    // "utm_source=abc&utm_campaign=affiliate" splits on
                                                    // & to "utm_source=abc" and then on = to "abc".
                                                    referrerID = referrer.split("[&]")[0].split("[=]")[1];
                                                } else {
                                                    // For example,
                                                    // "utm_source%3Dabc%26utm_campaign%3Daffiliate"
                                                    // splits on %26 to "utm_source%3Dabc" and then on
                                                    // %3D to "abc".
                                                    referrerID = referrer.split("[%]26")[0].split("[%]3D")[1];
                                                }
                                            } catch (Exception e) {
                                                // If the first parameter has no value part, indexing
                                                // [1] throws. referrerID then keeps its initial
                                                // value, and that value is still logged and saved
                                                // below.
                                                e.printStackTrace();
                                            }

                                            BoomService.AppLogger.info("Affiliate", "Referrer ID (Official Formatting): " + referrerID, false, true);

                                            UiHelper.saveReferrer(context, referrerID, false);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Runs on this background thread, after any rewrite of the
                                // "referrer" extra. Every referrer that is not one of the reward
                                // keys reaches this call, unless an earlier step throws.
                                new CampaignTrackingReceiver().onReceive(context, intent);
                            } catch (Exception ignored) {
                                // Catches anything thrown from the wait onward, including from
                                // CampaignTrackingReceiver, so the thread ends quietly instead of
                                // crashing the process.
                                ignored.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        } catch (Exception e) {
            // The stack trace is printed only when BoomService's isLoggable flag is set; otherwise
            // the failure is silent.
            if (BoomService.isLoggable)
                e.printStackTrace();
        }
    }
}
