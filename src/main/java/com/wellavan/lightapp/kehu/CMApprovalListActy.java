/*
 * List of approvals for a trade type, paged 10 per page. A filter popup can add extra request
 * parameters, and a row opens the bulk approval screen. Responses come from RequestThread through
 * ApprovalListHandler. When the bulk screen reports a change, the list reloads from page 1 and
 * back() passes that change on to this screen's caller.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.model.ApprovalItem;
import com.wellavan.lightapp.kehu.model.ApprovalListAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.ApprovaListRequest;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.HashMap;

public class CMApprovalListActy extends WqBaseActivity implements View.OnClickListener{
	ArrayList<ApprovalItem> items = new ArrayList<ApprovalItem>();
	ApprovalListAdapter adapter;
	
	private Handler handler;
	private String tradeType;
	
	/**
	 * extraParams are merged only while this flag is set, and they go in after the base keys, so a
	 * duplicate key overrides currentPage, tradeType or recPerPage.
	 */
	boolean useExtraParams = false;
	HashMap<String,String> extraParams;
	
	ImageButton searchButton;
	
	NoNetView noNetView;
	private boolean isModified = false;
	/**
	 * Built in initViews with tradeType, so onCreate has to read tradeType before initViews.
	 */
	private CustomerFilterPopup filterHelper;
	
	private void initHandler(){
		handler = new ApprovalListHandler(this);
	}
	
	CustomListview listView;
	int currentPage = 1;
	private void initViews(){
		ImageView close = (ImageView) findViewById(R.id.cm_topbar_img_left);
		TextView title = (TextView)findViewById(R.id.cm_topbar_tv_center);
		title.setText(getString(R.string.cm_need_to_approval));
		findViewById(R.id.cm_topbar_tv_right).setVisibility(View.GONE);
		
		searchButton = (ImageButton)findViewById(R.id.cm_topbar_search);
		searchButton.setVisibility(View.VISIBLE);
		searchButton.setOnClickListener(this);
		
		close.setOnClickListener(this);
		
		searchButton.setImageResource(R.drawable.cm_select_right_filter);
		
		listView = (CustomListview)findViewById(R.id.listView);
		
		noNetView = (NoNetView)findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
		
		LinearLayout listLayout = (LinearLayout)findViewById(R.id.cm_approval_by_list);
		listLayout.setOnClickListener(this);
		
		listView.setonHistoryListener(new ApprovalListLoadMoreListener(this));
		listView.setonRefreshListener(new ApprovalListRefreshListener(this));
		listView.setOnItemClickListener(new ApprovalListItemClickListener(this));
		
		adapter = new ApprovalListAdapter(this,items);
		listView.setAdapter(adapter);
		filterHelper = new CustomerFilterPopup(mContext,tradeType);
		filterHelper.setFilterListener(new ApprovalListFilterListener(this));
		
	}
	
	
	final void loadData(){
		this.showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(mContext);
		
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("currentPage", currentPage+"");
		param.put("tradeType",  tradeType);
		param.put("recPerPage", "10");
		// With useExtraParams false, extraParams are ignored even if they are filled.
		if(useExtraParams && extraParams != null){
			param.putAll(extraParams);
		}
		
		ApprovaListRequest request = new ApprovaListRequest(token, param);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tradeType = getIntent().getStringExtra("tradeType");
		initHandler();
		setContentView(R.layout.cm_layout_approval_list);
		initViews();
		loadData();
	}
	
	@Override
	public void back() {
		Intent i = new Intent();
		i.putExtra("isModify", isModified);
		setResult(Activity.RESULT_CANCELED, i);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			// 142 is the request code used when starting CMApprovalBundleActy below; other codes
			// are ignored.
			case 142:
				if(data != null){
					boolean flag = data.getBooleanExtra("isModify", false);
					if(flag){
						isModified = true;
						// Resets to the first page so the reload starts from the top.
						currentPage = 1;
						loadData();
					}
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.cm_topbar_img_left:
				back();
				break;
			case R.id.cm_topbar_search:
				// Disabled while the filter is open; onKeyDown re-enables it when Back closes the
				// filter.
				searchButton.setEnabled(false);
				filterHelper.show();
				break;
			case R.id.id_newkaoqin_tv_reloaddata:
				loadData();
				break;
			case R.id.cm_approval_by_list:
				Intent intent = new Intent(mContext, CMApprovalBundleActy.class);
				intent.putExtra("tradeType", tradeType);
				// Started for a result so onActivityResult can pick up the isModify flag under
				// code 142.
				startActivityForResult(intent, 142);
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Back first closes an open filter and otherwise leaves through back(). Closing
				// the filter consumes the key; otherwise the key event is still passed on to super.
				if (filterHelper.isShowing()){
					filterHelper.dismiss();
					searchButton.setEnabled(true);
					return true;
				}else{
					back();
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
