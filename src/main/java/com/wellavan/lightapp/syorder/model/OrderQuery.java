package com.wellavan.lightapp.syorder.model;

public class OrderQuery {
}
