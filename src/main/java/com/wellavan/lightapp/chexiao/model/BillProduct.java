package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;

/**
 * 配送单上的一个商品；num 是本次配送数量，initialNum 是单据原数量。
 */
public class BillProduct implements Serializable {
	public String detailId = "";
	public String prodId = "";
	public String prodName = "";
	public String spec = "";
	public String inputUnit = "";
	public String inputUnitName = "";
	public Boolean isGift = Boolean.FALSE;
	public Double num;
	public Double initialNum;
	public Double price;
	public boolean distributableToday;
}
