/*
 * Renders logistics records as a vertical timeline on top of BaseListAdapter, which supplies the
 * row layout id and a view-finding holder. Each row draws top, center and bottom line parts, and
 * bindView picks their look from the row's position. The first row starts the line in a
 * highlighted style, and the last row ends it. The status and time texts come from the id and no
 * fields of each OrderItemInfo.
 */
package com.wellavan.lightapp.dms.caigoudingdan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.lightapp.dms.caigoudingdan.model.OrderItemInfo;

import java.util.List;

public class LogisticsRecordAdapter extends BaseListAdapter {

    private List<OrderItemInfo> items;

    public LogisticsRecordAdapter(Context context, List<OrderItemInfo> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dms_logistics_record_item;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        View divider = holder.findView(convertView, R.id.divider);
        View lineTop = holder.findView(convertView, R.id.lineTop);
        View lineCenter = holder.findView(convertView, R.id.lineCenter);
        View lineBottom = holder.findView(convertView, R.id.lineBottom);
        TextView status = (TextView) holder.findView(convertView, R.id.tv_status);
        TextView time = (TextView) holder.findView(convertView, R.id.tv_time);

        // Throws IndexOutOfBoundsException if the position is outside the list.
        OrderItemInfo info = items.get(position);

        status.setText(info.id);
        time.setText(info.no);

        // Row 0 hides the line above its dot and uses the first dot drawable and text color. Every
        // other row restores these, which recycled views need. A list of one row is both first and
        // last, so only its dot is drawn.
        if (position == 0) {
            lineTop.setVisibility(View.INVISIBLE);
            lineCenter.setBackgroundResource(R.drawable.shape_dot_51bd89_6dp);
            status.setTextColor(Color.parseColor("#51bd89"));
            time.setTextColor(Color.parseColor("#51bd89"));
        } else {
            lineTop.setVisibility(View.VISIBLE);
            lineCenter.setBackgroundResource(R.drawable.shape_dot_e0e0e0_6dp);
            status.setTextColor(Color.parseColor("#999999"));
            time.setTextColor(Color.parseColor("#999999"));
        }

        // The last row hides the line below and the divider; other rows show both again.
        if (position == items.size() - 1) {
            lineBottom.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            lineBottom.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public OrderItemInfo getItemAt(int position) {
        return items.get(position);
    }
}
