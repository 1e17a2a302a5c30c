/*
 * Shows the agencies for a store in a list and hands the list back when the screen closes. The
 * list comes from the intent extra "list" when present. Otherwise, loadAgencies starts a
 * CustomerNearByRequest on a RequestThread with this activity's handler. The same agencies object
 * backs the adapter and is sent as ResultEvent data through EventCenter on leaving, unless
 * selectAgency is set.
 */
package com.wellavan.lightapp.kehu;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.DeletableListAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerNearByRequest;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class CMAllSelectAgencyActivity extends WqBaseActivity implements View.OnClickListener{

	private Handler handler;

	CustomListview listView;

	ArrayList<CustomerInfo> agencies;

	DeletableListAdapter agencyAdapter;

	boolean selectAgency  = false;

	private String storeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_allselectagency);
		initHandler();
		initViews();

	}

	private void initHandler() {
		handler = new AllSelectAgencyHandler(this);
	}

	private void initViews(){
		((ImageView)findViewById(R.id.cm_topbar_img_left)).setOnClickListener(this);
		((TextView)findViewById(R.id.cm_topbar_tv_right)).setVisibility(View.GONE);
		((TextView)findViewById(R.id.cm_topbar_tv_center)).setText(getString(R.string.belongs_dealer));
		listView = (CustomListview)findViewById(R.id.cm_id_allselectagency_listView);

		// Capacity 1 is only the starting size; the list grows as items are added.
		agencies = new ArrayList<CustomerInfo>(1);

		// Passed straight to the adapter; false when the intent lacks it.
		boolean isedit = this.getIntent().getBooleanExtra("isedit", false);

		String jsonstr = this.getIntent().getStringExtra("jsonStr");

		storeId = this.getIntent().getStringExtra("storeId");

		selectAgency  = this.getIntent().getBooleanExtra("selectAgency", false);

		@SuppressWarnings("unchecked")
		ArrayList<CustomerInfo> tmpList = (ArrayList<CustomerInfo>) this.getIntent().getSerializableExtra("list");

		// An intent list, even an empty one, skips the server load.
		if(tmpList!=null){

			agencies.addAll(tmpList);

		}else{

			loadAgencies();

		}

		agencyAdapter = new DeletableListAdapter(this, agencies,isedit);

		listView.setAdapter(agencyAdapter);

		listView.setOnItemClickListener(new AllSelectAgencyItemClickListener(this));

		listView.finishLoading();

	}

	final void finishWithResult(){

		// When selectAgency is true, no event is sent and the screen just closes.
		if(!selectAgency){
			ResultEvent ve = new ResultEvent();
			ve.returnTo = this.getIntent().getStringExtra("returnTo");
			// The same list object the adapter displays, so it reflects whatever the list holds at
			// closing time.
			ve.data = agencies;
			EventCenter.getInstance().notifyObservers(ve);
		}

		back();
	}

	public void loadAgencies() {
		showProgressDialog("");
		HashMap<String, String> values = new HashMap<String, String>();
		// storeId comes from the intent and is null if the extra was missing.
		values.put("storeId", storeId);
		values.put("menuViewAll", "1");
		values.put("shortcutKey", "all");
		// Reads the token from the "_token" preference, falling back to an empty string.
		String token = AppHelper.getPreference(this, "_token", "");
		CustomerNearByRequest request = new CustomerNearByRequest(token, values);
		new RequestThread(handler, request).start();
	}

	@Override
	public void onBackPressed() {

		finishWithResult();

	}

	@Override
	public void onClick(View view) {

		switch(view.getId()){

		case R.id.cm_topbar_img_left:

			finishWithResult();
			break;
		default:
			break;

		}

	}

	@Override
	protected void onDestroy() {
		// Resets the offline data manager before the base class tears down the activity.
		OfflineDataManager2.getInstance(this).reset();
		super.onDestroy();
	}

}
