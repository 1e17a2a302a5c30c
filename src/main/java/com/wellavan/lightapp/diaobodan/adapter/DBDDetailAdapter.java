/*
 * Supplies the product rows of a detail screen to a list view and builds a warning that names the
 * products whose ratio exceeds their cost. Rows reuse their views through a ViewHolder stored as
 * each view's tag. In simple mode a row shows only the unit as its count. Otherwise it shows the
 * unit, in red when cost is below ratio, together with the shelf life. The adapter keeps the list
 * it was given rather than a copy, so callers that change that list must notify the adapter.
 */
package com.wellavan.lightapp.diaobodan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.List;

public class DBDDetailAdapter extends BaseAdapter {
    private Context context;
    private List<ProductInfo> products;
    private boolean simpleMode;

    public DBDDetailAdapter(Context context, List<ProductInfo> products, boolean simpleMode) {
        this.context = context;
        this.products = products;
        this.simpleMode = simpleMode;
    }

    public ProductInfo getProduct(int position) {
        return this.products.get(position);
    }

    /**
     * Returns an empty string when no product has a ratio above its cost. When exactly one does,
     * it returns the single-product tip naming that product. Otherwise it returns the
     * multi-product tip with the first such product id and the count.
     */
    public String buildCheckTips() {
        int i = 0;
        String str = "";
        int size = 0;
        // count the products over the limit and remember the first one
        while (i < this.products.size()) {
            ProductInfo product = this.products.get(i);
            // For example, products with (ratio, cost) of (5, 3), (2, 4) and (7, 1) give a size of
            // 2 and the first product's id, so the second tip is used.
            if (product.ratio > product.cost) {
                size++;
                if (size == 1) {
                    str = product.productId;
                }
            }
            i++;
        }
        if (size == 1) {
            return String.format(this.context.getString(R.string.check_storehouse_tips),
                    new Object[]{str});
        }
        if (size > 1) {
            return String.format(this.context.getString(R.string.check_storehouse_tips_2),
                    new Object[]{str, "" + size});
        }
        return "";
    }

    public int getCount() {
        return this.products.size();
    }

    public Object getItem(int position) {
        return getProduct(position);
    }

    public long getItemId(int position) {
        // Positions double as ids, so an id does not stay with a product when the list changes.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated with a null root, so the layout params of the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.dbd_detail_item, null);

            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.propDetailTv = (TextView) convertView.findViewById(R.id.tvPropDetail);
            holder.codeTv = (TextView) convertView.findViewById(R.id.code_tv);
            holder.priceTv = (TextView) convertView.findViewById(R.id.price_tv);
            holder.barcodeTv = (TextView) convertView.findViewById(R.id.barcode_tv);
            holder.countTv = (TextView) convertView.findViewById(R.id.count_tv);
            holder.countLabelTv = (TextView) convertView.findViewById(R.id.count_label);
            holder.bottomLine = convertView.findViewById(R.id.bottom_line);
            holder.deleteTv = (TextView) convertView.findViewById(R.id.tv_delete);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductInfo productInfo = this.products.get(position);

        OfflineProductStore.getInstance(this.context).getProductById(productInfo.getProductId());

        // Every row except the last shows a divider; for example, with 3 products rows 0 and 1
        // show it and row 2 hides it.
        if (position < this.products.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(productInfo.productId + "  " + productInfo.categoryName);
        holder.titleTv.setText(builder);
        // Visibility is set in both branches because a reused row keeps the state left by the
        // previous product.
        if (StringUtils.isEmpty(productInfo.brand)) {
            holder.propDetailTv.setVisibility(View.GONE);
        } else {
            holder.propDetailTv.setVisibility(View.VISIBLE);
            holder.propDetailTv.setText(productInfo.brand);
        }

        if (simpleMode) {
            holder.countLabelTv.setVisibility(View.GONE);
            holder.priceTv.setVisibility(View.GONE);
            holder.countTv.setText(this.context.getString(R.string.count_label)
                    + "：" + productInfo.unit);
        } else {
            holder.countLabelTv.setVisibility(View.VISIBLE);
            holder.priceTv.setVisibility(View.VISIBLE);
            // The unit is highlighted in red when cost is below ratio, which is the same condition
            // buildCheckTips counts; otherwise an empty keyword is passed.
            holder.priceTv.setText(ReportTextUtils.highlightKeyword(this.context.getString(R.string.count_label)
                            + "：" + productInfo.unit,
                    productInfo.cost < productInfo.ratio ? productInfo.unit
                            : "", Color.RED));

            holder.countTv.setText(productInfo.shelfLife);
        }
        // Empty fields leave the text blank instead of showing a label with nothing after it.
        holder.barcodeTv.setText(TextUtils.isEmpty(productInfo.description) ? ""
                : this.context.getString(R.string.barcode) + "："
                + productInfo.description);
        holder.codeTv.setText(TextUtils.isEmpty(productInfo.imageUrl) ? ""
                : this.context.getString(R.string.code) + "："
                + productInfo.imageUrl);
        // This adapter hides the delete control on every row.
        holder.deleteTv.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Caches a row's subviews so that getView looks them up only once per inflated view.
     */
    static class ViewHolder {
        TextView barcodeTv;
        View bottomLine;
        TextView codeTv;
        TextView countLabelTv;
        TextView countTv;
        TextView deleteTv;
        TextView priceTv;
        TextView propDetailTv;
        TextView titleTv;
    }
}
