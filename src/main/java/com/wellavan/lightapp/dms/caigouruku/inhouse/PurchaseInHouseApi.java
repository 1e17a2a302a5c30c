/*
 * Posts a purchase-inbound request and turns the reply into the response type chosen by the
 * request's code. send builds headers from the request extras and the URL from the base URL plus
 * the request label, can swap the host for a resolved IP, posts the form attributes with cookies
 * and lets the response parse the text through accepts. Failures come back as a disabled response
 * with an errorCode rather than as exceptions.
 */
package com.wellavan.lightapp.dms.caigouruku.inhouse;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.OrderReviewInfoResponse;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.PurchaseInHouseDetailResponse;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.PurchaseInHouseListResponse;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.SavePurchaseInHouseResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

/**
 * 采购入库API.
 */
public class PurchaseInHouseApi {
	/** 
	 * 获取相关联的目标Response
	 */
	public static ApiResponse createResponse(ApiRequest req){
		ApiResponse res = null;
		
		// Request codes 1001 to 1004 map to the list, detail, save and review responses; any other
		// code leaves the result null.
		switch(req.getCode()){
		case 1001:
			res = new PurchaseInHouseListResponse();
			break;
		case 1002:
			res = new PurchaseInHouseDetailResponse();
			break;
		case 1003:
			res = new SavePurchaseInHouseResponse();
    		break;
		case 1004:
			res = new OrderReviewInfoResponse();
    		break;
	    default:
	    	break;
		}
		
		return res;
	}
	
	/**
	 * 发送请求.
	 * @param request				请求对象
	 * @param boolUseResolvedIp		是否使用ip获取数据
	 * @return						响应对象
	 */
	public static ApiResponse send(ApiRequest request, boolean boolUseResolvedIp) {
		
		ExmobiApp.getInstance().getApplicationContext();
		
		ApiResponse response = null;
		Map<String, String> headers = new HashMap<String, String>();
		// Headers go into a new map, so the Host entry added below does not change the request's
		// own extras.
		if (request.getExtras() != null) {
    		headers.putAll(request.getExtras());
    	}
		
        try {
        	
        	String reqUrl = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
        	
        	// With a non-empty resolved IP, the host name in the URL is replaced by the IP and
        	// also sent as the Host header; an empty lookup keeps the URL unchanged.
        	if(boolUseResolvedIp ){
        		String ip  = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
        		if(!TextUtils.isEmpty(ip)){
	        		headers.put("Host", GlobalSettings.getSettings().locale);
	        		reqUrl = reqUrl.replace(GlobalSettings.getSettings().locale, ip);
        		}
        	}
        	
        	System.out.println("采购入库接口=" + reqUrl);
            String result = HttpUtils.postFormWithCookie(reqUrl, headers, request.getAttributes());
    		
    		response = PurchaseInHouseApi.createResponse(request);
    		// A body that accepts rejects yields a disabled response with errorCode 1005.
    		boolean boolResContent = response.accepts(result);
            if(!boolResContent){
            	response.errorCode = 1005;
            }
            
            System.out.println("采购入库接口=" + result);
            response.setEnabled(boolResContent);
        } catch(SocketTimeoutException socketEx){ 
        	FileLog.writeErrorLog("采购入库接口通信超时异常=" + socketEx.getMessage() + " cmdtype:" + request.getCode());
        	response = PurchaseInHouseApi.createResponse(request);
    		response.setEnabled(false);
    		response.errorCode = 1002;
    		response.flag = true;
        }  catch(UnknownHostException unknownEx){ 
        	FileLog.writeErrorLog("采购入库接口通信位置域名异常=" + unknownEx.getMessage() + " cmdtype:" + request.getCode());
        	response = PurchaseInHouseApi.createResponse(request);
    		response.setEnabled(false);
    		response.errorCode = 1001;
    		response.flag = true;
        } catch (Exception e) {
        	FileLog.writeErrorLog("采购入库接口通信异常=" + e.getMessage() + " cmdtype:" + request.getCode());
        	response = PurchaseInHouseApi.createResponse(request);
        	response.setEnabled(false);
        	response.errorCode = 1004;
        }

        response.setPosition(request.getLevel());
        return response;
	}
}
