/*
 * Serializable set of directory selection options; by default not limited to own, not checkable,
 * with scope ALL.
 */
package com.wellavan.lightwork.directory.adapter;

import com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope;

import java.io.Serializable;

public class DirectorySelectParams implements Serializable {
	
	public boolean onlyOwn = false;
	public boolean checkable = false;
	public String employeeId;
	public String departmentId;
	public String searchKey;
	public String phone;
	public String name;
	public SyncScope scope = SyncScope.ALL;
}
