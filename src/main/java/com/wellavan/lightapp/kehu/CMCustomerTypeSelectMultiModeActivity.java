/*
 * Multi-select picker for customer types. Checked items are kept in a LinkedHashMap keyed by id,
 * seeded from the "cmFilterItems" extra and handed to ScreeningListAdapter. Items load on a
 * background thread behind a progress dialog. saveFilter stores the whole list and the map, then
 * posts message 10 to the handler if saving succeeded or 11 if it failed. Only the right-hand OK
 * button returns the selection, in insertion order, through the event center; the back key and the
 * left button leave through back() without posting any event.
 */
package com.wellavan.lightapp.kehu;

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
import com.wellavan.lightapp.kehu.model.ScreeningListAdapter;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * multi mode selector activity
 * 
 */
public class CMCustomerTypeSelectMultiModeActivity extends WqBaseActivity implements View.OnClickListener,
                AdapterView.OnItemClickListener{
	
	/**
	 * handler
	 */
	private Handler handler;
	
	/**
	 * ListView adapter
	 */
	ScreeningListAdapter adapter;
	
	/**
	 * the user trade type
	 */
	private String tradeType;
	
	/**
	 * all the customer type items
	 */
	ArrayList<CMFilterItem> items;
	
	/**
	 * all the check selected CMFilterItems
	 */
	private LinkedHashMap<String, CMFilterItem> selectedItems = new LinkedHashMap<String, CMFilterItem>();
	
	/**
	 * window mode
	 */
	private boolean windowMode;
	
	/**
	 * whether only leaves can be checked
	 */
	private String leafCheckOnly;
	
	
	/**
	 * Must exist before initViews starts the loader thread, because saveFilter posts to it.
	 */
	private void initHandler(){
		handler = new MultiModeHandler(this);
	}
	
	/**
	 * init the views and start loading the items
	 */
	private void initViews(){
		TextView tvBack = (TextView) findViewById(R.id.customer_topbar_tv_left);
		tvBack.setOnClickListener(this);
		
		TextView tvCenter = (TextView) findViewById(R.id.customer_topbar_tv_center);
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			tvCenter.setText(title);
		}else {
			tvCenter.setText(getString(R.string.select_customerType));
		}
		
		TextView tvRight = (TextView) findViewById(R.id.customer_topbar_tv_right);
		// Unlike the single-pick screen, the right button is shown here and confirms the
		// selection.
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setText(getString(R.string.ok));
		tvRight.setOnClickListener(this);
		
		ListView listView = (ListView) findViewById(R.id.customer_id_screening_list);
		listView.setOnItemClickListener(this);
		// The adapter receives the same selectedItems map that getSelectedList later reads, along
		// with items, which is still empty at this point.
		adapter = new ScreeningListAdapter(this, items, selectedItems);
		
		// "0" turns multi-select off and "1" turns it on. Anything else, null included, uses the
		// stored "is_selected_type_leaf" preference, which defaults to false.
		if ("0".equals(leafCheckOnly)) {
			adapter.setMultiSelect(false);
		}else if("1".equals(leafCheckOnly)){
			adapter.setMultiSelect(true);
		}else {
			boolean leafSelected = AppHelper.getBoolean2(ExmobiApp.getInstance().getApplicationContext(), "is_selected_type_leaf", false); 
			adapter.setMultiSelect(leafSelected);
		}
		adapter.setIconResources(R.drawable.cm_screening_left_open_icon , R.drawable.cm_screening_left_close_icon);
		listView.setAdapter(adapter);
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.root);
		
		if (windowMode) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layout.getLayoutParams();
			int leftMargin = StringUtils.dipToPx(this, 35.0F);
			params.setMargins(leftMargin, 0, 0, 0);
		}
		
		showProgressDialog("");
		(new MultiModeLoaderThread(this)).start();
	}
	
	/**
	 * save customer type items
	 */
	final void saveFilter() {
		
		// The whole map is saved, so every checked item is stored, not just one.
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
	
	public void finishWithSelection(){
		ResultEvent event = new ResultEvent();
		event.returnTo = getIntent().getStringExtra("returnTo");
		
		// Reuses the launching intent, so its original extras travel back alongside the new
		// "cmFilterItems" list.
		Intent data = getIntent();
		data.putExtra("cmFilterItems", getSelectedList());
		
		event.data = data;
		EventCenter.getInstance().notifyObservers(event);
		
		back();
	}
	
	public ArrayList<CMFilterItem> getSelectedList(){
		ArrayList<CMFilterItem> list = new ArrayList<CMFilterItem>();
		
		// Walks the keys in insertion order. Looking each key up returns the same value that the
		// entry holds.
		Iterator<Map.Entry<String, CMFilterItem>> iterator = selectedItems.entrySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next().getKey();
			list.add(selectedItems.get(key));
		}		
		
		return list;
	}
	
	@Override
	public void onBackPressed() {
		// Leaves without notifying observers, so the caller receives no result.
		back();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_topbar_tv_left:
			back();
			break;

		case R.id.customer_topbar_tv_right:
			finishWithSelection();
			break;

		default:
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.customer_type_select_layout);
		
		items = new ArrayList<CMFilterItem>();
		
		// When ids repeat, the later item replaces the value but keeps the first one's position.
		// For example [A(id 1), B(id 2), A'(id 1)] gives the order 1, 2, with A' stored under 1.
		ArrayList<CMFilterItem> tempSelectedItems = (ArrayList<CMFilterItem>) getIntent().getSerializableExtra("cmFilterItems");
		if (tempSelectedItems != null) {
			for (int i = 0; i < tempSelectedItems.size(); i++) {
				CMFilterItem item = tempSelectedItems.get(i);
				selectedItems.put(item.getId(), item);
			}
		}
		tradeType = getIntent().getStringExtra("tradeType");
		windowMode = getIntent().getBooleanExtra("windowMode", false);
		leafCheckOnly = getIntent().getStringExtra("isLeafCheckOnly");
		
		initHandler();
		initViews();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		
		ScreeningListAdapter adapter = (ScreeningListAdapter) parent.getAdapter();
		adapter.onItemClick(position);
	}
}
