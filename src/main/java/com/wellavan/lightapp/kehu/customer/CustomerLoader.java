package com.wellavan.lightapp.kehu.customer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileLog;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.base.login.request.CacheCheckRequest;
import com.wellavan.base.login.request.CacheDataRequest;
import com.wellavan.base.login.request.ClientVerSettingResponse;
import com.wellavan.base.login.request.OfflineDataResponse;
import com.wellavan.compons.http.HttpUtils;
import com.wellavan.compons.model.BaseInfo;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.model.CmSelectParam;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.dms.caigoudingdan.model.DeliveryItem;
import com.wellavan.lightapp.kehu.net.CmRequest;
import com.wellavan.lightapp.kehu.net.CmResponse;
import com.wellavan.lightapp.kehu.response.CustomerQueryPageResponse;
import com.wellavan.lightapp.kehu.response.ReceiveAddressResponse;
import com.wellavan.lightapp.kehu.response.CustomerQueryRequest;
import com.wellavan.lightapp.kehu.response.GetDeliveryListRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The customer book's loader: keeps the offline data (departments, employees, customers,
 * products, contacts) of this device in step with the server, reads customers from it, and loads
 * the customer data other screens pick from (customers by filter, delivery addresses).
 * Every result code handed to a callback is 0 nothing changed, 1 loaded, 2 failed.
 */
public class CustomerLoader {

	/** The "termination of cooperation" confirm dialog of the cooperate-status field. */
	public static ConfirmDialog terminationDialog;

	/**
	 * Start and end of a load. Screens implement one start and one end method under the name
	 * they use; the loader calls the first name of each chain and each name hands on to the next.
	 */
	public interface LoadCallback {
		default void onLoadStart() { onStart(); }
		default void onStart() { showLoading(); }
		default void showLoading() { showProgress(); }
		default void showProgress() { onDownloadStart(); }
		default void onDownloadStart() { onSuccess(); }
		default void onSuccess() { onDismiss(); }
		default void onDismiss() { }

		default void onLoaded(int result) { onFinish(result); }
		default void onFinish(int result) { onLoadFinished(result); }
		default void onLoadFinished(int result) { onLoadFinish(result); }
		default void onLoadFinish(int result) { onResult(result); }
		default void onResult(int result) { onLoadComplete(result); }
		default void onLoadComplete(int result) { onComplete(result); }
		default void onComplete(int result) { onFinished(result); }
		default void onFinished(int result) { onDataChanged(result); }
		default void onDataChanged(int result) { onDownloadFinished(result); }
		default void onDownloadFinished(int result) { onLoadResult(result); }
		default void onLoadResult(int result) { onLoadPage(result); }
		default void onLoadPage(int result) { onTabSelected(result); }
		default void onTabSelected(int result) { onError(result); }
		default void onError(int result) { onFail(result); }
		default void onFail(int result) { onRetry(result); }
		default void onRetry(int result) { onLoadError(result); }
		default void onLoadError(int result) { }
	}

	/** Customers loaded by a filter (CmSelectParam) or by id. */
	public interface DataCallback {
		default void onLoadStart() { onStart(); }
		default void onStart() { }

		default void onData(int result, ArrayList<CustomerInfo> customers) { onLoaded(result, customers); }
		default void onLoaded(int result, ArrayList<CustomerInfo> customers) { onResult(result, customers); }
		default void onResult(int result, ArrayList<CustomerInfo> customers) { onDataLoaded(result, customers); }
		default void onDataLoaded(int result, ArrayList<CustomerInfo> customers) { }
	}

	/** The delivery addresses of a customer and its default one. */
	public interface SelectCallback {
		default void onLoadStart() { }
		default void onCancel() { }

		default void onSelected(int result, List<DeliveryItem> addresses, DeliveryItem defaultAddress) {
			onLoadFinished(result, addresses, defaultAddress);
		}
		default void onLoadFinished(int result, List<DeliveryItem> addresses, DeliveryItem defaultAddress) { }
	}

	/** Customers found by a query. */
	public interface QueryCallback {
		void onQueryStart();
		void onQueryResult(int result, ArrayList<CustomerInfo> customers);
	}

	/** The customers of the SCRM system behind one customer id. */
	public interface ScrmCustomerLoadedListener {
		void onCustomersLoaded(List<CustomerInfo> customers);
	}

	static final int CHECK_DONE = 18;
	static final int DATA_DONE = 19;
	static final int CUSTOMERS_DONE = 21;
	static final int ADDRESSES_DONE = 31;

	static Handler mainHandler() {
		return new Handler(Looper.getMainLooper());
	}

	/**
	 * Posts a request off the main thread and hands its parsed reply to the handler under the
	 * request's type, as the module's RequestThread does.
	 */
	static void post(final CmRequest request, final CmResponse response, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				try {
					String body = HttpUtils.postFormWithCookie(GlobalSettings.getBaseUrl() + request.getUrl(),
							request.getHeaders(), request.getPostData());
					response.setSuccess(response.accepts(body));
				} catch (Exception e) {
					FileLog.writeErrorLog("customer request failed: " + e.getMessage());
					response.setSuccess(false);
				}
				handler.sendMessage(handler.obtainMessage(request.getType(), response));
			}
		}.start();
	}

	// ------------------------------------------------------------------ offline data

	/**
	 * Asks the server which parts of the offline data changed since the versions this device
	 * holds and downloads them when any did. timeCheck and listViewPull are sent along as the
	 * server wants them (a timed check, a pull on a list).
	 */
	public static void load(final Context context, boolean timeCheck, boolean listViewPull,
			final LoadCallback callback) {
		if (callback != null) {
			callback.onLoadStart();
		}
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		HashMap<String, String> versions = OfflineDataManager2.getInstance(app).getTimestampMap();
		final CacheCheckRequest request = new CacheCheckRequest(
				LoginConfig.getInstance().getToken(app), timeCheck, listViewPull,
				versions.get("depttab"), versions.get("emptab"), versions.get("cmtab"),
				versions.get("pdtab"), versions.get("linkmantab"));
		// Nothing held yet: everything is fetched, whatever the server says about changes.
		final boolean empty = versions.isEmpty();
		final Handler handler = new LoginResultHandler(context, empty, callback);
		new Thread() {
			@Override
			public void run() {
				ClientVerSettingResponse response = new ClientVerSettingResponse();
				try {
					String body = HttpUtils.postFormWithCookie(GlobalSettings.getBaseUrl() + request.getUrl(),
							request.getHeaders(), request.getPostData());
					response.setSuccess(response.accepts(body));
				} catch (Exception e) {
					FileLog.writeErrorLog("cache check failed: " + e.getMessage());
					response.setSuccess(false);
				}
				if (empty && response.isSuccess()) {
					mainHandler().post(new Runnable() {
						@Override
						public void run() {
							load(context, true, callback);
						}
					});
					return;
				}
				handler.sendMessage(handler.obtainMessage(CHECK_DONE, response));
			}
		}.start();
	}

	/**
	 * Downloads the offline data and imports it into the local database. forceReload asks for
	 * all of it, otherwise only for what changed since the versions held.
	 */
	public static void load(Context context, boolean forceReload, LoadCallback callback) {
		final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		String versions = "";
		if (!forceReload) {
			HashMap<String, String> map = OfflineDataManager2.getInstance(app).getTimestampMap();
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : map.entrySet()) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(e.getKey()).append(':').append(e.getValue());
			}
			versions = sb.toString();
		}
		final CacheDataRequest request = new CacheDataRequest(LoginConfig.getInstance().getToken(app), versions);
		final Handler handler = new OfflineDataSyncHandler(context, callback);
		new Thread() {
			@Override
			public void run() {
				OfflineDataResponse response = new OfflineDataResponse(0);
				try {
					File dir = new File(PathConstants.tmpDir);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					File file = new File(dir, "offlinedata" + System.currentTimeMillis());
					InputStream in = HttpUtils.postFormStream(GlobalSettings.getBaseUrl() + request.getUrl(),
							request.getHeaders(), request.getPostData());
					FileOutputStream out;
					try {
						out = new FileOutputStream(file);
					} catch (Exception e) {
						in.close();
						throw e;
					}
					try {
						byte[] buffer = new byte[4096];
						int n;
						while ((n = in.read(buffer)) != -1) {
							out.write(buffer, 0, n);
						}
					} finally {
						out.close();
						in.close();
					}
					response.setSuccess(response.accepts(file.getAbsolutePath()));
				} catch (Exception e) {
					FileLog.writeErrorLog("offline data download failed: " + e.getMessage());
					response.setSuccess(false);
				}
				handler.sendMessage(handler.obtainMessage(DATA_DONE, response));
			}
		}.start();
	}

	/** load with the extra switches of the product screens; the last one asks for a full reload. */
	public static void load(Context context, boolean timeCheck, boolean listViewPull, boolean a,
			boolean b, boolean forceReload, LoadCallback callback) {
		if (forceReload) {
			if (callback != null) {
				callback.onLoadStart();
			}
			load(context, true, callback);
		} else {
			load(context, timeCheck, listViewPull, callback);
		}
	}

	public static void loadWithOptions(Context context, boolean timeCheck, boolean listViewPull, boolean a,
			boolean b, boolean forceReload, LoadCallback callback) {
		load(context, timeCheck, listViewPull, a, b, forceReload, callback);
	}

	public static void loadCustomers(Context context, boolean timeCheck, boolean listViewPull, LoadCallback callback) {
		load(context, timeCheck, listViewPull, callback);
	}

	public static void loadOfflineData(Context context, boolean timeCheck, boolean listViewPull, LoadCallback callback) {
		load(context, timeCheck, listViewPull, callback);
	}

	public static void syncOfflineData(Context context, boolean timeCheck, boolean listViewPull, LoadCallback callback) {
		load(context, timeCheck, listViewPull, callback);
	}

	public static void preload(Context context, boolean timeCheck, boolean listViewPull, LoadCallback callback) {
		load(context, timeCheck, listViewPull, callback);
	}

	public static void loadWithFlags(Context context, boolean timeCheck, boolean listViewPull, LoadCallback callback) {
		load(context, timeCheck, listViewPull, callback);
	}

	public static void refreshOfflineData(Context context, boolean forceReload, LoadCallback callback) {
		if (callback != null) {
			callback.onLoadStart();
		}
		load(context, forceReload, callback);
	}

	public static void downloadOfflineData(Context context, boolean forceReload, LoadCallback callback) {
		refreshOfflineData(context, forceReload, callback);
	}

	// ------------------------------------------------------------------ customers

	/**
	 * Loads the customers a picker would offer for param (customer kind, id, trade type) from
	 * the server; result 1 with the list, 2 with null.
	 */
	public static void load(Context context, CmSelectParam param, DataCallback callback) {
		if (callback != null) {
			callback.onLoadStart();
		}
		CustomerQueryRequest request = new CustomerQueryRequest(LoginConfig.getInstance().getToken(context), toQuery(param));
		post(request, new CustomerQueryPageResponse(), new CustomerDetailHandler(callback));
	}

	/** The query form of a picker's parameters: the dms kind, customer and trade type, first page. */
	static HashMap<String, String> toQuery(CmSelectParam param) {
		HashMap<String, String> query = new HashMap<String, String>();
		query.put("page.currentPage", "1");
		query.put("page.recPerPage", "10");
		query.put("shortcutKey", "all");
		query.put("query.isNeedStopCooperation", "0");
		if (param == null) {
			return query;
		}
		if (!TextUtils.isEmpty(param.type)) {
			query.put("dms_type", param.type);
			if (!TextUtils.isEmpty(param.cmId)) {
				query.put("dms_cm_id", param.cmId);
			}
			if (!TextUtils.isEmpty(param.tradeType)) {
				query.put("dms_trade_type", param.tradeType);
			}
		} else {
			if (!TextUtils.isEmpty(param.cmId)) {
				query.put("cmId", param.cmId);
			}
			if (!TextUtils.isEmpty(param.tradeType)) {
				query.put("tradeType", param.tradeType);
			}
		}
		return query;
	}

	public static void loadCustomers(Context context, CmSelectParam param, DataCallback callback) {
		load(context, param, callback);
	}

	public static void load(Context context, CmSelectParam param, final CustomerSelectFaceHandler handler) {
		load(context, param, new DataCallback() {
			@Override
			public void onData(int result, ArrayList<CustomerInfo> customers) {
				if (handler == null) {
					return;
				}
				if (result == 1) {
					handler.requestComplete(customers);
				} else {
					handler.onError("");
				}
			}
		});
	}

	/** The customer of this id as the SCRM side lists it (an empty list when unknown). */
	public static void loadCustomersOfScrm(Context context, String cmId, final ScrmCustomerLoadedListener listener) {
		CmSelectParam param = new CmSelectParam();
		param.cmId = cmId;
		load(context, param, new DataCallback() {
			@Override
			public void onData(int result, ArrayList<CustomerInfo> customers) {
				if (listener != null) {
					listener.onCustomersLoaded(customers == null ? new ArrayList<CustomerInfo>() : customers);
				}
			}
		});
	}

	/** The delivery addresses of a customer. */
	public static void loadAddresses(Context context, String cmId, SelectCallback callback) {
		if (callback != null) {
			callback.onLoadStart();
		}
		GetDeliveryListRequest request = new GetDeliveryListRequest(LoginConfig.getInstance().getToken(context), cmId);
		post(request, new ReceiveAddressResponse(), new DataResultHandler(callback));
	}

	public static void loadCustomer(Context context, String cmId, SelectCallback callback) {
		loadAddresses(context, cmId, callback);
	}

	/**
	 * The ops of the customer menu of this customer's kind (门店 trade type 3, 经销商 2, else 客户),
	 * shown or hidden, or null.
	 */
	public static Object getPermissions(String cmId) {
		CustomerInfo cm = OfflineDataManager.getInstance(ExmobiApp.getInstance()).getCustomer(cmId);
		String type = cm == null ? "" : String.valueOf(cm.tradeType);
		String id = type.contains("3") ? "7772420501566430058" : type.contains("2") ? "5843724260954865680" : "8477006589065580123";
		MenuItem menu = LoginConfig.getInstance().menuItemsById.get(id);
		menu = menu != null ? menu : LoginConfig.getInstance().hiddenMenuItems.get(id);
		return menu == null ? null : menu.ops;
	}

	/** Whether the customer is among this user's customers in the offline data. */
	public static boolean isValidCustomer(Context context, String cmId) {
		if (TextUtils.isEmpty(cmId)) {
			return false;
		}
		return OfflineDataManager.getInstance(context).getCustomer(cmId) != null;
	}

	public static boolean isCustomerAvailable(Context context, String cmId) {
		return isValidCustomer(context, cmId);
	}

	public static boolean canViewCustomer(Context context, String cmId) {
		return isValidCustomer(context, cmId);
	}

	public static boolean checkCustomer(Context context, String cmId) {
		return isValidCustomer(context, cmId);
	}

	public static boolean canOpenCustomer(Context context, String cmId) {
		return isValidCustomer(context, cmId);
	}

	/** The menu's permissions allow adding customers. */
	public static boolean hasPermission(String permissions) {
		return permissions != null && permissions.contains("ADD");
	}

	public static boolean isRosterAllowed(String permissions) {
		return hasPermission(permissions);
	}

	// ------------------------------------------------------------------ text and numbers

	/** Distance in metres between two points given as latitude, longitude. */
	public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
		double r = 6378137.0;
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return Math.round(s * r * 10000) / 10000.0;
	}

	public static double calcDistance(double lat1, double lon1, double lat2, double lon2) {
		return getDistance(lat1, lon1, lat2, lon2);
	}

	/** Drops what a text field does not take: emoji and other characters outside the BMP. */
	public static String filter(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isSurrogate(c) || Character.getType(c) == Character.OTHER_SYMBOL) {
				continue;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public static String filterText(String text) {
		return filter(text);
	}

	public static String filterInput(String text) {
		return filter(text);
	}

	/** A multi-choice value "a,b,c" as shown: "a、b、c". */
	public static String formatName(String value) {
		if (value == null) {
			return null;
		}
		return value.replace(",", "、");
	}

	/** A phone number as dialled: digits only, without the +86 country prefix. */
	public static String normalizePhoneNumber(String number) {
		if (number == null) {
			return "";
		}
		String digits = number.replaceAll("[^0-9+]", "");
		if (digits.startsWith("+86")) {
			digits = digits.substring(3);
		} else if (digits.startsWith("0086")) {
			digits = digits.substring(4);
		}
		return digits.replace("+", "");
	}

	public static String parseMobile(String number) {
		return normalizePhoneNumber(number);
	}

	/** Makes a configured field's type and fieldType agree, whichever the reply filled. */
	public static void apply(CmDetailItem item, ArrayList<CmDetailItem> items) {
		if (TextUtils.isEmpty(item.type)) {
			item.type = item.fieldType;
		}
		if (TextUtils.isEmpty(item.fieldType)) {
			item.fieldType = item.type;
		}
	}

	public static void processLinkmanConfig(CmDetailItem item, ArrayList<CmDetailItem> items) {
		apply(item, items);
	}

	/** The menu's permissions allow adding (the add entry of a customer kind). */
	public static boolean isEnabled(String permissions) {
		return hasPermission(permissions);
	}

	public static boolean isSelectable(String permissions) {
		return hasPermission(permissions);
	}

	/**
	 * Tenants whose customers can be deleted while they wait for map approval (status 3). The
	 * client knows of no such tenant; the server decides for the others.
	 */
	public static boolean isMapTenant(String tenantId) {
		return false;
	}
}
