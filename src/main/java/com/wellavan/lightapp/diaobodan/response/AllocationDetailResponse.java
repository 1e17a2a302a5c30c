/*
 * Turns the JSON reply of a transfer-order detail query into a TransferOrder. accepts reads code
 * and message first, and returns true at once for any code other than "1". On code "1" it fills
 * detail from the data object: scalar keys go into extras and named fields, the prods array
 * becomes ProductInfo entries and the approve_flow array becomes SimpleRecord nodes. All results
 * are written to public fields of this instance, so callers read code, message, curDateTime and
 * detail after accepts returns true.
 */
package com.wellavan.lightapp.diaobodan.response;

import java.util.Iterator;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.SimpleRecord;
import com.wellavan.lightapp.diaobodan.net.AllocationResponse;
import com.wellavan.lightapp.diaobodan.model.TransferOrder;
import com.wellavan.lightapp.product.model.ProductInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调拨单详情查询接口响应
 *
 */
public class AllocationDetailResponse extends AllocationResponse {

	public String code;
	public String message;
	public String curDateTime;
	public TransferOrder detail;
	
	public AllocationDetailResponse() {
		super(125);
	}

	@Override
	public boolean accepts(String responseString) {
		try {
			JSONObject json = new JSONObject(responseString);
			// A reply without a code is rejected outright; every other false result comes from an
			// exception caught below.
			if(!json.has("code"))
				return false;
			
			code = json.getString("code");
			
			if(json.has("message")){
				message = json.getString("message");
			}
			
			// A non-success code still counts as a handled reply, but detail stays null, so
			// callers must check code before reading it.
			if(!"1".equals(code))
				return true;
			
			if(json.has("cur_date_time")){
				curDateTime = json.getString("cur_date_time");
			}
			
			if(json.has("data")){
				JSONObject dataObj = json.getJSONObject("data");
				if(dataObj != null){
					detail = new TransferOrder();
					Iterator<String> iterator = dataObj.keys();
					while (iterator.hasNext()) {
						String fieldKey = iterator.next().toString();
						// Every top-level key except the two arrays is copied as a string into
						// extras, so fields not mapped below stay reachable.
						if(!"prods".equals(fieldKey) && !"approve_flow".equals(fieldKey)) {
							detail.extras.put(fieldKey, dataObj.getString(fieldKey));
						}
					}
					
					// curDateTime comes from the top level of the reply, not from data.
					detail.curDateTime = curDateTime;
					// Each absent key becomes an empty string rather than null.
					detail.id = dataObj.has("id") ? dataObj.getString("id") : "";
					detail.code = dataObj.has("code") ? dataObj.getString("code") : "";
					detail.outWarehouseId = dataObj.has("from_storehouse_id") ? dataObj.getString("from_storehouse_id") : "";
					detail.outWarehouseName = dataObj.has("from_storehouse_name") ? dataObj.getString("from_storehouse_name") : "";
					detail.outWarehouseType = dataObj.has("from_storehouse_type") ? dataObj.getString("from_storehouse_type") : "";
					detail.inWarehouseId = dataObj.has("to_storehouse_id") ? dataObj.getString("to_storehouse_id") : "";
					detail.inWarehouseName = dataObj.has("to_storehouse_name") ? dataObj.getString("to_storehouse_name") : "";
					detail.inWarehouseType = dataObj.has("to_storehouse_type") ? dataObj.getString("to_storehouse_type") : "";
					detail.num = dataObj.has("num") ? dataObj.getString("num") : "";
					detail.date = dataObj.has("date") ? dataObj.getString("date") : "";
					detail.remark = dataObj.has("remark") ? dataObj.getString("remark") : "";
					detail.submitTime = dataObj.has("submit_time") ? dataObj.getString("submit_time") : "";
					detail.submitName = dataObj.has("submit_name") ? dataObj.getString("submit_name") : "";
					detail.empName = dataObj.has("emp_name") ? dataObj.getString("emp_name") : "";
					detail.emp = dataObj.has("emp") ? dataObj.getString("emp") : "";
					// A missing is_enable defaults to "1", so cancelled is true only for an
					// explicit "0".
					detail.cancelled = "0".equals(dataObj.has("is_enable") ? dataObj.getString("is_enable") : "1");
					detail.status = dataObj.has("confirm_status") ? dataObj.getString("confirm_status") : "";
					detail.confirmEmpName = dataObj.has("confirm_emp_name") ? dataObj.getString("confirm_emp_name") : "";
					detail.confirmTime = dataObj.has("confirm_time") ? dataObj.getString("confirm_time") : "";
					detail.reason = dataObj.has("reason") ? dataObj.getString("reason") : "";
					detail.modifyTime = dataObj.has("modify_time") ? dataObj.getString("modify_time") : "";
					// 回库申请详情读取的名称：车仓（调出）、回库仓库（调入）、提交与审核人、时间、备注
					detail.carNo = detail.outWarehouseName;
					detail.warehouse = detail.inWarehouseName;
					detail.approveState = detail.status;
					detail.createTime = detail.curDateTime;
					detail.applyTime = detail.submitTime;
					detail.fromCode = detail.submitName;
					detail.toCode = detail.confirmEmpName;
					detail.toAddress = detail.confirmTime;
					detail.toPhone = detail.reason;
					
					// prods and approve_flow are both read with getJSONArray, which throws when
					// the key is missing or not an array; the catch then makes accepts return
					// false, even though detail is already partly filled.
					JSONArray prods = dataObj.getJSONArray("prods");
					if(prods != null){
						for(int i = 0; i < prods.length(); ++i){
							JSONObject prodObj = prods.getJSONObject(i);
							if(prodObj != null){
								
								ProductInfo prod = new ProductInfo();
								prod.setProductId(prodObj.has("prod_id") ? prodObj.getString("prod_id") : "");
								// Quantity, base ratio and stock are parsed as doubles with 0.00
								// passed as the fallback, and an absent key also yields 0.00.
								prod.setNum(prodObj.has("num") ? StringUtils.toDouble(prodObj.getString("num"), 0.00) : 0.00);
								prod.unit = prodObj.has("num_unit") ? prodObj.getString("num_unit") : "";
								prod.setInputUnit(prodObj.has("input_unit") ? prodObj.getString("input_unit") : "");
								prod.setInputUnitName(prodObj.has("input_unit_name") ? prodObj.getString("input_unit_name") : "");
								prod.ratio = prodObj.has("basenum") ? StringUtils.toDouble(prodObj.getString("basenum"), 0.00) : 0.00;
								// Several ProductInfo fields carry other data here: cost holds
								// stock, shelfLife the stock unit, categoryId the spec, imageUrl
								// the code, origin the brand and description the barcode.
								prod.cost = prodObj.has("stock") ? StringUtils.toDouble(prodObj.getString("stock"),0.00) : 0.00;
								prod.shelfLife = prodObj.has("stock_unit") ? prodObj.getString("stock_unit") : "";
								prod.productName = prodObj.has("prod_name") ? prodObj.getString("prod_name") : "";
								prod.categoryId = prodObj.has("spec") ? prodObj.getString("spec") : "";
								prod.categoryName = prodObj.has("name_spec") ? prodObj.getString("name_spec") : "";
								prod.brand = prodObj.has("prop_values") ? prodObj.getString("prop_values") : "";
								prod.imageUrl = prodObj.has("code") ? prodObj.getString("code") : "";
								prod.origin = prodObj.has("brand") ? prodObj.getString("brand") : "";
								prod.description = prodObj.has("barcode") ? prodObj.getString("barcode") : "";
								prod.displayName = prod.productName;
								
								// Every product key, including those already mapped above, is also
								// kept as a string in extras.
								Iterator<String> prodKeys = prodObj.keys();
								while (prodKeys.hasNext()) {
									String key = prodKeys.next().toString();
									prod.extras.put(key, prodObj.getString(key));
								}
								
								// Products keep the order of the prods array.
								detail.products.add(prod);
							}
						}
					}
					
					JSONArray flow = dataObj.getJSONArray("approve_flow");
					if(flow != null){
						for(int i = 0; i < flow.length(); ++i){
							JSONObject flowObj = flow.getJSONObject(i);
							if(flowObj != null){
								
								// Each approval step maps its approver name to key, its date to
								// value and its type to unit.
								SimpleRecord node = new SimpleRecord();
								node.key = flowObj.has("approve_name") ? flowObj.getString("approve_name") : "";
								node.value = flowObj.has("approve_date") ? flowObj.getString("approve_date") : "";
								node.unit = flowObj.has("approve_type") ? flowObj.getString("approve_type") : "";
								detail.approveFlow.add(node);
							}
						}
					}
				}
			}
			
			// This is also reached when data is absent, which leaves detail null.
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
