/*
 * Entry screen that decides where a distribution-side suggested order starts. onCreate requests
 * purchase order info and submits a store visit, and each reply in handleMessage triggers the next
 * request or screen. A confirmed visit queries the customer's orders for today. If there are none,
 * suggested products are fetched, and a non-empty list opens suggestion selection while anything
 * else opens the order cart. An unconfirmed visit hands over to JianYiDingDanFenXiaoActivity, and
 * failures show a message and close the screen.
 */
package com.wellavan.lightapp.dms.jianyidingdan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.order.DMSOrderCartActivity;
import com.wellavan.lightapp.dms.order.model.OrderQueryParams;
import com.wellavan.lightapp.dms.order.request.OrderReportThread;
import com.wellavan.lightapp.dms.order.request.command.OrderListResponse;
import com.wellavan.lightapp.dms.order.request.command.PurchaseQueryRequest;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.ProductSelectSugActivity;
import com.wellavan.lightapp.product.request.ProductRequestThread;
import com.wellavan.lightapp.product.request.api.MakeSuggestOrderRequest;
import com.wellavan.lightapp.product.request.api.MakeSuggestOrderResponse;
import com.wellavan.lightapp.store.upload.StoreReportThread;
import com.wellavan.lightapp.store.response.BooleanResponse;
import com.wellavan.lightapp.store.upload.api.StoreVisitRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JianYiDingDanFenXiaoInitActivity extends WqBaseActivity {
    
    /**
     * Starts empty and is replaced in onCreate by the cmId extra.
     */
    private String cmId = "";

    private void openFenXiaoActivity(){
        Intent intent = new Intent(mContext, JianYiDingDanFenXiaoActivity.class);
        // All extras of the launching intent are forwarded unchanged.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish(false);
    }

    private void openSugSelect(){
        //进入建议商品选择界面
        Intent intent = new Intent(mContext, ProductSelectSugActivity.class);
        // cmId is put first, then the incoming extras may replace it, and type "fenxiao" is set
        // last so it always wins.
        intent.putExtra("cmId", cmId);
        intent.putExtras(getIntent());
        intent.putExtra("type", "fenxiao");
        startActivity(intent);
        finish(false);
    }

    private void openOrderCart(){
        // Resets the dms_order_sv_cache entries to just this customer before opening the cart in
        // product-selection mode.
        CustomerInfo customer = OfflineDataManager.getInstance(mContext).getCustomer(cmId);
        JxcCacheManager.getInstance(mContext).deleteCmCache("dms_order_sv_cache");
        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer("dms_order_sv_cache");
        JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(customer, "dms_order_sv_cache"));
        Intent intent = new Intent(mContext, DMSOrderCartActivity.class);
        intent.putExtra("menuId", "6908419048490242210");
        intent.putExtra("menuIdPic", "6419676605131294642");
        intent.putExtra("isSeniorVisit", true);
        intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
        intent.putExtra("isFromSug", true);
        intent.putExtra("toSelectProduct", true);
        intent.putExtra("title", getString(R.string.order_summary));
        startActivity(intent);
        finish(false);
    }
    
    private void submitStoreVisit(){
        showProgressDialog("");
        // The visit is tied to the seniorVisitId extra, and its reply drives the 1024 case.
        StoreVisitRequest request = new StoreVisitRequest(auth_code, cmId, getIntent().getStringExtra("seniorVisitId"));
        StoreReportThread thread = new StoreReportThread(mHandler, request);
        thread.start();
    }

    /**
     * 查询客户当天的订单
     */
    private void queryOrders(){
        showProgressDialog("");
        OrderQueryParams param = new OrderQueryParams();
        param.menuId = "6908419048490242210";
        param.cmId = cmId;
        param.queryType = "1";
        // Start and end date are the same yyyy-MM-dd string for the current day in the default
        // locale, so the query covers only today.
        param.startDate = param.endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        PurchaseQueryRequest request = new PurchaseQueryRequest(auth_code, param);
        OrderReportThread thread = new OrderReportThread(mHandler, request);
        thread.start();
    }
    
    /**
     * 请求零售商建议订单商品
     */
    private void loadProducts(){
        showProgressDialog("");
        MakeSuggestOrderRequest request = new MakeSuggestOrderRequest(auth_code, cmId);
        ProductRequestThread thread = new ProductRequestThread(mHandler, request);
        thread.start();
    }
    
    @Override
    public void handleMessage(Message msg) {
        // Progress is dismissed on every message, before any follow-up request shows it again.
        dismissProgressDialog();
        switch (msg.what) {
        case 1029: {//获取零售商建议订单商品
            MakeSuggestOrderResponse ret = (MakeSuggestOrderResponse) msg.obj;
            String message = ret.message;
            // On a successful reply, a non-empty product list opens suggestion selection and an
            // empty one opens the cart. A failed reply shows the message, or the timeout text, and
            // still opens the cart.
            if (ret.isSuccess() && "1".equals(ret.code)) {
                if(ret.products != null  && ret.products.size() > 0){
                    //有数据，进入创建建议订单选择商品界面
                    openSugSelect();
                }else{
                    openOrderCart();
                }
            }else{
                if (StringUtils.isEmpty(message)) {
                    message = getString(R.string.connect_timeout);
                }
                showToast(message);
                openOrderCart();
            }
            break;
        }
        case 1024:{
            BooleanResponse resp = (BooleanResponse)msg.obj;
            String message = resp.resultMessage;
            if (StringUtils.isEmpty(message)) {
                message = getString(R.string.connect_timeout);
            }
            // A success flag with code "1" posts DMS_SUG_ORDER and queries today's orders. Code
            // "1" without the flag hands over to the distribution screen with the same extras. Any
            // other reply shows the message and closes.
            if (resp.isSuccess() && "1".equals(resp.resultCode)) {
                if(resp.success){
                    EventCenter.getInstance().postModule(ModuleType.Module.DMS_SUG_ORDER);
                    queryOrders();
                }else{
                    openFenXiaoActivity();
                }
            } else {
                showToast(message);
                finish(false);
            }
            break;
        }
        case 1002:{
            OrderListResponse resp = (OrderListResponse)msg.obj;
            // A failed query closes the screen, an empty or null order list loads suggested
            // products, and any existing order for today goes straight to the cart.
            if (!resp.isSuccess() || !"1".equals(resp.code)) {
                String message = resp.message;
                if (TextUtils.isEmpty(message))
                    message = getString(R.string.connect_timeout);
                showToast(message);
                finish(false);
                return;
            }else if (resp.orders == null || resp.orders.size() <= 0){
                JianYiDingDanFenXiaoInitActivity.this.loadProducts();
            }else{
                JianYiDingDanFenXiaoInitActivity.this.openOrderCart();
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeHandler();
        cmId = getIntent().getStringExtra("cmId");
        // Order info is requested for the customer before the store visit is submitted. The visit
        // reply then drives the rest of the flow through handleMessage.
        PurchaseConfig.getInstance().requestOrderInfo(cmId);
        this.submitStoreVisit();
    }
}
