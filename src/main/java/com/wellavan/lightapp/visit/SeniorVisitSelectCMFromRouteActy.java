/*
 * Shows the visitor's routes in a paged, refreshable list and returns the route the user picks to
 * the caller. onCreate reads the intent options, creates the handler, starts the first route
 * request and then builds the views. loadRoutes sends a GetLinesRequest on a VisitRequestThread
 * that reports to the handler. Tapping a route, going back, or adding a new route through
 * SeniorVisitAddRouteActivity ends in back(RouteItem). back(RouteItem) filters the route's
 * customers against enableIds, sets result 128 and posts a ResultEvent to EventCenter before
 * finishing.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.model.RouteAdapter;
import com.wellavan.lightapp.visit.model.RouteItem;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.GetLinesRequest;

import java.util.ArrayList;
import java.util.HashMap;

// 从路线中选择客户
public class SeniorVisitSelectCMFromRouteActy extends WqBaseActivity implements View.OnClickListener {
	/**
	 * Set to this activity in onCreate and used as the Context for toasts, the adapter, analytics
	 * and intents.
	 */
	private Context context;
	// Handler
	private Handler handler;

	// 上一页
	private ImageView leftImage;
	// 标题
	private TextView centerTitle;
	// 新建路线
	private TextView rightButton;

	// 无网络
	NoNetView noNetView;
	// 路线列表
	CustomListview listView;
	// 路线适配器
	RouteAdapter adapter;
	// 路线列表
	ArrayList<RouteItem> routeList;
	// 拜访周期类型
	ArrayList<KeyValueItem> cycleTimeList;
	// 拜访频率
	String freWeek;

	// 分页
	int page = 1;
	/**
	 * Either one visitor id or a comma-separated list of ids; loadRoutes picks the request
	 * parameter by whether it contains a comma, and refuses to load when it is empty.
	 */
	private String visitorId = "";

	/**
	 * When true, initViews shifts the root layout 35dp to the right.
	 */
	private boolean windowMode = false;

	// 需要过滤掉的客户，逗号分隔
	private String enableIds = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.senior_visit_route_setting_layout);
		windowMode = getIntent().getBooleanExtra("windowMode", false);
		enableIds = getIntent().getStringExtra("enableIds");
		// The handler must exist before loadRoutes runs, because the request thread is given this
		// handler to report to.
		initHandler();
		this.routeList = new ArrayList<RouteItem>();
		this.visitorId = getIntent().getStringExtra("visitorId");
		loadRoutes();
		initViews();
	}

	// 初始化Handler
	private void initHandler() {
		this.handler = new SeniorVisitSelectCMHandler(this);
	}

	// 初始化界面
	private void initViews() {
		LinearLayout root = (LinearLayout) this.findViewById(R.id.root);
		
		this.leftImage = (ImageView) this.findViewById(R.id.visit_topbar_img_left);
		this.centerTitle = (TextView) this.findViewById(R.id.visit_topbar_tv_center);
		this.rightButton = (TextView) this.findViewById(R.id.visit_topbar_tv_right);
		
		this.centerTitle.setText(getString(R.string.select_line));
		this.rightButton.setText(getString(R.string.add_line));
		this.leftImage.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);

		// 是否允许新建路线
		boolean canAddRoute = getIntent().getBooleanExtra("canAddRoute", true);
		if (canAddRoute) {
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setVisibility(View.GONE);
		}

		this.listView = (CustomListview) this.findViewById(R.id.listview);
		this.listView.setHeaderDividersEnabled(false);
		this.listView.setFooterDividersEnabled(false);
		this.listView.setHeadViewBackgroundResource(R.color.system_bg);
		this.listView.setFooterViewBackgroundResource(R.color.system_bg);
		this.listView.setonRefreshListener(new SelectCMRefreshListener(this));
		this.listView.setonHistoryListener(new SelectCMLoadMoreListener(
				this));
		this.adapter = new RouteAdapter(this.context, this.routeList);
		this.adapter.setEditable(false);
		this.listView.setAdapter(adapter);
		adapter.setMode(RouteAdapter.RouteMode.SELECT);
		adapter.setBodyListener(new SelectCMResultCallback(this));

		this.noNetView = (NoNetView) this.findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);

		// The cast assumes the root view's parent is a FrameLayout; only the left margin changes.
		if (windowMode) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) root.getLayoutParams();
			params.setMargins(StringUtils.dipToPx(this, 35.0F), 0, 0, 0);
		}

	}

	// 请求路线
	final void loadRoutes() {
		// With no visitor id, no request is made and no progress dialog is shown; the user only
		// sees a toast.
		if (TextUtils.isEmpty(this.visitorId)) {
			CustomToast.showToast(context, getString(R.string.no_visitor), 0);
		} else {
			showProgressDialog(getString(R.string.net_connectting));
			String token = LoginConfig.getInstance().getToken(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("condition.page", this.page + "");
			// Example: visitorId "12,34" is sent as condition.visitIds=12,34, while "12" is sent
			// as condition.visitId=12; condition.page always carries the current page.
			if (visitorId.contains(",")) {
				params.put("condition.visitIds", this.visitorId);	
			} else {
				params.put("condition.visitId", this.visitorId);
			}
			
			GetLinesRequest request = new GetLinesRequest(token, params);
			// The request runs off the UI thread, and its result goes back through handler.
			new VisitRequestThread(handler, request).start();
		}
	}

	@Override
	public void back() {
		// Returning with no route gives the caller an intent with no cmList or route extras.
		back(null);
	}

	// 返回到上一页
	public void back(RouteItem routeItem) {
		Intent intent = new Intent();
		
		// Extras are added only when a route with a non-null customer list is given; otherwise the
		// caller gets an empty intent.
		if (routeItem != null && routeItem.customers != null) {
			// 过滤
			ArrayList customers = new ArrayList();
			// Customers whose id appears in enableIds are dropped. Example: enableIds "a,b" and
			// route customers a and c give cmList [c]. All ids are checked for each customer, and
			// an empty enableIds keeps every customer.
			if (!TextUtils.isEmpty(this.enableIds)) {
				ArrayList<String> ids = StringUtils.splitToList(this.enableIds, ',');
				for (int i = 0; i < routeItem.customers.size(); i++) {
					boolean filterOut = false;
					for (int j = 0; ids != null && j < ids.size(); j++) {
						if (ids.get(j).equals(routeItem.customers.get(i).id)) {
							filterOut = true;
						}
					}
					if (!filterOut) {
						customers.add(routeItem.customers.get(i));
					}
				}
			} else {
				customers.addAll(routeItem.customers);
			}
			
			intent.putExtra("cmList", customers);
			intent.putExtra("route", routeItem);
		}
		
		// Result code 128 is set on every return path, whether or not a route was chosen.
		setResult(128, intent);
		
		// 发送事件
		ResultEvent evt = new ResultEvent();
		// The same intent is also broadcast through EventCenter, tagged with the caller's returnTo
		// extra, so listeners that don't use onActivityResult receive it too.
		evt.returnTo = this.getIntent().getStringExtra("returnTo");
		evt.data = intent;
		EventCenter.getInstance().notifyObservers(evt);
		
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Request code 301 starts a fresh reload: the list is cleared and paging goes back to page
		// 1 before loadRoutes runs.
		case 301:
			// 重新加载路线
			this.routeList.clear();
			this.page = 1;
			loadRoutes();
			break;
		// 新增路线
		case 303:
			// A newly added route is returned to the caller at once, with the same customer
			// filtering as a tapped route; with no result intent the page stays open.
			if (intent != null) {
				RouteItem newRoute = (RouteItem) intent.getSerializableExtra("route");
				back(newRoute);
			}
			break;
		default:
			break;
		}
	}

	// 按钮点击回调
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 上一页
		case R.id.visit_topbar_img_left:
			String from = this.getIntent().getStringExtra("from");
			// The analytics event is recorded only when the caller passed from=cm_select; going
			// back happens either way.
			if ("cm_select".equals(from)) {
				MobclickAgent.onEvent(context, "route_select_back");
			} 
			
			back();
			break;
			
		// 新建路线
		case R.id.visit_topbar_tv_right:
			Intent addOne = new Intent(context, SeniorVisitAddRouteActivity.class);
			addOne.putExtra("visitorId", visitorId);
			addOne.putExtra("isEdit", true);
			addOne.putExtra("cycletimelist", cycleTimeList);
			addOne.putExtra("freweek", freWeek);
			startActivityForResult(addOne, 303);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		default:
			// 重新加载
			if (noNetView != null && view == noNetView.reloadButton) {
				this.routeList.clear();
				this.page = 1;
				loadRoutes();
			}
			break;
		}
	}

}
