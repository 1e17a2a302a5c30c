/*
 * Shows one day's location records in four tabbed groups, taking the records from the static list
 * TrackerSummaryFragment.allLocations. onCreate calls initViews, which binds the views and
 * highlights the first tab, then loadData, which reads the "date" extra, splits the records into
 * four lists by status code, sorts each list and fills one shared StatusAdapter with the first
 * group. In onClick, a tab tap calls selectTab and swaps the adapter's rows for that tab's list,
 * or hides the list and shows the empty view when that list is empty. selectedIndex holds the
 * current tab, so tapping the current tab again only logs an analytics event.
 */
package com.wellavan.lightwork.tracker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightwork.tracker.model.TrackerLocation;

import java.util.ArrayList;
import java.util.Collections;

/**
* @Title: TrackerStatusDetailActivity.java 
* @Package com.wellavan.lightwork.tracker 
* @Description: 定位详情页面
*/
public class TrackerStatusDetailActivity extends WqBaseActivity implements View.OnClickListener{
	/**
	 * Set to this in onCreate; the adapter uses it to look up status labels and to load head
	 * images.
	 */
	private Context context;
	/**
	 * Read from the "date" extra in loadData, shown in the title and passed to the map screen as
	 * "userdate".
	 */
	private String date;
	/**
	 * Starts at 0, which matches no tab; initViews sets it to TAB_ERROR through selectTab before
	 * any click can arrive.
	 */
	private int selectedIndex = 0;
	/**
	 * Tab codes compared against selectedIndex in selectTab and onClick; loadData fills the
	 * adapter with the error list first, to match the TAB_ERROR selection made in initViews.
	 */
	private final int TAB_ERROR = 1,TAB_LESS = 2,TAB_NORMAL = 3,TAB_REFUSE = 4;
	/**
	 * loadData replaces this with the same list object the fragment holds, so the empty list
	 * created here is dropped and nothing is copied.
	 */
	private ArrayList<TrackerLocation> allLocations = new ArrayList<TrackerLocation>();
	/**
	 * Each of the four groups is filled once by countByStatus; this one takes records with status
	 * "1" or "8", and records whose status matches no group appear in no tab.
	 */
	private ArrayList<TrackerLocation> normalList = new ArrayList<TrackerLocation>();
	private ArrayList<TrackerLocation> errorList = new ArrayList<TrackerLocation>();
	private ArrayList<TrackerLocation> lessList = new ArrayList<TrackerLocation>();
	private ArrayList<TrackerLocation> refuseList = new ArrayList<TrackerLocation>();
	/**
	 * Created in loadData; the tab branches of onClick use it, so they depend on loadData having
	 * run.
	 */
	StatusAdapter adapter;
	
	public TrackerStatusDetailActivity(){
		
	}
	
	/**
	 * Holds its own list of rows: addItems copies element references into it, so clearing the
	 * adapter never empties the group lists it was filled from.
	 */
	public class StatusAdapter extends BaseAdapter{
		private ArrayList<TrackerLocation> items = new ArrayList<TrackerLocation>();
		
		public void clearItems(){
			items.clear();
		}
		
		/**
		 * Appends rather than replaces, so callers call clearItems first; otherwise rows from two
		 * tabs would be mixed.
		 */
		public void addItems(ArrayList<TrackerLocation> items){
			this.items.addAll(items);
		}
		
		public ArrayList<TrackerLocation> getItems(){
			return items;
		}
		
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot be used to tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A fresh row is inflated once and its child views are cached in a ViewHolder stored
			// as the row's tag; a recycled row reuses the cached views.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(TrackerStatusDetailActivity.this, R.layout.tracker_status_lv_item, null);
				holder.headImage = (CircleImageView)convertView.findViewById(R.id.tracker_status_item_head);
				holder.nameText = (TextView)convertView.findViewById(R.id.tracker_status_item_name);
				holder.departText = (TextView)convertView.findViewById(R.id.tracker_status_item_depart);
				holder.statusText = (TextView)convertView.findViewById(R.id.tracker_status_item_status);
				holder.bottomLine = convertView.findViewById(R.id.tracker_status_bottomline);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			TrackerLocation location = items.get(position);
			// Only the last row hides its divider; the else branch is needed because a recycled
			// row may have been the last row earlier and still have its divider hidden.
			if(position == items.size()-1){
				holder.bottomLine.setVisibility(View.GONE);
			}else{
				holder.bottomLine.setVisibility(View.VISIBLE);
			}
			holder.nameText.setText(location.name);
			holder.departText.setText(" (" + location.deptName + ")");
			String userId= location.id;
			holder.headImage.setTag(userId);
			
			StringUtils.loadImage(context, holder.headImage, location.picUrl);
			String status = "";
			// Maps the status code string to a label; for example "6" shows label_tracker_10, and
			// any code not listed, including null, shows location_exceptional.
			if("1".equals(location.status)){
				status = context.getString(R.string.label_tracker_14);
			}else if("2".equals(location.status)){
				status = context.getString(R.string.at_no_location);
			}else if("4".equals(location.status)){
				status = context.getString(R.string.not_open_locate_version);
			}else if("7".equals(location.status)){
				status = context.getString(R.string.location_service_overdue);
			}else if("8".equals(location.status)){
				status = context.getString(R.string.label_tracker_15);
			}else if("6".equals(location.status)){
				status = context.getString(R.string.label_tracker_10);
			}else if("5".equals(location.status)){
				status = context.getString(R.string.label_tracker_13);
			}else if("3".equals(location.status)){
				status = context.getString(R.string.label_tracker_11);
			}else{
				status = context.getString(R.string.location_exceptional);
			}
			holder.statusText.setText(status);
			return convertView;
		}
		
	}
	
	/**
	 * Cached child views of one list row, stored as that row's tag by getView.
	 */
	public class ViewHolder{
		public TextView nameText;
		public TextView departText;
		public CircleImageView headImage;
		public TextView statusText;
		public View bottomLine;
	}
	
	private ImageView backButton;
	private TextView titleText;
	private TextView rightText;
	private ListView listView;
	private NoNetView noNetView;
	private LinearLayout errorLayout;
	private TextView errorCountText;
	private TextView errorDescText;
	private ImageView errorUnderline;
	private LinearLayout lessLayout;
	private TextView lessCountText;
	private TextView lessDescText;
	private ImageView lessUnderline;
	private LinearLayout normalLayout;
	private TextView normalCountText;
	private TextView normalDescText;
	private ImageView normalUnderline;
	private LinearLayout refuseLayout;
	private TextView refuseCountText;
	private TextView refuseDescText;
	private ImageView refuseUnderline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		
		context = this;
		setContentView(R.layout.tracker_layout_status_detail);
		
		// initViews must come first, since loadData writes to the title, count and list views that
		// initViews binds.
		initViews();
		loadData();
	}
	
	/**
	 * Resets all four tabs to the unselected color with hidden underlines, then highlights only
	 * the tab for index; an index outside 1 to 4 leaves every tab unselected but is still stored.
	 * It changes only the tab look, not the list rows.
	 */
	private void selectTab(int index){
		selectedIndex = index;
		errorCountText.setTextColor(getResources().getColor(R.color.customer_color_333333));
		errorDescText.setTextColor(getResources().getColor(R.color.customer_color_333333));
		errorUnderline.setVisibility(View.INVISIBLE);
		lessCountText.setTextColor(getResources().getColor(R.color.customer_color_333333));
		lessDescText.setTextColor(getResources().getColor(R.color.customer_color_333333));
		lessUnderline.setVisibility(View.INVISIBLE);
		normalCountText.setTextColor(getResources().getColor(R.color.customer_color_333333));
		normalDescText.setTextColor(getResources().getColor(R.color.customer_color_333333));
		normalUnderline.setVisibility(View.INVISIBLE);
		refuseCountText.setTextColor(getResources().getColor(R.color.customer_color_333333));
		refuseDescText.setTextColor(getResources().getColor(R.color.customer_color_333333));
		refuseUnderline.setVisibility(View.INVISIBLE);
		switch(index){
		case TAB_ERROR:
			errorCountText.setTextColor(getResources().getColor(R.color.selected_item));
			errorDescText.setTextColor(getResources().getColor(R.color.selected_item));
			errorUnderline.setVisibility(View.VISIBLE);
			break;
		case TAB_LESS:
			lessCountText.setTextColor(getResources().getColor(R.color.selected_item));
			lessDescText.setTextColor(getResources().getColor(R.color.selected_item));
			lessUnderline.setVisibility(View.VISIBLE);
			break;
		case TAB_NORMAL:
			normalCountText.setTextColor(getResources().getColor(R.color.selected_item));
			normalDescText.setTextColor(getResources().getColor(R.color.selected_item));
			normalUnderline.setVisibility(View.VISIBLE);
			break;
		case TAB_REFUSE:
			refuseCountText.setTextColor(getResources().getColor(R.color.selected_item));
			refuseDescText.setTextColor(getResources().getColor(R.color.selected_item));
			refuseUnderline.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	public void initViews(){
		// The dialog opened here is closed at the end of loadData, which runs right after this
		// method in onCreate.
		showProgressDialog("");
		noNetView = (NoNetView) findViewById(R.id.tracker_summary_detail_nnv_view);
		// This view doubles as the empty state, shown whenever the selected tab's list has no
		// records.
		noNetView.setMsg(getString(R.string.no_data), false);
		backButton = (ImageView)findViewById(R.id.cm_topbar_img_left);
		backButton.setOnClickListener(this);
		
		titleText = (TextView)findViewById(R.id.cm_topbar_tv_center);
		listView = (ListView)findViewById(R.id.tracker_status_lv);
		rightText = (TextView)findViewById(R.id.cm_topbar_tv_right);
		rightText.setVisibility(View.GONE);
		// Each tab's layout and all three of its child views get this activity as click listener,
		// so a tap anywhere on a tab reaches the same case in onClick.
		errorLayout = (LinearLayout)findViewById(R.id.tracker_summary_detail_error);
		errorLayout.setOnClickListener(this);
		errorCountText = (TextView)findViewById(R.id.tracker_summary_detail_error_count);
		errorCountText.setOnClickListener(this);
		errorDescText = (TextView)findViewById(R.id.tracker_summary_detail_error_desc);
		errorDescText.setOnClickListener(this);
		errorUnderline = (ImageView)findViewById(R.id.tracker_summary_detail_error_underline);
		errorUnderline.setOnClickListener(this);
		
		lessLayout = (LinearLayout)findViewById(R.id.tracker_summary_detail_less);
		lessLayout.setOnClickListener(this);
		lessCountText = (TextView)findViewById(R.id.tracker_summary_detail_less_count);
		lessCountText.setOnClickListener(this);
		lessDescText = (TextView)findViewById(R.id.tracker_summary_detail_less_desc);
		lessDescText.setOnClickListener(this);
		lessUnderline = (ImageView)findViewById(R.id.tracker_summary_detail_less_underline);
		lessUnderline.setOnClickListener(this);
		
		normalLayout = (LinearLayout)findViewById(R.id.tracker_summary_detail_normal);
		normalLayout.setOnClickListener(this);
		normalCountText = (TextView)findViewById(R.id.tracker_summary_detail_normal_count);
		normalCountText.setOnClickListener(this);
		normalDescText = (TextView)findViewById(R.id.tracker_summary_detail_normal_desc);
		normalDescText.setOnClickListener(this);
		normalUnderline = (ImageView)findViewById(R.id.tracker_summary_detail_normal_underline);
		normalUnderline.setOnClickListener(this);
		
		refuseLayout = (LinearLayout)findViewById(R.id.tracker_summary_detail_refuse);
		refuseLayout.setOnClickListener(this);
		refuseCountText = (TextView)findViewById(R.id.tracker_summary_detail_refuse_count);
		refuseCountText.setOnClickListener(this);
		refuseDescText = (TextView)findViewById(R.id.tracker_summary_detail_refuse_desc);
		refuseDescText.setOnClickListener(this);
		refuseUnderline = (ImageView)findViewById(R.id.tracker_summary_detail_refuse_underline);
		refuseUnderline.setOnClickListener(this);
		
		// Marks the error tab as selected, matching the error list that loadData puts in the
		// adapter first.
		selectTab(TAB_ERROR);
	}

	@Override
	public void onClick(View v) {
		
		// Each group of four view ids stands for one tab; the analytics event is logged on every
		// tap, even on the tab already selected.
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
			back();
			break;
		case R.id.tracker_summary_detail_error:
		case R.id.tracker_summary_detail_error_count:
		case R.id.tracker_summary_detail_error_desc:
		case R.id.tracker_summary_detail_error_underline:
			MobclickAgent.onEvent(this, "locSummary_errorClick");
			// Skips the reload when the tab is already selected; for example, tapping the error
			// tab right after launch only logs the event.
			if(selectedIndex != TAB_ERROR){
				selectTab(TAB_ERROR);
				if(errorList.size() > 0){
					listView.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
					// Clear and add together replace the rows, and notifyDataSetChanged makes the
					// list redraw with them.
					adapter.clearItems();
					adapter.addItems(errorList);
					adapter.notifyDataSetChanged();
				}else{
					// When the new tab's list is empty the adapter keeps the previous tab's rows;
					// they are only hidden behind the empty view.
					listView.setVisibility(View.GONE);
					noNetView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.tracker_summary_detail_less:
		case R.id.tracker_summary_detail_less_count:
		case R.id.tracker_summary_detail_less_desc:
		case R.id.tracker_summary_detail_less_underline:
			MobclickAgent.onEvent(this, "locSummary_lessClick");
			if(selectedIndex != TAB_LESS){
				selectTab(TAB_LESS);
				if(lessList.size() > 0){
					listView.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
					adapter.clearItems();
					adapter.addItems(lessList);
					adapter.notifyDataSetChanged();
				}else{
					listView.setVisibility(View.GONE);
					noNetView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.tracker_summary_detail_normal:
		case R.id.tracker_summary_detail_normal_count:
		case R.id.tracker_summary_detail_normal_desc:
		case R.id.tracker_summary_detail_normal_underline:
			MobclickAgent.onEvent(this, "locSummary_normalClick");
			if(selectedIndex != TAB_NORMAL){
				selectTab(TAB_NORMAL);
				if(normalList.size() > 0){
					listView.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
					adapter.clearItems();
					adapter.addItems(normalList);
					adapter.notifyDataSetChanged();
				}else{
					listView.setVisibility(View.GONE);
					noNetView.setVisibility(View.VISIBLE);
				}
			}
			break;
		case R.id.tracker_summary_detail_refuse:
		case R.id.tracker_summary_detail_refuse_count:
		case R.id.tracker_summary_detail_refuse_desc:
		case R.id.tracker_summary_detail_refuse_underline:
			MobclickAgent.onEvent(this, "locSummary_notOpenClick");
			if(selectedIndex != TAB_REFUSE){
				selectTab(TAB_REFUSE);
				if(refuseList.size() > 0){
					listView.setVisibility(View.VISIBLE);
					noNetView.setVisibility(View.GONE);
					adapter.clearItems();
					adapter.addItems(refuseList);
					adapter.notifyDataSetChanged();
				}else{
					listView.setVisibility(View.GONE);
					noNetView.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}
	
	public void loadData(){
		date = getIntent().getStringExtra("date");


		// With no "date" extra, getStringExtra returns null and the title starts with the text
		// "null".
		titleText.setText(date + " " + getString(R.string.status_info));
		
		// Reads the fragment's static list directly, so this screen shows whatever that list holds
		// when it opens.
		allLocations = TrackerSummaryFragment.allLocations;

		// With no records, countByStatus is skipped, and the four count texts keep whatever the
		// layout gives them.
		if(allLocations.size() > 0){
			countByStatus();
		}
		// Each group is sorted before any of it reaches the adapter, so every tab shows its rows
		// in its comparator's order.
		Collections.sort(normalList, new NormalCharSortComparator(this));
		Collections.sort(errorList, new ErrorCharSortComparator(this));
		Collections.sort(lessList, new LessCharSortComparator(this));
		Collections.sort(refuseList, new RefuseCharSortComparator(this));
		
		// The adapter starts with the error list, matching the tab highlighted in initViews.
		adapter = new StatusAdapter();
		adapter.clearItems();
		adapter.addItems(errorList);
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new StatusDetailItemClickListener(this));
		
		// Same visibility choice as a tab switch: show the list when the error group has rows,
		// otherwise show the empty view.
		if(errorList.size() > 0){
			listView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
		}
		
		dismissProgressDialog();
	}
	
	/**
	 * Opens the map screen for one record; isSingle is true only when the record's id equals the
	 * logged-in user's id, and a null record opens the map with none of the user extras.
	 */
	void openMap(TrackerLocation location){
		Intent intent = new Intent(this, TrackerMapActivity.class);
		if(location != null){
			String userId = LoginConfig.getInstance().getPersonUserId(this);
			if(userId.equals(location.id)){
				intent.putExtra("isSingle", true);
			}else{
				intent.putExtra("isSingle", false);
			}
			intent.putExtra("userid", location.id);
			intent.putExtra("username", location.name);
			intent.putExtra("userdate", date);
			intent.putExtra("phonenum", location.mobile);
		}
		startActivity(intent);
		// Slide animation for the new screen coming in from the right.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	/**
	 * 按定位状态分类
	 */
	private void countByStatus(){
	    // For example, statuses "6", "1", "8", "3" give an error count of 1, a normal count of 2,
	    // and 0 for the other two, while "3" lands in no group. The group lists are never cleared
	    // here, so a second call would add every record again.
	    for(TrackerLocation l : allLocations){
	    	if("6".equals(l.status)){
	    		errorList.add(l);
	    	}else if("5".equals(l.status)){
	    		lessList.add(l);
	    	}else if("1".equals(l.status)){
	    		normalList.add(l);
	    	}else if("8".equals(l.status)){
	    		normalList.add(l);
	    	}else if("4".equals(l.status)){
	    		refuseList.add(l);
	    	}
	    }
	    // The counts are written only here, so they reflect the split done in this single pass
	    // over allLocations.
	    errorCountText.setText(String.valueOf(errorList.size()));
	    lessCountText.setText(String.valueOf(lessList.size()));
	    normalCountText.setText(String.valueOf(normalList.size()));
	    refuseCountText.setText(String.valueOf(refuseList.size()));
	}
}
