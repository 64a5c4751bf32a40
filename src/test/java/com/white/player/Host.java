/*
 * Drives the app by hand. Each step advances the main looper by a fixed slice, then drains the
 * activity and service starts and stops that the shadow application recorded. Activities go onto a
 * stack, services are created or destroyed, and finishing activities are torn down so the one they
 * uncover resumes. run and runUntil repeat step against the wall clock. Building a Host starts the
 * feed server and registers the media provider and the media-player info source, so construct it
 * before starting any app component.
 */
package com.white.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import device.media.MediaStoreProvider;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.MediaWidgetProvider;
import server.FeedServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part that Android itself plays on a device: it starts the activities and services that the app
 * asks for, keeps the activity stack, resumes what a finished activity uncovers, and runs the main looper
 * (its clock kept in step with real time, so background threads and delayed posts meet as on a device).
 */
public final class Host {

    /**
     * Besides advancing the looper by this much, each step sleeps half of it, 10 ms, in real time,
     * which gives background threads room to run between looper slices.
     */
    private static final long STEP_MS = 20;

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Bottom first, so the top is the last element.
     */
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** Intents the app sent to activities outside it (share sheets, stores, browsers ...). */
    public final List<Intent> external = new ArrayList<>();
    /**
     * Kept the same length as stack, index for index: stopped.get(i) tells whether stack.get(i)
     * has been taken through stop(). Every add or remove on stack is matched here.
     */
    private final List<Boolean> stopped = new ArrayList<>();
    /**
     * Stays INVALID_APPWIDGET_ID until widget() places the widget once. Later calls reuse that id
     * and so return the same widget's view.
     */
    private int widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    public Host() {
        // Run with -Dhost.log=true to echo Android log output to standard out.
        if (Boolean.getBoolean("host.log")) {
            ShadowLog.stream = System.out;
        }
        // If the feed server fails to start, construction fails at once instead of leaving feeds
        // to fail later in a test.
        try {
            FeedServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("The feed server did not start", e);
        }
        // Registers the provider under the authority media, so content calls to that authority
        // reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(192); // a phone's heap, in MB
        ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
    }

    /**
     * Makes the process as a cold start finds it (the launcher never ran): the app state an earlier test of the
     * class left goes, and the Application's onCreate runs as the process starts.
     */
    public void coldStart() {
        // These statics are cleared before onCreate runs, not after, so onCreate sees them unset.
        AppConstants.preferences = BoomService.sharedMediaPrefs = null;
        BoomService.mObsPreferences = null;
        BoomService.globalContext = null;
        BoomService.isNativeLibraryLoaded = false;
        MediaArtHelper.displayMetrics = BoomService.globalMetrics = null;
        app.onCreate();
    }

    /**
     * What the device's media player finds in a data source: any readable audio file (a path or file: URI) or
     * stream (a URL, whose data is fetched) plays for the length that its data gives; anything else is unknown.
     */
    static MediaInfo mediaInfo(DataSource source) {
        // The source's path or URL is read by reflection from DataSource's private field
        // dataSource.
        String name = ReflectionHelpers.getField(source, "dataSource");
        try {
            // Names starting with / or file: are read locally; anything else goes to fetch. For
            // example, a content: name makes new URL throw MalformedURLException, which is an
            // IOException, so the answer is null.
            File file = name.startsWith("/") || name.startsWith("file:") ? file(name) : fetch(name);
            long duration = MediaStoreProvider.duration(file);
            // A length of zero or less counts as unknown. A positive one is narrowed to int, with
            // a preparation delay of 0.
            return duration > 0 ? new MediaInfo((int) duration, 0) : null;
        } catch (IOException e) {
            return null;
        }
    }

    /** The file that a data source names as a path or a file: URI. */
    static File file(String name) {
        // Uri.getPath decodes escapes, so file:/x/a%20b.mp3 gives the path /x/a b.mp3.
        return name.startsWith("file:") ? new File(Uri.parse(name).getPath()) : new File(name);
    }

    /** A stream's data in a file named by the kind of audio it is (the URL's extension, else its content type). */
    private static File fetch(String url) throws IOException {
        URLConnection connection = new URL(url).openConnection();
        // String.valueOf turns a missing content type into the text null, so with no extension in
        // the path the file ends in .null.
        String type = String.valueOf(connection.getContentType());
        // Keeps only the last path segment; for example, /feeds/ep1.ogg gives ep1.ogg.
        String last = connection.getURL().getPath().replaceAll(".*/", "");
        // An extension in the path wins: ep1.ogg gives ogg. Otherwise the subtype is used, minus
        // any x- prefix: audio/mpeg gives mpeg and then mp3, and audio/x-wav gives wav.
        String extension = last.contains(".") ? last.replaceAll(".*\\.", "")
                : type.replaceAll(".*/(x-)?", "").replace("mpeg", "mp3");
        File file = File.createTempFile("stream", "." + extension);
        // The temporary copy lasts until the JVM exits, not until playback ends.
        file.deleteOnExit();
        try (InputStream in = connection.getInputStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return file;
    }

    /** The home screen's widget of the app's provider, placed by the first call as a user places it; its view shows what the app pushes. */
    public View widget() {
        // The widget lives on the application's manager, the same one AppWidgetShadow sends
        // provider updates to.
        ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(app));
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            widgetId = launcher.createWidget(MediaWidgetProvider.class, R.layout.media_widget_ui);
        }
        return launcher.getViewFor(widgetId);
    }

    /** Starts an activity as the launcher or another app would, then runs the host for a moment. */
    public Activity start(Intent intent) {
        // Adds FLAG_ACTIVITY_NEW_TASK, as a start from outside an activity needs. The intent goes
        // straight to launch, not through the shadow's queue of started activities.
        launch(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The 200 ms gives the new activity's posts, and any activities it starts in turn, time to
        // settle before the top is read.
        run(200);
        return top();
    }

    public Activity top() {
        // Null when the stack is empty. The top may already be finishing until the next step
        // removes it.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> type) {
        // Services are keyed by class name, so there is at most one controller per service class.
        ServiceController<? extends Service> c = services.get(type.getName());
        return c == null ? null : (T) c.get();
    }

    /** Runs the host for the given real time. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The do-while always runs at least one step, even when millis is 0.
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the host until the condition holds or the time is over; answers the condition. */
    public boolean runUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        // With a zero timeout no step runs, and the condition is only checked once.
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return condition.getAsBoolean();
    }

    private void step() {
        // The looper goes first so that work it runs can start activities and services, which the
        // loops below pick up in the same step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
        Intent next;
        // A launch can queue further starts, so the loop drains until the queue is empty.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            launch(next);
        }
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            startService(next);
        }
        Intent stop;
        while ((stop = shadowOf(app).getNextStoppedService()) != null) {
            // A stopped service is destroyed and forgotten. A stop for a service this host never
            // started, or one that resolves to no name, is ignored.
            ServiceController<? extends Service> c = services.remove(className(stop));
            if (c != null) {
                c.destroy();
            }
        }
        // Walks from the top down to index 1, since the bottom activity has nothing below it.
        // Everything beneath a marked activity is finished here and removed by the loop that
        // follows in this same step.
        for (int i = stack.size() - 1; i > 0; i--) {
            if (((ActivityTaskShadow) Shadow.extract(stack.get(i).get())).affinityFinished) {
                stack.subList(0, i).forEach(below -> below.get().finish());
            }
        }
        // Walks top-down so that removing index i leaves the lower indexes valid.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                // wasTop is taken before the removal, because only losing the top uncovers another
                // activity.
                boolean wasTop = i == stack.size() - 1;
                // An activity that was never stopped is paused and stopped first, so destroy
                // follows the lifecycle order.
                if (!stopped.get(i)) {
                    c.pause().stop();
                }
                c.destroy();
                stack.remove(i);
                stopped.remove(i);
                // The uncovered activity resumes only if it is not finishing itself. For example,
                // with [A, B] and B finishing, B is paused, stopped and destroyed, then A, which
                // was stopped, gets restart and then resume.
                if (wasTop && !stack.isEmpty() && !top().isFinishing()) {
                    int t = stack.size() - 1;
                    if (stopped.get(t)) {
                        stack.get(t).restart();
                        stopped.set(t, false);
                    }
                    stack.get(t).resume();
                }
            }
        }
        try {
            // The real-time pause lets background threads and the clock move on between looper
            // slices.
            Thread.sleep(STEP_MS / 2);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling thread still sees it.
            Thread.currentThread().interrupt();
        }
    }

    private String className(Intent intent) {
        ComponentName c = intent.getComponent();
        if (c == null) {
            // An implicit intent is resolved as an activity and counts as the app's only when the
            // match is in the app's own package. Otherwise the answer is null.
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || info.activityInfo == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                return null;
            }
            return info.activityInfo.name;
        }
        // An explicit component in another package also gives null.
        return app.getPackageName().equals(c.getPackageName()) ? c.getClassName() : null;
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        // A null name means the intent leaves the app: it is recorded in external, not run.
        String name = className(intent);
        if (name == null) {
            external.add(intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
            // The SINGLE_TOP flag, or any manifest launch mode other than standard, makes the
            // activity single-top here.
            boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                    || launchMode(name) != ActivityInfo.LAUNCH_MULTIPLE;
            int existing = -1;
            // Keeps the highest matching index, the instance nearest the top, and skips instances
            // that are finishing.
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type && !stack.get(i).get().isFinishing()) {
                    existing = i;
                }
            }
            boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
            // Reuses the existing instance when CLEAR_TOP finds it anywhere, or when it is the top
            // and single-top. For example, with [A, B, C] and a CLEAR_TOP intent for B, C is
            // finished and removed on a later step, while B gets onNewIntent and resumes.
            if (existing >= 0 && (clearTop || existing == stack.size() - 1 && singleTop)) {
                for (int i = stack.size() - 1; i > existing; i--) {
                    stack.get(i).get().finish();
                }
                ActivityController<? extends Activity> c = stack.get(existing);
                // Only the top is still resumed, so only it is paused before onNewIntent. A lower
                // instance was paused and stopped when it was covered.
                if (existing == stack.size() - 1) {
                    c.pause();
                }
                c.newIntent(intent);
                // A covered instance was stopped, so it restarts before it resumes.
                if (stopped.get(existing)) {
                    c.restart();
                    stopped.set(existing, false);
                }
                c.resume();
                return;
            }
            if (!stack.isEmpty()) {
                // The old top pauses before the new activity is built, as on a device.
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            stack.add(c);
            stopped.add(false);
            // setup takes the new activity through create, start, postCreate, resume and visible.
            c.setup();
            // Each live activity below the new one is stopped once and marked. Those whose
            // manifest entry carries FLAG_NO_HISTORY are also finished, and a later step removes
            // them.
            for (int i = 0; i < stack.size() - 1; i++) {
                if (!stopped.get(i) && !stack.get(i).get().isFinishing()) {
                    stack.get(i).stop();
                    stopped.set(i, true);
                    if ((info(stack.get(i).get().getClass().getName()).flags & ActivityInfo.FLAG_NO_HISTORY) != 0) {
                        stack.get(i).get().finish();
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The manifest names a missing activity: " + name, e);
        }
    }

    private int launchMode(String name) {
        return info(name).launchMode;
    }

    /** The manifest's entry for an activity of the app; a plain one where the manifest has none. */
    private ActivityInfo info(String name) {
        try {
            // Any failure, such as an activity missing from the manifest, gives a fresh
            // ActivityInfo whose launchMode is 0, that is LAUNCH_MULTIPLE, and whose flags are 0.
            return app.getPackageManager().getActivityInfo(new ComponentName(app, name), 0);
        } catch (Exception e) {
            return new ActivityInfo();
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        // Only explicit service intents are started. An implicit one is dropped without a trace.
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name == null) {
            return;
        }
        ServiceController<? extends Service> c = services.get(name);
        try {
            if (c == null) {
                // A service is created once per class. Later starts reuse the same instance, as
                // repeated startService calls do on a device.
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, c);
            }
            // Each start delivers its own intent through onStartCommand with flags 0.
            c.withIntent(intent).startCommand(0, services.size());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The manifest names a missing service: " + name, e);
        }
    }
}
