/*
 * Turns pushed messages into status bar notifications. onReceive handles only action code 10001:
 * it decodes the byte payload to a JSON string and parses it into a PushMessageBean. It then posts
 * a notification whose tap opens PushMsgCommonActivity with the bean in its extras. The id counter
 * is static, so all receiver instances draw from the same sequence.
 */
package com.mivaren.niuequip.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.mivaren.niuequip.activity.base.PushMsgCommonActivity;
import com.mivaren.niuequip.model.PushMessageBean;
import com.mivaren.niuequip.util.JsonUtil;
import com.mivaren.niuequip_en.R;

public class PushMsgReceiver extends BroadcastReceiver {

    private String detailInfoKey = "";
    private String voiceKey = "";
    private String vibrateKey = "";
    /**
     * The last notification id; each push takes the next, so none replaces another.
     */
    private static int notificationId = (int) (System.currentTimeMillis() / 1000);

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // getInt yields 0 when the extras have no action entry, which falls to default and is
        // ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                   // Decodes the bytes with the platform's default charset.
                   String json = new String(payload);
                    System.out.println(json);
                    GetObjectByJson(context, json);
                }
                break;
            default:
                break;
        }
    }

    private void GetObjectByJson(Context context, String json) {
        PushMessageBean bean = JsonUtil.toObject(
                PushMessageBean.class, json);
        // A null result from JsonUtil means no notification is shown for this push.
        if (bean != null) {
            CreateNotification(context, bean);
        }
    }

    private void CreateNotification(Context context, PushMessageBean bean) {
        NotificationManager mNotificationService = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context);
        // The content text is null, so only the title shows in the expanded row, and the ticker
        // uses the app_name string.
        notificationBuilder.setContentTitle(bean.title)
                .setContentText(null)
                .setTicker(context.getString(com.mining.app.zxing.R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT).setAutoCancel(true)
                .setOngoing(false)
                .setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = notificationBuilder.build();
        Bundle bd = new Bundle();
        // The target activity reads the bean back from its intent under the key pushbean.
        bd.putSerializable("pushbean", bean);
        // 向通知栏发通知
        Intent notificationIntent = new Intent();
        notificationIntent.putExtras(bd);
        notificationIntent
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_ACTIVITY_SINGLE_TOP
        // 点击的时候，当前intent对应的唯一的activity存在的话就不创建,回调activity中调用
        // onNewIntent(intent)方法；
        notificationIntent.setClass(context,
                PushMsgCommonActivity.class);
        // The notification's id is also its request code, so each notification keeps its own bean.
        int id = ++notificationId;
        // FLAG_UPDATE_CURRENT replaces the extras of any existing pending intent that matches this
        // one and has the same request code.
        PendingIntent contentItent = PendingIntent.getActivity(context, id,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The tap target is set directly on the built Notification rather than through the
        // builder.
        notification.contentIntent = contentItent;
        // 发动通知
        mNotificationService.notify(id, notification);
    }
}
