/*
 * Sends purchase-order commands over HTTP and turns each reply into the matching typed response.
 * sendRequest joins the base URL with the command's label, copies its extras as headers and posts
 * its attributes as a form. It then asks createResponse for a fresh response object keyed by the
 * command code, and that object's accepts method parses the body. Failures are not thrown but come
 * back as a disabled response with an error code. The timeout and unknown-host cases also set
 * flag, so OrderRequestThread can retry with the host swapped for a resolved address.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ApproveDataResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ApproveOrderRequest;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ApproveOrderResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ExtInfoResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.LogisticsInfoResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.ModifyPriceCheckResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.OrderDataResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PriceGiftPermissionResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PromotionGiftResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PurchaseDetailResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PurchaseListResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.DealerPurchaseListResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class OrderRequestHelper {
	/**
	 * 创建响应
	 */
	public static OrderResponse createResponse(OrderCommand command) {
		OrderResponse response = null;
		switch (command.getCode()){
			case 1002:	//采购订单-请求采购订单列表数据
				response = new PurchaseListResponse();
				break;
			case 1008:	//采购订单-保存订单
				response = new OrderDataResponse();
				break;
			case 1022:	//采购订单-订单详情
				response = new PurchaseDetailResponse();
				break;
			case 1025:	//采购订单-获取列表自定义字段
				response = new ExtInfoResponse();
				break;
			case 1030:	//采购订单-计算促销赠品
				response = new PromotionGiftResponse();
				break;
			case 1031:	//采购订单-编辑价格权限校验
				response = new PriceGiftPermissionResponse();
				break;
			case 1032: //采购订单-盘点报单检测
				response = new ModifyPriceCheckResponse();
			    break;
			case 1033: //采购订单-获取当前发货单的物流记录
				response = new LogisticsInfoResponse();
			    break;
			case 1034:
				response = new ApproveDataResponse();
			    break;
			case 1035: //采购订单-审批或取消
				// A 1035 command must be an ApproveOrderRequest or this cast throws; its
				// operateType is copied across because the reply body itself only yields code and
				// message.
				ApproveOrderRequest approveOrderRequest = (ApproveOrderRequest) command;
				response = new ApproveOrderResponse();
				((ApproveOrderResponse)response).operateType = approveOrderRequest.operateType;
			    break;
			case 2002:	//采购订单-经销商采购订单列表
				response = new DealerPurchaseListResponse();
				break;
		}
		return response;
	}
	
	/**
	 * 发送请求
	 */
	public static OrderResponse sendRequest(OrderCommand command, boolean autoCompleteUrl) {
		ExmobiApp.getInstance().getApplicationContext();
		OrderResponse response = null;
		String jsonString = null;
		// Headers start as a copy of the command's extras, so the Host header added below never
		// lands in the command that a retry reuses.
		HashMap<String, String> mapHead = new HashMap<String, String>();
		if (command.getExtras() != null) {
			mapHead.putAll(command.getExtras());
		}
		try {
			String url = String.format("%s%s",GlobalSettings.getBaseUrl(),command.getLabel());
			if (autoCompleteUrl) {
				// Only when asked, the host name held in the settings' locale value is resolved;
				// if an address comes back, the URL uses it in place of that name and the name
				// travels in the Host header, while an empty result leaves the URL unchanged.
				String newDnsAddr = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
				if (!TextUtils.isEmpty(newDnsAddr)) {
					mapHead.put("Host", GlobalSettings.getSettings().locale);
					url = url.replace(GlobalSettings.getSettings().locale,
							newDnsAddr);
				}
			}
			System.out.println("采购订单接口="+url);
			jsonString = HttpUtils.postFormWithCookie(url, mapHead, command.getAttributes());
			// A fresh response is built per attempt; accepts reports whether the body parsed, and
			// false marks the response disabled with code 1005.
			response = createResponse(command);
			boolean accepted = response.accepts(jsonString);
			if (!accepted) {
				response.errorCode = 1005;
			}
			System.out.println("采购订单接口="+jsonString);
			response.setEnabled(accepted);
			
		}catch (SocketTimeoutException e) {
			FileLog.writeErrorLog("采购订单接口通信超时异常="+e.getMessage()+" cmdtype:"+command.getCode()) ;
			response = createResponse(command);
			response.setEnabled(false) ;
			response.errorCode = 1002;
			response.errorMessage = e.getMessage();
			response.flag = true ;
			
		}catch (UnknownHostException e) {
			FileLog.writeErrorLog("采购订单接口通信位置域名异常="+e.getMessage()+" cmdtype:"+command.getCode()) ;
			response = createResponse(command);
			response.setEnabled(false) ;
			response.errorCode = 1001;
			response.errorMessage = e.getMessage();
			response.flag = true ;
			
		}catch(Exception e) {
			FileLog.writeErrorLog("采购订单接口通信异常="+e.getMessage()+" cmdtype:"+command.getCode()) ;
			response = createResponse(command);
			response.setEnabled(false) ;
			response.errorCode = 1004;
			response.errorMessage = e.getMessage();
		}
		// Reached on success and on each caught failure, copying the command's level into the
		// response's position.
		response.setPosition(command.getLevel());
		return response;
	}
}
