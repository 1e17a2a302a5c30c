/*
 * Opens the read-only detail screen for a tapped record, passing its VisitPlan and marking the
 * screen as opened from the record list.
 */
package com.wellavan.lightapp.dms.chepu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.VisitPlan;

class RecordItemClickListener implements AdapterView.OnItemClickListener{

	final ChepuRecordActivity activity;
	
	RecordItemClickListener(ChepuRecordActivity p){
		activity=p;
	}	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Item positions include the list's header rows, so the header count is subtracted; a tap
		// on a header gives a negative index and is ignored.
		position = position - activity.listView.getHeaderViewsCount();
		if (position >= 0) {
			VisitPlan visitPlan = activity.adapter.getEntry(position);
			Intent intent = new Intent(activity.context,
					ChepuRecordDetailActivity.class);
			intent.putExtra("seniorVisitInfo", visitPlan);
			intent.putExtra("from", "seniorVisitRecord");
			intent.putExtra("editable", false);
			intent.putExtra("canViewCM", true);
			activity.startActivity(intent);
			activity.overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

}
