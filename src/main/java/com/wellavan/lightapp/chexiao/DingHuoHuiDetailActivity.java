/*
 * Shows one order requested by the "id" intent extra. A header holds its name, code, item-type
 * count, submitter, brand and remark, followed by the item list and a footer with the amount and
 * unpaid amount. onCreate starts the request on a ProductRequestThread, which reports back through
 * DetailHandler. Views are built only when a successful response arrives: the handler stores the
 * order and items, then calls populateViews and then bindListeners. A failed response shows a
 * message and closes the screen.
 */
package com.wellavan.lightapp.chexiao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.DingHuoHuiOrder;
import com.wellavan.base.db.jxccache.DingHuoHuiOrderItem;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.DingHuoHuiDetailAdapter;
import com.wellavan.lightapp.product.net.ProductRequestThread;
import com.wellavan.lightapp.product.net.message.DingHuoHuiDetailRequest;
import com.wellavan.lightapp.product.net.message.DingHuoHuiDetailResponse;
import com.wellavan.lightapp.product.util.PriceFormatter;
import com.wellavan.lightapp.sales.data.SalesDataManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DingHuoHuiDetailActivity extends WqBaseActivity implements
        OnClickListener {

    /**
     * Receives the request result; it must exist before loadDetail starts the thread.
     */
    private Handler handler;
    private ImageView backImage;
    private DingHuoHuiOrder orderModel; // 订单Model
    private List<DingHuoHuiOrderItem> detailItems = new ArrayList<DingHuoHuiOrderItem>(); // 订单里面的产品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dinghuohui_layout_detail);
        SalesDataManager.getInstance(this).refresh();
        // 初始化handler
        initHandler();
        // 加载数据
        loadDetail();
        com.welmerex.gaea.client.observer.ObserverCenter.getInstance().addObserver(this);
    }

    // 初始化handler
    private void initHandler() {

        handler = new DetailHandler(this);
    }

    // 加载详情
    private void loadDetail() {
        // DetailHandler dismisses this dialog on the next message it handles, whatever its type.
        showProgressDialog("");
        DingHuoHuiDetailRequest request = new DingHuoHuiDetailRequest(
                auth_code, getIntent().getStringExtra("id"));
        new ProductRequestThread(handler, request).start();
    }

    private void populateViews() {
        backImage = (ImageView) findViewById(R.id.sales_topbar_img_left);
        TextView titleText = (TextView) findViewById(R.id.sales_topbar_tv_center);
        titleText.setText(getResources().getString(R.string.dinghuohui_detail));

        ListView listView = (ListView) findViewById(R.id.product_lv);

        DingHuoHuiDetailAdapter adapter = 
        		new DingHuoHuiDetailAdapter(this, detailItems);
        // An order is special only when its type, turned into text, is "1". Prepending "" turns a
        // null type into "null", which counts as not special.
        adapter.setSpecialOrder("1".equals("" + orderModel.getOrderType()));
        View headerView = LayoutInflater.from(this).inflate(
                R.layout.dinghuohui_detail_header, null);
        ((TextView) headerView.findViewById(R.id.name_tv))
                .setText(orderModel.getName());
        ((TextView) headerView.findViewById(R.id.code_tv))
                .setText(orderModel.getCode());
        // The type line formats sum_type with the item count, for example 3. With no items the
        // whole row is hidden.
        if (detailItems.size() > 0) {
            ((TextView) headerView.findViewById(R.id.type_tv))
                    .setText(String.format(getString(R.string.sum_type),
                            detailItems.size()));
        } else {
            headerView.findViewById(R.id.llType).setVisibility(View.GONE);
        }
        LinearLayout submitLayout = (LinearLayout) headerView
                .findViewById(R.id.submit_ll);
        TextView submitView = (TextView) headerView
                .findViewById(R.id.submit_tv);
        // The submitter and submit time are joined by two spaces, and the row is hidden when there
        // is no submitter. The brand and remark rows below follow the same hide-when-empty rule.
        String khlx = orderModel.getSubmitter();
        if (!StringUtil.isEmpty(khlx)) {
            submitView.setText(String.valueOf(khlx + "  " + orderModel.getSubmitTime()));
        } else {
            submitLayout.setVisibility(View.GONE);
        }
        LinearLayout brandLayout = (LinearLayout) headerView
                .findViewById(R.id.brand_ll);
        TextView brandView = (TextView) headerView.findViewById(R.id.brand_tv);
        if (!StringUtil.isEmpty(orderModel.getBrand())) {
            brandView.setText(orderModel.getBrand());
        } else {
            brandLayout.setVisibility(View.GONE);
        }
        LinearLayout remarkLayout = (LinearLayout) headerView
                .findViewById(R.id.remark_ll);
        TextView remarkView = (TextView) headerView
                .findViewById(R.id.remark_tv);
        if (!StringUtil.isEmpty(orderModel.getRemark())) {
            remarkView.setText(orderModel.getRemark());
        } else {
            remarkLayout.setVisibility(View.GONE);
        }
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView after an adapter is set.
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        // Each amount is parsed to a double with 0.0 as the fallback, turned back into text, and
        // formatted with PriceFormatter's decimal digits after a ¥ sign. For example, "12" becomes
        // 12.0 and then "12.0" before formatting.
        View footerView = LayoutInflater.from(this).inflate(
                R.layout.dinghuohui_detail_footer, null);
        ((TextView) footerView.findViewById(R.id.je_tv))
                .setText(String.valueOf("¥"
                        + PriceFormatter.format(
                                ""
                                        + StringUtil.parseDouble(orderModel.getAmount(),
                                                0.0),
                                PriceFormatter.getDecimalDigits(), true)));
        ((TextView) footerView.findViewById(R.id.whje_tv))
        .setText(String.valueOf("¥"
                        + PriceFormatter.format(
                                ""
                                        + StringUtil.parseDouble(orderModel.getUnpaidAmount(),
                                                0.0),
                                PriceFormatter.getDecimalDigits(), true)));
        listView.addFooterView(footerView);
    }

    /**
     * Must follow populateViews, because backImage is null until that method finds it.
     */
    private void bindListeners() {
        backImage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sales_topbar_img_left: // 返回
                back();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity through a WeakReference so a pending result does not keep a closed
     * activity alive. If the activity is gone, the message is dropped and the dialog is not
     * dismissed.
     */
    static class DetailHandler extends Handler {
        private WeakReference<DingHuoHuiDetailActivity> activityRef;

        public DetailHandler(DingHuoHuiDetailActivity activity) {
            activityRef = new WeakReference<DingHuoHuiDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DingHuoHuiDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.dismissProgressDialog();
                switch (msg.what) {
                    // Only message 1034 carries a DingHuoHuiDetailResponse. Any other what value
                    // just dismisses the dialog.
                    case 1034: // 获得订单详情
                        DingHuoHuiDetailResponse resp = (DingHuoHuiDetailResponse) msg.obj;
                        // Success needs isSuccess, code "1" and a non-null order. The item list is
                        // replaced rather than appended to.
                        if (resp.isSuccess() && "1".equals(resp.code) && resp.order != null) {
                            activity.orderModel = resp.order;
                            activity.detailItems.clear();
                            activity.detailItems.addAll(resp.items);
                            activity.populateViews();
                            activity.bindListeners();
                        } else {
                            // Shows the server message, or connect_timeout when that message is
                            // empty, then closes the screen.
                            String msgText = resp.message;
                            activity.showToast(StringUtil.isEmpty(msgText)?activity.getString(R.string.connect_timeout):msgText);
                            activity.finish();
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
