/*
 * Click handler for the submit confirmation. The first button fills the activity's visitInfo with
 * the customer from the cart, the remark, the chosen items, their ids and the photo paths, then
 * calls submitSku and closes the dialog. The second button only closes the dialog. Both re-enable
 * the submit button.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.sku.model.SkuItem;

import java.util.ArrayList;
import java.util.List;

class CartSubmitListener implements DialogClickListener
{
	final SKUCartActivity cartActivity;
	
	CartSubmitListener(SKUCartActivity act)
	{
		cartActivity = act;
	}
	
	@Override
	public void onClick(View v)
	{
        switch (v.getId())
        {
            case R.id.button1:
                cartActivity.visitInfo.customerId = ProductCartManager.getInstance().getVisitInfo().customerId;
                cartActivity.visitInfo.customerName = ProductCartManager.getInstance().getVisitInfo().customerName;
                cartActivity.visitInfo.remark = cartActivity.remarkEdit.getText().toString();
                String productIds = "";
                List<SkuItem> items = new ArrayList<SkuItem>();
                // Each selected item is cast to SkuItem, so every selected item must be a SkuItem
                // or the cast throws.
                for (ProductItem item : (List<ProductItem>) ProductCartManager.getInstance().getSelectedItems())
                {
                    SkuItem skuItem = (SkuItem) item;
                    // Equivalent to !flagA || flagB: an item is kept unless flagA is set while
                    // flagB is not.
                    if ((skuItem.flagA && skuItem.flagB) || !skuItem.flagA)
                    {
                        items.add((SkuItem) item);
                        productIds += item.productId + ",";
                    }
                }

                // Trims the trailing separator, so ids 11 and 12 give "11,12"; an empty selection
                // stays "".
                if (productIds.endsWith(","))
                {
                    productIds = productIds.substring(0, productIds.length() - 1);
                }
                
                cartActivity.visitInfo.productIds = productIds;
                cartActivity.visitInfo.items.addAll(items);
                // The folder prefix matches the one CartMessageHandler uses when queuing the photo
                // upload.
                cartActivity.visitInfo.photoPath = cartActivity.photoPreview.buildPhotoPaths("sku/" + cartActivity.yearMonth + "/");
                cartActivity.submitSku();
                cartActivity.submitDialog.dismiss();
                cartActivity.submitButton.setEnabled(true);
                break;
            case R.id.button2:
                cartActivity.submitDialog.dismiss();
                cartActivity.submitButton.setEnabled(true);
                break;
        }
	}
}
