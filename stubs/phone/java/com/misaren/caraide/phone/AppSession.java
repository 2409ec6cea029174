package com.misaren.caraide.phone;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.mipush.sdk.PushServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part, run by AppMain in the app's process (named so that surefire does not take it for a test):
 * opens the app from its launcher intent, follows the activities and services it starts, prints the top window
 * of the top activity (dialogs and popups included) and each toast, and obeys commands read from standard input
 * (see {@link #HELP}). It also plays the system's part: the permission answer, activity results, a camera and a
 * picker app answered with `pick`, alarms that go off as the clock goes on, the download service, the posted
 * notifications (listed with the screen, opened with `notify`) and the push service (`push`).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp") // the screen of a common phone of the app's time (the host's default is 320x470)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AppSession {

    static final String HELP = "commands: show | tap ID-or-text | hold ID-or-text | type ID-or-hint text | scroll ID | back"
            + " | allow | deny | pick FILE | js METHOD [ARG] | push JSON | notify N | wait MS | start CLASS | restart | quit";

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /** How each activity of the stack was started, for the result it hands back to the one below. */
    private final Map<ActivityController<? extends Activity>, ShadowActivity.IntentForResult> startedWith = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Set<Long> downloads = new HashSet<>();
    /** A request to another app (camera, picker) that waits for `pick` or `back`. */
    private ShadowActivity.IntentForResult outside;
    private Activity outsideOpener;
    private ShadowActivity.PermissionsRequest asked;
    private int toastsShown;
    private int startId;
    private long skipped;

    @Test
    public void run() throws Exception {
        restoreData();
        Context app = RuntimeEnvironment.getApplication();
        installOtherApps();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), null);
        settle(300);
        show();
        String line;
        while ((line = readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            String[] parts = line.split(" ", 3);
            String rest = line.substring(parts[0].length()).trim();
            try {
                switch (parts[0]) {
                    case "show":
                        break;
                    case "tap":
                        tap(rest, false);
                        break;
                    case "hold":
                        tap(rest, true);
                        break;
                    case "type":
                        type(parts[1], parts.length > 2 ? parts[2] : "");
                        break;
                    case "scroll":
                        scrollToEnd(rest);
                        break;
                    case "back":
                        back();
                        break;
                    case "allow":
                    case "deny":
                        answerPermissions(parts[0].equals("allow"));
                        break;
                    case "pick":
                        pick(new File(rest));
                        break;
                    case "js":
                        js(parts[1], parts.length > 2 ? parts[2] : null);
                        break;
                    case "push":
                        System.out.println("[push] " + (PushServer.send(RuntimeEnvironment.getApplication(), rest) ? "delivered"
                                : "not delivered: the app has not registered, or set no such alias (it sets the user's id after sign-in)"));
                        break;
                    case "notify":
                        openNotification(Integer.parseInt(rest));
                        break;
                    case "wait":
                        waitFor(Long.parseLong(rest));
                        break;
                    case "start":
                        start(rest);
                        break;
                    case "restart":
                        restart();
                        return;
                    case "quit":
                        return;
                    default:
                        System.out.println(HELP);
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("[phone] " + e);
                if (Boolean.getBoolean("phone.debug")) e.printStackTrace(System.out);
            }
            settle(300);
            show();
        }
    }

    /** One line of standard input, read a byte at a time so that what follows stays for the next process. */
    private static String readLine() throws IOException {
        InputStream in = new FileInputStream(FileDescriptor.in);
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            line.write(b);
        }
        return b == -1 && line.size() == 0 ? null : line.toString("UTF-8");
    }

    // ---- the app's process: its stored data over a restart

    private static final String GRANTED = "granted-permissions.txt";

    /** The stored data of the process before (files, settings, databases), and the permissions the user granted. */
    private static void restoreData() throws IOException {
        File saved = new File(System.getProperty(AppMain.DATA, "target/phone-data"));
        if (saved.isDirectory()) {
            copy(saved.toPath(), RuntimeEnvironment.getTempDirectory().getBasePath());
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Files.readAllLines(new File(saved, GRANTED).toPath()).toArray(new String[0]));
        }
    }

    private void restart() throws Exception {
        settle(300);
        File saved = new File(System.getProperty(AppMain.DATA, "target/phone-data"));
        AppMain.deleteAll(saved);
        copy(RuntimeEnvironment.getTempDirectory().getBasePath(), saved.toPath());
        Context app = RuntimeEnvironment.getApplication();
        List<String> granted = new ArrayList<>();
        for (String permission : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions) {
            if (app.checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            }
        }
        Files.write(new File(saved, GRANTED).toPath(), granted);
        System.setProperty("phone.restart", "true");
    }

    private static void copy(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    // ---- activities

    @SuppressWarnings("unchecked")
    private void open(Intent intent, ShadowActivity.IntentForResult how) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.push(controller);
        if (how != null) {
            startedWith.put(controller, how);
        }
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void start(String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String cls = name.contains(".") ? name : null;
        for (android.content.pm.ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.equals(name) || info.name.endsWith("." + name)) {
                cls = info.name;
            }
        }
        if (cls == null) {
            throw new IllegalArgumentException("no activity " + name);
        }
        app.startActivity(new Intent().setClassName(app, cls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Runs the main looper until the app has been quiet for a while (background work posts back). */
    private void settle(long quietMillis) throws Exception {
        long quietSince = System.currentTimeMillis();
        long end = System.currentTimeMillis() + Math.max(quietMillis * 10, 3000);
        while (System.currentTimeMillis() < end) {
            if (step(20)) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince >= quietMillis) {
                return;
            }
            Thread.sleep(20);
        }
    }

    /**
     * The clock goes on for the given time (alarms go off when their time comes); the app's background work
     * gets real time to answer. Long waits go on a second of the phone's clock at a time.
     */
    private void waitFor(long millis) throws Exception {
        long chunk = millis > 5000 ? 1000 : 20;
        for (long done = 0; done < millis; done += chunk) {
            long realStart = System.currentTimeMillis();
            step(Math.min(chunk, millis - done));
            Thread.sleep(chunk == 20 ? 20 : 2);
            skipped += Math.max(0, Math.min(chunk, millis - done) - (System.currentTimeMillis() - realStart));
        }
    }

    /** The phone's wall clock: the real one, plus the time that waits let pass faster. */
    private long now() {
        return System.currentTimeMillis() + skipped;
    }

    /** Alarms go off when their time comes on the phone's clocks (wall clock or time since boot). */
    private boolean fireAlarms() {
        ShadowAlarmManager alarms = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        boolean fired = false;
        // Each alarm fires as soon as its trigger time has passed, inexact ones included. Android
        // may defer an inexact alarm to batch it with others.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            boolean wallClock = alarm.type == android.app.AlarmManager.RTC || alarm.type == android.app.AlarmManager.RTC_WAKEUP;
            if (alarm.triggerAtTime <= (wallClock ? now() : android.os.SystemClock.elapsedRealtime())) {
                alarms.fireAlarm(alarm);
                fired = true;
            }
        }
        return fired;
    }

    /** One step of the phone: the clock, a frame, and what the app asked of the system. Returns whether anything moved. */
    private boolean step(long millis) throws Exception {
        boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        phoneDialogWidths();
        drawFrame();
        printToasts();
        busy |= fireAlarms();
        busy |= followActivities();
        busy |= followServices();
        busy |= runDownloads();
        return busy;
    }

    /**
     * A phone's dialog theme gives a floating window a minimum width (android:windowMinWidthMajor/Minor, the
     * framework's dialog_min_width_major/minor); the host's framework themes resolve neither, so a plain Dialog
     * whose content wraps shrinks to its narrowest text. The phone gives each floating window those widths.
     */
    @SuppressWarnings("unchecked")
    private void phoneDialogWidths() throws ReflectiveOperationException {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        for (View root : new ArrayList<>((List<View>) field(android.view.WindowManagerGlobal.getInstance(), "mViews"))) {
            Object window = root.getClass().getSimpleName().equals("DecorView") ? field(root, "mWindow") : null;
            if (window == null || !((android.view.Window) window).isFloating()) {
                continue;
            }
            Field major = window.getClass().getDeclaredField("mMinWidthMajor");
            Field minor = window.getClass().getDeclaredField("mMinWidthMinor");
            major.setAccessible(true);
            minor.setAccessible(true);
            if (((android.util.TypedValue) minor.get(window)).type == android.util.TypedValue.TYPE_NULL) {
                res.getValue(res.getIdentifier("dialog_min_width_major", "dimen", "android"), (android.util.TypedValue) major.get(window), true);
                res.getValue(res.getIdentifier("dialog_min_width_minor", "dimen", "android"), (android.util.TypedValue) minor.get(window), true);
                root.requestLayout();
            }
        }
    }

    /** Draws the screen as the phone does each frame (scrolling views move on while they are drawn). */
    private void drawFrame() {
        if (stack.isEmpty()) {
            return;
        }
        View root = window();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                    root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        }
    }

    /** Opens what the app started, hands results back, and drops the activities that finished. */
    private boolean followActivities() throws Exception {
        boolean changed = false;
        Context app = RuntimeEnvironment.getApplication();
        for (ShadowActivity.IntentForResult started : this.<ShadowActivity.IntentForResult>drain((Object) Shadow.extract(ShadowInstrumentation.getInstrumentation()), "startedActivitiesForResults")) {
            Intent next = started.intent;
            ComponentName component = next.getComponent();
            if (component != null && component.getPackageName().equals(app.getPackageName())) {
                // single top: the activity already on top takes the intent
                if (!stack.isEmpty() && (next.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                        && top().getClass().getName().equals(component.getClassName())) {
                    stack.peek().newIntent(next);
                    changed = true;
                    continue;
                }
                // Every other start stacks a new activity over the top one. Launch modes from the
                // manifest and flags such as FLAG_ACTIVITY_CLEAR_TOP are not honoured here, unlike
                // Android, which would reuse the activity or clear the ones above it in its task.
                if (!stack.isEmpty()) {
                    stopped.add(stack.peek().pause().stop());
                }
                open(next, started);
                changed = true;
            } else if (!android.content.pm.PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) { // asked below
                // Nothing opens for another app's intent: it is only printed, and if it was
                // started for a result it waits for `pick` or `back`. On Android the other app's
                // activity would come to the front, and the app's top activity would be paused and
                // stopped.
                System.out.println("[system] opens another app: " + next);
                if (started.requestCode >= 0) {
                    outside = started;
                    outsideOpener = top();
                    System.out.println("[system] it waits for an answer: pick FILE | back");
                }
            }
        }
        drain(Shadow.extract(ShadowInstrumentation.getInstrumentation()), "startedActivities");
        List<ActivityController<? extends Activity>> order = new ArrayList<>(stack);
        for (int i = 0; i < order.size(); i++) {
            ActivityController<? extends Activity> controller = order.get(i);
            if (controller.get().isFinishing()) {
                if (!stopped.remove(controller)) {
                    controller.pause().stop();
                }
                controller.destroy();
                stack.remove(controller);
                ShadowActivity.IntentForResult how = startedWith.remove(controller);
                // the activity below it opened it: the result goes back there
                if (how != null && how.requestCode >= 0 && i + 1 < order.size()) {
                    ShadowActivity finished = shadowOf(controller.get());
                    shadowOf(order.get(i + 1).get()).receiveResult(how.intent, finished.getResultCode(), finished.getResultIntent());
                }
                changed = true;
            }
        }
        if (!stack.isEmpty() && stopped.remove(stack.peek())) {
            stack.peek().restart().resume();
        }
        ShadowActivity.PermissionsRequest request = stack.isEmpty() ? null : shadowOf(top()).getLastRequestedPermission();
        if (request != null && request != asked) {
            asked = request;
            System.out.println("[system] the app asks for " + String.join(", ", request.requestedPermissions) + ": allow | deny");
        }
        return changed;
    }

    /** The phone has a camera app and a picker, as a user's phone does; `pick` answers for them. */
    private void installOtherApps() {
        org.robolectric.shadows.ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName camera = new ComponentName("com.android.camera", "com.android.camera.Camera");
        pm.addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, capture);
        ComponentName picker = new ComponentName("com.android.documentsui", "com.android.documentsui.picker.PickActivity");
        pm.addActivityIfNotPresent(picker);
        IntentFilter content = new IntentFilter(Intent.ACTION_GET_CONTENT);
        content.addCategory(Intent.CATEGORY_DEFAULT);
        content.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            content.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        pm.addIntentFilterForActivity(picker, content);
    }

    /** The other app's answer: the picked file, or for the camera the picture written where the app asked. */
    private void pick(File file) throws Exception {
        if (outside == null) {
            throw new IllegalStateException("no app waits for a file");
        }
        if (!file.isFile()) {
            throw new IllegalArgumentException("no file " + file);
        }
        Intent data = null;
        Uri output = outside.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), out);
            }
        } else {
            data = new Intent().setData(Uri.fromFile(file.getAbsoluteFile()));
        }
        answerOutside(Activity.RESULT_OK, data);
    }

    private void answerOutside(int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = outside;
        outside = null;
        shadowOf(outsideOpener).receiveResult(request.intent, resultCode, data);
    }

    private void back() {
        if (outside != null) {
            answerOutside(Activity.RESULT_CANCELED, null);
            return;
        }
        View root = window();
        boolean handled = root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                & root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (!handled && root == top().getWindow().getDecorView()) {
            top().onBackPressed();
        }
    }

    /** The user's answer to the last permission request of the top activity. */
    private void answerPermissions(boolean allow) {
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("no permission request");
        }
        // Every requested permission gets the same answer. Android asks for each permission group
        // in turn, so a user can allow some and deny others.
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED
                : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    // ---- services and downloads: what the system does for the app

    @SuppressWarnings("unchecked")
    private boolean followServices() throws Exception {
        boolean changed = false;
        Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
        for (Intent.FilterComparison started : this.<Intent.FilterComparison>drain(instrumentation, "startedServices")) {
            Intent intent = started.getIntent();
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            if (name == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                System.out.println("[system] no such service: " + intent);
                continue;
            }
            ServiceController<? extends Service> service = services.get(name);
            if (service == null) {
                service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, service);
                System.out.println("[system] service started: " + name.substring(name.lastIndexOf('.') + 1));
            }
            service.withIntent(intent).startCommand(0, ++startId);
            changed = true;
        }
        List<String> ended = new ArrayList<>();
        for (Intent.FilterComparison stop : this.<Intent.FilterComparison>drain(instrumentation, "stoppedServices")) {
            ended.add(stop.getIntent().getComponent().getClassName());
        }
        for (Map.Entry<String, ServiceController<? extends Service>> entry : services.entrySet()) {
            if (shadowOf(entry.getValue().get()).isStoppedBySelf()) {
                ended.add(entry.getKey());
            }
        }
        for (String name : ended) {
            ServiceController<? extends Service> service = services.remove(name);
            if (service != null) {
                service.destroy();
                System.out.println("[system] service stopped: " + name.substring(name.lastIndexOf('.') + 1));
                changed = true;
            }
        }
        return changed;
    }

    /** The download service: fetches each queued request to its destination, then says it is complete. */
    private boolean runDownloads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = Shadow.extract(app.getSystemService(Context.DOWNLOAD_SERVICE));
        boolean changed = false;
        for (long id = 0; id <= manager.getRequestCount(); id++) {
            DownloadManager.Request request = manager.getRequest(id);
            if (request == null || !downloads.add(id)) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
            int status = DownloadManager.STATUS_FAILED;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(shadow.getUri().toString()).openConnection();
                if (connection.getResponseCode() == 200) {
                    File file = new File(shadow.getDestination().getPath());
                    file.getParentFile().mkdirs();
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                        long size = in.transferTo(out);
                        shadow.setTotalSize(size);
                        shadow.setBytesSoFar(size);
                    }
                    status = DownloadManager.STATUS_SUCCESSFUL;
                }
            } catch (IOException e) {
                System.out.println("[system] download failed: " + e);
            }
            shadow.setStatus(status);
            System.out.println("[system] download " + (status == DownloadManager.STATUS_SUCCESSFUL ? "complete" : "failed")
                    + ": " + shadow.getUri());
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            changed = true;
        }
        return changed;
    }

    /** Takes every entry of one of Robolectric's lists of what the app asked for, oldest first. */
    @SuppressWarnings("unchecked")
    private <T> List<T> drain(Object owner, String fieldName) throws Exception {
        Field field = owner.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        List<T> list = (List<T>) field.get(owner);
        List<T> taken = new ArrayList<>(list);
        list.clear();
        return taken;
    }

    // ---- the web view's page: its script calls the app's JavaScript interface

    private void js(String method, String arg) throws Exception {
        WebView web = findWebView(window());
        if (web == null) {
            throw new IllegalStateException("no web view on the screen");
        }
        Field field = Shadow.extract(web).getClass().getDeclaredField("javascriptInterfaces");
        field.setAccessible(true);
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) field.get(Shadow.extract(web))).entrySet()) {
            for (Method m : entry.getValue().getClass().getMethods()) {
                if (m.getName().equals(method) && m.isAnnotationPresent(JavascriptInterface.class)
                        && m.getParameterCount() == (arg == null ? 0 : 1)) {
                    // The interface method is called directly on the thread that reads commands,
                    // which under Robolectric is the main looper's thread, and no page script
                    // runs. A real WebView calls JavaScript interface methods on a background
                    // thread of its own, not on the UI thread.
                    Object result = arg == null ? m.invoke(entry.getValue()) : m.invoke(entry.getValue(), arg);
                    System.out.println("[page] " + entry.getKey() + "." + method + "("
                            + (arg == null ? "" : "'" + arg + "'") + ")" + (m.getReturnType() == void.class ? "" : " = " + result));
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no JavaScript method " + method);
    }

    private WebView findWebView(View view) {
        if (view instanceof WebView && view.isShown()) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- notifications: the ones the app posted, as the phone's notification shade lists them (newest first)

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static List<StatusBarNotification> notifications() {
        List<StatusBarNotification> posted = new ArrayList<>(java.util.Arrays.asList(notificationManager().getActiveNotifications()));
        // The notifications are ordered by post time alone. Android's shade also ranks them by
        // importance and priority, so an older notification can sit above a newer one there.
        posted.sort((a, b) -> Long.compare(b.getPostTime(), a.getPostTime()));
        return posted;
    }

    /** A tap on the Nth notification: its content intent is sent, and an auto-cancel one goes away. */
    private void openNotification(int n) throws PendingIntent.CanceledException {
        List<StatusBarNotification> posted = notifications();
        if (n < 1 || n > posted.size()) {
            throw new IllegalArgumentException("no notification " + n);
        }
        Notification tapped = posted.get(n - 1).getNotification();
        if ((tapped.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            notificationManager().cancel(posted.get(n - 1).getTag(), posted.get(n - 1).getId());
        }
        if (tapped.contentIntent != null) {
            tapped.contentIntent.send();
        }
    }

    // ---- the screen: the top window of the top activity

    /** The top window of the top activity: its own, or the latest dialog or popup that takes focus over it. */
    @SuppressWarnings("unchecked")
    private View window() {
        View decor = top().getWindow().getDecorView();
        try {
            Object global = android.view.WindowManagerGlobal.getInstance();
            List<View> views = new ArrayList<>((List<View>) field(global, "mViews"));
            List<WindowManager.LayoutParams> params = new ArrayList<>((List<WindowManager.LayoutParams>) field(global, "mParams"));
            Set<IBinder> tokens = new HashSet<>();
            tokens.add(top().getWindow().getAttributes().token);
            tokens.add(decor.getWindowToken());
            View topWindow = decor;
            for (int i = 0; i < views.size() && i < params.size(); i++) {
                if (views.get(i) == decor || tokens.contains(params.get(i).token) && params.get(i).token != null) {
                    if (views.get(i).getWindowToken() != null) {
                        tokens.add(views.get(i).getWindowToken());
                    }
                    // a window that takes no focus (a field's error popup) leaves keys and taps to the one below
                    if (views.get(i).getVisibility() == View.VISIBLE
                            && (params.get(i).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                        topWindow = views.get(i);
                    }
                }
            }
            return topWindow;
        } catch (ReflectiveOperationException e) {
            return decor;
        }
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private void show() {
        if (stack.isEmpty()) {
            System.out.println("[app] closed");
            return;
        }
        View root = window();
        String kind = root == top().getWindow().getDecorView() ? ""
                : root.getClass().getSimpleName().contains("Popup") ? " (popup)" : " (dialog)";
        System.out.println("== " + top().getClass().getSimpleName() + kind);
        print(root);
        List<StatusBarNotification> posted = notifications();
        for (int i = 0; i < posted.size(); i++) {
            android.os.Bundle extras = posted.get(i).getNotification().extras;
            System.out.println("  [notification " + (i + 1) + "] " + extras.getCharSequence(Notification.EXTRA_TITLE, "")
                    + ": " + extras.getCharSequence(Notification.EXTRA_TEXT, ""));
        }
    }

    /** Each toast as it shows (the app may show one Toast object again with a new text). */
    private void printToasts() {
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < shown.size(); toastsShown++) {
            Toast toast = shown.get(toastsShown);
            String text = toast.getView() != null ? texts(toast.getView()).trim() : null;
            if (text == null || text.isEmpty()) {
                try {
                    text = String.valueOf(field(Shadow.extract(toast), "text"));
                } catch (ReflectiveOperationException e) {
                    text = "";
                }
            }
            System.out.println("[toast] " + text);
        }
    }

    private static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect());
    }

    private void print(View view) {
        // what is off the screen (other pages of a pager, rows scrolled away) is not shown
        if (!onScreen(view)) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            CharSequence hint = textView.getHint();
            if (text.length() > 0 || hint != null || view.isClickable() || textView.getError() != null) {
                System.out.println("  " + name(view) + ": " + text
                        + (text.length() == 0 && hint != null ? "(" + hint + ")" : "")
                        + (view.isEnabled() ? "" : " [disabled]")
                        + (view instanceof android.widget.Checkable && ((android.widget.Checkable) view).isChecked() ? " [checked]" : "")
                        + (textView.getError() != null ? " [error: " + textView.getError() + "]" : ""));
            }
        } else if (view.getId() != View.NO_ID && view.isClickable()) {
            System.out.println("  " + name(view) + " [tap]" + (view.isEnabled() ? "" : " [disabled]"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }

    private static String texts(View view) {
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

    private static String name(View view) {
        if (view.getId() == View.NO_ID) {
            return view.getClass().getSimpleName();
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return view.getClass().getSimpleName();
        }
    }

    /** A view by id or text: on the screen, else brought into view as a user scrolls to it. */
    private View locate(String key, boolean hold) throws Exception {
        View root = window();
        View view = find(root, key, true, hold);
        if (view != null) {
            return view;
        }
        View offScreen = find(root, key, false, hold);
        if (offScreen != null) {
            offScreen.requestRectangleOnScreen(new android.graphics.Rect(0, 0, offScreen.getWidth(), offScreen.getHeight()), true);
            // a bottom sheet that shows only its top is dragged up
            for (View sheet = offScreen; sheet.getParent() instanceof View; sheet = (View) sheet.getParent()) {
                if (sheet.getLayoutParams() instanceof android.support.design.widget.CoordinatorLayout.LayoutParams
                        && ((android.support.design.widget.CoordinatorLayout.LayoutParams) sheet.getLayoutParams()).getBehavior()
                        instanceof android.support.design.widget.BottomSheetBehavior) {
                    android.support.design.widget.BottomSheetBehavior.from(sheet)
                            .setState(android.support.design.widget.BottomSheetBehavior.STATE_EXPANDED);
                    settle(100);
                }
            }
            step(20);
            if (onScreen(offScreen)) {
                return offScreen;
            }
        }
        for (View list : scrollables(root, new ArrayList<>())) {
            for (int direction : new int[]{1, -1}) {
                for (int i = 0; i < 200 && list.canScrollVertically(direction); i++) {
                    scrollBy(list, direction * Math.max(list.getHeight() / 2, 1));
                    step(20);
                    view = find(root, key, true, hold);
                    if (view != null) {
                        return view;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no view " + key);
    }

    private static List<View> scrollables(View view, List<View> found) {
        if (!onScreen(view)) {
            return found;
        }
        if (view.canScrollVertically(1) || view.canScrollVertically(-1)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollables(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void scrollBy(View list, int dy) {
        if (list instanceof AbsListView) {
            ((AbsListView) list).scrollListBy(dy);
        } else {
            list.scrollBy(0, dy);
        }
    }

    /**
     * Of the views that carry the key, the one a tap (a long press) goes to as a person presses what they see: one that
     * takes it itself (or a row of a list), else one in a row that takes it, else the first.
     */
    private View find(View root, String key, boolean onScreenOnly, boolean hold) {
        View best = null;
        for (View view : matches(root, key, onScreenOnly, new ArrayList<>())) {
            if (best == null || rank(view, hold) < rank(best, hold)) {
                best = view;
            }
        }
        return best;
    }

    private static int rank(View view, boolean hold) {
        int rank = 0;
        for (View taker = view; taker != null; taker = taker.getParent() instanceof View ? (View) taker.getParent() : null) {
            if ((hold ? taker.isLongClickable() : taker.isClickable()) || taker.getParent() instanceof AdapterView) {
                return rank;
            }
            rank = 1;
        }
        return 2;
    }

    private List<View> matches(View view, String key, boolean onScreenOnly, List<View> found) {
        if (onScreenOnly ? !onScreen(view) : !view.isShown()) {
            return found;
        }
        if (key.equals(name(view)) && view.getId() != View.NO_ID
                || view instanceof TextView && key.equals(((TextView) view).getText().toString().trim())
                || view instanceof EditText && ((EditText) view).getHint() != null && key.equals(((EditText) view).getHint().toString())) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                matches(((ViewGroup) view).getChildAt(i), key, onScreenOnly, found);
            }
        }
        return found;
    }

    /** A tap (or a long press): on the view or the row that takes it; a row of a list is its item click. */
    @SuppressWarnings("unchecked")
    private void tap(String key, boolean hold) throws Exception {
        View view = locate(key, hold);
        // the text may sit in a child of the clickable row
        while (!(hold ? view.isLongClickable() : view.isClickable()) && view.getParent() instanceof View
                && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        if (!view.isEnabled()) {
            System.out.println("[phone] " + name(view) + " is disabled");
            return;
        }
        if (view.getParent() instanceof AdapterView && !(hold ? view.isLongClickable() : view.isClickable())) {
            AdapterView<android.widget.Adapter> list = (AdapterView<android.widget.Adapter>) view.getParent();
            int position = list.getPositionForView(view);
            long id = list.getAdapter().getItemId(position);
            if (!hold) {
                list.performItemClick(view, position, id);
            } else if (list.getOnItemLongClickListener() != null) {
                list.getOnItemLongClickListener().onItemLongClick(list, view, position, id);
            }
            return;
        }
        // The press goes straight to performClick or performLongClick and sends no touch events.
        // Unlike a finger on a phone, it therefore skips OnTouchListener and gesture detectors,
        // and it ignores whether another view covers this one.
        if (hold) {
            view.performLongClick();
        } else {
            view.performClick();
        }
    }

    private void type(String id, String text) throws Exception {
        View view = locate(id, false);
        if (!(view instanceof EditText)) {
            throw new IllegalArgumentException("no text field " + id);
        }
        // The whole text replaces the old one in a single setText call and no key events pass, so
        // unlike a phone's keyboard it never reaches an OnKeyListener or an editor action.
        view.requestFocus();
        // typing clears the field's error, unless the app sets it again
        ((EditText) view).setError(null);
        ((EditText) view).setText(text);
    }

    /** Scrolls a list or page to its end, as a user's swipes do (a list's next page loads). */
    private void scrollToEnd(String key) throws Exception {
        View view = locate(key, false);
        while (!view.canScrollVertically(1) && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        for (int i = 0; i < 200 && view.canScrollVertically(1); i++) {
            scrollBy(view, Math.max(view.getHeight() / 2, 1));
            step(20);
        }
        if (view instanceof ScrollView) {
            ((ScrollView) view).fullScroll(View.FOCUS_DOWN);
        }
    }
}
