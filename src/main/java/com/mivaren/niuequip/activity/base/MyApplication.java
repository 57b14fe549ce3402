package com.mivaren.niuequip.activity.base;

import android.app.Application;
import android.content.Context;

import com.mivaren.niuequip.util.BaseUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The application: holds the one WeChat API for the whole app and sets up the image loader.
 */
public class MyApplication extends Application {

    /**
     * WeChat app id; the same one UserManager sends as "wxAppid".
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private static MyApplication instance;

    /**
     * Registered in onCreate, so it is null until the application has been created.
     */
    public static IWXAPI mWxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set first, because the later steps, including refreshLanguage, read the
        // application through getContext(). Before this line, getContext() and getInstance()
        // return null.
        instance = this;
        registerToWX();
        initImageLoader();
        // A language chosen on the loading screen is applied again on every start.
        String lang = BaseUtils.getPreference(this, "language");
        if (!BaseUtils.isEmpty(lang)) {
            // The stored language is applied before any activity builds its views, so the first
            // screen already shows it.
            BaseUtils.get().refreshLanguage(lang);
        }
    }

    public static Context getContext() {
        return instance;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    //注册微信
    private void registerToWX() {
        // This is created once per process in onCreate, so mWxApi is already set when any activity
        // runs.
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        mWxApi.registerApp(WX_APP_ID);
    }

    //图片加载
    private void initImageLoader() {
        // ImageLoader must be initialised once before any image is displayed. The default
        // configuration uses this application context.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
