package com.wellavan.lightapp.dinghuohui.model;

import com.wellavan.base.db.jxccache.DingHuoHuiPd;

/**
 * 订货会订单明细：订单详情接口 details 的一行。
 * <p>
 * 明细列表（ProductListAdapter）按记录的通用字段读取，所以这些 setter 同时写入对应字段：
 * 商品 id 写入 itemName，录入单位写入 unit，单价写入 unitPrice，数量写入 taxPrice，
 * 已还数量写入 volume，未还数量写入 discount，赠品标记写入 enabled。
 */
public class BookOrderItem extends DingHuoHuiPd {
	private static final long serialVersionUID = 1L;

	private String detailId;
	private String orderId;
	private String prodId;
	private String prodName;
	private String baseUnit;
	private Double baseUnitNum;
	private String inputUnit;
	private String inputUnitName;
	private Double num;
	private Double price;
	private Double backNum;
	private Double stayBackNum;
	private boolean gift;

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
		setItemName(prodId);
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getBaseUnit() {
		return baseUnit;
	}

	public void setBaseUnit(String baseUnit) {
		this.baseUnit = baseUnit;
	}

	public Double getBaseUnitNum() {
		return baseUnitNum;
	}

	public void setBaseUnitNum(Double baseUnitNum) {
		this.baseUnitNum = baseUnitNum;
	}

	public String getInputUnit() {
		return inputUnit;
	}

	public void setInputUnit(String inputUnit) {
		this.inputUnit = inputUnit;
		setUnit(inputUnit);
	}

	public String getInputUnitName() {
		return inputUnitName;
	}

	public void setInputUnitName(String inputUnitName) {
		this.inputUnitName = inputUnitName;
	}

	public Double getNum() {
		return num;
	}

	public void setNum(Double num) {
		this.num = num;
		setTaxPrice(num);
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
		setUnitPrice(price);
	}

	public Double getBackNum() {
		return backNum;
	}

	public void setBackNum(Double backNum) {
		this.backNum = backNum;
		setVolume(backNum);
	}

	public Double getStayBackNum() {
		return stayBackNum;
	}

	public void setStayBackNum(Double stayBackNum) {
		this.stayBackNum = stayBackNum;
		setDiscount(stayBackNum);
	}

	public boolean isGift() {
		return gift;
	}

	public void setGift(boolean gift) {
		this.gift = gift;
		setEnabled(gift);
	}
}
