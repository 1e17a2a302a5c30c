package com.wellavan.lightapp.im.net;

import android.os.Handler;
import android.os.Message;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.lightapp.im.net.response.AddGroupMembersResponse;
import com.wellavan.lightapp.im.net.response.GroupCreateResult;
import com.wellavan.lightapp.im.net.response.GroupInfoResponse;
import com.wellavan.lightapp.im.net.response.GroupListResponse;
import com.wellavan.lightapp.im.net.response.QuitGroupResponse;
import com.wellavan.lightapp.im.net.response.RemoveGroupMembersResponse;
import com.wellavan.lightapp.im.net.response.RenameGroupResponse;
import com.wellavan.lightapp.im.net.result.RongYunTokenResponse;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;

/**
 * Posts one chat request off the UI thread and hands the reply to the handler: what is the
 * request code, obj the reply (never null), arg1 2001 when the reply was understood, else 2002.
 */
public class ChatRequestTask extends Thread {

	private final Handler handler;
	private final ChatRequest request;

	public ChatRequestTask(Handler handler, ChatRequest request) {
		this.handler = handler;
		this.request = request;
	}

	/**
	 * The reply type of each request code.
	 */
	static ChatResponse createResponse(int code) {
		switch (code) {
		case 1:
			return new GroupCreateResult();
		case 3:
			return new AddGroupMembersResponse();
		case 5:
			return new GroupInfoResponse();
		case 6:
			return new RenameGroupResponse();
		case 7:
			return new RemoveGroupMembersResponse();
		case 8:
			return new QuitGroupResponse();
		case 9:
			return new GroupListResponse();
		case 65538:
			return new RongYunTokenResponse();
		default:
			return new ChatResponse();
		}
	}

	/**
	 * Posts the request and returns its reply; a failed post gives a reply that is not enabled.
	 */
	public static ChatResponse execute(ChatRequest request) {
		ChatResponse response = createResponse(request.getCode());
		HashMap<String, String> headers = new HashMap<String, String>(request.getExtras());
		try {
			String body = HttpUtils.postFormWithCookie(GlobalSettings.getBaseUrl() + request.getLabel(),
					headers, request.getAttributes());
			boolean ok = response.accepts(body);
			if (!ok) {
				response.errorCode = 1005;
			}
			response.setEnabled(ok);
		} catch (UnknownHostException e) {
			response.errorCode = 1001;
			response.setEnabled(false);
		} catch (SocketTimeoutException e) {
			response.errorCode = 1002;
			response.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
			response.errorCode = 1004;
			response.setEnabled(false);
		}
		return response;
	}

	@Override
	public void run() {
		ChatResponse response = execute(request);
		if (handler != null) {
			Message msg = handler.obtainMessage(request.getCode(), response);
			msg.arg1 = response.isEnabled() ? 2001 : 2002;
			handler.sendMessage(msg);
		}
	}
}
