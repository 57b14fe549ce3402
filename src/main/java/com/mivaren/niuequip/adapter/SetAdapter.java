/*
 * Supplies the rows of a settings list built from UserModuleBean entries and routes a tap by the
 * entry's action string. "call" opens NewWebActivity with the entry's url, "navigate" starts the
 * activity named by andriodUrl, and "other" compares the entry name with the logout and cache
 * strings to open a logout confirmation or clear the cache in the background. Both of those cast
 * the list's context to Activity, so the list must sit directly in an Activity. The loading dialog
 * is created once and reused, while a new confirm dialog is built for each logout tap.
 */
package com.mivaren.niuequip.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mivaren.niuequip.activity.NewWebActivity;
import com.mivaren.niuequip.activity.base.MyApplication;
import com.mivaren.niuequip.dialog.ConfirmDialog;
import com.mivaren.niuequip.dialog.LoadingDialog;
import com.mivaren.niuequip.model.account.UserModuleBean;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip_en.R;

import java.util.List;

public class SetAdapter extends BaseAdapter {
    ConfirmDialog mConfirmDialog;
    private List<UserModuleBean> mList;
    private LoadingDialog mLoadDialog;

    public SetAdapter(List<UserModuleBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id of 0.
        return 0;
    }

    @Override
    public View getView(final int postion, View view, final ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_set, null);
            // The ViewHolder constructor fills its fields through ButterKnife, using the generated
            // binder.
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvName.setText(mList.get(postion).name);
        // The listener is replaced on every getView, so a recycled row acts on the position it now
        // shows.
        holder.layoutItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Calls equals on action, so an entry whose action is null throws here; an action
                // matching no branch makes the tap do nothing.
                if (mList.get(postion).action.equals("call")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", mList.get(postion).url);
                    ActivityUtil.startActivity(viewGroup.getContext(), NewWebActivity.class, bundle);
                } else if (mList.get(postion).action.equals("navigate")) {
                    try {
                        // Any failure to start the named class is swallowed, so a bad andriodUrl
                        // leaves the tap without effect.
                        ActivityUtil.startClassActivity(viewGroup.getContext(), mList.get(postion).andriodUrl);
                    } catch (Exception e) {

                    }
                } else if (mList.get(postion).action.equals("other")) {
                    // Matching is by the localized display text, so the entry name must equal the
                    // string resource in the current language.
                    if (mList.get(postion).name.equals(MyApplication.getContext().getString(R.string.logout)))
                        loginOut(viewGroup.getContext());
                    else if (mList.get(postion).name.equals(MyApplication.getContext().getString(R.string.cache)))
                        clear(viewGroup.getContext());
                }
            }
        });
        return view;
    }


    /**
     * 退出登录
     */
    private void loginOut(final Context mContext) {
        // A new dialog replaces the field's previous one on each call.
        mConfirmDialog = new ConfirmDialog(mContext);
        mConfirmDialog.setTitle(R.string.logout_app_text);
        mConfirmDialog.hideEditText();
        mConfirmDialog.setMsg(MyApplication.getContext().getString(R.string.logout_app_text1));
        mConfirmDialog.setCommit_text(MyApplication.getContext().getString(R.string.pickerview_submit));
        mConfirmDialog.setCancel_text(MyApplication.getContext().getString(R.string.pickerview_cancel));
        mConfirmDialog.setClickListener(new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mConfirmDialog.dismiss();
                // Clears the stored user and then finishes the hosting activity, which must be an
                // Activity for the cast.
                ActivityUtil.clearUserByLoginOut(mContext);
                ((Activity) mContext).finish();
            }
        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                mConfirmDialog.dismiss();
            }
        });
        mConfirmDialog.show();
    }


    /**
     * Shows the loading dialog, clears the cache on a worker thread, then shows a toast and
     * dismisses the dialog on the UI thread.
     */
    public void clear(final Context mContext) {
        showLoading(mContext);

        new Thread(new Runnable() {
            @Override
            public void run() {
                BaseUtils.clearCache(mContext);
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtil.showToast(mContext, MyApplication.getContext().getString(R.string.clean_cache));
                        // mLoadDialog is non-null here because showLoading created it before the
                        // thread started.
                        mLoadDialog.dismiss();
                    }
                });
            }
        }).start();

    }

    /**
     * The dialog is created on the first call with that call's context and reused afterwards, even
     * if a later call passes a different context.
     */
    public void showLoading(Context context) {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadingDialog(context);
            mLoadDialog.setCancelable(true);
            mLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the key-down of Back dismisses, so a single press does not trigger
                    // twice; returning false leaves the key to default handling too.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
        }
        // Guards against showing the same dialog twice when the cache is cleared again while it is
        // still visible.
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
    }


    static class ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.layout_item)
        RelativeLayout layoutItem;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
