package com.wellavan.lightapp.diaobodan.model;

import com.wellavan.lightapp.chexiao.model.SimpleRecord;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 调拨单（也用于车销的提货、回库申请）：列表与详情接口的一条记录，也是保存调拨单时提交的内容。
 * 通过 Intent 在列表、详情、编辑与打印预览之间传递。
 */
public class TransferOrder implements Serializable {
	private static final long serialVersionUID = 1L;

	public String id;
	/** 单号 */
	public String code;
	/** 列表/详情接口返回的服务器时间 cur_date_time */
	public String curDateTime;
	/** 打印标题（打印模板读取） */
	public String title;

	/** 调出仓库（from_storehouse_*） */
	public String outWarehouseId;
	public String outWarehouseName;
	/** 仓库类型：1 车仓，2 普通仓库 */
	public String outWarehouseType;
	/** 调入仓库（to_storehouse_*） */
	public String inWarehouseId;
	public String inWarehouseName;
	public String inWarehouseType;

	public String num;
	/** 调拨日期 yyyy-MM-dd */
	public String date;
	public String remark;
	public String submitTime;
	public String submitName;
	/** 负责人 */
	public String emp;
	public String empName;
	/** 提交人（保存时填写） */
	public String userId;
	public String userName;
	/** 审核状态 confirm_status：0 待审核，1 已审核 */
	public String status;
	public String confirmEmpName;
	public String confirmTime;
	public String reason;
	/** 最后修改时间，修改、删除、作废、审批时原样带回 */
	public String modifyTime;
	/** is_enable 为 0：已作废 */
	public boolean cancelled;

	/** 车销提货、回库申请页面读取的字段 */
	public String carNo;
	public String returnCarNo;
	public String warehouse;
	public String warehouseName;
	public String approveState;
	public String approveStatus;
	public String checkState;
	public String createTime;
	public String applyTime;
	public String timeText;
	public String submitText;
	public String fromCode;
	public String toCode;
	public String toAddress;
	public String toPhone;
	public String submitterCode;
	public String approverCode;
	public String approverAddress;
	public String approverPhone;

	/** 商品明细；items 与 products 是同一个列表 */
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
	public List<ProductInfo> items = products;
	/** 审批流程：key 审批人，value 日期，unit 审批类型 */
	public List<SimpleRecord> approveFlow = new ArrayList<SimpleRecord>();
	/** 接口返回的全部字段（字符串形式）；extras、fields、extraFields 是同一个表，供打印模板读取 */
	public HashMap<String, String> extras = new HashMap<String, String>();
	public HashMap<String, String> fields = extras;
	public HashMap<String, String> extraFields = extras;

	/**
	 * 单据类型，由调出、调入仓库类型得出：普通仓库到车仓为提货 "2"，车仓到普通仓库为回库 "3"，其余为调拨 "1"。
	 */
	public String getOrderType() {
		if ("2".equals(outWarehouseType) && "1".equals(inWarehouseType)) {
			return "2";
		} else if ("1".equals(outWarehouseType) && "2".equals(inWarehouseType)) {
			return "3";
		}
		return "1";
	}
}
