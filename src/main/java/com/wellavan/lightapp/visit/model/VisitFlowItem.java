package com.wellavan.lightapp.visit.model;

import java.io.Serializable;

/**
 * 拜访记录中已执行的一个拜访步骤：步骤（功能）、提交的数据 id、内容摘要和提交时间。
 */
public class VisitFlowItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 提交的数据 id（dataId 与 id 相同） */
	public String id = "";
	public String dataId = "";
	public String funcId = "";
	public String funcName = "";
	/** 查看地址 */
	public String url = "";
	public String content = "";
	/** "1"：自定义表单 */
	public String formFlag = "";
	/** 提交时间（time 与 submitTime 相同） */
	public String submitTime = "";
	public String time = "";
}
