/*
 * Shows an About screen as a preference list with open-source license entries and app information
 * entries, each of which opens a dialog or a browser view. onCreate inflates its layouts by
 * resource name, builds a custom action bar styled with cached SVG bitmaps, then builds the
 * preference screen and attaches listeners. The license listeners are attached only after
 * buildPreferences, because that method assigns the preference fields they use. The static
 * currentActivity is set at the start of onCreate and cleared in onDestroy; both buildPreferences
 * and the download button in showLicenseDialog read it. The lifecycle methods keep BoomService's
 * UI-visibility flag in step with whether this screen is in the foreground.
 */
package com.white.player.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.white.player.R;

import locale.LocaleContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import dorroLor.beatbox.media.flash.BaseActivity;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.DialogPreference;

public class About extends BaseActivity {

    /**
     * Static reference to the live instance. onCreate sets it before buildPreferences reads the
     * package info through it, and onDestroy clears it so the destroyed activity is no longer
     * reachable from here.
     */
    static Context currentActivity = null;
    public static Object lock = new Object();
    /**
     * Assigned only inside buildPreferences. onCreate dereferences the three DialogPreference
     * fields afterwards, so if building stops early they stay null, and the resulting exception
     * ends onCreate's setup in its outer catch.
     */
    PreferenceCategory licensesCategory;
    DialogPreference ffmpegPref;
    DialogPreference taglibPref;
    DialogPreference libflacPref;
    PreferenceScreen prefScreen;
    private LinearLayout headerLayout;
    private ListView listView;
    AdView adView = null;

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Sets the slide animations for the leaving transition through BoomService. A failure
            // is only printed, so the pause still completes.
            BoomService.overridePendingTransition(About.this, android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onResume and onCreate set this flag back to true, so it tracks whether this screen is
        // currently visible.
        BoomService.isUiActivity_Visible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BoomService.isUiActivity_Visible = true;
        UiHelper.onUiResumed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adView = null;
        currentActivity = null;
        // Only requests a collection; the runtime is free to ignore it.
        System.gc();
    }

    @Override
    public void onBackPressed() {
        try {
            // The platform back handling is skipped if any of these holds: a Lite edition with a
            // ready interstitial, test-advert mode on a debug account with a ready interstitial,
            // or an intent queue that is null or empty. For example, with a non-Lite edition, test
            // mode off and a queue holding two intents, the else branch runs and calls
            // super.onBackPressed().
            if ((AppConstants.getEdition(UiHelper.getContext(), AppConstants.preferences)
                    .equalsIgnoreCase("Lite") && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady())
                    || (AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils
                    .isDebugAccount() && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady())
                    || (MediaArtHelper.intentQueue != null && MediaArtHelper.intentQueue
                    .size() <= 0)
                    || (MediaArtHelper.intentQueue == null)) {
                BoomService.AppLogger.logDebug("onBackPressed",
                        "super.onBackPressed(): not called, advert ready",
                        false, true);
            } else {
                BoomService.AppLogger.logInfo("onBackPressed",
                        "super.onBackPressed(): called", false, true);
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs whichever branch was taken, so the activity is always handed to BoomService to
        // finish, even when the platform back handling was skipped or threw.
        try {
            ((BoomService) BoomService.globalContext)
                    .finishCurrentActivity(About.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the application context rather than the given base, so this activity gets whatever
        // locale LocaleContextWrapper applies to that context.
        super.attachBaseContext(
                LocaleContextWrapper.wrap(base.getApplicationContext()));
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before buildPreferences runs, because the version summary reads the package
        // manager through this static field.
        currentActivity = About.this;
        BoomService.isUiActivity_Visible = true;
        try {
            // Creates the shared preferences on demand, because onBackPressed reads this static
            // field directly.
            if (AppConstants.preferences == null) {
                AppConstants.preferences = new JsonPreferences(
                        About.this);
            }
            UiHelper.setCurrentActivity(About.this);
            LayoutInflater inflater = (LayoutInflater) UiHelper.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Layouts and views are resolved by name through getIdentifier against
            // AppConstants.packageName. A missing name yields id 0, so the following inflate or
            // cast fails and the outer catch abandons the rest of the setup.
            int layoutId = UiHelper
                    .getContext()
                    .getResources()
                    .getIdentifier("media_preferences_view", "layout",
                            AppConstants.packageName);
            View contentView = inflater.inflate(UiHelper.getContext()
                    .getResources().getLayout(layoutId), null);
            setContentView(contentView);
            headerLayout = (LinearLayout) contentView.findViewById(UiHelper
                    .getContext()
                    .getResources()
                    .getIdentifier("linPreferencesHeader", "id",
                            AppConstants.packageName));
            contentView
                    .setBackgroundResource(UiHelper
                            .getContext()
                            .getResources()
                            .getIdentifier("actionbar_item_bg", "drawable",
                                    AppConstants.packageName));
            // Hiding the first header child has its own try, so a missing child does not stop the
            // action bar setup.
            try {
                headerLayout.getChildAt(0).setVisibility(View.GONE);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // Replaces the standard title with the custom action_bar layout inflated below.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            layoutId = UiHelper
                    .getContext()
                    .getResources()
                    .getIdentifier("action_bar", "layout",
                            AppConstants.packageName);
            View homeActionBar = inflater.inflate(UiHelper.getContext()
                    .getResources().getLayout(layoutId), null);
            int linActionBarBGId = UiHelper
                    .getContext()
                    .getResources()
                    .getIdentifier("linActionBarBG", "id",
                            AppConstants.packageName);
            LinearLayout linActionBarBG = (LinearLayout) homeActionBar
                    .findViewById(linActionBarBGId);
            int txtHeaderId = UiHelper
                    .getContext()
                    .getResources()
                    .getIdentifier("txtActionBarTitle", "id",
                            AppConstants.packageName);
            TextView txtHeader = (TextView) homeActionBar
                    .findViewById(txtHeaderId);
            int txtActionBarInfoId = UiHelper
                    .getContext()
                    .getResources()
                    .getIdentifier("txtActionBarInfo", "id",
                            AppConstants.packageName);
            TextView txtActionBarInfo = (TextView) homeActionBar
                    .findViewById(txtActionBarInfoId);
            int logoId = UiHelper.getContext().getResources()
                    .getIdentifier("logo", "id", AppConstants.packageName);
            ImageView logo = (ImageView) homeActionBar.findViewById(logoId);
            int imgBackIndicatorId = UiHelper
                    .getContext()
                    .getResources()
                    .getIdentifier("imageBackIndicator", "id",
                            AppConstants.packageName);
            ImageView imgBackIndicator = (ImageView) homeActionBar
                    .findViewById(imgBackIndicatorId);
            try {
                homeActionBar.setLayoutParams(new ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT));
                // measure(0, 0) passes UNSPECIFIED specs, so the still-unattached view reports its
                // natural height. That height later sizes the action bar bitmap.
                homeActionBar.measure(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getSupportActionBar().setCustomView(homeActionBar);
            txtHeader.setText("About WhitePlayer");
            txtHeader
                    .setTypeface(AppResourceUtils.loadFont(
                            UiHelper.getContext(), 0));
            try {
                // Both the background and the action bar bitmaps are cached in static BitmapUtils
                // fields and rendered from SVG only while null, so later instances reuse them. Any
                // failure in this block skips the remaining styling, including the text colors and
                // back indicator, but the listeners below are still set.
                if (BitmapUtils.backgroundBitmap == null) {
                    BitmapUtils.backgroundBitmap = BitmapUtils.loadSvgBitmap(
                            getApplicationContext(),
                            "drawables/generic_background.svg",
                            "skinnable_bg", getResources().getDisplayMetrics().widthPixels,
                            0, false);
                }
                getSupportActionBar().setBackgroundDrawable(
                        new BitmapDrawable(BitmapUtils.backgroundBitmap));
                if (BitmapUtils.actionBarBitmap == null) {
                    // The width comes from BoomService.globalMetrics, which Blank fills at
                    // startup, and the height comes from the measurement above. If globalMetrics
                    // is null, the call throws and the catch below ends the styling.
                    BitmapUtils.actionBarBitmap = BitmapUtils.loadSvgBitmap(
                            getApplicationContext(),
                            "drawables/action_bar.svg",
                            "SVGID_1_",
                            BoomService.globalMetrics.widthPixels,
                            homeActionBar.getMeasuredHeight(), false);
                }
                linActionBarBG.setBackgroundDrawable(new BitmapDrawable(
                        BitmapUtils.actionBarBitmap));
                // metaInfoGlass is given a rotated copy of the same cached action bar bitmap.
                homeActionBar.findViewById(UiHelper.getContext().getResources().getIdentifier("metaInfoGlass", "id",
                        AppConstants.packageName))
                        .setBackgroundDrawable(new BitmapDrawable(
                                BitmapUtils.rotateBitmap(BitmapUtils.actionBarBitmap, false, 270f, 180f)));
                txtHeader.setTextColor(BitmapUtils.getTextColor(BoomService.globalContext));
                txtActionBarInfo.setTextColor(BitmapUtils.getTextColor(BoomService.globalContext));
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The back indicator icon is rendered at the support library's minimum action
                // button width and height, both read from dimension resources.
                int minHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
                float sp = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
                imgBackIndicator.setImageBitmap(BitmapUtils.createIconBitmap(getApplicationContext(),
                        getString(R.string.ftel_icon_left_open_big), "ftel_icon_left_open_big", opts, false, true, sp,
                        minHeight, false, false));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tapping the logo finishes the activity through BoomService and also directly.
            logo.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ((BoomService) BoomService.globalContext)
                                        .finishCurrentActivity(currentActivity);
                                About.this.finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
            // The built screen is bound to the list view by hand and given its root adapter, and
            // only then registered with setPreferenceScreen. UiHelper styling has its own try, so
            // a styling failure does not stop the registration or the listeners.
            listView = (ListView) findViewById(android.R.id.list);
            PreferenceScreen ps = buildPreferences();
            ps.bind(listView);
            listView.setAdapter(ps.getRootAdapter());
            try {
                UiHelper.styleListView(About.this, listView);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            setPreferenceScreen(ps);
            // Each license listener first dismisses its preference's own dialog. It then opens a
            // license dialog whose text comes from a raw resource, with a button for downloading
            // the source archive.
            ffmpegPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            ffmpegPref.getDialog().dismiss();
                            showLicenseDialog(
                                    readRawResource(R.raw.lgpl21),
                                    getString(R.string.activity__dialog__gnu_lesser_general_public_license_),
                                    "https://downloads.example/sources/ffmpeg.rar",
                                    currentActivity);
                            // Returning false reports the click to the preference framework as not
                            // handled.
                            return false;
                        }
                    });
            taglibPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            taglibPref.getDialog().dismiss();
                            showLicenseDialog(
                                    readRawResource(R.raw.mpl11),
                                    getString(R.string.activity__dialog__mozilla_public_license_),
                                    "https://downloads.example/sources/taglib.rar",
                                    currentActivity);
                            return false;
                        }
                    });
            libflacPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            libflacPref.getDialog().dismiss();
                            // An empty download URL makes showLicenseDialog hide the second button
                            // and show a single full-width OK button.
                            showLicenseDialog(
                                    readRawResource(R.raw.xiph),
                                    getString(R.string.activity__dialog__xiph_license_),
                                    "",
                                    currentActivity);
                            return false;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private PreferenceScreen buildPreferences() {
        try {
            prefScreen = getPreferenceManager().createPreferenceScreen(this);
            licensesCategory = new PreferenceCategory(this);
            licensesCategory.setTitle(getString(R.string.about__text_label__open_source_licenses));
            prefScreen.addPreference(licensesCategory);
            // These preferences are kept in fields so that onCreate can attach listeners to them
            // after this method returns.
            ffmpegPref = new DialogPreference(this, null);
            ffmpegPref.setTitle("FFMpeg");
            ffmpegPref
                    .setSummary(getString(R.string.about__text_label__ff_mpeg_is_an_open_source_software_click_here_to_download_the_source_files_));
            licensesCategory.addPreference(ffmpegPref);
            taglibPref = new DialogPreference(this, null);
            taglibPref.setTitle("Taglib");
            taglibPref
                    .setSummary(getString(R.string.about__text_label__taglib_is_an_open_source_software_click_here_to_download_the_source_files_));
            licensesCategory.addPreference(taglibPref);
            libflacPref = new DialogPreference(this, null);
            libflacPref.setTitle("Libflac/Tremor");
            libflacPref
                    .setSummary(
                            getString(R.string.about__text_label__libflac_tremor_is_an_open_source_software_click_here_to_download_the_source_files__)
                    );
            licensesCategory.addPreference(libflacPref);
            PreferenceCategory versionCategory = new PreferenceCategory(this);
            versionCategory.setTitle("About WhitePlayer");
            prefScreen.addPreference(versionCategory);
            // Declared final so the anonymous listener below can refer to it.
            final DialogPreference changesLogPref = new DialogPreference(this, null);
            changesLogPref.setTitle(R.string.about__text_label__changes_log);
            changesLogPref
                    .setSummary(
                            getString(R.string.activity__dialog__history_of_changes_in_each_of_the_corresponding_versions_));
            changesLogPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            changesLogPref.getDialog().dismiss();
                            showLicenseDialog(
                                    readRawResource(R.raw.changelog),
                                    getString(R.string.activity__dialog__version_change_log),
                                    "",
                                    currentActivity
                            );
                            return false;
                        }
                    });
            versionCategory.addPreference(changesLogPref);
            final DialogPreference versionPref = new DialogPreference(this, null);
            versionPref.setTitle(getString(R.string.about__text_label__version));
            try {
                // The summary joins versionName and versionCode; for example, versionName 2.1 and
                // versionCode 45 give "v2.1 build 45". If the package lookup fails, the summary
                // stays unset and building continues.
                versionPref
                        .setSummary("v"
                                + currentActivity.getPackageManager()
                                .getPackageInfo(
                                        currentActivity
                                                .getPackageName(),
                                        0).versionName
                                + " build "
                                + currentActivity
                                .getPackageManager()
                                .getPackageInfo(
                                        currentActivity
                                                .getPackageName(),
                                        0).versionCode
                );
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            // Only closes the dialog; the version entry has no further action.
                            versionPref.getDialog().dismiss();
                            return false;
                        }
                    });
            versionCategory.addPreference(versionPref);
            final DialogPreference copyrightPref = new DialogPreference(this, null);
            copyrightPref.setTitle(getString(R.string.activity__dialog__copyright_));
            copyrightPref.setSummary("Copyright 2018 \u00a9 Example Software");
            copyrightPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            try {
                                copyrightPref.getDialog().dismiss();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            return false;
                        }
                    });
            versionCategory.addPreference(copyrightPref);
            final DialogPreference privacyPref = new DialogPreference(this, null);
            privacyPref.setTitle(getString(R.string.about__text_label__privacy_policy));
            privacyPref
                    .setSummary(getString(R.string.about__text_label__touch_here_to_view_our_privacy_policy_));
            privacyPref
                    .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                        @Override
                        public boolean onPreferenceClick(Preference preference) {
                            try {
                                privacyPref.getDialog().dismiss();
                                // Opens the privacy policy page through any app that handles
                                // ACTION_VIEW. If no app can, startActivity throws and the
                                // exception is only printed.
                                Intent myIntent = new Intent(
                                        Intent.ACTION_VIEW);
                                myIntent.setData(Uri
                                        .parse("http://privacy-policy.example/privacy.html"));
                                startActivity(myIntent);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            return false;
                        }
                    });
            versionCategory.addPreference(privacyPref);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return prefScreen;
    }

    /**
     * Shows a dialog with the given header and text. A non-empty downloadUrl turns the second
     * button into a download button, which opens the URL and then always dismisses the dialog. An
     * empty downloadUrl hides that button and stretches OK across the width. A null downloadUrl
     * throws at the length check, and like every failure here it is printed only when
     * BoomService.isLoggable is set.
     */
    public static void showLicenseDialog(String strResource, String header,
                                         final String downloadUrl, final Context currentActivity) {
        try {
            final Dialog dialog = UiHelper.createDialog(header, strResource, currentActivity);
            Button btnOK = (Button) dialog
                    .findViewById(UiHelper
                            .getContext()
                            .getResources()
                            .getIdentifier("btnOK", "id", AppConstants.packageName));
            Button btnCancel = (Button) dialog
                    .findViewById(UiHelper
                            .getContext()
                            .getResources()
                            .getIdentifier("btnCancel", "id",
                                    AppConstants.packageName));
            btnOK.setText(currentActivity.getString(R.string.activity__dialog__ok_));
            if (downloadUrl.length() > 0) {
                btnCancel.setVisibility(View.VISIBLE);
                btnCancel.setText(currentActivity.getString(R.string.activity__dialog__download_sources_));
                btnCancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(downloadUrl));
                            // Starts the browser through the static About.currentActivity, not
                            // through the context argument. If the About activity has been
                            // destroyed, that field is null; the call then throws, the exception
                            // is caught, and the dialog is still dismissed.
                            About.currentActivity.startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            dialog.dismiss();
                        }
                    }
                });
            } else {
                // A rule value of 0 clears ALIGN_PARENT_LEFT, and OK is then centered horizontally
                // at full width because the cancel button beside it is gone.
                btnCancel.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) btnOK.getLayoutParams())
                        .addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                ((RelativeLayout.LayoutParams) btnOK.getLayoutParams())
                        .addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                ((RelativeLayout.LayoutParams) btnOK.getLayoutParams()).width =
                        RelativeLayout.LayoutParams.MATCH_PARENT;
            }
            btnOK.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // dialogParent is looked up only after show(), and the entry animation is then started
            // on it.
            dialog.show();
            LinearLayout layout = (LinearLayout) dialog
                    .findViewById(UiHelper
                            .getContext()
                            .getResources()
                            .getIdentifier("dialogParent", "id",
                                    AppConstants.packageName));
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(
                    currentActivity, R.anim.push_in_diag);
            layout.startAnimation(myFadeInAnimation);
        } catch (Exception e) {
            if (BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the raw resource one byte at a time into memory and decodes the bytes with the
     * platform default charset. If reading fails partway, the bytes read so far are still
     * returned. If the resource cannot be opened at all, an empty string is returned.
     */
    private String readRawResource(int resourceId) {
        StringBuilder mLicense = new StringBuilder();
        int data;
        InputStream is;
        try {
            is = getResources().openRawResource(resourceId);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            try {
                while ((data = is.read()) != -1) {
                    buffer.write(data); // Construct the String
                }
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mLicense.append(buffer.toString());
            return mLicense.toString(); // return the string!
        } catch (Exception e) {
            if (BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
        try {
            return "";
        } catch (Exception e) {
            if (BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
        return "";
    }

}
