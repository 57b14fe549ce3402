/*
 * A horizontally scrolling row that reveals a delete button when swiped left, then snaps fully
 * open or closed when the finger lifts. The delete view, looked up by id among the children, is
 * translated as the row scrolls so its on-screen position stays fixed. A listener must be set
 * before any touch or openMenu call, since these call it without a null check. The listener is
 * told of every down and move event and of every opening, but not of closings.
 */
package com.mivaren.niuequip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.mivaren.niuequip_en.R;

public class SlidingButtonView extends HorizontalScrollView {
    private TextView mTextView_Delete;
    private Boolean isOpen = false;
    /**
     * Makes the delete view lookup run only on the first measure pass.
     */
    private Boolean once = false;
    private int mScrollWidth;
    private IonSlidingButtonListener mIonSlidingButtonListener;


    public SlidingButtonView(Context context) {
        this(context, null);
    }

    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!once) {
           mTextView_Delete= (TextView) findViewById(R.id.tv_delete);
            once = true;
        }
    }

    //布局变化时重置位置并记录删除按钮宽度
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs only when the size or position changed: the row is reset to closed, and the reveal
        // distance is re-read from the delete view's laid-out width.
        if (changed) {
            //滚动回初始位置
            this.scrollTo(0, 0);
            //获得删除按钮的宽度
            mScrollWidth = mTextView_Delete.getWidth();
            Log.i("asd","mScrollWidth:"+mScrollWidth);
        }
    }

    //让删除按钮滑动
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Down and move events are reported to the listener, then passed on to super so normal
        // scrolling still happens.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIonSlidingButtonListener.onDownOrMove(this);
                break;
            case MotionEvent.ACTION_MOVE:
                mIonSlidingButtonListener.onDownOrMove(this);
                break;
            // Returning true without calling super keeps HorizontalScrollView from handling the
            // release itself, so the only motion after lifting is the snap in changeScrollx.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                //手指松开，根据滑动距离打开或关闭删除按钮
                changeScrollx();
                //返回true，消费该事件
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The button shifts right by exactly as much as the content scrolls left. With a width of
        // 200, the translation is -200 at scroll 0 and 0 at scroll 200, so the button stays put on
        // screen.
        mTextView_Delete.setTranslationX(l- mScrollWidth);
    }
    //判断删除按钮是否出来
    public void changeScrollx() {
        // The halfway point decides the snap: with a width of 200, a scroll of 100 or more opens
        // the row and 99 closes it.
        if (getScrollX() >= (mScrollWidth / 2)) {
            this.smoothScrollTo(mScrollWidth, 0);
            isOpen = true;
            // Only openings are reported; the closing branch does not notify the listener.
            mIonSlidingButtonListener.onMenuIsOpen(this);
        } else {
            this.smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    //删除按钮侧滑
    public void openMenu() {
        // isOpen reflects the target of the last snap, so repeated opens do not restart the scroll
        // or re-notify the listener.
        if (isOpen) {
            return;
        }
        this.smoothScrollTo(mScrollWidth, 0);
        isOpen = true;
        mIonSlidingButtonListener.onMenuIsOpen(this);
    }

    //关闭删除按钮
    public void closeMenu() {
        if (!isOpen) {
            return;
        }
        this.smoothScrollTo(0, 0);
        isOpen = false;
    }

    public void setSlidingButtonListener(IonSlidingButtonListener iSlidingButtonListener) {
        mIonSlidingButtonListener = iSlidingButtonListener;
    }

    public interface IonSlidingButtonListener {
        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);
    }

}
