package com.wellavan.lightapp.product;

public class ProductBaseActivity extends com.wellavan.lightapp.base.WqBaseActivity {
}
