/*
 * Handles the buttons of the confirmation dialog opened by DeleteLongClickListener. button1 passes
 * the owning view to its deleteListener, and any other button does nothing.
 */
package com.wellavan.lightapp.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener
{
	final DeleteLongClickListener longClickListener;
	
	DeleteConfirmListener(DeleteLongClickListener listener) {
		this.longClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            // If no deleteListener is registered, confirming has no effect.
            case R.id.button1:
                //do delete
                if (longClickListener.owner.deleteListener != null) {
                	longClickListener.owner.deleteListener.onDelete(longClickListener.owner);
                }
                break;
            default:
                break;	
		}
	}	
}
