package com.white.player.activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubePlayer;
import com.white.player.BoomApplication;
import com.white.player.R;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppLogger2;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.HashUtils;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

public class MediaVideoScreen extends BaseMediaActivity implements GestureDetector.OnGestureListener,
		YouTubePlayer.OnInitializedListener {

	public SharedPreferences preferences;
	
	public AppLogger2 controlsView;

	public FFmpegPlayerView listAdapter;

	public DisplayMetrics displayMetrics;

	private static boolean isInitialized = false;

	public Button firstButton = null;

	public Button btnSecondary = null;

	public Button nextButton = null;

	public Button actionButton = null;

	public Button shuffleButton = null;

	public Button btnSenary = null;

	public ImageButton repeatButton = null;

	public Handler handler;

	//Track touch-screen interaction.
	private boolean userInteracting = false;

	public TextView titleText = null;

	public TextView currentTimeText = null;

	public View controlsView2 = null;

	public LinearLayout controllerLayout = null;

	public MediaListAdapter adapter;

	public ImageView albumArt;

	public String logTag = "MediaVideoScreen Log Tag";

	/**
	 * Splits a count of seconds into h:mm:ss, dropping the hour part when it is zero; 3725 gives
	 * "1:02:05" and 65 gives "01:05". Negative input yields negative parts with no padding.
	 */
	public static String formatDuration(int durationInSeconds) {
		int hours = durationInSeconds / 3600;
		int minutes = (durationInSeconds % 3600) / 60;
		int seconds = durationInSeconds % 60;

		return (hours > 0 ? hours + ":" : "") + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
	}

	/**
	 * Lower-cases the whole string, then upper-cases each letter at the start of the string or
	 * after a non-word character; "hELLO wORLD-x" becomes "Hello World-X".
	 */
	static String toTitleCase(String uncapper) {
		// Group 1 keeps the preceding separator so that appendReplacement puts it back unchanged.
		Pattern p = Pattern.compile("(^|\\W)([a-z])");
		Matcher m = p.matcher(uncapper.toLowerCase());
		// StringBuffer is used because this Matcher append API takes a StringBuffer.
		StringBuffer sb = new StringBuffer(uncapper.length());
		while (m.find()) {
			m.appendReplacement(sb, m.group(1) + m.group(2).toUpperCase());
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * Runs one debug action, chosen by the first branch whose keyword the lower-cased command
	 * contains. Because matching is by substring and the first match wins, a longer keyword must
	 * be tested before any shorter keyword it contains. For example, "cd_svg" comes before "cd",
	 * "background_default" before "background", and "quicktips" before "tips". Reordering the
	 * branches changes which action runs.
	 */
	public void runDebugCommand(String toRunTest) {
		// An empty command repeats the last one that was run.
		if (null != toRunTest && toRunTest.length() > 0) {
			// Stores a non-empty command so that a later empty call can run it again.
			BoomService.sharedMediaPrefs.edit().putString("lastDebugTest", toRunTest).apply();
		} else {
			// With nothing stored, the default "" matches no branch and the call does nothing.
			toRunTest = BoomService.sharedMediaPrefs.getString("lastDebugTest", "");
		}

		if (toRunTest.toLowerCase().contains("logo")) {
			// Copied into a final local so the anonymous Runnable can read it.
			final String testThis = toRunTest;
			((MediaPlayerUI) UiHelper.getActivity()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						((MediaPlayerUI) UiHelper.getActivity()).getSupportActionBar().setBackgroundDrawable(
								new BitmapDrawable(BitmapUtils.renderSvg(UiHelper.getActivity()
										.getApplicationContext(), "drawables/media_ui_top_cover_circle_arc_only.svg", "action_bar_items", MediaArtHelper.screenMetrics.widthPixels, 144,
										testThis)));

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else if (toRunTest.toLowerCase().contains("button_save")) {
			try {
				// Each button is saved in its own try, so one failed save does not stop the rest.
				for (int i = 0; i < BitmapUtils.defaultButtons.length; i++) {
					try {
						BoomService.Logger.log("runDebugTest", "Media Button (Default) Saved Path: " + AppResourceUtils.saveToFile(UiHelper.getActivity(), BitmapUtils.defaultButtons[i], "button_default" + i + "_"), false, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				for (int i = 0; i < BitmapUtils.pressedButtons.length; i++) {
					try {
						BoomService.Logger.log("runDebugTest", "Media Button (Pressed) Saved Path: "
								+ AppResourceUtils.saveToFile(UiHelper.getActivity(), BitmapUtils.pressedButtons[i], "button_pressed" + i + "_"), false, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				UiHelper.showMessage(((MediaPlayerUI) UiHelper.getActivity()).mHandler, "Button Save Completed!", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (toRunTest.toLowerCase().contains("qualifier")) {
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

					try {
						final Dialog dialog = UiHelper.createDialog("Resource Qualifier", UiHelper.getActivity().getString(R.string.device_qualifier_text),
								UiHelper.getActivity());
						Button okBtn = (Button) dialog.findViewById(UiHelper.getActivity().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
						Button cancelBtn = (Button) dialog.findViewById(UiHelper.getActivity().getResources()
								.getIdentifier("btnCancel", "id", AppConstants.packageName));
						okBtn.setText(UiHelper.getActivity().getString(R.string.activity__dialog__ok_));
						cancelBtn.setText(UiHelper.getActivity().getString(R.string.activity__dialog__no));
						okBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try {
									dialog.dismiss();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						cancelBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								try {
									dialog.cancel();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						dialog.show();
						((LinearLayout) dialog.findViewById(UiHelper.getActivity().getResources()
								.getIdentifier("dialogParent", "id", AppConstants.packageName)))
								.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext,
										R.anim.contextmenu_anim));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else if (toRunTest.toLowerCase().contains("actionbar_title")) {
			try {
				titleText.setText("Video");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (toRunTest.toLowerCase().contains("visible")) {

		} else if (toRunTest.toLowerCase().contains("startupreset")) {
			BoomService.sharedMediaPrefs.edit().putBoolean("slideMenuIndicatorFirstStart_ML", true).apply();
			BoomService.sharedMediaPrefs.edit().putBoolean("hide_lists_tips", false).apply();
			BoomService.sharedMediaPrefs.edit().putBoolean("hide_slideMenuIndicatorFirstStart_ML", false).apply();
		} else if (toRunTest.toLowerCase().contains("quicktips")) {

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
				}
			}, 500);
		} else if (toRunTest.toLowerCase().contains("signature")) {
			try {
				UiHelper.checkSignature((MediaPlayerUI) UiHelper.getActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		} else if (toRunTest.toLowerCase().contains("dump")) {
			try {

				// The file name includes the current time, so each dump goes to a new file.
				android.os.Debug.dumpHprofData("/sdcard/"+ AppResourceUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd hh.mm.ss") + "_white_player_dump.hprof");
			} catch (IOException e) {
				 
				e.printStackTrace();
			}
		} else if (toRunTest.toLowerCase().contains("tips")) {

			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					try {
						// (int)(random * 3) is 0, 1 or 2, so about two calls in three show the tip
						// and one in three shows the rating prompt.
						if (((int) (0 + (Math.random() * 3))) <= 1) {
							UiHelper.showTip(getString(R.string.activity__dialog__tip_1_you_can_enter_cover_flow_mode_by_double_tapping_the_album_art_tip_2_you_can_enable_or_disable_video_playback_from_the_settings_section_disabling_video_can_sometimes_help_to_reduce_your_device_s_processor_load_which_helps_to_save_battery_life_and_improves_audio_playback_you_can_also_disable_if_you_only_want_to_hear_the_audio_from_a_video__), "hide_media_screen_tips2", UiHelper.getActivity(), preferences, true, true, true);
						} else {
							UiHelper.createPromptDialog(
									UiHelper.getActivity().getString(R.string.activity__dialog__rate_boom_cap_music_),
									UiHelper.getActivity().getString(R.string.activity__dialog__if_you_like_boom_cap_music_so_far_then_please_don_t_forget_to_support_us_by_rating_boom_cap_music_5_stars_on_google_play__),
									UiHelper.getActivity()).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 6000);

		} else if (toRunTest.toLowerCase().contains("cd_svg")) {
			BitmapUtils.disableCDSvg = !BitmapUtils.disableCDSvg;

		} else if (toRunTest.toLowerCase().contains("cd")) {
			// Expects a command such as "cd_2". A missing part after "_" throws
			// ArrayIndexOutOfBoundsException, and a non-number part throws NumberFormatException.
			// Neither is caught here.
			BitmapUtils.USE_CD_TYPE = Integer.parseInt(toRunTest.split("_")[1]);
		} 
		else if (toRunTest.toLowerCase().contains("surface")) {
				applyFooterBackground(UiHelper.getActivity());
			} 
		else if (toRunTest.toLowerCase().contains("logo")) {

		} else if (toRunTest.toLowerCase().contains("loadsvg")) {
			BitmapUtils.isUsingSVG_UI = !BitmapUtils.isUsingSVG_UI;

		} else if (toRunTest.toLowerCase().contains("background_default")) {
			BitmapUtils.svgGlobal = null;
			UiHelper.showMessage(((MediaPlayerUI) UiHelper.getActivity()).mHandler, "svgGlobal: " + BitmapUtils.svgGlobal, false);
		} else if (toRunTest.toLowerCase().contains("background")) {
			// Expects "background_<name>_<bool>"; parts 1 and 2 must both be present.
			BitmapUtils.backgroundName = toRunTest.split("_")[1];

			// Boolean.parseBoolean gives false for any text other than "true", ignoring case.
			BitmapUtils.testIt = Boolean.parseBoolean(toRunTest.split("_")[2]);

			if (toRunTest.toLowerCase().contains("reset")) {

				BitmapUtils.svgGlobal = null;

			}
		} else if (toRunTest.toLowerCase().contains("install_1")) {
			Intent referrerIntent = new Intent(
					"com.android.vending.INSTALL_REFERRER");
			referrerIntent.putExtra("referrer",
					"utm_source%3DHDEI0QVS%26utm_campaign%3Daffiliate");
			UiHelper.getActivity().sendBroadcast(referrerIntent);
		}

		else if (toRunTest.toLowerCase().contains("install_2")) {
			Intent referrerIntent = new Intent(
					"com.android.vending.INSTALL_REFERRER");
			referrerIntent.putExtra("referrer", "HDEI0QVS");
			UiHelper.getActivity().sendBroadcast(referrerIntent);
		}

		else if (toRunTest.toLowerCase().contains("impression")) {

			new Thread() {
				@Override
				public void run() {
					try {

						UiHelper.reportConversion(UiHelper.getActivity(),
								null, null, "", false, true);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();

		} else if (toRunTest.toLowerCase().contains("referral")) {

			new Thread() {
				@Override
				public void run() {
					try {

						UiHelper.reportReferral(UiHelper.getActivity(), "", true);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} else if (toRunTest.toLowerCase().contains("commission")) {
			// The second "_" part of the command is passed as the commission value; the command
			// must contain an "_".
			final String testThis = toRunTest;

			new Thread() {
				@Override
				public void run() {
					try {

						UiHelper.reportConversion(UiHelper.getActivity(),
								null, "", testThis.split("_")[1], true, true);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

		else if (toRunTest.toLowerCase().contains("subscription")) {

			new Thread() {
				@Override
				public void run() {
					try {

						UiHelper
								.reportSubscription(UiHelper.getActivity(),
										null, "", null, true, true);

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		} 
        else if (toRunTest.toLowerCase().contains("loadtheme")) {

		}  else if (toRunTest.toLowerCase().contains("playlist")) {
			UiHelper.loadPlaylist(
							false,
							UiHelper.getActivity());
		} else if (toRunTest.toLowerCase().contains("feed")) {
			UiHelper.loadFeed(
							true,
							false, "");

		} else if (toRunTest.toLowerCase().contains("version")) {
			UiHelper.checkVersion(UiHelper.getActivity(),
					true);
		} else if (toRunTest.toLowerCase().contains("buildvk")) {

			
			UiHelper.prepareVk(UiHelper.getActivity());
			BoomService.Logger.log("discoverNewMusic", "Prepare VK server test from "+BoomService.UserState.serverName,false,true);

			MediaArtHelper.MediaItem newsFeed = new MediaArtHelper.MediaItem();
			newsFeed.setTitle(UiHelper.randomString());
			newsFeed.setArtist(UiHelper.randomString());
			newsFeed.setTrackId("235");

			BoomService.buildDatMuzicTrack("Build VK Track",
					newsFeed, false);

		} else if (toRunTest.toLowerCase().contains("location")) {
			// Takes the text after the first "_" as the location, so a command without "_" throws
			// here.
			BoomService.UserState.location = toRunTest.split("_")[1];
			if (BoomService.UserState.location.toUpperCase().contains("GB") && BoomService.UserState.location.toUpperCase().contains("IE") && BoomService.UserState.location.toUpperCase().contains("US")) {
				AppConstants.prefs.edit().putBoolean("userLocationAllowed", false).apply();
				BoomService.Logger.debug("GetUserLocation", "Location not allowed: " + BoomService.UserState.location, true, true);
			} else {
				AppConstants.prefs.edit().putBoolean("userLocationAllowed", true).apply();
				BoomService.Logger.debug("GetUserLocation", "Location allowed: " + BoomService.UserState.location, true, true);
			}
			UiHelper.showMessage(((MediaPlayerUI) UiHelper.getActivity()).mHandler, "Location Changed: " + BoomService.UserState.location, false);
		} else if (toRunTest.toLowerCase().contains("refresh themes")) {
			AppConstants.prefs.edit().putString("boomcap_music_themes", UiHelper.defaultThemes).apply();
			UiHelper.showMessage(((MediaPlayerUI) UiHelper.getActivity()).mHandler, getString(R.string.activity__dialog__themes_refreshed__), false);

		} else if (toRunTest.toLowerCase().contains("progressbar")) {
			try {

				((MediaPlayerUI) UiHelper.getActivity()).mHandler.post(new Runnable() {
					public void run() {
						try {

							UiHelper.progressDialog = UiHelper.createProgressDialog(UiHelper.getActivity(), "",
									"You are about to overwrite the current theme, would you like to continue?", true, true);
							UiHelper.progressDialog.show();

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (toRunTest.toLowerCase().contains("server themes")) {
			try {

				((BoomApplication) UiHelper.getApp()).loadServerThemes(UiHelper.getApp());

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (toRunTest.toLowerCase().contains("upload themes")) {
			try {

				// The request is rebuilt on every call, and upload is attempted only when building
				// it gives a non-null value.
				UiHelper.themeRequest = UiHelper.buildThemeRequest();
				if (null != UiHelper.themeRequest) {

					JSONObject cmd = new JSONObject(UiHelper.themeRequest);
					// If the stored themes are not a valid JSON array, toSend stays "" and that
					// empty string is uploaded.
					String toSend = "";
					// Reads the stored themes or "" when none are stored; new JSONArray("") throws
					// and is caught just below.
					String userThemes = BoomService.sharedMediaPrefs.getString("boomcap_music_themes", "");
					try {
						cmd.put("boomcapThemes", new JSONArray(userThemes));
						toSend = cmd.toString();
						BoomService.Logger.debug("runDebugTest", "Server Themes: " + toSend, false, true);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					UiHelper.uploadThemes(UiHelper.getApp(), toSend);
				} else {
					BoomService.Logger.debug("runDebugTest", "Server Themes: Test Failed", false, true);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (toRunTest.toLowerCase().contains("signature")) {

			try {
				PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);

				for (Signature signature : packageInfo.signatures) {
					MessageDigest md = MessageDigest.getInstance("SHA");
					md.update(signature.toByteArray());
					HashUtils.toHex(md.digest());
					BoomService.Logger.log("WhitePlayer Signature", HashUtils.toHex(md.digest()), false, true);
				}

			} catch (PackageManager.NameNotFoundException e) {

			} catch (NoSuchAlgorithmException e) {
			}
		} else if (toRunTest.toLowerCase().contains("cache")) {
			try {
				AppResourceUtils.trimCache(UiHelper.getActivity(), logTag);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// Shows the progress bar and starts loading on a worker thread.
	private void startBackgroundLoad(final Context context,final ViewGroup container,final AppLogger2 controlsView2,final MediaListAdapter adapter) {
		// The progress bar is shown only when the player view and its bar already exist.
		if (null != listAdapter && null != listAdapter.progressBar)
			listAdapter.progressBar.setVisibility(View.VISIBLE);
		// Loading runs on a new thread so the UI thread stays free while it works.
		new Thread(new BackgroundLoad(this,controlsView2,context,container)).start();
	}
    
	// Shows the controller when it is hidden and hides it again after a delay unless the user
	// interacts; hides it when it is shown.
	public void showMediaController(final boolean userAction) {
		// Work starts on a plain thread because it may sleep; every view change is posted back
		// through the handler to the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
                       
					BoomService.Logger.debug("YouTube", "showHideMediaController called", false, true);
					// When the media screen is not yet marked visible, waiting 3 s first gives its
					// layout time to be ready before the controller is touched.
					if (!BoomService.isMediaActivity_Visible)
						Thread.sleep(3000);
					BoomService.isMediaActivity_Visible = true;
					// Cleared before scheduling the auto-hide; any touch that sets it again before
					// the delay ends keeps the controller on screen.
					userInteracting = false;
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								BoomService.Logger.debug("YouTube", "showHideMediaController Handler Posted", false, true);
								// INVISIBLE and GONE both count as hidden, so either state leads
								// to showing the controller.
								if (controllerLayout.getVisibility() == View.INVISIBLE || controllerLayout.getVisibility() == View.GONE) {
									BoomService.Logger.debug("YouTube", "mcVideoController INVISIBLE", false, true);
									controllerLayout.setVisibility(View.VISIBLE);
									
									((MediaVideoScreen)UiHelper.getActivity()).getControllerBar().show();

									try {
										if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH || displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM || displayMetrics.densityDpi != DisplayMetrics.DENSITY_LOW) {
										}
										 
										((RelativeLayout.LayoutParams) ((ViewGroup)listAdapter.youTubeView.getParent())
												.getLayoutParams()).setMargins(40, 10, 40, (40 + controllerLayout.getMeasuredHeight()));

									} catch (Exception e) {
										e.printStackTrace();
									}

									try {
										// Auto-hide waits 30 s after a user action and 10 s
										// otherwise.
										handler.postDelayed(new Runnable() {
											@Override
											public void run() {
												try {
													if (!userInteracting) {
														// Hides only while the player view or the YouTube
														// view is visible, so the controller stays up when
														// nothing is playing on screen.
														if (listAdapter
																.getVisibility() == View.VISIBLE || listAdapter.youTubeView.getVisibility() == View.VISIBLE) {
															controllerLayout.setVisibility(View.INVISIBLE);
															
															((MediaVideoScreen)UiHelper.getActivity()).getControllerBar().hide();

															
															((RelativeLayout.LayoutParams) ((ViewGroup)listAdapter.youTubeView.getParent())
																	.getLayoutParams()).setMargins(0, 0, 0, 0);
														}
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										},userAction ? 30000L : 10000L);
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (controllerLayout.getVisibility() == View.VISIBLE) {
									BoomService.Logger.debug("YouTube", "mcVideoController VISIBLE", false, true);
									controllerLayout.setVisibility(View.INVISIBLE);
									
									((MediaVideoScreen)UiHelper.getActivity()).getControllerBar().hide();
									
									
									try {
										((RelativeLayout.LayoutParams) ((ViewGroup)listAdapter.youTubeView.getParent())
												.getLayoutParams()).setMargins(0, 0, 0, 0);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								if(!BoomService.isLoggable)
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Holds the screen, views and context handed over by startBackgroundLoad for use on the worker
	 * thread.
	 */
	private class BackgroundLoad implements Runnable {
		private AppLogger2 controlsView2;
		 
		private MediaVideoScreen mediaVideoScreen;
		private Context context;

		private ViewGroup container;
	 
		public BackgroundLoad(MediaVideoScreen mVSScreen,AppLogger2 controlsView2,final Context context,final ViewGroup container) {
			this.mediaVideoScreen = mVSScreen;
			this.controlsView2 = controlsView2;
			this.context = context;
			this.container = container;
		}

		@Override
		public void run() {
		}
	}
}
