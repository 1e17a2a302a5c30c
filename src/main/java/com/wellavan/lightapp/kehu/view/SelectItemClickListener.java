/*
 * Returns the clicked item to SelectActivity through back, passing the item's text and the item
 * itself as a SelectableOption.
 */
package com.wellavan.lightapp.kehu.view;

import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.dailyreport.model.SelectableOption;

// Listener for item click
class SelectItemClickListener implements AdapterView.OnItemClickListener {
    final SelectActivity activity;

    SelectItemClickListener(SelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The option is passed only when isItemsEmpty reports true, and otherwise null goes with
        // the text.
        activity.back(adapterView.getAdapter().getItem(position).toString(), ((SelectActivity.ItemAdapter) adapterView.getAdapter()).isItemsEmpty() ? (SelectableOption) adapterView.getAdapter().getItem(position) : null);
    }
}
