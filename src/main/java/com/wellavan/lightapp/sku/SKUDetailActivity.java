/*
 * Shows one submitted SKU report. onCreate reads the report id from the intent, creates a
 * SKUDetailHandler and starts a SkuRequestThread for the detail request. The handler stores the
 * result in skuDetail and calls bindViews, or shows tipDialog when the request fails. bindViews
 * fills a header with the customer, counts, submitter, date, remark and photos, and places it
 * above the product list, whose rows come from productList. Package-visible fields are shared with
 * the tab, back and handler classes of this package.
 */
package com.wellavan.lightapp.sku;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.sku.adapter.SkuDetailAdapter;
import com.wellavan.lightapp.sku.api.QuerySkuDetailRequest;
import com.wellavan.lightapp.sku.http.SkuRequestThread;
import com.wellavan.lightapp.sku.model.SKUReport;
import com.wellavan.lightapp.view.ImagePreview;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for tipDialog, whose single button (button3) closes the dialog and
 * leaves the screen.
 */
public class SKUDetailActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener {
    
    /**
     * Read from the intent extra "skuId" and passed unchanged into the detail request.
     */
    private String skuId;
    
    // sku详细信息
    SKUReport skuDetail;
    
    // 产品列表
    List<ProductInfo> productList = new ArrayList<ProductInfo>();
    
    private ListView productListView;
    
    SkuDetailAdapter productAdapter; // 商品列表适配器
    
    /**
     * Created on the main thread in onCreate, so the response from the request thread is handled
     * on the main thread.
     */
    private Handler handler;
    
    private TextView nameText; // 名称
    
    private TextView submitterText; // 提交人
    
    private TextView submitDateText; // 提交时间
    
    private TextView remarkText; // 备注
    
    private TextView standardSkuText; // 标准sku
    
    private TextView actualSkuText; // 实际sku
    
    private TextView standardNoListText; // 标准未陈列
    
    private TextView standardOutListText; // 标准外陈列
    
    private TextView skuText; // sku数
    
    private TextView tab1Text; // 未陈列
    
    private TextView tab2Text; // 已陈列
    
    /**
     * A one-button failure dialog; its click comes back to onClick in this activity.
     */
    ConfirmDialog tipDialog;
    
    private ImagePreview imagePreview;
    
    private View extraInfoLayout;
    
    /**
     * These are the underlines of the two tabs; the tab listeners show one and hide the other.
     */
    View tabLine1;
    
    View tabLine2;
    
    private void initHandler() {
        handler = new SKUDetailHandler(this);
    }
    
    /*
     * 读取sku上报id
     */
    private void loadSkuId() {
        skuId = getIntent().getStringExtra("skuId");
    }
    
    // 请求详细信息
    private void requestDetail() {
        // The progress dialog is closed by SKUDetailHandler when the response arrives. The request
        // runs on its own thread, so the UI thread is not blocked.
        showProgressDialog("");
        String token = LoginConfig.getInstance().getToken(SKUDetailActivity.this);
        QuerySkuDetailRequest request = new QuerySkuDetailRequest(token, skuId);
        SkuRequestThread thread = new SkuRequestThread(handler, request);
        thread.start();
    }
    
    /**
     * Precondition: skuDetail is non-null, which SKUDetailHandler checks before calling. Each call
     * inflates a new header and adds it to the list.
     */
    final void bindViews() {
        
        findViewById(R.id.sku_topbar_img_left).setOnClickListener(new DetailBackClickListener(this));
        TextView titleView = (TextView)findViewById(R.id.sku_topbar_tv_center);
        titleView.setText(getString(R.string.sku_detail));
        
        productListView = (ListView)findViewById(R.id.sku_detail_product_lv);
        productAdapter = new SkuDetailAdapter(SKUDetailActivity.this, productList);
        
        View headerView = LayoutInflater.from(SKUDetailActivity.this).inflate(R.layout.sku_detail_header, null);
        extraInfoLayout = headerView.findViewById(R.id.llbzcl);
        nameText = (TextView)headerView.findViewById(R.id.name_tv);
        nameText.setText(skuDetail.cmName);
        submitterText = (TextView)headerView.findViewById(R.id.submitemp_tv);
        standardSkuText = (TextView)headerView.findViewById(R.id.tvbz);
        actualSkuText = (TextView)headerView.findViewById(R.id.tvsj);
        standardNoListText = (TextView)headerView.findViewById(R.id.tvbzwcl);
        standardOutListText = (TextView)headerView.findViewById(R.id.tvbzwcl1);
        skuText = (TextView)headerView.findViewById(R.id.sku);
        tab1Text = (TextView)headerView.findViewById(R.id.tab1);
        tab2Text = (TextView)headerView.findViewById(R.id.tab2);
        tabLine1 = headerView.findViewById(R.id.tabLine1);
        tabLine2 = headerView.findViewById(R.id.tabLine2);
        
        // 标准sku
        if (skuDetail.stdNum > 0) {
            skuText.setVisibility(View.GONE);
            String content = getString(R.string.standard_sku) + "：" + skuDetail.stdNum;
            String redStr = skuDetail.stdNum + "";
            // The number is passed separately so that highlight can colour it inside the label,
            // for example the 12 in the standard count line.
            standardSkuText.setText(ReportTextUtils.highlight(content, redStr, Color.parseColor("#ff9908")));
            
            // 实际sku
            content = getString(R.string.actual_sku) + "：" + skuDetail.actualNum;
            redStr = skuDetail.actualNum + "";
            actualSkuText.setText(ReportTextUtils.highlight(content, redStr, Color.parseColor("#ff9908")));
            
            // 标准未陈列sku
            content = getString(R.string.standard_no_list_sku) + "：" + skuDetail.missNum;
            redStr = skuDetail.missNum + "";
            standardNoListText.setText(ReportTextUtils.highlight(content, redStr, Color.parseColor("#ff9908")));
            
            // 标准外陈列
            content = getString(R.string.standard_out_list_sku) + "：" + skuDetail.extNum;
            redStr = skuDetail.extNum + "";
            standardOutListText.setText(ReportTextUtils.highlight(content, redStr, Color.parseColor("#ff9908")));
            
            tab1Text.setOnClickListener(new DetailStandardTabListener(this));
            tab2Text.setOnClickListener(new DetailActualTabListener(this));
            // performClick runs DetailStandardTabListener at once, so the first tab's products are
            // loaded before the adapter is attached.
            tab1Text.performClick();
        } else {
            productList.clear();
            productList.addAll(skuDetail.products);
            extraInfoLayout.setVisibility(View.GONE);
            String content = getString(R.string.label_sku_1) + "：" + skuDetail.actualNum;
            String redStr = skuDetail.actualNum + "";
            skuText.setText(ReportTextUtils.highlight(content, redStr, Color.parseColor("#ff9908")));
        }
        
        // 提交人
        if (skuDetail.creatorName != null && !"".equals(skuDetail.creatorName)) {
            submitterText.setText(skuDetail.creatorName);
        } else {
            submitterText.setText("");
        }
        
        // 提交时间
        submitDateText = (TextView)headerView.findViewById(R.id.submitdate_tv);
        // Only the first 16 characters are shown. A null or shorter value gives an empty field
        // instead of a substring exception.
        if (skuDetail.createTime != null && skuDetail.createTime.length() >= 16) {
            submitDateText.setText(skuDetail.createTime.substring(0, 16));
        } else {
            submitDateText.setText("");
        }
        
        // 备注
        remarkText = (TextView)headerView.findViewById(R.id.remark_tv);
        if (skuDetail.remarks != null && !"".equals(skuDetail.remarks)) {
            String content = getString(R.string.remark) + "：" + skuDetail.remarks;
            remarkText.setText(ReportTextUtils.highlight(content, skuDetail.remarks, Color.parseColor("#1a1a1a")));
        } else {
            remarkText.setVisibility(View.GONE);
        }
        
        imagePreview = (ImagePreview)headerView.findViewById(R.id.ip);
        if (skuDetail.pic != null && !"".equals(skuDetail.pic)) {
            imagePreview.setTitlevisibility(View.GONE);
            imagePreview.setVisibility(View.VISIBLE);
            imagePreview.setEdit(false);
            imagePreview.setBottomLineStatus(false);
            
            // pic holds comma-separated paths. Each thumbnail path inserts _small before the last
            // dot, so a/b.jpg becomes a/b_small.jpg; a path without a dot uses the same path for
            // both images.
            String[] imageUrls = skuDetail.pic.split(",");
            for (String imageUrl : imageUrls) {
                String smallImageUrl = imageUrl;
                if (smallImageUrl.contains(".")) {
                    smallImageUrl = smallImageUrl.substring(0, smallImageUrl.lastIndexOf("."));
                    smallImageUrl += "_small" + imageUrl.substring(imageUrl.lastIndexOf("."));
                }
                ImageInfo imageInfo = new ImageInfo();
                // Both URLs are the LoginConfig view URL, a slash, and the relative path.
                imageInfo.smallUrl = LoginConfig.getInstance().getViewUrl(mContext) + "/" + smallImageUrl;
                imageInfo.url = LoginConfig.getInstance().getViewUrl(mContext) + "/" + imageUrl;
                imagePreview.addPhoto(imageInfo);
            }
        } else {
            imagePreview.setVisibility(View.GONE);
        }
        // The header is added before the adapter is set, which is the order older ListView
        // releases require.
        productListView.addHeaderView(headerView);
        productListView.setAdapter(productAdapter);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button3:
                // The dialog is dismissed before back(), so it is not left attached to a finishing
                // activity.
                tipDialog.dismiss();
                back();
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sku_layout_detail);
        // The id must be read and the handler created before requestDetail, which uses both.
        loadSkuId();
        initHandler();
        tipDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.require_sku_failure),
                ConfirmDialog.TYPE_ONE_BUTTON, this);
        requestDetail();
    }
    
}
