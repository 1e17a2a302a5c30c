package com.wellavan.lightapp.product.model;

public class ProductCategory implements java.io.Serializable {
}
