/*
 * Lists the delivery orders for sign-off in one visit. onCreate builds the views and calls
 * loadData straight away, with no location step. loadData sends a ConfirmDistributeListRequest
 * built from the seniorVisitId and cmId intent extras on a RequestThread. QueRenHandler gets the
 * reply and either refills peisongList in place for the adapter or shows NoNetView with a retry
 * listener. Pull-to-refresh and EventCenter events can trigger a reload.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.DeliveryConfirmAdapter;
import com.wellavan.lightapp.chexiao.model.Bill;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.BillListResponse;
import com.wellavan.lightapp.chexiao.response.ConfirmDistributeListRequest;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.NoNetView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 配送单签收列表Activity
 */
public class CXPeiSongQueRenListActivity extends WqBaseActivity {

	private TitleBar titleBar;
	CustomListview listView;
	private NoNetView noNetView;
	private DeliveryConfirmAdapter adapter;

	/**
	 * Shared with DeliveryConfirmAdapter, so it is cleared and refilled in place, never
	 * reassigned.
	 */
	List<Bill> peisongList = new ArrayList<Bill>(); // 配送单列表

	private QueRenHandler handler; // 数据加载完成后的消息处理器

	/**
	 * 初始化各视图组件

	 */
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		listView = (CustomListview) findViewById(R.id.lv);
		noNetView = (NoNetView) findViewById(R.id.nonetview);

		listView.initRefreshView();
	}

	/**
	 * 打开配送单详情页面

	 */
	final void openDetail(Bill pBill) {
		Intent intent = new Intent(mContext, CXPeiSongDetailActivity.class);
		intent.putExtra("peisongId", pBill.empId);
		// Passes the seniorVisitId extra on as visit_implement_id, alongside peisongId.
		intent.putExtra("visit_implement_id", getIntent().getStringExtra("seniorVisitId"));
		startActivity(intent);
	}

	/**
	 * 绑定监听器

	 */
	private void bindListeners() {
		titleBar.leftButton
				.setOnClickListener(new QueRenBackClickListener(this));
		// The title text is set here, not in setupViews.
		titleBar.titleText.setText(getString(R.string.peisongdanju));
		listView.setOnItemClickListener(new QueRenItemClickListener(this));
		listView.setonRefreshListener(new QueRenLoadMoreListener(this));
	}

	/**
	 * 初始化视图组件

	 */
	private void setupViews() {
		titleBar.rightContainer.setVisibility(View.GONE);
		adapter = new DeliveryConfirmAdapter(mContext, this.peisongList);
		listView.setAdapter(adapter);
	}

	/**
	 * 加载数据

	 */
	final void loadData() {
		// QueRenHandler dismisses this dialog when the reply arrives.
		showProgressDialog("");

		// The second and fifth arguments are empty; the visit and cm extras are read again on each
		// call and are null if the caller did not supply them.
		ConfirmDistributeListRequest request = new ConfirmDistributeListRequest(
				this.auth_code, "", getIntent().getStringExtra("seniorVisitId"), getIntent().getStringExtra("cmId"), "");

		new RequestThread(handler, request).start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_peisongqueren_list_layout);

		// Must exist before loadData runs on the next steps, since the request thread replies to
		// it.
		handler = new QueRenHandler(this);

		initViews();
		bindListeners();
		setupViews();
		loadData();

		EventCenter.getInstance().addObserver(this);
	}

	@Override
	public void refreshActivity(EventCenter.EventMessage pMsg) {
		this.loadData();
	}

	/**
	 * 配送单签收列表页面消息处理
	 */
	static class QueRenHandler extends Handler {

		/**
		 * A weak reference, so a late reply does not keep a finished activity alive; if the
		 * activity is gone, the message is ignored.
		 */
		private WeakReference<CXPeiSongQueRenListActivity> activityRef;

		public QueRenHandler(CXPeiSongQueRenListActivity activity) {
			activityRef = new WeakReference<CXPeiSongQueRenListActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CXPeiSongQueRenListActivity activity = activityRef.get();
			if (activity != null) {
				activity.dismissProgressDialog();

				switch (msg.what) {
				// 44 marks the confirm-list reply; obj is cast to BillListResponse.
				case 44: {
					BillListResponse response = (BillListResponse) msg.obj;
					activity.listView.onRefreshComplete("");
					final String tips = response.message;
					// Same rule as the main list: isSuccess, code "1" and at least one bill.
					// Otherwise NoNetView is shown and the rows already shown stay.
					if (response.isSuccess() && "1".equals(response.code)
							&& response.bills.size() > 0) {

						activity.peisongList.clear();
						activity.peisongList.addAll(response.bills);
						activity.adapter.notifyDataSetChanged();
						activity.noNetView.setVisibility(View.GONE);
					} else {
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showStatusText(response.resultCode,
								tips,
								new QueRenNoNetRetryListener(this, activity));
					}

					break;
				}
				default:
					break;
				}
			}
		}
	}
}
