/*
 * Gathers static state and helpers that every screen of the player calls into. setCurrentActivity
 * and initAppContext record the current activity and the application context, and getContext falls
 * back through them, so most helpers depend on one of those calls having been made. Playback
 * helpers turn media store rows, files or links into MediaItems in the shared now playing queue,
 * hand the current item to BoomService and post adapter refreshes through the main-looper handler.
 * The dialog helpers all build on createDialog's single layout, which switches between message and
 * text-entry mode. Settings live in AppConstants.preferences and BoomService.sharedMediaPrefs,
 * with themes, favourites and queues kept there as JSON strings, and every service call goes
 * through the blocking request method.
 */
package dorroLor.beatbox.media.flash;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.google.android.gms.ads.AdView;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.nativeads.MoPubNative;
import com.mopub.nativeads.NativeAd;
import com.mopub.nativeads.NativeErrorCode;
import com.squareup.picasso.Picasso;
import com.white.player.BoomApplication;
import com.white.player.R;
import com.white.player.activity.MediaLibraryUI;
import com.white.player.activity.MediaPlayerUI;
import com.white.player.activity.MediaVideoScreen;
import com.white.player.activity.MusicServices;
import com.white.player.activity.SplashScreen;
import com.wooplr.spotlight.SpotlightView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.concurrent.locks.ReentrantLock;

import locale.LocaleContextWrapper;

/**
 * App-wide UI facade: the current activity and context, dialogs, tips and toasts, MediaStore
 * helpers, launch routing and the shared state the screens keep between them.
 */
public class UiHelper {

	/** Handler bound to the main looper; screens use it to post UI work. */
	public static class UiHandler extends Handler {
		/**
		 * Passing the main looper binds the handler to the UI thread even when it is constructed
		 * on a worker thread, so posted runnables may touch views.
		 */
		public UiHandler() {
			super(Looper.getMainLooper());
		}
	}

	/** Progress dialog that can also be cancelled by touching it. */
	public static class LoadingDialog extends ProgressDialog {
		/**
		 * Off by default; when set, a finger-down anywhere on the dialog goes through cancel().
		 */
		public boolean cancelOnTouch = false;

		public LoadingDialog(Context context) {
			super(context);
		}

		/** Cancelling the loading dialog also cancels the request it waits for. */
		@Override
		public void cancel() {
			// The flag lives in the single shared state object, so cancelling any LoadingDialog
			// marks the current request cancelled, whichever dialog started it.
			state.cancelled = true;
			super.cancel();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Only the down action is consumed; other events, and every event when cancelOnTouch
			// is off, go to the normal dialog handling.
			if (cancelOnTouch && event.getAction() == MotionEvent.ACTION_DOWN) {
				cancel();
				return true;
			}
			return super.onTouchEvent(event);
		}
	}

	/** Cancellation flag of the running feed request. */
	public static class TaskState {
		/**
		 * volatile so that a write on the UI thread is seen by worker threads polling it without
		 * locking; showProgressDialog resets it to false.
		 */
		public volatile boolean cancelled = false;
	}

	/**
	 * Base of the service calls; each caller appends a method name such as "Version" or
	 * "Purchase".
	 */
	static final String SERVICE_URL = "https://api.media-feed.example/Code/BoomWCFService.svc/";
	/**
	 * Array order is the order shown in showGenrePicker, which stores GENRES[which] for the tapped
	 * row.
	 */
	static final String[] GENRES = {"Pop", "Hip-Hop", "DanceHall", "Country"};
	public static final int REQUEST_ALBUM_ART = 3;
	/**
	 * Used by themes() when no theme list is stored; these built-in entries have no "values"
	 * object, so applyTheme only clears theme_ settings for them.
	 */
	public static final String defaultThemes = "[{\"name\":\"Pure White\"},{\"name\":\"Blue (Default)\"},{\"name\":\"Blue (Textured)\"}]";

	// Current activity and contexts
	public static WeakReference<Activity> activityRef;
	/**
	 * Last context given to initAppContext, held weakly so a finished activity can still be
	 * collected; getContext uses it only when no activity is current.
	 */
	public static WeakReference<Context> contextRef;
	/**
	 * Held strongly and outlives activities, so toasts and late helpers can rely on it.
	 */
	public static Context appContext;
	/**
	 * Created lazily by initAppContext or mainHandler and always bound to the main looper.
	 */
	public static Handler uiHandler;

	// Dialogs, tips and ads
	public static LoadingDialog progressDialog;
	/**
	 * Replaced by each showNativeAdDialog call.
	 */
	public static Dialog adDialog;
	public static View loadingView;
	public static WebView webView;
	public static MoPubInterstitial interstitialAd;
	public static NativeAd nativeAd;
	public static AdView bannerAd;
	public static Picasso picasso;
	/**
	 * Kept in step with tipQueue: a builder is added with each anchored tip and removed when that
	 * tip is dismissed.
	 */
	public static ArrayList<SpotlightView.Builder> spotlightBuilders = new ArrayList<>();
	/**
	 * Anchored tips waiting in order; the head is the one showing, and its dismissal shows the
	 * next.
	 */
	static ArrayList<Dialog> tipQueue = new ArrayList<>();
	/**
	 * Keys of tips requested in this process; a key here blocks a second showing even when its
	 * preference was never written.
	 */
	public static HashSet<String> tipsShown = new HashSet<>();
	/**
	 * Keys whose "don't show again" box was ticked in this process; the preference is written as
	 * well.
	 */
	public static HashSet<String> tipsDismissed = new HashSet<>();
	public static int advertInterval;
	/**
	 * Read and written only inside the runnables showMessage posts, so replacePrevious can cancel
	 * the toast shown last.
	 */
	static Toast lastToast;

	// Facebook
	public static String userFBAccessToken = "";
	public static Profile facebookProfile;
	public static CallbackManager callbackManager;

	// Playback queue state shared by the player screens
	public static int currentIndex;
	/**
	 * Row that playFromCursor started from; the loader thread moves the cursor back here after its
	 * scan.
	 */
	public static int cursorPosition;
	/**
	 * Cursor the queue was built from; playFile sets it to null once the queue no longer comes
	 * from a cursor.
	 */
	public static Cursor cursor;
	/**
	 * Last thread started by playFromCursor to fill the queue; replaced on each call.
	 */
	public static Thread loaderThread;
	public static final ReentrantLock uiLock = new ReentrantLock();
	public static final Object uiMonitor = new Object();
	public static ArrayList<Object> videoDecodeBuffer = new ArrayList<>();
	public static ArrayList<Object> videoDecodeCache = new ArrayList<>();
	public static ArrayList<Object> contextMenus = new ArrayList<>();
	public static ArrayList<Object> menuItems = new ArrayList<>();
	public static ArrayList<Object> sessionItems = new ArrayList<>();
	public static HashMap<String, Object> sessionExtras = new HashMap<>();
	public static Object cachedAdapter, cachedView, cachedListener, cachedTask;
	public static Bitmap cachedBitmap;
	/**
	 * The single cancellation flag shared by LoadingDialog and the running feed request.
	 */
	public static TaskState state = new TaskState();
	public static PowerManager.WakeLock wakeLock;

	// Debug console and themes
	public static int testMode;
	public static String themeJson;
	/**
	 * Set through setCurrentTask, which also logs each change.
	 */
	public static String currentTask;

	// ---------------------------------------------------------------- activity and context

	public static void setCurrentActivity(Activity activity) {
		// Held weakly so that keeping it here does not keep a finished activity alive;
		// initAppContext also records it as the fallback context and derives the application
		// context.
		activityRef = new WeakReference<>(activity);
		initAppContext(activity);
	}

	public static Activity getCurrentActivity() {
		// Null before the first setCurrentActivity, after setActivityRunning cleared it, or once
		// the activity has been collected.
		return activityRef != null ? activityRef.get() : null;
	}

	/** The current activity, else the last context handed over, else the application context. */
	public static Context getContext() {
		// E.g. when the last activity is gone but a service passed itself to initAppContext, that
		// service is returned; with neither, appContext, which is null before any init call.
		Context c = getCurrentActivity();
		if (c == null && contextRef != null) c = contextRef.get();
		return c != null ? c : appContext;
	}

	public static void initAppContext(Context context) {
		// A null context is ignored and the earlier references stay in place.
		if (context == null) return;
		contextRef = new WeakReference<>(context);
		// When getApplicationContext returns null, the given context itself is kept as appContext.
		Context app = context.getApplicationContext();
		appContext = app != null ? app : context;
		if (uiHandler == null) uiHandler = new UiHandler();
	}

	public static Application getApplicationInstance() {
		return (Application) (appContext != null ? appContext : getContext().getApplicationContext());
	}

	/** Clears the current activity once it is finishing and no longer running. */
	public static void setActivityRunning(boolean running) {
		Activity a = getCurrentActivity();
		// Dropped only when the screen stops and is finishing; a screen merely sent to the
		// background stays the current activity.
		if (!running && a != null && a.isFinishing()) activityRef = null;
	}

	public static Context wrapContext(Activity activity) {
		return LocaleContextWrapper.wrap(activity);
	}

	public static int generateViewId(boolean unused) {
		return View.generateViewId();
	}

	static Handler mainHandler() {
		// Lazy creation lets helpers post UI work even when initAppContext was never called.
		if (uiHandler == null) uiHandler = new UiHandler();
		return uiHandler;
	}

	// ---------------------------------------------------------------- launch routing

	public static Class<?> getMainActivityClass() {
		return MediaPlayerUI.class;
	}

	/** Actions other than MAIN that reach the launcher go on to the splash screen for routing. */
	public static void handleLaunchAction(String action, Context context) {
		// The context is recorded first, so later helpers have one even when the action is MAIN
		// and nothing is launched.
		initAppContext(context);
		if (action == null || Intent.ACTION_MAIN.equals(action)) return;
		Intent i = new Intent(context, SplashScreen.class);
		i.setAction(action);
		// NEW_TASK lets startActivity work when the context is not an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

	/** Opens a web or YouTube link in the video screen, which plays the id it reads from getArtUrl(). */
	public static void playFromNetwork(Activity activity, Intent intent) {
		Uri uri = intent.getData();
		// A view intent without data is ignored entirely.
		if (uri == null) return;
		MediaArtHelper.MediaItem item = new MediaArtHelper.MediaItem();
		item.setTitle(uri.toString());
		item.setSource(uri.toString());
		// Only a YouTube link marks the item as video and favourite and stores its id as the art
		// URL; any other link stays a plain item titled and sourced by the URL text.
		String videoId = youTubeId(uri);
		if (videoId != null) {
			item.setArtUrl(videoId);
			item.setVideo(true);
			item.setFavorite(true);
		}
		// Appended rather than replacing the queue, and started before the video screen opens, so
		// BoomService already holds it as the current item.
		queue().add(item);
		startPlayback(item);
		Intent video = new Intent(activity, MediaVideoScreen.class);
		// Falls back to ACTION_VIEW when the incoming intent has no action.
		video.setAction(intent.getAction() != null ? intent.getAction() : Intent.ACTION_VIEW);
		video.setData(uri);
		activity.startActivity(video);
	}

	static String youTubeId(Uri uri) {
		// A null scheme or host becomes "", so the contains checks below never see null.
		String scheme = uri.getScheme() == null ? "" : uri.getScheme();
		// Opaque URIs have no host or query: "vnd.youtube:abc?t=5" has scheme-specific part
		// "abc?t=5", and the split keeps "abc".
		if (uri.isOpaque()) {
			String part = uri.getSchemeSpecificPart();
			return scheme.contains("youtube") ? part.split("\\?")[0] : null;
		}
		String host = uri.getHost() == null ? "" : uri.getHost();
		if (uri.getQueryParameter("v") != null) return uri.getQueryParameter("v");
		if (host.contains("youtu.be")) return uri.getLastPathSegment();
		if (scheme.contains("youtube")) return uri.getLastPathSegment() != null ? uri.getLastPathSegment() : host;
		return null;
	}

	public static void exitApplication(Context context, boolean stopService) {
		// The foreground state is dropped in every case; the service keeps running unless
		// stopService is true.
		BoomService.stopForegroundCompat(1);
		if (!stopService) return;
		context.stopService(new Intent(context, BoomService.class));
		Activity a = getCurrentActivity();
		// finishAffinity closes this activity and the ones below it in the task that share its
		// affinity.
		if (a != null) a.finishAffinity();
	}

	/** The back key on a screen dialog goes on to the activity's own back handling. */
	public static void handleBackKey() {
		Activity a = getCurrentActivity();
		// Without a current activity the key press is dropped.
		if (a != null) a.onBackPressed();
	}

	public static void onDpadHorizontal() {
		Activity a = getCurrentActivity();
		// Only the video screen reacts, by showing its media controller.
		if (a instanceof MediaVideoScreen) ((MediaVideoScreen) a).showMediaController(true);
	}

	public static void onUiResumed() {
		// Resumes the shared WebView only when one exists.
		if (webView != null) webView.onResume();
	}

	// ---------------------------------------------------------------- messages

	public static void showMessage(Handler handler, String message, boolean longDuration) {
		// Delegates with no delay and without cancelling the previous toast.
		showMessage(handler, message, longDuration, 0, false);
	}

	/** Posts a Toast through the handler after delayMillis; replacePrevious cancels the last one. */
	public static void showMessage(Handler handler, final String message, final boolean longDuration, int delayMillis, final boolean replacePrevious) {
		// The application context keeps the toast independent of an activity that may finish
		// before the delay ends.
		final Context context = appContext != null ? appContext : getContext();
		// Nothing is posted without a context or a message.
		if (context == null || message == null) return;
		(handler != null ? handler : mainHandler()).postDelayed(new Runnable() {
			public void run() {
				// A null handler means the main handler and a negative delay counts as 0; with
				// replacePrevious a toast still on screen from an earlier call is cancelled, so
				// rapid calls do not stack up.
				if (replacePrevious && lastToast != null) lastToast.cancel();
				lastToast = Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
				lastToast.show();
			}
		}, Math.max(0, delayMillis));
	}

	public static void setCurrentTask(String task) {
		currentTask = task;
		// Every change is logged, so the log shows the sequence of tasks.
		BoomService.AppLogger.log("UiHelper", "Task: " + task, false, true);
	}

	// ---------------------------------------------------------------- dialogs

	public static LoadingDialog showProgressDialog(Context context, String title, String message, boolean indeterminate, boolean cancelable) {
		// The returned dialog is not assigned to progressDialog; a caller that wants
		// hideLoadingIndicator to close it must store it there.
		LoadingDialog d = new LoadingDialog(context);
		// Resetting the shared flag here starts each new request uncancelled, even after an
		// earlier LoadingDialog was cancelled.
		state.cancelled = false;
		d.setTitle(title);
		d.setMessage(message);
		d.setIndeterminate(indeterminate);
		d.setCancelable(cancelable);
		d.show();
		return d;
	}

	public static void hideLoadingIndicator() {
		// A null or hidden dialog and a null view are each skipped.
		if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
		if (loadingView != null) loadingView.setVisibility(View.GONE);
	}

	public static Dialog createDialog(String title, String message) {
		// Builds on whatever getContext returns, which is the application context when no activity
		// or stored context is available.
		return createDialog(title, message, getContext());
	}

	/** Dialog with title, message, OK and Cancel; an empty message shows the text field instead. */
	public static Dialog createDialog(String title, String message, Context context) {
		final Dialog d = new Dialog(context);
		// The layout carries its own title row, so the window title is removed.
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(R.layout.ui_dialog);
		// Mode switch: null or "" shows the txtEnterText field and hides the message's whole
		// parent row; any other text shows the message and hides the field.
		boolean input = message == null || message.length() == 0;
		((TextView) d.findViewById(R.id.txtContextTitle)).setText(title);
		((TextView) d.findViewById(R.id.txtTips)).setText(message);
		((View) d.findViewById(R.id.txtTips).getParent()).setVisibility(input ? View.GONE : View.VISIBLE);
		d.findViewById(R.id.txtEnterText).setVisibility(input ? View.VISIBLE : View.GONE);
		// Both buttons only close; callers that need an action replace btnOK's listener after this
		// returns, as the rating, tip and input dialogs do.
		View.OnClickListener close = new View.OnClickListener() {
			public void onClick(View v) {
				d.dismiss();
			}
		};
		d.findViewById(R.id.btnOK).setOnClickListener(close);
		d.findViewById(R.id.btnCancel).setOnClickListener(close);
		return d;
	}

	public static Dialog createRatingDialog(String title, String message) {
		return createRatingDialog(title, message, getContext());
	}

	/** Rating prompt: OK opens the app's store page. */
	public static Dialog createRatingDialog(String title, String message, final Context context) {
		// Built by the same mode rules as createDialog; only OK is rewired, Cancel still just
		// closes.
		final Dialog d = createDialog(title, message, context);
		d.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					// A failure to start the store intent, e.g. no app to handle it, is caught and
					// printed; the dialog closes either way.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
				} catch (Exception e) {
					e.printStackTrace();
				}
				d.dismiss();
			}
		});
		return d;
	}

	public static void showTipDialog(String message, String prefKey, Context context, SharedPreferences prefs, boolean markShown, boolean offerHide, boolean useTimer) {
		// Short form: no title, shown as a plain dialog (asDialog true) with no anchor.
		showTipDialog("", message, prefKey, context, prefs, markShown, offerHide, useTimer, true, null);
	}

	/**
	 * One-time tip keyed by prefKey: true in prefs hides it for good, and each tip shows once per
	 * session. Tips anchored to a view (asDialog false) are queued in spotlightBuilders and shown
	 * one after another below their anchor; the others show at once. The dialog can offer "don't
	 * show again" and, with useTimer, closes itself after ten seconds.
	 */
	public static void showTipDialog(String title, String message, final String prefKey, Context context, final SharedPreferences prefs,
			boolean markShown, boolean offerHide, boolean useTimer, boolean asDialog, View anchor) {
		// Three blocks, checked in order: no context, a true preference for prefKey, or the key
		// already used in this process. E.g. with markShown false and no tick, the tip shows again
		// on the next launch but never twice in one run.
		if (context == null || (prefs != null && prefs.getBoolean(prefKey, false)) || tipsShown.contains(prefKey)) return;
		// Recorded before the dialog is built, so a second call for the same key while this tip is
		// still queued returns at once.
		tipsShown.add(prefKey);
		// With markShown the preference is written now, before the user sees the tip; without it
		// only the ticked box persists it.
		if (markShown && prefs != null) prefs.edit().putBoolean(prefKey, true).apply();
		final Dialog d = createDialog(title, message, context);
		// createDialog always shows the title row; here an empty title hides it.
		d.findViewById(R.id.txtContextTitle).setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
		// Tips have a single OK button.
		d.findViewById(R.id.btnCancel).setVisibility(View.GONE);
		final CheckBox hide = (CheckBox) d.findViewById(R.id.checkBox);
		hide.setVisibility(offerHide ? View.VISIBLE : View.GONE);
		d.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ticking the box records the key for this process and persists true, so the tip
				// stays hidden on later launches.
				if (hide.isChecked()) {
					tipsDismissed.add(prefKey);
					if (prefs != null) prefs.edit().putBoolean(prefKey, true).apply();
				}
				d.dismiss();
			}
		});
		// The ten-second timer starts when the dialog actually shows, so a queued tip gets its
		// full time once it reaches the head of the queue.
		if (useTimer) d.setOnShowListener(new DialogInterface.OnShowListener() {
			public void onShow(DialogInterface dialog) {
				mainHandler().postDelayed(new Runnable() {
					public void run() {
						// Already closed by the user: nothing to do.
						if (d.isShowing()) d.dismiss();
					}
				}, 10000);
			}
		});
		// Shown at once and outside the queue when asked to be a dialog, when there is no anchor,
		// or when the context is not an activity for the spotlight builder.
		if (asDialog || anchor == null || !(context instanceof Activity)) {
			d.show();
			return;
		}
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		WindowManager.LayoutParams params = d.getWindow().getAttributes();
		params.gravity = Gravity.TOP;
		// Puts the dialog's top edge at the anchor's bottom: an anchor at screen y 200 with height
		// 48 gives y 248.
		params.y = location[1] + anchor.getHeight();
		final SpotlightView.Builder builder = new SpotlightView.Builder((Activity) context);
		spotlightBuilders.add(builder);
		tipQueue.add(d);
		// Dismissal removes this tip and its builder, then shows whichever tip is now first in the
		// queue.
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				spotlightBuilders.remove(builder);
				tipQueue.remove(d);
				if (!tipQueue.isEmpty()) tipQueue.get(0).show();
			}
		});
		// Only a tip that is alone in the queue shows now; later ones wait for the dismiss
		// listener above.
		if (tipQueue.size() == 1) d.show();
	}

	public static void showNewVersionDialog(Context context, String content, final int versionCode, boolean isHtml) {
		// The empty message puts createDialog in input mode; the next lines switch back to message
		// mode so the content, HTML included, can be set.
		Dialog d = createDialog("What's New", "", context);
		((TextView) d.findViewById(R.id.txtTips)).setText(isHtml ? Html.fromHtml(content) : content);
		((View) d.findViewById(R.id.txtTips).getParent()).setVisibility(View.VISIBLE);
		d.findViewById(R.id.txtEnterText).setVisibility(View.GONE);
		d.findViewById(R.id.btnCancel).setVisibility(View.GONE);
		d.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				// Any dismissal, by OK or by back, records this version code under
				// server_version_code.
				AppConstants.preferences.edit().putInt("server_version_code", versionCode).apply();
			}
		});
		d.show();
	}

	/** Shows the installed version and, when asked, the version the service reports. */
	public static void showVersionInfo(final Context context, final boolean withServer) {
		// Runs on a new thread because getVersionInfo makes a blocking network call; the dialog is
		// posted back to the main thread.
		new Thread() {
			public void run() {
				String text = "";
				try {
					PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
					text = "Installed: " + p.versionName + " (" + p.versionCode + ")";
					// A null server answer leaves just the installed line.
					JSONObject server = withServer ? getVersionInfo() : null;
					if (server != null) text += "\nServer: " + server.optString("VersionName") + " (" + server.optInt("VersionCode") + ")";
				} catch (Exception e) {
					e.printStackTrace();
				}
				// If the package lookup failed, text is still "", and createDialog then shows its
				// text field instead of a message.
				final String message = text;
				mainHandler().post(new Runnable() {
					public void run() {
						createDialog("Version", message, context).show();
					}
				});
			}
		}.start();
	}

	/** Debug console: stores the VK access token the version service hands out. */
	public static void prepareVkTest(Context context) {
		new Thread() {
			public void run() {
				// A null answer leaves the stored value as it was; a missing AccessToken field
				// stores "", the optString default.
				JSONObject version = getVersionInfo();
				if (version != null) BoomService.sharedMediaPrefs.edit().putString("vkAccessToken", version.optString("AccessToken")).apply();
			}
		}.start();
	}

	/** Shows the SHA digest of each signing certificate of the package. */
	public static void runSignatureDialog(Activity activity) {
		try {
			StringBuilder sb = new StringBuilder();
			// GET_SIGNATURES yields the certificates the package was signed with; each gets its
			// own line of hex digest.
			PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// A fresh digest per certificate; "SHA" is the Java name for SHA-1.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				sb.append(HashUtils.toHex(md.digest())).append('\n');
			}
			// trim drops the newline after the last digest.
			createDialog("Signature", sb.toString().trim(), activity).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showLoyaltyDialog(final Context context, final boolean scanAfter) {
		// The points figure is read once, when the dialog is built.
		final Dialog d = createDialog("Loyalty Rewards", "You have " + BoomService.getPoint(BoomService.mObsPreferences)
				+ " points. Points are earned through the actions in the Upgrade Store and unlock features for free.", context);
		d.findViewById(R.id.btnCancel).setVisibility(View.GONE);
		d.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				d.dismiss();
				// The scanner starts after the dialog closes, and only when scanAfter is true.
				if (scanAfter) BoomService.executeRewardsScanner(context, false);
			}
		});
		d.show();
	}

	public static void showGenrePicker(final Context context) {
		new AlertDialog.Builder(context).setTitle("Choose your favourite genre").setItems(GENRES, new DialogInterface.OnClickListener() {
			// which is the tapped row's index into GENRES, so array order and displayed order
			// match.
			public void onClick(DialogInterface dialog, int which) {
				AppConstants.preferences.edit().putString("preferredUserGenre", GENRES[which]).apply();
				context.startActivity(new Intent(context, MusicServices.class));
			}
		}).show();
	}

	public static void openPlaylist(boolean refresh, Context context) {
		// Refresh drops only the cached discoverPlaylists feed, applied in the background, before
		// the screen opens.
		if (refresh) clearCachedFeed(false, false, "discoverPlaylists");
		Intent i = new Intent(context, MusicServices.class);
		// MusicServices receives the action "Load Playlist"; NEW_TASK allows a non-activity
		// context.
		i.setAction("Load Playlist");
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}


	// ---------------------------------------------------------------- sign-in and account

	/** Shows the remembered Google account; without one, OK opens the account picker. */
	public static void openAccountPage(final Context context, GoogleAccountCredential account) {
		// Signed-in state is simply whether an accountName preference exists.
		final String name = AppConstants.preferences.getString("accountName", null);
		final Dialog d = createDialog("My Account", name != null ? "Signed in as " + name : "You are not signed in.", context);
		d.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				d.dismiss();
				// Only a missing account leads on to the picker, after the dialog closes.
				if (name == null) chooseAccount(context);
			}
		});
		d.show();
	}

	public static void handleSignIn(Context context, GoogleAccountCredential account) {
		String name = AppConstants.preferences.getString("accountName", null);
		// Without a remembered account the picker opens instead of a confirmation toast.
		if (name == null) chooseAccount(context);
		else showMessage(mainHandler(), "Signed in as " + name, false);
	}

	public static void handleSignInCancelled(Context context) {
		showMessage(mainHandler(), "Sign-in was cancelled.", false);
	}

	public static void handleSignInFailure(Context context, GoogleAccountCredential account) {
		// The failure toast is posted, then the picker opens at once so the user can choose again.
		showMessage(mainHandler(), "Sign-in failed, please choose an account.", false);
		chooseAccount(context);
	}

	/** Google account picker; its result arrives as request 2 with the account name. */
	static void chooseAccount(Context context) {
		// Only an activity can start for a result; any other context does nothing. The
		// "com.google" type limits the list to Google accounts, and request code 2 identifies the
		// answer.
		if (context instanceof Activity) ((Activity) context).startActivityForResult(
				AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"}, null, null, null, null), 2);
	}

	// ---------------------------------------------------------------- media store and playback

	static ArrayList<MediaArtHelper.MediaItem> queue() {
		// Created on first use so callers never see a null queue; the same list object backs the
		// shared adapter.
		if (MediaArtHelper.nowPlayingList == null) MediaArtHelper.nowPlayingList = new ArrayList<>();
		return MediaArtHelper.nowPlayingList;
	}

	/** "Specific" finds the row of one file path (given SQL-quoted); non-empty filters narrow by artist, album, title. */
	public static Cursor queryMedia(Context context, String mode, String path, String artist, String album, String title, boolean video) {
		ArrayList<String> where = new ArrayList<>(), args = new ArrayList<>();
		if ("Specific".equalsIgnoreCase(mode) && path != null) {
			where.add(MediaStore.MediaColumns.DATA + "=?");
			// The path arrives with quotes doubled for SQL; bound as an argument it needs single
			// quotes, so "Rock''n.mp3" becomes "Rock'n.mp3".
			args.add(path.replace("''", "'"));
		}
		String[] columns = {MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.TITLE};
		String[] values = {artist, album, title};
		// Each non-empty filter adds an equality test joined by AND; null and "" are skipped, so
		// all-empty filters match every row.
		for (int i = 0; i < 3; i++) {
			if (values[i] != null && values[i].length() > 0) {
				where.add(columns[i] + "=?");
				args.add(values[i]);
			}
		}
		Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		// Only the audio projection has ALBUM_ID; for video rows getCursorString returns "" for
		// it.
		String[] projection = video
				? new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.DURATION}
				: new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DURATION};
		// With no filters the selection is null and the argument array empty; rows come sorted by
		// title.
		return context.getContentResolver().query(uri, projection, where.isEmpty() ? null : TextUtils.join(" AND ", where),
				args.toArray(new String[0]), MediaStore.MediaColumns.TITLE);
	}

	public static String getCursorString(Cursor c, String column) {
		// A column missing from the projection (index -1) and a null value both give "", never
		// null.
		int index = c.getColumnIndex(column);
		String value = index < 0 ? null : c.getString(index);
		return value != null ? value : "";
	}

	static MediaArtHelper.MediaItem itemFromCursor(Cursor c) {
		MediaArtHelper.MediaItem item = new MediaArtHelper.MediaItem();
		String data = getCursorString(c, MediaStore.MediaColumns.DATA);
		String duration = getCursorString(c, MediaStore.Audio.Media.DURATION);
		item.setMediaId(getCursorString(c, MediaStore.MediaColumns._ID));
		item.setTitle(getCursorString(c, MediaStore.Audio.Media.TITLE));
		item.setArtist(getCursorString(c, MediaStore.Audio.Media.ARTIST));
		item.setAlbum(getCursorString(c, MediaStore.Audio.Media.ALBUM));
		item.setAlbumId(getCursorString(c, MediaStore.Audio.Media.ALBUM_ID));
		// MediaStore durations are milliseconds and integer division keeps whole seconds, so
		// "215600" becomes "215"; a missing duration gives "0".
		item.setDurationSeconds(duration.length() > 0 ? String.valueOf(Long.parseLong(duration) / 1000) : "0");
		item.setPath(data);
		// Path and source are both the file path, and the item is flagged local.
		item.setSource(data);
		item.setLocal(true);
		return item;
	}

	/**
	 * Plays the cursor row at position. With loadRest the loader thread then fills the queue with
	 * every row in cursor order; until it ends, next and previous read the cursor directly.
	 */
	public static void playFromCursor(Context context, final ArrayList<MediaArtHelper.MediaItem> target, final Cursor c, final int position, boolean loadRest) {
		// Nothing happens for a null cursor or a position the cursor cannot reach, e.g. past its
		// count.
		if (c == null || !c.moveToPosition(position)) return;
		// target lets a caller fill its own list; null means the shared queue.
		final ArrayList<MediaArtHelper.MediaItem> list = target != null ? target : queue();
		final MediaArtHelper.MediaItem item = itemFromCursor(c);
		cursor = c;
		cursorPosition = position;
		// The list is cut to the tapped item first, so playback starts without waiting for the
		// whole cursor to be read.
		list.clear();
		list.add(item);
		startPlayback(item);
		// Without loadRest the queue stays this single item.
		if (!loadRest) return;
		loaderThread = new Thread() {
			public void run() {
				ArrayList<MediaArtHelper.MediaItem> rows = new ArrayList<>();
				// Scans while holding the cursor's monitor; other code that moves this cursor has
				// to synchronize on it for the positions to stay consistent.
				synchronized (c) {
					// The row at position reuses the playing item object, so indexOf in
					// refreshNowPlaying finds it again in the rebuilt list.
					for (int i = 0; i < c.getCount() && c.moveToPosition(i); i++) rows.add(i == position ? item : itemFromCursor(c));
					// Restores the cursor to cursorPosition, read now rather than position, so a
					// move made during the scan is kept.
					c.moveToPosition(cursorPosition);
				}
				// The list is refilled off the main thread; the adapter only learns of it through
				// the refresh that refreshNowPlaying posts.
				list.clear();
				list.addAll(rows);
				// The iterator starts after the playing row: position 4 of 10 rows gives index 5,
				// so next() returns row 5; min keeps it inside the list if the scan stopped early.
				MediaArtHelper.queueIterator = list.listIterator(Math.min(position + 1, list.size()));
				refreshNowPlaying(item);
			}
		};
		loaderThread.start();
	}

	public static void playFile(Context context, File file, boolean append) {
		MediaArtHelper.MediaItem item = new MediaArtHelper.MediaItem();
		item.setTitle(MediaArtHelper.stripExtension(file.getName()));
		item.setPath(file.getAbsolutePath());
		item.setSource(file.getAbsolutePath());
		// For the video flag below: an unknown extension makes guessContentTypeFromName return
		// null, String.valueOf turns that into "null", and such a file is never video.
		item.setLocal(true);
		// the video screen reads these: a readable file of a video type shows its picture, the length sizes the seek bar
		item.setVideo(file.canRead() && String.valueOf(URLConnection.guessContentTypeFromName(file.getName())).startsWith("video/"));
		// Element 7 of the tag metadata is taken as milliseconds, as the division shows; an empty
		// value gives "0".
		String duration = String.valueOf(BoomService.getMetaFromTagLib(file.getAbsolutePath(), context)[7]);
		item.setDurationSeconds(duration.length() > 0 ? String.valueOf(Long.parseLong(duration) / 1000) : "0");
		// append keeps the current queue; otherwise the file becomes the only entry.
		if (!append) queue().clear();
		queue().add(item);
		// Dropping the cursor marks that the queue no longer comes from a media store cursor.
		cursor = null;
		startPlayback(item);
	}

	static void startPlayback(MediaArtHelper.MediaItem item) {
		BoomService.CurrentMediaObject = item;
		refreshNowPlaying(item);
		MediaPlayerUI.loadNextMedia();
	}

	/** Makes the item the current one in the shared queue state and refreshes the queue list. */
	public static void refreshNowPlaying(MediaArtHelper.MediaItem item) {
		// A null item changes nothing.
		if (item == null) return;
		MediaArtHelper.currentItem = item;
		int index = queue().indexOf(item);
		// currentIndex is 1-based: the item at list index 0 gives 1. An item not in the queue
		// leaves currentIndex as it was.
		if (index >= 0) currentIndex = index + 1;
		// Posted to the main handler because callers include the loader thread, and the adapter
		// must be notified on the UI thread.
		mainHandler().post(new Runnable() {
			public void run() {
				if (MediaArtHelper.adapter != null) MediaArtHelper.adapter.notifyDataSetChanged();
			}
		});
	}

	public static void handleNoMedia(boolean openLibrary, Context context) {
		// The player buttons go to their stopped look whether or not the library opens.
		BoomService.showStoppedUIButtonStates();
		if (openLibrary && context != null) context.startActivity(new Intent(context, MediaLibraryUI.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** Tag editor for one media store row; OK writes title, artist and album back. */
	public static void openTagEditor(final Context context, Cursor c, final String filePath) {
		// filePath is the dialog message, so a non-empty path is shown and the single text field
		// stays hidden; the three fields added below do the editing.
		final Dialog d = createDialog("Edit Tags", filePath, context);
		final String[] columns = {MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM};
		final EditText[] fields = new EditText[3];
		LinearLayout parent = (LinearLayout) d.findViewById(R.id.dialogParent);
		for (int i = 0; i < 3; i++) {
			fields[i] = new EditText(context);
			fields[i].setHint(columns[i]);
			fields[i].setText(getCursorString(c, columns[i]));
			// Inserted at child indexes 2, 3 and 4 of dialogParent, after its first two children,
			// in title, artist, album order.
			parent.addView(fields[i], 2 + i);
		}
		d.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ContentValues values = new ContentValues();
				// Values are written back in the same column order the fields were filled in.
				for (int i = 0; i < 3; i++) values.put(columns[i], fields[i].getText().toString());
				try {
					// Rows are matched by DATA equal to filePath; a failed update is printed and
					// the dialog still closes.
					context.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.MediaColumns.DATA + "=?", new String[]{filePath});
				} catch (Exception e) {
					e.printStackTrace();
				}
				d.dismiss();
			}
		});
		d.show();
	}

	/** Asks for a playlist name and adds the song (or every queued song) to that local playlist. */
	public static void addToLocalPlaylist(final Context context, final String audioId, final boolean wholeQueue) {
		// The empty message puts the dialog in input mode, so txtEnterText takes the playlist
		// name.
		final Dialog d = createDialog("Add to Local Playlist", "", context);
		final EditText name = (EditText) d.findViewById(R.id.txtEnterText);
		name.setHint("Playlist name");
		d.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String playlist = name.getText().toString().trim();
				d.dismiss();
				// A blank name after trimming closes the dialog and does nothing else.
				if (playlist.length() == 0) return;
				try {
					ContentResolver cr = context.getContentResolver();
					ArrayList<String> ids = new ArrayList<>();
					if (wholeQueue) {
						// Iterates over a copy, since the loader thread may refill the queue
						// meanwhile.
						for (MediaArtHelper.MediaItem item : new ArrayList<>(queue())) {
							Cursor c = queryMedia(context, "Specific", item.getPath2(), "", "", "", false);
							// Queued paths with no matching audio row are left out of ids.
							if (c != null && c.moveToFirst()) ids.add(getCursorString(c, MediaStore.Audio.Media._ID));
							if (c != null) c.close();
						}
					} else {
						ids.add(audioId);
					}
					long id = -1;
					Cursor q = cr.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Playlists._ID},
							MediaStore.Audio.Playlists.NAME + "=?", new String[]{playlist}, null);
					// An existing playlist with that name is reused; only when none matches is a
					// new one inserted and its id read from the returned URI.
					if (q != null && q.moveToFirst()) id = q.getLong(0);
					if (q != null) q.close();
					if (id < 0) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.Audio.Playlists.NAME, playlist);
						id = ContentUris.parseId(cr.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values));
					}
					Uri members = MediaStore.Audio.Playlists.Members.getContentUri("external", id);
					Cursor m = cr.query(members, new String[]{MediaStore.Audio.Playlists.Members.AUDIO_ID}, null, null, null);
					// New members are numbered after the current count: with 3 members, two added
					// tracks get play orders 4 and 5.
					int order = m != null ? m.getCount() : 0;
					if (m != null) m.close();
					for (String audio : ids) {
						ContentValues values = new ContentValues();
						// Any exception, e.g. an id that does not parse as a long, ends the loop,
						// skips the toast and is only printed.
						values.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, Long.parseLong(audio));
						values.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, ++order);
						cr.insert(members, values);
					}
					showMessage(mainHandler(), ids.size() + " track(s) added to " + playlist, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		d.show();
	}

	/** Appends one queue entry to the JSON array the queue is saved as ("last_played_jsonqueue"). */
	public static void enqueueJson(Context context, String path, String artUrl, String artist, String title, String album, boolean skipped,
			String thumbnail, String source, String cachePath, String comment, boolean playing, boolean video, boolean local, String duration, JSONArray target) {
		// json pairs each key with the value after it; a null value leaves that key out of the
		// entry.
		target.put(json("Path", path, "ArtURL", artUrl, "Artist", artist, "Title", title, "Album", album, "Skipped", skipped, "Thumbnail", thumbnail,
				"SourceUrl", source, "CachePath", cachePath, "Comment", comment, "IsPlaying", playing, "IsVideo", video, "IsLocal", local, "Duration", duration));
	}

	/** Like state key: the path id, or the art URL when the path id is "0". */
	static String likeKey(String pathId, String artUrl) {
		// E.g. pathId "42" gives "userTrackLikes42"; pathId "0" with art URL "u1" gives
		// "userTrackLikesu1".
		return "userTrackLikes" + ("0".equalsIgnoreCase(pathId) ? artUrl : pathId);
	}

	public static void setTrackLiked(Context context, MediaArtHelper.MediaItem item, boolean liked) {
		// Uses the item's path id and art URL, so it writes the same key that updateTrackLike
		// keeps in step.
		BoomService.sharedMediaPrefs.edit().putBoolean(likeKey(item.getPath2(), item.getArtUrl()), liked).apply();
	}

	/** Adds the track to the favourites, the offline tracks list (or removes it), and keeps its like state in step. */
	public static void updateTrackLike(Context context, String pathId, String artUrl, String artist, String title, String album, String genre, String duration,
			String source, String comment, String format, boolean video, boolean local, boolean remove, String sourceType) {
		JSONArray favourites, kept = new JSONArray();
		try {
			// Missing or unreadable stored data starts from an empty list.
			favourites = new JSONArray(BoomService.sharedMediaPrefs.getString("boomcap_cache_jsonqueue", "[]"));
		} catch (Exception e) {
			favourites = new JSONArray();
		}
		for (int i = 0; i < favourites.length(); i++) {
			// Copies every entry except those whose MediaID equals pathId, so the track never
			// appears twice; a null pathId compares as "null".
			if (!String.valueOf(pathId).equals(favourites.optJSONObject(i).optString("MediaID"))) kept.put(favourites.optJSONObject(i));
		}
		// Re-liking appends a fresh entry at the end; a null album is stored as "0".
		if (!remove) kept.put(json("MediaID", pathId, "ID", pathId, "MediaArt", artUrl, "Artist", artist, "Title", title, "AlbumID", album != null ? album : "0", "Genre", genre, "Duration", duration,
				"SourceUrl", source, "Rating", "", "Comment", comment, "Format", format, "IsVideo", video, "IsLocal", local, "SourceType", sourceType));
		// The list and the like flag (true unless removing) go through one editor, so they are
		// applied together.
		BoomService.sharedMediaPrefs.edit().putString("boomcap_cache_jsonqueue", kept.toString()).putBoolean(likeKey(pathId, artUrl), !remove).apply();
	}

	public static File[] listFiles(boolean includeFolders, String path) {
		File[] files = new File(path).listFiles();
		// listFiles gives null for a path that is not a directory or on an I/O error; callers get
		// an empty array instead.
		if (files == null) return new File[0];
		if (includeFolders) return files;
		ArrayList<File> plain = new ArrayList<>();
		for (File f : files) if (!f.isDirectory()) plain.add(f);
		return plain.toArray(new File[0]);
	}

	/** Saves chosen album art where the art loader looks for it: BoomCap Images/<albumId>.png. */
	public static void cacheAlbumArt(Bitmap bitmap, long albumId, String filePath) {
		// The file name is only the album id, so art saved again for the same album replaces the
		// earlier file.
		File dir = AppResourceUtils.getAppDirectory(getContext(), "BoomCap Images");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, albumId + ".png"))) {
			// PNG is lossless, so the quality value 100 has no effect; try-with-resources closes
			// the stream even on failure.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Removes a cached feed; allFeeds also drops every discover feed, now writes at once. */
	public static void clearCachedFeed(boolean allFeeds, boolean now, String key) {
		SharedPreferences prefs = BoomService.sharedMediaPrefs;
		// key itself is always removed, with or without allFeeds.
		SharedPreferences.Editor editor = prefs.edit().remove(key);
		if (allFeeds) {
			for (String k : prefs.getAll().keySet()) {
				// Keys starting with "discover" and initialMediaListings are the feeds allFeeds
				// removes.
				if (k.startsWith("discover") || k.equals("initialMediaListings")) editor.remove(k);
			}
		}
		// commit blocks until the change is stored; apply returns at once and writes in the
		// background.
		if (now) editor.commit();
		else editor.apply();
	}

	public static String randomString() {
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		Random r = new Random();
		StringBuilder sb = new StringBuilder();
		// Eight characters, each drawn from 26 letters and 10 digits, giving 36^8, about 2.8
		// trillion, possible strings.
		for (int i = 0; i < 8; i++) sb.append(chars.charAt(r.nextInt(chars.length())));
		return sb.toString();
	}

	public static void releaseWakeLock() {
		// Releasing a wake lock that is not held throws, hence the isHeld check; a null lock is
		// skipped.
		if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
	}

	// ---------------------------------------------------------------- device and look

	public static boolean isTvDevice() {
		UiModeManager m = (UiModeManager) getContext().getSystemService(Context.UI_MODE_SERVICE);
		// A null manager counts as not a TV.
		return m != null && m.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
	}

	public static boolean isLargeScreen() {
		return MediaArtHelper.getScreenSizeClass(getContext()) >= 3;
	}

	/** The own lock screen stays away from a secure (PIN, pattern) keyguard. */
	public static boolean isLockScreenSuppressed() {
		KeyguardManager k = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
		return k != null && k.isKeyguardSecure();
	}

	public static boolean isWhiteTheme() {
		// Only the exact name "Pure White" counts; an unset preference reads as "Default".
		return "Pure White".equals(BoomService.sharedMediaPrefs.getString("theme_currently_active", "Default"));
	}

	public static int getTextColor(boolean dimmed) {
		int color = BitmapUtils.getThemeTextColor(getContext());
		// Dimming keeps the RGB bits and sets alpha to 0xB3 (179 of 255, about 70 percent opaque):
		// 0xFF202020 becomes 0xB3202020.
		return dimmed ? (color & 0x00FFFFFF) | 0xB3000000 : color;
	}

	public static void applyTextStyle(TextView view, int style, String font) {
		// "general" means the system default; any other name is a family name for Typeface.create.
		Typeface base = "general".equals(font) ? Typeface.DEFAULT : Typeface.create(font, Typeface.NORMAL);
		// Masking with BOLD_ITALIC keeps only the bold and italic bits, e.g. style 7 becomes 3.
		view.setTypeface(base, style & Typeface.BOLD_ITALIC);
	}

	public static void applyTextStyle(Context context, RemoteViews views, String unused) {
		for (String name : new String[]{"txt_Widget_MediaInfo", "txt_Widget_DurationInfo"}) {
			// Ids are looked up by name at run time; 0 means this package has no such id, and that
			// view is skipped.
			int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
			if (id != 0) views.setTextColor(id, getTextColor(false));
		}
	}

	public static void applyViewStyle(Context context, RemoteViews views) {
		for (String name : new String[]{"widgetInfoDisplay", "widgetFooter"}) {
			int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
			// Both widget areas get the backdrop chosen for the theme's text colour, so the widget
			// text reads on them.
			if (id != 0) views.setInt(id, "setBackgroundColor", getBackdropColor(context, getTextColor(false)));
		}
	}

	/** Puts the text on a backdrop its own colour reads on (see getBackdropColor). */
	public static void applyTextBackdrop(TextView view) {
		view.setBackgroundColor(getBackdropColor(view.getContext(), view.getCurrentTextColor()));
	}

	/**
	 * A backdrop for text of this colour, whatever is drawn behind: light under dark text, dark under light text.
	 * A theme's text colour may be either (black in a light theme, white in the blue ones), so a fixed backdrop
	 * fails one of them.
	 */
	public static int getBackdropColor(Context context, int textColor) {
		// 0.18 is the lightness at which black and white text read alike
		return context.getResources().getColor(Color.luminance(textColor) > 0.18f ? R.color.backdrop_dark : R.color.backdrop_light);
	}

	public static void styleListView(Context context, ListView list) {
		// A transparent cache hint keeps the list from painting a solid colour behind its rows
		// while scrolling.
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setSelector(R.drawable.white_color_states);
		// Dividers use the dimmed text colour and are one pixel high.
		list.setDivider(new ColorDrawable(getTextColor(true)));
		list.setDividerHeight(1);
	}

	public static void initMiniButtons(Context context, ViewGroup group, String unused) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			child.setBackgroundResource(R.drawable.white_color_button_states);
			// Every child gets the button background; only ImageView children are also tinted with
			// the text colour.
			if (child instanceof ImageView) ((ImageView) child).setColorFilter(getTextColor(false));
		}
	}

	public static void initNowPlayingList(Context context, RecyclerView list) {
		list.setLayoutManager(new LinearLayoutManager(context));
		// One adapter over the shared queue serves every list; it is built once with the first
		// context passed in and reused afterwards.
		if (MediaArtHelper.adapter == null) MediaArtHelper.adapter = new MediaArtHelper.NowPlayingAdapter(context, queue());
		list.setAdapter(MediaArtHelper.adapter);
	}

	public static void initTracking(Context context) {
		((BoomApplication) context.getApplicationContext()).getTracker(BoomApplication.TrackerName.APP_TRACKER);
	}

	// ---------------------------------------------------------------- themes (kept in sharedMediaPrefs)

	static JSONArray themes() {
		try {
			// No stored list falls back to defaultThemes; unreadable JSON gives an empty list.
			return new JSONArray(BoomService.sharedMediaPrefs.getString("boomcap_music_themes", defaultThemes));
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	static int themeIndex(JSONArray list, String name) {
		// Returns the first index whose name matches, or -1.
		for (int i = 0; i < list.length(); i++) if (name.equals(list.optJSONObject(i).optString("name"))) return i;
		return -1;
	}

	/** Stores every theme_ setting under the name and makes it the active theme. */
	public static void saveTheme(Context context, String name) {
		JSONObject values = new JSONObject();
		for (Map.Entry<String, ?> e : BoomService.sharedMediaPrefs.getAll().entrySet()) {
			// The active-theme key is left out, so a stored theme never names itself active; json
			// adds to values in place.
			if (e.getKey().startsWith("theme_") && !e.getKey().equals("theme_currently_active")) values = json(values, e.getKey(), e.getValue());
		}
		JSONArray list = themes();
		int index = themeIndex(list, name);
		// Saving under an existing name replaces that entry, which also moves it to the end of the
		// list.
		if (index >= 0) list.remove(index);
		list.put(json("name", name, "values", values));
		// The list and the new active name go through one editor and are applied together.
		BoomService.sharedMediaPrefs.edit().putString("boomcap_music_themes", list.toString()).putString("theme_currently_active", name).apply();
	}

	public static void deleteTheme(Context context, String name) {
		JSONArray list = themes(), kept = new JSONArray();
		// Every entry with that name is dropped, and the active theme becomes "Default" whichever
		// theme was active before.
		for (int i = 0; i < list.length(); i++) if (!name.equals(list.optJSONObject(i).optString("name"))) kept.put(list.optJSONObject(i));
		BoomService.sharedMediaPrefs.edit().putString("boomcap_music_themes", kept.toString()).putString("theme_currently_active", "Default").apply();
	}

	/**
	 * Resets the theme_ settings to those stored for the theme (built-in themes store none). Applying the active theme
	 * again (the player does on every theme refresh) keeps the settings edited since.
	 */
	public static void applyTheme(Context context, String name, boolean unused1, boolean unused2, boolean unused3) {
		SharedPreferences.Editor editor = BoomService.sharedMediaPrefs.edit();
		// For a theme that is not already active every theme_ key is removed,
		// theme_currently_active included; that one is put back last.
		if (!name.equals(BoomService.sharedMediaPrefs.getString("theme_currently_active", null)))
			for (String k : BoomService.sharedMediaPrefs.getAll().keySet()) if (k.startsWith("theme_")) editor.remove(k);
		JSONArray list = themes();
		int index = themeIndex(list, name);
		JSONObject values = index < 0 ? null : list.optJSONObject(index).optJSONObject("values");
		// E.g. applying a saved "Night" while "Pure White" is active clears the theme_ keys,
		// copies Night's values and marks Night active; applying "Night" again changes nothing but
		// rewriting the active key.
		if (values != null && !name.equals(BoomService.sharedMediaPrefs.getString("theme_currently_active", null))) {
			for (Iterator<String> it = values.keys(); it.hasNext(); ) {
				String k = it.next();
				Object v = values.opt(k);
				// JSON keeps the stored types: booleans and integers go back as such, anything
				// else, longs and doubles included, as strings.
				if (v instanceof Boolean) editor.putBoolean(k, (Boolean) v);
				else if (v instanceof Integer) editor.putInt(k, (Integer) v);
				else editor.putString(k, String.valueOf(v));
			}
		}
		editor.putString("theme_currently_active", name).apply();
	}

	/** Edits one theme value (keyAndValue = {key, current value}) in a text dialog. */
	public static void applyThemeGradient(final Context context, String title, final String[] keyAndValue, String attribute, boolean unused1, boolean unused2) {
		final Dialog d = createDialog(title, "", context);
		final EditText text = (EditText) d.findViewById(R.id.txtEnterText);
		text.setHint(attribute);
		text.setText(keyAndValue[1]);
		d.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The edited text is stored as a string under keyAndValue[0], whatever type the
				// setting had.
				BoomService.sharedMediaPrefs.edit().putString(keyAndValue[0], text.getText().toString()).apply();
				d.dismiss();
				// Only the player screen refreshes its themes at once.
				if (context instanceof MediaPlayerUI) ((MediaPlayerUI) context).refreshThemes();
			}
		});
		d.show();
	}

	// ---------------------------------------------------------------- ads (MoPub, Google)

	/** Prepares the shared interstitial for the activity. */
	public static void setupActivity(Context context, boolean load, MoPubInterstitial.InterstitialAdListener listener, boolean unused1, boolean unused2, boolean unused3, boolean unused4) {
		// Needs an activity; any other context returns without touching the current interstitial.
		if (!(context instanceof Activity)) return;
		// The previous interstitial is destroyed first, so only one stays alive.
		if (interstitialAd != null) interstitialAd.destroy();
		interstitialAd = new MoPubInterstitial((Activity) context, context.getString(R.string.mopub_interstitial_id));
		interstitialAd.setInterstitialAdListener(listener);
		// Without load the ad is only created; showAdvert returns false until it has loaded.
		if (load) interstitialAd.load();
	}

	public static boolean showAdvert(boolean unused1, boolean unused2, boolean unused3, boolean unused4, boolean unused5, boolean unused6, Context context) {
		// False tells the caller nothing was shown, e.g. while loading is still under way.
		if (interstitialAd == null || !interstitialAd.isReady()) return false;
		interstitialAd.show();
		return true;
	}

	public static void requestNativeAd(Context context) {
		new MoPubNative(context, context.getString(R.string.mopub_native_id), new MoPubNative.MoPubNativeNetworkListener() {
			public void onNativeLoad(NativeAd ad) {
				// Kept for a later showNativeAdDialog; a failed request leaves any earlier ad in
				// place and is only logged.
				nativeAd = ad;
			}

			public void onNativeFail(NativeErrorCode error) {
				BoomService.AppLogger.log("Adverts", "Native ad failed: " + error, false, true);
			}
		}).makeRequest();
	}

	/** Shows the loaded native ad in a dialog. */
	public static void showNativeAdDialog(Context context, boolean cancelable, boolean unused) {
		// Nothing shows before an ad has loaded, or once it is destroyed.
		if (nativeAd == null || nativeAd.isDestroyed()) return;
		View view = nativeAd.createAdView(context, null);
		nativeAd.renderAdView(view);
		// The view is created, rendered, then prepared with the ad, in that order, before it
		// becomes the dialog's content.
		nativeAd.prepare(view);
		adDialog = new Dialog(context);
		adDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		adDialog.setContentView(view);
		adDialog.setCancelable(cancelable);
		adDialog.show();
	}

	// ---------------------------------------------------------------- Facebook

	public static void loadFBAccessToken(Context context) {
		// No current token leaves "" rather than null, so callers test isEmpty.
		userFBAccessToken = AccessToken.getCurrentAccessToken() == null ? "" : AccessToken.getCurrentAccessToken().getToken();
	}

	public static void ensureFacebookSession(Context context) {
		// Created only once; later calls reuse it and just reload the token.
		if (callbackManager == null) callbackManager = CallbackManager.Factory.create();
		loadFBAccessToken(context);
	}

	/** The pages of the signed-in Facebook user (Graph API "me/accounts"). */
	public static JSONArray fetchFBUserInfo(String token) {
		// Blocking network call; null when the request fails or the answer has no data array.
		JSONObject r = request("https://graph.facebook.com/me/accounts?access_token=" + Uri.encode(token), null);
		return r != null ? r.optJSONArray("data") : null;
	}

	/** True when the signed-in user's likes include a page named like this app. */
	public static boolean isFacebookPageLiked(Context context) {
		loadFBAccessToken(context);
		// Without a token no request is made.
		if (userFBAccessToken.isEmpty()) return false;
		JSONObject r = request("https://graph.facebook.com/me/likes?access_token=" + Uri.encode(userFBAccessToken), null);
		JSONArray likes = r != null ? r.optJSONArray("data") : null;
		String app = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
		// Matches the app's label case-insensitively, so a label "Player" matches a like named
		// "PLAYER".
		for (int i = 0; likes != null && i < likes.length(); i++) if (app.equalsIgnoreCase(likes.optJSONObject(i).optString("name"))) return true;
		return false;
	}

	/** Opens the Facebook share page for the link (or picture) in params. */
	public static void shareToFacebook(Context context, Handler handler, Bundle params) {
		// Uses link, else picture, else an empty share target.
		String link = params.getString("link", params.getString("picture", ""));
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(link)));
		// NEW_TASK lets a non-activity context start the view intent.
		context.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	// ---------------------------------------------------------------- service calls (purchases, affiliates, themes, version)

	/** GET (body null) or POST of JSON to a URL; the answer as JSON, or null on failure. */
	static JSONObject request(String url, JSONObject body) {
		HttpURLConnection c = null;
		try {
			// Blocking; callers must be off the main thread, where Android refuses network access.
			c = (HttpURLConnection) new URL(url).openConnection();
			// Connecting and reading each time out after 15 seconds, which ends in null.
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			// A body makes this a POST of UTF-8 JSON; without one the default GET is sent.
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/json");
				OutputStream out = c.getOutputStream();
				out.write(body.toString().getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 gives null, the same as a failure.
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
			// The \A delimiter makes next() return the whole body at once; an empty body gives "".
			Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
			String text = s.hasNext() ? s.next().trim() : "";
			// An object body is parsed as is; anything else, e.g. true or an array, comes back as
			// a string under Result, like {"Result":"true"}.
			return text.startsWith("{") ? new JSONObject(text) : json("Result", text);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The connection is disconnected on every path, the early null return included.
			if (c != null) c.disconnect();
		}
	}

	static JSONObject json(Object... keyValues) {
		// Starts a new object; each key is paired with the value after it.
		return json(new JSONObject(), keyValues);
	}

	/** Puts the key/value pairs into o. */
	static JSONObject json(JSONObject o, Object... keyValues) {
		try {
			// i + 1 < length skips a trailing key without a value; a non-String key makes the cast
			// throw, which the catch stops, keeping the pairs already put.
			for (int i = 0; i + 1 < keyValues.length; i += 2) o.put((String) keyValues[i], keyValues[i + 1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return o;
	}

	/** The signed-in user's id: the one the online library stored, else the sign-in token (the online library's own fallback). */
	static String userId() {
		return AppConstants.preferences.getString("userFBID", userFBAccessToken);
	}

	public static JSONObject getVersionInfo() {
		// The package name goes URL-encoded in the query; null on failure.
		return request(SERVICE_URL + "Version?package=" + Uri.encode(getContext().getPackageName()), null);
	}

	public static void registerPurchase(Context context, Object billing, String productId, String orderId, boolean unused1, boolean unused2) {
		// The answer is ignored; like every request call it blocks until the service replies or
		// times out.
		request(SERVICE_URL + "Purchase", json("userID", userId(), "productId", productId, "orderId", orderId));
	}

	/** Keeps a local history of completed orders; it grants nothing. */
	public static void recordPurchase(Context context, Object billing, String productId, String orderId, boolean unused1, boolean unused2) {
		JSONArray history;
		try {
			// Unreadable history starts over as an empty array; each entry records the current
			// time in milliseconds.
			history = new JSONArray(AppConstants.preferences.getString("purchase_history", "[]"));
		} catch (Exception e) {
			history = new JSONArray();
		}
		history.put(json("productId", productId, "orderId", orderId, "time", System.currentTimeMillis()));
		AppConstants.preferences.edit().putString("purchase_history", history.toString()).apply();
	}

	public static void prepareStore(Context context) {
		initAppContext(context);
		// The preferences store is created only once; later calls keep the existing one.
		if (AppConstants.preferences == null) AppConstants.preferences = new JsonPreferences(context);
	}

	/** Stores the install referrer; upload sends the stored one to the referral service. */
	public static void saveReferrer(Context context, String referrer, boolean upload) {
		// A null or empty referrer keeps the stored one; upload sends the stored value, or "" if
		// none was ever stored.
		if (referrer != null && referrer.length() > 0) AppConstants.preferences.edit().putString("referrer", referrer).apply();
		if (upload) request(SERVICE_URL + "Referral", json("userID", userId(), "referrer", AppConstants.preferences.getString("referrer", "")));
	}

	public static void sendAffiliateEvent(Context context, String affiliateId, String productId, String amount, boolean commission, boolean unused) {
		// type is "commission" when commission is true, else "impression".
		request(SERVICE_URL + "AffiliateEvent", json("userID", userId(), "affiliateID", affiliateId, "productId", productId, "amount", amount, "type", commission ? "commission" : "impression"));
	}

	public static void sendSubscription(Context context, String affiliateId, String productId, String orderId, boolean unused1, boolean unused2) {
		request(SERVICE_URL + "Subscription", json("userID", userId(), "affiliateID", affiliateId, "productId", productId, "orderId", orderId));
	}

	/** The user's affiliate figures; the affiliate id they carry is stored where the affiliate corner reads it. */
	public static JSONObject loadAffiliateData(Context context) {
		JSONObject r = request(SERVICE_URL + "AffiliateData?userID=" + Uri.encode(userId()), null);
		// Only an answer carrying AffiliateID updates the stored id; the answer is returned either
		// way, null on failure.
		if (r != null && r.has("AffiliateID")) AppConstants.preferences.edit().putString("userAffiliateID", r.optString("AffiliateID")).apply();
		return r;
	}

	public static void checkAffiliateStatus(Context context) {
		JSONObject r = request(SERVICE_URL + "AffiliateStatus?userID=" + Uri.encode(userId()), null);
		// A reachable service without IsAffiliate stores false; a failed call leaves the flag
		// unchanged.
		if (r != null) BoomService.sharedMediaPrefs.edit().putBoolean("userIsAffiliate", r.optBoolean("IsAffiliate", false)).apply();
	}

	public static boolean submitPaypalAccount(Context context, String email) {
		JSONObject r = request(SERVICE_URL + "PaypalAccount", json("userID", userId(), "email", email));
		// The address is stored only after the service answered, and the boolean tells the caller
		// the same.
		if (r != null) AppConstants.preferences.edit().putString("paypalAccount", email).apply();
		return r != null;
	}

	/** Opens the affiliate overview (true) or terms (false) page. */
	public static void openInfoPage(Context context, boolean overview) {
		Uri page = Uri.parse("http://www.player-site.example/Affiliate/" + (overview ? "Overview" : "Terms"));
		context.startActivity(new Intent(Intent.ACTION_VIEW, page).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void showNewsletterSignup(final Context context) {
		final Dialog d = createDialog("Newsletter", "", context);
		final EditText email = (EditText) d.findViewById(R.id.txtEnterText);
		email.setHint("Your e-mail address");
		d.findViewById(R.id.btnOK).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final String address = email.getText().toString().trim();
				d.dismiss();
				// A blank address just closes the dialog.
				if (address.length() == 0) return;
				// The request runs on its own thread; showMessage posts the result toast to the
				// main handler.
				new Thread() {
					public void run() {
						try {
							boolean ok = request(SERVICE_URL + "Newsletter", json("userID", userId(), "email", address)) != null;
							showMessage(mainHandler(), ok ? "Thank you for subscribing." : "Subscription failed, please try again later.", false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			}
		});
		d.show();
	}

	/** The server's theme request document, or null when the service cannot be reached. */
	public static String fetchThemesJson() {
		JSONObject r = request(SERVICE_URL + "Themes", null);
		// Returned as text; an answer that is not an object arrives wrapped under Result.
		return r != null ? r.toString() : null;
	}

	public static void uploadThemes(Context context, String json) {
		try {
			// An empty string uploads an empty object; malformed JSON throws here and nothing is
			// sent.
			request(SERVICE_URL + "UploadThemes", new JSONObject(json.length() > 0 ? json : "{}"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
