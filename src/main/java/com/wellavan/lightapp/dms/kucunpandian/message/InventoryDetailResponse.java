/*
 * Parses the JSON reply for one inventory-count order into a CheckOrder. When the top-level code
 * is "1" and data is present, each header field is copied, with missing or null keys becoming
 * empty strings. Those values are then mirrored into the alias fields the detail screen reads, and
 * each entry of prods becomes a StockItemInput. Items are sorted by their base-unit difference
 * into surplus, shortage and combined difference lists, alongside the full products list. A
 * JSONException anywhere makes accepts return false and keeps whatever fields were filled before
 * it.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.dms.kucunpandian.model.CheckOrder;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiResponse;
import com.wellavan.lightapp.product.model.StockItemInput;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryDetailResponse extends ApiResponse {
	
	public String code;
	
	public CheckOrder data; // 详情页数据
	
	public String message;//错误提示信息
	
	public InventoryDetailResponse() {
		super(136);
	}

	// 报文含code即返回true；code为1时解析详情，否则读取message
	@Override
	public boolean accepts(String content) {
		// Starts true, so a reply whose code is not "1", or one with code "1" but no data, still
		// counts as accepted with data left null.
		boolean scuess = true;
		try {
			JSONObject jsonObject = new JSONObject(content);
			if(!jsonObject.isNull("code")){
				code = jsonObject.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					if(!jsonObject.isNull("data")){
						JSONObject jsonObj = jsonObject.getJSONObject("data");
						// A data value that is not an object makes getJSONObject throw, which ends
						// in the catch below.
						if(jsonObj == null){
							jsonObj = new JSONObject();
						}
						// data is created only here, so callers must null-check it even when code
						// is "1".
						data = new CheckOrder();
						// 仓库
						data.storehouseName = jsonObj.isNull("storehouse_name")?"":jsonObj.getString("storehouse_name");
						// 经销商
						data.dealerName = jsonObj.isNull("dealer_name")?"":jsonObj.getString("dealer_name");
						// 库存类型
						data.inventoryType = jsonObj.isNull("inventory_type")?"":jsonObj.getString("inventory_type");
						// 单号
						data.code = jsonObj.isNull("code")?"":jsonObj.getString("code");
						// 日期
						data.date = jsonObj.isNull("date")?"":jsonObj.getString("date");
						// 备注
						data.remarks = jsonObj.isNull("remarks")?"":jsonObj.getString("remarks");
						// 状态
						data.status = jsonObj.isNull("status")?"":jsonObj.getString("status");
						// 提交人
						data.empName = jsonObj.isNull("emp_name")?"":jsonObj.getString("emp_name");
						// 提交时间
						data.submitTime = jsonObj.isNull("submit_time")?"":jsonObj.getString("submit_time");
						// 核对人
						data.confirmEmpName = jsonObj.isNull("confirm_emp_name")?"":jsonObj.getString("confirm_emp_name");
						// 核对时间
						data.confirmTime = jsonObj.isNull("confirm_time")?"":jsonObj.getString("confirm_time");
						
						
						// 服务器时间（取自报文顶层）
						data.curDateTime = jsonObject.isNull("cur_date_time")?"":jsonObject.getString("cur_date_time");
						// 盘点时间
						data.modifyTime = jsonObj.isNull("modify_time")?"":jsonObj.getString("modify_time");
						// 品项数
						data.prodNum = jsonObj.isNull("prod_num")?"":jsonObj.getString("prod_num");
						// The detail screen reads the same values under its own names.
						data.name = data.dealerName;
						data.storehouse = data.storehouseName;
						data.pdType = data.inventoryType;
						data.remark = data.remarks;
						data.submitter = data.empName;
						data.approver = data.confirmEmpName;
						data.approveTime = data.confirmTime;
						// createTime holds the top-level server time, and recordNo holds
						// modify_time.
						data.createTime = data.curDateTime;
						data.recordNo = data.modifyTime;
						// 盘点的商品数据
						JSONArray jsonArray = null;
						// A missing or null prods key, or an empty array, adds no items to any of
						// the lists.
						if(!jsonObj.isNull("prods")){
							jsonArray = jsonObj.getJSONArray("prods");
						}
						if(jsonArray != null && jsonArray.length() >0){
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject obj = jsonArray.getJSONObject(i);
								StockItemInput itemInput = new StockItemInput();
								// 商品ID
								itemInput.setProdId(obj.isNull("prod_id")?"":obj.getString("prod_id"));
								// 商品名称
								itemInput.prodName = obj.isNull("prod_name")?"":obj.getString("prod_name");
								// 规格
								itemInput.spec = obj.isNull("spec")?"":obj.getString("spec");
								// 商品名称+规格
								itemInput.nameSpec = obj.isNull("name_spec")?"":obj.getString("name_spec");
								// 商品属性
								itemInput.propValues = obj.isNull("prop_values")?"":obj.getString("prop_values");
								// 当前库存
								itemInput.currentStock = obj.isNull("current_stock")?"":obj.getString("current_stock");
								// 实际库存
								itemInput.actualStock = obj.isNull("actual_stock")?"":obj.getString("actual_stock");
								// 差异库存
								itemInput.differenceStock = obj.isNull("difference_stock")?"":obj.getString("difference_stock");
								// 基本单位差异数量
								itemInput.differenceBaseUnitStock = StringUtils
												.toDouble(obj
														.isNull("difference_base_unit_stock") ? ""
														: obj.getString("difference_base_unit_stock"));
								
								data.products.add(itemInput);
								// Positive differences go to diffProducts and surplusProducts,
								// negative ones to diffProducts and shortageProducts, and zero
								// appears only in products. For example, the values 2, -1 and 0
								// give three products, two diffs, one surplus and one shortage.
								if(itemInput.differenceBaseUnitStock > 0){
									data.diffProducts.add(itemInput);
									data.surplusProducts.add(itemInput);
								}else if(itemInput.differenceBaseUnitStock < 0){
									data.diffProducts.add(itemInput);
									data.shortageProducts.add(itemInput);
								}
							}
						}
					}
				}else{
					if(!jsonObject.isNull("message")){
						message = jsonObject.getString("message");
					}
				}
			}else{
				scuess = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			scuess = false;
		}
		
		return scuess;
	}
}
