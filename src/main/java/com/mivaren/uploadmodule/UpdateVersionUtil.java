/*
 * Runs the in-app update flow: shows an UpdateVersionDialog, downloads the APK on a new thread
 * through DownLoadManager, and launches the package installer. The download thread reports through
 * a Handler field, which turns messages 3, 4 and -1 into progress-bar and toast updates. Download
 * state lives in static fields shared by every instance. The dialog's buttons change meaning once
 * a download starts.
 */
package com.mivaren.uploadmodule;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

public class UpdateVersionUtil {

    /**
     * Static, so it is shared across the new instances getInstance creates. The cancel button
     * resets it to false while a download is running.
     */
    public static boolean isDowonLoading = false; //是否正在下载
    private boolean isNeedUpdate = false; //是否强制更新
    /**
     * Last computed download percentage, 0 to 100, written by the handler for message 4.
     */
    public static int current_process; //当前进度
    private static UpdateVersionUtil mInstance;
    /**
     * Static, so the most recent showUpdataDialog call decides what downLoadApk fetches.
     */
    private static String url = "";

    private Thread downLoadThread;
    private UpdateVersionDialog builer;
    private Context mContext;

    private File file;

    private UpdateVersionUtil(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Builds a new instance on every call and overwrites mInstance, so no state held in instance
     * fields carries over.
     */
    public static UpdateVersionUtil getInstance(Context mContext) {
        mInstance = new UpdateVersionUtil(mContext);
        return mInstance;
    }

    /**
     * 描述:显示升级的对话框
     *
     * @param mContext      上下文
     * @param title         标题
     * @param msg           信息
     * @param isMustUpdate  是否强制更新
     * @param url           下载app的地址
     */
    public void showUpdataDialog(final Context mContext, String title, String msg, boolean isMustUpdate, String url, boolean isLoadingMode) {
        // The static fields are assigned through this. That affects every instance.
        this.isDowonLoading = false;
        this.isNeedUpdate = isMustUpdate;
        this.url = url;

        builer = new UpdateVersionDialog(mContext);
        // Turns off touch-outside dismissal, which the dialog's constructor had turned on.
        builer.setCanceledOnTouchOutside(false);
        builer.setNeedUpdate(isMustUpdate);
        builer.setTitle(title);
        builer.setMsg(msg);
        if (isNeedUpdate) {
            builer.hideCancel();
        }
        // Commit starts the download the first time. Once downloading, a non-forced update starts
        // VersionService and dismisses. A forced update ignores the click.
        builer.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //下载按钮的点击事件
                if (!isDowonLoading) {
                    downLoadApk();
                } else if (!isNeedUpdate) {

                    //转到服务中后台下载
                    Intent intent = new Intent(mContext, VersionService.class);
                    mContext.startService(intent);
                    builer.dismiss();
                }

            }
        }, new DialogInterface.OnClickListener() {
            // Before a download, cancel dismisses, and for a forced update it also finishes the
            // host Activity. During a download it interrupts the thread, clears the flag and
            // dismisses.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!isDowonLoading) {
                    builer.dismiss();
                    if (isNeedUpdate) {
                        showToast(mContext, "非常抱歉，您需要更新应用才能继续使用");
                        ((Activity) mContext).finish();
                    }
                } else { //取消下载
                    if (downLoadThread != null)
                        downLoadThread.interrupt();
                    // Clearing the flag here also stops message -1 from showing its failure toast
                    // if the interrupted download then throws.
                    isDowonLoading = false;
                    builer.dismiss();
                }
            }
        });

        builer.show();
    }

    /**
     * 下载apk
     */
    protected synchronized void downLoadApk() {
        // The dialog switches to download mode on the calling thread, then the thread does the
        // blocking download. The result is kept in file before installApk runs.
        setStartDownLoadView();
        builer.showProgress();
        downLoadThread = new Thread() {
            @Override
            public void run() {
                try {
                    //这里去下载apk
                    file = DownLoadManager
                            .getFileFromServer(url, builer, handler);
                    installApk(file);
                    // For a forced update the dialog stays open after the installer is launched.
                    if (!isNeedUpdate)
                        builer.dismiss();
                } catch (Exception e) {
                    // Any exception from the download or the install start is reported to the
                    // handler as message -1.
                    Message msg = new Message();
                    msg.what = -1;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        };
        downLoadThread.start();
    }

    /**
     * 安装apk
     *
     * @param file
     */
    protected void installApk(File file) {
        // Opens the APK with ACTION_VIEW and the package-archive MIME type.
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N a file URI cannot be shared with another app. A FileProvider content
            // URI is used with read permission granted. The authority string must match a provider
            // declared for the app.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(mContext, "com.mivaren.uploadmodule.fileprovider", file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }

    /**
     * Sets the flag the button listeners read and relabels the buttons. Commit becomes background
     * download only when the update is not forced.
     */
    private void setStartDownLoadView() {
        isDowonLoading = true;
        builer.setcancelText("取消下载");
        if (!isNeedUpdate) {
            builer.setCommitText("后台下载");
        }
    }

    /**
     * 接受下载线程发来的消息
     */
    Handler handler = new Handler() {

        // Created in a field initializer, so it binds to the looper of the thread that builds this
        // object. That must be the UI thread for the dialog and toast calls below.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            switch (msg.what) {
                case -1:
                    //下载新版本失败
                    if (isDowonLoading) {
                        Toast.makeText(mContext, "下载新版本失败", Toast.LENGTH_LONG).show();
                    }
                    isDowonLoading = false;
                    break;
                case 2: {
                    isDowonLoading = false;
                    Toast.makeText(mContext, "获取服务器更新信息失败", Toast.LENGTH_LONG).show();
                }
                break;
                // Message 3 sets the bar's maximum only for a positive length, so an unknown
                // length of -1 leaves it unchanged.
                case 3: {
                    //下载更新的APK文件需要显示进度条
                    int total = data.getInt("value", 0);
                    if (total > 0) {
                        builer.setMax(total);
                    }
                }
                break;
                case 4:
                    //获取进度条的当前值
                    int pos = data.getInt("value", 0);
                    //计算百分比
                    current_process = (int) (((float) pos / builer.getMax()) * 100);
                    // Progress is set only for a positive count, so a zero reading leaves the bar
                    // alone.
                    if (pos > 0) {
                        builer.setProgress(pos);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 描述:Toast信息提示
     *
     * @param context
     * @param text
     */
    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

}
