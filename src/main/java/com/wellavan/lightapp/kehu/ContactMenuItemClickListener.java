/*
 * Handles a pick from the contact popup menu: after closing the popup it compares the picked text
 * with popupItems, opening the new-contact screen for the first entry (request 104) or the system
 * contacts picker for the second (request 113).
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

class ContactMenuItemClickListener implements AdapterView.OnItemClickListener {
  final CMContactActivity activity;
  final ArrayList items;

  ContactMenuItemClickListener(CMContactActivity activity, ArrayList items) {
    this.activity = activity;
    this.items = items;
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    if (activity.popupWindow != null) {
      activity.popupWindow.dismiss();
    }

    // Matching is by menu text, so a label equal to neither popupItems entry does nothing.
    String menu = (String) items.get(arg2);
    if (activity.popupItems[0].equals(menu)) {
      Intent i = new Intent(activity, CMAddNewContactActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("cmId", activity.customerId);
      bundle.putSerializable("linkmanConfig", activity.linkmanConfig);
      if (activity.contacts == null || activity.contacts.size() <= 0) { // 当前没有联系人,此时新建联系人为主要联系人
        bundle.putString("is_main", "1");
      } else {
        bundle.putString("is_main", "0");
      }
      i.putExtras(bundle);
      activity.startActivityForResult(i, 104);
    } else if (activity.popupItems[1].equals(menu)) {
      // ACTION_PICK on the contacts URI lets the user choose one system contact; the result
      // returns under request code 113.
      Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
      activity.startActivityForResult(intent, 113);
    }
  }
}
