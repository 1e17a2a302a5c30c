/*
 * Opens ProductDetailFullViewActivity for a row's product when its image is tapped. The product
 * comes from the checkbox tag at click time, so it follows whatever product the reused row was
 * last bound to. Its id goes in the "pdId" extra.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

class StockCheckImageClickListener implements View.OnClickListener {
    final StockCheckAdapter adapter;
    final CheckBox checkBox;

    StockCheckImageClickListener(StockCheckAdapter adapter, CheckBox checkBox) {
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        Intent detail = new Intent(this.adapter.getContext(), ProductDetailFullViewActivity.class);
        Product p = (Product)this.checkBox.getTag();
        detail.putExtra("pdId", p.getId());
        this.adapter.getContext().startActivity(detail);
    }
}
