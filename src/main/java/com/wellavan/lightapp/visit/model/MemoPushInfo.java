/*
 * Plain holder for one memo reminder: a company name, an address and detail lines, with the detail
 * list starting empty.
 */
package com.wellavan.lightapp.visit.model;

import java.util.ArrayList;
import java.util.List;

public class MemoPushInfo {

	/**
	 * 拜访备忘录提醒的公司名称
	 */
	public String companyName;
	
	/**
	 * 拜访备忘录提醒的详细地址
	 */
	public String address;
	
	/**
	 * 备忘录的详细信息
	 */
	public List<String> details = new ArrayList<String>();
}
