/*
 * Binds the products of an order to detail rows, showing each item's label, brand, colour line,
 * remark, unit and a count. Rows are recycled through a holder kept in the view tag. The bound
 * ProductInfo is stored on titleTv so CountChangeListener can write edited counts back to it.
 * OrderConfirmConfig decides whether the count can be edited in a CountView or is only shown as
 * text. Binding also fills a missing count from minPrice, which changes the item itself.
 */
package com.wellavan.lightapp.dms.huidanqueren.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.dms.huidanqueren.config.OrderConfirmConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.view.CountView;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    private Context context;
    private List<ProductInfo> items;

    /**
     * Caches the row's child views so a recycled row skips findViewById.
     */
    static class OrderDetailHolder {
        TextView titleTv;
        TextView propDetailTv;
        TextView codeTv;
        TextView countTv;
        TextView unitTv;
        TextView hdCountTv;
        View bottomLine;
        TextView deleteTv;
        LinearLayout remarkLayout;// 备注
        TextView remarkTv;// 备注
        View divider;// 分割线
        View countLayout;// 签收数量 容器
        CountView countView;
    }

    public OrderDetailAdapter(Context cxt, List<ProductInfo> items) {
        this.context = cxt;
        this.items = items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        final OrderDetailHolder holder;
        ProductInfo data = this.items.get(position);

        // Views are inflated and looked up only for new rows; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            holder = new OrderDetailHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.dms_order_detail_listview_item_hd, null);
            holder.titleTv = (TextView) convertView
                    .findViewById(R.id.order_detail_item_title_tv);
            holder.propDetailTv = (TextView) convertView
                    .findViewById(R.id.tvPropDetail);
            holder.codeTv = (TextView) convertView
                    .findViewById(R.id.order_detail_item_code_tv);
            holder.countTv = (TextView) convertView
                    .findViewById(R.id.order_detail_item_count_tv);
            holder.hdCountTv = (TextView) convertView.findViewById(R.id.tv_hd_count);// 签收数量
            holder.unitTv = (TextView) convertView.findViewById(R.id.tvUnit);
            holder.divider = convertView.findViewById(R.id.view);// 分割线

            holder.countLayout = convertView.findViewById(R.id.llCount);
            holder.countView = (CountView) convertView.findViewById(R.id.countView);

            holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.order_detail_item_remark_ll);
            holder.remarkTv = (TextView) convertView.findViewById(R.id.order_detail_item_remark_tv);
            holder.bottomLine = convertView
                    .findViewById(R.id.order_detail_bottom_line);
            holder.deleteTv = (TextView) convertView
                    .findViewById(R.id.order_detail_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (OrderDetailHolder) convertView.getTag();
        }

        // This must be set on every bind, recycled rows included, because CountChangeListener
        // reads the item from this tag.
        holder.titleTv.setTag(data);

        // The product record may be missing, and in that case the delete marker below is shown.
        Product product = OfflineProductStore.getInstance(context)
                .getProductById(data.getProductId());

        // The separator is hidden on the last row: with 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        if (position < items.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        CharSequence title = ProductPriceHelper.buildItemLabelWithTags(context, data, true, false);
        holder.titleTv.setText(title);

        if (StringUtils.isBlank(data.brand)) {
            holder.propDetailTv.setVisibility(View.GONE);
        } else {
            holder.propDetailTv.setVisibility(View.VISIBLE);
            holder.propDetailTv.setText(data.brand);
        }

        // This writes into the item, so the count that is shown and any edit both start from
        // minPrice.
        if(data.getCountValue() == null){ // 数量为空时初始化
            data.setCountValue(data.minPrice);
        }

        // 签收数量
        OfflineProduct topUnit = OfflineProductStore.getInstance(this.context).getTopUnit(data.getUnitId());
        // The count goes through double parsing, so "5" shows as 5.0 and an unparsable value as
        // 0.0, followed by the top unit name if one exists.
        holder.hdCountTv.setText(context.getString(R.string.fh_count) + StringUtils.parseDoubleOrDefault(data.getCountValue(), 0d)
                + (topUnit == null ? "" : topUnit.getName()));

        // The unit button is hidden so only the count can be edited, and a new listener tied to
        // this holder is set on each bind.
        holder.countView.setUnitButtonShown(false);
        holder.countView.setUnit(topUnit);
        holder.countView.setCount(""+StringUtils.parseDoubleOrDefault(data.getCountValue(), 0d));
        holder.countView.setDataListener(new CountChangeListener(this, holder));

        // Shows the colour after the fh_count label, or an empty text when the colour is empty.
        holder.codeTv.setText(TextUtils.isEmpty(data.color) ? "" : context.getString(R.string.fh_count) + data.color);

        if ((data.getRemark() != null) && !"".equals(data.getRemark())) {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkTv.setText(data.getRemark());
        } else {
            holder.remarkLayout.setVisibility(View.GONE);
        }

        holder.countTv.setText(data.unit);
        // The delete marker is hidden only when the product exists and neither its status nor its
        // flag is "0".
        if (product != null && !"0".equals(product.status) && !"0".equals(product.getFlagValue())) {
            holder.deleteTv.setVisibility(View.GONE);
        } else {
            holder.deleteTv.setVisibility(View.VISIBLE);
        }

        // 根据属性设置 自行签收数量维护 是否显示
        if (OrderConfirmConfig.getInstance().canModifySignNum()) {   //可以维护签收数量 显示数字输入框
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.hdCountTv.setVisibility(View.GONE);
        } else {  //不可以维护显示text
            holder.countLayout.setVisibility(View.GONE);
            holder.hdCountTv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
