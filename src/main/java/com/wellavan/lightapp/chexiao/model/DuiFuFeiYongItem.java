package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 对付费用单：列表和详情的回复填写。
 */
public class DuiFuFeiYongItem implements Serializable {
	public String id = "";
	public String code = "";// 流水号
	public String contactEntityName = "";// 客户
	public String typeName = "";// 费用类型
	public String amount = "";
	public String businessDate = "";
	public String businessTime = "";
	public String createTime = "";
	public String empName = "";
	public String confirmStatus = "";// 0待审核，1已审核，2作废
	public String creatorName = "";
	public String modifyTime = "";
	public String remark = "";
	/** 打印标题 */
	public String title = "";
	public HashMap<String, String> values = new HashMap<String, String>();
	/** The same map as values, under the names the print templates read it by. */
	public HashMap<String, String> extras = values;
	public HashMap<String, String> fields = values;
	public HashMap<String, String> allDataMap = values;
}
