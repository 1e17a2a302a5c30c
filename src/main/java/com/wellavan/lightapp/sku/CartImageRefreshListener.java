/*
 * Recomputes the cart summary through updateSummary each time the image preview reports a
 * picture-size change.
 */
package com.wellavan.lightapp.sku;

import com.wellavan.lightapp.view.ImagePreview_Vertical;

class CartImageRefreshListener implements ImagePreview_Vertical.PicSizeChangeListener {
    
    final SKUCartActivity cartActivity;
    
    CartImageRefreshListener(SKUCartActivity activity) {
        cartActivity = activity;
    }
    
    @Override
    public void onPicSizeChanged() {
        cartActivity.updateSummary();
    }
    
}
