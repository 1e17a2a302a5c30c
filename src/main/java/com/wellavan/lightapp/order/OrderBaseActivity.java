package com.wellavan.lightapp.order;

public class OrderBaseActivity extends com.wellavan.lightapp.base.WqBaseActivity {
}
