/*
 * Reads only code and, for codes other than "1", message from the save reply; accepts is false
 * only for non-JSON text, a missing code or an exception, so success must be judged by resultCode.
 */
package com.wellavan.lightapp.dms.caigouruku.inhouse.api;

import com.wellavan.lightapp.dms.caigouruku.inhouse.ApiResponse;

import org.json.JSONObject;

/**
 * 保存采购入库单返回.
 */
public class SavePurchaseInHouseResponse extends ApiResponse {
	public String resultCode, message;
	
	public SavePurchaseInHouseResponse() {
		super(103);
	}

	@Override
	public boolean accepts(String content) {
		boolean boolFlag = true;
		try {
			JSONObject jObjData = new JSONObject(content);
			
			// 返回编码
			if (!jObjData.isNull("code")) {
				resultCode = jObjData.getString("code");
				
				// 返回内容
				if(!"1".equalsIgnoreCase(resultCode)){
					if (!jObjData.isNull("message")) {
						message = jObjData.getString("message");
					}
				}
			} else {
				boolFlag = false;
			}
		} catch (Exception e) {
			boolFlag = false;
		}
		return boolFlag;
	}

}
