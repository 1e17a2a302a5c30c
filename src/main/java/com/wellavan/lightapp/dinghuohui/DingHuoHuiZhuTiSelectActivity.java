/*
 * Lists the subjects from which a new order is started. onCreate builds the list, wires retry,
 * back and item clicks to listeners that hold this activity, and sends one subject request through
 * loadThemes. The reply arrives in handleMessage as what 1003 and either refills items in place or
 * switches to the no-data or error view.
 */
package com.wellavan.lightapp.dinghuohui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.DingHuoHui;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dinghuohui.adapter.ZhuTiListAdapter;
import com.wellavan.lightapp.dinghuohui.net.OrderRequestThread;
import com.wellavan.lightapp.dinghuohui.response.GoodsListResponse;
import com.wellavan.lightapp.dinghuohui.response.SubjectListRequest;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.List;

public class DingHuoHuiZhuTiSelectActivity extends WqBaseActivity{

	private ListView listView;
	private NoNetView noNetView;
	private View topLine;
	private ZhuTiListAdapter adapter;
	/**
	 * Shared with ZhuTiListAdapter, so it is refilled in place rather than replaced.
	 */
	List<DingHuoHui> items = new ArrayList<DingHuoHui>();
	final void loadThemes(){
		showProgressDialog("");
		SubjectListRequest request = new SubjectListRequest(auth_code);
		new OrderRequestThread(mHandler,request).start();
	}
	@Override
	public void handleMessage(Message msg){
		// The base handler runs first, then the progress dialog opened by loadThemes is dismissed.
		super.handleMessage(msg);
		dismissProgressDialog();
		switch(msg.what){
			case 1003:
				GoodsListResponse response = (GoodsListResponse) msg.obj;
				// A failure or a code other than "1" hides the list and top line and shows the
				// server message in the error view; items keep their old contents.
				if(!response.isSuccess()||!"1".equals(response.code)){
					listView.setVisibility(View.GONE);
					noNetView.setVisibility(View.VISIBLE);
					topLine.setVisibility(View.GONE);
					noNetView.showNetErrorWithHint(response.message);
					break;
				}
				// An empty reply shows the no-data view instead of an empty list.
				if(response.goods.size()>0){
					listView.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
					topLine.setVisibility(View.VISIBLE);
					items.clear();
					items.addAll(response.goods);
					adapter.notifyDataSetChanged();
				}else{
					listView.setVisibility(View.GONE);
					noNetView.setVisibility(View.VISIBLE);
					topLine.setVisibility(View.GONE);
					noNetView.showNoData();
				}
				break;
			default:
				break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dinghuohui_zhuti_list_layout);
		initializeHandler();
		TitleBar titleBar = (TitleBar) findViewById(R.id.titileBar);
		listView = (ListView) findViewById(R.id.lv);
		noNetView= (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(new ZhuTiSelectRetryClickListener(this));
		topLine = findViewById(R.id.nnv_topline);
		titleBar.leftButton.setOnClickListener(new ZhuTiSelectBackClickListener(this));
		titleBar.titleText.setText(getString(R.string.dinghuohui_zhuti));
		titleBar.rightContainer.setVisibility(View.GONE);
		adapter = new ZhuTiListAdapter(mContext,items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ZhuTiSelectItemClickListener(this));
		// The request is sent once here; a retry from the error view goes through
		// ZhuTiSelectRetryClickListener.
		loadThemes();
		EventCenter.getInstance().addObserver(this);
	}
}
