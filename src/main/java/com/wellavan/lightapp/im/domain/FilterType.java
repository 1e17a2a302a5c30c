package com.wellavan.lightapp.im.domain;

/**
 * 待办类型筛选项: the name shown, the type code sent with the list request ("" for all), and
 * whether it is the one picked (checked 1).
 */
public class FilterType {
	public String name;
	public String code;
	public int checked;
}
