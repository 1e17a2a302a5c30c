/*
 * Handles a tap on a row's check icon. It makes that row the only checked visible item, redraws
 * the list and reports the item to the adapter's listener. The position is the one captured when
 * the row was bound.
 */
package com.wellavan.lightapp.kehu.model;

import android.view.View;

import com.wellavan.base.db.cmfilteritem.CMFilterItem;

class ScreeningClickListener implements View.OnClickListener {
    final TypePickerScreeningListAdapter adapter;
    final int position;
    final CMFilterItem item;

    ScreeningClickListener(TypePickerScreeningListAdapter adapter, int position, CMFilterItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.clearSelection();
        adapter.visibleItems.get(position).checked = true;
        adapter.notifyDataSetChanged();
        adapter.notifySelected(item);
    }
}
