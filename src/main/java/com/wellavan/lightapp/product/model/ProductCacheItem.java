/*
 * A cart line (CartItem) that can be built as a copy of another line. The copy constructor moves
 * each base field over through its setter, including the product, count, unit and gift fields. It
 * then appends the source's extraList entries and merges its extraMap.
 */
package com.wellavan.lightapp.product.model;

import com.wellavan.base.db.jxccache.CartItem;

public class ProductCacheItem extends CartItem
{
    
    public ProductCacheItem()
    {
        super();
    }
    
    /**
     * The argument must not be null, since its getters are called without a check.
     */
    public ProductCacheItem(CartItem item)
    {
        setCode(item.getCode());
        setId(item.getId());
        setProductType(item.getProductType());
        setName(item.getName());
        setShortName(item.getShortName());
        setPrice(item.getPrice());
        setOrderIndex(item.getOrderIndex());
        setSpec(item.getSpec());
        setUnitName(item.getUnitName());
        setStatus(item.getStatus());
        setBarcode(item.getBarcode());
        setBrandName(item.getBrandName());
        setCategoryId(item.getCategoryId());
        setCategoryName(item.getCategoryName());
        setImageUrl(item.getImageUrl());
        setWeight(item.getWeight());
        setEnabled(item.getEnabled());
        setVolume(item.getVolume());
        setBaseUnitId(item.getBaseUnitId());
        setBaseUnitName(item.getBaseUnitName());
        setPackUnitId(item.getPackUnitId());
        setPackUnitName(item.getPackUnitName());
        setPackRatio(item.getPackRatio());
        setMidUnitId(item.getMidUnitId());
        setMidUnitName(item.getMidUnitName());
        setMidRatio(item.getMidRatio());
        setRemark(item.getRemark());
        setPinyin(item.getPinyin());
        setOrigin(item.getOrigin());
        setShelfLife(item.getShelfLife());
        setBrief(item.getBrief());
        setUpdateTime(item.getUpdateTime());
        // The line's product, count, unit and gift flag, which an order line is built from.
        setProductId(item.getProductId());
        setCount(item.getCount());
        setQuantity(item.getQuantity());
        setInputUnit(item.getInputUnit());
        setIsCuXiaoGift(item.getIsCuXiaoGift());
        
        // addAll and putAll copy the entries into this item's extraList and extraMap next to
        // whatever they already held. For a key already present, putAll keeps the source's value.
        extraList.addAll(item.extraList);
        extraMap.putAll(item.extraMap);
    }
    
}
