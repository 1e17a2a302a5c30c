/*
 * Parses the reply to a credit-line query. accepts reads the JSON text and records code and
 * message. Only when the code is "1" does it copy the credit line, book amount and receivable
 * amount strings into public fields, which the caller reads afterward.
 */
package com.wellavan.lightapp.order.api;

import com.wellavan.lightapp.order.request.OrderResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 信用额度查询
 */

public class CreditQueryResponse extends OrderResponse {
	public String code;
	public String message;

	public String creditLine; //信用额度
	public String receivableAmount; //应收余额
	public String bookAmount;

	public CreditQueryResponse() {
		super(129);
	}

	/**
	 * Returns false when "code" is missing or null. A JSON error is logged and returns false,
	 * leaving the fields partly filled.
	 */
	@Override
	public boolean accepts(String data) {
		boolean result = true;
		try {

			JSONObject resObject = new JSONObject(data);
			if (!resObject.isNull("code")) {
				code = resObject.getString("code");
				if (!resObject.isNull("message")) {
					message = resObject.getString("message");
				}
			} else {
				return false;
			}
			// On any other code the three amount fields are left as they were, so callers should
			// check code before reading them.
			if ("1".equalsIgnoreCase(code)) {
				if (!resObject.isNull("cm_credit_line")) {
					creditLine = resObject.getString("cm_credit_line");
				}
				if (!resObject.isNull("book_amount")) {
					bookAmount = resObject.getString("book_amount");
				}
				if (!resObject.isNull("receivable_amount")) {
					receivableAmount = resObject.getString("receivable_amount");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
