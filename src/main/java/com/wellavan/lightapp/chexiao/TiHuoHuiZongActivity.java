package com.wellavan.lightapp.chexiao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.PickupSummaryAdapter;
import com.wellavan.lightapp.chexiao.model.ChexiaoCheckItem;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarDistScheduleRequest;
import com.wellavan.lightapp.chexiao.response.ResponseWithCode;
import com.wellavan.lightapp.chexiao.response.SaveDeliveryRequest;
import com.wellavan.lightapp.chexiao.response.StorehouseStockResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.TabView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/**
 * 提货汇总：按车辆的配送计划取各仓库要提的商品（请求 49），每个仓库一个页签，数量可改；
 * 提交时每个仓库生成一张提货申请（请求 4099），成功后可去申请记录。
 * 先加载离线商品，列表要用商品名称。
 */
public class TiHuoHuiZongActivity extends WqBaseActivity {

	TitleBar titleBar;
	NoNetView noNetView;
	LinearLayout tabContainer;
	private ListView listView;
	private Button submitButton;
	private PickupSummaryAdapter adapter;
	String carId;
	/** 当前页签的商品，引用 stockMap 里的列表，改数量直接改到里面 */
	final List<CartItem> shownItems = new ArrayList<CartItem>();
	List<ChexiaoCheckItem> storehouses = new ArrayList<ChexiaoCheckItem>();
	HashMap<String, List<CartItem>> stockMap = new HashMap<String, List<CartItem>>();
	private String token = UUID.randomUUID().toString();

	Handler handler = new SummaryHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		carId = getIntent().getStringExtra("carId");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		titleBar = new TitleBar(this, null);
		titleBar.titleText.setText(getString(R.string.pick_up_apply));
		titleBar.buttonContainer.setVisibility(View.GONE);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.actionButton.setVisibility(View.GONE);
		titleBar.leftButton.setOnClickListener(new TiHuoHuiZongBackClickListener(this));
		root.addView(titleBar);
		noNetView = new NoNetView(this);
		noNetView.setVisibility(View.GONE);
		noNetView.reloadButton.setOnClickListener(new TiHuoHuiZongReloadClickListener(this));
		root.addView(noNetView);
		tabContainer = new LinearLayout(this);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		root.addView(tabContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				StringUtils.dip2px(this, 44)));
		listView = new ListView(this);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		submitButton = new Button(this);
		submitButton.setText(getString(R.string.submit));
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitSummary();
			}
		});
		root.addView(submitButton);
		setContentView(root);

		adapter = new PickupSummaryAdapter(mContext, shownItems);
		listView.setAdapter(adapter);

		CustomerLoader.load(mContext, false, new TiHuoHuiZongLoadListener(this));
	}

	/**
	 * 取车辆配送计划对应的各仓库提货商品。
	 */
	final void requestSummary() {
		showProgressDialog("");
		CarDistScheduleRequest request = new CarDistScheduleRequest(LoginConfig.getInstance().getToken(this), carId);
		new RequestThread(handler, request).start();
	}

	final void showTabs() {
		tabContainer.removeAllViews();
		for (int i = 0; i < storehouses.size(); i++) {
			TabView tab = new TabView(this);
			tab.setText(storehouses.get(i).label);
			tab.setTag(storehouses.get(i));
			tab.setTabSelected(i == 0);
			tab.setOnClickListener(new TiHuoHuiZongTabClickListener(this));
			tabContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		if (storehouses.size() > 0) {
			showStoreProducts(storehouses.get(0).code);
		} else {
			showStoreProducts("");
		}
		submitButton.setEnabled(storehouses.size() > 0);
	}

	final void showStoreProducts(String storehouseCode) {
		shownItems.clear();
		List<CartItem> items = stockMap.get(storehouseCode);
		if (items != null) {
			shownItems.addAll(items);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 每个仓库一张申请，数量为 0 的商品不提交。
	 */
	final void submitSummary() {
		JSONArray dataList = new JSONArray();
		try {
			for (ChexiaoCheckItem storehouse : storehouses) {
				List<CartItem> items = stockMap.get(storehouse.code);
				JSONArray products = new JSONArray();
				if (items != null) {
					for (CartItem item : items) {
						double num = StringUtils.toDouble(item.getNum(), 0.0);
						if (num <= 0) {
							continue;
						}
						JSONObject p = new JSONObject();
						p.put("id", item.getProductId());
						p.put("num", num);
						p.put("input_unit", item.getInputUnit() == null ? "" : item.getInputUnit().replace("default", ""));
						products.put(p);
					}
				}
				if (products.length() > 0) {
					JSONObject bill = new JSONObject();
					bill.put("car_id", carId);
					bill.put("store_house_id", storehouse.code);
					bill.put("products", products);
					dataList.put(bill);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (dataList.length() == 0) {
			showToast(getString(R.string.pick_up_count));
			return;
		}
		showProgressDialog("");
		SaveDeliveryRequest request = new SaveDeliveryRequest(LoginConfig.getInstance().getToken(this), token, dataList);
		new RequestThread(handler, request).start();
	}

	@Override
	public void back() {
		finish();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * 49 汇总数据，4099 提交结果。
	 */
	static class SummaryHandler extends Handler {
		private final WeakReference<TiHuoHuiZongActivity> ref;

		SummaryHandler(TiHuoHuiZongActivity activity) {
			ref = new WeakReference<TiHuoHuiZongActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			TiHuoHuiZongActivity activity = ref.get();
			if (activity == null) {
				return;
			}
			activity.dismissProgressDialog();
			switch (msg.what) {
				case 49: {
					StorehouseStockResponse response = (StorehouseStockResponse) msg.obj;
					if (response != null && response.isSuccess() && "1".equals(response.code)) {
						activity.noNetView.setVisibility(View.GONE);
						activity.storehouses = response.storehouses;
						activity.stockMap = response.stockMap;
						activity.showTabs();
					} else if (response != null && response.isSuccess()) {
						activity.showToast(StringUtils.isEmpty(response.message)
								? activity.getString(R.string.connect_timeout) : response.message);
					} else {
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showError(response == null ? 1004 : response.resultCode);
					}
					break;
				}
				case 4099: {
					ResponseWithCode response = (ResponseWithCode) msg.obj;
					if (response != null && response.isSuccess() && "1".equals(response.code)) {
						// statusValue 是本次生成的申请张数
						new ConfirmDialog(activity, activity.getString(R.string.res_msg_tip),
								activity.getString(R.string.save_success) + "(" + response.statusValue + ")",
								ConfirmDialog.TYPE_ONE_BUTTON, new TiHuoHuiZongAddClickListener(activity)).show();
					} else if (response != null && response.isSuccess()) {
						activity.showToast(StringUtils.isEmpty(response.message)
								? activity.getString(R.string.save_failure) : response.message);
					} else {
						CustomToast.showNetErrorToast(activity.mContext, response == null ? 1004 : response.resultCode);
					}
					break;
				}
			}
		}
	}
}
