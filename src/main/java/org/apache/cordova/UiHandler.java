package org.apache.cordova;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the title bar a page asks for (WqTitleBar: title, right menus, link icons, the centre
 * spinner; message MENU_LIST with the lists in its bundle) on the H5 screen.
 */
class UiHandler extends Handler {

	final WqCordovaActivity activity;

	UiHandler(WqCordovaActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		String title = data.getString("title");
		if (!TextUtils.isEmpty(title)) {
			activity.titleView.setText(title);
			activity.topbar.setVisibility(View.VISIBLE);
		}

		copy(first(data, "menuList"), activity.menuHashList);
		if (activity.menuHashList.size() == 1) {
			activity.rightTV.setText(activity.menuHashList.get(0).get("menuName"));
			activity.rightTV.setVisibility(View.VISIBLE);
			activity.rightTV.setOnClickListener(new SingleMenuClickListener(this));
		} else if (activity.menuHashList.size() > 1) {
			activity.rightImg.setVisibility(View.VISIBLE);
			activity.rightImg.setOnClickListener(new MenuPopupClickListener(this));
		}

		copy(first(data, "linkList"), activity.linkHashList);
		if (activity.linkHashList.size() > 0) {
			activity.firstLinkImg.setVisibility(View.VISIBLE);
			activity.firstLinkImg.setOnClickListener(new LinkFirstClickListener(this));
		}
		if (activity.linkHashList.size() > 1) {
			activity.secondLinkImg.setVisibility(View.VISIBLE);
			activity.secondLinkImg.setOnClickListener(new LinkSecondClickListener(this));
		}

		copy(first(data, "spinnerMenu"), activity.spinnerHashList);
		if (activity.spinnerHashList.size() > 0) {
			activity.spinnerList.clear();
			for (HashMap<String, String> item : activity.spinnerHashList) {
				activity.spinnerList.add(item.get("name"));
			}
			String selectType = data.getString("selectType");
			activity.selectTypeTV.setText(TextUtils.isEmpty(selectType) ? activity.spinnerList.get(0) : selectType);
			activity.selectCenterLL.setVisibility(View.VISIBLE);
			activity.initPopupwindow(selectType);
			activity.selectCenterLL.setOnClickListener(new TopbarPopupClickListener(this));
		}

		copy(first(data, "buttomMenuList"), activity.bottomMenuHashList);
	}

	/** The list the sender wraps as the only element of the bundle's list. */
	private static List<?> first(Bundle data, String key) {
		Object outer = data.get(key);
		if (outer instanceof List && !((List<?>) outer).isEmpty() && ((List<?>) outer).get(0) instanceof List) {
			return (List<?>) ((List<?>) outer).get(0);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static void copy(List<?> from, List<HashMap<String, String>> to) {
		to.clear();
		if (from != null) {
			for (Object item : from) {
				to.add(new HashMap<String, String>((Map<String, String>) item));
			}
		}
	}
}
