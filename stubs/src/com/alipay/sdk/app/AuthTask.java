// Stand-in for the Alipay SDK's AuthTask (sign-in through the Alipay app). There is no Alipay app:
// the account that approves is the one signed in through AuthTask.signIn(userId) (a test or try
// does this; signIn(null) signs out). With none, authV2 answers resultStatus "6001" (cancelled);
// with one, "9000" and result "success=true&result_code=200&user_id=<id>&auth_code=<random>".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {
    private static volatile String signedInUserId;

    public static void signIn(String userId) {
        signedInUserId = userId;
    }

    public AuthTask(Activity activity) {
    }

    /**
     * Both arguments are ignored. The SDK sends authInfo to the Alipay app.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String userId = signedInUserId;
        Map<String, String> result = new HashMap<>();
        if (userId == null) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        } else {
            result.put("resultStatus", "9000");
            result.put("result", "success=true&result_code=200&user_id=" + userId
                    + "&auth_code=" + UUID.randomUUID().toString().replace("-", ""));
            result.put("memo", "");
        }
        return result;
    }
}
