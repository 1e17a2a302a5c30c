/*
 * Shows a flat list of customer types headed by a "none" row with id "-1", checks the row that
 * matches the passed-in selection, and returns whichever row is tapped. The rows come from the
 * "filteritems" extra and are not loaded here. Every exit (a tap, the back key or the top-left
 * image) sets RESULT_OK with the chosen item, posts it to the event center for the "returnTo"
 * target and closes with a slide animation. The order in onCreate matters: initData builds the
 * adapter that initViews attaches, and bindListeners uses the views that initViews looks up.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerTypeAdapter;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;

/**
 * the customer type select activity
 */
public class CMCustomerTypeSelectActivity extends WqBaseActivity implements View.OnClickListener,
                AdapterView.OnItemClickListener{

	private ArrayList<CMFilterItem> items;
	
	/**
	 * 顶部左键返回
	 */
	private ImageView backButton;
	
	private CMFilterItem selectedItem;
	
	/**
	 * 被选项ListView
	 */
	private ListView listView;

	/**
	 * 列表项适配器
	 */
	private CustomerTypeAdapter adapter;
	
	/**
	 * init data
	 */
	private void initData(){
		items = new ArrayList<CMFilterItem>();
		selectedItem = (CMFilterItem) this.getIntent().getSerializableExtra("cmFilterItem");
		
		ArrayList<CMFilterItem> filteritems = (ArrayList<CMFilterItem>) getIntent().getSerializableExtra("filteritems");
		
		CMFilterItem noneItem = new CMFilterItem();
		noneItem.setId("-1");
		noneItem.setParentNames(getString(R.string.none));
		// "none" is checked when there is no selection or its id is null, empty or "-1". Otherwise
		// the first filter item with an equal id is checked and the search stops. If no id
		// matches, no row is checked.
		if (selectedItem == null || selectedItem.getId() == null || "".equals(selectedItem.getId()) || "-1".equals(selectedItem.getId())) {
			noneItem.checked = true;
		}else {
			noneItem.checked = false;

			for (int i = 0; i < filteritems.size(); i++) {
				if (filteritems.get(i).getId().equals(selectedItem.getId())) {
					filteritems.get(i).checked = true;
					break;
				}
			}
		}
		
		// "none" always sits at position 0, so list positions match indices in items.
		items.add(noneItem);
		items.addAll(filteritems);
		
		adapter = new CustomerTypeAdapter(this, items);
	}
	
	/**
	 * finish with result
	 */
	private void finishWithResult(Intent intent){
		ResultEvent event = new ResultEvent();
		event.returnTo = getIntent().getStringExtra("returnTo");
		event.data = intent;
		EventCenter.getInstance().notifyObservers(event);
		
		// Called after finish so that the slide-out animation replaces the default transition.
		finish();

		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
	
	private void initViews(){
		TextView centerTv = (TextView) findViewById(R.id.cm_topbar_tv_center);
		centerTv.setText(getString(R.string.select_customerType));
		
		/** 完成 */
		TextView doneTv = (TextView) findViewById(R.id.cm_topbar_tv_right);
		doneTv.setVisibility(View.GONE);
		
		/** 取消 */ 
		backButton = (ImageView) findViewById(R.id.cm_topbar_img_left);
		
		listView = (ListView) findViewById(R.id.lv);
		listView.setAdapter(adapter);
	}
	
	private void bindListeners(){
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Returns selectedItem as it stands, which may be the unchanged initial item or null.
	 */
	private void returnSelection(){
		Intent intent = new Intent();
		intent.putExtra("cmFilterItem", selectedItem);
		setResult(Activity.RESULT_OK, intent);
		
		finishWithResult(intent);
	}
	
	@Override
	public void onBackPressed() {
		returnSelection();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
			returnSelection();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_customertypeselect);
		
		initData();
		initViews();
		bindListeners();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clears every checked flag and then checks only the tapped row. Tapping "none" returns
		// the item with id "-1".
		selectedItem = items.get(position);
		
		for (int i = 0; i < items.size(); i++) {
			items.get(i).checked = false;
		}
		
		selectedItem.checked = true;
		items.set(position, selectedItem);
		adapter.notifyDataSetChanged();
		
		Intent intent = new Intent();
		intent.putExtra("cmFilterItem", selectedItem);
		setResult(Activity.RESULT_OK, intent);
		
		finishWithResult(intent);
	}
}
