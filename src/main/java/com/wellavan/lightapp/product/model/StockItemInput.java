package com.wellavan.lightapp.product.model;

public class StockItemInput implements java.io.Serializable {
}
