package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 配送单：配送列表、配送确认列表和配送详情的回复填写。
 */
public class Bill implements Serializable {
	public String empId = "";// 配送计划ID（回复里的 id）
	public String billId = "";
	public String billNo = "";
	public String billType = "";// 1销售单，其它为退货单
	public String billTime = "";
	public String cmId = "";
	public String cmName = "";
	public String empName = "";
	public String distributeEmpName = "";
	public String distributeStatus = "";// 0未配送，1已配送
	public String planDistributeDate = "";
	public String realDistributeTime = "";
	public String totalAmount = "";
	public String totalNum = "";
	public String writeOffAmount = "";// 已收款
	public String unWriteOffAmount = "";// 欠款
	public String sentId = "";
	public String modifyTime = "";
	public String billModifyTime = "";
	public String address = "";
	public String distance = "";
	public String linkman = "";
	public String linkmanMobile = "";
	public List<BillProduct> products = new ArrayList<BillProduct>();
}
