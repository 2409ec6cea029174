package com.misaren.caraide.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Deque;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part, run by AppMain (named so that surefire does not take it for a test): opens the
 * app from its launcher intent, follows the activities it starts, prints what the screen shows
 * and obeys simple commands read from standard input:
 * show | tap ID-or-text | type ID text | back | allow | deny | wait MS | quit
 * (allow / deny answer the system's permission request, as the user would).
 */
@RunWith(RobolectricTestRunner.class)
public class AppSession {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final java.util.Set<ActivityController<? extends Activity>> stopped = new java.util.HashSet<>();
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launcher);
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split(" ", 3);
            try {
                switch (parts[0]) {
                    case "show":
                        break;
                    case "tap":
                        tap(line.substring(4).trim());
                        break;
                    case "type":
                        type(parts[1], parts.length > 2 ? parts[2] : "");
                        break;
                    case "back":
                        top().onBackPressed();
                        break;
                    case "allow":
                    case "deny":
                        answerPermissions(parts[0].equals("allow"));
                        break;
                    case "wait":
                        settle(Long.parseLong(parts[1]));
                        break;
                    case "quit":
                        return;
                    default:
                        System.out.println("commands: show | tap ID-or-text | type ID text | back | allow | deny | wait MS | quit");
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("[app] " + e);
            }
            settle(300);
            show();
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(Robolectric.buildActivity(cls, intent).setup());
        settle(300);
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** Runs the main looper until the app has been quiet for a while (background work posts back). */
    private void settle(long quietMillis) throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = System.currentTimeMillis() + Math.max(quietMillis * 10, 3000);
        while (System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            // the phone's clock goes on with the real one, so animations and delays run out
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            drawFrame();
            busy |= followActivities();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= quietMillis) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /** Draws the screen as the phone does each frame (scrolling views move on while they are drawn). */
    private void drawFrame() {
        if (stack.isEmpty()) {
            return;
        }
        View root = root();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    /** Opens what the app started, and drops the activities that finished. */
    private boolean followActivities() throws Exception {
        boolean changed = false;
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            if (!stack.isEmpty()) {
                stopped.add(stack.peek().pause().stop());
            }
            open(next);
            changed = true;
        } else if (next != null && next.getAction() != null && next.getAction().endsWith("REQUEST_PERMISSIONS")) {
            System.out.println("[system] the app asks for " + String.join(", ",
                    shadowOf(top()).getLastRequestedPermission().requestedPermissions) + ": allow | deny");
        } else if (next != null) {
            System.out.println("[app] starts outside the app: " + next);
        }
        for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                if (!stopped.remove(controller)) {
                    controller.pause().stop();
                }
                controller.destroy();
                it.remove();
                changed = true;
            }
        }
        if (!stack.isEmpty() && stopped.remove(stack.peek())) {
            stack.peek().restart().resume();
        }
        return changed;
    }

    /** The user's answer to the last permission request of the top activity. */
    private void answerPermissions(boolean allow) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("no permission request");
        }
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED
                : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private View root() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return top().getWindow().getDecorView();
    }

    private void show() {
        if (stack.isEmpty()) {
            System.out.println("[app] closed");
            return;
        }
        System.out.println("== " + top().getClass().getSimpleName()
                + (root() != top().getWindow().getDecorView() ? " (dialog)" : ""));
        print(root());
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && toast.getView() != null) {
                text = texts(toast.getView());
            }
            System.out.println("[toast] " + text);
        }
    }

    private void print(View view) {
        // what is off the screen (other pages of a pager, rows scrolled away) is not shown
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0 || hint != null || view.isClickable()) {
                System.out.println("  " + name(view) + ": " + text
                        + (text.length() == 0 && hint != null ? "(" + hint + ")" : ""));
            }
        } else if (view.getId() != View.NO_ID && view.isClickable()) {
            System.out.println("  " + name(view) + " [tap]");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    private String name(View view) {
        if (view.getId() == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    private View find(View view, String key) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return null;
        }
        if (key.equals(name(view)) && view.getId() != View.NO_ID
                || view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void tap(String key) {
        View view = find(root(), key);
        if (view == null) {
            throw new IllegalArgumentException("no view " + key);
        }
        // the text may sit in a child of the clickable row
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private void type(String id, String text) {
        View view = find(root(), id);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no text field " + id);
        }
        ((EditText) view).setText(text);
    }
}
