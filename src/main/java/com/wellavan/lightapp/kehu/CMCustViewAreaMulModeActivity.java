/*
 * Lets the user pick several areas from a list and hands the choice back to the screen that opened
 * it. onCreate seeds an id-keyed item map and an id map from the static selection fields of
 * CustomerareapickerMultiModeView_vertical. initViews then builds the top bar, the cascade switch
 * and a MultiFilterAdapter that works on those same two maps, shows a progress dialog and starts
 * MulModeLoadThread. loadAreas fills queriedItems from CustomerForms and reports success or
 * failure to the handler as a message. confirmSelection is the only shown path that writes the
 * maps back to the static fields.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;
import com.wellavan.lightapp.kehu.model.MultiFilterAdapter;
import com.wellavan.lightapp.kehu.view.CustomerareapickerMultiModeView_vertical;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CMCustViewAreaMulModeActivity extends WqBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    /**
     * Collects loaded area items; loadAreas appends to it without clearing, so each call adds
     * another batch.
     */
    ArrayList<CMFilterItem> queriedItems;
	MultiFilterAdapter	areaAdapter;
	private Handler handler;
	private boolean windowMode;//窗口模式下根布局左侧留出边距
	private String leafCheckOnly;
	private String showSelect;//是否显示级联选择
	TextView rightTextView;

	/**
	 * Selected items keyed by item id, and this same map is handed to the adapter, so its changes
	 * show up here. Putting an id again replaces the item but keeps its first position, and
	 * getSelectedItems returns values in that order.
	 */
	LinkedHashMap<String,CMFilterItem> selectedItems=new LinkedHashMap<String, CMFilterItem>();
    /**
     * Shared with the adapter and with CustomerForms.loadAreaItems, and copied back into the
     * static field only on confirm.
     */
    HashMap<String,String> selectedAreaIds=new HashMap<String, String>();

	
	/**
	 * Message codes that loadAreas sends to the handler.
	 */
	final static int MULTIMODE_LOAD_SUCCESS =10;
	final static int MULTIMODE_LOAD_FAILED=11;
	ImageView cascadeSwitch;
	
	
	/**
	 * Created before initViews starts the loading thread, so a handler exists when load messages
	 * are posted.
	 */
	private void initHandler() {
		handler=new MulModeAreaHandler(this);
	}


	private void initViews() {
		TextView topbarleft, topbarcenter;
		topbarleft = (TextView) findViewById(R.id.customer_topbar_tv_left);
		topbarleft.setOnClickListener(this);
		topbarcenter = (TextView) findViewById(R.id.customer_topbar_tv_center);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            topbarcenter.setText(title);
        } else {
            topbarcenter.setText(getString(R.string.area_select));
        }
		rightTextView=(TextView) findViewById(R.id.customer_topbar_tv_right);
        // The count reflects the selection seeded in onCreate, e.g. three preselected items give
        // the ok text followed by "(3)".
        if (selectedItems != null && selectedItems.size() > 0) {
            rightTextView.setText(getString(R.string.ok) + "(" + selectedItems.size() + ")");

        } else {
            rightTextView.setText(R.string.ok);
        }
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setOnClickListener(this);
		RelativeLayout cascadingArea = (RelativeLayout) findViewById(R.id.cascading_area);

		cascadeSwitch = (ImageView) findViewById(R.id.id_img_cascading);
		cascadeSwitch.setOnClickListener(new MulModeClearClickListener(this));
		// The cascade row appears only when the isShowSelect extra is exactly "1", and its switch
		// icon mirrors the static cascadeEnabled flag.
		if("1".equals(showSelect)){
			cascadingArea.setVisibility(View.VISIBLE);
			if(CustomerareapickerMultiModeView_vertical.cascadeEnabled)
				cascadeSwitch.setImageResource(R.drawable.setting_switch_on);
			else
				cascadeSwitch.setImageResource(R.drawable.setting_switch_off);
		}else{
			cascadingArea.setVisibility(View.GONE);
		}


		ListView selectListView=(ListView) findViewById(R.id.customer_id_screening_list);

		selectListView.setOnItemClickListener(this);
		areaAdapter=new MultiFilterAdapter(this, selectedItems, selectedAreaIds);
		// "0" and "1" from the isLeafCheckOnly extra force checkable off or on; null or any other
		// value falls back to the stored boolean "is_selected_area_leaf", default false.
		if ("0".equals(leafCheckOnly)) {
			areaAdapter.setCheckable(false);
		} else if ("1".equals(leafCheckOnly)) {
			areaAdapter.setCheckable(true);
		} else {
			boolean isAreaLeafCheckOnly = AppHelper.getBoolean2(ExmobiApp.getInstance().getApplicationContext(), "is_selected_area_leaf", false);
			areaAdapter.setCheckable(isAreaLeafCheckOnly);
		}

		areaAdapter.setIconResources(R.drawable.cm_screening_left_open_icon, R.drawable.cm_screening_left_close_icon);
		// The static flag is read once here, when the adapter is built.
		areaAdapter.setCascadeEnabled(CustomerareapickerMultiModeView_vertical.cascadeEnabled);
		areaAdapter.setOnSelectListener(new MulModeCountListener(this));
        RelativeLayout recentlyLayout = (RelativeLayout) findViewById(R.id.recently_area);

            recentlyLayout.setVisibility(View.GONE);

        selectListView.setAdapter(areaAdapter);
		LinearLayout rootView=(LinearLayout) findViewById(R.id.root);
		// Adds a 35 dp left margin; the cast requires the root's parent to be a FrameLayout,
		// otherwise it throws ClassCastException.
		if(windowMode){
			((FrameLayout.LayoutParams)rootView.getLayoutParams()).setMargins(StringUtils.dpToPx(this, 35.0F), 0, 0, 0);
		}
		
		// The dialog is shown before the loader starts, so it is already up when a result arrives.
		showProgressDialog("");
		new MulModeLoadThread(this).start();
	}
	
	
	/**
	 * Passes the current maps to CustomerForms.loadAreaItems. A null result means failure and
	 * posts MULTIMODE_LOAD_FAILED; otherwise the items are appended to queriedItems before
	 * MULTIMODE_LOAD_SUCCESS is sent, so the list is filled by the time the message is handled.
	 */
	final void loadAreas(){
		ArrayList<CMFilterItem> areas = CustomerForms.loadAreaItems(this,selectedItems, null, null,
				null, selectedAreaIds);
		if(areas!=null){
            queriedItems.addAll(areas);
			Message message=new Message();
			message.what=MULTIMODE_LOAD_SUCCESS;
			handler.sendMessage(message);
		}else {
			Message message=new Message();
			message.what=MULTIMODE_LOAD_FAILED;
			handler.sendMessage(message);
		}
	}
	
	
	/**
	 * The launching intent itself, marked selectback true, becomes the event payload, and returnTo
	 * comes from its extras. The static fields are created if null, then cleared and refilled
	 * before notifyObservers, so observers reading them see the confirmed selection.
	 */
	public void confirmSelection(){
		ResultEvent ron = new ResultEvent();
		ron.returnTo = getIntent().getStringExtra("returnTo");
		Intent intent=getIntent();
		intent.putExtra("selectback", true);
		ron.intent=intent;
		if(CustomerareapickerMultiModeView_vertical.selectedItems==null)
			CustomerareapickerMultiModeView_vertical.selectedItems=new ArrayList<CMFilterItem>();
		CustomerareapickerMultiModeView_vertical.selectedItems.clear();
		CustomerareapickerMultiModeView_vertical.selectedItems.addAll(getSelectedItems());

		if(CustomerareapickerMultiModeView_vertical.selectedAreaIds==null)
			CustomerareapickerMultiModeView_vertical.selectedAreaIds=new HashMap<String, String>();
		CustomerareapickerMultiModeView_vertical.selectedAreaIds.clear();
		CustomerareapickerMultiModeView_vertical.selectedAreaIds.putAll(selectedAreaIds);
		EventCenter.getInstance().notifyObservers(ron);
		back();
	}
	
	/**
	 * Builds a fresh list on each call, in the map's insertion order; an empty selection yields an
	 * empty list.
	 */
	public ArrayList<CMFilterItem> getSelectedItems(){
		ArrayList<CMFilterItem> selectedItemsList = new ArrayList<CMFilterItem>();
		Iterator<Map.Entry<String, CMFilterItem> > it = selectedItems.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, CMFilterItem> entry = it.next();
			String id = entry.getKey();
			selectedItemsList.add(entry.getValue());
		}
		return selectedItemsList;

	}


	/**
	 * Leaves without touching the static fields, so selection changes made on this screen are
	 * dropped.
	 */
	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		// The left top-bar text leaves without saving; the right one confirms.
		switch (v.getId()){
			case R.id.customer_topbar_tv_left:
				back() ;
				break;
			case R.id.customer_topbar_tv_right:
				confirmSelection();
				break;
		}
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.customer_area_select);
		// Everything set here must be in place before initViews, which reads the maps, the extras
		// and the handler.
		queriedItems=new ArrayList<CMFilterItem>();
		if(CustomerareapickerMultiModeView_vertical.selectedAreaIds!=null)
			selectedAreaIds.putAll(CustomerareapickerMultiModeView_vertical.selectedAreaIds);
		ArrayList<CMFilterItem> selectedItemsList = CustomerareapickerMultiModeView_vertical.selectedItems;
		// Items are keyed by getId, so two items with the same id leave only the later one.
		if (selectedItemsList != null) {
			for (int i = 0; i < selectedItemsList.size(); i++) {// 首先获取所有已选择的条目
				CMFilterItem item = selectedItemsList.get(i);
				selectedItems.put(item.getId(), item);
			}
		}
		windowMode=getIntent().getBooleanExtra("windowMode", false);
		leafCheckOnly = getIntent().getStringExtra("isLeafCheckOnly");
		showSelect = getIntent().getStringExtra("isShowSelect");
		initHandler();
		initViews();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Only the position is passed on; the adapter does the toggling.
		MultiFilterAdapter adapter=(MultiFilterAdapter) parent.getAdapter();
		adapter.onItemClick(position);
	}



}
