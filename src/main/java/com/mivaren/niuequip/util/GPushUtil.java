package com.mivaren.niuequip.util;

import android.content.Context;
import android.os.AsyncTask;

import com.igexin.sdk.PushManager;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.account.UserManager;

/**
 * Getui push: tells the backend the push client id of the signed-in user.
 */
public class GPushUtil {

    public static GPushUtil create() {
        return new GPushUtil();
    }

    /**
     * Reads the push client id; for a signed-in user whose id differs from the one last sent
     * (preference "sentclientid"; LoadingActivity keeps "clientid" for the logins), stores the new
     * id and sends it to the backend (app/updatecid) off the main thread. Nothing happens while
     * Getui has no id yet.
     */
    public void InitPushClientID(Context context) {
        String cid = PushManager.getInstance().getClientid(context);
        // Getui may not have an id yet on the first start. In that case this returns, and a later
        // call sends the id.
        if (BaseUtils.isEmpty(cid) || !ActivityUtil.isLogined(context)) {
            return;
        }
        if (cid.equals(BaseUtils.getPreference(context, "sentclientid"))) {
            return;
        }
        // The id is stored before sending, and the task's result is never read. So each id is sent
        // once, whatever the backend answers.
        BaseUtils.setPreference(context, "sentclientid", cid);
        new pushClientIdTask().execute(cid);
    }

    private static class pushClientIdTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... values) {
            // This runs on AsyncTask's background thread, because the request must not block the
            // main thread.
            return new UserManager().PushClientID(values[0]);
        }
    }
}
