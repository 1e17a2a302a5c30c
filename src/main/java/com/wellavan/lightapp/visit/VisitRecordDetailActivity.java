/*
 * Shows one visit record that arrives as the serializable "planInfo" extra: customer, visit time,
 * type, conclusion, location deviation, plan content, creator and photos. bindPlanInfo fills every
 * view once from that record. It reads the "bfgl" login config to compare the stored deviation
 * with the allowed error. The deviation line opens a map screen and the customer name opens the
 * customer details. A one-time guide popup points at the deviation line the first time the window
 * gains focus.
 */
package com.wellavan.lightapp.visit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.view.ArrowPopupWindow;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.view.LabelViewV;
import com.wellavan.lightapp.visit.model.VisitInfo;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;

public class VisitRecordDetailActivity extends WqBaseActivity implements View.OnClickListener {
    private ImageView backImage;
    private TextView titleView;
    private TextView customerNameView;
    private TextView infoView;
    private TextView typeView;
    private TextView conclusionView;
    private TextView positionOffsetView;
    private TextView creatorView;

    private LabelViewV planContentView;
    private VisitInfo planInfo;
    /**
     * Set in onCreate. It is used for the customer-detail intent and the guide popup.
     */
    Context context;
    private ImagePreview imagePreview;
    private ArrowPopupWindow guidePopup;

    /**
     * 初始化界面元素
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.visit_topbar_img_left);
        backImage.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.visit_topbar_tv_center);
        titleView.setText(getString(R.string.cmlabel_detail));

        customerNameView = (TextView) findViewById(R.id.tvCustomName);
        customerNameView.setOnClickListener(this);
        infoView = (TextView) findViewById(R.id.tvInfo);
        typeView = (TextView) findViewById(R.id.tvType);
        conclusionView = (TextView) findViewById(R.id.tvConclusion);
        positionOffsetView = (TextView) findViewById(R.id.tvPositionOffset);
        positionOffsetView.setOnClickListener(this);
        planContentView = (LabelViewV) findViewById(R.id.tvPlanContent);
        creatorView = (TextView) findViewById(R.id.tvCreator);
        imagePreview = (ImagePreview) findViewById(R.id.imagePreview);
        planContentLayout = findViewById(R.id.llPlanContent);
    }
    private View planContentLayout;

    /**
     * 绑定拜访信息
     */
    private void bindPlanInfo() {
        // Timestamps are parsed with seconds and shown without them. Text that fails to parse is
        // shown unchanged, because the catch keeps str as it was.
        SimpleDateFormat formatIn = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        SimpleDateFormat formatOut = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

        // The intent must carry "planInfo". Every later line dereferences it.
        planInfo = (VisitInfo)getIntent().getSerializableExtra("planInfo");
        // The customer name view shows planInfo.address.
        customerNameView.setText(planInfo.address);
        String str = planInfo.visitName;
        if (str != null)
            try {
                str = formatOut.format(formatIn.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        // If visitName is null, the visit kind is followed by the text "null".
        infoView.setText(planInfo.visitKind + "  " + str);

        // Any summary other than "1" or "2" is labelled temp. Only "2" also hides the plan content
        // block.
        String type = getString(R.string.cmlabel_temp);
        if ("1".equals(planInfo.summary)) {
            type = getString(R.string.cmlabel_plan);
        } else if ("2".equals(planInfo.summary)) {
            type = getString(R.string.cmlabel_temp);
            planContentLayout.setVisibility(View.GONE);
        }
        typeView.setText(type);

        // The conclusion view shows planInfo.lostReason.
        conclusionView.setText(planInfo.lostReason);

        // 默认的定位偏移
        String deviationStr = String.format(ExmobiApp.getInstance().getString(R.string.location_tips_2), "2", ExmobiApp.getInstance().getString(R.string.km_in));
        // Without a "bfgl" entry, the default 2 km text is kept and the colour is left unchanged.
        HashMap<String, HashMap<String, String>> cfgMap =LoginConfig.getInstance().getParams(VisitRecordDetailActivity.this);
        HashMap<String, String> map = cfgMap.get("bfgl");
        if (map != null) {
            // The allowed error is in metres, 2000 by default. It is shown in km with one decimal,
            // for example 1500 gives "1.5".
            double allowedErr = 2000;
            DecimalFormat decimalFormat = new DecimalFormat("0.0");//保留一位小数
            if (StringUtils.isNumeric(map.get("visit_position_error"))) {
                allowedErr = Double.parseDouble(map.get("visit_position_error")); // 配置的允许定位误差，米
                deviationStr = String.format(ExmobiApp.getInstance().getString(R.string.location_tips_2), decimalFormat.format(allowedErr / 1000), ExmobiApp.getInstance().getString(R.string.km_in));
            }
            double deviation = 0D;
            // A non-numeric or missing signInAddress counts as zero deviation, which falls within
            // the allowed error.
            if (StringUtils.isNumeric(planInfo.signInAddress)) {
                deviation = Double.parseDouble(planInfo.signInAddress);     // 定位误差
            }

            // The result depends first on a sign-in time, then on a non-blank remark. Only then is
            // the deviation compared with the allowed error.
            if (TextUtils.isEmpty(planInfo.startTime) || TextUtils.isEmpty(planInfo.startTime.trim())) {
                // 无签到时间
                deviationStr = getString(R.string.cmlabel_failure_loc);
                positionOffsetView.setTextColor(Color.parseColor("#F54700"));

            } else if (!TextUtils.isEmpty(planInfo.remark) && !TextUtils.isEmpty(planInfo.remark.trim())) {
                // 计算定位偏移文本

                // 不超过允许误差，显示蓝色
                if (deviation <= allowedErr) {
                    // With allowed 500 and deviation 300, this shows location_tips_2 with "0.5"
                    // km.
                    deviationStr = String.format(ExmobiApp.getInstance().getString(R.string.location_tips_2),
                            decimalFormat.format(allowedErr / 1000), ExmobiApp.getInstance().getString(R.string.km_in));
                    positionOffsetView.setTextColor(Color.parseColor("#528FEB"));
                    //超过允许误差，显示红色
                } else if (deviation > allowedErr) {
                    // With allowed 500 and deviation 800, this shows location_tips with "0.5" km.
                    deviationStr = String.format(ExmobiApp.getInstance().getString(R.string.location_tips),
                            decimalFormat.format(allowedErr / 1000), ExmobiApp.getInstance().getString(R.string.km));
                    positionOffsetView.setTextColor(Color.parseColor("#F54700"));
                } else {
                    deviationStr = String.format(ExmobiApp.getInstance().getString(R.string.location_tips_2),
                            decimalFormat.format(allowedErr), ExmobiApp.getInstance().getString(R.string.km_in));
                    positionOffsetView.setTextColor(Color.parseColor("#528FEB"));
                }
            } else {
                // 有签到信息，无签退信息
                deviationStr = getString(R.string.no_cm_mark_7) + planInfo.endTime;
                // The no_cm_mark_7 text is followed by the record's endTime.
                positionOffsetView.setTextColor(Color.parseColor("#F54700"));
            }
        }
        // setFlags replaces every paint flag, so antialiasing has to be switched back on
        // afterwards.
        positionOffsetView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        positionOffsetView.getPaint().setAntiAlias(true);

        positionOffsetView.setText(deviationStr);

        planContentView.setBottomLineStatus(false);
        planContentView.setLabel(getString(R.string.plan_content));
        // The plan content view shows planInfo.visitType.
        planContentView.setContent(planInfo.visitType);

        // The creation time is reformatted the same way as the visit time. It goes into
        // create_plan_tip after planInfo.photoUrls.
        str = planInfo.customerName;
        if (str != null)
            try {
                str = formatOut.format(formatIn.parse(str));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        creatorView.setText(String.format(getString(R.string.create_plan_tip), planInfo.photoUrls, str));

        // Photos are shown only when both comma lists, signOutAddress for thumbnails and
        // submitTime for full images, are non-blank.
        if (planInfo.signOutAddress == null || TextUtils.isEmpty(planInfo.signOutAddress.trim())
                || planInfo.submitTime == null || TextUtils.isEmpty(planInfo.submitTime.trim())) {
            imagePreview.setVisibility(View.GONE);
        } else {
            imagePreview.setVisibility(View.VISIBLE);
            imagePreview.setType(1);
            imagePreview.setTitlevisibility(View.GONE);             // 隐藏标题
            imagePreview.setBottomLineStatus(false);

            ImageInfo image;
            String[] smallFiles = planInfo.signOutAddress.split(",");
            String[] imageFiles = planInfo.submitTime.split(",");
            // The loop is driven by the thumbnail count. The full image at the same position of
            // submitTime is paired with each thumbnail.
            for (int i = 0; i < smallFiles.length; i++) {
                image = new ImageInfo();
                image.url = imageFiles[i];
                image.smallUrl = smallFiles[i];
                imagePreview.addPhoto(image);
            }
        }
    }

    private void openCustomerMap() {
        Intent intent = new Intent(VisitRecordDetailActivity.this, VisitCustomerMapActivity.class);
        // The map screen gets startTime, remark and address as passed. It also gets the deviation
        // text bindPlanInfo already put on the view.
        intent.putExtra("visit", planInfo.startTime);
        intent.putExtra("customer", planInfo.remark);
        intent.putExtra("customerName", planInfo.address);
        intent.putExtra("tip", positionOffsetView.getText().toString());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visit_topbar_img_left:
                this.back();
                break;
            case R.id.tvCustomName:
                HashMap<String,String>  jsonhashmap = new HashMap<String, String>();
                // The customer id passed as cmId is planInfo.status.
                Intent intent = new Intent(context, CRCDetailsActivity.class);
                intent.putExtra("cmId",planInfo.status);
                // The jsonhashmap extra is added only when the attached customer has a non-empty
                // tradeType. Otherwise the detail screen gets cmId alone.
                if (planInfo.getCustomer() != null && !TextUtils.isEmpty(planInfo.getCustomer().tradeType)){
                    jsonhashmap.put("tradeType",planInfo.getCustomer().tradeType);
                    intent.putExtra("jsonhashmap",jsonhashmap);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            case R.id.tvPositionOffset:
                openCustomerMap();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        // The context field must be set before the click handlers and the focus callback use it.
        context = this;
        setContentView(R.layout.visit_record_detail_layout);
        initViews();
        bindPlanInfo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The guide is created once per screen and shows until the dismiss listener clears the flag.
        if(guidePopup == null && AppHelper.getBoolean(context, "showVisitRecordDetailGuide2", true)) {
            // 引导
            ArrowPopupWindow arrowPopupWindow = new ArrowPopupWindow(context, findViewById(R.id.tvPositionOffset));
            // Stored before show, so a later focus change in this activity does not build a second
            // popup.
            guidePopup = arrowPopupWindow;
            arrowPopupWindow.setText(getString(R.string.visit_guide_2));
            arrowPopupWindow.setDismissListener(new GuideDismissListener(this));
            arrowPopupWindow.show(ArrowPopupWindow.HorizontalAlign.LEFT, ArrowPopupWindow.VerticalAlign.TOP, 50);
        }
    }
}
