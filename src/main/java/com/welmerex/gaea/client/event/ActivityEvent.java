package com.welmerex.gaea.client.event;

import java.util.List;

/**
 * The message EventCenter delivers, also carrying the field names some screens read: action and
 * type for the event name, targets for the target classes.
 */
public class ActivityEvent extends EventCenter.EventMessage {
	public String action;
	public String type;
	public List<Class<?>> targets;

	public ActivityEvent(String name, Object data, List<Class<?>> targetClasses) {
		super(name, data, targetClasses);
		this.action = name;
		this.type = name;
		this.targets = this.targetClasses;
	}
}
