/*
 * Holds the state shared by product-selection list adapters: the bound product list, an optional
 * category list, an owned list of selected CartItem entries, and display and pricing switches that
 * applyConfig fills from a QueryConfig. Entries are found and removed by product id. A Boolean
 * flag splits them into modified entries (flag true) and plain ones (flag null or false).
 * findCache and removeCache act on the first match, while findCaches returns every match.
 * Subclasses render rows through BaseListAdapter and read the switches while binding.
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
import com.wellavan.lightapp.product.model.ProductValidity;
import com.wellavan.lightapp.product.model.QueryConfig;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseProductSelectAdapter extends BaseListAdapter {

    /**
     * Never reassigned. setSelectedItems copies entries into this list, and subclasses hand this
     * live list to other screens.
     */
    private List<CartItem> selectedItems=new ArrayList<CartItem>();
    
    protected boolean showImage = true;
    
    protected boolean showSelected=false;
    
    public boolean showCustomExt = false;
    
    protected boolean priceLocked = false;
    
    protected boolean showStock = false;

    protected boolean canModifyPrice = false;
    
    public boolean showDetail = true;
    
    public boolean modifyPriceCanZero = true;
    
    protected boolean limitPrice=true;
    
    protected boolean countCanZero=true;
    
    protected OnProductSelectListener selectionListener;
    
    /**
     * 外部设定筛选的关键字
     */
    public String searchKeyword="";
    
    public void setSearchKeyword(String keyword){
    	this.searchKeyword = keyword;
    }
    
    /**
     * Returns the earliest entry for id within the group chosen by modify, or null when that group
     * has none.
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

    protected List<ProductValidity> categories;
    
    public BaseProductSelectAdapter(Context context,List<? extends Product> products) {
        super(context);
        this.products = products;
    }
    
    public void setSelectionListener(OnProductSelectListener selectionListener) {
    	this.selectionListener = selectionListener;
    }
    
    public void applyConfig(QueryConfig config) {
    	// A null config leaves every switch as it was.
    	if (config==null) return;
    	
    	//查询配置相关
    	this.showDetail= config.showStock;
    	// Price editing is enabled only when both multiSelect and showPrice are set.
    	this.setCanModifyPrice(config.multiSelect && config.showPrice);//可修改价格
    	this.setShowSelected(config.singleMode);//勾选
    	this.setShowCustomExt(config.enabled);//显示自定义扩展字段
    	this.setPriceLocked(config.showSpec);//价格是否锁定
    	this.setShowStock(config.showUnit);//显示库存
    	this.setCountCanZero(config.allowEdit);//修改数量是否可以为0
    	this.setLimitPrice(config.allowDelete);//是否限价
    	// Each call creates a new listener from sortOrder and the application instance, which
    	// replaces one set earlier.
    	this.setSelectionListener(ProductSelectManager.getInstance().createListener(config.sortOrder,ExmobiApp.getInstance()));
    	
    	this.setShowImage(config.showImage);//带图片的
    	this.setModifyPriceCanZero(config.visible);//修改价格是否可以为0
    	this.setSearchKeyword(config.hint);
    	
    	this.setPriceLocked(config.showSpec);
    	this.setShowStock(config.showUnit);
    }
    
    public CartItem getCache(String id){
    	return findCache(id,false);
    }
    
    /**
     * Collects every plain entry for the product. For example, two plain entries and one modified
     * entry with the same pdId give a list of two.
     */
    public List<CartItem> getCaches(String id){
    	return findCaches(id,false);
    }
    
    /**
     * Always returns a new list, empty when nothing matches, so callers need no null check, and
     * changing the result does not touch the selection.
     */
    public List<CartItem> findCaches(String id,boolean modify){
        List<CartItem> items=new ArrayList<CartItem>();
        if(getSelectedItems()!=null){
            for(int j=0;j<getSelectedItems().size();j++){
                if(modify){
                    if(getSelectedItems().get(j).getPdId().equals(id)&&
                            (getSelectedItems().get(j).getFlag()!=null)&&
                            (getSelectedItems().get(j).getFlag()==true)){
                        items.add(getSelectedItems().get(j));
                    }
                }else{
                    if(getSelectedItems().get(j).getPdId().equals(id)&&
                            ((getSelectedItems().get(j).getFlag()==null)||(getSelectedItems().get(j).getFlag()==false))){
                        items.add(getSelectedItems().get(j));
                    }
                }
            }
        }
        return items;
    }

    public void setCategories(List<ProductValidity> categories) {
        this.categories = categories;
    }

    public void setShowSelected(boolean showSelected) {
        this.showSelected = showSelected;
    }
    
    /**
     * Removes only the first entry that matches pid in the chosen group. The break right after the
     * removal keeps the index loop from continuing over shifted positions. The plain-group test
     * negates the modified-group test, so it matches flag null or false.
     */
    public void removeCache(String pid,boolean modify){
        if(getSelectedItems()!=null){
            for(int j=0;j<getSelectedItems().size();j++){
                if(modify==false){
                    if(getSelectedItems().get(j).getPdId().equals(pid)&&!((getSelectedItems().get(j).getFlag()!=null&&getSelectedItems().get(j).getFlag()==true))){
                        getSelectedItems().remove(j);
                        break;
                    }
                }else{
                    if(getSelectedItems().get(j).getPdId().equals(pid)&&((getSelectedItems().get(j).getFlag()!=null)&&
                            (getSelectedItems().get(j).getFlag()==true))){
                        getSelectedItems().remove(j);
                        break;
                    }
                }
            }
        }
    }
    
    public void setShowCustomExt(boolean showCustomExt) {
        this.showCustomExt = showCustomExt;
    }
    
    public void removeCache(String pid){
        removeCache(pid,false);
    }
    
    public void setPriceLocked(boolean readOnly) {
        this.priceLocked = readOnly;
    }
    
    public boolean isPriceLocked() {
        return priceLocked;
    }

    public void setShowStock(boolean showStock) {
        this.showStock = showStock;
    }

    public boolean isShowStock() {
        return showStock;
    }
    
    public void setLimitPrice(boolean isLimit){
    	this.limitPrice=isLimit;
    }
    public void setCountCanZero(boolean isCountCanZero){
    	this.countCanZero=isCountCanZero;
    }
    
    public boolean isCountCanZero() {
        return countCanZero;
    }
    
    public void setModifyPriceCanZero(boolean canZero) {
        this.modifyPriceCanZero = canZero;
    }
    
    public void setCanModifyPrice(boolean canModifyPrice) {
    	this.canModifyPrice = canModifyPrice;
    }

    public boolean isShowSelected() {
        return showSelected;
    }

    public boolean isEditable() {
        return true;
    }

    public Class<?> getDetailActivity() {
        return ProductDetailFullViewActivity.class;
    }

	public List<CartItem> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * The identity check prevents clearing this list before copying from it. A null argument
	 * empties the selection.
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

	public void setShowImage(boolean showImage) {
		this.showImage = showImage;
	}
	
}
