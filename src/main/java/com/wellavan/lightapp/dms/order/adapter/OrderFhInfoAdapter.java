/*
 * Binds a list of DeliveryItem records to rows of dms_order_fh_info_item for a ListView. getView
 * reuses rows through an OrderFhInfoViewHolder kept as the row's tag, and on each bind writes the
 * product title, the counts, the delivery number and dates, and a status badge. The status block
 * is shown only where a new delivery number starts, by comparing each item's sentNo with the
 * previous item's, so items of one delivery are expected to sit next to each other in the list.
 * Optional rows are hidden when their value is blank.
 */
package com.wellavan.lightapp.dms.order.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.model.DeliveryItem;

import java.util.List;

public class OrderFhInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept by reference and indexed directly by getView, including the lookup of the
     * previous item for grouping.
     */
    private List<DeliveryItem> items;

    public OrderFhInfoAdapter(Context context, List<DeliveryItem> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderFhInfoViewHolder holder = null;
        DeliveryItem orderFhInfo = items.get(position);
        // Inflate and look up the child views only for a new row; a recycled row brings its holder
        // back from the tag.
        if (convertView == null) {
            holder = new OrderFhInfoViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dms_order_fh_info_item, null);
            holder.titleTv = (TextView) convertView.findViewById(R.id.order_detail_item_title_tv);
            holder.fhCountTv = (TextView) convertView.findViewById(R.id.order_detail_item_fh_tv);
            holder.signCountTv = (TextView) convertView.findViewById(R.id.order_detail_item_sh_tv);
            holder.remarkTv = (TextView) convertView.findViewById(R.id.order_detail_item_remark_tv);
            holder.sentNoTv = (TextView) convertView.findViewById(R.id.sent_no_tv);
            holder.sentTimeTv = (TextView) convertView.findViewById(R.id.sent_time_tv);
            holder.stateTv = (TextView) convertView.findViewById(R.id.order_search_state_tv);
            holder.signTimeTv = (TextView) convertView.findViewById(R.id.sign_time_tv);
            holder.countTv = (TextView) convertView.findViewById(R.id.order_detail_item_count_tv);
            holder.divider = convertView.findViewById(R.id.view);
            holder.statusLayout = convertView.findViewById(R.id.status_ll);
            holder.bottomLine = convertView.findViewById(R.id.order_detail_bottom_line);
            convertView.setTag(holder);
        } else {
            holder = (OrderFhInfoViewHolder) convertView.getTag();
        }

        // Every row except the last gets a bottom line; the else branch is needed because a
        // recycled row may have been the last one before.
        if(position < items.size()-1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        SpannableStringBuilder titleBuilder = new SpannableStringBuilder();

        // The name and spec are joined with two spaces; a null field appears as the text "null"
        // through string concatenation.
        titleBuilder.append(orderFhInfo.productName + "  " + orderFhInfo.productSpec);
        holder.titleTv.setText(titleBuilder);
        if(StringUtils.isBlank(orderFhInfo.signCount)){
            holder.signCountTv.setVisibility(View.GONE);
        } else {
            holder.signCountTv.setVisibility(View.VISIBLE);
        }
        // This text is set even when signCount is blank, but the view was hidden just above in
        // that case.
        holder.signCountTv.setText(context.getString(R.string.sign_count) + orderFhInfo.signCount);
        holder.fhCountTv.setText(context.getString(R.string.fh_count) + orderFhInfo.sentCount);
        holder.countTv.setText(orderFhInfo.orderCount);
        holder.sentNoTv.setText(context.getString(R.string.fh_code_2) + orderFhInfo.sentNo);
        holder.sentTimeTv.setText(context.getString(R.string.fh_date_2) + orderFhInfo.sentLabel);
        holder.signTimeTv.setText(context.getString(R.string.qs_date_2) + orderFhInfo.signLabel);
        // Only the exact code FH_DQS gets the pd_dqs text and its background; any other value,
        // null included, gets pd_yqs and the other shape.
        if ("FH_DQS".equals(orderFhInfo.signStatus)) {
            holder.stateTv.setText(context.getString(R.string.pd_dqs));
            holder.stateTv.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
        } else {
            holder.stateTv.setText(context.getString(R.string.pd_yqs));
            holder.stateTv.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
        }
        // The status block shows on the first row and on each row whose sentNo differs from the
        // row above, so sentNo values A, A, B give visible, gone, visible. Equal numbers that are
        // not adjacent each show the block.
        if (position == 0) {
            holder.statusLayout.setVisibility(View.VISIBLE);
        } else {
            // Prefixing with "" turns a null sentNo into "null", so the comparison cannot throw,
            // and two null numbers count as equal.
            if (("" + items.get(position).sentNo).equals("" + (items.get(position - 1).sentNo))) {
                holder.statusLayout.setVisibility(View.GONE);
            } else {
                holder.statusLayout.setVisibility(View.VISIBLE);
            }
        }

        if(StringUtils.isBlank(orderFhInfo.signCount)){
            holder.signCountTv.setVisibility(View.GONE);
        } else {
            holder.signCountTv.setVisibility(View.VISIBLE);
        }
        // The sign time row shows only when signLabel is not blank; its text was set above either
        // way.
        if(StringUtils.isBlank(orderFhInfo.signLabel)){
            holder.signTimeTv.setVisibility(View.GONE);
        } else {
            holder.signTimeTv.setVisibility(View.VISIBLE);
        }
        // The remark text is written only when shown, so a hidden recycled view may still hold an
        // older remark.
        if(StringUtils.isBlank(orderFhInfo.getRemark())){
            holder.remarkTv.setVisibility(View.GONE);
        } else {
            holder.remarkTv.setVisibility(View.VISIBLE);
            holder.remarkTv.setText(orderFhInfo.getRemark());
        }

        return convertView;
    }

    /**
     * Caches the row's child views; divider is looked up but not used while binding.
     */
    static class OrderFhInfoViewHolder {
        TextView titleTv;
        TextView fhCountTv;
        TextView signCountTv;
        TextView countTv;
        TextView remarkTv;
        TextView sentNoTv;
        TextView stateTv;
        TextView sentTimeTv;
        TextView signTimeTv;
        View divider;
        View statusLayout;
        View bottomLine;
    }

}
