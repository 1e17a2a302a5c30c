/*
 * Bean for one attribute with a name, code and value plus a checked flag; the strings start empty
 * and the flag false, so getters return non-null until a setter stores null.
 */
package com.wellavan.lightapp.visit.model;

public class VisitAttrInfo {

	/**
	 * 属性名称
	 */
	private String name = "";

	/**
	 * 属性编码
	 */
	private String code = "";

	/**
	 * 属性值
	 */
	private String value = "";

	/**
	 * 是否选中
	 */
	private boolean isChecked = false;

	public VisitAttrInfo() {

	}

	/**
	 * Leaves the checked flag false.
	 */
	public VisitAttrInfo(String name, String code, String value) {

		this.name = name;
		this.code = code;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public void setChecked(boolean isChecked){
		this.isChecked = isChecked;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isChecked() {
		return isChecked;
	}
}
