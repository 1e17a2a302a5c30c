/*
 * Opens the template settings screen for the ticket stored as the clicked view's tag.
 */
package com.wellavan.base.print;

import android.content.Intent;
import android.view.View;

import com.wellavan.base.print.escpos.PrintTicket;

class PrintTemplateClickListener implements View.OnClickListener{

	final PrintActivity activity;
	PrintTemplateClickListener(PrintActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must be a PrintTicket. Its orderNo is passed as "id" and its time as "type".
		PrintTicket ticket = (PrintTicket) v.getTag();
		Intent intent = new Intent(activity.mContext, PrintTemplateSettingActivity.class);
		intent.putExtra("id", ticket.orderNo);
		intent.putExtra("type", ticket.time);
		activity.startActivity(intent);
	}
	
}
