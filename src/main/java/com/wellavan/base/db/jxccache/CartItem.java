package com.wellavan.base.db.jxccache;

import com.wellavan.lightapp.chexiao.model.ChexiaoContact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A line of a cart (table "PdCache"). functionType holds the key of the cart the line belongs to,
 * so one table keeps the carts of every screen apart; createTime is when the line was added.
 * <p>
 * The fields after the table's columns are not stored: they carry what the screens work out for
 * a line (names, amounts, stock-taking figures) while it is shown or passed between screens.
 */
public class CartItem implements Serializable {

    private Long id;
    private String pId;
    private String orderDetailId;
    private String giftPId;
    private String remark;
    private Double price;
    public Double count;
    private String selectUnitId;
    private String selectUnit;
    private Double countTH;
    private String selectUnitIdTH;
    private String selectUnitTH;
    private Double countHH;
    private String selectUnitIdHH;
    private String selectUnitHH;
    private Double jqcount;
    private Boolean isBz;
    private Boolean isChecked;
    private Boolean isMiss;
    private Boolean isExt;
    private String functionType;
    private Boolean isCuXiaoZu;
    private Boolean isCuXiaoGift;
    private Long createTime;
    private String saleTypeId;
    private String saleTypeName;
    private Double saleTypeRate;
    private String promotionId;
    private String dingHuoHuiId;
    private String dingHuoHuiPdId;
    private String productionDate;
    private String dueDate;
    private String warningState;
    private Boolean isIgnoreSubmit;

    /** Product code. */
    public String code;
    public String name;
    private String shortName;
    public String productType;
    private String spec;
    private String barcode;
    private String brandName;
    private String categoryId;
    private String categoryName;
    private String imageUrl;
    private String pinyin;
    private String origin;
    private String shelfLife;
    private String brief;
    public String status;
    private Integer orderIndex;
    private Double weight;
    private Double volume;
    private Boolean enabled;
    /** Name of the base unit. */
    private String baseUnit;
    private String baseUnitId;
    private String baseUnitName;
    private String packUnitId;
    private String packUnitName;
    private Double packRatio;
    private String midUnitId;
    private String midUnitName;
    private Double midRatio;
    private String topUnitId;
    /** Amount of the line. */
    public Double amount;
    private Double originalAmount;
    private Double originalCount;
    /** Count on the books (stock taking). */
    private Double bookCount;
    private Double bookAmount;
    private Double realAmount;
    private Double referenceValue;
    private Double difference;
    private Double diffCount;
    private Double diffQuantity;
    private Double baseCount;
    /** A price set by hand, used instead of the computed one. */
    private Double overridePrice;
    private Double handPrice;
    private Double realPrice;
    public Double storeCount;
    private Double totalCount;
    private Double deductCount;
    /** The count in the first other unit. */
    private Double quantity2;
    /** The count in the second other unit. */
    private Double quantity3;
    private String unitName2;
    private String unitName3;
    private String quantityText;
    private boolean returnFlag;
    private String unitSpec;
    private String secondUnitId;
    private String thirdUnitId;
    private String displayText;
    private String label;
    private String desc;
    private String tags;
    /** The kind of van-sale line (sale, return, exchange). */
    private String planType;
    private String returnReason;
    private String batchNo;
    private String size;
    private String customerId;
    private String customerCode;
    private String recordId;
    private String intervalName;
    private String ruleName;
    private String inputValue;
    private Boolean flag;
    private Boolean editMode;
    private Boolean checkable;
    private Boolean modified;
    private Boolean standard;
    private Boolean actual;
    private Boolean skipCheck;
    private Boolean unselected;
    private Boolean stockFlag;
    private Boolean deleteFlag;
    private Boolean preferParam;
    private Boolean belongsToXs;
    private Boolean hidden;
    private Boolean additional;
    private Boolean override;
    private Boolean special;

    /** Lines grouped under this one (the products of a promotion group, the units of a product). */
    public List<CartItem> subItems = new ArrayList<CartItem>();
    /** The same lines as subItems, as some screens name them. */
    public List<CartItem> children = subItems;
    /** The same lines as subItems, as some screens name them. */
    public List<CartItem> items = subItems;
    /** Contacts kept with the line, by contact id (stored in table "CustomExt"). */
    public LinkedHashMap<String, ChexiaoContact> contacts = new LinkedHashMap<String, ChexiaoContact>();
    /** Extra form fields of the line, by field key. */
    public LinkedHashMap<String, ChexiaoContact> extFields = new LinkedHashMap<String, ChexiaoContact>();
    /** Stock counts of the product, one line per unit, shown next to the line. */
    public List<CartItem> counts = new ArrayList<CartItem>();
    public List<Object> extraList = new ArrayList<Object>();
    public HashMap<String, Object> extraMap = new HashMap<String, Object>();

    public CartItem() {
    }

    public CartItem(Long id) {
        this.id = id;
    }

    public CartItem(Long id, String pId, String orderDetailId, String giftPId, String remark, Double price, Double count, String selectUnitId, String selectUnit, Double countTH, String selectUnitIdTH, String selectUnitTH, Double countHH, String selectUnitIdHH, String selectUnitHH, Double jqcount, Boolean isBz, Boolean isChecked, Boolean isMiss, Boolean isExt, String functionType, Boolean isCuXiaoZu, Boolean isCuXiaoGift, Long createTime, String saleTypeId, String saleTypeName, Double saleTypeRate, String promotionId, String dingHuoHuiId, String dingHuoHuiPdId, String productionDate, String dueDate, String warningState, Boolean isIgnoreSubmit) {
        this.id = id;
        this.pId = pId;
        this.orderDetailId = orderDetailId;
        this.giftPId = giftPId;
        this.remark = remark;
        this.price = price;
        this.count = count;
        this.selectUnitId = selectUnitId;
        this.selectUnit = selectUnit;
        this.countTH = countTH;
        this.selectUnitIdTH = selectUnitIdTH;
        this.selectUnitTH = selectUnitTH;
        this.countHH = countHH;
        this.selectUnitIdHH = selectUnitIdHH;
        this.selectUnitHH = selectUnitHH;
        this.jqcount = jqcount;
        this.isBz = isBz;
        this.isChecked = isChecked;
        this.isMiss = isMiss;
        this.isExt = isExt;
        this.functionType = functionType;
        this.isCuXiaoZu = isCuXiaoZu;
        this.isCuXiaoGift = isCuXiaoGift;
        this.createTime = createTime;
        this.saleTypeId = saleTypeId;
        this.saleTypeName = saleTypeName;
        this.saleTypeRate = saleTypeRate;
        this.promotionId = promotionId;
        this.dingHuoHuiId = dingHuoHuiId;
        this.dingHuoHuiPdId = dingHuoHuiPdId;
        this.productionDate = productionDate;
        this.dueDate = dueDate;
        this.warningState = warningState;
        this.isIgnoreSubmit = isIgnoreSubmit;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public String getOrderDetailId() {
        return orderDetailId;
    }

    public void setOrderDetailId(String orderDetailId) {
        this.orderDetailId = orderDetailId;
    }

    public String getGiftPId() {
        return giftPId;
    }

    public void setGiftPId(String giftPId) {
        this.giftPId = giftPId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getCount() {
        return count;
    }

    public void setCount(Double count) {
        this.count = count;
    }

    public String getSelectUnitId() {
        return selectUnitId;
    }

    public void setSelectUnitId(String selectUnitId) {
        this.selectUnitId = selectUnitId;
    }

    public String getSelectUnit() {
        return selectUnit;
    }

    public void setSelectUnit(String selectUnit) {
        this.selectUnit = selectUnit;
    }

    public Double getCountTH() {
        return countTH;
    }

    public void setCountTH(Double countTH) {
        this.countTH = countTH;
    }

    public String getSelectUnitIdTH() {
        return selectUnitIdTH;
    }

    public void setSelectUnitIdTH(String selectUnitIdTH) {
        this.selectUnitIdTH = selectUnitIdTH;
    }

    public String getSelectUnitTH() {
        return selectUnitTH;
    }

    public void setSelectUnitTH(String selectUnitTH) {
        this.selectUnitTH = selectUnitTH;
    }

    public Double getCountHH() {
        return countHH;
    }

    public void setCountHH(Double countHH) {
        this.countHH = countHH;
    }

    public String getSelectUnitIdHH() {
        return selectUnitIdHH;
    }

    public void setSelectUnitIdHH(String selectUnitIdHH) {
        this.selectUnitIdHH = selectUnitIdHH;
    }

    public String getSelectUnitHH() {
        return selectUnitHH;
    }

    public void setSelectUnitHH(String selectUnitHH) {
        this.selectUnitHH = selectUnitHH;
    }

    public Double getJqcount() {
        return jqcount;
    }

    public void setJqcount(Double jqcount) {
        this.jqcount = jqcount;
    }

    public Boolean getIsBz() {
        return isBz;
    }

    public void setIsBz(Boolean isBz) {
        this.isBz = isBz;
    }

    public Boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }

    public Boolean getIsMiss() {
        return isMiss;
    }

    public void setIsMiss(Boolean isMiss) {
        this.isMiss = isMiss;
    }

    public Boolean getIsExt() {
        return isExt;
    }

    public void setIsExt(Boolean isExt) {
        this.isExt = isExt;
    }

    public String getFunctionType() {
        return functionType;
    }

    public void setFunctionType(String functionType) {
        this.functionType = functionType;
    }

    public Boolean getIsCuXiaoZu() {
        return isCuXiaoZu;
    }

    public void setIsCuXiaoZu(Boolean isCuXiaoZu) {
        this.isCuXiaoZu = isCuXiaoZu;
    }

    public Boolean getIsCuXiaoGift() {
        return isCuXiaoGift;
    }

    public void setIsCuXiaoGift(Boolean isCuXiaoGift) {
        this.isCuXiaoGift = isCuXiaoGift;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public String getSaleTypeId() {
        return saleTypeId;
    }

    public void setSaleTypeId(String saleTypeId) {
        this.saleTypeId = saleTypeId;
    }

    public String getSaleTypeName() {
        return saleTypeName;
    }

    public void setSaleTypeName(String saleTypeName) {
        this.saleTypeName = saleTypeName;
    }

    public Double getSaleTypeRate() {
        return saleTypeRate;
    }

    public void setSaleTypeRate(Double saleTypeRate) {
        this.saleTypeRate = saleTypeRate;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    /** The name a promotion group line shows: the line's name. */
    public void setPromotionName(String value) {
        this.name = value;
    }

    public String getDingHuoHuiId() {
        return dingHuoHuiId;
    }

    public void setDingHuoHuiId(String dingHuoHuiId) {
        this.dingHuoHuiId = dingHuoHuiId;
    }

    public String getDingHuoHuiPdId() {
        return dingHuoHuiPdId;
    }

    public void setDingHuoHuiPdId(String dingHuoHuiPdId) {
        this.dingHuoHuiPdId = dingHuoHuiPdId;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getWarningState() {
        return warningState;
    }

    public void setWarningState(String warningState) {
        this.warningState = warningState;
    }

    public Boolean getIsIgnoreSubmit() {
        return isIgnoreSubmit;
    }

    public void setIsIgnoreSubmit(Boolean isIgnoreSubmit) {
        this.isIgnoreSubmit = isIgnoreSubmit;
    }

    // Other names the screens use for the stored fields.

    public String getProductId() {
        return pId;
    }

    public String getPdId() {
        return pId;
    }

    public String getGoodsId() {
        return pId;
    }

    public String getItemCode() {
        return pId;
    }

    public void setProductId(String value) {
        this.pId = value;
    }

    public void setPdId(String value) {
        this.pId = value;
    }

    public void setGoodsId(String value) {
        this.pId = value;
    }

    public String getUnitId() {
        return selectUnitId;
    }

    public String getUnit() {
        return selectUnitId;
    }

    public String getInputUnit() {
        return selectUnitId;
    }

    public String getZcUnitId() {
        return selectUnitId;
    }

    public String getDeliveryUnitId() {
        return selectUnitId;
    }

    public String getEnableUnit() {
        return selectUnitId;
    }

    public String getUnitKey() {
        return selectUnitId;
    }

    public void setUnitId(String value) {
        this.selectUnitId = value;
    }

    public void setUnit(String value) {
        this.selectUnitId = value;
    }

    public void setInputUnit(String value) {
        this.selectUnitId = value;
    }

    public void setDeliveryUnitId(String value) {
        this.selectUnitId = value;
    }

    public void setUnitCode(String value) {
        this.selectUnitId = value;
    }

    public String getUnitName() {
        return selectUnit;
    }

    public void setUnitName(String value) {
        this.selectUnit = value;
    }

    public void setInputUnitName(String value) {
        this.selectUnit = value;
    }

    public void setDeliveryUnitName(String value) {
        this.selectUnit = value;
    }

    public void setUnitLabel(String value) {
        this.selectUnit = value;
    }

    public Double getQuantity() {
        return count;
    }

    public Double getQty() {
        return count;
    }

    public Double getNum() {
        return count;
    }

    public Double getZcCount() {
        return count;
    }

    public Double getDeliveryCount() {
        return count;
    }

    public Double getEnableNum() {
        return count;
    }

    public void setQuantity(Double value) {
        this.count = value;
    }

    public void setNum(Double value) {
        this.count = value;
    }

    public Double getThCount() {
        return countTH;
    }

    public Double getReturnCount() {
        return countTH;
    }

    public Double getReturnNum() {
        return countTH;
    }

    public void setThCount(Double value) {
        this.countTH = value;
    }

    public String getThUnitId() {
        return selectUnitIdTH;
    }

    public String getReturnUnit() {
        return selectUnitIdTH;
    }

    public String getReturnUnitId() {
        return selectUnitIdTH;
    }

    public void setReturnUnitId(String value) {
        this.selectUnitIdTH = value;
    }

    public void setThUnitCode(String value) {
        this.selectUnitIdTH = value;
    }

    public Double getHhCount() {
        return countHH;
    }

    public Double getChangeCount() {
        return countHH;
    }

    public Double getChangeNum() {
        return countHH;
    }

    public String getHhUnitId() {
        return selectUnitIdHH;
    }

    public String getChangeUnit() {
        return selectUnitIdHH;
    }

    public String getChangeUnitId() {
        return selectUnitIdHH;
    }

    public void setChangeUnitId(String value) {
        this.selectUnitIdHH = value;
    }

    public Double getTicketCount() {
        return jqcount;
    }

    public Double getTicketNum() {
        return jqcount;
    }

    public void setTicketCount(Double value) {
        this.jqcount = value;
    }

    public Boolean isChecked() {
        return isChecked;
    }

    public Boolean getChecked() {
        return isChecked;
    }

    public Boolean isSelected() {
        return isChecked;
    }

    public Boolean getSelected() {
        return isChecked;
    }

    public void setChecked(Boolean value) {
        this.isChecked = value;
    }

    public void setSelected(Boolean value) {
        this.isChecked = value;
    }

    public Boolean isGift() {
        return isCuXiaoGift;
    }

    public Boolean getGift() {
        return isCuXiaoGift;
    }

    public Boolean getIsGift() {
        return isCuXiaoGift;
    }

    /** A promotion row of the cart (the purchase form sends it as a promotion): the promotion-group flag. */
    public Boolean isGiftItem() {
        return isCuXiaoZu;
    }

    public Boolean getGiftFlag() {
        return isCuXiaoGift;
    }

    public void setGift(Boolean value) {
        this.isCuXiaoGift = value;
    }

    public Boolean isPromotion() {
        return isCuXiaoZu;
    }

    public Boolean getPromotion() {
        return isCuXiaoZu;
    }

    public Boolean isPromotionGroup() {
        return isCuXiaoZu;
    }

    public void setPromotion(Boolean value) {
        this.isCuXiaoZu = value;
    }

    public void setPromoGroup(Boolean value) {
        this.isCuXiaoZu = value;
    }

    public void setGroup(Boolean value) {
        this.isCuXiaoZu = value;
    }

    public String getCacheKey() {
        return functionType;
    }

    public String getGroupKey() {
        return functionType;
    }

    public void setCacheKey(String value) {
        this.functionType = value;
    }

    public void setFunction(String value) {
        this.functionType = value;
    }

    public void setCacheTable(String value) {
        this.functionType = value;
    }

    public Long getUpdateTime() {
        return createTime;
    }

    public void setUpdateTime(Long value) {
        this.createTime = value;
    }

    public void setTime(Long value) {
        this.createTime = value;
    }

    public void setAddTime(Long value) {
        this.createTime = value;
    }

    public void setTimestamp(Long value) {
        this.createTime = value;
    }

    public void setSortIndex(Long value) {
        this.createTime = value;
    }

    public String getSaleType() {
        return saleTypeId;
    }

    public String getTypeCode() {
        return saleTypeId;
    }

    public String getTypeName() {
        return saleTypeName;
    }

    public Double getSaleTypeRatio() {
        return saleTypeRate;
    }

    public void setSaleTypeRatio(Double value) {
        this.saleTypeRate = value;
    }

    public String getOrderMeetingId() {
        return dingHuoHuiId;
    }

    public String getDhhId() {
        return dingHuoHuiId;
    }

    public String getMeetingId() {
        return dingHuoHuiId;
    }

    public String getBookId() {
        return dingHuoHuiId;
    }

    public void setOrderMeetingId(String value) {
        this.dingHuoHuiId = value;
    }

    public String getOrderMeetingItemId() {
        return dingHuoHuiPdId;
    }

    public String getDhhPdId() {
        return dingHuoHuiPdId;
    }

    public String getBookDetailId() {
        return dingHuoHuiPdId;
    }

    public void setOrderMeetingItemId(String value) {
        this.dingHuoHuiPdId = value;
    }

    public String getRemarks() {
        return remark;
    }

    public String getThUnitName() {
        return selectUnitTH;
    }

    public void setReturnUnitName(String value) {
        this.selectUnitTH = value;
    }

    public void setThUnitName(String value) {
        this.selectUnitTH = value;
    }

    public String getHhUnitName() {
        return selectUnitHH;
    }

    public void setChangeUnitName(String value) {
        this.selectUnitHH = value;
    }

    public Long getCacheId() {
        return id;
    }

    public void setCacheId(Long value) {
        this.id = value;
    }

    public String getExpiryDate() {
        return dueDate;
    }

    public void setExpiryDate(String value) {
        this.dueDate = value;
    }

    // Fields that are not stored.

    /** The product's code; a line given none (as the competitor picker builds it, or as it is stored) answers with its product id. */
    public String getCode() {
        return code != null ? code : pId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getShelfLife() {
        return shelfLife;
    }

    public void setShelfLife(String shelfLife) {
        this.shelfLife = shelfLife;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(Integer orderIndex) {
        this.orderIndex = orderIndex;
    }

    public Double getWeight() {
        return weight;
    }

    public void setWeight(Double weight) {
        this.weight = weight;
    }

    public Double getVolume() {
        return volume;
    }

    public void setVolume(Double volume) {
        this.volume = volume;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public String getBaseUnit() {
        return baseUnit;
    }

    public void setBaseUnit(String baseUnit) {
        this.baseUnit = baseUnit;
    }

    public String getBaseUnitId() {
        return baseUnitId;
    }

    public void setBaseUnitId(String baseUnitId) {
        this.baseUnitId = baseUnitId;
    }

    public String getBaseUnitName() {
        return baseUnitName;
    }

    public void setBaseUnitName(String baseUnitName) {
        this.baseUnitName = baseUnitName;
    }

    public String getPackUnitId() {
        return packUnitId;
    }

    public void setPackUnitId(String packUnitId) {
        this.packUnitId = packUnitId;
    }

    public String getPackUnitName() {
        return packUnitName;
    }

    public void setPackUnitName(String packUnitName) {
        this.packUnitName = packUnitName;
    }

    public Double getPackRatio() {
        return packRatio;
    }

    public void setPackRatio(Double packRatio) {
        this.packRatio = packRatio;
    }

    public String getMidUnitId() {
        return midUnitId;
    }

    public void setMidUnitId(String midUnitId) {
        this.midUnitId = midUnitId;
    }

    public String getMidUnitName() {
        return midUnitName;
    }

    public void setMidUnitName(String midUnitName) {
        this.midUnitName = midUnitName;
    }

    public Double getMidRatio() {
        return midRatio;
    }

    public void setMidRatio(Double midRatio) {
        this.midRatio = midRatio;
    }

    public String getTopUnitId() {
        return topUnitId;
    }

    public void setTopUnitId(String topUnitId) {
        this.topUnitId = topUnitId;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getOriginalAmount() {
        return originalAmount;
    }

    public void setOriginalAmount(Double originalAmount) {
        this.originalAmount = originalAmount;
    }

    public Double getOriginalCount() {
        return originalCount;
    }

    public void setOriginalCount(Double originalCount) {
        this.originalCount = originalCount;
    }

    public Double getBookCount() {
        return bookCount;
    }

    public void setBookCount(Double bookCount) {
        this.bookCount = bookCount;
    }

    public Double getBookAmount() {
        return bookAmount;
    }

    public void setBookAmount(Double bookAmount) {
        this.bookAmount = bookAmount;
    }

    public Double getRealAmount() {
        return realAmount;
    }

    public void setRealAmount(Double realAmount) {
        this.realAmount = realAmount;
    }

    public Double getReferenceValue() {
        return referenceValue;
    }

    public void setReferenceValue(Double referenceValue) {
        this.referenceValue = referenceValue;
    }

    public Double getDifference() {
        return difference;
    }

    public void setDifference(Double difference) {
        this.difference = difference;
    }

    public Double getDiffCount() {
        return diffCount;
    }

    public void setDiffCount(Double diffCount) {
        this.diffCount = diffCount;
    }

    public Double getDiffQuantity() {
        return diffQuantity;
    }

    public void setDiffQuantity(Double diffQuantity) {
        this.diffQuantity = diffQuantity;
    }

    public Double getBaseCount() {
        return baseCount;
    }

    public void setBaseCount(Double baseCount) {
        this.baseCount = baseCount;
    }

    /** The line's own price, which wins over the product's (a line with no offline product has only this one). */
    public Double getOverridePrice() {
        return overridePrice != null ? overridePrice : price;
    }

    public void setOverridePrice(Double overridePrice) {
        this.overridePrice = overridePrice;
    }

    public Double getHandPrice() {
        return handPrice;
    }

    public void setHandPrice(Double handPrice) {
        this.handPrice = handPrice;
    }

    public Double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(Double realPrice) {
        this.realPrice = realPrice;
    }

    public Double getStoreCount() {
        return storeCount;
    }

    public void setStoreCount(Double storeCount) {
        this.storeCount = storeCount;
    }

    public Double getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Double totalCount) {
        this.totalCount = totalCount;
    }

    public Double getDeductCount() {
        return deductCount;
    }

    public void setDeductCount(Double deductCount) {
        this.deductCount = deductCount;
    }

    public Double getQuantity2() {
        return quantity2;
    }

    public void setQuantity2(Double quantity2) {
        this.quantity2 = quantity2;
    }

    public Double getQuantity3() {
        return quantity3;
    }

    public void setQuantity3(Double quantity3) {
        this.quantity3 = quantity3;
    }

    public String getUnitName2() {
        return unitName2;
    }

    public void setUnitName2(String unitName2) {
        this.unitName2 = unitName2;
    }

    public String getUnitName3() {
        return unitName3;
    }

    public void setUnitName3(String unitName3) {
        this.unitName3 = unitName3;
    }

    public String getQuantityText() {
        return quantityText;
    }

    public void setQuantityText(String quantityText) {
        this.quantityText = quantityText;
    }

    public boolean getReturnFlag() {
        return returnFlag;
    }

    public void setReturnFlag(boolean returnFlag) {
        this.returnFlag = returnFlag;
    }

    public String getUnitSpec() {
        return unitSpec;
    }

    public void setUnitSpec(String unitSpec) {
        this.unitSpec = unitSpec;
    }

    /** The name shown for the line: the same as getName. */
    public String getDisplayName() {
        return name;
    }

    public void setDisplayName(String displayName) {
        this.name = displayName;
    }

    /** The price the line started from: its reference value (the competitor count screen's 参考价). */
    public Double getOriginalPrice() {
        return referenceValue;
    }

    public void setOriginalPrice(Double originalPrice) {
        this.referenceValue = originalPrice;
    }

    public String getSecondUnitId() {
        return secondUnitId;
    }

    public void setSecondUnitId(String secondUnitId) {
        this.secondUnitId = secondUnitId;
    }

    public String getThirdUnitId() {
        return thirdUnitId;
    }

    public void setThirdUnitId(String thirdUnitId) {
        this.thirdUnitId = thirdUnitId;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getReturnReason() {
        return returnReason;
    }

    public void setReturnReason(String returnReason) {
        this.returnReason = returnReason;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getIntervalName() {
        return intervalName;
    }

    public void setIntervalName(String intervalName) {
        this.intervalName = intervalName;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getInputValue() {
        return inputValue;
    }

    public void setInputValue(String inputValue) {
        this.inputValue = inputValue;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    public Boolean getEditMode() {
        return editMode;
    }

    public void setEditMode(Boolean editMode) {
        this.editMode = editMode;
    }

    public Boolean getCheckable() {
        return checkable;
    }

    public void setCheckable(Boolean checkable) {
        this.checkable = checkable;
    }

    public Boolean getModified() {
        return modified;
    }

    public void setModified(Boolean modified) {
        this.modified = modified;
    }

    public Boolean getStandard() {
        return standard;
    }

    public void setStandard(Boolean standard) {
        this.standard = standard;
    }

    public Boolean getActual() {
        return actual;
    }

    public void setActual(Boolean actual) {
        this.actual = actual;
    }

    public Boolean getSkipCheck() {
        return skipCheck;
    }

    public void setSkipCheck(Boolean skipCheck) {
        this.skipCheck = skipCheck;
    }

    public Boolean getUnselected() {
        return unselected;
    }

    public void setUnselected(Boolean unselected) {
        this.unselected = unselected;
    }

    public Boolean getStockFlag() {
        return stockFlag;
    }

    public void setStockFlag(Boolean stockFlag) {
        this.stockFlag = stockFlag;
    }

    public Boolean getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Boolean getPreferParam() {
        return preferParam;
    }

    public void setPreferParam(Boolean preferParam) {
        this.preferParam = preferParam;
    }

    public Boolean getBelongsToXs() {
        return belongsToXs;
    }

    public void setBelongsToXs(Boolean belongsToXs) {
        this.belongsToXs = belongsToXs;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getAdditional() {
        return additional;
    }

    public void setAdditional(Boolean additional) {
        this.additional = additional;
    }

    public Boolean getOverride() {
        return override;
    }

    public void setOverride(Boolean override) {
        this.override = override;
    }

    public Boolean getSpecial() {
        return special;
    }

    public void setSpecial(Boolean special) {
        this.special = special;
    }

    public void setProductCode(String value) {
        this.code = value;
    }

    public void setProductName(String value) {
        this.name = value;
    }

    public void setTopUnit(String value) {
        this.topUnitId = value;
    }

    public void setPackUnit(String value) {
        this.packUnitName = value;
    }

    public void setTotalNum(Double value) {
        this.totalCount = value;
    }

    public void setSecondCount(Double value) {
        this.quantity2 = value;
    }

    public void setSecondUnitName(String value) {
        this.unitName2 = value;
    }

    public void setThirdCount(Double value) {
        this.quantity3 = value;
    }

    public void setThirdUnitName(String value) {
        this.unitName3 = value;
    }

    /** The product the line is of, as the carts look it up (by id); a line given no code (as the purchase picker builds it) answers with its product id. */
    public String getProductCode() {
        return code != null ? code : pId;
    }

    public String getProductName() {
        return name;
    }

    public String getReason() {
        return returnReason;
    }

    public Boolean isDeleted() {
        return deleteFlag;
    }

    public Boolean getDeleted() {
        return deleteFlag;
    }

    public Boolean isModified() {
        return modified;
    }

    public Boolean isStandard() {
        return isExt == null ? null : !isExt;
    }

    public Boolean isActual() {
        return isMiss == null ? null : !isMiss;
    }

    public Boolean isHidden() {
        return hidden;
    }

    /**
     * Forgets the row id, so the line is stored as a new row the next time it is saved.
     */
    public void resetCacheId() {
        this.id = null;
    }

    /**
     * Clears what was entered for the line in a stock-taking: the count and the differences.
     */
    public void resetState() {
        this.count = null;
        this.difference = null;
        this.diffCount = null;
        this.diffQuantity = null;
    }

}
