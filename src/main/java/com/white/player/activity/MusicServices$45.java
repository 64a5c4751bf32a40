/*
 * Background thread that loads one page of the featured music feed into MediaArtHelper.mediaItems
 * and then hands off to the UI. For an empty search string it reads the feed cached as JSON in
 * BoomService.sharedMediaPrefs and fetches over HTTP only when the cache is too short for the
 * requested page. Each JSON entry becomes a MediaItem with a formatted rating and duration, and
 * the merged JSON is written back to the cache. Loading is skipped when restoring with items
 * already in memory. Either way, the finally block posts MusicServices$45$3 after a delay and
 * MusicServices$45$4 at once, passing the last scroll position.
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

import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.MediaFileUtils;

class MusicServices$45 extends Thread
{
    final MusicServices services;
    /**
     * When true and mediaItems already holds entries, loading is skipped and only the
     * finally-block hand-off runs.
     */
    final boolean shouldRestore;
    /**
     * Only an empty value leads to a feed load; with any other value mediaItems is reset to an
     * empty list and nothing is added.
     */
    final String searchString;
    /**
     * Not read while loading; MusicServices$45$4 passes it along in the saved activity state.
     */
    final String pageToken;

    MusicServices$45(MusicServices services, boolean val$shouldRestore, String val$searchString, String val$pageToken)
    {
        this.services = services;
        this.shouldRestore = val$shouldRestore;
        this.searchString = val$searchString;
        this.pageToken = val$pageToken;
    }

    @Override
    public void run()
    {
        try
        {
            // nothing to load when restoring with results already present
            if (!(this.shouldRestore && MediaArtHelper.mediaItems != null && (MediaArtHelper.mediaItems == null || MediaArtHelper.mediaItems.size() > 0)))
            {
                this.services.mHandler.post(new MusicServices$45$1(this));
                this.services.mHandler.postDelayed(new MusicServices$45$2(this), 50000L);
                this.services.checkAdLoader();
                // mediaItems is replaced with a new list on each load, so after this run it holds
                // only the entries converted below, not earlier pages.
                MediaArtHelper.mediaItems = new ArrayList<MediaArtHelper.MediaItem>();
                try
                {
                    // pageNumTracker is truncated to int and raised to at least 1, so 0 or a
                    // negative value loads page 1.
                    int currentPage = (int) MusicServices.pageNumTracker;
                    if (currentPage < 1)
                    {
                        currentPage = 1;
                    }
                    if (this.searchString.equalsIgnoreCase(""))
                    {
                        UiHelper.setCurrentTask("Music Feed Refresher");
                        if (currentPage <= 1)
                        {
                            // Only the first page calls clearCachedFeed for this key, and it does
                            // so before the cache is read.
                            UiHelper.clearCachedFeed(false, false, "discoverFeaturedVideos");
                        }
                        // Reads the same preference key that is written back after conversion
                        // below.
                        String jsonPart1 = BoomService.sharedMediaPrefs.getString("discoverFeaturedVideos", "");
                        JSONArray jsonArray = null;
                        try
                        {
                            // When the stored text does not parse as a JSON array, the exception
                            // is printed and jsonArray stays null, which forces a network fetch.
                            jsonArray = new JSONArray(jsonPart1);
                        }
                        catch (JSONException ex)
                        {
                            ex.printStackTrace();
                        }
                        boolean refreshFeed = false;
                        // The cache is expected to hold 15 entries per page. For page 3, a cache
                        // of 40 entries is short of 45, so the page is fetched; 45 or more are
                        // served from the cache.
                        if (jsonArray != null && jsonArray.length() < currentPage * 15)
                        {
                            refreshFeed = true;
                        }
                        else if (jsonArray == null)
                        {
                            refreshFeed = true;
                        }
                        if (jsonArray != null)
                        {
                            BoomService.AppLogger.d("Music Feed Refresher", "jsonArray Size: " + jsonArray.length(), false, true);
                        }
                        BoomService.AppLogger.d("Music Feed Refresher", "currentPage: " + currentPage, false, true);
                        BoomService.AppLogger.d("Music Feed Refresher", "refreshFeed: " + refreshFeed, false, true);
                        HttpResponse httpResponse = null;
                        if (refreshFeed)
                        {
                            String url;
                            // Page 1 sends skipPage=false and every later page sends
                            // skipPage=true; spaces in the URL are replaced by %20 before the
                            // request is built.
                            if (currentPage == 1)
                            {
                                url = "https://feed-service.example/Code/FeedService.svc/Index?pageNum=" + currentPage + "&skipPage=false";
                            }
                            else
                            {
                                url = "https://feed-service.example/Code/FeedService.svc/Index?pageNum=" + currentPage + "&skipPage=true";
                            }
                            HttpClient httpClient = new DefaultHttpClient();
                            HttpGet getRequest = null;
                            try
                            {
                                getRequest = new HttpGet(url.toString().replaceAll("( )", "%20"));
                            }
                            catch (IllegalArgumentException e)
                            {
                                if (BoomService.isLoggable)
                                {
                                    e.printStackTrace();
                                }
                            }
                            // An IOException from the request propagates to the surrounding catch,
                            // which prints it and leaves mediaItems empty.
                            httpResponse = httpClient.execute(getRequest);
                        }
                        // By operator precedence this reads as (response present and status 200)
                        // or no refresh needed. A cache hit skips the status check, and a failed
                        // fetch goes to the error-body log.
                        if (httpResponse != null && httpResponse.getStatusLine().getStatusCode() == 200 || !refreshFeed)
                        {
                            JSONArray jsonArray2 = null;
                            if (refreshFeed)
                            {
                                String jsonPart2 = HttpResponseReader.readString(HttpResponseReader.getContent(httpResponse));
                                jsonArray2 = new JSONArray(jsonPart2);
                                // When a cache exists, the fetched entries are appended to it so
                                // it grows by one page; without a cache, the fetched array alone
                                // is saved later.
                                if (jsonArray != null)
                                {
                                    for (int i = 0; i < jsonArray2.length(); i++)
                                    {
                                        jsonArray.put(jsonArray2.getJSONObject(i));
                                    }
                                }
                            }
                            else
                            {
                                // Serving a later page from cache while the adapter already shows
                                // items returns at once. The finally block still posts the UI
                                // runnables, which then find mediaItems empty and keep the current
                                // list.
                                if (this.services.lstYouTubeSongs.getAdapter() != null && (this.services.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2) && ((MusicServices.SongListAdapter2) this.services.lstYouTubeSongs.getAdapter()).items != null && ((MusicServices.SongListAdapter2) this.services.lstYouTubeSongs.getAdapter()).items.size() > 0 && currentPage > 1)
                                {
                                    BoomService.AppLogger.d("Music Feed Refresher", "Cached feed already in use do not proceed.", false, true);
                                    return;
                                }
                                if (MediaFileUtils.isDebugAccount())
                                {
                                    UiHelper.showMessage(this.services.mHandler, "Cache Music Feed Loaded.", false, 2000, false);
                                }
                                BoomService.AppLogger.d("Music Feed Refresher", "Cache Music Feed Loaded.", false, true);
                                jsonArray2 = jsonArray;
                            }
                            // Only jsonArray2 is converted: the new page after a fetch, or every
                            // cached entry when served from cache.
                            for (int i = 0; i < jsonArray2.length(); i++)
                            {
                                MediaArtHelper.MediaItem mediaItem = new MediaArtHelper.MediaItem();
                                mediaItem.setMediaId(jsonArray2.getJSONObject(i).getString("MediaID"));
                                mediaItem.setId(jsonArray2.getJSONObject(i).getString("ID"));
                                mediaItem.setSelected(false);
                                mediaItem.setPlayable(true);
                                String rating = jsonArray2.getJSONObject(i).getString("Rating");
                                try
                                {
                                    // A rating with a decimal point is rounded, so "3.6" becomes 4
                                    // and "0.4" becomes 0; a whole number is parsed directly.
                                    // Counts 1 to 5 become that many copies of the same character,
                                    // counts below 1 become "Unrated", and counts above 5 such as
                                    // "7" keep their original text.
                                    if (rating.contains("."))
                                    {
                                        int ratingCount = (int) Math.round(Float.parseFloat(rating));
                                        if (ratingCount == 1)
                                        {
                                            rating = "\u2605";
                                        }
                                        else if (ratingCount == 2)
                                        {
                                            rating = "\u2605\u2605";
                                        }
                                        else if (ratingCount == 3)
                                        {
                                            rating = "\u2605\u2605\u2605";
                                        }
                                        else if (ratingCount == 4)
                                        {
                                            rating = "\u2605\u2605\u2605\u2605";
                                        }
                                        else if (ratingCount == 5)
                                        {
                                            rating = "\u2605\u2605\u2605\u2605\u2605";
                                        }
                                        else if (ratingCount < 1)
                                        {
                                            rating = "Unrated";
                                        }
                                    }
                                    else
                                    {
                                        int ratingCount = Integer.parseInt(rating);
                                        if (ratingCount == 1)
                                        {
                                            rating = "\u2605";
                                        }
                                        else if (ratingCount == 2)
                                        {
                                            rating = "\u2605\u2605";
                                        }
                                        else if (ratingCount == 3)
                                        {
                                            rating = "\u2605\u2605\u2605";
                                        }
                                        else if (ratingCount == 4)
                                        {
                                            rating = "\u2605\u2605\u2605\u2605";
                                        }
                                        else if (ratingCount == 5)
                                        {
                                            rating = "\u2605\u2605\u2605\u2605\u2605";
                                        }
                                        else if (ratingCount < 1)
                                        {
                                            rating = "Unrated";
                                        }
                                    }
                                }
                                catch (Exception e)
                                {
                                    // Any rating that fails to parse as a number is shown as
                                    // "Unrated".
                                    e.printStackTrace();
                                    rating = "Unrated";
                                }
                                mediaItem.setRating(rating);
                                mediaItem.setArtist(MusicServices.properCase(jsonArray2.getJSONObject(i).getString("Artist")));
                                mediaItem.setTitle(MusicServices.properCase(jsonArray2.getJSONObject(i).getString("Title")));
                                mediaItem.setTrackNumber("0");
                                // Duration is parsed as whole milliseconds and divided by 1000
                                // with truncation, so "215900" becomes "215". A non-integer value
                                // throws to the outer catch, which ends conversion with the items
                                // added so far and skips the cache write.
                                mediaItem.setDurationSeconds(String.valueOf(Integer.parseInt(jsonArray2.getJSONObject(i).getString("Duration")) / 1000));
                                mediaItem.setArtUrl(jsonArray2.getJSONObject(i).getString("MediaArt"));
                                mediaItem.setGenre(jsonArray2.getJSONObject(i).getString("Genre"));
                                MediaArtHelper.mediaItems.add(mediaItem);
                            }
                            // The merged cache is saved when one existed; otherwise the freshly
                            // fetched array is saved, so the next load can start from the cache.
                            JSONArray cachedArray = jsonArray;
                            if (jsonArray == null)
                            {
                                cachedArray = jsonArray2;
                            }
                            BoomService.sharedMediaPrefs.edit().putString("discoverFeaturedVideos", cachedArray.toString()).apply();
                        }
                        else
                        {
                            // Reached after a fetch whose status is not 200; the error body is
                            // logged and mediaItems stays empty.
                            BoomService.AppLogger.log("discoverFeaturedVideos", HttpResponseReader.readErrorBody(httpResponse).toString(), false, true);
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Five or more loaded items discard the stored searchResponse, and with it null
                // the load-more check in MusicServices$45$4$4 no longer fires. If clear throws,
                // for instance on a null reference, the finally still sets the field to null.
                if (MediaArtHelper.mediaItems.size() >= 5)
                {
                    try
                    {
                        this.services.searchResponse.clear();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        this.services.searchResponse = null;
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
            // Captured before posting, so the UI runnable applies the scroll position as it stood
            // when loading ended.
            int scrollPosition2 = MusicServices.lastScrollPosition;
            // isStartLoad is cleared on every exit, including the early return for a cached later
            // page.
            this.services.isStartLoad = false;
            int delay = 3000;
            // Devices whose primary ABI is armeabi or contains armeabi-v6 use a 1000 ms delay
            // instead of 3000 ms for MusicServices$45$3.
            if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi"))
            {
                delay = 1000;
            }
            this.services.mHandler.postDelayed(new MusicServices$45$3(this), delay);
            // Posted without delay, so on the same handler MusicServices$45$4 runs ahead of the
            // delayed MusicServices$45$3.
            this.services.mHandler.post(new MusicServices$45$4(this, scrollPosition2));
        }
    }

}
