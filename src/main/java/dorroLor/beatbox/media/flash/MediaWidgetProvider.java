/*
 * Drives a home-screen media widget. It builds a RemoteViews layout and wires each button to a
 * broadcast PendingIntent that comes back to this same provider, then pushes the views through
 * AppWidgetManager. All state lives in static fields that every provider instance shares with the
 * playback service: setupWidget or onUpdate fill in the views, manager, component and context, and
 * updateWidgetTimer, refreshWidgetViews and onReceive reuse them afterwards. onReceive routes the
 * system update and delete broadcasts plus the custom Play, Pause, Next, Prev, MainActivity and
 * UpdateAlbumArt actions, and playback commands work directly on BoomService's static players,
 * locks and flags. updateWidgetTimer reloads the shuffle and repeat preferences and sets button
 * visibility from playback state, rebuilding at most once every two seconds and otherwise only
 * re-pushing the views it already has.
 */
package dorroLor.beatbox.media.flash;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RemoteViews;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.white.player.activity.MediaPlayerUI;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fields are static so that successive receiver instances, the service and UI code all see the
 * same views and widget target; anything set here stays set until the process dies.
 */
public class MediaWidgetProvider extends AppWidgetProvider {
    /**
     * Obtained from AppWidgetManager.getInstance in setupWidget, onUpdate and the UpdateAlbumArt
     * path; updateWidgetTimer and the click handlers push views through it, so those calls depend
     * on one of those paths having run first.
     */
    public static AppWidgetManager widgetManager = null;
    /**
     * Holds the manager handed to onUpdate, which pushes that callback's views through it.
     */
    public static AppWidgetManager updateManager = null;
    /**
     * Filled from the current media object's rating whenever the title text is refreshed.
     */
    public static String mediaDetail;
    /**
     * Capitalised title with " - artist" appended when the artist is non-empty, e.g. title "my
     * song" and artist "Band" give "My Song - Band".
     */
    public static String displayTitle;
    public static String artistName;
    /**
     * widgetSize and layoutName are switched together: "small" selects the media_widget_ui_small
     * layout and the MediaWidgetProvider_Small component, and "large" selects the default pair.
     */
    public static String widgetSize = "large";
    public static String layoutName = "media_widget_ui";
    /**
     * Cleared to false each time setupWidget or onUpdate rebuilds the views.
     */
    public static boolean needsRefresh = false;
    public static SharedPreferences prefs;
    public static RemoteViews remoteViews;
    /**
     * Wall-clock milliseconds of the last successful rebuild in updateWidgetTimer. For example,
     * with a rebuild at 10,000 ms, a call at 11,500 ms (difference 1,500) only re-pushes, while a
     * call at 12,001 ms rebuilds.
     */
    static long lastUpdateTime = 0L;
    /**
     * Reset to "0" on every full setup and on each UpdateAlbumArt broadcast.
     */
    public static String albumArtState = "";
    /**
     * Set to true just before a widget-triggered next or previous skip is handed to MediaPlayerUI.
     */
    public static boolean skipRequested = false;
    /**
     * Target of every updateAppWidget call in this class. It is recomputed from widgetSize, and if
     * widgetSize matches neither "large" nor "small" it keeps its previous value, which may be
     * null.
     */
    public static ComponentName widgetComponent = null;
    public static Cursor queueCursor = null;
    /**
     * Context from the most recent setup, update or album-art broadcast; it is also the context
     * used for the PendingIntents and for new DecodeThreads.
     */
    public static Context appContext = null;
    /**
     * Created fresh on each custom action in onReceive; it is used to post the Play button update
     * and to show the empty-queue message.
     */
    public Handler handler = null;
    int pendingCount = 0;
    int pendingAction = 0;
    /**
     * Widget ids from the last onUpdate. Until they are set, setupWidget does nothing unless it is
     * called with calledFromIntent set to true.
     */
    public static int[] widgetIds = null;

    /**
     * Because the layout fields are static, constructing any instance resets them to the large
     * defaults and then switches to small only if the stored "widget_size" preference equals
     * "small", ignoring case.
     */
    public MediaWidgetProvider(){
        layoutName = "media_widget_ui";
        widgetSize = "large";
        try {
            // If sharedMediaPrefs is still null, or the read throws for any other reason, the
            // exception is swallowed and the large layout stays in effect.
            if (BoomService.sharedMediaPrefs.getString("widget_size", widgetSize).equalsIgnoreCase("small")) {
                layoutName = "media_widget_ui_small";
                widgetSize = "small";
            }
        }catch(Exception ex){
        }
    }

    /**
     * Rebuilds the widget views from scratch in a fixed order. It first makes sure preferences,
     * the service and UiHelper's context exist, then inflates and styles the layout and attaches
     * the click intents. It then resets to the Play state, fills in the title, and lets
     * refreshWidgetViews and updateWidgetTimer set art, position and button state before the final
     * push. Any exception escaping a step aborts the rest of the setup and is only printed.
     */
    public static void setupWidget(final Context context, boolean calledFromIntent){
        try {
            if(widgetIds != null || calledFromIntent) {
                // Lowers the scheduling priority of the calling thread, and the change stays in
                // effect after this method returns.
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);
                BoomService.AppLogger.log("AppWidget","setDefaults called", false, true);
                MediaWidgetProvider.needsRefresh    = false;
                MediaWidgetProvider.appContext      = context;
                MediaWidgetProvider.widgetManager   = AppWidgetManager.getInstance(context);
                // Creates the JSON-backed preferences on first use and shares the same instance
                // with BoomService, so both read the same widget_size, shuffle and repeat keys.
                if (AppConstants.preferences == null) {AppConstants.preferences = new JsonPreferences(context);}
                prefs = AppConstants.preferences;
                if (BoomService.sharedMediaPrefs == null) {BoomService.sharedMediaPrefs = AppConstants.preferences;}
                // A null globalContext is taken to mean the service is not running, so it is
                // started here; the calls below still proceed without waiting for it.
                if (BoomService.globalContext == null) {context.startService(new Intent(context, BoomService.class));}
                if(MediaWidgetProvider.widgetSize.equalsIgnoreCase("large")) {
                    widgetComponent = new ComponentName(context, MediaWidgetProvider.class);
                } else if(MediaWidgetProvider.widgetSize.equalsIgnoreCase("small")) {
                    widgetComponent = new ComponentName(context, MediaWidgetProvider_Small.class);
                }
                try {
                    // Every later lookup goes through UiHelper.getContext(), so this has to run
                    // before the views are built; a failure here is only printed.
                    UiHelper.initAppContext(context);
                }catch(Exception ex1){ex1.printStackTrace();}
                if (widgetComponent == null) {BoomService.AppLogger.log("AppWidget","thisWidget is nothing", false, true);}
                if (MediaWidgetProvider.widgetManager == null) {BoomService.AppLogger.log("AppWidget","GlobalappWidgetManager is nothing", false, true);}
                try {
                    // The gradient SVG is parsed once and cached in a static field; parse and IO
                    // errors are printed and the rest of the setup continues.
                    if(BitmapUtils.backgroundSvg == null) {
                        BitmapUtils.backgroundSvg = SVG.getFromAsset(UiHelper.getContext().getAssets(), "drawables/background_gradients.svg");
                    }
                    // The texture id is copied only when the preference exists, so an earlier
                    // value in BitmapUtils is kept otherwise.
                    if (AppConstants.preferences.getString("theme_surface_texture_id", null) != null) {
                        BitmapUtils.surfaceTextureId = AppConstants.preferences.getString("theme_surface_texture_id", null);
                        BoomService.AppLogger.log("SplashScreen", "theme_surface_texture_id: " + BitmapUtils.surfaceTextureId, false, true);
                    }
                } catch (SVGParseException ex) {ex.printStackTrace();
                } catch (IOException ex) {ex.printStackTrace();}
                // The layout is resolved by name at runtime from layoutName, so the small and
                // large layouts must share the view ids looked up below.
                MediaWidgetProvider.remoteViews = new RemoteViews(UiHelper.getContext().getPackageName(), UiHelper.getContext().getResources().getIdentifier(MediaWidgetProvider.layoutName, "layout", AppConstants.packageName));
                try {UiHelper.applyViewStyle(UiHelper.getContext(), MediaWidgetProvider.remoteViews);} catch (Exception ex) {ex.printStackTrace();}
                try {UiHelper.applyTextStyle(UiHelper.getContext(), MediaWidgetProvider.remoteViews, "");} catch (Exception ex) {ex.printStackTrace();}
                // Each control gets a broadcast PendingIntent aimed at this provider and told
                // apart only by its action string, which is what onReceive switches on. With
                // request code 0, intents that differ only in action still yield distinct
                // PendingIntents.
                Intent mediaIntent1 = new Intent(appContext, MediaWidgetProvider.class);
                mediaIntent1.setAction("Play");
                PendingIntent mediaPIntent1 = PendingIntent.getBroadcast(appContext, 0, mediaIntent1, 0);
                remoteViews.setOnClickPendingIntent(UiHelper.getContext().getResources().getIdentifier("btn_Widget_PlayPause", "id", AppConstants.packageName), mediaPIntent1);
                Intent mediaIntent2 = new Intent(appContext, MediaWidgetProvider.class);
                mediaIntent2.setAction("Pause");
                PendingIntent mediaPIntent2 = PendingIntent.getBroadcast(appContext, 0, mediaIntent2, 0);
                remoteViews.setOnClickPendingIntent(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Pause", "id", AppConstants.packageName), mediaPIntent2);
                Intent mediaIntent4 = new Intent(appContext, MediaWidgetProvider.class);
                mediaIntent4.setAction("Next");
                PendingIntent mediaPIntent4 = PendingIntent.getBroadcast(appContext, 0, mediaIntent4, 0);
                remoteViews.setOnClickPendingIntent(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Next", "id", AppConstants.packageName), mediaPIntent4);
                Intent mediaIntent6 = new Intent(appContext, MediaWidgetProvider.class);
                mediaIntent6.setAction("Prev");
                PendingIntent mediaPIntent6 = PendingIntent.getBroadcast(appContext, 0, mediaIntent6, 0);
                remoteViews.setOnClickPendingIntent(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Prev", "id", AppConstants.packageName), mediaPIntent6);
                // The album image and the info area both send "MainActivity". Because their
                // intents are identical, they resolve to the same PendingIntent.
                Intent mediaIntent8 = new Intent(appContext, MediaWidgetProvider.class);
                mediaIntent8.setAction("MainActivity");
                PendingIntent mediaPIntent8 = PendingIntent.getBroadcast(appContext, 0, mediaIntent8, 0);
                remoteViews.setOnClickPendingIntent(UiHelper.getContext().getResources().getIdentifier("widget_mediaImage", "id", AppConstants.packageName), mediaPIntent8);
                Intent mediaIntent10 = new Intent(appContext, MediaWidgetProvider.class);
                mediaIntent10.setAction("MainActivity");
                PendingIntent mediaPIntent10 = PendingIntent.getBroadcast(appContext, 0, mediaIntent10, 0);
                remoteViews.setOnClickPendingIntent(UiHelper.getContext().getResources().getIdentifier("widgetInfoDisplay", "id", AppConstants.packageName), mediaPIntent10);
                // The views start in the Play state, and updateWidgetTimer later swaps to Pause if
                // a decode task is running and not paused.
                remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_PlayPause", "id", AppConstants.packageName), View.VISIBLE);
                remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Pause", "id", AppConstants.packageName), View.GONE);
                albumArtState = "0";
                if (BoomService.CurrentMediaObject != null) {
                    // A null title makes capitalizeWords throw, and the outer catch then abandons
                    // the whole setup without pushing anything.
                    displayTitle = capitalizeWords(BoomService.CurrentMediaObject.getTitle());
                    artistName = BoomService.CurrentMediaObject.getArtist();
                    mediaDetail = BoomService.CurrentMediaObject.getRating();
                    if (!(artistName == null) && artistName.length() > 0) {
                        displayTitle = displayTitle + " - " + artistName;
                    }
                    remoteViews.setTextViewText(UiHelper.getContext().getResources().getIdentifier("txt_Widget_MediaInfo", "id", AppConstants.packageName), displayTitle);
                }
                // refreshWidgetViews calls updateWidgetTimer itself, so the call on the next line
                // usually lands inside the two-second window and only re-pushes the views.
                refreshWidgetViews();
                updateWidgetTimer(context, widgetManager);
                // The push targets the component, so every placed instance of that provider class
                // gets the same views.
                widgetManager.updateAppWidget(widgetComponent, remoteViews);
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * System callback with the current widget ids. It records the ids, builds the same views and
     * click intents as setupWidget, and marks the widget visible for the service. It skips
     * starting the service and filling in the title and art, and pushes through the manager passed
     * in.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);
            BoomService.AppLogger.log("AppWidget", "onUpdate called", false, true);
            // Storing the ids is what later lets setupWidget(context, false) run from update and
            // album-art broadcasts.
            widgetIds = appWidgetIds;
            // Unlike setupWidget, the component is chosen only when none is set yet, so an
            // existing target is kept even if widgetSize has changed.
            if(widgetComponent == null) {
                if (MediaWidgetProvider.widgetSize.equalsIgnoreCase("large")) {
                    widgetComponent = new ComponentName(context, MediaWidgetProvider.class);
                } else if (MediaWidgetProvider.widgetSize.equalsIgnoreCase("small")) {
                    widgetComponent = new ComponentName(context, MediaWidgetProvider_Small.class);
                }
            }
            if (AppConstants.preferences == null) {AppConstants.preferences = new JsonPreferences(context);}
            prefs = AppConstants.preferences;
            if (BoomService.sharedMediaPrefs == null) {BoomService.sharedMediaPrefs =  AppConstants.preferences;}
            widgetManager = AppWidgetManager.getInstance(context);
            appContext = context;
            updateManager = appWidgetManager;
            try {
                UiHelper.initAppContext(context);
            }catch(Exception ex1){ex1.printStackTrace();}
            remoteViews = new RemoteViews(UiHelper.getContext().getPackageName(), UiHelper.getContext().getResources().getIdentifier(layoutName, "layout", AppConstants.packageName));
            try {
                if (BitmapUtils.backgroundSvg == null) {
                    BitmapUtils.backgroundSvg = SVG.getFromAsset(UiHelper.getContext().getAssets(), "drawables/background_gradients.svg");
                }
                if (AppConstants.preferences.getString("theme_surface_texture_id", null) != null) {
                    BitmapUtils.surfaceTextureId = AppConstants.preferences.getString("theme_surface_texture_id", null);
                    BoomService.AppLogger.log("SplashScreen", "theme_surface_texture_id: " + BitmapUtils.surfaceTextureId, false, true);
                }
            } catch (SVGParseException ex) {ex.printStackTrace();
            } catch (IOException ex) {ex.printStackTrace();}
            try {UiHelper.applyViewStyle(UiHelper.getContext(), remoteViews);} catch (Exception ex) {ex.printStackTrace();}
            try {UiHelper.applyTextStyle(UiHelper.getContext(), remoteViews, "");} catch (Exception ex) {ex.printStackTrace();}
            Intent mediaIntent1 = new Intent(appContext, MediaWidgetProvider.class);
            mediaIntent1.setAction("Play");
            PendingIntent mediaPIntent1 = PendingIntent.getBroadcast(appContext, 0, mediaIntent1, 0);
            remoteViews.setOnClickPendingIntent(UiHelper.getContext().getResources().getIdentifier("btn_Widget_PlayPause", "id", AppConstants.packageName), mediaPIntent1);
            Intent mediaIntent2 = new Intent(appContext, MediaWidgetProvider.class);
            mediaIntent2.setAction("Pause");
            PendingIntent mediaPIntent2 = PendingIntent.getBroadcast(appContext, 0, mediaIntent2, 0);
            remoteViews.setOnClickPendingIntent(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Pause", "id", AppConstants.packageName), mediaPIntent2);
            Intent mediaIntent4 = new Intent(appContext, MediaWidgetProvider.class);
            mediaIntent4.setAction("Next");
            PendingIntent mediaPIntent4 = PendingIntent.getBroadcast(appContext, 0, mediaIntent4, 0);
            remoteViews.setOnClickPendingIntent(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Next", "id", AppConstants.packageName), mediaPIntent4);
            Intent mediaIntent6 = new Intent(appContext, MediaWidgetProvider.class);
            mediaIntent6.setAction("Prev");
            PendingIntent mediaPIntent6 = PendingIntent.getBroadcast(appContext, 0, mediaIntent6, 0);
            remoteViews.setOnClickPendingIntent(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Prev", "id", AppConstants.packageName), mediaPIntent6);
            Intent mediaIntent8 = new Intent(appContext, MediaWidgetProvider.class);
            mediaIntent8.setAction("MainActivity");
            PendingIntent mediaPIntent8 = PendingIntent.getBroadcast(appContext, 0, mediaIntent8, 0);
            remoteViews.setOnClickPendingIntent(UiHelper.getContext().getResources().getIdentifier("widget_mediaImage", "id", AppConstants.packageName), mediaPIntent8);
            Intent mediaIntent10 = new Intent(appContext, MediaWidgetProvider.class);
            mediaIntent10.setAction("MainActivity");
            PendingIntent mediaPIntent10 = PendingIntent.getBroadcast(appContext, 0, mediaIntent10, 0);
            remoteViews.setOnClickPendingIntent(UiHelper.getContext().getResources().getIdentifier("widgetInfoDisplay", "id", AppConstants.packageName), mediaPIntent10);
            remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_PlayPause", "id", AppConstants.packageName), View.VISIBLE);
            remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Pause", "id", AppConstants.packageName), View.GONE);
            // isWidgetVisible tells BoomService that a real widget exists, as the log line that
            // follows records.
            needsRefresh = false; BoomService.isWidgetVisible = true;
            BoomService.AppLogger.d("AppWidget", "isWidgetVisible from actual widget intent.", false, true);
            // Button state is set from playback before the push, because the views built just
            // above always start in the Play state.
            updateWidgetTimer(context, widgetManager);
            updateManager.updateAppWidget(widgetComponent, remoteViews);
        }catch(Exception ex1){ex1.printStackTrace();}
    }

    /**
     * Works in two phases. First it syncs shuffle and repeat from preferences, and any exception
     * there returns at once without pushing. Then, if more than 2000 ms have passed since the last
     * rebuild, it resets button visibility (and the title when idle) and pushes in a finally
     * block; otherwise it pushes the current views unchanged. Pushes go through the static
     * widgetManager.
     */
    public static void updateWidgetTimer(Context context, AppWidgetManager appWidgetManager){
        try{
            BoomService.AppLogger.log("AppWidget","widgetTimer called", false, true);
            if(MediaWidgetProvider.widgetSize.equalsIgnoreCase("large")) {
                widgetComponent = new ComponentName(context, MediaWidgetProvider.class);
            } else if(MediaWidgetProvider.widgetSize.equalsIgnoreCase("small")) {
                widgetComponent = new ComponentName(context, MediaWidgetProvider_Small.class);
            }
            if (AppConstants.preferences == null) {AppConstants.preferences = new JsonPreferences(context);}
            prefs = AppConstants.preferences;
            // Shuffle defaults to off when the key is missing.
            BoomService.isShuffleOn = prefs.getBoolean("toggle_shuffle", false);
            // Repeat is stored as an int: 1 (also the default) maps to Off, 2 to All and 3 to One.
            // Any other stored value, say 4, leaves repeatStatus as it was.
            if (prefs.getInt("toggle_repeat", 1) == 2) {
                BoomService.repeatStatus = BoomService.Repeat.All;
            } else if (prefs.getInt("toggle_repeat", 1) == 3) {
                BoomService.repeatStatus = BoomService.Repeat.One;
            } else if(prefs.getInt("toggle_repeat", 1) == 1){
                BoomService.repeatStatus = BoomService.Repeat.Off;
            }
        }catch(Exception ex){return;}
        try {
            // Throttle view rebuilding to once every two seconds
            if(System.currentTimeMillis() - lastUpdateTime > 2000) {
                try {
                    // Uses the static appContext, not the context parameter, so a setup or update
                    // path should already have stored it.
                    UiHelper.initAppContext(appContext);
                }catch(Exception ex1){ex1.printStackTrace();}
                try {
                    // Inflates and styles the layout only if no earlier path has built one;
                    // existing views are edited in place.
                    if (remoteViews == null) {
                        remoteViews = new RemoteViews(UiHelper.getContext().getPackageName(), UiHelper.getContext().getResources().getIdentifier(layoutName, "layout", AppConstants.packageName));
                        try {
                            UiHelper.applyTextStyle(UiHelper.getContext(), remoteViews, "");
                        } catch (Exception ex) { ex.printStackTrace(); }
                        try {
                            UiHelper.applyViewStyle(UiHelper.getContext(), remoteViews);
                        } catch (Exception ex) { ex.printStackTrace(); }
                    }
                    // A non-null, unfinished decode task counts as an active session. Within it,
                    // Pause shows while not paused, and the Play button shows when paused or when
                    // there is no media object.
                    if (BoomService.droidAudioTask != null && (!BoomService.droidAudioTask.isFinished)) {
                        if (BoomService.CurrentMediaObject != null) {
                            remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Next", "id", AppConstants.packageName), View.VISIBLE);
                            remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Next_Disabled", "id", AppConstants.packageName), View.GONE);
                            remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Prev", "id", AppConstants.packageName), View.VISIBLE);
                            remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Prev_Disabled", "id", AppConstants.packageName), View.GONE);
                            if (!BoomService.isPaused) {
                                remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_PlayPause", "id", AppConstants.packageName), View.GONE);
                                remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Pause", "id", AppConstants.packageName), View.VISIBLE);
                            } else {
                                remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_PlayPause", "id", AppConstants.packageName), View.VISIBLE);
                                remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Pause", "id", AppConstants.packageName), View.GONE);
                            }
                        } else {
                            remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_PlayPause", "id", AppConstants.packageName), View.VISIBLE);
                            remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Pause", "id", AppConstants.packageName), View.GONE);
                        }
                    } else {
                        // With no active task the widget always shows Play, and when a media
                        // object exists the navigation buttons are enabled and the title text is
                        // refreshed.
                        if (BoomService.CurrentMediaObject != null) {
                            remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Next", "id", AppConstants.packageName), View.VISIBLE);
                            remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Next_Disabled", "id", AppConstants.packageName), View.GONE);
                            remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Prev", "id", AppConstants.packageName), View.VISIBLE);
                            remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Prev_Disabled", "id", AppConstants.packageName), View.GONE);

                            // The title is refreshed only in the idle branch; while a task is
                            // running, the text set by an earlier setup stays in place.
                            displayTitle = capitalizeWords(BoomService.CurrentMediaObject.getTitle());
                            artistName = BoomService.CurrentMediaObject.getArtist();
                            mediaDetail = BoomService.CurrentMediaObject.getRating();

                            if (!(artistName == null) && artistName.length() > 0) {
                                displayTitle = displayTitle + " - " + artistName;
                            }

                            remoteViews.setTextViewText(UiHelper.getContext().getResources().getIdentifier("txt_Widget_MediaInfo", "id", AppConstants.packageName), displayTitle);
                        }
                        remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_PlayPause", "id", AppConstants.packageName), View.VISIBLE);
                        remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Pause", "id", AppConstants.packageName), View.GONE);
                    }
                    // The timestamp advances only after a complete rebuild, so a failed attempt
                    // leaves the next call free to retry at once rather than waiting two seconds.
                    lastUpdateTime = System.currentTimeMillis();
                } catch (Exception ex) {
                    // If the rebuild fails part-way, the views fall back to showing Play so the
                    // widget does not keep showing Pause with nothing playing.
                    if (remoteViews != null) {
                        remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_PlayPause", "id", AppConstants.packageName), View.VISIBLE);
                        remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Pause", "id", AppConstants.packageName), View.GONE);
                    }
                } finally {
                    // Runs whether or not the rebuild succeeded; a null manager or component
                    // throws here and is printed only when logging is enabled.
                    try {
                        if (Build.VERSION.SDK_INT >= 11) {
                            widgetManager.updateAppWidget(widgetComponent, remoteViews);
                        } else {
                            widgetManager.updateAppWidget(widgetComponent, remoteViews);
                        }
                    } catch (Exception ex1) {
                        if (BoomService.isLoggable) {
                            ex1.printStackTrace();
                        }
                    }
                }
            } else {
                // Inside the throttle window, the views already held are re-pushed without any
                // change.
                try {
                    if (Build.VERSION.SDK_INT >= 11) {
                        widgetManager.updateAppWidget(widgetComponent, remoteViews);
                    } else {
                        widgetManager.updateAppWidget(widgetComponent, remoteViews);
                    }
                } catch (Exception ex1) {
                    if (BoomService.isLoggable) {
                        ex1.printStackTrace();
                    }
                }
            }
        }catch(Exception ex){}
    }

    /**
     * Handles the system delete and update broadcasts first, then album-art refreshes, then the
     * button actions. It always ends by handing the intent to AppWidgetProvider.onReceive, which
     * runs the standard callbacks, so an update broadcast runs setupWidget here and then onUpdate
     * through the superclass. Exceptions are printed only when logging is enabled.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);
            String action = intent.getAction();
            // Seeds UiHelper with a weak reference to the receiving context and records the
            // package name, because all of the getIdentifier lookups need both.
            if (UiHelper.getContext() == null) {
                UiHelper.contextRef = new WeakReference<Context>(context);
                AppConstants.packageName = context.getPackageName();
            }
            if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
                final Bundle extras = intent.getExtras();
                // A missing id reads back as INVALID_APPWIDGET_ID and is ignored; a null extras
                // bundle throws and is caught by the outer handler.
                final int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
                if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {this.onDeleted(context, new int[] { appWidgetId });}
            } else if(AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
                // Called with false, so the views are rebuilt only if onUpdate has already
                // recorded widget ids.
                setupWidget(context, false);
                try {BoomService.AppLogger.d("AppWidget", "Update intent received.", false, true);}catch(Exception ex){ex.printStackTrace();}
            } else if (intent.getAction().equals("UpdateAlbumArt")) {
                try{albumArtState = "0";BoomService.AppLogger.d("AppWidget", "Update Album Art intent received.", false, true);}catch(Exception ex){ex.printStackTrace();}
                // Recomputes the target and context, then rebuilds and refreshes so that
                // MediaArtHelper.albumArt is drawn onto fresh views.
                if(MediaWidgetProvider.widgetSize.equalsIgnoreCase("large")) {
                    widgetComponent = new ComponentName(context, MediaWidgetProvider.class);
                } else if(MediaWidgetProvider.widgetSize.equalsIgnoreCase("small")) {
                    widgetComponent = new ComponentName(context, MediaWidgetProvider_Small.class);
                }
                MediaWidgetProvider.appContext = context; MediaWidgetProvider.widgetManager = AppWidgetManager.getInstance(context);
                setupWidget(context, false);
                refreshWidgetViews();
            } else {
                // A no-argument Handler binds to the current thread's Looper, which is the main
                // thread for broadcast receivers, so posted work runs there after onReceive
                // returns.
                try {this.handler = new Handler();}catch(Exception ex3){ex3.printStackTrace();}
                try {
                    if (intent.getAction().equals("Play")) {
                        boolean playStarted = false;
                        // Play has four cases. With the service up and no decode task, it starts
                        // playback of the current item at position 0, or shows a message if there
                        // is none. With a finished task, it restarts the current item flagged as
                        // user-initiated. With a task still running, it resumes from pause. With
                        // the service down, it runs setupWidget(context, true), which starts the
                        // service.
                        if(BoomService.globalContext != null && BoomService.droidAudioTask == null) {
                            if (BoomService.CurrentMediaObject != null) {
                                // InitAudio and the DecodeThread take the same source and boolean;
                                // the fresh start passes true and the restart after a finished
                                // task passes false.
                                BoomService.InitAudio(BoomService.CurrentMediaObject.getSource(), true);
                                BoomService.mDecodeThread = new BoomService.DecodeThread(appContext, BoomService.CurrentMediaObject.getSource(), true, 0, BoomService.CurrentMediaObject);
                                BoomService.mDecodeThread.start();
                                playStarted = true;
                            } else {
                                UiHelper.showMessage(this.handler, "Playback queue is empty, please add songs to the queue before pressing play.", false);
                            }
                        } else if(BoomService.globalContext != null && BoomService.droidAudioTask != null && BoomService.droidAudioTask.isFinished){
                            if (BoomService.CurrentMediaObject != null) {
                                BoomService.playbackSkipped = true;
                                BoomService.isMethodUserInitiated = true;
                                BoomService.hasMethodExecutedBeforeFinish = true;
                                BoomService.InitAudio(BoomService.CurrentMediaObject.getSource(), false);
                                BoomService.mDecodeThread = new BoomService.DecodeThread(appContext, BoomService.CurrentMediaObject.getSource(), false, 0, BoomService.CurrentMediaObject);
                                BoomService.mDecodeThread.start();
                                playStarted = true;
                            }
                        } else if (BoomService.globalContext != null && appContext != null) {
                            // Resume runs only if at least one of the two players exists and is
                            // not currently playing.
                            if (((BoomService.AudioMusicPlayer != null && (!BoomService.AudioMusicPlayer.isPlaying()))
                                    || (BoomService.AudioMusicPlayer2 != null && (!BoomService.AudioMusicPlayer2.isPlaying())))) {
                                try {
                                    // Waits up to 30 seconds for pauseLocker. While holding it,
                                    // the code wakes threads waiting on pauseCondition and clears
                                    // isPaused. If the lock is not acquired, nothing resumes and
                                    // playStarted stays false.
                                    if (BoomService.pauseLocker.tryLock(30, TimeUnit.SECONDS)) {
                                        try { BoomService.pauseCondition.signalAll(); BoomService.isPaused = false; playStarted = true; }
                                        catch(RuntimeException throwable0){throwable0.printStackTrace();}
                                        catch(Exception ex2){ex2.printStackTrace();}
                                        finally {
                                            // The lock is released in finally so a failure inside
                                            // the signal block cannot leave it held.
                                            try{BoomService.pauseLocker.unlock();}catch(Exception ex){ex.printStackTrace();}
                                        }
                                    }
                                }catch(Exception ex){
                                    ex.printStackTrace();
                                }
                            }
                        } else {
                            setupWidget(context, true);
                        }
                        // Show the pause button once playback has been requested
                        final boolean playRequested = playStarted;
                        // Runs on the main thread after the command. It rebuilds the widget and
                        // then, if playback was requested, forces the Pause button visible and
                        // overrides whatever state the rebuild chose.
                        this.handler.post(new Runnable() {
                            @Override public void run() {
                                try {
                                    if(BoomService.globalContext != null && appContext != null){
                                        MediaWidgetProvider.setupWidget(UiHelper.getContext(), false);
                                    }
                                    if (playRequested) {
                                        remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Pause", "id", AppConstants.packageName), View.VISIBLE);
                                        remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_PlayPause", "id", AppConstants.packageName), View.GONE);
                                    }
                                    widgetManager.updateAppWidget(widgetComponent, remoteViews);
                                }catch(Exception ex){ex.printStackTrace();}
                            }});
                    } else if (intent.getAction().equals("Pause")) {
                        // Pause acts only on a running, not-yet-paused task. It just sets
                        // BoomService.isPaused, which the Play resume path clears again under
                        // pauseLocker, and it swaps the buttons at once.
                        if(BoomService.globalContext != null && BoomService.droidAudioTask != null && (!BoomService.droidAudioTask.isFinished) && (!BoomService.isPaused)) {
                            try {
                                BoomService.isPaused = true;
                                remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_Pause", "id", AppConstants.packageName), View.GONE);
                                remoteViews.setViewVisibility(UiHelper.getContext().getResources().getIdentifier("btn_Widget_PlayPause", "id", AppConstants.packageName), View.VISIBLE);
                                widgetManager.updateAppWidget(widgetComponent, remoteViews);
                            } catch (Exception ex1) {
                                ex1.printStackTrace();
                            }
                        } else if (BoomService.globalContext != null && appContext != null) {

                        } else {
                            // With the service down, a forced setup starts it and redraws the
                            // widget in the Play state.
                            setupWidget(context, true);
                        }
                    } else if (intent.getAction().equals("Next")) {
                        // The skip runs on a new thread because PlayNextSync is synchronous and
                        // would otherwise block the receiver's main thread.
                        if (BoomService.globalContext != null && appContext != null){
                            (new Thread(new Runnable() {@Override public void run() {playNext();}})).start();
                        }else{setupWidget(context, true);}
                    } else if (intent.getAction().equals("Prev")) {
                        // Uses the same worker-thread hand-off as Next, running PlayPreviousSync
                        // away from the receiver thread.
                        if (BoomService.globalContext != null && appContext != null) {
                            (new Thread(new Runnable() {@Override public void run() {playPrevious();}})).start();
                        }else{setupWidget(context, true);}
                    } else if (intent.getAction().equals("MainActivity")) {
                        // Opens the app. Any MediaPlayerUI that is in front is finished first, the
                        // widget is marked not visible, and the main activity class is launched
                        // with Resume and FromWidget extras and the current file name. The launch
                        // goes through BoomService.startActivity with appContext.
                        if(BoomService.globalContext != null){
                            if(UiHelper.getCurrentActivity() != null && UiHelper.getCurrentActivity() instanceof MediaPlayerUI){
                                ((MediaPlayerUI)UiHelper.getCurrentActivity()).finish(); BoomService.isWidgetVisible = false;
                                Intent mainAppIntent = new Intent(context, UiHelper.getMainActivityClass());
                                // NEW_TASK is required because the launch comes from a
                                // non-activity context; CLEAR_TOP brings an existing instance
                                // forward instead of stacking a new one.
                                mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mainAppIntent.putExtra("Action", "Resume");
                                mainAppIntent.putExtra("Action2", "FromWidget");
                                mainAppIntent.putExtra("Filename", BoomService.mFilename);
                                if(BoomService.globalContext != null) { ((BoomService)BoomService.globalContext).startActivity(mainAppIntent, appContext); }
                            } else {
                                BoomService.isWidgetVisible = false;
                                Intent mainAppIntent = new Intent(context, UiHelper.getMainActivityClass());
                                mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mainAppIntent.putExtra("Action", "Resume");
                                mainAppIntent.putExtra("Action2", "FromWidget");
                                mainAppIntent.putExtra("Filename", BoomService.mFilename);
                                if(BoomService.globalContext != null) { ((BoomService)BoomService.globalContext).startActivity(mainAppIntent, appContext); }
                            }
                        }else if(BoomService.globalContext != null && appContext != null) {
                            if(UiHelper.getCurrentActivity() != null && UiHelper.getCurrentActivity() instanceof MediaPlayerUI){
                                BoomService.isWidgetVisible = false; ((MediaPlayerUI)UiHelper.getCurrentActivity()).finish();
                                Intent mainAppIntent = new Intent(context, UiHelper.getMainActivityClass());
                                mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mainAppIntent.putExtra("Action", "Resume");
                                mainAppIntent.putExtra("Action2", "FromWidget");
                                mainAppIntent.putExtra("Filename", BoomService.mFilename);
                                if(BoomService.globalContext != null) { ((BoomService)BoomService.globalContext).startActivity(mainAppIntent, appContext); }
                            } else {
                                BoomService.isWidgetVisible = false;
                                Intent mainAppIntent = new Intent(context, UiHelper.getMainActivityClass());
                                mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mainAppIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                mainAppIntent.putExtra("Action", "Resume");
                                mainAppIntent.putExtra("Action2", "FromWidget");
                                mainAppIntent.putExtra("Filename", BoomService.mFilename);
                                if(BoomService.globalContext != null) { ((BoomService)BoomService.globalContext).startActivity(mainAppIntent, appContext); }
                            }
                        } else { setupWidget(context, true); }
                    }
                }catch(Exception ex) { ex.printStackTrace(); }
            }
            // Passing the intent on lets AppWidgetProvider call onUpdate, onDeleted and the other
            // standard callbacks for system widget broadcasts.
            super.onReceive(context, intent);
        } catch (Exception ex) {
            if(BoomService.isLoggable){ex.printStackTrace();}
        }
    }

    /**
     * Runs on the worker thread started by onReceive. It flags skipRequested before the
     * synchronous skip, and errors are printed only when logging is enabled.
     */
    public void playNext(){
        try{
            MediaWidgetProvider.skipRequested = true;
            MediaPlayerUI.PlayNextSync();
        }catch(Exception ex){
            if(BoomService.isLoggable){ex.printStackTrace();}
        }
    }

    /**
     * Mirrors playNext for the previous track, with the same flag and the same error handling.
     */
    public void playPrevious(){
        try{
            MediaWidgetProvider.skipRequested = true;
            MediaPlayerUI.PlayPreviousSync();
        }catch(Exception ex){
            if(BoomService.isLoggable){ex.printStackTrace();}
        }
    }

    /**
     * Lowercases the whole string, then uppercases each ASCII letter that starts the string or
     * follows a non-word character. For example, "the BEAT's drop" becomes "The Beat'S Drop",
     * because the apostrophe counts as a non-word character, while "2nd" stays "2nd". A null input
     * throws.
     */
    static String capitalizeWords(String str){
        Pattern ptrn = Pattern.compile("(^|\\W)([a-z])"); // lower case letter at the start or after a non-word character
        Matcher mtch = ptrn.matcher(str.toLowerCase());
        StringBuffer sb = new StringBuffer(str.length());
        // quoteReplacement is needed because group 1 can be a character such as '$' or '\', which
        // appendReplacement would otherwise treat as a group reference or escape.
        while(mtch.find()){mtch.appendReplacement(sb, Matcher.quoteReplacement(mtch.group(1) + mtch.group(2).toUpperCase()));}
        mtch.appendTail(sb); return sb.toString();
    }

    /**
     * Makes sure views exist, sets the album art and the queue position text, and then delegates
     * to updateWidgetTimer for button state and the push. OutOfMemoryError is caught so a large
     * bitmap cannot take down the receiver.
     */
    public static void refreshWidgetViews(){
        try{
            if(remoteViews == null) {
                remoteViews = new RemoteViews(UiHelper.getContext().getPackageName(), UiHelper.getContext().getResources().getIdentifier(MediaWidgetProvider.layoutName, "layout", AppConstants.packageName));
                try {UiHelper.applyTextStyle(UiHelper.getContext(), remoteViews, "");} catch (Exception ex) {ex.printStackTrace();}
                try {UiHelper.applyViewStyle(UiHelper.getContext(), remoteViews);} catch (Exception ex) {ex.printStackTrace();}
            }
            // The image is replaced only when art is available; otherwise the views keep the
            // previous image, or the layout's default on freshly built views.
            if(MediaArtHelper.albumArt != null) {
                remoteViews.setImageViewBitmap(UiHelper.getContext().getResources().getIdentifier("widget_mediaImage", "id", AppConstants.packageName), MediaArtHelper.albumArt);
            }
            int queueSize = MediaArtHelper.nowPlayingList.size();
            // indexOf gives -1 when the current item is not in the list, and that result is shown
            // as 1. For example, with five items and the current one at index 2 the text is "3/5",
            // while a missing item in an empty list shows "1/0".
            int currentPos = MediaArtHelper.nowPlayingList.indexOf(BoomService.CurrentMediaObject) + 1;
            if(currentPos == 0) {currentPos = 1;}
            remoteViews.setTextViewText(UiHelper.getContext().getResources().getIdentifier("txt_Widget_DurationInfo", "id", AppConstants.packageName), currentPos + "/" + queueSize);
            // Passes UiHelper's context as the target context, and the push itself still goes
            // through the static widgetManager.
            updateWidgetTimer(UiHelper.getContext(), MediaWidgetProvider.widgetManager);
        } catch (RuntimeException ex) {ex.printStackTrace();
        } catch (OutOfMemoryError err) { err.printStackTrace();
        } catch (Exception ex) {ex.printStackTrace();}
    }
}
