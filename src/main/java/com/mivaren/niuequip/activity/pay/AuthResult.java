package com.mivaren.niuequip.activity.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result of an Alipay sign-in (AuthTask.authV2): the map's "resultStatus", "result" and
 * "memo", and from the result text ("k=v&k=v", values maybe in double quotes) its "result_code"
 * and "user_id".
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String alipayUserid;

    /**
     * @param rawResult      the map AuthTask returned
     * @param removeBrackets true to drop the double quotes around values in the result text
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // With no map, every field stays null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // With no result text, resultCode and alipayUserid stay null, but resultStatus and memo
        // are still kept.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // The split happens at the first '=', so "a=b=c" gives key "a" and value "b=c". A pair
            // without '=' is skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            if (removeBrackets) {
                value = removeQuotes(value);
            }
            // When a key is repeated, the last pair wins.
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("user_id")) {
                alipayUserid = value;
            }
        }
    }

    private static String removeQuotes(String value) {
        // Quotes are removed only when they are at both ends. For example "\"200\"" gives "200",
        // while "\"200" stays as it is.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    /**
     * @return "9000" when the sign-in went through
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return "200" when the authorization succeeded
     */
    public String getResultCode() {
        return resultCode;
    }

    public String getAlipayUserid() {
        return alipayUserid;
    }
}
