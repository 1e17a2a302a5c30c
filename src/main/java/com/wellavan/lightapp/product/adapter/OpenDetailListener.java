/*
 * Opens ProductDetailFullViewActivity for the product stored as the checkbox tag, passing only its
 * id as pdId and expecting no result back.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.model.Product;

class OpenDetailListener implements View.OnClickListener {
    final DmsCpSelectAdapter host;
    final CheckBox checkBox;

    OpenDetailListener(DmsCpSelectAdapter adapter, CheckBox box) {
        host = adapter;
        checkBox = box;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(host.getContext(),
                ProductDetailFullViewActivity.class);
        // The checkbox tag must hold a Product at click time, or this cast throws.
        intent.putExtra("pdId", ((Product) checkBox.getTag()).getId());
        host.getContext().startActivity(intent);
    }
}
