package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 对付货物单据：列表回复填一行的摘要，详情回复填 id、修改时间、是否需审核和各字段的值。
 */
public class CarInfo implements Serializable {
	public String id = "";
	public String number = "";// 单号
	public String cmName = "";
	public String businessType = "";
	public String prodName = "";
	public String date = "";
	public String submitName = "";
	public String hcStatus = "";// 1被红冲，2红冲
	public String status = "";// 0待审核，1已审核，2作废
	public String modifyTime = "";// 确认时回传
	public boolean needVerify;
	public HashMap<String, String> values = new HashMap<String, String>();
	/** The same map as values, under the name the print template reads it by. */
	public HashMap<String, String> extras = values;
	/** 打印标题 */
	public String title = "";
}
