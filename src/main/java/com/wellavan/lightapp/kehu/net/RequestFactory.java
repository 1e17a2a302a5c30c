/*
 * Turns a CmRequest into a filled CmResponse. executeRequest runs the HTTP exchange the request's
 * type calls for, asks createTaskByType for an empty response object, and feeds the raw result to
 * that object's parse method. Type 25 streams a download into the temp directory and reports
 * progress to a handler. Type 38 uploads an image as multipart, and other types post form data to
 * the base URL. Caught failures yield an unsuccessful response whose errorCode tells timeouts,
 * unknown hosts and other errors apart.
 */
package com.wellavan.lightapp.kehu.net;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.kehu.model.FileItem;
import com.wellavan.lightapp.kehu.response.AssetListResponse;
import com.wellavan.lightapp.kehu.response.ChangeListResponse;
import com.wellavan.lightapp.kehu.response.ChangeLogResponse;
import com.wellavan.lightapp.kehu.response.CodeCountResponse;
import com.wellavan.lightapp.kehu.response.ConfigRequest;
import com.wellavan.lightapp.kehu.response.ContactEditResponse;
import com.wellavan.lightapp.kehu.response.ContactSaveResponse;
import com.wellavan.lightapp.kehu.response.CreditCheckMoreResponse;
import com.wellavan.lightapp.kehu.response.CreditInfoPageResponse;
import com.wellavan.lightapp.kehu.response.CreditInfoResponse;
import com.wellavan.lightapp.kehu.response.CustomerDetailResponse;
import com.wellavan.lightapp.kehu.response.SaveDataResponse;
import com.wellavan.lightapp.kehu.response.CustomerQueryPageResponse;
import com.wellavan.lightapp.kehu.response.CustomerFormResponse;
import com.wellavan.lightapp.kehu.response.CustomerListResponse;
import com.wellavan.lightapp.kehu.response.CustomerInfosResponse;
import com.wellavan.lightapp.kehu.response.CustomerMarkerResponse;
import com.wellavan.lightapp.kehu.response.CustomerSearchResponse;
import com.wellavan.lightapp.kehu.net.response.SaveAddressResponse;
import com.wellavan.lightapp.kehu.response.DefaultIdResponse;
import com.wellavan.lightapp.kehu.response.FieldMetadataResponse;
import com.wellavan.lightapp.kehu.response.FieldOptionsResponse;
import com.wellavan.lightapp.kehu.response.FieldSelectionResponse;
import com.wellavan.lightapp.kehu.net.response.TradingAreaResponse;
import com.wellavan.lightapp.kehu.net.response.TradingAreaSearchResponse;
import com.wellavan.lightapp.kehu.response.LocationCheckResponse;
import com.wellavan.lightapp.kehu.response.LocationListResponse;
import com.wellavan.lightapp.kehu.response.LocationResponse;
import com.wellavan.lightapp.kehu.response.LocationTreeResponse;
import com.wellavan.lightapp.kehu.response.NearByCustomerResponse;
import com.wellavan.lightapp.kehu.net.response.CustomerQueryResponse;
import com.wellavan.lightapp.kehu.net.response.FilterResponse;
import com.wellavan.lightapp.kehu.net.response.CustomerAddFormResponse;
import com.wellavan.lightapp.kehu.net.response.KsfSearchResponse;
import com.wellavan.lightapp.kehu.net.response.MapSketchResponse;
import com.wellavan.lightapp.kehu.response.PagedListResponse;
import com.wellavan.lightapp.kehu.response.ReceiveAddressResponse;
import com.wellavan.lightapp.kehu.response.ResultResponse;
import com.wellavan.lightapp.kehu.response.ShareAssistantResponse;
import com.wellavan.lightapp.kehu.response.ShortCodeListResponse;
import com.wellavan.lightapp.kehu.response.SimpleResultResponse;
import com.wellavan.lightapp.kehu.response.StatusResponse;
import com.wellavan.lightapp.kehu.net.response.SetDefaultResponse;
import com.wellavan.lightapp.kehu.net.protocol.LinkmanAccountResponse;
import com.wellavan.lightapp.kehu.response.TagDataResponse;
import com.wellavan.lightapp.kehu.response.UploadResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

public class RequestFactory {

	/**
	 * Maps a request type to the empty response class that parses its reply; for example, type 3
	 * gives a CustomerDetailResponse. Some types share a class: 9 and 10 both give
	 * NearByCustomerResponse, and 46 and 48 both give TradingAreaResponse.
	 */
	public static CmResponse createTaskByType(CmRequest requestBody) {
		CmResponse task = null;

		switch (requestBody.getType()) {
		case 1:
			task = new CustomerAddFormResponse();
			break;
		case 2:
			task = new SaveDataResponse();
			break;
		case 3:
			task = new CustomerDetailResponse();
			break;
		case 4:
			task = new ContactEditResponse();
			break;
		case 5:
			task = new ContactSaveResponse();
			break;
		case 6:
			task = new ShareAssistantResponse();
			break;
		case 7:
			task = new LocationCheckResponse();
			break;
		case 9:
			task = new NearByCustomerResponse();
			break;
		case 10:
			task = new NearByCustomerResponse();
			break;
		case 11:
			task = new TagDataResponse();
			break;
		case 12:
			task = new SimpleResultResponse();
			break;
		case 13:
			task = new CreditInfoPageResponse();
			break;
		case 14:
			task = new CreditInfoResponse();
			break;
		case 15:
			task = new ShortCodeListResponse();
			break;
		case 16:
			task = new CreditCheckMoreResponse();
			break;
		case 17:
			task = new CustomerInfosResponse();
			break;
		case 18:
			task = new FieldOptionsResponse();
			break;
		case 19:
			task = new FieldSelectionResponse();
			break;
		case 20:
			task = new StatusResponse();
			break;
		case 21:
			task = new CustomerQueryPageResponse();
			break;
		case 22:
			task = new CustomerQueryResponse();
			break;
		case 23:
			task = new CustomerSearchResponse();
			break;
		case 24:
			task = new ChangeListResponse();
			break;
		case 26:
			task = new CodeCountResponse();
			break;
		case 27:
			task = new PagedListResponse();
			break;
		case 28:
			task = new CustomerFormResponse();
			break;
		case 29:
			task = new ResultResponse();
			break;
		case 30:
			task = new ChangeLogResponse();
			break;
		case 31:
			task = new ReceiveAddressResponse();
			break;
		case 32:
			task = new KsfSearchResponse();
			break;
		case 33:
			task = new MapSketchResponse();
			break;
		case 34:
			task = new AssetListResponse();
			break;
		case 35:
			task = new SaveAddressResponse();
			break;
		case 36:
			task = new DefaultIdResponse();
			break;
		case 37:
			task = new SetDefaultResponse();
			break;
		case 38: // 图片上传
			task = new UploadResponse();
			break;
		case 39:
			task = new LocationListResponse();
			break;
		case 40:
			task = new FilterResponse();
			break;
		case 41:
			task = new LinkmanAccountResponse();
			break;
		case 42:
			task = new LocationTreeResponse();
			break;
		case 43:
			task = new CustomerMarkerResponse();
			break;
		case 44:
			task = new LocationResponse();
			break;
		case 46:
			task = new TradingAreaResponse();
			break;
		case 47:
			task = new TradingAreaSearchResponse();
			break;
		case 48:
			task = new TradingAreaResponse();
			break;
		}

		// A type with no case here, such as 8 or 45, leaves task null.
		return task;
	}

	/**
	 * Sends requestBody and returns the filled response. isTryNetError asks for the host name to
	 * be replaced by its resolved IP. handler only receives progress messages during a type 25
	 * download.
	 */
	public static CmResponse executeRequest(CmRequest requestBody,
			boolean isTryNetError, Handler handler) {
		CmResponse task = null;

		// Headers go into a fresh map, so the Host header added in retry mode does not alter the
		// request's own map.
		Map<String, String> extHeader = new HashMap<String, String>();
		if (requestBody.getHeaders() != null) {
			extHeader.putAll(requestBody.getHeaders());
		}

		try {
			// 文件下载，下载过程中回报进度
			if (requestBody.getType() == 25) {

				String path = requestBody.getUrl();

				// A type 25 request must be a ConfigRequest, because its FileItem supplies the
				// file name and the expected size.
				ConfigRequest initRequest = (ConfigRequest) requestBody;
				FileItem temp = initRequest.config;
				int totleFileSize = temp.fileSize;
				// 以文件的名字做保存名
				String saveDir = PathConstants.tmpDir;
				File file = new File(saveDir);

				if (!file.exists()) {
					file.mkdirs();
				}
				// requestType is sent back as arg1 of every progress message, so the receiver can
				// tell which download advanced.
				int type = ((ConfigRequest) requestBody).requestType;
				String saveFile = saveDir + temp.fileName;
				// Both paths are canonicalised before comparing, so a fileName such as "../x"
				// resolves outside the temp directory and is rejected before anything is written.
				// Appending the separator also stops a sibling directory whose name merely starts
				// with the temp directory's name.
				String basePath = file.getCanonicalPath();
				String targetPath = new File(saveFile).getCanonicalPath();
				if (!targetPath.startsWith(basePath + File.separator)) {
					throw new IOException("invalid file name: " + temp.fileName);
				}

				// 获取文件流!
				InputStream fis = HttpUtils.getStream(path, null);

				FileOutputStream fos = null;
				try {
				fos = new FileOutputStream(new File(saveFile),
						false);

				// 已下载长度
				int count = 0;

				/** 每次写入缓存大小 */
				byte[] buffer = new byte[4096];
				int temByteLen = 0;
				// Each chunk of up to 4096 bytes is written and counted, then followed by one
				// progress message with what 40, so one download sends many messages.
				while ((temByteLen = fis.read(buffer)) != -1) {
					fos.write(buffer, 0, temByteLen);
					count += temByteLen;
					// 更新进度
					Message msg = new Message();

					msg.what = 40;
					msg.arg1 = type;
					// Percent done: for example, 2048 of 8192 bytes gives 2048*100/8192 = 25. The
					// long multiply keeps count*100 from overflowing int once count passes about
					// 21 MB. A fileSize of 0 makes this division throw.
					msg.arg2 = (int) (count * 100L / totleFileSize);
					handler.sendMessage(msg);
				}

				} finally {
					// The nested finally closes the input stream even when closing the output
					// stream throws.
					try {
						if (fos != null) {
							fos.close();
						}
					} finally {
						fis.close();
					}
				}

				// For downloads, the response parses the saved file's path rather than a reply
				// body.
				task = createTaskByType(requestBody);
				task.setSuccess(task.parse(saveFile));
			} else {
				String destUrl = String.format("%s%s", GlobalSettings
						.getBaseUrl(), requestBody.getUrl());

				// Retry mode resolves the configured locale host to an IP, puts that IP into the
				// URL, and sends the original name as the Host header so the server still sees the
				// expected host. If no IP comes back, the URL and headers stay as they were.
				if (isTryNetError) {
					String ip = HttpUtils.resolveHost(GlobalSettings
							.getSettings().locale);
					if (!TextUtils.isEmpty(ip)) {
						extHeader.put("Host", GlobalSettings.getSettings().locale);
						destUrl = destUrl.replace(GlobalSettings.getSettings().locale, ip);
					}
				}

				// Type 38 uploads only the entry keyed imgUpload, sending that file from offset 0
				// together with the post data. Entries under other keys are skipped and leave task
				// unset.
				if (requestBody.getType() == 38) {
					Map<String, String> fileMapsOut = requestBody.getFiles();
					String key, value;
					String responseStr;
					for (Map.Entry<String, String> fileMapsInfOut : fileMapsOut
							.entrySet()) {
						key = fileMapsInfOut.getKey();
						value = fileMapsInfOut.getValue();
						if ("imgUpload".equals(key)) {
							responseStr = HttpUtils
									.uploadMultipartFromOffset(destUrl,
											extHeader, requestBody.getPostData(), key,
											value, 0L);
							task = createTaskByType(requestBody);
							boolean bSucc = task.parse(responseStr);
							if (!bSucc) {
								task.errorCode = 1005;
							}
							task.setSuccess(bSucc);
						}
					}

				} else {
					String responseStr = HttpUtils.postFormWithCookie(destUrl,
							extHeader, requestBody.getPostData());

					task = createTaskByType(requestBody);

					boolean succ = task.parse(responseStr);
					if (!succ) {
						task.errorCode = 1005;// 解析失败
					}
					task.setSuccess(succ);
				}
			}
		} catch (SocketTimeoutException e) {
			// Timeouts become error 1002 and unknown hosts error 1001, and both set networkError.
			// RequestThread uses that flag to retry with the host swapped for its IP.
			FileLog.writeErrorLog("客户管理接口通信超时异常=" + e.getMessage() + " cmdtype:"
					+ requestBody.getType());
			task = RequestFactory.createTaskByType(requestBody);
			task.setSuccess(false);
			task.errorCode = 1002;
			task.networkError = true;
		} catch (UnknownHostException e) {
			FileLog.writeErrorLog("客户管理接口通信位置域名异常=" + e.getMessage()
					+ " cmdtype:" + requestBody.getType());
			task = RequestFactory.createTaskByType(requestBody);
			task.setSuccess(false);
			task.errorCode = 1001;
			task.networkError = true;
		} catch (Exception e) {
			// Any other failure becomes error 1004 without networkError, so RequestThread's retry
			// keeps the normal host.
			FileLog.writeErrorLog("客户管理接口通信异常=" + e.getMessage() + " cmdtype:"
					+ requestBody.getType());
			task = RequestFactory.createTaskByType(requestBody);
			task.setSuccess(false);
			task.errorCode = 1004;
		}

		// The request's tag is copied, so the receiver can match this response to its request.
		task.setTag(requestBody.getTag());

		return task;
	}
}
