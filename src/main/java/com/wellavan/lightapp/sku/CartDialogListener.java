/*
 * Click handler for the customer-selection prompt on the cart screen. The first button opens the
 * customer picker and then closes the dialog, the second only closes it.
 */
package com.wellavan.lightapp.sku;

import android.view.View;

import com.welmerex.gaea.client.view.DialogClickListener;
import com.welmerex.wellavan.client.R;

class CartDialogListener implements DialogClickListener
{
	final SKUCartActivity cartActivity;
	
	CartDialogListener(SKUCartActivity act)
	{
		cartActivity = act;
	}
	
	@Override
	public void onClick(View v)
	{
        // Clicks from any other view id fall through the switch and leave the dialog open.
        switch (v.getId())
        {
            case R.id.button1:
            	cartActivity.customerSelectView.openCustomerSelect();
            	cartActivity.selectCustomerDialog.dismiss();
        		break;
            case R.id.button2:
            	cartActivity.selectCustomerDialog.dismiss();
                break;
        }
	}
}
