/*
 * Parses the reply to creating a return order: it keeps the code, the returned order number when
 * the code is "1", and otherwise the server message.
 */
package com.wellavan.lightapp.returngoods.response;

import com.wellavan.lightapp.returngoods.request.ReturnResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建退货单
 */
public class CreateReturnResponse extends ReturnResponse {

	public String responseCode;
	public String message;
	public String returnNo;

	public CreateReturnResponse() {
		super(502);
	}

	@Override
	public boolean accepts(String response) {
		//格式{"code":"1"(1:成功),"data":{"returnNo":"..."},"message":"失败信息"}
		try {
			JSONObject jsonObj = new JSONObject(response);

			if(!jsonObj.isNull("code")){
				responseCode = jsonObj.getString("code");
				// Compared ignoring case; any code other than "1" is treated as failure and only
				// its message is kept.
				if("1".equalsIgnoreCase(responseCode)){
					if(jsonObj.has("data")){
						JSONObject dataObj = jsonObj.getJSONObject("data");
						if(dataObj.has("returnNo")){
							returnNo = dataObj.getString("returnNo");
						}
					}
				}else{
					if(!jsonObj.isNull("message")){
						message = jsonObj.getString("message");
					}
				}
			}else{
				// Reports the reply as not accepted only when "code" is absent or null; every
				// other path, including a JSONException, reaches the true below.
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return true;
	}


}
