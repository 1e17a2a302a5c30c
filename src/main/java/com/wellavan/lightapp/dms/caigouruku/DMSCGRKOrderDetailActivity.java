/*
 * Shows one inbound purchase order and lets the user confirm receipt of it into a warehouse.
 * loadOrder sends a by-id request on a PurchaseInHouseTask, and the result comes back to
 * DetailHandler as message 1002, which binds the views; a save request comes back as message 1003.
 * Submit checks the products and the warehouse, builds the product JSON and, when the config asks
 * for a sign-off review on distribution or mini-shop orders, first opens
 * DMSCGRKAddQianShouPingJiaActivity; the review returns through hasData and submit runs again.
 * After a successful save the list screen is told to reload and this screen reopens itself with
 * the same order id.
 */
package com.wellavan.lightapp.dms.caigouruku;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.caigouruku.adapter.ProductCountAdapter;
import com.wellavan.lightapp.dms.caigouruku.adapter.ProductInboundAdapter;
import com.wellavan.lightapp.dms.caigouruku.inhouse.PurchaseInHouseTask;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.GetPurchaseInHouseByIdRequest;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.PurchaseInHouseDetailResponse;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.SavePurchaseInHouseRequest;
import com.wellavan.lightapp.dms.caigouruku.inhouse.api.SavePurchaseInHouseResponse;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.OrderListItem;
import com.wellavan.lightapp.dms.caigouruku.inhouse.model.OrderReviewInfo;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class DMSCGRKOrderDetailActivity extends WqBaseActivity implements View.OnClickListener, ConfirmDialog.ConfirmDialogListener {

    private ImageView backButton;
    private TextView titleView;
    private TextView customerNameView;
    private TextView stateView;
    private TextView dateView;
    private LinearLayout sqInfoLayout;
    private LinearLayout dateLayout;
    private LinearLayout remarkLayout;
    private TextView remarkView;
    private LinearLayout fhDateLayout;
    private TextView fhDateView;
    private LinearLayout noLayout;
    private TextView noView;
    private LinearLayout ghsLayout;
    private TextView ghsView;
    private TextView typeView;

    private SingleSelectViewNew_vertical warehouseSelector;
    private TextView submitView;
    private TextView printView;

    private ListView productList;
    private BaseAdapter adapter;

    /**
     * Null until message 1002 brings a valid detail; bindViews and submit both read it.
     */
    OrderListItem order;
    String orderId;

    private Handler handler;

    private ConfirmDialog dialog;
    /**
     * The review posted back by the sign-off screen; null means no review has been attached yet.
     */
    private OrderReviewInfo submitResult;
    private String requestId = UUID.randomUUID().toString();

    private void initHandler() {
        handler = new DetailHandler(this);
    }

     /**
      * Holds the activity through a weak reference so pending results do not keep a closed screen
      * alive; if the activity is gone, the message is dropped.
      */
     static class DetailHandler extends Handler{
        private WeakReference<DMSCGRKOrderDetailActivity> activityRef;
        public DetailHandler(DMSCGRKOrderDetailActivity activity){
            activityRef = new WeakReference<DMSCGRKOrderDetailActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            DMSCGRKOrderDetailActivity activity = activityRef.get();
            if (activity != null){
                // Every result, success or failure, first closes the progress dialog that
                // loadOrder or submit opened.
                activity.dismissProgressDialog();
                switch (msg.what){
                    case 1002:
                        PurchaseInHouseDetailResponse detailRsp = (PurchaseInHouseDetailResponse)msg.obj;
                        // The load counts as failed unless the call succeeded, resultCode is
                        // exactly "1" and a detail object is present.
                        if (!detailRsp.isSuccess() || detailRsp.resultCode == null || !"1".equals(detailRsp.resultCode) || detailRsp.detail == null){
                            String message = detailRsp.message;
                            // An empty server message falls back to the connection-timeout text.
                            if (StringUtils.isEmpty(message)){
                                message = activity.getString(R.string.connect_timeout);
                            }
                            // Reuses the dialog built in onCreate; its button leaves the screen
                            // through onClick.
                            activity.dialog.setMessage(message);
                            activity.dialog.show();
                        }else {
                            activity.order = detailRsp.detail;
                            activity.bindViews();
                            // The back button only gets its listener once an order has loaded.
                            activity.bindBackListener();
                        }
                        break;
                    case 1003:
                        SavePurchaseInHouseResponse submitRsp = (SavePurchaseInHouseResponse)msg.obj;
                        // When a review was attached, the sign-off screen's progress dialog is
                        // closed whatever the outcome.
                        if (activity.submitResult != null){
                            EventCenter.getInstance().postEvent("has_data", "dismissProgressDialog", DMSCGRKAddQianShouPingJiaActivity.class);
                        }
                        if (!submitRsp.isSuccess()) {
                            // A failed call shows a network-error toast and keeps both screens
                            // open, so the user can try again.
                            CustomToast.showNetErrorToast(activity, submitRsp.errorCode);
                        } else {
                            if (submitRsp.resultCode != null && "1".equals(submitRsp.resultCode)) {
                                if (activity.submitResult != null) {
                                    activity.showToast(activity.getString(R.string.cgrk_success_tips_2));
                                    // Saved with a review, so the sign-off screen is told to close
                                    // as well.
                                    EventCenter.getInstance().postEvent("close_activity", null, DMSCGRKAddQianShouPingJiaActivity.class);
                                } else {
                                    activity.showToast(activity.getString(R.string.cgrk_success_tips));

                                }

                                // The list is told to reload, then this screen is replaced by a
                                // fresh copy showing the order's new state.
                                EventCenter.getInstance().postEvent("reinit_activity", null, DMSCGRKOrderListActivity.class);
                                Intent intent = new Intent(activity.mContext, DMSCGRKOrderDetailActivity.class);
                                intent.putExtra("orderId", activity.order.id);
                                activity.startActivity(intent);
                                activity.back();
                            } else {
                                // The call went through but resultCode was not "1"; the server's
                                // message is shown instead.
                                CustomToast.showToast(activity, submitRsp.message, 0);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * The result arrives asynchronously on handler as message 1002, so initHandler must already
     * have run.
     */
    final void loadOrder(String orderId){
        showProgressDialog("");
        String auth_code = LoginConfig.getInstance().getToken(this);
        GetPurchaseInHouseByIdRequest request = new GetPurchaseInHouseByIdRequest(auth_code, orderId);
        PurchaseInHouseTask task = new PurchaseInHouseTask(handler, request);
        task.start();
    }

    private void bindViews(){
        backButton = (ImageView)findViewById(R.id.order_topbar_img_left);
        submitView = (TextView) findViewById(R.id.order_topbar_tv_right);
        printView = (TextView) findViewById(R.id.print_preview_iv);
        printView.setOnClickListener(this);
        submitView.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.order_topbar_tv_center);
        titleView.setText(getString(R.string.cgrk_confrim));
        productList = (ListView)findViewById(R.id.order_detail_product_lv);
        sqInfoLayout = (LinearLayout) findViewById(R.id.llsqinfo);
        // The sign-off info row shows only for the FH_DQS and FH_YQS statuses.
        if ("FH_DQS".equals(order.status) || "FH_YQS".equals(order.status)) {
            sqInfoLayout.setVisibility(View.VISIBLE);
        } else {
            sqInfoLayout.setVisibility(View.GONE);
        }
        sqInfoLayout.setOnClickListener(new OpenOrderDetailListener(this));

        // FH_DQS orders get the adapter used for entering counts, all others the inbound view; a
        // null status reads as "null" and takes the else branch.
        if ("FH_DQS".equals(""+order.status)){
            adapter = new ProductCountAdapter(DMSCGRKOrderDetailActivity.this, order.products);
        }else {
            adapter = new ProductInboundAdapter(DMSCGRKOrderDetailActivity.this, order.products);
        }
        View headerView = LayoutInflater.from(this).inflate(R.layout.dms_cgrk_detail_header, null);
        dateLayout = (LinearLayout)headerView.findViewById(R.id.order_detail_info_date_ll);
        fhDateLayout = (LinearLayout)headerView.findViewById(R.id.order_detail_info_fh_date_ll);
        fhDateView = (TextView)headerView.findViewById(R.id.order_detail_info_fh_date_tv);
        noLayout = (LinearLayout)headerView.findViewById(R.id.order_detail_info_no_ll);
        noView = (TextView) headerView.findViewById(R.id.order_detail_info_no_tv);
        ghsLayout = (LinearLayout)headerView.findViewById(R.id.order_detail_info_ghs_ll);
        ghsView = (TextView)headerView.findViewById(R.id.order_detail_info_ghs_tv);
        stateView = (TextView)headerView.findViewById(R.id.state_tv);
        customerNameView = (TextView)headerView.findViewById(R.id.order_detail_info_name_tv);
        customerNameView.setText(order.cmName);
        TextView submitDateView = (TextView)headerView.findViewById(R.id.order_detail_info_submit_date_tv);
        submitDateView.setText(order.date);
        submitView.setText(getString(R.string.submit));
        printView.setVisibility(View.GONE);
        stateView.setText(order.statusName);
        // The submit button is made visible only for FH_DQS, and the state badge colour follows
        // the same test.
        if ("FH_DQS".equals(""+order.status)){
            submitView.setVisibility(View.VISIBLE);
            stateView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
        }else {
            stateView.setBackgroundResource(R.drawable.shape_rect_ffa82c_radius_3dp);
        }

        typeView = (TextView) headerView.findViewById(R.id.order_detail_info_type_tv);
        typeView.setText(String.format(getString(R.string.total_num_2), ProductPriceHelper.buildPriceSummary(order.products)));
        dateView = (TextView) headerView.findViewById(R.id.order_detail_info_date_tv);
        // Each optional field below hides its row when null or empty, so the header shows only
        // filled values.
        if (order.consignmentDate== null||"".equals(order.consignmentDate)){
            dateLayout.setVisibility(View.GONE);
            dateView.setText("");
        }else {
            dateView.setText(order.consignmentDate);
        }

        if (order.purchaseNo== null||"".equals(order.purchaseNo)){
            noLayout.setVisibility(View.GONE);
            noView.setText("");
        }else {
            noView.setText(order.purchaseNo);
        }

        if (order.sendTime== null||"".equals(order.sendTime)){
            fhDateLayout.setVisibility(View.GONE);
            fhDateView.setText("");
        }else {
            fhDateView.setText(order.sendTime);
        }

        // The supplier row is shown or hidden by supplyId but displays supplyName.
        if (order.supplyId== null||"".equals(order.supplyId)){
            ghsLayout.setVisibility(View.GONE);
            ghsView.setText("");
        }else {
            ghsView.setText(order.supplyName);
        }
        warehouseSelector = (SingleSelectViewNew_vertical) headerView.findViewById(R.id.selectWarehouse);
        warehouseSelector.setMustinput("1");
        warehouseSelector.setLabel(getString(R.string.rg_warehouse));
        warehouseSelector.setHint(getString(R.string.rg_select_warehouse));
        warehouseSelector.setEditable(true);
        warehouseSelector.setValueItems(order.storeHouses);
        // The warehouse choice only appears for FH_DQS; with exactly one storehouse it is
        // preselected and hidden, otherwise the default storehouse, if any, is preselected.
        if (!"FH_DQS".equals("" + order.status)) {
            warehouseSelector.setVisibility(View.GONE);
        } else {
            if (order.storeHouses.size() == 1) {
                warehouseSelector.setSelectedItem(order.storeHouses.get(0));
                warehouseSelector.setVisibility(View.GONE);
            } else {
                if (order.defaultStoreHouse != null){
                    warehouseSelector.setSelectedItem(order.defaultStoreHouse);
                }
            }
        }
        remarkLayout = (LinearLayout)headerView.findViewById(R.id.order_detail_info_remark_ll);
        remarkView = (TextView)headerView.findViewById(R.id.order_detail_info_remark_tv);
        if (order.remark== null||"".equals(order.remark)){
            remarkLayout.setVisibility(View.GONE);
        }else {
            remarkView.setText(order.remark);
        }
        // The header is added before the adapter is set, as ListView on older platform versions
        // requires.
        productList.addHeaderView(headerView);
        productList.setAdapter(adapter);
    }

    private void bindBackListener(){
        backButton.setOnClickListener(this);
    }

    private void submit(){
        // No products means nothing to save, and submit returns without any message.
        if (order.products == null || order.products.size() == 0){
            return;
        }

        // A warehouse must be selected, even when it was preselected and hidden above.
        if (StringUtils.isEmpty(warehouseSelector.getSelectedValue())){
            new ConfirmDialog(mContext,"",getString(R.string.rg_select_warehouse),ConfirmDialog.TYPE_WARN, null).show();
            return;
        }

        JSONArray products = new JSONArray();
        // One JSON object is built per product, and the first product that fails the check stops
        // the submit before any request is sent.
        for(ProductInfo info:order.products) {
            // A sign quantity (the count typed on the row) above minPrice stops the whole submit,
            // naming the product. A value that cannot be parsed counts as 0 on both sides, so it
            // passes this check.
            if(StringUtils.parseDouble(info.getCount(),0)>StringUtils.parseDouble(info.minPrice,0))
            {
                new ConfirmDialog(mContext,"",info.productId+getString(R.string.cgrk_confrim_tips),ConfirmDialog.TYPE_WARN, null).show();
                return ;
            }
            // A product whose JSON object fails to build is left out of the array and the loop
            // goes on.
            try {
                JSONObject product = new JSONObject();
                product.put("detail_id", info.getDetailId());
                product.put("prod_id", info.getProductId());
                // The typed count is sent as a number, e.g. "3" gives 3.0 and unparseable text
                // gives 0.
                product.put("sign_num", StringUtils.parseDouble(info.getCount(),0));
                product.put("sign_input_unit", info.getSignInputUnit());
                // is_gift is "1" only when the gift flag is set and true; null counts as "0".
                product.put("is_gift", (info.getGift() != null && info.getGift()) ? "1" : "0");
                products.put(product);
            }catch (Exception e){

            }
        }

        // 如果需要签收评价，并且签收评价内容为空
        if (PurchaseConfig.getInstance().needAppraise()
                && (order.fxOrder||order.mdwxxdOrder)
                && (submitResult == null)) {
            // The submit pauses here; hasData resumes it once the review comes back, and the
            // checks above run again.
            Intent intent = new Intent(mContext, DMSCGRKAddQianShouPingJiaActivity.class);
            intent.putExtra("cmName", order.cmName);
            startActivity(intent);
            return;
        }

        showProgressDialog("");
        // submitResult may be null, which is the case when no review was needed.
        SavePurchaseInHouseRequest request = new SavePurchaseInHouseRequest(auth_code
                , order.modifyTime, order.id
                , products.toString(), warehouseSelector.getSelectedValue()
                , submitResult);
        PurchaseInHouseTask task = new PurchaseInHouseTask(handler, request);
        task.start();
    }

    private void printPreview(){
    }

    @Override
    public void hasData(EventCenter.EventMessage message) {
        // 签收评价返回了数据
        if (message.data!= null && message.data instanceof OrderReviewInfo) {
            // Stays set afterwards, so message 1003 knows to dismiss and close the review screen
            // and a repeated submit skips the review step.
            submitResult = (OrderReviewInfo) message.data;
            // 直接再次调用 submit 方法，发起提交请求
            submit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.order_topbar_img_left:
                back();
                break;
            case R.id.order_topbar_tv_right:
                submit();
                break;

            // button3 belongs to the load-failure dialog, which was created with this activity as
            // listener; closing it also leaves the screen.
            case R.id.button3:
                dialog.dismiss();
                back();
                break;

            case R.id.print_preview_iv:
                printPreview();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dms_order_layout_detail_cgrk);
        orderId = getIntent().getStringExtra("orderId");
        initHandler();
        // The message set here is only a default, because message 1002 replaces it with the
        // server's text on failure.
        dialog = new ConfirmDialog(this, getString(R.string.res_msg_tip), getString(R.string.order_get_failed), ConfirmDialog.TYPE_WARN, this);

        // load customers at start
        CustomerLoader.loadCustomers(mContext, true, false, new OrderDetailCallback(this));

        // Registered so hasData receives the review that the sign-off screen posts.
        EventCenter.getInstance().addObserver(this);
    }
}
