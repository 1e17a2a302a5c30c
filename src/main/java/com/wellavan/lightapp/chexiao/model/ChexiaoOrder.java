package com.wellavan.lightapp.chexiao.model;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChexiaoOrder extends BaseRecord implements Serializable {
    public String orderId;
    public String orderNo;
    public String orderDate;
    public String customerCode;
    public String customerName;
    public String contactPerson;
    public String contactPhone;
    public String deliveryAddress;
    public String totalAmount;
    public String totalQuantity;
    public String orderStatus;
    public String remark;
    public boolean submitted;
    public boolean editable = false;
    public String warehouse;
    public String salesman;
    public String department;
    public String region;
    public String operator;
    public String reason;
    // 销售单详情回复填写的字段
    public String visitImplementId, idStr, hcStatus, customerId, customerApprovalStatus, saleNo, customerTel;
    public String discountAmount, dealAmount, receiveAmount, debtAmount, enable, writeOffStatus, writeOffAmount, unWriteOffAmount;
    public boolean showCancel;
    public List<ProductInfo> saleProducts = new ArrayList<>();
    public List<ProductInfo> returnProducts = new ArrayList<>();
    public List<ProductInfo> changeProducts = new ArrayList<>();
    public List<ProductInfo> backProducts = new ArrayList<>();
    /** The sale lines under the name the print template reads them by. */
    public List<ProductInfo> saleItems = saleProducts;
    /**
     * The same lists under the names the detail screen and the print template read them by: the
     * returned goods (giftItems), the exchanged goods (productItems), the goods given back
     * (returnItems) and the detail's fields (extraFields).
     */
    public List<ProductInfo> giftItems = returnProducts;
    public List<ProductInfo> productItems = changeProducts;
    public List<ProductInfo> returnItems = backProducts;
    public HashMap<String, String> extraFields = rawData;
}
