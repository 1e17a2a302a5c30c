/*
 * Forwards taps on a row's click area to that row's checkbox through performClick, so both go
 * through the checkbox listener.
 */
package com.wellavan.h5.ui.treeselect;

import android.view.View;

class PartClickListener implements
        View.OnClickListener {
    final TreeSelectAdapter adapter;
    final TreeSelectAdapter.ViewHolder holder;

    PartClickListener(TreeSelectAdapter adapter, TreeSelectAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.checkBox.performClick();
    }
}
