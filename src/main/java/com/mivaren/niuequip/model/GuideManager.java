/*
 * Requests startup guide data by posting the string form of an empty HashMap, "{}", to app/startup
 * through the shared HttpHelper.
 */
package com.mivaren.niuequip.model;

import android.content.Context;

import com.mivaren.niuequip.util.HttpHelper;

import java.util.HashMap;

public class GuideManager {

    public BaseResult guideList(Context context) {
        HashMap<String, Object> hashMap = new HashMap<>();
        return HttpHelper.getInstance().HttpPostJson("app/startup", hashMap.toString(), false);
    }
}
