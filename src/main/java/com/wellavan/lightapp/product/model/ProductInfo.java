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
    
    /**
     * The product id: the field the product labels read, or the cart line's id for a line built
     * from the cart (the field's initializer runs after the cart line's constructor).
     */
    @Override
    public String getProductId()
    {
        return StringUtils.isEmpty(productId) ? super.getProductId() : productId;
    }

    /** The product id as the order replies send it (the line's own id stays the cart key). */
    public void setId(String id)
    {
        this.productId = id;
        setProductId(id);
    }
    
    /** The line's product id, also in the field the product lookups of the lines read (productId). */
    @Override
    public void setProductId(String id)
    {
        super.setProductId(id);
        this.productId = id;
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

	// ---- members the callers use ----
	public String propDetail;
	public Double sysPrice;
	public String num;
	public String className;
	public String productSpec;
	public String productCode;
	public String productProp;
	public boolean tagNew;
	public boolean tagHot;
	public boolean tagGift;
	public boolean tagSale;
	public String saleStatus;
	public String numWithUnit;
	public String nameSpec;
	public String propValues;
	public String displayName;
	public String orderNumText;
	public String sentNum;
	public String sentAmount;
	public String storeNum;
	public String prop;
	public String formatNum;
	/** The reply's own values of the product: the extras the print templates read. */
	public HashMap<String, String> rawValues = extras;
	public String confirmAmount;
	public String orderAmount;
	public String orderCount;
	public String sentCount;
	public String shippedCount;
	public String shippedAmount;
	public HashMap<String, String> attributes = new HashMap<String, String>();
	public String barcodeNo;
	public String formatOrderCount;
	public String specText;
	public String formatSentNum;
	public String formatSignNum;
	public String signNum;
	public String inboundCount;
	public HashMap<String, String> countPairs = new HashMap<String, String>();
	public String specDesc;
	public String receiveNum;
	public HashMap<String, com.wellavan.lightapp.chexiao.model.ChexiaoContact> extColumns = new HashMap<String, com.wellavan.lightapp.chexiao.model.ChexiaoContact>();
	public boolean isNew;
	public boolean isHot;
	public boolean isGift;
	public boolean isSale;
	public List<ProductInfo> batches = new ArrayList<ProductInfo>();
	public HashMap<String, String> rawData = extras;
	public String numUnit;
	public HashMap<String, String> extraFields = new HashMap<String, String>();
	public String prodId;
	public String prodName;
	public String prodPropValues;
	public String productRemarks;
	public boolean ext;
	public boolean miss;
	public boolean notExt;
	public boolean notMiss;
	public Double qty;
	public String remarks;
	public String value;
	public String subValue;
	public String sendCount;
	public String detailId;
	public double orderNum;
	public double awaitSend;
	public String cacheType;
	public String scDate;
	public String dqDate;
	public String summary;
	public long copyTime;
	public String saleType;
	public double priceRate;
	public String reason;
	public String bookId;
	public String bookDetailId;
	public double ticketNum;
	public Boolean bzwei;
	public String stock;
	public String defaultRemark;
	public String orderUnit;

	/** The confirmed count of an order line: the line's count. */
	public Double getConfirmCount() {
		return getCount();
	}

	/** The price of an order line: the line's price. */
	public void setOrderPrice(Double value) {
		setPrice(value);
	}

	public void setOrderPrice(double value) {
		setPrice(value);
	}

	public void setOrderPrice(String value) {
		setPrice(StringUtils.parseDouble(value, 0));
	}

	public void setProductRemarks(String value) {
		this.productRemarks = value;
	}


	public Boolean isBzwei() {
		return bzwei;
	}

	public Boolean isBzwai() {
		return ext;
	}

	public void setExt(boolean value) {
		this.ext = value;
	}

	public void setMiss(boolean value) {
		this.miss = value;
		setSelected(!value);
	}

	public void setNotExt(boolean value) {
		setIsExt(!value);
	}

	public void setNotMiss(boolean value) {
		setIsMiss(!value);
	}

	public void setQty(Double value) {
		this.qty = value;
	}

	public void setQty(double value) {
		this.qty = value;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setSubValue(String value) {
		this.subValue = value;
	}

	public void setSendCount(String value) {
		this.sendCount = value;
	}

	public String getSendCount() {
		return sendCount;
	}

	public void setConfirmCount(Double value) {
		setCount(value);
	}

	public void setConfirmCount(double value) {
		setCount(value);
	}

	/** The ordered count: as the server sent it, or else the count of the cart line. */
	public Double getOrderCount() {
		return StringUtils.isEmpty(orderCount) ? getCount() : StringUtils.parseDoubleObject(orderCount);
	}

	/** The line's quantity (the totals read it): the ordered count, as getOrderCount gives it. */
	@Override
	public Double getQuantity() {
		return getOrderCount();
	}

	public void setSentNum(double value) {
		this.sentNum = String.valueOf(value);
	}

	public void setIsGift(boolean value) {
		this.isGift = value;
	}

	public void setDetailId(String value) {
		this.detailId = value;
	}

	public String getSentNum() {
		return sentNum;
	}

	/** The stock of the line's product in the warehouse (the count put under its key). */
	public String getStock(String warehouse) {
		return getCount(warehouse) == null ? null : String.valueOf(getCount(warehouse));
	}

	public String getStock() {
		return stock;
	}

	/** What is left to send of the line (the order reply's await_send). */
	public String getUnsentNum() {
		return String.valueOf(awaitSend);
	}

	public String getDetailId() {
		return detailId;
	}

	/** The unit sent in: the line's unit (the ordered unit sets it). */
	public String getSentInputUnit() {
		return getInputUnit();
	}

	public String getDescription() {
		return description;
	}

	/** The name of the unit the line was ordered in: the line's unit name (getUnitName). */
	public void setOrderInputUnitName(String value) {
		setInputUnitName(value);
	}

	public void setOrderNum(double value) {
		this.orderNum = value;
	}

	public void setAwaitSend(double value) {
		this.awaitSend = value;
	}

	/** The unit the line was ordered in: the line's unit (getUnitId). */
	public void setOrderInputUnit(String value) {
		setInputUnit(value);
	}

	public String getDefaultRemark() {
		return defaultRemark;
	}

	/** The line's unit (setUnitCode and the ordered unit set it). */
	public String getUnitCode() {
		return getUnitId();
	}

	/** The count to send of the line (getSentNum), null while none is set. */
	public Double getFhQuantity() {
		return StringUtils.isEmpty(sentNum) ? null : StringUtils.parseDoubleObject(sentNum);
	}

	/** The ordered count (the order reply's order_num). */
	public Double getOrderQuantity() {
		return orderNum;
	}

	public void setFhQuantity(double value) {
		this.sentNum = String.valueOf(value);
	}

	public Double getOrderPrice() {
		return getPrice();
	}

	/** The count of the line (getCount), as the count inputs set it. */
	public void setCountValue(double value) {
		setCount(value);
	}

	public void setCountValue(Double value) {
		setCount(value);
	}

	public Double getCountValue() {
		return getCount();
	}

	public void setCacheType(String value) {
		this.cacheType = value;
	}

	/** The unit the line is ordered in: the cart line's unit id. */
	public String getOrderUnit() {
		return getUnitId();
	}

	public void setOrderCount(double value) {
		this.orderCount = String.valueOf(value);
	}

	/** The key of a line: its product and, for a batch line, the batch. */
	public String getKey() {
		return StringUtils.isEmpty(batchNo) ? getProductId() : getProductId() + "_" + batchNo;
	}

	public String getSignNum() {
		return signNum;
	}

	/** The unit signed in: the unit the goods were sent in (the reply's sent_input_unit, which model holds). */
	public String getSignInputUnit() {
		return model;
	}

	public void setScDate(String value) {
		this.scDate = value;
	}

	public void setDqDate(String value) {
		this.dqDate = value;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setFormatNum(String value) {
		this.formatNum = value;
	}

	public void setSummary(String value) {
		this.summary = value;
	}

	public String getUnitProductId() {
		return getProductId();
	}

	public void setCopyTime(long value) {
		this.copyTime = value;
	}

	/** The line's sale type, kept where the save reads it (getSaleType). */
	public void setSaleType(String value) {
		setSaleTypeId(value);
	}

	public void setPriceRate(double value) {
		this.priceRate = value;
	}

	public void setReason(String value) {
		this.reason = value;
	}

	public void setBookId(String value) {
		this.bookId = value;
	}

	public void setBookDetailId(String value) {
		this.bookDetailId = value;
	}

	public String getTicketNumber() {
		return getTicketNum() == null ? null : String.valueOf(getTicketNum());
	}

	public void setTicketNum(double value) {
		this.ticketNum = value;
	}

	public Boolean isPromo() {
		return isGift();
	}

	public String getPromoFlag() {
		return getPromotionId();
	}

}
