/*
 * Opens the full product detail screen when a row's image is tapped. It reads the product from the
 * row check box's tag and passes its id as the "pdId" extra, starting the screen through the
 * adapter's context.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

class CuXiaoXsImageClickListener implements View.OnClickListener {
    final CuXiaoXsAdapter adapter;
    final CheckBox checkBox;

    CuXiaoXsImageClickListener(CuXiaoXsAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.getContext(), ProductDetailFullViewActivity.class);
        // The check box tag must hold a Product, or this cast fails.
        intent.putExtra("pdId", ((Product) (checkBox.getTag())).getId());
        adapter.getContext().startActivity(intent);
    }
}
