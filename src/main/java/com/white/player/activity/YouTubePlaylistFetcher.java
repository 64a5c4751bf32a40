/*
 * Loads one page of up to 25 playlist entries from YouTube on a background thread and rebuilds the
 * shared MediaArtHelper.mediaItems list from it. A run first posts a loading dialog and a
 * 50-second timeout check to the MusicServices handler. It then builds an authorized client from
 * the static credential and the stored account name, and requests video details for each entry to
 * fill in art, view count, artist, title and duration. When the user must grant consent, it saves
 * restorable state and opens the consent screen. The finally step clears the loading flag and
 * posts follow-up work to the UI handler on every exit path.
 */
package com.white.player.activity;

import android.app.Activity;
import android.os.Build;

import com.google.api.services.youtube.model.PlaylistItem;
import com.google.api.services.youtube.model.Thumbnail;
import com.google.api.services.youtube.model.Video;
import com.google.api.services.youtube.model.VideoListResponse;

import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.white.player.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

class YouTubePlaylistFetcher extends Thread {
    /**
     * Supplies the handler, context, strings and response field used here; the posted runnables
     * and the finally step read it too.
     */
    final MusicServices musicServices;
    /**
     * When true and MediaArtHelper.mediaItems already holds entries, no request is made and only
     * the finally step runs.
     */
    final boolean shouldRestore;

    /**
     * An empty string requests the first page and resets MusicServices.pageNumTracker to 1. It
     * must not be null: equalsIgnoreCase is called on it, and the exception would end the fetch in
     * the generic catch.
     */
    final String pageToken;
    /**
     * Playlist to read; it is also stamped on each built media item and saved with the state when
     * consent is needed.
     */
    final String playlistId;

    YouTubePlaylistFetcher(MusicServices services, boolean restore, String id, String token) {
        this.musicServices = services;
        this.shouldRestore = restore;
        this.playlistId = id;
        this.pageToken = token;
    }

    /**
     * Exceptions from the API requests end in the catch blocks below, so a failed load is logged
     * or reported rather than thrown out of run.
     */
    @Override
    public void run() {


        // Start with a try
        try {

            // Begin adding content to the view
            if(shouldRestore != true || MediaArtHelper.mediaItems == null || (MediaArtHelper.mediaItems != null && MediaArtHelper.mediaItems.size() <= 0)) {
                // This branch holds the whole fetch and runs unless a restore finds cached items.
                // The dialog is created only when none is showing, so an open one is reused rather
                // than stacked.
                musicServices.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing())
                                    || UiHelper.progressDialog == null) {
                                /* Display loading icon */
                                UiHelper.progressDialog = UiHelper.showProgressDialog(musicServices.globalContext, "",
                                        musicServices.getString(R.string.activity__dialog__loading_please_wait_),
                                        true, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // If the dialog is still up 50 seconds after posting, it is dismissed and the
                // timed-out message appears; if it is already closed, this does nothing.
                musicServices.mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                                UiHelper.progressDialog.dismiss();
                                UiHelper.showMessage(musicServices.mHandler, musicServices
                                        .getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__),
                                        false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 50000);

            // The credential is built once and kept in a static field for later runs, while the
            // account name below is re-read from preferences on every run.
            if(AppResourceUtils.credential == null)
            {

                // Load YouTube
                final ArrayList<String> arrayList = new ArrayList();
                arrayList.add("profile");
                arrayList.add("https://www.googleapis.com/auth/youtube");
                arrayList.add("https://www.googleapis.com/auth/youtube.upload");
                arrayList.add("https://www.googleapis.com/auth/youtubepartner");
                AppResourceUtils.credential      = GoogleAccountCredential.usingOAuth2(musicServices.globalContext.getApplicationContext(), arrayList);
            }
            AppResourceUtils.credential.setSelectedAccountName(AppConstants.preferences.getString("accountName", (String)null));

			/* YouTube object used to make all API requests. */
            MusicServices.youtube = new com.google.api.services.youtube.YouTube.Builder(MusicServices.HTTP_TRANSPORT, MusicServices.JSON_FACTORY, AppResourceUtils.credential).setApplicationName("BoomCap Music").build();

            // The client is rebuilt each run and stored in the static MusicServices.youtube, which
            // the per-entry video requests below also use.
            final com.google.api.services.youtube.YouTube.PlaylistItems.List list = MusicServices.youtube.playlistItems().list("id,snippet,contentDetails");
            list.setKey("YOUR_API_KEY");
            list.setPlaylistId(this.playlistId);


            // Fetch the items of the requested playlist.

            List<PlaylistItem> items = null;

            if (!pageToken.equalsIgnoreCase("")) {
                list.setPageToken(pageToken);
            } else {

                // first page: reset the page tracker


                MusicServices.pageNumTracker = 1;

                list.setPageToken("");
            }

            // Set only the fields required from the request.
            list.setFields("nextPageToken,pageInfo,prevPageToken,items(id,kind,snippet/title,snippet/publishedAt,snippet/thumbnails/default/url,contentDetails/videoId)");
            // The fields filter keeps only what the loop reads. With 25 results per page, a
            // 60-entry playlist takes three runs with successive tokens: 25, 25, then 10.
            list.setMaxResults(25L);

            try {
                // An IOException here is logged and passed on to the outer catch blocks, so no
                // earlier response is read as this page.
                musicServices.playlistsResponse = list.execute();
            } catch (IOException e1) {
                e1.printStackTrace();
                throw e1;
            }

            // Read the items from the API response.

                items = musicServices.playlistsResponse.getItems();

                // An empty or missing page leaves MediaArtHelper.mediaItems as it was; only a page
                // with entries replaces the list.
                if (items != null && items.size() > 0) {

                    // A fresh list replaces the earlier contents instead of appending, so
                    // afterwards the shared list holds only entries from this page.
                    MediaArtHelper.mediaItems = new ArrayList<>();

                    // Build a media item for each playlist entry

                    for (final PlaylistItem playlistItem : items) {
								/*
								 * Now that we have the playlist item metadata,
								 * request the Video object for each one so we can
								 * get additional content detail information.
								 */

                        try {

                            // start grabbing all of the necessary data for our new playlist object
                            final com.google.api.services.youtube.YouTube.Videos.List list2 = MusicServices.youtube.videos().list(playlistItem.getContentDetails().getVideoId());
                            list2.setKey("YOUR_API_KEY");
                            list2.setId(playlistItem.getContentDetails().getVideoId());
                            list2.setPart("snippet,contentDetails,player,statistics");
                            list2.setFields("items(snippet/title,snippet/thumbnails/default/url,snippet/thumbnails/high/url,contentDetails/duration,player/embedHtml,statistics/viewCount)");
                            // One extra request is made per entry, so a full page of 25 costs 26
                            // API calls in total.
                            final List<Video> itemsList = ((VideoListResponse)list2.execute()).getItems();
                            // An empty result makes get(0) throw. The per-entry catch below then
                            // logs it and skips this entry, and the loop carries on with the next
                            // one.
                            final Video video = itemsList.get(0);
                            final MediaArtHelper.MediaItem mediaItem = new MediaArtHelper.MediaItem();
                            // The high-resolution thumbnail is preferred, with the default one as
                            // the fallback when the snippet lacks it.
                            Thumbnail thumbnail = playlistItem.getSnippet().getThumbnails().getHigh();
                            if (thumbnail == null) {
                                thumbnail = playlistItem.getSnippet().getThumbnails().getDefault();
                            }
                            mediaItem.setVideoId(playlistItem.getContentDetails().getVideoId());
                            mediaItem.setPlaylistItemId(playlistItem.getId());
                            mediaItem.setPlaylistId(this.playlistId);
                            mediaItem.setPlayable(true);
                            // The 0.jpg image for this video id is used when
                            // AppResourceUtils.isUrlAvailable accepts it; otherwise the playlist
                            // thumbnail chosen above is used.
                            if (AppResourceUtils.isUrlAvailable("http://img.youtube.com/vi/" + playlistItem.getContentDetails().getVideoId() + "/0.jpg")) {
                                mediaItem.setArtUrl("http://img.youtube.com/vi/" + playlistItem.getContentDetails().getVideoId() + "/0.jpg");
                            } else {
                                mediaItem.setArtUrl(thumbnail.getUrl());
                            }
                            try {
                                // Any failure here, such as a missing statistics block, only
                                // leaves the rating unset; the entry is still built and added.
                                mediaItem.setRating("Plays: " + MusicServices.getIntwithSuffix(video.getStatistics().getViewCount().longValue()));
                            } catch (Exception e7) {
                                e7.printStackTrace();
                            }
                            String view = playlistItem.getSnippet().getTitle();
                            view = MusicServices.properCase(view);
                            String string;

                            // The artist is the part of the title before a dash or "feat"

                            try {
                                // A dash takes priority over either spelling of feat, and a title
                                // with none of them is used whole. For example, "Artist - Song"
                                // gives the artist "Artist " with its trailing space kept.
                                if (view.contains("-")) {
                                    string = view.substring(0, view.indexOf("-")).toString();
                                } else if (view.contains("Feat")) {
                                    string = view.substring(0, view.indexOf("Feat")).toString();
                                } else if (view.contains("feat")) {
                                    string = view.substring(0, view.indexOf("feat")).toString();
                                } else {
                                    string = view;
                                }
                            } catch (Exception e7) {
                                string = "Unknown artist";
                                e7.printStackTrace();
                            }
                            try {
                                // A name longer than 25 characters is cut to its first 25 plus an
                                // ellipsis, so a 30-character name becomes 28 characters.
                                if (string.length() > 25) {
                                    string = string.substring(0, 25) + "...";
                                }
                            } catch (Exception e7) {
                                e7.printStackTrace();
                            }
                            mediaItem.setArtist(string);
                            try {
                                // An empty title is stored as a fixed placeholder; any other title
                                // is stored after properCase.
                                if (view.equalsIgnoreCase("")) {
                                    mediaItem.setTitle("Untitled Song");
                                } else {
                                    mediaItem.setTitle(view);
                                }
                            } catch (Exception e7) {
                                e7.printStackTrace();
                            }
                            mediaItem.setTrackNumber("0");
                            try {
                                // Sum the values written before the H, M and S markers of the duration
                                final String[] split = video.getContentDetails().getDuration().split("");
                                // The duration string is examined one character at a time. For
                                // PT4M13S, the character two before M is T, so minutes is 4. The
                                // character two before S is the digit 1, so seconds is 13.
                                int index = 0;
                                int seconds = 0;
                                int minutes = 0;
                                int hours = 0;
                                while (index < split.length) {
                                    try {
                                        // Each marker reads at most the one or two characters
                                        // before it. A lookup before the start of the array throws
                                        // and is swallowed by the inner catch, leaving that
                                        // component at 0.
                                        if (split[index].matches("H")) {
                                            if (split[index - 2].matches("([0-9])")) {
                                                hours = Integer.parseInt(split[index - 2] + split[index - 1]);
                                            } else {
                                                hours = Integer.parseInt(split[index - 1]);
                                            }
                                        }
                                        if (split[index].matches("M")) {
                                            if (split[index - 2].matches("([0-9])")) {
                                                minutes = Integer.parseInt(split[index - 2] + split[index - 1]);
                                            } else {
                                                minutes = Integer.parseInt(split[index - 1]);
                                            }
                                        }
                                        if (split[index].matches("S")) {
                                            int parsedSeconds;
                                            if (split[index - 2].matches("([0-9])")) {
                                                parsedSeconds = Integer.parseInt(split[index - 2] + split[index - 1]);
                                            } else {
                                                parsedSeconds = Integer.parseInt(split[index - 1]);
                                            }
                                            seconds = parsedSeconds;
                                        }
                                    } catch (Exception ex) {
                                    }
                                    ++index;
                                }
                                // The components are summed into whole seconds, so PT1H2M3S gives
                                // 3600 + 120 + 3 = 3723, and PT4M13S gives 253.
                                mediaItem.setDurationSeconds(String.valueOf(seconds + minutes * 60 + hours * 60 * 60));
                            } catch (Exception ex2) {
                                // A duration that cannot be read at all is stored as --:-- instead
                                // of a number of seconds.
                                mediaItem.setDurationSeconds("--:--");
                                ex2.printStackTrace();
                            }
                            // Only entries that finished without an exception reach the shared
                            // list, so the list can be shorter than the page.
                            MediaArtHelper.mediaItems.add(mediaItem);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }

                }

            }
        } catch (UserRecoverableAuthIOException authException) {

            // The user has to grant access: save the state and ask for consent.
            musicServices.mHandler.post(new Runnable() {
                public void run() {
					/* Dismiss Dialog */
                    try {
                        if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                            UiHelper.progressDialog.dismiss();
                        }
                    } catch (final Exception ex) {

                    }
                }
            });

            // This blocks the worker thread, not the UI thread, for 4 seconds before the list is
            // cleared and consent is requested.
            try {
                Thread.sleep(4000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // clear the arraylist
            try {
                // The clear is wrapped so that a null list is only logged.
                MediaArtHelper.mediaItems.clear();
            } catch (Exception ex2) {
                ex2.printStackTrace();
            }


            try {
                // State is saved before the consent screen starts, with the playlist id, the page
                // token and the marker restore as its arguments. globalContext must be an Activity
                // for the launch with request code 1; otherwise the cast fails and is only logged.
                final Object[] array = new Object[3];
                array[0] = playlistId;
                array[1] = pageToken;
                array[2] = "restore";
                musicServices.saveActivityState(false, "discoverYouTubeVideos", array, 0);
                ((Activity) this.musicServices.globalContext).startActivityForResult(authException.getIntent(), 1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } catch (GoogleJsonResponseException e1) {


            e1.printStackTrace();

            // The code and message come from the JSON error details when present, otherwise from
            // the HTTP status. The dialog is left for the timeout checks to close.
            System.err.println("There was a service error: " + (e1.getDetails() != null ? e1.getDetails().getCode() + " : " + e1.getDetails().getMessage() : e1.getStatusCode() + " : " + e1.getStatusMessage()));

            UiHelper.showMessage(musicServices.mHandler,   musicServices.getString(R.string.activity__dialog__service_connection_failed_please_try_again_), false);

        } catch (Exception e2) {
            e2.printStackTrace();
        }  finally {

            // The scroll position is read at the end of the fetch and handed to the runnable
            // posted last.
            int mLastScrollPosition = MusicServices.lastScrollPosition;
            // isStartLoad is cleared on every exit path, including failures and the restore skip.
            musicServices.isStartLoad = false;

            // The closing timeout check waits 3 seconds, or 8 seconds when the device ABI is
            // armeabi or contains armeabi-v6.
            int postDelayDuration = 3000;

            //For lower performance devices
            if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
               postDelayDuration = 8000;
            }

            // If the dialog is still open after this delay, it is dismissed with the timed-out
            // message; otherwise nothing is shown.
            musicServices.mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                            UiHelper.progressDialog.dismiss();
                            UiHelper.showMessage(musicServices.mHandler, musicServices
                                    .getString(R.string.activity__dialog__request_timed_out_please_ensure_that_data_or_wifi_connection_is_active__),
                                    false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, postDelayDuration);
            // It is posted without delay, so on the UI thread it runs before the delayed check
            // above.
            musicServices. mHandler.post(new MusicServices$46$5(this,mLastScrollPosition));

        }
    }



}
