/*
 * Fills a list view with OrderListItem rows, such as PurchaseQueryResponse.orders, inflating the
 * row layout only for new views and caching its widgets in a ViewHolder tag. Each getView call
 * rebinds the row from its item and sets visibility in both branches, so a recycled row doesn't
 * keep a previous row's state. Price display follows WeixinOrderPermission. Status text comes from
 * OrderConfig, and badge colours come from a fixed mapping of status codes.
 */
package com.wellavan.lightapp.dms.weixinorder.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.dms.order.config.OrderConfig;
import com.wellavan.lightapp.dms.weixinorder.model.OrderListItem;
import com.wellavan.lightapp.dms.weixinorder.permission.WeixinOrderPermission;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

public class WeixinOrderSearchAdapter extends BaseAdapter {
    private Context context;
    private List<OrderListItem> items;
    
    public WeixinOrderSearchAdapter(Context context, List<OrderListItem> items) {
        this.context = context;
        // The list is kept by reference, not copied; changes to it show after
        // notifyDataSetChanged, and a null list makes getCount throw.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The row id is just the position, so ids are not stable when the list changes.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated with a null parent, so the root's layout params from the XML are
        // not applied; recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dms_weixin_order_search_listitem, null);
            viewHolder.titleText = (TextView) convertView
                    .findViewById(R.id.order_search_title_tv);
            viewHolder.codeLayout = (LinearLayout) convertView
                    .findViewById(R.id.order_search_code_ll);
            viewHolder.codeText = (TextView) convertView
                    .findViewById(R.id.order_search_code_tv);
            viewHolder.priceLayout = (LinearLayout) convertView
                    .findViewById(R.id.order_search_price_ll);
            viewHolder.priceText = (TextView) convertView
                    .findViewById(R.id.order_search_price_tv);
            viewHolder.typeLayout = (LinearLayout) convertView
                    .findViewById(R.id.order_search_type_ll);
            viewHolder.typeText = (TextView) convertView
                    .findViewById(R.id.order_search_type_tv);
            viewHolder.dateLayout = (LinearLayout) convertView
                    .findViewById(R.id.order_search_date_ll);
            viewHolder.dateText = (TextView) convertView
                    .findViewById(R.id.order_search_date_tv);
            viewHolder.confirmEmpText = (TextView) convertView
                    .findViewById(R.id.order_search_confirmemp_tv);
            viewHolder.stateText = (TextView) convertView
                    .findViewById(R.id.order_search_state_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        
        OrderListItem item = items.get(index);
        viewHolder.titleText.setText(item.cmName);
        viewHolder.codeText.setText(item.purchaseNo);
        // Price visibility is read from the permission singleton for each row, while the price
        // text is formatted either way.
        viewHolder.priceLayout.setVisibility(WeixinOrderPermission.getInstance().isPriceVisible() ? View.VISIBLE : View.GONE);
        // orderAmount is parsed to a double with a fallback of 0.0 and formatted to the configured
        // maximum number of decimals, so an empty or unparsable amount shows as a zero price.
        viewHolder.priceText.setText("¥" + ProductPriceHelper.formatNumberFixed(""+StringUtils.toDouble(item.orderAmount, 0.0), ProductPriceHelper.getAmountDecimalMaxLength(), true));
        
        // A count of 0, which is also what a missing order_count becomes, hides the item-count
        // row.
        if (item.orderCount != 0) {
            viewHolder.typeLayout.setVisibility(View.VISIBLE);
            viewHolder.typeText.setText(String.valueOf(item.orderCount));
        } else {
            viewHolder.typeLayout.setVisibility(View.GONE);
        }
        // Creation time, linkman name and status each hide their view when the value is null or
        // empty.
        if (item.createTime != null && !"".equals(item.createTime)) {
            viewHolder.dateLayout.setVisibility(View.VISIBLE);
            viewHolder.dateText.setText(item.createTime);
        } else {
            viewHolder.dateLayout.setVisibility(View.GONE);
        }
        if (item.linkmanName != null && !"".equals(item.linkmanName)) {
            viewHolder.confirmEmpText.setVisibility(View.VISIBLE);
            viewHolder.confirmEmpText.setText(item.linkmanName);
        } else {
            viewHolder.confirmEmpText.setVisibility(View.GONE);
        }
        if (item.orderStatus != null && !"".equals(item.orderStatus)) {
            viewHolder.stateText.setVisibility(View.VISIBLE);
            // The label from OrderConfig's status list is preferred, and an unknown code is shown
            // as the raw code.
            SelectableItem opt = OrderConfig.getInstance().findOrderStatus(item.orderStatus);
            if (opt != null) {
                viewHolder.stateText.setText(opt.label);
            } else {
                viewHolder.stateText.setText(item.orderStatus);
            }
            // XS_DFH and XS_DQR share one drawable, XS_DQS and XS_FHZ share another, and XS_YWC
            // and XS_YQX each have their own; any other code gets a transparent background so a
            // recycled row drops its old badge.
            if ("XS_DFH".equals(item.orderStatus)
                    || "XS_DQR".equals(item.orderStatus)) { // 待发货/待确认
                viewHolder.stateText
                        .setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
            } else if ("XS_DQS".equals(item.orderStatus)) { // 待收货
                viewHolder.stateText
                        .setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
            } else if ("XS_YWC".equals(item.orderStatus)) { // 已完成
                viewHolder.stateText
                        .setBackgroundResource(R.drawable.shape_rect_ffa82c_radius_3dp);
            } else if ("XS_YQX".equals(item.orderStatus)) { // 已取消
                viewHolder.stateText
                        .setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
            } else if ("XS_FHZ".equals(item.orderStatus)) { // 发货中
                viewHolder.stateText
                        .setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
            } else {
                viewHolder.stateText.setBackgroundColor(Color.TRANSPARENT);
            }
        } else {
            viewHolder.stateText.setVisibility(View.GONE);
        }
        return convertView;
    }
    
    
    /**
     * Holds each row's views so reused rows skip findViewById.
     */
    static class ViewHolder {
        TextView titleText;
        LinearLayout codeLayout;
        TextView codeText;
        LinearLayout priceLayout;
        TextView priceText;
        LinearLayout typeLayout;
        TextView typeText;
        LinearLayout dateLayout;
        TextView dateText;
        TextView confirmEmpText;
        TextView stateText;
    }
}
