/*
 * Opens the return-goods detail screen for a clicked row and hands it the cart item to edit plus a
 * copy of the cart. An item already in the adapter's cart is sent as it is. Otherwise one is built
 * from the row tags in the same way as AddToCartListener and appended only to the copy, so the
 * adapter's cart does not change here. The adapter's context is cast to Activity to start the
 * screen for a result.
 */
package com.wellavan.lightapp.returngoods.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class SelectProductListener implements View.OnClickListener{
    final ProductSelectAdapter adapter;
    final CheckBox checkBox;
    final TextView tvProductName;

    SelectProductListener(ProductSelectAdapter adapter, CheckBox box, TextView textView){
        this.adapter = adapter;
        this.checkBox = box;
        this.tvProductName = textView;
    }

    @Override
    public void onClick(View v){
        ProductInfo item = (ProductInfo)checkBox.getTag();
        // A copy, so adding a new item for the detail screen leaves the adapter's list unchanged.
        List list = new ArrayList();
        list.addAll(adapter.getCartItems());
        CartItem cartItem = adapter.findCartItem(item.getProductId());
        if(cartItem == null) {
            OfflineProduct offlineProduct = (OfflineProduct) tvProductName.getTag();

            cartItem = new CartItem();
            cartItem.setProductCode(item.getCode());
            cartItem.setReturnFlag(item.getReturnFlag()); //同步当前的还货标记
            cartItem.setProductId(item.getProductId());
            if (offlineProduct == null) {
                offlineProduct = OfflineProductStore.getInstance(adapter.getContext()).getDefaultUnit(cartItem.getProductCode());
            }
            cartItem.setUnitName(offlineProduct.getUnitName());
            cartItem.setUnitId(offlineProduct.getUnitId());
            // Starts from shelfLife parsed as a number, or 0 when it is not one.
            double count = StringUtils.toDoubleOrDefault(item.shelfLife, 0);
            cartItem.setCount(count);
            cartItem.setPrice(item.getPrice());
            list.add(cartItem);
        }
        Intent intent = new Intent(adapter.getContext(), adapter.getDetailActivity());
        intent.putExtra("pdCache",cartItem);
        intent.putExtra("pdId",cartItem.getProductCode());
        intent.putExtra("selectedList", (Serializable)list);
        intent.putExtra("isShowHistory", true);
        intent.putExtra("isJT", adapter.isJT);
        intent.putExtra("cmId", adapter.cmId);
        intent.putExtra("isModify", true);
        // "2" when the row carries the return flag, "1" otherwise.
        String modifyType=item.getReturnFlag()?"2":"1";
        intent.putExtra("modifyType", modifyType);
        double maxCount = StringUtils.toDoubleOrDefault(item.shelfLife, 0);
        // The limit and its message are sent only for a positive value; for example, a shelfLife
        // of "0" or of text that is not a number sends neither.
        if(maxCount>0) {
            intent.putExtra("maxCount", maxCount);
            intent.putExtra("maxStr", adapter.getContext().getString(R.string.rg_not_more_than_orders_count));
        }
        ((Activity)adapter.getContext()).startActivityForResult(intent, 1002);
    }
}
