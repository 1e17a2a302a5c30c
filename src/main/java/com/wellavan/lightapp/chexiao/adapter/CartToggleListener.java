/*
 * Toggles a product into or out of the adapter's selection when its cart area is tapped, then
 * refreshes the list. The product comes from the tag that bindView puts on the cart icon.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.view.View;
import android.widget.ImageView;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.Product;

class CartToggleListener implements View.OnClickListener {
    final ImageView icon;
    final ProductSelectAdapter adapter;

    CartToggleListener(ProductSelectAdapter adapter1, ImageView imageView) {
        this.adapter = adapter1;
        this.icon = imageView;
    }

    @Override
    public void onClick(View v) {
        // The new item takes the product's default unit as its delivery, return and change unit,
        // even when the tap ends up removing the product instead.
        CartItem item = new CartItem();
        item.setProductId(((Product) icon.getTag()).getId());
        OfflineProduct defUnit = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(item.getProductId());
        item.setDeliveryUnitId(defUnit.getUnitId());
        item.setDeliveryUnitName(defUnit.getUnitName());
        item.setReturnUnitId(defUnit.getUnitId());
        item.setReturnUnitName(defUnit.getUnitName());
        item.setChangeUnitId(defUnit.getUnitId());
        item.setChangeUnitName(defUnit.getUnitName());
        // An existing cache entry means the product is already selected, so the tap removes it;
        // otherwise the new item is added. notifyDataSetChanged also reports the new selection
        // size to the selection listener.
        if (adapter.getCache(item.getProductId()) != null) {
            adapter.removeCache(item.getProductId());
        } else {
            adapter.getSelectedItems().add(item);
        }
        adapter.notifyDataSetChanged();
    }
}
