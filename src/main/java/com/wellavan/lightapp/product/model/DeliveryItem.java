package com.wellavan.lightapp.product.model;

public class DeliveryItem implements java.io.Serializable {
}
