package com.wellavan.lightapp.visit.api;

import java.util.Map;

import com.wellavan.lightapp.visit.net.VisitRequest;

/**
 * Marks a memo read; the caller's map supplies all the parameters.
 */
public class ReadMemoRequest extends VisitRequest {

	/**
	 * Sends the token in "auth_code", the underscore header name the memo endpoints use.
	 */
	public ReadMemoRequest(String auth_code,Map<String, String> data) {
		super(53);
		path = "/sysapp/memo/main/readMemo.action";
		headers.put("auth_code", auth_code);
		params.putAll(data);
	}

}
