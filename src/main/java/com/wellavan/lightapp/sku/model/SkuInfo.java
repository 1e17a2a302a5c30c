package com.wellavan.lightapp.sku.model;

/**
 * Plain data holder for one product; every field is public and may be null, since nothing here
 * sets or checks them.
 */
public class SkuInfo {
	public String code;//商品编号
	public String name;//商品名称
	public String spec;//规格
	public String unit;//单位
	public String barcode;//条码
	public String remark;//商品备注
	// SKU上报列表的查询条件
	public String cmId;//客户
	public String creatorId;//上报人
	public String startDate;//开始日期
	public String endDate;//结束日期
	public String downward;//"0" 刷新，"1" 加载更多
	public String timestamp;//翻页游标：已加载的首条或末条的时间戳
}
