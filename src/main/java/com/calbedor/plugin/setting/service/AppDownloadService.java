/*
 * Downloads APKs on background threads, shows one progress notification per download and hands
 * each finished file to the installer. onStartCommand starts a DownloadThread for each new URL.
 * The thread registers itself in threads under that URL, streams the body into the APK directory
 * and posts start, update, completion or exception messages to handler. The handler runs on the
 * main thread, updates the notification, installs the file, unregisters the thread and stops the
 * service once no download is left. The same service also receives the intent from a finished
 * notification and launches or installs the downloaded app.
 */
package com.calbedor.plugin.setting.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.RemoteViewHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.mainlib.utils.FileUtil;
import com.calbedor.plugin.setting.bean.AppRecommandEntity;
import com.calbedor.plugin.setting.util.SysUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class AppDownloadService extends Service {

    public static final String TAG = "AppDownloadService";

    /**
     * This extra holds a serializable AppRecommandEntity and starts a download. The next four
     * extras are put by completeNotification and tell the service to launch or install an app that
     * is already downloaded.
     */
    public static final String BUNDLE_APP_ENTITY = "bundle_app_entity";

    public static final String BUNDLE_PACKAGE_NAME = "bundle_package_name";

    public static final String BUNDLE_VERSION_NAME = "bundle_version_name";

    public static final String BUNDLE_DOWNLOAD_URL = "bundle_download_url";

    public static final String BUNDLE_LAUNCH_ENABLED = "bundle_launch_enabled";

    /**
     * 开始
     */
    public static final int MESSAGE_START = 1;

    /**
     * 完成
     */
    public static final int MESSAGE_COMPLETION = 2;

    /**
     * 更新
     */
    public static final int Message_UPDATE = 3;

    /**
     * 异常
     */
    public static final int MESSAGE_EXCEPTION = 4;

    private NotificationManager notificationManager;

    /**
     * Static, so ids keep rising across service instances. Each download takes the next value,
     * starting at 55556, and uses it as both its notification id and its PendingIntent request
     * code.
     */
    private static int baseNotificationCode = 55555;

    /**
     * Keyed by download URL. Every shown read and write of the map happens on the main thread, in
     * the lifecycle callbacks and the handler, never inside DownloadThread.run.
     */
    private Map<String, DownloadThread> threads = new HashMap<String, DownloadThread>();

    /**
     * msg.obj is always the download URL. Messages for a URL no longer in threads are dropped,
     * because that download was stopped or cancelled. This includes the exception a cancelled
     * thread posts when its loop ends early.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String key = (String) msg.obj;
            if (threads.containsKey(key)) {
                DownloadThread thread = threads.get(key);
                AppRecommandEntity entity = thread.getAppEntity();
                switch (msg.what) {
                case MESSAGE_START:
                    // The notification object is created here and stored on the thread. Later
                    // update and completion messages modify this same object, so START must arrive
                    // first. It does, because the thread posts it before any other message and the
                    // queue is first in, first out.
                    thread.setNotification(buildNotification(entity.getAppName(), thread.getIcon(), thread.getNotificationCode()));
                    notificationManager.notify(thread.getNotificationCode(), thread.getNotification());
                    Toast.makeText(getApplicationContext(), "开始下载", Toast.LENGTH_SHORT).show();
                    break;
                case MESSAGE_COMPLETION:
                    if (!thread.isCancel()) {
                        // Installs from the file named getAppUrlScheme in the APK directory, the
                        // same name run() wrote to.
                        SysUtil.install(getApplicationContext(), Uri.fromFile(new File(DiskUtil.SaveDir.getSDCARDApks(), entity.getAppUrlScheme())));
                        notificationManager.notify(thread.getNotificationCode(),
                            completeNotification(thread.getNotification(), thread.getIcon(), thread.getNotificationCode(), entity));
                        Toast.makeText(AppDownloadService.this, "下载完成", Toast.LENGTH_SHORT)
                            .show();
                        // Unregisters the finished download before the size check, so the last
                        // completion can stop the service.
                        thread.doStop();
                    }
                    if (threads.size() == 0) {
                        stopSelf();
                    }
                    break;
                case Message_UPDATE:
                    // arg1 carries the percentage worked out in run().
                    notificationManager.notify(thread.getNotificationCode(),
                        updateNotification(thread.getNotification(), entity.getAppName(), thread.getIcon(), msg.arg1,
                            thread.getNotificationCode()));
                    break;
                case MESSAGE_EXCEPTION:
                    // Removes the notification and unregisters the thread. doCancel also sets the
                    // flag that ends the read loop.
                    notificationManager.cancel(thread.getNotificationCode());
                    Toast.makeText(AppDownloadService.this, "下载失败", Toast.LENGTH_SHORT).show();
                    thread.doCancel();
                    break;
                default:
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Intent can be null when the system restarts the service, and then nothing is started or
        // stopped.
        if (intent != null) {
            AppRecommandEntity entity = (AppRecommandEntity) intent.getSerializableExtra(BUNDLE_APP_ENTITY);
            if (entity != null && !TextUtils.isEmpty(entity.getDownUrl())) {
                // A URL that is already downloading is rejected with a toast instead of starting a
                // second thread.
                if (!threads.containsKey(entity.getDownUrl())) {
                    doDownload(entity);
                } else {
                    Toast.makeText(getApplicationContext(), "正在下载", Toast.LENGTH_SHORT).show();
                }
            }
            String packageName = intent.getStringExtra(BUNDLE_PACKAGE_NAME);
            String versionName = intent.getStringExtra(BUNDLE_VERSION_NAME);
            String url = intent.getStringExtra(BUNDLE_DOWNLOAD_URL);
            boolean launchEnabled = intent.getBooleanExtra(BUNDLE_LAUNCH_ENABLED, true);
            // This is the path for a click on a finished notification. It is skipped while the
            // same URL is downloading again. An intent can carry both the entity and these extras,
            // in which case both branches run.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(url) && !threads.containsKey(url)) {  //已下载完成的应用：允许启动时先尝试启动，否则安装已下载的APK
                if(launchEnabled){
                    if(!SysUtil.launchApp(getApplicationContext(), packageName, versionName)){
                        // The APK is looked up by packageName. completeNotification puts
                        // getAppUrlScheme under BUNDLE_PACKAGE_NAME, which matches the file name
                        // the thread saved.
                        File apkFile = new File(DiskUtil.SaveDir.getSDCARDApks(), packageName);
                        if (apkFile.exists()) {
                            SysUtil.install(getApplicationContext(), Uri.fromFile(apkFile));
                        }
                    }
                } else {
                    File apkFile = new File(DiskUtil.SaveDir.getSDCARDApks(), packageName);
                    if (apkFile.exists()) {
                        SysUtil.install(getApplicationContext(), Uri.fromFile(apkFile));
                    }
                }
            }
            // Stops the service when the intent started nothing, such as a notification click. A
            // download started above is already in threads, so it keeps the service alive.
            if(threads.size() == 0){
                stopSelf();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (threads.size() > 0) {
            // doCancel removes the entry from threads, so the loop walks a copy.
            for (Map.Entry<String, DownloadThread> en : new HashMap<String, DownloadThread>(threads).entrySet()) {
                en.getValue().doCancel();
            }
        }
        super.onDestroy();
    }

    /**
     * The counter is raised before the thread is built, so each download gets its own id. doStart
     * registers the thread before it runs.
     */
    private void doDownload(AppRecommandEntity entity) {
        baseNotificationCode++;
        DownloadThread thread = new DownloadThread(entity, baseNotificationCode);
        thread.doStart();
    }

    /**
     * The click intent has no extras, so tapping an in-progress notification reaches
     * onStartCommand as a no-op. The ongoing and no-clear flags stop the user from swiping it
     * away. The first view shows progress 0 of 100 with empty text.
     */
    private Notification buildNotification(String appName, Bitmap icon, int notifyCode) {
        PendingIntent pendingIntent = PendingIntent.getService(this, notifyCode, new Intent(this,
            AppDownloadService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        int notiRes = ResUtil.getLibDrawableResource(PluginContext.getInstance().getContext(), "ahlib_download_app_icon");
        Notification notification = new Notification(notiRes, "应用下载", System.currentTimeMillis());
        notification.flags = notification.flags | Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        RemoteViews rv = RemoteViewHelper.createRemoteViews4AppDownload(getApplicationContext(), appName, icon, "", 100, 0, true);
        notification.contentView = rv;
        notification.contentIntent = pendingIntent;
        return notification;
    }

    /**
     * Rebuilds the RemoteViews on the existing Notification. A negative rate shows no percentage
     * text. For example, a rate of 40 shows "40%" with the bar at 40 of 100.
     */
    private Notification updateNotification(Notification notification, String appName, Bitmap icon, int rate, int notifyCode) {
        PendingIntent pendingIntent = PendingIntent.getService(this, notifyCode, new Intent(this,
            AppDownloadService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews rv = RemoteViewHelper.createRemoteViews4AppDownload(getApplicationContext(), appName, icon, rate >= 0 ? rate + "%" : "",
            100, rate, false);
        notification.contentView = rv;
        notification.contentIntent = pendingIntent;
        return notification;
    }

    /**
     * Assigning flags, rather than OR-ing them, drops the ongoing and no-clear flags, so the user
     * can now dismiss the notification and a click cancels it. FLAG_UPDATE_CURRENT with the same
     * request code replaces the extras of the earlier pending intent.
     */
    private Notification completeNotification(Notification notification, Bitmap icon, int notifyCode, AppRecommandEntity appRecommandEntity) {
        // 点击完成状态的通知时回到本服务，由其启动或安装应用
        Intent intent = new Intent(this, AppDownloadService.class);
        intent.putExtra(BUNDLE_PACKAGE_NAME, appRecommandEntity.getAppUrlScheme());
        if(appRecommandEntity.getVersionName() != null){
            intent.putExtra(BUNDLE_VERSION_NAME, appRecommandEntity.getVersionName());
        }
        intent.putExtra(BUNDLE_DOWNLOAD_URL, appRecommandEntity.getDownUrl());
        intent.putExtra(BUNDLE_LAUNCH_ENABLED, appRecommandEntity.isLaunchEnabled());
        PendingIntent pendingIntent = PendingIntent.getService(this, notifyCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews rv = RemoteViewHelper.createRemoteViews4AppDownload(getApplicationContext(), appRecommandEntity.getAppName(), icon, "100%",
            100, 100, false);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = rv;
        notification.contentIntent = pendingIntent;
        return notification;
    }

    /**
     * Called from the download thread. The message is handled later on the handler's thread.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj) {
        handler.obtainMessage(what, arg1, arg2, obj).sendToTarget();
    }

    /**
     * Its fields are set on the download thread or the main thread and read by the handler. The
     * public start() is disabled, so only doStart runs it.
     */
    private class DownloadThread extends Thread {

        public DownloadThread(AppRecommandEntity appEntity, int notificationCode) {
            this.appEntity = appEntity;
            this.notificationCode = notificationCode;
        }

        private Notification notification;

        public void setNotification(Notification notification) {
            this.notification = notification;
        }

        public Notification getNotification() {
            return notification;
        }

        private int notificationCode;

        public int getNotificationCode() {
            return notificationCode;
        }

        private AppRecommandEntity appEntity;

        public AppRecommandEntity getAppEntity() {
            return appEntity;
        }

        private Bitmap icon;

        public Bitmap getIcon() {
            return icon;
        }

        @Override
        public void run() {
            // Uses the cached icon file when it exists and can be read. Otherwise it falls back to
            // the bundled drawable.
            File iconFile = FileUtil.getBitmapFile(appEntity.getIconUrl());
            int pImgID = ResUtil.getLibDrawableResource(PluginContext.getInstance().getContext(), "ahlib_download_notification");
            if(iconFile != null && iconFile.exists()){
                try (FileInputStream iconIn = new FileInputStream(iconFile)) {
                    icon = BitmapFactory.decodeStream(iconIn);
                }catch (IOException e) {
                    LogUtil.e(TAG, e.toString());
                    icon = BitmapFactory.decodeResource(getResources(), pImgID);
                }
            }else {
                icon = BitmapFactory.decodeResource(getResources(), pImgID);
            }
            // Sent after the icon is loaded, so the first notification already shows it.
            sendMessage(MESSAGE_START, 0, 0, appEntity.getDownUrl());
            // Progress is reported each time downloaded/size reaches this threshold, which then
            // grows by 0.1.
            double nextReportFraction = 0.0;
            @SuppressWarnings("resource")
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(appEntity.getDownUrl().trim());
            FileOutputStream out = null;
            InputStream in = null;
            int downloadSize = 0;
            try {
                HttpResponse response = client.execute(httpGet);
                HttpEntity entity = response.getEntity();
                long size = entity.getContentLength();
                // A cancel that arrives before the body is read leaves no file opened.
                if ((in = entity.getContent()) != null && !isCancel) {
                    File appfile = new File(DiskUtil.SaveDir.getSDCARDApks(), appEntity.getAppUrlScheme());
                    out = new FileOutputStream(appfile);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    // An initial update with arg1 0 shows 0% before any bytes are read.
                    sendMessage(Message_UPDATE, 0, 0, appEntity.getDownUrl());
                    // 每完成约10%发送一次进度
                    while ((length = in.read(buffer)) != -1 && !isCancel) {
                        out.write(buffer, 0, length);
                        downloadSize += length;
                        // For example, with size 1,000,000 the first 1024-byte read gives 0.001 ≥
                        // 0.0, which reports 0% and moves the threshold to 0.1. The next report
                        // comes at 100,000 bytes or more. When size is -1 the fraction is
                        // negative, so no progress is reported.
                        if ((downloadSize * 1.0 / size) >= nextReportFraction) {
                            nextReportFraction += 0.1;
                            int progress = (int) (downloadSize * 100.0 / size);
                            sendMessage(Message_UPDATE, progress, 0, appEntity.getDownUrl());
                        }
                    }
                }
                // A size of -1 means the server sent no length, so only a known length is compared.
                // An answer other than 200 is the server's error page, not the file.
                if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK || (size >= 0 && size != downloadSize)) {
                    // A cancelled download also reaches this point, because its loop ended short
                    // of size. The handler ignores that message, since doCancel has already
                    // removed the URL.
                    sendMessage(MESSAGE_EXCEPTION, 0, 0, appEntity.getDownUrl());
                } else {
                    sendMessage(MESSAGE_COMPLETION, 0, 0, appEntity.getDownUrl());
                }
                if (out != null) {
                    out.flush();
                }
            } catch (Exception e) {
                sendMessage(MESSAGE_EXCEPTION, 0, 0, appEntity.getDownUrl());
                LogUtil.e(TAG, e.toString());
            } finally {
                // Releases the response stream and the connection, and closes the file on every path.
                client.getConnectionManager().shutdown();
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, e.toString());
                }
            }
        }

        /**
         * Volatile, because the main thread writes the flag and the read loop on the download
         * thread checks it.
         */
        private volatile boolean isCancel;

        public boolean isCancel() {
            return isCancel;
        }

        // 屏蔽直接启动，只能通过doStart启动
        @Override
        public synchronized void start() {

        }

        /**
         * Registers under the URL before the thread runs, so the handler's first message finds the
         * entry. It calls super.start because the overridden start does nothing.
         */
        public void doStart() {
            threads.put(appEntity.getDownUrl(), this);
            isCancel = false;
            super.start();
        }

        /**
         * Only unregisters the thread and does not stop it. Any later messages for this URL are
         * ignored.
         */
        public void doStop() {
            threads.remove(appEntity.getDownUrl());
        }

        /**
         * The flag ends the read loop after the current read. The entry is then removed from
         * threads.
         */
        public void doCancel() {
            isCancel = true;
            doStop();
        }
    }
}
