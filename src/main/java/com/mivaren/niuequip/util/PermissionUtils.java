package com.mivaren.niuequip.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runtime permissions: asks for the missing ones and answers a listener. The request goes through
 * Activity.requestPermissions, so the activity must hand its onRequestPermissionsResult to
 * {@link #onRequestPermissionsResult(Activity, int, String[], int[])}.
 */
public class PermissionUtils {

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    /**
     * Listeners waiting for an answer, by activity and request code.
     */
    private static Map<String, OnPermissionListener> listeners = new HashMap<>();

    /**
     * Calls listener.onPermissionGranted at once when every permission is already granted;
     * otherwise asks the user for the missing ones, and the listener answers when the result is
     * handed to onRequestPermissionsResult with the same activity and request code.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        // Below Android 6.0, permissions are granted at install time, so the listener answers at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.onPermissionGranted();
            return;
        }
        List<String> missing = new ArrayList<>();
        // Only the missing permissions are requested, so grantResults will cover only those.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPermissionGranted();
            return;
        }
        // The listener is stored before the request, so the result can find it. A second request
        // with the same activity and code replaces the earlier listener, and that one then never
        // answers.
        listeners.put(key(activity, requestCode), listener);
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    /**
     * Answers the listener of the request made from this activity with this request code:
     * granted when every permission was granted, denied otherwise (also when the request was
     * cancelled and grantResults is empty). Results of other requests are ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // remove means each listener answers at most once, and a repeated result is ignored.
        OnPermissionListener listener = listeners.remove(key(activity, requestCode));
        if (listener == null) {
            return;
        }
        // An empty grantResults means the request was cancelled, and it counts as denied.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    /**
     * Tells the user that the app lacks a permission (permissionName, e.g. "相机"; "" for the
     * app's permissions in general), with a button to the app's system settings page.
     */
    public static void showTipsDialog(final Activity activity, String permissionName) {
        String name = BaseUtils.isEmpty(permissionName) ? "必要" : permissionName;
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("当前应用缺少" + name + "权限。\n请点击\"设置\"-\"权限\"打开所需权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI opens this app's own details page in the system
                        // settings.
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }

    private static String key(Activity activity, int requestCode) {
        // identityHashCode maps the same Activity object to the same key. A recreated activity,
        // for example after rotation, gets a new key, and its result finds no listener.
        return System.identityHashCode(activity) + ":" + requestCode;
    }
}
