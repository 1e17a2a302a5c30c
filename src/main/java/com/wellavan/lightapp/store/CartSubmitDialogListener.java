/*
 * Handles the cart's submit confirmation. On confirm it fills the cart's store parameters with the
 * cached customer, the remark text, the products and the photo ids, then calls submitOrder. Either
 * button closes the dialog and re-enables the submit button.
 */
package com.wellavan.lightapp.store;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.store.helper.StoreCountHelper;

class CartSubmitDialogListener implements ConfirmDialog.ConfirmDialogListener
{

    final StoreCartActivity cart;

    CartSubmitDialogListener(StoreCartActivity storecartactivity)
    {
        cart = storecartactivity;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.button1:
                CacheItem cmObj = JxcCacheManager.getInstance(cart.mContext).loadCmCache(cart.cacheKey);
                // The customer id comes from the cached record's code and the customer name from
                // its unit field.
                cart.storeParams.cmId = cmObj.getCode();

                cart.storeParams.cmName = cmObj.getUnit();

                cart.storeParams.remarks = cart.remarkEdit.getText().toString();

                // The product list is cleared first, so a repeated confirm does not append the
                // same products twice.
                cart.storeParams.products.clear();
                // In count-only mode each top-level cart item becomes one product; otherwise only
                // sub-items are sent, so two items with 3 and 1 sub-items give 4 products and the
                // parent items give none.
                if (StoreCountHelper.getInstance().getDisplayType() == StoreCountHelper.DisplayType.ONLY_COUNT)
                {
                    for (CartItem item : cart.cartItems)
                    {
                        ProductInfo prdt = new ProductInfo(item);
                        cart.storeParams.products.add(prdt);
                    }
                }
                else
                {
                    for (CartItem item : cart.cartItems)
                    {
                        for (CartItem subItem : item.subItems)
                        {
                            ProductInfo prdt = new ProductInfo(subItem);
                            cart.storeParams.products.add(prdt);
                        }
                    }
                }

                cart.storeParams.pictures = cart.picturePreview.getPhotoIds();
                cart.submitOrder();

                // The dialog is closed and the button re-enabled only after submitOrder has
                // returned.
                cart.submitConfirmDialog.dismiss();
                cart.submitButton.setEnabled(true);
                return;

            case R.id.button2:
                cart.submitConfirmDialog.dismiss();
                cart.submitButton.setEnabled(true);
                return;
        }
    }
}
