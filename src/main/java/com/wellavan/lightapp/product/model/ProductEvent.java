package com.wellavan.lightapp.product.model;

public class ProductEvent extends java.util.Observable {
}
