/*
 * Shows a full-screen splash with a centred image and a small spinner, then does the app's startup
 * work on one background thread. That thread starts MyFireBaseIntentService and BoomService, waits
 * for the native libraries, and connects a BillingProcessor. It then copies the owned products and
 * subscriptions into AppConstants and routes the launching intent through processIntent. The
 * thread runs in a fixed order: 500 ms delay, a native load attempt, the service starts, a 4 s
 * delay, native retries for up to about 12 s, then billing and a wait of up to about 12 s, intent
 * routing, a 3 or 6 s delay, and finally finish. State is shared through static fields on
 * AppConstants, BoomService, UiHelper and MediaArtHelper rather than passed between methods.
 */
package com.white.player.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.BoomService.AppLogger;
import dorroLor.beatbox.media.flash.GoogleAccountHelper;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.MyFireBaseIntentService;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.UiHelper.UiHandler;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

public class SplashScreen extends Activity {
    /**
     * Root view built in onCreate; onDestroy passes it to BoomService.unbindDrawables once the
     * activity is torn down.
     */
    RelativeLayout rootLayout;
    /**
     * Self reference that the startup thread checks before calling finish; onDestroy sets it to
     * null, so a thread that outlives the activity skips the finish call.
     */
    SplashScreen splashActivity = this;
    /**
     * Set to true only by onBillingInitialized and polled once per second by the startup thread;
     * if billing never connects it stays false and the wait ends by timeout.
     */
    private boolean billingReady = false;
    /**
     * Created on the startup thread only after the native libraries report loaded, so it stays
     * null when they never load; onDestroy checks for null before release.
     */
    private BillingProcessor billingProcessor;

    /**
     * Gives the billing processor the first look at every activity result so it can complete
     * purchase flows; only results it does not handle reach the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets fade in and fade out as the transition used when this screen is left, including when
     * the startup thread calls finish.
     */
    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onPause();
    }

    /**
     * Releases the billing connection before super.onDestroy, then nulls splashActivity and
     * unbinds rootLayout's drawables; each stage has its own catch, so a failed release still lets
     * the rest run.
     */
    @Override
    protected void onDestroy() {
        try {
            if (billingProcessor != null)
                billingProcessor.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        try {
            AppLogger.logInfo("Engine", "SplashScreen activity destroyed memory leaks.", false, true);
            splashActivity = null;
            BoomService.unbindDrawables(rootLayout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Raises the priority of the calling main thread so that drawing the splash is favoured
        // during startup.
        Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);

        try {
            // The fullscreen flags are set before super.onCreate and setContentView, so the window
            // is laid out without the status bar from the start.
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        try {

            // Replaces the shared UiHelper.uiHandler each time the splash is created on the main
            // thread; the billing callbacks below pass this handler to showMessage.
            UiHelper.uiHandler = new UiHandler();

            // Preferences are created once per process and shared through AppConstants; a later
            // launch in the same process reuses the existing instance.
            if (AppConstants.preferences == null) {
                AppConstants.preferences = new JsonPreferences(SplashScreen.this);
            }
            try {
                // Clears the share-dialog flag at every launch, so a true value left by an earlier
                // session does not carry over.
                AppConstants.preferences.edit().putBoolean("shareDialogCurrentlyVisible", false).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The layout is built in code: the image is centred in the root, and the spinner is
            // aligned to the image's top edge and pushed down by a margin.
            rootLayout = new RelativeLayout(SplashScreen.this);
            RelativeLayout.LayoutParams isWideParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            isWideParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            // Image
            ImageView splashImage = new ImageView(this);
            // Set ID
            splashImage.setId(UiHelper.generateViewId(true));

            // These centre-in-parent params belong to the image only; the spinner gets its own
            // params below.
            splashImage.setLayoutParams(isWideParams);
            try {
                // Besides drawing the splash, this drawable's intrinsic height decides where the
                // spinner sits.
                splashImage.setBackgroundResource(R.drawable.splash_layout_bg);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Add to Root Layout
            try {
                rootLayout.addView(splashImage);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            // A small indeterminate spinner; it starts GONE and is later made INVISIBLE or VISIBLE
            // depending on the intent queue.
            ProgressBar main_progress = new ProgressBar(SplashScreen.this, null, android.R.attr.progressBarStyleSmall);
            main_progress.setIndeterminate(true);
            main_progress.setVisibility(View.GONE);

            // The top margin is 80% of half the image's intrinsic height, using integer halving
            // first; for example, a 401 px tall drawable gives 401/2 = 200, and 200 * 0.8 = 160
            // px.
            RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);


            int dpValue = 50; // margin in dips
            @SuppressWarnings("deprecation") int myMargin = (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());

            // Setting margins parameters
            progressBarParams.topMargin = (int) ((splashImage.getBackground().getIntrinsicHeight() / 2) * 0.8f);

            // ALIGN_TOP together with that margin places the spinner 160 px (in the example) below
            // the image's top edge, centred horizontally.
            progressBarParams.addRule(RelativeLayout.ALIGN_TOP, splashImage.getId());
            progressBarParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            main_progress.setLayoutParams(progressBarParams);

            // The spinner is shown only when MediaArtHelper.intentQueue is null or holds fewer
            // than 4 entries; with 4 or more it stays INVISIBLE and still takes up its layout
            // space.
            main_progress.setVisibility(View.INVISIBLE);
            if (MediaArtHelper.intentQueue == null
                    || (MediaArtHelper.intentQueue != null && MediaArtHelper.intentQueue.size() < 4))
                main_progress.setVisibility(View.VISIBLE);

            try {
                rootLayout.addView(main_progress);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

            ViewGroup.LayoutParams mainParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // The root fills the window through MATCH_PARENT params; until this call nothing is
            // drawn.
            setContentView(rootLayout, mainParams);

            AppLogger.logEvent("AppStart", "SplashScreen loaded", false, true);

            try {
                // Starts BoomService only while its globalContext is unset; the startup thread
                // repeats the same check after the native load attempt.
                if (BoomService.globalContext == null)
                    startService(new Intent(this, BoomService.class));
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Background startup: natives, services, billing, then intent handling.
            new Thread() {

                @Override
                public void run() {
                    // Makes sure UiHelper has an application context before native loading and the
                    // service starts that follow.
                    if (UiHelper.appContext == null)
                        UiHelper.initAppContext(getApplicationContext());

                    try {
                        // Waits 500 ms before the first native load attempt.
                        sleep(500);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }

                    // First native load attempt; later steps check only
                    // BoomService.isNativeLibraryLoaded, not the return of this call.
                    if (!BoomService.isNativeLibraryLoaded) {
                        BoomService.loadNativeLibraries(SplashScreen.this);
                    }

                    try {
                        // MyFireBaseIntentService is started at every splash launch, with no check
                        // for whether it already ran.
                        Intent intent = new Intent(SplashScreen.this, MyFireBaseIntentService.class);
                        startService(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (BoomService.globalContext == null) {
                            Intent bs = new Intent(SplashScreen.this, BoomService.class);
                            startService(bs);
                        }
                    } catch (RuntimeException e1) {
                        e1.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        // A fixed 4 s pause before a second native load attempt and the polling
                        // loop.
                        sleep(4000);
                    } catch (InterruptedException e2) {
                        e2.printStackTrace();
                    }

                    try {
                        if (!BoomService.isNativeLibraryLoaded) {
                            BoomService.loadNativeLibraries(SplashScreen.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Polls the native flag once per second. retry is tested before it is
                    // incremented, so the loop breaks on its 12th pass, after about 12 s of
                    // sleeping, or earlier once the flag becomes true.
                    int retry = 0;
                    while (!BoomService.isNativeLibraryLoaded) {
                        try {
                            sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (retry > 10)
                            break;
                        ++retry;
                        AppLogger.logInfo("FFMPEG", "Waiting for natives to load.", false, true);
                    }

                    try {
                        // Billing is set up only when the natives loaded; otherwise
                        // billingProcessor stays null and billingReady stays false, so the wait
                        // below runs until its timeout.
                        if (BoomService.isNativeLibraryLoaded) {
                            billingProcessor = new BillingProcessor(SplashScreen.this, BoomService.getStrings(), new BillingProcessor.IBillingHandler() {
                                // Reports the purchased product id as a message through
                                // UiHelper.uiHandler; nothing here records the purchase.
                                @Override
                                public void onProductPurchased(String productId, TransactionDetails details) {

                                    try {
                                        UiHelper.showMessage(UiHelper.uiHandler, "onProductPurchased: " + productId, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onBillingError(int errorCode, Throwable error) {
                                    try {
                                        // The error code is shown as a number only; the Throwable
                                        // is not used.
                                        UiHelper.showMessage(UiHelper.uiHandler, "onBillingError: " + Integer.toString(errorCode), true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onBillingInitialized() {
                                    // The only place that sets billingReady, which releases the
                                    // wait loop below once BoomService.globalContext is also set.
                                    billingReady = true;
                                }

                                @Override
                                public void onPurchaseHistoryRestored() {
                                    try {
                                        for (String productNames : billingProcessor.listOwnedProducts()) {
                                            AppLogger.logInfo("Billing", "Owned Managed Product: " + productNames, true, true);
                                        }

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
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // wait for billing to connect
                    int timeoutCounter = 0;
                    try {
                        // The loop needs both billing ready and BoomService.globalContext set;
                        // billing ready with no service context keeps it waiting. The counter is
                        // tested after each 1 s sleep, so it gives up on the 12th pass, and a pass
                        // that throws skips the increment.
                        while (!billingReady || BoomService.globalContext == null) {
                            try {
                                AppLogger.logInfo("Billing", "Waiting for billing response, please wait.", false,
                                        true);
                                Thread.sleep(1000);
                                // try upto 10 seconds
                                if (timeoutCounter > 10) {
                                    AppLogger.logEvent("Billing", "readyToPurchase break", false, true);
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            ++timeoutCounter;
                        }
                        // Owned products and subscriptions are copied only after billing connects;
                        // otherwise AppConstants keeps whatever it already held. Next, intents
                        // whose action contains VIEW, remote_actions, facebook or MEDIA go to
                        // processIntent, still on this background thread.
                        if (billingReady) {
                            AppLogger.logInfo("Billing", "Billing Api is now ready", false, true);

                            try {
                                for (String productNames : billingProcessor.listOwnedProducts()) {
                                    AppLogger.logInfo("Billing", "Owned Managed Product: " + productNames, false, true);
                                }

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

                        // check for remote action intent / fb intent / facebook page don't skip it yet
                        if ((getIntent() != null && getIntent().getAction() != null
                                && getIntent().getAction().contains("VIEW"))
                                || (getIntent() != null && getIntent().getAction() != null
                                && getIntent().getAction().contains("remote_actions"))
                                || (getIntent() != null && getIntent().getAction() != null
                                && getIntent().getAction().contains("facebook"))
                                || (getIntent() != null && getIntent().getAction() != null
                                && getIntent().getAction().contains("MEDIA"))) {
                            // we are interested in this intent, resolve ASAP
                            processIntent(getIntent());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // For Armeabi devices
                    try {
                        // ABIs matching armeabi-v6, or exactly armeabi ignoring case, get a 6 s
                        // pause before the splash closes; all others get 3 s.
                        if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                            sleep(6000);
                        } else {
                            sleep(3000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // After that pause the splash finishes unless the action contains VIEW,
                    // facebook or MEDIA. remote_actions is not on this list, so remote-action
                    // launches still finish here after processIntent has run.
                    try {
                        // check for remote action intent / fb intent / facebook page don't skip it yet
                        if ((getIntent() != null && getIntent().getAction() != null
                                && getIntent().getAction().contains("VIEW"))
                                || (getIntent() != null && getIntent().getAction() != null
                                && getIntent().getAction().contains("facebook"))
                                || (getIntent() != null && getIntent().getAction() != null
                                && getIntent().getAction().contains("MEDIA"))) {
                            // we are interested in this intent, resolve ASAP
                        } else {
                            // splashActivity is null after onDestroy, so an activity that was
                            // already destroyed is not finished again.
                            if (splashActivity != null) {
                                splashActivity.finish();
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes the launching intent. Data containing UserPlaylist or MixTape, or an action
     * containing MEDIA, goes to MusicServices. Otherwise http, https or youtube data plays from
     * the network, remote_actions runs the dev_enabler check, and VIEW or facebook intents with no
     * stream open the main activity.
     */
    private void processIntent(Intent saveIntent) {
        try {
            AppLogger.logDebug("SplashScreen", "Execute processIntent (SplashScreen)", false, true);
            if (saveIntent != null && saveIntent.getAction() != null)
                AppLogger.logDebug("SplashScreen",
                        "Execute processIntent (SplashScreen) Action: " + saveIntent.getAction(), false,
                        true);

            if ((saveIntent.getData() != null && saveIntent.getData().toString().contains("MixTape"))
                    || (saveIntent.getData() != null && saveIntent.getData().toString().contains("UserPlaylist"))
                    || (saveIntent != null && saveIntent.getAction() != null
                    && saveIntent.getAction().contains("MEDIA"))) {
                // UserPlaylist is tested before MixTape, so a data string containing both loads as
                // a playlist with the "Load Playlist" action.
                if (saveIntent.getData() != null && saveIntent.getData().toString().contains("UserPlaylist")) {
                    Intent musicIntent = new Intent(this, MusicServices.class);
                    musicIntent.setAction("Load Playlist");
                    musicIntent.setData(saveIntent.getData());
                    startActivity(musicIntent);
                } else if (saveIntent.getData() != null && saveIntent.getData().toString().contains("MixTape")) {
                    Intent musicIntent = new Intent(this, MusicServices.class);
                    musicIntent.setAction("Load MixTape");
                    musicIntent.setData(saveIntent.getData());
                    startActivity(musicIntent);
                } else {
                    // Any other action containing MEDIA becomes a search. Actions containing
                    // MEDIA_PLAY_FROM_SEARCH keep that action, while the rest become MEDIA_SEARCH;
                    // both forward the query extra with NEW_TASK and CLEAR_TOP.
                    if (saveIntent.getAction().contains("MEDIA")) {
                        AppLogger.logEvent("SplashScreen", "Execute processIntent (SplashScreen) QUERY: "
                                + saveIntent.getStringExtra("query"), false, true);

                        if (saveIntent.getAction().contains("MEDIA_PLAY_FROM_SEARCH")) {
                            Intent musicIntent = new Intent(this, MusicServices.class);
                            musicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            musicIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            musicIntent.setAction("MEDIA_PLAY_FROM_SEARCH");
                            musicIntent.putExtra("query", saveIntent.getStringExtra("query"));
                            startActivity(musicIntent);
                            AppLogger.logEvent("SplashScreen", "Launch MusicServices for searching", false, true);
                        } else {
                            Intent musicIntent = new Intent(this, MusicServices.class);
                            musicIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            musicIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            musicIntent.setAction("MEDIA_SEARCH");
                            musicIntent.putExtra("query", saveIntent.getStringExtra("query"));
                            startActivity(musicIntent);
                            AppLogger.logEvent("SplashScreen", "Launch MusicServices for searching", false, true);
                        }
                        AppLogger.logDebug("SplashScreen", "MusicServices launched for searching", false, true);
                    }
                }
            } else {
                // Tracks whether the data was handed to network playback, so the VIEW/facebook
                // fallback below does not also report a failure.
                boolean playedFromNetwork = false;
                // http and https are matched ignoring case, while youtube is matched as a
                // case-sensitive substring of the scheme.
                if ((saveIntent.getData() != null && saveIntent.getData().getScheme().equalsIgnoreCase("http"))
                        || (saveIntent.getData() != null && saveIntent.getData().getScheme().equalsIgnoreCase("https"))
                        || (saveIntent.getData() != null && saveIntent.getData().getScheme().contains("youtube"))) {
                    // handle network streams
                    AppLogger.logInfo("SplashScreen", "Execute processIntent: Call playSongsFromNetwork", false,
                            true);
                    UiHelper.playFromNetwork(this, saveIntent);
                    playedFromNetwork = true;
                }
                // This test reads getIntent() rather than saveIntent; from the startup thread, its
                // only caller, both are the same intent.
                if (getIntent() != null && getIntent().getAction() != null
                        && getIntent().getAction().contains("remote_actions")) {

                    AppLogger.logDebug("SplashScreen", "processIntent FireBase remote intents: remote_actions",
                            false, true);
                    try {
                        // playStoreEmail holds the signed-in account name only when
                        // FFmpegPlayer.checkDebugAccount accepts it; otherwise it stays empty.
                        if (saveIntent.getExtras().containsKey("dev_enabler")) {
                            String playStoreEmail = "";
                            if (GoogleAccountHelper.googleAccount != null && GoogleAccountHelper.googleAccount.getAccountName() != null) {
                                if (FFmpegPlayer.checkDebugAccount(GoogleAccountHelper.googleAccount.getAccountName()))
                                    playStoreEmail = GoogleAccountHelper.googleAccount.getAccountName();
                            }
                            if (playStoreEmail == null)
                                playStoreEmail = "";

                            boolean tokenChecked = false;
                            // tokenChecked becomes true only when a firebase_token is stored in
                            // BoomService.sharedMediaPrefs and it equals the intent's
                            // firebase_token extra, ignoring case.
                            if (BoomService.sharedMediaPrefs.getString("firebase_token", null) != null)
                                if (BoomService.sharedMediaPrefs.getString("firebase_token", null)
                                        .equalsIgnoreCase(saveIntent.getExtras().getString("firebase_token")))
                                    tokenChecked = true;

                            if (tokenChecked) {
                                AppLogger.logEvent("SplashScreen", "FireBase match established", false, true);
                            }

                            // Needs a matching token and FFmpegPlayer.VersionApp returning true
                            // for 2 or for 1. dev_enabler_int is parsed with Integer.parseInt, so
                            // a missing or non-numeric value throws, and the catch below skips
                            // both the stored point and the dialog.
                            if ((FFmpegPlayer.VersionApp(2, playStoreEmail, getPackageManager()) && tokenChecked)
                                    || (FFmpegPlayer.VersionApp(1, playStoreEmail, getPackageManager()) && tokenChecked)) {
                                AppLogger.logEvent("SplashScreen", "FireBase dev mode entered", false, true);
                                BoomService.putPoint(BoomService.mObsPreferences, Integer.parseInt(saveIntent.getExtras().getString("dev_enabler_int")));
                                // Only values above 19000 show the success message and the tip
                                // dialog keyed "hide_dev_bonus"; smaller values are stored
                                // silently.
                                if (Integer.parseInt(saveIntent.getExtras().getString("dev_enabler_int")) > 19000) {
                                    UiHelper.showMessage(BoomService.mHandler, "Congratulations! Your bonus was unlocked successfully.", false);
                                    // now show a dialog

                                    UiHelper.showTipDialog(
                                            "Congratulations, You have now unlocked the premium version of BoomCap Music.\nEnjoy!",
                                            "hide_dev_bonus", this, BoomService.sharedMediaPrefs, false, true, false);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (((getIntent() != null && getIntent().getAction() != null && getIntent().getAction().contains("VIEW"))
                        || (getIntent() != null && getIntent().getAction() != null
                        && getIntent().getAction().contains("facebook"))) && !playedFromNetwork) {
                    // Reached for VIEW or facebook intents whose data was not a network stream: it
                    // shows "Could not load video." and falls back to the main activity.
                    UiHelper.showMessage(BoomService.mHandler, "Could not load video.", false);
                    startMainActivity();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the class returned by UiHelper.getMainActivityClass with FromSplashScreen set to true;
     * in this file it is called only from processIntent's VIEW/facebook fallback.
     */
    public void startMainActivity() {
        try {
            try {
                Intent mainActivity = new Intent(SplashScreen.this, UiHelper.getMainActivityClass());
                mainActivity.putExtra("FromSplashScreen", true);
                startActivity(mainActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
