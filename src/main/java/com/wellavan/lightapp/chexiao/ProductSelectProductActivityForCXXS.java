/*
 * Lists offline products wrapped as PromotionItem under two tabs, "全部商品" and "车载商品", paged 20 at a
 * time, for picking items to send to CXXSItemModifyActivity. The selection lives in the static
 * selectedProducts list, which onCreate recreates and finish empties. selectTab sets the query
 * category; loadProducts then derives carOnly and displayMode from it and fetches the page.
 * Confirming joins the selected productIds with commas, opens the modify screen with them under
 * "ids", and closes.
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
import com.wellavan.lightapp.chexiao.adapter.ProductSelectAdapter;
import com.wellavan.lightapp.chexiao.model.PromotionItem;
import com.wellavan.lightapp.kehu.loader.CustomerLoader;
import com.wellavan.lightapp.product.ProductEntryType;
import com.wellavan.lightapp.product.model.ProductDisplayMode;
import com.wellavan.lightapp.product.model.ProductItem;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.List;

public class ProductSelectProductActivityForCXXS extends WqBaseActivity implements View.OnClickListener{
	private NoNetView noDataView;
	/**
	 * Static, so it is shared by every instance and reachable from other classes;
	 * updateConfirmButton needs it to be non-null, which onCreate ensures before any listener is
	 * bound.
	 */
	public static List selectedProducts;
	private CustomListview listView;
	private TypeFilterPopup filterPopup;
	private TextView searchResultText;
	private TextView tabAllText;
	private TextView tabCarText;
	private View searchBar;
	private View tabAllPanel;
	private View tabCarPanel;
	private View searchResultPanel;
	
	private TitleBar titleBar;
	CheckBox selectAllBox;
	private Button confirmButton;
	ProductSelectAdapter productAdapter;
	private List productList;
	ProductQuery query = new ProductQuery();
	
	private static final int colorSelected = Color.parseColor("#ff9008");
	private static final int colorNormal = Color.parseColor("#1a1a1a");

	/**
	 * Null check covers calls made before any instance has run onCreate.
	 */
	public static void clearSelectedProducts(){
		if(selectedProducts != null)
			selectedProducts.clear();
	}
	
	/**
	 * Only the category literal is set here; loadProducts turns it into the carOnly and
	 * displayMode settings. Unlike the six-tab screen, showSearchResult is left as it was.
	 */
	private void selectTab(int tab){
		switch(tab){
		case R.id.tabQB:
			tabAllText.setTextColor(colorSelected);
			tabCarText.setTextColor(colorNormal);
			
			tabAllPanel.setVisibility(View.VISIBLE);
			tabCarPanel.setVisibility(View.GONE);
			query.category="全部商品";
			break;
		case R.id.tabCZ:
			tabAllText.setTextColor(colorNormal);
			tabCarText.setTextColor(colorSelected);
		
			tabAllPanel.setVisibility(View.GONE);
			tabCarPanel.setVisibility(View.VISIBLE);
			query.category="车载商品";
			break;
		}
		loadProducts(true);
		updateConfirmButton();
	}	
	
	boolean showSearchResult = false;
	/**
	 * For "车载商品" the query becomes carOnly with PDXS display; any other category, including the
	 * initial one, clears carOnly.
	 */
	private void loadProducts(boolean reload){
		// The car tab restricts to car stock and sets PDXS display; the other branch resets
		// carOnly and restores the default displayMode.
		if("车载商品".equals(query.category)){
			query.carOnly = true;
			query.displayMode = ProductDisplayMode.PDXS;
		}else{
			query.carOnly = false;
			// The default displayMode is taken from a fresh ProductQuery, so it follows whatever
			// that class initializes it to.
			query.displayMode = new ProductQuery().displayMode;
		}
		query.pageSize = "20";
		if(reload){
			query.pageIndex = "1";
		}else{
			query.pageIndex = (Integer.parseInt(query.pageIndex) + 1) + "";
		}
		// Counted before the fetch with the same query, so the total reflects the carOnly and
		// displayMode just set.
		int count = OfflineProductRepository.getInstance(context).countProducts(query);

		List products = OfflineProductRepository.getInstance(context).pagedChexiaoSearch(query);
		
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
		// Same rule as elsewhere: exactly 20 rows keeps load-more visible, and fewer hides it.
		if(products.size() == 20){
			listView.showLoadMore();
		}else{
			listView.hideLoadMore();
		}

		// Every fetched element is cast to ProductItem and wrapped as a PromotionItem, so the list
		// and the confirm handler only ever see PromotionItem rows.
		List promoProds = new ArrayList<PromotionItem>();
		for(Object item : products){
			promoProds.add(new PromotionItem((ProductItem)item));
		}
		productList.addAll(productList.size(), promoProds);
		productAdapter.notifyDataSetChanged();
		searchResultText.setText(ReportTextUtils.highlight("共查询到" + count + "种商品", String.valueOf(count), colorSelected));
		if(productList.size() == 0){
			noDataView.setVisibility(View.VISIBLE);
			noDataView.showNoData();
		}else{
			noDataView.setVisibility(View.GONE);
			// A non-empty first page scrolls back to the top; a load-more keeps the position.
			if("1".equals(query.pageIndex)){
				listView.setSelection(0);
			}
		}
	}
	
	/**
	 * Unlike the other pickers, no checkable or editable flags are set; only the mode is taken
	 * from the "isSeniorVisit" extra.
	 */
	private void initAdapter(){
		productList = new ArrayList();
		productAdapter = new ProductSelectAdapter(productList, context);
		boolean fromAim=getIntent().getBooleanExtra("isSeniorVisit",false);
		if(fromAim){
			productAdapter.setMode(ProductEntryType.GJBF);
		}else{
			productAdapter.setMode(ProductEntryType.MENU);
		}
	}

	/**
	 * The search result panel starts hidden until a load with showSearchResult set shows it.
	 */
	private void initViews() {
		titleBar = (TitleBar) findViewById(R.id.titlebar);
		noDataView = (NoNetView) findViewById(R.id.tv_nodata);
		searchResultText = (TextView) findViewById(R.id.tvSearchResult);
        searchResultPanel = findViewById(R.id.llSearchResult);
		listView = (CustomListview) findViewById(R.id.selectproduct_lv);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setAdapter(productAdapter);
		listView.hideLoadMore();
		searchBar = findViewById(R.id.rlSearch);
		tabAllText = (TextView) findViewById(R.id.tabQB);
		tabCarText = (TextView) findViewById(R.id.tabCZ);
		tabAllPanel = (View) findViewById(R.id.tlQB);
		tabCarPanel = (View) findViewById(R.id.tlCZ);
		confirmButton = (Button) findViewById(R.id.addProduct);
		selectAllBox = (CheckBox) findViewById(R.id.cbAll);
		
		titleBar.rightButton.setText("商品类型");
		titleBar.titleText.setText("添加商品");
		titleBar.rightPanel.setVisibility(View.VISIBLE);
		titleBar.rightImage.setVisibility(View.GONE);
        searchResultPanel.setVisibility(View.GONE);
		noDataView.mBtnRefresh.setVisibility(View.GONE);
	}
	private void bindListeners(){
		titleBar.backButton.setOnClickListener(this);
		titleBar.rightButton.setOnClickListener(this);
		searchBar.setOnClickListener(this);
		tabAllText.setOnClickListener(this);
		tabCarText.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		selectAllBox.setOnClickListener(new SelectAllListenerForCXXS(this));
		noDataView.setOnClickListener(new CpRefreshListenerForCXXS(this));
		listView.setonRefreshListener(new LoadListenerForCXXS(this));
		listView.setonHistoryListener(new HideListenerForCXXS(this));
        productAdapter.setDataChangedListener(new DataChangedListenerForCXXS(this));
	}
	/**
	 * Counts the static selection list, e.g. two items give "确定(2)"; an empty list disables the
	 * button.
	 */
	final void updateConfirmButton(){
		if(selectedProducts.size() > 0){
			confirmButton.setEnabled(true);
			confirmButton.setText("确定(" + selectedProducts.size() + ")");
		}else{
			confirmButton.setEnabled(false);
			confirmButton.setText(getString(R.string.ok));
		}
	}
	
	/**
	 * Every exit, whether back, confirm or otherwise, empties the shared static list.
	 */
	@Override
	public void finish() {
		clearSelectedProducts();
		super.finish();
	}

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
			
		case R.id.btb_btn_right:
			if(filterPopup == null){
				filterPopup = new TypeFilterPopup(context, query);
				filterPopup.setConfirmListener(new FilterListenerForCXXS(this));
			}
			filterPopup.show(findViewById(R.id.root));
			break;
		// Items 12 and 34 build "12,34," and the trailing comma is trimmed to "12,34". The string
		// is complete before finish clears selectedProducts below.
		case R.id.addProduct:{
			String productIds = "";
			for(Object item : selectedProducts){
				PromotionItem pi = (PromotionItem)item;
				productIds = productIds + pi.productId+",";
			}
			if(productIds.endsWith(",")){
				productIds = productIds.substring(0, productIds.length()-1);
			}
			Intent toCXXSItemModifyAct = new Intent(context,CXXSItemModifyActivity.class);
			toCXXSItemModifyAct.putExtra("ids",productIds+"");
			boolean fromAim=getIntent().getBooleanExtra("isSeniorVisit",false);
			toCXXSItemModifyAct.putExtra("isSeniorVisit",fromAim);
			startActivity(toCXXSItemModifyAct);
			finish();
			break;
		}
		case R.id.tabQB:
		case R.id.tabCZ:
			selectTab(v.getId());
			break;
		case R.id.rlSearch:{
			Intent intent = new Intent(context,ProductSearchActivityForCXXS.class);
			boolean fromAim=getIntent().getBooleanExtra("isSeniorVisit",false);
			intent.putExtra("isSeniorVisit",fromAim);
			startActivityForResult(intent,0);
		}
		}
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.product_layout_selectproduct_for_cxxs);

		// Created before initAdapter and the listeners so the button logic never sees null; each
		// new instance starts with an empty selection.
		selectedProducts = new ArrayList<PromotionItem>();

		
		initAdapter();
		initViews();
		bindListeners();
		
		if(OfflineProductRepository.getInstance(context).isEmpty()){
			listView.startRefresh();
		}else{
			
			CustomerLoader.load(context, true, false, new CPCXAddCallbackForCXXS(this));
		}
		ActivityEventBus.getInstance().addObserver(this);
	}
}
