/*
 * Shows the stock carried on the user's vehicle. onCreate either loads the vehicle through
 * CustomerLoader with CXKCCallback, when the cached car info has expired or the offline store
 * holds no non-zero items, or it shows the cached car number and the stored items straight away.
 * showResult refills the adapter's list from the offline product store. The title-bar refresh
 * starts a CarInventoryRequest on a background thread, and its outcome goes to StockUpdateHandler.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.fragment.ActivityNavigator;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.chexiao.adapter.StockProductAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.net.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarInventoryRequest;
import com.wellavan.lightapp.kehu.loader.CustomerLoader;
import com.wellavan.lightapp.view.LabelViewHLabelWarpconten;

import java.util.ArrayList;
import java.util.List;

/** <p> 车载库存
 *
 */
public class CXKCActivity extends CXBaseActivity implements OnClickListener {
	View hasCarView, noCarView;
	private ListView listView;
	private TitleBar titleBar;
	private LabelViewHLabelWarpconten labelView;
	private TextView resultText;
	/**
	 * Shared with stockAdapter and refilled in place by showResult.
	 */
	private List stockItems = new ArrayList();
	private StockUpdateHandler taskHandler;
	private StockProductAdapter stockAdapter;
	
	private void bindViews() {
		listView = (ListView) findViewById(R.id.listView1);
		hasCarView = findViewById(R.id.hasCar);
		noCarView = findViewById(R.id.noCar);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		labelView = (LabelViewHLabelWarpconten) findViewById(R.id.labelViewH1);
		resultText = (TextView) findViewById(R.id.tvResult);
	}

	/**
	 * The count line comes from the number of loaded items. For example, 5 items gives "共查询到5种商品".
	 */
	final void showResult(String carNo) {
		stockItems.clear();
		labelView.setContent(carNo);
		List products = OfflineProductStore.getInstance(context).loadNonZeroItems();
		stockItems.addAll(products);
		resultText.setText("共查询到" 
				+ products.size() + "种商品");
		stockAdapter.notifyDataSetChanged();
	}

	private void bindListeners() {
		labelView.setBottomLineStatus(false);
		titleBar.rightImageLayout.setOnClickListener(this);
		titleBar.rightImageButton.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.helpImage.setOnClickListener(this);
	}

	/**
	 * Both the has-car and no-car views start hidden until onCreate or the loader decides which
	 * one applies. The title uses the "title" extra when it is non-empty and "车载库存" otherwise.
	 */
	private void setupPage() {
		hasCarView.setVisibility(View.GONE);
		noCarView.setVisibility(View.GONE);
		labelView.setLabel("车号    ");
		if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
			titleBar.titleText.setText("车载库存");
		} else {
			titleBar.titleText.setText(getIntent().getStringExtra("title"));
		}
		titleBar.rightImageButton.setBackgroundResource(R.drawable.daily_topbar_refresh_selector);
		titleBar.helpImage.setVisibility(View.VISIBLE);
		stockAdapter = new StockProductAdapter(context, stockItems);
		listView.setAdapter(stockAdapter);
	}
	
	/**
	 * Shows a progress indicator and passes the login token to the inventory request. The result
	 * is delivered to taskHandler.
	 */
	final void queryStock() {
		showProgress("");
		String userId = LoginDataManager.getInstance().getToken(context);
		CarInventoryRequest request = new CarInventoryRequest(userId);
		RequestThread taskThread = new RequestThread(taskHandler, request);
		taskThread.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btb_ib_left:
			finish();
			break;
		// Both the right-side layout and its image button trigger the refresh.
		case R.id.btb_rl_ibtn:
		case R.id.btb_ibtn_right:
			queryStock();
			break;
		case R.id.btb_img_help:
			// 打开网页
			ActivityNavigator.startCockpit(this, "使用说明", "http://help.app.example/p-guide-852.html");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_kc_layout);

		taskHandler = new StockUpdateHandler(this);

		bindViews();
		bindListeners();
		setupPage();

		// The car number shown in the label is the second element of the cached car info.
		if (CarSaleHelper.isCarInfoExpired()
				|| OfflineProductStore.getInstance(context).loadNonZeroItems().size() == 0) {
			// 加载客户车号
			CustomerLoader.load(this, false, true, new CXKCCallback(this));
		} else {
			hasCarView.setVisibility(View.VISIBLE);
			showResult(CarSaleHelper.getCarInfo().second);
		}
	}
}
