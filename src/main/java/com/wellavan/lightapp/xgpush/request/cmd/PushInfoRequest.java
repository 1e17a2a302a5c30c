/*
 * Builds the code 5 detail request, whose reply responseFor parses with CommonResponse. It sends a
 * path with the time and nonce, the auth code in extras, a JSON body holding one id, and an MD5
 * digest of body|time|nonce|key.
 */
package com.wellavan.lightapp.xgpush.request.cmd;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.xgpush.request.PushRequest;

/**
 * 获取消息详情
 */
public class PushInfoRequest extends PushRequest {

	public PushInfoRequest(String token,String id) {
		super(5);
		String time_stamp = ""+System.currentTimeMillis();
		String nonce = ""+StringUtils.getRandomString();
		label = "/api/v2/pushinfo/"+time_stamp+"/"+nonce;
		extras.put("Content-Type",
				"application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", token);
		} catch (Exception e) {
		}
		
		String info = "{\"id\":\""+id+"\"}";
		attributes.put("pns.data", info);
		
		String sign = StringUtils.md5(info+"|"+time_stamp+"|"+nonce+"|"+"YOUR_PNS_SECRET_KEY");//info|时间戳|随机串|密钥
		attributes.put("pns.digest", sign);
	}
}
