/*
 * Builds the code 1 request whose reply ResultResponse parses. It uses the same time, nonce and
 * MD5 digest scheme as the other signed requests.
 */
package com.wellavan.lightapp.xgpush.request.cmd;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.xgpush.request.PushRequest;

public class ReceivePushRequest extends PushRequest {

	public ReceivePushRequest(String token,String time) {
		super(1);
		String time_stamp = ""+System.currentTimeMillis();
		String nonce = ""+StringUtils.getRandomString();
		label = "/api/v1/receivepush/"+time_stamp+"/"+nonce;
		extras.put("Content-Type",
				"application/x-www-form-urlencoded");
		try {
			extras.put("auth-code", token);
		} catch (Exception e) {
		}
		
		// time is inserted without quotes, so the body is valid JSON only when time holds a
		// number; for example, 42 gives {"id":42}.
		String info = "{\"id\":"+time+"}";
		attributes.put("pns.data", info);
		
		String sign = StringUtils.md5(info+"|"+time_stamp+"|"+nonce+"|"+"YOUR_PNS_SECRET_KEY");//info|时间戳|随机串|密钥
		attributes.put("pns.digest", sign);
	}
}
