/*
 * Performs one blog command over HTTP and wraps the reply in a typed response. sendRequest maps
 * the request's command number to an action path and builds the URL from the GlobalSettings base
 * URL. It posts a form that carries the login token along with the request's headers, then asks
 * createResponse for the matching response object and lets that object parse the reply. Exceptions
 * from the post or the parse are caught and turned into a response marked disabled, with a state
 * code. Timeouts and unknown-host errors also set refreshing, so a caller can retry with the host
 * replaced by its resolved address.
 */
package com.wellavan.lightapp.dailyreport.task;

import android.content.Context;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.dailyreport.request.AttentionRequest;
import com.wellavan.lightapp.dailyreport.request.UpdateAttentionRequest;
import com.wellavan.lightapp.dailyreport.request.AttentionResponse;
import com.wellavan.lightapp.dailyreport.request.AttentionStatusResponse;
import com.wellavan.lightapp.dailyreport.request.AttentionUserListResponse;
import com.wellavan.lightapp.dailyreport.request.BaseResponse;
import com.wellavan.lightapp.dailyreport.request.BlogRequest;
import com.wellavan.lightapp.dailyreport.request.BlogCommentsResponse;
import com.wellavan.lightapp.dailyreport.request.BlogDetailResponse;
import com.wellavan.lightapp.dailyreport.request.BlogSubmitResponse;
import com.wellavan.lightapp.dailyreport.request.BlogListRequest;
import com.wellavan.lightapp.dailyreport.request.BlogFilterRequest;
import com.wellavan.lightapp.dailyreport.request.BlogListResponse;
import com.wellavan.lightapp.dailyreport.request.BlogPageResponse;
import com.wellavan.lightapp.dailyreport.request.BlogSubmitRequest;
import com.wellavan.lightapp.dailyreport.request.BlogTypeRequest;
import com.wellavan.lightapp.dailyreport.request.ActionResponse;
import com.wellavan.lightapp.dailyreport.request.CommentCountResponse;
import com.wellavan.lightapp.dailyreport.request.CommentListRequest;
import com.wellavan.lightapp.dailyreport.request.CommentListResponse;
import com.wellavan.lightapp.dailyreport.request.BlogSupportRequest;
import com.wellavan.lightapp.dailyreport.request.CustomerListResponse;
import com.wellavan.lightapp.dailyreport.request.DeleteCommentRequest;
import com.wellavan.lightapp.dailyreport.request.FreshStatusResponse;
import com.wellavan.lightapp.dailyreport.request.InfoKeysRequest;
import com.wellavan.lightapp.dailyreport.request.ItemListResponse;
import com.wellavan.lightapp.dailyreport.request.JsonResponse;
import com.wellavan.lightapp.dailyreport.request.MemberListResponse;
import com.wellavan.lightapp.dailyreport.request.OptionListResponse;
import com.wellavan.lightapp.dailyreport.request.PairActionResponse;
import com.wellavan.lightapp.dailyreport.request.StatusActionResponse;
import com.wellavan.lightapp.dailyreport.request.StatusResponse;
import com.wellavan.lightapp.dailyreport.request.UpdateStatusRequest;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

public class BlogApi {
	
	/**
	 * When refreshing is true, the host name in the URL is swapped for the address
	 * HttpUtils.resolveHost returns, and the original name goes into the posted map under Host;
	 * BlogRequestThread passes in the refreshing flag from the first failed response.
	 */
	public static BaseResponse sendRequest(final BlogRequest request, boolean refreshing) {
		ExmobiApp app = ExmobiApp.getInstance();
		Context ctx = app.getApplicationContext();
		BaseResponse baseResponse = null;
		try {
			String actionName = "";
			StringBuffer urlPath = new StringBuffer();
			// A command number with no case here, such as 1 or 18, leaves actionName empty, so the
			// URL is just the base plus ".action".
			switch (request.getCmdType()) {
			case 2:
				actionName = "/app/blog/v8/getMainListUpdate";
				break;
			case 3:
				actionName = "/app/blog/v8/getCommentListUpdate";
				break;
			case 4:
				actionName = "/app/blog/v8/getOneBlog";
				break;
			case 5:
				actionName = "/app/blog/v8/sendBlogComment";
				break;
			case 6:
				actionName = "/app/blog/v8/sendBlog";
				break;
			case 7:
				actionName = "/app/blog/v8/sendBlogSupport";
				break;
			case 8:
				actionName = "/app/blog/v8/setOneBlogStatus";
				break;
			case 9:
				actionName = "/app/blog/v8/cancelMyBlogAttentionSuggest";
				break;	
			case 10:
				actionName = "/app/blog/v8/getBlogHistory";
				break;	
			case 11:
				actionName = "/app/blog/v8/getMyBlogAttention";
				break;	
			case 12:
				actionName = "/app/blog/v8/updateBlogAttentionForEmployee";
				break;	
			case 13:
				actionName = "/app/blog/v8/getCommentInfo";
				break;	
			case 14:
				actionName = "/app/blog/v8/getBlogByFilter";
				break;	
			case 15:
				actionName = "/app/blog/v8/getPositionList";
				break;	
			case 16:
				actionName = "/app/blog/v8/getPersonalDetail";
				break;	
			case 17:	
				actionName = "/app/blog/v8/setOneBlogCommentStatus";
				break;
			case 20:
				actionName = "/app/blog/v8/getBlogModel";
				break;
			case 21:
				actionName = "/app/blog/v8/getBlogType";
				break;
			case 22:
				actionName = "/app/blog/v8/getMyAtInfo";
				break;
			case 23:
				actionName = "/app/blog/v8/getSummaryData";
				break;
			default:
				break;
			}
			// Example: command 4 gives "/app/blog/v8/getOneBlog.action", which is appended to the
			// base URL.
			urlPath.append(actionName).append(".action");
			String url = String.format("%s%s", GlobalSettings.getBaseUrl(), urlPath.toString());

			HashMap<String, String> dataMap = new HashMap<String, String>();

			// The login token is sent under auth-code on every call.
			dataMap.put("auth-code", LoginConfig.getInstance().getToken(ctx));
			if (refreshing) {
				// replace the host name with its resolved address and send the original host as header
				String ipString =	HttpUtils.resolveHost(GlobalSettings.getSettings().locale); 
				// If the host does not resolve (empty result), the URL stays as it is, and a
				// refreshing call behaves like a normal one.
				if(!TextUtils.isEmpty(ipString)){
					dataMap.put("Host", GlobalSettings.getSettings().locale);
					url = url.replace(GlobalSettings.getSettings().locale, ipString);
				}
			}
			String result = HttpUtils.postFormWithCookie(url, dataMap,request.getHeaders());
			// The response is built only after the post returns; if parsing fails, the object is
			// kept but gets state 1005 and is disabled.
			baseResponse = createResponse(request);
			boolean success = baseResponse.parse(result);
			if (!success) {
				baseResponse.state = 1005;
			}
			baseResponse.setEnabled(success);
		} catch (SocketTimeoutException e) {
			FileLog.writeErrorLog("日报接口通信超时异常=" + e.getMessage() + " cmdtype:" + request.getCmdType());
			baseResponse = BlogApi.createResponse(request);
			baseResponse.setEnabled(false);
			baseResponse.state = 1002;
			baseResponse.refreshing = true;
		} catch (UnknownHostException eh) {
			FileLog.writeErrorLog("日报接口通信位置域名异常=" + eh.getMessage() + " cmdtype:" + request.getCmdType());
			baseResponse = BlogApi.createResponse(request);
			baseResponse.setEnabled(false);
			baseResponse.state = 1001;
			baseResponse.refreshing = true;
		}catch (Exception e) {
			FileLog.writeErrorLog("日报接口通信异常=" + e.getMessage() + " cmdtype:" + request.getCmdType());
			baseResponse = BlogApi.createResponse(request);
			baseResponse.setEnabled(false);
			baseResponse.state = 1004;
		}
		return baseResponse;
	}
	
	/**
	 * Builds an empty response of the type that matches the command number. It casts the request
	 * to the subclass that carries the values the response needs; for example, command 6 takes
	 * draft and pictures from a BlogSubmitRequest. A request whose number does not match its class
	 * throws ClassCastException here, and numbers without a case return null. sendRequest also
	 * calls this from each catch, so the caller gets an object of the expected type even when the
	 * post fails.
	 */
	public static BaseResponse createResponse(BlogRequest request) {
		BaseResponse baseResponse = null;
		switch (request.getCmdType()) {
		case 2:
			baseResponse = new BlogListResponse(((BlogListRequest)request).requestType);
			break;
		case 3:
			baseResponse = new CommentListResponse(((CommentListRequest)request).requestType);
			break;
		case 4:
			baseResponse = new BlogDetailResponse();
			break;
		case 5:
			baseResponse = new FreshStatusResponse();
			break;
		case 6:
			baseResponse = new BlogSubmitResponse(((BlogSubmitRequest)request).draft,((BlogSubmitRequest)request).pictures);
			break;
		case 7:
			baseResponse = new MemberListResponse(((BlogSupportRequest)request).commentedId);
			break;
		case 8:
			baseResponse = new ActionResponse(((UpdateStatusRequest)request).infoId);
			break;	
		case 9:	
			baseResponse = new StatusResponse();
			break;	
		case 10:
			baseResponse = new BlogPageResponse(((BlogTypeRequest)request).blogTypes,((BlogTypeRequest)request).requestType);
			break;
		case 11:
			baseResponse = new AttentionUserListResponse(((AttentionRequest)request).isAttention);
			break;
		case 12:
			baseResponse = new StatusActionResponse(((UpdateAttentionRequest)request).userId,((UpdateAttentionRequest)request).flag);
			break;
		case 13:
			baseResponse = new BlogCommentsResponse(((InfoKeysRequest)request).pageSize);
			break;	
		case 14:
			baseResponse = new AttentionResponse(((BlogFilterRequest)request).pageNum);
			break;
		case 15:	
			baseResponse = new OptionListResponse();
			break;	
		case 16:	
			baseResponse = new AttentionStatusResponse();
			break;
		case 17:
			baseResponse = new PairActionResponse(((DeleteCommentRequest)request).infoId,((DeleteCommentRequest)request).commentId);
			break;
		case 20:
			baseResponse = new JsonResponse();
			break;
		case 21:
			baseResponse = new ItemListResponse();
			break;
		case 22:
			baseResponse = new CustomerListResponse();
			break;
		case 23:
			baseResponse = new CommentCountResponse();
			break;
		default:
			break;
		}
		return baseResponse;
	}
}
