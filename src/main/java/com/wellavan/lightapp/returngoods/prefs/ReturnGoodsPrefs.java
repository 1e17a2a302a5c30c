/*
 * Stores the return-goods permissions in the private SharedPreferences file "return_goods" through
 * one lazily created instance. Each setter writes through the shared editor and commits at once.
 * Each getter reads with a default of false, so a permission that was never set counts as denied.
 * The three set...ReturnGoods methods only forward to setCanCreate, setCanOperate and
 * setCanCancel.
 */
package com.wellavan.lightapp.returngoods.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.login.mainview.LoginDataManager;

/**
 * 退货SharedPreferences
 */
public class ReturnGoodsPrefs {
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	
	private static ReturnGoodsPrefs instance;
	
	/**
	 * 私有构造方法
	 */
	private ReturnGoodsPrefs(Context context){
		this.prefs = context.getSharedPreferences("return_goods",Context.MODE_PRIVATE);
		// One editor is reused for every write. commit writes synchronously and returns whether it
		// succeeded, a result the setters do not pass on.
		this.editor = prefs.edit();
	}
	
	/**
	 * 获取退货单SharedPreferences实例
	 */
	public static ReturnGoodsPrefs getInstance(Context context){
		// Only the first context is used; later calls get the same instance and ignore their
		// argument.
		if(instance==null)
			instance = new ReturnGoodsPrefs(context);
		return instance;
	}
	
	public static boolean initialized = true;
	
	/**
	 * Computed once, when the single instance is built, so it keeps the user id of whoever was
	 * logged in at that moment. The other keys are the same for every user.
	 */
	private String searchHistoryKey = LoginDataManager.getInstance().getUserId(ExmobiApp.getInstance().getApplicationContext())+"searchHistory";			// 搜索历史
	private String picModeKey = "return_goods_pic_mode";						// 图片模式还是列表模式
	private String firstMainHintKey = "isfirst_return_goodsmain";				// 第一次进入商品列表页面
	private String firstSelectHintKey = "isfirst_return_goodsselectproduct";		// 第一次进入选择商品页面
	private String firstListHintKey = "isfirst_return_goodslist";				// 第一次进入退货单列表页面	
	private String hasSupplierKey = "has_supplier";								// 当前产品是否关联供应商
	private String canCreateKey = "is_can_creatreturn_goods";							//创建订单权限
	private String canOperateKey = "is_can_operatereturn_goods";						//审核、驳回权限
	private String canCancelKey = "is_can_CANCLEreturn_goods";						//作废权限
	private String canModifyPriceKey = "is_can_modifyprice";					//改价权限
	private String leftReportKey = "is_left_return_goods_report";	//左滑报表
	
	/**
	 * 修改是否有创建单据权限
	 */
	public void setCanCreate(boolean authority){
		editor.putBoolean(canCreateKey, authority);
		editor.commit();
	}
	
	/**
	 * 是否有创建单据权限
	 */
	public boolean canCreate(){
		return prefs.getBoolean(canCreateKey, false);
	}
	
	/**
	 * 修改是否有审核、驳回权限
	 */
	public void setCanOperate(boolean authority){
		editor.putBoolean(canOperateKey, authority);
		editor.commit();
	}
	
	/**
	 * 是否有审核、驳回权限
	 */
	public boolean canOperate(){
		return prefs.getBoolean(canOperateKey, false);
	}
	
	/**
	 * 修改是否有作废权限
	 */
	public void setCanCancel(boolean authority){
		editor.putBoolean(canCancelKey, authority);
		editor.commit();
	}
	
	/**
	 * 是否有作废权限
	 */
	public boolean canCancel(){
		return prefs.getBoolean(canCancelKey, false);
	}

	/** 同 setCanCreate */
	public void setCanCreateReturnGoods(boolean authority){
		setCanCreate(authority);
	}

	/** 同 setCanOperate（审核） */
	public void setCanConfirmReturnGoods(boolean authority){
		setCanOperate(authority);
	}

	/** 同 setCanCancel */
	public void setCanCancelReturnGoods(boolean authority){
		setCanCancel(authority);
	}
}
