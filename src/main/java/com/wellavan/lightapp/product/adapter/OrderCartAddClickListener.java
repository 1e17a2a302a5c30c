/*
 * Toggles a product and its companion gift line in the adapter's selection when the add control is
 * tapped. It builds a priced sale CartItem and a zero-amount gift CartItem for the product on the
 * checkbox tag, then picks units for both. For each line it either removes an existing cached
 * entry or appends the new item. The list is then refreshed.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

class OrderCartAddClickListener implements View.OnClickListener {
    final OrderSelectProductAdapter adapter;
    final CheckBox checkBox;

    OrderCartAddClickListener(OrderSelectProductAdapter selectproductadapter2, CheckBox checkbox) {
        adapter = selectproductadapter2;
        checkBox = checkbox;
    }

    @Override
    public void onClick(View view) {
        CartItem cartitem = new CartItem();
        Product product = (Product) checkBox.getTag();
        cartitem.setProductId(product.getProductId());
        // The third argument of getItemPrice is true when jt is set or price editing is off.
        cartitem.setAmount(Double.valueOf(ProductPriceHelper.getItemPrice(cartitem, product,
                adapter.jt || !adapter.canModifyPrice, adapter.showStock, adapter.canModifyPrice)));
        // Companion gift entry for the same product
        CartItem cartitem2 = new CartItem();
        cartitem2.setProductId(product.getProductId());
        cartitem2.setAmount(Double.valueOf(0.0D));
        cartitem2.setGift(Boolean.valueOf(true));
        // The simple class names are compared, so the analytics event fires only for this exact
        // adapter class and not for a subclass.
        if (adapter.getClass().getSimpleName().equals(OrderSelectProductAdapter.class.getSimpleName())) {
            MobclickAgent.onEvent(adapter.getContext(), "order_select_pd_cart");
        }
        // The default unit is looked up on every tap and is dereferenced without a null check in
        // the default-unit paths below.
        OfflineProduct offlineproduct1 = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(cartitem.getProductId());
        // The selected unit is used only when jt is off, prices can be modified and the product
        // has a unit list. Otherwise both lines take the default unit. In the selected-unit case,
        // the gift line gets the default unit for the exact OrderSelectProductAdapter class and
        // the selected unit for subclasses.
        if (!adapter.jt && adapter.canModifyPrice && product.getUnitList() != null) {
            cartitem.setUnitName(product.getSelectUnitName());
            cartitem.setUnitId(product.getSelectUnitId());
            if (adapter.getClass().getSimpleName().equals(OrderSelectProductAdapter.class.getSimpleName())) {
                cartitem2.setUnitName(offlineproduct1.getUnitName());
                cartitem2.setUnitId(offlineproduct1.getUnitId());
            } else {
                cartitem2.setUnitName(product.getSelectUnitName());
                cartitem2.setUnitId(product.getSelectUnitId());
            }
        } else {
            cartitem.setUnitName(offlineproduct1.getUnitName());
            cartitem.setUnitId(offlineproduct1.getUnitId());
            cartitem2.setUnitName(offlineproduct1.getUnitName());
            cartitem2.setUnitId(offlineproduct1.getUnitId());
        }
        // Each line is checked on its own. If only one of the two is cached, the tap removes that
        // one and adds the other.
        if (adapter.getCache(cartitem.getProductId()) != null) {
            adapter.removeCache(cartitem.getProductId());
        } else {
            adapter.getSelectedItems().add(cartitem);
        }
        if (adapter.findCache(cartitem2.getProductId(), true) != null) {
            adapter.removeCache(cartitem2.getProductId(), true);
        } else {
            adapter.getSelectedItems().add(cartitem2);
        }
        adapter.notifyDataSetChanged();
    }
}
