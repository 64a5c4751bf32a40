package com.white.player.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

public class MediaPlayerUI extends AppCompatActivity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, 
SurfaceHolder.Callback {
	
	public Handler mHandler =null;
	public Canvas canvas = null;
	public static boolean surfaceCreated = false;
	public SurfaceView surf;
	public SurfaceHolder surfHolder;
	public String[] contextHelp = {"Editing Media Tags (Video)", "Sharing To Instagram (Video)",
			"How To Buy Songs (Video)", "View Help Page"};
	
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
				
		BoomService.appLogger.logInfo("Speaker Surface", "Surface Create", false, true);
		
		// Marks the surface as ready in shared state before the click listener and the delayed
		// load are set up.
		BoomService.surfaceReady=true;	
		
	    try{
	    	surf.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) 
			{
				try{
					// Inverts the shared flag rather than setting it, so two taps return it to its
					// earlier state.
					BoomService.surfaceReady=!BoomService.surfaceReady;
					
					// Locks and at once posts the canvas unchanged, so the surface shows whatever
					// was last drawn; the toggle above flips BoomService.surfaceReady on every
					// tap.
					MediaPlayerUI.this.canvas = ((MediaPlayerUI)UiHelper.getActivity()).surfHolder.lockCanvas();
					((MediaPlayerUI)UiHelper.getActivity()).surfHolder.unlockCanvasAndPost(MediaPlayerUI.this.canvas);
				}
				catch(Exception ex){ex.printStackTrace();}				
			}
			
		});
	    }
	    catch(Exception e){e.printStackTrace();}	   
	   
	    Thread t=	new Thread(){
			public void run()
			{
				try{
				
					// Waits three seconds before loading media; loadMedia then runs on the UI
					// thread through mHandler, which is read from whatever activity
					// UiHelper.getActivity() returns at that moment, not from this instance.
					Thread.sleep(3000);
					
					((MediaPlayerUI)UiHelper.getActivity()).mHandler.post(new Runnable(){

						public void run() 
						{			
							try{
								loadMedia();
							}
							catch(Exception e){e.printStackTrace();}
						}							
					}); 
				
				}
				catch(RuntimeException ex){if(!BoomService.isLoggable) ex.printStackTrace();}
				catch(OutOfMemoryError me){if(!BoomService.isLoggable) me.printStackTrace();}
				catch(Exception e){if(!BoomService.isLoggable) e.printStackTrace();}
			}
		};		
		t.start();
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		
		BoomService.appLogger.logInfo("Speaker Surface", "Surface Changed", false, true);
			
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		BoomService.appLogger.logInfo("Speaker Surface", "Surface Destroyed", false, true);
		
		// Clears the visibility and readiness flags before the bar points so that shared state
		// reads as inactive once the surface is gone.
		BoomService.isMediaActivity_Visible=false;
		surfaceCreated=false;
		
		BoomService.surfaceCreated = false;
		BoomService.surfaceReady = false;
		
		// Drops the stored bar points along with the surface.
		BoomService.mBarPoints = null;
		
		stopAndDestroyDrawingThread(holder);
	}

	private void stopAndDestroyDrawingThread(SurfaceHolder holder) {
		BoomService.appLogger.logDebug("Speaker Surface", "Drawing thread stoppped.", false, true);		
	}
	
	/*
	 * Temporarily reports a large screen layout so the options menu opens on extra-large screens.
	 */
	@Override
	public void openOptionsMenu() {
	    Configuration config = getResources().getConfiguration();
	    // Only screen sizes above large (such as xlarge) are rewritten; large and smaller call the
	    // base menu directly.
	    if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
	        int originalScreenLayout = config.screenLayout;
	        // Assigning the size constant also clears the long and layout-direction bits of
	        // screenLayout; they come back with the saved value afterwards.
	        config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
	        super.openOptionsMenu();
	        // Restores the saved layout after the menu has opened, so the shared Configuration
	        // does not keep the altered size.
	        config.screenLayout = originalScreenLayout;
	    } else {
	        super.openOptionsMenu();
	    }
	}

	
	
	/** Shows the help topics in a dialog menu **/
	private static void getHelpContextMenu(final String[] contextHelp, final MediaArtHelper.MediaItem selectedYouTubeItem){
		
		try{
			//Create the context menu dialog at run-time
			Dialog d = AppResourceUtils.createContextMenu();
			
			// View ids are looked up by name within AppConstants.packageName at run time.
			final ListView li = (ListView)d.findViewById(UiHelper.getActivity().getResources().getIdentifier("lstMenuItems", "id", AppConstants.packageName));
		
			TextView contextTitle = (TextView)d.findViewById(UiHelper.getActivity().getResources().getIdentifier("txtContextTitle", "id", AppConstants.packageName));
			
			contextTitle.setText("Help Topics");
				
			// prepare the list with action options			
			AppResourceUtils.MenuListAdapter adapterML = new AppResourceUtils.MenuListAdapter(UiHelper.getActivity(),contextHelp);			
			li.setAdapter(adapterML);							
			
			//set up click listener
			li.setOnItemClickListener(new AdapterView.OnItemClickListener(){

				public void onItemClick(AdapterView adapter, View parent, int itemClickPosition,long l) 
				{
					try{	
						
						// Topics are matched by a word in their label, checked in this order, so a
						// label containing more than one of these words takes the first branch.
						if(contextHelp[itemClickPosition].contains("Editing"))
						{
							Intent helpIntent = new Intent(UiHelper.getActivity(), Help.class);
							helpIntent.setAction("ShowVideo");	
							helpIntent.putExtra("HelpVideoID", "Rdqj2MG1KTY");					
							UiHelper.getActivity().startActivity(helpIntent);					
						}
						else if(contextHelp[itemClickPosition].contains("Sharing"))
						{
							Intent helpIntent = new Intent(UiHelper.getActivity(), Help.class);
							helpIntent.setAction("ShowVideo");	
							helpIntent.putExtra("HelpVideoID", "hSGmoEJ4FuA");					
							UiHelper.getActivity().startActivity(helpIntent);						
							
						}	
						else if(contextHelp[itemClickPosition].contains("Buy"))
						{
							Intent helpIntent = new Intent(UiHelper.getActivity(), Help.class);
							helpIntent.setAction("ShowVideo");	
							helpIntent.putExtra("HelpVideoID", "zdWoE-5qA9E");					
							UiHelper.getActivity().startActivity(helpIntent);							
						}

						else if(contextHelp[itemClickPosition].contains("Page"))
						{
							// Starts Help without an action or video extra, unlike the video
							// topics.
							Intent helpIntent = new Intent(UiHelper.getActivity(), Help.class);					
							UiHelper.getActivity().startActivity(helpIntent);							
						}				
						
					}
					catch(Exception ex){ex.printStackTrace();}
					
				}				
			});
			
			d.show();	
			
			// Looked up after show(), then animated into view.
			LinearLayout setParent = (LinearLayout)d.findViewById(UiHelper.getActivity().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
			
			setParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext,R.anim.push_in_diag));			
		}
		catch(Exception ex){ex.printStackTrace();}
		
	}
	
}
