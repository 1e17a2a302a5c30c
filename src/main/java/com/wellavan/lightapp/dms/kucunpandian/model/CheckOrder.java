package com.wellavan.lightapp.dms.kucunpandian.model;

import com.wellavan.lightapp.product.model.StockItemInput;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 经销商库存盘点单：盘点记录列表和详情的数据，以及提交盘点时的请求数据.
 */
public class CheckOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 盘点单ID */
	public String id;
	public String inventoryId;
	/** 单号 */
	public String code;
	public String recordNo;
	/** 经销商 */
	public String dealerId;
	public String dealerName;
	public String name;
	public String customerId;
	/** 仓库 */
	public String storehouseId;
	public String storehouseName;
	public String storehouse;
	/** 盘点类型（PDLX_QBPD 全部盘点 ...） */
	public String inventoryType;
	public String checkType;
	public String pdType;
	/** 日期 */
	public String date;
	public String remark;
	public String remarks;
	/** 状态（PDZT_DSH 待审核、PDZT_YSH 已审核、PDZT_YZF 已作废） */
	public String status;
	/** 提交 */
	public String empName;
	public String submitter;
	public String submitDate;
	public String submitTime;
	/** 核对 */
	public String confirmEmpName;
	public String confirmTime;
	public String approver;
	public String approveTime;
	/** 服务器时间 */
	public String curDateTime;
	public String createTime;
	public String modifyTime;
	/** 品项数 */
	public String prodNum;
	/** 车牌号 */
	public String carNo;
	/** 拜访 */
	public String visitImplementId;
	public String seniorVisitId;

	/** 提交的盘点商品 */
	public List<StockItemInput> stockItems = new ArrayList<StockItemInput>();
	public List<StockItemInput> items = stockItems;
	/** 全部商品 */
	public List<StockItemInput> products = new ArrayList<StockItemInput>();
	public List<StockItemInput> allProducts = products;
	/** 有差异的商品 */
	public List<StockItemInput> diffProducts = new ArrayList<StockItemInput>();
	/** 盘盈商品 */
	public List<StockItemInput> surplusProducts = new ArrayList<StockItemInput>();
	public List<StockItemInput> profitProducts = surplusProducts;
	/** 盘亏商品 */
	public List<StockItemInput> shortageProducts = new ArrayList<StockItemInput>();
	public List<StockItemInput> lossProducts = shortageProducts;
}
