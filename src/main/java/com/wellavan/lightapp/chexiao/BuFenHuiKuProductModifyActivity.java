/*
 * Edits the zc, hh and th counts of one cart entry against the stock recorded for its product, and
 * hands the entry back through setResult on save. onCreate reads the CartItem extra and loads the
 * matching Product and its unit list from OfflineProductStore. Only when both lookups succeed does
 * it run initViews, bindListeners and bindData, in that order.
 * CarSaleHelper.isProductFeatureEnabled() picks one of two layouts: a single CountView per kind
 * with one unit, or a stack of generated CountViews, one per unit, that split the stored count
 * across units. On save the counts are converted to base units and checked against the product's
 * counts before RESULT_OK is set.
 */
package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CountView;
import com.wellavan.lightapp.view.CustomToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles the two top-bar buttons itself through onClick. Counter and detail events go to separate
 * listener classes, each constructed with this activity.
 */
public class BuFenHuiKuProductModifyActivity extends WqBaseActivity implements View.OnClickListener {
   
    /**
     * Holds the Product looked up by pdCache's product id, not the CartItem itself. Its zc, hh and
     * th counts are the limits that finishWithResult checks against. In multi-unit mode they also
     * decide which sections show.
     */
    private Product cartItem; // 购物车里面的商品
    
    
    private ImageView topbarLeftImage;
    
    private TextView topbarTitle;
    
    private ImageView productImage;
    
    private TextView productNameText;

    private TextView productStoreText;

    private TextView productCodeText;

    private View detailView; // 查看详情
    
    private TextView stockText; // 库存
    private TextView returnText; // 退货


    /**
     * Section containers for the three kinds. Each holds children with the same ids, so initViews
     * looks those children up inside each container rather than on the activity.
     */
    private View zcView;
    private View thView;
    private View hhView;
    


    private View zcCountRow; // 单单位计数器
    private TextView zcLabel; // 标签
    CountView zcCountView; // 计数器
    
    private View zcCountJtView; // 多单位计数器区域
    private LinearLayout zcCountLayout; // 多单位计数器容器
    private TextView zcLabelJt; // 多单位区域标签
   
 
    
    private View hhCountRow; // 单单位计数器
    private TextView hhLabel; // 标签
    CountView hhCountView; // 计数器
    
    private View hhCountJtView; // 多单位计数器区域
    private LinearLayout hhCountLayout; // 多单位计数器容器
    private TextView hhLabelJt; // 多单位区域标签
   
    private View thCountRow; // 单单位计数器
    private TextView thLabel; // 标签
    CountView thCountView; // 计数器
    
    private View thCountJtView; // 多单位计数器区域
    private LinearLayout thCountLayout; // 多单位计数器容器
    private TextView thLabelJt; // 多单位区域标签

    
    /**
     * Its size decides whether the single-unit counters show a unit label and a unit button. In
     * multi-unit mode each entry gets its own generated counter, in list order.
     */
    private List<OfflineProduct> units = null; // 当前商品包含的多单位列表
    /**
     * Read from the intent extra pdCache and put back under the same key by finishWithResult. The
     * object returned on save is this one.
     */
    CartItem pdCache = null; // 正在操作的商品
    
    // 输入框的文本变化监听器集合
    List<TextWatcher> textWatchers = new ArrayList<TextWatcher>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bfhk_modify);
        // If the extra is missing or the product id is unknown, no view is bound and no click
        // handler is set. The screen then shows only the raw layout.
        pdCache = (CartItem) this.getIntent().getSerializableExtra("pdCache");
        if(pdCache != null){
            cartItem = OfflineProductStore.getInstance(mContext).getProductById(pdCache.getProductId());
            if(cartItem!=null){
                units = OfflineProductStore.getInstance(mContext).getUnits(cartItem.getId());
                // Order matters: bindListeners and bindData dereference the fields that initViews
                // assigns, and initViews reads units, which must be loaded first.
                initViews();
                bindListeners();
                bindData();
            }
        }
    }

    private void bindData() {
        String imgUrl = "";
        String imge = "";
        // Only the first comma-separated image id is shown. The length check covers input such as
        // "," whose split yields an empty array.
        if(cartItem.getImageIds()!=null && !"".equals(cartItem.getImageIds())){
            String[] imgIds = cartItem.getImageIds().split(",");
            if(0 < imgIds.length){
                imge = imgIds[0];
                imgUrl = LoginConfig.getInstance().resolveUrl(mContext, imge);
                ImageLoader.getInstance(mContext).loadImageOrFile(imgUrl).into(productImage);
            }
        }
        
        // Multi-unit mode: a section is shown only when the product's own count for that kind is
        // positive, and it is filled from pdCache's count. The last argument tags the kind as 0, 1
        // or 2 for the generated counters' listener.
        if (CarSaleHelper.isProductFeatureEnabled()) {
            if(cartItem.getZcCount() != null && cartItem.getZcCount() > 0){
                zcView.setVisibility(View.VISIBLE);
                fillCountViews(pdCache.getZcCount(), units, pdCache, zcCountJtView, zcCountRow, zcCountLayout, 0);
            }else{
                zcView.setVisibility(View.GONE);
            }
            
            if(cartItem.getHhCount() != null && cartItem.getHhCount() > 0){
                hhView.setVisibility(View.VISIBLE);
                fillCountViews(pdCache.getHhCount(), units, pdCache, hhCountJtView, hhCountRow, hhCountLayout, 1);
            }else{
                hhView.setVisibility(View.GONE);
            }
            
            if(cartItem.getThCount() != null && cartItem.getThCount() > 0){
                thView.setVisibility(View.VISIBLE);
                fillCountViews(pdCache.getThCount(), units, pdCache, thCountJtView, thCountRow, thCountLayout, 2);
            }else{
                thView.setVisibility(View.GONE);
            }
        } else {
            // 常规单位： 标签 + 计数器
            zcCountJtView.setVisibility(View.GONE);
            zcCountRow.setVisibility(View.VISIBLE);
            hhCountJtView.setVisibility(View.GONE);
            hhCountRow.setVisibility(View.VISIBLE);
            thCountJtView.setVisibility(View.GONE);
            thCountRow.setVisibility(View.VISIBLE);
            
            // Single-unit mode: each kind uses the unit that getTopUnit returns for the unit id
            // saved on pdCache. When that lookup gives null, it falls back to the product's
            // default unit. The visibility of the three sections is left as the layout set it.
            OfflineProduct unit = OfflineProductStore.getInstance(mContext).getTopUnit(pdCache.getZcUnitId());
            
            if(unit == null){
                unit = OfflineProductStore.getInstance(mContext).getDefaultUnit(pdCache.getProductId());
            }
            zcCountView.clearCount();
            zcCountView.setUnit(unit);
            // A null count leaves the field blank. Otherwise the Double is concatenated, so a
            // count of 3 shows as the text 3.0.
            if (pdCache.getZcCount() == null) {
                zcCountView.setCount("");
            } else {
                zcCountView.setCount(pdCache.getZcCount() + "");
            }
            
            unit = OfflineProductStore.getInstance(mContext).getTopUnit(pdCache.getHhUnitId());
            if(unit == null){
                unit = OfflineProductStore.getInstance(mContext).getDefaultUnit(pdCache.getProductId());
            }
            hhCountView.clearCount();
            hhCountView.setUnit(unit);
            if (pdCache.getHhCount() == null) {
                hhCountView.setCount("");
            } else {
                hhCountView.setCount(pdCache.getHhCount() + "");
            }
            
            unit = OfflineProductStore.getInstance(mContext).getTopUnit(pdCache.getThUnitId());
            if(unit == null){
                unit = OfflineProductStore.getInstance(mContext).getDefaultUnit(pdCache.getProductId());
            }
            thCountView.clearCount();
            thCountView.setUnit(unit);
            if (pdCache.getThCount() == null) {
                thCountView.setCount("");
            } else {
                thCountView.setCount(pdCache.getThCount() + "");
            }            
        }

        // The stock line is a fixed label followed by the stock formatted for the product id, with
        // the mode flag passed along.
        String stockStr = getString(R.string.car_left_count_2) + ProductPriceHelper.formatProductStockByCode(cartItem.getId(), CarSaleHelper.isProductFeatureEnabled());
        stockText.setText(stockStr);
        // Builds the return text from up to two parts. First comes the th stock, when the
        // product's thCount is non-null and formats to non-empty text, then the hh stock on the
        // same terms. Four spaces separate the parts when both are present.
        String returnStr = "";
        if (cartItem.getThCount() != null){
            String formatPrice = ProductPriceHelper.formatProductTertiaryStockByCode(cartItem.getId(), CarSaleHelper.isProductFeatureEnabled());
            returnStr = returnStr + (StringUtils.isEmpty(formatPrice) ? "":(getString(R.string.label_return)+":"+formatPrice));
        }
        if (cartItem.getHhCount() != null){
            String formatPrice2 = ProductPriceHelper.formatProductSecondaryStockByCode(cartItem.getId(), CarSaleHelper.isProductFeatureEnabled());
            if(!StringUtils.isEmpty(formatPrice2)){
                if(TextUtils.isEmpty(returnStr)){
                    returnStr = returnStr + (StringUtils.isEmpty(formatPrice2) ? "":(getString(R.string.label_change)+":"+formatPrice2));
                }else{
                    returnStr = returnStr + "    ";
                    returnStr = returnStr + (StringUtils.isEmpty(formatPrice2) ? "":(getString(R.string.label_change)+":"+formatPrice2));
                }
            }
            
        }
        returnText.setText(returnStr);
        
        productNameText.setText(ProductPriceHelper.buildProductNameLabel(mContext, cartItem, true, false));
        // Shows nameSpec after the code label and a full-width colon. When nameSpec is empty the
        // text is blank, but the view is still made visible.
        productCodeText.setText(StringUtils.isEmpty(cartItem.nameSpec) ? "":(mContext.getString(R.string.code)+"："+cartItem.nameSpec));
        productCodeText.setVisibility(View.VISIBLE);
    }

    /**
     * Finds and labels the views and sets each kind's counter layout for the current mode.
     * bindData sets the same single-unit or multi-unit visibility again later.
     */
    private void initViews() {
        topbarLeftImage = (ImageView) findViewById(R.id.order_topbar_img_left);
        topbarTitle = (TextView) findViewById(R.id.order_topbar_tv_center);
        topbarTitle.setText(getString(R.string.add_product));
        // The submit view is made visible and relabelled as save. onClick routes it to
        // finishWithResult.
        findViewById(R.id.order_topbar_submit).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.order_topbar_submit)).setText(getString(R.string.save));
        ((TextView)findViewById(R.id.order_topbar_submit)).setTextColor(Color.parseColor("#333333"));
        
        
        productImage = (ImageView) findViewById(R.id.imageView2);
        productNameText = (TextView) findViewById(R.id.product_cartwindow_productname_tv);
        productStoreText = (TextView) findViewById(R.id.product_cartwindow_product_store_tv);

        productCodeText = (TextView) findViewById(R.id.product_cartwindow_product_code_tv);

        detailView = findViewById(R.id.view_detail);
        stockText = (TextView) findViewById(R.id.tvCZKC);
        returnText = (TextView) findViewById(R.id.tvTH);
        
        zcView = findViewById(R.id.viewZC);
        zcCountRow = zcView.findViewById(R.id.llCount);
        zcLabel = (TextView) zcView.findViewById(R.id.tvLabel);
        zcCountView = (CountView) zcView.findViewById(R.id.countView);
        
        zcCountJtView = zcView.findViewById(R.id.llCountJT);
        zcCountLayout = (LinearLayout) zcView.findViewById(R.id.llCountViewJT);
        zcLabelJt = (TextView) zcView.findViewById(R.id.tvLabelJT);
        
        
        hhView = findViewById(R.id.viewHH);
        hhCountRow = hhView.findViewById(R.id.llCount);
        hhLabel = (TextView) hhView.findViewById(R.id.tvLabel);
        hhCountView = (CountView) hhView.findViewById(R.id.countView);
        
        hhCountJtView = hhView.findViewById(R.id.llCountJT);
        hhCountLayout = (LinearLayout) hhView.findViewById(R.id.llCountViewJT);
        hhLabelJt = (TextView) hhView.findViewById(R.id.tvLabelJT);
        
        
        thView = findViewById(R.id.viewTH);
        thCountRow = thView.findViewById(R.id.llCount);
        thLabel = (TextView) thView.findViewById(R.id.tvLabel);
        thCountView = (CountView) thView.findViewById(R.id.countView);
        
        thCountJtView = thView.findViewById(R.id.llCountJT);
        thCountLayout = (LinearLayout) thView.findViewById(R.id.llCountViewJT);
        thLabelJt = (TextView) thView.findViewById(R.id.tvLabelJT);
      
        
        zcLabel.setText(getString(R.string.chexiao_back_zc));
        zcLabelJt.setText(getString(R.string.chexiao_back_zc));
        
        hhLabel.setText(getString(R.string.chexiao_back_hh));
        hhLabelJt.setText(getString(R.string.chexiao_back_hh));
        
        thLabel.setText(getString(R.string.chexiao_back_th));
        thLabelJt.setText(getString(R.string.chexiao_back_th));
        
        if (CarSaleHelper.isProductFeatureEnabled()) {
            zcCountRow.setVisibility(View.GONE);
            zcCountJtView.setVisibility(View.VISIBLE);
            
            hhCountRow.setVisibility(View.GONE);
            hhCountJtView.setVisibility(View.VISIBLE);
            
            thCountRow.setVisibility(View.GONE);
            thCountJtView.setVisibility(View.VISIBLE);
        } else {
            // 常规单位： 标签 + 计数器
            zcCountRow.setVisibility(View.VISIBLE);
            zcCountJtView.setVisibility(View.GONE);
            
            hhCountRow.setVisibility(View.VISIBLE);
            hhCountJtView.setVisibility(View.GONE);
            
            thCountRow.setVisibility(View.VISIBLE);
            thCountJtView.setVisibility(View.GONE);     
            
            // In single-unit mode the unit count sets what each counter shows. With no units, both
            // the unit label and the unit button are hidden. With one unit, only the label shows.
            // With two or more, the button shows as well.
            if(units == null || units.size() == 0){
                zcCountView.setUnitLabelVisible(false);
                zcCountView.setUnitButtonShown(false);
                
                hhCountView.setUnitLabelVisible(false);
                hhCountView.setUnitButtonShown(false);
                
                thCountView.setUnitLabelVisible(false);
                thCountView.setUnitButtonShown(false);
            }else if(units.size() == 1){
                zcCountView.setUnitLabelVisible(true);
                zcCountView.setUnitButtonShown(false);
                
                hhCountView.setUnitLabelVisible(true);
                hhCountView.setUnitButtonShown(false);
                
                thCountView.setUnitLabelVisible(true);
                thCountView.setUnitButtonShown(false);
            }else {
                zcCountView.setUnitLabelVisible(true);
                zcCountView.setUnitButtonShown(true);
                
                hhCountView.setUnitLabelVisible(true);
                hhCountView.setUnitButtonShown(true);
                
                thCountView.setUnitLabelVisible(true);
                thCountView.setUnitButtonShown(true);
            }
        }
    }

    private void bindListeners() {
        // 返回
        findViewById(R.id.order_topbar_img_left).setOnClickListener(this);
        findViewById(R.id.order_topbar_submit).setOnClickListener(this);
        
        // Each kind uses its own listener classes, all given this activity. A change meant for one
        // kind belongs in that kind's listener.
        detailView.setOnClickListener(new BuFenHuiKuProductDetailClickListener(this));
        zcCountView.setDataListener(new CountChangeListener(this));
        zcCountView.setOnFocusChangeListener(new BuFenHuiKuFocusChangeListener(this));
        
        hhCountView.setDataListener(new ModifyCountListener(this));
        hhCountView.setOnFocusChangeListener(new ProductFocusListener(this));
        
        thCountView.setDataListener(new BuFenHuiKuThCountListener(this));
        thCountView.setOnFocusChangeListener(new ModifyFocusListener(this));
        
    }


    @Override
    public void onBackPressed() {
        // The default back behaviour finishes without calling setResult, so the caller gets
        // RESULT_CANCELED and no edited item. The top-left image does the same through finish.
        super.onBackPressed();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.order_topbar_img_left:
            finish();
            break;
        // Save goes through the stock check, which may keep the activity open.
        case R.id.order_topbar_submit:
            // 完成修改返回
            finishWithResult(pdCache);
            break;

        default:
            break;
        }
    }

    /**
     * Replaces the counters in viewGroup with one per unit and splits count across them greedily,
     * in list order. Every unit but the last gets the whole number of its rate that fits, and the
     * last gets whatever remains. Example with count 25 and units of rate 12 then 1: the first
     * counter shows 2, leaving 25 - 24 = 1, and the last shows 1.0. The cartItem parameter here is
     * the CartItem and shadows the Product field of the same name.
     */
    private void fillCountViews(Double count, List<OfflineProduct> units, CartItem cartItem, View viewJT, View viewZY, LinearLayout viewGroup, final int type) {
        viewJT.setVisibility(View.VISIBLE);
        viewZY.setVisibility(View.GONE);
        // Clearing first keeps repeated calls from stacking duplicate counters.
        viewGroup.removeAllViews();

        // A null count is treated as zero, which leaves every counter blank.
        double leftCount = count == null ? 0 : count; // 剩余未计算的数量

        // 多单位： 需要为每一个单位生成一个数量计数器（已包含单位和标签）
        if (units != null && units.size() > 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < units.size(); i++) {
                // setMargins below mutates params, so each counter after the first needs its own
                // instance. The first reuses the one created before the loop.
                if (i != 0) {
                    params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                OfflineProduct unit = units.get(i);
                CountView countView = new CountView(mContext);
                countView.setUnitButtonShown(false);
                countView.setUnitLabelVisible(true);
                countView.setUnit(unit);
                if (units.size() - 1 == i) {
                    countView.setCount(leftCount > 0 ? leftCount + "" : "");
                } else {
                    // The int cast truncates, so only whole multiples of the rate are taken. A
                    // unit whose share is zero is left without a count.
                    int num = (int) (leftCount / unit.getRate());

                    if (num > 0) {
                        // BigDecimal subtraction keeps the remainder free of binary rounding. For
                        // example, 1.3 minus 1 stays 0.3 rather than 0.30000000000000004.
                        leftCount = BigDecimal.valueOf(leftCount).subtract(BigDecimal.valueOf(num)
                                .multiply(BigDecimal.valueOf(unit.getRate()))).doubleValue();
                        countView.setCount(num + "");
                    }
                }
                // Each counter's listener gets the whole container, the kind tag and the CartItem,
                // not just its own value.
                countView.setDataListener(new ProductCountListener(this, viewGroup, type, cartItem));
                countView.setOnFocusChangeListener(new ProductFocusChangeListener(this, countView));
                // Counters after the first get 6dp top and right margins; the first gets only a
                // right margin.
                if (i != 0) {
                    params.setMargins(0,StringUtils.dp2px(mContext, 6f), StringUtils.dp2px(mContext, 6f), 0);
                    viewGroup.addView(countView, params);
                }else{
                    params.setMargins(0,0, StringUtils.dp2px(mContext, 6f), 0);
                    viewGroup.addView(countView, params);
                }
            }
        }
    }
    
    /**
     * Rejects the save with a toast when any kind's requested quantity, in base units, exceeds the
     * product's count for that kind. Otherwise it returns the item as RESULT_OK and closes.
     */
    private void finishWithResult(CartItem item) {
    	
        // 库存判断提示
        OfflineProduct unitZC = OfflineProductStore.getInstance(mContext).getTopUnit(item.getZcUnitId());
        OfflineProduct unitTH = OfflineProductStore.getInstance(mContext).getTopUnit(item.getThUnitId());
        OfflineProduct unitHH = OfflineProductStore.getInstance(mContext).getTopUnit(item.getHhUnitId());
        
        Double count = StringUtils.valueOrDefault(item.getZcCount(), 0.0);
    	Double zcbsnrate = unitZC!=null?StringUtils.valueOrDefault(unitZC.getRate(), 1.0):1.0;
        // rate, rate2 and rate3 are quantities in base units for zc, hh and th, not rates. For
        // example, a count of 2 at a unit rate of 12 gives 24.
        Double rate = zcbsnrate*count;
        count = StringUtils.valueOrDefault(item.getHhCount(), 0.0);
    	Double hhbsnrate = unitHH!=null?StringUtils.valueOrDefault(unitHH.getRate(), 1.0):1.0;
        Double rate2 =hhbsnrate*count;
        count = StringUtils.valueOrDefault(item.getThCount(), 0.0);
    	Double thbsnrate = unitTH!=null?StringUtils.valueOrDefault(unitTH.getRate(), 1.0):1.0;
        Double rate3 = thbsnrate*count;
    	//校验数量或者重量是否大于库存量
        if(rate > StringUtils.valueOrDefault(cartItem.getZcCount(), 0.0)
                || rate3 > StringUtils.valueOrDefault(cartItem.getThCount(), 0.0)
        		|| rate2 > StringUtils.valueOrDefault(cartItem.getHhCount(), 0.0)){
            // With zc at 24 against a product zcCount of 20 the check fails here, and the screen
            // stays open with the entered values.
            CustomToast.showToast(mContext, getString(R.string.store_count_check_tip),Toast.LENGTH_SHORT);
            return;
        }
        
        // Uses the same key as the incoming extra, so the caller reads the result the same way it
        // passed the item in.
        Intent intent = new Intent();
        intent.putExtra("pdCache", item);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
