/*
 * Opens a non-editable detail page for a tapped visit record, passing the record and flags that
 * mark it as coming from the record list.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.VisitPlan;

class VisitRecordItemClickListener implements AdapterView.OnItemClickListener {
	final SeniorVisitRecordActivity activity;
	VisitRecordItemClickListener(final SeniorVisitRecordActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int headerCount = activity.listView.getHeaderViewsCount();
		// List positions count header views, so those are subtracted. With one header, position 0
		// gives -1 and is ignored, and position 3 opens adapter item 2.
		int selectedPosition = position - headerCount;
		if (selectedPosition >= 0) {
			VisitPlan visit = (VisitPlan) activity.adapter.getItem(selectedPosition);
			Intent intent = new Intent(activity.context, SeniorVisitRecordDetailActivity.class);
			intent.putExtra("seniorVisitInfo", visit);
			intent.putExtra("from", "seniorVisitRecord");
			//无修改，所有归档记录，不可编辑
			intent.putExtra("editable", false);
			//客户基础信息
			intent.putExtra("canViewCM", true);
			intent.putExtra("ischexaio", activity.isRevoke);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
}
