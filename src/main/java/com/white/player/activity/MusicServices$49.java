/*
 * Loads one page of the mix-tape feed on a background thread and turns it into media items in the
 * shared static list on MediaArtHelper. The feed comes from a JSON array cached in shared
 * preferences, or from the remote service when the cache does not yet reach the current page.
 * Fetched entries are appended to the cached array, and that array is written back under a key
 * built from the filter, the action and the search string. The thread posts runnables to the
 * activity's handler: two when work starts, one of them delayed 50 seconds, and two more in the
 * outer finally block. The finally block runs on every exit, including the early returns.
 */
package com.white.player.activity;

import android.os.Build;

import java.net.URLEncoder;
import java.util.ArrayList;

import network.HttpResponseReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Runs network and JSON work on its own thread and reaches the activity's views through mHandler
 * posts.
 */
class MusicServices$49 extends Thread {
    final MusicServices this$0;
    /**
     * When true and the shared list already holds items, run() skips loading and only runs the
     * closing finally block.
     */
    final boolean val$shouldRestore;
    final String val$searchString;
    final String val$pageToken;

    MusicServices$49(MusicServices this$0, boolean shouldRestore, String searchString, String pageToken) {
        this.this$0 = this$0;
        this.val$shouldRestore = shouldRestore;
        this.val$searchString = searchString;
        this.val$pageToken = pageToken;
    }

    @Override
    public void run() {
        try {
            // Assigned only when the feed is fetched from the server.
            HttpGet get = null;
            // when restoring, keep the items that are already loaded
            if (val$shouldRestore && MediaArtHelper.mediaItems != null
                    && (MediaArtHelper.mediaItems == null || MediaArtHelper.mediaItems.size() > 0)) {
                // This return still passes through the outer finally block, so the result size is
                // logged and both closing runnables are posted even though nothing was reloaded.
                return;
            }
            // These two are posted before any loading, the second 50 seconds later, whatever the
            // fetch does.
            this$0.mHandler.post(new MusicServices$49$1(this));
            this$0.mHandler.postDelayed(new MusicServices$49$2(this), 50000L);
            this$0.checkAdLoader();
            // The list is replaced before loading. If anything below throws, it stays empty or
            // only partly filled, and later readers see that.
            MediaArtHelper.mediaItems = new ArrayList<>();
            try {
                // pageNumTracker is narrowed to int, and any value below 1 is treated as page 1.
                int currentPage = (int) MusicServices.pageNumTracker;
                if (currentPage < 1) {
                    currentPage = 1;
                }
                UiHelper.setCurrentTask("Music Feed Refresher");
                String cacheKey = "discoverMixTapes_" + MusicServices.mixTapeFilter + "_"
                        + MusicServices.mixTapeAction + "_" + val$searchString;
                // For the first page, the entry under this key is passed to clearCachedFeed before
                // it is read.
                if (currentPage <= 1) {
                    UiHelper.clearCachedFeed(false, false, cacheKey);
                }
                // A missing key or text that is not a JSON array makes parsing fail. cachedArray
                // then becomes null, which forces a server fetch.
                String cachedJson = BoomService.sharedMediaPrefs.getString(cacheKey, "");
                JSONArray cachedArray;
                try {
                    cachedArray = new JSONArray(cachedJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    cachedArray = null;
                }
                // fetch from the server when the cache does not cover the current page (20 items per page)
                boolean refreshFeed;
                // Example: on page 3 the cache must hold more than 40 items, otherwise the server
                // is asked for more.
                if (cachedArray != null && cachedArray.length() <= (currentPage - 1) * 20) {
                    refreshFeed = true;
                } else if (cachedArray == null) {
                    refreshFeed = true;
                } else {
                    refreshFeed = false;
                }
                if (cachedArray != null) {
                    BoomService.AppLogger.debug("Music Feed Refresher", "jsonArray Size: " + cachedArray.length(),
                            false, true);
                }
                BoomService.AppLogger.debug("Music Feed Refresher", "currentPage: " + currentPage, false, true);
                BoomService.AppLogger.debug("Music Feed Refresher", "refreshFeed: " + refreshFeed, false, true);
                HttpResponse response;
                // When the cache is used, no request is made and response stays null.
                if (refreshFeed) {
                    // Only the search string is URL-encoded. Its '+' signs become %20, so a search
                    // for "deep house" is sent as deep%20house.
                    String url = "https://api.example/Code/MixTapeService.svc/MixTapes?filter="
                            + MusicServices.mixTapeFilter + "&pageNum=" + currentPage + "&action="
                            + MusicServices.mixTapeAction + "&searchQuery="
                            + URLEncoder.encode(String.valueOf(val$searchString), "UTF-8").replace("+", "%20")
                            + "&playlistDetails=";
                    HttpClient client = new DefaultHttpClient();
                    try {
                        // Any spaces still in the URL, for example from the filter or action
                        // values, are replaced with %20.
                        get = new HttpGet(url.toString().replaceAll("( )", "%20"));
                    } catch (IllegalArgumentException e) {
                        if (BoomService.isLoggable) {
                            e.printStackTrace();
                        }
                    }
                    response = client.execute(get);
                } else {
                    response = null;
                }
                // && binds tighter than ||, so this branch runs for a 200 response or for the
                // cache path. A non-200 reply goes to the warning branch.
                if (response != null && response.getStatusLine().getStatusCode() == 200 || !refreshFeed) {
                    JSONArray feed;
                    if (refreshFeed) {
                        // the service returns the array as an escaped string
                        String json = HttpResponseReader.cleanResponse(HttpResponseReader.readBody(response)
                                .replaceAll("\"\\[", "[").replaceAll("\\\\", "").replaceAll("\\]\"", "]"));
                        BoomService.AppLogger.debug("Music Feed Refresher", "Json Response: " + json, true, true);
                        feed = new JSONArray(json);
                        // The new page is appended to the cache. Twenty cached entries plus twenty
                        // fetched ones are stored as forty, but only the twenty fetched entries
                        // become media items below.
                        if (cachedArray != null) {
                            for (int i = 0; i < feed.length(); i++) {
                                cachedArray.put(feed.getJSONObject(i));
                            }
                        }
                    } else {
                        // On a cache hit past page 1, nothing is rebuilt while the list adapter
                        // already shows items. The return still runs the finally block.
                        if (this$0.lstYouTubeSongs.getAdapter() != null
                                && this$0.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2
                                && ((MusicServices.SongListAdapter2) this$0.lstYouTubeSongs.getAdapter()).items != null
                                && ((MusicServices.SongListAdapter2) this$0.lstYouTubeSongs.getAdapter()).items.size()
                                > 0 && currentPage > 1) {
                            BoomService.AppLogger.debug("Music Feed Refresher",
                                    "Cached feed already in use do not proceed.", false, true);
                            return;
                        }
                        if (AppResourceUtils.isDebugAccount()) {
                            UiHelper.showMessage(this$0.mHandler, "Cache Music Feed Loaded.", false, 2000, false);
                        }
                        BoomService.AppLogger.debug("Music Feed Refresher", "Cache Music Feed Loaded.", false,
                                true);
                        // On the cache path, every cached entry is converted, not only the entries
                        // for the current page.
                        feed = cachedArray;
                    }
                    // Each entry needs AlbumID, Artist, Name, MediaArt, MixTapeArt, Rating and
                    // Count. A missing key throws, the catch below leaves the list partly filled,
                    // and the cache is not written.
                    for (int i = 0; i < feed.length(); i++) {
                        MediaArtHelper.MediaItem mediaItem = new MediaArtHelper.MediaItem();
                        mediaItem.setLocal(false);
                        mediaItem.setAlbumId(feed.getJSONObject(i).getString("AlbumID"));
                        mediaItem.setArtist(MusicServices.properCase(feed.getJSONObject(i).getString("Artist")));
                        mediaItem.setTitle(MusicServices.properCase(feed.getJSONObject(i).getString("Name")));
                        mediaItem.setArtUrl(feed.getJSONObject(i).getString("MediaArt"));
                        mediaItem.setThumbnail(feed.getJSONObject(i).getString("MixTapeArt"));
                        String rating = feed.getJSONObject(i).getString("Rating");
                        // show the rating as stars
                        try {
                            // A decimal rating is rounded: "3.6" gives four stars and "0.4" gives
                            // "Unrated". Values above 5, such as "7", keep their raw text, and
                            // text that is not a number falls to "Unrated" through the catch.
                            if (rating.contains(".")) {
                                int round = Math.round(Float.parseFloat(rating));
                                if (round == 1) {
                                    rating = "\u2605";
                                } else if (round == 2) {
                                    rating = "\u2605\u2605";
                                } else if (round == 3) {
                                    rating = "\u2605\u2605\u2605";
                                } else if (round == 4) {
                                    rating = "\u2605\u2605\u2605\u2605";
                                } else if (round == 5) {
                                    rating = "\u2605\u2605\u2605\u2605\u2605";
                                } else if (round < 1) {
                                    rating = "Unrated";
                                }
                            } else {
                                int parsedRating = Integer.parseInt(rating);
                                if (parsedRating == 1) {
                                    rating = "\u2605";
                                } else if (parsedRating == 2) {
                                    rating = "\u2605\u2605";
                                } else if (parsedRating == 3) {
                                    rating = "\u2605\u2605\u2605";
                                } else if (parsedRating == 4) {
                                    rating = "\u2605\u2605\u2605\u2605";
                                } else if (parsedRating == 5) {
                                    rating = "\u2605\u2605\u2605\u2605\u2605";
                                } else if (parsedRating < 1) {
                                    rating = "Unrated";
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            rating = "Unrated";
                        }
                        // Puts the stars and the track count on two lines, e.g. three stars, then
                        // "Num of Tracks: 12".
                        mediaItem.setRating(rating + "\nNum of Tracks: " + feed.getJSONObject(i).getString("Count"));
                        MediaArtHelper.mediaItems.add(mediaItem);
                    }
                    // The cached array, now extended, is preferred. The fetched page alone is
                    // stored only when no valid cache existed.
                    JSONArray feedToCache = cachedArray != null ? cachedArray : feed;
                    BoomService.sharedMediaPrefs.edit().putString(cacheKey, feedToCache.toString()).apply();
                } else {
                    BoomService.AppLogger.warn(cacheKey, HttpResponseReader.readErrorBody(response).toString(), false, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // searchResponse is cleared only when at least five items were loaded. The finally
            // block nulls it even if clear() throws.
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
            try {
                if (MediaArtHelper.mediaItems != null) {
                    BoomService.AppLogger.warn("discoverMixtapes", " result size: " + MediaArtHelper.mediaItems.size(),
                            false, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Read before posting, so the runnable receives the scroll position as it is at this
            // moment.
            int scrollPosition = MusicServices.lastScrollPosition;
            // older ARMv6 devices get a longer delay
            int delay = Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")
                    ? 8000 : 3000;
            // The delayed runnable waits 8000 ms on "armeabi" or "armeabi-v6" ABIs and 3000 ms
            // otherwise. The runnable posted without delay runs before it.
            this$0.mHandler.postDelayed(new MusicServices$49$3(this), delay);
            this$0.mHandler.post(new MusicServices$49$4(this, scrollPosition));
        }
    }
}
