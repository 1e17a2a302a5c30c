/*
 * Reacts to a change in the vertical select view by looking only at the first selected option. A
 * flagged option blocks submission with an alert. Any other option enables submission and sends an
 * inventory check request for that option and the current customer name.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.dms.kucunpandian.action.InventoryCheckHelper;
import com.wellavan.lightapp.dms.kucunpandian.model.SelectableOption;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.List;

class DMSPDCheckResultListener implements BaseSelectViewNew_vertical.OnChangeListener {
	final DMSPDActivity activity;

	DMSPDCheckResultListener(DMSPDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(List<com.wellavan.lightapp.dailyreport.model.SelectableOption> options) {
		// A null or empty list changes nothing, so the submit state stays as it was.
		if (options != null && options.size() != 0) {
			// The list is typed with the dailyreport SelectableOption, so the entry is cast to the
			// kucunpandian model; any other runtime type throws ClassCastException.
			SelectableOption option = (SelectableOption) options
					.get(0);
			String message = String.format(
					activity.getString(R.string.chexiao_pd_tips_2), option.name);
			if (option.flagged) {
				new ConfirmDialog(activity.mContext,
						activity.getString(R.string.res_msg_tip), message,
						ConfirmDialog.TYPE_ALERT, null).show();
				activity.submitButton.setEnabled(false);
				// submitDisabled is kept in step with the button's enabled state in both branches.
				activity.submitDisabled = true;
			} else {
				activity.submitButton.setEnabled(true);
				activity.submitDisabled = false;
				InventoryCheckHelper.requestInventoryCheck(option.id,
						activity.customerSelector.getCustomerName(),
						new DMSPDCheckCallback(this));
			}
		}
	}
}
