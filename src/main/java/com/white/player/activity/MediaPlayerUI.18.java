package com.white.player.activity;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.LevelListDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import com.white.player.R;
import java.io.File;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.PlayerSettings;
import dorroLor.beatbox.media.flash.UiHelper;

public class MediaPlayerUI extends AppCompatActivity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback {
	public static SharedPreferences sharedMediaPrefs;

	public Handler mHandler = null;

	public TextView txtDurationInfo = null;
	public Button btnCurrentPlayilist = null;
	public Button btnCurrentSong = null;
	public ImageButton btnLikeHeart = null;

	// Focus changes need no handling here
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {}

	/**
	 * The fade animation is created once and then reused, so repeated starts do not stack new
	 * animations. It fades from full to clear over 900 ms, repeats forever, and waits 700 ms
	 * before the first run.
	 */
	public static void startTextViewAnim(TextView txtMultiLine, boolean startAnim) {
		try {
			if (startAnim) {
				if (txtMultiLine.getAnimation() == null) {
					AlphaAnimation animation1 = new AlphaAnimation( 1.0f, 0.0f );
					animation1.setDuration( 900 );
					animation1.setRepeatCount( Animation.INFINITE );
					animation1.setRepeatMode( Animation.RESTART );
					animation1.setStartOffset( 700 );
					txtMultiLine.setAnimation( animation1 );
				}
				txtMultiLine.startAnimation( txtMultiLine.getAnimation() );
			}
			else {
				txtMultiLine.clearAnimation();
			}
		}
		catch ( Exception e ) {
			if (BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same blink as startTextViewAnim, applied to the duration label of the activity currently
	 * shown. If that activity is not a MediaPlayerUI, the cast throws and the exception is caught.
	 */
	public static void startDurationAnim(boolean startAnim) {
		try {
			if (startAnim) {
				if (((MediaPlayerUI)UiHelper.getCurrentActivity()).txtDurationInfo.getAnimation() == null) {
					AlphaAnimation animation1 = new AlphaAnimation( 1.0f, 0.0f );
					animation1.setDuration( 900 );
					animation1.setRepeatCount( Animation.INFINITE );
					animation1.setRepeatMode( Animation.RESTART );
					animation1.setStartOffset( 700 );
					((MediaPlayerUI)UiHelper.getCurrentActivity()).txtDurationInfo.setAnimation( animation1 );
				}
				((MediaPlayerUI)UiHelper.getCurrentActivity()).txtDurationInfo.startAnimation( ((MediaPlayerUI)UiHelper.getCurrentActivity()).txtDurationInfo.getAnimation() );
			}
			else {
				((MediaPlayerUI)UiHelper.getCurrentActivity()).txtDurationInfo.clearAnimation();
			}
		}
		catch ( Exception e ) {
			if (BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}

	public static void enableVisual() {
		// The calling thread is raised to audio priority before the visual engine is toggled. The
		// priority stays raised after this returns.
		Process.setThreadPriority( Process.THREAD_PRIORITY_AUDIO );
		BoomService.startstopVisualEngine( true );
	}

	public static void disableVisual() {
		Process.setThreadPriority( Process.THREAD_PRIORITY_AUDIO );
		BoomService.startstopVisualEngine( false );
	}

	/**
	 * Decoding is stopped and the audio task is flagged to stop before playback is marked as
	 * ending, so the next track can be started.
	 */
	public static void stopBeforeSkip() {
		BoomService.stopDecoding();
		if (BoomService.droidAudioTask != null) {
			BoomService.droidAudioTask.stopRequested = true;
		}
		BoomService.willPlayBackTerminate = true;
	}

	/**
	 * Returns "" rather than null when the column is missing, null or empty, so callers can
	 * compare without a null check.
	 */
	static String getStringFromColumn(final Cursor query_media, String columnName) {
		String sReturn = "";
		try {
			int columnIndex = query_media.getColumnIndexOrThrow( columnName );
			sReturn = query_media.getString( columnIndex );

			if (sReturn == null || sReturn.length() <= 0) {
				sReturn = "";
			}
		}
		catch ( Exception e ) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
		return sReturn;
	}

	public void rearrangePlaylist(int origPosition, int newPositionTemp, Cursor cursor, long playListID) {
		try {
			// Nothing is written when the row is dropped where it started.
			if (origPosition == newPositionTemp) {
				return;
			}
			int count;

			// Required Objects
			cursor.moveToPosition( newPositionTemp );
			final ContentResolver Resolver = UiHelper.getCurrentActivity().getContentResolver();
			// This projection is never passed to a query in this method.
			final String[] proj = { "count(*)" };
			Uri uri = android.provider.MediaStore.Audio.Playlists.Members.getContentUri( "external", playListID );

			// Logic
			final String newPlayOrder = getStringFromColumn( cursor, MediaStore.Audio.Playlists.Members.PLAY_ORDER );
			final String newAudioId = getStringFromColumn( cursor, MediaStore.Audio.Playlists.Members.AUDIO_ID );

			count = cursor.getCount( );
			ContentValues values = new ContentValues( );
			// Moving down: the target row keeps its own play order and the moved row takes the
			// next number. Moving up: the moved row takes the target's number and the target
			// shifts one place later. For a target at order 5, moving up gives moved=5 and
			// target=6; moving down gives target=5 and moved=6.
			if (origPosition < newPositionTemp) {
				values.put( MediaStore.Audio.Playlists.Members.PLAY_ORDER,
					Integer.parseInt( newPlayOrder ) );
			}
			else {
				values.put( MediaStore.Audio.Playlists.Members.PLAY_ORDER,
					Integer.parseInt( newPlayOrder ) + 1 );
			}

			// Rows are matched by audio id, so every row of the playlist sharing that id gets the
			// same play order.
			Resolver.update( uri, values, MediaStore.Audio.Playlists.Members.AUDIO_ID + "='" + newAudioId
				+ "'", null );

			ContentValues values2 = new ContentValues( );
			// The moved row's audio id is read only after the first update. The cursor still holds
			// the values from its query, so the update does not change what is read here.
			cursor.moveToPosition( origPosition );
			final String oldAudioId = getStringFromColumn( cursor, MediaStore.Audio.Playlists.Members.AUDIO_ID );
			if (origPosition < newPositionTemp) {
				values2.put( MediaStore.Audio.Playlists.Members.PLAY_ORDER,
					Integer.parseInt( newPlayOrder ) + 1 );
			}
			else {
				values2.put( MediaStore.Audio.Playlists.Members.PLAY_ORDER,
					Integer.parseInt( newPlayOrder ) );
			}

			Resolver.update( uri, values2, MediaStore.Audio.Playlists.Members.AUDIO_ID + "='" + oldAudioId
				+ "'", null );

			// Shift the play order of the following entries
			{
				int i = newPositionTemp + 1;
				// The count shrinks while i grows, so the loop stops once i passes the shrinking
				// count. With 10 rows and a target at 2, rows 3 to 6 are shifted. It also returns
				// as soon as the count reaches zero.
				do {
					if (count <= 0) {
						return;
					}
					cursor.moveToPosition( i );
					// A failure on one row is caught here, so the remaining rows are still
					// shifted.
					try {
						String audioID = getStringFromColumn( cursor, MediaStore.Audio.Playlists.Members.AUDIO_ID );
						String playOrder = getStringFromColumn( cursor, MediaStore.Audio.Playlists.Members.PLAY_ORDER );
						int newAudioOrder = Integer.parseInt( playOrder );

						// Audio ids are compared as strings, without case, as the cursor returned
						// them.
						if (!oldAudioId.equalsIgnoreCase( audioID )) {
							ContentValues tempO = new ContentValues( );
							tempO.put( MediaStore.Audio.Playlists.Members.PLAY_ORDER, newAudioOrder + 1 );
							Resolver.update( uri, tempO, MediaStore.Audio.Playlists.Members.AUDIO_ID
								+ "='" + audioID + "'", null );
						}
					}
					catch ( Exception ex ) {
						ex.printStackTrace( );
					}
					count--;
					i++;
				}
				while (i <= count);
				BoomService.AppLogger.logInfo( "PLAY ORDER", "BREAK", false, true );
			}
		}
		catch ( Exception ex ) {
			ex.printStackTrace( );
		}
	}

	public void addToFavourites() {
		try {
			// The like is stored off the UI thread. The heart icon is then updated on the UI
			// thread from the saved preference, so it shows the stored state even if the update
			// failed.
			new Thread() {
				@Override
				public void run() {
					try {
						UiHelper.updateTrackLike( BoomService.globalContext,
							BoomService.CurrentMediaObject.getPath2( ),
							BoomService.CurrentMediaObject.getArtUrl( ),
							BoomService.CurrentMediaObject.getArtist( ),
							BoomService.CurrentMediaObject.getTitle( ),
							BoomService.CurrentMediaObject.getAlbum( ),
							BoomService.CurrentMediaObject.getGenre( ),
							BoomService.CurrentMediaObject.getDuration( ),
							BoomService.CurrentMediaObject.getSource( ), "", BoomService.CurrentMediaObject.getFormat( ), false, false, false,
							BoomService.CurrentMediaObject.getSourceType( ) );
					}
					catch ( Exception e2 ) {
						e2.printStackTrace();
					}
					try {
						runOnUiThread( new Runnable() {
							@Override
							public void run() {
								try {
									LevelListDrawable mBuffer = ((LevelListDrawable)((MediaPlayerUI)UiHelper.getCurrentActivity()).btnLikeHeart.getDrawable());
									String tempTrackID = BoomService.CurrentMediaObject.getPath2( );
									// A path id of "0" means the track is keyed by its art URL
									// instead. The same key is used for the preference lookup.
									if (tempTrackID.equalsIgnoreCase( "0" ) ) {
										try {
											tempTrackID = BoomService.CurrentMediaObject.getArtUrl( );
										}
										catch ( NumberFormatException e ) {
											e.printStackTrace( );
										}
									}

									// Level 1 of the heart drawable shows liked and level 0 shows
									// not liked.
									if (sharedMediaPrefs.getBoolean( "userTrackLikes" + tempTrackID, false )) {
										mBuffer.setLevel( 1 );
										BoomService.AppLogger.logDebug( "Favourites", "userTrackLikes_" + tempTrackID + " Liked: " + true, false, true );
									}
									else {
										mBuffer.setLevel( 0 );
										BoomService.AppLogger.logDebug( "Favourites", "userTrackLikes_" + tempTrackID + " Liked: " + false , false, true );
									}
								} catch ( Exception e ) { e.printStackTrace( ); }
							}
						} ); } catch ( Exception ex ) { ex.printStackTrace( ); }
				}
			}.start(); } catch ( Exception ex ) { ex.printStackTrace( ); }
	}

	public void removeFromFavourites() {
		try {
			new Thread() {
				@Override
				public void run() {
					try {
						// Same as adding to favourites, except the third flag is true.
						UiHelper.updateTrackLike( BoomService.globalContext,
							BoomService.CurrentMediaObject.getPath2( ),
							BoomService.CurrentMediaObject.getArtUrl( ),
							BoomService.CurrentMediaObject.getArtist( ),
							BoomService.CurrentMediaObject.getTitle( ),
							BoomService.CurrentMediaObject.getAlbum( ),
							BoomService.CurrentMediaObject.getGenre( ),
							BoomService.CurrentMediaObject.getDuration( ),
							BoomService.CurrentMediaObject.getSource( ), "", BoomService.CurrentMediaObject.getFormat( ), false, false, true,
							BoomService.CurrentMediaObject.getSourceType( ) );
					}
					catch ( Exception e2 ) {
						e2.printStackTrace();
					}
					try {
						runOnUiThread( new Runnable() {
							@Override
							public void run() {
								try {
									LevelListDrawable mBuffer = ((LevelListDrawable)((MediaPlayerUI)UiHelper.getCurrentActivity()).btnLikeHeart.getDrawable());
									String tempTrackID = BoomService.CurrentMediaObject.getPath2( );
									if (tempTrackID.equalsIgnoreCase( "0" ) ) {
										try {
											tempTrackID = BoomService.CurrentMediaObject.getArtUrl( );
										}
										catch ( NumberFormatException e ) {
											e.printStackTrace( );
										}
									}

									if (sharedMediaPrefs.getBoolean( "userTrackLikes" + tempTrackID, false )) {
										mBuffer.setLevel( 1 );
										BoomService.AppLogger.logDebug( "Favourites", "userTrackLikes_" + tempTrackID + " Liked: " + true, false, true );
									}
									else {
										mBuffer.setLevel( 0 );
										BoomService.AppLogger.logDebug( "Favourites", "userTrackLikes_" + tempTrackID + " Liked: " + false , false, true );
									}
								} catch ( Exception e ) { e.printStackTrace( ); }
							}
						} ); } catch ( Exception ex ) { ex.printStackTrace( ); }
				}
			}.start(); } catch ( Exception ex ) { ex.printStackTrace( ); }

	}

	/**
	 * Each int is matched against AUDIO_ID, so all entries of that track are removed from the
	 * playlist. A null array only logs.
	 */
	public static void removeFromPlaylist(Context context, int[] position, long playListID) {
		try {
			if (position == null) {
				if (BoomService.isLoggable) {
					BoomService.AppLogger.logInfo( "MusicBase", "ListSelection null", false, true );
				}
			}
			else {
				Uri uri = android.provider.MediaStore.Audio.Playlists.Members.getContentUri( "external", playListID );
				for (int particular : position) {
					context.getContentResolver( ).delete( uri, MediaStore.Audio.Playlists.Members.AUDIO_ID + "='" + particular + "'", null );
				}
				UiHelper.showMessage( ((MediaPlayerUI)UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(
					R.string.activity__dialog__song_removed_successfully_ ), false );
			}
		}
		catch ( Exception ex ) {
			ex.printStackTrace( );
		}
	}

	private void playMediaIntent(Intent incoming) {
		try {
			// Non-http data is looked up in the media store by path first. Single quotes are
			// doubled for the query string. If nothing matches, the path is played directly as a
			// file.
			if (incoming.getData() == null || !incoming.getData().getScheme().equalsIgnoreCase("http") ) {
				final Cursor buffer = UiHelper.queryMedia(UiHelper.getCurrentActivity(), "Specific", incoming.getData().getPath().replaceAll("'", "''"), "","", "", false);
				if (buffer != null && buffer.getCount() > 0) {
					UiHelper.playFromCursor(UiHelper.getCurrentActivity(), null, buffer, 0, true);
				}
				else {
					File tempSong = new File(incoming.getData().getPath());
					UiHelper.playFile(UiHelper.getCurrentActivity(), tempSong, false);
				}
			}
			return;
		}
		catch ( Exception ex ) {
			if (BoomService.isLoggable) {
				ex.printStackTrace( );
			}
		}
	}

	public void loadMedia() {
		try {
			if (MediaArtHelper.playlist != null && MediaArtHelper.playlist.size( ) > 0) {

				try {
					try {
						if (MediaArtHelper.nowPlayingAdapter == null) {
							MediaArtHelper.nowPlayingAdapter = new MediaArtHelper.NowPlayingAdapter(BoomService.globalContext.getApplicationContext(),
								MediaArtHelper.playlist);
						}

						// Refresh the list
						if (MediaArtHelper.nowPlayingAdapter != null &&
								MediaArtHelper.nowPlayingAdapter.getItemCountInternal() > 0) {

							// The adapter and touch helper are attached only once per list. An
							// older attacher is detached first, so two helpers never handle the
							// same drag.
							if (((MediaPlayerUI)UiHelper.getCurrentActivity()).lstNowPlaying.getAdapter() == null) {

								try {
									if (MediaArtHelper.itemTouchAttacher != null) {
										MediaArtHelper.itemTouchAttacher.attachToRecyclerView(null);
									}

									touchcallback.AdapterCallbackWrapper mCallback = new touchcallback.AdapterCallbackWrapper(MediaArtHelper.nowPlayingAdapter);
									MediaArtHelper.itemTouchAttacher = new touchhelper.ItemTouchAttacher(mCallback);
									MediaArtHelper.itemTouchAttacher.attachToRecyclerView(lstNowPlaying);
									((MediaPlayerUI)UiHelper.getCurrentActivity()).lstNowPlaying.setAdapter(MediaArtHelper.nowPlayingAdapter);
								} catch (IllegalStateException ex) {
									ex.printStackTrace();
								}
							}

							if (BoomService.CurrentMediaObject == null) {
								// With no current track, the saved playlist position is used as an
								// index. It defaults to 0, the first entry.
								BoomService.CurrentMediaObject = MediaArtHelper.playlist.get(PlayerSettings.prefs.getInt("last_playlist_position", 0));
								try {
									// playlistPosition is 1-based. The track at index 0 gives 1,
									// and indexOf's -1 for a missing item gives 0.
									UiHelper.playlistPosition = MediaArtHelper.playlist.indexOf(BoomService.CurrentMediaObject) + 1;
								} catch (Exception e2) {
									e2.printStackTrace();
								}
							}

							// The iterator starts just after the current track, so its next() is
							// the following entry. Scrolling uses the 0-based index, position - 1.
							MediaArtHelper.playlistIterator = MediaArtHelper.playlist.listIterator( UiHelper.playlistPosition );
							((MediaPlayerUI)UiHelper.getCurrentActivity()).lstNowPlaying.scrollToPosition(UiHelper.playlistPosition - 1);

							MediaArtHelper.nowPlayingAdapter.notifyDataSetChanged();
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				finally {
					try {
						updateMediaInfoPanel(BoomService.CurrentMediaObject, false, true, false);
					} catch ( Exception e11 ) { e11.printStackTrace(); }
					try {
						UiHelper.refreshNowPlaying(BoomService.CurrentMediaObject);
					} catch ( Exception e11 ) { e11.printStackTrace(); }
				}
			}
			else {
				// An empty or null playlist shows the empty label and hands off to the no-media
				// handling.
				try {
					txtEmptyNowPlaying.setVisibility(View.VISIBLE);
				}
				catch ( Exception ex ) { ex.printStackTrace( ); }
				UiHelper.handleNoMedia(false, this );
			}
		} catch (Exception e10) {
			e10.printStackTrace();
		}
	}

	public RecyclerView lstNowPlaying;
	public TextView txtEmptyNowPlaying;
	public ViewGroup linNowList;
	public com.mopub.mobileads.MoPubView adView;
	public ViewGroup linMediaArt;

	public void displayRestoreProgress() {
		if (UiHelper.restoreThread != null && UiHelper.restoreThread.isAlive()) {
			// The dialog is only raised while a restore thread is alive and no dialog is already
			// on screen.
			if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							((MediaPlayerUI)UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										// Checked again on the UI thread, because another post may
										// have shown a dialog since the background check.
										if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null) {
											((MediaPlayerUI)UiHelper.getCurrentActivity()).lstNowPlaying.setVisibility(View.GONE);
											UiHelper.progressDialog = UiHelper.showProgressDialog(UiHelper.getCurrentActivity(), "",
												"Loading Queue\n(touch outside to cancel).\nPlease wait... ", true, true);
											UiHelper.progressDialog.setCanceledOnTouchOutside(true);
											UiHelper.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
												@Override
												public void onCancel(DialogInterface arg0) {
													try {
														linNowList.setVisibility(View.INVISIBLE);
														linMediaArt.setVisibility(View.VISIBLE);
														if (adView != null) {
															adView.bringToFront();
														}
														btnCurrentSong.setVisibility(View.GONE);
														btnCurrentPlayilist.setVisibility(View.VISIBLE);
													}
													catch ( Exception ex ) {
														if (!BoomService.isLoggable) {
															ex.printStackTrace( );
														}
													}
												}
											});
										}
									} catch (Exception e) {
										if (!BoomService.isLoggable) {
											e.printStackTrace();
										}
									}
								}
							});
							int intCounter = 0;
							// Polls once a second for at most 61 rounds, about one minute, and
							// then hides the dialog even if the restore is still running.
							while (UiHelper.restoreThread != null && UiHelper.restoreThread.isAlive() && intCounter <= 60) {
								intCounter++;
								Thread.sleep(1000);
							}
							((MediaPlayerUI)UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
								@Override
								public void run() {
									try {
										if ((UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing())) {
											UiHelper.progressDialog.dismiss();
										}
										((MediaPlayerUI)UiHelper.getCurrentActivity()).lstNowPlaying.setVisibility(View.VISIBLE);
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						} catch (Exception e) {
							if (!BoomService.isLoggable) {
								e.printStackTrace();
							}
						}
					}
				}).start();
			}
		}
	}

	public static void loadNextMedia() {
		try {
			if (!BoomService.isLoggable) {
				System.out.println("Loading Next Media");
			}

			if (BoomService.CurrentMediaObject != null) {
				BoomService.InitAudio(BoomService.CurrentMediaObject.getSource(), false);
				// A fresh decode thread is created for each track. It starts at offset 0 for the
				// current media object.
				BoomService.mDecodeThread = new BoomService.DecodeThread(UiHelper.getCurrentActivity(), BoomService.CurrentMediaObject.getSource(), false, 0, BoomService.CurrentMediaObject);
				BoomService.mDecodeThread.start();
			}
			else {
				UiHelper.handleNoMedia(false, UiHelper.getCurrentActivity());
			}
			((MediaPlayerUI)UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						// The scroll is guarded because the current activity may have changed by
						// the time this post runs.
						if (UiHelper.getCurrentActivity() instanceof MediaPlayerUI)
							((MediaPlayerUI)UiHelper.getCurrentActivity()).lstNowPlaying.scrollToPosition(UiHelper.playlistPosition - 1);
						if (MediaArtHelper.nowPlayingAdapter != null) {
							MediaArtHelper.nowPlayingAdapter.notifyDataSetChanged();
						}
					}
					catch ( Exception ex ) {
						ex.printStackTrace( );
					}
				}
			});

			return;
		} catch (Exception e) {
			if (!BoomService.isLoggable) {
				e.printStackTrace();
			}
		}
	}
}
