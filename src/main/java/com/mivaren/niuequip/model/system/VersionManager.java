/*
 * Asks the server for version information by requesting the relative path app/version with an
 * empty parameter map. It returns HttpHelper's BaseResult directly to the caller.
 */
package com.mivaren.niuequip.model.system;

import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class VersionManager {
    /**
     * 检测版本更新情况
     */
    public BaseResult checkVersion() {
        Map<String, Object> params = new HashMap<String, Object>();
        return HttpHelper.getInstance().HttpGetPostNoUrlParams("app/version", params, false);
    }
}
