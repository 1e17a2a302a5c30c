/*
 * Shows a tree of customer types that is loaded on a background thread, and reports the picked
 * type, together with the ids of it and all its descendants, to whichever screen listens on the
 * shared event center. onCreate reads the intent extras before it calls initHandler and initViews,
 * because initViews builds the adapter from items and chooses the selection mode from the leaf
 * flag. saveFilter stores the list and the current pick, then posts message 10 to the handler if
 * saving succeeded or 11 if it failed. The back key, the top-left button and a RESULT_OK from a
 * child screen all end through finishWithResult.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;
import com.wellavan.lightapp.kehu.model.TypePickerScreeningListAdapter;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * the customertype selector activity.
 *
 */
public class CMCustomerTypePickerActivity extends WqBaseActivity implements View.OnClickListener,
                AdapterView.OnItemClickListener{
	 
	/*
	 * handler
	 */
	private Handler handler;
	
	/*
	 * the list adapter
	 */
	TypePickerScreeningListAdapter adapter;
	
	/**
	 * the customer type list
	 */
	ArrayList<CMFilterItem> items;
	
	/**
	 * the selected customer type
	 */
	private CMFilterItem selectedItem;
	
	/**
	 * window mode
	 */
	private boolean windowMode;
	
	/**
	 * the user tradetype
	 */
	private String tradeType;
	
	/**
	 * whether only leaves can be checked
	 */
	private String leafCheckOnly;
	
	/**
	 * Built before initViews, so the handler exists before the loader thread starts and before
	 * saveFilter can post to it.
	 */
	private void initHandler(){
		handler = new TypePickerHandler(this);
	}
	
	/**
	 * init the views
	 */
	private void initViews(){
		TextView tvBack = (TextView) findViewById(R.id.customer_topbar_tv_left);
		tvBack.setOnClickListener(this);
		
		TextView tvCenter = (TextView) findViewById(R.id.customer_topbar_tv_center);
		// A non-empty "title" extra replaces the default heading. A missing or empty one falls
		// back to the customer-type string.
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			tvCenter.setText(title);
		}else {
			tvCenter.setText(getString(R.string.select_customerType));
		}
		
		TextView tvRight = (TextView) findViewById(R.id.customer_topbar_tv_right);
		// The right button gets text and a click listener but stays hidden, and onClick has no
		// case for it.
		tvRight.setVisibility(View.GONE);
		tvRight.setText(getString(R.string.clear_not_space));
		tvRight.setOnClickListener(this);
		
		ListView listView = (ListView) findViewById(R.id.customer_id_screening_list);
		listView.setOnItemClickListener(this);
		
		// At this point items is still the empty list created in onCreate.
		adapter = new TypePickerScreeningListAdapter(this, items);
		adapter.setOnFilterSelectedListener(new TypePickerResultListener(this));
		// "0" turns multi-select off and "1" turns it on. Any other value, null included, uses the
		// stored "is_selected_type_leaf" preference, which defaults to false.
		if ("0".equals(leafCheckOnly)) {
			adapter.setMultiSelect(false);
		}else if("1".equals(leafCheckOnly)){
			adapter.setMultiSelect(true);
		}else {
			boolean leafSelected = AppHelper.getBoolean2(ExmobiApp.getInstance().getApplicationContext(), "is_selected_type_leaf", false); 
			adapter.setMultiSelect(leafSelected);
		}
		adapter.setIconResources(R.drawable.cm_screening_left_open_icon, R.drawable.cm_screening_left_close_icon);
		listView.setAdapter(adapter);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.root);
		
		// In window mode the root is shifted right by 35dp converted to pixels. The cast requires
		// the root's layout params to be FrameLayout params.
		if (windowMode) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
			int leftMargin = StringUtils.dipToPx(this, 35.0F);
			params.setMargins(leftMargin, 0, 0, 0);
		}
		
		// The dialog is shown before the thread starts, so the list is covered while it loads.
		showProgressDialog("");
		(new TypePickerLoaderThread(this)).start();
	}
	
	/**
	 * save customer type items
	 */
	final void saveFilter() {
		// The map holds at most one entry, keyed by id. With no selection it stays empty.
		HashMap<String, CMFilterItem> selectedItems = new HashMap<String, CMFilterItem>();
		if (selectedItem != null) {
			selectedItems.put(selectedItem.getId(), selectedItem);
		}
		
		if (CustomerForms.saveItems(this, items, selectedItems, null, tradeType)) {
			Message msg = new Message();
			msg.what = 10;
			handler.sendMessage(msg);
		}else {
			Message msg = new Message();
			msg.what = 11;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Walks the tree depth-first in pre-order: the item's own id comes first, then each child's
	 * subtree in list order. For A with children B (which has child C) and D, the result is [A, B,
	 * C, D]. A null item gives an empty list.
	 */
	public ArrayList<String> collectIds(CMFilterItem item){
		ArrayList<String> ids = new ArrayList<String>();
		if (item != null) {
			ids.add(item.getId());
			if (item.getChildren() != null) {
				List<CMFilterItem> children = item.getChildren();
				
				for (int i = 0; i < children.size(); i++) {
					ids.addAll(collectIds(children.get(i)));
				}
			}
		}
		return ids;
	}
	
	public void finishWithResult(Intent data){
		ResultEvent event = new ResultEvent();
		// Copies the caller's "returnTo" extra so the event center can route the event to the
		// right observer.
		event.returnTo = getIntent().getStringExtra("returnTo");
		
		if (data != null) {
			if(data.getSerializableExtra("cmFilterItem") != null){
				
				ArrayList<String> childIds = collectIds((CMFilterItem) data.getSerializableExtra("cmFilterItem"));
				// Joins the ids with commas and then drops the last comma, so [A, B, C] becomes
				// "A,B,C,", which becomes "A,B,C". An empty list stays "".
				String childids = "";
				for (int j = 0; childIds != null && j < childIds.size(); j++) {
					childids += childIds.get(j) + ",";
				}
				if (childids.endsWith(",")) {
					childids = childids.substring(0, childids.length()-1);
				}
				// Added to the same intent that becomes the event data, next to the original
				// "cmFilterItem".
				data.putExtra("childIds", childids);
			}
		}
		
		// With null data the event still fires, carrying no result.
		event.data = data;
		EventCenter.getInstance().notifyObservers(event);
		
		back();
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		
		// Only RESULT_OK with non-null data ends this screen. The request code is ignored.
		switch (arg1) {
		case Activity.RESULT_OK:
			if (arg2 != null) {
				finishWithResult(arg2);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Behaves like the top-left button: returns the current pick, or null data if nothing is
		// selected.
		if (selectedItem != null) {
			Intent intent = new Intent();
			intent.putExtra("cmFilterItem", selectedItem);
			finishWithResult(intent);
		}else {
			finishWithResult(null);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_topbar_tv_left:
			if (selectedItem != null) {
				Intent intent = new Intent();
				intent.putExtra("cmFilterItem", selectedItem);
				finishWithResult(intent);
			}else {
				finishWithResult(null);
			}
			
			break;
		
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.customer_type_select_layout);
		
		items = new ArrayList<CMFilterItem>();
		
		selectedItem = (CMFilterItem) getIntent().getSerializableExtra("cmFilterItem");
		tradeType = getIntent().getStringExtra("tradeType");
		windowMode = getIntent().getBooleanExtra("windowMode", false);
		leafCheckOnly = getIntent().getStringExtra("isLeafCheckOnly");
		
		initHandler();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * item click listener
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Passes the click to the adapter attached in initViews, which owns the selection
		// handling.
		TypePickerScreeningListAdapter adapter = (TypePickerScreeningListAdapter) parent.getAdapter();
		adapter.onItemClick(position);
	}
	
}
