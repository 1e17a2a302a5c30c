/*
 * Keeps a per-user list of search words, plus a picture-mode flag, in the private
 * SharedPreferences file "syproduct". In memory the words form an insertion-ordered set. They are
 * stored under the user's key in the set's toString form, "[milk, tea]". loadHistory and
 * getHistory read that form back by stripping the brackets and splitting on commas. Every write
 * goes through the shared editor and is committed at once.
 */
package com.wellavan.lightapp.syorder.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.mainview.LoginConfig;

import java.util.LinkedHashSet;

/**
 * Singleton holding one user's search history; historyKey is rebuilt on each getInstance call, and
 * historySet is reloaded for that key.
 */
public class SearchHistoryStore
{
    private static SearchHistoryStore instance;
    
    private SharedPreferences preferences;
    
    private SharedPreferences.Editor editor;
    
    private LinkedHashSet<String> historySet;
    
    /**
     * Evaluated while the instance is built, before the constructor body runs, so the loadHistory
     * call there already sees a key.
     */
    private String historyKey = LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext()) + "searchHistory";
    
    private String picModeKey = "sy_pic_mode";
    private String picModeStoreKey = "sy_pic_mode_store";
    private String firstSelectKey = "sy_isfirst_orderselectproduct";
    
    /**
     * The context is used only by the first getInstance call; later calls reuse these preferences.
     */
    private SearchHistoryStore(Context context)
    {
        preferences = context.getSharedPreferences("syproduct", Context.MODE_PRIVATE);
        editor = preferences.edit();
        
        // SharedPreferences中加载历史
        historySet = loadHistory();
    }
    
    public static SearchHistoryStore getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new SearchHistoryStore(context);
        }
        // The key follows the user who is logged in now, and historySet is reloaded for that key.
        instance.historyKey = LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance().getApplicationContext()) + "searchHistory";
        instance.historySet = instance.loadHistory();
        return instance;
    }
    
    /***
     * 加载当前用户的历史搜索(去除了首尾[])
     */
    private LinkedHashSet<String> loadHistory()
    {
        // A missing key gives "[]", whose inside is empty; split then returns one empty string,
        // which the blank check drops, so the set starts empty.
        String result = preferences.getString(historyKey, "[]");
        String str = result.substring(1, result.lastIndexOf("]"));
        String[] strings = str.split(",");
        
        LinkedHashSet<String> set = new LinkedHashSet<String>();
        for (String string : strings)
        {
            if (TextUtils.isEmpty(string) || TextUtils.isEmpty(string.trim()))
            {
                continue;
            }
            set.add(string.trim());
        }
        
        return set;
    }
    
    /**
     * True for blank input or for a word already saved, compared after trimming, so " tea " counts
     * as existing when "tea" is saved.
     */
    public boolean isEmptyOrExisting(String word)
    {
        return TextUtils.isEmpty(word) || TextUtils.isEmpty(word.trim())
                || historySet.contains(word.trim());
    }
    
    public void setPicMode(boolean isPic)
    {
        editor.putBoolean(picModeKey, isPic);
        editor.commit();
    }
    
    public boolean isPicMode()
    {
        // Defaults to false until setPicMode has stored a value.
        return preferences.getBoolean(picModeKey, false);
    }
    
    public String[] getHistory()
    {
        String result = preferences.getString(historyKey, "[]");
        // This reads straight from preferences, not from historySet, so it always reflects the
        // current historyKey; the pieces are trimmed, so "[milk, tea]" gives "milk" and "tea".
        String str = result.substring(1, result.lastIndexOf("]"));
        if (TextUtils.isEmpty(str))
        {
            return new String[0];
        }
        return str.split("\\s*,\\s*");
    }
    
    public void clearHistory()
    {
        // Only the current user's key is removed; other users' histories stay in the file.
        historySet.clear();
        
        editor.remove(historyKey);
        editor.commit();
    }
    
    public void addHistory(String word)
    {
        // Blank and duplicate words, compared after trimming, are ignored and nothing is written.
        if (!TextUtils.isEmpty(word) && !TextUtils.isEmpty(word.trim())
                && !historySet.contains(word.trim()))
        {
            historySet.add(word.trim());
            
            // The whole set is rewritten each time; adding "tea" after "milk" stores "[milk,
            // tea]".
            editor.putString(historyKey, historySet.toString());
            editor.commit();
        }
    }
    
}
