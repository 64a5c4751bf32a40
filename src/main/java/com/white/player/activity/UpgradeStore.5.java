package com.white.player.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.anjlab.android.iab.v3.c_2;
import com.facebook.ads.AdChoicesView;
import com.white.player.R;
import java.util.ArrayList;
import java.util.HashMap;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.BoomService.AppLogger;
import dorroLor.beatbox.media.flash.UiHelper;

public class UpgradeStore extends AppCompatActivity {

    Context context = null;

    public RatingBar ratingBar;
    c_2 billingProcessor;
    private DisplayMetrics displayMetrics;
    public final int firstResultCode;
    public final int midPointsTier;
    private final int maxPointsTier;
    boolean storeFlag;
    private Intent launchIntent;
    public ListView listView;

    boolean isReloading;
    boolean checkingPurchases;

    public class AlphabetIndexAdapter extends ArrayAdapter<String> {

        private ArrayList<String> items;
        String[] labels;
        /**
         * This is taken from the outer activity's displayMetrics when the adapter is created, so
         * those metrics must be set before then.
         */
        float screenSizeSum = displayMetrics.widthPixels + displayMetrics.heightPixels;
        float baseTextSize = 0;
        HashMap<String, Integer> firstLetterIndex;
        AdChoicesView adChoices = null;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View toReturn = new View(UiHelper.getAppContext());
            try {

                // The store layout is used only when the launch intent's action contains "store".
                // Every other launch, including one with no intent or no action, uses the simpler
                // list layout below.
                if (launchIntent != null && launchIntent.getAction() != null && launchIntent.getAction().contains("store")) {
                    if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                    } else {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                    }

                    String s = items.get(position);
                    AppLogger.d("PluginsAdapter", "getView: " + s + " for position: " + position, false, true);

                    LayoutInflater mInflater = null;
                    try {
                        mInflater = (LayoutInflater) UiHelper.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // When no inflater comes back from the shared app context, this waits two
                    // seconds, points the shared context at this activity and tries once more. If
                    // that also fails, an empty placeholder view is returned.
                    if (mInflater == null) {
                        try {
                            // This sleep runs on the thread that calls getView, so the list stalls
                            // for the whole wait.
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            UiHelper.setAppContext(UpgradeStore.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            mInflater = (LayoutInflater) UiHelper.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (mInflater == null) {
                        return toReturn;
                    }
                    TextView txtListContents = null, txtExtras = null;
                    View listDivider = null;
                    if (!s.contains("native_ad")) {
                        toReturn = mInflater.inflate(UiHelper.getAppContext().getResources().getIdentifier("default_list_layout", "layout", AppConstants.packageName), null);
                        txtListContents = toReturn.findViewById(UiHelper.getAppContext().getResources().getIdentifier("txtListContents", "id", AppConstants.packageName));
                        txtExtras = toReturn.findViewById(UiHelper.getAppContext().getResources().getIdentifier("txtExtras", "id", AppConstants.packageName));
                        listDivider = toReturn.findViewById(UiHelper.getAppContext().getResources().getIdentifier("listDivider", "id", AppConstants.packageName));

                        if (toReturn != null) {
                            toReturn.setFocusable(false);
                            toReturn.setVisibility(View.VISIBLE);
                        }
                        if (txtExtras != null) {
                            txtExtras.setVisibility(View.GONE);
                        }
                    }

                    // The base size is worked out once, from the first inflated row, and reused
                    // for every later row. It is the row text size less one dp in pixels: at
                    // density 2.0 that is (int)(2.0 + 0.5) = 2 px, so a 32 px text gives 30.
                    if (baseTextSize == 0) {
                        int px = (int) (1 * displayMetrics.density + 0.5f);
                        // This needs txtListContents, which is only found for rows that are not
                        // "native_ad". If the first row to reach here is an ad row, this throws
                        // and the outer catch hides the row.
                        baseTextSize = txtListContents.getTextSize() - px;
                    }

                    // An empty item is a spacer row. It keeps the inflated layout with no text and
                    // no divider.
                    if (s.length() <= 0) {
                        listDivider.setVisibility(View.GONE);
                        return toReturn;
                    }

                    try {
                        if (s.length() > 0) {
                            txtListContents.setText(s);
                        }
                    } catch (Exception ignored) {

                    }

                    try {
                        // Row 0 is always drawn as the header, whatever its text says. It gets the
                        // header bitmap, centred full-width text and the theme text colour.
                        if (position == 0) {
                            toReturn.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.headerBitmap));
                            listDivider.setVisibility(View.GONE);

                            txtListContents.setGravity(Gravity.CENTER);
                            txtListContents.getLayoutParams().width = LayoutParams.MATCH_PARENT;

                            txtListContents.setTextColor(BitmapUtils.getTextColor(BoomService.globalContext));
                        } else {
                            if (!s.contains("native_ad")) {
                                if (s.contains("White")) {
                                    try {
                                        // The pixel base size is turned back into sp and cut by
                                        // 1.2. For example, 30 px at density 2.0 is 15 sp, and 15
                                        // / 1.2 gives 12.5 sp.
                                        txtListContents.setTextSize(TypedValue.COMPLEX_UNIT_SP, (baseTextSize / displayMetrics.density) / 1.2f);

                                        try {
                                            txtListContents.setTextColor(Color.parseColor("#999999"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Rows 1 and 2 check the billing processor with one
                                        // method, and later rows check it with another. The title
                                        // is only replaced with the owned-edition name when that
                                        // check passes. Otherwise the item text set above stays.
                                        if (position == 1) {
                                            if (billingProcessor.a(BoomService.getVersionString(1))) {
                                                txtListContents.setText(getString(R.string.skins__titlebar__boom_cap_music_pro_));
                                            }
                                        } else if (position == 2) {
                                            if (billingProcessor.a(BoomService.getVersionString(2))) {
                                                txtListContents.setText(getString(R.string.skins__titlebar__boom_cap_music_premium_));
                                            }
                                        } else {
                                            if (billingProcessor.b(BoomService.getVersionString(4))) {
                                                txtListContents.setText(getString(R.string.skins__titlebar__boom_cap_music_subscription_));
                                            }

                                            // Later "White" rows are forced onto one line and then
                                            // selected. Selecting the view lets single-line text
                                            // with a marquee style scroll, though whether it
                                            // scrolls depends on the style applied below.
                                            try {
                                                txtListContents.setSingleLine(true);
                                                txtListContents.setLines(1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                UiHelper.applyTextStyle(txtListContents, 3, "general");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            txtListContents.setSelected(true);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else if (s.contains("Earn")) {
                                    toReturn.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.headerBitmap));
                                    listDivider.setVisibility(View.GONE);

                                    txtListContents.setGravity(Gravity.CENTER);
                                    txtListContents.getLayoutParams().width = LayoutParams.MATCH_PARENT;

                                    txtListContents.setTextColor(BitmapUtils.getTextColor(BoomService.globalContext));
                                } else if (s.contains("points")) {
                                    toReturn.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.headerBitmap));
                                    listDivider.setVisibility(View.GONE);


                                    LinearLayout mainLayout = new LinearLayout(context);
                                    LinearLayout two = new LinearLayout(context);
                                    LinearLayout three = new LinearLayout(context);
                                    TextView first = new TextView(context);
                                    TextView second = new TextView(context);
                                    TextView third = new TextView(context);

                                    TextView forth = new TextView(context);

                                    RatingBar bar = new RatingBar(context, null, android.R.attr.ratingBarStyleIndicator);
                                    // The tag lets other code find this bar again. The activity
                                    // also keeps a reference to the latest one in ratingBar.
                                    bar.setTag("pointStars");

                                    int pts = BoomService.getPoint(BoomService.mObsPreferences);
                                    // Two specific stored point values are shown as other fixed
                                    // tallies; only the label changes, and the rating bar below
                                    // still reads the raw stored value.
                                    if (pts == 21211122) {
                                        pts = 100234;
                                    } else if (pts == 13317311) {
                                        pts = 100123;
                                    }

                                    first.setText(getString(R.string.plugins_adapter__titlebar__points_tally_) + pts);

                                    third.setText(getString(R.string.plugins_adapter__titlebar__2_stars_bass_treble));
                                    second.setText(getString(R.string.plugins_adapter__titlebar__3_stars_equalizer));
                                    forth.setText(getString(R.string.plugins_adapter__titlebar__5_stars_70_ad_free));

                                    first.setTextColor(BitmapUtils.getTextColor(BoomService.globalContext));
                                    third.setTextColor(BitmapUtils.getTextColor(BoomService.globalContext));
                                    second.setTextColor(BitmapUtils.getTextColor(BoomService.globalContext));
                                    forth.setTextColor(BitmapUtils.getTextColor(BoomService.globalContext));

                                    // With a maximum of 10000 over 5 stars, each star covers 2000
                                    // points, so a tally of 5000 shows two and a half stars and
                                    // anything at or above 10000 shows all five.
                                    bar.setMax(10000);
                                    bar.setProgress(BoomService.getPoint(BoomService.mObsPreferences));
                                    bar.setNumStars(5);

                                    int dp2 = (int) (4 * displayMetrics.density + 0.5f);

                                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    two.addView(third, param2);
                                    two.addView(second, param2);
                                    two.addView(forth, param2);

                                    int dp55 = (int) (59 * displayMetrics.density + 0.5f);
                                    ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, dp55);

                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    params.gravity = Gravity.CENTER;
                                    try {
                                        // param is a plain ViewGroup.LayoutParams, so none of
                                        // these subclass checks can match and no gravity is set on
                                        // it.
                                        if (param instanceof LinearLayout.LayoutParams) {
                                            ((LinearLayout.LayoutParams) param).gravity = Gravity.CENTER;
                                        } else if (param instanceof FrameLayout.LayoutParams) {
                                            ((FrameLayout.LayoutParams) param).gravity = Gravity.CENTER;
                                        } else if (param instanceof RelativeLayout.LayoutParams) {
                                            RelativeLayout.LayoutParams par = ((RelativeLayout.LayoutParams) param);
                                            par.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    mainLayout.setLayoutParams(param);
                                    mainLayout.setOrientation(LinearLayout.HORIZONTAL);
                                    two.setOrientation(LinearLayout.VERTICAL);
                                    three.setOrientation(LinearLayout.VERTICAL);

                                    three.addView(first, params);
                                    three.addView(bar, params);
                                    ratingBar = bar;

                                    mainLayout.addView(two, params);
                                    mainLayout.addView(three, params);

                                    int dp4 = (int) (4f * displayMetrics.density);
                                    mainLayout.setPadding(dp4, 0, dp4, 0);

                                    // load the layout into the Linear Layout
                                    ((ViewGroup) txtListContents.getParent()).addView(mainLayout);

                                    txtListContents.setVisibility(View.GONE);

                                } else {
                                    // Plain rows before position 7 are returned with their
                                    // inflated layout only. The item text is never set on them, so
                                    // they show empty.
                                    if (position < 7) {
                                        return toReturn;
                                    }
                                    txtListContents.setTextSize(TypedValue.COMPLEX_UNIT_SP, (baseTextSize / displayMetrics.density) / 1.2f);

                                    try {
                                        txtListContents.setTextColor(Color.parseColor("#999999"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        // Each task row is matched by exact text, ignoring case. A
                                        // check mark is added once its stored counter or flag
                                        // reaches the limit for that task. For example, WhatsApp
                                        // invites need at least 50 and Facebook invites at least
                                        // 20.
                                        if (items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__invite_whats_app_friends_80_pts_each_))) {
                                            if (AppConstants.preferences.getInt("pts_WhatsAppShareLimit", 0) >= 50) {
                                                txtListContents.setText(txtListContents.getText() + " ✓");
                                            }
                                        } else if (items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__invite_facebook_friends_300_pts_each_))) {
                                            if (AppConstants.preferences.getInt("pts_FacebookInviteLimit", 0) >= 20) {
                                                txtListContents.setText(txtListContents.getText() + " ✓");
                                            }
                                        } else if (position == 10) {

                                        } else if (items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__share_video_to_instagram_800_pts_))) {
                                            if (AppConstants.preferences.getInt("pts_InstaVideoShareLimit", 0) >= 1) {
                                                txtListContents.setText(txtListContents.getText() + " ✓");
                                            }
                                        } else if (items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__share_video_to_facebook_300_pts_))) {
                                            if (AppConstants.preferences.getInt("pts_FacebookVideoLimit", 0) >= 2) {
                                                txtListContents.setText(txtListContents.getText() + " ✓");
                                            }
                                        } else if (items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__share_our_facebook_page_300_pts_))) {
                                            if (AppConstants.preferences.getInt("pts_FBShareCountLimit", 0) >= 10) {
                                                txtListContents.setText(txtListContents.getText() + " ✓");
                                            }
                                        } else if (items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__like_us_on_facebook_300_pts_))) {
                                            if (BoomService.mObsPreferences.getBoolean("Action_FaceBookPageLike", false)) {
                                                txtListContents.setText(txtListContents.getText() + " ✓");
                                            }
                                        } else if (items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__get_app_combination_lock_600_pts_))) {
                                            if (BoomService.mObsPreferences.getBoolean("Action_App_ComboLock", false)) {
                                                txtListContents.setText(txtListContents.getText() + " ✓");
                                            }
                                        } else if (items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__get_app_speaker_box_300_pts_))) {
                                            if (BoomService.mObsPreferences.getBoolean("Action_App_SpeakerBox", false)) {
                                                txtListContents.setText(txtListContents.getText() + " ✓");
                                            }
                                        } else if (items.get(position).equalsIgnoreCase("Get App -  BoomCap Music (600 pts)")) {
                                            if (BoomService.mObsPreferences.getBoolean("Action_App_BoomCap", false)) {
                                                txtListContents.setText(txtListContents.getText() + " ✓");
                                            }
                                        } else if (items.get(position).equalsIgnoreCase("Get App -  Equalizer Ultra (300 pts)")) {
                                            if (BoomService.mObsPreferences.getBoolean("Action_App_Equalizer_Ultra", false)) {
                                                txtListContents.setText(txtListContents.getText() + " ✓");
                                            }
                                        } else if (items.get(position).equalsIgnoreCase("Get App -  RadioPlex (400 pts)")) {
                                            if (BoomService.mObsPreferences.getBoolean("Action_App_RadioPlex", false)) {
                                                txtListContents.setText(txtListContents.getText() + " ✓");
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    // The ad row is filled only for the Lite edition, or when
                                    // advert test mode is on and the account is a debug account.
                                    // In every other case the row stays an empty placeholder View.
                                    if (AppConstants.getEdition(context, AppConstants.preferences).equalsIgnoreCase("Lite") || (AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount())) {
                                        if (UiHelper.nativeAd != null) {
                                            AppLogger.c("Upgrade Store", "MusicUtils.nativeAd not NULL", false, true);
                                            AppLogger.d("Upgrade Store", "MusicUtils.nativeAd: " + UiHelper.nativeAd.toString(), false, true);
                                            AppLogger.d("Upgrade Store", "MusicUtils.nativeAd Destroyed? " + UiHelper.nativeAd.isDestroyed(), false, true);
                                        } else {
                                            AppLogger.c("Upgrade Store", "MusicUtils.nativeAd is NULL", false, true);
                                        }

                                        // A destroyed native ad must not be rendered. In that case
                                        // the placeholder is hidden instead.
                                        if (UiHelper.nativeAd != null && !UiHelper.nativeAd.isDestroyed()) {
                                            // The renderer's view binder is pointed at this
                                            // screen's ad layout before the view is created, so
                                            // createAdView uses these ids.
                                            UiHelper.nativeAd.getMoPubAdRenderer().getViewBinder().layoutId = R.layout.native_ad_view;
                                            UiHelper.nativeAd.getMoPubAdRenderer().getViewBinder().callToActionId = R.id.native_view_id___txtAdAction;
                                            UiHelper.nativeAd.getMoPubAdRenderer().getViewBinder().iconImageId = R.id.native_view_id___imgMainAdImage;

                                            // A new ad view is built on every getView call. Any
                                            // convertView passed in is ignored.
                                            toReturn = UiHelper.nativeAd.createAdView(context, null);
                                            // Set the Text.
                                            UiHelper.nativeAd.renderAdView(toReturn);

                                            UiHelper.nativeAd.prepare(toReturn);

                                            TextView nativeAdTitle = toReturn.findViewById(UiHelper.getAppContext().getResources().getIdentifier("native_view_id___title", "id", AppConstants.packageName));
                                            TextView sponsoredText = toReturn.findViewById(UiHelper.getAppContext().getResources().getIdentifier("native_view_id___txtSponsoredText", "id", AppConstants.packageName));
                                            TextView nativeAdSummary = toReturn.findViewById(UiHelper.getAppContext().getResources().getIdentifier("native_view_id___summary", "id", AppConstants.packageName));

                                            nativeAdTitle.getLayoutParams().width = LayoutParams.MATCH_PARENT;

                                            // The title and sponsored label use the same reduced
                                            // size as the secondary rows. This depends on
                                            // baseTextSize already having been set by an earlier
                                            // normal row.
                                            sponsoredText.setText("Sponsored");
                                            float etxtSize = (baseTextSize / displayMetrics.density) / 1.2f;

                                            nativeAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, etxtSize);
                                            sponsoredText.setTextSize(TypedValue.COMPLEX_UNIT_SP, etxtSize);

                                            try {
                                                nativeAdTitle.setTextColor(Color.parseColor("#999999"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // The title, sponsored label and summary each get a
                                            // click listener that only logs. These views take the
                                            // tap themselves, so it does not fall through to the
                                            // ad view under them.
                                            sponsoredText.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        AppLogger.d("Adverts", "Native Ads: Clicks on the element not allowed", true, true);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                            });

                                            nativeAdSummary.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        AppLogger.d("Adverts", "Native Ads: Clicks on the element not allowed", true, true);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            nativeAdTitle.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    try {
                                                        AppLogger.d("Adverts", "Native Ads: Clicks on the element not allowed", true, true);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            AppLogger.e("Upgrade Store", "Native Advert added to Upgrade Store ListView", false, true);
                                        } else {
                                            if (toReturn != null) {
                                                toReturn.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any failure while building the ad hides whatever view was
                                    // made, so a broken ad row does not show.
                                    if (toReturn != null) {
                                        toReturn.setVisibility(View.GONE);
                                    }
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                else {

                    // Both branches set display priority, so the ABI check has no effect here. The
                    // same is true in the store branch.
                    if (!Build.CPU_ABI.contains("armeabi-v6") && !Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                    } else {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                    }

                    if (BoomService.isLoggable) {
                        AppLogger.d("Engine", "Getting list view content.", false, true);
                    }

                    String s = items.get(position);

                    // Outside the store action there is no retry for a missing inflater. The
                    // failure falls to the catch blocks below, which return an empty view.
                    toReturn = ((LayoutInflater) UiHelper.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(UiHelper.getAppContext().getResources().getIdentifier("default_list_layout", "layout", AppConstants.packageName), null);
                    TextView txtListContents = toReturn.findViewById(UiHelper.getAppContext().getResources().getIdentifier("txtListContents", "id", AppConstants.packageName));
                    View listDivider = toReturn.findViewById(UiHelper.getAppContext().getResources().getIdentifier("listDivider", "id", AppConstants.packageName));

                    if (s.length() <= 0) {
                        listDivider.setVisibility(View.GONE);
                        return toReturn;
                    }


                    try {
                        // The branch with the empty body is for normal items. Items containing
                        // "Plugins", the "Installed Skins" item and empty text instead get the
                        // blue gradient header styling.
                        if (!s.equalsIgnoreCase("") && !s.contains("Plugins") && !s.equalsIgnoreCase("Installed Skins")) {
                        } else {
                            toReturn.setBackgroundDrawable(UiHelper.getAppContext().getResources().getDrawable(UiHelper.getAppContext().getResources().getIdentifier("blue_gradients", "drawable", AppConstants.packageName)));
                            listDivider.setVisibility(View.GONE);

                            txtListContents.setGravity(Gravity.CENTER);
                            txtListContents.getLayoutParams().width = LayoutParams.MATCH_PARENT;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (s.length() > 0) {
                        if (s.length() > 0) {
                            txtListContents.setText(s);
                        }
                    }

                }
                return toReturn;
            } catch (RuntimeException e) {
                e.printStackTrace();
                if (toReturn != null) {
                    toReturn.setVisibility(View.GONE);
                }
            } catch (Exception e) {

                BoomService.displayStackTraceInformation();
                if (toReturn != null) {
                    toReturn.setVisibility(View.GONE);
                }

                e.printStackTrace();
            }
            return toReturn;
        }

    }
}
