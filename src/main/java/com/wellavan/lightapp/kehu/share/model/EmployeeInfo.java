package com.wellavan.lightapp.kehu.share.model;

import java.io.Serializable;

/**
 * One employee of the company directory (offline emp table, contact lists, pickers, @-mentions).
 * Flags are the strings "1"/"0" as the server and the offline data send them.
 */
public class EmployeeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String employeeId;
	public String name;
	public String position;
	public String faceTimestamp;
	public String deptId;
	public String selected;
	public String userId;
	public String sortLetter;
	public String imStatus;
	public String checked;
	public String type;
	public String mobile;
	public String spell;
	public String tel;
	public String picUrl;
	public String code;
	public double sequ = 99999.0;
	public String catalog;
	/** "1" unless a picker marks the employee as one that can't be picked ("0"), as Employee's. */
	public String selectable = "1";
	public String deptName;
	public String phone;
	public String email;
	public String isSelf;
	public String avatar;
	public String indexKey;
	public double sortWeight = 99999.0;
	public String enableFlag;
	public String checkedFlag;
	public String photoTimestamp;
	public String recentFlag;
	public String telephone;
	public String superId;
	public String gender;
	public String remark;
	public Boolean active;
	public String enabled;
	public String typeFlag;
	public String picVersion;
	public String userType;
	public String isEmp;
	public String check;
	public String checkable;
	public String depart;
	public String empPosition;
	public String imuserFlag;
	public String job;
	public String canSend;
	public String sex;
	public String sortLetters;
	public String superiorId;
	public String departmentFlag;
	public String displayName;
	public String userName;
	public String displayText;
	public String departmentId;
	public String notLocal;
	public String shared;
	public String checkState;
	public String label;
	public String imLevel;
	public String account;
	/** The row of the people picker: 12 can be picked, 13 taken (shown, not picked), 14 not picked. */
	public int status = 12;
	public String engName;
	public String pinyin;
	public String sortLabel;
}
