package com.wellavan.lightapp.view.event;

/**
 * A result handed back through EventCenter, in the form some pickers use. As with ResultEvent,
 * the address (key, target, targetId, returnTo, requestId) and the payload (data, payload) are
 * filled under every name before delivery.
 */
public class EventMessage {

	public String key;
	public String target;
	public String targetId;
	public String returnTo;
	public String requestId;

	public Object data;
	public Object payload;

	void fillAliases() {
		String address = ResultEvent.firstText(returnTo, key, target, targetId, requestId);
		if (address != null) {
			returnTo = returnTo != null ? returnTo : address;
			key = key != null ? key : address;
			target = target != null ? target : address;
			targetId = targetId != null ? targetId : address;
			requestId = requestId != null ? requestId : address;
		}
		Object content = ResultEvent.firstObject(data, payload);
		data = data != null ? data : content;
		payload = payload != null ? payload : content;
	}
}
