package com.mivaren.niuequip.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Guide pages: one prepared page view (its image loaded by ImageLoader) for each guide image url.
 */
public class GuideAdapter extends PagerAdapter {

    private List<View> mViews;

    /**
     * @param views the pages, already built by the caller
     */
    public GuideAdapter(Context context, List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page objects are the views themselves, as instantiateItem returns them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        // Each page is one fixed view instance, so destroyItem must detach it before it can be
        // added again. Adding a view that still has a parent throws.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
