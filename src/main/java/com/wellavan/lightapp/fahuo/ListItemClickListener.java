package com.wellavan.lightapp.fahuo;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.fahuo.model.DeliveryInfo;

class ListItemClickListener implements AdapterView.OnItemClickListener {

    final FaHuoDanListActivity activity;

    ListItemClickListener(FaHuoDanListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions include header rows, so the header count is subtracted; with one header,
        // position 1 maps to items[0]. Clicking a header gives a negative index and is ignored.
        int index = position - activity.listView.getHeaderViewsCount();
        if (index < 0) {
            return;
        }
        DeliveryInfo item = activity.items.get(index);
        activity.openDetail(item);
    }
}
