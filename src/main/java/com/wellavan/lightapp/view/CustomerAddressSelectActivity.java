/*
 * A screen that lists the delivery addresses of the customer whose id arrives as the cmId extra,
 * and closes at once if that id is missing. onCreate builds the list and title bar, then loads
 * addresses through CustomerLoader with a load listener built on this activity. The adapter shows
 * the shared addressList. The title bar action opens DeliveryListActivity with request code 1000,
 * and coming back from it reloads the list.
 */
package com.wellavan.lightapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dms.caigoudingdan.adapter.AddressListAdapter;
import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.kehu.DeliveryListActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

import java.util.ArrayList;
import java.util.List;

public class CustomerAddressSelectActivity extends WqBaseActivity implements View.OnClickListener {

	private ListView listView;
	AddressListAdapter adapter;
	/**
	 * The adapter is built on this same list object.
	 */
	List<DeliveryItem> addressList = new ArrayList<DeliveryItem>();

	private TitleBar titleBar;
	private String cmId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_cg_order_select_address_layout);
		cmId = getIntent().getStringExtra("cmId");
		// Without a customer id nothing can be loaded, so the screen closes before any view is set
		// up.
		if (StringUtils.isEmpty(cmId)) {
			finish();
			return;
		}
		initViews();
		bindListeners();
		initTitleBar();
		// Addresses load only while the list is empty.
		if (addressList.size() == 0) {
			loadAddresses();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any return from the manage screen reloads, whatever resultCode or data holds.
		if (requestCode == 1000) {
			loadAddresses();
		}
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		listView = (ListView) findViewById(R.id.lv);
		adapter = new AddressListAdapter(mContext, addressList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CustomerAddressItemClickListener(this));
		// The action button shows only when the customer's permission text contains ADDR_ADD;
		// prefixing an empty string turns a null permission value into the text null instead of
		// throwing.
		titleBar.actionButton.setVisibility(("" + CustomerLoader.getPermissions(cmId)).contains("ADDR_ADD")?View.VISIBLE:View.GONE);
	}

	private void initTitleBar() {
		titleBar.titleText.setText(getString(R.string.select_shdz));
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
		titleBar.actionButton.setText(getString(R.string.management));
	}

	private void bindListeners() {
		titleBar.leftButton.setOnClickListener(this);
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.actionButton.setOnClickListener(this);
		titleBar.buttonContainer.setOnClickListener(this);
	}

	private void loadAddresses() {
		CustomerLoader.loadAddresses(mContext, cmId, new CustomerAddressLoadListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both the left button and its container close the screen.
		case R.id.btb_ib_left:
		case R.id.btb_rl_left:
			finish();
			break;
		case R.id.btb_btn_right:
		case R.id.btb_rl_btn:
			// 管理收货地址
            Intent intent = new Intent(mContext, DeliveryListActivity.class);
            intent.putExtra("cmId", cmId);
            // Request code 1000 matches the check in onActivityResult.
            startActivityForResult(intent, 1000);
			break;
		default:
			break;
		}

	}
}
