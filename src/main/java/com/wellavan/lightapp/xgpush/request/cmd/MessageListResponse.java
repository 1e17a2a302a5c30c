package com.wellavan.lightapp.xgpush.request.cmd;

import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.im.domain.ImMessage;
import com.wellavan.lightapp.xgpush.request.PushResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息列表解析
 */
public class MessageListResponse extends PushResponse {
	
	public String code= "";
	/**
	 * Stays null when the reply has no data key. Otherwise it holds the filtered list, which may
	 * be empty.
	 */
	public List<ImMessage> messages;
	public String message= "";

	public MessageListResponse() {
		super(103);
	}

	@Override
	public boolean accepts(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			if (jo.has("code")) {
				code = jo.getString("code");
			}
			if (jo.has("message")) {
				message = jo.getString("message");
			}
			
			if(jo.has("data")) {
				// data is read as text and reparsed as an array, so a value that is not an array
				// rejects the whole reply.
				String datastr = jo.getString("data");
				JSONArray array = new JSONArray(datastr);
				if(array != null) {
					messages = new ArrayList<ImMessage>();
					for(int i = 0;i < array.length();i++) {
						JSONObject data =  array.getJSONObject(i);
						if(data != null) {
							// A missing custom object leaves every field except title empty.
							JSONObject custom = data.optJSONObject("custom");
							ImMessage msg = new ImMessage();
							
							String title = "";
							String messageId  = "";
							String url = "";
							String push_url = "";
							String module = "";
							String moduleId = "";
							String sendName = "";
							String sendDepartName = "";
							String sendTime = "";
							
							String messageType = "";
							String messageStatus = "";
							String userId = "";
							
							if(data != null) {
								title = data.has("title")? data.getString("title"):"";
							}
							if(custom != null) {
								messageId = custom.has("messageId")? custom.getString("messageId"):"";
								url = custom.has("url")? custom.getString("url"):"";
								push_url =  custom.has("push_url")? custom.getString("push_url"):"";
								//如果有新推送地址 就更新成新推送地址给消息
								if(!TextUtils.isEmpty(push_url)){
									url = push_url;
								}
								module = custom.has("moudle")? custom.getString("moudle"):"";
								moduleId = custom.has("moudleId")? custom.getString("moudleId"):"";
								sendName = custom.has("sendName")? custom.getString("sendName"):"";
								sendDepartName = custom.has("sendDepartName")? custom.getString("sendDepartName"):"";
								sendTime = custom.has("sendTime")? custom.getString("sendTime"):"";
								messageType = custom.has("messageType")? custom.getString("messageType"):"";
								messageStatus = custom.has("messageStatus")? custom.getString("messageStatus"):"";
								userId = custom.has("userId")? custom.getString("userId"):"";
							}
							
							msg.setMessageId(messageId);
							msg.setUrl(url);
							msg.setTitle(title);
							msg.setModule(module);
							msg.setModuleId(moduleId);
							msg.setUserId(userId);
							msg.setSendTime(sendTime);
							msg.setSendName(sendName);
							msg.setSendDepartName(sendDepartName);
							// Status 0 is overwritten by messageStatus, so an absent status ends
							// as an empty string.
							msg.setStatus("0");
							msg.setTime(StringUtils.formatTime(0L));
							msg.setType(messageType);
							msg.setStatus(messageStatus);
							
							//各消息id加用户id区分
							if("2".equals(messageType)){//"2"为待办任务
								msg.setChatId("daibanrenwu_chatid"+userId);
							}else if("3".equals(messageType)){//"3"为通知公告
								msg.setChatId("tongzhigonggao_chatid"+userId);
							}else if("0".equals(messageType)){
								msg.setChatId("wq365_chatid"+userId);
							}else if("5".equals(messageType)){//"5"为管理助手
								msg.setChatId("managerhelp_chatid"+userId);
							}else{
								msg.setChatId("xiaomishu_chatid"+userId);
							}
							
							// Type 4 items are built but never added.
							if(!"4".equals(msg.getType())){
								messages.add(msg);
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
