/*
 * Sends the app's HTTP calls to the service through one shared OkHttpClient and turns each reply
 * into a BaseResult. Most request methods follow the same path: they build a URL from baseUrl()
 * plus a path, and add the caller's map of arguments as query text, form fields, JSON or multipart
 * parts. They attach client identity and an md5 signature in headers (setHeaderParams), path
 * segments or query parameters, run the call synchronously and hand the body text to resultHander.
 * The useToken flag picks whether the signature comes from BaseUtils.TokenMd5 or
 * BaseUtils.APPIdMd5, always computed over the same timestamp string that is sent beside it. I/O
 * failures are printed and end in a null result (an empty string for BaseHttpGet) rather than an
 * exception.
 */
package com.mivaren.niuequip.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.mivaren.niuequip.activity.base.MyApplication;
import com.mivaren.niuequip.model.BaseResult;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

    /**
     * One client serves every call so they share its connection pool; it is assigned by the
     * private constructor, which only getInstance runs.
     */
    private static OkHttpClient client;
    private static HttpHelper mHttpHelper;
    /**
     * App id used in the path signatures of HttpGetPost and fileGetPostHttpPost and in the
     * multipart fields of fileHttpPost and bitmpHttpPost; headers and query-string signatures
     * write the value as a literal instead.
     */
    protected String appid = "YOUR_APP_ID";

    private HttpHelper() {
        client = new OkHttpClient().newBuilder().build();
    }

    // The service base url: system property api.url, read at each call, else the given host.
    private static String baseUrl() {
        return System.getProperty("api.url", "https://api.service.example/");
    }

    // 获取 HttpHelper 单例对象
    public static HttpHelper getInstance() {
        // Created on first use; later calls return the same instance and therefore the same
        // client.
        if (mHttpHelper == null) {
            mHttpHelper = new HttpHelper();
        }
        return mHttpHelper;
    }

    /**
     * Builds the identity and signature headers used by HttpGet, HttpPost, HttpPostJson and
     * bitmpGetPostHttpPost. The timestamp is read once and used both for the timestamp header and
     * as the md5 input, so the two match within a request.
     */
    public Headers setHeaderParams(Boolean useToken) {
        final Map<String, String> requestHeaders = new HashMap<>();
        String timestamp = BaseUtils.getTimestampNow();
        requestHeaders.put("os", "android");
        requestHeaders.put("timestamp", timestamp);
        requestHeaders.put("appid", "YOUR_APP_ID");
        requestHeaders.put("version", BaseUtils.getCurVersionName());
        requestHeaders.put("t", "Member");
        requestHeaders.put("lang","us");
        // Login state is read at each call: when logged in, the stored token and userid are sent;
        // otherwise the token header carries the fixed text "token" and no userid header is sent.
        if (ActivityUtil.isLogined(MyApplication.getContext())) {
            requestHeaders.put("token", BaseUtils.getPreference(MyApplication.getContext(),"token"));
            requestHeaders.put("userid", BaseUtils.getPreference(MyApplication.getContext(),"userid"));
        }
        else
            requestHeaders.put("token", "token");

        // This is the only header that differs between useToken true and false.
        if (useToken)
            requestHeaders.put("md5", BaseUtils.TokenMd5(timestamp));
        else
            requestHeaders.put("md5", BaseUtils.APPIdMd5(timestamp));

        // Header order follows HashMap iteration, not the order of the put calls above.
        return Headers.of(requestHeaders);
    }

    /**
     * Plain GET to a full URL from the caller: baseUrl() is not applied and no signature headers
     * are sent. Arguments are appended unencoded after a fixed os=android, e.g. url "list" with
     * {id=5} becomes "list?os=android&id=5". Returns the raw body on a 2xx reply and "" on any
     * other status or I/O error, so callers can't tell those cases apart by the result.
     */
    public  String BaseHttpGet(String url, Map argValue){
        StringBuilder args = new StringBuilder();
        // 拼装参数
        args.append("?os="+"android");
        for (Object o : argValue.entrySet()) {
            Map.Entry arg = (Map.Entry) o;
            args.append("&" + arg.getKey() + "=" + arg.getValue());
        }

        Request request = new Request.Builder().url(url+args.toString()).build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                return response.body().string();
            } else {
                // The body is not read on this branch, so the response is closed to release its
                // connection.
                response.close();
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public  BaseResult HttpGet(String url, Map argValu){
        // Defaults useToken to true.
        return HttpGet(url,argValu,true);
    }

    /**
     * Signed GET: each argument, turned to a string, goes into a JSON object whose text is
     * appended straight after baseUrl()+url with no "?" or key=value form, e.g. {id=5} adds
     * {"id":"5"}. Identity and md5 travel in headers.
     */
    public  BaseResult HttpGet(String url, Map argValue,boolean useToken){

        JSONObject json = new JSONObject();
        // A JSONException on one pair is printed and that pair is left out; the remaining pairs
        // are still sent.
        for (Object o : argValue.entrySet()) {
            Map.Entry arg = (Map.Entry) o;
            try {
                json.put(arg.getKey().toString(), arg.getValue().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Request request = new Request.Builder().url(baseUrl()+url+json.toString()).headers(setHeaderParams(useToken)).build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            // The body is passed on whatever the HTTP status, so an error page becomes a Code -1
            // result in resultHander rather than null.
            return resultHander(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public  BaseResult HttpPost(String url, Map argValue){
        // Defaults useToken to true.
        return HttpPost(url,argValue,true);
    }

    /**
     * Signed form POST: each map entry becomes a form field, with key and value turned to text
     * through "" +, so a null value is sent as "null". Identity and md5 travel in headers.
     */
    public  BaseResult HttpPost(String url, Map argValue,boolean useToken) {
        Response response = null;
        try {
            FormBody.Builder bodyBuilder = new FormBody.Builder();
            for (Object o : argValue.entrySet()) {
                Map.Entry argpair = (Map.Entry) o;
                bodyBuilder.add("" + argpair.getKey(), "" + argpair.getValue());
            }
            FormBody body = bodyBuilder.build();
            Request request = new Request.Builder().url(baseUrl()+url).post(body).headers(setHeaderParams(useToken)).build();
            response = client.newCall(request).execute();
            return resultHander(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    //   带参数的GetPost
    public  BaseResult HttpGetPost(String url, Map argValue){
        // Defaults useToken to true.
        return HttpGetPost(url,argValue,true);
    }
    /**
     * POST with an empty form body where everything travels in the URL: the signature is three
     * path segments after url, followed by the query string. For example, appid A, timestamp T and
     * md5 M with {k=v} while logged out give baseUrl()+url+"/A/T/M?os=android&t=Member&k=v". No
     * identity headers are sent.
     */
    public  BaseResult HttpGetPost(String url, Map argValue,boolean useToken){

        String timestamp = BaseUtils.getTimestampNow();
        StringBuilder arg = new StringBuilder();
        if(useToken)
            arg.append("/" + appid + "/" + timestamp + "/" + BaseUtils.TokenMd5(timestamp));
        else
            arg.append("/" + appid + "/" + timestamp + "/" + BaseUtils.APPIdMd5(timestamp));

        StringBuilder args = new StringBuilder();
        // 拼装参数
        args.append("?os="+"android");
        // Logged-in sessions add token and userid to the query before t=Member; when logged out,
        // neither is sent.
        if (ActivityUtil.isLogined(MyApplication.getContext())) {
            args.append("&token="+BaseUtils.getPreference(MyApplication.getContext(),"token"));
            args.append("&userid="+BaseUtils.getPreference(MyApplication.getContext(),"userid"));
        }
        args.append("&t=Member");
        for (Object o : argValue.entrySet()) {
            Map.Entry argpair = (Map.Entry) o;
            args.append("&" + argpair.getKey() + "=" + argpair.getValue());
        }
        // post() needs a body, so an empty FormBody is used to make this a POST with nothing in
        // it.
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        FormBody body = bodyBuilder.build();

        // Connection: close asks the server to end the connection after this reply instead of
        // keeping it for reuse.
        Request request = new Request.Builder().url(baseUrl()+url+arg.toString()+args.toString()).post(body).addHeader("Connection", "close")
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            return resultHander(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 无需带参数的GetPost
    public  BaseResult HttpGetPostNoUrlParams(String url, Map argValue){
        // Defaults useToken to true.
        return HttpGetPostNoUrlParams(url,argValue,true);
    }
    /**
     * Same empty-body POST as HttpGetPost, but the signature goes in query parameters (timestamp,
     * appid, md5) instead of path segments. Caller arguments follow unencoded, so a key that
     * repeats one of these names is sent twice.
     */
    public  BaseResult HttpGetPostNoUrlParams(String url, Map argValue,boolean useToken){

        StringBuilder args = new StringBuilder();
        // 拼装参数
        args.append("?os="+"android");

        String timestamp = BaseUtils.getTimestampNow();
        args.append("&timestamp="+timestamp);
        args.append("&appid="+"YOUR_APP_ID");
        args.append("&t=Member");

        if (ActivityUtil.isLogined(MyApplication.getContext())) {
            args.append("&token="+BaseUtils.getPreference(MyApplication.getContext(),"token"));
            args.append("&userid="+BaseUtils.getPreference(MyApplication.getContext(),"userid"));
        }
        // The md5 uses the timestamp already appended above, keeping both values in step.
        if(useToken)
            args.append("&md5="+BaseUtils.TokenMd5(timestamp));
        else
            args.append("&md5="+BaseUtils.APPIdMd5(timestamp));

        for (Object o : argValue.entrySet()) {
            Map.Entry argpair = (Map.Entry) o;
            args.append("&" + argpair.getKey() + "=" + argpair.getValue());
        }

        FormBody.Builder bodyBuilder = new FormBody.Builder();
        FormBody body = bodyBuilder.build();

        Request request = new Request.Builder().url(baseUrl()+url+args.toString()).post(body).addHeader("Connection", "close")
                .build();
        Response response = null;
        try {
            response = client.newCall(request).execute();
            return resultHander(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //  传json
    public  BaseResult HttpPostJson(String url,String configMsg) {
        // Unlike the other short overloads, this one defaults useToken to false, so the signature
        // comes from APPIdMd5.
        return HttpPostJson(url,configMsg,false);
    }

    /**
     * POSTs configMsg unchanged as a UTF-8 JSON body; its content is not checked here. The
     * signature headers are set first and Connection: close is added after them.
     */
    public  BaseResult HttpPostJson(String url,String configMsg,boolean useToken) {
        Response response = null;
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(json, configMsg);

        Request request = new Request.Builder().url(baseUrl()+url).post(body).headers(setHeaderParams(useToken))
                .addHeader("Connection", "close")
                .build();
        try {
            response = client.newCall(request).execute();
            return resultHander(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Multipart upload of local files with identity sent as form fields, and no md5 or headers.
     * Only the token is added when logged in, never the userid. Each path becomes a part named
     * "file" with file name "imageFile" and type image/jpeg, whatever the content. A null list
     * sends one empty "file" part, while an empty list sends none.
     */
    public  BaseResult fileHttpPost(Context context, String url, Map argValue, List<String> files) {
        try {
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);
            multipartBodyBuilder.addFormDataPart("appid", appid);
            multipartBodyBuilder.addFormDataPart("t", "Member");
            multipartBodyBuilder.addFormDataPart("version", BaseUtils.getCurVersionName());
            // The passed context supplies the device id here and is also used for the login check
            // below.
            multipartBodyBuilder.addFormDataPart("deviceId", BaseUtils.getIMEI(context));
            multipartBodyBuilder.addFormDataPart("os", "android");
            if (ActivityUtil.isLogined(context)) {
                multipartBodyBuilder.addFormDataPart("token", BaseUtils.getPreference(context,"token"));
            }
            for (Object o : argValue.entrySet()) {
                Map.Entry argpair = (Map.Entry) o;
                multipartBodyBuilder.addFormDataPart("" + argpair.getKey(), "" + argpair.getValue());
            }

            if (files == null) {
                multipartBodyBuilder.addFormDataPart("file", "imageFile", RequestBody.create(MediaType.parse("image/jpeg"), ""));
            } else {
                for (int i = 0; i < files.size(); i++) {
                    // Paths are not checked here; a missing file surfaces as an IOException from
                    // execute, and the method returns null.
                    RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), new File(files.get(i)));
                    multipartBodyBuilder.addFormDataPart("file", "imageFile", imageBody);
                }
            }

            RequestBody requestBody = multipartBodyBuilder.build();

            Request request = new Request.Builder().url(baseUrl()+url).post(requestBody).build();
            Response response = client.newCall(request).execute();

            return resultHander(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //fileGetPostHttpPost用于上传文件
    public  BaseResult fileGetPostHttpPost(String url, Map argValue, List<String> files,boolean useToken) {
        try {
            String timestamp = BaseUtils.getTimestampNow();
            StringBuilder arg = new StringBuilder();
            if(useToken)
                arg.append("/" + appid + "/" + timestamp + "/" + BaseUtils.TokenMd5(timestamp)+"?subPath=subPath");
            else
                arg.append("/" + appid + "/" + timestamp + "/" + BaseUtils.APPIdMd5(timestamp)+"?subPath=subPath");

            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);
            for (Object o : argValue.entrySet()) {
                Map.Entry argpair = (Map.Entry) o;
                multipartBodyBuilder.addFormDataPart("" + argpair.getKey(), "" + argpair.getValue());
            }

            // A null list sends one empty part named "unFile"; an empty list sends no file part.
            if (files == null) {
                multipartBodyBuilder.addFormDataPart("file", "unFile", RequestBody.create(MediaType.parse("image/jpeg"), ""));
            } else {
                for (int i = 0; i < files.size(); i++) {// 上传多个文件
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), new File(files.get(i)));
                    multipartBodyBuilder.addFormDataPart("file", "file"+ UUID.randomUUID().toString()+"."+FileUtil.getFileExt(files.get(i)), fileBody);
                }
            }

            RequestBody requestBody = multipartBodyBuilder.build();

            Request request = new Request.Builder().url(baseUrl()+url+arg.toString()).post(requestBody).build();
            Response response = client.newCall(request).execute();

            return resultHander(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**  发送文件和数据  */

    public  BaseResult bitmpHttpPost(Context context, String url, Map argValue, List<Bitmap> files) {
        try {
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);
            multipartBodyBuilder.addFormDataPart("appid", appid);
            multipartBodyBuilder.addFormDataPart("t", "Member");
            multipartBodyBuilder.addFormDataPart("version", BaseUtils.getCurVersionName());
            multipartBodyBuilder.addFormDataPart("deviceId", BaseUtils.getIMEI(context));
            multipartBodyBuilder.addFormDataPart("os", "android");
            if (ActivityUtil.isLogined(context)) {
                multipartBodyBuilder.addFormDataPart("token", BaseUtils.getPreference(context,"token"));
            }

            for (Object o : argValue.entrySet()) {
                Map.Entry argpair = (Map.Entry) o;
                multipartBodyBuilder.addFormDataPart("" + argpair.getKey(), "" + argpair.getValue());
            }

            if (files == null) {
                multipartBodyBuilder.addFormDataPart("file", "imageFile.jpeg", RequestBody.create(MediaType.parse("image/jpeg"), ""));
            } else {
                for (int i = 0; i < files.size(); i++) {// 上传多个文件
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), PhotoUtil.Bitmap2Bytes(files.get(i)));
                    multipartBodyBuilder.addFormDataPart("file", "imageFile.jpeg", fileBody);
                }
            }

            RequestBody requestBody = multipartBodyBuilder.build();

            Request request = new Request.Builder().url(baseUrl()+url).post(requestBody).build();
            Response response = client.newCall(request).execute();

            return resultHander(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 需要带上subPath，该接口用于上传bitmap
    public  BaseResult bitmpGetPostHttpPost(String url, Map arg, List<Bitmap> list,String subPath,boolean useToken) {
        try {
           if(subPath.isEmpty())
                subPath = "app";
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);

            for (Object o : arg.entrySet()) {
                Map.Entry argpair = (Map.Entry) o;
                multipartBodyBuilder.addFormDataPart("" + argpair.getKey(), "" + argpair.getValue());
            }
            if (list == null) {
                multipartBodyBuilder.addFormDataPart("file", "imageFile.jpg", RequestBody.create(MediaType.parse("image/jpeg"), ""));
            } else {
                for (int i = 0; i < list.size(); i++) {// 上传多个文件
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), PhotoUtil.Bitmap2Bytes(list.get(i)));
                    multipartBodyBuilder.addFormDataPart("file", "imageFile"+ UUID.randomUUID().toString()+".jpg", fileBody);
                }
            }
            RequestBody requestBody = multipartBodyBuilder.build();

            Request request = new Request.Builder().url(baseUrl()+url+"?subPath="+subPath).post(requestBody)
                    .headers(setHeaderParams(useToken)).build();
            Response response = client.newCall(request).execute();

            return resultHander(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


//  传.pcm
    public  BaseResult voiceHttpPost(Context context, String url, Map argValue, List<String> voicePathList, boolean useToken) {
        try {
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
            multipartBodyBuilder.setType(MultipartBody.FORM);

            StringBuilder args = new StringBuilder();
            // 拼装参数
            args.append("?os="+"android");
            String timestamp = BaseUtils.getTimestampNow();
            args.append("&timestamp="+timestamp);
            args.append("&appid="+"YOUR_APP_ID");
            args.append("&t=Member");
            if (ActivityUtil.isLogined(MyApplication.getContext())) {
                args.append("&token="+BaseUtils.getPreference(MyApplication.getContext(),"token"));
                args.append("&userid="+BaseUtils.getPreference(MyApplication.getContext(),"userid"));
            }
            if(useToken)
                args.append("&md5="+BaseUtils.TokenMd5(timestamp));
            else
                args.append("&md5="+BaseUtils.APPIdMd5(timestamp));

            for (Object o : argValue.entrySet()) {
                Map.Entry argpair = (Map.Entry) o;
                multipartBodyBuilder.addFormDataPart("" + argpair.getKey(), "" + argpair.getValue());
            }

            if (voicePathList == null) {
                multipartBodyBuilder.addFormDataPart("file", "file", RequestBody.create(MediaType.parse("voice/pcm"), ""));
            } else {
                for (int i = 0; i < voicePathList.size(); i++) {// 上传多个文件
                    RequestBody fileBody = RequestBody.create(MediaType.parse("voice/pcm"), new File(voicePathList.get(i)));
                    multipartBodyBuilder.addFormDataPart("file", "file", fileBody);
                }
            }

            RequestBody requestBody = multipartBodyBuilder.build();

            Request request = new Request.Builder().url(baseUrl()+url+args.toString()).post(requestBody).build();
            Response response = client.newCall(request).execute();

            return resultHander(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns true when the first and last characters don't make a JSON object; leading or
     * trailing whitespace, arrays and plain text all count as errors.
     */
    private  boolean isEro(String dataString) {
        if (!dataString.startsWith("{") || !dataString.endsWith("}")) {
            return true;
        }
        return false;
    }

    /**
     * Null or empty text (per BaseUtils.isEmpty) gives null. Text not wrapped in braces gives a
     * BaseResult with Code -1 and the raw text as Message, e.g. "Bad Gateway" becomes Code -1 with
     * Message "Bad Gateway". Anything else is parsed into BaseResult by fastjson.
     */
    public  BaseResult resultHander( String dataString)
    {
        Log.d("pay-","resultHander dataString = "+dataString);
        if (BaseUtils.isEmpty(dataString))
            return null;
        if (isEro(dataString)) {
            BaseResult result =  new BaseResult();
            result.Code = -1;
            result.Message = dataString;
            return result;
        }
        else
        {
            return toObject(BaseResult.class,dataString);
        }
    }

    /**
     * Parse failures, such as malformed text between braces, are logged and give null, the same
     * result callers get for a network error.
     */
    private  <T> T toObject(Class<T> cl, String jsonString) {
        if (jsonString == null || jsonString.equals("")) return null;
        try {
            return JSON.parseObject(jsonString,cl);
        } catch (Exception e) {
            Log.d("fastjson解析错误", e.getMessage());
        }
        return null;
    }

}
