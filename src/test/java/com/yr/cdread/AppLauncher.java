package com.yr.cdread;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.PopupWindow;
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
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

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
 * Commands: click &lt;id or text&gt; | text &lt;id&gt; &lt;value&gt; | enter &lt;id&gt; | tap &lt;x dp&gt; &lt;y dp&gt; |
 * scroll &lt;dy dp&gt; | press &lt;id or text&gt; | drag &lt;from id or text&gt; &lt;to id or text&gt; | back |
 * start &lt;activity class&gt; [action] | wait &lt;ms&gt; | show | quit. A shown dialog, else a shown pop-up window,
 * takes the clicks, texts and presses (back goes to a dialog), and is printed and drawn over its screen;
 * the newest toast is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = AppLauncher.FramedRecreate.class)
public class AppLauncher {
    /**
     * a recreated screen gets its window in its first frame, which paused frames would hold back:
     * frames run freely until the new screen has its window, as the reader's theme change needs
     */
    @Implements(Activity.class)
    public static class FramedRecreate extends ShadowActivity {
        @Override
        @Implementation
        protected void recreate() {
            ShadowChoreographer.setPaused(false);
            // a frame the paused clock still holds would keep the new window's first one waiting
            ShadowSystemClock.advanceBy(ShadowChoreographer.getFrameDelay());
            super.recreate();
            new Handler(Looper.getMainLooper()).post(() -> ShadowChoreographer.setPaused(true));
        }
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** the intent each screen of the stack was started with */
    private final Deque<Intent> intents = new ArrayDeque<>();
    private int shot;
    private android.widget.Toast lastToast;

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
        // frames follow the device's clock, as a screen's do, so a view that animates for ever (the
        // mall's daily pick, an ad's pulsing button) lets the main thread go idle between them
        ShadowChoreographer.setPaused(true);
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
            System.out.println("commands: click <id|text> | text <id> <value> | enter <id> | tap <x> <y> | scroll <dy> | press <id|text>"
                    + " | drag <from> <to> | back | start <activity> [action] | wait <ms> | show | quit");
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
            intents.push(intent);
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
            case "enter": {
                // the keyboard's action key (Done) on the field
                View v = find(a, w.length > 1 ? w[1] : "");
                if (!(v instanceof TextView)) {
                    System.out.println("no field: " + cmd);
                    return;
                }
                ((TextView) v).onEditorAction(EditorInfo.IME_ACTION_DONE);
                break;
            }
            case "press": {
                // a finger held on the view: its long click
                View v = longClickable(find(a, w.length > 1 ? cmd.substring(6).trim() : ""));
                if (v == null) {
                    System.out.println("no view: " + cmd);
                    return;
                }
                v.performLongClick();
                break;
            }
            case "drag": {
                // a finger held on one view, moved onto the other once the screen has answered the
                // press, and lifted there: the drag starts, drops on the view under the finger, and ends
                View from = longClickable(find(a, w.length > 1 ? w[1] : ""));
                if (from == null) {
                    System.out.println("no view: " + cmd);
                    return;
                }
                // the finger's path: from the pressed view's centre to the other's, where it lifts
                int[] at = new int[2];
                from.getLocationInWindow(at);
                float[] path = {at[0] + from.getWidth() / 2f, at[1] + from.getHeight() / 2f, 0, 0};
                from.performLongClick();
                settle(300);
                View to = find(a, w.length > 2 ? w[2] : "");
                if (to == null) {
                    System.out.println("no view: " + cmd);
                    return;
                }
                View root = to.getRootView();
                to.getLocationInWindow(at);
                path[2] = at[0] + to.getWidth() / 2f;
                path[3] = at[1] + to.getHeight() / 2f;
                int[] actions = {DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_LOCATION,
                        DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED};
                for (int i = 0; i < actions.length; i++) {
                    int p = i < 2 ? 0 : 2;
                    root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(actions[i]).setX(path[p]).setY(path[p + 1]).build());
                }
                break;
            }
            case "scroll": {
                // a finger laid on the screen's centre, drawn up by dy dp (down for a negative dy) and
                // held still before it lifts, so the scrolling view under it moves, goes idle and
                // does not fling
                float d = a.getResources().getDisplayMetrics().density;
                float dy = Float.parseFloat(w.length > 1 ? w[1] : "300") * d;
                View decor = a.getWindow().getDecorView();
                float x = decor.getWidth() / 2f, y = decor.getHeight() / 2f;
                long down = android.os.SystemClock.uptimeMillis();
                int steps = Math.max(1, (int) Math.abs(dy / (10 * d)));
                touch(decor, down, down, android.view.MotionEvent.ACTION_DOWN, x, y);
                for (int i = 1; i <= steps; i++) {
                    touch(decor, down, down + 10L * i, android.view.MotionEvent.ACTION_MOVE, x, y - dy * i / steps);
                }
                touch(decor, down, down + 10L * steps + 1000, android.view.MotionEvent.ACTION_MOVE, x, y - dy);
                touch(decor, down, down + 10L * steps + 1000, android.view.MotionEvent.ACTION_UP, x, y - dy);
                break;
            }
            case "back":
                if (dialog() != null) {
                    dialog().onBackPressed();
                } else {
                    a.onBackPressed();
                }
                break;
            case "tap": {
                // a finger's tap at x y (dp) on the screen, then frames drawn while its animation runs
                float d = a.getResources().getDisplayMetrics().density;
                String[] xy = (w.length > 2 ? w[1] + " " + w[2] : "180 320").split(" ");
                View decor = a.getWindow().getDecorView();
                long now = android.os.SystemClock.uptimeMillis();
                for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                    touch(decor, now, now, action, Float.parseFloat(xy[0]) * d, Float.parseFloat(xy[1]) * d);
                }
                Canvas frame = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
                for (int i = 0; i < 12; i++) {
                    settle(50);
                    ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                    decor.draw(frame);
                }
                break;
            }
            case "start": {
                String cls = w.length > 1 ? w[1] : "";
                if (!cls.contains(".")) {
                    cls = manifestActivity(cls);
                }
                open(new Intent(w.length > 2 ? w[2] : null).setClassName(RuntimeEnvironment.getApplication(), cls));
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

    /** a view by its id name, else the first shown TextView whose text is the given one; in a shown dialog or pop-up first */
    private View find(Activity a, String key) {
        int id = a.getResources().getIdentifier(key, "id", a.getPackageName());
        View top = dialog() != null ? dialog().getWindow().getDecorView()
                : popup() != null ? popup().getContentView().getRootView() : a.getWindow().getDecorView();
        View v = id == 0 ? null : top.findViewById(id);
        return v != null ? v : findText(top, key);
    }

    /** the newest dialog still shown over the screen, or null */
    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).getWindow().getDecorView().isAttachedToWindow()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private static void touch(View view, long down, long time, int action, float x, float y) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
    }

    /** the newest pop-up window still shown over the top screen, or null */
    private PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() && p.getContentView().getApplicationWindowToken()
                == stack.peek().get().getWindow().getDecorView().getApplicationWindowToken() ? p : null;
    }

    /** the view, or the nearest one around it that takes a long click */
    private static View longClickable(View v) {
        while (v != null && !v.isLongClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        return v;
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
                ActivityController<? extends Activity> done = stack.pop();
                deliverResult(done.get(), intents.pop());
                done.pause().stop().destroy();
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
        Dialog d = dialog();
        PopupWindow p = d == null ? popup() : null;
        // a shown dialog, else a shown pop-up window, over the screen, with its window's gravity
        View over = d != null ? d.getWindow().getDecorView() : p != null ? p.getContentView().getRootView() : null;
        System.out.println("---- screen " + shot + ": " + a.getClass().getSimpleName() + (over == null ? "" : " + "
                + (d != null ? d : p).getClass().getSimpleName()) + " ----");
        dump(decor, "");
        if (over != null) {
            System.out.println(d != null ? "(dialog)" : "(pop-up)");
            dump(over, "");
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != lastToast) {
            lastToast = ShadowToast.getLatestToast();
            System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
        if (decor.getWidth() > 0 && decor.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmp);
            decor.draw(canvas);
            if (over != null) {
                // the dialog or pop-up over the dimmed screen, placed by its window's gravity
                View dv = over;
                int gravity = ((android.view.WindowManager.LayoutParams) over.getLayoutParams()).gravity;
                canvas.drawColor(0x66000000);
                canvas.save();
                canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                        ? decor.getHeight() - dv.getHeight() : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? 0 : (decor.getHeight() - dv.getHeight()) / 2f);
                dv.draw(canvas);
                canvas.restore();
            }
            File f = new File(System.getProperty("basedir", "."), "target/screen-" + shot + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("(picture: " + f.getPath() + ")");
        }
        shot++;
    }

    /** hands a finished screen's result to the one below, as the system does after startActivityForResult */
    private void deliverResult(Activity done, Intent request) {
        try {
            shadowOf(stack.peek().get()).receiveResult(request, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException e) {
            // started without a request code: no result goes back
            if (e.getMessage() == null || !e.getMessage().startsWith("No intent matches")) {
                throw e;
            }
        }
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
