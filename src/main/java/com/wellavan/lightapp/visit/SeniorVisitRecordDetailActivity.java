/*
 * Shows one visit record, either handed over whole in the Intent or fetched by visit id when the
 * screen is opened from a push. bindData fills the header rows and images from visitInfo, then
 * requests the visit's flow steps; ActivityHandler turns those into tappable rows that onClick
 * routes to detail screens by funcId, by formFlag or by an "h5:" url. When showComment is set, a
 * support-and-comment area is loaded by commentId through BlogRequestThread. Every background
 * request reports back through the shared handler, which switches on msg.what. onCreate must read
 * the comment extras before initViews, and initViews must run before bindData.
 */
package com.wellavan.lightapp.visit;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.util.LoginUtils;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.DuiFuFeiYongDetailActivity;
import com.wellavan.lightapp.chexiao.DuiFuHuoWuDetailActivity;
import com.wellavan.lightapp.chexiao.JiangQuanDuiHuanDetailActy;
import com.wellavan.lightapp.chexiao.XiaoShouDanDetailActy;
import com.wellavan.lightapp.dailyreport.model.CommentBundle;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.CommentListAdapter;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.BlogDetailRequest;
import com.wellavan.lightapp.dailyreport.request.BlogDetailResponse;
import com.wellavan.lightapp.dailyreport.request.BlogSupportRequest;
import com.wellavan.lightapp.dailyreport.request.MemberListResponse;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dailyreport.view.CommentDialogFragment;
import com.wellavan.lightapp.dailyreport.view.OnChannelChangeListener;
import com.wellavan.lightapp.dms.caigoudingdan.DMSCGOrderDetailActivity;
import com.wellavan.lightapp.dms.chepuxiaoshou.DMSCPDetailActivity;
import com.wellavan.lightapp.dms.kucunpandian.DMSPDDetailActivity;
import com.wellavan.lightapp.dms.order.DMSOrderDetailActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.order.OrderDetailActivity;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.returngoods.CustomerReturnGoodsDetailActy;
import com.wellavan.lightapp.sales.SalesDetailActivity;
import com.wellavan.lightapp.salesJP.SalesDetailActivityJP;
import com.wellavan.lightapp.scan.ScanResultActivity;
import com.wellavan.lightapp.sku.SKUDetailActivity;
import com.wellavan.lightapp.store.StoreDetailActivity;
import com.wellavan.lightapp.syorder.SyOrderDetailActivity;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.model.VisitFlowItem;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.FunctionListResponse;
import com.wellavan.lightapp.visit.api.GetVisitDetailRequest;
import com.wellavan.lightapp.visit.api.GetVisitsRequest;
import com.wellavan.lightapp.visit.api.GetVisitsResponse;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class SeniorVisitRecordDetailActivity extends WqBaseActivity implements View.OnClickListener
{
	
	/**
	 * The scroll view that ScrollToBottomRunnable is posted to after a reload of the comments that
	 * is not the first one.
	 */
	ScrollView scrollView;
	// 上部栏目
	private ImageView leftBackImage;
	private TextView centerTitleView;
	private TextView rightActionView;
	
	/**
	 * Enabled in bindData only when both the "canViewCM" extra and CustomerLoader's check for this
	 * customer id allow it.
	 */
	private CustomerSelectView_Vertical customerSelectView;
	// 计划栏目
	private View planLine;
	private TextView planView;
	private TextView planValueView;
	
	private View createLine;
	private TextView createValueView;
	
	private TextView visitNameView;
	private TextView visitNameValueView;
	
	private TextView consumeView;
	private TextView consumeValueView;
	
	private TextView arriveTimeView;
	private TextView arriveTimeValueView;
	/**
	 * Distance tip under the arrive row; clicking it opens SeniorVisitLocationActivity, which
	 * shows the missed location when visitStatus is "2".
	 */
	private TextView arriveOffsetView;
	
	private TextView leaveTimeView;
	/**
	 * For a missed visit (status "2"), bindData reuses the leave row to show the lost reason.
	 */
	private TextView leaveTimeValueView;
	private TextView leaveOffsetView;
	
	private TextView summaryView;
	private TextView summaryValueView;
	private TextView summaryTimeView;
	
	private LinearLayout summaryLayout;
	
	// 点评
	CommentDialogFragment commentDialog;
	/**
	 * Raw comma-separated summaryImages string copied in bindData and forwarded unchanged to the
	 * process select screen as "summaryImgs".
	 */
	public String summaryImgs;
	
	private ImagePreview imagePreview;
	
	private FrameLayout flowLayFrame;
	private LinearLayout flowContent;
	
	private boolean fromPush = false;
	/**
	 * When non-empty, replaces visitInfo.visitId in the {visitId} placeholder of h5 flow urls.
	 */
	private String visitIdFromPush = "";
	
	/**
	 * Comes from the "seniorVisitInfo" extra, or is replaced by the first record of a
	 * GetVisitsResponse; bindData reads its fields without a null check, so it must be set before
	 * bindData runs.
	 */
	private VisitPlan visitInfo;
	
	private NoNetView noNetView;
	
	/**
	 * Replaced on each successful flow response; position i in this list matches the Integer tag
	 * set on the i-th flow row, and onClick reads the item back by that tag.
	 */
	private ArrayList<VisitFlowItem> flowItems;
	
	private LinearLayout planManagerRoot;
	
	Context context;
	
	// 是否可编辑
	private boolean editable = false;
	/**
	 * The default of true is overwritten in bindData by the "canViewCM" extra, which itself
	 * defaults to false.
	 */
	private boolean canViewCM = true;
	
	private ArrayList<ImageInfo> imageItems;
	
	/**
	 * Once set to true it stays true: the 207 result only reads "isModify" while this is false.
	 * back() reports it as "isModify".
	 */
	boolean modified = false;
	
	private LinearLayout topLayout;
	
	/**
	 * Reads showComment, canComment and commentId, so onCreate sets them first; the comment
	 * widgets are found before the branch because it configures them, and the branch may already
	 * start loadComments.
	 */
	private void initViews()
	{
		scrollView = (ScrollView) findViewById(R.id.scrollView1);
		
		supportCommentLayout = (LinearLayout) findViewById(R.id.support_comment_ll);
		
		supportLayout = (LinearLayout) findViewById(R.id.senior_visit_support);
		supportIcon = (ImageView) findViewById(R.id.senior_visit_support_iv);
		
		commentLayout = (LinearLayout) findViewById(R.id.senior_visit_comment);
		
		commentListLayout = (LinearLayout) findViewById(R.id.comment_list_ll);
		commentList = (ListViewInScroller) findViewById(R.id.comment_list);
		
		supportRelay = (RelativeLayout) findViewById(R.id.id_relay_support);
		supportNameView = (TextView) findViewById(R.id.id_tv_supportname);
		
		supportLine = findViewById(R.id.id_view_supportline);
		
		// With showComment false, the dialog, adapter, listener and commentItems are never created
		// and stay null.
		if (showComment) {
			if (!canComment) {
				supportCommentLayout.setVisibility(View.GONE);
			}
			else {
				supportCommentLayout.setVisibility(View.VISIBLE);
			}
			
			// The dialog calls back into RefreshListener, whose callbacks reload the whole comment
			// bundle.
			refreshListener = new RefreshListener();
			commentDialog = new CommentDialogFragment();
			commentDialog.setCallback(refreshListener);
			
			supportLayout.setOnClickListener(this);
			commentLayout.setOnClickListener(this);
			
			// The adapter is built over this very list; the blog-detail branch of the handler
			// clears and refills it in place and then notifies, so the field must not be
			// reassigned afterwards.
			commentItems = new ArrayList<CommentItem>(0);
			commentAdapter = new CommentListAdapter(SeniorVisitRecordDetailActivity.this,
					commentItems);
			commentAdapter.setCompact(true);
			commentAdapter.setOnItemClickListener(new VisitRecordDetailClickListener(
					SeniorVisitRecordDetailActivity.this));
			commentAdapter
					.setOnItemLongClickListener(new VisitRecordDetailEmptyListener(
							SeniorVisitRecordDetailActivity.this));
			commentList.setAdapter(commentAdapter);
			loadComments();
		}
		else {
			supportCommentLayout.setVisibility(View.GONE);
		}
		
		leftBackImage = (ImageView) findViewById(R.id.visit_topbar_img_left);
		leftBackImage.setOnClickListener(this);
		
		centerTitleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
		rightActionView = (TextView) findViewById(R.id.visit_topbar_tv_right);
		rightActionView.setOnClickListener(this);
		
		planManagerRoot = (LinearLayout) findViewById(R.id.visit_id_planmanager_root);
		topLayout = (LinearLayout) findViewById(R.id.id_seniorvisit_detail_topll);
		// Stays invisible until the end of bindData, so a screen opened from a push shows no empty
		// fields while its detail is still loading.
		planManagerRoot.setVisibility(View.INVISIBLE);
		flowLayFrame = (FrameLayout) findViewById(R.id.id_seniorvisit_detail_layflow);
		flowLayFrame.setVisibility(View.GONE);
		flowContent = (LinearLayout) findViewById(R.id.id_seniorvisit_detail_flowcontent);
		
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// Clicks on the no-network view's reload button are routed to this activity's onClick.
		noNetView.reloadButton.setOnClickListener(this);
		
		customerSelectView = (CustomerSelectView_Vertical) findViewById(R.id.id_seniorvisit_detail_customer);
		customerSelectView.setBottomLineStatus(false);
		customerSelectView.setShowFlag(true);
		
		planLine = findViewById(R.id.id_seniorvisit_detail_planline);
		planView = (TextView) findViewById(R.id.id_seniorvisit_detail_plan);
		planValueView = (TextView) findViewById(R.id.id_seniorvisit_detail_planvalue);
		
		createLine = findViewById(R.id.id_seniorvisit_detail_createline);
		createValueView = (TextView) findViewById(R.id.id_seniorvisit_detail_createvalue);
		
		visitNameView = (TextView) findViewById(R.id.id_seniorvisit_detail_visitname);
		visitNameValueView = (TextView) findViewById(R.id.id_seniorvisit_detail_visitnamevalue);
		
		consumeView = (TextView) findViewById(R.id.id_seniorvisit_detail_consume);
		consumeValueView = (TextView) findViewById(R.id.id_seniorvisit_detail_consumevalue);
		
		arriveTimeView = (TextView) findViewById(R.id.id_seniorvisit_detail_arrivetime);
		arriveTimeValueView = (TextView) findViewById(R.id.id_seniorvisit_detail_arrivetimevalue);
		arriveOffsetView = (TextView) findViewById(R.id.id_seniorvisit_detail_arriveoffset);
		arriveOffsetView.setOnClickListener(this);
		
		leaveTimeView = (TextView) findViewById(R.id.id_seniorvisit_detail_leavetime);
		leaveTimeValueView = (TextView) findViewById(R.id.id_seniorvisit_detail_leavetimevalue);
		leaveOffsetView = (TextView) findViewById(R.id.id_seniorvisit_detail_leaveoffset);
		leaveOffsetView.setOnClickListener(this);
		
		summaryLayout = (LinearLayout) findViewById(R.id.id_seniorvisit_detail_summary_ll);
		summaryView = (TextView) findViewById(R.id.id_seniorvisit_detail_summary);
		summaryValueView = (TextView) findViewById(R.id.id_seniorvisit_detail_summaryvalue);
		summaryTimeView = (TextView) findViewById(R.id.id_seniorvisit_detail_summary_time);
		
		imagePreview = (ImagePreview) findViewById(R.id.id_seniorvisit_detail_imagepreview);
		imagePreview.setBottomLineStatus(false);
		imagePreview.setType(1);
		imagePreview.setTitlevisibility(View.GONE);
		
	}
	
	/**
	 * Each comma-separated url is resolved, and its thumbnail url is built by putting "_small"
	 * before the last '.', e.g. ".../a.jpg" becomes ".../a_small.jpg". A url with no '.' keeps
	 * the full picture.
	 */
	private void loadImages(String urls) {
		// For null or empty input only the preview is hidden; imageItems keeps whatever list an
		// earlier call built.
		if (!TextUtils.isEmpty(urls)) {
			imageItems = new ArrayList<ImageInfo>();
			ArrayList<String> image = new ArrayList<String>();
			StringUtils.split(urls, ',', image);
			for (int i = 0; i < image.size(); i++) {
				
				ImageInfo imgInfo = new ImageInfo();
				// Each split entry is passed through resolveUrl with this activity's context
				// before the thumbnail name is derived from it.
				imgInfo.url = LoginConfig.getInstance().resolveUrl(context,
						image.get(i));
				
				// 缩略图
				int index = imgInfo.url.lastIndexOf('.');
				StringBuffer sb = new StringBuffer(imgInfo.url);
				if (index >= 0) {
					sb.insert(index, "_small");
				}
				imgInfo.smallUrl = sb.toString();
				
				imageItems.add(imgInfo);
			}
			
			// addPhotos adds to the preview; before a rebind, the 706 branch calls clearPhotos so
			// earlier photos are not shown twice.
			imagePreview.addPhotos(imageItems);
			
		}
		else {
			imagePreview.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Does nothing while commentId is empty. The BlogDetailResponse is read in the handler's case
	 * 4. It is called from initViews, from the 706 branch once a commentId becomes known, and from
	 * RefreshListener.
	 */
	private void loadComments()
	{
		if (!TextUtils.isEmpty(commentId)) {
			
			BlogDetailRequest detailRequest = new BlogDetailRequest(commentId);
			BlogRequestThread t1 = new BlogRequestThread(handler,
					detailRequest);
			t1.start();
		}
	}
	
	/**
	 * Re-reads the "editable" and "canViewCM" extras on every call, then fills each row from
	 * visitInfo. It only hides rows that have no value (GONE) and never shows them again, so a
	 * second call must follow showAllViews, as the 706 branch does. Status "2" selects the
	 * missed-visit layout; any other status selects the normal layout and starts loadFlowInfo. It
	 * ends with the finished/cancel and locationFlag overrides and then reveals planManagerRoot.
	 */
	private void bindData()
	{
		editable = this.getIntent().getBooleanExtra("editable", false);
		canViewCM = this.getIntent().getBooleanExtra("canViewCM", false);
		
		// An absent customerId becomes "", so the permission check always receives a non-null id.
		String cMid = "";
		if (!TextUtils.isEmpty(visitInfo.customerId)) {
			cMid = visitInfo.customerId;
		}
		
		boolean canViewSingleCM = CustomerLoader.canViewCustomer(this, cMid);
		customerSelectView.setEnabled(canViewCM && canViewSingleCM);
		
		if (!editable) {
			rightActionView.setVisibility(View.GONE);
		}
		else {
			rightActionView.setVisibility(View.VISIBLE);
		}
		
		// 客户信息
		CustomerInfo cusInfo = new CustomerInfo();
		cusInfo.id = visitInfo.customerId;
		cusInfo.name = visitInfo.customerName;
		cusInfo.code = visitInfo.customerCode;
		cusInfo.address = visitInfo.customerAddress;
		customerSelectView.setCmCustomerInfo(cusInfo);
		
		// 计划
		if (!TextUtils.isEmpty(visitInfo.planTime)) {
			planValueView.setText(visitInfo.planTime);
		}
		else {
			planLine.setVisibility(View.GONE);
			planView.setVisibility(View.GONE);
			planValueView.setVisibility(View.GONE);
		}
		
		// 创建
		if (!TextUtils.isEmpty(visitInfo.planTime)) {
			
			String time = "";
			// Keeps the first 16 characters, so a "yyyy-MM-dd HH:mm:ss" value shows as "yyyy-MM-dd
			// HH:mm"; a shorter value leaves the time part empty after create_at and a space.
			if (!TextUtils.isEmpty(visitInfo.createTime)
					&& visitInfo.createTime.length() >= 16) {
				time = visitInfo.createTime.substring(0, 16);
			}
			
			createValueView.setText(visitInfo.createPerson
					+ getString(R.string.create_at)
					+ " "
					+ time);
		}
		else {
			createLine.setVisibility(View.GONE);
			createValueView.setVisibility(View.GONE);
			topLayout.setVisibility(View.GONE);
		}
		
		summaryImgs = visitInfo.summaryImages;
		
		visitNameValueView.setText(visitInfo.visitName);
		
		// Missed visit: the consume row shows the submit time, the arrive row the lost address,
		// the leave row the lost reason and the summary row the remark; images come from
		// imageUrls, and no flow steps are requested.
		if ("2".equals(visitInfo.visitStatus)) {
			rightActionView.setText(getString(R.string.visit));
			centerTitleView.setText(getString(R.string.lost_detail));
			
			if (!TextUtils.isEmpty(visitInfo.submitTime)) {
				consumeView.setText(getString(R.string.submit_time_2));
				consumeValueView.setText(visitInfo.submitTime);
			}
			else {
				consumeView.setVisibility(View.GONE);
				consumeValueView.setVisibility(View.GONE);
			}
			
			if (TextUtils.isEmpty(visitInfo.lostAddress)) {
				arriveTimeView.setVisibility(View.GONE);
				arriveTimeValueView.setVisibility(View.GONE);
				arriveOffsetView.setVisibility(View.GONE);
			}
			else {
				arriveTimeView.setText(context
						.getString(R.string.lost_position));
				arriveTimeValueView.setText(visitInfo.lostAddress);
				// 根据locationFlag决定是否显示漏访位置
				if ("1".equals(visitInfo.locationFlag)) {
					arriveTimeView.setVisibility(View.VISIBLE);
					arriveTimeValueView.setVisibility(View.VISIBLE);
				}
				else {
					arriveTimeView.setVisibility(View.GONE);
					arriveTimeValueView.setVisibility(View.GONE);
				}
				VisitUtils.showDistanceTipsWithFlag(arriveOffsetView, visitInfo, false,
						true, true);
				
			}
			
			// 复用离店一行显示漏访原因
			if (TextUtils.isEmpty(visitInfo.lostReason)) {
				leaveTimeView.setVisibility(View.GONE);
				leaveTimeValueView.setVisibility(View.GONE);
				leaveOffsetView.setVisibility(View.GONE);
			}
			else {
				leaveTimeView.setText(getString(R.string.lost_reason));
				leaveTimeValueView.setText(visitInfo.lostReason);
				// The lost reason row never shows a distance tip, so its offset view is hidden
				// even when the row itself is shown.
				leaveOffsetView.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(visitInfo.remark)) {
				summaryView.setText(getString(R.string.lost_remark) + "：");
				summaryValueView.setText(visitInfo.remark);
			}
			else {
				summaryView.setVisibility(View.GONE);
				summaryLayout.setVisibility(View.GONE);
				summaryValueView.setVisibility(View.GONE);
				summaryTimeView.setVisibility(View.GONE);
				
			}
			
			// The time text is set even if the summary block was just hidden, in which case it
			// stays hidden.
			if (!TextUtils.isEmpty(visitInfo.summaryTime)) {
				summaryTimeView.setText(visitInfo.summaryTime);
			}
			
			loadImages(visitInfo.imageUrls);
			
			
		}
		else
		{
			
			// A normal visit: the right action reads "continue visit", and the summary, images and
			// flow steps all come from the visit itself.
			rightActionView.setText(getString(R.string.continue_visit));
			centerTitleView.setText(getString(R.string.visit_detail));
			
			if (!TextUtils.isEmpty(visitInfo.consume)) {
				consumeView.setText(getString(R.string.label_visit_11_1));
				consumeValueView.setText(visitInfo.consume);
			}
			else {
				consumeView.setVisibility(View.GONE);
				consumeValueView.setVisibility(View.GONE);
			}
			
			// 没有到达时间时，用recordTime作为到达时间显示
			if (!TextUtils.isEmpty(visitInfo.arriveTime)
					&& !TextUtils.isEmpty(visitInfo.leaveTime)) {
				arriveTimeView.setText(getString(R.string.label_visit_2));
				leaveTimeView.setText(getString(R.string.label_visit_5));
				arriveTimeValueView.setText(visitInfo.arriveTime);
				leaveTimeValueView.setText(visitInfo.leaveTime);
				VisitUtils.showDistanceTips(arriveOffsetView, visitInfo, true,
						true);
				leaveOffsetView.setVisibility(View.VISIBLE);
				VisitUtils.showDistanceTips(leaveOffsetView, visitInfo, false, true);
			}
			else if (!TextUtils.isEmpty(visitInfo.arriveTime)) {
				arriveTimeView.setText(getString(R.string.label_visit_2));
				arriveTimeValueView.setText(visitInfo.arriveTime);
				VisitUtils.showDistanceTips(arriveOffsetView, visitInfo, true,
						true);
				leaveTimeView.setVisibility(View.GONE);
				leaveTimeValueView.setVisibility(View.GONE);
				leaveOffsetView.setVisibility(View.GONE);
			}
			else if (!TextUtils.isEmpty(visitInfo.leaveTime)) {
				// recordTime must be longer than 16 characters; a value of exactly 16 is treated
				// as missing and hides the arrive row.
				if (!TextUtils.isEmpty(visitInfo.recordTime)
						&& visitInfo.recordTime.length() > 16) {
					arriveTimeView.setText(getString(R.string.label_visit_2));
					arriveTimeValueView.setText(visitInfo.recordTime.substring(0, 16));
				}
				else {
					// The text is cleared as well as hidden, so no stale arrive time from an
					// earlier bind is left behind.
					arriveTimeValueView.setText("");
					arriveTimeView.setVisibility(View.GONE);
					arriveTimeValueView.setVisibility(View.GONE);
				}
				arriveOffsetView.setVisibility(View.GONE);
				
				leaveTimeView.setText(getString(R.string.label_visit_5));
				leaveTimeValueView.setText(visitInfo.leaveTime);
				VisitUtils.showDistanceTips(leaveOffsetView, visitInfo, false, true);
			}
			else {// 到达、离店都为空，只显示recordTime
				if (!TextUtils.isEmpty(visitInfo.recordTime)
						&& visitInfo.recordTime.length() > 16) {
					arriveTimeView.setText(getString(R.string.label_visit_2));
					arriveTimeValueView.setText(visitInfo.recordTime.substring(0, 16));
				}
				else {
					arriveTimeValueView.setText("");
					arriveTimeView.setVisibility(View.GONE);
					arriveTimeValueView.setVisibility(View.GONE);
				}
				arriveOffsetView.setVisibility(View.GONE);
				
				leaveTimeView.setVisibility(View.GONE);
				leaveTimeValueView.setVisibility(View.GONE);
				leaveOffsetView.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(visitInfo.summary)) {
				
				summaryView.setText(getString(R.string.label_visit_14) + "：");
				summaryValueView.setText(visitInfo.summary);
			}
			else {
				summaryView.setVisibility(View.GONE);
				summaryLayout.setVisibility(View.GONE);
				summaryValueView.setVisibility(View.GONE);
				summaryTimeView.setVisibility(View.GONE);
			}
			
			if (!TextUtils.isEmpty(visitInfo.summaryTime)) {
				summaryTimeView.setText(visitInfo.summaryTime);
			}
			
			// Unlike the missed branch, the images here come from summaryImages; the flow request
			// is started only after the header rows are filled.
			loadImages(visitInfo.summaryImages);
			
			loadFlowInfo();
			
		}
		
		// 终访 并且 取消的要隐藏
		if (("1".equals(visitInfo.finished) && "1".equals(visitInfo.cancelFlag))) {
			rightActionView.setVisibility(View.GONE);
		}
		// Runs after both branches, so a locationFlag of "0" hides both distance tips even where a
		// branch had made them visible.
		if ("0".equals(visitInfo.locationFlag)) {
			arriveOffsetView.setVisibility(View.GONE);
			leaveOffsetView.setVisibility(View.GONE);
		}
		
		planManagerRoot.setVisibility(View.VISIBLE);
		
	}

	/**
	 * Needs a non-empty detailId; without one, nothing is requested and the flow frame keeps the
	 * GONE state set in initViews. The progress dialog shown here is dismissed in the handler's
	 * 707 branch.
	 */
	private void loadFlowInfo()
	{
		
		// 流信息
		if (!TextUtils.isEmpty(visitInfo.detailId)) {
			
			this.showProgressDialog("");
			
			String token = LoginConfig.getInstance().getToken(context);
			GetVisitDetailRequest dRequest = new GetVisitDetailRequest(token,
					visitInfo.visitId,
					visitInfo.detailId);
			
			VisitRequestThread vdThread = new VisitRequestThread(handler, dRequest);
			vdThread.start();
		}
	}
	
	// 恢复所有详情项的显示
	public void showAllViews()
	{
		arriveOffsetView.setVisibility(View.VISIBLE);
		leaveOffsetView.setVisibility(View.VISIBLE);
		summaryView.setVisibility(View.VISIBLE);
		summaryLayout.setVisibility(View.VISIBLE);
		summaryValueView.setVisibility(View.VISIBLE);
		summaryTimeView.setVisibility(View.VISIBLE);
		leaveTimeView.setVisibility(View.VISIBLE);
		leaveTimeValueView.setVisibility(View.VISIBLE);
		arriveTimeView.setVisibility(View.VISIBLE);
		arriveTimeValueView.setVisibility(View.VISIBLE);
		
		planLine.setVisibility(View.VISIBLE);
		planView.setVisibility(View.VISIBLE);
		planValueView.setVisibility(View.VISIBLE);
		
		createLine.setVisibility(View.VISIBLE);
		createValueView.setVisibility(View.VISIBLE);
		
		consumeView.setVisibility(View.VISIBLE);
		consumeValueView.setVisibility(View.VISIBLE);
		imagePreview.setVisibility(View.VISIBLE);
		
		topLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Asks for the visit by id; flowType is "2" for the chexiao variant and "1" otherwise, and
	 * canViewAll is sent only when the extra is true. The result arrives in the handler's 706
	 * branch, which rebinds the screen.
	 */
	public void loadVisitDetail(String visitId)
	{
		
		this.showProgressDialog("");
		
		String token = LoginConfig.getInstance().getToken(context);
		HashMap<String, String> para = new HashMap<>();
		para.put("condition.visitId", visitId);
		para.put("condition.flowType", isChexiao ? "2" : "1");
		if (this.getIntent().getBooleanExtra("canViewAll", false)) {
			para.put("condition.canViewAll", "true");
		}
		GetVisitsRequest gRequest = new GetVisitsRequest(token, para);
		
		VisitRequestThread vThread = new VisitRequestThread(handler, gRequest);
		vThread.start();
	}
	
	private ActivityHandler handler;
	
	/**
	 * Holds the activity only through a WeakReference; once the activity has been collected, any
	 * late message is dropped. It is created in onCreate, so it handles messages on the main
	 * thread, where the views may be touched.
	 */
	static class ActivityHandler extends Handler
	{
		
		private WeakReference<SeniorVisitRecordDetailActivity> activityRef;
		
		public ActivityHandler(SeniorVisitRecordDetailActivity activity) {
			activityRef = new WeakReference<SeniorVisitRecordDetailActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			final SeniorVisitRecordDetailActivity activity = activityRef.get();
			if (activity != null) {
				
				switch (msg.what) {
				
					// GetVisitsResponse: the server message, when present, replaces the default
					// failure text; isSuccess false shows the errorCode, a code other than "1"
					// shows the message, and an empty record list shows no_data.
					case 706:
					{
						activity.dismissProgressDialog();
						GetVisitsResponse response = (GetVisitsResponse) msg.obj;
						String message = activity
								.getString(R.string.rquire_data_failure);
						if (response.message != null && response.message.length() > 0) {
							message = response.message;
						}
						if (response.isSuccess()) {
							if (response.code != null && "1".equals(response.code)) {
								if (response.records != null
										&& response.records.size() > 0) {
									
									activity.visitInfo = response.records.get(0);
									
									// The order matters: showAllViews undoes the hiding done by
									// the last bind, and clearPhotos empties the preview because
									// loadImages only adds photos.
									activity.showAllViews();
									
									activity.imagePreview.clearPhotos();
									activity.bindData();
									
									// A commentId from the loaded record is used only when the
									// Intent gave none; once set, later reloads keep the first
									// one.
									if (activity.showComment) {
										if (TextUtils.isEmpty(activity.commentId)
												&& !TextUtils
														.isEmpty(activity.visitInfo.commentId)) {
											activity.commentId = activity.visitInfo.commentId;
											activity.loadComments();
										}
									}
									
								}
								else {
									CustomToast.showToast(activity.context,
											activity.getString(R.string.no_data),
											0);
								}
								
							}
							else {
								CustomToast.showToast(activity.context, message,
										0);
							}
							
						}
						else {
							CustomToast.show(activity, response.errorCode);
							
						}
						break;
					}
					
					// FunctionListResponse with the flow steps. salesCount is reset and then
					// recounted from the new list, and one inflated row per item is appended to
					// flowContent.
					case 707:
					{
						
						activity.dismissProgressDialog();
						FunctionListResponse functionsResponse = (FunctionListResponse) msg.obj;
						String message = activity
								.getString(R.string.rquire_data_failure);
						if (functionsResponse.message != null
								&& functionsResponse.message.length() > 0) {
							message = functionsResponse.message;
						}
						if (functionsResponse.isSuccess()) {
							if (functionsResponse.code != null && "1".equals(functionsResponse.code )) {
								activity.salesCount = 0;
								activity.flowItems = functionsResponse.functions;
								
								if (activity.flowItems != null
										&& activity.flowItems.size() > 0) {
									
									for (int i = 0; i < activity.flowItems.size(); i++) {
										
										VisitFlowItem bean = activity.flowItems.get(i);
										
										// 每一个flow
										View flowView = LayoutInflater
												.from(activity)
												.inflate(R.layout.visit_senior_detail_flow_item,
														null);
										RelativeLayout relay = (RelativeLayout) flowView
												.findViewById(R.id.id_flow_relay_content);
										// The tag is the row's index in flowItems; onClick casts
										// it back to Integer to find the item.
										relay.setTag(i);
										relay.setOnClickListener(activity);
										
										TextView titleView = (TextView) flowView
												.findViewById(R.id.id_flow_tv_name);
										TextView timeView = (TextView) flowView
												.findViewById(R.id.id_flow_tv_time);
										TextView contentView = (TextView) flowView
												.findViewById(R.id.id_flow_tv_content);
										
										titleView.setText(bean.funcName);
										timeView.setText(bean.time);
										
										if (!TextUtils.isEmpty(bean.content)) {
											contentView.setText(bean.content);
										}
										else {
											contentView.setVisibility(View.GONE);
										}
										
										activity.flowContent.addView(flowView);
										
										// Counts the rows with this funcId; the count is passed as
										// "salesCount" to the process select screen when isChexiao
										// is set.
										if ("5155982235141314024".equals(bean.funcId)) {
											activity.salesCount++;
										}
									}
									
									activity.flowLayFrame.setVisibility(View.VISIBLE);
									activity.noNetView.setVisibility(View.GONE);
									
								}
								else {
									
									// A successful response with no steps hides the frame without
									// showing an error.
									activity.flowLayFrame.setVisibility(View.GONE);
									activity.noNetView.setVisibility(View.GONE);
									
								}
								
							}
							else {
								
								// A code other than "1" and a failed request are both shown in
								// noNetView, which gives the user a reload button.
								activity.noNetView
										.showNetError(functionsResponse.errorCode);
								activity.noNetView.setVisibility(View.VISIBLE);
								
							}
							
						}
						else {
							activity.noNetView.showNetError(functionsResponse.errorCode);
							activity.noNetView.setVisibility(View.VISIBLE);
							
						}
						
						break;
					}
					
					// BlogDetailResponse: stores the header as reportDetail, swaps the shared
					// comment list contents, sets the support icon from supportFlag and then sets
					// the visibility of the supporter and comment areas.
					case 4:
					{
						BlogDetailResponse response = (BlogDetailResponse) msg.obj;
						if ("1".equals(response.code)) {
							
							CommentBundle detail = response.blogDetail;
							if (null != detail) {
								activity.reportDetail = detail.header;
								
								
								// A null comment list is replaced by an empty one, so the size
								// checks below count it as zero.
								if (detail.comments == null)
									detail.comments = new ArrayList<CommentItem>();
								
								// 先清空旧的评论
								activity.commentItems.clear();
								
								if (detail.comments.size() > 0) {
									
									
									activity.commentItems.addAll(detail.comments);
									
									int size = activity.commentItems.size();
									
								}
								
								if (activity.commentItems.size() > 0) {
									activity.supportLine.setVisibility(View.VISIBLE);
								}
								else {
									activity.supportLine.setVisibility(View.GONE);
								}
								
								// show supports
								if (!TextUtils.isEmpty(response.supportFlag)
										&& "1".equals(response.supportFlag)) {
									activity.supported = true;
									activity.supportIcon.setImageResource(R.drawable.daily_img_support_p);
									
								}
								else {
									activity.supported = false;
									activity.supportIcon.setImageResource(R.drawable.daily_img_support_n);
									
								}
								
								if (response.supporters.size() > 0) {
									activity.supportRelay.setVisibility(View.VISIBLE);
									ReportTextUtils.showSupporters(activity,
											activity.supportNameView,
											response.supporters);
									
								}
								else {
									activity.supportRelay.setVisibility(View.GONE);
									
									
								}
								
								if (response.supporters.size() > 0
										|| detail.comments.size() > 0) {
									activity.commentAdapter.notifyDataSetChanged();
								}
								
								// The list area is shown when there is at least one supporter or
								// one comment; with neither, it is hidden.
								if (response.supporters.size() > 0
										|| detail.comments.size() > 0) {
									activity.commentListLayout.setVisibility(View.VISIBLE);
								}
								else {
									activity.commentListLayout.setVisibility(View.GONE);
								}
								
								// The first successful load leaves the scroll position alone;
								// later loads (after a comment or a support change) post the
								// runnable, so it runs after the views changed above.
								if(!activity.firstLoad)
								{
									activity.scrollView.post(new  ScrollToBottomRunnable(this,activity));									
								}
								else
								{
									activity.firstLoad = false;
								}
								
							}
							
							
							
						}
						else {
							CustomToast.show(activity, response.state);
							
						}
						break;
					}
					
					// MemberListResponse after a support toggle: it refreshes the supporter names
					// and then flips supported locally instead of reading a flag from the server.
					// For example, supported false sends "1", and on success supported becomes
					// true with the pressed icon.
					case 7:
					{
						MemberListResponse memberListResponse = (MemberListResponse) msg.obj;
						if (memberListResponse.getEnabled()) {
							if ("1".equals(memberListResponse.code)) {
								// 刷新点赞人列表
								if (memberListResponse.members.size() > 0) {
									activity.supportRelay.setVisibility(View.VISIBLE);
									
									ReportTextUtils.showSupporters(activity,
											activity.supportNameView,
											memberListResponse.members);
								}
								else {
									activity.supportRelay.setVisibility(View.GONE);
								}
								
								// 判断评论是否都不存在，才隐藏评论区域
								if (activity.commentItems.size() > 0
										|| memberListResponse.members.size() > 0) {
									activity.commentListLayout.setVisibility(View.VISIBLE);
								}
								else {
									activity.commentListLayout.setVisibility(View.GONE);
								}
								
								// 刷新点赞后 supportFlag 状态反转;
								if (activity.supported) {
									activity.supported = false;
									activity.supportIcon.setImageResource(R.drawable.daily_img_support_n);
								}
								else {
									activity.supported = true;
									activity.supportIcon.setImageResource(R.drawable.daily_img_support_p);
								}
							}
							else {
								// A server message is shown when it has one; otherwise the state
								// is shown.
								String message = memberListResponse.message;
								if (TextUtils.isEmpty(message)) {
									CustomToast.show(activity, memberListResponse.state);
									
								}
								else {
									CustomToast.show(activity, message);
									
								}
							}
							
						}
						else {
							CustomToast.show(activity, memberListResponse.state);
							
						}
						break;
					}
					default:
						break;
				}
			}
			
		}
	}
	
	/**
	 * Static, so it is shared by every instance of this activity and outlives any one of them.
	 * Each tap within 1000 ms of the previous one is ignored but still resets the time: taps at 0,
	 * 600 and 1300 ms send only the first request.
	 */
	private static long lastSupportClickTime = 0;
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.id_seniorvisit_detail_arriveoffset:
				
				// For a missed visit lostLocation is checked, and otherwise arriveLocation; when
				// it is empty, the tap does nothing. The same status test picks the type extra
				// below.
				if (TextUtils.isEmpty("2".equals(visitInfo.visitStatus) ? visitInfo.lostLocation
						: visitInfo.arriveLocation)) {
					return;
				}
				
				Intent lintent = new Intent(SeniorVisitRecordDetailActivity.this,
						SeniorVisitLocationActivity.class);
				lintent.putExtra("info", visitInfo);
				
				if ("2".equals(visitInfo.visitStatus)) {
					lintent.putExtra("type", SeniorVisitLocationActivity.missedType);
				}
				else {
					lintent.putExtra("type", SeniorVisitLocationActivity.arriveType);
				}
				
				startActivity(lintent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				
				break;
			
			case R.id.id_seniorvisit_detail_leaveoffset:
				// No leave location means there is nothing to show, so the tap is ignored.
				if (TextUtils.isEmpty(visitInfo.leaveLocation)) {
					return;
				}
				
				Intent lintent2 = new Intent(SeniorVisitRecordDetailActivity.this,
						SeniorVisitLocationActivity.class);
				lintent2.putExtra("info", visitInfo);
				lintent2.putExtra("type", SeniorVisitLocationActivity.leaveType);
				startActivity(lintent2);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				break;
			
			// formFlag "1" is checked before any funcId and opens the custom form. Otherwise the
			// funcId chain picks a detail screen; some entries act only when isChexiao, and two
			// ids do nothing. Any other step falls through to its url.
			case R.id.id_flow_relay_content:
			{
				int position = (Integer) v.getTag();
				
				VisitFlowItem bean = flowItems.get(position);
				
				// 自定义表单 formFlag = 1.
				if ("1".equals(bean.formFlag)) {
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							CustomFormActivity.class);
					intent.putExtra("funcname", bean.funcName);
					intent.putExtra("funcid", bean.funcId);
					intent.putExtra("id", bean.id);
					
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				else if ("7711344649232296981".equals(bean.funcId)) {
					
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							SalesDetailActivityJP.class);
					intent.putExtra("salesId", bean.id);
					startActivity(intent);
					
				}
				else if ("5651917753593629938".equals(bean.funcId)) { // 拜访销售单
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							SalesDetailActivity.class);
					
					intent.putExtra("isFromPush", true);
					
					intent.putExtra("salesId", bean.id);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					
				}
				else if ("7931525796134757899".equals(bean.funcId)
						|| "5941659305842113669".equals(bean.funcId)) { // 拜访
																		// 铺点
					
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							StoreDetailActivity.class);
					intent.putExtra("storeId", bean.id);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					
				}
				else if ("8994189905950644464".equals(bean.funcId)) { // 拜访 订单
					
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							OrderDetailActivity.class);
					
					intent.putExtra("isFromPush", true);
					
					intent.putExtra("orderId", bean.id);
					
					intent.putExtra("seniorVisitId", visitInfo.visitId);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				else if ("4864489822393554046".equals(bean.funcId)) {
					
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							SyOrderDetailActivity.class);
					
					intent.putExtra("isFromPush", true);
					
					intent.putExtra("orderId", bean.id);
					
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				else if ("7611776945751896718".equals(bean.funcId)) {
					
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							SKUDetailActivity.class);
					
					intent.putExtra("isFromPush", true);
					
					intent.putExtra("skuId", bean.id);
					
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				else if ("7932715971894425057".equals(bean.funcId)) { // 拜访 退货
					
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							CustomerReturnGoodsDetailActy.class);
					
					intent.putExtra("id", bean.id);
					intent.putExtra("seniorVisitId", visitInfo.visitId);
					
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				else if ("5155982235141314024".equals(bean.funcId)) {// 销售
					if (isChexiao) {
						
						Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
								XiaoShouDanDetailActy.class);
						
						intent.putExtra("id", bean.id);
						
						startActivityForResult(intent, 212);
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
					}
				}
				else if ("7141876650369020716".equals(bean.funcId)) {// 扫码
					
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							ScanResultActivity.class);
					intent.putExtra("recordid", bean.id);
					// With CLEAR_TOP, an instance of ScanResultActivity already in the task is
					// brought forward and the activities above it are finished.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					startActivity(intent);
				}
				else if ("4857976283965262191".equals(bean.funcId)) {// 奖券兑换
					
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							JiangQuanDuiHuanDetailActy.class);
					intent.putExtra("id", bean.id);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				else if ("7188079555605922233".equals(bean.funcId)) {// 兑付费用
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							DuiFuFeiYongDetailActivity.class);
					intent.putExtra("id", bean.id);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				}
				
				else if ("6806129005382992122".equals(bean.funcId)) {// 兑付货物
					if (isChexiao) {
						Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
								DuiFuHuoWuDetailActivity.class);
						intent.putExtra("id", bean.id);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
					}
					
				}
				// DMS
				else if ("8556345225149226337".equals(bean.funcId)) {// 库存盘点
						Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
								DMSPDDetailActivity.class);
						intent.putExtra("id", bean.id);
						startActivity(intent);
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_left_out);
					
					
				}
				else if ("8730482378209127146".equals(bean.funcId)) {// 车铺销售
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							DMSCPDetailActivity.class);
					intent.putExtra("orderId", bean.id);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
				else if ("6515027408252423269".equals(bean.funcId)) {// 订单
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							DMSOrderDetailActivity.class);
					intent.putExtra("orderId", bean.id);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
				else if ("5108228268910100499".equals(bean.funcId)) {// 采购单
					Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
							DMSCGOrderDetailActivity.class);
					intent.putExtra("orderId", bean.id);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_left_out);
				}
				else if ("6210643643356947384".equals(bean.funcId)
						|| "7290784955905200212".equals(bean.funcId)) {
				}
				else {
					
					// 根据url跳转，h5地址中的占位符替换为实际值
					String url = bean.url;
					// Only urls starting with "h5:" get their placeholders filled; other urls go
					// to openVisitMenu unchanged. For example, "h5:p?c={cmId}&v={visitId}" with
					// customerId "12" and visitId "34" becomes "h5:p?c=12&v=34".
					if (!TextUtils.isEmpty(url) && url.startsWith("h5:")) {
						String visitId = visitInfo.visitId;
						if (!TextUtils.isEmpty(visitIdFromPush)) {
							visitId = visitIdFromPush;
						}
						
						// Placeholders are replaced with replaceAll, so each value is a regex
						// replacement string; a '$' or '\' in an id would be read as a group
						// reference or escape. A null customerId or id is filled in as empty.
						url = url.replaceAll("\\{cmId\\}",
										visitInfo.customerId == null ? "" : visitInfo.customerId)
								.replaceAll("\\{visitId\\}",
										visitId)
								.replaceAll("\\{functionId\\}",
										bean.funcId)
								.replaceAll("\\{dataId\\}", bean.id == null ? "" : bean.id);
					}
					
					// A step with an empty url does nothing.
					if (!TextUtils.isEmpty(url)) {
						LoginUtils.openVisitMenu(url, SeniorVisitRecordDetailActivity.this);
					}
				}
				
				break;
			}
			
			case R.id.id_newkaoqin_tv_reloaddata:
			{
				// Hides the error view and asks for the flow steps again with the same visit and
				// detail ids.
				noNetView.setVisibility(View.GONE);
				loadFlowInfo();
				
				break;
				
			}
			
			case R.id.visit_topbar_img_left:
				back();
				break;
			
			case R.id.senior_visit_comment:
				
				// reportDetail is set only by a successful blog-detail load, so the comment dialog
				// cannot open before the comments have loaded.
				if (reportDetail != null) {
					FragmentManager manager = ((Activity) context).getFragmentManager();
					
					commentDialog.setReplyTarget(reportDetail);
					
					commentDialog.show(manager, "custom");
					
				}
				
				break;
			
			case R.id.senior_visit_support:
				
				if ((System.currentTimeMillis() - lastSupportClickTime) < 1000) {
					lastSupportClickTime = System.currentTimeMillis();
					break;
				}
				lastSupportClickTime = System.currentTimeMillis();
				
				String supportFlag ;
				
				// The request asks for the opposite of the current state; supported itself changes
				// only in the handler's case 7 after the server replies.
				if (!supported) {
					supportFlag = "1"; // 点赞
					
				}
				else {
					supportFlag = "0"; // 取消点赞
				}
				// Without a loaded reportDetail, there is no id to send, and the tap only updates
				// the debounce time.
				if (null != reportDetail) {
					
					BlogSupportRequest supportReporequest = new BlogSupportRequest(
							reportDetail.id, reportDetail.publishId,
							supportFlag);
					BlogRequestThread t2 = new BlogRequestThread(handler,
							supportReporequest);
					t2.start();
				}
				break;
			
			case R.id.visit_topbar_tv_right:
			{
				Intent intent = new Intent(SeniorVisitRecordDetailActivity.this,
						SeniorVisitProcessSelectActivity.class);
				// If any of the four customer fields is missing, a CustomerInfo is built from the
				// flat visit fields and stored back on visitInfo; the 207 result then relies on
				// customerInfo being non-null when it writes the address.
				if (visitInfo.customerInfo == null || visitInfo.customerInfo.id == null
						|| visitInfo.customerInfo.name == null
						|| visitInfo.customerInfo.code == null
						|| visitInfo.customerInfo.address == null) {
					CustomerInfo customer = new CustomerInfo();
					customer.id = visitInfo.customerId;
					customer.name = visitInfo.customerName;
					customer.code = visitInfo.customerCode;
					customer.address = visitInfo.customerAddress;
					visitInfo.customerInfo = customer;
				}
				intent.putExtra("customerInfo", visitInfo.customerInfo);
				intent.putExtra("visitId", visitInfo.visitId);
				intent.putExtra("visitStatus", visitInfo.visitStatus);
				intent.putExtra("visitor", visitInfo.visitor);
				intent.putExtra("from", "visitRecordDetail");
				intent.putExtra("ischexiao", isChexiao);
				
				if (isChexiao) {
					intent.putExtra("salesCount", salesCount);
				}
				
				if (!"2".equals(visitInfo.visitStatus)) {
					// The summary is taken from the text on screen rather than from visitInfo;
					// missed visits send no summary or images.
					intent.putExtra("summary", summaryValueView.getText().toString());
					intent.putExtra("summaryImgs", summaryImgs);
				}
				intent.putExtra("isFinished", visitInfo.finished);
				intent.putExtra("visitType", visitInfo.visitType);
				
				
				startActivityForResult(intent, 207);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				
				break;
			}
			
			default:
				break;
		}
		
	}
	
	/**
	 * Request 20 returns selected employees for the comment dialog; request 207 returns from the
	 * process select screen. Any other code is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result)
	{
		super.onActivityResult(requestCode, resultCode, result);
		switch (requestCode)
		{
			case 20:
				if (resultCode == Activity.RESULT_OK && result != null) {
					
					ArrayList<EmployeeInfo> infos = (ArrayList<EmployeeInfo>) result
							.getSerializableExtra("emps");
					
					if (infos != null && infos.size() > 0) {
						
						String value = "";
						for (int i = 0; i < infos.size(); i++) {
							
							// An entry with typeFlag "-1" adds its label; any other adds "@name".
							// For example, a person "A" followed by a "-1" entry labelled "G"
							// gives "@A G ".
							if (infos.get(i).typeFlag != null && "-1".equals(infos.get(i).typeFlag)) {
								value += (infos.get(i).label + " ");
							}
							else {
								value += ("@" + infos.get(i).name + " ");
							}
							
						}
						
						commentDialog.appendText(value);
					}
					
				}
				
				break;
			
			case 207:
			{
				
				// A result without data changes nothing, even when its result code says otherwise.
				if (null == result) {
					return;
				}
				if (!modified) {
					modified = result.getBooleanExtra("isModify", false);
				}
				
				// An empty location string is ignored, so the address on customerInfo is
				// overwritten only by a real value.
				if (result.hasExtra("location")
						&& !TextUtils.isEmpty(result.getStringExtra("location"))) {
					
					visitInfo.customerInfo.address = result.getStringExtra("location");
				}
				
				// Reloads the record, which also rebuilds the flow rows; first the old rows are
				// removed and flowContent's first child is put back, so only the new rows are
				// appended after it.
				if (modified) {
					
					// 刷新flow
					loadVisitDetail(visitInfo.visitId);
					
					View emptyView = flowContent.getChildAt(0);
					flowContent.removeAllViews();
					flowContent.addView(emptyView);
				}
				
				break;
			}
			
			default:
				break;
		}
		
	}
	
	/**
	 * Sets RESULT_OK on every exit through here. The score and list position are returned only
	 * when reportDetail has a score above 0, and the possibly reloaded visitInfo only when
	 * modified is true.
	 */
	@Override
	public void back()
	{
		Intent intent = new Intent();
		if (this.reportDetail != null) {
			// A missing or unparsable score counts as 0, so no score is returned in that case.
			int score = StringUtils.parseInt(this.reportDetail.score, 0);
			if (this.reportDetail != null && score > 0) {
				intent.putExtra("score", score);
				intent.putExtra("position", listPosition);
				
			}
		}
		
		intent.putExtra("isModify", modified);
		if (modified) {
			intent.putExtra("modifyInfo", visitInfo);
		}
		this.setResult(Activity.RESULT_OK, intent);
		finish();
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
	}
	
	@Override
	public void onBackPressed()
	{
		back();
	}
	
	/**
	 * The handler is created before any request can start, and context before initViews uses it.
	 * setContentView must precede initViews, and so must the comment extras, which initViews
	 * reads. From a push the record is fetched by id; otherwise the Intent's record is bound at
	 * once and the activity registers with EventCenter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		handler = new ActivityHandler(this);
		context = this;
		
		isChexiao = this.getIntent().getBooleanExtra("ischexiao", false);
		
		setContentView(R.layout.visit_senior_record_detail_layout);
		visitInfo = (VisitPlan) getIntent().getSerializableExtra("seniorVisitInfo");
		commentId = getIntent().getStringExtra("comment_id");
		showComment = getIntent().getBooleanExtra("showComment", false);
		canComment = getIntent().getBooleanExtra("canComment", true);
		initViews();
		
		fromPush = getIntent().getBooleanExtra("isFromPush", false);
		
		if (getIntent().hasExtra("position")) {
			// Without a "position" extra, listPosition stays -1.
			listPosition = getIntent().getIntExtra("position", -1);
		}
		
		if (fromPush) {
			visitIdFromPush = getIntent().getStringExtra("visitId");
			loadVisitDetail(visitIdFromPush);
		}
		else {
			bindData();
			
			EventCenter.getInstance().addObserver(this);
			
		}
		
	}
	
	@Override
	public void refreshActivity(EventCenter.EventMessage msg)
	{
		// Only a HashMap payload is inspected; its "type" entry decides whether the visit is
		// reloaded.
		if (null != msg.data && msg.data instanceof HashMap) {
			ModuleType.Module m = (ModuleType.Module) ((HashMap) msg.data).get("type");
			// 订单或退货单据变化后，重新加载拜访流程
			if (m == ModuleType.Module.ORDER
					|| m == ModuleType.Module.RETURNGOODS) {
				
				// After an order or return-goods change, the record and its flow rows are reloaded
				// the same way as after a 207 result, and modified is set so back() reports the
				// change.
				loadVisitDetail(visitInfo.visitId);
				
				View emptyView = flowContent.getChildAt(0);
				flowContent.removeAllViews();
				flowContent.addView(emptyView);
				
				modified = true;
			}
		}
		
	}
	
	/**
	 * From the "comment_id" extra, or else taken later from the loaded record; while empty,
	 * loadComments does nothing.
	 */
	private String commentId;
	
	private RefreshListener refreshListener;
	
	/**
	 * Header of the last successful blog-detail load; null until then. It gates the comment dialog
	 * and the support request, and back() reads its score.
	 */
	private ReportItem reportDetail;
	
	// 点赞列表View
	private View supportLine;
	private RelativeLayout supportRelay;
	private TextView supportNameView;
	
	private LinearLayout supportCommentLayout;
	// 点评
	private LinearLayout commentLayout;
	// 点赞item
	private LinearLayout supportLayout;
	private ImageView supportIcon;
	
	private LinearLayout commentListLayout;
	
	private ListViewInScroller commentList;
	
	private CommentListAdapter commentAdapter;
	
	private ArrayList<CommentItem> commentItems;
	
	private boolean isChexiao = false;
	
	/**
	 * Local view of whether the user has supported; it is set from the server in case 4 and
	 * flipped after each successful toggle in case 7.
	 */
	private boolean supported = false;
	boolean showComment = false;
	boolean canComment = true;
	
	/**
	 * True until the first successful comment load, which therefore does not scroll the view.
	 */
	private boolean firstLoad = true;
	
	/**
	 * Both callbacks refetch the whole comment bundle through loadComments; the position they
	 * receive is not used.
	 */
	class RefreshListener implements OnChannelChangeListener
	{
		@Override
		public void onDataChanged()
		{
			loadComments();
		}
		
		@Override
		public void onPositionChanged(int position)
		{
			loadComments();
		}
		
	}
	
	/**
	 * List position given by the caller, returned as "position" together with a score above 0.
	 */
	private int listPosition = -1;
	
	/**
	 * Number of flow rows with the counted sales funcId, recounted on each flow response and sent
	 * to the process select screen for chexiao visits.
	 */
	private int salesCount = 0;
	
	
	
}
