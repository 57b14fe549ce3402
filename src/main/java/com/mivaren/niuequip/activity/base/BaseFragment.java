/*
 * Builds each fragment's view once from a shared base layout. That layout holds a title bar, a
 * tap-to-refresh notice, an empty-page stub and a content frame, and the subclass layout named by
 * setResourceId is inflated into the frame before setupUI runs. CommPageResult, CommNoPageResult
 * and CommResult all pass the server result through CommErrorResult, which hides the loading
 * dialog and handles the offline, null, error and 403 cases before any data is converted. Paging
 * state (pageNum, totalCount, isShowMoreBtn) is shared with subclasses. Tapping the refresh notice
 * shows the loading dialog and calls setupUI again after 500 ms, so setupUI must tolerate being
 * run more than once.
 */
package com.mivaren.niuequip.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivaren.niuequip.dialog.LoadingDialog;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.util.IndulgeStatusBarUtil;
import com.mivaren.niuequip.util.NetworkUtil;
import com.mivaren.niuequip_en.R;

import java.util.List;

public abstract class BaseFragment extends Fragment {
    private View mView; // fragment载入的view
    private ViewGroup container;
    private LayoutInflater inflater;
    private Bundle savedInstanceState;
    private FrameLayout contentLayout; // fragment子元素容器
    private View titleView; // 当前的标题布局
    private Toast toast;
    private TextView titleName;
    private ImageButton backView;
    private TextView title_right_txt;
    private ImageView base_right_img;
    private View basehead_line;
    private View base_notice;
    private ImageView base_notice_img;
    private ViewStub viewStub;
    private View emptyView;
    /**
     * Image shown on the empty page by setEmptyPageOption, but only when emptyTxt is non-empty.
     */
    protected int emptyResId;
    /**
     * CommPageResult treats 1 as the first page: an empty first page shows the empty layout, and
     * any later page is appended to the caller's list.
     */
    public int pageNum = 1;
    /**
     * Set from the result's "total" field. CommErrorResult also reads it: while it is zero, being
     * offline shows the refresh notice instead of a toast.
     */
    public int totalCount = 0;
    /**
     * True while the server total is larger than the number of items now held.
     */
    public boolean isShowMoreBtn = true;
    /**
     * When false, neither the empty page nor the offline notice is shown.
     */
    public boolean isShowErrorLayout = true;
    protected String emptyTxt = "";


    /**
     * 该fragment是否对用户可见的
     */
    public boolean isVisible;
    private LoadingDialog mLoadDialog;
    protected IndulgeStatusBarUtil indulgeStatusBarUtil = new IndulgeStatusBarUtil();
/*********************************子类需要实现的方法************************************/
    /**
     * 获取资源文件id
     */
    public abstract int setResourceId();

    /**
     * 载入View后的操作
     */
    public abstract void setupUI(View mView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /*=================================生命周期方法===============================*/
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built and setupUI is run only on the first call. Later calls return the
        // cached view unchanged.
        if (mView == null) {
            this.inflater=inflater;
            this.container=container;
            this.savedInstanceState=savedInstanceState;
            // Inflated with no parent, so the base layout's root layout params are not applied
            // against the container.
            mView = inflater.inflate(R.layout.base_fragment, null);
            contentLayout = (FrameLayout) mView.findViewById(R.id.baseContent);
            // Must run before setBackViewGone, because backView is only looked up here.
            initTitleView(mView);
            setBackViewGone();
            View  view= LayoutInflater.from(getActivity()).inflate(setResourceId(),null);
            contentLayout.addView(view);
            // The title bar starts hidden, and subclasses call setTitleVisibility to show it.
            setTitleVisibility(View.GONE);
            // setupUI receives the base view, so subclasses find their own ids through it; the
            // subclass layout is a child of contentLayout.
            setupUI(mView, inflater, container, savedInstanceState);
        }
        return mView;
    }


    /**
     * 设置标题栏布局的可见性
     */
    public void setTitleVisibility(int visibility) {
        if (titleView == null) {
            return;
        }
        titleView.setVisibility(visibility);
    }

    /**
     * Needs onCreateView to have run first, since titleName is only set in initTitleView.
     */
    public void setTitle(int titleResId) {
        titleName.setText(getString(titleResId));
    }

    public void setTitle(String title) {
        titleName.setText(title);
    }

    /**
     * onVisible fires on every call with true, but onInVisible fires only on a change from visible
     * to hidden. An initial false hint therefore calls neither hook.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            onVisible();

        } else {
            if (isVisible) {
                isVisible = false;
                onInVisible();
            }
        }
    }

    protected void onInVisible() {

    }

    protected void onVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    /**
     * 初始化标题布局
     */
    private void initTitleView(View view) {
        // Kept so show_empty_page can inflate the empty layout lazily.
        viewStub = (ViewStub) view.findViewById(R.id.base_page_empty);
        titleView = view.findViewById(R.id.title_layout_id);

        base_notice = view.findViewById(R.id.base_notice);
        base_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the offline notice retries by re-running setupUI.
                base_to_refresh();
            }
        });
        titleName = (TextView) findTitleChildViewById(R.id.title_name_txt, view);
        backView = (ImageButton) findTitleChildViewById(R.id.title_back_btn, view);
        basehead_line = findTitleChildViewById(R.id.basehead_line, view);
        title_right_txt = (TextView) findTitleChildViewById(R.id.title_right_txt, view);
        base_right_img = (ImageView) findTitleChildViewById(R.id.base_right_img, view);
    }


    public void base_topright(View view) {

    }

    /**
     * Looks the id up inside the title layout only, finding that layout first if it is not yet
     * known.
     */
    private View findTitleChildViewById(int id, View view) {
        if (titleView == null) {
            titleView = view.findViewById(R.id.title_layout_id);
        }
        return titleView.findViewById(id);
    }

    /**
     * Returns true, shows a toast and finishes the host activity when the bundle is null or any
     * listed key is missing or empty. The context must be an Activity. With no keys, only the
     * bundle is checked. Example: keys "id" and "name" where "name" maps to "" gives a toast,
     * finish() and true.
     */
    public boolean checkParamIsEmpty(Context context, Bundle bundle, String... keys) {
        if (bundle == null) {
            showToast("参数异常");
            ((Activity) context).finish();
            return true;
        }
        if (keys != null && keys.length > 0) {
            for (String key : keys) {
                String data = bundle.getString(key, "");
                if (BaseUtils.isEmpty(data)) {
                    showToast("参数异常");
                    ((Activity) context).finish();
                    return true;
                }
            }
        }
        return false;
    }

    public void setBackViewGone() {
        backView.setVisibility(View.GONE);
    }

    /**
     * The right-hand text stays hidden until a caller sets it, and nothing happens if the layout
     * lacks it.
     */
    public void setTitleRightTxt(String txt) {
        if (title_right_txt == null) {
            return;
        }
        title_right_txt.setVisibility(View.VISIBLE);
        title_right_txt.setText(txt);
    }
    /**
     * Loads the drawable through ContextCompat and only then makes the image visible.
     */
    public void setShowTitleImage(int res){
        if(base_right_img==null){return;}
        base_right_img.setImageDrawable(ContextCompat.getDrawable(getContext(),res));
        base_right_img.setVisibility(View.VISIBLE);
    }
    /**
     * A single Toast is reused, so quick successive messages replace the text instead of queueing
     * several toasts.
     */
    public void showToast(String message) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    /**
     * The dialog is created on first use. It is cancelable, and a back-key press dismisses it;
     * returning false still lets the dialog's normal key handling run. The label is updated on
     * every call, including when the dialog is already showing.
     */
    public void showLoading(String msg) {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadingDialog(getContext());
            mLoadDialog.setCancelable(true);
            mLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if(keyEvent.KEYCODE_BACK==i&&keyEvent.getAction()==keyEvent.ACTION_DOWN){
                        dialogInterface.dismiss();
                    }

                    return false;
                }
            });
        }
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
        ((TextView) mLoadDialog.findViewById(R.id.tv_loading)).setText(msg);
    }

    /**
     * Same lazy dialog setup as showLoading(String), but without changing the label.
     */
    public void showLoading() {
        if (mLoadDialog == null) {
            mLoadDialog = new LoadingDialog(getContext());
            mLoadDialog.setCancelable(true);
            mLoadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    if(keyEvent.KEYCODE_BACK==i&&keyEvent.getAction()==keyEvent.ACTION_DOWN){
                        dialogInterface.dismiss();
                    }
                    return false;
                }
            });
        }
        if (!mLoadDialog.isShowing()) {
            mLoadDialog.show();
        }
    }
    /**
     * The field is cleared only after a showing dialog is dismissed, so the next showLoading
     * builds a new dialog.
     */
    public void dismissProgressDialog() {
        if (mLoadDialog != null && (mLoadDialog.isShowing())) {
            mLoadDialog.dismiss();
            mLoadDialog = null;
        }
    }


    /*********************************公用结果处理************************************/


    public <T> List<T> CommPageResult(BaseResult result, Class<T> clz, List<T> classList) {
        dismissProgressDialog();
        if (!CommErrorResult(result)) {
            return classList;
        }
        List<T> cls = result.toPageArray(clz);
        if (BaseUtils.isEmpty(cls)) {
            if (pageNum == 1) {
                if(isShowErrorLayout)
                show_empty_page();
            } else {
                // An empty later page means the end of the data, so the empty layout is not used.
                showToast("已经到底了");
            }
        } else {
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
        }
        if (pageNum != 1) {
            classList.addAll(cls);
            cls = classList;
        }

        // Example with 10 items per page and a total of 25: page 2 holds 20, so more remain; page
        // 3 adds 5, making 25, and the button flag turns false.
        totalCount = result.getIntField("total");
        if (totalCount > cls.size()) {
            isShowMoreBtn = true;
        } else {
            isShowMoreBtn = false;
        }
        return cls;
    }


    /**
     * Unlike the paged version, this returns null on failure and returns only the newly converted
     * list.
     */
    public <T> List<T> CommNoPageResult(BaseResult result, Class<T> clz, List<T> classList) {
        dismissProgressDialog();
        if (!CommErrorResult(result)) {
            return null;
        }
        List<T> cls = result.toArray(clz);
        if (BaseUtils.isEmpty(cls)) {
            if(isShowErrorLayout)
                show_empty_page();
        } else {
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
        }
        return cls;
    }

    /**
     * Returns null on failure. When a successful result cannot be converted to the class, the
     * server message is shown as a toast.
     */
    public <T> T CommResult(BaseResult result, Class<T> clz) {
        dismissProgressDialog();
        if (!CommErrorResult(result)) {
            return null;
        }
        T data = result.toObject(clz);
        if (data == null) {
            showToast(result.Message);
            return null;
        }
        return data;
    }

    /**
     * Returns true only when the network is up and a non-null result is not IsError.
     * Offline with nothing loaded yet (totalCount <= 0), the tap-to-refresh notice is shown;
     * otherwise a toast appears.
     */
    public boolean CommErrorResult(BaseResult result) {
        dismissProgressDialog();
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            if (totalCount <= 0&&isShowErrorLayout){
                base_notice.setVisibility(View.VISIBLE);
            }else{
            showToast("没有网络连接,请打开网络连接");
            }
            return false;
        } else {
            // Hidden as soon as the network is back, so a successful retry clears the notice.
            base_notice.setVisibility(View.GONE);
            if (result == null) {
                showToast("无法连接服务器,请稍后重试");
                return false;
            } else if (result.IsError) {
                // 403 logs out and shows a toast only while a stored token exists, so repeated
                // 403s after logout stay silent.
                if (result.Code == 403) {
                    String token = BaseUtils.getPreference(getContext(), "token");
                    if (!BaseUtils.isEmpty(token)) {
                        ActivityUtil.clearUserByLoginOut(getContext());
                        showToast("登录信息过期,请重新登录");
                    }
                } else {
                    // Other errors show the server message only when it is non-empty.
                    if (!BaseUtils.isEmpty(result.Message))
                        showToast(result.Message);
                }
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Works like CommErrorResult but without offline or error toasts. A 403 here always logs out
     * and shows a toast, whatever the stored token.
     */
    public boolean CommNoShowErrorResult(BaseResult result) {
        dismissProgressDialog();
        if (!NetworkUtil.isNetworkConnected(getContext())) {
            return false;
        }
        if (result == null) {
            return false;
        } else if (result.IsError) {
            if (result.Code == 403) {
                showToast("登录信息过期,请重新登录");
                ActivityUtil.clearUserByLoginOut(getContext());
            }
            return false;
        } else {
            return true;
        }
    }
    /*********************************end************************************/

    public void base_to_refresh() {
        // The Handler is bound to the calling thread's looper, which is the main thread for the
        // notice click. setupUI must later dismiss the loading dialog, for example through one of
        // the Comm helpers.
        showLoading();
        new Handler().postDelayed(new reshHandler(), 500);
    }

    class reshHandler implements Runnable {
        @Override
        public void run() {
            setupUI(mView, inflater, container, savedInstanceState);
        }
    }

    /**
     * With custom text set, the custom image and title are applied. Otherwise the default image is
     * shown and the title is hidden.
     */
    protected void setEmptyPageOption(ImageView iv, TextView title) {
        if (!BaseUtils.isEmpty(emptyTxt)) {
            if (iv != null)
                iv.setImageResource(emptyResId);
            if (title != null) {
                title.setVisibility(View.VISIBLE);
                title.setText(emptyTxt);
            }
        } else {
            if (iv != null) {
                iv.setVisibility(View.VISIBLE);
                iv.setImageResource(R.mipmap.pic_empty);
            }
            if (title != null) {
                title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A ViewStub can be inflated only once, so the inflated view is cached in emptyView and only
     * shown on later calls.
     */
    public void  show_empty_page(){
        if(emptyView==null){
            emptyView=viewStub.inflate();
        }
        if(emptyView.getVisibility()!=View.VISIBLE)
             emptyView.setVisibility(View.VISIBLE);
    }

    public void setBaseNoticeVisisble(int visisble){
        base_notice.setVisibility(visisble);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
