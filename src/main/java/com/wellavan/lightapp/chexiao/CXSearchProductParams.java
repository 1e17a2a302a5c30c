package com.wellavan.lightapp.chexiao;

/**
 * 车销商品搜索的参数：init() 清空上一次的设置并返回当前参数.
 */
public class CXSearchProductParams {

	private static CXSearchProductParams params = new CXSearchProductParams();

	/** 部分回库申请的商品搜索 */
	private boolean bufenHuiKuSearchMode;

	public static CXSearchProductParams init() {
		params = new CXSearchProductParams();
		return params;
	}

	public static CXSearchProductParams getInstance() {
		return params;
	}

	public CXSearchProductParams setEnableBuFenHuiKuSearchMode(boolean enabled) {
		this.bufenHuiKuSearchMode = enabled;
		return this;
	}

	public boolean isBuFenHuiKuSearchMode() {
		return bufenHuiKuSearchMode;
	}
}
