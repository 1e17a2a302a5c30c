/*
 * Opens the process selection screen for the tapped visit. It passes the visit's customer, id,
 * status, finish flag, visitor and type as extras, adds "from" = "visitRecordDetail", and starts
 * the screen for a result under request code 102.
 */
package com.wellavan.lightapp.dms.chepu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.VisitPlan;

// 点击listitem
class ChepuManagerItemClickListener implements AdapterView.OnItemClickListener{

	final ChepuManagerActivity activity;
	
	ChepuManagerItemClickListener(ChepuManagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表第一行是头部，数据从position 1开始
		if (activity.visitList != null && position >= 1 && (position-1) < activity.visitList.size()) {
			VisitPlan visit = activity.visitList.get(position-1);
			Intent intent = new Intent(activity.context,
					ChepuProcessSelectActivity.class);
			intent.putExtra("customerInfo", visit.customerInfo);
			intent.putExtra("visitId", visit.visitId);
			intent.putExtra("visitStatus", visit.visitStatus);
			intent.putExtra("isFinished", visit.isFinished);
			intent.putExtra("visitor", visit.visitor);
			intent.putExtra("from", "visitRecordDetail");
			intent.putExtra("visitType", visit.visitType);
			activity.startActivityForResult(intent, 102);
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

}
