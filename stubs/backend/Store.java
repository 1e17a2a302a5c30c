/*
 * Stand-in for the app's own server, which can't be had: part of the small local HTTP server in
 * this package (see README.md beside it).
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The server's data, in memory: named collections, each a list of JSON objects keyed by "id",
 * seeded from the top-level arrays of seed.json. What the app saves is kept here until the server
 * stops; lists, pages, searches and details are read from here.
 */
public class Store {

	private final Map<String, List<JSONObject>> collections = new LinkedHashMap<String, List<JSONObject>>();
	private long nextId = 1;

	/** Takes every top-level array of the seed as a collection. */
	public Store(JSONObject seed) throws JSONException {
		Iterator<String> names = seed.keys();
		while (names.hasNext()) {
			String name = names.next();
			JSONArray items = seed.optJSONArray(name);
			if (items == null) {
				continue;
			}
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				list.add(item);
				try {
					nextId = Math.max(nextId, Long.parseLong(item.optString("id", "0")) + 1);
				} catch (NumberFormatException e) {
					// ids need not be numbers
				}
			}
			collections.put(name, list);
		}
	}

	/** The items of a collection, in order (a copy of the list; the items are the stored ones). */
	public synchronized List<JSONObject> list(String name) {
		List<JSONObject> items = collections.get(name);
		return items == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(items);
	}

	/** The first item whose key has that value (compared as text), or null. */
	public synchronized JSONObject find(String name, String key, String value) {
		for (JSONObject item : list(name)) {
			if (matches(item, key, value)) {
				return item;
			}
		}
		return null;
	}

	/** Every item whose key has that value (compared as text). */
	public synchronized List<JSONObject> findAll(String name, String key, String value) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject item : list(name)) {
			if (matches(item, key, value)) {
				out.add(item);
			}
		}
		return out;
	}

	/**
	 * Stores the item: one with the id of a stored item replaces it, any other is added at the end
	 * with a new id ("id", a number as text). Returns the stored item.
	 */
	public synchronized JSONObject save(String name, JSONObject item) throws JSONException {
		List<JSONObject> items = collections.get(name);
		if (items == null) {
			items = new ArrayList<JSONObject>();
			collections.put(name, items);
		}
		String id = item.optString("id", "");
		if (id.length() > 0) {
			for (int i = 0; i < items.size(); i++) {
				if (id.equals(items.get(i).optString("id"))) {
					items.set(i, item);
					return item;
				}
			}
		} else {
			item.put("id", String.valueOf(nextId++));
		}
		items.add(item);
		return item;
	}

	/** Removes the items whose key has that value; returns how many went. */
	public synchronized int remove(String name, String key, String value) {
		List<JSONObject> items = collections.get(name);
		int removed = 0;
		if (items != null) {
			for (Iterator<JSONObject> it = items.iterator(); it.hasNext();) {
				if (matches(it.next(), key, value)) {
					it.remove();
					removed++;
				}
			}
		}
		return removed;
	}

	/** A new id, for things kept outside a collection (sessions, verify codes). */
	public synchronized String newId() {
		return String.valueOf(nextId++);
	}

	/** Page pageNo (from 1) of pageSize items; an empty list past the end. */
	public static List<JSONObject> page(List<JSONObject> list, int pageNo, int pageSize) {
		int from = Math.max(0, (pageNo - 1) * pageSize);
		if (pageSize <= 0 || from >= list.size()) {
			return new ArrayList<JSONObject>();
		}
		return new ArrayList<JSONObject>(list.subList(from, Math.min(list.size(), from + pageSize)));
	}

	/** The items in which one of the fields contains the text (ignoring case); all for no text. */
	public static List<JSONObject> search(List<JSONObject> list, String[] fields, String text) {
		if (text == null || text.trim().length() == 0) {
			return new ArrayList<JSONObject>(list);
		}
		String needle = text.trim().toLowerCase(Locale.ROOT);
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject item : list) {
			for (String field : fields) {
				if (item.optString(field, "").toLowerCase(Locale.ROOT).contains(needle)) {
					out.add(item);
					break;
				}
			}
		}
		return out;
	}

	/** The items as a JSON array. */
	public static JSONArray array(List<JSONObject> list) {
		JSONArray out = new JSONArray();
		for (JSONObject item : list) {
			out.put(item);
		}
		return out;
	}

	private static boolean matches(JSONObject item, String key, String value) {
		return item.has(key) && String.valueOf(item.opt(key)).equals(value);
	}
}
