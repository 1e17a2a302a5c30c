/*
 * Shows one promotion group as a cart entry the user can pick. onCreate reads the cart item and
 * the already-selected list from the Intent and loads the group and its items from
 * JxcCacheManager. initData then binds the header, inflates one row per item and, unless told not
 * to, asks for fresh prices. The count typed into the CountView drives both the item rows and the
 * amount. confirmSelection checks that count, merges selectedItem into selectedList, and hands the
 * list back either by an EventCenter "has_data" post or as an Activity result.
 */
package com.wellavan.lightapp.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.XiaoShouDanItemModifyActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.view.CountView;
import com.wellavan.lightapp.returngoods.CRGRelavantOrderProductsActy;
import com.wellavan.lightapp.view.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 促销组
 * 
 */
public class CuXiaoZuDetailActivity extends WqBaseActivity implements View.OnClickListener {

    private TextView titleView;
    private LinearLayout cxContainer;
    private LinearLayout zpContainer;
    private TextView nameView;
    private TextView endTimeView, priceView, amountView;
    private TextView addPdButton;
    private CountView countView;
    /** 选择的产品 */
    CartItem selectedItem;
    /**
     * Cart entries already chosen, taken from the "selectedList" extra or started empty;
     * confirmSelection adds or replaces selectedItem here and passes the whole list on.
     */
    private List<CartItem> selectedList;
    /**
     * Set from the "isModify" extra; decides whether confirmSelection returns the list to its
     * caller or posts it to the product-picking screens.
     */
    private boolean modifyMode = false;
    /**
     * The promotion group, looked up by the selected item's product id; it supplies the title, the
     * end time and the unit price copied into the cart entry.
     */
    private ProductValidity cuXiaoZu;
    private String cmId = "";
    /**
     * The group's member items in cache order; filled once in onCreate and read when rows are
     * first inflated.
     */
    private List<ProductCacheDetail> zuItems = new ArrayList<ProductCacheDetail>();

    /**
     * Returns the first entry whose product id equals code, or null; every entry in selectedList
     * needs a non-null product id, since equals is called on it.
     */
    private CartItem findSelectedByCode(String code) {
        for (CartItem item : selectedList) {
            if (item.getProductId().equals(code)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Listeners and header are bound before the optional price reload; the "updateStore" extra
     * defaults to true, so a caller must pass false to skip the query.
     */
    private void initData() {
        // 绑定事件
        bindListeners();
        bindHeader();

        boolean updateStore = getIntent().getBooleanExtra("updateStore", true);
        if (updateStore) {
            loadStoreOrder();
        }

    }

    /**
     * 刷新库存
     */
    private void loadStoreOrder() {
        // The last query condition is stored per logged-in user under a key starting with
        // "order_sh" and falls back to an empty string.
        String lastQueryCondition = AppHelper.getString2(mContext,
                "order_sh" + LoginConfig.getInstance().getPersonUserId(ExmobiApp.getInstance()), "");
        // load product
        String productCodes = "";
        // Reloads the group's items from the cache by the group code instead of reusing zuItems.
        List<ProductCacheDetail> combineItems = JxcCacheManager.getInstance(mContext).loadPromotionItems(
                cuXiaoZu.getCode());
        if (combineItems != null) {
            // 获取产品和赠品编码
            for (ProductCacheDetail item : combineItems) {
                // Builds a comma-separated list without duplicates, e.g. items A, B, A give
                // "A,B,". The check looks for ",code," against the list with a leading comma, so
                // one code that is a prefix or suffix of another is not mistaken for it.
                productCodes = (!("," + productCodes).contains("," + item.getProductId() + ",") ? (productCodes + item.getProductId() + ",")
                        : productCodes);
            }
        }
        // Drops the trailing comma, so "A,B," is sent as "A,B"; with no items the string stays
        // empty.
        if (productCodes.endsWith(",")) {
            productCodes = productCodes.substring(0, productCodes.length() - 1);
        }
        // The query result goes to CuXiaoZuCallback, which is given this activity.
        ProductPriceHelper.queryPriceByCodeDefault(this, productCodes, lastQueryCondition, new CuXiaoZuCallback(this));

    }

    /**
     * Fills the header from cuXiaoZu and gives the CountView a single unit built here, named after
     * the group unit with ratio 1, so counts are whole groups. A null count leaves the input
     * empty; otherwise it is shown as a double, e.g. "2" becomes "2.0". It ends by binding the
     * item rows.
     */
    private void bindHeader() {
        this.nameView.setText(cuXiaoZu.getTitle());
        this.endTimeView.setText(getString(R.string.end_date) + "：" + cuXiaoZu.getEndTime());

        // The group price is parsed with 0 as fallback and formatted with the price decimal
        // setting.
        priceView.setText(ProductPriceHelper.formatNumberFixed(
                "" + StringUtils.toDouble(cuXiaoZu.getPrice(), 0.00d), ProductPriceHelper.getPriceDecimalMaxLength(),
                true));
        OfflineProduct currentUnit = new OfflineProduct();
        currentUnit.setName(getString(R.string.unit_zu));
        currentUnit.setUnitName(getString(R.string.unit_zu));
        currentUnit.setRatio(1.0d);
        countView.clearCount();
        countView.setUnit(currentUnit);
        if (selectedItem.getCount() == null) {
            countView.setCount("");
        }
        else {
            countView.setCount("" + StringUtils.toDouble(selectedItem.getCount(), 0.0d));
        }
        // 重新绑定价格库存等
        refreshItemViews();
    }

    /**
     * Works in two modes: when both containers already hold rows, only the price and sale-price
     * lines of each row are rewritten, using the ProductCacheDetail kept as the row tag; otherwise
     * both containers are cleared and rebuilt from zuItems. A group with no gift items, or with no
     * promoted items, leaves one container empty, so every call takes the rebuild path.
     */
    final void refreshItemViews() {
        if (cxContainer.getChildCount() > 0 && zpContainer.getChildCount() > 0) { // 如果已经Inflate获过数据了，重新绑定
            // Rows from both containers are gathered so one loop updates them; only LinearLayout
            // children are treated as item rows.
            List<View> datas = new ArrayList<View>();
            for (int i = 0; i < cxContainer.getChildCount(); i++) {
                datas.add(cxContainer.getChildAt(i));
            }
            for (int i = 0; i < zpContainer.getChildCount(); i++) {
                datas.add(zpContainer.getChildAt(i));
            }
            for (int i = 0; i < datas.size(); i++) {
                View v = datas.get(i);
                if (v instanceof LinearLayout) {
                    /** 数据 */
                    ProductCacheDetail item = (ProductCacheDetail) v.getTag();
                    // A product missing from the offline store keeps its row's old text.
                    Product pd = OfflineProductStore.getInstance(mContext).getProductById(item.getProductId());
                    OfflineProduct defaultUnit = OfflineProductStore.getInstance(mContext)
                            .getDefaultUnit(item.getUnitId());
                    if (pd != null) {
                        TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);
                        TextView tvStore = (TextView) v.findViewById(R.id.tvStore);
                        // The quantity part multiplies the group count by the per-group quantity,
                        // and an empty or zero count counts as one group: count "3" with quantity
                        // 2 shows 6, an empty count shows 2.
                        tvPrice.setText(getString(R.string.label_pd_17)
                                + "："
                                + "¥"
                                + ProductPriceHelper.formatNumberFixed("" + StringUtils.toDouble(item.getPrice(), 0.00),
                                        ProductPriceHelper.getPriceDecimalMaxLength(), true) + "/" + item.getUnitName()
                                + "        "
                                + ProductPriceHelper.formatNumberFixed(
                                        ""
                                                + (StringUtils.toDouble(selectedItem.getCount(), 0.0d) == 0.0d ? 1.0d
                                                        : StringUtils.toDouble(selectedItem.getCount(), 0.0d))
                                                * StringUtils.toDouble(item.getQuantity(), 0.0d) + "",
                                        ProductPriceHelper.getDecimalMaxLength(), true) + item.getUnitName());
                        // Without a default unit the raw sale price is shown with the item suffix;
                        // with one, the price is divided by that unit's ratio, e.g. 24 with ratio
                        // 12 shows 2 per default unit.
                        if (defaultUnit == null) {
                            tvStore.setText(getString(R.string.label_pd_1)
                                    + ProductPriceHelper.formatNumberFixed(
                                            "" + StringUtils.toDouble(pd.getSalePrice(), 0.00),
                                            ProductPriceHelper.getDecimalMaxLength(), true) + item.getSuffix());
                        }
                        else {
                            tvStore.setText(getString(R.string.label_pd_1)
                                    + ProductPriceHelper.formatNumberFixed(
                                            ""
                                                    + (StringUtils.toDouble(pd.getSalePrice(), 0.00) / StringUtils
                                                            .toDouble(defaultUnit.getRatio(), 1.0)),
                                            ProductPriceHelper.getDecimalMaxLength(), true) + defaultUnit.getUnitName());
                        }
                    }
                }
            }
        }
        else {
            // load data
            cxContainer.removeAllViews();
            zpContainer.removeAllViews();
            // Only items whose product is found in the offline store get a row; the rest are
            // skipped.
            for (int i = 0; i < zuItems.size(); i++) {
                ProductCacheDetail item = zuItems.get(i);
                Product pd = OfflineProductStore.getInstance(mContext).getProductById(item.getProductId());
                OfflineProduct defaultUnit = OfflineProductStore.getInstance(mContext)
                        .getDefaultUnit(item.getUnitId());
                if (pd != null) {
                    View v = View.inflate(mContext, R.layout.cuxiaopd_item, null);
                    v.setTag(item);
                    ImageView logo = (ImageView) v.findViewById(R.id.ivProductImage);
                    TextView tvName = (TextView) v.findViewById(R.id.tvName);
                    TextView tvCx = (TextView) v.findViewById(R.id.tvCuXiao);
                    TextView tvSpecs = (TextView) v.findViewById(R.id.tvPropDetail);
                    TextView tvPrice = (TextView) v.findViewById(R.id.tvPrice);
                    TextView tvStore = (TextView) v.findViewById(R.id.tvStore);

                    // Only the first comma-separated image is used, with "_small" put before its
                    // last dot, e.g. "p/a.jpg" loads "p/a_small.jpg"; a product with no images
                    // shows the placeholder.
                    if (pd.getImages() != null && !"".equals(pd.getImages())) {
                        String[] arr = pd.getImages().split(",");
                        if (arr.length > 0) {
                            String logoUrl = arr[0];
                            // 46 is the character '.'. A first image name with no dot keeps the
                            // full picture.
                            int posi = logoUrl.lastIndexOf(46); // 找到.的位置
                            StringBuffer sb = new StringBuffer(logoUrl);
                            if (posi >= 0) {
                                sb.insert(posi, "_small"); // 在.之前加入_small字段
                            }
                            String picUrl = LoginConfig.getInstance().resolveUrl(mContext, sb.toString());
                            ImageLoader imgLoader = ImageLoader.getInstance(mContext);
                            imgLoader.loadImageOrFile(picUrl).into(logo);
                        }
                    }
                    else {
                        logo.setImageResource(R.drawable.order_product_no_pic);
                    }

                    tvName.setText(ProductPriceHelper.buildProductNameLabel(mContext, pd, true, false));
                    // The spec line is hidden when nameSpec is empty, but its text is set either
                    // way.
                    if (StringUtils.isEmpty(pd.nameSpec)) {
                        tvSpecs.setVisibility(View.GONE);
                    }
                    else {
                        tvSpecs.setVisibility(View.VISIBLE);
                    }
                    tvSpecs.setText(pd.nameSpec);
                    // Same price and quantity text as in the rebind branch above, so both paths
                    // show identical rows.
                    tvPrice.setText(getString(R.string.label_pd_17)
                            + "："
                            + "¥"
                            + ProductPriceHelper.formatNumberFixed("" + StringUtils.toDouble(item.getPrice(), 0.00),
                                    ProductPriceHelper.getPriceDecimalMaxLength(), true) + "/" + item.getUnitName()
                            + "        "
                            + ProductPriceHelper.formatNumberFixed(
                                    ""
                                            + (StringUtils.toDouble(selectedItem.getCount(), 0.0d) == 0.0d ? 1.0d
                                                    : StringUtils.toDouble(selectedItem.getCount(), 0.0d))
                                            * StringUtils.toDouble(item.getQuantity(), 0.0d) + "",
                                    ProductPriceHelper.getDecimalMaxLength(), true) + item.getUnitName());
                    if (defaultUnit == null) {
                        tvStore.setText(getString(R.string.label_pd_1)
                                + ProductPriceHelper.formatNumberFixed("" + StringUtils.toDouble(pd.getSalePrice(), 0.00),
                                        ProductPriceHelper.getDecimalMaxLength(), true) + item.getSuffix());
                    }
                    else {
                        tvStore.setText(getString(R.string.label_pd_1)
                                + ProductPriceHelper.formatNumberFixed(
                                        ""
                                                + (StringUtils.toDouble(pd.getSalePrice(), 0.00) / StringUtils
                                                        .toDouble(defaultUnit.getRatio(), 1.0)),
                                        ProductPriceHelper.getDecimalMaxLength(), true) + defaultUnit.getUnitName());
                    }

                    // A null gift flag counts as not a gift; gift rows go to the gift container
                    // with their own label and colour, all others to the promotion container.
                    if (item.isGift() != null && item.isGift()) {
                        tvCx.setText(getString(R.string.gift));
                        tvCx.setBackgroundColor(Color.parseColor("#f06db9e8"));
                        zpContainer.addView(v);
                    }
                    else {
                        tvCx.setText(getString(R.string.im_dbrw_cx));
                        tvCx.setBackgroundColor(Color.parseColor("#f0ff7c73"));
                        cxContainer.addView(v);
                    }

                }

            }
        }
    }

    /**
     * Looks up the views and styles the count input; the input accepts digits only and the unit
     * button is hidden, since the group has one fixed unit.
     */
    private void initViews() {
        // 绑定标题
        titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
        titleView.setText(getString(R.string.cuxiaozu_title));
        findViewById(R.id.order_topbar_submit).setVisibility(View.GONE);

        nameView = (TextView) findViewById(R.id.tvName);
        endTimeView = (TextView) this.findViewById(R.id.tvEndTime);
        priceView = (TextView) findViewById(R.id.tvPrice);
        amountView = (TextView) findViewById(R.id.tvAmount);
        addPdButton = (TextView) this.findViewById(R.id.tvAddPd);

        cxContainer = (LinearLayout) this.findViewById(R.id.cxContent);
        zpContainer = (LinearLayout) this.findViewById(R.id.zpContent);

        countView = (CountView) findViewById(R.id.countView);

        countView.setUnitButtonShown(false);
        countView.getCountInput().setInputType(InputType.TYPE_CLASS_NUMBER);
        countView.getCountInput().setTextSize(16);
        countView.getCountInput().setTextColor(Color.parseColor("#333333"));
        countView.getUnitLabel().setTextSize(15);
        countView.getUnitLabel().setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Needs initViews first, since addPdButton and countView must exist. Count changes go to
     * CountViewListener, and PriceTextWatcher caps the input at
     * ProductPriceHelper.getMaxQuantity(), with a tip that includes that limit.
     */
    private void bindListeners() {
        findViewById(R.id.order_topbar_img_left).setOnClickListener(this);
        addPdButton.setOnClickListener(this);
        // 数量变化监听
        countView.setDataListener(new CountViewListener(this));
        PriceTextWatcher inputListener = new PriceTextWatcher(this, ProductPriceHelper.getMaxQuantity(),
                countView.getCountInput(), getString(R.string.num_check_tips_25)
                        + ProductPriceHelper.getMaxQuantity());
        countView.addCountWatcher(inputListener);
    }

    /**
     * The amount is the selected item's price times its count, each parsed with 0 as fallback,
     * e.g. price 12.5 and count 4 give 50.
     */
    final void refreshAmount() {
        double price = StringUtils.toDouble(selectedItem.getPrice(), 0.00d);
        double count = StringUtils.toDouble(selectedItem.getCount(), 0.00d);
        double amount = price * count;
        amountView.setText(ProductPriceHelper.formatNumberFixed("" + amount,
                ProductPriceHelper.getAmountDecimalMaxLength(), true));
    }

    /**
     * Rejects negative and zero counts with separate toasts; an empty or unparsable count parses
     * to 0 and gets the zero message. Only then is the cart price set to the group price and the
     * entry merged.
     */
    private void confirmSelection() {
        double count = StringUtils.toDouble(selectedItem.getCount(), 0.00d);
        if (count < 0) {
            CustomToast.showToast(mContext, getString(R.string.num_check_tips_6), Toast.LENGTH_SHORT);
            return;
        }
        else if (count == 0) {
            CustomToast.showToast(mContext, getString(R.string.num_check_tips_7), Toast.LENGTH_SHORT);
            return;
        }
        selectedItem.setPrice(cuXiaoZu.getPrice());
        // 加入已选集合
        if (findSelectedByCode(selectedItem.getProductId()) != null) {
            for (int i = 0; i < selectedList.size(); i++) {
                if (selectedList.get(i).getProductId().equals(selectedItem.getProductId())) { // 保持原来顺序
                    selectedList.remove(i);
                    selectedList.add(i, selectedItem);
                }
            }
        }
        else {
            selectedList.add(selectedItem);
        }
        // 修改回调
        if (modifyMode) {
            // With "notifyClass" the list goes only to that class as a "has_data" event; otherwise
            // it is returned as the "selectedList" result extra. The screen finishes in both
            // cases.
            if (getIntent().hasExtra("notifyClass")) {
                List<Class> classes = new ArrayList<Class>();
                Class cls = (Class) getIntent().getSerializableExtra("notifyClass");
                if (cls != null) {
                    classes.add(cls);
                    EventCenter.getInstance().postEvent("has_data", selectedList, classes);
                    finish();
                }
            }
            else {
                Intent i = new Intent();
                i.putExtra("selectedList", (Serializable) selectedList);
                setResult(Activity.RESULT_OK, i);
            }
            finish();

        }
        // 选单回调
        else {

            // The list is wrapped in a map under "key", the form CuXiaoZuListActivity.hasData
            // reads.
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("key", selectedList);// 加入list
            // With "isBack", the map also gets an "isBack" marker and
            // XiaoShouDanItemModifyActivity is told to close.
            if (getIntent().getBooleanExtra("isBack", false)) {
                data.put("isBack", new ArrayList<Class>());
                EventCenter.getInstance().postEventToClass("close_activity", null, XiaoShouDanItemModifyActivity.class);
            }
            List<Class> classes = new ArrayList<Class>();
            classes.add(ProductSelectActivityNew.class);
            classes.add(CRGRelavantOrderProductsActy.class);
            classes.add(ProductSearchActivityNew.class);
            classes.add(CuXiaoZuListActivity.class);
            // The same map goes to four screens that may be waiting for a selection; back() then
            // leaves this one.
            EventCenter.getInstance().postEvent("has_data", data, classes);
            back();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_topbar_img_left:
			finish();
			break;
		case R.id.tvAddPd:// 添加产品
			confirmSelection();
			break;
		default:
			break;
		}
	}

    /**
     * Order matters: extras are read before initViews, the lookup of an existing selection runs
     * before the group is loaded, and initData runs only when the group and at least one item are
     * found; otherwise the screen finishes without binding. A "pdCache" extra is required, since
     * its product id is read at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cuxiaozu_detail);
        modifyMode = getIntent().getBooleanExtra("isModify", false);
        // 默认选中项
        selectedItem = (CartItem) getIntent().getSerializableExtra("pdCache");
        cmId = getIntent().getStringExtra("cmId");
        // 当前选择的列表
        if (getIntent().hasExtra("selectedList")) {
            selectedList = (List<CartItem>) getIntent().getSerializableExtra("selectedList");
        }
        else {
            selectedList = new ArrayList<CartItem>();
        }
        // 绑定控件
        initViews();

        // When the product is already in the list, that list entry itself becomes selectedItem, so
        // count edits change the entry in place and the button reads as save.
        CartItem existItem = findSelectedByCode(selectedItem.getProductId());
        if (existItem != null) {
            selectedItem = existItem;
        }
        if (existItem != null) {
            addPdButton.setText(getString(R.string.save));
        }
        cuXiaoZu = JxcCacheManager.getInstance(mContext).loadPromotion(selectedItem.getProductId());
        if (cuXiaoZu == null) {
            finish();
        }
        else {
            List<ProductCacheDetail> data = JxcCacheManager.getInstance(mContext).loadPromotionItems(
                    selectedItem.getProductId());
            if (data != null && data.size() != 0) {
                zuItems.addAll(data);
                initData();
            }
            else {
                finish();
            }
        }

    }
}
