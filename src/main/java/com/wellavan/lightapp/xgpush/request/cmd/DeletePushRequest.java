/*
 * Builds the code 6 delete request. The label path holds the current millisecond time and a random
 * nonce, and the auth code goes into extras.
 */
package com.wellavan.lightapp.xgpush.request.cmd;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.xgpush.request.PushRequest;

/**
 * 删除消息
 */
public class DeletePushRequest extends PushRequest {

	public DeletePushRequest(String token,String id) {
		super(6);
		String time_stamp = ""+System.currentTimeMillis();
		String nonce = ""+StringUtils.getRandomString();
		label = "/api/v2/delete/"+time_stamp+"/"+nonce;
		extras.put("Content-Type",
				"application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", token);
		} catch (Exception e) {
		}
		
		String info = "{\"ids\":\""+id+"\"}";
		attributes.put("pns.data", info);
		
		// The digest input order is body|time|nonce|key, with the same time and nonce that the
		// label path holds.
		String sign = StringUtils.md5(info+"|"+time_stamp+"|"+nonce+"|"+"YOUR_PNS_SECRET_KEY");
		attributes.put("pns.digest", sign);
	}
}
