package com.wellavan.lightcrm.linkman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.LinkmanAccountRequest;
import com.wellavan.lightapp.kehu.share.view.SideBar;
import com.wellavan.lightcrm.linkman.list.LinkManAdapter;
import com.wellavan.lightcrm.linkman.list.LinkmanItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The contact persons of the user's customers (menu "startKehuLxr"): an alphabetical list from
 * the offline data with an index bar, the app-account state of each contact, a search entry and
 * the contact's detail on a click. A pull on the list brings the offline data up to date.
 */
public class CMLinkManActivity extends WqBaseActivity implements View.OnClickListener {

	Context context;
	Handler handler;
	CustomListview listView;
	LinkManAdapter adapter;
	ArrayList<LinkmanItem> linkManList = new ArrayList<LinkmanItem>();
	/** Contact id to "1" when the contact has an app account. */
	HashMap<String, String> accountMap = new HashMap<String, String>();
	View emptyView;
	View contentLayout;
	LinearLayout letterLayout;
	TextView letterText;
	SideBar sideBar;
	CustomerLoader.LoadCallback loadCallback;
	int currentPage = 1;
	/** The page being loaded replaces the list (page 1) instead of adding to it. */
	boolean isRefresh = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.linkman_main_layout);
		context = this;
		handler = new LinkManHandler(this);
		loadCallback = new LinkManLoadListener(this);
		initViews();
		// Brings the offline contacts up to date; LinkManLoadListener then lists them.
		CustomerLoader.load(context, false, false, loadCallback);
	}

	void initViews() {
		ImageView back = (ImageView) findViewById(R.id.cm_topbar_img_left);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.cm_topbar_tv_center);
		String name = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(name)) {
			title.setText(name);
		}
		findViewById(R.id.linkman_search).setOnClickListener(this);
		emptyView = findViewById(R.id.linkman_empty);
		contentLayout = findViewById(R.id.linkman_content);
		letterLayout = (LinearLayout) findViewById(R.id.llLabel);
		letterText = (TextView) findViewById(R.id.tvLabel);
		sideBar = (SideBar) findViewById(R.id.sidebar);
		sideBar.setTextView((TextView) findViewById(R.id.dialog_tv));
		sideBar.setOnTouchingLetterChangedListener(new LinkManSideBarListener(this));

		listView = (CustomListview) findViewById(R.id.listview);
		adapter = new LinkManAdapter(this, linkManList);
		listView.setAdapter(adapter);
		listView.hideFooter();
		listView.setonRefreshListener(new LinkManRefreshListener(this));
		listView.setonHistoryListener(new LinkManLoadMoreListener(this));
		listView.setOnItemClickListener(new LinkManItemClickListener(this));
		listView.setCustomListviewOnScrollListener(new LinkManScrollListener(this));
	}

	/** Lists the contacts again from the first page. */
	void refreshData() {
		isRefresh = true;
		currentPage = 1;
		loadPage(currentPage);
	}

	/** Reads one page of contacts from the offline data and hands it to the handler (1020). */
	void loadPage(int page) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("currentPage", String.valueOf(page));
		ArrayList<LinkmanItem> items = OfflineDataManager.getInstance(this).queryLinkmenPage(params);
		if (items != null) {
			for (LinkmanItem item : items) {
				item.fromColumns();
			}
		}
		Message msg = handler.obtainMessage(1020, items);
		handler.sendMessage(msg);
	}

	/** Asks the server which of the listed contacts have an app account (reply 41). */
	void queryAccountStatus() {
		StringBuilder ids = new StringBuilder();
		for (LinkmanItem item : linkManList) {
			if (item.id != null && !accountMap.containsKey(item.id)) {
				if (ids.length() > 0) {
					ids.append(',');
				}
				ids.append(item.id);
			}
		}
		if (ids.length() == 0) {
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param.ids", ids.toString());
		String token = AppHelper.getString2(this, "_token", "");
		new RequestThread(handler, new LinkmanAccountRequest(token, params)).start();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cm_topbar_img_left) {
			finish();
		} else if (id == R.id.linkman_search) {
			startActivity(new Intent(this, CMLinkManSearchActivity.class));
		}
	}
}
