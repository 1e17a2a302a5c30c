package com.wellavan.lightapp.view.event;

import android.content.Intent;

/**
 * A result handed back through EventCenter. Senders and observers name the address and the
 * payload in several ways (returnTo, key, tag, target, requestId, token ... and data, intent,
 * result, value, payload ...); before delivery every empty name is filled from the one that was
 * set, so both sides meet whatever names they use.
 */
public class ResultEvent {

	/** Address: the key the observer that asked for the result waits for. */
	public String returnTo;
	public String key;
	public String tag;
	public String target;
	public String requestId;
	public String token;
	public String callbackId;
	public String id;
	public String name;
	public String eventName;

	/** Payload. */
	public Object data;
	public Intent intent;
	public Object result;
	public Object value;
	public Object payload;
	public Object item;
	public Object customers;
	public Object role;
	public Object dealerInfo;
	public Object employee;

	/**
	 * Sets each empty address name to the first one set (returnTo first) and each empty payload
	 * name to the first payload set; intent only takes an Intent. Names already set keep their
	 * values.
	 */
	void fillAliases() {
		String address = firstText(returnTo, key, tag, target, requestId, token, callbackId, id,
				name, eventName);
		if (address != null) {
			returnTo = returnTo != null ? returnTo : address;
			key = key != null ? key : address;
			tag = tag != null ? tag : address;
			target = target != null ? target : address;
			requestId = requestId != null ? requestId : address;
			token = token != null ? token : address;
			callbackId = callbackId != null ? callbackId : address;
			id = id != null ? id : address;
			name = name != null ? name : address;
			eventName = eventName != null ? eventName : address;
		}
		Object content = firstObject(data, intent, result, value, payload, item, customers, role,
				dealerInfo, employee);
		if (content != null) {
			data = data != null ? data : content;
			result = result != null ? result : content;
			value = value != null ? value : content;
			payload = payload != null ? payload : content;
			item = item != null ? item : content;
			customers = customers != null ? customers : content;
			role = role != null ? role : content;
			dealerInfo = dealerInfo != null ? dealerInfo : content;
			employee = employee != null ? employee : content;
			if (intent == null && content instanceof Intent) {
				intent = (Intent) content;
			}
		}
	}

	static String firstText(String... values) {
		for (String value : values) {
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	static Object firstObject(Object... values) {
		for (Object value : values) {
			if (value != null) {
				return value;
			}
		}
		return null;
	}
}
