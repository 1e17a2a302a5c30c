/*
 * Opens the directory detail screen for the approver whose detail button was tapped, looking up
 * the option's id in the offline employee store; if no employee matches, the tap does nothing.
 */
package com.wellavan.lightapp.order.adapter;

import android.content.Intent;
import android.view.View;

import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.order.model.OrderOption;
import com.wellavan.lightwork.directory.DirectoryPersonnelDetailsActivity;

class ApprovePersonClickListener implements View.OnClickListener {

	final ApprovePersonAdapter adapter;

	ApprovePersonClickListener(ApprovePersonAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The tag was set by ApprovePersonAdapter.bindView, so the cast only holds for views bound
		// there.
		OrderOption person = (OrderOption) view.getTag();
		EmployeeInfo ei = OfflineDataStore.getInstance(adapter.getContext())
				.getEmployeeItem(person.id);
		// 目录人员
		if (null != ei) {
			Intent intent = new Intent(adapter.getContext(),
					DirectoryPersonnelDetailsActivity.class);

			intent.putExtra("id", ei.id);
			intent.putExtra("name", ei.name);
			// deptname
			intent.putExtra("department",
					OfflineDataStore.getInstance(adapter.getContext())
					.getDeptName(ei.deptId));
			intent.putExtra("emp_position", ei.position);
			intent.putExtra("phone", ei.phone);
			intent.putExtra("tel", ei.tel);
			intent.putExtra("pic_url", ei.picUrl);

			// Chat is turned off when the employee is the logged-in user, when the IM setting is
			// "0", or when imLevel is anything other than "1"; otherwise no sendable extra is
			// added at all.
			if (LoginConfig.getInstance().getPersonUserId(adapter.getContext())
					.equals(ei.id)
					|| "0".equals(LoginConfig.getInstance().getImEnable(
					adapter.getContext()))
					// 目录人员的IM级别
					|| !"1".equals(ei.imLevel)) {

				intent.putExtra("sendable", false);
			}

			// The chat id joins the tenant id and the employee id, e.g. tenant "t1" and id "42"
			// give "t1_42".
			intent.putExtra(
					"toChatUsername",
					LoginConfig.getInstance().getPersonTenantId(
							adapter.getContext())
							+ "_" + ei.id);

			adapter.getContext().startActivity(intent);
		}
	}
}
