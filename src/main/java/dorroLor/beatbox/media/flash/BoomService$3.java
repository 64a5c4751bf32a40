/*
 * Tears down shared UI state on a worker thread, then reopens the previous screen and closes the
 * given context. It closes every ContextMenu in UiHelper.contextMenus, clears the menu lists and
 * nulls static caches held by AppSettings, MediaFileUtils, UiHelper, BoomService and
 * MediaArtHelper. If MediaArtHelper.intentQueue holds intents, its last one is relaunched with
 * flags and extras chosen by the target's class name, and BoomService's two visibility flags are
 * set to match. In the final block an Activity context is finished and the last queued intent is
 * removed, so the queue works as a history stack popped once per run.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.white.player.activity.MediaLibraryUI;
import menu.ContextMenu;

/**
 * Releases the cached state, restores the last activity of the history and
 * closes the given context.
 */
class BoomService$3 extends Thread {
final BoomService service;
/**
 * Screen being closed; its runtime simple class name picks the relaunch extras and the cleanup
 * done before finish.
 */
final Context context;

BoomService$3(BoomService boomService, Context _contxt) {
super();
service=boomService;
context=_contxt;
}
@Override
public void run() {
			 //Stop the context menus
			 try{
				 // Items that are not ContextMenu instances are skipped; any exception, including
				 // a null list, ends the loop silently.
				 for(int k=0;k<(UiHelper.contextMenus).size();k++){
					 Object iv=UiHelper.contextMenus.get(k);
					 if(iv instanceof ContextMenu){
						 ((ContextMenu) iv).close();
					 }
				 }
			 }catch(Exception e){
				 // ignored
			 }
			 try{
				 try{
					if(UiHelper.menuItems!=null){
						 UiHelper.menuItems.clear();
					 }
					 
					if(UiHelper.contextMenus!=null){
						 UiHelper.contextMenus.clear();
					 }
				 }catch(Exception e){
					 e.printStackTrace();
				 }
				 // Session lists are cleared only when there is a history entry to restore.
				 if(MediaArtHelper.intentQueue!=null&&MediaArtHelper.intentQueue.size()>0){
					 try{
						 UiHelper.sessionItems.clear();
						 UiHelper.sessionExtras.clear();
					 }catch(Exception e){
						 e.printStackTrace();
					 }
				 }
				 //Reset
				 AppSettings.currentPreset = null;
				 // Nulling these static references lets the cached views, bitmaps, adapters and
				 // tasks of the closing screen be garbage-collected.
				 AppSettings.savedPreset = null;
				 MediaFileUtils.currentFile = null;
				 UiHelper.cachedAdapter = null;
				 UiHelper.cursor = null;
				 UiHelper.cachedView = null;
				 UiHelper.cachedBitmap = null;
				 UiHelper.cachedListener = null;
				 UiHelper.cachedTask = null;
				 BoomService.interstitialFBAd = null;
				 MediaArtHelper.largeArtwork = null;
				 MediaArtHelper.cachedArtwork = null;
				 MediaArtHelper.mediumArtwork = null;
				}catch(Exception e){
					 e.printStackTrace();
				 }
			 try{
				try{
					if(MediaArtHelper.intentQueue!=null&&MediaArtHelper.intentQueue.size()>0){
							try{
								BoomService.mHandler.post(new Runnable() {
									@Override
									public void run() {

									}
								});
							}
							catch(Exception e){
								e.printStackTrace();
							}
							try{
								try{
									((Activity) context).runOnUiThread(new Runnable() {
										public void run() {
										}
									});
								}catch(Exception e){
									e.printStackTrace();
								}
								//Restore the last activity of the history
								Intent m = MediaArtHelper.intentQueue.getLast();
								// Component names are matched by substring in this branch order,
								// so the first name found in the class name wins.
								if  (m.getComponent().getClassName().contains("MediaPlayerUI")){
										 // isFromLibrary is true when leaving MediaLibraryUI,
										 // false when leaving MusicServices, and not set from any
										 // other context.
										 if(context.getClass().getSimpleName().equalsIgnoreCase("MediaLibraryUI")){
											 m.putExtra("isFromLibrary",true);
                                         }else if(context.getClass().getSimpleName().equalsIgnoreCase("MusicServices")){
                                      		m.putExtra("isFromLibrary",false);
                                         }
										  // With CLEAR_TOP, an instance of the target already in
										  // the task is reused and the activities above it are
										  // finished instead of a new copy being stacked.
										  m.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										 context.startActivity(m);
										 // The media screen is now in front, so the media flag is
										 // raised and the UI flag lowered; the other named
										 // branches set the opposite pair.
										 BoomService.isUiActivity_Visible=false;
										 BoomService.isMediaActivity_Visible=true;
								}else if(m.getComponent().getClassName().contains("GraphicEQ_Options")){
									m.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									// REORDER_TO_FRONT moves an existing equalizer instance
									// forward rather than creating another.
									m.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									 context.startActivity(m);
									 BoomService.isUiActivity_Visible=true;
									 BoomService.isMediaActivity_Visible=false;
								}
								else if(m.getComponent().getClassName().contains("MediaLibraryUI")){
									m.setAction("Restore");
									if(context.getClass().getSimpleName().equalsIgnoreCase("MediaVideoScreen")){
                                    	m.setAction("Restore");
                                      }
									 m.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									 context.startActivity(m);
									 BoomService.isUiActivity_Visible=true;
									 BoomService.isMediaActivity_Visible=false;
								}
								else  if  (m.getComponent().getClassName().contains("MusicServices")){
										 m.setAction("Restore");
										 if(context.getClass().getSimpleName().equalsIgnoreCase("MediaVideoScreen")){
                                         	m.setAction("Restore");
                                          }
										 m.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										 context.startActivity(m);
										 BoomService.isUiActivity_Visible=true;
										 BoomService.isMediaActivity_Visible=false;
								}else{
									try{
										// Any other target is launched with its action cleared and
										// no added flags, and the visibility flags are left as
										// they were.
										m.setAction(null);
									}catch(Exception n){
										n.printStackTrace();
									}
									context.startActivity(m);
								}
							}catch(Exception e){
								 e.printStackTrace();
							 }
					}
				}catch(OutOfMemoryError e){
					 e.printStackTrace();
				 }catch(Exception e){
					 e.printStackTrace();
				 }
				}
			 finally{
					try{
					 // Placed in finally so the context closes even if the restore above threw; a
					 // non-Activity context is left open.
					 if(context instanceof Activity){
								 try{
									 // With history present, finish is called straight from this
									 // thread; with none, the same cleanup is posted to the UI
									 // thread.
									 if(MediaArtHelper.intentQueue!=null&&MediaArtHelper.intentQueue.size()>0){
										 // A MediaLibraryUI context runs activityCleanUp before
										 // finishing; the cast depends on this simple-name match.
										 if(context.getClass().getSimpleName().equalsIgnoreCase("MediaPlayerUI")){
											 ((Activity) context).finish();
	                                     }else if(context.getClass().getSimpleName().equalsIgnoreCase("MediaLibraryUI")){
	                                    	((MediaLibraryUI) context).activityCleanUp();
	                                    	((Activity) context).finish();
	                                    }else{
	                                    	((Activity) context).finish();
	                                    }
									 }else{
										((Activity) context).runOnUiThread(new Runnable() {
											public void run() {
												 try{
													 if(context.getClass().getSimpleName().equalsIgnoreCase("MediaPlayerUI")){
														 ((Activity) context).finish();
				                                    }else if(context.getClass().getSimpleName().equalsIgnoreCase("MediaLibraryUI")){
				                                    	((MediaLibraryUI) context).activityCleanUp();
				                                    	((Activity) context).finish();
				                                    }else{
				                                    	((Activity) context).finish();
				                                    }
						                        } catch(Exception e){
						                        	e.printStackTrace();
						                        } 
											}
										});
									 }
			                        } catch(Exception e){
			                        	e.printStackTrace();
			                        }
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}finally{
					
							try{
							// Runs after finishing whatever happened before; on a null or empty
							// queue the thrown exception is only logged.
							MediaArtHelper.intentQueue.removeLast();
							 
							}catch(Exception e){
								 e.printStackTrace();
							 }
					}
					}
					
		   }
}
