/*
 * Toggles the selected flag of a SKU cart row. The row's CartItem comes from the tag
 * SkuCartAdapter puts on the delete button, the flipped flag is saved with updatePdCache, and the
 * refresh listener, when set, redraws the list.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;

class CartCheckClickListener implements View.OnClickListener {
    final SkuCartAdapter adapter;
    final SkuCartAdapter.ViewHolder holder;

    CartCheckClickListener(SkuCartAdapter productCartAdapter2, SkuCartAdapter.ViewHolder viewHolder) {
        this.adapter = productCartAdapter2;
        this.holder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        CartItem cartItem = (CartItem) this.holder.deleteButton.getTag();
        boolean z = false;
        // A null flag counts as unselected, so the first tap sets it to true.
        if (cartItem.getSelected() == null || !cartItem.getSelected().booleanValue()) {
            z = true;
        }
        cartItem.setSelected(Boolean.valueOf(z));
        JxcCacheManager.getInstance(this.adapter.context).updatePdCache(cartItem);
        if (this.adapter.refreshListener != null) {
            this.adapter.refreshListener.onRefresh();
        }
    }
}
