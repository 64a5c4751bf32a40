package com.white.player.activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.white.player.R;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

import network.HttpResponseReader;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Player activity that also receives gesture and surface callbacks. Several members are static, so
 * they are shared by every instance and read from worker threads.
 */
public class MediaPlayerUI extends AppCompatActivity implements
        GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, SurfaceHolder.Callback {

    /**
     * Written by the local-playlist branches and read later inside a runnable posted to the
     * handler. The posted code sees whatever cursor was assigned last, not necessarily the one
     * that existed when it was posted.
     */
    public static Cursor globalCursor;
    /**
     * Worker threads post all UI work through this handler. Callers reach it by casting the
     * current activity to MediaPlayerUI, so that activity must be the one in front when a worker
     * thread posts.
     */
    public Handler mHandler = null;
    /**
     * The click handler picks a branch by matching substrings of these labels ("Online", "Queue to
     * Local Playlist", "Song to Local Playlist"). Renaming a label changes which branch runs.
     */
    public String[] contextPlaylistSaving = {"Add Queue to Online Playlist", "Add Queue to Local Playlist", "Add Song to Local Playlist"};


    /**
     * Shows the playlist options menu for saving the queue or the current song
     * to an online or a local playlist.
     */
    private static void getPlaylistOperationContextMenu(final String[] contextPlaylistSaving, final MediaArtHelper.MediaItem selectedYouTubeItem) {
        // Any failure while building the menu is printed and the menu is never shown.
        try {
            final Dialog dialog = AppResourceUtils.createContextMenu();
            // View ids are looked up by name at run time against the package name. A renamed id
            // resolves to 0, findViewById then returns null, and the resulting exception ends up
            // in the outer catch.
            final ListView mListView = (ListView) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("lstMenuItems", "id", dorroLor.beatbox.media.flash.AppConstants.PACKAGE_NAME));


            final TextView title = (TextView) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("txtContextTitle", "id", dorroLor.beatbox.media.flash.AppConstants.PACKAGE_NAME));

            selectedYouTubeItem.getTitle();

            title.setText("Playlist Options");

            // The adapter shows the same array that onItemClick indexes, so a click position maps
            // straight back to its label.
            AppResourceUtils.MenuListAdapter mAdapter = new AppResourceUtils.MenuListAdapter(UiHelper.getCurrentActivity(), contextPlaylistSaving);
            mListView.setAdapter(mAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    try {
                        // "Online" is tested first. A label containing it never reaches the local
                        // branches.
                        if (contextPlaylistSaving[position].contains("Online")) {
                            // Saving online needs a current item that has a song id. Otherwise
                            // nothing happens and the finally block only closes the menu.
                            if (BoomService.CurrentMediaObject != null) {
                                if (BoomService.CurrentMediaObject.getSongId() != null) {
                                    // The work starts on a new thread and comes back to the UI
                                    // thread through mHandler for every dialog.
                                    new Thread(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {

                                                // CurrentMediaObject is static and can change
                                                // between the click and the moment this thread runs,
                                                // so the song id is checked again here.
                                                if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.getSongId() == null) {
                                                    return;
                                                }

                                                ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        try {
                                                            // Choosing Yes asks for a name and creates a new
                                                            // online playlist. Choosing No passes false to
                                                            // addToOnlinePlaylist, which uses the other path.
                                                            final Dialog newPlaylistDialog = UiHelper.createConfirmDialog(
                                                                    UiHelper.getCurrentActivity().getString(R.string.activity__dialog__new_playlist_), UiHelper.getCurrentActivity().getString(R.string.activity__dialog__would_you_like_to_create_a_new_online_playlist__), UiHelper.getCurrentActivity());
                                                            final Button btnOK = (Button) newPlaylistDialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("btnOK", "id", dorroLor.beatbox.media.flash.AppConstants.PACKAGE_NAME));
                                                            final Button btnCancel = (Button) newPlaylistDialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("btnCancel", "id", dorroLor.beatbox.media.flash.AppConstants.PACKAGE_NAME));

                                                            btnOK.setText(UiHelper.getCurrentActivity().getString(R.string.activity__dialog__yes));
                                                            btnCancel.setText(UiHelper.getCurrentActivity().getString(R.string.activity__dialog__no));

                                                            btnOK.setOnClickListener(new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {
                                                                    try {
                                                                        // Second dialog, which collects the name of the new
                                                                        // playlist.
                                                                        final Dialog dialog = UiHelper.createInputDialog(
                                                                                UiHelper.getCurrentActivity().getString(R.string.activity__dialog__create_a_new_online_playlist_), "", UiHelper.getCurrentActivity());
                                                                        final EditText text = (EditText) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("txtEnterText", "id", dorroLor.beatbox.media.flash.AppConstants.PACKAGE_NAME));
                                                                        final Button btnOK = (Button) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("btnOK", "id", dorroLor.beatbox.media.flash.AppConstants.PACKAGE_NAME));
                                                                        final Button btnCancel = (Button) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("btnCancel", "id", dorroLor.beatbox.media.flash.AppConstants.PACKAGE_NAME));

                                                                        text.setHint("Enter a playlist name.");


                                                                        btnOK.setText(UiHelper.getCurrentActivity().getString(R.string.activity__dialog__yes));
                                                                        btnCancel.setText(UiHelper.getCurrentActivity().getString(R.string.activity__dialog__no));

                                                                        btnOK.setOnClickListener(new View.OnClickListener() {

                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                try {
                                                                                    // The name is read on the UI thread before the
                                                                                    // worker starts, because views are not touched off
                                                                                    // the main thread. An empty name is sent exactly as
                                                                                    // typed.
                                                                                    final String x = text.getText().toString();

                                                                                    new Thread() {
                                                                                        @Override
                                                                                        public void run() {
                                                                                            try {
                                                                                                ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {
                                                                                                    @Override
                                                                                                    public void run() {
                                                                                                        try {
                                                                                                            if (UiHelper.progressDialog == null || UiHelper.progressDialog.isShowing() == false) {
                                                                                                                UiHelper.progressDialog = UiHelper.showProgressDialog(UiHelper.getCurrentActivity(), "", UiHelper.getCurrentActivity().getString(R.string.activity__dialog__adding_track_s_please_wait__), true, true);
                                                                                                            }
                                                                                                        } catch (Exception e) {
                                                                                                            if (!BoomService.isLoggable) {
                                                                                                                e.printStackTrace();
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                });
                                                                                                // Set only when building the queue JSON throws. In
                                                                                                // that case no request is made and the generic
                                                                                                // playlist error is shown instead.
                                                                                                Boolean hasFailed = false;
                                                                                                StringBuilder sb2 = new StringBuilder();
                                                                                                // The array text is built by hand. A comma follows
                                                                                                // every element, so two tracks give "[{...},{...},]"
                                                                                                // and an empty queue gives "[]".
                                                                                                sb2.append("[");

                                                                                                try {
                                                                                                    int i = 0;
                                                                                                    // Only queue items that have a song id are included.
                                                                                                    // Items without one are skipped silently.
                                                                                                    for (i = 0; i < MediaArtHelper.queue.getCount(); i++) {
                                                                                                        if (MediaArtHelper.queue.getItem(i).getSongId() != null) {
                                                                                                            MediaArtHelper.MediaItem x = MediaArtHelper.queue.getItem(i);


                                                                                                            Map<String, Object> toJSON = new HashMap<String, Object>();

                                                                                                            toJSON.put("ID", x.getId());
                                                                                                            toJSON.put("songID", x.getSongId());
                                                                                                            toJSON.put("artist", x.getArtist());
                                                                                                            toJSON.put("title", x.getTitle());
                                                                                                            toJSON.put("rating", x.getRating());
                                                                                                            // Stored as the text "true" or "false", not as a
                                                                                                            // JSON boolean.
                                                                                                            toJSON.put("isvideo", x.isVideo() + "");
                                                                                                            toJSON.put("mediaArt", x.getMediaArt());

                                                                                                            // Cached tracks fall back to the public stream URL of the song.
                                                                                                            if (x.isVideo() == false && x.getSourceUrl() != null) {
                                                                                                                // For non-cached sources, the client_id query string
                                                                                                                // is stripped before the URL is sent.
                                                                                                                if (!x.getSourceUrl().contains("BoomCache")) {
                                                                                                                    toJSON.put("sourceUrl", x.getSourceUrl().replace("?client_id=YOUR_SOUNDCLOUD_CLIENT_ID", ""));
                                                                                                                } else {
                                                                                                                    toJSON.put("sourceUrl", "https://api.soundcloud.com/tracks/" + x.getSongId() + "/stream");
                                                                                                                }
                                                                                                            } else {
                                                                                                                // Videos and items without a source URL are sent
                                                                                                                // with an empty sourceUrl.
                                                                                                                toJSON.put("sourceUrl", "");
                                                                                                            }

                                                                                                            // Gson serialises the HashMap, so the key order in
                                                                                                            // each element follows the map and not the order of
                                                                                                            // the put calls.
                                                                                                            Gson gson = new GsonBuilder().create();
                                                                                                            String json = gson.toJson(toJSON, Map.class);

                                                                                                            sb2.append(json);

                                                                                                            sb2.append(",");
                                                                                                        }
                                                                                                    }
                                                                                                } catch (Exception e2) {
                                                                                                    hasFailed = true;
                                                                                                    e2.printStackTrace();
                                                                                                }
                                                                                                if (hasFailed == false) {
                                                                                                    sb2.append("]");

                                                                                                    URLEncoder.encode(sb2.toString(), "utf-8");
                                                                                                    HttpResponse response = null;

                                                                                                    // The token is reloaded only when it is exactly the
                                                                                                    // empty string. A null token is left as it is.
                                                                                                    if ("".equals(UiHelper.fbAccessToken)) { // Load the access token if none is set.
                                                                                                        UiHelper.loadAccessToken(UiHelper.getCurrentActivity());
                                                                                                    }

                                                                                                    try {
                                                                                                        // Only whether the token is set is logged, never its
                                                                                                        // value.
                                                                                                        BoomService.AppLogger.logDebug("Facebook Access Token", "UserFBAccessTokenString: " + (UiHelper.fbAccessToken == null || UiHelper.fbAccessToken.length() == 0 ? "(empty)" : "(set)"), true, true);
                                                                                                    } catch (Exception e2) {
                                                                                                        e2.printStackTrace();
                                                                                                    }

                                                                                                    DefaultHttpClient httpClient = new DefaultHttpClient();
                                                                                                    HttpPost httppost = new HttpPost("https://service.example/Code/PlaylistService.svc/CreateUserPlaylist");

                                                                                                    // songQueue carries the array as a string value, not
                                                                                                    // as a nested JSON array, so it reaches the server
                                                                                                    // as escaped text inside the object.
                                                                                                    JSONObject playlistObj = new JSONObject();
                                                                                                    playlistObj.put("accessToken", UiHelper.fbAccessToken);
                                                                                                    playlistObj.put("playListName", x);
                                                                                                    playlistObj.put("IsPrivate", true);
                                                                                                    playlistObj.put("songQueue", sb2.toString());

                                                                                                    // The body is encoded as UTF-8 so that non-ASCII
                                                                                                    // playlist names reach the server intact.
                                                                                                    StringEntity entity = new StringEntity(playlistObj.toString(), "UTF-8");
                                                                                                    entity.setContentType("application/json");
                                                                                                    httppost.setEntity(entity);

                                                                                                    // Make the request.
                                                                                                    response = httpClient.execute(httppost);

                                                                                                    // Process the results.
                                                                                                    int statusCode = response.getStatusLine().getStatusCode();
                                                                                                    // Only status 200 is read. Any other status shows no
                                                                                                    // message unless the account is a debug account.
                                                                                                    if (statusCode == 200) {
                                                                                                        String result = HttpResponseReader.readBody(response);
                                                                                                        // Success means the body contains "true" or "True"
                                                                                                        // anywhere in it.
                                                                                                        if (result.contains("true") || result.contains("True")) {
                                                                                                            UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__songs_successfully_added_to_playlist__), false);
                                                                                                        } else {
                                                                                                            UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__operation_failed_to_update_playlist_please_try_again__) + " - " + result, false);
                                                                                                            BoomService.AppLogger.logError("UpdateUserPlaylist", "Result: " + result.replaceAll("\"", ""), true, true);
                                                                                                        }
                                                                                                        try {
                                                                                                            // The discover playlists section is refreshed after
                                                                                                            // every 200 response, whether the server reported
                                                                                                            // success or not.
                                                                                                            UiHelper.reloadSection(false, true, "discoverPlaylists");
                                                                                                        } catch (Exception e) {
                                                                                                            e.printStackTrace();
                                                                                                        }
                                                                                                    } else if (AppResourceUtils.isDebugAccount()) {
                                                                                                        UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, "Operation has failed (Status Code): " + response.getStatusLine().getStatusCode(), false);
                                                                                                    }


                                                                                                } else {
                                                                                                    UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__an_error_has_occurred_while_attempting_to_update_this_playlist_please_try_again__), false);
                                                                                                }

                                                                                            } catch (Exception e) {
                                                                                                e.printStackTrace();
                                                                                            } finally {
                                                                                                // Cleanup runs whatever the outcome. It is posted
                                                                                                // only while the progress dialog is showing, so when
                                                                                                // that dialog never appeared the name dialog stays
                                                                                                // open.
                                                                                                try {
                                                                                                    if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing() == true) {
                                                                                                        ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {

                                                                                                            @Override
                                                                                                            public void run() {
                                                                                                                // The handler runs this on the main thread, so this
                                                                                                                // raises the priority of the UI thread itself.
                                                                                                                android.os.Process.setThreadPriority(-11);

                                                                                                                try {
                                                                                                                    if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing() == true) {
                                                                                                                        UiHelper.progressDialog.dismiss();
                                                                                                                    }
                                                                                                                } catch (Exception e) {
                                                                                                                    e.printStackTrace();
                                                                                                                } finally {
                                                                                                                    // Closes the name dialog whether or not the progress
                                                                                                                    // dialog could be dismissed.
                                                                                                                    dialog.dismiss();
                                                                                                                }
                                                                                                            }
                                                                                                        });
                                                                                                    }
                                                                                                } catch (Exception e) {
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }.start();
                                                                                } catch (Exception ex) {
                                                                                    ex.printStackTrace();
                                                                                }
                                                                            }
                                                                        });

                                                                        btnCancel.setOnClickListener(new View.OnClickListener() {

                                                                            @Override
                                                                            public void onClick(View v) {
                                                                                try {
                                                                                    dialog.dismiss();
                                                                                } catch (Exception ex) {
                                                                                    ex.printStackTrace();
                                                                                }
                                                                            }
                                                                        });

                                                                        dialog.show();
                                                                        final LinearLayout ll = (LinearLayout) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("dialogParent", "id", dorroLor.beatbox.media.flash.AppConstants.PACKAGE_NAME));
                                                                        ll.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                                                                    } catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    } finally {
                                                                        try {
                                                                            // The confirm dialog is closed as soon as the name
                                                                            // dialog has been set up, and also when setup fails.
                                                                            newPlaylistDialog.dismiss();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            });

                                                            btnCancel.setOnClickListener(new View.OnClickListener() {

                                                                @Override
                                                                public void onClick(View v) {
                                                                    try {
                                                                        ((BoomService) BoomService.globalContext).addToOnlinePlaylist(false, null, UiHelper.getCurrentActivity());
                                                                    } catch (Exception ex) {
                                                                        ex.printStackTrace();
                                                                    } finally {
                                                                        try {
                                                                            newPlaylistDialog.cancel();
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            });

                                                            newPlaylistDialog.show();
                                                            final LinearLayout ll = (LinearLayout) newPlaylistDialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("dialogParent", "id", dorroLor.beatbox.media.flash.AppConstants.PACKAGE_NAME));
                                                            ll.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                                                        } catch (Resources.NotFoundException ex) {
                                                            ex.printStackTrace();
                                                        }
                                                    }
                                                });
                                            } catch (RuntimeException re) {
                                                re.printStackTrace();
                                            } catch (OutOfMemoryError e) {
                                                if (!BoomService.isLoggable) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }).start();
                                }
                            }
                        } else if (contextPlaylistSaving[position].contains("Queue to Local Playlist")) {
                            if (BoomService.CurrentMediaObject == null && (BoomService.CurrentMediaObject == null || BoomService.CurrentMediaObject.isLocal() == false)) {
                                UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__oops_the_current_track_queue_cannot_be_transferred_to_a_local_playlist__), false);
                            } else {
                                // Single quotes are doubled for the SQL literal. For example,
                                // O'Brien.mp3 becomes O''Brien.mp3.
                                globalCursor = UiHelper.queryMedia(
                                        UiHelper.getCurrentActivity(), "Specific", BoomService.CurrentMediaObject.getPath().replaceAll("'", "''"), "", "", "", false);

                                if (globalCursor != null) {
                                    // Positions the cursor on the first matching row. The _ID is
                                    // read later, in the posted runnable, through the static
                                    // field.
                                    globalCursor.moveToFirst();

                                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                // The third argument is true in the queue branch and
                                                // false in the single-song branch.
                                                UiHelper.addToLocalPlaylist(UiHelper.getCurrentActivity(), getStringFromColumn(globalCursor, MediaStore.Audio.Media._ID), true);
                                            } catch (Exception e) {
                                                if (!BoomService.isLoggable) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });


                                } else {
                                    UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__oops_this_song_was_not_found_in_local_library_and_therefore_cannot_be_added_to_a_local_playlist__), false);
                                }
                            }
                        } else if (contextPlaylistSaving[position].contains("Song to Local Playlist")) {
                            // A single song can be added locally when it has no song id or when it
                            // is a local item.
                            if ((BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.getSongId() == null) || (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isLocal() == true)) {
                                globalCursor = UiHelper.queryMedia(
                                        UiHelper.getCurrentActivity(), "Specific", BoomService.CurrentMediaObject.getPath().replaceAll("'", "''"), "", "", "", false);

                                if (globalCursor != null) {
                                    globalCursor.moveToFirst();

                                    ((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            try {
                                                UiHelper.addToLocalPlaylist(UiHelper.getCurrentActivity(), getStringFromColumn(globalCursor, MediaStore.Audio.Media._ID), false);
                                            } catch (Exception e) {
                                                if (!BoomService.isLoggable) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });


                                } else {
                                    UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__oops_this_song_was_not_found_in_local_library_and_therefore_cannot_be_added_to_a_local_playlist__), false);
                                }
                            } else {
                                UiHelper.showMessage(((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler, UiHelper.getCurrentActivity().getString(R.string.activity__dialog__oops_the_current_track_cannot_be_added_to_a_local_playlist__), false);
                            }
                        } else if (contextPlaylistSaving[position].equalsIgnoreCase("Other")) {
                            ;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        try {
                            // The menu closes after every choice. Failures while closing it are
                            // ignored.
                            dialog.dismiss();
                        } catch (Exception e) {
                        }
                    }
                }
            });

            // The dialog is shown before dialogParent is looked up, because the animation is
            // applied to the layout on screen.
            dialog.show();
            final LinearLayout ll = (LinearLayout) dialog.findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("dialogParent", "id", dorroLor.beatbox.media.flash.AppConstants.PACKAGE_NAME));
            ll.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.push_in_diag));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
