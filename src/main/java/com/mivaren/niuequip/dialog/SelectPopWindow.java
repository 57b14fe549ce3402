/*
 * Shows a list of strings in a popup anchored to the bottom of a parent view, by default sized to
 * the screen, with a translucent backdrop. Both constructors call MenuPopWindow, which inflates
 * the layout and wires the cancel text and the enclosing layout to dismiss. It also builds an
 * adapter holding this popup, so row taps reach itemClickListener. Callers fill rows with
 * setDataText, optionally set the header style with setExistHead, register a listener, then toggle
 * the popup with showPopupWindow.
 */
package com.mivaren.niuequip.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip_en.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 弹出选择窗口
 */
public class SelectPopWindow extends PopupWindow {

	/**
	 * Length in milliseconds of both slide-and-fade animations.
	 */
	private static final int mAnimationDuration = 200;
    private View conentView, mContentView;
    private TextView pop_cancel;
    private Context mContext;

    private ListView lv_pop;
    private SelectPopWindowAdapter adapter;
    private List<String> mList;

    public SelectPopWindow(Context mContext) {
			int screenWidth = BaseUtils.getScreenWidth(mContext);
			int screenHeight = BaseUtils.getScreenHeight(mContext);
			MenuPopWindow(mContext, screenWidth, screenHeight);
    }

    public SelectPopWindow(Context mContext, int width, int height) {
        MenuPopWindow(mContext, width, height);
    }

    /**
     * Setup shared by both constructors; width and height go straight to the PopupWindow as pixel
     * sizes. Calling it again replaces the content view and creates a fresh, empty adapter.
     */
    public void MenuPopWindow(Context mContext, int width, int height) {
        this.mContext = mContext;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.pop_select, null);
        // 设置SelectPicPopupWindow的View
        this.setContentView(conentView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(width);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(height);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // Being focusable and outside-touchable lets a tap outside the popup close it.
        setOutsideTouchable(true);
        update();
        // 设置SelectPicPopupWindow弹出窗体的半透明背景
        setBackgroundDrawable(new ColorDrawable(0x90000000));

        lv_pop = (ListView) conentView.findViewById(R.id.lv_pop);
        pop_cancel = (TextView) conentView.findViewById(R.id.cancel);
        pop_cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                dismiss();
            }
        });
        // Passing this lets the adapter reach itemClickListener when a row is tapped.
        adapter = new SelectPopWindowAdapter(mContext, this);
        lv_pop.setAdapter(adapter);
        // A tap on the enclosing layout dismisses the popup, just like the cancel text.
        RelativeLayout laout_pop = (RelativeLayout) conentView.findViewById(R.id.laout_pop);
        laout_pop.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                dismiss();
            }
        });
    }

		/**
		 * 设置PopupWindow的动画效果
		 */
		public void setPopWindowAnimation() {
				setAnimationStyle(android.R.style.Animation_Toast);
		}

    /**
     * Copies the arguments in order into a new list and hands it to the adapter, replacing any
     * earlier rows. With no arguments the list is empty and no rows show. For ("A", "B", "C"), row
     * 0 uses the header layout, row 1 the body layout and row 2 the bottom layout.
     */
    public void setDataText(String... params) {
        mList = new ArrayList<>();
        for (String param : params) {
            mList.add(param);
        }
        if (adapter != null) {
            adapter.addAllData(mList);
        }
    }

		/**
		 * The adapter reads this flag only when it inflates a header row, so set it before the
		 * rows are first displayed.
		 */
		public void setExistHead(boolean isExist) {
        if (adapter != null) {
            adapter.setExistHead(isExist);
        }
		}

		// 触发选中事件: each popup answers its own listener
    OnItemClickListener itemClickListener = null;

    /**
     * The adapter calls this listener directly when a row is tapped, passing that row's position.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(View v, int postion);
    }
	/**
	 * 显示PopupWindow，已显示时则关闭
	 */
	public void showPopupWindow(View parent) {
			// Acts as a toggle: calling it while the popup is showing closes it instead of showing
			// it again.
			if (!this.isShowing()) {
					// 在底部显示popupwindow
					this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			} else {
					this.dismiss();
			}
	}

	/**
	 * 内容视图自下而上淡入的动画
	 */
	private void animateUp() {
			// Slides the content view up from one full own height below its place while fading it
			// in, over 200 ms with one shared decelerating interpolator. Fill-after keeps the end
			// state, and nothing happens while mContentView is null.
			if (mContentView == null) {
					return;
			}

			Animation translateAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 1,
							Animation.RELATIVE_TO_SELF, 0);

			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);
			animationSet.setInterpolator(new DecelerateInterpolator());
			animationSet.setDuration(mAnimationDuration);
			animationSet.setFillAfter(true);
			mContentView.startAnimation(animationSet);
	}

	/**
	 * 内容视图向下淡出的动画
	 */
	private void animateDown() {
			// The reverse of animateUp: moves the view down by its own height while fading it out,
			// and fill-after keeps it hidden at the end.
			if (mContentView == null) {
					return;
			}
			Animation translateAnimation = new TranslateAnimation(
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 0,
							Animation.RELATIVE_TO_SELF, 1);

			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(translateAnimation);
			animationSet.addAnimation(alphaAnimation);
			animationSet.setInterpolator(new DecelerateInterpolator());
			animationSet.setDuration(mAnimationDuration);
			animationSet.setFillAfter(true);

			mContentView.startAnimation(animationSet);
	}

}
