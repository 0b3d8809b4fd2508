/*
 * Runs the whole app under Robolectric as a command-driven session. main starts StubServer, passes
 * its URL in the eduai.server property and runs drive as a JUnit test. drive grants permissions
 * and launches the app, then for each input line runs one command, lets the work settle and prints
 * the foreground screen. The driver keeps its own activity stack: start and finishTop move
 * activities through their lifecycle in Android's order, and settle turns the app's own start,
 * finish and move-to-back requests into those moves. The find helpers locate views on the visible
 * windows by id name or by text.
 */
package com.baidu.eduai;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command's driver (the host's part, not app code): starts the app under Robolectric as
 * Android would (the manifest's Application, then the MAIN/LAUNCHER activity), reads commands from
 * standard input and prints the foreground screen after each. Run by build/start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {HostMedia.Microphone.class, AppDriver.BackKey.class})
public class AppDriver {
    // The task's activities, bottom first. The last one is in front unless background is set.
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    // Runs parallel to stack and holds the request code each activity was started with, -1 for a
    // plain start. Every removal from stack must remove the same index here.
    private final List<Integer> requestCodes = new ArrayList<>();
    // The toast text printed last, so a toast that is still showing is not printed again.
    private String lastToast;
    // How many posted notifications have already been printed; only later ones are shown.
    private int shownNotifications;
    // Set while the task is in the back. The top is then stopped, no screen is printed, and the
    // next start or finish skips pausing it.
    private boolean background;

    /**
     * Back as Android does it: the fragment back stack first, else the activity's own finish().
     * Robolectric's ShadowActivity finishes without calling an app's finish() override.
     */
    @Implements(Activity.class)
    public static class BackKey extends ShadowActivity {
        @RealObject private Activity activity;

        @Implementation
        @Override
        protected void onBackPressed() {
            // popBackStackImmediate throws once the state is saved, so in that case the activity
            // finishes instead.
            if (!activity.getFragmentManager().isStateSaved() && activity.getFragmentManager().popBackStackImmediate()) {
                return;
            }
            activity.finish();
        }
    }

    public static void main(String[] args) throws Exception {
        stubserver.StubServer server = stubserver.StubServer.start();
        server.verbose = true;
        String url = server.url();
        // Set before the test class runs, so the app started inside drive can read it.
        System.setProperty("eduai.server", url);
        System.err.println("backend replacement at " + url);
        Result r = new JUnitCore().run(AppDriver.class);
        if (!r.wasSuccessful()) {
            r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        }
        // The exit code is 0 only when drive passed, so a calling script can tell a failure from a
        // normal quit.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void drive() throws Exception {
        // A device as the app expects one: storage mounted, the permissions it asks for granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        HostMedia.install();
        // -1 marks a start that expects no result.
        start(launch(), -1);
        settle();
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until end of input or a quit line. Each command is echoed, run, and followed by
        // settle and print.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            // Splitting into at most three parts lets the text given to type keep its spaces.
            String[] w = line.split(" ", 3);
            try {
                // Most commands cut their argument at the command's length plus one space, so keys
                // may contain spaces. swipe takes its last word as the direction: "swipe page list
                // left" gives the key "page list" and the direction "left".
                if (w[0].equals("quit")) break;
                else if (w[0].equals("click")) click(line.substring(6).trim());
                else if (w[0].equals("long")) longPress(line.substring(5).trim());
                else if (w[0].equals("swipe")) swipe(line.substring(6, line.lastIndexOf(' ')).trim(), line.substring(line.lastIndexOf(' ') + 1));
                else if (w[0].equals("type")) type(w[1], w.length > 2 ? w[2] : "");
                else if (w[0].equals("back")) back();
                else if (w[0].equals("enter")) enter(w[1]);
                else if (w[0].equals("shot")) shot(w[1]);
                else if (w[0].equals("push")) push(line.substring(5).trim());
                else if (w[0].equals("restart")) restart();
                else if (w[0].equals("wait")) ShadowLooper.idleMainLooper(Long.parseLong(w[1]), TimeUnit.SECONDS);
                else System.out.println("unknown command");
            } catch (Throwable t) {
                // A failing command is reported and the loop goes on, so one bad line does not end
                // the session.
                System.out.println("error: " + t);
                t.printStackTrace();
            }
            settle();
            print();
        }
    }

    // The same intent as a launcher tap; start resolves it to the MAIN/LAUNCHER activity.
    private static Intent launch() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The task is closed (each activity stopped and destroyed, top first) and the launcher icon tapped again; stored data stays. */
    private void restart() throws Exception {
        // A top in front is paused and stopped first; a task in the back has its top stopped
        // already.
        if (!background && !stack.isEmpty()) stack.get(stack.size() - 1).pause().stop();
        while (!stack.isEmpty()) {
            // Removed top first, together with the request code at the same index.
            requestCodes.remove(stack.size() - 1);
            stack.remove(stack.size() - 1).destroy();
        }
        background = false;
        start(launch(), -1);
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private void start(Intent intent, int requestCode) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName cn = intent.getComponent();
        if (cn == null) {
            // An implicit start must match the DEFAULT category, as on a device; the launcher
            // intent is resolved without that rule.
            ResolveInfo ri = pm.resolveActivity(intent, intent.hasCategory(Intent.CATEGORY_LAUNCHER) ? 0 : PackageManager.MATCH_DEFAULT_ONLY);
            if (ri == null) {
                // Nothing is paused or started, and the stack stays as it was.
                System.out.println("(no activity for " + intent + ")");
                return;
            }
            cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
            intent = new Intent(intent).setComponent(cn);
        }
        ActivityInfo info = pm.getActivityInfo(cn, 0);
        // CLEAR_TOP or singleTask look down the stack, singleTop at the top only; a standard activity found by
        // CLEAR_TOP alone is cleared and made anew, the others get the intent
        boolean singleTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || info.launchMode != ActivityInfo.LAUNCH_MULTIPLE;
        // Launch modes above singleTop, namely singleTask and singleInstance, search the whole
        // stack as CLEAR_TOP does.
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || info.launchMode > ActivityInfo.LAUNCH_SINGLE_TOP;
        // As Android does: the top is paused, the started (or reused) activity resumed, and only then is the
        // old top stopped and are the cleared ones destroyed. A task in the back comes to the front, its top
        // already stopped.
        ActivityController<? extends Activity> old = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        ActivityController<? extends Activity> target = null;
        // Records whether the task was in front before this start; only then is there a running
        // top to pause and later stop.
        boolean front = !background;
        background = false;
        if (old != null && front) old.pause();
        // CLEAR_TASK keeps no activity, so the search below does not run and the whole stack is
        // destroyed after the new activity starts.
        int keep = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? 0 : stack.size();
        // Searches from the top down: all the way to the bottom under clearTop, otherwise only the
        // top itself. For example, with stack A, B, C, starting B with CLEAR_TOP and a standard
        // launch mode matches at index 1 and keeps only A, so B and C are destroyed and a new B is
        // built. With singleTop as well, the old B is kept and only C is destroyed.
        for (int i = keep - 1; (clearTop || singleTop) && i >= (clearTop ? 0 : keep - 1) && i >= 0 && target == null; i--) {
            if (stack.get(i).get().getClass().getName().equals(cn.getClassName())) {
                if (!singleTop) {
                    keep = i;
                    break;
                }
                target = stack.get(i);
                keep = i + 1;
            }
        }
        // Copied now, because the new activity is appended to stack further down.
        List<ActivityController<? extends Activity>> cleared = new ArrayList<>(stack.subList(keep, stack.size()));
        if (target != null) {
            // A target that is not the paused top, or one in a task coming from the back, is
            // stopped, so it must be restarted before it takes the intent and resumes.
            if (target != old || !front) target.restart(); // onRestart, then onStart
            target.newIntent(intent).resume();
        } else {
            Class<? extends Activity> cls = Class.forName(cn.getClassName()).asSubclass(Activity.class);
            // setup runs create, start and resume, so the new activity is in front before the old
            // top stops.
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            requestCodes.add(requestCode);
        }
        // The old top is stopped only after the new one has resumed, unless the old top is the
        // reused target itself.
        if (old != null && old != target && front) old.stop();
        for (ActivityController<? extends Activity> c : cleared) {
            // The index is looked up before removal so requestCodes stays in step with stack.
            requestCodes.remove(stack.indexOf(c));
            stack.remove(c);
            c.destroy();
        }
    }

    /** The top finishes: it pauses, the one below gets its result and comes back, then it stops and is destroyed. */
    private void finishTop() {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        // Taken together with the controller so both lists keep the same length.
        int requestCode = requestCodes.remove(requestCodes.size() - 1);
        // In the back the activity is already stopped, so it is only destroyed; no result is
        // delivered and nothing resumes.
        if (background) {
            c.destroy();
            return;
        }
        // Kept so the result can still be handed down after the activity has paused.
        ShadowActivity finished = shadowOf(c.get());
        c.pause();
        if (!stack.isEmpty()) {
            ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
            // Only a start made for a result, with a code of zero or more, gets onActivityResult.
            if (requestCode >= 0) {
                shadowOf(below.get()).callOnActivityResult(requestCode, finished.getResultCode(), finished.getResultIntent());
            }
            // The activity below was stopped, so it is restarted and resumed before the finished
            // one stops, as on a device.
            below.restart().resume();
        }
        c.stop().destroy();
    }

    /** Lets the main looper and background work settle, starting and finishing activities as asked. */
    private void settle() throws Exception {
        // quiet counts consecutive rounds with nothing left to do; three such rounds in a row, or
        // 60 rounds in all, end settling.
        int quiet = 0;
        for (int round = 0; round < 60 && quiet < 3; round++) {
            ShadowLooper.idleMainLooper();
            // Updated every round, so code that asks ActivityManager for the top activity sees the
            // current stack.
            syncTask();
            boolean changed = false;
            // an activity that finishes below the top is destroyed right away (it is stopped already)
            for (int i = stack.size() - 2; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    stack.remove(i).destroy();
                    requestCodes.remove(i);
                    changed = true;
                }
            }
            Activity top = top();
            // Activity.startActivity goes through startActivityForResult with code -1, so plain
            // starts show up here too.
            ShadowActivity.IntentForResult next = top != null ? shadowOf(top).getNextStartedActivityForResult() : null;
            // Only one change is handled per round; the loop comes back for the next one.
            if (next != null) {
                start(next.intent, next.requestCode);
                changed = true;
            } else if (top != null && (top.isFinishing() || top.isDestroyed())) {
                finishTop();
                changed = true;
            } else if (top != null && shadowOf(top).isTaskMovedToBack()) {
                // the task went to the back: its top is stopped until it comes to the front again
                ReflectionHelpers.setField(shadowOf(top), "isTaskMovedToBack", false);
                stack.get(stack.size() - 1).pause().stop();
                background = true;
                changed = true;
            }
            if (!changed) {
                // Drawing a frame lets draw-time work start, the 50 ms real sleep gives other
                // threads time to run, and 200 ms of looper time runs delayed messages.
                frame();
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
                // A round is quiet only when the main looper is idle and no request or task thread
                // is busy; any change resets the count to zero.
                quiet = shadowOf(android.os.Looper.getMainLooper()).isIdle() && !backgroundBusy() ? quiet + 1 : 0;
            } else {
                quiet = 0;
            }
        }
    }

    /** Draws the top window, as a device draws a frame: work done at draw time (animations, page content) starts. */
    private Bitmap frame() {
        View v = background || top() == null ? null : top().getWindow().getDecorView();
        if (v == null) return null;
        // createBitmap rejects a zero size, so a window that is not yet laid out still gets a 1 by
        // 1 bitmap.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Whether a request or background task is still running (OkHttp names its thread after the call). */
    private static boolean backgroundBusy() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            String n = t.getName();
            // A running call's thread name starts with "OkHttp http". An AsyncTask thread counts
            // only while runnable, since idle pool threads are waiting.
            if (n.startsWith("OkHttp http") || (n.startsWith("AsyncTask") && t.getState() == Thread.State.RUNNABLE)) {
                return true;
            }
        }
        return false;
    }

    /** The running task's top activity, as ActivityManager reports it. */
    private void syncTask() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        Activity top = top();
        if (top != null) task.topActivity = top.getComponentName();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // With no activity the list is empty rather than holding one task without a top.
        shadowOf(am).setTasks(top == null ? new ArrayList<>() : Collections.singletonList(task));
    }

    // Collects every shown root view in the window manager except those belonging to activities
    // below the top. The window manager's order is kept, and find and back read it from the end as
    // the topmost.
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // the windows of the activities below, with their dialogs and pop-ups, are hidden behind the top
        List<Object> below = new ArrayList<>();
        for (int i = 0; i < stack.size() - 1; i++) {
            // Both the window's attribute token and its decor's window token are collected, so a
            // dialog or pop-up attached with either one is excluded.
            below.add(stack.get(i).get().getWindow().getAttributes().token);
            below.add(stack.get(i).get().getWindow().getDecorView().getWindowToken());
        }
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        for (String name : g.getViewRootNames()) {
            View v = g.getRootView(name);
            if (v != null && v.isShown() && !below.contains(((android.view.WindowManager.LayoutParams) v.getLayoutParams()).token)) roots.add(v);
        }
        return roots;
    }

    private void print() {
        Activity top = top();
        // In the back no view is printed, but new toasts and notifications still are.
        if (background) top = null;
        System.out.println("== " + (top == null ? "(no activity: the app is in the background)" : top.getClass().getName()));
        android.widget.Toast t = ShadowToast.getLatestToast();
        String toast = t == null ? null : ShadowToast.getTextOfLatestToast();
        // A toast with its own view is printed as the texts inside that view rather than its plain
        // text.
        if (t != null && t.getView() != null) {
            StringBuilder sb = new StringBuilder();
            texts(t.getView(), sb);
            toast = sb.toString().trim();
        }
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("toast: " + toast);
        }
        lastToast = toast;
        List<Notification> posted = notifications();
        // Only notifications beyond the count already printed are shown, each with its title and
        // text on one line.
        for (int i = shownNotifications; i < posted.size(); i++) {
            System.out.println("notification: " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + posted.get(i).extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        shownNotifications = posted.size();
        if (top == null) return;
        for (View root : roots()) {
            printView(root, 0);
        }
        System.out.flush();
    }

    private static void texts(View v, StringBuilder sb) {
        // Walks depth first and appends each TextView's text followed by a space; the caller trims
        // the trailing one.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private void printView(View v, int depth) {
        // A hidden view hides its whole subtree from the printout.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder();
        // Two spaces per level show the nesting.
        for (int i = 0; i < depth; i++) sb.append("  ");
        if (v.getId() != View.NO_ID) {
            try {
                // The id's entry name is what click and the other commands accept as a key.
                sb.append(v.getResources().getResourceEntryName(v.getId())).append(' ');
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        sb.append(v.getClass().getSimpleName());
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            // Newlines become spaces so each view stays on one line; the hint is shown only when
            // the text is empty.
            if (t != null && t.length() > 0) sb.append(" \"").append(t.toString().replace('\n', ' ')).append('"');
            else if (h != null && h.length() > 0) sb.append(" hint=\"").append(h).append('"');
        }
        if (v instanceof Checkable && ((Checkable) v).isChecked()) sb.append(" checked");
        if (!v.isEnabled()) sb.append(" disabled");
        if (v.isSelected()) sb.append(" selected");
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) printView(g.getChildAt(i), depth + 1);
        }
    }

    private View find(View v, String key) {
        // Children are searched from last to first, and each subtree before its parent, so the
        // topmost drawn match wins.
        if (!v.isShown()) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View f = find(g.getChildAt(i), key);
                if (f != null) return f;
            }
        }
        if (v.getId() != View.NO_ID) {
            try {
                if (v.getResources().getResourceEntryName(v.getId()).equals(key)) return v;
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        // The text must equal the key exactly.
        if (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))) return v;
        return null;
    }

    private View find(String key) {
        // A key such as "item#2" picks the second visible view named item, counting from 1 across
        // all windows in tree order.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(key);
        if (m.matches()) {
            // the n-th of several views with that name, in screen order
            List<View> all = new ArrayList<>();
            for (View root : roots()) findAll(root, m.group(1), all);
            int n = Integer.parseInt(m.group(2));
            if (n < 1 || n > all.size()) throw new IllegalArgumentException("no visible view " + key);
            return all.get(n - 1);
        }
        List<View> roots = roots();
        // Without a number, the topmost window is searched first.
        for (int i = roots.size() - 1; i >= 0; i--) {
            View f = find(roots.get(i), key);
            if (f != null) return f;
        }
        throw new IllegalArgumentException("no visible view " + key);
    }

    private void findAll(View v, String key, List<View> out) {
        // Parents are added before their children, and children in order, which is the order that
        // #n counts in.
        if (!v.isShown()) return;
        try {
            if (v.getId() != View.NO_ID && v.getResources().getResourceEntryName(v.getId()).equals(key)) out.add(v);
        } catch (RuntimeException ignored) {
            // an id made in code
        }
        if (v instanceof TextView && key.equals(String.valueOf(((TextView) v).getText()))) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAll(((ViewGroup) v).getChildAt(i), key, out);
        }
    }

    private List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    private void click(String key) throws Exception {
        // A notification whose title equals the key is tapped by sending its content intent,
        // before any view is searched.
        for (Notification n : notifications()) {
            if (key.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                n.contentIntent.send();
                return;
            }
        }
        View v = find(key);
        if (!v.isEnabled()) throw new IllegalStateException(key + " is disabled");
        // Walks up from the found view to the first ancestor that would take the tap, so a label
        // inside a button clicks the button.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            // A list row with no click listener of its own is clicked through the list, which
            // calls the list's item click listener with the row's position and id.
            if (c.getParent() instanceof AdapterView && !c.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                return;
            }
            if (c.hasOnClickListeners() || c.isClickable()) {
                if (shadowOf(c).getOnTouchListener() != null) {
                    // a view that acts on the touch itself gets the finger's down and up
                    long t = android.os.SystemClock.uptimeMillis();
                    // Coordinates 1,1 lie inside the view, in the view's own coordinates.
                    c.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
                    c.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
                } else {
                    c.performClick();
                }
                return;
            }
        }
        // With no clickable ancestor, the view's own performClick runs, which may do nothing.
        v.performClick();
    }

    /** A finger held on the view's visible middle past the long-press time, then lifted. */
    private void longPress(String key) {
        View v = find(key);
        Rect r = new Rect();
        // The global visible rect is in window coordinates, which is what the root view expects
        // when it dispatches.
        v.getGlobalVisibleRect(r);
        long down = SystemClock.uptimeMillis();
        touch(v.getRootView(), MotionEvent.ACTION_DOWN, down, r.exactCenterX(), r.exactCenterY());
        // The looper clock runs past the long-press timeout plus 100 ms while the finger is down,
        // so the long press fires before the up event.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        touch(v.getRootView(), MotionEvent.ACTION_UP, down, r.exactCenterX(), r.exactCenterY());
    }

    /** A finger dragged across the view's visible part in that direction, a move every frame. */
    private void swipe(String key, String direction) {
        View v = find(key);
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        float dx = 0;
        float dy = 0;
        // The drag covers 60 percent of the visible extent and is centred on the view. For a view
        // 1000 px high, up starts 300 px below the middle and ends 300 px above it.
        if (direction.equals("up")) dy = -r.height() * 0.6f;
        else if (direction.equals("down")) dy = r.height() * 0.6f;
        else if (direction.equals("left")) dx = -r.width() * 0.6f;
        else if (direction.equals("right")) dx = r.width() * 0.6f;
        else throw new IllegalArgumentException("swipe up|down|left|right, not " + direction);
        float x = r.exactCenterX() - dx / 2;
        float y = r.exactCenterY() - dy / 2;
        long down = SystemClock.uptimeMillis();
        touch(v.getRootView(), MotionEvent.ACTION_DOWN, down, x, y);
        for (int i = 1; i <= 10; i++) {
            // Ten moves, each 16 ms apart in looper time, roughly one per frame.
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            touch(v.getRootView(), MotionEvent.ACTION_MOVE, down, x + dx * i / 10, y + dy * i / 10);
        }
        touch(v.getRootView(), MotionEvent.ACTION_UP, down, x + dx, y + dy);
    }

    /** One touch event dispatched through the window at window coordinates, timed by the host's clock. */
    private static void touch(View window, int action, long down, float x, float y) {
        // All events of one gesture share the down time, and the touchscreen source lets views
        // that check it treat the events as a finger.
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(e);
        // The event is recycled after dispatch because MotionEvent.obtain takes it from a pool.
        e.recycle();
    }

    private void type(String key, String text) {
        View v = find(key);
        if (!(v instanceof EditText)) throw new IllegalArgumentException(key + " is no text field");
        // Focus is requested first so focus-change listeners run before the text arrives.
        v.requestFocus();
        ((EditText) v).setText(text);
    }

    /** Back is a key press on the top window: a dialog or pop-up first, else the activity. */
    private void back() {
        List<View> roots = roots();
        // The last root is the topmost window; when none is shown, the top activity's decor view
        // gets the key.
        View window = roots.isEmpty() ? top().getWindow().getDecorView() : roots.get(roots.size() - 1);
        // Both down and up are sent, since activities act on back when the key comes up.
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** The keyboard's action key (search, done, ...) on a text field. */
    private void enter(String key) {
        TextView v = (TextView) find(key);
        int action = v.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        // A field with no action of its own gets search.
        v.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_SEARCH : action);
    }

    private void shot(String file) throws Exception {
        Bitmap b = frame();
        try (FileOutputStream o = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("saved " + file);
    }

    /** Delivers a push message the way the push stand-in's service would. */
    private void push(String text) throws Exception {
        // Calls the static deliver(Context, String) by reflection, so the class is looked up only
        // when a push is requested.
        Class.forName("com.baidu.android.pushservice.PushManager")
                .getMethod("deliver", android.content.Context.class, String.class)
                .invoke(null, RuntimeEnvironment.getApplication(), text);
    }
}
