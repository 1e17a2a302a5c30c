/*
 * Sends one module request over HTTP and turns the reply into a typed ChexiaoResponse. sendRequest
 * builds the URL from the base URL and the request label, copies the request's extras into
 * headers, and posts the attributes with cookies. It then asks createHandler for the response
 * class matching the request code and lets that object parse the body. Network failures are mapped
 * to result codes on a fresh, disabled response, and every returned response carries the request's
 * level as its position; RequestThread calls sendRequest up to twice, using flag to choose direct
 * connection for the retry.
 */
package com.wellavan.lightapp.chexiao.request;

import android.text.TextUtils;
import android.util.Log;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.chexiao.response.SaveDeliveryRequest;
import com.wellavan.lightapp.chexiao.response.SaveResponse;
import com.wellavan.lightapp.chexiao.response.CodeMessageResponse;
import com.wellavan.lightapp.chexiao.response.CodeMessageCheckResponse;
import com.wellavan.lightapp.chexiao.response.ReceiveListResponse;
import com.wellavan.lightapp.chexiao.response.CodeMessageStatusResponse;
import com.wellavan.lightapp.chexiao.response.CarProdListResponse;
import com.wellavan.lightapp.chexiao.response.AmountDetailResponse;
import com.wellavan.lightapp.chexiao.response.BillDetailResponse;
import com.wellavan.lightapp.chexiao.response.ProdSimpleListResponse;
import com.wellavan.lightapp.chexiao.response.ProductFormResponse;
import com.wellavan.lightapp.chexiao.response.MetadataListResponse;
import com.wellavan.lightapp.chexiao.response.StorehouseStockResponse;
import com.wellavan.lightapp.chexiao.response.ExpireBatchListResponse;
import com.wellavan.lightapp.chexiao.response.CarInfoResponse;
import com.wellavan.lightapp.chexiao.response.DistributeScheduleDetailResponse;
import com.wellavan.lightapp.chexiao.response.DistributeListResponse;
import com.wellavan.lightapp.chexiao.response.BillListResponse;
import com.wellavan.lightapp.chexiao.response.CarStoreHousesResponse;
import com.wellavan.lightapp.chexiao.response.UnitListResponse;
import com.wellavan.lightapp.chexiao.response.AccountsResponse;
import com.wellavan.lightapp.chexiao.response.AmountResponse;
import com.wellavan.lightapp.chexiao.response.CarUploadDirResponse;
import com.wellavan.lightapp.chexiao.response.ReceiptListResponse;
import com.wellavan.lightapp.chexiao.response.CheXiaoListResponse;
import com.wellavan.lightapp.chexiao.response.CheXiaoDetailResponse;
import com.wellavan.lightapp.chexiao.response.CheXiaoReturnDetailResponse;
import com.wellavan.lightapp.chexiao.response.SaleOrderDetailResponse;
import com.wellavan.lightapp.chexiao.response.BackStoreListResponse;
import com.wellavan.lightapp.chexiao.response.PendingConfirmListResponse;
import com.wellavan.lightapp.chexiao.response.InventoryListResponse;
import com.wellavan.lightapp.chexiao.response.PickUpOrderListResponse;
import com.wellavan.lightapp.chexiao.response.SaleOrderListResponse;
import com.wellavan.lightapp.chexiao.response.PhotoListResponse;
import com.wellavan.lightapp.chexiao.response.CreateReceiveResponse;
import com.wellavan.lightapp.chexiao.response.CreateIdResponse;
import com.wellavan.lightapp.chexiao.response.SaveIdResponse;
import com.wellavan.lightapp.chexiao.response.SimpleResultResponse;
import com.wellavan.lightapp.chexiao.response.StatusResponse;
import com.wellavan.lightapp.chexiao.response.SubmitIdResponse;
import com.wellavan.lightapp.chexiao.response.ResponseWithId;
import com.wellavan.lightapp.chexiao.response.ResponseWithCode;
import com.wellavan.lightapp.chexiao.response.ResultCodeMessage;
import com.wellavan.lightapp.chexiao.response.VoidVehicleInventoryResponse;
import com.wellavan.lightapp.chexiao.response.VoidSaleOrderResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class ChexiaoRequestSender {

	/**
	 * Returns a new, unparsed response for the request's code, so each catch block in sendRequest
	 * gets a fresh object rather than a half-filled one. Codes not listed leave the result null.
	 */
	public static ChexiaoResponse createHandler(ChexiaoRequest request) {
		ChexiaoResponse baseResponse=null;
		switch(request.getCode()){
			case 6:
				baseResponse=new CarUploadDirResponse();
				break;
			case 7:
				baseResponse=new PhotoListResponse();
				break;
			case 8:
				baseResponse=new ResultCodeMessage();
				break;
			case 9:
				baseResponse=new BackStoreListResponse();
				break;
			case 10:
				baseResponse=new StatusResponse();
				break;
			case 12:
				baseResponse=new SaleOrderListResponse();
				break;
			case 13:
				baseResponse=new SaleOrderDetailResponse();
				break;
			case 14:
				baseResponse=new VoidSaleOrderResponse();
				break;
			case 15:
				baseResponse=new CodeMessageStatusResponse();
				break;
			case 17:
				baseResponse=new PendingConfirmListResponse();
				break;
			case 18:
				baseResponse=new CheXiaoDetailResponse();
				break;
			case 19:
				baseResponse=new AmountResponse();
				break;
			case 23:
				baseResponse=new AccountsResponse();
				break;
			case 24:
				baseResponse=new ReceiptListResponse();
				break;
			case 25:
				baseResponse=new CheXiaoListResponse();
				break;
			case 26:
				baseResponse=new ProdSimpleListResponse();
				break;
			case 27:
				baseResponse=new BillDetailResponse();
				break;
			case 28:
				baseResponse=new CreateIdResponse();
				break;
			case 29:
				baseResponse=new ProductFormResponse();
				break;
			case 30:
				baseResponse=new SaveIdResponse();
				break;
			case 31:
				baseResponse=new PickUpOrderListResponse();
				break;
			case 32:
				baseResponse=new MetadataListResponse();
				break;
			case 33:
				baseResponse=new CarInfoResponse();
				break;
			case 34:
				baseResponse=new ResponseWithId();
				break;
			case 35:
				baseResponse=new InventoryListResponse();
				break;
			case 36:
				baseResponse=new CheXiaoReturnDetailResponse();
				break;
			case 37:
				baseResponse=new CodeMessageResponse();
				break;
			case 38:
				baseResponse=new VoidVehicleInventoryResponse();
				break;
			case 39:
				baseResponse=new UnitListResponse();
				break;
			case 40:
				baseResponse=new ReceiveListResponse();
				break;
			case 41:
				baseResponse=new ExpireBatchListResponse();
				break;
			case 42:
				baseResponse=new SimpleResultResponse();
				break;
			case 43:
				baseResponse=new DistributeListResponse();
				break;
			case 44:
				baseResponse=new BillListResponse();
				break;
			case 45:
				baseResponse=new DistributeScheduleDetailResponse();
				break;
			case 46:
				baseResponse=new CodeMessageCheckResponse();
				break;
			case 47:
				baseResponse=new AmountDetailResponse();
				break;
			case 48:
				baseResponse=new SaveResponse();
				break;
			case 49:
				baseResponse=new StorehouseStockResponse();
				break;
			case 4097:
				baseResponse=new CarStoreHousesResponse();
				break;
			case 4098:
				baseResponse=new CarProdListResponse();
				break;
			case 4099: {
				// 该响应需要带上请求里的值
				ResponseWithCode cmdResponse=new ResponseWithCode();
				baseResponse=cmdResponse;
				// This cast assumes that every request with code 4099 is a SaveDeliveryRequest. Any
				// other type throws a ClassCastException.
				cmdResponse.statusValue=((SaveDeliveryRequest)request).count;
				break;
			}
			case 4100:
				baseResponse=new CreateReceiveResponse();
				break;
			case 4101:
				baseResponse=new SubmitIdResponse();
				break;
		}
		return baseResponse;
	}

	/**
	 * 发送HttpRequest请求
	 * isDirectConnection为true时, 用解析出的IP访问并带上Host头
	 */
	public static ChexiaoResponse sendRequest(ChexiaoRequest request,boolean isDirectConnection){
		ExmobiApp.getInstance().getApplicationContext();
		ChexiaoResponse response = null;
		// Headers start as a copy of the request's extras, so adding Host below leaves the
		// request's own map untouched.
		HashMap<String, String> header = new HashMap<String, String>();
		if(request.getExtras() != null){
			header.putAll(request.getExtras());
		}
		try{
			// The label is appended directly to the base URL, since the format inserts no
			// separator.
			String url = String.format("%s%s",GlobalSettings.getBaseUrl(),request.getLabel());
			// The host name is taken from the settings' locale value and resolved to an IP; every
			// occurrence of that name in the URL is replaced by the IP and the name is sent as
			// Host. An empty resolution leaves the URL and headers as they were.
			if(isDirectConnection){
				String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
				if(!TextUtils.isEmpty(ip)){
					header.put("Host", GlobalSettings.getSettings().locale);
					url = url.replace(GlobalSettings.getSettings().locale, ip);
				}
			}
			Log.d("httpok", "车销接口通信="+url);
			String result =HttpUtils.postFormWithCookie(url, header, request.getAttributes());
			// The response object is built only after a body has arrived; accepts parses that body
			// and reports whether it was understood.
			response = createHandler(request);
			Log.d("httpok", "车销接口通信="+result);
			boolean ret = response.accepts(result);
			// A body that does not parse gets resultCode 1005; enabled mirrors the parse result,
			// and RequestThread checks it to decide on a retry.
			if(!ret){
				response.resultCode = 1005;
			}
			response.setEnabled(ret);
		}catch (SocketTimeoutException e) {
	        FileLog.writeErrorLog("车销接口通信超时异常="+e.getMessage()+" cmdtype:"+request.getCode());
	        response = createHandler(request);
			response.setEnabled(false);
			response.resultCode = 1002;
			response.flag = true;
	    } catch (UnknownHostException e) {
	        FileLog.writeErrorLog("车销接口通信位置域名异常="+e.getMessage()+" cmdtype:"+request.getCode());
	       response = createHandler(request);
			response.setEnabled(false);
			response.resultCode = 1001;
			response.flag = true;
	    }catch (Exception e){
	    	FileLog.writeErrorLog("车销接口通信异常="+e.getMessage()+" cmdtype:"+request.getCode());
	       response = createHandler(request);
			response.setEnabled(false);
			response.resultCode = 1004;
	    }

		// Position is copied from the request level on both the success and failure paths.
		response.setPosition(request.getLevel());
		return response;
	}
}
