package com.white.player.activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Debug;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import com.white.player.BoomApplication;
import com.white.player.R;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dorroLor.beatbox.media.flash.AppContextHolder;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.HashUtils;
import dorroLor.beatbox.media.flash.AppConstants;

public class MediaPlayerUI extends AppCompatActivity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback {

    //region *** VARIABLE DECLARATION ***

    public static SharedPreferences sharedMediaPrefs;

    public View landscapeView = null;
    public View portraitView = null;
    public Handler mHandler = null;
    public String TAG = "MediaPlayerUI";
    public SeekBar mediaSeekbar = null;

    //endregion

    //region *** DEBUG & TEST ***

    public void runDebugTest(String test_param_temp) {
        int sweepAngle;
        int startAngle;
        final BitmapDrawable drawable;

        // A non-empty parameter is stored as the last test. A null or empty one replays the stored
        // test instead, so the same test can be repeated without typing it again. If nothing was
        // stored, the parameter becomes "" and matches no keyword, so it reaches the final arc
        // branch.
        if (test_param_temp != null && test_param_temp.length() > 0){
            BoomService.sharedMediaPrefs.edit().putString("lastDebugTest", test_param_temp).apply();
        }else{
            test_param_temp = BoomService.sharedMediaPrefs.getString("lastDebugTest", "");
        }
        if (test_param_temp.toLowerCase().contains("logo")) {
            // Copied into a final local so the anonymous Runnable can capture it.
            final String s = test_param_temp;
            ((MediaPlayerUI) AppContextHolder.getAppContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((MediaPlayerUI) AppContextHolder.getAppContext()).getSupportActionBar().setBackgroundDrawable(new BitmapDrawable(BitmapUtils.renderSvgBitmap(AppContextHolder.getAppContext().getApplicationContext(), "drawables/media_ui_top_cover_circle_arc_only.svg", "action_bar_items", MediaArtHelper.displayMetrics.widthPixels, 144, s)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (test_param_temp.toLowerCase().contains("nativead")) {
            try {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppContextHolder.loadNativeAd(AppContextHolder.getAppContext(), false, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("button_save")) {
            try {
                // Each asset is copied on its own, so a failure on one button is logged and does
                // not stop the remaining copies. The loop index goes into the file prefix so each
                // copy gets a distinct name.
                for (int i = 0; i < BitmapUtils.defaultButtonNames.length; i++) {
                    try {
                        BoomService.logger.log("runDebugTest", "Media Button (Default) Saved Path: " + AppResourceUtils.copyAssetWithPrefix(AppContextHolder.getAppContext(), BitmapUtils.defaultButtonNames[i], "button_default" + i + "_"), false, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                for (int i = 0; i < BitmapUtils.pressedButtonNames.length; i++) {
                    try {
                        BoomService.logger.log("runDebugTest", "Media Button (Pressed) Saved Path: " + AppResourceUtils.copyAssetWithPrefix(AppContextHolder.getAppContext(), BitmapUtils.pressedButtonNames[i], "button_pressed" + i + "_"), false, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reported only after both loops finish, even if some individual copies failed.
                AppContextHolder.postStatusMessage(((MediaPlayerUI) AppContextHolder.getAppContext()).mHandler, "Button Save Completed!", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("qualifier")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Dialog dialog = AppContextHolder.createDialog("Resource Qualifier", AppContextHolder.getAppContext().getString(R.string.device_qualifier_text), AppContextHolder.getAppContext());
                        Button btnPositive = (Button) dialog.findViewById(AppContextHolder.getAppContext().getResources().getIdentifier("btnOK", "id", AppConstants.resourcePackage));
                        Button btnNegative = (Button) dialog.findViewById(AppContextHolder.getAppContext().getResources().getIdentifier("btnCancel", "id", AppConstants.resourcePackage));

                        btnPositive.setText(AppContextHolder.getAppContext().getString(R.string.activity__dialog__ok_));
                        btnNegative.setText(AppContextHolder.getAppContext().getString(R.string.activity__dialog__no));

                        btnPositive.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        btnNegative.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    dialog.cancel();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // The dialog is shown before its parent layout is animated, because the
                        // animation runs on a view that must be attached.
                        dialog.show();

                        LinearLayout layout = (LinearLayout) dialog.findViewById(AppContextHolder.getAppContext().getResources().getIdentifier("dialogParent", "id", AppConstants.resourcePackage));
                        layout.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }else if (test_param_temp.toLowerCase().contains("testmode2")) {
            // Must be checked before the plain "testmode" branch, because "testmode2" also
            // contains "testmode".
            AppContextHolder.testMode = 2;
            // Refreshes the panel and the playlist so the new test mode shows at once.
            MediaPlayerUI.updateMediaInfoPanel(BoomService.CurrentMediaObject, false, true, false);

            try {
                MediaArtHelper.playlistAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("testmode")) {
            AppContextHolder.testMode = 1;
            MediaPlayerUI.updateMediaInfoPanel(BoomService.CurrentMediaObject, false, true, false);

            try {
                MediaArtHelper.playlistAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("visible")) {
            runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Only the view for the current orientation is made visible. Any
                        // orientation other than landscape is treated as portrait.
                        if (AppContextHolder.getAppContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                            portraitView.setVisibility(View.VISIBLE);
                        } else {
                            landscapeView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (test_param_temp.toLowerCase().contains("startupreset")) {
            // These flags are cleared so that first-start hints and list tips appear again.
            BoomService.sharedMediaPrefs.edit().putBoolean("slideMenuIndicatorFirstStart_ML", true).apply();
            BoomService.sharedMediaPrefs.edit().putBoolean("hide_lists_tips", false).apply();
            BoomService.sharedMediaPrefs.edit().putBoolean("hide_slideMenuIndicatorFirstStart_ML", false).apply();
        } else if (test_param_temp.toLowerCase().contains("tipsreset")) {
            try {
                // The collections may not exist yet, so each one is null-checked before it is
                // cleared.
                if (AppContextHolder.tipsShown != null) {
                    AppContextHolder.tipsShown.clear();
                }
                if (AppContextHolder.tipsDismissed != null) {
                    AppContextHolder.tipsDismissed.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("quicktips")) {
            // Delayed by 500 ms so the tips are shown after the current message handling finishes.
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        configShowStartupTips(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 500L);
        } else if (test_param_temp.toLowerCase().contains("signature")) {
            try {
                AppContextHolder.runSignatureDialog((MediaPlayerUI) AppContextHolder.getAppContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("dump")) {
            try {
                Debug.dumpHprofData("/sdcard/" + AppResourceUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd hh.mm.ss") + "_white_player_dump.hprof");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("tips")) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The value from Math.random() * 3 is truncated to 0, 1 or 2. Values 0 and
                        // 1 show the tip dialog, so that happens about two thirds of the time.
                        // Value 2 shows the rating dialog instead.
                        int tip1 = 0;

                        tip1 = (int) (Math.random() * 3);
                        if (tip1 + 0 <= 1) {
                            AppContextHolder.showTipDialog(getString(R.string.activity__dialog__tip_1_you_can_enter_cover_flow_mode_by_double_tapping_the_album_art_tip_2_you_can_enable_or_disable_video_playback_from_the_settings_section_disabling_video_can_sometimes_help_to_reduce_your_device_s_processor_load_which_helps_to_save_battery_life_and_improves_audio_playback_you_can_also_disable_if_you_only_want_to_hear_the_audio_from_a_video__), "hide_media_screen_tips2", AppContextHolder.getAppContext(), sharedMediaPrefs, true, true, true);
                        } else {
                            AppContextHolder.createRatingDialog(AppContextHolder.getAppContext().getString(R.string.activity__dialog__rate_boom_cap_music_), AppContextHolder.getAppContext().getString(R.string.activity__dialog__if_you_like_boom_cap_music_so_far_then_please_don_t_forget_to_support_us_by_rating_boom_cap_music_5_stars_on_google_play__), AppContextHolder.getAppContext()).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 6000);
        } else if (test_param_temp.toLowerCase().contains("cd_svg")) {
            // Must stay ahead of "cd", because "cd_svg" also contains "cd".
            BitmapUtils.cdSvgEnabled = !BitmapUtils.cdSvgEnabled;
        } else if (test_param_temp.toLowerCase().contains("cd")) {
            // Expects the form "cd_<n>", for example "cd_3" sets the index to 3. With no
            // underscore the [1] index throws, and a non-numeric part throws
            // NumberFormatException. Neither is caught here, so both leave this method.
            BitmapUtils.cdIndex = Integer.parseInt(test_param_temp.split("_")[1]);
        } else if (test_param_temp.toLowerCase().contains("surface")) {
            drawSurfaceTexture(AppContextHolder.getAppContext());
        } else if (test_param_temp.toLowerCase().contains("logo")) {
            configureButtons(test_param_temp);
        } else if (test_param_temp.toLowerCase().contains("loadsvg")) {
            BitmapUtils.loadSvgEnabled = !BitmapUtils.loadSvgEnabled;
        } else if (test_param_temp.toLowerCase().contains("background_default")) {
            // Must stay ahead of "background", which "background_default" also contains.
            BitmapUtils.backgroundSvg = null;
            AppContextHolder.postStatusMessage(((MediaPlayerUI) AppContextHolder.getAppContext()).mHandler, "svgGlobal: " + BitmapUtils.backgroundSvg, false);
        } else if (test_param_temp.toLowerCase().contains("background")) {
            // Expects "background_<key>_<flag>", for example "background_wood_true". Fewer than
            // three underscore parts throws outside any try. Boolean.parseBoolean gives true only
            // for "true" in any case, and false for anything else.
            BitmapUtils.backgroundKey = test_param_temp.split("_")[1];
            BitmapUtils.backgroundFlag = Boolean.parseBoolean(test_param_temp.split("_")[2]);

            //*** RESET SVG
            if (test_param_temp.toLowerCase().contains("reset")) {
                BitmapUtils.backgroundSvg = null;
            }
        } else if (test_param_temp.toLowerCase().contains("install_1")) {
            // Sends the install-referrer broadcast locally, with an extra that has the same shape
            // as the one sent at install time. The referral handling can then be run without a
            // real install.
            Intent intent = new Intent ("com.android.vending.INSTALL_REFERRER");
            intent.putExtra ("referrer", "utm_source%3DHDEI0QVS%26utm_campaign%3Daffiliate");

            AppContextHolder.getAppContext().sendBroadcast(intent);
        } else if (test_param_temp.toLowerCase().contains("install_2")) {
            Intent intent = new Intent ("com.android.vending.INSTALL_REFERRER");
            intent.putExtra ("referrer", "HDEI0QVS");

            AppContextHolder.getAppContext().sendBroadcast(intent);
        } else if (test_param_temp.toLowerCase().contains("impression")) {
            // Network events are sent on their own thread so they never block the UI thread.
            new Thread () {
                @Override
                public void run () {
                    try {
                        AppContextHolder.sendAffiliateEvent (AppContextHolder.getAppContext (), null, null, "", false, true);
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
            }.start ();
        }else if (test_param_temp.toLowerCase().contains("referral")) {
            new Thread () {
                @Override
                public void run () {
                    try {
                        AppContextHolder.sendReferral(AppContextHolder.getAppContext(), "", true);
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
            }.start ();
        }else if (test_param_temp.toLowerCase().contains("commission")) {
            final String s = test_param_temp;
            new Thread () {
                @Override
                public void run () {
                    try {
                        // Expects "commission_<value>". The split runs inside the thread's try, so
                        // a missing part is only logged.
                        AppContextHolder.sendAffiliateEvent (AppContextHolder.getAppContext (), null, "", s.split("_")[1], true, true);
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
            }.start ();
        } else if (test_param_temp.toLowerCase().contains("subscription")) {
            new Thread () {
                @Override
                public void run () {
                    try {
                        AppContextHolder.sendSubscription (AppContextHolder.getAppContext (), null, "", null, true, true);
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }
                }
            }.start ();
        } else if (test_param_temp.toLowerCase().contains("loadtheme")) {
            // All alternative theme flags are cleared before the textured blue theme is applied,
            // so no earlier theme takes precedence.
            BoomService.sharedMediaPrefs.edit().putBoolean("enable_pink_theme", false).apply();
            BoomService.sharedMediaPrefs.edit().putBoolean("enable_gold_theme", false).apply();
            BoomService.sharedMediaPrefs.edit().putBoolean("enable_turquoise_theme", false).apply();

            AppContextHolder.applyTheme(AppContextHolder.getAppContext(), "Blue (Textured)", false, false, false);
            // Reloads the views so the newly applied theme becomes visible.
            refreshThemes();
        } else if (test_param_temp.toLowerCase().contains("playlist")) {
            AppContextHolder.openPlaylist(false, AppContextHolder.getAppContext());
        } else if (test_param_temp.toLowerCase().contains("feed")) {
            AppContextHolder.openFeed(true, false, "");
        } else if (test_param_temp.toLowerCase().contains("version")) {
            AppContextHolder.showVersionInfo(AppContextHolder.getAppContext(), true);
        } else if (test_param_temp.toLowerCase().contains("buildvk")) {
            AppContextHolder.prepareVkTest(AppContextHolder.getAppContext());
            BoomService.logger.log("discoverNewMusic", "Prepare VK server test from " + BoomService.userLocation.vkTag, false, true);

            // A minimal media item is built from the test track name to drive one track build.
            MediaArtHelper.MediaItem item = new MediaArtHelper.MediaItem();
            item.setPath(AppContextHolder.getTestTrackName());
            item.setAlbum(AppContextHolder.getTestTrackName());
            item.setArtUrl("235");

            BoomService.buildDatMuzicTrack("Build VK Track", item, false);
        } else if (test_param_temp.toLowerCase().contains("location")) {
            // Expects "location_<code>". The stored permission flag follows the comparison below
            // and is then reported on screen.
            BoomService.userLocation.countryCode = test_param_temp.split("_")[1];
            if (BoomService.userLocation.countryCode.toUpperCase().contains("GB") && BoomService.userLocation.countryCode.toUpperCase().contains("IE") && BoomService.userLocation.countryCode.toUpperCase().contains("US")) {
                AppConstants.defaultPrefs.edit().putBoolean("userLocationAllowed", false).apply();
                BoomService.logger.logDebug("GetUserLocation", "Location not allowed: " + BoomService.userLocation.countryCode, true, true);
            } else {
                AppConstants.defaultPrefs.edit().putBoolean("userLocationAllowed", true).apply();
                BoomService.logger.logDebug("GetUserLocation", "Location allowed: " + BoomService.userLocation.countryCode, true, true);
            }
            AppContextHolder.postStatusMessage(((MediaPlayerUI) AppContextHolder.getAppContext()).mHandler, "Location Changed: " + BoomService.userLocation.countryCode, false);
        } else if (test_param_temp.toLowerCase().contains("refresh themes")) {
            // Replaces the stored theme list with the built-in defaults.
            AppConstants.defaultPrefs.edit().putString("boomcap_music_themes", AppContextHolder.defaultThemes).apply();
            AppContextHolder.postStatusMessage(((MediaPlayerUI) AppContextHolder.getAppContext()).mHandler, getString(R.string.activity__dialog__themes_refreshed__), false);
        } else if (test_param_temp.toLowerCase().contains("progressbar")) {
            try {
                ((MediaPlayerUI) AppContextHolder.getAppContext()).mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AppContextHolder.overwriteDialog = AppContextHolder.createConfirmDialog(AppContextHolder.getAppContext(), "", "You are about to overwrite the current theme, would you like to continue?", true, true);

                            AppContextHolder.overwriteDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("server themes")) {
            try {
                ((BoomApplication) AppContextHolder.getApplicationInstance()).fetchServerThemes(AppContextHolder.getApplicationInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("upload themes")) {
            try {
                // The fetch may return null. In that case nothing is posted and only a failure
                // message is logged.
                AppContextHolder.themeJson = AppContextHolder.fetchThemesJson();
                if (AppContextHolder.themeJson != null) {
                    JSONObject json_themes = new JSONObject(AppContextHolder.themeJson);

                    String json_themes_local = "";
                    String string_local = BoomService.sharedMediaPrefs.getString("boomcap_music_themes", "");
                    JSONArray array_local = null;
                    // The local theme array is added under "boomcapThemes". If the stored string
                    // is not valid JSON, json_themes_local stays "" and that empty string is still
                    // posted.
                    try  {
                        array_local = new JSONArray(string_local);

                        json_themes.put("boomcapThemes", array_local);

                        json_themes_local = json_themes.toString();

                        BoomService.logger.logDebug("runDebugTest", "Server Themes: " +  json_themes_local, false, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AppContextHolder.postThemes(AppContextHolder.getApplicationInstance(), json_themes_local);
                } else {
                    BoomService.logger.logDebug("runDebugTest", "Server Themes: " + "Test Failed" , false, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (test_param_temp.toLowerCase().contains("signature")) {
            try {
                PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                for (Signature signature : info.signatures) {
                    // Logs a SHA digest, written as hex, of each signing certificate of this
                    // package.
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    HashUtils.toHex(md.digest());
                    BoomService.logger.log("WhitePlayer Signature", HashUtils.toHex(md.digest()), false, true);
                }
            } catch (PackageManager.NameNotFoundException e) {
            } catch (NoSuchAlgorithmException ex) {
            }
        } else if (test_param_temp.toLowerCase().contains("cache")){
            try {
                // TAG is passed so the cache trim is logged under this activity's name.
                AppResourceUtils.trimCache(AppContextHolder.getAppContext(), TAG);
            } catch (Exception e) {
                e.printStackTrace ();
            }
        } else if (test_param_temp.toLowerCase().contains("cpu")) {
            try {
                AppContextHolder.postStatusMessage(((MediaPlayerUI)AppContextHolder.getAppContext()).mHandler, "CPU Architechture: " + Build.CPU_ABI, false);
                AppContextHolder.postStatusMessage(((MediaPlayerUI)AppContextHolder.getAppContext()).mHandler, "Device Memory: " + BoomService.applicationHeapSize, false);
            } catch (Exception e) {
                e.printStackTrace ();
            }
        } else if (test_param_temp.toLowerCase().contains("memory")) {
            try {
                AppContextHolder.postStatusMessage(((MediaPlayerUI)AppContextHolder.getAppContext()).mHandler, "Device Memory: " + BoomService.applicationHeapSize, false);
            } catch (Exception e) {
                e.printStackTrace ();
            }
        }
        else {
            // The seek position is turned into a fraction of the duration, then into degrees. For
            // example, progress 30000 with duration "120000" gives 0.25 × 360 = 90. The duration
            // string must parse as a number. If it is "0", the result is Infinity, and casting
            // that to int gives Integer.MAX_VALUE.
            sweepAngle = (int) (360 * (mediaSeekbar.getProgress() / Float.parseFloat(BoomService.CurrentMediaObject.getDuration())));
            // This centres the arc on 270°, so it grows equally on both sides of the top. For
            // example, a sweep of 90 starts at 225 and ends at 315.
            startAngle = 270 - sweepAngle / 2;

            BoomService.logger.logDebug("runDebugTest", "Sweep Angle: " + sweepAngle, false, true);
            BoomService.logger.logDebug("runDebugTest", "Start Angle: " + startAngle, false, true);

            // The bitmap is built on the calling thread. Only the view update is handed to the UI
            // thread.
            drawable = new BitmapDrawable(BitmapUtils.createArcBitmap(BitmapUtils.arcBaseBitmap, true, startAngle, sweepAngle));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        View text = portraitView.findViewById(AppContextHolder.getAppContext().getResources().getIdentifier("metaInfoGlass", "id", AppConstants.resourcePackage));
                        text.setBackgroundDrawable(drawable);
                        // The view is invalidated and laid out again so the new background shows
                        // at once.
                        text.invalidate();
                        text.requestLayout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //endregion

}
