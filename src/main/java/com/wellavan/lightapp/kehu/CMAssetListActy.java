/*
 * Asset picker: it loads the asset list once, with a request that carries only the token, and
 * shows it with the id passed in as selectedId. A chosen asset is not returned through setResult.
 * Instead it is packed into an Intent inside a ResultEvent, tagged with the caller's returnTo
 * extra, and sent through EventCenter before the screen finishes. In window mode the list gets a
 * 35dp left margin.
 */
package com.wellavan.lightapp.kehu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.NameValue;
import com.wellavan.lightapp.kehu.model.ProcessListAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.AssetListRequest;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class CMAssetListActy extends WqBaseActivity implements View.OnClickListener{
	CustomListview listView;
	ArrayList<NameValue> assets;
	ProcessListAdapter adapter;
	/**
	 * Set to this in onCreate before initViews hands it to the adapter.
	 */
	private Context context;

	private String selectedId;

	private Handler handler;
	NoNetView noNetView;
	private boolean windowMode = false;


	private void initHandler(){
		handler = new AssetListHandler(this);
	}

	private void initViews(){
		LinearLayout container = (LinearLayout) findViewById(R.id.root);

		findViewById(R.id.visit_topbar_img_left).setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.visit_topbar_tv_center);
		title.setText(getString(R.string.ksf_cm_asset));
		findViewById(R.id.visit_topbar_tv_right).setVisibility(View.GONE);

		listView = (CustomListview)findViewById(R.id.listview);
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		listView.setonRefreshListener(new AssetListRefreshListener(this));
		listView.setonHistoryListener(new AssetListLoadMoreListener(this));
		// The adapter shares the assets list created in onCreate, so that list must be non-null
		// before initViews runs.
		adapter = new ProcessListAdapter(context, assets,selectedId);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AssetListItemClickListener(this));
		// prepareRefresh is called once the adapter is attached.
		listView.prepareRefresh();


		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		// 窗口模式下左侧留出边距
		if(windowMode) {
			// Casts to FrameLayout.LayoutParams, so the root's parent must be a FrameLayout. The
			// margin is set on the view's existing params object.
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
			params.setMargins(StringUtils.dip2px(CMAssetListActy.this, 35F), 0, 0, 0);
		}
	}

	private void loadData(){
		this.showProgressDialog(getString(R.string.net_connectting));
		String token = LoginConfig.getInstance().getToken(this);

		// The empty map means the request carries only the token, with no paging.
		HashMap<String, String> param = new HashMap<String, String>();
		AssetListRequest request = new AssetListRequest(token,param);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppHelper.prepareActivity(this);
		setContentView(R.layout.senior_visit_route_setting_layout);
		windowMode = getIntent().getBooleanExtra("windowMode", false);
		selectedId = getIntent().getStringExtra("selectedId");
		initHandler();
		assets = new ArrayList<>();
		loadData();
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_newkaoqin_tv_reloaddata:
			loadData();
			break;
		case R.id.visit_topbar_img_left:
			back();
			break;
		}
	}

	/**
	 * The chosen asset goes out under "assetinfo" through EventCenter, with returnTo copied from
	 * the launching intent, and the screen closes with a slide-right transition.
	 */
	public void selectAsset(NameValue asset){
		Intent i = new Intent();
		i.putExtra("assetinfo", asset);

		ResultEvent e = new ResultEvent();
		e.returnTo = getIntent().getStringExtra("returnTo");
		e.data = i;
		EventCenter.getInstance().notifyObservers(e);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
}
