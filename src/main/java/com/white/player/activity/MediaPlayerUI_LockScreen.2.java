package com.white.player.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.google.android.youtube.player.YouTubePlayer;
import com.mopub.mobileads.MoPubView;
import com.white.player.BoomApplication;
import com.white.player.R;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

import locale.LocaleContextWrapper;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BaseMediaActivity;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.RotaryKnobView;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Full-screen media player activity for the lock screen. It builds the shuffle and repeat toggles,
 * an action-bar menu with Unlock, and the playlist and ad containers.
 */
public class MediaPlayerUI_LockScreen extends BaseMediaActivity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, YouTubePlayer.OnInitializedListener
{
	/** Application Context **/
	public Context context;

	public ImageButton shuffleButton;
	public ImageButton repeatButton;
	/** Content View **/
	public View contentView2;

	/** Handler to transfer the UI Management to the Main Thread **/
	public Handler handler = null;

	/** Duration and Elapsed View **/
	public TextView elapsedText;

	public TextView durationView;

	/** Current cursor **/
	public Cursor cursor;

	/** Button References **/
	public Button nextButton;

	/** Playlist container **/
	public ViewGroup listContainer;

	/** Playlist view **/
	public RecyclerView playlistView;

	/** Sequential Counter **/
	int counter = 0;

	/** Various Interactive Views **/
	public TextView titleText;
	public TextView artistText;

	public FFmpegPlayerView playbackListener;

	/** Knob View **/
	public RotaryKnobView cdKnob;

	/**
	 * Level drawables of the shuffle and repeat buttons.
	 */
	public LevelListDrawable playIconLevels;
	public LevelListDrawable pauseIconLevels;

	/**
	 * Ad container.
	 */
	public ViewGroup adContainer;
	public MoPubView adView;

	/**
	 * Root RelativeLayout for Layout fitting.
	 */
	public RelativeLayout rootLayout;

	/** Shared preferences for cross the application usages. **/
	public static SharedPreferences crossFadePrefs;

	public static boolean hasFocus = false;

	/**
	 * Builds the level drawable for one button, the repeat button when isRepeat is true and the
	 * shuffle button otherwise. All five bitmaps are decoded again on every call and stored in
	 * BitmapUtils. Only the drawable swap and preference reads are posted to the UI thread. Any
	 * exception is printed and leaves the button as it was.
	 */
	public void configureControlButtons(final boolean isRepeat)
	{
		try
		{
			final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			if (MediaArtHelper.getScreenSizeClass(BoomService.globalContext) >= 3 || context.getResources().getDisplayMetrics().densityDpi < 640)
			{
				// No adjustment is made for either screen class.
			}
			int Width = (int) (shuffleButton.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);
			float scaledWidth = (int) (shuffleButton.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);
			// Decode and create bitmaps per request.
			BitmapUtils.repeatDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_repeat_default, bitmapOptions);
			BitmapUtils.repeatActivatedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_repeat_activated, bitmapOptions);
			BitmapUtils.repeatOneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_repeat_1, bitmapOptions);
			BitmapUtils.shuffleDefaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_shuffle_default, bitmapOptions);
			BitmapUtils.shuffleActivatedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.media_button_shuffle_activated, bitmapOptions);
			if(isRepeat)
			{
				final Bitmap repeatOffBitmap = BitmapUtils.repeatDefaultBitmap;
				final Bitmap repeatAllBitmap = BitmapUtils.repeatActivatedBitmap;
				final Bitmap repeatSingleBitmap = BitmapUtils.repeatOneBitmap;
				BoomService.logger.d("configureRepeatButtons", "Width: " + repeatOffBitmap.getWidth(), false, true);
				final BitmapDrawable on = new BitmapDrawable(repeatOffBitmap);
				final BitmapDrawable off = new BitmapDrawable(repeatAllBitmap);
				final BitmapDrawable single = new BitmapDrawable(repeatSingleBitmap);
				on.setColorFilter(Color.parseColor("#9C000000"), PorterDuff.Mode.SRC_ATOP);
				off.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
				single.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
				final LevelListDrawable levels = new LevelListDrawable();
				// Levels match the stored "toggle_repeat" values: 1 is off, 2 is repeat all, 3 is
				// repeat one. Level 1 shows the default bitmap tinted translucent black (#9C000000
				// has alpha 0x9C). Levels 2 and 3 are tinted opaque white.
				levels.addLevel(1, 1, on);
				levels.addLevel(2, 2, off);
				levels.addLevel(3, 3, single);
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						try
						{
							repeatButton.setImageDrawable(levels);
							pauseIconLevels = (LevelListDrawable) repeatButton.getDrawable();
							pauseIconLevels.setLevel(1);
							// A missing preference reads as 1 (off). A stored value outside 1..3
							// keeps level 1 but leaves BoomService.repeatStatus unchanged.
							if (crossFadePrefs.getInt("toggle_repeat", 1) == 2)
							{
								pauseIconLevels.setLevel(2);
								BoomService.repeatStatus = BoomService.Repeat.All;
							}
							else if (crossFadePrefs.getInt("toggle_repeat", 1) == 3)
							{
								pauseIconLevels.setLevel(3);
								BoomService.repeatStatus = BoomService.Repeat.One;
							}
							else if (crossFadePrefs.getInt("toggle_repeat", 1) == 1)
							{
								pauseIconLevels.setLevel(1);
								BoomService.repeatStatus = BoomService.Repeat.Off;
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
			else
			{
				final Bitmap shuffleOffBitmap = BitmapUtils.shuffleDefaultBitmap;
				final Bitmap shuffleOnBitmap = BitmapUtils.shuffleActivatedBitmap;
				BoomService.logger.d("configureRepeatButtons", "Width: " + shuffleOffBitmap.getWidth(), false, true);
				final BitmapDrawable on = new BitmapDrawable(shuffleOffBitmap);
				final BitmapDrawable off = new BitmapDrawable(shuffleOnBitmap);
				on.setColorFilter(Color.parseColor("#9C000000"), PorterDuff.Mode.SRC_ATOP);
				off.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
				final LevelListDrawable levels = new LevelListDrawable();
				// Level 1 is shuffle off, drawn dimmed. Level 2 is shuffle on, drawn white.
				levels.addLevel(1, 1, on);
				levels.addLevel(2, 2, off);
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						try
						{
							shuffleButton.setImageDrawable(levels);
							// Update Queue if Shuffling is enabled!
							playIconLevels = (LevelListDrawable) shuffleButton.getDrawable();
							// The shuffle state is reloaded from preferences each time, defaulting
							// to off, so the button and BoomService agree after a restart.
							BoomService.isShuffleOn = crossFadePrefs.getBoolean("toggle_shuffle", false);
							if (!BoomService.isShuffleOn)
								playIconLevels.setLevel(1);
							else if (MediaArtHelper.originalQueue != null)
							{
								// Shuffle!
								MediaArtHelper.shuffledQueue = (ArrayList) MediaArtHelper.originalQueue.clone();
								Collections.shuffle(MediaArtHelper.shuffledQueue);
								MediaArtHelper.queueIterator = MediaArtHelper.shuffledQueue.listIterator(0);
								if (MediaArtHelper.queueAdapter != null)
								{
									MediaArtHelper.queueAdapter.notifyDataSetChanged();
								}
								playIconLevels.setLevel(2);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds one submenu, shown as an always-visible action item. BoomService.mIsUserInteracting
	 * stays true only while the menu is built and is reset in the finally block, even on failure.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu pMenu)
	{
		try
		{
			BoomService.mIsUserInteracting = true;
			// A negative value is a more urgent priority than the default of 0. It applies to the
			// calling thread.
			Process.setThreadPriority(-11);
			final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
			int Height = getResources().getDimensionPixelSize(R.dimen.notification_large_icon_height);
			float Width = getResources().getDimensionPixelSize(R.dimen.notification_large_icon_width);
			final SubMenu menu = pMenu.addSubMenu(getString(R.string.media_player_ui_lock_screen__actionbar__menu___master_menu));
			menu.add(getString(R.string.media_player_ui_lock_screen__actionbar__menu___unlock));
			final MenuItem mymenu = menu.getItem();
			final int finalHeight = Height;
			final float finalWidth = Width;
			final BitmapDrawable drawable = new BitmapDrawable(BitmapUtils.createIconBitmap(UiHelper.getAppContext(), getString(R.string.ftel_icon_menu), "ftel_icon_menu", bitmapOptions, false, true, finalWidth, finalHeight, true, false));
			drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
			mymenu.setIcon(drawable);
			MenuItemCompat.setShowAsAction(mymenu, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
			// Icon names are taken by item position. Only one item is added to the submenu, so
			// only "fa_unlock" is used. An item past the third would throw, and that is caught for
			// that item alone.
			String[] icons =
					{ "fa_unlock", "ftel_icon_doc_text", "fa_question_circle" };
			for (int iterator = 0; iterator < menu.size(); iterator++)
			{
				try
				{
					// The icon glyph is looked up as a string resource by name in
					// AppConstants.packageName.
					int stringIdentifier = UiHelper.getCurrentActivity().getResources().getIdentifier(icons[iterator], "string", AppConstants.packageName);
					final BitmapDrawable drawableNew = new BitmapDrawable(BitmapUtils.createIconBitmap(UiHelper.getAppContext(), getString(stringIdentifier), icons[iterator], bitmapOptions, false, true, finalWidth, finalHeight, true, false));
					drawableNew.setColorFilter(Color.parseColor("#9FFFFFFF"), PorterDuff.Mode.SRC_ATOP);
					menu.getItem(iterator).setIcon(drawableNew);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					menu.getItem(iterator).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
					{
						public boolean onMenuItemClick(MenuItem pItem)
						{
							try
							{
								// Actions are chosen by substring match on the item title, so they
								// depend on the title text, not on an item id. Every click returns
								// true, whether or not a title matched.
								if (pItem.getTitle().toString().contains("Unlock"))
								{
									try
									{
										finish();
									}
									catch (Exception e)
									{
										e.printStackTrace();
									}
								}
								else if (pItem.getTitle().toString().contains("Toggle Playlist"))
								{
									// The visibility check runs on a new thread. The view changes
									// are posted through handler, which must be non-null by then.
									new Thread(new Runnable()
									{
										public void run()
										{
											try
											{
												// 0 is View.VISIBLE. Both branches show the ad and
												// list containers. Only the branch for a hidden ad
												// container also shows playlistView. In both, the ad
												// is raised above its siblings.
												if (adContainer.getVisibility() != 0)
												{
													Process.setThreadPriority(-11);
													handler.post(new Runnable()
													{
														public void run()
														{
															try
															{
																adContainer.setVisibility(View.VISIBLE);
																listContainer.setVisibility(View.VISIBLE);
																playlistView.setVisibility(View.VISIBLE);
																if (adView != null)
																{
																	adView.bringToFront();
																}
															}
															catch (Exception e)
															{
																if (!BoomService.isLoggable)
																{
																	e.printStackTrace();
																}
															}
														}
													});
												}
												else
												{
													handler.post(new Runnable()
													{
														public void run()
														{
															try
															{
																adContainer.setVisibility(View.VISIBLE);
																listContainer.setVisibility(View.VISIBLE);
																if (adView != null)
																{
																	adView.bringToFront();
																}
															}
															catch (Exception e)
															{
																if (!BoomService.isLoggable)
																{
																	e.printStackTrace();
																}
															}
														}
													});
												}
											}
											catch (Exception e)
											{
												if (!BoomService.isLoggable)
												{
													e.printStackTrace();
												}
											}
										}
									}).start();
								}
								else if (pItem.getTitle().toString().contains("Settings"))
								{
									// Settings and Help start through the running BoomService, not
									// through this activity. Nothing starts when the service
									// context is null.
									Intent i = new Intent(UiHelper.getAppContext(), Preferences.class);
									if (BoomService.globalContext != null)
									{
										((BoomService) BoomService.globalContext).startActivity(i, UiHelper.getAppContext());
									}
								}
								else if (pItem.getTitle().toString().contains("Help"))
								{
									Intent i = new Intent(UiHelper.getAppContext(), Help.class);
									i.setAction("Lock");
									if (BoomService.globalContext != null)
									{
										((BoomService) BoomService.globalContext).startActivity(i, UiHelper.getAppContext());
									}
								}
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							return true;
						}
					});
				}
				catch (Exception e)
				{
					// Ignored: the item keeps no click listener.
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			BoomService.mIsUserInteracting = false;
		}
		return super.onCreateOptionsMenu(pMenu);
	}

	@Override
	protected void attachBaseContext(final Context newBase)
	{
		// The locale wrapper is applied to the application context, not to newBase itself.
		super.attachBaseContext(LocaleContextWrapper.wrap(newBase.getApplicationContext()));
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Top Level Crash Guard try/catch block.
		try
		{
			// The activity is marked visible again after any configuration change, because it is
			// handled without being recreated.
			BoomService.isMediaActivity_Visible = true;
			BoomService.logger.d("FFMPEG", "onConfigurationChanged called.", false, true);
		}
		catch (final RuntimeException e)
		{
			e.printStackTrace();
		}
		catch (final OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		try
		{
			// The window feature must be requested before any content is set, so this runs first
			// in onCreate.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		try
		{
			// The lock-screen theme is applied only when the active theme is not "Default". It has
			// to be set before super.onCreate so the views inflate with it.
			if (!"Default".equals(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default")))
				setTheme(R.style.MyMediaLockScreenTheme);
		}
		catch (Exception e1)
		{
			e1.printStackTrace();
		}
		finally
		{

			try
			{
				// The theme is logged in finally, so it is logged even if reading or applying it
				// failed.
				BoomService.logger.e("UI Engine", "Current Theme: " + BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default"), false, true);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// super.onCreate runs after the theme and window flags and before any UI setup.
		super.onCreate(savedInstanceState);
		try
		{
			// Keep a weak reference to this activity.
			try
			{
				// A weak reference lets the shared holder point at this activity without keeping
				// it alive after it is destroyed.
				UiHelper.activityRef = new WeakReference(this);
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
			// Update the last used activity
			try
			{
				UiHelper.setCurrentActivity(this);
			}
			catch (Exception e2)
			{
				e2.printStackTrace();
			}
			// Get tracker.
			try
			{
				((BoomApplication) getApplication()).getTracker(BoomApplication.TrackerName.APP_TRACKER);
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			try
			{
				// Each setup step has its own try/catch, so a failing tracker does not stop
				// initializeUi.
				UiHelper.initTracking(UiHelper.getAppContext());
			}
			catch (Exception e1)
			{
				e1.printStackTrace();
			}
			// Init ui.
			initializeUi(savedInstanceState);
		}
		catch (final RuntimeException e)
		{
			e.printStackTrace();
		}
		catch (final OutOfMemoryError e)
		{
			e.printStackTrace();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		// Finally, let's set the Media Player Activity to true
		BoomService.isMediaActivity_Visible = true;
	}
}
