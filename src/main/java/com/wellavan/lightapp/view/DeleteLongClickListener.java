/*
 * On a long press of a ProductSelectModifyView, opens a ConfirmDialog showing the delete_pd_ask
 * string; DeleteConfirmListener handles its buttons.
 */
package com.wellavan.lightapp.view;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class DeleteLongClickListener implements View.OnLongClickListener
{
	final ProductSelectModifyView owner;
	
	DeleteLongClickListener(ProductSelectModifyView owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean onLongClick(View v) {
		ConfirmDialog dlg = new ConfirmDialog(
                owner.getContext(), "", owner.getContext().getString(R.string.delete_pd_ask), 
                ConfirmDialog.DEFAULT_STYLE, new DeleteConfirmListener(this));
        dlg.show();
        // Returning false leaves the long click unconsumed, so the view's normal click handling
        // can still follow.
        return false;
	}
}
