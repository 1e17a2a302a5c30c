package com.wellavan.lightapp.product.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.jxccache.CartItem;

/**
 * Product view model with free-form display fields and per-key count values.
 */
public class ProductInfo extends ProductCacheItem
{
    /**
     * These fields shadow like-named data in the base item, so the copy constructor does not fill
     * them.
     */
    public String productId = "";
    
    public String productName = "";
    
    public String categoryId = "";
    
    public String categoryName = "";
    
    public String brand = "";
    
    public String spec = "";
    
    public String unit = "";
    
    public String barcode = "";
    
    public String imageUrl = "";
    
    public String description = "";
    
    public String origin = "";
    
    public String supplier = "";
    
    public String storage = "";
    
    public String shelfLife = "";
    
    public String remark = "";
    
    public String color = "";
    
    public String size = "";
    
    public String model = "";
    
    public String material = "";
    
    public boolean hasDiscount;
    
    public String batchNo = "";
    
    public String serialNo = "";
    
    public String expireDate = "";
    
    public String startDate = "";
    
    public String endDate = "";
    
    public String tag = "";
    
    public boolean enabled;
    
    public boolean taxable;
    
    public boolean trackStock;
    
    public double ratio;
    
    public Double price;
    
    public Double unitPrice;
    
    public double cost;
    
    public Double minPrice;
    
    public Double maxPrice;
    
    public Double listPrice;
    
    public List<ProductInfo> variants = new ArrayList<ProductInfo>();
    
    public HashMap<String, String> extras = new HashMap<String, String>();
    
    /**
     * Two entries per key, with the suffixes "format_count" and "count" appended to the key.
     */
    private HashMap<String, String> countValues = new HashMap<String, String>();
    
    public ProductInfo()
    {
        super();
    }
    
    public ProductInfo(CartItem item)
    {
        super(item);
    }
    
    // Stores the formatted and the raw count under the given key; empty keys are ignored
    public void putCountPair(String key, String formatCount, String count)
    {
        if (!StringUtils.isEmpty(key))
        {
            // For key "a" this stores "aformat_count" and "acount"; keys are joined without a
            // separator, so distinct keys could collide.
            countValues.put(key + "format_count", formatCount);
            countValues.put(key + "count", count);
        }
    }
    
    public String getFormatCount(String key)
    {
        return countValues.get(key + "format_count");
    }
    
    /**
     * Null when nothing was stored for the key; otherwise the parsed raw count.
     */
    public Double getCount(String key)
    {
        return countValues.get(key + "count") == null ? null : StringUtils.parseDoubleObject(countValues.get(key + "count"));
    }
    
}
