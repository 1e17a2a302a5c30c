/*
 * On a long press of a customer row, builds and shows a delete confirmation. The confirmation's
 * first button is relabelled with the delete text, and the row's adapter index is passed to
 * AddRouteDeleteClickListener.
 */
package com.wellavan.lightapp.visit;

import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;

class AddRouteItemLongClickListener implements
	AdapterView.OnItemLongClickListener {

	final SeniorVisitAddRouteActivity activity;

	AddRouteItemLongClickListener(SeniorVisitAddRouteActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The list view counts header rows in position, but the adapter does not. With one header,
		// a press on position 3 targets adapter item 2.
		final int index = position - activity.listView.getHeaderViewsCount();
		activity.tipDialog = new ConfirmDialog(activity.context, "",
				activity.getString(R.string.delete_ask) + "？", ConfirmDialog.STYLE_DEFAULT,
				new AddRouteDeleteClickListener(this, index));
		activity.tipDialog.setButtonText(
				activity.getString(R.string.delete_ask), R.id.button1);
		activity.tipDialog.show();
		// Returning false tells the list view that the long press was not consumed.
		return false;
	}
}
