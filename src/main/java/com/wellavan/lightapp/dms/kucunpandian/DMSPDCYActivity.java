/*
 * Builds the list of count differences for one function's cached stock-count entries and shows a
 * one-line value summary below it. On every resume, refreshData reloads the cached entries for the
 * function name passed in the intent. It compares each entry's counted amount with the offline
 * product's book stock and keeps only entries whose difference is non-zero. Kept entries go into
 * the list shared with ProductCartAdapter. Copies converted to the base unit feed three summaries:
 * all counted quantities, profits and losses.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.dms.kucunpandian.adapter.ProductCartAdapter;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.kehu.view.ListViewInScroller;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;

import java.util.ArrayList;
import java.util.List;

public class DMSPDCYActivity extends WqBaseActivity implements View.OnClickListener {
	private TitleBar titleBar;
	private FloatScrollView scrollView;
	private ListViewInScroller productListView;

	/**
	 * The adapter receives this same list instance in initViews, so refreshData must clear and
	 * refill it rather than replace it.
	 */
	private List<CartItem> productList = new ArrayList<CartItem>();
	private ProductCartAdapter adapter;

	private TextView totalValueView;
	private String functionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initViews because the adapter and the cache lookup in refreshData are both
		// keyed by this value.
		functionName = getIntent().getStringExtra("function");
		setContentView(R.layout.dms_pd_cy_layout);

		initViews();
		setListeners();
	}

	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		scrollView = (FloatScrollView) findViewById(R.id.cx_cart_sv);
		productListView = (ListViewInScroller) findViewById(R.id.cx_cart_product_lv);

		titleBar.helpIcon.setVisibility(View.GONE);
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.buttonContainer.setVisibility(View.GONE);
		titleBar.titleText.setText(getString(R.string.chayi_list));

		adapter = new ProductCartAdapter(mContext, productList, CarSaleHelper.isProductFeatureEnabled(), functionName);
		productListView.setAdapter(adapter);
		// A zero cache colour hint keeps the list transparent while it scrolls.
		productListView.setCacheColorHint(0);

		totalValueView = (TextView) findViewById(R.id.tvpzs);
	}

	private void setListeners() {
		titleBar.leftButton.setOnClickListener(this);
		titleBar.actionButton.setOnClickListener(this);
		titleBar.helpIcon.setOnClickListener(this);
	}

	/**
	 * Called from onResume, so initViews must already have created the adapter and the total view;
	 * each run rebuilds everything from the cache.
	 */
	private void refreshData() {
		productList.clear();
		List<CartItem> profitItems = new ArrayList<CartItem>();
		List<CartItem> lossItems = new ArrayList<CartItem>();
		List<CartItem> amountItems = new ArrayList<CartItem>();

		List<CartItem> prod = JxcCacheManager.getInstance(mContext)
				.loadPdCaches(functionName);
		if (prod != null) {
			for (int i = 0; i < prod.size(); i++) {
				CartItem cartItem = prod.get(i);
				Product product = OfflineProductStore.getInstance(mContext).getProductById(
						cartItem.getProductId());
				// For example, a counted 10 against a book stock of 12 gives a difference of -2.
				cartItem.setDiffCount(StringUtils.toDouble(cartItem.getCount(), 0) - StringUtils.toDouble(product.getStock(), 0)); // 缓存不存差异：实盘数减账面数，如盘点时
				// Entries that match book stock exactly are left out of the list and out of all
				// three summaries.
				if (StringUtils.toDouble(cartItem.getDiffCount(), 0) != 0) {
					OfflineProduct unit = OfflineProductStore.getInstance(mContext).getTopUnit(
							cartItem.getSelectUnitId());
					OfflineProduct baseUnit = OfflineProductStore.getInstance(mContext).getBaseUnit(cartItem.getProductId());
					productList.add(prod.get(i));

					CartItem profitAndLossItem = new CartItem();
					profitAndLossItem.setProductId(cartItem.getProductId());
					profitAndLossItem.setProductCode(product.getProductCode());
					profitAndLossItem.setProductName(product.getProductName());
					profitAndLossItem.setUnitName(baseUnit.getUnitName());
					// Converts the difference from the selected unit to the base unit. A
					// difference of 2 in a unit with price ratio 12 and base ratio 1 gives 24; the
					// ratios are read with a default of 1.
					double quantity = StringUtils.toDouble(cartItem.getDiffCount(), 0)
							* StringUtils.toDouble(unit.getPriceRatio(), 1)
							/ StringUtils.toDouble(product.getBaseRatio(), 1);
					profitAndLossItem.setQuantity(quantity);

					if (StringUtils.toDouble(cartItem.getDiffCount(), 0) > 0) {
						profitItems.add(profitAndLossItem);
					} else {
						// Losses are stored as positive amounts, so -2 becomes 2, and only the
						// loss label marks them.
						profitAndLossItem.setQuantity(Math.abs(profitAndLossItem.getQuantity()));
						lossItems.add(profitAndLossItem);
					}

					CartItem amountItem = new CartItem();
					amountItem.setProductId(cartItem.getProductId());
					amountItem.setProductCode(product.getProductCode());
					amountItem.setProductName(product.getProductName());
					amountItem.setUnitName(baseUnit.getUnitName());
					// Applies the same base-unit conversion to the entry's quantity rather than
					// its difference, so this summary covers every kept entry.
					double quantity1 = StringUtils.toDouble(
					                                        cartItem.getQuantity(), 0)
							* StringUtils.toDouble(unit.getPriceRatio(), 1)
							/ StringUtils.toDouble(product.getBaseRatio(), 1);
					amountItem.setQuantity(quantity1);

					amountItems.add(amountItem);
				}
			}
		}

		adapter.setFilterText(functionName);
		adapter.notifyDataSetChanged();

		// Each optional part stays an empty string when its list is empty, which drops its label
		// from the total line.
		String priceSummaryPy = "";
		if (profitItems.size() > 0) {
			priceSummaryPy = getString(R.string.chexiao_py2)
					+ ProductPriceHelper.buildPriceSummary(profitItems, false, true)
					+ "    ";
		}

		String priceSummaryPk = "";
		if (lossItems.size() > 0) {
			priceSummaryPk = getString(R.string.chexiao_pk2)
					+ ProductPriceHelper.buildPriceSummary(lossItems, false, true);
		}
		String priceSummary = ProductPriceHelper.buildPriceSummary(
		                                                           amountItems, false, true);
		// The text is the overall total, four spaces, the profit part with its own trailing
		// spaces, then the loss part.
		totalValueView.setText(getString(R.string.total_real_value) + priceSummary
				+ "    " + priceSummaryPy + priceSummaryPk);

	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		// Only the title bar's left button acts here; the other registered title bar views fall to
		// the default branch and do nothing.
		switch (id) {
		case R.id.btb_ib_left:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up cache changes made while this screen was in the
		// background.
		refreshData();
	}
}
