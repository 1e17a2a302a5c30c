/*
 * Click handler for the discard prompt shown when leaving the cart. The first button closes the
 * dialog, wipes the whole cart and navigates back, and the second only closes the dialog.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.product.ProductCartManager;

class CartExitDialogListener implements DialogClickListener
{
	final SKUCartActivity cartActivity;
	
	CartExitDialogListener(SKUCartActivity act)
	{
		cartActivity = act;
	}
	
	@Override
	public void onClick(View v)
	{
        switch (v.getId())
        {
            case R.id.button1:
            	cartActivity.discardDialog.dismiss();
                // Uses clear() rather than the clearItems() used by the reset prompt, so the cart
                // holds nothing when the screen is left.
                ProductCartManager.getInstance().clear();
                cartActivity.back();
                break;
            case R.id.button2:
            	cartActivity.discardDialog.dismiss();
                break;
        }
	}
}
