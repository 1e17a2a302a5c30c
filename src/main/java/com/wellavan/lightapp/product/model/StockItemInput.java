package com.wellavan.lightapp.product.model;

import java.io.Serializable;

/**
 * One product line of a stock count (盘点): what the user counted (product, unit, count, batch)
 * and, in a saved count, the book, real and difference stock the server sends back.
 */
public class StockItemInput implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 商品ID */
	private String productId;
	/** 单位ID */
	private String unitId;
	/** 盘点数量 */
	private Double count;
	/** 批次号 */
	private String batchNo;

	/** 商品名称 */
	public String prodName;
	/** 规格 */
	public String spec;
	/** 商品名称+规格 */
	public String nameSpec;
	/** 商品属性 */
	public String propValues;
	/** 当前（账面）库存 */
	public String currentStock;
	/** 实际库存 */
	public String actualStock;
	/** 差异库存 */
	public String differenceStock;
	/** 基本单位差异数量 */
	public double differenceBaseUnitStock;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getId() {
		return getProductId();
	}

	public void setProdId(String prodId) {
		setProductId(prodId);
	}

	public String getUnitId() {
		return unitId;
	}

	public void setUnitId(String unitId) {
		this.unitId = unitId;
	}

	public Double getCount() {
		return count;
	}

	public void setCount(Double count) {
		this.count = count;
	}

	public String getBatchNo() {
		return batchNo;
	}

	public void setBatchNo(String batchNo) {
		this.batchNo = batchNo;
	}

	public String getCurrentStock() {
		return currentStock;
	}

	/** 实际库存：服务端返回的值，新盘点时为录入的盘点数量 */
	public String getActualStock() {
		if (actualStock == null && count != null) {
			return String.valueOf(count);
		}
		return actualStock;
	}

	public String getDifferenceStock() {
		return differenceStock;
	}
}
