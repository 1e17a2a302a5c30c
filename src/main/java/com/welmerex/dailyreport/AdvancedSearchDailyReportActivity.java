/*
 * Lets the user set advanced filters for a daily-report search (department, duty, publisher, date
 * range, keyword and report types) and returns them to the caller as a RequestParams in the result
 * intent. onCreate builds the handler first. initData then computes the default dates and duty
 * options, initViews fills the fields from SearchDailyReportActivity.lastSearch or those defaults,
 * and restoreTypeTags re-selects the saved type buttons. Pickers open with startActivityForResult
 * and reply in onActivityResult, except the department picker, whose reply arrives through
 * EventCenter in update. Chosen ids live in each view's tag as comma-separated strings, dates as
 * DateTag objects and type states as "select"/"unselect" tags; submitSearch reads them all and
 * saves the result as lastSearch.
 */
package com.welmerex.dailyreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welmerex.dailyreport.entity.ExtendedOption;
import com.welmerex.dailyreport.entity.RequestParams;
import com.welmerex.dailyreport.net.RequestThread;
import com.welmerex.dailyreport.net.request.PositionRequest;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.share.model.DepartmentItem;
import com.wellavan.lightapp.kehu.share.model.Employee;
import com.wellavan.lightapp.view.DatePickerDialog;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;
import com.wellavan.lightwork.directory.DirectoryDepartmentSelectMultiModeActivity;
import com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity;
import com.wellavan.lightwork.directory.select.DirectoryParams;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * 高级搜索日志
 */

public class AdvancedSearchDailyReportActivity extends WqBaseActivity implements
		Observer {

	private TextView departmentView; // 部门

	private TextView dutyView; // 职务

	private TextView publisherView; // 发布人

	private TextView startDateView; // 开始时间

	private TextView endDateView; // 结束时间

	private EditText keywordView; // 关键字

	private View dailyBtn; // 日志

	private View weekBtn; // 周报

	private View monthBtn; // 月报

	private View bfBtn; // bf

	private View shareBtn; // 分享

	private View photoBtn; // 照片

	private View customerBtn; // 客户
	
	private Context context;
	
	private String defaultStartDate;

	private String defaultEndDate;

	/**
	 * One key per process, shared by every instance of this activity; it is handed to the
	 * department picker as observerKey and compared in update to recognise that picker's reply.
	 */
	private static final String sessionId = UUID.randomUUID().toString();

	/**
	 * Created by initHandler in onCreate before any request can start; loadDuties gives it to
	 * RequestThread for the duty-list reply.
	 */
	private Handler handler;
	
	/**
	 * Duty options shown by showDutyDialog, taken from the launching intent's positionList extra;
	 * an empty list makes onDutyClick load them instead.
	 */
	List positionList ;

	/**
	 * Tags are first inverted (saved codes get "unselect", the rest "select") and each button is
	 * then toggled once, so saved types end selected and others unselected. Toggling dailyBtn
	 * first matters because toggleType will not turn off the last selected button: for saved
	 * "1,5", daily and week flip on before month is checked, so month and the rest flip off. If no
	 * saved code is recognised, every toggle but the last turns off, and only customerBtn, toggled
	 * last, stays selected.
	 */
	private void restoreTypeTags() {
		if (SearchDailyReportActivity.lastSearch != null) {
			String t = SearchDailyReportActivity.lastSearch.types; // type
			// A blank saved list returns early, before any tag is touched, so the buttons keep
			// whatever tags they had.
			if (t == null || TextUtils.isEmpty(t.trim())) {
				return;
			}
			String[] arr = t.trim().split(",");
			dailyBtn.setTag("select");
			weekBtn.setTag("select");
			monthBtn.setTag("select");
			shareBtn.setTag("select");
			bfBtn.setTag("select");
			customerBtn.setTag("select");
			photoBtn.setTag("select");

			for (String index : arr) {
				if ("1".equals(index)) {
					dailyBtn.setTag("unselect");
				} else if ("5".equals(index)) {
					weekBtn.setTag("unselect");
				} else if ("6".equals(index)) {
					monthBtn.setTag("unselect");
				} else if ("2".equals(index)) {
					shareBtn.setTag("unselect");
				} else if ("4".equals(index)) {
					bfBtn.setTag("unselect");
				} else if ("100".equals(index)) {
					customerBtn.setTag("unselect");
				} else if ("101".equals(index)) {
					photoBtn.setTag("unselect");
				}
			}
			toggleType(dailyBtn);
			toggleType(weekBtn);
			toggleType(monthBtn);
			toggleType(bfBtn);
			toggleType(shareBtn);
			toggleType(photoBtn);
			toggleType(customerBtn);
		}
	}

	private void toggleType(View v) {
		
		// Buttons that carry no tag yet are ignored and keep their look.
		if (v.getTag()==null) {
			return;
		}

		// A selected button is turned off unless all six other type buttons are already
		// unselected, so the last selected type cannot be cleared here; an unselected button is
		// always switched on.
		if ("select".equals(v.getTag().toString())) {
			boolean flag = false;
			if (v == dailyBtn) {
				if ("unselect".equals(weekBtn.getTag().toString())
						&& "unselect".equals(monthBtn.getTag().toString())
						&& "unselect".equals(bfBtn.getTag().toString())
						&& "unselect".equals(shareBtn.getTag().toString())
						&& "unselect".equals(customerBtn.getTag().toString())
						&& "unselect".equals(photoBtn.getTag().toString())) {
					flag = true;
				}
			} else if (v == weekBtn) {
				if ("unselect".equals(dailyBtn.getTag().toString())
						&& "unselect".equals(monthBtn.getTag().toString())
						&& "unselect".equals(bfBtn.getTag().toString())
						&& "unselect".equals(shareBtn.getTag().toString())
						&& "unselect".equals(customerBtn.getTag().toString())
						&& "unselect".equals(photoBtn.getTag().toString())) {
					flag = true;
				}
			} else if (v == monthBtn) {
				if ("unselect".equals(dailyBtn.getTag().toString())
						&& "unselect".equals(weekBtn.getTag().toString())
						&& "unselect".equals(bfBtn.getTag().toString())
						&& "unselect".equals(shareBtn.getTag().toString())
						&& "unselect".equals(customerBtn.getTag().toString())
						&& "unselect".equals(photoBtn.getTag().toString())) {
					flag = true;
				}
			} else if (v == bfBtn) {
				if ("unselect".equals(dailyBtn.getTag().toString())
						&& "unselect".equals(weekBtn.getTag().toString())
						&& "unselect".equals(monthBtn.getTag().toString())
						&& "unselect".equals(shareBtn.getTag().toString())
						&& "unselect".equals(customerBtn.getTag().toString())
						&& "unselect".equals(photoBtn.getTag().toString())) {
					flag = true;
				}
			} else if (v == shareBtn) {
				if ("unselect".equals(dailyBtn.getTag().toString())
						&& "unselect".equals(weekBtn.getTag().toString())
						&& "unselect".equals(monthBtn.getTag().toString())
						&& "unselect".equals(bfBtn.getTag().toString())
						&& "unselect".equals(customerBtn.getTag().toString())
						&& "unselect".equals(photoBtn.getTag().toString())) {
					flag = true;
				}
			} else if (v == customerBtn) {
				if ("unselect".equals(dailyBtn.getTag().toString())
						&& "unselect".equals(weekBtn.getTag().toString())
						&& "unselect".equals(monthBtn.getTag().toString())
						&& "unselect".equals(bfBtn.getTag().toString())
						&& "unselect".equals(shareBtn.getTag().toString())
						&& "unselect".equals(photoBtn.getTag().toString())) {
					flag = true;
				}
			} else if (v == photoBtn) {
				if ("unselect".equals(dailyBtn.getTag().toString())
						&& "unselect".equals(weekBtn.getTag().toString())
						&& "unselect".equals(monthBtn.getTag().toString())
						&& "unselect".equals(bfBtn.getTag().toString())
						&& "unselect".equals(customerBtn.getTag().toString())
						&& "unselect".equals(shareBtn.getTag().toString())) {
					flag = true;
				}
			}

			// flag is true only when v is the sole selected type, in which case it is left
			// unchanged.
			if (!flag) {
				v.setTag("unselect");
				((Button) v).setTextColor(Color.parseColor("#999999"));
				v.setBackgroundResource(R.drawable.daily_type_unselect);
			}
		} else if ("unselect".equals(v.getTag().toString())) {
			v.setTag("select");
			((Button) v).setTextColor(Color.parseColor("#FF9103"));
			v.setBackgroundResource(R.drawable.daily_type_select);
		}
	}

	// 设置时间
	private void applyDate(TextView mTextView, Intent data) {
		// Reads the picker's year, month and day extras, with month counted from 1 and -1 when an
		// extra is missing. The new date is checked against the other end of the range: a start
		// after the end, or an end before the start, shows a toast and keeps the old value; equal
		// dates pass because after is strict.
		DateTag dt = new DateTag(this);
		dt.year = data.getIntExtra("year", -1);
		dt.month = data.getIntExtra("month", -1);
		dt.day = data.getIntExtra("day", -1);
		boolean flag = false;

		if (mTextView == endDateView) {
			DateTag d1 = (DateTag) startDateView.getTag();
			// GregorianCalendar counts months from 0, hence month - 1; both date views must
			// already hold a DateTag, which initViews sets.
			Calendar cal1 = new GregorianCalendar(d1.year, d1.month - 1, d1.day);

			Calendar cal2 = new GregorianCalendar(dt.year, dt.month - 1, dt.day);
			if (cal1.after(cal2)) {
				flag = true;
			}
		} else if (mTextView == startDateView) {
			DateTag d1 = (DateTag) endDateView.getTag();
			Calendar cal1 = new GregorianCalendar(d1.year, d1.month - 1, d1.day);

			Calendar cal2 = new GregorianCalendar(dt.year, dt.month - 1, dt.day);
			if (cal2.after(cal1)) {
				flag = true;
			}
		}

		if (flag) {
			ToastUtil.show(context,getString(R.string.time_check_1));
			return;
		}

		// Single-digit parts are padded to match the yyyy-MM-dd form that initViews and toDateTag
		// parse: month 3 becomes "03", while 12 stays "12".
		String y = "" + data.getIntExtra("year", -1);
		String m = "" + data.getIntExtra("month", -1);
		if (m.length() < 2) {
			m = "0" + m;
		}
		String d = "" + data.getIntExtra("day", -1);
		if (d.length() < 2) {
			d = "0" + d;
		}

		mTextView.setText(y + "-" + m + "-" + d);
		// Text and tag are updated together so later range checks and the next picker launch see
		// this date.
		mTextView.setTag(dt);
	}

	private void setHeaderTitle(String str) {
		TextView tv = (TextView) findViewById(R.id.cuslogin_header_title);
		if (tv != null) {
			tv.setText(str);
		}
	}
	
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		positionList = (List) getIntent().getSerializableExtra("positionList");
		if (positionList == null) {
			positionList = new ArrayList();
		}
		// "2000-08-20"
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		// 10 * 24 * 60 * 60 * 1000 is 864,000,000 ms, ten days, which still fits in an int before
		// it is subtracted from the long time. Locale.ENGLISH keeps the digits ASCII so
		// Integer.parseInt can read them back later.
		defaultStartDate = sdf.format(new Date(System.currentTimeMillis() - 10 * 24 * 60
				* 60 * 1000));// 默认开始时间为十天前
		defaultEndDate = sdf.format(new Date(System.currentTimeMillis()));// 默认结束时间为当前时间
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		departmentView = (TextView) findViewById(R.id.tvDep);
		dutyView = (TextView) findViewById(R.id.tvDuty);
		publisherView = (TextView) findViewById(R.id.tvPublisher);
		startDateView = (TextView) findViewById(R.id.tvTimeS);
		endDateView = (TextView) findViewById(R.id.tvTimeE);
		keywordView = (EditText) findViewById(R.id.etKeyword);

		dailyBtn = findViewById(R.id.btn_daily);
		weekBtn = findViewById(R.id.btn_week);
		monthBtn = findViewById(R.id.btn_month);
		shareBtn = findViewById(R.id.btn_share);
		bfBtn = findViewById(R.id.btn_bf);
		photoBtn = findViewById(R.id.btn_photo);
		customerBtn = findViewById(R.id.btn_customer);

		// lastSearch is a static on SearchDailyReportActivity, so the filters survive between
		// openings of this screen until resetFilters clears it. Only non-empty saved values
		// replace what the layout shows.
		if (SearchDailyReportActivity.lastSearch == null) {// 第一次使用控件
			startDateView.setText(defaultStartDate);
			endDateView.setText(defaultEndDate);
		} else {// 非第一次使用控件
			if (!TextUtils.isEmpty(SearchDailyReportActivity.lastSearch.departmentNames)) {
				departmentView.setText(SearchDailyReportActivity.lastSearch.departmentNames);
				departmentView.setTag(SearchDailyReportActivity.lastSearch.departmentIds);
			}
			if (!TextUtils.isEmpty(SearchDailyReportActivity.lastSearch.dutyNames)) {
				dutyView.setText(SearchDailyReportActivity.lastSearch.dutyNames);
				dutyView.setTag(SearchDailyReportActivity.lastSearch.dutyIds);
			}
			if (!TextUtils.isEmpty(SearchDailyReportActivity.lastSearch.publisherNames)) {
				publisherView.setText(SearchDailyReportActivity.lastSearch.publisherNames);
				publisherView.setTag(SearchDailyReportActivity.lastSearch.publisherIds);
			}
			if (!TextUtils.isEmpty(SearchDailyReportActivity.lastSearch.startDate)) {
				startDateView.setText(SearchDailyReportActivity.lastSearch.startDate);
			}
			if (!TextUtils.isEmpty(SearchDailyReportActivity.lastSearch.endDate)) {
				endDateView.setText(SearchDailyReportActivity.lastSearch.endDate);
			}
			if (!TextUtils.isEmpty(SearchDailyReportActivity.lastSearch.keyword)) {
				keywordView.setText(SearchDailyReportActivity.lastSearch.keyword);
			}
		}

		// Dates are mirrored into DateTag tags, which applyDate and the date pickers read; the
		// text must be yyyy-MM-dd or split and parseInt throw here.
		String s = startDateView.getText().toString();
		String[] arr = s.split("-");
		DateTag start = new DateTag(this);
		start.year = Integer.parseInt(arr[0]);
		start.month = Integer.parseInt(arr[1]);
		start.day = Integer.parseInt(arr[2]);
		startDateView.setTag(start);

		s = endDateView.getText().toString();
		arr = s.split("-");
		DateTag end = new DateTag(this);
		end.year = Integer.parseInt(arr[0]);
		end.month = Integer.parseInt(arr[1]);
		end.day = Integer.parseInt(arr[2]);
		endDateView.setTag(end);
	}

	/**
	 * 打开作者选择页面	
	 */
	private void openPublisherSelect(String users){
		// users is the publisher tag's comma-separated id string, passed as preselected ids; the
		// reply comes back under request code 40963.
		Intent it = new Intent(this, DirectorySelectMultiModeActivity.class);
		DirectoryParams params = new DirectoryParams();
		params.title = getString(R.string.label_daily_20);
		params.subTitle = getString(R.string.label_daily_20);
		params.selectedIds = users;
		it.putExtra("param", params);
		startActivityForResult(it, 40963);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	private void submitSearch(){
		RequestParams params = new RequestParams();
		params.page = "1";
		// Names are copied from the view text even when it is still a placeholder; ids come from
		// tags and are null when nothing was chosen.
		params.keyword = keywordView.getText().toString();
		params.departmentNames = departmentView.getText().toString();
		params.departmentIds = departmentView.getTag() == null ? null : departmentView
				.getTag().toString();
		params.dutyNames = dutyView.getText().toString();
		params.dutyIds = dutyView.getTag() == null ? null : dutyView.getTag()
				.toString();
		params.publisherNames = publisherView.getText().toString();
		params.publisherIds = publisherView.getTag() == null ? null : publisherView.getTag().toString();
		params.startDate = startDateView.getText().toString();
		params.endDate = endDateView.getText().toString();
		params.types = buildTypeString();
		
		// Saved before returning so the next opening of this screen, and restoreTypeTags, start
		// from these filters.
		SearchDailyReportActivity.lastSearch = params;

		Intent intent = new Intent();
		intent.putExtra("blog", params);
		intent.putExtra("isAdvanced", true);
		// The caller receives the filters under "blog" with "isAdvanced" set to true.
		setResult(Activity.RESULT_OK, intent);
		back();
	}

	private String buildTypeString(){
		
		//拼接选中的日志类型（1: 日报，2: 分享，4: bf，5: 周报, 6: 月报,100:客户,101:照片）
		String types = "";
		// Codes are appended in the fixed order 1, 5, 6, 2, 4, 100, 101, whatever order the
		// buttons were tapped in.
		if("select".equals(dailyBtn.getTag().toString())){
			types += "1,";
		}
		if("select".equals(weekBtn.getTag().toString())){
			types += "5,";
		}
		if("select".equals(monthBtn.getTag().toString())){
			types += "6,";
		}
		if("select".equals(shareBtn.getTag().toString())){
			types += "2,";
		}
		if("select".equals(bfBtn.getTag().toString())){
			types += "4,";
		}
		if("select".equals(customerBtn.getTag().toString())){
			types += "100,";
		}
		if("select".equals(photoBtn.getTag().toString())){
			types += "101,";
		}
		
		// With daily and share selected the string is "1,2," and the trailing comma is cut to give
		// "1,2"; with nothing selected the result is null rather than an empty string.
		if (types.endsWith(",")) {
			types = types.substring(0, types.lastIndexOf(","));
		}else {
			types = null;
		}
		
		return types;
		
	}

	private void onDutyClick() {
		// Cached options go straight to the dialog; an empty cache triggers a fetch whose reply
		// reaches handler.
		if (positionList == null || positionList.size() == 0) {
			loadDuties();  //获取职务列表
		} else {
			showDutyDialog();
		}
	}
	
	// 获取职务信息
	private void loadDuties() {
		// The progress dialog is shown before the request thread starts; the thread's outcome is
		// delivered to handler.
		showProgressDialog("");
		String url = "";
		PositionRequest request = new PositionRequest(url);
		RequestThread t = new RequestThread(handler, request);
		t.start();
	}
	
	final void showDutyDialog() {
		// An empty option list only shows a toast and opens nothing.
		if (positionList == null || positionList.size() == 0) {
			ToastUtil.show(this, getString(R.string.label_daily_18));
		} else {
			List selects = new ArrayList();
			// Ids already in dutyView's tag are split on commas after trimming and passed as the
			// preselected entries.
			if (dutyView != null && dutyView.getTag() != null
					&& !TextUtils.isEmpty(dutyView.getTag().toString().trim())) {
				String[] eids = dutyView.getTag().toString().trim().split(",");
				for(String eid : eids){
					selects.add(eid);
				}
			}

			Intent it = new Intent(this, SimpleSelectMultActivity.class);
			it.putExtra("list",(Serializable) positionList);
			it.putExtra("selected", (Serializable) selects);
			it.putExtra("title", getString(R.string.label_daily_19));
			// Launched with request code 0; onActivityResult recognises this list's reply by
			// result code 40964 instead.
			startActivityForResult(it, 0);
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		}

	}
	
	private void openDepartmentSelect(){
		Intent it = new Intent(this, DirectoryDepartmentSelectMultiModeActivity.class);
		DirectoryParams params = new DirectoryParams();
		params.title = getString(R.string.label_daily_17);
		params.subTitle = getString(R.string.label_daily_17);
		params.multiSelect = true;
		params.includeChildren = true;
		// The picker reports back through EventCenter with this key, and update ignores messages
		// carrying any other key.
		params.observerKey = sessionId;

		if (departmentView.getTag() != null) {
			params.selectedIds = departmentView.getTag().toString();
		}

		it.putExtra("param", params);
		startActivityForResult(it, 40962);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

		// Registered after launching; update removes the registration once the matching reply
		// arrives.
		EventCenter.getInstance().addObserver(this);
	}
	
	// 重置搜索
	private void resetFilters() {
		// Restores placeholder text and clears the id tags. It also rebuilds the DateTag tags with
		// the ten-day defaults so range checks match the shown dates, and clears lastSearch so the
		// next opening starts fresh. Type buttons keep their current selection.
		keywordView.setText("");
		departmentView.setText(getString(R.string.daily_department_input));
		departmentView.setTag(null);
		dutyView.setText(getString(R.string.daily_profession_input));
		dutyView.setTag(null);
		publisherView.setText(getString(R.string.daily_author_input));
		publisherView.setTag(null);
		startDateView.setText(defaultStartDate);
		startDateView.setTag(toDateTag(defaultStartDate));
		endDateView.setText(defaultEndDate);
		endDateView.setTag(toDateTag(defaultEndDate));
		SearchDailyReportActivity.lastSearch = null;
	}

	// Parses a yyyy-MM-dd string into a DateTag.
	private DateTag toDateTag(String s) {
		// Expects exactly three dash-separated numbers; any other text throws from parseInt or
		// from the array index.
		String[] arr = s.split("-");
		DateTag dt = new DateTag(this);
		dt.year = Integer.parseInt(arr[0]);
		dt.month = Integer.parseInt(arr[1]);
		dt.day = Integer.parseInt(arr[2]);
		return dt;
	}
	
	private void initHandler() {
		handler = new ResultHandler(this);
	}

	/**
	 * Header click handler: only the left header button acts, closing the screen through back.
	 */
	public void HeadOnClick(View v) {
		switch (v.getId()) {
		case R.id.cuslogin_header_left:
			back();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Dispatch is on resultCode first. RESULT_OK replies are told apart by request code (40963
		// publisher, 40965 start date, 40966 end date), while the duty list replies with result
		// code 40964.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if (requestCode == 40963) { // 发布人
				// With more than one employee, the label is the first name plus label_daily_13,
				// the count and label_daily_14. Ids are comma-joined, so employees with ids 7, 8
				// and 9 give the tag "7,8,9". An empty selection shows the placeholder and sets
				// the tag to null.
				Bundle bundle = data.getExtras();
				ArrayList<Employee> selectEmpList = (ArrayList<Employee>) bundle
						.getSerializable("emps");
				if (selectEmpList != null) {
					String str = "";
					String result = "";
					for (int i = 0; i < selectEmpList.size(); i++) {
						if (i == 0) {
							result = selectEmpList.get(i).name;
						}
						str += selectEmpList.get(i).id + ",";
					}

					if (selectEmpList.size() > 1) {
						result += getString(R.string.label_daily_13) + selectEmpList.size()
								+ getString(R.string.label_daily_14);
					}

					if (str.endsWith(",")) {
						str = str.substring(0, str.lastIndexOf(","));
					}

					if (TextUtils.isEmpty(result)) {
						result = getString(R.string.daily_author_input);
					}

					if (TextUtils.isEmpty(str)) {
						str = null;
					}

					publisherView.setText(result);
					publisherView.setTag(str); //将来传值
				}
			} else if (requestCode == 40965) {
				applyDate(startDateView, data);
			} else if (requestCode == 40966) {
				applyDate(endDateView, data);
			}
			break;
		case 40964:
			// Each item is an ExtendedOption. The label uses the same first-name-plus-count
			// pattern, with label_daily_15, and the ids are comma-joined into dutyView's tag, or
			// null when none came back.
			if (data.getSerializableExtra("data") != null) {
				List resultList = (List) data.getSerializableExtra("data");

				String idStr = "";
				String name = "";
				String grade = "";

				for (int i = 0; resultList != null && i < resultList.size(); i++) {

					if (i == 0) {
						name = ((ExtendedOption) resultList.get(i)).name;
					}

					idStr += ((ExtendedOption) resultList.get(i)).id + ",";
					grade += ((ExtendedOption) resultList.get(i)).grade + ",";
				}

				if (resultList != null && resultList.size() > 1) {
					name += getString(R.string.label_daily_13) + resultList.size()
							+ getString(R.string.label_daily_15);
				}

				if (idStr.endsWith(",")) {
					idStr = idStr.substring(0, idStr.lastIndexOf(","));
				}

				if (TextUtils.isEmpty(name)) {
					name = getString(R.string.daily_profession_input);
				}

				if (TextUtils.isEmpty(idStr)) {
					idStr = null;
				}

				if (TextUtils.isEmpty(name)) {
					name = getString(R.string.daily_profession_input);
				}

				if (TextUtils.isEmpty(idStr)) {
					idStr = null;
				}

				dutyView.setText(name);
				dutyView.setTag(idStr);
			}
			break;
		default:
			break;
		}
	}
	
	
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvDep:
			openDepartmentSelect();
			break;
		case R.id.tvDuty:
			onDutyClick();
			break;
		case R.id.tvPublisher:
			openPublisherSelect(v.getTag() == null ? null : v.getTag()
					.toString());
			break;
		case R.id.tvTimeS:
			// The picker is seeded from the current DateTag so it opens on the shown date; its
			// reply under 40965 goes to applyDate for the start view.
			Intent s = new Intent(context, DatePickerDialog.class);
			if (startDateView.getTag() != null) {
				DateTag dt = (DateTag) startDateView.getTag();
				s.putExtra("year", dt.year);
				s.putExtra("month", dt.month);
				s.putExtra("day", dt.day);
			}

			startActivityForResult(s, 40965); // 开始时间设置
			break;
		case R.id.tvTimeE:
			// Same as the start date, but request code 40966 routes the reply to applyDate for the
			// end view.
			Intent ee = new Intent(context, DatePickerDialog.class);
			if (endDateView.getTag() != null) {
				DateTag dt = (DateTag) endDateView.getTag();
				ee.putExtra("year", dt.year);
				ee.putExtra("month", dt.month);
				ee.putExtra("day", dt.day);
			}

			startActivityForResult(ee, 40966); // 结束时间设置
			break;

		case R.id.btn_daily:
			// Every type button goes through toggleType, which decides only from the tags.
			toggleType(v);
			break;

		case R.id.btn_week:
			toggleType(v);
			break;

		case R.id.btn_month:
			toggleType(v);
			break;
		case R.id.btn_share:
			toggleType(v);
			break;
		case R.id.btn_bf:
			toggleType(v);
			break;
		case R.id.btn_photo:
			toggleType(v);
			break;
		case R.id.btn_customer:
			toggleType(v);
			break;
			
			case R.id.btnClear: //重置
				resetFilters();
				break;
			case R.id.btnOk: 
				submitSearch();//搜索日志
				break;
			case R.id.btnCancel:
				back();//取消
				break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.advanced_daily_search_dailyreport); // 设置布局
		// Order matters: handler must exist before any duty request, and initData fills the
		// defaults and positionList that initViews reads. restoreTypeTags needs the buttons found
		// by initViews.
		initHandler();
		
		initData();
		initViews();

		setHeaderTitle(getString(R.string.label_daily_16));

		restoreTypeTags(); // 记住上次选择的日志类型
	}

	// 选择部门后的返回结果
	@Override
	public void update(Observable observable, Object data) {
		// Only an EventMessage whose key equals sessionId is handled, and the observer is then
		// removed, so one department reply is taken per openDepartmentSelect call.
		if (data instanceof EventMessage) {
			EventMessage em = (EventMessage) data;
			if (!sessionId.equals((em).key))
				return;
			EventCenter.getInstance().deleteObserver(this);

			if (em.data instanceof HashMap) {
				// The selection arrives as DepartmentItem objects under selectDepList. The label
				// is the first name plus label_daily_13, the count and label_daily_21 when several
				// are chosen, and ids are comma-joined into the tag, or null when the list is
				// empty.
				HashMap hm = (HashMap) em.data;
				if (hm.containsKey("selectDepList") && hm.get("selectDepList")!=null) {
					List list = (List) hm.get("selectDepList");

					String str = "";
					String result = "";
					for (int i = 0; i < list.size(); i++) {
						if (i == 0) {
							result = ((DepartmentItem) list.get(i)).name;
						}
						str += ((DepartmentItem) list.get(i)).id + ",";
					}

					if (list.size() > 1) {
						result += getString(R.string.label_daily_13) + list.size()
								+ getString(R.string.label_daily_21);
					}

					if (str.endsWith(",")) {
						str = str.substring(0, str.lastIndexOf(","));
					}

					if (TextUtils.isEmpty(result)) {
						result = getString(R.string.daily_department_input);
					}

					if (TextUtils.isEmpty(str)) {
						str = null;
					}

					departmentView.setText(result);
					departmentView.setTag(str);
				}
			}
		}
	}
	

}
