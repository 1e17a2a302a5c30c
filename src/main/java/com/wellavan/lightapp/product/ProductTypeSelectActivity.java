/*
 * Lists product categories one level at a time and lets the user drill down. onCreate reads the
 * breadcrumb path, builds the views, adapter and loader, wires the clicks, and then requests the
 * children of the parent category. A non-leaf tap opens another instance of this screen one level
 * deeper with the path extended. A leaf tap opens product search for that class. The path header
 * opens search over the whole current category, the search button opens a plain search and closes
 * the category screens, and the submit and back buttons call submit and back.
 */
package com.wellavan.lightapp.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.product.adapter.ProductTypeAdapter;
import com.wellavan.lightapp.product.model.ProductCategory;
import com.wellavan.lightapp.product.net.ProductPriceTask;
import com.wellavan.lightapp.product.net.request.ProductListRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 品类选择页面
 */
public class ProductTypeSelectActivity extends ProductBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView titleText;
	private ImageView backButton;
	TextView typeNameText;
	TextView typeSizeText;
	TextView productTypeText;
	private LinearLayout typeLayout;
	private ListView typeListView;
	ProductTypeAdapter typeAdapter;
	/**
	 * The adapter is built over this same list object.
	 */
	List typeList;
	private ProductTypeSelectHandler loader;

	/**
	 * Breadcrumb of category names joined by "  >  "; empty when no "type" extra was passed.
	 */
	private String typePath = "";

	/**
	 * Category whose children are listed. It is set in loadProductTypes, which onClick's header
	 * branch relies on having run.
	 */
	private ProductCategory parentType = null;

	private void initViews() {

		backButton = (ImageView) findViewById(R.id.order_topbar_img_left);
		titleText = (TextView) findViewById(R.id.order_topbar_tv_center);
		titleText.setText(getResources().getString(R.string.order_product_type));
		productTypeText = (TextView) findViewById(R.id.tvProductType);
		typeLayout = (LinearLayout) findViewById(R.id.tvTypeProduct);
		typeNameText = (TextView) findViewById(R.id.tvTypeProduct_nametv);
		typeSizeText = (TextView) findViewById(R.id.tvTypeProduct_sizetv);
		typeListView = (ListView) findViewById(R.id.lvProductTypelist);
	}

	private void loadProductTypes(String parentTypeId){
		showLoading("");
		// A parent passed from the previous level wins. Otherwise a root is built with the given
		// id ("-1" from onCreate) and the "all" name.
		if (getIntent().getSerializableExtra("parentProductType") != null) {
			parentType = (ProductCategory) getIntent().getSerializableExtra("parentProductType");
		} else {
			parentType = new ProductCategory();
			parentType.id = parentTypeId;
			parentType.name = getResources().getString(R.string.order_product_type_all);
		}

		String token = LoginDataManager.getInstance().getToken(this);
		// The request carries the login token, the parent category and the cart manager's customer
		// id. The task reports to the ProductTypeSelectHandler built in initLoader.
		ProductListRequest request = new ProductListRequest(token, parentType, ProductCartManager.getInstance().getCustomerId());
		new ProductPriceTask(loader, request).start();
	}

	private void initList() {
		typeList = new ArrayList();
		typeAdapter = new ProductTypeAdapter(this, typeList);
		typeAdapter.setCountListener(new ProductTypeSelectCallback(this));
		typeListView.setAdapter(typeAdapter);

	}

	/**
	 * showEmpty and hideEmpty look up the no-data view on each call, so they work whenever the
	 * layout is set.
	 */
	final void showEmpty(){
		View tvNoData = findViewById(R.id.tv_nodata);
		tvNoData.setVisibility(View.VISIBLE);
	}

	final void hideEmpty(){
		View tvNoData = findViewById(R.id.tv_nodata);
		tvNoData.setVisibility(View.GONE);
	}

	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		typeListView.setOnItemClickListener(this);
		findViewById(R.id.order_topbar_search).setOnClickListener(this);
		typeLayout.setOnClickListener(this);
		findViewById(R.id.order_topbar_submit).setOnClickListener(this);
	}
	

	private void initLoader(){
		loader = new ProductTypeSelectHandler(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The header search is scoped to the current parent's id. It is labelled with the
		// breadcrumb, falling back to the parent's name when the path is empty.
		case R.id.tvTypeProduct: {
			Intent intent = new Intent(mContext,
					ProductSearchActivity.class);
			intent.putExtra("isFromType", true);
			intent.putExtra("classPId", parentType.id);
			intent.putExtra("type",
					TextUtils.isEmpty(typePath) ? parentType.name
							: typePath);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		}
		case R.id.order_topbar_search: {
			Intent intent = new Intent(mContext,
					ProductSearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			// Closes the category screens through ActivityStack and then this one, so going back
			// from search skips the category levels.
			ActivityStack.getInstance().finishActivities(ProductTypeSelectActivity.class);
			finish();
			break;
		}
		case R.id.order_topbar_submit:
			submit();
			break;
		case R.id.order_topbar_img_left:
			back();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_layout_product_type);
		// A missing "type" extra becomes "", so the path checks below treat it as empty.
		typePath = getIntent().getStringExtra("type") == null ? "" : getIntent().getStringExtra("type");
		initViews();
		// Adapter and loader are created before loadProductTypes starts the task, because the task
		// is handed the loader.
		initList();
		initLoader();
		bindListeners();
		loadProductTypes("-1");
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Positions at or past the adapter's count are ignored.
		if (arg2 < typeAdapter.getCount()) {
			ProductCategory type = typeAdapter.getType(arg2);
			if (!type.leaf) {
				Intent intent = new Intent(mContext,
						ProductTypeSelectActivity.class);
				intent.putExtra("parentProductType", type);
				// Example: path "Food" and child "Drinks" give "Food  >  Drinks"; with an empty
				// path the label is just "Drinks".
				intent.putExtra(
						"type",
						!TextUtils.isEmpty(typePath) ? typePath + "  >  "
								+ type.name : type.name);
				startActivity(intent);
			} else {
				// A leaf has no children, so it goes to search with its id and name as the class
				// filter.
				Intent intent = new Intent(mContext,
						ProductSearchActivity.class);
				intent.putExtra("isFromType", true);
				intent.putExtra("classId", type.id);
				intent.putExtra("className", type.name);
				intent.putExtra(
						"type",
						!TextUtils.isEmpty(typePath) ? typePath + "  >  "
								+ type.name : type.name);
				startActivity(intent);
			}
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}

	}

}
