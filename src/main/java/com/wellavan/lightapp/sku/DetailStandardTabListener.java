/*
 * Switches the SKU detail list to the first tab. It refills productList with the products whose
 * selected flag is false or null, shows tabLine1, hides tabLine2 and redraws the adapter.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

import com.wellavan.lightapp.product.model.ProductInfo;

class DetailStandardTabListener implements View.OnClickListener {
    
    final SKUDetailActivity detailActivity;
    
    DetailStandardTabListener(SKUDetailActivity activity) {
        detailActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        detailActivity.productList.clear();
        for (int i = 0; i < detailActivity.skuDetail.products.size(); i++) {
            ProductInfo createProductInfo = detailActivity.skuDetail.products.get(i);
            // This test is the exact complement of the one in DetailActualTabListener, so each
            // product appears under exactly one of the two tabs.
            if (createProductInfo.isSelected() == null || !createProductInfo.isSelected()) {
                detailActivity.productList.add(createProductInfo);
            }
        }
        detailActivity.tabLine1.setVisibility(View.VISIBLE);
        detailActivity.tabLine2.setVisibility(View.INVISIBLE);
        detailActivity.productAdapter.notifyDataSetChanged();
    }
    
}
