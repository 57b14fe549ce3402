/*
 * Settings screen that lists the user's setting modules, followed by fixed cache and logout rows,
 * and that owns a confirmation dialog for logging out. setupUI binds the layout, builds the dialog
 * and then starts getUserInfoTask. The task's result is stored in accountBean, and initData
 * rebuilds the list from it. The first initData call in setupUI finds accountBean still null and
 * returns, so the list appears only after the task completes.
 */
package com.mivaren.niuequip.activity.account;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.activity.base.MyApplication;
import com.mivaren.niuequip.adapter.SetAdapter;
import com.mivaren.niuequip.dialog.ConfirmDialog;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.account.AccountBean;
import com.mivaren.niuequip.model.account.UserManager;
import com.mivaren.niuequip.model.account.UserModuleBean;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip_en.R;

import java.util.ArrayList;
import java.util.List;

public class SetActivity extends BaseActivity {

    @Bind(R.id.lv_main)
    ListView lvMain;
    private UserManager userManager = new UserManager();
    private AccountBean accountBean;
    private ConfirmDialog mConfirmDialog;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        // Keeps the keyboard hidden on entry and resizes the window when it does appear.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_set);
        setTitle(getResources().getString(R.string.setting));
        ButterKnife.bind(this);
        initView();
        showLoading();
        initData();
        new getUserInfoTask().execute();
    }

    private void initView() {

        // The dialog is built once and reused. Its confirm listener clears the logged-in user
        // through ActivityUtil and closes this screen; the cancel listener only dismisses the
        // dialog.
        mConfirmDialog = new ConfirmDialog(SetActivity.this);
        mConfirmDialog.setTitle(R.string.logout_app_text);
        mConfirmDialog.hideEditText();
        mConfirmDialog.setMsg(MyApplication.getContext().getString(R.string.logout_app_text1));
        mConfirmDialog.setCommit_text(MyApplication.getContext().getString(R.string.pickerview_submit));
        mConfirmDialog.setCancel_text(MyApplication.getContext().getString(R.string.pickerview_cancel));

        mConfirmDialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mConfirmDialog.dismiss();
                ActivityUtil.clearUserByLoginOut(SetActivity.this);
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mConfirmDialog.dismiss();
            }
        });
    }

    /**
     * The isShowing check keeps a second call from showing the dialog again while it is already
     * open.
     */
    private void loginOut() {
        if (!mConfirmDialog.isShowing()) {
            mConfirmDialog.show();
        }

    }

    private void initData() {
        // Returns early while no account is loaded. It also does nothing when Modules is empty, in
        // which case no adapter is set and the list stays blank.
        if (accountBean == null) return;

        if (!BaseUtils.isEmpty(accountBean.Modules)) {
            List<UserModuleBean> list = new ArrayList<>();
            for (UserModuleBean bean : accountBean.Modules
                    ) {
                // Only modules tagged 'setting' are kept; any other tag falls through the switch
                // and is dropped.
                switch (bean.tag) {
                    case "setting":
                        list.add(bean);
                        break;
                }
            }
            // The two fixed rows use action 'other' and are appended after the server modules.
            // With two setting modules, for example, the list holds four rows in that order.
            UserModuleBean cache = new UserModuleBean();
            cache.action = "other";
            cache.name = getString(R.string.cache);
            list.add(cache);
            UserModuleBean logout = new UserModuleBean();
            logout.action = "other";
            logout.name = getString(R.string.logout);
            list.add(logout);
            SetAdapter mSetAdapter = new SetAdapter(list);
            lvMain.setAdapter(mSetAdapter);
        }
    }


    private class getUserInfoTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... strings) {
            return userManager.getUserInfo();
        }

        @Override
        protected void onPostExecute(BaseResult result) {
            // The progress shown in setupUI is dismissed whatever the result. A failed fetch
            // leaves accountBean null, so initData does nothing.
            dismissProgressDialog();
            accountBean = CommResult(result, AccountBean.class);
            initData();
        }
    }
}
