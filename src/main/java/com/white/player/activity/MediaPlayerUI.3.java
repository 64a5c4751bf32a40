package com.white.player.activity;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.white.player.BoomApplication;
import com.white.player.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppContextHolder;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.MediaImageFetchingService;
import dorroLor.beatbox.media.flash.MediaWidgetProvider;
import dorroLor.beatbox.media.flash.RotaryKnobView;

@SuppressWarnings ("deprecation")
public class MediaPlayerUI extends AppCompatActivity implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, SurfaceHolder.Callback {
    public static boolean surfaceCreated = false;
    public static Cursor globalCursor;
    public static SharedPreferences sharedMediaPrefs;
    public Handler mHandler = null;
    public Intent globalIntent;
    public RotaryKnobView imgAlbumArt = null;
    public ImageView imgTagAlbumArt = null;
    public SeekBar mediaSeekbar = null;
    public RecyclerView lstNowPlaying;
    public Bitmap Viz_Speaker0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                try {
                    if (resultCode == Activity.RESULT_OK) {
                        // Request 0 reports sign-in success or cancellation.
                        AppContextHolder.handleSignIn(AppContextHolder.getActivity(),
                                AppResourceUtils.googleAccount);
                    } else {
                        AppContextHolder.handleSignInCancelled(AppContextHolder.getActivity());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    // Request 1 reports a failure only; RESULT_OK does nothing.
                    if (resultCode != RESULT_OK) {
                        AppContextHolder.handleSignInFailure(AppContextHolder.getActivity(),
                                AppResourceUtils.googleAccount);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 2:
                try {
                    if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {

                        String accountName = data.getExtras().getString(AccountManager.KEY_ACCOUNT_NAME);

                        // The name is ignored until the credential exists, which onResume makes.
                        if (accountName != null && AppResourceUtils.googleAccount != null) {
                            AppResourceUtils.googleAccount.setSelectedAccountName(accountName);
                            SharedPreferences settings = AppConstants.prefs;

                            // Remember the chosen account name
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("accountName", accountName);
                            editor.apply();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

        try {
            // This check runs after the switch for every request code, so codes 0, 1 and 2 also
            // fall into the else branch and reach activityResultHandler unless one of them equals
            // REQUEST_ALBUM_ART with RESULT_OK.
            if (requestCode == AppContextHolder.REQUEST_ALBUM_ART && resultCode == RESULT_OK) {
                if (data == null) {
                    // Returning here skips the else branch, so activityResultHandler never sees an
                    // album-art result.
                    return;
                }
                final InputStream inputStream;
                // The stream is opened on the calling thread but read and decoded on the worker
                // thread below; nothing in this method closes it.
                inputStream = getContentResolver().openInputStream(data.getData());

                // With no cursor the stream stays open and no art is saved, since the album id and
                // file path both come from the cursor's current row.
                if (globalCursor != null) {
                    final long albumID;
                    final String filePath;

                    albumID = Long.parseLong(getStringFromColumn(globalCursor, MediaStore.Audio.Media.ALBUM_ID));
                    // The parsed _ID is discarded; the call still throws NumberFormatException
                    // when the column is null or not numeric, which aborts the album-art save
                    // before any thread starts.
                    Long.parseLong(getStringFromColumn(globalCursor, MediaStore.Audio.Media._ID));
                    filePath = getStringFromColumn(globalCursor, MediaStore.Audio.Media.DATA);

                    // Decoding, caching and rendering the CD bitmap run off the UI thread; the
                    // progress dialog is posted to mHandler, and the dismissal in finally is
                    // posted at the front of the queue, so it runs even when decoding throws.
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            try {

                                Bitmap bitmap0 = null;

                                try {

                                    try {
                                        ((MediaPlayerUI) AppContextHolder.getActivity()).mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // Only a new dialog is created, and only when none
                                                    // exists or the existing one is hidden, so repeated
                                                    // saves do not stack dialogs.
                                                    if ((AppContextHolder.progressDialog != null && !AppContextHolder.progressDialog.isShowing()) || AppContextHolder.progressDialog == null) {
                                                        AppContextHolder.progressDialog = AppContextHolder.showProgressDialog(AppContextHolder.getActivity(), "", getString(R.string.activity__dialog__saving_album_art_please_wait__), true, true);
                                                    }
                                                } catch (Exception e) {
                                                    if (!BoomService.isLoggable) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }

                                    bitmap0 = MediaImageFetchingService.loadImageFromInputStream(inputStream);
                                    AppContextHolder.cacheAlbumArt(bitmap0, albumID, filePath);

                                    try {
                                        // This view update runs on the worker thread; any
                                        // exception is caught so the cache write above still
                                        // stands.
                                        imgTagAlbumArt.setImageBitmap(bitmap0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The default (non-classic) style wraps the art in a CD
                                    // graphic sized to the knob's current width; the classic style
                                    // sets the raw bitmap.
                                    if (!BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)) {
                                        if (AppContextHolder.getActivity() != null
                                                && AppContextHolder.getActivity() instanceof MediaPlayerUI
                                                && ((MediaPlayerUI) AppContextHolder.getActivity()).imgAlbumArt != null) {
                                            final Bitmap bitmap1 = BitmapUtils.renderCdBitmap(AppContextHolder.getActivity(),
                                                    "drawables/albumart_view_full.svg",
                                                    "defaultCDBitmap",
                                                    ((MediaPlayerUI) AppContextHolder.getActivity()).imgAlbumArt.getWidth(), 0,
                                                    false, MediaArtHelper.artType, false, bitmap0, "", "");
                                            ((MediaPlayerUI) AppContextHolder.getActivity()).runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((MediaPlayerUI) AppContextHolder.getActivity()).imgAlbumArt.setImageBitmap(bitmap1);
                                                }
                                            });

                                        }
                                    } else {
                                        ((MediaPlayerUI) AppContextHolder.getActivity()).imgAlbumArt.setImageBitmap(bitmap0);
                                    }

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            } finally {
                                try {
                                    ((MediaPlayerUI) AppContextHolder.getActivity()).mHandler.postAtFrontOfQueue(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                AppContextHolder.progressDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    };

                    thread.start();
                }
            } else {
                try {
                    AppContextHolder.activityResultHandler.onActivityResult(requestCode, resultCode, data);
                    // Clearing the action stops the launching intent's action from being acted on
                    // again once the result has been handled.
                    getIntent().setAction(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            try {
                // Both the weak reference and the current activity are refreshed on every resume,
                // so code that casts getActivity() to MediaPlayerUI sees this instance.
                AppContextHolder.activityRef = new WeakReference<>(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                AppContextHolder.setCurrentActivity(this);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // interstitial is dereferenced here before the null checks below, so a null
                // interstitial throws and skips the forced dismissal; the catch keeps onResume
                // going.
                BoomService.logger.logWarning("Adverts", "Is MoPub Interstitial ready? " + AppContextHolder.interstitial.isReady(), false, true);

                // A pending start or finish delayed by the interstitial is cleared by forcing its
                // dismissed callback when the activity comes back.
                if ((AppContextHolder.interstitial != null && AppContextHolder.interstitial.startDelayedActivity)
                        || (AppContextHolder.interstitial != null && AppContextHolder.interstitial.finishDelayedActivity)) {
                    BoomService.logger.logWarning("Adverts", "MoPub force Interstitial dismissal", false, true);
                    AppContextHolder.interstitial.onCustomEventInterstitialDismissed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Visibility is restored only when the service already reports a created surface; a
            // first resume waits for the surface callback or the Viz_Speaker0 check below.
            if (BoomService.surfaceCreated) {
                BoomService.isMediaActivity_Visible = true;

                BoomService.surfaceCreated = true;

                surfaceCreated = true;
            }

            try {
                if (lstNowPlaying != null) {
                    lstNowPlaying.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                if (!BoomService.isLoggable) {
                    e.printStackTrace();
                }
            }

            try {
                globalIntent = getIntent();

                if (mHandler == null) {
                    // The handler is created once and kept across resumes, because worker threads
                    // post to it through getActivity().
                    mHandler = new AppContextHolder.UiHandler();
                }

                if (BoomService.globalContext == null) {
                    // The service is started only when it has not yet set its global context.
                    startService(new Intent(MediaPlayerUI.this, BoomService.class));
                }

                if (((MediaPlayerUI) AppContextHolder.getActivity()).Viz_Speaker0 != null) {
                    BoomService.isMediaActivity_Visible = true;

                    BoomService.surfaceCreated = true;

                    surfaceCreated = true;
                }
            } catch (Exception e) {
                if (!BoomService.isLoggable) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    // Interrupting the art thread on each resume cancels loading left from before;
                    // a null thread throws, and that is ignored.
                    MediaArtHelper.thread.interrupt();
                } catch (Exception ignored) {
                }

                try {
                    // Secondary progress here is the file size in kilobytes times 8 (kilobits)
                    // divided by duration in seconds: a 2048 KB file lasting 64000 ms gives
                    // 2048*8/64 = 256. A durationMs under 1000 makes the divisor zero and throws
                    // ArithmeticException, which the empty catch swallows, so the seekbar is left
                    // unchanged.
                    long target = ((BoomService.ytDownloadTasker.outputFile.length() / 1024) * 8) / (BoomService.ytDownloadTasker.durationMs / 1000);

                    if (AppContextHolder.getActivity() != null
                            && AppContextHolder.getActivity() instanceof MediaPlayerUI
                            && ((MediaPlayerUI) AppContextHolder.getActivity()).mHandler != null
                            && ((MediaPlayerUI) AppContextHolder.getActivity()).mediaSeekbar != null) {
                        ((MediaPlayerUI) AppContextHolder.getActivity()).mediaSeekbar.
                                setSecondaryProgress((int) target);
                    }
                } catch (Exception ignored) {
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                try {
                    // The credential is built once per process with the profile and YouTube
                    // scopes; the account name is set later from request code 2.
                    if (AppResourceUtils.googleAccount == null) {
                        ArrayList<String> scopes = new ArrayList<>();
                        scopes.add("profile");
                        scopes.add("https://www.googleapis.com/auth/youtube");
                        scopes.add("https://www.googleapis.com/auth/youtube.upload");
                        scopes.add("https://www.googleapis.com/auth/youtubepartner");

                        AppResourceUtils.googleAccount = GoogleAccountCredential.usingOAuth2(
                                getApplicationContext(), scopes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((BoomApplication) getApplication()).analytics.logEvent("Activity Viewed: " + this.getClass().getSimpleName());
                BoomService.logger.logInfo("AppEventLogger", "FaceBook Event Logged.", false, true);
            } catch (Exception e) {
                BoomService.logger.logWarning("AppEventLogger", "FaceBook Event Logging Failed.", false, true);
                e.printStackTrace();
            }
        }
    }

    private String readTxt(int RawResource) {
        InputStream inputStream = null;
        try {
            inputStream = getResources().openRawResource(RawResource);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            int i;
            try {
                // Reads one byte at a time until -1 (end of stream); toString decodes with the
                // platform default charset.
                i = inputStream.read();
                while (i != -1) {
                    byteArrayOutputStream.write(i);
                    i = inputStream.read();
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return byteArrayOutputStream.toString();
        } catch (Exception e) {
            if (BoomService.isLoggable) {
                e.printStackTrace();
            }

            // Any failure opening the resource returns an empty string instead of throwing.
            return "";
        }
    }

    private void showWhatsNewDialog(String WHATS_NEW) {
        try {
            final Dialog dlgAbout = AppContextHolder.createDialog(getString(R.string.activity__dialog__whats_new_), WHATS_NEW, AppContextHolder.getActivity());

            Button button = (Button) dlgAbout.findViewById(AppContextHolder.getActivity().getResources().getIdentifier
                    ("btnOK",
                            "id", AppConstants.packageName));
            // The button's id is looked up by name under AppConstants.packageName, so the dialog
            // layout must define btnOK there or the lookup returns 0 and findViewById gives null.
            button.setText("Close");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        try {
                            // Saving the installed version code marks this release's notes as
                            // seen.
                            BoomService.sharedMediaPrefs.edit().putInt("app_version_code", AppContextHolder.getActivity().getPackageManager().getPackageInfo(AppContextHolder
                                    .getActivity().getPackageName(), 0).versionCode).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // server_version_code is set to the installed version as well, not to
                            // a value from a server.
                            BoomService.sharedMediaPrefs.edit().putInt("server_version_code", AppContextHolder.getActivity().getPackageManager().getPackageInfo(AppContextHolder
                                    .getActivity().getPackageName(), 0).versionCode).apply();
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        dlgAbout.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            ((Activity) AppContextHolder.getActivity()).setRequestedOrientation(ActivityInfo
                                    .SCREEN_ORIENTATION_UNSPECIFIED);
                            // unlock screen orientation
                            dlgAbout.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });

            dlgAbout.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        try {
                            // Dismissing by any path, such as back or an outside touch, also
                            // records the version, so the notes are not shown again.
                            BoomService.sharedMediaPrefs.edit().putInt("app_version_code", AppContextHolder.getActivity().getPackageManager().getPackageInfo(AppContextHolder
                                    .getActivity().getPackageName(), 0).versionCode).apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dialog.dismiss();

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            ((Activity) AppContextHolder.getActivity()).setRequestedOrientation(ActivityInfo
                                    .SCREEN_ORIENTATION_UNSPECIFIED);
                            // unlock screen orientation
                            dialog.dismiss();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            });

            // The dialog is shown before its parent layout is looked up and animated.
            dlgAbout.show();
            LinearLayout linearLayout = (LinearLayout) dlgAbout.findViewById(AppContextHolder.getActivity().getResources().getIdentifier("dialogParent", "id",
                    AppConstants.packageName));
            Animation animation = AnimationUtils.loadAnimation(AppContextHolder.getActivity(), R.anim.push_in_diag);
            linearLayout.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Sets the exit transition for this activity as it leaves the foreground.
            BoomService.overridePendingTransition(this,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        try {
            // The visualiser is turned off on ARMv6 and plain armeabi devices whenever the
            // activity pauses.
            if (Build.CPU_ABI.contains("armeabi-v6")
                    || Build.CPU_ABI.equalsIgnoreCase("armeabi")) // old ARM CPUs
            {
                disableVisual();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is cleared on every pause; onResume sets it again only when a surface or speaker
        // bitmap exists.
        BoomService.isMediaActivity_Visible = false;

        boolean shouldShow = false;

        try {
            // The widget counts as visible only when both its context and its manager are set; a
            // false result leaves isWidgetVisible unchanged.
            shouldShow = MediaWidgetProvider.appContext != null;
            shouldShow &= MediaWidgetProvider.widgetManager != null;
            if (shouldShow) {
                BoomService.isWidgetVisible = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
