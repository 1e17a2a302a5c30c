/*
 * Shows sent orders as list rows with customer name, order number, sale kind and sent time,
 * recycling rows through a holder stored in the view tag. The adapter holds the list passed in by
 * reference, so changes to that list appear after notifyDataSetChanged.
 */
package com.wellavan.lightapp.dms.huidanqueren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.huidanqueren.model.SentOrder;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private List<SentOrder> orders;

    /**
     * Keeps the four text views of a row so recycled rows skip findViewById.
     */
    static class OrderListHolder {
        TextView titleTv;
        TextView codeTv;
        TextView typeTv;
        TextView dateTv;

        OrderListHolder() {
        }
    }

    public OrderListAdapter(Context context, List<SentOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return this.orders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.orders.get(position);
    }

    /**
     * The id is the position, so it does not stay stable when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        OrderListHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows reuse the holder.
        if (convertView == null) {
            holder = new OrderListHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.dms_sentorder_listitem, null);
            holder.titleTv = (TextView) convertView
                    .findViewById(R.id.title_tv);
            holder.codeTv = (TextView) convertView
                    .findViewById(R.id.code_tv);
            holder.typeTv = (TextView) convertView
                    .findViewById(R.id.fh_type_tv);
            holder.dateTv = (TextView) convertView.findViewById(R.id.fh_date_tv);
            convertView.setTag(holder);
        } else {
            holder = (OrderListHolder) convertView.getTag();
        }

        // Each bind rewrites all four fields, so no text from a recycled row's earlier order
        // remains.
        SentOrder obj = this.orders.get(position);
        holder.titleTv.setText(obj.cmName);
        holder.codeTv.setText(obj.orderNo);
        holder.typeTv.setText(obj.saleKinds);
        holder.dateTv.setText(obj.sentTime);
        return convertView;
    }

}
