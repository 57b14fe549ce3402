// Stand-in for the Getui push SDK's PushManager. There is no push service here: initialize makes
// this device's client id once (random), and getClientid returns it (null before initialize).
package com.igexin.sdk;

import android.content.Context;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public synchronized String getClientid(Context context) {
        return clientId;
    }
}
