/*
 * Sends an order request as a form POST and turns the reply into a typed response. createResponse
 * picks the response class from the request code. send builds the URL from the base URL and the
 * request label, posts the request attributes with its extras as headers, and hands the reply to
 * the response to judge. A rejected reply gets result code 1005, and a timeout, an unknown host or
 * any other exception gets 1002, 1001 or 1004; only the first two of these are marked retryable.
 */
package com.wellavan.lightapp.order.request;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.order.api.CreateOrderResponse;
import com.wellavan.lightapp.order.api.CreditQueryResponse;
import com.wellavan.lightapp.order.api.IdNameListResponse;
import com.wellavan.lightapp.order.api.OptionsResponse;
import com.wellavan.lightapp.order.api.OrderDataResponse;
import com.wellavan.lightapp.order.api.OrderDetailParser;
import com.wellavan.lightapp.order.api.OrderFormResponse;
import com.wellavan.lightapp.order.api.OrderListRequest;
import com.wellavan.lightapp.order.api.OrderListResponse;
import com.wellavan.lightapp.order.api.SalesOrderListResponse;
import com.wellavan.lightapp.order.api.OrderObjectResponse;
import com.wellavan.lightapp.order.api.OrderPermissionResponse;
import com.wellavan.lightapp.order.api.OrderStatusResponse;
import com.wellavan.lightapp.order.api.ProductListResponse;
import com.wellavan.lightapp.order.api.SentOrderDetailResponse;
import com.wellavan.lightapp.order.api.SentOrderListResponse;
import com.wellavan.lightapp.order.api.SimpleResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class OrderReportClient {
	/**
	 * Request codes 1005 and 1013 both map to OrderListResponse; any code not listed yields null.
	 */
	public static OrderResponse createResponse(OrderRequest request)
	{
		OrderResponse response;
		switch (request.getCode()) {
		//创建采购订单接口
		case 1008: 
			response = new CreateOrderResponse();
			break;
		//查询采购订单状态接口
		case 1009: 
			response = new OrderStatusResponse();
			break;
		//查询采购对象接口
		case 1010: 
			response = new OrderObjectResponse();
			break;
		//查询采购权限接口
		case 1011: 
			response = new OrderPermissionResponse();
			break;
		//查询采购订单分组统计信息接口
		case 1013: 
			response = new OrderListResponse();
			break;
		//查询采购订单列表接口
		case 1005: 
			response = new OrderListResponse();
			break;
		//查询采购订单列表接口 for 暂存订单
		case 1002: {
			SalesOrderListResponse response2 = new SalesOrderListResponse();
			response2.needRefresh = ((OrderListRequest)request).refresh;
			response = response2;
			break;
		}
		//查询采购订单详情接口
		case 1022: 
			response = new OrderDetailParser();
			break;
		//查询采购订单条件类型接口
		case 1023: 
			response = new OptionsResponse();
			break;
		//查询采购订单产品接口
		case 1024: 
			response = new OrderDataResponse();
			break;
		//查询采购页面数据接口
		case 1025: 
			response = new OrderFormResponse();
			break;
		//废弃采购订单接口
		case 1026: 
			response = new SimpleResponse();
			break;
		//查询已上传采购订单详情接口
		case 1027: 
			response = new SentOrderDetailResponse();
			break;
		//查询已上传采购订单列表接口
		case 1028: 
			response = new SentOrderListResponse();
			break;	
		//经销商销售查询信用额度接口
		case 1029: 
			response = new CreditQueryResponse();
			break;	
		//经销商查询联营厂商列表接口
		case 1030: 
			response = new IdNameListResponse();
			break;
		default:
			response=null;
			break;
		}
		
		return response;
	}


	/**
	 * With is_ip set, the host in the URL is replaced by its resolved address and the original
	 * name goes in the Host header. If resolution gives an empty result, the name is used as it
	 * is.
	 */
	public static OrderResponse send(OrderRequest request,boolean is_ip)
	{
		ExmobiApp.getInstance().getApplicationContext();
		
		HashMap<String, String> clientheader = new HashMap<String, String>();
		
		// Request extras become HTTP headers; the Host header added below overrides any extra of
		// the same name.
		if (request.getExtras() != null) {
			clientheader.putAll(request.getExtras());
		}
		
		OrderResponse response=null;
		String resJson;
		try {
			String url=String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
			if(is_ip)
			{
				String hostIp=HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
				if (!TextUtils.isEmpty(hostIp)) {		
					clientheader.put("Host", GlobalSettings.getSettings().locale);
					url=url.replace(GlobalSettings.getSettings().locale, hostIp);
				}
			}
			System.out.println("订单上报接口="+url);		
			resJson=HttpUtils.postFormWithCookie(url, clientheader, request.getAttributes());
			response=createResponse(request);
			// accepts is given the raw reply and decides whether it is usable; a false result
			// marks the response disabled with code 1005.
			boolean enabled=response.accepts(resJson);
			if(!enabled){
				response.resultCode=1005;
			}
			System.out.println("订单上报接口="+resJson);
			response.setEnabled(enabled);
		} catch (SocketTimeoutException e) {
			FileLog.writeErrorLog("订单上报接口通信超时异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response=createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1002; //超时异常的判断标志
			response.retryable = true;
		} catch (UnknownHostException e) {
			FileLog.writeErrorLog("订单上报接口通信位置域名异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response=createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1001; //错误IP或无网络异常的判断标志
			response.retryable = true;
		} catch (Exception e) {
			FileLog.writeErrorLog("订单上报接口通信异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response=createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1004; //服务器数据异常的判断标志
		}
		// The request level is copied to the response as its position, on success and on failure
		// alike.
		response.setPosition(request.getLevel());
		return response;
	}

	
	
}
