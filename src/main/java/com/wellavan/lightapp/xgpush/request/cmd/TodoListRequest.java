package com.wellavan.lightapp.xgpush.request.cmd;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.xgpush.request.PushRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class TodoListRequest extends PushRequest {

	public TodoListRequest(String token,String timestamp,String moudleIds) {
		super(3);
		String time_stamp = ""+System.currentTimeMillis();
		String nonce = ""+StringUtils.getRandomString();
		label = "/api/v2/todolist/"+time_stamp+"/"+nonce;
		extras.put("Content-Type",
				"application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", token);
		} catch (Exception e) {
		}
		
		String userId = LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext());
		
		JSONObject jobj = new JSONObject();
		// If a put fails, the stack trace is printed and the partial object is still sent and
		// signed.
		try {
			jobj.put("userId", userId);
			jobj.put("rows", "20");
			jobj.put("timestamp", timestamp);
			jobj.put("moudleIds", moudleIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		attributes.put("pns.data", jobj.toString());
		
		String sign = StringUtils.md5(jobj.toString()+"|"+time_stamp+"|"+nonce+"|"+"YOUR_PNS_SECRET_KEY");//info|时间戳|随机串|密钥
		attributes.put("pns.digest", sign);
	}
}
