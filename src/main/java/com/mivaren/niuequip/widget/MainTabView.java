/*
 * Builds a horizontal row of tabs from a list of menu items, inflating one item view per entry and
 * giving each an equal share of the screen width. setList must come before any buttonSelected
 * call, because selection indexes the child views and the stored list by the same position.
 * setList also selects the first tab. Selecting a tab gives it the highlighted text colour and its
 * selected image, and restores the previous tab's normal colour and image. Taps select and notify
 * only when a click listener has been set.
 */
package com.mivaren.niuequip.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaren.niuequip.model.MenuItemBean;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip_en.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainTabView extends LinearLayout {

    /**
     * Kept so buttonSelected can look up image URLs by position; the children are added in list
     * order, so entry i matches child i.
     */
    private List<MenuItemBean> mList;
    private Context context;
    private OnCustomItemClickListener onCustomItemClickListener;
    private RelativeLayout maintab_layout;
    /**
     * -1 means no tab has been selected yet, so there is no previous tab to restore.
     */
    private int currentSelectedButton=-1;

    public MainTabView(Context context) {
        super(context) ;
        this.context=context;

    }

    public MainTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public void setList(final List<MenuItemBean> mList){
        // A null or empty list leaves the view unchanged.
        if(mList==null||mList.size()<=0) return;
        this.mList=mList;
        //获取窗口宽度
        WindowManager wm = ((Activity)context).getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        // Integer division: 1080 px across 4 items gives 270 each, while 7 items get 154 each and
        // leave 2 px unused.
        int itemWidth=screenWidth/mList.size();
        // The running index is handed to each item so its click handler knows which position to
        // select and report.
        int i=0;
        for(MenuItemBean item:mList){
            addView(setItemView(item,i,itemWidth));
            i++;
        }
        if(mList.size()>0){
            buttonSelected(0);
        }
    }


    /**
     * The view is inflated without a parent, so it is given explicit layout params: a fixed width
     * and wrap-content height.
     */
    private View setItemView(MenuItemBean menuItemBean,final int postion,int itemWidth){
        View paneView= View.inflate(context, R.layout.item_main_tab, null);
        LayoutParams layoutParams = new LayoutParams(itemWidth,LayoutParams.WRAP_CONTENT);
        paneView.setLayoutParams(layoutParams);
        ImageView tab_img = (ImageView) paneView.findViewById(R.id.tab_img);
        TextView tv_title = (TextView) paneView.findViewById(R.id.tv_title);
        tv_title.setText(menuItemBean.title);
        // This field is reassigned for every item, so after setList it refers to the last tab's
        // layout.
        maintab_layout = (RelativeLayout)paneView.findViewById(R.id.maintab_layout) ;
        // The image view is made visible and loaded only when the item has a URL; otherwise it
        // keeps the visibility set in the layout.
        if(!BaseUtils.isEmpty(menuItemBean.resourceUrl)){
            tab_img.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(menuItemBean.resourceUrl,tab_img);
            maintab_layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onCustomItemClickListener!=null){
                        buttonSelected(postion);
                        onCustomItemClickListener.onCustomItemClick(postion);
                    }
                }
            });
        }
        // Each tap updates the highlight before notifying the listener, so the listener sees the
        // new selection; taps do nothing while no listener is set.
        maintab_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCustomItemClickListener!=null){
                    buttonSelected(postion);
                    onCustomItemClickListener.onCustomItemClick(postion);
                }
            }
        });
        return paneView;
    }

    public void setOnCustomItemClickListener(OnCustomItemClickListener onCustomItemClickListener) {
        this.onCustomItemClickListener = onCustomItemClickListener;
    }

    public interface OnCustomItemClickListener{
        void onCustomItemClick(int position);
    }

    /**
     * Reselecting the current tab returns early, without reloading anything. position must be a
     * valid child index, because getChildAt returns null outside the range and the following
     * findViewById would throw.
     */
    public void buttonSelected(int position){
        if(position==currentSelectedButton) return;
        //恢复上次选中的按钮
        if(currentSelectedButton!=-1){
            TextView textView= (TextView) getChildAt(currentSelectedButton).findViewById(R.id.tv_title);
            ImageView imageView= (ImageView) getChildAt(currentSelectedButton).findViewById(R.id.tab_img);
            textView.setTextColor(context.getResources().getColor(R.color.normal_text));
            // The previous tab's normal image is reloaded only if it has one.
            if(!BaseUtils.isEmpty(mList.get(currentSelectedButton).resourceUrl)){
                ImageLoader.getInstance().displayImage(mList.get(currentSelectedButton).resourceUrl, imageView);
            }

        }

        TextView textView= (TextView) getChildAt(position).findViewById(R.id.tv_title);
        ImageView imageView= (ImageView) getChildAt(position).findViewById(R.id.tab_img);
        textView.setTextColor(context.getResources().getColor(R.color.deep_text));
        // Without a selected-image URL, the tab keeps whatever image it already showed.
        if(!BaseUtils.isEmpty(mList.get(position).selectResourceUrl)){
            ImageLoader.getInstance().displayImage(mList.get(position).selectResourceUrl, imageView);
        }
        currentSelectedButton=position;
    }
}
