/*
 * Toggles a promotion group in or out of the adapter's cart selection when the cart area of its
 * row is tapped. It builds a one-group cart entry from the row's product and the group unit
 * string, then either drops the cached entry with the same id or appends the new one. It then
 * refreshes the adapter so the selection count and row visuals follow.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.model.ProductValidity;

class AddToCartListener implements View.OnClickListener {
    final ProductValidity product;
    final CheckBox checkBox;
    final OrderSelectProductAdapter adapter;


    AddToCartListener(OrderSelectProductAdapter selectProductAdapter2,
                      CheckBox cb, ProductValidity item) {
        adapter = selectProductAdapter2;
        checkBox = cb;
        product = item;
    }

    @Override
    public void onClick(View v) {
        // Comparing simple names makes the analytics event fire only for this exact adapter type,
        // not for subclasses whose simple names differ.
        if (adapter.getClass().getSimpleName().equals(OrderSelectProductAdapter.class.getSimpleName())) {
            MobclickAgent.onEvent(adapter.getContext(), "order_select_pd_cart");
        }

        CartItem cartItem1 = new CartItem();
        // The id is read from the checkbox tag, which bindView sets to the same row product, while
        // the price comes from the stored product.
        cartItem1.setProductId(((ProductValidity) checkBox.getTag()).getId());
        cartItem1.setPromoGroup(true);

        cartItem1.setPrice(product.getPromoPrice());

        cartItem1.setUnitName(adapter.getContext()
                .getString(R.string.unit_zu));
        cartItem1.setUnitId(adapter.getContext()
                .getString(R.string.unit_zu));

        // A cached entry means the group is already selected, so a second tap deselects it; only a
        // new selection adds the freshly built item.
        CartItem cacheItem1 = adapter.getCache(cartItem1.getProductId());
        if (cacheItem1 != null) {
            adapter.removeCache(cartItem1.getProductId());
        } else {
            adapter.getSelectedItems().add(cartItem1);
        }
        adapter.notifyDataSetChanged();
    }
}
