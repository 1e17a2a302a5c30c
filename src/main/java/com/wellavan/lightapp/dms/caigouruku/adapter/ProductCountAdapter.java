/*
 * Shows an editable count row for each ProductInfo in the supplied list, looking up each product
 * and its top unit in OfflineProductStore. getView inflates a row once and keeps its views in a
 * ViewHolder stored as the row's tag. On each call it stores the item as the title's tag and gives
 * the CountView a new CountInputListener, which writes edited counts back into that item. The list
 * is held by reference, so the caller's changes show after notifyDataSetChanged.
 */
package com.wellavan.lightapp.dms.caigouruku.adapter;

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
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.view.CountView;

import java.util.List;

public class ProductCountAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list, not a copy; counts edited in rows are written into these same objects.
     */
    private List<ProductInfo> items;

    public ProductCountAdapter(Context context, List<ProductInfo> items) {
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
        // The position doubles as the id, so an id names a different item once the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled view already carries its ViewHolder as tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dms_order_detail_listview_item_cgrk, null);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.order_detail_item_title_tv);
            viewHolder.propDetailView = (TextView) convertView.findViewById(R.id.tvPropDetail);
            viewHolder.codeView = (TextView) convertView.findViewById(R.id.order_detail_item_code_tv);
            viewHolder.countTextView = (TextView) convertView.findViewById(R.id.order_detail_item_count_tv);
            viewHolder.dividerView = convertView.findViewById(R.id.view);
            viewHolder.countLayout = convertView.findViewById(R.id.llCount);
            viewHolder.countInputView = (CountView) convertView.findViewById(R.id.countView);
            viewHolder.remarkLayout = (LinearLayout) convertView.findViewById(R.id.order_detail_item_remark_ll);
            viewHolder.remarkView = (TextView) convertView.findViewById(R.id.order_detail_item_remark_tv);
            viewHolder.bottomLineView = convertView.findViewById(R.id.order_detail_bottom_line);
            viewHolder.deleteView = (TextView) convertView.findViewById(R.id.order_detail_item_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ProductInfo item = items.get(position);

        // CountInputListener finds the item to update through this tag; it is set on every bind so
        // a recycled row points at its current item.
        viewHolder.titleView.setTag(item);

        // A null product means the item is missing from the offline store, which the delete marker
        // below reflects.
        Product product = OfflineProductStore.getInstance(context).getProductById(item.getProductId());

        // The separator shows under every row except the last; with 3 items, positions 0 and 1
        // show it.
        if (position < items.size() - 1) {
            viewHolder.bottomLineView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomLineView.setVisibility(View.GONE);
        }

        viewHolder.titleView.setText(ProductPriceHelper.buildItemLabelWithTags(context, item, true, false));

        if (StringUtils.isEmpty(item.brand)) {
            viewHolder.propDetailView.setVisibility(View.GONE);
        } else {
            viewHolder.propDetailView.setVisibility(View.VISIBLE);
            viewHolder.propDetailView.setText(item.brand);
        }

        // A missing count is seeded from minPrice, and that seed is written into the item itself.
        if (item.getCount() == null) {
            item.setCount(item.minPrice);
        }

        // The row's unit is always the top unit for the item's unitId, because the unit button is
        // hidden just below.
        OfflineProduct topUnit = OfflineProductStore.getInstance(context).getTopUnit(item.getUnitId());

        viewHolder.countInputView.setUnitButtonShown(false);
        viewHolder.countInputView.setUnit(topUnit);
        // The editor is filled from the item's count parsed as a double, 0.0 when unparsable, so
        // "5" shows as "5.0".
        viewHolder.countInputView.setCount("" + StringUtils.parseDouble(item.getCount(), 0.0));

        // A new listener is attached on each bind, replacing the one left from the view's previous
        // item.
        viewHolder.countInputView.setDataListener(new CountInputListener(this, viewHolder));

        // The colour text is prefixed with the fh_count string; an empty or null colour leaves the
        // field blank.
        viewHolder.codeView.setText(TextUtils.isEmpty(item.color) ? "" : context.getString(R.string.fh_count) + item.color);

        // The remark block shows only for a non-null, non-empty remark.
        if (item.getRemark() != null && !"".equals(item.getRemark())) {
            viewHolder.remarkLayout.setVisibility(View.VISIBLE);
            viewHolder.remarkView.setText(item.getRemark());
        } else {
            viewHolder.remarkLayout.setVisibility(View.GONE);
        }

        viewHolder.countTextView.setText(item.unit);
        // The delete marker shows when the product is absent from the offline store or its status
        // or sale status is "0".
        if (product == null || "0".equals(product.status) || "0".equals(product.getSaleStatus())) {
            viewHolder.deleteView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.deleteView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches a row's views so recycled rows skip the id lookups; getView stores one per inflated
     * row as its tag.
     */
    static class ViewHolder {


        TextView titleView;
        TextView propDetailView;
        TextView codeView;
        TextView countTextView;
        View bottomLineView;
        TextView deleteView;
        LinearLayout remarkLayout;
        TextView remarkView;
        View dividerView;
        View countLayout;

        CountView countInputView;

    }
}
