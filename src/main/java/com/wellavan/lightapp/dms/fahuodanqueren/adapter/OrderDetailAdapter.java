/*
 * Binds each ProductInfo in a shared list to a row showing title, brand, ordered count, stock and
 * Fh quantity. getView recycles rows through OrderDetailViewHolder and looks up the product and
 * the top unit of the item's unit code in OfflineProductStore. It also fills a missing Fh quantity
 * from the ordered quantity. When OrderSettings allows changing the sent number, an editable
 * CountView is shown, and its CountViewListener writes edits straight into the list's ProductInfo.
 * Otherwise a read-only text is shown. The key from setStockKey is handed to getFormatCount to
 * pick the stock figure shown.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.dms.fahuodanqueren.setting.OrderSettings;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.view.CountView;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {
    private Context context;
    private List<ProductInfo> items;
    /**
     * Passed to getFormatCount for the stock column; it stays null until setStockKey is called.
     */
    private String stockKey;

    public OrderDetailAdapter(Context context, List<ProductInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setStockKey(String key) {
        this.stockKey = key;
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
        OrderDetailViewHolder holder = null;
        final ProductInfo item = items.get(position);
        // Inflates a row and finds its child views only once; a recycled row reuses the holder
        // stored in its tag.
        if (view == null) {
            holder = new OrderDetailViewHolder();
            view = LayoutInflater.from(context).inflate(
                    R.layout.dms_order_detail_listview_item_fhd, null);
            holder.titleText = (TextView) view
                    .findViewById(R.id.order_detail_item_title_tv);
            holder.propDetailText = (TextView) view.findViewById(R.id.tvPropDetail);
            holder.orderCountText = (TextView) view.findViewById(R.id.order_detail_item_ddsl_tv);
            holder.countText = (TextView) view.findViewById(R.id.order_detail_item_count_tv);
            holder.fhCountText = (TextView) view.findViewById(R.id.tv_fh_count);
            holder.countView = (CountView) view.findViewById(R.id.countView);
            holder.divider = view.findViewById(R.id.view);
            holder.countLayout = view.findViewById(R.id.llCount);
            holder.bottomLine = view.findViewById(R.id.order_detail_bottom_line);
            holder.deleteText = (TextView) view.findViewById(R.id.order_detail_item_delete);
            view.setTag(holder);
        } else {
            holder = (OrderDetailViewHolder) view.getTag();
        }

        // May be null when the store has no such product; it is used only to decide the delete
        // label below.
        Product product = OfflineProductStore.getInstance(context).getProductById(item.getProductId());

        // Every row but the last shows its bottom separator. For example, with 3 items, positions
        // 0 and 1 show it and position 2 hides it.
        if (position < items.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        // CountViewListener finds its item through this tag. It is reset on every bind so a
        // recycled row points at its current item rather than a previous one.
        holder.titleText.setTag(item);
        holder.titleText.setText(ProductPriceHelper.buildItemLabelWithTags(context, item, true, false));
        if (StringUtils.isEmpty(item.brand)){
            holder.propDetailText.setVisibility(View.GONE);
        }else {
            holder.propDetailText.setVisibility(View.VISIBLE);
            holder.propDetailText.setText(item.brand);
        }
        // Defaults the Fh quantity to the ordered quantity the first time the item is bound. This
        // writes into the shared item, so later binds and listener edits keep whatever value it
        // then holds.
        if(item.getFhQuantity() == null){
            item.setFhQuantity(item.getOrderQuantity());
        }
        OfflineProduct topUnit = OfflineProductStore.getInstance(context).getTopUnit(item.getUnitCode());
        holder.orderCountText.setText(context.getString(R.string.order_count)+item.orderCount);
        // Shows "0" when getFormatCount gives null for the current stock key.
        holder.countText.setText(item.getFormatCount(stockKey)==null?"0":item.getFormatCount(stockKey));//库存
        // Appends the top unit's name only when a top unit was found for the item's unit code.
        holder.fhCountText.setText(context.getString(R.string.fh_count)+ StringUtils.formatValue(item.getFhQuantity(),0.0) + (topUnit==null ? "" : topUnit.getUnitName()));
        holder.countView.setUnitButtonShown(false);
        holder.countView.setUnit(topUnit);
        holder.countView.setCount(""+StringUtils.formatValue(item.getFhQuantity(),0.0));
        // A fresh listener on each bind replaces the one left from the row's previous item.
        holder.countView.setDataListener(new CountViewListener(this, holder));
        // The delete label is hidden only when the product exists and neither its status nor its
        // order status is "0". A missing product, or either value being "0", shows it.
        if (product != null && !"0".equals(product.status) && !"0".equals(product.getOrderStatus())) {
            holder.deleteText.setVisibility(View.GONE);
        } else {
            holder.deleteText.setVisibility(View.VISIBLE);
        }

        // Exactly one of the editable count layout and the read-only Fh text is visible, chosen by
        // this setting.
        if (OrderSettings.getInstance().isModifySentNumAllowed()) {
            holder.countLayout.setVisibility(View.VISIBLE);
            holder.fhCountText.setVisibility(View.GONE);
        }else {
            holder.countLayout.setVisibility(View.GONE);
            holder.fhCountText.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Holds one row's child views so a rebind skips the findViewById lookups.
     */
    static class OrderDetailViewHolder {
        TextView deleteText;
        TextView titleText;
        TextView propDetailText;
        TextView orderCountText;
        TextView countText;
        TextView fhCountText;
        View divider;
        View countLayout;
        View bottomLine;
        CountView countView;
    }
}
