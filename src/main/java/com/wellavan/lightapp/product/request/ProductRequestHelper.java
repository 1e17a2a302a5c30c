/*
 * Sends a product request over HTTP and turns the reply into the matching response object.
 * sendRequest builds the URL from the base URL plus the request's label and copies the request's
 * headers. It can swap the host for a resolved IP, then posts the form attributes. It then asks
 * createResponse for an empty response whose accepts method parses the body. On an exception the
 * response is marked disabled and given a result code, so a caller such as ProductRequestThread
 * can decide whether to retry.
 */
package com.wellavan.lightapp.product.request;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.product.request.api.AddCollectProductRequest;
import com.wellavan.lightapp.product.request.api.AddCollectProductResponse;
import com.wellavan.lightapp.product.request.api.DelCollectProductRequest;
import com.wellavan.lightapp.product.request.api.DelCollectProductResponse;
import com.wellavan.lightapp.product.request.api.MakeSuggestOrderResponse;
import com.wellavan.lightapp.product.request.api.OrderListResponse;
import com.wellavan.lightapp.product.request.api.ProductIdListResponse;
import com.wellavan.lightapp.product.request.api.ProductIdListV2Response;
import com.wellavan.lightapp.product.request.api.ProductListResponse;
import com.wellavan.lightapp.product.request.api.QueryContendProductsResponse;
import com.wellavan.lightapp.product.request.api.ProductStockResponse;
import com.wellavan.lightapp.product.request.api.PromotionResponse;
import com.wellavan.lightapp.product.request.api.QueryContendProductsRequest;
import com.wellavan.lightapp.product.request.api.StockResponse;
import com.wellavan.lightapp.product.request.api.UrlResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class ProductRequestHelper {
	
	/**
	 * 创建响应实例
	 */
	public static ProductResponse createResponse(ProductRequest req){
		ProductResponse resp = null;
		// Maps the request code to a new response instance; a code not listed here leaves resp
		// null. Codes 1006 and 1007 cast the request to its subclass, so they throw
		// ClassCastException unless the request is of that subclass, and the response then carries
		// the request's product or id list.
		switch(req.getCode()){
		case 1004:
			resp = new ProductListResponse();
			break;
		case 1010:
			resp = new PromotionResponse();
			break;
		case 1008:
			resp = new StockResponse();
			break;
		case 1006:
			resp = new AddCollectProductResponse(((AddCollectProductRequest)req).product);
			break;
		case 1007:
			resp = new DelCollectProductResponse(((DelCollectProductRequest)req).productIds);
			break;
		case 1011:
			resp = new UrlResponse();
			break;
		case 1031:
			resp = new ProductIdListResponse();
			break;
		case 10312:
			resp = new ProductIdListV2Response();
			break;
		case 1012:
			QueryContendProductsResponse res = new QueryContendProductsResponse();
			// Code 1012 also copies the request's isComplete value into the response as its loaded
			// flag before any parsing happens.
			res.setLoaded(((QueryContendProductsRequest)req).isComplete());
			resp = res;
			break;
		case 1032:
			resp = new ProductStockResponse();
			break;
		case 1033:
			resp = new OrderListResponse();
			break;
		case 1029: // 使用建议订货量订货
			resp = new MakeSuggestOrderResponse();
			break;
		}
		return resp;
	}
	
	/**
	 * 发送请求. 
	 * 商品接口适配
	 */
	public static ProductResponse sendRequest(ProductRequest request, boolean isDns){
		ProductResponse response = null;			
		ExmobiApp.getInstance().getApplicationContext();
    	// A new map is filled from the request's extras, so the Host header added below goes into
    	// this copy and not into the request's own map; null extras give an empty header map.
    	HashMap<String, String> extras = new HashMap<String, String>();
		if(null != request.getExtras()) extras.putAll(request.getExtras());
    	try {
    		String servicePath = GlobalSettings.getBaseUrl();
    		// The two parts are joined with nothing added or removed between them, e.g. base "B"
    		// and label "/app/x.action" give "B/app/x.action".
    		String url = String.format("%s%s", servicePath, request.getLabel());
    		if(isDns){
    			// 解析域名
    			String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
    			if(!TextUtils.isEmpty(ip)){
    				extras.put("Host", GlobalSettings.getSettings().locale);
    				url = url.replace(GlobalSettings.getSettings().locale, ip);
    			}
    		}
    		String content = HttpUtils.postFormWithCookie(url, extras, request.getAttributes());
    		// The response is created only after the post returns, so a thrown exception never
    		// reaches accepts; each catch block creates its own instance.
    		response = createResponse(request);
    		boolean res = response.accepts(content);
    		if(!res) {
				// 1005 marks a body that arrived but was rejected by accepts, for example
				// unparsable JSON.
				response.resultCode = 1005;
    		}
    		response.setEnabled(res);
		} catch (SocketTimeoutException e) {
			FileLog.writeErrorLog("商品管理接口通信超时异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1002;
			// Timeout (1002) and unknown host (1001) set flag, which ProductRequestThread passes
			// as isDns on its retry; the generic case (1004) leaves flag unset.
			response.flag = true;
		} catch (UnknownHostException e) {
			FileLog.writeErrorLog("商品管理接口通信位置域名异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1001;
			response.flag = true;
		} catch (Exception e) {
			FileLog.writeErrorLog("商品管理接口通信异常="+e.getMessage()+" cmdtype:"+request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1004;
		}
		// Every returned response carries the request's level as its position.
		response.setPosition(request.getLevel());
		return response;
	}
}
