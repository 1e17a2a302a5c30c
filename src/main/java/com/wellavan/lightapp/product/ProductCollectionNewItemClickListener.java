/*
 * Opens the product detail activity for a tapped row of the newer collection page.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.product.model.ProductItem;

class ProductCollectionNewItemClickListener implements AdapterView.OnItemClickListener {

    final ProductCollectionActivityNew activity;
    ProductCollectionNewItemClickListener(ProductCollectionActivityNew activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions past the adapter's count are ignored. The detail class comes from the cart
        // manager, the item is cast to ProductItem and sent as the "product" extra, and request
        // code 1002 marks the result.
        if(position < activity.adapter.getCount()) {
            Intent intent = new Intent(activity.context, ProductCartManager.getInstance().getDetailActivityClass());
            intent.putExtra("product", (ProductItem) activity.adapter.getItem(position));
            activity.startActivityForResult(intent, 1002);
        }
    }
}
