package com.wellavan.lightapp.kehu.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An existing customer that looks like the one being added (same name, address or contact);\nmatchType says how it matched, itemType "tab" marks a section header.
 */
public class RepeatCustomer implements Serializable {

	private static final long serialVersionUID = 1L;

	public String name;
	public String code;
	public String addr;
	public String address;
	public String manager;
	public String managerName;
	public String flag;
	public String itemType;
	public String matchType;
	public String keywords;
	public String similarity;
	public String tab;
	public String repeatingField;

	public ArrayList<Linkman> linkmen = new ArrayList<Linkman>();

	/** A contact person of the similar customer. */
	public class Linkman implements Serializable {
		private static final long serialVersionUID = 1L;
		public String name, mobile, isMain;
	}
}
