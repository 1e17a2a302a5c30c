/*
 * Makes a tap on a row's cb_part area act as a tap on that row's check box, so
 * CheckBoxClickListener handles both.
 */
package com.wellavan.lightwork.directory.adapter;

import android.view.View;

class PartClickListener implements View.OnClickListener{
    final DirectoryAdapter adapter;
    final DirectoryAdapter.ViewHolder holder;

    PartClickListener(DirectoryAdapter adapter, DirectoryAdapter.ViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.checkBox.performClick();
    }
}
