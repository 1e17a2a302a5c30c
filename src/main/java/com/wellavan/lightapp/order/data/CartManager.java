package com.wellavan.lightapp.order.data;

import android.content.Context;

import com.wellavan.base.db.jxccache.CacheItem;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.db.jxccache.JxcCacheManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The order cart as it was left: its product lines and its customer, kept in the cart cache
 * under the order cart's key.
 */
public class CartManager {

	/** The key of the order cart (see OrderCartActivity). */
	private static final String ORDER_CACHE = "order_cache";

	private static CartManager instance;
	private final Context context;

	private CartManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static CartManager getInstance(Context context) {
		if (instance == null) {
			instance = new CartManager(context);
		}
		return instance;
	}

	public List<CartItem> getCartItems() {
		List<CartItem> items = JxcCacheManager.getInstance(context).loadPdCaches(ORDER_CACHE);
		return items == null ? new ArrayList<CartItem>() : items;
	}

	/** The cart's customer, as a list of one (or none). */
	public List<CacheItem> getCustomers() {
		List<CacheItem> customers = new ArrayList<CacheItem>();
		CacheItem customer = JxcCacheManager.getInstance(context).loadCmCache(ORDER_CACHE);
		if (customer != null) {
			customers.add(customer);
		}
		return customers;
	}
}
