/*
 * A Cordova plugin that answers an H5 page's request for client, package, user, server and tenant
 * details. execute parses a JSON string from the first argument and reads its "operation" field.
 * For a single named field it replies with a one-key JSON object. For "AllInfo" it runs every
 * branch to fill the instance fields and then replies once with all seventeen keys. Values come
 * from the package manager, LoginConfig, GlobalSettings and AppHelper's stored strings, the action
 * name is not consulted, and the method returns true in every path that does not throw.
 */
package com.wellavan.h5.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.storage.SettingsFile;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class WqApp extends CordovaPlugin {

	/**
	 * This fixed value is what is reported as ClientType.
	 */
	private final String platform = "Android";
	/**
	 * Each string field holds the value of one reported key; it starts empty and is overwritten by
	 * its branch, and the AllInfo reply reads these fields after every branch has run.
	 */
	private String clientVersion = "";
	private String packageName = "";
	private String appName = "";
	private String userName = "";
	private String userId = "";
	private String newHostIp = "";
	private String clientId = "";
	/**
	 * appId is not assigned anywhere in this class, so AppId is reported as the empty string.
	 */
	private String appId = "";
	private String h5Version = "";
	private String phone = "";
	private String tenantCode = "";
	private String tenantName = "";
	private String department = "";
	private String tenantId = "";
	private String allowEmpManage = "";
	private String appmakerWatermark = "";

	private CallbackContext callbackContext;
	private Activity activity;
	private Application application;
	private PackageManager packageManager;
	private PackageInfo packageInfo;
	private ApplicationInfo applicationInfo;

	@Override
	public boolean execute(String action, CordovaArgs args,
			CallbackContext callbackContext) throws JSONException {
		// This shared state is refreshed on every call before any operation is handled, because
		// the branches below read these fields.
		application = ExmobiApp.getInstance();
		activity = cordova.getActivity();
		this.callbackContext = callbackContext;
		SettingsFile setting = GlobalSettings.getSettings();
		packageManager = activity.getPackageManager();
		packageName = activity.getPackageName();
		// If the package lookup fails, the exception is only printed and packageInfo keeps its
		// earlier value, which is null on a first call; the ClientVersion branch reads versionName
		// from it.
		try {
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// An empty string falls through to the else branch and gets the parameter error reply.
		String params = args.getString(0);
		if (!TextUtils.isEmpty(params)) {
			JSONObject jsonObj = new JSONObject(params);
			// getString throws JSONException when the object has no "operation" key, and that
			// exception propagates out of execute.
			String oper = jsonObj.getString("operation");

			// Every block below follows the same pattern: the value is computed for its own
			// operation or for AllInfo, but a reply is sent only for its own operation. AllInfo
			// therefore collects every value and replies once at the end. ClientType needs no
			// computing because platform is constant.
			if ("ClientType".equals(oper) || "AllInfo".equals(oper)) {
				if ("ClientType".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("ClientType", platform);
					callbackContext.success(obj);
				}
			}

			if ("ClientVersion".equals(oper) || "AllInfo".equals(oper)) {
				clientVersion = packageInfo.versionName;
				if ("ClientVersion".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("ClientVersion", clientVersion);
					callbackContext.success(obj);
				}
			}

			if ("PackageName".equals(oper) || "AllInfo".equals(oper)) {
				if ("PackageName".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("PackageName", packageName);
					callbackContext.success(obj);
				}
			}

			if ("AppName".equals(oper) || "AllInfo".equals(oper)) {

				// The label is looked up by the application's package name. If that lookup fails,
				// applicationInfo keeps its earlier value, and when that value is null appName
				// becomes the empty string.
				String currentPackage = application.getPackageName();
				try {
					applicationInfo = packageManager.getApplicationInfo(
							currentPackage, 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				appName = (String) (applicationInfo != null ? packageManager
						.getApplicationLabel(applicationInfo) : "");
				if ("AppName".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("AppName", appName);
					callbackContext.success(obj);
				}

			}

			if ("UserName".equals(oper) || "AllInfo".equals(oper)) {
				userName = LoginConfig.getInstance().getPersonName(application);
				if ("UserName".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("UserName", userName);
					callbackContext.success(obj);
				}
			}

			if ("UserId".equals(oper) || "AllInfo".equals(oper)) {
				userId = LoginConfig.getInstance().getPersonUserId(application);
				if ("UserId".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("UserId", userId);
					callbackContext.success(obj);
				}
			}

			if ("NewHostIP".equals(oper) || "AllInfo".equals(oper)) {
				newHostIp = setting.serverIp + ":" + setting.serverPort;
				if ("NewHostIP".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("NewHostIP", newHostIp);
					callbackContext.success(obj);
				}
			}

			if ("ClientId".equals(oper) || "AllInfo".equals(oper)) {
				// The id is this fixed prefix followed by the device series number from
				// GlobalSettings.
				clientId = "gaeaclient-android-"
						+ GlobalSettings.getInstance().getSeriesNumber();
				if ("ClientId".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("ClientId", clientId);
					callbackContext.success(obj);
				}
			}

			if ("AppId".equals(oper) || "AllInfo".equals(oper)) {

				if ("AppId".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("AppId", appId);
					callbackContext.success(obj);
				}
			}

			if ("H5Version".equals(oper) || "AllInfo".equals(oper)) {
				// The H5 version is a constant string and is not read from settings or files.
				h5Version = "4.1.1";
				if ("H5Version".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("H5Version", h5Version);
					callbackContext.success(obj);
				}
			}

			if ("Phone".equals(oper) || "AllInfo".equals(oper)) {
				// Phone, TenantCode, TenantName and Department are all read with
				// AppHelper.getString2 under a fixed key, with the empty string passed as the
				// default.
				phone = AppHelper.getString2(cordova.getActivity(),
						"cuslogin_mydata_data_mobile", "");
				if ("Phone".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("Phone", phone);
					callbackContext.success(obj);
				}
			}

			if ("TenantCode".equals(oper) || "AllInfo".equals(oper)) {
				tenantCode = AppHelper.getString2(cordova.getActivity(),
						"cuslogin_mydata_data_company_code", "");
				if ("TenantCode".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("TenantCode", tenantCode);
					callbackContext.success(obj);
				}
			}

			if ("TenantName".equals(oper) || "AllInfo".equals(oper)) {
				tenantName = AppHelper.getString2(cordova.getActivity(),
						"cuslogin_mydata_data_company", "");
				if ("TenantName".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("TenantName", tenantName);
					callbackContext.success(obj);
				}
			}

			if ("TenantId".equals(oper) || "AllInfo".equals(oper)) {
				// Unlike the user name and user id, the tenant id is read with the activity as
				// context rather than the application.
				tenantId = LoginConfig.getInstance().getPersonTenantId(activity);
				if ("TenantId".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("TenantId", tenantId);
					callbackContext.success(obj);
				}
			}

			if ("Department".equals(oper) || "AllInfo".equals(oper)) {
				department = AppHelper.getString2(cordova.getActivity(),
						"cuslogin_mydata_data_department", "");
				if ("Department".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("Department", department);
					callbackContext.success(obj);
				}
			}

			if ("AllowEmpManage".equals(oper) || "AllInfo".equals(oper)) {
				// The boolean permission is reported as the string "1" when allowed and "0"
				// otherwise.
				allowEmpManage = LoginConfig.getInstance().isEmpManageAllowed() ? "1"
						: "0";
				if ("AllowEmpManage".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("AllowEmpManage", allowEmpManage);
					callbackContext.success(obj);
				}
			}

			if ("AppmakerWatermark".equals(oper) || "AllInfo".equals(oper)) {
				appmakerWatermark = LoginConfig.getInstance()
						.getAppMakerWatermark();
				if ("AppmakerWatermark".equals(oper)) {
					JSONObject obj = new JSONObject();
					obj.put("AppmakerWatermark", appmakerWatermark);
					callbackContext.success(obj);
				}
			}

			// This is reached only after every branch above has run for AllInfo, so each field
			// holds a value computed during this call, apart from appId.
			if ("AllInfo".equals(oper)) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("ClientType", platform);
				jsonObject.put("ClientVersion", clientVersion);
				jsonObject.put("PackageName", packageName);
				jsonObject.put("AppName", appName);
				jsonObject.put("UserName", userName);
				jsonObject.put("UserId", userId);
				jsonObject.put("NewHostIP", newHostIp);
				jsonObject.put("ClientId", clientId);
				jsonObject.put("AppId", appId);
				jsonObject.put("H5Version", h5Version);
				jsonObject.put("Phone", phone);
				jsonObject.put("TenantCode", tenantCode);
				jsonObject.put("TenantName", tenantName);
				jsonObject.put("TenantId", tenantId);
				jsonObject.put("Department", department);
				jsonObject.put("AllowEmpManage", allowEmpManage);
				jsonObject.put("AppmakerWatermark", appmakerWatermark);

				callbackContext.success(jsonObject);
			}

		} else {
			// The error carries the localized param_error text. The method still returns true, so
			// Cordova treats the action as handled.
			callbackContext.error(activity.getString(R.string.param_error));
		}

		return true;
	}
}
