/*
 * Product model used by the product pickers and caches, built on ProductEntity's stored columns. A
 * Product is filled from a ProductInfo, copied from another Product, or parsed from a JSON object,
 * and it adds picker state such as minimum and maximum quantity, status and the chosen unit. Many
 * accessors further down are aliases that read or write the inherited columns under other names,
 * and setNum, setStock and setEnableStock all write the same sale count. Equality and hash code
 * follow the id, so hash sets and maps of products merge products that share a non-empty id.
 */
package com.wellavan.lightapp.product.model;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.ProductEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class Product extends ProductEntity {
	public double minNum; //最小数量
	public double maxNum; //最大数量
	public String status; //状态
	public String selectUnit; //选择的单位
	/**
	 * nameSpec and spec are this class's own public fields; setFromInfo and copyFrom assign them
	 * directly, next to their calls to setSpec and setNameSpec.
	 */
	public String nameSpec;
	public String spec;
	
	public Product() {
		
	}
	
	/**
	 * Same as new Product() followed by setFromInfo(info); info must not be null, since
	 * setFromInfo reads it at once.
	 */
	public Product(ProductInfo info) {
		setFromInfo(info);
	}
	
	/**
	 * A null p yields an empty product, since copyFrom ignores null.
	 */
	public Product(Product p) {
		copyFrom(p);
	}
	
	public static String emptyIfNull(String value) {
		// null, "" and the text "null" all become ""; any other value, such as "Tea", is returned
		// as is.
		return TextUtils.isEmpty(value) || "null".equals(value) ? "" : value;
	}
	
	/**
	 * Fills this product from a ProductInfo. The second setId call replaces the first, so the id
	 * ends up holding the line's product id (getPId).
	 */
	public void setFromInfo(ProductInfo info) {
		setId(info.getId() == null ? null : String.valueOf(info.getId()));
		setId(info.getPId());
		// The mapping is fixed field by field: the name comes from productId, the spec from
		// categoryId, the name-spec from categoryName, the class name from spec, the code from
		// imageUrl and the barcode from description.
		setName(info.productId);
		setSpec(info.categoryId);
		setNameSpec(info.categoryName);
		setClassName(info.spec);
		setCode(info.imageUrl);
		setBarcode(info.description);
		setBrand(info.origin);
		setSupplier(info.supplier);
		setSaleStatus(info.storage);
		// The store count is parsed from the info's shelfLife text.
		setStoreCount(StringUtils.parseDouble(info.shelfLife));
		// The hot, new, gift and sale tags come from hasDiscount, enabled, taxable and trackStock,
		// in that order.
		setTagHot(info.hasDiscount);
		setTagNew(info.enabled);
		setTagGift(info.taxable);
		setTagSale(info.trackStock);
		setUnit(info.remark);
		
		// The public fields take the info's brand and code last.
		nameSpec = info.brand;
		spec = info.getCode();
	}
	
	public void copyFrom(Product p) {
		// A null source leaves this product unchanged.
		if (p == null) return;

		// Inherited values go through the source's getters, so the copy gets what they return;
		// getName, for example, gives "" where the stored name is null or "null".
		setId(p.getId());
		setName(p.getName());
		setCode(p.getCode());
		setBarcode(p.getBarcode());
		setSpec(p.getSpec());
		setClassId(p.getClassId());
		setClassName(p.getClassName());
		setProductPic(p.getProductPic());
		setPrice(p.getPrice());
		setCmPrice(p.getCmPrice());
		setLowPrice(p.getLowPrice());
		setChangeNum(p.getChangeNum());
		setReturnNum(p.getReturnNum());
		setCurrentStock(p.getCurrentStock());
		setSuggestPrice(p.getSuggestPrice());
		setDisPrice(p.getDisPrice());
		setCostPrice(p.getCostPrice());
		setBigPkgUnit(p.getBigPkgUnit());
		setBigPkgNum(p.getBigPkgNum());
		setUnit(p.getUnit());
		setBrand(p.getBrand());
		setTagNew(p.getTagNew());
		setTagHot(p.getTagHot());
		setTagGift(p.getTagGift());
		setTagSale(p.getTagSale());
		setProductRemarks(p.getProductRemarks());
		setSaleStatus(p.getSaleStatus());
		setValidPeriod(p.getValidPeriod());
		setSaleTag(p.getSaleTag());
		setStoreCount(p.getStoreCount());
		setWeight(p.getWeight());
		setNameSpec(p.getNameSpec());
		setPropDetail(p.getPropDetail());
		setProps(p.getProps());

		// Of this class's own fields only status, minNum, maxNum, selectUnit, nameSpec and spec
		// are copied; the caller fields declared further down, such as num, enableNum and
		// unitRatio, are not, so new Product(p) leaves them at their defaults (unitRatio 1).
		status = p.status;
		minNum = p.minNum;
		maxNum = p.maxNum;
		selectUnit = p.selectUnit;
		
		nameSpec = p.nameSpec;
		spec = p.spec;
		
		setShelfLife(p.getShelfLife());
		setVariants(p.getVariants());
		setPurchaseLimit(p.getPurchaseLimit());
		setSalePrice(p.getSalePrice());
		setGiftTag(p.getGiftTag());
		setRatio(p.getRatio());
		setHasDiscount(p.getHasDiscount());
		setBatchNo(p.getBatchNo());
		setExpireDate(p.getExpireDate());
		setStartDate(p.getStartDate());
		setUnitPrice(p.getUnitPrice());
		setTaxable(p.getTaxable());
		setExtras(p.getExtras());
	}

	public void parseJson(JSONObject json) throws JSONException {
		// A missing text key becomes "", while the numeric keys below become null when absent.
		setId(json.has("id") ? json.getString("id") : "");
		setName(json.has("name") ? json.getString("name") : "");
		setCode(json.has("code") ? json.getString("code") : "");
		setBarcode(json.has("barcode") ? json.getString("barcode") : "");
		setSpec(json.has("spec") ? json.getString("spec") : "");
		setNameSpec(json.has("name_spec") ? json.getString("name_spec") : "");
		setClassId(json.has("classId") ? json.getString("classId") : "");
		setClassName(json.has("className") ? json.getString("className") : "");
		setProductPic(json.has("productPic") ? json.getString("productPic") : "");
		
		// Present price keys are parsed with StringUtils.parseDouble; bigPkgNum alone uses a parse
		// with a 0.0 default.
		if (json.has("price"))  
			setPrice(StringUtils.parseDouble(json.getString("price")));
		else 
			setPrice(null);
		
		if (json.has("suggestPrice")) 
			setSuggestPrice(StringUtils.parseDouble(json.getString("suggestPrice")));
		else 
			setSuggestPrice(null);
		
		if (json.has("disPrice")) 
			setDisPrice(StringUtils.parseDouble(json.getString("disPrice")));
		else 
			setDisPrice(null);
		
		if (json.has("costPrice")) 
			setCostPrice(StringUtils.parseDouble(json.getString("costPrice")));
		else 
			setCostPrice(null);
		
		if (json.has("cmPrice")) 
			setCmPrice(StringUtils.parseDouble(json.getString("cmPrice")));
		else 
			setCmPrice(null);

		setBigPkgUnit(json.has("bigPkgUnit") ? json.getString("bigPkgUnit") : "");
		
		if (json.has("bigPkgNum")) 
			setBigPkgNum(StringUtils.parseDoubleOrDefault(json.getString("bigPkgNum"), 0.0));
		else 
			setBigPkgNum(null);
		
		setUnit(json.has("unit") ? json.getString("unit") : "");
		setBrand(json.has("brand") ? json.getString("brand") : "");
		// A tag is set whenever its key holds any non-empty text, so "0" or "false" also set it.
		setTagNew(json.has("tagNew") && !TextUtils.isEmpty(json.getString("tagNew")));
		setTagHot(json.has("tagHot") && !TextUtils.isEmpty(json.getString("tagHot")));
		setTagGift(json.has("tagGift") && !TextUtils.isEmpty(json.getString("tagGift")));
		setTagSale(json.has("tagSale") && !TextUtils.isEmpty(json.getString("tagSale")));

		setProps(json.has("props") ? json.getString("props") : "");
		setPropDetail(json.has("prop_detail") ? json.getString("prop_detail") : "");

		// "minNum" wins over "coalesce"; either is parsed as a decimal, and unparsable text falls
		// back to 0.
		if (json.has("minNum")) {
			try {
				minNum = Double.parseDouble(json.getString("minNum"));
			} catch (Exception e) {
				minNum = 0;
			} 
		} else if (json.has("coalesce")) {
			try {
				minNum = Double.parseDouble(json.getString("coalesce"));
			} catch (Exception e) {
				minNum = 0;
			} 
		} else {
			minNum = 0;
		}
		
		// maxNum follows the same order with "maxNum" before "coalesce1": {"coalesce1":"12"} gives
		// 12, and {"maxNum":"x"} gives 0.
		if (json.has("maxNum")) {
			try {
				maxNum = Double.parseDouble(json.getString("maxNum"));
			} catch (Exception e) {
				maxNum = 0;
			} 
		} else if (json.has("coalesce1")) {
			try {
				maxNum = Double.parseDouble(json.getString("coalesce1"));
			} catch (Exception e) {
				maxNum = 0;
			} 
		} else {
			maxNum = 0;
		}
		
		setProductRemarks(json.has("productRemarks") ? json.getString("productRemarks") : "");

		status = json.has("status") ? json.getString("status") : "";
		selectUnit = json.has("selectUnit") ? json.getString("selectUnit") : "";

		setSaleStatus(json.has("saleStatus") ? json.getString("saleStatus") : "");
		setValidPeriod(json.has("validPeriod") ? json.getString("validPeriod") : "");
		
		// With {"storeCount":"5","enable_num":"3"} the store count ends as 3; with only storeCount
		// it stays 5; with neither key it is null.
		if (json.has("storeCount")) 
			setStoreCount(StringUtils.parseDouble(json.getString("storeCount")));
		else 
			setStoreCount(null);
		
		// "enable_num" overrides storeCount from the block above; without it the parsed
		// "storeCount" value is kept.
		if (json.has("enable_num")) 
			setStoreCount(StringUtils.parseDouble(json.getString("enable_num")));
		else if (!json.has("storeCount"))
			setStoreCount(null);
		
		// return_num and change_num fill the return and change counts, and each is null when its
		// key is absent.
		if (json.has("return_num")) 
			setReturnNum(StringUtils.parseDouble(json.getString("return_num")));
		else 
			setReturnNum(null);
		
		if (json.has("change_num")) 
			setChangeNum(StringUtils.parseDouble(json.getString("change_num")));
		else 
			setChangeNum(null);

		setWeight(json.has("weight") ? json.getString("weight") : "");
	}
	
	@Override
	public String getName() {
		// Returns "" for a stored null, empty or "null" name, so getName never returns null.
		return emptyIfNull(super.getName());
	}
	
	/**
	 * Products are equal by non-empty id; a product with an empty id is equal only to itself. A
	 * null or non-Product argument is never equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof Product)) return false;
		Product other = (Product)o;
		if (TextUtils.isEmpty(getId())) return false;
		return getId().equals(other.getId());
	}

	@Override
	public int hashCode() {
		// Matches equals: products with the same non-empty id share a hash, and a product without
		// an id uses its identity hash, as it is equal only to itself.
		return TextUtils.isEmpty(getId()) ? System.identityHashCode(this) : getId().hashCode();
	}

	// ---- members the callers use ----
	public String prop;
	/**
	 * In this class only setNum writes num, and it sets the sale count at the same time.
	 */
	public double num;
	public Double enableNum;
	public Double orderPrice;
	public Double orderAmount;
	public String realInventory;
	public String orderRemark;
	public String stockFlag;
	public String imageUrls;
	public String countValues;
	public String type;
	public String unitName;
	public String countText;
	public String priceFlag;
	public String baseQuantity;
	public String mainUnit;
	public String baseRatio;
	public String orderStatus;
	public Double latestPrice;
	public String discountPrice;
	public String minPrice;
	public String limitQuantity;
	public String maxPrice;
	public String priceTier;
	public String priceText;
	/**
	 * Defaults to 1; getUnitRate and getUnitRatio both return it.
	 */
	public double unitRatio = 1;
	public String imageUrl;
	public String manageType;
	public String maxCount;
	public String imageIds;
	public String images;
	public String realStock;
	public String photoUrls;
	public String specialPrice;
	public String propValues;
	public String wholesalePrice;
	public String saleUnit;
	public double rate;
	public String shelfLifeText;
	public String specText;
	public Double extPrice;
	public Double factoryPrice;
	public String stockUnit;
	public String orderQuantity;
	public String orderUnitId;
	public String orderUnitName;
	public Double listPrice;
	public String listUnitName;
	public String picUrls;
	public String leftCount;
	public String groupKey;
	public String imagePaths;
	public String unitList;
	public String selectUnitName;
	public String selectUnitId;
	public String baseCount;
	public String selectedUnitId;
	public String unitSpec;
	public String selectedUnit;
	public String selectedUnitName;
	public String altUnit;
	public String altUnitName;
	public String altUnitId;
	public String unitInfo;
	public String lastPrice;
	public String lastUnitName;
	public String lastUnitId;
	public String unitId;
	public String shelfStatus;
	public String validPeriodUnit;
	public String reportUnitId;

	public double getMinNum() {
		return minNum;
	}

	/** The van's stock of the product: its sale count. */
	public Double getStock() {
		// Reads the sale count, which setNum, setStock and setEnableStock all write.
		return getSaleCount();
	}

	public String getStockFlag() {
		return stockFlag;
	}

	public String getImageUrls() {
		return imageUrls;
	}

	public String getCountValues() {
		return countValues;
	}

	public String getType() {
		return type;
	}

	public String getUnitName() {
		return unitName;
	}

	public String getCountText() {
		return countText;
	}

	public String getPriceFlag() {
		return priceFlag;
	}

	public String getBaseQuantity() {
		return baseQuantity;
	}

	/**
	 * getEnableStatus, getFlagValue and getValidFlag all return the same inherited enabled value.
	 */
	public String getEnableStatus() {
		return getEnabled();
	}

	public String getMainUnit() {
		return mainUnit;
	}

	public String getBaseRatio() {
		return baseRatio;
	}

	/**
	 * Besides num, this changes what getStock, getEnableStock, getAvailableStock and getEnableNum
	 * (while enableNum is null) return.
	 */
	public void setNum(double value) {
		this.num = value;
		setSaleCount(value); // 经销商库存：updatePrices 与选品读 saleCount
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public Double getLatestPrice() {
		return latestPrice;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public String getMinPrice() {
		return minPrice;
	}

	public String getLimitQuantity() {
		return limitQuantity;
	}

	public String getMaxPrice() {
		return maxPrice;
	}

	public String getFlagValue() {
		return getEnabled();
	}

	/** The unit rate, as the unit ratio (1 unless the product's unit sets it). */
	public double getUnitRate() {
		return unitRatio;
	}

	public String getPriceTier() {
		return priceTier;
	}

	/** The product's price, as text. */
	public String getPriceText() {
		// A price of 12.5 gives "12.5"; a null price gives null rather than "null".
		return getPrice() == null ? null : String.valueOf(getPrice());
	}

	public double getUnitRatio() {
		return unitRatio;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getManageType() {
		return manageType;
	}

	/** The most that may be taken: the given limit, else what the van has available. */
	public String getMaxCount() {
		// With maxCount null, enableNum null and a sale count of 5.0 this returns "5.0"; a set
		// maxCount is returned unchanged.
		return maxCount != null ? maxCount : (getEnableNum() == null ? null : String.valueOf(getEnableNum()));
	}

	public String getImageIds() {
		return imageIds;
	}

	/** The stock that may be used: the stock count the store keeps (the sale count). */
	public double getEnableStock() {
		return StringUtils.toDouble(getSaleCount(), 0d);
	}

	public String getReturnStock() {
		return getReturnCount() == null ? null : String.valueOf(getReturnCount());
	}

	public String getChangeStock() {
		return getExchangeCount() == null ? null : String.valueOf(getExchangeCount());
	}

	public boolean isFeatured() {
		// Boolean.TRUE.equals makes a null tag read as false; the isLabel methods below use the
		// same rule, and isLabelZd returns this same hot tag.
		return Boolean.TRUE.equals(getTagHot());
	}

	public String getValidFlag() {
		return getEnabled();
	}

	/**
	 * The stock, returned and exchanged counts of this product as one text,
	 * "id|stock|returned|exchanged".
	 */
	public String getCountInfo() {
		// With id "p1", stock 3.0, return count 1.0 and change count 0.5 this gives
		// "p1|3.0|1.0|0.5"; the last part reads getChangeCount, while getChangeStock reads
		// getExchangeCount.
		return getId() + "|" + StringUtils.toDouble(getStock(), 0d) + "|"
				+ StringUtils.toDouble(getReturnCount(), 0d) + "|" + StringUtils.toDouble(getChangeCount(), 0d);
	}

	public String getReturnQty() {
		return getThCount() == null ? null : String.valueOf(getThCount());
	}

	public String getChangeQty() {
		return getHhCount() == null ? null : String.valueOf(getHhCount());
	}

	public String getDeliveryQty() {
		return getZcCount() == null ? null : String.valueOf(getZcCount());
	}

	public String getImages() {
		return images;
	}

	public Double getEnableNum() {
		// An enableNum of 2.0 wins over any sale count; after setEnableNum(null) the sale count is
		// used again.
		return enableNum != null ? enableNum : getSaleCount();
	}

	/** The unit chosen for the product. */
	public String selectUnit() {
		return selectUnit;
	}

	/** An id as the server sends it, with a missing one (null, "null") as "". */
	public static String parseId(String id) {
		return emptyIfNull(id);
	}

	public void setEnableNum(Double value) {
		this.enableNum = value;
	}

	public String getPropertyNames() {
		return getProps();
	}

	public String getPropertyValues() {
		return getPropDetail();
	}

	public String getRealStock() {
		return realStock;
	}

	public String getPhotoUrls() {
		return photoUrls;
	}

	public Double getSpecialPrice() {
		// Parses the specialPrice text on each call; the field itself stays text.
		return StringUtils.parseDoubleObject(specialPrice);
	}

	/** The product's pictures (comma separated), as the offline row's product_pic. */
	public String getPropertyString() {
		return getProductPic();
	}

	public String getPropNames() {
		return getProps();
	}

	public String getPropValues() {
		return propValues;
	}

	/** The price limits per base unit, as the customer prices' base_unit_price_up / _down. */
	public String getUpperLimit() {
		return getBaseUnitPriceUp();
	}

	public String getLowerLimit() {
		return getBaseUnitPriceDown();
	}

	public String getWholesalePrice() {
		return wholesalePrice;
	}

	public String getSaleUnit() {
		return saleUnit;
	}

	public double getRate() {
		return rate;
	}

	public String getBbUnit() {
		return getBigPkgUnit();
	}

	public String getShelfLifeText() {
		return shelfLifeText;
	}

	public String getSpecText() {
		return specText;
	}

	public Double getExtPrice() {
		return extPrice;
	}

	public Double getFactoryPrice() {
		return factoryPrice;
	}

	public double getShelfLifeDays() {
		return StringUtils.toDouble(getShelfLife(), 0d);
	}

	public String getStockUnit() {
		return stockUnit;
	}

	public String getStatus() {
		return status;
	}

	public void setStockUnit(String stockUnit) {
		this.stockUnit = stockUnit;
	}

	public void setStock(Double stock) {
		setSaleCount(stock);
	}

	public void setOrderPrice(Double value) {
		this.orderPrice = value;
	}

	public void setOrderAmount(Double value) {
		this.orderAmount = value;
	}

	public void setRealInventory(String value) {
		this.realInventory = value;
	}

	public void setOrderRemark(String value) {
		this.orderRemark = value;
	}

	public void setSuggestQuantity(String value) {
		// Stores into orderQuantity, the text that getOrderQuantity parses back into a Double.
		this.orderQuantity = value;
	}

	public Double getOrderQuantity() {
		return StringUtils.parseDoubleObject(orderQuantity);
	}

	public String getOrderUnitId() {
		return orderUnitId;
	}

	public String getOrderUnitName() {
		return orderUnitName;
	}

	public void setEnableStock(double value) {
		// Writes the sale count, as setStock and setNum do, but leaves num unchanged.
		setSaleCount(value);
	}

	public Double getListPrice() {
		return listPrice;
	}

	public boolean isLabelZp() {
		return Boolean.TRUE.equals(getTagGift());
	}

	public boolean isLabelZd() {
		return isFeatured();
	}

	public boolean isLabelXp() {
		return Boolean.TRUE.equals(getTagNew());
	}

	public boolean isLabelCx() {
		return Boolean.TRUE.equals(getTagSale());
	}

	public String getAlias() {
		return getShortName();
	}

	public String getAvailableStock() {
		return getSaleCount() == null ? null : String.valueOf(getSaleCount());
	}

	public Double getStockSecond() {
		// getStockSecond and getHhStock both read the HhCount, and getStockThird and getThStock
		// the ThCount; getChangeQty and getReturnQty give the same two values as text.
		return getHhCount();
	}

	public Double getStockThird() {
		return getThCount();
	}

	public String getBsFlag() {
		return getMustSale();
	}

	public String getXpFlag() {
		return getIsNew();
	}

	/** The unit the product's price is for: its unit (the price times its unit ratio, 1). */
	public String getDefaultUnitName() {
		return getUnit();
	}

	public String getListUnitName() {
		return listUnitName;
	}

	public String getPicUrls() {
		return picUrls;
	}

	public String getLeftCount() {
		return leftCount;
	}

	public String getGroupKey() {
		return groupKey;
	}

	/**
	 * getPriceUnit and getDefaultUnitName both return the inherited unit.
	 */
	public String getPriceUnit() {
		return getUnit();
	}

	public String getImagePaths() {
		return imagePaths;
	}

	public String getUnitList() {
		return unitList;
	}

	public String getSelectUnitName() {
		return selectUnitName;
	}

	public String getSelectUnitId() {
		return selectUnitId;
	}

	public double getMaxNum() {
		return maxNum;
	}

	public String getBaseCount() {
		return baseCount;
	}

	public String getSelectedUnitId() {
		return selectedUnitId;
	}

	public String getUnitSpec() {
		return unitSpec;
	}

	public Double getZcStock() {
		return getZcCount();
	}

	public Double getHhStock() {
		return getHhCount();
	}

	public Double getThStock() {
		return getThCount();
	}

	public String getSelectedUnit() {
		return selectedUnit;
	}

	public String getSelectedUnitName() {
		return selectedUnitName;
	}

	public String getAltUnit() {
		return altUnit;
	}

	public String getAltUnitName() {
		return altUnitName;
	}

	public String getAltUnitId() {
		return altUnitId;
	}

	public String getUnitInfo() {
		return unitInfo;
	}

	public String getLastPrice() {
		return lastPrice;
	}

	public String getLastUnitName() {
		return lastUnitName;
	}

	public String getLastUnitId() {
		return lastUnitId;
	}

	public String getUnitId() {
		return unitId;
	}

	public String getShelfStatus() {
		return shelfStatus;
	}

	public String getValidPeriodUnit() {
		return validPeriodUnit;
	}

	public String getReportUnitName() {
		// getBbUnit and getReportUnitName both return the big package unit; getReportUnitRatio
		// gives its number as text, or null when unset.
		return getBigPkgUnit();
	}

	public String getReportUnitId() {
		return reportUnitId;
	}

	public String getReportUnitRatio() {
		return getBigPkgNum() == null ? null : String.valueOf(getBigPkgNum());
	}

	/** 安全库存 */
	public String safeInventory;

	public void setSafeInventory(String safeInventory) {
		this.safeInventory = safeInventory;
	}
}
