/*
 * Runs AppDownloadService through Robolectric's ServiceController with intents carrying an
 * AppRecommandEntity, and watches what it leaves behind: toasts, files under
 * DiskUtil.SaveDir.getSDCARDApks(), started activities and notifications. Downloads come either
 * from LocalServer or from rawAnswer's one-shot socket, which can send responses that LocalServer
 * is not used for here. The download runs off the test thread, so the tests wait with Idle.until
 * on the text of the latest toast. Started activities and notifications accumulate in the shared
 * application, so the duplicate test clears them before its failure cases.
 */
package com.calbedor.plugin.setting.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.plugin.setting.Idle;
import com.calbedor.plugin.setting.LocalServer;
import com.calbedor.plugin.setting.bean.AppRecommandEntity;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

/** AppDownloadService started by intent, as the host starts it; the download server is on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadServiceTest {
    /**
     * Used as the entity's appUrlScheme; the saved APK is named after it, and the finished
     * notification carries it as the package name.
     */
    private static final String PKG = "com.example.downloaded";
    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @After
    public void tearDown() {
        if (server != null) server.close();
    }

    /**
     * Built by Gson from JSON, so the fields are set by their JSON names, with launchEnabled true.
     */
    private static AppRecommandEntity entity(String url) {
        return new Gson().fromJson("{\"appName\":\"Demo\",\"appUrlScheme\":\"" + PKG + "\",\"versionName\":\"2.0\",\"downUrl\":\"" + url
                + "\",\"launchEnabled\":true}", AppRecommandEntity.class);
    }

    private ServiceController<AppDownloadService> start(Intent intent) {
        // startId 1 is the first start; tests that start the same controller again pass 2.
        return Robolectric.buildService(AppDownloadService.class, intent).create().startCommand(0, 1);
    }

    private static Intent download(String url) {
        return new Intent().putExtra(AppDownloadService.BUNDLE_APP_ENTITY, entity(url));
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    }

    private static void assertInstall(File apk, Intent started) {
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.fromFile(apk), started.getData());
        assertEquals("application/vnd.android.package-archive", started.getType());
    }

    @Test
    public void downloadSavesApkStartsInstallAndFinishesNotification() throws Exception {
        server = new LocalServer();
        // A byte pattern rather than zeros, so the byte-exact compare below catches shifted or
        // dropped data.
        byte[] apk = new byte[20000];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        server.body = apk;
        String url = server.base() + "/apps/demo.apk";
        ServiceController<AppDownloadService> service = start(download(url));

        // The test waits until the latest toast is the finishing text; the start toast is then
        // checked with showedToast because it is no longer the latest.
        assertTrue(Idle.until(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShadowToast.showedToast("开始下载"));
        assertEquals("/apps/demo.apk", server.requests.get(0).uri);
        // The file is named by the package name alone, not by the URL's file name.
        File saved = new File(DiskUtil.SaveDir.getSDCARDApks(), PKG);
        assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
        // The install intent must be ACTION_VIEW on the saved file's URI with the APK MIME type;
        // see assertInstall.
        assertInstall(saved, shadowOf(app).getNextStartedActivity());

        // the finished notification: cleared on tap, and its tap restarts this service for that APK
        Notification n = shadowOf(notifications()).getAllNotifications().get(0);
        // flags must equal exactly FLAG_AUTO_CANCEL, so no other flag is set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, n.flags);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(new ComponentName(app, AppDownloadService.class), tap.getComponent());
        assertEquals(PKG, tap.getStringExtra(AppDownloadService.BUNDLE_PACKAGE_NAME));
        assertEquals(url, tap.getStringExtra(AppDownloadService.BUNDLE_DOWNLOAD_URL));
        // The service stops itself once its only download has finished.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void duplicateAndFailedDownloadsAreReported() throws Exception {
        server = new LocalServer();
        // the first download is held open until the second start has been answered
        server.hold = new CountDownLatch(1);
        String url = server.base() + "/a.apk";
        ServiceController<AppDownloadService> service = start(download(url));
        // This is the same URL started again while the first download is held, and it must be
        // refused with the already-downloading toast.
        service.withIntent(download(url)).startCommand(0, 2);
        assertTrue(ShadowToast.showedToast("正在下载"));
        // Releasing the latch lets the first download run to its end.
        server.hold.countDown();
        assertTrue(Idle.until(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast())));
        // The successful download's activity and notification are cleared, because assertFailed
        // expects none.
        shadowOf(app).clearNextStartedActivities();
        notifications().cancelAll();

        // a body shorter than its Content-Length
        try (ServerSocket raw = rawAnswer("Content-Length: 1000\r\n", "short")) {
            // The connection closes after 5 of the 1000 announced bytes, and this must count as a
            // failure.
            assertFailed("http://127.0.0.1:" + raw.getLocalPort() + "/short.apk");
        }
        // a server error without a body
        server.status = 500;
        server.body = new byte[0];
        assertFailed(server.base() + "/error.apk");
        // no server: a closed port
        int port;
        // An ephemeral port is bound and closed at once, so nothing is listening on it when the
        // download connects.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        assertFailed("http://127.0.0.1:" + port + "/none.apk");
    }

    @Test
    public void downloadWithoutContentLengthIsInstalled() throws Exception {
        // With no Content-Length, the body ends when the server closes the connection, and the
        // service must still save and install it.
        try (ServerSocket raw = rawAnswer("", "apk without a length")) {
            start(download("http://127.0.0.1:" + raw.getLocalPort() + "/nolength.apk"));
            assertTrue(Idle.until(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast())));
        }
        File saved = new File(DiskUtil.SaveDir.getSDCARDApks(), PKG);
        assertEquals("apk without a length", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.US_ASCII));
        assertInstall(saved, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void destroyWhileTwoDownloadsRunCancelsBoth() throws Exception {
        server = new LocalServer();
        server.hold = new CountDownLatch(1);
        // Two downloads of different URLs, both held on the latch, so both are running when
        // destroy is called.
        ServiceController<AppDownloadService> service = start(download(server.base() + "/a.apk"));
        service.withIntent(download(server.base() + "/b.apk")).startCommand(0, 2);
        // each cancel takes its download out of the service's list while the service walks it
        service.destroy();
        // The test has no asserts, so it passes if destroy returns without throwing; the latch is
        // released afterwards so the held server threads can finish.
        server.hold.countDown();
    }

    @Test
    public void finishedDownloadLaunchesInstalledAppElseInstallsSavedApk() throws Exception {
        File apk = new File(DiskUtil.SaveDir.getSDCARDApks(), PKG);
        // The saved APK exists before any start, so this case needs no download server.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        // These are the extras the finished notification's tap carries, plus the version name.
        Intent tap = new Intent(app, AppDownloadService.class).putExtra(AppDownloadService.BUNDLE_PACKAGE_NAME, PKG)
                .putExtra(AppDownloadService.BUNDLE_VERSION_NAME, "2.0").putExtra(AppDownloadService.BUNDLE_DOWNLOAD_URL, "http://127.0.0.1/x.apk");

        // not installed: the saved APK is offered for install
        ServiceController<AppDownloadService> service = start(tap);
        assertInstall(apk, shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // installed with a launcher activity: it is launched, unless launching is disabled
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionName = "2.0";
        // The installed version 2.0 equals BUNDLE_VERSION_NAME, and the MAIN/LAUNCHER filter below
        // lets a launch intent for PKG resolve to MainActivity.
        shadowOf(app.getPackageManager()).installPackage(info);
        ComponentName main = new ComponentName(PKG, PKG + ".MainActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        start(tap);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
        // With BUNDLE_LAUNCH_ENABLED false, the installed app is passed over and the saved APK is
        // offered again.
        start(new Intent(tap).putExtra(AppDownloadService.BUNDLE_LAUNCH_ENABLED, false));
        assertInstall(apk, shadowOf(app).getNextStartedActivity());
    }

    /** A one-shot HTTP server on 127.0.0.1 that answers 200 with the given headers and body, then closes. */
    private static ServerSocket rawAnswer(String headers, String body) throws Exception {
        // Port 0 lets the system pick a free loopback port, which callers read back with
        // getLocalPort; the backlog is 1 because only one connection is served.
        ServerSocket raw = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        new Thread(() -> {
            try (Socket s = raw.accept(); OutputStream out = s.getOutputStream()) {
                // A single read consumes the request head without parsing it; anything past 4096
                // bytes is left unread.
                s.getInputStream().read(new byte[4096]);
                // headers must be empty or end with CRLF, since they are joined straight before
                // Connection: close.
                out.write(("HTTP/1.1 200 OK\r\n" + headers + "Connection: close\r\n\r\n" + body).getBytes(StandardCharsets.US_ASCII));
            } catch (Exception ignored) {
            }
        }).start();
        return raw;
    }

    private void assertFailed(String url) throws InterruptedException {
        // Toasts are reset so the start-toast check and the wait see only this download.
        ShadowToast.reset();
        start(download(url));
        assertTrue(url, Idle.until(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(ShadowToast.showedToast("开始下载"));
        // A failed download leaves no notification and starts no install activity.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
