// Stand-in for the support library's android.support.v4.app.NotificationCompat.Builder, over the
// platform android.app.Notification.Builder. Since Android O every notification needs a channel:
// the builder posts to one "default" channel, created on first use.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class NotificationCompat {
    static final String CHANNEL_ID = "default";

    public static class Builder {
        private final Notification.Builder platform;

        public Builder(Context context) {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (nm.getNotificationChannel(CHANNEL_ID) == null) {
                    // The support library's Builder(Context) sets no channel; here, on API 26 and
                    // up, notifications go to a channel labelled with the app's name at default
                    // importance.
                    nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                            context.getApplicationInfo().loadLabel(context.getPackageManager()),
                            NotificationManager.IMPORTANCE_DEFAULT));
                }
                platform = new Notification.Builder(context, CHANNEL_ID);
            } else {
                platform = new Notification.Builder(context);
            }
        }

        public Builder setContentTitle(CharSequence title) {
            platform.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            platform.setContentText(text);
            return this;
        }

        public Builder setTicker(CharSequence ticker) {
            platform.setTicker(ticker);
            return this;
        }

        public Builder setWhen(long when) {
            platform.setWhen(when);
            return this;
        }

        public Builder setPriority(int priority) {
            platform.setPriority(priority);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            platform.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setOngoing(boolean ongoing) {
            platform.setOngoing(ongoing);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            platform.setSmallIcon(icon);
            return this;
        }

        public Notification build() {
            return platform.build();
        }
    }
}
