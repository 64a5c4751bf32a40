package com.white.player.activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import com.google.gson.GsonBuilder;
import com.white.player.R;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Activity that plays media and also handles gestures and surface callbacks; the methods here
 * cover popup icons, launching the 7digital store and sharing.
 */
public class MediaPlayerUI extends AppCompatActivity implements
        GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback {

    public void setForceShowIcon(PopupMenu popupMenu) {
        try {
            // Uses reflection because PopupMenu does not expose its helper. If no declared field
            // is named "mPopup", the loop ends and nothing changes.
            Field[] fields = popupMenu.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popupMenu);
                    // The class is looked up from the helper's runtime class, so getMethod finds
                    // "setForceShowIcon" on whatever helper type this support library version
                    // uses.
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper
                            .getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod(
                            "setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);

                    // Only the first "mPopup" field is used.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    protected void start7digitalActivity(Intent i) {
        try {
            startActivity(i);
        } catch (ActivityNotFoundException activityNotFoundEx) {
            // Reached only when no activity can handle the intent. The dialog then offers the
            // store listing in its place.
            final Dialog d = UiHelper.createDialog("7 Digital Not Installed", "The 7 Digital Music Store is not available on your device, would you like to install it and gain access to millions of high fidelity tracks from as little $0.99?", UiHelper.getAppContext());
            // Button ids are resolved by name under AppConstants.PACKAGE_NAME. If the dialog
            // layout lacks "btnOK" or "btnCancel", findViewById returns null and the setText calls
            // below throw.
            int btnOK = UiHelper.getAppContext().getResources().getIdentifier("btnOK", "id", AppConstants.PACKAGE_NAME);
            Button ok = (Button) d.findViewById(btnOK);
            int btnCancel = UiHelper.getAppContext().getResources().getIdentifier("btnCancel", "id", AppConstants.PACKAGE_NAME);
            Button cancel = (Button) d.findViewById(btnCancel);
            ok.setText(UiHelper.getAppContext().getString(R.string.activity__dialog__yes));
            cancel.setText(UiHelper.getAppContext().getString(R.string.activity__dialog__no));
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=uk.co.sevendigital.android"));
                        try {
                            startActivity(i);
                        } catch (ActivityNotFoundException noAppsEx) {
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        d.dismiss();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });
            // show() must come before finding "dialogParent", since the view tree is only built
            // once the dialog is shown.
            d.show();

            int dialogParent = UiHelper.getAppContext().getResources().getIdentifier("dialogParent", "id", AppConstants.PACKAGE_NAME);
            LinearLayout mLayout = (LinearLayout) d.findViewById(dialogParent);


            Animation a = AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.push_in_diag);
            //start the animation
            mLayout.startAnimation(a);
        }
    }

    public static void actionBarShareAtl(Context context, MediaArtHelper.MediaItem selectedYouTubeItem) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // A video with a non-null art URL is shared as a YouTube watch link, where getArtUrl
            // supplies the video id.
            if (selectedYouTubeItem.getArtUrl() != null && selectedYouTubeItem.isVideo()) {
                sendIntent.setType("text/plain");
                String msg = "Check out this Track: " + selectedYouTubeItem.getArtist() + " - " + selectedYouTubeItem.getTitle() + "\n'http://www.youtube.com/watch?v=" + selectedYouTubeItem.getArtUrl() + "\n\n" + context.getString(R.string.music_services___social_sharing_text_ticks);
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            } else if (selectedYouTubeItem.getPath2() != null) {
                String link = AppResourceUtils.shortenUrl("http://www.trackpage.example/Home/TrackDetails/" + selectedYouTubeItem.getPath2() + "?isPlaylistMember=false&trackDetails=&AutoPlay=true");
                String msg = "Check out this Track: " + selectedYouTubeItem.getArtist() + " - " + selectedYouTubeItem.getTitle();
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg + "\n\n" + link + "\n\n" + context.getString(R.string.music_services___social_sharing_text_ticks));

            } else {
                // The metadata map is serialized and wrapped in brackets, giving a one-element
                // JSON array such as [{"artist":"A","title":"T",...}].
                String trackDetails = "[";
                Map<String, Object> metaData = new HashMap<>();
                metaData.put("ID", selectedYouTubeItem.getPath2());
                metaData.put("songID", selectedYouTubeItem.getArtUrl());
                metaData.put("artist", selectedYouTubeItem.getArtist());
                metaData.put("title", selectedYouTubeItem.getTitle());
                metaData.put("rating", selectedYouTubeItem.getAlbum());
                metaData.put("isvideo", String.valueOf(selectedYouTubeItem.isVideo()));
                metaData.put("mediaArt", selectedYouTubeItem.getMediaArt());
                if (!selectedYouTubeItem.isVideo()) {
                    // Removes the client id query from the source URL before sharing. For
                    // non-video items getSourceUrl must be non-null, or the outer catch swallows
                    // the error and nothing is shared.
                    metaData.put("sourceUrl", selectedYouTubeItem.getSourceUrl().replace("?client_id=YOUR_SOUNDCLOUD_CLIENT_ID", ""));
                } else {
                    metaData.put("sourceUrl", "");
                }
                trackDetails += new GsonBuilder().create().toJson(metaData, Map.class) + "]";
                // The JSON is URL-encoded as UTF-8 so its brackets, quotes and commas survive as a
                // single query parameter.
                String link = AppResourceUtils.shortenUrl("http://www.trackpage.example/Home/TrackDetails/0?isPlaylistMember=false&trackDetails=" + URLEncoder.encode(trackDetails, "utf-8") + "&AutoPlay=true");
                String msg = "Check out this Track: " + selectedYouTubeItem.getArtist() + " - " + selectedYouTubeItem.getTitle();
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, msg + "\n\n" + link + "\n\n" + context.getString(R.string.music_services___social_sharing_text_ticks));
            }
            // Any failure, including shortening or encoding, is only logged, so the share sheet
            // does not appear.
            context.startActivity(Intent.createChooser(sendIntent, "Share this media via"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
