package com.wellavan.lightapp.product;

public class ProductCartManager {
	private static ProductCartManager instance;
	public static ProductCartManager getInstance() {
		if (instance == null) instance = new ProductCartManager();
		return instance;
	}
}
