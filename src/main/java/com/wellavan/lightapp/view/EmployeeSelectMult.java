/*
 * Multi-select employee field that hands the actual picking to other screens: reloadItems opens
 * the directory in multi-select mode, passing the allowed ids, the currently checked ids, the
 * scope and the view-all flag, and loadInitialItems opens a detail list of the items already
 * chosen. Both launches cast the view's context to Activity, so the view must be hosted in one.
 * Both tag the request with the inherited requestId so that the result can be matched back to this
 * field.
 */
package com.wellavan.lightapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity;
import com.wellavan.lightwork.directory.adapter.SelectOptions;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class EmployeeSelectMult extends BaseSelectMultView {
	/**
	 * Scope handed to the directory; it stays ALL until setAclType replaces it.
	 */
	private SyncScope aclType = SyncScope.ALL;
	private boolean canViewAll;

	public EmployeeSelectMult(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getItemId(Object item) {
		return getEmployeeId((EmployeeInfo) item);
	}
	
	@Override
	public String getItemName(Object item) {
		return getEmployeeName((EmployeeInfo) item);
	}

	public String getEmployeeId(EmployeeInfo item) {
		return item.id;
	}

	public String getEmployeeName(EmployeeInfo item) {
		return item.name;
	}

	public void setAclType(SyncScope aclType) {
		this.aclType = aclType;
	}

	public void setCanViewAll(boolean canViewAll) {
		this.canViewAll = canViewAll;
	}

	@Override
	public void reloadItems() {
		Intent intent = new Intent(getContext(),
				DirectorySelectMultiModeActivity.class);
		SelectOptions options = new SelectOptions();

		// Enable ids are a comma list; for example "7,9" becomes ["7","9"] and is sent as
		// selectedIds, while the ids already chosen go separately as checkedIds.
		if (!TextUtils.isEmpty(getEnableIds())) { //可用人员范围
			List<String> selectedIds = Arrays.asList(getEnableIds().split(","));
			options.selectedIds = selectedIds;
		}
		options.requestId = requestId;
		options.aclType = aclType;
		options.checkedIds = getSelectedIds();
		options.windowMode = windowMode;
		options.canViewAll = canViewAll;
		intent.putExtra("param", options);
		((Activity) getContext()).startActivity(intent);
		((Activity) getContext()).overridePendingTransition(
				R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void loadInitialItems() {
		Intent intent = new Intent(getContext(),
				EmployeeSelectMultDetailActivity.class);
		intent.putExtra("title", getContext().getString(R.string.select_emp2));
		// The item list must be Serializable at runtime, or this cast throws before the screen
		// opens.
		intent.putExtra("data", (Serializable) getItems());
		intent.putExtra("returnTo", requestId);
		((Activity) getContext()).startActivity(intent);
		((Activity) getContext()).overridePendingTransition(
				R.anim.slide_right_in, R.anim.slide_left_out);
	}

}
