/*
 * Supplies rows for a message list in which each row is a SlidingButtonView that can be swiped
 * open to reveal a delete button. getView inflates and wires a row once, keeping its views and
 * listeners in a Viewholder, then fills in the texts for the current position. Rows report to the
 * adapter through IonSlidingButtonListener: onMenuIsOpen records the open row, and onDownOrMove
 * closes it when a different row is touched, so only one menu stays open at a time. Item and
 * delete taps are forwarded to the context, which must implement IonSlidingViewClickListener, and
 * removeData drops an entry and refreshes.
 */
package com.mivaren.niuequip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivaren.niuequip.model.account.MessageBean;
import com.mivaren.niuequip.util.BaseUtils;
import com.mivaren.niuequip.widget.SlidingButtonView;
import com.mivaren.niuequip_en.R;

import java.util.List;

public class MsgAdapter extends BaseAdapter implements SlidingButtonView.IonSlidingButtonListener {


    /**
     * Held by reference, so removeData changes the caller's list as well.
     */
    private List<MessageBean> mList;
    private Context mContext;
    /**
     * The row whose delete menu is currently open, or null when none is open.
     */
    private SlidingButtonView mMenu = null;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;


    public MsgAdapter(Context mContext, List<MessageBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
        // The cast throws ClassCastException if the context does not implement
        // IonSlidingViewClickListener, so the hosting context must implement it.
        mIDeleteBtnClickListener = (IonSlidingViewClickListener) mContext;

    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift after an entry is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Viewholder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_message, null);
            // The Viewholder constructor registers this adapter as the row's sliding listener,
            // which requires the root of item_message to be a SlidingButtonView.
            holder = new Viewholder(convertView);
            holder.tv_time = (TextView) convertView
                    .findViewById(R.id.tv_time);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.c_line =  convertView.findViewById(R.id.c_line);
            holder.layout_content = (RelativeLayout) convertView.findViewById(R.id.layout_content);
            holder.layout_content.getLayoutParams().width = BaseUtils.getScreenWidth(mContext);//宽度设置为屏幕的宽度

            // A tap while any menu is open only closes that menu; the item click is reported only
            // when nothing is open.
            holder.layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuIsOpen()) {
                        closeMenu();
                    } else {
                        // Reads holder.position at click time rather than the captured argument,
                        // so a recycled row reports the item it shows now.
                        mIDeleteBtnClickListener.onItemClick(v, holder.position);
                    }

                }
            });

            holder.btn_Delete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.btn_Delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only reports the tap; the entry is removed from the list when removeData is
                    // called.
                    mIDeleteBtnClickListener.onDeleteBtnCilck(v, holder.position);
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }
        // recycled views must report the position they currently show
        holder.position = position;

        MessageBean bean = mList.get(position);

        holder.tv_time.setText(bean.AddTime);
        holder.tv_title.setText(bean.Text);
        holder.tv_name.setText(bean.UserName);
        // Widths are reapplied on every bind, including for recycled rows.
        holder.tv_title.getLayoutParams().width = BaseUtils.getScreenWidth(mContext);
        holder.c_line.getLayoutParams().width = BaseUtils.getScreenWidth(mContext);

        return convertView;
    }

    /**
     * Position must be within the list, or remove throws IndexOutOfBoundsException.
     */
    public void removeData(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }


    /**
     * Requires an open menu, since mMenu is dereferenced; every caller in this class checks
     * menuIsOpen first.
     */
    public void closeMenu() {
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);
    }

    class Viewholder {
        TextView tv_time;
        TextView tv_title;
        RelativeLayout layoutItem;
        TextView btn_Delete;
        TextView tv_name;
        View c_line;
        RelativeLayout layout_content;
        /**
         * Position of the item the row currently shows, updated on every getView.
         */
        int position;

        public Viewholder(View view) {
            ((SlidingButtonView) view).setSlidingButtonListener(MsgAdapter.this);
        }
    }


}
