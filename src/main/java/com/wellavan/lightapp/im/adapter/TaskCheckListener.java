/*
 * Reports the adapter's selected-item count to its SelectionListener whenever a row's checkbox
 * changes.
 */
package com.wellavan.lightapp.im.adapter;

import android.widget.CompoundButton;

class TaskCheckListener implements CompoundButton.OnCheckedChangeListener{
    final TaskAdapter adapter;

    TaskCheckListener(TaskAdapter taskadapter)
    {
        adapter = taskadapter;
    }

    /**
     * The count comes from the items' selected flags, not from the new checked state.
     */
    public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if(adapter.countListener != null)
            adapter.countListener.onSelectedCountChanged(adapter.getSelectedItems().size());
    }
}
