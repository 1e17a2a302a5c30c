/*
 * Extends the product item's JSON parsing with a numeric quantity and a unit copied from the
 * inherited unit name.
 */
package com.wellavan.lightapp.store.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.product.model.ProductItem;

public class ProductQuantity extends ProductItem implements Serializable{
	public String unit;             //单位
    public double qty;				//数量
    
    public String getUnit(){
    	// Null unit becomes an empty string for display.
    	return unit == null ? "" : unit;
    }
    
    @Override
	public void parseJson(JSONObject obj) throws JSONException {
		super.parseJson(obj);
		
		if (obj.has("qty")) {
			try {
				// A missing or unparsable "qty" leaves quantity at 0; for example "2.5" gives 2.5
				// and "abc" gives 0.
				qty = Double.parseDouble(obj.getString("qty"));
			} catch (Exception e) {
				qty = 0;
			}
		} else {
			qty = 0;
		}
		// Runs after super.parseJson, so unit takes whatever unitName holds once the base parsing
		// is done.
		unit = unitName;
	}
}
