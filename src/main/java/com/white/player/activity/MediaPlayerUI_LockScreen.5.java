package com.white.player.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubePlayer;
import com.white.player.R;
import java.util.NoSuchElementException;

import dorroLor.beatbox.media.flash.AppContextHolder;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.RotaryKnobView;

/**
 * Lock-screen player activity. It takes swipe gestures and moves playback forward or back through
 * the shared playlist state kept in BoomService, MediaArtHelper and AppContextHolder.
 */
public class MediaPlayerUI_LockScreen extends BaseMediaActivity implements GestureDetector.OnDoubleTapListener,
		GestureDetector.OnGestureListener, YouTubePlayer.OnInitializedListener {

	public static SharedPreferences crossFadePrefs;
	public static int actionBarOffset = 0;
	public Context context;
	public TextView durationView;
	public TextView artistText;
	public TextView elapsedText;
	public TextView durationText;
	public TextView titleText;
	public TextView albumText;
	public TextView albumView;
	public TextView blinkView;
	public Handler handler = null;
	public RotaryKnobView cdKnob;
	public View contentView;
	public View contentView2;
	public ViewGroup panelView;
	float panelOffset;
	private String currentArtist;
	public  RecyclerView playlistView;
	public  PlayerUiHelper uiHelper;
	public  Button playButton;
	public  Button pauseButton;
	public  Button nextButton;
	public  Button actionButton;
	public  Button nextButton2;
	public  SeekBar seekBar;



	/**
	 * Picks the next item and starts it. The choice depends on whether the loader thread is still
	 * running, on shuffle and on the repeat mode. All shared state changes happen while
	 * BoomService.globalLock is held, and the finally block always releases it.
	 */
	public void skipToNext() {

		try {
			BoomService.globalLock.lock();

			// While the loader thread is alive, the next track is read straight from the media
			// cursor rather than from mediaList.
			if (AppContextHolder.loaderThread != null
					&& AppContextHolder.loaderThread.isAlive()) {

				if (AppContextHolder.cursor != null) {
					// Moves the cursor one row forward. Past the last row, moveToPosition leaves
					// it after the end and the getCursorString reads below depend on that row.
					AppContextHolder.cursorPos += 1;
					AppContextHolder.cursor.moveToPosition(
							AppContextHolder.cursorPos);
					// Only indices 3, 4, 5, 6, 8 and 9 of the returned tag array are read below,
					// so the array must hold at least ten entries.
					Object[] metadata = BoomService.getFLACTags(
							getCursorString(AppContextHolder.cursor,
									MediaStore.Audio.Media.DATA),
							BoomService.globalContext);
					MediaArtHelper.MediaItem CurrentMediaItem2 = new MediaArtHelper.MediaItem();
					CurrentMediaItem2
							.setArtist(capitalizeWords(getCursorString(
									AppContextHolder.cursor,
									MediaStore.Audio.Media.ARTIST)));
					CurrentMediaItem2
							.setTitle(capitalizeWords(getCursorString(
									AppContextHolder.cursor,
									MediaStore.Audio.Media.TITLE)));
					CurrentMediaItem2.setAlbum(capitalizeWords(getCursorString(
							AppContextHolder.cursor,
							MediaStore.Audio.Media.ALBUM)));
					CurrentMediaItem2.setAlbumId(getCursorString(
							AppContextHolder.cursor,
							MediaStore.Audio.Media.ALBUM_ID));
					CurrentMediaItem2.setGenre(capitalizeWords(String
							.valueOf(metadata[3])));
					CurrentMediaItem2.setSampleRate(capitalizeWords(String
							.valueOf(metadata[4])));
					CurrentMediaItem2.setBitsPerSample(capitalizeWords(String
							.valueOf(metadata[5])));
					CurrentMediaItem2.setYear(capitalizeWords(String
							.valueOf(metadata[6])));
					CurrentMediaItem2.setFileSize(capitalizeWords(String
							.valueOf(metadata[8])));
					CurrentMediaItem2.setMimeType(capitalizeWords(String
							.valueOf(metadata[9])));
					// The cursor gives DURATION in milliseconds and it is stored as whole seconds,
					// for example "215000" becomes "215".
					CurrentMediaItem2.setDuration(""
							+ (Integer.valueOf(getCursorString(
									AppContextHolder.cursor,
									MediaStore.Audio.Media.DURATION)))
							/ 1000);
					CurrentMediaItem2.setPath2(getCursorString(
							AppContextHolder.cursor,
							MediaStore.Audio.Media.DATA));
					BoomService.CurrentMediaObject = CurrentMediaItem2;
					BoomService.AlbumID = BoomService.CurrentMediaObject
							.getAlbumId();

					playNextMedia();

					if (BoomService.isLoggable == false) {
						BoomService.logger.log("Next Track called",
								"Should be skipping", false, true);
					}

					// The list iterator is moved to the cursor position only when mediaList
					// already holds that index. Otherwise it is left where it was, because
					// listIterator would throw for an index past the size.
					if (MediaArtHelper.mediaList.size() > AppContextHolder.cursorPos) {

						MediaArtHelper.listIterator = MediaArtHelper.mediaList
								.listIterator(AppContextHolder.cursorPos);
					}

				}

			} else {

				// In shuffle mode the Repeat.All and Repeat.One branches run the same steps, so a
				// user skip under Repeat.One still moves on to another track.
				if (BoomService.isShuffleOn) {

					if (MediaArtHelper.shuffleList != null) {

						if (BoomService.repeatStatus == BoomService.Repeat.All) {

							// When the shuffle order is used up, playback wraps to its first entry
							// and the iterator restarts at 0.
							if (MediaArtHelper.shuffleIterator.hasNext() == false) {

								currentArtist = MediaArtHelper.shuffleList
										.get(0).getSource();
								BoomService.AlbumID = MediaArtHelper.shuffleList
										.get(0).getAlbumId();
								AppContextHolder.currentIndex = 0;
								MediaArtHelper.shuffleIterator = MediaArtHelper.shuffleList
										.listIterator(0);
								BoomService.CurrentMediaObject = MediaArtHelper.shuffleList
										.get(0);

							} else {

								AppContextHolder.currentIndex = MediaArtHelper.shuffleIterator
										.nextIndex();
								MediaArtHelper.MediaItem item2 = MediaArtHelper.shuffleIterator
										.next();

								// If the iterator returns the item that is already playing, it is
								// advanced once more. At the end of the list the exception is
								// swallowed and the current item is played again.
								if (BoomService.CurrentMediaObject == item2) {

									try {
										item2 = MediaArtHelper.shuffleIterator
												.next();
									} catch (NoSuchElementException e) {
										// called when at end of list
									}

								}

								currentArtist = item2.getSource();
								BoomService.AlbumID = item2.getAlbumId();
								BoomService.CurrentMediaObject = item2;
							}

							playNextMedia();

							if (BoomService.isLoggable == false) {
								if (BoomService.isLoggable == false) {
									BoomService.logger.log("Next Track called",
											"Should be skipping", false, true);
								}
							}

						} else if (BoomService.repeatStatus == BoomService.Repeat.One) {

							if (MediaArtHelper.shuffleIterator.hasNext() == false) {

								currentArtist = MediaArtHelper.shuffleList
										.get(0).getSource();
								BoomService.AlbumID = MediaArtHelper.shuffleList
										.get(0).getAlbumId();
								AppContextHolder.currentIndex = 0;
								MediaArtHelper.shuffleIterator = MediaArtHelper.shuffleList
										.listIterator(0);
								BoomService.CurrentMediaObject = MediaArtHelper.shuffleList
										.get(0);

							} else {

								AppContextHolder.currentIndex = MediaArtHelper.shuffleIterator
										.nextIndex();
								MediaArtHelper.MediaItem item2 = MediaArtHelper.shuffleIterator
										.next();

								if (BoomService.CurrentMediaObject == item2) {

									try {
										item2 = MediaArtHelper.shuffleIterator
												.next();
									} catch (NoSuchElementException e) {
										// called when at end of list
									}

								}

								currentArtist = item2.getSource();
								BoomService.AlbumID = item2.getAlbumId();
								BoomService.CurrentMediaObject = item2;
							}

							playNextMedia();

							if (BoomService.isLoggable == false) {
								if (BoomService.isLoggable == false) {
									BoomService.logger.log("Next Track called",
											"Should be skipping", false, true);
								}
							}

						} else if (BoomService.repeatStatus == BoomService.Repeat.Off) {

							// With repeat off and nothing left in the shuffle order, playback is
							// stopped and the UI is shown in its stopped state.
							if (MediaArtHelper.shuffleIterator.hasNext() == false) {

								// There is no song after this one in shuffle
								// mode, so stop instead of repeating the shuffle.

								new Runnable() {

									// This Runnable is run directly on the calling thread. Only
									// the inner one is posted to handler, so the audio and view
									// changes happen on the handler's thread.
									@Override
									public void run() {
										handler
												.post(new Runnable() {

													@Override
													public void run() {

														try {

															// When crossfading is allowed and turned on, two
															// tracks may be in use, so only the one that is
															// sounding is stopped. Otherwise only mAudio is
															// stopped.
															if (BoomService.mObsPreferences != null
																	&& (BoomService.mObsPreferences
																	.getBoolean(
																			"allow_crossfading",
																			false) == true)
																	&& (crossFadePrefs
																	.getBoolean(
																			"toggle_cross_fade",
																			false) == true)) {

																if (!BoomService.isaudioTrack2Playing) {

																	if (BoomService.mAudio != null) {
																		BoomService.mAudio
																				.stop();
																		BoomService.mAudio
																				.flush();
																	}

																} else {
																	if (BoomService.mAudio2 != null) {
																		BoomService.mAudio2
																				.stop();
																		BoomService.mAudio2
																				.flush();
																	}
																}
															} else {

																if (BoomService.mAudio != null) {
																	BoomService.mAudio
																			.stop();
																	BoomService.mAudio
																			.flush();
																}

															}

															((MediaPlayerUI_LockScreen) AppContextHolder
																	.getActivity())
																	.playButton
																	.setVisibility(
																			View.VISIBLE);
															((MediaPlayerUI_LockScreen) AppContextHolder
																	.getActivity())
																	.pauseButton
																	.setVisibility(
																			View.GONE);

															((MediaPlayerUI_LockScreen) AppContextHolder
																	.getActivity())
																	.artistText
																	.setSelected(
																			true);
															((MediaPlayerUI_LockScreen) AppContextHolder
																	.getActivity())
																	.artistText
																	.requestFocus();

														} catch (Exception mE) {
															if (BoomService.isLoggable == false) {
																mE.printStackTrace();
															}
														}

													}
												});
									}
								}.run();

							} else {

								AppContextHolder.currentIndex = MediaArtHelper.shuffleIterator
										.nextIndex();
								MediaArtHelper.MediaItem item2 = MediaArtHelper.shuffleIterator
										.next();

								if (BoomService.CurrentMediaObject == item2) {

									try {
										item2 = MediaArtHelper.shuffleIterator
												.next();
									} catch (NoSuchElementException e) {
										// called when at end of list
										if (BoomService.isLoggable == false) {
											e.printStackTrace();
										}
									}

								}

								// The skip-past-current step found no newer item and the order is
								// exhausted, so the UI stops instead of replaying the same track.
								if (BoomService.CurrentMediaObject == item2
										&& MediaArtHelper.shuffleIterator
										.hasNext() == false) {

									new Runnable() {

										@Override
										public void run() {
											handler.post(
													new Runnable() {

														@Override
														public void run() {

															try {

																((MediaPlayerUI_LockScreen) AppContextHolder
																		.getActivity())
																		.playButton
																		.setVisibility(
																				View.VISIBLE);
																((MediaPlayerUI_LockScreen) AppContextHolder
																		.getActivity())
																		.pauseButton
																		.setVisibility(
																				View.GONE);

																((MediaPlayerUI_LockScreen) AppContextHolder
																		.getActivity())
																		.artistText
																		.setSelected(
																				true);
																((MediaPlayerUI_LockScreen) AppContextHolder
																		.getActivity())
																		.artistText
																		.requestFocus();

															} catch (Exception mE) {
																if (BoomService.isLoggable == false) {
																	mE.printStackTrace();
																}
															}

														}
													});
										}
									}.run();

								} else {

									currentArtist = item2.getSource();
									BoomService.AlbumID = item2.getAlbumId();
									BoomService.CurrentMediaObject = item2;

									playNextMedia();

									if (BoomService.isLoggable == false) {
										if (BoomService.isLoggable == false) {
											BoomService.logger.log(
													"Next Track called",
													"Should be skipping",
													false, true);
										}
									}
								}
							}

						}
					}

				} else {

					if (BoomService.repeatStatus == BoomService.Repeat.All) {

						// In list mode with Repeat.All, reaching the end wraps to the first item.
						if (MediaArtHelper.listIterator.hasNext() == false) {

							// Reached END of PlayList, so will start over

							currentArtist = MediaArtHelper.mediaList.get(0)
									.getSource();
							BoomService.AlbumID = MediaArtHelper.mediaList
									.get(0).getAlbumId();
							AppContextHolder.currentIndex = 0;
							MediaArtHelper.listIterator = MediaArtHelper.mediaList
									.listIterator(0);
							BoomService.CurrentMediaObject = MediaArtHelper.mediaList
									.get(0);

						} else {

							AppContextHolder.currentIndex = MediaArtHelper.listIterator
									.nextIndex();
							MediaArtHelper.MediaItem item2 = MediaArtHelper.mediaList
									.get(AppContextHolder.currentIndex);
							MediaArtHelper.listIterator.next();

							// Corrects an iterator that lags behind the current item. For example,
							// if nextIndex is 2 but the current item sits at index 4, index 5 is
							// taken. If the current item is the last one, get throws, the generic
							// catch swallows it, and item2 keeps the value from nextIndex. When
							// the current item is not in the list, indexOf gives -1 and this step
							// is skipped.
							if (AppContextHolder.currentIndex <= MediaArtHelper.mediaList
									.indexOf(BoomService.CurrentMediaObject)) {

								// The iterator lags behind the current item,
								// so jump to the one after it.

								try {

									AppContextHolder.currentIndex = MediaArtHelper.mediaList
											.indexOf(BoomService.CurrentMediaObject) + 1;
									item2 = MediaArtHelper.mediaList
											.get(AppContextHolder.currentIndex);
									MediaArtHelper.listIterator.next();

								} catch (NoSuchElementException e) {
									// called when at end of list
								} catch (Exception e) {

								}

							}

							currentArtist = item2.getSource();
							BoomService.AlbumID = item2.getAlbumId();
							BoomService.CurrentMediaObject = item2;
						}

						playNextMedia();

						if (BoomService.isLoggable == false) {
							if (BoomService.isLoggable == false) {
								BoomService.logger.log("Next Track called",
										"Should be skipping", false, true);
							}
						}

					} else if (BoomService.repeatStatus == BoomService.Repeat.One) {

						// Under Repeat.One, a track that ended by itself is replayed. A user skip
						// before it ends follows the same path as Repeat.All.
						if (BoomService.IsSongCompleted) {

							if (BoomService.CurrentMediaObject != null) {
								currentArtist = BoomService.CurrentMediaObject
										.getSource();
								BoomService.AlbumID = BoomService.CurrentMediaObject
										.getAlbumId();
							}

							playNextMedia();

							if (BoomService.isLoggable == false) {
								BoomService.logger.log("Next Track called",
										"Should be skipping", false, true);
							}

						} else {

							if (MediaArtHelper.listIterator.hasNext() == false) {

								// Reached END of PlayList, so will start over

								currentArtist = MediaArtHelper.mediaList.get(0)
										.getSource();
								BoomService.AlbumID = MediaArtHelper.mediaList
										.get(0).getAlbumId();
								AppContextHolder.currentIndex = 0;
								MediaArtHelper.listIterator = MediaArtHelper.mediaList
										.listIterator(0);
								BoomService.CurrentMediaObject = MediaArtHelper.mediaList
										.get(0);

							} else {

								AppContextHolder.currentIndex = MediaArtHelper.listIterator
										.nextIndex();
								MediaArtHelper.MediaItem item2 = MediaArtHelper.mediaList
										.get(AppContextHolder.currentIndex);
								MediaArtHelper.listIterator.next();

								if (AppContextHolder.currentIndex <= MediaArtHelper.mediaList
										.indexOf(BoomService.CurrentMediaObject)) {

									// The iterator lags behind the current item,
									// so jump to the one after it.
									try {

										AppContextHolder.currentIndex = MediaArtHelper.mediaList
												.indexOf(BoomService.CurrentMediaObject) + 1;
										item2 = MediaArtHelper.mediaList
												.get(AppContextHolder.currentIndex);
										MediaArtHelper.listIterator.next();

									} catch (NoSuchElementException e) {
										// called when at end of list
									} catch (Exception e) {

									}

								}

								currentArtist = item2.getSource();
								BoomService.AlbumID = item2.getAlbumId();
								BoomService.CurrentMediaObject = item2;
							}

							playNextMedia();

							if (BoomService.isLoggable == false) {
								if (BoomService.isLoggable == false) {
									BoomService.logger.log(
											"Next Track called",
											"Should be skipping", false, true);
								}
							}

						}
					} else if (BoomService.repeatStatus == BoomService.Repeat.Off) {

						// With repeat off, reaching the end of the list stops playback without
						// wrapping.
						if (MediaArtHelper.listIterator.hasNext() == false) {

							// Reached END of PlayList, so stop

							BoomService.showStoppedUIButtonStates();

						} else {

							AppContextHolder.currentIndex = MediaArtHelper.listIterator
									.nextIndex();
							MediaArtHelper.MediaItem item2 = MediaArtHelper.mediaList
									.get(AppContextHolder.currentIndex);
							MediaArtHelper.listIterator.next();

							if (AppContextHolder.currentIndex <= MediaArtHelper.mediaList
									.indexOf(BoomService.CurrentMediaObject)) {

								// The iterator lags behind the current item,
								// so jump to the one after it.

								try {

									AppContextHolder.currentIndex = MediaArtHelper.mediaList
											.indexOf(BoomService.CurrentMediaObject) + 1;
									item2 = MediaArtHelper.mediaList
											.get(AppContextHolder.currentIndex);
									MediaArtHelper.listIterator.next();

								} catch (NoSuchElementException e) {
									// called when at end of list
								} catch (Exception e) {

								}

							}

							// After the lag correction, item2 can still be the playing item with
							// nothing after it, and then playback stops instead.
							if (BoomService.CurrentMediaObject == item2
									&& MediaArtHelper.listIterator.hasNext() == false) {

								BoomService.showStoppedUIButtonStates();

							} else {

								currentArtist = item2.getSource();
								BoomService.AlbumID = item2.getAlbumId();
								BoomService.CurrentMediaObject = item2;

								playNextMedia();

								if (BoomService.isLoggable == false) {
									if (BoomService.isLoggable == false) {
										BoomService.logger.log(
												"Next Track called",
												"Should be skipping", false,
												true);
									}
								}

							}

						}

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			BoomService.globalLock.unlock();
		}
	}

	/**
	 * Goes back one track or restarts the current one, while holding the same global lock as
	 * skipToNext.
	 */
	public void skipToPrevious() {

		try {

			BoomService.globalLock.lock();

			// If the track has played past this many seconds, restart it
			// instead of moving to the previous one.

			int toMoveBack;

			// The restart threshold is 8 seconds for favourites and 22 seconds for other tracks.
			if (BoomService.CurrentMediaObject.isFavorite()) {
				toMoveBack = 8;
			} else {
				toMoveBack = 22;
			}

			// globalTrackPos is in milliseconds. For example, 30000 ms gives 30, which is over 22,
			// so a non-favourite track is restarted instead of going back.
			if (BoomService.droidAudioTask != null
					&& (BoomService.globalTrackPos / 1000) > toMoveBack) {

				// Only non-favourite tracks set restartTrack before playNextMedia is called.
				if (BoomService.CurrentMediaObject.isFavorite() == false) {

					BoomService.restartTrack = true;
				}

				playNextMedia();

			} else {

				if (AppContextHolder.loaderThread != null
						&& AppContextHolder.loaderThread.isAlive()) {

					if (AppContextHolder.cursor != null) {

						// Steps back one cursor row. At row 0 this gives -1, which is before the
						// first row.
						AppContextHolder.cursorPos = AppContextHolder
								.cursor.getPosition() - 1;
						AppContextHolder.cursor.moveToPosition(
								AppContextHolder.cursorPos);

						Object[] metadata = BoomService.getFLACTags(
								getCursorString(AppContextHolder.cursor,
										MediaStore.Audio.Media.DATA),
								BoomService.globalContext);
						MediaArtHelper.MediaItem CurrentMediaItem2 = new MediaArtHelper.MediaItem();
						CurrentMediaItem2
								.setArtist(capitalizeWords(getCursorString(
										AppContextHolder.cursor,
										MediaStore.Audio.Media.ARTIST)));
						CurrentMediaItem2
								.setTitle(capitalizeWords(getCursorString(
										AppContextHolder.cursor,
										MediaStore.Audio.Media.TITLE)));
						CurrentMediaItem2
								.setAlbum(capitalizeWords(getCursorString(
										AppContextHolder.cursor,
										MediaStore.Audio.Media.ALBUM)));
						CurrentMediaItem2.setAlbumId(getCursorString(
								AppContextHolder.cursor,
								MediaStore.Audio.Media.ALBUM_ID));
						CurrentMediaItem2.setGenre(capitalizeWords(String
								.valueOf(metadata[3])));
						CurrentMediaItem2.setSampleRate(capitalizeWords(String
								.valueOf(metadata[4])));
						CurrentMediaItem2.setBitsPerSample(capitalizeWords(String
								.valueOf(metadata[5])));
						CurrentMediaItem2.setYear(capitalizeWords(String
								.valueOf(metadata[6])));
						CurrentMediaItem2.setFileSize(capitalizeWords(String
								.valueOf(metadata[8])));
						CurrentMediaItem2.setMimeType(capitalizeWords(String
								.valueOf(metadata[9])));
						CurrentMediaItem2.setDuration(""
								+ (Integer.valueOf(getCursorString(
										AppContextHolder.cursor,
										MediaStore.Audio.Media.DURATION)))
								/ 1000);
						CurrentMediaItem2.setPath2(getCursorString(
								AppContextHolder.cursor,
								MediaStore.Audio.Media.DATA));

						BoomService.CurrentMediaObject = CurrentMediaItem2;
						BoomService.AlbumID = BoomService.CurrentMediaObject
								.getAlbumId();

						playNextMedia();

						if (BoomService.isLoggable == false) {
							BoomService.logger.log("Next Track called",
									"Should be skipping", false, true);
						}

						if (MediaArtHelper.mediaList.size() > AppContextHolder.cursorPos) {

							MediaArtHelper.listIterator = MediaArtHelper.mediaList
									.listIterator(AppContextHolder.cursorPos);
						}

					}

				} else {

					// At the front of the list, playback wraps to the last item. The list iterator
					// is not moved here.
					if (MediaArtHelper.listIterator.hasPrevious() == false) {

						// Reached START (front) of PlayList, so wrap to the last item

						currentArtist = MediaArtHelper.mediaList.get(
								MediaArtHelper.mediaList.size() - 1)
								.getSource();
						BoomService.AlbumID = MediaArtHelper.mediaList.get(
								MediaArtHelper.mediaList.size() - 1)
								.getAlbumId();
						AppContextHolder.currentIndex = MediaArtHelper.mediaList
								.size() - 1;
						BoomService.CurrentMediaObject = MediaArtHelper.mediaList
								.get(MediaArtHelper.mediaList.size() - 1);

					} else {

						AppContextHolder.currentIndex = MediaArtHelper.listIterator
								.previousIndex();
						MediaArtHelper.MediaItem item2 = MediaArtHelper.listIterator
								.previous();

						// If previous() returns the item already playing, the iterator steps back
						// once more. At the front this throws, and the outer catch handles it.
						if (BoomService.CurrentMediaObject == item2) {

							item2 = MediaArtHelper.listIterator.previous();
						}

						currentArtist = item2.getSource();
						BoomService.AlbumID = item2.getAlbumId();
						BoomService.CurrentMediaObject = item2;
					}

					playNextMedia();

					if (BoomService.isLoggable == false) {
						if (BoomService.isLoggable == false) {
							BoomService.logger.log("Next Track called",
									"Should be skipping", false, true);
						}
					}

				}

			}

		} catch (Exception e) {

			if (BoomService.isLoggable == false) {
				e.printStackTrace();
			}

		} finally {
			BoomService.globalLock.unlock();
		}
	}

	/**
	 * Attaches the shared list adapter to playlistView only when it has songs, no adapter is
	 * attached yet, and the view's tag at key 0 is true.
	 */
	public void rebindListAdapter() {

		try {

			if (MediaArtHelper.listAdapter != null) {

				if (MediaArtHelper.listAdapter.getSongCount() > 0) {

					// The tag at key 0 must hold a Boolean. If it is null or another type, the
					// cast throws and the catch below swallows it.
					boolean isSwappable = (boolean) playlistView
							.getTag(0);

					if (playlistView.getAdapter() == null
							&& isSwappable == true) {

						playlistView.setAdapter(MediaArtHelper.listAdapter);

						BoomService.logger.debug("Engine",
								"List adapter rebinded", false, true);

					}

				}

			}

		} catch (Exception mE) {
			if (BoomService.isLoggable) {
				mE.printStackTrace();
			}
		}

	}



	@Override
	public boolean onDown(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onFling(final MotionEvent e1, MotionEvent e2, float velocityX,
						   float velocityY) {

		boolean result = false;

		try {


			// A positive diff means the finger moved up or left, because the start point is
			// subtracted from the end point.
			float diffY = e1.getY() - e2.getY();

			// A vertical travel of more than 250 px cancels the gesture and the method returns
			// false.
			if (Math.abs(diffY) > 250) {
				// In this case: inactive area so no action to be taken, and we
				// return.
				return result;
			}

			float diffX = e1.getX() - e2.getX();

			// A leftward fling of more than 120 px, faster than 200 px/s, goes to the previous
			// track.
			if (diffX > 120 && Math.abs(velocityX) > 200) {

				// Swipes act only when swipe gestures are allowed (on by default), the classic art
				// style is on, the panel is visible, and the user is not dragging the seek bar.
				if (BoomService.mObsPreferences != null
						&& (BoomService.mObsPreferences
						.getBoolean("allow_swipe_gestures", true) == true)
						&& BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)
						&& panelView.getVisibility() == View.VISIBLE && BoomService.fromUserSeekBar == false) {

					// The upper edge of the swipe zone is the action bar height passed through
					// applyDimension as dp, plus actionBarOffset.
					final float topSwipeBound = TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,
							context.getResources().getDimension(
									R.dimen.media_actionbar_height),
							MediaArtHelper.displayMetrics) + actionBarOffset;

					// The lower edge is the screen height minus 0.64 times the upper edge. For
					// example, a 1920 px screen with a 150 px upper edge gives 1920 - 96 = 1824.
					final float bottomSwipeBound = context.getResources()
							.getDisplayMetrics().heightPixels
							- (topSwipeBound * (2 - 1.36f));

					// The skip runs on a new thread so that waiting for globalLock does not block
					// the UI thread.
					new Thread((new Runnable() {

						@Override
						public void run() {

							try {

								float rawY = e1.getRawY();
								BoomService.logger.log("onFling",
										"topSwipeBound: " + topSwipeBound,
										false, true);
								BoomService.logger.log("onFling",
										"bottomSwipeBound: " + bottomSwipeBound,
										false, true);
								BoomService.logger.log("onFling",
										"rawY: " + rawY, false, true);

								// Only flings that start strictly between the two edges, in raw
								// screen coordinates, change the track.
								if (rawY > topSwipeBound
										&& rawY < bottomSwipeBound) {

									BoomService.isMethodUserInitiated = true;
									BoomService.hasMethodExecutedBeforeFinish = true;

									stopPlayback();

									skipToPrevious();
								}

							} catch (Exception mE) {
								if (BoomService.isLoggable == false) {
									mE.printStackTrace();
								}
							}

						}
					})).start();

				}

			} else if (diffX < -120 && Math.abs(velocityX) > 200) {

				if (BoomService.mObsPreferences != null
						&& (BoomService.mObsPreferences
						.getBoolean("allow_swipe_gestures", true) == true)
						&& BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)
						&& panelView.getVisibility() == View.VISIBLE && BoomService.fromUserSeekBar == false) {

					final float topSwipeBound = TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_DIP,
							context.getResources().getDimension(
									R.dimen.media_actionbar_height),
							MediaArtHelper.displayMetrics) + actionBarOffset;

					final float bottomSwipeBound = context.getResources()
							.getDisplayMetrics().heightPixels
							- (topSwipeBound * (2 - 1.36f));

					new Thread((new Runnable() {

						@Override
						public void run() {

							try {

								float rawY = e1.getRawY();
								BoomService.logger.log("onFling",
										"topSwipeBound: " + topSwipeBound,
										false, true);
								BoomService.logger.log("onFling",
										"bottomSwipeBound: " + bottomSwipeBound,
										false, true);
								BoomService.logger.log("onFling",
										"rawY: " + rawY, false, true);

								if (rawY > topSwipeBound
										&& rawY < bottomSwipeBound) {

									BoomService.isMethodUserInitiated = true;
									BoomService.hasMethodExecutedBeforeFinish = true;

									stopPlayback();

									skipToNext();
								}

							} catch (Exception mE) {
								if (BoomService.isLoggable == false) {
									mE.printStackTrace();
								}
							}

						}
					})).start();

				}

			}

			else if (diffY > 120 && Math.abs(velocityX) > 200) {
				// vertical swipes are ignored

			} else if (diffY < -120 && Math.abs(velocityX) > 200) {
				// vertical swipes are ignored
			}

		} catch (Exception e) {
		}

		// Every fling that is not cut off by the vertical check is reported as consumed, even when
		// no track change happens.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent event) {

	}

	@Override
	public boolean onScroll(MotionEvent event, MotionEvent mE2,
							float distanceX, float distanceY) {

		// Keeps the last vertical scroll delta but does not consume the event, so the views
		// underneath still scroll.
		panelOffset = distanceY;

		return false;
	}

	@Override
	public void onShowPress(MotionEvent event) {

	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		BoomService.logger.log("---onDoubleTap---", event.toString(), false,
				true);

		return false;
	}
}
