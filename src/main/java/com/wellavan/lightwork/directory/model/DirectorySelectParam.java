package com.wellavan.lightwork.directory.model;

import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.lightwork.directory.adapter.SelectOptions;

import java.util.List;

/**
 * Multi-choice picker options in the form the horizontal employee view fills them: the ids picked
 * before as one comma separated string, the scope as {@link SyncScope} and the result key as
 * uuid. The picker takes them as {@link SelectOptions}.
 */
public class DirectorySelectParam extends SelectOptions {

	/** Ids (comma separated) already picked when the page opens. */
	public String selectedIds;
	public SyncScope aclType;
	/** Only these people may be picked. */
	public List<String> enableIds;
	public String uuid;

	@Override
	public void normalize() {
		if (selectedIds != null && (empIds == null || empIds.length() == 0)) {
			empIds = selectedIds;
		}
		if (aclType != null) {
			super.aclType = aclType == SyncScope.SELF ? OfflineDataManager2.SyncScope.SELF
					: OfflineDataManager2.SyncScope.ALL;
		}
		if (enableIds != null && super.selectedIds == null) {
			super.selectedIds = enableIds;
		}
		if (eventKey == null) {
			eventKey = uuid;
		}
		super.normalize();
	}
}
