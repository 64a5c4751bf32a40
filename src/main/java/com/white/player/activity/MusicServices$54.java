/*
 * Fetches one page of the genre feed on a background thread and turns it into
 * MediaArtHelper.mediaItems. It posts loading UI to the handler and builds the shared YouTube
 * client. Only when the search string is empty does it read the genre's cached JSON array from
 * sharedMediaPrefs, downloading the page numbered by pageNumTracker when the cache holds fewer
 * than 15 entries per page. Each entry becomes a MediaItem and the merged array is written back to
 * the cache. Whatever happens, early returns included, the finally block posts a delayed runnable
 * and then MusicServices$54$5 with the last scroll position to bind the list.
 */
package com.white.player.activity;

import android.os.Build;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

import network.HttpResponseReader;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;
import com.google.api.services.youtube.YouTube;

/**
 * Background thread that fetches one page of the genre feed, caching it in shared preferences, and
 * fills MediaArtHelper.mediaItems.
 */
class MusicServices$54 extends Thread {
		final MusicServices services;
	/**
	 * When true and items are already loaded, run skips the fetch and the bind runnable shows the
	 * existing list.
	 */
	final boolean shouldRestore;
	final String searchString;
	/**
	 * Passed on to saveActivityState by the bind runnable; the feed request itself is built from
	 * pageNumTracker.
	 */
	final String pageToken;

	MusicServices$54(MusicServices services, boolean shouldRestore, String searchString, String pageToken) {
			this.services = services;
			this.shouldRestore = shouldRestore;
			this.searchString = searchString;
			this.pageToken = pageToken;
		}

		@Override
		public void run() {
			try {				
				// Restoring with a non-empty item list skips the fetch; the return is inside try,
				// so the finally block still posts the bind runnable.
				if (shouldRestore && MediaArtHelper.mediaItems != null && (MediaArtHelper.mediaItems == null ||
						MediaArtHelper.mediaItems.size() > 0))
					return;

				services.mHandler.post(new MusicServices$54$1(this));
		        
		        // Scheduled 50000 ms, i.e. 50 seconds, after the first runnable.
		        services.mHandler.postDelayed(new MusicServices$54$2(this), 50000L);
		        
		        services.checkAdLoader();
				
		        YouTube.Builder builder = new YouTube.Builder(MusicServices.HTTP_TRANSPORT, MusicServices.JSON_FACTORY,
		        		new MusicServices$54$3(this)).setApplicationName("BoomCap Music");
		        
				// The client is kept in the static MusicServices.youtube and rebuilt on each page
				// load.
				MusicServices.youtube = builder.build();
				
				// Replaced with an empty list before fetching, so a failed or skipped fetch leaves
				// the bind runnable with no new items.
				MediaArtHelper.mediaItems = new ArrayList<MediaArtHelper.MediaItem>();
				
				try {
					// Values below 1 count as page 1, e.g. 0 on the first load becomes 1.
					int pageNumber = (int)MusicServices.pageNumTracker;
					
					if (pageNumber < 1)
						pageNumber = 1;
					
					// A non-empty search string skips the whole feed block, leaving mediaItems
					// empty.
					if (searchString.equalsIgnoreCase("")) {   									  
						String mHandlerTag = "Music Feed Refresher";
						
						UiHelper.setCurrentTask(mHandlerTag);
								
						HttpResponse response = null;
    										
						
						// One cache entry per genre, e.g. discoverGenreMusic_Rock.
						String discoverGenreMusicKey = "discoverGenreMusic_" + MusicServices.currentGenre;
						JSONArray jsonArray = null;
						
						// The first page clears the genre's cached feed before it is read.
						if (pageNumber <= 1) {
							UiHelper.clearCachedFeed(false, false, discoverGenreMusicKey);
						}
													
						String discoverGenreMusicSaved = BoomService.sharedMediaPrefs.getString(discoverGenreMusicKey, "");

						// A saved value that does not parse as a JSON array leaves jsonArray null,
						// which forces a download.
						try {
							jsonArray = new JSONArray(discoverGenreMusicSaved);	            						
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						// Fetch from the server when the cached feed is missing or too short for this page
						boolean doArrayExpansion = false;
						
						if (jsonArray != null) {
							// Each page holds 15 entries: page 3 needs at least 45 cached entries,
							// or the page is downloaded.
							if (jsonArray.length() < pageNumber * 15)
								doArrayExpansion = true;
								
						} else {
							doArrayExpansion = true;
						}
						
						if (jsonArray != null)
							BoomService.AppLogger.debug("Music Feed Refresher", "jsonArray Size: " + jsonArray.length(), false, true);
						
						BoomService.AppLogger.debug("Music Feed Refresher", "currentPage: " + pageNumber, false, true);
						BoomService.AppLogger.debug("Music Feed Refresher", "refreshFeed: " + doArrayExpansion, false, true);
								
						if (doArrayExpansion) {
							// The genre is URL-encoded with "+" turned into %20; pageNum is the
							// page computed above.
							String serverAddress = "https://feed.example/Code/FeedService.svc/Genres" + "?pageNum=" + pageNumber + "&musicType=&genre=" + URLEncoder.encode(MusicServices.currentGenre, "UTF-8").replace("+", "%20") + "&skipPage=False";
							BoomService.AppLogger.debug("discoverGenreMusic", "ServerAddress: " + serverAddress, true, true);
							HttpClient httpClient = new DefaultHttpClient(); 
							HttpGet httpGet = null;
									
							try {
								// Any remaining spaces are replaced with %20; an invalid URI
								// leaves httpGet null.
								httpGet = new HttpGet(
										serverAddress.toString().replaceAll(
												"( )", "%20"));
							} catch (IllegalArgumentException e) {
								if (BoomService.isLoggable)
									e.printStackTrace();
							}

							response = httpClient.execute(httpGet);
						}
						
						// Entries are parsed when the download returned HTTP 200 or when the cache
						// was long enough; otherwise the error body is logged under the cache key.
						if ((response != null && response.getStatusLine().getStatusCode() == 200) || !doArrayExpansion) { 
							JSONArray newArray = null;
							
							if (doArrayExpansion) {
								String responseString = ""; 	            								

								responseString = HttpResponseReader.readString(HttpResponseReader.getContent(response));

								newArray = new JSONArray(responseString);
								
								// Downloaded entries are appended to the cached array so the cache
								// grows page by page, while the loop below parses only newArray,
								// this page's entries.
								if (jsonArray != null)
									for(int i = 0; i < newArray.length(); i++) {
										jsonArray.put(newArray.getJSONObject(i));
									}
							} else {
								// If the list already shows items and this is a later page served
								// from cache, the thread stops here; the finally block still posts
								// the bind runnable.
								if (services.lstYouTubeSongs.getAdapter() != null && services.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2 &&
									((MusicServices.SongListAdapter2)services.lstYouTubeSongs.getAdapter()).items != null && ((MusicServices.SongListAdapter2)services.lstYouTubeSongs.getAdapter()).items.size() > 0) {
									if (pageNumber > 1) {
										BoomService.AppLogger.debug(mHandlerTag, "Cached feed already in use do not proceed.", false, true);
										return;
									}
								}
								
								if (AppResourceUtils.isDebugAccount())
									UiHelper.showMessage(services.mHandler, "Cache Music Feed Loaded.", false, 2000, false);
								
								BoomService.AppLogger.debug(mHandlerTag, "Cache Music Feed Loaded.", false, true);
								
								// From cache the whole cached array is parsed, not only the
								// current page's slice.
								newArray = jsonArray;
							}

							// getString and getInt throw on a missing field, which ends the page
							// in the outer catch and skips the cache write; only YouTubeVideoID is
							// caught per item.
							for (int j = 0; j < newArray.length(); j++) {
								MediaArtHelper.MediaItem mMediaItem = new MediaArtHelper.MediaItem();

								mMediaItem.setMediaId(newArray.getJSONObject(j).getString("MediaID"));
								
								try {
									mMediaItem.setVideoId(newArray.getJSONObject(j).getString("YouTubeVideoID"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								mMediaItem.setId(newArray.getJSONObject(j).getString("ID"));
								mMediaItem.playCount = newArray.getJSONObject(j).getInt("Plays");
								String isVideo = newArray.getJSONObject(j).getString("IsVideo");
								if (isVideo.equalsIgnoreCase("false"))
									mMediaItem.setSelected(true);
								else
									mMediaItem.setVideo(true);

								mMediaItem.setVideo(false);

								mMediaItem.setSelected(true);

								// Decimal ratings are rounded, e.g. "3.6" becomes 4 and "0.4"
								// becomes 0 ("Unrated"); values 1 to 5 become that many star
								// symbols, values above 5 keep their raw text, and unparsable text
								// becomes "Unrated".
								String rating = "Unrated";								
								
								rating = newArray.getJSONObject(j).getString("Rating");							
															
								try {
										if (rating.contains(".")) {
											int x = Math.round(Float.parseFloat(rating));
											if (x == 1) {
												rating = "\u2605";
											} else if (x == 2) {
												rating = "\u2605\u2605";
											} else if (x == 3) {
												rating = "\u2605\u2605\u2605";
											} else if (x == 4) {
												rating = "\u2605\u2605\u2605\u2605";
											} else if (x == 5) {
												rating = "\u2605\u2605\u2605\u2605\u2605";
											} else if (x < 1) {
												rating = "Unrated";
											}
										} else {
											int x = Integer.parseInt(rating);
											if (x == 1) {
												rating = "\u2605";
											} else if (x == 2) {
												rating = "\u2605\u2605";
											} else if (x == 3) {
												rating = "\u2605\u2605\u2605";
											} else if (x == 4) {
												rating = "\u2605\u2605\u2605\u2605";
											} else if (x == 5) {
												rating = "\u2605\u2605\u2605\u2605\u2605";
											} else if (x < 1) {
												rating = "Unrated";
											}
										}												
								} catch (Exception e) {
									e.printStackTrace();										
									rating = "Unrated";
								}

								mMediaItem.setRating(rating);

								mMediaItem.setArtist(MusicServices.properCase(newArray.getJSONObject(j).getString("Artist")));
								mMediaItem.setTitle(MusicServices.properCase(newArray.getJSONObject(j).getString("Title")));
								mMediaItem.setTrackNumber("0");

								// Duration arrives in milliseconds
								mMediaItem.setDurationSeconds(String.valueOf(Integer.parseInt(newArray.getJSONObject(j).getString("Duration")) / 1000));
						        
								mMediaItem.setArtUrl(newArray.getJSONObject(j).getString("MediaArt"));

								mMediaItem.setGenre(newArray.getJSONObject(j).getString("Genre"));

								// Only entries with IsVideo "false" get a stream and source URL,
								// built from SourceUrl plus a client_id query parameter.
								if (isVideo.equalsIgnoreCase("false")) {
									mMediaItem.setStreamUrl(newArray.getJSONObject(j).getString("SourceUrl") + "?client_id=YOUR_CLIENT_ID");
									mMediaItem.setSource(newArray.getJSONObject(j).getString("SourceUrl") + "?client_id=YOUR_CLIENT_ID");
								}

								MediaArtHelper.mediaItems.add(mMediaItem);
								
								// Artwork is prefetched only when there was no cached array, so
								// every item in the list came straight from the server.
								if (jsonArray == null) {
									String artist = mMediaItem.getArtist();
									String title = mMediaItem.getTitle();
									String album = mMediaItem.getAlbum();										
									String artworkUrl = mMediaItem.getArtUrl();

									services.prefetchImageViaPicasso(artworkUrl, -1L, null, j, artist, title, album, false);									
								}
							}
															
							// Without a prior cache the downloaded page becomes the cache; apply()
							// writes the preferences asynchronously.
							if (jsonArray == null)
								jsonArray = newArray;
							
							BoomService.sharedMediaPrefs.edit().putString(discoverGenreMusicKey, jsonArray.toString()).apply();
									
						} else {									
							BoomService.AppLogger.error(discoverGenreMusicKey, HttpResponseReader.readErrorBody(response).toString(), false, true);
						}			
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Five or more items clear the stored search response and null it in finally even
				// if clear() throws, so the scroll listener then requests pages with empty
				// strings.
				if (MediaArtHelper.mediaItems.size() >= 5) {
							try {
								services.searchResponse.clear();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								services.searchResponse = null;	
							}
				}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Passed to the bind runnable, which hands it to finalizeListViewFunctions.
					int scrollPosition = MusicServices.lastScrollPosition;
					services.isStartLoad = false;
					// Older ARM devices get a longer delay
					int waitTimeDelay = 3000;
					// E.g. an armeabi or armeabi-v6 ABI waits 8000 ms instead of 3000 ms.
					if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi"))
						waitTimeDelay = 8000;
					
					services.mHandler.postDelayed(new MusicServices$54$4(this), waitTimeDelay);

					// The bind runnable runs on the handler's thread and resets loadingMore there.
					services.mHandler.post(new MusicServices$54$5(this, scrollPosition));
			}
		}
	}
