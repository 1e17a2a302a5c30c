/*
 * Holds one process-wide cart for building an order: the chosen customer, the order lines, and
 * public lists and flags that other code reads and writes. Adding a line the list already contains
 * copies its fields into the entry with the same id instead of appending it. The total is the sum
 * of each line's actualAmount. clearAll empties both lines and customer, while clearItems keeps
 * the customer. The offline flag lives in SearchHistoryStore, not in this object.
 */
package com.wellavan.lightapp.syorder;

import android.content.Context;

import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.product.model.TreeNode;
import com.wellavan.lightapp.syorder.model.OrderLine;
import com.wellavan.lightapp.syorder.util.SearchHistoryStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 新订单的购物车单例类
 */
public class SyOrderCart {
    private static SyOrderCart instance;

    /**
     * 当前客户
     */
    private CustomerInfo customer;

	/**
	 * 订单项
	 */
    private List<OrderLine> cartItems = new ArrayList<OrderLine>();


    /**
     * Creates the instance on first call. Every later call returns the same object, so cart state
     * persists across screens.
     */
    public static SyOrderCart getInstance() {
        if (instance == null) {
            instance = new SyOrderCart();
        }

        return instance;
    }

    /**
     * Stored through SearchHistoryStore's pic-mode setting, which isOffline reads back.
     */
    public void setOfflineFlag(final Context context, boolean isOffline) {
        SearchHistoryStore.getInstance(context).setPicMode(isOffline);
    }

    public boolean isOffline(Context context) {
        return SearchHistoryStore.getInstance(context).isPicMode();
    }


    public void setCustomer(final CustomerInfo customer) {
        this.customer = customer;
    }

    /**
     * 获取选中的商品总额
     */
    public double getTotalAmount() {        
        // For example, lines with actualAmount 12.5 and 7.5 give 20.0, and an empty cart gives 0.
        // Being a double, the sum can carry rounding error.
        double result = 0;
        for (OrderLine orderLine : cartItems) {
        	result += orderLine.actualAmount;
		}
        return result;
        
    }

    public CustomerInfo getCustomer(){
    	return this.customer;
    }
    
    public List<OrderLine> getItems(){
    	// Returns the live list, so a caller's changes alter the cart directly.
    	return this.cartItems;
    }

    /**
     * 添加商品
     */
    public void addItem(final OrderLine item) {
        // 包含的话,就替换
        if (cartItems.contains(item)) {
        	// contains uses OrderLine.equals, but entries are matched here by id. copyFrom updates
        	// the existing object in place, keeping its position.
        	for (int i = 0; i < cartItems.size(); i++) {
				OrderLine product = cartItems.get(i);
				if(product.id.equals(item.id)){
					product.copyFrom(item);
				}
			}
        } else {
            cartItems.add(item);
        }
    }
    /**
     * 批量添加
     * @param order 要添加的订单项
     */
    public void addItems(List<OrderLine> order) {
        // Each line goes through addItem, so a later line that the list already contains
        // overwrites the earlier entry instead of being added.
        for (int i = 0; i < order.size() ; i++) {
            OrderLine orderLine = order.get(i);
           this.addItem(orderLine);
		}
    }
    
    /**
     * 删除商品
     */
    public void removeItem(final String id) {
        for (int i = 0; i < cartItems.size(); i++) {
            OrderLine item = cartItems.get(i);
            if (item.id.equals(id)) {
                cartItems.remove(i);
            }
        }
    }

    public void clearAll() {
        cartItems.clear();
        customer = null;
    }

    /** The same as clearAll, as the detail screen names it. */
    public void clear() {
        clearAll();
    }

    public void clearItems() {
        cartItems.clear();
    }

    /**
     * 用给定的订单项替换购物车中的商品
     */
    public void setProducts(List<OrderLine> items) {
        // Clearing first makes this a replacement of all lines. The customer is kept.
        cartItems.clear();
        addItems(items);
    }

    public enum EntryType {
        GJBF, MENU
    }
    
    
    /**
     * These public lists and flags have no logic here and are not reset by clearAll or clearItems.
     */
    public List<SelectableItem> goodsList = new ArrayList<SelectableItem>();

    public List<SelectableItem> giftList = new ArrayList<SelectableItem>();

    public List<SelectableItem> promotionList = new ArrayList<SelectableItem>();

    public List<SelectableItem> discountList = new ArrayList<SelectableItem>();

    public Boolean isEditable;

    public Boolean isSubmitted;

    /** 是否配送、是否开票的默认值; null 时订单信息页用保存的选择 */
    public Boolean defaultDelivery;

    public Boolean defaultInvoice;

    public String remark;

    public String orderStatus;

    public String orderNo;

    public List<TreeNode> productList = new ArrayList<TreeNode>();
}
