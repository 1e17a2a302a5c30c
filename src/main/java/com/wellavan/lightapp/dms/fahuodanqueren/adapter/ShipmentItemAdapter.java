/*
 * Binds ProductInfo lines to read-only rows showing title, brand, unit price, Fh count and amount,
 * remark and unit. Rows are recycled through ShipmentItemViewHolder. Each bind looks up the
 * product and the top unit of the item's unit code in OfflineProductStore. PurchaseConfig's price
 * visibility decides whether the price line and the amount part of the Fh text appear. Remark and
 * delete label visibility follow the item and the product data.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.adapter;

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
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class ShipmentItemAdapter extends BaseAdapter {
    private Context context;
    private List<ProductInfo> items;

    public ShipmentItemAdapter(Context context, List<ProductInfo> items) {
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
    public View getView(final int position, View view, ViewGroup parent) {
        ShipmentItemViewHolder holder = null;
        final ProductInfo item = items.get(position);
        // Inflates a row and finds its views once; a recycled row takes the holder from its tag.
        if (view == null) {
            holder = new ShipmentItemViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.dms_order_detail_listview_item_fhd_view, null);
            holder.titleText = (TextView) view
                    .findViewById(R.id.order_detail_item_title_tv);
            holder.propDetailText = (TextView) view.findViewById(R.id.tvPropDetail);
            holder.fhText = (TextView) view.findViewById(R.id.order_detail_item_fh_tv);
            holder.priceText = (TextView) view.findViewById(R.id.order_detail_item_price_tv);
            holder.countText = (TextView) view.findViewById(R.id.order_detail_item_count_tv);
            holder.divider = view.findViewById(R.id.view);
            holder.remarkLayout = (LinearLayout) view.findViewById(R.id.order_detail_item_remark_ll);
            holder.remarkText = (TextView) view.findViewById(R.id.order_detail_item_remark_tv);
            holder.bottomLine = view.findViewById(R.id.order_detail_bottom_line);
            holder.deleteText = (TextView) view.findViewById(R.id.order_detail_item_delete);
            view.setTag(holder);
        } else {
            holder = (ShipmentItemViewHolder) view.getTag();
        }

        // May be null when the product is not in the store; it only feeds the delete label check
        // below.
        Product product = OfflineProductStore.getInstance(context).getProductById(item.getProductId());

        // All rows except the last show the bottom separator; with 2 items, only position 0 shows
        // it.
        if (position < items.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        holder.titleText.setText(ProductPriceHelper.buildItemLabelWithTags(context, item, true, false));
        if (StringUtils.isEmpty(item.brand)) {
            holder.propDetailText.setVisibility(View.GONE);
        } else {
            holder.propDetailText.setVisibility(View.VISIBLE);
            holder.propDetailText.setText(item.brand);
        }

        // Null when the unit code has no top unit; the price text then omits the "/unit" suffix.
        OfflineProduct topUnit = OfflineProductStore.getInstance(context).getTopUnit(item.getUnitCode());

        // Builds the label, "：¥", the price formatted to the configured price decimals, then "/"
        // and the top unit name when one exists. A missing price is passed through formatValue
        // with 0.0 as its default.
        String priceText = context.getString(R.string.label_pd_17) + "：¥"
                + ProductPriceHelper.formatNumberFixed(StringUtils.formatValue(item.getPrice(), 0.0) + "", ProductPriceHelper.getPriceDecimalMaxLength(), true)
                + (topUnit == null ? "" : "/" + topUnit.getUnitName());
        // Passes only the label prefix as the keyword, together with a grey colour.
        holder.priceText.setText(ReportTextUtils.highlightKeyword(priceText, context.getString(R.string.label_pd_17) + "：", Color.parseColor("#808080")));
        // Only hides the price line; nothing here shows it again, so its visibility rests on the
        // setting alone.
        if (!PurchaseConfig.getInstance().isPriceVisible()) {
            holder.priceText.setVisibility(View.GONE);
        }
        // With prices hidden, the amount part is left out entirely. Otherwise four spaces separate
        // shippedCount from the amount, which is formatted to the configured amount decimals.
        holder.fhText.setText(context.getString(R.string.fh_count) + item.shippedCount
                + (!PurchaseConfig.getInstance().isPriceVisible() ? "" : "    " + context.getString(R.string.fh_amount) + "¥" + ProductPriceHelper.formatNumberFixed(item.shippedAmount, ProductPriceHelper.getAmountDecimalMaxLength(), true)));

        // A null or empty remark hides the whole remark layout.
        if (item.getRemark() == null || "".equals(item.getRemark())) {
            holder.remarkLayout.setVisibility(View.GONE);
        } else {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkText.setText(item.getRemark());
        }
        // Despite its name, countText displays the item's unit string.
        holder.countText.setText(item.unit);
        // The delete label is hidden only for a known product whose status and order status are
        // both not "0".
        if (product != null && !"0".equals(product.status) && !"0".equals(product.getOrderStatus())) {
            holder.deleteText.setVisibility(View.GONE);
        } else {
            holder.deleteText.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Caches one row's child views so a rebind skips findViewById.
     */
    static class ShipmentItemViewHolder {
        TextView deleteText;
        TextView titleText;
        TextView propDetailText;
        TextView fhText;
        TextView priceText;
        TextView countText;
        LinearLayout remarkLayout;
        TextView remarkText;
        View divider;
        View bottomLine;
    }
}
