/*
 * Runs on a worker thread to load one playlist's tracks into the shared MediaArtHelper.mediaItems
 * list and then build the playlist header art. The page number comes from
 * MusicServices.pageNumTracker. A cached JSON array in sharedMediaPrefs, keyed by playlist ID, is
 * used when it already holds enough items for that page. Otherwise the page is fetched over HTTP,
 * appended to the cache and turned into MediaItem objects. The finally block runs even after an
 * early return or an error; it picks a header bitmap, scales and blurs it, and posts the results
 * to mHandler.
 */
package com.white.player.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import com.squareup.picasso.Picasso;
import com.white.player.R;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.MediaImageFetchingService;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.UiHelper;
import network.HttpResponseReader;

class MusicServices$48 extends Thread {
    final MusicServices this$0;
    /**
     * Constructor arguments are copied into these final fields so run can read them on the worker
     * thread; shouldRestore decides whether items already in the shared list may be reused.
     */
    final boolean val$shouldRestore;
    final String val$playlistID;
    final String val$playlistName;
    final String val$searchString;
    final String val$pageToken;
    final boolean val$setBackAction;

    MusicServices$48(MusicServices services, boolean shouldRestore, String playlistID, String playlistName,
                     String searchString, String pageToken, boolean setBackAction) {
        this$0 = services;
        val$shouldRestore = shouldRestore;
        val$playlistID = playlistID;
        val$playlistName = playlistName;
        val$searchString = searchString;
        val$pageToken = pageToken;
        val$setBackAction = setBackAction;
    }

    @Override
    public void run() {
        // Stays true unless the blank fallback art is loaded, and decides whether a blurred
        // foreground bitmap is produced.
        boolean mediaArt = true;
        try {
            // The load is skipped when restoring and the shared list already has items; control
            // then goes straight to the finally block, which rebuilds the header from those items.
            if (!val$shouldRestore || MediaArtHelper.mediaItems == null || (MediaArtHelper.mediaItems != null && (MediaArtHelper.mediaItems.size() <= 0))) {
                this$0.mHandler.post(new MusicServices$48$1(this));

                // Scheduled 50 seconds later on mHandler, in addition to the immediate post above.
                this$0.mHandler.postDelayed(new MusicServices$48$2(this), 50000);

                this$0.checkAdLoader();

                // The tracker is truncated to int and clamped, so page 0 or a negative value
                // becomes page 1.
                int currentPage = (int) MusicServices.pageNumTracker;
                if (currentPage < 1)
                    currentPage = 1;

                UiHelper.setCurrentTask("Music Feed Refresher");
                String cacheKey = "discoverMixTapeMembers_" + val$playlistID;
                // Page 1 passes this playlist's cache key to clearCachedFeed before the cache is
                // read.
                if (currentPage <= 1) {
                    UiHelper.clearCachedFeed(false, false, cacheKey);
                }

                // A missing key yields an empty string, which the JSONArray constructor rejects
                // with JSONException, leaving jsonArray null.
                String jsonString = BoomService.sharedMediaPrefs.getString(cacheKey, "");
                JSONArray jsonArray = null;

                try {
                    jsonArray = new JSONArray(jsonString);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                boolean refreshFeed;

                // Each page holds 15 items, so page n needs n*15 cached entries: for page 2 a
                // cache of 15 forces a fetch, while a cache of 30 does not.
                if (jsonArray != null && (jsonArray.length() < (currentPage * 15))) {
                    refreshFeed = true;
                } else if (jsonArray == null){
                    refreshFeed = true;
                }else{
                    refreshFeed = false;
                }
                // The shared list is replaced before any fetch, so a failed request leaves it
                // empty rather than holding the previous playlist; a complete cache past page 1
                // keeps the items already loaded.
                if (refreshFeed || currentPage <= 1)
                    MediaArtHelper.mediaItems = new ArrayList<>();
                if(jsonArray != null)
                    BoomService.AppLogger.logDebug("Music Feed Refresher", "jsonArray Size: " + jsonArray.length(), false, true);
                BoomService.AppLogger.logDebug("Music Feed Refresher", "currentPage: " + currentPage, false, true);
                BoomService.AppLogger.logDebug("Music Feed Refresher", "refreshFeed: " + refreshFeed, false, true);
                // Stays null when the cache is used, and the status check below relies on
                // refreshFeed rather than on this value in that case.
                HttpResponse response3 = null;
                if (refreshFeed == true) {
                    // Only pageNum and playlistID vary between requests; the other query
                    // parameters are fixed or empty.
                    String URL_1 = "https://feed.example/Code/MediaService.svc/" + "MixTapeMembers?pageNum=" + currentPage + "&" +
                            "playlistID=" + val$playlistID + "&" +
                            "isPaging=false" + "&" +
                            "action=&" +
                            "trackDetails=";

                    HttpClient httpclient3 = new DefaultHttpClient();
                    HttpGet httpget3 = null;
                    try{
                        // Spaces, such as those in a playlist ID, are percent-encoded so that
                        // HttpGet accepts the URI.
                        httpget3 = new HttpGet
                                (URL_1.toString().replaceAll("( )", "%20"));
                    }
                    catch (IllegalArgumentException ex) {
                        if(BoomService.isLoggable)
                            ex.printStackTrace();
                    }


                    response3 = httpclient3.execute(httpget3);
                }

                // Continues on HTTP 200 or when the cache is sufficient; any other status is
                // logged with its error body in the else branch.
                if ((response3 != null && response3.getStatusLine().getStatusCode() == 200) || (refreshFeed == false)) {
                   JSONArray jsonArray2 = null;
                    if (refreshFeed == true) {
                        String result = HttpResponseReader.readString(HttpResponseReader.getContent(response3));


                        // The fetched page is appended to the cached array, so the cache grows
                        // page by page, while only the new page is turned into items.
                        JSONArray jArray = new JSONArray(result);
                        if (jsonArray != null) {

                            for (int i = 0; i < jArray.length(); i++) {
                                jsonArray.put(jArray.getJSONObject(i));
                            }
                        }
                        jsonArray2 = jArray;

                    } else {
                        // A complete cache past page 1 means those items were already loaded, so
                        // the thread returns; the finally block still runs with the items already
                        // loaded and rebuilds the header from them.
                        if (currentPage > 1) {
                            BoomService.AppLogger.logDebug("Music Feed Refresher", "Cached feed already in use do not proceed.", false, true);
                            return;
                        } else {
                            if (AppResourceUtils.isDebugAccount())
                                UiHelper.showMessage(this$0.mHandler, "Cache Music Feed Loaded.", false, 2000, false);
                            BoomService.AppLogger.logDebug("Music Feed Refresher", "Cache Music Feed Loaded.", false, true);

                            // The whole cache becomes the item source, so page 1 is rebuilt from
                            // the cache without a request.
                            jsonArray2 = jsonArray;
                        }
                    }

                    // A missing required key makes getString or getInt throw, which ends the loop
                    // through the outer catch; items added so far stay in the list and the cache
                    // is not saved.
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        MediaArtHelper.MediaItem m = new MediaArtHelper.MediaItem();

                        m.setMediaId(jsonArray2.getJSONObject(i).getString("MediaID"));
                        try {
                            // The video ID is optional: a missing key is printed and the item is
                            // still built.
                            m.setVideoId(jsonArray2.getJSONObject(i).getString("YouTubeVideoID"));
                        }
                        catch(Exception ex) {
                            ex.printStackTrace();
                        }

                        m.setSongId(jsonArray2.getJSONObject(i).getString("MusicID"));
                        m.setId(jsonArray2.getJSONObject(i).getString("ID"));
                        m.setAlbumId(jsonArray2.getJSONObject(i).getString("AlbumID"));
                        m.setPlaylistName(val$playlistName);
                        m.setInPlaylist(true);
                        m.playCount = jsonArray2.getJSONObject(i).getInt("Plays");
                        String isVideo = jsonArray2.getJSONObject(i).getString("IsVideo");

                        if (isVideo.equalsIgnoreCase("false")) {
                            m.setSelected(true);
                        } else {
                            m.setVideo(true);
                        }
                        m.setVideo(false);
                        m.setSelected(true);
                        String rating = "0";

                        // Ratings become star strings. "3.6" rounds to 4 and becomes four stars,
                        // "0" becomes Unrated, and a value above 5 such as "7" is kept as it is.
                        // Text that fails to parse becomes Unrated.
                        rating = jsonArray2.getJSONObject(i).getString("Rating");

                        try {
                            if (rating.contains(".")) {
                                int number = Math.round(Float.parseFloat(rating));
                                if (number == 1) {
                                    rating = "★";
                                } else if (number == 2) {
                                    rating = "★★";
                                } else if (number == 3) {
                                    rating = "★★★";
                                } else if (number == 4) {
                                    rating = "★★★★";
                                } else if (number == 5) {
                                    rating = "★★★★★";
                                } else if (number < 1) {
                                    rating = "Unrated";
                                }
                            } else {

                                int number = Integer.parseInt(rating);
                                if (number == 1) {
                                    rating = "★";
                                } else if (number == 2) {
                                    rating = "★★";
                                } else if (number == 3) {
                                    rating = "★★★";
                                } else if (number == 4) {
                                    rating = "★★★★";
                                } else if (number == 5) {
                                    rating = "★★★★★";
                                } else if (number < 1) {
                                    rating = "Unrated";
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            rating = "Unrated";
                        }

                        m.setRating(rating);
                        m.setArtist(MusicServices.properCase(jsonArray2.getJSONObject(i).getString("Artist")));
                        try {
                            m.setTitle(MusicServices.properCase(jsonArray2.getJSONObject(i).getString("Title")));
                            // For a various-artists entry the playlist name is appended before
                            // proper casing, so "Intro" in playlist "Mix" becomes "Intro (Mix)".
                            if (m.getArtist().toLowerCase().contains("various artist")) {
                                m.setTitle(MusicServices.properCase(jsonArray2.getJSONObject(i).getString("Title") +
                                        " (" + val$playlistName + ")"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        m.setTrackNumber("0");
                        // Duration arrives in milliseconds and is cut by integer division, so
                        // 215999 becomes "215"; a non-numeric value throws and ends the loop.
                        m.setDurationSeconds(String.valueOf(Integer.parseInt(jsonArray2.getJSONObject(i).getString("Duration")) / 1000));
                        m.setArtUrl(jsonArray2.getJSONObject(i).getString("MediaArt"));

                        m.setGenre(jsonArray2.getJSONObject(i).getString("Genre"));
                        // Only non-video items get a path and source. A SourceUrl containing
                        // "BoomCache" is replaced by a stream URL built from the item's art URL
                        // value; otherwise the SourceUrl itself gets the client_id query appended.
                        if (isVideo.equalsIgnoreCase("false")) {
                            if (!jsonArray2.getJSONObject(i).getString("SourceUrl").contains("BoomCache")) {
                                m.setPath(jsonArray2.getJSONObject(i).getString("SourceUrl") + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID");

                                m.setSource(jsonArray2.getJSONObject(i).getString("SourceUrl") + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID");
                            } else {
                                m.setPath("https://api.soundcloud.com/tracks/" + m.getArtUrl() + "/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID");

                                m.setSource("https://api.soundcloud.com/tracks/" + m.getArtUrl() + "/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID");

                            }
                        }

                        MediaArtHelper.mediaItems.add(m);
                    }

                    // With no prior cache, the saved array is just this page.
                    if (jsonArray == null) {
                        jsonArray = jsonArray2;

                    }

                    // apply writes the preferences asynchronously, so the updated cache may not
                    // yet be on disk when this line returns.
                    BoomService.sharedMediaPrefs.edit().putString(cacheKey, jsonArray.toString()).apply();
                } else {
                    BoomService.AppLogger.logWarning(cacheKey, HttpResponseReader.readErrorBody(response3).toString(), false, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                // An empty or null list throws here, which skips to the outer catch that dismisses
                // the progress dialog.
                String url = MediaArtHelper.mediaItems.get(0).getThumbnail();
                Bitmap b = null;
                try {
                    // Picasso's get blocks until the image loads, which this worker thread can
                    // afford; any failure leaves b null for the fallback below.
                    b = Picasso.with(UiHelper.getContext()).load(url).priority(Picasso.Priority.HIGH).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (b == null) {
                    if (MediaArtHelper.playlistItems != null) {
                        // try find Image for this
                        for (int ctr = 0; ctr < MediaArtHelper.playlistItems.size(); ctr++) {
                            try {
                                if (MediaArtHelper.playlistItems.get(ctr).getPath2().equalsIgnoreCase(val$playlistID.trim())) {
                                    try {
                                        url = MediaArtHelper.playlistItems.get(ctr).getArtUrl();
                                        b = Picasso.with(UiHelper.getContext()).load(url).priority(Picasso.Priority.HIGH).get();
                                    } catch (Exception e) {
                                        b = MediaImageFetchingService.loadImageFromUrl(url);
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                break;
                            }
                        }
                    }

                }

                // The header is 55 percent of the eq_layout_height dimension, e.g. 400 px gives
                // 220.
                int height = (int) (UiHelper.getContext().getResources().getDimensionPixelSize(R.dimen.eq_layout_height) * 0.55f);
                String tag = "Engine";
                BoomService.AppLogger.logInfo(tag, "Playlist Header Height: " + height, false, true);

                if (b == null) {
                    // The blank art is rendered from SVG only once, at 320 by the header height,
                    // and kept in a static field for later runs.
                    if (MediaArtHelper.blankArtBitmap == null) {
                        MediaArtHelper.blankArtBitmap = BitmapUtils.loadSvgBitmap(UiHelper.getContext().getApplicationContext(), "drawables/blank_art_large.svg", "unknownart", 320, height, false);
                    }
                    b = MediaArtHelper.blankArtBitmap;
                    mediaArt = (b == null);
                }

                float ratio = ((float) height) / b.getHeight();
                ratio = (float) this$0.globalContext.getResources().getDisplayMetrics().widthPixels / (float) b.getWidth();

                // The scale is the smaller of the screen-width ratio and the header-height ratio.
                // A 500x500 image on a 1080-pixel-wide screen with a 220 header gets min(2.16,
                // 0.44) = 0.44, giving 220x220.
                ratio = Math.min(ratio, ((float) height) / b.getHeight());
                // The blank art is already sized to the header, so only loaded art is scaled.
                if (b != MediaArtHelper.blankArtBitmap) {
                    b = BitmapUtils.scaleBitmap(b, ratio, ratio);
                }
                // The background gets a mutable copy, so it is separate from the bitmap that is
                // blurred for the foreground.
                Bitmap c = b.copy(b.getConfig(), true);
                final Bitmap mBackgroundBitmap = (Bitmap) c;
                // A blurred foreground is produced only for real art; with the blank art it stays
                // null.
                final Bitmap mForegroundBitmap = mediaArt ? BitmapUtils.blurBitmap(b, 100) : null;

                final StateListDrawable sld = this$0.configureMenuButtons();
                final int scrollPos = MusicServices.lastScrollPosition;

                // Cleared before the posts below, whether the items came from the network, the
                // cache or a restore.
                this$0.isStartLoad = false;
                // armeabi-v6 and armeabi processors get a longer delay
                final int TIME_TO_REMOVE_ALL_CALLBACKS;
                if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                    TIME_TO_REMOVE_ALL_CALLBACKS = 8000;
                } else {
                    TIME_TO_REMOVE_ALL_CALLBACKS = 3000;
                }

                // The delay chosen above decides when this runnable fires after the header art is
                // posted.
                this$0.mHandler.postDelayed(new MusicServices$48$3(this), TIME_TO_REMOVE_ALL_CALLBACKS);

                // The bitmaps, the menu drawable and the saved scroll position are handed to
                // PlaylistArtRunnable through mHandler, so they are applied on the handler's
                // thread.
                this$0.mHandler.post(new PlaylistArtRunnable(this, mForegroundBitmap, mBackgroundBitmap, sld, scrollPos));

            } catch (Exception e) {
                try {
                    // A failure anywhere in the header build dismisses the progress dialog; if the
                    // dismiss itself fails, for example on a null dialog, the error is only
                    // printed.
                    UiHelper.progressDialog.dismiss();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                e.printStackTrace();
            }

        }
    }
}
