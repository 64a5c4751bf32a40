/*
 * Background thread that loads the user's playlists one page at a time. It posts
 * MusicServices$51$1 at once and MusicServices$51$2 after 50 seconds. It then reads the JSON array
 * cached under "discoverPlaylists" in BoomService.sharedMediaPrefs and checks whether the cache
 * covers the current page; if not, it resolves a user ID and fetches that page over HTTP GET,
 * appending the result to the cache. Each JSON entry becomes a MediaArtHelper.MediaItem in
 * MediaArtHelper.mediaItems. Because the final handler posts sit in a finally block, every run,
 * including the early returns, schedules MusicServices$51$3 after a delay and MusicServices$51$4
 * to show the result.
 */
package com.white.player.activity;

import android.os.Build;

import network.HttpResponseReader;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

    /**
     * The restore flag goes to finalizeListViewFunctions, and the search string and page token go
     * into the saved activity state, both through MusicServices$51$4.
     */
    class MusicServices$51 extends Thread {
        final MusicServices this$0;
        final boolean val$shouldRestore;
        final String val$searchString;
        final String val$pageToken;

        MusicServices$51(MusicServices services, boolean flag, String s, String s1) {
            this$0 = services;
            val$shouldRestore = flag;
            val$searchString = s;
            val$pageToken = s1;
        }

        @Override
        public void run() {
            try {
                // A restore that already has items skips the reload
                if (val$shouldRestore && MediaArtHelper.mediaItems != null
                        && (MediaArtHelper.mediaItems == null || MediaArtHelper.mediaItems.size() > 0)) {
                    return;
                }
                this$0.mHandler.post(new MusicServices$51$1(this));
                this$0.mHandler.postDelayed(new MusicServices$51$2(this), 50000L);
                this$0.checkAdLoader();
                // A fresh list on every run holds only this run's entries; MusicServices$51$4
                // appends them to an existing adapter instead of replacing it.
                MediaArtHelper.mediaItems = new ArrayList<>();
                String sharedMediaCacheFile = "discoverPlaylists";
                try
                {
                    // pageNumTracker is cast to int and floored at 1, so 0 or a negative value
                    // loads page 1.
                    int currentPage = (int) MusicServices.pageNumTracker;
                    if(currentPage < 1)
                    {
                        currentPage = 1;
                    }
                    UiHelper.setCurrentTask("Music Feed Refresher");
                    // Loading page 1 clears the cached feed first, which forces a fresh fetch.
                    if(currentPage <= 1)
                    {
                        UiHelper.clearCachedFeed(false, false, sharedMediaCacheFile);
                    }
                    String cachedPlaylistData = BoomService.sharedMediaPrefs.getString(sharedMediaCacheFile, "");
                    JSONArray jsonArray;
                    try
                    {
                        // An empty or unparsable cache throws JSONException here and leaves
                        // jsonArray null, which forces a refresh.
                        jsonArray = new JSONArray(cachedPlaylistData);
                    }
                    catch(JSONException e)
                    {
                        e.printStackTrace();
                        jsonArray = null;
                    }
                    // Reload from the server when the cache holds fewer than 50 playlists per page
                    boolean refreshPlaylistData = false;
                    // The cache covers a page only if it holds 50 entries per page so far: page 2
                    // needs 100, so 60 cached entries trigger a fetch and 120 do not.
                    if(jsonArray != null && jsonArray.length() < currentPage * 50)
                    {
                        refreshPlaylistData = true;
                    } else
                    if(jsonArray == null)
                    {
                        refreshPlaylistData = true;
                    }
                    this$0.refreshMemberFeed = refreshPlaylistData;
                    HttpResponse ms = null;
                    if(jsonArray != null)
                    {
                        BoomService.AppLogger.debug("Music Feed Refresher", (new StringBuilder()).append("jsonArray Size: ").append(jsonArray.length()).toString(), false, true);
                    }
                    BoomService.AppLogger.debug("Music Feed Refresher", (new StringBuilder()).append("currentPage: ").append(currentPage).toString(), false, true);
                    BoomService.AppLogger.debug("Music Feed Refresher", (new StringBuilder()).append("refreshFeed: ").append(refreshPlaylistData).toString(), false, true);
                    // Only whether the access token is set is logged, never its value.
                    BoomService.AppLogger.debug("Music Feed Refresher", (new StringBuilder()).append("UserFBAccessTokenString: ").append("".equals(UiHelper.userFBAccessToken) ? "empty" : "set").toString(), true, true);
                    if(refreshPlaylistData)
                    {
                        if("".equals(UiHelper.userFBAccessToken))
                        {
                            UiHelper.loadFBAccessToken(UiHelper.getContext());
                        }
                        JSONArray childAccounts = null;
                        if(!"".equals(UiHelper.userFBAccessToken))
                        {
                            // The access token is used to fetch the accounts array; without a
                            // token childAccounts stays null, the loop below throws, and the catch
                            // keeps the ID read from preferences.
                            childAccounts = UiHelper.fetchFBUserInfo(UiHelper.userFBAccessToken);
                        }
                        String userFBID = "";
                        if("".equals(UiHelper.userFBAccessToken))
                        {
                            userFBID = AppConstants.preferences.getString("userFBID", UiHelper.userFBAccessToken);
                        }
                        try {
                            // Each entry overwrites userFBID, so with three accounts the third
                            // account's userID is used.
                            for (int i = 0; i < childAccounts.length(); i++) {
                                JSONObject json = childAccounts.getJSONObject(i);
                                userFBID = json
                                        .getString("userID");
                            }
                            // Only a non-empty ID is saved back to preferences.
                            if (!"".equals(userFBID)) {
                                AppConstants.preferences.edit().putString("userFBID", userFBID).apply();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String requestUrl = (new StringBuilder()).append("https://playlists.example/Code/PlaylistService.svc/UserPlaylists?userID=").append(userFBID).append("&pageNum=").append(currentPage)
                                .append("&action=&playlistDetails=").toString();
                        HttpClient client = new DefaultHttpClient();
                        HttpGet request = null;
                        try {
                            // Spaces in the URL are encoded as %20, since HttpGet raises
                            // IllegalArgumentException on a URI with raw spaces.
                            request = new HttpGet(requestUrl.toString().replaceAll("( )",
                                    "%20"));
                        } catch (IllegalArgumentException e) {

                            if (BoomService.isLoggable) {
                                e.printStackTrace();
                            }
                        }
                        ms = client.execute(request);
                    }
                    // Parsing goes ahead on HTTP 200, or when the cache already covers the page
                    // and no request was sent.
                    if(ms != null && ms.getStatusLine().getStatusCode() == 200 || !refreshPlaylistData)
                    {
                        String responseJson;
                        JSONArray msArray;
                        if(refreshPlaylistData)
                        {
                            responseJson = HttpResponseReader.readBody(ms);
                            // Strips the quotes around embedded arrays and removes every
                            // backslash, so a body like "[{\"Name\":\"x\"}]" becomes
                            // [{"Name":"x"}] before cleanResponse and parsing.
                            responseJson = responseJson.replaceAll("\"\\[", "[").replaceAll("\\\\", "").replaceAll("\\]\"", "]");
                            responseJson = HttpResponseReader.cleanResponse(responseJson);
                            msArray = new JSONArray(responseJson);
                            // The new page is appended to the cached array; when there was no
                            // cache, the page itself becomes the cache below.
                            if(jsonArray != null)
                            {
                                for(int i = 0; i < msArray.length(); i++)
                                {
                                    jsonArray.put(msArray.getJSONObject(i));
                                }

                            }
                        } else
                        {
                            // With the cache in use past page 1 and an adapter already holding
                            // items, the run stops so the whole cached array isn't added again;
                            // the finally block still posts the UI update.
                            if(this$0.lstYouTubeSongs.getAdapter() != null && (this$0.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2) && ((MusicServices.SongListAdapter2)this$0.lstYouTubeSongs.getAdapter()).items != null && ((MusicServices.SongListAdapter2)this$0.lstYouTubeSongs.getAdapter()).items.size() > 0 && currentPage > 1)
                            {
                                BoomService.AppLogger.debug("Music Feed Refresher", "Cached feed already in use do not proceed.", false, true);
                                return;
                            }
                            msArray = jsonArray;
                            // Debug accounts also see a two-second message on the handler.
                            if(AppResourceUtils.isDebugAccount())
                            {
                                UiHelper.showMessage(this$0.mHandler, "Cache Music Feed Loaded.", false, 2000, false);
                            }
                            BoomService.AppLogger.debug("Music Feed Refresher", "Cache Music Feed Loaded.", false, true);
                        }
                        // Each entry must have PlaylistID, Count, Name and MediaArt; a missing key
                        // throws JSONException, the catch below prints it, and items added so far
                        // stay in the list but the cache isn't saved.
                        for(int i = 0; i < msArray.length(); i++)
                        {
                            MediaArtHelper.MediaItem item = new MediaArtHelper.MediaItem();
                            item.setPlaylist(true);
                            item.setPlaylistId(msArray.getJSONObject(i).getString("PlaylistID"));
                            item.setRating((new StringBuilder()).append("Num of Tracks: ").append(msArray.getJSONObject(i).getString("Count")).toString());
                            item.setSource("Source: SampleMusic");
                            item.setTitle(MusicServices.properCase(msArray.getJSONObject(i).getString("Name")));
                            item.setArtUrl(msArray.getJSONObject(i).getString("MediaArt"));
                            MediaArtHelper.mediaItems.add(item);
                        }

                        if(jsonArray == null)
                        {
                            jsonArray = msArray;
                        }
                        // Stores the merged array, so the next page can test its length against
                        // page * 50.
                        BoomService.sharedMediaPrefs.edit().putString(sharedMediaCacheFile, jsonArray.toString()).apply();
                    } else
                    {
                        // A response other than 200 is read as an error body and logged under the
                        // cache key.
                        String errorBody = HttpResponseReader.readErrorBody(ms).toString();
                        BoomService.AppLogger.error(sharedMediaCacheFile, errorBody, false, true);
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                // Once at least five playlists are loaded, searchResponse is cleared, and the
                // finally sets it to null even if clear throws.
                if(MediaArtHelper.mediaItems.size() >= 5)
                {
                    try
                    {
                        this$0.searchResponse.clear();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        this$0.searchResponse = null;
                    }
                }
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
            finally
            {
                // The scroll position is read here, before either Runnable is posted, and passed
                // to MusicServices$51$4.
                int oldScrollPosition = MusicServices.lastScrollPosition;
                // Older ARM CPUs get a longer delay
                int sdkWaitCycle = Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi") ? 8000 : 3000;
                this$0.mHandler.postDelayed(new MusicServices$51$3(this), sdkWaitCycle);
                // Posted with no delay, so the list is built before the delayed Runnable above
                // runs.
                this$0.mHandler.post(new MusicServices$51$4(this, oldScrollPosition));
            }
        }
    }
