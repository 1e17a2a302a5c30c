package com.wellavan.lightapp.order.model;

public class OrderQuery {
}
