/*
 * Parses JSON text with fastjson into one object or a list; null or empty input gives null, and
 * parse errors are logged rather than thrown.
 */
package com.mivaren.niuequip.util;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class JsonUtil {
    public static <T> T toObject(Class<T> cl, String jsonString) {
        if (jsonString == null || jsonString.equals("")) return null;
        try {
            return JSON.parseObject(jsonString,cl);
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
        }
        return null;
    }

    /**
     * Unlike toObject, a parse failure here gives an empty list, while null or "" still gives
     * null; this overload needs an instance.
     */
    public <T> List<T> toArray(Class<T> clazz, String json) {
        List<T> list  = null;
        try {
            if (json == null || json.equals(""))
                return null;
            list = JSON.parseArray(json, clazz);
        } catch (Exception e) {
            list = new ArrayList<>();
            Log.d("fastjson解析错误", e.getMessage());
        }
        return list;
    }

    /**
     * Reads the array under key in a JSON object, e.g. key "list" in {"list":[...]}. The array is
     * turned back into text and parsed again as clazz, and a missing key or any parse error gives
     * an empty list.
     */
    public static <T> List<T> toArray(Class<T> clazz, String json, String key) {
        ArrayList list  = null;
        if (json == null || json.equals(""))
            return null;
        try {
            JSONObject jsondata = JSON.parseObject(json);
            if (jsondata.containsKey(key)) {
                JSONArray jsonArray = jsondata.getJSONArray(key);
                list = (ArrayList)JSON.parseArray(jsonArray.toJSONString(), clazz);
            } else {
                list = new ArrayList();
            }
        } catch (Exception e) {
            list = new ArrayList();
            Log.d("fastjson解析错误", e.getMessage());
        }
        return list;
    }
}
