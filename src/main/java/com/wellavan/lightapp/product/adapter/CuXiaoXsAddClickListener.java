/*
 * Handles a tap on the cart icon. It builds a CartItem for the product tagged on the row's
 * CheckBox, filling in the default unit name and unit from the offline product store. The item is
 * added to the adapter's selected items only when getCache finds nothing for that id. The
 * selection listener is told about the new item in either case.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.Product;

class CuXiaoXsAddClickListener implements View.OnClickListener {

    final CheckBox checkBox;
    final CuXiaoXsAdapter adapter;

    CuXiaoXsAddClickListener(CuXiaoXsAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;

    }

    @Override
    public void onClick(View v) {
        CartItem cartItem = new CartItem();
        cartItem.setPdId(((Product) checkBox.getTag()).getId());
        // 添加默认单位
        OfflineProduct product = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(cartItem.getPdId());
        cartItem.setUnitName(product.getUnitName());
        cartItem.setUnit(product.getUnit());

        CartItem cache = adapter.getCache(cartItem.getPdId());
        // A product that is already cached is not added twice. The listener still receives the
        // freshly built item, not the cached one.
        if (cache == null) {
            adapter.getSelectedItems().add(cartItem);
        }
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onItemSelected(cartItem);
        }
    }
}
