/*
 * A promotion (Promotion) with batches, a quantity and display fields, plus a check of whether
 * today falls within its start and end dates. The copy constructor copies the listed Promotion
 * fields. isWithinValidity parses both dates as yyyy-MM-dd, and isInvalid is its negation. Some
 * setters also write a base field: setTitle sets the name and setSource sets the type.
 */
package com.wellavan.lightapp.product.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.wellavan.base.db.jxccache.Promotion;

public class ProductValidity extends Promotion
{
    public List<ProductCacheDetail> batches = new ArrayList<ProductCacheDetail>();
    
    public Double quantity;
    
    public ProductValidity()
    {
        super();
    }
    
    /**
     * A null promotion leaves an empty object.
     */
    public ProductValidity(Promotion promotion)
    {
        if (promotion != null)
        {
            setId(promotion.getId());
            setName(promotion.getName());
            setType(promotion.getType());
            setStartDate(promotion.getStartDate());
            setEndDate(promotion.getEndDate());
            setDescription(promotion.getDescription());
            setCustomerTypes(promotion.getCustomerTypes());
            setOrgIds(promotion.getOrgIds());
            setUpdateTime(promotion.getUpdateTime());
        }
    }
    
    // True when today lies between the start and end dates, both inclusive
    public boolean isWithinValidity()
    {
        // Without an end date the result is false, even if a start date exists. A parse failure,
        // including a null start date, is caught and also ends in false.
        if (getEndDate() != null)
        {
            try
            {
                boolean within = false;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Calendar end = Calendar.getInstance();
                end.setTime(sdf.parse(getEndDate()));
                Calendar start = Calendar.getInstance();
                start.setTime(sdf.parse(getStartDate()));
                Calendar now = Calendar.getInstance();
                // Formatting today's date and parsing it back drops the time of day, so a start or
                // end date of today compares equal to now. Without this step, an end date of today
                // would fall before now and the promotion would count as expired.
                now.setTime(sdf.parse(sdf.format(now.getTime())));
                if (start.getTimeInMillis() <= now.getTimeInMillis())
                {
                    if (end.getTimeInMillis() >= now.getTimeInMillis())
                    {
                        within = true;
                    }
                }
                return within;
            }
            catch (Exception ex)
            {
            }
        }
        return false;
    }

	// ---- members the callers use ----
	public List<ProductCacheDetail> products = new ArrayList<ProductCacheDetail>();
	public Double count;
	public String productId;
	public String batch;
	public double promotionNum;
	public List prods = new ArrayList();
	public List details = new ArrayList();
	public String title;
	public double promotionPrice;
	public double price;
	public String source;
	public String giftType;
	public String calcModeText;
	public String unit;
	public String images;
	public boolean valid;

	public String getUnit() {
		return unit;
	}

	public double getPrice() {
		return price;
	}

	public String getImages() {
		return images;
	}

	public void setTitle(String value) {
		this.title = value;
		setName(value);
	}

	public void setPromotionPrice(double value) {
		this.promotionPrice = value;
	}

	/**
	 * This overload unboxes its argument, so a null value throws NullPointerException.
	 */
	public void setPromotionPrice(Double value) {
		this.promotionPrice = value;
	}

	/**
	 * Derived from the dates, whereas isValid returns the stored valid field; the two are
	 * independent and can disagree.
	 */
	public boolean isInvalid() {
		return !isWithinValidity();
	}

	/** How the promotion gives its gifts: its gift type. */
	public String getFeeType() {
		return giftType;
	}

	public boolean isValid() {
		return valid;
	}

	public void setPrice(double value) {
		this.price = value;
	}

	/** How the promotion's gifts are shown: by its gift type. */
	public String getDisplayType() {
		return giftType;
	}

	/**
	 * Boxes the stored double, so it never returns null.
	 */
	public Double getPromoPrice() {
		return promotionPrice;
	}

	public void setSource(String value) {
		this.source = value;
		setType(value);
	}

	public void setGiftType(String value) {
		this.giftType = value;
	}

	public void setCalcModeText(String value) {
		this.calcModeText = value;
	}

	/**
	 * Returns the productId field declared in this class, which the copy constructor does not
	 * fill.
	 */
	public String getProductId() {
		return productId;
	}

	/**
	 * Returns the quantity field declared here, which the copy constructor leaves null.
	 */
	public Double getQuantity() {
		return quantity;
	}

}
