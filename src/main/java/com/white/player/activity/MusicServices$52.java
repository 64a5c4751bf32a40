/*
 * Loads the "best music" discovery feed on a background thread. Unless it is restoring a list that
 * already has items, it posts a start runnable and a second one 50 seconds later, then rebuilds
 * the shared YouTube client. For an empty search string it then either reuses the feed cached in
 * shared preferences or fetches the next page over HTTP and appends it to that cache. It turns
 * each JSON entry into a MediaItem in MediaArtHelper.mediaItems and writes the merged array back.
 * Whatever happens, the finally block clears isStartLoad and posts two follow-up runnables to the
 * activity handler.
 */
package com.white.player.activity;

import android.os.Build;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;
import network.HttpResponseReader;
import com.google.api.services.youtube.YouTube;

class MusicServices$52 extends Thread {
	MusicServices$52(MusicServices musicServices, boolean shouldRestore, String searchString, String pageToken) {
		this.this$0 = musicServices;
		this.val$shouldRestore = shouldRestore;
		this.val$searchString = searchString;
		this.val$pageToken = pageToken;
	}

	@Override
	public void run() {
		final int currentPage;
		final HttpResponse webResponse;
		try {
			// When restoring and items are already present, the thread returns at once, but the
			// finally block below still runs, so the load flag is reset and the follow-ups are
			// still posted.
			if (this.val$shouldRestore
					&& MediaArtHelper.mediaItems != null
					&& (null == MediaArtHelper.mediaItems || MediaArtHelper.mediaItems.size() > 0)) {
				return;
			}
			this$0.mHandler.post(new MusicServices$52$1(this));
			this$0.mHandler.postDelayed(new MusicServices$52$2(this), 50000);
			this$0.checkAdLoader();

			// The static client is replaced on every run, so other code holding
			// MusicServices.youtube sees the new instance from here on.
			MusicServices.youtube = new YouTube.Builder(MusicServices.HTTP_TRANSPORT,
					MusicServices.JSON_FACTORY,
					new MusicServices$52$3(this)).setApplicationName("BoomCap Music").build();

			// The list is replaced before parsing. If an exception stops the loop partway, the
			// entries added so far stay in it, and the size check below sees that partial count.
			MediaArtHelper.mediaItems = new ArrayList<MediaArtHelper.MediaItem>();

			try {
				currentPage = (int) MusicServices.pageNumTracker;
				// The page tracker is truncated to an int and clamped to at least 1, so a tracker
				// of 0 is treated as page 1.
				final int currentPage2 = currentPage < 1 ? 1 : currentPage;
				// A non-empty search string skips the whole feed block, which leaves mediaItems as
				// the empty list created above.
				if (this.val$searchString.equalsIgnoreCase("")) {
					UiHelper.setCurrentTask("Music Feed Refresher");

					if (currentPage2 <= 1) {
						UiHelper.clearCachedFeed(false, false, "discoverBestMusic");
					}

					// The default "" is not a valid JSON array, so the JSONArray constructor
					// throws and existingFeed stays null, which forces a fetch.
					String responseText = BoomService.sharedMediaPrefs.getString("discoverBestMusic", "");
					JSONArray existingFeed = null;
					try {
						existingFeed = new JSONArray(responseText);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					boolean createFeed = false;

					// Refresh when there is no cached feed or it holds fewer pages than requested
					if ((existingFeed != null) && (existingFeed.length() < 15 * currentPage2)) {
						createFeed = true;
					} else if (existingFeed == null) {
						createFeed = true;
					}
					if (existingFeed != null) {
						BoomService.AppLogger.log("Music Feed Refresher", "jsonArray Size: " + existingFeed.length(),
								false, true);
					}
					BoomService.AppLogger.log("Music Feed Refresher", "currentPage: " + currentPage2, false, true);
					BoomService.AppLogger.log("Music Feed Refresher", "refreshFeed: " + createFeed, false, true);

					// Request New Data
					if (createFeed) {
						AppConstants.preferences.getString("preferredUserGenre", null);

						final HttpClient webClient = new DefaultHttpClient();
						String url = "https://feed.example/Code/BoomWCFService.svc/Music?pageNum="
								+ currentPage2 + "&musicType=best&skipPage=False";
						HttpGet musicRequest = null;
						try {
							// Spaces in the URL are encoded as %20 before the request object is
							// built.
							musicRequest = new HttpGet(url.toString().replaceAll("( )", "%20"));
						} catch (IllegalArgumentException ex) {
							if (BoomService.isLoggable) {
								ex.printStackTrace();
							}
						}

						webResponse = webClient.execute(musicRequest);
					} else {
						webResponse = null;
					}

					// Parsing continues only when a fresh page came back with status 200, or when
					// the cache alone is enough; any other status goes to the error log branch.
					if (((webResponse != null) && (webResponse.getStatusLine().getStatusCode() == 200))
							|| (createFeed == false)) {

						JSONArray feedArray = null;
						if (createFeed) {
							// The new page is appended to existingFeed so the cache grows page by
							// page. feedArray still holds only the new page, so only those entries
							// become MediaItems below.
							String responseString = HttpResponseReader.readString(HttpResponseReader.getContent(webResponse));
							feedArray = new JSONArray(responseString);
							if (existingFeed != null) {
								for (int i = 0; i < feedArray.length(); i++) {
									existingFeed.put(feedArray.getJSONObject(i));
								}
							}
						} else {
							// The cache is shown only when the list has no populated
							// SongListAdapter2 or the request is for page 1. Otherwise the thread
							// returns, with the finally block still running, so the list already
							// on screen is kept.
							if ((this$0.lstYouTubeSongs.getAdapter() == null)
									|| !(this$0.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2)
									|| (((MusicServices.SongListAdapter2) this$0.lstYouTubeSongs
											.getAdapter()).items == null)
									|| (((MusicServices.SongListAdapter2) this$0.lstYouTubeSongs
											.getAdapter()).items.size() <= 0)
									|| (currentPage2 <= 1)) {
								if (AppResourceUtils.isDebugAccount()) {
									UiHelper.showMessage(this$0.mHandler,
											"Cache Music Feed Loaded.", false, 2000, false);
								}
								BoomService.AppLogger.log("Music Feed Refresher", "Cache Music Feed Loaded.", false,
										true);
								feedArray = existingFeed;
							} else {
								BoomService.AppLogger.log("Music Feed Refresher",
										"Cached feed already in use do not proceed.", false, true);
								return;
							}
						}

						// Missing MediaID, ID, Plays, IsVideo, Rating, Artist, Title, Duration,
						// MediaArt, Genre or a SourceUrl for a non-video entry throws
						// JSONException. That ends the loop in the outer catch and skips the cache
						// write. YouTubeVideoID has its own catch, so it may be absent.
						for (int i = 0; i < feedArray.length(); i++) {
							final String duration;
							final MediaArtHelper.MediaItem mediaItem = new MediaArtHelper.MediaItem();
							mediaItem.setMediaId(feedArray.getJSONObject(i).getString("MediaID"));
							try {
								mediaItem.setVideoId(feedArray.getJSONObject(i)
										.getString("YouTubeVideoID"));
							} catch (Exception e) {
								e.printStackTrace();
							}
							mediaItem.setId(feedArray.getJSONObject(i).getString("ID"));
							mediaItem.playCount = feedArray.getJSONObject(i).getInt("Plays");
							String isVideo = feedArray.getJSONObject(i).getString("IsVideo");

							if (isVideo.equalsIgnoreCase("false")) {
								mediaItem.setSelected(true);
							} else {
								mediaItem.setVideo(true);
							}
							mediaItem.setVideo(false);
							mediaItem.setSelected(true);

							// A rating with a decimal point is rounded first: "3.6" becomes 4 and
							// gives four stars, "0.4" becomes 0 and gives "Unrated". A value above
							// 5, such as "7", keeps its original text, and a value that is not
							// numeric becomes "Unrated".
							String userRating = feedArray.getJSONObject(i).getString("Rating");
							try {
								if (userRating.contains(".")) {
									float tempUserRating = Float.parseFloat(userRating);

									tempUserRating = Math.round(tempUserRating);
									int ratingsIndex = Math.round(tempUserRating);

									if (ratingsIndex == 1) {
										userRating = "★";
									} else if (ratingsIndex == 2) {
										userRating = "★★";
									} else if (ratingsIndex == 3) {
										userRating = "★★★";
									} else if (ratingsIndex == 4) {
										userRating = "★★★★";
									} else if (ratingsIndex == 5) {
										userRating = "★★★★★";
									} else if (ratingsIndex < 1) {
										userRating = "Unrated";
									}
								} else {
									int ratingsIndex = Integer.parseInt(userRating);
									if (ratingsIndex == 1) {
										userRating = "★";
									} else if (ratingsIndex == 2) {
										userRating = "★★";
									} else if (ratingsIndex == 3) {
										userRating = "★★★";
									} else if (ratingsIndex == 4) {
										userRating = "★★★★";
									} else if (ratingsIndex == 5) {
										userRating = "★★★★★";
									} else if (ratingsIndex < 1) {
										userRating = "Unrated";
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								userRating = "Unrated";
							}
							mediaItem.setRating(userRating);
							mediaItem.setArtist(MusicServices.properCase(feedArray.getJSONObject(i)
									.getString("Artist")));
							mediaItem.setTitle(MusicServices.properCase(feedArray.getJSONObject(i)
									.getString("Title")));
							mediaItem.setTrackNumber("0");
							duration = feedArray.getJSONObject(i).getString("Duration");
							// Duration is read as milliseconds and cut to whole seconds by integer
							// division, so "215999" becomes "215". Text that is not an integer
							// throws and ends the loop.
							int durationInt = Integer.parseInt(duration);
							mediaItem.setDurationSeconds(String.valueOf(durationInt / 1000));
							mediaItem.setArtUrl(feedArray.getJSONObject(i).getString("MediaArt"));

							mediaItem.setGenre(feedArray.getJSONObject(i).getString("Genre"));

							// Only entries with IsVideo "false" get a path and source, built from
							// SourceUrl with the client_id query appended.
							if (isVideo.equalsIgnoreCase("false")) {
								mediaItem.setPath(feedArray.getJSONObject(i)
										.getString("SourceUrl")
										+ ("?client_id=YOUR_CLIENT_ID"));
								mediaItem.setSource(feedArray.getJSONObject(i)
										.getString("SourceUrl")
										+ ("?client_id=YOUR_CLIENT_ID"));
							}

							MediaArtHelper.mediaItems.add(mediaItem);

							// Artwork is prefetched only when no cache could be parsed, and the
							// entry index is passed as the position.
							if (existingFeed == null) {
								final String artist = mediaItem.getArtist();
								final String title = mediaItem.getTitle();
								final String genre = mediaItem.getGenre();
								final String artUrl = mediaItem.getArtUrl();
								this$0.prefetchImageViaPicasso(artUrl, -1, null, i, artist, title, genre,
										false);
							}

						}
						// When a cache existed, the merged array (old plus new entries) is saved
						// rather than just the new page. apply() writes asynchronously.
						if (existingFeed != null) {
							feedArray = existingFeed;
						}

						BoomService.sharedMediaPrefs.edit()
								.putString("discoverBestMusic", feedArray.toString()).apply();

					} else {
						BoomService.AppLogger.logError("discoverBestMusic",
								HttpResponseReader.readErrorBody(webResponse).toString(),
								false, true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Once at least 5 items have loaded, the previous search results are dropped. The
			// finally block nulls the field even if clear throws.
			if (MediaArtHelper.mediaItems.size() >= 5) {
				try {
					this$0.searchResponse.clear();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					this$0.searchResponse = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The scroll position is captured here and handed to the last posted runnable.
			int position = MusicServices.lastScrollPosition;

			this$0.isStartLoad = false;

			int defaultInterval = 3000;

			// Devices reporting an armeabi-v6 or plain armeabi ABI wait 8000 ms before the delayed
			// follow-up instead of 3000 ms.
			if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
				defaultInterval = 8000;
			}

			this$0.mHandler.postDelayed(new MusicServices$52$4(this), defaultInterval);

			this$0.mHandler.post(new MusicServices$52$5(this, position));
		}
	}

	final MusicServices this$0;
	final boolean val$shouldRestore;
	final String val$searchString;
	final String val$pageToken;
}
