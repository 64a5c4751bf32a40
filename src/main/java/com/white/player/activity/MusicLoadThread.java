/*
 * Runs one music load off the UI thread and rebuilds the shared static MediaArtHelper.mediaItems
 * list from it. A non-empty searchString starts a server search, which may be followed by a second
 * search whose results are spliced into the list. An empty searchString loads a paged feed, either
 * from a preference cache or from the server, and writes the combined feed back to the cache. The
 * thread works with MusicServices through its Handler: the ad view is hidden while loading, and on
 * exit isStartLoad is cleared, an ad check is scheduled and the list scroll position is restored.
 * MusicServices.pageNumTracker, searchSource, musicType and lastScrollPosition are read as shared
 * static state, so they must be set before start(). Most failures are printed and swallowed, so a
 * failed load leaves an empty or partial list instead of throwing.
 */
package com.white.player.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.analytics.HitBuilders;
import com.white.player.BoomApplication;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import analytics.AnalyticsTracker;
import network.HttpResponseReader;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.BoomService.AppLogger;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * A single-use worker thread: each load creates a new instance with its inputs fixed in final
 * fields, and run() takes its paging, source and cache choices from MusicServices static state.
 */
class MusicLoadThread extends Thread {

    /**
     * When true, an existing non-empty result list is kept and no request is made.
     */
    final boolean shouldRestore;
    /**
     * An empty string selects the feed branch; any other text selects the search branch and is
     * sent URL-encoded.
     */
    final String searchString;
    /**
     * Stored but not read by run(); paging comes from MusicServices.pageNumTracker instead.
     */
    final String pageToken;
    /**
     * The owning screen: it supplies the Handler, the ad view, the song list view and the helper
     * methods this thread calls.
     */
    final MusicServices services;

    /**
     * Only stores its arguments; no work or network access happens until start() runs run() on the
     * new thread.
     */
    MusicLoadThread(MusicServices services, boolean shouldRestore, String searchString, String pageToken) {
        this.services = services;
        this.shouldRestore = shouldRestore;
        this.searchString = searchString;
        this.pageToken = pageToken;
    }

    /**
     * Every UI change is posted to services.mHandler rather than done here, because this method
     * runs on the worker thread and views must be touched on the thread that owns the Handler.
     */
    @Override
    public void run() {

        try {
            // A restore with a non-empty list already present returns at once; the outer finally
            // still runs, so isStartLoad is cleared and the scroll position is reapplied.
            if (shouldRestore && MediaArtHelper.mediaItems != null && (MediaArtHelper.mediaItems == null || MediaArtHelper.mediaItems.size() > 0)) {
                return;
            }
            // The ad is hidden before loading starts; the null check covers a screen whose ad view
            // was never created.
            services.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (services.adView != null) {
                        services.adView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            // The ad is shown again after a fixed 15 seconds, whether or not the load has finished
            // by then.
            services.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (services.adView != null) {
                            services.adView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 15000L);
            // Called before the list is reset, while the previous results are still in mediaItems.
            services.checkAdLoader();
            // Every path below appends to this fresh list, so a request that fails midway leaves
            // it empty or holding only the items parsed before the failure.
            MediaArtHelper.mediaItems = new ArrayList<>();
            try {
                // The tracker is narrowed to int, and any value below 1, such as 0 or a negative
                // one, is treated as page 1.
                int pageNum = (int) MusicServices.pageNumTracker;
                if (pageNum < 1) {
                    pageNum = 1;
                }
                // Only the exact empty string, compared ignoring case, selects the feed branch; a
                // string of spaces still counts as a search.
                if (!searchString.equalsIgnoreCase("")) {
                    AppLogger.debug("discoverNewMusic", "searchSource: " + MusicServices.searchSource, false, true);
                    try {
                        // Analytics has its own try block, so a failure in sending the event does
                        // not stop the search request that follows.
                        try {
                            ((BoomApplication) ((MusicServices) UiHelper.getCurrentActivity()).getApplication())
                                    .getTracker(BoomApplication.TrackerName.APP_TRACKER)
                                    .send(new HitBuilders.EventBuilder()
                                            .setCategory("User Actions (Music Search)")
                                            .setAction("Media Search Query: " + searchString)
                                            .build());
                            //Add Analytics for Search on Media.
                            AnalyticsTracker la_AnalyticsTracker = AnalyticsTracker.getInstance(UiHelper.getCurrentActivity().getApplicationContext());
                            // The same query is logged a second time as a "ga_event" bundle, with
                            // the search source added as the label.
                            Bundle laBundle = new Bundle();
                            laBundle.putString("category", "User Actions (Music Search)");
                            laBundle.putString("action", "Media Search Query: " + searchString);
                            laBundle.putString("label", "Media Search Source: " + MusicServices.searchSource);
                            la_AnalyticsTracker.logEvent("ga_event", laBundle);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String lstServerAddress;
                        // URLEncoder encodes spaces as "+", which is turned into %20 here; a
                        // literal "+" in the query was already encoded as %2B, so it is not
                        // affected. For example, "old town road" becomes "old%20town%20road".
                        String lstrEncodedQuery = URLEncoder.encode(searchString, "UTF-8").replace("+", "%20");
                        // Page 1 and later pages differ only in the skipPage flag sent to the
                        // server.
                        if (pageNum == 1) {
                            lstServerAddress = "https://api.media-feed.example/Code/BoomWCFService.svc/Search?" +
                                    "searchString=" + lstrEncodedQuery + "&source=" + MusicServices.searchSource.toLowerCase() + "&pageNum=" + pageNum + "&skipPage=false";
                        } else {
                            lstServerAddress = "https://api.media-feed.example/Code/BoomWCFService.svc/Search?" +
                                    "searchString=" + lstrEncodedQuery + "&source=" + MusicServices.searchSource.toLowerCase() + "&pageNum=" + pageNum + "&skipPage=true";
                        }

                        // Uses the default client settings, with no timeouts set, unlike the
                        // secondary request further down.
                        HttpClient httpclient = new DefaultHttpClient();
                        HttpGet httpget = null;
                        try {
                            // The query is already URL-encoded above; any remaining spaces
                            // are encoded here.
                            httpget = new HttpGet(lstServerAddress.toString().replaceAll("( )", "%20"));
                        } catch (IllegalArgumentException iae) {
                            if (BoomService.isLoggable) {
                                iae.printStackTrace();
                            }
                        }
                        // The request is sent on this worker thread and blocks it until the server
                        // answers.
                        HttpResponse response = httpclient.execute(httpget);
                        // A cancelled state skips parsing even when the server answered OK, so no
                        // results are added after a cancel.
                        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && !UiHelper.state.cancelled) {
                            AppLogger.d("discoverNewMusic", "HttpResponse: OK", false, true);
                            // Get the Response stream
                            InputStream lInputStrem = HttpResponseReader.getContent(response);
                            // Read the Response string
                            String lstrResponse = HttpResponseReader.readString(lInputStrem);

                            // The body must be a JSON array of objects. A missing required key
                            // such as MediaID, IsVideo, Rating, Artist, Title, Duration, MediaArt,
                            // Genre or SourceUrl throws and ends the loop through the catch below,
                            // keeping only the items already added.
                            JSONArray jsonArray = new JSONArray(lstrResponse);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MediaArtHelper.MediaItem mediaItem = new MediaArtHelper.MediaItem();
                                mediaItem.setMediaId(jsonArray.getJSONObject(i).getString("MediaID"));
                                try {
                                    // YouTubeVideoID is optional: a missing key is only printed,
                                    // and the item is still added without it.
                                    mediaItem.setVideoId(jsonArray.getJSONObject(i).getString("YouTubeVideoID"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // A server ID of "0" is replaced by the hashCode of MediaID,
                                    // so every item gets an ID. For example, MediaID "abc" hashes
                                    // to 96354, giving ID "96354"; hash codes can be negative, so
                                    // such IDs may start with a minus sign.
                                    if (!jsonArray.getJSONObject(i).getString("ID").equalsIgnoreCase("0")) {
                                        mediaItem.setId(jsonArray.getJSONObject(i).getString("ID"));
                                    } else {
                                        // No server ID, derive one from the media ID
                                        int lInt = jsonArray.getJSONObject(i).getString("MediaID").hashCode();
                                        mediaItem.setId(String.valueOf(lInt));
                                        AppLogger.d("discoverNewMusic", "MediaID hashcode: " + lInt, true, true);
                                    }
                                } catch (JSONException e1) {
                                    mediaItem.setId(jsonArray.getJSONObject(i).getString("ID"));
                                    e1.printStackTrace();
                                }
                                // IsVideo is kept as a string and compared ignoring case. "false"
                                // marks the item as selected audio, and any other value marks it
                                // as a video.
                                String lblnIsVideo = jsonArray.getJSONObject(i).getString("IsVideo");
                                if (lblnIsVideo.equalsIgnoreCase("false")) {
                                    mediaItem.setSelected(true);
                                } else {
                                    mediaItem.setVideo(true);
                                }
                                String lstrRating = jsonArray.getJSONObject(i).getString("Rating");
                                // Convert the numeric rating to stars
                                try {
                                    // Decimal ratings are rounded first: "3.6" gives 4 and four
                                    // stars, "4.5" rounds up to five stars, and "0.4" gives 0 and
                                    // "Unrated". Whole numbers above 5, such as "7", match no
                                    // branch and stay as the raw text. Text that does not parse
                                    // falls into the catch and becomes "Unrated".
                                    if (lstrRating.contains(".")) {
                                        int rating = Math.round(Float.parseFloat(lstrRating));
                                        if (rating == 1) {
                                            lstrRating = "\u2605";
                                        } else if (rating == 2) {
                                            lstrRating = "\u2605\u2605";
                                        } else if (rating == 3) {
                                            lstrRating = "\u2605\u2605\u2605";
                                        } else if (rating == 4) {
                                            lstrRating = "\u2605\u2605\u2605\u2605";
                                        } else if (rating == 5) {
                                            lstrRating = "\u2605\u2605\u2605\u2605\u2605";
                                        } else if (rating < 1) {
                                            lstrRating = "Unrated";
                                        }
                                    } else {
                                        int rating = Integer.parseInt(lstrRating);
                                        if (rating == 1) {
                                            lstrRating = "\u2605";
                                        } else if (rating == 2) {
                                            lstrRating = "\u2605\u2605";
                                        } else if (rating == 3) {
                                            lstrRating = "\u2605\u2605\u2605";
                                        } else if (rating == 4) {
                                            lstrRating = "\u2605\u2605\u2605\u2605";
                                        } else if (rating == 5) {
                                            lstrRating = "\u2605\u2605\u2605\u2605\u2605";
                                        } else if (rating < 1) {
                                            lstrRating = "Unrated";
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    lstrRating = "Unrated";
                                }
                                mediaItem.setRating(lstrRating);
                                // Artist and title are passed through MusicServices.properCase
                                // before being stored, so the list shows them with normalised
                                // capitalisation.
                                mediaItem.setArtist(MusicServices.properCase(jsonArray.getJSONObject(i).getString("Artist")));
                                mediaItem.setTitle(MusicServices.properCase(jsonArray.getJSONObject(i).getString("Title")));
                                // Search results carry no album, so every item gets album ID "0".
                                mediaItem.setAlbumId("0");
                                // Duration arrives in milliseconds and is divided by 1000 using
                                // integer division, so "215999" becomes "215" seconds. A
                                // non-numeric value throws and ends the parse loop.
                                mediaItem.setDurationSeconds(String.valueOf(Integer.parseInt(jsonArray.getJSONObject(i).getString("Duration")) / 1000));
                                mediaItem.setArtUrl(jsonArray.getJSONObject(i).getString("MediaArt"));
                                mediaItem.setGenre(jsonArray.getJSONObject(i).getString("Genre"));
                                String lstrSourceUrl = jsonArray.getJSONObject(i).getString("SourceUrl");
                                // The check ignores case and matches anywhere in the source URL.
                                if (lstrSourceUrl.toLowerCase().contains("datmusic")) {
                                    mediaItem.setIsDatMusic(true);
                                }
                                // For audio items whose source URL contains "soundcloud", every
                                // "https" in the URL is replaced by "http" and a client_id
                                // parameter is appended. The same URL is then used as both the
                                // stream URL and the source.
                                if (lblnIsVideo.equalsIgnoreCase("false") && lstrSourceUrl.toLowerCase().contains("soundcloud")) {
                                    String lstrSoundCloudURl = lstrSourceUrl.replaceAll("https", "http")
                                            + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
                                    mediaItem.setStreamUrl(lstrSoundCloudURl);
                                    mediaItem.setSource(lstrSoundCloudURl);
                                } else {
                                    mediaItem.setStreamUrl(lstrSourceUrl);
                                    mediaItem.setSource(lstrSourceUrl);
                                }
                                MediaArtHelper.mediaItems.add(mediaItem);
                            }
                        } else {
                            // A non-OK status is logged using the error body. A cancelled search
                            // with an OK status also reaches this branch.
                            AppLogger.d("discoverNewMusic", HttpResponseReader.readErrorBody(response).toString(), false, true);
                        }
                    } catch (Exception e) {
                        // Any failure in the primary search lands here, and the finally block
                        // below still runs the secondary search.
                        e.printStackTrace();
                    } finally {
                        // DatMusic results are only merged in for the Boom Music source
                        if (MusicServices.searchSource.toLowerCase().contains("boommusic")
                                && !MusicServices.searchSource.toLowerCase().contains("youtube")
                                && !MusicServices.searchSource.toLowerCase().contains("soundcloud")) {
                            // This runs from a finally block, so the secondary search goes ahead
                            // even when the primary request threw or returned a non-OK status. In
                            // that case the list can hold only secondary results.
                            try {
                                AppLogger.debug(services.TAG, "discoverNewMusic Prepare DatMuzic server request from " + BoomService.ServerConfig.datMusicSource, true, true);
                                String lstrEncodedQuery = URLEncoder.encode(searchString, "UTF-8").replace("+", "%20");
                                // The service is first asked for the URL of the secondary search,
                                // with the encoded query passed as the searchSource parameter.
                                String lstDatMuzicServer = "https://api.media-feed.example/Code/BoomWCFService.svc/GetDatMusicUrl?" +
                                        "searchSource=" + lstrEncodedQuery + "&application=boomcap";
                                try {
                                    lstDatMuzicServer = lstDatMuzicServer.toString().replaceAll("( )", "%20");
                                } catch (Exception e) {
                                    if (BoomService.isLoggable) {
                                        e.printStackTrace();
                                    }
                                }

                                // Ask the server for the DatMusic search URL template
                                OkHttpClient client = new OkHttpClient();
                                Request.Builder builder = new Request.Builder();
                                builder.url(lstDatMuzicServer);
                                Request request = builder.build();
                                try {
                                    // Blocking OkHttp call. On success the response body replaces
                                    // the request URL in lstDatMuzicServer, so from here on the
                                    // variable holds the returned template.
                                    Response datMusicResponse = client.newCall(request).execute();
                                    lstDatMuzicServer = datMusicResponse.body().string();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A null reply or one shorter than 5 characters is taken as no
                                // usable template, and a built-in search URL with the encoded
                                // query is used instead.
                                if (lstDatMuzicServer == null || lstDatMuzicServer.length() < 5) {
                                    lstDatMuzicServer = "https://api-2.datmusic.xyz/search?q=" + lstrEncodedQuery;
                                } else {
                                    try {
                                        // The literal placeholder "searchSource" in the returned
                                        // template is swapped for the encoded query.
                                        lstDatMuzicServer = lstDatMuzicServer.toString().replaceAll("searchSource", lstrEncodedQuery);
                                    } catch (Exception e) {
                                        if (BoomService.isLoggable) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                // The secondary request gets explicit limits: 12 seconds to
                                // connect and 6 seconds of silence while reading. This bounds how
                                // long it can extend the load.
                                BasicHttpParams httpParameters = new BasicHttpParams();
                                // Set the timeout in milliseconds until a connection is established.
                                int timeoutConnection = 12000;
                                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                                // Set the default socket timeout (SO_TIMEOUT)
                                // in milliseconds which is the timeout for waiting for data.
                                int timeoutSocket = 6000;
                                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
                                DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);

                                HttpGet httpget = null;
                                // Prepare a request object
                                try {
                                    lstDatMuzicServer = lstDatMuzicServer.toString().replaceAll("( )", "%20");
                                    httpget = new HttpGet(lstDatMuzicServer);
                                } catch (Exception e) {
                                    if (BoomService.isLoggable) {
                                        e.printStackTrace();
                                    }
                                }
                                AppLogger.d(services.TAG, "Execute DatMuzic ServerAddress: " + lstDatMuzicServer, true, true);
                                HttpResponse response = null;
                                try {
                                    // A failure to execute is printed, and response stays null.
                                    response = httpClient.execute(httpget);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                AppLogger.d(services.TAG, "Execute DatMuzic server search request: " + searchString, true, true);
                                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK && !UiHelper.state.cancelled) {
                                    AppLogger.d(services.TAG, "DatMuzic server response: HttpStatus.SC_OK", true, true);
                                    // Get the Response stream
                                    InputStream lInputStrem = HttpResponseReader.getContent(response);
                                    // Read the Response string
                                    String lstrResponse = HttpResponseReader.readString(lInputStrem);
                                    // Unlike the primary search, this reply is a JSON object. Its
                                    // "data" array holds objects with artist, title, download and
                                    // duration keys.
                                    JSONObject jsnobject = new JSONObject(lstrResponse);
                                    JSONArray jsonArray = jsnobject.getJSONArray("data");
                                    try {
                                        AppLogger.debug(services.TAG, "DatMuzic server result length: " + jsonArray.length(), true, true);
                                        if (jsonArray.length() > 0) {
                                            // Results are first collected in their own list so
                                            // they can be inserted as one block at a chosen
                                            // position.
                                            ArrayList<MediaArtHelper.MediaItem> ldatmuzicdMediaItems = new ArrayList<>();
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                // Each result has its own try block, so one
                                                // malformed entry is skipped without dropping the
                                                // rest.
                                                try {
                                                    MediaArtHelper.MediaItem dmuzicitem = new MediaArtHelper.MediaItem();
                                                    String lstrArtist = jsonArray.getJSONObject(i).getString("artist");
                                                    String lstrTile = jsonArray.getJSONObject(i).getString("title");
                                                    String lstrRating;
                                                    // Rate each result by how close it is to the search query
                                                    final int distance = AppResourceUtils.getLevenshteinDistance(searchString, lstrArtist + " " + lstrTile);
                                                    AppLogger.d(services.TAG, "DatMuzic getLevenshteinDistance: " + distance
                                                            + " - (" + searchString + " | " + lstrArtist + " " + lstrTile + ")", false, true);
                                                    if (distance <= 15) {
                                                        lstrRating = "\u2605\u2605\u2605\u2605\u2605";
                                                    } else if (distance < 30) {
                                                        lstrRating = "\u2605\u2605\u2605\u2605";
                                                    } else {
                                                        lstrRating = "\u2605\u2605\u2605";
                                                    }

                                                    String lsXMediaID;
                                                    try {
                                                        String[] lstrMediaIDs = jsonArray.getJSONObject(i).getString("download").toString().split("/");
                                                        lsXMediaID = lstrMediaIDs[5];
                                                    } catch (Exception e) {
                                                        String lstrInput = lstrArtist + lstrTile;
                                                        BoomService.calculateMd5(lstrInput);
                                                        e.printStackTrace();
                                                        lsXMediaID = "";
                                                    }

                                                    try {
                                                        dmuzicitem.setMediaId(lsXMediaID);
                                                        dmuzicitem.setId(lsXMediaID);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                    // Secondary results are always stored as selected,
                                                    // non-video audio items.
                                                    dmuzicitem.setSelected(true);
                                                    dmuzicitem.setVideo(false);
                                                    dmuzicitem.setIsDatMusic(true);
                                                    dmuzicitem.setArtist(MusicServices.properCase(lstrArtist));
                                                    dmuzicitem.setTitle(MusicServices.properCase(lstrTile));
                                                    // The rating string is also passed through
                                                    // properCase, like the artist and title.
                                                    dmuzicitem.setRating(MusicServices.properCase(lstrRating));
                                                    dmuzicitem.setAlbumId("0");
                                                    // This source gives no art or genre, so both are set
                                                    // to empty strings.
                                                    dmuzicitem.setArtUrl("");
                                                    dmuzicitem.setGenre("");
                                                    // Unlike the primary search, duration is taken as
                                                    // seconds with no division. A non-numeric value
                                                    // skips only this entry.
                                                    dmuzicitem.setDurationSeconds(String.valueOf(Integer.parseInt(jsonArray.getJSONObject(i).getString("duration"))));
                                                    String lblnIsVideo = "false";
                                                    if (lblnIsVideo.equalsIgnoreCase("false")) {
                                                        // The download URL doubles as both the stream URL
                                                        // and the source.
                                                        dmuzicitem.setStreamUrl(jsonArray.getJSONObject(i).getString("download"));
                                                        dmuzicitem.setSource(jsonArray.getJSONObject(i).getString("download"));
                                                    } else {
                                                        dmuzicitem.setStreamUrl("");
                                                        dmuzicitem.setSource("");
                                                    }
                                                    ldatmuzicdMediaItems.add(dmuzicitem);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            try {
                                                // When the primary search returned more than three
                                                // items, the secondary block goes in after the first
                                                // three. For example, with 10 primary and 4
                                                // secondary items, indexes 3 to 6 hold the secondary
                                                // items and the primary items that were at 3 to 9
                                                // move to 7 to 13. With three or fewer primary
                                                // items, the block is appended at the end.
                                                if (MediaArtHelper.mediaItems.size() > 3) {
                                                    MediaArtHelper.mediaItems.addAll(3, ldatmuzicdMediaItems);
                                                } else {
                                                    MediaArtHelper.mediaItems.addAll(ldatmuzicdMediaItems);
                                                }
                                            } catch (Exception e) {
                                                // If the positioned insert fails, the block is
                                                // appended at the end instead, so the fetched
                                                // results are still kept.
                                                MediaArtHelper.mediaItems.addAll(ldatmuzicdMediaItems);
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    // Feed branch: the feed is read from a per-musicType preference cache, and the
                    // server is asked only when the cache cannot cover the requested page.
                    UiHelper.setCurrentTask("Music Feed Refresher");
                    JSONArray jsonArray = null;
                    // Each music type has its own cache key. For example, a musicType of "X" uses
                    // the key "discoverNewMusic_X".
                    String lstrPrefKey = "discoverNewMusic_" + MusicServices.musicType;
                    // On page 1, clearCachedFeed is called for this key before the cache is read,
                    // so its effect is seen by the read below.
                    if (pageNum <= 1) {
                        UiHelper.clearCachedFeed(false, false, lstrPrefKey);
                    }
                    boolean refreshFeed = false;
                    // A missing key returns "", which JSONArray cannot parse. jsonArray then stays
                    // null, and the null check below forces a refresh.
                    String jsonString = BoomService.sharedMediaPrefs.getString(lstrPrefKey, "");
                    try {
                        jsonArray = new JSONArray(jsonString);
                    } catch (JSONException e) {
                        AppLogger.debug("Music Feed Refresher", "jsonString: " + jsonString, false, true);
                        e.printStackTrace();
                    }
                    // Refresh from the server when the cached feed is missing or too short for this page
                    if (jsonArray != null && jsonArray.length() < (pageNum * 15)) {
                        refreshFeed = true;
                    } else if (jsonArray == null) {
                        refreshFeed = true;
                    }
                    if (jsonArray != null) {
                        AppLogger.d("Music Feed Refresher", "jsonArray Size: " + jsonArray.length(), false, true);
                    }
                    AppLogger.d("Music Feed Refresher", "currentPage: " + pageNum, false, true);
                    AppLogger.d("Music Feed Refresher", "refreshFeed: " + refreshFeed, false, true);
                    // When no genre is stored, null is returned, and the general Music endpoint is
                    // used.
                    String lstrUserGenre = AppConstants.preferences.getString("preferredUserGenre", null);
                    try {
                        AppLogger.d("discoverNewMusic", "Preferred Genre: " + lstrUserGenre, true, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    HttpResponse lHttpResponse = null;
                    if (refreshFeed) {
                        String lstServerAddress;
                        if (lstrUserGenre != null) {
                            // Genres containing "pop" or "country" (ignoring case) are fetched
                            // from the Genres endpoint with an empty musicType. All other genres,
                            // and no genre, use the Music endpoint for the current musicType.
                            if (lstrUserGenre.toLowerCase().contains("pop") || lstrUserGenre.toLowerCase().contains("country")) {
                                lstServerAddress = "https://api.media-feed.example/Code/BoomWCFService.svc/Genres?pageNum=" + pageNum + "&musicType=" + "" + "&genre=" + lstrUserGenre + "&skipPage=False";
                            } else {
                                lstServerAddress = "https://api.media-feed.example/Code/BoomWCFService.svc/Music?pageNum=" + pageNum + "&musicType=" + MusicServices.musicType + "&skipPage=False";
                            }
                        } else {
                            lstServerAddress = "https://api.media-feed.example/Code/BoomWCFService.svc/Music?pageNum=" + pageNum + "&musicType=" + MusicServices.musicType + "&skipPage=False";
                        }
                        AppLogger.debug("discoverNewMusic", "ServerAddress: " + lstServerAddress, true, true);
                        HttpClient httpclient = new DefaultHttpClient();
                        HttpGet httpget = null;
                        try {
                            httpget = new HttpGet(lstServerAddress.toString().replaceAll("( )", "%20"));
                        } catch (IllegalArgumentException iae) {
                            if (BoomService.isLoggable) {
                                iae.printStackTrace();
                            }
                        }
                        // The request blocks this worker thread. A failure to connect throws to
                        // the catch near the end of this branch, so nothing is loaded and the
                        // cache is left as it was.
                        lHttpResponse = httpclient.execute(httpget);
                    }
                    // When a refresh was needed but no OK response came back, only the error body
                    // is logged. No items are added and the cache is not written.
                    if ((lHttpResponse == null || lHttpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) && refreshFeed) {
                        AppLogger.debug(lstrPrefKey, HttpResponseReader.readErrorBody(lHttpResponse).toString(), false, true);
                    } else {
                        JSONArray responseArray;
                        if (refreshFeed) {
                            // Get the Response stream
                            InputStream lInputStrem = HttpResponseReader.getContent(lHttpResponse);
                            // Read the Response string
                            String lstrResponse = HttpResponseReader.readString(lInputStrem);
                            // Only the newly fetched page goes into responseArray, and that page
                            // is all the loop below turns into items. It is also appended to the
                            // cached array so the stored feed keeps growing page by page.
                            responseArray = new JSONArray(lstrResponse);
                            // Append the new page to the cached feed
                            if (jsonArray != null) {
                                for (int i = 0; i < responseArray.length(); i++) {
                                    jsonArray.put(responseArray.getJSONObject(i));
                                }
                            }
                        } else {
                            // When the cache covers a later page and the list adapter already
                            // shows items, the method returns here. The list reset above stays
                            // empty, and the outer finally still runs.
                            if (services.lstYouTubeSongs.getAdapter() != null
                                    && services.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2
                                    && ((MusicServices.SongListAdapter2) services.lstYouTubeSongs.getAdapter()).items != null
                                    && ((MusicServices.SongListAdapter2) services.lstYouTubeSongs.getAdapter()).items.size() > 0
                                    && pageNum > 1
                                    ) {
                                AppLogger.d("Music Feed Refresher", "Cached feed already in use do not proceed.", false, true);
                                return;
                            }
                            if (AppResourceUtils.isDebugAccount()) {
                                UiHelper.showMessage(services.mHandler, "Cache Music Feed Loaded.", false, 2000, false);
                            }
                            AppLogger.d("Music Feed Refresher", "Cache Music Feed Loaded.", false, true);
                            // Served from cache, responseArray is the whole cached feed, so every
                            // cached item is rebuilt into the list.
                            responseArray = jsonArray;
                        }
                        // The first entry's MediaID is saved as youTube_new_songID. An empty array
                        // throws here, and the catch below then skips both the item loop and the
                        // cache write.
                        AppConstants.preferences.edit()
                                .putString("youTube_new_songID", responseArray.getJSONObject(0).getString("MediaID")).apply();
                        for (int i = 0; i < responseArray.length(); i++) {
                            MediaArtHelper.MediaItem item = new MediaArtHelper.MediaItem();
                            item.setMediaId(responseArray.getJSONObject(i).getString("MediaID"));

                            try {
                                item.setVideoId(responseArray.getJSONObject(i).getString("YouTubeVideoID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            item.setId(responseArray.getJSONObject(i).getString("ID"));

                            // Plays must be an integer, otherwise this entry throws and ends the
                            // loop.
                            item.playCount = responseArray.getJSONObject(i).getInt("Plays");

                            // lblnIsVideo is kept for the stream URL choice further down, after
                            // the flag setters below have run.
                            String lblnIsVideo = responseArray.getJSONObject(i).getString("IsVideo");
                            if (lblnIsVideo.equalsIgnoreCase("false")) {
                                item.setSelected(true);
                            } else {
                                item.setVideo(true);
                            }
                            item.setVideo(false);
                            item.setSelected(true);
                            String lstrRating = responseArray.getJSONObject(i).getString("Rating");
                            // Convert the numeric rating to stars
                            try {
                                if (lstrRating.contains(".")) {
                                    int rating = Math.round(Float.parseFloat(lstrRating));
                                    if (rating == 1) {
                                        lstrRating = "\u2605";
                                    } else if (rating == 2) {
                                        lstrRating = "\u2605\u2605";
                                    } else if (rating == 3) {
                                        lstrRating = "\u2605\u2605\u2605";
                                    } else if (rating == 4) {
                                        lstrRating = "\u2605\u2605\u2605\u2605";
                                    } else if (rating == 5) {
                                        lstrRating = "\u2605\u2605\u2605\u2605\u2605";
                                    } else if (rating < 1) {
                                        lstrRating = "Unrated";
                                    }
                                } else {
                                    int rating = Integer.parseInt(lstrRating);
                                    if (rating == 1) {
                                        lstrRating = "\u2605";
                                    } else if (rating == 2) {
                                        lstrRating = "\u2605\u2605";
                                    } else if (rating == 3) {
                                        lstrRating = "\u2605\u2605\u2605";
                                    } else if (rating == 4) {
                                        lstrRating = "\u2605\u2605\u2605\u2605";
                                    } else if (rating == 5) {
                                        lstrRating = "\u2605\u2605\u2605\u2605\u2605";
                                    } else if (rating < 1) {
                                        lstrRating = "Unrated";
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                lstrRating = "Unrated";
                            }
                            item.setRating(lstrRating);
                            item.setArtist(MusicServices.properCase(responseArray.getJSONObject(i).getString("Artist")));
                            String lstrTile = MusicServices.properCase(responseArray.getJSONObject(i).getString("Title"));
                            try {
                                // The title is lowercased and every "video" becomes "audio", then
                                // properCase is applied again. For example, "Song (Official
                                // Video)" becomes "song (official audio)" before being recased.
                                lstrTile = lstrTile.toLowerCase().replace("video", "audio");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            item.setTitle(MusicServices.properCase(lstrTile));
                            item.setAlbumId("0");
                            // Duration is in milliseconds and cut to whole seconds, as in the
                            // search branch.
                            item.setDurationSeconds(String.valueOf(Integer.parseInt(responseArray.getJSONObject(i).getString("Duration")) / 1000));
                            item.setArtUrl(responseArray.getJSONObject(i).getString("MediaArt"));
                            item.setGenre(responseArray.getJSONObject(i).getString("Genre"));
                            try {
                                // The "old" music type clears the art URL, so those feed items are
                                // stored without art.
                                if (MusicServices.musicType.equalsIgnoreCase("old") && !MusicServices.musicType.contains("video")) {
                                    item.setArtUrl("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only items whose IsVideo is "false" get a stream URL and source. For
                            // these, every "https" is replaced by "http" and a client_id parameter
                            // is appended whatever the host. Other items are added with neither
                            // set.
                            if (lblnIsVideo.equalsIgnoreCase("false")) {
                                String lstrSoundCloudURl = responseArray.getJSONObject(i)
                                        .getString("SourceUrl").replaceAll("https", "http")
                                        + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
                                item.setStreamUrl(lstrSoundCloudURl);
                                item.setSource(lstrSoundCloudURl);
                            }
                            MediaArtHelper.mediaItems.add(item);
                            // jsonArray is null only when no cache could be parsed. Art is
                            // prefetched for each item only in that case, with the loop index
                            // passed as the position.
                            if (jsonArray == null) {
                                String lstrArtist = item.getArtist();
                                String lstrTitle = item.getTitle();
                                String lstrAlbum = item.getAlbum();
                                String lstrMediaArtUrl = item.getArtUrl();
                                services.prefetchImageViaPicasso(lstrMediaArtUrl, -1L, null, i, lstrArtist, lstrTitle, lstrAlbum, false);
                            }
                        }
                        // With a cache present, the merged array of old and new pages is stored;
                        // otherwise only the fetched page is stored. When the cache was used as
                        // is, the same array is written back unchanged.
                        JSONArray feedArray = jsonArray == null ? responseArray : jsonArray;
                        BoomService.sharedMediaPrefs.edit().putString(lstrPrefKey
                                , feedArray.toString()).apply();
                    }
                }
            } catch (Exception e) {
                // Any failure in either branch ends up here, so the list keeps whatever was added
                // before the failure.
                e.printStackTrace();
            }
            // With at least five items loaded, the old searchResponse is cleared and dropped.
            // Setting it to null in finally means this happens even if clear() throws.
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
            // The scroll position is read once and captured for the Runnable posted below.
            final int scrollPosition = MusicServices.lastScrollPosition;
            // This is cleared on every exit, including the early returns, so a new load can start.
            services.isStartLoad = false;
            // The ad check is delayed 3 seconds, or 8 seconds on armeabi and armeabi-v6 devices.
            int lowerBandwidthOffSet = 3000;
            if (Build.CPU_ABI.contains("armeabi-v6")
                    || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                lowerBandwidthOffSet = 8000;
            }
            services.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is read when the Runnable runs, not when it is posted, so a change
                    // during the delay is taken into account.
                    if (MusicServices.keepAdHidden) {
                        AppLogger.debug(services.TAG, "Keep Ad Hidden till playlist used.", true, true);
                        services.adLoadCheck();
                    }
                }
            }, lowerBandwidthOffSet);
            services.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (services.lstYouTubeSongs.getAdapter() != null && MediaArtHelper.mediaItems != null) {
                        // Positions below 2 are raised to 1. For example, 0 becomes 1 and 12 stays
                        // 12. Nothing is done when the list has no adapter.
                        services.lstYouTubeSongs.setSelection(scrollPosition <= 1 ? 1 : scrollPosition);
                    }
                }
            });
        }
    }
}
