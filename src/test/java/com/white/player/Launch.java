/*
 * Runs the single launch test from main through JUnit, so it gets the Robolectric runner. main
 * packs the command-line words into the launch.args property, and the test reads them back as a
 * map. The test builds an intent from the map and sends it as an activity start, a broadcast or a
 * service start through a Host. After the run it prints the stack, services and outside intents,
 * and draws either the top activity's window or the placed widget to a PNG. The exit code is 0
 * only when the test passed.
 */
package com.white.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The start: does the host's part and no more. It starts the manifest's launcher activity (or the intent that
 * the arguments give) with the real Application under Robolectric, runs the host, prints the activity stack and
 * the view tree, and writes the screen to a PNG.
 *
 * Arguments (one string, words key=value, values URL-encoded): component=pkg/.Class action=... data=uri
 * type=mime extra.NAME=text extra.NAME:boolean=true extra.NAME:int=3 send=activity|broadcast|service
 * seconds=10 png=target/screen.png show=activity|widget (widget: the app's home-screen widget is placed first, and
 * it is printed and written in place of the top activity) qualifiers=%2Bland (+land: the device's qualifiers, given to
 * RuntimeEnvironment.setQualifiers before the intent is sent)
 */
@RunWith(PlayerTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    public static void main(String[] args) {
        // The words are joined with spaces here and split again in arguments, so a value cannot
        // hold a raw space; write it as %20 or +.
        System.setProperty("launch.args", String.join(" ", args));
        Result result = new JUnitCore().run(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    static Map<String, String> arguments() {
        Map<String, String> map = new LinkedHashMap<>();
        for (String word : System.getProperty("launch.args", "").trim().split("\\s+")) {
            int eq = word.indexOf('=');
            // Words with no =, or that start with =, are skipped. A repeated key keeps its first
            // position in the map but takes the last value.
            if (eq > 0) {
                // Values are URL-decoded, so %2Bland becomes +land, while a bare + would become a
                // space.
                map.put(word.substring(0, eq), URLDecoder.decode(word.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    @Test
    public void launch() throws Exception {
        Map<String, String> args = arguments();
        Host host = new Host();
        // Qualifiers are set before the intent is built and sent, so the first activity is created
        // with them.
        if (args.containsKey("qualifiers")) {
            RuntimeEnvironment.setQualifiers(args.get("qualifiers"));
        }
        Intent intent = intent(host, args);
        String send = args.getOrDefault("send", "activity");
        boolean widget = args.getOrDefault("show", "activity").equals("widget");
        if (widget) {
            host.widget();
            host.run(3000); // placed a while before the intent, as a user places it, not within the widget's 2 s refresh
        }
        System.out.println("start: " + send + " " + intent);
        if (send.equals("broadcast")) {
            host.app.sendBroadcast(intent);
        } else if (send.equals("service")) {
            host.app.startService(intent);
        } else {
            host.start(intent);
        }
        // seconds defaults to 10 and is turned into milliseconds of real time.
        host.run(Long.parseLong(args.getOrDefault("seconds", "10")) * 1000);

        System.out.println("activity stack (bottom first):");
        host.stack.forEach(c -> System.out.println("  " + c.get().getClass().getName()
                + (c.get().isFinishing() ? " (finishing)" : "")));
        System.out.println("services: " + host.services.keySet());
        host.external.forEach(i -> System.out.println("sent outside the app: " + i + " " + i.getExtras()));
        Activity top = host.top();
        // With no activity and no widget to show, only the text report is printed.
        if (top == null && !widget) {
            return;
        }
        // host.widget() returns the view of the widget placed earlier rather than placing a new
        // one.
        View root = widget ? host.widget() : top.getWindow().getDecorView();
        if (widget) {
            // No window lays out the widget's view, so it is measured here at exactly 480 wide and
            // at most 800 tall. For example, content needing 300 px ends up 480 by 300.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        System.out.println("view tree of " + (widget ? "the widget" : top.getClass().getSimpleName()) + ":");
        print(root, "  ");
        // A view of zero size falls back to 480 by 800, so createBitmap always gets positive
        // sizes.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        String png = args.getOrDefault("png", "target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png);
    }

    static Intent intent(Host host, Map<String, String> args) {
        Intent intent = new Intent();
        if (args.containsKey("component")) {
            // A value such as pkg/.Class is unflattened, with a leading dot meaning the package
            // prefix. A value without / gives null, and so no component.
            intent.setComponent(ComponentName.unflattenFromString(args.get("component")));
        }
        if (args.containsKey("action")) {
            intent.setAction(args.get("action"));
        }
        if (args.containsKey("data") || args.containsKey("type")) {
            Uri data = args.containsKey("data") ? Uri.parse(args.get("data")) : null;
            // setDataAndType is used because setData and setType each clear the other. With only a
            // type, the data stays null.
            intent.setDataAndType(data, args.get("type"));
        }
        for (Map.Entry<String, String> e : args.entrySet()) {
            if (!e.getKey().startsWith("extra.")) {
                continue;
            }
            // extra.count:int=3 gives the name count and the kind int. Without a colon the kind is
            // string, and an unrecognised kind is stored as a string too.
            String[] name = e.getKey().substring(6).split(":");
            String kind = name.length > 1 ? name[1] : "string";
            if (kind.equals("boolean")) {
                // Anything other than true, in any case, parses as false.
                intent.putExtra(name[0], Boolean.parseBoolean(e.getValue()));
            } else if (kind.equals("int")) {
                // A value that is not a number throws NumberFormatException and fails the launch.
                intent.putExtra(name[0], Integer.parseInt(e.getValue()));
            } else {
                intent.putExtra(name[0], e.getValue());
            }
        }
        // With neither a component nor an action, the app's first launcher activity is chosen; any
        // data and extras already set are kept. get(0) throws if the manifest declares no launcher
        // activity.
        if (intent.getComponent() == null && intent.getAction() == null) {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(host.app.getPackageName());
            ResolveInfo info = host.app.getPackageManager().queryIntentActivities(main, 0).get(0);
            intent.setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(host.app, info.activityInfo.name);
        }
        return intent;
    }

    static void print(View view, String indent) {
        String id = "";
        if (view.getId() != View.NO_ID) {
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = " #" + view.getId();
            }
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        System.out.println(indent + view.getClass().getSimpleName() + id + text + shown);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
