/*
 * Lets the user enter car-sale quantities for one or more products in turn: a sale quantity and
 * price, one gift line, two further quantities, and a remark, then save each product to the cart
 * or skip it. onCreate loads the items from the intent, fills the form for the item at
 * currentIndex with bindItem, and only then attaches the watchers and listeners. Save and delete
 * both move on through nextItem, which rebuilds the pack-size watchers and rebinds until the list
 * runs out and the activity finishes. Outside modify mode a price request must be made before
 * saving, and the gift pick returns through onActivityResult.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductRepository;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.chexiao.cache.CarSaleCache;
import com.wellavan.lightapp.chexiao.model.PromotionItem;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.product.ProductEntryType;
import com.wellavan.lightapp.product.http.ProductPriceTask;
import com.wellavan.lightapp.product.http.request.ProductPriceRequest;
import com.wellavan.lightapp.product.helper.ProductUtils;
import com.wellavan.lightapp.view.EditTextHasClear;
import com.wellavan.lightapp.view.ToastUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class CXXSItemModifyActivity extends CXBaseActivity implements View.OnClickListener {
    private TitleBar titleBar;
    private TextView stockText;
    private TextView returnSummaryText;

    /**
     * Products being edited in order; currentIndex points at the one shown, and every handler
     * reads and writes that element in place.
     */
    List<PromotionItem> items = new ArrayList();
    int currentIndex;
    /**
     * Cleared by requestPrice each time a request starts; validateInput refuses to save while it
     * is false, unless in modify mode.
     */
    boolean priceFetched;
    private FloatScrollView scrollView;
    /**
     * Chooses the cart entry type on save and delete (GJBF when true, MENU otherwise) and is
     * passed on to the gift picker.
     */
    private boolean seniorVisit;

    Button getPriceButton;
    Button getPriceButton2;
    private TextView productNameText;

    EditTextHasClear countEdit;
    EditTextHasClear bigCountEdit;
    EditTextHasClear priceEdit;
    TextView unitPriceText;
    private TextView unitText;
    private TextView bigUnitText;
    TextView salesAmountText;
    private TextView giftNameText;
    EditTextHasClear giftCountEdit;
    EditTextHasClear giftBigCountEdit;
    private TextView giftUnitText;
    private TextView giftBigUnitText;
    EditTextHasClear returnCountEdit;
    EditTextHasClear returnBigCountEdit;
    private TextView returnUnitText;
    private TextView returnBigUnitText;
    TextView exchangeAmountText;
    private EditTextHasClear reasonEdit;
    private TextView exchangeUnitText;
    private TextView exchangeBigUnitText;
    private View deleteView;
    private View saveView;
    EditTextHasClear exchangeBigCountEdit;
    EditTextHasClear exchangeCountEdit;
    /**
     * True when a single cart product is being edited; this skips the price request and the price
     * check, and makes delete remove the product from the cart.
     */
    private boolean modifying;
    TextView exchangeUnitPriceText;
    EditTextHasClear exchangePriceEdit;
    /**
     * Kept in fields so attachPackWatchers can remove the previous item's watchers before adding
     * new ones.
     */
    private SmallPackCountWatcher countWatcher;
    private ReturnSmallCountWatcher returnCountWatcher;
    private ExchangeSmallCountWatcher exchangeCountWatcher;

    /**
     * Fills items from the intent; runs once from onCreate, before any item is bound.
     */
    private void loadIntentData() {
        this.seniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
        this.modifying = getIntent().getBooleanExtra("isModify", false);
        if (this.modifying) {
            this.items.add((PromotionItem) getIntent().getSerializableExtra("product"));
        } else {
            // Products come from the offline repository by the "ids" extra, and their quantity
            // fields are then zeroed so the form starts empty.
            this.items.addAll(OfflineProductRepository.getInstance(this.context).findChexiaoByIds(getIntent().getStringExtra("ids")));
            // Resets cxCount, totalPrice and unitPrice, the three values bindItem shows as the
            // sale, exchange and return quantities.
            for(PromotionItem item : this.items){
            	item.cxCount = 0;
                item.totalPrice = 0;
                item.unitPrice = 0;
            }
        }
        // finish() does not stop onCreate, so onCreate checks the size again and returns before
        // touching items.get(0).
        if (this.items.size() == 0) {
            showToast("还没有选择商品！");
            finish();
        }
    }
    
    /**
     * Copies one item into every field of the form; isNewItem false means a fresh item (scroll,
     * focus the count and request a price), true means a rebind of the same item after a gift
     * pick.
     */
    private void bindItem(PromotionItem item, boolean isNewItem) {
        // nextItem and onCreate pass false, so each new item starts at the top with the count
        // field focused and, outside modify mode, a price request under way.
        if (!isNewItem) {
            this.scrollView.fullScroll(33);
            this.countEdit.requestFocus();
            requestPrice();
        }
        // every item carries at least one (empty) gift entry
        if (item.subItems.size() == 0) {
        	// Built from the item with a zero count and flagged as a gift, so validateInput and
        	// the gift section can always read subItems.get(0).
        	PromotionItem subItem = new PromotionItem(item);
            subItem.cxCount = 0;
            subItem.isGift = true;
            item.subItems.add(subItem);
        }
        productNameText.setText(ProductUtils.buildProductName(context, item, false));
        // The car stock comes from the repository's first matching record for this product; the
        // item itself is used when there is none.
        PromotionItem firstChexiaoProduct = OfflineProductRepository.getInstance(context).findChexiaoFirst(item.productId);
        if (firstChexiaoProduct == null) {
            firstChexiaoProduct = item;
        }
        stockText.setText("车上剩余库存：" + ProductUtils.formatQuantity(firstChexiaoProduct, firstChexiaoProduct.carStock));
        // The summary tests the current item's totalPrice and unitPrice but formats the repository
        // record's values; it stays empty when both are zero.
        String str = "";
        if (item.totalPrice > 0) {
            str = "    退" + ProductUtils.formatQuantity(firstChexiaoProduct, firstChexiaoProduct.totalPrice);
        }
        if (item.unitPrice > 0) {
            str = str + "    换" + ProductUtils.formatQuantity(firstChexiaoProduct, firstChexiaoProduct.unitPrice);
        }
        this.returnSummaryText.setText(str);
        // A packSize of zero means no big unit: the big-count field and its label are hidden and
        // the whole quantity goes into countEdit.
        if (item.packSize == 0) {
        	bigCountEdit.setVisibility(View.GONE);
        	bigUnitText.setVisibility(View.GONE);
            if (item.cxCount > 0) {
                this.countEdit.setText(ProductUtils.formatNumber(item.cxCount));
                this.countEdit.setSelection(this.countEdit.getText().length());
            } else {
                this.countEdit.setText("");
            }
            unitText.setText(item.unitName);
        } else {
        	bigCountEdit.setVisibility(View.VISIBLE);
        	bigUnitText.setVisibility(View.VISIBLE);
            if (item.cxCount > 0) {
                // split the quantity into whole big packs and the remaining small units
                double count = item.cxCount;
                // With cxCount 25 and packSize 12, bigCount is 2, the remainder (2500 - 2400) /
                // 100 is 1.0, and the form shows 2 big and 1 small.
                int bigCount = (int) (count / item.packSize);
                double remainder = (count * 100.0d - bigCount * item.packSize * 100.0d) / 100.0d;
                // Rounds to two places half up, so a remainder such as 1.4999999 from double
                // arithmetic shows as 1.5.
                double smallCount = new BigDecimal(remainder).setScale(2, RoundingMode.HALF_UP).doubleValue();
                if (bigCount > 0) {
                    bigCountEdit.setText(bigCount + "");
                    // The toast only warns; the value is still written into the field.
                    if (bigCount > 999999) {
                    	ToastUtil.show(context, "商品数量的整数位不能大于6位，请核对数据！", 0);
                    }
                } else {
                	bigCountEdit.setText("");
                }
                if (smallCount > 0) {
                    int smallCountInt = (int) smallCount;
                    // A whole remainder is shown without ".0", e.g. 1.0 shows as "1" while 1.5
                    // stays "1.5".
                    if (smallCountInt == smallCount) {
                        this.countEdit.setText(smallCountInt + "");
                    } else {
                        this.countEdit.setText(smallCount + "");
                    }
                    this.countEdit.setSelection(this.countEdit.getText().length());
                    if (smallCount > 999999.0d) {
                        ToastUtil.show(context, "商品数量的整数位不能大于6位，请核对数据！", 0);
                    }
                } else {
                    this.countEdit.setText("");
                }
            } else {
                this.countEdit.setText("");
                bigCountEdit.setText("");
            }
            unitText.setText(item.unitName);
            bigUnitText.setText(item.bigUnitName);
        }
        // The price field can be edited only when CarSaleCache allows it.
        priceEdit.setEnabled(CarSaleCache.isCarPriceModifiable());
        EditTextHasClear editTextHasClear = this.priceEdit;
        double d;
        // The price field shows defaultPrice while no quantity is entered, and cxPrice once one
        // is.
        if (item.cxCount == 0.0d) {
            d = item.defaultPrice;
        } else {
            d = item.cxPrice;
        }
        editTextHasClear.setText(ProductUtils.formatNumber(d));
        unitPriceText.setText(TextUtils.isEmpty(item.unitName) ? "" : "元/" + item.unitName);
        TextView textView = this.salesAmountText;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("¥");
        // The amount picks its price by cxPrice, not cxCount: with cxCount 4, cxPrice 0 and
        // defaultPrice 2.5 it shows 2.5 × 4.
        if (item.cxPrice == 0.0d) {
            d = item.defaultPrice;
        } else {
            d = item.cxPrice;
        }
        stringBuilder.append(DisplayUtils.formatAmount(d * item.cxCount));
        textView.setText(stringBuilder.toString());
        if (item.subItems.size() > 0) {
        	giftCountEdit.setEnabled(true);
            // Only the first sub item is shown and edited; onActivityResult keeps the list at one
            // entry.
            PromotionItem subItem = (PromotionItem) item.subItems.get(0);
            giftNameText.setText(ProductUtils.buildProductName(context, subItem));
            // The gift uses its own pack size, which can differ from the main item's, and is split
            // into big and small units the same way.
            if (subItem.packSize == 0.0d) {
            	giftBigCountEdit.setVisibility(View.GONE);
            	giftBigUnitText.setVisibility(View.GONE);
                if (subItem.cxCount > 0) {
                	giftCountEdit.setText(ProductUtils.formatNumber(subItem.cxCount));
                } else {
                	giftCountEdit.setText("");
                }
                giftUnitText.setText(((PromotionItem) item.subItems.get(0)).unitName);
            } else {
            	giftBigCountEdit.setVisibility(View.VISIBLE);
            	giftBigUnitText.setVisibility(View.VISIBLE);
                if (subItem.cxCount > 0) {
                    double count = subItem.cxCount;
                    int bigCount = (int) (count / subItem.packSize);
                    double remainder = (count * 100.0d - bigCount * subItem.packSize * 100.0d) / 100.0d;
                    double smallCount = new BigDecimal(remainder).setScale(2, RoundingMode.HALF_UP).doubleValue();
                    if (bigCount > 0) {
                    	giftBigCountEdit.setText(bigCount + "");
                        if (bigCount > 999999) {
                        	ToastUtil.show(context, "商品数量的整数位不能大于6位，请核对数据！", 0);
                        }
                    } else {
                    	giftBigCountEdit.setText("");
                    }
                    if (smallCount > 0) {
                        int smallCountInt = (int) smallCount;
                        if (smallCountInt == smallCount) {
                        	giftCountEdit.setText(smallCountInt + "");
                        } else {
                        	giftCountEdit.setText(smallCount + "");
                        }
                        if (smallCount > 999999.0d) {
                        	ToastUtil.show(context, "商品数量的整数位不能大于6位，请核对数据！", 0);
                        }
                    } else {
                    	giftCountEdit.setText("");
                    }
                } else {
                	giftCountEdit.setText("");
                	giftBigCountEdit.setText("");
                }
                giftUnitText.setText(((PromotionItem) item.subItems.get(0)).unitName);
                giftBigUnitText.setText(((PromotionItem) item.subItems.get(0)).bigUnitName);
            }
        } else {
        	giftNameText.setText("");
        	giftCountEdit.setText("");
        	giftCountEdit.setEnabled(false);
        	giftBigCountEdit.setVisibility(View.GONE);
        	giftBigUnitText.setVisibility(View.GONE);
        }
        // This section shows item.unitPrice as a quantity, split by the main item's packSize like
        // the sale count.
        if (item.packSize == 0.0d) {
        	returnBigCountEdit.setVisibility(View.GONE);
        	returnBigUnitText.setVisibility(View.GONE);
            if (item.unitPrice > 0) {
            	returnCountEdit.setText(ProductUtils.formatNumber(item.unitPrice));
            } else {
            	returnCountEdit.setText("");
            }
            returnUnitText.setText(item.unitName);
        } else {
        	returnBigCountEdit.setVisibility(View.VISIBLE);
        	returnBigUnitText.setVisibility(View.VISIBLE);
            if (item.unitPrice > 0) {
                double count = item.unitPrice;
                int bigCount = (int) (count / item.packSize);
                double remainder = (count * 100.0d - bigCount * item.packSize * 100.0d) / 100.0d;
                double smallCount = new BigDecimal(remainder).setScale(2, RoundingMode.HALF_UP).doubleValue();
                if (bigCount > 0) {
                	returnBigCountEdit.setText(bigCount + "");
                    if (bigCount > 999999) {
                    	ToastUtil.show(context, "商品数量的整数位不能大于6位，请核对数据！", 0);
                    }
                } else {
                	returnBigCountEdit.setText("");
                }
                if (smallCount > 0) {
                    int smallCountInt = (int) smallCount;
                    if (smallCountInt == smallCount) {
                    	returnCountEdit.setText(smallCountInt + "");
                    } else {
                    	returnCountEdit.setText(smallCount + "");
                    }
                    if (smallCount > 999999.0d) {
                    	ToastUtil.show(context, "商品数量的整数位不能大于6位，请核对数据！", 0);
                    }
                } else {
                	returnCountEdit.setText("");
                }
            } else {
            	returnCountEdit.setText("");
            	returnBigCountEdit.setText("");
            }
            returnUnitText.setText(item.unitName);
            returnBigUnitText.setText(item.bigUnitName);
        }
        // This section shows item.totalPrice as a quantity, again split by the main item's
        // packSize.
        if (item.packSize == 0.0d) {
        	exchangeBigCountEdit.setVisibility(View.GONE);
        	exchangeBigUnitText.setVisibility(View.GONE);
            if (item.totalPrice > 0.0d) {
                exchangeCountEdit.setText(ProductUtils.formatNumber(item.totalPrice));
            } else {
            	exchangeCountEdit.setText("");
            }
            exchangeUnitText.setText(item.unitName);
        } else {
        	exchangeBigCountEdit.setVisibility(View.VISIBLE);
        	exchangeBigUnitText.setVisibility(View.VISIBLE);
            if (item.totalPrice > 0.0d) {
                double count = item.totalPrice;
                int bigCount = (int) (count / item.packSize);
                double remainder = (count * 100.0d - bigCount * item.packSize * 100.0d) / 100.0d;
                double smallCount = new BigDecimal(remainder).setScale(2, RoundingMode.HALF_UP).doubleValue();
                if (bigCount > 0) {
                	exchangeBigCountEdit.setText(bigCount + "");
                    if (bigCount > 999999) {
                    	ToastUtil.show(context, "商品数量的整数位不能大于6位，请核对数据！", 0);
                    }
                } else {
                	exchangeBigCountEdit.setText("");
                }
                if (smallCount > 0.0d) {
                    int smallCountInt = (int) smallCount;
                    if (smallCountInt == smallCount) {
                    	exchangeCountEdit.setText(smallCountInt + "");
                    } else {
                    	exchangeCountEdit.setText(smallCount + "");
                    }
                    if (smallCount > 999999.0d) {
                    	ToastUtil.show(context, "商品数量的整数位不能大于6位，请核对数据！", 0);
                    }
                } else {
                	exchangeCountEdit.setText("");
                }
            } else {
            	exchangeCountEdit.setText("");
            	exchangeBigCountEdit.setText("");
            }
            exchangeUnitText.setText(item.unitName);
            exchangeBigUnitText.setText(item.bigUnitName);
        }
        // Editing this price depends on a separate CarSaleCache switch from the sale price.
        this.exchangePriceEdit.setEnabled(CarSaleCache.isCarReturnPriceModifiable());
        // Shows the price used for the exchange amount below: basePrice, falling back to
        // defaultPrice.
        exchangePriceEdit.setText(ProductUtils.formatNumber(item.basePrice == 0.0d ? item.defaultPrice : item.basePrice));
        exchangeUnitPriceText.setText(TextUtils.isEmpty(item.unitName) ? "" : "元/" + item.unitName);
        TextView textView2 = this.exchangeAmountText;
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("¥");
        // The exchange amount uses basePrice, falling back to defaultPrice, the same price shown
        // in exchangePriceEdit.
        if (item.basePrice == 0.0d) {
            d = item.defaultPrice;
        } else {
            d = item.basePrice;
        }
        stringBuilder2.append(DisplayUtils.formatAmount(d * item.totalPrice));
        textView2.setText(stringBuilder2.toString());
        // The remark field is filled from the item last, after every quantity.
        reasonEdit.setText(item.getRemark());
    }

    /**
     * Starts an asynchronous price lookup for the current item; does nothing in modify mode, where
     * the saved price is kept.
     */
    private void requestPrice() {
        if (!this.modifying) {
            this.priceFetched = false;
            // The request carries the login token, the current cart customer's id and the current
            // product's id; PriceFetchCallback receives the result with a reference to this
            // activity.
            ProductPriceRequest productPriceRequest = new ProductPriceRequest(LoginDataManager.getInstance().getToken(this.context), ProductCartManager.getInstance().getCurrentCustomer().id, ((PromotionItem) this.items.get(this.currentIndex)).productId);
            new ProductPriceTask(new PriceFetchCallback(this), productPriceRequest).start();
        }
    }

    /**
     * Looks up every view from the layout; must run before bindItem, which writes into these
     * fields.
     */
    private void bindViews() {
        this.titleBar = (TitleBar) findViewById(R.id.titlebar);
        this.productNameText = (TextView) findViewById(R.id.tvProductName);
        this.stockText = (TextView) findViewById(R.id.tvCZKC);
        this.returnSummaryText = (TextView) findViewById(R.id.tvTH);
        this.scrollView = (FloatScrollView) findViewById(R.id.scrollView1);
        getPriceButton = (Button) findViewById(R.id.btnGetP);
        getPriceButton2 = (Button) findViewById(R.id.btnGetP1);
        countEdit = (EditTextHasClear) findViewById(R.id.etxscount);
        bigCountEdit = (EditTextHasClear) findViewById(R.id.etxscountB);
        priceEdit = (EditTextHasClear) findViewById(R.id.etxsdj);
        unitPriceText = (TextView) findViewById(R.id.tvUnitDj);
        unitText = (TextView) findViewById(R.id.tvUnit);
        bigUnitText = (TextView) findViewById(R.id.tvUnitBig);
        salesAmountText = (TextView) findViewById(R.id.tvxsje);
        giftNameText = (TextView) findViewById(R.id.tvGiftName);
        giftCountEdit = (EditTextHasClear) findViewById(R.id.etxscountZP);
        giftBigCountEdit = (EditTextHasClear) findViewById(R.id.etxscountBZP);
        giftUnitText = (TextView) findViewById(R.id.tvUnitZP);
        giftBigUnitText = (TextView) findViewById(R.id.tvUnitBigZP);
        returnCountEdit = (EditTextHasClear) findViewById(R.id.etxscountHH);
        returnBigCountEdit = (EditTextHasClear) findViewById(R.id.etxscountBHH);
        returnUnitText = (TextView) findViewById(R.id.tvUnitHH);
        returnBigUnitText = (TextView) findViewById(R.id.tvUnitBigHH);
        exchangeAmountText = (TextView) findViewById(R.id.tvthje);
        reasonEdit = (EditTextHasClear) findViewById(R.id.etxsthyy);
        exchangeUnitText = (TextView) findViewById(R.id.tvUnitTH);
        exchangeBigUnitText = (TextView) findViewById(R.id.tvUnitBigTH);
        exchangeUnitPriceText =  (TextView) findViewById(R.id.tvUnitDjTH);
        exchangePriceEdit = (EditTextHasClear) findViewById(R.id.etxsth);
        exchangeBigCountEdit = (EditTextHasClear) findViewById(R.id.etxscountBTH);
        exchangeCountEdit = (EditTextHasClear) findViewById(R.id.etxscountTH);
        deleteView = findViewById(R.id.tvDelete);
        saveView = findViewById(R.id.tvSave);
        // The right title button is hidden and the title is set the same way in every mode.
        titleBar.rightButton.setVisibility(View.GONE);
        titleBar.titleText.setText("添加商品");
    }

    /**
     * Attaches all input listeners; called once from onCreate after the first bindItem, so the
     * first item's initial texts are set before any watcher exists.
     */
    private void bindListeners() {
        titleBar.leftButton.setOnClickListener(this);
        priceEdit.setOnClickListener(this);
        exchangePriceEdit.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        giftNameText.setOnClickListener(this);
        getPriceButton.setOnClickListener(this);
        getPriceButton2.setOnClickListener(this);
        // ScrollListener gets this activity, so it can reach the fields listed above.
        scrollView.setOnScrollListener(new ScrollListener(this));
        // The pack size limits are taken from the current item. nextItem rebuilds these
        // watchers for the next item.
        attachPackWatchers();
        // Each watcher gets the activity, a limit, the field it watches and the toast text to
        // show.
        bigCountEdit.addTextChangedListener(new BigCountWatcher(this, 999999.99d, bigCountEdit,
				"商品数量的整数位不能大于6位，请核对数据！"));
        priceEdit.addTextChangedListener(new PriceWatcher(this, 999999.99d, priceEdit,
				"商品单价的整数位不能大于6位，请核对数据！"));


        // Built once with a fixed limit of 1.0 rather than a pack size, so nextItem does not
        // replace it.
        giftCountEdit.addTextChangedListener(new GiftSmallCountWatcher(this, 1.0d, giftCountEdit,
				"小包装数量不能大于大包装规格！"));
        giftBigCountEdit.addTextChangedListener(new GiftBigCountWatcher(this, 999999.99d, giftBigCountEdit,
				"商品数量的整数位不能大于6位，请核对数据！"));
        returnBigCountEdit.addTextChangedListener(new ReturnBigCountWatcher(this, 999999.99d, returnBigCountEdit,
				"商品数量的整数位不能大于6位，请核对数据！"));

        exchangeBigCountEdit.addTextChangedListener(new ExchangeBigCountWatcher(this, 999999.99d, exchangeBigCountEdit,
				"商品数量的整数位不能大于6位，请核对数据！"));
        exchangePriceEdit.addTextChangedListener(new ExchangePriceWatcher(this, 999999.99d, exchangePriceEdit,
				"商品单价的整数位不能大于6位，请核对数据！"));

        reasonEdit.addTextChangedListener(new ReasonWatcher(this));
        
        // One handler instance, sharing one SelectAllAction, serves all six fields below.
        SelectAllAction selectAllAction = new SelectAllAction(this);
        FocusChangeHandler handler = new FocusChangeHandler(this, selectAllAction);
        
        
        // Only the sale, gift and return count fields get it; the exchange and price fields do
        // not.
        countEdit.setOnFocusChangeListener(handler);
        bigCountEdit.setOnFocusChangeListener(handler);
        giftCountEdit.setOnFocusChangeListener(handler);
        giftBigCountEdit.setOnFocusChangeListener(handler);
        returnCountEdit.setOnFocusChangeListener(handler);
        returnBigCountEdit.setOnFocusChangeListener(handler);
    }

    /**
     * Checks the current item before save, in order, and shows the first failing message.
     */
    private boolean validateInput() {
        // Outside modify mode a price must have been fetched first.
        if (!this.priceFetched && !this.modifying) {
            showToast("请获取商品价格！");
            return false;
        } else if (!CarSaleCache.checkChangeStock(((PromotionItem) this.items.get(this.currentIndex)).productId, ((PromotionItem) this.items.get(this.currentIndex)).cxCount + ((PromotionItem) this.items.get(this.currentIndex)).unitPrice, ((PromotionItem) ((PromotionItem) this.items.get(this.currentIndex)).subItems.get(0)).productId, ((PromotionItem) ((PromotionItem) this.items.get(this.currentIndex)).subItems.get(0)).cxCount)) {
            showToast("已超出库存，请重新输入！");
            return false;
        } else if (!CarSaleCache.checkReturnStock(((PromotionItem) this.items.get(this.currentIndex)).productId, ((PromotionItem) this.items.get(this.currentIndex)).cxCount + ((PromotionItem) this.items.get(this.currentIndex)).unitPrice, ((PromotionItem) ((PromotionItem) this.items.get(this.currentIndex)).subItems.get(0)).productId, ((PromotionItem) ((PromotionItem) this.items.get(this.currentIndex)).subItems.get(0)).cxCount)) {
            showToast("已超出库存，请重新输入！");
            return false;
        } else if (((PromotionItem) this.items.get(this.currentIndex)).cxCount == 0.0d && ((PromotionItem) this.items.get(this.currentIndex)).unitPrice == 0.0d && ((PromotionItem) this.items.get(this.currentIndex)).totalPrice == 0.0d && ((PromotionItem) ((PromotionItem) this.items.get(this.currentIndex)).subItems.get(0)).cxCount == 0.0d) {
            showToast("请填写数量!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Moves to the next item, or closes the screen after the last one.
     */
    private void nextItem() {
        if (this.items.size() - 1 > this.currentIndex) {
            this.currentIndex++;
            // Watchers are rebuilt before bindItem, so they already track the new pack size while
            // bindItem writes the new texts.
            attachPackWatchers();
            bindItem((PromotionItem) this.items.get(this.currentIndex), false);
            return;
        }
        // After the last item, save or delete closes the screen.
        finish();
    }

    /** Replaces the small-count watchers with ones bound to the current item's pack size. */
    private void attachPackWatchers() {
        // Removing first keeps one watcher per field, so a limit from an earlier item's pack size
        // does not stay attached.
        countEdit.removeTextChangedListener(countWatcher);
        // The limit passed is the current item's packSize, so the small count is checked against
        // that item's pack.
        countWatcher = new SmallPackCountWatcher(this, ((PromotionItem) items.get(currentIndex)).packSize, countEdit,
				"小包装数量不能大于大包装规格！");
        countEdit.addTextChangedListener(countWatcher);
        returnCountEdit.removeTextChangedListener(returnCountWatcher);
        returnCountWatcher = new ReturnSmallCountWatcher(this, ((PromotionItem) items.get(currentIndex)).packSize, returnCountEdit,
				"小包装数量不能大于大包装规格！");
        returnCountEdit.addTextChangedListener(returnCountWatcher);
        exchangeCountEdit.removeTextChangedListener(exchangeCountWatcher);
        exchangeCountWatcher = new ExchangeSmallCountWatcher(this, ((PromotionItem) items.get(currentIndex)).packSize, exchangeCountEdit,
				"小包装数量不能大于大包装规格！");
        exchangeCountEdit.addTextChangedListener(exchangeCountWatcher);
    }

    @Override
    protected void onActivityResult(int i, int i2, Intent intent) {
        // Only a result of Activity.RESULT_OK with request code 4097, the gift picker started in
        // onClick, is handled.
        if (i2 == -1) {
            switch (i) {
                case 4097:
                    if (intent != null) {
                        PromotionItem promotionItem = (PromotionItem) intent.getSerializableExtra("product");
                        if (promotionItem != null) {
                            // The gift count field takes focus before the rebind that fills it.
                            giftCountEdit.requestFocus();
                            ((PromotionItem) items.get(currentIndex)).subItems.clear();
                            ((PromotionItem) items.get(currentIndex)).subItems.add(promotionItem);
                            // isNewItem true refreshes the fields without scrolling, refocusing or
                            // requesting a new price.
                            bindItem((PromotionItem) items.get(currentIndex), true);
                        }
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Both price buttons, delete, save, the back button and the gift name are routed here by view
     * id.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btnGetP:
            case R.id.btnGetP1:
                requestPrice();
                return;
            case R.id.tvDelete:
                // Outside modify mode nothing has reached the cart yet, so delete only skips to
                // the next item.
                if (modifying) {
                    ProductCartManager.getInstance().removeProduct(((PromotionItem) items.get(currentIndex)).productId, seniorVisit ? ProductEntryType.GJBF : ProductEntryType.MENU);
                }
                nextItem();
                return;
            case R.id.tvSave:
                if (validateInput()) {
                    // The current item, with every value the watchers wrote into it, is saved
                    // before moving on.
                    ProductCartManager.getInstance().saveProduct(((PromotionItem) items.get(currentIndex)), seniorVisit ? ProductEntryType.GJBF : ProductEntryType.MENU);
                    nextItem();
                    return;
                }
                return;
            case R.id.btb_ib_left:
                finish();
                return;
            case R.id.tvGiftName:
                // Opens the gift picker; its pick comes back to onActivityResult under request
                // code 4097.
                intent = new Intent(context, ProductSelectProductActivityForCXZP.class);
                intent.putExtra("isSeniorVisit", seniorVisit);
                startActivityForResult(intent, 4097);
                return;
            default:
                return;
        }
    }

    /**
     * The order matters: views first, then data, then the first bind, then listeners.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.cx_xs_item_modify_layout);
        bindViews();
        loadIntentData();
        // With no items attachPackWatchers would fail on items.get(currentIndex), so setup stops
        // here while finish() takes effect.
        if (items.size() == 0) {
            return;
        }
        // The first bind happens before bindListeners, so the watchers do not react to the initial
        // texts.
        bindItem((PromotionItem) items.get(currentIndex), false);
        bindListeners();
    }
}
