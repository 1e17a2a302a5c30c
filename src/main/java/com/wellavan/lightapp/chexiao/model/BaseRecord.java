package com.wellavan.lightapp.chexiao.model;

import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车销单据记录的公共部分：列表和详情的回复把车牌、提交和审核信息填进来，ZhuangcheAdapter 按子类决定一行显示什么。
 */
public class BaseRecord implements Serializable {
	public String carNo = "";// 车牌号
	public String code = "";// 单号
	public String remark = "";
	public String reason = "";// 退回原因
	public String confirmStatus = "";// 审核状态，0未审核，1审核通过
	public String confirmName = "";
	public String confirmTime = "";
	public String curDateTime = "";// 服务器当前时间
	public String submitDate = "";
	public String submitName = "";// 提交人
	public String submitTime = "";
	public String modifyTime = "";
	public String mobile = "";
	/**
	 * is_enable 为 "0" 时单据已作废。
	 */
	public boolean cancelled;
	/**
	 * 回复里的原始键值，详情页按键取值显示。
	 */
	public HashMap<String, String> rawData = new HashMap<String, String>();
	public HashMap<String, String> fields = new HashMap<String, String>();
	public List<ProductInfo> products = new ArrayList<ProductInfo>();
}
