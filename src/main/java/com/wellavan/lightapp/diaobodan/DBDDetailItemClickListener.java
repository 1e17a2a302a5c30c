/*
 * Handles taps in the detail screen's popup menu. It matches the tapped entry's text against the
 * copy, modify and delete strings, calls the matching activity action, and then closes the popup.
 */
package com.wellavan.lightapp.diaobodan;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.PopupItemAdapter;

class DBDDetailItemClickListener implements AdapterView.OnItemClickListener {
    private final DBDDetailActivity activity;
    private final PopupItemAdapter adapter;
    private final ListView listView;

    DBDDetailItemClickListener(DBDDetailActivity activity, PopupItemAdapter adapter, ListView listView) {
        this.activity = activity;
        this.adapter = adapter;
        this.listView = listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header count is subtracted so that the position indexes the adapter. Entries are
        // matched by their text, so a label that matches none of the three strings only closes the
        // popup.
        if (activity.getString(R.string.copy).equals(adapter.getItem(position - listView.getHeaderViewsCount()))) {
            activity.copyRecord();
        } else if (activity.getString(R.string.modify).equals(adapter.getItem(position - listView.getHeaderViewsCount()))) {
            activity.modifyRecord();
        } else if (activity.getString(R.string.deletes).equals(adapter.getItem(position - listView.getHeaderViewsCount()))) {
            activity.deleteDialog.show();
        }
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
    }
}
