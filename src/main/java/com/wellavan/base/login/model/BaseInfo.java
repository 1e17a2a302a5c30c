package com.wellavan.base.login.model;

import java.io.Serializable;

/**
 * 登录用户的基本信息（登录应答 data.baseinfo），随 Intent 以 "mydatainfoObj" 传给主界面。
 */
public class BaseInfo implements Serializable {
	public String sex;
	public String email;
	public String name;
	public String deptName;
	public boolean mobileBind;
	public String pic;
	// 员工编码
	public String code;
	public String mobile;
	public String tenantName;
	public String tenantCode;
	public boolean isVip;
	public boolean hasChild;
	// 账号状态："0"、"2" 为不可用
	public String status;
}
