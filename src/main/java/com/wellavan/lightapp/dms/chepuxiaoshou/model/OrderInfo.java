package com.wellavan.lightapp.dms.chepuxiaoshou.model;

import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 车铺销售单: a row of the van-store sales list, the order shown on the detail screen, and the
 * order the cart saves.
 */
public class OrderInfo implements Serializable {
	public String id;
	public String orderNo;
	public String date;
	public String empId;
	public String empName;
	public String createTime;
	public String createTimeStr;
	public String modifyTimeStr;
	// 客户
	public String cmId;
	public String cmName;
	// 供货商
	public String supplyId;
	public String supplyName;
	// 出库仓库
	public String fromStorehouse;
	public String fromStorehouseName;
	// 拜访执行ID(高拜访)
	public String visitImplementId;
	public String consignmentDate;
	public String remark;
	// 下单位置(坐标与地址)
	public String locationC;
	public String locationA;
	public String pictures;
	public String receiveName;
	public String receivePhone;
	public String receiveTel;
	public String receiveAddr;
	// 金额
	public Double orderAmount = 0d;
	public Double payAmount = 0d;
	public Double orderDiscountAmount = 0d;
	public Double orderTaxAmount;
	public Double orderCostAmount;
	// 商品种数
	public int productCount;
	// 打印标题
	public String title;
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
	// the same list under the name the print template reads
	public List<ProductInfo> items = products;
	public List<ProductValidity> promotions = new ArrayList<ProductValidity>();
	// 扩展字段: 服务端原值, 联系人字段, 保存时附加的参数
	public HashMap<String, String> rawValues = new HashMap<String, String>();
	// the same map under the name the print template reads
	public HashMap<String, String> fields = rawValues;
	public LinkedHashMap<String, ChexiaoContact> extColumns = new LinkedHashMap<String, ChexiaoContact>();
	public HashMap<String, String> extParams = new HashMap<String, String>();
}
