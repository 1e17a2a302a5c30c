/*
 * Lets the user add a fleeing status and photos to one scan record and submit them. Intent extras
 * set up the photo picker (limit, width, album choice, upload directory, customer label) and
 * prefill any earlier status and pictures. Submitting is throttled and checked: nothing filled in
 * shows a tip, and an earlier submission asks for confirmation first. The id, status and pictures
 * are then sent as a SupplementContextRequest on a ScanQueryThread, and the result is handled by
 * ScanRemarkHandler.
 */
package com.wellavan.lightapp.scan;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.scan.query.ScanQueryThread;
import com.wellavan.lightapp.scan.request.SupplementContextRequest;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 补录备注
 */
public class ScanRemarkActivity extends WqBaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppHelper.requestNoTitle(this);
        setContentView(R.layout.scan_layout_remarks);
        initHandler();
        // Must come before initViews, which reads the photo limits, upload directory, customer
        // fields and album flag set here.
        readIntentExtras();
        initViews();
    }

    private void initHandler() {
        handler = new ScanRemarkHandler(this);
    }

    private void readIntentExtras() {
        // When true, a submit first asks for confirmation before sending again.
        haveSubmitted = getIntent().getBooleanExtra("haveSubmited", false);
        // The second argument is the default given to parseIntOrDefault: 5 photos here, and 1024
        // for the width below.
        maxPhotoCount = StringUtils.parseIntOrDefault(getIntent().getStringExtra("photoNumberMaxLimit"), 5);
        photoWidth = StringUtils.parseIntOrDefault(getIntent().getStringExtra("photoWidth"), 1024);
        // Compared later with "1"; any other value, including null, turns album choice off.
        chooseFromAlbum = getIntent().getStringExtra("isChoosesFromAlbum");
        uploadDir = getIntent().getStringExtra("uploadDir");
        // Sent as param.id to identify the record being supplemented.
        keyId = getIntent().getStringExtra("keyid");
        queryCmId = getIntent().getStringExtra("querycmid");
        queryCmCode = getIntent().getStringExtra("querycmcode");
        queryCmName = getIntent().getStringExtra("querycmname");
        queryCmLocation = getIntent().getStringExtra("querycmlocation");
    }

    private String keyId;
    private String queryCmId;
    private String queryCmCode;
    private String queryCmName;
    private String queryCmLocation;
    private int maxPhotoCount;
    private int photoWidth;
    String uploadDir;
    private String chooseFromAlbum;
    private boolean haveSubmitted = false;
    SingleSelectViewNew_vertical fleeingSelectView;
    ImagePreview_Vertical photoPreview;
    ConfirmDialog tipDialog;

    private void initViews() {
        // 标题栏
        findViewById(R.id.visit_topbar_img_left).setOnClickListener(this);
        ((TextView) findViewById(R.id.visit_topbar_tv_center)).setText(R.string.kaoqin_comment);
        TextView btnRight = (TextView) findViewById(R.id.visit_topbar_tv_right);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText(R.string.submit);
        btnRight.setOnClickListener(this);

        // 主体
        // 逃跑selectview
        fleeingSelectView = (SingleSelectViewNew_vertical) findViewById(R.id.id_scanremark_selectView);
        fleeingSelectView.setBottomLineStatus(false);
        fleeingSelectView.setLabel(getString(R.string.scan_str_fleeing));
        fleeingSelectView.setHint(getString(R.string.pleaseSelect));
        fleeingSelectView.setShowClear(true);
        ArrayList<SelectableItem> fleeingSelectableItems = new ArrayList<SelectableItem>();
        SelectableItem normalItem = new SelectableItem();
        normalItem.key = "1";
        normalItem.title = getString(R.string.scan_str_fleeingnormal);
        fleeingSelectableItems.add(normalItem);
        SelectableItem exceptionItem = new SelectableItem();
        exceptionItem.key = "2";
        exceptionItem.title = getString(R.string.scan_str_fleeingexception);
        fleeingSelectableItems.add(exceptionItem);
        fleeingSelectView.setValueItems(fleeingSelectableItems);

        String fleeingStatus = getIntent().getStringExtra("fleeingStatus");
        // Only "1" or "2" preselect an item; any other value leaves the selector empty.
        if (!TextUtils.isEmpty(fleeingStatus)) {
            if ("1".equals(fleeingStatus)) {
                fleeingSelectView.setSelectedItem(normalItem);
            } else if ("2".equals(fleeingStatus)) {
                fleeingSelectView.setSelectedItem(exceptionItem);
            }
        }

        // 照片预览
        // 照片
        photoPreview = (ImagePreview_Vertical) findViewById(R.id.id_scanremark_imagePreview);
        photoPreview.setBottomLineStatus(false);
        photoPreview.setMax(maxPhotoCount);
        photoPreview.setPicWidth(photoWidth);
        // The upload directory from the intent is handed to the preview as its prefix.
        photoPreview.setCusFormPrefix(uploadDir);
        photoPreview.setTitle(getString(R.string.add_photos));
        photoPreview.setPhotoType(getString(R.string.scan_str_title));
        // The customer label is set only when a name or a code exists. With only a name, the name
        // is shown alone.
        if (!TextUtils.isEmpty(queryCmCode) || !TextUtils.isEmpty(queryCmName)) {
            if (!TextUtils.isEmpty(queryCmCode)) {
                // Shows name then code when a code exists; with only a code, the code alone is
                // shown.
                photoPreview.setCustomerName(TextUtils.isEmpty(queryCmName) ? queryCmCode : String.format("%s %s", queryCmName, queryCmCode));
            } else {
                photoPreview.setCustomerName(queryCmName);
            }
        }
        if(!TextUtils.isEmpty(queryCmLocation)){
            photoPreview.setCmLocation(queryCmLocation);
        }

        if ("1".equals(chooseFromAlbum)) {
            photoPreview.setAllowSelect(true);
        } else {
            photoPreview.setAllowSelect(false);
        }

        String savedPictures = getIntent().getStringExtra("pictures");
        if (!TextUtils.isEmpty(savedPictures)) {
            // The view URL is set before setValue so that the saved pictures can be loaded from
            // it.
            photoPreview.setPicUrl(LoginConfig.getInstance().getViewUrl(this));
            photoPreview.setValue(savedPictures);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button takes the same path as the title-bar arrow.
        back();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.visit_topbar_img_left:
                back();
                break;

            case R.id.visit_topbar_tv_right:
                onSubmitClicked();
                break;
        }
    }

    /**
     * Starts at 0, so the first tap is never throttled.
     */
    private long lastSubmitTime;

    private void onSubmitClicked() {
        // A tap less than 2000 ms after the previous one is ignored, and it still moves the timer
        // forward. For example, taps at 0, 1500 and 3000 ms: only the first is handled, because
        // the third is just 1500 ms after the second. A tap at 5100 ms would then go through.
        if (System.currentTimeMillis() - lastSubmitTime < 2000) {
            lastSubmitTime = System.currentTimeMillis();
            return;
        } else {
            lastSubmitTime = System.currentTimeMillis();
            String status = fleeingSelectView.getSelectedValue();
            String pictures = photoPreview.getPhotoValue();
            // The tip appears only when both status and pictures are empty; either one alone is
            // enough to submit.
            if (TextUtils.isEmpty(status) && TextUtils.isEmpty(pictures)) {
                tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.scan_str_submithint), ConfirmDialog.TYPE_TIP, new ScanRemarkDismissListener(this));
                tipDialog.show();
            } else {
                if (haveSubmitted) {
                    // The values read now are handed to ScanRemarkConfirmListener, so later edits
                    // made while the dialog is open are not sent.
                    tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.scan_str_resubmithint), ConfirmDialog.TYPE_CONFIRM, new ScanRemarkConfirmListener(this, status, pictures));
                    tipDialog.show();
                } else {
                    submitRemark(status, pictures);
                }
            }
        }
    }

    /**
     * Called directly on a first submission. On a resubmission the values go to
     * ScanRemarkConfirmListener instead, which holds this activity.
     */
    final void submitRemark(String status, String pictures) {
        String token = LoginConfig.getInstance().getToken(mContext);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("param.id", keyId);
        // The status can be empty here when only pictures were given, and the pictures can be
        // empty when only a status was chosen.
        params.put("param.commoditiesFleeingStatus", status);
        params.put("param.pictures", pictures);
        showProgressDialog("");
        SupplementContextRequest request = new SupplementContextRequest(token, params);
        new ScanQueryThread(handler, request).start();
    }

    private Handler handler;
}
