/*
 * Parses a JSON product-list reply. When the top-level "code" is "1", it records "total" and turns
 * each "data" element into a Product through Product.parseJson; otherwise it keeps "message".
 * accepts returns true for any JSON reply carrying "code", and false for non-JSON text, a missing
 * "code", or any error thrown while reading the array.
 */
package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.order.request.OrderResponse;
import com.wellavan.lightapp.product.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductListResponse extends OrderResponse {

    public String code;
    public String message;
    public int total;
    private boolean loaded = false;

    public List<Product> products = new ArrayList<Product>();

    public ProductListResponse() {
        super(105);
    }

    @Override
    public boolean accepts(String content) {
        try {
            JSONObject json = new JSONObject(content);
            if (json.has("code")) {
                code = json.getString("code");
                if ("1".equalsIgnoreCase(code)) {
                    if (json.has("total")) {
                        total = json.getInt("total");
                    }
                    if (json.has("data")) {
                        // Clearing before refilling keeps products from piling up across calls.
                        // The list is cleared only when "data" is present, and an exception
                        // partway through leaves it partly filled while accepts returns false.
                        products.clear();
                        JSONArray array = json.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject productJson = array.getJSONObject(i);
                            Product product = new Product();
                            product.parseJson(productJson);
                            products.add(product);
                        }
                    }
                } else {
                    if (json.has("message")) {
                        message = json.getString("message");
                    }
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }
}
