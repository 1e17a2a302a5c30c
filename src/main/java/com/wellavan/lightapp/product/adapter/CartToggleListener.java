/*
 * Toggles a product's cart entry when its cart area is clicked, using the product stored as the
 * checkbox tag and the adapter's cached cart items. A fresh entry with the product's default unit
 * is built first, but it is added only when no cached entry exists. The adapter is then refreshed,
 * which also reports the checked count.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.Product;

class CartToggleListener implements View.OnClickListener {
    final DmsCpManagerSelectAdapter owner;
    final CheckBox checkBox;

    CartToggleListener(DmsCpManagerSelectAdapter adapter, CheckBox box) {
        owner = adapter;
        checkBox = box;
    }

    @Override
    public void onClick(View v) {
            /* 默认是选中该商品的  */
        CartItem item = new CartItem();
        item.setProductId(((Product) checkBox.getTag()).getId());
        OfflineProductStore opStore = OfflineProductStore.getInstance(owner.getContext());
        OfflineProduct u = opStore.getDefaultUnit(item.getProductId());
        item.setUnitName(u.getUnitName());
        item.setUnitId(u.getUnitCode());
        // A cached entry with selected true flips its checked flag. An entry with selected null or
        // false is removed instead, so the next click adds it again as new.
        CartItem oldItem = owner.getCache(item.getProductId());
        if (null != oldItem) {
            if (oldItem.isSelected() != null && oldItem.isSelected()) {
                if (oldItem.isChecked() != null && oldItem.isChecked()) {
                    oldItem.setChecked(false);
                } else {
                    oldItem.setChecked(true);
                }
            } else {
                owner.removeCache(item.getProductId());
            }
        } else {
            // New entries start unselected but checked, which bindView draws as a checked icon.
            item.setSelected(false);
            item.setChecked(true);
            owner.getSelectedItems().add(item);
        }

        owner.notifyDataSetChanged();
    }
}
