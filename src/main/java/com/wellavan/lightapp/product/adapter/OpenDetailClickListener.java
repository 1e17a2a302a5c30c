/*
 * Opens the full product detail screen for the product held on a row's checkbox tag. Only its
 * product id is passed, as the "pdId" extra.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

class OpenDetailClickListener implements View.OnClickListener {
    final OrderSelectProductAdapter adapter;
    final CheckBox checkBox;

    OpenDetailClickListener(OrderSelectProductAdapter selectproductadapter2, CheckBox checkbox) {
        adapter = selectproductadapter2;
        checkBox = checkbox;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(adapter.getContext(), ProductDetailFullViewActivity.class);
        // The checkbox tag must be a Product, or the cast fails. No cart state goes with the
        // intent.
        intent.putExtra("pdId", ((Product) checkBox.getTag()).getProductId());
        adapter.getContext().startActivity(intent);
    }
}
