/*
 * Fetches one page of messages by sending the page number to message/list and returning
 * HttpHelper's BaseResult unchanged.
 */
package com.mivaren.niuequip.model.account;

import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class MessageManager
{

    public BaseResult getMessageList(int pageIndex)
    {
        Map<String, String> params = new HashMap<>();
        // The page number travels as a string under pageIndex.
        params.put("pageIndex", pageIndex + "");
        return HttpHelper.getInstance().HttpGetPostNoUrlParams("message/list", params);
    }
}
