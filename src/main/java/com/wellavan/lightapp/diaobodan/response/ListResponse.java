/*
 * Parses the order list reply into paging totals and a list of TransferOrder objects. When code is
 * "1", it reads the top-level counters and strings. For each element of data, it copies every key
 * except prods and approve_flow into extraFields, fills the named fields and mirrors four of them
 * into display fields. It also collects approve_flow entries as SimpleRecord items. Any other code
 * records only message, and the return value is true for JSON with a code field and false on any
 * exception.
 */
package com.wellavan.lightapp.diaobodan.response;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.chexiao.model.SimpleRecord;
import com.wellavan.lightapp.diaobodan.model.TransferOrder;
import com.wellavan.lightapp.diaobodan.net.AllocationResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * FileName: ListResponse.java
 * Desc: 获取调拨单返回接口
 */
public class ListResponse extends AllocationResponse {
    public String code;
    public String message;
    /**
     * Taken from the top-level cur_date_time and copied into each parsed order as well.
     */
    public String curDateTime;
    public int totalPage;
    public int total;
    /**
     * From plan_verify_num; like totalPage and total, it keeps 0 when the key is absent.
     */
    public int planVerifyNum;
    public String opCodes;
    /**
     * accepts appends to this list and never clears it.
     */
    public List<TransferOrder> items = new ArrayList<TransferOrder>();
    public ListResponse() {
        super(124);
    }

    @Override
    public boolean accepts(String output) {
        boolean enabled = true;
        try {
            JSONObject jsonObject = new JSONObject(output);
            if (jsonObject.has("code")) {
                code = jsonObject.getString("code");
                if ("1".equalsIgnoreCase(code)) { // 业务提交成功
                	// The counters are read with getString and then parsed, so both numeric and
                	// string JSON values are accepted.
                	if(jsonObject.has("totalPage")) {
                		totalPage = StringUtils.parseInt(jsonObject.getString("totalPage"), 0);
                	}
                	if(jsonObject.has("total")) {
                		total = StringUtils.parseInt(jsonObject.getString("total"), 0);
                	}
                	if(jsonObject.has("plan_verify_num")) {
                		planVerifyNum = StringUtils.parseInt(jsonObject.getString("plan_verify_num"), 0);
                	}
                	if(jsonObject.has("cur_date_time")) {
                		curDateTime = jsonObject.getString("cur_date_time");
                	}
                	if(jsonObject.has("op_codes")) {
                		opCodes = jsonObject.getString("op_codes");
                	}
                    if (jsonObject.has("data")) {
                    	// getJSONArray throws when data is not an array, which makes accepts
                    	// return false.
                    	JSONArray dataList = jsonObject.getJSONArray("data");
                    	if(dataList != null) {
                    		for(int i = 0; i < dataList.length(); i++) {
                    			JSONObject item = dataList.getJSONObject(i);
                    			TransferOrder mTransferOrder = new TransferOrder();
                    			// Every key except prods and approve_flow goes into extraFields as
                    			// a string, so fields not mapped below stay reachable by their
                    			// JSON name.
                    			Iterator keyIterator = item.keys();
                    			while (keyIterator.hasNext()) {
									String keyStr = keyIterator.next().toString();
									if("prods".equals(keyStr) || "approve_flow".equals(keyStr)) {
										continue;
									}
									String valueStr = item.getString(keyStr);
									mTransferOrder.extraFields.put(keyStr, valueStr);
								}
                    			mTransferOrder.curDateTime = curDateTime;
                    			// Each mapped field takes an empty string when its key is missing.
                    			mTransferOrder.id = item.has("id") ? item.getString("id") : "";
                    			mTransferOrder.code = item.has("code") ? item.getString("code") : "";
                    			mTransferOrder.outWarehouseId = item.has("from_storehouse_id") ? item.getString("from_storehouse_id") : "";
                    			mTransferOrder.outWarehouseName = item.has("from_storehouse_name") ? item.getString("from_storehouse_name") : "";
                    			mTransferOrder.outWarehouseType = item.has("from_storehouse_type") ? item.getString("from_storehouse_type") : "";
                    			mTransferOrder.inWarehouseId = item.has("to_storehouse_id") ? item.getString("to_storehouse_id") : "";
                    			mTransferOrder.inWarehouseName = item.has("to_storehouse_name") ? item.getString("to_storehouse_name") : "";
                    			mTransferOrder.inWarehouseType = item.has("to_storehouse_type") ? item.getString("to_storehouse_type") : "";
                    			mTransferOrder.num = item.has("num") ? item.getString("num") : "";
                    			mTransferOrder.date = item.has("date") ? item.getString("date") : "";
                    			mTransferOrder.remark = item.has("remark") ? item.getString("remark") : "";
                    			mTransferOrder.submitTime = item.has("submit_time") ? item.getString("submit_time") : "";
                    			mTransferOrder.submitName = item.has("submit_name") ? item.getString("submit_name") : "";
                    			mTransferOrder.empName = item.has("emp_name") ? item.getString("emp_name") : "";
                    			mTransferOrder.emp = item.has("emp") ? item.getString("emp") : "";
                    			// cancelled is true only when is_enable is "0", the same value
                    			// ListRequest sends for voided orders.
                    			mTransferOrder.cancelled = "0".equals(item.has("is_enable") ? item.getString("is_enable") : "");
                    			mTransferOrder.status = item.has("confirm_status") ? item.getString("confirm_status") : "";
                    			mTransferOrder.confirmEmpName = item.has("confirm_emp_name") ? item.getString("confirm_emp_name") : "";
                    			mTransferOrder.confirmTime = item.has("confirm_time") ? item.getString("confirm_time") : "";
                    			mTransferOrder.modifyTime = item.has("modify_time") ? item.getString("modify_time") : "";
                    			// 回库申请列表读取的名称：车仓（调出）、提交时间、提交人、审核状态
                    			mTransferOrder.carNo = mTransferOrder.outWarehouseName;
                    			mTransferOrder.timeText = mTransferOrder.submitTime;
                    			mTransferOrder.submitText = mTransferOrder.submitName;
                    			mTransferOrder.approveStatus = mTransferOrder.status;
                    			
                    			// Each item must carry an approve_flow array; otherwise
                    			// getJSONArray throws and accepts returns false.
                    			JSONArray approveList = item.getJSONArray("approve_flow");
                            	if(approveList != null) {
                            		for(int j = 0; j < approveList.length(); j++) {
                            			JSONObject approveItem = approveList.getJSONObject(j);
                            			if(approveItem != null) {
                            				SimpleRecord info = new SimpleRecord();
                            				// Each approval step maps approve_name to key,
                            				// approve_date to value and approve_type to unit; for
                            				// example, {approve_name:"A", approve_date:"d",
                            				// approve_type:"t"} gives key A, value d and unit t.
                            				info.key = approveItem.has("approve_name") ? approveItem.getString("approve_name") : "";
                            				info.value = approveItem.has("approve_date") ? approveItem.getString("approve_date") : "";
                            				info.unit = approveItem.has("approve_type") ? approveItem.getString("approve_type") : "";
                            				mTransferOrder.approveFlow.add(info);
                            			}
                            		}
                            	}
                    			
                    			// Orders are appended in the same order as the data array.
                    			items.add(mTransferOrder);
                    		}
                    	}
					}
                } else if (jsonObject.has("message")) {
                    // A code other than "1" leaves items empty and still returns true.
                    message = jsonObject.getString("message");
                }
            } else {
                enabled = false;
            }
        } catch (Exception e) {
            // Any JSON error, including one in a single item, returns false, and items parsed
            // before it stay in the list.
            enabled = false;
        }
        return enabled;
    }
}
