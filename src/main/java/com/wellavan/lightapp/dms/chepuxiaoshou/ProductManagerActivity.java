/*
 * Manages a product list stored per user. refreshList reads products from PdManager, either all of
 * them or those matching a keyword, into productList. CartProductAdapter displays that list, and
 * an empty view replaces the list when nothing matches. The add button opens the product selector
 * with the stored product ids as dataFilters. The selection comes back through the EventCenter
 * hasData callback, which rebuilds the stored list from product details and refreshes using the
 * current search text. onCreate must call initViews before initAdapter, because the adapter is
 * attached to the list view found there.
 */
package com.wellavan.lightapp.dms.chepuxiaoshou;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.cp.LocalPd;
import com.wellavan.base.db.cp.PdManager;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.dms.chepuxiaoshou.adapter.CartProductAdapter;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductFilterTabs;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.view.EditTextHasClear;
import com.wellavan.lightapp.view.NoNetView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

public class ProductManagerActivity extends WqBaseActivity implements View.OnClickListener,Observer {
	private EditTextHasClear searchEdit;
	private NoNetView noNetView;
	private View emptyView;
	private String keyword;
	private List<LocalPd> productList;
	private CartProductAdapter adapter;
	private CustomListview listView;
	/**
	 * Supplies the new and hot tabs that are preselected in the product selector.
	 */
	private ProductFilterTabs filterTabs ;
	
	private void initAdapter(){
		// The adapter holds this list object, and refreshList refills it in place.
		productList = new ArrayList<LocalPd>();
		adapter = new CartProductAdapter(this,productList);
		listView.setAdapter(adapter);
		listView.hideFooterView();
	}
	
	final void refreshList(String keyword){
		this.keyword = keyword;
		// The list is cleared and refilled in place so the adapter sees the new rows after
		// notifyDataSetChanged.
		productList.clear();
		List<LocalPd> temp;
		// An empty or null keyword loads everything. Otherwise PdManager searches, and a null
		// result leaves the list empty.
		if(StringUtils.isEmpty(keyword)){
			temp = PdManager.getInstance(mContext).loadAll();
		}else{
			temp = PdManager.getInstance(mContext).search(keyword);
		}
		if(temp!=null){
			productList.addAll(temp);
		}
		adapter.notifyDataSetChanged();
		// When no rows are found, the list view is hidden and the empty view shown; any rows
		// reverse this.
		if(productList.size()==0){
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	private void initViews(){
		searchEdit = (EditTextHasClear) findViewById(R.id.etSearch);
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		// noNetView is put into its no-data state at startup.
		noNetView.showNoData();
		emptyView = findViewById(R.id.tv_nodata);
		listView = (CustomListview) findViewById(R.id.selectproduct_lv);
		listView.hideFooterView();
		// Pull-to-refresh is turned off; refreshList updates the list directly from PdManager.
		listView.setRefreshEnabled(false);
	}
	
	private void bindListeners(){
		// Typing and the editor's search action are handled by separate listener classes that
		// receive this activity.
		searchEdit.addTextChangedListener(new ProductKeywordWatcher(this));
		searchEdit.setOnEditorActionListener(new ProductSearchEditorListener(this));
	}
	
	private void openProductSelect(){
		Intent intent = new Intent(mContext,ProductSelectActivityNew.class);
		QueryConfig queryConfig = new QueryConfig();
		queryConfig.sortOrder = ProductSelectManager.ProductPageType.DMS_CP_MANAGER;
		queryConfig.checkable = false;
		queryConfig.showCode = false;
		queryConfig.showBrand = false;
		queryConfig.enableSearch = true;
		queryConfig.dataFilters.clear();
		queryConfig.visible = true;
		// The new and hot tabs are preselected in the selector.
		queryConfig.selectedItems.add(filterTabs.newTab);
		queryConfig.selectedItems.add(filterTabs.hotTab);
		// The shared selection list in ProductSelectManager is emptied before the selector opens.
		ProductSelectManager.getInstance().products.clear();
		queryConfig.dataFilters.clear();
		// Each stored product becomes a CartItem carrying only its productId. The list goes into
		// dataFilters, which stays empty when loadAll returns null.
		List<LocalPd> temp = PdManager.getInstance(mContext).loadAll();
		if(temp!=null){
			List<CartItem> cartItems = new ArrayList<CartItem>();
			for (int i = 0; i < temp.size(); i++) {
				CartItem cartItem = new CartItem();
				cartItem.setProductId(temp.get(i).getId());
				cartItems.add(cartItem);
			}
			queryConfig.dataFilters.addAll(cartItems);
		}
		
		queryConfig.entityClass = getClass();
		queryConfig.filter = new ProductQuery();
		queryConfig.filter.enabled = false;
		queryConfig.multiSelect = false;
		queryConfig.showSpec = false;
		// The whole query configuration travels to the selector as the "param" extra.
		intent.putExtra("param", queryConfig);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_img_left:
			back();
			break;
		case R.id.topbar_img_right:
			openProductSelect();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_pd_layout);
		filterTabs = new ProductFilterTabs();
		findViewById(R.id.topbar_img_left).setOnClickListener(this);
		findViewById(R.id.topbar_img_right).setOnClickListener(this);
		((TextView)findViewById(R.id.topbar_tv_center)).setText(getString(R.string.chepu_pd));
		initViews();
		bindListeners();
		initAdapter();
		EventCenter.getInstance().addObserver(this);
		// The first load uses "" so the whole stored list is shown.
		refreshList("");
	}
	
	@Override
	public void hasData(EventCenter.EventMessage event) {
		@SuppressWarnings("unchecked")
		List<CartItem> list = (List<CartItem>) event.data;
		if(list!=null){
			// All stored rows for the user are deleted and rebuilt from the event's list. Ids that
			// OfflineProductStore cannot find are dropped; for example, three items with one
			// unknown id leave two saved rows.
			PdManager.getInstance(mContext).deleteAllForUser();
			List<LocalPd> temp = new ArrayList<LocalPd>();
			for (int i = 0; i < list.size(); i++) {
				Product p = OfflineProductStore.getInstance(mContext).getProductById(list.get(i).getProductId());
				if(p!=null){
					LocalPd pd = new LocalPd();
					pd.setId(p.getId());
					pd.setName(p.getName());
					pd.setCode(p.getCode());
					pd.setBarcode(p.getBarcode());
					pd.setNameSpec(p.getNameSpec());
					pd.setProductPic(p.getProductPic());
					// Each row is tagged with the logged-in user's id and the current time.
					pd.setLoginUserId(LoginConfig.getInstance().getPersonUserId(mContext));
					pd.setCreateTime(System.currentTimeMillis());
					temp.add(pd);
				}
			}
			PdManager.getInstance(mContext).saveAll(temp);
			// Refreshes with the text in the search box, so an active filter stays applied.
			refreshList(searchEdit.getText().toString());
		}
	}

}
