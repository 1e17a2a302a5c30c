/*
 * Keeps a per-user list of search keywords in the "product" SharedPreferences file, under a key
 * made from the logged-in person's user id plus "searchHistory". The list is stored as the text of
 * a LinkedHashSet, such as "[tea, milk]", and mirrored in memory in insertion order. getInstance
 * returns one shared object and reloads the key and the set on every call, so a held reference
 * keeps the previous user's key and keywords until getInstance is called again.
 */
package com.wellavan.lightapp.product.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.mainview.LoginConfig;

import java.util.LinkedHashSet;

public class SearchHistory {
	
	private static SearchHistory instance;
	
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private String historyKey = LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext()) + "searchHistory";
	private String firstRunKey = "isfirst_orderselectproduct";
	private LinkedHashSet<String> history;

	private SearchHistory(Context c) {
		prefs = c.getSharedPreferences("product", Context.MODE_PRIVATE);
		editor = prefs.edit();
		history = loadHistory();
	}

	public static SearchHistory getInstance(Context c) {
		
		if (instance == null) {
			instance = new SearchHistory(c);
		}
		
		// Refreshes the key on every call so a user switch writes to the right key, and reloads
		// the in-memory set for that key.
		instance.historyKey = LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext()) + "searchHistory";
		instance.history = instance.loadHistory();
		
		return instance;
	}

	private LinkedHashSet<String> loadHistory() {
		LinkedHashSet<String> result = new LinkedHashSet<String>();
		
		// A missing key reads as "[]", which leaves an empty string once the brackets are cut, so
		// the result is an empty set.
		String history = prefs.getString(historyKey, "[]");
		history = history.substring(1, history.lastIndexOf("]"));
		String[] items = history.split(",");
		for (String item : items) {
			// Blank pieces are skipped and the rest trimmed, so "[tea, , milk]" loads as tea and
			// milk.
			if (!TextUtils.isEmpty(item) && !TextUtils.isEmpty(item.trim())) {
				result.add(item.trim());
			}
		}
		return result;
	}

	public boolean containsKeyword(String keyword) {
		// A null or blank keyword reports true, matching addHistory, which never stores one.
		if (TextUtils.isEmpty(keyword)) return true;
		if (TextUtils.isEmpty(keyword.trim())) return true;
		return history.contains(keyword.trim());
	}
	
	/**
	 * Reads the stored string again on each call; items are trimmed as in loadHistory.
	 */
	public String[] getHistoryArray() {
		String history = prefs.getString(historyKey, "[]");
		history = history.substring(1, history.lastIndexOf("]"));
		if (TextUtils.isEmpty(history)) 
			return new String[] {};
		
		// The split also removes spaces around each comma, so "[tea, milk]" gives {"tea", "milk"};
		// "[]" has already returned an empty array above.
		return history.split("\\s*,\\s*");
	}
	
	public void clearHistory() {
		// The in-memory set is cleared too, so containsKeyword sees the change without a reload.
		history.clear();
		editor.remove(historyKey);
		editor.commit();
	}

	public void addHistory(String keyword) {
		if (TextUtils.isEmpty(keyword)) return;
		if (TextUtils.isEmpty(keyword.trim())) return;
		
		// New keywords go to the end; a keyword already present is neither moved nor rewritten,
		// and the whole set is saved with commit, which writes synchronously.
		if (!history.contains(keyword.trim())) {
			history.add(keyword.trim());
			editor.putString(historyKey, history.toString());
			editor.commit();
		}
	}
}
