package com.mivaren.uploadmodule;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

/**
 * Background update download: started when the user chooses "后台下载". The download itself keeps
 * running in UpdateVersionUtil's thread; this service keeps the app alive meanwhile and shows
 * UpdateVersionUtil.current_process in a notification, refreshed about once a second, until
 * UpdateVersionUtil.isDowonLoading turns false or the progress reaches 100 %. Then the
 * notification goes and the service stops itself.
 */
public class VersionService extends Service {

    /**
     * A fixed id, so each notify replaces the same notification and one cancel removes it.
     */
    private static final int NOTIFY_ID = 0x7e51;
    private static final long INTERVAL = 1000;

    private NotificationManager notificationManager;
    /**
     * The loop runs on the main thread, like onStartCommand, so "running" is only read and written
     * there.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running = false;

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            // Checked before the first notify, so a download that has already ended shows no
            // notification.
            if (!UpdateVersionUtil.isDowonLoading || UpdateVersionUtil.current_process >= 100) {
                running = false;
                notificationManager.cancel(NOTIFY_ID);
                stopSelf();
                return;
            }
            notificationManager.notify(NOTIFY_ID, buildNotification(UpdateVersionUtil.current_process));
            // The loop reposts itself; it stops only through the branch above or onDestroy.
            handler.postDelayed(this, INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while the loop runs must not start a second loop.
        if (!running) {
            // Set before posting, so a second start before the first tick does not post again.
            running = true;
            handler.post(updateProgress);
        }
        // Not restarted after being killed: the progress it shows comes from the download thread
        // in this process.
        return START_NOT_STICKY;
    }

    private Notification buildNotification(int process) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // Ongoing and not auto-cancelled, so the user cannot dismiss it during the download; only
        // cancel removes it.
        builder.setContentTitle(getString(R.string.app_name))
                .setContentText("正在下载新版本 " + process + "%")
                .setTicker("正在下载新版本")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(false)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher);
        return builder.build();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending tick so it cannot notify after the service is gone; cancel also covers
        // a stop from outside.
        handler.removeCallbacks(updateProgress);
        notificationManager.cancel(NOTIFY_ID);
    }
}
