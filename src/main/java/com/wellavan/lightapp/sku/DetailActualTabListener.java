/*
 * Switches the SKU detail list to the second tab. It refills productList with the products whose
 * selected flag is true, shows tabLine2, hides tabLine1 and tells the adapter to redraw.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

import com.wellavan.lightapp.product.model.ProductInfo;

class DetailActualTabListener implements View.OnClickListener {
    
    final SKUDetailActivity detailActivity;
    
    DetailActualTabListener(SKUDetailActivity activity) {
        detailActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        detailActivity.productList.clear();
        for (int i = 0; i < detailActivity.skuDetail.products.size(); i++) {
            ProductInfo createProductInfo = detailActivity.skuDetail.products.get(i);
            // A null flag counts as not selected, so such products appear under the other tab
            // instead.
            if (createProductInfo.isSelected() != null && createProductInfo.isSelected()) {
                detailActivity.productList.add(createProductInfo);
            }
        }
        detailActivity.tabLine2.setVisibility(View.VISIBLE);
        detailActivity.tabLine1.setVisibility(View.INVISIBLE);
        detailActivity.productAdapter.notifyDataSetChanged();
    }
    
}
