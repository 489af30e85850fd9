package com.yr.cdread;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program: boots the app from its manifest (the Application, then the LAUNCHER
 * activity), prints each screen as a view tree and saves it as target/screen-N.png. Not a test: its
 * name keeps it out of surefire's default includes; Robolectric boots only under its JUnit runner.
 * <pre>
 *   mvn -q test-compile exec:exec                                    (typed commands)
 *   mvn -q test -Dtest=AppLauncher -Dapp.actions="click:书架,back"     (a fixed list)
 * </pre>
 * Commands: click &lt;id or text&gt; | text &lt;id&gt; &lt;value&gt; | back | start &lt;activity class&gt; |
 * wait &lt;ms&gt; | show | quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLauncher {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private int shot;

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println("stopped: " + f.getMessage()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        if (AppHarness.backend() != null) {
            System.out.println("stand-in backend at " + AppHarness.backend().baseUrl());
        }
        AppHarness.prepareDevice();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            System.out.println("the manifest names no launcher activity");
            return;
        }
        String name = found.get(0).activityInfo.name;
        System.out.println("app " + RuntimeEnvironment.getApplication().getClass().getName() + ", launching " + name);
        if (!open(main.setClassName(RuntimeEnvironment.getApplication(), name))) {
            return;
        }
        show();
        for (String step : System.getProperty("app.actions", "").split(",")) {
            if (!step.trim().isEmpty()) {
                act(step.trim().replaceFirst(":", " "));
            }
        }
        if (Boolean.getBoolean("app.interactive")) {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            System.out.println("commands: click <id|text> | text <id> <value> | back | start <activity> | wait <ms> | show | quit");
            for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
                if (!line.trim().isEmpty()) {
                    act(line.trim());
                }
            }
        }
        while (!stack.isEmpty()) {
            stack.pop().pause().stop().destroy();
        }
    }

    @SuppressWarnings("unchecked")
    private boolean open(Intent intent) {
        String cls = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (cls == null) {
            System.out.println("(not an activity of this app: " + intent + ")");
            return false;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
            if (!stack.isEmpty()) {
                stack.peek().pause();
            }
            stack.push(Robolectric.buildActivity(type, intent).setup());
            return true;
        } catch (ClassNotFoundException e) {
            System.out.println("activity " + cls + " is not in the build");
            return false;
        }
    }

    private void act(String cmd) throws Exception {
        if (stack.isEmpty()) {
            System.out.println("no activity is open");
            return;
        }
        String[] w = cmd.split(" ", 3);
        Activity a = stack.peek().get();
        switch (w[0]) {
            case "click": {
                View v = find(a, w.length > 1 ? cmd.substring(6).trim() : "");
                if (v == null) {
                    System.out.println("no view: " + cmd);
                    return;
                }
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                v.performClick();
                break;
            }
            case "text": {
                View v = find(a, w.length > 1 ? w[1] : "");
                if (!(v instanceof TextView)) {
                    System.out.println("no field: " + cmd);
                    return;
                }
                ((TextView) v).setText(w.length > 2 ? w[2] : "");
                break;
            }
            case "back":
                a.onBackPressed();
                break;
            case "start": {
                String cls = w.length > 1 ? w[1] : "";
                if (!cls.contains(".")) {
                    cls = manifestActivity(cls);
                }
                open(new Intent().setClassName(RuntimeEnvironment.getApplication(), cls));
                break;
            }
            case "wait":
                settle(Long.parseLong(w.length > 1 ? w[1] : "1000"));
                break;
            case "show":
                break;
            default:
                System.out.println("unknown: " + cmd);
                return;
        }
        show();
    }

    /** the full name of a manifest activity given by its simple name */
    private String manifestActivity(String simpleName) throws Exception {
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
        for (ActivityInfo activity : info.activities) {
            if (activity.name.endsWith("." + simpleName)) {
                return activity.name;
            }
        }
        return simpleName;
    }

    /** a view by its id name, else the first shown TextView whose text is the given one */
    private View find(Activity a, String key) {
        int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
        View v = id == 0 ? null : a.findViewById(id);
        return v != null ? v : findText(a.getWindow().getDecorView(), key);
    }

    /** visible and, once laid out, at least partly on the screen (not on a pager's other pages) */
    private static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE && (v.getWidth() == 0 || v.getGlobalVisibleRect(new Rect()));
    }

    private View findText(View v, String text) {
        if (!shown(v)) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** lets background work and the main looper run for the given time */
    private void settle(long millis) {
        AppHarness.settle(millis);
    }

    /** follows started activities and finished ones, then prints and saves the top screen */
    private void show() throws Exception {
        settle(600);
        while (true) {
            Activity top = stack.peek().get();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(top).getNextStartedActivity();
            }
            if (next != null) {
                open(next);
                settle(600);
                continue;
            }
            if (top.isFinishing() && stack.size() > 1) {
                stack.pop().pause().stop().destroy();
                stack.peek().resume();
                settle(300);
                continue;
            }
            if (top.isFinishing()) {
                System.out.println("(the app finished its last screen)");
            }
            break;
        }
        Activity a = stack.peek().get();
        View decor = a.getWindow().getDecorView();
        System.out.println("---- screen " + shot + ": " + a.getClass().getSimpleName() + " ----");
        dump(decor, "");
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bmp));
            File f = new File(System.getProperty("basedir", "."), "target/screen-" + shot + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(picture: " + f.getPath() + ")");
        }
        shot++;
    }

    private void dump(View v, String indent) {
        if (!shown(v)) {
            return;
        }
        String id = "";
        try {
            if (v.getId() > 0) {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            }
        } catch (Exception ignored) {
        }
        boolean leaf = !(v instanceof ViewGroup);
        if (v instanceof TextView) {
            System.out.println(indent + v.getClass().getSimpleName() + id + ": " + ((TextView) v).getText());
        } else if (!id.isEmpty() || leaf) {
            System.out.println(indent + v.getClass().getSimpleName() + id);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), id.isEmpty() ? indent : indent + "  ");
            }
        }
    }
}
