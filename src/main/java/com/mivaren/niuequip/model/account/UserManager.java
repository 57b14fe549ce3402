/*
 * Builds request bodies for account actions and hands each one to the shared HttpHelper instance,
 * returning its BaseResult unchanged. The actions are password and SMS-code login, sending and
 * checking codes, registration, password changes, third-party login, phone binding and profile
 * updates. Most methods put string fields into an org.json JSONObject, often with fixed t="Member"
 * and os="android", and post its text with HttpPostJson and flag false. A few methods instead send
 * a string map through HttpPost or HttpGetPostNoUrlParams, or post a JSON string the caller built.
 * No state is kept between calls, and the methods that catch exceptions return null when they do.
 */
package com.mivaren.niuequip.model.account;

import android.content.Context;

import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.util.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager
{
    public BaseResult login(Context context, String prefix, String user, String password)
    {
        // Keys are literals and values are strings, so a null argument only drops its key, because
        // org.json's put removes a mapping when the value is null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", user);
            jsonObject.put("prefix", prefix);
            jsonObject.put("password", password);
            jsonObject.put("channelid", "1111111");
            jsonObject.put("t", "Member");
            jsonObject.put("os", "android");
            return HttpHelper.getInstance().HttpPostJson( "a/login", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the same fixed fields as login to a/smslogin, but the account goes under mobile and
     * the password argument goes under code.
     */
    public BaseResult loginForPhone(Context context, String prefix, String user, String password)
    {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("prefix", prefix);
            jsonObject.put("mobile", user);
            jsonObject.put("code", password);
            jsonObject.put("channelid", "1111111");
            jsonObject.put("t", "Member");
            jsonObject.put("os", "android");
            return HttpHelper.getInstance().HttpPostJson( "a/smslogin", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts prefix, mobile and a length of "6" to v/sms. Catching Exception means any failure,
     * including one thrown by HttpPostJson, yields null.
     */
    public BaseResult GetCode(Context context, String prefix, String Phone)
    {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("prefix", prefix);
            jsonObject.put("mobile", Phone);
            jsonObject.put("length", "6");
            return HttpHelper.getInstance().HttpPostJson( "v/sms", jsonObject.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the entered code as vcode, with the same prefix and mobile, to v/verifysms.
     */
    public BaseResult GetVerifyCode(Context context, String prefix, String Phone, String vcode)
    {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("prefix", prefix);
            jsonObject.put("mobile", Phone);
            jsonObject.put("vcode", vcode);
            return HttpHelper.getInstance().HttpPostJson( "v/verifysms", jsonObject.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Unlike the JSON calls, this sends a string map with email and length "6" through HttpPost,
     * and it catches no exception.
     */
    public BaseResult GetEmailCode(Context context, String emailaddress)
    {
        Map<String, String> params = new HashMap<>();
        params.put("email", emailaddress);
        params.put("length", "6");
        return HttpHelper.getInstance().HttpPost("v/email", params,  false);
    }
    /**
     * Posts prefix, mobile, email, password, code and t=Member to a/register.
     */
    public BaseResult register(String prefix,String Phone,String email,String pwd,String code) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("prefix",prefix);
            jsonObject.put("mobile", Phone);
            jsonObject.put("email", email);
            jsonObject.put("password", pwd);
            jsonObject.put("code",code);
            jsonObject.put("t", "Member");
            return HttpHelper.getInstance().HttpPostJson("a/register", jsonObject.toString(), false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
//modifypassword  (修改密码)modifypaypassword（修改支付密码）
    public BaseResult modPassWord(String prefix,String Phone,String pwd,String code) {
        // Posts the new password with prefix, mobile and code. modPayPassWord sends the identical
        // body to a/modifypaypassword, so only the endpoint decides which password is changed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("password", pwd);
            jsonObject.put("prefix",prefix);
            jsonObject.put("mobile", Phone);
            jsonObject.put("code",code);
            return HttpHelper.getInstance().HttpPostJson("a/modifypassword", jsonObject.toString(), false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public BaseResult modPayPassWord(String prefix,String Phone,String pwd,String code) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("password", pwd);
            jsonObject.put("prefix",prefix);
            jsonObject.put("mobile", Phone);
            jsonObject.put("code",code);
            return HttpHelper.getInstance().HttpPostJson("a/modifypaypassword", jsonObject.toString(), false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Builds the same keys and values as register and posts them to the same a/register endpoint.
     */
    public BaseResult registerForPhone(Context context, String prefix, String Phone,String email,String pwd,String code) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("prefix",prefix);
            jsonObject.put("mobile", Phone);
            jsonObject.put("email", email);
            jsonObject.put("code",code);
            jsonObject.put("password", pwd);
            jsonObject.put("t", "Member");
            return HttpHelper.getInstance().HttpPostJson("a/register", jsonObject.toString(), false);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts an empty JSON object with no try block, since nothing is put that could throw.
     */
    public BaseResult getUserInfo() {
        JSONObject jsonObject = new JSONObject();
        return HttpHelper.getInstance().HttpPostJson( "app/mine", jsonObject.toString(), false);
    }

    /**
     * Sends the wxAppid and wxSecret constants with the caller's authCode to a/GetWeChatToken.
     */
    public BaseResult getWxToken(String authCode)
    {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wxAppid", "YOUR_WX_APP_ID");
            jsonObject.put("wxSecret",  "YOUR_WX_SECRET");
            jsonObject.put("authCode",  authCode);
            return HttpHelper.getInstance().HttpPostJson("a/GetWeChatToken", jsonObject.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public BaseResult getALiInfoStr() {
        try {
            JSONObject jsonObject = new JSONObject();
            return HttpHelper.getInstance().HttpPostJson("a/GetAlipayInfoStr",jsonObject.toString(),false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Here the caller supplies channelid, whereas login and loginForPhone use a fixed value;
     * tptype and openid are sent as given.
     */
    public BaseResult tpLogin(String openid,String channelid , String tptype )
    {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tptype", tptype);
            jsonObject.put("openid", openid);
            jsonObject.put("channelid",channelid);
            jsonObject.put("t", "Member");
            jsonObject.put("os", "android");
            return HttpHelper.getInstance().HttpPostJson("a/tplogin", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public BaseResult validate()
    {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", "token");
            return HttpHelper.getInstance().HttpPostJson("a/validate", jsonObject.toString(), false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the literal "{}" text, the same body an empty JSONObject would produce.
     */
    public BaseResult myqrcode() {
        return HttpHelper.getInstance().HttpPostJson("a/myqrcode", "{}", false);
    }

    /**
     * Combines tpLogin's openid and tptype with register's phone fields and t=Member, and posts
     * them to a/bindmobile.
     */
    public BaseResult BindPhone(String openid,String mobile,String Code,String prefix,String tptype ) {
        try {
            JSONObject jsonObject =new JSONObject();
            jsonObject.put("prefix",prefix);
            jsonObject.put("tptype",tptype);
            jsonObject.put("openid",openid);
            jsonObject.put("mobile",mobile);
            jsonObject.put("code",Code);
            jsonObject.put("t", "Member");
            return HttpHelper.getInstance().HttpPostJson("a/bindmobile", jsonObject.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public BaseResult savePerfect(String content)
    {
        // The content string is posted as the whole body by the two-argument HttpPostJson, so it
        // must already be serialized.
        return HttpHelper.getInstance().HttpPostJson("member/savepersonalinfo", content);
    }

    public BaseResult saveUserSex(String  sex)
    {
        // The sex string itself is the entire body, with no JSON wrapping added here.
        return HttpHelper.getInstance().HttpPostJson("member/updatesex",sex);
    }
    public BaseResult getDictget(String flist)
    {
        Map<String, String> params = new HashMap<>();
        // The flist argument is sent under the key tag.
        params.put("tag", flist);
        return HttpHelper.getInstance().HttpGetPostNoUrlParams("app/dictget", params, false);
    }


    /**
     * 上传clientid
     */
    public BaseResult PushClientID(String newCID)
    {
        // The new id goes under key cid to app/updatecid through HttpGetPostNoUrlParams with flag
        // false.
        Map<String, String> params = new HashMap<>();
        params.put("cid", newCID);
        return HttpHelper.getInstance().HttpGetPostNoUrlParams("app/updatecid", params, false);

    }
}
