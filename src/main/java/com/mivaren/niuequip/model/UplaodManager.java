/*
 * Uploads images through the shared HttpHelper, single-image calls to u/form and multiple variants
 * to u/formmutil. Each method builds an empty parameter map, wraps a lone path in a one-element
 * list where needed, delegates, and returns the server's BaseResult.
 */
package com.mivaren.niuequip.model;

import android.graphics.Bitmap;

import com.mivaren.niuequip.util.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 上传图片管理
 */

public class UplaodManager {

    public BaseResult uplaodImg(String path) {
        HashMap<String, Object> mapPrams = new HashMap<>();
        List<String> picParams = new ArrayList<>();
        picParams.add(path);
        return HttpHelper.getInstance().fileGetPostHttpPost("u/form", mapPrams, picParams, false);
    }

    public BaseResult uplaodBitmapImg(List<Bitmap> bitmaps) {
        HashMap<String, Object> mapPrams = new HashMap<>();
        // Passes an empty sub-path, whereas uplaodMultipleBitmapImg forwards the caller's subPath.
        return HttpHelper.getInstance().bitmpGetPostHttpPost("u/form", mapPrams, bitmaps, "", false);
    }


    public BaseResult uplaodMultipleBitmapImg(List<Bitmap> bitmaps, String subPath) {
        HashMap<String, Object> mapPrams = new HashMap<>();
        return HttpHelper.getInstance().bitmpGetPostHttpPost("u/formmutil", mapPrams, bitmaps, subPath, false);
    }

    /**
     * Though it targets u/formmutil, it sends exactly one path per call.
     */
    public BaseResult uplaodMultipleImg(String path) {
        HashMap<String, Object> mapPrams = new HashMap<>();
        List<String> picParams = new ArrayList<>();
        picParams.add(path);
        return HttpHelper.getInstance().fileGetPostHttpPost("u/formmutil", mapPrams, picParams, false);
    }
}
