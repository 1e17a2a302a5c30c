/*
 * Handles a tap in the group-pick contact list: it hides the soft keyboard, maps the position past
 * the header rows, and, for an enabled person, either toggles their selection or shows an alert.
 * Selection keeps three things in step: the person's selected flag, selectedContacts with its
 * adapter, and the bottom bar's visibility and count label.
 */
package com.wellavan.lightapp.im.contactlist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.im.activity.AlertDialog;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.util.ArrayList;

class GroupPickItemClickListener implements AdapterView.OnItemClickListener {
	final GroupPickContactsListActivity activity;
	GroupPickItemClickListener(GroupPickContactsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 触摸ListView隐藏输入法
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (manager.isActive()) {
			manager.hideSoftInputFromWindow(
					activity.searchEditText.getWindowToken(), 0);
		}
		// With one header, position 0 gives -1 and the tap is ignored; position 4 gives contact 3.
		int pos = position - activity.contactListView.getHeaderViewsCount();
		if (pos < 0) {
			return;
		}
		new EmployeeInfo();
		ArrayList<EmployeeInfo> listall = activity.contactAdapter
				.getContacts();
		EmployeeInfo temp = listall.get(pos);
		// 屏蔽不支持的员工键
		if (temp.enabled != null && "1".equals(temp.enabled)) {
			if ("1".equals(temp.imStatus)) {
				// With imStatus "1", the current user gets the add_member_error alert, and anyone
				// else has their selection toggled.
				if (LoginConfig.getInstance().getPersonUserId(activity)
						.equals(temp.userId)) {
					final Intent dialog = new Intent(activity,
							AlertDialog.class);
					dialog.putExtra("title", activity.getString(R.string.res_msg_tip));
					dialog.putExtra("msg",
							activity.getString(R.string.add_member_error));
					activity.startActivity(dialog);
				} else {
					// A null or "0" flag counts as unselected; any other value counts as selected,
					// so the tap deselects.
					if (temp.selected == null || "0".equals(temp.selected)) {
						temp.selected = "1";
						listall.set(pos, temp);

						activity.contactAdapter.notifyDataSetChanged();
						// Inserted at index 0, so the newest pick is shown first.
						activity.selectedContacts.add(0, temp);
						activity.selectedAdapter.notifyDataSetChanged();
						/* 隐藏/显示底部编辑界面 */
						if (activity.selectedContacts.size() > 0) {
							activity.selectedLayout.setVisibility(View.VISIBLE);
							// The label is the ok text plus the count: three picks give the ok
							// text followed by "(3)".
							activity.confirmButton.setText(activity
									.getString(R.string.ok)
									+ "("
									+ activity.selectedContacts.size() + ")");
						} else {
							activity.selectedLayout.setVisibility(View.GONE);
						}
					} else {// 取消选择

						temp.selected = "0";
						listall.set(pos, temp);
						activity.contactAdapter.notifyDataSetChanged();

						// Removal matches on userId, not on object identity.
						for (int i = 0; i < activity.selectedContacts.size(); i++) {

							if (((EmployeeInfo) activity.selectedContacts.get(i)).userId
									.equals(temp.userId)) {
								activity.selectedContacts.remove(i);
							}
						}
						activity.selectedAdapter.notifyDataSetChanged();
						/* 隐藏/显示底部编辑界面 */
						if (activity.selectedContacts.size() > 0) {
							activity.selectedLayout.setVisibility(View.VISIBLE);
							activity.confirmButton.setText(activity
									.getString(R.string.ok)
									+ "("
									+ activity.selectedContacts.size() + ")");
						} else {
							activity.selectedLayout.setVisibility(View.GONE);
						}

					}

				}
			} else if ("3".equals(temp.imStatus)) {// 低版本
				// imStatus "3" shows the im_low_version alert; any other status shows im_noim_tip.
				final Intent dialog = new Intent(activity , AlertDialog.class);
				dialog.putExtra("title", activity.getString(R.string.res_msg_tip));
				dialog.putExtra("msg",
						activity.getResources().getString(R.string.im_low_version));
				activity.startActivity(dialog);
			} else { // 弹出提示
				final Intent dialog = new Intent(activity , AlertDialog.class);
				dialog.putExtra("title", activity.getString(R.string.res_msg_tip));
				dialog.putExtra("msg",
						activity.getResources().getString(R.string.im_noim_tip));
				activity.startActivity(dialog);

			}
		}
	}
}
