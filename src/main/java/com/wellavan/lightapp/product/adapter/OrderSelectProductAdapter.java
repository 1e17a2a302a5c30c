/*
 * Feeds a list of rows for choosing products for an order: promotion groups when category data is
 * present, otherwise single products with separate sale and gift quantities. Each bind looks up
 * the product's cart entries, tags the row views with the product and those entries, and wires
 * click, count and focus listeners. Those listeners edit the shared selected-items list and call
 * notifyDataSetChanged. That override reports the number of non-gift selections before redrawing,
 * and getSelectedItems removes gift entries in place whenever stock display is off. Flags from the
 * base adapter choose between one count field and one field per unit.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter.ViewHolder;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.order.config.OrderConfig;
import com.wellavan.lightapp.product.CuXiaoZuDetailActivity;
import com.wellavan.lightapp.product.ProductDetailActivityNew;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.view.CountView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品
 */
public class OrderSelectProductAdapter extends BaseProductSelectAdapter {

    /**
     * Shared by every row's gift focus listeners: a focused field adds its watcher and a blur
     * removes the first entry and clears the list, so it normally holds at most the watcher of the
     * focused field.
     */
    List<TextWatcher> textWatchers = new ArrayList<TextWatcher>();

    /**
     * Null means no override, so isCountCanZero falls back to the order configuration's
     * price-modify setting.
     */
    private Boolean priceEnabled;

    /**
     * When true, single products are listed even while category data is loaded; getLayoutId,
     * getCount, getItem and getDetailActivity all test it.
     */
    boolean promoMode = false;

    /** Whether the cart counts in whole packs (the order setting the cart was opened with). */
    boolean jt = false;

    /** The customer the prices are for (the picker's hint carries its code). */
    String cmId = "";

    public OrderSelectProductAdapter(Context context, List<Product> list) {

        super(context, list);
    }

    @Override
    public void applyConfig(QueryConfig config) {
        super.applyConfig(config);
        // A null config keeps jt false and cmId empty.
        if (config != null) {
            jt = config.visible;
            cmId = config.hint;
        }
    }

    public String getPriceName() {
        return ExmobiApp.getInstance().getString(R.string.price);
    }

    /**
     * 单品价格
     */
    public double getProductPrice(Product item, boolean useExtPrice) {
        // Returns the extension price when useExtPrice is set, otherwise the factory price; a null
        // item or a null chosen price yields 0, and the other price is not used as a fallback.
        double price = 0d;
        if (useExtPrice) {
            if (item != null && item.getExtPrice() != null) {
                price = item.getExtPrice();
            }
        } else if (item != null && item.getFactoryPrice() != null) {
            price = item.getFactoryPrice();
        }
        return price;
    }

    @Override
    public int getLayoutId() {
        // Group rows need category data and promoMode off; getCount and getItem use the same test
        // so each position maps to the list that matches its layout.
        if (categories != null && categories.size() > 0 && !promoMode) {// 促销组模式
            return R.layout.select_pd_item_cuxiaozu;
        } else {// 默认模式
            return R.layout.select_pd_item_order;
        }

    }

    /**
     * Fills a recycled view for one position, so every visibility, count and listener is set again
     * on each call rather than trusting what the holder's views carry from another row.
     */
    @Override
    public View bindView(int position, View view, final ViewGroup parent,
            final ViewHolder holder) {

        // Binds the row as a promotion group whenever category data is present.
        if (categories != null && categories.size() > 0) {
            final ProductValidity product = categories.get(position);
            // A cache hit means the group is already selected; it drives the checked icon and
            // whether the count area shows.
            final CartItem cache = getCache(product.getId());
            ImageView check = (ImageView) holder.findView(view,
                    R.id.ivCart);
            final RelativeLayout layout = (RelativeLayout) holder.findView(view,
                    R.id.rlCart);
            ImageView image = (ImageView) holder.findView(view,
                    R.id.ivProductImage);
            TextView endTime = (TextView) holder.findView(view,
                    R.id.tvTime);
            TextView name = (TextView) holder.findView(view, R.id.tvName);
            TextView price = (TextView) holder.findView(view,
                    R.id.tvPrice);
            View countViewJTLayone = holder.findView(view,
                    R.id.llCount);

            TextView countViewJTLabelone = (TextView) holder
                    .findView(view, R.id.tvLabel);

            final CountView selectCountViewone = (CountView) holder
                    .findView(view, R.id.countView);
            final View countViewJTLayoneJT = holder.findView(view,
                    R.id.llCountJT);
            final LinearLayout countViewJTLayoneJT2 = (LinearLayout) holder
                    .findView(view, R.id.llCountViewJT);
            final TextView countViewJTLabelone2 = (TextView) holder
                    .findView(view, R.id.tvLabelJT);
            final CheckBox checkBox = (CheckBox) holder.findView(
                    view, R.id.checkBox);
            // AddToCartListener and the edit listener read the group back from this tag when
            // clicked.
            checkBox.setTag(product);

            // Unlike the product branch, the cart entry goes into the plain tag rather than the
            // keyed sale tag; ProductCountCallback is handed this layout.
            layout.setTag(cache);
            layout.setOnClickListener(new AddToCartListener(this, checkBox,
                    product));
            // Tapping the rest of the row goes to the group edit listener, which is handed the
            // checkbox carrying the group.
            view.setOnClickListener(new OrderCuXiaoZuEditClickListener(
                    OrderSelectProductAdapter.this, checkBox));

            // Defaults for a recycled row; the selected and unselected cases below set the
            // visibility again.
            countViewJTLayone.setVisibility(View.VISIBLE);
            countViewJTLayoneJT.setVisibility(View.GONE);
            selectCountViewone.setUnitLabelVisible(true);
            selectCountViewone.setUnitButtonShown(false);
            countViewJTLabelone.setText(getSaleTabName());
            countViewJTLabelone2.setText(getSaleTabName());
            name.setText(product.getName());
            endTime.setText(getContext().getString(R.string.end_date) + "："
                    + product.getEndDate());
            // The label is the promotion price caption, the currency sign, the promo price and the
            // group unit string.
            price.setText(getContext().getString(R.string.cuxiaojia) + "："
                    + "¥" + product.getPromoPrice() + "/"
                    + getContext().getString(R.string.unit_zu));
            check.setVisibility(View.VISIBLE);
            if (cache != null) {
                check.setImageResource(R.drawable.daily_checkbox_checked);
                countViewJTLayoneJT.setVisibility(View.GONE);
                countViewJTLayone.setVisibility(View.VISIBLE);
                // Groups are counted in one synthetic unit named by the group unit string with
                // ratio 1, the same unit AddToCartListener gives the cart entry.
                OfflineProduct unit = new OfflineProduct();
                unit.setUnitId(getContext().getString(R.string.unit_zu));
                unit.setUnitName(getContext().getString(R.string.unit_zu));
                unit.setRatio(1d);

                // Clearing before setting the unit and count keeps a recycled view from showing
                // another row's number.
                selectCountViewone.clearCount();
                selectCountViewone.setUnit(unit);
                // A selected group with no count yet shows an empty field instead of a number.
                if (cache.getCount() == null) {
                    selectCountViewone.setCount("");
                } else {
                    selectCountViewone.setCount(cache.getCount() + "");
                }
            } else {
                check.setImageResource(R.drawable.daily_checkbox_unchecked);
                countViewJTLayone.setVisibility(View.GONE);
                countViewJTLayoneJT.setVisibility(View.GONE);
            }
            if (showImage) {
                image.setVisibility(View.VISIBLE);
                if (product.getImages() != null && !"".equals(product.getImages())) {
                    String imgUrl = product.getImages();
                    // 把路径拆分
                    String[] images = imgUrl.split(",");
                    if (images.length > 0) {
                        String first = images[0]; // 只取第一张图片
                        // A name with no dot keeps the full picture; "a/b.jpg" becomes
                        // "a/b_small.jpg".
                        int idx = first.lastIndexOf(".");
                        StringBuffer buffer = new StringBuffer(first);
                        if (idx >= 0) {
                            buffer.insert(idx, "_" + "small");
                        }
                        String url = buffer.toString();
                        // The thumbnail path is resolved through the login configuration before
                        // the loader fetches it.
                        String realUrl = LoginConfig.getInstance()
                                .resolveUrl(getContext(), url);
                        ImageLoader.getInstance(getContext())
                                .loadImageOrFile(realUrl)
                                .into(image);
                    }
                } else {
                    image.setImageResource(R.drawable.order_product_no_pic);
                }
            } else {
                image.setVisibility(View.GONE);
            }
            image.setVisibility(View.GONE);// 不显示图片

            // Count edits for the group go to a callback that is given the row layout, whose tag
            // holds the cart entry.
            selectCountViewone
                    .setDataListener(new ProductCountCallback(this,
                            layout));
            return view;
        } else {
            // Single-product row: the sale and gift quantities are separate cart entries for the
            // same product id.
            final Product item = products.get(position);
            final CartItem cache = getCache(item.getId());
            // Looked up with the gift flag set, separately from the sale entry above.
            final CartItem giftCache = findCache(item.getId(), true);
            ImageView check = (ImageView) holder.findView(view,
                    R.id.ivCart);
            final RelativeLayout layout = (RelativeLayout) holder.findView(view,
                    R.id.rlCart);
            ImageView image = (ImageView) holder.findView(view,
                    R.id.ivProductImage);
            TextView code = (TextView) holder.findView(view,
                    R.id.tvProductCode);
            TextView name = (TextView) holder.findView(view,
                    R.id.tvProductName);
            TextView cuXiao = (TextView) holder.findView(view,
                    R.id.tvCuXiao);
            View rlProductImage = holder.findView(view, R.id.rlProductImage);
            TextView price = (TextView) holder.findView(view,
                    R.id.tvPrice);
            TextView storeCount = (TextView) holder.findView(view,
                    R.id.tvStoreCount);
            View countViewLayone = holder.findView(view,
                    R.id.llCount);

            TextView countViewLabelone = (TextView) holder
                    .findView(view, R.id.tvLabel);

            final CountView selectCountViewone = (CountView) holder
                    .findView(view, R.id.countView);
            final View countViewLayoneJT = holder.findView(view,
                    R.id.llCountJT);
            final LinearLayout countViewJTLayoneJT2 = (LinearLayout) holder
                    .findView(view, R.id.llCountViewJT);
            final TextView countViewLabelone2 = (TextView) holder
                    .findView(view, R.id.tvLabelJT);

            final View countGiftLayoneJT = holder.findView(view,
                    R.id.llGift);
            final View countGiftViewLayoneJT = holder.findView(view,
                    R.id.llCountGift);

            final TextView countViewLabelone3 = (TextView) holder
                    .findView(view, R.id.tvLabelGift);
            final CountView selectCountGiftViewone = (CountView) holder
                    .findView(view, R.id.countViewGift);
            final View countGiftViewLayoneJT2 = holder.findView(view,
                    R.id.llCountJTGift);
            final LinearLayout countGiftViewJTLayoneJT2 = (LinearLayout) holder
                    .findView(view, R.id.llCountViewJTGift);
            final TextView countViewLabelone4 = (TextView) holder
                    .findView(view, R.id.tvLabelJTGift);
            // The gift section follows the showStock flag alone, whether or not a gift is
            // selected.
            if (showStock) {
                countGiftLayoneJT.setVisibility(View.VISIBLE);
            } else {
                countGiftLayoneJT.setVisibility(View.GONE);
            }
            final CheckBox checkBox = (CheckBox) holder.findView(
                    view, R.id.checkBox);
            checkBox.setTag(item);

            // Listeners find the entries through these keyed tags; OrderCountListener reads the
            // sale tag, and a null tag marks no selection of that kind.
            layout.setTag(R.id.tag_key_sale, cache);
            layout.setTag(R.id.tag_key_gift, giftCache);
            // The cart area goes to the cart-add listener, the rest of the row to the edit
            // listener, and the image opens the detail screen.
            layout.setOnClickListener(new OrderCartAddClickListener(this,
                    checkBox));
            view.setOnClickListener(new ProductEditWithGiftListener(this,
                    checkBox));
            image.setOnClickListener(new OpenDetailClickListener(this, checkBox));

            // Units for this product from the offline store; their number decides whether a unit
            // label and a unit picker are shown.
            final List<OfflineProduct> units = OfflineProductStore.getInstance(
                    getContext()).getUnits(item.getId());
            // modifyPriceCanZero switches both sale and gift to the per-unit layout with one count
            // field per unit; otherwise a single field is used, with a unit picker only when more
            // than one unit exists.
            if (modifyPriceCanZero) {
                countViewLayone.setVisibility(View.GONE);
                countViewLayoneJT.setVisibility(View.VISIBLE);

                countGiftViewLayoneJT.setVisibility(View.GONE);
                countGiftViewLayoneJT2.setVisibility(View.VISIBLE);
            } else {
                countViewLayone.setVisibility(View.VISIBLE);
                countViewLayoneJT.setVisibility(View.GONE);
                countGiftViewLayoneJT.setVisibility(View.VISIBLE);
                countGiftViewLayoneJT2.setVisibility(View.GONE);

                if (units == null || units.size() == 0) {
                    selectCountViewone.setUnitLabelVisible(false);
                    selectCountViewone.setUnitButtonShown(false);
                    selectCountGiftViewone.setUnitLabelVisible(false);
                    selectCountGiftViewone.setUnitButtonShown(false);
                } else if (units.size() == 1) {
                    selectCountViewone.setUnitLabelVisible(true);
                    selectCountViewone.setUnitButtonShown(false);
                    selectCountGiftViewone.setUnitLabelVisible(true);
                    selectCountGiftViewone.setUnitButtonShown(false);
                } else {
                    selectCountViewone.setUnitLabelVisible(true);
                    selectCountViewone.setUnitButtonShown(true);
                    selectCountGiftViewone.setUnitLabelVisible(true);
                    selectCountGiftViewone.setUnitButtonShown(true);
                }
            }

            countViewLabelone.setText(getSaleTabName());
            countViewLabelone2.setText(getSaleTabName());

            countViewLabelone3.setText(getGiftLabel());
            countViewLabelone4.setText(getGiftLabel());
            // The stock line needs non-empty text, isStockShown and a selected sale or gift entry;
            // this class returns false and an empty string from those two methods, so only an
            // override makes it appear.
            if (!StringUtils.isEmpty(getStockText(item)) && isStockShown()
                    && (cache != null || giftCache != null)) {
                storeCount.setVisibility(View.VISIBLE);
                storeCount.setText(getStockText(item));
            } else {
                storeCount.setVisibility(View.GONE);
            }
            name.setText(ProductPriceHelper.buildProductNameLabel(getContext(), item, true, true));
            // An empty product code hides its view instead of leaving a blank line.
            String info = item.code;
            if (StringUtils.isEmpty(info)) {
                code.setVisibility(View.GONE);
            } else {
                code.setVisibility(View.VISIBLE);
                code.setText(info);
            }
            // The price label uses the sale entry when present, so it reflects the unit and price
            // last stored on it.
            price.setText(getPriceText(item, cache));

            check.setVisibility(View.VISIBLE);
            // With neither entry selected all count areas are hidden; otherwise each entry's area
            // is rebuilt below.
            if (cache == null && giftCache == null) {
                check.setImageResource(R.drawable.daily_checkbox_unchecked);
                countViewLayone.setVisibility(View.GONE);
                countViewLayoneJT.setVisibility(View.GONE);
                countGiftViewLayoneJT.setVisibility(View.GONE);
                countGiftViewLayoneJT2.setVisibility(View.GONE);
            } else {
                check.setImageResource(R.drawable.daily_checkbox_checked);
                if (cache != null) {
                    // Per-unit mode: the unit fields are recreated on every bind after the
                    // previous ones are removed.
                    if (modifyPriceCanZero) {
                        countViewLayoneJT.setVisibility(View.VISIBLE);
                        countViewLayone.setVisibility(View.GONE);
                        countViewJTLayoneJT2.removeAllViews();
                        // A null count is split as 0, which leaves every unit field empty.
                        double curQty = cache.getCount() == null ? 0 : cache
                                .getCount();
                        // Without units no per-unit fields are built, so the area stays empty.
                        if (units != null && units.size() > 0) {

                            LinearLayout.LayoutParams fillFillParam = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                            // Greedy split in list order: each unit but the last takes as many
                            // whole multiples of its ratio as fit, and the last shows the
                            // remainder. With 27 and units of ratio 12 then 1, the first field
                            // shows 2 and the last shows 3.0, since the remainder is a double.
                            // Whole larger units appear only when bigger ratios come first in the
                            // list.
                            for (int i = 0; i < units.size(); i++) {

                                OfflineProduct u = units.get(i);

                                CountView selectCountView2 = new CountView(
                                        getContext());
                                selectCountView2.setUnitButtonShown(false);
                                selectCountView2.setUnitLabelVisible(true);
                                selectCountView2.setUnit(u);
                                // A minimum of -Double.MAX_VALUE lifts the lower limit when zero
                                // or negative counts are allowed.
                                if (isZeroCountAllowed()) {
                                    selectCountView2
                                            .setMinCount(-Double.MAX_VALUE);
                                }
                                // The last field takes any fractional remainder, or stays empty
                                // when nothing is left.
                                if (units.size() - 1 == i) {

                                    selectCountView2
                                            .setCount(curQty > 0 ? curQty + ""
                                                    : "");
                                } else {

                                    // Truncates toward zero; a unit whose share is 0 leaves its
                                    // field unset.
                                    int big = (int) (curQty / u.getRatio());
                                    if (big > 0) {
                                        curQty = curQty - big * u.getRatio();
                                        selectCountView2.setCount(big + "");
                                    }
                                }
                                // Each unit field gets its own callback, which is handed the row
                                // layout and the whole container of unit fields.
                                selectCountView2
                                        .setDataListener(new SaleCountCallback(
                                                this, layout,
                                                countViewJTLayoneJT2));
                                selectCountView2
                                        .setOnFocusChangeListener(new OrderJtSaleFocusListener(
                                                this, selectCountView2, checkBox));

                                // The first field gets only a right margin; later fields also get
                                // a top margin, both 6 dp.
                                if (i != 0) {
                                    fillFillParam.setMargins(
                                            0,
                                            StringUtils.dip2px(
                                                    getContext(), 6f),
                                            StringUtils.dip2px(
                                                    getContext(), 6f),
                                            0);
                                    countViewJTLayoneJT2.addView(
                                            selectCountView2,
                                            fillFillParam);
                                } else {
                                    fillFillParam
                                            .setMargins(0, 0, StringUtils
                                                            .dip2px(getContext(), 6f),
                                                    0);
                                    countViewJTLayoneJT2.addView(
                                            selectCountView2,
                                            fillFillParam);
                                }
                            }
                        }
                    } else {
                        // Single-field mode shows one count field in the entry's own unit.
                        countViewLayoneJT.setVisibility(View.GONE);
                        countViewLayone.setVisibility(View.VISIBLE);

                        // The unit comes from the store's lookup of the entry's unit id, falling
                        // back to the product's default unit when that returns null.
                        OfflineProduct unit = OfflineProductStore.getInstance(
                                getContext()).getTopUnit(cache.getUnitId());
                        if (unit == null) {
                            unit = OfflineProductStore.getInstance(
                                    getContext()).getDefaultUnit(
                                    cache.getProductId());
                        }

                        selectCountViewone.clearCount();
                        selectCountViewone.setUnit(unit);
                        if (isZeroCountAllowed()) {

                            selectCountViewone
                                    .setMinCount(-Double.MAX_VALUE);
                        }

                        if (cache.getCount() == null) {
                            selectCountViewone.setCount("");
                        } else {
                            selectCountViewone.setCount(cache.getCount() + "");
                        }
                    }
                } else {
                    // Only a gift is selected: the sale fields are emptied and any per-unit views
                    // removed, so a recycled row keeps no old sale figures.
                    selectCountViewone.clearCount();
                    countViewJTLayoneJT2.removeAllViews();
                }
                // The gift entry is bound the same way as the sale entry, with gift callbacks and
                // OrderJtGiftFocusListener on the per-unit fields.
                if (giftCache != null) {
                    if (modifyPriceCanZero) {
                        countGiftViewLayoneJT2.setVisibility(View.VISIBLE);
                        countGiftViewLayoneJT.setVisibility(View.GONE);
                        countGiftViewJTLayoneJT2.removeAllViews();
                        // A null gift count is split as 0.
                        double curQty = giftCache.getCount() == null ? 0
                                : giftCache.getCount();
                        if (units != null && units.size() > 0) {

                            LinearLayout.LayoutParams fillFillParam = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                            for (int i = 0; i < units.size(); i++) {
                                OfflineProduct u = units.get(i);

                                CountView selectCountView2 = new CountView(
                                        getContext());
                                selectCountView2.setUnitButtonShown(false);
                                selectCountView2.setUnitLabelVisible(true);
                                selectCountView2.setUnit(u);
                                if (isZeroCountAllowed()) {
                                    selectCountView2
                                            .setMinCount(-Double.MAX_VALUE);
                                }
                                if (units.size() - 1 == i) {

                                    selectCountView2
                                            .setCount(curQty > 0 ? curQty + ""
                                                    : "");
                                } else {

                                    // Same greedy split as the sale fields.
                                    int big = (int) (curQty / u.getRatio());
                                    if (big > 0) {
                                        curQty = curQty - big * u.getRatio();
                                        selectCountView2.setCount(big + "");
                                    }
                                }
                                selectCountView2
                                        .setDataListener(new GiftTotalCallback(
                                                this, layout,
                                                countGiftViewJTLayoneJT2));
                                selectCountView2
                                        .setOnFocusChangeListener(new OrderJtGiftFocusListener(
                                                this, selectCountView2, checkBox));

                                if (i != 0) {
                                    fillFillParam
                                            .setMargins(
                                                    0,
                                                    StringUtils
                                                            .dip2px(getContext(), 6f),
                                                    StringUtils
                                                            .dip2px(getContext(), 6f),
                                                    0);
                                    countGiftViewJTLayoneJT2.addView(
                                            selectCountView2,
                                            fillFillParam);
                                } else {
                                    fillFillParam
                                            .setMargins(0, 0, StringUtils
                                                            .dip2px(getContext(), 6f),
                                                    0);
                                    countGiftViewJTLayoneJT2.addView(
                                            selectCountView2,
                                            fillFillParam);
                                }
                            }
                        }
                    } else {
                        // Single-field gift mode, mirroring the sale branch.
                        countGiftViewLayoneJT2.setVisibility(View.GONE);
                        countGiftViewLayoneJT.setVisibility(View.VISIBLE);

                        OfflineProduct unit = OfflineProductStore.getInstance(
                                getContext()).getTopUnit(
                                giftCache.getUnitId());
                        if (unit == null) {
                            unit = OfflineProductStore.getInstance(
                                    getContext()).getDefaultUnit(
                                    giftCache.getProductId());
                        }

                        selectCountGiftViewone.clearCount();
                        selectCountGiftViewone.setUnit(unit);
                        if (isZeroCountAllowed()) {

                            selectCountGiftViewone
                                    .setMinCount(-Double.MAX_VALUE);
                        }

                        if (giftCache.getCount() == null) {
                            selectCountGiftViewone.setCount("");
                        } else {
                            selectCountGiftViewone
                                    .setCount(giftCache.getCount() + "");
                        }
                    }
                } else {
                    // Only a sale is selected: the gift fields are emptied so a recycled row keeps
                    // no old gift figures.
                    selectCountGiftViewone.clearCount();
                    countGiftViewJTLayoneJT2.removeAllViews();
                }
            }

            // Same first-image thumbnail handling as the promotion branch.
            if (showImage) {
                rlProductImage.setVisibility(View.VISIBLE);
                if (item.getImages() != null && !"".equals(item.getImages())) {
                    String imgUrl = item.getImages();
                    // 把路径拆分
                    String[] images = imgUrl.split(",");
                    if (images.length > 0) {
                        String first = images[0]; // 只取第一张图片
                        int idx = first.lastIndexOf(".");
                        StringBuffer buffer = new StringBuffer(first);
                        if (idx >= 0) {
                            buffer.insert(idx, "_" + "small");
                        }
                        String url = buffer.toString();
                        String realUrl = LoginConfig.getInstance()
                                .resolveUrl(getContext(), url);
                        ImageLoader.getInstance(getContext())
                                .loadImageOrFile(realUrl)
                                .into(image);
                    }
                } else {
                    image.setImageResource(R.drawable.order_product_no_pic);
                }

                // The promotion badge needs images shown, the price locked, and the cache manager
                // reporting promotions for the product.
                if (isPriceLocked() && JxcCacheManager.getInstance(getContext()).hasPromotions(item.getId())) {
                    cuXiao.setVisibility(View.VISIBLE);
                } else {
                    cuXiao.setVisibility(View.GONE);
                }
            } else {
                rlProductImage.setVisibility(View.GONE);
            }

            // Attached on every bind, selected or not, so a recycled view's listeners use this
            // row's layout, checkbox and price view.
            selectCountViewone.setDataListener(new OrderCountListener(this,
                    layout, checkBox, price));
            selectCountViewone
                    .setOnFocusChangeListener(new OrderCountFocusListener(this, selectCountViewone, checkBox));
            selectCountGiftViewone.setDataListener(new GiftCountCallback(
                    this, layout, checkBox));
            selectCountGiftViewone
                    .setOnFocusChangeListener(new OrderGiftCountFocusListener(this, selectCountGiftViewone, checkBox));
        }

        return view;
    }

    /**
     * 是否显示库存
     */
    public boolean isStockShown() {

        return false;
    }

    /**
     * 获取库存文字
     */
    public String getStockText(Product item) {

        return "";
    }

    /**
     * 列表价格显示
     */
    public String getPriceText(Product item, CartItem cache) {

        // getItemPrice receives both !canModifyPrice and canModifyPrice along with showDetail; the
        // result is formatted with the helper's price decimal setting.
        String priceStr = ProductPriceHelper.formatNumberFixed(ProductPriceHelper
                        .getItemPrice(cache, item, !canModifyPrice, showDetail, canModifyPrice) + "",
                ProductPriceHelper.getPriceDecimalMaxLength(), true);

        String priceUnitStr = ProductPriceHelper.getUnitSuffix(cache, item, !canModifyPrice, showDetail, canModifyPrice);
        String pricePerPrefix =
                getContext().getString(R.string.price)
                        + "：";
        // Joins the price caption, a full-width colon, the currency symbol, the formatted number
        // and the unit suffix.
        return pricePerPrefix + getContext().getString(R.string.currency_symbol) + priceStr
                + priceUnitStr;
    }

    @Override
    public void setSelectedItems(List<CartItem> data) {
        // If the adapter's own list were passed in, clearing it first would empty the source
        // before the copy, losing the selection.
        if (data == getSelectedItems()) {
            return;
        }
        getSelectedItems().clear();
        // Null data leaves the selection empty.
        if (data != null) {
            getSelectedItems().addAll(data);
        }
    }

    /**
     * 是否可以选择
     */
    public boolean isCheckable() {

        return true;
    }

    public boolean isOrderEnabled() {
        return OrderConfig.getInstance(getContext()).isRelInventory();
    }

    /**
     * 是否显示可用库存
     */
    public boolean isShowEnableStock() {

        return true;
    }

    /**
     * 获取销售标签
     */
    public String getSaleTabName() {

        return getContext().getString(R.string.tab_xs_2);
    }

    /**
     * 获取模块简称
     */
    public String getModeKey() {

        // Stock mode uses the key "3"; any other case uses "default".
        return showStock ? "3" : "default";
    }

    @Override
    public int getCount() {
        // Must agree with getLayoutId and getItem so each position reads the same list that
        // bindView's layout expects.
        if (categories != null && categories.size() > 0 && !promoMode) {
            return categories.size();
        }
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        if (categories != null && categories.size() > 0 && !promoMode) {
            return categories.get(position);
        }
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public boolean isCountCanZero() {

        return priceEnabled == null ? OrderConfig.getInstance(
                ExmobiApp.getInstance()).isPriceModify() : priceEnabled;
    }

    public boolean isMultiSelect() {
        return true;
    }

    /**
     * 获取选择前标题
     */
    public String getOrderLabel() {

        return ExmobiApp.getInstance().getString(R.string.order_pd);
    }

    /**
     * 获取选择前标题
     */
    public String getActionLabel() {

        return ExmobiApp.getInstance().getString(R.string.label_pd_17);
    }

    /**
     * 详情跳转
     */
    @Override
    public Class<?> getDetailActivity() {

        // Same condition as getLayoutId: group rows open the group detail screen, product rows the
        // product detail screen.
        if (categories != null && categories.size() > 0 && !promoMode) {// 促销组模式
            return CuXiaoZuDetailActivity.class;
        } else {// 默认模式
            return ProductDetailActivityNew.class;
        }

    }

    /**
     * 是否只读
     */
    public boolean isReadOnly() {

        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        // Before redrawing, the listener gets the number of selected non-gift entries, and a null
        // gift flag counts as a sale; for example, three sale entries and one gift report 3.
        if (selectionListener != null) {
            int count = 0;
            for (CartItem item : getSelectedItems()) {
                if (item.isGift() == null || !item.isGift()) {
                    count++;
                }
            }
            selectionListener.onSelectedCountChanged(count);
        }
        super.notifyDataSetChanged();
    }

    /**
     * 是否不限制最小数量
     */
    public boolean isZeroCountAllowed() {

        return false;
    }

    /**
     * 赠送label
     */
    public String getGiftLabel() {

        return getContext().getString(R.string.zengsong);
    }

    @Override
    public List<CartItem> getSelectedItems() {
        // With stock display off, gift entries are removed from the underlying list itself, so
        // every read also prunes the stored selection, including the read inside
        // notifyDataSetChanged.
        if (!isShowStock()) {
            List<CartItem> tempCarts = new ArrayList<CartItem>();
            for (CartItem item2 : super.getSelectedItems()) {
                if (item2.isGift() != null && item2.isGift()) {
                    tempCarts.add(item2);
                }
            }
            // Gifts are collected during the loop and removed afterwards, so the list is not
            // changed while it is being iterated.
            super.getSelectedItems().removeAll(tempCarts);
            tempCarts.clear();
        }
        return super.getSelectedItems();
    }
}
