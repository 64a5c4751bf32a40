/*
 * A full-screen activity that shows the shared UiHelper.webView inside the "about" layout and
 * steers the links that web content opens. Close links finish the activity when the launching
 * intent asks for it; one preview page loads in place; any other link is sent to the app store, or
 * to a plain view intent if that fails. The back button is ignored until 8.5 seconds after the
 * last resume. onDestroy drops the shared WebView reference and, when the intent's flag is set,
 * stops BoomService's foreground state.
 */
package com.white.player.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import locale.LocaleContextWrapper;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.JsonPreferences;
import dorroLor.beatbox.media.flash.UiHelper;

public class NativeWebView extends AppCompatActivity {

	/**
	 * Set to this activity in onCreate, passed to UiHelper.initAppContext, and cleared in
	 * onDestroy.
	 */
	Context hostContext = null;
	
	
	/**
	 * Timestamp from onResume that onBackPressed measures against.
	 */
	long resumedAtMillis = 0;
	
	@Override
    protected void attachBaseContext(Context base) {
        // The base context is replaced by LocaleContextWrapper's wrapping of the application
        // context, not the activity context passed in.
        super.attachBaseContext(LocaleContextWrapper.wrap(base.getApplicationContext()));
    }
	
	
	private class AdUrlWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true tells the WebView the link was handled. The store branch sets false
			// after launching its intent, so the WebView then also goes ahead with the original
			// link.
			boolean success = true;
			
			if (url.contains("close=true") == true) {
				 try {
					 BoomService.AppLogger.debug("NativeWebView","Url Override Close Ad: " + url,true,true);
	                  boolean finishActivity = false;
	              	  // getExtras returns null when the intent has no extras; the
	              	  // NullPointerException that follows lands in the catch, so the link is
	              	  // consumed without finishing.
	              	  finishActivity = getIntent().getExtras().getBoolean("shouldFinishActivity");
	              	  if (finishActivity) {	              		  
	              		  BoomService.AppLogger.debug("NativeWebView","shouldFinishActivity: " + finishActivity,true,true);
	              		  BoomService.stopForegroundCompat(1);
	              		  NativeWebView.this.finish();
	              	  }
	              	 
	                } catch (Exception e) {
	              	  e.printStackTrace();
	                }
				
			} else if (url.contains("advert/preview/index.html") == true) {
				// The preview page is loaded into the same view, and the method still returns
				// true.
				view.loadUrl(url);
			} else {	
				// open the app named after "=" in the store, falling back to the url itself
				try {
						BoomService.AppLogger.debug("NativeWebView", "Url Override: " + url,false,true);					
						// Everything between the first and second "=" becomes the package id.
						// "a?id=pkg.name" gives "pkg.name". A link with no "=" throws here, and
						// the catch opens it unchanged. If the store intent itself fails, the
						// catch opens the already shortened text instead.
						url = url.split("[=]")[1];
						BoomService.AppLogger.debug("NativeWebView", "Url Override: " + url,true,true);
						Intent viewIntent = new Intent("android.intent.action.VIEW", 
								Uri.parse("market://details?id="+url));
						NativeWebView.this.startActivity(viewIntent);
						success = false;
				} catch(Exception ex) {
						Intent viewIntent = new Intent("android.intent.action.VIEW", 
								Uri.parse(url));
						NativeWebView.this.startActivity(viewIntent);
					  ex.printStackTrace();
				}
			}
			return success;
		}

	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        	hostContext = NativeWebView.this;
        	
        	// Set true for the whole time the activity exists, until onStop sets it back to false.
        	BoomService.isUiActivity_Visible = true;
        	
        try {
            // The "Lock" action lets the page show over the lock screen, full screen.
            if (getIntent().getAction() != null &&
                    getIntent().getAction().equalsIgnoreCase("Lock") == true) {
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        try
        {
            // The shared preferences object is created only if nothing has set it up yet.
            if (AppConstants.preferences == null)
                AppConstants.preferences  = new JsonPreferences(NativeWebView.this);
            
            try {
                UiHelper.initAppContext(hostContext);
            } catch(Exception e) {
                e.printStackTrace();
            }

            LayoutInflater inflater = (LayoutInflater) UiHelper.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The layout and container are looked up by name with getIdentifier against
            // AppConstants.packageName, not by compiled resource constants.
            View view = inflater.inflate(UiHelper.getContext().getResources().getLayout(UiHelper.getContext().getResources().getIdentifier("about", "layout", AppConstants.packageName)), null);
            LinearLayout linWebView = (LinearLayout)view.findViewById(UiHelper.getContext().getResources().getIdentifier("linAboutBoom","id", AppConstants.packageName));
            LinearLayout.LayoutParams calParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
            
            // The WebView is attached unless the action is "ShowVideo". It must already be set in
            // UiHelper.webView; if it is null, the exception is caught before setContentView runs.
            if (getIntent().getAction() == null ||
            		getIntent().getAction().equalsIgnoreCase("ShowVideo") == false) {
                UiHelper.webView.setLayoutParams(calParams);
                UiHelper.webView.setWebViewClient(new AdUrlWebViewClient());
                linWebView.addView(UiHelper.webView);
            }
            setContentView(view);
            ViewGroup ad = (ViewGroup) view;
            // The first child of the inflated root is always hidden.
            ad.getChildAt(0).setVisibility(View.GONE);        
           
            
            getSupportActionBar().hide();
            
            
            
        } catch(Exception e)
        {
            e.printStackTrace();
        }
    }
	
	@Override
	protected void onPause()
	{
		super.onPause();	
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		resumedAtMillis = System.currentTimeMillis();
		UiHelper.onUiResumed();
	}
	
	@Override
	protected void onStop() {		
		super.onStop();
		
		BoomService.isUiActivity_Visible = false;
	}	

	@Override
	public void onBackPressed() {
		try {
			
			// Back presses within 8500 ms of the last resume do nothing, and super.onBackPressed
			// is never called, so the activity closes only through this check or a close link.
			long backPressedAtMills = (System.currentTimeMillis() - resumedAtMillis);
			
			Log.w("Native WebView", "Back Button Pressed at: " + backPressedAtMills);
			if (backPressedAtMills > 8500) {
				Log.w("Native WebView", "Back Button Success: Exit WebView");
				NativeWebView.this.finish();
			}
		} catch(Exception ce) {
			ce.printStackTrace();
					
		}
		
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        
        try {
			hostContext = null;
        	// The static WebView reference is released with the activity, so the next instance
        	// needs it set again before it can show a page.
        	UiHelper.webView = null;
        	System.gc();
		} catch(Exception e) {
			e.printStackTrace();
		}
        
        try {
        	
        	boolean finishActivity = false;
        	// This repeats the close-link check, so the foreground stop also happens when the
        	// activity is destroyed in any other way; missing extras are caught here as well.
        	finishActivity = getIntent().getExtras().getBoolean("shouldFinishActivity");
        	if (finishActivity) {
        		
        		BoomService.AppLogger.debug("NativeWebView","shouldFinishActivity: " + finishActivity,true,true);
        		BoomService.stopForegroundCompat(1);
        	}
        	
        	
          } catch (Exception e) {
        	  e.printStackTrace();
          }
    }

	
	
}
