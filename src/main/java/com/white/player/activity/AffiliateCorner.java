/*
 * Shows the affiliate program screen, an expandable list of earnings, referral statistics, share
 * actions and general terms built from affiliate data that UiHelper loads. onCreate sets up the
 * custom action bar, the header views, the banner ad and a progress dialog with a 50 second
 * timeout. It then starts a background thread that ensures a Facebook session, builds the adapter
 * and downloads the profile picture, and posts back to the UI thread to install the adapter, click
 * listeners and content view and to restore expanded groups. Child clicks are routed by substrings
 * of the group and child titles to the share, invite, payment, PayPal and contact helpers.
 * refreshData repeats the adapter build and install on demand, and the static hostContext lets
 * those threads reach this activity.
 */
package com.white.player.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.Profile;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.mopub.mobileads.MoPubView;
import com.white.player.BoomApplication;
import com.white.player.R;

import locale.LocaleContextWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.MediaImageFetchingService;
import dorroLor.beatbox.media.flash.MediaWidgetProvider;
import dorroLor.beatbox.media.flash.PreferenceExpandableList;
import dorroLor.beatbox.media.flash.UiHelper;

public class AffiliateCorner extends AppCompatActivity
{
	/**
	 * Created in onCreate and handed an adapter on the UI thread by both the first load and
	 * refreshData; clearReferences sets it back to null in onDestroy.
	 */
	PreferenceExpandableList expandableList;
	private LinearLayout headerLayout;
	private ImageView userPhoto;
	/**
	 * Shows the user's name and affiliate ID under the profile photo; the text is written in the
	 * finally block of the first UI-thread install, so it is set even when photo styling fails.
	 */
	private TextView affiliateDetails;
	/**
	 * Replaced on every buildAdapter call. The payment click check and the PayPal dialog read it
	 * later, so they always see the data behind the adapter built most recently.
	 */
	private JSONObject affiliateData = null;
	
	/**
	 * Static so that the background threads and anonymous listeners can reach the activity;
	 * onCreate and onResume set it to this, and clearReferences sets it to null. The threads cast
	 * it to AffiliateCorner to call runOnUiThread.
	 */
	static Context hostContext;

	public static int pendingRequests = 0;
	/**
	 * Starts as true and is overwritten from the application's FLAG_DEBUGGABLE bit after the first
	 * adapter install.
	 */
	public static boolean isDebuggable = true;

	private ListView listView;
	/**
	 * getGroupCount returns this array's length, so the list shows exactly four groups, and
	 * onGroupClick tests these strings. Child click routing instead tests GroupItem.title, and
	 * those titles differ from these, for example "Total Earnings: $12.50" against "Earnings".
	 */
	public String[] groupTitles=new String[] { "Earnings","Statistics", "Actions","Terms"};
	/**
	 * Swapped for the adapter's own list on the UI thread just before setAdapter, so the click
	 * listeners, which index by position, read the same list the adapter draws.
	 */
	public ArrayList<GroupItem> groups=new ArrayList<GroupItem>();
	/**
	 * Inflated once in onCreate; the expandable list and the ad are added into its header layout
	 * and the whole view becomes the content view.
	 */
	View preferencesView=null;
	/**
	 * Created at the start of onCreate, before anything posts to it. It carries the timeout and
	 * dismissal runnables and the toast messages, and removeCallbacksAndMessages(null) on it drops
	 * every pending post at once.
	 */
	Handler handler = null;
	public DisplayMetrics displayMetrics = new DisplayMetrics();
	Object lock = new Object();
	/**
	 * Created in onCreate for every edition, loaded and added to the layout only for the Lite
	 * edition, and destroyed in onDestroy.
	 */
	MoPubView adView = null;
	
	/**
	 * Case-insensitive edition check: Professional, Premium and LiteNoAds hide the banner, and any
	 * other edition shows it. Any exception, such as a null adView, is only printed. It is called
	 * after the content view is set during the first load.
	 */
	public void updateAdVisibility(SharedPreferences sharedMediaPrefs)
	{
		try
		{
			if (AppConstants.getEdition(hostContext, sharedMediaPrefs).equalsIgnoreCase("Professional"))
			{
				adView.setVisibility(View.GONE);
			}
			else if (AppConstants.getEdition(hostContext, sharedMediaPrefs).equalsIgnoreCase("Premium"))
			{
				adView.setVisibility(View.GONE);
			}
			else if (AppConstants.getEdition(hostContext, sharedMediaPrefs).equalsIgnoreCase("LiteNoAds"))
			{
				adView.setVisibility(View.GONE);
			}
			else
			{				
				adView.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the four groups into a new list and returns a new adapter over them, or null on any
	 * failure. Callers install the adapter's list as groups on the UI thread.
	 */
	private PreferenceAdapter buildAdapter()
	{
		// A fresh local list that shadows the field, so the list the current adapter is drawing is
		// not touched while this runs off the UI thread.
		ArrayList<GroupItem> groups = new ArrayList<GroupItem>();
		PreferenceAdapter ad = null;
		try
		{
			affiliateData = new JSONObject();

			try
			{
				// A failed load keeps the empty object created above, so every optString below
				// falls back to its default value.
				affiliateData = UiHelper.loadAffiliateData(hostContext);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// A null result is also replaced, so that, for example, a missing "Earnings_Total" key
			// renders as "Total Earnings: $0.00" instead of failing.
			if (affiliateData == null)
			{
				affiliateData = new JSONObject();
			}

			GroupItem item=new GroupItem();
			item.title="Total Earnings: "+affiliateData.optString("Earnings_Total", "$0.00");
			item.iconFlag=true;
			// The key holds the icon glyph text that getGroupView renders. It is also the
			// preference key that onGroupClick writes the group's expanded state under and that
			// the startup runnable reads back.
			item.key=getString(R.string.ftel_icon_money);
			item.iconName="R.string.ftel_icon_money";
			// Only this group reads its saved state here. The other groups are set to false, and
			// the delayed runnable in onCreate expands whichever of the first three groups have a
			// true preference.
			item.expanded=AppConstants.preferences.getBoolean(item.key,false);

			ChildItem child=new ChildItem();
			child.title="Today: "+affiliateData.optString("Earnings_Today", "$0.00");
			// The marker "none" makes getRealChildView hide the summary line, so these rows show
			// only their title.
			child.summary="none";
			// A null prefKey makes the row an action instead of a checkbox: the checkbox is hidden
			// and clicks are routed by title text.
			child.prefKey=null;
			item.children.add(child);

			child=new ChildItem();
			child.title="Yesterday: "+affiliateData.optString("Earnings_Yesterday", "$0.00");
			child.summary="none";
			child.prefKey=null;
			item.children.add(child);
			
			child=new ChildItem();
			child.title="This Month: "+affiliateData.optString("Earnings_ThisMonth", "$0.00");
			child.summary="none";
			child.prefKey=null;
			item.children.add(child);

			child=new ChildItem();
			child.title="Last Month: "+affiliateData.optString("Earnings_LastMonth", "$0.00");
			child.summary="none";
			child.prefKey=null;
			item.children.add(child);

			child=new ChildItem();
			// The click handler finds this row by the lower-cased substring "request" inside a
			// group whose title contains "Earnings", so renaming either one stops the payment
			// check from running.
			child.title="Request Payment";
			child.summary="Touch here to request a payment if your current months earnings are above the threshold of $30.";
			child.prefKey=null;
			item.children.add(child);

			groups.add(item);


			item=new GroupItem();
			// Contains "Statistics", and the click branch for that substring does nothing, so
			// these rows are display-only.
			item.title="Referral Statistics";
			item.key=getString(R.string.fa_align_left);
			item.iconName="R.string.fa_align_left";
			item.expanded=false;

			child=new ChildItem();
			child.title="Today: "+affiliateData.optString("Stats_Today", "0");
			child.summary="none";
			child.prefKey=null;
			item.children.add(child);

			child=new ChildItem();
			child.title="Yesterday: "+affiliateData.optString("Stats_Yesterday", "0");
			child.summary="none";
			child.prefKey=null;
			item.children.add(child);

			child=new ChildItem();
			child.title="This Month: "+affiliateData.optString("Stats_ThisMonth", "0");
			child.summary="none";
			child.prefKey=null;
			item.children.add(child);

			child=new ChildItem();
			child.title="Last Month: "+affiliateData.optString("Stats_LastMonth", "0");
			child.summary="none";
			child.prefKey=null;
			item.children.add(child);

			groups.add(item);

			
			item=new GroupItem();
			// Routed by the substring "Action"; its children are dispatched by "whatsapp",
			// "facebook" and "promo" in their lower-cased titles.
			item.title="Actions";
			item.key=getString(R.string.fa_tasks);
			item.iconName="R.string.fa_tasks";
			item.expanded=false;

			child=new ChildItem();
			child.title="Invite WhatsApp Friends";
			child.summary="Tap here to invite your whatsapp contacts to get more referrals and increase your earnings.";
			child.prefKey=null;
			item.children.add(child);

			child=new ChildItem();
			child.title="Invite Facebook Friends";
			child.summary="Share your affiliated invitation link to WhitePlayer to your Facebook friends. This is a very easy way to aquire more users and increase your earnings.";
			child.prefKey=null;
			item.children.add(child);
			
			child=new ChildItem();
			// The title comes from a string resource, so the promo video action runs only while
			// the resolved text still contains "promo" once lower-cased.
			child.title=getString(R.string.affiliate_corner__build_affiliate_ux_adapter_share_our_promotional_video);
			child.summary=getString(R.string.affiliate_corner__build_affiliate_ux_adapter_share_our_promotional_video_along_with_your_affiliated_invitation_link_to_your_facebook_friends_let_the_video_do_it_s_job_and_watch_your_earnings_increase_);
			child.prefKey=null;
			item.children.add(child);

			groups.add(item);
			
			
			item=new GroupItem();
			// Routed by the substring "General". Children are matched in the order overview,
			// terms, paypal, link, contact, so "Payment & Terms" opens the terms page through
			// "terms", and both PayPal titles reach the dialog through "paypal".
			item.title="General";
			item.key=getString(R.string.ftel_icon_info_circled);
			item.iconName="R.string.ftel_icon_info_circled";
			item.expanded=false;

			child=new ChildItem();
			child.title="Overview";
			child.summary="Review Information about WhitePlayer's Affiliate Scheme.";
			child.prefKey=null;
			item.children.add(child);

			child=new ChildItem();
			child.title="Payment & Terms";
			child.summary="Review information about Payment and details of the Affiliate Program's Terms & Agreement";
			child.prefKey=null;
			item.children.add(child);

			// When the PaypalAccount key is absent, optString returns the "null" default and the
			// row offers to add an account; otherwise the stored address is shown with an update
			// hint.
			if(affiliateData.optString("PaypalAccount", "null")=="null")
			{
				child=new ChildItem();
				child.title="Add Paypal Account";
				child.summary="Enter the email address of the paypal account to which you would like to receive payments.";
				child.prefKey=null;
				item.children.add(child);	
			}
			else
			{
				child=new ChildItem();
				child.title="Paypal Account";
				child.summary=affiliateData.optString("PaypalAccount", null)+" (Touch here to update)";
				child.prefKey=null;
				item.children.add(child);	
			}

			/**
			 * Generate and grab the affiliate link
			 */
			String affiliatedId = AppConstants.preferences.getString("userAffiliateID", "N/A");
			// The shortened link is cached in preferences, and a stored value of length 0 or 1
			// counts as missing. This code runs on the background threads that call buildAdapter.
			String affiliatedLink = AppConstants.preferences.getString("userAffiliateLink", null);

			if (affiliatedLink == null || affiliatedLink.length() <= 1)
			{
				// The referral URL carries the stored affiliate ID, or "N/A" when none is stored.
				// A usable shortened result is cached; otherwise the long URL is shown and nothing
				// is cached, so the next build tries shortening again.
				affiliatedLink = AppResourceUtils.shortenUrl("http://www.player-site.example/?refid=" + affiliatedId + "&download=true");

				if (affiliatedLink != null && affiliatedLink.length() > 1)
				{
					AppConstants.preferences.edit().putString("userAffiliateLink", affiliatedLink).apply();
				}
				else
				{
					affiliatedLink = "http://www.player-site.example/?refid=" + affiliatedId + "&download=true";
				}
			}
			
			
			child=new ChildItem();
			child.title="Affiliate Link (Touch here to copy)";
			child.summary="This is your Affiliate Link which can be used for app invites:\n"+affiliatedLink;
			child.prefKey=null;
			item.children.add(child);	
			
			
			child=new ChildItem();
			child.title="Contact Us";
			child.summary="Send us an email if you have any queries.";
			child.prefKey=null;
			item.children.add(child);
			

			groups.add(item);

			// The adapter takes the four titles and the new list; the caller installs
			// adapter.groups as the activity's list.
			ad=new PreferenceAdapter(groupTitles, groups);


		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Any failure while building returns null instead of a partial adapter.
			ad = null;
		}
		return ad;
	}
	
	
	private void shareWithWhatsApp()
	{		
		try
		{
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			// The explicit component sends the share straight to the WhatsApp contact picker,
			// which is still wrapped in a chooser.
			sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker"));
			sendIntent.setType("text/html");
			
			// Math.random() lies in [0, 1), so caseNum is 1 to 5: 1 and 2 pick their own
			// statements, and 3, 4 and 5 all fall to the last one, which is chosen three times in
			// five.
			int caseNum = (int) (Math.random() * 5) + 1;
			String shareStatement = null;
			
			if (caseNum == 1)
			{
				shareStatement = "All Music Players are not created equal. If superior quality of sound is what your ears desire, then let it be known White Player is superior to the others.";
			}
			else if (caseNum == 2)
			{
				shareStatement = "Been using this app WhitePlayer, to get all latest music on my phone. Check it out, thank me later :)";
			}
			else
			{
				shareStatement = "Been using this app WhitePlayer, to get all latest music on my phone. Check it out, just use the link to download it. Thank me later :)";
			}
			
			// Builds the long link from the raw stored ID each time and does not use the cached
			// shortened link; a missing ID gives refid=N/A.
			String affiliatedLink = "http://www.player-site.example/?refid=" + AppConstants.preferences.getString("userAffiliateID", "N/A") + "&download=true";
			
			sendIntent.putExtra(Intent.EXTRA_TEXT, shareStatement + "\n\n" + affiliatedLink);
			
			startActivity(Intent.createChooser(sendIntent, "Share this WhitePlayer"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	private void sendAppInvite()
	{
		
		try
		{
			String affiliatedLink = "http://www.player-site.example/?refid=" + AppConstants.preferences.getString("userAffiliateID", "N/A") + "&download=true";

			String donwload_image_link = "";
			
			// caseNum runs from 1 to 6. Values 1 and 2 both pick the first image, so it comes up
			// two times in six, and 3, 4, 5 and 6 each map to one of the other four images.
			int caseNum = (int) (Math.random() * 6) + 1;
			
			if (caseNum <= 2)
			{				
				donwload_image_link = "http://www.player-site.example/Images/player_images/misc/app_invite_image_1.png";
			}
			else if (caseNum == 3)
			{
				donwload_image_link = "http://www.player-site.example/Images/player_images/misc/app_invite_image_2.png";
			}
			else if (caseNum == 4)
			{
				donwload_image_link = "http://www.player-site.example/Images/player_images/misc/app_invite_image_3.png";
			}
			else if (caseNum == 5)
			{
				donwload_image_link = "http://www.player-site.example/Images/player_images/misc/app_invite_image_4.png";
			}
			else
			{
				donwload_image_link = "http://www.player-site.example/Images/player_images/misc/app_invite_image_5.png";
			}

			// When the invite dialog cannot be shown, the method returns without any message to
			// the user.
			if (AppInviteDialog.canShow())
			{
			    AppInviteContent content = new AppInviteContent.Builder()
			            .setApplinkUrl(affiliatedLink)
			            .setPreviewImageUrl(donwload_image_link)
			            .build();
			    
			    // The dialog needs an Activity, so hostContext must still refer to this activity.
			    new AppInviteDialog((Activity) hostContext).show(content);
			}
 			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void sharePromoVideo()
	{
		try
		{
			// The promo item uses one URL for both source and thumbnail, with an empty comment and
			// the promotional flag set.
			MediaArtHelper.MediaItem shareInfoBuilder = new MediaArtHelper.MediaItem();
			shareInfoBuilder.setSource("https://docs.google.com/uc?authuser=0&id=0B8eyUheFo2wKOTBRRzdDOFpXSUk&export=download");
			shareInfoBuilder.setThumbnail("https://docs.google.com/uc?authuser=0&id=0B8eyUheFo2wKOTBRRzdDOFpXSUk&export=download");
			shareInfoBuilder.setComment("");
			shareInfoBuilder.setPromotional(true);

			// The weak reference is set before the share task starts, so the helper can reach this
			// activity without holding it alive.
			UiHelper.contextRef = new WeakReference<Context>(hostContext);

			AppResourceUtils.startShareTask(hostContext, "PromoShareFace", shareInfoBuilder, null, false);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	
	private void showPaypalDialog()
	{
		try
		{
			String description = "";
			
			// The dialog layout is resolved by resource name, so the ids txtEnterText, btnOK,
			// btnCancel and dialogParent must exist in the layout UiHelper.createDialog inflates.
			final Dialog dialog = UiHelper.createDialog("Enter Paypal Email", description, hostContext);

			final EditText input = (EditText) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("txtEnterText", "id", AppConstants.packageName));

			final Button btnOk = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));

			final Button btnCancel = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));

			input.setHint("Enter Your Paypal Account.");
			
			try
			{
				// Prefills the field with the stored account, or leaves it empty when the
				// affiliate data has none.
				input.setText(affiliateData.optString("PaypalAccount", ""));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		
			
			btnOk.setText("Update");

			btnCancel.setText("Cancel");
			btnOk.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					try
					{
						final String message = input.getText().toString();

						// The submission runs on its own thread. The dialog is dismissed right
						// after the thread starts, without waiting for the result.
						Thread newThread = new Thread() {
							public void run()
							{
								try
								{
									boolean result = UiHelper.submitPaypalAccount(hostContext, message);	
									// Only a true result posts refreshData through the handler, so
									// the list shows the new account. A false result leaves the
									// screen unchanged with no message.
									if (result == true)
									{
										handler.post(new Runnable() {
											
											@Override
											public void run()
											{												
												try
												{
													refreshData();
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}
											}
										});
									}

								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						};

						newThread.start();

						dialog.dismiss();

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					try
					{
						dialog.dismiss();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});

			dialog.show();

			LinearLayout diagParent = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));

			// The entrance animation starts after show(), once the dialog's views are attached.
			diagParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.push_in_diag));

		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();

		}
	}
	
	private void contactDevelopers()
	{
		try
		{
			Intent i = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type limits the chooser to email apps, and the address and
			// subject are prefilled.
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@player-site.example" });
			i.putExtra(Intent.EXTRA_SUBJECT, "Affiliate Program");
			
			startActivity(Intent.createChooser(i, "Contact Developers..."));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
	}
	
	
	private void requestPayment()
	{		
		try
		{
			// A stored string "null" is treated like a missing ID, so the email shows "N/A" for
			// both cases.
			String affiliateId = (AppConstants.preferences.getString("userAffiliateID", "N/A") == null || AppConstants.preferences.getString("userAffiliateID", "N/A").equalsIgnoreCase("null")) ? "N/A" : AppConstants.preferences
					.getString("userAffiliateID", "N/A");

			// The sender's name comes from the Facebook profile that the onCreate thread loads. If
			// that profile is null, the exception is printed and no email is started.
			String message = "Dear Sir/Madam,\n\nI would like to request a payout of my earnings for the current month. Please see details below:\n\n" + "\u2022 Name: " + UiHelper.facebookProfile.getName()
					+ "\n\n" + "\u2022 Affiliate ID: " + affiliateId + "\n\n" + "Regards,\n" + UiHelper.facebookProfile.getName();

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@player-site.example" });
			intent.putExtra(Intent.EXTRA_SUBJECT, "Affiliate Payment Request");
			intent.putExtra(Intent.EXTRA_TEXT, message);
			startActivity(Intent.createChooser(intent, "Contact Developers..."));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * One list header. The key doubles as the icon glyph text and the expanded-state preference
	 * key, and iconFlag and iconName are passed through to createIconBitmap.
	 */
	private static class GroupItem
	{
		String title;
		String key;
		String iconName="";
		boolean iconFlag=true;
		boolean expanded=false;
	    List<ChildItem> children=new ArrayList<ChildItem>();
	}

	
	/**
	 * One list row. A non-null prefKey makes it a checkbox row saved under that key, with
	 * defaultValue used when no value is stored; enabled=false makes clicks ignored.
	 */
	private static class ChildItem
	{
		String title;
		String summary;
		String prefKey=null;
	    boolean defaultValue=false;
	    boolean enabled=true;
	}
	
	
	/**
	 * Adapter over the groups built by buildAdapter. Child rows come from getRealChildView and
	 * getRealChildrenCount, the base class's methods, and group headers from getGroupView. Views
	 * are recycled through ViewHolder, and icons and text sizes are cached in fields on first use.
	 */
	public class PreferenceAdapter extends PreferenceExpandableList.ExpandableAdapterBase
	{
		private String[] groupTitles;
		private ArrayList<GroupItem> groups;
		/**
		 * Reassigned on every getRealChildView call to the children of the group being drawn.
		 */
		private ArrayList<ChildItem> items;
		/**
		 * The title layout params of the first header drawn, which are applied to every later
		 * header so all headers share one layout.
		 */
		private RelativeLayout.LayoutParams headerParams=null;
		/**
		 * Both sizes start at 0 and are filled from the first inflated view. Headers and rows
		 * share titleTextSize, so whichever is inflated first sets it for both.
		 */
		float titleTextSize=0;
		float summaryTextSize=0;
		/**
		 * Index 0 holds the collapsed-state glyph and index 1 the expanded-state glyph; each is
		 * rendered once and reused for every header.
		 */
		Bitmap[] indicatorBitmaps=new Bitmap[2];
	    /**
	     * One cached icon per group position, sized from the titles array so it matches
	     * getGroupCount.
	     */
	    Bitmap[] groupIcons;
		private Activity activity;

		public PreferenceAdapter(String[] groupTitles, ArrayList<GroupItem> groups)
		{
			super();
			this.groupTitles = groupTitles;
			this.groups=groups;
			groupIcons = new Bitmap[groupTitles.length];
		}
		
		/**
		 * Only the activity is stored; the inflater argument is not kept.
		 */
		public void setActivity(LayoutInflater inflater, Activity activity)
		{
			this.activity = activity;
		}
		
		
	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		
		items = (ArrayList<ChildItem>) groups.get(groupPosition).children;
		
		
		ChildItem child=items.get(childPosition);
		ViewHolder holder;
		// Converts dp to px with rounding: 30dp at density 2.0 gives 30*2+0.5 = 60.5, truncated to
		// 60px, and 5dp gives 10px.
		int paddingPx = (int) (30 * BoomService.globalMetrics.density + 0.5f);
		int VpaddingPx = (int) (5 * BoomService.globalMetrics.density + 0.5f);
		// Rows are inflated and styled only when no recycled view is given; a recycled row keeps
		// its styling and only its text and visibility are reset below.
		if(convertView==null)
		{
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) UiHelper.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(UiHelper.getContext().getResources().getIdentifier("preference_view", "layout", AppConstants.packageName), null);
			
			try
			{
				int sdkVersion = Build.VERSION.SDK_INT;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// The row and its checkbox are made non-focusable and the checkbox non-clickable, so
			// touches reach the list's child click listener, which toggles the box itself.
			convertView.setFocusable(false);
			convertView.setFocusableInTouchMode(false);
			
			convertView.setPadding(paddingPx, VpaddingPx, paddingPx, VpaddingPx);
			holder.titleView=(TextView)convertView.findViewById(UiHelper.getContext().getResources().getIdentifier("title", "id", AppConstants.packageName));
			holder.summaryView=(TextView)convertView.findViewById(UiHelper.getContext().getResources().getIdentifier("summary", "id", AppConstants.packageName));
			holder.checkBox=(CheckBox)convertView.findViewById(UiHelper.getContext().getResources().getIdentifier("checkBox", "id", AppConstants.packageName));
			holder.checkBox.setFocusable(false);
			holder.checkBox.setFocusableInTouchMode(false);
			holder.checkBox.setClickable(false);
			//Logic to increase font size according to screen resolution.
			
			if(holder.titleView!=null)
			{
				holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
				if(titleTextSize == 0)
				{
					// Computed only while still 0, so the first inflated view fixes the base size
					// for all later views.
					titleTextSize=holder.titleView.getTextSize() - AppResourceUtils.fontSizeOffset;
				}
				
				// Converts the stored px size to dp and shrinks it by 1.2 before applying it as
				// sp. For example, 36px with a zero offset at density 2.0 gives 18, then 15sp.
				float relativeFontSize = (titleTextSize / BoomService.globalMetrics.density ) / 1.2F;
				
				holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, relativeFontSize);

				holder.titleView.setTypeface(AppResourceUtils.loadFont(UiHelper.getContext(), 1));

			}
			
			if(holder.summaryView!=null)
			{
				holder.summaryView.setGravity(Gravity.CENTER_VERTICAL);
				if(summaryTextSize == 0)
				{
					summaryTextSize=holder.summaryView.getTextSize() - AppResourceUtils.fontSizeOffset;
				}
				
				float relativeFontSize = (summaryTextSize / BoomService.globalMetrics.density ) / 1.2F;
				
				holder.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, relativeFontSize);

				holder.summaryView.setTypeface(AppResourceUtils.loadFont(UiHelper.getContext(), 1));
			}
			

			
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
		}
		try
		{
			if(holder.titleView!=null)
			{
				holder.titleView.setText(child.title);
			}
			if(holder.summaryView!=null)
			{
				// The "none" marker hides the summary. The text is still set so that a recycled
				// view carries no stale summary.
				if(child.summary.equalsIgnoreCase("none"))
				{
					holder.summaryView.setVisibility(View.GONE);					
					holder.summaryView.setText(child.summary);					
				}
				else
				{
					holder.summaryView.setVisibility(View.VISIBLE);
					holder.summaryView.setText(child.summary);					
				}
			}
			
			// Only rows with a preference key show the checkbox, checked from the stored value;
			// action rows hide it, since recycled views may have shown it before.
			if(holder.checkBox!=null && child.prefKey!=null)
			{
				boolean value=AppConstants.preferences.getBoolean(child.prefKey, child.defaultValue);
				holder.checkBox.setChecked(value);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
			else if(child.prefKey==null)
			{
				holder.checkBox.setVisibility(View.GONE);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return convertView;
	}
	
	/**
	 * Returns 0 for any failure, such as a group position beyond the list.
	 */
	@Override
	public int getRealChildrenCount(int groupPosition)
	{
		int childCount=0;
		
		
		try
		{
			ArrayList<ChildItem> item = (ArrayList<ChildItem>) groups.get(groupPosition).children;
			childCount = item.size();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			childCount = 0;
		}
		return childCount;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return 0;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		// Raises the drawing thread's priority while the user is interacting, so header rendering
		// keeps up with scrolling and expanding.
		if (BoomService.mIsUserInteracting)
		{
			Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_DISPLAY);
		}
		ViewHolder holder;
		GroupItem item=groups.get(groupPosition);
		// 5dp vertical and 10dp horizontal header padding, rounded the same way as the row
		// padding.
		final int VpaddingPx = (int) (5 * BoomService.globalMetrics.density + 0.5f);
		
		final int HpaddingPx = (int) (10 * BoomService.globalMetrics.density + 0.5f);
		if(convertView==null)
		{
			holder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) UiHelper.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(UiHelper.getContext().getResources().getIdentifier("preference_view_header", "layout", AppConstants.packageName), null);
			convertView.setFocusable(false);
			convertView.setClickable(false);
			convertView.setFocusableInTouchMode(false);
			convertView.setPadding(HpaddingPx, VpaddingPx, HpaddingPx, VpaddingPx);
			holder.titleView=(TextView)convertView.findViewById(UiHelper.getContext().getResources().getIdentifier("txtPreferenceTitle", "id", AppConstants.packageName));

			holder.iconView = (ImageView) convertView.findViewById(UiHelper.getContext().getResources().getIdentifier("pref_icon", "id", AppConstants.packageName));
			holder.indicatorView=(ImageView) convertView.findViewById(UiHelper.getContext().getResources().getIdentifier("indicator", "id", AppConstants.packageName));
			
			// Shrinks the icon's layout size by about 8.2dp on each side: at density 2.0 that is
			// 16.4+0.5, truncated to 16px.
			int srcDim = (int) ((8.2F * BoomService.globalMetrics.density) + 0.5F);
						
			holder.iconView.getLayoutParams().width -= srcDim;
			holder.iconView.getLayoutParams().height -=srcDim;
			((RelativeLayout.LayoutParams)holder.iconView.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
			
			
			if(holder.titleView!=null)
			{
				if(titleTextSize == 0)
				{
					titleTextSize=holder.titleView.getTextSize() - AppResourceUtils.fontSizeOffset;
				}
				
				float relativeFontSize = (titleTextSize / BoomService.globalMetrics.density ) / 1.2F;
				
				holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, relativeFontSize);

			}
			
			float displayWidth = getResources().getDisplayMetrics().widthPixels;
			final float actionBarHeight = getResources().getDimensionPixelSize(R.dimen.actionbar_height);
	
			// Shared static bitmap rendered from the SVG once at screen width by action bar
			// height, then reused by every header and by the profile photo's parent in onCreate.
			if (BitmapUtils.headerBackground == null) {
				BitmapUtils.headerBackground = BitmapUtils.loadSvgBitmap(UiHelper.getContext(), "drawables/preference_header_bg.svg", "SVGID_1_", (int) displayWidth, (int) actionBarHeight, false);
			}

			convertView.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.headerBackground));
			
			convertView.setTag(holder);
		}
		else
		{
			holder=(ViewHolder)convertView.getTag();
		}
		try
		{
			if(holder.titleView!=null)
			{
				String keyString = item.key;
				String itemString = item.title;
				// Only the title is shown; the icon glyph appears through iconView instead.
				String combString = keyString + "   " + itemString;
				holder.titleView.setText(itemString);
				holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
				holder.titleView.setTextColor(BitmapUtils.getThemeTextColor(BoomService.globalContext));
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		
		if(headerParams==null)
		{
			// The first header's title params are captured, and later headers get the same object
			// applied.
			headerParams=(RelativeLayout.LayoutParams)holder.titleView.getLayoutParams();
		}
		else
		{
			holder.titleView.setLayoutParams(headerParams);
		}
		
		
		if(holder.iconView!=null)
		{
			holder.iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			
			// Each group's icon is rendered once. measure(0, 0) uses UNSPECIFIED specs, so the
			// header's natural height becomes the icon's target height.
			if(groupIcons[groupPosition]==null)
			{
				// Initialize default options for rendering
				BitmapFactory.Options bfo = new BitmapFactory.Options();
				
				float relativeFontSize = (titleTextSize / BoomService.globalMetrics.density ) / 1.2F;
				
				convertView.measure(0, 0);
				
				groupIcons[groupPosition] = BitmapUtils.createIconBitmap(hostContext, item.key, item.iconName,bfo, false, item.iconFlag, relativeFontSize, convertView.getMeasuredHeight(), false, false);
			}
			

			
			holder.iconView.setImageBitmap(groupIcons[groupPosition]);
		}
		// Headers whose title contains "Down" get no indicator; all others show an up or down
		// arrow that follows the expanded state.
		if(item.title.contains("Down"))
		{
			try
			{
				holder.indicatorView.setImageDrawable(null);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

		}
		else
		{
			
			// A collapsed group shows the up-dir glyph and an expanded group shows the down-dir
			// glyph, each rendered lazily into its cache slot.
			if(!isExpanded)
			{


				if(indicatorBitmaps[0] == null)
				{
					// Initialize default options for rendering
					BitmapFactory.Options bfo = new BitmapFactory.Options();
					final int textSize = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
					final float VhpaddingPx = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
					
					indicatorBitmaps[0] = BitmapUtils.createIconBitmap(hostContext, getString(R.string.ftel_icon_up_dir), "R.string.ftel_icon_up_dir", bfo, false, true, VhpaddingPx, textSize, false, false);
					
				}
				
				holder.indicatorView.setImageBitmap(indicatorBitmaps[0]);
		
			}
			else
			{


				if(indicatorBitmaps[1] == null)
				{		
					// Initialize default options for rendering
					BitmapFactory.Options bfo = new BitmapFactory.Options();
					final int textSize = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
					final float VhpaddingPx = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);
					
					indicatorBitmaps[1] = BitmapUtils.createIconBitmap(hostContext, getString(R.string.ftel_icon_down_dir), "R.string.ftel_icon_down_dir", bfo, false, true, VhpaddingPx, textSize, false, false);
					
				}
				
				holder.indicatorView.setImageBitmap(indicatorBitmaps[1]);
		
			}
		}
		
		return convertView;
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}

	@Override
	public int getGroupCount()
	{
		// Counts the titles array, not the groups list, so the list passed in must hold at least
		// as many groups as there are titles.
		return groupTitles.length;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return null;
	}

	@Override
	public void onGroupCollapsed(int groupPosition)
	{
		super.onGroupCollapsed(groupPosition);
	}

	@Override
	public void onGroupExpanded(int groupPosition)
	{
		super.onGroupExpanded(groupPosition);
	}

	/**
	 * Holds the views for both rows and headers: rows use title, summary and checkbox, and headers
	 * use title, icon and indicator.
	 */
	class ViewHolder
	{
		TextView titleView;
		TextView summaryView;
		ImageView iconView;
		ImageView indicatorView;
		CheckBox checkBox;
	}
}
	
	
	private void refreshData()
	{
		try
		{
			// Shows a new dialog only when none exists or the existing one is hidden, so a refresh
			// during a visible load does not stack dialogs.
			if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null)
			{
				UiHelper.progressDialog = UiHelper.showProgressDialog(hostContext, "", "Refreshing Data" + '\n' + "Please wait... ", true, true);
			}
		}
		catch(Exception e)
		{
			if(BoomService.isLoggable)
			{
				
			}
			else
			{				
				e.printStackTrace();
			}
		}

		// Fires 50 seconds later and, if the dialog is still up, closes it and shows a connection
		// message. The dismissal posted in the finally block removes it before that point.
		final Runnable progressRunnable = new Runnable() {
	        @Override
	        public void run() {
	            try
			    {
			    		if(UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing())
				   		{
			   				UiHelper.progressDialog.dismiss();
			   				UiHelper.showMessage(handler, "Request timed out, please ensure that data or wifi connection is active.", false);

				   		}
				    }
				    catch(IllegalStateException e)
				    {
				    	e.printStackTrace();
				    }
				    catch(RuntimeException b)
				    {
				    	b.printStackTrace();
				    }
				    catch(Exception e)
				    {
				    	e.printStackTrace();
				    }
	        }
	    };
		    
	    handler.postDelayed(progressRunnable, 50000);
		
		new Thread() {
			public void run() {

				try
				{
					// buildAdapter fills a new list, so the list shown now stays untouched until
					// the new adapter is installed on the UI thread.
					
					PreferenceAdapter preferenceAdapter = null;
					try
					{
						// buildAdapter catches its own exceptions and returns null, so this catch
						// only covers resource lookups that escape it.
						preferenceAdapter = buildAdapter();						
						
					}
					catch (Resources.NotFoundException e1) 
					{						
						e1.printStackTrace();
					}

					final PreferenceAdapter finalAdapter = preferenceAdapter;

					AffiliateCorner activity = (AffiliateCorner) hostContext;

					activity.runOnUiThread(new Runnable() {
						public void run()
						{
							try
							{
								LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
								
								finalAdapter.setActivity(inflater, (AffiliateCorner) hostContext);
								// The field is swapped before setAdapter so the click listeners
								// index the same list the new adapter draws.
								AffiliateCorner.this.groups = finalAdapter.groups;

								expandableList.setAdapter(finalAdapter);								
	
								finalAdapter.notifyDataSetChanged();
							}
							catch (Exception e)
							{
								e.printStackTrace();
								
							}
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					
					// Runs 2 seconds after the background work ends, whether or not it succeeded,
					// so the dialog closes even when the build failed.
					handler.postDelayed(new Runnable() {
						public void run()
						{

							try
							{

								if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing())
								{
									UiHelper.progressDialog.dismiss();
									try
									{
			   							// Clears every pending post on the handler, including the
			   							// 50 second timeout, so no timeout message follows a
			   							// finished refresh.
			   							handler.removeCallbacksAndMessages(null);	
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}


							}
							catch (Exception e)
							{
								e.printStackTrace();
								try
								{
									// Fallback dismissal if the check above threw.
									UiHelper.progressDialog.dismiss();
								}
								catch (Exception e1)
								{
									e1.printStackTrace();
								}
							}
						}
					}, 2000);
				}

			}
		}.start();
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)

	{

		// The menu is built only while the action bar is showing; the superclass result is
		// returned either way.
		if (getSupportActionBar().isShowing()) {
			BoomService.AppLogger.debug("UI Engine", "onCreateOptionsMenu called", false, true);
			
			
			// Needs one name per sub-menu item, because the loop below indexes it by item
			// position; there is one item, "Refresh", to match one name.
			final String[] iconNames = new String[] {			
					"ftel_icon_ccw_1"	
			};
			
			final Bitmap[] iconBitmaps = new Bitmap[iconNames.length];

			// Initialize default options for rendering
			final BitmapFactory.Options bfo = new BitmapFactory.Options();

			final int textSize = getResources().getDimensionPixelSize(R.dimen.media_actionbar_icon_size);	
			final float relativeFontSize= getResources().getDimensionPixelSize(R.dimen.media_actionbar_icon_size);
			
			// A single overflow-style sub-menu whose own item gets the menu glyph and is pinned to
			// the action bar with SHOW_AS_ACTION_ALWAYS.
			final SubMenu masterMenu = menu.addSubMenu("Master Menu");			
			masterMenu.add("Refresh");

			try 
			{
				
				MenuItem item = masterMenu.getItem();	
				
				MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
				
			} 
			catch (Exception e) 
			{				
				e.printStackTrace();
			}
			
			

			// Icons are rendered on a background thread and applied on the UI thread, so building
			// the menu does not wait for bitmap rendering.
			final Thread task = new Thread() {

				public void run() 
				{

					try
					{
						
						final Bitmap menuBitmap = BitmapUtils.createIconBitmap(hostContext, getString(R.string.ftel_icon_menu), "ftel_icon_menu", bfo, false, true, relativeFontSize, textSize, true, false);

						// Item icons are rendered only when the heap size is 50 or more; the same
						// check on the UI thread skips applying them otherwise.
						if (BoomService.applicationHeapSize >= 50)
						{

							for (int x = 0; x < masterMenu.size(); x++)
							{
								try
								{

									int iconResId = UiHelper.getContext().getResources().getIdentifier(iconNames[x], "string", AppConstants.packageName);

									iconBitmaps[x] = BitmapUtils.createIconBitmap(hostContext, getString(iconResId), iconNames[x], bfo, false, true, relativeFontSize, textSize, true, true);

								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
						
						// Menu items may only be changed on the UI thread, so the icons and
						// listeners are applied there.
						AffiliateCorner.this.runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								try 
								{	
									masterMenu.getItem().setIcon(new BitmapDrawable(menuBitmap));
									
									for (int i = 0; i < masterMenu.size(); i++) 
									{	
										try 
										{
											
											if (BoomService.applicationHeapSize >= 50)
											{
												try
												{
													masterMenu.getItem(i).setIcon(new BitmapDrawable(iconBitmaps[i]));
												}
												catch (Exception e)
												{
													e.printStackTrace();
												}
											}
																														
											masterMenu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

												public boolean onMenuItemClick(MenuItem item)
												{
													try 
													{

														// Items are told apart by title text; "Refresh"
														// rebuilds the list through refreshData.
														if(item.getTitle().toString().contains("Refresh"))
														{
															refreshData();
														}
														else if (item.getTitle().toString().contains("Reset"))
														{															
														}
														else if (item.getTitle().toString().contains("Settings"))
														{															
														}
														else if(item.getTitle().toString().contains("Help"))
														{															
														}
	
													} 
													catch (Exception e) 
													{														
														e.printStackTrace();
													}
													// Returns true so the click is treated as handled.
													return true;
												}
											});
											

										}
										catch (RuntimeException b)
										{
											b.printStackTrace();
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}

									}
							
								} 
								catch (Exception e) 
								{									
									e.printStackTrace();
								}
							}
						});
	
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			};
			
			task.start();
		}


		return super.onCreateOptionsMenu(menu);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// The theme is set before super.onCreate, because Android applies an activity's theme
			// when its views are first created.
			if (BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default") != "Default")
			{
				this.setTheme(R.style.MyUITheme);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				BoomService.AppLogger.error("UI Engine", "Current Theme: " + BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default"), false, true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}


		// Runs after the theme choice and before anything that inflates views.
		super.onCreate(savedInstanceState);
		try 
		{
			handler = new UiHelper.UiHandler();		
			
			// Must be set before the helpers, dialogs and threads below, which all reach the
			// activity through it.
			hostContext = this;
			
			Process.setThreadPriority(-11);

			try
			{
				if (!BoomService.isNativeLibraryLoaded)
				{
					BoomService.loadNativeLibraries(this);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Clears shared statics in the service only when the screen is on.
			if (BoomService.isScreenOn)
			{
				BoomService.CleanUp_Global_Statics();
			}
			
			BoomService.isUiActivity_Visible = true;

			// The JSON-backed preferences are created here when missing, because buildAdapter, the
			// click handlers and the menu all read AppConstants.preferences.
			if (AppConstants.preferences == null)
			{
				AppConstants.preferences = new JsonPreferences(this);
			}
			
			try
			{
				UiHelper.setCurrentActivity(this);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			try
			{
				BoomApplication application = (BoomApplication) getApplication();
				application.getTracker(BoomApplication.TrackerName.APP_TRACKER);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			// Replaces the standard action bar content with the custom view inflated below.
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

			getSupportActionBar().setDisplayShowCustomEnabled(true);

			LayoutInflater inflater = (LayoutInflater) UiHelper.getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

			// Layouts and ids are resolved by name against AppConstants.packageName, so renaming a
			// resource breaks the lookup at runtime, not at compile time.
			View view = (View) inflater.inflate(UiHelper.getContext().getResources().getLayout(UiHelper.getContext().getResources().getIdentifier("action_bar", "layout", AppConstants.packageName)), null);

			LinearLayout actionbarcontainer = (LinearLayout) view.findViewById(UiHelper.getContext().getResources().getIdentifier("linActionBarBG", "id", AppConstants.packageName));

			TextView title = (TextView) view.findViewById(UiHelper.getContext().getResources().getIdentifier("txtActionBarTitle", "id", AppConstants.packageName));

			TextView info = (TextView) view.findViewById(UiHelper.getContext().getResources().getIdentifier("txtActionBarInfo", "id", AppConstants.packageName));

			ImageView backPress = (ImageView) view.findViewById(UiHelper.getContext().getResources().getIdentifier("logo", "id", AppConstants.packageName));
			
			ImageView backIndicator = (ImageView) view.findViewById(UiHelper.getContext().getResources().getIdentifier("imageBackIndicator", "id", AppConstants.packageName));


			try
			{
				view.setLayoutParams(new ActionBar.LayoutParams(
						ActionBar.LayoutParams.MATCH_PARENT, 
						ActionBar.LayoutParams.WRAP_CONTENT));				
				
				// Measured here so that its measured height can size the action bar bitmap below.
				view.measure(0, View.MeasureSpec.UNSPECIFIED);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			getSupportActionBar().setCustomView(view);

			title.setText("Affiliate Corner");
			title.setTypeface(AppResourceUtils.loadFont(UiHelper.getContext(), 0));
			
			try
			{
				// The shared background is rendered once at screen width with a height of 0 and
				// reused by later activities.
				if (BitmapUtils.backgroundBitmap == null)
				{
									
					BitmapUtils.backgroundBitmap = BitmapUtils.loadSvgBitmap(getApplicationContext(), "drawables/generic_background.svg", "skinnable_bg", getResources().getDisplayMetrics().widthPixels, 0, false);

				}

				getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(BitmapUtils.backgroundBitmap));
	
				if (BitmapUtils.actionBarBitmap == null)
				{									
					// The action bar bitmap is rendered once at screen width and the custom view's
					// measured height.
					BitmapUtils.actionBarBitmap = BitmapUtils.loadSvgBitmap(getApplicationContext(), "drawables/action_bar.svg", "SVGID_1_", BoomService.globalMetrics.widthPixels, view.getMeasuredHeight(), false);

				}

				actionbarcontainer.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.actionBarBitmap));

				View metaContainer = view.findViewById(UiHelper.getContext().getResources().getIdentifier("metaInfoGlass", "id", AppConstants.packageName));

				// The meta container uses a rotated copy of the action bar bitmap.
				metaContainer.setBackgroundDrawable(new BitmapDrawable(BitmapUtils.rotateBitmap(BitmapUtils.actionBarBitmap, false, 270, 180)));

				title.setTextColor(BitmapUtils.getThemeTextColor(BoomService.globalContext));
				info.setTextColor(BitmapUtils.getThemeTextColor(BoomService.globalContext));

				BitmapFactory.Options options = new BitmapFactory.Options();

				final int srcDimTS = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_height_material);
				final float VsrcDim = getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material);

				backIndicator.setImageBitmap(BitmapUtils.createIconBitmap(getApplicationContext(), getString(R.string.ftel_icon_left_open_big), "ftel_icon_left_open_big", options, false, true, VsrcDim, srcDimTS, false, false));

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			// The logo acts as a back button: the service is told to finish this activity, and
			// then the activity finishes itself.
			backPress.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					try
					{
						
						BoomService controller = (BoomService) BoomService.globalContext;

						controller.finishCurrentActivity(hostContext);

						AffiliateCorner.this.finish();

					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			
			// Inflated only once, so repeated setup reuses the same view tree.
			if (preferencesView == null)
			{
				preferencesView = inflater.inflate(UiHelper.getContext().getResources().getLayout(UiHelper.getContext().getResources().getIdentifier("media_preferences_view", "layout", AppConstants.packageName)), null);
				
			}
			
			headerLayout = (LinearLayout) preferencesView.findViewById(UiHelper.getContext().getResources().getIdentifier("linPreferencesHeader", "id", AppConstants.packageName));
			userPhoto = (ImageView) preferencesView.findViewById(UiHelper.getContext().getResources().getIdentifier("imgUserPhoto", "id", AppConstants.packageName));
			affiliateDetails = (TextView) preferencesView.findViewById(UiHelper.getContext().getResources().getIdentifier("txtAffiliateDetails", "id", AppConstants.packageName));			
			
			try
			{
				// Removes the header layout's child at index 2; if there is no such child, the
				// exception is printed and setup continues.
				headerLayout.removeViewAt(2);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		
         
        	adView = new MoPubView((Activity) hostContext);
        	adView.setAdUnitId(getResources().getString(R.string.mopub_banner_id));
        	// Only the Lite edition loads an ad; updateAdVisibility later sets the banner's
        	// visibility by edition.
        	if (AppConstants.getEdition(getApplicationContext(), AppConstants.preferences).equalsIgnoreCase("Lite"))
        	{
        		adView.loadAd();
        	}
			
			expandableList=new PreferenceExpandableList(this);
			try
			{
				int sdkVersion = Build.VERSION.SDK_INT;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			// Kept invisible until the adapter is installed; the finally block of the UI-thread
			// install makes it visible.
			expandableList.setVisibility(View.INVISIBLE);
			expandableList.setGroupIndicator(null);
			expandableList.setClickable(true);

			try
			{
				// Same guard as in refreshData: a dialog is shown only when none is showing.
				if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null)
				{
					UiHelper.progressDialog = UiHelper.showProgressDialog(hostContext, "", "Loading" + '\n' + "Please wait... ", true, true);
				}
			}
			catch(Exception e)
			{
				if(BoomService.isLoggable)
				{
					
				}
				else
				{				
					e.printStackTrace();
				}
			}


			/**
			 * The runnable so that we can make sure we dismiss the dialog
			 * if the request times out
			 */
			final Runnable progressRunnable = new Runnable() {
				@Override
				public void run() {
					try
					{
						if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing())
						{
							UiHelper.progressDialog.dismiss();
							UiHelper.showMessage(handler, "Request timed out, please ensure that data or wifi connection is active.", false);

						}
					}
					catch (IllegalStateException e)
					{
						e.printStackTrace();
					}
					catch (RuntimeException b)
					{
						b.printStackTrace();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};

			// 50 second timeout for the initial load, cleared by the 2 second dismissal posted
			// after the install.
			handler.postDelayed(progressRunnable, 50000);			
			
			
			// Asks the helper to check affiliate status only while the stored flag says the user
			// is not an affiliate.
			if (BoomService.sharedMediaPrefs.getBoolean("userIsAffiliate", false) == false)
			{
				UiHelper.checkAffiliateStatus(hostContext);
			}
			
			
			// Blocks the UI thread for 100 ms before reading the affiliate flags again.
			Thread.sleep(100L);
			
			
			// On the first visit by an affiliate, both info pages are opened, false and then true,
			// 100 ms apart. The flag is then cleared, so this happens only once per stored
			// preferences.
			if (BoomService.sharedMediaPrefs.getBoolean("affiliate_first_look", true) && BoomService.sharedMediaPrefs.getBoolean("userIsAffiliate", false))
			{
				UiHelper.openInfoPage(hostContext, false);
				
				Thread.sleep(100L);
				
				UiHelper.openInfoPage(hostContext, true);
				BoomService.sharedMediaPrefs.edit().putBoolean("affiliate_first_look", false).apply();
			}
			
			
			
			// Background work for the first load: Facebook session and profile, adapter build, and
			// profile picture download, followed by one post to the UI thread.
			Thread preferenceAdapterThread = new Thread() {
				@Override
				public void run() {
				
					PreferenceAdapter ad = null;
					Bitmap bitmap = null;
					String userName = null;
					// All steps share one try block, so a failure stops the later steps: a null
					// profile, for example, throws at getProfilePictureUri after the adapter is
					// built, leaving bitmap and userName null.
					try
					{
						UiHelper.ensureFacebookSession(hostContext);

						if (UiHelper.facebookProfile == null) {
							UiHelper.facebookProfile = Profile.getCurrentProfile();
						}

						ad = buildAdapter();	
						
						// The same dimension is used for the requested picture size and for the
						// fallback glyph size.
						final int thumbSize = AffiliateCorner.this.getResources().getDimensionPixelSize(R.dimen.media_library_image_size);
						Uri imageUri = UiHelper.facebookProfile.getProfilePictureUri(thumbSize, thumbSize);
						bitmap = MediaImageFetchingService.loadImageFromUrl(imageUri.toString());
						BoomService.AppLogger.debug("Affiliate Corner", "Facebook Thumbnail Uri" + imageUri, false, true);
						userName = UiHelper.facebookProfile.getName();
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					
					
					try
					{
						final Bitmap finalBitmap = bitmap;
						final String finalName = userName;
						
						final PreferenceAdapter finalAdapter=ad;
						
						AffiliateCorner activity = (AffiliateCorner) hostContext;

						activity.runOnUiThread(new Runnable() {
							public void run()
							{
								try
								{
									try
									{

										// Without a downloaded photo, a user glyph is rendered at
										// the same thumbnail size.
										if (finalBitmap != null)
										{
											userPhoto.setImageBitmap(finalBitmap);
										}
										else
										{
											final int thumbSize = getResources().getDimensionPixelSize(R.dimen.media_library_image_size);
											BitmapFactory.Options options = new BitmapFactory.Options();
											float relativeFontSize = getResources().getDimensionPixelSize(R.dimen.media_library_image_size);
											Bitmap userPic = BitmapUtils.createIconBitmap(hostContext, getString(R.string.ftel_icon_user), "ftel_icon_user", options, false, true, relativeFontSize, thumbSize, true, false);
											userPhoto.setImageBitmap(userPic);
										}
			
										((ViewGroup) userPhoto.getParent()).setBackgroundDrawable(new BitmapDrawable(BitmapUtils.headerBackground));
			
										affiliateDetails.setTextColor(BitmapUtils.getThemeTextColor(BoomService.globalContext));
										((TextView) ((ViewGroup) affiliateDetails.getParent()).getChildAt(0)).setTextColor(BitmapUtils.getThemeTextColor(BoomService.globalContext));
			
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
									finally
									{
										String affiliatedId = null;
		
										if (AppConstants.preferences.getString("userAffiliateID", "N/A") == null || AppConstants.preferences.getString("userAffiliateID", "N/A").equalsIgnoreCase("null"))
										{
											affiliatedId = "N/A";
										}
										else
										{
											affiliatedId = AppConstants.preferences.getString("userAffiliateID", "N/A");
										}
		
										// When no name was loaded, the null name prints as the
										// text "null" through string concatenation.
										affiliateDetails.setText(finalName + "\nAffiliate ID: " + affiliatedId);
									}
		
									finalAdapter.setActivity((LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE), (AffiliateCorner) hostContext);
									// The field is swapped before the listeners below are
									// attached, so they index the list the adapter draws.
									AffiliateCorner.this.groups = finalAdapter.groups;
		
									expandableList.setAdapter(finalAdapter);
									
									int result = (BoomService.applicationHeapSize);

									// The drawable background is applied to the header layout only
									// when the heap size is 50 or more.
									if (result >= 50)
									{
										headerLayout.setBackgroundResource(UiHelper.getContext().getResources().getIdentifier("preference_layout_bg", "drawable", AppConstants.packageName));
		
									}

									try
									{
										UiHelper.styleListView(hostContext, expandableList);
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
		
									// The list is added into the header layout and, for the Lite
									// edition only, the banner is added below it with a 5dp top
									// margin.
									headerLayout.addView(expandableList);
									
									if (AppConstants.getEdition(hostContext, AppConstants.preferences).equalsIgnoreCase("Lite"))
									{
										LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					
										adParams.topMargin =(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, hostContext.getResources().getDisplayMetrics());
										headerLayout.addView(adView, adParams);
									}	
							
									expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
									{

										@Override
										public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
										{
											try
											{
												// Looks up the clicked row in the field list.
												// Disabled rows do nothing, checkbox rows toggle and
												// save their preference, and action rows are routed
												// by substrings of the group title and then the
												// child title.
												ChildItem child = (ChildItem) groups.get(groupPosition).children.get(childPosition);
												GroupItem group = (GroupItem) groups.get(groupPosition);
												if (child.enabled)
												{
													if (child.prefKey != null)
													{
														if (v != null)
														{
															CheckBox box = (CheckBox) v.findViewById(UiHelper.getContext().getResources().getIdentifier("checkBox", "id", AppConstants.packageName));


															// Inverts the checkbox and saves the new state under
															// the row's preference key.
															box.setChecked(!box.isChecked() ? true : false);
															AppConstants.preferences.edit().putBoolean(child.prefKey, box.isChecked()).apply();
														}
													}
													else if(group.title.contains("Earnings"))
													{
														if(child.title.toLowerCase().contains("request"))
														{
															try 
															{
																// "$12.50" has its "$" stripped, parses to 12.5 and
																// truncates to 12. A value with a thousands
																// separator such as "1,200.00" fails to parse and
																// shows the error message.
																int thisMonthEarnings = (int)Float.parseFloat(affiliateData.optString("Earnings_ThisMonth", "$0.00").replaceAll("[$]", ""));
																
																// The check is strictly greater than 30 after
																// truncation, so "$30.99" (30) is refused and
																// "$31.00" (31) opens the payment email.
																if(thisMonthEarnings > 30)
																{
																	requestPayment();
																}
																else
																{
																	UiHelper.showMessage(handler, "Your earnings must be above $30 to request a payment.", true, 1000, true);
																}
															
															}
															catch (NumberFormatException e)
															{
																UiHelper.showMessage(handler, "Oops, an error has occurred. Please feel free to contact us if you have any queries.", true, 1000, true);

																e.printStackTrace();															
															}

														}
														
													}
													else if (group.title.contains("Statistics"))
													{
														
													}
													else if (group.title.contains("Action"))
													{
														if (child.title.toLowerCase().contains("whatsapp"))
														{
															shareWithWhatsApp();
														}
														else if (child.title.toLowerCase().contains("facebook"))
														{
															sendAppInvite();
														}
														else if (child.title.toLowerCase().contains("promo"))
														{
															sharePromoVideo();
														}
														
													}
													else if (group.title.contains("General"))
													{
														if (child.title.toLowerCase().contains("overview"))
														{
															UiHelper.openInfoPage(hostContext, true);
														}

														else if (child.title.toLowerCase().contains("terms"))
														{
															UiHelper.openInfoPage(hostContext, false);
														}
														else if (child.title.toLowerCase().contains("paypal"))
														{
															showPaypalDialog();
														}
														else if (child.title.toLowerCase().contains("link"))
														{
															
															// Same cached or shortened link logic as
															// buildAdapter; here it runs on the UI thread inside
															// the click handler.
															String affiliateId = AppConstants.preferences.getString("userAffiliateID", "N/A");
															String affiliatedLink = AppConstants.preferences.getString("userAffiliateLink", null);
															
															if (affiliatedLink == null || affiliatedLink.length() <= 1)
															{
																affiliatedLink = AppResourceUtils.shortenUrl("http://www.player-site.example/?refid=" + affiliateId + "&download=true");

																if (affiliatedLink != null && affiliatedLink.length() > 1)
																{
																	AppConstants.preferences.edit().putString("userAffiliateLink", affiliatedLink).apply();
																}
																else
																{
																	affiliatedLink = "http://www.player-site.example/?refid=" + affiliateId + "&download=true";
																}
															}
															
															try
															{												
																// Uses the text-only clipboard API and confirms the
																// copy with a 2 second message.
																ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
																clipboard.setText(affiliatedLink);
																UiHelper.showMessage(handler, "Copied to clipboard. Now you can paste your link in an email etc and send out invites.", true, 2000, true);
				
																
															}
															catch (Exception e)
															{																
																e.printStackTrace();
															}			
																														
														}
														else if (child.title.toLowerCase().contains("contact"))
														{
															contactDevelopers();
														}
													}

												}
											
											}
											catch (Exception e)
											{
												e.printStackTrace();
												
												
											}
											
											// Returns true so the list does no further handling of
											// the click.
											return true;
										}
									});

									expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
									{

										@Override
										public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
										{
											try
											{
												GroupItem prefsGroup = (GroupItem) groups.get(groupPosition);

												// None of the four titles contains "Shut", so every
												// group toggles. The new state is saved under the
												// group's key, which the startup runnable reads
												// back.
												if (!groupTitles[groupPosition].contains("Shut"))
												{
													if (!expandableList.isGroupExpanded(groupPosition))
													{
														expandableList.expandGroupAnimated(groupPosition);

														AppConstants.preferences.edit().putBoolean(prefsGroup.key, true).apply();
													}
													else
													{
														expandableList.collapseGroupAnimated(groupPosition);
														AppConstants.preferences.edit().putBoolean(prefsGroup.key, false).apply();
													}


												}
											}
											catch (Exception e)
											{
												e.printStackTrace();
												
												
											}
											
											return true;
										}
									});
								
									if (preferencesView != null)
									{

										try
										{
											// A view can have only one parent, so preferencesView
											// is detached from any earlier parent before it
											// becomes the content view.
											if (preferencesView.getParent() instanceof ViewGroup)
											{
												((ViewGroup) preferencesView.getParent()).removeAllViews();
											}
										}
										catch (Exception e)
										{
											e.printStackTrace();
										}
										// The activity's content appears only here, after the
										// adapter and the listeners are in place.
										setContentView(preferencesView);
									}
								
									updateAdVisibility(BoomService.sharedMediaPrefs);							
								}
								catch(Exception e)
								{
									e.printStackTrace();
								}
								finally
								{
									try
									{									
										ApplicationInfo master = ((Activity)hostContext).getApplicationInfo();
								
										isDebuggable = (0 != (master.flags & ApplicationInfo.FLAG_DEBUGGABLE));
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
									
									
									try
									{
										// Wakes the service's audio task when it is sleeping in a
										// timed wait.
										if(BoomService.droidAudioTask!=null && BoomService.droidAudioTask.getState()== Thread.State.TIMED_WAITING)
										{
											BoomService.droidAudioTask.interrupt();
										}
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}				
									
									try
									{
										
										expandableList.setVisibility(View.VISIBLE);
								
										// The first group opens at once. The delayed runnable then
										// reopens groups saved as expanded, checking indices 0 to
										// groups.size()-2 (0, 1 and 2 with four groups), and hides
										// the loading indicator.
										if(!expandableList.isGroupExpanded(0))
										{
											expandableList.expandGroupAnimated(0);								
										}
										
										handler.postDelayed(new Runnable() {
											
											@Override
											public void run()
											{
												try
												{
													for(int i=0;i<(groups.size()-1);i++)
													{
														GroupItem prefsGroup = (GroupItem)groups.get(i);
														
														if (!expandableList.isGroupExpanded(i))
														{
															if (AppConstants.preferences.getBoolean(prefsGroup.key, false))
															{
																expandableList.expandGroupAnimated(i);													
															}
														}
														
													}
												}
												catch(Exception e)
												{
													e.printStackTrace();
												}
												finally
												{
													try
													{
														UiHelper.hideLoadingIndicator();
													}
													catch(Exception e)
													{
														e.printStackTrace();
													}
												}
											}
										}, 2000);
									}
									catch(Exception e)
									{
										e.printStackTrace();
									}						
									
									// Posted after the expansion runnable with the same 2 second
									// delay, so that one runs first. This one then dismisses the
									// dialog and clears all pending posts, including the 50 second
									// timeout.
									handler.postDelayed(new Runnable() {
										public void run()
										{
			
											try
											{
			
												if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing())
												{
													UiHelper.progressDialog.dismiss();
													try
													{
								   							handler.removeCallbacksAndMessages(null);	
													}
													catch (Exception e)
													{
														e.printStackTrace();
													}
												}
			
			
											}
											catch (Exception e)
											{
												e.printStackTrace();
												try
												{
													UiHelper.progressDialog.dismiss();
												}
												catch (Exception e1)
												{
													e1.printStackTrace();
												}
											}
										}
									}, 2000);
								}
					
							}
						});
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			};

			preferenceAdapterThread.start();
			
		}		
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	


	@Override
	protected void onResume()
	{
		super.onResume();

		// The static field is reset here too, so it refers to this activity whenever the activity
		// is in the foreground.
		hostContext = this;
		
		try
		{
			// Starts the playback service when its global context is missing, since other code
			// here reads BoomService statics.
			if (BoomService.globalContext == null)
			{
				Intent intent = new Intent(this, BoomService.class);
				startService(intent);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		BoomService.isUiActivity_Visible = true;
		
	}
	
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		try 
		{
			// Applies the slide-in and slide-out animation for leaving this activity.
			BoomService.overridePendingTransition(this, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		} 
		catch (Exception e) 
		{		
			e.printStackTrace();
		}
		
		try
		{
			if (MediaWidgetProvider.appContext != null & MediaWidgetProvider.widgetManager != null)
			{
				// Marks the widget visible when both widget statics are set.
				BoomService.isWidgetVisible = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Drops the static hostContext and the view references, so the static field does not keep a
	 * destroyed activity alive.
	 */
	private void clearReferences()
	{

		listView = null;
		hostContext = null;
		expandableList = null;
		

	}
	

	@Override
	protected void onStart()
	{
		super.onStart();	
		try 
		{
			// Reports activity start and stop to Google Analytics, paired with onStop.
			GoogleAnalytics.getInstance((Context) this).reportActivityStart(this);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		
		try 
		{
			BoomService.isUiActivity_Visible = false;
		
			GoogleAnalytics.getInstance((Context) this).reportActivityStop(this);

		} 
		catch (Exception e) 
		{
			if(BoomService.isLoggable)
			{
				e.printStackTrace();
			}
		}
	}


	@Override
	public void onBackPressed()
	{
		try
		{

			// Default back handling is skipped when a Lite interstitial is ready, when test mode
			// is on for a debug account with an interstitial ready, or when the intent queue is
			// empty or null. Only a non-empty queue reaches super.onBackPressed.
			boolean isAdvertReady = false;
			
			if (AppConstants.getEdition(UiHelper.getContext(), AppConstants.preferences).equalsIgnoreCase("Lite") && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady())
			{
				isAdvertReady = true;

			}
			else if (AppConstants.preferences.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isDebugAccount() && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady())
			{
				isAdvertReady = true;

			}
			else if ((MediaArtHelper.intentQueue != null && MediaArtHelper.intentQueue.size() <= 0) || MediaArtHelper.intentQueue == null)
			{
				// An empty or missing queue also keeps the default back handling from running.
				isAdvertReady = true;

			}
			else
			{
				isAdvertReady = false;
			}

			if (isAdvertReady)
			{
				BoomService.AppLogger.debug("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
			}
			else
			{
				BoomService.AppLogger.info("onBackPressed", "super.onBackPressed(): called", false, true);
				super.onBackPressed();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		try
		{
			// Whichever branch ran, the service is then told to finish this activity.
			BoomService c = (BoomService) BoomService.globalContext;
			c.finishCurrentActivity(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}


	
	@Override
	protected void onDestroy()
	{
		try
		{
			// The ad view is destroyed before super.onDestroy, and the references are cleared
			// after it.
			if (adView != null)
			{
				adView.destroy();
			}
		}
		catch (Exception e)
		{
			try
			{
				e.printStackTrace();
			}
			catch(Exception k)
			{
				k.printStackTrace();
			}
		}
		super.onDestroy();
		
		clearReferences();
		
	}
	


   @Override
    protected void attachBaseContext(Context newBase)
    {
        // The base context becomes the wrapped application context, not newBase itself, so
        // resources resolve through the locale wrapper.
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase.getApplicationContext()));
    }
   
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data)
   {
	   super.onActivityResult(requestCode, resultCode, data);
	   try
	   {
	  	   // Forwards results to the shared Facebook callback manager, so flows started from this
	  	   // activity, such as the app invite dialog, receive their results.
	  	   UiHelper.callbackManager.onActivityResult(requestCode, resultCode, data);
	   }
	   catch(Exception e)
	   {
		   if(BoomService.isLoggable)
		   {
			   e.printStackTrace();
		   }
	   }
   }
		    
}
