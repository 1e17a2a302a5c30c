/*
 * Holds the state shared by product-picking list adapters: the product list given at construction,
 * an owned list of selected CartItem entries, and display and editing switches that are set one by
 * one or all together by applyConfig. Entries are looked up and removed by product id. A Boolean
 * flag splits them into two groups: flag true marks a modified entry, and null or false marks a
 * plain one, so every entry belongs to exactly one group. Subclasses supply the row layout and
 * binding through BaseListAdapter and read these switches when they render.
 */
package com.wellavan.lightapp.product.adapter;

import android.content.Context;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.lightapp.product.ProductDetailFullViewActivity;
import com.wellavan.lightapp.product.ProductSelectManager;
import com.wellavan.lightapp.product.listener.OnProductSelectListener;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.QueryOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 选品适配器的基类
 */
public abstract class BaseDmsProductAdapter extends BaseListAdapter {

    /**
     * Never reassigned. setSelectedItems copies entries into this list, so a reference taken from
     * getSelectedItems stays valid across updates.
     */
    private List<CartItem> selectedItems=new ArrayList<CartItem>();
    
    protected boolean showImage = true;
    
    protected OnProductSelectListener selectionListener;
    
    protected boolean showSelected=false;
    
    public boolean showCustomExt = false;
    
    protected boolean priceLocked = false;
    
    protected boolean modifyPriceLocked = false;
    
    public boolean  selectable = true;
    
    /**
     * 是否显示库存
     */
    protected boolean showStock = true;

    protected boolean canModifyPrice = true;
    
    protected boolean canCountZero=true;

    /**
     * 搜索关键字
     */
    protected String searchKeyword="";
    
    public void setSearchKeyword(String keyword){
    	this.searchKeyword = keyword;
    }
    
    /**
     * Looks only for a plain entry that matches both the product id and the desc key.
     */
    public CartItem findCacheByKey(String id, String itemKey){
    	return this.findCacheByKeys(id, itemKey, false);
    }
    
    /**
     * Scans in list order and returns the first entry whose pdId equals id and whose desc equals
     * itemKey, within the group chosen by modify. With modify true only flag true counts;
     * otherwise only flag null or false counts. Any exception during the scan, for example a null
     * pdId or desc, is caught, and the method then returns null, the same result as no match.
     */
    public CartItem findCacheByKeys(String id, String itemKey,boolean modify){
        try {
        	if(getSelectedItems()!=null){
        		for(int j=0;j<getSelectedItems().size();j++){
        			if(modify){
                        if(getSelectedItems().get(j).getPdId().equals(id)&&
                                (getSelectedItems().get(j).getFlag()!=null)&&
                                (getSelectedItems().get(j).getFlag()==true)&&
                                getSelectedItems().get(j).getDesc().equals(itemKey) ){
                            return getSelectedItems().get(j);
                        }
                    }else{
                        if(getSelectedItems().get(j).getPdId().equals(id)&&
                                ((getSelectedItems().get(j).getFlag()==null)||(getSelectedItems().get(j).getFlag()==false))&&
                                getSelectedItems().get(j).getDesc().equals(itemKey) ){
                            return getSelectedItems().get(j);
                        }
                    }
                }
            }
        } catch (Exception e) {}
        return null;
    }
    
    /**
     * Runs the same scan as findCacheByKeys but without the desc check, so a product with several
     * plain entries yields the earliest one. Unlike findCacheByKeys, it does not catch exceptions.
     */
    public CartItem findCache(String id,boolean modify){
        if(getSelectedItems()!=null){
            for(int j=0;j<getSelectedItems().size();j++){
                if(modify){
                    if(getSelectedItems().get(j).getPdId().equals(id)&&
                            (getSelectedItems().get(j).getFlag()!=null)&&
                            (getSelectedItems().get(j).getFlag()==true)){
                        return getSelectedItems().get(j);
                    }
                }else{
                    if(getSelectedItems().get(j).getPdId().equals(id)&&
                            ((getSelectedItems().get(j).getFlag()==null)||(getSelectedItems().get(j).getFlag()==false))){
                        return getSelectedItems().get(j);
                    }
                }
            }
        }
        return null;
    }
    
    protected List<? extends Product> products;

    /**
     * The list is stored by reference, so changes the caller makes to it show up on the next
     * refresh.
     */
    public BaseDmsProductAdapter(Context context,List<? extends Product> products) {
        super(context);
        this.products = products;
    }
    
    public void setSelectionListener(OnProductSelectListener selectionListener) {
    	this.selectionListener = selectionListener;
    }

    /**
     * 应用查询配置的选项
     * @param options
     */
    public void applyConfig(QueryOptions options) {
    	// A null options object leaves every switch unchanged.
    	if (options==null) return;
    	
    	//查询配置相关
    	this.selectable= options.showCart;
    	// modifyPriceLocked is true only when both multiSelect and showPrice are true.
    	this.setModifyPriceLocked(options.multiSelect && options.showPrice);
    	this.setShowSelected(options.singleMode);//勾选
    	this.setShowCustomExt(options.checkable);//显示自定义扩展字段
    	this.setPriceLocked(options.showUnit);//价格是否锁定
    	this.setCountCanZero(options.showCount);//修改数量是否可以为0
    	this.setCanModifyPrice(options.enabled);//可修改价格
    	// Each call builds a new listener from sortOrder and the application instance, which
    	// replaces any listener set earlier through setSelectionListener.
    	this.setSelectionListener(ProductSelectManager.getInstance().createListener(options.sortOrder,ExmobiApp.getInstance()));
    	this.setShowImage(options.showImage);//带图片的
    	this.setShowStock(options.showStock);//显示库存
    	this.setSearchKeyword(options.hint);
    	this.setPriceLocked(options.showUnit);
    }
    
    /**
     * Returns the earliest plain entry for the product, whatever its desc.
     */
    public CartItem getCache(String id){
    	return findCache(id,false);
    }
    
    public Class<?> getDetailActivity() {
        return ProductDetailFullViewActivity.class;
    }

	public List<CartItem> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * The identity check stops the method from clearing its own list before copying from it, which
	 * would leave the list empty. A null argument just empties the selection. Otherwise the
	 * entries are copied, so later changes to the argument list do not reach the adapter.
	 */
	public void setSelectedItems(List<CartItem> selectedItems) {
		if (selectedItems==this.selectedItems) {
			return;
		}
		this.selectedItems.clear();
		if (selectedItems!=null) {
			this.selectedItems.addAll(selectedItems);
		}
	}

    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
    }

    public boolean isShowSelected() {
        return showSelected;
    }
    
	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}
	
	/**
	 * 是否多选
	 */
    public boolean isMultiSelect() {
        // Always true in this class.
        return true;
    }
    
    /**
     * 数量是否可以为0
     */
    public boolean isCountZeroAllowed() {
        return this.canCountZero;
    }
    
    public boolean isPriceLocked() {
        return priceLocked;
    }
    
    /**
     * 价格是否锁定
     * @param readOnly
     */
    public void setPriceLocked(boolean readOnly) {
        this.priceLocked = readOnly;
    }
    
    public boolean isEditable() {
        return true;
    }
    
    public void setCanModifyPrice(boolean canModifyPrice) {
    	this.canModifyPrice = canModifyPrice;
    }
    
    /**
     * 设置数量可为0
     * @param canZero
     */
    public void setCountCanZero(boolean canZero){
    	this.canCountZero = canZero;
    }
    
    /**
     * 是否显示库存
     * @param showStock 
     */
    public void setShowStock(boolean showStock) {
        this.showStock = showStock;
    }

    public void setShowCustomExt(boolean showCustomExt) {
        this.showCustomExt = showCustomExt;
    }
    /**
     * 清除所有与productId匹配的商品
     * @param pid 产品标志
     * @param modify 默认为false
     */
    public void removeCaches(String pid,boolean modify){
        // A null selection list means there is nothing to remove.
        if (getSelectedItems()==null) return ;
        
        // Matches are collected first and removed afterwards, so the index loop never skips an
        // entry because of a removal mid-scan. For example, two adjacent plain entries for the
        // same product are both removed.
        List<CartItem> removes = new ArrayList<CartItem>();//存放要删除的项
        for(int j=0;j<getSelectedItems().size();j++){
            CartItem item = getSelectedItems().get(j);
            if(modify){
                if(item.getPdId().equals(pid)&&
                        (getSelectedItems().get(j).getFlag()!=null&&getSelectedItems().get(j).getFlag()==true)){
                	removes.add(item);
                }
            } else {
                if (item.getPdId().equals(pid)&&
                        (getSelectedItems().get(j).getFlag()==null||getSelectedItems().get(j).getFlag()==false)){
                	removes.add(item);
                }
            }
        }
        getSelectedItems().removeAll(removes);
        removes.clear();
    }
    
    public void removeCaches(String pid){
        removeCaches(pid,false);
    }
    
    public void setModifyPriceLocked(boolean modifyPriceLocked){
    	this.modifyPriceLocked = modifyPriceLocked;
    }
    
}
