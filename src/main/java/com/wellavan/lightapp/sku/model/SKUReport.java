package com.wellavan.lightapp.sku.model;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述: SKU铺货上报单，列表、详情与提交共用
 */
public class SKUReport implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 上报单ID */
	public String id;
	/** 客户 */
	public String cmId;
	public String cmName;
	/** 标准SKU数 */
	public int stdNum;
	/** 实际SKU数 */
	public int actualNum;
	/** 标准中未铺货的SKU数 */
	public int missNum;
	/** 标准外（额外）SKU数 */
	public int extNum;
	/** 图片，逗号分隔 */
	public String pic;
	/** 上报时间与上报人 */
	public String createTime;
	public String creatorName;
	/** 备注 */
	public String remarks;
	/** 列表翻页游标 */
	public String timestamp;
	/** 上报的商品条码，逗号分隔 */
	public String productIds;
	/** 拜访执行ID、高端拜访单ID */
	public String visitImplementId;
	public String seniorVisitId;
	/** 商品明细 */
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
}
