/*
 * Sends one return-goods request over HTTP and returns a response object that carries the outcome.
 * createRequest maps the request code to an empty response type that parses that reply. send
 * builds the URL from the base URL and the request label, posts the attributes with an extras map,
 * and lets the response accept the body. Failures become an errorCode plus a disabled state on the
 * same kind of object, and flag marks timeout and unknown-host failures that ReturnReportThread
 * retries through a resolved IP.
 */
package com.wellavan.lightapp.returngoods.request;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.returngoods.response.CanReturnOrdersRequest;
import com.wellavan.lightapp.returngoods.response.CanReturnOrdersResponse;
import com.wellavan.lightapp.returngoods.response.CreateReturnResponse;
import com.wellavan.lightapp.returngoods.response.ReturnActionResponse;
import com.wellavan.lightapp.returngoods.response.ReturnFormMetadataResponse;
import com.wellavan.lightapp.returngoods.response.ReturnOpResponse;
import com.wellavan.lightapp.returngoods.response.ReturnOrderDetailResponse;
import com.wellavan.lightapp.returngoods.response.ReturnOrderListResponse;
import com.wellavan.lightapp.returngoods.response.ReturnStatusResponse;
import com.wellavan.lightapp.returngoods.response.ReturnTypeListResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class ReturnReportApi {
	
	/**
	 * 创建封装数据包对象
	 */
	public static ReturnResponse createRequest(ReturnRequest request) {
		ReturnResponse response = null;
		switch (request.getCode()) {
		// 获取退货单列表
		case 5001:
			response = new ReturnOrderListResponse();
			break;
			
		// 创建退货单
		case 5002:
			response = new CreateReturnResponse();
			break;
			
		// 退货单操作
		case 5003:
			response = new ReturnOpResponse();
			break;
			
		// 退货单状态
		case 5004:  
			response = new ReturnStatusResponse();
			break;
			
		// 退货单详情  
		case 5007:
			response = new ReturnOrderDetailResponse();
			break;
			
		// 退货单操作记录
		case 5008:
			response = new ReturnActionResponse();
			break;
			
		// 订单列表
		case 5009:
			// Code 5009 requires a CanReturnOrdersRequest, because the request is cast to read
			// isCheckUpdate, which becomes clearList; returnMode is always true here.
			CanReturnOrdersResponse canReturnOrdersResponse= new CanReturnOrdersResponse();
			response = canReturnOrdersResponse;
			canReturnOrdersResponse.returnMode =true;
			canReturnOrdersResponse.clearList = ((CanReturnOrdersRequest) request).isCheckUpdate;
			break;
		// 表单字段元数据
		case 5010:
			response = new ReturnFormMetadataResponse();
			break;
		// 获取退货类型列表
		case 5011:
			response = new ReturnTypeListResponse();
			break;
		default:
			break;
		}
		return response;
	}

	
	/**
	 * 发送请求并解析返回数据包
	 */
	public static ReturnResponse send(ReturnRequest request, boolean enableIP)
	{	
        ExmobiApp.getInstance().getApplicationContext();
        ReturnResponse response = null;

        // Copies the request's extras so the Host entry added below does not change the request.
        HashMap<String, String> extras = new HashMap<String, String>();
        if (request.getExtras() != null) extras.putAll(request.getExtras());
		
		try {
		//请求地址服务器地址	
		String url = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
		
		//启用IP时，用域名解析出的IP替换请求地址中的域名
		if(enableIP){
			// The host name is resolved through HttpUtils and every occurrence of it in the URL is
			// replaced by the IP, with the name kept as the Host entry; an empty result leaves the
			// URL unchanged.
			String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
			if(!TextUtils.isEmpty(ip)){
				extras.put("Host", GlobalSettings.getSettings().locale); // 取真实的host地址
				url = url.replace(GlobalSettings.getSettings().locale, ip);
			}
		}
		
		String responseContent = HttpUtils.postFormWithCookie(url, extras, request.getAttributes());
		// The response is created only after the post returns, so a thrown exception leaves it
		// null until a catch block creates it.
		response = ReturnReportApi.createRequest(request);
		boolean accept = response.accepts(responseContent);
		// A body the response does not accept gets errorCode 1005, and the enabled state then
		// follows accept.
		if (accept == false) 
		{
			response.errorCode = 1005;
		}

		response.setEnabled(accept);
		}catch(SocketTimeoutException e){
			//超时异常
			FileLog.writeErrorLog("退货上报接口通信超时异常="+e.getMessage() + " cmdtype:" + request.getCode());
			// Timeout: errorCode 1002, with flag set so the thread retries through the IP path.
			response = ReturnReportApi.createRequest(request);
			response.setEnabled(false);
			response.errorCode = 1002;
			response.flag = true;
		}catch(UnknownHostException e){
			//域名解析异常
			FileLog.writeErrorLog("退货上报接口通信位置域名异常="+e.getMessage()+ " cmdtype:" + request.getCode());
			// Unknown host: errorCode 1001, also flagged for an IP retry.
			response = ReturnReportApi.createRequest(request);
			response.setEnabled(false);
			response.errorCode = 1001;
			response.flag = true;
		}catch (Exception e) {
			// 发生错误
			FileLog.writeErrorLog("退货上报接口通信异常="+e.getMessage()+ " cmdtype:" + request.getCode());
			// Any other failure: errorCode 1004 with no flag, so a retry keeps the host name.
			response = ReturnReportApi.createRequest(request);
			response.errorCode = 1004;
			response.setEnabled(false);
		}
		
		// Copies the request's level onto the response so it goes back to the handler with the
		// result.
		response.setPosition(request.getLevel());  // 将传递的信息传给返回包
		return response;
	}

}
