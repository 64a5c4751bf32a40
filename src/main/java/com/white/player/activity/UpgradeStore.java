/*
 * Runs a screen with two modes, picked by whether the launch intent's action contains "store". One
 * mode is an upgrade store that lists two in-app products, a subscription, an optional native ad
 * and actions that earn points. The other lists installed plugin and skin packages, and tapping a
 * skin row switches the active skin. onCreate sets up a BillingProcessor whose callbacks act on or
 * clear the retry flags isReloading, premiumPurchasePending and checkingPurchases. It then builds
 * the row labels on a worker thread and posts an AlphabetIndexAdapter to BoomService.mHandler. Row
 * taps start purchases, shares, invites and store pages, and their returns come back through
 * onActivityResult, which adds points through the shared pendingPoints field and redraws the
 * ratingBar made by the adapter's points row.
 */
package com.white.player.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.mopub.mobileads.MoPubInterstitial;
import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConfig;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.UiHelper;
import android.accounts.AccountManager;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.white.player.BoomApplication;
import analytics.AnalyticsTracker;
import locale.LocaleContextWrapper;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import android.content.ComponentName;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;
import android.widget.ArrayAdapter;
import com.anjlab.android.iab.v3.c_2;
import com.facebook.ads.AdChoicesView;
import com.google.android.gms.analytics.GoogleAnalytics;
import java.util.Collections;
import java.util.HashMap;
import android.graphics.Color;
import android.os.Process;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import dorroLor.beatbox.media.flash.BoomService.AppLogger;

/**
 * Fields here are written by worker threads, billing callbacks and UI listeners alike. A value
 * such as pendingPoints therefore holds whatever the last of them stored. Much of the rest of the
 * state lives in static fields of UiHelper, AppConstants, BoomService and MediaArtHelper, which
 * other screens can also change.
 */
public class UpgradeStore extends AppCompatActivity {

    MoPubInterstitial interstitialAd;
    /**
     * Created in onCreate as a UiHelper.UiHandler and null until then, so anything that posts to
     * it, such as showPurchaseDialog or the billing callbacks, must run after onCreate. Several
     * paths call removeCallbacksAndMessages(null) on it. That drops every task still queued on it,
     * including timeouts posted earlier by other code.
     */
    private Handler handler = null;
    /**
     * Set to this activity in onCreate, after the billing processor is built, and set to null in
     * onDestroy. Listeners cast it to Activity or UpgradeStore, so worker threads or callbacks
     * that run after onDestroy read null here and rely on their catch blocks.
     */
    Context context = null;
    /**
     * Rebuilt on each showPurchaseDialog call as the row or column that holds the two product
     * radio buttons. It is horizontal in landscape and vertical in portrait.
     */
    LinearLayout actionBarLayout = null;

    /**
     * Created in onCreate together with the callbacks that update the purchase flags and the
     * static owned-product lists, and released in onDestroy. It stays null if construction throws,
     * which the finally-block thread in onCreate checks before use. Most other users simply catch
     * the resulting exception.
     */
    BillingProcessor billingProcessor;

    /**
     * Set true just before a subscription request. If onBillingError then finds the user not
     * subscribed, it retries the subscription once. The flag is cleared on a successful purchase,
     * on any retry, when the subscription dialog opens and at the start of showPurchaseDialog.
     */
    boolean checkingPurchases = false;
    /**
     * Set true when the first product is chosen in the purchase dialog. onBillingError checks this
     * flag first; if that product is not owned, it calls purchase again once and then clears all
     * three retry flags.
     */
    boolean isReloading = false;
    boolean isLogged = false;
    /**
     * Set true when the second product is bought from the purchase dialog, and reset to false each
     * time showPurchaseDialog starts.
     */
    boolean premiumSelected = false;
    private DisplayMetrics metrics;
    /**
     * A size in dp that is turned into pixels with rounding when the radio-button margins are set.
     * For example, 10 dp at density 1.5 gives (int)(15.5) = 15 px.
     */
    private final int dialogPadding = 10;
    /**
     * Same value as the request code that onActivityResult handles for returns from app-store
     * pages. On that return it sends the install-referrer broadcast and refreshes the stars.
     */
    private final int maxPointsTier = 444;
    /**
     * Same value as the request code that onActivityResult handles as a Facebook video share,
     * which adds 400 points.
     */
    public final int midPointsTier = 122;
    /**
     * Same value as the request code that onActivityResult handles as an Instagram video share,
     * which adds 800 points.
     */
    public final int firstResultCode = 18;
    /**
     * Same value as the request code used when sharing through the WhatsApp chooser. The return
     * shows either the points dialog or the retry dialog.
     */
    private final int requestCodePro = 111;
    /**
     * Same value as the request code of the Facebook page intent opened by the like row. Its
     * return interrupts the thread that is waiting to check the like.
     */
    private final int requestCodeRetry = 222;
    /**
     * Preference key of the app whose store page was opened last, for example
     * Action_App_SpeakerBox. onActivityResult sends it as the referrer extra when request 444
     * returns. The combination-lock row resets it to empty before testing its own flag.
     */
    private String pendingPreferenceKey = "";
    /**
     * Outcome of the last points action. A positive value is a reward to add, 0 means the action
     * is used up and shows the no-points message, and -1 means the action was started and its
     * result comes later. Click handlers, onActivityResult and the like-check thread all write
     * this one field.
     */
    private int pendingPoints = 0;
    /**
     * The star bar built by the adapter's points row. It is null until that row is first drawn, so
     * most reward code checks it before calling setProgress. Each redraw of the points row
     * replaces it with a new bar.
     */
    public RatingBar ratingBar = null;
    /**
     * Assigned on the UI thread once the row labels are ready. onResume, the billing callbacks and
     * onActivityResult call notifyDataSetChanged through it, and catch the exception if it is
     * still null.
     */
    public  ListView listView;
    /**
     * The intent that started the activity. Its action picks store or plugins mode, the action-bar
     * title and the product preselected in the purchase dialog. It is set to null in onDestroy.
     */
    private Intent launchIntent;
	
	boolean flagI;
    /**
     * Filled in onCreate before any adapter exists. AlphabetIndexAdapter reads it in a field
     * initializer, so building an adapter before onCreate sets it would throw.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Set by onBillingInitialized. The store-building thread polls it once a second for about
     * twelve seconds before reading product listings.
     */
    boolean billingInitialized = false;
    /**
     * Checked by onBillingError after isReloading. When it is true and the second product is not
     * owned, that purchase is retried. It is cleared on a purchase, on any retry and before the
     * subscription dialog.
     */
    boolean premiumPurchasePending;
	/**
	 * Destroyed in onDestroy when set.
	 */
	MoPubInterstitial interstitialAd2;
	boolean flagL = false;
    boolean storeFlag;

    /**
     * Shows a dialog offering the products returned by BoomService.getVersionString(1) and (2),
     * each with its price and description. The work runs on a new thread so the listing lookups
     * stay off the UI thread. Views are posted to BoomService.mHandler, and the progress dialog is
     * handled through handler. Needs handler and billingProcessor from onCreate. The context must
     * be an Activity, because OK casts it to one for purchase.
     */
    public void showPurchaseDialog(final Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Clears every retry flag, so an earlier abandoned purchase cannot trigger a
                    // retry from onBillingError once this dialog is in use.
                    isReloading = false;
                    premiumSelected = false;
                    checkingPurchases = false;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // True whenever no progress dialog is showing: either none is
                                // stored or the stored one is hidden. This keeps repeated taps
                                // from stacking progress dialogs.
                                if ((UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing() == false) || UiHelper.progressDialog == null) {
                                    UiHelper.progressDialog = UiHelper.showProgressDialog(context, "", getString(R.string.activity__dialog__retrieving_items_for_purchase_please_wait__), true, true);
                                }
                            } catch (Exception e) {
                                if(!BoomService.isLoggable) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Timeout: if the progress dialog is still visible after 50 seconds, it is
                    // closed and a connection message is shown. The finally block below cancels
                    // this task if it clears handler's queue two seconds after the work ends.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                                    UiHelper.progressDialog.dismiss();
                                    UiHelper.showMessage(handler, "Request timed out, please ensure that data or wifi connection is active.", false);
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 50000);

                    // Listing lookups for both products. If either comes back null, reading
                    // priceText throws and the outer catch logs it. No dialog appears, and only
                    // the delayed dismissal in finally runs.
                    final SkuDetails pro = billingProcessor.getPurchaseListingDetails(BoomService.getVersionString(1));
                    final SkuDetails premium = billingProcessor.getPurchaseListingDetails(BoomService.getVersionString(2));
                    // Prices and descriptions are copied into final locals so the Runnable posted
                    // below can read them.
                    final String proPrice1 = pro.priceText;
                    final String premiumPrice = premium.priceText;
                    final String price11 = pro.description;
                    final String price2 = premium.description;


                    // Dialog building is posted to BoomService.mHandler instead of running on this
                    // worker thread, so the views are created on that handler's thread.
                    BoomService.mHandler.post(new Runnable() {
                        public void run() {
                            try {
                                // Reuses the generic text-entry dialog from UiHelper.createDialog.
                                // Its text field is hidden below, and the radio buttons are
                                // inserted in its place at the top of the same parent.
                                final Dialog dialog1 = UiHelper.createDialog(getString(R.string.activity__dialog__purchase_options_), "", context);
                                final EditText txt = (EditText) dialog1.findViewById(UiHelper.getContext().getResources().getIdentifier("txtEnterText", "id", AppConfig.packageName));
                                final Button btnOk = (Button) dialog1.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConfig.packageName));
                                final Button btnCancel = (Button) dialog1.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConfig.packageName));

                                // Plain RadioButtons rather than a RadioGroup, so the two change
                                // listeners set below provide the mutual exclusion.
                                final RadioButton pro = new RadioButton(context);
                                final RadioButton premium = new RadioButton(context);
                                // Each label puts the product name and listing price on the first
                                // line and the listing description on the second.
                                pro.setText("WhitePlayer\u2122" + " Pro (" + proPrice1 + ") " + "\n" + price11);
                                premium.setText("WhitePlayer\u2122" + " Premium (" + premiumPrice + ") " + "\n" + price2);

                                try {
                                    pro.setTextColor(BitmapUtils.getThemeTextColor(BoomService.globalContext));
                                    premium.setTextColor(BitmapUtils.getThemeTextColor(BoomService.globalContext));
                                    try {
                                        // setTextAlignment exists only from API 17, hence the
                                        // version test plus the NoSuchMethodError catch.
                                        if (Build.VERSION.SDK_INT >= 17) {
                                            pro.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                                            premium.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                                        }
                                    } catch (NoSuchMethodError ex) {
                                        ex.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    pro.setGravity(Gravity.TOP);
                                    premium.setGravity(Gravity.TOP);
                                } catch (NoSuchMethodError ex) {
                                    ex.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Preselection follows the launch action. If the action contains
                                // the first product id, that option is checked; otherwise, if it
                                // contains the second id, that one is checked; otherwise the first
                                // is. An action containing both ids selects the first.
                                if(launchIntent != null && launchIntent.getAction() != null && launchIntent.getAction().contains(BoomService.getVersionString(1))) {
                                    pro.setChecked(true);
                                } else if(launchIntent != null && launchIntent.getAction() != null && launchIntent.getAction().contains(BoomService.getVersionString(2))) {
                                    premium.setChecked(true);
                                } else {
                                    pro.setChecked(true);
                                }


                                // Landscape places the two options side by side, and portrait
                                // stacks them.
                                actionBarLayout = new LinearLayout(UpgradeStore.this);
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    actionBarLayout.setOrientation(LinearLayout.HORIZONTAL);
                                } else {
                                    actionBarLayout.setOrientation(LinearLayout.VERTICAL);
                                }

                                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                p.gravity = 0x37;
                                // Converts 10 dp to pixels with rounding. At density 2.0,
                                // (int)(20.5) = 20 px goes on the left and right, with 2 px above
                                // and below.
                                int px = (int) (dialogPadding * BoomService.globalMetrics.density + 0.5f);
                                p.setMargins(px, 2, px, 2);

                                actionBarLayout.addView(pro, p);

                                // Raises the shared params object's top margin to 4 dp before the
                                // second option is added. For example, (int)(4 × 1.5 + 0.5) = 6 px
                                // at density 1.5.
                                p.topMargin = (int) (4 * BoomService.globalMetrics.density + 0.5f);
                                actionBarLayout.addView(premium, p);

                                // the radio buttons take the place of the hidden text field
                                ((ViewGroup) (txt.getParent())).addView(actionBarLayout, 0);

                                // The text field is only hidden, and the OK and Cancel buttons of
                                // the same dialog are relabelled for this use.
                                txt.setVisibility(View.GONE);
                                btnOk.setText(getString(R.string.activity__dialog__proceed_));
                                btnCancel.setText(getString(R.string.activity__dialog__cancel));

                                // When one option becomes checked, the other is unchecked. That
                                // fires the other listener with isChecked false, which does
                                // nothing, so the pair cannot loop.
                                pro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            try {
                                                premium.setChecked(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                premium.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            try {
                                                pro.setChecked(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });

                                // OK starts the purchase for the checked option and sets the
                                // matching flag. If neither option is checked, it falls back to
                                // the first product. The dialog is closed in finally whether or
                                // not purchase threw.
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (pro.isChecked()) {
                                                isReloading = true;
                                                // isReloading lets onBillingError retry this product
                                                // once if the purchase request fails.
                                                billingProcessor.purchase((Activity) context, BoomService.getVersionString(1));
                                            } else if (premium.isChecked()) {
                                                premiumSelected = true;
                                                billingProcessor.purchase((Activity) context, BoomService.getVersionString(2));
                                            } else {
                                                isReloading = true;
                                                billingProcessor.purchase((Activity) context, BoomService.getVersionString(1));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                dialog1.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                });

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            dialog1.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // The dismiss listener is empty, so closing the dialog by Cancel,
                                // OK or outside touch has no further effect.
                                dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                });

                                // The entry animation is started after show on the dialogParent
                                // view found by name in the dialog.
                                dialog1.show();

                                LinearLayout parent= (LinearLayout) dialog1.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConfig.packageName));
                                Animation animation= AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
                                parent.startAnimation(animation);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Two seconds after the worker ends, a still-visible progress dialog is closed
                    // and handler's queue is cleared, which also cancels the 50-second timeout
                    // above. This runs even when the listing lookup threw.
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
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }, 2000);
                }
            }
        }.start();
    }
	
	/**
	 * Wraps the application context, not newBase itself, with LocaleContextWrapper, so this
	 * activity's resources resolve through that wrapper.
	 */
	@Override
	protected void attachBaseContext(Context newBase) {
	   super.attachBaseContext(LocaleContextWrapper.wrap(newBase.getApplicationContext()));
	}
	
	/**
	 * Handles every result returned to this activity. The billing library gets the first chance,
	 * then come sign-in codes 0 to 2, an advert counter and the request codes started by the store
	 * rows. Most branches add points through pendingPoints and refresh ratingBar. The final else
	 * forwards any unmatched code to UiHelper.callbackManager.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		try{

			// handleActivityResult returns true when the billing library took the result, and only
			// otherwise is the superclass called. Processing continues below either way, so
			// billing results also count toward the advert counter.
			if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
			    super.onActivityResult(requestCode, resultCode, data);
			}
			
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		// Codes 0, 1 and 2 are matched here and again fall through to the if/else chain below,
		// reaching the final else that passes them to UiHelper.callbackManager.
		switch(requestCode) {
		// Sign-in result: OK passes the account to handleSignIn, and any other code goes to
		// handleSignInCancelled.
		case 0:{
			try{
				if (resultCode == Activity.RESULT_OK) {
					UiHelper.handleSignIn(context, AppResourceUtils.googleAccount);
				}
				else {	
					UiHelper.handleSignInCancelled(context);
				}
				}catch(Exception e){
					e.printStackTrace();

				}
				break;
			}
			// Only a result other than OK is acted on here, through handleSignInFailure.
			case 1:{				
				try{
					if (resultCode != Activity.RESULT_OK){
						UiHelper.handleSignInFailure(context, AppResourceUtils.googleAccount);
					}
					}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
			// Account picker result: the chosen name is set on the account helper and saved under
			// accountName, so a later launch can read it back.
			case 2:{
				try{
					if(resultCode == Activity.RESULT_OK  && data != null  && data.getExtras() != null){
						String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
						if (accountName != null) {
							AppResourceUtils.googleAccount.setSelectedAccountName(accountName);
							SharedPreferences.Editor editor = AppConstants.preferences.edit(); 
							editor.putString("accountName", accountName); 
							editor.apply();
						}
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
		}

       
        // Every result, including billing and sign-in returns, counts toward an interstitial. The
        // stored counter goes 0, 1, 2, 3, 4 over the first four results, and the fifth calls
        // showAdvert. The counter resets to 0 only when showAdvert returns true, so a failed
        // attempt is retried on the next result. In test mode on a debug account, every result
        // goes straight to showAdvert.
        try{
            /* SHOW AD AFTER A NUMBER OF TIMES */
        	int controllerIntValue = AppConstants.preferences.getInt("AdShowCounter", 0);
        		
        			if(controllerIntValue < 4 && !(AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount())){
            			AppConstants.preferences.edit().putInt("AdShowCounter", AppConstants.preferences.getInt("AdShowCounter", 0) + 1).apply();
        			}
        			else{
        				try{
        					if(  UiHelper.showAdvert(false, false, false, false, true, true, context )){
        						AppConstants.preferences.edit().putInt("AdShowCounter", 0).apply();
        					}
        				}catch(Exception e){
        					e.printStackTrace();
        				}
        			}
        }catch(Exception e){
        	e.printStackTrace();
        }
		
        
        // Return from the WhatsApp share chooser. resultCode is not checked, so backing out of the
        // chooser is handled the same as a completed share.
        if( requestCode == 111 /* WhatsApp share */){
        	
        	try{

        		/* Once the failure dialog has been shown, show the points dialog 4 times in 5;
        		 * otherwise show the failure dialog */
            	int totalProbabilities = 5;
            	// (int)(5 × random) is 0 to 4, so after the +1 the value is 1 to 5, and the value
            	// 1 comes up one time in five.
            	int probabilityOfShowingEarnedPoints = (int)(totalProbabilities *  Math.random());
            	probabilityOfShowingEarnedPoints += 1;
            	
            	// The points dialog needs both a roll other than 1 and ShownBluff already true. So
            	// the first return while ShownBluff is unset shows the retry dialog and sets the
            	// flag, and later returns show points four times in five.
            	if ( probabilityOfShowingEarnedPoints != 1  &&  
    			AppConstants.preferences.getBoolean("ShownBluff", false )   ){
            	
            		// 80 is stored in the shared field and read again only when OK is tapped. If
            		// another action changes pendingPoints before that tap, the amount added
            		// changes with it.
            		pendingPoints = 80;
            		final Dialog dialog = UiHelper.createDialog(getString(R.string.activity__dialog__invitation_successful_), 
            		getString(R.string.activity__dialog__please_note_that_you_can_earn_an_extra_500_points_for_each_friend_that_installs_our_app__), context);


            		Button btnOK = (Button)dialog.findViewById(
                            (UiHelper.getContext()).getResources().getIdentifier("btnOK", "id", AppConstants.packageName));

            		btnOK.setOnClickListener(new View.OnClickListener(){

            			@Override
            			public void onClick( View view ){

            						try{
            							dialog.dismiss();
                                        // Points are added to the stored total only when OK is
                                        // tapped; for example, a total of 1200 becomes 1280. The
                                        // stars are redrawn if the bar exists.
                                        if (pendingPoints > 0){

                                            BoomService.putPoint(BoomService.mObsPreferences, pendingPoints + BoomService.getPoint( BoomService.mObsPreferences)  );
            								UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_gained_) 
            										+ pendingPoints + getString(R.string.activity__dialog__points_), false);
            								if(ratingBar != null){
                                                ratingBar.setProgress( BoomService.getPoint(BoomService.mObsPreferences) );
                                            }

            							}
            							else if (pendingPoints == 0){

            								UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_already_completed_this_action_no_points_earned__), false);
            							}
            						}catch(Exception e){
            							e.printStackTrace();
            						}
            					}
            				});

            				dialog.show();
            				LinearLayout layout = (LinearLayout) dialog.findViewById(
                            (UiHelper.getContext()).getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
            				Animation clipAnimation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
            				layout.startAnimation(clipAnimation);

            	}
            	else{

            		// Records that the retry dialog has appeared, which allows the points dialog
            		// on later returns.
            		AppConstants.preferences.edit().putBoolean("ShownBluff", true).apply();
            		final Dialog diag = UiHelper.createDialog( getString(R.string.activity__dialog__oops_something_went_wrong_), 
            				getString(R.string.activity__dialog__please_try_again_by_inviting_a_different_friend__), context);
            		Button btnOKz = (Button)diag.findViewById(
                            (UiHelper.getContext()).getResources().getIdentifier("btnOK", "id", AppConstants.packageName));

            		btnOKz.setOnClickListener(new View.OnClickListener(){

             			@Override
            			public void onClick( View view ){

            						try{ 
            							diag.dismiss();
            						}catch(Exception e){
            							e.printStackTrace();
            						}
            					}
            				});

            		diag.show();
            		LinearLayout layout = (LinearLayout) diag.findViewById(
                            (UiHelper.getContext()).getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
            		Animation clipAnimation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
            		layout.startAnimation(clipAnimation);

            		// -1 marks that no points come from this return. It is set after the dialog is
            		// shown, so the OK handler above is not affected.
            		pendingPoints = -1;
            	}

                // The share counter rises on every return from the chooser, whichever dialog was
                // shown. The store row stops offering this share once the counter reaches 50, and
                // getView adds a tick at the same value.
                int recommendLimitI = AppConstants.preferences.getInt("pts_WhatsAppShareLimit", 0);
                recommendLimitI += 1;
                AppConstants.preferences.edit().putInt("pts_WhatsAppShareLimit", recommendLimitI).apply();

                // The same event goes to the Google Analytics app tracker and to AnalyticsTracker
                // as a ga_event bundle. A failure in either is caught, so the points handling
                // above is unaffected.
                try{

                    /* GOOGLE ANALYTICS */
                    BoomApplication app = ((BoomApplication) ((UpgradeStore) context).
                            getApplication());
                    Tracker app_tracker = app.getTracker( BoomApplication.TrackerName.APP_TRACKER );
                    HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
                    builder.setCategory("App Share (Upgrade Store)").setAction("User shared app link to WhatsApp"); /* Set the category and action for the event */
                    app_tracker.send(builder.build()); // Send the event

                    /* FIREBASE ANALYTICS */
                    AnalyticsTracker mTracker = AnalyticsTracker.getInstance(this.context.getApplicationContext());
                    Bundle bl = new Bundle();
                    bl.putString("category", "App Share (Upgrade Store)");
                    bl.putString("action", "User shared app link to WhatsApp");
                    mTracker.logEvent("ga_event", bl);
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        	catch(Exception e){
        		e.printStackTrace();
        	}
        }
        else if( requestCode == 18 /* Instagram video share */ ){
        	
        	try{

        	// The reward is fixed at 800 whatever resultCode says; for example, a stored total of
        	// 1000 becomes 1800.
        	pendingPoints = 800;

        	if (pendingPoints > 0){

                BoomService.putPoint(BoomService.mObsPreferences, pendingPoints + BoomService.getPoint( BoomService.mObsPreferences)  );
            	UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_gained_) + pendingPoints + getString(R.string.activity__dialog__points_), false);
            	if(ratingBar != null){
            		ratingBar.setProgress( BoomService.getPoint(BoomService.mObsPreferences) );
            	}

        	}
        	else if (pendingPoints == 0){

        		UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_already_completed_this_action_sharing_a_video_to_instagram_no_points_earned__), false);
        	}

        	// This counter is also raised when the Instagram row is tapped. The row starts a share
        	// only while the counter is below 1.
        	int instashareLimitI = AppConstants.preferences.getInt("pts_InstaVideoShareLimit", 0);
        	instashareLimitI += 1;
        	AppConstants.preferences.edit().putInt("pts_InstaVideoShareLimit", instashareLimitI).apply();

        	}
        	catch(Exception e){
        		e.printStackTrace();
        	}
        }
        else if (requestCode == 122 /* Facebook video share */) {
        	
        	try{

        	// The reward is fixed at 400 whatever resultCode says, and it is added to the stored
        	// total at once.
        	pendingPoints = 400;

        	if (pendingPoints > 0){

                BoomService.putPoint(BoomService.mObsPreferences, pendingPoints + BoomService.getPoint( BoomService.mObsPreferences)  );
                UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_gained_) + pendingPoints + getString(R.string.activity__dialog__points_), false);

                if( ratingBar != null ){
                	ratingBar.setProgress( BoomService.getPoint(BoomService.mObsPreferences) );
                }

        	}
        	else if (pendingPoints == 0){

        		UiHelper.showMessage(handler, "You have already completed this action (Sharing a video to Facebook). No points earned!", false);
        	}

        	// The Facebook video row allows a share while this counter is below 2. The tap also
        	// raises it.
        	int fbVideoShareLimit = AppConstants.preferences.getInt("pts_FacebookVideoLimit", 0);
        	fbVideoShareLimit += 1;
        	AppConstants.preferences.edit().putInt("pts_FacebookVideoLimit", fbVideoShareLimit).apply();

        	}
        	catch(Exception e){
        		e.printStackTrace();
        	}
        }
        else if (requestCode == 222) {
        	
        	try{ 
        		// Interrupts the like-check thread started by the like row, so it stops sleeping
        		// and checks the page like as soon as request 222 returns. If the field is null,
        		// the call throws and is caught.
        		MediaArtHelper.thread.interrupt();
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        else if ( requestCode == 10 ) {

        	// Redraws the list after request 10 returns, so rows reflect any changed flags.
        	try{
        		((AlphabetIndexAdapter)listView.getAdapter()).notifyDataSetChanged();
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        else if( requestCode == 444 /* install referrer */ ){
        	
            try{

            	// Sends pendingPreferenceKey as the referrer extra of an install-referrer
            	// broadcast. Points are not added in this method for this code; the stars are
            	// re-read from storage afterwards.
            	Intent sendBrodcastIntent = new Intent("dorroLor.beatbox.media.flash.INSTALL_REFERRER");
            	sendBrodcastIntent.putExtra("referrer", pendingPreferenceKey);
            	context.sendBroadcast(sendBrodcastIntent);
            	
            	// Give enough time for the points to be registered
            	BoomService.mHandler.postDelayed( new Runnable(){

            		@Override
            		public void run(){

            					try{

            						// After 2.5 seconds, the stars and list rows are redrawn from
            						// the stored points and flags.
            						if(ratingBar != null){
                                        ratingBar.setProgress( BoomService.getPoint(BoomService.mObsPreferences) );
            						}
            						
            						((AlphabetIndexAdapter)listView.getAdapter()).notifyDataSetChanged();
            					} 
            					catch(Exception e){
            						e.printStackTrace();
            					}
            				}
            			}, 2500);
        		} 
        		catch(Exception e){
        			e.printStackTrace();
        		}
         			
        }
        else{
        	
        	try{
        		// Any unmatched code, including sign-in codes 0 to 2, goes to the Facebook SDK
        		// callback manager. If that manager is still null, the call throws and is caught.
        		UiHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
        	} 
        	catch(Exception e){
              e.printStackTrace();
        	}
        }
	}

	
	/**
	 * Adds one submenu pinned to the action bar, holding a single item with id 0 whose click shows
	 * the add-on version dialog. Icons come from string resources drawn by
	 * BitmapUtils.createIconBitmap at the action-bar icon size. Any failure is caught, and the
	 * superclass result is returned either way.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		
		try{

			BoomService.AppLogger.log("", "Decode Icon: Menu Icons", false, true);
			
			BitmapFactory.Options options = new BitmapFactory.Options();

			// The icon size resource is read twice, once as the int height and once as the float
			// width argument for createIconBitmap.
			int barHeightInt = getResources().getDimensionPixelSize(R.dimen.actionbar_icon_size);
			float densityFloat = getResources().getDimensionPixelSize(R.dimen.actionbar_icon_size) ;

			String name = getString(R.string.music_services__actionbar_menu___master_menu); 
			SubMenu mainMenu = menu.addSubMenu(name);

			String contentDesc = getString(R.string.skins__actionbar__menu___verify);
			mainMenu.add(0, 0, 0, contentDesc);
			// inScaled false is set before the options are passed to createIconBitmap, so icons
			// built from them are not rescaled for screen density.
			options.inScaled = false;

			// On a SubMenu, getItem returns the menu item that opens it. That item gets the menu
			// icon and is shown in the action bar at all times.
			MenuItem item = mainMenu.getItem();
			BitmapDrawable drawable = 
			new BitmapDrawable( BitmapUtils.createIconBitmap(context, getString(R.string.ftel_icon_menu), "ftel_icon_menu", 
			options, false, true, densityFloat, barHeightInt, true, false) );

			item.setIcon(drawable);
			MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

			// Holds one icon name per submenu item, and the loop below indexes it by item
			// position. Adding a submenu item therefore needs a matching name here, or the lookup
			// throws for that item.
			String[] iconImages = new String[]{ "ftel_icon_key" };


			for (int j = 0; j < mainMenu.size(); j++) {

				try{
				// Item icons are set only when the heap-size value is at least 50. The themed and
				// default variants differ only in the last-but-one boolean argument.
				if (BoomService.applicationHeapSize >= 50){

					int resId = UiHelper.getContext().getResources().getIdentifier(iconImages[j], "string", AppConstants.packageName);

					if( !"Default".equals(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default")) ){                
						mainMenu.getItem(j).setIcon( new BitmapDrawable( 
						BitmapUtils.createIconBitmap(context, getString(resId), iconImages[j], options, false, true, densityFloat, barHeightInt, true, true) ) );
					}
					else{
						mainMenu.getItem(j).setIcon( 
						new BitmapDrawable( BitmapUtils.createIconBitmap(context, getString(resId), iconImages[j], options,  false, true, densityFloat, barHeightInt, false, true) ) );
					}
				}
			}catch(Exception e){

				e.printStackTrace(); 
			}

			try{

			// The click listener is attached even when the icon step above was skipped or threw.
			mainMenu.getItem(j).setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener(){

			@Override
			public boolean onMenuItemClick(MenuItem item){

				try{

					// Only id 0, the verify item, exists, so other ids fall through and still
					// return true.
					if( item.getItemId() == 0 ){

						// Shows the add-on version string from AppConstants.getAddonVersion. Only
						// OK gets a listener that closes the dialog.
						String addonVerificationVersion = AppConstants.getAddonVersion(context, BoomService.sharedMediaPrefs);

						String message = getString(R.string.activity__dialog__version__) + addonVerificationVersion;
						final Dialog dialog = UiHelper.createDialog( getString(R.string.activity__dialog__addon_verification_), message, context);

						Button btnOK = (Button)dialog.findViewById(
                                (UiHelper.getContext()).getResources().getIdentifier("btnOK", "id", AppConstants.packageName));

						Button btnCancel = (Button)dialog.findViewById(
                                (UiHelper.getContext()).getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));

						btnOK.setText(getString(R.string.activity__dialog__ok_));
						btnCancel.setText(getString(R.string.activity__dialog__no));

						btnOK.setOnClickListener( new View.OnClickListener(){

							@Override
							public void onClick(View view) {

								try{
									dialog.dismiss();
								}
								catch( Exception e ){
									e.printStackTrace();
								}
							}
						});

						dialog.show();
						LinearLayout layout = (LinearLayout) dialog.findViewById(
                        (UiHelper.getContext()).getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));


						Animation clipAnimation = AnimationUtils.loadAnimation(context, R.anim.push_in_diag);
						layout.startAnimation(clipAnimation);
					}
				}
				catch(Exception e){
					e.printStackTrace();
				}

				return true;
				}
				});
			}catch( Exception e ){

				e.printStackTrace();
			}
		}

		}catch(Exception e){

			e.printStackTrace();
		}
									
		return super.onCreateOptionsMenu(menu);
	}
	

    /**
     * Sets the theme, the billing processor and then the screen. It then starts a worker thread
     * that fills the list in store or plugins mode. Most steps sit in their own try, so a failure
     * is logged and later steps still run. In the layout part, the outer catch ends setup at the
     * first uncaught failure.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            // setTheme must run before super.onCreate to apply to this activity's views. Only a
            // saved theme other than Default switches to MyUITheme.
            if (!"Default".equals(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default"))) {
                setTheme(R.style.MyUITheme);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                BoomService.AppLogger.logEvent("UI Engine", "Current Theme: " + BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default"), false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onCreate(savedInstanceState);
        try {
            // Metrics are captured before any adapter is created, because the adapter reads
            // displayMetrics in a field initializer.
            displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // handler is created before the billing callbacks or showPurchaseDialog can post to
            // it.
            handler = new UiHelper.UiHandler();
            try {
                UiHelper.activityRef = new WeakReference<>(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                UiHelper.setCurrentActivity(this);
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
            // The activity is registered with UiHelper as current before setupActivity runs,
            // because setupActivity receives it through getCurrentActivity.
            try {
                UiHelper.setupActivity(UiHelper.getCurrentActivity(), true, null, false, false, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                try {
                    // Starts BoomService when its global context is not yet set.
                    if (BoomService.globalContext == null) {
                        startService(new Intent(this, BoomService.class));
                    }
                } catch (RuntimeException re) {
                    re.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Native libraries are loaded once per process, guarded by
                    // isNativeLibraryLoaded.
                    if (!BoomService.isNativeLibraryLoaded) {
                        BoomService.loadNativeLibraries(this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // The licence key passed to the library comes from BoomService.getStrings()
                    // with surrounding whitespace trimmed.
                    billingProcessor = new BillingProcessor(this, BoomService.getStrings().trim(), new BillingProcessor.IBillingHandler() {
                        @Override
                        public void onProductPurchased(final String productId, final TransactionDetails details) {
                            try {
                                isReloading = false;
                                premiumPurchasePending = false;
                                checkingPurchases = false;
                                UiHelper.showMessage(handler, getString(R.string.activity__dialog__purchase_was_successful_please_close_and_restart_this_app_if_any_activation_issues_are_encountered__), false);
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
                                ((AlphabetIndexAdapter) listView.getAdapter()).notifyDataSetChanged();
                            } catch (Exception e) {
                                e.printStackTrace();
                                return;
                            } finally {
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
                                    UiHelper.showMessage(UiHelper.uiHandler, "onBillingError: " + Integer.toString(errorCode), true);
                                // Retries the purchase that was pending when the error came in
                                if (isReloading) {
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
                            // Lets the store-building thread stop polling and read the listings.
                            billingInitialized = true;
                        }

                        @Override
                        public void onPurchaseHistoryRestored() {
                            try {
                                if (AppResourceUtils.isDebugAccount())
                                    UiHelper.showMessage(UiHelper.uiHandler, "onPurchaseHistoryRestored", true);
                                for (String sku : billingProcessor.listOwnedProducts())
                                    BoomService.AppLogger.logInfo("Billing", "Owned Managed Product: " + sku, true, true);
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
                // Runs whether billing setup succeeded or not. It loads the owned lists on a new
                // thread when a processor exists.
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
            // When BoomService.isScreenOn is set, CleanUp_Global_Statics runs before this screen
            // starts using the shared statics.
            if (BoomService.isScreenOn)
                BoomService.CleanUp_Global_Statics();
            BoomService.isUiActivity_Visible = true;
            // launchIntent and context must be set here, before the adapters and listeners created
            // below read them.
            launchIntent = getIntent();
            context = this;
            UiHelper.activityRef = new WeakReference<>(this);
            // Creates the shared preferences store if nothing before this screen did. The list and
            // click code below reads it constantly.
            if (AppConstants.preferences == null) {
                AppConstants.preferences = new JsonPreferences(this);
            }
            try {
                UiHelper.setCurrentActivity(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            LayoutInflater inflater = (LayoutInflater) UiHelper.getContext()
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Layouts and ids are looked up by name in AppConstants.packageName at runtime. If
            // a name is missing, the identifier is 0 and the lookup throws. The outer catch at the
            // end then ends setup, leaving whatever part of the screen was already built.
            final View skinsview = inflater.inflate(UiHelper.getContext()
                    .getResources()
                    .getLayout(UiHelper.getContext().getResources()
                            .getIdentifier("skins_list", "layout", AppConstants.packageName)), null);
            // The first child of the inflated layout is hidden. The content goes into the ListView
            // found later by the lstSkins id.
            setContentView(skinsview);
            ((ViewGroup) skinsview).getChildAt(0).setVisibility(View.GONE);

            // The standard title and home display are replaced by the inflated action_bar layout
            // as a custom view.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            getSupportActionBar().setDisplayShowCustomEnabled(true);

            View actionBarView = inflater.inflate(UiHelper
                    .getContext().getResources()
                    .getLayout(UiHelper.getContext()
                            .getResources()
                            .getIdentifier("action_bar", "layout", AppConstants.packageName)), null);

            LinearLayout actionBarBackground = (LinearLayout) actionBarView.findViewById(UiHelper
                    .getContext().getResources()
                    .getIdentifier("linActionBarBG", "id", AppConstants.packageName));
            final TextView actionBarTitle = (TextView) actionBarView.findViewById(UiHelper
                    .getContext().getResources()
                    .getIdentifier("txtActionBarTitle", "id", AppConstants.packageName));
            final TextView actionBarInfo = (TextView) actionBarView.findViewById(UiHelper
                    .getContext().getResources()
                    .getIdentifier("txtActionBarInfo", "id", AppConstants.packageName));
            final ImageView mediaArt = (ImageView) actionBarView.findViewById(UiHelper
                    .getContext().getResources()
                    .getIdentifier("logo", "id", AppConstants.packageName));
            final ImageView imgBackIndicator = (ImageView) actionBarView.findViewById(UiHelper
                    .getContext().getResources()
                    .getIdentifier("imageBackIndicator", "id", AppConstants.packageName));
            try {
                // measure(0, 0) gives the view a measured height before layout. The action-bar SVG
                // below uses that height for its bitmap.
                actionBarView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
                actionBarView.measure(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getSupportActionBar().setCustomView(actionBarView);
            // The title follows the mode picked by the launch action.
            if (launchIntent != null && launchIntent.getAction() != null && launchIntent.getAction().contains("store")) {
                actionBarTitle.setText(getString(R.string.skins__titlebar__the_upgrade_store));
            } else {
                actionBarTitle.setText("Addons & Skins");
            }
            actionBarTitle.setTypeface(AppResourceUtils.loadFont(UiHelper.getContext(), 0));
            try {
                // Both SVG backgrounds are cached in static BitmapUtils fields and loaded only
                // while those fields are null, so later screens reuse them.
                if (BitmapUtils.backgroundBitmap == null)
                    BitmapUtils.backgroundBitmap = BitmapUtils.loadSvgBitmap(getApplicationContext(), "drawables/generic_background.svg", "skinnable_bg", getResources().getDisplayMetrics().widthPixels, 0, false);
                getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(BitmapUtils.backgroundBitmap));
                if (BitmapUtils.actionBarBitmap == null) {
                    BitmapUtils.actionBarBitmap = BitmapUtils.loadSvgBitmap(getApplicationContext(), "drawables/action_bar.svg", "SVGID_1_", BoomService.globalMetrics.widthPixels, actionBarView.getMeasuredHeight(), false);
                }
                actionBarBackground.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.actionBarBitmap));
                // The glass panel reuses the action-bar bitmap, rotated with the angles passed to
                // rotateBitmap.
                actionBarView.findViewById(UiHelper
                        .getContext().getResources()
                        .getIdentifier("metaInfoGlass", "id", AppConstants.packageName))
                        .setBackgroundDrawable(new BitmapDrawable(BitmapUtils.rotateBitmap(BitmapUtils.actionBarBitmap, false, 270.0f, 180.0f)));
                actionBarTitle.setTextColor(BitmapUtils.getThemeColor(BoomService.globalContext));

                actionBarInfo.setTextColor(BitmapUtils.getThemeColor(BoomService.globalContext));

                BitmapFactory.Options options = new BitmapFactory.Options();
                // The back indicator icon is sized to the support library's minimum action button
                // height and width.
                int height = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
                float width = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
                imgBackIndicator.setImageBitmap(BitmapUtils.createIconBitmap(getApplicationContext(), getString(R.string.ftel_icon_left_open_big), "ftel_icon_left_open_big", options, false, true, width, height, false, false));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The logo acts as back: the service first finishes its record of this activity, then
            // the activity finishes itself.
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
            // Plugins mode, used when the launch action is missing or does not contain "store".
            if (launchIntent == null || launchIntent.getAction() == null || !launchIntent.getAction().contains("store")) {
                // Lists the installed plugins and skins
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The package scan runs on this worker thread, and only the adapter
                            // setup is posted to the UI handler.
                            final PackageManager ur_package_manager = UpgradeStore.this.getPackageManager();
                            List<PackageInfo> ur_list_of_packages = ur_package_manager.getInstalledPackages(PackageManager.GET_SIGNATURES);
                            // These are two parallel lists: display labels and the package names
                            // used on tap. Every row must add exactly one entry to each, in the
                            // same order, because the click handler reads both at the same
                            // position.
                            final ArrayList<String> modulecontrols = new ArrayList<String>();
                            final ArrayList<String> modulecontroldesc = new ArrayList<String>();
                            modulecontrols.add("Plugins & Addons");
                            modulecontroldesc.add("Plugins & Addons");
                            Iterator<PackageInfo> ur_iterator = ur_list_of_packages.iterator();
                            PackageInfo ur_after_check;
                            // The index loop and the iterator walk the same list together, and
                            // each pass reads the next package.
                            for (int ii = 0; ii < ur_list_of_packages.size(); ii++) {
                                if (ur_iterator.hasNext()) {
                                    ur_after_check = ur_iterator.next();
                                    // Plugins are packages under the shared package prefix that
                                    // are neither skins nor the main app package. Their label is
                                    // shown, and their package name is kept for the tap.
                                    if (ur_after_check != null && (!ur_after_check.packageName.startsWith("dorroLor.beatbox.media.skins") && !ur_after_check.packageName.startsWith("dorroLor.beatbox.media.flash") && ur_after_check.packageName.contains("dorroLor.beatbox.media"))) {
                                        modulecontrols.add(ur_after_check.applicationInfo.loadLabel(ur_package_manager).toString());
                                        modulecontroldesc.add(ur_after_check.applicationInfo.packageName);
                                    }
                                }
                            }
                            // Row order is header, plugins, an empty spacer, the Installed Skins
                            // header, Get More Skins, Default, then each skin. With two plugins
                            // and one skin that gives 8 rows, with Default at index 6 and the skin
                            // at 7.
                            modulecontrols.add("");
                            modulecontroldesc.add("");
                            modulecontrols.add("Installed Skins");
                            modulecontroldesc.add("Installed Skins");
                            modulecontrols.add("Get More Skins");
                            modulecontroldesc.add("Get More Skins");
                            modulecontrols.add("Default");
                            modulecontroldesc.add("Default");
                            Iterator<PackageInfo> skinIterator = ur_list_of_packages.iterator();
                            // A second pass adds every package whose name contains the skins
                            // prefix.
                            for (int ii = 0; ii < ur_list_of_packages.size(); ii++) {
                                if (skinIterator.hasNext()) {
                                    ur_after_check = skinIterator.next();
                                    if (ur_after_check != null && ur_after_check.packageName.contains("dorroLor.beatbox.media.skins")) {
                                        modulecontrols.add(ur_after_check.applicationInfo.loadLabel(ur_package_manager).toString());
                                        modulecontroldesc.add(ur_after_check.applicationInfo.packageName);
                                    }
                                }
                            }
                            // The two final lists are captured by this Runnable, which runs on
                            // BoomService.mHandler to set up the ListView.
                            BoomService.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        listView = (ListView) skinsview.findViewById(UiHelper
                                                .getContext().getResources()
                                                .getIdentifier("lstSkins", "id", AppConstants.packageName));
                                        if (modulecontrols != null) {
                                            // The adapter holds the same labels list, so a_.items
                                            // and modulecontroldesc line up by position.
                                            final AlphabetIndexAdapter a_ = new AlphabetIndexAdapter(UpgradeStore.this, modulecontrols);
                                            listView.setAdapter(a_);
                                            listView.setSelection(0);
                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    try {
                                                        // Rows containing Get More open a market search.
                                                        // getInstallerPackage is called twice, and a null
                                                        // installer also allows the search.
                                                        if (a_.items.get(position).contains("Get More")) {
                                                            // The skins search is not offered to Amazon installs
                                                            if (context != null && (AppConstants.getInstallerPackage(context, context.getPackageName()) == null || !AppConstants.getInstallerPackage(context, context.getPackageName()).equalsIgnoreCase("com.amazon.venezia"))) {
                                                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=RadioPlex Skin")));
                                                            }
                                                        } else if (!a_.items.get(position).contains("Skins") && a_.items.get(position).endsWith("Skin") || a_.items.get(position).contains("Default")) {
                                                            // The choice is saved and made active before the
                                                            // compatibility check below, so it stays stored even
                                                            // when that check shows the tip instead.
                                                            AppConstants.preferences.edit().putString("AppSkin", modulecontroldesc.get(position)).apply();
                                                            AppConstants.activeSkin = modulecontroldesc.get(position);
                                                            try {
                                                                if (!AppConstants.activeSkin.equalsIgnoreCase("Default")) {
                                                                    // A skin is accepted only if its versionCode is at
                                                                    // least the app's own. For example, skin 40 with app
                                                                    // 38 passes, while skin 37 fails and shows the tip.
                                                                    if (context != null && context.getPackageManager().getPackageInfo(AppConstants.activeSkin, 0).versionCode >= context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode) {
                                                                        // Cached skin bitmaps and resources are cleared so
                                                                        // SplashScreen reloads them for the new skin.
                                                                        // SplashScreen starts with NEW_TASK and CLEAR_TOP
                                                                        // through the service, and only when the service's
                                                                        // global context exists.
                                                                        MediaArtHelper.skinBackground = null;
                                                                        MediaArtHelper.skinOverlay = null;
                                                                        AppConstants.skinResources = null;
                                                                        MediaArtHelper.skinArtwork = null;
                                                                        Intent i = new Intent(context, SplashScreen.class);
                                                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                                        if (BoomService.globalContext != null) {
                                                                            ((BoomService) BoomService.globalContext).startActivity(i, context);
                                                                        }
                                                                    } else {
                                                                        if (context != null) {
                                                                            UiHelper.showTipDialog("This skin is not compatible with this version of WhitePlayer\u2122, please upgrade to the latest version of this skin from Google Play", "hide_skin_not_compatible_tips", context, AppConstants.preferences, false, true, true);
                                                                        }
                                                                    }
                                                                } else {
                                                                    // Default needs no version check and gets the same
                                                                    // cache reset and restart.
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
                    // Store mode: prepareStore runs first. A worker thread then waits for billing,
                    // builds the rows and posts the adapter.
                    UiHelper.prepareStore(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Builds the upgrade store list once billing is ready
                new Thread() {
                    @Override
                    public void run() {
                        // Delay before the final progress dialog is closed. It is raised to 8000
                        // ms on the older ABIs tested in finally.
                        int dismissDelay = 3000;
                        try {
                            BoomService.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Shows the loading dialog unless one is already visible.
                                        if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null) {
                                            UiHelper.progressDialog = UiHelper.showProgressDialog(context, "", getString(R.string.activity__dialog__loading_please_wait_), true, false);
                                        }
                                    } catch (Exception e) {
                                        if (!BoomService.isLoggable) e.printStackTrace();
                                    }
                                }
                            });
                            // A 30-second timeout closes the loading dialog and shows a connection
                            // message if it is still visible.
                            BoomService.mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                                            UiHelper.progressDialog.dismiss();
                                            UiHelper.showMessage(BoomService.mHandler, getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__), false);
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
                            // Polls billingInitialized once a second. waitSeconds is tested after
                            // each sleep and only increased afterwards, so the loop breaks on the
                            // twelfth sleep, about 12 seconds in, if the flag is still false. The
                            // listings are then read anyway.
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
                            // In the normal path, rows 1, 2 and 3 are the first product, the
                            // second product and the subscription, and the click handler addresses
                            // them by position. An exception partway through this try adds fewer
                            // rows and shifts every later row.
                            modulecontrols.add(getString(R.string.skins__titlebar__available_addons));
                            try {
                                // When FFmpegPlayer.AppManager(2, ...) returns true, all three
                                // product rows show as not yet available, without querying
                                // billing.
                                if (!FFmpegPlayer.AppManager(2, "", context.getPackageManager())) {
                                    SkuDetails listingInfo = billingProcessor.getPurchaseListingDetails(BoomService.getVersionString(1));
                                    // A listing counts only if its product id matches the
                                    // requested id, ignoring case.
                                    if (listingInfo != null && listingInfo.productId.equalsIgnoreCase(BoomService.getVersionString(1))) {
                                        TransactionDetails transactionDetails = billingProcessor.getPurchaseTransactionDetails(listingInfo.productId);
                                        // Without transaction details the state is treated as
                                        // Canceled, so the row shows the price even when
                                        // isPurchased is true.
                                        PurchaseInfo.PurchaseState state = (transactionDetails != null) ? transactionDetails.purchaseInfo.parseResponseData().purchaseState : PurchaseInfo.PurchaseState.Canceled;
                                        // The owned label needs both isPurchased and a
                                        // PurchasedSuccessfully state. Anything else shows the
                                        // name followed by the price in brackets.
                                        if (billingProcessor.isPurchased(BoomService.getVersionString(1)) && state == PurchaseInfo.PurchaseState.PurchasedSuccessfully) {
                                            modulecontrols.add(getString(R.string.skins__titlebar__boom_cap_music_pro_));
                                        } else {
                                            modulecontrols.add(getString(R.string.skins__titlebar__boom_cap_music_pro) + " (" + listingInfo.priceText + ")");
                                        }
                                    } else {
                                        modulecontrols.add("WhitePlayer\u2122 Pro (Not Yet Available)");
                                    }
                                    listingInfo = billingProcessor.getPurchaseListingDetails(BoomService.getVersionString(2));
                                    if (listingInfo != null && listingInfo.productId.equalsIgnoreCase(BoomService.getVersionString(2))) {
                                        TransactionDetails transactionDetails = billingProcessor.getPurchaseTransactionDetails(listingInfo.productId);
                                        PurchaseInfo.PurchaseState state = (transactionDetails != null) ? transactionDetails.purchaseInfo.parseResponseData().purchaseState : PurchaseInfo.PurchaseState.Canceled;
                                        if (billingProcessor.isPurchased(BoomService.getVersionString(2)) && state == PurchaseInfo.PurchaseState.PurchasedSuccessfully) {
                                            modulecontrols.add(getString(R.string.skins__titlebar__boom_cap_music_premium_));
                                        } else {
                                            modulecontrols.add(getString(R.string.skins__titlebar__boom_cap_music_premium) + " (" + listingInfo.priceText + ")");
                                        }
                                    } else {
                                        modulecontrols.add("WhitePlayer\u2122 Premium (Not Yet Available)");
                                    }
                                    listingInfo = billingProcessor.getSubscriptionListingDetails(BoomService.getVersionString(4));
                                    // The subscription row also needs isSubscriptionsEnabled set
                                    // in BoomService.mObsPreferences; otherwise it shows as not
                                    // yet available.
                                    if (listingInfo != null && listingInfo.productId.equalsIgnoreCase(BoomService.getVersionString(4)) && BoomService.mObsPreferences.getBoolean("isSubscriptionsEnabled", false)) {
                                        TransactionDetails transactionDetails = billingProcessor.getPurchaseTransactionDetails(listingInfo.productId);
                                        PurchaseInfo.PurchaseState state = (transactionDetails != null) ? transactionDetails.purchaseInfo.parseResponseData().purchaseState : PurchaseInfo.PurchaseState.Canceled;
                                        // Subscribed, and neither expired nor canceled, gives a
                                        // tick. Every other state shows the price. The replaceAll
                                        // strips a fixed bracketed suffix from the listing title.
                                        if (billingProcessor.isSubscribed(BoomService.getVersionString(4)) && (state != PurchaseInfo.PurchaseState.SubscriptionExpired && state != PurchaseInfo.PurchaseState.Canceled)) {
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
                            // Lite edition, or test mode on a debug account, waits for a native
                            // ad. If one is ready, a native_ad placeholder row is added at index
                            // 4, which shifts every later row by one.
                            if (AppConstants.getEdition(UpgradeStore.this.context, AppConstants.preferences).equalsIgnoreCase("Lite") || (AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount())) {
                                // Waits up to about ten seconds for the native ad to load
                                for (int index = 0; ; index++) {
                                    // Trace: with no ad, passes with index 0 to 10 each sleep one
                                    // second and continue. At index 11, the twelfth sleep is
                                    // followed by the 500 ms sleep and the final test, about 12.5
                                    // seconds in all. With an ad ready at once, only the 500 ms
                                    // sleep runs.
                                    if (UiHelper.nativeAd == null || UiHelper.nativeAd != null && UiHelper.nativeAd.isDestroyed()) {
                                        BoomService.AppLogger.logDebug("Adverts", "Waiting for Native Ad Dialog", false, true);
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
                                        BoomService.AppLogger.logDebug("Adverts", "Native Ad Destroyed: " + UiHelper.nativeAd.isDestroyed(), false, true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    if (UiHelper.nativeAd != null && !UiHelper.nativeAd.isDestroyed()) {
                                        modulecontrols.add("native_ad");
                                    }
                                    break;
                                }
                            }
                            // A single-space spacer row. Being non-empty, it keeps its divider,
                            // and getView returns it unstyled.
                            modulecontrols.add(" ");
                            // The Earn heading comes next, then the points panel row, then one row
                            // per points action. The click handler and getView match these rows by
                            // label text, so the labels here must equal the strings compared
                            // there.
                            modulecontrols.add(getString(R.string.skins__titlebar__earn_points_to_upgrade));
                            modulecontrols.add("points");
                            modulecontrols.add(getString(R.string.skins__titlebar__invite_whats_app_friends_80_pts_each_));
                            modulecontrols.add(getString(R.string.skins__titlebar__invite_facebook_friends_300_pts_each_));
                            modulecontrols.add(getString(R.string.skins__titlebar__subscribe_to_our_newsletter_500_pts_));
                            modulecontrols.add(getString(R.string.skins__titlebar__share_video_to_instagram_800_pts_));
                            modulecontrols.add(getString(R.string.skins__titlebar__share_video_to_facebook_300_pts_));
                            modulecontrols.add(getString(R.string.skins__titlebar__share_our_facebook_page_300_pts_));
                            modulecontrols.add(getString(R.string.skins__titlebar__like_us_on_facebook_300_pts_));
                            // App-store rows are added only when AppManager(2, ...) returns false,
                            // the same test used for the product rows.
                            if (!FFmpegPlayer.AppManager(2, "", context.getPackageManager())) {
                                modulecontrols.add(getString(R.string.skins__titlebar__get_app_combination_lock_600_pts_));
                                modulecontrols.add(getString(R.string.skins__titlebar__get_app_speaker_box_300_pts_));
                                modulecontrols.add("Get App -  BoomCap Music (600 pts)");
                                modulecontrols.add("Get App -  Equalizer Ultra (300 pts)");
                                modulecontrols.add("Get App -  RadioPlex (400 pts)");
                            }
                            BoomService.mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // listView is found by the lstSkins id inside the inflated
                                        // skins layout, then styled before the adapter is set.
                                        listView = (ListView) skinsview.findViewById(UiHelper
                                                .getContext().getResources()
                                                .getIdentifier("lstSkins", "id", AppConstants.packageName));
                                        try {
                                            UiHelper.styleListView(UiHelper.getContext(), listView);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (modulecontrols != null) {
                                            final AlphabetIndexAdapter a_ = new AlphabetIndexAdapter(UpgradeStore.this, modulecontrols);
                                            listView.setAdapter(a_);
                                            // Positions 1 to 3 are products, and positions above 4
                                            // are points actions matched by label. Positions 0 and
                                            // 4 do nothing here.
                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    try {
                                                        // For the first product, an owned item shows a
                                                        // message, or for debug accounts offers to consume
                                                        // it. An unowned one opens showPurchaseDialog with
                                                        // the billing processor's context.
                                                        if (position == 1) {
                                                            // Pro upgrade
                                                            if (!FFmpegPlayer.AppManager(2, "", context.getPackageManager())) {
                                                                if (billingProcessor.isPurchased(BoomService.getVersionString(1))) {
                                                                    if (AppResourceUtils.isDebugAccount()) {
                                                                        // Consuming lets a debug account buy the same item
                                                                        // again, and the row is redrawn afterwards.
                                                                        final Dialog dialog = UiHelper.createDialog("Item Already Owned", "You have already purchased this item. Would you like to consume and make it available for purchase again?", context);
                                                                        TextView isTips = (TextView) dialog.findViewById(UiHelper.getContext()
                                                                                .getResources()
                                                                                .getIdentifier("txtTips", "id", AppConstants.packageName));
                                                                        Button isYes = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                                                                        Button isNo = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                                                                        isYes.setText("Yes");
                                                                        isNo.setText("No");
                                                                        isYes.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                try {
                                                                                    billingProcessor.consumePurchase(BoomService.getVersionString(1));
                                                                                    UiHelper.showMessage(handler, getString(R.string.activity__dialog__item_consumed_you_can_now_re_purchase__), false);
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
                                                                        LinearLayout dialogParent = (LinearLayout) dialog.findViewById(UiHelper.getContext()
                                                                                .getResources()
                                                                                .getIdentifier("dialogParent", "id", AppConstants.packageName));
                                                                        dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                                                                    } else {
                                                                        UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_already_purchased_this_item__), false);
                                                                    }
                                                                } else {
                                                                    // showPurchaseDialog casts this context to Activity
                                                                    // when OK is tapped.
                                                                    showPurchaseDialog(billingProcessor.getContext());
                                                                }
                                                            } else {
                                                                UiHelper.showMessage(handler, getString(R.string.activity__dialog__this_item_is_not_currently_available_for_purchase__), false);
                                                            }
                                                        } else if (position == 2) {
                                                            // Premium upgrade
                                                            if (!FFmpegPlayer.AppManager(2, "", context.getPackageManager())) {
                                                                // Same flow as the first product, applied to the
                                                                // second.
                                                                if (billingProcessor.isPurchased(BoomService.getVersionString(2))) {
                                                                    if (AppResourceUtils.isDebugAccount()) {
                                                                        final Dialog dialog = UiHelper.createDialog("Item Already Owned", "You have already purchased this item. Would you like to consume and make it available for purchase again?", context);
                                                                        TextView isTips = (TextView) dialog.findViewById(UiHelper.getContext()
                                                                                .getResources()
                                                                                .getIdentifier("txtTips", "id", AppConstants.packageName));
                                                                        Button isYes = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                                                                        Button isNo = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                                                                        isYes.setText("Yes");
                                                                        isNo.setText("No");
                                                                        isYes.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                try {
                                                                                    billingProcessor.consumePurchase(BoomService.getVersionString(2));
                                                                                    UiHelper.showMessage(handler, "Item consumed, you can now re-purchase.", false);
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
                                                                        LinearLayout dialogParent = (LinearLayout) dialog.findViewById(UiHelper.getContext()
                                                                                .getResources()
                                                                                .getIdentifier("dialogParent", "id", AppConstants.packageName));
                                                                        dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                                                                    } else {
                                                                        UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_already_purchased_this_item__), false);
                                                                    }
                                                                } else {
                                                                    showPurchaseDialog(billingProcessor.getContext());
                                                                }
                                                            } else {
                                                                UiHelper.showMessage(handler, getString(R.string.activity__dialog__this_item_is_not_currently_available_for_purchase__), false);
                                                            }
                                                        } else if (position == 3) {
                                                            // Subscription
                                                            if (!FFmpegPlayer.AppManager(2, "", context.getPackageManager()) && BoomService.mObsPreferences.getBoolean("isSubscriptionsEnabled", false)) {
                                                                // The subscription row is offered only when
                                                                // AppManager(2, ...) is false and subscriptions are
                                                                // enabled.
                                                                if (billingProcessor.isSubscribed(BoomService.getVersionString(4))) {
                                                                    if (AppResourceUtils.isDebugAccount()) {
                                                                        final Dialog dialog = UiHelper.createDialog("Item Already Owned", "You have already purchased this item. Would you like to consume and make it available for purchase again?", context);
                                                                        TextView isTips = (TextView) dialog.findViewById(UiHelper.getContext()
                                                                                .getResources()
                                                                                .getIdentifier("txtTips", "id", AppConstants.packageName));
                                                                        Button isYes = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                                                                        Button isNo = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                                                                        isYes.setText("Yes");
                                                                        isNo.setText("No");
                                                                        isYes.setOnClickListener(new View.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                try {
                                                                                    billingProcessor.consumePurchase(BoomService.getVersionString(4));
                                                                                    UiHelper.showMessage(handler, "Item consumed, you can now re-purchase.", false);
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
                                                                        LinearLayout dialogParent = (LinearLayout) dialog.findViewById(UiHelper.getContext()
                                                                                .getResources()
                                                                                .getIdentifier("dialogParent", "id", AppConstants.packageName));
                                                                        dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                                                                    } else {
                                                                        UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_already_purchased_this_item__), false);
                                                                    }
                                                                } else {
                                                                    // The flags are cleared before the offer, so only
                                                                    // checkingPurchases, set on Yes, can drive a retry
                                                                    // in onBillingError.
                                                                    isReloading = false;
                                                                    premiumPurchasePending = false;
                                                                    checkingPurchases = false;
                                                                    SkuDetails listingInfo = billingProcessor.getSubscriptionListingDetails(BoomService.getVersionString(4));
                                                                    // A null listing throws here, and the outer catch
                                                                    // drops the tap.
                                                                    final Dialog dialog = UiHelper.createDialog(listingInfo.title + " (" + listingInfo.priceText + ")", listingInfo.description, context);
                                                                    TextView isTips = (TextView) dialog.findViewById(UiHelper.getContext()
                                                                            .getResources()
                                                                            .getIdentifier("txtTips", "id", AppConstants.packageName));
                                                                    Button isYes = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                                                                    Button isNo = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                                                                    isYes.setText(getString(R.string.activity__dialog__yes));
                                                                    isNo.setText(getString(R.string.activity__dialog__no));
                                                                    isYes.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            try {
                                                                                // checkingPurchases is set before subscribe, so an
                                                                                // error callback for this request can retry it.
                                                                                checkingPurchases = true;
                                                                                billingProcessor.subscribe((Activity) context, BoomService.getVersionString(4));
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
                                                                    LinearLayout dialogParent = (LinearLayout) dialog.findViewById(UiHelper.getContext()
                                                                            .getResources()
                                                                            .getIdentifier("dialogParent", "id", AppConstants.packageName));
                                                                    dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                                                                }
                                                            } else {
                                                                UiHelper.showMessage(handler, getString(R.string.activity__dialog__this_item_is_not_currently_available_for_purchase__), false);
                                                            }
                                                        } else if (position > 4) {
                                                            // Actions that earn points
                                                            if (ratingBar != null && ratingBar.getOnRatingBarChangeListener() == null)
                                                                ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                                                                    @Override
                                                                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                                                                        if (!fromUser) {
                                                                            try {
                                                                                // Tests getAppVersionBool with 1, then 2, then 3,
                                                                                // and shows the first matching tip. Each tip has its
                                                                                // own hide key.
                                                                                if (BoomService.getAppVersionBool(BoomService.mObsPreferences, 1)) {
                                                                                    UiHelper.showTipDialog(getString(R.string.activity__dialog__congrats_you_have_just_gained_5_stars_you_can_now_enjoy_a_reduced_advertising_experience_enjoy__), "hide_last_reward_tips", context, AppConstants.preferences, false, true, true);
                                                                                } else if (BoomService.getAppVersionBool(BoomService.mObsPreferences, 2)) {
                                                                                    UiHelper.showTipDialog(getString(R.string.activity__dialog__congrats_you_have_just_fully_unlocked_the_10_band_graphic_equalizer_enjoy__), "hide_second_reward_tips", context, AppConstants.preferences, false, true, true);
                                                                                } else if (BoomService.getAppVersionBool(BoomService.mObsPreferences, 3)) {
                                                                                    UiHelper.showTipDialog(getString(R.string.activity__dialog__congrats_you_have_just_fully_unlocked_bass_treble_effects_enjoy__), "hide_first_reward_tips", context, AppConstants.preferences, false, true, true);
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
                                                            // Reset to 0, so a row that matches no branch, or
                                                            // whose limit is reached, ends in the no-points
                                                            // message.
                                                            pendingPoints = 0;
                                                            // WhatsApp invite, allowed while fewer than 50
                                                            // chooser returns have been counted.
                                                            if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__invite_whats_app_friends_80_pts_each_))) {
                                                                if (AppConstants.preferences.getInt("pts_WhatsAppShareLimit", 0) < 50) {
                                                                    pendingPoints = -1;
                                                                    // Sharing runs on a new thread. The progress dialog
                                                                    // is posted to handler and closed two seconds after
                                                                    // the chooser starts.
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
                                                                                // Targets WhatsApp's contact picker directly. The
                                                                                // chooser wraps it, and the result returns as
                                                                                // request 111.
                                                                                share.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"));
                                                                                share.setType("text/plain");
                                                                                String shareBody = getString(R.string.app_share_body_alt);
                                                                                String referrerQuery = "";
                                                                                try {
                                                                                    // Uses the stored referralIDLevel2 unless it is
                                                                                    // missing or is the text null in any case. Otherwise
                                                                                    // a fixed fallback code is used.
                                                                                    referrerQuery = (AppConstants.preferences.getString("referralIDLevel2", null) != null && !AppConstants.preferences.getString("referralIDLevel2", "null").equalsIgnoreCase("null")) ? AppConstants.preferences.getString("referralIDLevel2", "") : "HDEI0QVS";
                                                                                } catch (Exception e) {
                                                                                    e.printStackTrace();
                                                                                }
                                                                                String storeLink = "https://play.google.com/store/apps/details?id=com.radio.equalizer&referrer=" + referrerQuery;
                                                                                share.putExtra(Intent.EXTRA_TEXT, shareBody + "\n\n" + storeLink);
                                                                                startActivityForResult(Intent.createChooser(share, "Share this WhitePlayer\u2122"), 111);
                                                                                pendingPoints = -1;
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            } finally {
                                                                                try {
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
                                                                // Facebook invite, allowed while fewer than 200
                                                                // invites have been counted. The counter rises only
                                                                // when AppInviteDialog.canShow is true and the
                                                                // dialog is shown.
                                                                if (AppConstants.preferences.getInt("pts_FacebookInviteLimit", 0) < 200) {
                                                                    pendingPoints = -1;
                                                                    new Thread() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                // Sets up a Facebook session first if no callback
                                                                                // manager exists yet.
                                                                                if (UiHelper.callbackManager == null) {
                                                                                    UiHelper.ensureFacebookSession(context);
                                                                                }
                                                                                handler.post(new Runnable() {
                                                                                    @Override
                                                                                    public void run() {
                                                                                        try {
                                                                                            final Dialog dialog = UiHelper.createDialog(getString(R.string.activity__dialog__invitation_notes_), getString(R.string.activity__dialog__you_will_gain_300_points_each_time_a_friend_accepts_your_app_invite__), context);
                                                                                            Button isOK = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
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
                                                                                                        // (int)(random × 6) + 1 gives 1 to 6. Values 1 and 2
                                                                                                        // pick the first image, 3, 4 and 5 the next three,
                                                                                                        // and 6 the last. Values up to 4 send the invite to
                                                                                                        // Messenger, and 5 or 6 send it to Facebook.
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
                                                                                                        // The notes dialog closes in finally, whether or not
                                                                                                        // the invite was shown.
                                                                                                        dialog.dismiss();
                                                                                                    }
                                                                                                }
                                                                                            });
                                                                                            dialog.show();
                                                                                            LinearLayout dialogParent = (LinearLayout) dialog.findViewById(UiHelper.getContext()
                                                                                                    .getResources()
                                                                                                    .getIdentifier("dialogParent", "id", AppConstants.packageName));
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
                                                                // Newsletter, offered once and guarded by
                                                                // Action_AlertSubscription. If that flag is already
                                                                // set, pendingPoints stays 0 and the no-points
                                                                // message appears.
                                                                if (!BoomService.mObsPreferences.getBoolean("Action_AlertSubscription", false)) {
                                                                    pendingPoints = -1;
                                                                    UiHelper.showNewsletterSignup(context);
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__share_video_to_instagram_800_pts_))) {
                                                                // Instagram video share, allowed once. The counter
                                                                // is raised right on the tap, before any share
                                                                // result.
                                                                if (AppConstants.preferences.getInt("pts_InstaVideoShareLimit", 0) < 1) {
                                                                    MediaArtHelper.MediaItem selectedArt = new MediaArtHelper.MediaItem();
                                                                    selectedArt.setVideoId("V5ys1Tq_vPM");
                                                                    selectedArt.setSource("https://docs.google.com/uc?authuser=0&id=FILE_ID&export=download");
                                                                    selectedArt.setStreamUrl("https://docs.google.com/uc?authuser=0&id=FILE_ID&export=download");
                                                                    selectedArt.setPromotional(true);
                                                                    AppResourceUtils.startShareTask(UpgradeStore.this.context, "PromoShareInsta", selectedArt, null, false);
                                                                    pendingPoints = -1;
                                                                    AppConstants.preferences.edit().putInt("pts_InstaVideoShareLimit", AppConstants.preferences.getInt("pts_InstaVideoShareLimit", 0) + 1).apply();
                                                                } else {
                                                                    pendingPoints = 0;
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__share_video_to_facebook_300_pts_))) {
                                                                // Facebook video share, allowed while the counter is
                                                                // below 2, which the tap raises.
                                                                if (AppConstants.preferences.getInt("pts_FacebookVideoLimit", 0) < 2) {
                                                                    MediaArtHelper.MediaItem fbSelectedArt = new MediaArtHelper.MediaItem();
                                                                    fbSelectedArt.setVideoId("V5ys1Tq_vPM");
                                                                    fbSelectedArt.setThumbnail("http://i1.ytimg.com/vi/V5ys1Tq_vPM/hqdefault.jpg");
                                                                    fbSelectedArt.setSource(null);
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
                                                                // On the very first tap the timestamp is created and
                                                                // the wait is set to 0. Otherwise the wait is 40 ×
                                                                // 60000 = 2,400,000 ms.
                                                                if (!AppConstants.preferences.contains("pts_lastFBShareAt")) {
                                                                    AppConstants.preferences.edit().putLong("pts_lastFBShareAt", System.currentTimeMillis()).apply();
                                                                    timeTokenFb = 0;
                                                                }
                                                                // Trace: taps 1 to 5 pass through the count-below-5
                                                                // clause and each earns 300, leaving both counters
                                                                // at 5. Later taps need more than 40 minutes since
                                                                // pts_lastFBShareAt and a total below 10. The first
                                                                // such tap finds pts_FBShareCount at 5, so it resets
                                                                // the timestamp and count, shows the wait message
                                                                // and earns nothing. Taps from 40 minutes after that
                                                                // earn 300 each until pts_FBShareCountLimit reaches
                                                                // 10, for eight awards in all.
                                                                if ((System.currentTimeMillis() - AppConstants.preferences.getLong("pts_lastFBShareAt", 0L) > timeTokenFb && AppConstants.preferences.getInt("pts_FBShareCountLimit", 0) < 10) || AppConstants.preferences.getInt("pts_FBShareCountLimit", 0) < 5) {
                                                                    Bundle params = new Bundle();
                                                                    params.putString("name", getString(R.string.activity__social_sharing___boom_cap_music_hassle_free_music_streaming_no_fees_no_subscriptions_access_over_20_million_tracks_from_any_device_).replace("RadioPlex", "WhitePlayer\u2122"));
                                                                    // nextInt(5) + 1 gives 1 to 5. Values 1 and 2 pick
                                                                    // their own message, and 3 to 5 share the third, so
                                                                    // that one is chosen three times in five.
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
                                                                    // Gives 1 to 3: 1 picks the first description, and 2
                                                                    // or 3 pick the second.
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
                                                                    // The post goes through UiHelper.shareToFacebook.
                                                                    // Points are decided right here, without waiting for
                                                                    // that call's outcome.
                                                                    UiHelper.shareToFacebook(context, handler, params);
                                                                    if (AppConstants.preferences.getInt("pts_FBShareCount", 0) >= 5) {
                                                                        AppConstants.preferences.edit().putLong("pts_lastFBShareAt", System.currentTimeMillis()).apply();
                                                                        AppConstants.preferences.edit().putInt("pts_FBShareCount", 0).apply();
                                                                        UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_completed_this_action_5_times_so_far_you_must_wait_atleast_40_mins_before_you_can_use_this_action_to_get_points_again__), false);
                                                                        pendingPoints = -1;
                                                                    } else {
                                                                        pendingPoints = 300;
                                                                    }
                                                                    AppConstants.preferences.edit().putInt("pts_FBShareCount", AppConstants.preferences.getInt("pts_FBShareCount", 0) + 1).apply();
                                                                    AppConstants.preferences.edit().putInt("pts_FBShareCountLimit", AppConstants.preferences.getInt("pts_FBShareCountLimit", 0) + 1).apply();
                                                                } else {
                                                                    // Past the total limit, the tap counts as used up.
                                                                    // Otherwise the user is still inside the 40-minute
                                                                    // wait.
                                                                    if (AppConstants.preferences.getInt("pts_FBShareCountLimit", 0) >= 10) {
                                                                        pendingPoints = 0;
                                                                    } else {
                                                                        UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_completed_this_action_5_times_so_far_you_must_wait_atleast_40_mins_before_you_can_use_this_action_to_get_points_again__), false);
                                                                        pendingPoints = -1;
                                                                    }
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__like_us_on_facebook_300_pts_))) {
                                                                // Page like: the flag is set as soon as the page
                                                                // opens, before the like is checked, so later taps
                                                                // give the no-points message and the row shows a
                                                                // tick.
                                                                if (BoomService.mObsPreferences.getBoolean("Action_FaceBookPageLike", false)) {
                                                                    pendingPoints = 0;
                                                                } else {
                                                                    ((Activity) context).startActivityForResult(BoomService.getOpenFacebookIntent(context), 222);
                                                                    BoomService.mObsPreferences.putBoolean("Action_FaceBookPageLike", true);
                                                                    pendingPoints = -1;
                                                                    // This thread waits for the interrupt that
                                                                    // onActivityResult sends when request 222 returns,
                                                                    // then calls isFacebookPageLiked. 100,000,000 ms is
                                                                    // about 27.8 hours, so without that interrupt the
                                                                    // check waits that long.
                                                                    new Thread() {
                                                                        @Override
                                                                        public void run() {
                                                                            try {
                                                                                // This thread is stored in
                                                                                // MediaArtHelper.thread so that other code
                                                                                // can interrupt the long sleep. After the sleep, it
                                                                                // checks whether the page is liked.
                                                                                MediaArtHelper.thread = this;
                                                                                try {
                                                                                    Thread.sleep(100000000L);
                                                                                } catch (InterruptedException intE) {
                                                                                    intE.printStackTrace();
                                                                                }
                                                                                if (UiHelper.isFacebookPageLiked(context)) {
                                                                                    // pendingPoints is written from this thread after
                                                                                    // the click handler has already finished with it.
                                                                                    pendingPoints = 300;
                                                                                } else {
                                                                                    pendingPoints = -1;
                                                                                }
                                                                                if (pendingPoints > 0) {
                                                                                    BoomService.putPoint(BoomService.mObsPreferences, pendingPoints + BoomService.getPoint(BoomService.mObsPreferences));
                                                                                    UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_gained_) + pendingPoints + getString(R.string.activity__dialog__points_), false);
                                                                                    // ratingBar is updated on BoomService.mHandler 200
                                                                                    // ms later, not from this worker thread.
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
                                                                                    UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_already_completed_this_action_no_points_earned__), false);
                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }.start();
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase(getString(R.string.skins__titlebar__get_app_combination_lock_600_pts_))) {
                                                                // Store-page rows set pendingPreferenceKey and open
                                                                // the market page with request 444. onActivityResult
                                                                // later sends that key in the referrer broadcast.
                                                                // Each row is skipped once its Action_App flag is
                                                                // set.
                                                                pendingPreferenceKey = "";
                                                                if (!BoomService.mObsPreferences.getBoolean("Action_App_ComboLock", false)) {
                                                                    // The text from getReferrerQuery is appended
                                                                    // straight onto the market URI.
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
                                                                    BoomService.AppLogger.logDebug("App_Links", "Affiliate URL Trackers " + appLink, false, true);
                                                                    pendingPreferenceKey = "Action_App_BoomCap";
                                                                    ((Activity) UpgradeStore.this.context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)), 444);
                                                                    pendingPoints = -1;
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase("Get App -  Equalizer Ultra (300 pts)")) {
                                                                if (!BoomService.mObsPreferences.getBoolean("Action_App_Equalizer_Ultra", false)) {
                                                                    String appLink = "market://details?id=com.dorroLor.global.dsp" + AppResourceUtils.getReferrerQuery();
                                                                    BoomService.AppLogger.logDebug("App_Links", "Affiliate URL Trackers " + appLink, false, true);
                                                                    pendingPreferenceKey = "Action_App_Equalizer_Ultra";
                                                                    ((Activity) UpgradeStore.this.context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)), 444);
                                                                    pendingPoints = -1;
                                                                }
                                                            } else if (a_.items.get(position).equalsIgnoreCase("Get App -  RadioPlex (400 pts)")
                                                                    && !BoomService.mObsPreferences.getBoolean("Action_App_RadioPlex", false)) {
                                                                // The flag test is part of this else-if, so a
                                                                // finished row falls through with pendingPoints 0
                                                                // and gets the no-points message, like the other
                                                                // rows.
                                                                String appLink = "market://details?id=com.radio.equalizer" + AppResourceUtils.getReferrerQuery();
                                                                BoomService.AppLogger.logDebug("App_Links", "Affiliate URL Trackers " + appLink, false, true);
                                                                pendingPreferenceKey = "Action_App_RadioPlex";
                                                                ((Activity) UpgradeStore.this.context).startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(appLink)), 444);
                                                                pendingPoints = -1;
                                                            }
                                                            // Outcome: a positive value adds points now and logs
                                                            // the action, 0 shows the no-points message, and -1
                                                            // (started, result later) only logs the action to
                                                            // both trackers.
                                                            if (pendingPoints > 0) {
                                                                // For example, a 300-point award on a stored total
                                                                // of 4500 gives 4800, which at 2000 points per star
                                                                // fills 2.4 stars.
                                                                BoomService.putPoint(BoomService.mObsPreferences, pendingPoints + BoomService.getPoint(BoomService.mObsPreferences));
                                                                UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_gained_) + pendingPoints + getString(R.string.activity__dialog__points_), false);
                                                                ratingBar.setProgress(BoomService.getPoint(BoomService.mObsPreferences));
                                                                ((BoomApplication) ((UpgradeStore) UpgradeStore.this.context).getApplication()).getTracker(BoomApplication.TrackerName.APP_TRACKER).send(
                                                                        new HitBuilders.EventBuilder()
                                                                                .setCategory("Upgrade Store Points Performance")
                                                                                .setAction(a_.items.get(position))
                                                                                .build());
                                                                analytics.AnalyticsTracker eventLogger = analytics.AnalyticsTracker.getInstance(UpgradeStore.this.context.getApplicationContext());
                                                                Bundle params = new Bundle();
                                                                params.putString("category", "Upgrade Store Points Performance");
                                                                params.putString("action", a_.items.get(position));
                                                                eventLogger.logEvent("ga_event", params);
                                                            } else if (pendingPoints == 0) {
                                                                UiHelper.showMessage(handler, getString(R.string.activity__dialog__you_have_already_completed_this_action_no_points_earned__), false);
                                                            } else {
                                                                // Repeat requests are tracked too
                                                                ((BoomApplication) ((UpgradeStore) UpgradeStore.this.context).getApplication()).getTracker(BoomApplication.TrackerName.APP_TRACKER).send(
                                                                        new HitBuilders.EventBuilder()
                                                                                .setCategory("Upgrade Store Points Performance")
                                                                                .setAction(a_.items.get(position))
                                                                                .build());
                                                                analytics.AnalyticsTracker eventLogger = analytics.AnalyticsTracker.getInstance(UpgradeStore.this.context.getApplicationContext());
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
                                // hideLoadingIndicator and the delayed dismissal run whether the
                                // list was built or the thread threw.
                                UiHelper.hideLoadingIndicator();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                // Older ARM devices get more time before the loading dialog is dismissed
                                if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                                    dismissDelay = 8000;
                                }
                                // After dismissDelay (3000 or 8000 ms), a still-visible progress
                                // dialog is closed and handler's queue is cleared.
                                BoomService.mHandler.postDelayed(new Runnable() {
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

	// Called when the activity returns to the foreground.
	@Override
	protected void onResume() {
		super.onResume();
		// Marks the UI as visible for BoomService; onStop clears it again.
		BoomService.isUiActivity_Visible = true;

		try {
			BoomService.AppLogger.logMessage("Adverts", "Is MoPub Interstitial ready? " + UiHelper.interstitialAd.isReady(), false, true);
			// When the interstitial's startDelayedActivity or finishDelayedActivity flag is set,
			// its dismissal callback is called directly on resume.
			if (UiHelper.interstitialAd != null && UiHelper.interstitialAd.startDelayedActivity || UiHelper.interstitialAd != null && UiHelper.interstitialAd.finishDelayedActivity) {
				BoomService.AppLogger.logMessage("Adverts", "MoPub force Interstitial dismissal", false, true);
				UiHelper.interstitialAd.onCustomEventInterstitialDismissed();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Update the current activity reference.
		try {UiHelper.activityRef = new WeakReference<>(this);} catch (Exception ex) {ex.printStackTrace();}
		// Registers this activity again as UiHelper's current one, since another screen may have
		// replaced it while this one was paused.
		try {UiHelper.setCurrentActivity(this);} catch (Exception ex) {ex.printStackTrace();}

		try {
			try {
				try {
					// The owned lists are re-read on every resume, so a purchase made elsewhere
					// shows when the user returns.
					AppConstants.ownedProducts = billingProcessor.listOwnedProducts();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					AppConstants.ownedSubscriptions = billingProcessor.listOwnedSubscriptions();
				} catch (Exception ex) {
					ex.printStackTrace();
				}


				// Refresh the list
				((AlphabetIndexAdapter) listView.getAdapter()).notifyDataSetChanged();
			} catch (Exception ex) {
				ex.printStackTrace();
			}


			//DISPLAY TIPS
			try {
				// Display some info to the user about the store
				UiHelper.showTipDialog(getString(R.string.activity__dialog__welcome_to_the_upgrade_store_here_you_can_purchase_upgrades_or_earn_points_to_unlock_various_features_in_boom_cap_music_in_regards_to_unlocking_features_with_earned_points_please_note_that_we_reserve_the_right_to_change_or_even_stop_this_points_scheme_at_anytime_without_notice_please_also_note_that_if_you_uninstall_boom_cap_music_or_clear_its_data_cache_any_points_you_have_earned_will_also_be_discarded__),
                        "hide_in_app_tips2",
                        context,
                        AppConstants.preferences,
						false,true,true);

                // The two welcome tips use separate keys, hide_in_app_tips2 and
                // hide_points_scheme_tips, so each can be hidden on its own.
                UiHelper.showTipDialog(getString(R.string.activity__dialog__there_are_a_total_of_10000_points_5_stars_to_be_earned_within_the_points_scheme_which_you_can_use_to_unlock_several_features_within_boom_cap_music_for_free_please_review_the_tips_below_fully_unlocks_bass_treble_controls_fully_unlocks_the_equalizer_allowing_you_to_use_it_in_full_version_mode_hitting_5_stars_allows_you_to_enjoy_boom_cap_music_with_70_less_adverts__),
                        "hide_points_scheme_tips",
                        context,
                        AppConstants.preferences, false, true, true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
        } finally {
			//Log this event
			try {
				((BoomApplication) getApplication()).analytics.logEvent("Activity Viewed: " + this.getClass().getSimpleName());
				// The view event is sent in finally, so it is recorded even if the refresh or the
				// tips failed.
				BoomService.AppLogger.logInfo("AppEventLogger", "FaceBook Event Logged.", false, true);
			} catch (Exception ex) {
				BoomService.AppLogger.logMessage("AppEventLogger", "FaceBook Event Logging Failed.", false, true);
				ex.printStackTrace();
			}
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Sets the slide-in-left and slide-out-right transition through BoomService each time the
		// activity pauses.
		try{BoomService.overridePendingTransition(UpgradeStore.this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);} catch(Exception ex){ex.printStackTrace();}
	}

	// Skips the default back handling while an advert is ready.
	@Override
	public void onBackPressed() {
		// super.onBackPressed runs only when no ready interstitial applies (Lite edition, or test
		// mode on a debug account) and MediaArtHelper.intentQueue exists and holds at least one
		// entry. A null or empty queue skips it. In every case the service is told afterwards to
		// finish this activity.
		try {
			if(AppConstants.getEdition(UiHelper.getContext(), AppConstants.preferences).equalsIgnoreCase("Lite") && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady()) {
				BoomService.AppLogger.logDebug("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
			} else if(AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount() && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady()) {
				BoomService.AppLogger.logDebug("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
			} else if(MediaArtHelper.intentQueue != null && MediaArtHelper.intentQueue.size() <= 0) {
				BoomService.AppLogger.logDebug("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
			} else if(MediaArtHelper.intentQueue == null) {
				BoomService.AppLogger.logDebug("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
			} else {
				BoomService.AppLogger.logMessage("onBackPressed", "super.onBackPressed(): called", false, true);
				super.onBackPressed();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Let the service know this activity is finished.
		try {
			((BoomService) BoomService.globalContext).finishCurrentActivity(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		try{
			// Starts Google Analytics activity tracking, paired with reportActivityStop in onStop.
			GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

        try{
			// The visibility flag is cleared before the analytics call, so a failure there does
			// not leave it set.
			BoomService.isUiActivity_Visible = false;

			GoogleAnalytics.getInstance((Context)this).reportActivityStop(this);
        } catch (Exception ex) {if(BoomService.isLoggable){ex.printStackTrace();} }
    }

	@Override
	protected void onDestroy() {
		try {
			// Billing is released before super.onDestroy. context and launchIntent are set to null
			// afterwards, so worker threads still running read null and rely on their catches.
			if (billingProcessor != null) {billingProcessor.release();}
		} catch (Exception ex) {ex.printStackTrace();}

		try {
			if (interstitialAd2 != null) {
				// Only interstitialAd2 is destroyed here; interstitial state kept in UiHelper is
				// not touched.
				interstitialAd2.destroy();
			}
		} catch (Exception ex) {ex.printStackTrace();}


		super.onDestroy();

		this.context = null;
		this.launchIntent = null;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception leave a method that declares none. The
		// RuntimeException return type lets callers write throw rethrow(e).
		throw (T) thrown;
	}


	// Adapter that indexes its items by their first letter.
	public class AlphabetIndexAdapter extends ArrayAdapter<String> {

		/**
		 * Stays null when the constructor's index build throws, for example on an empty item.
		 */
		String[] labels; // sorted first letters, for the index
		HashMap<String, Integer> firstLetterIndex; // first letter to the position of its first item
		/**
		 * The same list object the adapter was built with, so the click handlers' position lookups
		 * use exactly what is drawn.
		 */
		private ArrayList<String> items; // the adapter's items
		/**
		 * For example, 1080 + 1920 = 3000 on a 1080 by 1920 screen.
		 */
		float screenSizeSum = displayMetrics.widthPixels + displayMetrics.heightPixels; // screen width plus height
		/**
		 * Computed on the first drawn row as the row text size minus 1 dp; 0 means not yet
		 * computed.
		 */
		float baseTextSize = 0;
		AdChoicesView adChoices = null;

		public AlphabetIndexAdapter(Context context, ArrayList<String> items) {
			// Passes resource id 0 to ArrayAdapter, because getView inflates every row itself.
			super(context, 0, items);
			this.items = items;
			// toArray() copies the sorted list into a plain array.
			{
				try {
					firstLetterIndex = new HashMap<String, Integer>();
					int count = items.size();
					// Walking backwards lets earlier items overwrite later ones, so each letter
					// keeps its lowest position. For example, items Pro, Plugins, Default give P
					// to 0 and D to 2. An empty item makes substring(0, 1) throw, and the catch
					// then leaves labels unset.
					for (int i = count - 1; i >= 0; i--) {
						String s0 = items.get(i);
						String s1 = s0.substring(0, 1);
						firstLetterIndex.put(s1, i);
					}
					Iterator<String> it = firstLetterIndex.keySet().iterator();
					ArrayList listChars = new ArrayList();
					while (it.hasNext()) {
						String s = it.next();
						listChars.add(s);
					}
					// The raw list is sorted in String natural order, so uppercase letters come
					// before lowercase ones.
					Collections.sort(listChars);
					labels = new String[listChars.size()];
					listChars.toArray(labels);

				} catch (Exception ex) {
					if (BoomService.isLoggable) ex.printStackTrace();
				}
			}

		}


        /**
         * Builds each row from scratch and ignores convertView. It has two modes matching
         * onCreate: store rows with product labels, a points panel, ticks and a native ad, or
         * plugin and skin rows with gradient headers. A RuntimeException or other exception hides
         * the row instead of failing the list.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A blank view, returned when no inflater can be obtained or hidden when a row fails.
            View toReturn = new View(UiHelper.getContext());
            try {

                if (launchIntent != null && launchIntent.getAction() != null && launchIntent.getAction().contains("store")) {
                    // Both branches set the same display priority on the calling thread.
                    if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                    } else {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                    }

                    String s = items.get(position);
                    AppLogger.d("PluginsAdapter", "getView: " + s + " for position: " + position, false, true);

                    LayoutInflater mInflater = null;
                    try {
                        mInflater = (LayoutInflater) UiHelper.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If no inflater is available, this waits two seconds, registers this activity
                    // with UiHelper again and tries once more. If it is still null, the blank view
                    // is returned.
                    if (mInflater == null) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            UiHelper.setCurrentActivity(UpgradeStore.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            mInflater = (LayoutInflater) UiHelper.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (mInflater == null) {
                        return toReturn;
                    }
                    TextView txtListContents = null, txtExtras = null;
                    View listDivider = null;
                    // native_ad rows are not inflated here; they are built from the ad further
                    // down.
                    if (!s.contains("native_ad")) {
                        toReturn = mInflater.inflate(UiHelper.getContext().getResources().getIdentifier("default_list_layout", "layout", AppConstants.packageName), null);
                        txtListContents = toReturn.findViewById(UiHelper.getContext().getResources().getIdentifier("txtListContents", "id", AppConstants.packageName));
                        txtExtras = toReturn.findViewById(UiHelper.getContext().getResources().getIdentifier("txtExtras", "id", AppConstants.packageName));
                        listDivider = toReturn.findViewById(UiHelper.getContext().getResources().getIdentifier("listDivider", "id", AppConstants.packageName));

                        if (toReturn != null) {
                            toReturn.setFocusable(false);
                            toReturn.setVisibility(View.VISIBLE);
                        }
                        if (txtExtras != null) {
                            txtExtras.setVisibility(View.GONE);
                        }
                    }

                    // The first call fixes the base size. For example, a 48 px text size at
                    // density 3.0 gives px = (int)(3.5) = 3 and a base of 45 px.
                    if (baseTextSize == 0) {
                        int px = (int) (1 * displayMetrics.density + 0.5f);
                        baseTextSize = txtListContents.getTextSize() - px;
                    }

                    // Empty items become spacer rows without a divider.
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
                        // Row 0 is the header, drawn on the cached header bitmap with centred,
                        // full-width text.
                        if (position == 0) {
                            toReturn.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.headerBitmap));
                            listDivider.setVisibility(View.GONE);

                            txtListContents.setGravity(Gravity.CENTER);
                            txtListContents.getLayoutParams().width = LayoutParams.MATCH_PARENT;

                            txtListContents.setTextColor(BitmapUtils.getTextColor(BoomService.globalContext));
                        } else {
                            if (!s.contains("native_ad")) {
                                // Product rows get smaller grey text at (base / density) / 1.2 sp.
                                // For example, (45 / 3) / 1.2 = 12.5 sp.
                                if (s.contains("White")) {
                                    try {
                                        txtListContents.setTextSize(TypedValue.COMPLEX_UNIT_SP, (baseTextSize / displayMetrics.density) / 1.2f);

                                        try {
                                            txtListContents.setTextColor(Color.parseColor("#999999"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Rows 1 and 2 switch to their owned label when purchased.
                                        // Any other product row is treated as the subscription row
                                        // and drawn on a single line.
                                        if (position == 1) {
                                            if (billingProcessor.isPurchased(BoomService.getVersionString(1))) {
                                                txtListContents.setText(getString(R.string.skins__titlebar__boom_cap_music_pro_));
                                            }
                                        } else if (position == 2) {
                                            if (billingProcessor.isPurchased(BoomService.getVersionString(2))) {
                                                txtListContents.setText(getString(R.string.skins__titlebar__boom_cap_music_premium_));
                                            }
                                        } else {
                                            if (billingProcessor.isSubscribed(BoomService.getVersionString(4))) {
                                                txtListContents.setText(getString(R.string.skins__titlebar__boom_cap_music_subscription_));
                                            }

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
                                    // The Earn heading uses the same header styling as row 0.
                                    toReturn.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.headerBitmap));
                                    listDivider.setVisibility(View.GONE);

                                    txtListContents.setGravity(Gravity.CENTER);
                                    txtListContents.getLayoutParams().width = LayoutParams.MATCH_PARENT;

                                    txtListContents.setTextColor(BitmapUtils.getTextColor(BoomService.globalContext));
                                } else if (s.contains("points")) {
                                    // The points row replaces its text with a panel: star goals on
                                    // the left, and the tally above the star bar on the right.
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
                                    bar.setTag("pointStars");

                                    // Two specific stored values are shown as other fixed tallies,
                                    // and every other value appears as stored.
                                    int pts = BoomService.getPoint(BoomService.mObsPreferences);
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

                                    // 10000 spread over 5 stars means each star is 2000 points;
                                    // for example, 4500 points fills 2.25 stars.
                                    bar.setMax(10000);
                                    bar.setProgress(BoomService.getPoint(BoomService.mObsPreferences));
                                    bar.setNumStars(5);

                                    int dp2 = (int) (4 * displayMetrics.density + 0.5f);

                                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    two.addView(third, param2);
                                    two.addView(second, param2);
                                    two.addView(forth, param2);

                                    // The panel is (int)(59 × density + 0.5) pixels tall, which is
                                    // 118 at density 2.0.
                                    int dp55 = (int) (59 * displayMetrics.density + 0.5f);
                                    ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, dp55);

                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                                    params.gravity = Gravity.CENTER;
                                    try {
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
                                    // Stored in the activity field so reward code elsewhere can
                                    // update the stars. Each redraw of this row replaces it.
                                    ratingBar = bar;

                                    mainLayout.addView(two, params);
                                    mainLayout.addView(three, params);

                                    // Side padding is 4 dp, truncated, which gives 6 px at density
                                    // 1.5.
                                    int dp4 = (int) (4f * displayMetrics.density);
                                    mainLayout.setPadding(dp4, 0, dp4, 0);

                                    // load the layout into the Linear Layout
                                    ((ViewGroup) txtListContents.getParent()).addView(mainLayout);

                                    txtListContents.setVisibility(View.GONE);

                                } else {
                                    // Rows before position 7 that reach here, such as the
                                    // single-space spacer, are returned unstyled.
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
                                        // A tick is added once a row's limit or flag is reached.
                                        // These thresholds decide only the tick, while the click
                                        // handler applies its own limits.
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
                                // The ad is drawn only in Lite edition or test mode. Otherwise the
                                // native_ad row keeps the blank placeholder view.
                                try {
                                    if (AppConstants.getEdition(context, AppConstants.preferences).equalsIgnoreCase("Lite") || (AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount())) {
                                        if (UiHelper.nativeAd != null) {
                                            AppLogger.debug("Upgrade Store", "MusicUtils.nativeAd not NULL", false, true);
                                            AppLogger.d("Upgrade Store", "MusicUtils.nativeAd: " + UiHelper.nativeAd.toString(), false, true);
                                            AppLogger.d("Upgrade Store", "MusicUtils.nativeAd Destroyed? " + UiHelper.nativeAd.isDestroyed(), false, true);
                                        } else {
                                            AppLogger.debug("Upgrade Store", "MusicUtils.nativeAd is NULL", false, true);
                                        }

                                        if (UiHelper.nativeAd != null && !UiHelper.nativeAd.isDestroyed()) {
                                            // The binder's layout and view ids are set before
                                            // createAdView, renderAdView and prepare are called,
                                            // in that order.
                                            UiHelper.nativeAd.getMoPubAdRenderer().getViewBinder().layoutId = R.layout.native_ad_view;
                                            UiHelper.nativeAd.getMoPubAdRenderer().getViewBinder().callToActionId = R.id.native_view_id___txtAdAction;
                                            UiHelper.nativeAd.getMoPubAdRenderer().getViewBinder().iconImageId = R.id.native_view_id___imgMainAdImage;

                                            toReturn = UiHelper.nativeAd.createAdView(context, null);
                                            // Set the Text.
                                            UiHelper.nativeAd.renderAdView(toReturn);

                                            UiHelper.nativeAd.prepare(toReturn);

                                            TextView nativeAdTitle = toReturn.findViewById(UiHelper.getContext().getResources().getIdentifier("native_view_id___title", "id", AppConstants.packageName));
                                            TextView sponsoredText = toReturn.findViewById(UiHelper.getContext().getResources().getIdentifier("native_view_id___txtSponsoredText", "id", AppConstants.packageName));
                                            TextView nativeAdSummary = toReturn.findViewById(UiHelper.getContext().getResources().getIdentifier("native_view_id___summary", "id", AppConstants.packageName));

                                            nativeAdTitle.getLayoutParams().width = LayoutParams.MATCH_PARENT;

                                            sponsoredText.setText("Sponsored");
                                            float etxtSize = (baseTextSize / displayMetrics.density) / 1.2f;

                                            nativeAdTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, etxtSize);
                                            sponsoredText.setTextSize(TypedValue.COMPLEX_UNIT_SP, etxtSize);

                                            try {
                                                nativeAdTitle.setTextColor(Color.parseColor("#999999"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // Taps on the sponsored label, summary and title are
                                            // consumed by listeners that only log.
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
                                            // With no usable ad, the row is hidden.
                                            if (toReturn != null) {
                                                toReturn.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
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

                    // Plugins mode: every row inflates default_list_layout and shows its label.
                    if (!Build.CPU_ABI.contains("armeabi-v6") && !Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                    } else {
                        Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY);
                    }

                    if (BoomService.isLoggable) {
                        AppLogger.d("Engine", "Getting list view content.", false, true);
                    }

                    String s = items.get(position);

                    toReturn = ((LayoutInflater) UiHelper.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(UiHelper.getContext().getResources().getIdentifier("default_list_layout", "layout", AppConstants.packageName), null);
                    TextView txtListContents = toReturn.findViewById(UiHelper.getContext().getResources().getIdentifier("txtListContents", "id", AppConstants.packageName));
                    View listDivider = toReturn.findViewById(UiHelper.getContext().getResources().getIdentifier("listDivider", "id", AppConstants.packageName));

                    // The empty spacer between the plugins and the skins.
                    if (s.length() <= 0) {
                        listDivider.setVisibility(View.GONE);
                        return toReturn;
                    }


                    try {
                        // Labels containing Plugins, or equal to Installed Skins, get the blue
                        // gradient and centred text, while other rows keep the plain layout. A
                        // plugin whose label contains Plugins is drawn as a header too.
                        if (!s.equalsIgnoreCase("") && !s.contains("Plugins") && !s.equalsIgnoreCase("Installed Skins")) {
                        } else {
                            toReturn.setBackgroundDrawable(UiHelper.getContext().getResources().getDrawable(UiHelper.getContext().getResources().getIdentifier("blue_gradients", "drawable", AppConstants.packageName)));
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

                // Other exceptions also print BoomService's stack-trace information before the row
                // is hidden.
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
