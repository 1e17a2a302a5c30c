/*
 * Shows one sales order's detail screen and lets the user act on it. onCreate reads the intent
 * extras, builds the remark dialogs and the handler, and fills detailRequest, then starts a
 * customer load whose listener receives this activity. loadDetail and the confirm, pass, cancel
 * and reject methods each send a request on an OrderReportThread that is given the shared handler.
 * initViews builds the header, promotion and footer views from the order field only while
 * refreshed is false, and updates the receipt amounts on every call, so order must be set before
 * it runs. The copy and modify paths write the order's customer, products and promotion groups
 * into the cart cache before opening OrderCartActivity.
 */
package com.wellavan.lightapp.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.print.PrintPreviewActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.kaoqin.view.CustomOperationView;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.PopupItemAdapter;
import com.wellavan.lightapp.order.adapter.ApprovePersonAdapter;
import com.wellavan.lightapp.order.adapter.OrderProductAdapter;
import com.wellavan.lightapp.order.request.OrderReportThread;
import com.wellavan.lightapp.order.api.BackVerifyOrderRequest;
import com.wellavan.lightapp.order.api.CancelOrderRequest;
import com.wellavan.lightapp.order.api.ConfirmOrderRequest;
import com.wellavan.lightapp.order.api.OrderByIdRequest;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.order.model.OrderQuery;
import com.wellavan.lightapp.pay.PayActivity;
import com.wellavan.lightapp.pay.PayListActivity;
import com.wellavan.lightapp.pay.payment.PayConfig;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.UUID;

/**
 * 订单详情
 */
public class OrderDetailActivity extends WqBaseActivity implements View.OnClickListener,
        ConfirmDialog.ConfirmDialogListener {

    /**
     * Adapter over order.products, created once in initViews and set on productList only after the
     * header and footer views are added.
     */
    private OrderProductAdapter productAdapter;
    private LinearLayout bottomLayout;
    private View cancelButton;
    private View okButton;
    /**
     * Order being shown. Package-private, like the other dialogs and detailRequest, so other
     * classes in this package can read it. initViews, the menu, the cart methods and every submit
     * method dereference it, so it must be non-null before any of them run.
     */
    OrderInfo order;
    /**
     * Each remark dialog gets its own listener in initIntentAndDialogs: cancelDialog asks for a
     * back reason and opens from the cancel button, passDialog asks for a pass remark and opens
     * from the ok button.
     */
    private CancelOrderWindow cancelDialog, passDialog;
    CancelOrderWindow deleteDialog, reconfirmDialog;
    /**
     * isConfirmOrder comes from the intent and controls the credit line row, the confirm/cancel
     * bottom bar and whether footer dividers are drawn.
     */
    private boolean isConfirmOrder, isFromPush;
    private String menuId;
    /**
     * One query object reused for every reload: onCreate fills orderNo, orderId and menuId, and
     * refreshActivity passes the same object back to loadDetail.
     */
    OrderQuery detailRequest = new OrderQuery();
    ConfirmDialog confirmDialog;
    /**
     * Given to every OrderReportThread started here. It is created in onCreate after
     * initIntentAndDialogs, so no request may start before initHandler has run.
     */
    private Handler handler;
    /**
     * Set by refreshActivity before reloading. While true, initViews skips the whole view build
     * and only updates the receipt amounts, which keeps the header and footer from being added to
     * productList a second time.
     */
    private boolean refreshed;
    /**
     * Either extra may be null; both are copied into detailRequest as they are.
     */
    private String orderNo, orderId;
    private TextView discountText, sumText, totalPriceText;
    private View receiptLayout, receiptDetailLayout;
    private Button receiptButton;
    private TextView unreceivedText, receivedText;
    public SlidePopup approvePopup;
    PopupWindow menuPopup;
    /**
     * Local image paths from the intent, or null when the extra is absent; initViews matches each
     * picture's file name against them.
     */
    private ArrayList<String> picPaths;
    private ImageView leftImage;
    private TextView titleText;

    /**
     * Binds the handler to this activity; loadDetail and every submit method hand this handler to
     * their worker thread, so it must exist first.
     */
    private void initHandler() {
        handler = new OrderDetailHandler(this);
    }

    /**
     * Sends a ConfirmOrderRequest with a freshly read login token, the confirm remark, both
     * amounts as strings, the product list and requestUuid; the request runs on a background
     * thread.
     */
    private void submitConfirm(OrderInfo order) {
        showProgressDialog(getString(R.string.order_confirm_loading));
        String auth_token = LoginConfig.getInstance().getToken(this);
        ConfirmOrderRequest confirmRequest = new ConfirmOrderRequest(auth_token, order.id, order.confirmRemark,
                String.valueOf(order.orderAmount), String.valueOf(order.totalAmount), order.products, requestUuid);
        new OrderReportThread(handler, confirmRequest).start();
    }

    /**
     * Fetches the order matching the given query with the current login token. Used for refreshes
     * through refreshActivity; how much of the screen is rebuilt afterwards depends on refreshed.
     */
    final void loadDetail(OrderQuery request) {
        showProgressDialog("");
        String auth_token = LoginConfig.getInstance().getToken(this);
        OrderByIdRequest orderByIdRequest = new OrderByIdRequest(auth_token, request);
        new OrderReportThread(handler, orderByIdRequest).start();
    }

    /**
     * Generated once per activity instance and sent with every confirm, pass, cancel and reject
     * request, so all submissions from this screen carry the same id.
     */
    private String requestUuid = UUID.randomUUID().toString();

    /**
     * Reads the intent extras and creates four remark dialogs. isShowCopy defaults to true,
     * isConfirmOrder and isFromPush to false; orderNo, orderId, menuId and picPaths stay null when
     * their extras are missing, and the picPaths cast is unchecked.
     */
    private void initIntentAndDialogs() {
        Intent intent = getIntent();
        showCopy = getIntent().getBooleanExtra("isShowCopy", true);
        isConfirmOrder = intent.getBooleanExtra("isConfirmOrder", false);
        isFromPush = intent.getBooleanExtra("isFromPush", false);
        orderNo = intent.getStringExtra("orderNo");
        orderId = intent.getStringExtra("orderId");
        menuId = (String) intent.getSerializableExtra("menuId");
        picPaths = (ArrayList<String>) getIntent().getSerializableExtra("picPaths");
        cancelDialog = new CancelOrderWindow(this);
        cancelDialog.setListener(new OrderDetailRemarkCallback(this));
        cancelDialog.setTitleAndHint(getString(R.string.back_reason), getString(R.string.input_back_reason));
        deleteDialog = new CancelOrderWindow(this);
        deleteDialog.setListener(new OrderUserInputListener(this));
        deleteDialog.setTitleAndHint(getString(R.string.rg_delete_reason),
                getString(R.string.rg_input_delete_reason));
        passDialog = new CancelOrderWindow(this);
        passDialog.setListener(new OrderRemarkEditListener(this));
        passDialog.setTitleAndHint(getString(R.string.pass_order),
                getString(R.string.pass_order_hint));
        reconfirmDialog = new CancelOrderWindow(this);
        reconfirmDialog.setListener(new OrderNoteListener(this));
        reconfirmDialog.setTitleAndHint(getString(R.string.reconfirm_order_reason),
                getString(R.string.reconfirm_order_hint));
    }

    /**
     * Sends a CancelOrderRequest with order.cancelRemark, which must already be set on the order,
     * plus requestUuid, on a worker thread that reports to handler.
     */
    final void cancelOrder(OrderInfo order) {
        showProgressDialog(getString(R.string.order_cancle_loading));
        String auth_token = LoginConfig.getInstance().getToken(this);
        CancelOrderRequest cancelRequest = new CancelOrderRequest(auth_token, order.id, order.cancelRemark,
                requestUuid);
        new OrderReportThread(handler, cancelRequest).start();
    }

    private ListView productList;

    /**
     * On the first call builds the whole screen from order: the header with customer, code, dates,
     * status badge, optional rows and pictures; a footer of promotion groups; extension contacts;
     * and the totals and approval footer. Each optional field that is null or empty hides its row.
     * The receipt amounts after the guard are recomputed on every call, including refreshes.
     */
    final void initViews() {
        if (!refreshed) {
            leftImage = (ImageView) findViewById(R.id.order_topbar_img_left);
            rightTopText = (TextView) findViewById(R.id.order_topbar_tv_right);
            printText = (TextView) findViewById(R.id.print_preview_iv);
            printText.setOnClickListener(this);
            rightTopText.setOnClickListener(this);
            titleText = (TextView) findViewById(R.id.order_topbar_tv_center);
            titleText.setText(getResources().getString(R.string.order_detail));
            productList = (ListView) findViewById(R.id.order_detail_product_lv);
            productAdapter = new OrderProductAdapter(this, order.products);
            View header = LayoutInflater.from(this).inflate(R.layout.order_detail_header, null);
            contentLayout = (LinearLayout) header.findViewById(R.id.llContent);
            picLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_pic_ll);
            dateLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_date_ll);
            statusText = (TextView) header.findViewById(R.id.order_detail_info_yqr_iv);
            customerNameText = (TextView) header.findViewById(R.id.order_detail_info_name_tv);
            customerNameText.setText(order.customerName);
            orderCodeText = (TextView) header.findViewById(R.id.order_detail_info_code_tv);
            orderCodeText.setText(order.code);
            if (StringUtils.isEmpty(order.customerCode)) {
                header.findViewById(R.id.order_detail_info_cm_code_ll).setVisibility(View.GONE);
            } else {
                TextView cmCode = (TextView) header.findViewById(R.id.order_detail_info_cm_code_tv);
                cmCode.setText(order.customerCode);
            }
            if (StringUtils.isEmpty(order.submitDate)) {
                header.findViewById(R.id.order_detail_info_submit_date_ll).setVisibility(View.GONE);
            } else {
                TextView submitDateText = (TextView) header
                        .findViewById(R.id.order_detail_info_submit_date_tv);
                submitDateText.setText(order.submitDate);
            }

            // The top-right text and the print view are shown only when order creation is allowed
            // and isShowCopy was not false. Inside, the condition below chooses between a dot icon
            // that opens the menu and plain copy/print text.
            if (!OrderConfig.getInstance(this).canCreateOrder() || !showCopy) {
                rightTopText.setVisibility(View.GONE);
                printText.setVisibility(View.GONE);
            } else {
                rightTopText.setVisibility(View.VISIBLE);
                printText.setVisibility(View.VISIBLE);
                // && binds tighter than ||, so this reads (status 0 or 2, and the user is the
                // creator or modify-verify is allowed, and the order can be modified or deleted)
                // or (the order was returned and back-confirm is allowed). Example: a returned
                // order with back-confirm allowed gets the icon even with status 1. onClick
                // repeats the same test.
                if (("0".equals(order.status) || "2".equals(order.status))
                        && (LoginConfig.getInstance().getPersonUserId(mContext)
                                .equals("" + order.creatorId) || OrderConfig
                                .getInstance(mContext).isModifyVerify())
                        && (order.canModify || order.canDelete)
                        || (order.returned && OrderConfig
                                .getInstance(mContext).canBackConfirmOrder())) {//根据权限、订单状态显示复制或更多
                    rightTopText.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.top_dot_selector, 0, 0, 0);
                    printText.setBackgroundResource(R.drawable.print_preview_selector);
                    printText.setText("");
                } else {
                    rightTopText.setText(getString(R.string.copy));
                    printText.setText(getString(R.string.print));
                }
            }
            // Status strings 0 to 4 each get their own label and badge colour; any other value,
            // including null, hides the badge.
            if ("0".equals(order.status)) {
                statusText.setText(mContext.getString(R.string.un_approve));
                statusText.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
            } else if ("1".equals(order.status)) {
                statusText.setText(mContext.getString(R.string.has_approve));
                statusText.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
            } else if ("2".equals(order.status)) {
                statusText.setText(mContext.getString(R.string.label_kaoqin_8_1));
                statusText.setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
            } else if ("3".equals(order.status)) {
                statusText.setText(mContext.getString(R.string.has_send));
                statusText.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
            } else if ("4".equals(order.status)) {
                statusText.setText(mContext.getString(R.string.part_send));
                statusText.setBackgroundResource(R.drawable.shape_rect_c589c1_radius_3dp);
            } else {
                statusText.setVisibility(View.GONE);
            }

            typeText = (TextView) header.findViewById(R.id.order_detail_info_type_tv);
            // Formats productTypeCount into the sum_type string and highlights, in orange, the
            // text equal to the size of order.products.
            String fullText = String.format(getString(R.string.sum_type), order.productTypeCount);
            typeText.setText(ReportTextUtils.highlightKeyword(fullText,
                    String.valueOf(order.products.size()), Color.parseColor("#ff9008")));
            dateText = (TextView) header.findViewById(R.id.order_detail_info_date_tv);
            if (order.orderDate == null || "".equals(order.orderDate)) {
                dateLayout.setVisibility(View.GONE);
                dateText.setText("");
            } else {
                dateText.setText(order.orderDate);
            }
            storehouseText = (TextView) header.findViewById(R.id.order_detail_info_storehouse_tv);
            storehouseText.setText(order.storehouseName);
            supplierLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_supplier_ll);
            supplierText = (TextView) header.findViewById(R.id.order_detail_info_supplier_tv);
            if (order.supplierName == null || "".equals(order.supplierName)) {
                supplierLayout.setVisibility(View.GONE);
            } else {
                supplierText.setText(order.supplierName);
            }

            creditLineLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_cm_credit_line_ll);
            creditLineText = (TextView) header.findViewById(R.id.order_detail_info_cm_credit_line_tv);
            // The credit line shows only on a confirm screen for a status 0 order, when the user
            // may operate orders and the value is non-empty; failing any one of these hides the
            // row.
            if (order.creditLine == null || "".equals(order.creditLine)
                    || !"0".equals(order.status)
                    || !OrderConfig.getInstance(mContext).canOperateOrder()
                    || !isConfirmOrder) {
                creditLineLayout.setVisibility(View.GONE);
            } else {
                creditLineText.setText(order.creditLine);
            }

            orderTypeLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_order_type_ll);
            orderTypeText = (TextView) header.findViewById(R.id.order_detail_info_order_type_tv);
            // Order type and the external number below each need both a non-empty value and the
            // order's show flag to be displayed.
            if (order.orderType == null || "".equals(order.orderType) || !order.showOrderType) {
                orderTypeLayout.setVisibility(View.GONE);
            } else {
                orderTypeText.setText(order.orderType);
            }

            outNoLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_out_no_ll);
            outNoText = (TextView) header.findViewById(R.id.order_detail_info_out_no_tv);
            if (order.outNo == null || "".equals(order.outNo) || !order.showOutNo) {
                outNoLayout.setVisibility(View.GONE);
            } else {
                outNoText.setText(order.outNo);
            }

            remarkLayout = (LinearLayout) header.findViewById(R.id.order_detail_info_remark_ll);
            remarkText = (TextView) header.findViewById(R.id.order_detail_info_remark_tv);
            if (order.remark == null || "".equals(order.remark)) {
                remarkLayout.setVisibility(View.GONE);
            } else {
                remarkText.setText(order.remark);
            }
            picPreview = (ImagePreview) header.findViewById(R.id.order_detail_info_pic_btn);
            picPreview.setEdit(false);
            picPreview.setTitlevisibility(View.GONE);
            picPreview.setBottomLineStatus(false);
            // Pictures arrive as one comma-separated string. A null or blank string hides the
            // picture row; empty entries from doubled or trailing commas are skipped inside the
            // loop.
            if (order.pics == null || "".equals(order.pics.trim())) {
                picLayout.setVisibility(View.GONE);
            } else {
                picLayout.setVisibility(View.VISIBLE);
                String[] pics = order.pics.split(",");
                for (String picUrl : pics) {
                    if (StringUtils.isEmpty(picUrl)) {
                        continue;
                    }
                    String name = "";
                    // name keeps its leading slash: a/b/x.jpg gives /x.jpg, so a local path
                    // matches only when the file name follows a slash in it.
                    if (picUrl.lastIndexOf("/") > -1) {
                        name = picUrl.substring(picUrl.lastIndexOf("/"));
                    }
                    // 缩略图地址：在扩展名前插入 "_small"
                    int endIndex = picUrl.lastIndexOf('.');
                    StringBuffer sb = new StringBuffer(picUrl);
                    // The suffix is inserted only when the last dot comes after the last slash:
                    // a/b/x.jpg becomes a/b/x_small.jpg, x.jpg becomes x_small.jpg, while a.b/x
                    // and a URL with no dot keep the original URL as their thumbnail.
                    if (endIndex > picUrl.lastIndexOf('/')) {
                        sb.insert(endIndex, "_small");
                    }
                    String smallUrl = sb.toString();
                    String path = "";
                    // The first local path containing the file name wins. If nothing matches,
                    // localPath stays "" and the remote URL is used. With no slash in the URL, name
                    // is empty and no local path is matched.
                    if (picPaths != null && name.length() > 0) {
                        for (String pathStr : picPaths) {
                            if (pathStr.contains(name)) {
                                path = pathStr;
                                break;
                            }
                        }
                    }
                    ImageInfo ii = new ImageInfo();
                    // Both the thumbnail and the full URL go through LoginConfig.resolveUrl; the
                    // matched local path, or an empty string, is carried in description.
                    ii.smallUrl = LoginConfig.getInstance().resolveUrl(mContext, smallUrl);
                    ii.url = LoginConfig.getInstance().resolveUrl(mContext, picUrl);
                    ii.description = path;
                    picPreview.addPhoto(ii);
                }
            }
            // Promotion groups are drawn by hand into one vertical layout added as a list footer.
            // It is added before the totals footer, so it sits between the regular products and
            // the totals.
            if (order.promotions.size() > 0) {
                LinearLayout promotionLayout = new LinearLayout(mContext);
                promotionLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                promotionLayout.setOrientation(LinearLayout.VERTICAL);
                // params_sptitle is a 12dp gap, params_line_container a full-width 0.5dp line, and
                // params_line the same line indented 12dp on the left, used between items inside a
                // group.
                LinearLayout.LayoutParams params_sptitle = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, StringUtils.dipToPx(mContext, 12)); // title间空格
                LinearLayout.LayoutParams params_line_container = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, StringUtils.dipToPx(mContext, 0.5f)); // 分割线
                LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, StringUtils.dipToPx(mContext, 0.5f)); // 分割线
                params_line.leftMargin = StringUtils.dipToPx(mContext, 12);
                for (int i = 0; i < order.promotions.size(); i++) {
                    ProductValidity pd = order.promotions.get(i);
                    // A group header of line, gap and line separates this group from what is above
                    // it: the regular products for the first group, or the previous group. With no
                    // regular products the first group gets no header.
                    if (order.products.size() > 0 || i > 0) { // 除开常规商品，其他分组头需要一个分割线，因此i>0
                        View sptitle = new View(mContext); // 头部
                        sptitle.setBackgroundColor(Color.parseColor("#e0e0e0"));
                        promotionLayout.addView(sptitle, params_line_container);

                        sptitle = new View(mContext); // title间空格
                        sptitle.setBackgroundColor(this.getResources().getColor(
                                R.color.system_bg));
                        promotionLayout.addView(sptitle, params_sptitle);

                        sptitle = new View(mContext); // 底部
                        sptitle.setBackgroundColor(Color.parseColor("#e0e0e0"));
                        promotionLayout.addView(sptitle, params_line_container);
                    }
                    if (pd.products != null) {
                        // Sorts the group's product list in place with OrderProductComparator, so
                        // the order's own promotion data keeps this order afterwards, including
                        // when it is later written to the cart cache.
                        Collections.sort(pd.products,
                                new OrderProductComparator(this));
                        for (int j = 0; j < pd.products.size(); j++) {
                            ProductCacheDetail pdd = pd.products.get(j);
                            OfflineProductStore
                                    .getInstance(mContext).getProductById(
                                            pdd.getProductId());
                            View itemPdLayout = View.inflate(mContext,
                                    R.layout.cuxiaopd_item_order_detail, null);
                            TextView tv_pm_type = (TextView) itemPdLayout
                                    .findViewById(io.rong.imkit.R.id.icon);
                            TextView tvPdName = (TextView) itemPdLayout
                                    .findViewById(R.id.tvName);
                            TextView tvPrice = (TextView) itemPdLayout
                                    .findViewById(R.id.tvPrice);
                            TextView tvPropDetail = (TextView) itemPdLayout
                                    .findViewById(R.id.tvPropDetail);
                            TextView tv_count = (TextView) itemPdLayout
                            		.findViewById(R.id.tvCount);
                            // getGift returns a Boolean, so it is null-checked before unboxing;
                            // null or false gets the promotion label and the red badge.
                            if (pdd.getGift() != null && pdd.getGift()) {
                                tv_pm_type.setText(getString(R.string.label_gift));
                                tv_pm_type.setBackgroundResource(R.drawable.bg_circle_6db9e8_4dp);
                            } else {
                                tv_pm_type.setText(getString(R.string.label_cu));
                                tv_pm_type.setBackgroundResource(R.drawable.bg_circle_ff7c73_4dp);
                            }
                            String pdName=ProductPriceHelper.getProductName(mContext,pdd,true);
                            tvPdName.setText(pdName);

                            if (StringUtils.isEmpty(pdd.propDetail)) {
                                tvPropDetail.setVisibility(View.GONE);
                            } else {
                                tvPropDetail.setVisibility(View.VISIBLE);
                            }
                            tvPropDetail.setText(pdd.propDetail);
                            // The price is parsed with a 0.0 fallback for unparsable text and
                            // formatted to the price scale before the unit is appended.
                            String countPrice=ProductPriceHelper.formatNumber(""+StringUtils.toDouble(pdd.getPrice(),0.0),ProductPriceHelper.getPriceScale(), true);

                            tvPrice.setText(getString(R.string.label_pd_17)+"："
                                            + "¥"+countPrice+"/"+pdd.getUnit()
                            );
                            // Shown quantity is the per-group quantity times the group count: 2
                            // per group with a count of 3 shows 6. Either value falls back to 0.0
                            // when unparsable.
                            countPrice=ProductPriceHelper.formatNumber(""+StringUtils.toDouble(pdd.getQuantity(),0.0)*StringUtils.toDouble(pd.count,0.0),ProductPriceHelper.getPriceScale(), true);
                            tv_count.setText(getString(R.string.label_store_5)
                                    +
                                    countPrice+pdd.getUnit()
                            );
                            promotionLayout.addView(itemPdLayout);
                            View sptitle = new View(mContext);
                            sptitle.setBackgroundColor(Color.parseColor("#e0e0e0"));
                            if (j != pd.products.size() - 1) { // 最后一条数据不用分割线
                                promotionLayout.addView(sptitle, params_line);
                            }
                        }
                    }
                }
                // Closes the promotion block with a bottom line and a 12dp gap in the system
                // background colour.
                View sptitle = new View(mContext); // 底部
                promotionLayout.addView(sptitle, params_line_container);
                sptitle.setBackgroundColor(Color.parseColor("#e0e0e0"));

                sptitle = new View(mContext); // 最底部是一个空格
                sptitle.setBackgroundColor(this.getResources().getColor(R.color.system_bg));
                promotionLayout.addView(sptitle, params_sptitle);
                productList.addFooterView(promotionLayout);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.topMargin = StringUtils.dipToPx(mContext,4);

            // Each extension field becomes a grey line of phone and name in the header's content
            // layout, only when both are non-empty; extFields must be non-null for this loop.
            for(Map.Entry<String,ChexiaoContact> entry:order.extFields.entrySet()){
                ChexiaoContact contact = entry.getValue();
                if(!StringUtils.isEmpty(contact.contactName)&&!StringUtils.isEmpty(contact.contactPhone)) {
                    TextView tv1 = new TextView(mContext);

                    tv1.setTextColor(Color.parseColor("#999999"));
                    tv1.setTextSize(StringUtils.pxToSp(
                            mContext, getResources().getDimension(R.dimen.order_sales_store_size)));
                    tv1.setText(contact.contactPhone + "：" + contact.contactName);
                    contentLayout.addView(tv1, params);
                }
            }

            View footer = LayoutInflater.from(this).inflate(R.layout.order_detail_footer, null);
            LinearLayout spll = (LinearLayout) footer.findViewById(R.id.order_detail_sp_ll);
            totalPriceText = (TextView) footer.findViewById(R.id.order_detail_total_pirce_tv);
            // totalPriceText shows orderAmount, sumText shows totalAmount, and discountText shows
            // their difference: a total of 120 and an order amount of 100 show a discount of 20,
            // all at the amount scale.
            totalPriceText.setText("¥" + ProductPriceHelper.formatNumber(order.orderAmount + "",
                    ProductPriceHelper.getAmountScale(), true));
            sumText = (TextView) footer.findViewById(R.id.tv_hj);
            sumText.setText("¥"
                    + ProductPriceHelper.formatNumber(order.totalAmount + "", ProductPriceHelper.getAmountScale(), true));
            discountText = (TextView) footer.findViewById(R.id.tv_dis);
            discountText.setText("¥"
                    + ProductPriceHelper.formatNumber(order.totalAmount - order.orderAmount + "", ProductPriceHelper.getAmountScale(), true));

            // The record row and its click listener appear only for status 3 or 4.
            if("3".equals(order.status)||"4".equals(order.status)){
                footer.findViewById(R.id.fahuojiluLL).setVisibility(View.VISIBLE);
                footer.findViewById(R.id.fahuojiluTv).setOnClickListener(new OpenFaHuoListClickListener(this));
            }else
                footer.findViewById(R.id.fahuojiluLL).setVisibility(View.GONE);

            // The evaluation row and its listener appear only when the order carries an
            // evaluation.
            if(order.evaluation!=null){
                footer.findViewById(R.id.qspjll).setVisibility(View.VISIBLE);
                footer.findViewById(R.id.qspjTv).setOnClickListener(new OpenPingJiaClickListener(this));

            }
            else footer.findViewById(R.id.qspjll).setVisibility(View.GONE);

            //--底部审批&操作日志View
            for (int i = 0; i < order.exeLogs.size(); i++) {
                CustomOperationView customOperation =  new CustomOperationView(mContext);
                customOperation.setExeLogs(order.exeLogs, i);
                spll.addView( customOperation, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            View spll_line = footer.findViewById(R.id.llSPLabel);
            // The section label hides only when there are no logs and no approvers at all.
            if (order.exeLogs.size() == 0 && order.approvers.size() == 0)
                spll_line.setVisibility(View.GONE);
            else
                spll_line.setVisibility(View.VISIBLE);

            productList.addHeaderView(header);
            productList.addFooterView(footer);
            productList.setAdapter(productAdapter);
            // A confirm screen shows the bottom action bar, and footer dividers are turned off
            // there.
            if (isConfirmOrder) {
                productList.setFooterDividersEnabled(false);
            } else {
                productList.setFooterDividersEnabled(true);
            }
            bottomLayout = (LinearLayout) findViewById(R.id.order_detail_bottom_ll);
            cancelButton = findViewById(R.id.order_detail_cancle_btn);
            okButton = findViewById(R.id.order_detail_ok_btn);
            // 确认提示
            if (!"0".equals(order.status) || !order.canConfirm || !isConfirmOrder) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }

            // The approver row shows for status 0 or 2 with at least one approver. Status 2 uses
            // tip4; status 0 uses tip2 for a single approver, and for several picks tip5 when
            // approveMode is "1" and tip3 otherwise. Every tip names the first approver.
            if (order.approvers.size() > 0
                    && (("0".equals(order.status) || "2".equals(order.status)))) {
                String tip = "";
                if ("2".equals(order.status)) {
                	tip = String.format(getString(R.string.approvel_tip4),
                            order.approvers.get(0).name);
                	((TextView) footer
                            .findViewById(R.id.view_approve_detail)).setText(getString(R.string.view_person_detail2));
                } else {
                    ((TextView) footer
                            .findViewById(R.id.view_approve_detail)).setText(
                                    getString(R.string.view_person_detail));
                    if (order.approvers.size() == 1) {
                        tip = String.format(getString(R.string.approvel_tip2),
                                order.approvers.get(0).name);
                    } else {
                        if ("1".equals(order.approveMode)) {
                            tip = String.format(
                                    getString(R.string.approvel_tip5),
                                    order.approvers.get(0).name);
                        } else {
                            tip = String.format(getString(R.string.approvel_tip3),
                                    order.approvers.get(0).name);
                        }
                    }
                }
                ((TextView) footer.findViewById(R.id.approver_tip)).setText(tip);
                // The detail link opens through OrderDetailActionClickListener, which is
                // constructed with this activity.
                footer.findViewById(R.id.view_approve_detail).setOnClickListener(
                        new OrderDetailActionClickListener(this));
                footer.findViewById(R.id.rlApprover).setVisibility(View.VISIBLE);
            } else {
                footer.findViewById(R.id.rlApprover).setVisibility(View.GONE);
            }

            // Receipt views are captured once here; the code after the guard reads them on every
            // call, so they must have been found on the first build.
            receiptLayout = footer.findViewById(R.id.llsk);
            receiptLayout.setVisibility(View.GONE);
            receiptDetailLayout = footer.findViewById(R.id.llskmx);
            receiptButton = (Button) footer.findViewById(R.id.btnSK);
            unreceivedText = (TextView) footer.findViewById(R.id.tvDSK);
            receivedText = (TextView) footer.findViewById(R.id.tvYSK);
        }
        // Runs on every call. The unreceived amount is clamped at 0: order 100 with 130 received
        // shows 0 and hides the receipt button; order 100 with 40 received shows 60, keeps the
        // button, and shows the detail link because something was received.
        receivedText.setText("¥" + ProductPriceHelper.formatNumber(order.receivedAmount + "", ProductPriceHelper.getAmountScale(), true));
        unreceivedText.setText("¥" + ProductPriceHelper.formatNumber(
                (order.orderAmount - order.receivedAmount > 0 ? order.orderAmount - order.receivedAmount : 0) + "", ProductPriceHelper.getAmountScale(), true));
        if (order.orderAmount - order.receivedAmount <= 0) {
            receiptButton.setVisibility(View.GONE);
        } else {
            receiptButton.setVisibility(View.VISIBLE);
            if (order.receivedAmount == 0) {
                receiptDetailLayout.setVisibility(View.GONE);
            } else {
                receiptDetailLayout.setVisibility(View.VISIBLE);
            }
        }
        receivedText.setText("¥" + ProductPriceHelper.formatNumber(order.receivedAmount + "", ProductPriceHelper.getAmountScale(), true));
        unreceivedText.setText("¥" + ProductPriceHelper.formatNumber(
                (order.orderAmount - order.receivedAmount > 0 ? order.orderAmount - order.receivedAmount : 0) + "", ProductPriceHelper.getAmountScale(), true));
        if (order.orderAmount - order.receivedAmount <= 0) {
            receiptButton.setVisibility(View.GONE);
        } else {
            receiptButton.setVisibility(View.VISIBLE);
            if (order.receivedAmount == 0) {
                receiptDetailLayout.setVisibility(View.GONE);
            } else {
                receiptDetailLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends a ConfirmOrderRequest with passRemark as its remark and the same amounts, products and
     * requestUuid as submitConfirm.
     */
    final void submitPass(OrderInfo order) {
    	showProgressDialog("");
    	ConfirmOrderRequest passRequest = new ConfirmOrderRequest(auth_code, order.id, order.passRemark,
                String.valueOf(order.orderAmount), String.valueOf(order.totalAmount), order.products, requestUuid);
        new OrderReportThread(handler, passRequest).start();
    }

    /**
     * Builds the popup once and caches it, so its items reflect order as it was at the first open.
     * Width is two fifths of the screen with integer division first: 1080 px gives 1080/5*2 = 432.
     */
    private void showMenuPopup() {
        if (menuPopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.cm_popup_list, null);
            ListView cm_lvPopup = (ListView) v.findViewById(R.id.cm_lvPopup);
            menuPopup = new PopupWindow(v, GlobalSettings.getInstance().getScreenWidth() / 5 * 2,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            ArrayList<String> menus = new ArrayList<String>();
            menus.add(getString(R.string.copy));
            // Copy is always first. A returned order with back-confirm allowed adds only
            // reconfirm; otherwise modify needs creator or modify-verify plus canModify, and
            // delete needs the creator plus canDelete.
            if (order.returned && OrderConfig.getInstance(mContext).canBackConfirmOrder()) {// 退回订单并且允许重新确认订单
                menus.add(getString(R.string.reconfirm_order));
            } else {
            	if ((LoginConfig.getInstance().getPersonUserId(mContext).equals(order.creatorId + "") || OrderConfig
                        .getInstance(mContext).isModifyVerify()) && order.canModify)// 修改
                    menus.add(getString(R.string.modify));
                if (LoginConfig.getInstance().getPersonUserId(mContext).equals(order.creatorId + "")
                        && order.canDelete)// 删除
                    menus.add(getString(R.string.deletes));
            }

            PopupItemAdapter popupItemAdapter = new PopupItemAdapter(this, menus, false, "");
            cm_lvPopup.setAdapter(popupItemAdapter);
            cm_lvPopup.setBackgroundResource(R.drawable.popup_bg_right);

            menuPopup.setFocusable(true);
            menuPopup.setOutsideTouchable(true);
            // A background drawable together with focusable and outside-touchable lets a tap
            // outside close the popup on older Android versions.
            menuPopup.setBackgroundDrawable(new BitmapDrawable());

            cm_lvPopup.setOnItemClickListener(new OrderDetailMenuItemListener(this,
                   popupItemAdapter, cm_lvPopup));
        }
        // Anchored under rightTopText, shifted 110dp left and 10dp up.
        menuPopup.showAsDropDown(rightTopText, -StringUtils.dipToPx(this, 110), -StringUtils.dipToPx(this, 10));
    }

    /**
     * Sends a BackVerifyOrderRequest with order.rejectRemark and requestUuid on a worker thread
     * that reports to handler.
     */
    final void submitReject(OrderInfo order) {
    	showProgressDialog("");
    	BackVerifyOrderRequest bvRequest = new BackVerifyOrderRequest(auth_code, order.id,
                order.rejectRemark, requestUuid);
        new OrderReportThread(handler, bvRequest).start();
    }

    /**
     * Built once; the adapter is bound to order.approvers at the first show and later opens reuse
     * it. The popup slides in from the bottom of the window's decor view.
     */
    final void showApprovePopup() {
        if (approvePopup == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.approve_popup_list, null);
            ListView cm_lvPopup = (ListView) v.findViewById(R.id.cm_lvPopup);
            ((TextView) v.findViewById(R.id.tvCancel))
                    .setOnClickListener(new OrderDetailEditClickListener(this));
            approvePopup = new SlidePopup(mContext, v, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, SlidePopup.AnimType.TYPE_BOTTOM);
            ApprovePersonAdapter adapter = new ApprovePersonAdapter(this, order.approvers);
            cm_lvPopup.setAdapter(adapter);
        }
        approvePopup.showAt(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Needs initViews to have run first, since leftImage, both buttons and the receipt views are
     * assigned there; otherwise these calls throw NullPointerException.
     */
    final void bindClickListeners() {
        leftImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        receiptButton.setOnClickListener(this);
        receiptDetailLayout.setOnClickListener(this);
    }

    /**
     * Prepares the cart for editing this order: passes the order and its id with modify set to
     * true, rewrites the cart cache for the chosen table, then opens OrderCartActivity. It differs
     * from openCopyCart only in these three extras.
     */
    final void openModifyCart() {
        Intent intent = new Intent(mContext, OrderCartActivity.class);

        intent.putExtra("order", order);
        intent.putExtra("orderId", order.id);
        intent.putExtra("modify", true);

        boolean mIsSeniorVisit = false;
        // A seniorVisitId extra selects the order_sv_cache table and forwards the visit id plus
        // the customer id, name and approval status; otherwise order_cache is used.
        if(getIntent().hasExtra("seniorVisitId")){
        	mIsSeniorVisit=true;
        	intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
        	intent.putExtra("isSeniorVisit", true);
        	intent.putExtra("cmId", order.customerId);
        	intent.putExtra("cmName", order.customerName);
        	intent.putExtra("approval_status", order.customerApprovalStatus);
        }
        intent.putExtra("isShowHistoryDialog", false);
        String dbName=mIsSeniorVisit?"order_sv_cache":"order_cache";

        CustomerInfo mCustom=new CustomerInfo();
        mCustom.id=order.customerId;
        mCustom.name=order.customerName;
        mCustom.approvalStatus=order.customerApprovalStatus;
        // Code and address come from the offline customer store and fall back to empty strings
        // when the customer is not cached there.
        CustomerInfo customerInfo=OfflineDataManager.getInstance(mContext).getCustomer(mCustom.id);
        mCustom.code=customerInfo==null?"":customerInfo.code;
        mCustom.address=customerInfo==null?"":customerInfo.address;

        // The customer and product caches for this table are deleted before saving, so the cart
        // holds only this order's customer and products. The promotion clears below take no table
        // name.
        JxcCacheManager.getInstance(mContext).deleteCmCache(dbName);
        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(dbName);
        JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(mCustom,dbName));
        for (ProductInfo p : order.products) {
        	p.setCacheTable(dbName);
            JxcCacheManager.getInstance(mContext).savePdCache(p);
        }

        JxcCacheManager.getInstance(mContext).clearPromotions();
        JxcCacheManager.getInstance(mContext).clearPromotionPds();
        ProductValidity pd;
        for (int i = 0; i < order.promotions.size(); i++) {
            pd = order.promotions.get(i);
            // Promotion products are saved only when savePromotion returns true, but a cart item
            // for the group is written either way, using the group count and the unit_zu string as
            // both unit and base unit.
            if(JxcCacheManager.getInstance(mContext).savePromotion(pd))
            	JxcCacheManager.getInstance(mContext).savePromotionPds(pd.products);
            CartItem item = new CartItem();
            item.setProductId(pd.getId());
            item.setName(pd.getName());
            item.setCount(pd.count);
            item.setUnit(getString(R.string.unit_zu));
            item.setBaseUnit(getString(R.string.unit_zu));
            item.setPromotion(true);
            item.setCacheTable(dbName);
            JxcCacheManager.getInstance(mContext).saveCartItem(item);
        }

        // Stores shSetting under order_sh followed by the current user id.
        AppHelper.saveString(mContext, "order_sh" + LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance())
                , order.shSetting);
        startActivity(intent);
    }

    /**
     * Seeds the same customer, product and promotion caches as openModifyCart, but starts the cart
     * without the order, orderId or modify extras.
     */
    final void openCopyCart() {
        Intent intent = new Intent(mContext, OrderCartActivity.class);
        boolean mIsSeniorVisit = false;
        if(getIntent().hasExtra("seniorVisitId")){
        	mIsSeniorVisit=true;
        	intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
        	intent.putExtra("isSeniorVisit", true);
        	intent.putExtra("cmId", order.customerId);
        	intent.putExtra("cmName", order.customerName);
        	intent.putExtra("approval_status", order.customerApprovalStatus);
        }
        intent.putExtra("isShowHistoryDialog", false);
        String dbName=mIsSeniorVisit?"order_sv_cache":"order_cache";

        CustomerInfo mCustom=new CustomerInfo();
        mCustom.id=order.customerId;
        mCustom.name=order.customerName;
        mCustom.approvalStatus=order.customerApprovalStatus;
        CustomerInfo customerInfo=OfflineDataManager.getInstance(mContext).getCustomer(mCustom.id);
        mCustom.code=customerInfo==null?"":customerInfo.code;
        mCustom.address=customerInfo==null?"":customerInfo.address;

        JxcCacheManager.getInstance(mContext).deleteCmCache(dbName);
        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(dbName);
        JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(mCustom,dbName));
        for (ProductInfo p : order.products) {
        	p.setCacheTable(dbName);
            JxcCacheManager.getInstance(mContext).savePdCache(p);
        }
        JxcCacheManager.getInstance(mContext).clearPromotions();
        JxcCacheManager.getInstance(mContext).clearPromotionPds();
        for (int i = 0; i < order.promotions.size(); i++) {
            ProductValidity pd = order.promotions.get(i);
            if(JxcCacheManager.getInstance(mContext).savePromotion(pd))
            	JxcCacheManager.getInstance(mContext).savePromotionPds(pd.products);
            CartItem item = new CartItem();
            item.setProductId(pd.getId());
            item.setName(pd.getName());
            item.setCount(pd.count);
            item.setUnit(getString(R.string.unit_zu));
            item.setBaseUnit(getString(R.string.unit_zu));
            item.setPromotion(true);
            item.setCacheTable(dbName);
            JxcCacheManager.getInstance(mContext).saveCartItem(item);
        }
        AppHelper.saveString(mContext, "order_sh" + LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance())
                , order.shSetting);
        startActivity(intent);
    }

    private TextView customerNameText, orderCodeText, typeText;
    private TextView statusText, dateText;
    private LinearLayout supplierLayout, dateLayout;
    private TextView supplierText, storehouseText;

    private LinearLayout remarkLayout;
    private TextView remarkText, creditLineText, outNoText, orderTypeText;
    private boolean showCopy = true;
    private LinearLayout creditLineLayout, outNoLayout, orderTypeLayout;
    private ImagePreview picPreview;

    private LinearLayout picLayout;
    private LinearLayout contentLayout;
    private TextView rightTopText;
    private TextView printText;

    /**
     * Opens the print preview with function type XSDD and the whole order as the data extra.
     */
    private void openPrintPreview() {
        Intent intent = new Intent(mContext, PrintPreviewActivity.class);
        intent.putExtra("function_type", "XSDD");
        intent.putExtra("data", order);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_topbar_img_left:
                back();
                break;
            case R.id.order_topbar_tv_right:
                // Same condition as in initViews: when it holds the dot icon was shown and the
                // menu opens; otherwise the copy text was shown and the order is copied straight
                // into the cart.
                if (("0".equals(order.status) || "2".equals(order.status))
                        && (LoginConfig.getInstance().getPersonUserId(mContext)
                                .equals(order.creatorId + "") || OrderConfig
                                .getInstance(mContext).isModifyVerify())
                        && (order.canModify || order.canDelete)
                        || (order.returned && OrderConfig
                                .getInstance(mContext).canBackConfirmOrder()))// 退回订单并且允许重新确认订单
                    showMenuPopup();
                else {
                    openCopyCart();
                }
                break;
            case R.id.order_detail_cancle_btn:
                cancelDialog.show();
                break;
            case R.id.order_detail_ok_btn:
                passDialog.show();
                break;
            // Pays the outstanding amount, order minus received (100 − 40 = 60), with a fixed bill
            // type; the payment screen is told to finish this activity and OrderListActivity, and
            // is started with request code 100.
            case R.id.btnSK:
                Intent skIntent = new Intent(mContext, PayActivity.class);
                PayConfig param = new PayConfig();
                param.billId = order.id;
                param.amount = order.orderAmount - order.receivedAmount;
                param.billType = "4795907254356105227";
                param.finishActivities.add(getClass());
                param.finishActivities.add(OrderListActivity.class);
                skIntent.putExtra("payParam", param);
                startActivityForResult(skIntent, 100);
                break;
            case R.id.llskmx:
                Intent myIntent = new Intent(mContext, PayListActivity.class);
                myIntent.putExtra("orderId", order.id);
                startActivity(myIntent);
                break;
            case R.id.print_preview_iv:
                openPrintPreview();
                break;
            // The ConfirmDialog built in onCreate carries the order_get_failed message; its button
            // closes it and leaves the screen.
            case R.id.button3:
                confirmDialog.dismiss();
                back();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_layout_detail);
        OrderConfig.getInstance(mContext).syncPermissions();
        initIntentAndDialogs();
        initHandler();
        confirmDialog = new ConfirmDialog(OrderDetailActivity.this, getString(R.string.res_msg_tip),
                getString(R.string.order_get_failed), ConfirmDialog.DEFAULT_TYPE, this);
        detailRequest.orderNo = orderNo;
        detailRequest.orderId = orderId;
        detailRequest.menuId = menuId;
        CustomerLoader.load(mContext, true, false, new OrderDetailCustomerListener(this));

        EventCenter.getInstance().addObserver(this);
    }

    @Override
    public void refreshActivity(EventCenter.EventMessage msg) {
        refreshed = true;
        loadDetail(detailRequest);
    }
}
