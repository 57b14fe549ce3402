/*
 * Downloads an APK from a URL to a fixed file in external storage. The download runs on the
 * caller's thread and reports progress through the given Handler. Message 3 carries the content
 * length and message 4 the running byte total, each under the bundle key "value". The streams are
 * kept in static fields shared by all calls.
 */
package com.mivaren.uploadmodule;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManager {

    private static InputStream is = null;
    private static FileOutputStream fos = null;
    private static BufferedInputStream bis = null;

    public static File getFileFromServer(String path, UpdateVersionDialog pd, Handler handler) throws Exception {

//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The connect timeout is 5000 ms. The first message sent carries getContentLength(),
            // which is -1 when the server gives no length.
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            sendMsg(handler, 3, conn.getContentLength());
            is = conn.getInputStream();
            // Each download writes to the same name in the storage root, replacing any earlier
            // file.
            File file = new File(Environment.getExternalStorageDirectory(), "tttw_update.apk");
            fos = new FileOutputStream(file);
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            try {
                // read returns -1 at end of stream. After each chunk the cumulative count is sent.
                // For example, reads of 1024, 1024 and 500 bytes send 1024, 2048 and 2548.
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    //获取当前下载量
                    sendMsg(handler, 4, total);
                }
            } finally {
                // The finally block closes all three streams even when a read or write throws, and
                // the exception still reaches the caller.
                fos.close();
                bis.close();
                is.close();
            }
            return file;
        } else {
            // Returns null without any network call when external storage is not mounted.
            return null;
        }
    }


    /**
     * 发消息到主线程
     *
     * @param handler
     * @param what
     * @param total
     */
    private static void sendMsg(Handler handler, int what, int total) {
        // Builds a new Message each time. The receiving handler reads the int back with
        // getInt("value", 0).
        Message msg = new Message();
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putInt("value", total);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
