package com.wellavan.lightapp.product.model;

import com.wellavan.base.db.jxccache.PromotionPd;

/**
 * Promotion line with extra display fields for unit, product name and barcode that the copy
 * constructor leaves null.
 */
public class ProductCacheDetail extends PromotionPd
{
    
    public String unitName;
    
    public String productName;
    
    public String barcode;
    
    public ProductCacheDetail()
    {
        super();
    }
    
    public ProductCacheDetail(PromotionPd detail)
    {
        // A null source gives an empty detail rather than an exception.
        if (detail != null)
        {
            setId(detail.getId());
            setQuantity(detail.getQuantity());
            setProductId(detail.getProductId());
            setPrice(detail.getPrice());
            setGift(detail.getGift());
            setAmount(detail.getAmount());
            setProductCode(detail.getProductCode());
            setUnitId(detail.getUnitId());
            setDiscount(detail.getDiscount());
            setUnitCode(detail.getUnitCode());
            setPromotionId(detail.getPromotionId());
            setRemark(detail.getRemark());
            setSortIndex(detail.getSortIndex());
        }
    }
    
}
