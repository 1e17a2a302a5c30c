/*
 * Shows a pull-to-refresh list of attendance punch records, either the user's own or other
 * people's, chosen by an intent extra. A shared AttendanceQuery carries the filter and paging
 * cursor into every GetPunchRecordsRequest, and each request runs on a RequestThread that reports
 * back through the handler. A slide-in filter popup edits the query and reloads from an empty
 * list. A bottom popup takes an explanation for one field of one record: it builds the request
 * params and remembers the target, so that saveExplain and submitExplain can act later.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.dailyreport.view.CustomPopupFrame;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kaoqin.adapter.DakaListAdapter;
import com.wellavan.lightapp.kaoqin.daka.AttendanceQuery;
import com.wellavan.lightapp.kaoqin.daka.AttendanceRecord;
import com.wellavan.lightapp.kaoqin.net.GetPunchRecordsRequest;
import com.wellavan.lightapp.kaoqin.net.RequestThread;
import com.wellavan.lightapp.kaoqin.net.SaveMakeupNoteRequest;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.kehu.view.SingleTextView;
import com.wellavan.lightapp.photo.util.DateFormatUtil;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.EmployeeSelectMultH;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NewKaoQinDakaListActivity extends WqBaseActivity implements
		View.OnClickListener {

	/**
	 * Shared query state. The type is fixed at creation, begin/end/state/staff come from the
	 * filter popup, and flag/refId are rewritten by each page load before the whole object is
	 * passed to the request.
	 */
	private AttendanceQuery conditions;

	TextView noDataView;
	NoNetView noNetView;
	CustomListview listView;
	DakaListAdapter adapter;

	PopupWindow filterPopup;
	PopupWindow explainPopup;
	ConfirmDialog gaeaView;
	CustomPopupFrame explainFrame;

	EditText explainEdit;

	/**
	 * Together with selectedIndex, records which record and which of its six explanation fields
	 * the open explain popup targets; both are set in showExplainPopup and read by saveExplain.
	 */
	private int explainType;
	private int selectedIndex;

	private Button cancelButton;
	Button okButton;

	/**
	 * Request body for the explanation, rebuilt on every showExplainPopup call; submitExplain
	 * sends whatever was built last.
	 */
	HashMap params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.registerActivity(this);

		setContentView(R.layout.wq_newkaoqin_layout_dakalist);

		// Runs before the title bar and list setup because both read conditions.type, and the
		// adapter needs the items list created here.
		initData();

		initTitleBar();

		// The handler must exist before initListView, since the refresh started there is the first
		// point a load can begin, and every load passes this handler to its RequestThread.
		initHandler();

		initListView();
	}

	private void initData() {

		conditions = new AttendanceQuery();
		// Defaults to 1 when the extra is absent; every value other than 2 is treated as the
		// own-records list by the title, hint and filter code.
		conditions.type = getIntent().getIntExtra("conditions.type", 1);

		items = new ArrayList();
	}

	/**
	 * Inflates a fresh layout and builds a new popup on every open, so the fields are always
	 * prefilled from the current conditions.
	 */
	private void showFilterPopup(View view) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(
				R.layout.wq_newkaoqin_layout_check_apply_pop, null, false);

		filterPopup = new FilterPopupWindow(this, contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);

		// Zero turns off the window's own animation; the slide is played on rootLayout instead.
		filterPopup.setAnimationStyle(0);

		filterPopup.setBackgroundDrawable(new ColorDrawable(Color
				.parseColor("#4d000000")));
		filterPopup.setOutsideTouchable(true);

		rootLayout = (LinearLayout) contentView.findViewById(R.id.wnlcap_root);

		ImageView topbar_iv_left = (ImageView) contentView
				.findViewById(R.id.cm_topbar_img_left);
		topbar_iv_left.setOnClickListener(this);
		topbar_iv_left.setVisibility(View.GONE);
		TextView topbar_tv_left = (TextView) contentView
				.findViewById(R.id.cm_topbar_tv_left);
		topbar_tv_left.setOnClickListener(this);
		topbar_tv_left.setVisibility(View.VISIBLE);
		TextView topbar_tv_right = (TextView) contentView
				.findViewById(R.id.cm_topbar_tv_right);
		topbar_tv_right.setVisibility(View.GONE);
		topbar_tv_right.setOnClickListener(this);

		topbar_tv_right.setText(getString(R.string.ok));
		topbar_tv_right.setTextColor(getResources().getColor(
				R.color.index_more_title));
		((TextView) contentView.findViewById(R.id.cm_topbar_tv_center))
				.setText("筛选");

		contentView.findViewById(R.id.wnlcap_view_leftview).setOnClickListener(
				this);
		contentView.findViewById(R.id.wnlcap_btn_ok).setOnClickListener(this);

		startDateView = (DateViewNoClear) contentView
				.findViewById(R.id.wnlcap_dvhc_start_time);
		startDateView.setLabel("开始日期");
		startDateView.setBottomLineStatus(true);
		startDateView.setType(0);
		// A null or empty begin date leaves the picker blank rather than parsing it.
		if (conditions.begin != null && !"".equals(conditions.begin)) {
			HashMap dateMap = DateFormatUtil.getInstance().toDateMap(conditions.begin,
					"yyyy-MM-dd");
			startDateView.setDate(dateMap);
		} else {
			startDateView.setContent("");
		}

		endDateView = (DateViewNoClear) contentView
				.findViewById(R.id.wnlcap_dvhc_end_time);
		endDateView.setBottomLineStatus(true);
		endDateView.setLabel("结束日期");
		endDateView.setType(0);
		if (conditions.end != null && !"".equals(conditions.end)) {
			HashMap dateMap = DateFormatUtil.getInstance().toDateMap(conditions.end,
					"yyyy-MM-dd");
			endDateView.setDate(dateMap);
		} else {
			endDateView.setContent("");
		}

		stateView = (SingleSelectViewNew) contentView.findViewById(R.id.dk_state);
		stateView.setVisibility(View.VISIBLE);
		stateView.setLabel("打卡状态");
		stateView.setHint("请选择打卡状态");
		stateView.setBottomLineStatus(true);
		stateView.setEditable(true);

		// The option ids "", "0" and "1" are the same values that conditions.state is compared
		// against just below.
		ArrayList valueItemList=new ArrayList();
		SelectableItem AllItem = new SelectableItem();
		AllItem.label = getString(R.string.home_all);
		AllItem.id = "";
		valueItemList.add(AllItem);
		SelectableItem normalItem = new SelectableItem();
		normalItem.label = "正常";
		normalItem.id = "0";
		valueItemList.add(normalItem);
		SelectableItem errorItem = new SelectableItem();
		errorItem.label = "异常";
		errorItem.id = "1";
		valueItemList.add(errorItem);
		stateView.setValueItems(valueItemList);

		// Any other state, including null or "", falls through to the all item.
		if ("0".equals(conditions.state)) {
			stateView.setSelectedItem(normalItem);
		} else if ("1".equals(conditions.state)) {
			stateView.setSelectedItem(errorItem);
		}else{
			stateView.setSelectedItem(AllItem);
		}
		
		stafView = (SingleTextView) contentView.findViewById(R.id.wnlcap_stv_reason);


		employeeSelectView = (EmployeeSelectMultH) contentView
				.findViewById(R.id.wnlcap_esv_select_coustomer);

		// only the "other records" list filters by employee name or account
		if (conditions.type == 2) {
			// The employee picker is hidden in both branches; only the staff text field varies
			// with type.
			employeeSelectView.setVisibility(View.GONE);
			stafView.setVisibility(View.VISIBLE);
			stafView.setLabel("员工");
			stafView.setHint("请输入员工名或账号");
			if (!TextUtils.isEmpty(conditions.staff)) {
				stafView.setValue(conditions.staff);
			}
		} else {
			employeeSelectView.setVisibility(View.GONE);
			stafView.setVisibility(View.GONE);
		}
		
		Button resetBtn = (Button) contentView.findViewById(R.id.wnlcap_btn_reset);
		resetBtn.setOnClickListener(this);
		
		filterPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT
				, 20, 0);

		rootLayout.setVisibility(View.VISIBLE);
		rootLayout.clearAnimation();
		rootLayout.startAnimation(slideInAnim);
		// Waits for the slide-in plus a 100 ms margin, so a 300 ms animation gives a 400 ms delay.
		new Handler().postDelayed(new FilterShownRunnable(this),
				slideInAnim.getDuration() + 100L);
	}

	private Animation slideInAnim;
	Animation slideOutAnim;
	LinearLayout rootLayout;

	private DateViewNoClear startDateView;
	private DateViewNoClear endDateView;
	private SingleSelectViewNew stateView;
	private EmployeeSelectMultH employeeSelectView;
	private SingleTextView stafView;
	private List itemList = new ArrayList();

	private void initTitleBar() {

		((TextView) findViewById(R.id.wq_kaoqin_back))
				.setOnClickListener(this);
		TextView textView = ((TextView) findViewById(R.id.wq_kaoqin_info));
		if (conditions.type == 2) {
			textView.setText("其他打卡记录");
		} else {
			textView.setText("我的打卡记录");
		}

		// the hint is shown only once
		if (conditions.type == 2
				&& ActivityHelper.getBoolean(this, "kaoqin_showotherhint", true)) {
			hintLayout = (RelativeLayout) findViewById(R.id.newkaoqin_dakalist_id_layHint);
			hintLayout.setVisibility(View.VISIBLE);
			ImageView shutdown = (ImageView) findViewById(R.id.newkaoqin_dakalist_id_imgCancelHint);
			shutdown.setOnClickListener(this);
			ActivityHelper.putBoolean(this, "kaoqin_showotherhint", false);
		}

		ImageView rightImgView = (ImageView) findViewById(R.id.wq_kaoqin_right_img);
		rightImgView.setVisibility(View.VISIBLE);
		// The text button on the right is hidden; the image button opens the filter instead.
		findViewById(R.id.wq_kaoqin_right).setVisibility(View.GONE);
		rightImgView.setOnClickListener(this);

	}

	private RelativeLayout hintLayout;

	private void initListView() {

		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadView.setOnClickListener(this);
		noDataView = (TextView) findViewById(R.id.newkaoqin_dakalist_id_nodata);
		listView = (CustomListview) findViewById(R.id.newkaoqin_dakalist_id_listView);

		adapter = new DakaListAdapter(this, items, conditions.type);
		listView.setAdapter(adapter);

		listView.setonRefreshListener(new RefreshListener(this));
		listView.setonHistoryListener(new HistoryListener(this));
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);

		// initRefresh prepares the header, and refresh then issues the first load.
		listView.initRefresh();
		listView.refresh();
	}

	ArrayList items;
	/**
	 * True while the last request was an "after" load and false for a "before" load, so the
	 * outcome can be told apart by direction.
	 */
	boolean loadingAfter = false;

	private Handler handler;

	private void initHandler() {
		handler = new ResultHandler(this);
	}

	/**
	 * Copies the typed text into the local record so the list updates without a reload. Odd types
	 * set the *Value field and even types the *Charge field; 1–2 target begin, 3–4 noonBegin and
	 * 5–6 end. For example, type 4 writes noonBeginCharge. Any other type changes nothing but
	 * still notifies. This needs showExplainPopup to have run first.
	 */
	final void saveExplain() {

		AttendanceRecord record = (AttendanceRecord) items.get(selectedIndex);
		String content = explainEdit.getText().toString();

		if (explainType == 1) {
			record.beginValue = content;
		} else if (explainType == 2) {
			record.beginCharge = content;
		} else if (explainType == 3) {
			record.noonBeginValue = content;
		} else if (explainType == 4) {
			record.noonBeginCharge = content;
		} else if (explainType == 5) {
			record.endValue = content;
		} else if (explainType == 6) {
			record.endCharge = content;
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Sends the params prepared in showExplainPopup; the loading indicator is shown before the
	 * thread starts, and the result arrives through the handler.
	 */
	final void submitExplain() {

		String token = LoginDataManager.getInstance().getToken(this);

		showLoading("");

		SaveMakeupNoteRequest request = new SaveMakeupNoteRequest(token, params);
		new RequestThread(handler, request).start();
	}

	/**
	 * Anchors an "after" request on the first item's refId. An empty list sends "", which the
	 * filter OK path relies on after clearing items to fetch a fresh first page.
	 */
	final void loadNextPage() {
		String token = LoginDataManager.getInstance().getToken(this);

		conditions.flag = "after";
		loadingAfter = true;
		if (items != null && items.size() > 0) {
			conditions.refId = ((AttendanceRecord) items.get(0)).refId;
		} else {
			conditions.refId = "";
		}
		GetPunchRecordsRequest request = new GetPunchRecordsRequest(token,
				conditions);
		new RequestThread(handler, request).start();
	}

	/**
	 * Mirror of loadNextPage, anchored on the last item's refId with the "before" flag.
	 */
	final void loadPreviousPage() {
		String token = LoginDataManager.getInstance().getToken(this);

		conditions.flag = "before";
		loadingAfter = false;
		if (items != null && items.size() > 0) {
			conditions.refId = ((AttendanceRecord) items.get(items.size() - 1)).refId;
		} else {
			conditions.refId = "";
		}

		GetPunchRecordsRequest request = new GetPunchRecordsRequest(token,
				conditions);
		new RequestThread(handler, request).start();
	}
	
	private void goBack(){
		back();
	}

	/**
	 * Builds the popup views only on the first call and reuses them afterwards. Each call resets
	 * the text, disables OK, rebuilds params and records the target. The index must be valid in
	 * items. For example, type 3 sends data.rg_type "3".
	 */
	public void showExplainPopup(View view, int type, int index) {
		if (explainPopup == null) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			explainFrame = (CustomPopupFrame) inflater.inflate(
					R.layout.wq_newkaoqin_pop_explain, null);

			explainEdit = (EditText) explainFrame
					.findViewById(R.id.id_newkaoqin_et_explain);
			cancelButton = (Button) explainFrame
					.findViewById(R.id.id_newkaoqin_btn_cancle);
			okButton = (Button) explainFrame
					.findViewById(R.id.id_newkaoqin_btn_ok);
			// The watcher is attached once, when the EditText is first created, and reused on
			// later opens.
			TextWatcher textWatcher = new ExplainTextWatcher(this);
			explainEdit.addTextChangedListener(textWatcher);

			explainPopup = new PopupWindow(explainFrame,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
			explainPopup
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			explainPopup.setOutsideTouchable(true);
			explainPopup.setBackgroundDrawable(new BitmapDrawable());
		}

		// setText fires the text watcher, so OK is disabled afterwards to make sure each open
		// starts with OK disabled whatever the watcher did.
		explainEdit.setText("");

		okButton.setEnabled(false);

		explainPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		explainFrame.setPopWindow(explainPopup);

		params = new HashMap();
		params.put("data.id", ((AttendanceRecord) items.get(index)).id);
		params.put("data.rg_type", String.valueOf(type));
		params.put("data.date", ((AttendanceRecord) items.get(index)).date);

		this.selectedIndex = index;
		this.explainType = type;

		// Fresh listeners replace the previous ones on every open.
		cancelButton.setOnClickListener(new CancelClickListener(this));
		okButton.setOnClickListener(new OkClickListener(this));
	}

	@Override
	public void onBackPressed() {
		// Only the explain popup is checked here; in every other case back leaves the screen.
		if (explainPopup != null && explainPopup.isShowing()) {
			explainPopup.dismiss();
		} else {
			goBack();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wq_kaoqin_back:
			goBack();
			break;
		case R.id.wq_kaoqin_right_img:
			showFilterPopup(v);
			break;
		case R.id.cm_topbar_img_left:
		case R.id.cm_topbar_tv_left:
		case R.id.wnlcap_view_leftview: {
			// Dismisses only when the popup is showing, so these clicks are harmless if it is
			// already closed.
			if (filterPopup != null && filterPopup.isShowing()) {
				filterPopup.dismiss();
			}
		}
			break;
		case R.id.wnlcap_btn_ok:
		case R.id.cm_topbar_tv_right: {
			if (filterPopup != null && filterPopup.isShowing()) {
				filterPopup.dismiss();
			}
			showLoading("");
			// An empty picker becomes "" instead of calling formatDate on a date that was never
			// set.
			String begin = TextUtils.isEmpty(startDateView.getContent()) ? ""
					: startDateView.formatDate("yyyy-MM-dd");
			conditions.begin = begin;
			String end = TextUtils.isEmpty(endDateView.getContent()) ? ""
					: endDateView.formatDate("yyyy-MM-dd");
			conditions.end = end;
			conditions.state = stateView.getSelectedValue();
			// An empty staff field becomes "", so clearing the field drops the staff filter.
			if(stafView!=null){
				conditions.staff = TextUtils.isEmpty(stafView.getValue()) ? ""
						: stafView.getValue().toString();
			}
			// Clearing first makes loadNextPage send an empty refId, so the new filter starts from
			// the top instead of continuing from the old cursor.
			items.clear();
			loadNextPage();
		}
			break;
		case R.id.wnlcap_btn_reset:
			// Reset only clears the popup fields and conditions; nothing reloads until OK is
			// pressed.
			startDateView.setContent("");
			conditions.begin = "";

			endDateView.setContent("");
			conditions.end = "";

			SelectableItem AllItem = new SelectableItem();
			AllItem.label = getString(R.string.home_all);
			AllItem.id = "";
			stateView.setSelectedItem(AllItem);
			conditions.state = "";
			
			employeeSelectView.clearSelection();
			
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			// Hides both empty-state views before refreshing, so only the list shows while
			// reloading.
			noDataView.setVisibility(View.GONE);
			noNetView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listView.refresh();
			break;
		default:
			break;
		}
	}

}
