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
    
}
