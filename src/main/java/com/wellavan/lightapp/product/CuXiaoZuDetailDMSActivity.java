/*
 * Shows a read-only summary of one promotion group. onCreate loads the group from JxcCacheManager
 * by the "id" extra and closes the screen if nothing is found. Otherwise initViews builds one row
 * per batch entry and bindData fills in the title, end time and description. Gift entries go to
 * the gift list with a quantity line, and the rest go to the promoted list. Nothing is selected or
 * returned.
 */
package com.wellavan.lightapp.product;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductValidity;

/**
 * 促销组综合信息界面
 * 
 */
public class CuXiaoZuDetailDMSActivity extends WqBaseActivity implements View.OnClickListener {

    private TextView topTitleView;
    private TextView titleView;
    private LinearLayout cxContainer;
    private LinearLayout zpContainer;
    private TextView endTimeView, descView, giftLabelView;
    /**
     * Loaded in onCreate; initViews and bindData both read it, so they run only after it is found.
     */
    private ProductValidity cuXiaoZu;

    private void initViews() {
        // 绑定标题
        topTitleView = (TextView) findViewById(R.id.order_topbar_tv_center);
        topTitleView.setText(getString(R.string.spcx));
        findViewById(R.id.order_topbar_submit).setVisibility(View.GONE);

        titleView = (TextView) findViewById(R.id.tvTitle);
        endTimeView = (TextView) this.findViewById(R.id.tvEndTime);
        giftLabelView = (TextView) this.findViewById(R.id.tvGiftLabel);
        // The type is turned into text before comparing, so a numeric 2 and a string "2" both
        // switch the gift label to the selection tip.
        if ("2".equals(cuXiaoZu.getType() + "")) {
            giftLabelView.setText(getString(R.string.gift_select_tip));
        }
        descView = (TextView) this.findViewById(R.id.tvDesc);
        cxContainer = (LinearLayout) this.findViewById(R.id.llcxp);
        zpContainer = (LinearLayout) this.findViewById(R.id.llzp);

        // Products are found by each entry's code; a missing product leaves an empty name and the
        // layout's own image, but the row is still added.
        for (int i = 0; i < cuXiaoZu.batches.size(); i++) {
            ProductCacheDetail item = cuXiaoZu.batches.get(i);
            Product pd = OfflineProductStore.getInstance(mContext).getProductById(item.getCode());
            if (item.isGift() != null && item.isGift()) {
                View v = View.inflate(mContext, R.layout.layout_zp_item_dms, null);
                TextView tvName = (TextView) v.findViewById(R.id.tvName);
                TextView tvCount = (TextView) v.findViewById(R.id.tvCount);
                ImageView logo = (ImageView) v.findViewById(R.id.ivProductImage);
                tvName.setText(pd == null ? "" : (pd.getName() + "  " + pd.getNameSpec()));
                // The quantity is printed as a double with 0 as fallback, e.g. "3" shows 3.0
                // before the unit name.
                tvCount.setText(getString(R.string.label_store_5)
                        + StringUtils.toDouble(item.getQuantity(), 0.0)
                        + item.getUnitName());
                if (pd != null && pd.getImages() != null && !"".equals(pd.getImages())) {
                    String[] arr = pd.getImages().split(",");
                    // The loop runs for index 0 only, so just the first listed image is loaded, at
                    // full size.
                    for (int j = 0; j < 1; j++) {
                        if (j < arr.length) {
                            String imgUrl = arr[j];
                            String picUrl = LoginConfig.getInstance().resolveUrl(mContext, imgUrl);
                            ImageLoader imgLoader = ImageLoader.getInstance(mContext);
                            imgLoader.loadImageOrFile(picUrl).into(logo);
                        }
                    }
                }
                zpContainer.addView(v);
            }
            else {
                View v = View.inflate(mContext, R.layout.layout_cxp_item_dms, null);
                TextView tvName = (TextView) v.findViewById(R.id.tvName);
                ImageView logo = (ImageView) v.findViewById(R.id.ivProductImage);
                tvName.setText(pd == null ? "" : (pd.getName() + "  " + pd.getNameSpec()));
                if (pd != null && pd.getImages() != null && !"".equals(pd.getImages())) {
                    String[] arr = pd.getImages().split(",");
                    for (int j = 0; j < 1; j++) {
                        if (j < arr.length) {
                            String imgUrl = arr[j];
                            String picUrl = LoginConfig.getInstance().resolveUrl(mContext, imgUrl);
                            ImageLoader imgLoader = ImageLoader.getInstance(mContext);
                            imgLoader.loadImageOrFile(picUrl).into(logo);
                        }
                    }
                }
                cxContainer.addView(v);
            }

        }
        // 隐藏最后一个赠品的分隔线
        if (zpContainer.getChildCount() > 0) {
            zpContainer.getChildAt(zpContainer.getChildCount() - 1).findViewById(R.id.line)
                    .setVisibility(View.GONE);
        }

    }

    private void bindData() {
        titleView.setText(cuXiaoZu.getTitle());
        // The end_time string is joined straight to the end time, with no separator added here.
        endTimeView.setText(getString(R.string.end_time) + cuXiaoZu.getEndTime());
        descView.setText(cuXiaoZu.getDesc());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_topbar_img_left:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cuxiaozu_detail_dms);
        findViewById(R.id.order_topbar_img_left).setOnClickListener(this);
        // 促销组
        cuXiaoZu = JxcCacheManager.getInstance(mContext).loadPromotion(getIntent().getStringExtra("id"));
        if (cuXiaoZu == null) {
            finish();
        }
        else {
            initViews();
            bindData();
        }

    }
}
