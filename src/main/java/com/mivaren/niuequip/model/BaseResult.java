/*
 * Wraps a server response whose payload is a JSON string in Data, beside Code, Message and
 * IsError, and parses Data with fastjson into lists, objects or single fields on demand. Each
 * helper catches parse errors and logs them instead of throwing, but they differ in what they
 * return on empty or bad input: null, an empty list, an empty JSONObject, a new instance, an empty
 * string or 0. Callers must therefore check the result in the way the particular method requires.
 */
package com.mivaren.niuequip.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BaseResult {

    public int Code = 0;
    public String Data;
    public String Message;
    public boolean IsError;

    /**
     * Treats Data as a top-level JSON array; both null or empty Data and a parse failure give
     * null.
     */
    public <T> List<T> toArray(Class<T> clazz) {
        if (Data == null || Data.equals(""))
            return null;
        try {
            return JSON.parseArray(Data, clazz);
        } catch (Exception e) {
            Log.e("fastjson解析_baseResult", e.getMessage());
        }
        return null;
    }

    /**
     * Reads Data as an object and converts the array stored under key; a missing key or a parse
     * failure gives an empty list, while null or empty Data still gives null.
     */
    public <T> List<T> toArray(Class<T> clazz, String key) {
        if (Data == null || Data.equals(""))
            return null;
        try {
            JSONObject jsonObject = JSON.parseObject(Data);
            if (jsonObject.containsKey(key)) {
                String arrayString = jsonObject.getJSONArray(key).toJSONString();
                return JSON.parseArray(arrayString, clazz);
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Same as the keyed toArray with the key fixed to "List", e.g. Data {"List":[{...},{...}]}
     * yields two items of clazz.
     */
    public <T> List<T> toPageArray(Class<T> clazz) {
        if (Data == null || Data.equals(""))
            return null;
        try {
            JSONObject jsonObject = JSON.parseObject(Data);
            if (jsonObject.containsKey("List")) {
                String arrayString = jsonObject.getJSONArray("List").toJSONString();
                return JSON.parseArray(arrayString, clazz);
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
        }
        return new ArrayList<>();
    }

    /**
     * Returns null for null, empty or unparseable Data.
     */
    public <T> T toObject(Class<T> clazz) {
        if (Data == null || Data.equals(""))
            return null;
        try {
            return JSON.parseObject(Data, clazz);
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
        }
        return null;
    }

    public <T> T toObject(Class<T> clazz, String key) {
        // Empty Data returns a fresh instance from the no-arg constructor; if that instantiation
        // throws, control falls into the parse below, whose failure is caught and ends in null.
        if (TextUtils.isEmpty(Data)) {
            try {
                return clazz.newInstance();
            } catch (InstantiationException e) {
                Log.d("fastjson解析错误", e.getMessage());
            } catch (IllegalAccessException e) {
                Log.d("fastjson解析错误", e.getMessage());
            }
        }
        try {
            JSONObject jsonObject = JSON.parseObject(Data);
            // A missing key gives a new default instance rather than null.
            if (jsonObject.containsKey(key))
                return JSON.toJavaObject(jsonObject.getJSONObject(key), clazz);
            else
                return clazz.newInstance();
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
        }
        return null;
    }

    public JSONObject getAsJsonObject() {
        // Empty or unparseable Data yields an empty JSONObject instead of null.
        if (TextUtils.isEmpty(Data)) {
            return new JSONObject();
        }
        try {
            return JSON.parseObject(Data);
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
        }
        return new JSONObject();
    }

    // 获取字段值
    public String getStringField(String key) {
        // Three outcomes: null for null or empty Data, the field as a string when present, and ""
        // when the key is missing or parsing fails.
        if (Data == null || Data.equals(""))
            return null;
        try {
            JSONObject jsonObject = JSON.parseObject(Data);
            if (jsonObject.containsKey(key))
                return jsonObject.getString(key);
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
        }
        return "";
    }

    // 获取字段值
    public int getIntField(String key) {
        // Returns 0 for empty Data, a missing key or a parse failure, so it can't be told apart
        // from a real zero; a present key with a null value fails on unboxing and is also caught
        // into 0.
        if (Data == null || Data.equals(""))
            return 0;
        try {
            JSONObject jsonObject = JSON.parseObject(Data);
            if (jsonObject.containsKey(key))
                return jsonObject.getInteger(key);
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
        }
        return 0;
    }

    /**
     * Same lookup as getStringField but on the supplied obj string instead of Data; no field of
     * this object is read.
     */
    public String getKeyFromObj(String key, String obj) {
        if (obj == null || obj.equals(""))
            return null;
        try {
            JSONObject jsonObject = JSON.parseObject(obj);
            if (jsonObject.containsKey(key))
                return jsonObject.getString(key);
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
        }
        return "";
    }
}
