/*
 * Opens ScanResultActivity for the scan record tapped in the activity's list, passing the record
 * id as the "recordid" extra.
 */
package com.wellavan.lightapp.scan;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.scan.model.ScanRecord;

class ScanRecordItemClickListener implements AdapterView.OnItemClickListener {

    final ScanRecordActivity activity;

    ScanRecordItemClickListener(ScanRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header rows, so the header count is subtracted to index the
        // adapter. With one header, position 3 maps to record 2, and a tap on the header gives -1
        // and is ignored.
        int realPosition = position - activity.listView.getHeaderViewsCount();
        if (realPosition >= 0) {
            ScanRecord record = activity.adapter.getRecord(realPosition);
            Intent intent = new Intent(activity.mContext, ScanResultActivity.class);
            intent.putExtra("recordid", record.id);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
