package com.wellavan.lightapp.deptmanager.model;

/**
 * Employee leaf of the department tree, as the admin screens edit it and the save request sends
 * it. Id lists are comma separated; each comes with the names shown for it.
 */
public class DMEmployee extends TreeNode implements Cloneable {
	public String id = "";
	public String name = "";
	public String mobile = "";
	/** Country calling code of the mobile, "86" by default. */
	public String countryCode = "86";
	/** "1" enabled, "2" disabled. */
	public String status = "1";
	/** Path of the photo, resolved against the view server. */
	public String pic = "";
	public String deptId = "";
	public String deptName = "";
	public String superiorId = "";
	public String superiorName = "";
	public boolean isLeader = false;
	/** Whether the account is bound to its phone (IMSI). */
	public boolean isBound = false;
	/** Product versions the employee may use. */
	public String versionIds = "";
	public String versionNames = "";
	/** Location reporting group. */
	public String locGroupIds = "";
	public String locGroupNames = "";
	/** Attendance group. */
	public String kqIds = "";
	public String kqNames = "";
	public String roleIds = "";
	public String roleNames = "";
	/** Custom field values as a JSON array. */
	public String extValues = "";

	public DMEmployee() {
		this.leaf = true;
	}

	@Override
	public Object clone() {
		Object o = null;
		try {
			o = super.clone();
		} catch (CloneNotSupportedException e) {
		}
		return o;
	}
}
