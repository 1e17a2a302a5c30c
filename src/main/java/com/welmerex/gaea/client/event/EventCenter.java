package com.welmerex.gaea.client.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

/**
 * The app-wide event bus. Screens register with addObserver and receive an EventMessage in
 * update(); a message names its event ("close_activity", "reinit_activity", "has_data", ...) and
 * the classes it is meant for, an empty list meaning every observer.
 */
public class EventCenter extends Observable {

	private static EventCenter instance;

	/** One event as observers receive it. */
	public static class EventMessage {
		public String name;
		public Object data;
		/** The observer classes the event is for; empty means all. */
		public List<Class<?>> targetClasses = new ArrayList<Class<?>>();
		/** The button or request code some dialogs report with the message. */
		public int requestType;

		public EventMessage() {
		}

		public EventMessage(String name, Object data, List<Class<?>> targetClasses) {
			this.name = name;
			this.data = data;
			if (targetClasses != null) {
				this.targetClasses = targetClasses;
			}
		}
	}

	protected EventCenter() {
	}

	public static synchronized EventCenter getInstance() {
		if (instance == null) {
			instance = new EventCenter();
		}
		return instance;
	}

	/** Delivers the message to every observer on the calling thread. */
	public void post(EventMessage message) {
		setChanged();
		notifyObservers(message);
	}

	/** Posts name and data to the given observer classes (none: to all). */
	public void postEvent(String name, Object data, Class<?>... targets) {
		List<Class<?>> list = new ArrayList<Class<?>>();
		if (targets != null) {
			for (Class<?> c : targets) {
				if (c != null) {
					list.add(c);
				}
			}
		}
		post(new ActivityEvent(name, data, list));
	}

	/** Posts to the classes in the list; entries that are not classes are skipped. */
	public void postEvent(String name, Object data, List<?> targets) {
		List<Class<?>> list = new ArrayList<Class<?>>();
		if (targets != null) {
			for (Object o : targets) {
				if (o instanceof Class) {
					list.add((Class<?>) o);
				}
			}
		}
		post(new ActivityEvent(name, data, list));
	}

	public void postEventToClass(String name, Object data, Class<?> target) {
		postEvent(name, data, target);
	}

	public void post(String name, Object data, Class<?>... targets) {
		postEvent(name, data, targets);
	}

	public void postToActivity(String name, Object data, Class<?>... targets) {
		postEvent(name, data, targets);
	}

	public void sendToActivity(String name, Object data, Class<?>... targets) {
		postEvent(name, data, targets);
	}

	public void send(String name, Object data, Class<?>... targets) {
		postEvent(name, data, targets);
	}

	/**
	 * Tells every screen that a module finished its work: a "reinit_activity" event whose data is
	 * a map with the module under "type".
	 */
	public void postModule(ModuleType module) {
		postModule(module, null);
	}

	/** As postModule, with the function id under "funcId" when one is given. */
	public void postModule(ModuleType module, String funcId) {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("type", module);
		if (funcId != null) {
			data.put("funcId", funcId);
		}
		postEvent("reinit_activity", data, Collections.<Class<?>>emptyList());
	}
}
