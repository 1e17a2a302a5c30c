/*
 * Shows one bill fetched by its "peisongId", with a header, product rows and a settlement footer,
 * and handles confirming, collecting payment and print preview. onCreate builds the list with
 * hidden header and footer, sets listeners and the title, loads permissions and fetches car-sale
 * parameters. loadDetail posts a DistributeScheduleByIdRequest whose result reaches UiHandler,
 * which fills detail, products and the adapter. The click listeners read that shared state. A
 * confirm result and a return from SimpleSKActivity both call loadDetail again, so the screen
 * always redraws from a fresh response.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.print.PrintPreviewActivity;
import com.wellavan.base.print.PrintPreviewHelper;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.DetailAdapter;
import com.wellavan.lightapp.chexiao.adapter.SimpleDetailAdapter;
import com.wellavan.lightapp.chexiao.model.Bill;
import com.wellavan.lightapp.chexiao.model.BillProduct;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.DistributeScheduleDetailResponse;
import com.wellavan.lightapp.chexiao.response.CodeMessageCheckResponse;
import com.wellavan.lightapp.chexiao.response.DistributeScheduleByIdRequest;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.fahuo.net.DeliveryThread;
import com.wellavan.lightapp.fahuo.net.request.DeliveryDetailRequest;
import com.wellavan.lightapp.fahuo.net.request.DeliveryDetailResponse;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.returngoods.response.ReturnOrderDetailResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CXPeiSongDetailActivity extends WqBaseActivity {
    private TitleBar titleBar;
    private ListView detailListView;
    private View bottomLayout;

    private TextView confirmText;
    private View headerView;
    private View footerView;
    private TextView infoTypeText;
    private View orderNoLayout;
    private TextView orderNoLabel;
    private TextView orderNoText;
    private View orderTimeLayout;
    private TextView orderTimeLabel;
    private TextView orderTimeText;
    private View peisongTimeLayout;
    private TextView peisongTimeLabel;
    private TextView peisongTimeText;
    private TextView totalText;

    private TextView yskText;
    private TextView yskLabel;
    private TextView dskText;
    private TextView dskLabel;
    private View skLayout;           // 中间的线和结算明细布局
    private View skDetailLayout;     // 结算明细布局
    private TextView skLabel;        // 结算明细文字
    Button skButton;                 // 收款按钮

    /**
     * Replaced on each successful detail load with either a read-only SimpleDetailAdapter or an
     * editable DetailAdapter, depending on distributeStatus.
     */
    private BaseAdapter adapter;
    /**
     * Created in onCreate before any request can post to it; it also serves the print-preview
     * requests.
     */
    UiHandler handler;

    /**
     * Null until the first successful load, which is why the print and payment listeners check it
     * first.
     */
    Bill detail;

    /**
     * Both adapter kinds are built over this same list, and updateTotal sums it, so it is cleared
     * and refilled in place on each load.
     */
    List<BillProduct> products = new ArrayList<BillProduct>();

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        detailListView = (ListView) findViewById(R.id.order_detail_product_lv);
        bottomLayout = findViewById(R.id.order_detail_bottom_ll);

        confirmText = (TextView) findViewById(R.id.tvPeisong);

        headerView = View.inflate(mContext, R.layout.cx_peisong_detail_header, null);
        orderNoLayout = headerView.findViewById(R.id.order_no_ll);
        peisongTimeLayout = headerView.findViewById(R.id.peisong_time_ll);
        orderTimeLayout = headerView.findViewById(R.id.order_time_ll);
        orderNoText = (TextView) headerView.findViewById(R.id.tvOrderNo);
        orderNoLabel = (TextView) headerView.findViewById(R.id.tvOrderNoLabel);
        orderTimeText = (TextView) headerView.findViewById(R.id.tvOrderTime);
        orderTimeLabel = (TextView) headerView.findViewById(R.id.tvOrderTimeLabel);
        peisongTimeText = (TextView) headerView.findViewById(R.id.tvPeiSongTime);
        peisongTimeLabel = (TextView) headerView.findViewById(R.id.tvPeiSongTimeLabel);
        infoTypeText = (TextView) headerView.findViewById(R.id.order_detail_info_type_tv);

        footerView = View.inflate(mContext, R.layout.cx_peisong_detail_footer, null);
        skLayout = footerView.findViewById(R.id.llsk);
        skDetailLayout = footerView.findViewById(R.id.llskmx);
        totalText = (TextView) footerView.findViewById(R.id.tv_hj);
        yskText = (TextView) footerView.findViewById(R.id.tvYSK);
        yskLabel = (TextView) footerView.findViewById(R.id.tvYSKLabel);
        dskText = (TextView) footerView.findViewById(R.id.tvDSK);
        dskLabel = (TextView) footerView.findViewById(R.id.tvDSKLabel);
        skLabel = (TextView) footerView.findViewById(R.id.tvSKLabel);
        skButton = (Button) footerView.findViewById(R.id.btnSK);

        // Header and footer are attached once here, before any adapter is set, and stay hidden
        // until a bill arrives.
        detailListView.addHeaderView(headerView);
        detailListView.addFooterView(footerView);

        bottomLayout.setVisibility(View.GONE);
        headerView.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    /**
     * Holds the activity weakly so a queued reply cannot keep a finished screen alive; if the
     * activity is gone the message is dropped. Every handled message first dismisses the progress
     * dialog.
     */
    static class UiHandler extends Handler {

        private WeakReference<CXPeiSongDetailActivity> activityRef;

        public UiHandler(CXPeiSongDetailActivity activity) {
            activityRef = new WeakReference<CXPeiSongDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CXPeiSongDetailActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }
            activity.dismissProgressDialog();

            String message;
            switch(msg.what) {
                // The detail reply is used only when it is valid, its code is "1" and it carries a
                // bill. Otherwise the message is toasted and the screen closes.
                case 45:
                    DistributeScheduleDetailResponse response = (DistributeScheduleDetailResponse) msg.obj;
                    message = response.message;
                    // An empty server message falls back to the connect-timeout text for the
                    // failure toast.
                    if (StringUtils.isEmpty(message)) {
                        message = activity.getString(R.string.connect_timeout);
                    }

                    if (response.isValid() && "1".equals(response.code) && response.bill != null) {
                        activity.detail = response.bill;
                        activity.headerView.setVisibility(View.VISIBLE);
                        activity.footerView.setVisibility(View.VISIBLE);

                        activity.products.clear();
                        activity.products.addAll(response.bill.products);

                        activity.infoTypeText.setText(String.format(activity.getString(R.string.sum_type), StringUtils.sizeOf(response.bill.products)));

                        activity.orderNoLayout.setVisibility(StringUtils.isEmpty(response.bill.billNo) ? View.GONE : View.VISIBLE);
                        // billType is compared as a string through "" + so it works whatever its
                        // field type. A value of "1" selects the order wording and anything else
                        // selects the return wording, the same test as the labels below.
                        activity.orderNoLabel.setText("1".equals("" + response.bill.billType) ? activity.getString(R.string.label_order_2) : activity.getString(R.string.rg_product_code2));
                        activity.orderNoText.setText(response.bill.billNo);

                        activity.orderTimeLayout.setVisibility(StringUtils.isEmpty(response.bill.billTime) ? View.GONE : View.VISIBLE);
                        activity.orderTimeLabel.setText(activity.getString(R.string.submit_date_4));
                        activity.orderTimeText.setText(response.bill.billTime);

                        activity.peisongTimeLayout.setVisibility(StringUtils.isEmpty(response.bill.planDistributeDate) ? View.GONE : View.VISIBLE);
                        activity.peisongTimeLabel.setText(activity.getString(R.string.peisong_time));
                        // The line shows the planned date, two spaces, then realDistributeTime.
                        activity.peisongTimeText.setText(response.bill.planDistributeDate + "  " + response.bill.realDistributeTime);

                        // Called only after products has been refilled, since the total is
                        // computed from that list.
                        activity.updateTotal();

                        activity.skLabel.setText("1".equals("" + response.bill.billType) ? activity.getString(R.string.payment_record) : activity.getString(R.string.return_record));
                        activity.skButton.setText("1".equals("" + response.bill.billType) ? activity.getString(R.string.to_pay) : activity.getString(R.string.tuikuan));

                        activity.yskLabel.setText("1".equals("" + response.bill.billType) ? activity.getString(R.string.yishoukuan) : activity.getString(R.string.yituikuan));
                        // Both amounts are formatted to the configured amount decimal places and
                        // prefixed with the currency symbol.
                        activity.yskText.setText(activity.getString(R.string.currency_symbol) + ProductPriceHelper.formatNumberFixed(response.bill.writeOffAmount, ProductPriceHelper.getAmountDecimalMaxLength(), true));
                        activity.dskLabel.setText("1".equals("" + response.bill.billType) ? activity.getString(R.string.qiankuan) : activity.getString(R.string.daituikuan));
                        activity.dskText.setText(activity.getString(R.string.currency_symbol) + ProductPriceHelper.formatNumberFixed(response.bill.unWriteOffAmount, ProductPriceHelper.getAmountDecimalMaxLength(), true));

                        // For distributeStatus "1", print preview and the settlement section are
                        // shown and rows are read-only. For any other status, rows are editable,
                        // and the bottom bar appears only when canConfirmDeliveryCount allows it.
                        if("1".equals(response.bill.distributeStatus)){
                            activity.titleBar.printPreviewIcon.setVisibility(View.VISIBLE);

                            activity.bottomLayout.setVisibility(View.GONE);
                            activity.skLayout.setVisibility(View.VISIBLE);

                            activity.adapter = new SimpleDetailAdapter(activity, activity.products);
                            ((SimpleDetailAdapter) activity.adapter).setMode(response.bill.billType);

                        }else{
                            activity.titleBar.printPreviewIcon.setVisibility(View.GONE);

                            activity.skLayout.setVisibility(View.GONE);
                            if (CarSaleHelper.canConfirmDeliveryCount()) {
                                activity.bottomLayout.setVisibility(View.VISIBLE);
                            } else {
                                activity.bottomLayout.setVisibility(View.GONE);
                            }


                            activity.adapter = new DetailAdapter(activity, activity.products);
                            ((DetailAdapter) activity.adapter).setListener(new PeiSongDetailRefreshListener(this, activity));
                            ((DetailAdapter) activity.adapter).setMode(response.bill.billType);
                        }

                        // The adapter is set again on each load because a new instance replaces
                        // the old one.
                        activity.detailListView.setAdapter(activity.adapter);
                        activity.adapter.notifyDataSetChanged();

                        // Payment is offered only with permission and an outstanding amount above
                        // zero. "12.50" shows the button, while "0" or an unparseable value, read
                        // as 0.0, hides it.
                        activity.skButton.setVisibility(CarSaleHelper.canReceiveDelivery() && StringUtils.toDouble(response.bill.unWriteOffAmount, 0.0) > 0.0 ? View.VISIBLE : View.GONE);
                        activity.confirmText.setVisibility(CarSaleHelper.canConfirmDeliveryCount() && response.isDistributableToday ? View.VISIBLE : View.GONE);
                    } else {
                        activity.showToast(message);
                        activity.back();
                    }
                    break;
                // After a successful check, both list screens are told to reinitialise, the visit
                // module event is posted only when the Intent has "visit_implement_id", and the
                // detail is reloaded.
                case 46:
                    CodeMessageCheckResponse mCheck = (CodeMessageCheckResponse) msg.obj;
                    message = mCheck.message;
                    if (StringUtils.isEmpty(message)) {
                        message = activity.getString(R.string.connect_timeout);
                    }

                    if (mCheck.isValid() && "1".equals(mCheck.code)) {
                        if (activity.getIntent().hasExtra("visit_implement_id")) {
                            EventCenter.getInstance().postModule(ModuleType.Module.CX_PEISONGQUEREN);
                        }
                        EventCenter.getInstance().postEvent("reinit_activity", null, CXPeiSongListActivity.class);
                        EventCenter.getInstance().postEvent("reinit_activity", null, CXPeiSongQueRenListActivity.class);
                        activity.showToast(activity.getString(R.string.check_ok_success));
                        activity.showProgressDialog("");
                        activity.loadDetail();
                    } else {
                        activity.showToast(message);
                    }
                    break;
                case 5007:
                    final ReturnOrderDetailResponse returnOrderDetailResponse = (ReturnOrderDetailResponse) msg.obj;
                    // Any failure toasts the server message, or a generic fail text when that is
                    // empty, and returns without opening print preview.
                    if (returnOrderDetailResponse.returnOrder == null || !returnOrderDetailResponse.isValid() || !"1".equals(returnOrderDetailResponse.code)) {
                        String errorMessage = returnOrderDetailResponse.message;
                        activity.showToast(StringUtils.isEmpty(errorMessage)?activity.getString(R.string.rg_get_rglist_fail):errorMessage);
                        return;
                    }

                    // The returned order is opened in print preview under function type "XSTH".
                    Intent intent = new Intent(activity, PrintPreviewActivity.class);
                    intent.putExtra("function_type", "XSTH");
                    intent.putExtra("data", returnOrderDetailResponse.returnOrder);
                    activity.startActivity(intent);
                    break;
                case 1002:
                    final DeliveryDetailResponse detailResponse = (DeliveryDetailResponse) msg.obj;
                    // Same failure handling as the return-order case, with the delivery fail text
                    // as the fallback.
                    if (detailResponse.deliveryInfo == null || !detailResponse.isValid() || !"1".equals(detailResponse.code)) {
                        String errorMessage = detailResponse.message;
                        activity.showToast(StringUtils.isEmpty(errorMessage)?activity.getString(R.string.fhd_get_failed):errorMessage);
                        return;
                    }

                    // The returned delivery info is opened in print preview under function type
                    // "XSFH".
                    Intent in = new Intent(activity, PrintPreviewActivity.class);
                    in.putExtra("function_type", "XSFH");
                    in.putExtra("data", detailResponse.deliveryInfo);
                    activity.startActivity(in);
                    break;
                default:
                    break;
            }
        }
    }

    //刷新合计金额
    final void updateTotal() {
        // Multiplies num by price for each product and sums them, with unparseable values counting
        // as 0. For example, 2 × 3.5 plus 1 × 4 gives 11.0.
        double totalNumber = 0d;
        for (int i = 0; i < products.size(); i++) {
            BillProduct item = products.get(i);
            totalNumber += StringUtils.toDouble(item.num, 0.0d) * StringUtils.toDouble(item.price, 0.0d);
        }

        // The double is turned into text with ""+ first, such as "11.0", and then formatted to the
        // configured decimal places.
        totalText.setText(getString(R.string.currency_symbol) + ProductPriceHelper.formatNumberFixed("" + totalNumber, ProductPriceHelper.getAmountDecimalMaxLength(), true));
    }

    private void setListeners() {
        titleBar.leftButton.setOnClickListener(new BackClickListener(this));
        titleBar.printPreviewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Print preview does nothing until a bill has been loaded.
                if (detail == null || adapter == null) {
                    return;
                }

                if("1".equals(detail.distributeStatus)){
                    // Copies the products into an ArrayList so they can go into the Intent as one
                    // extra.
                    ArrayList<BillProduct> printProducts = new ArrayList<BillProduct>();
                    for (BillProduct item : products) {
                        printProducts.add(item);
                    }

                    Intent intent = new Intent(CXPeiSongDetailActivity.this, PrintPreviewActivity.class);
                    intent.putExtra(PrintPreviewHelper.FUNC_TYPE, PrintPreviewHelper.FUNC_TYPE_CX);
                    intent.putExtra("data", detail);
                    intent.putExtra("order_product_data", printProducts);
                    startActivity(intent);
                }else{
                    // For bills with any status but "1", the delivery detail is fetched by billNo
                    // on a DeliveryThread that posts to the same handler.
                    showProgressDialog("");
                    DeliveryDetailRequest request = new DeliveryDetailRequest(auth_code, detail.billNo);

                    DeliveryThread thread = new DeliveryThread(handler, request);
                    thread.start();
                }

            }
        });

        confirmText.setOnClickListener(new ConfirmDistributeClickListener(this));

        //结算明细
        skDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // detail is not null-checked here; this layout sits inside skLayout, which is made
                // visible only after a bill has loaded.
                Intent intent = new Intent(CXPeiSongDetailActivity.this, CXPayListActivity.class);
                intent.putExtra("billId", detail.billNo);
                intent.putExtra("billType", detail.billType);
                startActivity(intent);
            }
        });

        //收款
        skButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail == null) {
                    return;
                }
                Intent intent = new Intent(CXPeiSongDetailActivity.this, SimpleSKActivity.class);

                intent.putExtra("billId", detail.billNo);
                intent.putExtra("billType", detail.billType);
                intent.putExtra("customerRemark",detail.cmName);
                intent.putExtra("rsds", detail.unWriteOffAmount);
                // Request code 1000 makes onActivityResult reload the bill once payment returns,
                // so the amounts are refreshed.
                startActivityForResult(intent, 1000);
            }
        });
    }

    private void initTitle() {
        titleBar.rightContainer.setVisibility(View.GONE);
        titleBar.buttonContainer.setVisibility(View.VISIBLE);
        titleBar.actionButton.setVisibility(View.GONE);

        titleBar.printPreviewIcon.setVisibility(View.GONE);
        titleBar.titleText.setText(getString(R.string.peisongdanju));
    }

    final void loadDetail() {
        showProgressDialog("");
        DistributeScheduleByIdRequest request = new DistributeScheduleByIdRequest(auth_code, getIntent().getStringExtra("peisongId"));
        RequestThread requestThread = new RequestThread(handler, request);
        requestThread.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload follows request 1000 whatever the result code, so cancelled and completed
        // payments both refresh the screen.
        switch (requestCode) {
            case 1000:
                loadDetail();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_peisong_detail_layout);

        handler = new UiHandler(this);
        // Permissions are loaded before the views and listeners that the handler's permission
        // checks later affect.
        CarSaleHelper.loadPermissions();
        initViews();
        setListeners();
        initTitle();

        // The first detail load is not started directly in onCreate.
        CarSaleHelper.fetchCarSaleParams(new PeiSongCallback(this));
    }
}
