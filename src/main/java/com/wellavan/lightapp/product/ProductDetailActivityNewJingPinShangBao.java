/*
 * Shows one cart item on an editable detail screen, where the user can change its count, price and
 * remark and then hand the updated selection back. onCreate reads the item, an optional selection
 * list and a modify flag from the launching Intent. If the item's code is already selected, it
 * swaps in the matching list entry, then runs findViews, bindListeners and bindData in that order,
 * because the later steps use the views found first. The add button runs addItem, which validates
 * the count and price, writes them onto the item and inserts or replaces it in selectedList by
 * code. finishWithResult then returns the list either as an activity result or as a posted event.
 */
package com.wellavan.lightapp.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.view.CountView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.EditTextHasClear;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductDetailActivityNewJingPinShangBao extends WqBaseActivity implements View.OnClickListener {
    private TextView priceView;
    private TextView productNameView;
    EditTextHasClear feeEdit;
    private TextView barCodeView;
    private TextView priceNameView;
    EditText priceEdit;
    private TextView unitPriceView;
    private TextView unitTextView;
    private TextView unitText2View;
    private TextView addButton;
    private EditText remarkEdit;
    private TextView titleView;


    private View countLayout;
    private TextView labelView;
    private CountView countView;
    private View countJtLayout;
    private LinearLayout countJtContainer;
    private TextView labelJtView;

    /**
     * The item being edited; after onCreate it may be the very object held in selectedList, so
     * setters on it change that list entry directly.
     */
    CartItem cartItem;


    /**
     * Items already chosen, matched by code; it arrives through the Intent or starts empty, and it
     * is what finishWithResult sends back.
     */
    private List<CartItem> selectedList;

    /**
     * Read from the Intent; true sends the list back with setResult, false broadcasts it through
     * EventCenter.
     */
    private boolean isModify = false;

    /**
     * Linear scan that returns the first entry whose code equals the argument, or null when
     * nothing matches or the list is empty.
     */
    private CartItem findCacheByCode(String code) {
        CartItem cache = null;
        for (CartItem c : selectedList) {
            if (c.getCode().equals(code)) {
                cache = c;
                return cache;
            }
        }
        return cache;
    }


    private void initAll() {

        // Listeners are attached before bindData, so the setText calls there also pass through the
        // price and fee text watchers.
        bindListeners();
        EventCenter.getInstance().addObserver(this);

        bindData();
    }


    private void bindData() {
        // The reference value is parsed with 0.0 as the fallback, so a missing or unparsable value
        // shows as zero, formatted with the fixed price decimal length.
        priceView.setText(getString(R.string.reference_price2)
                        + ProductPriceHelper.formatNumberFixed(StringUtils.toDouble(cartItem.getReferenceValue(), 0.0) + "", ProductPriceHelper
                        .getPriceDecimalMaxLength(), true)
        );

        productNameView.setText(cartItem.getName());

        barCodeView.setText(getString(R.string.barcode_2) + "：" + cartItem.getBarcode());


        // The barcode row is hidden when the barcode is empty; its label text is still set just
        // above.
        if (StringUtils.isEmpty(cartItem.getBarcode())) {
            barCodeView.setVisibility(View.GONE);
        }


        priceEdit.setText(ProductPriceHelper.formatNumber(StringUtils.toDouble(cartItem.getPrice(), 0.0) + "", ProductPriceHelper
                .getPriceDecimalMaxLength(), false));
        remarkEdit.setText(cartItem.getRemark());
        // The fee field starts from the item's price, formatted with the amount decimal length
        // rather than the price one.
        feeEdit.setText(ProductPriceHelper
                .formatNumberFixed(StringUtils.toDouble(cartItem.getPrice(), 0.0) + "", ProductPriceHelper
                        .getAmountDecimalMaxLength(), false));

        // Only the single-unit count row is used on this screen; the multi-row container stays
        // hidden.
        countLayout.setVisibility(View.VISIBLE);
        countJtLayout.setVisibility(View.GONE);


        countView.setUnitLabelVisible(true);
        countView.setUnitButtonVisible(false, true);

        // Builds a throwaway unit from the item's own fields, with ratio 1.0 and marked as main
        // unit, so the count view can show the item's unit name without a store lookup.
        OfflineProduct temp = new OfflineProduct();
        temp.setUnitName(cartItem.getUnitName());
        temp.setName(cartItem.getUnitName());
        temp.setCode(cartItem.getCode());
        temp.setRatio(1.0);
        temp.setBarcode(cartItem.getBarcode());
        temp.setMainUnit(true);

        // The count is cleared before the unit and count are set; a null count becomes an empty
        // input instead of the string "null" that concatenation would give.
        countView.clearCount();
        countView.setUnit(temp);
        if (cartItem.getCount() == null) {
            countView.setCount("");
        } else {
            countView.setCount(cartItem.getCount() + "");
        }

        String shangBaoProUnit = cartItem.getUnitName();
        // When the unit name is empty, both unit labels are emptied and made INVISIBLE rather than
        // GONE, which keeps their space in the layout.
        if (TextUtils.isEmpty(shangBaoProUnit)) {
            unitPriceView.setVisibility(View.INVISIBLE);
            unitPriceView.setText("");
            unitText2View.setVisibility(View.INVISIBLE);
            unitTextView.setText("");
        } else {
            unitPriceView.setVisibility(View.VISIBLE);
            unitPriceView.setText(shangBaoProUnit);
            unitText2View.setVisibility(View.VISIBLE);
            unitTextView.setText(shangBaoProUnit);
        }

    }


    private void findViews() {

        titleView = (TextView) this.findViewById(R.id.order_topbar_tv_center);
        titleView.setText(getString(R.string.jp_detail_title));
        // The top-bar submit button is hidden; this screen only acts on the back button and the
        // add button.
        this.findViewById(R.id.order_topbar_submit).setVisibility(View.GONE);

        productNameView = (TextView) this.findViewById(R.id.product_cartwindow_productname_tv);
        feeEdit = (EditTextHasClear) this.findViewById(R.id.product_cartwindow_fee_tv);
        priceView = (TextView) this.findViewById(R.id.tvPrice);
        barCodeView = (TextView) this.findViewById(R.id.tvBarCode);
        priceNameView = (TextView) this.findViewById(R.id.tvProPriceName);
        priceEdit = (EditText) this.findViewById(R.id.product_cartwindow_productprice_et);
        unitPriceView = (TextView) this.findViewById(R.id.tvUnitP);
        unitTextView = (TextView) this.findViewById(R.id.tvUnitT);
        unitText2View = (TextView) this.findViewById(R.id.tvUnitT2);
        addButton = (TextView) this.findViewById(R.id.tvAddPd);
        remarkEdit = (EditText) this.findViewById(R.id.product_cartwindow_productremark_et);

        priceNameView.setText(getString(R.string.price));


        countLayout = this.findViewById(R.id.llCount);
        labelView = (TextView) this.findViewById(R.id.tvLabel);
        countView = (CountView) this.findViewById(R.id.countView);

        countJtLayout = this.findViewById(R.id.llCountJT);
        countJtContainer = (LinearLayout) this.findViewById(R.id.llCountViewJT);
        labelJtView = (TextView) this.findViewById(R.id.tvLabelJT);

        labelView.setTextColor(Color.parseColor("#808080"));
        labelView.setTextSize(15f);
        labelJtView.setTextColor(Color.parseColor("#808080"));
        labelJtView.setTextSize(15f);

        countView.getCountInput().setTextSize(15f);
        countView.getCountInput().setTextColor(Color.parseColor("#333333"));
        countView.getUnitLabel().setTextSize(15f);
        countView.getUnitLabel().setTextColor(Color.parseColor("#333333"));


    }

    private void bindListeners() {

        findViewById(R.id.order_topbar_img_left).setOnClickListener(this);

        addButton.setOnClickListener(this);

        // Price input is checked against the max price, with a tip formatted from the price max
        // length; the fee input below is checked against the max amount.
        priceEdit.addTextChangedListener(new JingPinFocusedAmountWatcher(this, ProductPriceHelper
                .getMaxPrice(), priceEdit, String.format
                (mContext.getString(R.string.num_check_tips_3), ProductPriceHelper.getPriceMaxLength())));

        feeEdit.addTextChangedListener(new JingPinRateWatcher(this, ProductPriceHelper.getMaxAmount(), feeEdit,
                String.format(mContext.getString(R.string.num_check_tips_27), ProductPriceHelper.getMaxAmount() + "")));

        // The count view gets both a data listener and an input watcher, each holding this
        // activity.
        countView.setDataListener(new JingPinCountListener(this));
        JingPinAmountWatcher watcher = new JingPinAmountWatcher(this, ProductPriceHelper.getMaxQuantity(), countView
                .getCountInput(),
                (getString(R.string.num_check_tips_25) + ProductPriceHelper.getMaxQuantity()));
        countView.addCountWatcher(watcher);


    }


    /**
     * Fee is price times count from cartItem, each parsed with a 0.0 fallback; e.g. price 2.5 and
     * count 4 give 10.0, formatted with the amount decimal length. Being final and
     * package-visible, it can be reached from the helper classes in this package.
     */
    final void recalcFee() {
        double count = StringUtils.toDouble(cartItem.getCount(), 0.0);
        double price = StringUtils.toDouble(cartItem.getPrice(), 0.0);
        double fee = price * count;

        feeEdit.setText(ProductPriceHelper.formatNumberFixed(fee + "", ProductPriceHelper.getAmountDecimalMaxLength(),
                false));
    }

    private void addItem() {


        // Checks run in order: negative count, then zero count, then empty price. Only when all
        // three pass is the item written and returned; a null or unparsable count counts as 0 and
        // gets the zero message.
        double count = StringUtils.toDouble(cartItem.getCount(), 0.0);
        if (count < 0) {
            CustomToast.showToast(mContext, getString(R.string.num_check_tips_6), Toast.LENGTH_SHORT);
        } else if (count == 0) {
            CustomToast.showToast(mContext, getString(R.string.num_check_tips_7), Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(priceEdit.getText().toString().trim())) {
            CustomToast.showToast(mContext, getString(R.string.num_check_tips_8), Toast.LENGTH_SHORT);
        } else {
            //防小数点的处理
            String priceStr = priceEdit.getText().toString().trim();
            // e.g. ".5" becomes "0.5" before parsing; an unparsable price still falls back to 0.0.
            if (priceStr.startsWith(".")) {
                priceStr = "0" + priceStr;
            }
            double price = StringUtils.toDouble(priceStr, 0.0);
            cartItem.setPrice(price);
            // The remark is stored as typed, while the price text was trimmed.
            cartItem.setRemark(remarkEdit.getText().toString());

            // Each entry with the same code is replaced at its own index, so list order is kept;
            // otherwise the item is appended. Since cartItem may already be that entry, the
            // replace can put the same object back.
            if (findCacheByCode(cartItem.getCode()) != null) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (selectedList.get(i).getCode().equals(cartItem.getCode())) {
                        selectedList.remove(i);
                        selectedList.add(i, cartItem);
                    }
                }
            } else {
                selectedList.add(cartItem);
            }


            finishWithResult();
        }


    }

    private void finishWithResult() {

        // The returned list is the same object that was edited, cast to Serializable so it fits
        // the Intent extra.
        if (isModify) { //是修改操作，把结果返回给调用方
            Intent data = new Intent();
            data.putExtra("selectedList", (Serializable) selectedList);
            this.setResult(Activity.RESULT_OK, data);
            finish();
        } else {

            // Posts a "has_data" event carrying the list under "key" to the select and search
            // activity classes, then leaves through back().
            HashMap<String, Object> msgData = new HashMap<String, Object>();
            msgData.put("key", selectedList);
            List<Class<?>> type = new ArrayList<Class<?>>();
            type.add(ProductSelectActivityNew.class);
            type.add(ProductSearchActivityNew.class);
            EventCenter.getInstance().postEvent("has_data", msgData, type);
            back();
        }


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The top-bar back button finishes without setting a result or posting an event.
            case R.id.order_topbar_img_left: {
                this.finish();
                break;
            }

            case R.id.tvAddPd: {
                addItem();
                break;
            }

            default:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_productdetail_new_for_jpsb);


        // Intent extras read here are "isModify", "pdCache" (the item, whose code is read right
        // away) and an optional "selectedList".
        isModify = getIntent().getBooleanExtra("isModify", false);


        cartItem = (CartItem) getIntent().getSerializableExtra("pdCache");
        if(getIntent().hasExtra("selectedList")){
            selectedList = (List<CartItem>) getIntent().getSerializableExtra("selectedList");
        } else {
            selectedList = new ArrayList<CartItem>();
        }

        findViews();
        // If the code is already selected, the list entry replaces the Intent copy so edits land
        // in the list, and the button then reads save.
        CartItem cache = findCacheByCode(cartItem.getCode());
        if (cache != null) {
            cartItem = cache;
        }

        if (cache != null) {
            addButton.setText(getString(R.string.save));
        }

        // Runs after findViews because listener and data binding both use those views.
        initAll();


    }

}
