/*
 * Shows a product list where each row has a name, a reference price per unit and a checkbox icon
 * that is checked when the product has a cached cart item. A tap on a row's cart area reaches
 * toggleProduct through SelectItemClickListener: an unselected product opens the detail screen
 * with a prefilled item and waits for a result, while a selected one is dropped from the cache at
 * once. notifyDataSetChanged reports the selected count to the selection listener before the list
 * redraws.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.ProductDetailActivityNewJingPinShangBao;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.io.Serializable;
import java.util.List;

public class SelectProductAdapter extends BaseProductSelectAdapter {
    public SelectProductAdapter(Context context, List<Product> list) {
        super(context, list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.select_pd_item_jpsb;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent, BaseListAdapter.ViewHolder holder) {
        // The cache lookup by product id decides the row's checked icon; the item, possibly null,
        // is also stored as the cart layout's tag.
        Product product = products.get(position);
        CartItem item = getCache(product.getId());
        ImageView cartIcon = ((ImageView) holder.findView(convertView, R.id.ivCart));
        RelativeLayout cartLayout = ((RelativeLayout) holder.findView(convertView, R.id.rlCart));
        ImageView productImage = ((ImageView) holder.findView(convertView, R.id.ivProductImage));
        TextView nameView = ((TextView) holder.findView(convertView, R.id.tvProductName));
        holder.findView(convertView, R.id.rlProductImage);
        // The price text is the reference-price label, the currency symbol, the product price (0
        // when null) formatted by formatNumberFixed with the price decimal limit, then "/" and the
        // unit.
        TextView priceView = ((TextView) holder.findView(convertView, R.id.tvPrice));
        CheckBox checkBox = ((CheckBox) holder.findView(convertView, R.id.checkBox));
        checkBox.setTag(product);
        cartLayout.setTag(item);
        cartLayout.setOnClickListener(new SelectItemClickListener(this, checkBox));
        nameView.setText(ProductPriceHelper.buildProductNameLabel(getContext(), product, true, true));
        priceView.setText((getContext().getString(R.string.reference_price2) + getContext().getString(R.string.currency_symbol)
                + ProductPriceHelper.formatNumberFixed("" + StringUtils.valueOrDefault(product.getPrice(), 0), ProductPriceHelper.getPriceDecimalMaxLength(),
                        true) + "/" + product.getUnit()));
        cartIcon.setVisibility(View.VISIBLE);
        if (item != null) {
            cartIcon.setImageResource(R.drawable.daily_checkbox_checked);
        } else {
            cartIcon.setImageResource(R.drawable.daily_checkbox_unchecked);
        }
        return convertView;
    }

    public Product getProduct(int position) {
        return products.get(position);
    }

    protected void toggleProduct(Product product) {
        CartItem item = getCache(product.getId());
        if (item == null) {
            // The new item copies the product's id, price (also as the original price), unit and
            // spec, with a display name of name, two spaces, then spec text. It is not cached
            // here, so this call leaves the row unchecked.
            item = new CartItem();
            item.setProductId(product.getId());
            item.setPrice(product.getPrice());
            item.setUnitName(product.getUnit());
            item.setDisplayName(product.getName() + "  " + product.getSpecText());
            item.setOriginalPrice(product.getPrice());
            item.setSpec(product.getSpec());
            Intent intent = new Intent(getContext(), ProductDetailActivityNewJingPinShangBao.class);
            intent.putExtra("pdCache", item);
            intent.putExtra("selectedList", ((Serializable) getSelectedItems()));
            intent.putExtra("isModify", false);
            ((Activity) getContext()).startActivityForResult(intent, 1002);
        } else {
            // Deselecting removes the cache entry and refreshes at once, which also reports the
            // new selected count.
            removeCache(product.getId());
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return getProduct(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the position, not the product, when the
        // list changes.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // The count is recomputed from getSelectedItems() on each refresh; with no listener set,
        // only the redraw happens.
        if (selectionListener != null) {
            int count = getSelectedItems().size();
            selectionListener.onSelectionCountChanged(count);
        }
        super.notifyDataSetChanged();
    }
}
