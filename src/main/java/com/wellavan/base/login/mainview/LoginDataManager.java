package com.wellavan.base.login.mainview;

import android.content.Context;

import com.wellavan.base.login.model.MenuItem;

import java.util.HashMap;

/**
 * The login data under the names the modules read it by; every member hands on to LoginConfig,
 * which holds the session. menuMap is LoginConfig's menu items by id.
 */
public class LoginDataManager {
	private static LoginDataManager instance;

	public final HashMap<String, MenuItem> menuMap = LoginConfig.getInstance().menuItemsById;

	public static LoginDataManager getInstance() {
		if (instance == null) {
			instance = new LoginDataManager();
		}
		return instance;
	}

	private static LoginConfig config() {
		return LoginConfig.getInstance();
	}

	public String getToken(Context ctx) {
		return config().getToken(ctx);
	}

	/** The session the share requests go with: the login token. */
	public String getSessionId(Context ctx) {
		return config().getToken(ctx);
	}

	public String getLoginToken(Context ctx) {
		return config().getToken(ctx);
	}

	public void setToken(String token) {
		config().setToken(token);
	}

	public String getUserId(Context ctx) {
		return config().getPersonUserId(ctx);
	}

	public String getImEnable(Context ctx) {
		return config().getImEnable(ctx);
	}

	public String getUserIdBranch(Context ctx) {
		return config().getPersonUserId(ctx);
	}

	public String getTenantId(Context ctx) {
		return config().getPersonTenantId(ctx);
	}

	public String resolveUrl(Context ctx, String url) {
		return config().resolveUrl(ctx, url);
	}

	public String getBlogAll(Context ctx) {
		return config().getBlogAll(ctx);
	}

	public HashMap<String, HashMap<String, String>> getParamMap(Context ctx) {
		return config().getParams(ctx);
	}

	public HashMap<String, HashMap<String, String>> getSettings(Context ctx) {
		return config().getParams(ctx);
	}

	public String getCmTradeType(Context ctx) {
		return config().getCmTradeType(ctx);
	}

	public String getTradeType(Context ctx) {
		return config().getCmTradeType(ctx);
	}

	public String getTradeCode(Context ctx) {
		return config().getCmTradeType(ctx);
	}

	public boolean isNotCmTradeType(Context ctx) {
		return config().isCmTradeTypeNotOne(ctx);
	}

	public String getViewUrl(Context ctx) {
		return config().getViewUrl(ctx);
	}

	public String getUploadUrl(Context ctx) {
		return config().getUploadUrl(ctx);
	}
}
