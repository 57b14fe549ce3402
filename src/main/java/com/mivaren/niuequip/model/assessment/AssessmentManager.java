/*
 * Loads and saves assessment data for a customer through the shared HttpHelper. It covers papers,
 * history, family list and projects, and it saves or submits answers. The list and history calls
 * pass the returned Data through handPageContent before returning it, so callers receive real JSON
 * arrays in place of quoted array strings. All other calls return the BaseResult untouched, and no
 * state is kept between calls.
 */
package com.mivaren.niuequip.model.assessment;

import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

public class AssessmentManager
{

    public BaseResult getAssessmentList(int pageIndex, String customerno)
    {
        Map<String, String> params = new HashMap<>();
        params.put("customerno", customerno);
        BaseResult baseResult = HttpHelper.getInstance().HttpGetPostNoUrlParams("workbench/naire", params);
        // The rewrite runs only when a result exists and BaseUtils.isEmpty does not report Data
        // empty, so a null result is returned as null.
        if(baseResult != null && !BaseUtils.isEmpty(baseResult.Data))
        {
            baseResult.Data = handPageContent(baseResult.Data);
        }
        return baseResult;
    }

    public BaseResult getAssessmentHistory(int pageIndex, String customerno)
    {
        Map<String, String> params = new HashMap<>();
        params.put("customerno", customerno);
        BaseResult baseResult = HttpHelper.getInstance().HttpGet("workbench/history", params);
        if(baseResult != null && !BaseUtils.isEmpty(baseResult.Data))
        {
            baseResult.Data = handPageContent(baseResult.Data);
        }
        return baseResult;
    }

    public BaseResult getAssFamilyList()
    {
        HashMap<String, String> params = new HashMap<>();
        return HttpHelper.getInstance().HttpGet("workbench/familys", params);
    }

    // Unwraps arrays the server sends as escaped JSON strings
    private String handPageContent(String result)
    {
        // Example: {"a":"[{\"b\":1}]"} first loses the quote before [ and after ], giving
        // {"a":[{\"b\":1}]}. Unescaping quotes and backslashes then yields {"a":[{"b":1}]}. Each
        // replacement acts on every match in the whole text.
        return result.replace("\"[", "[")
                .replace("]\"", "]")
                .replace("\\\"", "\"")
                .replace("\\\\", "\\");
    }

    public BaseResult saveAssessmentList(String result)
    {
        return HttpHelper.getInstance().HttpPostJson("workbench/save", result);
    }

    public BaseResult submitAssessmentList(String customerno)
    {
        Map<String, String> params = new HashMap<>();
        params.put("customerNo", customerno);
        return HttpHelper.getInstance().HttpGetPostNoUrlParams("workbench/submit", params);
    }

    public BaseResult getAssProjects(String memberid)
    {
        Map<String, String> params = new HashMap<>();
        params.put("customerNo", memberid);
        return HttpHelper.getInstance().HttpGet("workbench/projects", params);
    }

    public BaseResult saveAssProjects(String json)
    {
        Map<String, String> params = new HashMap<>();
        return HttpHelper.getInstance().HttpPostJson("workbench/saveprojects", json);
    }

    public BaseResult checkcurrentuser() {
        HashMap<String, String> params = new HashMap<>();
        return HttpHelper.getInstance().HttpPost("member/checkcurrentuser", params);
    }
}
