/*
 * Routes the confirm dialog's buttons for the vertical product selector to that view's callback.
 */
package com.wellavan.lightapp.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class ProductSelectConfirmListener implements ConfirmDialog.ConfirmDialogListener
{
	final ProductSelectView_vertical view;
	
	ProductSelectConfirmListener(ProductSelectView_vertical view) {
		this.view = view;
	}
	
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            // Confirm clears the selection before calling onConfirm, so the callback already sees
            // it cleared; cancel keeps the selection and only calls onCancel.
            case R.id.button1:
            	view.clearSelection();
                if (view.callback != null) {
                	view.callback.onConfirm();
                }
                break;
            case R.id.button2:
            	if (view.callback != null) {
            		view.callback.onCancel();
                }
                break;
            // Any other view id is ignored.
            default:
                break;
        }
        return;
    }
}
