/*
 * Keeps a per-user list of search strings in the "daily" SharedPreferences file, under the current
 * user id plus "searchHistory", stored as the text form of a LinkedHashSet such as "[a, b]". One
 * shared instance holds the preferences, an editor and an in-memory set. getInstance refreshes the
 * key and the set on every call, so they follow the user current at the latest call. addHistory
 * commits the whole set, getHistory re-parses the stored text, and clearHistory removes the key.
 */
package com.wellavan.lightapp.dailyreport.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.mainview.LoginConfig;

import java.util.LinkedHashSet;

/**
 * 搜索历史记录
 * 
 */
public class SearchHistory
{
	private static SearchHistory instance;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private String historyKey = LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext()) + "searchHistory";
	//搜索框历史记录key按用户id区分
	private LinkedHashSet<String> history;

	private SearchHistory(Context context)
	{
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = context
				.getSharedPreferences("daily", 0);
		editor = prefs.edit();
		history = loadHistory();
	}

	public static SearchHistory getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new SearchHistory(context);
		}
		// The key is recomputed on every call so a user switch reads the right entry. The
		// in-memory history set is reloaded for that key as well.
		instance.historyKey = LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext()) + "searchHistory";
		instance.history = instance.loadHistory();
		return instance;
	}
	
	private LinkedHashSet<String> loadHistory()
	{
		String prefs_result = prefs.getString(historyKey, "[]");

		// Keeps the text between the leading "[" and the last "]"; the default "[]" leaves "",
		// which splits into one empty item that the loop skips.
		String res = prefs_result.substring(1, prefs_result.lastIndexOf("]"));

		String[] arrs = res.split(",");
		LinkedHashSet<String> hisSet = new LinkedHashSet<String>();
		for (String item : arrs)
		{
			
			if(TextUtils.isEmpty(item)||TextUtils.isEmpty(item.trim())) continue;
			hisSet.add(item.trim());
		}
		
		
		return hisSet;

	}

	public boolean isBlankOrSaved(String newItem)
	{
		// True for null, empty or whitespace-only input, or when the trimmed text is already in
		// the in-memory set.
		return TextUtils.isEmpty(newItem)||TextUtils.isEmpty(newItem.trim())|| history.contains(newItem.trim());
	}

	public String[] getHistory()
	{

		String prefs_result = prefs.getString(historyKey, "[]");

		// As in loadHistory, items are trimmed here. "[a, b]" yields "a" and "b".
		String res = prefs_result.substring(1, prefs_result.lastIndexOf("]"));

		String[] arrs;
		// Without this check, splitting "" would return one empty string instead of no items.
		if (TextUtils.isEmpty(res)) {
			arrs = new String[0];
		} else {
			arrs = res.split(",");	
			for (int i = 0; i < arrs.length; i++)
			{
				arrs[i] = arrs[i].trim();
			}
		}
		
		return arrs;
		
	}

	public void clearHistory()
	{
		history.clear();
		editor.remove(historyKey);
		editor.commit();
	}

	public void addHistory(String newItem)
	{
		if(TextUtils.isEmpty(newItem)||
				TextUtils.isEmpty(newItem.trim())) return;
		if (!history.contains(newItem.trim()))
		{
			
			history.add(newItem.trim());
			// The set's toString gives the "[a, b]" form, in insertion order, that loadHistory and
			// getHistory parse back.
			editor.putString(historyKey, history.toString());
			editor.commit();
		}
	}

}
