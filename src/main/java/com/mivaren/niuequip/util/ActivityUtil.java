/*
 * Static helpers shared by screens. A static list tracks live activities, newest first, so they
 * can be finished together. Starter methods build intents by class or by class name, optionally
 * with extras, the new-task flag or a shared-element transition. Other helpers check the login
 * token, log out, show toasts, style text ranges and open URLs. Logout ties these together: it
 * blanks the stored credentials, finishes the tracked activities, then opens the login screen.
 */
package com.mivaren.niuequip.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaren.niuequip.activity.account.LoginForAccountActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtil {
	/**
	 * Static flag that lasts for the process; within this class it is only read by getFollow and
	 * written by setIsFollow.
	 */
	private static boolean isFollow;
	/**
	 * Tracked activities with the newest at index 0; an entry stays referenced until
	 * removeActivity drops it.
	 */
	private static List<Activity> activityList = new ArrayList<Activity>();

	public static boolean getFollow(){
		return isFollow;
	}

	public static void setIsFollow(boolean isFollow){
		ActivityUtil.isFollow=isFollow;
	}

	/**
	 * 组建加入集合
	 */
	public static void pushActivity(Activity activity) {
		// Activity does not override equals, so contains compares identity and the same instance
		// is never added twice.
		if (!activityList.contains(activity))
			activityList.add(0, activity);
	}

	/**
	 * 销毁组建
	 */
	public static void removeActivity(Activity activity) {
		// Removing an activity that is not in the list does nothing.
		activityList.remove(activity);
	}

	/**
	 * 销毁所有Activity
	 */
	public static void clearAllActivity() {
		// Entries are only finished here, not removed; the list shrinks only through
		// removeActivity. Any exception ends the loop and is swallowed.
		try {
			for (Activity activity : activityList) {
				if (activity != null) {
					activity.finish();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 按指定排除信息，销毁集合里所有指定外的Activity
	 * 
	 * @param eliminateInfo
	 *        不销毁的Activity完整类名
	 */
	public static void clearAllActivity(String... eliminateInfo) {
		// Activities whose full class name matches any given name are left running; with no names,
		// all are finished.
		try {
			// The match compares getClass().getName() exactly, so a subclass of an excluded
			// activity is still finished.
			for (Activity activity : activityList) {
				boolean isEliminate = false;
				for (String string : eliminateInfo) {
					if (activity != null) {
						String pck = activity.getClass().getName();
						if (pck.equals(string)) {// 当集合里的activity名称等于排除名称时，不销毁
							isEliminate = true;
							break;
						}
					}
				}
				if (!isEliminate)// 当isEliminate等于False时，继续销毁集合里剩下的activity
					activity.finish();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 判断某个Activity是否为运行中任务的根Activity
	 */
	public static boolean isExtsActivity(Context context, Class<?> activityClass) {
		// resolveActivity returns null when the class is not a declared activity of this app, and
		// then the method returns false without looking at tasks.
		Intent intent = new Intent(context, activityClass);
		ComponentName componentName = intent.resolveActivity(context.getPackageManager());
		if (componentName != null) {
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Looks at no more than 10 running tasks and compares each task's root activity, not
			// its top one.
			List<ActivityManager.RunningTaskInfo> list = manager.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo runningTaskInfo : list) {
				if (runningTaskInfo.baseActivity.equals(componentName)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 页面间传递
	 */
	public static void startActivity(Context context, Class<?> activityClass) {
		// Without FLAG_ACTIVITY_NEW_TASK the new activity joins the caller's task, which needs an
		// Activity context; the NewTask variants below add the flag for other contexts.
		Intent it = new Intent();
		it.setClass(context, activityClass);
		context.startActivity(it);
	}

	/**
	 * 页面间传递 数据
	 */
	public static void startActivity(Context context, Class<?> activityClass, Bundle bundle) {
		Intent it = new Intent();
		it.setClass(context, activityClass);
		// The started activity reads these values back through getIntent().getExtras().
		it.putExtras(bundle);
		context.startActivity(it);
	}

	/**
	 * A页面带动B页面
	 */
	public static void startNewTaskActivity(Context context, Class<?> activityClass) {
		Intent it = new Intent();
		// FLAG_ACTIVITY_NEW_TASK lets a receiver, service or application context start the
		// activity.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setClass(context, activityClass);
		context.startActivity(it);
	}

	/**
	 * A页面带动B页面 携带数据
	 */
	public static void startNewTaskActivity(Context context, Class<?> activityClass, Bundle bundle) {
		Intent it = new Intent();
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setClass(context, activityClass);
		it.putExtras(bundle);
		context.startActivity(it);
	}

	/**
	 * 页面间传递
	 */
	public static void startClassActivity(Context context, String className) {
		Intent it = new Intent();
		// className must be a full class name inside this app's package.
		it.setClassName(context, className);
		context.startActivity(it);
	}

	/**
	 * 页面间传递 数据
	 */
	public static void startClassActivity(Context context, String className, Bundle bundle) {
		Intent it = new Intent();
		// The class name is only checked when startActivity runs, which throws
		// ActivityNotFoundException if no such activity is declared.
		it.setClassName(context, className);
		it.putExtras(bundle);
		context.startActivity(it);
	}

	/**
	 * A页面带动B页面
	 */
	public static void startNewTaskClassActivity(Context context, String className) {
		Intent it = new Intent();
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setClassName(context, className);
		context.startActivity(it);
	}

	/**
	 * A页面带动B页面 携带数据
	 */
	public static void startNewTaskClassActivity(Context context, String className, Bundle bundle) {
		Intent it = new Intent();
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setClassName(context, className);
		it.putExtras(bundle);
		context.startActivity(it);
	}

	/**
	 * A页面带动B页面 携带数据，使用共享元素转场
	 */
	public static void startNewTaskShareClassActivity(Context context, String className, Bundle bundle, View shareView, String shareKey) {
		Intent it = new Intent();
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.setClassName(context, className);
		it.putExtras(bundle);
		// Shared-element transitions exist from Lollipop onward; below that, the same intent
		// starts with the default animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The cast requires context to be an Activity here, and shareKey must match the
			// transition name of the corresponding view in the target screen.
			ActivityOptions options =
					ActivityOptions.makeSceneTransitionAnimation((Activity) context, shareView, shareKey);
			context.startActivity(it, options.toBundle());
		} else {
			context.startActivity(it);
		}
	}

	/**
	 * 查看是否登录
	 */
	public static boolean isLogined(Context context) {
		try {
			// A user counts as logged in when the stored token is non-empty; if reading the
			// preference throws, the user counts as logged out.
			return !BaseUtils.isEmpty(BaseUtils.getPreference(context, "token"));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 提示消息
	 */
	public static void showToast(Context context, String str) {
		// Toast.makeText needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 退出清空登录信息
	 */
	public static void clearUserByLoginOut(Context context) {
		// Blanking the token first makes isLogined return false from here on.
		BaseUtils.setPreference(context, "token", "");
		BaseUtils.setPreference(context, "userType", "");
		BaseUtils.setPreference(context, "roleId", "");
		// Tracked activities are finished before the login screen is started, so the new login
		// screen is not among those finished.
		ActivityUtil.clearAllActivity();
		ActivityUtil.startActivity(context, LoginForAccountActivity.class);
	}

	/**
	 * 将指定范围的文字设为12dp粗体
	 */
	public static void setSpanStringText(Context context, TextView textView, String totalStr, int start, int end) {
		SpannableString s = new SpannableString(totalStr);
		// start and end are character indices with end exclusive, and setSpan throws if they fall
		// outside totalStr. For totalStr "Total 100", start 6 and end 9 style "100". The size is
		// 12 dp converted to pixels.
		s.setSpan(new AbsoluteSizeSpan(BaseUtils.dp2px(context, 12)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(s);
	}

	public static void setSpanStringColorAndSize(Context context, TextView textView, String totalStr, int start, int end, int color, int size) {
		SpannableString s = new SpannableString(totalStr);
		// The size here is in sp and goes through BaseUtils.sp2px, while the neighbouring methods
		// take dp through dp2px.
		s.setSpan(new AbsoluteSizeSpan(BaseUtils.sp2px(context, size)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(s);
	}

	public static void setSpanStringTextWithColor(Context context, TextView textView, String totalStr, int start, int end) {
		SpannableString s = new SpannableString(totalStr);
		// Uses a fixed 16 dp size and a fixed hex colour, which Color.parseColor parses on every
		// call.
		s.setSpan(new AbsoluteSizeSpan(BaseUtils.dp2px(context, 16)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		s.setSpan(new ForegroundColorSpan(Color.parseColor("#4960E1")), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(s);
	}

	public static void setSpanTextBoldWithColor(Context context, TextView textView, String totalStr, int start, int end, int textSize, int textColor) {
		SpannableString s = new SpannableString(totalStr);
		// textSize is in dp, and textColor must be a packed ARGB colour int, not a resource id.
		s.setSpan(new AbsoluteSizeSpan(BaseUtils.dp2px(context, textSize)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		s.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(s);
	}

	/**
	 * 两行文字，指定范围设置字号、粗体和颜色
	 */
	public static void setSpanTextColorWithStyle(Context context, TextView text, String ssb_1, String ssb_2, int start, int end, int textSize, int textColor) {
		// Indices count across the joined text, including the newline. With ssb_1 "Total" (5
		// chars), ssb_2 begins at index 6, so styling a second line of "12" takes start 6 and end
		// 8.
		SpannableString spanString = new SpannableString(String.format("%s\n%s", ssb_1, ssb_2));
		spanString.setSpan(new AbsoluteSizeSpan(BaseUtils.sp2px(context, textSize)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		text.setText(spanString);
	}

	public static void setSpanTextColorWithStyle(TextView text, String ssb_1, String ssb_2, int start, int end, int color) {
		SpannableString spanString = new SpannableString(String.format("%s\n%s", ssb_1, ssb_2));
		// No size span is set, so the styled range keeps the TextView's own text size.
		spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		spanString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		text.setText(spanString);
	}


	/**
	 * 打开浏览器
	 */
	public static void openBrowser(Context context, String url) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// Uri.parse does no validation; if no installed app handles the URI, startActivity throws
		// ActivityNotFoundException.
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		context.startActivity(intent);
	}
}
