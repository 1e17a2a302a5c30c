package com.wellavan.lightapp.product.model;

public class ProductItem {
}
