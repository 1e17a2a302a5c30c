/*
 * Lets the user pick one or several trading areas, big or small as the intent chooses, from a
 * server list, and hands the choice back through EventCenter. onCreate seeds selectedMap from the
 * comma-separated selectedId extra, creates the handler before loadData so the request thread has
 * a target, then builds the list; the list's adapter is built over the same items and selectedMap.
 * The multi-select OK button ends in returnSelection, which posts a ResultEvent addressed by the
 * returnTo extra and closes the screen.
 */
package com.wellavan.lightapp.kehu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.deptmanager.adapter.KeyValueAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.TradingAreaBigListRequest;
import com.wellavan.lightapp.kehu.response.TradingAreaSmallListRequest;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

//大小流向（贸易区）选择界面，支持单选多选
public class TradingAreaListActivity extends WqBaseActivity implements View.OnClickListener {
	private Context context;
	/**
	 * When true, initViews gives the root a 35dp left margin.
	 */
	private boolean windowMode = false;
	/**
	 * Filter id sent with the request: under conditions.trading for big-area lists, and under
	 * conditions.trading_up for small-area lists.
	 */
	private String tradingId;
	ArrayList<KeyValueItem> items;
	/**
	 * Selected ids kept in insertion order, which is the order the multi-select OK joins them in;
	 * ids seeded from selectedId map to themselves.
	 */
	LinkedHashMap<String, String> selectedMap = new LinkedHashMap<String, String>();
	CustomListview listView;
	KeyValueAdapter adapter;
	NoNetView noNetView;
	private Handler handler;
	private boolean isBig = false;//区分大流向或者小流向
	boolean isMulSelect = false;//是否多选
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.senior_visit_route_setting_layout);
		windowMode = getIntent().getBooleanExtra("windowMode", false);
		isBig = getIntent().getBooleanExtra("isbig", false);
		isMulSelect = getIntent().getBooleanExtra("isMulselect", false);
		tradingId = getIntent().getStringExtra("tradingid");
		String selectId = getIntent().getStringExtra("selectedId");
		if(!TextUtils.isEmpty(selectId)){
			ArrayList<String> tmp = new ArrayList<String>();
			// For example, selectedId "a,b" yields the entries a->a and b->b; an empty extra
			// leaves the map empty.
			StringUtils.split(selectId, ',', tmp);
			if(tmp.size() > 0){
				for (int i = 0 ;i < tmp.size();i++) {
					selectedMap.put(tmp.get(i), tmp.get(i));
				}
			}
		}
		// The handler must exist before loadData, because the request thread is constructed with
		// it.
		initHandler();
		items = new ArrayList<KeyValueItem>();
		loadData();
		initViews();
	}

	private void initHandler() {
		handler = new TradingAreaListHandler(this);
	}

	private void initViews() {
		LinearLayout root = (LinearLayout) findViewById(R.id.root);

		findViewById(R.id.visit_topbar_img_left).setOnClickListener(this);

		((TextView) findViewById(R.id.visit_topbar_tv_center))
				.setText(getIntent().getStringExtra("title"));
		// The right-hand OK button appears only in multi-select mode; otherwise it is hidden.
		if(isMulSelect){
			TextView ok = (TextView) findViewById(R.id.visit_topbar_tv_right);
			ok.setVisibility(View.VISIBLE);
			ok.setText(this.getString(R.string.ok));
			ok.setOnClickListener(this);
		}else{
			findViewById(R.id.visit_topbar_tv_right).setVisibility(View.GONE);
		}

		listView = (CustomListview) findViewById(R.id.listview);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		listView.setonRefreshListener(new TradingAreaListRefreshListener(this));
		listView.setonHistoryListener(new TradingAreaListLoadMoreListener(this));
		// The adapter is built over the same items list and selectedMap that this activity holds.
		adapter = new KeyValueAdapter(context,items,selectedMap);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new TradingAreaListItemClickListener(this));
		listView.hideFooterView();

		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadView.setOnClickListener(this);

		if (windowMode) {
			// The cast requires root's parent to be a FrameLayout; the margin is set on the
			// existing params object.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
			params.setMargins(StringUtils.dipToPx(this, 35.0F), 0, 0, 0);
		}
	}

	/**
	 * Shows the progress dialog and starts a request thread that reports to handler; isBig chooses
	 * both the request type and the condition key that carries tradingId.
	 */
	private void loadData(){
		showProgressDialog(getString(R.string.net_connectting));
		String token = LoginConfig.getInstance().getToken(this);
		HashMap<String,String> params = new HashMap<String, String>();
		if(isBig){
			params.put("conditions.trading",tradingId);
			TradingAreaBigListRequest req = new TradingAreaBigListRequest(token, params);
			new RequestThread(handler,req).start();
		}else{
			params.put("conditions.trading_up",tradingId);
			TradingAreaSmallListRequest req = new TradingAreaSmallListRequest(token, params);
			new RequestThread(handler,req).start();
		}
	}
	/**
	 * The chosen item goes out as the "selectitem" extra of an Intent carried by a ResultEvent,
	 * not through setResult; the screen then finishes with a slide transition.
	 */
	public void returnSelection(KeyValueItem item){
		Intent intent=new Intent();
		intent.putExtra("selectitem", item);
		ResultEvent event = new ResultEvent();
		event.returnTo=this.getIntent().getStringExtra("returnTo");
		event.data=intent;
		EventCenter.getInstance().notifyObservers(event);
		this.finish();
		this.overridePendingTransition(R.anim.slide_left_in,
				R.anim.slide_right_out);
	}

	// 事件监听
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.visit_topbar_img_left:
			back();
			break;
		// The reload case repeats the request with the same tradingId.
		case R.id.id_newkaoqin_tv_reloaddata:{
			loadData();
			break;
		}
		case R.id.visit_topbar_tv_right:{//多选确定事件
			// Builds comma-joined key and value strings from selectedMap in insertion order,
			// skipping entries whose key is empty. For example, entries 1->North and 2->South give
			// key "1,2" and value "North,South", while an empty map gives two empty strings.
			StringBuffer codes = new StringBuffer("");
			StringBuffer values = new StringBuffer("");
			Iterator iter = selectedMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String k = (String) entry.getKey();
				String value = (String) entry.getValue();
				if(!TextUtils.isEmpty(k)){
					codes.append(k);
					codes.append(",");
					values.append(value);
					values.append(",");
				}
			}
			KeyValueItem item = new KeyValueItem();
			String key = codes.toString();
			String value = values.toString();
			// Only the single trailing comma added by the loop is trimmed.
			if(key.endsWith(",")){
				key = key.substring(0, key.length()- 1);
			}
			if(value.endsWith(",")){
				value = value.substring(0, value.length()- 1);
			}
			item.setKey(key);
			item.setValue(value);
			returnSelection(item);
			break;
		}
		}
	}

}
