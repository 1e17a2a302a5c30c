/*
 * Shows the sign-off list of delivery items for the order whose id comes in the "orderId" extra.
 * Pull-to-refresh and the retry button both call requestList, which sends a CgOrderDetailRequest
 * on an OrderReportThread. QSListHandler handles the reply as message 1009 and replaces items with
 * the returned products. There is no paging, and the evaluation entry is shown only when the
 * response reports reviews.
 */
package com.wellavan.lightapp.dms.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dms.order.adapter.OrderFhInfoAdapter;
import com.wellavan.lightapp.dms.order.request.OrderReportThread;
import com.wellavan.lightapp.dms.order.request.command.CgOrderDetailRequest;
import com.wellavan.lightapp.dms.order.request.command.SentListResponse;
import com.wellavan.lightapp.product.model.DeliveryItem;
import com.wellavan.lightapp.view.NoNetView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 签收列表
 *
 */
public class DMSQSListActivity extends WqBaseActivity implements OnClickListener, ConfirmDialog.ConfirmDialogListener, Observer {
	private ImageView backButton;
	private TextView titleView;
	private TextView filterButton;
	private TextView searchButton;
	private CustomListview listView;
	private NoNetView noNetView;
	private Handler handler;
	
	private OrderFhInfoAdapter adapter;
	private List<DeliveryItem> items;
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
		filterButton = (TextView) findViewById(R.id.order_topbar_submit);
		searchButton = (TextView) findViewById(R.id.order_topbar_search);
		// Filter and search buttons are hidden, since this list takes no query input.
		searchButton.setVisibility(View.GONE);
		filterButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
		titleView.setText(getString(R.string.sign_info));
		
		listView = (CustomListview) findViewById(R.id.order_list_lv);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(new QSListRetryClickListener(this));
		items = new ArrayList<DeliveryItem>();
		adapter = new OrderFhInfoAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setonRefreshListener(new QSListRefreshListener(this));
		listView.hideLoadMore();// 不显示加载更多
		listView.startFirstLoad();// 加载第一页的首次数据显示滚动条动画
		
		// 评价入口
		findViewById(R.id.llpingjia).setOnClickListener(new QSListEvaluateClickListener(this));
	}
	
	final void requestList() {
		// The request carries auth_code from the base activity and the order id from the launching
		// intent; each call fetches the whole list again.
		CgOrderDetailRequest cmd = new CgOrderDetailRequest(auth_code,getIntent().getStringExtra("orderId"));
		// The response goes to handler, which onCreate builds in initHandler before initViews
		// starts the first load.
		OrderReportThread thread = new OrderReportThread(handler, cmd);
		thread.start();
	}
	
	/**
	 * 绑定基本事件
	 */
	private void bindClickListeners() {
		backButton.setOnClickListener(this);
	}
	
	private void initHandler() {
		handler = new QSListHandler(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_order_layout_qs_list);
		initHandler();
		initViews();
		bindClickListeners();
	}
	
	static class QSListHandler extends Handler {
		/**
		 * Held weakly so a late response does not keep a closed activity alive; it is ignored
		 * then.
		 */
		private WeakReference<DMSQSListActivity> activityRef;
		public QSListHandler(DMSQSListActivity activity) {
			activityRef = new WeakReference<DMSQSListActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			DMSQSListActivity activity = activityRef.get();
			if (activity != null) {
				activity.dismissProgressDialog();
				switch (msg.what) {
					case 1009:// 签收列表
						SentListResponse srsp = (SentListResponse) msg.obj;
						if (srsp.isValid() && "1".equals(srsp.code)) {
							// Each response replaces the whole list, since there are no further
							// pages.
							activity.items.clear();
							activity.items.addAll(srsp.products);
							activity.adapter.notifyDataSetChanged();
							// reviewCount is parsed as a number, 0.0 if it cannot be. A count of 0
							// leaves the entry untouched, so this branch can only show it.
							if(StringUtils.parseDouble(srsp.reviewCount, 0.0)>0.0) {
								//有评价时显示评价入口
								activity.findViewById(R.id.llpingjia).setVisibility(View.VISIBLE);
							}
							
							if (activity.items.size() > 0) {
								activity.listView.setVisibility(View.VISIBLE);
								activity.noNetView.setVisibility(View.GONE);
							} else {
								activity.listView.setVisibility(View.GONE);
								activity.noNetView.setVisibility(View.VISIBLE);
								activity.noNetView.showNoData();
							}
						} else {
							// An empty message falls back to the connection timeout text.
							String error = srsp.message;
							if(TextUtils.isEmpty(error)) {
								error = activity.getString(R.string.connect_timeout);
							}
							activity.listView.setVisibility(View.GONE);
							activity.noNetView.setVisibility(View.VISIBLE);
							activity.noNetView.showNetErrorWithHint(error);
						}
						
						// Runs on success and failure alike, stopping the pull-to-refresh
						// indicator.
						activity.listView.onRefreshComplete("");
						break;
						
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
		// The back button is the only view bound to this listener.
		case R.id.order_topbar_img_left:
			back();
			break;
			
		}
	}
}
