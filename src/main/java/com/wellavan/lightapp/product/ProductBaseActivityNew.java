package com.wellavan.lightapp.product;

import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * Base of the newer product pickers (recent products); what they share comes from WqBaseActivity.
 */
public class ProductBaseActivityNew extends WqBaseActivity {
}
