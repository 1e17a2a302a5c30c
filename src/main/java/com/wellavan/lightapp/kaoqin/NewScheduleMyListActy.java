/*
 * Shows the signed-in user's schedule list, loaded from the server and optionally narrowed by a
 * start and end date. onCreate sets the layout and calls initViews, which wires the title bar,
 * binds the list to an adapter and sends the first request with the current dates, which start out
 * empty. The filter icon opens a full-screen popup with two date pickers. Its OK button copies the
 * picked dates into startDate and endDate as yyyy-MM-dd and sends the request again, and reset
 * clears both. Each request runs on a RequestThread that reports back through handler.
 */
package com.wellavan.lightapp.kaoqin;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kaoqin.adapter.ScheduleListAdapter;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.data.response.MyScheduleQuery;
import com.wellavan.lightapp.kaoqin.entity.CheckDetail;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.photo.date.DateHelper;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日程-我的列表
 */
public class NewScheduleMyListActy extends WqBaseActivity implements View.OnClickListener {
	public TitleBar titleBar;
	public CustomListview listView;
	public NoNetView noNetView;
	
	public ScheduleListAdapter adapter;
	/**
	 * Backing list handed to ScheduleListAdapter in initViews.
	 */
	public List<CheckDetail> scheduleList = new ArrayList<CheckDetail>();
     /**
      * Empty means no date was chosen. Otherwise it holds a yyyy-MM-dd string from the start
      * picker, sent as data.start_time.
      */
     public String startDate = "";//查询开始时间
     public String endDate = "";//查询结束时间
	/**
	 * Built when the field is initialised, so it exists before initViews sends the first request;
	 * every RequestThread gets this same handler.
	 */
	public Handler handler = new ScheduleMyListHandler(this);
    /**
     * Null until the filter icon is first tapped, and replaced by a new popup on every open; this
     * is why each dismiss path checks for null first.
     */
    PopupWindow filterPopup;
    private DateViewNoClear_vertical startDateView;
    private DateViewNoClear_vertical endDateView;
//  原因
    private SingleTextView_vertical reasonView;
    LinearLayout filterRoot;
    /**
     * Loaded again each time the popup opens; slide-in is played on filterRoot.
     */
    private Animation slideInAnim;
    Animation slideOutAnim;
    /**
     * 显示筛选popup
     */
    private void showFilterPopup() {
		// Builds a fresh popup view on every call, so the pickers always start from the saved
		// startDate/endDate, not from the last popup's unconfirmed edits.
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.wq_newkaoqin_layout_check_apply_pop, null, false);
		filterPopup = new ScheduleMyListPopupWindow(this, contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		slideInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		// Turns off the window's own animation so the slide-in on filterRoot is the only motion.
		filterPopup.setAnimationStyle(0);
		// Translucent dark backdrop over the full-screen popup; a background drawable is also what
		// lets outside touches dismiss a PopupWindow on older Android releases.
		filterPopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#4d000000")));
		filterPopup.setOutsideTouchable(true);
		
		filterRoot = (LinearLayout) contentView.findViewById(R.id.wnlcap_root);
		// 初始化头部标题
		ImageView leftImg = (ImageView) contentView.findViewById(R.id.cm_topbar_img_left);
		leftImg.setOnClickListener(this);
        // The arrow is hidden and the text shown instead; both, plus the left shade area, land in
        // the same dismiss case of onClick.
        leftImg.setVisibility(View.GONE);
        TextView leftTv = (TextView) contentView.findViewById(R.id.cm_topbar_tv_left);
        leftTv.setOnClickListener(this);
        leftTv.setVisibility(View.VISIBLE);
        TextView rightTv = (TextView) contentView.findViewById(R.id.cm_topbar_tv_right);
        // The top-right OK is hidden, so the body's OK button is the visible confirm path; both
        // share one onClick case.
        rightTv.setVisibility(View.GONE);
        rightTv.setOnClickListener(this);
        rightTv.setText(getString(R.string.ok));
        TextView titleTv = (TextView) contentView.findViewById(R.id.cm_topbar_tv_center);
        titleTv.setText(getString(R.string.customer_str_screeningwithspace));
        contentView.findViewById(R.id.wnlcap_view_leftview).setOnClickListener(this);
		// 确定按钮
        contentView.findViewById(R.id.wnlcap_btn_ok).setOnClickListener(this);
		// 选择启动时间
        startDateView = (DateViewNoClear_vertical) contentView.findViewById(R.id.wnlcap_dvhc_start_time);
        startDateView.setLabel(getString(R.string.start_date));
		startDateView.setBottomLineStatus(true);
		startDateView.setType(0);
		// A saved yyyy-MM-dd value is split into a map for the picker. An empty value leaves the
		// picker blank, so pressing OK without picking keeps the bound empty.
		if (startDate != null && !"".equals(startDate)) {
			HashMap<String, String> mStartMap;
			mStartMap = DateHelper.getInstance().parseDateToMap(startDate,"yyyy-MM-dd");
			startDateView.setDate(mStartMap);
		}else{
			startDateView.setContent("");
		}
		// 选择结束时间
        endDateView = (DateViewNoClear_vertical) contentView.findViewById(R.id.wnlcap_dvhc_end_time);
        endDateView.setBottomLineStatus(true);
        endDateView.setLabel(getString(R.string.end_date));
		endDateView.setType(0);
		if (endDate != null && !"".equals(endDate)) {
			HashMap<String, String> mStartMap;
			mStartMap = DateHelper.getInstance().parseDateToMap(endDate,"yyyy-MM-dd");
			endDateView.setDate(mStartMap);
		}else{
			endDateView.setContent("");
		}
		//状态
        SingleSelectViewNew_vertical netSv = (SingleSelectViewNew_vertical) contentView.findViewById(R.id.dk_state);
        // The layout is shared with other filter screens; state, reason and customer fields are
        // hidden here so only the two dates filter this list.
        netSv.setVisibility(View.GONE);
		// 原因
        reasonView = (SingleTextView_vertical) contentView.findViewById(R.id.wnlcap_stv_reason);
        reasonView.setVisibility(View.GONE);
    	//选择客户
        contentView.findViewById(R.id.wnlcap_esv_select_coustomer).setVisibility(View.GONE);
        contentView.findViewById(R.id.wnlcap_btn_reset).setOnClickListener(this);
		// Anchored to the decor view at the right edge, 20 px in.
		filterPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 20, 0);
		filterRoot.setVisibility(View.VISIBLE);

		filterRoot.clearAnimation();
		filterRoot.startAnimation(slideInAnim);
		// Runs once the slide-in has had its full duration plus 100 ms.
		new Handler().postDelayed(new ScheduleMyListShowRunnable(this), slideInAnim.getDuration() + 100);
	}
	
	/**
	 * 初始化View
	 */
	public void initViews() {
        // Must run after setContentView, since every view here is looked up in the activity
        // layout.
        titleBar = (TitleBar) findViewById(R.id.wnmsl_tb);
        titleBar.leftContainer.setOnClickListener(this);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.titleText.setText(getString(R.string.my_schedule));
        titleBar.buttonContainer.setVisibility(View.GONE);
        titleBar.rightButton.setImageResource(R.drawable.chexiao_search_filter_seletor);
        titleBar.rightButton.setOnClickListener(this);
        titleBar.rightContainer.setOnClickListener(this);
        // Fully transparent so only the filter icon shows.
        titleBar.rightButton.setBackgroundColor(Color.parseColor("#00000000"));

        listView = (CustomListview)findViewById(R.id.wnmsl_clv);
        adapter = new ScheduleListAdapter(mContext, scheduleList);
		listView.setAdapter(adapter);
		listView.setonRefreshListener(new ScheduleMyListRefreshListener(this));
		listView.prepareRefresh();

		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// First load uses whatever startDate/endDate hold, empty strings on a fresh screen.
		requestSchedules();
    }

	/**
	 * 从服务端搜索日程
	 */
	public void requestSchedules() {
		// Builds the query from the token and both dates, empty values included, and starts a
		// RequestThread with handler so the result comes back through that handler.
		showProgressDialog("");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data.start_time", startDate);
		params.put("data.end_time", endDate);
        String token = LoginConfig.getInstance().getToken(this);
        MyScheduleQuery query = new MyScheduleQuery(token, params);
        new RequestThread(handler, query).start();
    }
	
	@Override
	public void onClick(View v) {
		// Title-bar ids finish the screen or open the filter; popup ids close, confirm or reset
		// it.
		switch (v.getId()) {
			case R.id.btb_ib_left:
			case R.id.btb_rl_left:
				this.finish();
				break;
			case R.id.btb_ibtn_right:
			case R.id.btb_rl_ibtn:
				showFilterPopup();
				break;
			case R.id.cm_topbar_img_left:
			case R.id.cm_topbar_tv_left:
			case R.id.wnlcap_view_leftview:
				if (filterPopup != null&&filterPopup.isShowing()) {
					filterPopup.dismiss();
				}
				
				break;
			case R.id.cm_topbar_tv_right:
			case R.id.wnlcap_btn_ok:
				if (filterPopup != null&&filterPopup.isShowing()) {
					filterPopup.dismiss();
				}
				showProgressDialog("");
				// An empty picker maps to "", otherwise the picker's date is formatted as
				// yyyy-MM-dd. The pickers exist here because these ids belong only to the popup.
				startDate = TextUtils.isEmpty(startDateView.getContentText())?"":startDateView.getFormattedDate("yyyy-MM-dd");
				endDate = TextUtils.isEmpty(endDateView.getContentText())?"":endDateView.getFormattedDate("yyyy-MM-dd");
				requestSchedules();
				break;
			// Clears the pickers and saved dates but neither closes the popup nor reloads; the
			// list keeps its old filter until OK is pressed.
			case R.id.wnlcap_btn_reset:
				startDateView.setContent("");
				startDate = "";
				endDateView.setContent("");
				endDate = "";
				break;
		}
	}

	
    @Override
    protected void onCreate(Bundle paramBundle) {
        // The layout must be set before initViews looks up its views.
        super.onCreate(paramBundle);
        setContentView(R.layout.wq_newkaoqin_my_schedule_list_acty);
        initViews();
    }
}
