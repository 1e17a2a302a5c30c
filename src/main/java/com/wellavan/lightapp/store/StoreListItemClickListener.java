/*
 * Opens StoreDetailActivity for the tapped store, passing the store object as a Serializable extra
 * named "store".
 */
package com.wellavan.lightapp.store;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;

import java.io.Serializable;

class StoreListItemClickListener implements AdapterView.OnItemClickListener {

    final StoreListActivity activity;

    StoreListItemClickListener(StoreListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // The list position counts header views, so they are subtracted first. Example: with one
        // header, position 3 maps to storeList index 2. A tap on the header gives -1, and it, like
        // any index past the list end, is ignored.
        int index = i - activity.storeListView.getHeaderViewsCount();
        if (index < 0 || index >= activity.storeList.size()) {
            return;
        }
        Intent intent = new Intent(activity, StoreDetailActivity.class);
        intent.putExtra("store", (Serializable) (activity.storeList.get(index)));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
