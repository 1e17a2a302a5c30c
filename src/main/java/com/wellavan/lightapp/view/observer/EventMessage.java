package com.wellavan.lightapp.view.observer;

/**
 * 事件消息（另一个名字）; a {@link com.wellavan.lightapp.view.event.EventMessage} with the event
 * type the sender was asked for.
 */
public class EventMessage extends com.wellavan.lightapp.view.event.EventMessage {
	/** 事件类型 */
	public String type;
}
