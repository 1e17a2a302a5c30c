/*
 * Holds one product's descriptive, price and stock fields as strings. It also keeps six item lists
 * by role: order, gift, return, promotion, sample and other.
 */
package com.wellavan.lightapp.chexiao.model;

import com.wellavan.lightapp.product.model.ProductItem;

import java.util.ArrayList;
import java.util.List;

public class ChexiaoProductList {
    public String productId;
    public String productName;
    public String productCode;
    public String barcode;
    public String spec;
    public String unit;
    public String price;
    public String quantity;
    public String amount;
    public String batchNo;
    public String productionDate;
    public String expiryDate;
    public String brand;
    public String category;
    public String imageUrl;
    public String description;
    public String stockQuantity;

    /**
     * Every list is created empty with the object, so readers can iterate without null checks.
     * Each list is a separate instance and holds only what callers add to it.
     */
    public List<ProductItem> orderItems = new ArrayList<>();
    public List<ProductItem> giftItems = new ArrayList<>();
    public List<ProductItem> returnItems = new ArrayList<>();
    public List<ProductItem> promotionItems = new ArrayList<>();
    public List<ProductItem> sampleItems = new ArrayList<>();
    public List<ProductItem> otherItems = new ArrayList<>();
}
