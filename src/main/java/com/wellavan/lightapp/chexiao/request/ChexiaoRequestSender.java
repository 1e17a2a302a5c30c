package com.wellavan.lightapp.chexiao.request;

import android.text.TextUtils;
import android.util.Log;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.chexiao.request.response.Cmd4099Request;
import com.wellavan.lightapp.chexiao.request.response.Cmd48Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd37Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd46Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd40Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd15Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd4098Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd47Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd27Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd26Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd29Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd32Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd49Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd41Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd33Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd45Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd43Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd44Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd4097Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd39Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd23Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd19Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd6Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd24Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd25Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd18Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd36Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd13Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd9Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd17Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd35Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd31Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd12Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd7Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd4100Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd28Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd30Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd42Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd10Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd4101Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd34Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd4099Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd8Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd38Response;
import com.wellavan.lightapp.chexiao.request.response.Cmd14Response;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * Sends car-sale requests and maps each request code to the response class that parses it.
 */
public class ChexiaoRequestSender {

	/**
	 * An unlisted code returns null. In that case sendRequest's own null dereference turns into
	 * code 1004 on the next line inside the try, and then throws a NullPointerException at
	 * setPosition outside it.
	 */
	public static ChexiaoResponse createHandler(ChexiaoRequest request) {
		ChexiaoResponse baseResponse=null;
		switch(request.getCode()){
			case 6:
				baseResponse=new Cmd6Response();
				break;
			case 7:
				baseResponse=new Cmd7Response();
				break;
			case 8:
				baseResponse=new Cmd8Response();
				break;
			case 9:
				baseResponse=new Cmd9Response();
				break;
			case 10:
				baseResponse=new Cmd10Response();
				break;
			case 12:
				baseResponse=new Cmd12Response();
				break;
			case 13:
				baseResponse=new Cmd13Response();
				break;
			case 14:
				baseResponse=new Cmd14Response();
				break;
			case 15:
				baseResponse=new Cmd15Response();
				break;
			case 17:
				baseResponse=new Cmd17Response();
				break;
			case 18:
				baseResponse=new Cmd18Response();
				break;
			case 19:
				baseResponse=new Cmd19Response();
				break;
			case 23:
				baseResponse=new Cmd23Response();
				break;
			case 24:
				baseResponse=new Cmd24Response();
				break;
			case 25:
				baseResponse=new Cmd25Response();
				break;
			case 26:
				baseResponse=new Cmd26Response();
				break;
			case 27:
				baseResponse=new Cmd27Response();
				break;
			case 28:
				baseResponse=new Cmd28Response();
				break;
			case 29:
				baseResponse=new Cmd29Response();
				break;
			case 30:
				baseResponse=new Cmd30Response();
				break;
			case 31:
				baseResponse=new Cmd31Response();
				break;
			case 32:
				baseResponse=new Cmd32Response();
				break;
			case 33:
				baseResponse=new Cmd33Response();
				break;
			case 34:
				baseResponse=new Cmd34Response();
				break;
			case 35:
				baseResponse=new Cmd35Response();
				break;
			case 36:
				baseResponse=new Cmd36Response();
				break;
			case 37:
				baseResponse=new Cmd37Response();
				break;
			case 38:
				baseResponse=new Cmd38Response();
				break;
			case 39:
				baseResponse=new Cmd39Response();
				break;
			case 40:
				baseResponse=new Cmd40Response();
				break;
			case 41:
				baseResponse=new Cmd41Response();
				break;
			case 42:
				baseResponse=new Cmd42Response();
				break;
			case 43:
				baseResponse=new Cmd43Response();
				break;
			case 44:
				baseResponse=new Cmd44Response();
				break;
			case 45:
				baseResponse=new Cmd45Response();
				break;
			case 46:
				baseResponse=new Cmd46Response();
				break;
			case 47:
				baseResponse=new Cmd47Response();
				break;
			case 48:
				baseResponse=new Cmd48Response();
				break;
			case 49:
				baseResponse=new Cmd49Response();
				break;
			case 4097:
				baseResponse=new Cmd4097Response();
				break;
			case 4098:
				baseResponse=new Cmd4098Response();
				break;
			case 4099: {
				// 该响应需要带上请求里的值
				Cmd4099Response cmdResponse=new Cmd4099Response();
				baseResponse=cmdResponse;
				// This cast assumes that every request with code 4099 is a Cmd4099Request. Any
				// other type throws a ClassCastException.
				cmdResponse.requestValue=((Cmd4099Request)request).requestValue;
				break;
			}
			case 4100:
				baseResponse=new Cmd4100Response();
				break;
			case 4101:
				baseResponse=new Cmd4101Response();
				break;
		}
		return baseResponse;
	}

	/**
	 * 发送HttpRequest请求
	 * flag为true时, 用解析出的IP访问并带上Host头
	 */
	public static ChexiaoResponse sendRequest(ChexiaoRequest request,boolean flag){
		ExmobiApp.getInstance().getApplicationContext();
		ChexiaoResponse response = null;
		// The request's extras are copied into a new map, so adding "Host" below does not change
		// the request.
		HashMap<String, String> header = new HashMap<String, String>();
		if(request.getExtras() != null){
			header.putAll(request.getExtras());
		}
		try{
			String url = String.format("%s%s",GlobalSettings.getBaseUrl(),request.getLabel());
			if(flag){
				// The host name is swapped for its resolved IP only if resolution succeeds. The
				// Host header keeps the original name so the server can still route the request.
				String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
				if(!TextUtils.isEmpty(ip)){
					header.put("Host", GlobalSettings.getSettings().locale);
					url = url.replace(GlobalSettings.getSettings().locale, ip);
				}
			}
			Log.d("httpok", "车销接口通信="+url);
			String result =HttpUtils.postFormWithCookie(url, header, request.getAttributes());
			// The handler is created only after the POST returns. So if the POST throws, a new
			// handler is built in the catch block for that exception.
			response = createHandler(request);
			Log.d("httpok", "车销接口通信="+result);
			boolean ret = response.accepts(result);
			if(!ret){
				// 1005 means the body was received but not accepted. Errors raised before that
				// give 1002 for a timeout, 1001 for an unknown host, and 1004 for anything else.
				response.resultCode = 1005;
			}
			response.setEnabled(ret);
		}catch (SocketTimeoutException e) {
	        FileLog.writeErrorLog("车销接口通信超时异常="+e.getMessage()+" cmdtype:"+request.getCode());
	        response = createHandler(request);
			response.setEnabled(false);
			response.resultCode = 1002;
			// The flag is set only for timeout and unknown-host failures. RequestThread reads it
			// to retry using the resolved IP.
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

		// This runs for every result, success or failure, so the caller can always read the
		// request's level from the response.
		response.setPosition(request.getLevel());
		return response;
	}
}
