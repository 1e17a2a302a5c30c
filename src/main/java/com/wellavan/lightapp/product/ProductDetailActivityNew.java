/*
 * Shows one product on an order screen and lets the user pick a property variant and edit its
 * price, fee, remarks, and sale and gift quantities, then hands the edited cart items back.
 * onCreate reads flags and cart items from the Intent, binds views, resolves the product id from
 * the sale or gift item and looks the product up in the offline store. initData then builds the
 * property choices, image, listeners and stock query, and refreshViews fills every field. Choosing
 * other property values goes through reloadProduct, which swaps product, productCache and
 * giftCache to the matching variant. addToCart validates the input, merges the items into
 * selectedCaches and returns it through returnResult, either as an activity result or as a posted
 * event.
 */
package com.wellavan.lightapp.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.FlowLayout;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.order.OrderProductHistoryActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnTextListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductPropertyItem;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.view.CountView;
import com.wellavan.lightapp.returngoods.CRGRelavantOrderProductsActy;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.EditTextHasClear;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One onClick handles every registered click and dispatches on the view id, so any new clickable
 * view needs both a listener in bindListeners and a case there.
 */
public class ProductDetailActivityNew extends WqBaseActivity implements View.OnClickListener{

    //是否显示历史
    private boolean showHistory = false;
    /**
     * When true, counts are typed per unit into a stack of CountViews, one per unit, instead of
     * into a single CountView; it comes from the "isJT" extra.
     */
    private boolean isJt = false;
    //是否隐藏促销组
    private boolean isHideCuXiaoZu = false;
    //是否为修改模式
    private boolean isModify = false;
    //修改的内容，1为普通商品，2为赠品，3为普通商品和赠品
    private String modifyType = "";
    //是否考虑库存
    private boolean relInventory = false;
    //是否显示可用库存
    private boolean showEnableStock = false;
    //是否可以修改价格
    private boolean canModifyPrice = false;

    /**
     * When true, addToCart accepts a sale count and a gift count that are both zero.
     */
    private boolean countCanZero = false;
    /**
     * When true, addToCart accepts negative counts and every CountView gets -Double.MAX_VALUE as
     * its minimum.
     */
    private boolean countCanNegative = false;
    /**
     * When true, an empty price field is accepted and stored as price 0.
     */
    private boolean modifyPriceCanZero = false;
    /**
     * Upper bound for the sale count in addToCart; any value of 0 or less, including the default
     * -1, turns the check off.
     */
    private double maxCount = -1;
    /**
     * Toast text shown when the sale count exceeds maxCount; initData replaces it with the Intent
     * value and falls back to the same resource only when that value is empty and a positive
     * maxCount is set.
     */
    private String maxStr = ExmobiApp.getInstance().getString(R.string.rg_not_more_than_orders_count);

    /**
     * Customer id from the Intent, used to look up the customer before opening the history and
     * promotion screens; neither opens when no customer matches.
     */
    private String cmId = "";

    private String titleName = "";
    private String priceName = "";

    /**
     * Receives the results of the stock and price queries started in loadStoreStock.
     */
    private OnTextListener callback = new ProductDataCallback(this);

    /**
     * The variant currently shown; reloadProduct replaces it whenever a property selection matches
     * another product.
     */
    Product product;

    CartItem productCache; // 操作的商品缓存数据。
    CartItem giftCache; // 操作的赠品缓存数据。

    //当前已选择的商品
    private List<CartItem> selectedCaches;

    private TextView topbarTitleView;
    private ImageView imageView;
    private TextView productNameView;//商品名称(编码)
    private TextView promotionLabelView;//促销(1)
    private TextView promotionCountView;//已选促销数
    private View promotionLayout;//促销
    private TextView storeView;//商品库存
    private TextView productCodeView;//商品编码
    private TextView priceNameView;//单价
    /**
     * refreshViews casts this to EditTextHasClear, so the layout must supply that type for this
     * id.
     */
    EditText priceEdit;
    TextView unitPriceView;//单位
    TextView unitTotalView;//单位
    private TextView unitTotal2View;//单位
    private TextView addButton;//加入订单

    private LinearLayout prop1Layout;//属性布局
    private LinearLayout prop2Layout;//属性布局

    //普通商品
    private View saleLayout;
    private TextView saleLabelView;
    private CountView saleCountView;

    private View saleTitleLayout;
    private View saleCountLayout;
    private View saleCountJtLayout;
    /**
     * Refilled by refreshViews with one CountView per unit when isJt is set.
     */
    LinearLayout saleCountViewJtLayout;
    private TextView saleLabelJtView;

    //赠品
    private View giftLayout;
    private View giftDividerView;
    private View giftCountLayout;
    private CountView giftCountView;
    private View giftCountJtLayout;
    /**
     * Gift counterpart of saleCountViewJtLayout, refilled the same way.
     */
    LinearLayout giftCountViewJtLayout;
    private TextView giftLabelJtView;

    private EditText giftRemarkEdit;
    private TextView giftLabelView;

    EditTextHasClear feeEdit;
    private EditText remarkEdit;

    //当前选中的属性
    List<ProductPropertyItem> selectedProducts = new ArrayList<>();

    /**
     * Index j here lines up with index j of propertyValues and with the tag index of each property
     * button.
     */
    List<ProductPropertyItem> propertyNames = new ArrayList<>();//属性名称列表
    /**
     * One list of distinct values per property name, each value's price field holding the number
     * parsed after its colon.
     */
    List<List<ProductPropertyItem>> propertyValues = new ArrayList<>();//属性名称对应的属性值列表

    /**
     * Runs only once product is known and after bindViews, because every step below touches bound
     * views; it supplies empty sale and gift items when neither the Intent nor selectedCaches gave
     * one.
     */
    final void initData(){
        if(productCache == null){
            productCache = new CartItem();
            productCache.setProductId(product.getId());
        }

        if(giftCache == null){
            giftCache = new CartItem();
            giftCache.setProductId(product.getId());
            giftCache.setGift(true);
        }

        // maxCount and maxStr are read here rather than in onCreate, so they are set only on this
        // path.
        maxCount = getIntent().getDoubleExtra("maxCount", -1);
        maxStr = getIntent().getStringExtra("maxStr");

        cmId = getIntent().getStringExtra("cmId");

        if(TextUtils.isEmpty(maxStr) && maxCount > 0){
            maxStr = getString(R.string.rg_not_more_than_orders_count);
        }

        // Must come before buildPropertyViews, which reads propertyNames, propertyValues and
        // selectedProducts; loadProperties may call finish(), yet the remaining steps still run.
        loadProperties();
        buildPropertyViews();//构造属性ui

        loadThumbnail(product.getImages());//显示产品图片

        bindListeners();//绑定各控件的监听事件

        loadStoreStock();

        // Registers this activity so hasData receives the collect events that update the top-bar
        // label.
        EventCenter.getInstance().addObserver(this);

        refreshViews();
    }

    /**
     * Loads the URL or file path that loadThumbnail stored in the view's tag.
     */
    private void loadImage(ImageView iv){
        ImageLoader.getInstance(mContext).loadImageOrFile(String.valueOf(iv.getTag())).into(iv);
    }

    /**
     * Calls openProductWith when the product is already in the manager's list and openProduct
     * otherwise; the label is not changed here, only in hasData when addSuccess or delSuccess
     * arrives.
     */
    private void toggleCollect(Product pd){
        if(ProductSelectManager.getInstance().getProducts().contains(pd)){
            ProductSelectManager.getInstance().openProductWith(pd, this, getClass());
        }else{
            ProductSelectManager.getInstance().openProduct(pd, this, getClass());
        }
    }

    private void setCollectText(boolean hasAdded){
        if(hasAdded){
            ((TextView)findViewById(R.id.order_topbar_submit)).setText(getString(R.string.collected));
        }else{
            ((TextView)findViewById(R.id.order_topbar_submit)).setText(getString(R.string.collect));
        }
    }

    /**
     * Counts selected items flagged as promotion whose product id equals the id of one of this
     * product's cached promotions. Example: promotions with ids A and B, and a selected list
     * holding promotion items A and B plus a plain item C, gives ps = 2 and a label ending in
     * "(2)". A repeated promotion id is counted once per repeat.
     */
    private void updatePromotionCount(){
        List<ProductValidity> lists = JxcCacheManager.getInstance(mContext).loadPromotionsByCode(product.getId());

        //查询多少个已选促销
        int ps = 0;
        if(lists != null){
            for(int j = 0; j < selectedCaches.size(); j++){
                if(selectedCaches.get(j).getPromotion() != null && selectedCaches.get(j).getPromotion()){
                    for(ProductValidity proValidiTy : lists){
                        if(proValidiTy.getId().equals(selectedCaches.get(j).getProductId())){
                            ps++;
                        }
                    }
                }
            }
        }

        if(ps > 0){
            promotionCountView.setVisibility(View.VISIBLE);
            promotionCountView.setText(getString(R.string.label_yx) + "(" + ps + ")");
        }else{
            promotionCountView.setVisibility(View.GONE);
        }
    }

    /**
     * The string is a comma-separated list, but only the first entry is resolved and shown; for
     * "a.jpg,b.jpg" only a.jpg is loaded. Null or empty input leaves the image untouched.
     */
    private void loadThumbnail(String imgStr){
        if(imgStr != null && !"".equals(imgStr)){
            String[] images = imgStr.split(",");
            LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            imgViewParams.leftMargin = StringUtils.dipToPixel(mContext, 3);
            imgViewParams.rightMargin = StringUtils.dipToPixel(mContext, 3);

            for(int i=0;i<images.length;i++){
                if (i==0){
                    String img = images[i];
                    img = LoginConfig.getInstance().resolveUrl(mContext, img);
                    imageView.setTag(img);
                    loadImage(imageView);
                }
            }
        }
    }

    /**
     * Collects the property names and values of all products that share this product's name and
     * series, and picks this product's own values as the default selection.
     */
    private void loadProperties(){
        ProductQuery pdQ = new ProductQuery();// 查询条件。
        pdQ.name = product.getName();
        pdQ.series = product.getSeries();
        // Integer.MAX_VALUE as text, so every matching product comes back in one page.
        pdQ.pageSize = "2147483647";
        List<Product> products = OfflineProductStore.getInstance(this).queryProducts(pdQ);
        if(products != null && products.size() > 0){
            for(int i = 0; i < products.size(); i++){
                Product pd = products.get(i);
                // Names come only from the first product with a non-empty name list; for
                // "Color,Size" this yields two name items and two empty value lists.
                if (propertyNames.size()==0 && !StringUtils.isEmpty(pd.getPropertyNames())){
                    //属性名称
                    String[] propertyName = pd.getPropertyNames().trim().split(",");
                    for(int j=0;j<propertyName.length;j++){
                        ProductPropertyItem pdItem = new ProductPropertyItem();
                        pdItem.id = propertyName[j];
                        pdItem.name = propertyName[j];
                        pdItem.price = j;//存储顺序
                        propertyNames.add(pdItem);

                        List<ProductPropertyItem> tmpList = new ArrayList<>();
                        propertyValues.add(tmpList);
                    }
                }

                if (!StringUtils.isEmpty(pd.getPropertyValues())){
                    //属性值
                    String[] propertyValue = pd.getPropertyValues().trim().split(",");
                    // A value string is used only when it has one entry per property name, e.g.
                    // "Red:5,L:0" for two names; its split gives value name "Red" and price 5.0,
                    // and a product with a mismatched count adds nothing.
                    if (propertyValue.length>0 && propertyValue.length==propertyNames.size()){
                        for(int j=0;j<propertyValue.length;j++){
                            String[] values = propertyValue[j].split(":");
                            ProductPropertyItem proValue = new ProductPropertyItem();
                            proValue.id = values[0];
                            proValue.name = values[0];
                            proValue.price = StringUtils.parseDouble(values[1], 0.0);

                            // A value is added only when its list does not already contain an
                            // equal item, so variants that share a value show it once.
                            if(!propertyValues.get(j).contains(proValue))
                            	propertyValues.get(j).add(proValue);
                        }
                    }
                }
            }
            // After sorting, the first value whose name appears in the current product's values,
            // at the start as "Red:" or after a comma as ",L:", becomes the default. The "" +
            // prefix turns a null value string into "null" instead of throwing. The break keeps at
            // most one default per property, in property order.
            for(List<ProductPropertyItem> list : propertyValues){
                //进行排序
                Collections.sort(list, new ProductSortComparator(this));
                for(ProductPropertyItem item : list){
                    //取出默认属性
                    if(("" + product.getPropertyValues()).startsWith(item.name + ":") || ("" + product.getPropertyValues()).contains("," + item.name + ":")){
                        selectedProducts.add(item);
                        break;
                    }
                }
            }
        } else {
            // No product with this name and series exists offline, so the screen closes.
            finish();
        }
    }

    /**
     * Clearing prop2Layout first lets this run again without stacking duplicate rows.
     */
    final void buildPropertyViews() {
        prop2Layout.removeAllViews();

        // Each property gets a grey name label and a FlowLayout of value buttons; each button is
        // tagged with [property index, value item] so its click listener knows which property and
        // value it stands for, and buttons of selected values are drawn highlighted.
        if(propertyNames.size() > 0 && propertyNames.size() == propertyValues.size()){
            for(int j = 0; j < propertyNames.size(); j++){
                TextView nameView = new TextView(this);
                nameView.setText(propertyNames.get(j).name);
                nameView.setTag(propertyNames.get(j));
                nameView.setTextSize(15);
                nameView.setTextColor(Color.parseColor("#808080"));
                nameView.setPadding(StringUtils.dip2px(this, 20), StringUtils.dip2px(this, 15), 0, StringUtils.dip2px(this, 7));
                prop2Layout.addView(nameView);

                FlowLayout flowL = new FlowLayout(this);
                flowL.setPadding(StringUtils.dip2px(this, 20), 0, 0, 0);
                List<ProductPropertyItem> values = propertyValues.get(j);
                for(int i = 0; i < values.size(); i++){
                    ProductPropertyItem item = values.get(i);
                    Button button = (Button) LayoutInflater.from(this).inflate(R.layout.property_item, flowL, false);
                    button.setText(item.name);

                    List<Object> tags = new ArrayList<>();
                    tags.add(j);
                    tags.add(item);
                    button.setTag(tags);

                    if(selectedProducts.contains(item)){
                        button.setBackgroundResource(R.drawable.shape_rect_ffffff_ff9008_radius_2dp);
                        button.setTextColor(Color.parseColor("#ff9008"));
                    }

                    button.setOnClickListener(new ProductSwapClickListener(this));
                    flowL.addView(button);
                }
                prop2Layout.addView(flowL);
            }

        }else{
            // With no properties, or mismatched name and value lists, the whole property block is
            // hidden.
            prop1Layout.setVisibility(View.GONE);
        }
    }

    /**
     * Finds the variant matching name, series and the selected value names, given in property
     * order, and takes the first hit as the new product. It then reuses that variant's sale and
     * gift items from selectedCaches, or starts new ones, so edits go to the list's own objects.
     */
    final void reloadProduct(){
        ProductQuery query = new ProductQuery();// 查询条件。
        query.name = product.getName();
        query.series = product.getSeries();
        query.properties = new ArrayList<>();

        for(ProductPropertyItem item : selectedProducts){
            query.properties.add(item.name);
        }

        List<Product> needList = OfflineProductStore.getInstance(mContext).queryProducts(query);
        if(needList != null && needList.size() > 0){
            product = needList.get(0);

            CartItem needCache = findCache(product.getId());
            // This local shadows the field, which is why the assignments below go through
            // this.giftCache.
            CartItem giftCache = findCache(product.getId(), true);

            if(needCache != null){
                productCache = needCache;
            }else{
                productCache = new CartItem();
                productCache.setProductId(product.getId());
            }

            if(giftCache != null){
                this.giftCache = giftCache;
            }else{
                this.giftCache = new CartItem();
                this.giftCache.setProductId(product.getId());
                this.giftCache.setGift(true);
            }

            // The button reads as add only when the variant has neither a sale nor a gift entry
            // yet, and as save otherwise.
            if(needCache == null && giftCache == null){
                addButton.setText(getString(R.string.cm_str_addcontact));
            }else{
                addButton.setText(getString(R.string.save));
            }

            refreshViews();

            addButton.setEnabled(true);
            addButton.setTextColor(Color.parseColor("#333333"));
        }else{
            // No variant matches the chosen values, so product and its items stay unchanged while
            // adding is disabled and promotions are hidden.
            addButton.setEnabled(false);
            addButton.setTextColor(getResources().getColor(R.color.cm_search_text_disable));

            promotionLayout.setVisibility(View.GONE);
        }

        if(isHideCuXiaoZu){
            promotionLayout.setVisibility(View.GONE);
        }

        // Runs on both branches, so a non-matching selection re-queries stock for the previous
        // product.
        loadStoreStock();
    }

    /**
     * Does nothing unless stock is considered; the store code comes from a preference keyed by
     * "order_sh" plus the user id and defaults to empty, and results arrive at callback.
     */
    private void loadStoreStock(){
        //考虑库存
        if(relInventory){
            String shCode = AppHelper.getString2(mContext, "order_sh" + LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance()), "");

            if(showEnableStock){
                ProductPriceHelper.queryStockByCode(this, product.getId(), shCode, callback);
            }else{
                ProductPriceHelper.queryPriceByCodeDefault(this, product.getId(), shCode, callback);
            }
        }
    }

    /**
     * Rewrites every field from product, productCache and giftCache, so anything typed but not yet
     * stored in those items is overwritten; it is called from initData and reloadProduct.
     */
    private void refreshViews(){
        setCollectText(ProductSelectManager.getInstance().getProducts().contains(product));

        // Price and fee are editable only with canModifyPrice; otherwise they are disabled and
        // shown as plain text with no clear button.
        if(canModifyPrice){
            priceEdit.setEnabled(true);
            priceEdit.setBackgroundResource(R.drawable.shape_rect_ffffff_cccccc_radius_2dp);

            feeEdit.setEnabled(true);
            feeEdit.setBackgroundResource(R.drawable.shape_rect_ffffff_cccccc_radius_2dp);
        }else{
            priceEdit.setEnabled(false);
            ((EditTextHasClear)priceEdit).setShowClear(false);
            priceEdit.setBackgroundColor(Color.TRANSPARENT);

            feeEdit.setEnabled(false);
            feeEdit.setShowClear(false);
            feeEdit.setBackgroundColor(Color.TRANSPARENT);
        }

        //商品名称
        productNameView.setText(ProductPriceHelper.buildProductNameLabel(mContext, product, true, false));

        //库存
        updateStoreText();

        //单价
        priceEdit.setText(ProductPriceHelper.formatNumber("" + StringUtils.parseDouble(ProductPriceHelper.getItemPrice(productCache, product), 0.0), ProductPriceHelper.getPriceDecimalMaxLength(), false));

        //备注
        remarkEdit.setText(productCache.getRemark());

        //费用
        feeEdit.setText(ProductPriceHelper.formatNumberFixed("" + StringUtils.parseDouble(productCache.getAmount(), 0.0), ProductPriceHelper.getAmountDecimalMaxLength(), false));

        // The gift remark is filled here, but addToCart saves it only when modifyType is "2" or
        // "3".
        giftRemarkEdit.setText(giftCache.getRemark());

        // The unit count decides the single-view mode below: no unit hides the unit label, one
        // unit shows it fixed, and several let the user switch.
        List<OfflineProduct> units = OfflineProductStore.getInstance(mContext).getUnits(product.getId());

        if(isJt){
            saleCountLayout.setVisibility(View.GONE);
            saleCountJtLayout.setVisibility(View.VISIBLE);

            giftCountLayout.setVisibility(View.GONE);
            giftCountJtLayout.setVisibility(View.VISIBLE);
        }else{
            saleCountLayout.setVisibility(View.VISIBLE);
            saleCountJtLayout.setVisibility(View.GONE);

            giftCountLayout.setVisibility(View.VISIBLE);
            giftCountJtLayout.setVisibility(View.GONE);

            if(units == null || units.size() == 0){
                saleCountView.showUnit(false);
                saleCountView.setUnitSwitch(false, true);

                giftCountView.showUnit(false);
                giftCountView.setUnitSwitch(false, true);
            }else{
                if(units.size() == 1){
                    saleCountView.showUnit(true);
                    saleCountView.setUnitSwitch(false, true);

                    giftCountView.showUnit(true);
                    giftCountView.setUnitSwitch(false, true);
                }else{
                    saleCountView.showUnit(true);
                    saleCountView.setUnitSwitchable(true);

                    giftCountView.showUnit(true);
                    giftCountView.setUnitSwitchable(true);
                }
            }
        }

        if(isJt){
            saleCountJtLayout.setVisibility(View.VISIBLE);
            saleCountLayout.setVisibility(View.GONE);

            saleCountViewJtLayout.removeAllViews();

            // The stored total is split across the per-unit views: each view before the last takes
            // the whole number of its units and passes the remainder on. Example: ratios 12 then 1
            // and a count of 30 put 2 in the first view (30 / 12 = 2.5, truncated), leaving 6,
            // which the last view shows as "6.0".
            double count = productCache == null ? 0 : (productCache.getCount() == null ? 0 :productCache.getCount());

            if(units != null && units.size() > 0){
                for(int i = 0; i < units.size(); i++){
                    OfflineProduct unit = units.get(i);
                    final CountView cv = new CountView(mContext);
                    cv.getCountEdit().setTextSize(15);
                    cv.getCountEdit().setTextColor(Color.parseColor("#333333"));
                    cv.getUnitView().setTextSize(15);
                    cv.getUnitView().setTextColor(Color.parseColor("#333333"));
                    cv.setUnitSwitch(false, true);
                    cv.showUnit(true);
                    cv.setUnit(unit);
                    if(countCanNegative){
                        cv.setMinCount(-Double.MAX_VALUE);
                    }

                    // The last view shows whatever remains, or an empty field when that is not
                    // positive; earlier views whose share is 0 are left unset.
                    if(units.size() - 1 == i){
                        if(count > 0){
                            cv.setCount(count + "");
                        }else{
                            cv.setCount("");
                        }
                    }else{
                        int ss = (int)(count / unit.getRatio());
                        if(ss > 0){
                            count = count - ss * unit.getRatio();
                            cv.setCount(ss + "");
                        }
                    }

                    cv.setDataListener(new ProductTotalCountListener(this));

                    cv.addCountWatcher(new ProductPriceWatcher(this, ProductPriceHelper.getMaxQuantity(), cv.getCountEdit(), getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity()));

                    LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Views after the first get a 6dp top margin to separate the stacked rows.
                    if(0 != i){
                        imgViewParams.setMargins(0, StringUtils.dip2px(mContext, 6) , StringUtils.dip2px(mContext, 6) , 0);
                        saleCountViewJtLayout.addView(cv,imgViewParams);
                    }else{
                        imgViewParams.setMargins(0, 0 , StringUtils.dip2px(mContext, 6) , 0);
                        saleCountViewJtLayout.addView(cv,imgViewParams);
                    }

                }
            }

        }else{
            saleCountJtLayout.setVisibility(View.GONE);
            saleCountLayout.setVisibility(View.VISIBLE);

            // The unit comes from the sale item's unit id, falling back to the product's default
            // unit; reset() first clears what the view held for a previous variant.
            OfflineProduct u = OfflineProductStore.getInstance(mContext).getTopUnit(productCache == null ? "" : productCache.getUnitId());
            if(u == null){
                u = OfflineProductStore.getInstance(mContext).getDefaultUnit(product.getId());
            }

            saleCountView.reset();
            saleCountView.setUnit(u);
            if(countCanNegative){
                saleCountView.setMinCount(-Double.MAX_VALUE);
            }

            // A missing count shows as an empty field rather than 0.
            if(productCache == null || productCache.getCount() == null){
                saleCountView.setCount("");
            }else{
                saleCountView.setCount("" + productCache.getCount());
            }
        }

        // Same split as the sale block above, but with the gift item's count and the gift listener
        // and watcher classes.
        if(isJt){
            giftCountJtLayout.setVisibility(View.VISIBLE);
            giftCountLayout.setVisibility(View.GONE);

            giftCountViewJtLayout.removeAllViews();

            double count = giftCache == null ? 0 : (giftCache.getCount() == null ? 0 : giftCache.getCount());

            if(units != null && units.size() > 0){
                for(int i = 0; i < units.size(); i++){
                    OfflineProduct unit = units.get(i);
                    final CountView cv = new CountView(mContext);
                    cv.getCountEdit().setTextSize(15);
                    cv.getCountEdit().setTextColor(Color.parseColor("#333333"));
                    cv.getUnitView().setTextSize(15);
                    cv.getUnitView().setTextColor(Color.parseColor("#333333"));
                    cv.setUnitSwitch(false, true);
                    cv.showUnit(true);
                    cv.setUnit(unit);
                    if(countCanNegative){
                        cv.setMinCount(-Double.MAX_VALUE);
                    }

                    if(units.size() - 1 == i){
                        if(count > 0){
                            cv.setCount(count + "");
                        }else{
                            cv.setCount("");
                        }
                    }else{
                        int ss = (int)(count / unit.getRatio());
                        if(ss > 0){
                            count = count - ss * unit.getRatio();
                            cv.setCount(ss + "");
                        }
                    }

                    cv.setDataListener(new ProductSecondTotalListener(this));

                    cv.addCountWatcher(new ProductDiscountWatcher(this, ProductPriceHelper.getMaxQuantity(), cv.getCountEdit(), getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity()));

                    LinearLayout.LayoutParams imgViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
                    if(0 != i){
                        imgViewParams.setMargins(0,  StringUtils.dip2px(mContext, 6) ,  StringUtils.dip2px(mContext, 6) , 0);
                        giftCountViewJtLayout.addView(cv,imgViewParams);
                    }else{
                        imgViewParams.setMargins(0, 0 , StringUtils.dip2px(mContext, 6) , 0);
                        giftCountViewJtLayout.addView(cv,imgViewParams);
                    }

                }
            }

        }else{
            giftCountJtLayout.setVisibility(View.GONE);
            giftCountLayout.setVisibility(View.VISIBLE);

            // Same unit lookup as the sale view, based on the gift item's unit id.
            OfflineProduct u = OfflineProductStore.getInstance(mContext).getTopUnit(giftCache == null ? "" : giftCache.getUnitId());
            if(u == null){
                u = OfflineProductStore.getInstance(mContext).getDefaultUnit(product.getId());
            }

            giftCountView.reset();
            giftCountView.setUnit(u);
            if(countCanNegative){
                giftCountView.setMinCount(-Double.MAX_VALUE);
            }

            if(giftCache == null || giftCache.getCount() == null){
                giftCountView.setCount("");
            }else{
                giftCountView.setCount("" + giftCache.getCount());
            }
        }

        // In the per-unit mode the label uses the product's unit name, otherwise the sale item's;
        // an empty name hides the unit labels but keeps their space.
        String unit;
        if(isJt){
            unit = product.getUnitName();
        }else{
            unit = productCache == null ? "" : productCache.getUnitName();
        }

        if(TextUtils.isEmpty(unit)){
            unitPriceView.setVisibility(View.INVISIBLE);
            unitPriceView.setText("");

            unitTotal2View.setVisibility(View.INVISIBLE);
            unitTotalView.setText("");
        }else{
            unitPriceView.setVisibility(View.VISIBLE);
            unitPriceView.setText(unit);

            unitTotal2View.setVisibility(View.VISIBLE);
            unitTotalView.setText(unit);
        }

        // In modify mode the code is shown and property selection is hidden, so the variant cannot
        // be changed while editing.
        if(isModify){
            productCodeView.setText(product.code);
            productCodeView.setVisibility(View.VISIBLE);

            prop1Layout.setVisibility(View.GONE);
        }else{
            productCodeView.setVisibility(View.GONE);
        }

        //促销
        int pSize = JxcCacheManager.getInstance(mContext).countPromotions(product.getId());
        // The promotion row shows only when cached promotions exist for this product;
        // isHideCuXiaoZu overrides this afterwards.
        if(pSize > 0){
            promotionLayout.setVisibility(View.VISIBLE);

            promotionLabelView.setText(getString(R.string.im_dbrw_cx) + "(" + pSize + ")");

            updatePromotionCount();
        }else{
            promotionLayout.setVisibility(View.GONE);
        }

        if(isHideCuXiaoZu){
            promotionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The text stays empty unless stock is considered. With showEnableStock it shows two lines,
     * real and enable stock, each parsed with 0 as fallback and formatted by units; otherwise one
     * labelled line from the stock lookup.
     */
    final void updateStoreText(){
        String st = "";

        if(relInventory){
            if(showEnableStock){
                st += getString(R.string.real_store_count_2) + "：" + ProductPriceHelper.formatQuantityByUnits(product.getId(),  StringUtils.parseDouble(product.getRealStock(), 0.0), ProductPriceHelper.isProductUnitMode());
                st += "\n";
                st += getString(R.string.enable_store_count_2) + "：" + ProductPriceHelper.formatQuantityByUnits(product.getId(),  StringUtils.parseDouble(product.getEnableStock(), 0.0), ProductPriceHelper.isProductUnitMode());
                storeView.setLineSpacing(0, 1.5f);
            }else{
                String stock = ProductPriceHelper.formatProductStockByCode(product.getId(), ProductPriceHelper.isProductUnitMode());
                if(StringUtils.isEmpty(stock)){
                    // With no stock data the text is a bare "0".
                    st = "0";
                }else{
                    st += getString(R.string.label_pd_1) + stock;
                }
            }
        }

        storeView.setText(st);
    }

    /**
     * Must run first in onCreate, before anything reads these fields; it also applies the title
     * and price labels read from the Intent.
     */
    private void bindViews(){
        topbarTitleView = (TextView)findViewById(R.id.order_topbar_tv_center);
        topbarTitleView.setText(titleName);

        findViewById(R.id.order_topbar_submit).setVisibility(View.VISIBLE);

        findViewById(R.id.rlhistory).setVisibility(showHistory ? View.VISIBLE : View.GONE);

        ((TextView)findViewById(R.id.order_topbar_submit)).setText(getString(R.string.collect));
        ((TextView)findViewById(R.id.order_topbar_submit)).setTextColor(Color.parseColor("#333333"));

        imageView = (ImageView)findViewById(R.id.imageView2);
        promotionLabelView = (TextView)findViewById(R.id.tvCuXiao);
        promotionCountView = (TextView)findViewById(R.id.tvCuXiaoYX);
        promotionLayout = findViewById(R.id.rlCX);
        productNameView = (TextView)findViewById(R.id.product_cartwindow_productname_tv);
        feeEdit = (EditTextHasClear)findViewById(R.id.product_cartwindow_fee_tv);
        storeView = (TextView)findViewById(R.id.product_cartwindow_product_store_tv);
        productCodeView = (TextView)findViewById(R.id.product_cartwindow_product_code_tv);
        priceNameView = (TextView)findViewById(R.id.tvProPriceName);
        priceEdit = (EditText)findViewById(R.id.product_cartwindow_productprice_et);

        unitPriceView = (TextView)findViewById(R.id.tvUnitP);
        unitTotalView = (TextView)findViewById(R.id.tvUnitT);
        unitTotal2View = (TextView)findViewById(R.id.tvUnitT2);

        addButton = (TextView)findViewById(R.id.tvAddPd);
        remarkEdit = (EditText)findViewById(R.id.product_cartwindow_productremark_et);

        prop1Layout = (LinearLayout)findViewById(R.id.llProp1);
        prop2Layout = (LinearLayout)findViewById(R.id.llProp2);

        priceNameView.setText(priceName);

        saleLayout = findViewById(R.id.llSale);
        saleTitleLayout = findViewById(R.id.llSaleTitle);
        // The sale and gift count blocks reuse one included layout, so each child is found inside
        // its own container to keep the two apart.
        saleCountLayout = findViewById(R.id.count_layout_sale).findViewById(R.id.llCount);
        saleLabelView = (TextView)findViewById(R.id.count_layout_sale).findViewById(R.id.tvLabel);
        saleCountView = (CountView)findViewById(R.id.count_layout_sale).findViewById(R.id.countView);
        saleCountJtLayout = findViewById(R.id.count_layout_sale).findViewById(R.id.llCountJT);
        saleCountViewJtLayout = (LinearLayout)findViewById(R.id.count_layout_sale).findViewById(R.id.llCountViewJT);
        saleLabelJtView = (TextView)findViewById(R.id.count_layout_sale).findViewById(R.id.tvLabelJT);

        saleLabelView.setTextColor(Color.parseColor("#808080"));
        saleLabelView.setTextSize(15);

        saleLabelJtView.setTextColor(Color.parseColor("#808080"));
        saleLabelJtView.setTextSize(15);

        saleCountView.getCountEdit().setTextSize(15);
        saleCountView.getCountEdit().setTextColor(Color.parseColor("#333333"));
        saleCountView.getUnitView().setTextSize(15);
        saleCountView.getUnitView().setTextColor(Color.parseColor("#333333"));

        giftLayout = findViewById(R.id.llGift);
        giftDividerView = findViewById(R.id.llGiftDivider);
        giftRemarkEdit = (EditText)findViewById(R.id.gift_remark_et);
        giftCountLayout = findViewById(R.id.count_layout_gift).findViewById(R.id.llCount);
        giftLabelView = (TextView)findViewById(R.id.count_layout_gift).findViewById(R.id.tvLabel);
        giftCountView = (CountView)findViewById(R.id.count_layout_gift).findViewById(R.id.countView);
        giftCountJtLayout = findViewById(R.id.count_layout_gift).findViewById(R.id.llCountJT);
        giftCountViewJtLayout = (LinearLayout)findViewById(R.id.count_layout_gift).findViewById(R.id.llCountViewJT);
        giftLabelJtView = (TextView)findViewById(R.id.count_layout_gift).findViewById(R.id.tvLabelJT);

        giftLabelView.setTextColor(Color.parseColor("#808080"));
        giftLabelView.setTextSize(15);

        giftLabelJtView.setTextColor(Color.parseColor("#808080"));
        giftLabelJtView.setTextSize(15);

        giftCountView.getCountEdit().setTextSize(15);
        giftCountView.getCountEdit().setTextColor(Color.parseColor("#333333"));
        giftCountView.getUnitView().setTextSize(15);
        giftCountView.getUnitView().setTextColor(Color.parseColor("#333333"));

        // "1" shows only the sale section, "2" only the gift section, and "3" both. Any other
        // value, including the "default" set when the extra is missing, hides the gift section and
        // the sale title, leaving just the sale count.
        if("1".equals(modifyType)){
            giftLayout.setVisibility(View.GONE);
        }else if("2".equals(modifyType)){
            saleLayout.setVisibility(View.GONE);
            giftDividerView.setVisibility(View.GONE);
        }else if("3".equals(modifyType)){
            //什么都不用处理
        }else{
            giftLayout.setVisibility(View.GONE);
            saleTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called from initData, after the views exist, so that the watchers below see the texts set
     * later in refreshViews.
     */
    private void bindListeners(){
        findViewById(R.id.order_topbar_img_left).setOnClickListener(this);
        //收藏
        findViewById(R.id.order_topbar_submit).setOnClickListener(this);
        //添加。
        addButton.setOnClickListener(this);
        //查看促销
        promotionLayout.setOnClickListener(this);

        //单价
        priceEdit.addTextChangedListener(new ProductSubtotalWatcher(this, ProductPriceHelper.getMaxInputLength(), priceEdit, String.format(mContext.getString(R.string.num_check_tips_3), ProductPriceHelper.getPriceScale())));

        //费用
        feeEdit.addTextChangedListener(new ProductRateWatcher(this, ProductPriceHelper.getMaxInputLength(), feeEdit, String.format(mContext.getString(R.string.num_check_tips_27), ProductPriceHelper.getAmountScale() + "")));

        //数量改变
        saleCountView.setDataListener(new ProductCountListener(this));
        // The count watcher is given the maximum quantity and its error text; the data listener is
        // a separate object for the same view.
        saleCountView.addCountWatcher(new ProductAmountWatcher(this, ProductPriceHelper.getMaxQuantity(), saleCountView.getCountEdit(), getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity()));

        //赠品
        giftCountView.setDataListener(new ProductSecondCountListener(this));
        giftCountView.addCountWatcher(new ProductQuantityWatcher(this, ProductPriceHelper.getMaxQuantity(), giftCountView.getCountEdit(), getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity()));

    }

    /**
     * Multiplies the item's stored amount by its count, each parsed with 0 as fallback; amount
     * "2.5" and count 4 give 10, formatted to the amount decimal length.
     */
    final void updateFee(){
        double amount = StringUtils.parseDouble(productCache.getAmount(), 0.0);
        double count = StringUtils.parseDouble(productCache.getCount(), 0.0);

        feeEdit.setText(ProductPriceHelper.formatNumberFixed("" + (amount * count), ProductPriceHelper.getAmountDecimalMaxLength(), false));
    }

    /**
     * Checks run in this order: negative counts when they are not allowed, then both counts zero
     * when zero is not allowed, then the sale count above a positive maxCount. Example: maxCount
     * 10 and a sale count of 12 show maxStr and store nothing.
     */
    private void addToCart(){
        double saleCount = StringUtils.parseDouble(productCache.getCount(), 0.0);
        double giftCount = StringUtils.parseDouble(giftCache.getCount(), 0.0);

        if(!countCanNegative && (saleCount < 0 || giftCount < 0)){
            CustomToast.showToast(mContext, getString(R.string.num_check_tips_6), 0);
            return;
        }

        if(saleCount == 0 && giftCount == 0 && !countCanZero){
            CustomToast.showToast(mContext, getString(R.string.num_check_tips_7), 0);
            return;
        }

        if(maxCount > 0 && saleCount > maxCount){
            CustomToast.showToast(mContext, maxStr, 0);
            return;
        }

        // Modifying only the gift skips the price and the sale item entirely.
        if(!"2".equals(modifyType)){
            double price = 0;
            if(TextUtils.isEmpty(priceEdit.getText().toString().trim())){
                //判断是否能为空
                if(!modifyPriceCanZero){
                    CustomToast.showToast(mContext, getString(R.string.num_check_tips_8), 0);
                    return;
                }
            }else{
                String priceString = priceEdit.getText().toString().trim();

                // A leading dot gets a zero in front, so ".5" parses as 0.5.
                if(priceString.startsWith(".")){
                    priceString = "0" + priceString;
                }
                price = StringUtils.parseDouble(priceString, 0.0);
            }

            productCache.setPrice(price);
            productCache.setRemark(remarkEdit.getText().toString());

            // An existing non-gift entry for the same product id is removed and this item
            // appended, so the list keeps one sale entry per product and the edited one moves to
            // the end.
            CartItem cache = findCache(productCache.getProductId());
            if(cache != null){
                selectedCaches.remove(cache);//先删除
                selectedCaches.add(productCache);//再添加
            }else{
                selectedCaches.add(productCache);
            }

        }

        // The gift item is stored only when the gift section is shown, that is for modifyType "2"
        // or "3".
        if("2".equals(modifyType) || "3".equals(modifyType)){
            giftCache.setRemark(giftRemarkEdit.getText().toString());

            CartItem gCache = findCache(giftCache.getProductId(), true);
            if(gCache != null){
                selectedCaches.remove(gCache);//先删除
                selectedCaches.add(giftCache);//再添加
            }else{
                selectedCaches.add(giftCache);

            }
        }

        returnResult();

    }

    /**
     * In modify mode the list goes back as the "selectedList" extra with RESULT_OK. Otherwise it
     * is posted as "has_data", under key "key", to the three listed screen classes before going
     * back.
     */
    private void returnResult(){
        if(isModify){
            Intent intent = new Intent();
            intent.putExtra("selectedList", (Serializable) selectedCaches);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }else{
            HashMap<String, Object> dd = new HashMap<>();
            dd.put("key", selectedCaches);
            List<Class<?>> classes = new ArrayList<>();
            classes.add(ProductSelectActivityNew.class);
            classes.add(CRGRelavantOrderProductsActy.class);
            classes.add(ProductSearchActivityNew.class);
            EventCenter.getInstance().postEvent("has_data", dd, classes);
            back();
        }
    }

    /**
     * The analytics event is logged even when no customer matches cmId and nothing opens.
     */
    private void openHistory(){
        MobclickAgent.onEvent(mContext, "order_product_history");
        CustomerInfo cusInfo = OfflineDataManager.getInstance(mContext).getCustomer(cmId);

        if(cusInfo != null){
            Intent intent = new Intent(ProductDetailActivityNew.this, OrderProductHistoryActivity.class);//查看商品历史订单
            String cmIdString = cusInfo.id;
            intent.putExtra("cmId", cmIdString);
            intent.putExtra("cmName", cusInfo.name);
            intent.putExtra("prodId", product.getId());
            intent.putExtra("prodName", product.getName());
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }

    /**
     * Passes the current sale item and its product id to the full detail screen.
     */
    private void openFullView(){
        Intent intent = new Intent(ProductDetailActivityNew.this, ProductDetailFullViewActivity.class);//查看商品详情
        intent.putExtra("pdCache", productCache);
        intent.putExtra("pdId", productCache.getProductId());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    public CartItem findCache(String pdId) {
        return findCache(pdId, false);
    }

    /**
     * Returns the first entry with this product id and the requested kind; an entry whose gift
     * flag is null counts as a sale item. It returns null when the list is null or nothing
     * matches.
     */
    public CartItem findCache(String pdId, boolean isGift){
        if(selectedCaches != null){
            for(int i = 0; i < selectedCaches.size(); i++){
                CartItem bck = selectedCaches.get(i);
                if(isGift){
                    if((bck.getProductId()).equals(pdId) && bck.getGift() != null && bck.getGift().booleanValue() ){
                        return bck;
                    }
                }else{
                    if((bck.getProductId()).equals(pdId) && (bck.getGift() == null || !bck.getGift().booleanValue())){
                        return bck;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Keeps the collect label in step with the result of toggleCollect.
     */
    @Override
    public void hasData(EventCenter.EventMessage msg) {
        if(null != msg && null != msg.data) {
            if("addSuccess".equals(msg.data)) {
                setCollectText(true);
            }else if("delSuccess".equals(msg.data)) {
                setCollectText(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // 1024 is the request code used for the promotion list in onClick; its returned list
        // replaces selectedCaches and is immediately passed on, which closes this screen.
        if(resultCode==Activity.RESULT_OK && requestCode == 1024 && data != null && data.hasExtra("selectedList")){
            selectedCaches.clear();
            selectedCaches.addAll((List<CartItem>)data.getSerializableExtra("selectedList"));

            returnResult();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_topbar_img_left://返回键
                finish();
                break;
            case R.id.view_detail:
                openFullView();
                break;
            case R.id.order_topbar_submit:
                toggleCollect(product);
                break;
            case R.id.tvAddPd:
                addToCart();
                break;
            // Opens the promotion list only when the customer is found, passing the current
            // selection so it can be edited there and returned under request code 1024.
            case R.id.rlCX:
                CustomerInfo cInfo = OfflineDataManager.getInstance(mContext).getCustomer(cmId);
                if(cInfo != null){
                    Intent intent = new Intent(ProductDetailActivityNew.this, CuXiaoZuListActivity.class);
                    intent.putExtra("productId", product.getId());
                    intent.putExtra("cmId", cInfo.id);
                    intent.putExtra("cmName", cInfo.name);
                    intent.putExtra("selectedList", (Serializable)selectedCaches);
                    startActivityForResult(intent, 1024);
                }
                break;
            case R.id.rlhistory:
                openHistory();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_productdetail_new);

        // Each screen option comes from a boolean extra, false when the extra is absent.
        isJt = getIntent().getBooleanExtra("isJT", false);

        isHideCuXiaoZu = getIntent().getBooleanExtra("isHideCuXiaoZu", false);

        isModify = getIntent().getBooleanExtra("isModify", false);
        showEnableStock = getIntent().getBooleanExtra("isShowEnableStock", false);
        // A missing modifyType becomes "default", which bindViews treats as showing only the sale
        // count.
        modifyType = getIntent().hasExtra("modifyType") ? getIntent().getStringExtra("modifyType") : "default";

        showHistory = getIntent().getBooleanExtra("isShowHistory", false);

        titleName = getIntent().getStringExtra("titleName");
        if(StringUtils.isEmpty(titleName)){
            titleName = getString(R.string.label_store_16);
        }
        priceName = getIntent().getStringExtra("priceName");
        if(StringUtils.isEmpty(priceName)){
            priceName = getString(R.string.price);
        }

        relInventory = getIntent().getBooleanExtra("isRelInventory", false);
        canModifyPrice = getIntent().getBooleanExtra("isCanModifyPrice", false);

        countCanZero = getIntent().getBooleanExtra("isProductCountCanZero", false);
        countCanNegative = getIntent().getBooleanExtra("isProductCountCanLessThanZero", false);
        modifyPriceCanZero = getIntent().getBooleanExtra("isProductModifyPriceCanZero", false);

        // Either item may be null here; when present they only supply the product id unless
        // selectedCaches holds matching entries.
        productCache = (CartItem)getIntent().getSerializableExtra("pdCache");
        giftCache = (CartItem)getIntent().getSerializableExtra("pdCacheGift");

        // Without a passed list the screen starts with an empty one, so findCache finds nothing.
        if(getIntent().hasExtra("selectedList")){
            selectedCaches = (List<CartItem>) getIntent().getSerializableExtra("selectedList");
        }else{
            selectedCaches = new ArrayList<>();
        }

        bindViews();

        // The product id comes from the sale item, else the gift item, else an empty string.
        String pdCode;
        if(productCache == null){
            if(giftCache == null){
                pdCode = "";
            }else{
                pdCode = giftCache.getProductId();
            }
        }else{
            pdCode = productCache.getProductId();
        }
        // Existing entries replace the passed items, so edits change the very objects held in
        // selectedCaches.
        CartItem pdCache = findCache(pdCode);

        if(pdCache != null){
            productCache = pdCache;
        }
        CartItem pdCacheGift = findCache(pdCode, true);
        if(pdCacheGift != null){
            giftCache = pdCacheGift;
        }

        if(pdCache != null || pdCacheGift != null){
            addButton.setText(getString(R.string.save));
        }

        // When the product is missing offline, loading is handed to CustomerLoader with a callback
        // instead of calling initData here.
        product = OfflineProductStore.getInstance(this).getProductById(pdCode);
        if(product == null){
            CustomerLoader.load(mContext, true, false, new ProductLoadCallback(this));
        }else{
            initData();
        }
    }

}
