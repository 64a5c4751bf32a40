/*
 * Rebuilds the shared queue MediaArtHelper.mediaItems on a background thread from the JSON array
 * cached in BoomService.sharedMediaPrefs under "boomcap_cache_jsonqueue". The rebuild is skipped
 * only when a restore was requested and the queue already holds items. Before parsing, it posts
 * two companion runnables to the service handler, one at once and one 50 seconds later, and calls
 * checkAdLoader. Each cached entry becomes a MediaItem whose play count comes from
 * AppConstants.preferences, and whose path switches to a local .dat file when one exists in the
 * cache subdirectory. On every outcome the finally block posts two more runnables, one after 4
 * seconds and one immediately.
 */
package com.white.player.activity;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;

// MusicServices$34 - refresh queue thread
    class MusicServices$34 extends Thread {
        /**
         * Enclosing service; supplies mHandler, checkAdLoader and globalContext to the run method.
         */
        final MusicServices this$0;
        /**
         * When true, an existing non-empty queue is kept and only the finally-block posts run.
         */
        final boolean val$shouldRestore;

        @Override
        public void run() {
            try {
                // Example: shouldRestore true with 5 queued items skips the rebuild; shouldRestore
                // false rebuilds regardless and replaces whatever was queued; a null or empty
                // queue is rebuilt either way.
                if (!val$shouldRestore || MediaArtHelper.mediaItems == null
                        || MediaArtHelper.mediaItems != null
                        && MediaArtHelper.mediaItems.size() <= 0) {
                    // Both runnables go through the service handler, so they run on its thread;
                    // the second fires 50000 ms (50 s) after posting.
                    this$0.mHandler.post(new MusicServices$34$1(this));

                    this$0.mHandler.postDelayed(new MusicServices$34$2(this), 50000L);
                    this$0.checkAdLoader();

                    // Ok now load cached json data
                    String _jsonQueue = BoomService.sharedMediaPrefs.getString(
                            "boomcap_cache_jsonqueue", null);
                    JSONArray jsQueue;
                    // A missing cache key yields an empty array, so the queue ends up as an empty
                    // list rather than null.
                    if (_jsonQueue != null) {
                        jsQueue = new JSONArray(_jsonQueue);
                    } else {
                        jsQueue = new JSONArray();
                    }

                    // The new list is assigned to the static field before it is filled, so it
                    // grows entry by entry while the loop runs.
                    MediaArtHelper.mediaItems = new ArrayList<MediaArtHelper.MediaItem>();
                    MediaArtHelper.MediaItem st;

                    // If we have items, add them to the list
                    if (jsQueue != null && jsQueue.length() > 0)
                        for (int i = 0; i < jsQueue.length(); i++) {
                            // A broken entry is skipped, the rest of the queue still loads
                            try {
                                // Entries whose MediaID has two or fewer characters are dropped; a
                                // missing MediaID throws JSONException, which the per-entry catch
                                // logs before moving to the next entry.
                                if (jsQueue.getJSONObject(i).getString("MediaID")
                                        .length() <= 2)
                                    continue;
                                st = new MediaArtHelper.MediaItem();
                                st.setMediaId(jsQueue.getJSONObject(i).getString(
                                        "MediaID"));

                                // YouTubeVideoID is optional: its absence is logged and the entry
                                // still loads.
                                try {
                                    st.setVideoId(jsQueue.getJSONObject(i)
                                            .getString("YouTubeVideoID"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                st.setId(jsQueue.getJSONObject(i).getString("ID"));

                                // IsVideo is required; without it the per-entry catch skips the
                                // whole entry, and the value is used again when choosing the path
                                // below.
                                String isVideo = jsQueue.getJSONObject(i)
                                        .getString("IsVideo");
                                if (isVideo.equalsIgnoreCase("false"))
                                    st.setSelected(true);
                                else
                                    st.setVideo(true);

                                st.setVideo(false);
                                st.setSelected(true);

                                // Play count is stored under "userTrackPlays" followed by
                                // getPath2(), and defaults to 0 when nothing was saved.
                                try {
                                    String pathId = st.getPath2();
                                    st.playCount = AppConstants.preferences.getInt(
                                            "userTrackPlays" + pathId, 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Rating, Artist, Title and AlbumID are required, so a missing one
                                // drops the entry; artist and title pass through
                                // MusicServices.properCase.
                                st.setRating(jsQueue.getJSONObject(i).getString(
                                        "Rating"));
                                st.setArtist(MusicServices.properCase(jsQueue
                                        .getJSONObject(i)
                                        .getString(
                                                "Artist")));
                                st.setTitle(MusicServices.properCase(jsQueue
                                        .getJSONObject(i)
                                        .getString(
                                                "Title")));
                                st.setAlbumId(jsQueue.getJSONObject(i).getString(
                                        "AlbumID"));
                                // MediaArt and Duration are optional and are only logged when
                                // absent.
                                try {
                                    st.setArtUrl(jsQueue.getJSONObject(i)
                                            .getString("MediaArt"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    st.setDurationSeconds(jsQueue.getJSONObject(i)
                                            .getString("Duration"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Only entries whose IsVideo equals "false", ignoring case, get
                                // SourceUrl as both path and source.
                                try {
                                    if (isVideo.equalsIgnoreCase("false")) {
                                        st.setPath(jsQueue.getJSONObject(i)
                                                .getString("SourceUrl"));
                                        st.setSource(jsQueue.getJSONObject(i)
                                                .getString("SourceUrl"));

                                        // The local copy path is the art URL's cache subdirectory,
                                        // then "/", the art URL and ".dat"; if building it throws,
                                        // thumbPath stays empty, exists() is false, and the item
                                        // keeps SourceUrl.
                                        String thumbPath = "";
                                        try {
                                            thumbPath = AppResourceUtils
                                                    .getBoomCacheSubdirectory(
                                                            st.getArtUrl())
                                                    .getAbsolutePath()
                                                    + "/"
                                                    + st.getArtUrl() + ".dat";
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        File thumbFile = new File(thumbPath);
                                        // When the .dat file is present the item is marked offline
                                        // and its path points at that file instead of the URL.
                                        if (thumbFile.exists()) {
                                            st.setOffline(true);
                                            st.setPath(thumbPath);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Reached only when every required field parsed without throwing.
                                MediaArtHelper.mediaItems.add(st);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    this$0.globalContext = this$0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    // Runs on every outcome, including the restore case that skips parsing: one
                    // runnable after 4000 ms, one as soon as the handler is free.
                    this$0.mHandler.postDelayed(new MusicServices$34$3(this), 4000L);

                    this$0.mHandler.post(new MusicServices$34$4(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Captures the service and the restore flag; run executes only after start() is called on
         * the thread.
         */
        MusicServices$34(MusicServices services, final boolean shouldRestore) {
            super();
            this$0 = services;

            val$shouldRestore = shouldRestore;
        }
    }
