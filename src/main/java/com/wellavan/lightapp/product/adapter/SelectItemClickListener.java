/*
 * Forwards a tap on a row's cart area to SelectProductAdapter.toggleProduct, reading the product
 * from the row checkbox's tag, which bindView sets each time the row is bound.
 */
package com.wellavan.lightapp.product.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.product.model.Product;

class SelectItemClickListener implements View.OnClickListener {
    final CheckBox checkBox;

    final SelectProductAdapter adapter;

    SelectItemClickListener(SelectProductAdapter owner, CheckBox box) {
        adapter = owner;
        checkBox = box;
    }

    @Override
    public void onClick(android.view.View view) {
        adapter.toggleProduct(((Product) checkBox.getTag()));
    }
}
