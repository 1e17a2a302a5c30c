package com.wellavan.lightapp.product.model;

/**
 * Which van-sale list a product picker shows: all products, sale (销售), return (退货) or
 * exchange (换货) products.
 */
public enum ProductDisplayMode {
	ALL, PDXS, PDTH, PDHH
}
