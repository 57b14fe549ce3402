/*
 * Builds the main screen: a bottom tab bar and a fragment area, both driven by the tab config
 * cached under "tab.s". On setup it requests storage, location and phone permissions and starts
 * location. initView then fills fragmentList and urlList from the config, and initTab builds the
 * matching tab bar items; initTab reads fragmentList, so initView must run first. Tab clicks swap
 * the shown fragment and record it in curfg, which back-key handling and scan results both read. A
 * background version check can open an update dialog.
 */
package com.mivaren.niuequip;

import android.Manifest;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mivaren.niuequip.activity.NewWebActivity;
import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.activity.fragment.ItemFragment;
import com.mivaren.niuequip.model.BaseResult;
import com.mivaren.niuequip.model.MenuItemBean;
import com.mivaren.niuequip.model.VersionBean;
import com.mivaren.niuequip.model.assessment.AssessmentManager;
import com.mivaren.niuequip.model.start.GuideBean;
import com.mivaren.niuequip.model.start.Tabbars;
import com.mivaren.niuequip.model.system.VersionManager;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.util.CommWebSDK;
import com.mivaren.niuequip.util.FileUtil;
import com.mivaren.niuequip.util.GPushUtil;
import com.mivaren.niuequip.util.JsonUtil;
import com.mivaren.niuequip.util.MapRouteLocationUtil;
import com.mivaren.niuequip.util.PermissionUtils;
import com.mivaren.niuequip.widget.MainTabView;
import com.mivaren.niuequip_en.R;
import com.mivaren.uploadmodule.UpdateVersionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HomeTabActivity extends BaseActivity {

    private static final String TAG = "HomeTabActivity";

    private ImageView tabCenterImg;
    /**
     * Public static fields: each initView call overwrites them, so they hold the views of the most
     * recently set up instance.
     */
    public static MainTabView mainTabView;
    public static RelativeLayout tabCenterLayout;
    public static FrameLayout fragmentContainer;
    /**
     * Tab bar items in display order, including a blank placeholder at the centre slot when the
     * tab count is odd.
     */
    private List<MenuItemBean> mList;
    /**
     * One entry per "call" or "navigate" tab, in config order; an entry is null where a navigate
     * class could not be created.
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * The fragment now shown; back-key handling and the scan result lookup into urlList both
     * depend on it.
     */
    private Fragment curfg;
    private VersionManager mVersionManager = new VersionManager();
    private ServiceConnection serviceConnection;
    /**
     * Runs parallel to fragmentList: the url ("call") or class name ("navigate") behind each
     * fragment, found by the fragment's index.
     */
    private List<String> urlList = new ArrayList<>();
    private AssessmentManager assessmentManager = new AssessmentManager();


    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_tab);
        setTitleVisibility(View.GONE);
        // initLoaction runs here unconditionally and again from the grant callback, so location is
        // started once permission arrives.
        permissionGranted();

        initView();

        // Must follow initView: it reads fragmentList, which initView creates and fills.
        initTab();

        initLoaction();

        //个推
        GPushUtil.create().InitPushClientID(this);

        // The version request runs off the main thread; onPostExecute decides whether to prompt
        // for an update.
        new checkVersion().execute();
    }


    private void permissionGranted() {
        String[] params = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE};
        PermissionUtils.requestPermissionsResult(this, 105, params
                , new PermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                initLoaction();
            }

            @Override
            public void onPermissionDenied() {
                PermissionUtils.showTipsDialog(HomeTabActivity.this, "");
            }
        });
    }


    private void initLoaction() {
        MapRouteLocationUtil.getInstance(HomeTabActivity.this).startLoaction();
    }


    //创建中间的按钮
    private void createCenterBtn(final Tabbars bean) {
        tabCenterImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();//咨询
                bundle.putString("url", "https://app.example/consult/index");
                ActivityUtil.startActivity(HomeTabActivity.this, NewWebActivity.class, bundle);
            }
        });
    }

    private void initView() {

        tabCenterImg = findViewById(R.id.tab_center_img);
        mainTabView = findViewById(R.id.main_tabview);
        tabCenterLayout = findViewById(R.id.tab_center_layout);
        fragmentContainer = findViewById(R.id.fragment_container);
        fragmentList = new ArrayList<>();

        // Reads the config that LoadingActivity saved; with no config or no tabs, no fragment is
        // shown.
        GuideBean bean = (GuideBean) FileUtil.GetObjectFile(this, "tab.s");
        if (bean == null || BaseUtils.isEmpty(bean.tabbars)) {
            return;
        }

        for (int i = 0; i < bean.tabbars.size(); i++) {
            final Tabbars tabbars = bean.tabbars.get(i);

            // "call" tabs get an ItemFragment for their url; "navigate" tabs create the fragment
            // class named by androidurl; any other action adds nothing to either list.
            if (tabbars.action.equals("call")) {
                urlList.add(tabbars.url);
                ItemFragment fragment = ItemFragment.newInstance(tabbars.url);
                fragmentList.add(fragment);
            } else if (tabbars.action.equals("navigate")) {
                try {
                    urlList.add(tabbars.androidurl);
                    // Class.forName plus newInstance needs a public no-argument constructor; a
                    // missing class or a type that is not a Fragment ends in the catch.
                    Fragment fragment = (Fragment) Class.forName(tabbars.androidurl).newInstance();
                    fragmentList.add(fragment);
                } catch (Exception e) {
                    e.printStackTrace();
                    // An empty slot keeps the later tabs' positions on their own fragments.
                    fragmentList.add(null);
                }
            }
        }

        // Shows the first fragment at start.
        switchContent(fragmentList.get(0), R.id.fragment_container);
    }


    /**
     * Turns each configured tab into a MenuItemBean. With an odd tab count, the middle tab becomes
     * a blank bar slot and its icon goes to the separate centre image. Item clicks use the bar
     * position directly as the fragmentList index.
     */
    private void initTab() {

        mList = new ArrayList<MenuItemBean>();
        GuideBean bean = (GuideBean) FileUtil.GetObjectFile(this, "tab.s");

        if (bean == null) {
            return;
        }

        if (BaseUtils.isEmpty(bean.tabbars)) {
            return;
        }
        for (int i = 0; i < bean.tabbars.size(); i++) {

            final Tabbars tabbars = bean.tabbars.get(i);


            // Centre slot only for odd counts: with 5 tabs, 5 % 2 == 1 and index 5 / 2 = 2 is the
            // centre; with 4 tabs no centre slot is made.
            if (bean.tabbars.size() % 2 == 1 && i == bean.tabbars.size() / 2) {
                // The blank item keeps mList positions in step with fragmentList, while the real
                // icon is shown on tabCenterImg.
                createBean("", 0, 0);
                ImageLoader.getInstance().displayImage(tabbars.ico.url, tabCenterImg);
                createCenterBtn(tabbars);
            } else {
                createBean(tabbars.name, tabbars.ico.url, tabbars.ico.checkedurl);
            }
        }

        mainTabView.setList(mList);
        // Starts tracking the first fragment, the one initView already showed.
        curfg = fragmentList.get(0);
        mainTabView.setOnCustomItemClickListener(new MainTabView.OnCustomItemClickListener() {
            @Override
            public void onCustomItemClick(int position) {
                curfg = fragmentList.get(position);

                switchContent(fragmentList.get(position), R.id.fragment_container);
            }
        });
    }


    /**
     * Overload for resource-id icons; only the centre placeholder uses it, passing zeros.
     */
    private void createBean(String name, int defaultSid, int customSid) {
        MenuItemBean bean = new MenuItemBean();
        bean.title = name;
        bean.resourceId = defaultSid;
        bean.selectResourceId = customSid;
        mList.add(bean);
    }

    /**
     * Overload for icon URLs: the unselected image and the selected image.
     */
    private void createBean(String name, String defaultUrl, String customUrl) {
        MenuItemBean bean = new MenuItemBean();
        bean.title = name;
        bean.resourceUrl = defaultUrl;
        bean.selectResourceUrl = customUrl;
        mList.add(bean);
    }

    /**
     * Static, so it is shared by all instances; true for two seconds after the first back press.
     */
    private static Boolean isExit = false;

    /**
     * First press sets isExit, shows a hint and schedules a Timer to clear the flag after 2000 ms;
     * a second press inside that window finishes the activity.
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            showToast("再按一次退出程序");
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An ItemFragment tab gets first claim on back, and the exit logic runs only when it
        // returns false; true is returned only in that ItemFragment case.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (curfg instanceof ItemFragment) {
                if (!((ItemFragment) curfg).onBackPressed()) {
                    exitBy2Click();
                }
                return true;
            } else {
                exitBy2Click();
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scanned text opens in a new NewWebActivity only when CommWebSDK.opensInApp accepts
        // it against the current tab's url, which is found through curfg's index in fragmentList.
        if (requestCode == CommWebSDK.REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            String result = data.getStringExtra("codedContent");
            showToast("扫描成功;" + result);
            Bundle bundle = new Bundle();
            bundle.putString("url", result);
            if (CommWebSDK.opensInApp(this, urlList.get(fragmentList.indexOf(curfg)), result)) {
                ActivityUtil.startActivity(this, NewWebActivity.class, bundle);
            }
        }

    }

    private class getStepTask extends AsyncTask<String, Void, BaseResult> {


        @Override
        protected BaseResult doInBackground(String... values) {
            return null;
        }
    }

    /**
     * Fetches the latest version in the background and compares it with the installed version name
     * through BaseUtils.tryPaseDouble; for example, if they parse to 1.3 and 1.2 the dialog is
     * shown, and equal or lower values show nothing.
     */
    private class checkVersion extends AsyncTask<String, Void, BaseResult> {

        @Override
        protected BaseResult doInBackground(String... values) {
            return mVersionManager.checkVersion();
        }


        protected void onPostExecute(BaseResult result) {

            // A null or error result ends quietly, with no prompt.
            if (result == null || result.IsError) {
                return;
            }

            VersionBean bean = JsonUtil.toObject(VersionBean.class, result.Data);

            if (bean != null && BaseUtils.tryPaseDouble(bean.version) > BaseUtils.tryPaseDouble(BaseUtils.getCurVersionName())) {

                updateVersion(bean);
            }

        }
    }

    /**
     * Passes the title, changelog, download url and mustUpgrade flag to the update dialog.
     */
    private void updateVersion(VersionBean bean) {
        String title = bean.title;
        String content = bean.changelog;
        String url = bean.url;

        UpdateVersionUtil.getInstance(HomeTabActivity.this).showUpdataDialog(HomeTabActivity.this, title, content, bean.mustUpgrade, url, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only when serviceConnection has been set.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

}
