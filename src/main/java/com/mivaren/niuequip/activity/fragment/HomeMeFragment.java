/*
 * Shows the user's profile screen: avatar, name, member label, balances and three grids of feature
 * entries. Taps open settings, messages, login or in-app web pages. setupUI starts a background
 * fetch of the user info and then binds the views. The result arrives on the main thread, is
 * turned into an AccountBean kept in a field, and initData copies it into the views and splits its
 * modules by tag across the grids. onDestroyView unbinds the views, which is why the task checks
 * for a live view before touching them.
 */
package com.mivaren.niuequip.activity.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mivaren.niuequip.activity.NewWebActivity;
import com.mivaren.niuequip.activity.account.LoginForAccountActivity;
import com.mivaren.niuequip.activity.account.MessageActivity;
import com.mivaren.niuequip.activity.account.SetActivity;
import com.mivaren.niuequip.activity.base.BaseFragment;
import com.mivaren.niuequip.adapter.SetAdapter;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.account.AccountBean;
import com.mivaren.niuequip.model.account.UserManager;
import com.mivaren.niuequip.model.account.UserModuleBean;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.widget.RoundImageView;
import com.mivaren.niuequip.widget.ScrollGridView;
import com.mivaren.niuequip_en.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeMeFragment extends BaseFragment {

    @Bind(R.id.img_set)
    ImageView imgSet;
    @Bind(R.id.img_message)
    ImageView imgMessage;
    @Bind(R.id.img_face)
    RoundImageView imgFace;
    @Bind(R.id.tv_account_name)
    TextView tvAccountName;
    @Bind(R.id.tv_vip)
    TextView tvVip;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.tv_gold)
    TextView tvGold;
    @Bind(R.id.tv_ticket)
    TextView tvTicket;
    @Bind(R.id.tv_unit)
    TextView tvUnit;
    @Bind(R.id.gv_order)
    GridView gvOrder;
    @Bind(R.id.gv_manger)
    ScrollGridView gvManger;
    @Bind(R.id.gv_tools)
    ScrollGridView gvTools;
    @Bind(R.id.scroll_top)
    ScrollView scrollTop;

    @Override
    public int setResourceId() {
        return R.layout.activity_home_me;
    }

    /**
     * Shared with the background task, which calls getUserInfo on it off the main thread.
     */
    private UserManager userManager = new UserManager();
    /**
     * Set only in onPostExecute; it stays null until the first fetch returns, and while it is null
     * initData does nothing.
     */
    private AccountBean accountBean;

    /**
     * The arguments bundle is empty; the fragment takes no input and loads its own data.
     */
    public static HomeMeFragment newInstance() {

        Bundle args = new Bundle();

        HomeMeFragment fragment = new HomeMeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void setupUI(View contentView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Starting the task before bind works because onPostExecute is delivered to the main
        // thread only after setupUI returns, so the fields are bound by the time initData reads
        // them.
        initView();
        ButterKnife.bind(this, contentView);
    }

    private void initView() {
        // The loading indicator stays up until onPostExecute dismisses it.
        showLoading();
        new getUserInfoTask().execute();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.btn_qrcode, R.id.img_face, R.id.layout_moneny, R.id.layout_gold, R.id.layout_ticket, R.id.img_set, R.id.img_message, R.id.tv_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_moneny:
                Bundle amountBundle = new Bundle();
                amountBundle.putString("url", "https://api.shop.example/uc/amount");
                ActivityUtil.startActivity(getContext(), NewWebActivity.class, amountBundle);
                break;
            case R.id.layout_gold:
                Bundle goldBundle = new Bundle();
                goldBundle.putString("url", "https://api.shop.example/uc/jyamount");
                ActivityUtil.startActivity(getContext(), NewWebActivity.class, goldBundle);
                break;
            case R.id.layout_ticket:
                Bundle couponBundle = new Bundle();
                couponBundle.putString("url", "https://api.shop.example/uc/coupons");
                ActivityUtil.startActivity(getContext(), NewWebActivity.class, couponBundle);
                break;
            case R.id.btn_qrcode:
                Bundle qrcodeBundle = new Bundle();
                qrcodeBundle.putString("url", "https://api.shop.example/qrcode");
                ActivityUtil.startActivity(getContext(), NewWebActivity.class, qrcodeBundle);
                break;
            case R.id.img_set:
                // Settings and messages open native screens and pass no bundle.
                ActivityUtil.startActivity(getContext(), SetActivity.class);
                break;
            case R.id.img_message:
                ActivityUtil.startActivity(getContext(), MessageActivity.class);
                break;
            case R.id.img_face:
                Bundle userCenterBundle = new Bundle();
                userCenterBundle.putString("url", "https://api.shop.example/uc");
                ActivityUtil.startActivity(getContext(), NewWebActivity.class, userCenterBundle);
                break;
            case R.id.tv_vip:
                Bundle memberBundle = new Bundle();
                memberBundle.putString("url", "https://api.shop.example/uc/member");
                ActivityUtil.startActivity(getContext(), NewWebActivity.class, memberBundle);
                break;
        }
    }

    private void initData() {
        // When the fetch gave no account, the views keep their layout defaults.
        if (accountBean == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(accountBean.Avatar, imgFace);
        tvAccountName.setText(accountBean.Nickname);
        // A Level of "0" adds no suffix; a Level of "3" gives " LV3", which is appended to the
        // label chosen below.
        String level = accountBean.Level.equals("0") ? "" : " LV" + accountBean.Level;
        // IsVip picks which of the two labels goes in front of the level suffix.
        if (accountBean.IsVip) {
            tvVip.setText("会员" + level);
        } else {
            tvVip.setText("普通用户" + level);
        }
        tvMoney.setText(accountBean.Amount);
        tvGold.setText(accountBean.Score);
        tvTicket.setText(accountBean.CouponCount);
        // With no modules, no adapters are set, so the grids stay empty on a first load.
        if (!BaseUtils.isEmpty(accountBean.Modules)) {
            List<UserModuleBean> order = new ArrayList<>();
            List<UserModuleBean> manager = new ArrayList<>();
            List<UserModuleBean> tool = new ArrayList<>();
            for (UserModuleBean m : accountBean.Modules) {
                // Each module goes to one grid by its tag, and any other tag is dropped. For
                // example, tags order, tool and other put one entry in gvOrder, one in gvTools and
                // none in gvManger.
                switch (m.tag) {
                    case "order":
                        order.add(m);
                        break;
                    case "manage":
                        manager.add(m);
                        break;
                    case "tool":
                        tool.add(m);
                        break;
                }
            }
            // Each grid gets a new adapter over its own list; an empty list yields an empty grid.
            gvOrder.setAdapter(new SetAdapter(order));
            gvManger.setAdapter(new SetAdapter(manager));
            gvTools.setAdapter(new SetAdapter(tool));
        }
        // Returns the scroll view to its top once all the content is filled in.
        scrollTop.smoothScrollTo(0, 0);
    }


    /**
     * Runs getUserInfo on a worker thread and hands the result back on the main thread; as an
     * inner class it holds a reference to the fragment until it finishes.
     */
    private class getUserInfoTask extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(final String... str) {
            return userManager.getUserInfo();
        }

        @Override
        protected void onPostExecute(BaseResult data) {
            // The indicator is dismissed before the view check, so it closes even when the result
            // is discarded.
            dismissProgressDialog();
            // The tab was left while loading: its views are unbound.
            if (getView() == null) {
                return;
            }
            // CommResult turns the raw result into an AccountBean; if it yields null, initData
            // returns at once.
            accountBean = CommResult(data, AccountBean.class);
            initData();
        }
    }

    @OnClick(R.id.tv_account_name)
    public void accountLoginClick(){
        // Login opens only while the name view still shows the click_to_login text; once initData
        // has put a nickname there, tapping the name does nothing.
        if (getResources().getString(R.string.click_to_login).equals(tvAccountName.getText().toString())) {
            startActivity(new Intent(getContext(), LoginForAccountActivity.class));
        }
    }
}
