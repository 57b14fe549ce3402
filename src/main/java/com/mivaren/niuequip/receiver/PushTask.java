/*
 * Keeps a pending push message in static state. startPushMsg stores it. A later handerPushMsg call
 * stores the given context and, if a message is held, jumps to HomeTabActivity half a second
 * later.
 */
package com.mivaren.niuequip.receiver;

import android.content.Context;
import android.os.Handler;

import com.mivaren.niuequip.HomeTabActivity;
import com.mivaren.niuequip.model.PushMessageBean;
import com.mivaren.niuequip.util.ActivityUtil;

public class PushTask {

    public static PushMessageBean mPushMessageBean;
    private static Context context;

    public static void startPushMsg(PushMessageBean bean) {
        mPushMessageBean = bean;
    }

    public static void handerPushMsg(Context ctx) {
        context = ctx;
        if(mPushMessageBean!=null) {
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // with a Looper.
            handler.postDelayed(new splashhandler(), 500);
        }
    }

    static class splashhandler implements Runnable {
        public void run() {
            // 跳转到首页
            pushJumpActivity();
        }
    }

    static void pushJumpActivity() {
        ActivityUtil.startActivity(context, HomeTabActivity.class);

    }
}
