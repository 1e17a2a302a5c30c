/*
 * Opens the directory details screen for one group member, with a slide transition. The intent is
 * filled from the offline employee record and the tenant id.
 */
package com.wellavan.lightapp.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightwork.directory.DirectoryPersonnelDetailsActivity;

class PersonnelDetailsClickListener implements View.OnClickListener {
	final GroupDetailsActivity.GroupMembersAdapter host;
	final String personId;

	PersonnelDetailsClickListener(GroupDetailsActivity.GroupMembersAdapter host, String personId) {
		this.host = host;
		this.personId = personId;

	}

	@Override
	public void onClick(View view) {
		// 查看人员信息
		EmployeeInfo employee = new EmployeeInfo();
		employee = OfflineDataStore.getInstance(host.context)
				.getEmployeeItem(personId);
		Intent intent = new Intent(host.context,
				DirectoryPersonnelDetailsActivity.class);
		// toChatUsername joins the tenant id and the employee id with an underscore: tenant 12 and
		// employee 34 give 12_34.
		String id = LoginConfig.getInstance().getPersonTenantId(host.context)
				+ "_" + employee.id;
		String userId = employee.id;
		String userName = employee.name;
		String employeePosition = employee.position;
		String employeePhone = employee.phone;
		String employeeTel = employee.tel;
		String pic_url = employee.picUrl;
		intent.putExtra("toChatUsername", id);
		intent.putExtra("id", userId);
		intent.putExtra("name", userName);
		// The department name is looked up from the employee's deptId in the same offline store.
		String department = OfflineDataStore.getInstance(host.context)
				.getDeptName(employee.deptId);
		intent.putExtra("department", department);
		intent.putExtra("emp_position", employeePosition);
		intent.putExtra("phone", employeePhone);
		intent.putExtra("tel", employeeTel);
		intent.putExtra("pic_url", pic_url);
		// sendable is set to false in three cases: the member is the current user, ImEnable is "0"
		// for the login, or imStatus is not "1". In every other case the extra is not set at all.
		if (LoginConfig.getInstance()
				.getPersonUserId(host.activity.context).equals(
						employee.id)
				|| "0".equals(LoginConfig.getInstance().getImEnable(
						host.activity.context))
				||  !"1".equals(employee.imStatus))
			intent.putExtra("sendable", false);
		// host.context is cast to Activity for the transition, so the adapter must be built with
		// an Activity context.
		host.context.startActivity(intent);
		((Activity) host.context).overridePendingTransition(
				R.anim.slide_right_in, R.anim.slide_left_out);
	}
}
