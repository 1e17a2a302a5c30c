/*
 * Handles the cart's submit-confirmation dialog. Confirming fills the activity's submitParams from
 * the cached customer, the remark text, the qualifying cart items and an upload path for the
 * preview images, then calls submitReport. Either button closes the dialog and re-enables the
 * submit button.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.product.model.ProductInfo;

class CartSubmitDialogListener implements ConfirmDialog.ConfirmDialogListener {
    
    final SKUCartActivity cartActivity;
    
    CartSubmitDialogListener(SKUCartActivity activity) {
        cartActivity = activity;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1: {
                // The customer id and name come from the cache entry's code and unit fields, not
                // from the selector view.
                CacheItem cm = JxcCacheManager.getInstance(cartActivity.mContext).loadCmCache(cartActivity.cacheKey);
                cartActivity.submitParams.cmId = cm.getCode();
                cartActivity.submitParams.cmName = cm.getUnit();
                cartActivity.submitParams.remarks = cartActivity.remarkEdit.getText().toString();
                
                // The list is cleared first, so confirming again does not append copies of earlier
                // items.
                cartActivity.submitParams.products.clear();
                String barcodes = "";
                for (CartItem cartItem : cartActivity.cartItems) {
                    // An item is sent when it is unselected (a null flag counts as unselected), or
                    // when it is selected and also marked modified. A selected but unmodified item
                    // is skipped.
                    if ((cartItem.isSelected() != null && cartItem.isSelected()
                            && cartItem.isModified() != null && cartItem.isModified())
                            || (cartItem.isSelected() == null || !cartItem.isSelected())) {
                        cartActivity.submitParams.products.add(new ProductInfo(cartItem));
                        barcodes += cartItem.getProductId() + ",";
                    }
                }
                // This drops the trailing comma, so ids 12 and 34 give "12,34". With no qualifying
                // items the string stays empty.
                if (barcodes.endsWith(",")) {
                    barcodes = barcodes.substring(0, barcodes.length() - 1);
                }
                cartActivity.submitParams.productIds = barcodes;
                cartActivity.submitParams.pic = cartActivity.imagePreview.getUploadPath("sku/" + StringUtils.getUniqueId());
                
                cartActivity.submitReport();
                cartActivity.submitDialog.dismiss();
                cartActivity.submitButton.setEnabled(true);
                break;
            }
            case R.id.button2:
                cartActivity.submitDialog.dismiss();
                cartActivity.submitButton.setEnabled(true);
                break;
            default:
                break;
        }
    }
    
}
