/*
 * Shows the first-run guide: one page per image URL in the cached config's GuideImages, with a row
 * of dots that follows the current page. The start button appears only on the last page; it leads
 * to login when no token is stored and to the home tabs otherwise. initPager must run before the
 * adapter is set, since it builds viewList and the dots.
 */
package com.mivaren.niuequip.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivaren.niuequip.HomeTabActivity;
import com.mivaren.niuequip.activity.account.LoginForAccountActivity;
import com.mivaren.niuequip.activity.base.BaseActivity;
import com.mivaren.niuequip.adapter.GuideAdapter;
import com.mivaren.niuequip.model.start.GuideBean;
import com.mivaren.niuequip.util.ActivityUtil;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.util.FileUtil;
import com.mivaren.niuequip_en.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    private ViewPager mPager;
    private LinearLayout mDotsLayout;
    /**
     * Guide pages, one per image, built by initPager; the count always equals the number of dot
     * views.
     */
    private List<View> viewList;
    private TextView mBtn;
    private GuideBean guideBean;

    @Override
    public void setupUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guide);
        setTitleVisibility(View.GONE);
        mPager = (ViewPager) findViewById(R.id.guide_viewpager);
        mDotsLayout = (LinearLayout) findViewById(R.id.guide_dots);
        mBtn = (TextView) findViewById(R.id.guide_btn);

        initPager();
        mPager.setAdapter(new GuideAdapter(this, viewList));
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < mDotsLayout.getChildCount(); i++) {
                    if (i == position) {
                        mDotsLayout.getChildAt(i).setSelected(true);
                    } else {
                        mDotsLayout.getChildAt(i).setSelected(false);
                    }
                }
                if (position == mDotsLayout.getChildCount() - 1) {
                    mBtn.setVisibility(View.VISIBLE);
                } else {
                    mBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored token means the user is not logged in.
                if (BaseUtils.isEmpty(BaseUtils.getPreference(GuideActivity.this, "token"))) {
                    ActivityUtil.startActivity(GuideActivity.this, LoginForAccountActivity.class);
                    GuideActivity.this.finish();
                } else {
                    ActivityUtil.startActivity(GuideActivity.this, HomeTabActivity.class);
                    GuideActivity.this.finish();
                }

                finish();
            }
        });

    }

    /**
     * Inflated without a parent, so the dot layout's root layout attributes are dropped and
     * mDotsLayout's default params apply when it is added.
     */
    private View initDot() {
        return LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_dot, null);
    }

    private View initView(String imageUrl) {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_guide, null);
        ImageView pic = (ImageView) view.findViewById(R.id.iguide_img);
        ImageLoader.getInstance().displayImage(imageUrl, pic);
        return view;
    }

    /**
     * Decodes a raw resource as RGB_565, which uses 2 bytes per pixel and no alpha, half the
     * memory of ARGB_8888; inPurgeable and inInputShareable are deprecated hints.
     */
    public Bitmap readBitMap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * Returns false, leaving no pages and no dots, when the config or its GuideImages is missing
     * or empty.
     */
    private boolean initPager() {
        viewList = new ArrayList<View>();
        int count = 0;
        guideBean = (GuideBean) FileUtil.GetObjectFile(this, "tab.s");
        if (guideBean == null) {
            return false;
        }
        if (BaseUtils.isEmpty(guideBean.GuideImages)) {
            return false;
        }
        for (int i = 0; i < guideBean.GuideImages.size(); i++) {
            count++;
            viewList.add(initView(guideBean.GuideImages.get(i)));
        }
        initDots(count);
        return true;
    }


    private void initDots(int count) {
        for (int i = 0; i < count; i++) {
            mDotsLayout.addView(initDot());
        }
        // Dot 0 is selected up front because ViewPager does not call onPageSelected for the
        // initial page; initPager only calls this with a count of at least one.
        mDotsLayout.getChildAt(0).setSelected(true);
    }

}
