/*
 * Click handler for a cart row's modify area. It opens the product detail screen in modify mode
 * for that row's item.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.ProductDetailActivityNewJingPinShangBao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class CartModifyListener implements android.view.View.OnClickListener {

    final ProductCartAdapter adapter;
    final ProductCartAdapter.CartViewHolder holder;

    CartModifyListener(ProductCartAdapter productcartadapter,
                       ProductCartAdapter.CartViewHolder cartviewholder) {
        adapter = productcartadapter;
        holder = cartviewholder;
    }

    @Override
    public void onClick(View view) {
        // The item is read from the delete view's tag, which getView keeps up to date for both
        // handlers.
        CartItem item = (CartItem) holder.deleteView
                .getTag();
        Intent intent = new Intent(adapter.context,
                ProductDetailActivityNewJingPinShangBao.class);
        List<CartItem> selectedList = new ArrayList<CartItem>();
        selectedList.add(item);
        // The item travels both as "pdCache" and as the single entry of "selectedList". An
        // ArrayList is Serializable, so the cast holds.
        intent.putExtra("pdCache", item);
        intent.putExtra("isModify", true);
        // The context must be an Activity, or the cast throws; the result comes back under request
        // code 1002.
        intent.putExtra("selectedList", (Serializable) selectedList);
        ((Activity) adapter.context).startActivityForResult(intent, 1002);
    }
}
