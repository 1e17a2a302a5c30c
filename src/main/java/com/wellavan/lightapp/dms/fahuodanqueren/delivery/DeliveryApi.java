/*
 * Sends one delivery-note HTTP request and wraps the outcome in a typed result. sendRequest builds
 * the URL from the global base URL plus the request's label and posts the request's extras and
 * attributes. It then gets a result object from createResponse for the request's code and lets
 * that object parse the reply through accepts. The success path and each catch fill a result from
 * createResponse with its enabled state and a numeric code, and set flag after a timeout or
 * unknown host. The request's level is then copied into the result's position.
 */
package com.wellavan.lightapp.dms.fahuodanqueren.delivery;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SaleOrderDetailResponse;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SentDataResponse;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SentOrderConfirmResponse;
import com.wellavan.lightapp.dms.fahuodanqueren.delivery.request.SentOrderListResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class DeliveryApi {
	
	/**
	 * Builds a new result object on each call, chosen by the code the request subclass passed to
	 * super. For example, SaleOrderDetailRequest uses 1002 and so gets a SaleOrderDetailResponse.
	 * Any other code leaves the result null.
	 */
	public static DeliveryResult createResponse(DeliveryRequest request) {
		DeliveryResult response = null;
		switch(request.getCode()) {
		case 1001:
			response = new SentOrderListResponse();
			break;
		case 1002:
			response = new SaleOrderDetailResponse();
			break;
		case 1003:
			response = new SentOrderConfirmResponse();
			break;
		case 1004:
			response = new SentDataResponse();
			break;
		default:
			break;
		}
		
		return response;
	}
	
	/**
	 * DeliveryTask passes isDNS true only on its second attempt, after a first result with flag
	 * set; the host in the URL is then replaced by the resolved IP. The result's code records the
	 * outcome: 1005 when a reply arrived but accepts rejected it, 1002 for a timeout, 1001 for an
	 * unknown host and 1004 for any other exception. A successful result keeps the initial value
	 * from DeliveryResult.
	 */
	public static DeliveryResult sendRequest(DeliveryRequest request, boolean isDNS) {
		
		ExmobiApp.getInstance().getApplicationContext();
		
		DeliveryResult response = null;;
		HashMap<String, String> params = new HashMap<String, String>();
		
		// The extras (content type and auth-code from the request constructors) are copied into a
		// new map. Adding Host below therefore never changes the request object, which
		// DeliveryTask sends again on a retry.
		if (request.getExtras() != null) {
			params.putAll(request.getExtras());
		}
		
		try {
			// The label is appended to the base URL with no separator added, for example base +
			// "/app/dms/client/v1/getSentDataByCondition.action".
			String urlBase = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());
			if(isDNS) {
				// DNS: connect by IP and keep the original host in the Host header
				String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().host);		// 解析域名		
				// If resolution returns an empty string, the URL keeps the host name and no Host
				// entry is added, so the call proceeds as a plain request.
				if (!TextUtils.isEmpty(ip)) {
					params.put("Host", GlobalSettings.getSettings().host);
					urlBase = urlBase.replace(GlobalSettings.getSettings().host, ip);
				}
			}
			System.out.println("发货单接口="+urlBase);
			// The copied extras, plus any Host entry, go as the second argument; the request's
			// conditions.* attributes go as the third.
			String responseInfo = HttpUtils.postFormWithCookie(urlBase,	params, request.getAttributes());
			response = createResponse(request);
			// The result is created only after the post returns. A reply that accepts rejects gets
			// code 1005 and is disabled; a reply it accepts is enabled.
			boolean isEnabled = response.accepts(responseInfo);
			
			if (!isEnabled) {
				response.code = 1005;
			}
			System.out.println("发货单接口="+responseInfo);
			response.setEnabled(isEnabled);
	
			
		} catch (SocketTimeoutException e) {  //通信超时异常
			// A timeout returns a fresh, unparsed result that is disabled with flag set, which
			// makes DeliveryTask's second attempt connect by IP.
			FileLog.writeErrorLog("发货单接口通信超时异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.code = 1002;
			response.flag = true;
		}catch (UnknownHostException e) {  //通信位置域名异常
			// An unknown host is handled like a timeout but with code 1001; flag likewise makes
			// the retry resolve the host to an IP.
			FileLog.writeErrorLog("发货单接口通信位置域名异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.code = 1001;
			response.flag = true;
		} catch (Exception e) {  //通信异常
			// Any other exception does not set flag here, so DeliveryTask's retry goes through the
			// host name again.
			FileLog.writeErrorLog("发货单接口通信异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.code = 1004;
		}
		
		// Reached after the success path and after each catch, so the result's position mirrors
		// the request's level whatever the outcome.
		response.setPosition(request.getLevel());
		
		return response;
	}
}
