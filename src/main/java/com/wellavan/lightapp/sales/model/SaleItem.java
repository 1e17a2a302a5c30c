/*
 * Extends a product record with a sale line's price, quantity and note, filled from JSON after the
 * parent's own parsing.
 */
package com.wellavan.lightapp.sales.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.product.model.ProductItem;

/**
 * 
 * 商品明细对象
 *
 *
 */
public class SaleItem extends ProductItem implements Serializable{
	public double price;//价格
	public double qty;	//数量
	public String note;	//商品备注
	/**
	 * Returns an empty string instead of null.
	 */
	public String getNote() {
		return ((note == null ? "" : note));
	}
	public void setNote(String note) {
		this.note = note;
	}

    @Override
    public void fromJson(JSONObject item) throws JSONException {
        super.fromJson(item);
        
        // The value is read as a string and parsed; a missing key or any parse failure leaves 0.
        if(item.has("price")){
            try {
                this.price = Double.parseDouble(item.getString("price"));
            } catch (Exception e) {
                price = 0;
            }
        }else {
            price = 0;
        }

        // Same rule as price: a missing key or an unparsable value such as "abc" gives qty 0.
        if(item.has("qty")){
            try {
                this.qty = Double.parseDouble(item.getString("qty"));
            } catch (Exception e) {
                qty = 0;
            }
        }else {
            qty = 0;
        }

        // Copied from the inherited remark field after super.fromJson has run.
        note = remark;
    }
	
}
