package com.wellavan.lightapp.product.model;

public class PromotionCache implements java.io.Serializable {
}
