package com.white.player.activity;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubePlayer;
import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppContextHolder;
import dorroLor.beatbox.media.flash.AppLogger2;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.audio.FFmpegPlayer;

public class MediaVideoScreen extends BaseMediaActivity implements
		GestureDetector.OnGestureListener, YouTubePlayer.OnInitializedListener {
	private static boolean debugEnabled = false;
	public Handler handler;
	public DisplayMetrics displayMetrics;
	public Button firstButton = null, pauseButton = null, actionButton = null;
	public ImageButton shuffleButton2 = null;
	public ImageView albumArt;
	public LinearLayout controllerLayout = null;
	public AppLogger2 controlsView;
	public String logTag = "MediaVideoScreen Log Tag";
	public FFmpegPlayerView listAdapter;
	public TextView titleView;
	public SharedPreferences preferences;
	View menuView;

	/**
	 * Capture Key Events for Controlling the Media Player UI
	 */
	int lastLeft = 0;
	int keyNavPosition = 0;

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		try {
			try {
				BoomService.AppLogger.logDebug("onKeyUp", "Menu KeyCode: " + keyCode, false, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				try {
					BoomService.AppLogger.logDebug("onKeyUp", "Menu Key Position: " + lastLeft,
							false, true);

					// menuView is filled in asynchronously by onCreateOptionsMenu; before that it
					// is null and requestFocus throws, which the surrounding catch swallows while
					// lastLeft stays 0.
					if (lastLeft == 0) {
						menuView.requestFocus();
						lastLeft = 1;
					} else if (lastLeft >= 1) {
						try {

							if (firstButton.getVisibility() == View.VISIBLE) {
								firstButton.requestFocus(); // move focus to the
															// visible control
															// button
							} else {
								pauseButton.requestFocus();
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Reset in finally so the next menu press returns to the menu view
							// even if requesting focus on the control buttons threw.
							lastLeft = 0;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
					|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				try {

					AppContextHolder.onDpadHorizontal();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				try {
					keyNavPosition = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				try {

					keyNavPosition = 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			if (BoomService.isLoggable == false) {
				e.printStackTrace();
			}
		}
		// The key is always passed to the superclass, so these handlers add behaviour without
		// consuming the event.
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Create the Options Menu for the Media Player UI
	 */
	@SuppressWarnings({ "deprecation", "unused" })
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String prefix = "ftel_icon_";
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			int height = getResources().getDimensionPixelSize(
					R.dimen.notification_large_icon_height);
			float width = getResources().getDimensionPixelSize(
					R.dimen.notification_large_icon_width);

			String[] idArray = { prefix + "music", "fa_sliders",
					"ftel_icon_share", "fa_cog", "fa_question_circle", };
			final SubMenu menuMain = menu.addSubMenu(0, 1678, 0, "Master Menu");

			try {
				// The lookup runs two seconds later because the menu item's view is only in the
				// layout after the action bar has laid out; looking it up now would leave menuView
				// null and the menu key handler in onKeyUp would then fail.
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						try {
							menuView = ((Activity) AppContextHolder.currentContext())
									.findViewById(menuMain
											.getItem()
											.getItemId());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, 2000);

			} catch (Exception e) {
				e.printStackTrace();
			}

			/**
			 * Library Menu
			 */
			final SubMenu menuMusic = menuMain
					.addSubMenu(
							1,
							16,
							0,
							getString(R.string.media_player_ui__actionbar__menu___library));
			MenuItem cdItem = menuMusic
					.add(0,
							0,
							0,
							getString(R.string.activity__dialog__local_library));
			MenuItem onlineItem = menuMusic.add(1, 1, 1,
					getString(R.string.activity__dialog__online_library));

			cdItem.setIcon(
					new BitmapDrawable((BitmapUtils.renderIcon(
							AppContextHolder.currentContext(),
							getString(R.string.ftel_icon_cd), prefix + "cd",
							options, false, true, width, height, true, false))));
			onlineItem.setIcon(
					new BitmapDrawable((BitmapUtils.renderIcon(
							AppContextHolder.currentContext(),
							getString(R.string.ftel_icon_cd), prefix + "cd",
							options, false, true, width, height, true, false))));

			// Library items are told apart by their ids: 0 opens the local library with
			// "loadPlayerUI" false, 1 opens online services.
			for (int x = 0; x < menuMusic.size(); x++) {
				menuMusic.getItem(x).setOnMenuItemClickListener(
						new MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(MenuItem item) {
								try {
									if (item.getItemId() == 0) {

										Intent oni = new Intent(AppContextHolder
												.currentContext(), MediaLibraryUI.class);
										oni.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										oni.putExtra("loadPlayerUI", false);
										// Activities are started through the service when its
										// global context exists, otherwise from this activity.
										if (BoomService.globalContext != null) {
											((BoomService) BoomService.globalContext)
													.startActivity(
															oni,
															AppContextHolder.currentContext());
										} else {
											startActivity(oni);
										}

									} else if (item.getItemId() == 1) {

										String currentLocale = AppContextHolder
												.currentContext()
												.getResources()
												.getConfiguration().locale
												.getLanguage().toLowerCase();
										BoomService.AppLogger.logInfo(
												"Locale",
												"currentLocale Language Code: "
														+ currentLocale, false,
												true);

										// Any language code containing "en" takes this path; a
										// user genre is chosen first if none has been stored,
										// otherwise the online library opens directly.
										if (currentLocale.contains("en")) {

											if (AppConstants.prefs.contains("preferredUserGenre") == false) {
												AppContextHolder
														.chooseUserGenre(AppContextHolder.currentContext());
											} else {

												Intent intent = new Intent(
														AppContextHolder.currentContext(),
														MusicServices.class);
												if (BoomService.globalContext != null) {
													((BoomService) BoomService.globalContext)
															.startActivity(
																	intent,
																	AppContextHolder.currentContext());
												} else {
													startActivity(intent);
												}
											}
										} else {
											Intent intent = new Intent(
													AppContextHolder.currentContext(),
													MusicServices.class);
											if (BoomService.globalContext != null) {
												((BoomService) BoomService.globalContext)
														.startActivity(
																intent,
																AppContextHolder.currentContext());
											} else {
												startActivity(intent);
											}
										}
									}

								} catch (Exception e1) {
									e1.printStackTrace();
									return false;

								}

								return true;
							}
						});
			}

			menuMain.add(getString(R.string.media_player_ui__actionbar__menu___equalizer));
			menuMain.add("Share Socially");

			/**
			 * Ask Menu
			 */

			final SubMenu menuAsk = menuMain
					.addSubMenu(
							0,
							17,
							0,
							getString(R.string.media_player_ui__actionbar__menu____options_));

			MenuItem privacyItem = null;
			// The test item is only added in test mode, so privacyItem may be null and item id 0
			// may be absent from menuAsk.
			if (AppResourceUtils.isTestMode()) {
				privacyItem = menuAsk.add(0, 0, 0, "Execute Test");
			}
			final MenuItem settingsItem = menuAsk.add(0, 1, 1,
					getString(R.string.music_services__sidebar___my_account));
			final MenuItem preferencesItem = menuAsk.add(
					1,
					2,
					2,
					getString(R.string.media_player_ui__actionbar__menu___settings));

			if (privacyItem != null) {
				if (AppResourceUtils.isTestMode()) {
					privacyItem.setIcon(new BitmapDrawable(BitmapUtils.renderIcon(
							AppContextHolder.currentContext(),
							getString(R.string.ftel_icon_tools), prefix
									+ "tools", options, false, true, width,
							height, true, false)));
				}
			}

			settingsItem.setIcon(new BitmapDrawable(BitmapUtils.renderIcon(
					AppContextHolder.currentContext(),
					getString(R.string.ftel_icon_user), prefix + "user",
					options, false, true, width, height, true, false)));
			preferencesItem.setIcon(new BitmapDrawable(BitmapUtils.renderIcon(
					AppContextHolder.currentContext(),
					getString(R.string.fa_cog),
					"fa_cog", options, false, true, width, height, true, false)));

			for (int x = 0; x < menuAsk.size(); x++) {
				menuAsk.getItem(x).setOnMenuItemClickListener(
						new MenuItem.OnMenuItemClickListener() {

							@Override
							public boolean onMenuItemClick(
									MenuItem selectedItem) {

								try {
									if (selectedItem.getItemId() == 0) {

										final Dialog dialog = AppContextHolder.createInputDialog(
												"Execute A Test", "",
												AppContextHolder.currentContext());

										final EditText text = (EditText) dialog
												.findViewById(AppContextHolder
														.currentContext()
														.getResources()
														.getIdentifier(
																"txtEnterText",
																"id",
																AppConstants.packageName));

										final Button button = (Button) dialog
												.findViewById(AppContextHolder
														.currentContext()
														.getResources()
														.getIdentifier("btnOK", "id",
																AppConstants.packageName));

										final Button stopTaskButton = (Button) dialog
												.findViewById(AppContextHolder
														.currentContext()
														.getResources()
														.getIdentifier(
																"btnCancel",
																"id",
																AppConstants.packageName));

										text.setHint("Enter A Parameter");
										button.setText(AppContextHolder
												.currentContext()
												.getString(
														R.string.activity__dialog__yes));
										stopTaskButton.setText(AppContextHolder
												.currentContext()
												.getString(
														R.string.activity__dialog__no));

										button.setOnClickListener(new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												try {

													// The debug command runs on a separate thread so a
													// slow command does not block the UI; the dialog is
													// dismissed right away in finally, whether or not
													// the thread started.
													Thread thread = new Thread() {
														@Override
														public void run() {
															try {
																runDebugCommand(text
																		.getText()
																		.toString());
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													};
													thread.start();

												} catch (Exception e) {
													e.printStackTrace();
												} finally {

													dialog.dismiss();
												}

											}
										});

										stopTaskButton
												.setOnClickListener(new View.OnClickListener() {

													@Override
													public void onClick(View v) {
														try {

															dialog.dismiss();

														} catch (Exception e) {
															e.printStackTrace();
														}

													}
												});

										dialog.show();

										// Register View
										LinearLayout viewRoot = (LinearLayout) dialog
												.findViewById(AppContextHolder
														.currentContext()
														.getResources()
														.getIdentifier(
																"dialogParent",
																"id",
																AppConstants.packageName));
										// Animate Dialog
										Animation animation = AnimationUtils
												.loadAnimation(
														BoomService.globalContext,
														R.anim.push_in_diag);

										viewRoot.startAnimation(animation);

									} else if (selectedItem.getItemId() == 1) {
										AppContextHolder.showAccount(AppContextHolder.currentContext(), AppResourceUtils.accountInfo);
									} else {

										// Preferences are opened on a worker thread and only when
										// the service context exists; without it the click does
										// nothing.
										Thread runThread = new Thread(new Runnable() {

											@Override
											public void run() {

												try {

													Intent intent = new Intent(
															AppContextHolder
																	.currentContext(),
															Preferences.class);

													if (BoomService.globalContext != null) {

														((BoomService) BoomService.globalContext)
																.startActivity(
																		intent,
																		AppContextHolder.currentContext());
													}

												} catch (Exception e) {
													e.printStackTrace();
												}

											}
										});

										runThread.start();
									}
								} catch (Exception e) {
									e.printStackTrace();
									return false;
								}
								return true;
							}
						});
			}

			menuMain.add(getString(R.string.media_library__actionbar___quit));
			// SubMenu.getItem() returns the item that opens this submenu, not an entry inside it,
			// so the icon and show-as-action flag land on the "Master Menu" button shown in the
			// action bar.
			final MenuItem menuItemOptions = menuMain.getItem();

			menuItemOptions
					.setIcon(new BitmapDrawable(BitmapUtils.renderIcon(
							AppContextHolder.currentContext(),
							getString(R.string.ftel_icon_menu), prefix + "menu",
							options, false, true, width, height, true, false)));
			MenuItemCompat.setShowAsAction(menuItemOptions, MenuItem.SHOW_AS_ACTION_IF_ROOM);

			Class<?> holderClass = com.white.player.AppResources.Entries.class;

			holderClass.getFields();

			// Only five icon names exist here, yet menuMain holds library, equalizer, share,
			// options and quit entries plus the item added by getItem(); an index past idArray
			// throws and is swallowed by the catch below, so that item keeps whatever icon it
			// already had.
			for (int i = 0; i < menuMain.size(); i++) {
				try {

					// Icons are only rendered when the heap size value is at least 50, so on
					// smaller heaps items keep their default or no icon.
					if (BoomService.applicationHeapSize >= 50) {
						// Resource ID of the icon glyph string for this item
						int constantNameInteger = AppContextHolder.appContext()
								.getResources()
								.getIdentifier(idArray[i], "string",
										AppConstants.packageName);

						// The last renderIcon flag differs by theme: false for the "Default"
						// theme, which is also assumed when no theme preference is stored, and
						// true for others.
						if ("Default".equals(BoomService.sharedMediaPrefs.getString(
								"theme_currently_active", "Default"))) {

							menuMain.getItem(i).setIcon(new BitmapDrawable(
									BitmapUtils.renderIcon(
											AppContextHolder.currentContext(),
											getString(constantNameInteger),
											idArray[i], options, false, true,
											width, height, false, true)));

						} else {
							menuMain.getItem(i).setIcon(new BitmapDrawable(
									BitmapUtils.renderIcon(
											AppContextHolder.currentContext(),
											getString(constantNameInteger),
											idArray[i], options, false, true,
											width, height, true, true)));

						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				try {
					menuMain.getItem(i).setOnMenuItemClickListener(
							new MenuItem.OnMenuItemClickListener() {

								@Override
								public boolean onMenuItemClick(MenuItem item) {

									try {

										// Items are told apart by title substring, so the English
										// words "Share", "Equalizer", "Playlist" and "Settings"
										// only match when the resolved title text contains them;
										// in other locales those branches are not taken.
										if (item.getTitle().toString()
												.contains("Share")) {

											try {
												AppResourceUtils.showShareDialog(
														AppContextHolder.currentContext(),
														BoomService.CurrentMediaObject,
														((MediaVideoScreen) AppContextHolder.currentContext()).albumArt);
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else if (item.getTitle().toString()
												.contains("Equalizer")) {
											try {
												Intent optionsIntent = new Intent(
														AppContextHolder.currentContext(),
														GraphicEQ_Options.class);
												optionsIntent.putExtra(
														"LayoutType", "Filters");
												if (BoomService.globalContext != null) {
													((BoomService) BoomService.globalContext)
															.startActivity(
																	optionsIntent,
																	AppContextHolder.currentContext());
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else if (item.getTitle().toString()
												.contains("Playlist")) {
											// Toggling the video only happens for video media with
											// the "enable_video" preference on, which defaults to
											// true when unset; otherwise the visibility flags are
											// set and a "no video" message is shown.
											if (BoomService.CurrentMediaObject
													.isVideo()
													&& AppConstants.prefs.getBoolean(
															"enable_video",
															true) == true) {
												try {

													// The video is treated as shown when either the
													// player view or the YouTube view's parent container
													// is visible; the first branch hides both and brings
													// the controls and title to the front.
													if (listAdapter
															.getVisibility() == View.VISIBLE
															|| (listAdapter.youTubeView != null && ((ViewGroup) listAdapter.youTubeView
																	.getParent()).getVisibility() == View.VISIBLE)) {
														try {
															BoomService.isMediaActivity_Visible = false;
															BoomService.isWidgetVisible = false;
															controlsView
																	.setVisibility(View.VISIBLE);
															titleView
																	.setVisibility(View.VISIBLE);
															controlsView
																	.bringToFront();
															titleView
																	.bringToFront();
															try {
																((ViewGroup) listAdapter.youTubeView
																		.getParent()).setVisibility(View.INVISIBLE);
																listAdapter.setVisibility(View.INVISIBLE);
															} catch (Exception e) {
																e.printStackTrace();
															}

														} catch (Exception e) {
															e.printStackTrace();
														}
													} else {

														try {
															BoomService.isMediaActivity_Visible = true;
															BoomService.isWidgetVisible = true;
															controlsView
																	.setVisibility(View.INVISIBLE);
															titleView
																	.setVisibility(View.INVISIBLE);
															// The YouTube view is only revealed while the
															// current media is playing; otherwise only the plain
															// player view is made visible.
															if (FFmpegPlayerView.currentMedia != null
																	&& FFmpegPlayerView.currentMedia
																			.isPlaying()) {

																((ViewGroup) listAdapter.youTubeView
																		.getParent())
																		.setVisibility(View.VISIBLE);
																listAdapter.youTubeView
																		.setVisibility(View.VISIBLE);

																try {
																	FFmpegPlayer.youTubePlayer
																			.play();
																} catch (Exception e) {
																	e.printStackTrace();
																}
																// play() is called again after two seconds as a
																// second attempt, in case the first call came before
																// the YouTube view had become visible.
																handler.postDelayed(
																		new Runnable() {

																			@Override
																			public void run() {
																				try {
																					FFmpegPlayer.youTubePlayer
																							.play();
																				} catch (Exception e) {
																					e.printStackTrace();
																				}

																			}
																		}, 2000);
															} else {

																listAdapter
																		.setVisibility(View.VISIBLE);

															}
														} catch (Exception e) {
															e.printStackTrace();
														}

													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											} else {
												BoomService.isMediaActivity_Visible = true;
												BoomService.isWidgetVisible = true;
												AppContextHolder
														.showMessage(handler,
																getString(R.string.activity__dialog__no_video_available__),
																false);
											}
										} else {
											if (item.getTitle().toString()
													.contains("Settings")) {

											} else if (item
													.getTitle()
													.toString()
													.contains(
															getString(R.string.media_library__actionbar___quit))) {
												try {

													try {
														BoomService.UpdateAppWidget(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
													} catch (Exception e) {
														e.printStackTrace();
													}
													// In "Lite" play mode quitting exits the whole
													// application; in any other mode only the foreground
													// notification is stopped, so playback service state
													// can remain.
													if (AppConstants
															.getPlayMode(
																	AppContextHolder.currentContext(),
																	AppConstants.prefs)
															.equalsIgnoreCase(
																	"Lite")) {
														AppContextHolder
																.exitApplication(
																		AppContextHolder
																				.currentContext(),
																		true);

													} else {
														BoomService.stopForegroundCompat(1);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}

											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									return true;
								}
							});
				} catch (RuntimeException e2) {

					e2.printStackTrace();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Errors while building the menu are only printed, so the superclass result is returned
		// even with a partly built menu.
		return super.onCreateOptionsMenu(menu);
	}

}
