package com.wellavan.lightapp.terminalcheck.list;

import java.io.Serializable;

/**
 * 终端核查模板：模板 id、名称、对应的自定义表单 id，以及本次拜访是否已执行（"1"）。
 */
public class CheckItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String templateId = "";
	public String templateName = "";
	public String formId = "";
	public String executed = "";
}
