/*
 * Lets the user pick products from the offline product repository, with a category column on the
 * left and a paged product list on the right whose header rows are the sub-categories of the
 * current category. onCreate reads a ProductSelectParam from the intent, builds and wires the
 * views, registers with ActivityEventBus and calls loadData. Choosing a category runs
 * showCategory, then showSubCategories, then refreshList, which queries the repository one page at
 * a time into productList, a list shared with the adapter. Every exit with a selection goes
 * through finishWithProducts, which saves the products, posts them under eventKey and returns them
 * as "selectedList"; search, scan and product screens report back through onActivityResult.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.event.ActivityEvent;
import com.welmerex.gaea.client.event.ActivityEventBus;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductRepository;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.loader.CustomerLoader;
import com.wellavan.lightapp.kehu.view.FloatScrollView;
import com.wellavan.lightapp.product.adapter.ProductSelectAdapter;
import com.wellavan.lightapp.product.helper.ProductUtils;
import com.wellavan.lightapp.product.model.ProductCategory;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.ProductSelectParam;
import com.wellavan.lightapp.view.HorizontalAlign;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.TipPopup;
import com.wellavan.lightapp.view.VerticalAlign;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class ProductSelectActivity extends WqBaseActivity implements
		View.OnClickListener {
	private TitleBar titleBar;

	/** 分类列表 */
	FloatScrollView typeScrollView;
	private LinearLayout typeContainer;
	TextView topTypeView;

	private View bottomBar;
	private Button addButton;
	/** 搜索框 */
	View searchBar;
	private View scanButton;

	/** 商品列表 */
	CustomListview productListView;
	private NoNetView noDataView;
	ProductSelectAdapter productAdapter;
	/**
	 * Sub-category rows and their divider Views, added as list headers in pairs; showSubCategories
	 * removes exactly these, and refreshList counts them as content so the empty view stays
	 * hidden.
	 */
	private List headerViews = new ArrayList();
	/**
	 * Category TextViews currently in the left column, not counting topTypeView; highlightType
	 * walks only these.
	 */
	private List typeViews = new ArrayList();
	
	private LinearLayout.LayoutParams itemLayoutParams;
	private LinearLayout.LayoutParams dividerLayoutParams;
	private AbsListView.LayoutParams dividerListParams;

	/**
	 * Pool of category views left over from the previous showCategory call, handed out again by
	 * obtainTypeView.
	 */
	private List recycledTypeViews = new ArrayList();
	/**
	 * The same list instance is passed to the adapter in createAdapter, so refreshList changes it
	 * in place and then notifies the adapter.
	 */
	private List productList = new ArrayList();

	/** 查询参数 */
	ProductSelectParam searchParam;
	int selectedColor = Color.parseColor("#ff9008");
	int normalColor = Color.parseColor("#000000");
	/**
	 * Read only in onActivityResult: when true, a successful return from the search screen also
	 * closes this activity.
	 */
	boolean finishOnResult = false;
	/**
	 * Summed in showCategory from the heights of the category rows up to and including the
	 * selected one.
	 */
	int typeViewsHeight = 0;

	/**
	 * With an empty repository the list's refresh is triggered, which reaches the
	 * ProductSelectReloadListener bound in bindListeners; otherwise offline data is loaded and the
	 * result goes to ProductSelectOfflineUpdateListener.
	 */
	final void loadData() {
		OfflineProductRepository repository = OfflineProductRepository.getInstance(context);
		if (repository.isEmpty()) {
			showLoading("");
			productListView.refresh();
		} else {
			CustomerLoader.loadOfflineData(context, true, false, 
					new ProductSelectOfflineUpdateListener(this));
		}
	}

	/**
	 * A count of 0 or less disables the button and shows the plain OK text; for example, a count
	 * of 3 enables it and reads "确定(3)".
	 */
	private void updateConfirmButton(int cnt) {
		if (cnt > 0) {
			addButton.setEnabled(true);
			addButton.setText("确定(" + cnt + ")");
		} else {
			addButton.setEnabled(false);
			addButton.setText(this.getString(R.string.ok));
		}
	}
	
	/**
	 * Wraps a single pick into a one-element list so it takes the same exit path as a multi-select
	 * confirm; null only shows a toast.
	 */
	private void onProductPicked(ProductItem product) {
		if (product == null) {
			showToast("请选择商品！");
		} else {
			List list = new ArrayList();
			list.add(product);
			finishWithProducts(list);
		}
	}
	
	private void showSubCategories(ProductCategory category) {
		for (int i = 0;i < headerViews.size();i++) {
			productListView.removeHeaderView((View) headerViews.get(i));
		}
		headerViews.clear();
		
		// Setting the page to "1" makes refreshList clear productList instead of appending to it.
		searchParam.query.page = "1";
		
		// "-1" is the id of the synthetic "all" root built in initData, and that root gets no
		// sub-category header rows.
		if (!"-1".equals(category.id)) {
			OfflineProductRepository repository = OfflineProductRepository.getInstance(context);
			List subList = repository.getSubCategories(category);
			if (subList != null && subList.size() > 0) {
				for (int i = 0;i < subList.size();i ++) {
					TextView categoryView = new TextView(context);
					categoryView.setPadding(DisplayUtils.dipToPx(context, 12), DisplayUtils.dipToPx(context, 16),
							DisplayUtils.dipToPx(context, 12), DisplayUtils.dipToPx(context, 14));
					categoryView.setBackgroundColor(Color.WHITE);
					categoryView.setText(((ProductCategory) subList.get(i)).name);
					categoryView.setTag(subList.get(i));
					categoryView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_right), null);
					// The ProductCategory set as the tag is what the click listener receives
					// through the view.
					categoryView.setOnClickListener(new ProductSelectSubCategoryClickListener(this));
					
					headerViews.add(categoryView);
					productListView.addHeaderView(categoryView);
					
					View divider = new View(context);
					divider.setBackgroundResource(R.drawable.line);
					divider.setLayoutParams(dividerListParams);
					headerViews.add(divider);
					productListView.addHeaderView(divider);
				}
			}
		}
		if ("-1".equals(category.id)) {
			// An empty typeId makes the query unfiltered for the root category.
			searchParam.query.typeId = "";
		} else {
			searchParam.query.typeId = category.id;
		}

		refreshList();
	}

	/**
	 * Rebuilds the left column for a category and selects the child whose id equals typeId, if
	 * there is one; an empty or null typeId selects nothing.
	 */
	final void showCategory(ProductCategory category, final String typeId) {
		ProductCategory child;
		TextView typeView;
		TextView selectedType = null;
		typeContainer.removeAllViews();
		// Current views go to the recycle pool before the column is rebuilt, so obtainTypeView can
		// reuse them.
		recycledTypeViews.addAll(typeViews);
		typeViews.clear();

		topTypeView.setTag(category);
		OfflineProductRepository repository = OfflineProductRepository.getInstance(context);
		List orderTypes = repository.getCategories(category);
		if (("-1").equals(category.id)) {
			topTypeView.setBackgroundColor(Color.WHITE);
			topTypeView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			topTypeView.setOnClickListener(new ProductSelectAllClickListener(this));
			topTypeView.setBackgroundColor(Color.WHITE);
			topTypeView.setText(category.name);
			// The root with no child categories hides the column and returns before
			// showSubCategories, so the list is not refreshed on this path.
			if (orderTypes == null || orderTypes.size() == 0) {
				typeScrollView.setVisibility(View.GONE);
				return;
			}
		} else {
			// Below the root, the top row turns into a back row with a left arrow and a different
			// click listener.
			topTypeView.setBackgroundColor(Color.TRANSPARENT);
			topTypeView.setText("  上级");
			topTypeView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.arrowleftsmall),
					null, null, null);
			topTypeView.setOnClickListener(new ProductSelectTagClickListener(this));
		}

		// topTypeView is one reused instance; removeAllViews above has already detached it, so
		// adding it again is allowed.
		typeContainer.addView(topTypeView, itemLayoutParams);
		// 分割线
		View divider = createDivider();
		typeContainer.addView(divider, dividerLayoutParams);

		typeViewsHeight = 0;
		if (orderTypes != null && orderTypes.size() > 0) {
			for (int i = 0; i < orderTypes.size(); i++) {
				child = (ProductCategory) orderTypes.get(i);
				typeView = obtainTypeView();
				typeView.setTextSize(14);
				typeView.setBackgroundColor(Color.TRANSPARENT);
				typeView.setText(child.name);
				typeView.setTag(child);
				typeView.setOnClickListener(new ProductSelectCategoryClickListener(this));
				typeContainer.addView(typeView, itemLayoutParams);
				// 分割线
				divider = createDivider();
				typeContainer.addView(divider, dividerLayoutParams);
				typeViews.add(typeView);
				
				// 累计选中分类之前的高度，用于滚动定位
				if (selectedType == null) {
					// A recycled view still reports its last laid-out height, while a new view
					// reports 0 until layout. Because the height is added before the match is
					// tested, the selected row counts too: a match on the third child sums rows
					// one to three.
					typeViewsHeight += typeView.getHeight();
				}
				// If several children share typeId the last one wins, but the height sum already
				// stopped at the first match.
				selectedType = (!TextUtils.isEmpty(typeId) && child.id
						.equals(typeId)) ? typeView : selectedType;
			}
		}

		if (selectedType == null) {
			showSubCategories(category);
		} else {
			// Clicking the match hands off to its category click listener; the scroll runnable is
			// posted so it runs after the pending layout.
			selectedType.performClick();
			typeScrollView.post(new ProductSelectScrollRunnable(this));
		}
	}

	/**
	 * Compares each row's ProductCategory tag id with typeId, so every row in typeViews must carry
	 * such a tag; only the matching row gets the white background and the highlight colour.
	 */
	private void highlightType(String typeId) {
		for (int i = 0; i < typeViews.size(); i++) {
			if (((ProductCategory) ((TextView) typeViews.get(i)).getTag()).id
					.equals(typeId)) {
				((TextView) typeViews.get(i)).setBackgroundColor(Color.WHITE);
				((TextView) typeViews.get(i)).setTextColor(selectedColor);
			} else {
				((TextView) typeViews.get(i)).setBackgroundColor(Color.TRANSPARENT);
				((TextView) typeViews.get(i)).setTextColor(normalColor);
			}
		}
	}

	/**
	 * Saves the selection first, then posts it only when eventKey is non-empty, then returns it.
	 * The Serializable cast throws ClassCastException if the list passed in does not implement
	 * Serializable.
	 */
	private void finishWithProducts(List selectedProducts) {
		if (selectedProducts == null) {
			showToast("请选择商品！");
		} else {
			// 保存
			OfflineProductRepository repository = OfflineProductRepository.getInstance(context);
			repository.saveSelected(selectedProducts);
			if (!DisplayUtils.isEmpty(searchParam.eventKey)) {
				ActivityEventBus.getInstance()
						.post(searchParam.eventKey, selectedProducts);
			}

			Intent data = new Intent();
			data.putExtra("selectedList", (Serializable) selectedProducts);
			this.setResult(RESULT_OK, data);

			this.finish();
		}
	}

	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		typeScrollView = (FloatScrollView) findViewById(R.id.slvType);
		typeContainer = (LinearLayout) findViewById(R.id.llType);
		productListView = (CustomListview) findViewById(R.id.clv);
		bottomBar = findViewById(R.id.llBottom);
		addButton = (Button) findViewById(R.id.addProduct);
		searchBar = findViewById(R.id.rlSearch);
		scanButton = findViewById(R.id.ibScan);
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		// A null title from the caller falls back to the default heading.
		titleBar.titleView.setText(searchParam.title == null ? "添加商品"
				: searchParam.title);
		updateTitleIcon();
		// Created in code rather than the layout; its padding, colour and text size are set in
		// initData.
		topTypeView = new TextView(context);

		noDataView = (NoNetView) findViewById(R.id.noData);
		// In single-select mode the bottom bar with the confirm button is hidden.
		if (!searchParam.multiSelect) {
			bottomBar.setVisibility(View.GONE);
		}
	}

	/** 初始化数据 */
	final void initData() {
		// The adapter must exist before showCategory runs, because refreshList calls
		// notifyDataSetChanged on it; the layout params must exist before the column is built for
		// the same reason.
		productAdapter = createAdapter();
		productListView.setAdapter(productAdapter);

		topTypeView.setPadding(DisplayUtils.dipToPx(context, 12), DisplayUtils.dipToPx(context, 16),
				DisplayUtils.dipToPx(context, 12), DisplayUtils.dipToPx(context, 14));
		topTypeView.setBackgroundColor(Color.WHITE);
		topTypeView.setTextSize(14);
		topTypeView.setTextColor(selectedColor);
		itemLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		dividerLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 0.5f));
		dividerListParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(context, 0.5f));

		// Synthetic root category; the id "-1" is the value showCategory and showSubCategories
		// test for.
		ProductCategory firstCategory = new ProductCategory();
		firstCategory.id = "-1";
		firstCategory.name = getString(R.string.home_all);
		showCategory(firstCategory, null);
	}

	/**
	 * A non-empty string (the scan result) goes as "search" with the "camera" flag. The current
	 * cart and keyword are written into searchParam so the search screen sees the selection and
	 * can hand it back under request 1234.
	 */
	final void startSearch(String search) {
		Intent intent = new Intent(context, ProductSearchActivityNew.class);
		if (!TextUtils.isEmpty(search)) {
			intent.putExtra("search", search);
			intent.putExtra("camera", true);
		}
		searchParam.cartList = productAdapter.getCartList();
		searchParam.keyword = search;
		intent.putExtra("param", searchParam);
		startActivityForResult(intent, 1234);
	}

	private void updateTitleIcon() {
		// The icon follows the stored image/no-image preference in ProductCartManager.
		if (ProductCartManager.getInstance().isShowImage(context)) {
			titleBar.rightButton.setBackgroundResource(R.drawable.list_icon);
		} else {
			titleBar.rightButton.setBackgroundResource(R.drawable.list_no_pic_icon);
		}
	}

	/**
	 * 绑定事件
	 */
	private void bindListeners() {
		titleBar.leftLayout.setOnClickListener(this);
		titleBar.leftButton.setOnClickListener(this);
		titleBar.rightButton.setOnClickListener(this);
		titleBar.rightLayout.setOnClickListener(this);

		searchBar.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		
		// 上下拉
		productListView
				.setonRefreshListener(new ProductSelectReloadListener(this));
		productListView
				.setonHistoryListener(new ProductSelectRetryCountListener(
						this));
		typeScrollView
				.setOnScrollListener(new ProductSelectPickerListener(this));
	}

	private ProductSelectAdapter createAdapter() {
		// The display, extra, image, cart and multi-select options all come from searchParam, so
		// it must be set before this runs.
		ProductSelectAdapter adapter = new ProductSelectAdapter(context, productList);
		adapter.setDisplayOption(searchParam.displayOption);
		adapter.setExtraOption(searchParam.extraOption);
		adapter.setShowImage(ProductCartManager.getInstance().isShowImage(context));
		adapter.setCartList(searchParam.cartList);
		adapter.setMultiSelect(searchParam.multiSelect);
		adapter.setPageListener(new ProductSelectPageListener(this));
		adapter.setItemClickListener(new ProductSelectItemClickListener(this));
		return adapter;
	}

	final void refreshList() {
		// Page "1" starts a new listing and drops earlier results; any other page appends.
		if ("1".equals(searchParam.query.page)) {
			productList.clear();
		}
		
		OfflineProductRepository repository = OfflineProductRepository.getInstance(context);
		List partList = repository.queryProducts(searchParam.query);
		if (partList != null && partList.size() > 0) {
			productList.addAll(partList);
		}

		// Load-more stays on only when a full page came back: with rows "20", a page of 20 enables
		// it and a page of 13 or null disables it. The count is compared as a string.
		if (partList != null
				&& ("" + partList.size()).equals(searchParam.query.rows)) {
			productListView.enableLoadMore();
		} else {
			productListView.disableLoadMore();
		}

		// The "no data" view appears only when there are neither products nor sub-category header
		// rows.
		if (productList.size() == 0 && headerViews.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
			noDataView.setMsg("暂无数据", false);
			productListView.setVisibility(View.GONE);
		} else {
			noDataView.setVisibility(View.GONE);
			productListView.setVisibility(View.VISIBLE);
		}
		productAdapter.notifyDataSetChanged();
	}
	
	private View createDivider() {
		View divider = new View(context);
		divider.setBackgroundColor(
				getResources().getColor(R.color.system_content_line));
		return divider;
	}
	
	/**
	 * Takes the first pooled view if there is one. Only new views get padding here; reused ones
	 * keep theirs, while text, tag, colour and listener are reset by the caller.
	 */
	private TextView obtainTypeView() {
		TextView typeView;
		if (recycledTypeViews.size() > 0) {
			typeView = (TextView)recycledTypeViews.get(0);
			recycledTypeViews.remove(typeView);
		} else {
			typeView = new TextView(context);
			typeView.setPadding(DisplayUtils.dipToPx(context, 12), DisplayUtils.dipToPx(context, 16),
					DisplayUtils.dipToPx(context, 12), DisplayUtils.dipToPx(context, 14));
		}
		return typeView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Bundle bundle = null;
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1234:
				// The search screen's returned param replaces searchParam wholesale, query
				// included, and its cart becomes the adapter's cart and the confirm count.
				searchParam = (ProductSelectParam) data
						.getSerializableExtra("param");
				productAdapter.setCartList(searchParam.cartList);
				productAdapter.notifyDataSetChanged();
				updateConfirmButton(searchParam.cartList.size());
				if (finishOnResult) {
					finish();
				}
				break;
			case 102:
				// The scanner's text goes into startSearch, so a scan opens the search screen with
				// it prefilled.
				bundle = data.getBundleExtra("qrResult");
				String result = bundle.getString("result");
				startSearch(result);
				break;
			case 1002:
				if (data != null) {
					ProductItem pt = (ProductItem) data
							.getSerializableExtra("product");
					if (pt != null) {
						// Request 1002 adds a single returned product to the adapter's cart.
						productAdapter.addToCart(pt);
						productAdapter.notifyDataSetChanged();
					}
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
		case R.id.btb_rl_left:
		case R.id.btb_ib_left:
			this.finish();
			break;
		case R.id.btb_rl_ibtn:
		case R.id.btb_ibtn_right:
			// 是否显示图片
			if (ProductCartManager.getInstance().isShowImage(context)) {
				ProductCartManager.getInstance().setShowImage(context,
						false);
			} else {
				ProductCartManager.getInstance().setShowImage(context,
						true);
			}
			updateTitleIcon();
			productAdapter.setShowImage(ProductCartManager.getInstance().isShowImage(context));
			productAdapter.notifyDataSetChanged();
			break;
		case R.id.addProduct:
			// The multi-select confirm sends the adapter's whole cart list.
			finishWithProducts(productAdapter.getCartList());
			break;
		case R.id.rlSearch:
			startSearch("");
			break;
		case R.id.ibScan:
			Intent intent = new Intent(context, OrderCaptureActivity.class);
			startActivityForResult(intent, 102);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_select_layout);

		// A caller may pass no param or one without a query; defaults are filled in because
		// initViews and createAdapter read searchParam's fields.
		searchParam = (ProductSelectParam) getIntent()
				.getSerializableExtra("param");
		if (searchParam == null) {
			searchParam = new ProductSelectParam();
		}
		if (searchParam.query == null) {
			searchParam.query = new ProductQuery();
		}
		// Forces the page size to 20 whatever the caller sent; refreshList compares page results
		// against this value.
		searchParam.query.rows = "20";

		initViews();

		bindListeners();
		updateConfirmButton(0);
		// Registers for ActivityEventBus events, which arrive in update.
		ActivityEventBus.getInstance().addObserver(this);
		
		// 同步商品数据
		if (!ProductCartManager.getInstance().isProductSynced()) {
			// Sync runs only when ProductCartManager reports that products are not yet synced;
			// loadData below runs either way.
			ProductUtils.syncProducts(new ProductSelectSyncListener(this));
		}
		
		loadData();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// 提示
		if (ActivityHelper.getBoolean(context, "showPicTips1", true)) {
			TipPopup tp = new TipPopup(context, titleBar.rightButton);
			tp.setText("点这里切换有图模式/无图模式");
			tp.setOnDismissListener(new ProductSelectTipsDismissListener(this));
			tp.show(HorizontalAlign.RIGHT, VerticalAlign.TOP, 233, 0, 0);
		}

		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * 接收事件
	 */
	@Override
	public void update(Observable observable, Object data) {
		super.update(observable, data);
		// A "has_data" event finishes this screen with the event data as the product list, but
		// only when the event names no targets or names this class.
		if (data instanceof ActivityEvent) {
			ActivityEvent event = (ActivityEvent) data;
			if ("has_data".equals(event.type)) {
				boolean typeMatch = event.targets.size() == 0
						|| event.targets.contains(this.getClass());
				if (typeMatch) {
					finishWithProducts((List) ((ActivityEvent) data).data);
				}
			}
		}
	}
}
