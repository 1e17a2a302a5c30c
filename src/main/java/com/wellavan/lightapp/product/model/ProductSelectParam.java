package com.wellavan.lightapp.product.model;

public class ProductSelectParam implements java.io.Serializable {
}
