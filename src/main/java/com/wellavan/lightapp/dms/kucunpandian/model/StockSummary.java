package com.wellavan.lightapp.dms.kucunpandian.model;

import java.io.Serializable;

/**
 *
 * <p>
 * 库存货物概览项. <br>
 * </p>
 */

public class StockSummary implements Serializable{
	
	/* 商品名称 */
	public String name;
	
	/* 商品编码 */
	public String code;
	
	/* 商品ID */
	public String id;
	
	/* 库存数量 */
	public Double stockQuantity;
	
	/* 库存金额 */
	public Double stockAmount;

}
