/*
 * Shows the cart for a sales order, backed by JxcCacheManager entries stored under cacheKey: one
 * customer entry and the product lines. The in-memory cartItems list is reloaded from that cache
 * on each refresh, while the displayed total is computed from the cache by key. Adding products,
 * by button or by scan, requires a cached customer. Scans return as request 291 and open product
 * selection with the scanned text, and results for request 1002 are written into the cache. Lists
 * arriving through EventCenter replace the cached lines, and submit validates the cart before
 * opening SalesInfoActivityJP with the customer.
 */
package com.wellavan.lightapp.salesJP;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.photo2.ListState;
import com.wellavan.lightapp.product.ProductSelectActivityNew;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.adapter.ProductCartAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.listener.OnItemListener;
import com.wellavan.lightapp.product.model.ProductQuery;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.salesJP.config.SalesJpConfig;
import com.wellavan.lightapp.view.CustomerSelectView;

import java.util.ArrayList;
import java.util.List;

/**
 * 菁品销量点击购物车跳转界面
 *
 */
public class SalesCartActivityJP extends WqBaseActivity implements View.OnClickListener,ConfirmDialog.ConfirmDialogListener,OnItemListener {
	
	/** 顶部标题栏 **/
	View titleBar;
	
	ConfirmDialog customerRequiredDialog;// 请先选择客户提示框
	ConfirmDialog unsavedDialog;// 尚未提交销量单

	/** 提交订单 **/
	private Button submitButton;

	/** 底部栏 **/
	private View bottomLayout;
	
	/** 购物车列 **/
	private ListView productListView;

	/** 顶部列脚 return **/
	private ImageView topLeftImage;
	
	/** 顶部列脚 title **/
	private TextView titleText;
	
	/** 顶部列脚 汇总行 **/
	private TextView priceText;
	
	/** 顶部列脚 **/
	View topCartLayout;
	/**购物车为空时显示的布局*/
	private View empll;
	/** 固定行 **/
	View fixedTopCartLayout;
	
	private View empScan;
	private View empAddP;
	private View scan;
	private View addProduct;
	private View scanF;
	private View addProductF;
	
	/** 客户选择控件 **/
	CustomerSelectView customerSelectView;
	
	/**当前缓存数据的key  */
	String cacheKey;
	
	private ProductCartAdapter cartAdapter;
	
	/**
	 * Given to the customer selector by updateSummary; it is registered with the change-customer
	 * tip text only while the cart has items.
	 */
	private CustomerSelectView.SelectClickListener customerSelectDialogListener = new SalesCartCustomerClearListener(this); 

	/**
	 * Resolved once when the class loads, from the application instance, so the text is not looked
	 * up again later.
	 */
	private static final String changeCmTips = ExmobiApp.getInstance()
			.getString(R.string.change_cm_tips);
	private boolean isSeniorVisit=false;//是否是高拜访
	/**
	 * Makes onWindowFocusChanged rerun the single-customer auto-select only on the first focus.
	 */
	private boolean firstFocus=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sales_jp_layout_cart);
        SalesJpConfig.getInstance(this).resetPermissions();
        // Must be read before bindViews, which disables customer selection in senior-visit mode,
        // and before the cache key is chosen.
        isSeniorVisit=getIntent().getBooleanExtra("isSeniorVisit", false);
        // Senior visits use their own cache partition, so their customer and lines never mix with
        // the normal cart's cached data.
        cacheKey=isSeniorVisit?"salesJP_sv_cache":"salesJP_cache";
        // bindViews must run before initCart and bindClickListeners, because both use the list
        // view, customer selector and buttons that bindViews looks up.
        bindViews();
        initCart();
        bindClickListeners();
        // Registers for EventCenter messages, which arrive in hasData.
        EventCenter.getInstance().addObserver(this);
    }

	@Override
	protected void onResume() {
		super.onResume();
		// initCart already created the adapter in onCreate, so on a normal resume the cart is
		// reloaded from the cache and redrawn.
		if (cartAdapter != null) {
			refreshCart();
		} else {
			loadCartItems();
		}
		updateSummary();
	}
	
	/**
	 * 获取购物车数据 并 绑定适配器
	 */
	private void initCart(){
		// cartItems is a field initialised at construction, so it is non-null here. loadCartItems
		// refills this same list object rather than replacing it, and refreshCart then calls
		// notifyDataSetChanged.
		cartAdapter = new ProductCartAdapter(mContext, cartItems,cacheKey);
		cartAdapter.setListener(this);
		productListView.setAdapter(cartAdapter);
		productListView.setCacheColorHint(0);
		if (isSeniorVisit) {
			// A senior visit needs cmId, cmName and seniorVisitId; if any is missing, back() runs,
			// which in this mode clears both caches and finishes. cmLocation is optional.
			if (TextUtils.isEmpty(getIntent().getStringExtra("cmId"))||TextUtils.isEmpty(getIntent().getStringExtra("cmName"))||TextUtils.isEmpty(getIntent().getStringExtra("seniorVisitId"))) {
				showToast(getString(R.string.require_params_failure));
				back();
			}else{
				// Drops any lines and customer left under this key, so the visit starts from an
				// empty cart for the customer given in the extras.
				JxcCacheManager.getInstance(SalesCartActivityJP.this).deletePdCachesByCustomer(cacheKey);
				JxcCacheManager.getInstance(SalesCartActivityJP.this).deleteCmCache(cacheKey);//清除缓存客户数据
				
				CustomerInfo customerInfo=new CustomerInfo();
				customerInfo.id=getIntent().getStringExtra("cmId");
				customerInfo.name=getIntent().getStringExtra("cmName");
				customerInfo.location=getIntent().getStringExtra("cmLocation");
				customerSelectView.setCmCustomerInfo(customerInfo);
				CacheItem cacheItem=JxcCacheManager.getInstance(SalesCartActivityJP.this).toCmCache(customerInfo,cacheKey);
				//保存缓存客户数据
				JxcCacheManager.getInstance(SalesCartActivityJP.this).insertCmCache(cacheItem);
			}
		}else{
			// In normal mode, a customer cached by an earlier session under this key is restored
			// into the selector.
			CacheItem cacheItem=JxcCacheManager.getInstance(SalesCartActivityJP.this).loadCmCache(cacheKey);
			if (cacheItem!=null) {
				customerSelectView.setCmCustomerInfo(JxcCacheManager.getInstance(mContext).toCustomerInfo(cacheItem));
			}
		}
		updateSummary();
	}
	
	/**
	 * 购物车中的产品
	 */
	private List<CartItem> cartItems = new ArrayList<CartItem>();
	/**
	 * 点击添加产品按钮
	 */
	private void openProductSelect(String param) {
		// Without a cached customer, the selection screen is not opened and the choose-customer
		// dialog is shown instead.
		if (JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey)==null) {
			customerRequiredDialog.show();
		}
		else
		{
			Intent intent = new Intent(mContext, ProductSelectActivityNew.class);
			QueryConfig config = new QueryConfig();
			config.sortOrder = ((ProductSelectManager.ProductPageType)null).JPSB;
			config.checkable = false;
			// param is the scanned text when called from the 291 result and "" when called from
			// the add buttons.
			config.tag = param;
			// The hint is the cached customer's code; the customer is known to exist because of
			// the check above.
			config.hint = JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey).getCode();
			config.enableSearch = true;
			config.dataFilters.clear();
			config.visible = SalesJpConfig.getInstance(mContext).isAllowOperate();
			
			List<CartItem> ls = JxcCacheManager.getInstance(this).loadPdCaches(cacheKey);

			// The lines already cached under this key replace any default filters, so the
			// selection screen receives the current cart contents.
			config.dataFilters.addAll(ls);
			config.entityClass = this.getClass();
			config.filter = new ProductQuery();
			config.filter.allowZeroStock = false;
			config.multiSelect=false;
			intent.putExtra("param", config);
			// Started with request code 1111.
			startActivityForResult(intent, 1111);
		}
	}
	/**
	 * 刷新购物车
	 */
	private void refreshCart(){
		loadCartItems();
		if (cartAdapter != null) {
			cartAdapter.notifyDataSetChanged();
		}
		// A non-empty cart shows the header's scan and add buttons; an empty cart shows the empty
		// layout, which has its own scan and add buttons.
		if (cartItems != null && cartItems.size() > 0) {
			scan.setVisibility(View.VISIBLE);
			addProduct.setVisibility(View.VISIBLE);
			empll.setVisibility(View.GONE);
		} else {
			scan.setVisibility(View.GONE);
			addProduct.setVisibility(View.GONE);
			empll.setVisibility(View.VISIBLE);
		}
	}

	/** 购物车底部提示 **/
	final void updateSummary() {		
		if (priceText != null)
			priceText.setText("¥" + ProductPriceHelper.formatTotalAmount(cacheKey));
		// With, for example, 3 lines, the button reads "next step(3)" and is enabled, and changing
		// the customer first shows changeCmTips. With 0 lines, the button is disabled and no tip
		// is given.
		if (cartItems.size() > 0) {
			customerSelectView.setOnSelectClickDialog(changeCmTips, customerSelectDialogListener);
			submitButton.setEnabled(true);
			submitButton.setText(getString(R.string.next_step) + "(" + cartItems.size() + ")");
		} else {
			customerSelectView.setOnSelectClickDialog(null, customerSelectDialogListener);
			submitButton.setEnabled(false);
			submitButton.setText(getString(R.string.next_step));
		}
	}
	
	/** 绑定View对象 **/
	private void bindViews() {
		titleBar = this.findViewById(R.id.salesTitle);
		topLeftImage = (ImageView)findViewById(R.id.sales_topbar_img_left);
		titleText = (TextView)findViewById(R.id.sales_topbar_tv_center);
		submitButton = (Button) findViewById(R.id.submit);
		fixedTopCartLayout = findViewById(R.id.llTopCartF); 
		// 购物车表头
		View cartHeader = View.inflate(mContext, R.layout.sales_jp_layout_cart_head, null);
		empll = cartHeader.findViewById(R.id.empll);
		empScan = cartHeader.findViewById(R.id.empScan);
		empAddP = cartHeader.findViewById(R.id.empAddP);
		scan = cartHeader.findViewById(R.id.scan);
		addProduct = cartHeader.findViewById(R.id.addProduct);
		scanF = findViewById(R.id.scanF);
		addProductF = findViewById(R.id.addProductF);
		customerSelectView = (CustomerSelectView)cartHeader.findViewById(R.id.sales_cart_customer_ll);
		customerSelectView.setMustinput("1");
		customerSelectView.autoSelectSingle(true);
		customerSelectView.setBottomLineStatus(false);
		if (isSeniorVisit) {
			// In a senior visit the customer is fixed by the intent extras, so selection is
			// disabled.
			customerSelectView.setEnabled(false);
		}
		customerSelectView.setOnCustomerSelectListener(new SalesCartCustomerListener(this));
		bottomLayout = findViewById(R.id.llBottom);
		topCartLayout = cartHeader.findViewById(R.id.llTopCart);
		priceText = (TextView)findViewById(R.id.sales_cart_product_price);
		productListView = (ListView) findViewById(R.id.sales_cart_product_lv);
		productListView.addHeaderView(cartHeader);
		productListView.setHeaderDividersEnabled(false);
		productListView.setOnScrollListener(new SalesCartScrollListener(this));
		titleText.setText(getString(R.string.salesJP_func));
		// The activity is this dialog's listener; onClick's button1 case deletes pendingDeleteItem
		// and its button2 case only dismisses.
		deleteDialog = new ConfirmDialog(this,getString(R.string.res_msg_tip), getString(R.string.delete_pd_ask),
				ConfirmDialog.TYPE_DEFAULT,this);
		customerRequiredDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.rg_first_cm_than_product),ConfirmDialog.TYPE_DEFAULT,
				new SalesCartTipClickListener(SalesCartActivityJP.this));
		customerRequiredDialog.setButtonText(getString(R.string.chexiao_str_opt_customer),R.id.button1);
		customerRequiredDialog.setButtonTextColor(Color.parseColor("#ff9008"), R.id.button1);
		// Created without a message; back() sets the message before showing it.
		unsavedDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				ConfirmDialog.TYPE_DEFAULT,new SalesCartExitClickListener(SalesCartActivityJP.this));
	}
	

	/** 绑定事件监听器 **/
	private void bindClickListeners() {
		topLeftImage.setOnClickListener(this);
		empScan.setOnClickListener(this);
		scan.setOnClickListener(this);
		scanF.setOnClickListener(this);
		
		empAddP.setOnClickListener(this);
		addProduct.setOnClickListener(this);
		addProductF.setOnClickListener(this);
	}
	
	/** 绑定数据 **/
	private void loadCartItems(){
		// Clearing first means a reload never duplicates lines; a null or empty cache result
		// leaves the cart empty.
		cartItems.clear();
		
		List<CartItem> ls = JxcCacheManager.getInstance(this).loadPdCaches(cacheKey);
		if(ls != null && ls.size() > 0)
			cartItems.addAll(ls);
	}


	ConfirmDialog deleteDialog;// 删除提示框
	private CartItem pendingDeleteItem;
	@Override
	public void onItemSelected(CartItem item) {
		// The chosen item is kept until the confirm button is handled in onClick.
		deleteDialog.show();
		pendingDeleteItem=item;
	}

	@Override
	public void back() {
		List<CartItem>items=JxcCacheManager.getInstance(mContext).loadPdCaches(cacheKey);
		// In normal mode, leaving with cached lines asks for confirmation first. Otherwise, and
		// always in a senior visit, both the customer and the line caches for this key are deleted
		// before finishing, so the cart is not kept.
		if (items!=null&&items.size()>0&&!isSeniorVisit) {
			unsavedDialog.setMessage(getString(R.string.sales_selectproduct_tip));
			unsavedDialog.show();

		}else{
			JxcCacheManager.getInstance(mContext).deletePdCachesByCustomer(cacheKey);//清除缓存数据
			JxcCacheManager.getInstance(mContext).deleteCmCache(cacheKey);//清除缓存数据
			finish();
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
		
	}
	

	@Override
	public void hasData(EventCenter.EventMessage eventMessage) {
		// Only the cache is rewritten here; cartItems and the list are updated on the next
		// refreshCart, for example in onResume.
		List<CartItem>items=(List<CartItem>) eventMessage.data;
		if (items!=null) {
			//每次保存数据时清除缓存数据
			JxcCacheManager.getInstance(SalesCartActivityJP.this).deletePdCachesByCustomer(cacheKey);
			for (CartItem item:items) {
				item.setCacheKey(cacheKey);
				item.setAddTime(System.currentTimeMillis());
				JxcCacheManager.getInstance(SalesCartActivityJP.this).insertPdCache(item);
			}
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                	if (data!=null) {
                		List<CartItem>items=(List<CartItem>) data.getSerializableExtra("selectedList");
						if (items!=null) {
							// Writes the returned lines into the cache, then reloads cartItems
							// from it.
							JxcCacheManager.getInstance(this).updatePdCaches(items);
							refreshCart();
						}
					}
                    break;
                case 291: {
                	if (data != null) {
                		Bundle bundle = data.getBundleExtra("qrResult");
                		// The scanner returns its text in the "result" entry of the "qrResult"
                		// bundle; it is passed on as the selection tag.
                		String result = bundle.getString("result");
                		openProductSelect(result);
					}
                	break;
                }
            }
        }
    }
	@Override
	public void onBackPressed() {
		back();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (customerSelectView!=null&&firstFocus) {
			customerSelectView.autoSelectSingle(true);
			firstFocus=false;
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sales_topbar_img_left://返回
			back();
			break;
		case R.id.submit://提交订单/下一步
			// An empty cart stops with a tip before validation runs.
			if(cartItems.size() == 0){
				showToast(getString(R.string.add_pd_tips_2));
				return;
			}
			
			ListState state = cartAdapter.validateCart();
			// The validation message is shown whenever visible is set, and it can appear even when
			// checked allows going on.
			if(state.visible){
				showToast(state.text);
			}
			if(state.checked){
				// The customer is read from the cache again, so the next screen receives the
				// cached customer.
				CacheItem cacheItem=JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey);
				if (cacheItem!=null) {
					Intent intent = new Intent(this, SalesInfoActivityJP.class);
					intent.putExtra("customer", JxcCacheManager.getInstance(mContext).toCustomerInfo(cacheItem));
					intent.putExtra("isSeniorVisit", isSeniorVisit);
					// In normal mode the intent has no seniorVisitId, so null is passed on.
					intent.putExtra("seniorVisitId", getIntent().getStringExtra("seniorVisitId"));
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				} else {
					showToast(getString(R.string.select_customer_tips));
				}
			}

			break;
		case R.id.empScan:
		case R.id.scan:
		case R.id.scanF:
			// Scanning requires a cached customer, the same rule openProductSelect applies; the
			// capture result returns as request 291.
			if (JxcCacheManager.getInstance(mContext).loadCmCache(cacheKey)==null) {
				customerRequiredDialog.show();
			}else{
				MobclickAgent.onEvent(mContext, "jingpin_scan");
				Intent intent = new Intent(mContext, OrderCaptureActivity.class);
				startActivityForResult(intent, 291);
			}
			break;
		case R.id.empAddP:
		case R.id.addProduct:
		case R.id.addProductF:
			openProductSelect("");
			break;
		case R.id.button1:// 确定
			if(pendingDeleteItem != null){
				// The line is removed from the cache, then the list and the summary are rebuilt
				// from it; if deletion fails, only a tip is shown. The dialog is dismissed in both
				// cases.
				if(JxcCacheManager.getInstance(mContext).deletePdCache(pendingDeleteItem)){
					refreshCart();
					updateSummary();
				} else
					showToast(getString(R.string.delete_failure));
			}
			deleteDialog.dismiss();
			break;
		case R.id.button2:// 取消
			deleteDialog.dismiss();
			break;
			default:
				break;
		}
	}


}
