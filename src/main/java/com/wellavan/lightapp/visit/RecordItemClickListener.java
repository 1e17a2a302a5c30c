/*
 * Opens the record detail screen for a tapped row of the visit record list, passing the record as
 * planInfo.
 */
package com.wellavan.lightapp.visit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.visit.model.VisitInfo;

/**
 * 列表项点击事件
 */
class RecordItemClickListener implements AdapterView.OnItemClickListener {
    
    final VisitRecordActivity activity;
    
    RecordItemClickListener(VisitRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions include header views: with one header, tapping position 0 gives -1 and is
        // ignored, while position 3 opens record 2.
        position -= activity.listView.getHeaderViewsCount();
        if (position >= 0) {
            VisitInfo visitInfo = activity.adapter.getRecord(position);
            Intent intent = new Intent(activity.mContext, VisitRecordDetailActivity.class);
            intent.putExtra("planInfo", visitInfo);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
