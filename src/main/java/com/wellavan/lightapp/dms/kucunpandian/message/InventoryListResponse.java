/*
 * Parses the paged list of inventory-count orders into CheckOrder items. Each item holds only the
 * list-row fields: storehouse, order id, submitter, submit date, status and dealer. With code "1"
 * the parser reads totalPage and the datas array; with any other code it keeps only message.
 */
package com.wellavan.lightapp.dms.kucunpandian.message;

import java.util.ArrayList;
import java.util.List;

import com.wellavan.lightapp.dms.kucunpandian.model.CheckOrder;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryListResponse extends ApiResponse {
	
	public String code;
	
	public List<CheckOrder> items;// 盘点列表
	
	public int totalPage; // 总页数
	
	public String message;//错误提示信息
	
	public InventoryListResponse() {
		super(135);
		// items is created empty up front, so callers never see it null, even when the reply has
		// no datas or fails to parse.
		items = new ArrayList<CheckOrder>();
	}

	// 仅在报文缺少code时返回false；解析异常只打印，不改变返回值
	@Override
	public boolean accepts(String content) {
		boolean scuess = true;
		try {
			JSONObject jsonObject = new JSONObject(content);
			if(!jsonObject.isNull("code")){
				code = jsonObject.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					// A missing or null totalPage is read as 0.
					totalPage = jsonObject.isNull("totalPage")?0:jsonObject.getInt("totalPage");
					if(!jsonObject.isNull("datas")){
						JSONArray dataJsonArray = jsonObject.getJSONArray("datas");
						if(dataJsonArray != null && dataJsonArray.length() >0){
							// An exception on a later row leaves the rows before it in items, so a
							// partial list can come back while accepts still returns true.
							for (int i = 0; i < dataJsonArray.length(); i++) {
								CheckOrder inventory = new CheckOrder();
								JSONObject jsonObj = dataJsonArray.getJSONObject(i);
								/**
								 * name:盘点仓库 type:String key:storehouse_name
								 */
								inventory.storehouseName = jsonObj.isNull("storehouse_name")?"":jsonObj.getString("storehouse_name");
								/**
								 * name:单号id type:String key:inventory_id
								 */
								inventory.inventoryId = jsonObj.isNull("inventory_id")?"":jsonObj.getString("inventory_id");
								/**
								 * name:提交人员 type:String key:submit_emp
								 */
								inventory.empName = jsonObj.isNull("submit_emp")?"":jsonObj.getString("submit_emp");
								/**
								 * name:提交时间 type:String key:submit_date
								 */
								inventory.submitTime = jsonObj.isNull("submit_date")?"":jsonObj.getString("submit_date");
								/**
								 * name:状态 type:String key:status
								 */
								inventory.status = jsonObj.isNull("status")?"":jsonObj.getString("status");
								/**
								 * name:经销商 type:String key:dealer_name
								 */
								inventory.dealerName = jsonObj.isNull("dealer_name")?"":jsonObj.getString("dealer_name");
								items.add(inventory);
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
		}
		
		return scuess;
	}
}
