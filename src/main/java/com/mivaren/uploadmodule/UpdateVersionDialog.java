/*
 * Builds a full-screen update prompt from a custom layout. It has a title, a message, cancel and
 * commit buttons, and a hidden progress bar that callers reveal for a download. Button clicks go
 * to two DialogInterface listeners set by the caller, and with no listener set the button just
 * dismisses. When the update is marked forced, the back key closes the host activity, so the
 * context must then be an Activity.
 */
package com.mivaren.uploadmodule;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaren.uploadmodule.roundcornerprogressbar.RoundCornerProgressBar;

public class UpdateVersionDialog extends Dialog implements View.OnClickListener
{
    private TextView mTitle;  //标题：版本号
    private TextView mMessage;  //信息：更新的内容
    private TextView cancel_text;  //取消
    private TextView commit_text;  //立即更新
    private View view_line;  //分隔线
    private Context mContext;
    private RoundCornerProgressBar download_progress;
    private DialogInterface.OnClickListener commitListener;
    private DialogInterface.OnClickListener cancelListener;

    /**
     * When true, the back key finishes the host activity; set through setNeedUpdate.
     */
    private boolean isNeedUpdate;

    /**
     * Views are looked up after setContentView, and initEvents needs them, so the order of these
     * three calls matters.
     */
    public UpdateVersionDialog(Context context){
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        this.setContentView(R.layout.update_version_dialog);
        mContext = context;
        initViews();
        initEvents();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }
    
    void initViews(){
        mTitle = (TextView) findViewById(R.id.dialog_title);
        mMessage = (TextView) findViewById(R.id.dialog_message);
        cancel_text = (TextView) findViewById(R.id.cancel_text);
        commit_text = (TextView) findViewById(R.id.commit_text);
        view_line = findViewById(R.id.view_line);
        download_progress = (RoundCornerProgressBar) findViewById(R.id.download_progress);
    }
    
    void initEvents(){
        cancel_text.setOnClickListener(this);
        commit_text.setOnClickListener(this);
    }
    
    /**
     * Dispatches by view id. Commit calls its listener with which = 1 and cancel with which = 0. A
     * null listener only dismisses the dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commit_text){
            if (commitListener == null){
                this.dismiss();
                return;
            }
            commitListener.onClick(this, 1);
            return;
        }
        if (v.getId() == R.id.cancel_text){
            if (cancelListener == null){
                this.dismiss();
                return;
            }
            cancelListener.onClick(this, 0);
            return;
        }
    }

    /**
     * On back with a forced update, shows a toast and finishes the Activity cast from mContext,
     * then still runs the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if (isNeedUpdate){
                showToast(mContext,"非常抱歉，您需要更新应用才能继续使用");
                ((Activity)mContext).finish();
                return super.onKeyDown(keyCode, event);
            }
        }
        
        return super.onKeyDown(keyCode, event);
    }

    /** 
     * 描述：显示进度条
     */
    public void showProgress()
    {
        download_progress.setVisibility(View.VISIBLE);
    }

    /* 
     * 设置进度条当前的值
     */
    public void setProgress(int curProgress) {
        // Takes the same unit as setMax; UpdateVersionUtil passes the raw byte count downloaded.
        download_progress.setProgress(curProgress);
    }

    /** 
     * 描述：设置进度最大的值
     * @param max
     */
    public void setMax(int max){
        // Given the content length in bytes when the server reports one.
        download_progress.setMax(max);
    }
    
    /** 
     * 获取进度条最大的值
     * @return
     */
    public float getMax(){
        // Returned as a float so the caller's percentage division is not integer division.
        return download_progress.getMax();
    }
    
    /** 
     * 描述：不显示取消更新按钮
     */
    public void hideCancel()
    {
         // Hides the divider as well, so no stray line is left beside the single commit button.
         cancel_text.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
    }
    
    public void hideMessage()
    {
        mMessage.setVisibility(View.GONE);
    }
    
    /** 
     * 设置标题的文字
     * @param text
     */
    @Override
    public void setTitle(CharSequence text){
        // Overrides Dialog.setTitle to write into the layout's own title view, not the window
        // title.
        mTitle.setText(text);
    }
    
    /** 
     * 设置提示内容的文字
     * @param text
     */
    public void setMsg(CharSequence text){
        mMessage.setText(text);
    }
    
    /** 
     * 描述：标题颜色
     * @param color_res
     */
    public void setTitleColor(Context context,int color_res){
        mTitle.setTextColor(context.getResources().getColor(color_res));
    }
    
    /** 
     * 描述：设置提示内容字体颜色
     * @param context
     * @param color_res
     */
    public void setMsgColor(Context context,int color_res){
        mMessage.setTextColor(context.getResources().getColor(color_res));
    }

    /** 
     * 是否是强制更新
     * @param isNeedUpdate
     */
    public void setNeedUpdate(boolean isNeedUpdate) {
        this.isNeedUpdate = isNeedUpdate;
    }

    /** 
     * 设置第一个按钮的文字
     * @param text
     */
    public void setcancelText(CharSequence text){
        cancel_text.setText(text);
    }
    
    
    /** 
     * 设置第二个按钮的文字
     * @param text
     */
    public void setCommitText(CharSequence text){
        commit_text.setText(text);
    }
    
    /** 
     * @return the cancel_text
     */
    public TextView getCancel_text() {
        return cancel_text;
    }

    /** 
     * @param cancel_text 
     */
    public void setCancel_text(TextView cancel_text) {
        // Replacing the view only changes what later setters touch. Clicks are still matched by
        // view id in onClick.
        this.cancel_text = cancel_text;
    }

    /** 
     * @return the commit_text
     */
    public TextView getCommit_text() {
        return commit_text;
    }

    /** 
     * @param commit_text 
     */
    public void setCommit_text(TextView commit_text) {
        this.commit_text = commit_text;
    }

    /**
     * 描述:设置按钮的监听事件
     * @param commitListener
     * @param cancelListener
     */
    public void setClickListener(DialogInterface.OnClickListener commitListener,DialogInterface.OnClickListener cancelListener)
    {
        // Both listeners are stored together. Passing null for either makes that button dismiss
        // only.
        this.cancelListener = cancelListener;
        this.commitListener = commitListener;
    }

    /**
     * Toast信息提示
     * @param context
     * @param text
     */
    public void showToast(Context context, String text){
        Toast.makeText(context,text,Toast.LENGTH_SHORT).show();
    }
}
