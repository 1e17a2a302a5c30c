package com.wellavan.lightapp.product;

public class ProductBaseActivityNew extends com.wellavan.lightapp.base.WqBaseActivity {
}
