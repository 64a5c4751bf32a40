package com.white.player.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import com.anjlab.android.iab.v3.c_2;
import com.facebook.ads.AdChoicesView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.mopub.mobileads.MoPubInterstitial;
import com.white.player.BoomApplication;
import com.white.player.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

public class UpgradeStore extends AppCompatActivity {

    public final int firstResultCode;
	private final int maxPointsTier;

	private DisplayMetrics displayMetrics;
	Context context = null;
	private Intent launchIntent;
	public ListView listView;
	public RatingBar ratingBar;
	MoPubInterstitial interstitialAd2;
	LinearLayout actionBarLayout;
	boolean flagL = false;
	boolean flagI;
	boolean checkingPurchases;

	c_2 billingProcessor;

	// Called when the activity returns to the foreground.
	@Override
	protected void onResume() {
		super.onResume();
		BoomService.isUiActivity_Visible = true;

		try {
			BoomService.appLogger.logMessage("Adverts", "Is MoPub Interstitial ready? " + UiHelper.interstitial.isReady(), false, true);
			// Both delayed-activity flags lead to a forced dismissal; each test checks for null
			// first, unlike the isReady() call in the log line above, which throws and skips this
			// block when the interstitial is null.
			if (UiHelper.interstitial != null && UiHelper.interstitial.startDelayedActivity || UiHelper.interstitial != null && UiHelper.interstitial.finishDelayedActivity) {
				BoomService.appLogger.logMessage("Adverts", "MoPub force Interstitial dismissal", false, true);
				UiHelper.interstitial.onCustomEventInterstitialDismissed();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Update the current activity reference.
		try {UiHelper.activityRef = new WeakReference<>(this);} catch (Exception ex) {ex.printStackTrace();}
		try {UiHelper.setActivity(this);} catch (Exception ex) {ex.printStackTrace();}

		try {
			try {
				try {
					// Each cached value is fetched in its own try, so a failure in one still lets
					// the other be stored.
					AppConstants.cachedValueL = billingProcessor.e();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					AppConstants.cachedValueM = billingProcessor.f();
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
				UiHelper.showTip(getString(R.string.activity__dialog__welcome_to_the_upgrade_store_here_you_can_purchase_upgrades_or_earn_points_to_unlock_various_features_in_boom_cap_music_in_regards_to_unlocking_features_with_earned_points_please_note_that_we_reserve_the_right_to_change_or_even_stop_this_points_scheme_at_anytime_without_notice_please_also_note_that_if_you_uninstall_boom_cap_music_or_clear_its_data_cache_any_points_you_have_earned_will_also_be_discarded__),
                        "hide_in_app_tips2",
                        context,
                        AppConstants.prefs,
						false,true,true);

                UiHelper.showTip(getString(R.string.activity__dialog__there_are_a_total_of_10000_points_5_stars_to_be_earned_within_the_points_scheme_which_you_can_use_to_unlock_several_features_within_boom_cap_music_for_free_please_review_the_tips_below_fully_unlocks_bass_treble_controls_fully_unlocks_the_equalizer_allowing_you_to_use_it_in_full_version_mode_hitting_5_stars_allows_you_to_enjoy_boom_cap_music_with_70_less_adverts__),
                        "hide_points_scheme_tips",
                        context,
                        AppConstants.prefs, false, true, true);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
        } finally {
			//Log this event
			try {
				((BoomApplication) getApplication()).eventsLogger.logEvent("Activity Viewed: " + this.getClass().getSimpleName());
				// Runs in finally, so the view is logged even when the refresh or tips above fail.
				BoomService.appLogger.logInfo("AppEventLogger", "FaceBook Event Logged.", false, true);
			} catch (Exception ex) {
				BoomService.appLogger.logMessage("AppEventLogger", "FaceBook Event Logging Failed.", false, true);
				ex.printStackTrace();
			}
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		try{BoomService.overridePendingTransition(UpgradeStore.this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);} catch(Exception ex){ex.printStackTrace();}
	}

	// Skips the default back handling while an advert is ready.
	@Override
	public void onBackPressed() {
		try {
			if(AppConstants.getEdition(UiHelper.getAppContext(), AppConstants.prefs).equalsIgnoreCase("Lite") && UiHelper.interstitial != null && UiHelper.interstitial.isReady()) {
				BoomService.appLogger.logDebug("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
			} else if(AppConstants.prefs.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount() && UiHelper.interstitial != null && UiHelper.interstitial.isReady()) {
				BoomService.appLogger.logDebug("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
			} else if(MediaArtHelper.pendingItems != null && MediaArtHelper.pendingItems.size() <= 0) {
				BoomService.appLogger.logDebug("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
			} else if(MediaArtHelper.pendingItems == null) {
				BoomService.appLogger.logDebug("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
			} else {
				BoomService.appLogger.logMessage("onBackPressed", "super.onBackPressed(): called", false, true);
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
			GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

        try{
			// Cleared before the analytics call so that a failure there cannot leave the visible
			// flag set.
			BoomService.isUiActivity_Visible = false;

			GoogleAnalytics.getInstance((Context)this).reportActivityStop(this);
        } catch (Exception ex) {if(BoomService.isLoggable){ex.printStackTrace();} }
    }

	@Override
	protected void onDestroy() {
		try {
			// The billing processor is released before super.onDestroy(), while the activity is
			// still valid.
			if (billingProcessor != null) {billingProcessor.c();}
		} catch (Exception ex) {ex.printStackTrace();}

		try {
			if (interstitialAd2 != null) {
				interstitialAd2.destroy();
			}
		} catch (Exception ex) {ex.printStackTrace();}


		super.onDestroy();

		// Clearing these after destruction drops references held by the finished activity.
		this.context = null;
		this.launchIntent = null;
	}

	// Rethrows any throwable without declaring it.
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception pass up without a throws clause; the
		// declared return type only lets callers write "throw rethrow(ex)".
		throw (T) thrown;
	}


	// Adapter that indexes its items by their first letter.
	public class AlphabetIndexAdapter extends ArrayAdapter<String> {

		String[] labels; // sorted first letters, for the index
		HashMap<String, Integer> firstLetterIndex; // first letter to the position of its first item
		private ArrayList<String> items; // the adapter's items
		/**
		 * This reads the outer activity's displayMetrics when the adapter is built, so that field
		 * must be set before any adapter is created or this initializer throws.
		 */
		float screenSizeSum = displayMetrics.widthPixels + displayMetrics.heightPixels; // screen width plus height
		float baseTextSize = 0;
		AdChoicesView adChoices = null;

		public AlphabetIndexAdapter(Context context, ArrayList<String> items) {
			super(context, 0, items);
			this.items = items;
			// toArray() copies the sorted list into a plain array.
			{
				try {
					firstLetterIndex = new HashMap<String, Integer>();
					int count = items.size();
					// Walking from the last index down means each put overwrites earlier ones, so
					// the map ends holding the lowest position for each first letter; for items
					// ["Apple","Avocado","Banana"] it maps A to 0 and B to 2.
					for (int i = count - 1; i >= 0; i--) {
						String s0 = items.get(i);
						// An empty string in items throws here; the catch below then leaves labels
						// null and the map only partly filled.
						String s1 = s0.substring(0, 1);
						firstLetterIndex.put(s1, i);
					}
					Iterator<String> it = firstLetterIndex.keySet().iterator();
					ArrayList listChars = new ArrayList();
					while (it.hasNext()) {
						String s = it.next();
						listChars.add(s);
					}
					// HashMap key order is unspecified, so the letters are sorted to give the
					// index a stable order, for example ["B","A"] becoming ["A","B"].
					Collections.sort(listChars);
					labels = new String[listChars.size()];
					listChars.toArray(labels);

				} catch (Exception ex) {
					if (BoomService.isLoggable) ex.printStackTrace();
				}
			}

		}

	}

}
