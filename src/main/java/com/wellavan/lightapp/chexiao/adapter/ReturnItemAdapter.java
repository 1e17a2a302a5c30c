/*
 * Lists the given cart items one per row. Each row shows the product name, its spec and a summary
 * of delivery, return and change quantities, plus modify and delete taps. Product details come
 * from the offline store by product id. The delete icon's tag carries the row's item for both
 * click listeners.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.List;

public class ReturnItemAdapter extends BaseListAdapter {
    Context context;
    /**
     * Held by reference, not copied. getCount, getItemAt and bindView all read this list, so the
     * caller's changes appear after notifyDataSetChanged.
     */
    private List<CartItem> items;
    ReturnItemAdapter.ItemActionListener listener;

    public CartItem getItemAt(int position) {
        return this.items.get(position);
    }

    public ReturnItemAdapter(Context context, List<CartItem> items) {
        super(context);
        this.context = context;
        this.items = items;
    }

    public void setItemActionListener(ReturnItemAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cx_bfhk_item;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent, ViewHolder holder) {
        TextView titleTV = (TextView)holder.findView(convertView, R.id.title_tv);
        ImageView ivDelete = (ImageView)holder.findView(convertView, R.id.ivDelete);
        TextView tvXS = (TextView)holder.findView(convertView, R.id.tvXS);
        TextView tvModify = (TextView)holder.findView(convertView, R.id.tvModify);
        TextView tvPropDetail = (TextView)holder.findView(convertView, R.id.tvPropDetail);
        CartItem item = this.items.get(position);
        Product product = OfflineProductStore.getInstance(this.getContext()).getProductById(item.getProductId());
        // Returning null for an item with no cached product breaks the adapter contract, so such
        // an item gets a row with its product details cleared.
        if (product == null) {
            // Both branches tag the delete icon with the item; the click listeners are attached
            // only when the product is found.
            ivDelete.setTag(item);
            titleTV.setText("");
            tvPropDetail.setVisibility(View.GONE);
            tvXS.setText("");
            return convertView;
        } else {
            ivDelete.setTag(item);
            titleTV.setText(ProductPriceHelper.buildProductNameLabel(this.context, product, false, true));
            // Spec visibility is set on every bind so a recycled row does not keep its earlier
            // state.
            tvPropDetail.setVisibility(StringUtils.isEmpty(product.nameSpec) ? View.GONE : View.VISIBLE);
            tvPropDetail.setText(product.nameSpec);
            // Example: delivery 5, return 2 and change 0 give the remaining stock label, ':' and
            // the delivery quantity, then four spaces, then the return label and quantity. The
            // zero change count is skipped. A null delivery count omits that part, but a delivery
            // count of 0 still shows.
            String summary = "";
            if (item.getDeliveryCount() != null) {
                summary = this.context.getString(R.string.car_left_count) + ":" + ProductPriceHelper.formatItemQuantity(item, CarSaleHelper.isProductFeatureEnabled());
            }

            if (item.getReturnCount() != null && item.getReturnCount() != 0.0D) {
                if (!TextUtils.isEmpty(summary)) {
                    summary = summary + "    ";
                }

                summary = summary + this.context.getString(R.string.label_return) + ProductPriceHelper.formatItemTertiaryQuantity(item, CarSaleHelper.isProductFeatureEnabled());
            }

            if (item.getChangeCount() != null && item.getChangeCount() != 0.0D) {
                if (!TextUtils.isEmpty(summary)) {
                    summary = summary + "    ";
                }

                summary = summary + this.context.getString(R.string.label_change) + ProductPriceHelper.formatItemSecondaryQuantity(item, CarSaleHelper.isProductFeatureEnabled());
            }

            tvXS.setText(summary);
            // Both listeners get ivDelete and find the item through its tag.
            tvModify.setOnClickListener(new PartialRefundModifyClickListener(this, ivDelete));
            ivDelete.setOnClickListener(new PartialRefundCallbackClickListener(this, ivDelete));
            return convertView;
        }
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * Callback that takes one cart item; it is set through setItemActionListener.
     */
    public interface ItemActionListener {
        void onItemAction(CartItem item);
    }
}
