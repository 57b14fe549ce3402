/*
 * Supplies rows for the selection popup's list, using three layouts so the first row, the last row
 * and the rows between can look different. getItemViewType picks the type from the position.
 * getView inflates the matching layout once per recycled view and keeps its text view in a holder.
 * It then binds the text and a click handler that forwards the row position to the owning popup's
 * listener. addAllData replaces the whole row list.
 */
package com.mivaren.niuequip.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivaren.niuequip_en.R;

import java.util.ArrayList;
import java.util.List;

public class SelectPopWindowAdapter extends BaseAdapter {
    private List<String> mList;
    private Context mContext;
    /**
     * Type ids must stay within 0 to getViewTypeCount() - 1.
     */
    private final int TYPE_HEADER = 0;
    private final int TYPE_BODY = 1;
    private final int TYPE_BOTTOM = 2;
    private boolean isExistHead = false;
    private SelectPopWindow popWindow;

    public SelectPopWindowAdapter(Context context, SelectPopWindow popWindow) {
        this.mContext = context;
        this.popWindow = popWindow;
        mList = new ArrayList<>();
    }

    /**
     * Stores the caller's list itself rather than a copy.
     */
    public SelectPopWindowAdapter(Context context, List<String> list) {
        this.mList = list;
        this.mContext = context;
    }

    /**
     * Keeps the reference, so later changes to the caller's list appear once the adapter is
     * notified again.
     */
    public void addAllData(List<String> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

		public void setExistHead(boolean isExistHead) {
        this.isExistHead = isExistHead;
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
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3; // 必须比返回的type大，否则，getView中convertView为空，返回的view的使用对应type的会出现异常。
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is tested before the last-row check, so a single row is a header. With two
        // rows they are header and bottom, and only lists of three or more have body rows.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getCount() - 1) {
            return TYPE_BOTTOM;
        } else {
            return TYPE_BODY;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder holder;
        int type = getItemViewType(position);
            // ListView hands back only views of the same type, so a recycled view already holds
            // the right layout and its holder. Only fresh views are inflated and tagged.
            if (convertView == null) {
              holder = new Viewholder();
            switch (type) {
                case TYPE_HEADER:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selectpop_header, null);
                    holder.tv_pop = (TextView) convertView.findViewById(R.id.tv_pop_header);
                    // With the head flag set, the header row is greyed out, disabled and stripped
                    // of its background; otherwise it stays enabled.
                    if (isExistHead) {
                        holder.tv_pop.setSelected(false);
                        holder.tv_pop.setEnabled(false);
                        holder.tv_pop.setTextColor(ContextCompat.getColor(mContext, R.color.gray_6));
                        holder.tv_pop.setBackgroundDrawable(null);
                    } else {
                        holder.tv_pop.setEnabled(true);
                    }
                    break;
                case TYPE_BODY:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selectpop, null);
                    holder.tv_pop = (TextView) convertView.findViewById(R.id.tv_pop);
                    break;
                case TYPE_BOTTOM:
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_selectpop_bottom, null);
                    holder.tv_pop = (TextView) convertView.findViewById(R.id.tv_pop_bottom);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (Viewholder) convertView.getTag();
        }

        holder.tv_pop.setText(mList.get(position));
        // The handler is rebound on every call, so a recycled view reports its current position
        // and not the one it was created for.
        holder.tv_pop.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWindow.itemClickListener.onItemClick(v, position);
            }
        });

        return convertView;
    }

    class Viewholder {
        TextView tv_pop;
    }
}
