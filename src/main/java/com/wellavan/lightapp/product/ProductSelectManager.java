/*
 * Configures product pickers from one shared instance: a ProductPageType selects the list adapter,
 * search hint and scan analytics event, and decides isNonPdPage. It also holds state shared
 * between screens: the selected Product list, a flag, public lists and maps, and per-type CartItem
 * lists used by prepare, launch and getCartItems. Opening a product goes through
 * ProductPriceHelper, whose callbacks AddSuccessCallback and DelSuccessCallback are handed this
 * manager. A single LoadingDialog is created lazily by showDialog and released by dismissDialog.
 */
package com.wellavan.lightapp.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.welmerex.wellavan.client.R;
import com.umeng.analytics.MobclickAgent;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.product.adapter.BaseDmsProductAdapter;
import com.wellavan.lightapp.product.adapter.BaseProductSelectAdapter;
import com.wellavan.lightapp.product.adapter.CartProductAdapter;
import com.wellavan.lightapp.product.adapter.CuXiaoXsAdapter;
import com.wellavan.lightapp.product.adapter.DiscountCartAdapter;
import com.wellavan.lightapp.product.adapter.DmsOrderAdapter;
import com.wellavan.lightapp.product.adapter.ExchangeCartAdapter;
import com.wellavan.lightapp.product.adapter.JinXiaoQiProductAdapter;
import com.wellavan.lightapp.product.adapter.OrderProductAdapter;
import com.wellavan.lightapp.product.adapter.PdsvProductAdapter;
import com.wellavan.lightapp.product.adapter.ProductCheckAdapter;
import com.wellavan.lightapp.product.adapter.ProductListAdapter;
import com.wellavan.lightapp.product.adapter.ProductSelectAdapter;
import com.wellavan.lightapp.product.adapter.DmsCpSelectAdapter;
import com.wellavan.lightapp.product.adapter.DmsCpManagerSelectAdapter;
import com.wellavan.lightapp.product.adapter.CheLiangPanDianSelectAdapter;
import com.wellavan.lightapp.product.adapter.ProductSimpleAdapter;
import com.wellavan.lightapp.product.adapter.ProductStoreAdapter;
import com.wellavan.lightapp.product.adapter.ReturnCartAdapter;
import com.wellavan.lightapp.product.adapter.ReturnGoodsAdapter;
import com.wellavan.lightapp.product.adapter.SalesProductAdapter;
import com.wellavan.lightapp.product.adapter.SelectProductAdapter;
import com.wellavan.lightapp.product.adapter.OrderSelectProductAdapter;
import com.wellavan.lightapp.product.adapter.SkuProductAdapter;
import com.wellavan.lightapp.product.adapter.StockCheckAdapter;
import com.wellavan.lightapp.product.adapter.StockCountAdapter;
import com.wellavan.lightapp.product.adapter.StoreCountAdapter;
import com.wellavan.lightapp.product.adapter.StoreProductAdapter;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.listener.OnProductSelectListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.QueryConfig;
import com.wellavan.lightapp.chexiao.BuFenHuiKuShenQingSearchProductActivity;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductSelectManager {
	/**
	 * Every page kind this manager handles; a value picks the branches in the switches below and
	 * is sent as the productModel extra by launch.
	 */
	public enum ProductPageType implements PageType {
		DMS_ORDER,
		DMS_CP,
		PRODUCT,
		ORDER, 
		DINGHUOHUI, 
		DMS_CG_ORDER, 
		SALES, 
		STORE, 
		DMS_STORE, 
		STORE_JINXIAOQI, 
		RETURN_GOODS, 
		SKU, 
		CXTH, 
		CXXS_XS, 
		CXXS_TH, 
		CXXS_HH, 
		CXXS_DHH, 
		CXJQDH, 
		DBD, 
		CXXS_GIFT,
		PDSV, 
		PDSV_MULT,
		JPSB,
		DMS_PD, 
		CLPD_ZC,
		CLPD_HH,
		CLPD_TH,
		DEFAULT,
		DMS_CP_MANAGER,
		CHEXIAO_SELECT_PD
	}

	/**
	 * The page types under the other names callers give them (a page type, select mode, sort
	 * order or module type is always one of the ProductPageType constants).
	 */
	public interface PageType extends java.io.Serializable {
		ProductPageType DMS_ORDER = ProductPageType.DMS_ORDER;
		ProductPageType DMS_CP = ProductPageType.DMS_CP;
		ProductPageType PRODUCT = ProductPageType.PRODUCT;
		ProductPageType ORDER = ProductPageType.ORDER;
		ProductPageType DINGHUOHUI = ProductPageType.DINGHUOHUI;
		ProductPageType DMS_CG_ORDER = ProductPageType.DMS_CG_ORDER;
		ProductPageType SALES = ProductPageType.SALES;
		ProductPageType STORE = ProductPageType.STORE;
		ProductPageType DMS_STORE = ProductPageType.DMS_STORE;
		ProductPageType STORE_JINXIAOQI = ProductPageType.STORE_JINXIAOQI;
		ProductPageType RETURN_GOODS = ProductPageType.RETURN_GOODS;
		ProductPageType SKU = ProductPageType.SKU;
		ProductPageType CXTH = ProductPageType.CXTH;
		ProductPageType CXXS_XS = ProductPageType.CXXS_XS;
		ProductPageType CXXS_TH = ProductPageType.CXXS_TH;
		ProductPageType CXXS_HH = ProductPageType.CXXS_HH;
		ProductPageType CXXS_DHH = ProductPageType.CXXS_DHH;
		ProductPageType CXJQDH = ProductPageType.CXJQDH;
		ProductPageType DBD = ProductPageType.DBD;
		ProductPageType CXXS_GIFT = ProductPageType.CXXS_GIFT;
		ProductPageType PDSV = ProductPageType.PDSV;
		ProductPageType PDSV_MULT = ProductPageType.PDSV_MULT;
		ProductPageType JPSB = ProductPageType.JPSB;
		ProductPageType DMS_PD = ProductPageType.DMS_PD;
		ProductPageType CLPD_ZC = ProductPageType.CLPD_ZC;
		ProductPageType CLPD_HH = ProductPageType.CLPD_HH;
		ProductPageType CLPD_TH = ProductPageType.CLPD_TH;
		ProductPageType DEFAULT = ProductPageType.DEFAULT;
		ProductPageType DMS_CP_MANAGER = ProductPageType.DMS_CP_MANAGER;
		ProductPageType CHEXIAO_SELECT_PD = ProductPageType.CHEXIAO_SELECT_PD;
	}

	/**
	 * Marker subtypes such as SelectMode, SortOrder and ModuleType add no constants of their own,
	 * so SelectMode.ORDER, for example, is the same object as ProductPageType.ORDER through the
	 * inherited fields.
	 */
	public interface SelectMode extends PageType {
	}

	public interface SortOrder extends PageType {
	}

	public interface ModuleType extends PageType {
		/**
		 * Being a static interface method, it is called as ModuleType.values() and is not
		 * inherited by implementers; it returns the enum's values(), a new array on each call.
		 */
		static ProductPageType[] values() {
			return ProductPageType.values();
		}
	}

	/**
	 * Created on the first getInstance call and then shared, so everything below outlives any
	 * single screen.
	 */
	private static ProductSelectManager instance;

	/**
	 * Set by setFlag and read by isFlag; no other method here touches it.
	 */
	private boolean flag = false;
	
	/**
	 * Built by showDialog with the Context of its first caller, and set to null only when
	 * dismissDialog closes a showing dialog.
	 */
	private LoadingDialog loadingDialog;
	
	/**
	 * products, keyword and orderMap are public and used by no method in this class; screens share
	 * them through the single instance.
	 */
	public List<ProductValidity> products = new ArrayList<ProductValidity>();
	
	public String keyword = "";
	
	/**
	 * Cleared by prepare at the start of each picker flow, whatever the page type.
	 */
	public List<String> codes = new ArrayList<String>();
	
	public HashMap<String, OrderInfo> orderMap = new HashMap<String, OrderInfo>();
	
	/**
	 * Lazily creates the manager; every later call returns the same object, so state set by one
	 * screen is seen by the next.
	 */
	public static ProductSelectManager getInstance() {
		if (instance == null) {
			instance = new ProductSelectManager();
		}
		return instance;
	}

	/**
	 * The selection shared across screens. Both setProducts overloads replace its contents but
	 * keep the same list object, so a list obtained earlier from getProducts stays current.
	 */
	private List<Product> selectedProducts = new ArrayList<Product>();
	
	/**
	 * The selection listener a list of this page type starts with, until its screen sets its own:
	 * it does nothing with what is selected.
	 */
	public OnProductSelectListener createListener(ProductPageType type, Context context) {
		// A new do-nothing listener is returned on each call; type and context are not used.
		return new OnProductSelectListener() {
			@Override
			public void onProductSelected(CartItem product) {
			}

			@Override
			public void onIndexChanged(int index) {
			}
		};
	}

	/**
	 * Any type not listed, such as DEFAULT, gets OrderSelectProductAdapter, the same as ORDER.
	 */
	public BaseProductSelectAdapter createAdapter(ProductPageType type, Context context,List<Product> list) {
		BaseProductSelectAdapter adapter = null;
		switch(type) {
		case DINGHUOHUI:
			adapter = new CartProductAdapter(context, list);
			break;
		case ORDER:
			adapter = new OrderSelectProductAdapter(context, list);
			break;
		case SALES:
			adapter = new SalesProductAdapter(context, list);
			break;
		case STORE:
			adapter = new StoreProductAdapter(context, list);
			break;
		case STORE_JINXIAOQI:
			adapter = new JinXiaoQiProductAdapter(context, list);
			break;
		case DBD:
			adapter = new StockCountAdapter(context, list);
			break;
		case CXXS_XS:
			adapter = new ProductSelectAdapter(context, list);
			break;
		case CXXS_HH:
			adapter = new DiscountCartAdapter(context, list);
			break;
		case CXXS_DHH:
			adapter = new ExchangeCartAdapter(context, list);
			break;
		case CXXS_GIFT:
			adapter = new CuXiaoXsAdapter(context, list);
			break;
		case CXXS_TH:
			adapter = new ReturnCartAdapter(context, list);
			break;
		case CXJQDH:
			adapter = new ProductSimpleAdapter(context, list);
			break;
		case CXTH:
			adapter = new StoreCountAdapter(context, list);
			break;
		case SKU:
			adapter = new SkuProductAdapter(context, list);
			break;
		case RETURN_GOODS:
			adapter = new ReturnGoodsAdapter(context, list);
			break;
		case PDSV:
			adapter = new PdsvProductAdapter(context, list);
			break;
		case PDSV_MULT:
			adapter = new ProductCheckAdapter(context, list);
			break;
		case JPSB:
			adapter = new SelectProductAdapter(context, list);
			break;
		// The three CLPD types share CheLiangPanDianSelectAdapter and differ only in the string
		// passed as its third argument.
		case CLPD_HH:
			adapter = new CheLiangPanDianSelectAdapter(context, list, "cx_pd_hh_cache");
			break;
		case CLPD_TH:
			adapter = new CheLiangPanDianSelectAdapter(context, list, "cx_pd_th_cache");
			break;
		case CLPD_ZC:
			adapter = new CheLiangPanDianSelectAdapter(context, list, "cx_pd_zc_cache");
			break;
		case PRODUCT:
			adapter = new ProductListAdapter(context, list);
			break;
		case DMS_CP:
			adapter = new DmsCpSelectAdapter(context, list);
			break;
		case DMS_CP_MANAGER:
			adapter = new DmsCpManagerSelectAdapter(context,list);
			break;
		default:
			adapter = new OrderSelectProductAdapter(context, list);
		}
		return adapter;
	}
	
	/**
	 * The four types CXXS_XS, CXXS_HH, CXXS_DHH and CXXS_TH get the search_all_res hint; every
	 * other type gets search_res.
	 */
	public String getSearchHint(ProductPageType type, Context context) {
		String hint;
		switch(type) {
		case CXXS_XS:
			hint = context.getString(R.string.search_all_res);
			break;
		case CXXS_HH:
			hint = context.getString(R.string.search_all_res);
			break;
		case CXXS_DHH:
			hint = context.getString(R.string.search_all_res);
			break;
		case CXXS_TH:
			hint = context.getString(R.string.search_all_res);
			break;
		default:
			hint = context.getString(R.string.search_res);
		}
		return hint;
	}

	/**
	 * Null is ignored; duplicates are not checked, so adding the same product twice keeps both
	 * entries.
	 */
	public void addProduct(Product p) {
		if (p != null) {
			selectedProducts.add(p);
		}
	}

	/**
	 * The price of the product is requested first; what follows is left to AddSuccessCallback,
	 * built from this manager, the context and the target activity class.
	 */
	public void openProduct(Product product, final Context context, final Class<? extends Activity> clazz) {
		ProductPriceHelper.requestPriceOfProduct(product, new AddSuccessCallback(this, context, clazz));
	}
	
	/**
	 * Looks the product up by its ERP code and leaves the result to DelSuccessCallback, built from
	 * this manager, the context and the activity class.
	 */
	public void openProductByCode(final String erpCode, final Context context, final Class<? extends Activity> clazz) {
		ProductPriceHelper.requestProductByCode(erpCode, new DelSuccessCallback(this, context, clazz));
	}
	
	/**
	 * Removes only the first product whose code equals the given one. A null or empty code removes
	 * nothing because the loop condition fails at once, and every stored product needs a non-null
	 * code because equals is called on it.
	 */
	public void removeProduct(String code) {
		for(int i = 0; i < selectedProducts.size() && !TextUtils.isEmpty(code); i++) {
			if(selectedProducts.get(i).getCode().equals(code)) {
				selectedProducts.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Splits on commas and removes one match per piece: "A,,B" removes the first A and the first
	 * B, and the empty piece matches nothing. Null or empty input does nothing.
	 */
	public void removeProducts(String codes) {
		if(!TextUtils.isEmpty(codes)) {
			String[] datas = codes.split(",");
			for(int i = 0; i < datas.length; i++) {
				removeProduct(datas[i]);
			}
		}
	}

	/**
	 * The selection is cleared before copying, so a null list throws from addAll after the old
	 * contents are already gone.
	 */
	public void setProducts(List<Product> list) {
		selectedProducts.clear();
		selectedProducts.addAll(list);
	}
	
	/** Makes this one product the whole selection. */
	public void setProducts(Product product) {
		selectedProducts.clear();
		addProduct(product);
	}

	public void setFlag(boolean f) {
		flag = f;
	}

	/**
	 * Null does nothing; otherwise the product is opened by its code through openProductByCode,
	 * not by price as openProduct does.
	 */
	public void openProductWith(Product product, Context context, Class<? extends Activity> clazz) {
		if (product != null) {
			openProductByCode(product.getCode(), context, clazz);
		}
	}
	
	/**
	 * Only DMS_STORE, DMS_ORDER, DMS_CG_ORDER and DMS_PD get an adapter; any other type, DMS_CP
	 * included, returns null, so callers must check.
	 */
	public BaseDmsProductAdapter createDmsAdapter(ProductPageType type, Context context, List<Product> products) {
		BaseDmsProductAdapter adapter = null;
		switch(type) {
		case DMS_STORE:
			adapter = new ProductStoreAdapter(context, products);
			break;
		case DMS_ORDER:
			adapter = new DmsOrderAdapter(context, products);
			break;
		case DMS_CG_ORDER:
			adapter = new OrderProductAdapter(context, products);
			break;
		case DMS_PD:
			adapter = new StockCheckAdapter(context, products);
			break;
		default:

			break;
		}
		return adapter;
	}
	
	/**
	 * Package-private shortcut that shows the loading dialog with an empty message.
	 */
	final void showDialog(Context context) {
		showDialog("", context);
	}
	
	private void showDialog(String msg, Context context) {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
		}
		loadingDialog.setMessage(msg);
		// The message is updated on every call, but show() runs only when the dialog is not
		// already up, so repeated calls just change its text; the user cannot cancel it.
		if (!loadingDialog.isShowing()) {
			loadingDialog.setCancelable(false);
			loadingDialog.show();
		}
	}
	
	final void dismissDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			// Dropping the reference means the next showDialog builds a dialog for its own
			// Context; a dialog that is not showing is kept as it is.
			loadingDialog = null;
		}
	}
	
	/**
	 * Returns the live list, so callers' changes alter the selection itself.
	 */
	// ---- The picker flow of a page type, as the car-sale pickers call it ----

	/** The items picked on each page type's picker while its flow runs. */
	private final HashMap<ProductPageType, List<CartItem>> cartItems = new HashMap<ProductPageType, List<CartItem>>();

	/** What a picker's list shows for the page type. */
	public QueryConfig getDisplayConfig(PageType type, Context context) {
		// Each call builds a new QueryConfig that shows codes and carries the page type as its
		// sortOrder.
		QueryConfig config = new QueryConfig();
		// The cast needs a ProductPageType; any other PageType implementation would throw
		// ClassCastException.
		config.sortOrder = (ProductPageType) type;
		config.showCode = true;
		return config;
	}

	/** A new picker flow: the shared category filter and the type's earlier picks are dropped. */
	public void prepare(ProductPageType type, Context context) {
		// codes is cleared no matter which type starts, but only this type's cart entry is
		// removed, so other types keep their picks.
		codes.clear();
		cartItems.remove(type);
	}

	/** Opens the product search of the page type; the picks come back to the caller as 1111. */
	public void launch(ProductPageType type, Activity activity) {
		Intent intent = new Intent(activity, BuFenHuiKuShenQingSearchProductActivity.class);
		// The enum goes in as a Serializable extra, which the Serializable supertype of PageType
		// permits.
		intent.putExtra("productModel", type);
		// An ArrayList copy of the current picks is sent; getCartItems creates an empty list for
		// the type if none exists yet.
		intent.putExtra("selectedList", new ArrayList<CartItem>(getCartItems(type, activity)));
		activity.startActivityForResult(intent, 1111);
	}

	/**
	 * Returns the stored list itself, creating and storing an empty one on first request, so items
	 * added to the result are what launch sends next; context is unused.
	 */
	public List<CartItem> getCartItems(ProductPageType type, Context context) {
		List<CartItem> items = cartItems.get(type);
		if (items == null) {
			items = new ArrayList<CartItem>();
			cartItems.put(type, items);
		}
		return items;
	}

	public List<Product> getProducts() {
		return selectedProducts;
	}

	public boolean isFlag() {
		return flag;
	}

	/**
	 * Sends one MobclickAgent event for a scan-based pick. Several types share an event: the four
	 * CXXS types all send chexiao_xiaoshoudan_scan_select, and STORE and STORE_JINXIAOQI both send
	 * store_scan_select. Unlisted types fall back to order_scan_select, as ORDER does.
	 */
	public void trackScanSelect(ProductPageType type, Context context) {
		switch(type) {
		case ORDER:
			MobclickAgent.onEvent(context, "order_scan_select");
			break;
		case SALES:
			MobclickAgent.onEvent(context, "sale_scan_select");
			break;
		case STORE:
			MobclickAgent.onEvent(context, "store_scan_select");
			break;
		case STORE_JINXIAOQI:
			MobclickAgent.onEvent(context, "store_scan_select");
			break;
		case DBD:
			MobclickAgent.onEvent(context, "diaobodan_scan_select");
			break;
		case CXXS_XS:
			MobclickAgent.onEvent(context, "chexiao_xiaoshoudan_scan_select");
			break;
		case CXXS_HH:
			MobclickAgent.onEvent(context, "chexiao_xiaoshoudan_scan_select");
			break;
		case CXXS_DHH:
			MobclickAgent.onEvent(context, "chexiao_xiaoshoudan_scan_select");
			break;
		case CXXS_TH:
			MobclickAgent.onEvent(context, "chexiao_xiaoshoudan_scan_select");
			break;
		case CXJQDH:
			MobclickAgent.onEvent(context, "chexiao_jiangquanduihuan_scan_select");
			break;
		case CXTH:
			MobclickAgent.onEvent(context, "chexiao_tihuoshenqing_scan_select");
			break;
		case SKU:
			MobclickAgent.onEvent(context, "sku_scan_select");
			break;
		case RETURN_GOODS:
			MobclickAgent.onEvent(context, "return_scan_select");
			break;
		case JPSB:
			MobclickAgent.onEvent(context, "jingpin_scan_select");
			break;
		case CLPD_HH:
			MobclickAgent.onEvent(context, "chexiao_pandian_scan_select");
			break;
		case CLPD_TH:
			MobclickAgent.onEvent(context, "chexiao_pandian_scan_select");
			break;
		case CLPD_ZC:
			MobclickAgent.onEvent(context, "chexiao_pandian_scan_select");
			break;
		case DMS_CP:
			MobclickAgent.onEvent(context, "dms_chepuxiaoshou_scan_select");
			break;
		case DMS_ORDER:
			MobclickAgent.onEvent(context, "dms_order_scan_select");
			break;
		case DMS_CG_ORDER:
			MobclickAgent.onEvent(context, "dms_cg_order_scan_select");
			break;
		case DMS_PD:
			MobclickAgent.onEvent(context, "dms_kucunpandian_scan_select");
			break;
		default:
			MobclickAgent.onEvent(context, "order_scan_select");
			break;
		}
	}

	/**
	 * Returns false only for CLPD_ZC, CLPD_HH, CLPD_TH and DMS_PD, and true for every other type,
	 * such as ORDER; context is not used.
	 */
	public boolean isNonPdPage(ProductPageType type, Context context) {
		boolean flag = false;
		switch(type) {
		case CLPD_ZC:
		case CLPD_HH:
		case CLPD_TH:
		case DMS_PD:
			break;
		default:
			flag = true;
			break;
		
		}
		return flag;
	}
	
}
