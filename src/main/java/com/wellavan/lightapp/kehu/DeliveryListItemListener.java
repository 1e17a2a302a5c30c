/*
 * Receives row actions from DeliveryAddressAdapter. Each action first records the row in
 * activity.selectedIndex, which the delete dialog listener and DeliveryListHandler read afterwards
 * instead of receiving an index.
 */
package com.wellavan.lightapp.kehu;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.model.DeliveryAddressAdapter;

class DeliveryListItemListener implements DeliveryAddressAdapter.DeliveryActionListener {
	final DeliveryListActivity activity;

	DeliveryListItemListener(DeliveryListActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onSetDefault(int idx) {
		activity.selectedIndex = idx;
		activity.deleteDelivery(activity.selectedIndex);
	}

	@Override
	public void onEdit(int idx) {
		activity.selectedIndex = idx;
		activity.editDelivery(activity.selectedIndex);
	}

	@Override
	public void onDelete(int idx) {
		activity.selectedIndex = idx;

		// Delete asks first: a ConfirmDialog with an empty title and two buttons is kept in
		// activity.loadingView so DeliveryDeleteDialogClickListener can dismiss it. The button1
		// and button2 ids are the ones its switch handles.
		activity.loadingView = new ConfirmDialog(activity.mContext,
				"", activity.getString(R.string.cm_str_deliveryaddr_deleteask),
				ConfirmDialog.TYPE_DEFAULT, new DeliveryDeleteDialogClickListener(DeliveryListItemListener.this));
		activity.loadingView.addButton(activity.getString(R.string.deletes), R.id.button1);
		activity.loadingView.addButton(activity.getString(R.string.cancel), R.id.button2);
		activity.loadingView.show();
	}
}
