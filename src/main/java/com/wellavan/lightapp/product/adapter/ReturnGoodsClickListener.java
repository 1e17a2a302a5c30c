/*
 * Opens the return-goods product detail screen for a row. It passes the product id, the adapter's
 * title, the current selection and the adapter's search keyword, and waits for a result with
 * request code 1002.
 */
package com.wellavan.lightapp.product.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.product.ProductDetailActivityNewForReturnGoods;
import com.wellavan.lightapp.product.model.Product;

import java.io.Serializable;

class ReturnGoodsClickListener implements View.OnClickListener {

    private final ReturnGoodsAdapter adapter;
    private final CheckBox checkBox;

    ReturnGoodsClickListener(final ReturnGoodsAdapter adapter, final CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        final Product info = (Product) checkBox.getTag();

        Intent intent = new Intent(adapter.getContext(), ProductDetailActivityNewForReturnGoods.class);
        intent.putExtra("pdId", info.getId());
        intent.putExtra("titleName", adapter.getTitle());
        // getSelectedItems runs here, so stock-flagged items are already dropped when stock is
        // hidden. The list is sent as a Serializable extra.
        intent.putExtra("selectedList", (Serializable) adapter.getSelectedItems());
        intent.putExtra("cmId", adapter.searchKeyword);
        ((Activity) adapter.getContext()).startActivityForResult(intent, 1002);
    }
}
