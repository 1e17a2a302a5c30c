package com.wellavan.lightwork.directory.select;

import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.db.offlinedata.SyncScope;
import com.wellavan.lightwork.directory.adapter.SelectOptionsExtra;

/**
 * Single-choice picker options in the form the H5 contact picker fills them, the scope as
 * {@link SyncScope}; the picker takes them as {@link SelectOptionsExtra}.
 */
public class DirectorySingleSelectParams extends SelectOptionsExtra {

	public SyncScope scope;
	/** The scope limits whom the picker lists. */
	public boolean checkScope = false;
	public boolean flag = false;

	@Override
	public void normalize() {
		if (scope != null) {
			super.scope = scope == SyncScope.SELF ? OfflineDataManager2.SyncScope.SELF
					: OfflineDataManager2.SyncScope.ALL;
		}
		checkable = checkable || checkScope;
		super.normalize();
	}
}
