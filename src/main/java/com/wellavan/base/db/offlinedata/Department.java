/*
 * Serializable bean for one department row: id, code, name, parent id, a Double sort order and a
 * self flag, filled through the full constructor or the setters. OfflineDataStore builds one with
 * setters before insertOrReplaceInTx and reads them back from DepttabDao queries.
 */
package com.wellavan.base.db.offlinedata;

import java.io.Serializable;

public class Department implements Serializable {

	private String deptId;
	private String deptCode;
	private String deptName;
	private String parentId;
	/**
	 * A boxed Double, so it stays null when never set; OfflineDataStore fills it from text through
	 * StringUtils.parseDouble with 9.9999999E07 as the second argument.
	 */
	private Double sortOrder;
	private String selfFlag;

	public Department() {
	}

	public Department(String deptId, String deptCode, String deptName,
			String parentId, Double sortOrder, String selfFlag) {
		this.deptId = deptId;
		this.deptCode = deptCode;
		this.deptName = deptName;
		this.parentId = parentId;
		this.sortOrder = sortOrder;
		this.selfFlag = selfFlag;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setSortOrder(Double sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptCode() {
		return deptCode;
	}

	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Double getSortOrder() {
		return sortOrder;
	}

	public void setSelfFlag(String selfFlag) {
		this.selfFlag = selfFlag;
	}

	public String getSelfFlag() {
		return selfFlag;
	}

}
