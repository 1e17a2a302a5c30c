/*
 * Holds an order-confirmation setting that is read from the login parameters, and exposes it
 * through a shared instance that is created on first use.
 */
package com.wellavan.lightapp.dms.huidanqueren.config;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.mainview.LoginConfig;

import java.util.HashMap;

/**
 * 回单确认应用配置
 */
public class OrderConfirmConfig {
	
	private static OrderConfirmConfig instance;
	
	public static OrderConfirmConfig getInstance(){
		if(instance == null){
			instance = new OrderConfirmConfig();
		}
		return instance;
	}
	
	/**
	 * 验收单的实收数量是否可以修改
	 */
	public boolean canModifySignNum(){
	    // Returns true only when the login parameters hold a map under purchaseStdOrderParam and
	    // that map's allowModifySignNum entry equals the string "true"; if the map or the entry is
	    // missing, the result is false.
	    return LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")!=null
	                    &&((HashMap)LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("allowModifySignNum")!=null
	                    &&((String)((HashMap)LoginConfig.getInstance().getParams(ExmobiApp.getInstance()).get("purchaseStdOrderParam")).get("allowModifySignNum")).equals("true");
	}

}
