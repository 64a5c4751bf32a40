/*
 * Receives the app's timed and sharing broadcasts, hands each one to a new worker thread, and
 * branches there on the intent action. The "Notify_Video" and "Notify_Music" actions fetch the
 * newest entry from a content endpoint. When that entry's MediaID differs from the one stored in
 * AppConstants.preferences, they save the new ID and post a notification. The "Facebook", "Rate"
 * and "Share" actions post prompt dialogs to a handler, and "Media_Export_Share" relays a share
 * intent through a chooser. Other actions can show a media-scan progress dialog that a timer
 * closes later. Visibility flags on BoomService and the context, handler and progress dialog held
 * by UiHelper decide which path runs, and exceptions in the worker thread are caught and printed.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.white.player.R;
import com.white.player.activity.MediaLibraryUI;
import com.white.player.activity.MediaPlayerUI;
import com.white.player.activity.MusicServices;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import network.HttpResponseReader;

import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

/**
 * Handles the broadcast intents of the app's alarms and sharing actions
 * on a background thread.
 */

public class GlobalAlarmReceiver extends BroadcastReceiver
{


    /**
     * Called once per matching broadcast; it only builds and starts a worker thread, so it returns
     * at once and all the work below happens afterwards on that thread.
     */
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        // This try only covers creating and starting the thread; anything thrown inside run is
        // handled by the catch at the end of run instead.
        try
        {
            // A fresh thread per broadcast keeps the blocking HTTP calls of the notify branches
            // off the main thread, where Android rejects network access; two broadcasts close
            // together therefore run in parallel on separate threads.
            Thread t = new Thread()
            {
                @Override
                public void run()
                {
                    // Any exception from the branches below (network error, malformed JSON,
                    // missing key, failed number parse, failed cast) ends the handling of this
                    // broadcast here and is printed.
                    try
                    {
                        // The branch needs the action, a non-null context and a package name that
                        // does not contain the checked substring; when only the package test
                        // fails, the later branches also skip this action because the last one
                        // excludes "Notify_Video" by name.
                        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Notify_Video")
                                && context != null && !context.getPackageName().contains("white.player"))
                        {

                            // The key defaults to true, so the check runs until the setting has
                            // been stored as false; the music branch reads the same key, so one
                            // setting controls both checks.
                            if (AppConstants.preferences.getBoolean("enable_new_content_notify", true)) // Only check for new releases if the user has not disabled the notification
                            {
                                if (!BoomService.isLoggingEnabled)
                                {
                                    BoomService.AppLogger.logInfo("UIEngine", "Show New Videos intent", false, true);
                                }
                                // A new client is built for each broadcast; execute further down
                                // blocks this worker thread until the server answers or the call
                                // fails.
                                HttpClient httpclient = new DefaultHttpClient(); // Create a new HttpClient...
                                HttpGet httpget = null; // Prepare a request object...
                                try
                                {
                                    // The regex group matches a single space, so each space in the
                                    // URL becomes %20; a raw space would make the URI invalid and
                                    // the HttpGet constructor would throw
                                    // IllegalArgumentException.
                                    httpget = new HttpGet("https://content.example/Code/ContentService.svc/Videos?pageNum=1".toString().replaceAll("( )", "%20"));
                                } catch (IllegalArgumentException e)
                                {
                                    // The stack trace is printed only when BoomService.isLoggable
                                    // is set; either way httpget keeps its null value after this
                                    // catch.
                                    if (BoomService.isLoggable)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                HttpResponse response = null;
                                // An IOException from the request is not caught locally and ends
                                // the branch through the catch at the end of run.
                                response = httpclient.execute(httpget);
                                // Only status 200 leads to parsing; any other code, such as 404 or
                                // 500, goes to the error-logging branch instead.
                                if (response.getStatusLine().getStatusCode() == 200)
                                {
                                    // The whole body is read into a string and must be a top-level
                                    // JSON array, otherwise the JSONArray constructor throws
                                    // JSONException.
                                    String result = HttpResponseReader.readString(HttpResponseReader.getContent(response));
                                    JSONArray jArray = new JSONArray(result);
                                    // Math.min(1, length) gives 0 for an empty array, so nothing
                                    // happens, and 1 otherwise, so the body runs at most once and
                                    // always reads element 0, the newest entry.
                                    for (int i = 0; i < Math.min(1, jArray.length()); i++)
                                    {
                                        // The newest entry's MediaID is compared
                                        // case-insensitively with the last one announced; the
                                        // default "none" means the first successful check always
                                        // announces unless the ID itself is "none".
                                        String newVideoId = jArray.getJSONObject(0).getString("MediaID");
                                        if (!newVideoId.equalsIgnoreCase(AppConstants.preferences.getString("youTube_new_videoID", "none")))
                                        {
                                            if (!BoomService.isLoggingEnabled)
                                            {
                                                BoomService.AppLogger.logInfo("UIEngine", "New Video Found.", false, true);
                                            }
                                            try
                                            {
                                                // The ID is saved before the rest of the entry is
                                                // read, so if a later step throws (for example a
                                                // non-numeric Duration), this release is still
                                                // marked as seen and will not be announced on the
                                                // next broadcast.
                                                AppConstants.preferences.edit().putString("youTube_new_videoID", newVideoId).apply(); // Replace old ID with new video ID...
                                            } catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                            // Every field of the notification item is copied from
                                            // element 0 of the array; getString throws
                                            // JSONException for a missing key, which ends the
                                            // branch with no notification.
                                            final MediaArtHelper.MediaItem item = new MediaArtHelper.MediaItem(); // Build a media item from the newest entry...
                                            item.setMediaId(jArray.getJSONObject(0).getString("MediaID"));
                                            try
                                            {
                                                // Wrapped in its own try so an entry without
                                                // "YouTubeVideoID" still produces a notification,
                                                // just with no video ID set on the item.
                                                item.setVideoId(jArray.getJSONObject(0).getString("YouTubeVideoID"));
                                            } catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                            item.setId(jArray.getJSONObject(0).getString("ID"));
                                            item.setSelected(false);
                                            item.setPlayable(true);
                                            // The rating string is turned into one to five star
                                            // characters; a decimal value is rounded first, an
                                            // integer value is mapped directly.
                                            String rating = jArray.getJSONObject(0).getString("Rating");
                                            try
                                            {
                                                // A dot selects the float path: "3.6" parses to 3.6,
                                                // rounds to 4 and becomes four stars; "0.4" rounds
                                                // to 0 and becomes "Unrated".
                                                if (rating.contains("."))
                                                {
                                                    // Math.round on a float returns an int and rounds
                                                    // halves upward, so "2.5" gives 3 and "4.5" gives 5;
                                                    // a value like "7.2" rounds to 7, matches no branch,
                                                    // and keeps its original text.
                                                    int FloatRating = Math.round(Float.parseFloat(rating)); // round to the nearest whole star
                                                    if (FloatRating == 1)
                                                    {
                                                        rating = "★";
                                                    } else if (FloatRating == 2)
                                                    {
                                                        rating = "★★";
                                                    } else if (FloatRating == 3)
                                                    {
                                                        rating = "★★★";
                                                    } else if (FloatRating == 4)
                                                    {
                                                        rating = "★★★★";
                                                    } else if (FloatRating == 5)
                                                    {
                                                        rating = "★★★★★";
                                                    } else if (FloatRating < 1)
                                                    {
                                                        rating = "Unrated";
                                                    }
                                                } else
                                                    {
                                                    // Without a dot the text must be a plain integer:
                                                    // "5" becomes five stars, "8" matches no branch and
                                                    // keeps "8", and text such as "N/A" throws
                                                    // NumberFormatException and falls to the catch
                                                    // below.
                                                    int IntRating = Integer.parseInt(rating);

                                                    if (IntRating == 1)
                                                    {
                                                        rating = "★";
                                                    } else if (IntRating == 2)
                                                    {
                                                        rating = "★★";
                                                    } else if (IntRating == 3)
                                                    {
                                                        rating = "★★★";
                                                    } else if (IntRating == 4)
                                                    {
                                                        rating = "★★★★";
                                                    } else if (IntRating == 5)
                                                    {
                                                        rating = "★★★★★";
                                                    } else if (IntRating < 1)
                                                    {
                                                        rating = "Unrated";
                                                    }
                                                }
                                            } catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                                // Any parse failure in either path lands here, so
                                                // the item always gets a rating string even when the
                                                // source value is unreadable.
                                                rating = "Unrated";
                                            }

                                            item.setRating(rating);
                                            // Artist and title both pass through
                                            // BoomService.properCase before being stored on the
                                            // item; the title stored here is what the notification
                                            // shows.
                                            item.setArtist(BoomService.properCase(jArray.getJSONObject(0).getString("Artist")));
                                            item.setTitle(BoomService.properCase(jArray.getJSONObject(0).getString("Title")));
                                            // The notification item is not part of an album, so
                                            // the track number is the fixed string "0".
                                            item.setTrackNumber("0");
                                            // Duration is read as integer milliseconds and divided
                                            // with integer division: "215000" gives "215" and
                                            // "215999" also gives "215"; a decimal string such as
                                            // "215000.0" throws and no notification is sent.
                                            item.setDurationSeconds(String.valueOf(Integer.parseInt(jArray.getJSONObject(0).getString("Duration")) / 1000)); // Convert milliseconds to seconds
                                            item.setArtUrl(jArray.getJSONObject(0).getString("MediaArt"));
                                            item.setGenre(jArray.getJSONObject(0).getString("Genre"));
                                            // Captured after properCase has been applied, so the
                                            // message body uses the formatted title.
                                            final String s = item.getTitle();
                                            // Notify the user about the new release
                                            Intent notifyIntent = new Intent(context, MusicServices.class);
                                            // FLAG_ACTIVITY_NEW_TASK is added only while
                                            // BoomService.globalContext is null; otherwise the
                                            // intent carries just the reorder flag set on the next
                                            // line.
                                            if (BoomService.globalContext == null)
                                            {
                                                notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            }
                                            // The intent targets MusicServices and is tagged with
                                            // the action "Discover"; the music branch uses
                                            // "Discover Music", which keeps the two notification
                                            // intents distinct.
                                            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            notifyIntent.setAction("Discover");
                                            String title1 = "New Music Videos released";
                                            // For a title such as "Night Drive" the body reads
                                            // "New Video Releases:" followed by a newline and
                                            // "Night Drive".
                                            String Message1 = "New Video Releases:\n" + s;
                                            // Passes the headline, the body, the fixed label
                                            // string, the context, the tap intent, the item's
                                            // thumbnail and the action text; the item's art URL
                                            // was set above while the thumbnail comes from the
                                            // item as built.
                                            BoomService.sendContentUpdateNotification(title1, Message1, "WhitePlayer", context, notifyIntent, item.getThumbnail(), "Check it out!");
                                        }
                                    }
                                } else
                                {
                                    // Non-200 responses are not retried; the error body is logged
                                    // and the stored ID stays unchanged, so the next broadcast
                                    // tries again.
                                    BoomService.AppLogger.logError("Engine", HttpResponseReader.readErrorBody(response).toString(), false, true);
                                }
                            }
                        } else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Notify_Music"))
                        {

                            // Guarded by the same preference as the video check; unlike the video
                            // branch this one has no package-name condition.
                            if (AppConstants.preferences.getBoolean("enable_new_content_notify", true)) // Only check for new releases if the user has not disabled the notification
                            {
                                if (!BoomService.isLoggingEnabled)
                                {
                                    BoomService.AppLogger.logInfo("UIEngine", "Show New Music intent", false, true);
                                }
                                // Same request flow as the video branch, but against the music
                                // endpoint with its own query string, and with a separate stored
                                // ID.
                                HttpClient httpclient = new DefaultHttpClient(); // Create a new HttpClient...
                                HttpGet httpget = null; // Prepare a request object...
                                try
                                {
                                    // The replaceAll call turns each space into %20 so that
                                    // HttpGet accepts the URI; the literal has no spaces, so the
                                    // text passes through as written.
                                    httpget = new HttpGet("https://content.example/Code/ContentService.svc/Music?pageNum=1&musicType=latest&skipPage=False".toString().replaceAll("( )", "%20"));
                                } catch (IllegalArgumentException e)
                                {
                                    if (BoomService.isLoggable)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                HttpResponse response = null;
                                // Blocks the worker thread; a network failure throws here and
                                // skips the rest of this branch.
                                response = httpclient.execute(httpget);
                                if (response.getStatusLine().getStatusCode() == 200)
                                {
                                    String result = HttpResponseReader.readString(HttpResponseReader.getContent(response));
                                    JSONArray jArray = new JSONArray(result);
                                    // Runs once for a non-empty array and not at all for an empty
                                    // one; element 0 is read each time regardless of the loop
                                    // index.
                                    for (int i = 0; i < Math.min(1, jArray.length()); i++)
                                    {
                                        // Despite the variable name, this holds the newest music
                                        // entry's MediaID and is compared against the
                                        // "youTube_new_songID" key, not the video key.
                                        String newVideoId = jArray.getJSONObject(0).getString("MediaID");
                                        // A separate preference key lets video and music releases
                                        // be tracked independently, so a new song does not
                                        // suppress a new-video notification or the reverse.
                                        if (!newVideoId.equalsIgnoreCase(AppConstants.preferences.getString("youTube_new_songID", "none")))
                                        {
                                            if (!BoomService.isLoggingEnabled)
                                            {
                                                BoomService.AppLogger.logInfo("UIEngine", "New Song Found.", false, true);
                                            }
                                            try
                                            {
                                                // Saved before the item is built, so a later failure
                                                // in this branch still marks the song as announced.
                                                AppConstants.preferences.edit().putString("youTube_new_songID", newVideoId).apply(); // Replace old ID with new song ID...
                                            } catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                            final MediaArtHelper.MediaItem item = new MediaArtHelper.MediaItem(); // Build a media item from the newest entry...
                                            item.setMediaId(jArray.getJSONObject(0).getString("MediaID"));
                                            try
                                            {
                                                // A missing "YouTubeVideoID" key only skips the
                                                // video ID on the item instead of cancelling the
                                                // notification.
                                                item.setVideoId(jArray.getJSONObject(0).getString("YouTubeVideoID"));
                                            } catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                            }
                                            item.setId(jArray.getJSONObject(0).getString("ID"));
                                            item.setSelected(false);
                                            item.setPlayable(true);
                                            String rating = jArray.getJSONObject(0).getString("Rating");
                                            try
                                            {
                                                // Same mapping as the video branch: "4.4" rounds to
                                                // 4 and gives four stars, "1.6" rounds to 2 and
                                                // gives two stars.
                                                if (rating.contains("."))
                                                {
                                                    int FloatRating = Math.round(Float.parseFloat(rating)); // round to the nearest whole star
                                                    if (FloatRating == 1)
                                                    {
                                                        rating = "★";
                                                    } else if (FloatRating == 2)
                                                    {
                                                        rating = "★★";
                                                    } else if (FloatRating == 3)
                                                    {
                                                        rating = "★★★";
                                                    } else if (FloatRating == 4)
                                                    {
                                                        rating = "★★★★";
                                                    } else if (FloatRating == 5)
                                                    {
                                                        rating = "★★★★★";
                                                    } else if (FloatRating < 1)
                                                    {
                                                        rating = "Unrated";
                                                    }
                                                } else
                                                    {
                                                    // A non-numeric value without a dot throws here and
                                                    // the catch sets "Unrated"; integers above 5 keep
                                                    // their digits as the rating text.
                                                    int IntRating = Integer.parseInt(rating);

                                                    if (IntRating == 1)
                                                    {
                                                        rating = "★";
                                                    } else if (IntRating == 2)
                                                    {
                                                        rating = "★★";
                                                    } else if (IntRating == 3)
                                                    {
                                                        rating = "★★★";
                                                    } else if (IntRating == 4)
                                                    {
                                                        rating = "★★★★";
                                                    } else if (IntRating == 5)
                                                    {
                                                        rating = "★★★★★";
                                                    } else if (IntRating < 1)
                                                    {
                                                        rating = "Unrated";
                                                    }
                                                }
                                            } catch (Exception ex)
                                            {
                                                ex.printStackTrace();
                                                rating = "Unrated";
                                            }

                                            item.setRating(rating);
                                            item.setArtist(BoomService.properCase(jArray.getJSONObject(0).getString("Artist")));
                                            item.setTitle(BoomService.properCase(jArray.getJSONObject(0).getString("Title")));
                                            item.setTrackNumber("0");
                                            // Integer division of milliseconds: "180500" gives
                                            // "180"; the key must hold an integer string or the
                                            // whole notification is skipped.
                                            item.setDurationSeconds(String.valueOf(Integer.parseInt(jArray.getJSONObject(0).getString("Duration")) / 1000)); // Convert milliseconds to seconds
                                            item.setArtUrl(jArray.getJSONObject(0).getString("MediaArt"));
                                            item.setGenre(jArray.getJSONObject(0).getString("Genre"));
                                            final String s = item.getTitle();
                                            // Notify the user about the new release
                                            Intent notifyIntent = new Intent(context, MusicServices.class);
                                            // The task flag depends on whether
                                            // BoomService.globalContext has been set.
                                            if (BoomService.globalContext == null)
                                            {
                                                notifyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            }
                                            notifyIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            // "Discover Music" keeps this notification's intent
                                            // distinguishable from the video one, which uses
                                            // "Discover".
                                            notifyIntent.setAction("Discover Music");
                                            String title1 = "Hot New Tracks released";
                                            String Message1 = "New Track Releases:\n" + s;
                                            // Same call shape as the video notification, with the
                                            // music headline and message.
                                            BoomService.sendContentUpdateNotification(title1, Message1, "WhitePlayer", context, notifyIntent, item.getThumbnail(), "Check it out!");
                                        }
                                    }
                                } else
                                {
                                    // The stored song ID is left unchanged on a failed request, so
                                    // the next "Notify_Music" broadcast repeats the check.
                                    BoomService.AppLogger.logError("Engine", HttpResponseReader.readErrorBody(response).toString(), false, true);
                                }
                            }
                        } else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Facebook"))
                        {
                            // Logged for every "Facebook" action, before any visibility test, so
                            // the log also shows prompts that end up as notifications or are never
                            // shown.
                            BoomService.AppLogger.logInfo("UIEngine", "Show Facebook like dialog", false, true);
                            // An activity counts as visible when the screen is on and the media
                            // activity is shown, or when the UI activity is shown whatever the
                            // screen state; otherwise a status bar notification is sent instead.
                            if ((BoomService.isScreenOn && BoomService.isMediaActivity_Visible) || BoomService.isUiActivity_Visible)
                            {
                                // When uiHandler is null nothing is shown at all: the notification
                                // fallback belongs to the visibility test, not to this check.
                                if (UiHelper.uiHandler != null)
                                {
                                    // The dialog is built inside a runnable posted to
                                    // UiHelper.uiHandler, so that view work runs on that handler's
                                    // thread rather than on this worker thread.
                                    UiHelper.uiHandler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                // The context is read when the runnable runs, not
                                                // when it was posted, so a null result at that
                                                // moment skips the prompt silently.
                                                final Context ctx = UiHelper.getContext();
                                                if (ctx != null)
                                                {
                                                    final Dialog dialog = UiHelper.createDialog("Like BoomCap",
                                                            "Like BoomCap on facebook for a chance to win a new Dual Core Android tablet.\n" + "Check the facebook page for details.", ctx);
                                                    // The buttons are found by resource name in
                                                    // AppConstants.packageName, so the layout used by
                                                    // UiHelper.createDialog must contain views named
                                                    // btnOK and btnCancel; if it does not, the lookup
                                                    // yields null and the catch below ends the prompt.
                                                    Button btnOK = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                                                    Button btnCancel = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                                                    btnOK.setText("OK");
                                                    // Cancel only dismisses and records nothing, so the
                                                    // next "Facebook" broadcast shows the prompt again.
                                                    btnCancel.setText("Remind Me");
                                                    btnOK.setOnClickListener(new View.OnClickListener()
                                                    {
                                                        public void onClick(View v)
                                                        {
                                                            try
                                                            {
                                                                final Context ctx = UiHelper.getContext();
                                                                if (ctx != null)
                                                                {
                                                                    try
                                                                    {
                                                                        // The preference is written after startActivity in
                                                                        // the same try, so hasLikedUsOnFacebook becomes true
                                                                        // only when the page actually opened without
                                                                        // throwing.
                                                                        ctx.startActivity(BoomService.getOpenFacebookIntent(ctx));
                                                                        AppConstants.preferences.edit().putBoolean("hasLikedUsOnFacebook", true).apply();
                                                                    } catch (Exception ignored)
                                                                    {
                                                                        // Facebook could not be opened; the dialog is closed anyway
                                                                    }
                                                                }
                                                            } catch (Exception e)
                                                            {
                                                                e.printStackTrace();
                                                            }
                                                            // Runs after both the success and failure paths, so
                                                            // the dialog always closes on OK.
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    btnCancel.setOnClickListener(new View.OnClickListener()
                                                    {
                                                        public void onClick(View v)
                                                        {
                                                            try
                                                            {
                                                                dialog.dismiss();
                                                            } catch (Exception e)
                                                            {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    // The parent layout is looked up after show and
                                                    // animated in; the animation is loaded with
                                                    // BoomService.globalContext rather than with the
                                                    // dialog's context.
                                                    dialog.show();
                                                    final LinearLayout linearLayout = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
                                                    Animation animation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
                                                    linearLayout.startAnimation(animation);
                                                }

                                            } catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            } else
                                {
                                // With no visible activity the prompt becomes a notification whose
                                // tap intent comes from BoomService.getOpenFacebookIntent; no
                                // preference is written on this path.
                                try
                                {
                                    final Context ctx = UiHelper.getContext();
                                    // Display status bar notification that allows user to access facebook...
                                    BoomService.genericNotification("Like BoomCap on Facebook", "Like/Follow and share BoomCap on your Facebook wall to unlock Equalizer Trial.",
                                            "Like BoomCap on Facebook", ctx, BoomService.getOpenFacebookIntent(ctx));
                                } catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        } else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Rate")
                                && BoomService.sharedMediaPrefs != null && !BoomService.sharedMediaPrefs.getBoolean("hasRatedUsOnGooglePlay", false))
                        {
                            // Reached only while sharedMediaPrefs exists and its
                            // "hasRatedUsOnGooglePlay" flag is false; otherwise the action matches
                            // no branch, because the last branch excludes "Rate" by name.
                            BoomService.AppLogger.logInfo("UIEngine", "Show Rating dialog", false, true);
                            // Stricter than the "Facebook" test: both cases need the screen on,
                            // and BoomService.mHandler must exist; there is no fallback, so a
                            // hidden UI means nothing is shown for this broadcast.
                            if (((BoomService.isScreenOn && BoomService.isMediaActivity_Visible) || (BoomService.isScreenOn && BoomService.isUiActivity_Visible)) && BoomService.mHandler != null)
                            {
                                // Posted to BoomService.mHandler rather than UiHelper.uiHandler,
                                // which the "Facebook" branch uses.
                                BoomService.mHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            final Context ctx = UiHelper.getContext();
                                            if (ctx != null)
                                            {
                                                // Title and body come from string resources of the
                                                // current context, so they follow the device locale.
                                                final Dialog dialog = UiHelper.createDialog(ctx.getString(R.string.activity__dialog__rate_boom_cap_music_),
                                                        ctx.getString(R.string.activity__dialog__if_you_like_boom_cap_music_so_far_then_please_don_t_forget_to_support_us_by_rating_boom_cap_music_5_stars_on_google_play__),
                                                        ctx);
                                                Button btnOK = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                                                Button btnCancel = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                                                btnOK.setText("OK");
                                                // "Remind Me" only dismisses; neither the counter
                                                // nor the rated flag changes, so the prompt can
                                                // return on the next "Rate" broadcast.
                                                btnCancel.setText("Remind Me");
                                                btnOK.setOnClickListener(new View.OnClickListener()
                                                {
                                                    public void onClick(View v)
                                                    {
                                                        try
                                                        {
                                                            final Context ctx = UiHelper.getContext();
                                                            if (ctx != null)
                                                            {
                                                                try
                                                                {
                                                                    // When the installer package equals the checked
                                                                    // store ID, OK opens nothing and does not touch the
                                                                    // counter or the flag, so the prompt keeps returning
                                                                    // on that install.
                                                                    if (AppConstants.getInstallerPackage(ctx, ctx.getPackageName()) != null && AppConstants.getInstallerPackage(ctx, ctx.getPackageName()).equalsIgnoreCase("com.amazon.venezia"))
                                                                    {
                                                                        // Installed from the Amazon store: nothing to open
                                                                    } else
                                                                        {
                                                                        // Open app on Google play...
                                                                        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.white.player")));
                                                                        // Each OK that opens the store listing adds one to
                                                                        // "ratingDialogNo", starting from 0 when the key is
                                                                        // missing.
                                                                        AppConstants.preferences.edit().putInt("ratingDialogNo", (AppConstants.preferences.getInt("ratingDialogNo", 0) + 1)).apply();
                                                                        // apply updates the in-memory preferences at once,
                                                                        // so this read sees the new value and its default of
                                                                        // 3 is not used; tracing from an empty store: first
                                                                        // OK 1, second 2, third 3, and the third sets the
                                                                        // rated flag.
                                                                        if (AppConstants.preferences.getInt("ratingDialogNo", 3) >= 3)
                                                                        {
                                                                            AppConstants.preferences.edit().putBoolean("hasRatedUsOnGooglePlay", true).apply();
                                                                        }
                                                                    }
                                                                } catch (Exception ei)
                                                                {
                                                                    ei.printStackTrace();
                                                                }
                                                            }
                                                        } catch (Exception e)
                                                        {
                                                            e.printStackTrace();
                                                        }
                                                        // Dismissed after the try blocks, so the dialog
                                                        // closes even when the store could not be opened.
                                                        dialog.dismiss();
                                                    }
                                                });
                                                btnCancel.setOnClickListener(new View.OnClickListener()
                                                {
                                                    public void onClick(View v)
                                                    {
                                                        try
                                                        {
                                                            dialog.dismiss();
                                                        } catch (Exception e)
                                                        {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                                dialog.show();
                                                final LinearLayout linearLayout = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
                                                // This prompt slides in with push_in_diag, while the
                                                // "Facebook" prompt uses contextmenu_anim.
                                                Animation animation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.push_in_diag);
                                                linearLayout.startAnimation(animation);
                                            }

                                        } catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        } else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Media_Export_Share"))
                        {
                            try
                            {
                                // This action carries a ready-made share intent from the export
                                // flow; this branch forwards it to a system chooser on the
                                // handler's thread.
                                BoomService.AppLogger.logDebug("FFMPEG_Export", "Intent Received (Media_Export_Share)", false, true);
                                // mHandler is not checked for null here; if it is null the post
                                // call throws, the catch below prints it, and nothing is shared.
                                BoomService.mHandler.post(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        try
                                        {
                                            Intent intentChooser;
                                            // Intent.getClipData exists from API level 16, so the
                                            // share intent is read from the clip data only on
                                            // those versions.
                                            if (Build.VERSION.SDK_INT >= 16)
                                            {
                                                // The sender must place the real share intent as the
                                                // first ClipData item; a missing clip or item throws
                                                // and the catch below ends the share.
                                                intentChooser = intent.getClipData().getItemAt(0).getIntent();
                                                // Clearing the component and selector removes any
                                                // fixed target, so the chooser resolves apps from
                                                // the intent's action and data instead.
                                                intentChooser.setComponent(null);
                                                intentChooser.setSelector(null);
                                                // A package restriction naming this app is cleared
                                                // so other apps appear in the chooser; a package
                                                // naming another app is kept and limits the list to
                                                // that app.
                                                if (context.getPackageName().equals(intentChooser.getPackage()))
                                                {
                                                    intentChooser.setPackage(null);
                                                }
                                            } else
                                                {
                                                intentChooser = null;
                                            }

                                            // The caption text travels as EXTRA_TEXT of the inner
                                            // intent and may be null when the export supplied
                                            // none.
                                            String intentCaption = intentChooser.getStringExtra(Intent.EXTRA_TEXT);

                                            // Uses the older android.text.ClipboardManager API,
                                            // whose setText replaces the clipboard with the
                                            // caption.
                                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                            clipboard.setText(intentCaption);

                                            BoomService.AppLogger.logDebug("FFMPEG_Export", "intentCaption: " + intentCaption, false, true);

                                            // Wraps the cleaned intent in a chooser so the user
                                            // picks the target app, with the given title.
                                            intentChooser = Intent.createChooser(intentChooser, "Share this media via");
                                            // setFlags replaces any existing flags with
                                            // FLAG_ACTIVITY_NEW_TASK; Android requires that flag
                                            // when an activity is started from a context that is
                                            // not an Activity, such as the receiver's context
                                            // here.
                                            intentChooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                            context.startActivity(intentChooser);

                                            // Shown after the chooser is launched, telling the
                                            // user that the caption is on the clipboard.
                                            UiHelper.showMessage(BoomService.mHandler, context.getString(R.string.activity__dialog__please_note_that_artist_information_of_the_track_you_are_sharing_has_been_copied_to_the_clipboard_therefore_you_can_simply_paste_this_information_as_a_caption_if_needed__), false, 10000, true);
                                        } catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        } else if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Share"))
                        {
                            // Logged on every "Share" action, though the dialog appears only if
                            // all the conditions below hold.
                            BoomService.AppLogger.logInfo("UIEngine", "Show Sharing dialog", false, true);
                            // Needs an audio task that is currently playing, a current UI context,
                            // and the content-notification preference; here the preference
                            // defaults to false, so the prompt stays off until the key has been
                            // stored as true, unlike the notify branches, where it defaults to
                            // true.
                            if ((BoomService.droidAudioTask != null && FFmpegPlayer.isMusicActive())&& UiHelper.getContext() != null && AppConstants.preferences.getBoolean("enable_new_content_notify", false))
                            {
                                // The "shareDialogCurrentlyVisible" flag keeps a second prompt
                                // from opening while one is up; it is set just before show and
                                // cleared by both buttons.
                                if (BoomService.mHandler != null && BoomService.CurrentMediaObject != null && !AppConstants.preferences.getBoolean("shareDialogCurrentlyVisible", false))
                                {
                                    BoomService.mHandler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            try
                                            {
                                                final Context ctx = UiHelper.getContext();
                                                // Math.random() is in [0, 1), so the product plus 1
                                                // lies in [1, 7) and the cast gives 1 to 6 with
                                                // equal chance; values 1 and 2 pick the first
                                                // dialog, about one time in three.
                                                int randomNum = (int) ((Math.random() * (6)) + 1);
                                                if (randomNum <= 2)
                                                {
                                                    final Dialog dialog = UiHelper.createDialog(ctx.getString(R.string.activity__dialog__share_with_instagram_followers_),
                                                            ctx.getString(R.string.activity__dialog__would_you_like_to_share_what_you_are_currently_watching_or_listening_to_with_friends_and_fans_on_instagram_to_disable_this_prompt_in_the_future_go_to_preferences_general_options_and_disable_sharing_reminders__),
                                                            ctx);
                                                    Button btnOK = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                                                    Button btnCancel = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                                                    btnOK.setText("Yes");
                                                    btnCancel.setText("No");
                                                    btnOK.setOnClickListener(new View.OnClickListener()
                                                    {
                                                        public void onClick(View v)
                                                        {
                                                            try
                                                            {
                                                                if (ctx != null)
                                                                {
                                                                    // Turns on the "media_export_use_cd_animation"
                                                                    // option in sharedMediaPrefs before the image share
                                                                    // starts.
                                                                    BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
                                                                    // The current context is cast to MediaPlayerUI to
                                                                    // read its imgAlbumArt view; if another activity is
                                                                    // current, the cast throws and no share starts, but
                                                                    // the finally block still clears the flag and closes
                                                                    // the dialog.
                                                                    AppResourceUtils.startShareTask(UiHelper.getContext(), "Instagram", BoomService.CurrentMediaObject, ((MediaPlayerUI)UiHelper.getContext()).imgAlbumArt, false);
                                                                }
                                                            } catch (Exception e)
                                                            {
                                                                e.printStackTrace();
                                                            } finally
                                                            {
                                                                try
                                                                {
                                                                    // Placed in finally so the visible flag is cleared
                                                                    // even when the share task throws; otherwise later
                                                                    // "Share" broadcasts would be blocked for good.
                                                                    AppConstants.preferences.edit().putBoolean("shareDialogCurrentlyVisible", false).apply();
                                                                    dialog.dismiss();
                                                                } catch (Exception e)
                                                                {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        }
                                                    });
                                                    btnCancel.setOnClickListener(new View.OnClickListener()
                                                    {
                                                        public void onClick(View v)
                                                        {
                                                            try
                                                            {
                                                                    // Clears the visible flag before dismissing so the
                                                                    // next "Share" broadcast can prompt again.
                                                                    AppConstants.preferences.edit().putBoolean("shareDialogCurrentlyVisible", false).apply();
                                                                    dialog.dismiss();
                                                            } catch (Exception e)
                                                            {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });
                                                    // Set before show, so a second "Share" broadcast
                                                    // arriving while this one is on screen fails the
                                                    // visible-flag test and is ignored.
                                                    AppConstants.preferences.edit().putBoolean("shareDialogCurrentlyVisible", true).apply();
                                                    dialog.show();
                                                    final LinearLayout linearLayout = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
                                                    Animation animation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.push_in_diag);
                                                    linearLayout.startAnimation(animation);
                                                } else
                                                    {
                                                    // The second dialog appears only when the current
                                                    // media has an art URL; otherwise this draw shows
                                                    // nothing and the visible flag is never set.
                                                    if (BoomService.CurrentMediaObject.getArtUrl() != null)
                                                    {
                                                        final Dialog dialog = UiHelper.createDialog(ctx.getString(R.string.activity__dialog__share_with_facebook_friends_),
                                                                String.format(ctx.getString(R.string.activity__dialog__would_you_like_to_share_what_you_are_currently_watching_or_listening_to_to_disable_this_prompt_in_the_future_go_to_preferences_general_options_and_disable_sharing_reminders__)),
                                                                ctx);
                                                        Button btnOK = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                                                        Button btnCancel = (Button) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                                                        btnOK.setText("Yes");
                                                        btnCancel.setText("No");
                                                        btnOK.setOnClickListener(new View.OnClickListener()
                                                        {
                                                            public void onClick(View v)
                                                            {
                                                                try
                                                                {
                                                                    if (ctx != null)
                                                                    {
                                                                        // Start the Facebook sharing task...
                                                                        try
                                                                        {
                                                                            // CurrentMediaObject is read again at click time and
                                                                            // can differ from the object checked when the dialog
                                                                            // was built; videos with art use the link share.
                                                                            if (BoomService.CurrentMediaObject.getArtUrl() != null && BoomService.CurrentMediaObject.isVideo())
                                                                            {
                                                                                AppResourceUtils.startShareTask(UiHelper.getContext(), "Facebook_Link", BoomService.CurrentMediaObject, null, false);
                                                                            } else if(BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isSelected())
                                                                            {
                                                                                // Same one-in-three draw as above: for a selected
                                                                                // item, 1 or 2 picks the video task and 3 to 6 the
                                                                                // link task.
                                                                                int randomNum = (int) ((Math.random() * (6)) + 1);
                                                                                if (randomNum <= 2)
                                                                                {
                                                                                    AppResourceUtils.startShareTask(UiHelper.getContext(), "Facebook_Video_GraphAPI", BoomService.CurrentMediaObject, null, false);
                                                                                } else
                                                                                    {
                                                                                    AppResourceUtils.startShareTask(UiHelper.getContext(), "Facebook_Link", BoomService.CurrentMediaObject, null, false);
                                                                                }
                                                                            } else
                                                                                {
                                                                                // Neither a video with art nor a selected item, so
                                                                                // the video task is used.
                                                                                AppResourceUtils.startShareTask(UiHelper.getContext(), "Facebook_Video_GraphAPI", BoomService.CurrentMediaObject, null, false);
                                                                            }
                                                                        } catch (Exception e)
                                                                        {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                } catch (Exception e)
                                                                {
                                                                    e.printStackTrace();
                                                                } finally
                                                                {
                                                                    try
                                                                    {

                                                                        // The finally block clears the visible flag and
                                                                        // closes the dialog whichever share task ran or
                                                                        // failed.
                                                                        AppConstants.preferences.edit().putBoolean("shareDialogCurrentlyVisible", false).apply();
                                                                        dialog.dismiss();

                                                                    } catch (Exception e)
                                                                    {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        btnCancel.setOnClickListener(new View.OnClickListener()
                                                        {
                                                            public void onClick(View v)
                                                            {
                                                                try
                                                                {
                                                                    // Declining only clears the flag and closes; nothing
                                                                    // records the refusal, so the prompt can appear on
                                                                    // the next "Share" broadcast.
                                                                    AppConstants.preferences.edit().putBoolean("shareDialogCurrentlyVisible", false).apply();
                                                                    dialog.dismiss();
                                                                } catch (Exception e)
                                                                {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                        // Marked visible just before show, matching the
                                                        // first dialog, so both kinds block each other until
                                                        // closed.
                                                        AppConstants.preferences.edit().putBoolean("shareDialogCurrentlyVisible", true).apply();
                                                        dialog.show();
                                                        final LinearLayout linearLayout = (LinearLayout) dialog.findViewById(UiHelper.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
                                                        Animation animation = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.push_in_diag);
                                                        // Both share dialogs slide in with the same
                                                        // push_in_diag animation as the rating prompt.
                                                        linearLayout.startAnimation(animation);
                                                    }
                                                }
                                            } catch (Exception e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }
                        } else if (!"Rate".equalsIgnoreCase(intent.getAction()) && !"Notify_Video".equalsIgnoreCase(intent.getAction())
                                && ((BoomService.isScreenOn && BoomService.isMediaActivity_Visible) || BoomService.isUiActivity_Visible) && UiHelper.uiHandler != null && (MediaLibraryUI)UiHelper.getContext() != null)
                        {
                            // Reached by any action not matched above, a null action included
                            // (equalsIgnoreCase on null is false), except "Rate" and
                            // "Notify_Video", and only while an activity is visible and uiHandler
                            // exists; the cast throws ClassCastException unless the current
                            // context is a MediaLibraryUI, which ends the branch through the catch
                            // at the end of run.
                            UiHelper.uiHandler.post(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Equivalent to "no progress dialog is on screen", so a dialog
                                    // left showing by an earlier broadcast is reused instead of
                                    // stacked.
                                    if ((UiHelper.progressDialog != null && !UiHelper.progressDialog.isShowing()) || UiHelper.progressDialog == null)
                                    {
                                        // Show a progress dialog while the media folders are scanned
                                        UiHelper.progressDialog = UiHelper.showProgressDialog((MediaLibraryUI)UiHelper.getContext(),"Media Scanner","Scanning Media folders.\nPlease wait... ", true, true);
                                    }

                                    // A new Timer, with its own thread, is made for each such
                                    // broadcast, and it stays alive until one of the cancel calls
                                    // below runs.
                                    Timer timer = new Timer();
                                    // The first tick comes 60000 ms after scheduling and later
                                    // ticks every 6000 ms, each running on the timer's thread.
                                    timer.scheduleAtFixedRate(new TimerTask()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // If the handler or the context is null at a tick, the
                                            // tick does nothing and the timer fires again 6
                                            // seconds later.
                                            if (UiHelper.uiHandler != null  && (MediaLibraryUI)UiHelper.getContext() != null)
                                            {
                                                // Kept in a local so the runnable posted below can
                                                // cancel the task; inside that runnable, this would
                                                // refer to the runnable.
                                                final TimerTask task = this;
                                                UiHelper.uiHandler.post(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        try
                                                        {
                                                            // Both branches cancel the task and the timer, so
                                                            // the first tick that reaches the handler stops it;
                                                            // the dialog is dismissed only if it is still
                                                            // showing, which limits it to about one minute.
                                                            if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing())
                                                            {
                                                                UiHelper.progressDialog.dismiss();
                                                                task.cancel();
                                                                timer.cancel();
                                                            } else
                                                                {
                                                                task.cancel();
                                                                timer.cancel();
                                                            }
                                                        } catch (IllegalArgumentException e)
                                                        {
                                                            // dismiss can throw IllegalArgumentException when
                                                            // the dialog's window is no longer attached; the
                                                            // cancel calls are then skipped, so the timer ticks
                                                            // again 6 seconds later and retries.
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    }, 60000, 6000); // First check after one minute, then every 6 seconds until the dialog is closed
                                }
                            });
                        }
                    } catch (Exception e)
                    {
                        // Prints anything thrown by the dispatch above; the broadcast is then
                        // simply dropped, and any preference written earlier in the branch stays
                        // written.
                        e.printStackTrace();
                    }
                }
            };
            // Started without keeping a reference, so nothing joins or interrupts the thread after
            // onReceive returns.
            t.start();
        } catch (Exception e)
        {
            // Printed only when BoomService.isLoggable is set; a failure here means the worker
            // thread never started and this broadcast is not handled.
            if (BoomService.isLoggable)
            {
                e.printStackTrace();
            }
        }
    }
}
