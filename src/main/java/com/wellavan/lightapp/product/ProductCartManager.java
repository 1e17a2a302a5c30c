package com.wellavan.lightapp.product;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.ProductItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The product cart of the screen that is open: the module and entry it was started for (menu or
 * visit), the customer, the products put in it and which of them are selected, and the
 * favourites.
 * <p>
 * Every module and entry keeps its own cart, so a visit cart and a menu cart of the same module do
 * not mix; switching back to one finds its products again. Lazily created, without locking, so it
 * is meant for the main thread.
 */
public class ProductCartManager {

	private static ProductCartManager instance;

	/** The order cart lines are kept under these keys (see OrderCartActivity). */
	private static final String ORDER_CACHE = "order_cache";

	private static final String PREFS = "product_cart";
	private static final String KEY_SHOW_IMAGE = "show_image";

	private ProductModule module = ProductModule.DEFAULT;
	private ProductEntryType entryType = ProductEntryType.MENU;
	private CustomerInfo customer;
	private final HashMap<String, List<ProductItem>> carts = new HashMap<String, List<ProductItem>>();
	private List<ProductItem> products = new ArrayList<ProductItem>();
	private final List<ProductItem> selected = new ArrayList<ProductItem>();
	/** Lines a report screen got back from the server (SKU), kept as they came. */
	private final List<Object> items = new ArrayList<Object>();
	private final List<ProductItem> favorites = new ArrayList<ProductItem>();
	private boolean dirty;
	private boolean catalogLoaded;
	private boolean showPrice = true;
	private LoadingDialog loadingDialog;
	/** The screen the loading dialog was made for. */
	private Context loadingContext;

	public static ProductCartManager getInstance() {
		if (instance == null) {
			instance = new ProductCartManager();
		}
		return instance;
	}

	/**
	 * Starts work in a module from an entry: the cart of that module and entry becomes the current
	 * one, with what it held before.
	 */
	public void init(ProductModule module, ProductEntryType type) {
		this.module = module == null ? ProductModule.DEFAULT : module;
		reloadCart(type);
	}

	public void start(ProductModule module, ProductEntryType type) {
		init(module, type);
	}

	public void setModule(ProductModule module) {
		init(module, entryType);
	}

	public ProductModule getModule() {
		return module;
	}

	/** Makes the cart of the current module and this entry the current one. */
	public void reloadCart(ProductEntryType type) {
		entryType = type == null ? ProductEntryType.MENU : type;
		String key = module.name() + "_" + entryType.name();
		List<ProductItem> cart = carts.get(key);
		if (cart == null) {
			cart = new ArrayList<ProductItem>();
			carts.put(key, cart);
		}
		products = cart;
		selected.retainAll(products);
	}

	/** Empties the current cart and forgets the customer. */
	public void clear() {
		products.clear();
		selected.clear();
		items.clear();
		customer = null;
		dirty = false;
	}

	/** Empties the cart of the current module for this entry. */
	public void clear(ProductEntryType type) {
		reloadCart(type);
		clear();
	}

	public void clearCart() {
		clear();
	}

	public void clearCart(ProductEntryType type) {
		clear(type);
	}

	public void clearItems() {
		items.clear();
	}

	/** Drops the selection of products that are no longer in the cart. */
	public void trimCart() {
		selected.retainAll(products);
	}

	public CustomerInfo getCustomer() {
		return customer;
	}

	public CustomerInfo getCurrentCustomer() {
		return customer;
	}

	public void setCustomer(CustomerInfo customer) {
		this.customer = customer;
	}

	public String getCustomerId() {
		return customer == null ? "" : customer.id;
	}

	/** The customer of the cart, as a visit report reads it. */
	public CustomerInfo getVisitInfo() {
		CustomerInfo info = new CustomerInfo();
		if (customer != null) {
			info.id = customer.id;
			info.name = customer.name;
		}
		return info;
	}

	/** The products in the cart, in the order they were put in. */
	@SuppressWarnings("rawtypes")
	public List getProducts() {
		return products;
	}

	/** Replaces the cart with these products (a store check taken over from the last one). */
	public void setProducts(List<? extends ProductItem> list) {
		products.clear();
		selected.clear();
		if (list != null) {
			products.addAll(list);
		}
	}

	public int getProductCount() {
		return products.size();
	}

	public int getCartCount() {
		return products.size();
	}

	public boolean containsProduct(ProductItem item) {
		return indexOf(item == null ? null : item.getProductId()) >= 0;
	}

	/** Puts a product in the cart of this entry; a product already there is replaced. */
	public void addProduct(ProductItem item, ProductEntryType type) {
		saveProduct(item, type);
	}

	public void saveProduct(ProductItem item, ProductEntryType type) {
		if (item == null) {
			return;
		}
		reloadCart(type);
		int index = indexOf(item.getProductId());
		if (index >= 0) {
			ProductItem old = products.set(index, item);
			if (selected.remove(old)) {
				selected.add(item);
			}
		} else {
			products.add(item);
		}
		dirty = true;
	}

	public void removeProduct(String productId, ProductEntryType type) {
		reloadCart(type);
		int index = indexOf(productId);
		if (index >= 0) {
			selected.remove(products.remove(index));
			dirty = true;
		}
	}

	/** Puts a product in the current cart and selects it. */
	public void addToCart(Context context, ProductItem item, String mode) {
		prepareItem(context, item, mode);
		saveProduct(item, entryType);
		if (!selected.contains(item)) {
			selected.add(item);
		}
	}

	private int indexOf(String productId) {
		if (TextUtils.isEmpty(productId)) {
			return -1;
		}
		for (int i = 0; i < products.size(); i++) {
			if (productId.equals(products.get(i).getProductId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Makes a product ready for the cart: a line without a product id takes its own id.
	 * The mode says which kind of line it becomes ("3": a van-sale line).
	 */
	public void prepareItem(Context context, ProductItem item, String mode) {
		if (item != null && TextUtils.isEmpty(item.productId)) {
			item.productId = item.id;
		}
	}

	public void checkProduct(Context context, ProductItem item, String mode) {
		prepareItem(context, item, mode);
	}

	/** Van sales and returns check and prepare a line before it is added. */
	public boolean isCheckRequired() {
		return module == ProductModule.CXJQDH || module == ProductModule.CXXS || module == ProductModule.CXTH;
	}

	public boolean isPrepareRequired() {
		return isCheckRequired();
	}

	/** True while a cart of a module is open (not the plain catalogue). */
	public boolean isCartMode() {
		return module != ProductModule.DEFAULT;
	}

	@SuppressWarnings("rawtypes")
	public List getSelectedItems() {
		return selected;
	}

	public List<ProductItem> getSelectedProducts() {
		return selected;
	}

	public int getSelectedCount() {
		return selected.size();
	}

	@SuppressWarnings("rawtypes")
	public List getItems() {
		return items;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	public void setItems(List list) {
		items.clear();
		if (list != null) {
			items.addAll(list);
		}
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setCatalogLoaded(boolean loaded) {
		catalogLoaded = loaded;
	}

	public boolean isCatalogLoaded() {
		return catalogLoaded;
	}

	/** The offline catalogue counts as synced once a product list was loaded. */
	public boolean isProductSynced() {
		return catalogLoaded;
	}

	/** The order cart's lines, by product id. */
	public LinkedHashMap<String, CartItem> getCartData(Context context) {
		LinkedHashMap<String, CartItem> data = new LinkedHashMap<String, CartItem>();
		List<CartItem> lines = JxcCacheManager.getInstance(context).loadPdCaches(ORDER_CACHE);
		if (lines != null) {
			for (CartItem line : lines) {
				data.put(line.getPId(), line);
			}
		}
		return data;
	}

	/** The count in the cart of a product as it is typed into a count box. */
	public String getInputText(ProductItem item) {
		return item == null || item.bigUnitNum == 0 ? "" : String.valueOf(item.bigUnitNum);
	}

	/** The price a product is sold at. */
	public double getPrice(Product product) {
		if (product == null) {
			return 0;
		}
		Double price = product.getPrice();
		return price == null ? 0 : price;
	}

	/** Whether the screens of the cart show prices; they do unless a module turned them off. */
	public boolean canSeePrice(Context context) {
		return showPrice;
	}

	public void setCanSeePrice(boolean showPrice) {
		this.showPrice = showPrice;
	}

	public boolean isShowImage(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_IMAGE, true);
	}

	public void setShowImage(Context context, boolean show) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY_SHOW_IMAGE, show);
		editor.apply();
	}

	public List<ProductItem> getFavorites() {
		return favorites;
	}

	public void addFavorite(ProductItem product, Activity activity) {
		if (product != null && !favorites.contains(product)) {
			favorites.add(product);
		}
	}

	public void removeFavorite(ProductItem product, Activity activity) {
		favorites.remove(product);
	}

	/** The detail screen of a product in the current module. */
	public Class<? extends Activity> getDetailActivityClass() {
		if (module == ProductModule.RETURN_GOODS) {
			return ProductDetailActivityNewForReturnGoods.class;
		}
		return ProductDetailActivityNew.class;
	}

	/** The kind of product search the server is asked for: "1" orders, "2" sales, "0" else. */
	public String getRequestType() {
		if (module == ProductModule.ORDER) {
			return "1";
		}
		if (module == ProductModule.SALES) {
			return "2";
		}
		return "0";
	}

	public ProductModule getAdapterType() {
		return module;
	}

	public void showLoading(Context context) {
		if (loadingDialog != null && loadingContext != context) {
			if (loadingDialog.isShowing()) {
				try {
					loadingDialog.dismiss();
				} catch (IllegalArgumentException e) {
					// the screen it was shown on is gone
				}
			}
			loadingDialog = null;
		}
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(context);
			loadingContext = context;
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/** Ends the wait for a cart change and marks the cart for redrawing. */
	public void refreshCart() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		loadingDialog = null;
		loadingContext = null;
		dirty = true;
	}
}
