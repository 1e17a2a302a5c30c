package com.wellavan.lightapp.xgpush.request.cmd;

import com.wellavan.base.db.imnotice.NoticeMessage;
import com.wellavan.lightapp.im.ImStrings;
import com.wellavan.lightapp.xgpush.request.PushResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 未读消息数量：各类消息的未读数、最新一条的标题和时间，以及管理助手、团队和小秘书的未读消息
 */
public class NoticeListResponse extends PushResponse {

	public String code = "";
	public String message = "";

	public String bbsCount = "";
	public String bbsMessage = "";
	public String bbsTime = "";
	public String todoCount = "";
	public String todoMessage = "";
	public String todoTime = "";
	public String blogCount = "";
	public String commentCount = "";

	public ArrayList<NoticeMessage> adminList = new ArrayList<NoticeMessage>();
	public ArrayList<NoticeMessage> fw365List = new ArrayList<NoticeMessage>();
	public ArrayList<NoticeMessage> xmsList = new ArrayList<NoticeMessage>();

	public NoticeListResponse() {
		super(2);
	}

	@Override
	public boolean accepts(String response) {
		try {
			JSONObject jo = new JSONObject(response);
			code = jo.optString("code");
			message = jo.optString("message");
			JSONObject data = jo.optJSONObject("data");
			if (data != null) {
				bbsCount = data.optString("bbsCount");
				bbsMessage = data.optString("bbsMessage");
				bbsTime = data.optString("bbsTime");
				todoCount = data.optString("todoCount");
				todoMessage = data.optString("todoMessage");
				todoTime = data.optString("todoTime");
				blogCount = data.optString("blogCount");
				commentCount = data.optString("commentCount");
				readList(data.optJSONArray("adminList"), adminList, ImStrings.managerHelpChatId);
				readList(data.optJSONArray("fw365List"), fw365List, ImStrings.wq365ChatId);
				readList(data.optJSONArray("xmsList"), xmsList, ImStrings.xiaomishuChatId);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/** Reads the list's notices into the conversation (session id) they belong to. */
	private static void readList(JSONArray array, ArrayList<NoticeMessage> list, String sessionId) {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o == null) {
				continue;
			}
			NoticeMessage m = new NoticeMessage(o.optString("id"));
			m.setSessionId(sessionId);
			m.setType(o.optString("type"));
			m.setTitle(o.optString("title"));
			m.setName(o.optString("name"));
			m.setDepartment(o.optString("department"));
			m.setTarget(o.optString("target", o.optString("url")));
			m.setIcon(o.optString("icon"));
			m.setTime(o.optString("time"));
			m.setSeqNo(o.optString("time"));
			m.setTimestamp(o.optString("time"));
			m.setReadFlag(o.optString("read", "0"));
			list.add(m);
		}
	}
}
