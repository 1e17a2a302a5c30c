/*
 * Shows one row per OrderListItem on the order-list screen, with its purchase number, status name,
 * product count and send time. The status label's background depends on the status code. getView
 * inflates a row only when no recycled view is given and keeps its views in a ViewHolder stored as
 * the row's tag. The list is held by reference and is the same orders list the reply handler
 * fills.
 */
package com.wellavan.lightapp.dms.caigouruku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.OrderListItem;

import java.util.List;

public class RukuListAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, not a copy; the reply handler clears and appends to it before calling
     * notifyDataSetChanged.
     */
    private List<OrderListItem> items;

    public RukuListAdapter(Context context, List<OrderListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id; the item click listener uses the header-adjusted
        // position to read orders.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder as tag, so findViewById runs only on
        // first inflation.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dms_cgrk_listitem, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.state_tv);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.fh_type_tv);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.fh_date_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        OrderListItem item = items.get(position);
        viewHolder.titleView.setText(item.purchaseNo);
        viewHolder.stateView.setText(item.statusName);
        // The product count field is placed in the view found as the type view.
        viewHolder.typeView.setText(item.productsCount);
        viewHolder.dateView.setText(item.sendTime);
        // status is joined to "" before comparing, so a null status becomes "null" and gets the
        // ffa82c background. Only "FH_DQS" gets the 89d499 one.
        if ("FH_DQS".equals("" + item.status)) {
            viewHolder.stateView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
        } else {
            viewHolder.stateView.setBackgroundResource(R.drawable.shape_rect_ffa82c_radius_3dp);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView stateView;
        TextView typeView;
        TextView dateView;
    }
}
