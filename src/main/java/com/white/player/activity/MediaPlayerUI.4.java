package com.white.player.activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.white.player.R;
import com.wooplr.spotlight.SpotlightView;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import org.json.JSONException;
import org.json.JSONObject;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Player activity; each lifecycle method wraps its steps in separate try blocks so one failure
 * does not skip the steps after it.
 */
public class MediaPlayerUI extends AppCompatActivity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, SurfaceHolder.Callback { 
    //activity non-config fields
    public Intent globalIntent;
    public static Cursor globalCursor;
    public static SharedPreferences sharedMediaPrefs;
    
    //activity config fields
    public RecyclerView lstNowPlaying;
    public SurfaceHolder surfHolder;
    
    //basics fields
    public Handler mHandler = null;
    
    public String TAG = "MediaPlayerUI";
    
    @Override
    protected void onStart(){
	super.onStart();
	try{ GoogleAnalytics.getInstance((Context)this).reportActivityStart(this); }catch(Exception e){ e.printStackTrace(); }
	
	new Thread(){
	    public void run(){
		try{
        		    // Runs on a worker thread because it reads package info and a raw resource. If
        		    // the installed build is newer than the stored server version, the bundled
        		    // whats-new log is shown; otherwise the server version info decides.
        		    if(UiHelper.getActivityContext() != null && UiHelper.getActivityContext().getPackageManager().getPackageInfo(UiHelper.getActivityContext().getPackageName(), 0).versionCode > AppConstants.mainPrefs.getInt("server_version_code", 0)){
                            // Preparing whatsNew dialog's component
                            final String whatsNewText;
                            try{
                                String readTxt = readTxt(R.raw.whatsnewlog);
				whatsNewText = readTxt;
				
				runOnUiThread(new Runnable(){
				    public void run(){
				        try{ showWhatsNewDialog(whatsNewText); }catch(Exception e){ e.printStackTrace(); }
				    }
				});
                            }catch(final Exception e){ e.printStackTrace(); }
        		    }else{
		                final Context context = UiHelper.getActivityContext();
        		        // The flag is cleared before the check so the new-version dialog is
        		        // attempted at most once per time it is set, even when the server data
        		        // fails to parse.
        		        if(AppConstants.mainPrefs.getBoolean("check_new_version_dialog", false)){
        		            try{ AppConstants.mainPrefs.edit().putBoolean("check_new_version_dialog", false).apply(); }catch(Exception e){ e.printStackTrace(); }
        		            
        		            // Local version name and code stay as fallbacks if the JSON lacks
        		            // these keys; a missing key throws JSONException after the earlier
        		            // fields have already been set.
        		            JSONObject checkVersion = UiHelper.getVersionInfo();
        		            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        		            int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;

        		            try{
        		                versionName = checkVersion.getString("VersionName");
        		                versionCode = checkVersion.getInt("VersionCode");
        		                UiHelper.advertInterval = checkVersion.getInt("AdvertIntervals"); 
    
        		                BoomService.AppLogger.error("Version Check (MusicServices)", "Screen Status: ADVERT_INTERVAL >> "+ UiHelper.advertInterval, false, true);
    
        		                BoomService.VersionInfo.versionName = versionName;
        		                BoomService.VersionInfo.versionCode = versionCode;
        		                BoomService.VersionInfo.advertInterval = UiHelper.advertInterval;
        		                BoomService.VersionInfo.accessToken = checkVersion.getString("AccessToken");
    
        		                BoomService.sharedMediaPrefs.edit().putInt("advertInterval", BoomService.VersionInfo.advertInterval).apply();
        		                BoomService.sharedMediaPrefs.edit().putString("vkAccessToken", BoomService.VersionInfo.accessToken).apply();
        		                try{
        		                    // Each price falls back to its default when the key is absent;
        		                    // the doubles are narrowed to float.
        		                    BoomService.PriceConfig.proPrice = (float)checkVersion.optDouble("boom_pro_price", 5.69f);
        		                    BoomService.PriceConfig.premiumPrice = (float)checkVersion.optDouble("boom_premium_price", 3f);
        		                    BoomService.PriceConfig.subscriptionPrice = (float)checkVersion.optDouble("boom_subscription_price", 0.6f);
        		                    BoomService.PriceConfig.commissionPercentage = (float)checkVersion.optDouble("google_commission_percentage", 0.7f);
        		                    BoomService.PriceConfig.taxPercentage = (float)checkVersion.optDouble("google_tax_percentage", 0.8f);
        		                    BoomService.PriceConfig.affiliatePercentage = (float)checkVersion.optDouble("affiliate_percentage", 0.1f);
        		                    BoomService.PriceConfig.affiliateImpressionAmount = (float)checkVersion.optDouble("affiliate_impression_amount", 0.003f);
        		                }catch(Exception e){ e.printStackTrace(); }
        		            }catch(JSONException e){
        		                e.printStackTrace();
        		            }catch(Exception e){
        		                e.printStackTrace();
        		            }finally{
        		                // Empty edit; the two apply calls above already queued the writes.
        		                try{ BoomService.sharedMediaPrefs.edit().apply();
        		                }catch(Exception ee){ ee.printStackTrace(); }
        		            }
        		            
        		            // Read outside the inner try: a null checkVersion or missing WhatsNew
        		            // throws and is caught by the outer handler, so no dialog is shown.
        		            String whatsNew = checkVersion.getString("WhatsNew");
        		            final String whatsNew2 = whatsNew;
        		            // versionCode here is the server value when parsing succeeded, else
        		            // the installed one.
        		            if(versionCode > AppConstants.mainPrefs.getInt("server_version_code", 0)){ 
        		                final int versionCode2 = versionCode;
        		                final int appVersionCode = AppConstants.mainPrefs.getInt("app_version_code", 0);
            		            runOnUiThread(new Runnable(){
            		                public void run(){
            		                    try{
                		                    boolean isHtmlFormat = true;
                                
                		                    String whatsNewContent = "";
                		                    if(whatsNew2 != null){ whatsNewContent = whatsNew2; }
                				    // Stored app versions at or below 180 get plain text: double
                				    // breaks become blank lines and underline tags are stripped.
                				    if(appVersionCode <= 180){
                                                    isHtmlFormat = false;
                                                    whatsNewContent = whatsNewContent.replaceAll("<br/><br/>", "\n\n").replaceAll("<u>", "").replaceAll("</u>", "");
                                                }
                                
                                                BoomService.AppLogger.debug("Version Check (MusicServices)", "isHtmlFormat: "+ isHtmlFormat, true, true);
                                
                		                    UiHelper.showNewVersionDialog(context, whatsNewContent, versionCode2, isHtmlFormat);
            		                    }catch(Exception e){ e.printStackTrace(); }
            		                }
            		            });
        		            }
        		        }
        		    }
		}catch(Exception e){ e.printStackTrace(); }
	    }
	}.start();
    }

    @Override
    protected void onStop(){
	super.onStop();
	// Cleared whenever the activity stops.
	try{ BoomService.testHomeScreen =  false; }catch(Exception e){}
	try{ GoogleAnalytics.getInstance((Context)this).reportActivityStop(this); }catch(Exception e){ e.printStackTrace(); }
    }
    
    @Override
    public void onBackPressed(){
	try{
	    // While a startup tip is queued, back only dismisses the first tip and none of the
	    // teardown below runs.
	    if(UiHelper.spotlightBuilders != null && UiHelper.spotlightBuilders.size() > 0 && UiHelper.spotlightBuilders.get(0) != null){
		// A new view is built from the first builder here, so dismiss acts on that fresh instance.
		SpotlightView spotLight = ((SpotlightView.Builder) UiHelper.spotlightBuilders.get(0)).build();
		if(spotLight.dismissOnBackPress){
		    spotLight.dismiss();
		    BoomService.AppLogger.info("showStartUpTips", "SpotlightView dismissed: "+ spotLight.toString(), false, true);
		}
	    }else{
		try{
		    // Back press is swallowed (activity stays open) when an interstitial is ready for the
		    // Lite edition or for a test device in advert test mode, or when the navigation stack
		    // is null or empty; only otherwise is the default back handling run.
		    if((AppConstants.getEdition(UiHelper.getActivityContext(), AppConstants.mainPrefs).equalsIgnoreCase("Lite") && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady()) || (AppConstants.mainPrefs.getBoolean("enable_advert_test_mode", false) && AppResourceUtils.isTestDevice() && UiHelper.interstitialAd != null && UiHelper.interstitialAd.isReady()) || (MediaArtHelper.navigationStack != null && MediaArtHelper.navigationStack.size() <= 0) || MediaArtHelper.navigationStack == null){
			BoomService.AppLogger.warn("onBackPressed", "super.onBackPressed(): not called, advert ready", false, true);
		    }else{
			BoomService.AppLogger.info("onBackPressed", "super.onBackPressed(): called", false, true);
			super.onBackPressed();
		    }
		}catch(Exception e){ e.printStackTrace(); }
		    
		// Teardown runs off the UI thread; finish calls are posted back with runOnUiThread because
		// activity finishing must happen on the UI thread.
		new Thread(){ public void run(){ try{
		    // Locks on the current activity's surfHolder so this teardown does not run while other
		    // code holds that holder's lock; a null holder throws here and the whole teardown is
		    // skipped.
		    synchronized(((MediaPlayerUI) UiHelper.getActivityContext()).surfHolder){
			try{
			    BoomService.isMediaActivity_Visible = false;
			    disableVisual();
			}catch(Exception e){ try{ e.printStackTrace(); }catch(Exception ee){ ee.printStackTrace(); return; } }
			try{
			    // Activities opened with a VIEW-style action finish themselves; others are
			    // finished through the service. Global statics are cleaned only while the screen
			    // is on.
			    if(globalIntent != null && globalIntent.getAction() != null && globalIntent.getAction().contains("VIEW")){
				if(BoomService.isScreenOn){ BoomService.CleanUp_Global_Statics(); }
				runOnUiThread(new Runnable(){ public void run(){ try{ finish(); }catch(Exception e){ e.printStackTrace(); } }});
			    }else{
				runOnUiThread(new Runnable(){ public void run(){ try{ ((BoomService) BoomService.globalContext).finishCurrentActivity((MediaPlayerUI) UiHelper.getActivityContext()); }catch(Exception e){ e.printStackTrace(); } }});
				if(BoomService.isScreenOn){ BoomService.CleanUp_Global_Statics(); }
			    }
			}catch(Exception e){ e.printStackTrace(); }
		    }
		}catch(Exception e){ e.printStackTrace(); }}}.start();
	    }
	}catch(Exception e){ e.printStackTrace(); }
    }
    
    @Override
    protected void onRestart(){
        super.onRestart();
        // Restores the list that may have been hidden while the activity was stopped.
        if(lstNowPlaying != null){
            lstNowPlaying.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	try{ UiHelper.setActivityRunning(false); }catch(Exception e){ e.printStackTrace(); }
	try{ BoomService.isMediaActivity_Visible = false; }catch(Exception e){ e.printStackTrace(); }
	try{ disableVisual(); }catch(Exception e){ e.printStackTrace(); }
	try{
	    BoomService.AppLogger.verbose("UI Engine", "onDestroy called", false, true);
    
	    // The shared static cursor is closed and nulled so later users see null rather than a
	    // closed cursor.
	    if(globalCursor != null){
		try{ globalCursor.close(); }catch(Exception e){}
		globalCursor = null;
	    }
	}catch(Exception e){ e.printStackTrace(); }finally{
	    // Runs in finally so cleanup happens even when logging or closing the cursor throws.
	    activityCleanUp(true, false);
	}
    }

    /**
     * Cached across instances so the class lookup and constructor lookup happen at most once per
     * process.
     */
    static Class IconMenuItemView_class = null;
    static Constructor IconMenuItemView_constructor = null;
    private static final Class[] standard_inflater_constructor_signature = new Class[] { Context.class, AttributeSet.class};
    
    /**
     * Inflater factory that builds only the internal IconMenuItemView itself through reflection
     * and recolours its text; returning null for every other name leaves inflation to the default
     * path.
     */
    protected void addOptionsMenuHackerInflaterFactory() {
        getLayoutInflater().setFactory(new LayoutInflater.Factory(){
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs){
                View view = null;
                if(name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")){
                        if(IconMenuItemView_class == null){
                                try { IconMenuItemView_class = getClassLoader().loadClass(name);
                                }catch(ClassNotFoundException e){ return view; }
                        }
                        if(IconMenuItemView_class == null) return view;
                        if(IconMenuItemView_constructor == null){
                                try { IconMenuItemView_constructor = IconMenuItemView_class.getConstructor(standard_inflater_constructor_signature);
                                }catch(SecurityException | NoSuchMethodException e){ return view; }
                        }
                        if(IconMenuItemView_constructor == null) return view;
                        
                        try {
                                Object[] params = { context, attrs };
                                final View menuItemView = (View)IconMenuItemView_constructor.newInstance(params);
                                if(menuItemView == null) return null;
                                view = menuItemView;
                                ((MediaPlayerUI) UiHelper.getActivityContext()).mHandler.post(new Runnable(){
                                        public void run(){
                                                // Views that are not TextView keep their colour.
                                                try{ ((TextView)menuItemView).setTextColor(Color.DKGRAY);
                                                }catch(ClassCastException e){}
                                        }
                                });
                        }catch (IllegalArgumentException | InstantiationException | IllegalAccessException | InvocationTargetException e){ return view; }
                }
                return view;
            }
        });
    }
    
    // customize listViews select/touch behavior
    public void configureListViewImages(final ListView listView){
	final Context context = UiHelper.getActivityContext();
	final float width = context.getResources().getDisplayMetrics().widthPixels;
	// Fixed 82.8 px row height; it is truncated to 82 when the bitmaps are created.
	final float height = 82.8f;
	
	// Blank full-width bitmap used as the default state, so unfocused rows show nothing.
	final Bitmap bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_8888);
	final StateListDrawable[] arr = new StateListDrawable[1]; 
	
	Bitmap deco = BitmapUtils.renderSvg(context, "drawables/preference_header_bg.svg", "SVGID_1_", (int)width, (int)height, false);
	BitmapDrawable renderBg = new BitmapDrawable(deco);
	renderBg.setAlpha(100);
	
	StateListDrawable states = new StateListDrawable();
	states.addState(new int[] { android.R.attr.state_focused }, renderBg); 
	states.addState(new int[] { android.R.attr.state_selected }, renderBg); 
	states.addState(new int[] { android.R.attr.state_pressed }, renderBg); 
	// Wildcard is added last because StateListDrawable takes the first matching state; placed
	// earlier it would hide the focused, selected and pressed states.
	states.addState(StateSet.WILD_CARD, new BitmapDrawable(bitmap));
	
	arr[0] = states;
	
	// schedule task with handler
	((MediaPlayerUI) UiHelper.getActivityContext()).mHandler.post(new Runnable(){
	  public void run(){
	      try{
		  listView.setSelector(arr[0]);
	      }catch(Exception e){ e.printStackTrace(); }
	  }
      });
    }
	
    // configure seekbar specific images
    public void configureSeekBarImages(final SeekBar seekbar){
		Context context = UiHelper.getActivityContext();
		
		// Result unused; this call has no effect.
		TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, MediaArtHelper.globalMetrics);
		int gotWidth = context.getResources().getDisplayMetrics().widthPixels;
		float insetPadding = 1.0f;
		float insetFactor;
		if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
		    //landscape size version
		    gotWidth = context.getResources().getDisplayMetrics().widthPixels;
		    insetPadding = -1.0f;
		    insetFactor = 0.04f;
		}else{
		    //potrait size version
		    insetFactor = 0.009f;
		}
		// Computed for logging only; it does not feed the inset below.
		float calcInsetPadding = -(insetFactor * (int)(context.getResources().getDimensionPixelSize(R.dimen.media_seek_thumb_width) * MediaArtHelper.globalMetrics.density));
		BoomService.AppLogger.verbose(TAG, "configureSeekBarImages insetPadding: "+ calcInsetPadding, false, true);
		
		// horizontal inset of the progress layers
		if(Build.VERSION.SDK_INT == 23){
		    if(context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE){
			insetPadding = context.getResources().getDimensionPixelSize(R.dimen.seekbar_inset_padding) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, MediaArtHelper.globalMetrics);
		    }else{
			insetPadding = context.getResources().getDimensionPixelSize(R.dimen.seekbar_inset_padding) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, MediaArtHelper.globalMetrics);
		    }
		}else{
		    insetPadding += context.getResources().getDimensionPixelSize(R.dimen.seekbar_inset_padding);
		}
		
		BoomService.AppLogger.verbose(TAG, "configureSeekBarImages insetPadding (final): "+ insetPadding, false, true);
		
		// Bitmaps are cached statically and rendered only on first use, so a rotation keeps the
		// width of the first render.
		if(BitmapUtils.seekBaseBitmap == null){ BitmapUtils.seekBaseBitmap = BitmapUtils.renderSvgFitted(context, "drawables/dsp_slider_default_alt2.svg", "base", false, context.getResources().getDisplayMetrics().widthPixels, 0); }
		if(BitmapUtils.seekSecondaryProgressBitmap == null){ BitmapUtils.seekSecondaryProgressBitmap = BitmapUtils.renderSvgFitted(context, "drawables/dsp_slider_secondary_progress.svg", "sec_progress", false, gotWidth, 0); }
		if(BitmapUtils.seekProgressBitmap == null){ BitmapUtils.seekProgressBitmap = BitmapUtils.renderSvgFitted(context, "drawables/dsp_slider_progress.svg", "progress", false, gotWidth, 0); }
		
		// configure base
		final Drawable baseLayer = new BitmapDrawable(BitmapUtils.seekBaseBitmap);
		
		// On API 23 the progress layers shift up 3 dp with no bottom padding; elsewhere they are
		// padded 0.3 dp at top and bottom.
		int paddingTop = (Build.VERSION.SDK_INT == 23) ? (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, -3f, MediaArtHelper.globalMetrics)) : (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.3f, MediaArtHelper.globalMetrics));
		int paddingBottom = (Build.VERSION.SDK_INT == 23) ? 0 : (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.3f, MediaArtHelper.globalMetrics));
		int insetPx = (int)insetPadding;
		
		// configure secondaryProgress
		BitmapDrawable secondProgLayer = new BitmapDrawable(BitmapUtils.seekSecondaryProgressBitmap);
		InsetDrawable insetSecProg = new InsetDrawable(secondProgLayer, insetPx, paddingTop, insetPx, paddingBottom);
		// Clipped from the left so the visible part grows with the level the SeekBar sets.
		final ClipDrawable secondaryScaleDrawable = new ClipDrawable(insetSecProg, Gravity.LEFT, ClipDrawable.HORIZONTAL);
		
		// configure progress
		BitmapDrawable progressLayer = new BitmapDrawable(BitmapUtils.seekProgressBitmap);
		InsetDrawable insetProg = new InsetDrawable(progressLayer, insetPx, paddingTop, insetPx, paddingBottom);
		final ClipDrawable progressScaleDrawable = new ClipDrawable(insetProg, Gravity.LEFT, ClipDrawable.HORIZONTAL);

		/// normalize seekbar thumb to the same size on different device's screen density
		BoomService.AppLogger.verbose(TAG, "globalMetrics.density: "+ MediaArtHelper.globalMetrics.density, false, true);
		BoomService.AppLogger.verbose(TAG, "globalMetrics.densityDpi: "+ MediaArtHelper.globalMetrics.densityDpi, false, true);
		BoomService.AppLogger.verbose(TAG, "globalMetrics.scaledDensity: "+ MediaArtHelper.globalMetrics.scaledDensity, false, true);
		float density = MediaArtHelper.globalMetrics.density;
		
		// The dimension is already in pixels and is scaled by density again, then by 0.9. Example:
		// 20 px at density 2 gives 36 px.
		int timePassed_width = (int)(UiHelper.getAppContext().getResources().getDimensionPixelSize(R.dimen.media_seek_thumb_width) * density * 0.9f);
		int timePassed_height = (int)(UiHelper.getAppContext().getResources().getDimensionPixelSize(R.dimen.media_seek_thumb_height) * density * 0.9f);
		int timePassed_offset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics());
		
		if(BitmapUtils.seekThumbBitmap == null){ BitmapUtils.seekThumbBitmap = BitmapUtils.renderSvgSized(context, "drawables/eq_scroller_thumb_small.svg", "eq_thumb_small", timePassed_width, timePassed_height); }
		final BitmapDrawable d = new BitmapDrawable(BitmapUtils.seekThumbBitmap);
		
		// schedule task with handler
		this.runOnUiThread(new Runnable() {
		  public void run() {
		      try{
			  // Requires the progress drawable to be a LayerDrawable with at least three layers:
			  // base, secondary progress, progress.
			  LayerDrawable layerDrawable = (LayerDrawable) seekbar.getProgressDrawable();
			  try{
			      // The base layer is replaced only when a seekbar gradient theme is set and the
			      // part before its first underscore does not contain "default".
			      if(BoomService.sharedMediaPrefs.getString("theme_seekbar_background_gradient", null) != null && !BoomService.sharedMediaPrefs.getString("theme_seekbar_background_gradient", null).split("_")[0].toLowerCase().contains("default")){
				  layerDrawable.setDrawableByLayerId(layerDrawable.getId(0), baseLayer);
			      }
			  }catch(Exception e){ e.printStackTrace(); }
			  layerDrawable.setDrawableByLayerId(layerDrawable.getId(1), secondaryScaleDrawable);
			  layerDrawable.setDrawableByLayerId(layerDrawable.getId(2), progressScaleDrawable);
			  seekbar.setThumb(d);
			  seekbar.setThumbOffset(timePassed_offset);
			  // The seekbar is left hidden; a caller must show it.
			  seekbar.setVisibility(View.GONE);
			  try{
			      // With split track off, the track is drawn continuously under the thumb instead
			      // of being cut around it.
			      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){ seekbar.setSplitTrack(false); }
			  }catch(Exception e){ e.printStackTrace(); }
			  BoomService.AppLogger.verbose(TAG, "configureSeekBarImages completed ", false, true);
		      }catch(Exception e){ e.printStackTrace(); }
		  }});
    }

}
