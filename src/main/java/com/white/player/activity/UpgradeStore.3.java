package com.white.player.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.white.player.BoomApplication;
import com.white.player.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

public class UpgradeStore extends AppCompatActivity {
    public ListView listView;
    private Intent launchIntent;
    BillingProcessor billingProcessor;
    private DisplayMetrics displayMetrics;
    Context context = null;
    boolean billingInitialized = false;
    private Handler handler = null;
    private final int dialogPadding;
    private final int requestCodePro;
    public final int firstResultCode;
    public final int midPointsTier;
    private final int maxPointsTier;
    private String pendingPreferenceKey;
    private int pendingPoints;
    public RatingBar ratingBar;
    LinearLayout actionBarLayout;
    boolean checkingPurchases;
    boolean isReloading;
    boolean premiumPurchasePending;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // The theme has to be chosen before super.onCreate() and before any view is inflated,
            // because views take their styling from the theme that is active when they are
            // created. Any value other than "Default" switches to the alternative theme.
            if (!"Default".equals(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default"))) {
                setTheme(R.style.MyUITheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                BoomService.Logger.logEvent("UI Engine", "Current Theme: " + BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default"), false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // This runs only after the theme decision above. Moving it earlier would inflate the
        // action bar with the default theme.
        super.onCreate(savedInstanceState);
        try {
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The handler is created here, before the billing callbacks are built, because those
            // callbacks post their toasts through it.
            handler = new UiHelper.UiHandler();
            try {
                // The activity reference and registration are set here and then set again further
                // down, once context has been assigned. Both steps have their own try/catch, so a
                // failure in one does not stop the rest of setup.
                UiHelper.activityReference = new WeakReference<>(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                UiHelper.registerActivity(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ((BoomApplication) getApplication()).getTracker(BoomApplication.TrackerName.APP_TRACKER);
            } catch (RuntimeException re) {
                re.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                UiHelper.setupActivity(UiHelper.getCurrentActivity(), true, null, false, false, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                try {
                    // A null global context is the signal that the background service is not
                    // running. Starting it here makes sure that BoomService.globalContext,
                    // mHandler and the shared preferences used below have a chance to exist.
                    if (BoomService.globalContext == null) {
                        startService(new Intent(this, BoomService.class));
                    }
                } catch (RuntimeException re) {
                    re.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The native libraries are loaded only once per process. Later code that calls
                    // FFmpegPlayer.AppManager depends on this load.
                    if (!BoomService.isNativeLibraryLoaded) {
                        BoomService.loadNativeLibraries(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The billing processor is created with the trimmed key string returned by
                    // BoomService.getStrings(). If this constructor throws, billingProcessor stays
                    // null. The finally block below checks for that case, but the store list code
                    // further down does not.
                    billingProcessor = new BillingProcessor(this, BoomService.getStrings().trim(), new BillingProcessor.IBillingHandler() {
                        @Override
                        public void onProductPurchased(final String productId, final TransactionDetails details) {
                            try {
                                // All three pending flags are cleared as soon as a purchase
                                // succeeds. This keeps a later onBillingError from retrying a
                                // purchase that has already gone through.
                                isReloading = false;
                                premiumPurchasePending = false;
                                checkingPurchases = false;
                                UiHelper.showToast(handler, getString(R.string.activity__dialog__purchase_was_successful_please_close_and_restart_this_app_if_any_activation_issues_are_encountered__), false);
                                try {
                                    // The owned product and subscription lists are refreshed
                                    // separately, so a failure in one still lets the other update
                                    // before the list is redrawn.
                                    AppConstants.ownedProducts = billingProcessor.listOwnedProducts();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    AppConstants.ownedSubscriptions = billingProcessor.listOwnedSubscriptions();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ((AlphabetIndexAdapter) listView.getAdapter()).notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Returning here does not skip the finally block. The purchase is
                                // still registered and recorded on a background thread even when
                                // updating the UI failed.
                                return;
                            } finally {
                                // Registering and recording the purchase may do I/O, so it runs
                                // off the main thread. Each call has its own try/catch, so a
                                // failure in registering does not prevent recording.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            UiHelper.registerPurchase(context, billingProcessor, productId, details.orderId, true, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            UiHelper.recordPurchase(context, billingProcessor, productId, details.orderId, true, false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }
                        }

                        @Override
                        public void onBillingError(int errorCode, Throwable error) {
                            try {
                                if (AppResourceUtils.isDebugAccount())
                                    UiHelper.showToast(UiHelper.debugHandler, "onBillingError: " + Integer.toString(errorCode), true);
                                // Retries the purchase that was pending when the error came in
                                if (isReloading) {
                                    // The item is bought again only if it is not already owned. If
                                    // it is owned, the flags are left as they are.
                                    if (!billingProcessor.isPurchased(BoomService.getVersionString(1)))
                                        try {
                                            billingProcessor.purchase((Activity) context, BoomService.getVersionString(1));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            isReloading = false;
                                            premiumPurchasePending = false;
                                            checkingPurchases = false;
                                        }
                                } else if (premiumPurchasePending) {
                                    if (!billingProcessor.isPurchased(BoomService.getVersionString(2)))
                                        try {
                                            billingProcessor.purchase((Activity) context, BoomService.getVersionString(2));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            isReloading = false;
                                            premiumPurchasePending = false;
                                            checkingPurchases = false;
                                        }
                                } else if (checkingPurchases && !billingProcessor.isSubscribed(BoomService.getVersionString(4))) {
                                    try {
                                        billingProcessor.subscribe((Activity) context, BoomService.getVersionString(4));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    } finally {
                                        isReloading = false;
                                        premiumPurchasePending = false;
                                        checkingPurchases = false;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onBillingInitialized() {
                            // This flag is polled by the store-building thread. That thread waits
                            // for it for at most about twelve seconds.
                            billingInitialized = true;
                        }

                        @Override
                        public void onPurchaseHistoryRestored() {
                            // Purchases restored from history replace the cached lists in
                            // AppConstants in the same way as a new purchase does, but without
                            // refreshing the list view.
                            try {
                                if (AppResourceUtils.isDebugAccount())
                                    UiHelper.showToast(UiHelper.debugHandler, "onPurchaseHistoryRestored", true);
                                for (String sku : billingProcessor.listOwnedProducts())
                                    BoomService.Logger.logInfo("Billing", "Owned Managed Product: " + sku, true, true);
                                try {
                                    AppConstants.ownedProducts = billingProcessor.listOwnedProducts();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    AppConstants.ownedSubscriptions = billingProcessor.listOwnedSubscriptions();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                // This is in a finally block, so it runs even when building the billing processor
                // failed. The null check then skips the cache refresh instead of throwing on this
                // thread.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            if (billingProcessor != null) {
                                AppConstants.ownedProducts = billingProcessor.listOwnedProducts();
                                AppConstants.ownedSubscriptions = billingProcessor.listOwnedSubscriptions();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            // Global statics are cleaned up only when the screen is on, before this activity is
            // marked as the visible UI.
            if (BoomService.isScreenOn)
                BoomService.CleanUp_Global_Statics();
            BoomService.isUiActivity_Visible = true;
            launchIntent = getIntent();
            // context is assigned only here. The billing callbacks above use it for purchases and
            // registration, so until this line runs they would see null.
            context = this;
            UiHelper.activityReference = new WeakReference<>(this);
            // The JSON preferences are created lazily and shared. Everything below reads from
            // AppConstants.preferences, so this must run before the list setup.
            if (AppConstants.preferences == null) {
                AppConstants.preferences = new JsonPreferences(this);
            }
            try {
                UiHelper.registerActivity(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LayoutInflater inflater = (LayoutInflater) UiHelper.getAppContext()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Layouts and ids are looked up by name in AppConstants.resourcePackage at runtime. If
            // a name is missing, the identifier is 0 and the lookup throws. The outer catch at the
            // end then ends setup, leaving whatever part of the screen was already built.
            final View skinsview = inflater.inflate(UiHelper.getAppContext()
                    .getResources()
                    .getLayout(UiHelper.getAppContext().getResources()
                            .getIdentifier("skins_list", "layout", AppConstants.resourcePackage)), null);
            setContentView(skinsview);
            ((ViewGroup) skinsview).getChildAt(0).setVisibility(View.GONE);

            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayShowCustomEnabled(true);

            View actionBarView = inflater.inflate(UiHelper
                    .getAppContext().getResources()
                    .getLayout(UiHelper.getAppContext()
                            .getResources()
                            .getIdentifier("action_bar", "layout", AppConstants.resourcePackage)), null);

            LinearLayout actionBarBackground = (LinearLayout) actionBarView.findViewById(UiHelper
                    .getAppContext().getResources()
                    .getIdentifier("linActionBarBG", "id", AppConstants.resourcePackage));
            final TextView actionBarTitle = (TextView) actionBarView.findViewById(UiHelper
                    .getAppContext().getResources()
                    .getIdentifier("txtActionBarTitle", "id", AppConstants.resourcePackage));
            final TextView actionBarInfo = (TextView) actionBarView.findViewById(UiHelper
                    .getAppContext().getResources()
                    .getIdentifier("txtActionBarInfo", "id", AppConstants.resourcePackage));
            final ImageView mediaArt = (ImageView) actionBarView.findViewById(UiHelper
                    .getAppContext().getResources()
                    .getIdentifier("logo", "id", AppConstants.resourcePackage));
            final ImageView imgBackIndicator = (ImageView) actionBarView.findViewById(UiHelper
                    .getAppContext().getResources()
                    .getIdentifier("imageBackIndicator", "id", AppConstants.resourcePackage));
            try {
                actionBarView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
                // Measuring with unspecified size (0, 0) gives the custom action bar a measured
                // height. That height is used below as the height of the rendered action-bar
                // bitmap.
                actionBarView.measure(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getSupportActionBar().setCustomView(actionBarView);
            // An intent action containing "store" selects the upgrade-store mode. The check at the
            // split further down is the exact inverse, so the title and the list contents always
            // match. A null intent or a null action falls into the skins mode.
            if (launchIntent != null && launchIntent.getAction() != null && launchIntent.getAction().contains("store")) {
                actionBarTitle.setText(getString(R.string.skins__titlebar__the_upgrade_store));
            } else {
                actionBarTitle.setText("Addons & Skins");
            }
            actionBarTitle.setTypeface(AppResourceUtils.loadFont(UiHelper.getAppContext(), 0));
            try {
                // Both background bitmaps are kept in static fields and rendered only once per
                // process. Later activities reuse them instead of rendering the SVGs again.
                if (BitmapUtils.backgroundBitmap == null)
                    BitmapUtils.backgroundBitmap = BitmapUtils.renderSvgBackground(getApplicationContext(), "drawables/generic_background.svg", "skinnable_bg", getResources().getDisplayMetrics().widthPixels, 0, false);
                getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(BitmapUtils.backgroundBitmap));
                if (BitmapUtils.actionBarBitmap == null) {
                    // The action bar bitmap is rendered at full display width and at the height
                    // measured above. It is rendered once, so a later change in action bar height
                    // does not change the cached image.
                    BitmapUtils.actionBarBitmap = BitmapUtils.renderSvg(getApplicationContext(), "drawables/action_bar.svg", "SVGID_1_", BoomService.globalMetrics.widthPixels, actionBarView.getMeasuredHeight(), false);
                }
                actionBarBackground.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.actionBarBitmap));
                actionBarView.findViewById(UiHelper
                        .getAppContext().getResources()
                        .getIdentifier("metaInfoGlass", "id", AppConstants.resourcePackage))
                        .setBackgroundDrawable(new BitmapDrawable(BitmapUtils.createGlassEffect(BitmapUtils.actionBarBitmap, false, 270.0f, 180.0f)));
                actionBarTitle.setTextColor(BitmapUtils.getThemeColor(BoomService.globalContext));

                actionBarInfo.setTextColor(BitmapUtils.getThemeColor(BoomService.globalContext));

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The back indicator icon is drawn at the minimum material action button size, so
                // it matches the standard touch target.
                int height = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
                float width = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
                imgBackIndicator.setImageBitmap(BitmapUtils.renderFontIcon(getApplicationContext(), getString(R.string.ftel_icon_left_open_big), "ftel_icon_left_open_big", options, false, true, width, height, false, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Tapping the logo goes back: the service closes the current activity, and this
            // activity is then finished as well.
            mediaArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ((BoomService) BoomService.globalContext).finishCurrentActivity(context);
                        UpgradeStore.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Skins mode. The package scan runs on a background thread because
            // getInstalledPackages with signatures can be slow. The list is then handed to the
            // main handler.
            if (launchIntent == null || launchIntent.getAction() == null || !launchIntent.getAction().contains("store")) {
                // Lists the installed plugins and skins
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            final PackageManager ur_package_manager = UpgradeStore.this.getPackageManager();
                            List<PackageInfo> ur_list_of_packages = ur_package_manager.getInstalledPackages(PackageManager.GET_SIGNATURES);
                            // modulecontrols holds the labels shown to the user. modulecontroldesc
                            // holds the matching package names or keys. The two lists are always
                            // appended in pairs, so one click position indexes both.
                            final ArrayList<String> modulecontrols = new ArrayList<String>();
                            final ArrayList<String> modulecontroldesc = new ArrayList<String>();
                            modulecontrols.add("Plugins & Addons");
                            modulecontroldesc.add("Plugins & Addons");
                            Iterator<PackageInfo> ur_iterator = ur_list_of_packages.iterator();
                            PackageInfo ur_after_check;
                            // The loop is bounded by both the list size and hasNext(), so it stops
                            // when the iterator runs out.
                            for (int ii = 0; ii < ur_list_of_packages.size(); ii++) {
                                if (ur_iterator.hasNext()) {
                                    ur_after_check = ur_iterator.next();
                                    // Only packages under the media namespace count as plugins.
                                    // Skin packages and the main app package are excluded, because
                                    // skins are listed separately below.
                                    if (ur_after_check != null && (!ur_after_check.packageName.startsWith("dorroLor.beatbox.media.skins") && !ur_after_check.packageName.startsWith("dorroLor.beatbox.media.flash") && ur_after_check.packageName.contains("dorroLor.beatbox.media"))) {
                                        modulecontrols.add(ur_after_check.applicationInfo.loadLabel(ur_package_manager).toString());
                                        modulecontroldesc.add(ur_after_check.applicationInfo.packageName);
                                    }
                                }
                            }
                            // The empty row is a visual separator. It also gets an empty
                            // description, which keeps the two lists aligned.
                            modulecontrols.add("");
                            modulecontroldesc.add("");
                            modulecontrols.add("Installed Skins");
                            modulecontroldesc.add("Installed Skins");
                            modulecontrols.add("Get More Skins");
                            modulecontroldesc.add("Get More Skins");
                            // "Default" is always offered, even when no skin packages are
                            // installed.
                            modulecontrols.add("Default");
                            modulecontroldesc.add("Default");
                            Iterator<PackageInfo> skinIterator = ur_list_of_packages.iterator();
                            for (int ii = 0; ii < ur_list_of_packages.size(); ii++) {
                                if (skinIterator.hasNext()) {
                                    ur_after_check = skinIterator.next();
                                    // Any package whose name contains the skins namespace is
                                    // listed as a skin, with its package name stored as the value
                                    // to save.
                                    if (ur_after_check != null && ur_after_check.packageName.contains("dorroLor.beatbox.media.skins")) {
                                        modulecontrols.add(ur_after_check.applicationInfo.loadLabel(ur_package_manager).toString());
                                        modulecontroldesc.add(ur_after_check.applicationInfo.packageName);
                                    }
                                }
                            }
                            // The adapter and the click handler are attached on the main thread,
                            // because list views may only be touched from there.
                            BoomService.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listView = (ListView) skinsview.findViewById(UiHelper
                                                .getAppContext().getResources()
                                                .getIdentifier("lstSkins", "id", AppConstants.resourcePackage));
                                        if (modulecontrols != null) {
                                            final AlphabetIndexAdapter a_ = new AlphabetIndexAdapter(UpgradeStore.this, modulecontrols);
                                            listView.setAdapter(a_);
                                            listView.setSelection(0);
                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    try {
                                                        // The store search for more skins opens only when
                                                        // the installer is unknown or is not the package
                                                        // checked here. For that installer, the click does
                                                        // nothing.
                                                        if (a_.items.get(position).contains("Get More")) {
                                                            // The skins search is not offered to Amazon installs
                                                            if (context != null && (AppConstants.getInstallerName(context, context.getPackageName()) == null || !AppConstants.getInstallerName(context, context.getPackageName()).equalsIgnoreCase("com.amazon.venezia"))) {
                                                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=RadioPlex Skin")));
                                                            }
                                                        } else if (!a_.items.get(position).contains("Skins") && a_.items.get(position).endsWith("Skin") || a_.items.get(position).contains("Default")) {
                                                            // The choice is saved before the compatibility
                                                            // check. A skin that is rejected below stays stored
                                                            // as the preferred skin.
                                                            AppConstants.preferences.edit().putString("AppSkin", modulecontroldesc.get(position)).apply();
                                                            AppConstants.activeSkin = modulecontroldesc.get(position);
                                                            try {
                                                                if (!AppConstants.activeSkin.equalsIgnoreCase("Default")) {
                                                                    // A skin is applied only when its versionCode is at
                                                                    // least this app's versionCode. For example, a skin
                                                                    // at 40 with the app at 41 gets the tip instead of a
                                                                    // restart.
                                                                    if (context != null && context.getPackageManager().getPackageInfo(AppConstants.activeSkin, 0).versionCode >= context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                                                                        // Cached skin images and resources are cleared
                                                                        // before the restart, so the splash screen loads the
                                                                        // new skin instead of reusing the old one.
                                                                        MediaArtHelper.skinBackground = null;
                                                                        MediaArtHelper.skinOverlay = null;
                                                                        AppConstants.skinResources = null;
                                                                        MediaArtHelper.skinArtwork = null;
                                                                        Intent i = new Intent(context, SplashScreen.class);
                                                                        // NEW_TASK together with CLEAR_TOP restarts from the
                                                                        // splash screen and removes the activities above it.
                                                                        // The restart happens only if the service context
                                                                        // exists.
                                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                        if (BoomService.globalContext != null) {
                                                                            ((BoomService) BoomService.globalContext).startActivity(i, context);
                                                                        }
                                                                    } else {
                                                                        if (context != null) {
                                                                            UiHelper.showTip("This skin is not compatible with this version of WhitePlayer\u2122, please upgrade to the latest version of this skin from Google Play", "hide_skin_not_compatible_tips", context, AppConstants.preferences, false, true, true);
                                                                        }
                                                                    }
                                                                } else {
                                                                    MediaArtHelper.skinBackground = null;
                                                                    MediaArtHelper.skinOverlay = null;
                                                                    MediaArtHelper.skinArtwork = null;
                                                                    AppConstants.skinResources = null;
                                                                    Intent i = new Intent(context, SplashScreen.class);
                                                                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                    if (BoomService.globalContext != null) {
                                                                        ((BoomService) BoomService.globalContext).startActivity(i, context);
                                                                    }
                                                                }
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            } else {
                try {
                    // Store mode. The store is prepared before the list thread starts, so the
                    // billing data it relies on is being set up while the thread waits.
                    UiHelper.prepareStore(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Builds the upgrade store list once billing is ready
                new Thread() {
                    @Override
                    public void run() {
                        // Default delay, in milliseconds, before the loading dialog is dismissed
                        // after the list is built. Older ARM devices get a longer delay below.
                        int dismissDelay = 3000;
                        try {
                            BoomService.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // A loading dialog is shown only if none is currently
                                        // visible, so repeated entries do not stack dialogs.
                                        if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null) {
                                            UiHelper.progressDialog = UiHelper.showProgressDialog(context, "", getString(R.string.activity__dialog__loading_please_wait_), true, false);
                                        }
                                    } catch (Exception e) {
                                        if (!BoomService.isLoggable) e.printStackTrace();
                                    }
                                }
                            });
                            // This is a safety timeout. If the dialog is still showing after 30
                            // seconds, it is dismissed and the user is told the request timed out.
                            BoomService.mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                                            UiHelper.progressDialog.dismiss();
                                            UiHelper.showToast(BoomService.mHandler, getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__), false);
                                        }
                                    } catch (IllegalStateException ise) {
                                        ise.printStackTrace();
                                    } catch (RuntimeException re) {
                                        re.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 30000L);
                            // The thread waits for billing to be ready in one-second steps. It
                            // breaks once waitSeconds exceeds 10, which is after the twelfth
                            // sleep, so it waits about 12 seconds at most. After that it continues
                            // whether or not billing is ready.
                            int waitSeconds = 0;
                            try {
                                while (!billingInitialized) {
                                    Thread.sleep(1000L);
                                    if (waitSeconds > 10) {
                                        break;
                                    }
                                    waitSeconds++;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            UpgradeStore.this.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
                            final ArrayList<String> modulecontrols = new ArrayList<String>();
                            // Row order is fixed and the click handler depends on it: 0 is the
                            // header, 1 is Pro, 2 is Premium, 3 is the subscription. Each branch
                            // below adds exactly one row per product, including the "Not Yet
                            // Available" rows, to keep these positions.
                            modulecontrols.add(getString(R.string.skins__titlebar__available_addons));
                            try {
                                // When AppManager(2, ...) returns true, all three products are
                                // shown as not yet available, without asking billing.
                                if (!FFmpegPlayer.AppManager(2, "", context.getPackageManager())) {
                                    SkuDetails listingInfo = billingProcessor.getPurchaseListingDetails(BoomService.getAppVersionString(1));
                                    // A listing is used only if its product id matches the id that
                                    // was requested, ignoring case. Otherwise the row says the
                                    // product is not yet available.
                                    if (listingInfo != null && listingInfo.productId.equalsIgnoreCase(BoomService.getAppVersionString(1))) {
                                        TransactionDetails transactionDetails = billingProcessor.getPurchaseTransactionDetails(listingInfo.productId);
                                        // When there is no transaction, the state is treated as
                                        // Canceled. The item is then shown with its price, not as
                                        // owned.
                                        PurchaseInfo.PurchaseState state = (transactionDetails != null) ? transactionDetails.purchaseInfo.parseResponseData().purchaseState : PurchaseInfo.PurchaseState.Canceled;
                                        // An item is shown as owned only when billing reports it
                                        // as purchased and the parsed state is
                                        // PurchasedSuccessfully. Either condition alone shows the
                                        // price.
                                        if (billingProcessor.isPurchased(BoomService.getAppVersionString(1)) && state == PurchaseInfo.PurchaseState.PurchasedSuccessfully) {
                                            modulecontrols.add(getString(R.string.skins__titlebar__boom_cap_music_pro_));
                                        } else {
                                            modulecontrols.add(getString(R.string.skins__titlebar__boom_cap_music_pro) + " (" + listingInfo.priceText + ")");
                                        }
                                    } else {
                                        modulecontrols.add("WhitePlayer\u2122 Pro (Not Yet Available)");
                                    }
                                    listingInfo = billingProcessor.getPurchaseListingDetails(BoomService.getAppVersionString(2));
                                    if (listingInfo != null && listingInfo.productId.equalsIgnoreCase(BoomService.getAppVersionString(2))) {
                                        TransactionDetails transactionDetails = billingProcessor.getPurchaseTransactionDetails(listingInfo.productId);
                                        PurchaseInfo.PurchaseState state = (transactionDetails != null) ? transactionDetails.purchaseInfo.parseResponseData().purchaseState : PurchaseInfo.PurchaseState.Canceled;
                                        if (billingProcessor.isPurchased(BoomService.getAppVersionString(2)) && state == PurchaseInfo.PurchaseState.PurchasedSuccessfully) {
                                            modulecontrols.add(getString(R.string.skins__titlebar__boom_cap_music_premium_));
                                        } else {
                                            modulecontrols.add(getString(R.string.skins__titlebar__boom_cap_music_premium) + " (" + listingInfo.priceText + ")");
                                        }
                                    } else {
                                        modulecontrols.add("WhitePlayer\u2122 Premium (Not Yet Available)");
                                    }
                                    listingInfo = billingProcessor.getSubscriptionListingDetails(BoomService.getAppVersionString(4));
                                    // The subscription row appears as available only when the
                                    // remote "isSubscriptionsEnabled" flag is on as well as when a
                                    // matching listing exists.
                                    if (listingInfo != null && listingInfo.productId.equalsIgnoreCase(BoomService.getAppVersionString(4)) && BoomService.mObsPreferences.getBoolean("isSubscriptionsEnabled", false)) {
                                        TransactionDetails transactionDetails = billingProcessor.getPurchaseTransactionDetails(listingInfo.productId);
                                        PurchaseInfo.PurchaseState state = (transactionDetails != null) ? transactionDetails.purchaseInfo.parseResponseData().purchaseState : PurchaseInfo.PurchaseState.Canceled;
                                        // An active subscription shows a check mark, unless its
                                        // state is expired or canceled. Both other outcomes show
                                        // the title with its price.
                                        if (billingProcessor.isSubscribed(BoomService.getAppVersionString(4)) && (state != PurchaseInfo.PurchaseState.SubscriptionExpired && state != PurchaseInfo.PurchaseState.Canceled)) {
                                            // The bracketed player name is removed from the store
                                            // title before it is shown.
                                            modulecontrols.add(listingInfo.title.replaceAll("\\(WhitePlayer\u2122 Player\\)", "") + " \u2713");
                                        } else if (state == PurchaseInfo.PurchaseState.SubscriptionExpired) {
                                            modulecontrols.add(listingInfo.title.replaceAll("\\(WhitePlayer\u2122 Player\\)", "") + " (" + listingInfo.priceText + ")");
                                        } else {
                                            modulecontrols.add(listingInfo.title.replaceAll("\\(WhitePlayer\u2122 Player\\)", "") + " (" + listingInfo.priceText + ")");
                                        }
                                    } else {
                                        modulecontrols.add("WhitePlayer\u2122 Subscription (Not Yet Available)");
                                    }
                                } else {
                                    modulecontrols.add("WhitePlayer\u2122 Pro (Not Yet Available)");
                                    modulecontrols.add("WhitePlayer\u2122 Premium (Not Yet Available)");
                                    modulecontrols.add("WhitePlayer\u2122 Subscription (Not Yet Available)");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Ad rows are considered only for the Lite edition, or for debug
                            // accounts with the advert test mode turned on.
                            if (AppConstants.getEdition(UpgradeStore.this.context, AppConstants.preferences).equalsIgnoreCase("Lite") || (AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount())) {
                                // Waits up to about ten seconds for the native ad to load
                                for (int index = 0; ; index++) {
                                    if (UiHelper.nativeAd == null || UiHelper.nativeAd != null && UiHelper.nativeAd.isDestroyed()) {
                                        BoomService.Logger.logDebug("Adverts", "Waiting for Native Ad Dialog", false, true);
                                        try {
                                            Thread.sleep(1000L);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                        if (index <= 10) continue;
                                    }
                                    try {
                                        Thread.sleep(500L);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // This log line is wrapped in its own try/catch because
                                        // nativeAd can still be null when the wait ends.
                                        BoomService.Logger.logDebug("Adverts", "Native Ad Destroyed: " + UiHelper.nativeAd.isDestroyed(), false, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (UiHelper.nativeAd != null && !UiHelper.nativeAd.isDestroyed()) {
                                        modulecontrols.add("native_ad");
                                    }
                                    break;
                                }
                            }
                            // The blank row sits at position 4 when no ad row was added, and the
                            // ad row takes position 4 when it was. Either way, the point actions
                            // start after position 4, which matches the position > 4 check in the
                            // click handler.
                            modulecontrols.add(" ");
                            modulecontrols.add(getString(R.string.skins__titlebar__earn_points_to_upgrade));
                            modulecontrols.add("points");
                            modulecontrols.add(getString(R.string.skins__titlebar__invite_whats_app_friends_80_pts_each_));
                            modulecontrols.add(getString(R.string.skins__titlebar__invite_facebook_friends_300_pts_each_));
                            modulecontrols.add(getString(R.string.skins__titlebar__subscribe_to_our_newsletter_500_pts_));
                            modulecontrols.add(getString(R.string.skins__titlebar__share_video_to_instagram_800_pts_));
                            modulecontrols.add(getString(R.string.skins__titlebar__share_video_to_facebook_300_pts_));
                            modulecontrols.add(getString(R.string.skins__titlebar__share_our_facebook_page_300_pts_));
                            modulecontrols.add(getString(R.string.skins__titlebar__like_us_on_facebook_300_pts_));
                            // The get-app rows use the same AppManager(2, ...) check as the paid
                            // products, so they are hidden exactly when the products are
                            // unavailable.
                            if (!FFmpegPlayer.AppManager(2, "", context.getPackageManager())) {
                                modulecontrols.add(getString(R.string.skins__titlebar__get_app_combination_lock_600_pts_));
                                modulecontrols.add(getString(R.string.skins__titlebar__get_app_speaker_box_300_pts_));
                                modulecontrols.add("Get App -  BoomCap Music (600 pts)");
                                modulecontrols.add("Get App -  Equalizer Ultra (300 pts)");
                                modulecontrols.add("Get App -  RadioPlex (400 pts)");
                            }
                            // The adapter is attached on the main thread. The labels were built on
                            // this worker thread, where billing calls are allowed to block.
                            BoomService.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listView = (ListView) skinsview.findViewById(UiHelper
                                                .getAppContext().getResources()
                                                .getIdentifier("lstSkins", "id", AppConstants.resourcePackage));
                                        try {
                                            UiHelper.styleListView(UiHelper.getAppContext(), listView);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (modulecontrols != null) {
                                            final AlphabetIndexAdapter a_ = new AlphabetIndexAdapter(UpgradeStore.this, modulecontrols);
                                            listView.setAdapter(a_);
                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    try {
                                                        // Positions 1 to 3 map to the three billing rows
                                                        // built above. Changing the row order means changing
                                                        // these numbers as well.
                                                        if (position == 1) {
                                                            // Pro upgrade
                                                            if (!FFmpegPlayer.AppManager(2, "", context.getPackageManager())) {
                                                                if (billingProcessor.isPurchased(BoomService.getVersionString(1))) {
                                                                    // Only debug accounts get the option to consume an
                                                                    // owned item so it can be bought again. Other users
                                                                    // just get the already-purchased toast.
                                                                    if (AppResourceUtils.isDebugAccount()) {
                                                                        final Dialog dialog = UiHelper.createConfirmDialog("Item Already Owned", "You have already purchased this item. Would you like to consume and make it available for purchase again?", context);
                                                                        TextView isTips = (TextView) dialog.findViewById(UiHelper.getAppContext()
                                                                                .getResources()
                                                                                .getIdentifier("txtTips", "id", AppConstants.resourcePackage));
                                                                        Button isYes = (Button) dialog.findViewById(UiHelper.getAppContext().getResources().getIdentifier("btnOK", "id", AppConstants.resourcePackage));
                                                                        Button isNo = (Button) dialog.findViewById(UiHelper.getAppContext().getResources().getIdentifier("btnCancel", "id", AppConstants.resourcePackage));
                                                                        isYes.setText("Yes");
                                                                        isNo.setText("No");
                                                                        isYes.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                try {
                                                                                    billingProcessor.consumePurchase(BoomService.getVersionString(1));
                                                                                    UiHelper.showToast(handler, getString(R.string.activity__dialog__item_consumed_you_can_now_re_purchase__), false);
                                                                                    a_.notifyDataSetChanged();
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                } finally {
                                                                                    try {
                                                                                        dialog.dismiss();
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                                        isNo.setOnClickListener(new View.OnClickListener() {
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
                                                                        LinearLayout dialogParent = (LinearLayout) dialog.findViewById(UiHelper.getAppContext()
                                                                                .getResources()
                                                                                .getIdentifier("dialogParent", "id", AppConstants.resourcePackage));
                                                                        dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                                                                    } else {
                                                                        UiHelper.showToast(handler, getString(R.string.activity__dialog__you_have_already_purchased_this_item__), false);
                                                                    }
                                                                } else {
                                                                    // The purchase dialog is given the billing
                                                                    // processor's context rather than this activity
                                                                    // field.
                                                                    showPurchaseDialog(billingProcessor.getContext());
                                                                }
                                                            } else {
                                                                UiHelper.showToast(handler, getString(R.string.activity__dialog__this_item_is_not_currently_available_for_purchase__), false);
                                                            }
                                                        } else if (position == 2) {
                                                            // Premium upgrade
                                                            if (!FFmpegPlayer.AppManager(2, "", context.getPackageManager())) {
                                                                if (billingProcessor.isPurchased(BoomService.getVersionString(2))) {
                                                                    if (AppResourceUtils.isDebugAccount()) {
                                                                        final Dialog dialog = UiHelper.createConfirmDialog("Item Already Owned", "You have already purchased this item. Would you like to consume and make it available for purchase again?", context);
                                                                        TextView isTips = (TextView) dialog.findViewById(UiHelper.getAppContext()
                                                                                .getResources()
                                                                                .getIdentifier("txtTips", "id", AppConstants.resourcePackage));
                                                                        Button isYes = (Button) dialog.findViewById(UiHelper.getAppContext().getResources().getIdentifier("btnOK", "id", AppConstants.resourcePackage));
                                                                        Button isNo = (Button) dialog.findViewById(UiHelper.getAppContext().getResources().getIdentifier("btnCancel", "id", AppConstants.resourcePackage));
                                                                        isYes.setText("Yes");
                                                                        isNo.setText("No");
                                                                        isYes.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                try {
                                                                                    billingProcessor.consumePurchase(BoomService.getVersionString(2));
                                                                                    UiHelper.showToast(handler, "Item consumed, you can now re-purchase.", false);
                                                                                    a_.notifyDataSetChanged();
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                } finally {
                                                                                    try {
                                                                                        dialog.dismiss();
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                                        isNo.setOnClickListener(new View.OnClickListener() {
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
                                                                        LinearLayout dialogParent = (LinearLayout) dialog.findViewById(UiHelper.getAppContext()
                                                                                .getResources()
                                                                                .getIdentifier("dialogParent", "id", AppConstants.resourcePackage));
                                                                        dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                                                                    } else {
                                                                        UiHelper.showToast(handler, getString(R.string.activity__dialog__you_have_already_purchased_this_item__), false);
                                                                    }
                                                                } else {
                                                                    showPurchaseDialog(billingProcessor.getContext());
                                                                }
                                                            } else {
                                                                UiHelper.showToast(handler, getString(R.string.activity__dialog__this_item_is_not_currently_available_for_purchase__), false);
                                                            }
                                                        } else if (position == 3) {
                                                            // Subscription
                                                            if (!FFmpegPlayer.AppManager(2, "", context.getPackageManager()) && BoomService.mObsPreferences.getBoolean("isSubscriptionsEnabled", false)) {
                                                                if (billingProcessor.isSubscribed(BoomService.getVersionString(4))) {
                                                                    if (AppResourceUtils.isDebugAccount()) {
                                                                        final Dialog dialog = UiHelper.createConfirmDialog("Item Already Owned", "You have already purchased this item. Would you like to consume and make it available for purchase again?", context);
                                                                        TextView isTips = (TextView) dialog.findViewById(UiHelper.getAppContext()
                                                                                .getResources()
                                                                                .getIdentifier("txtTips", "id", AppConstants.resourcePackage));
                                                                        Button isYes = (Button) dialog.findViewById(UiHelper.getAppContext().getResources().getIdentifier("btnOK", "id", AppConstants.resourcePackage));
                                                                        Button isNo = (Button) dialog.findViewById(UiHelper.getAppContext().getResources().getIdentifier("btnCancel", "id", AppConstants.resourcePackage));
                                                                        isYes.setText("Yes");
                                                                        isNo.setText("No");
                                                                        isYes.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                try {
                                                                                    billingProcessor.consumePurchase(BoomService.getVersionString(4));
                                                                                    UiHelper.showToast(handler, "Item consumed, you can now re-purchase.", false);
                                                                                    a_.notifyDataSetChanged();
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                } finally {
                                                                                    try {
                                                                                        dialog.dismiss();
                                                                                    } catch (Exception e) {
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            }
                                                                        });
                                                                        isNo.setOnClickListener(new View.OnClickListener() {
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
                                                                        LinearLayout dialogParent = (LinearLayout) dialog.findViewById(UiHelper.getAppContext()
                                                                                .getResources()
                                                                                .getIdentifier("dialogParent", "id", AppConstants.resourcePackage));
                                                                        dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                                                                    } else {
                                                                        UiHelper.showToast(handler, getString(R.string.activity__dialog__you_have_already_purchased_this_item__), false);
                                                                    }
                                                                } else {
                                                                    // All pending flags are cleared before a new
                                                                    // subscription dialog opens, so an earlier error
                                                                    // state cannot trigger a retry of a different
                                                                    // product.
                                                                    isReloading = false;
                                                                    premiumPurchasePending = false;
                                                                    checkingPurchases = false;
                                                                    SkuDetails listingInfo = billingProcessor.getSubscriptionListingDetails(BoomService.getAppVersionString(4));
                                                                    final Dialog dialog = UiHelper.createConfirmDialog(listingInfo.title + " (" + listingInfo.priceText + ")", listingInfo.description, context);
                                                                    TextView isTips = (TextView) dialog.findViewById(UiHelper.getAppContext()
                                                                            .getResources()
                                                                            .getIdentifier("txtTips", "id", AppConstants.resourcePackage));
                                                                    Button isYes = (Button) dialog.findViewById(UiHelper.getAppContext().getResources().getIdentifier("btnOK", "id", AppConstants.resourcePackage));
                                                                    Button isNo = (Button) dialog.findViewById(UiHelper.getAppContext().getResources().getIdentifier("btnCancel", "id", AppConstants.resourcePackage));
                                                                    isYes.setText(getString(R.string.activity__dialog__yes));
                                                                    isNo.setText(getString(R.string.activity__dialog__no));
                                                                    isYes.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            try {
                                                                                // The flag is set before subscribe() is called. That
                                                                                // way, if billing reports an error, onBillingError
                                                                                // retries the subscription once.
                                                                                checkingPurchases = true;
                                                                                billingProcessor.subscribe((Activity) context, BoomService.getAppVersionString(4));
                                                                                a_.notifyDataSetChanged();
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            } finally {
                                                                                try {
                                                                                    dialog.dismiss();
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        }
                                                                    });
                                                                    isNo.setOnClickListener(new View.OnClickListener() {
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
                                                                    LinearLayout dialogParent = (LinearLayout) dialog.findViewById(UiHelper.getAppContext()
                                                                            .getResources()
                                                                            .getIdentifier("dialogParent", "id", AppConstants.resourcePackage));
                                                                    dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                                                                }
                                                            } else {
                                                                UiHelper.showToast(handler, getString(R.string.activity__dialog__this_item_is_not_currently_available_for_purchase__), false);
                                                            }
                                                        } else if (position > 4) {
                                                            // Actions that earn points
                                                            if (ratingBar != null && ratingBar.getOnRatingBarChangeListener() == null)
                                                                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                                                    @Override
                                                                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                                                        // Only changes made by code, such as the progress
                                                                        // update after points are awarded, show the reward
                                                                        // tips. Changes made by the user are ignored. The
                                                                        // tier checks run from 1 to 3, and the first one
                                                                        // that matches wins.
                                                                        if (!fromUser) {
                                                                            try {
                                                                                if (BoomService.getAppVersionBool(BoomService.mObsPreferences, 1)) {
                                                                                    UiHelper.showTip(getString(R.string.activity__dialog__congrats_you_have_just_gained_5_stars_you_can_now_enjoy_a_reduced_advertising_experience_enjoy__), "hide_last_reward_tips", context, AppConstants.preferences, false, true, true);
                                                                                } else if (BoomService.getAppVersionBool(BoomService.mObsPreferences, 2)) {
                                                                                    UiHelper.showTip(getString(R.string.activity__dialog__congrats_you_have_just_fully_unlocked_the_10_band_graphic_equalizer_enjoy__), "hide_second_reward_tips", context, AppConstants.preferences, false, true, true);
                                                                                } else if (BoomService.getAppVersionBool(BoomService.mObsPreferences, 3)) {
                                                                                    UiHelper.showTip(getString(R.string.activity__dialog__congrats_you_have_just_fully_unlocked_bass_treble_effects_enjoy__), "hide_first_reward_tips", context, AppConstants.preferences, false, true, true);
                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            } finally {
                                                                                try {
                                                                                    a_.notifyDataSetChanged();
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                });
                                                            // pendingPoints works as a small protocol. A value
                                                            // above 0 awards that many points now. A value of 0
                                                            // means the action was already done, and a toast
                                                            // says so. A value of -1 means the action was
                                                            // started but no points are awarded here; it is only
                                                            // tracked.
                                                            pendingPoints = 0;
                                                            if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__invite_whats_app_friends_80_pts_each_))) {
                                                                // WhatsApp sharing is allowed while the stored
                                                                // counter is below 50. This branch never increments
                                                                // that counter.
                                                                if (AppConstants.preferences.getInt("pts_WhatsAppShareLimit", 0) < 50) {
                                                                    pendingPoints = -1;
                                                                    new Thread() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                handler.post(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        try {
                                                                                            if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null) {
                                                                                                UiHelper.progressDialog = UiHelper.showProgressDialog(context, "", getString(R.string.activity__dialog__please_wait_), true, true);
                                                                                            }
                                                                                        } catch (Exception e) {
                                                                                            if (!BoomService.isLoggable) e.printStackTrace();
                                                                                        }
                                                                                    }
                                                                                });
                                                                                Intent share = new Intent(Intent.ACTION_SEND);
                                                                                share.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"));
                                                                                share.setType("text/plain");
                                                                                String shareBody = getString(R.string.app_share_body_alt);
                                                                                String referrerQuery = "";
                                                                                try {
                                                                                    // The stored level-2 referral id is used unless it
                                                                                    // is missing or the literal text "null". In those
                                                                                    // cases a fixed referrer code is used.
                                                                                    referrerQuery = (AppConstants.preferences.getString("referralIDLevel2", null) != null && !AppConstants.preferences.getString("referralIDLevel2", "null").equalsIgnoreCase("null")) ? AppConstants.preferences.getString("referralIDLevel2", "") : "HDEI0QVS";
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                                String storeLink = "https://play.google.com/store/apps/details?id=com.radio.equalizer&referrer=" + referrerQuery;
                                                                                share.putExtra(Intent.EXTRA_TEXT, shareBody + "\n\n" + storeLink);
                                                                                // The chooser is started with request code 111, so
                                                                                // the result comes back to this activity.
                                                                                startActivityForResult(Intent.createChooser(share, "Share this WhitePlayer\u2122"), 111);
                                                                                pendingPoints = -1;
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            } finally {
                                                                                try {
                                                                                    // The wait dialog is dismissed after two seconds.
                                                                                    // When that happens, every pending callback on the
                                                                                    // handler is removed as well.
                                                                                    handler.postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            try {
                                                                                                if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                                                                                                    UiHelper.progressDialog.dismiss();
                                                                                                    try {
                                                                                                        handler.removeCallbacksAndMessages(null);
                                                                                                    } catch (Exception e) {
                                                                                                        e.printStackTrace();
                                                                                                    }
                                                                                                }
                                                                                            } catch (Exception e) {
                                                                                                e.printStackTrace();
                                                                                                try {
                                                                                                    UiHelper.progressDialog.dismiss();
                                                                                                } catch (Exception e1) {
                                                                                                    e1.printStackTrace();
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }, 2000L);
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                            }
                                                                        }
                                                                    }.start();
                                                                } else
                                                                    pendingPoints = 0;
                                                            } else if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__invite_facebook_friends_300_pts_each_))) {
                                                                // Facebook invites are allowed while the counter is
                                                                // below 200. The counter is incremented only after
                                                                // an invite dialog has actually been shown.
                                                                if (AppConstants.preferences.getInt("pts_FacebookInviteLimit", 0) < 200) {
                                                                    pendingPoints = -1;
                                                                    new Thread() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                if (UiHelper.facebookClient == null) {
                                                                                    UiHelper.initFacebook(context);
                                                                                }
                                                                                handler.post(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        try {
                                                                                            final Dialog dialog = UiHelper.createMessageDialog(getString(R.string.activity__dialog__invitation_notes_), getString(R.string.activity__dialog__you_will_gain_300_points_each_time_a_friend_accepts_your_app_invite__), context);
                                                                                            Button isOK = (Button) dialog.findViewById(UiHelper.getAppContext().getResources().getIdentifier("btnOK", "id", AppConstants.resourcePackage));
                                                                                            isOK.setText("OK");
                                                                                            isOK.setOnClickListener(new View.OnClickListener() {
                                                                                                @Override
                                                                                                public void onClick(View v) {
                                                                                                    try {
                                                                                                        try {
                                                                                                            if (AppConstants.preferences.getString("referralIDLevel2", null) != null && !AppConstants.preferences.getString("referralIDLevel2", "null").equalsIgnoreCase("null")) {
                                                                                                                AppConstants.preferences.getString("referralIDLevel2", "");
                                                                                                            }
                                                                                                        } catch (Exception e) {
                                                                                                            e.printStackTrace();
                                                                                                        }
                                                                                                        // imageIndex is from 1 to 6. Values 1 and 2 pick
                                                                                                        // image 1, values 3 to 5 pick images 2 to 4, and 6
                                                                                                        // picks image 5. Invites with an index of 4 or less
                                                                                                        // go to Messenger, and invites with an index of 5 or
                                                                                                        // 6 go to the Facebook feed.
                                                                                                        int randomImageID = (int) (Math.random() * 6) + 1;
                                                                                                        int imageIndex = (int) (Math.random() * 6) + 1;
                                                                                                        String appLinkImage;
                                                                                                        if (imageIndex <= 2) {
                                                                                                            appLinkImage = "http://www.cdn-host.example/images/misc/player/app_invite_image_1.png";
                                                                                                        } else if (imageIndex == 3) {
                                                                                                            appLinkImage = "http://www.cdn-host.example/images/misc/player/app_invite_image_2.png";
                                                                                                        } else if (imageIndex == 4) {
                                                                                                            appLinkImage = "http://www.cdn-host.example/images/misc/player/app_invite_image_3.png";
                                                                                                        } else if (imageIndex == 5) {
                                                                                                            appLinkImage = "http://www.cdn-host.example/images/misc/player/app_invite_image_4.png";
                                                                                                        } else {
                                                                                                            appLinkImage = "http://www.cdn-host.example/images/misc/player/app_invite_image_5.png";
                                                                                                        }
                                                                                                        // If the invite dialog cannot be shown, nothing is
                                                                                                        // sent and the counter stays the same. The message
                                                                                                        // dialog is still closed in the finally block.
                                                                                                        if (AppInviteDialog.canShow()) {
                                                                                                            AppInviteContent content;
                                                                                                            if (imageIndex <= 4) {
                                                                                                                content = new AppInviteContent.Builder()
                                                                                                                        .setApplinkUrl("https://fb.me/APP_LINK_ID")
                                                                                                                        .setPreviewImageUrl(appLinkImage)
                                                                                                                        .setDestination(AppInviteContent.Builder.Destination.MESSENGER)
                                                                                                                        .build();
                                                                                                            } else {
                                                                                                                content = new AppInviteContent.Builder()
                                                                                                                        .setApplinkUrl("https://fb.me/APP_LINK_ID")
                                                                                                                        .setPreviewImageUrl(appLinkImage)
                                                                                                                        .setDestination(AppInviteContent.Builder.Destination.FACEBOOK)
                                                                                                                        .build();
                                                                                                            }
                                                                                                            new AppInviteDialog((Activity) context).show(content);
                                                                                                            AppConstants.preferences.edit().putInt("pts_FacebookInviteLimit", AppConstants.preferences.getInt("pts_FacebookInviteLimit", 0) + 1).apply();
                                                                                                        }
                                                                                                    } catch (Exception e) {
                                                                                                        e.printStackTrace();
                                                                                                    } finally {
                                                                                                        dialog.dismiss();
                                                                                                    }
                                                                                                }
                                                                                            });
                                                                                            dialog.show();
                                                                                            LinearLayout dialogParent = (LinearLayout) dialog.findViewById(UiHelper.getAppContext()
                                                                                                    .getResources()
                                                                                                    .getIdentifier("dialogParent", "id", AppConstants.resourcePackage));
                                                                                            dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                                                                                        } catch (Exception e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    }
                                                                                });
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }.start();
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__subscribe_to_our_newsletter_500_pts_))) {
                                                                // The newsletter signup is offered only until the
                                                                // stored flag is set. No points are awarded here.
                                                                if (!BoomService.mObsPreferences.getBoolean("Action_AlertSubscription", false)) {
                                                                    pendingPoints = -1;
                                                                    UiHelper.showNewsletterSignup(context);
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__share_video_to_instagram_800_pts_))) {
                                                                // The promotional video can be shared to Instagram
                                                                // only once. The counter is incremented as soon as
                                                                // the share task starts.
                                                                if (AppConstants.preferences.getInt("pts_InstaVideoShareLimit", 0) < 1) {
                                                                    MediaArtHelper.MediaItem selectedArt = new MediaArtHelper.MediaItem();
                                                                    selectedArt.setVideoId("V5ys1Tq_vPM");
                                                                    selectedArt.setMediaUrl("https://docs.google.com/uc?authuser=0&id=FILE_ID&export=download");
                                                                    selectedArt.setDownloadUrl("https://docs.google.com/uc?authuser=0&id=FILE_ID&export=download");
                                                                    selectedArt.setPromotional(true);
                                                                    AppResourceUtils.startShareTask(UpgradeStore.this.context, "PromoShareInsta", selectedArt, null, false);
                                                                    pendingPoints = -1;
                                                                    AppConstants.preferences.edit().putInt("pts_InstaVideoShareLimit", AppConstants.preferences.getInt("pts_InstaVideoShareLimit", 0) + 1).apply();
                                                                } else {
                                                                    pendingPoints = 0;
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__share_video_to_facebook_300_pts_))) {
                                                                // The promotional video can be shared to Facebook
                                                                // twice. The counter is incremented as soon as the
                                                                // share task starts.
                                                                if (AppConstants.preferences.getInt("pts_FacebookVideoLimit", 0) < 2) {
                                                                    MediaArtHelper.MediaItem fbSelectedArt = new MediaArtHelper.MediaItem();
                                                                    fbSelectedArt.setVideoId("V5ys1Tq_vPM");
                                                                    fbSelectedArt.setThumbnailUrl("http://i1.ytimg.com/vi/V5ys1Tq_vPM/hqdefault.jpg");
                                                                    fbSelectedArt.setMediaUrl(null);
                                                                    fbSelectedArt.setPromotional(true);
                                                                    AppResourceUtils.startShareTask(UpgradeStore.this.context, "PromoShareFace", fbSelectedArt, null, false);
                                                                    pendingPoints = -1;
                                                                    AppConstants.preferences.edit().putInt("pts_FacebookVideoLimit", AppConstants.preferences.getInt("pts_FacebookVideoLimit", 0) + 1).apply();
                                                                } else {
                                                                    pendingPoints = 0;
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__share_our_facebook_page_300_pts_))) {
                                                                // At most 5 shares per 40 minutes and 10 in total
                                                                long timeTokenFb = 40 * 60000;
                                                                if (!AppConstants.preferences.contains("pts_lastFBShareAt")) {
                                                                    AppConstants.preferences.edit().putLong("pts_lastFBShareAt", System.currentTimeMillis()).apply();
                                                                    timeTokenFb = 0;
                                                                }
                                                                // The first 5 shares (lifetime counter below 5)
                                                                // always pass. After that, a share passes only if
                                                                // more than 40 minutes have gone by since the last
                                                                // reset and fewer than 10 shares have been made in
                                                                // total.
                                                                if ((System.currentTimeMillis() - AppConstants.preferences.getLong("pts_lastFBShareAt", 0L) > timeTokenFb && AppConstants.preferences.getInt("pts_FBShareCountLimit", 0) < 10) || AppConstants.preferences.getInt("pts_FBShareCountLimit", 0) < 5) {
                                                                    Bundle params = new Bundle();
                                                                    params.putString("name", getString(R.string.activity__social_sharing___boom_cap_music_hassle_free_music_streaming_no_fees_no_subscriptions_access_over_20_million_tracks_from_any_device_).replace("RadioPlex", "WhitePlayer\u2122"));
                                                                    // randomID is from 1 to 5. Values 1 and 2 pick their
                                                                    // own message, and values 3 to 5 all use the third
                                                                    // message. All three messages use the same link.
                                                                    int randomID = new Random().nextInt(5) + 1;
                                                                    if (randomID == 1) {
                                                                        params.putString("message", "Check out this new music streaming service that allows you access all the latest tracks from your favourite Hip-Hop, R&B and Pop artists.");
                                                                        params.putString("link", "https://play.google.com/store/apps/details?id=dorroLor.beatbox.media.flash&referrer=" + "HDEI0QVS");
                                                                    } else if (randomID == 2) {
                                                                        params.putString("message", "Been using this app BoomCap Music, to get all latest music on my phone. Check it out!");
                                                                        params.putString("link", "https://play.google.com/store/apps/details?id=dorroLor.beatbox.media.flash&referrer=" + "HDEI0QVS");
                                                                    } else {
                                                                        params.putString("message", "Check out this new music and video streaming service that allows you access all the latest tracks from your favourite Hip-Hop, R&B and Pop artists.");
                                                                        params.putString("link", "https://play.google.com/store/apps/details?id=dorroLor.beatbox.media.flash&referrer=" + "HDEI0QVS");
                                                                    }
                                                                    // randomDescID is from 1 to 3. A value of 1 picks
                                                                    // the first description, and 2 or 3 pick the second.
                                                                    int randomDescID = (int) (Math.random() * 3) + 1;
                                                                    if (randomDescID == 1) {
                                                                        params.putString("description", getString(R.string.activity__social_sharing___no_subscriptions_no_monthly_fees_just_free_uninterrupted_music_streaming_with_boom_cap_music_for_android_));
                                                                    } else {
                                                                        params.putString("description", getString(R.string.activity__social_sharing___discover_more_than_30_million_music_videos_on_the_go_from_your_android_device_share_new_music_videos_and_playlists_with_friends_and_even_watch_them_offline_without_a_data_connection_));
                                                                    }
                                                                    int randomImageID = (int) (Math.random() * 6) + 1;
                                                                    String appLinkImage;
                                                                    if (randomImageID <= 2) {
                                                                        appLinkImage = "http://www.cdn-host.example/images/player/misc/app_invite_image_1.png";
                                                                    } else if (randomImageID == 3) {
                                                                        appLinkImage = "http://www.cdn-host.example/images/player/misc/app_invite_image_2.png";
                                                                    } else if (randomImageID == 4) {
                                                                        appLinkImage = "http://www.cdn-host.example/images/player/misc/app_invite_image_3.png";
                                                                    } else if (randomImageID == 5) {
                                                                        appLinkImage = "http://www.cdn-host.example/images/player/misc/app_invite_image_4.png";
                                                                    } else {
                                                                        appLinkImage = "http://www.cdn-host.example/images/player/misc/app_invite_image_5.png";
                                                                    }
                                                                    params.putString("picture", appLinkImage);
                                                                    UiHelper.shareToFacebook(context, handler, params);
                                                                    // pts_FBShareCount is the count within the current
                                                                    // window, kept apart from the lifetime limit. When
                                                                    // it reaches 5, the window timestamp is reset, the
                                                                    // count goes back to 0, and this share earns no
                                                                    // points.
                                                                    if (AppConstants.preferences.getInt("pts_FBShareCount", 0) >= 5) {
                                                                        AppConstants.preferences.edit().putLong("pts_lastFBShareAt", System.currentTimeMillis()).apply();
                                                                        AppConstants.preferences.edit().putInt("pts_FBShareCount", 0).apply();
                                                                        UiHelper.showToast(handler, getString(R.string.activity__dialog__you_have_completed_this_action_5_times_so_far_you_must_wait_atleast_40_mins_before_you_can_use_this_action_to_get_points_again__), false);
                                                                        pendingPoints = -1;
                                                                    } else {
                                                                        pendingPoints = 300;
                                                                    }
                                                                    // Both counters are incremented after every share
                                                                    // that passes. In the reset case, this makes the
                                                                    // window count 1 right after it was set to 0.
                                                                    AppConstants.preferences.edit().putInt("pts_FBShareCount", AppConstants.preferences.getInt("pts_FBShareCount", 0) + 1).apply();
                                                                    AppConstants.preferences.edit().putInt("pts_FBShareCountLimit", AppConstants.preferences.getInt("pts_FBShareCountLimit", 0) + 1).apply();
                                                                } else {
                                                                    // Once the lifetime limit of 10 is reached, the
                                                                    // action reports "already completed". Below that
                                                                    // limit, the user is told to wait for the 40-minute
                                                                    // window.
                                                                    if (AppConstants.preferences.getInt("pts_FBShareCountLimit", 0) >= 10) {
                                                                        pendingPoints = 0;
                                                                    } else {
                                                                        UiHelper.showToast(handler, getString(R.string.activity__dialog__you_have_completed_this_action_5_times_so_far_you_must_wait_atleast_40_mins_before_you_can_use_this_action_to_get_points_again__), false);
                                                                        pendingPoints = -1;
                                                                    }
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__like_us_on_facebook_300_pts_))) {
                                                                if (BoomService.mObsPreferences.getBoolean("Action_FaceBookPageLike", false)) {
                                                                    pendingPoints = 0;
                                                                } else {
                                                                    ((Activity) context).startActivityForResult(BoomService.getOpenFacebookIntent(context), 222);
                                                                    // The like flag is saved before the result is known,
                                                                    // so this action can be started only once. Any
                                                                    // points come later, from the background thread.
                                                                    BoomService.mObsPreferences.putBoolean("Action_FaceBookPageLike", true);
                                                                    pendingPoints = -1;
                                                                    new Thread() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                // This thread is stored in
                                                                                // MediaArtHelper.pendingThread so that other code
                                                                                // can interrupt the long sleep. After the sleep, it
                                                                                // checks whether the page is liked.
                                                                                MediaArtHelper.pendingThread = this;
                                                                                try {
                                                                                    Thread.sleep(100000000L);
                                                                                } catch (InterruptedException intE) {
                                                                                    intE.printStackTrace();
                                                                                }
                                                                                // Points are awarded only if the like can be
                                                                                // confirmed. Otherwise pendingPoints is set to -1,
                                                                                // and no toast is shown.
                                                                                if (UiHelper.isFacebookPageLiked(context)) {
                                                                                    pendingPoints = 300;
                                                                                } else {
                                                                                    pendingPoints = -1;
                                                                                }
                                                                                if (pendingPoints > 0) {
                                                                                    BoomService.putPoint(BoomService.mObsPreferences, pendingPoints + BoomService.getPoint(BoomService.mObsPreferences));
                                                                                    UiHelper.showToast(handler, getString(R.string.activity__dialog__you_have_gained_) + pendingPoints + getString(R.string.activity__dialog__points_), false);
                                                                                    BoomService.mHandler.postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            try {
                                                                                                ratingBar.setProgress(BoomService.getPoint(BoomService.mObsPreferences));
                                                                                            } catch (Exception e) {
                                                                                                e.printStackTrace();
                                                                                            }
                                                                                        }
                                                                                    }, 200L);
                                                                                } else if (pendingPoints == 0) {
                                                                                    UiHelper.showToast(handler, getString(R.string.activity__dialog__you_have_already_completed_this_action_no_points_earned__), false);
                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }.start();
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__get_app_combination_lock_600_pts_))) {
                                                                // The key is cleared first, so a get-app click for
                                                                // an app that is already done leaves no stale key
                                                                // from an earlier click.
                                                                pendingPreferenceKey = "";
                                                                if (!BoomService.mObsPreferences.getBoolean("Action_App_ComboLock", false)) {
                                                                    // Each get-app row opens the store page with the
                                                                    // referrer query added. Request code 444 and
                                                                    // pendingPreferenceKey let the activity result
                                                                    // handler know which action to complete.
                                                                    String appLink = "market://details?id=com.dorrolor.combination.lock" + AppResourceUtils.getReferrerQuery();
                                                                    pendingPreferenceKey = "Action_App_ComboLock";
                                                                    ((Activity) UpgradeStore.this.context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)), 444);
                                                                    pendingPoints = -1;
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__get_app_speaker_box_300_pts_))) {
                                                                if (!BoomService.mObsPreferences.getBoolean("Action_App_SpeakerBox", false)) {
                                                                    String appLink = "market://details?id=com.dorroLor.wallpaper.speaker.box" + AppResourceUtils.getReferrerQuery();
                                                                    pendingPreferenceKey = "Action_App_SpeakerBox";
                                                                    ((Activity) UpgradeStore.this.context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)), 444);
                                                                    pendingPoints = -1;
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase("Get App -  BoomCap Music (600 pts)")) {
                                                                if (!BoomService.mObsPreferences.getBoolean("Action_App_BoomCap", false)) {
                                                                    String appLink = "market://details?id=dorroLor.beatbox.media.flash" + AppResourceUtils.getReferrerQuery();
                                                                    BoomService.Logger.logDebug("App_Links", "Affiliate URL Trackers " + appLink, false, true);
                                                                    pendingPreferenceKey = "Action_App_BoomCap";
                                                                    ((Activity) UpgradeStore.this.context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)), 444);
                                                                    pendingPoints = -1;
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase("Get App -  Equalizer Ultra (300 pts)")) {
                                                                if (!BoomService.mObsPreferences.getBoolean("Action_App_Equalizer_Ultra", false)) {
                                                                    String appLink = "market://details?id=com.dorroLor.global.dsp" + AppResourceUtils.getReferrerQuery();
                                                                    BoomService.Logger.logDebug("App_Links", "Affiliate URL Trackers " + appLink, false, true);
                                                                    pendingPreferenceKey = "Action_App_Equalizer_Ultra";
                                                                    ((Activity) UpgradeStore.this.context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)), 444);
                                                                    pendingPoints = -1;
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase("Get App -  RadioPlex (400 pts)")
                                                                    && !BoomService.mObsPreferences.getBoolean("Action_App_RadioPlex", false)) {
                                                                String appLink = "market://details?id=com.radio.equalizer" + AppResourceUtils.getReferrerQuery();
                                                                BoomService.Logger.logDebug("App_Links", "Affiliate URL Trackers " + appLink, false, true);
                                                                pendingPreferenceKey = "Action_App_RadioPlex";
                                                                ((Activity) UpgradeStore.this.context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)), 444);
                                                                pendingPoints = -1;
                                                            }
                                                            // Only positive values are awarded immediately. The
                                                            // new total is written before the rating bar reads
                                                            // it back, and the action is reported to both
                                                            // trackers.
                                                            if (pendingPoints > 0) {
                                                                BoomService.putPoint(BoomService.mObsPreferences, pendingPoints + BoomService.getPoint(BoomService.mObsPreferences));
                                                                UiHelper.showToast(handler, getString(R.string.activity__dialog__you_have_gained_) + pendingPoints + getString(R.string.activity__dialog__points_), false);
                                                                // Setting the progress from code fires the rating
                                                                // listener with fromUser false. That is what shows
                                                                // any reward tip that has just been unlocked.
                                                                ratingBar.setProgress(BoomService.getPoint(BoomService.mObsPreferences));
                                                                ((BoomApplication) ((UpgradeStore) UpgradeStore.this.context).getApplication()).getTracker(BoomApplication.TrackerName.APP_TRACKER).send(
                                                                        new HitBuilders.EventBuilder()
                                                                                .setCategory("Upgrade Store Points Performance")
                                                                                .setAction(a_.items.get(position))
                                                                                .build());
                                                                analytics.EventLogger eventLogger = analytics.EventLogger.getInstance(UpgradeStore.this.context.getApplicationContext());
                                                                Bundle params = new Bundle();
                                                                params.putString("category", "Upgrade Store Points Performance");
                                                                params.putString("action", a_.items.get(position));
                                                                eventLogger.logEvent("ga_event", params);
                                                            } else if (pendingPoints == 0) {
                                                                UiHelper.showToast(handler, getString(R.string.activity__dialog__you_have_already_completed_this_action_no_points_earned__), false);
                                                            } else {
                                                                // Repeat requests are tracked too
                                                                ((BoomApplication) ((UpgradeStore) UpgradeStore.this.context).getApplication()).getTracker(BoomApplication.TrackerName.APP_TRACKER).send(
                                                                        new HitBuilders.EventBuilder()
                                                                                .setCategory("Upgrade Store Points Performance")
                                                                                .setAction(a_.items.get(position))
                                                                                .build());
                                                                analytics.EventLogger eventLogger = analytics.EventLogger.getInstance(UpgradeStore.this.context.getApplicationContext());
                                                                Bundle params = new Bundle();
                                                                params.putString("category", "Upgrade Store Points Performance");
                                                                params.putString("action", a_.items.get(position));
                                                                eventLogger.logEvent("ga_event", params);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                // The loading indicator is hidden in the finally block, so it is
                                // cleared even when building the list threw.
                                UiHelper.hideLoadingIndicator();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Older ARM devices get more time before the loading dialog is dismissed
                                if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                                    dismissDelay = 8000;
                                }
                                BoomService.mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                                                UiHelper.progressDialog.dismiss();
                                                try {
                                                    // Dismissing here also removes every pending
                                                    // callback on the activity handler, so queued dialog
                                                    // callbacks do not run after the list is shown.
                                                    handler.removeCallbacksAndMessages(null);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            try {
                                                UiHelper.progressDialog.dismiss();
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    }
                                }, dismissDelay);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
