/*
 * Caches the row views that OrderListAdapter finds once when it inflates a row; the holder is
 * stored as that row's tag, so recycled rows are rebound without looking the views up again.
 */
package com.wellavan.lightapp.returngoods.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder {
	final OrderListAdapter adapter;
	public TextView nameView;
	public TextView codeView;
	public TextView moneyView;
	public TextView varietyCountView;
	public TextView submitTimeView;
	public TextView submitUserView;
	public Button checkButton;
	public ImageView stateImage;
	public LinearLayout supplierLayout;
	public TextView supplierView;
	public LinearLayout checkedLayout;
	
	ViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
