/*
 * Handles a tap on a row's checkbox in the tree selector. In single-select mode it records the one
 * node and hands it to the single-select callback. Otherwise it counts the checked nodes and
 * undoes the tap when the maximum is already reached. It then applies the new check state,
 * cascading through the tree when enabled, refreshes the list and relabels the activity's static
 * OK button with the new count.
 */
package com.wellavan.h5.ui.treeselect;

import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;

import com.welmerex.wellavan.client.R;
import com.wellavan.h5.ui.acty.TreeSingleSelectActy;
import com.wellavan.lightapp.kehu.share.model.OrgNode;
import com.wellavan.lightapp.view.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击multiCheckBox的监听事件
 */
class CheckBoxClickListener implements
        View.OnClickListener {

    final TreeSelectAdapter adapter;

    CheckBoxClickListener(TreeSelectAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is the OrgNode that getView stored on this checkbox when it bound the row.
        OrgNode node = (OrgNode) v.getTag();
        // Single-select applies only when a listener is set, the limit is 1 and the node is not in
        // fixed state 13. allNodes is cut down to this node, so getCheckedNodes afterwards returns
        // just it.
        if (adapter.singleSelectListener != null && adapter.maxSelectCount == 1 && node.state != 13) {
            node.setChecked(true);

            //清空所有历史选择，只包括当前选中的
            adapter.allNodes.clear();
            adapter.allNodes.add(node);

            adapter.singleSelectListener.onSingleSelect(node);
            return;
        } else {
            v.setVisibility(View.VISIBLE);
        }

        // Read through the adapter of the activity's static list view, before this tap is applied
        // to the model. Unless includeHidden is set, only employee nodes count toward the limit.
        List<OrgNode> multiNodes = ((TreeSelectAdapter) TreeSingleSelectActy.treeListView.getAdapter()).getCheckedNodes();

        List<OrgNode> actualNodes = new ArrayList<OrgNode>();
        for (int i = 0; i < multiNodes.size(); i++) {

            if (!adapter.includeHidden) {
                if (multiNodes.get(i).isEmployee) {
                    actualNodes.add(multiNodes.get(i));
                }
            } else {
                actualNodes.add(multiNodes.get(i));
            }
        }
        //如果最大上限，则不允许选择
        if (actualNodes.size() >= adapter.maxSelectCount && ((CheckBox) v).isChecked()) {

            ((CheckBox) v).setChecked(false);
            // By the time onClick runs the checkbox has already toggled, so isChecked is the
            // requested state. For example, with a limit of 3 and 3 employees checked, checking a
            // fourth is reverted here.
            CustomToast.showToast(adapter.context, String.format(adapter.context.getString(R.string.most_select), adapter.maxSelectCount));
            return;
        }
        if (adapter.cascadeCheck) {
            adapter.setSubtreeChecked(node, ((CheckBox) v).isChecked());
            adapter.updateParentCheck(node, ((CheckBox) v).isChecked());
        } else {
            node.setChecked(((CheckBox) v).isChecked());
        }

        adapter.adapter.notifyDataSetChanged();

        //再次获取，获取新的个数
        List<OrgNode> newMultiNodes = ((TreeSelectAdapter) TreeSingleSelectActy.treeListView.getAdapter()).getCheckedNodes();

        List<OrgNode> newActualNodes = new ArrayList<OrgNode>();
        for (int i = 0; i < newMultiNodes.size(); i++) {

            if (!adapter.includeHidden) {
                if (newMultiNodes.get(i).isEmployee) {
                    newActualNodes.add(newMultiNodes.get(i));
                }
            } else {
                newActualNodes.add(newMultiNodes.get(i));
            }
        }


        // The count is taken again after the change, so the button shows, say, OK(2), or the
        // greyed style when nothing counts.
        if (newActualNodes.size() == 0) {
            TreeSingleSelectActy.okButton.setText(adapter.context.getString(R.string.ok));
            TreeSingleSelectActy.okButton.setTextColor(Color.parseColor("#999999"));
            TreeSingleSelectActy.okButton.setBackgroundResource(R.drawable.daily_btn_no_data);
        } else {
            TreeSingleSelectActy.okButton.setText(adapter.context.getString(R.string.ok) + "(" + newActualNodes.size() + ")");
            TreeSingleSelectActy.okButton.setTextColor(Color.WHITE);
            TreeSingleSelectActy.okButton.setBackgroundResource(R.drawable.daily_btn_ok);
        }

    }

}
