/*
 * Performs one attendance HTTP call: execute joins the global base URL with the request's label,
 * posts the request's attributes as a form along with its extras, and passes the body to the
 * response object that createResponse picks by request code. Parsing belongs to each response's
 * accepts method, and execute only records the outcome as an enabled flag, a resultCode and a
 * networkError flag. RequestThread calls execute once and, on failure, once more, turning the IP
 * swap on only after a network error.
 */
package com.wellavan.lightapp.kaoqin.data;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.kaoqin.attendance.ClockRecordResponse;
import com.wellavan.lightapp.kaoqin.attendance.ClockSettingsResponse;
import com.wellavan.lightapp.kaoqin.attendance.RemarkResponse;
import com.wellavan.lightapp.kaoqin.attendance.RemarkUpdate;
import com.wellavan.lightapp.kaoqin.attendance.UploadResponse;
import com.wellavan.lightapp.kaoqin.request.AttendanceConfigResponse;
import com.wellavan.lightapp.kaoqin.request.AttendanceListResponse;
import com.wellavan.lightapp.kaoqin.request.PunchRecordResponse;
import com.wellavan.lightapp.kaoqin.request.RecordStatusResponse;
import com.wellavan.lightapp.kaoqin.request.ReminderListResponse;
import com.wellavan.lightapp.kaoqin.request.ServiceTimeResponse;
import com.wellavan.lightapp.kaoqin.response.CodeMessageAckResponse;
import com.wellavan.lightapp.kaoqin.response.CodeMessageResponse;
import com.wellavan.lightapp.kaoqin.response.CopyToMeListResponse;
import com.wellavan.lightapp.kaoqin.response.InitResponse;
import com.wellavan.lightapp.kaoqin.response.MyApplyListResponse;
import com.wellavan.lightapp.kaoqin.response.MyApprovalListResponse;
import com.wellavan.lightapp.kaoqin.response.ResultResponse;
import com.wellavan.lightapp.kaoqin.response.StatusResponse;
import com.wellavan.lightapp.kaoqin.response.UploadConfigResponse;
import com.wellavan.lightapp.kaoqin.response.FlowResponse;
import com.wellavan.lightapp.kaoqin.data.response.AttendanceCalendarResponse;
import com.wellavan.lightapp.kaoqin.data.response.AttendanceStatusResponse;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleResponse;
import com.wellavan.lightapp.kaoqin.data.response.ScheduleTxResponse;
import com.wellavan.lightapp.kaoqin.data.response.SimpleStatusResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class AttendanceApi {
	/**
	 * Returns a new, empty response whose accepts knows that code's reply shape; for example code
	 * 23 (BusinessTripRequest) is parsed by UploadConfigResponse. Codes 13 and 22 use two
	 * different ResultResponse classes, and codes 11 and 43 use two different
	 * AttendanceListResponse classes. A code without a case yields null.
	 */
	public static BaseResponse createResponse(BaseRequest request){
		BaseResponse response = null;
		switch(request.getCode()){
		case 1:
			response = new ReminderListResponse();
			break;
		case 2:
			response = new PunchRecordResponse();
			break;
		case 3:
			response = new ServiceTimeResponse();
			break;
		case 8:
			response = new AttendanceConfigResponse();
			break;
		case 10:
			response = new RecordStatusResponse();
			break;
		case 11:
			response = new AttendanceListResponse();
			break;
		case 12:
			response = new MyApplyListResponse();
			break;
		case 13:
			response = new com.wellavan.lightapp.kaoqin.request.ResultResponse();
			break;
		case 14:
			response = new CopyToMeListResponse();
			break;
		case 20:
			response = new MyApprovalListResponse();
			break;
		case 21:
			response = new StatusResponse();
			break;
		case 22:
			response = new ResultResponse();
			break;
		case 23:
			response = new UploadConfigResponse();
			break;
		case 30:
			response = new ClockSettingsResponse();
			break;
		case 31:
			response = new UploadResponse();
			break;
		case 32:
			response = new ClockRecordResponse();
			break;
		case 33:
			// Any request with code 33 must be a RemarkUpdate, since its fields seed the response;
			// otherwise the cast throws ClassCastException.
			response = new RemarkResponse(((RemarkUpdate)request).remarkId,
										  ((RemarkUpdate)request).remarks,
										  ((RemarkUpdate)request).type);
			break;
		case 35:
			response = new InitResponse();
			break;
		case 36:
			response = new FlowResponse();
			break;
		case 37:
			response = new CodeMessageResponse();
			break;
		case 38:
			response = new CodeMessageAckResponse();
			break;
		case 39:
			response = new AttendanceStatusResponse();
			break;
		case 40:
			response = new SimpleStatusResponse();
			break;
		case 41:
			response = new AttendanceCalendarResponse();
			break;
		case 42:
			response = new ScheduleResponse();
			break;
		case 43:			
			response = new com.wellavan.lightapp.kaoqin.data.response.AttendanceListResponse();
			break;
		case 44:
			response = new ScheduleTxResponse();
			break;
		}

		return response;
	}
	
	public static BaseResponse execute(BaseRequest request, boolean updateHostCache){
		ExmobiApp.getInstance().getApplicationContext();
		
		// A new map is filled so the Host entry added below stays out of the request's own extras,
		// which the retry in RequestThread reuses.
		HashMap<String, String> extras = new HashMap<String, String>();
		if(request.getExtras() != null){
			extras.putAll(request.getExtras());
		}
		
		BaseResponse response;
		try{
			String url = String.format("%s%s", GlobalSettings.getBaseUrl(), request.getLabel());

			// 用解析出的IP直连，并通过Host头保留原域名
			if(updateHostCache){
				// When the locale host does not resolve to a non-empty IP, the call goes to the
				// unswapped URL with no Host entry.
				String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
				if(!TextUtils.isEmpty(ip)){
					extras.put("Host", GlobalSettings.getSettings().locale);
					// String.replace swaps every occurrence of the host text in the URL, the path
					// included.
					url = url.replace(GlobalSettings.getSettings().locale, ip);
				}
			}
			
			String content = HttpUtils.postFormWithCookie(url, extras, request.getAttributes());
			response = createResponse(request);
			boolean success = response.accepts(content);
			// A body that accepts rejects gets 1005 and stays disabled, and RequestThread then
			// retries it once against the original host.
			if(!success){
				response.resultCode = 1005;
			}
			response.setEnabled(success);
		}catch(SocketTimeoutException e){
			// Timeout (1002) and unknown host (1001) are the only outcomes that set networkError,
			// which switches the retry to the resolved IP; both catches must come before the
			// general Exception catch.
			FileLog.writeErrorLog("考勤接口通信超时异常=" + e.getMessage()
					+ " cmdtype:" + request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1002;
			response.networkError = true;
		}catch(UnknownHostException e){
			FileLog.writeErrorLog("考勤接口通信位置域名异常=" + e.getMessage()
					+ " cmdtype:" + request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1001;
			response.networkError = true;
		}catch(Exception e){
			// Every other failure, including a runtime exception thrown from accepts, lands here
			// as 1004 without networkError; a fresh response replaces any partly filled one.
			FileLog.writeErrorLog("考勤接口通信异常=" + e.getMessage()
					+ " cmdtype:" + request.getCode());
			response = createResponse(request);
			response.setEnabled(false);
			response.resultCode = 1004;
		}
		
		// Done on every path, so failed responses carry the request's level as well.
		response.setPosition(request.getLevel());
		
		return response;
	}
}
