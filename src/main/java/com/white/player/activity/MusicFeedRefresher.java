/*
 * Background thread that loads one page of a discover playlist's members into
 * MediaArtHelper.mediaItems, then prepares header artwork and hands the result to the UI thread.
 * When the member list cached in BoomService.sharedMediaPrefs under a per-playlist key already
 * covers the requested page, it reads that cache; otherwise it fetches the page over HTTP and
 * saves it, appended to any cached members. UI work goes through MusicServices.mHandler: a
 * LoadingDialogRunnable and a TimeoutDialogRunnable delayed by 50 seconds are posted before
 * loading, and a delayed MusicServices$47$3 and a PlaylistRestoreTask are posted at the end. The
 * loading step and the header step share state through the static MediaArtHelper.mediaItems list.
 */
package com.white.player.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import com.squareup.picasso.Picasso;
import com.white.player.R;

import java.io.InputStream;
import java.util.ArrayList;

import network.HttpResponseReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaFileUtils;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

class MusicFeedRefresher extends Thread {

    final String pageToken;
    final String playlistName;
    final String playlistId;
    final boolean setBackAction;
    /**
     * When true and MediaArtHelper.mediaItems already holds items, run skips fetching and goes
     * straight to the header and restore step.
     */
    final boolean shouldRestore;
    final MusicServices this$0;
    final String searchString;

    MusicFeedRefresher(MusicServices musicServices, boolean shouldRestore, String playlistId, String searchString, String pageToken, boolean setBackAction, String playlistName) {
        this.this$0 = musicServices;
        this.shouldRestore = shouldRestore;
        this.playlistId = playlistId;
        this.searchString = searchString;
        this.pageToken = pageToken;
        this.setBackAction = setBackAction;
        this.playlistName = playlistName;
    }

    /**
     * Failures while loading are printed and swallowed; the finally block then attempts the header
     * and restore step in every case, including a skipped load and the early return below.
     */
    @Override
    public void run() {
        JSONArray jsonArray;
        String playlistUrl, path, cacheTag;
        InputStream responseStream;
        Bitmap topBarBlankBitmap, blankBitmap, blurredBitmap;
        StateListDrawable myDrawable;
        HttpResponse response;
        HttpGet get;
        HttpClient client;
        boolean refreshFeed = false;
        int scaleHeight;
        float scale;
        boolean enableSvg = true;
        int waitTime;

        try {
            // Loading is skipped only when restoring with a non-null, non-empty mediaItems; every
            // other case resets the list and loads.
            if (shouldRestore == true && (MediaArtHelper.mediaItems != null) && ((MediaArtHelper.mediaItems == null) || (MediaArtHelper.mediaItems.size() > 0))) {
                // Keep the previously loaded items
            } else {
                this$0.mHandler.post(new LoadingDialogRunnable(this));

                // Both the dialog and the timeout are posted before any network work; the timeout
                // waits 50 000 ms and nothing in this method removes it.
                this$0.mHandler.postDelayed(new TimeoutDialogRunnable(this), 50000);
                this$0.checkAdLoader();
                // Starts from an empty list, so items from an earlier playlist or page are dropped
                // before the new ones are added.
                MediaArtHelper.mediaItems = new ArrayList<>();

                try {
                    // pageNumTracker is truncated to int and raised to at least 1; page 1 also
                    // wipes this playlist's cache, so paging restarts from an empty cache.
                    int currentPage = (int) MusicServices.pageNumTracker;
                    if (currentPage < 1) {
                        currentPage = 1;
                    }
                    UiHelper.setCurrentTask("Music Feed Refresher");
                    // The key is per playlist, so each playlist's cached pages are kept apart.
                    cacheTag = "discoverPlaylistMembers_" + playlistId;

                    if (currentPage <= 1) {
                        // Clear cached data for this playlist on the first page
                        UiHelper.clearCachedFeed(false, false, cacheTag);
                    }

                    // Content that fails to parse leaves jsonArray0 null, which forces a network
                    // refresh.
                    String content = BoomService.sharedMediaPrefs.getString(cacheTag, "");
                    JSONArray jsonArray0 = null;

                    try {
                        jsonArray0 = new JSONArray(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (jsonArray0 != null) {
                        // The cache counts 15 members per page: on page 2, 20 cached members give
                        // 20 < 30, so it refreshes; with 30 or more it reads the cache.
                        if (jsonArray0.length() < (15 * currentPage)) {
                            refreshFeed = true;
                        }
                    } else if (jsonArray0 == null) {
                        // If there is no cached data refresh feed
                        refreshFeed = true;
                    }
                    if (jsonArray0 != null) {
                        // cached data exists
                        BoomService.AppLogger.logDebug("Music Feed Refresher", "jsonArray Size: " + jsonArray0.length(), false, true);
                    }
                    BoomService.AppLogger.logDebug("Music Feed Refresher", "currentPage: " + currentPage, false, true);
                    BoomService.AppLogger.logDebug("Music Feed Refresher", "refreshFeed: " + refreshFeed, false, true);

                    response = null;
                    if (refreshFeed == true) {
                        // Only pageNum and playlistID vary; spaces are then encoded as %20 before
                        // the GET is built.
                        playlistUrl = "https://music-feed.example/Code/FeedService.svc/PlaylistMembers?pageNum=" + currentPage + "&playlistID=" + playlistId + "&isPaging=false&action=&trackDetails=";
                        get = null;
                        client = new DefaultHttpClient();
                        try {
                            path = playlistUrl.toString().replaceAll("( )", "%20");
                            get = new HttpGet(path);
                        } catch (IllegalArgumentException exception) {
                            if (BoomService.isLoggable) {
                                exception.printStackTrace();
                            }
                        }
                        // Runs synchronously on this thread; a thrown error skips to the outer
                        // catch, leaving mediaItems empty and the cache unchanged.
                        response = client.execute(get);
                    }
                    // Proceed when the request succeeded or the cached feed is used
                    if (!((response == null || response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) && refreshFeed == true)) {
                        if (refreshFeed == true) {
                            responseStream = HttpResponseReader.getContent(response);
                            String content0 = HttpResponseReader.readString(responseStream);
                            jsonArray = new JSONArray(content0);

                            // On page 2 with 15 cached members and 15 fetched, jsonArray0 grows to
                            // 30 for saving, while only the 15 new members become items below.
                            if (jsonArray0 != null) {
                                // append the new items to the cached feed
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    jsonArray0.put(jsonArray.getJSONObject(i));
                                }
                            }
                        } else {
                            if (this$0.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2 && ((MusicServices.SongListAdapter2) this$0.lstYouTubeSongs.getAdapter()).items.size() > 0 && currentPage > 1) {
                                // The return still runs the outer finally; because mediaItems was
                                // reset to an empty list above, its get(0) throws and the catch
                                // there dismisses the progress dialog.
                                BoomService.AppLogger.logDebug("Music Feed Refresher", "Cached feed already in use do not proceed.", false, true);
                                // Later pages served from cache already show in the list, so stop
                                // without rebuilding it; a list that shows none loads the cache.
                                return;
                            }
                            // use cached data when the feed does not need refreshing
                            jsonArray = jsonArray0;
                            // The toast is shown only to debug accounts; the log line below is
                            // written for everyone.
                            if (MediaFileUtils.isDebugAccount()) {
                                UiHelper.showMessage(this$0.mHandler, "Cache Music Feed Loaded.", false, 2000, false);
                            }
                            BoomService.AppLogger.logDebug("Music Feed Refresher", "Cache Music Feed Loaded.", false, true);
                        }
                        // load playlist members into the feed
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each member needs MediaID, MusicID, ID, PlaylistID, IsVideo, Rating,
                            // Artist, Title, Duration, MediaArt and Genre; a missing one throws
                            // out of the loop, keeping items added so far and skipping the cache
                            // save.
                            MediaArtHelper.MediaItem item = new MediaArtHelper.MediaItem();

                            item.setMediaId(jsonArray.getJSONObject(i).getString("MediaID"));
                            // YouTubeVideoID is optional: if it is absent, the error is printed
                            // and the item is still built.
                            try {
                                item.setVideoId(jsonArray.getJSONObject(i).getString("YouTubeVideoID"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            item.setSongId(jsonArray.getJSONObject(i).getString("MusicID"));
                            item.setId(jsonArray.getJSONObject(i).getString("ID"));
                            item.setAlbum(jsonArray.getJSONObject(i).getString("PlaylistID"));

                            String isVideo = jsonArray.getJSONObject(i).getString("IsVideo");
                            String ratingString = jsonArray.getJSONObject(i).getString("Rating");

                            // Ratings become one to five stars, with decimals rounded first, so
                            // "3.6" gives 4 and four stars; values under 1 or text that fails to
                            // parse become "Unrated", and values above 5 keep their original text.
                            try {
                                if (ratingString.contains(".")) {
                                    int roundedRating = Math.round(Float.parseFloat(ratingString));

                                    if (roundedRating == 1) {
                                        ratingString = "★";
                                    } else if (roundedRating == 2) {
                                        ratingString = "★★";
                                    } else if (roundedRating == 3) {
                                        ratingString = "★★★";
                                    } else if (roundedRating == 4) {
                                        ratingString = "★★★★";
                                    } else if (roundedRating == 5) {
                                        ratingString = "★★★★★";
                                    } else if (roundedRating < 1) {
                                        ratingString = "Unrated";
                                    }
                                } else {
                                    int rating = Integer.parseInt(ratingString);

                                    if (rating == 1) {
                                        ratingString = "★";
                                    } else if (rating == 2) {
                                        ratingString = "★★";
                                    } else if (rating == 3) {
                                        ratingString = "★★★";
                                    } else if (rating == 4) {
                                        ratingString = "★★★★";
                                    } else if (rating == 5) {
                                        ratingString = "★★★★★";
                                    } else if (rating < 1) {
                                        ratingString = "Unrated";
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ratingString = "Unrated";
                            }

                            item.setRating(ratingString);
                            item.setArtist(MusicServices.properCase(jsonArray.getJSONObject(i).getString("Artist")));
                            item.setTitle(MusicServices.properCase(jsonArray.getJSONObject(i).getString("Title")));
                            item.setTrackNumber("0");
                            // Duration arrives in milliseconds and is truncated to whole seconds,
                            // so "215999" becomes "215"; non-numeric text throws and ends the
                            // loop.
                            item.setDurationSeconds(String.valueOf((Integer.parseInt(jsonArray.getJSONObject(i).getString("Duration")) / 1000)));
                            item.setArtUrl(jsonArray.getJSONObject(i).getString("MediaArt"));
                            item.setGenre(jsonArray.getJSONObject(i).getString("Genre"));

                            if (isVideo.equalsIgnoreCase("false")) {
                                item.setSelected(true);
                            } else {
                                item.setVideo(true);
                                // Video members have their art URL cleared; only non-video members
                                // get a playback path below.
                                item.setArtUrl("");
                            }
                            item.setVideo(false);
                            item.setSelected(true);

                            if (isVideo.equalsIgnoreCase("false")) {
                                // A SourceUrl without "BoomCache" is used as is, with the
                                // client_id query added; otherwise a track stream URL is built
                                // from the item's art URL value.
                                if (!jsonArray.getJSONObject(i).getString("SourceUrl").contains("BoomCache")) {
                                    item.setPath(jsonArray.getJSONObject(i).getString("SourceUrl") + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID");
                                    item.setSource(jsonArray.getJSONObject(i).getString("SourceUrl") + "?client_id=YOUR_SOUNDCLOUD_CLIENT_ID");
                                } else {
                                    item.setPath("https://api.soundcloud.com/tracks/" + item.getArtUrl() + "/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID");
                                    item.setSource("https://api.soundcloud.com/tracks/" + item.getArtUrl() + "/stream?client_id=YOUR_SOUNDCLOUD_CLIENT_ID");
                                }
                            }

                            MediaArtHelper.mediaItems.add(item);
                        }

                        // When a cache existed, it already holds the appended page, or is the same
                        // array on a cache read, so it is saved whole; otherwise only the fetched
                        // page is saved under cacheTag.
                        if (jsonArray0 != null) {
                            jsonArray = jsonArray0;
                        } // the cached array now also holds the new items
                        BoomService.sharedMediaPrefs.edit().putString(cacheTag, jsonArray.toString()).apply();
                    } else {
                        // A failed request leaves mediaItems empty and the cache unchanged; only
                        // the error body is logged under cacheTag.
                        BoomService.AppLogger.logError(cacheTag, HttpResponseReader.readErrorBody(response).toString(), false, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // searchResponse is cleared and nulled only when at least five items loaded; the
                // finally nulls it even if clear throws.
                if (MediaArtHelper.mediaItems.size() >= 5) {
                    try {
                        this$0.searchResponse.clear();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        this$0.searchResponse = null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The first item's thumbnail is used for the header art; an empty mediaItems
                // throws here and goes straight to the catch that dismisses the progress dialog.
                String blankArtUrl = MediaArtHelper.mediaItems.get(0).getThumbnail();
                Bitmap artBitmap = null;
                try {
                    // Picasso's get() loads synchronously on this background thread; any failure
                    // leaves artBitmap null, so the placeholder is used.
                    artBitmap = Picasso.with(UiHelper.getContext()).load(blankArtUrl).priority(Picasso.Priority.HIGH).get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Header height is 55% of eq_layout_height, so a 400 px dimension gives 220 px.
                scaleHeight = (int) (UiHelper.getContext().getResources().getDimensionPixelSize(R.dimen.eq_layout_height) * .55f);
                BoomService.AppLogger.logInfo("Engine", "Playlist Header Height: " + scaleHeight, false, true);
                if (artBitmap == null) {
                    enableSvg = true;
                    // The placeholder is rendered from SVG only once, with 320 and scaleHeight as
                    // size arguments, and is kept in MediaArtHelper.blankArtBitmap for later runs.
                    if (MediaArtHelper.blankArtBitmap == null) {
                        MediaArtHelper.blankArtBitmap = BitmapUtils.loadSvgBitmap(UiHelper.getCurrentActivity().getApplicationContext(), "drawables/blank_art_large.svg", "unknownart", 320, scaleHeight, false);
                    }
                    artBitmap = MediaArtHelper.blankArtBitmap;
                    if (artBitmap != null) {
                        // enableSvg stays true when real art loaded; with the placeholder it
                        // becomes false, so no blurred copy is made.
                        enableSvg = false;
                    }
                }
                // The scale fits the art to both limits: 500x500 art with scaleHeight 220 on a
                // 1080 px wide screen gives min(0.44, 2.16) = 0.44, or 220x220.
                scale = (float) scaleHeight / artBitmap.getHeight();
                scale = Math.min((float) this$0.globalContext.getResources().getDisplayMetrics().widthPixels / artBitmap.getWidth(), scale);
                // The shared placeholder is not scaled, so the cached instance stays as rendered.
                if (artBitmap != MediaArtHelper.blankArtBitmap) {
                    artBitmap = BitmapUtils.scaleBitmap(artBitmap, scale, scale);
                    blankBitmap = artBitmap;
                } else {
                    blankBitmap = artBitmap;
                }
                // The top bar gets its own mutable copy, so later changes to it do not touch
                // blankBitmap.
                topBarBlankBitmap = blankBitmap.copy(blankBitmap.getConfig(), true);
                if (enableSvg == true) {
                    // A blur radius of 100 is applied only to real art; with the placeholder,
                    // blurredBitmap is null.
                    blurredBitmap = BitmapUtils.blurBitmap(blankBitmap, 100);
                } else {
                    blurredBitmap = null;
                }
                myDrawable = this$0.configureMenuButtons();
                // The scroll position is read here, on this thread, and passed to
                // PlaylistRestoreTask.
                int scrollPosition = MusicServices.lastScrollPosition;
                this$0.isStartLoad = false;
                // Devices with an ARMv6 or plain armeabi ABI wait 8000 ms before
                // MusicServices$47$3 runs; all others wait 3000 ms.
                if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
                    waitTime = 8000;
                } else {
                    waitTime = 3000;
                }
                this$0.mHandler.postDelayed(new MusicServices$47$3(this), waitTime);

                // This is posted without delay, so it runs on mHandler's thread before the delayed
                // runnable above.
                this$0.mHandler.post(new PlaylistRestoreTask(this, blurredBitmap, topBarBlankBitmap, myDrawable, scrollPosition));
            } catch (Exception e) {
                // Any failure in the header step closes the shared progress dialog, so the loading
                // indicator does not stay on screen.
                try {
                    UiHelper.progressDialog.dismiss();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                e.printStackTrace();
            }
        }
    }
}
