/*
 * Simple cart list adapter. Each row shows the name, unit price, count and line total, with delete
 * and modify handlers. validateCart checks each item's count and price against ProductPriceHelper
 * limits and stops at the first failure. When every item passes, it also checks the overall total
 * against the maximum amount. getView stores the bound CartItem on the delete view so both row
 * handlers can read it back after recycling.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

import java.util.List;

public class ProductCartAdapter extends
        BaseAdapter {
    /**
     * Package-visible so the row click handlers can reach it for starting activities.
     */
    Context context;

    OnItemListener listener;
    private List<CartItem> items;

    /**
     * Passed unchanged to ProductPriceHelper.calculateTotalAmount when the cart total is checked.
     */
    private String unit;

    public ProductCartAdapter(Context context, List<CartItem> items,
                              String unit) {
        this.context = context;
        this.items = items;
        this.unit = unit;
    }

    public CartItem getItemAt(int index) {
        return items.get(index);
    }

    public ListState validateCart() {
        // Same as calling validateCart(false).
        return validateCart(false);
    }

    public ListState validateCart(boolean isShowTip) {
        ListState state = new ListState();
        for (int i = 0; i < items.size(); i++) {
            CartItem item = items.get(i);
            String productName = item.getProductName();
            // Per-item order: count above the maximum, price above the maximum, negative count,
            // zero count, then negative price. The first failing item stops the loop.
            if (StringUtils.toDouble(item.getCount(), 0.0) > ProductPriceHelper
                    .getMaxQuantity()) {
                state.checked = false;
                state.text = productName
                        + ExmobiApp.getInstance().getString(
                        R.string.num_check_tips_14)
                        + ProductPriceHelper.getMaxQuantity() + item.getUnitName();
                break;
            } else if (StringUtils.toDouble(item.getPrice(), 0.0) > ProductPriceHelper
                    .getMaxPrice()) {
                state.checked = false;
                state.text = productName
                        + ExmobiApp.getInstance().getString(
                        R.string.num_check_tips_15)
                        + ProductPriceHelper.getMaxPrice();
                break;
            } else if (StringUtils.toDouble(item.getCount(), 0.0) < 0.0) {
                state.checked = false;
                state.text = productName
                        + ExmobiApp.getInstance()
                        .getString(R.string.num_check_tips_16) + item.getUnitName();
                break;
            } else if (StringUtils.toDouble(item.getCount(), 0.0) == 0.0) {
                state.checked = false;
                state.text = productName
                        + ExmobiApp.getInstance()
                        .getString(R.string.num_check_tips_17) + item.getUnitName();
                break;
            } else if (StringUtils.toDouble(item.getPrice(), 0.0) < 0.0) {
                state.checked = false;
                state.text = productName
                        + ExmobiApp.getInstance()
                        .getString(R.string.num_check_tips_18);
                break;
            }
        }
        // No message means the state is hidden.
        if (TextUtils.isEmpty(state.text)) {
            state.visible = false;
        }
        // The total check runs only after every item passes. Its message replaces the empty one
        // and is forced visible, e.g. a total of 1200 against a maximum of 1000 fails.
        if (state.checked) {
            // The total comes from ProductPriceHelper using this adapter's unit, not from summing
            // the items list here.
            double cartTotalAmount = ProductPriceHelper
                    .calculateTotalAmount(unit);
            if (cartTotalAmount > ProductPriceHelper.getMaxAmount()) {
                state.checked = false;
                state.visible = true;
                state.text = String.format(ExmobiApp.getInstance().getString(
                        R.string.num_check_tips_27), "" + ProductPriceHelper.getMaxAmount());
            }
        }
        return state;
    }

    public void setListener(OnItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        ProductCartAdapter.CartViewHolder holder = null;
        // Handlers are built once per inflated row and hold its holder; on recycle the existing
        // holder is reused from the view's tag.
        if (convertView == null) {
            holder = new ProductCartAdapter.CartViewHolder();
            convertView = View.inflate(context,
                    R.layout.product_cart_listview_item_for_jpsb, null);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.tvDisPrice);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.product_cart_title_tv);
            holder.totalView = (TextView) convertView
                    .findViewById(R.id.tvJe);
            holder.deleteView = (ImageView) convertView
                    .findViewById(R.id.ivDelete);
            holder.modifyView = (LinearLayout) convertView
                    .findViewById(R.id.llModify);

            holder.deleteView
                    .setOnClickListener(new CartDeleteListener(
                            this, holder));
            holder.modifyView
                    .setOnClickListener(new CartModifyListener(
                            this, holder));
            convertView.setTag(holder);
        } else {
            holder = (ProductCartAdapter.CartViewHolder) convertView.getTag();
        }
        CartItem item = items.get(position);
        // Rebinding the tag each time keeps the delete and modify handlers pointing at this
        // position's item.
        holder.deleteView.setTag(item);
        holder.nameView.setMaxLines(2);

        double price = StringUtils.toDouble(item.getPrice(), 0.0);
        holder.nameView.setText(ProductPriceHelper.buildProductNameLabel(context,
                OfflineProductStore.getInstance(context).getProductById(item.getProductId()), false, false));
        // Example: price 12.5, unit "box" and count 3 give the price label, currency symbol,
        // "12.5/box" (at the price decimal length), spacing, then the count label, "：", "3" (at
        // the quantity decimal length) and "box". Without a unit name, the slash and unit are left
        // out.
        holder.priceView.setText((new StringBuilder())
                .append(context.getString(R.string.price_2))
                .append(context.getString(R.string.currency_symbol))
                .append(ProductPriceHelper.formatNumberFixed(price + "",
                        ProductPriceHelper.getPriceDecimalMaxLength(), true))
                .append(TextUtils.isEmpty(item.getUnitName()) ? "" : "/" + item.getUnitName())
                .append("       ")
                .append(context.getString(R.string.order_product_count))
                .append("：")
                .append(ProductPriceHelper.formatNumberFixed(StringUtils.toDouble(item.getCount(), 0.0) + "",
                        ProductPriceHelper.getDecimalMaxLength(), true))
                .append(TextUtils.isEmpty(item.getUnitName()) ? "" : item.getUnitName()).toString());
        // Line total is price times count, formatted at the amount decimal length; 12.5 × 3 shows
        // 37.5.
        holder.totalView.setText("¥"
                + ProductPriceHelper.formatNumberFixed(price
                * StringUtils.toDouble(item.getCount(), 0.0) + "",
                ProductPriceHelper.getAmountDecimalMaxLength(), true));
        return convertView;
    }

    /**
     * Holds a row's child views so getView can skip findViewById on recycled rows.
     */
    static class CartViewHolder {
        LinearLayout modifyView;
        TextView priceView;
        TextView nameView;
        TextView totalView;
        ImageView deleteView;

        CartViewHolder() {

        }
    }
}
