/*
 * Parses the tree request held by its WqTreeUI owner and writes data, title and selectIds back
 * onto it. It opens TreeSingleSelectActy with a SelectOptions and the raw data string. The
 * SelectOptions carries the title, the preselected ids, the owner's checkable flag, selectMode 1
 * and the owner's requestId as the return key. A JSON error is logged and nothing opens. This task
 * sends no showToLevel extra.
 */
package com.wellavan.h5.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.wellavan.h5.ui.acty.TreeSingleSelectActy;
import com.wellavan.lightwork.directory.adapter.SelectOptions;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

class TreeSelectTask implements Runnable {
	final WqTreeUI owner;

	TreeSelectTask(WqTreeUI owner) {
		this.owner = owner;
	}

	
	public void run() {
			try {
				JSONObject obj = new JSONObject(owner.paramsJson);
				
				owner.data = obj.has("data")?obj.getString("data"):"[]";
				owner.title = obj.has("title")?obj.getString("title"):"";
				owner.selectIds = obj.has("selectIds")?obj.getString("selectIds"):"";
				if(TextUtils.isEmpty(owner.data)){return;}
				
				
				SelectOptions options = new SelectOptions();
				options.title = owner.title;
				options.headerTitle = owner.title;
				options.checkNode = owner.checkable;
				options.selectMode = 1;
				// WqTreeUI.update compares the result event key against this requestId, so results
				// for other plugins are ignored.
				options.returnTo = owner.requestId;
				
				
				if (!TextUtils.isEmpty(owner.selectIds)){
					// For example, "5,9" preselects the ids "5" and "9".
					options.selectedIds = Arrays.asList(owner.selectIds.split(","));
				}
				
				Intent intent = new Intent(owner.activity, TreeSingleSelectActy.class);
				intent.putExtra("param", options);
				intent.putExtra("data", owner.data);
				owner.activity.startActivity(intent);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

}
