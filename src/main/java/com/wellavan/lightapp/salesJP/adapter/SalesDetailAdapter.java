/*
 * Adapts a list of ProductInfo into rows of the sales detail screen, one row per product in list
 * order. Each row shows a title built from the product id and optional category name, a unit
 * price, a count, an amount and an optional remark, formatted through ProductPriceHelper with the
 * decimal lengths it supplies. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.wellavan.lightapp.salesJP.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class SalesDetailAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds the caller's list by reference; getCount and getView read it on each call, so changes
     * show after notifyDataSetChanged.
     */
    private List<ProductInfo> items;

    public SalesDetailAdapter(Context context, List<ProductInfo> items) {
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
        // Ids are row positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductInfo product = items.get(position);
        ViewHolder holder = null;
        // A new row is inflated and its views looked up once; reused rows get them back from the
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sales_jp_detail_listview_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title_tv);
            holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
            holder.countView = (TextView) convertView.findViewById(R.id.count_tv);
            holder.amountView = (TextView) convertView.findViewById(R.id.je_tv);
            holder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.remark_ll);
            holder.remarkView = (TextView) convertView.findViewById(R.id.remark_tv);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Looks the product up in the offline store; the result is not used.
        OfflineProductStore.getInstance(context).getProductById(product.getProductId());

        SpannableStringBuilder title = new SpannableStringBuilder();
        title.append(product.productId);
        // The category name is appended only when StringUtils.isEmpty reports it non-empty.
        if (!StringUtils.isEmpty(product.categoryName)) {
            title.append("  ");
            title.append(product.categoryName);
        }
        holder.titleView.setText(title);
        // The price string is read as a double with 0 as fallback, formatted to the price decimal
        // length and prefixed with a yen sign; a set unit adds "/unit", e.g. unit box ends in
        // "/box".
        holder.priceView.setText(context.getString(R.string.price) + "："
                + "¥" + ProductPriceHelper.formatNumberFixed("" + StringUtils.toDouble(product.getPrice(), 0d), ProductPriceHelper.getPriceDecimalMaxLength(), true)
                + (TextUtils.isEmpty(product.getUnit()) ? "" : ("/" + product.getUnit())));

        // The amount text is formatted from product.barcode with the amount decimal length,
        // without going through a double.
        holder.amountView.setText("¥" + ProductPriceHelper.formatNumberFixed(product.barcode, ProductPriceHelper.getAmountDecimalMaxLength(), true));

        // Visibility is set both ways because rows are recycled; otherwise a reused row would keep
        // the previous product's remark.
        if (product.getRemark() != null && !"".equals(product.getRemark())) {
            holder.remarkLayout.setVisibility(View.VISIBLE);
            holder.remarkView.setText(product.getRemark());
        } else {
            holder.remarkLayout.setVisibility(View.GONE);
        }

        // The unit is appended as returned by getUnit, with no separator, only when it is set.
        holder.countView.setText(ProductPriceHelper.formatNumberFixed("" + StringUtils.toDouble(product.getCount(), 0d), ProductPriceHelper.getDecimalMaxLength(), true)
                + (TextUtils.isEmpty(product.getUnit()) ? "" : product.getUnit()));

        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        TextView priceView;
        TextView countView;
        TextView amountView;
        LinearLayout remarkLayout;
        TextView remarkView;
        View bottomLine;
    }

}
