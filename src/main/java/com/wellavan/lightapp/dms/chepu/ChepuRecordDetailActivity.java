/*
 * Shows one visit record: customer, status, plan and creation info, arrival and leave times and
 * locations, summary text and images, and the list of flow steps fetched from the server, with an
 * optional support and comment section. The record comes either from the intent's serialized
 * VisitPlan or, when opened from a push, from a GetVisitsRequest whose first record replaces
 * visitInfo and is then bound. Requests run on BlogRequestThread and VisitRequestThread and post
 * their results to ResultHandler. The handler switches on msg.what and writes straight into the
 * activity's fields and views. bindVisitData needs the view fields set by initViews, and it ends
 * by calling loadFlow, whose reply builds the step rows. Tapping a step opens its detail screen,
 * while edit results and order or return-goods events reload the record and rebuild the steps.
 */
package com.wellavan.lightapp.dms.chepu;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.Toast;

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
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.model.CommentBundle;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.CommentListAdapter;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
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
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.order.OrderDetailActivity;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.returngoods.CustomerReturnGoodsDetailActy;
import com.wellavan.lightapp.sales.SalesDetailActivity;
import com.wellavan.lightapp.salesJP.SalesDetailActivityJP;
import com.wellavan.lightapp.sku.SKUDetailActivity;
import com.wellavan.lightapp.store.StoreDetailActivity;
import com.wellavan.lightapp.syorder.SyOrderDetailActivity;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.visit.CustomFormActivity;
import com.wellavan.lightapp.visit.api.FunctionListResponse;
import com.wellavan.lightapp.visit.api.GetVisitDetailRequest;
import com.wellavan.lightapp.visit.api.GetVisitsRequest;
import com.wellavan.lightapp.visit.api.GetVisitsResponse;
import com.wellavan.lightapp.visit.model.VisitFlowItem;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * One onClick switch serves every clickable view here: the top bar buttons, the customer row, the
 * two location lines, the reload button, the support and comment buttons, and each inflated flow
 * row.
 */
public class ChepuRecordDetailActivity extends WqBaseActivity implements
        View.OnClickListener {

    /**
     * Set INVISIBLE in initViews and made visible only at the end of bindVisitData, so a record
     * opened from a push shows nothing until its details arrive.
     */
    private LinearLayout planRoot;
    /**
     * Always this activity; set in onCreate before any request so LoginConfig calls and toasts can
     * use it.
     */
    Context context;
    /**
     * The record being shown. It comes from the "seniorVisitInfo" extra or is replaced by the
     * first record of a GetVisitsResponse. bindVisitData, loadFlow and most click cases
     * dereference it.
     */
    private VisitPlan visitInfo;

    // 拜访流程列表
    private ArrayList<VisitFlowItem> flowItems;
    /**
     * Holds the step rows that the handler's 707 branch appends. On a reload, every child after
     * index 0 is removed first.
     */
    private LinearLayout flowContent;
    /**
     * Hidden in initViews and shown only when a non-empty step list arrives.
     */
    private FrameLayout flowLayout;
    /**
     * Shows a load error for the step list; its reload button calls loadFlow again.
     */
    private NoNetView noNetView;

    private LinearLayout topLayout; // 上方的布局
    private RelativeLayout customerRelay;
    private TextView customerName, statusText;
    private TextView customerAddress;
    private ImageView arrowIcon;
    private ImageView locationIcon;
    private View planLine, createLine;
    private TextView planLabel, planValue, createValue, visitName, visitContent;
    /**
     * Both lines are clickable and open the location screen, but only when the matching location
     * string is non-empty.
     */
    private TextView arriveLocView, leaveLocView;

    private TextView summaryLabel, summaryValue, summaryTime;
    private ImagePreview imagePreview;
    /**
     * Stays "" unless the activity was opened from a push. When set, it takes precedence over
     * visitInfo.id in the {visitId} placeholder of h5 step URLs.
     */
    private String visitId = "";
    /**
     * Sticky OR of every isModify flag returned by child screens; back() reports it to the caller.
     */
    boolean modified = false;
    /**
     * Recounted from zero for each step list; it counts rows whose funcId also opens
     * XiaoShouDanDetailActy. The edit button passes it on as "salesCount".
     */
    private int salesCount = 0;
    /**
     * Comma-separated image list copied from visitInfo by bindVisitData and forwarded unchanged to
     * the edit screen.
     */
    public String summaryImages;

    private TextView editButton;
    /**
     * Created before initViews, because initViews may start a comment request that needs it.
     */
    private ResultHandler handler;
    private LinearLayout summaryLayout;
    /**
     * Static, so the 2-second support-tap guard keeps its timestamp across instances of this
     * activity.
     */
    private static long lastClickTime;
    ScrollView scrollView;

    /**
     * Read from the intent before initViews. When false, the comment views are hidden, and
     * commentDialog, comments and commentAdapter are never created.
     */
    boolean showComment = false;
    private String commentId;

    private RelativeLayout supportRelay;
    private TextView supportName;
    private ImageView supportIcon;
    private LinearLayout commentListLayout;
    /**
     * The same list object is given to commentAdapter. The handler clears and refills it in place,
     * and then notifying the adapter is enough to refresh the view.
     */
    private ArrayList<CommentItem> comments;
    private CommentListAdapter commentAdapter;
    private boolean supported = false;
    /**
     * Header of the loaded blog detail. It is null until the comment reply arrives, and until then
     * the support and comment buttons do nothing.
     */
    private ReportItem commentData;
    /**
     * The first comment load leaves the scroll position alone. Every later load posts a scroll
     * task.
     */
    private boolean firstLoad = true;
    CommentDialogFragment commentDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        AppHelper.requestNoTitle(this);
        // Must exist before initViews, because loadComments hands it to the request thread.
        handler = new ResultHandler(this);
        context = this;
        setContentView(R.layout.visit_senior_record_detail_layout);
        visitInfo = (VisitPlan) getIntent().getSerializableExtra(
                "seniorVisitInfo");
        // These extras are read before initViews, which branches on showComment and may load
        // comments by commentId.
        commentId = getIntent().getStringExtra("comment_id");
        showComment = getIntent().getBooleanExtra("showComment", false);
        initViews();
        // The push path has only an id, so it fetches the record and binds it when the 706 reply
        // arrives. It does not register with EventCenter, so refreshActivity only ever runs on the
        // non-push path.
        if (getIntent().getBooleanExtra("isFromPush", false)) {
            visitId = this.getIntent().getStringExtra("visitId");
            loadVisitDetail(visitId);
        } else {
            // The non-push path binds the intent's record immediately, so visitInfo must be
            // non-null here.
            bindVisitData();
            // 注册监听
            EventCenter.getInstance().addObserver(this);
        }
    }

    /**
     * Looks up views and wires listeners only. No record data is bound here, and the only request
     * started is the comment load when showComment is true.
     */
    private void initViews() {

        scrollView = (ScrollView) findViewById(R.id.scrollView1);

        // 评论
        LinearLayout commentBtnLayout = (LinearLayout) findViewById(R.id.support_comment_ll);
        LinearLayout supportBtn = (LinearLayout) findViewById(R.id.senior_visit_support);
        supportIcon = (ImageView) findViewById(R.id.senior_visit_support_iv);
        LinearLayout commentBtn = (LinearLayout) findViewById(R.id.senior_visit_comment);
        commentListLayout = (LinearLayout) findViewById(R.id.comment_list_ll);
        ListViewInScroller commentList = (ListViewInScroller) findViewById(R.id.comment_list);
        supportRelay = (RelativeLayout) findViewById(R.id.id_relay_support);
        supportName = (TextView) findViewById(R.id.id_tv_supportname);

        // The comment dialog's callback is a CommentRefreshListener, so posting a comment or reply
        // reloads the whole comment list.
        if (showComment) {
            CommentRefreshListener refreshListener = new CommentRefreshListener();
            commentDialog = new CommentDialogFragment();
            commentDialog
                    .setCallback(refreshListener);
            commentBtnLayout.setVisibility(View.VISIBLE);
            supportBtn.setOnClickListener(this);
            commentBtn.setOnClickListener(this);
            // Starts empty with capacity 0. The handler fills this same instance.
            comments = new ArrayList<CommentItem>(0);
            commentAdapter = new CommentListAdapter(this, comments);
            commentAdapter.setCompact(true);
            commentAdapter
                    .setOnItemClickListener(new ChepuRecordDetailFragmentClickListener(this));
            commentAdapter.setOnItemLongClickListener(new ChepuRecordDetailNoOpClickListener(this));
            commentList.setAdapter(commentAdapter);
            // Starts immediately, in parallel with the record and step loads. The reply is handled
            // in the handler's case 4.
            loadComments();
        } else {
            commentBtnLayout.setVisibility(View.GONE);
        }
        // 左边返回按钮
        ImageView backButton = (ImageView) findViewById(R.id.visit_topbar_img_left);
        backButton.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.visit_topbar_tv_center);
        title.setText(getString(R.string.chepu_str_detail));
        editButton = (TextView) findViewById(R.id.visit_topbar_tv_right);
        editButton.setOnClickListener(this);

        planRoot = (LinearLayout) findViewById(R.id.visit_id_planmanager_root);
        topLayout = (LinearLayout) findViewById(R.id.id_seniorvisit_detail_topll);
        // INVISIBLE rather than GONE, so the layout keeps its space while content is pending.
        planRoot.setVisibility(View.INVISIBLE);

        flowLayout = (FrameLayout) findViewById(R.id.id_seniorvisit_detail_layflow);
        flowLayout.setVisibility(View.GONE);
        flowContent = (LinearLayout) findViewById(R.id.id_seniorvisit_detail_flowcontent);

        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(this);

        // The vertical customer selector is replaced by the read-only customerRelay row on this
        // screen.
        CustomerSelectView_Vertical stateView = (CustomerSelectView_Vertical) findViewById(R.id.id_seniorvisit_detail_customer);
        stateView.setVisibility(View.GONE);
        customerRelay = (RelativeLayout) findViewById(R.id.id_seniorvisit_detail_relaycm);
        customerRelay.setVisibility(View.VISIBLE);
        customerRelay.setOnClickListener(this);
        customerName = (TextView) findViewById(R.id.id_seniorvisit_detail_cmname);
        statusText = (TextView) findViewById(R.id.id_seniorvisit_detail_status);
        customerAddress = (TextView) findViewById(R.id.id_seniorvisit_detail_cmaddr);

        arrowIcon = (ImageView) findViewById(R.id.id_seniorvisit_detail_arrow);
        locationIcon = (ImageView) findViewById(R.id.id_seniorvisit_detail_locicon);
        planLine = findViewById(R.id.id_seniorvisit_detail_planline);
        planLabel = (TextView) findViewById(R.id.id_seniorvisit_detail_plan);
        planValue = (TextView) findViewById(R.id.id_seniorvisit_detail_planvalue);
        createLine = findViewById(R.id.id_seniorvisit_detail_createline);
        createValue = (TextView) findViewById(R.id.id_seniorvisit_detail_createvalue);

        // The chexiao block is shown and the seniorvisit block is hidden, so only visitName,
        // visitContent and the two location lines carry the visit times.
        findViewById(R.id.id_chexiao_lay).setVisibility(View.VISIBLE);
        findViewById(R.id.id_seniorvisit_lay).setVisibility(View.GONE);
        visitName = (TextView) findViewById(R.id.tvVisitName);
        visitContent = (TextView) findViewById(R.id.tvVisitContent);
        arriveLocView = (TextView) findViewById(R.id.tvArriveLocOffset);
        arriveLocView.setOnClickListener(this);
        leaveLocView = (TextView) findViewById(R.id.tvLeaveLocOffset);
        leaveLocView.setOnClickListener(this);

        summaryLayout = (LinearLayout) findViewById(R.id.id_seniorvisit_detail_summary_ll);
        summaryLabel = (TextView) findViewById(R.id.id_seniorvisit_detail_summary);
        summaryValue = (TextView) findViewById(R.id.id_seniorvisit_detail_summaryvalue);
        summaryTime = (TextView) findViewById(R.id.id_seniorvisit_detail_summary_time);
        imagePreview = (ImagePreview) findViewById(R.id.id_seniorvisit_detail_imagepreview);
        // Configures the summary image strip once here; loadImages only adds photos or hides it.
        imagePreview.setBottomLineStatus(false);
        imagePreview.setType(1);
        imagePreview.setTitlevisibility(View.GONE);

    }

    /**
     * Splits the comma-separated list, resolves each entry through LoginConfig.resolveUrl, and
     * builds a thumbnail URL by inserting "_small" before the last dot. For example,
     * ".../pic/a.jpg" gives the thumbnail ".../pic/a_small.jpg". addPhotos appends, so a rebind
     * must clear the preview first, as the 706 branch does. An empty or null list hides the
     * preview instead.
     */
    private void loadImages(String images) {
        if (!TextUtils.isEmpty(images)) {
            ArrayList<ImageInfo> visitSummaryInfos = new ArrayList<ImageInfo>();
            ArrayList<String> lsImages = new ArrayList<String>();
            StringUtils.splitToList(images, ',', lsImages);
            for (int i = 0; i < lsImages.size(); i++) {
                ImageInfo info = new ImageInfo();
                info.url = LoginConfig.getInstance().resolveUrl(context,
                        lsImages.get(i));

                // A URL with no dot keeps the full picture as its thumbnail.
                int extPos = info.url.lastIndexOf('.');
                // The StringBuffer copy leaves info.url unchanged.
                StringBuffer smallUrl = new StringBuffer(info.url);
                if (extPos >= 0) {
                    smallUrl.insert(extPos, "_small");
                }
                info.smallUrl = smallUrl.toString();

                visitSummaryInfos.add(info);
            }
            imagePreview.addPhotos(visitSummaryInfos);
        } else {
            imagePreview.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the blog detail for commentId. One reply carries the header, the comments, the
     * support flag and the supporters, and it is handled in the handler's case 4.
     */
    private void loadComments() {
        // 加载所有评论
        BlogDetailRequest request = new BlogDetailRequest(commentId);
        new BlogRequestThread(handler, request).start();
    }

    /**
     * Pushes every field of visitInfo into the views, hiding rows that have no data. It finishes
     * by starting the step load and revealing planRoot. It can run more than once, after an edit
     * or an event. Callers must call showDetailViews first, because the GONE states set here for
     * one record would otherwise stay for the next.
     */
    private void bindVisitData() {
        // Both flags come from the launching intent, so a record reloaded later keeps the same
        // edit and customer-view rights.
        final boolean editable = getIntent().getBooleanExtra("editable", false);
        boolean canViewCM = getIntent().getBooleanExtra("canViewCM", false);
        // A disabled customerRelay ignores taps, so the customer detail case in onClick never
        // fires without canViewCM.
        if (canViewCM) {
            arrowIcon.setVisibility(View.VISIBLE);
            customerRelay.setEnabled(true);
        } else {
            arrowIcon.setVisibility(View.INVISIBLE);
            customerRelay.setEnabled(false);
        }
        if (!editable) {
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }

        customerName.setText(TextUtils.isEmpty(visitInfo.cmName) ? ""
                : visitInfo.cmName);
        if (!TextUtils.isEmpty(visitInfo.cmAddress)) {
            locationIcon.setVisibility(View.VISIBLE);
            customerAddress.setText(visitInfo.cmAddress);
            customerAddress.setVisibility(View.VISIBLE);
        } else {
            locationIcon.setVisibility(View.GONE);
            customerAddress.setVisibility(View.GONE);
        }

        // Status "1" with finished "1" shows executed in green. Status "1" with any other finished
        // value shows executing in blue. Any other status, including null, shows not executed in
        // orange.
        String cmState;
        if ("1".equals(visitInfo.status)) {
            if ("1".equals(visitInfo.finished)) {
                cmState = getString(R.string.executed);
                statusText.setTextColor(Color.rgb(79, 187, 134));// 绿色
            } else {
                cmState = getString(R.string.executing);
                statusText.setTextColor(Color.rgb(85, 172, 238));// 蓝色
            }

        } else {
            cmState = getString(R.string.no_execute);
            statusText.setTextColor(Color.rgb(255, 121, 10));// 橙色
        }
        statusText.setText(cmState);
        // With a planTime, the plan row and the creator line are shown. createTime is cut to its
        // first 16 characters, so a "yyyy-MM-dd HH:mm:ss" value loses its seconds, and a shorter
        // value prints no time at all. Without a planTime, the whole top block is hidden.
        if (!TextUtils.isEmpty(visitInfo.planTime)) {
            planValue.setText(visitInfo.planTime);
            String createTime = "";
            if (!TextUtils.isEmpty(visitInfo.createTime)
                    && visitInfo.createTime.length() >= 16)
                createTime = visitInfo.createTime.substring(0, 16);
            createValue.setText(visitInfo.creatorName + getString(R.string.create_at)
                    + " " + createTime);
        } else {
            planLine.setVisibility(View.GONE);
            planLabel.setVisibility(View.GONE);
            planValue.setVisibility(View.GONE);
            createLine.setVisibility(View.GONE);
            createValue.setVisibility(View.GONE);
            topLayout.setVisibility(View.GONE);
        }

        // Kept in a field because the edit button forwards it as "summaryImgs".
        summaryImages = visitInfo.summaryImages;
        // The right top-bar button always reads as continue-execute; its visibility was already
        // decided from the editable extra.
        editButton.setText(getString(R.string.continue_execute));

        visitName.setText(TextUtils.isEmpty(visitInfo.visitName) ? ""
                : visitInfo.visitName);
        String timeDateFormat = "yyyy-MM-dd HH:mm";
        // One parser and one Calendar serve both times. SimpleDateFormat.parse accepts trailing
        // text, so a value with seconds still parses, and the seconds are ignored.
        SimpleDateFormat sdf = new SimpleDateFormat(timeDateFormat);
        Calendar calendar = Calendar.getInstance();

        StringBuffer content = new StringBuffer();
        // The arrival line reads month, day and then the time, zero-padded with %02d like the
        // leave time below. A time that fails to parse is
        // silently left out.
        if (!TextUtils.isEmpty(visitInfo.arriveTime)) {
            try {
                calendar.setTime(sdf.parse(visitInfo.arriveTime));
                // Calendar.MONTH is zero-based, hence the +1. An arrival on the 7th of March at
                // 9:05 gives "3", the month text, "7", the day text, four spaces, "09:05" and the
                // arrived text.
                content.append(calendar.get(Calendar.MONTH) + 1)
                        .append(getString(R.string.month))
                        .append(calendar.get(Calendar.DAY_OF_MONTH))
                        .append(getString(R.string.day_2))
                        .append("    ")
                        .append(String.format("%02d:%02d",
                                calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE)))
                        .append(getString(R.string.arrived));
            } catch (Exception e) {

            }
        }

        // When the arrival line is already there, the leave part adds only the time, for example "
        // 17:30" plus the leave text, because the date is already shown. Otherwise it prints the
        // full month-day prefix itself.
        if (!TextUtils.isEmpty(visitInfo.leaveTime)) {
            try {
                calendar.setTime(sdf.parse(visitInfo.leaveTime));
                if (content.length() > 0) {
                    content.append(
                            String.format("  %02d:%02d",
                                    calendar.get(Calendar.HOUR_OF_DAY),
                                    calendar.get(Calendar.MINUTE)))
                            .append(getString(R.string.leave));
                } else {
                    content.append(calendar.get(Calendar.MONTH) + 1)
                            .append(getString(R.string.month))
                            .append(calendar.get(Calendar.DAY_OF_MONTH))
                            .append(getString(R.string.day_2))
                            .append("    ")
                            .append(String.format("%02d:%02d",
                                    calendar.get(Calendar.HOUR_OF_DAY),
                                    calendar.get(Calendar.MINUTE)))
                            .append(getString(R.string.leave));
                }
            } catch (Exception e) {

            }
        }

        // usedTime is appended exactly as received, after two spaces if anything came before it,
        // so any unit text must already be part of the value.
        if (!TextUtils.isEmpty(visitInfo.usedTime)) {
            if (content.length() > 0)
                content.append("  ");
            content.append(getString(R.string.use_time)).append(
                    String.format("%s", visitInfo.usedTime));

        }

        // If neither time parsed and there is no usedTime, the line is hidden rather than left
        // empty.
        if (content.length() > 0) {
            visitContent.setVisibility(View.VISIBLE);
            visitContent.setText(content.toString());
        } else
            visitContent.setVisibility(View.GONE);

        // Location lines appear only when locationFlag is "1", and then only for the times that
        // are present. Their text comes from VisitUtils.showLocationTips, where the third argument
        // picks the arrival line (true) or the leave line (false).
        if ("1".equals(visitInfo.locationFlag)) {
            if (!TextUtils.isEmpty(visitInfo.arriveTime)
                    && !TextUtils.isEmpty(visitInfo.leaveTime)) {
                arriveLocView.setVisibility(View.VISIBLE);
                leaveLocView.setVisibility(View.VISIBLE);
                VisitUtils.showLocationTips(arriveLocView, visitInfo, true,
                        true, false, true);
                VisitUtils.showLocationTips(leaveLocView, visitInfo, false,
                        true, false, true);
            } else if (!TextUtils.isEmpty(visitInfo.arriveTime)) {
                arriveLocView.setVisibility(View.VISIBLE);
                leaveLocView.setVisibility(View.GONE);
                VisitUtils.showLocationTips(arriveLocView, visitInfo, true,
                        true, false, true);
            } else if (!TextUtils.isEmpty(visitInfo.leaveTime)) {
                arriveLocView.setVisibility(View.GONE);
                leaveLocView.setVisibility(View.VISIBLE);
                VisitUtils.showLocationTips(leaveLocView, visitInfo, false,
                        true, false, true);
            } else {
                arriveLocView.setVisibility(View.GONE);
                leaveLocView.setVisibility(View.GONE);
            }
        } else {
            arriveLocView.setVisibility(View.GONE);
            leaveLocView.setVisibility(View.GONE);
        }

        // Without a summary, the whole summary block, including the time, is hidden. summaryTime
        // is still written below, so a later showDetailViews would reveal that stale text along
        // with the rest.
        if (!TextUtils.isEmpty(visitInfo.summary)) {
            summaryLabel.setText(getString(R.string.cx_conclusion) + "：");
            summaryValue.setText(visitInfo.summary);
        } else {
            summaryLabel.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.GONE);
            summaryValue.setVisibility(View.GONE);
            summaryTime.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(visitInfo.summaryTime)) {
            summaryTime.setText(visitInfo.summaryTime);
        }

        // Images are loaded even when the summary text is empty. The preview's own visibility is
        // decided inside loadImages.
        loadImages(visitInfo.summaryImages);
        // 加载流程内容
        loadFlow();

        // Reached only after every row has been set, so the user never sees a half-bound record.
        planRoot.setVisibility(View.VISIBLE);
    }

    /**
     * Runs only when the record has a recordId. Otherwise no progress dialog is shown, no request
     * is made, and flowLayout stays hidden. The reply is rendered by the handler's 707 branch,
     * which reads a FunctionListResponse and dismisses the dialog.
     */
    private void loadFlow() {
        if (!TextUtils.isEmpty(visitInfo.recordId)) {
            showProgressDialog("");
            String token = LoginConfig.getInstance().getToken(context);
            GetVisitDetailRequest request = new GetVisitDetailRequest(token,
                    visitInfo.id, visitInfo.recordId);
            new VisitRequestThread(handler, request).start();
        }
    }

    /**
     * Makes visible again every row that bindVisitData may hide, except the location lines and
     * visitContent, which bindVisitData always sets explicitly. Used before rebinding a freshly
     * loaded record.
     */
    public void showDetailViews() {

        summaryLabel.setVisibility(View.VISIBLE);
        summaryLayout.setVisibility(View.VISIBLE);
        summaryValue.setVisibility(View.VISIBLE);
        summaryTime.setVisibility(View.VISIBLE);

        planLine.setVisibility(View.VISIBLE);
        planLabel.setVisibility(View.VISIBLE);
        planValue.setVisibility(View.VISIBLE);
        createLine.setVisibility(View.VISIBLE);
        createValue.setVisibility(View.VISIBLE);

        imagePreview.setVisibility(View.VISIBLE);
        topLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches records matching the given id with flowType "3". canViewAll is sent only when the
     * launching intent set it to true. The 706 branch binds the first returned record and
     * dismisses the progress dialog.
     */
    public void loadVisitDetail(String id) {
        showProgressDialog("");
        String token = LoginConfig.getInstance().getToken(context);
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("condition.visitId", id);
        paramsMap.put("condition.flowType", "3");
        if (getIntent().getBooleanExtra("canViewAll", false))
            paramsMap.put("condition.canViewAll", "true");

        GetVisitsRequest request = new GetVisitsRequest(token, paramsMap);
        new VisitRequestThread(handler, request).start();
    }

    /**
     * Always returns RESULT_OK. Callers learn whether anything changed only from the "isModify"
     * extra, which is the sticky modified flag.
     */
    @Override
    public void back() {
        Intent data = new Intent();
        data.putExtra("isModify", modified);
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * Request 207 comes from the edit button and 212 from the sales-order detail row. A non-empty
     * "location" extra is copied into customerInfo, so the next edit screen sees the new value.
     * When the child screen reports a change, the record is reloaded. All step rows after the
     * first child are removed right away. The new rows come only when the async step reply arrives
     * on the main thread, so removing them first keeps them from doubling up.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 207:
            case 212:
                if (data != null) {
                    boolean isModify = data.getBooleanExtra("isModify", false);
                    modified = modified || isModify;
                    if (data.hasExtra("location")
                            && !TextUtils.isEmpty(data
                                    .getStringExtra("location"))) {
                        visitInfo.customerInfo.location = data
                                .getStringExtra("location");
                    }
                    if (isModify) {
                        loadVisitDetail(visitInfo.id);
                        // 只保留第一个子视图，流程列表重新加载
                        View v = flowContent.getChildAt(0);
                        flowContent.removeAllViews();
                        flowContent.addView(v);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Flow rows carry their index in flowItems as the view tag, set in the 707 branch. The tag
     * must match the list that is current, which holds because the rows and flowItems are rebuilt
     * together.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_flow_relay_content:
                int pos = (Integer) v.getTag();
                VisitFlowItem flowItem = flowItems.get(pos);
                // formFlag "1" wins over every funcId check below and always opens the generic
                // custom form for this row's data.
                if ("1".equals(flowItem.formFlag)) {
                    Intent intent = new Intent(this, CustomFormActivity.class);
                    intent.putExtra("funcname", flowItem.funcName);
                    intent.putExtra("funcid", flowItem.funcId);
                    intent.putExtra("id", flowItem.dataId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                } else if ("7711344649232296981".equals(flowItem.funcId)) {
                    Intent intent = new Intent(this, SalesDetailActivityJP.class);
                    intent.putExtra("salesId", flowItem.dataId);
                    startActivity(intent);
                } else if ("5651917753593629938".equals(flowItem.funcId)) {
                    Intent intent = new Intent(this, SalesDetailActivity.class);
                    intent.putExtra("isFromPush", true);
                    intent.putExtra("salesId", flowItem.dataId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                } else if ("7931525796134757899".equals(flowItem.funcId)
                        || "5941659305842113669".equals(flowItem.funcId)) {
                    Intent intent = new Intent(this, StoreDetailActivity.class);
                    intent.putExtra("storeId", flowItem.dataId);
                    startActivity(intent);

                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                } else if ("8994189905950644464".equals(flowItem.funcId)) {
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra("isFromPush", true);
                    intent.putExtra("orderId", flowItem.dataId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);

                } else if ("4864489822393554046".equals(flowItem.funcId)) {

                    Intent intent = new Intent(this, SyOrderDetailActivity.class);
                    intent.putExtra("isFromPush", true);
                    intent.putExtra("orderId", flowItem.dataId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);

                } else if ("7611776945751896718".equals(flowItem.funcId)) {

                    Intent intent = new Intent(this, SKUDetailActivity.class);
                    intent.putExtra("isFromPush", true);
                    intent.putExtra("skuId", flowItem.dataId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);

                } else if ("7932715971894425057".equals(flowItem.funcId)) {

                    Intent intent = new Intent(this, CustomerReturnGoodsDetailActy.class);
                    intent.putExtra("id", flowItem.dataId);
                    intent.putExtra("seniorVisitId", flowItem.dataId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                } else if ("5155982235141314024".equals(flowItem.funcId)) {

                    Intent intent = new Intent(this,
                            XiaoShouDanDetailActy.class);
                    intent.putExtra("id", flowItem.dataId);
                    // Launched for a result (212), so a change made there triggers the reload in
                    // onActivityResult. The other detail screens here do not report back.
                    startActivityForResult(intent, 212);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);

                } else if ("4857976283965262191".equals(flowItem.funcId)) {

                    Intent intent = new Intent(this,
                            JiangQuanDuiHuanDetailActy.class);
                    intent.putExtra("id", flowItem.dataId);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);

                } else if ("7188079555605922233".equals(flowItem.funcId)) {

                    Intent intent = new Intent(this,
                            DuiFuFeiYongDetailActivity.class);
                    intent.putExtra("id", flowItem.dataId);
                    startActivity(intent);
                     overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

                } else if ("6806129005382992122".equals(flowItem.funcId)) {

                    Intent intent = new Intent(this,
                            DuiFuHuoWuDetailActivity.class);
                    intent.putExtra("id", flowItem.dataId);
                    startActivity(intent);
                     overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

                } else if ("8556345225149226337".equals(flowItem.funcId)) {

                    Intent intent = new Intent(this,
                            DMSPDDetailActivity.class);
                    intent.putExtra("id", flowItem.dataId);
                    startActivity(intent);
                     overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

                } else if ("8730482378209127146".equals(flowItem.funcId)) {
                    Intent intent = new Intent(this,
                            DMSCPDetailActivity.class);
                    intent.putExtra("orderId", flowItem.dataId);
                    startActivity(intent);
                     overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

                } else if ("6515027408252423269".equals(flowItem.funcId)) {
                    Intent intent = new Intent(this,
                            DMSOrderDetailActivity.class);
                    intent.putExtra("orderId", flowItem.dataId);
                    startActivity(intent);
                     overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

                } else if ("5108228268910100499".equals(flowItem.funcId)) {
                    Intent intent = new Intent(this,
                            DMSCGOrderDetailActivity.class);
                    intent.putExtra("orderId", flowItem.dataId);
                    startActivity(intent);
                     overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);

                }else if ("6210643643356947384".equals(flowItem.funcId)
                        || "7290784955905200212".equals(flowItem.funcId)) {
                    // 这两类功能不打开详情
                } else {

                    // Fallback for any other step. For an "h5:" URL, {cmId}, {visitId},
                    // {functionId} and {dataId} are filled in. For example,
                    // "h5:p?c={cmId}&v={visitId}" with cmId C1 and visit V9 becomes
                    // "h5:p?c=C1&v=V9". Other non-empty URLs pass through unchanged. An empty URL
                    // does nothing.
                    String url = flowItem.url;
                    if ((!TextUtils.isEmpty(url) && url.startsWith("h5:"))) {
                        String visitPlanId = visitInfo.id;

                        if (!TextUtils.isEmpty(visitId)) {
                            visitPlanId = visitId;
                        }
                        url = url.replaceAll("\\{cmId\\}", visitInfo.cmId);
                        url = url.replaceAll("\\{visitId\\}", visitPlanId);
                        url = url.replaceAll("\\{functionId\\}", flowItem.funcId);
                        url = url.replaceAll("\\{dataId\\}", flowItem.dataId);
                    }

                    if (!TextUtils.isEmpty(url))
                        LoginUtils.openVisitMenu(url, this);
                }

                break;
            // Retries only the step list. The record itself is not reloaded.
            case R.id.id_newkaoqin_tv_reloaddata:
                noNetView.setVisibility(View.GONE);
                loadFlow();
                break;
            case R.id.visit_topbar_img_left:
                back();
                break;
            // Opens the process-select screen for result 207. If customerInfo or any of its id,
            // name, tradeType or location fields is null, the whole object is rebuilt from the
            // record's flat fields, and the rebuilt object is kept on visitInfo. The summary and
            // its images are sent only when status is not "2".
            case R.id.visit_topbar_tv_right:

                Intent intent = new Intent(this,
                        ChepuProcessSelectActivity.class);

                if (visitInfo.customerInfo == null
                        || visitInfo.customerInfo.id == null
                        || visitInfo.customerInfo.name == null
                        || visitInfo.customerInfo.tradeType == null
                        || visitInfo.customerInfo.location == null) {
                    CustomerInfo info = new CustomerInfo();
                    info.id = visitInfo.cmId;
                    info.name = visitInfo.cmName;
                    info.tradeType = visitInfo.tradeType;
                    info.location = visitInfo.location;
                    visitInfo.customerInfo = info;
                }
                intent.putExtra("customerInfo", visitInfo.customerInfo);
                intent.putExtra("visitId", visitInfo.id);
                intent.putExtra("visitStatus", visitInfo.status);
                intent.putExtra("visitor", visitInfo.visitor);
                intent.putExtra("from", "visitRecordDetail");
                intent.putExtra("salesCount", salesCount);
                if (!"2".equals(visitInfo.status)) {
                    intent.putExtra("summary", summaryValue.getText().toString());
                    intent.putExtra("summaryImgs", summaryImages);
                }
                intent.putExtra("isFinished", visitInfo.finished);
                intent.putExtra("visitType", visitInfo.visitType);
                startActivityForResult(intent, 207);
                overridePendingTransition(R.anim.slide_right_in,
                        R.anim.slide_left_out);
                break;
            // CustomerLoader.canOpenCustomer decides whether the customer detail opens; tradeType
            // travels inside a HashMap under "jsonhashmap".
            case R.id.id_seniorvisit_detail_relaycm:
                if (CustomerLoader.canOpenCustomer(this, visitInfo.cmId)) {

                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("tradeType", visitInfo.tradeType);
                    intent = new Intent(context, CRCDetailsActivity.class);
                    intent.putExtra("cmId", visitInfo.cmId);
                    intent.putExtra("jsonhashmap", hashMap);

                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }
                break;
            // Status "2" uses arriveLocationFinal and the missed type; any other status uses
            // arriveLocation and the arrive type. An empty location makes the tap do nothing.
            case R.id.tvArriveLocOffset:
                String location = "2".equals(visitInfo.status)
                        ? visitInfo.arriveLocationFinal
                        : visitInfo.arriveLocation;

                if (!TextUtils.isEmpty(location)) {
                    intent = new Intent(this, ChepuLocationActivity.class);
                    intent.putExtra("info", visitInfo);
                    if ("2".equals(visitInfo.status)) {
                        intent.putExtra("type",ChepuLocationActivity.missedType);
                    } else {
                        intent.putExtra("type",ChepuLocationActivity.arriveType);
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }
                break;
            case R.id.tvLeaveLocOffset:
                if (!TextUtils.isEmpty(visitInfo.leaveLocation)) {
                    intent = new Intent(this, ChepuLocationActivity.class);
                    intent.putExtra("info", visitInfo);
                    intent.putExtra("type",ChepuLocationActivity.leaveType);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in,
                            R.anim.slide_left_out);
                }
                break;
            // An ignored tap also resets the timer, so taps at 0 s, 1.5 s and 3 s give only the
            // first request: 1.5 s is ignored, and 3 s is just 1.5 s after that ignored tap. The
            // flag sent is the opposite of the current supported state, but supported itself flips
            // only when the case 7 reply arrives.
            case R.id.senior_visit_support:
                // 2秒内的重复点击不处理
                if ((System.currentTimeMillis() - lastClickTime) < 2000) {
                    lastClickTime = System.currentTimeMillis();
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                String flag = "1";
                if (supported) {
                    flag = "0";
                }
                if (commentData != null) {
                    BlogSupportRequest request2 = new BlogSupportRequest(
                            commentData.id, commentData.blogType, flag);
                    new BlogRequestThread(handler, request2).start();
                }
                break;
            // Needs the loaded header as the reply target. After posting, the dialog's callback
            // reloads the comments through CommentRefreshListener.
            case R.id.senior_visit_comment:
                if (commentData != null) {
                    FragmentManager fm = ((Activity) context)
                            .getFragmentManager();
                    commentDialog.setReplyTarget(commentData);
                    commentDialog.show(fm, "custom");
                }

                break;
        }
    }

    /**
     * Static and holding only a WeakReference, so queued replies don't keep a finished activity in
     * memory; once it has been collected, messages are dropped. It is created in onCreate, so it
     * is bound to the main thread's Looper, and every view update below runs on the UI thread.
     */
    static class ResultHandler extends Handler {

        private WeakReference<ChepuRecordDetailActivity> activityRef;

        public ResultHandler(ChepuRecordDetailActivity activity) {
            activityRef = new WeakReference<ChepuRecordDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChepuRecordDetailActivity activity = activityRef.get();
            if (activity == null)
                return;
            // Each branch casts msg.obj to the response type of one request kind, so a message's
            // what value and its object must always come from the same request.
            switch (msg.what) {
                case 707: {
                    activity.dismissProgressDialog();
                    FunctionListResponse response = (FunctionListResponse) msg.obj;
                    String msgFailed = activity
                            .getString(R.string.rquire_data_failure);
                    if (response.message != null
                            && response.message.length() > 0) {
                        msgFailed = response.message;
                    }

                    // Success needs both isSuccess() and code "1". Either failure shows the error
                    // view with its reload button, instead of a toast.
                    if (response.isSuccess()) {
                        if (response.code != null && "1".equals(response.code)) {
                            // salesCount and flowItems are reset together with the rows below.
                            // Rows are appended without clearing flowContent, so callers must
                            // remove old rows before a reload.
                            activity.salesCount = 0;
                            activity.flowItems = response.functions;
                            if (activity.flowItems != null
                                    && activity.flowItems.size() > 0) {

                                for (int i = 0; i < activity.flowItems.size(); ++i) {
                                    VisitFlowItem flowItem = activity.flowItems
                                            .get(i);
                                    View v = LayoutInflater
                                            .from(activity)
                                            .inflate(R.layout.visit_senior_detail_flow_item,
                                                    null);
                                    RelativeLayout contentLayout = (RelativeLayout) v
                                            .findViewById(R.id.id_flow_relay_content);
                                    // The tag is the row's index in flowItems, which onClick uses
                                    // to find the tapped item.
                                    contentLayout.setTag(i);
                                    contentLayout
                                            .setOnClickListener(activity);
                                    TextView nameView = (TextView) v
                                            .findViewById(R.id.id_flow_tv_name);
                                    TextView timeView = (TextView) v
                                            .findViewById(R.id.id_flow_tv_time);
                                    TextView contentView = (TextView) v
                                            .findViewById(R.id.id_flow_tv_content);
                                    nameView.setText(flowItem.funcName);
                                    timeView.setText(flowItem.time);

                                    if (!TextUtils.isEmpty(flowItem.content))
                                        contentView.setText(flowItem.content);
                                    else
                                        contentView.setVisibility(View.GONE);

                                    activity.flowContent.addView(v);
                                    // Counts rows of the sales-order type; for example, a list of
                                    // three steps with two such rows leaves salesCount at 2.
                                    if ("5155982235141314024".equals(flowItem.funcId))
                                        activity.salesCount++;
                                }
                                activity.flowLayout.setVisibility(View.VISIBLE);
                                activity.noNetView.setVisibility(View.GONE);
                            } else {
                                // An empty but successful list hides the flow block without
                                // showing an error.
                                activity.flowLayout.setVisibility(View.GONE);
                                activity.noNetView.setVisibility(View.GONE);
                            }
                        } else {
                            activity.noNetView.showNetError(response.errorCode);
                            activity.noNetView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        activity.noNetView.showNetError(response.errorCode);
                        activity.noNetView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
                // Handles the record query. The first record replaces visitInfo. showDetailViews
                // runs before bindVisitData so the new record starts from visible rows, and
                // clearPhotos runs first because addPhotos appends. bindVisitData then starts the
                // step load again.
                case 706: {
                    activity.dismissProgressDialog();
                    GetVisitsResponse response = (GetVisitsResponse) msg.obj;
                    String msgFailed = activity
                            .getString(R.string.rquire_data_failure);
                    if (response.message != null
                            && response.message.length() > 0) {
                        msgFailed = response.message;
                    }

                    if (response.isSuccess()) {
                        if (response.code != null && "1".equals(response.code)) {
                            if (response.records != null
                                    && response.records.size() > 0) {
                                activity.visitInfo = response.records.get(0);

                                activity.showDetailViews();
                                activity.imagePreview.clearPhotos();
                                activity.bindVisitData();
                            } else {

                                CustomToast.showToast(
                                        activity.context,
                                        activity.getString(R.string.no_data),
                                        Toast.LENGTH_SHORT);

                            }
                        } else {
                            msgFailed = activity
                                    .getString(R.string.no_data);
                            CustomToast
                                    .showToast(activity,
                                            msgFailed);
                        }
                    } else {
                        CustomToast.showToast(activity,
                                response.errorCode);
                    }
                    break;
                }
                // Reloads the comment section from one reply. The comment list is refilled in
                // place, and a null comment list is treated as empty. The support icon and
                // supported flag follow supportFlag "1". The supporters line and the list block
                // appear only if something is there to show.
                case 4: {
                    BlogDetailResponse response = (BlogDetailResponse) msg.obj;
                    if ("1".equals(response.code)) {
                        CommentBundle data = response.blogDetail;
                        if (data != null) {
                            activity.commentData = data.header;
                            if (data.comments == null)
                                data.comments = new ArrayList<CommentItem>();
                            activity.comments.clear();
                            if (data.comments.size() > 0) {
                                activity.comments.addAll(data.comments);
                                activity.comments.size();
                            }

                            if (!TextUtils.isEmpty(response.supportFlag)
                                    && "1".equals(response.supportFlag)) {
                                activity.supported = true;
                                activity.supportIcon
                                        .setImageResource(R.drawable.daily_img_support_p);
                            } else {
                                activity.supported = false;
                                activity.supportIcon
                                        .setImageResource(R.drawable.daily_img_support_n);
                            }
                            if (response.supporters.size() > 0) {
                                activity.supportRelay
                                        .setVisibility(View.VISIBLE);

                                ReportTextUtils.showMembers(activity,
                                        activity.supportName,
                                        response.supporters);

                            } else
                                activity.supportRelay.setVisibility(View.GONE);

                            if (response.supporters.size() > 0
                                    || data.comments.size() > 0)
                                activity.commentAdapter.notifyDataSetChanged();
                            if (response.supporters.size() == 0
                                    && data.comments.size() <= 0)
                                activity.commentListLayout
                                        .setVisibility(View.GONE);
                            else
                                activity.commentListLayout
                                        .setVisibility(View.VISIBLE);
                            // The first reply keeps the current scroll position. Later replies,
                            // after a new comment or a support change, post a task that scrolls.
                            if (activity.firstLoad) {
                                activity.firstLoad = false;
                            } else {
                                activity.scrollView.post(new ChepuRecordDetailScrollTask(this, activity));
                            }

                        }

                    } else {
                        CustomToast.showToast(activity,
                                response.message);
                    }
                    break;
                }
                // Reply to a support toggle. When members come back, the supporters line is shown.
                // The local supported flag and icon are flipped rather than read from the reply,
                // which keeps them in step with the flag sent in onClick.
                case 7: {
                    MemberListResponse response = (MemberListResponse) msg.obj;
                    if (response.getEnabled() == false) {
                        CustomToast.showToast(activity,
                                response.message);

                    } else {
                        if ("1".equals(response.code)) {
                            if (response.members.size() > 0) {
                                activity.supportRelay
                                        .setVisibility(View.VISIBLE);
                                activity.commentListLayout
                                        .setVisibility(View.VISIBLE);
                                ReportTextUtils.showMembers(activity,
                                        activity.supportName,
                                        response.members);
                            } else
                                activity.supportRelay.setVisibility(View.GONE);

                            if (activity.supported) {
                                activity.supported = false;
                                activity.supportIcon
                                        .setImageResource(R.drawable.daily_img_support_n);

                            } else {
                                activity.supported = true;
                                activity.supportIcon
                                        .setImageResource(R.drawable.daily_img_support_p);

                            }
                        } else {
                            if (TextUtils.isEmpty(response.message)) {
                                CustomToast.showToast(activity,
                                        response.message);
                            } else {
                                CustomToast.showToast(activity,
                                        response.message);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

    }

    /**
     * EventCenter callback, registered only on the non-push path. An event whose HashMap data has
     * an ORDER or RETURNGOODS module under "type" reloads the record and trims flowContent to its
     * first child, the same way an edited result is handled.
     */
    @Override
    public void refreshActivity(EventCenter.EventMessage event) {
        if (event.data != null && (event.data instanceof HashMap)) {
            ModuleType.Module module = (ModuleType.Module) ((HashMap) event.data).get("type");
            if (module == ModuleType.Module.ORDER || module == ModuleType.Module.RETURNGOODS) {
                loadVisitDetail(visitInfo.id);
                View v = flowContent.getChildAt(0);
                flowContent.removeAllViews();
                flowContent.addView(v);
            }
        }
    }

    /**
     * Set as the comment dialog's callback. Both a data change and a position change reload the
     * full comment list, so the list is always rebuilt from the server and never patched locally.
     */
    class CommentRefreshListener implements OnChannelChangeListener {
        @Override
        public void onDataChanged() {

            loadComments();

        }

        @Override
        public void onPositionChanged(int position) {

            loadComments();
        }

    }
}
