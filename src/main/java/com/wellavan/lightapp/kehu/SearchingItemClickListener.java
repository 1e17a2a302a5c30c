/*
 * Returns the tapped dealer from the online search list as the KSFDealerInfo extra with result
 * code 100, then finishes the activity.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.kehu.model.DealerInfo;

/**
 * 在线搜索：列表项目点击
 */
class SearchingItemClickListener implements AdapterView.OnItemClickListener {
	final KsfSuperCmSearchingActivity activity;
	
	SearchingItemClickListener(KsfSuperCmSearchingActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Header rows are subtracted, e.g. one header makes position 1 index 0; a position at or
        // past the list size, such as a footer row, returns without setting a result.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index >= activity.customers.size()) {
            return;
        }
        DealerInfo info = activity.customers.get(index);
        
        Intent result = new Intent();
        result.putExtra("KSFDealerInfo", info);
        activity.setResult(100, result);
        activity.finish();
    }
}
