/*
 * Shows a confirmation dialog built from a fixed layout with a title, a message, an optional text
 * field and cancel and commit buttons. The constructor inflates the layout, caches the views, and
 * points both buttons at this class's onClick. onClick forwards each tap to a listener given
 * through setClickListener, or dismisses the dialog when that listener is null. Callers then
 * adjust texts, colours and visibility through the setters and read typed input back with
 * getEditText.
 */
package com.mivaren.niuequip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mivaren.niuequip_en.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private EditText mEditText;
    private TextView mTitle, mMessage, cancel_text, commit_text;
    private View view_line;

    private Context mContext;

    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener commitListener;

    public ConfirmDialog(Context context) {
        // setContentView must run before initViews, because findViewById only finds views once the
        // layout is inflated; in the reverse order every cached view field would be null.
        super(context, R.style.Theme_Light_FullScreenDialogAct);
        setContentView(R.layout.confirm_dialog);
        mContext = context;
        initViews();
        initEvents();

        // Back presses and taps outside both close the dialog without reaching either listener.
        setCancelable(true);
        setCanceledOnTouchOutside(true);


    }

    void initViews() {
        mTitle = (TextView) findViewById(R.id.dialog_title);
        mMessage = (TextView) findViewById(R.id.dialog_message);
        mEditText = (EditText) findViewById(R.id.dialog_edit);
        cancel_text = (TextView) findViewById(R.id.cancel_text);
        commit_text = (TextView) findViewById(R.id.commit_text);
        view_line= findViewById(R.id.view_line);


    }

    void initEvents() {

        cancel_text.setOnClickListener(this);
        commit_text.setOnClickListener(this);

    }

    /**
     * Cancel forwards which = 0 and commit forwards which = 1. Once a listener is set the dialog
     * no longer dismisses itself for that button, so the listener must call dismiss to close it.
     * Any other view id falls to default and is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.cancel_text:
                if (cancelListener == null) {
                    dismiss();
                    return;
                }
                cancelListener.onClick(this, 0);
                return;
            case R.id.commit_text:
                if (commitListener == null) {
                    dismiss();
                    return;
                }
                commitListener.onClick(this, 1);
                return;
        }
    }

    public String getEditText() {
        return this.mEditText.getText().toString();
    }

    public void hideEditText() {
        if (this.mEditText != null) {
            this.mEditText.setVisibility(View.GONE);
        }
    }

    /**
     * Also hides the divider line so it does not remain once only the commit button is shown.
     */
    public void hideCancel() {
        this.cancel_text.setVisibility(View.GONE);
        this.view_line.setVisibility(View.GONE);
    }

    public void hideMessage() {
        this.mMessage.setVisibility(View.GONE);
    }

    /**
     * Writes into the layout's own title view rather than the window title that Dialog would
     * otherwise set.
     */
    public void setTitle(CharSequence title) {
        this.mTitle.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        this.mTitle.setText(titleId);
    }

    public void setMsg(CharSequence message) {
        this.mMessage.setText(message);
    }

    public void clearEdit() {
        this.mEditText.setText("");
        this.mEditText.clearComposingText();
    }

    /**
     * colorRes is a colour resource id resolved through the passed context, not a raw colour
     * value.
     */
    public void setTitleColor(Context context, int colorRes) {
        this.mTitle.setTextColor(context.getResources().getColor(colorRes));
    }

    public void setMsgColor(Context context, int colorRes) {
        this.mMessage.setTextColor(context.getResources().getColor(colorRes));
    }

    public EditText getEditText_view() {
        return mEditText;
    }

    public TextView getCancel_text() {
        return cancel_text;
    }

    public void setCancel_text(String cancel_text) {
        this.cancel_text.setText(cancel_text);
    }

    public TextView getCommit_text() {
        return commit_text;
    }

    public void setCommit_text(String commit_text) {
        this.commit_text.setText(commit_text);
    }

    /**
     * The argument order is commit listener first and cancel listener second. Passing null for
     * either gives that button plain dismissal.
     */
    public void setClickListener(OnClickListener commitListener, OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        this.commitListener = commitListener;
    }
}
