/*
 * Wraps an AMap location client as a singleton that takes one high-accuracy fix per start and
 * saves it as "latitude,longitude" in preferences under "location". The constructor registers this
 * object as the listener, startLoaction applies the single-shot options and starts the client, and
 * onLocationChanged receives the result. stopLoaction destroys the client and clears the singleton
 * field.
 */
package com.mivaren.niuequip.util;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class MapRouteLocationUtil implements AMapLocationListener {
    private String province;
    private String city;
    private String district;
    private String street;
    private String address;
    private String phoneType;
    private String trafficLocation;
    // 声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    // 声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    private Context mContext;

    private static MapRouteLocationUtil  mMapRouteLocationUtil;

    /**
     * The client is built on the application context, so it is not tied to the lifetime of the
     * context passed in.
     */
    private MapRouteLocationUtil(Context context) {
        mContext = context;
        locationClient = new AMapLocationClient(mContext.getApplicationContext());
        locationOption = new AMapLocationClientOption();
        // 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置定位监听
        locationClient.setLocationListener(this);
    }

    /**
     * The context is used only when the instance is first created; later calls ignore it.
     */
    public static MapRouteLocationUtil getInstance(Context context){
        if(mMapRouteLocationUtil == null)
            mMapRouteLocationUtil = new MapRouteLocationUtil(context);
        return mMapRouteLocationUtil;
    }

    /**
     * One fix per start, no cached fix, and the client does not wait for GPS first.
     */
    private void initOption() {
        // 设置定位参数
        locationOption.setGpsFirst(false);
        //设置为单次定位
        locationOption.setOnceLocation(true);
        //设置是否开启缓存
        locationOption.setLocationCacheEnable(false);
    }

    /**
     * Options are applied on every start. After stopLoaction, getInstance builds a new singleton
     * with a new client.
     */
    public void startLoaction() {
        // 启动定位
        initOption();
        // 给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    public void stopLoaction() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
            // A reference kept from before this point still has a null client, so calling
            // startLoaction on it throws; fetch a new instance instead.
            mMapRouteLocationUtil = null;
        }
    }

    //获取定位信息
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // On success, a latitude of 31.2 and longitude of 121.5 are stored as "31.2,121.5"; on
        // failure or a null location, nothing is saved and the previous value stays.
        if (aMapLocation != null && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS){
            BaseUtils. setPreference("location",aMapLocation.getLatitude()+","+aMapLocation.getLongitude());

            Log.i("test_location","纬度:"+aMapLocation.getLatitude()+"经度:"+aMapLocation.getLongitude());
        }else{
            Log.i("test_location","获取位置信息失败："+(aMapLocation == null ? null : aMapLocation.toStr()));
        }
    }

}
