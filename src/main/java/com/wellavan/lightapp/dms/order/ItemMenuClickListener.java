/*
 * Handles a tap in the detail screen's popup menu. The tapped label is compared with the copy,
 * modify and fahuo strings to run the matching action: open cart, open modify cart or open fahuo
 * order. The popup is then closed.
 */
package com.wellavan.lightapp.dms.order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.PopupItemAdapter;

class ItemMenuClickListener implements AdapterView.OnItemClickListener {
    final PopupItemAdapter adapter;
    final ListView listView;
    final DMSOrderDetailActivity detailActivity;

    ItemMenuClickListener(DMSOrderDetailActivity activity, PopupItemAdapter itemAdapter, ListView view) {
        detailActivity = activity;
        adapter = itemAdapter;
        listView = view;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position counts header rows, so the header count is subtracted before indexing
        // the adapter; with one header, position 1 reads item 0. A label that matches none of the
        // three strings runs no action.
        if (detailActivity.getString(R.string.copy).equals(this.adapter.getItem(position - this.listView.getHeaderViewsCount()))) {
            this.detailActivity.openCart();
        } else if (detailActivity.getString(R.string.modify).equals(this.adapter.getItem(position - this.listView.getHeaderViewsCount()))) {
            this.detailActivity.openModifyCart();
        } else if (detailActivity.getString(R.string.fahuo).equals(this.adapter.getItem(position - this.listView.getHeaderViewsCount()))) {
            this.detailActivity.openFahuoOrder();
        }

        // The popup is dismissed after every tap, whether or not an action matched, as long as it
        // exists.
        if (this.detailActivity.popupWindow != null) {
            this.detailActivity.popupWindow.dismiss();
        }

    }
}
