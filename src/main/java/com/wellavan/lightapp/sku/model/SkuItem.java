/*
 * Extends the product model with four public boolean flags; parseJson only calls the parent, so
 * this class does not fill the flags from JSON.
 */
package com.wellavan.lightapp.sku.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.product.model.ProductItem;

/**
 * 商品信息
 */
public class SkuItem extends ProductItem implements Serializable {

    public boolean firstFlag;
    public boolean secondFlag;
    public boolean thirdFlag;
    public boolean fourthFlag;

    @Override
    public void parseJson(JSONObject ojson) throws JSONException {
        // All parsing is left to ProductItem.
        super.parseJson(ojson);
    }
}
