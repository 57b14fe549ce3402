/*
 * Splash screen: it starts the push SDK, then fetches the guide and tab config in the background
 * and caches it under "tab.s" for GuideActivity and HomeTabActivity. 200 ms after a successful
 * load it opens the guide on first run, and login or home otherwise, depending on the stored
 * token. A failed load shows a toast and closes. The language buttons go straight to home.
 */
package com.mivaren.niuequip.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.mivaren.niuequip.HomeTabActivity;
import com.mivaren.niuequip.activity.account.LoginForAccountActivity;
import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.GuideManager;
import com.mivaren.niuequip.model.start.GuideBean;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.util.FileUtil;
import com.mivaren.niuequip_en.R;

public class LoadingActivity extends BaseActivity {

    private GuideBean bean;

    private GuideManager guideManager = new GuideManager();

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_loading);
        setTitleVisibility(View.GONE);
        // The push SDK is initialized before InitPushClientID asks it for a client id.
        PushManager.getInstance().initialize(this.getApplicationContext(), null);

        new GetGuideTask().execute();

        //个推
        InitPushClientID();
    }

    //语言切换
    public void english(View v) {
        // Switches language and opens home directly, skipping the guide and login checks;
        // finishing here makes the pending splash runnable return early.
        BaseUtils.get().refreshLanguage("en");
        Intent intent = new Intent(LoadingActivity.this, HomeTabActivity.class);
        startActivity(intent);
        finish();
    }

    //语言切换
    public void chinese(View v) {
        BaseUtils.get().refreshLanguage("zh");
        Intent intent = new Intent(LoadingActivity.this, HomeTabActivity.class);
        startActivity(intent);
        finish();
    }


    private class GetGuideTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... values) {
            return guideManager.guideList(LoadingActivity.this);
        }


        protected void onPostExecute(BaseResult result) {
            dismissProgressDialog();
            bean = CommResult(result, GuideBean.class);
            if (bean != null) {
                // Routing runs 200 ms later on the main thread.
                new Handler().postDelayed(new splashhandler(), 200);
                FileUtil.SaveObjectFile(LoadingActivity.this, bean, "tab.s");

            } else {
                showToast("数据加载失败");
                finish();
            }
        }

    }

    class splashhandler implements Runnable {

        public void run() {
            // A language button has already opened home.
            if (isFinishing()) {
                return;
            }
            // "First" is set to "1" when the guide is opened, so later launches skip the guide.
            if (!BaseUtils.getPreference(LoadingActivity.this, "First").equals("1")) {
                ActivityUtil.startActivity(LoadingActivity.this, GuideActivity.class);
                BaseUtils.setPreference(LoadingActivity.this, "First", "1");
                finish();
            } else {
                if(BaseUtils.isEmpty(BaseUtils.getPreference(LoadingActivity.this,"token"))){
                    ActivityUtil.startActivity(LoadingActivity.this, LoginForAccountActivity.class);
                    finish();
                }else{
                    ActivityUtil.startActivity(LoadingActivity.this, HomeTabActivity.class);
                    finish();
                }

            }
        }

    }

    /**
     * Stores the push client id under "clientid" only when the SDK returns a non-empty one.
     */
    public void InitPushClientID() {
        String cid = PushManager.getInstance().getClientid(this);
        if (!BaseUtils.isEmpty(cid)) {
            BaseUtils.setPreference(this, "clientid", cid);

        }
    }


}
