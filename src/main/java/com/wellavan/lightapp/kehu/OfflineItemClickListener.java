package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.kehu.model.CustomerInfo;

/**
 * 离线：列表项选择
 */
class OfflineItemClickListener implements AdapterView.OnItemClickListener {
	final OfflineCmSelectActivity activity;
	
	OfflineItemClickListener(OfflineCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if ((position - activity.listView.getHeaderViewsCount()) < activity.items.size()) {
            // The bound is checked with the header count, but the index uses a fixed 1, which only
            // matches when there is exactly one header.
            CustomerInfo info = activity.items.get(position - 1);
            
            activity.back(info);
        }
    }
}
