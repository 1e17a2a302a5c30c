/*
 * Shows one record, picked by the "id" intent extra, as a read-only list of labelled fields and
 * image rows, and lets the user confirm it. onCreate sends a detail request on a RequestThread,
 * and ActivityHandler receives the result on the UI thread. On message 29 it stores the CarInfo in
 * detail, then runs initViews and then showDetail; initViews reads detail, so that order matters.
 * submitConfirm sends a ConfirmExchangeRequest whose success (message 48) posts "reinit_activity"
 * to DuiFuHuoWuListActivity and leaves the screen.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.print.PrintPreviewActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.CarInfo;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.CarExchangeDetailRequest;
import com.wellavan.lightapp.chexiao.response.ConfirmExchangeRequest;
import com.wellavan.lightapp.chexiao.response.ProductFormResponse;
import com.wellavan.lightapp.chexiao.response.SaveResponse;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.ImagePreview_Vertical;
import com.wellavan.lightapp.view.LabelView_vertical;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class DuiFuHuoWuDetailActivity extends WqBaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private LinearLayout container;

    private ArrayList<String> picPaths;
    private CarInfo detail;
    /**
     * Generated once per activity instance, so every confirm sent from this screen carries the
     * same id, including a repeat after a failed attempt.
     */
    private final String requestId = UUID.randomUUID().toString();
    private List<ChexiaoContact> items;
    private View confirmButton;
    private ActivityHandler handler;

    private void requestDetail() {
        showProgressDialog("");
        // onCreate finishes the screen without calling this when the "id" extra is missing, so the
        // id read here is the one that was checked.
        CarExchangeDetailRequest request = new CarExchangeDetailRequest(auth_code, getIntent().getStringExtra("id"));
        new RequestThread(handler, request).start();
    }

    /**
     * Called once per successful detail response, after initViews has set container. Each row is
     * inserted at container.getChildCount() - 1, just before the child that is currently last, so
     * that child stays at the bottom below all field rows.
     */
    private void showDetail(List<ChexiaoContact> items) {
        this.items = items;
        titleBar.titleText.setText(getString(R.string.title_dfhw_detail));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The last-item check below uses the index of the last field that is shown, skipping
        // type "10" and label "id" fields.
        int lastShown = -1;
        for (int j = 0; j < items.size(); j++) {
            ChexiaoContact c = items.get(j);
            if (!("10".equals(c.contactId) || "id".equals(c.contactEmail))) {
                lastShown = j;
            }
        }
        for (int i = 0; i < items.size(); i++) {
            ChexiaoContact contact = items.get(i);
            // 类型为10的字段和id字段不显示
            if ("10".equals(contact.contactId) || "id".equals(contact.contactEmail)) {
                continue;
            }
            // Type "8" is an image field: contactPhone holds the label and contactName holds a
            // comma-separated list of URLs; empty entries such as those from "a.jpg,,b.jpg" are
            // skipped.
            if ("8".equals(contact.contactId)) {
                //图片
                ImagePreview_Vertical imagePreview = new ImagePreview_Vertical(mContext);
                imagePreview.setLabel(contact.contactPhone);
                imagePreview.setEdit(false);
                imagePreview.setBackgroundColor(Color.WHITE);
                String[] urls = contact.contactName.split(",");
                for (String url : urls) {
                    if (StringUtils.isEmpty(url)) {
                        continue;
                    }
                    // fileName keeps the leading slash, e.g. "a/b/p1.jpg" gives "/p1.jpg"; a URL
                    // with no slash gives "" and no local path is searched for.
                    String fileName = url.lastIndexOf("/") > -1 ? url.substring(url.lastIndexOf("/")) : "";
                    // The thumbnail URL inserts "_small" before the last dot, e.g. "a/b/p1.jpg"
                    // becomes "a/b/p1_small.jpg". A URL with no dot keeps the full
                    // picture.
                    int start = url.lastIndexOf('.');
                    StringBuffer sb = new StringBuffer(url);
                    if (start >= 0) {
                        sb.insert(start, "_small");
                    }
                    String smallUrl = sb.toString();
                    String localPath = "";
                    // The first entry of picPaths that contains fileName becomes the image
                    // description, e.g. "/sd/pics/p1.jpg" matches "/p1.jpg"; with no match or no
                    // picPaths the description stays "".
                    if (picPaths != null && !StringUtils.isEmpty(fileName)) {
                        for (String path : picPaths) {
                            if (path.contains(fileName)) {
                                localPath = path;
                                break;
                            }
                        }
                    }
                    ImageInfo imageInfo = new ImageInfo();
                    // Both the thumbnail and the full URL go through LoginConfig.resolveUrl before
                    // the preview shows them.
                    imageInfo.smallUrl = LoginConfig.getInstance().resolveUrl(mContext, smallUrl);
                    imageInfo.url = LoginConfig.getInstance().resolveUrl(mContext, url);
                    imageInfo.description = localPath;
                    imagePreview.addImage(imageInfo);
                }
                // Only the last visible row (lastShown) drops its bottom divider, even when hidden
                // fields come after it.
                if (i == lastShown) {
                    imagePreview.setBottomLineStatus(false);
                }
                container.addView(imagePreview, container.getChildCount() - 1, params);
            } else {
                LabelView_vertical view = new LabelView_vertical(mContext);
                String label = contact.contactPhone;
                String content = contact.contactName;
                view.setLabel(label);
                view.setContent(content);
                if (i == lastShown) {
                    view.setBottomLineStatus(false);
                }
                container.addView(view, container.getChildCount() - 1, params);
            }
        }
    }

    /**
     * Reads detail.needVerify, so it must run after detail is set from the response. Calling it
     * before that throws on the null detail.
     */
    private void initViews() {
        container = (LinearLayout) findViewById(R.id.root);
        titleBar = (TitleBar) findViewById(R.id.crtjda_tb);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.buttonContainer.setVisibility(View.VISIBLE);
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.actionButton.setVisibility(View.GONE);
        // CarSaleHelper flags come from the config that onCreate loads before any response
        // arrives.
        titleBar.printPreviewIcon.setVisibility(CarSaleHelper.isPrintEnabled() ? View.VISIBLE : View.GONE);
        titleBar.printPreviewIcon.setOnClickListener(this);
        confirmButton = findViewById(R.id.llsp);
        confirmButton.setOnClickListener(this);
        // The confirm button shows only when the record needs verification and the confirm feature
        // is enabled; otherwise it is gone and cannot be clicked.
        confirmButton.setVisibility((detail.needVerify && CarSaleHelper.isConfirmEnabled()) ? View.VISIBLE : View.GONE);
    }

    private void showConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(mContext, "",
                getString(R.string.confirm_dfhw_tip), ConfirmDialog.TYPE_CONFIRM,
                new DetailButtonClickListener(this));
        dialog.show();
    }

    /**
     * Sends detail.modifyTime with the record id and requestId, so it needs detail, which is set
     * only by a successful message 29. The reply comes back as message 48.
     */
    final void submitConfirm() {
        showProgressDialog("");
        ConfirmExchangeRequest request = new ConfirmExchangeRequest(auth_code, requestId, getIntent().getStringExtra("id"), detail.modifyTime, "", "1");
        new RequestThread(handler, request).start();
    }

    private void openPrintPreview() {
        // While detail is null nothing happens; otherwise the whole CarInfo goes to the print
        // preview as the "data" extra with function type "DHHW".
        if (detail != null) {
            Intent intent = new Intent(mContext, PrintPreviewActivity.class);
            intent.putExtra("function_type", "DHHW");
            intent.putExtra("data", detail);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btb_ib_left:
                finish();
                break;
            case R.id.llsp:
                showConfirmDialog();
                break;
            case R.id.print_preview:
                openPrintPreview();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_dfhw_detail_layout);
        // Loaded before the first request so that initViews later reads the print and confirm
        // flags from the loaded config.
        CarSaleHelper.loadConfig(); // 加载配置
        // Created before the id check and before requestDetail, because RequestThread posts its
        // result to this handler.
        handler = new ActivityHandler(this);
        // finish() does not stop onCreate, so it returns here without the detail request.
        if (!getIntent().hasExtra("id")) {
            finish();
            return;
        }
        // May be null when the caller passes no "picPaths"; showDetail checks for that before
        // matching local files.
        picPaths = (ArrayList<String>) getIntent().getSerializableExtra("picPaths");
        requestDetail();
    }

    /**
     * Holds the activity through a WeakReference so a pending response does not keep a closed
     * screen alive; once the activity is collected, messages are ignored. Built with the
     * no-argument Handler constructor in onCreate, it runs on the main thread's looper.
     */
    static class ActivityHandler extends Handler {
        private WeakReference<DuiFuHuoWuDetailActivity> activityRef;

        public ActivityHandler(DuiFuHuoWuDetailActivity activity) {
            super();
            activityRef = new WeakReference<DuiFuHuoWuDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DuiFuHuoWuDetailActivity activity = activityRef.get();
            if (activity != null) {
                // The progress dialog is dismissed for every message, including codes this switch
                // does not handle.
                activity.dismissProgressDialog();
                switch (msg.what) {
                    case 29: {
                        ProductFormResponse response = (ProductFormResponse) msg.obj;
                        // A response counts as successful only when isValid() holds and code is
                        // "1". On failure the server message, or the connect_timeout text if it is
                        // empty, is shown and the screen closes, because it has nothing to show.
                        if (response.isValid() && "1".equals(response.code)) {
                            activity.detail = response.info;
                            activity.initViews();
                            activity.showDetail(response.fields);
                        } else {
                            String str = response.message;
                            CustomToast.showToast(activity, StringUtils.isEmpty(str) ? activity.getString(R.string.connect_timeout) : str, 1);
                            activity.finish();
                        }
                        break;
                    }
                    case 48: {
                        SaveResponse response = (SaveResponse) msg.obj;
                        // On failure only a toast is shown and the screen stays open, so the user
                        // can confirm again with the same requestId.
                        if (response.isValid() && "1".equals(response.code)) {
                            EventCenter.getInstance().postEvent("reinit_activity", null, DuiFuHuoWuListActivity.class);// 刷新列表
                            activity.back();
                        } else {
                            String str = response.message;
                            CustomToast.showToast(activity, StringUtils.isEmpty(str) ? activity.getString(R.string.connect_timeout) : str, 1);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
