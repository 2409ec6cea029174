/*
 * Drives the mine tab's pages end to end under Robolectric against the stub server, which is
 * started once for the class. Each test signs up or opens the mine tab through AppDriver helpers,
 * taps through to a page, and polls with settleUntil until asynchronous server replies reach the
 * screen. Dialog taps always act on the most recently shown dialog. The about test does the
 * download service's work itself: it fetches each queued request and broadcasts its completion, so
 * the install intent that follows can be checked.
 */
package com.misaren.caraide.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.misaren.caraide.MainApp;
import com.misaren.caraide.AppDriver;
import com.misaren.caraide.R;
import com.misaren.caraide.activity.MainActivity;
import com.misaren.caraide.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import static com.misaren.caraide.AppDriver.latestToast;
import static com.misaren.caraide.AppDriver.mineTab;
import static com.misaren.caraide.AppDriver.next;
import static com.misaren.caraide.AppDriver.settleUntil;
import static com.misaren.caraide.AppDriver.signUp;
import static com.misaren.caraide.AppDriver.tap;
import static com.misaren.caraide.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab's pages: user info, settings (cache, logout), feedback, about with the update package. */
@RunWith(RobolectricTestRunner.class)
public class MinePagesTest {

    /**
     * Runs once before any test in the class, so all tests share one server and whatever state
     * earlier tests leave in it.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Collects all text under the view with the given id and trims it, so a comparison ignores
     * leading and trailing whitespace.
     */
    private static String text(View screen, int id) {
        return texts(screen.findViewById(id)).trim();
    }

    /**
     * Gives the decor view of the latest dialog. A dialog must already have been shown, because a
     * missing dialog makes this fail before any assertion.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Taps the "设置" text inside the view pager, which is the mine tab's page, and returns the
     * SettingActivity started by that tap.
     */
    private static SettingActivity settings(MainActivity main) {
        tap(main.findViewById(R.id.viewPager), "设置");
        return next(SettingActivity.class);
    }

    @Test
    public void newAvatarAndNameAreSavedAndShownOnTheMineTab() throws Exception {
        signUp("13705200011", "abc123");
        MainActivity main = mineTab();
        ImageView avatar = main.findViewById(R.id.iv_mine_avatar);
        main.findViewById(R.id.tv_mine_name).performClick();
        UserInfoActivity info = next(UserInfoActivity.class);
        // The phone number loads from the server, so this waits until it matches the number used
        // to sign up.
        assertTrue(settleUntil(() -> text(info.getWindow().getDecorView(), R.id.tv_phone).equals("13705200011")));
        // Before the pick, the mine tab's avatar holds no Glide-loaded drawable, so the check
        // after the pick shows that the new picture really arrived.
        assertFalse(avatar.getDrawable() instanceof GlideDrawable);

        // a picture from the system's picker becomes the avatar: the mine tab shows what Glide loaded
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // The tap starts the picker for a result. That request is taken from the activity's queue
        // and answered with a file URI to a picture in the stub server's data.
        info.findViewById(R.id.rl_image).performClick();
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/server/data/files/logo.png").getAbsoluteFile())));
        // The avatar is the view captured from the mine tab at the start, so this proves the pick
        // reached the tab and not only the info page.
        assertTrue(settleUntil(() -> avatar.getDrawable() instanceof GlideDrawable));

        // The name dialog's field is found by searching the dialog's view tree, and the dialog is
        // then confirmed with "确定".
        info.findViewById(R.id.rl_name).performClick();
        firstEditText(dialog()).setText("小王");
        tap(dialog(), "确定");
        assertTrue(settleUntil(() -> text(main.getWindow().getDecorView(), R.id.tv_mine_name).equals("小王")));

        // the server keeps it: the page opened again shows it
        main.findViewById(R.id.tv_mine_name).performClick();
        // A new UserInfoActivity loads its data afresh, so the name it shows must come back from
        // the server.
        UserInfoActivity again = next(UserInfoActivity.class);
        assertTrue(settleUntil(() -> text(again.getWindow().getDecorView(), R.id.tv_name).equals("小王")));
    }

    /**
     * Searches depth-first in child order and returns the first EditText met, which may be the
     * view itself. It returns null when the tree holds none.
     */
    private static EditText firstEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = firstEditText(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void logoutLastsOverANewStart() throws Exception {
        signUp("13705200012", "abc123");
        MainActivity main = mineTab();
        SettingActivity settings = settings(main);
        settings.findViewById(R.id.rl_login_out).performClick();
        // The logout confirmation is tapped through the system OK string, and the looper is then
        // idled so the posted work runs and the page finishes.
        tap(dialog(), settings.getString(android.R.string.ok));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        // Once logged out, the mine tab falls back to the login/register label.
        assertTrue(settleUntil(() -> text(main.getWindow().getDecorView(), R.id.tv_mine_name).equals("登录/注册")));

        // a new start reads the stored user back
        MainApp.setUserInfo(null);
        RuntimeEnvironment.getApplication().onCreate();
        assertNull(MainApp.getUserInfo());
        assertEquals("登录/注册", text(mineTab().getWindow().getDecorView(), R.id.tv_mine_name));
    }

    @Test
    public void cacheIsCleared() throws Exception {
        // A 3,145,728-byte file (3 × 1024 × 1024) under the cache's pictures folder makes the
        // settings page show exactly "3MB".
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pictures/cached.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[3 * 1024 * 1024]);
        SettingActivity settings = settings(mineTab());
        assertEquals("3MB", text(settings.getWindow().getDecorView(), R.id.tv_cache_size));

        settings.findViewById(R.id.rl_cache).performClick();
        tap(dialog(), "确定");
        // Runs two seconds of main-looper time so that work posted with a delay after the confirm
        // has run before the file and the label are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(cached.exists());
        // With the file gone, the size label reads "0KB" and not "0MB".
        assertEquals("0KB", text(settings.getWindow().getDecorView(), R.id.tv_cache_size));
    }

    @Test
    public void feedbackIsSentAndAnEmptyOneRefused() throws Exception {
        settings(mineTab()).findViewById(R.id.rl_feedback).performClick();
        FeedbackActivity feedback = next(FeedbackActivity.class);
        // Submitting with empty content only shows the prompt toast, and the page stays open.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入内容", latestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加驾驶证查询");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The success toast comes after the server replies, and the page closes one second of
        // looper time later, not at once.
        assertTrue(settleUntil(() -> latestToast().startsWith("您的反馈我们已经收到")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutOffersTheNewerVersionAndItsPackageReachesTheInstaller() throws Exception {
        AppDriver.forgetFileProviderRoots();
        settings(mineTab()).findViewById(R.id.rl_about).performClick();
        AboutActivity about = next(AboutActivity.class);
        // The expected label is the status_update string resource formatted with version "1.1.9",
        // so it follows any wording change in the resources.
        String offered = about.getString(R.string.status_update, "1.1.9");
        assertTrue(settleUntil(() -> text(about.getWindow().getDecorView(), R.id.tv_update_text).equals(offered)));

        about.findViewById(R.id.rl_update).performClick();
        // The update dialog appears after the server's reply. The check waits until a dialog is
        // showing and holds the local update option.
        assertTrue(settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(dialog()).contains("本地更新")));
        tap(dialog(), "本地更新");
        // Idling lets the tap's posted work enqueue the download, and downloadService then
        // completes it, which leads the app to start the installer.
        shadowOf(Looper.getMainLooper()).idle();
        downloadService();

        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package must be offered through the app's FileProvider authority, under the
        // downloads root, as a file named after the offered version.
        assertEquals("content://com.misaren.caraide.fileprovider/downloads/caraide_1.1.9.apk", install.getData().toString());
    }

    /** The system's download service: fetches each queued request to its destination and says it is complete. */
    private static void downloadService() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = Shadow.extract(app.getSystemService(Context.DOWNLOAD_SERVICE));
        // At least one request must be queued, or the loop below would prove nothing.
        assertTrue(manager.getRequestCount() > 0);
        // Ids from 0 through the request count inclusive are tried and missing ones are skipped,
        // so numbering that starts at 0 or at 1 is covered. With one request, ids 0 and 1 are
        // tried.
        for (long id = 0; id <= manager.getRequestCount(); id++) {
            DownloadManager.Request request = manager.getRequest(id);
            if (request == null) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest shadow = Shadow.extract(request);
            File file = new File(shadow.getDestination().getPath());
            file.getParentFile().mkdirs();
            // Reads the whole body from the request's URI into its destination path, creating the
            // folders first.
            try (InputStream in = new URL(shadow.getUri().toString()).openStream()) {
                Files.write(file.toPath(), in.readAllBytes());
            }
            // The status is set before the broadcast, so a receiver that queries the manager on
            // completion sees success. The broadcast is limited to the app's package and carries
            // the id.
            shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .setPackage(app.getPackageName()).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        // Runs the receiver's work on the main looper so the installer start is queued before the
        // caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
