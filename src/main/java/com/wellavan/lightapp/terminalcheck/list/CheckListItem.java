package com.wellavan.lightapp.terminalcheck.list;

import java.io.Serializable;

/**
 * 一条终端核查记录：客户、模板、表单 id、提交人和提交时间。
 */
public class CheckListItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id = "";
	public String cmId = "";
	public String cmCode = "";
	public String cmName = "";
	public String templateName = "";
	public String formId = "";
	public String empName = "";
	public String createTime = "";
}
