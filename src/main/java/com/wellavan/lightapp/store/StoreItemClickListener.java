/*
 * Opens StoreDetailActivity for a tapped row of the activity's store list and passes the row's id
 * as the "storeId" extra.
 */
package com.wellavan.lightapp.store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.store.model.OrderInfo;

/**
 * 网点列表项点击监听器
 */
class StoreItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final StoreListActivity activity;

    StoreItemClickListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, StoreDetailActivity.class);
        // ListView positions count header views first, so the header count is subtracted to get
        // the storeList index. For example, with one header, position 0 gives -1 and the tap is
        // ignored, as is any index past the list's end.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index < 0 || index >= activity.storeList.size()) {
            return;
        }
        OrderInfo info = (OrderInfo) activity.storeList.get(index);
        intent.putExtra("storeId", info.id);
        activity.startActivity(intent);
    }
}
