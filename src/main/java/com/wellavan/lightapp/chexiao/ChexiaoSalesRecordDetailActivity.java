/*
 * Shows one car-sales visit record: customer and status, plan and creator, arrival and leave times
 * with location offsets, the summary with photos, the flow items, and, when asked for, a
 * like-and-comment section. The record comes either as a VisitRecord intent extra bound at once,
 * or, when opened from a push, is fetched by visit id with VisitFlowRequest2. Flow details,
 * comments and likes are sent on background RequestThreads that all report to one
 * RecordDetailHandler. onCreate must create that handler and read the extras before initViews, and
 * initViews must run before bindVisitInfo, because each step uses fields the earlier one sets.
 * Every tap goes through onClick, and a child result with isModify or an order or return-goods
 * notification re-requests the record while keeping only the first flow row.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmerex.dailyreport.entity.Blog;
import com.welmerex.dailyreport.entity.CommentAdapter;
import com.welmerex.dailyreport.net.request.CommentListRequest;
import com.welmerex.dailyreport.net.request.CommentSupportRequest;
import com.welmerex.dailyreport.view.CommentDialogFragment;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.device.LoginHelper;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.common.ImageItem;
import com.wellavan.lightapp.kehu.CMCustomerDetailsActivity;
import com.wellavan.lightapp.kehu.loader.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.order.OrderDetailActivity;
import com.wellavan.lightapp.returngoods.CustomerReturnGoodsDetailActy;
import com.wellavan.lightapp.sales.SalesDetailActivity;
import com.wellavan.lightapp.sku.SKUDetailActivity;
import com.wellavan.lightapp.store.StoreDetailActivity;
import com.wellavan.lightapp.view.CustomerSelectView;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.ToastUtil;
import com.wellavan.lightapp.visit.CustomFormActivity;
import com.wellavan.lightapp.visit.SharedVisitDataHolder;
import com.wellavan.lightapp.visit.net.RequestThread;
import com.wellavan.lightapp.visit.net.request.VisitDetailRequest;
import com.wellavan.lightapp.visit.net.request.VisitFlowRequest2;
import com.wellavan.lightapp.visit.senior.ActionNotifier;
import com.wellavan.lightapp.visit.senior.ActionType;
import com.wellavan.lightapp.visit.senior.FlowItem;
import com.wellavan.lightapp.visit.senior.VisitRecord;
import com.wellavan.lightapp.visit.util.VisitPositionHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;

public class ChexiaoSalesRecordDetailActivity extends WqBaseActivity implements View.OnClickListener {

	/**
	 * When true, onCreate fetches the record by visitIdFromPush instead of binding the intent's
	 * VisitRecord, and the activity is not registered as an observer.
	 */
	private boolean isFromPush = false;
	/**
	 * A non-empty value replaces visitInfo.visitId in the {visitId} placeholder of H5 flow links.
	 */
	private String visitIdFromPush = "";

	private LinearLayout rootLayout;

	/**
	 * Read from the "editable" extra in bindVisitInfo; only when true is the right top-bar button
	 * shown.
	 */
	private boolean editable = false;

	// 头部区域
	private LinearLayout topLayout;
	private ImageView leftButton;
	private TextView titleView;
	private TextView rightButton;

	// 无网络通知界面
	NoNetView noNetView;

	private LinearLayout supportCommentLayout;
	private LinearLayout summaryLayout;
	ScrollView scrollView;

	// 左上方 客户信息查看区域
	private CustomerSelectView customerSelectView;

	private RelativeLayout customerRelay;
	private TextView customerNameView;
	private TextView statusView;
	private TextView customerAddressView;
	private ImageView arrowIcon;
	private ImageView locationIcon;

	// 总结区域
	private TextView summaryLabelView;
	private TextView summaryValueView;
	private TextView summaryTimeView;
	ImagePreview summaryImagePreview;
	private TextView planLabelView;
	private TextView planValueView;
	private View planLine;
	private TextView createValueView;
	private View createLine;
	private TextView visitNameView;
	private TextView visitTimeView;
	private TextView arriveOffsetView;
	private TextView leaveOffsetView;

	// 详细流程展示
	LinearLayout flowContentLayout;
	FrameLayout flowLayoutFrame;

	// 流程项数据源
	ArrayList flowItems;

	// 请求的拜访签到信息
	public String summaryImages;
	/**
	 * Almost every method and click case dereferences this record, so it must be set before
	 * bindVisitInfo runs or any tap arrives.
	 */
	VisitRecord visitInfo;
	private ArrayList summaryImageItems;

	Context context;
	/**
	 * The true default does not last: bindVisitInfo overwrites it from the "canViewCM" extra,
	 * whose default is false.
	 */
	private boolean canViewCm = true;
	/**
	 * Holds the isModify flag from the latest child result for request 207 or 212, and back()
	 * hands it to the caller.
	 */
	boolean isModified = false;

	public String extraText = "";
	/**
	 * Starts at 0 and is passed unchanged to the process-select screen as "salesCount".
	 */
	int salesCount = 0;

	/**
	 * Read from the intent before initViews, which uses it to decide whether the like and comment
	 * section is wired up and comments are loaded.
	 */
	boolean showComment = false;
	ImageView seniorSupportIcon;
	private LinearLayout seniorSupportLayout;
	private LinearLayout seniorCommentLayout;
	private ImageView seniorCommentIcon;
	LinearLayout commentListLayout;
	private ListViewInScroller commentListView;
	private String commentId;
	/**
	 * While true, a like tap only shows a toast and sends nothing.
	 */
	boolean supportBlocked = false;

	CommentAdapter commentAdapter;
	ArrayList commentList;
	/**
	 * Static, so the two-second like debounce is shared by every instance of this activity, not
	 * kept per screen.
	 */
	private static long lastSupportClickTime;

	RelativeLayout supportRelayLayout;
	TextView supportNameView;

	/**
	 * Created in onCreate before initViews, because loadComments in initViews already hands it to
	 * a RequestThread.
	 */
	private RecordDetailHandler responseHandler;

	boolean supportedFlag;
	/**
	 * While null, both the like and the comment taps do nothing.
	 */
	Blog commentInfo;
	private RecordDetailScrollListener commentCallback;
	CommentDialogFragment commentDialog;

	private String pendingKey = "";
	private String pendingValue = "";

	boolean hasLoaded = true;

	/**
	 * Looks up every view, sets the fixed title, routes clicks to onClick and hides the root until
	 * bindVisitInfo shows it.
	 */
	private void initViews() {

		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		supportCommentLayout = (LinearLayout) findViewById(R.id.support_comment_ll);
		seniorSupportLayout = (LinearLayout) findViewById(R.id.senior_visit_support);
		seniorSupportIcon = (ImageView) findViewById(R.id.senior_visit_support_iv);
		seniorCommentLayout = (LinearLayout) findViewById(R.id.senior_visit_comment);
		seniorCommentIcon = (ImageView) findViewById(R.id.senior_visit_comment_iv);
		commentListLayout = (LinearLayout) findViewById(R.id.comment_list_ll);
		commentListView = (ListViewInScroller) findViewById(R.id.comment_list);

		supportRelayLayout = (RelativeLayout) findViewById(R.id.id_relay_support);
		supportNameView = (TextView) findViewById(R.id.id_tv_supportname);

		// The comment dialog, adapter and list are created only in this branch, so commentDialog
		// and commentAdapter stay null when showComment is false.
		if (showComment) {
			commentCallback = new RecordDetailScrollListener(this);
			commentDialog = new CommentDialogFragment(commentCallback);
			supportCommentLayout.setVisibility(View.VISIBLE);
			seniorSupportLayout.setOnClickListener(this);
			seniorCommentLayout.setOnClickListener(this);

			commentList = new ArrayList<>(0);
			commentAdapter = new CommentAdapter(this, commentList);
			commentAdapter.setCompact(true);
			commentAdapter.setOnItemClickListener(new RecordDetailDialogClickListener(this));
			commentAdapter.setOnItemLongClickListener(new RecordDetailEmptyClickListener(this));

			commentListView.setAdapter(commentAdapter);

			// Starts the comment request at once; its result arrives through responseHandler, not
			// here.
			loadComments();
		} else {
			supportCommentLayout.setVisibility(View.GONE);
		}

		leftButton = (ImageView) findViewById(R.id.visit_topbar_img_left);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
		titleView.setText(getString(R.string.chexiao_str_storesalesdetail));
		rightButton = (TextView) findViewById(R.id.visit_topbar_tv_right);

		rightButton.setOnClickListener(this);

		rootLayout = (LinearLayout) findViewById(R.id.visit_id_planmanager_root);
		topLayout = (LinearLayout) findViewById(R.id.id_seniorvisit_detail_topll);
		// The root stays invisible until the last step of bindVisitInfo, so a screen opened from a
		// push stays hidden until the record is bound.
		rootLayout.setVisibility(View.INVISIBLE);

		flowLayoutFrame = (FrameLayout) findViewById(R.id.id_seniorvisit_detail_layflow);
		flowLayoutFrame.setVisibility(View.GONE);
		flowContentLayout = (LinearLayout) findViewById(R.id.id_seniorvisit_detail_flowcontent);

		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// The retry button shares onClick, where the reload case hides this view and calls
		// loadFlowItems again.
		noNetView.retryButton.setOnClickListener(this);

		customerSelectView = (CustomerSelectView) findViewById(R.id.id_seniorvisit_detail_customer);
		// The selector view is hidden and the fixed customer row below takes its place as the tap
		// target for customer details.
		customerSelectView.setVisibility(View.GONE);
		customerRelay = (RelativeLayout) findViewById(R.id.id_seniorvisit_detail_relaycm);
		customerRelay.setVisibility(View.VISIBLE);
		customerRelay.setOnClickListener(this);
		customerNameView = (TextView) findViewById(R.id.id_seniorvisit_detail_cmname);
		statusView = (TextView) findViewById(R.id.id_seniorvisit_detail_status);
		customerAddressView = (TextView) findViewById(R.id.id_seniorvisit_detail_cmaddr);
		arrowIcon = (ImageView) findViewById(R.id.id_seniorvisit_detail_arrow);
		locationIcon = (ImageView) findViewById(R.id.id_seniorvisit_detail_locicon);

		planLine = (View) findViewById(R.id.id_seniorvisit_detail_planline);
		planLabelView = (TextView) findViewById(R.id.id_seniorvisit_detail_plan);
		planValueView = (TextView) findViewById(R.id.id_seniorvisit_detail_planvalue);
		createLine = (View) findViewById(R.id.id_seniorvisit_detail_createline);
		createValueView = (TextView) findViewById(R.id.id_seniorvisit_detail_createvalue);
		LinearLayout lay1 = (LinearLayout) findViewById(R.id.id_chexiao_lay);// 车销记录的hide线条
		lay1.setVisibility(View.VISIBLE);
		LinearLayout lay2 = (LinearLayout) findViewById(R.id.id_seniorvisit_lay);// 拜访客户的hide线条
		lay2.setVisibility(View.GONE);

		visitNameView = (TextView) findViewById(R.id.tvVisitName);
		visitTimeView = (TextView) findViewById(R.id.tvVisitContent);
		arriveOffsetView = (TextView) findViewById(R.id.tvArriveLocOffset);
		arriveOffsetView.setOnClickListener(this);
		leaveOffsetView = (TextView) findViewById(R.id.tvLeaveLocOffset);
		leaveOffsetView.setOnClickListener(this);
		summaryLayout = (LinearLayout) findViewById(R.id.id_seniorvisit_detail_summary_ll);
		summaryLabelView = (TextView) findViewById(R.id.id_seniorvisit_detail_summary);
		summaryValueView = (TextView) findViewById(R.id.id_seniorvisit_detail_summaryvalue);
		summaryTimeView = (TextView) findViewById(R.id.id_seniorvisit_detail_summary_time);
		summaryImagePreview = (ImagePreview) findViewById(R.id.id_seniorvisit_detail_imagepreview);
		summaryImagePreview.setBottomLineStatus(false);
		summaryImagePreview.setType(1);
		summaryImagePreview.setTitlevisibility(View.GONE);

	}

	/**
	 * Sends a CommentListRequest for commentId on the comment module's own RequestThread class;
	 * the list is filled later from the handler's result.
	 */
	final void loadComments() {
		final CommentListRequest request = new CommentListRequest(commentId);
		com.welmerex.dailyreport.net.RequestThread t = new com.welmerex.dailyreport.net.RequestThread(responseHandler, request);
		t.start();
	}

	/**
	 * Turns a comma-separated image list into ImageItems with full and thumbnail URLs for the
	 * summary preview.
	 */
	private void loadSummaryImages(String summaryImagesStr) {
		if (!TextUtils.isEmpty(summaryImagesStr)) {
			summaryImageItems = new ArrayList();
			ArrayList<String> list = new ArrayList<String>();
			// An input such as "a.jpg,b.png" gives two entries in that order, each resolved
			// against the login data's base before the thumbnail name is built.
			DisplayUtils.splitString(summaryImagesStr, ',', list);

			for (int i = 0; i < list.size(); i++) {
				ImageItem imgMsg = new ImageItem();
				imgMsg.url = LoginDataManager.getInstance().resolveUrl(context, list.get(i));
				// 转为自定义缩略图
				int fot_fix = imgMsg.url.lastIndexOf('.');
				StringBuffer tempString = new StringBuffer(imgMsg.url);
				// A resolved URL with no '.' keeps the full picture. Example: ".../a/b.jpg" becomes
				// ".../a/b_small.jpg", because the suffix goes just before the last dot.
				if (fot_fix >= 0) {
					tempString.insert(fot_fix, "_small");
				}
				imgMsg.smallUrl = tempString.toString();
				summaryImageItems.add(imgMsg);
			}

			summaryImagePreview.addPhotos((List) summaryImageItems);
		} else {
			// With no images the preview is hidden; showHiddenViews is what makes it visible
			// again.
			summaryImagePreview.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills every header, time, location and summary view from visitInfo and the intent flags,
	 * then asks for the flow items and reveals the root.
	 */
	final void bindVisitInfo() {
		editable = getIntent().getBooleanExtra("editable", false);
		canViewCm = getIntent().getBooleanExtra("canViewCM", false);
		// A disabled customer row sends no click, so the customer-details case in onClick is
		// unreachable when canViewCM is false.
		if (canViewCm) {
			arrowIcon.setVisibility(View.VISIBLE);
			customerRelay.setEnabled(true);
		} else {
			arrowIcon.setVisibility(View.INVISIBLE);
			customerRelay.setEnabled(false);
		}
		if (!editable) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);

		}

		customerNameView.setText(TextUtils.isEmpty(visitInfo.customerName) ? "" : visitInfo.customerName);
		if (TextUtils.isEmpty(visitInfo.address)) {
			locationIcon.setVisibility(View.GONE);
			customerAddressView.setVisibility(View.GONE);
		} else {
			locationIcon.setVisibility(View.VISIBLE);
			customerAddressView.setText(visitInfo.address);
			customerAddressView.setVisibility(View.VISIBLE);
		}
		// Status "1" with finished "1" gives "已执行" in green, status "1" otherwise gives "执行中" in
		// blue, and any other status keeps "未执行" in orange.
		String statusTxt = "未执行";
		if ("1".equals(visitInfo.status)) {
			if ("1".equals(visitInfo.finished)) {
				statusTxt = "已执行";
				statusView.setTextColor(Color.rgb(79, 187, 134));
			} else {
				statusTxt = "执行中";
				statusView.setTextColor(Color.rgb(85, 172, 238));
			}
		} else {
			statusView.setTextColor(Color.rgb(255, 121, 10));
		}

		statusView.setText(statusTxt);

		if (!TextUtils.isEmpty(visitInfo.planText)) {
			planValueView.setText(visitInfo.planText);
			// The creation time must have at least 16 characters; a value like "yyyy-MM-dd
			// HH:mm:ss" is cut to "yyyy-MM-dd HH:mm".
			createValueView.setText(String.format("%s 创建于%s", visitInfo.creator, visitInfo.createTime.substring(0, 16)));
		} else {
			planLine.setVisibility(View.GONE);
			planLabelView.setVisibility(View.GONE);
			planValueView.setVisibility(View.GONE);
			createLine.setVisibility(View.GONE);
			createValueView.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
		}

		// Kept in a field so the right button can forward the raw image list to the process-select
		// screen.
		summaryImages = visitInfo.summaryImages;

		rightButton.setText("继续执行");
		visitNameView.setText(TextUtils.isEmpty(visitInfo.visitName) ? "" : visitInfo.visitName);
		// DateFormat.parse reads only the leading text, so stored times with trailing seconds
		// still parse; an unparseable time is swallowed and its part is left out of the line.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar calendar = Calendar.getInstance();
		StringBuffer sb = new StringBuffer();

		if (!TextUtils.isEmpty(visitInfo.arriveTime)) {
			try {
				calendar.setTime(sdf.parse(visitInfo.arriveTime));
				// For an arrival at 09:05 this writes the month and day, four spaces and
				// "09:05抵达"; the month is 0-based in Calendar, hence the +1.
				sb.append(String.format("%d月%d日    %02d:%02d抵达", (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH),
						calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
			} catch (Exception e) {
			}
		}

		if (!TextUtils.isEmpty(visitInfo.leaveTime)) {
			try {
				calendar.setTime(sdf.parse(visitInfo.leaveTime));
				// After an arrival part only the leave clock time is added, as "  10:30离开"; a
				// leave time alone also gets its month and day.
				if (sb.length() > 0) {
					sb.append(String.format("  %02d:%02d离开", calendar.get(Calendar.HOUR_OF_DAY),
							calendar.get(Calendar.MINUTE)));
				} else {
					sb.append(String.format("%d月%d日     %02d:%02d离开", (calendar.get(Calendar.MONTH) + 1), calendar.get(Calendar.DAY_OF_MONTH),
							calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));

				}
			} catch (Exception e) {
			}
		}
		if (!TextUtils.isEmpty(visitInfo.duration)) {
			// The duration is added verbatim after "用时", with a two-space separator only when
			// arrival or leave text is already there.
			if (sb.length() > 0) {
				sb.append(String.format("  用时%s", visitInfo.duration));
			} else {
				sb.append(String.format("用时%s", visitInfo.duration));
			}
		}
		// If no time or duration part was built, the whole time line is hidden rather than left
		// empty.
		if (sb.length() > 0) {
			visitTimeView.setVisibility(View.VISIBLE);
			visitTimeView.setText(sb.toString());
		} else {
			visitTimeView.setVisibility(View.GONE);
		}

		// Offsets show only when hasLocation is "1", and then only for the arrival or leave whose
		// time is recorded; each view is bound for its own side.
		if (!"1".equals(visitInfo.hasLocation)) {
			arriveOffsetView.setVisibility(View.GONE);
			leaveOffsetView.setVisibility(View.GONE);
		} else if (!TextUtils.isEmpty(visitInfo.arriveTime) && !TextUtils.isEmpty(visitInfo.leaveTime)) {
			arriveOffsetView.setVisibility(View.VISIBLE);
			leaveOffsetView.setVisibility(View.VISIBLE);
			VisitPositionHelper.bindLocationOffset(arriveOffsetView, visitInfo, true, true, false, true);
			VisitPositionHelper.bindLocationOffset(leaveOffsetView, visitInfo, false, true, false, true);
		} else if (!TextUtils.isEmpty(visitInfo.arriveTime)) {
			arriveOffsetView.setVisibility(View.VISIBLE);
			leaveOffsetView.setVisibility(View.GONE);
			VisitPositionHelper.bindLocationOffset(arriveOffsetView, visitInfo, true, true, false, true);
		} else if (!TextUtils.isEmpty(visitInfo.leaveTime)) {
			arriveOffsetView.setVisibility(View.GONE);
			leaveOffsetView.setVisibility(View.VISIBLE);
			VisitPositionHelper.bindLocationOffset(leaveOffsetView, visitInfo, false, true, false, true);
		} else {
			arriveOffsetView.setVisibility(View.GONE);
			leaveOffsetView.setVisibility(View.GONE);
		}

		// An empty summary hides the label, block, text and time together; summaryTime below is
		// still written into its hidden view.
		if (!TextUtils.isEmpty(visitInfo.summaryText)) {
			summaryLabelView.setText("车销总结：");
			summaryValueView.setText(visitInfo.summaryText);
		} else {
			summaryLabelView.setVisibility(View.GONE);
			summaryLayout.setVisibility(View.GONE);
			summaryValueView.setVisibility(View.GONE);
			summaryTimeView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(visitInfo.summaryTime)) {
			summaryTimeView.setText(visitInfo.summaryTime);
		}

		loadSummaryImages(visitInfo.summaryImages);

		// Called after all direct fields are bound, so the flow request starts only once the rest
		// of the screen is filled.
		loadFlowItems();

		rootLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Requests the flow detail for this visit's detailId; with an empty detailId nothing is sent
	 * and no progress dialog appears.
	 */
	private void loadFlowItems() {
		if (TextUtils.isEmpty(visitInfo.detailId)) {
			return;
		}
		showProgressDialog("");
		String token = LoginDataManager.getInstance().getToken(context);
		VisitDetailRequest ufr = new VisitDetailRequest(token, visitInfo.visitId, visitInfo.detailId);
		RequestThread t = new RequestThread(responseHandler, ufr);
		t.start();
	}

	/**
	 * Makes visible again every plan and summary view that bindVisitInfo or loadSummaryImages may
	 * have hidden for empty data.
	 */
	public void showHiddenViews() {
		summaryLabelView.setVisibility(View.VISIBLE);
		summaryLayout.setVisibility(View.VISIBLE);
		summaryValueView.setVisibility(View.VISIBLE);
		summaryTimeView.setVisibility(View.VISIBLE);
		planLine.setVisibility(View.VISIBLE);
		planLabelView.setVisibility(View.VISIBLE);
		planValueView.setVisibility(View.VISIBLE);
		createLine.setVisibility(View.VISIBLE);
		createValueView.setVisibility(View.VISIBLE);
		summaryImagePreview.setVisibility(View.VISIBLE);
		topLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Asks for the record's flow with flowType "2" for the given visit id, showing a progress
	 * dialog while the handler waits for the result.
	 */
	public void loadVisitDetail(String visitId) {
		showProgressDialog("");
		String token = LoginDataManager.getInstance().getToken(context);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("condition.visitId", visitId);
		params.put("condition.flowType", "2");
		// The canViewAll condition is sent only when the extra is true; otherwise the key is left
		// out of the request.
		boolean canViewAll = getIntent().getBooleanExtra("canViewAll", false);
		if (canViewAll) {
			params.put("condition.canViewAll", "true");
		}
		VisitFlowRequest2 ufr = new VisitFlowRequest2(token, params);
		RequestThread t = new RequestThread(responseHandler, ufr);
		t.start();
	}

	@Override
	public void back() {
		Intent it = new Intent();
		it.putExtra("isModify", isModified);
		setResult(Activity.RESULT_OK, it);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 207:
		case 212:
			if (data != null) {
				isModified = data.getBooleanExtra("isModify", false);
				// A non-empty location from the child overwrites the customer's location, which
				// the right button forwards next time.
				if (data.hasExtra("location") && !TextUtils.isEmpty(data.getStringExtra("location"))) {
					visitInfo.customerInfo.location = data.getStringExtra("location");
				}
				if (isModified) {
					loadVisitDetail(visitInfo.visitId);
					// Keeps the first child of the flow container and drops every other row while
					// the record is requested again.
					View header = flowContentLayout.getChildAt(0);
					flowContentLayout.removeAllViews();
					flowContentLayout.addView(header);
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.tvArriveLocOffset:
			// For status "2" the arrival view shows the arrival location as the missed type;
			// otherwise it shows the planned location as the arrive type.
			String location = "2".equals(visitInfo.status) ? visitInfo.arriveLocation : visitInfo.planLocation;
			if (!TextUtils.isEmpty(location)) {
				it = new Intent(this, ChexiaoSalesLocationActivity.class);
				it.putExtra("info", visitInfo);
				if ("2".equals(visitInfo.status)) {
					it.putExtra("type", ChexiaoSalesLocationActivity.missedType);
				} else {
					it.putExtra("type", ChexiaoSalesLocationActivity.arriveType);
				}
				startActivity(it);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.tvLeaveLocOffset:
			if (!TextUtils.isEmpty(visitInfo.leaveLocation)) {
				it = new Intent(this, ChexiaoSalesLocationActivity.class);
				it.putExtra("info", visitInfo);
				it.putExtra("type", ChexiaoSalesLocationActivity.leaveType);
				startActivity(it);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		case R.id.senior_visit_support:
			if (supportBlocked) {
				ToastUtil.show(context, getString(R.string.label_daily_22));
				break;
			}
			// A tap within 2000 ms of the previous one is dropped and also restarts the window, so
			// steady rapid tapping never sends a request.
			if (System.currentTimeMillis() - lastSupportClickTime < 2000) {
				lastSupportClickTime = System.currentTimeMillis();
				break;
			}
			lastSupportClickTime = System.currentTimeMillis();
			if (commentInfo != null) {
				final CommentSupportRequest request = new CommentSupportRequest(commentInfo.blogId, commentInfo.authorId);
				com.welmerex.dailyreport.net.RequestThread t = new com.welmerex.dailyreport.net.RequestThread(responseHandler, request);
				t.start();
			}
			break;
		case R.id.senior_visit_comment:
			if (commentInfo != null) {
				// context is this activity, so the cast always holds; the dialog is shown for the
				// current commentInfo.
				FragmentManager fragmentManager = ((Activity) context).getFragmentManager();
				commentDialog.setTarget(commentInfo);
				commentDialog.show(fragmentManager, "custom");
			}
			break;
		case R.id.id_newkaoqin_tv_reloaddata:
			noNetView.setVisibility(View.GONE);
			loadFlowItems();
			break;
		case R.id.visit_topbar_img_left:
			back();
			break;
		case R.id.visit_topbar_tv_right:
			it = new Intent(this, ChexiaoSalesProcessSelectActivity.class);
			// If the stored customer lacks any of id, name, trade type or location, a new
			// CustomerInfo is built from the visit-level fields and replaces it.
			if (visitInfo.customerInfo == null || visitInfo.customerInfo.id == null || visitInfo.customerInfo.name == null
					|| visitInfo.customerInfo.tradeType == null || visitInfo.customerInfo.location == null) {
				CustomerInfo cm = new CustomerInfo();
				cm.id = visitInfo.cmId;
				cm.name = visitInfo.customerName;
				cm.tradeType = visitInfo.tradeType;
				cm.location = visitInfo.location;
				visitInfo.customerInfo = cm;
			}
			it.putExtra("customerInfo", visitInfo.customerInfo);
			it.putExtra("visitId", visitInfo.visitId);
			it.putExtra("visitStatus", visitInfo.status);
			it.putExtra("visitor", visitInfo.visitor);
			it.putExtra("from", "visitRecordDetail");
			it.putExtra("salesCount", salesCount);
			// The current summary text and image list are forwarded only when the status is not
			// "2".
			if (!"2".equals(visitInfo.status)) {
				it.putExtra("summary", summaryValueView.getText().toString());
				it.putExtra("summaryImgs", summaryImages);
			}
			it.putExtra("isFinished", visitInfo.finished);
			it.putExtra("visitType", visitInfo.visitType);
			// Started with request code 207 so onActivityResult can reload the flow when the child
			// reports a change.
			startActivityForResult(it, 207);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.id_flow_relay_content:
			// Each flow row's tag holds its index in flowItems, and the item at that index decides
			// where the tap goes.
			int index = (Integer) v.getTag();
			FlowItem item = (FlowItem) flowItems.get(index);
			// A form item opens the custom form whatever its funcId; only non-form items are
			// matched against the fixed ids below.
			if ("1".equals(item.formFlag)) {
				it = new Intent(this, CustomFormActivity.class);
				it.putExtra("funcname", item.funcName);
				it.putExtra("funcid", item.funcId);
				it.putExtra("id", item.id);
				startActivity(it);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("5651917753593629938".equals(item.funcId)) {
				it = new Intent(this, SalesDetailActivity.class);

				it.putExtra("isFromPush", true);
				it.putExtra("salesId", item.id);
				startActivity(it);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("7931525796134757899".equals(item.funcId)) {
				it = new Intent(this, StoreDetailActivity.class);
				it.putExtra("isFromPush", true);
				it.putExtra("storeId", item.id);
				startActivity(it);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("8994189905950644464".equals(item.funcId)) {
				it = new Intent(this, OrderDetailActivity.class);
				it.putExtra("isFromPush", true);
				it.putExtra("orderId", item.id);
				startActivity(it);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("7611776945751896718".equals(item.funcId)) {
				it = new Intent(this, SKUDetailActivity.class);
				it.putExtra("isFromPush", true);
				it.putExtra("skuId", item.id);
				startActivity(it);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("7932715971894425057".equals(item.funcId)) {
				it = new Intent(this, CustomerReturnGoodsDetailActy.class);
				it.putExtra("id", item.id);
				startActivity(it);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("5155982235141314024".equals(item.funcId)) {
				it = new Intent(this, CXRecordsDetailXSActy.class);
				it.putExtra("id", item.id);
				// Request code 212 lets onActivityResult pick up changes made in this screen.
				startActivityForResult(it, 212);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("4857976283965262191".equals(item.funcId)) {
				it = new Intent(this, CXRecordsDetailJQActy.class);
				it.putExtra("id", item.id);
				startActivity(it);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("7829591400419459491".equals(item.funcId)) {
				it = new Intent(this, CXRecordsDetailSKActy.class);
				it.putExtra("id", item.id);
				startActivity(it);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			} else if ("6210643643356947384".equals(item.funcId)) {
			} else {
				// Any other item uses its link; only links starting with "h5:" get the {cmId},
				// {visitId}, {functionId} and {dataId} placeholders replaced.
				String url = item.url;
				if (!TextUtils.isEmpty(url) && url.startsWith("h5:")) {
					String visitId = visitInfo.visitId;
					if (!TextUtils.isEmpty(visitIdFromPush)) {
						visitId = visitIdFromPush;
					}
					url = url.replaceAll("\\{cmId\\}", visitInfo.cmId);
					url = url.replaceAll("\\{visitId\\}", visitId);
					url = url.replaceAll("\\{functionId\\}", item.funcId);
					url = url.replaceAll("\\{dataId\\}", item.id);
				}
				// Links without the "h5:" prefix are passed on unchanged, and an empty link opens
				// nothing.
				if (!TextUtils.isEmpty(url)) {
					LoginHelper.openScriptOrUrl(url, this);
				}
			}
			break;
		case R.id.id_seniorvisit_detail_relaycm:
			// The customer screen opens read-only and only if CustomerLoader grants access to this
			// customer id.
			if (CustomerLoader.checkCustomerAccess(this, visitInfo.cmId)) {
				HashMap<String, Object> datajson = new HashMap<String, Object>();
				datajson.put("tradeType", visitInfo.tradeType);
				Intent its = new Intent(context, CMCustomerDetailsActivity.class);
				its.putExtra("cmId", visitInfo.cmId);
				its.putExtra("isEdit", false);
				its.putExtra("jsonhashmap", datajson);
				startActivity(its);
				this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.addActivity(this);
		responseHandler = new RecordDetailHandler(this);
		context = this;
		setContentView(R.layout.visit_senior_record_detail_layout);

		// The record passed in the extra, used directly unless the screen was opened from a push.
		visitInfo = (VisitRecord) getIntent().getSerializableExtra("seniorVisitInfo");
		commentId = getIntent().getStringExtra("comment_id");
		showComment = getIntent().getBooleanExtra("showComment", false);
		initViews();
		isFromPush = getIntent().getBooleanExtra("isFromPush", false);
		// On the push path bindVisitInfo is not called here, so the root stays invisible until the
		// fetched result is handled.
		if (isFromPush) {
			visitIdFromPush = getIntent().getStringExtra("visitId");
			loadVisitDetail(visitIdFromPush);
		} else {
			bindVisitInfo();

			// Only screens opened with a record register with the shared holder, so only they
			// receive update calls from it.
			SharedVisitDataHolder.getInstance().addObserver(this);
		}
	}

	/**
	 * 观察者模式
	 * @param observable
	 * @param data
	 */
	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		// Only an ActionNotifier reporting an order or return-goods action triggers the reload,
		// keeping the first flow row as onActivityResult does.
		if (observable instanceof ActionNotifier) {
			ActionType action = ((ActionNotifier) observable).getAction();
			if (action == ActionType.ORDER || action == ActionType.RETURNGOODS) {
				loadVisitDetail(visitInfo.visitId);
				View header = flowContentLayout.getChildAt(0);
				flowContentLayout.removeAllViews();
				flowContentLayout.addView(header);
			}
		}

	}

}
