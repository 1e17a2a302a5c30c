/*
 * Shows offline products for picking into a cart, in pages of 20, under six category tabs, with a
 * filter popup and a search screen. onCreate builds the adapter, views and listeners in that
 * order, then either starts the list's refresh when the offline store is empty or loads customers
 * with a callback. A tab click goes through selectTab, which rewrites the shared query's category
 * and reloads page 1 through loadProducts. The confirm button shows the selection count kept by
 * the ProductCartManager singleton. Confirming copies each selected item into the cart in cart
 * mode and then closes the screen.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welmerex.dailyreport.util.ReportTextUtils;
import com.welmerex.dailyreport.view.CustomListview;
import com.welmerex.gaea.client.event.ActivityEventBus;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductRepository;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.SelectProductAdapter;
import com.wellavan.lightapp.chexiao.cart.CartManager;
import com.wellavan.lightapp.kehu.loader.CustomerLoader;
import com.wellavan.lightapp.product.ProductCartManager;
import com.wellavan.lightapp.product.ProductEntryType;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProductSelectProductActivityForCXTH extends WqBaseActivity implements View.OnClickListener{
	private NoNetView noDataView;
	private CustomListview listView;
	private TypeFilterPopup filterPopup;
	private TextView searchResultText;
	private View searchBar;
	private View searchResultPanel;
	
	private TitleBar titleBar;
	CheckBox selectAllBox;
	private Button confirmButton;
	SelectProductAdapter productAdapter;
	/**
	 * Backing list handed to the adapter; loadProducts clears and appends to this same instance,
	 * so replacing it would leave the adapter showing a stale list.
	 */
	private List productList;
	/**
	 * One mutable query shared by the tabs, the filter popup and loadProducts; category, pageSize
	 * and pageIndex are rewritten in place on every load.
	 */
	ProductQuery query = new ProductQuery();
	
	private TextView tabRecentText;
	private TextView tabAllText;
	private TextView tabNewText;
	private TextView tabHotText;
	private TextView tabPromoText;
	private TextView tabGiftText;
	private View tabRecentPanel;
	private View tabAllPanel;
	private View tabNewPanel;
	private View tabHotPanel;
	private View tabPromoPanel;
	private View tabGiftPanel;
	
	/**
	 * Highlight color for the active tab text and for the count in the result summary; colorNormal
	 * is used for every other tab.
	 */
	private static final int colorSelected = Color.parseColor("#ff9008");
	private static final int colorNormal = Color.parseColor("#1a1a1a");

	/**
	 * Must run before initViews, which attaches productAdapter to the list view; the
	 * "isSeniorVisit" extra, false when absent, picks GJBF mode, otherwise MENU.
	 */
	private void initAdapter(){
		productList = new ArrayList();
		
		productAdapter = new SelectProductAdapter(productList, context);
		productAdapter.setCheckable(true);
		productAdapter.setEditable(true);
		boolean fromAim=getIntent().getBooleanExtra("isSeniorVisit",false);
		if(fromAim)
			productAdapter.setMode(ProductEntryType.GJBF);
		else
			productAdapter.setMode(ProductEntryType.MENU);
	}
	
	/**
	 * Each case colors one tab, shows only its panel and sets query.category: tabQB sets the empty
	 * string, the other five set a fixed literal. An unknown id changes neither the tabs nor the
	 * category but still reloads.
	 */
	private void selectTab(int tab){
		switch(tab){
		case R.id.tabQB:

			tabPromoText.setTextColor(colorNormal);
			tabAllText.setTextColor(colorSelected);
			tabNewText.setTextColor(colorNormal);
			tabHotText.setTextColor(colorNormal);
			tabRecentText.setTextColor(colorNormal);
			tabGiftText.setTextColor(colorNormal);
			
			tabPromoPanel.setVisibility(View.GONE);
			tabAllPanel.setVisibility(View.VISIBLE);
			tabNewPanel.setVisibility(View.GONE);
			tabHotPanel.setVisibility(View.GONE);
			tabRecentPanel.setVisibility(View.GONE);
			tabGiftPanel.setVisibility(View.GONE);
			
			query.category="";
			break;
		case R.id.tabZJ:
			tabPromoText.setTextColor(colorNormal);
			tabAllText.setTextColor(colorNormal);
			tabNewText.setTextColor(colorNormal);
			tabHotText.setTextColor(colorNormal);
			tabRecentText.setTextColor(colorSelected);
			tabGiftText.setTextColor(colorNormal);
			
			tabPromoPanel.setVisibility(View.GONE);
			tabAllPanel.setVisibility(View.GONE);
			tabNewPanel.setVisibility(View.GONE);
			tabHotPanel.setVisibility(View.GONE);
			tabRecentPanel.setVisibility(View.VISIBLE);
			tabGiftPanel.setVisibility(View.GONE);
			query.category="最近";
			break;
		case R.id.tabXP:
			tabPromoText.setTextColor(colorNormal);
			tabAllText.setTextColor(colorNormal);
			tabNewText.setTextColor(colorSelected);
			tabHotText.setTextColor(colorNormal);
			tabRecentText.setTextColor(colorNormal);
			tabGiftText.setTextColor(colorNormal);
			
			tabPromoPanel.setVisibility(View.GONE);
			tabAllPanel.setVisibility(View.GONE);
			tabNewPanel.setVisibility(View.VISIBLE);
			tabHotPanel.setVisibility(View.GONE);
			tabRecentPanel.setVisibility(View.GONE);
			tabGiftPanel.setVisibility(View.GONE);
			query.category="新品";
			break;
		case R.id.tabZD:
			tabPromoText.setTextColor(colorNormal);
			tabAllText.setTextColor(colorNormal);
			tabNewText.setTextColor(colorNormal);
			tabHotText.setTextColor(colorSelected);
			tabRecentText.setTextColor(colorNormal);
			tabGiftText.setTextColor(colorNormal);
			
			tabPromoPanel.setVisibility(View.GONE);
			tabAllPanel.setVisibility(View.GONE);
			tabNewPanel.setVisibility(View.GONE);
			tabHotPanel.setVisibility(View.VISIBLE);
			tabRecentPanel.setVisibility(View.GONE);
			tabGiftPanel.setVisibility(View.GONE);
			query.category="重点";
			break;
		case R.id.tabCX:
			tabPromoText.setTextColor(colorSelected);
			tabAllText.setTextColor(colorNormal);
			tabNewText.setTextColor(colorNormal);
			tabHotText.setTextColor(colorNormal);
			tabRecentText.setTextColor(colorNormal);
			tabGiftText.setTextColor(colorNormal);

			tabPromoPanel.setVisibility(View.VISIBLE);
			tabAllPanel.setVisibility(View.GONE);
			tabNewPanel.setVisibility(View.GONE);
			tabHotPanel.setVisibility(View.GONE);
			tabRecentPanel.setVisibility(View.GONE);
			tabGiftPanel.setVisibility(View.GONE);
			query.category="促销";
			break;
		case R.id.tabZP:
			tabPromoText.setTextColor(colorNormal);
			tabAllText.setTextColor(colorNormal);
			tabNewText.setTextColor(colorNormal);
			tabHotText.setTextColor(colorNormal);
			tabRecentText.setTextColor(colorNormal);
			tabGiftText.setTextColor(colorSelected);
			
			tabPromoPanel.setVisibility(View.GONE);
			tabAllPanel.setVisibility(View.GONE);
			tabNewPanel.setVisibility(View.GONE);
			tabHotPanel.setVisibility(View.GONE);
			tabRecentPanel.setVisibility(View.GONE);
			tabGiftPanel.setVisibility(View.VISIBLE);
			query.category="赠品";
			break;
		}
		// Switching tabs always hides the search result panel on the reload that follows.
		showSearchResult = false;
		loadProducts(true);
		updateConfirmButton();
	}
	
	/**
	 * Read by loadProducts to show or hide the search result panel; not private, so code outside
	 * this class in the package can set it.
	 */
	boolean showSearchResult = false;
	/**
	 * reload true restarts at page "1"; false parses the current pageIndex and adds one, e.g. "2"
	 * becomes "3", so pageIndex must already hold an integer string.
	 */
	private void loadProducts(boolean reload){
		query.pageSize = "20";
		if(reload){
			query.pageIndex = "1";
		}else{
			query.pageIndex = (Integer.parseInt(query.pageIndex) + 1) + "";
		}
		List products;
		// The "最近" tab reads cart items instead of the product store as a single page, so any
		// later page request returns an empty list.
		if("最近".equals(query.category)){
			products = "1".equals(query.pageIndex) ? CartManager.getInstance(context).getCartItems("3","1") : new ArrayList();
		}else{
			products = OfflineProductRepository.getInstance(context).pagedChexiaoSearch(query);
		}
		// Page 1 replaces the list and ends the pull-to-refresh; a later page keeps the earlier
		// rows and ends the load-more instead.
		if("1".equals(query.pageIndex)){
			productList.clear();
			listView.onRefreshComplete("");
		}else{
			listView.onLoadMoreComplete();
		}
		if(showSearchResult){
			searchResultPanel.setVisibility(View.VISIBLE);
		}else{
			searchResultPanel.setVisibility(View.GONE);
			
		}
		
		// A full page of 20 keeps load-more visible, and anything shorter hides it. For 45 matches
		// the pages are 20, 20 and 5, so load-more is hidden after the third load. With exactly 20
		// cart items on "最近", load-more stays visible, and page 2 comes back empty and hides it.
		if(products.size() == 20){
			listView.showLoadMore();
		}else{
			listView.hideLoadMore();
		}
		productList.addAll(productList.size(), products);
		productAdapter.notifyDataSetChanged();
		// The total comes from countProducts with the current query on every tab, including "最近",
		// whose rows come from the cart.
		int count = OfflineProductRepository.getInstance(context).countProducts(query);
		// Wraps the count in the summary text and colors only its digits, e.g. 37 gives
		// "共查询到37种商品" with "37" in colorSelected.
		searchResultText.setText(ReportTextUtils.highlight("共查询到" + count + "种商品", String.valueOf(count), colorSelected));
		// Checked after merging, so the empty view appears only when the whole list is empty, not
		// when a single page comes back empty.
		if(productList.size() == 0){
			noDataView.setVisibility(View.VISIBLE);
			noDataView.showNoData();
		}else{
			noDataView.setVisibility(View.GONE);
		}
	}

	/**
	 * Relies on initAdapter having created productAdapter. The no-data view's own refresh button
	 * is hidden; a tap on the view itself goes to CpRefreshListenerForCXTH.
	 */
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		noDataView = (NoNetView) findViewById(R.id.tv_nodata);
		noDataView.mBtnRefresh.setVisibility(View.GONE); 
		searchResultText = (TextView) findViewById(R.id.tvSearchResult);
		listView = (CustomListview) findViewById(R.id.selectproduct_lv);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setAdapter(productAdapter);
		listView.hideLoadMore();
		searchBar = findViewById(R.id.rlSearch);
		searchResultPanel = findViewById(R.id.llSearchResult);
		
		tabAllText = (TextView) findViewById(R.id.tabQB);
		tabPromoText = (TextView) findViewById(R.id.tabCX);
		tabNewText = (TextView) findViewById(R.id.tabXP);
		tabHotText = (TextView) findViewById(R.id.tabZD);
		tabRecentText = (TextView) findViewById(R.id.tabZJ);
		tabGiftText = (TextView) findViewById(R.id.tabZP);
		
		tabPromoPanel = (View) findViewById(R.id.tlCX);
		tabAllPanel = (View) findViewById(R.id.tlQB);
		tabNewPanel = (View) findViewById(R.id.tlXP);
		tabHotPanel = (View) findViewById(R.id.tlZD);
		tabRecentPanel = (View) findViewById(R.id.tlZJ);
		tabGiftPanel = (View) findViewById(R.id.tlZP);
		
		confirmButton = (Button) findViewById(R.id.addProduct);
		selectAllBox = (CheckBox) findViewById(R.id.cbAll);

		titleBar.rightButton.setText("商品类型");
		titleBar.titleText.setText("添加商品");
		titleBar.rightPanel.setVisibility(View.VISIBLE);
		titleBar.rightImage.setVisibility(View.GONE);
		
	}
	/**
	 * The select-all, refresh, history and data-changed handlers are separate classes, each given
	 * this activity.
	 */
	private void bindListeners(){
		titleBar.backButton.setOnClickListener(this);
		titleBar.rightButton.setOnClickListener(this);
		searchBar.setOnClickListener(this);
		tabPromoText.setOnClickListener(this);
		tabAllText.setOnClickListener(this);
		tabNewText.setOnClickListener(this);
		tabHotText.setOnClickListener(this);
		tabRecentText.setOnClickListener(this);
		tabGiftText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		selectAllBox.setOnClickListener(new SelectAllListenerForCXTH(this));
		noDataView.setOnClickListener(new CpRefreshListenerForCXTH(this));
	     	listView.setonRefreshListener(new LoadListenerForCXTH(this));
	     	listView.setonHistoryListener(new HideListenerForCXTH(this));
        productAdapter.setListener(new DataChangedListenerForCXTH(this));
	}
	/**
	 * The count comes from the ProductCartManager singleton rather than productList, so selections
	 * made on other screens count too. Three selected items give "确定(3)"; none disables the button
	 * and shows R.string.ok.
	 */
	final void updateConfirmButton(){
		listView.refreshView();
		if(ProductCartManager.getInstance().getSelectedProducts().size()>0){
			confirmButton.setEnabled(true);
			confirmButton.setText("确定(" + ProductCartManager.getInstance().getSelectedProducts().size() + ")");
		}else{
			confirmButton.setEnabled(false);
			confirmButton.setText(getString(R.string.ok));
		}
	}
	/**
	 * Request and result codes are ignored: after any returning activity, the list is redrawn and
	 * the button recounted from the singleton.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(productAdapter != null){
			productAdapter.notifyDataSetChanged();
		}
		updateConfirmButton();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btb_ib_left:
			finish();
            break;
			
		// The popup is created once and reused, and it is built around this same query, so filter
		// choices persist across openings.
		case R.id.btb_btn_right:
			if(filterPopup == null){
				filterPopup = new TypeFilterPopup(context, query);
				filterPopup.setConfirmListener(new FilterListenerForCXTH(this));
			}
			filterPopup.show(findViewById(R.id.root));
			break;
		case R.id.addProduct:
			// Outside cart mode nothing is copied and the screen simply closes.
			if(ProductCartManager.getInstance().isCartMode()){
				Iterator iterator = ProductCartManager.getInstance().getSelectedProducts().iterator();
				while(iterator.hasNext()){
					ProductItem itemAtPosition = (ProductItem)iterator.next();
					// Each selected item is passed to addToCart with the type code "3", the same
					// code used when "最近" reads cart items.
					ProductCartManager.getInstance().addToCart(context, itemAtPosition, "3");
				}
			}
			finish();
			break;
		case R.id.tabQB:
		case R.id.tabZJ:
		case R.id.tabXP:
		case R.id.tabZD:
		case R.id.tabZP:
		case R.id.tabCX:
			selectTab(v.getId());
			break;
		// Passes isSeniorVisit on so the search screen uses the same mode; request code 0 only
		// triggers the redraw in onActivityResult.
		case R.id.rlSearch:
			Intent intent = new Intent(context,ProductSearchActivityForCXTH.class);
			boolean fromAim=getIntent().getBooleanExtra("isSeniorVisit",false);
			intent.putExtra("isSeniorVisit",fromAim);
			startActivityForResult(intent,0);
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.product_layout_selectproduct_for_cxth);
		initAdapter();
		initViews();
		bindListeners();
		
		// Listeners are bound before this point, so the refresh started for an empty store reaches
		// the LoadListenerForCXTH set on the list.
		if(OfflineProductRepository.getInstance(context).isEmpty()){
			listView.startRefresh();
		}else{
			
			CustomerLoader.load(context, true, false, new CPCXAddCallbackForCXTH(this));
		}
        ActivityEventBus.getInstance().addObserver(this);
	}
}
