/*
 * Loads the home-screen music feed on a background thread, from the cached JSON kept under
 * "initialMediaListings" in the shared preferences or, when that cache is too short, from the feed
 * server. Each JSON entry becomes a MediaArtHelper.MediaItem and is sorted by its MusicType and
 * Genre fields into the caller's section lists and the shared mediaItems or playlistItems lists.
 * On the network path, newly fetched entries are appended to the cached array and the combined
 * array is written back to preferences. Any failure inside the load is caught and printed. The
 * finally block then clears the outer isStartLoad flag and posts the follow-up runnables through
 * the outer handler.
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

import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Background worker that fills the section lists from the cached or freshly fetched media feed.
 * Parsed items go into the caller's lists and into MediaArtHelper.mediaItems or specialItems.
 * It always ends by clearing isStartLoad and posting two follow-up runnables.
 */
class MusicServices$56 extends Thread {
    /**
     * Outer activity instance. Its handler, ad check, image prefetch and isStartLoad flag are used
     * by run.
     */
    final MusicServices this$0;
    /**
     * The captured section lists are only ever added to here, never cleared, so whatever the
     * caller put in them before the thread started stays at the front.
     */
    final ArrayList val$danceList;
    final ArrayList val$featuredList;
    final ArrayList val$hipHopList;
    final ArrayList val$offlineList;
    final ArrayList val$popList;
    /**
     * Captured but not read by run.
     */
    final String val$searchString;
    final String val$pageToken;
    final boolean val$shouldRestore;
    final ArrayList val$soundCloudList;
    final ArrayList val$topList;

    MusicServices$56(MusicServices this$0, ArrayList topList, ArrayList soundCloudList, ArrayList popList, ArrayList hipHopList, ArrayList danceList, ArrayList offlineList, String searchString, String pageToken, ArrayList featuredList, boolean shouldRestore) {
        this.this$0 = this$0;
        this.val$topList = topList;
        this.val$soundCloudList = soundCloudList;
        this.val$popList = popList;
        this.val$hipHopList = hipHopList;
        this.val$danceList = danceList;
        this.val$offlineList = offlineList;
        this.val$searchString = searchString;
        this.val$pageToken = pageToken;
        this.val$featuredList = featuredList;
        this.val$shouldRestore = shouldRestore;
    }

    @Override
    public void run() {
        try {
            // The first runnable is posted at once. The second fires 50 seconds later unless
            // something removes it from the handler first.
            this.this$0.mHandler.post(new MusicServices$56$1(this));
            this.this$0.mHandler.postDelayed(new MusicServices$56$2(this), 50000L);
            this.this$0.checkAdLoader();
            // These shared lists are replaced rather than cleared, so readers holding the old list
            // references keep the previous run's items.
            MediaArtHelper.mediaItems = new ArrayList();
            MediaArtHelper.playlistItems = new ArrayList();
            JSONArray albumListArray = null;
            try {
                // The page counter is truncated to int and clamped to at least 1. It only drives
                // the cache-size test and the first-page cache clear; the request itself is built
                // without it.
                int currentPage = (int) MusicServices.pageNumTracker;
                if (currentPage < 1) {
                    currentPage = 1;
                }
                UiHelper.setCurrentTask("Music Feed Refresher");
                if (currentPage <= 1) {
                    // This runs before the read on the next line, so on the first page the cache
                    // is handled by UiHelper before it is parsed.
                    UiHelper.clearCachedFeed(false, false, "initialMediaListings");
                }
                String jsonString = BoomService.sharedMediaPrefs.getString("initialMediaListings", "");
                try {
                    albumListArray = new JSONArray(jsonString);
                } catch (JSONException e3) {
                    // On a parse failure the raw cached string is logged and albumListArray stays
                    // null, which forces the network reload below.
                    BoomService.AppLogger.info("Music Feed Refresher", "jsonString: " + jsonString, false, true);
                    e3.printStackTrace();
                }
                // Reload from the server when the cached feed is missing or shorter than the requested page
                boolean refreshFeed = albumListArray != null && albumListArray.length() < 20 * currentPage;
                // The expression above yields false for a null array, so this line is what makes a
                // missing or unparsable cache trigger the reload.
                if (albumListArray == null) {
                    refreshFeed = true;
                }
                if (albumListArray != null) {
                    BoomService.AppLogger.debug("Music Feed Refresher", "jsonArray Size: " + albumListArray.length(), false, true);
                }
                BoomService.AppLogger.debug("Music Feed Refresher", "currentPage: " + currentPage, false, true);
                BoomService.AppLogger.debug("Music Feed Refresher", "refreshFeed: " + refreshFeed, false, true);
                HttpResponse response = null;
                if (refreshFeed) {
                    BoomService.AppLogger.info("initialMediaListings", "ServerAddress: " + "https://media-feed.example/Code/MediaFeedService.svc/InitialMediaList?pageNum=1&skipPage=False", true, true);
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpGet request = null;
                    try {
                        // Spaces are escaped before the URI is built, because HttpGet throws
                        // IllegalArgumentException on an unescaped space.
                        request = new HttpGet("https://media-feed.example/Code/MediaFeedService.svc/InitialMediaList?pageNum=1&skipPage=False".replaceAll("( )", "%20"));
                    } catch (IllegalArgumentException iae) {
                        if (BoomService.isLoggable) {
                            iae.printStackTrace();
                        }
                    }
                    // A network failure here throws, and the inner catch absorbs it. Nothing is
                    // parsed or saved, but the finally block still runs.
                    response = httpClient.execute(request);
                }
                // && binds tighter than ||, so this reads as (a 200 response) or (no refresh
                // needed). The cached path skips the status check entirely.
                if (response != null && response.getStatusLine().getStatusCode() == 200 || !refreshFeed) {
                    JSONArray mediaListArray;
                    if (refreshFeed) {
                        jsonString = HttpResponseReader.readString(HttpResponseReader.getContent(response));
                        mediaListArray = new JSONArray(jsonString);
                        // New entries are appended to the cached array, so the saved cache grows
                        // page by page. The loop below walks only the newly fetched entries, not
                        // the whole combined array.
                        if (albumListArray != null) {
                            for (int u = 0; u < mediaListArray.length(); u++) {
                                albumListArray.put(mediaListArray.getJSONObject(u));
                            }
                        }
                    } else {
                        if (AppResourceUtils.isDebugAccount()) {
                            UiHelper.showMessage(this.this$0.mHandler, "Cache Music Feed Loaded.", false, 2000, false);
                        }
                        BoomService.AppLogger.debug("Music Feed Refresher", "Cache Music Feed Loaded.", false, true);
                        // Cache-only path: every cached entry is parsed again.
                        mediaListArray = albumListArray;
                    }
                    for (int i = 0; i < mediaListArray.length(); i++) {
                        MediaArtHelper.MediaItem header = new MediaArtHelper.MediaItem();
                        // A missing MusicType, or any other required field read with get*, throws
                        // and ends the whole loop through the outer catch. Items already added
                        // stay in the lists, but the cache is not written back.
                        int mcType = mediaListArray.getJSONObject(i).getInt("MusicType");
                        String streamUrl = null;
                        // Every type except 5 is parsed as a single track. Type 5 goes to the
                        // mixtape branch further down.
                        if (mcType != 5) {
                            String isVideo = mediaListArray.getJSONObject(i).getString("IsVideo");
                            header.setMediaId(mediaListArray.getJSONObject(i).getString("MediaID"));
                            header.setId(mediaListArray.getJSONObject(i).getString("ID"));
                            header.playCount = mediaListArray.getJSONObject(i).getInt("Plays");
                            // Only the exact string "false" (ignoring case) marks an audio track.
                            // Any other value makes the item a video.
                            if (isVideo.equalsIgnoreCase("false")) {
                                header.setSelected(true);
                            } else {
                                header.setVideo(true);
                            }
                            // This type-based genre is temporary; it is overwritten by the Genre
                            // field a few lines below.
                            header.setGenre(String.valueOf(mcType));
                            String rating = mediaListArray.getJSONObject(i).getString("Rating");
                            try {
                                // Decimal ratings are rounded to the nearest whole star, so "3.6"
                                // becomes 4 and then four stars. Values above 5 keep the server's
                                // string as is. Values below 1, and strings that fail to parse,
                                // become "Unrated".
                                if (rating.contains(".")) {
                                    int ratingInt = Math.round(Float.parseFloat(rating));
                                    if (ratingInt == 1) {
                                        rating = "★";
                                    } else if (ratingInt == 2) {
                                        rating = "★★";
                                    } else if (ratingInt == 3) {
                                        rating = "★★★";
                                    } else if (ratingInt == 4) {
                                        rating = "★★★★";
                                    } else if (ratingInt == 5) {
                                        rating = "★★★★★";
                                    } else if (ratingInt < 1) {
                                        rating = "Unrated";
                                    }
                                } else {
                                    int ratingInt = Integer.parseInt(rating);
                                    if (ratingInt == 1) {
                                        rating = "★";
                                    } else if (ratingInt == 2) {
                                        rating = "★★";
                                    } else if (ratingInt == 3) {
                                        rating = "★★★";
                                    } else if (ratingInt == 4) {
                                        rating = "★★★★";
                                    } else if (ratingInt == 5) {
                                        rating = "★★★★★";
                                    } else if (ratingInt < 1) {
                                        rating = "Unrated";
                                    }
                                }
                            } catch (Exception e4) {
                                e4.printStackTrace();
                                rating = "Unrated";
                            }
                            header.setRating(rating);
                            header.setArtist(MusicServices.properCase(mediaListArray.getJSONObject(i).getString("Artist")));
                            header.setTitle(MusicServices.properCase(mediaListArray.getJSONObject(i).getString("Title")));
                            header.setTrackNumber("0");
                            // Duration arrives in milliseconds as a string and is stored as whole
                            // seconds with integer division, so "215999" becomes "215". A
                            // non-numeric value throws and stops the loop.
                            header.setDurationSeconds(String.valueOf(Integer.parseInt(mediaListArray.getJSONObject(i).getString("Duration")) / 1000));
                            header.setArtUrl(mediaListArray.getJSONObject(i).getString("MediaArt"));
                            header.setGenre(mediaListArray.getJSONObject(i).getString("Genre"));
                            BoomService.AppLogger.debug("MusicServices", "initialMediaListings Media Genre & Type: " + header.getGenre() + " - " + mcType, true, true);
                            try {
                                streamUrl = mediaListArray.getJSONObject(i).getString("SourceUrl");
                                // Source and stream URL are set here only for audio items whose
                                // URL contains "tinyu". A missing SourceUrl is only printed, and
                                // the item is still sorted below.
                                if (streamUrl.contains("tinyu") && isVideo.equalsIgnoreCase("false")) {
                                    header.setSource(streamUrl);
                                    header.setStreamUrl(streamUrl);
                                }
                            } catch (Exception e5) {
                                e5.printStackTrace();
                            }
                            // A type-4 video is kept only when its artist differs from its title,
                            // and it goes only to the shared list, not to a section list. Items of
                            // any other type not handled below are parsed but dropped.
                            if (header.isVideo() && mcType == 4) {
                                if (!header.getArtist().equalsIgnoreCase(header.getTitle())) {
                                    MediaArtHelper.mediaItems.add(header);
                                }
                            } else if (mcType == 0) {
                                this.val$topList.add(header);
                                MediaArtHelper.mediaItems.add(header);
                            } else if (mcType == 3) {
                                try {
                                    streamUrl = mediaListArray.getJSONObject(i).getString("SourceUrl");
                                    if (streamUrl.contains("soundcloud")) {
                                        streamUrl = streamUrl + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
                                        if (isVideo.equalsIgnoreCase("false")) {
                                            header.setSource(streamUrl);
                                            header.setStreamUrl(streamUrl);
                                        }
                                    }
                                } catch (Exception e6) {
                                    e6.printStackTrace();
                                }
                                this.val$soundCloudList.add(header);
                                MediaArtHelper.mediaItems.add(header);
                            } else if (mcType == 6) {
                                if (header.getGenre().contains("Pop")) {
                                    this.val$popList.add(header);
                                    MediaArtHelper.mediaItems.add(header);
                                } else if (header.getGenre().contains("Hip") || header.getGenre().startsWith("R")) {
                                    this.val$hipHopList.add(header);
                                    MediaArtHelper.mediaItems.add(header);
                                } else if (header.getGenre().contains("Dance")) {
                                    try {
                                        streamUrl = mediaListArray.getJSONObject(i).getString("SourceUrl");
                                        if (streamUrl.contains("soundcloud")) {
                                            streamUrl = streamUrl + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID";
                                            if (isVideo.equalsIgnoreCase("false")) {
                                                header.setSource(streamUrl);
                                                header.setStreamUrl(streamUrl);
                                            }
                                        }
                                    } catch (Exception e7) {
                                        e7.printStackTrace();
                                    }
                                    this.val$danceList.add(header);
                                    MediaArtHelper.mediaItems.add(header);
                                }
                            }
                        } else {
                            // Mixtape entries
                            header.setPlayable(false);
                            header.setId(mediaListArray.getJSONObject(i).getString("ID"));
                            // Mixtapes have no separate media id, so the ID field is used for
                            // both.
                            header.setMediaId(mediaListArray.getJSONObject(i).getString("ID"));
                            header.setArtist(MusicServices.properCase(mediaListArray.getJSONObject(i).getString("Artist")));
                            header.setTitle(MusicServices.properCase(mediaListArray.getJSONObject(i).getString("Title")));
                            header.setArtUrl(mediaListArray.getJSONObject(i).getString("MediaArt"));
                            header.setThumbnail(mediaListArray.getJSONObject(i).getString("MediaArt"));
                            String rating = mediaListArray.getJSONObject(i).getString("Rating");
                            try {
                                if (rating.contains(".")) {
                                    int ratingInt = Math.round(Float.parseFloat(rating));
                                    if (ratingInt == 1) {
                                        rating = "★";
                                    } else if (ratingInt == 2) {
                                        rating = "★★";
                                    } else if (ratingInt == 3) {
                                        rating = "★★★";
                                    } else if (ratingInt == 4) {
                                        rating = "★★★★";
                                    } else if (ratingInt == 5) {
                                        rating = "★★★★★";
                                    } else if (ratingInt < 1) {
                                        rating = "Unrated";
                                    }
                                } else {
                                    int ratingInt = Integer.parseInt(rating);
                                    if (ratingInt == 1) {
                                        rating = "★";
                                    } else if (ratingInt == 2) {
                                        rating = "★★";
                                    } else if (ratingInt == 3) {
                                        rating = "★★★";
                                    } else if (ratingInt == 4) {
                                        rating = "★★★★";
                                    } else if (ratingInt == 5) {
                                        rating = "★★★★★";
                                    } else if (ratingInt < 1) {
                                        rating = "Unrated";
                                    }
                                }
                            } catch (Exception e42) {
                                e42.printStackTrace();
                                rating = "Unrated";
                            }
                            header.setMixTape(true);
                            // The rating line also shows the track count, which mixtapes carry in
                            // the Duration field.
                            header.setRating(rating + "\nNum of Tracks: " + mediaListArray.getJSONObject(i).getString("Duration"));
                            // Mixtapes are listed only when the device's total memory figure is
                            // above 60; otherwise they are parsed and discarded.
                            if (BoomService.applicationTotalMemorySize > 60) {
                                this.val$offlineList.add(header);
                                MediaArtHelper.playlistItems.add(header);
                            }
                        }
                        // Art is prefetched only for non-video items, and only when no cached
                        // array existed, which means the entries came from a fresh download.
                        if (!header.isVideo() && albumListArray == null) {
                            String artist = header.getArtist();
                            String title = header.getTitle();
                            String album = header.getAlbum();
                            String artUrl = header.getArtUrl();
                            this.this$0.prefetchImageViaPicasso(artUrl, -1L, null, i, artist, title, album, false);
                        }
                    }
                    // When a cache existed, it now holds the old entries plus the new ones, and
                    // that merged array is what gets saved. Otherwise the parsed array itself is
                    // saved.
                    if (albumListArray != null) {
                        mediaListArray = albumListArray;
                    }
                    BoomService.sharedMediaPrefs.edit().putString("initialMediaListings", mediaListArray.toString()).apply();
                } else {
                    // Reached only on a refresh whose response was not 200. The error body is
                    // logged and no lists are filled.
                    BoomService.AppLogger.error("initialMediaListings", HttpResponseReader.readErrorBody(response).toString(), false, true);
                }
            } catch (Exception e8) {
                e8.printStackTrace();
            }
        } catch (Exception e9) {
            e9.printStackTrace();
        } finally {
            // The scroll position is captured here, before anything else is posted, and handed to
            // the last runnable.
            int lastSavedScrollPosition = MusicServices.lastScrollPosition;
            // Cleared on every exit path, success or failure, so a later load can start.
            this.this$0.isStartLoad = false;
            int sleepTime;
            // Older ARM ABIs wait 8 seconds before the delayed follow-up; everything else waits 3
            // seconds.
            if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                sleepTime = 8000;
            } else {
                sleepTime = 3000;
            }
            this.this$0.mHandler.postDelayed(new MusicServices$56$3(this), (long) sleepTime);
            this.this$0.mHandler.post(new MusicServices$56$4(this, lastSavedScrollPosition));
        }
    }
}
