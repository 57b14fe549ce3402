package com.mivaren.niuequip.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetworkUtil {

    /**
     * @return true when the device has an active, connected network
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo is null when there is no default network. isConnected is false
        // while a network is still connecting.
        return info != null && info.isConnected();
    }
}
