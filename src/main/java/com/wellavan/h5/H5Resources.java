/*
 * Holds process-wide lookup tables for the H5 title bar. Two maps link a button key such as
 * "share" or "print" to a drawable selector, one for the plain title bar and one for the coloured
 * title bar, and there is also a shared string cache and an entry list. All of these are static
 * and are filled or created in the static initializer, so they exist before any instance is made.
 * getInstance lazily creates a single instance, and its constructor only creates the cache if it
 * is still null.
 */
package com.wellavan.h5;

import com.welmerex.wellavan.client.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class H5Resources implements Serializable {
	public static ArrayList<HashMap<String, String>> entries = new ArrayList<HashMap<String, String>>();
	/**
	 * Both icon maps are filled with the same nine keys, so any key found in titleBarIcons also
	 * resolves in titleBarColorIcons.
	 */
	public static HashMap<String, Integer> titleBarIcons = new HashMap<String, Integer>();
	public static HashMap<String, Integer> titleBarColorIcons = new HashMap<String, Integer>();
	private static H5Resources instance;
	
	public static HashMap<String, String> cache;
	
	/**
	 * The static initializer already assigns cache, so this check finds it non-null unless a
	 * caller has set the public field to null; instances therefore share the existing map rather
	 * than replacing it.
	 */
	public H5Resources() {
		if(null == cache) {
			cache = new HashMap<String, String>();
		}
	}
	
	/**
	 * The first call creates and stores the instance, and every later call returns that same
	 * object.
	 */
	public static H5Resources getInstance() {
		if(null == instance) {
			instance = new H5Resources();
		}
		return instance;
	}
	
	static {
        titleBarIcons.put("trend",R.drawable.wq_h5_titlebar_gropup_seletor);
        titleBarIcons.put("share",R.drawable.wq_h5_titlebar_share_seletor);
        titleBarIcons.put("search",R.drawable.title_search_selector);
	    titleBarIcons.put("add", R.drawable.index_add_select);
	    titleBarIcons.put("filter", R.drawable.chexiao_search_filter_seletor);
        titleBarIcons.put("refresh",R.drawable.daily_topbar_refresh_selector);
        titleBarIcons.put("print_preview",R.drawable.wq_h5_print_preview_seletor);
        titleBarIcons.put("print",R.drawable.wq_h5_print_out_seletor);
	    
        titleBarIcons.put("setting",R.drawable.wq_h5_titlebar_setting_seletor);
	    
	    //==============titlebar颜色切换icon=============
	    titleBarColorIcons.put("trend",R.drawable.wq_h5_titlebar_gropup_color_titlebar_seletor);
	    titleBarColorIcons.put("share",R.drawable.wq_h5_titlebar_share_color_titlebar_seletor);
	    titleBarColorIcons.put("search",R.drawable.title_search_color_titlebar_selector);
	    titleBarColorIcons.put("add", R.drawable.index_add_select_color_titlebar);
	    titleBarColorIcons.put("filter", R.drawable.chexiao_search_filter_color_titlebar_seletor);
	    titleBarColorIcons.put("refresh",R.drawable.daily_topbar_refresh_color_titlebar_selector);
	    titleBarColorIcons.put("print_preview",R.drawable.wq_h5_print_preview_color_titlebar_seletor);
	    titleBarColorIcons.put("print",R.drawable.wq_h5_print_out_color_titlebar_seletor);
		 
	    titleBarColorIcons.put("setting",R.drawable.wq_h5_setting_color_titlebar_seletor);

	    // This runs during class initialization, so cache is already set when the constructor
	    // first checks it.
	    cache = new HashMap<String, String>();
	}
}
