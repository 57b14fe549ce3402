package com.mivaren.niuequip.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.mivaren.niuequip.activity.base.MyApplication;

import java.io.File;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Locale;

/**
 * Shared helpers: preferences, language, request signatures, device and screen facts, number
 * parsing and input checks.
 */
public class BaseUtils {

    /**
     * Name of the preferences file every key of the app lives in.
     */
    private static final String PREFERENCE_NAME = "niuequip";

    /**
     * The app id sent with every request (HttpHelper's appid).
     */
    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * Shared secret of the request signatures; the backend holds the same value.
     */
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    private static BaseUtils mBaseUtils;

    public static BaseUtils get() {
        // Created lazily without synchronisation. The class has no instance fields, so a second
        // instance created by a race behaves the same.
        if (mBaseUtils == null) {
            mBaseUtils = new BaseUtils();
        }
        return mBaseUtils;
    }

    /*=================================偏好设置===============================*/

    /**
     * @return the stored value, or "" when the key was never set
     */
    public static String getPreference(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // A missing key gives "" rather than null, so callers test it with isEmpty.
        return sp.getString(key, "");
    }

    public static void setPreference(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        // commit writes on the calling thread and returns after the write.
        sp.edit().putString(key, value).commit();
    }

    /**
     * Same as setPreference(Context, String, String) on the application context.
     */
    public static void setPreference(String key, String value) {
        // This needs the application to exist, because getContext() is null before onCreate.
        setPreference(MyApplication.getContext(), key, value);
    }

    /*=================================语言切换===============================*/

    /**
     * Switches the app's strings to the given language ("en" or "zh") by setting the locale on
     * the application's resources, and keeps the choice in the preference "language", which
     * MyApplication applies again on the next start. Screens opened afterwards read their strings
     * in that language.
     */
    public void refreshLanguage(String lang) {
        Context context = MyApplication.getContext();
        Locale locale = Locale.forLanguageTag(lang);
        // The locale also becomes the process default, so formatting that reads Locale.getDefault
        // follows the chosen language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // This works on a copy of the current configuration, so only the locale changes.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        // Screens that are already open keep their old strings until they are created again.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        setPreference(context, "language", lang);
    }

    /*=================================判空===============================*/

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    /*=================================版本和签名===============================*/

    /**
     * @return the installed versionName, or "" when it cannot be read
     */
    public static String getCurVersionName() {
        try {
            Context context = MyApplication.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * @return the current time in whole seconds since the epoch, as text
     */
    public static String getTimestampNow() {
        // The value is whole seconds, not milliseconds. For example, 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * Signature of a request made without a user:
     * md5 = lower-case hex MD5 of (appid + timestamp + secret), in UTF-8, that is
     * md5("YOUR_APP_ID" + timestamp + "YOUR_APP_SECRET").
     */
    public static String APPIdMd5(String timestamp) {
        // The timestamp given here must be the same text that is sent with the request, or the
        // backend computes a different signature.
        return md5(APP_ID + timestamp + APP_SECRET);
    }

    /**
     * Signature of a request made for the signed-in user:
     * md5 = lower-case hex MD5 of (token + timestamp + secret), in UTF-8, where token is the
     * stored preference "token" ("" when signed out), that is
     * md5(token + timestamp + "YOUR_APP_SECRET").
     */
    public static String TokenMd5(String timestamp) {
        String token = getPreference(MyApplication.getContext(), "token");
        return md5(token + timestamp + APP_SECRET);
    }

    private static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // UTF-8 is named explicitly, so the hash does not depend on the device's default
            // charset.
            byte[] bytes = digest.digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0..255, and %02x keeps the leading zero.
                // Byte -1 gives "ff" and byte 10 gives "0a", so the 16-byte digest always becomes
                // 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Every Java platform must provide both MD5 and UTF-8, so this only happens on a
            // broken runtime.
            throw new IllegalStateException("MD5 is not available", e);
        }
    }

    /*=================================设备信息===============================*/

    /**
     * @return the device id (Settings.Secure.ANDROID_ID), or "" when the device has none
     */
    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * @return the calling code of the SIM card's country without "+", e.g. "86", or "" when there
     * is no SIM country or it has no code
     */
    public static String getCountryZipCode(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return "";
        }
        String iso = manager.getSimCountryIso();
        if (isEmpty(iso)) {
            return "";
        }
        // getCountryCodeForRegion expects an upper-case region such as "CN" and returns 0 for an
        // unknown one. For example "cn" becomes "CN", which gives 86. Locale.ROOT keeps the
        // upper-casing the same in every device language.
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(iso.toUpperCase(Locale.ROOT));
        return code == 0 ? "" : String.valueOf(code);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return the system status bar height in pixels, or 0 when the system does not define one
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such resource.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 10
        // dp at density 1.5 gives 15, and 1 dp at density 1.5 gives 2.
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }

    /*=================================转换和校验===============================*/

    /**
     * @return the number, or 0 for null or text that is not an integer
     */
    public static int tryPaseInt(String str) {
        try {
            // The text is trimmed first, so " 42 " gives 42. Null, non-numbers and values outside
            // the int range such as "3000000000" all end in the catch and give 0.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * @return the number, or 0 for null or text that is not a number
     */
    public static double tryPaseDouble(String str) {
        try {
            // Double.parseDouble also accepts forms such as "1e3" and "NaN".
            return Double.parseDouble(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A mobile number is 5 to 15 digits and nothing else.
     */
    public static boolean checkMobileNumber(String mobile) {
        // matches must cover the whole string, so "+86138" and "123 456" are rejected.
        return mobile != null && mobile.matches("\\d{5,15}");
    }

    /*=================================缓存===============================*/

    /**
     * Deletes everything in the app's internal and external cache directories (the image cache
     * and web cache live there); the directories themselves stay.
     */
    public static void clearCache(Context context) {
        deleteChildren(context.getCacheDir());
        // getExternalCacheDir returns null when external storage is unavailable, and
        // deleteChildren then does nothing.
        deleteChildren(context.getExternalCacheDir());
    }

    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Children are deleted first, because File.delete cannot remove a directory that
                // is not empty. Failed deletions are ignored.
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
