/*
 * Confirm-dialog listener created by DMSPDStorehouseSelectListener when cart entries exist. On
 * button1 it drops the Pd caches under the activity's cacheKey, then opens warehouse selection, so
 * old entries do not carry over; any other button does nothing.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.ConfirmDialog;

class DMSPDChangeConfirmListener implements ConfirmDialog.ConfirmDialogListener {
	final DMSPDStorehouseSelectListener owner;

	DMSPDChangeConfirmListener(DMSPDStorehouseSelectListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			JxcCacheManager.getInstance(owner.activity.mContext)
					.deletePdCachesByCustomer(owner.activity.cacheKey);
			owner.activity.warehouseSelector.openSelectActivity();
			break;
		}
	}
}
