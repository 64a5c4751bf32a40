package com.white.player.activity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mopub.mobileads.MoPubInterstitial;
import com.white.player.BoomApplication;
import com.white.player.R;

import analytics.AnalyticsTracker;
import wrapper.LocaleContextWrapper;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

public class UpgradeStore extends AppCompatActivity { 

	
	public RatingBar ratingBar;
	private int pendingPoints;
    private String pendingPreferenceKey;
    MoPubInterstitial interstitialAd;

    Context context = null;
	public ListView listView; 
	private Handler handler = null;
	
	private final int maxPointsTier;
	
	public final int firstResultCode;
	
	@Override
	protected void attachBaseContext(Context newBase) {
	   super.attachBaseContext(LocaleContextWrapper.wrap(newBase.getApplicationContext()));
	}
	
	BillingProcessor billingProcessor;
	
	boolean flagI, isReloading;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		try{

			// Runs before the switch for every request code; a failure here is only logged and
			// never stops the handling below.
			if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
			    super.onActivityResult(requestCode, resultCode, data);
			}
			
		}catch( Exception e ){
			e.printStackTrace();
		}
		
		// Codes 0, 1 and 2 are matched here and again fall through to the if/else chain below,
		// reaching the final else that passes them to UiHelper.resultHandler.
		switch(requestCode) {
		case 0:{
			try{
				if (resultCode == Activity.RESULT_OK) {
					UiHelper.onAccountSelected(context, UiHelper.accountManager);
				}
				else {	
					UiHelper.onAccountError(context);
				}
				}catch(Exception e){
					e.printStackTrace();

				}
				break;
			}
			case 1:{				
				try{
					if (resultCode != Activity.RESULT_OK){
						UiHelper.onAccountRetry(context, UiHelper.accountManager);
					}
					}catch(Exception e){
					e.printStackTrace();
				}
				break;
			}
			case 2:{
				try{
					// Each check guards the next call; with no account name nothing is stored and
					// the previous "accountName" stays.
					if(resultCode == Activity.RESULT_OK  && data != null  && data.getExtras() != null){
						String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);
						if (accountName != null) {
							UiHelper.accountManager.setAccountName(accountName);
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

       
        // Runs on every result of this activity whatever its request code, so any returning screen
        // counts toward the ad.
        try{
            /* SHOW AD AFTER A NUMBER OF TIMES */
        	int controllerIntValue = AppConstants.preferences.getInt("AdShowCounter", 0);
        		
        			// Counts 0..3 up on each result; at 4 or more an advert is tried. With test
        			// mode on and a debug account the counter never grows and an advert is tried
        			// each time.
        			if(controllerIntValue < 4 && !(AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount())){
            			AppConstants.preferences.edit().putInt("AdShowCounter", AppConstants.preferences.getInt("AdShowCounter", 0) + 1).apply();
        			}
        			else{
        				try{
        					if(  UiHelper.showAdvert(false, false, false, false, true, true, context )){
        						// Reset only when showAdvert reports true, so a failed attempt
        						// keeps the counter at 4 and the next result tries again.
        						AppConstants.preferences.edit().putInt("AdShowCounter", 0).apply();
        					}
        				}catch(Exception e){
        					e.printStackTrace();
        				}
        			}
        }catch(Exception e){
        	e.printStackTrace();
        }
		
        
        if( requestCode == 111 /* WhatsApp share */){
        	
        	try{

        		/* Once the failure dialog has been shown, show the points dialog 4 times in 5;
        		 * otherwise show the failure dialog */
            	int totalProbabilities = 5;
            	// Math.random() is in [0, 1), so the cast gives 0..4 and the +1 below shifts it to
            	// 1..5; a draw of 1 is one chance in five.
            	int probabilityOfShowingEarnedPoints = (int)(totalProbabilities *  Math.random());
            	probabilityOfShowingEarnedPoints += 1;
            	
            	// The points branch runs only once "ShownBluff" is true, so the first WhatsApp
            	// share on an install always takes the else branch and shows the failure dialog.
            	if ( probabilityOfShowingEarnedPoints != 1  &&  
    			AppConstants.preferences.getBoolean("ShownBluff", false )   ){
            	
            		// Read inside the OK listener at click time, not captured here; a later result
            		// that changes pendingPoints before the click changes what the click grants.
            		pendingPoints = 80;
            		final Dialog dialog = UiHelper.createDialog(getString(R.string.activity__dialog__invitation_successful_), 
            		getString(R.string.activity__dialog__please_note_that_you_can_earn_an_extra_500_points_for_each_friend_that_installs_our_app__), context);


            		Button btnOK = (Button)dialog.findViewById(
                            (UiHelper.getAppContext()).getResources().getIdentifier("btnOK", "id", AppConstants.packageName));

            		btnOK.setOnClickListener(new View.OnClickListener(){

            			@Override
            			public void onClick( View view ){

            						try{
            							dialog.dismiss();
                                        if (pendingPoints > 0){

                                            // Read-modify-write of the stored total; a second
                                            // write between getPoint and putPoint would be lost.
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
                            (UiHelper.getAppContext()).getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
            				// layout comes from a resource lookup by name; if "dialogParent" is
            				// absent it is null and the outer catch swallows the exception after
            				// the dialog is already shown.
            				Animation clipAnimation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
            				layout.startAnimation(clipAnimation);

            	}
            	else{

            		// Set before the failure dialog is built, so a later exception in this branch
            		// still leaves later shares eligible for points.
            		AppConstants.preferences.edit().putBoolean("ShownBluff", true).apply();
            		final Dialog diag = UiHelper.createDialog( getString(R.string.activity__dialog__oops_something_went_wrong_), 
            				getString(R.string.activity__dialog__please_try_again_by_inviting_a_different_friend__), context);
            		Button btnOKz = (Button)diag.findViewById(
                            (UiHelper.getAppContext()).getResources().getIdentifier("btnOK", "id", AppConstants.packageName));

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
                            (UiHelper.getAppContext()).getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
            		Animation clipAnimation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
            		layout.startAnimation(clipAnimation);

            		// -1 matches neither the > 0 nor the == 0 check in the button listener, so a
            		// late click on the points dialog grants nothing and shows no message.
            		pendingPoints = -1;
            	}

                // Counted on every WhatsApp result whichever dialog was shown, and independent of
                // resultCode.
                int recommendLimitI = AppConstants.preferences.getInt("pts_WhatsAppShareLimit", 0);
                recommendLimitI += 1;
                AppConstants.preferences.edit().putInt("pts_WhatsAppShareLimit", recommendLimitI).apply();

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
                    mTracker.send("ga_event", bl);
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

        	// Set right before the check, so the == 0 "already completed" branch below cannot be
        	// reached from here; each Instagram result adds 800.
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

        	// Same as the Instagram case: always 400, so the "already completed" message is never
        	// shown and every Facebook result adds points.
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
        		// Throws NullPointerException if the thread was never started; the catch keeps the
        		// result handling going.
        		MediaArtHelper.thread.interrupt();
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        else if ( requestCode == 10 ) {

        	try{
        		((AlphabetIndexAdapter)listView.getAdapter()).notifyDataSetChanged();
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        else if( requestCode == 444 /* install referrer */ ){
        	
            try{

            	Intent sendBrodcastIntent = new Intent("dorroLor.beatbox.media.flash.INSTALL_REFERRER");
            	// pendingPreferenceKey travels as the "referrer" extra of the broadcast.
            	sendBrodcastIntent.putExtra("referrer", pendingPreferenceKey);
            	context.sendBroadcast(sendBrodcastIntent);
            	
            	// Give enough time for the points to be registered
            	BoomService.mHandler.postDelayed( new Runnable(){

            		@Override
            		public void run(){

            					try{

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
        	
        	// Any request code not matched above, including 0, 1 and 2, is passed on here as well.
        	try{
        		UiHelper.resultHandler.onActivityResult(requestCode, resultCode, data);
        	} 
        	catch(Exception e){
              e.printStackTrace();
        	}
        }
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		
		try{

			BoomService.AppLogger.log("", "Decode Icon: Menu Icons", false, true);
			
			BitmapFactory.Options options = new BitmapFactory.Options();

			int barHeightInt = getResources().getDimensionPixelSize(R.dimen.actionbar_icon_size);
			// Holds the same pixel size as barHeightInt, as a float.
			float densityFloat = getResources().getDimensionPixelSize(R.dimen.actionbar_icon_size) ;

			String name = getString(R.string.music_services__actionbar_menu___master_menu); 
			SubMenu mainMenu = menu.addSubMenu(name);

			String contentDesc = getString(R.string.skins__actionbar__menu___verify);
			mainMenu.add(0, 0, 0, contentDesc);
			// Set after the options object is created but before any decode below, so every icon
			// is decoded without density scaling.
			options.inScaled = false;

			MenuItem item = mainMenu.getItem();
			BitmapDrawable drawable = 
			new BitmapDrawable( BitmapUtils.decodeIcon(context, getString(R.string.ftel_icon_menu), "ftel_icon_menu", 
			options, false, true, densityFloat, barHeightInt, true, false) );

			item.setIcon(drawable);
			MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

			// One name per sub-menu item; adding an item without adding a name here makes
			// iconImages[j] throw, which the inner catch logs so the icon stays unset.
			String[] iconImages = new String[]{ "ftel_icon_key" };


			for (int j = 0; j < mainMenu.size(); j++) {

				try{
				// Themed icons are decoded only when the heap size value is at least 50; below
				// that items keep the icon set earlier or none.
				if (BoomService.applicationHeapSize >= 50){

					int resId = UiHelper.getAppContext().getResources().getIdentifier(iconImages[j], "string", AppConstants.packageName);

					// The second-to-last decodeIcon flag is true only for a non-default theme; the
					// calls otherwise match.
					if( !"Default".equals(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default")) ){                
						mainMenu.getItem(j).setIcon( new BitmapDrawable( 
						BitmapUtils.decodeIcon(context, getString(resId), iconImages[j], options, false, true, densityFloat, barHeightInt, true, true) ) );
					}
					else{
						mainMenu.getItem(j).setIcon( 
						new BitmapDrawable( BitmapUtils.decodeIcon(context, getString(resId), iconImages[j], options,  false, true, densityFloat, barHeightInt, false, true) ) );
					}
				}
			}catch(Exception e){

				e.printStackTrace(); 
			}

			try{

			mainMenu.getItem(j).setOnMenuItemClickListener( new MenuItem.OnMenuItemClickListener(){

			@Override
			public boolean onMenuItemClick(MenuItem item){

				try{

					// Item id 0 is the "verify" entry added above; any other id is ignored but
					// still consumed by returning true.
					if( item.getItemId() == 0 ){

						String addonVerificationVersion = AppConstants.getAddonVersion(context, BoomService.sharedMediaPrefs);

						String message = getString(R.string.activity__dialog__version__) + addonVerificationVersion;
						final Dialog dialog = UiHelper.createDialog( getString(R.string.activity__dialog__addon_verification_), message, context);

						Button btnOK = (Button)dialog.findViewById(
                                (UiHelper.getAppContext()).getResources().getIdentifier("btnOK", "id", AppConstants.packageName));

						Button btnCancel = (Button)dialog.findViewById(
                                (UiHelper.getAppContext()).getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));

						btnOK.setText(getString(R.string.activity__dialog__ok_));
						// Cancel gets a label but no listener, so only OK dismisses the dialog
						// from its buttons.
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
                        (UiHelper.getAppContext()).getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));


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
	
}
