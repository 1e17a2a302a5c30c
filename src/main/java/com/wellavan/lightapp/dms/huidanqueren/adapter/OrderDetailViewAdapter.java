/*
 * Binds order items to read-only detail rows showing label, brand, unit price per top unit, sign
 * and ship lines, remark and unit. Rows are recycled through a holder kept in the view tag, and
 * nothing is written back to the items. A delete marker appears when the product is missing from
 * the offline store or has status or flag "0".
 */
package com.wellavan.lightapp.dms.huidanqueren.adapter;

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
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class OrderDetailViewAdapter extends BaseAdapter {
    private Context context;
    private List<ProductInfo> items;

    /**
     * Holds the row's child views so a recycled row skips findViewById.
     */
    static class OrderDetailViewHolder {
        TextView titleTv;
        TextView propDetailTv;
        TextView fhTv;
        TextView priceTv;
        TextView shTv;
        TextView countTv;
        View bottomLine;
        TextView deleteTv;
        LinearLayout remarkLayout;// 备注
        TextView remarkTv;// 备注
        View divider;// 分割线

    }

    public OrderDetailViewAdapter(Context cxt, List<ProductInfo> items) {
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
        OrderDetailViewHolder holder;
        ProductInfo data = this.items.get(position);

        // New rows are inflated and their views looked up once; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            holder = new OrderDetailViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(
                    R.layout.dms_order_detail_listview_item_hd_view, null);
            holder.titleTv = (TextView) convertView
                    .findViewById(R.id.order_detail_item_title_tv);
            holder.propDetailTv = (TextView) convertView
                    .findViewById(R.id.tvPropDetail);
            holder.fhTv = (TextView) convertView
                    .findViewById(R.id.order_detail_item_fh_tv);
            holder.priceTv = (TextView) convertView
                    .findViewById(R.id.order_detail_item_price_tv);
            holder.shTv = (TextView) convertView
                    .findViewById(R.id.order_detail_item_sh_tv);
            holder.countTv = (TextView) convertView
                    .findViewById(R.id.order_detail_item_count_tv);
            holder.divider = convertView.findViewById(R.id.view);// 分割线

            holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.order_detail_item_remark_ll);
            holder.remarkTv = (TextView) convertView.findViewById(R.id.order_detail_item_remark_tv);
            holder.bottomLine = convertView
                    .findViewById(R.id.order_detail_bottom_line);
            holder.deleteTv = (TextView) convertView
                    .findViewById(R.id.order_detail_item_delete);
            convertView.setTag(holder);
        } else {
            holder = (OrderDetailViewHolder) convertView.getTag();
        }
        // The product is looked up on each bind; a missing product leaves it null and shows the
        // delete marker.
        Product product = OfflineProductStore.getInstance(context)
                .getProductById(data.getProductId());

        // Every row except the last keeps its separator; with 4 items, only position 3 hides it.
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

        // The unit suffix is added only when the top unit is found: a unit named Box gives
        // label：¥price/Box, and without one there is no slash.
        OfflineProduct topUnit = OfflineProductStore.getInstance(this.context).getTopUnit(data.getUnitId());
        // A null or unparsable price becomes 0.0 before it is formatted with the configured
        // maximum decimal length.
        String price = this.context.getString(R.string.label_pd_17) + "：¥"
                + ProductPriceHelper.formatNumberFixed("" + StringUtils.parseDoubleOrDefault(data.getPrice(), 0d), ProductPriceHelper.getPriceDecimalMaxLength(), true)
                + (topUnit == null ? "" : "/" + topUnit.getName());
        // The label-and-colon prefix is passed for grey highlighting, which sets it apart from the
        // amount.
        holder.priceTv.setText(ReportTextUtils.highlightKeyword(price, context.getString(R.string.label_pd_17) + "：", Color.parseColor("#808080")));

        // The sign-count line is built from startDate and the ship-count line from colour, each
        // shown after its label.
        holder.shTv.setText(this.context.getString(R.string.sh_count)
                + data.startDate);

        holder.fhTv.setText(this.context.getString(R.string.fh_count)
                + data.color);

        // A remark that is null or empty hides the whole remark block.
        if ((data.getRemark() != null) && !"".equals(data.getRemark())) {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkTv.setText(data.getRemark());
        } else {
            holder.remarkLayout.setVisibility(View.GONE);
        }

        holder.countTv.setText(data.unit);

        // The delete marker is hidden when the product exists and neither its status nor its flag
        // is "0".
        if (product != null && !"0".equals(product.status) && !"0".equals(product.getFlagValue())) {
            holder.deleteTv.setVisibility(View.GONE);
        } else {
            holder.deleteTv.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

}
