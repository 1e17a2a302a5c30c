/*
 * Opens the detail screen for one approval log entry when clicked. It collects the operation
 * view's exeLogs entries whose content is non-empty, finds the clicked entry's place in that
 * filtered list, and starts NewKaoQinBusinesstripDetailActivity with both, sliding in from the
 * right.
 */
package com.wellavan.lightapp.kaoqin.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinBusinesstripDetailActivity;
import com.wellavan.lightapp.kaoqin.data.model.ApproveLog;

import java.util.ArrayList;

/**
 * 出差申请详情
 */
class BusinesstripDetailClickListener implements View.OnClickListener {
	
	final CustomOperationView operationView;
	final ApproveLog exeLog;
	
	BusinesstripDetailClickListener (CustomOperationView operationView, ApproveLog exeLog) {
		this.operationView = operationView;
		this.exeLog = exeLog;
    }
	
	@Override
	public void onClick(View v) {
		Intent it = new Intent(operationView.context, NewKaoQinBusinesstripDetailActivity.class);
		ArrayList<ApproveLog> list =  new ArrayList<ApproveLog>();
		int position = 0;
		// Position is counted within the filtered list and matched by reference. If the clicked
		// entry has empty content it stays 0. Example: logs A (empty), B, C with C clicked gives
		// list [B, C] and position 1.
		for (int i = 0; i < operationView.exeLogs.size(); i++) {
			if (!TextUtils.isEmpty(operationView.exeLogs.get(i).content)) {
				list.add(operationView.exeLogs.get(i));
				if (exeLog == operationView.exeLogs.get(i)) {
					position = list.size() - 1;
				}
			}
		}
		it.putExtra("exeLogsList", list);
		it.putExtra("position", position);
		operationView.context.startActivity(it);
		((Activity) operationView.context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);	
	}
	
}
