/*
 * Adds or removes a row's product in the adapter's cart when the row's cart area is clicked. The
 * unit and row info come from view tags that ProductSelectAdapter.bindView sets, and a new
 * CartItem is built from them. The cart is then toggled by product id, and the adapter refresh
 * that follows also reports the new cart size to its listener.
 */
package com.wellavan.lightapp.returngoods.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.ProductInfo;

class AddToCartListener implements View.OnClickListener{
    final ProductSelectAdapter adapter;
    final TextView tvProductName;
    final CheckBox checkBox;

    AddToCartListener(ProductSelectAdapter adapter, TextView tvProductName, CheckBox checkBox){
        this.adapter = adapter;
        this.tvProductName = tvProductName;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v){
        OfflineProduct offlineProduct = (OfflineProduct)tvProductName.getTag();
        ProductInfo item = (ProductInfo)checkBox.getTag();

        CartItem cartItem = new CartItem();
        cartItem.setProductCode(item.getCode());
        cartItem.setReturnFlag(item.getReturnFlag()); //同步当前的还货标记
        cartItem.setProductId(item.getProductId());
        // bindView tags the top unit for the item's spec, and that lookup can give null; in that
        // case the product's default unit from the offline store is used.
        if(offlineProduct == null){
            offlineProduct = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(cartItem.getProductCode());
        }
        cartItem.setUnitName(offlineProduct.getUnitName());
        cartItem.setUnitId(offlineProduct.getUnitId());
        // Parsed from shelfLife, and text that is not a number gives 0; for example "3" gives 3.0.
        double count = StringUtils.toDoubleOrDefault(item.shelfLife, 0);
        cartItem.setCount(count);
        cartItem.setPrice(item.getPrice());
        // The new item is kept only when no item has this product id; otherwise the existing item
        // is removed and the new one is dropped.
        if(adapter.findCartItem(cartItem.getProductId()) != null){
            adapter.removeCartItem(cartItem.getProductId());
        }else{
            adapter.getCartItems().add(cartItem);
        }
        adapter.notifyDataSetChanged();
    }
}
