/*
 * Opens an approval item from the list: status "1" goes to the add-approval screen, any other
 * status to the approval log with showApproval set, both with request code 142.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.wellavan.lightapp.kehu.model.ApprovalItem;

class ApprovalListItemClickListener implements AdapterView.OnItemClickListener {
  final CMApprovalListActy activity;

  ApprovalListItemClickListener(CMApprovalListActy activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    // Subtracts one from the clicked position, so position 1 selects the first item.
    ApprovalItem item = activity.items.get(arg2 - 1);
    if ("1".equals(item.status)) {
      Intent intent = new Intent(activity.mContext, CMApprovalAddActy.class);
      intent.putExtra("approvalInfo", item);
      activity.startActivityForResult(intent, 142);
    } else {
      Intent intent = new Intent(activity.mContext, CMCustomerApprovalLogActy.class);
      intent.putExtra("showApproval", true);
      intent.putExtra("approvalInfo", item);
      activity.startActivityForResult(intent, 142);
    }
  }
}
