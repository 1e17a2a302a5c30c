/*
 * Opens the adapter's detail activity for a result with request code 1002. It passes the tagged
 * product's cached CartItem, or a new one holding only the product id, together with the whole
 * selected list, the modifyPriceCanZero flag as "isJT" and searchKeyword as "cmId".
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.model.Product;

import java.io.Serializable;

class CuXiaoXsDetailClickListener implements View.OnClickListener {
    final CheckBox checkBox;
    final CuXiaoXsAdapter adapter;
    CuXiaoXsDetailClickListener(CuXiaoXsAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {

        CartItem cartItem = adapter.getCache(((Product) checkBox.getTag()).getId());
        // A product that has not been picked yet gets a blank item, so the detail screen always
        // receives a pdCache.
        if (cartItem == null) {
            cartItem = new CartItem();
            cartItem.setPdId(((Product) checkBox.getTag()).getId());
        }


        Intent intent = new Intent(adapter.getContext(), adapter.getDetailActivity());
        intent.putExtra("pdCache", cartItem);
        intent.putExtra("pdId", cartItem.getPdId());
        // The list is passed as Serializable, so it must hold serializable CartItems.
        intent.putExtra("selectedList", (Serializable) adapter.getSelectedItems());
        intent.putExtra("isJT", adapter.modifyPriceCanZero);
        intent.putExtra("cmId", adapter.searchKeyword);
        intent.putExtra("isModify", false);

        ((Activity) adapter.getContext()).startActivityForResult(intent, 1002);
    }
}
