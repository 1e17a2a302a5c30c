/*
 * Runs one login-module request on the calling thread and turns its outcome into a LoginResponse.
 * execute picks a transport by request code: codes 20 and 35 download to a file, 5 and 7 upload a
 * file, 19 posts a form and saves the returned stream, and the rest post a form and pass the text
 * body to the response's accepts. createResponse maps each code to its response class and is
 * called on success and in every catch block. For a known code, a caught failure yields a disabled
 * response with an errorCode and, for some errors, the useBackup flag that RequestThread reads
 * before its retry.
 */
package com.wellavan.base.login.net;

import android.content.Context;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.NetworkUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.net.request.InstallApkResponse;
import com.wellavan.base.login.net.request.UserInfoUploadResponse;
import com.wellavan.base.login.request.ActionResponse;
import com.wellavan.base.login.request.AnnouncementResponse;
import com.wellavan.base.login.request.ClientVerSettingResponse;
import com.wellavan.base.login.request.CodeMessageResponse;
import com.wellavan.base.login.request.SendMobileVerifyCodeResponse;
import com.wellavan.base.login.request.ConfirmResponse;
import com.wellavan.base.login.request.DefaultResultResponse;
import com.wellavan.base.login.request.HomeDataResponse;
import com.wellavan.base.login.request.KeyIdResponse;
import com.wellavan.base.login.request.LenientResponse;
import com.wellavan.base.login.request.LogFileDeleteResponse;
import com.wellavan.base.login.request.ClientAuthLoginResponse;
import com.wellavan.base.login.request.OfflineDataResponse;
import com.wellavan.base.login.request.OperationResponse;
import com.wellavan.base.login.request.PersonInfoResponse;
import com.wellavan.base.login.request.PointsResponse;
import com.wellavan.base.login.request.QuietResponse;
import com.wellavan.base.login.request.RawBodyResponse;
import com.wellavan.base.login.request.RawStringResponse;
import com.wellavan.base.login.request.ReminderSettingResponse;
import com.wellavan.base.login.request.ResultCodeResponse;
import com.wellavan.base.login.request.ResultMessageResponse;
import com.wellavan.base.login.request.SafeEmptyResultResponse;
import com.wellavan.base.login.request.SafeResultResponse;
import com.wellavan.base.login.request.ScoreResponse;
import com.wellavan.base.login.request.SendSettingResponse;
import com.wellavan.base.login.request.StarRankResponse;
import com.wellavan.base.login.request.StringDataResponse;
import com.wellavan.base.login.request.TenantResponse;
import com.wellavan.base.login.request.TokenRefreshResponse;
import com.wellavan.base.login.request.SavePasswordResponse;
import com.wellavan.base.login.request.UpdateFaceResponse;
import com.wellavan.base.login.request.UserInfoResponse;
import com.wellavan.base.login.request.CacheDataRequest;
import com.wellavan.base.login.request.DownloadRequest;
import com.wellavan.base.login.request.SimplePostRequest;
import com.wellavan.base.login.request.UploadLogRequest;
import com.wellavan.compons.http.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.Response;

public class RequestExecutor {

    /**
     * Builds a fresh response for the request's code; a code with no case here, such as 14, 24 or
     * anything above 40, gives null. Codes 3, 25 and 30 all get CodeMessageResponse.
     */
    public static LoginResponse createResponse(LoginRequest request) {
        LoginResponse response = null;
        switch (request.getCode()) {
        case 1:
            response = new ClientAuthLoginResponse();
            break;
        case 2:
            response = new ResultCodeResponse();
            break;
        case 3:
            response = new CodeMessageResponse();
            break;
        case 4:
            response = new ResultMessageResponse();
            break;
        case 5:
            response = new LogFileDeleteResponse();
            break;
        case 6:
            response = new PersonInfoResponse();
            break;
        case 7:
            response = new UpdateFaceResponse();
            break;
        case 8:
            response = new SavePasswordResponse();
            break;
        case 9:
            response = new KeyIdResponse();
            break;
        case 10:
            response = new LenientResponse();
            break;
        case 11:
            response = new SendMobileVerifyCodeResponse();
            break;
        case 12:
            response = new ConfirmResponse();
            break;
        case 13:
            response = new ActionResponse();
            break;
        case 15:
            response = new TenantResponse();
            break;
        case 16:
            response = new UserInfoResponse();
            break;
        case 17:
            response = new OperationResponse();
            break;
        case 18:
            response = new ClientVerSettingResponse();
            break;
        case 19:
            // Code 19 has to arrive as a CacheDataRequest and code 35 as a DownloadRequest,
            // because these cases cast the request to read version or dirType; any other type with
            // those codes throws ClassCastException.
            response = new OfflineDataResponse(((CacheDataRequest)request).version);
            break;
        case 20:
            response = new RawBodyResponse();
            break;
        case 21:
            response = new InstallApkResponse();
            break;
        case 22:
            response = new QuietResponse();
            break;
        case 23:
            response = new HomeDataResponse();
            break;
        case 25:
            response = new CodeMessageResponse();
            break;
        case 26:
            // Fully qualified because this package has its own LoginResponse, which is the return
            // type here.
            response = new com.wellavan.base.login.request.LoginResponse();
            break;
        case 27:
            response = new StarRankResponse();
            break;
        case 28:
            response = new ScoreResponse();
            break;
        case 29:
            response = new PointsResponse();
            break;
        case 30:
            response = new CodeMessageResponse();
            break;
        case 31:
            response = new UserInfoUploadResponse();
            break;
        case 32:
            response = new DefaultResultResponse();
            break;
        case 33:
            response = new StringDataResponse();
            break;
        case 34:
            response = new AnnouncementResponse();
            break;
        case 35:
            response = new RawStringResponse(((DownloadRequest)request).dirType);
            break;
        case 36:
            response = new TokenRefreshResponse();
            break;
        case 37:
            response = new SafeResultResponse();
            break;
        case 38:
            response = new ReminderSettingResponse();
            break;
        case 39:
            response = new SafeEmptyResultResponse();
            break;
        case 40:
            response = new SendSettingResponse();
            break;
        }
        return response;
    }

    /**
     * useBackup only affects the form-posting branch, not the downloads of codes 20 and 35. Error
     * codes set below: 1001 unknown host, 1002 timeout, 1003 other I/O, 1004 any other exception,
     * 1005 a body that reached the client but that the response's accepts rejected.
     */
    public static LoginResponse execute(LoginRequest request, boolean useBackup) {
        LoginResponse response = null;
        // The request's extras become the HTTP headers; copying them into a new map lets the
        // backup route add Host without changing the request's own map.
        HashMap<String, String> headers = new HashMap<String, String>();
        if (request.getExtras() != null) {
            headers.putAll(request.getExtras());
        }
        try {

            Context context = ExmobiApp.getInstance().getApplicationContext();
            // Looked up for every request but used only to build the offline cache folder of code
            // 19.
            String userId = LoginConfig.getInstance().getPersonUserId(context );
            // Code 20 reads the URL held in the request's content, streams it with a GET and
            // stores it under data/cuslogindown as a zip whose name StringUtils derives from that
            // URL.
            if (request.getCode() == 20) {
                String url = ((SimplePostRequest)request).content;
                String file = GlobalSettings.getInstance().getAppRootDir() + "data/cuslogindown/";
                File f = new File(file);
                if (!f.exists()) {
                    f.mkdirs();
                }
                file = file + StringUtils.toFileName(url) + ".zip";

                InputStream body = HttpUtils.getStream(url, null);
                // false truncates any earlier file of the same name. Both streams are closed
                // even if the copy throws.
                saveToFile(body, file);
                // Success is left to the response's accepts, which receives the saved file path
                // rather than the downloaded bytes.
                response = createResponse(request);
                response.setEnabled(response.accepts(file));
            } else  if (request.getCode() == 35) {
                // Code 35 downloads from the URL held in name to the caller's filePath; the OkHttp
                // Response is closed after the copy whether or not the copy succeeds.
                String server = ((DownloadRequest)request).name;
                String filePath = ((DownloadRequest)request).filePath;
                Response resp = HttpUtils.getResponse(server, null);
                try {
                    saveToFile(resp.body().byteStream(), filePath);
                } finally {
                    resp.close();
                }
                response = createResponse(request);
                // note holds the Content-Length header as text; when the server sends none,
                // String.valueOf turns the null into the string "null".
                response.setEnabled(response.accepts(filePath));
                ((RawStringResponse) response).note = String.valueOf(resp.headers()
                            .get("Content-Length"));

            } else {
                // The base URL and the label are joined with no separator, so one of them has to
                // supply the slash.
                String server = String.format("%s%s", GlobalSettings.getBaseUrl(),
                        request.getLabel());
                if (useBackup) {
                    if (request.getCode() == 1) {
                       // For code 1 the whole URL is replaced by the one
                       // NetworkUtil.switchServerHost returns.
                       server = NetworkUtil.switchServerHost(context, server);
                    } else {
                        // For other codes the host held in the locale setting is resolved to an
                        // IP. On success the URL targets the IP and the Host header keeps the
                        // name; an empty result leaves the URL and headers unchanged.
                        // String.replace swaps every occurrence of that name in the URL, not only
                        // the host part.
                        String ip = HttpUtils.resolveHost(GlobalSettings.getSettings().locale);
                        if (!TextUtils.isEmpty(ip)) {
                            headers.put(
                                    "Host",
                                    GlobalSettings.getSettings().locale);
                            server = server.replace(GlobalSettings.getSettings().locale,
                                    ip);
                        }
                    }
                }
                // Log upload goes to login_xloc_url when it is set. A null logInfo gives a
                // disabled response.
                if (request.getCode() == 5) {
                    try {
                        String pathIp = AppHelper.getString(ExmobiApp.getInstance(), "login_xloc_url", "");
                        if (!TextUtils.isEmpty(pathIp )) {
                            server = String.format("%s%s", pathIp, request.getLabel());
                        }
                        String file = ((UploadLogRequest) request).logInfo;
                        if (file != null) {
                            String body = HttpUtils.uploadFile(
                                    server, headers, file);
                            response = createResponse(request);
                            boolean result = response.accepts(body);
                            if (!result) {
                                // 1005 separates a reply that arrived but was rejected from the
                                // transport errors caught below.
                                response.errorCode = 1005;
                            }
                            response.setEnabled(result);
                        } else {
                            // A request without a log path still gets a response object, only
                            // disabled, so callers never see null for this code.
                            response = createResponse(request);
                            response.setEnabled(false);
                        }
                    } catch (Exception e) {
                        throw e;
                    }
                } else if (request.getCode() == 7) {
                    // Only the "imgUpload" tag is uploaded; when that tag is absent, the response
                    // is disabled.
                    Set<Entry<String, String>> uploads = request.getTags()
                            .entrySet();
                    for (Entry<String, String> upload : uploads) {
                        String name = upload.getKey();
                        String file = upload.getValue();
                        // A map holds each key once, so at most one upload happens; the file is
                        // sent as a multipart part named imgUpload, starting at offset 0.
                        if ("imgUpload".equals(name)) {
                            String body = HttpUtils.uploadMultipartFromOffset(
                                    server, headers, null, name, file, 0L);
                            response = createResponse(request);
                            boolean result = response.accepts(body);
                            if (!result) {
                                response.errorCode = 1005;
                            }
                            response.setEnabled(result);
                        }
                    }
                    if (response == null) {
                        response = createResponse(request);
                        response.setEnabled(false);
                    }
                } else if (request.getCode() == 19) {
                    // The cache is written to data/offline/<userId>/cachedata<version>; version 3
                    // becomes cachedata3 in that user's folder, so each version overwrites only
                    // its own file.
                    String filepath = GlobalSettings.getInstance().getProjectFilesDir()
                            + "data/offline/"
                            +userId
                            + "/";
                    File f = new File(filepath);
                    if (!f.exists()) {
                        f.mkdirs();
                    }
                    filepath = filepath + "cachedata" + ((CacheDataRequest)request).version;

                    InputStream body = HttpUtils.postFormStream(server, headers,
                            request.getAttributes());
                    saveToFile(body, filepath);
                    response = createResponse(request);
                    response.setEnabled(response.accepts(filepath));
                } else {
                    String body;
                    // Code 33 is posted with postFormString and every other code with
                    // postFormWithCookie; both give the body as a String for accepts.
                    if(request.getCode() == 33 ){
                        body = HttpUtils.postFormString(server,
                                headers, request.getAttributes());
                    }else{
                        body = HttpUtils.postFormWithCookie(server,
                                headers, request.getAttributes());
                    }
                    response = createResponse(request);
                    boolean result = response.accepts(body);
                    if (!result) {
                        response.errorCode = 1005;
                    }
                    response.setEnabled(result);

                }
            }
        } catch (SocketTimeoutException e) {
            // Timeout gives errorCode 1002 and sets useBackup for every code, so RequestThread's
            // second try takes the backup route. This catch and the next one have to stay above
            // IOException: both exceptions extend it, and Java rejects a subclass catch placed
            // after its superclass.
            FileLog.writeErrorLog("cuslogin接口通信超时错误="
                    + e.getMessage() + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1002;
            // 强制切换到备用服务器
            response.useBackup = true;
            
          	// Only code 1 writes its full stack trace to the error log; other codes log just the
          	// message and code.
          	if (request.getCode() == 1) {
          		StringWriter writer = new StringWriter();
          		e.printStackTrace(new PrintWriter(writer));
          		FileLog.writeErrorLog("cuslogin SocketTimeoutException :"
          				+ writer.toString());
          	}
        } catch (UnknownHostException e) {
            // Unknown host gives errorCode 1001 and, like a timeout, sets useBackup for every
            // code.
            FileLog.writeErrorLog("cuslogin接口通信位置域名错误="
                    + e.getMessage() + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1001;
            // 强制切换到备用服务器
            response.useBackup = true;
            
        	if (request.getCode() == 1) {
        		StringWriter writer = new StringWriter();
        		e.printStackTrace(new PrintWriter(writer));
        		FileLog.writeErrorLog("cuslogin UnknownHostException :"
        				+ writer.toString());
        	}
        } catch (IOException e) {
            // Other I/O errors give 1003; only code 1 sets useBackup here, so other codes retry on
            // the same route.
            FileLog.writeErrorLog("cuslogin接口通信IO错误="
                    + e.getMessage() + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1003;
            if (request.getCode() == 1) {
				response.useBackup = true;
            	StringWriter writer = new StringWriter();
            	e.printStackTrace(new PrintWriter(writer));
            	FileLog.writeErrorLog("cuslogin IOException :"
            			+ writer.toString());
            }
		} catch (Exception e) {
            // Anything not caught above gives 1004 and never sets useBackup.
            FileLog.writeErrorLog("cuslogin接口通信异常="
                    + e.getMessage() + " cmdtype:" + request.getCode());
            response = createResponse(request);
            response.setEnabled(false);
            response.errorCode = 1004;
            if (request.getCode() == 1) {
            	StringWriter writer = new StringWriter();
            	e.printStackTrace(new PrintWriter(writer));
            	FileLog.writeErrorLog("cuslogin Exception :"
            			+ writer.toString());
            }
        }
        // Runs on every path, so response must not be null here; unknown codes throw.
        response.setLevel(request.getLevel());
        return response;
    }

    /**
     * Copies body into path, replacing an earlier file; both streams are closed even if the copy
     * throws.
     */
    private static void saveToFile(InputStream body, String path) throws IOException {
        // The outer finally closes body even when opening the output file fails; the inner one
        // closes the file stream when a read or write fails.
        try {
            FileOutputStream os = new FileOutputStream(new File(path), false);
            try {
                byte[] buffer = new byte[4096];
                int count;
                // read returns -1 at end of stream, and each pass writes only the bytes just read,
                // so a final read of 100 bytes writes 100 and not 4096.
                while ((count = body.read(buffer)) != -1) {
                    os.write(buffer, 0, count);
                }
            } finally {
                os.close();
            }
        } finally {
            body.close();
        }
    }
}
