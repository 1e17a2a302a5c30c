package com.wellavan.lightapp.chexiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.lightapp.chexiao.adapter.ProductSelectAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.product.listener.OnProductSelectListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductDisplayMode;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.view.SearchView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 车销商品搜索的基类: keyword (or scanned code) search over the offline products for the van-sale
 * pickers (sale, return, gift). Each picker says how products are chosen (one product returned at
 * once, or several confirmed together), which list it searches and what confirming does.
 */
public abstract class CXBaseProductSearchActivity extends CXBaseActivity implements AdapterView.OnItemClickListener {

	/** Request code of the code scanner started from the scan button. */
	private static final int REQUEST_SCAN = 102;

	private SearchView searchView;
	private View scanButton;
	private View bottomBar;
	private TextView submitText;
	private TextView explainText;
	private TextView noDataText;
	private ListView resultListView;
	private List<Product> results;
	private ProductSelectAdapter resultAdapter;

	/** 是否可多选: the bottom bar with the confirm button is shown. */
	public abstract boolean allowMultiSelect();

	/** 是否在确定按钮上显示已选数量, e.g. "确定(3)". */
	public abstract boolean showSelectedCount();

	/** 是否单选: a tap on a row picks that product. */
	public abstract boolean isSingleChoice();

	/**
	 * The ids (comma-separated) of the products the caller has already chosen; the search leaves
	 * them out, so a product is not taken twice.
	 */
	public abstract String getSelectedIds();

	/** Which van list is searched (sale, return, exchange); null searches every product. */
	public abstract ProductDisplayMode getProductFilterType();

	/** Whether the scan button is offered; a scanned code is searched like a typed keyword. */
	public boolean isScanEnabled() {
		return true;
	}

	/** Called by the confirm button of a multi-select picker; by default the screen closes. */
	public void onConfirmSelection() {
		finish();
	}

	/**
	 * A single-choice picker returns the tapped product in the "product" extra. The position is
	 * shifted by the header count so that it indexes the result list.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!isSingleChoice()) {
			return;
		}
		int index = position - resultListView.getHeaderViewsCount();
		if (index < 0 || index >= results.size()) {
			return;
		}
		Intent data = new Intent();
		data.putExtra("product", (Serializable) results.get(index));
		setResult(Activity.RESULT_OK, data);
		finish();
	}

	/** Makes the result list the adapter shows; it is kept and refilled by every search. */
	protected void prepareList() {
		if (results == null) {
			results = new ArrayList<Product>();
		}
	}

	/** Builds the adapter over the result list; pickers may give their own. */
	protected ProductSelectAdapter createAdapter() {
		prepareList();
		return new ProductSelectAdapter(context, results);
	}

	public List<Product> getResultList() {
		prepareList();
		return results;
	}

	public ListView getListView() {
		return resultListView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_product_search_layout);
		findViews();
		prepareList();
		resultAdapter = createAdapter();
		resultAdapter.setProductFeatureEnabled(CarSaleHelper.isProductFeatureEnabled());
		resultAdapter.setSelectionListener(new OnProductSelectListener() {
			@Override
			public void onProductSelected(CartItem cartItem) {
			}

			@Override
			public void onIndexChanged(int index) {
				updateSubmitButton();
			}
		});
		resultListView.setAdapter(resultAdapter);
		if (isSingleChoice()) {
			resultListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}
		resultListView.setOnItemClickListener(this);
		bindEvents();
		updateSubmitButton();
		// A code scanned on the calling screen comes in the productCode extra and is searched at
		// once through the text listener.
		String code = getIntent().getStringExtra("productCode");
		if (!TextUtils.isEmpty(code)) {
			searchView.setContent(code);
		} else {
			search("");
		}
	}

	private void findViews() {
		searchView = (SearchView) findViewById(R.id.searchView);
		scanButton = findViewById(R.id.ibScan);
		bottomBar = findViewById(R.id.rl_bottom);
		submitText = (TextView) findViewById(R.id.tv_submit);
		explainText = (TextView) findViewById(R.id.tv_explain);
		noDataText = (TextView) findViewById(R.id.tv_nodata);
		resultListView = (ListView) findViewById(R.id.lv);
		searchView.setHint("");
		scanButton.setVisibility(isScanEnabled() ? View.VISIBLE : View.GONE);
	}

	private void bindEvents() {
		searchView.setOnSearchKeyChangedListener(new SearchView.OnTextChangeListener() {
			@Override
			public void onTextChanged(Editable editable) {
				search(editable.toString());
			}
		});
		searchView.setSearchListener(new SearchView.QueryListener() {
			@Override
			public void onQueryChanged(String query) {
				search(query);
			}
		});
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(context, OrderCaptureActivity.class), REQUEST_SCAN);
			}
		});
		submitText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirmSelection();
			}
		});
	}

	/**
	 * Searches the offline products by keyword (name, code, pinyin or barcode), on the van list
	 * the picker names, leaving out the products already chosen. An empty keyword shows the
	 * no-data state.
	 */
	final void search(String keyword) {
		results.clear();
		if (!StringUtils.isEmpty(keyword) && !StringUtils.isEmpty(keyword.trim())) {
			ProductQuery query = new ProductQuery();
			query.searchMode = true;
			query.fromCarSale = true;
			query.keyword = keyword.trim();
			query.excludeIds = getSelectedIds();
			ProductDisplayMode mode = getProductFilterType();
			if (mode != null) {
				// Only products with a count on that van list (sale, return or exchange) are found.
				query.stockOnly = true;
				query.displayMode = mode;
				query.listMode = ProductQuery.ProductListMode.valueOf(mode.name());
			}
			List<Product> found = OfflineProductStore.getInstance(mContext).queryProducts(query);
			if (found != null) {
				results.addAll(found);
			}
		}
		if (results.size() > 0) {
			noDataText.setVisibility(View.GONE);
			resultListView.setVisibility(View.VISIBLE);
			explainText.setVisibility(View.VISIBLE);
			explainText.setText(String.format(getString(R.string.pd_search_result_tips), results.size()) + "：");
		} else {
			noDataText.setVisibility(View.VISIBLE);
			resultListView.setVisibility(View.GONE);
			explainText.setVisibility(View.GONE);
		}
		resultAdapter.notifyDataSetChanged();
		updateSubmitButton();
	}

	/** The confirm bar is shown for multi-select pickers; with a count when the picker asks. */
	final void updateSubmitButton() {
		if (!allowMultiSelect()) {
			bottomBar.setVisibility(View.GONE);
			return;
		}
		bottomBar.setVisibility(View.VISIBLE);
		int count = resultAdapter.getSelectedList() == null ? 0 : resultAdapter.getSelectedList().size();
		if (showSelectedCount() && count > 0) {
			submitText.setText(getString(R.string.ok) + "(" + count + ")");
		} else {
			submitText.setText(getString(R.string.ok));
		}
	}

	/** A scanned code (102, "qrResult" bundle) goes into the search box and is searched. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
			Bundle bundle = data.getBundleExtra("qrResult");
			if (bundle != null) {
				searchView.setContent(bundle.getString("result"));
			}
		}
	}
}
