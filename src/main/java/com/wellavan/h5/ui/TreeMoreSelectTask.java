/*
 * Parses the tree request held by its WqTreeMoreUI owner and copies data, title, selectIds,
 * showToLevel and the check-node flag back onto the owner. It then opens TreeSingleSelectActy with
 * a SelectOptions built from those values, plus the raw data string and showToLevel as separate
 * extras. Any exception, including a non-integer showToLevel, is logged and the screen is not
 * opened.
 */
package com.wellavan.h5.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.wellavan.h5.ui.acty.TreeSingleSelectActy;
import com.wellavan.lightwork.directory.adapter.SelectOptions;

import java.util.Arrays;

import org.json.JSONObject;

class TreeMoreSelectTask implements Runnable {
	final WqTreeMoreUI owner;

	TreeMoreSelectTask(WqTreeMoreUI owner) {
		this.owner = owner;
	}

	
	public void run() {
			try {
				JSONObject obj = new JSONObject(owner.paramsJson);
				
				owner.data = obj.has("data")?obj.getString("data"):"[]";
				owner.title = obj.has("title")?obj.getString("title"):"";
				owner.selectIds = obj.has("selectIds")?obj.getString("selectIds"):"";
				
				// showToLevel is read as text and parsed. An absent key gives 0 and "2" gives 2.
				owner.showToLevel = Integer.parseInt((obj.has("showToLevel")? obj.getString("showToLevel"):"0"));
				
				if(TextUtils.isEmpty(owner.data)){return;}
				// The presence of the key alone, not its value, turns on node checking.
				owner.isCheckNode = obj.has("isCheckNode");
				
				SelectOptions options = new SelectOptions();
				options.title = owner.title;
				options.headerTitle = owner.title;
				options.checkNode = owner.isCheckNode;
				// The owner's requestId travels as returnTo so the result can be matched to this
				// request.
				options.returnTo = owner.requestId;
				
				
				if (!TextUtils.isEmpty(owner.selectIds)){
					// For example, "3,7" becomes ["3","7"] as the preselected ids. An empty string
					// leaves options.selectedIds untouched.
					options.selectedIds = Arrays.asList(owner.selectIds.split(","));
				}
				
				Intent intent = new Intent(owner.activity, TreeSingleSelectActy.class);
				intent.putExtra("param", options);
				intent.putExtra("showToLevel", owner.showToLevel);
				intent.putExtra("data", owner.data);
				owner.activity.startActivity(intent);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

}
