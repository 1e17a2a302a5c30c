/*
 * Opens the approval detail screen for a tapped row of the approval list and waits for its result
 * under request code 219.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class RouteApprovalListItemClickListener implements AdapterView.OnItemClickListener {
	final SeniorVisitRouteApprovalListActy activity;
	RouteApprovalListItemClickListener(SeniorVisitRouteApprovalListActy activity) {
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position also counts the list's header views, so subtracting them gives the index into
		// approvalList. A tap on a header gives a negative index and is ignored.
		final int index = position - activity.listView.getHeaderViewsCount();
		if (index < 0) {
			return;
		}
		Intent intent = new Intent(activity.context, SeniorVisitRouteApprovalActy.class);
		intent.putExtra("applyId", activity.approvalList.get(index).title);
		intent.putExtra("freweek", activity.token);
		
		activity.startActivityForResult(intent, 219);
	}
}
