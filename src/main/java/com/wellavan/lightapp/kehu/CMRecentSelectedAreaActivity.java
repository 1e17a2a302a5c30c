/*
 * Shows the area filters the user chose recently, from CMFilterItemManager, and returns a picked
 * area to the caller or clears the history. loadAreas copies each stored item's area name into
 * areaNames, which backs the list adapter. It toggles the list, the empty view and the clear
 * button depending on whether any exist. Clicks go to AreaClickListener and AreaItemClickListener,
 * which receive this activity, and back always ends with RESULT_OK and no intent.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItemManager;
import com.wellavan.base.db.cmfilteritem.FilterItem;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CMRecentSelectedAreaActivity extends WqBaseActivity {
	private TextView backView;
	private TextView titleView;
	private TextView clearView;
	private ListView areaList;

	/**
	 * Only created when stored items exist, so a null value means no adapter was ever set.
	 */
	ArrayList areaNames;
	private RecentAreaAdapter areaAdapter;
	LayoutInflater inflater;
	/**
	 * Kept alongside areaNames in the same order, so a row position indexes both lists.
	 */
	List filterItems;
	private boolean windowMode;
	private LinearLayout rootLayout;

	private TextView emptyView;
	
	/**
	 * The adapter is only built when there are names; the check against areaNames repeats the
	 * emptiness test above.
	 */
	private void loadAreas() {
		filterItems = CMFilterItemManager.getInstance().getRecentItems();
		if(filterItems != null && filterItems.size() > 0) {
			this.areaNames = new ArrayList();
			Iterator i = filterItems.iterator();
			while(i.hasNext()) {
				FilterItem item = (FilterItem) i.next();
				areaNames.add(item.getAreaName());
			}
			
			clearView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			areaList.setVisibility(View.VISIBLE);
			
		}else{
			// 空内容
			areaList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			clearView.setVisibility(View.GONE);
		}

		if(areaNames != null && areaNames.size() > 0) {
			inflater = LayoutInflater.from(this);
			areaAdapter = new RecentAreaAdapter(this);
			areaList.setAdapter(areaAdapter);
			areaList.setVisibility(View.VISIBLE);
		}
	}
	
	public void initViews(){
		rootLayout = (LinearLayout)findViewById(R.id.root);
		emptyView = (TextView) findViewById(R.id.select_area_null);
		areaList = (ListView)findViewById(R.id.cm_recent_select_area);
		backView = (TextView)findViewById(R.id.customer_topbar_tv_left);
		titleView = (TextView)findViewById(R.id.customer_topbar_tv_center);
		clearView =  (TextView)findViewById(R.id.customer_topbar_tv_right);
		titleView.setText("最近选择的区域");
		clearView.setVisibility(View.VISIBLE);
		clearView.setText("清空");
		backView.setOnClickListener(clickListener);
		clearView.setOnClickListener(clickListener);
		areaList.setOnItemClickListener(new AreaItemClickListener(this));
	}
	/**
	 * A field initializer, so the listener exists before onCreate calls initViews, which attaches
	 * it.
	 */
	View.OnClickListener clickListener = new AreaClickListener(this);
	
	public void finishWithResult(Intent it) {
		this.setResult(RESULT_OK, it);
		back();
	}
	
	public void clearAreas() {
		// areaNames is non-null only when loadAreas built the adapter, so areaAdapter is set
		// whenever this branch runs; the stored history is cleared as well as the shown list.
		if(this.areaNames != null) {
			this.areaNames.clear();
			CMFilterItemManager.getInstance().clearItems();
			areaAdapter.notifyDataSetChanged();
			areaList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			clearView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back still reports RESULT_OK, but with a null intent, so the caller cannot tell it apart
		// from a pick by result code alone.
		finishWithResult(null);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.prepareActivity(this);
		setContentView(R.layout.cm_recent_select_area);
		initViews();
		loadAreas();
		
		windowMode = this.getIntent().getBooleanExtra("windowMode", false);
		if (windowMode) {
			// 窗口模式下 左边留出边界来
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
			lp.setMargins(DisplayUtils.dip2px(this, 35.0F), 0, 0, 0);
		}
	}
}
