/*
 * A promotion line (PromotionPd) extended with display fields such as names, barcode, spec and
 * unit names. The copy constructor copies base fields one setter at a time. Several setters write
 * both a field of their own and a base field: setNum also sets the quantity, setSource also sets
 * the type, and setPdId sets the product id.
 */
package com.wellavan.lightapp.product.model;

import com.wellavan.base.db.jxccache.PromotionPd;

public class ProductCacheDetail extends PromotionPd
{
    
    public String unitName;
    
    public String productName;
    
    public String barcode;
    
    public ProductCacheDetail()
    {
        super();
    }
    
    /**
     * Copies the listed PromotionPd fields. A null argument gives an empty line, and base fields
     * not set here keep their defaults.
     */
    public ProductCacheDetail(PromotionPd detail)
    {
        if (detail != null)
        {
            setId(detail.getId());
            setQuantity(detail.getQuantity());
            setProductId(detail.getProductId());
            setPrice(detail.getPrice());
            setGift(detail.getGift());
            setUnconventional(detail.getUnconventional());
            setAmount(detail.getAmount());
            setProductCode(detail.getProductCode());
            setUnitId(detail.getUnitId());
            setDiscount(detail.getDiscount());
            setUnitCode(detail.getUnitCode());
            setPromotionId(detail.getPromotionId());
            setType(detail.getType());
            setRemark(detail.getRemark());
            setSortIndex(detail.getSortIndex());
        }
    }

	// ---- members the callers use ----
	public String propDetail;
	public String nameSpec;
	public String propValues;
	public Double basePrice;
	public Double baseUnitNum;
	public String source;
	public boolean tagged;
	public String key;
	public Double priceText;
	public String suffix;
	public String name;
	public String spec;
	/** The count in the unit it was entered in, and that unit's name. */
	public Double num;
	public String inputUnitName;
	public String baseUnit;
	public String baseUnitName;
	public boolean checked;

	public String getUnitName() {
		return unitName;
	}

	public String getSpec() {
		return spec;
	}

	public boolean isChecked() {
		return checked;
	}

	/** The product of the line, as the cache names it. */
	public void setPdId(String productId) {
		setProductId(productId);
	}

	/**
	 * Two overloads, so that both a boxed Double and a plain double can be passed; each one writes
	 * the same value to num and to the base quantity.
	 */
	public void setNum(Double num) {
		this.num = num;
		setQuantity(num);
	}

	public void setNum(double num) {
		this.num = num;
		setQuantity(num);
	}

	public void setInputUnitName(String inputUnitName) {
		this.inputUnitName = inputUnitName;
	}

	public void setBaseUnit(String baseUnit) {
		this.baseUnit = baseUnit;
	}

	public void setBaseUnitName(String baseUnitName) {
		this.baseUnitName = baseUnitName;
	}

	/** A line counts as enabled unless it is an unconventional (off-list) product. */
	public boolean isEnabled() {
		// Boolean.TRUE.equals treats a null flag as false, so a line with no flag is enabled.
		return !Boolean.TRUE.equals(getUnconventional());
	}

	public String getKey() {
		return key;
	}

	/** The count of the product in one group of the promotion (the line's quantity). */
	public Double getGroupQuantity() {
		return getQuantity();
	}

	public Double getPriceText() {
		return priceText;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setBasePrice(Double value) {
		this.basePrice = value;
	}

	public void setBaseUnitNum(Double value) {
		this.baseUnitNum = value;
	}

	/**
	 * source and the base type always receive the same value here.
	 */
	public void setSource(String value) {
		this.source = value;
		setType(value);
	}

	public void setTagged(boolean value) {
		this.tagged = value;
	}

}
