/*
 * Shows submitted photos in a pull-to-refresh list with paging and a slide-in filter panel.
 * onRefresh, onHistory and submitFilter each copy the panel's values into the one searchParams,
 * set its pageIndex and start a PhotoUploadTask with a GetVolpListRequest. ViewPhotosHandler
 * handles the 1001 reply: it fills photos in place, moves pageIndex, toggles the footer and
 * notifies adapter. The add button opens TakePhotosActivity with request 1003, and returning from
 * it reloads the list.
 */
package com.wellavan.lightapp.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.photo.adapter.PhotoListAdapter;
import com.wellavan.lightapp.photo.network.PhotoUploadTask;
import com.wellavan.lightapp.photo.network.protocol.GetVolpListRequest;
import com.wellavan.lightapp.photo.model.PhotoItem;
import com.wellavan.lightapp.photo.model.PhotoQuery;
import com.wellavan.lightapp.photo.date.DateHelper;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.MultSelectViewNew_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPhotosActivity extends WqBaseActivity implements android.view.View.OnClickListener, CustomListview.OnRefreshListener, CustomListview.HistoryListener {
	private ImageView backImage;
	private TextView titleView;
	private ImageView filterButton;
	
	/**
	 * Package-visible so ViewPhotosHandler can toggle visibility, footer and loading state.
	 */
	CustomListview listView;
	private Handler handler;
	PhotoListAdapter adapter;
	
	/**
	 * Created once in initData and passed to the adapter. ViewPhotosHandler clears and appends to
	 * this same list, then notifies the adapter, so it is changed in place rather than reassigned.
	 */
	List<PhotoItem> photos;
	/**
	 * One query object reused by every request; each load overwrites its filter fields and
	 * pageIndex before sending, while pageSize stays 20 from initData.
	 */
	private PhotoQuery searchParams;
	private SlidePopup filterPopup;
	private View popupView;
	private DateViewNoClear_vertical startDate;
	private DateViewNoClear_vertical endDate;
	private Button dayButton;
	private Button weekButton;
	private Button monthButton;
	private SingleTextView_vertical departmentView;
	private SingleTextView_vertical personView;
	private SingleTextView_vertical customerView;
	private MultSelectViewNew_vertical typeView;
	
	/**
	 * Used for both the no-data state and the error state; ViewPhotosHandler swaps it with
	 * listView.
	 */
	NoNetView noNetView;

	/**
	 * Last page loaded. onHistory pre-increments it to ask for the next page, and
	 * ViewPhotosHandler overwrites it with the reply's currentPage when rows arrive.
	 */
	int pageIndex = 1;
	
	private void initHandler() {
		handler = new ViewPhotosHandler(this);
	}
	
	/**
	 * Must run before initViews, which builds the adapter from photos.
	 */
	private void initData() {
		photos = new ArrayList<PhotoItem>();
		searchParams = new PhotoQuery();
		searchParams.pageSize = 20;
	}
	
	private void initViews() {
		backImage = (ImageView)findViewById(R.id.photo_topbar_img_left);
		
		titleView = (TextView)findViewById(R.id.photo_topbar_tv_center);
		// The title comes from the "title" extra when one is given, otherwise from the default
		// string.
		if(TextUtils.isEmpty(getIntent().getStringExtra("title"))){
			titleView.setText(getResources().getString(R.string.photo_viewphotos));
		}else{
			titleView.setText(getIntent().getStringExtra("title"));
		}
		
		
		filterButton = (ImageView)findViewById(R.id.photo_topbar_iv_right);
		filterButton.setVisibility(View.VISIBLE);
		filterButton.setImageResource(R.drawable.title_filter_selector);
		
		listView = (CustomListview)findViewById(R.id.photo_viewphotos_lv);
		adapter = new PhotoListAdapter(this, photos);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(this);
		listView.setonHistoryListener(this);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		listView.hideFooter();
		// Runs before initPopup, so the filter views are still null here; onRefresh checks for
		// that and then sends only the defaults from initData.
		listView.startRefresh();
		
		TextView addButton = (TextView) findViewById(R.id.cm_topbar_tv_right);
		addButton.setVisibility(View.VISIBLE);
		addButton.setText("");
		addButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.index_add_select , 0, 0, 0);
		addButton.setOnClickListener(this);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton.setOnClickListener(this);
	}
	
	private void bindListeners() {
		backImage.setOnClickListener(this);
		filterButton.setOnClickListener(this);
	}
	
	
	
	/**
	 * Reads the photo-type choices from the login config. The "volpicup" map's "pic_type_data"
	 * entry is a JSON array such as [{"name":"Shelf","id":"7"}], which gives one item named Shelf
	 * with id 7. With no map the type view gets an empty list. On a JSON error, parsing stops at
	 * that point, and the items read so far are still set. It must run after initPopup has found
	 * typeView.
	 */
	private void loadPhotoTypes() {
		HashMap<String, String> values = (HashMap<String, String>)LoginConfig.getInstance().getParams(this).get("volpicup");
		List<SelectableItem> items = new ArrayList<SelectableItem>();
		if (values != null) {
			try {
				JSONArray list = new JSONArray(values.get("pic_type_data"));
				for (int i=0;i<list.length();i++) {
					JSONObject json = list.getJSONObject(i);
					SelectableItem item = new SelectableItem();
					item.name = json.getString("name");
					item.id = json.getString("id");
					items.add(item);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		typeView.setValueItems(items);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.photo_layout_viewphotosactivity);
		// Order matters: initData creates photos for the adapter in initViews, initPopup needs
		// nothing from initViews, and bindListeners uses backImage and filterButton found in
		// initViews.
		initHandler();
		initData();
		initViews();
		initPopup();
		bindListeners();
		
		CustomerLoader.preload(this, false, false, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Request code 1003 is what onActivityResult checks to reload the list after a new
			// photo is taken.
			case R.id.cm_topbar_tv_right:
				Intent intent = new Intent(this, TakePhotosActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, 1003);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			case R.id.photo_topbar_img_left:
				back();
				break;
			
			case R.id.photo_topbar_iv_right:
				// The filter panel slides over the whole screen, anchored at the root layout with
				// no offset.
				filterPopup.showAt(findViewById(R.id.plv_root), 0, 0);
				break;
			// Reload from the error or empty view is a plain first-page refresh with the current
			// filter values.
			case R.id.id_newkaoqin_tv_reloaddata:
				onRefresh();
				break;
			case R.id.plpp_btn_ok:
				submitFilter();
				break;
			case R.id.plpp_btn_reset:
				resetFilter();
				break;
			// Quick range for today. setDate fills the map that the query builders read, and
			// setContent sets the text they test for emptiness, so both are needed or the date is
			// not sent.
			case R.id.photo_photosearch_date_day:
				resetDateButtons();
				dayButton.setTextColor(Color.parseColor("#ffffff"));
				dayButton.setBackgroundResource(R.drawable.photosearch_btncheck_bg);
				startDate.setDate(DateHelper.getInstance().getTodayMap());
				endDate.setDate(DateHelper.getInstance().getTodayMap());
				
				startDate.setContent(DateHelper.getInstance().getToday());
				endDate.setContent(DateHelper.getInstance().getToday());
				break;
			// Same as the day case, but the range runs from the start to the end of the current
			// week; the month case below uses the month's bounds.
			case R.id.photo_photosearch_date_week:
				resetDateButtons();
				weekButton.setTextColor(Color.parseColor("#ffffff"));
				weekButton.setBackgroundResource(R.drawable.photosearch_btncheck_bg);
				startDate.setDate(DateHelper.getInstance().getWeekStartMap());
				endDate.setDate(DateHelper.getInstance().getWeekEndMap());
				
				startDate.setContent(DateHelper.getInstance().getWeekStart());
				endDate.setContent(DateHelper.getInstance().getWeekEnd());
				break;
			case R.id.photo_photosearch_date_month:
				resetDateButtons();
				monthButton.setTextColor(Color.parseColor("#ffffff"));
				monthButton.setBackgroundResource(R.drawable.photosearch_btncheck_bg);
				startDate.setDate(DateHelper.getInstance().getMonthStartMap());
				endDate.setDate(DateHelper.getInstance().getMonthEndMap());
				
				startDate.setContent(DateHelper.getInstance().getMonthStart());
				endDate.setContent(DateHelper.getInstance().getMonthEnd());
				break;
		}

	}	
	
	/**
	 * Clears both searchParams and the widgets but sends nothing, so the list keeps its rows until
	 * OK or a refresh. Empty date content makes every query builder send "" even though the date
	 * maps still hold values.
	 */
	private void resetFilter() {
		searchParams.startDate = "";
		searchParams.endDate = "";
		resetDateButtons();
		typeView.clearSelected();
		
		startDate.setContent("");
		endDate.setContent("");
		
		searchParams.department = "";
		searchParams.submitter = "";
		searchParams.customerName = "";
		searchParams.picTypes = "";
		
		departmentView.setValue("");
		departmentView.updateView();
		personView.setValue("");
		personView.updateView();
		customerView.setValue("");
		customerView.updateView();
	}
	
	/**
	 * Applies the panel: it copies every filter into searchParams, requests page 1 with a progress
	 * dialog, and closes the panel. ViewPhotosHandler dismisses the dialog when the reply arrives.
	 */
	private void submitFilter() {
		searchParams.department = departmentView.getValue().toString();
		searchParams.submitter = personView.getValue().toString();
		searchParams.customerName = customerView.getValue().toString();
		// A date is sent as year-month-day with month and day padded to two characters. For
		// example, month "3" and day "12" become "03" and "12". It is sent only when the view
		// shows content.
		searchParams.startDate = TextUtils.isEmpty(startDate.getContent()) ? "" : 
			startDate.getDateMap().get("year") + "-" + (startDate.getDateMap().get("month").length() == 2 ? 
					startDate.getDateMap().get("month") : ("0" + startDate.getDateMap().get("month"))) + "-" + (startDate.getDateMap().get("day").length() == 2 ? 
							startDate.getDateMap().get("day") : ("0" + startDate.getDateMap().get("day")));
		searchParams.endDate = TextUtils.isEmpty(endDate.getContent()) ? "" : 
			endDate.getDateMap().get("year") + "-" + (endDate.getDateMap().get("month").length() == 2 ? 
					endDate.getDateMap().get("month") : ("0" + endDate.getDateMap().get("month"))) + "-" + (endDate.getDateMap().get("day").length() == 2 ? 
							endDate.getDateMap().get("day") : ("0" + endDate.getDateMap().get("day")));
		searchParams.picTypes = typeView.getSelectedIds();
		String token = LoginConfig.getInstance().getToken(this);
		// Filtering restarts at page 1, so the handler replaces the list instead of appending.
		searchParams.pageIndex = 1;
		GetVolpListRequest request = new GetVolpListRequest(token, searchParams);
		new PhotoUploadTask(handler, request).start();
		showProgressDialog("");
		filterPopup.hide();
	}
	
	/**
	 * Gives all three quick-range buttons the unselected look; onClick then highlights the one
	 * pressed.
	 */
	public void resetDateButtons() {
		dayButton.setTextColor(Color.parseColor("#808080"));
		dayButton.setBackgroundResource(R.drawable.photosearch_btnuncheck_bg);
		
		weekButton.setTextColor(Color.parseColor("#808080"));
		weekButton.setBackgroundResource(R.drawable.photosearch_btnuncheck_bg);
		
		monthButton.setTextColor(Color.parseColor("#808080"));
		monthButton.setBackgroundResource(R.drawable.photosearch_btnuncheck_bg);
	}
	

	public void initPopup(){
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService( Context.LAYOUT_INFLATER_SERVICE );  
		// Inflated without a parent because SlidePopup hosts it at full-screen size.
		popupView = layoutInflater.inflate(R.layout.photo_layout_photosearch_pop, null);
		popupView.findViewById(R.id.plt_topbar_tv_right).setVisibility(View.GONE);
		popupView.findViewById(R.id.plpp_btn_ok).setOnClickListener(this);
		popupView.findViewById(R.id.plpp_btn_reset).setOnClickListener(this);
		
		startDate = (DateViewNoClear_vertical)popupView.findViewById(R.id.photo_photosearch_datestart);
		startDate.setLabel(getString(R.string.daily_start_date));
		startDate.setContent("");

		endDate = (DateViewNoClear_vertical)popupView.findViewById(R.id.photo_photosearch_dateend);
		endDate.setLabel(getString(R.string.daily_end_date));
		endDate.setContent("");
		endDate.setBottomLineStatus(false);
		
		dayButton = (Button)popupView.findViewById(R.id.photo_photosearch_date_day);
		dayButton.setOnClickListener(this);
		weekButton = (Button)popupView.findViewById(R.id.photo_photosearch_date_week);
		weekButton.setOnClickListener(this);
		monthButton = (Button)popupView.findViewById(R.id.photo_photosearch_date_month);
		monthButton.setOnClickListener(this);
		
		departmentView = (SingleTextView_vertical)popupView.findViewById(R.id.photo_photosearch_submitdepartment_stv);
		departmentView.setBottomLineStatus(false);
		departmentView.setLabel(getString(R.string.photo_department));
		departmentView.setHint(getString(R.string.photo_department_hint));
		
		personView = (SingleTextView_vertical)popupView.findViewById(R.id.photo_photosearch_submitperson_stv);
		personView.setBottomLineStatus(false);
		personView.setLabel(getString(R.string.photo_submiter));
		personView.setHint(getString(R.string.photo_submiter_hint));
		
		customerView = (SingleTextView_vertical)popupView.findViewById(R.id.photo_photosearch_customer_stv);
		customerView.setLabel(getString(R.string.photo_customer_name));
		customerView.setHint(getString(R.string.photo_customer_name_hint));
		
		typeView = (MultSelectViewNew_vertical)popupView.findViewById(R.id.photo_type);
		typeView.setLabel(getString(R.string.photo_photo_type));
		typeView.setHint(getString(R.string.photo_phototype_hint));
		typeView.setBottomLineStatus(false);
		typeView.setSelectable(true);
		typeView.setShowClear(true);
		loadPhotoTypes();
		
		filterPopup = new SlidePopup(this, popupView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_RIGHT);
	}

	@Override
	public void onRefresh() {
		//刷新
		String token = LoginConfig.getInstance().getToken(this);
		
		// A refresh always asks for page 1. The handler then clears photos on a first-page reply.
		searchParams.pageIndex = 1;
		// The filter views are null during the first refresh started in initViews. In that case
		// only the defaults are sent.
		if (departmentView != null &&
				personView != null &&
				customerView != null &&
				startDate != null &&
				endDate != null &&
				typeView != null) {
			// The current panel values are read even if OK was never pressed, so a pull-to-refresh
			// uses whatever the panel shows.
			searchParams.department = departmentView.getValue().toString();
			searchParams.submitter = personView.getValue().toString();
			searchParams.customerName = customerView.getValue().toString();
			searchParams.startDate = TextUtils.isEmpty(startDate.getContent()) ? "" : 
				startDate.getDateMap().get("year") + "-" + (startDate.getDateMap().get("month").length() == 2 ? 
						startDate.getDateMap().get("month") : ("0" + startDate.getDateMap().get("month"))) + "-" + (startDate.getDateMap().get("day").length() == 2 ? 
								startDate.getDateMap().get("day") : ("0" + startDate.getDateMap().get("day")));
			searchParams.endDate = TextUtils.isEmpty(endDate.getContent()) ? "" : 
				endDate.getDateMap().get("year") + "-" + (endDate.getDateMap().get("month").length() == 2 ? 
						endDate.getDateMap().get("month") : ("0" + endDate.getDateMap().get("month"))) + "-" + (endDate.getDateMap().get("day").length() == 2 ? 
								endDate.getDateMap().get("day") : ("0" + endDate.getDateMap().get("day")));
			searchParams.picTypes = typeView.getSelectedIds();
		}
		GetVolpListRequest request = new GetVolpListRequest(token, searchParams);
		new PhotoUploadTask(handler, request).start();
	}

	@Override
	public void onHistory() {
		String token = LoginConfig.getInstance().getToken(this);
		
		// Pre-increment requests the page after the last one loaded. For example, with pageIndex 2
		// this asks for page 3, and a non-empty reply sets pageIndex to the reply's currentPage.
		searchParams.pageIndex = ++pageIndex;
		searchParams.department = departmentView.getValue().toString();
		searchParams.submitter = personView.getValue().toString();
		searchParams.customerName = customerView.getValue().toString();
		searchParams.startDate = TextUtils.isEmpty(startDate.getContent()) ? "" : 
			startDate.getDateMap().get("year") + "-" + (startDate.getDateMap().get("month").length() == 2 ? 
					startDate.getDateMap().get("month") : ("0" + startDate.getDateMap().get("month"))) + "-" + (startDate.getDateMap().get("day").length() == 2 ? 
							startDate.getDateMap().get("day") : ("0" + startDate.getDateMap().get("day")));
		searchParams.endDate = TextUtils.isEmpty(endDate.getContent()) ? "" : 
			endDate.getDateMap().get("year") + "-" + (endDate.getDateMap().get("month").length() == 2 ? 
					endDate.getDateMap().get("month") : ("0" + endDate.getDateMap().get("month"))) + "-" + (endDate.getDateMap().get("day").length() == 2 ? 
							endDate.getDateMap().get("day") : ("0" + endDate.getDateMap().get("day")));
		searchParams.picTypes = typeView.getSelectedIds();
		GetVolpListRequest request = new GetVolpListRequest(token, searchParams);
		new PhotoUploadTask(handler, request).start();
	}

	@Override
	protected void onDestroy() {
		adapter.release();
		super.onDestroy();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from request 1003 reloads the list, whatever resultCode is.
		if (requestCode == 1003) {
			listView.startRefresh();
		}
		
	}
}
