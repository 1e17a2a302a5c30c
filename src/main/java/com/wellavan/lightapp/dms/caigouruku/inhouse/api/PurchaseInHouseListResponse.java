/*
 * Parses one page of the purchase-inbound list into records plus curPage and totalPage. As in the
 * other responses, accepts is false only for non-JSON text, a missing code or a parsing exception,
 * and a code other than "1" returns true with message set.
 */
package com.wellavan.lightapp.dms.caigouruku.inhouse.api;

import com.wellavan.lightapp.dms.caigouruku.inhouse.ApiResponse;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.OrderListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 采购入库单列表.
 */
public class PurchaseInHouseListResponse extends ApiResponse {
	public String resultCode, message;
	/**
	 * Both stay 0 when the reply omits them or the code is not "1".
	 */
	public int curPage = 0, totalPage = 0;
	/**
	 * Null unless a code "1" reply carries data; an empty data array gives an empty list.
	 */
	public List<OrderListItem> records;

	public PurchaseInHouseListResponse() {
		super(101);
	}

	@Override
	public boolean accepts(String content) {
		boolean boolFlag = true;
		try {
			JSONObject jObjData = new JSONObject(content);
			
			// 返回编码
			if (!jObjData.isNull("code")) {
				resultCode = jObjData.getString("code");
				if("1".equalsIgnoreCase(resultCode)){
					//当前页
					if(!jObjData.isNull("curPage")){
						// A value getInt cannot convert throws and makes accepts return false.
						curPage = jObjData.getInt("curPage");
					}
					
					// 总共页数
					if(!jObjData.isNull("totalPage")){
						totalPage = jObjData.getInt("totalPage");
					}
					
					// 返回内容
					if(!jObjData.isNull("data")){
						records = new ArrayList<OrderListItem>();
						JSONArray jAry = jObjData.getJSONArray("data");
						if(null != jAry){
							JSONObject jObjectContent;
							for(int i = 0;i < jAry.length();i ++){
								jObjectContent = jAry.getJSONObject(i);
								
								OrderListItem item = new OrderListItem();
								item.id = (!jObjectContent.isNull("id"))?jObjectContent.getString("id"):"";// 采购入库ID
								// Each row maps send_no into purchaseNo, send_time_str into
								// sendTime and send_count into productsCount; missing keys become
								// empty strings.
								item.purchaseNo = (!jObjectContent.isNull("send_no"))?jObjectContent.getString("send_no"):"";// 采购入库单号
								item.sendTime = (!jObjectContent.isNull("send_time_str"))?jObjectContent.getString("send_time_str"):"";//发货时间
								item.productsCount = (!jObjectContent.isNull("send_count"))?jObjectContent.getString("send_count"):"";//发货数量
								item.statusName = (!jObjectContent.isNull("send_status_name"))?jObjectContent.getString("send_status_name"):"";//发货状态名称
								item.status = (!jObjectContent.isNull("send_status"))?jObjectContent.getString("send_status"):"";//发货状态
								records.add(item);
							}
						}
					}
				}else{
					if (!jObjData.isNull("message")) {
						message = jObjData.getString("message");
					}
				}
			} else {
				boolFlag = false;
			}
		} catch (Exception e) {
			boolFlag = false;
		}
		return boolFlag;
	}

}
