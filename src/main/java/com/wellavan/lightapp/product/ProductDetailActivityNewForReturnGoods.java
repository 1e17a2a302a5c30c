/*
 * Shows one product's units as editable quantity and price rows for a return or exchange, seeded
 * from cart items passed in the intent, and writes the edits back to that list on save. onCreate
 * reads the extras and looks up the product and its units in the offline store, then either calls
 * loadData or hands the product id to CustomerLoader with a ReturnGoodsLoadCallback. loadData
 * builds one sales row per unit plus a trailing total row, and one gift row per unit; the row
 * listeners are built with this activity. saveSelection merges the rows into selectedItems, then
 * returns the list through setResult when modifying, or posts a "has_data" event otherwise.
 */
package com.wellavan.lightapp.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.order.OrderProductHistoryActivity;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.view.CheXiaoCountView;
import com.wellavan.lightapp.returngoods.permission.ReturnGoodsPermissions;
import com.welmerex.gaea.client.event.EventCenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 退货／换货 商品详情
 *
 */
public class ProductDetailActivityNewForReturnGoods extends WqBaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate and read by nearly every method, so loadData and the fill methods may only
     * run once it is non-null.
     */
    Product product;

    /**
     * Order matters: calcUnitCount splits a quantity across units in list order, and saveSelection
     * in returnMode takes the price from the last unit's row.
     */
    private List<OfflineProduct> pdUnits;//商品单位列表
    /**
     * The store's default unit, or the last entry of pdUnits when the store has none; in
     * returnMode every cart item for this product is kept in this unit.
     */
    private OfflineProduct defaultUnit;
    private TextView titleView;
    private String titleName = "";
    private String priceName = "";
    private ImageView productImageView;
    private TextView productNameView;
    private TextView productCodeView;
    private EditText remarkEdit;
    private View salesLayout;
    private View giftLayout;
    private String modifyType;
    LinearLayout salesContainer;
    private LinearLayout giftContainer;

    // Incoming cart items from caller
    private List<CartItem> selectedItems;

    /**
     * Set from ReturnGoodsPermissions in onCreate. When true, the cart holds at most one sales and
     * one gift item per product in the default unit, and the per-unit rows are derived from it.
     */
    private boolean returnMode = false;
    /**
     * From the "isModify" extra: only units that already have a cart item get a row, the product
     * code is shown, and saving returns the list through setResult.
     */
    private boolean isModify = false;
    /**
     * -1 means no limit; rows receive a limit only when this is positive.
     */
    private double maxCount = -1d;//最大可退数量

    /**
     * Replaced in loadData by the "maxStr" extra; the resource string is restored there only when
     * that extra is empty and maxCount is positive.
     */
    private String maxCountMessage = ExmobiApp.getInstance().getString(R.string.rg_not_more_than_orders_count);
    /**
     * Read from the "cmId" extra in loadData and used by openHistory to look up the customer.
     */
    private String customerId = "";
    
    /**
     * Returns 8 when the price, formatted with up to 12 decimals, has more decimals than the
     * configured maximum, otherwise that maximum. With a maximum of 2, 1.2345 gives 8 and 1.5
     * gives 2.
     */
    private int getDecimalDigits( final double price ){
        int priceDecimalLen = ProductPriceHelper.getPriceDecimalMaxLength();

        //如果价格的小数位数超过设定的最大位数，自动使用8位小数
        String newPrice = ProductPriceHelper.formatNumber(""+ price,12, false);
        // The substring starts after the dot, so its length is the decimal count; only a price
        // with more than the maximum decimals switches to 8 digits.
        if(newPrice.contains(".") && newPrice.substring(newPrice.indexOf(".") + 1).length() > ProductPriceHelper.getPriceDecimalMaxLength()){
            priceDecimalLen = 8;
        }else{
            priceDecimalLen = ProductPriceHelper.getPriceDecimalMaxLength();
        }
        
        return priceDecimalLen;
    }
    
    /**
     * 在cartItems中查找对应goodsId 和unitId的item
     */
    private CartItem findItem(String goodsId, String unitId) {
        return findItem(goodsId, unitId, false);
    }

    /**
     * Returns the first item in selectedItems with both ids equal and the requested gift flag; a
     * null gift flag counts as a sales item. Empty ids return null without scanning.
     */
    private CartItem findItem(String goodsId, String unitId, boolean isGift) {
        if (StringUtils.isEmpty(goodsId) || StringUtils.isEmpty(unitId)) {
            return null;
        }
        // selectedItems is always set in onCreate before any lookup, to the passed list or an
        // empty one.
        for (CartItem ci : selectedItems) {
            if (!ci.getGoodsId().equals(goodsId)
                    || !ci.getUnitId().equals(unitId)) {
                continue;
            }
            // Sales and gift items can share goods and unit ids, so the gift flag is what tells
            // them apart.
            if (isGift) {
                if (ci.getGift() == null || ci.getGift() == false) {
                    continue;
                }
            } else {
                if (ci.getGift() != null && ci.getGift() == true) {
                    continue;
                }
            }
            return ci;
        }
        return null;
    }

    /**
     * 加载商品单位并初始化界面
     */
    final void loadData() {
        // Units are read again here, so a caller that skipped onCreate's check still ends the
        // screen when the product has none.
        pdUnits = OfflineProductStore.getInstance(mContext).getUnits(product.getId());
        
        if(pdUnits == null || pdUnits.size() == 0){
            finish();
            return;//不满足显示条件，返回
        }
        defaultUnit = OfflineProductStore.getInstance(mContext)
                .getDefaultUnit(product.getId());
        if (defaultUnit == null) {
            defaultUnit = pdUnits.get(pdUnits.size() - 1);
        }

        // The limit and its message are read before initViews because fillSalesViews and
        // fillGiftViews pass maxCount to every row.
        maxCount = getIntent().getDoubleExtra("maxCount", -1);
        maxCountMessage = getIntent().getStringExtra("maxStr");//把最大可退数量的错误消息传过来显示
        customerId = getIntent().getStringExtra("cmId");
        if(TextUtils.isEmpty(maxCountMessage) && maxCount > 0){
            maxCountMessage = getString(R.string.rg_not_more_than_orders_count);
        }
        //初始化界面
        initViews();

        // Must follow initViews, which assigns productImageView and the other views that
        // showFirstImage and refreshHeader write to.
        showFirstImage(product.getImageUrls());

        bindListeners();//注册点击事件

        // Registers this activity with EventCenter after the views exist, then fills the header
        // from the cart.
        EventCenter.getInstance().addObserver(this);
        refreshHeader();
    }

    /**
     * 按单位换算更新其他单位的价格
     */
    void updatePrices(final double qtyNewPrice, final String unitId) {
        // Stops one short of the child count so the trailing total row is skipped. qtyNewPrice is
        // a per-rate-1 price: a unit with rate 12 and qtyNewPrice 2.5 gets 30.
        for (int i = 0; i < salesContainer.getChildCount() - 1; i++) {
            CheXiaoCountView ccv = (CheXiaoCountView) salesContainer
                    .getChildAt(i);
            OfflineProduct pdUnit = ccv.getPdUnit();
            // The unit whose price was just edited keeps the user's text; only the other units are
            // recalculated.
            if (!pdUnit.getUnitId().equals(unitId)) {//跳过价格发生变化的单位
                CartItem ci = (CartItem) ccv.getTag();
                //按单位换算比例更新CartItem中的价格
                ci.setPrice(qtyNewPrice * StringUtils.toDouble(pdUnit.getRate(), 1));
                // Prices needing more than the configured decimals are shown with up to 8 through
                // formatNumber; others use the fixed-length format.
                int priceDecimalLen = getDecimalDigits(StringUtils.toDouble(ci.getPrice(), 0d));

                if( priceDecimalLen > ProductPriceHelper.getPriceDecimalMaxLength()){
                    ccv.setPrice(ProductPriceHelper.formatNumber("" + StringUtils.toDouble(ci.getPrice(), 0d), priceDecimalLen, !OrderConfig.getInstance(mContext).isPriceModify() ), false);
                }else{
                    ccv.setPrice(ProductPriceHelper.formatNumberFixed("" + StringUtils.toDouble(ci.getPrice(), 0d), priceDecimalLen, !OrderConfig.getInstance(mContext).isPriceModify() ), false);
                }
            }
        }
    }
    /**
     * The URL is taken from the view's tag, so the tag must be set before this is called.
     */
    private void loadImage(ImageView newView) {
        String url = String.valueOf(newView.getTag());
        ImageLoader.getInstance(mContext)
                .loadImageOrFile(url).into(
                        newView);
    }

    /**
     * imageUrls is a comma-separated list; only its first entry is resolved and loaded, since the
     * loop breaks on its first pass.
     */
    private void showFirstImage(String imageUrls) {
        if(imageUrls == null || "".equals(imageUrls)){
            return;
        }
        String[] urls = imageUrls.split(",");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = StringUtils.dip2px(mContext, 3);
        layoutParams.rightMargin = StringUtils.dip2px(mContext, 3);

        for (int i = 0; i < urls.length; i++) {
            String path = urls[i];
            if(0 < urls.length){
                path = LoginConfig.getInstance().resolveUrl(mContext, path);
                productImageView.setTag(path);
                loadImage(productImageView);
                break;
            }
        }
    }


    /**
     * Splits a quantity given in rate-1 units into the row for unitId, walking units in list
     * order. Units before the match leave only the remainder of their rate; the match takes the
     * floored quotient, or the exact quotient when it is the last unit. With box rate 12 then
     * piece rate 1 and qty 30: box gives floor(2.5) = 2, piece gives 30 % 12 = 6. An unknown unit
     * yields 0.
     */
    private double calcUnitCount(double qty, String unitId) {
        for (int i = 0; i < pdUnits.size(); i++) {
            if (pdUnits.get(i).getUnitId().equals(unitId)) {
                double d = qty / StringUtils.toDouble(pdUnits.get(i).getRate(), 1);
                if (i == pdUnits.size() - 1) {
                    return d;
                }
                return Math.floor(d);
            }
            // Unparseable rates count as 1, which leaves qty unchanged here.
            qty = qty % StringUtils.toDouble(pdUnits.get(i).getRate(), 1);
        }
        return 0;
    }

    /**
     * 更新界面，需要在数据加载完成后调用
     */
    private void refreshHeader() {
        productNameView.setText(ProductPriceHelper.buildProductNameLabel(mContext,
                product, true, false));

        //先从购物车查看是否有CartItem，如果有，再取其备注显示在界面上
        CartItem ct = findItem(product.getId(), returnMode ? defaultUnit.getUnitId() : pdUnits.get(0).getUnitId());

        String remark = ct == null ? "" : ct.getRemark();
        remarkEdit.setText(remark);
        if(isModify == true){
            productCodeView.setText(product.nameSpec);
            productCodeView.setVisibility(View.VISIBLE);
        }else{
            productCodeView.setVisibility(View.GONE);
        }
    }

    /*
     * 是否填写了数量
     */
    final boolean hasSalesCounts() {
        // True once any unit row has a non-null count; the total row at the end is not checked.
        boolean hasCount = false;
        for (int i = 0; i < salesContainer.getChildCount() - 1; i++) {
            CheXiaoCountView ccv = (CheXiaoCountView) salesContainer.getChildAt(i);
            if (ccv.getCount() != null) {
                hasCount = true;
                break;
            }
        }
        return hasCount;
    }

    /**
     * Sums price times count over the unit rows and shows it as the total row's price. Prices 30
     * and 2.5 with counts 1 and 4 give 40; a zero sum shows an empty field.
     */
    final void updateTotal() {
        double amount = 0;
        for (int i = 0; i < salesContainer.getChildCount() - 1; i++) {
            CheXiaoCountView ccv = (CheXiaoCountView) salesContainer.getChildAt(i);
            CartItem ci = (CartItem)ccv.getTag();
            amount += (StringUtils.toDouble(ci.getPrice(), 0d) * StringUtils.toDouble(ci.getCount(), 0d));
        }
        // The total row must stay the last child of salesContainer for this lookup and for every
        // loop that stops at getChildCount() - 1.
        CheXiaoCountView ccv2 = (CheXiaoCountView) salesContainer.getChildAt(salesContainer.getChildCount() - 1);
        ccv2.setPrice(amount == 0 ? "" : ProductPriceHelper.formatNumberFixed("" + amount, ProductPriceHelper.getAmountDecimalMaxLength(), false), false);
    }

    /**
     * Binds views and builds the rows. modifyType "2" shows only the gift section and "1" only the
     * sales section; any other value leaves both as the layout sets them.
     */
    private void initViews() {

        titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
        titleView.setText(titleName);
        findViewById(R.id.order_topbar_submit).setVisibility(View.VISIBLE);
        findViewById(R.id.rlhistory).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.order_topbar_submit)).setText(getString(R.string.save));
        ((TextView)findViewById(R.id.order_topbar_submit)).setTextColor(Color.parseColor("#ff9008"));

        productImageView = (ImageView) findViewById(R.id.imageView2);
        productNameView = (TextView) findViewById(R.id.product_cartwindow_productname_tv);
        productCodeView = (TextView) findViewById(R.id.product_cartwindow_product_code_tv);
        remarkEdit = (EditText) findViewById(R.id.product_cartwindow_productremark_et);
        salesLayout = findViewById(R.id.llxs);
        giftLayout = findViewById(R.id.llzp);
        salesContainer = (LinearLayout) findViewById(R.id.llXSContent);
        giftContainer = (LinearLayout) findViewById(R.id.llZPContent);
        fillSalesViews();
        fillGiftViews();

        if ("2".equals(modifyType)) {
            salesLayout.setVisibility(View.GONE);
            giftLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.rlhistory).setVisibility(View.GONE);
        } else if ("1".equals(modifyType)) {
            salesLayout.setVisibility(View.VISIBLE);
            giftLayout.setVisibility(View.GONE);
            findViewById(R.id.rlhistory).setVisibility(View.GONE);
        }
    }

    /**
     * Builds one sales row per unit, each tagged with a fresh CartItem holding that unit's price
     * and count, then appends the total row. In returnMode every lookup uses the default unit, so
     * all rows read the same stored item and calcUnitCount splits its count across them.
     */
    private void fillSalesViews() {
        if (salesContainer == null)
            return;
        if(pdUnits == null || pdUnits.size() <= 0){
            return;
        }

        // Computed once for all rows, as a price for a rate-1 unit when not in returnMode.
        Double defaultPrice = null;
        for (int i = 0; i < pdUnits.size(); i++) {
            CartItem ct2 = findItem(product.getId(), returnMode ? defaultUnit.getUnitId() : pdUnits.get(i).getUnitId());
            if(isModify && ct2 == null){
                continue;
            }
            //新增加的item的默认单价，从旧的item换算过来, 如果多个单位都未选数量，则使用产品本身的价格
            if(defaultPrice == null){
                for (int j = 0; j < pdUnits.size(); j++) {
                    CartItem ct = findItem(product.getId(), returnMode ? defaultUnit.getUnitId() : pdUnits.get(j).getUnitId());
                    if (ct != null) {
                        // In returnMode the stored price is taken as is; otherwise it is divided
                        // by its unit's rate, so a box of rate 12 saved at 30 gives 2.5.
                        defaultPrice = returnMode ? ct.getPrice()
                                : ct.getPrice() / StringUtils.toDouble(pdUnits.get(j).getRate(), 1);
                        break;
                    }
                }
            }
            // With no cart item for any unit, the product's special price is preferred over its
            // normal price.
            if(defaultPrice == null){
                //使用产品本身含有的价格
                defaultPrice = product.getSpecialPrice() != null ? product.getSpecialPrice()
                        : product.getPrice();
            }
            
            int priceMaxLen = getDecimalDigits(defaultPrice);
            
            CartItem ct = new CartItem();
            ct.setGoodsId(product.getId());
            // Each row's price is the base price times its unit's rate: 2.5 becomes 30 for a
            // rate-12 unit.
            ct.setPrice(defaultPrice * StringUtils.toDouble(pdUnits.get(i).getRate(), 1));

            // Count stays null when there is no cart item, which hasSalesCounts reads as unfilled.
            ct.setCount(
                    ct2 == null ? null
                            : returnMode ? calcUnitCount(
                            StringUtils.toDouble(
                                    ct2.getCount(), 0d),
                            pdUnits.get(i).getUnitId())
                            : StringUtils.toDouble(
                                    ct2.getCount(), 0d));
            ct.setUnitId(pdUnits.get(i).getUnitId());
            ct.setUnitName(pdUnits.get(i).getUnitName());

            CheXiaoCountView view = new CheXiaoCountView(mContext);
            if (maxCount > 0) {
                view.setMaxCount(maxCount);
            }

            view.setPdUnit(pdUnits.get(i));
            view.setPriceEnable(OrderConfig.getInstance(mContext).isPriceModify());
            // When the price needs more decimals than configured, the default unit's row shows up
            // to priceMaxLen decimals and other rows the configured maximum; otherwise all rows
            // use the fixed-length format.
            if(priceMaxLen > ProductPriceHelper.getPriceDecimalMaxLength()){
                view.setPrice(ProductPriceHelper.formatNumber("" + StringUtils.toDouble(ct.getPrice(), 0d), (("" + defaultUnit.getUnitId()).equals( "" + pdUnits.get(i).getUnitId() ) ? priceMaxLen : ProductPriceHelper.getPriceDecimalMaxLength() ), !OrderConfig.getInstance(mContext).isPriceModify()), false);
            }else{
                view.setPrice(ProductPriceHelper.formatNumberFixed("" + StringUtils.toDouble(ct.getPrice(), 0d), priceMaxLen, !OrderConfig.getInstance(mContext).isPriceModify()));
            }

            view.setCount(ct.getCount() == null ? ""
                    : ProductPriceHelper.formatNumberFixed(ct.getCount().toString(), ProductPriceHelper.getDecimalMaxLength(), false));
            // The tag is a new CartItem, separate from those in selectedItems; saveSelection reads
            // it and copies or adds it.
            view.setTag(ct);

            view.setDataListener(new ReturnGoodsCountListener(this));

            salesContainer.addView(view);
        }
        // add total view bar
        CheXiaoCountView view = new CheXiaoCountView(mContext);
        OfflineProduct pdunit = new OfflineProduct();
        pdunit.setUnitName(getString(R.string.total));
        view.setPdUnit(pdunit);
        view.setCountEditable(false);
        view.setPriceEnable(OrderConfig.getInstance(mContext).isPriceModify());
        view.setDataListener(new ReturnGoodsPriceListener(this));
        salesContainer.addView(view);
        updateTotal();
    }

    /**
     * Same as the sales rows, but prices are fixed at 0, items are flagged as gifts, prices are
     * hidden and no total row is added, so gift loops cover every child.
     */
    private void fillGiftViews() {
        if (giftContainer == null)
            return;
        if(pdUnits == null || pdUnits.size() <= 0){
            return;
        }
        for (int i = 0; i < pdUnits.size(); i++) {
            // Passing true makes the lookup match gift items only, so sales quantities never
            // appear in these rows.
            CartItem ct2 = findItem(product.getId(), returnMode ? defaultUnit.getUnitId() : pdUnits.get(i).getUnitId(), true);
            if(isModify && ct2 == null){
                continue;
            }
            CartItem ct = new CartItem();
            ct.setGoodsId(product.getId());
            ct.setPrice(0d);

            ct.setCount(
                    ct2 == null ? null
                            : returnMode ? calcUnitCount(
                            StringUtils.toDouble(
                                    ct2.getCount(), 0d),
                            pdUnits.get(i).getUnitId())
                            : StringUtils.toDouble(
                                    ct2.getCount(), 0d));
            ct.setUnitId(pdUnits.get(i).getUnitId());
            ct.setUnitName(pdUnits.get(i).getUnitName());
            ct.setGift(true);
            CheXiaoCountView view = new CheXiaoCountView(mContext);
            if (maxCount > 0) {
                view.setMaxCount(maxCount);
            }

            view.setPdUnit(pdUnits.get(i));
            view.setPriceVisible(false);

            view.setCount(ct.getCount() == null ? ""
                    : ProductPriceHelper.formatNumberFixed(ct.getCount().toString(), ProductPriceHelper.getDecimalMaxLength(), false));

            view.setTag(ct);
            view.setDataListener(new ReturnGoodsQuantityListener(this));
            giftContainer.addView(view);
        }
    }

    /**
     * Only the back and save buttons are registered here.
     */
    private void bindListeners() {

        findViewById(R.id.order_topbar_img_left).setOnClickListener(this);
        findViewById(R.id.order_topbar_submit).setOnClickListener(this);
    }

    // 保存到selectedList，数量为0的条目从列表中删除
    private void saveSelection() {
        if (returnMode) {//按主单位汇总保存，先处理销售部分
            // More than one child means at least one unit row exists besides the total row.
            if(salesContainer.getChildCount() > 1){

                // The saved price is the last unit row's price, the row just before the total.
                double unitPrice = StringUtils.toDouble(((CartItem)salesContainer.getChildAt(salesContainer.getChildCount() - 2).getTag()).getPrice(), 0d);
                double count = 0d;
                for (int i = 0; i < salesContainer.getChildCount() - 1; i++) {
                    CheXiaoCountView ccv = (CheXiaoCountView) salesContainer.getChildAt(i);
                    CartItem ci = (CartItem) ccv.getTag();
                    double interval =StringUtils.toDouble(
                            ccv.getPdUnit().getRate(), 1);
                    // Counts are converted to rate-1 units before summing: 2 boxes at rate 12 plus
                    // 6 pieces give 30.
                    count += StringUtils.toDouble(ci.getCount(), 0d) * interval;
                }

                CartItem ct = new CartItem();
                ct.setGoodsId(product.getId());
                ct.setPrice(unitPrice);
                ct.setCount(count);
                ct.setUnitId(defaultUnit.getUnitId());
                ct.setUnitName(defaultUnit.getUnitName());
                ct.setRemark(remarkEdit.getText().toString());

                // In returnMode one sales item in the default unit stands for all unit rows of
                // this product.
                CartItem existCartItem = findItem(product.getId(), defaultUnit.getUnitId());
                if (existCartItem != null) {//已在列表中
                    if (count == 0) {//数量等于0，删除条目
                        selectedItems.remove(existCartItem);
                    } else {
                        existCartItem.setPrice(unitPrice);//直接更新已有条目的价格和数量
                        existCartItem.setCount(count);
                        existCartItem.setRemark(remarkEdit.getText().toString());
                    }
                } else {
                    if (count != 0) {
                        selectedItems.add(ct);
                    }
                }
            }
            // Gift rows are summed the same way into one gift item at price 0; unlike sales, no
            // remark is stored on it.
            double count = 0d;
            for (int i = 0; i < giftContainer.getChildCount(); i++) {
                CheXiaoCountView ccv = (CheXiaoCountView) giftContainer.getChildAt(i);
                CartItem ci = (CartItem) ccv.getTag();
                double interval = StringUtils.toDouble(
                        ccv.getPdUnit().getRate(), 1);
                count += StringUtils.toDouble(ci.getCount(), 0d) * interval;
            }
            CartItem ct = new CartItem();
            ct.setGoodsId(product.getId());
            ct.setPrice(0d);
            ct.setCount(count);
            ct.setGift(Boolean.TRUE);
            ct.setUnitId(defaultUnit.getUnitId());
            ct.setUnitName(defaultUnit.getUnitName());
            CartItem existCartItem = findItem(product.getId(), defaultUnit.getUnitId(), true);
            if (existCartItem != null) {//已在列表中
                if (count == 0) {//数量等于0，删除条目
                    selectedItems.remove(existCartItem);
                } else {
                    existCartItem.setPrice(0d);
                    existCartItem.setCount(count);
                }
            } else {
                if (count != 0) {
                    selectedItems.add(ct);
                }
            }
        } else {
            // Outside returnMode each unit keeps its own item; a new one is the row's tagged
            // CartItem itself, so later edits to that object show in the list.
            for (int i = 0; i < salesContainer.getChildCount() - 1; i++) {
                CheXiaoCountView ccv = (CheXiaoCountView) salesContainer.getChildAt(i);
                CartItem ci = (CartItem) ccv.getTag();
                // The remark is copied to every sales row, so any item added from a row carries
                // it.
                ci.setRemark(remarkEdit.getText().toString());
                OfflineProduct pdUnit = ccv.getPdUnit();
                CartItem existCartItem = findItem(product.getId(), pdUnit.getUnitId());
                if (existCartItem != null) {//已在列表中
                    if (StringUtils.toDouble(ci.getCount(), 0d) == 0) {//数量等于0，删除条目
                        selectedItems.remove(existCartItem);
                    } else {
                        existCartItem.setPrice(StringUtils.toDouble(ci.getPrice(), 0d));//直接更新已有条目的价格和数量
                        existCartItem.setCount(StringUtils.toDouble(ci.getCount(), 0d));
                        existCartItem.setRemark(remarkEdit.getText().toString());
                    }
                } else {
                    if (StringUtils.toDouble(ci.getCount(), 0d) != 0) {
                        selectedItems.add(ci);
                    }
                }
            }
            for (int i = 0; i < giftContainer.getChildCount(); i++) {
                CheXiaoCountView ccv = (CheXiaoCountView) giftContainer.getChildAt(i);
                CartItem ci = (CartItem) ccv.getTag();
                OfflineProduct pdUnit = ccv.getPdUnit();
                CartItem existCartItem = findItem(product.getId(), pdUnit.getUnitId(), true);
                if (existCartItem != null) {//已在列表中
                    if (StringUtils.toDouble(ci.getCount(), 0d) == 0) {//数量等于0，删除条目
                        selectedItems.remove(existCartItem);
                    } else {
                        existCartItem.setPrice(StringUtils.toDouble(ci.getPrice(), 0d));//直接更新已有条目的价格和数量
                        existCartItem.setCount(StringUtils.toDouble(ci.getCount(), 0d));
                    }
                } else {
                    if (StringUtils.toDouble(ci.getCount(), 0d) != 0) {
                        selectedItems.add(ci);
                    }
                }
            }
        }
        // When modifying, the whole list goes back to the caller as the "selectedList" result;
        // otherwise it is posted to EventCenter under "has_data".
        if(isModify){
            Intent intent = new Intent();
            intent.putExtra("selectedList",(Serializable)selectedItems);
            setResult(Activity.RESULT_OK,intent);
            finish();
        }else{
            //通知其他页面选择结果已更新
            HashMap data = new HashMap();
            data.put("key", selectedItems);
            // The two product activity classes are passed to postEvent alongside the data.
            List exc = new ArrayList();
            exc.add(ProductSelectActivityNew.class);
            exc.add(ProductSearchActivityNew.class);
            EventCenter.getInstance().postEvent("has_data", data, exc);
            back();
        }
    }

    /**
     * Does nothing when the customer id from the intent has no offline customer record.
     */
    private void openHistory() {
        // customerId is set in loadData, so this relies on loadData having run.
        CustomerInfo cm = OfflineDataManager.getInstance(mContext).getCustomer(customerId);
        if(cm == null){
            return;
        }

        Intent intent = new Intent(this, OrderProductHistoryActivity.class);
        intent.putExtra("cmId", cm.id);
        intent.putExtra("cmName", cm.name);
        intent.putExtra( "prodId", product.getId() );
        intent.putExtra( "prodName", product.getName() );
        startActivity( intent );
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }

    private void openDetail() {
        Intent intent = new Intent(this,
                ProductDetailFullViewActivity.class);
        intent.putExtra( "pdId", product.getId() );
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_topbar_img_left: {
                finish();
                break;
            }
            case R.id.order_topbar_submit: {
                saveSelection();
                break;
            }
            case R.id.rlhistory: {
                openHistory();
                break;
            }
            case R.id.view_detail: {
                openDetail();
                break;
            }
        }
    }

    /**
     * returnMode, isModify, titleName and selectedItems are set before loadData because the fill
     * and header methods read them. A missing product id ends the screen at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_productdetail_new_for_rg);
        returnMode = ReturnGoodsPermissions.getInstance(mContext).isDisabledFeature();
        isModify = getIntent().getBooleanExtra("isModify",false);
        titleName = getIntent().getStringExtra("titleName");
        modifyType = getIntent().getStringExtra("modifyType");
        if(StringUtils.isEmpty(titleName)){
            titleName = getString(R.string.label_store_16);
        }
        priceName = getIntent().getStringExtra("priceName");
        if(StringUtils.isEmpty(priceName)){
            priceName = getString(R.string.price);
        }
        String pdId = getIntent().getStringExtra("pdId");
        if(StringUtils.isEmpty(pdId)){
            finish();
            return;
        }
        // Without a passed list an empty one is used, so findItem can always iterate.
        if(getIntent().hasExtra("selectedList")){
            selectedItems =  (List<CartItem>)getIntent().getSerializableExtra("selectedList");
        }else{
            selectedItems = new ArrayList<CartItem>();
        }

        product = OfflineProductStore.getInstance(mContext).getProductById(pdId);
        boolean loadFinish = true;
        if(product == null){
            loadFinish = false;
        }else{
            pdUnits = OfflineProductStore.getInstance(mContext).getUnits(product.getId());
            if(pdUnits == null || pdUnits.size() == 0){
                loadFinish = false;
            }
        }
        // When the product or its units are not in the offline store yet, the id is handed to
        // CustomerLoader's callback instead of loading the views here.
        if(loadFinish){
            loadData();
        }else{
            CustomerLoader.load(mContext, true, false, new ReturnGoodsLoadCallback(this, pdId));
        }
    }

}
