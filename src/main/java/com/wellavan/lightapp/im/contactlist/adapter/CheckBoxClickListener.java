/*
 * Handles a tap on a row checkbox in the department tree list. It reads the tapped OrgNode from
 * the checkbox tag. It then either rejects the tap by unchecking the box and opening an
 * AlertDialog activity, or stores the new checked state on the node, and on its whole subtree
 * through setNodeChecked when directSelect is set. After an accepted change it counts the checked
 * employee nodes in the adapter of GroupPickContactsListSelectByDepartmentActivity.memberListView
 * and updates that activity's static rightButton.
 */
package com.wellavan.lightapp.im.contactlist.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.im.activity.AlertDialog;
import com.wellavan.lightapp.im.contactlist.GroupPickContactsListSelectByDepartmentActivity;
import com.wellavan.lightapp.kehu.share.model.OrgNode;

import java.util.ArrayList;
import java.util.List;

class CheckBoxClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        // The tag is the OrgNode that DepartmentTreeAdapter.getView bound to this recycled
        // checkbox for the row now shown.
        OrgNode node = (OrgNode) v.getTag();
        // A department always passes this gate, and an employee passes only when imStatus is "1".
        // Employees with imStatus "3" or any other value fall through to the two else branches.
        if ((!node.isEmployee) || "1".equals(node.imStatus)) {
            // The signed-in user cannot be picked. holder.checkBox is the view this listener is
            // attached to, so unchecking it undoes the click before the tip dialog opens.
            if (LoginConfig.getInstance().getPersonUserId(adapter.context)
                    .equals(node.userId)) {
                holder.checkBox.setChecked(false);
                Intent intent = new Intent(adapter.context,
                        AlertDialog.class);
                intent.putExtra("title", adapter.context.getString(
                        R.string.res_msg_tip));
                intent.putExtra("msg", adapter.context
                        .getString(R.string.add_member_error));
                adapter.context.startActivity(intent);
            } else {
                // With directSelect, checking a department cascades to every descendant and loads
                // children as needed. Otherwise only the tapped node changes.
                if (adapter.directSelect) {
                    adapter.setNodeChecked(node, ((CheckBox) v).isChecked());
                } else {
                    node.setChecked(((CheckBox) v).isChecked());
                }
                adapter.self.notifyDataSetChanged();
                // The count uses the adapter attached to the activity's static memberListView and
                // keeps only employee nodes, so a checked department adds nothing by itself.
                // Example: two checked employees give the ok text followed by "(2)".
                List<OrgNode> checked = ((DepartmentTreeAdapter) GroupPickContactsListSelectByDepartmentActivity.memberListView
                        .getAdapter()).getCheckedNodes();
                List<OrgNode> checkedEm = new ArrayList<OrgNode>();
                for (int i = 0; i < checked.size(); i++) {
                    if (checked.get(i).isEmployee) {
                        checkedEm.add(checked.get(i));
                    }
                }
                if (checkedEm.size() > 0) {
                    GroupPickContactsListSelectByDepartmentActivity.rightButton
                            .setVisibility(View.VISIBLE);
                    GroupPickContactsListSelectByDepartmentActivity.rightButton
                            .setText(adapter.context.getString(R.string.ok)
                                    + "(" + checkedEm.size() + ")");
                } else {
                    GroupPickContactsListSelectByDepartmentActivity.rightButton
                            .setVisibility(View.GONE);
                }
            }
        } else if ("3".equals(node.imStatus)) {
            holder.checkBox.setChecked(false);
            Intent intent = new Intent(adapter.context,
                    AlertDialog.class);
            intent.putExtra("title", adapter.context
                    .getString(R.string.res_msg_tip));
            intent.putExtra("msg", adapter.context.getResources()
                    .getString(R.string.im_low_version));
            adapter.context.startActivity(intent);
        } else {
            holder.checkBox.setChecked(false);
            Intent intent = new Intent(adapter.context,
                    AlertDialog.class);
            intent.putExtra("title", adapter.context
                    .getString(R.string.res_msg_tip));
            intent.putExtra("msg", adapter.context.getResources()
                    .getString(R.string.im_noim_tip));
            adapter.context.startActivity(intent);
        }
    }

    /**
     * The adapter supplies the context, the directSelect flag and setNodeChecked. The holder's
     * checkBox is the row's checkbox, which is reset on rejection.
     */
    final DepartmentTreeAdapter adapter;
    final DepartmentTreeAdapter.ViewHolder holder;

    CheckBoxClickListener(DepartmentTreeAdapter adapter,
            DepartmentTreeAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
