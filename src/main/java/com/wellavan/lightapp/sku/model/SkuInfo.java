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
}
