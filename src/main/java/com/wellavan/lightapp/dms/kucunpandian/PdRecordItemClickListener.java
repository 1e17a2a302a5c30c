/*
 * Opens the detail screen for a tapped record, passing on the menuId this screen was started with
 * and the record's inventoryId as id.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.dms.kucunpandian.model.CheckOrder;

class PdRecordItemClickListener implements AdapterView.OnItemClickListener {
	final DMSRecordsListPDActy activity;

	PdRecordItemClickListener(DMSRecordsListPDActy activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Click positions count header rows, so subtract them to index recordList; for example,
		// with one header, position 1 is record 0.
		position -= this.activity.listView.getHeaderViewsCount();
		CheckOrder record = (CheckOrder) this.activity.recordList.get(position);
		Intent intent = new Intent(this.activity, DMSPDDetailActivity.class);
		intent.putExtra("menuId", this.activity.getIntent().getStringExtra("menuId"));
		intent.putExtra("id", record.inventoryId);
		this.activity.startActivity(intent);
	}
}
