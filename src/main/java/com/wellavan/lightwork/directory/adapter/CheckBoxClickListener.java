/*
 * Handles a tap on a row's check box, whose tag holds the OrgNode that getView bound to it. In
 * single-pick mode with an item listener, it reports the node at once. Otherwise it counts the
 * current selections against options.maxCount. It then either undoes the tick with a toast, or
 * shows the adapter's loading dialog and hands the node to a CheckTask on a new thread, whose
 * result returns through the adapter's handler.
 */
package com.wellavan.lightwork.directory.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.share.model.OrgNode;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

class CheckBoxClickListener implements View.OnClickListener{
    final DirectoryAdapter adapter;
    CheckBoxClickListener(DirectoryAdapter adapter){
        this.adapter = adapter;
    }
    @Override
    public void onClick(View view) {
        OrgNode item = (OrgNode) view.getTag();
        // Single-pick path: allItems is cut down to this one node before it is reported. A node
        // with selectState 13 skips this and goes to the counting path instead.
        if (adapter.itemClickListener != null && adapter.options.maxCount == 1) {
            if (item.selectState != 13) {
                item.setChecked(true);
                adapter.allItems.clear();
                adapter.allItems.add(item);
                adapter.itemClickListener.onItemSelected(item);
                return;
            }
        }

        view.setVisibility(View.VISIBLE);

        List<OrgNode> seleted = adapter.getSelectedItems();
        List<OrgNode> employees = new ArrayList<>();
        for (int i = 0; i < seleted.size(); i++) {
            // With selectAll or onlyOwn2, every selected node counts toward the limit; otherwise
            // only employees do.
            if (adapter.options.selectAll || adapter.options.onlyOwn2) {
                employees.add(seleted.get(i));
                continue;
            }
            if (seleted.get(i).employee) {
                employees.add(seleted.get(i));
            }
        }
        // The box has already toggled when onClick runs, so isChecked true means a new tick; with
        // maxCount 3 and 3 counted selections, the tick is undone.
        if (employees.size() >= adapter.options.maxCount
                && ((CheckBox) view).isChecked()) {
            ((CheckBox) view).setChecked(false);
            CustomToast
                    .showToast(
                            adapter.context,
                            String.format(adapter.context.getString(R.string.directory_most_select),
                                    adapter.options.maxCount + ""), Toast.LENGTH_SHORT);
        } else {
            // 设置全选子部门
            adapter.showLoading();
            new Thread(new CheckTask(this, item, view)).start();
        }

    }
}
