package com.wellavan.lightapp.product.model;

public class ProductQuery {
	public enum ProductListMode { ALL, PDXS, PDTH, PDHH }
}
