/*
 * Shows one car-sales bill and lets the user pay, print, void or copy it. onCreate reads the bill
 * id and hands off to CustomerLoader with a callback. loadBillDetail sends a single-order request
 * on a background RequestThread, whose results come back through uiHandler. bindBillData fills the
 * header text, amounts, four product lists and status controls from the shared billData field, and
 * onClick routes taps to the payment list, report page, print preview, void dialog or copy.
 * copyBillToCache rewrites the bill into four local cache keys before opening the fill-in screen,
 * and isModified decides whether leaving returns RESULT_OK.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.print.PrintPreviewActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.RecordDetailAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.chexiao.model.ChexiaoOrder;
import com.wellavan.lightapp.chexiao.request.RequestThread;
import com.wellavan.lightapp.chexiao.response.VoidSaleOrderResponse;
import com.wellavan.lightapp.chexiao.response.SaleOrderDetailResponse;
import com.wellavan.lightapp.chexiao.response.SingleSalesOrderRequest;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.ProductPageType;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.cordova.WqCordovaActivity;
import org.apache.cordova.util.Util;

/**
 * Acts as its own click listener; onClick dispatches on the clicked view's id, so every clickable
 * control handled here must carry one of the ids listed there.
 */
public class XiaoShouDanDetailActy extends WqBaseActivity implements View.OnClickListener {

    /**
     * Looked up again with findViewById on every bindBillData call, so it is only set after the
     * first bind.
     */
    TextView checkStateView;// 单据状态标签
    View footerView;
    View toPayView;

    LinearLayout goodsLayout;
    ListViewInScroller goodsListView;
    LinearLayout giftLayout;
    ListViewInScroller giftListView;
    LinearLayout returnLayout;
    ListViewInScroller returnListView;
    LinearLayout exchangeLayout;
    ListViewInScroller exchangeListView;
    View goodsTopLine, giftTopLine, returnTopLine;

    TextView customerNameView, contactView, submitTimeView, carNoView,
            submitterView, remarkView, goodsTitleView, goodsCountView,
            giftTitleView, giftCountView;

    TextView returnTitleView, returnCountView, exchangeTitleView,
            exchangeCountView, debtAmountView, receivableView, discountAmountView, paidView,
            unpaidView;

    LinearLayout payLayout;// 收款
    TitleBar titleBar;

    String requestId = UUID.randomUUID().toString();

    /**
     * Read by bindBillData, the report, print and copy paths; only bindBillData checks it for
     * null, so the others rely on it having been set before they run.
     */
    ChexiaoOrder billData;
    VoidSaleOrderResponse resultResponse;
    SaleOrderDetailResponse detailResponse;

    /**
     * Cleared and refilled from billData on each bind; the adapters are built over these same list
     * instances.
     */
    private List<ProductInfo> goodsItems = new ArrayList<ProductInfo>();// 第一次请求详情之后赋值
    private List<ProductInfo> giftItems = new ArrayList<ProductInfo>();
    private List<ProductInfo> returnItems = new ArrayList<ProductInfo>();
    private List<ProductInfo> exchangeItems = new ArrayList<ProductInfo>();
    /**
     * Read by both exit paths (title-bar back button and hardware back key), which then return
     * RESULT_OK with an isModify extra.
     */
    boolean isModified = false;// 表示标识销售单是否有更新
    boolean isShowCopy = false;// 是否显示复制按钮

    /**
     * Created with this activity and handed to RequestThread, so request results are handled on
     * the UI thread.
     */
    public Handler uiHandler = new XiaoShouDanDetailHandler(this);

    /**
     * Starts empty; onCreate finishes the activity when the intent supplies no id.
     */
    private String billId = "";

    /**
     * Sends the bill id as the only query condition together with the login token; each call
     * starts a new thread, and onActivityResult calls it again after the report page returns.
     */
    final void loadBillDetail() {
        String token = LoginConfig.getInstance().getToken(mContext);
        HashMap<String, String> conditions = new HashMap<String, String>();
        conditions.put("conditions.id", billId);

        SingleSalesOrderRequest request = new SingleSalesOrderRequest(token, conditions);

        // 开启子线程发消息
        new RequestThread(uiHandler, request).start();
    }

    /**
     * Does nothing when billData is null; otherwise every section is re-bound from scratch, so it
     * can be called again after a reload.
     */
    final void bindBillData() {
        if (billData != null) {
            // 客户名称
            if (!TextUtils.isEmpty(billData.customerName)) {
                // Each header field follows the same rule: shown with its value when non-empty,
                // hidden with GONE otherwise.
                customerNameView.setText(billData.customerName);
                customerNameView.setVisibility(View.VISIBLE);
            } else {
                customerNameView.setVisibility(View.GONE);
            }

            // 理由
            if (!TextUtils.isEmpty(billData.reason)) {
                contactView.setVisibility(View.VISIBLE);
                contactView.setText(billData.reason);
            } else {
                contactView.setVisibility(View.GONE);
            }

            // 提交时间
            if (!TextUtils.isEmpty(billData.submitTime)) {
                submitTimeView.setVisibility(View.VISIBLE);
                // The server time is parsed with seconds and re-formatted without them, so only
                // minutes are displayed after the label.
                submitTimeView
                        .setText(getString(R.string.submit_time_2)
                                + KaoqinUtils
                                .formatDate(
                                        KaoqinUtils
                                                .parseDate(
                                                        billData.submitTime,
                                                        "yyyy-MM-dd HH:mm:ss"),
                                        "yyyy-MM-dd HH:mm"));
            } else {
                submitTimeView.setVisibility(View.GONE);
            }

            // 车牌号码
            if (!TextUtils.isEmpty(billData.carNo)) {
                carNoView.setVisibility(View.VISIBLE);
                carNoView.setText(getString(R.string.car_no_1) + billData.carNo);
            } else {
                carNoView.setVisibility(View.GONE);
            }

            // 提交人
            if (!TextUtils.isEmpty(billData.submitName)) {
                submitterView.setVisibility(View.VISIBLE);
                submitterView.setText(getString(R.string.submitter_2)
                        + billData.submitName);
            } else {
                submitterView.setVisibility(View.GONE);
            }

            // 备注
            if (!TextUtils.isEmpty(billData.remark)) {
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setText(getString(R.string.remark_1)
                        + billData.remark);
            } else {
                remarkView.setVisibility(View.GONE);
            }

            // 应收综合
            try {
                // Each amount falls back to "0.00" both when the field is empty and when
                // formatting throws NumberFormatException; otherwise it is formatted to the
                // configured maximum decimal length.
                receivableView
                        .setText(getString(R.string.currency_symbol)
                                + (TextUtils.isEmpty(billData.dealAmount) ? "0.00"
                                : ProductPriceHelper
                                .formatNumberFixed(
                                        billData.dealAmount,
                                        ProductPriceHelper
                                                .getAmountDecimalMaxLength(),
                                        true)));
            } catch (NumberFormatException e) {
                receivableView.setText(getString(R.string.currency_symbol)
                        + "0.00");
                e.printStackTrace();
            }

            // 已收综合
            try {
                paidView.setText(getString(R.string.currency_symbol)
                        + (TextUtils.isEmpty(billData.receiveAmount) ? "0.00"
                        : ProductPriceHelper
                        .formatNumberFixed(
                                billData.receiveAmount,
                                ProductPriceHelper
                                        .getAmountDecimalMaxLength(),
                                true)));
            } catch (NumberFormatException e) {
                paidView.setText(getString(R.string.currency_symbol) + "0.00");
                e.printStackTrace();
            }

            // 未收综合
            try {
                // The unpaid figure is read from billData.department.
                unpaidView.setText(getString(R.string.currency_symbol)
                        + (TextUtils.isEmpty(billData.department) ? "0.00"
                        : ProductPriceHelper
                        .formatNumberFixed(
                                billData.department,
                                ProductPriceHelper
                                        .getAmountDecimalMaxLength(),
                                true)));
            } catch (NumberFormatException e) {
                unpaidView.setText(getString(R.string.currency_symbol) + "0.00");
                e.printStackTrace();
            }

            // 欠款
            try {
                debtAmountView
                        .setText(getString(R.string.currency_symbol)
                                + (TextUtils.isEmpty(billData.debtAmount) ? "0.00"
                                : ProductPriceHelper
                                .formatNumberFixed(
                                        billData.debtAmount,
                                        ProductPriceHelper
                                                .getAmountDecimalMaxLength(),
                                        true)));
            } catch (NumberFormatException e) {
                debtAmountView
                        .setText(getString(R.string.currency_symbol) + "0.00");
                e.printStackTrace();
            }

            // 优惠额
            try {
                discountAmountView.setText(getString(R.string.currency_symbol)
                        + (TextUtils.isEmpty(billData.discountAmount) ? "0.00"
                        : ProductPriceHelper
                        .formatNumberFixed(
                                billData.discountAmount,
                                ProductPriceHelper
                                        .getAmountDecimalMaxLength(),
                                true)));
            } catch (NumberFormatException e) {
                discountAmountView.setText(getString(R.string.currency_symbol)
                        + "0.00");
                e.printStackTrace();
            }

            // 有欠款且不是红冲相关单据时显示收款入口
            if (StringUtils.toDouble(billData.debtAmount, 0.0) > 0
                    && "1".equals(billData.customerCode)
                    && (StringUtils.isEmpty(billData.deliveryAddress)
                    || (!"1".equals(billData.deliveryAddress) && !"2"
                    .equals(billData.deliveryAddress)))) {
                toPayView.setVisibility(View.VISIBLE);
            } else {
                toPayView.setVisibility(View.GONE);
            }

            // addAll throws on a null list, so all four billData lists must be non-null. Note the
            // mapping: returnItems takes billData.productItems and exchangeItems takes
            // billData.returnItems.
            goodsItems.clear();
            giftItems.clear();
            returnItems.clear();
            exchangeItems.clear();
            goodsItems.addAll(billData.saleProducts);
            giftItems.addAll(billData.giftItems);
            returnItems.addAll(billData.productItems);
            exchangeItems.addAll(billData.returnItems);
            if (goodsItems != null && goodsItems.size() > 0) {
                // The last adapter argument (0 to 3) tells the shared adapter which section it
                // renders; a section with no items has both its header and list set to GONE.
                RecordDetailAdapter adapter = new RecordDetailAdapter(
                        mContext, goodsItems, 0);
                goodsListView.setAdapter(adapter);
                goodsCountView.setText(String.format(
                        getString(R.string.sum_type),
                        StringUtils.getTypeCount(goodsItems)));
            } else {
                goodsLayout.setVisibility(View.GONE);
                goodsListView.setVisibility(View.GONE);
            }

            if (giftItems != null && giftItems.size() > 0) {
                RecordDetailAdapter adapter = new RecordDetailAdapter(
                        mContext, giftItems, 1);
                giftListView.setAdapter(adapter);
                giftCountView.setText(String.format(
                        getString(R.string.sum_type),
                        StringUtils.getTypeCount(giftItems)));
            } else {
                giftLayout.setVisibility(View.GONE);
                giftListView.setVisibility(View.GONE);
            }

            if (returnItems != null && returnItems.size() > 0) {
                RecordDetailAdapter adapter = new RecordDetailAdapter(
                        mContext, returnItems, 2);
                returnListView.setAdapter(adapter);
                returnCountView.setText(String.format(
                        getString(R.string.sum_type),
                        StringUtils.getTypeCount(returnItems)));
            } else {
                returnLayout.setVisibility(View.GONE);
                returnListView.setVisibility(View.GONE);
            }

            if (exchangeItems != null && exchangeItems.size() > 0) {
                RecordDetailAdapter adapter = new RecordDetailAdapter(
                        mContext, exchangeItems, 3);
                exchangeListView.setAdapter(adapter);
                exchangeCountView.setText(String.format(
                        getString(R.string.sum_type),
                        StringUtils.getTypeCount(exchangeItems)));
            } else {
                exchangeLayout.setVisibility(View.GONE);
                exchangeListView.setVisibility(View.GONE);
            }

            // Looked up here rather than in onCreate, so the status label is only usable after the
            // first bind.
            checkStateView = (TextView) findViewById(R.id.cxrxda_iv_check_state);

            // 判断是否有打印按钮
            if (TextUtils.isEmpty(billData.curDateTime) || TextUtils.isEmpty(billData.submitTime)) {
                titleBar.printPreviewIcon.setVisibility(View.GONE);
            } else {
                Date tempdate1 = KaoqinUtils.parseDate(billData.curDateTime,
                        "yyyy-MM-dd HH:mm:ss");
                Date tempdate2 = KaoqinUtils.parseDate(billData.submitTime,
                        "yyyy-MM-dd HH:mm:ss");
                if (tempdate1 == null || tempdate2 == null) {
                    titleBar.printPreviewIcon.setVisibility(View.GONE);
                } else {
                    // The 24L factor makes the day-to-millisecond product long arithmetic, so
                    // large day counts do not overflow int.
                    if (tempdate1.getTime() - tempdate2.getTime() < CarSaleHelper
                            .getCarSalePrintDay()
                            * 24L * 60L * 60L * 1000L) {
                        titleBar.printPreviewIcon.setVisibility(View.VISIBLE);
                    } else {
                        titleBar.printPreviewIcon.setVisibility(View.GONE);
                    }
                }
            }

            // The first matching branch wins: deliveryAddress is tested before customerCode, so a
            // bill with deliveryAddress "1" never reaches the customerCode "0" branch.
            if ("1".equals(billData.deliveryAddress)) {// 被红冲
                checkStateView.setText(mContext
                        .getString(R.string.beihongchong));
                checkStateView
                        .setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
                checkStateView.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
            } else if ("2".equals(billData.deliveryAddress)) {// 红冲单据
                checkStateView.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                checkStateView.setText(mContext.getString(R.string.hongchong));
                checkStateView
                        .setBackgroundResource(R.drawable.shape_rect_fc694c_radius_3dp);
                // Only this branch hides the title-bar action button.
                titleBar.actionButton.setVisibility(View.GONE);
            } else if ("0".equals(billData.customerCode)) {
                checkStateView.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);
                checkStateView.setText(mContext
                        .getString(R.string.dbd_status_3));
                checkStateView
                        .setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
                // Runs after the print check above, so it overrides any visibility that check
                // chose.
                titleBar.printPreviewIcon.setVisibility(View.GONE);
            } else {
                // In the default state, the pay layout appears only when invalidation is permitted
                // and the bill has been submitted.
                payLayout
                        .setVisibility(CarSaleHelper.canInvalidSale()
                                && billData.submitted ? View.VISIBLE
                                : View.GONE);
                checkStateView.setVisibility(View.GONE);
            }

            // 隐藏多余的分隔线
            if (goodsLayout.getVisibility() == View.VISIBLE
                    || giftLayout.getVisibility() == View.VISIBLE
                    || returnLayout.getVisibility() == View.VISIBLE) {
                returnTopLine.setVisibility(View.GONE);
            }
            if (goodsLayout.getVisibility() == View.VISIBLE
                    || giftLayout.getVisibility() == View.VISIBLE) {
                giftTopLine.setVisibility(View.GONE);
            }
            if (goodsLayout.getVisibility() == View.VISIBLE) {
                goodsTopLine.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 跳转到报表页面
     */
    private void openReportPage() {
        // Opened with request code 1000 so that onActivityResult reloads the bill when this page
        // returns.
        Intent intent = new Intent(this, WqCordovaActivity.class);
        // The page title is taken from the login menu item with this id and is only set when that
        // item exists.
        final MenuItem menuItem = LoginConfig.getInstance().menuItemsById
                .get("8906960196638578155");
        if (menuItem != null) {
            intent.putExtra("title", menuItem.name);
        }
        String url;
        // Every parameter value is passed through Uri.encode. The t parameter is the current time,
        // so each call produces a different URL. cmId carries billData.orderStatus, and billType 4
        // matches the type sent to the payment list.
        url = GlobalSettings.getBaseUrl()
                + "/app/esss/h5/v2/report.html?t="
                + (new Date()).getTime()
                + "&debt_amount="
                + Uri.encode(billData.debtAmount)
                + "&cmId="
                + Uri.encode(billData.orderStatus)
                + "&cmName="
                + Uri.encode(billData.customerName)
                + "&billId="
                + Uri.encode(billId)
                + "&billType=4&needBanlance=1";
        // Adds the app's language format to the URL before it is handed to the web activity.
        url = Util.addLanguageFormatForUrl(url);
        intent.putExtra("url", url);
        startActivityForResult(intent, 1000);
    }

    /**
     * Passes the same bill id and bill type "4" as the report page.
     */
    private void openPayList() {
        Intent intent = new Intent(mContext, CXPayListActivity.class);
        intent.putExtra("billId", billId);
        intent.putExtra("billType", "4");
        startActivity(intent);
    }

    private void openPrintPreview() {
        Intent intent = new Intent(mContext, PrintPreviewActivity.class);
        intent.putExtra("function_type", "CX");
        // putExtra only accepts this object if ChexiaoOrder is Serializable or Parcelable, so the
        // whole bill is marshalled into the intent.
        intent.putExtra("data", billData);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // After the report page closes, the progress dialog is shown and the detail is
                // requested again so payments made there are reflected.
                showProgressDialog("");
                loadBillDetail();
                break;
            case 999999:// 打印
                // The preview opens only when the returning intent exists and explicitly reports
                // isSuccess true; a missing extra counts as false.
                if (data != null
                        && data.getBooleanExtra("isSuccess", false)) {
                    openPrintPreview();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_view_sk:// 收款状态
                openPayList();
                break;
            case R.id.toPay:
                openReportPage();
                break;
            case R.id.print_preview:// 打印预览
                openPrintPreview();
                break;
            case R.id.zuofei:// 作废
                // Voiding does not happen here; the confirm dialog's listener receives this
                // activity and acts on confirmation.
                ConfirmDialog cd = new ConfirmDialog(mContext, "",
                        getString(R.string.zuofei_tips), ConfirmDialog.TYPE_CONFIRM,
                        new XiaoShouDanVoidConfirmListener(this));
                cd.setButtonText(getString(R.string.invalid_ask), R.id.button1);
                cd.show();
                break;
            case R.id.btb_ibtn_right:// the title bar's copy button (DetailViewInitCallback)
            case R.id.btb_btn_right:// 复制
                // Both copy ids fall through to a price query for the bill's orderStatus on the
                // CXXS_XS page type; the callback receives this activity and continues once prices
                // are known.
                showProgressDialog("");
                ProductPriceHelper.queryPriceByType(mContext, "1",
                        billData.orderStatus, ProductPageType.CXXS_XS,
                        new DetailVoidConfirmCallback(this));
                break;
            case R.id.btb_ib_left:
                // Mirrors the hardware back key in onKeyDown so both exits report modifications
                // the same way.
                if (isModified) {
                    Intent i = new Intent();
                    i.putExtra("isModify", true);
                    setResult(RESULT_OK, i);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chexiao_record_xs_detail_acty);

        // Permissions are loaded before any data so later checks such as
        // CarSaleHelper.canInvalidSale have their values.
        CarSaleHelper.loadPermissions();// 加载权限数据

        // ------ 获得数据 ------
        billId = (String) getIntent().getSerializableExtra("id");
        isShowCopy = getIntent().getBooleanExtra("isShowCopy", false);
        if (TextUtils.isEmpty(billId)) {
            finish();
        }

        // Further initialisation continues in DetailViewInitCallback once customers are loaded.
        CustomerLoader.load(mContext, true, false, new DetailViewInitCallback(this));

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed (returns true) and exits like the title-bar back button;
        // every other key goes to the superclass.
        boolean result = false;
        // 返回退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            result = true;
            if (isModified) {
                Intent i = new Intent();
                i.putExtra("isModify", true);
                setResult(RESULT_OK, i);
            }
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 将单据复制到本地缓存并跳转填写页面
     */
    final void copyBillToCache() {
        // A non-empty orderId selects the "_sv_" variant of all four cache keys; for example, an
        // empty orderId gives "cxxs_xs_cache" and a present one gives "cxxs_xs_sv_cache".
        boolean isFormatCopy = !StringUtils.isEmpty(billData.orderId);
        String XS_CACHE_KEY = "";
        if (isFormatCopy) {
            XS_CACHE_KEY = "cxxs_xs_sv_cache";
        } else {
            XS_CACHE_KEY = "cxxs_xs_cache";
        }

        String HH_CACHE_KEY = "";
        if (isFormatCopy) {
            HH_CACHE_KEY = "cxxs_hh_sv_cache";
        } else {
            HH_CACHE_KEY = "cxxs_hh_cache";
        }

        String TH_CACHE_KEY = "";
        if (isFormatCopy) {
            TH_CACHE_KEY = "cxxs_th_sv_cache";
        } else {
            TH_CACHE_KEY = "cxxs_th_cache";
        }

        String DHH_CACHE_KEY = "";
        if (isFormatCopy) {
            DHH_CACHE_KEY = "cxxs_dhh_sv_cache";
        } else {
            DHH_CACHE_KEY = "cxxs_dhh_cache";
        }

        // 清除原有数据
        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
                XS_CACHE_KEY);
        JxcCacheManager.getInstance(mContext).deleteCmCache(XS_CACHE_KEY);
        JxcCacheManager.getInstance(mContext).deletePdCachesBySql(ProductPriceHelper.getGiftKey(XS_CACHE_KEY));
        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
                HH_CACHE_KEY);
        JxcCacheManager.getInstance(mContext).deleteCmCache(HH_CACHE_KEY);
        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
                TH_CACHE_KEY);
        JxcCacheManager.getInstance(mContext).deleteCmCache(TH_CACHE_KEY);
        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(
                DHH_CACHE_KEY);
        JxcCacheManager.getInstance(mContext).deleteCmCache(DHH_CACHE_KEY);

        // 校验库存
        List<ProductInfo> checkList = new ArrayList<ProductInfo>();
        checkList.addAll(billData.saleProducts);
        checkList.addAll(billData.productItems);
        checkList.addAll(billData.returnItems);
        if (checkList.size() > 0) {
            ListState result = ProductPriceHelper.checkStoreCount(checkList,
                    null);
            if (!result.checked) {
                // The failure message is shown only when the result marks it visible and its text
                // is non-empty; the method returns either way.
                if (result.visible && !StringUtils.isEmpty(result.text)) {
                    showToast(result.text);
                }
                return;
            }
        }

        // 更新商品的缓存标识和复制时间
        for (ProductInfo item : billData.saleProducts) {
            item.setCacheKey(XS_CACHE_KEY);
            item.setCopyTime(System.currentTimeMillis());
        }
        for (ProductInfo item : billData.productItems) {
            item.setCacheKey(HH_CACHE_KEY);
            item.setCopyTime(System.currentTimeMillis());
        }
        for (ProductInfo item : billData.giftItems) {
            item.setCacheKey(TH_CACHE_KEY);
            item.setCopyTime(System.currentTimeMillis());
        }
        for (ProductInfo item : billData.returnItems) {
            item.setCacheKey(DHH_CACHE_KEY);
            item.setCopyTime(System.currentTimeMillis());
        }

        // 按照策略分类统计
        Map<String, CartItem> cartItems = new LinkedHashMap<String, CartItem>();
        for (ProductInfo item : billData.saleProducts) {
            if (StringUtils.isEmpty(item.getPromotionId())
                    || "-1".equals(item.getPromotionId())) {
                JxcCacheManager.getInstance(mContext).insertPdCache(item);
                continue;
            }
            if (!cartItems.containsKey(item.getPromotionId())) {
                cartItems.put(item.getPromotionId(), (CartItem) item);
            }
        }
        // 生成策略及缓存记录
        boolean isAlert = false;
        Set<String> keys = cartItems.keySet();
        // Promoted sale items are not cached themselves; each promotion found locally is replaced
        // by one group record under the sale key.
        for (String key : keys) {
            ProductValidity promotionCache = JxcCacheManager.getInstance(mContext)
                    .loadPromotion(key);
            CartItem cartItem = cartItems.get(key);
            if (promotionCache != null) {
                double pdCount = 0;
                Iterator<ProductCacheDetail> jtr = promotionCache.batches.iterator();
                while (jtr.hasNext()) {
                    ProductCacheDetail item = jtr.next();
                    // The group count is the representative item's count divided by the matching
                    // batch's group quantity (default 1.0); for example, count "6" with group
                    // quantity "3" gives 2. If no batch matches, the count stays 0.
                    if (item.getProductId().equals(cartItem.getProductId())) {
                        pdCount = StringUtils.toDouble(cartItem.getCount(),
                                0.0) / StringUtils.toDouble(item.getGroupQuantity(), 1.0);
                        break;
                    }
                }
                CartItem item = new CartItem();
                item.setPromotionId(promotionCache.getId());
                item.setPromotionName(promotionCache.getName());
                item.setCount(pdCount);
                item.setUnit(getString(R.string.unit_zu));
                item.setBaseUnit(getString(R.string.unit_zu));
                item.setGroup(true);
                item.setCacheKey(XS_CACHE_KEY);
                JxcCacheManager.getInstance(mContext).insertPdCache(item);
            } else {
                // A promotion missing from the local cache is skipped; the tip is shown once after
                // the loop, however many promotions were missing.
                isAlert = true;
            }
        }
        if (isAlert) {
            this.showToast(getString(R.string.copy_tip));
        }

        // 换货
        for (ProductInfo item : billData.productItems) {
            JxcCacheManager.getInstance(mContext).insertPdCache(item);
        }

        // 赠品
        for (ProductInfo item : billData.giftItems) {
            JxcCacheManager.getInstance(mContext).insertPdCache(item);
        }

        // 取货
        for (ProductInfo item : billData.returnItems) {
            JxcCacheManager.getInstance(mContext).insertPdCache(item);
        }

        // 添加CM
        CustomerInfo customer = new CustomerInfo();
        customer.id = billData.orderStatus;
        customer.name = billData.customerName;
        customer.approvalStatus = billData.remark;
        JxcCacheManager.getInstance(mContext).saveCmCache(
                JxcCacheManager.getInstance(mContext).toCmCache(
                        customer, XS_CACHE_KEY));
        // 添加CM
        JxcCacheManager.getInstance(mContext).saveCmCache(
                JxcCacheManager.getInstance(mContext).toCmCache(
                        customer, HH_CACHE_KEY));
        // 添加CM
        JxcCacheManager.getInstance(mContext).saveCmCache(
                JxcCacheManager.getInstance(mContext).toCmCache(
                        customer, TH_CACHE_KEY));
        // 添加CM
        JxcCacheManager.getInstance(mContext).saveCmCache(
                JxcCacheManager.getInstance(mContext).toCmCache(
                        customer, DHH_CACHE_KEY));

        // 跳转填写
        Intent intent = new Intent(mContext,
                XiaoShouDanTianXieActivity.class);
        // isSeniorVisit mirrors the key choice above, and showing the cache alert is switched off
        // because the caches were just written.
        intent.putExtra("isSeniorVisit", isFormatCopy);
        intent.putExtra("isShowCacheAlert", false);
        intent.putExtra("seniorVisitId", billData.orderId);
        intent.putExtra("cmId", billData.orderStatus);
        intent.putExtra("cmName", billData.customerName);
        intent.putExtra("approval_status", billData.remark);
        startActivity(intent);
    }
}
