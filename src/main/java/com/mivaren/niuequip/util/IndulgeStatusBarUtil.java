/*
 * Lets an activity draw under a transparent status bar and moves its title bar down so the title's
 * contents stay visible, then undoes the change. openIndulgeStatusBar turns on full-screen layout
 * and passes the title view to setHeadHeight, which stores the old top padding and the added
 * height in this instance's fields. closeIndulgeStatusBar reads those fields back, so the same
 * instance must handle an open and its matching close, and each open needs one close before the
 * next.
 */
package com.mivaren.niuequip.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mivaren.niuequip_en.R;

public class IndulgeStatusBarUtil {
    private Activity mActivity;
    /**
     * setHeadHeight saves the title's top padding and the height it adds; closeIndulgeStatusBar
     * puts both back.
     */
    private int oldTitleLayoutPaddingTop=0;
    private int addedTitleLayoutHeight=0;

    /*
   titleLayoutView 为空时，从 rootView 或 activity 中查找 R.id.title_layout_id 头布局
    */
    public void openIndulgeStatusBar(Activity activity, View rootView, View titleLayoutView){
        // Kept for setHeadHeight, which reads the status bar height from this activity.
        this.mActivity = activity;
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
            View layout = null;
            // A given title view wins; otherwise rootView is searched; with neither, the
            // activity's views are searched.
            if(titleLayoutView==null&&rootView!=null){
                layout = rootView.findViewById(R.id.title_layout_id);
            }else if(rootView==null&&titleLayoutView==null){
                layout = activity.findViewById(R.id.title_layout_id);
            }else{
                layout =titleLayoutView;
            }

            // Without a title view, nothing changes, not even the window flags or color.
            if(layout!=null){
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                setHeadHeight(layout);
            }
        }
    }

    public void closeIndulgeStatusBar(Activity activity,View rootView) {
        if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            // Replaces the whole flag set written by openIndulgeStatusBar with the value 8 rather
            // than clearing single flags.
            decorView.setSystemUiVisibility(8);
            activity.getWindow().setStatusBarColor(Color.BLACK);
            View layout;
            // The title is looked up again by id, never taken from a passed view, so it must carry
            // R.id.title_layout_id to be restored.
            if(rootView!=null){
                layout = rootView.findViewById(R.id.title_layout_id);
            }else {
                layout = decorView.findViewById(R.id.title_layout_id);
            }
            if(layout!=null) {
                ViewGroup.LayoutParams params = layout.getLayoutParams();
                // Removes only what setHeadHeight added, e.g. 144 px grown to 216 by a 72 px bar
                // goes back to 144; zeroing the field keeps a second close from shrinking it
                // again.
                params.height = params.height - addedTitleLayoutHeight;
                addedTitleLayoutHeight = 0;
                layout.setLayoutParams(params);
                layout.setPadding(layout.getPaddingLeft(),oldTitleLayoutPaddingTop,layout.getPaddingRight(),layout.getPaddingBottom());
            }
        }
    }

    private void setHeadHeight(View titleLayoutView) {

        ViewGroup.LayoutParams params  = null;

        // Only these four parent layout types are handled; for any other, params stays null and
        // the view is left unchanged.
        if(titleLayoutView.getLayoutParams() instanceof LinearLayout.LayoutParams)
            params = (LinearLayout.LayoutParams)titleLayoutView.getLayoutParams();
        else if(titleLayoutView.getLayoutParams() instanceof FrameLayout.LayoutParams)
            params = (FrameLayout.LayoutParams)titleLayoutView.getLayoutParams();
        else if(titleLayoutView.getLayoutParams() instanceof RelativeLayout.LayoutParams)
            params = (RelativeLayout.LayoutParams)titleLayoutView.getLayoutParams();
        else if(titleLayoutView.getLayoutParams() instanceof ConstraintLayout.LayoutParams)
            params = (ConstraintLayout.LayoutParams) titleLayoutView.getLayoutParams();

        if(params!=null){
            oldTitleLayoutPaddingTop = titleLayoutView.getPaddingTop();
            // Only a fixed height grows; MATCH_PARENT (-1) and WRAP_CONTENT (-2) take in the new
            // top padding themselves.
            addedTitleLayoutHeight = params.height > 0 ? BaseUtils.getStatusBarHeight(mActivity) : 0;
            // For example, a fixed height of 150 px with a 75 px status bar becomes 225, while a
            // WRAP_CONTENT height stays -2.
            params.height = params.height + addedTitleLayoutHeight;
            titleLayoutView.setLayoutParams(params);
            // The top padding is set to the status bar height, replacing the old padding rather
            // than adding to it.
            titleLayoutView.setPadding(titleLayoutView.getPaddingLeft(),BaseUtils.getStatusBarHeight(mActivity),titleLayoutView.getPaddingRight(),titleLayoutView.getPaddingBottom());
        }
    }

}
