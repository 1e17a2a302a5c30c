/*
 * Shows one sales order: customer, number, status icon, product lines, delivery date, invoicing
 * unit, remark, pictures, total and the submit/approval trail. It also starts approve, reject,
 * delete, copy and modify actions on that order. The order comes from the launching Intent; when
 * the screen is opened from a push, it is requested by number and id instead, on a background
 * OrderRequestTask whose reply is posted to handler. Confirm, reject and delete requests also post
 * to handler and share one requestId. Copy and modify first fetch fresh unit data through
 * requestProductInfos, whose reply DetailHandler merges into the order lines before it calls
 * copyOrder or modifyOrder according to mode; those two refill the shared SyOrderCart and open
 * SyOrderCartActivity.
 */
package com.wellavan.lightapp.syorder;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.gaea.client.core.DeviceInfo;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.PreferenceUtil;
import com.welmerex.gaea.client.util.Utils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.PopupItemAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.syorder.adapter.OrderDetailAdapter;
import com.wellavan.lightapp.syorder.net.OrderRequest;
import com.wellavan.lightapp.syorder.net.OrderRequestTask;
import com.wellavan.lightapp.syorder.net.api.ConfirmOrderRequest;
import com.wellavan.lightapp.syorder.net.api.DeleteOrderRequest;
import com.wellavan.lightapp.syorder.net.api.GetOneOrderRequest;
import com.wellavan.lightapp.syorder.net.api.GetProdInfosRequest;
import com.wellavan.lightapp.syorder.net.api.ProdInfosResponse;
import com.wellavan.lightapp.syorder.net.api.CancelOrderRequest;
import com.wellavan.lightapp.syorder.model.SalesOrder;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.model.OrderQuery;
import com.wellavan.lightapp.syorder.view.SyImagePreview;
import com.wellavan.lightapp.view.GuideTipsPopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SyOrderDetailActivity extends WqBaseActivity implements View.OnClickListener,
        ConfirmDialog.ConfirmClickListener, CancelWindow.OnCancelListener {
    /**
     * Built once on the first showMenuPopup call and reused by later calls; package-private like
     * several fields below, so classes in this package can reach it.
     */
    PopupWindow popupWindow;
    Button rejectBtn;
    /**
     * Delete-reason window; its cancel callback goes to a DetailActionListener, not to this
     * activity's onCancel, which handles only the reject window.
     */
    CancelWindow deleteDialog;
    /**
     * True when launched for approval; it gates the approve/reject bar and the approval tip, and
     * turns footer dividers off.
     */
    boolean isConfirmOrder;
    /**
     * Created only on the push path in onCreate, so it is null whenever the order arrived in the
     * Intent.
     */
    ConfirmDialog errorDialog;
    /**
     * Never null after initData, which substitutes an empty SalesOrder when the Intent carries
     * none.
     */
    SalesOrder order;
    private ImageView backIv;
    private TextView titleTv;
    private LinearLayout picLayout;
    private ListView productListView;
    private OrderDetailAdapter productAdapter;
    private LinearLayout bottomLayout;
    private Button okBtn;
    private CancelWindow rejectDialog;
    private TextView codeTv;
    private TextView productCountTv;
    private ImageView statusIv;
    private TextView dateTv;
    private LinearLayout invoiceUnitLayout;
    private LinearLayout dateLayout;
    private TextView invoiceUnitTv;
    private LinearLayout remarkLayout;
    private TextView remarkTv;
    private TextView rightTv;
    private TextView nameTv;
    private SyImagePreview imagePreview;
    private TextView totalTv;
    private TextView submitTv;
    private TextView approveTv;
    private View approveLayout;
    private boolean isFromPush;
    private String orderNo;
    private String orderId;

    /**
     * Receives replies for the detail, confirm, reject and delete requests; product-info replies
     * go to detailHandler instead.
     */
    private Handler handler;
    private OrderQuery orderQuery = new OrderQuery();
    /**
     * Defaults to true when the Intent omits the extra; when false, the top-right action is hidden
     * whatever the order status.
     */
    private boolean isShowCopy = true;
    /**
     * One UUID per activity instance, sent unchanged with every confirm, reject and delete request
     * made from this screen.
     */
    private String requestId = UUID.randomUUID().toString();

    /**
     * Chooses what DetailHandler does after product units are refreshed: MODIFY calls modifyOrder
     * and COPY calls copyOrder.
     */
    enum Mode {

        /** 修改 */
        MODIFY,

        /** 复制 */
        COPY
    }

    /**
     * Starts as MODIFY; the non-menu branch of onClick switches it to COPY before requesting
     * product infos, and package-private access lets same-package classes set it too.
     */
    Mode mode = Mode.MODIFY;

    /**
     * Created in onCreate before initData so that it exists before any product-info request can be
     * sent.
     */
    private DetailHandler detailHandler;

    private void initHandler() {
        // Needs a live activity, so onCreate calls it before requestOrderDetail on the push path,
        // which depends on handler being set.
        handler = new OrderResultHandler(this);
    }

    private void initData() {
        Intent data = getIntent();
        // Reads the same Intent again; each flag falls back to its default when the extra is
        // missing.
        isShowCopy = getIntent().getBooleanExtra("isShowCopy", true);
        isConfirmOrder = data.getBooleanExtra("isConfirmOrder", false);
        isFromPush = data.getBooleanExtra("isFromPush", false);
        orderNo = data.getStringExtra("orderNo");
        orderId = data.getStringExtra("orderId");

        // A missing or null "order" extra yields null here, which the next check replaces with a
        // blank order.
        order = (SalesOrder) data
                .getSerializableExtra("order");
        if (order == null) {
            order = new SalesOrder();
        }

        // The reject window reports back to this activity's onCancel, which calls rejectOrder.
        rejectDialog = new CancelWindow(this);
        rejectDialog.onCancel(this);

        deleteDialog = new CancelWindow(this, CancelWindow.CancelType.DELETE);
        deleteDialog.onCancel(new DetailActionListener(this));
    }

    /**
     * Shows a loading dialog, then runs GetOneOrderRequest with the current login token off the UI
     * thread; the result is posted to handler, which dismisses nothing here itself.
     */
    private void requestOrderDetail(OrderQuery query) {
        showProgressDialog(this.getString(R.string.order_getorders_loading));
        String authCode = LoginConfig.getInstance().getToken(this);
        GetOneOrderRequest request = new GetOneOrderRequest(authCode, query);
        OrderRequestTask thread = new OrderRequestTask(handler, request);
        thread.start();
    }

    /**
     * Sends only the order id plus the shared requestId; the progress dialog stays up until
     * handler receives the reply.
     */
    final void confirmOrder(SalesOrder order) {
        showProgressDialog(this.getString(R.string.order_confirm_loading));
        String authCode = LoginConfig.getInstance().getToken(this);
        ConfirmOrderRequest request = new ConfirmOrderRequest(
                authCode, order.id, requestId);
        OrderRequestTask thread = new OrderRequestTask(
                handler, request);
        thread.start();
    }

    /**
     * 初始化页面
     */
    final void initView() {
        backIv = (ImageView) findViewById(R.id.order_topbar_img_left);
        rightTv = (TextView) findViewById(R.id.order_topbar_tv_right);
        rightTv.setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.order_topbar_tv_center);
        titleTv.setText(getResources().getString(R.string.order_detail));

        productListView = (ListView) findViewById(R.id.order_detail_product_lv);
        // The adapter is bound to order.products itself, so the later unit merges in DetailHandler
        // act on the same list objects this adapter shows.
        productAdapter = new OrderDetailAdapter(this, order.products);

        //header
        View headView = LayoutInflater.from(this).inflate(
                R.layout.sy_order_detail_header, null);
        picLayout = (LinearLayout) headView.findViewById(R.id.order_detail_info_pic_ll);
        dateLayout = (LinearLayout) headView.findViewById(R.id.order_detail_info_date_ll);
        statusIv = (ImageView) headView.findViewById(R.id.order_detail_info_yqr_iv);
        nameTv = (TextView) headView.findViewById(R.id.order_detail_info_name_tv);
        nameTv.setText(order.cmName);
        codeTv = (TextView) headView.findViewById(R.id.order_detail_info_code_tv);
        codeTv.setText(order.orderNo);

        // The top-right action appears only when ordering is allowed by SyOrderConfig and the
        // caller did not set isShowCopy to false.
        if (SyOrderConfig.getInstance(this).canOrder() && isShowCopy) {
            rightTv.setVisibility(View.VISIBLE);
            // 未审批或被打回、且由当前用户提交的订单显示操作菜单，否则只能复制
            if (("0".equals(order.orderStatus) ||
                    "2".equals(order.orderStatus)) &&
                    LoginConfig.getInstance().getPersonUserId(mContext).equals(order.submitEmpId + "")) {
                // In the menu case the view shows only the dot icon and no text; onClick repeats
                // the same status and submitter test to decide between the menu and a direct copy.
                rightTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_dot, 0, 0, 0);
            } else {
                rightTv.setText("复制");
            }
        } else {
            rightTv.setVisibility(View.GONE);
        }

        // Statuses outside "0"–"4" set no image, so the icon keeps whatever the header layout
        // defines.
        if ("0".equals(order.orderStatus)) {
            statusIv.setImageResource(R.drawable.rg_order_not_check);
        } else if ("1".equals(order.orderStatus)) {
            statusIv.setImageResource(R.drawable.rg_order_has_check);
        } else if ("2".equals(order.orderStatus)) {
            statusIv.setImageResource(R.drawable.rg_order_back);
        } else if ("3".equals(order.orderStatus)) {
            statusIv.setImageResource(R.drawable.order_search_item_yfh_icon);
        } else if ("4".equals(order.orderStatus)) {
            statusIv.setImageResource(R.drawable.order_search_item_bffh_icon);
        }

        productCountTv = (TextView) headView.findViewById(R.id.order_detail_info_type_tv);
        // Shows the number of product lines, not the summed quantity; three lines of the same
        // product show 3.
        productCountTv.setText(order.products.size() + "");

        dateTv = (TextView) headView.findViewById(R.id.order_detail_info_date_tv);
        // Both null and empty dates hide the whole row; the same rule applies to the invoicing
        // unit and the remark below.
        if (order.deliveryDate != null && !"".equals(order.deliveryDate)) {
            dateTv.setText(order.deliveryDate);
        } else {
            dateLayout.setVisibility(View.GONE);
            dateTv.setText("");
        }

        invoiceUnitLayout = (LinearLayout) headView.findViewById(R.id.order_detail_info_kpdw_ll);
        invoiceUnitTv = (TextView) headView.findViewById(R.id.order_detail_info_kpdw_tv);
        if (order.openBillCmName != null && !"".equals(order.openBillCmName)) {
            invoiceUnitTv.setText(order.openBillCmName);
        } else {
            invoiceUnitLayout.setVisibility(View.GONE);
            invoiceUnitTv.setText("");
        }

        remarkLayout = (LinearLayout) headView.findViewById(R.id.order_detail_info_remark_ll);
        remarkTv = (TextView) headView.findViewById(R.id.order_detail_info_remark_tv);
        if (order.remark != null && !"".equals(order.remark)) {
            remarkTv.setText(order.remark);
        } else {
            remarkLayout.setVisibility(View.GONE);
        }

        imagePreview = (SyImagePreview) headView.findViewById(R.id.order_detail_info_pic_btn);
        imagePreview.setEdit(false);
        imagePreview.setTitlevisibility(View.GONE);
        imagePreview.setBottomLineStatus(false);

        // A "pics" extra takes priority over order.pictures, even when that list is empty; an
        // empty or null list just hides the picture row.
        if (getIntent().hasExtra("pics")) {
            List<ImageInfo> imgList = (List<ImageInfo>) getIntent().getSerializableExtra("pics");
            if (imgList != null && imgList.size() > 0) {
                imagePreview.addImages(imgList);
            } else {
                picLayout.setVisibility(View.GONE);
            }
        } else {
            // Pictures are a comma-separated list of relative paths; a blank or whitespace-only
            // value hides the row.
            if (order.pictures == null || "".equals(order.pictures.trim())) {
                picLayout.setVisibility(View.GONE);
            } else {
                picLayout.setVisibility(View.VISIBLE);

                String[] imgPaths = order.pictures.split(",");
                if (imgPaths.length > 0) {
                    // The picture base is the view URL cut at its last slash, e.g.
                    // ".../files/view" gives ".../files"; the view URL must contain a "/" or
                    // substring(0, -1) throws.
                    String downLoadUrl = LoginConfig.getInstance().getViewUrl(mContext);
                    String dir = downLoadUrl.substring(0, downLoadUrl.lastIndexOf("/"));

                    for (int i = 0; i < imgPaths.length; i++) {
                        // Each entry resolves against that base: "p1.jpg" gives url
                        // ".../files/p1.jpg" and, after the dot check below, smallUrl
                        // ".../files/p1_small.jpg"; a path with no dot keeps smallUrl equal to
                        // url.
                        String url = dir + "/" + imgPaths[i];
                        String smallUrl = dir + "/" + imgPaths[i];
                        // 缩略图地址：在扩展名前加 "_small"
                        if (imgPaths[i].contains(".")) {
                            // The dot search runs on the whole smallUrl, but since the path holds
                            // a dot, the last dot found is always inside the path part.
                            smallUrl = smallUrl.substring(0, smallUrl.lastIndexOf(".")) + "_small" + smallUrl.substring(smallUrl.lastIndexOf("."));
                        }

                        ImageInfo imgInfo = new ImageInfo();
                        imgInfo.url = url;
                        imgInfo.smallUrl = smallUrl;

                        imagePreview.addImage(imgInfo);
                    }
                }
            }
        }

        //footer
        View footView = LayoutInflater.from(this).inflate(
                R.layout.sy_order_detail_footer, null);

        totalTv = (TextView) footView.findViewById(R.id.tv_hj);
        // order.orderAmount is turned into a string before formatting, with a "¥" prefix added.
        totalTv.setText("¥" + ProductPriceHelper.formatPrice(order.orderAmount + "", 8, true));

        submitTv = (TextView) footView.findViewById(R.id.tvSp);
        approveTv = (TextView) footView.findViewById(R.id.tvQr);
        approveLayout = footView.findViewById(R.id.ll_sp_qr);

        // Built by concatenation, so a null name or time shows as the text "null".
        submitTv.setText(order.submitEmpName + " " + order.submitTime + " [提交]");

        // Status "0" (unapproved) highlights the submit step in green and hides the approval step,
        // because no one has acted on the order yet.
        if ("0".equals(order.orderStatus)) {
            ((ImageView) footView.findViewById(R.id.iv_dot_tj)).setImageDrawable(getResources()
                    .getDrawable(R.drawable.shape_dot_51bd89_6dp));
            submitTv.setTextColor(Color.parseColor("#51bd89"));

            approveLayout.setVisibility(View.GONE);
        } else {
            ((ImageView) footView.findViewById(R.id.iv_dot_tj)).setImageDrawable(getResources()
                    .getDrawable(R.drawable.shape_dot_e0e0e0_6dp));
            submitTv.setTextColor(Color.parseColor("#1a1a1a"));

            approveLayout.setVisibility(View.VISIBLE);
            // Status "2" adds "[审批打回]" and the cancelReason; every other non-"0" status, including
            // "3" and "4", is shown as "[审批通过]".
            if ("2".equals(order.orderStatus)) {
                approveTv.setTextColor(Color.parseColor("#51bd89"));
                approveTv.setText(order.confirmEmpName + " " + order.confirmTime + " [审批打回]  " + order.cancelReason);
            } else {
                approveTv.setTextColor(Color.parseColor("#51bd89"));
                approveTv.setText(order.confirmEmpName + " " + order.confirmTime + " [审批通过]");
            }
        }

        // Header and footer must be added before setAdapter; the header carries the summary fields
        // and the footer carries the total and the trail.
        productListView.addHeaderView(headView);
        productListView.addFooterView(footView);

        productListView.setAdapter(productAdapter);

        if (isConfirmOrder) {
            productListView.setFooterDividersEnabled(false);
        } else {
            productListView.setFooterDividersEnabled(true);
        }

        //button
        bottomLayout = (LinearLayout) findViewById(R.id.order_detail_bottom_ll);
        rejectBtn = (Button) findViewById(R.id.order_detail_cancle_btn);
        okBtn = (Button) findViewById(R.id.order_detail_ok_btn);

        // The approve/reject bar needs all three: an unapproved order, approve permission from
        // SyOrderConfig, and a launch in confirm mode.
        if ("0".equals(order.orderStatus)
                && SyOrderConfig.getInstance(this).canApprove()
                && isConfirmOrder) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the order's id and whatever cancelReason the passed object carries, with the shared
     * requestId; the reply goes to handler.
     */
    private void rejectOrder(SalesOrder order) {
        showProgressDialog(this.getString(R.string.order_cancle_loading));
        String authCode = LoginConfig.getInstance().getToken(this);
        CancelOrderRequest request = new CancelOrderRequest(
                authCode, order.id, order.cancelReason, requestId);
        OrderRequestTask thread = new OrderRequestTask(
                handler, request);
        thread.start();
    }

    private void showMenuPopup() {
        // Lazy creation: the view, size, adapter and click listener are set up only once, and
        // later calls just show the same window again.
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // 引入窗口配置文件
            View view = inflater.inflate(R.layout.cm_popup_list, null);
            ListView viewListView = (ListView) view.findViewById(R.id.cm_lvPopup);

            // 创建PopupWindow对象
            if (getResources().getBoolean(R.bool.isLarge)) {
                // Width is a share of the screen using integer division first: for 1080 px it is
                // 1080/5*1 = 216 on large layouts and 1080/5*2 = 432 otherwise.
                popupWindow = new PopupWindow(view,
                        DeviceInfo.getInstance().getScreenWidth() / 5 * 1,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                popupWindow = new PopupWindow(view, DeviceInfo.getInstance().getScreenWidth() / 5 * 2,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            // The menu entries are fixed in this order (copy, modify, delete), and
            // MenuItemClickListener receives this adapter and list view.
            ArrayList<String> listTxt = new ArrayList<String>();
            listTxt.add("复制");
            listTxt.add("修改");
            listTxt.add("删除");

            PopupItemAdapter mAdapter = new PopupItemAdapter(SyOrderDetailActivity.this,
                    listTxt, false, "");
            viewListView.setAdapter(mAdapter);
            viewListView.setBackgroundResource(R.drawable.popup_bg_right);
            // Focusable plus outside-touchable makes a touch outside the popup close it instead of
            // reaching the screen behind.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
            popupWindow.setBackgroundDrawable(new BitmapDrawable());

            // ListView的点击事件
            viewListView.setOnItemClickListener(new MenuItemClickListener(this, mAdapter,
                    viewListView));
        }
        if (getResources().getBoolean(R.bool.isLarge)) {
            // Negative offsets shift the popup left and up from rightTv so that it sits under the
            // top-right corner; large layouts shift 130 dp and others 110 dp.
            popupWindow.showAsDropDown(rightTv, -Utils.dip2px(this, 130.0F), -Utils.dip2px(this, 10.0F));
        } else {
            popupWindow.showAsDropDown(rightTv, -Utils.dip2px(this, 110.0F), -Utils.dip2px(this, 10.0F));
        }
    }

    @Override
    public void onCancel(SalesOrder order) {
        rejectOrder(order);
    }

    final void deleteOrder(SalesOrder order) {
        // Unlike the other requests, this one uses the auth_code field rather than reading a token
        // from LoginConfig, and shows an empty loading message.
        showProgressDialog("");
        DeleteOrderRequest request = new DeleteOrderRequest(
                auth_code, order.id, order.deleteReason, requestId);
        OrderRequestTask thread = new OrderRequestTask(
                handler, request);
        thread.start();
    }

    /**
     * Sends the product ids of all given lines in one request and routes the reply to
     * detailHandler, which then merges units and opens the cart.
     */
    final void requestProductInfos(List<OrderLine> sps) {
        showProgressDialog("");

        // With no products no request is sent and no reply arrives, so the progress dialog shown
        // above is dismissed here.
        if (sps == null || sps.size() == 0) {
            dismissProgressDialog();
            return;
        }
        // Ids are joined with commas and the trailing comma is then stripped; lines with productId
        // 11 and 12 give "11,12".
        String mkdids = "";
        for (int i = 0; i < sps.size(); i++) {
            mkdids = mkdids + sps.get(i).productId + ",";
        }

        if (mkdids.endsWith(",")) {
            mkdids = mkdids.substring(0, mkdids.length() - 1);
        }
        // The reply goes to detailHandler, not handler, so it lands in the GET_PRODS branch that
        // refreshes units and then opens the cart.
        GetProdInfosRequest request = new GetProdInfosRequest(
                auth_code, order.cmId, "", "", "", sps.size()+"", mkdids, sps.size() + "");
        OrderRequestTask thread = new OrderRequestTask(
                detailHandler, request);
        thread.start();
    }

    /**
     * Must run after initView, because it dereferences the views found there; on the push path
     * onCreate calls neither method.
     */
    final void initListener() {
        backIv.setOnClickListener(this);
        rejectBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        imagePreview.setOnClickListener(this);
    }

    /**
     * Rebuilds the shared cart from this order and opens it with "modify" set to true; it differs
     * from copyOrder only in that extra.
     */
    private void modifyOrder() {
        String customerId = order.cmId;
        String customerName = order.cmName;

        CustomerInfo customerInfo = new CustomerInfo();
        customerInfo.id = customerId;
        customerInfo.name = customerName;

        // The customer code comes from offline data; a customer missing from the local store gets
        // an empty code.
        CustomerInfo cus = OfflineDataManager
                .getInstance(mContext).getCustomer(
                        customerInfo.id);
        customerInfo.code = cus == null ? "" : cus.code;

        // Clearing first ensures that no customer or lines from an earlier cart session stay mixed
        // with this order.
        SyOrderCart.getInstance().clear();
        SyOrderCart.getInstance().setCustomer(customerInfo);

        ArrayList<OrderLine> shoppingLines = new ArrayList<OrderLine>();

        // Each line is copied through the OrderLine constructor before it enters the cart.
        for (int i = 0; i < order.products.size(); i++) {
            OrderLine shoppingLine = new OrderLine(order.products
                    .get(i));
            shoppingLines.add(shoppingLine);
        }

        SyOrderCart.getInstance().setProducts(shoppingLines);

        Intent intent = new Intent(mContext, SyOrderCartActivity.class);
        intent.putExtra("order", order);
        intent.putExtra("modify", true);
        // The senior-visit extras are added only when the order has a visit implementation id.
        if (!Utils.isEmpty(order.visitImplementId)) {
            intent.putExtra("isSeniorVisit", true);
            intent.putExtra("seniorVisitId", order.visitImplementId);
        }
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    /**
     * Same as modifyOrder but without the "modify" extra, so the cart screen receives the order as
     * a template rather than as an edit.
     */
    private void copyOrder() {
        String customerId = order.cmId;
        String customerName = order.cmName;

        CustomerInfo customerInfo = new CustomerInfo();
        customerInfo.id = customerId;
        customerInfo.name = customerName;

        CustomerInfo cus = OfflineDataManager
                .getInstance(mContext).getCustomer(
                        customerInfo.id);
        customerInfo.code = cus == null ? "" : cus.code;

        SyOrderCart.getInstance().clear();
        SyOrderCart.getInstance().setCustomer(customerInfo);

        ArrayList<OrderLine> shoppingLines = new ArrayList<OrderLine>();

        for (int i = 0; i < order.products.size(); i++) {
            OrderLine shoppingLine = new OrderLine(order.products
                    .get(i));
            shoppingLines.add(shoppingLine);
        }

        SyOrderCart.getInstance().setProducts(shoppingLines);

        Intent intent = new Intent(mContext, SyOrderCartActivity.class);
        intent.putExtra("order", order);
        if (!Utils.isEmpty(order.visitImplementId)) {
            intent.putExtra("isSeniorVisit", true);
            intent.putExtra("seniorVisitId", order.visitImplementId);
        }
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_topbar_img_left:
                back();
                break;
            case R.id.order_topbar_tv_right:
                // This mirrors the initView rule: an unapproved or rejected order submitted by the
                // current user opens the menu, and any other order is copied directly once units
                // are fetched.
                if (("0".equals(order.orderStatus)
                        ||
                        "2".equals(order.orderStatus)) &&
                        LoginConfig.getInstance().getPersonUserId(mContext).equals(order.submitEmpId + "")) {
                    showMenuPopup();
                } else {
                    mode = Mode.COPY;
                    requestProductInfos(order.products);
                }

                break;
            case R.id.order_detail_cancle_btn:
                // The reject window is handed the order; its confirm callback comes back through
                // onCancel.
                rejectDialog.show(order);
                break;
            case R.id.order_detail_ok_btn:
                // Approval goes through a confirm dialog; its listener, not this click, starts the
                // request.
                new ConfirmDialog(mContext, "", "确认审批通过该条记录?",
                        ConfirmDialog.TYPE_CONFIRM, new ConfirmClickListener(this)).show();
                break;
            // Button of errorDialog, which exists only on the push path; it closes the dialog and
            // leaves the screen.
            case R.id.button3:
                errorDialog.dismiss();
                back();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sy_order_layout_detail);

        // Config is refreshed before initView reads canOrder and canApprove from it.
        SyOrderConfig.getInstance(mContext).refresh();

        detailHandler = new DetailHandler(this);
        initData();
        initHandler();
        // On the push path the order in hand is the blank placeholder, so only the detail request
        // runs here and the views are not built or wired in this method.
        if (isFromPush) {
            errorDialog = new ConfirmDialog(this, "", this.getString(R.string.order_get_failed), ConfirmDialog.TYPE_ERROR, this);
            orderQuery.orderNo = orderNo;
            orderQuery.orderId = orderId;
            requestOrderDetail(orderQuery);
        } else {
            initView();
            initListener();
        }

        // 注册观察者
        EventCenter.getInstance().addObserver(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The checks run on every focus change, whether focus is gained or lost, since hasFocus is
        // never read; only one of the two tips can appear, with the submitter tip taking priority.
        if (SyOrderConfig.getInstance(this).canOrder() && isShowCopy && (("0".equals(order.orderStatus)
                ||
                "2".equals(order.orderStatus)) &&
                LoginConfig.getInstance().getPersonUserId(mContext).equals(order.submitEmpId + ""))) {
            // A missing preference key reads as true, so the tip shows until the stored flag is
            // set to false.
            if (PreferenceUtil.getBoolean(mContext, "showSyOrderTips1", true)) {
                GuideTipsPopup popup = new GuideTipsPopup(mContext, rightTv);
                popup.setTips("未审批/被打回的订单，提交人可以修改或删除");
                popup.setOnDismissListener(new TipsDismissListener(this));
                popup.show(GuideTipsPopup.Horizontal.RIGHT, GuideTipsPopup.Vertical.TOP, 231, 0, -15);
            }
        } else
        if ("0".equals(order.orderStatus) && SyOrderConfig.getInstance(this).canApprove() && isConfirmOrder) {
            if (PreferenceUtil.getBoolean(mContext, "showSyOrderTips2", true)) {
                GuideTipsPopup popup = new GuideTipsPopup(mContext, rejectBtn);
                popup.setTips("如需调整订单，请打回给提交人进行修改。");
                popup.setOnDismissListener(new RejectTipsDismissListener(this));
                popup.show(GuideTipsPopup.Horizontal.RIGHT, GuideTipsPopup.Vertical.BOTTOM, 136, 0, -10);
            }

        }
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Static, holding the activity through a WeakReference, so a pending reply does not keep a
     * finished activity alive; replies that arrive after it is collected are ignored.
     */
    static class DetailHandler extends Handler {
        private WeakReference<SyOrderDetailActivity> activityRef;

        public DetailHandler(SyOrderDetailActivity activity) {
            activityRef = new WeakReference<SyOrderDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SyOrderDetailActivity activity = activityRef.get();
            if (activity != null) {
                // The progress dialog is dismissed for every message, including unknown ones,
                // before the message kind is checked.
                activity.dismissProgressDialog();
                switch (msg.what) {
                    // 商品信息返回
                    case OrderRequest.GET_PRODS:
                        ProdInfosResponse response = (ProdInfosResponse) msg.obj;
                        // Both the transport result and a business code of "1" are required;
                        // otherwise the server message, or a fixed fallback when it is empty, is
                        // shown as a toast.
                        if (response.isSuccess() && "1".equals(response.code)) {
                            // For each returned product, only the first order line with the same
                            // id has its stock, price, unit and tax-price unit lists replaced;
                            // with lines [B, A, A] a returned A updates index 1 only.
                            for (int i = 0; i < response.products.size(); i++) {
                                for (int j = 0; j < activity.order.products.size(); j++) {
                                    if (response.products.get(i).id.equals(activity.order
                                            .products.get(j).id)) {
                                        // Lists are cleared and refilled in place rather than
                                        // replaced, so the adapter and any other holder of these
                                        // lists see the new units.
                                        activity.order.products.get(j).stockUnits.clear();
                                        activity.order.products.get(j).stockUnits
                                                .addAll(response.products.get(i).stockUnits);
                                        activity.order.products.get(j).priceUnits.clear();
                                        activity.order.products.get(j).priceUnits
                                                .addAll(response.products.get(i).priceUnits);
                                        activity.order.products.get(j).unitList.clear();
                                        activity.order.products.get(j).unitList
                                                .addAll(response.products.get(i).unitList);
                                        activity.order.products.get(j).hsPriceUnits.clear();
                                        activity.order.products.get(j).hsPriceUnits
                                                .addAll(response.products.get(i).hsPriceUnits);
                                        break;
                                    }
                                }
                            }

                            // Runs after every line has been merged, so the cart copies lines that
                            // already carry the refreshed units.
                            if (activity.mode == Mode.COPY) {
                                activity.copyOrder();
                            } else {
                                activity.modifyOrder();
                            }
                        } else {
                            String text = response.message;
                            if (Utils.isEmpty(text)) {
                                text = "获取参数失败，请重试！";
                            }
                            activity.showToast(text);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
