/*
 * Shows the user's recently chosen dealers so they can be picked again, and returns the selection
 * to the caller. onCreate reads the already-selected customers and the ids that must not be
 * checked from the intent, then loads the recent id list from preferences. It fetches matching
 * dealers on a background ApiRequestThread that reports back through the handler.
 * markSelectedAndDisabled flags each fetched item against those two inputs, and the OK button
 * returns selectedItems as "selectCustomerInfos".
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.api.ApiRequestThread;
import com.wellavan.lightapp.kehu.api.request.DealerListRequest;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.CustomerItemListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CMRecentSelectAgencyActivity extends WqBaseActivity implements View.OnClickListener {
	private ImageView backButton;
	private TextView titleView;
	private TextView rightView;
	private CustomListview listView;
	Button selectButton;
	/**
	 * Must exist before loadRecentDealers starts the request thread, which posts its result to it.
	 */
	private Handler handler;
	CustomerItemListAdapter agencyAdapter;
	ArrayList allItems;
	ArrayList selectedItems;
	/**
	 * Ids from the "unableCheckIds" extra; this is null when the extra is absent.
	 */
	private List unableIds;
	
	private void initHandler() {
		this.handler = new AgencyHandler(this);
	}
	
	/**
	 * A null list still sets RESULT_OK but with no intent; from onClick the list is never null,
	 * because onCreate creates it.
	 */
	private void finishWithSelection(ArrayList selectedItems) {
		Intent it = null;
		if (selectedItems != null) {
			it = new Intent();
			it.putExtra("selectCustomerInfos", selectedItems);
		}
		this.setResult(RESULT_OK, it);
		back();
	}
	
	/**
	 * Sets each item's selected flag to whether its id matches any selected item. For example,
	 * selected ids [A] and items [A, B] give A true and B false. Items with a null id come out
	 * false, and nothing is touched when selectedItems is empty.
	 */
	ArrayList markSelectedAndDisabled(ArrayList allItems) {
		if (selectedItems != null && selectedItems.size() > 0) {
			for (int i = 0; i < allItems.size(); i++) {
				for (int j = 0; j < selectedItems.size(); j++) {
					if (((CustomerInfo) allItems.get(i)).id != null
							&& ((CustomerInfo) allItems.get(i)).id.equals(((CustomerInfo) selectedItems.get(j)).id)) {
						((CustomerInfo) allItems.get(i)).selected = true;
						break;
					} else {
						((CustomerInfo) allItems.get(i)).selected = false;
					}
				}
			}
		}
		
		// For each disabled id only the first item with that id gets checkState 13; the list is
		// changed in place and also returned.
		if (unableIds != null && unableIds.size() > 0) {
			for (int i = 0; i < unableIds.size(); i++) {
				for (int j = 0; j < allItems.size(); j++) {
					if (((CustomerInfo) allItems.get(j)).id != null
							&& ((CustomerInfo) allItems.get(j)).id.equals(unableIds.get(i))) {
						((CustomerInfo) allItems.get(j)).checkState = 13;
						break;
					}
				}
			}
		}
		
		return allItems;
	}
	
	private void initViews() {
		backButton = (ImageView)findViewById(R.id.cm_topbar_img_left);
		titleView = (TextView)findViewById(R.id.cm_topbar_tv_center);
		rightView = (TextView)findViewById(R.id.cm_topbar_tv_right);
		titleView.setText("最近选择");
		rightView.setVisibility(View.GONE);
		
		backButton.setOnClickListener(this);
		
		listView = (CustomListview)findViewById(R.id.cm_id_main_listView);
		selectButton = (Button) findViewById(R.id.cm_id_select_btn);
		selectButton.setVisibility(View.VISIBLE);
		selectButton.setOnClickListener(this);
		
		// The count comes from the customers passed in, so 2 passed customers give the OK label
		// plus "(2)"; initViews must therefore run after selectedItems is filled.
		selectButton.setText(getString(R.string.ok)+"(" + selectedItems.size() + ")");

		agencyAdapter = new CustomerItemListAdapter(this , allItems , false);
		agencyAdapter.setCheckable(false);
		
		listView.setAdapter(agencyAdapter);
		listView.hideFooter();
		
		listView.setOnItemClickListener(new AgencyItemClickListener(this));
	}
	
	/**
	 * Stored ids are comma separated; one leading and one trailing comma are removed, so ",12,34,"
	 * becomes "12,34". No request is made when nothing is left.
	 */
	private void loadRecentDealers() {
		String recentIds = ActivityHelper.getString(this, "recent_selected_dealers", "");
		if (recentIds.endsWith(",")) {
			// 去掉末尾的，号
			recentIds = recentIds.substring(0, recentIds.length() - 1);
		}
		if (recentIds.startsWith(",")) {
			// 去掉开始的，号
			recentIds = recentIds.substring(1, recentIds.length());
		}

		if(!TextUtils.isEmpty(recentIds)) {
			String token = LoginDataManager.getInstance().getToken(this);
			DealerListRequest request = new DealerListRequest(token, recentIds);
			ApiRequestThread thread = new ApiRequestThread(handler, request);
			thread.start();
		}
	}
	
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.cm_topbar_img_left:
			back();
			break;
		case R.id.cm_id_select_btn://点击"确定"
			finishWithSelection(selectedItems);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.prepareActivity(this);
		setContentView(R.layout.cm_recent_agency_layout);
		
		allItems = new ArrayList();
		selectedItems = new ArrayList();
		
		ArrayList passedCustomers = (ArrayList) this.getIntent().getSerializableExtra(
				"selectCustomerInfos");
		if (passedCustomers != null) {
			selectedItems.addAll(passedCustomers);
		}
		
		// ids of customers that may not be checked
		if (this.getIntent().getStringExtra("unableCheckIds") != null) {
			// Arrays.asList gives a fixed-size list, which is only read here.
			unableIds = Arrays.asList(this.getIntent().getStringExtra("unableCheckIds").split(","));
		}
		
		initHandler();
		initViews();
		loadRecentDealers();
	}

}
