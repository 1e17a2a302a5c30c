/*
 * Returns the tapped dealer through the activity's back method by subtracting one from the list
 * position to get the customers index, e.g. position 1 gives the first dealer; positions at or
 * past size plus one are ignored.
 */
package com.wellavan.lightapp.kehu;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.kehu.model.DealerInfo;

/**
 * 在线搜索：列表项选择
 */
class SelectItemClickListener implements AdapterView.OnItemClickListener {
	final KsfSuperCmSelectActivity activity;
	
	SelectItemClickListener(KsfSuperCmSelectActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        if ((position - 1) <activity.customers.size()) {
            DealerInfo info =activity.customers.get(position - 1);
            activity.back(info);
        }
    }
}
