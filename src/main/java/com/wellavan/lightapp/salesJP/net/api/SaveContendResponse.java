/*
 * Parses the save reply, keeping message on a non-"1" code and data on code "1". accepts is true
 * whenever code exists and the JSON parses, so callers read code to see whether the save
 * succeeded.
 */
package com.wellavan.lightapp.salesJP.net.api;

import com.wellavan.lightapp.salesJP.net.ContendResponse;

import org.json.JSONObject;

public class SaveContendResponse extends ContendResponse
{
	public String code;
	public String message;
	public String data;
	public SaveContendResponse()
	{
		super(108);
	}
	
	/***response回调类，其中可以在自定义的response中提取相关的私有数据*/
	@Override
	public boolean accepts(String dataStr)
	{
		try{
			JSONObject json = new JSONObject(dataStr);
			if(!json.isNull("code")){
				code = json.getString("code");
				if(!"1".equalsIgnoreCase(code) && !json.isNull("message")){
					message = json.getString("message");
				}
				else if("1".equalsIgnoreCase(code) && !json.isNull("data")){
					data = json.isNull("data")?"":json.getString("data");
				}
				
			}else{
				return false;
			}
		}catch(Exception ex){
			return false;
		}
		return true;
	}

}
