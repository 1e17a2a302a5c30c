/*
 * Opens the full product detail screen for the product tagged on the given CheckBox, as a plain
 * start with no result expected.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

// 产品详情
class DmsOrderDetailClickListener implements View.OnClickListener {

    DmsOrderDetailClickListener(DmsOrderAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.getContext(), ProductDetailFullViewActivity.class);
        intent.putExtra("pdId", ((Product) checkBox.getTag()).getId());
        adapter.getContext().startActivity(intent);
    }

    /**
     * The tag is read only at click time, so the listener follows whatever product the row was
     * last bound to.
     */
    private final CheckBox checkBox;

    final DmsOrderAdapter adapter;
}
