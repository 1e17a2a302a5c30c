/*
 * Runs when the warehouse selector is tapped. Without a customer name it only shows a hint toast.
 * Otherwise it opens warehouse selection, asking for confirmation first when cart entries exist.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

class DMSPDStorehouseSelectListener implements BaseSelectViewNew_vertical.OnClickListener {
	final DMSPDActivity activity;

	DMSPDStorehouseSelectListener(DMSPDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		if (StringUtils.isEmpty(activity.customerSelector.getCustomerName()) == true) {
			activity.showToast(activity.getString(R.string.select_customer_tips));
		} else {
			// With entries present, selection opens only after DMSPDChangeConfirmListener has
			// cleared the Pd caches on confirmation.
			if (activity.cartItems.size() > 0) {
				new ConfirmDialog(activity.mContext,
						activity.getString(R.string.res_msg_tip),
						activity.getString(R.string.change_storehouse_tips),
						ConfirmDialog.TYPE_CONFIRM,
						new DMSPDChangeConfirmListener(this)).show();
			} else {
				activity.warehouseSelector.openSelectActivity();
			}
		}
	}
}
