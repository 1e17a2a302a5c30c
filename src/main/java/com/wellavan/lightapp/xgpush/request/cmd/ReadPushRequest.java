/*
 * Builds the code 4 read-status request, whose reply CodeMessageResponse parses. The ids string
 * goes in as one JSON string value. pns.digest is the MD5 of body|time|nonce|key, using the same
 * time and nonce as the label path.
 */
package com.wellavan.lightapp.xgpush.request.cmd;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.xgpush.request.PushRequest;

/**
 * 修改消息状态
 */
public class ReadPushRequest extends PushRequest {

	public ReadPushRequest(String token,String ids) {
		super(4);
		String time_stamp = ""+System.currentTimeMillis();
		String nonce = ""+StringUtils.getRandomString();
		label = "/api/v1/readpush/"+time_stamp+"/"+nonce;
		extras.put("Content-Type",
				"application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", token);
		} catch (Exception e) {
		}
		
		String info = "{\"ids\":\""+ids+"\"}";
		attributes.put("pns.data", info);
		
		String sign = StringUtils.md5(info+"|"+time_stamp+"|"+nonce+"|"+"YOUR_PNS_SECRET_KEY");
		attributes.put("pns.digest", sign);
	}
}
