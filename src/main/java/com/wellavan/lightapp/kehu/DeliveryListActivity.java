/*
 * Lists the delivery addresses of one customer in a pull-to-refresh list and opens
 * DeliveryAddActivity to add or edit one. onCreate reads the customer id from the "cmId" extra and
 * finishes at once if it is empty. Otherwise it works out the add, delete and modify flags from
 * the customer's permission text, then builds the views, and that starts the first load.
 * editDelivery, deleteDelivery and queryDeliveryDetail take an index into the shared deliveries
 * list. Each network call shows a progress dialog and runs its request on a RequestThread that is
 * given this activity's DeliveryListHandler.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.DeliveryAddressAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.DeleteDeliveryRequest;
import com.wellavan.lightapp.kehu.response.DeliverySetDefaultRequest;
import com.wellavan.lightapp.kehu.response.GetDeliveryListRequest;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;

public class DeliveryListActivity extends WqBaseActivity implements View.OnClickListener {

	/**
	 * Created first in onCreate, so every RequestThread started from initViews already has a
	 * handler.
	 */
	private Handler handler;
	private String customerId;

	RelativeLayout haveDataLayout;
	CustomListview listView;
	/**
	 * The adapter gets this same list instance, and the positions passed to the item methods index
	 * into it.
	 */
	ArrayList<DeliveryItem> deliveries;
	DeliveryAddressAdapter adapter;
	NoNetView noNetView;
	ConfirmDialog loadingView;
	int selectedIndex;

	/**
	 * All three flags stay false unless onCreate finds the customer offline and its permission
	 * text contains the matching token.
	 */
	private boolean canAdd;
	private boolean canDelete;
	private boolean canModify;

	private void initHandler() {
		handler = new DeliveryListHandler(this);
	}

	private void initViews() {
		ImageView backImage = (ImageView) findViewById(R.id.cm_topbar_img_left);
		TextView titleText = (TextView) findViewById(R.id.cm_topbar_tv_center);
		TextView rightText = (TextView) findViewById(R.id.cm_topbar_tv_right);

		backImage.setOnClickListener(this);
		titleText.setText(getString(R.string.label_order_16));
		rightText.setVisibility(View.GONE);

		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		haveDataLayout = (RelativeLayout) findViewById(R.id.cm_id_relationlist_havedata);

		// The add button and its separator line are only made visible and wired up when canAdd is
		// true.
		if (canAdd) {
			View lineView = findViewById(R.id.cm_id_bottomline);
			lineView.setVisibility(View.VISIBLE);
			TextView addressAdd = (TextView) findViewById(R.id.cm_id_add);
			addressAdd.setVisibility(View.VISIBLE);
			addressAdd.setOnClickListener(this);
		}

		listView = (CustomListview) findViewById(R.id.cm_id_relationlist_listView);
		deliveries = new ArrayList<DeliveryItem>(1);
		adapter = new DeliveryAddressAdapter(this, deliveries);
		// The adapter is told which row actions to offer, taken from the permission flags.
		adapter.setActions(canDelete, canModify);
		adapter.setListener(new DeliveryListItemListener(this));
		listView.setAdapter(adapter);
		listView.initRefreshState();
		listView.setonRefreshListener(new DeliveryListRefreshListener(this));
		// The first load starts only after the handler, adapter and refresh listener are all in
		// place.
		loadDeliveries();
	}

	/**
	 * Opens the add screen in edit mode with the chosen item as "editInfo". The position must be a
	 * valid index into deliveries, or get throws IndexOutOfBoundsException.
	 */
	final void editDelivery(int position) {
		Intent intent = new Intent(this, DeliveryAddActivity.class);
		intent.putExtra("cmId", customerId);
		intent.putExtra("edit", true);
		intent.putExtra("editInfo", deliveries.get(position));
		startActivityForResult(intent, 0);
	}

	/**
	 * Sends the chosen item's id under "param.deliveryId" with the login token.
	 */
	final void deleteDelivery(int position) {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param.deliveryId", deliveries.get(position).id);
		DeliverySetDefaultRequest request = new DeliverySetDefaultRequest(token, params);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	final void queryDeliveryDetail(int position) {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("param.deliveryId", deliveries.get(position).id);
		DeleteDeliveryRequest request = new DeleteDeliveryRequest(token, params);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	/**
	 * Requests the full list for customerId, and it is also called again whenever the add or edit
	 * screen returns 101.
	 */
	final void loadDeliveries() {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		GetDeliveryListRequest request = new GetDeliveryListRequest(token, customerId);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code. 101 reloads the list, and any
		// other code, cancel included, leaves it as it is.
		switch(resultCode) {
		case 101:
			loadDeliveries();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.cm_topbar_img_left:
			back();
			break;
		case R.id.cm_id_add:
			Intent intent = new Intent(this, DeliveryAddActivity.class);
			intent.putExtra("cmId", customerId);
			intent.putExtra("edit", false);
			// When the list is empty the new address is marked "forcedefault". For example, a
			// customer's first address is forced to be the default.
			if (deliveries.size() == 0) {
				intent.putExtra("forcedefault", true);
			}
			startActivityForResult(intent, 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_relationlist);

		initHandler();

		customerId = getIntent().getStringExtra("cmId");
		// Returning right after finish() skips initViews, so no views are wired and no request is
		// sent for a missing id.
		if (StringUtils.isEmpty(customerId)) {
			finish();
			return;
		}
		// Appending "" turns a null result into the text "null", so the contains checks below
		// never run on null.
		String permission = CustomerLoader.getPermissions(customerId) + "";
		// If the offline store has no record of the customer, all actions stay off and the list is
		// read-only. contains matches substrings, so any text that includes "ADDR_ADD" grants the
		// add action.
		if (OfflineDataManager.getInstance(mContext).getCustomer(customerId) != null) {
			canAdd = permission.contains("ADDR_ADD");
			canDelete = permission.contains("ADDR_DEL");
			canModify = permission.contains("ADDR_MODIFY");
		}
		initViews();
	}
}
