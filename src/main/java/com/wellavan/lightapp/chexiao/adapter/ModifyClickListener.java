/*
 * Opens the product detail activity from a tapped product image and waits for its result under
 * request code 1002. It passes the product's cart item, its id, the whole selection and two
 * adapter values.
 */
package com.wellavan.lightapp.chexiao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.model.Product;

import java.io.Serializable;

class ModifyClickListener implements View.OnClickListener {
    final ImageView icon;
    final ProductSelectAdapter adapter;

    ModifyClickListener(ProductSelectAdapter adapter1, ImageView imageView) {
        this.adapter = adapter1;
        this.icon = imageView;
    }

    @Override
    public void onClick(View v) {
        CartItem cary = adapter.getCache(((Product) icon.getTag()).getId());
        // An unselected product gets a fresh item holding only its id, so pdCache is never null
        // when sent.
        if (cary == null) {
            cary = new CartItem();
            cary.setProductId(((Product) icon.getTag()).getId());
        }
        Intent intent = new Intent(adapter.getContext(), adapter.getDetailActivity());
        intent.putExtra("pdCache", cary);
        intent.putExtra("pdId", cary.getProductId());
        intent.putExtra("selectedList", (Serializable) adapter.getSelectedItems());
        // isJT carries modifyPriceCanZero and cmId carries the adapter's searchKeyword; isModify
        // is always false from here.
        intent.putExtra("isJT", adapter.modifyPriceCanZero);
        intent.putExtra("cmId", adapter.searchKeyword);
        intent.putExtra("isModify", false);
        ((Activity) adapter.getContext()).startActivityForResult(intent, 1002);
    }
}
