/*
 * A multi-select view for employees that opens other activities to choose or review them,
 * identifying each item by an Employee's id and name. fetchDefaultData opens the directory picker
 * with a DirectorySelectParam carrying allowed ids, this view's uuid, access scope, current
 * selection, window mode and the view-all flag. fetchData opens a detail screen with the current
 * items and the uuid as returnTo. Both cast the context to Activity and slide the new screen in
 * from the right.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.lightapp.kehu.share.model.Employee;
import com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity;
import com.wellavan.lightwork.directory.model.DirectorySelectParam;

import java.io.Serializable;
import java.util.Arrays;

public class EmployeeSelectMultH extends BaseSelectMultViewH {
	private boolean canViewAll;
	/**
	 * Defaults to SyncScope.ALL until setAclType is called, and is copied into the picker
	 * parameters each time fetchDefaultData runs.
	 */
	private SyncScope aclType = SyncScope.ALL;

	public EmployeeSelectMultH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public String getId(Employee item) {
		return item.id;
	}

	@Override
	public String getItemId(Object item) {
		return getId((Employee) item);
	}

	public String getName(Employee item) {
		return item.name;
	}

	@Override
	public String getItemName(Object item) {
		return getName((Employee) item);
	}

	@Override
	public void fetchDefaultData() {
		Intent intent = new Intent(this.getContext(), DirectorySelectMultiModeActivity.class);
		DirectorySelectParam param = new DirectorySelectParam();
		// enableIds is a comma-separated string; when it is empty the parameter is left unset,
		// otherwise "a,b" becomes a two-element list.
		if (!TextUtils.isEmpty(this.getEnableIds()))
			param.enableIds = Arrays.asList(this.getEnableIds().split(","));
		param.uuid = this.uuid;
		param.aclType = this.aclType;
		param.selectedIds = this.getSelectedIds();
		param.windowMode = this.windowMode;
		param.canViewAll = this.canViewAll;
		intent.putExtra("param", param);
		((Activity) this.getContext()).startActivity(intent);
		((Activity) this.getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void fetchData() {
		Intent intent = new Intent(this.getContext(), EmployeeSelectMultDetailActivity.class);
		intent.putExtra("title", "选择员工");
		intent.putExtra("data", (Serializable) this.getItems());
		intent.putExtra("returnTo", this.uuid);
		((Activity) this.getContext()).startActivity(intent);
		((Activity) this.getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	public void setAclType(SyncScope aclType) {
		this.aclType = aclType;
	}

	public void setCanViewAll(boolean canViewAll) {
		this.canViewAll = canViewAll;
	}

}
