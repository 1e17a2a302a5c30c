/*
 * Lets the user pick products from the offline catalogue and returns the picks to the caller.
 * onCreate resolves productModel, loads every matching offline product and copies the caller's
 * "selectedList". initViews then builds the adapter over those two lists and adds the cart for
 * productModel to the selection. The search button sends the selection to the shared product
 * picker, and onActivityResult replaces the selection with what request 1111 brings back. Submit
 * hands the adapter's current selection back as "selectedList" with RESULT_OK. The submit label is
 * kept at "OK(n)" when items are selected and disabled when none are.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.ProductSelectAdapter;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.ProductSelectManager.ProductPageType;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.listener.OnProductSelectListener;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BuFenHuiKuShenQingSelectProductActivity extends
		WqBaseActivity implements View.OnClickListener {

	private TitleBar titleBar;
	private TextView explainText;
	private CustomListview productListView;
	ProductSelectAdapter adapter;
	TextView submitButton;
	private NoNetView noNetView;
	private RelativeLayout bottomLayout;
	/**
	 * Chooses which ProductSelectManager cart is merged into the starting selection; it is read
	 * from the "productModel" extra.
	 */
	private ProductPageType productModel;

	/**
	 * Filled in onCreate before initViews passes it to the adapter, so it holds the caller's picks
	 * plus the productModel cart. After a picker result the adapter holds a different list, so
	 * later reads must go through adapter.getSelectedItems().
	 */
	private List<CartItem> selectedProducts = new ArrayList<CartItem>();
	/**
	 * The adapter is built over this same list instance, so the products onCreate adds before
	 * initViews are what the list shows.
	 */
	private List<Product> productList = new ArrayList<Product>();

	public void initViews() {
		titleBar = (TitleBar) findViewById(R.id.tb);
		titleBar.titleText.setText(getString(R.string.select_pd));
		titleBar.leftContainer.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.buttonContainer.setVisibility(View.GONE);
		// The right title button is reused as the search entry, with a search icon as its
		// background.
		titleBar.rightButton.setBackgroundResource(R.drawable.title_search_selector);

		// Search opens the shared product picker in the CHEXIAO_SELECT_PD page type, with the
		// BuFenHuiKu search mode switched on first so the picker filters for this flow. The type's
		// cart starts from the current selection, as the picker's result replaces it.
		titleBar.rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CXSearchProductParams.init().setEnableBuFenHuiKuSearchMode(true);
				ProductSelectManager.getInstance().prepare(ProductPageType.CHEXIAO_SELECT_PD, v.getContext());
				ProductSelectManager.getInstance().getCartItems(ProductPageType.CHEXIAO_SELECT_PD, v.getContext()).addAll(adapter.getSelectedItems());
				ProductSelectManager.getInstance().launch(ProductPageType.CHEXIAO_SELECT_PD,
						BuFenHuiKuShenQingSelectProductActivity.this);
			}
		});

		explainText = (TextView) findViewById(R.id.tv_explain);
		productListView = (CustomListview) findViewById(R.id.clv_list);

		adapter = new ProductSelectAdapter(mContext, productList);
		adapter.setSelectedItems(selectedProducts);
		// Adds the cart for productModel to the passed-in selection, so onCreate must resolve
		// productModel (falling back to DEFAULT) before this runs.
		adapter.getSelectedItems().addAll(ProductSelectManager.getInstance().getCartItems(productModel, mContext));
		adapter.setModifyPriceCanZero(CarSaleHelper.isProductFeatureEnabled());
		adapter.setSelectionListener(new OnProductSelectListener() {
			@Override
			public void onProductSelected(CartItem cartItem) {
			}

			@Override
			public void onIndexChanged(int index) {
				if (adapter.getSelectedItems().size() > 0) {
					submitButton.setEnabled(true);
					submitButton.setText(getString(R.string.ok) + "(" + adapter.getSelectedItems().size() + ")");
				} else {
					submitButton.setEnabled(false);
					submitButton.setText(getString(R.string.ok));
				}
			}
		});
		productListView.setAdapter(adapter);
		// No footer is needed because onCreate loads the whole catalogue in one query, with no
		// further pages.
		productListView.hideFooterView();

		noNetView = (NoNetView) findViewById(R.id.nnv_view);

		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);
		submitButton = (TextView) findViewById(R.id.tv_submit);
		// Starts disabled; onCreate re-enables it with a count when the initial selection is
		// already non-empty.
		submitButton.setText(getString(R.string.ok));
		submitButton.setEnabled(false);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only an OK result for request 1111 with non-null data changes anything. A null
		// "selectedList" in that data still clears the selection and refreshes the list.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1111:
					if (data != null) {
						@SuppressWarnings("unchecked")
						List<CartItem> list = (List<CartItem>) data
								.getSerializableExtra("selectedList");

						adapter.getSelectedItems().clear();
						if (null != list) {
							for (CartItem cartItem : list) {
								// Items without an id get the current millisecond count plus a
								// random 0..999, so millis 5000 and a draw of 37 give id 5037.
								if (cartItem.getId() == null) {
									cartItem.setId(System.currentTimeMillis() + new Random().nextInt(1000));
								}
							}
							// From here on the adapter holds the returned list itself, not
							// selectedProducts.
							adapter.setSelectedItems(list);
						}
						adapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btb_ib_left:
			case R.id.btb_rl_left:
				finish();
				break;
			case R.id.tv_submit:
				// The cast requires the adapter's selection to be an ArrayList, which is what is
				// put in the Intent as "selectedList".
				ArrayList<CartItem> items = (ArrayList<CartItem>) adapter
						.getSelectedItems();

				Intent intent = new Intent();
				intent.putExtra("selectedList", items);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_select_pd_bfhk_layout);

		// 产品选择模块化==========================================================
		productModel = (ProductPageType) getIntent().getSerializableExtra("productModel");
		// A missing or unreadable extra falls back to DEFAULT, which the cart merge in initViews
		// relies on.
		if (productModel == null) {
			productModel = ProductPageType.DEFAULT;
		}
		// =======================================================================

		// 读取离线产品数据
		ProductQuery productQuery = new ProductQuery();
		productQuery.enableFilter = true;
		// pageSize is a string, and "2147483647" lets one query return every product that passes
		// the filter.
		productQuery.pageSize = "" + Integer.MAX_VALUE;
		OfflineProductStore offlineProductStore = OfflineProductStore.getInstance(mContext);
		List<Product> allProducts = offlineProductStore.queryProducts(productQuery);
		productList.addAll(allProducts);

		// When the "selectedList" extra is absent, addAll(null) throws and is caught here, so the
		// selection simply starts empty. A wrongly typed extra is caught the same way.
		try {
			@SuppressWarnings("unchecked")
			List<CartItem> list = ((List<CartItem>) getIntent()
					.getSerializableExtra("selectedList"));
			selectedProducts.addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Must run after productModel, productList and selectedProducts are set, because the
		// adapter and cart merge read all three.
		initViews();

		if (!TextUtils.isEmpty(getIntent().getStringExtra("carNo"))) {
			String text = String.format(getString(R.string.pd_list_explain),
					getIntent().getStringExtra("carNo"));

			SpannableStringBuilder builder = new SpannableStringBuilder(text);

			// Colours the text between the first "[" and the first "]". For a formatted text "Car
			// [A1] list", "[" sits at 4 and "]" at 7, so indices 5..7 cover "A1".
			builder.setSpan(new ForegroundColorSpan(Color.parseColor("#5BADEB")), text.indexOf("[") + 1, text.indexOf("]"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			explainText.setText(builder);
		} else {
			explainText.setVisibility(View.GONE);
		}

		// 判断判断有无数据
		if (productList.size() <= 0) {
			productListView.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			noNetView.showEmptyMessage(getString(R.string.no_hk_pd));
		}

		// The selection listener only fires on index changes, so the count label for a non-empty
		// starting selection is set here.
		if (adapter.getSelectedItems().size() > 0) {
			submitButton.setEnabled(true);
			submitButton.setText(getString(R.string.ok) + "(" + adapter.getSelectedItems().size() + ")");
		}
	}
}
