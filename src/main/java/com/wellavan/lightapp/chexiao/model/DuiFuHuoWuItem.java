package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;

/**
 * 可兑付货物的一个活动批次；quantity 是用户输入的兑付张数，num 是每张兑付的数量。
 */
public class DuiFuHuoWuItem implements Serializable {
	public String id = "";// 活动ID
	public String name = "";// 活动名称
	public String businessId = "";
	public String prodId = "";
	public String prodName = "";
	public String prodSpec = "";
	public String num = "";
	public String inputUnit = "";
	public String inputUnitName = "";
	public String endDate = "";
	public String runStatus = "";// 1进行中
	public Double quantity;
}
