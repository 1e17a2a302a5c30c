package com.wellavan.lightwork.directory.select;

import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.lightwork.directory.adapter.SelectOptions;

import java.util.List;

/**
 * Picker options in the form the daily report, H5 and department views fill them: ids as one
 * comma separated string and the scope as {@link SyncScope}. The pickers take them as
 * {@link SelectOptions} and read them through {@link #normalize()}.
 */
public class DirectoryParams extends SelectOptions {

	/** Ids (comma separated) already picked when the page opens. */
	public String selectedIds;
	public SyncScope aclType;
	public String hint;
	/** Key the department view listens for the result under. */
	public String customerList;
	public int deptType;
	public boolean showSelf = true;
	/** Ids shown but not selectable. */
	public List<String> disabledIds;
	/** Key the result is posted under through EventCenter. */
	public String observerKey;

	@Override
	public void normalize() {
		if (selectedIds != null && (empIds == null || empIds.length() == 0)) {
			empIds = selectedIds;
		}
		if (aclType != null) {
			super.aclType = aclType == SyncScope.SELF ? OfflineDataManager2.SyncScope.SELF
					: OfflineDataManager2.SyncScope.ALL;
		}
		if (disabledIds != null && markedIds == null) {
			markedIds = disabledIds;
		}
		if (eventKey == null) {
			eventKey = first(observerKey, customerList);
		}
		super.normalize();
	}
}
