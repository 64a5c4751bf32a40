package com.white.player.activity;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import com.white.player.BoomApplication;
import com.white.player.R;
import java.lang.ref.WeakReference;

import locale.LocaleContextWrapper;
import menus.ContextMenu;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

@SuppressWarnings("deprecation")
public class MediaPlayerUI extends AppCompatActivity implements OnDoubleTapListener, OnGestureListener, SurfaceHolder.Callback {

	public static SharedPreferences sharedMediaPrefs;

	public Bitmap AlbumCover;
	
	
	public Intent globalIntent;
	
	public Handler mHandler = null;
	Runnable UserInteractingCallback = null;

	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		super.onConfigurationChanged(newConfig);	

		
		
		try {
			

			
		BoomService.Logger.log("UI Engine" , "onConfigurationChanged" , false , true);
		
		BoomService.mIsUserInteracting = true;


		BoomService.isMediaActivity_Visible = false;

		BoomService.isOpeningEQ = true;
		disableVisual();
		
		
		
		
		try {
			// The reference is refreshed here because later steps reach this activity through
			// UiHelper.getActivity().
			UiHelper.activityRef = new WeakReference<Activity>(this);
			
		} catch (Exception e1) {           
			e1.printStackTrace();
		}
		
		try {
			UiHelper.registerActivity(this);
		} catch (Exception e1) {           
			e1.printStackTrace();
		}

		try {
			
			// Each open ContextMenu is closed before the lists are cleared, so no menu is left
			// showing with its entry gone.
			for(int i=0; i<UiHelper.contextMenus.size(); i++) {
				
				if(UiHelper.contextMenus.get(i) instanceof ContextMenu) {
					((ContextMenu) UiHelper.contextMenus.get(i)).close();
				}
				
			}

			

		} catch (Exception e) {}	

		
		try {
			
			if(UiHelper.menuItems != null) {
				UiHelper.menuItems.clear();
			}

			
			if(UiHelper.contextMenus != null) {

				UiHelper.contextMenus.clear();
			}


		} catch (Exception e1) {           
			e1.printStackTrace();
		}

		
		try {
			activityCleanUp(false, true);
		} catch (Exception e1) {           
			e1.printStackTrace();
		}
				 
		
		
		try {

			// Removes a pending callback that would otherwise fire against the state being rebuilt
			// by constructUI.
			if(UserInteractingCallback != null){	
				((MediaPlayerUI)UiHelper.getActivity()).mHandler.removeCallbacks(UserInteractingCallback);	
			}

			
		} catch (Exception e) {           
			e.printStackTrace();
		}
		
		
		try {
			// Display metrics are read again because a configuration change such as rotation swaps
			// the width and height.
			MediaArtHelper.displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(MediaArtHelper.displayMetrics);
		} catch (Exception e1) {    			
			e1.printStackTrace();
		}
		
		
		

		
		
		ViewGroup decorView;			 	
		decorView = (ViewGroup) getWindow().getDecorView();
		// The decor view is hidden while constructUI rebuilds the layout, and the action bar is
		// shown again after the delay.
		decorView.setVisibility(View.INVISIBLE);

		decorView.invalidate();
		
		
		
		

		
		  // The handler is created before the delayed action-bar runnable below is posted through
		  // it.
		  if(mHandler==null){
					mHandler = new UiHelper.UiHandler();	
				}

		  
		// Shows the action bar again after a delay
		try {
			((MediaPlayerUI)UiHelper.getActivity()).mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
				try {
					((MediaPlayerUI)UiHelper.getActivity()).getSupportActionBar().show();
				} catch (IllegalStateException e) {
					e.printStackTrace();  
				} catch (Exception e) {
					e.printStackTrace();  
				}


					
				}
			}, 40000);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		
		
		
		try {
			// Passing null rebuilds the UI from scratch because there is no saved state on a
			// configuration change.
			constructUI(null);
		} catch (Exception e) {
			e.printStackTrace();  
		}

		
		} catch (RuntimeException e1) {  			
			e1.printStackTrace();  

		} catch (OutOfMemoryError e1) {			 			
			e1.printStackTrace();  

		} catch (Exception e1) {			 
			e1.printStackTrace();  
		}
		
		
		
	}
	
	@Override  
	protected void attachBaseContext(Context newBase) {  
		 // The application context is wrapped so resources resolve with the locale chosen by
		 // LocaleContextWrapper.
		 super.attachBaseContext(LocaleContextWrapper.wrap(newBase.getApplicationContext()));  
	}  
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	



		
		
		try {
			// getStringExtra returns null when "Origin" is absent, so the call throws and is
			// caught, and the splash screen is skipped. Clearing the extra keeps a later read of
			// this intent from reopening the splash screen.
			if(getIntent().getStringExtra("Origin").toLowerCase().contains("blank")){	
				try {
					getIntent().putExtra("Origin", "");
				} catch (Exception e) {           
					e.printStackTrace();
				}
				startActivity(new Intent(MediaPlayerUI.this, SplashScreen.class));
				overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
			}		

		} catch (Exception e) {           
			e.printStackTrace();
		}
	
	
		
		
	    if(mHandler==null){
			mHandler = new UiHelper.UiHandler();	
		}
	    
	    
		try {
			UiHelper.activityRef = new WeakReference<Activity>(this);

		} catch (Exception e1) {           
			e1.printStackTrace();
		}
		
		try {
			UiHelper.registerActivity(this);
		} catch (Exception e1) {     
			e1.printStackTrace();
		}
		
		try {
			// Relies on UiHelper.getActivity() already returning this instance, which is why the
			// reference and registration are set first.
			UiHelper.setupActivity(UiHelper.getActivity(), true, null, false, false, false, false);
		} 
		catch (Exception e1) {
			try {
				e1.printStackTrace();
			} catch (Exception e) {         
				e.printStackTrace();
			}

		}			

		
		
		try {
			UiHelper.initActivity(this);
		} catch (Exception e1) {     
			e1.printStackTrace();
		}

		
		  try {

			  // Window features such as FEATURE_NO_TITLE must be requested before content is
			  // added, so this runs ahead of super.onCreate and constructUI.
			  if(BoomService.sharedMediaPrefs.getBoolean("enable_immersive_mode", true)){	 
				  requestWindowFeature(Window.FEATURE_NO_TITLE);
				  getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						  WindowManager.LayoutParams.FLAG_FULLSCREEN); 
			  }


		  } catch (Exception e1) {            
			  e1.printStackTrace();
		  }

		
		  try {
			  // The custom theme applies to every theme name that lacks "(Default)", including the
			  // fallback "Default" itself, since "Default" does not contain the parenthesised
			  // form.
			  if (!BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default").contains("(Default)")) {		   
				  
					try {
						// setTheme only takes effect when called before super.onCreate inflates
						// any views, which is why the theme is chosen here.
						setTheme(R.style.MyMediaCustomTheme);
					} catch (Exception e1) {    			
						e1.printStackTrace();
					}
				  
			  }		  
		  } catch (Exception e1) {    			
			  e1.printStackTrace();
		  }	finally{
			
				// Runs in finally so the inflater factory is installed and the theme is logged
				// even when reading the theme preference throws.
				try {
					addOptionsMenuHackerInflaterFactory();
					BoomService.Logger.logEvent("UI Engine" , "Current Theme: "+BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default"), false , true);
				} catch (Exception e1) {    
					e1.printStackTrace();
				}
				
		  }
		

		  super.onCreate(savedInstanceState);
		  
		try {
		  
			try {
				((BoomApplication) getApplication()).getTracker(BoomApplication.TrackerName.APP_TRACKER); 
			} catch (Exception e) {
				e.printStackTrace();
			}		  

		  
		  
		try {
			MediaArtHelper.displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(MediaArtHelper.displayMetrics);
		} catch (Exception e1) {    			
			e1.printStackTrace();
		}
		

		
		
		
	    try {
	    	
	    	
	    	  getSupportActionBar().setDisplayShowTitleEnabled(false);   	  
	    	  getSupportActionBar().setDisplayShowHomeEnabled(false);
	    	  getSupportActionBar().setDisplayShowCustomEnabled(true); 
	    	  getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	    	
		
		} catch (Exception e) {           
			e.printStackTrace();
		}
	    
	    
	   	BoomService.Logger.log("UI Engine" , "onCreate Called" , false , true); 	  	
		
	
		ViewGroup decorView;			 	
		decorView = (ViewGroup) getWindow().getDecorView();
		
	
		// Shows the action bar again after a delay
		try {
			((MediaPlayerUI)UiHelper.getActivity()).mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					
				try {
					((MediaPlayerUI)UiHelper.getActivity()).getSupportActionBar().show();

				} catch (IllegalStateException e) {
					e.printStackTrace();   
				} catch (Exception e) {
					e.printStackTrace();    
				}
					
				}
			}, 40000);
		} catch (Exception e1) {
			e1.printStackTrace(); 
		}
		
		
		
		try {
			// Native libraries are loaded only once per process, guarded by the
			// isNativeLibraryLoaded flag.
			if (!BoomService.isNativeLibraryLoaded) {
				BoomService.loadNativeLibraries(this);
			}
		}
		
		catch (Exception e1) {           
			e1.printStackTrace();
		}
		

		constructUI(savedInstanceState);
		
		
		// The "playMediaIntent" extra marks an intent as already played, so a VIEW intent is only
		// played once even if onCreate runs again with the same intent.
		if (globalIntent!=null) {
			if(globalIntent.getAction()!=null){
				if(globalIntent.getAction().contains("VIEW") && !globalIntent.getBooleanExtra("playMediaIntent", false)){ 		

					AlbumCover = null;
					playMediaIntent(globalIntent);
					globalIntent.putExtra("playMediaIntent", true);
				}
			}
		}
		
		} catch (RuntimeException e1) {
			e1.printStackTrace();
		} catch (OutOfMemoryError e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	


		
		
	 }
	
	private void showUpgradeDialog() {
		
		try {
			// Users who are not marked as fans get the upgrade prompt, while fans go straight to
			// the filter options.
			if (!BoomService.mObsPreferences.getBoolean("userIsFan", false)) {
				
				final Dialog dialog = UiHelper.createDialog(getString(R.string.activity__dialog__upgrade_),
						getString(R.string.activity__dialog__all_audio_effects_bass_treble_equalizer_will_operate_in_trial_mode_while_in_trial_mode_the_equalizer_will_reset_after_a_few_songs_have_played_full_functionality_can_be_unlocked_by_earning_points_in_the_upgrade_store_or_by_purchasing_the_pro_or_premium_packages_would_you_like_to_visit_the_store_now__), 
						UiHelper.getActivity());

				final Button btnOK = (Button) dialog
						.findViewById(UiHelper.getActivity().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
				
				final Button btnCancel = (Button) dialog
						.findViewById(UiHelper.getActivity().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
				
				btnOK.setText(UiHelper.getActivity().getString(R.string.activity__dialog__yes));
				// "Later" does not merely close the dialog: it also opens the filter options
				// screen, just as the fan path does.
				btnCancel.setText("Later");

				btnOK.setOnClickListener(new OnClickListener() {			

					@Override
					public void onClick(View arg0) {
						
						try {			
						
						Intent Store = new Intent(
								UiHelper.getActivity(),
								UpgradeStore.class);
						Store.setAction("store");  
						
						
						try {
							
							 // Activities are started through the service's startActivity, and
							 // nothing is opened when globalContext is null.
							 if(BoomService.globalContext != null){((BoomService) BoomService.globalContext).startActivity(Store,UiHelper.getActivity());} 
							dialog.dismiss();                	
						} catch (Exception e) {         
							e.printStackTrace();                	
						}
						
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});    

				btnCancel.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {       


						try {
							MediaPlayerUI.disableVisual();
							BoomService.isMediaActivity_Visible = false;
							Intent Store = new Intent(
									UiHelper.getActivity(),
									GraphicEQ_Options.class);
							Store.putExtra("LayoutType", "Filters");

							
							
							try {
								 if(BoomService.globalContext != null){((BoomService) BoomService.globalContext).startActivity(Store,UiHelper.getActivity());} 
								dialog.dismiss();

							} catch (Exception e) {         
								e.printStackTrace();                	
							}	
							
						} catch (Exception e) {         
							e.printStackTrace();                	
						}	
				
						
					}
				});

				dialog.setOnKeyListener(new Dialog.OnKeyListener() {

					@Override
					public boolean onKey(DialogInterface arg0, int keyCode,
							KeyEvent event) {

						if(keyCode == KeyEvent.KEYCODE_BACK)
						{   
							try {
								UiHelper.handleBackKey();
								dialog.dismiss();	
							} catch (Exception e) {         
								e.printStackTrace();                	
							}
                    	
						}
						// Returning true consumes every key, so only BACK closes the dialog and it
						// is never closed through the default cancel.
						return true;	


					}
				});
				
				// Set before the dialog is shown so other code sees that the EQ screen is being
				// opened while the dialog is up.
				BoomService.isOpeningEQ = true;

				dialog.show();
				
				

				
				// The container with id "dialogParent" is animated only after show(), once the
				// dialog's views exist.
				LinearLayout contextMenu_LinearLayout = (LinearLayout)dialog.findViewById(UiHelper.getActivity().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName)); 
				Animation hyperspaceJump = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);	
				contextMenu_LinearLayout.startAnimation(hyperspaceJump);
								
				
			}
			
			
				else {
				
				
					MediaPlayerUI.disableVisual();
					BoomService.isOpeningEQ = true;
		
					BoomService.isMediaActivity_Visible = false;
					Intent Store = new Intent(
							UiHelper.getActivity(),
							GraphicEQ_Options.class);
					Store.putExtra("LayoutType", "Filters");

					
					
					try {
						
						 if(BoomService.globalContext != null){((BoomService) BoomService.globalContext).startActivity(Store,UiHelper.getActivity());} 

					} catch (Exception e) {         
						e.printStackTrace();                	
					}	
	
				}
				
			} catch (Exception e) {            
				e.printStackTrace();
			}
	}
	
	
	@Override
	protected void onNewIntent (final Intent intent) { 


		try {
			super.onNewIntent(intent);
			setIntent(intent);	
			
				
			// Clears the cover so the art from the previous media is not shown for the new intent.
			AlbumCover = null;
			
			
			if (intent!=null) {
				// getAction() may be null, which throws here and is caught by the outer handler,
				// so such intents are ignored.
				if(intent.getAction().contains("VIEW")){ 

					// Playback starts on a separate thread so onNewIntent returns without waiting
					// on playMediaIntent.
					new Thread() {
						public void run() {

							playMediaIntent(intent);
						}
					}.start();

						

				}
			}
			
			
		} catch (Exception e) {
			if(BoomService.isLoggable) { 
			e.printStackTrace();
			}
		} 


	}
			
	   

	
}
