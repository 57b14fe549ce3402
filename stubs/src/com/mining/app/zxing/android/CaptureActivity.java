// Stand-in for the zxing module's capture (QR scan) screen. There is no camera here: the code in
// front of the camera is the one put through CaptureActivity.putCode(code) (a test or try does
// this). The screen then finishes RESULT_OK with the extra "codedContent" and the code is used up;
// with no code it finishes RESULT_CANCELED.
package com.mining.app.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    private static String pendingCode;

    public static synchronized void putCode(String code) {
        pendingCode = code;
    }

    private static synchronized String takeCode() {
        String code = pendingCode;
        pendingCode = null;
        return code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = takeCode();
        if (code == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", code));
        }
        finish();
    }
}
