package com.wellavan.lightwork.directory.adapter;

import com.wellavan.base.db.offlinedata.OfflineDataManager2;

/**
 * Directory parameters that also carry a checked state, which defaults to false.
 */
public class SelectOptionsExtra extends DirectorySelectParams {

    public boolean checked = false; //是否选中
    /** Whose people are listed: SELF only the user's own subordinates, ALL everyone. */
    public OfflineDataManager2.SyncScope aclType;
    /** Key the caller listens for the picked person under. */
    public String requestId;
    /** The picker is shown as a window and may list everyone whatever the scope. */
    public boolean windowMode = false;
    public boolean canViewAll = false;

    /**
     * The single picker posts its result under searchKey and lists people of scope: callers that
     * set requestId or aclType instead are read the same way; canViewAll widens the scope to
     * everyone.
     */
    public void normalize() {
        if ((searchKey == null || searchKey.length() == 0) && requestId != null) {
            searchKey = requestId;
        }
        if (canViewAll) {
            scope = OfflineDataManager2.SyncScope.ALL;
        } else if (aclType != null) {
            scope = aclType;
        }
    }
}
