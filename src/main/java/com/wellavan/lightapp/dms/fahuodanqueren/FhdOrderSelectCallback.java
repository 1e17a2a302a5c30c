/*
 * When the selection changes, the first option's key becomes the stock key of the activity's
 * OrderDetailAdapter and the list is redrawn. An empty or null selection, or an adapter of another
 * type, leaves everything unchanged.
 */
package com.wellavan.lightapp.dms.fahuodanqueren;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.dms.fahuodanqueren.adapter.OrderDetailAdapter;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;

import java.util.List;

/**
 * 选择变化回调
 */
class FhdOrderSelectCallback implements BaseSelectViewNew_vertical.OnChangeListener {
    final DMSFHDOrderActivity activity;
	FhdOrderSelectCallback(DMSFHDOrderActivity activity) {this.activity = activity;}
	
	@Override
	public void onChanged(List<SelectableOption> options) {
		if(options != null && options.size() > 0 && activity.adapter instanceof OrderDetailAdapter){
			((OrderDetailAdapter)activity.adapter).setStockKey(options.get(0).getKey());
			activity.adapter.notifyDataSetChanged();
		}
	}

}
