/*
 * Shows the app's settings as an expandable list and carries out what each row asks for.
 * buildPreferencesAdapter fills the sections list with PreferenceSection groups of PreferenceItem
 * rows, and PreferenceAdapter draws one header per section and one row per item. The child and
 * group click listeners set up in onCreate either flip a boolean stored under the item's prefKey
 * or run an action method chosen by section name, then by row title or child position. Which
 * groups are open is saved under each section's stateKey and replayed by a delayed runnable once
 * the list is built. In the Lite edition or in debug advert test mode, onCreate draws adRandomizer
 * from 1 to 8 before the list is built: 1 to 3 adds a banner, and 4 to 8 requests a native ad that
 * becomes a row in Loyalty Rewards or User Interface. onCreate must set context, handler and
 * AppConstants.preferences before buildPreferencesAdapter runs, because the builder and the
 * adapter read them.
 */
package com.white.player.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.mopub.mobileads.MoPubView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;
import com.white.player.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import locale.LocaleContextWrapper;
import com.mikepenz.iconics.IconicsDrawable;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.BoomService.AppLogger;
import dorroLor.beatbox.media.flash.MediaImageFetchingService;
import dorroLor.beatbox.media.flash.MediaWidgetProvider;
import dorroLor.beatbox.media.flash.DataCleaner;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;
import dorroLor.beatbox.media.flash.PreferenceExpandableList;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.AsyncLoader;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.DialogPreference;

public class Preferences extends AppCompatActivity {

    /**
     * Static, so all instances of this activity share it. onCreate and onResume point it at the
     * current instance, and releaseViews clears it from onDestroy. The builders, dialogs and
     * adapter read this field rather than this, so they act on whichever instance set it last.
     */
    static Context context;
    public static int visualizerSpeedDefault = 0;
    private LinearLayout headerLayout;
    /**
     * Starts as true and is overwritten in onCreate's finally block from the FLAG_DEBUGGABLE bit
     * of the application's flags.
     */
    public static boolean isDebuggable = true;
    private TextView titleView, infoView, subtitleView, footerView;
    private Dialog firstDialog, secondDialog;
    private SeekBar seekBar;
    public static MediaPlayer mediaPlayer = null;
    ListView listView;
    /**
     * Holds one title per group. PreferenceAdapter.getGroupCount returns this array's length,
     * while getGroupView and the click listeners index sections, so the array must be as long as
     * the sections list. The 12 entries here match the 12 sections built without the promo group,
     * and buildPreferencesAdapter swaps in a 13-entry copy when it adds that group. Headers draw
     * section.name, not these strings.
     */
    public String[] sectionTitles = {"The Upgrade Store",
            "Loyalty Rewards", "Share WhitePlayer", "Visualization",
            "Equalizer & Effects", "Video Options", "Media Controls", "User Interface Options", "Media Scanner Options", "General Options", "About WhitePlayer", "Shut Down"};
    public static String reverbTestLabel = "Reverb Test";
    /**
     * One row of a section. A non-null prefKey makes the row a checkbox bound to that boolean key,
     * read with defaultValue while the key has never been written. A null prefKey makes it an
     * action row that the child click listener dispatches. enabled set to false turns a tap into
     * an upgrade prompt. appId, iconName, url and isApp are filled only for promo rows read from
     * JSON. A title containing native_ad marks a placeholder that getRealChildView replaces with
     * the native ad view.
     */
    private static class PreferenceItem {
        String title, summary;
        String appId = null;
        String prefKey = null;
        String iconName = null;
        String url = null;
        boolean isApp = false;
        boolean defaultValue = false;
        boolean enabled = true;
    }

    /**
     * One expandable group. stateKey serves two purposes: it is the preferences key that records
     * whether the group was left open, and it is the icon text that getGroupView passes to
     * BitmapUtils.createIconBitmap together with iconKey and isAction. isExpanded is read from
     * that key when the section is built.
     */
    private static class PreferenceSection {
        String name;
        String stateKey;
        String iconKey = "";
        boolean isAction = true;
        boolean isExpanded = false;
        List<PreferenceItem> items = new ArrayList<>();
    }

    /**
     * Rebuilt from empty on each buildPreferencesAdapter call. The same list object is handed to
     * PreferenceAdapter, and the click listeners index it by group and child position, so the
     * order of sections and rows is what positions mean everywhere.
     */
    public ArrayList<PreferenceSection> sections = new ArrayList<>();
    public PreferenceExpandableList expandableList;
    public View prefsView = null;
    /**
     * Created first thing in onCreate. The delayed list reveal, the album art scan's progress and
     * timeout runnables and the banner fallback are all posted to it.
     */
    public Handler handler = null;
    public DisplayMetrics displayMetrics = new DisplayMetrics();
    public Object lock = new Object();
    DialogPreference headerPrefs;
    AsyncLoader headerAdapterItem;
    DialogPreference firstItemPreference, secondItemPreference, thirdItemPreference, fourthItemPreference, fifthItemPreference, sixthItemPreference, seventhItemPreference, eighthItemPreference, ninthItemPreference, tenthItemPreference, eleventhItemPreference, twelfthItemPreference, thirteenthItemPreference, fourteenthItemPreference;
    /**
     * Non-null only after onCreate has created a banner, and set back to null in onStop.
     * buildPreferencesAdapter adds a native ad row only while this is null, so a banner and a
     * native row are kept apart.
     */
    public MoPubView adBanner = null;
    /**
     * Left at 0 when ads do not apply. Otherwise onCreate draws it from 1 to 8: 1 to 3 means a
     * banner, 4 to 7 a native row in Loyalty Rewards, and 8 a native row in User Interface.
     */
    public int adRandomizer = 0;

    /**
     * Hides the banner for the Professional, Premium and LiteNoAds editions and shows it for any
     * other edition string, comparing without regard to case. When no banner was created, adBanner
     * is null, so the call throws inside the try and is printed, and nothing is shown or hidden.
     */
    public void updateAdVisibility(SharedPreferences prefs) {
        try {
            if (AppConstants.getEdition(context, prefs).equalsIgnoreCase("Professional")) {
                adBanner.setVisibility(View.GONE);
            } else if (AppConstants.getEdition(context, prefs).equalsIgnoreCase("Premium")) {
                adBanner.setVisibility(View.GONE);
            } else if (AppConstants.getEdition(context, prefs).equalsIgnoreCase("LiteNoAds")) {
                adBanner.setVisibility(View.GONE);
            } else {
                adBanner.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the whole model from scratch and hands it to a new PreferenceAdapter. Sections are
     * appended in display order. Several rows are added only for debug accounts, or when an
     * edition, flag or screen condition holds, so a row's child position can differ between
     * devices, and the click listener's position fallbacks depend on this order. An exception that
     * escapes a step is printed by the outer catch and the rest of the build is skipped.
     */
    public void buildPreferencesAdapter() {
        try {
            // Cleared first so that a repeated call does not append a second copy of every
            // section.
            sections.clear();

            AppLogger.logInfo("Preferences Receiver", "(Adverts) adRandomizer: " + adRandomizer, false, true);

            // The adapter's dp-to-pixel conversions read BoomService.globalMetrics, so it is
            // filled from this activity's resources here if nothing has set it yet.
            try {
                if (BoomService.globalMetrics == null)
                    BoomService.globalMetrics = context.getResources().getDisplayMetrics();
            } catch (Exception e) {
                e.printStackTrace();
            }

            PreferenceSection upgrade = new PreferenceSection();
            upgrade.name = getString(R.string.preferences__text_label__the_upgrade_store);
            upgrade.isAction = true;
            upgrade.stateKey = getString(R.string.ftel_icon_menu_open_store);
            upgrade.iconKey = "R.string.ftel_icon_menu_open_store";
            // This is the saved expansion flag, which the group click listener writes under the
            // same key.
            upgrade.isExpanded = AppConstants.preferences.getBoolean(upgrade.stateKey, false);

            PreferenceItem up1 = new PreferenceItem();
            up1.title = getString(R.string.preferences__text_label__the_upgrade_store);
            up1.summary = getString(R.string.preferences__text_label__purchase_upgrades_or_earn_free_points_to_unlock_features_such_as_equalizer_bass_boost_stereo_3_d_effects_along_with_an_ad_free_experience_);
            // A null prefKey hides this row's checkbox and sends a tap to openUpgradeStore, which
            // the listener matches by the word upgrade in the title or by first position.
            up1.prefKey = null;
            upgrade.items.add(up1);

            PreferenceItem up2 = new PreferenceItem();
            up2.title = getString(R.string.preferences__text_label__overview);
            up2.summary = getString(R.string.preferences__text_label__a_basic_explanation_of_the_upgrade_store_and_its_purpose_);
            up2.prefKey = null;
            upgrade.items.add(up2);

            PreferenceItem up3 = new PreferenceItem();
            up3.title = getString(R.string.preferences__text_label__points_guide);
            up3.summary = getString(R.string.preferences__text_label__a_short_summary_of_the_upgrade_store_points_based_system_);
            up3.prefKey = null;
            upgrade.items.add(up3);

            sections.add(upgrade);

            // Adds the optional promo group from a JSON array string stored under
            // app_promo_details, but only when that text contains music in any letter case. Each
            // element must carry AppID, AppName, AppDetails, AppIcon, AppUrl and IsApp. A missing
            // key throws, and the catch below then skips both the section and the title swap, so
            // sectionTitles and sections stay the same length.
            try {
                String appDetails = BoomService.sharedMediaPrefs.getString("app_promo_details", null);
                if (appDetails != null && appDetails.toLowerCase().contains("music")) {
                    PreferenceSection amazingSection = new PreferenceSection();
                    amazingSection.name = "Amazing Apps & More";
                    // This is the same stateKey that the Loyalty Rewards section uses, so opening
                    // or closing either group saves one shared value, and both restore together on
                    // the next visit.
                    amazingSection.stateKey = getString(R.string.fa_gift);
                    amazingSection.iconKey = "R.string.fa_gift";
                    amazingSection.isExpanded = AppConstants.preferences.getBoolean(amazingSection.stateKey, false);

                    // If the text is not valid JSON, this inner catch leaves appsArray null, the
                    // loop's first length call throws, and the outer catch applies just as for a
                    // missing key.
                    JSONArray appsArray = null;
                    try {
                        appsArray = new JSONArray(appDetails);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; i < appsArray.length(); i++) {
                        String appID = appsArray.getJSONObject(i).getString("AppID");
                        String appName = appsArray.getJSONObject(i).getString("AppName");
                        String appDetailsString = appsArray.getJSONObject(i).getString("AppDetails");
                        String appIconName = appsArray.getJSONObject(i).getString("AppIcon");
                        String appUrl = appsArray.getJSONObject(i).getString("AppUrl");
                        boolean isApp = appsArray.getJSONObject(i).getBoolean("IsApp");

                        PreferenceItem amazingApp = new PreferenceItem();
                        amazingApp.appId = appID;
                        amazingApp.title = appName;
                        amazingApp.summary = appDetailsString;
                        // getImageViaPicasso later treats AppIcon as a local file path and draws a
                        // generic icon when no file exists there.
                        amazingApp.iconName = appIconName;
                        // getRealChildView draws this row with the promo layout when url is
                        // non-null and the section's lower-cased name contains amazing.
                        amazingApp.url = appUrl;
                        amazingApp.isApp = isApp;
                        amazingApp.prefKey = null;

                        amazingSection.items.add(amazingApp);
                    }
                    sections.add(amazingSection);

                    // The array is swapped only after every element has been read. The promo title
                    // goes in second place because the promo section was appended right after the
                    // upgrade store.
                    sectionTitles = new String[] {
                            "The Upgrade Store", "Amazing Apps & More",
                            "Loyalty Rewards", "Share WhitePlayer", "Visualization",
                            "Equalizer & Effects", "Video Options", "Media Controls", "User Interface Options", "Media Scanner Options", "General Options", "About WhitePlayer", "Shut Down"
                    };
                }
            } catch (Exception promoException) {
                promoException.printStackTrace();
            }


            PreferenceSection rewards = new PreferenceSection();
            rewards.name = getString(R.string.preferences__text_label__loyalty_rewards);
            rewards.stateKey = getString(R.string.fa_gift);
            rewards.iconKey = "R.string.fa_gift";
            rewards.isExpanded = AppConstants.preferences.getBoolean(rewards.stateKey, false);

            PreferenceItem lr1 = new PreferenceItem();
            lr1.title = getString(R.string.preferences__text_label__loyalty_reward_overview);
            lr1.summary = getString(R.string.preferences__text_label__review_information_about_the_loyalty_reward_scheme_);
            lr1.prefKey = null;
            rewards.items.add(lr1);

            // This placeholder carries the marker title native_ad. getRealChildView recognises the
            // marker and returns the native ad view instead of a normal row.
            PreferenceItem rewardNativeAd = new PreferenceItem();
            rewardNativeAd.title = "native_ad";
            rewardNativeAd.summary = "";
            rewardNativeAd.prefKey = null;

            // Ads apply in the Lite edition, or when advert test mode is on and the account is a
            // debug account. Because && binds tighter than ||, test mode alone is not enough.
            if (AppConstants.getEdition(context, AppConstants.preferences).equalsIgnoreCase("Lite")
                    || AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount()) {
                // adRandomizer values 4 to 7 place the native row here, and 8 places it in User
                // Interface. A banner, or an ad that is missing or destroyed at build time, means
                // no row is added.
                if (adBanner == null && adRandomizer > 3 && adRandomizer <= 7) {
                    if (UiHelper.nativeAd != null && !UiHelper.nativeAd.isDestroyed()) {
                        rewards.items.add(rewardNativeAd);
                        AppLogger.logInfo("Preferences Receiver", "(Adverts) Native Ad added to Equalizer Group", false, true);
                    }
                } else {
                    AppLogger.logInfo("Preferences Receiver", "(Adverts) Native Ad NOT added to Equalizer Group", false, true);
                }
            }

            sections.add(rewards);

            PreferenceSection share = new PreferenceSection();
            share.name = getString(R.string.preferences__text_label__share_boom_cap_music);
            share.stateKey = getString(R.string.ftel_icon_share);
            share.iconKey = "R.string.ftel_icon_share";
            share.isExpanded = AppConstants.preferences.getBoolean(share.stateKey, false);

            PreferenceItem p1 = new PreferenceItem();
            p1.title = getString(R.string.preferences__text_label__tell_a_friend);
            p1.summary = getString(R.string.preferences__text_label__tell_a_friend_and_spread_the_word_about_boom_cap_music_);
            p1.prefKey = null;
            share.items.add(p1);

            PreferenceItem p2 = new PreferenceItem();
            p2.title = getString(R.string.preferences__text_label__rate_boom_cap_music);
            p2.summary = getString(R.string.preferences__text_label__if_your_experience_with_boom_cap_music_has_been_a_good_one_then_please_support_us_by_rating_boom_cap_music_5_stars_on_google_play_);
            p2.prefKey = null;
            share.items.add(p2);

            sections.add(share);

            PreferenceSection visual = new PreferenceSection();
            visual.name = getString(R.string.preferences__text_label__visualization);
            visual.stateKey = getString(R.string.fa_align_left);
            visual.iconKey = "R.string.fa_align_left";
            visual.isExpanded = AppConstants.preferences.getBoolean(visual.stateKey, false);

            PreferenceItem v1 = new PreferenceItem();
            v1.title = getString(R.string.preferences__text_label__visualization);
            // replace changes the text only when the loaded string contains that exact English
            // phrase, so other translations pass through unchanged.
            v1.summary = getString(R.string.preferences__text_label__enable_speaker_bass_pumping_animation_may_cause_audio_to_stutter_on_slower_devices_).replace("speaker bass pumping animation", "spectrum visualization");
            v1.prefKey = "toggle_visual";
            visual.items.add(v1);

            PreferenceItem v2 = new PreferenceItem();
            v2.title = getString(R.string.preferences__text_label__use_new_visualization);
            v2.summary = getString(R.string.preferences__text_label__enables_the_use_of_a_more_efficient_visualization_algorithm_);
            v2.prefKey = "toggle_new_visual";

            // The speed, bass and mid-high rows have no prefKey. The click listener opens a
            // seek-bar dialog for each, and those dialogs store their values in
            // BoomService.sharedMediaPrefs rather than AppConstants.preferences.
            PreferenceItem v3 = new PreferenceItem();
            v3.title = getString(R.string.preferences__text_label__visual_speed);
            v3.summary = getString(R.string.preferences__text_label__adjust_the_speed_of_the_visualizations_default_value_is_15_full_version_only_);
            v3.prefKey = null;
            visual.items.add(v3);

            PreferenceItem v4 = new PreferenceItem();
            v4.title = getString(R.string.preferences__text_label__bass_sensitivity);
            v4.summary = getString(R.string.preferences__text_label__adjust_the_sensitivity_of_the_speakers_to_bass_frequencies_full_version_only_);
            v4.prefKey = null;
            visual.items.add(v4);

            PreferenceItem v5 = new PreferenceItem();
            v5.title = getString(R.string.preferences__text_label__mid_high_sensitivity);
            v5.summary = getString(R.string.preferences__text_label__adjust_the_sensitivity_of_the_speakers_to_mid_range_and_high_frequencies_such_as_treble_full_version_only_);
            v5.prefKey = null;
            visual.items.add(v5);

            sections.add(visual);

            PreferenceSection dsp = new PreferenceSection();
            dsp.name = getString(R.string.preferences__text_label__dsp_effects);
            dsp.stateKey = getString(R.string.fa_sliders);
            dsp.iconKey = "R.string.fa_sliders";
            dsp.isExpanded = AppConstants.preferences.getBoolean(dsp.stateKey, false);

            PreferenceItem d1 = new PreferenceItem();
            d1.title = getString(R.string.preferences__text_label__graphic_equalizer);
            d1.summary = getString(R.string.preferences__text_label__enhance_your_music_with_the_graphical_equalizer_);
            d1.prefKey = null;
            dsp.items.add(d1);

            PreferenceItem d2 = new PreferenceItem();
            d2.title = getString(R.string.preferences__text_label__audio_effects_pro_only_);
            d2.summary = getString(R.string.preferences__text_label__apply_various_audio_effects_to_your_music_);
            d2.prefKey = null;
            dsp.items.add(d2);

            // Cross-fading is always listed but is disabled unless the account is a debug account
            // or allow_crossfading is true in BoomService.mObsPreferences. A disabled row shows
            // the upgrade message when tapped instead of toggling.
            PreferenceItem d3 = new PreferenceItem();
            d3.title = getString(R.string.preferences__text_label__cross_fading_pro_only_);
            d3.summary = getString(R.string.preferences__text_label__enable_cross_fading_between_tracks_);
            d3.prefKey = "toggle_cross_fade";
            if (!AppResourceUtils.isDebugAccount()) {
                if (!BoomService.mObsPreferences.getBoolean("allow_crossfading", false)) {
                    d3.enabled = false;
                }
            }
            dsp.items.add(d3);

            sections.add(dsp);

            PreferenceSection videoOptions = new PreferenceSection();
            videoOptions.name = getString(R.string.preferences__text_label__video_playback);
            videoOptions.stateKey = getString(R.string.ftel_icon_video);
            videoOptions.iconKey = "R.string.ftel_icon_video";
            videoOptions.isExpanded = AppConstants.preferences.getBoolean(videoOptions.stateKey, false);

            PreferenceItem vp1 = new PreferenceItem();
            vp1.title = getString(R.string.preferences__text_label__enable_video_interface);
            vp1.summary = getString(R.string.preferences__text_label__enable_this_setting_to_go_straight_to_the_video_interface_when_playing_a_video_);
            // enable_show_video_screen is also the prefKey of a User Interface row, so both rows
            // read and flip the same stored value.
            vp1.prefKey = "enable_show_video_screen";
            videoOptions.items.add(vp1);

            PreferenceItem vp2 = new PreferenceItem();
            vp2.title = getString(R.string.preferences__text_label__enable_video_playback);
            vp2.summary = getString(R.string.preferences__text_label__enable_or_disable_video_playback_disabling_video_may_help_if_audio_playback_becomes_choppy_in_some_instances_);
            vp2.prefKey = "enable_video";
            videoOptions.items.add(vp2);

            PreferenceItem vp3 = new PreferenceItem();
            vp3.title = getString(R.string.preferences__text_label__high_priority_video);
            vp3.summary = getString(R.string.preferences__text_label__enable_to_put_video_in_high_priority_mode_for_smoother_playback_useful_for_slower_devices_please_note_this_may_cause_ui_to_be_less_responsive_use_at_your_own_risk_);
            vp3.prefKey = "toggle_high_priority_video";
            videoOptions.items.add(vp3);

            PreferenceItem vp4 = new PreferenceItem();
            vp4.title = getString(R.string.preferences__text_label__optimize_video_quality);
            vp4.summary = getString(R.string.preferences__text_label__enable_this_option_for_optimized_video_quality_may_overload_cpu_on_slower_devices_);
            // This row and the decryption row below are added only for debug accounts, so without
            // one the section holds three rows.
            vp4.prefKey = "enable_video_optimize";
            if (AppResourceUtils.isDebugAccount())
                videoOptions.items.add(vp4);

            PreferenceItem vp5 = new PreferenceItem();
            vp5.title = getString(R.string.preferences__text_label__video_decryption_developer_only_);
            vp5.summary = getString(R.string.preferences__text_label__enable_video_decryption_developer_only_);
            vp5.prefKey = "enableVideoDecrypt";

            if (AppResourceUtils.isDebugAccount())
                videoOptions.items.add(vp5);

            sections.add(videoOptions);

            PreferenceSection mc = new PreferenceSection();
            mc.name = getString(R.string.preferences__text_label__playback_controls);
            mc.stateKey = getString(R.string.fa_play_circle);
            mc.iconKey = "R.string.fa_play_circle";
            mc.isExpanded = AppConstants.preferences.getBoolean(mc.stateKey, false);

            PreferenceItem m1 = new PreferenceItem();
            m1.title = getString(R.string.preferences__text_label__enable_headset_controls);
            m1.summary = getString(R.string.preferences__text_label__enable_use_of_headset_controls_to_control_media_playback_this_feature_may_not_work_properly_if_other_music_players_are_installed_);
            m1.prefKey = "toggle_headset_controls";
            // defaultValue true makes the checkbox show ticked until the key has been written
            // once.
            m1.defaultValue = true;
            mc.items.add(m1);

            PreferenceItem m2 = new PreferenceItem();
            m2.title = getString(R.string.preferences__text_label__allow_swipe_gestures);
            m2.summary = getString(R.string.preferences__text_label__allow_the_use_of_swipe_gestures_to_skip_tracks_);
            m2.prefKey = "allow_swipe_gestures";
            mc.items.add(m2);

            PreferenceItem m3 = new PreferenceItem();
            m3.title = getString(R.string.preferences__text_label__headset_insertion);
            m3.summary = getString(R.string.preferences__text_label__start_app_automatically_when_headset_headphone_is_plugged_in_);
            m3.prefKey = "headset_insert_start_app";
            mc.items.add(m3);

            PreferenceItem chromecast = new PreferenceItem();
            chromecast.title = "Enable Chromecast Button.";
            chromecast.summary = "Enable Chromecast button in Library screens.";
            chromecast.prefKey = "toggle_chromecast_button";
            chromecast.defaultValue = false;
            mc.items.add(chromecast);

            sections.add(mc);

            PreferenceSection ui = new PreferenceSection();
            ui.name = getString(R.string.preferences__text_label__user_interface);
            ui.stateKey = getString(R.string.fa_mobile);
            ui.iconKey = "R.string.fa_mobile";
            ui.isExpanded = AppConstants.preferences.getBoolean(ui.stateKey, false);

            PreferenceItem u1 = new PreferenceItem();
            u1.title = getString(R.string.preferences__text_label__enable_lock_screen);
            u1.summary = getString(R.string.preferences__text_label__enables_lock_screen_playback_controls_);
            u1.prefKey = "toggle_lock_screen_widget";
            u1.defaultValue = true;
            // The lock screen row is added only for screen size classes below 3 when the lock
            // screen is not suppressed, so the first child of this section varies by device.
            if (MediaArtHelper.getScreenSizeClass(context) < 3) {
                if (!UiHelper.isLockScreenSuppressed()) {
                    ui.items.add(u1);
                }
            }

            PreferenceItem u5 = new PreferenceItem();
            u5.title = getString(R.string.preferences__titlebar__cover_flow_interface);
            u5.summary = getString(R.string.preferences__titlebar__enable_this_setting_to_go_straight_to_the_video_interface_when_playing_a_video_);
            // This row shares its key with the video interface row in Video Options, so toggling
            // either one changes both.
            u5.prefKey = "enable_show_video_screen";
            ui.items.add(u5);

            PreferenceItem u11 = new PreferenceItem();
            u11.title = getString(R.string.activity__dialog__enable_player_immersive_mode_);
            u11.summary = getString(R.string.preferences__text_label__enable_immersive_fullscreen_mode_for_media_player_screen_);
            u11.prefKey = "enable_immersive_mode";
            u11.defaultValue = true;
            ui.items.add(u11);

            PreferenceItem u20 = new PreferenceItem();
            u20.title = getString(R.string.preferences__text_label__enable_glass_effects);
            u20.summary = getString(R.string.preferences__text_label__enable_or_disable_glass_effect_across_user_interface_);
            u20.prefKey = "enable_glass_effect";
            u20.defaultValue = true;
            ui.items.add(u20);

            PreferenceItem u4 = new PreferenceItem();
            u4.title = getString(R.string.preferences__text_label__enable_animated_list_scrolling);
            u4.summary = getString(R.string.preferences__text_label__touch_here_to_enable_or_disable_smooth_scrolling_animation_for_list_views_when_a_back_button_is_pressed_);
            u4.prefKey = "enable_listview_smooth_scrolling";
            u4.defaultValue = true;
            ui.items.add(u4);

            PreferenceItem u2 = new PreferenceItem();
            u2.title = getString(R.string.preferences__text_label__enable_cd_animation);
            u2.summary = getString(R.string.preferences__text_label__enables_cd_rotation_animation_when_a_song_is_being_played_);
            u2.prefKey = "toggle_cd_animation";
            u2.defaultValue = true;
            ui.items.add(u2);

            PreferenceItem u3 = new PreferenceItem();
            u3.title = getString(R.string.preferences__text_label__enable_rotation_animation);
            u3.summary = getString(R.string.preferences__text_label__enables_animation_when_switching_between_album_art_and_playlist_view_may_lag_on_slower_devices_);
            u3.prefKey = "toggle_animation";
            ui.items.add(u3);

            PreferenceItem u6 = new PreferenceItem();
            u6.title = getString(R.string.preferences__text_label__enable_playlist_art);
            u6.summary = getString(R.string.preferences__text_label__enables_album_art_in_playlist_view_may_lag_on_slower_devices_);
            u6.prefKey = "playlist_art";
            ui.items.add(u6);

            PreferenceItem u7 = new PreferenceItem();
            u7.title = getString(R.string.preferences__text_label__show_watermark_on_album_art);
            u7.summary = getString(R.string.preferences__text_label__show_boom_cap_watermark_on_album_art);
            u7.prefKey = "show_watermark";
            u7.defaultValue = false;
            ui.items.add(u7);

            PreferenceItem u8 = new PreferenceItem();
            u8.title = getString(R.string.preferences__text_label__lock_portrait_mode);
            u8.summary = getString(R.string.preferences__text_label__locks_the_main_player_interface_in_portrait_mode_);
            u8.prefKey = "enable_lock_portrait";
            ui.items.add(u8);

            PreferenceItem u9 = new PreferenceItem();
            u9.title = getString(R.string.preferences__text_label__lock_landscape_mode_pro_premium_);
            u9.summary = getString(R.string.preferences__text_label__locks_the_main_player_interface_in_lanscape_mode_);
            u9.prefKey = "enable_lock_landscape";
            u9.defaultValue = false;
            // Landscape lock stays listed but is disabled unless allow_eq is true in
            // BoomService.mObsPreferences.
            if (!BoomService.mObsPreferences.getBoolean("allow_eq", false)) {
                u9.enabled = false;
            }
            ui.items.add(u9);

            PreferenceItem p00 = new PreferenceItem();
            p00.title = getString(R.string.preferences__text_label__enable_cd_album_arts);
            p00.summary = getString(R.string.preferences__text_label__show_cd_album_arts_for_music_library_listings_);
            p00.prefKey = "enable_cd_albumart";
            p00.defaultValue = true;
            // This row is both debug-only and disabled, so on a debug account a tap shows the
            // upgrade message rather than toggling the setting.
            p00.enabled = false;
            if (AppResourceUtils.isDebugAccount())
                ui.items.add(p00);

            PreferenceItem p01 = new PreferenceItem();
            p01.title = getString(R.string.preferences__text_label__enable_classic_album_art);
            p01.summary = getString(R.string.preferences__text_label__enable_classic_album_art_style_in_media_player_activity_);
            p01.prefKey = "enable_classic_art_style";
            if (AppResourceUtils.isDebugAccount())
                ui.items.add(p01);

            PreferenceItem uiNativeAd = new PreferenceItem();
            uiNativeAd.title = "native_ad";
            uiNativeAd.summary = "";
            uiNativeAd.prefKey = null;

            if (AppConstants.getEdition(context, AppConstants.preferences).equalsIgnoreCase("Lite")
                    || AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount()) {
                // Only adRandomizer 8 reaches this branch. It uses the same gate and the same ad
                // checks as the Loyalty Rewards block.
                if (adBanner == null && adRandomizer > 7) {
                    if (UiHelper.nativeAd != null && !UiHelper.nativeAd.isDestroyed()) {
                        ui.items.add(uiNativeAd);
                        AppLogger.logInfo("Preferences Receiver", "(Adverts) Native Ad added to Equalizer Group", false, true);
                    }
                } else {
                    AppLogger.logInfo("Preferences Receiver", "(Adverts) Native Ad NOT added to Equalizer Group", false, true);
                }
            }

            sections.add(ui);

            PreferenceSection media = new PreferenceSection();
            media.name = getString(R.string.preferences__text_label__media_scanner);
            media.stateKey = getString(R.string.ftel_icon_aperture);
            media.iconKey = "R.string.ftel_icon_aperture";
            media.isExpanded = AppConstants.preferences.getBoolean(media.stateKey, false);

            // The first child of Media Scanner runs scanMediaFolder when tapped. The listener
            // matches it by title or by position 0.
            PreferenceItem m = new PreferenceItem();
            m.title = getString(R.string.preferences__text_label__media_scanner);
            m.summary = getString(R.string.preferences__text_label__click_here_to_scan_folders_for_new_music_);
            m.prefKey = null;
            if (MediaArtHelper.getScreenSizeClass(context) != 3 || MediaArtHelper.getScreenSizeClass(context) != 4) {
                media.items.add(m);
            }


            PreferenceItem m01 = new PreferenceItem();
            m01.title = getString(R.string.preferences__text_label__album_art_scanner);
            m01.summary = getString(R.string.preferences__text_label__click_here_to_scan_for_new_album_art_);
            m01.prefKey = null;
            media.items.add(m01);

            PreferenceItem m4 = new PreferenceItem();
            m4.title = getString(R.string.preferences__text_label__default_music_folder);
            m4.summary = getString(R.string.preferences__text_label__select_a_default_music_folder_from_an_external_file_browser_);
            m4.prefKey = null;

            PreferenceItem m5 = new PreferenceItem();
            m5.title = getString(R.string.preferences__text_label__get_album_art);
            m5.summary = getString(R.string.preferences__text_label__enable_to_download_missing_album_art_during_any_media_scanning_operation_);
            m5.prefKey = "toggle_get_art";
            media.items.add(m5);

            PreferenceItem m6 = new PreferenceItem();
            m6.title = getString(R.string.preferences__text_label__scan_for_album_art);
            m6.summary = getString(R.string.preferences__text_label__enable_automatic_scan_for_album_art_on_application_start_up_);
            m6.prefKey = "toggle_scan_startup";
            media.items.add(m6);

            sections.add(media);

            PreferenceSection general = new PreferenceSection();
            general.name = getString(R.string.preferences__text_label__general_options);
            general.stateKey = getString(R.string.ftel_icon_tools);
            general.iconKey = "R.string.ftel_icon_tools";
            general.isExpanded = AppConstants.preferences.getBoolean(general.stateKey, false);

            PreferenceItem l1 = new PreferenceItem();
            l1.title = getString(R.string.preferences__text_label__make_fullscreen_mode_default);
            l1.summary = getString(R.string.preferences__text_label__start_all_media_playback_in_fullscreen_coverflow_mode_);
            l1.prefKey = "use_coverflow_screen";
            general.items.add(l1);

            PreferenceItem l2 = new PreferenceItem();
            l2.title = getString(R.string.preferences__text_label__start_in_online_library);
            l2.summary = getString(R.string.preferences__text_label__select_this_option_if_you_wish_to_always_start_from_the_online_library_);
            l2.prefKey = "startUpOnline";
            general.items.add(l2);

            PreferenceItem l3 = new PreferenceItem();
            l3.title = getString(R.string.preferences__text_label__enable_sharing_reminders);
            l3.summary = getString(R.string.preferences__text_label__enables_a_periodic_reminder_to_share_what_you_are_watching_or_listening_to_with_friends_);
            l3.prefKey = "enable_sharing_prompt";
            general.items.add(l3);

            PreferenceItem l4 = new PreferenceItem();
            l4.title = getString(R.string.preferences__text_label__enable_news_updates);
            l4.summary = getString(R.string.preferences__text_label__ensure_that_you_are_never_out_of_the_loop_get_notified_when_a_new_song_or_video_has_been_released_);
            l4.prefKey = "enable_new_content_notify";
            l4.defaultValue = true;
            general.items.add(l4);

            PreferenceItem l5 = new PreferenceItem();
            l5.title = getString(R.string.preferences__text_label__enable_sound_cloud_caching);
            l5.summary = getString(R.string.preferences__text_label__enable_this_option_if_you_would_like_to_cache_played_songs_for_off_line_access_);
            l5.prefKey = "cacheSoundCloudURL";
            if (AppResourceUtils.isDebugAccount())
                general.items.add(l5);

            // The cache size is summed when the list is built, not when the row is shown. Integer
            // division truncates, so 5,767,168 bytes (5.5 MB) shows as 5MB.
            try {
                File videoCacheDir = AppResourceUtils.getBoomCacheDirectory();
                long size = AppResourceUtils.getDirectorySize(videoCacheDir);

                PreferenceItem l6 = new PreferenceItem();
                l6.title = getString(R.string.preferences__text_label__click_here_to_clear_cache_);
                l6.summary = getString(R.string.preferences__text_label__cache_size_) + (size / 1024 / 1024) + "MB)";
                l6.prefKey = null;
                // This row is debug-only. The click listener finds it by the title text clear
                // cache, not by its position.
                if (AppResourceUtils.isDebugAccount())
                    general.items.add(l6);
            } catch (Exception e) {
                e.printStackTrace();
            }

            PreferenceItem l7 = new PreferenceItem();
            l7.title = getString(R.string.preferences__text_label__enable_advert_testing);
            l7.summary = getString(R.string.preferences__text_label__enable_this_option_if_appropiate_);
            l7.prefKey = "enable_advert_test_mode";
            if (AppResourceUtils.isDebugAccount())
                general.items.add(l7);

            try {
                PreferenceItem l8 = new PreferenceItem();
                l8.title = "Toggle Location Allowance";
                l8.summary = "Enable or disable location based privilidges.";
                l8.prefKey = "userLocationAllowed";
                if (AppResourceUtils.isDebugAccount())
                    general.items.add(l8);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                PreferenceItem l9 = new PreferenceItem();
                l9.title = "Toggle Long Video Export";
                l9.summary = "Enable or disable longer duration for video exports";
                l9.prefKey = "enable_long_video_export";
                if (AppResourceUtils.isDebugAccount())
                    general.items.add(l9);
            } catch (Exception e) {
                e.printStackTrace();
            }

            PreferenceItem l5a = new PreferenceItem();
            l5a.title = getString(R.string.preferences__text_label__keep_screen_on);
            l5a.summary = getString(R.string.preferences__text_label__keeps_screen_on_during_audio_playback_use_this_option_on_if_your_audio_skips_while_the_screen_is_turned_off_);
            l5a.prefKey = "toggle_keep_screen_on";
            general.items.add(l5a);

            sections.add(general);

            PreferenceSection about = new PreferenceSection();
            about.name = getString(R.string.preferences__text_label__about_boom_cap_music);
            // This is the only section built with isAction false, which is passed to
            // BitmapUtils.createIconBitmap for its header icon. The literal ic_menu serves as both
            // icon text and saved-expansion key, and iconKey stays empty.
            about.isAction = false;
            about.stateKey = "ic_menu";
            about.isExpanded = AppConstants.preferences.getBoolean(about.stateKey, false);

            PreferenceItem a7 = new PreferenceItem();
            a7.title = getString(R.string.preferences__text_label__send_logs);
            a7.summary = getString(R.string.preferences__text_label__you_can_assist_our_bug_fixing_and_future_development_efforts_by_sending_crash_logs_to_us_for_analysis);
            a7.prefKey = null;
            about.items.add(a7);

            // This is position 1 in About. The listener matches it by the word token or by that
            // position and calls sendFirebaseToken.
            PreferenceItem a9 = new PreferenceItem();
            a9.title = "Send Device Token";
            a9.summary = "Allows us customize your WhitePlayer experience from our servers with free personal upgrades, points to unlock premium features and other offers.";
            a9.prefKey = null;
            about.items.add(a9);

            PreferenceItem a5 = new PreferenceItem();
            a5.title = getString(R.string.preferences__text_label__about_boom_cap_music);
            a5.summary = getString(R.string.preferences__text_label__legal_and_other_information_about_boom_cap_music_);
            a5.prefKey = null;
            about.items.add(a5);

            PreferenceItem a6 = new PreferenceItem();
            a6.title = getString(R.string.preferences__text_label__feedback);
            a6.summary = getString(R.string.preferences__text_label__touch_here_to_give_us_feedback_let_us_know_what_you_think_of_boom_cap_music_including_feature_requests_bug_reports_and_more_);
            a6.prefKey = null;


            try{
                String currentLocale = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
                AppLogger.logInfo("Locale", "currentLocale Language Code: " + currentLocale, false, true);
                currentLocale.contains("en");
            } catch (Exception e){
                e.printStackTrace();
            }

            sections.add(about);

            // Shut Down has no rows. The group click listener calls shutDown instead of expanding
            // it, getGroupView draws no arrow for it, and the restore loop stops before this last
            // group.
            PreferenceSection shutdown = new PreferenceSection();
            shutdown.name = getString(R.string.preferences__text_label__shut_down);
            shutdown.isAction = true;
            shutdown.stateKey = getString(R.string.fa_power_off);
            shutdown.iconKey = "R.string.fa_power_off";
            shutdown.isExpanded = AppConstants.preferences.getBoolean(shutdown.stateKey, false);

            sections.add(shutdown);

            // When a native ad is ready, this path reveals the list itself after one second. In
            // the other cases the reveal is posted from onCreate's finally block after two
            // seconds.
            if (UiHelper.nativeAd != null && !UiHelper.nativeAd.isDestroyed()) {
                PreferenceAdapter adapter = new PreferenceAdapter(sectionTitles, sections);
                adapter.attachActivity((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), this);
                expandableList.setAdapter(adapter);

                adapter.notifyDataSetChanged();
                // The list starts invisible in onCreate. This runnable makes it visible, opens
                // group 0, then opens any group whose stateKey was saved as true, and hides the
                // loading indicator in finally even if expanding throws.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            try {
                                expandableList.setVisibility(View.VISIBLE);

                                if (!expandableList.isGroupExpanded(0))
                                    expandableList.expandGroupAnimated(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // The bound of size() - 1 leaves out the last group, Shut Down,
                                // which has no rows to show.
                                for(int i=0; i<sections.size()-1; i++){
                                    PreferenceSection section = sections.get(i);
                                    boolean isExpanded = expandableList.isGroupExpanded(i);
                                    if (!isExpanded && AppConstants.preferences.getBoolean(section.stateKey, false)) {
                                        expandableList.expandGroupAnimated(i);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } finally {
                            try {
                                UiHelper.hideLoadingIndicator();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }, 1000L);

                AppLogger.logInfo("Preferences Adverts", "buildPreferencesAdapter: completed (native ads included)", false , true);

            } else {
                PreferenceAdapter adapter = new PreferenceAdapter(sectionTitles, sections);
                adapter.attachActivity((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE), this);
                expandableList.setAdapter(adapter);

                AppLogger.logInfo("Preferences Adverts", "buildPreferencesAdapter: completed (no native ads loaded)", false , true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Draws section headers and item rows from the activity's sections list. Child rows come in
     * three kinds: ordinary rows that reuse a preference_view tagged with a ViewHolder, the cached
     * native ad view, and promo rows inflated fresh on each call. Text sizes, group icons and the
     * two arrow bitmaps are cached per adapter, so each rebuild that creates a new adapter starts
     * these caches empty.
     */
    public class PreferenceAdapter extends PreferenceExpandableList.ExpandableAdapterBase {
        private String[] groupNames;
        private ArrayList<PreferenceSection> groups;
        private ArrayList<PreferenceItem> items;
        private Activity activity;
        View adView;
        private RelativeLayout.LayoutParams headerLayoutParams = null;
        /**
         * Pixel sizes taken from the first inflated title and summary views, minus
         * AppResourceUtils.fontSizeOffset. Zero means not yet measured.
         */
        float titleTextSize = 0, summaryTextSize = 0;
        /**
         * Slot 0 holds the collapsed-group arrow and slot 1 the expanded-group arrow. Each is
         * built on first use and then reused by every header.
         */
        Bitmap[] indicatorBitmaps = new Bitmap[2];
        /**
         * Holds one icon per group position. The array is sized from the titles array and filled
         * lazily by getGroupView.
         */
        Bitmap[] groupIcons;

        /**
         * Stores references rather than copies, so the activity's sections list and this adapter's
         * groups are the same object.
         */
        public PreferenceAdapter (String[] groupAdapterNames, ArrayList<PreferenceSection> groupAdapterItems) {
            groupNames = groupAdapterNames;
            groups = groupAdapterItems;
            groupIcons = new Bitmap[groupAdapterNames.length];
        }

        /**
         * Keeps only the activity. Rows are inflated through UiHelper.getContext() rather than
         * through the inflater argument.
         */
        public void attachActivity (LayoutInflater inflater, Activity preferenceActivity) {
            activity = preferenceActivity;
        }

        /**
         * Returns null because getRealChildView reads rows straight from groups by position.
         */
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        /**
         * Builds one child row. A native_ad placeholder returns the cached ad view, or a hidden
         * row when ads do not apply. A promo row in the amazing section returns a newly inflated
         * view. Any other row fills a reused or new preference_view through its ViewHolder.
         * Exceptions thrown while filling are printed, and the partly filled convertView is
         * returned.
         */
        @Override
        public View getRealChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // The adapter's items field is repointed to the current group's list on each call, and
            // the row is picked from it by childPosition.
            items = (ArrayList<PreferenceItem>) groups.get(groupPosition).items;
            final PreferenceItem item = items.get(childPosition);
            LayoutInflater inflater = null;

            // 30 dp and 5 dp are converted to pixels with rounding. At density 2.0, 30 × 2 + 0.5 =
            // 60.5, which truncates to 60.
            int pH30 = (int)(30 * BoomService.globalMetrics.density + 0.5f);
            int pV5 = (int)(5 * BoomService.globalMetrics.density + 0.5f);

            // Ad rows are tagged with an Integer and cannot be reused as holder rows
            if (convertView == null || convertView.getTag() instanceof Integer) {
                holder = new ViewHolder();
                try{
                    inflater = (LayoutInflater) UiHelper.getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                } catch (Exception e){
                    e.printStackTrace();
                }
                // If UiHelper cannot yet supply a context for an inflater, this waits two seconds
                // on the thread drawing the list, registers this activity with UiHelper again and
                // retries once. If it fails a second time, the row is returned as null.
                if (inflater == null) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try{
                        UiHelper.setCurrentActivity(Preferences.this);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        inflater = (LayoutInflater) UiHelper.getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (inflater == null)
                    return null;

                // Layouts and view ids in this adapter are resolved by name at runtime with
                // getIdentifier against AppConstants.packageName.
                convertView = inflater.inflate(UiHelper.getContext().getResources().getIdentifier("preference_view", "layout", AppConstants.packageName), null);

                try{
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }

                convertView.setFocusable(false);

                convertView.setFocusableInTouchMode(false);

                convertView.setPadding(pH30, pV5, pH30, pV5);

                holder.titleView = (TextView) convertView.findViewById(UiHelper.getContext().getResources().getIdentifier("title", "id", AppConstants.packageName));
                holder.summaryView = (TextView) convertView.findViewById(UiHelper.getContext().getResources().getIdentifier("summary", "id", AppConstants.packageName));
                holder.checkBox = (CheckBox) convertView.findViewById(UiHelper.getContext().getResources().getIdentifier("checkBox", "id", AppConstants.packageName));

                // In a list row, a focusable or clickable child takes the row's touch events.
                // Keeping the checkbox passive lets ExpandableListView deliver the tap to the
                // child click listener.
                holder.checkBox.setFocusable(false);

                holder.checkBox.setFocusableInTouchMode(false);

                holder.checkBox.setClickable(false);

                if (holder.titleView != null) {
                    holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
                    // The size is measured once per adapter and reused. It is converted from
                    // pixels to sp by dividing by density and then shrunk by 1.2. For example, 36
                    // px at density 2.0 with zero offset gives 18, and then 15 sp.
                    if(titleTextSize == 0) {
                        titleTextSize = holder.titleView.getTextSize() - AppResourceUtils.fontSizeOffset;
                    }
                    float convertedSize = (float) titleTextSize / BoomService.globalMetrics.density;
                    convertedSize = convertedSize / 1.2f;
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, convertedSize);

                    holder.titleView.setTypeface(AppResourceUtils.loadFont(UiHelper.getContext(), 1));
                }

                // The summary follows the same one-time measurement, division by density and 1.2
                // shrink as the title.
                if (holder.summaryView != null) {
                    holder.summaryView.setGravity(Gravity.CENTER_VERTICAL);
                    if(summaryTextSize == 0) {
                        summaryTextSize = holder.summaryView.getTextSize() - AppResourceUtils.fontSizeOffset;
                    }
                    float convertedSize = (float) summaryTextSize / BoomService.globalMetrics.density;
                    convertedSize = convertedSize / 1.2f;
                    holder.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, convertedSize);

                    holder.summaryView.setTypeface(AppResourceUtils.loadFont(UiHelper.getContext(), 1));
                }

                convertView.setTag(holder);

            } else {
                // A reused row still carries the ViewHolder that was attached when it was first
                // inflated.
                holder = (ViewHolder) convertView.getTag();
            }

            try{
                // A recycled row may have been collapsed to GONE as a suppressed ad placeholder,
                // so it is made visible again before it is filled.
                convertView.setVisibility(View.VISIBLE);
            } catch (Exception convertViewException){
                convertViewException.printStackTrace();
            }

            try{
                if (holder != null) {

                    try{
                        holder.iconView.setVisibility(View.GONE);
                        holder.extraView.setVisibility(View.GONE);
                        holder.subtitleView.setVisibility(View.GONE);
                        holder.sponsoredView.setVisibility(View.GONE);
                        if (holder.adChoicesView != null)
                            holder.adChoicesView.setVisibility(View.GONE);
                        convertView.setVisibility(View.VISIBLE);
                    } catch (Exception e){
                        // Not every row layout has these views
                    }

                    if (holder.titleView != null)
                        holder.titleView.setText(item.title);

                    if (holder.summaryView != null)
                        holder.summaryView.setText(item.summary);

                    // Checkbox rows read the live value with the item's default, so an unset key
                    // shows defaultValue. Rows without a key hide the box.
                    if ((holder.checkBox != null) && (item.prefKey != null)) {
                        boolean checked = AppConstants.preferences.getBoolean(item.prefKey, item.defaultValue);
                        holder.checkBox.setChecked(checked);
                        holder.checkBox.setVisibility(View.VISIBLE);
                    } else if (item.prefKey == null) {
                        holder.checkBox.setVisibility(View.GONE);
                    }
                }

                // Ad placeholders are recognised only by the marker text in the lower-cased title.
                if(item.title.toLowerCase().contains("native_ad")){
                    // The edition and test-mode gate from buildPreferencesAdapter is checked again
                    // at draw time. When the gate fails, the placeholder comes back collapsed to
                    // GONE.
                    if (!AppConstants.getEdition(context, AppConstants.preferences).equalsIgnoreCase("Lite")) {
                        if (!AppConstants.preferences.getBoolean("enable_advert_test_mode", false) || !AppResourceUtils.isDebugAccount()) {
                            convertView.setVisibility(View.GONE);
                            return convertView;
                        }
                    }
                    // A native ad that has been cleared or destroyed since the list was built also
                    // collapses the placeholder.
                    if(UiHelper.nativeAd == null || UiHelper.nativeAd.isDestroyed()){
                        convertView.setVisibility(View.GONE);
                        return convertView;
                    }
                    // The ad view is built once per adapter and returned for the placeholder on
                    // every later call.
                    if(adView == null){
                        ViewHolder holder1 = new ViewHolder();
                        // The renderer's view binder gets its layout and ids before createAdView
                        // is called, because createAdView builds the view from them.
                        UiHelper.nativeAd.getMoPubAdRenderer().getViewBinder().layoutId = R.layout.native_ad_view_alt;
                        UiHelper.nativeAd.getMoPubAdRenderer().getViewBinder().callToActionId = R.id.native_view_id___txtAdAction;
                        UiHelper.nativeAd.getMoPubAdRenderer().getViewBinder().mainImageId = R.id.native_view_id___imgMainAdImage;
                        adView = UiHelper.nativeAd.createAdView(context, null);
                        UiHelper.nativeAd.renderAdView(adView);
                        UiHelper.nativeAd.prepare(adView);

                        final TextView adTitle = (TextView) adView.findViewById(UiHelper.getContext().getResources().getIdentifier("native_view_id___title", "id", AppConstants.packageName));
                        final TextView adSummary = (TextView) adView.findViewById(UiHelper.getContext().getResources().getIdentifier("native_view_id___summary", "id", AppConstants.packageName));
                        final TextView adSponsored = (TextView) adView.findViewById(UiHelper.getContext().getResources().getIdentifier("native_view_id___txtSponsoredText", "id", AppConstants.packageName));

                        // A marquee scrolls only on a single-line, selected TextView. The repeat
                        // limit is three passes.
                        adTitle.setMarqueeRepeatLimit(3);

                        adTitle.setSingleLine();
                        try{
                            UiHelper.applyTextStyle(adTitle, -2, "general");
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        adTitle.setSelected(true);

                        if (adSponsored != null) {
                            adSponsored.setText("Sponsored");
                            adSponsored.setTextColor(Color.parseColor("#00BCC5"));
                            adSponsored.setVisibility(View.VISIBLE);
                        }
                        if (adSummary != null) {
                            adSummary.setVisibility(View.VISIBLE);
                        }

                        // Giving the title, summary and sponsored label their own click listeners
                        // makes those views consume their taps, which then only produce a log
                        // entry.
                        adSponsored.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{
                                    AppLogger.logDebug("Adverts", "Native Ads: Clicks on the element not allowed", true, true);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                        adSummary.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{
                                    AppLogger.logDebug("Adverts", "Native Ads: Clicks on the element not allowed", true, true);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                        adTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try{
                                    AppLogger.logDebug("Adverts", "Native Ads: Clicks on the element not allowed", true, true);
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                        });

                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        adView.setFocusable(false);

                        adView.setFocusableInTouchMode(false);

                        // The ad gets the same 30 dp by 5 dp padding as ordinary rows so it lines
                        // up with them.
                        adView.setPadding(pH30, pV5, pH30, pV5);

                        adView.setVisibility(View.VISIBLE);
                        adView.setTag(new Integer(1));
                        AppLogger.logInfo("Preferences Receiver", "Advert added to ListView", false, true);
                    }

                    return adView;

                } else if (groups.get(groupPosition).name.toLowerCase().contains("amazing") && (item.url != null)) {
                    // Promo rows reuse the native ad layout but are inflated fresh on each call.
                    // Their Integer tag keeps them out of holder reuse, as with the ad view.
                    View newView = View.inflate(UiHelper.getContext(), UiHelper.getContext().getResources().getIdentifier("native_ad_view_alt", "layout", AppConstants.packageName), null);

                    final ImageView privacy = (ImageView) newView.findViewById(UiHelper.getContext().getResources().getIdentifier("native_view_id___imgPrivacyIcon", "id", AppConstants.packageName));
                    final ImageView mainImage = (ImageView) newView.findViewById(UiHelper.getContext().getResources().getIdentifier("native_view_id___imgMainAdImage", "id", AppConstants.packageName));
                    final TextView adTitle = (TextView) newView.findViewById(UiHelper.getContext().getResources().getIdentifier("native_view_id___title", "id", AppConstants.packageName));
                    final TextView adCallToAction = (TextView) newView.findViewById(UiHelper.getContext().getResources().getIdentifier("native_view_id___txtAdAction", "id", AppConstants.packageName));
                    final TextView adSummary = (TextView) newView.findViewById(UiHelper.getContext().getResources().getIdentifier("native_view_id___summary", "id", AppConstants.packageName));
                    final TextView adSponsored = (TextView) newView.findViewById(UiHelper.getContext().getResources().getIdentifier("native_view_id___txtSponsoredText", "id", AppConstants.packageName));

                    try {
                        adTitle.setTextColor(BitmapUtils.getThemeTextColor(context));

                        adTitle.setMarqueeRepeatLimit(3);

                        adTitle.setSingleLine();
                        try{
                            UiHelper.applyTextStyle(adTitle, 3, "general");
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                        adTitle.setSelected(true);

                        adTitle.setText(item.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The ad-only parts of the borrowed layout are hidden for promo rows: the
                    // sponsored label, the privacy icon and the call to action.
                    if (adSponsored != null) {
                        adSponsored.setText("Sponsored");
                        adSponsored.setTextColor(Color.parseColor("#00BCC5"));
                        adSponsored.setVisibility(View.GONE);
                    }

                    if (adSummary != null) {
                        adSummary.setText(item.summary);
                        adSummary.setVisibility(View.VISIBLE);
                        int mainAdTextColor = BitmapUtils.getThemeTextColor(context);
                        adSummary.setTextColor(BitmapUtils.adjustAlpha(mainAdTextColor, 0.7f));

                    }

                    if (privacy != null) {
                        privacy.setVisibility(View.GONE);
                    }

                    if (adCallToAction != null) {
                        adCallToAction.setText("Install");
                        adCallToAction.setVisibility(View.GONE);
                    }

                    newView.setFocusable(false);

                    newView.setFocusableInTouchMode(false);

                    newView.setPadding(pH30, pV5, pH30, pV5);

                    newView.setVisibility(View.VISIBLE);
                    newView.setTag(new Integer(1));

                    // The icon path comes from item.iconName. childPosition appears there only in
                    // log text.
                    getImageViaPicasso(item.url, mainImage, childPosition, item.iconName);
                    AppLogger.logInfo("Preferences Receiver", "Advert added to ListView", false, true);

                    return newView;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            // A group index outside the sections list is caught and reported as zero rows.
            int count = 0;
            try{
                count =  groups.get(groupPosition).items.size();
            } catch (Exception e){
                e.printStackTrace();
            }
            return count;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public int getGroupCount() {
            // The group count comes from the titles array, not from sections. The two must stay
            // the same length, as described for sectionTitles.
            return groupNames.length;
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            super.onGroupCollapsed(groupPosition);
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        /**
         * Draws a section header: the title from section.name, an icon built once per group
         * position, and an arrow chosen by isExpanded. A header view is reused whenever
         * convertView is non-null, and its ViewHolder comes from the tag.
         */
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            // While the user is interacting, the thread drawing headers is raised to urgent
            // display priority, and this method does not lower it again.
            if (BoomService.mIsUserInteracting)
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);

            ViewHolder holder;
            if (BoomService.globalMetrics == null)
                BoomService.globalMetrics = context.getResources().getDisplayMetrics();

            PreferenceSection section = groups.get(groupPosition);

            int pH10 = (int)(10 * BoomService.globalMetrics.density + 0.5f);
            int pV5 = (int)(5 * BoomService.globalMetrics.density + 0.5f);

            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = null;
                try{
                    inflater = (LayoutInflater) UiHelper.getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                } catch (Exception e){
                    e.printStackTrace();
                }
                // This is the same fallback as for child rows: wait two seconds, register the
                // activity again, retry once, and return a null header if inflation still cannot
                // start.
                if (inflater == null) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try{
                        UiHelper.setCurrentActivity(Preferences.this);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    try{
                        inflater = (LayoutInflater) UiHelper.getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
                if (inflater == null)
                    return null;

                // The header is made non-clickable and non-focusable so that taps reach the list's
                // group click listener.
                convertView = inflater.inflate(UiHelper.getContext().getResources().getIdentifier("preference_view_header", "layout", AppConstants.packageName), null);

                convertView.setFocusable(false);
                convertView.setClickable(false);
                convertView.setFocusableInTouchMode(false);

                convertView.setPadding(pH10, pV5, pH10, pV5);

                holder.titleView = (TextView) convertView.findViewById(UiHelper.getContext().getResources().getIdentifier("txtPreferenceTitle", "id", AppConstants.packageName));
                holder.iconView = (ImageView) convertView.findViewById(UiHelper.getContext().getResources().getIdentifier("pref_icon", "id", AppConstants.packageName));
                holder.indicatorView = (ImageView) convertView.findViewById(UiHelper.getContext().getResources().getIdentifier("indicator", "id", AppConstants.packageName));

                // The icon box is shrunk by 8.2 dp in both dimensions. At density 3.0 that is 8.2
                // × 3 + 0.5 = 25.1, so 25 px.
                int indicatorSizeOffset = (int)(8.2f * BoomService.globalMetrics.density + 0.5f);
                holder.iconView.getLayoutParams().width = holder.iconView.getLayoutParams().width - indicatorSizeOffset;
                holder.iconView.getLayoutParams().height = holder.iconView.getLayoutParams().height - indicatorSizeOffset;
                ((RelativeLayout.LayoutParams)holder.iconView.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);

                if(holder.titleView != null) {
                    if(titleTextSize == 0)
                        titleTextSize = holder.titleView.getTextSize() - AppResourceUtils.fontSizeOffset;
                    float convertedSize = (float) titleTextSize / BoomService.globalMetrics.density;
                    convertedSize = convertedSize / 1.2f;
                    holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, convertedSize);
                }

                float width = getResources().getDisplayMetrics().widthPixels;
                float height = getResources().getDimensionPixelSize(R.dimen.actionbar_height);

                // The background is rendered from SVG once, at screen width by action bar height.
                // It is cached in a BitmapUtils static, so later headers and later adapters share
                // it.
                if(BitmapUtils.preferenceHeaderBackground == null)
                    BitmapUtils.preferenceHeaderBackground = BitmapUtils.loadSvgBitmap(UiHelper.getContext(), "drawables/preference_header_bg.svg", "SVGID_1_", (int)width, (int)height, false);

                convertView.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.preferenceHeaderBackground));
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            try{
                if ((holder.titleView != null) ) {

                    String strPrefix = section.stateKey;
                    String strTitle = section.name;
                    String strLabel = strPrefix + "   " + strTitle;
                    holder.titleView.setText(strTitle);
                    holder.titleView.setGravity(Gravity.CENTER_VERTICAL);

                    // The colour is set on every bind, so a reused header picks up the current
                    // theme text colour.
                    holder.titleView.setTextColor(BitmapUtils.getThemeTextColor(BoomService.globalContext));
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            // The first header's title LayoutParams are captured and applied to later headers, so
            // all titles share one params object.
            if(headerLayoutParams == null)
                headerLayoutParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
            else
                holder.titleView.setLayoutParams(headerLayoutParams);

            if (holder.iconView != null) {
                holder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Icons are cached by group position for this adapter's lifetime. measure(0, 0)
                // measures the header unconstrained so that its natural height sets the bitmap
                // height.
                if(groupIcons[groupPosition] == null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    float convertedSize = (float) titleTextSize / BoomService.globalMetrics.density;
                    convertedSize = convertedSize / 1.2f;

                    convertView.measure(0, 0);
                    groupIcons[groupPosition] = BitmapUtils.createIconBitmap(context, section.stateKey, section.iconKey, options, false, section.isAction, convertedSize, convertView.getMeasuredHeight(), false, false);
                }

                holder.iconView.setImageBitmap(groupIcons[groupPosition]);
            }

            // The Shut Down header is recognised by Down in its display name and gets no arrow.
            if(section.name.contains("Down")){
                try{
                    holder.indicatorView.setImageDrawable(null);
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                // A collapsed group shows the up-dir glyph from slot 0 and an expanded group shows
                // the down-dir glyph from slot 1. Both are sized to the minimum action button
                // height in each direction.
                if (!isExpanded) {
                    if(indicatorBitmaps[0] == null) {
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        int height2 = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
                        float width2 = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
                        indicatorBitmaps[0] =  BitmapUtils.createIconBitmap(context, getString(R.string.ftel_icon_up_dir), "R.string.ftel_icon_up_dir", bmOptions, false, true, width2, height2, false, false);
                    }

                    holder.indicatorView.setImageBitmap(indicatorBitmaps[0]);
                } else {
                    if(indicatorBitmaps[1] == null) {
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        int height2 = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
                        float width2 = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
                        indicatorBitmaps[1] = BitmapUtils.createIconBitmap(context, getString(R.string.ftel_icon_down_dir), "R.string.ftel_icon_down_dir", bmOptions, false, true, width2, height2, false, false);
                    }

                    holder.indicatorView.setImageBitmap(indicatorBitmaps[1]);
                }
            }

            return convertView;
        }

        /**
         * Ids are not stable, which matches getChildId and getGroupId both returning 0.
         */
        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Children must report themselves selectable, or the child click listener set in onCreate
         * would not fire.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Child rows fill titleView, summaryView and checkBox, and headers fill titleView,
         * iconView and indicatorView. The remaining fields are left null in both cases.
         */
        class ViewHolder {
            TextView titleView, summaryView, subtitleView, sponsoredView;
            ImageView iconView, indicatorView, extraView;
            CheckBox checkBox;
            AdChoicesView adChoicesView;

        }
    }

    /**
     * Shows a message with a single full-width OK button. The cancel button is hidden, and the OK
     * button's left alignment is replaced with horizontal centring. The entry animation starts on
     * dialogParent after show.
     */
    private void showOkDialog (final Context context, String title, String textResult) {
        try {
            final Dialog dialog = UiHelper.createDialog(title, textResult, context);

            Button btnOk = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
            Button btnCancel = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
            btnOk.setText("OK");
            // With cancel gone, OK is the only way this dialog closes from its own buttons.
            btnCancel.setVisibility(View.GONE);

            ((RelativeLayout.LayoutParams)btnOk.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            ((RelativeLayout.LayoutParams)btnOk.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams)btnOk.getLayoutParams()).width = RelativeLayout.LayoutParams.MATCH_PARENT;

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog.show();

            LinearLayout parentLayout = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_in_diag);
            parentLayout.startAnimation(animation);
        } catch (Exception e) {
            if(BoomService.isLoggable)
                e.printStackTrace();
        }
    }

    /**
     * Starts a background folder scan of the external storage root and returns at once.
     * folder_scan_needed is set to true, and MediaImageFetchingService's static context and
     * isPrefScan flag are assigned before the thread is created and started.
     */
    private void scanMediaFolder() {
        try {
            AppConstants.preferences.edit().putBoolean("folder_scan_needed", true).apply();
            MediaImageFetchingService.globalContext = context;
            MediaImageFetchingService.isPrefScan = true;
            String[] paths = new String[] {Environment.getExternalStorageDirectory().getPath()};
            MediaImageFetchingService.FolderScanThread scanThread = new MediaImageFetchingService.FolderScanThread(paths);
            scanThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks whether to wipe stored album art before rescanning. Yes runs the wipe on a new thread
     * and then starts MediaImageFetchingService. No starts the service straight away. Both paths
     * write folder_scan_needed as false before starting the service.
     */
    private void showAlbumArtScanDialog () {
        try {
            final Dialog dialog = UiHelper.createDialog("Album Art Scanner", "Would you like delete all existing Album Art before scanning?", context);

            Button btnOk = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
            Button btnCancel = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
            btnOk.setText(getString(R.string.activity__dialog__yes));
            btnCancel.setText(getString(R.string.activity__dialog__no));

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Thread deleteThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The worker thread does its UI work through handler. A progress
                                // dialog is posted now, unless one is already showing.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (UiHelper.progressDialog == null || !UiHelper.progressDialog.isShowing() || UiHelper.progressDialog == null)
                                                UiHelper.progressDialog = UiHelper.showProgressDialog(context, "", getString(R.string.activity__dialog__please_wait_), true, true);
                                        } catch (Exception e) {
                                            if (!BoomService.isLoggable)
                                                e.printStackTrace();
                                        }
                                    }
                                });
                                // If the progress dialog is still up after 50 seconds, it is
                                // dismissed and a timed-out message is shown.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (UiHelper.progressDialog != null)
                                                if (UiHelper.progressDialog.isShowing()) {
                                                    UiHelper.progressDialog.dismiss();
                                                    UiHelper.showMessage(handler, getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__), false);
                                                }
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        } catch (RuntimeException e) {
                                            e.printStackTrace();
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }, 50000);

                                // File.delete removes a directory only when it is empty, so files
                                // are deleted before their directory. Anything below the third
                                // level stays, and so do the directories above it.
                                try {
                                    File externalDir = AppResourceUtils.getPublicDownloadsDirectory(context, "BoomCap Images");
                                    File[] fileNames = UiHelper.listFiles(true, externalDir.getAbsolutePath() + File.separator);
                                    // Deletes up to three directory levels below the album art folder
                                    for (File letterFile : fileNames) {
                                        if (letterFile.isDirectory()) {
                                            File[] folderFiles = UiHelper.listFiles(true, letterFile.getAbsolutePath() + File.separator);
                                            for (File artAlbum : folderFiles) {
                                                if (artAlbum.isDirectory()) {
                                                    File[] letterFiles = UiHelper.listFiles(true, artAlbum.getAbsolutePath() + File.separator);
                                                    for (File imageFile : letterFiles) {
                                                        if (!imageFile.isDirectory()) {
                                                            imageFile.delete();
                                                        }
                                                    }

                                                    artAlbum.delete();
                                                } else {
                                                    artAlbum.delete();
                                                }
                                            }

                                            letterFile.delete();
                                        } else {
                                            letterFile.delete();
                                        }
                                    }

                                    externalDir.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    // The finally block runs whether or not the wipe threw, so the
                                    // flag is cleared and the image service is started in both
                                    // cases.
                                    AppConstants.preferences.edit().putBoolean("folder_scan_needed", false).apply();

                                    Intent intent = new Intent(context, MediaImageFetchingService.class);
                                    context.startService(intent);

                                    // The wait is 3000 ms, raised to 8000 ms on armeabi and
                                    // armeabi-v6 CPUs, before the progress and question dialogs
                                    // are closed.
                                    int counter = 3000;

                                    boolean isSlowDeviceAlt = (Build.CPU_ABI.contains("armeabi-v6")) || (Build.CPU_ABI.equalsIgnoreCase("armeabi"));
                                    if (isSlowDeviceAlt) {
                                        counter = 8000;
                                    }
                                    try {
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                                                        UiHelper.progressDialog.dismiss();
                                                        try {
                                                            // removeCallbacksAndMessages(null) drops everything
                                                            // still pending on handler, including the 50-second
                                                            // timeout posted above.
                                                            handler.removeCallbacksAndMessages(null);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    try {
                                                        UiHelper.progressDialog.dismiss();
                                                    } catch (Exception e2) {
                                                        e2.printStackTrace();
                                                    }
                                                } finally {
                                                    try {
                                                        // The question dialog stays open throughout the wipe
                                                        // and is dismissed only here, in finally.
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }, counter);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    deleteThread.start();
                }
            });

            // No skips the wipe but still clears folder_scan_needed and starts the image service,
            // just like the end of the Yes path.
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AppConstants.preferences.edit().putBoolean("folder_scan_needed", false).apply();

                        Intent intent = new Intent(context, MediaImageFetchingService.class);
                        context.startService(intent);

                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog.show();

            LinearLayout parentLayout = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
            Animation animation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
            parentLayout.startAnimation(animation);

        } catch (Exception e) {
            if(BoomService.isLoggable)
                e.printStackTrace();
        }
    }

    /**
     * Opens the app's store details page unless the installer package is one specific store's
     * package. A null installer package counts as eligible. hasRatedUsOnGooglePlay is recorded as
     * true as soon as the page is launched.
     */
    private void rateOnGooglePlay() {
        try{
            if(context == null)
                return;
            if (context != null) {
                try {
                    if (context != null) {
                        // getInstallerPackage is called up to three times here, and the page opens
                        // when the result is null or differs from that package, ignoring case.
                        if (AppConstants.getInstallerPackage(context, context.getPackageName()) == null || (AppConstants.getInstallerPackage(context, context.getPackageName()) != null && !AppConstants.getInstallerPackage(context, context.getPackageName()).equalsIgnoreCase("com.amazon.venezia"))) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.white.player")));

                            AppConstants.preferences.edit().putBoolean("hasRatedUsOnGooglePlay", true).apply();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sendFirebaseToken () {
        try {
            // Builds a send intent addressed to the developers with the token in the body and lets
            // the user choose the sending app through a chooser.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/html");

            Intent testIntent = new Intent(Intent.ACTION_SEND);
            // getToken can return null before a token exists. String concatenation then writes the
            // word null into the message.
            String refreshedToken = FirebaseInstanceId.getInstance().getToken();

            Log.d("Firebase", "Refreshed token received");
            String shareBodyText = "My Firebase Token: " + refreshedToken;

            shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"developers@player.example"});
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Firebase Token");
            shareIntent.putExtra(Intent.EXTRA_TEXT,shareBodyText);

            startActivity(Intent.createChooser(shareIntent, "Send to Developers"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a promotional text through any app that accepts plain-text sends, chosen by the user.
     */
    private void shareApp() {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            String shareBodyText = "";
            // n ranges from 1 to 5. Values 1 and 2 each pick their own text, while 3, 4 and 5 all
            // fall through to the last one, so the last text is used three times in five.
            int n = (int) (Math.random() * 5) + 1;
            if (n == 1){
                shareBodyText = "Check out this new app for android called WhitePlayer that allows you to watch Youtube music videos offline with its caching feature, helping you to save your monthly internet data.";
            } else if (n == 2){
                shareBodyText = "Check out this new app for android called WhitePlayer that allows you access more than 50 million music tracks and videos.\n\n" +
                        "WhitePlayer also allows you to discover the lastest music everyday (hip hop, r&b, pop, dancehall and more) with its alert feature.\n\n" +
                        "It even allows you to play songs or watch videos offline with its download and caching feature which helps to save your monthly internet data.";
            } else {
                shareBodyText = "Discover latest music and videos everyday from your favourite Hip-Hop, R&B, Pop and Dancehall artists with WhitePlayer.\n\n" +
                        "Stream songs and music videos to your mobile or even save them for offline access to help reduce your data usage.";
            }

            // All three texts end with the same store link.
            shareBodyText = shareBodyText + "\n\nGet the app today! @ https://play.google.com/store/apps/details?id=com.white.player";

            shareIntent.putExtra(Intent.EXTRA_TEXT,shareBodyText);
            startActivity(Intent.createChooser(shareIntent, "Share this WhitePlayer"));
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens UpgradeStore with action store through BoomService.startActivity, under the same
     * installer check as rateOnGooglePlay. Nothing opens while BoomService.globalContext is null.
     */
    private void openUpgradeStore() {
        try {
            if (context != null) {
                if (AppConstants.getInstallerPackage(context, context.getPackageName()) == null || (AppConstants.getInstallerPackage(context, context.getPackageName()) != null && !AppConstants.getInstallerPackage(context, context.getPackageName()).equalsIgnoreCase("com.amazon.venezia"))) {
                    Intent intent = new Intent(context, UpgradeStore.class);
                    intent.setAction("store");
                    if (BoomService.globalContext != null) {
                        BoomService nowPlayingService = (BoomService) BoomService.globalContext;
                        nowPlayingService.startActivity(intent, context);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches a named activity in a separate effects package when that package is installed.
     * Otherwise it shows a dialog whose download button opens the package's store page with
     * AppResourceUtils.getReferrerQuery appended.
     */
    private void openDspEffects() {
        try {
            if (AppConstants.isPackageInstalled("com.dorroLor.global.dsp", context)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.dorroLor.global.dsp", "com.dorroLor.global.dsp.activities.EffectReverbAdvanced"));
                intent.putExtra("LayoutType", "Filters");
                // The player's current audio session id is passed so the external activity can
                // work on this app's output.
                intent.putExtra("AudioSession", FFmpegPlayer.getCurrentAudioSessionID());
                startActivity(intent);
            } else {
                final Dialog dialog = UiHelper.createDialog(getString(R.string.activity__dialog__equalizer_ultra_required_), getString(R.string.activity__dialog__this_option_requires_equalizer_ultra_would_you_like_to_download__), context);

                Button btnOk = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                Button btnCancel = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                btnOk.setText(getString(R.string.activity__dialog__download_));
                btnCancel.setText(getString(R.string.activity__dialog__cancel));

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // context is cast to Activity. Whenever onCreate or onResume has set it,
                        // it is this activity. The dialog is dismissed in finally whether or not
                        // the launch throws.
                        try {
                            ((Activity)context).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dorroLor.global.dsp" + AppResourceUtils.getReferrerQuery())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dialog.dismiss();
                        }
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                dialog.show();

                LinearLayout parentLayout = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_in_diag);
                parentLayout.startAnimation(animation);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the feedback web page in whichever app handles a VIEW intent for it.
     */
    private void sendFeedback() {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://www.player.example/Home/Feedback"));
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens About through BoomService.startActivity. Nothing opens while BoomService.globalContext
     * is null.
     */
    private void openAbout() {
        try{
            Intent intent = new Intent(context, About.class);
            if (BoomService.globalContext != null) {
                BoomService nowPlayingService = (BoomService) BoomService.globalContext;
                nowPlayingService.startActivity(intent, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushes a widget update, then exits the app in the Lite edition or otherwise takes
     * BoomService out of the foreground with id 1.
     */
    private void shutDown() {
        try {
            BoomService.UpdateAppWidget(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        } catch (Exception e) {
            // A failed widget update is printed and shutdown continues. The early return is
            // reached only if printing that failure itself throws.
            try {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
                return;
            }
        }

        try {
            // The edition alone decides between a full exit and a foreground stop.
            if (AppConstants.getEdition(context, AppConstants.preferences).equalsIgnoreCase("Lite")) {
                UiHelper.exitApplication(context, true);
            } else {
                BoomService.stopForegroundCompat(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like openUpgradeStore but without the installer check and without the store action.
     */
    private void openStoreActivity() {
        try{
            Intent intent = new Intent(context, UpgradeStore.class);
            if (BoomService.globalContext != null) {
                BoomService nowPlayingService = (BoomService) BoomService.globalContext;
                nowPlayingService.startActivity(intent, context);
            }
        } catch (Exception e) {
            if (BoomService.isLoggable)
                e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation, then on Yes empties the cache directory and calls
     * DataCleaner.clearCache.
     */
    private void clearVideoCache() {
        try{
            final Dialog dialog = UiHelper.createDialog("Clear Cache", "You are about to delete your video cache, would you like to continue", context);

            Button btnOk = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
            Button btnCancel = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
            btnOk.setText("Yes");
            btnCancel.setText("No");

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If either call throws, the success message and the dismiss are skipped
                        // and the dialog stays open.
                        AppResourceUtils.deleteDirectoryContents(AppResourceUtils.getBoomCacheDirectory());
                        DataCleaner.clearCache(context);

                        UiHelper.showMessage(handler, getString(R.string.activity__dialog__cache_cleared_successfully__), false);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            dialog.show();

            LinearLayout parentLayout = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
            Animation animation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
            parentLayout.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens GraphicEQ_Options with LayoutType Filters through the service. Nothing opens while
     * BoomService.globalContext is null.
     */
    private void openGraphicEq(){
        try {
            Intent intent = new Intent(context, GraphicEQ_Options.class);
            intent.putExtra("LayoutType", "Filters");
            if (BoomService.globalContext != null) {
                BoomService nowPlayingService = (BoomService) BoomService.globalContext;
                nowPlayingService.startActivity(intent, context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits viz_speed_value with a seek bar from 0 to 20. The value is written on every change, so
     * moving the bar takes effect before OK, and OK only closes the dialog. A stored value above
     * 20 is clamped by setProgress, and the listener then writes 20 back.
     */
    private void showVisualizationSpeedDialog (){
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle("Visualization Beat Speed");

            LinearLayout linearLayout = new LinearLayout(context);
            final TextView textView = new TextView(context);
            final SeekBar seekbar = new SeekBar(context);

            LinearLayout.LayoutParams lpWp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The text size is 14 for screen size classes 3 and 4 and 12 for every other class.
            int screenSize = 12;
            if (MediaArtHelper.getScreenSizeClass(context) == 4 || MediaArtHelper.getScreenSizeClass(context) == 3)
                screenSize = 14;
            else if (MediaArtHelper.getScreenSizeClass(context) == 2)
                screenSize = 12;

            lpWp.setMargins(10,0,10,0);
            textView.setTextSize(screenSize);
            textView.setLayoutParams(lpWp);
            textView.setTextColor(Color.WHITE);

            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams seekLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            seekLp.setMargins(10,0,10,10);

            if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                seekbar.setMax(20);
            } else {
                seekbar.setMax(20);
            }

            seekbar.setLayoutParams(seekLp);
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // The value is saved and then read back for the label, so the label always
                    // shows what was stored.
                    BoomService.sharedMediaPrefs.edit().putInt("viz_speed_value", progress).apply();
                    textView.setText("Speed Value: " + BoomService.sharedMediaPrefs.getInt("viz_speed_value", 15));
                }
            });

            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            // The listener is already attached, so setProgress fires it whenever the stored value
            // differs from the bar's starting 0, and it writes the same value back.
            textView.setText("Speed Value: " + BoomService.sharedMediaPrefs.getInt("viz_speed_value", 15));
            seekbar.setProgress(BoomService.sharedMediaPrefs.getInt("viz_speed_value", 15));

            linearLayout.addView(textView);
            linearLayout.addView(seekbar);
            alert.setView(linearLayout);

            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            alert.setNegativeButton("Reset", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Reset stores 15 and closes the dialog without moving the bar.
                    BoomService.sharedMediaPrefs.edit().putInt("viz_speed_value", 15).apply();
                    dialog.dismiss();
                }
            });

            alert.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Edits viz_high_sensi_value on a bar from 0 to 120, shown as a percentage with a default of
     * 4. Like the speed dialog, it saves on every change, and Reset writes 4.
     */
    private void showMidHighSensitivityDialog (){
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle("Mid-Treble Sensitivity");

            LinearLayout linearLayout = new LinearLayout(context);
            final TextView textView = new TextView(context);
            final SeekBar seekbar = new SeekBar(context);

            LinearLayout.LayoutParams lpWp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // globalMetrics is refreshed from the default display. The larger text is used when
            // the dimension checked is at least 800 px: height in landscape and width in portrait.
            if (BoomService.globalMetrics == null)
                BoomService.globalMetrics = new DisplayMetrics();
            // The cast requires context to be an Activity. A ClassCastException would land in the
            // outer catch, and no dialog would be shown.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            display.getMetrics(BoomService.globalMetrics);

            int screenSize = 12;
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (BoomService.globalMetrics.heightPixels >= 800) {
                    screenSize = 14;
                }
            } else {
                if (BoomService.globalMetrics.widthPixels >= 800) {
                    screenSize = 14;
                }
            }

            lpWp.setMargins(10,0,10,0);
            textView.setTextSize(screenSize);
            textView.setLayoutParams(lpWp);

            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams seekLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            seekLp.setMargins(10,0,10,10);

            seekbar.setMax(120);
            seekbar.setLayoutParams(seekLp);
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    BoomService.sharedMediaPrefs.edit().putInt("viz_high_sensi_value", progress).apply();
                    textView.setText("Sensitivity: " + BoomService.sharedMediaPrefs.getInt("viz_high_sensi_value", 4) + "%");
                }
            });

            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            textView.setText("Sensitivity: " + BoomService.sharedMediaPrefs.getInt("viz_high_sensi_value", 4) + "%");
            seekbar.setProgress(BoomService.sharedMediaPrefs.getInt("viz_high_sensi_value", 4));

            linearLayout.addView(textView);
            linearLayout.addView(seekbar);
            alert.setView(linearLayout);

            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            alert.setNegativeButton("Reset", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    BoomService.sharedMediaPrefs.edit().putInt("viz_high_sensi_value", 4).apply();
                    dialog.dismiss();
                }
            });

            alert.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * Edits viz_sensi_value on a bar from 0 to 4 with one label per step. With no stored value,
     * the initial label reads default 0 and says None. Then setProgress, using default 2, fires
     * the listener, which stores 2 and relabels the dialog Moderate. Reset writes 1, which is
     * Normal.
     */
    private void showBassSensitivityDialog (){
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle("Bass Sensitivity");

            LinearLayout linearLayout = new LinearLayout(context);
            final TextView textView = new TextView(context);
            final SeekBar seekbar = new SeekBar(context);

            LinearLayout.LayoutParams lpWp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            if (BoomService.globalMetrics == null)
                BoomService.globalMetrics = new DisplayMetrics();
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            display.getMetrics(BoomService.globalMetrics);

            int screenSize = 12;
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (BoomService.globalMetrics.heightPixels >= 800) {
                    screenSize = 14;
                }
            } else {
                if (BoomService.globalMetrics.widthPixels >= 800) {
                    screenSize = 14;
                }
            }

            lpWp.setMargins(10,0,10,0);
            textView.setTextSize(screenSize);
            textView.setLayoutParams(lpWp);

            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            LinearLayout.LayoutParams seekLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            seekLp.setMargins(10,0,10,10);

            if (BoomService.CPUInfo != 0) {
                seekbar.setMax(4);
            } else {
                seekbar.setMax(4);
            }

            seekbar.setLayoutParams(seekLp);
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    try {
                        BoomService.sharedMediaPrefs.edit().putInt("viz_sensi_value", progress).apply();

                        // The switch reads back the value just stored, so the label follows the
                        // bar. Values outside 0 to 4 cannot occur because the bar's maximum is 4.
                        switch (BoomService.sharedMediaPrefs.getInt("viz_sensi_value", 2)) {
                            case 0:
                                textView.setText("Sensitivity: None");
                                break;
                            case 1:
                                textView.setText("Sensitivity: Normal");
                                break;
                            case 2:
                                textView.setText("Sensitivity: Moderate");
                                break;
                            case 3:
                                textView.setText("Sensitivity: Very");
                                break;
                            case 4:
                                textView.setText("Sensitivity: Exteme");
                                break;
                        }
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            try {
                // This sets the label before the bar is positioned. The setProgress call below may
                // replace it through the listener.
                switch ((int) BoomService.sharedMediaPrefs.getInt("viz_sensi_value", 0)) {
                    case 0:
                        textView.setText("Sensitivity: None");
                        break;
                    case 1:
                        textView.setText("Sensitivity: Normal");
                        break;
                    case 2:
                        textView.setText("Sensitivity: Moderate");
                        break;
                    case 3:
                        textView.setText("Sensitivity: Very");
                        break;
                    case 4:
                        textView.setText("Sensitivity: Exteme");
                        break;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            // The listener is already attached, so this call can store a value and change the
            // label as it moves the bar.
            seekbar.setProgress(BoomService.sharedMediaPrefs.getInt("viz_sensi_value", 2));

            linearLayout.addView(textView);
            linearLayout.addView(seekbar);
            alert.setView(linearLayout);

            alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });

            alert.setNegativeButton("Reset", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // Reset stores 1 and closes the dialog. The next time it opens, the label
                    // reads Normal.
                    BoomService.sharedMediaPrefs.edit().putInt("viz_sensi_value", 1).apply();
                    dialog.dismiss();
                }
            });

            alert.show();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets up shared statics, the custom action bar, the ads and the list, in an order the later
     * steps depend on. handler and context come first because buildPreferencesAdapter and the
     * dialogs use them, and AppConstants.preferences must be non-null before any setting is read.
     * The finally block runs even when a step throws, so the delayed list reveal is still posted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            handler = new UiHelper.UiHandler();
            context = this;

            // Under android.os.Process, negative values mean higher scheduling priority for the
            // calling thread.
            Process.setThreadPriority(-11);
            try{
                if(!BoomService.isNativeLibraryLoaded)
                    BoomService.loadNativeLibraries(this);
            } catch (Exception e){
                e.printStackTrace();
            }

            if(BoomService.isScreenOn)
                BoomService.CleanUp_Global_Statics();

            BoomService.isUiActivity_Visible = true;

            // Opens the dorroLor_prefs file in private mode if nothing has set the shared handle
            // yet. The checkbox settings and saved group states used in this screen live there.
            if(AppConstants.preferences == null)
                AppConstants.preferences = getSharedPreferences("dorroLor_prefs", Context.MODE_PRIVATE);
            try{
                UiHelper.activityRef = new WeakReference<>(this);
            } catch (Exception e){
                e.printStackTrace();
            }
            try{
                UiHelper.setCurrentActivity(this);
            } catch (Exception e){
                e.printStackTrace();
            }

            try{
                UiHelper.setupActivity(context, true, null, false, false, false, false);
            } catch (Exception e){
                e.printStackTrace();
            }

            // The action bar shows only a custom view, inflated from the action_bar layout by
            // name.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayShowCustomEnabled(true);

            LayoutInflater inflater = (LayoutInflater) UiHelper.getContext().getSystemService(LAYOUT_INFLATER_SERVICE);

            View customView = inflater.inflate(UiHelper.getContext().getResources().getLayout(UiHelper.getContext().getResources()
                    .getIdentifier("action_bar", "layout", AppConstants.packageName)), null);

            LinearLayout actionBarLayout = (LinearLayout)customView.findViewById(UiHelper.getContext().getResources().getIdentifier("linActionBarBG", "id", AppConstants.packageName));
            TextView txtActionBarTitle = (TextView) customView.findViewById(UiHelper.getContext().getResources().getIdentifier("txtActionBarTitle", "id", AppConstants.packageName));
            TextView txtActionBarInfo = (TextView) customView.findViewById(UiHelper.getContext().getResources().getIdentifier("txtActionBarInfo", "id", AppConstants.packageName));
            ImageView appLogoView = (ImageView)customView.findViewById(UiHelper.getContext().getResources().getIdentifier("logo", "id", AppConstants.packageName));
            ImageView backIndicator = (ImageView)customView.findViewById(UiHelper.getContext().getResources().getIdentifier("imageBackIndicator", "id", AppConstants.packageName));

            try{
                customView.setLayoutParams(new ActionBar.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // measure(0, 0) gives the custom view a natural height before it is attached. That
                // height sizes the action bar bitmap below.
                customView.measure(0, 0);
            } catch (Exception e){
                e.printStackTrace();
            }


            getSupportActionBar().setCustomView(customView);

            txtActionBarTitle.setText(getString(R.string.preferences__textbar__preferences));
            txtActionBarTitle.setTypeface(AppResourceUtils.loadFont(UiHelper.getContext(), 0));

            try{
                // Action bar background
                if(BitmapUtils.backgroundBitmap == null)
                    BitmapUtils.backgroundBitmap = BitmapUtils.loadSvgBitmap(getApplicationContext(), "drawables/generic_background.svg", "skinnable_bg", getResources().getDisplayMetrics().widthPixels, 0, false);

                getSupportActionBar().setBackgroundDrawable( new BitmapDrawable(BitmapUtils.backgroundBitmap));

                // Both SVG backgrounds are rendered once and cached in BitmapUtils statics, so
                // later screens reuse them at the sizes first rendered.
                if(BitmapUtils.actionBarBitmap == null)
                    BitmapUtils.actionBarBitmap = BitmapUtils.loadSvgBitmap(getApplicationContext(), "drawables/action_bar.svg", "SVGID_1_", BoomService.globalMetrics.widthPixels, customView.getMeasuredHeight(), false);

                actionBarLayout.setBackgroundDrawable( new BitmapDrawable(BitmapUtils.actionBarBitmap));
                View glassBg = customView.findViewById(UiHelper.getContext().getResources().getIdentifier("metaInfoGlass", "id", AppConstants.packageName));
                glassBg.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.rotateBitmap(BitmapUtils.actionBarBitmap, false, 270f, 180f)));

                txtActionBarTitle.setTextColor(BitmapUtils.getThemeTextColor(BoomService.globalContext));
                txtActionBarInfo.setTextColor(BitmapUtils.getThemeTextColor(BoomService.globalContext));

                BitmapFactory.Options options = new BitmapFactory.Options();
                int min = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
                float iconSize = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
                Bitmap indicatorBitmap = BitmapUtils.createIconBitmap(getApplicationContext(), getString(R.string.ftel_icon_left_open_big), "ftel_icon_left_open_big", options, false, true, iconSize, min, false, false);
                backIndicator.setImageBitmap(indicatorBitmap);
            } catch (Exception e){
                e.printStackTrace();
            }

            // Tapping the logo asks BoomService to finish this screen and then calls finish.
            appLogoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        ((BoomService)BoomService.globalContext).finishCurrentActivity(context);
                        finish();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            // The preferences layout is inflated only while prefsView is still null on this
            // instance.
            if(prefsView == null) {
                prefsView = inflater.inflate(UiHelper.getContext().getResources()
                        .getLayout(UiHelper.getContext().getResources().getIdentifier("media_preferences_view", "layout", AppConstants.packageName)), null);
            }

            headerLayout = (LinearLayout)prefsView.findViewById(UiHelper.getContext().getResources().getIdentifier("linPreferencesHeader", "id", AppConstants.packageName));
            final LinearLayout adParent = (LinearLayout)prefsView.findViewById(UiHelper.getContext().getResources().getIdentifier("adViewParent", "id", AppConstants.packageName));

            try{
                // Clearing the container removes any list added earlier before the new list is
                // added below.
                headerLayout.removeAllViews();
            } catch (Exception e){
                e.printStackTrace();
            }

            try{
                if (AppConstants.getEdition(context, AppConstants.preferences).equalsIgnoreCase("Lite")
                        || AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount()) {
                    try{
                        // Math.random() is below 1, so (int)(x * 8) is 0 to 7, and adding 1 gives
                        // 1 to 8.
                        adRandomizer = (int) (Math.random() * 8) + 1;
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    // A banner and a native ad never show together on one visit. This branch
                    // clears UiHelper.nativeAd, so no "native_ad" row passes the nativeAd checks
                    // in buildPreferencesAdapter or getRealChildView.
                    if (adRandomizer <= 3){
                        AppLogger.logInfo("Preferences Receiver", "Adverts: Create and show the adView Banner.", false , true);
                        // The banner exists before buildPreferencesAdapter runs, so that build
                        // adds no native row. It sits in adViewParent with 15 dp top and 12 dp
                        // bottom margins.
                        adBanner = new MoPubView((Activity)context);
                        adBanner.setAdUnitId(getResources().getString(R.string.mopub_banner_id));
                        adBanner.loadAd();

                        LinearLayout.LayoutParams adViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        float adViewMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
                        float adViewMarginBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                        float adViewMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
                        adViewLayoutParams.topMargin = (int) adViewMarginTop;
                        adViewLayoutParams.bottomMargin = (int) adViewMarginBottom;

                        adParent.addView(adBanner, adViewLayoutParams);

                        AppLogger.logDebug("Preferences Receiver", "Adverts: adView Banner added to layout (1).", false , true);


                        try{
                            UiHelper.nativeAd = null;
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                    } else {

                        try{
                            // The request starts now. buildPreferencesAdapter below adds a native
                            // row only if UiHelper.nativeAd is already usable when it runs.
                            UiHelper.requestNativeAd(this);
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        // After six seconds, a banner is added only if the ad object exists,
                        // reports itself destroyed, and no banner exists yet. If the ad is still
                        // null, the screen gets neither a banner nor a native row.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try{
                                    if (UiHelper.nativeAd != null && UiHelper.nativeAd.isDestroyed() && adBanner == null) {
                                        AppLogger.logInfo("Preferences Receiver", "Adverts: Native Ad not filled, lets enable banner.", false , true);

                                        adBanner = new MoPubView((Activity)context);
                                        adBanner.setAdUnitId(getResources().getString(R.string.mopub_banner_id));
                                        adBanner.loadAd();

                                        LinearLayout.LayoutParams adViewLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                                        float adViewMarginTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
                                        float adViewMarginBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                                        float adViewMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics());
                                        adViewLayoutParams.topMargin = (int) adViewMarginTop;
                                        adViewLayoutParams.bottomMargin = (int) adViewMarginBottom;

                                        adParent.addView(adBanner, adViewLayoutParams);

                                        try{
                                            UiHelper.nativeAd = null;
                                        } catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        AppLogger.logDebug("Preferences Receiver", "Adverts: adView Banner added to layout (2).", false , true);
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                        }, 6000);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            // The list starts without the platform group indicator because getGroupView draws its
            // own arrows.
            expandableList = new PreferenceExpandableList(context);
            try {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The list stays invisible until a delayed runnable has expanded the saved groups.
            expandableList.setVisibility(View.INVISIBLE);
            expandableList.setGroupIndicator(null);
            expandableList.setClickable(true);

            // This call needs handler, context, preferences and adRandomizer, all of which are set
            // above.
            buildPreferencesAdapter();

            if(BoomService.applicationHeapSize >= 50) {

            }

            try{
                UiHelper.styleListView(context, expandableList);
            } catch (Exception e){
                e.printStackTrace();
            }

            // The list goes into linPreferencesHeader inside prefsView, which becomes the content
            // view further down.
            headerLayout.addView(expandableList);

            // Handles row taps. Enabled rows with a prefKey flip their checkbox and save the new
            // state. Enabled rows without one are dispatched by section name, then by a title word
            // or child position, and the first match wins. A disabled row shows the upgrade
            // message and disables the tapped view, so repeated taps stay quiet. Returning true
            // marks the click as handled.
            expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    try {
                        // Both lookups go by position into sections, the same list the adapter
                        // draws from.
                        PreferenceItem item = sections.get(groupPosition).items.get(childPosition);
                        PreferenceSection section = sections.get(groupPosition);
                        String equalizerLabel = "";
                        try{
                            // The DSP section label is cut at " &" and compared in lower case.
                            // groupPosition 4 is also accepted, and it is the DSP group when the
                            // promo section is absent.
                            equalizerLabel = getString(R.string.preferences__text_label__dsp_effects).split(" &")[0];
                        } catch (Exception e){
                            e.printStackTrace();
                        }

                        if ((section.name.toLowerCase().contains(equalizerLabel.toLowerCase())) || (groupPosition == 4)) {
                            AppLogger.logInfo("Preferences ExpandableListView", "onChildClick: Equalizer Clicked", true , true);
                        }

                        // Toggle rows are handled here before any section lookup, so a row with a
                        // prefKey never reaches the actions below.
                        if ((item.enabled)) {
                            if (item.prefKey != null) {
                                if (v != null) {
                                    CheckBox checkBox = (CheckBox) v.findViewById(UiHelper.getContext().getResources().getIdentifier("checkBox", "id", AppConstants.packageName));
                                    // Flips the checkbox and then stores its new state under the
                                    // item's key. The checkbox itself is not clickable (see
                                    // getRealChildView), so the row tap is the only way it
                                    // changes.
                                    checkBox.setChecked(!checkBox.isChecked());
                                    AppConstants.preferences.edit().putBoolean(item.prefKey, checkBox.isChecked()).apply();
                                }
                            } else if (section.name.contains(getString(R.string.preferences__text_label__the_upgrade_store))) {
                                // Each test is a title word or a position joined with ||, so the
                                // first child opens the store whatever its title says.
                                if ((item.title.toLowerCase().contains("upgrade")) || (childPosition == 0)) {
                                    openUpgradeStore();
                                } else if ((item.title.toLowerCase().contains("overview")) || (childPosition == 1)) {
                                    showOkDialog(context, item.title, getString(R.string.activity__dialog__the_upgrade_store_is_a_section_of_this_app_where_you_can_purchase_upgrades_or_earn_points_to_unlock_various_features_in_boom_cap_music_in_regards_to_unlocking_features_with_earned_points_please_note_that_we_reserve_the_right_to_change_or_even_stop_this_points_scheme_at_anytime_without_notice_please_also_note_that_if_you_uninstall_boom_cap_music_or_clear_its_data_cache_any_points_you_have_earned_will_also_be_discarded__));
                                } else if ((item.title.toLowerCase().contains("points")) || (childPosition == 2)) {
                                    try {
                                        showOkDialog(context, item.title, getString(R.string.activity__dialog__there_are_a_total_of_10000_points_5_stars_to_be_earned_within_the_points_scheme_which_you_can_use_to_unlock_several_features_within_boom_cap_music_for_free_please_review_the_tips_below_fully_unlocks_bass_treble_controls_fully_unlocks_the_equalizer_allowing_you_to_use_it_in_full_version_mode_hitting_5_stars_allows_you_to_enjoy_an_ad_free_experience__));

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else if (section.name.contains(getString(R.string.preferences__text_label__loyalty_rewards))) {
                                // Every action row in this section opens the loyalty dialog. The
                                // tapped row is not inspected.
                                UiHelper.showLoyaltyDialog(context, true);
                            } else if (section.name.contains(getString(R.string.preferences__text_label__share_boom_cap_music))) {
                                if ((item.title.toLowerCase().contains("tell")) || (childPosition == 0)) {
                                    shareApp();
                                } else if ((item.title.toLowerCase().contains("rate")) || (childPosition == 1)) {
                                    rateOnGooglePlay();
                                }
                            } else if (section.name.contains(getString(R.string.preferences__text_label__visualization))) {
                                if ((item.title.toLowerCase().contains("visualization")) || (childPosition == 0)) {
                                    // No dialog for the first two visualization rows
                                } else if (item.title.toLowerCase().contains("new visualization")) {

                                } else if ((item.title.toLowerCase().contains("visual speed")) || (childPosition == 1)) {
                                    // Positions 1 to 3 map to the speed, bass and mid-high
                                    // dialogs, matching the four rows added to Visualization in
                                    // buildPreferencesAdapter.
                                    showVisualizationSpeedDialog();
                                } else if ((item.title.toLowerCase().contains("bass sensitivity")) || (childPosition == 2)) {
                                    showBassSensitivityDialog();
                                } else if ((item.title.toLowerCase().contains("mid-high")) || (childPosition == 3)) {
                                    showMidHighSensitivityDialog();
                                }
                            } else if (section.name.toLowerCase().contains(equalizerLabel.toLowerCase()) || (groupPosition == 4)) {
                                // Position 0 is the graphic equalizer and position 1 the effects
                                // row. Cross-fading, at position 2, has a prefKey and was already
                                // handled above.
                                if ((item.title.toLowerCase().contains("graphic equalizer")) || (childPosition == 0)) {
                                    openGraphicEq();
                                } else if ((item.title.toLowerCase().contains("audio effects")) || (childPosition == 1)) {
                                    openDspEffects();
                                }
                            } else if (section.name.contains(getString(R.string.preferences__text_label__user_interface))) {
                                if ((item.title.toLowerCase().contains("addons & skins")) || (childPosition == 0)) {
                                    openStoreActivity();
                                }
                            } else if (section.name.contains(getString(R.string.preferences__text_label__media_scanner))) {
                                if ((item.title.toLowerCase().contains("media scanner")) || (childPosition == 0)) {
                                    scanMediaFolder();
                                } else if ((item.title.toLowerCase().contains("album art scanner")) || (childPosition == 1)) {
                                    showAlbumArtScanDialog();
                                } else if ((item.title.toLowerCase().contains("music folder")) || (childPosition == 2)) {
                                    // Asks for any file through ACTION_GET_CONTENT. The result
                                    // arrives in onActivityResult under request code 1111.
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                                    intent.setType("file/*");
                                    startActivityForResult(intent, 1111);
                                }
                            } else if (section.name.contains(getString(R.string.preferences__text_label__general_options))) {
                                // Matched by title only, so the cache row works at whatever
                                // position it ends up in.
                                if ((item.title.toLowerCase().contains("clear cache")) || (item.title.toLowerCase().contains("clear offline"))) {
                                    clearVideoCache();
                                }
                            } else if (section.name.contains(getString(R.string.preferences__text_label__about_boom_cap_music))) {
                                // Positions follow the build order of About: send logs, device
                                // token, about.
                                if ((item.title.toLowerCase().contains("send logs")) || (childPosition == 0)) {
                                    AppResourceUtils.sendCrashLogs(context);
                                } else if ((item.title.toLowerCase().contains("token")) || (childPosition == 1)) {
                                    sendFirebaseToken();
                                } else if ((item.title.toLowerCase().contains("about boomcap")) || (childPosition == 2)) {
                                    openAbout();
                                } else if ((item.title.toLowerCase().contains("feedback")) || (childPosition == 3)) {
                                    sendFeedback();
                                }
                            }
                        } else if (v.isEnabled()) {
                            // The message goes through the service's handler. The view is then
                            // disabled, so later taps on it skip this branch.
                            UiHelper.showMessage(BoomService.mHandler, getString(R.string.activity__dialog__this_feature_is_not_available_please_visit_the_upgrade_store_to_unlock__), false);
                            v.setEnabled(false);
                        }

                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            });

            // Handles header taps and returns true, so the list's own expand and collapse does not
            // run. Shut Down calls shutDown. Any other group toggles with animation and saves its
            // new state under its stateKey for the next visit.
            expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    try {
                        PreferenceSection section = sections.get(groupPosition);
                        if (section.name.contains(getString(R.string.preferences__text_label__shut_down))) {
                            shutDown();
                        } else {
                            // Expanding writes true and collapsing writes false, which is what the
                            // delayed restore loop reads.
                            if (!expandableList.isGroupExpanded(groupPosition)) {
                                expandableList.expandGroupAnimated(groupPosition);
                                AppConstants.preferences.edit().putBoolean(section.stateKey, true).apply();
                            } else {
                                expandableList.collapseGroupAnimated(groupPosition);
                                AppConstants.preferences.edit().putBoolean(section.stateKey, false).apply();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return true;
                }
            });

            if(prefsView != null) {
                try {
                    // A view that still has a parent cannot be set as content, so prefsView is
                    // detached from any old parent first.
                    if (prefsView.getParent() instanceof ViewGroup) {
                        ((ViewGroup)prefsView.getParent()).removeAllViews();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                setContentView(prefsView);
            }

            // Banner visibility follows the edition read through BoomService.sharedMediaPrefs.
            updateAdVisibility(BoomService.sharedMediaPrefs);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Read from the application's flags after everything else, even if setup threw.
                isDebuggable = (0 != (((Activity)(context)).getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // An audio task in TIMED_WAITING is interrupted so that it wakes from its timed
                // wait.
                if (BoomService.droidAudioTask != null) {
                    if (BoomService.droidAudioTask.getState() == Thread.State.TIMED_WAITING)
                        BoomService.droidAudioTask.interrupt();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // Posted when there is no loading view or no usable native ad. If
                // buildPreferencesAdapter has also posted its one-second reveal, the later run
                // only expands groups that are still closed.
                if(UiHelper.loadingView == null || UiHelper.nativeAd == null || (UiHelper.nativeAd != null && UiHelper.nativeAd.isDestroyed())){
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                try {
                                    expandableList.setVisibility(View.VISIBLE);

                                    if (!expandableList.isGroupExpanded(0))
                                        expandableList.expandGroupAnimated(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    for(int i=0; i<sections.size()-1; i++){
                                        PreferenceSection section = sections.get(i);
                                        boolean isExpanded = expandableList.isGroupExpanded(i);
                                        if (!isExpanded && AppConstants.preferences.getBoolean(section.stateKey, false)) {
                                            expandableList.expandGroupAnimated(i);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } finally {
                                try {
                                    UiHelper.hideLoadingIndicator();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }, 2000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Points every static that tracks the current screen back at this instance, since releaseViews
     * in another instance's onDestroy may have cleared context. It also starts BoomService when
     * its global context is null, marks the UI visible and interrupts MediaArtHelper.thread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        context = this;

        try {
            // The log call reads interstitialAd before the null checks. When there is no
            // interstitial, the try block ends here and the forced dismissal is skipped.
            AppLogger.logWarn("Adverts", "Is MoPub Interstitial ready? " + UiHelper.interstitialAd.isReady(), false, true);
            if ((UiHelper.interstitialAd != null && UiHelper.interstitialAd.startDelayedActivity) || (UiHelper.interstitialAd != null && UiHelper.interstitialAd.finishDelayedActivity)) {
                AppLogger.logWarn("Adverts", "MoPub force Interstitial dismissal", false, true);
                UiHelper.interstitialAd.onCustomEventInterstitialDismissed();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            UiHelper.activityRef = new WeakReference<>(this);
        } catch (Exception e){
            e.printStackTrace();
        }
        try{
            UiHelper.setCurrentActivity(this);
        } catch (Exception e){
            e.printStackTrace();
        }

        try{
            // BoomService is started only when its global context is null.
            if(BoomService.globalContext == null){
                startService(new Intent(this, BoomService.class));
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        BoomService.isUiActivity_Visible = true;
        try{
            // A missing thread throws here, and the exception is printed.
            MediaArtHelper.thread.interrupt();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the slide transition and, when both widget statics exist, marks the widget as visible.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try{
            BoomService.overridePendingTransition(this, android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The widget is flagged as visible only when both the widget context and the widget
            // manager are set.
            if ((MediaWidgetProvider.appContext != null) & (MediaWidgetProvider.widgetManager != null)) {
                BoomService.isWidgetVisible = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops the references this instance holds, including the static context. Whichever instance
     * set context last therefore loses it until onCreate or onResume runs again.
     */
    private void releaseViews() {
        listView = null;
        titleView = null;
        infoView = null;
        subtitleView = null;
        footerView = null;
        firstDialog = null;
        secondDialog = null;
        seekBar = null;
        context = null;
        headerPrefs = null;
        headerAdapterItem = null;
        firstItemPreference = null;
        secondItemPreference = null;
        thirdItemPreference = null;
        fourthItemPreference = null;
        fifthItemPreference = null;
        sixthItemPreference = null;
        seventhItemPreference = null;
        eighthItemPreference = null;
        ninthItemPreference = null;
        tenthItemPreference = null;
        eleventhItemPreference = null;
        twelfthItemPreference = null;
        thirteenthItemPreference = null;
        fourteenthItemPreference = null;
        expandableList = null;
    }

    /**
     * Reports the activity start to analytics, and prints any failure instead of letting it
     * propagate.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try{
            GoogleAnalytics.getInstance(this).reportActivityStart(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The banner is detached from its listener and destroyed before super.onStop. With no banner
     * the call throws and is printed. A new banner is created only in onCreate, so returning
     * through onStart and onResume shows none.
     */
    @Override
    protected void onStop() {
        try{
            adBanner.setBannerAdListener(null);
            adBanner.destroy();
            adBanner = null;
        } catch (Exception e){
            e.printStackTrace();
        }

        super.onStop();
        try {
            BoomService.isUiActivity_Visible = false;
        } catch (Exception e) {
            if (BoomService.isLoggable)
                e.printStackTrace();
        }
    }

    /**
     * Skips the default back handling when an interstitial is ready in Lite or debug test mode, or
     * when MediaArtHelper.intentQueue is null or empty. With a null queue, the default is skipped
     * whatever the ad state.
     */
    @Override
    public void onBackPressed () {
        try {
            if ((AppConstants.getEdition(UiHelper.getContext(), AppConstants.preferences).equalsIgnoreCase("Lite") && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady()) || (AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount() && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady()) || (MediaArtHelper.intentQueue != null && MediaArtHelper.intentQueue.size() <= 0) || MediaArtHelper.intentQueue == null) {
                AppLogger.logDebug("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
            } else {
                AppLogger.logWarn("onBackPressed", "super.onBackPressed(): called", false, true);
                super.onBackPressed();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        // This runs after either branch, so BoomService is asked to finish this activity on every
        // back press.
        try{
            ((BoomService)BoomService.globalContext).finishCurrentActivity(this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseViews();
    }

    /**
     * All resources in this activity resolve through the context that LocaleContextWrapper.wrap
     * builds from the application context, not from newBase itself.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase.getApplicationContext()));
    }

    /**
     * For request code 1111, saves the picked item's URI string whenever data is present, without
     * checking resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111) {
            if (data != null) {
                try {
                    AppConstants.preferences.edit().putString("currentFolderDirectory", data.getDataString()).apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a promo icon. fullPoster is a local file path: when the file exists, it is loaded with
     * the shared UiHelper.picasso instance, which is created here with ARGB_8888 bitmaps if
     * absent. Otherwise an open-in-new vector icon in the theme colour is drawn. position appears
     * only in log messages.
     */
    public void getImageViaPicasso(String url, ImageView imageView, final int position, final String fullPoster) {
        if (imageView != null) {
            try {
                AppLogger.logDebug("App_Promo_Details", "getImageViaPicasso executed position: " + position, false, true);
                AppLogger.logDebug("App_Promo_Details", "getImageViaPicasso mediaFilePath: " + fullPoster, false, true);

                // new File throws on a null path, so a promo row without an icon name ends in the
                // outer catch, and the image view keeps its inflated content.
                File mediaFilePath = new File(fullPoster);

                if (mediaFilePath.exists()) {
                    if(UiHelper.picasso == null) {
                        Picasso.Builder builder = new Picasso.Builder(context);
                        builder.defaultBitmapConfig(Bitmap.Config.ARGB_8888);
                        UrlConnectionDownloader downloader = new UrlConnectionDownloader(context);
                        builder.downloader(downloader);
                        UiHelper.picasso = builder.build();
                    }
                }

                try {
                    AppLogger.logDebug("App_Promo_Details", "getImageViaPicasso mediaFilePath: " + fullPoster, false, true);
                    if (mediaFilePath.exists()) {
                            // The shared instance was built above under the same exists test, so
                            // it is present here.
                            UiHelper.picasso
                                    .load(mediaFilePath)
                                    .fit().into(imageView);
                    } else {
                        // The fallback icon is 70 percent of dialog_image_icon_size, or 50 percent
                        // above the default density. For example, a 96 px dimension at densityDpi
                        // 320 gives 48 px.
                        float scaleFactor = 0.7f;
                        if(context != null){
                            if (context.getResources().getDisplayMetrics().densityDpi > DisplayMetrics.DENSITY_DEFAULT) {
                                scaleFactor = 0.5f;
                            }
                        }

                        int width = (int) (context.getResources().getDimensionPixelSize(R.dimen.dialog_image_icon_size) * scaleFactor);
                        int height = (int) (context.getResources().getDimensionPixelSize(R.dimen.dialog_image_icon_size) * scaleFactor);
                        imageView.setImageDrawable(new IconicsDrawable(UiHelper.getContext()).icon(CommunityMaterial.Icon.cmd_open_in_new).color(BitmapUtils.getThemeColor(context)).sizePx(height));
                    }
                } catch (Exception e) {
                    e.printStackTrace();   
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no image view there is nothing to load, so only a warning with the position is
            // logged.
            AppLogger.logWarn("RecycleView\u00a0Adapter", "getImageViaPicasso not executed position: " + position, false, true);
        }
    }

}
