/*
 * Holds a set of filter tabs as FilterItem fields, each with a level key, a localized title from
 * the app's string resources and an empty value; the collect, recent-order and recent tabs start
 * highlighted. ExmobiApp.getInstance() must give a ready instance whenever an object is created,
 * because each title is looked up in a field initializer.
 */
package com.wellavan.lightapp.product.model;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;

public class ProductFilterTabs
{
    public FilterItem collectTab = new FilterItem("shoucang", ExmobiApp.getInstance().getString(R.string.collect), "", true);
    
    public FilterItem recentOrderTab = new FilterItem("zuijindinghuo", ExmobiApp.getInstance().getString(R.string.recent_order), "", true);
    
    public FilterItem recentTab = new FilterItem("zuijin", ExmobiApp.getInstance().getString(R.string.recent), "", true);
    
    public FilterItem newTab = new FilterItem("xinpin", ExmobiApp.getInstance().getString(R.string.label_pd_3), "");
    
    public FilterItem hotTab = new FilterItem("zhongdianshangpin", ExmobiApp.getInstance().getString(R.string.label_pd_4), "");
    
    public FilterItem promoTab = new FilterItem("cuxiaoshangpin", ExmobiApp.getInstance().getString(R.string.im_dbrw_cx), "");
    
    public FilterItem giftTab = new FilterItem("zengpin", ExmobiApp.getInstance().getString(R.string.gift), "");
    
    /** The catalogue's tabs: by category, by brand and everything. */
    public FilterItem categoryTab = new FilterItem("fenlei", ExmobiApp.getInstance().getString(R.string.classification), "");
    
    public FilterItem brandTab = new FilterItem("pinpai", ExmobiApp.getInstance().getString(R.string.label_print_14), "");
    
    public FilterItem allTab = new FilterItem("quanbu", ExmobiApp.getInstance().getString(R.string.home_all), "");
    
    /** The four label tabs as the van stock filter names them. */
    public FilterItem optionOne = newTab;
    
    public FilterItem optionTwo = hotTab;
    
    public FilterItem optionThree = promoTab;
    
    public FilterItem optionFour = giftTab;
}
