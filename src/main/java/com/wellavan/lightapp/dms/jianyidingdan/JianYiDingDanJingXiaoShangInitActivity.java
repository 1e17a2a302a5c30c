/*
 * Entry screen for a dealer-side suggested purchase order. onCreate requests purchase order info
 * and queries the customer's purchase orders for today. If any exist, the purchase cart opens
 * directly. Otherwise suggested products are fetched, and a non-empty list opens suggestion
 * selection while an empty or failed reply opens the cart. Unlike the distribution entry, no store
 * visit is submitted first, and the cart uses its own cache key.
 */
package com.wellavan.lightapp.dms.jianyidingdan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dms.caigoudingdan.DMSCGOrderCartActivity;
import com.wellavan.lightapp.dms.caigoudingdan.config.PurchaseConfig;
import com.wellavan.lightapp.dms.caigoudingdan.model.OrderQueryParams;
import com.wellavan.lightapp.dms.caigoudingdan.order.OrderRequestThread;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PurchaseListResponse;
import com.wellavan.lightapp.dms.caigoudingdan.order.request.PurchaseQueryRequest;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.ProductSelectSugActivity;
import com.wellavan.lightapp.product.request.ProductRequestThread;
import com.wellavan.lightapp.product.request.api.MakeSuggestOrderRequest;
import com.wellavan.lightapp.product.request.api.MakeSuggestOrderResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JianYiDingDanJingXiaoShangInitActivity extends WqBaseActivity {
    
    /**
     * Starts empty and is replaced in onCreate by the cmId extra.
     */
    private String cmId = "";
    
    private void openSugSelect(){
        //进入建议商品选择界面
        Intent intent = new Intent(mContext, ProductSelectSugActivity.class);
        // No type extra is set here. The incoming extras are copied after cmId, so they may
        // replace it.
        intent.putExtra("cmId", cmId);
        intent.putExtras(getIntent());
        startActivity(intent);
        finish(false);
    }

    private void openOrderCart(){
        // Clears and reseeds the dms_cg_order_yd_sv_cache entries, then opens the purchase cart
        // with isToProductSelect set.
        CustomerInfo customer = OfflineDataManager.getInstance(mContext).getCustomer(cmId);
        JxcCacheManager.getInstance(mContext).deleteCmCache("dms_cg_order_yd_sv_cache");
        JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer("dms_cg_order_yd_sv_cache");
        JxcCacheManager.getInstance(mContext).saveCmCache(JxcCacheManager.getInstance(mContext).toCmCache(customer, "dms_cg_order_yd_sv_cache"));
        Intent intent = new Intent(mContext, DMSCGOrderCartActivity.class);
        intent.putExtra("menuId", "7180203345114767413");
        intent.putExtra("isSeniorVisit", true);
        intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
        intent.putExtra("isFromSug", true);
        intent.putExtra("isToProductSelect", true);
        intent.putExtra("title", getString(R.string.order_summary));
        startActivity(intent);
        finish(false);
    }

    /**
     * 查询客户当天的采购订单
     */
    private void queryPurchaseOrders(){
        showProgressDialog("");
        OrderQueryParams param = new OrderQueryParams();
        param.menuId = "7180203345114767413";
        param.cmId = cmId;
        param.queryType = "1";
        // Both dates are today's yyyy-MM-dd string in the default locale, so only today's purchase
        // orders are counted.
        param.startDate = param.endDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        PurchaseQueryRequest request = new PurchaseQueryRequest(auth_code, param);
        OrderRequestThread thread = new OrderRequestThread(mHandler, request);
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
            // A successful reply opens selection only when products were returned. An empty list
            // or a failure, after its toast, opens the cart.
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
        case 1002:{
            PurchaseListResponse resp = (PurchaseListResponse)msg.obj;
            // Failure closes the screen, no orders today loads suggested products, and existing
            // orders open the cart.
            if (!resp.isSuccess() || !"1".equals(resp.code)) {
                String message = resp.message;
                if (TextUtils.isEmpty(message))
                    message = getString(R.string.connect_timeout);
                showToast(message);
                finish(false);
                return;
            }else if (resp.orders == null || resp.orders.size() <= 0){
                JianYiDingDanJingXiaoShangInitActivity.this.loadProducts();
            }else{
                JianYiDingDanJingXiaoShangInitActivity.this.openOrderCart();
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
        PurchaseConfig.getInstance().requestOrderInfo(cmId);
        // The purchase order query is the first request. Its reply, the 1002 case, chooses the
        // next step.
        this.queryPurchaseOrders();
    }
}
