/*
 * Opens the full product view for the row's product when its image is tapped, passing only the
 * product id. The product is read from the checkbox tag at click time, so a recycled row opens the
 * product it currently shows, and no result is awaited.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

class ReturnGoodsImageClickListener implements View.OnClickListener {

    private final ReturnGoodsAdapter adapter;
    private final CheckBox checkBox;
    ReturnGoodsImageClickListener(final ReturnGoodsAdapter adapter, final CheckBox checkBox){
        this.adapter = adapter;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        final Product pdInfo = (Product) checkBox.getTag();
        Intent intent = new Intent(adapter.getContext(), ProductDetailFullViewActivity.class);
        intent.putExtra("pdId", pdInfo.getId());
        adapter.getContext().startActivity(intent);
    }
}
