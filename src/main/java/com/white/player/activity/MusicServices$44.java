/*
 * Background loader for one page of the new-videos feed, whose results go into the shared
 * MediaArtHelper.mediaItems list. Unless it is restoring a list that already holds items, it
 * resets that list. For the empty or Dancehall search strings only, it checks a JSON array cached
 * in BoomService.sharedMediaPrefs against the requested page and fetches the page over HTTP when
 * the cache is short. It then turns each entry into a MediaItem and writes the cache back. Every
 * path, the early return and errors included, ends in the finally block, which posts
 * MusicServices$44$3 after a delay and MusicServices$44$4 at once.
 */
package com.white.player.activity;

import android.os.Build;

import java.util.ArrayList;

import network.HttpResponseReader;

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

class MusicServices$44 extends Thread
{
	final MusicServices services;
	/**
	 * Forwarded to finalizeListViewFunctions by the display runnable; when true and mediaItems
	 * holds items, nothing is fetched.
	 */
	final boolean shouldRestore;
	final String val$searchString;
	/**
	 * Not used by the fetch; only saved with the activity state in MusicServices$44$4.
	 */
	final String val$pageToken;

	MusicServices$44(MusicServices paramMusicServices, boolean paramBoolean, String paramString1, String paramString2) {
		this.services = paramMusicServices;
		this.shouldRestore = paramBoolean;
		this.val$searchString = paramString1;
		this.val$pageToken = paramString2;
	}

	@Override
	public void run()
	{
		int scrollPosition = -1;

		try
		{
			// Reduces to: fetch unless shouldRestore is true and mediaItems is non-null and
			// non-empty.
			if (!shouldRestore || MediaArtHelper.mediaItems == null || (MediaArtHelper.mediaItems != null && (MediaArtHelper.mediaItems == null || MediaArtHelper.mediaItems.size() <= 0)))
			{
				services.mHandler.post(new MusicServices$44$1(this));

				// Posted 50000 ms ahead, before the request starts.
				services.mHandler.postDelayed(new MusicServices$44$2(this), 50000);

				services.checkAdLoader();

				// build a new array of youtube videos
				MediaArtHelper.mediaItems = new ArrayList<MediaArtHelper.MediaItem>();

				try
				{
					HttpResponse searchResponse = null;
					// pageNumTracker is truncated to int and raised to at least 1, so 0 or a
					// negative value asks for page 1.
					int currentPage = (int) MusicServices.pageNumTracker;
					if (currentPage < 1)
					{
						currentPage = 1;
					}

					// try to cache
					if (val$searchString.equalsIgnoreCase("") || val$searchString.equalsIgnoreCase("Dancehall"))
					{
						final String prefKey = "discoverNewVideos_" + val$searchString;

						UiHelper.setCurrentTask("Music Feed Refresher");
						if (currentPage <= 1)
						{
							UiHelper.clearCachedFeed(false, false, prefKey);
						}

						// create an array from the store
						String jsonString = BoomService.sharedMediaPrefs.getString(prefKey, "");
						JSONArray jsonArray = null;
						try
						{
							// store a local group of songs
							jsonArray = new JSONArray(jsonString);
						}
						catch (JSONException e)
						{
							BoomService.AppLogger.warn("Music Feed Refresher", "jsonString: " + jsonString, false, true);
							e.printStackTrace();
						}

						// 20 entries are expected per page. On page 2, a cache of 20 entries (20 <
						// 40) triggers a fetch, while 40 entries are served from the cache. A
						// stored string that does not parse leaves jsonArray null and also forces
						// a fetch.
						boolean refreshFeed = (jsonArray != null && jsonArray.length() < ((currentPage * 20)))
							|| jsonArray == null;

						if (jsonArray != null)
							BoomService.AppLogger.debug("Music Feed Refresher", "jsonArray Size: " + jsonArray.length(), false, true);

						BoomService.AppLogger.debug("Music Feed Refresher", "currentPage: " + currentPage, false, true);
						BoomService.AppLogger.debug("Music Feed Refresher", "refreshFeed: " + refreshFeed, false, true);

						if (refreshFeed)
						{
							StringBuilder uri = new StringBuilder("https://feed.example/Code/FeedService.svc/Videos");

							uri.append("?genreString=" + val$searchString);
							uri.append("&pageNum=" + currentPage);

							HttpClient client = new DefaultHttpClient();
							HttpGet httpGet = null;
							try
							{
								// Spaces in the search string are encoded as %20; other characters
								// are sent as they are.
								httpGet = new HttpGet(uri.toString().replaceAll("( )", "%20"));
							}
							catch (IllegalArgumentException e)
							{
								// If the URI is rejected, httpGet stays null, the execute call
								// below throws and the surrounding catch ends the load with no
								// items.
								if (BoomService.isLoggable)
								{
									e.printStackTrace();
								}
							}
							searchResponse = client.execute(httpGet);
						}

						// Continues on HTTP 200 after a fetch, or on the cache path; a fetch with
						// any other status takes the error branch.
						if ((searchResponse != null && searchResponse.getStatusLine().getStatusCode() == 200) || !refreshFeed)
						{
							JSONArray arr = null;

							if (refreshFeed)
							{
								// Read from the RESPONSE
								String jsonResult = HttpResponseReader.readString(HttpResponseReader.getContent(searchResponse));
								arr = new JSONArray(jsonResult);
								// The fetched page is appended to the cached array, but only the
								// page itself, arr, is turned into items below.
								if (jsonArray != null)
								{
									for (int i = 0; i < arr.length(); i++)
									{
										jsonArray.put(arr.getJSONObject(i));
									}
								}
							}
							else
							{
								// On a later page served from the cache while the adapter already
								// shows items, the load stops here; the finally block still posts
								// the display runnable.
								if (services.lstYouTubeSongs.getAdapter() != null && services.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2 && ((MusicServices.SongListAdapter2) services.lstYouTubeSongs.getAdapter()).items != null && ((MusicServices.SongListAdapter2) services.lstYouTubeSongs.getAdapter()).items.size() > 0 && currentPage > 1)
								{
									BoomService.AppLogger.debug("Music Feed Refresher", "Cached feed already in use do not proceed.", false, true);

									return;
								}
								else
								{
									// Otherwise the whole cached array, every stored page, becomes
									// the item source.
									arr = jsonArray;
									if (AppResourceUtils.isDebugAccount())
										UiHelper.showMessage(services.mHandler, "Cache Music Feed Loaded.", false, 2000, false);

									BoomService.AppLogger.debug("Music Feed Refresher", "Cache Music Feed Loaded.", false, true);
								}
							}

							// save the new last viewed video ID
							AppConstants.preferences.edit().putString("youTube_new_videoID", arr.getJSONObject(0).getString("MediaID")).apply();

							// loop through the videos that were returned and build the media item list
							for (int i = 0; i < arr.length(); i++)
							{
								MediaArtHelper.MediaItem img = new MediaArtHelper.MediaItem();
								// A missing key or a value of the wrong type throws JSONException
								// out of the loop into the outer catch, so items already added
								// stay and the cache is not written.
								img.setMediaId(arr.getJSONObject(i).getString("MediaID"));
								img.setId(arr.getJSONObject(i).getString("ID"));
								img.playCount = arr.getJSONObject(i).getInt("Plays");
								img.setSelected(false);
								img.setPlayable(true);

								// convert the numeric rating to a star string
								String rating_deci = arr.getJSONObject(i).getString("Rating");

								try
								{
									// Check for and handle float parseInt exception to handle fractional ratings
									if (rating_deci.contains("."))
									{
										// Fractional ratings are rounded: 3.6 gives four stars,
										// 2.5 rounds up to three, and 0.4 gives Unrated.
										int rating_int = Math.round(Float.parseFloat(rating_deci));
										if (rating_int == 1)
											rating_deci = "★";
										else if (rating_int == 2)
											 rating_deci = "★★";
										else if (rating_int == 3)
											 rating_deci = "★★★";
										else if (rating_int == 4)
											 rating_deci = "★★★★";
										else if (rating_int == 5)
											 rating_deci = "★★★★★";
										else if (rating_int < 1)
											 rating_deci = "Unrated";
									}
									else
									{
										// Whole ratings map directly; a value above 5, such as 7,
										// matches no branch and keeps its original text.
										int rating_int = Integer.parseInt(rating_deci);
										if (rating_int == 1)
											rating_deci = "★";
										else if (rating_int == 2)
											 rating_deci = "★★";
										else if (rating_int == 3)
											 rating_deci = "★★★";
										else if (rating_int == 4)
											 rating_deci = "★★★★";
										else if (rating_int == 5)
											 rating_deci = "★★★★★";
										else if (rating_int < 1)
											 rating_deci = "Unrated";
									}
								}
								catch (Exception e)
								{
									rating_deci = "Unrated";
									e.printStackTrace();
								}

								img.setRating(rating_deci);

								img.setArtist(MusicServices.properCase(arr.getJSONObject(i).getString("Artist")));
								img.setTitle(MusicServices.properCase(arr.getJSONObject(i).getString("Title")));
								img.setTrackNumber("0");
								String duration_millis = arr.getJSONObject(i).getString("Duration");
								// Duration arrives in milliseconds and is cut to whole seconds, so
								// 215999 becomes 215; a non-integer value throws and ends the loop
								// like a bad key.
								String length = String.valueOf(Integer.parseInt(duration_millis) / 1000);
								img.setDurationSeconds(length);

								String mediaArt = arr.getJSONObject(i).getString("MediaArt");
								img.setArtUrl(mediaArt);
								String genre = arr.getJSONObject(i).getString("Genre");
								img.setGenre(genre);

								MediaArtHelper.mediaItems.add(img);
							}

							// With no usable cache, the fetched page alone is stored; on the cache
							// path the unchanged array is written back.
							if (jsonArray == null)
								jsonArray = arr;

							BoomService.sharedMediaPrefs.edit().putString(prefKey, jsonArray.toString()).apply();
						}
						else // not response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
						{
							// Reached only after a fetch with a non-200 status; no items are built
							// and the cache is left as it was.
							String errorJson = HttpResponseReader.readErrorBody(searchResponse).toString();
							BoomService.AppLogger.error(prefKey, errorJson, false, true);
						}
					} // val$searchString.equalsIgnoreCase("") || val$searchString.equalsIgnoreCase("Dancehall")
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// At five or more items, services.searchResponse is cleared and dropped; clear on
				// a null value throws and is printed, and finally still sets it to null.
				if (MediaArtHelper.mediaItems.size() >= 5)
				{
					try
					{
						services.searchResponse.clear();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					finally
					{
						services.searchResponse = null;
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			scrollPosition = MusicServices.lastScrollPosition;
			services.isStartLoad = false;
			// 8000 ms when the ABI contains armeabi-v6 or equals armeabi, otherwise 3000 ms;
			// arm64-v8a, for example, gets 3000.
			services.mHandler.postDelayed(new MusicServices$44$3(this), Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi") ? 8000 : 3000);

			services.mHandler.post(new MusicServices$44$4(this, scrollPosition));
		}
	}
}
