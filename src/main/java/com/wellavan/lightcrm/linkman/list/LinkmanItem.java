package com.wellavan.lightcrm.linkman.list;

import java.io.Serializable;

/**
 * One contact person of a customer. The offline data fills the column fields value2..value18
 * (cm_id, cm_name, sex, birthday, qq, wechat, job, mobile, name, telephone, office_phone, fax,
 * email, remark, sort_key, name_py, is_main); fromColumns() copies them into the named fields
 * the contact screens show.
 */
public class LinkmanItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String namePy;
	public String sortKey;
	public String sortLetter;
	public String indexLetter;
	public String customerId;
	public String customerName;
	public String tradeType;
	public String sex;
	public String birthday;
	public String qq;
	public String wechat;
	public String job;
	public String department;
	public String mobile;
	public String telephone;
	public String officePhone;
	public String fax;
	public String email;
	public String remark;
	public String isMain;

	public String value2, value3, value4, value5, value6, value7, value8;
	public String value11, value12, value13, value14, value15, value18;

	/** Copies the offline column fields into the named ones; returns this. */
	public LinkmanItem fromColumns() {
		if (value2 == null && value3 == null && indexLetter == null) {
			return this;
		}
		customerId = value2;
		customerName = value3;
		sex = value4;
		birthday = value5;
		qq = value6;
		wechat = value7;
		job = value8;
		telephone = value11;
		officePhone = value12;
		fax = value13;
		email = value14;
		remark = value15;
		isMain = value18;
		sortLetter = indexLetter;
		return this;
	}
}
