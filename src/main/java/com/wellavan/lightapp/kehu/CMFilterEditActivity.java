/*
 * Lets the user choose which filter fields to show. Options are fetched and the chosen field keys
 * saved through RequestThread, which is given the handler built from this activity. The order in
 * onCreate matters: initViews finds the swipe list that initSwipeMenu and initAdapter configure,
 * and loadItems runs last, once the handler and adapter exist. Swipe-menu, item-click and touch
 * callbacks are separate listener classes, each given this activity. back(Intent) posts a result
 * event for the "returnTo" target and finishes.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.FieldOption;
import com.wellavan.lightapp.kehu.model.FilterEditAdapter;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.PrepareSettingRequest;
import com.wellavan.lightapp.kehu.response.SaveSettingRequest;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;

/**
 * 客户管理，筛选项设置Activity
 */
public class CMFilterEditActivity extends WqBaseActivity implements View.OnClickListener {
	
	private Handler handler;
	
	/*
	 * the user trade type
	 */
	private String tradeType;
	
	/**
	 * listView
	 */
	SwipeMenuListView listView;
	
	/**
	 * list adapter
	 */
	FilterEditAdapter adapter;
	
	/**
	 * all the prepare loaded items
	 */
	ArrayList<FieldOption> items;
	
	/**
	 * selected items
	 */
	ArrayList<FieldOption> selectedItems;
	
	/*
	 * the adapter list items
	 */
	ArrayList<FieldOption> adapterItems;
	
	/**
	 * Created first in onCreate because both requests started later post their results to this
	 * handler.
	 */
	private void initHandler(){
		handler = new FilterEditHandler(this);
	}
	
	/**
	 * the request action is the prepare setting
	 */
	private void loadItems(){
		showProgressDialog("");
		
		// The session token from the login config authenticates the prepare request, which is
		// scoped by trade type.
		String sessionId = LoginConfig.getInstance().getToken(this);
		PrepareSettingRequest request = new PrepareSettingRequest(sessionId, tradeType);
		RequestThread thread = new RequestThread(handler, request);
		thread.start();
	}
	
	private void initAdapter(){		
		// The adapter starts on an empty list of its own, separate from items and selectedItems.
		adapterItems = new ArrayList<FieldOption>();
		adapter = new FilterEditAdapter(this, adapterItems); 
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(new FilterItemClickListener(this));
	}
	
	private void initViews(){
		ImageView backButton = (ImageView) findViewById(R.id.cm_topbar_img_left);
		
		TextView tvCenter = (TextView) findViewById(R.id.cm_topbar_tv_center);
		tvCenter.setText(getString(R.string.add_filter_items));
		
		backButton.setOnClickListener(this);
		
		TextView tvRight = (TextView) findViewById(R.id.cm_topbar_tv_right);
		tvRight.setText(getString(R.string.ok));
		tvRight.setOnClickListener(this);
		
		listView = (SwipeMenuListView) findViewById(R.id.list);
		
		// add header
		View view = LayoutInflater.from(this).inflate(R.layout.cm_filter_edit_item_layout, null);
		LinearLayout tvHeader = (LinearLayout) view.findViewById(R.id.cm_filter_item_type_ll);
		
		LinearLayout observeHeader = (LinearLayout) view.findViewById(R.id.cm_filter_content_ll);
		observeHeader.setVisibility(View.GONE);
		
		tvHeader.setVisibility(View.VISIBLE);
		View itemLine = view.findViewById(R.id.cm_filter_item_line);
		itemLine.setVisibility(View.GONE);
		listView.addHeaderView(view);
		
	}
	
	/*
	 * init SwipeMenu
	 */
	private void initSwipeMenu(){
		FilterSwipeMenuCreator creator = new FilterSwipeMenuCreator(this);
		listView.setMenuCreator(creator);
		listView.setMenuRefresh(new FilterSwipeMenuPrepareListener(this));
		listView.setOnMenuItemClickListener(new FilterSwipeItemListener(this));
		
		listView.setOnItemClickListener(new FilterNoOpItemClickListener(this));
		listView.setOnTouchListener(new FilterNoOpTouchListener(this));
	}
	
	private void submitItems(){
		// With a null or empty selection no request is sent, and a toast is shown instead.
		if (selectedItems != null && selectedItems.size() != 0) {
			String filterItems = "";
			for (int i = 0; (selectedItems != null) && (i < selectedItems.size()); i++) {
				// The field keys are joined with commas and the trailing one is removed, so keys
				// "a" and "b" become "a,b".
				filterItems += selectedItems.get(i).fieldKey + ",";
			}
			if (filterItems.endsWith(",")) {
				filterItems = filterItems.substring(0, filterItems.length()-1);
			}
			// 再保存设置
			showProgressDialog("");
			
			String sessionId = LoginConfig.getInstance().getToken(this);
			SaveSettingRequest request = new SaveSettingRequest(sessionId, tradeType, filterItems);
			RequestThread thread = new RequestThread(handler, request);
			thread.start();
		}else {
			CustomToast.showToast(this, getString(R.string.filter_item_tips),
					Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * The left button passes null, so observers receive an event with no data.
	 */
	public void back(Intent data){
		ResultEvent event = new ResultEvent();
		event.returnTo = getIntent().getStringExtra("returnTo");
		event.data = data;
		EventCenter.getInstance().notifyObservers(event);
		
		finish();
	}		
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
			back(null);
			break;

		case R.id.cm_topbar_tv_right:
			submitItems();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_filter_edit_layout);
		
		tradeType = getIntent().getStringExtra("tradeType");
		
		initHandler();
		initViews();
		initSwipeMenu();
		initAdapter();
		
		// Runs after initAdapter, so the adapter exists by the time results come back.
		loadItems();
	}
}
