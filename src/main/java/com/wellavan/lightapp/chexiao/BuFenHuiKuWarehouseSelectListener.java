/*
 * Reacts to a warehouse pick in the vertical select view. A warehouse flagged as required is
 * refused with a toast and the selection is cleared; any other pick has its key remembered in
 * preferences for the current user.
 */
package com.wellavan.lightapp.chexiao;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.List;

class BuFenHuiKuWarehouseSelectListener implements BaseSelectViewNew_vertical.OnChangeListener {
	final BuFenHuiKuShenQingActivity activity;

	BuFenHuiKuWarehouseSelectListener(final BuFenHuiKuShenQingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(List<SelectableOption> options) {
		if (options != null && options.size() > 0) {
			ChexiaoCheckItem item = (ChexiaoCheckItem) options.get(0);
			if (item.required) {
				activity.showToast(String.format(activity.getString(R.string.warehouse_check_hk),
						item.label));
				activity.warehouseSelector.setSelectedItem(null);
			} else {
				// The preference key is the user id followed by "lastWH", so each user keeps a
				// separate last warehouse.
				AppHelper.saveString(
						activity.mContext,
						LoginConfig.getInstance().getPersonUserId(activity.mContext)
								+ "lastWH", item.getKey());
			}
		}
	}
}
