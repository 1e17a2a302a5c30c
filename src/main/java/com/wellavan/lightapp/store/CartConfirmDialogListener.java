/*
 * Handles the two buttons of the cart's no-customer dialog. The first button opens customer
 * selection and then closes the dialog, and the second button only closes it.
 */
package com.wellavan.lightapp.store;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class CartConfirmDialogListener implements ConfirmDialog.ConfirmDialogListener
{

    final StoreCartActivity cart;

    CartConfirmDialogListener(StoreCartActivity storecartactivity)
    {
        cart = storecartactivity;
    }

    @Override
    public void onClick(View view)
    {
        // Clicks from any other view id fall through the switch and leave the dialog open.
        switch (view.getId())
        {
            case R.id.button1:
                cart.customerView.openCustomerSelect();
                cart.noCustomerDialog.dismiss();
                return;

            case R.id.button2:
                cart.noCustomerDialog.dismiss();
                break;
        }
    }
}
