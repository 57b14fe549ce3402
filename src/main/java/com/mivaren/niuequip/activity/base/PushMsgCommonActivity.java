/*
 * Entry activity for a push message. It reads a serialized PushMessageBean from the "pushbean"
 * extra and finishes at once if the extras or the bean are missing. Otherwise it opens the home
 * screen, or LoadingActivity when the home screen is not running, and hands the bean to PushTask.
 * The window is fullscreen and has no title.
 */
package com.mivaren.niuequip.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.mivaren.niuequip.HomeTabActivity;
import com.mivaren.niuequip.activity.LoadingActivity;
import com.mivaren.niuequip.model.PushMessageBean;
import com.mivaren.niuequip.receiver.PushTask;
import com.mivaren.niuequip.util.ActivityUtil;

public class PushMsgCommonActivity extends Activity {

	private PushMessageBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Bundle data = getIntent().getExtras();
		if (data == null) {
			finish();
			return;
		}

		bean = (PushMessageBean) data.getSerializable("pushbean");
		if (bean == null) {
			finish();
			return;
		}
		jumpActivity();

	}

	/**
	 * If HomeTabActivity is already running, it is brought up directly. Otherwise the app starts
	 * from LoadingActivity. Either way the bean is handed to PushTask to be handled later. This
	 * activity always finishes.
	 */
	private void jumpActivity() {
		if (ActivityUtil.isExtsActivity(PushMsgCommonActivity.this,
				HomeTabActivity.class)) {
			pushJumpActivity(PushMsgCommonActivity.this);
			PushTask.startPushMsg(bean);
		} else {
			ActivityUtil.startActivity(PushMsgCommonActivity.this,
					LoadingActivity.class);
			PushTask.startPushMsg(bean);
		}
		finish();
	}
	/**
	 * Opens HomeTabActivity from the given context.
	 */
	void pushJumpActivity(Context context){
		ActivityUtil.startActivity(context, HomeTabActivity.class);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}



}
