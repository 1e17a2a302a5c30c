/*
 * Runnable started by CheckBoxClickListener that applies the box's current state to its node off
 * the UI thread. When the adapter is selectable, it ticks or unticks the whole subtree and then
 * the ancestors; otherwise it sets only this node. It then posts 4097 so MessageHandler recounts
 * and redraws.
 */
package com.wellavan.lightwork.directory.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.wellavan.lightapp.kehu.share.model.OrgNode;

class CheckTask implements Runnable{
    final CheckBoxClickListener clickListener;
    final OrgNode item;
    final View view;

    CheckTask(CheckBoxClickListener clickListener, OrgNode item, View view){
        this.clickListener = clickListener;
        this.item = item;
        this.view = view;
    }

    @Override
    public void run() {
        if (clickListener.adapter.selectable) {
            clickListener.adapter.setItemChecked(item, ((CheckBox) view).isChecked());
            clickListener.adapter.propagateCheck(item, ((CheckBox) view).isChecked());
        } else {
            item.setChecked(((CheckBox) view).isChecked());
        }
        clickListener.adapter.handler.sendEmptyMessage(4097);

    }
}
