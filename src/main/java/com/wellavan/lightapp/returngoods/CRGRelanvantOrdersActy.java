/*
 * Lets the user pick one of a customer's returnable orders from a paged list. onCreate copies the
 * customer id from the intent into the shared OrderQuery, builds the list and handler, then starts
 * the first load. refresh and loadMore set the query's lastOrderId and direction before loadOrders
 * sends it on a ReturnReportThread that is given the RelevantOrdersHandler. When a result for
 * request code 291 comes back with a non-empty selection, the picked order is added to that result
 * and passed back to the caller.
 */
package com.wellavan.lightapp.returngoods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.order.model.OrderQuery;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.returngoods.model.ReturnGoodsOrder;
import com.wellavan.lightapp.returngoods.request.ReturnReportThread;
import com.wellavan.lightapp.returngoods.response.CanReturnOrdersRequest;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.List;

public class CRGRelanvantOrdersActy extends WqBaseActivity implements View.OnClickListener{
	
	private TitleBar titleBar;
	CustomListview listView;
	/**
	 * One query object is reused for every load; refresh and loadMore overwrite its paging fields
	 * each time, while cmId stays as set in onCreate.
	 */
	private OrderQuery request = new OrderQuery();
	List<ReturnGoodsOrder> orders;
	OrderListAdapter adapter;
	private Handler handler;
	/**
	 * Records whether the latest request was a refresh (true) or a load-more (false).
	 */
	boolean isRefresh = true;
	/**
	 * A list-view position that counts header rows, which is why onActivityResult subtracts
	 * getHeaderViewsCount; it starts at -1.
	 */
	int selectedPosition = -1;
	NoNetView noNetView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.return_goods_relanvant_orders_list_acty);
		
		// Without a customer the activity closes and skips the setup below.
		CustomerInfo info = (CustomerInfo) getIntent().getSerializableExtra("CMCustomerInfo");
		if (info == null) {
			CustomToast.showToast(this, getString(R.string.param_error),
					Toast.LENGTH_LONG);
			finish();
			return;

		} else {
			request.cmId = info.id;
		}
		
		// initViews creates orders and initHandler creates the handler; both must exist before
		// refresh reads orders and passes the handler to the worker thread.
		initViews();
		initHandler();
		refresh(true, true, true);
		// Registers this activity for EventCenter events; the product screen posts a
		// close_activity event to this class.
		EventCenter.getInstance().addObserver(this);
	}
	
	private void loadOrders(OrderQuery request, boolean isRefresh_token,
			boolean showRefresh) {
		// The progress dialog appears only when asked; loadMore passes false, so paging loads run
		// silently.
		if (showRefresh) {
			showProgressDialog(getString(R.string.order_getorders_loading));
		}
		String token = LoginConfig.getInstance().getToken(this);
		CanReturnOrdersRequest params = new CanReturnOrdersRequest(token, request);
		params.isCheckUpdate = isRefresh_token;
		new ReturnReportThread(handler, params).start();
	}
	
	private void initHandler() {
		handler = new RelevantOrdersHandler(this);
	}
	
	public void initViews(){
		titleBar = (TitleBar) findViewById(R.id.rgroli_tb);
		listView = (CustomListview) findViewById(R.id.rgroli_clv_list);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		titleBar.titleText.setText(getString(R.string.rg_select_order));
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.buttonContainer.setVisibility(View.GONE);
		titleBar.rightContainer.setVisibility(View.GONE);
		// The adapter reads this field directly, so the list must exist before the adapter is
		// attached.
		orders = new ArrayList<ReturnGoodsOrder>();
		adapter = new OrderListAdapter();
		listView.setAdapter(adapter);
		
		listView.setonRefreshListener(new RelevantOrdersRefreshListener(this));
		listView.setonHistoryListener(new RelevantOrdersLoadMoreListener(this));
		listView.setOnItemClickListener(new RelevantOrdersItemClickListener(this));
		listView.initList();
		listView.prepareList();
	}
	
	protected void refresh(boolean isCheckUpdate, boolean isFilter,
			boolean showRefresh) {
		isRefresh = true;
		// A forced update or an empty list clears lastOrderId for a full reload; otherwise the
		// first order's id is sent. E.g. refresh(false, false, false) with orders[0].id "A" sends
		// lastOrderId "A" with direction "after".
		if (isCheckUpdate || orders.size() <= 0) {
			request.lastOrderId = "";
		} else {
			request.lastOrderId = orders.get(0).id;
		}

		// isFilter sends an empty direction; otherwise "after" requests orders relative to that
		// first order.
		if (isFilter) {

			request.direction = "";
		} else {
			request.direction = "after";
		}
		loadOrders(request, isCheckUpdate, showRefresh);
	}
	
	protected void loadMore() {
		// With orders loaded, paging starts from the last one; with none, lastOrderId keeps
		// whatever the previous request set.
		if (orders.size() > 0) {
			request.lastOrderId = orders.get(orders.size() - 1).id;
		}
		isRefresh = false;
		request.direction = "before";
		loadOrders(request, false, false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// A result for code 291 needs a non-empty selectedList extra; a missing or empty one
			// leaves this screen open.
			case 291:
				if (data != null) {
					ArrayList<CartItem> seletedCartItemList = (ArrayList<CartItem>) data
							.getSerializableExtra("selectedList");
					if (seletedCartItemList == null || seletedCartItemList.size() <= 0) {
						return;
					}
					// Subtracting the header count turns selectedPosition into an index into
					// orders; the chosen order is added to the same intent, which becomes this
					// activity's result.
					data.putExtra("RGAlanvantOrder", orders.get(selectedPosition - listView.getHeaderViewsCount()));	
					setResult(resultCode, data);
					finish();
				}

				break;
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		
		// The left image button and its container both close the screen.
		switch (view.getId()) {
		case R.id.btb_ib_left:
		case R.id.btb_rl_left:
			finish();
			break;	
		}
	}

	/**
	 * Shows orders in load order. Fields an order leaves empty are hidden, so a recycled row
	 * keeps nothing from an earlier order.
	 */
	public class OrderListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			OrderViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.return_goods_relanvant_orders_list_item, parent, false);
				holder = new OrderViewHolder();
				holder.nameText = (TextView) convertView
						.findViewById(R.id.rgroli_tv_name);
				holder.codeText = (TextView) convertView
						.findViewById(R.id.rgroli_tv_code);
				holder.moneyText = (TextView) convertView
						.findViewById(R.id.rgroli_tv_money);
				holder.typeText = (TextView) convertView
						.findViewById(R.id.rgroli_tv_type);
				holder.timeText = (TextView) convertView
						.findViewById(R.id.rgroli_tv_time);
				holder.checkStateImage = (ImageView) convertView
						.findViewById(R.id.rgroli_iv_check_state);
				holder.shortLine = (LinearLayout) convertView
						.findViewById(R.id.rgroli_ll_line_short);
				holder.longLine = convertView
						.findViewById(R.id.rgroli_view_bottom_long);
				convertView.setTag(holder);
			} else {
				holder = (OrderViewHolder) convertView.getTag();
			}
			
			// Every optional field is hidden first and shown again only when the order has a value
			// for it; typeText is never shown again here.
			holder.typeText.setVisibility(View.GONE);
			holder.nameText.setVisibility(View.GONE);
			holder.codeText.setVisibility(View.GONE);
			holder.moneyText.setVisibility(View.GONE);
			holder.timeText.setVisibility(View.GONE);
			holder.checkStateImage.setVisibility(View.GONE);

			ReturnGoodsOrder order = orders.get(position);
			// All rows but the last get the short divider; the last row gets the long one.
			if (position < orders.size() - 1) {
				holder.shortLine.setVisibility(View.VISIBLE);
				holder.longLine.setVisibility(View.GONE);
			} else {
				holder.shortLine.setVisibility(View.GONE);
				holder.longLine.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(order.cmName)) {
				holder.nameText.setVisibility(View.VISIBLE);
				holder.nameText.setText(order.cmName);
			}
			if (!TextUtils.isEmpty(order.orderNo)) {
				holder.codeText.setVisibility(View.VISIBLE);
				holder.codeText.setText(getString(R.string.order_code) + ":    "
						+ order.orderNo);
			}

			// An amount of exactly 0 leaves the money field hidden, not showing "¥0".
			if (order.orderAmount != 0) {
				holder.moneyText.setText(getString(R.string.label_rg_11)
						+ "    ¥"
						+ ProductPriceHelper
								.formatNumberFixed(order.orderAmount + "",
										ProductPriceHelper.getAmountDecimalMaxLength(),
										true));
				holder.moneyText.setVisibility(View.VISIBLE);
			}

			if (!TextUtils.isEmpty(order.orderDate)) {
				// Shows the date, two spaces, the submit time, then the submit label.
				holder.timeText.setText(getString(R.string.submit_date) + ":    "
						+ order.orderDate + "  " + order.submitTime
						+ getString(R.string.submit));
				holder.timeText.setVisibility(View.VISIBLE);
			}

			// Status codes "0" to "4" each pick an icon; any other non-empty code hides it again,
			// and an empty code leaves it hidden.
			if (!TextUtils.isEmpty(order.orderStatus)) {
				holder.checkStateImage.setVisibility(View.VISIBLE);
				if ("0".equals(order.orderStatus)) {
					holder.checkStateImage
							.setImageResource(R.drawable.order_search_item_dqr_icon);
				} else if ("1".equals(order.orderStatus)) {
					holder.checkStateImage
							.setImageResource(R.drawable.order_search_item_yqr_icon);
				} else if ("2".equals(order.orderStatus)) {
					holder.checkStateImage
							.setImageResource(R.drawable.order_search_item_ydh_icon);
				} else if ("3".equals(order.orderStatus)) {
					holder.checkStateImage
							.setImageResource(R.drawable.order_search_item_yfh_icon);
				} else if ("4".equals(order.orderStatus)) {
					holder.checkStateImage
							.setImageResource(R.drawable.order_search_item_bffh_icon);
				} else {
					holder.checkStateImage.setVisibility(View.GONE);
				}
			}
			return convertView;
		}

		/**
		 * A row's child views, looked up once when it is inflated.
		 */
		class OrderViewHolder {
			public TextView nameText;
			public TextView codeText;
			public TextView moneyText;
			public TextView typeText;
			public TextView timeText;
			public LinearLayout shortLine;
			public View longLine;
			public ImageView checkStateImage;
		}
	}

}
