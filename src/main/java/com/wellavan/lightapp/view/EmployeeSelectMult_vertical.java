/*
 * Vertical-layout multi-select employee field, typed directly on EmployeeInfo so that the id and
 * name lookups need no casts. reloadItems builds the same directory request as the horizontal
 * field and adds an isNeedShowNearAt flag, which stays off unless setNeedShowNearAt turns it on.
 * loadInitialItems opens the shared detail screen with the chosen items, and getCcs simply
 * forwards to getSelectedIds.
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

public class EmployeeSelectMult_vertical extends BaseSelectMultView_vertical<EmployeeInfo> {
	/**
	 * Scope sent to the directory; it is ALL unless setAclType changes it.
	 */
	private SyncScope aclType = SyncScope.ALL;
	private boolean canViewAll;
	private boolean needShowNearAt = false;

	public EmployeeSelectMult_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getItemId(EmployeeInfo item) {
		return item.id;
	}
	
	@Override
	public String getItemName(EmployeeInfo item) {
		return item.name;
	}

	public void setAclType(SyncScope aclType) {
		this.aclType = aclType;
	}

	public void setCanViewAll(boolean canViewAll) {
		this.canViewAll = canViewAll;
	}

	public void setNeedShowNearAt(boolean needShowNearAt) {
		this.needShowNearAt = needShowNearAt;
	}

	@Override
	public void reloadItems() {
		Intent intent = new Intent(getContext(), DirectorySelectMultiModeActivity.class);
		SelectOptions options = new SelectOptions();

		// The enable-id string is split on commas; for example "3,12" yields ["3","12"] as
		// selectedIds, and an empty or null string leaves selectedIds unset.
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
		// Sent as its own extra beside the options object, under a separate key.
		intent.putExtra("isNeedShowNearAt", needShowNearAt);
		((Activity) getContext()).startActivity(intent);
		((Activity) getContext()).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}

	@Override
	public void loadInitialItems() {
		Intent intent = new Intent(getContext(),
				EmployeeSelectMultDetailActivity.class);
		intent.putExtra("title", getContext().getString(R.string.select_emp2));
		// getItems must return a Serializable list at runtime, or this cast throws.
		intent.putExtra("data", (Serializable) getItems());
		intent.putExtra("returnTo", requestId);
		((Activity) getContext()).startActivity(intent);
		((Activity) getContext()).overridePendingTransition(
				R.anim.slide_right_in, R.anim.slide_left_out);
	}


	/** The chosen people's ids, comma-joined (the copy-to list of an application). */
	public String getCcs() {
		return getSelectedIds();
	}

}
